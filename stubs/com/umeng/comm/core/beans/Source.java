// Stand-in for Umeng community's Source (account origin; no community service here).
package com.umeng.comm.core.beans;

public enum Source {
	SELF_ACCOUNT
}
