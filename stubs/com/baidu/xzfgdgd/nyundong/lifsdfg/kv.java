// Stand-in for an ad SDK entry point (kv.sdiz): no ad service here, shows nothing.
package com.baidu.xzfgdgd.nyundong.lifsdfg;

import android.app.Activity;
import android.content.Context;

public class kv {
	public static void sdiz(Context context, Activity activity) {
	}
}
