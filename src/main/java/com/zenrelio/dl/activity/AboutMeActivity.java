package com.zenrelio.dl.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.util.MarketUtil;

public class AboutMeActivity extends NavigationActivity {
    private TextView mTextVersion, text_official_website;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_me);
        registerHeadComponent();
        setTitle("关于");
        mTextVersion = (TextView) this.findViewById(R.id.text_version);
        text_official_website = (TextView) this.findViewById(R.id.text_official_website);
        text_official_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://" + getResources().getString(R.string.official_website));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        mTextVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text stays in this channel and debug form; nothing in this activity sets the
                // version text back.
                mTextVersion.setText(MarketUtil.channel + "_isDebug:" + isApkDebugable(AboutMeActivity.this));
            }
        });
        String version = getVersion();
        mTextVersion.setText(version);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取版本信息
     */
    private String getVersion() {
        // Starts empty so that any failure in the package lookup returns "" and the version view
        // shows nothing.
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags, so the result reflects how
            // the package was built; any exception reports false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    public static void wakeUpAndUnlock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on; the lock is released
        // straight after, so the screen is woken but not kept lit.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }
}
