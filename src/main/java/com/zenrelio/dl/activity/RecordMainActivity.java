/*
 * Shows a user's overall sport totals (distance, calories, time, and a day count split into three
 * digit views), with a paged area below that hosts three child record activities. onCreate builds
 * the view tree, fills the totals from the locally stored record, and then asks the server for a
 * fresh record. When the server replies, getHttpResultToMap replaces the stored record and calls
 * initViewInfo again to redraw the totals. A delayed Handler message records each animated text's
 * on-screen height after layout so the scroll view can react to it.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dlsporting.server.app.dto.sport.UserSportRecordDtoRes;
import com.dlsporting.server.common.model.UserSportRecord;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.SportRecordDao;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.CustomViewPager;
import com.zenrelio.dl.custom.TitleThreeView;
import com.zenrelio.dl.custom.magicview.MagicHelper;
import com.zenrelio.dl.custom.magicview.MagicScrollView;
import com.zenrelio.dl.custom.magicview.MagicTextView;
import com.zenrelio.dl.mode.UserSportRecordItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动成绩
 */
public class RecordMainActivity extends NetWorkActivity implements View.OnClickListener {
    protected final static String TAG = "RecordMainActivity";
    /**
     * Static reference to the running instance, set in onCreate, so other classes can reach this
     * activity without holding a handle to it.
     */
    public static Context context;
    /**
     * Static and cleared in onDestroy; mHandler checks it for null to decide whether a late
     * message should still touch the views.
     */
    private static MagicScrollView mScrollView;
    private static LinearLayout record_parent;

    private MagicTextView text_all_distance, text_all_calories, text_all_time, text_days_baiwei, text_days_shiwei,
            text_days_gewei;
    /**
     * Reused buffer for getLocationInWindow: index 0 receives x and index 1 receives y in window
     * pixels.
     */
    private int location[] = new int[2];
    private CustomViewPager viewPager;
    private List<View> views;
    /**
     * Hosts the three embedded child activities whose decor views become the pager pages.
     */
    private LocalActivityManager manager = null;
    private LinearLayout lin_bisai, lin_yundong, lin_paiming;
    private TitleThreeView mTitle;
    private Button btn_header_left, btn_header_right;
    private LinearLayout lin_content;
    private RelativeLayout record_none;
    private LinearLayout record_none_lin1, record_none_lin2, record_none_lin3, record_none_lin4;
    private FrameLayout fra_shot;
    private ScreenShotHelper mScreenShot;
    /**
     * Kept so initViewPager can call initHttp on each child after it has started.
     */
    private RecordYunDongActivity yunDongActivity;
    private RecordGameActivity gameActivity;
    private RecordBestScoreActivity bestActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The second argument makes the LocalActivityManager run in single mode, where only one
        // child activity is resumed at a time.
        manager = new LocalActivityManager(this, true);
        // Must run before any child is started so the manager can restore child state from
        // savedInstanceState.
        manager.dispatchCreate(savedInstanceState);
        setContentView(R.layout.record_main);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Stores the visible window height (the decor view's display frame minus system bars) in
        // MagicHelper for the animated text views to use.
        MagicHelper.mWinheight = frame.height();
        init();
    }

    /**
     * Starts (or reuses) the child activity registered under id and returns its window's root
     * view, which is then used as a pager page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    public Activity getActivity(String id) {
        return manager.getActivity(id);
    }

    /**
     * The order matters: initView looks up every field that the later steps use, and initHttp
     * comes last so the network reply finds the views ready.
     */
    private void init() {
        initView();
        initListener();
        initViewInfo();
        initEvent();
        mScreenShot = new ScreenShotHelper(this);
        initHttp();
    }

    /**
     * Registers each animated number with the scroll view so scroll events reach them. The fields
     * must already be set by initView.
     */
    private void initListener() {
        mScrollView.AddListener(text_all_distance);
        mScrollView.AddListener(text_all_calories);
        mScrollView.AddListener(text_all_time);
        mScrollView.AddListener(text_days_baiwei);
        mScrollView.AddListener(text_days_shiwei);
        mScrollView.AddListener(text_days_gewei);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScrollView = null;
        record_parent = null;
    }

