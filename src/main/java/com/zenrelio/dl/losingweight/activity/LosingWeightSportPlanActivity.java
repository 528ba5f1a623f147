/*
 * Shows the weight-loss exercise tasks for today and tomorrow, taken from the shared
 * LosingWeightManager singleton. The screen can switch between two schemes: scheme 0 reads
 * todayPlans and scheme 1 reads selectedPlans. A period switch is saved to SharedPreferences as
 * soon as it is toggled and sent to the server when the screen is destroyed. Starting a task sends
 * outdoor items to OutdoorSportDataActivity and indoor items through the static
 * LosingWeightMainActivity.context. schemeIndex links the shown list, the preview callback and the
 * start callback, so all three read the same plan day.
 */
package com.zenrelio.dl.losingweight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.OutdoorSportDataActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.ListViewForScrollView;
import com.zenrelio.dl.custom.UISwitchButton;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.losingweight.adpater.SportPlanAdapter;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.tools.DLApplication;

import java.util.ArrayList;
import java.util.List;

public class LosingWeightSportPlanActivity extends NetWorkActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SportPlanAdapter.OnPlanClickListener {
    private UISwitchButton switch_period; // 生理期开关
    private LinearLayout line_scheme_one; // 切换套餐一
    private LinearLayout line_scheme_two; // 切换套餐二
    private TextView text_scheme_one; // 套餐一
    private View view_scheme_one; // 套餐一下标
    private TextView text_scheme_two; // 套餐二
    private View view_scheme_two; // 套餐二下标
    private TextView text_period_msg; // 生理期提示
    private TextView text_no_plan; // 今天是休息日
    private ListViewForScrollView list_sport_plan; // 每日任务
    private ListViewForScrollView list_sport_plan_tomorrow; // 明日任务
    private RelativeLayout relativeLayout_tomorrow; // 明日任务

    private SportPlanAdapter losingWeightPlanAdapter;
    private SportPlanAdapter losingWeightPlanAdapterTomorrow;
    private LosingWeightManager losingWeightModel;

