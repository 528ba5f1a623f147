/*
 * Shows the details of one recommended sport plan fetched from the server and lets the user adopt
 * it as their own plan. Each onStart calls init, which shows a loading dialog, hides the list and
 * requests the plan detail. The detail reply is handled in httpResultToMapEvent: it waits until at
 * least 2.2 seconds have passed, converts and filters the server items into items, and sends code
 * 5 to HttpHandler, which fills the list and description. Adding goes through
 * Add2MyPlanOnClickListener, then DialogRightButtonOnCliclListener. The add result wipes the local
 * plan tables, and loadData then rebuilds and stores them using mPlanSql. mPlanSql is set just
 * before loadData runs.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.sport.RecommendPlanDetailDtoRes;
import com.dlsporting.server.app.dto.sport.SportPlanInfoGetDtoRes;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItem;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetail;
import com.dlsporting.server.common.model.UserSportPlanCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.SportPlanAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RecommendPlanDao;
import com.zenrelio.dl.database.RecommendPlanStore;
import com.zenrelio.dl.database.SportPlanStore;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.mode.PlanOrderItem;
import com.zenrelio.dl.mode.RecommendPlanDetailItem;
import com.zenrelio.dl.mode.RecommendPlanItem;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.service.BackgroundService;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.SportPlanItemComparator;
import com.zenrelio.dl.tools.UserAllSportPlanItemComparator;
import com.zenrelio.dl.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推荐计划详情
 */
public class RecommentDetailActivity extends NetWorkActivity implements View.OnClickListener {
    /**
     * Read from the "planId" intent extra in onCreate, and becomes null if that extra is absent.
     * It is used for the detail request, the already-added check and the stored "planId"
     * preference.
     */
    private String planId = "";
    private String title = "";
    /**
     * Rebuilt on each detail reply and again in loadData. It holds only items that pass the
     * cycle-list filter, and it feeds the adapter.
     */
    private List<SportPlanItem> items = new ArrayList<>();
    /**
     * Raw item list from the most recent detail reply, before filtering.
     */
    List<UserAllSportPlanItem> allSportPlanItems;

    private ListView detail_listview;
    private Button btn_add_my_plan;
    private SportPlanAdapter mAdapter;
    private TextView text_plan_describe;

    private List<List<RecommendPlanDetailItem>> mDetailList;
    private List<PlanOrderItem> mOrderList;

