/*
 * Shows a user's health-scale results as two swipeable pages, a daily list and a weekly list, and
 * pages each list from the local database while fetching more rows from the server in the
 * background. getDayList and getWeekList read the next local page and request the next server
 * page. The server replies arrive in getHttpResultToMap, which stores rows in the database and can
 * reload the first local page. onCreate must build the adapters in initPager before the first
 * getDayList or getWeekList runs, because both notify those adapters. On every resume the daily
 * list is rebuilt from the database.
 */
package com.zenrelio.dl.healthscale.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.MiddleTitleView;
import com.zenrelio.dl.healthscale.adapter.HealthScaleDayListAdapter;
import com.zenrelio.dl.healthscale.adapter.HealthScaleWeekListAdapter;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.healthscale.model.HealthScaleSql;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthScaleEvaluationActivity extends NetWorkActivity implements ViewPager.OnPageChangeListener {
    private int tag;
    /**
     * 日期列表
     */
    private HealthScaleDayListAdapter dayListAdapter;
    /**
     * 每周列表
     */
    private HealthScaleWeekListAdapter weekListAdapter;
    private MiddleTitleView mTitle;
    private Button btn_header_left;
    private HealthScaleModel healthScaleModel;
    private HealthScaleSql healthScaleSql;
    private ViewPager vPager;
    private PullToRefreshSwipeListView listview_day;
    private PullToRefreshListView listview_week;
    private SwipeListView mDaySwipeListView;
    private List<HealthBean.HealthDailyBean> dayBeanList = new ArrayList<HealthBean.HealthDailyBean>();
    private List<HealthBean.HealthWeeklyBean> weekBeanList = new ArrayList<HealthBean.HealthWeeklyBean>();
    private boolean isVisibility;
    /**
     * The two counters move independently: dayPage counts local pages appended to dayBeanList, and
     * httpDayPage is the last server page requested, which is rolled back when that request fails.
     */
    private int dayPage = 0;// 已获取的天数据页数
    private int httpDayPage = 0;// 从网络获取的天数据页数
    /**
     * Set true only once the local database returns an empty page after the server has also
     * reported no more rows.
     */
    private boolean isLastDayPage = false;// 本页最后一条数据
    private boolean isHttpLastDayPage = false;// 网络最后一条数据
    /**
     * Same scheme as the daily counters, applied to the weekly list.
     */
    private int weekPage = 0;// 已获取的周数据页数
    private int httpWeekPage = 0;// 从网络获取的周数据页数
    private boolean isLastWeekPage = false;// 本页最后一条数据
    private boolean isHttpLastWeekPage = false;// 网络最后一条数据

    @SuppressLint("ParserError")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        healthScaleModel = new HealthScaleModel(this);
        healthScaleSql = new HealthScaleSql(DatabaseHelper.getInstance(HealthScaleEvaluationActivity.this.getApplicationContext()));

        setContentView(R.layout.health_scale_evaluation_activity);
        tag = getIntent().getIntExtra("tag", 0);
        // When isVisibility is true, initView shows the plain header text instead of the day/week
        // tab title.
        isVisibility = getIntent().getBooleanExtra("isVisibility", false);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        TextView txt_header = (TextView) findViewById(R.id.txt_header);
        btn_header_left = (Button) findViewById(R.id.btn_header_left);
        btn_header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitle = (MiddleTitleView) findViewById(R.id.title);
        if (isVisibility) {
            mTitle.setVisibility(View.GONE);
            txt_header.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            txt_header.setVisibility(View.GONE);
        }

        mTitle.setOnTitleLeftClickListener(new MiddleTitleView.OnTitleLeftClickListener() {
            @Override
            public void OnClick(View v) {
                // Page 0 is the daily list and page 1 the weekly list, in the order initPager adds
                // them to the pager.
                vPager.setCurrentItem(0);
            }
        });
        mTitle.setOnTitleRightClickListener(new MiddleTitleView.OnTitleRightClickListener() {

            @Override
            public void OnClick(View v) {
                vPager.setCurrentItem(1);

            }
        });


        // vPager must be assigned before initPager, which installs the pager adapter on it.
        vPager = (ViewPager) findViewById(R.id.vPager);
        initPager();

        int year = HealthScaleUtil.getYear();
        int week = HealthScaleUtil.getWeekOfYear();
        // Builds the report for the week before the current one; generateHealthWeekly may return
        // null, and then nothing is uploaded.
        HealthBean.HealthWeeklyBean weeklyBean = healthScaleSql.generateHealthWeekly(week - 1, year);
        // Uploads only when a report was built; the reply stores the server's reportId on it.
        if (weeklyBean != null)
            healthScaleModel.healthUpLoadWeek(mHttpService, weeklyBean, weeklyBean.getId());

        // These first loads notify the adapters that initPager has just created.
        getDayList();
        getWeekList();
    }


    /**
     * 获取更多数据
     */
    private void getDayList() {
        // An empty local page marks the local list finished only if the server is already
        // finished, so rows the server delivers later can still be read from the next local page.
        // Example: on the first call dayPage is 0, so local page 1 is read and dayPage becomes 1,
        // and httpDayPage goes from 0 to 1 to request server page 1.
        if (!isLastDayPage) {
            List<HealthBean.HealthDailyBean> beanList = healthScaleSql.getHealthDailyList(dayPage + 1);
            if (beanList.size() > 0) {
                dayPage++;
                dayBeanList.addAll(beanList);
                dayListAdapter.notifyDataSetChanged();
            } else isLastDayPage = isHttpLastDayPage;
        }
        if (!isHttpLastDayPage) {
            httpDayPage++;
            healthScaleModel.healthGetDayList(mHttpService, httpDayPage);
        }
    }

    /**
     * 刷新数据
     */
    private void reloadDayList() {
        // Runs after new server rows are stored, and replaces the visible list with local page 1
        // only when that page has rows, so an empty database leaves the list unchanged. Resetting
        // dayPage to 1 makes the next getDayList read page 2.
        List<HealthBean.HealthDailyBean> beanList = healthScaleSql.getHealthDailyList(1);
        if (beanList.size() > 0) {

            dayBeanList.clear();
            dayBeanList.addAll(beanList);

            dayListAdapter.notifyDataSetChanged();
            isLastDayPage = false;
            dayPage = 1;
        }
    }

    /**
     * 获取周数据
     */
    private void getWeekList() {
        // Works the same way as getDayList for the weekly list: a local page is appended when it
        // has rows, and the next server page is requested until the server reports no more.
        if (!isLastWeekPage) {
            List<HealthBean.HealthWeeklyBean> beanList = healthScaleSql.getHealthWeeklyList(weekPage + 1);
            if (beanList.size() > 0) {
                weekPage++;
                weekBeanList.addAll(beanList);
                weekListAdapter.notifyDataSetChanged();
            } else
                isLastWeekPage = isHttpLastWeekPage;
        }
        if (!isHttpLastWeekPage) {
            httpWeekPage++;
            healthScaleModel.healthGetWeekList(mHttpService, httpWeekPage);
        }
    }

    private void reloadWeekList() {
        // Weekly counterpart of reloadDayList: the list is replaced only when local page 1 has
        // rows, and weekPage is set back to 1.
        List<HealthBean.HealthWeeklyBean> beanList = healthScaleSql.getHealthWeeklyList(1);

        if (beanList.size() > 0) {
            weekBeanList.clear();
            weekBeanList.addAll(beanList);
            weekListAdapter.notifyDataSetChanged();
            isLastWeekPage = false;
            weekPage = 1;
        }
    }

    private void initPager() {
        LayoutInflater lf = LayoutInflater.from(this);
        listview_day = (PullToRefreshSwipeListView) lf.inflate(R.layout.pullswlistview, null);
        listview_week = (PullToRefreshListView) lf.inflate(R.layout.pulllistview, null);

        // The right-hand swipe area is set to 200 before the adapter reads it back, so the adapter
        // and list use the same width.
        mDaySwipeListView = listview_day.getRefreshableView();
        mDaySwipeListView.setRightViewWidth(200);
        dayListAdapter = new HealthScaleDayListAdapter(this, dayBeanList, mDaySwipeListView.getRightViewWidth(),
                new HealthScaleDayListAdapter.IOnItemRightClickListener() {
                    @Override
                    public void onRightClick(View v, int position) {
                        // The local row is deleted first, by recordTime. Only when a row was
                        // actually removed is the server deletion sent with the row's reportId,
                        // and it is sent before the bean leaves dayBeanList, since the removal
                        // shifts every later position.
                        int result = healthScaleSql.delHealthDaily(dayBeanList.get(position).recordTime);
                        if (result > 0) {
                            healthScaleModel.healthDelDayList(mHttpService, dayBeanList.get(position).reportId);
                            dayBeanList.remove(position);
                            // Closes any swiped-open row so that the revealed delete area does not
                            // stay on the item that moved into the removed position.
                            mDaySwipeListView.resetItems();
                            dayListAdapter.notifyDataSetChanged();
                        }
                    }
                });
        listview_day.setAdapter(dayListAdapter);
        // Pull-to-refresh is disabled; more rows load only when the last item scrolls into view.
        listview_day.setMode(PullToRefreshBase.Mode.DISABLED);
        listview_day.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!isLastDayPage)
                    getDayList();
            }

        });
        listview_day.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listview_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Click positions are one more than the index in dayBeanList, hence the -1; the
                // same offset applies to the weekly list below.
                HealthBean.HealthDailyBean dailyBean = dayBeanList.get(position - 1);
                Intent intent;
                // deviceType at or below 200 opens the full measurement screen, and any higher
                // value opens the screen without body-fat data.
                if (dailyBean.deviceType <= 200) {
                    // 含体脂测量
                    intent = new Intent(HealthScaleEvaluationActivity.this, HealthScaleMainActivity.class);
                } else {
                    intent = new Intent(HealthScaleEvaluationActivity.this, HealthScaleNoBodyFatActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("dailyBean", dailyBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
        weekListAdapter = new HealthScaleWeekListAdapter(this, weekBeanList);
        listview_week.setAdapter(weekListAdapter);
        listview_week.setMode(PullToRefreshBase.Mode.DISABLED);
        listview_week.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!isLastWeekPage)
                    getWeekList();

            }

        });
        listview_week.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listview_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HealthBean.HealthWeeklyBean weeklyBean = weekBeanList.get(position - 1);
                Intent intent = new Intent(HealthScaleEvaluationActivity.this, HealthScaleWeekAppraisalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("weeklyBean", weeklyBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });

        List<View> vList = new ArrayList<View>();
        vList.add(listview_day);
        vList.add(listview_week);


        vPager.setAdapter(new DLPagerAdapter(vList));
        vPager.setOnPageChangeListener(this);

    }

    private void init() {
        initView();
    }

    private void initHttp() {
        showScollMessageDialog("....");
        ApiRequests.getInstance().getRecommendPlan(mHttpService);
    }

    public void viewInvalidate() {
        btnInvalidate();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int page) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        if (cbApi.equals("/health/UserCheckDayList.do")) {
            HealthBean.ResultCheckHealthDailyBean resultBean = MapUtils.parseJson(result, HealthBean.ResultCheckHealthDailyBean.class);
            // A reqResult of "0" is the only reply treated as success; any other reply changes no
            // state.
            if (resultBean != null && resultBean.reqResult.equals("0")) {
                if (resultBean.checkList != null && resultBean.checkList.size() > 0) {
                    // New rows go to the database, and the visible list is reloaded from local
                    // page 1 only while it shows fewer than 10 items, so a list the user has paged
                    // further through is left alone. An empty checkList marks the server side as
                    // finished.
                    healthScaleSql.addDay(resultBean.checkList);
                    if (dayBeanList.size() < 10)
                        reloadDayList();
                } else
                    isHttpLastDayPage = true;
            }
        } else if (cbApi.equals("/health/UserCheckWeekList.do")) {
            HealthBean.ResultCheckHealthWeeklyBean resultBean = MapUtils.parseJson(result, HealthBean.ResultCheckHealthWeeklyBean.class);
            if (resultBean != null && resultBean.reqResult.equals("0")) {
                if (resultBean.checkList != null && resultBean.checkList.size() > 0) {
                    healthScaleSql.addWeek(resultBean.checkList);
                    if (weekBeanList.size() < 10)
                        reloadWeekList();
                } else
                    isHttpLastWeekPage = true;
            }
        } else if (cbApi.equals("/health/uploadWeekRecord.do")) {// 上传每周报告，回传reportId
            HealthBean.ResultAddHealthBean resultBean = MapUtils.parseJson(result, HealthBean.ResultAddHealthBean.class);
            if (resultBean != null && resultBean.reqResult.equals("0")) {// 更新reportId
                // trackNo identifies the local weekly record uploaded in initView, which then
                // receives the server's reportId; later daily deletions use reportId to tell the
                // server which report to remove.
                healthScaleSql.updateWeekReportId(resultBean.trackNo, resultBean.reportId);
            }
        }
        // Runs for every callback path, matched or not.
        closeScollMessageDialog();

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        // The second argument carries the request path.
        if ("/health/UserCheckDayList.do".equals(cbApi) && httpDayPage > 0)
            httpDayPage--;
        else if ("/health/UserCheckWeekList.do".equals(cbApi) && httpWeekPage > 0)
            httpWeekPage--;
        showToast("网络异常！");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike reloadDayList, this replaces the list even when local page 1 is empty, and then
        // sets dayPage to 0 so paging restarts from page 1. This picks up rows added or deleted
        // while another screen was in front.
        List<HealthBean.HealthDailyBean> beanList = healthScaleSql.getHealthDailyList(1);

        dayBeanList.clear();
        dayBeanList.addAll(beanList);

        dayListAdapter.notifyDataSetChanged();
        isLastDayPage = false;
        dayPage = beanList.size() > 0 ? 1 : 0;
    }
}
