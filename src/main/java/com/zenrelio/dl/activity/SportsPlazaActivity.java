/*
 * Shows the feeds screen by placing an AllFeedsFragment in the container under a header whose back
 * button is this activity, so its onClick finishes the screen. Both network callbacks are empty.
 */
package com.zenrelio.dl.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.community.fragments.AllFeedsFragment;

/**
 * 运动广场
 */
public class SportsPlazaActivity extends NetWorkActivity implements View.OnClickListener {

    private AllFeedsFragment mAllFeedsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_fragment);
        registerHeadComponent(getString(R.string.sports_plaza), 0, "返回", 0, SportsPlazaActivity.this, null, 0, null);

        // 创建一个FragmentTransaction对象，用来对Fragment执行操作
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 创建一个要跳转的目标Fragment
        mAllFeedsFragment = new AllFeedsFragment();
        ft.replace(R.id.fragmentcontainer, mAllFeedsFragment);
        try {

            // 提交更改
            ft.commit();
            // Marks the fragment as visible to the user right after the commit.
            mAllFeedsFragment.setUserVisibleHint(true);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zenrelio.dl.CHAT_MESSAGE");
        } catch (Exception e) {
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
