/*
 * Shows the user's weight-loss plan screen: cached plan data is rendered first, then replaced by
 * fresh data from the server. onCreateView loads the cached info and plan beans from
 * LosingWeightDao into the LosingWeightManager singleton, then posts message 1 (render) and
 * message 2 (request info) to the handler. getHttpResultToMap matches each callback path against
 * the URL stored when the request was sent. An info reply is saved, reloaded and, for a user who
 * is not the coach, followed by message 3, which requests the plan; a plan reply is saved and
 * redrawn. The host activity must be LosingWeightMainActivity, because mContext is cast to it
 * throughout.
 */
package com.zenrelio.dl.losingweight.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.community.utils.BroadcastUtils;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.ListViewForScrollView;
import com.zenrelio.dl.custom.ProgressBarCircle;
import com.zenrelio.dl.custom.UISwitchButton;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.model.ResponseUserPlanList;
import com.zenrelio.dl.losingweight.activity.LosingWeightCurveActivity;
import com.zenrelio.dl.losingweight.activity.LosingWeightDayEvaluationActivity;
import com.zenrelio.dl.losingweight.activity.LosingWeightFirstEvaluationActivity;
import com.zenrelio.dl.losingweight.activity.LosingWeightMainActivity;
import com.zenrelio.dl.losingweight.activity.LosingWeightPunchCardListActivity;
import com.zenrelio.dl.losingweight.activity.LosingWeightRecordActivity;
import com.zenrelio.dl.losingweight.activity.LosingWeightSportPlanActivity;
import com.zenrelio.dl.losingweight.adpater.SportPlanAdapter;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 创建描述：减肥首页-我的计划
 */
public class LosingWeightMyFragment extends TabFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SportPlanAdapter.OnPlanClickListener {

    /**
     * Assigned in onCreate to this instance's handler, so code outside the fragment can post
     * messages 1 to 3 to it. It holds whichever fragment instance was created last, until that
     * instance is destroyed.
     */
    public static Handler planHandler;
    private LinearLayout winMain;
    private RelativeLayout no_Network;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private View mViews;
    public static String head_img_path = AppConstants.AppSettings.IMAGE_DIR + "logon.png";
    private ProgressBarCircle progressseekcircle;
    private File headFile;
    private LosingWeightManager losingWeightModel;
    private LosingWeightDao losingWeightMySql;

    private ImageLoader2 imageLoader;
    private UserItem userItem;

    private TextView text_total_weight, text_insist_total_days;
    private TextView text_target_weight, text_today_weight, text_msg,
            text_no_plan;
    private TextView text_aim_calorie, text_done_calorie;
    private LinearLayout ll_today_plan;
    private SportPlanAdapter losingWeightPlanAdapter;
    private ListViewForScrollView list_sport_plan;
    /**
     * Holds the path returned by losingWeightModel.loadInfo, so getHttpResultToMap can tell which
     * reply belongs to the info request.
     */
    private String lossweightInfoUrl = "";
    /**
     * Holds the path returned by losingWeightModel.loadPlan, checked in getHttpResultToMap just
     * like lossweightInfoUrl.
     */
    private String lossweightPlanInfoUrl = "";
    private TextView tv_plan_name;
    private UISwitchButton switch_period;
    /**
     * The same list instance is handed to SportPlanAdapter, and updatedPlanUI clears and refills
     * it in place. Assigning a new list to this field would cut the adapter off from later
     * updates.
     */
    private List<LosingWeightBean.LosingWeightPlanDetailsBean> planList = new ArrayList<LosingWeightBean.LosingWeightPlanDetailsBean>();
    private boolean winChanged = false;
    private LinearLayout linear_losing_weight_curve,
            linear_losing_weight_record, linear_today_cookbook,
            linear_today_sport;
    private TextView text_original_weight;
    private TextView text_goto_weight, text_phase;
    private Context mContext;
    private RelativeLayout relative_common_badness;
    private RelativeLayout rl_phasebar;

