// Stand-in for an obfuscated Umeng analytics class (b_2) no served jar holds: no analytics service here.
package com.umeng.analytics;

import android.content.Context;

public class b_2 {
	/** Counts an event: nothing is sent anywhere. */
	public static void b(Context context, String eventId) {
	}

	/** Analytics call made at start-up: no analytics service here. */
	public static void d(Context context) {
	}
}
