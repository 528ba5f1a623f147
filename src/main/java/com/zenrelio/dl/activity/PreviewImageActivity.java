/*
 * Shows one image full screen, taken from a local file or from a remote address loaded through
 * Universal Image Loader, with a progress bar covering the wait. onCreate picks the source from
 * the intent extras: "filepath" wins over "path", and a blank "path" falls back to a default
 * drawable. Tapping the image or pressing back closes the screen with the zoom_exit animation.
 */
package com.zenrelio.dl.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenrelio.dl.R;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class PreviewImageActivity extends FragmentActivity {
    private ImageView image;
    private String path;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        image = (ImageView) findViewById(R.id.image);
        pb = (ProgressBar) findViewById(R.id.roundProgressBar);
        /************** 如果filepath不为空，直接显示本地图片文件 *********************************/
        if (getIntent().getStringExtra("filepath") != null) {
            // A local file needs no loading wait, so the spinner is hidden before the image is
            // set.
            pb.setVisibility(View.GONE);
            image.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("filepath"))));
        } else {
            /************** 否则按 path 加载网络图片 **********************/
            path = getIntent().getStringExtra("path");
            // Returning here skips the click listener below, so a tap on the placeholder does
            // nothing and only the back key closes the screen.
            if (StringUtils.isBlank(path)) {
                image.setImageResource(R.drawable.nomal_boy);
                pb.setVisibility(View.GONE);
                return;
            }

            // This listener is passed with this one load only. The progress bar is hidden on
            // failure, completion and cancel alike.
            ImageLoadingListener listener = new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    pb.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    pb.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    pb.setVisibility(View.GONE);
                }
            };

            // Loads asynchronously with the options from DeviceUtils, and the listener above hides
            // the spinner whatever the outcome.
            ImageLoader.getInstance().displayImage(path, image, DeviceUtils.getGirlDisplayOptions(), listener);
        }
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Passing 0 as the enter animation leaves the screen underneath unanimated while
                // this one plays zoom_exit.
                overridePendingTransition(0, R.anim.zoom_exit);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = true;

        Log.d("keyCode", keyCode + "-4");
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(0, R.anim.zoom_exit);

        } else {

            // Only the back key is consumed here; other keys keep their default handling and its
            // return value.
            isExit = super.onKeyDown(keyCode, event);

        }

        return isExit;
    }
}