    /**
     * Backing list handed to losingWeightPlanAdapter at construction; it is cleared and refilled
     * in place, so notifyDataSetChanged sees the new rows without a new adapter.
     */
    private List<LosingWeightBean.LosingWeightPlanDetailsBean> planList = new ArrayList<>();
    private List<LosingWeightBean.LosingWeightPlanDetailsBean> planTomorrowList = new ArrayList<>();
    /**
     * 0 selects todayPlans and 1 selects selectedPlans; it is passed to startPlanSport and
     * previewMotions so the started or previewed row comes from the list on screen.
     */
    private int schemeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.losing_weight_plan_activity);
        // Must be set before initView, which reads infoBean, todayPlans and selectedPlans from
        // this instance.
        losingWeightModel = LosingWeightManager.getInstance();
        initView();
    }

    private void initView() {
        registerHeadComponent(getString(R.string.losingweight_plan_title), 0, "", 0, this, "", 0, null);
        switch_period = (UISwitchButton) findViewById(R.id.switch_period);
        line_scheme_one = (LinearLayout) findViewById(R.id.line_scheme_one);
        line_scheme_two = (LinearLayout) findViewById(R.id.line_scheme_two);
        text_period_msg = (TextView) findViewById(R.id.text_period_msg);
        text_no_plan = (TextView) findViewById(R.id.see_text_no_plan);
        list_sport_plan = (ListViewForScrollView) findViewById(R.id.list_sport_plan);
        list_sport_plan_tomorrow = (ListViewForScrollView) findViewById(R.id.list_sport_plan_tomorrow);
        relativeLayout_tomorrow = (RelativeLayout) findViewById(R.id.relativeLayout_tomorrow);

        losingWeightPlanAdapter = new SportPlanAdapter(this, planList, this);
        list_sport_plan.setAdapter(losingWeightPlanAdapter);

        // No click listener is passed for tomorrow's list, so its rows never reach
        // OnPreviewClickListener or OnStartClickListener here.
        losingWeightPlanAdapterTomorrow = new SportPlanAdapter(this, planTomorrowList, null, true);
        list_sport_plan_tomorrow.setAdapter(losingWeightPlanAdapterTomorrow);

        text_scheme_one = (TextView) findViewById(R.id.text_scheme_one);
        view_scheme_one = findViewById(R.id.view_scheme_one);
        text_scheme_two = (TextView) findViewById(R.id.text_scheme_two);
        view_scheme_two = findViewById(R.id.view_scheme_two);
        switch_period.setOnCheckedChangeListener(this);
        line_scheme_one.setOnClickListener(this);
        line_scheme_two.setOnClickListener(this);
        // The listener is attached above, so a state change made here can run onCheckedChanged as
        // a user toggle would.
        switch_period.setChecked(LosingWeightManager.getInstance().slqEnabled);
        // Without jfInfo the screen closes; the return keeps updatedPlanUI from running on a
        // finishing activity.
        if (losingWeightModel.infoBean == null || losingWeightModel.infoBean.jfInfo == null) {
            Toast.makeText(this, getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        updatedPlanUI();
    }

    /**
     * Only records the index and restyles the two tabs: the chosen one gets green text and a
     * visible underline. Callers must reload rows themselves through setPlanOneOrTwo or
     * updatedPlanUI.
     */
    private void setSchemeBtn(int index) {
        schemeIndex = index;
        if (index == 0) {
            text_scheme_one.setTextColor(getResources().getColor(R.color.green_chart));
            text_scheme_two.setTextColor(getResources().getColor(R.color.text_color));
            view_scheme_one.setVisibility(View.VISIBLE);
            view_scheme_two.setVisibility(View.INVISIBLE);
        } else {
            text_scheme_two.setTextColor(getResources().getColor(R.color.green_chart));
            text_scheme_one.setTextColor(getResources().getColor(R.color.text_color));
            view_scheme_two.setVisibility(View.VISIBLE);
            view_scheme_one.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refills today's list from entry 0 of the list for the current scheme. An empty todayPlans
     * leaves the previous rows in place, while an empty selectedPlans hides the list. The rest-day
     * label and tomorrow's section are not touched here.
     */
    private void setPlanOneOrTwo() {
        if (schemeIndex == 0) {
            if (losingWeightModel.todayPlans.size() > 0) {
                planList.clear();
                planList.addAll(losingWeightModel.todayPlans.get(0).details);
                losingWeightPlanAdapter.notifyDataSetChanged();
            }
        } else {
            if (losingWeightModel.selectedPlans.size() > 0) {
                list_sport_plan.setVisibility(View.VISIBLE);
                planList.clear();
                planList.addAll(losingWeightModel.selectedPlans.get(0).details);
                losingWeightPlanAdapter.notifyDataSetChanged();
            } else {
                list_sport_plan.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rebuilds the screen only for scheme 0; both callers leave schemeIndex at 0 first. Example:
     * todayPlans has two days and day 0 has scheduleType 1. Then day 0's details fill today's list
     * and day 1's details fill tomorrow's section.
     */
    private void updatedPlanUI() {
        setSlqBtn();
        // Hidden first and shown again only on a non-rest day when planBean.eatMorePlan is set.
        text_period_msg.setVisibility(View.GONE);
        if (schemeIndex == 0) {
            losingWeightModel.refreshPlans();
            if (losingWeightModel.todayPlans.size() > 0) {
                // 今日或者2天的计划任务
                if (losingWeightModel.selectedPlans.size() == 0) {
                    line_scheme_one.setVisibility(View.INVISIBLE);
                    line_scheme_two.setVisibility(View.INVISIBLE);
                } else if (!losingWeightModel.slqEnabled) {
                    line_scheme_one.setVisibility(View.VISIBLE);
                    line_scheme_two.setVisibility(View.VISIBLE);
                }
                if (losingWeightModel.todayPlans.get(0).scheduleType == 2) { // 2=休息日
                    text_no_plan.setVisibility(View.VISIBLE);
                } else {
                    text_no_plan.setVisibility(View.GONE);
                    list_sport_plan.setVisibility(View.VISIBLE);
                    planList.clear();
                    planList.addAll(losingWeightModel.todayPlans.get(0).details);
                    losingWeightPlanAdapter.notifyDataSetChanged();
                    if (losingWeightModel.planBean.eatMorePlan != null) {
                        text_period_msg.setVisibility(View.VISIBLE);
                    }
                }
                // 明日计划
                if (losingWeightModel.todayPlans.size() > 1) {
                    list_sport_plan_tomorrow.setVisibility(View.VISIBLE);
                    relativeLayout_tomorrow.setVisibility(View.VISIBLE);
                    planTomorrowList.clear();
                    planTomorrowList.addAll(losingWeightModel.todayPlans.get(1).details);
                    losingWeightPlanAdapterTomorrow.notifyDataSetChanged();
                } else {
                    list_sport_plan_tomorrow.setVisibility(View.GONE);
                    relativeLayout_tomorrow.setVisibility(View.GONE);
                }
            } else {
                list_sport_plan.setVisibility(View.GONE);
                System.out.println("xxxxx93");
                line_scheme_one.setVisibility(View.INVISIBLE);
                line_scheme_two.setVisibility(View.INVISIBLE);
                text_period_msg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_header_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.img_start_one:
                startPlanSport(0, this, schemeIndex);
                break;
            case R.id.img_start_two:
                startPlanSport(1, this, schemeIndex);
                break;
            case R.id.img_start_three:
                startPlanSport(2, this, schemeIndex);
                break;
            case R.id.line_scheme_one:
                setSchemeBtn(0);
                setPlanOneOrTwo();
                break;
            case R.id.line_scheme_two:
                setSchemeBtn(1);
                setPlanOneOrTwo();
                break;
        }
    }

    /**
     * Defaults to scheme 0, which is todayPlans.
     */
    public static void startPlanSport(int index, Context context) {
        startPlanSport(index, context, 0);
    }

    /**
     * The chosen list must not be empty, because get(0) runs before any check. Example: doType 2
     * goes outdoors with actionType 4. doType 0 with a userKzPlanId of 12 goes to indoor training.
     */
    public static void startPlanSport(int index, Context context, int schemeIndex) {
        LosingWeightBean.LosingWeightToDayPlanBean planBean = LosingWeightManager.getInstance().todayPlans.get(0);
        if (schemeIndex == 1) {
            planBean = LosingWeightManager.getInstance().selectedPlans.get(0);
        }
        // An index past the day's details is ignored and nothing starts.
        if (planBean == null || planBean.details == null || planBean.details.size() <= index) {
            return;
        }
        int kzPlanId = planBean.details.get(index).userKzPlanId;
        // A row is outdoor when doType is positive or when it has no indoor plan id.
        if (planBean.details.get(index).doType > 0 || kzPlanId <= 0) {
            // 户外运动计划
            int type = 0;
            if (planBean.details.get(index).doType == 2) {
                type = 4;
            }
            Intent intent = new Intent(context, OutdoorSportDataActivity.class);
            intent.putExtra("actionType", type);
            intent.putExtra("fast", true);
            SportPlanItem sportPlanItem = new SportPlanItem();
            sportPlanItem.setSportName(planBean.details.get(index).detailName);
            sportPlanItem.setPlanList(planBean.details.get(index).jfPlanToSportPlan);
            // 运动计划传递
            intent.putExtra("sportPlanItem", sportPlanItem);
            ((Activity) context).startActivityForResult(intent, 103);
            return;
        } else {
            // The indoor path runs only when LosingWeightMainActivity.context is set. A locally
            // stored UserIndoorPlan is passed when found; otherwise the bare plan id is passed.
            // userKzUnitId is stored in AppSession.unreadTotal before training starts.
            if (LosingWeightMainActivity.context != null) {
                UserIndoorPlan userIndoorPlan = new UserIndoorPlanSql()
                        .getItem(kzPlanId);
                AppSession.getInstance().unreadTotal = planBean.details.get(index).userKzUnitId;
                if (userIndoorPlan == null) {
                    ((LosingWeightMainActivity) LosingWeightMainActivity.context)
                            .startTraining(kzPlanId, 103, context);
                } else {
                    ((LosingWeightMainActivity) LosingWeightMainActivity.context)
                            .startTraining(userIndoorPlan, 103, context);
                }
            }
        }

    }

    /**
     * Network results that reach this screen are ignored.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    @Override
    public void onBackPressed() {
        // The header back button and the system back both return RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 根据生理期开关设置套餐切换按钮状态
     */
    private void setSlqBtn() {
        // With the period switch on, both scheme tabs are hidden, so only scheme 0 can be shown.
        if (LosingWeightManager.getInstance().slqEnabled) {
            line_scheme_one.setVisibility(View.INVISIBLE);
            line_scheme_two.setVisibility(View.INVISIBLE);
        } else {
            line_scheme_one.setVisibility(View.VISIBLE);
            line_scheme_two.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes "slq" to the "LosingWeight" preferences synchronously before the manager
        // flag changes. The view then resets to scheme 0, the only scheme updatedPlanUI rebuilds.
        SharedPreferences sp = getSharedPreferences(
                "LosingWeight", Context.MODE_PRIVATE);
        sp.edit().putBoolean("slq", isChecked).commit();
        LosingWeightManager.getInstance().slqEnabled = isChecked;

        setSchemeBtn(0);
        updatedPlanUI();
    }

    @Override
    protected void onDestroy() {
        // The server gets the final switch state once, as "1" or "0", when the screen goes away
        // rather than on each toggle.
        LosingWeightManager.getInstance().loadSlq(mHttpService, DLApplication.userId,
                LosingWeightManager.getInstance().slqEnabled ? "1" : "0");
        super.onDestroy();
    }

    /**
     * Needs LosingWeightMainActivity.context to be set, since it is cast and called directly.
     */
    @Override
    public void OnPreviewClickListener(int postion) {
        ((LosingWeightMainActivity) LosingWeightMainActivity.context).previewMotions(
                this, postion, schemeIndex);
    }

    @Override
    public void OnStartClickListener(int postion) {
        startPlanSport(postion, this, schemeIndex);
    }
}
