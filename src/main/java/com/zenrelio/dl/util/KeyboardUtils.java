/*
 * Reports the soft keyboard showing or hiding by checking the decor view's visible frame on each
 * global layout. Every setListener call adds its own observer with its own baseline, and the two
 * other methods are aliases.
 */
package com.zenrelio.dl.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过根布局可见区域的变化判断软键盘的弹出与收起
 */
public class KeyboardUtils {

    public interface OnSoftKeyBoardChangeListener {
        /** height 为键盘高度（收起时为最近一次的高度变化量） */
        void onSoftKeyBoardChange(int height, boolean isShown);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                int diff = visibleHeight - height;
                // 可见高度变化超过200px视为键盘状态改变
                if (Math.abs(diff) > 200) {
                    listener.onSoftKeyBoardChange(Math.abs(diff), diff > 0);
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setSoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        setListener(activity, listener);
    }

    public static void setSoftKeyBoardChangeListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        setListener(activity, listener);
    }
}
