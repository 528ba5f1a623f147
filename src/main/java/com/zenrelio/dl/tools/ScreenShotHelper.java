/*
 * Renders a view into an off-screen ARGB_8888 bitmap on a white background, saves it through
 * ImageUtils.saveBitmap under a time-stamped .png name, and then recycles the bitmap. For a
 * ScrollView the first child is drawn instead, so content scrolled out of sight is included. Every
 * other capture name forwards to capture(View, String), and the one-argument forms use
 * BaseActivity.shotImgPath as the folder.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zenrelio.dl.base.BaseActivity;

/**
 * 把视图（ScrollView 取其完整内容）画成 PNG 保存到目录中，返回文件路径；失败返回 null
 */
public class ScreenShotHelper {

    public ScreenShotHelper(Context context) {
    }

    public String capture(View view, String dir) {
        View content = view instanceof ScrollView && ((ViewGroup) view).getChildCount() > 0
                ? ((ViewGroup) view).getChildAt(0) : view;
        // A view that is not laid out has zero size and would make createBitmap fail, so null is
        // returned instead.
        if (content.getWidth() <= 0 || content.getHeight() <= 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        // For example, dir "shots" at time 1000 gives "shots/shot_1000.png", while a dir that
        // already ends in "/" is not given a second slash.
        String path = (dir.endsWith("/") ? dir : dir + "/") + "shot_" + System.currentTimeMillis() + ".png";
        boolean saved = ImageUtils.saveBitmap(bitmap, path);
        bitmap.recycle();
        return saved ? path : null;
    }

    public String capture(View view) {
        return capture(view, BaseActivity.shotImgPath);
    }

    public String captureView(View view) {
        return capture(view);
    }

    public String captureView(View view, String dir) {
        return capture(view, dir);
    }

    public String takeScreenShot(View view) {
        return capture(view);
    }

    public String takeScreenShot(View view, String dir) {
        return capture(view, dir);
    }

    public String takeShot(View view, String dir) {
        return capture(view, dir);
    }

    public String saveViewShot(View view, String dir) {
        return capture(view, dir);
    }

    public String saveShot(View view, String dir) {
        return capture(view, dir);
    }
}
