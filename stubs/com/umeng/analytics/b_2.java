// Stand-in for an obfuscated Umeng analytics class (b_2) no served jar holds: no analytics service here.
package com.umeng.analytics;

import android.content.Context;

public class b_2 {
	/** Analytics call made at start-up: no analytics service here. */
	public static void d(Context context) {
	}
}