    /**
     * Runs one second after initViewInfo. By then layout has placed the texts, so their window
     * positions are meaningful. If onDestroy has already run, mScrollView is null and the message
     * does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mScrollView != null) {
                onMeasureTxt(text_all_distance);
                onMeasureTxt(text_all_time);
                onMeasureTxt(text_all_calories);
                onMeasureTxt(text_days_baiwei);
                onMeasureTxt(text_days_shiwei);
                onMeasureTxt(text_days_gewei);
                // Sends a nominal scroll so the registered texts are evaluated once at their new
                // positions without the user scrolling.
                mScrollView.sendScroll(1, 0);
            }
        }
    };

    /**
     * Copies the view's window y coordinate into the view through setLocHeight.
     */
    private void onMeasureTxt(MagicTextView text) {
        text.getLocationInWindow(location);
        text.setLocHeight(location[1]);
    }

    private void initView() {
        record_none = (RelativeLayout) this.findViewById(R.id.record_none);
        record_none_lin1 = (LinearLayout) this.findViewById(R.id.record_none_lin1);
        record_none_lin2 = (LinearLayout) this.findViewById(R.id.record_none_lin2);
        record_none_lin3 = (LinearLayout) this.findViewById(R.id.record_none_lin3);
        record_none_lin4 = (LinearLayout) this.findViewById(R.id.record_none_lin4);
        mTitle = (TitleThreeView) this.findViewById(R.id.title);
        fra_shot = (FrameLayout) this.findViewById(R.id.fra_shot);
        mScrollView = (MagicScrollView) this.findViewById(R.id.magic_scroll);
        record_parent = (LinearLayout) this.findViewById(R.id.record_parent);
        text_all_distance = (MagicTextView) this.findViewById(R.id.text_all_distance);
        text_all_calories = (MagicTextView) this.findViewById(R.id.text_all_calories);
        text_all_time = (MagicTextView) this.findViewById(R.id.text_all_time);
        text_days_baiwei = (MagicTextView) this.findViewById(R.id.text_days_baiwei);
        text_days_shiwei = (MagicTextView) this.findViewById(R.id.text_days_shiwei);
        text_days_gewei = (MagicTextView) this.findViewById(R.id.text_days_gewei);
        btn_header_left = (Button) this.findViewById(R.id.btn_header_left);
        btn_header_left.setOnClickListener(HeaderleftButtonOnClickLister);
        btn_header_right = (Button) this.findViewById(R.id.btn_header_right);
        btn_header_right.setOnClickListener(this);
        lin_bisai = (LinearLayout) this.findViewById(R.id.lin_bisai);
        lin_yundong = (LinearLayout) this.findViewById(R.id.lin_yundong);
        lin_paiming = (LinearLayout) this.findViewById(R.id.lin_paiming);
        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        viewPager = (CustomViewPager) this.findViewById(R.id.viewPager);
        // Title left, middle and right select pages 0, 1 and 2. These match the order in which
        // initViewPager adds the child views.
        mTitle.setOnTitleLeftClickListener(new TitleThreeView.OnTitleLeftClickListener() {

            @Override
            public void OnClick(View view) {
                viewPager.setCurrentItem(0);

            }
        });
        mTitle.setOnTitleMiddleClickListener(new TitleThreeView.OnTitleMiddleClickListener() {

            @Override
            public void OnClick(View view) {
                viewPager.setCurrentItem(1);

            }
        });
        mTitle.setOnTitleRightClickListener(new TitleThreeView.OnTitleRightClickListener() {

            @Override
            public void OnClick(View view) {
                viewPager.setCurrentItem(2);

            }
        });

        initViewPager();

    }

