/*
 * Hosts ImageGridFragment as the full content view and registers the activity with DLApplication
 * on each creation.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zenrelio.dl.tools.DLApplication;

/**
 * 承载图片网格 Fragment 的页面
 */
public class ImageGridActivity extends FragmentActivity {
    private static final String TAG = "ImageGridActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, such as after a rotation, the fragment manager restores the tagged
        // fragment itself. This check stops a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, new ImageGridFragment(), TAG);
            ft.commit();
        }
        DLApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to super, which in FragmentActivity also forwards results to fragments
        // that started requests.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