    /**
     * Runs before onCreateView, so planHandler already points at this instance's handler when the
     * first messages are posted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headFile = new File(head_img_path);
        planHandler = handler;
    }

    /**
     * mContext is set here and read by every later method. Its casts to LosingWeightMainActivity
     * and BaseActivity fail unless the fragment is hosted by such an activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        losingWeightModel = LosingWeightManager.getInstance();
        losingWeightMySql = new LosingWeightDao();
        // Today's calories are read once here. Only updateCalorie reads them again, after a child
        // activity returns.
        toDayCalories = losingWeightMySql.getTodayCalories(mContext);
        imageLoader = new ImageLoader2(mContext, true, 75.0F, 75.0F, 3);
        userItem = DLApplication.getInstance().currentUser;
        mViews = inflater.inflate(R.layout.losing_weight_me_activity, null);
        pullToRefreshScrollView = (PullToRefreshScrollView) mViews
                .findViewById(R.id.pScrollView);
        this.progressseekcircle = (ProgressBarCircle) mViews
                .findViewById(R.id.progressseekcircle);
        winMain = (LinearLayout) mViews.findViewById(R.id.winmain);
        no_Network = (RelativeLayout) mViews.findViewById(R.id.no_network);

        linear_losing_weight_curve = (LinearLayout) mViews
                .findViewById(R.id.linear_losing_weight_curve);
        linear_losing_weight_record = (LinearLayout) mViews
                .findViewById(R.id.linear_losing_weight_record);
        linear_today_cookbook = (LinearLayout) mViews
                .findViewById(R.id.linear_today_cookbook);
        linear_today_sport = (LinearLayout) mViews
                .findViewById(R.id.linear_today_sport);
        relative_common_badness = (RelativeLayout) mViews.findViewById(R.id.relative_common_badness);
        text_total_weight = (TextView) mViews.findViewById(R.id.text_total_weight);
        text_insist_total_days = (TextView) mViews.findViewById(R.id.text_insist_total_days);
        text_msg = (TextView) mViews.findViewById(R.id.text_msg);
        text_goto_weight = (TextView) mViews
                .findViewById(R.id.text_goto_weight);
        text_today_weight = (TextView) mViews
                .findViewById(R.id.text_today_weight);
        text_target_weight = (TextView) mViews
                .findViewById(R.id.text_target_weight);
        tv_plan_name = (TextView) mViews.findViewById(R.id.tv_plan_name);

        switch_period = (UISwitchButton) mViews.findViewById(R.id.switch_period);
        list_sport_plan = (ListViewForScrollView) mViews
                .findViewById(R.id.list_sport_plan);
        losingWeightPlanAdapter = new SportPlanAdapter(mContext, planList, this);
        list_sport_plan.setAdapter(losingWeightPlanAdapter);
        tv_plan_name.setVisibility(View.INVISIBLE);
        ll_today_plan = (LinearLayout) mViews.findViewById(R.id.today_plan);
        text_no_plan = (TextView) mViews.findViewById(R.id.text_no_plan);
        text_aim_calorie = (TextView) mViews
                .findViewById(R.id.text_aim_calorie);
        text_done_calorie = (TextView) mViews
                .findViewById(R.id.text_done_calorie);

        text_goto_weight.setOnClickListener(this);
        linear_losing_weight_curve.setOnClickListener(this);
        linear_losing_weight_record.setOnClickListener(this);
        mViews.findViewById(R.id.linear_losing_weight_daka).setOnClickListener(this);
        linear_today_sport.setOnClickListener(this);
        relative_common_badness.setOnClickListener(this);
        linear_today_cookbook.setOnClickListener(this);

        initPullToRefresh();
        // The cached beans are put into the shared manager before any request goes out, so message
        // 1 can draw the last known state even when offline.
        losingWeightModel.infoBean = losingWeightMySql.loadInfo();
        losingWeightModel.planBean = losingWeightMySql.loadPlan();
        SharedPreferences prefs = mContext.getSharedPreferences("LosingWeight",
                Context.MODE_PRIVATE);
        losingWeightModel.slqEnabled = prefs.getBoolean("slq", false);
        losingWeightModel.remark = prefs.getString("refreshDate", "");
        nowDate = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        // The no-network overlay is hidden only if refreshDate equals today's yyyy-MM-dd string.
        // Otherwise it stays visible until a successful info reply records today's date.
        if (losingWeightModel.remark != null
                && losingWeightModel.remark.equals(nowDate)) {
            no_Network.setVisibility(View.GONE);
        }
        // A cached record without jfVip means no info has been stored yet. The host switches to
        // page 2 and a waiting dialog is shown, which closes when the info reply or a request
        // error arrives. A jfVip value of 0 also switches to page 2, but without the dialog.
        if (losingWeightModel.infoBean.jfVip == null) {
            ((LosingWeightMainActivity) mContext).setPage(2);
            showScollMessageDialog(mContext, "");
        } else {
            if (losingWeightModel.infoBean.jfVip.jfVip == 0) {
                ((LosingWeightMainActivity) mContext).setPage(2);
            }

        }
        // Both messages run on the main looper after onCreateView returns: 1 draws the cached
        // state and 2 starts the info request.
        sendMsg(1);

        sendMsg(2);

        // The coach check is repeated in getHttpResultToMap, where the fresh info either confirms
        // or resets it.
        if (losingWeightModel.infoBean != null
                && losingWeightModel.infoBean.coachInfo != null
                && losingWeightModel.infoBean.coachInfo.userId
                .equals(DLApplication.userId)) {
            ((LosingWeightMainActivity) mContext).setMyOrCocah(true);

        }
        // The listener is attached before setChecked. If the stored state differs from the
        // switch's current state, onCheckedChanged runs at once and writes the same value back to
        // the server.
        switch_period.setOnCheckedChangeListener(this);
        switch_period.setChecked(LosingWeightManager.getInstance().slqEnabled);
        return mViews;
    }

    /**
     * Keeps three copies of the switch state in step: the "slq" preference, the manager's
     * slqEnabled field and the server value sent as "1" or "0". The plan list is redrawn before
     * the request, so the UI does not wait for the network.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean state) {
        SharedPreferences prefs = mContext.getSharedPreferences("LosingWeight",
                Context.MODE_PRIVATE);
        prefs.edit().putBoolean("slq", state).commit();
        LosingWeightManager.getInstance().slqEnabled = state;
        updatedPlanUI();
        LosingWeightManager.getInstance().loadSlq(mHttpService,
                DLApplication.userId, LosingWeightManager.getInstance().slqEnabled ? "1" : "0");
    }

    private void sendMsg(int what) {
        sendMsgDelayed(what, 0);
    }

    /**
     * Any pending message of the same kind is removed first, so repeated calls collapse into one.
     * For example, two pulls to refresh before message 2 runs produce a single info request.
     */
    private void sendMsgDelayed(int what, int delay) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Created while the fragment is constructed, so its messages are handled on the main thread.
     * Message 2 and message 3 do nothing while mHttpService is null, and nothing posts them again
     * later.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updatedUI();
                updatedPlanUI();
            } else if (msg.what == 2) {

                if (mHttpService != null) {
                    lossweightInfoUrl = losingWeightModel.loadInfo(
                            mHttpService, DLApplication.userId);
                }
            } else if (msg.what == 3) {
                // Group data is synced with the host before the plan request. updatedUI then
                // redraws from the info bean that is already saved, without waiting for the plan
                // reply.
                if (mHttpService != null) {
                    // 通知同步群组信息
                    ((LosingWeightMainActivity) mContext)
                            .refreshGroup(losingWeightModel.infoBean);
                    lossweightPlanInfoUrl = losingWeightModel
                            .loadPlan(mHttpService, DLApplication.userId);
                    updatedUI();
                }
            }
        }
    };

    /**
     * Set once in onCreateView. This is the day written to refreshDate, even if the reply comes in
     * after midnight.
     */
    private String nowDate = "";

    /**
     * Only the top (pull-down) labels are set. A pull posts message 2 alone, and the spinner stops
     * in getHttpResultToMap or httpRequestError.
     */
    private void initPullToRefresh() {
        ILoadingLayout startLabels = pullToRefreshScrollView
                .getLoadingLayoutProxy(true, false);
        startLabels
                .setPullLabel(getResources().getString(R.string.pull_down));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getResources().getString(
                R.string.pull_refresh));// 刷新时

        startLabels.setReleaseLabel(getResources().getString(
                R.string.pull_downrefresh));// 下来达到一定距离时，显示的提示
        startLabels.setLoadingDrawable(null);
        pullToRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // 下拉刷新
                        sendMsg(2);
                    }
                });

    }

    /**
     * Routes replies by callback path. The info and plan paths are compared with the URLs stored
     * when they were requested, and the indoor-plan path is a fixed string.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Every reply ends the pull-to-refresh spinner, whatever its path or outcome.
        pullToRefreshScrollView.onRefreshComplete();
        if (cbApi.equals(lossweightInfoUrl)) {
            LosingWeightBean.LosingWeightInfoBean weightInfo = MapUtils
                    .parseJson(result,
                            LosingWeightBean.LosingWeightInfoBean.class);
            if (weightInfo == null) {
                ((BaseActivity) mContext).showToast(getString(R.string.error_server_no_result));
            } else {
                // When the server refuses, the reply is replaced by empty beans, and those are
                // still saved. This overwrites the cached record, and the next cold start finds a
                // non-null jfVip.
                if (!weightInfo.reqResult.equals("0")) {
                    String refuseDesc = weightInfo.refuseDesc;
                    weightInfo = new LosingWeightBean.LosingWeightInfoBean();
                    weightInfo.jfVip = new LosingWeightBean.LosingWeightJfVipBean();
                    weightInfo.jfInfo = new LosingWeightBean.LosingWeightJfInfoBean();
                    weightInfo.phase = new LosingWeightBean.LosingWeightPhaseBean();
                    if (!StringUtils.isBlank(refuseDesc)) {
                        ((BaseActivity) mContext).showToast(refuseDesc);
                    } else {
                        ((BaseActivity) mContext).showToast(getString(R.string.error_other));
                    }
                }
                losingWeightMySql.saveInfo(weightInfo);
                // The bean is read back from the database instead of keeping weightInfo. This way
                // the manager holds exactly what loadInfo will return on the next start.
                losingWeightModel.infoBean = losingWeightMySql.loadInfo();
                // refreshDate is written only while the overlay is still visible, which in
                // practice means the first successful refresh of the day.
                if (no_Network.getVisibility() == View.VISIBLE) {
                    SharedPreferences prefs = mContext.getSharedPreferences(
                            "LosingWeight", Context.MODE_PRIVATE);
                    prefs.edit().putString("refreshDate", nowDate).commit();
                    no_Network.setVisibility(View.GONE);
                }
                addGroupItem();
                // Coaches stop here. Only a non-coach user goes on to request the plan through
                // message 3.
                if (losingWeightModel.infoBean != null
                        && losingWeightModel.infoBean.coachInfo != null
                        && losingWeightModel.infoBean.coachInfo.userId
                        .equals(DLApplication.userId)) {// 如果是教练
                    ((LosingWeightMainActivity) mContext).setMyOrCocah(true);

                } else {// 不是教练
                    ((LosingWeightMainActivity) mContext).setMyOrCocah(false);
                    sendMsg(3);
                }
            }
            // Closes the waiting dialog from onCreateView whether or not parsing succeeded.
            closeScollMessageDialog();
        } else if (cbApi.equals(lossweightPlanInfoUrl)) {
            LosingWeightBean.LosingWeightPlanBean planBean = MapUtils.parseJson(
                    result, LosingWeightBean.LosingWeightPlanBean.class);
            if (planBean == null) {
                ((BaseActivity) mContext).showToast(mContext
                        .getString(R.string.error_server_no_result));
            } else if (planBean.reqResult.equals("0")) {
                losingWeightMySql.savePlan(planBean);
                losingWeightModel.planBean = losingWeightMySql.loadPlan();
                // The plan name is copied from the reply onto the reloaded bean, so the name shown
                // is the server's.
                losingWeightModel.planBean.planName = planBean.planName;
                updatedPlanUI();
            } else {
                // A refusal without refuseDesc is silent: nothing is shown and the cached plan
                // stays.
                if (!StringUtils.isBlank(planBean.refuseDesc))
                    ((BaseActivity) mContext).showToast(planBean.refuseDesc);
            }
        } else if (cbApi.equals("/sport/indoor/getIndoorPlanList.do")) {
            // An empty or unparsable list returns early, so the local table is left unchanged.
            // Otherwise the plans are stored with the value 1 and a data-update broadcast is sent.
            ResponseUserPlanList planList = MapUtils.parseJson(result, ResponseUserPlanList.class);
            List<UserIndoorPlan> userIndoorPlanList = planList == null ? null : planList.getSysIndoorPlanList();
            if (userIndoorPlanList == null || userIndoorPlanList.size() == 0) {
                return;
            }
            UserIndoorPlanSql sql = new UserIndoorPlanSql(DatabaseHelper.getInstance(mContext));
            sql.addAll(userIndoorPlanList, 1);
            BroadcastUtils.sendUpdateDataBroadcast(mContext);

        }
    }

    /**
     * Copies the info bean's group into the local group table with status 6, owned by the current
     * user. groupId goes through Integer.valueOf, so a non-numeric id throws NumberFormatException
     * here.
     */
    private void addGroupItem() {
        if (losingWeightModel.infoBean != null && losingWeightModel.infoBean.groupInfo != null) {
            GroupItem group = new GroupItem();

            group.setGroupId(Integer
                    .valueOf(losingWeightModel.infoBean.groupInfo.groupId));
            group.setGroupName(losingWeightModel.infoBean.groupInfo.groupName);
            group.setPicUrl(losingWeightModel.infoBean.groupInfo.picUrl);
            group.setThirdId(losingWeightModel.infoBean.groupInfo.thirdId);
            group.setCurPerson(losingWeightModel.infoBean.groupInfo.curPerson);
            group.setGroupComments(losingWeightModel.infoBean.groupInfo.comments);
            group.setGroupStatus(6);
            group.setUserId(DLApplication.userId);
            new GroupDao().insertGroup(group, DatabaseHelper.getDatabase());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The static field is cleared only if it still holds this instance's handler. A newer
        // fragment that has already replaced it keeps its own.
        if (planHandler == handler) {
            planHandler = null;
        }
        super.onDestroy();
    }

    /**
     * On failure the spinner and dialog are closed but no message is shown, and the overlay and
     * cached data stay as they were.
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
        pullToRefreshScrollView.onRefreshComplete();
        closeScollMessageDialog();
    }

    private float toDayCalories;

    /**
     * Rebuilds the manager's todayPlans, then draws from its first entry only. A scheduleType of 2
     * shows the no-plan text and leaves the list untouched. Any other type replaces the list and
     * scrolls back to the top. With no entries the list is hidden, while text_no_plan keeps its
     * previous visibility.
     */
    private void updatedPlanUI() {
        losingWeightModel.refreshPlans();
        // A blank plan name leaves the previous label text in place.
        if (!StringUtils.isBlank(losingWeightModel.planBean.planName)) {
            tv_plan_name.setText("(" + losingWeightModel.planBean.planName
                    + ")");
        }
        if (losingWeightModel.todayPlans.size() > 0) {
            if (losingWeightModel.todayPlans.get(0).scheduleType == 2) {
                text_no_plan.setVisibility(View.VISIBLE);
            } else {
                text_no_plan.setVisibility(View.GONE);
                list_sport_plan.setVisibility(View.VISIBLE);
                planList.clear();
                planList.addAll(losingWeightModel.todayPlans.get(0).details);
                losingWeightPlanAdapter.notifyDataSetChanged();
                pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
            }
        } else {
            list_sport_plan.setVisibility(View.GONE);
        }
        text_aim_calorie.setText(String.format(mContext.getResources()
                        .getString(R.string.losingweight_plan_allcalorie),
                String.valueOf(Math.round(0.0F))));
        // Done calories are rounded to a whole number, for example 152.6 becomes "153".
        text_done_calorie.setText(String.format(mContext.getResources()
                        .getString(R.string.losingweight_plan_docalorie),
                String.valueOf(Math.round(toDayCalories))));
    }

    /**
     * Returns without touching any view unless infoBean, jfVip and jfInfo are all present. The
     * slq_rl row is shown only when sex is not 1 and reduceNowDays is above 0.
     */
    private void updatedUI() {
        if (LosingWeightManager.getInstance().infoBean == null
                || LosingWeightManager.getInstance().infoBean.jfVip == null
                || LosingWeightManager.getInstance().infoBean.jfInfo == null) {
            return;
        }

        if (losingWeightModel.infoBean.jfInfo.sex != 1
                && losingWeightModel.infoBean.jfInfo.reduceNowDays > 0) {
            mViews.findViewById(R.id.slq_rl).setVisibility(View.VISIBLE);
        } else {
            mViews.findViewById(R.id.slq_rl).setVisibility(View.GONE);
        }

        // Today's weight is shown only if the latestScaleDate preference equals the current date;
        // otherwise it shows "--". For example, a weighing made yesterday shows "--" today.
        if (DateUtils2.getCurrentDate().equals(PrefsHelper.getPref(mContext, "LosingWeight", "latestScaleDate", ""))) {
            text_today_weight.setText(""
                    + losingWeightModel.roundTo(losingWeightModel.infoBean.jfInfo.nowWeight, 1));
        } else {
            text_today_weight.setText("--");
        }

        text_target_weight.setText(""
                + losingWeightModel.roundTo(losingWeightModel.infoBean.jfInfo.aimWeight,
                1));

        fillWeightChangeValue();


    }

    /**
     * Does nothing unless both the current and start weights are positive, so stale text and
     * colours stay as they were. The loss is startWeight minus nowWeight. For example, a start of
     * 80.0, now 76.5 and aim 70.0 gives 3.5 in green and a progress of round(100 × 3.5 / 10.0) =
     * 35.
     */
    private void fillWeightChangeValue() {
        if (losingWeightModel.infoBean.jfInfo.nowWeight > 0f
                && losingWeightModel.infoBean.jfInfo.startWeight > 0f) {
            if (losingWeightModel.infoBean.jfInfo.reduceNowDays > 0) {
                // 阶段天数大于0时显示体重变化值
                float changeWeight = losingWeightModel.infoBean.jfInfo.startWeight
                        - losingWeightModel.infoBean.jfInfo.nowWeight;
                text_total_weight.setText(""
                        + losingWeightModel.roundTo(Math.abs(changeWeight), 1));
                // 阶段天数显示
                text_insist_total_days.setText(String.format("在轻盈减肥第%1$s天,马上去",
                        Math.abs(losingWeightModel.infoBean.jfInfo.reduceNowDays),
                        1));
                // A gain is shown as a positive number in red. For example, 80.0 to 81.2 shows
                // "1.2" and resets the ring to 0.
                if (changeWeight < 0) {
                    text_msg.setText("已经增重 kg");
                    text_msg.setTextColor(getResources().getColor(
                            R.color.red_text_caution));
                    text_total_weight.setTextColor(getResources().getColor(
                            R.color.red_text_caution));
                    progressseekcircle.setProgress(0);// 重置进度圆环
                } else {
                    text_msg.setText("累计减重 kg");
                    text_msg.setTextColor(getResources().getColor(
                            R.color.green_chart));
                    text_total_weight.setTextColor(getResources().getColor(
                            R.color.green_chart));
                    // 更新进度圆环
                    Float fBegin = losingWeightModel.roundTo(
                            losingWeightModel.infoBean.jfInfo.startWeight, 1);// 初始体重
                    Float fTarget = losingWeightModel.roundTo(
                            losingWeightModel.infoBean.jfInfo.aimWeight, 1);// 目标体重
                    Float reduceGram = losingWeightModel.roundTo(
                            Math.abs(changeWeight), 1);// 当前已减体重
                    // When the aim is not below the start weight, no progress is computed, which
                    // avoids dividing by zero or by a negative range.
                    if (fBegin - fTarget > 0) {
                        int pro = Math.round(100
                                * (reduceGram / (fBegin - fTarget)));
                        progressseekcircle.setProgress(pro);
                    } else {
                        progressseekcircle.setProgress(0);// 重置进度圆环
                    }
                }
            } else {
                // Before the stage starts (reduceNowDays is 0 or less), text, colour and ring
                // progress are not reset.
                text_insist_total_days.setText("减肥之路还未开始");
                text_total_weight.setText("0.0");
            }
        }
    }

    /**
     * Opens the screen for the tapped area. The request codes 100 to 103 used here are matched in
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.text_goto_weight:

                // 测量体重
                if (HealthScaleModel.getBlueToothHelper((BaseActivity) mContext,
                        ((BaseActivity) mContext).btn_res_id) == null) {

                    ((BaseActivity) mContext).showBTNMessageDialog(getString(R.string.healthscale_tip_bluetooth),
                            getString(R.string.common_know), null, null, null);
                    break;
                }
                if (LosingWeightManager.getInstance().infoBean == null || LosingWeightManager.getInstance().infoBean.jfVip == null) {
                    Toast.makeText(getActivity(),getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                    break;
                }
                // isWeigh 0 means the first weighing has not been done, so the first evaluation
                // opens. Otherwise the daily evaluation opens.
                if (LosingWeightManager.getInstance().infoBean.jfVip.isWeigh == 0) {
                    startActivityForResult(
                            new Intent(mContext, LosingWeightFirstEvaluationActivity.class), 100);
                } else {
                    startActivityForResult(
                            new Intent(mContext, LosingWeightDayEvaluationActivity.class), 101);
                }
                break;
            case R.id.linear_losing_weight_curve:
                startActivity(new Intent(mContext,
                        LosingWeightCurveActivity.class));
                break;
            case R.id.linear_losing_weight_daka:
                startActivity(new Intent(mContext,
                        LosingWeightPunchCardListActivity.class));
                break;
            case R.id.linear_today_cookbook:

                Intent intent = new Intent(mContext, WebActivity.class);
                // The cookbook page URL is the API host plus a path containing the current user
                // id.
                intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST + String.format("/lossweight/shipu/%s.do", DLApplication.userId));
                intent.putExtra("nameStr", mContext.getResources().getString(R.string.losingweight_shipu_title));
                startActivity(intent);
                break;
            case R.id.linear_today_sport:
                if (LosingWeightManager.getInstance().infoBean == null) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivityForResult(new Intent(mContext,
                                LosingWeightSportPlanActivity.class),
                        102);
                break;
            case R.id.linear_losing_weight_record:
                startActivityForResult(new Intent(mContext,
                        LosingWeightRecordActivity.class), 103);
                break;
            case R.id.relative_common_badness:
                String nameStr = getString(R.string.losingweight_main_title_right);
                Intent helpIntent = new Intent(mContext, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("urlStr", "https://www.fitness-app.example/app_jianfei/help/");
                bundle.putString("nameStr", nameStr);
                helpIntent.putExtras(bundle);
                startActivity(helpIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Codes 100 and 101 count as success only with resultCode 1, which is not Activity.RESULT_OK,
     * while 102 needs RESULT_OK. Code 103 refreshes whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 1) {
                // Marked locally so the next weighing tap opens the daily evaluation without
                // waiting for the server. The weighing button checked infoBean and jfVip before
                // launching this request.
                LosingWeightManager.getInstance().infoBean.jfVip.isWeigh = 1;
                ((BaseActivity) mContext).showBTNMessageDialog(
                        "已提交健康报告，您的教练将在周日前为您制定好专属的减肥方案。"
                        , null, getString(R.string.ok),
                        null, ((BaseActivity) mContext).LeftButtonOnCliclListener);
                updateCalorie();
                // Only after the first evaluation is info reloaded from the server; the daily
                // evaluation just refreshes local values.
                sendMsg(2);// the first check set the start weight: reload the programme info
            }
        } else if (requestCode == 101) {
            if (resultCode == 1) {
                LosingWeightManager.getInstance().infoBean.jfVip.isWeigh = 1;
                updateCalorie();
            }

        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                updatedPlanUI();
            }
        } else if (requestCode == 103) {
            updateCalorie();
        }
    }

    /**
     * Re-reads today's calories from the database and redraws the weight views using the same date
     * rule as updatedUI. Any exception, such as a missing jfInfo, is caught and dropped, leaving
     * the views it had not reached yet unchanged.
     */
    private void updateCalorie() {
        try {
            toDayCalories = losingWeightMySql.getTodayCalories(mContext);
            text_done_calorie.setText(String.format(mContext.getResources()
                            .getString(R.string.losingweight_plan_docalorie),
                    String.valueOf(Math.round(toDayCalories))));
            if (DateUtils2.getCurrentDate().equals(PrefsHelper.getPref(mContext, "LosingWeight", "latestScaleDate", ""))) {
                text_today_weight.setText(""
                        + losingWeightModel.roundTo(losingWeightModel.infoBean.jfInfo.nowWeight, 1));
            } else {
                text_today_weight.setText("--");
            }
            fillWeightChangeValue();
        } catch (Exception e) {

        }
    }
    /**
     * Forwards the adapter's position to the host activity held in
     * LosingWeightMainActivity.context, along with 0.
     */
    @Override
    public void OnPreviewClickListener(int position) {
        ((LosingWeightMainActivity) LosingWeightMainActivity.context)
                .previewMotions((LosingWeightMainActivity) mContext, position, 0);
    }

    /**
     * Hands the adapter's position to LosingWeightSportPlanActivity.startPlanSport, which starts
     * the chosen plan sport.
     */
    @Override
    public void OnStartClickListener(int position) {
        LosingWeightSportPlanActivity.startPlanSport(position, mContext);
    }
}
