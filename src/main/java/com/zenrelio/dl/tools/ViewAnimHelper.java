/*
 * Runs the given Runnable on the view's next animation frame by passing it to
 * View.postOnAnimation.
 */
package com.zenrelio.dl.tools;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * 视图动画辅助，封装 View#postOnAnimation 调用（API 16 起可用）。
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ViewAnimHelper {
    public static void postAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }
}