    /**
     * Each child is registered under ids "1" to "3". getActivity must use the same ids, and it
     * only returns non-null after getView has started that child, so the casts below depend on
     * this order.
     */
    private void initViewPager() {
        views = new ArrayList<>();
        views.add(getView("1", new Intent(this, RecordYunDongActivity.class)));
        views.add(getView("2", new Intent(this, RecordGameActivity.class)));
        views.add(getView("3", new Intent(this, RecordBestScoreActivity.class)));
        viewPager.setAdapter(new DLPagerAdapter(views));
        viewPager.setCurrentItem(0);
        yunDongActivity = (RecordYunDongActivity) this.getActivity("1");
        // Each child fetches its own data independently of this activity's initHttp.
        yunDongActivity.initHttp();
        gameActivity = (RecordGameActivity) this.getActivity("2");
        gameActivity.initHttp();
        bestActivity = (RecordBestScoreActivity) this.getActivity("3");
        bestActivity.initHttp();

    }

    public void viewInvalidate() {
        header.applySkin();
    }

    /**
     * Reads the current user's cached record and fills the totals. It runs on create and again
     * after each successful server reply.
     */
    private void initViewInfo() {
        SportRecordDao dao = new SportRecordDao(DatabaseHelper.getInstance(getApplicationContext()));
        UserSportRecordItem userSportRecord = dao.queryByUserId(DLApplication.userId);
        // An empty or missing distance counts as "no record". In that case the placeholder
        // container is shown with only its fourth row visible. Otherwise the whole placeholder is
        // hidden.
        if (userSportRecord.distance == null || "".equals(userSportRecord.distance)) {
            record_none_lin1.setVisibility(View.GONE);
            record_none_lin2.setVisibility(View.GONE);
            record_none_lin3.setVisibility(View.GONE);
            record_none_lin4.setVisibility(View.VISIBLE);
            record_none.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            record_none_lin1.setVisibility(View.GONE);
            record_none_lin2.setVisibility(View.GONE);
            record_none_lin3.setVisibility(View.GONE);
            record_none_lin4.setVisibility(View.GONE);
            record_none.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
        if (userSportRecord != null) {
            DecimalFormat df = new DecimalFormat("######0.00");
            text_all_distance.setDFnum(df);
            // This second format replaces the first, so distance uses two fixed decimals. For
            // example, DecimalFormat("0.00") renders 3.456 as 3.46.
            df = new DecimalFormat("0.00");
            text_all_distance.setDFnum(df);
            // The strings "0", "" and null all show as 0.0. Any other value is parsed as a double
            // and passed through MapUtils.metersToKilometers.
            if (userSportRecord.distance == null || "0".equals(userSportRecord.distance) || "".equals(userSportRecord.distance)) {
                text_all_distance.setValue(0.0);
            } else {
                text_all_distance.setValue(MapUtils.metersToKilometers(Double.parseDouble(userSportRecord.distance)));
            }

            // Calories use one decimal. For example, DecimalFormat("0.0") renders 120.34 as 120.3.
            df = new DecimalFormat("0.0");
            text_all_calories.setDFnum(df);
            if (userSportRecord.calorie == null || "0".equals(userSportRecord.calorie) || "".equals(userSportRecord.calorie)) {
                text_all_calories.setValue(0.0);
            } else {
                text_all_calories.setValue(Double.parseDouble(userSportRecord.calorie));
            }
            df = new DecimalFormat("0");
            // Duration is an int and goes in unparsed. setTimeFlag is set before its value is
            // given.
            text_all_time.setTimeFlag(true);
            text_all_time.setDFnum(df);
            text_all_time.setValue(userSportRecord.duration);
            text_days_baiwei.setDFnum(df);
            text_days_shiwei.setDFnum(df);
            text_days_gewei.setDFnum(df);
            // split the day count into hundreds, tens and units digits
            char[] arr = ("" + userSportRecord.days).toCharArray();
            // Digits are taken from the right. For days = 57, arr is {'5','7'} and len is 2,
            // giving 0, 5, 7. For days = 1234, len is 4 and arr[1..3] give 2, 3, 4, so digits
            // beyond the third from the right are not shown.
            int len = arr.length;
            if (len > 2) {
                text_days_baiwei.setValue(Integer.parseInt(String.valueOf(arr[len - 3])));
                text_days_shiwei.setValue(Integer.parseInt(String.valueOf(arr[len - 2])));
                text_days_gewei.setValue(Integer.parseInt(String.valueOf(arr[len - 1])));
            } else if (len > 1) {
                text_days_baiwei.setValue(0.0);
                text_days_shiwei.setValue(Integer.parseInt(String.valueOf(arr[len - 2])));
                text_days_gewei.setValue(Integer.parseInt(String.valueOf(arr[len - 1])));
            } else if (len > 0) {
                // A single-digit count zeroes the two higher views and puts the digit in the units
                // view.
                text_days_baiwei.setValue(0.0);
                text_days_shiwei.setValue(0.0);
                text_days_gewei.setValue(Integer.parseInt(String.valueOf(arr[len - 1])));
            }
            // Delayed one second so layout has finished before mHandler measures the text
            // positions.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void initEvent() {
        lin_bisai.setOnClickListener(this);
        lin_yundong.setOnClickListener(this);
        lin_paiming.setOnClickListener(this);
    }


    /**
     * The header's left button closes this screen.
     */
    private View.OnClickListener HeaderleftButtonOnClickLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Captures lin_content to an image file and opens SharedActivity with that path and empty
     * text.
     */
    private View.OnClickListener HeaderRightButtonOnClickLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String path = mScreenShot.captureView(lin_content);
            Intent intent = new Intent(RecordMainActivity.this, SharedActivity.class);
            intent.putExtra("imageUrl", path);
            intent.putExtra("content", "");
            startActivity(intent);

        }
    };

