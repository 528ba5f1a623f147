// Stand-in for Umeng community's CommonUtils (no community service here).
package com.umeng.comm.core.utils;

import android.content.Context;

public class CommonUtils {
	/** The stand-in never keeps a community user, so there is no cache to clean. */
	public static void cleanCurrentUserCache(Context context) {
	}
}
