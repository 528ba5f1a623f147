// Stand-in for Umeng community's LoginListener (no community service here).
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
	void onStart();

	void onComplete(int returnCode, CommUser user);
}
