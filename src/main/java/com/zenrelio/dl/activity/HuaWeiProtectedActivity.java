/*
 * Asks the user to set the app as a protected background program so that workouts are not cut off.
 * A button opens the system protection page through DeviceUtils. Below it, a three-part message is
 * shown with the middle phrase in red.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.view.View;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.healthscale.widget.SpannableTextView;
import com.zenrelio.dl.util.DeviceUtils;

/**
 * 华为保护页面
 */
public class HuaWeiProtectedActivity extends NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_baohu_activity);
        initView();
    }

    private void initView() {
        registerHeadComponent("设置后台保护", R.color.transparent, "返回", 0, null, "", 0, null);
        findViewById(R.id.btn_shezhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.openHuaweiProtectPage(HuaWeiProtectedActivity.this);
            }
        });

        SpannableTextView stextView = (SpannableTextView) findViewById(R.id.spannable_textview);
        // Passes black, red and black, so only the middle phrase is highlighted.
        createSpannableTextView(stextView, "在华为手机中需要把示例应用设置为 ", "受保护的后台程序 ",
                "方能更加保证您在运动过程中不被意外中断", getResources().getColor(R.color.black),
                getResources().getColor(R.color.red), getResources().getColor(R.color.black));
    }

    /**
     * Builds the text as three separately colored pieces, in the order given. Calling reset first
     * means the pieces replace any content already in the view rather than appending to it, and
     * display is called only after all three are added.
     */
    public void createSpannableTextView(SpannableTextView stextView, String text1, String text2,
                                        String text3, int color1, int color2, int color3) {
        stextView.reset();
        stextView.addPiece(new SpannableTextView.Piece.Builder(text1)
                .textColor(color1).build());
        stextView.addPiece(new SpannableTextView.Piece.Builder(text2)
                .textColor(color2).build());
        stextView.addPiece(new SpannableTextView.Piece.Builder(text3)
                .textColor(color3).build());
        stextView.display();
    }
}