    /**
     * Assigned only in the infoAdd branch of httpResultToMapEvent. loadData and saveData
     * dereference it, so they must run after that assignment.
     */
    private SportPlanStore mPlanSql;
    private RelativeLayout promptLayout;
    /**
     * Set in init and compared in the detail branch to enforce the minimum 2.2 second display
     * delay.
     */
    private long startReadTime;
    /**
     * Plan comments from the latest detail reply. The handler shows them under code 5 when they
     * are non-empty.
     */
    private String planDescrible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because the header uses title. Any exception is
        // swallowed, leaving the field defaults in place.
        try {
            planId = getIntent().getStringExtra("planId");
            title = getIntent().getStringExtra("title");
        } catch (Exception e) {
        }
        setContentView(R.layout.recomment_detail);
        initView();
    }

    @Override
    protected void onStart() {
        // Runs on every start, so returning to this screen re-requests the plan detail and shows
        // the loading dialog again.
        init();
        super.onStart();
    }

    private void initView() {
        promptLayout = (RelativeLayout) findViewById(R.id.recomment_detail_prpmpt);
        ImageView imageView = (ImageView) findViewById(R.id.recomment_detail_prpmpt_know);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                promptLayout.setVisibility(View.GONE);
            }
        });
        // This activity is passed as the click listener, so header clicks arrive in onClick below.
        registerHeadComponent(title, 0, "返回", 0, RecommentDetailActivity.this,
                null, R.drawable.help_information, RecommentDetailActivity.this);
        detail_listview = (ListView) findViewById(R.id.detail_listview);

        btn_add_my_plan = (Button) findViewById(R.id.btn_add_my_plan);

        btn_add_my_plan.setOnClickListener(Add2MyPlanOnClickListener);
        text_plan_describe = (TextView) findViewById(R.id.text_plan_describe);
        // 判断是否添加过
        RecommendPlanItem detailItem = new RecommendPlanDao(DatabaseHelper.getInstance(getApplicationContext())).getByPlanId(planId);

        // The plan counts as already added if the local RecommendPlanDao row has type 1, or if the
        // "planId" saved under "login" matches. For example, a saved "12" with planId "12" shows
        // 已添加 and disables the button.
        if ((detailItem != null && detailItem.type == 1) || PrefsHelper.getPref(this, "login", "planId", "").equals(planId)) {
            btn_add_my_plan.setText("已添加");
            btn_add_my_plan.setEnabled(false);
            btn_add_my_plan
                    .setBackgroundResource(R.drawable.competition_button_unpress);
        }
    }

    // 前两次显示帮助提示
    private void showHelpView() {
        // The counter in "recomment_prpmpt"/"showNum" is incremented before the prompt is shown.
        // The first call stores 1 and the second stores 2, and from then on the prompt appears
        // only through the header help button.
        SharedPreferences settings = getSharedPreferences("recomment_prpmpt",
                0);
        int showNum = settings.getInt("showNum", 0);
        if (showNum < 2) {
            SharedPreferences.Editor editor = settings.edit();
            ++showNum;
            editor.putInt("showNum", showNum).commit();

            promptLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the add button in three cases. With no health data, a dialog offers to open
     * HealthFileActivity and nothing is added. With an existing local plan, an overwrite
     * confirmation runs DialogRightButtonOnCliclListener. With neither, that listener runs
     * directly.
     */
    private View.OnClickListener Add2MyPlanOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (HealthScaleModel.noHavaHelthDatas()) {
                PopupDialog popupDialog = new PopupDialog(
                        RecommentDetailActivity.this);
                popupDialog.setMessage("您还没有填写健康档案，请先填写健康档案！");
                popupDialog.setPositiveButton("现在去", new DialogOnClickListener() {
                    @Override
                    public void onClick(View view, int id) {
                        startActivity(HealthFileActivity.class);
                    }
                });
                popupDialog.setNegativeButton("取消", null);
                popupDialog.show();
            } else {
                if (havaMyPlan()) {
                    PopupDialog popupDialog = new PopupDialog(
                            RecommentDetailActivity.this);
                    popupDialog.setMessage(title + "将会覆盖原来的计划，是否继续覆盖？");
                    popupDialog.setPositiveButton("确定",
                            new DialogOnClickListener() {
                                @Override
                                public void onClick(View view, int id) {
                                    // The listener does not read its view argument, so passing the
                                    // dialog's view here is harmless.
                                    DialogRightButtonOnCliclListener
                                            .onClick(view);
                                }
                            });
                    popupDialog.setNegativeButton("取消", null);
                    popupDialog.show();
                } else {
                    DialogRightButtonOnCliclListener.onClick(v);
                }
            }
        }
    };

    /**
     * True when the local store holds at least one plan for DLApplication.userId.
     */
    private boolean havaMyPlan() {
        SportPlanStore planStore = new SportPlanStore(
                DatabaseHelper.getInstance(getApplicationContext()));
        List<SportPlanItem> list = planStore
                .queryPlansByUser(DLApplication.userId);
        return list.size() > 0;
    }

    public View.OnClickListener DialogLeftButtonOnCliclListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeBTNMessageDialog();
        }
    };

    public View.OnClickListener DialogRightButtonOnCliclListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The "type" extra defaults to 2. Any value other than 1 hands off to
            // ModifyMovementTimeActivity with the plan id and the shown description, then closes
            // this screen.
            if (getIntent().getIntExtra("type", 2) != 1) {
                Intent intent = new Intent(RecommentDetailActivity.this, ModifyMovementTimeActivity.class);
                intent.putExtra("planID", planId);
                if (text_plan_describe.getText().length() > 0) {
                    intent.putExtra("description", text_plan_describe.getText().toString());
                }
                startActivity(intent);
                finish();
            } else {
                // For type 1, the add request is built from this activity's own "start_time",
                // "end_time" and "item_statue_array" extras. The add result is handled in the
                // infoAdd.do branch of httpResultToMapEvent.
                showScollMessageDialog("");
                ApiRequests.getInstance().addSportPlanInfo(mHttpService, getIntent().getStringExtra("start_time"), getIntent().getStringExtra("end_time"), getIntent().getStringArrayExtra("item_statue_array"));
            }

        }

    };
    /**
     * Code 1 is a failed request and code 2 a failed update, and both only show a toast. Code 3
     * closes the loading dialog, re-shows the views hidden by init and reports an error. Code 5
     * renders a successful detail load.
     */
    public Handler HttpHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    showToast(getResources().getString(R.string.request_exception_text));
                    break;
                case 2:
                    showToast(getResources().getString(R.string.update_fail_text));
                    break;
                case 3:
                    closeScollMessageDialog();
                    detail_listview.setVisibility(View.VISIBLE);
                    btn_add_my_plan.setVisibility(View.VISIBLE);
                    showToast(getResources().getString(R.string.request_exception_text));
                    break;
                case 5:
                    closeScollMessageDialog();
                    if (planDescrible != null) {
                        // Converts literal backslash-n sequences from the server text into real
                        // line breaks. For example, the six characters W1\nRun become "W1", a
                        // newline and "Run".
                        String contentDescrible = planDescrible.replace("\\n", "\n");
                        Log.d("zgzg", "contentDescrible----------=" + contentDescrible);
                        if (StringUtils.isNotEmpty(contentDescrible)) {
                            text_plan_describe.setVisibility(View.VISIBLE);
                            text_plan_describe.setText(contentDescrible);
                        }
                    }
                    detail_listview.setVisibility(View.VISIBLE);
                    btn_add_my_plan.setVisibility(View.VISIBLE);
                    // The adapter is created on the first successful load. Later loads only hand
                    // it the new items list.
                    if (mAdapter == null) {
                        mAdapter = new SportPlanAdapter(RecommentDetailActivity.this, items);
                        detail_listview.setAdapter(mAdapter);
                    } else {
                        mAdapter.setItems(items);
                    }
                    mAdapter.setBackgroundRes(oval_img_res_id);
                    // Runs after the list is visible, so the prompt overlays loaded content.
                    showHelpView();
                    break;

                default:
                    break;
            }
        }
    };

    private void init() {
        startReadTime = System.currentTimeMillis();
        // The list and button stay hidden until the handler receives code 3 or code 5.
        showScollMessageDialog("正在为您定制健身计划，请稍等", true);
        detail_listview.setVisibility(View.GONE);
        btn_add_my_plan.setVisibility(View.GONE);
        ApiRequests.getInstance().getRecommendPlanDetail(mHttpService, planId);
    }

    /**
     * Both lists are reset in place when they already exist, otherwise they are created.
     */
    private void initDatas() {
        if (mDetailList == null)
            mDetailList = new ArrayList<>();
        else
            mDetailList.clear();
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        } else {
            mOrderList.clear();
        }
        RecommendPlanStore detailStore = new RecommendPlanStore(DatabaseHelper.getInstance(getApplicationContext()));
        for (PlanOrderItem orderItem : mOrderList) {
            List<RecommendPlanDetailItem> detaillist = new ArrayList<RecommendPlanDetailItem>();
            List<RecommendPlanDetailItem> list = detailStore.queryRecommendDetails(planId,
                    orderItem.content);
            detaillist.addAll(list);
            mDetailList.add(detaillist);
        }
    }

    private void sendMsg(int action, int flag) {
        // Drops any queued message with the same code so that only the latest one is delivered.
        // HttpHandler does not read arg1.
        HttpHandler.removeMessages(action);
        Message msg = new Message();
        msg.what = action;
        msg.arg1 = flag;
        HttpHandler.sendMessage(msg);
    }

    @Override
    public void finish() {
        // Every exit from this screen, including the header back button, reports result code 101
        // to the caller.
        setResult(101);
        super.finish();
    }


    @Override
    @SuppressLint("ParserError")
    protected void getHttpResultToMap(String result, String cbApi) {
    }


    @Override
    public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
        // Any failed request, whatever its path, becomes code 1.
        if (!success) {
            sendMsg(1, 0);
            return;
        }
        if (requestPath.equals("/sport/plan/infoAdd.do")) {
            showToast("添加计划完成");
            // The user's plans and details are deleted here, and loadData then clears all plans
            // and details before inserting the new ones.
            mPlanSql = new SportPlanStore(DatabaseHelper.getInstance(getBaseContext()));
            mPlanSql.deletePlansByUserId(DLApplication.userId);
            mPlanSql.deleteDetailsForUser();

            loadData(result);
            // 取得传入的说明
            String description = getIntent().getStringExtra("description");
            if (StringUtils.isNotEmpty(description)) {
                // The description passed in through the intent is kept in the "login" preferences
                // only when it is non-empty.
                getSharedPreferences("login", MODE_PRIVATE).edit().putString("description", description).apply();
            }
            // Saving planId makes initView show this plan as already added the next time it opens.
            PrefsHelper.putPref(this, "login", "planId", planId);
            RecommendPlanDao recommendPlanDao = new RecommendPlanDao(DatabaseHelper.getInstance(
                    getApplicationContext()));
            recommendPlanDao.clearSelection();
            closeScollMessageDialog();
            // With sport=1 the activity finishes and returns result 101. Otherwise MainActivity is
            // brought forward with myplan=5. CLEAR_TOP removes activities stacked above an
            // existing MainActivity, and SINGLE_TOP reuses that instance.
            if (getIntent().getIntExtra("sport", 0) == 1) {
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("myplan", 5);
                startActivity(intent);
            }
        } else if ("/sport/plan/getRecommendPlanDetail.do".equals(requestPath)) {
            // 从开始加载起至少等待2.2秒再显示结果
            long duration = (System.currentTimeMillis()-startReadTime);
            // Polls every 200 ms and blocks the calling thread. A reply at 800 ms sleeps seven
            // times, reaching about 2200 ms. An interrupt ends the wait early.
            while (duration < 2200) {
                try {
                    Thread.sleep(200);
                    duration = (System.currentTimeMillis()-startReadTime);
                } catch (InterruptedException e) {
                    break;
                }
            }

            // This parse only checks that the reply is usable, and failure becomes code 3. The
            // data itself is read by parsing the same JSON as SportPlanInfoGetDtoRes.
            RecommendPlanDetailDtoRes detailDto = MapUtils.parseJson(result, RecommendPlanDetailDtoRes.class);
            if (detailDto == null) {
                sendMsg(3, 0);
                return;
            }
            detailDto.getDetailList();
            SportPlanInfoGetDtoRes baseDto = MapUtils.parseJson(result, SportPlanInfoGetDtoRes.class);
            allSportPlanItems = baseDto.getPlanDetail().getItemList();
            planDescrible = baseDto.getPlanDetail().getSysSportPlanComments();
            Log.d("zgzg", "planDescrible----------=" + planDescrible);
            items = new ArrayList<SportPlanItem>();
            RecommendPlanStore detailStore = new RecommendPlanStore(DatabaseHelper.getInstance(getApplicationContext()));
            detailStore.deleteAllRecommendDetails();
            for (int i = 0; i < allSportPlanItems.size(); i++) {
                UserAllSportPlanItem itemInfo = allSportPlanItems.get(i);
                SportPlanItem tempItem = new SportPlanItem();
                tempItem.setUserId(DLApplication.userId);
                tempItem.setBegin_time(itemInfo.getBeginTime());
                tempItem.setEnd_time(itemInfo.getEndTime());
                tempItem.setWeek_days(itemInfo.getCycleNum());
                // The cycle order is stored as its decimal string. The sort number is narrowed to
                // a short.
                tempItem.setWeek_str("" + itemInfo.getCycleOrder());
                tempItem.setExeStatus(itemInfo.getExeStatus());
                tempItem.setAllSportPlanItemDetails(itemInfo.getItemDetailList());
                tempItem.setSportName(itemInfo.getItemCom());
                tempItem.setSortNum(itemInfo.getPlanSortNum().shortValue());

                // Keeps an item only if its first detail has a non-null, non-empty cycle list. An
                // item whose detail list is empty is dropped.
                if (itemInfo.getItemDetailList().size() > 0 && itemInfo.getItemDetailList().get(0).getDetailCycleList() != null
                        && itemInfo.getItemDetailList().get(0).getDetailCycleList().size() > 0)
                    items.add(tempItem);
            }
            // Sorted before the handler renders it, so the adapter receives the final order.
            Collections.sort(items, new SportPlanItemComparator());
            sendMsg(5, 0);
        }

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // A transport error closes the dialog and restores the hidden views through code 3.
        sendMsg(3,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
            case R.id.btn_header_right:
                // Shows the help prompt regardless of the showNum counter.
                promptLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Written in loadData before savePlanTime reads it.
     */
    private int userSportPlanId;

    /**
     * The argument is the add reply body, parsed as SportPlanInfoGetDtoRes. A null parse or a null
     * plan detail returns early, leaving the plan tables empty. The item list must be non-empty,
     * since its last element is read after sorting.
     */
    public void loadData(String url) {
        mPlanSql.deleteAllPlans();
        mPlanSql.deleteAllDetails();
        SportPlanInfoGetDtoRes baseDto = MapUtils.parseJson(url, SportPlanInfoGetDtoRes.class);
        if (baseDto == null) {
            return;
        }
        List<UserSportPlanCycle> cycleList = baseDto.getCycleList();
        // The cycle list is published to AppSession before the plan-detail check, so it is stored
        // even when no plan detail follows.
        AppSession.getInstance().sportPlanCycles = cycleList;
        if (baseDto.getPlanDetail() == null)
            return;
        List<UserAllSportPlanItem> plans = baseDto.getPlanDetail().getItemList();
        userSportPlanId = baseDto.getPlanDetail().getUserSportPlanId();
        Collections.sort(plans, new UserAllSportPlanItemComparator());
        savePlanTime(plans.get(plans.size() - 1));

        if (items == null)
            items = new ArrayList<SportPlanItem>();
        else
            items.clear();
        for (int i = 0; i < plans.size(); i++) {
            UserAllSportPlanItem itemInfo = plans.get(i);
            SportPlanItem tempItem = new SportPlanItem();
            tempItem.setUserId(DLApplication.userId);
            tempItem.setBegin_time(itemInfo.getBeginTime());
            tempItem.setEnd_time(itemInfo.getEndTime());
            tempItem.setWeek_days(itemInfo.getCycleNum());
            tempItem.setWeek_str("" + itemInfo.getCycleOrder());
            tempItem.setSportName(itemInfo.getItemCom());
            tempItem.setExeStatus(itemInfo.getExeStatus());
            // Unlike the detail branch, this branch formats the execution date as yyyy-MM-dd and
            // sets actType and userSportPlanId, and it does not set the sort number.
            tempItem.setExeDate(new SimpleDateFormat("yyyy-MM-dd").format(itemInfo.getExeDate()));
            tempItem.setAllSportPlanItemDetails(itemInfo.getItemDetailList());
            tempItem.setUserSportPlanId(baseDto.getPlanDetail().getUserSportPlanId());

            tempItem.setActType(itemInfo.actType);

            // Uses the same first-detail cycle-list filter as the detail branch, so only those
            // items are saved.
            if (itemInfo.getItemDetailList().size() > 0 && itemInfo.getItemDetailList().get(0).getDetailCycleList() != null
                    && itemInfo.getItemDetailList().get(0).getDetailCycleList().size() > 0)
                items.add(tempItem);
        }

        saveData();
    }

    /**
     * 保存计划并启动后台服务
     */
    public void saveData() {
        // Inserts the filtered items with mPlanSql, which must already be assigned, before
        // starting BackgroundService.
        mPlanSql.insertPlans(items);
        Intent intent = new Intent(this, BackgroundService.class);
        startService(intent);
    }

    private void savePlanTime(UserAllSportPlanItem plan) {
        // Saves the begin and end time of the last sorted item together with userSportPlanId under
        // the "UserAllSportPlanItem" preferences.
        PrefsHelper.putPref(this, "UserAllSportPlanItem", "beginTime", plan.getBeginTime());
        PrefsHelper.putPref(this, "UserAllSportPlanItem", "endTime", plan.getEndTime());
        PrefsHelper.putPref(this, "UserAllSportPlanItem", "userSportPlanId", userSportPlanId);
    }

}