    /**
     * The reply arrives in getHttpResultToMap or httpRequestError, matched by the request path.
     */
    public void initHttp() {
        ApiRequests.getInstance().getSportRecord(mHttpService);
    }

    /**
     * Hides the same two views that initViewInfo shows when there is no record.
     */
    public void hideNoDataView() {
        record_none_lin4.setVisibility(View.GONE);
        record_none.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Match and record headers open their full screens, and the header's right button opens
        // the charts screen. Other ids fall to default.
        switch (v.getId()) {
            case R.id.lin_bisai:
                this.startActivity(RecordGameActivity.class);
                break;
            case R.id.lin_yundong:
                this.startActivity(RecordYunDongActivity.class);
                break;
            case R.id.btn_header_right:
                this.startActivity(RecordChartsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * result carries the JSON response body and cbApi carries the request
     * path, which is what the branch below matches on.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        Log.d(TAG, "json--------------=" + result);
        // The progress dialog is closed before parsing, so it also closes when the reply is for
        // another path or fails to parse.
        closeScollMessageDialog();

        if ("/userSportRecord/sportRecordGet.do".equals(cbApi)) {
            UserSportRecordDtoRes res = MapUtils.parseJson(result, UserSportRecordDtoRes.class);
            if (res != null) {
                UserSportRecord userSportRecord = res.getUserSportRecord();
                if (null != userSportRecord) {
                    SportRecordDao dao = new SportRecordDao(DatabaseHelper.getInstance(getApplicationContext()));
                    // Clearing the table first leaves at most one cached record, which is the one
                    // queryByUserId reads back in initViewInfo.
                    dao.deleteAll();

                    UserSportRecordItem recordItem = new UserSportRecordItem();
                    recordItem.userId = userSportRecord.getUserId() + "";
                    recordItem.calorie = userSportRecord.getCalorie() + "";
                    // Null stamina, powers, sensitives and pliable are stored as 0. Calorie,
                    // userId and distance are stored as strings built by concatenation.
                    recordItem.stamina = userSportRecord.getStamina() == null ? 0 : userSportRecord.getStamina().intValue();
                    recordItem.powers = userSportRecord.getPowers() == null ? 0 : userSportRecord.getPowers().intValue();
                    recordItem.sensitives = userSportRecord.getSensitives() == null ? 0 : userSportRecord.getSensitives().intValue();
                    recordItem.pliable = userSportRecord.getPliable() == null ? 0 : userSportRecord.getPliable().intValue();
                    recordItem.days = userSportRecord.getDays();
                    recordItem.distance = userSportRecord.getDistance() + "";
                    recordItem.duration = userSportRecord.getDuration().intValue();
                    recordItem.stepCount = userSportRecord.stepCount;

                    dao.insertIfAbsent(recordItem);
                    // Redraws the totals from the record just stored, which also schedules a new
                    // measurement pass.
                    initViewInfo();

                }
            }

        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
    }

}
