/*
 * Shows the ar_tip_dialog layout as a full-screen activity that can appear over the lock screen
 * and closes when the user touches outside it. It registers itself with the application's activity
 * tracking while alive and unregisters when destroyed.
 */
package com.zenrelio.dl.huodong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenrelio.dl.R;
import com.zenrelio.dl.tools.DLApplication;

public class ArTipDialog extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside the window finishes the activity, so no close button is needed.
        setFinishOnTouchOutside(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.ar_tip_dialog);

        // Every activity added here is removed again in onDestroy, so the application's list does
        // not keep this finished activity.
        DLApplication.getInstance().addActivity(this);

    }

    @Override
    protected void onDestroy() {
        DLApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
