/*
 * Hosts the workout result screen as four tabs — route, data, pace and curve — in a
 * `NoScrollViewPager` switched by a `ScrollTabs` header. `initData` copies the launching intent's
 * extras into one Bundle. `initView` then hands that Bundle to the first three fragments, so the
 * two must run in that order. The back button and the hardware back key both call `toMain` and
 * then finish. Share and camera clicks are forwarded to the route fragment, which is public
 * because other fragments reach it through this activity.
 */
package com.zenrelio.dl.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.ScrollTabs;
import com.zenrelio.dl.losingweight.adpater.NoScrollViewPager;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SportResultMainActivity extends NetWorkActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Static reference set on each `onCreate`, so it holds the most recently created instance.
     */
    public static Context context;

    private ScrollTabs topTab;
    private NoScrollViewPager mViewPager;
    private List<Fragment> views = new ArrayList<Fragment>();
    private MainAdapter pagerAdapter;
    private Bundle bundle;

    private String recordId;
    private String start_time;
    private int actionType;
    private String file_path;
    private int type;
    private int distance;
    private String userId;
    private String runId;
    private YuePaoItem yuePaoItem;
    private PaoBuItem paoBuItem;

    public SportResultRouteFragment sportResultRouteFragment;
    private SportResultDataFragment sportResultDataFragment;
    private SportResultPaceFragment sportResultPaceFragment;
    private SportResultCurveFragment sportResultCurveFragment;
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_record_main_activity);
        // `initData` must precede `initView` because the fragments receive the Bundle built here.
        initData();
        initView();
        context = this;
    }

    private void initData() {
        recordId = getIntent().getStringExtra("recordId");
        start_time = getIntent().getStringExtra("start_time");
        actionType = getIntent().getIntExtra("actionType", 0);
        file_path = getIntent().getStringExtra("file_path");
        type = getIntent().getIntExtra("type", 0);
        distance = getIntent().getIntExtra("distance", 0);
        userId = getIntent().getStringExtra("userId");
        runId = getIntent().getStringExtra("runId");

        // A blank `userId` extra falls back to the application-wide user id before it is placed in
        // the Bundle.
        if (StringUtils.isBlank(userId)) {
            userId = DLApplication.userId;
        }

        yuePaoItem = (YuePaoItem) getIntent().getSerializableExtra("yuePaoItem");
        paoBuItem = (PaoBuItem) getIntent().getSerializableExtra("paoBuItem");

        // A single Bundle instance is shared by every fragment that receives arguments.
        bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("recordId", recordId);
        bundle.putString("userId", userId);
        bundle.putInt("actionType", actionType);
        bundle.putString("start_time", start_time);
        bundle.putString("file_path", file_path);
        bundle.putInt("distance", distance);
        bundle.putSerializable("yuePaoItem", yuePaoItem);
        bundle.putSerializable("paoBuItem", paoBuItem);
        bundle.putString("runId", runId);

        // "attach" is always 1 regardless of the intent.
        bundle.putInt("attach", 1);
    }

    private void initView() {
        topTab = (ScrollTabs) findViewById(R.id.topTab);
        // Four tab slots match the four fragments added to the pager below.
        topTab.setMaxNum(4);
        String[] mTitles = getResources().getStringArray(R.array.SportResultTopTabText);
        topTab.setParams(mTitles);

        sportResultRouteFragment = new SportResultRouteFragment();
        sportResultDataFragment = new SportResultDataFragment();
        sportResultPaceFragment = new SportResultPaceFragment();
        sportResultCurveFragment = new SportResultCurveFragment();

        // Only the route, data and pace fragments get the Bundle; the curve fragment is created
        // without arguments.
        sportResultRouteFragment.setArguments(bundle);
        sportResultDataFragment.setArguments(bundle);
        sportResultPaceFragment.setArguments(bundle);

        // Insertion order fixes the page indices: 0 route, 1 data, 2 pace, 3 curve. Tab titles
        // from the string array are matched to pages by the same position.
        views.add(sportResultRouteFragment);
        views.add(sportResultDataFragment);
        views.add(sportResultPaceFragment);
        views.add(sportResultCurveFragment);

        mViewPager = (NoScrollViewPager) findViewById(R.id.swViewPager);
        // A limit of 3 keeps all four pages alive at once. The data and pace fragments therefore
        // build their views and register receivers immediately, and the route fragment exists when
        // the data fragment reads its average.
        mViewPager.setOffscreenPageLimit(3);
        pagerAdapter = new MainAdapter(getSupportFragmentManager(), views);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        // A tab click moves the pager and the tab cursor together; `setPage` does the same for
        // callers outside the tab strip.
        topTab.setOnItemClickListener(new ScrollTabs.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String title) {
                mViewPager.setCurrentItem(position);
                topTab.changeTabCursor(position);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_camere).setOnClickListener(this);
    }

    public void setPage(int position) {
        mViewPager.setCurrentItem(position);
        topTab.changeTabCursor(position);
    }

    /**
     * Returns the pager's current index in the 0–3 order set above.
     */
    public int getPage() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onClick(View v) {
        // `btn_back` mirrors the hardware back handling in `onKeyDown`.
        switch (v.getId()) {
            case R.id.btn_back:
                toMain();
                finish();
                break;
            case R.id.btn_share:
                sportResultRouteFragment.clickShare();
                break;
            case R.id.btn_camere:
                sportResultRouteFragment.clickCamera();
                break;
        }
    }

    private void toMain() {
        // `MainActivity` is started only when a `YuePaoItem` or `PaoBuItem` came with the intent.
        // `FLAG_ACTIVITY_SINGLE_TOP` reuses an instance already on top, and
        // `overridePendingTransition(0, 0)` suppresses the transition animation.
        if (yuePaoItem != null || paoBuItem != null) {
            Intent intent = new Intent(SportResultMainActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed by returning true, so the default back handling never runs;
        // other keys go to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            toMain();
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Records the selected page index.
     */
    public void onPageSelected(int index) {
        currentIndex = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the prebuilt fragment instances from the list it shares with the activity, so the
     * count and order always follow `views`.
     */
    private class MainAdapter extends FragmentPagerAdapter {
        private List<Fragment> mViews;

        public MainAdapter(FragmentManager fm, List<Fragment> views) {
            super(fm);

            mViews = views;
        }

        public Fragment getItem(int position) {

            return mViews.get(position);
        }

        public int getCount() {
            return mViews.size();
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    /**
     * 显示分享界面
     */
    public void showShareView() {
        // Hides both the header line and the tab strip; `hideShareView` restores both to visible.
        findViewById(R.id.line_header).setVisibility(View.GONE);
        topTab.setVisibility(View.GONE);
    }

    /**
     * 隐藏分享界面
     */
    public void hideShareView() {
        findViewById(R.id.line_header).setVisibility(View.VISIBLE);
        topTab.setVisibility(View.VISIBLE);
    }
}
