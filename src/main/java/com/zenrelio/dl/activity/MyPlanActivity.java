/*
 * Shows the signed-in user's sport plan as an expandable list of groups, one per cycle order, and
 * reads the local SportPlanStore first, asking the server only when the store yields no groups.
 * initDatas loads the stored rows into items, getWeekPlanList splits them into groups, and the
 * adapter shows every group expanded. A server reply reaches loadData through getHttpResultToMap
 * and is parsed on a worker thread. That thread wipes and rewrites the store, regroups the rows
 * and posts SHOW_STEPS or SHOW_FAIL to the main-thread handler. The times and plan id of the last
 * sorted plan item are kept in preferences, so the time editor can open without a new fetch.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.sport.SportPlanInfoGetDtoRes;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItem;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetail;
import com.dlsporting.server.common.model.UserSportPlanCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.PlanAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.SportPlanStore;
import com.zenrelio.dl.mode.PlanItem;
import com.zenrelio.dl.mode.PlanItemList;
import com.zenrelio.dl.mode.PlanOrderItem;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.service.BackgroundService;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.UserAllSportPlanItemComparator;
import com.zenrelio.dl.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyPlanActivity extends NetWorkActivity implements View.OnClickListener {

    private RelativeLayout rel_list;
    private RelativeLayout lin_no_plan;
    private Button create_plan_btn;
    private Button btn_update_time;
    private ExpandableListView my_plan_listview;
    private List<PlanOrderItem> planOrderList;
    private List<List<PlanItem>> planList;
    private List<UserAllSportPlanItem> allSportPlanItems;
    private List<SportPlanItem> items;
    private List<PlanItemList> itemLists;
    private List<UserSportPlanCycle> cycles;
    private PlanAdapter myPlanAdapter;
    private SportPlanStore mPlanSql;// 本地数据库
    private Button btn_header_right;
    private RelativeLayout prpmptLL;
    boolean isFirstRequest = true;
    boolean isFirstNoPlan = false;

    private String description;
    private static final int SHOW_STEPS = 1;
    private static final int SHOW_FAIL = 2;
    private TextView text_plan_describe;
    private View des_view;

    private int userSportPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_plan);

        // Puts this instance into the session under "planActivity" before any view is built.
        AppSession.getInstance().putSessionValue("planActivity", this);
        init();
    }

    /**
     * Built with no Looper argument during construction, so messages sent from the loadData worker
     * thread are handled on the main thread. SHOW_STEPS shows the rebuilt groups and SHOW_FAIL
     * shows the empty view.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_STEPS:
                    closeScollMessageDialog();
                    // With no groups, only the no-plan view is shown and rel_list is left in its
                    // current state.
                    if (itemLists == null || itemLists.size() == 0) {
                        lin_no_plan.setVisibility(View.VISIBLE);
                        return false;
                    }
                    lin_no_plan.setVisibility(View.GONE);
                    rel_list.setVisibility(View.VISIBLE);
                    myPlanAdapter.setGroups(itemLists);

                    // Every group is expanded because group clicks are consumed below, so the user
                    // cannot open them.
                    for (int i = 0; i < myPlanAdapter.getGroupCount(); i++) {
                        my_plan_listview.expandGroup(i);
                    }
                    initViewInfo();
                    break;
                case SHOW_FAIL:
                    closeScollMessageDialog();
                    lin_no_plan.setVisibility(View.VISIBLE);
                    rel_list.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    /**
     * The order matters: initDatas must run first, because it creates mPlanSql, fills items and
     * reads description, and initView, getWeekPlanList and initViewInfo all depend on these.
     */
    private void init() {
        initDatas();
        initView();
        itemLists = getWeekPlanList();
        myPlanAdapter = new PlanAdapter(this, itemLists);

        my_plan_listview.setAdapter(myPlanAdapter);
        myPlanAdapter.setDotColor(oval_img_res_id);
        my_plan_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
                // Returning true consumes the click, so groups never collapse.
                return true;
            }
        });
        initViewInfo();
        // When local rows exist, the plan id comes back from preferences (default 0). Otherwise
        // the plan is fetched from the server.
        if (itemLists != null && itemLists.size() > 0) {
            userSportPlanId = (Integer) PrefsHelper
                    .getPref(this, "UserAllSportPlanItem", "userSportPlanId", 0);
            myPlanAdapter.setGroups(itemLists);
            for (int i = 0; i < myPlanAdapter.getGroupCount(); i++) {
                my_plan_listview.expandGroup(i);
            }
        } else {
            initHttp();
        }
    }

    private void initView() {
        des_view = LayoutInflater.from(this).inflate(R.layout.my_plan_des, null, false);
        text_plan_describe = (TextView) des_view.findViewById(R.id.text_plan_describe);
        prpmptLL = (RelativeLayout) findViewById(R.id.recomment_detail_prpmpt);
        ((ImageView) findViewById(R.id.recomment_detail_prpmpt_know)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                prpmptLL.setVisibility(View.GONE);
            }
        });
        // The tip is forced visible only the first two times: a stored count of 0 becomes 1 and
        // shows it, 1 becomes 2 and shows it, and at 2 the tip keeps the visibility the layout
        // gives it.
        SharedPreferences sp = getSharedPreferences("recomment_prpmpt", MODE_PRIVATE);
        int showNum = sp.getInt("showNum", 0);
        if (showNum < 2) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("showNum", ++showNum).commit();
            prpmptLL.setVisibility(View.VISIBLE);
        }

        btn_header_right = (Button) findViewById(R.id.btn_header_right);
        rel_list = (RelativeLayout) findViewById(R.id.rel_list);
        btn_update_time = (Button) findViewById(R.id.btn_update_time);
        lin_no_plan = (RelativeLayout) findViewById(R.id.lin_no_plan);
        create_plan_btn = (Button) findViewById(R.id.create_plan_btn);
        my_plan_listview = (ExpandableListView) findViewById(R.id.my_plan_listview);
        create_plan_btn.setOnClickListener(this);
        btn_update_time.setOnClickListener(this);
        // The description header is added only when the "login" preferences hold a non-empty
        // description, and this happens before setAdapter is called in init.
        if (StringUtils.isNotEmpty(description)) {
            text_plan_describe.setText(description);
            my_plan_listview.addHeaderView(des_view);
        }

    }

    /**
     * Set when the time editor returns 101. onDestroy then notifies YunDongFragment.
     */
    private boolean isChange;

    @Override
    protected void onDestroy() {
        if (YunDongFragment.msHandler != null && isChange) {
            // Message 2 is sent only if the fragment's static handler exists and the plan was
            // changed on this screen.
            YunDongFragment.msHandler.sendEmptyMessage(2);
        }
        super.onDestroy();
    }

    public void viewInvalidate() {
        btnInvalidate();
    }

    /**
     * Which view is shown depends on the count of stored rows for the user, not on itemLists. The
     * header's right icon and click listener are registered only when rows exist.
     */
    private void initViewInfo() {
        if (mPlanSql.countPlansByUser(DLApplication.userId) > 0) {
            lin_no_plan.setVisibility(View.GONE);
            rel_list.setVisibility(View.VISIBLE);
            registerHeadComponent("我的计划", 0, "返回", 0, null, "", R.drawable.help_information, this);
        } else {
            lin_no_plan.setVisibility(View.VISIBLE);
            rel_list.setVisibility(View.GONE);
            registerHeadComponent("我的计划", 0, "返回", 0, null, "", 0, null);
        }
    }

    /**
     * Empties every list this screen holds and swaps in an empty layout.
     */
    @Override
    public void destroy() {
        if (planOrderList != null) {
            planOrderList.clear();
        }

        if (planList != null)
            planList.clear();
        if (allSportPlanItems != null)
            allSportPlanItems.clear();
        if (items != null)
            items.clear();
        if (itemLists != null)
            itemLists.clear();
        if (cycles != null)
            cycles.clear();

        setContentView(R.layout.viewnull);
    }

    /**
     * Groups only consecutive items that share a week string, so items must already be in order.
     * Week strings 1,1,2,1 give three groups, [1,1], [2] and [1]. Empty items give an empty list,
     * and items must not be null, which initDatas ensures.
     */
    public List<PlanItemList> getWeekPlanList() {
        List<PlanItemList> listPlanItem = new ArrayList<PlanItemList>();
        PlanItemList weekItem = null;
        SportPlanItem plantmp = null;
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                SportPlanItem itemtmp = items.get(i);
                // The first item opens the first group and becomes the comparison item. It then
                // falls through and is added by the equality branch.
                if (plantmp == null) {
                    weekItem = new PlanItemList();
                    listPlanItem.add(weekItem);
                    plantmp = items.get(i);
                }

                if (itemtmp.getWeek_str().equals(plantmp.getWeek_str())) {
                    weekItem.plans.add(items.get(i));
                } else {
                    weekItem = new PlanItemList();
                    listPlanItem.add(weekItem);
                    weekItem.plans.add(items.get(i));
                    plantmp = items.get(i);
                }

            }
        }

        return listPlanItem;
    }

    /**
     * Runs on a new thread. The stored plans and details are deleted before parsing, so on either
     * SHOW_FAIL path the store is already empty.
     */
    public void loadData(final String json) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                mPlanSql.deleteAllPlans();
                mPlanSql.deleteAllDetails();

                isFirstRequest = false;
                SportPlanInfoGetDtoRes userSportPlan = MapUtils.parseJson(json,
                        SportPlanInfoGetDtoRes.class);
                if (userSportPlan == null) {
                    handler.sendEmptyMessageDelayed(SHOW_FAIL, 100);
                    return;
                }

                // Cycles reach the session even when the plan detail turns out to be missing.
                cycles = userSportPlan.getCycleList();
                AppSession.getInstance().sportPlanCycles = cycles;

                if (userSportPlan.getPlanDetail() == null) {
                    handler.sendEmptyMessageDelayed(SHOW_FAIL, 100);
                    return;
                }
                allSportPlanItems = userSportPlan.getPlanDetail().getItemList();

                // Must be set before savePlanTime, which writes this field to preferences.
                userSportPlanId = userSportPlan.getPlanDetail().getUserSportPlanId();

                // After sorting, the last item is the one saved for the time editor, whether or
                // not it passes the filter below.
                Collections.sort(allSportPlanItems, new UserAllSportPlanItemComparator());
                if (allSportPlanItems.size() > 0) {
                    savePlanTime(allSportPlanItems.get(allSportPlanItems.size() - 1));
                }


                if (items == null) {
                    items = new ArrayList<SportPlanItem>();
                } else {
                    items.clear();
                }

                for (int i = 0; i < allSportPlanItems.size(); i++) {
                    UserAllSportPlanItem plan = allSportPlanItems.get(i);
                    SportPlanItem itemInfo = new SportPlanItem();
                    itemInfo.setUserId(DLApplication.userId);
                    itemInfo.setBegin_time(plan.getBeginTime());
                    itemInfo.setEnd_time(plan.getEndTime());
                    itemInfo.setWeek_days(plan.getCycleNum());
                    // The cycle order, as a string, is the key getWeekPlanList groups by.
                    itemInfo.setWeek_str("" + plan.getCycleOrder());
                    itemInfo.setSportName(plan.getItemCom());
                    itemInfo.setExeStatus(plan.getExeStatus());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    itemInfo.setExeDate(formatter.format(plan.getExeDate()));
                    itemInfo.setAllSportPlanItemDetails(plan.getItemDetailList());
                    itemInfo.setUserSportPlanId(userSportPlan.getPlanDetail().getUserSportPlanId());
                    itemInfo.setActType(plan.actType);
                    // An item is kept only if its first detail has a non-empty detail cycle list.
                    // Other items are dropped from the list and the store.
                    if (plan.getItemDetailList().size() > 0
                            && plan.getItemDetailList().get(0).getDetailCycleList() != null
                            && plan.getItemDetailList().get(0).getDetailCycleList().size() > 0) {
                        items.add(itemInfo);
                    }
                }
                // saveData reloads items from the store, so the groups built next reflect the
                // stored rows.
                saveData();
                itemLists = getWeekPlanList();
                handler.sendEmptyMessage(SHOW_STEPS);

            }
        }).start();
    }

    /**
     * Inserts items, then replaces the in-memory items with a fresh read from the store and starts
     * BackgroundService.
     */
    public void saveData() {
        mPlanSql.insertPlans(items);
        initDatas();
        Intent authPlanIntent = new Intent(this, BackgroundService.class);
        startService(authPlanIntent);

    }

    /**
     * Each call creates a new SportPlanStore and refills items from it. The description defaults
     * to an empty string.
     */
    public void initDatas() {
        if (items == null) {
            items = new ArrayList<SportPlanItem>();
        } else {
            items.clear();
        }

        mPlanSql = new SportPlanStore(DatabaseHelper.getInstance(getApplicationContext()));
        List<SportPlanItem> list = mPlanSql.queryPlansByUser(DLApplication.userId);
        items.addAll(list);
        SharedPreferences pre = this.getSharedPreferences("login",
                android.content.Context.MODE_PRIVATE);// 私有数据
        description = pre.getString("description", "");
    }

    /**
     * 获取计划详情
     */
    public void initHttp() {
        // Without DLApplication.userId or a network, nothing is requested and no loading dialog is
        // shown.
        if (!FormatUtils.isBlank(DLApplication.userId) && detectionNetWork()) {
            // The dialog is closed by the handler or by httpRequestError.
            showScollMessageDialog("");
            ApiRequests.getInstance().getPlanItemsAll(mHttpService);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_right:
                // The header's right button shows the tip again.
                prpmptLL.setVisibility(View.VISIBLE);
                break;
            case R.id.create_plan_btn:
                startActivity(CreatePlanTypeActivity.class);
                break;
            case R.id.btn_update_time:
                UserAllSportPlanItem nowItem;
                if (allSportPlanItems == null) {
                    // Before any fetch in this session, the item is rebuilt from preferences and
                    // carries only begin and end times. Otherwise it is the last sorted item, the
                    // same one savePlanTime stored.
                    nowItem = getPlanTime();
                } else {
                    nowItem = allSportPlanItems.get(allSportPlanItems.size() - 1);
                }
                // getPlanTime always returns an object, so the editor always opens on the
                // preferences path.
                if (nowItem != null) {
                    Intent inten = new Intent(MyPlanActivity.this,
                            ModifyMovementTimeActivity.class);
                    inten.putExtra("planID", "1");
                    // The plan id and item go through the session, not the intent. Request code
                    // 101 ties the editor to onActivityResult.
                    AppSession.getInstance().putSessionValue("sportPlanId", userSportPlanId);
                    AppSession.getInstance().putSessionValue("nowItem", nowItem);
                    startActivityForResult(inten, 101);
                }
                break;
        }
    }

    private void savePlanTime(UserAllSportPlanItem item) {
        PrefsHelper.putPref(this, "UserAllSportPlanItem", "beginTime", item.getBeginTime());
        PrefsHelper.putPref(this, "UserAllSportPlanItem", "endTime", item.getEndTime());
        PrefsHelper.putPref(this, "UserAllSportPlanItem", "userSportPlanId", userSportPlanId);
    }

    /**
     * Stored values are read back through String.valueOf, with empty strings as defaults.
     */
    private UserAllSportPlanItem getPlanTime() {
        UserAllSportPlanItem nowItem = new UserAllSportPlanItem();
        nowItem.setBeginTime(String.valueOf(PrefsHelper
                .getPref(this, "UserAllSportPlanItem", "beginTime", "")));
        nowItem.setEndTime(String.valueOf(PrefsHelper
                .getPref(this, "UserAllSportPlanItem", "endTime", "")));
        return nowItem;
    }

    /**
     * 开始和结束时间设置后回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on the result code, not the request code. A result of 101 clears the
        // list and fetches the plan again.
        if (resultCode == 101) {
            isChange = true;

            itemLists.clear();
            myPlanAdapter.notifyDataSetChanged();
            initHttp();
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Only the plan-items endpoint reply is parsed. Other replies are ignored.
        if ("/sport/plan/planItemsAllGet.do".equals(cbApi)) {
            loadData(result);
        }

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // A failed request only closes the dialog. The views keep their current state.
        closeScollMessageDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the adapter exists, and hands it the current groups again.
        myPlanAdapter.setGroups(itemLists);
    }


}
