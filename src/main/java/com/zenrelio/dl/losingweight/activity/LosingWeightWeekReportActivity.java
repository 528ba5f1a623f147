/*
 * Shows one weekly weigh-in report: a serialized report bean from the intent starts a detail
 * request, and 15 body-metric rows, a score ring and a seven-day weight chart are filled from it.
 * onCreate reads the bean before inflating the layout, then initView fills the rows and loads the
 * chart. The chart reads stored curve points first and falls back to a delayed server request.
 * Every server reply comes back through getHttpResultToMap, which tells replies apart by cbApi and
 * posts UI work to myHandler. The share button copies four rows into a hidden panel, saves a
 * screenshot of it, opens a share dialog and reports points once that dialog returns.
 */
package com.zenrelio.dl.losingweight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.friend.PointsRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.activity.PlanActivity;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.RecordChartsBean;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.custom.StatisticalChartView;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.healthscale.widget.RoundProgressBarNew;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightAnalyzer;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.net.remote.RemoteDataHandler;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 减肥打卡体测>>>>> 显示本周总体状况的界面；
 */
@SuppressLint("NewApi")
public class LosingWeightWeekReportActivity extends NetWorkActivity implements View.OnClickListener {

    /**
     * Index 0 is Sunday, so a day number 1..7 maps to WEEK[num - 1] and lines up with
     * Calendar.DAY_OF_WEEK, where Calendar.SUNDAY is 1.
     */
    public static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private StatisticalChartView recordChart;
    private TextView lw_purposeweihgt_text;
    private RoundProgressBarNew roundProgressBarScore;// 评分条
    private TextView titleTV;// 评标题
    private TextView score1TV; // 这里是描述了
    private TextView lastTV;

    /**
     * One holder per inflated metric row, in the same order as the resource arrays; setItemData
     * and setItemState index into it by position, so it must hold 15 entries before they run.
     */
    private List<ItemView> itemViews = new ArrayList<ItemView>();
    /**
     * Rebuilt on every setItemState call; entry i colours and labels row i.
     */
    private List<HealthBean.HealthItemState> healthItemStates = new ArrayList<>();

    private LosingWeightAnalyzer healthScaleModel;
    private LosingWeightDao losingWeightSql;
    private LosingWeightBean.LosingWeightWeeklyReportBean weekBean = null;
    /**
     * Chart points for the report's week, from the local table or from the curve reply; null or
     * empty means nothing is drawn.
     */
    private List<LosingWeightBean.WeekCurve> weekCurves;
    /**
     * Kept so onStop can dismiss the points toast that the upload reply shows.
     */
    private CustomToast pointsToast;

    /**
     * Starting the detail request here means its reply later replaces weekBean and refills the
     * rows; with no bean in the intent no request is sent.
     */
    public void getBundleData() {
        weekBean = (LosingWeightBean.LosingWeightWeeklyReportBean) getIntent().getSerializableExtra("weeklyBean");
        if (weekBean != null) {
            readDetail(weekBean.reportId);
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analyzer and DAO must exist before getBundleData and initView, because the row and
        // state code calls both.
        healthScaleModel = new LosingWeightAnalyzer(this);
        losingWeightSql = LosingWeightDao.getInstance();
        // The bean is read before setContentView, so fillView in initView already sees it, and the
        // detail request is already under way when the layout appears.
        getBundleData();
        setContentView(R.layout.losing_weight_week_evaluating_activity);
        initView();
    }

    private void initView() {
        registerHeadComponent("周测评报告", 0, "", 0, this, "",
                R.drawable.share_button_selector, this);
        recordChart = (StatisticalChartView) findViewById(R.id.recordChart0);
        lw_purposeweihgt_text = (TextView) findViewById(R.id.lw_purposeweihgt_text);
        roundProgressBarScore = (RoundProgressBarNew) findViewById(R.id.HealthScaleAppraisal_score);
        // The ring starts full with a "--" label until setItemData puts in the real score.
        roundProgressBarScore.setProgress(100, "--");
        titleTV = (TextView) findViewById(R.id.HealthScaleAppraisal_title);
        score1TV = (TextView) findViewById(R.id.HealthScaleAppraisal_score_text1);
        lastTV = (TextView) findViewById(R.id.HealthScaleAppraisal_last);

        // fillView must run before the chart load because it builds the rows; it runs again when
        // the detail reply arrives, with fresher data.
        fillView();

        fillCurveView();
    }

    /**
     * 填充 数据
     */
    private void fillView() {
        if (weekBean != null) {
            // 填充其他自定义项目
            initItems();
            titleTV.setText(weekBean.title);
            lw_purposeweihgt_text.setText("目标体重"
                    + LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight + "kg");
            setItemData();
        }
    }

    /**
     * 加载 体重 图表
     */
    private void fillCurveView() {
        // Looks up stored curve points whose rDate falls between the report's start and end days;
        // any hit is drawn without a network call.
        weekCurves = (List<LosingWeightBean.WeekCurve>) LosingWeightDao.getInstance().listBetween(LosingWeightBean.WeekCurve.class, "rDate", weekBean.startDay, weekBean.endDay);
        // With nothing stored, the curve is requested after a one-second delay on myHandler; that
        // reply saves the points, so the next visit reads them locally.
        if (weekCurves != null && weekCurves.size() > 0) {
            setCurveView();
        } else {
            // 请求体重曲线图
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestCurve();
                }
            }, 1000);
        }

    }

    /**
     * 显示 图表；
     */
    private void setCurveView() {
        // Also reached from the curve reply, where a failed parse leaves weekCurves null.
        if (weekCurves == null || weekCurves.size() == 0) {
            return;
        }
        List<RecordChartsBean.RecordChartsItem> list = new ArrayList<>();
        // Keyed by day number 1..7, so each day holds at most one point; a later point with the
        // same num replaces an earlier one.
        Map<Integer, RecordChartsBean.RecordChartsItem> weightMap = new HashMap<>();
        for (LosingWeightBean.WeekCurve weekCurve : weekCurves) {
            weightMap.put(weekCurve.num, new RecordChartsBean.RecordChartsItem(weekCurve.rDate, weekCurve.value, WEEK[weekCurve.num - 1], weekCurve.num));
        }

        // Calendar is set to the report's start day so that changing DAY_OF_WEEK below gives dates
        // inside that same week; with no bean it falls back to Sunday of the current week.
        Calendar calendar = Calendar.getInstance();
        if (weekBean != null) {
            calendar.setTime(DateUtils2.parseDate(weekBean.startDay, "yyyy-MM-dd"));
        } else {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }

        // Fills every missing day with a placeholder point (last argument false) whose date comes
        // from the calendar week and whose value comes from getLatestWeight, so the chart always
        // gets seven points.
        for (int i = 1; i <= 7; i++) {
            if (!weightMap.containsKey(i)) {
                // Because days are filled in ascending order, a placeholder added for an earlier
                // day is already in the map when later gaps are looked up, so values carry forward
                // through runs of missing days.
                calendar.set(Calendar.DAY_OF_WEEK, i);
                String rDate = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
                weightMap.put(i, new RecordChartsBean.RecordChartsItem(rDate, getLatestWeight(weightMap, i), WEEK[i - 1], i, false));
            }
        }

        list.addAll(weightMap.values());
        // Sorted by RecordChartsItem's own ordering, since HashMap.values() gives no fixed order.
        Collections.sort(list);
        recordChart.setType(0);
        recordChart.setTarget("目标", LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight);
        recordChart.setData(list);
        // Type, target line and data must be set before start, which draws the chart.
        recordChart.start(2);
    }

    /**
     * Gives a missing day the value of its nearest neighbour, looking first at earlier days and
     * only then at later ones. Example: with points for days 2 and 5 and i = 4, day 3 is empty and
     * day 2 is found, so day 2's num is returned; with i = 1 the backward loop never runs and day
     * 2 is found going forward.
     */
    public static float getLatestWeight(Map<Integer, RecordChartsBean.RecordChartsItem> weightMap, int i) {
        int index = i;
        // Pre-decrement stops at day 1, because index 0 holds no day.
        while (--index > 0) {
            if (weightMap.get(index) != null) {
                return weightMap.get(index).num;
            }
        }

        index = i;
        while (++index <= 7) {
            if (weightMap.get(index) != null) {
                return weightMap.get(index).num;
            }
        }

        // An empty map, or one holding only day i, gives 0.
        return 0F;
    }

    /**
     * 初始化了 15个 item 的view
     */
    private void initItems() {
        // The three arrays are read by the same index i, so their order fixes what each of the 15
        // rows means and must match the field order in setItemData and setItemState.
        String[] types = getResources().getStringArray(R.array.healthscale_item_type);// 名字
        String[] units = getResources().getStringArray(R.array.healthscale_item_unit);// 单位
        TypedArray imgs = getResources().obtainTypedArray(R.array.healthscale_item_img);// 图片

        LinearLayout view = (LinearLayout) findViewById(R.id.HealthScaleAppraisal_items);
        // Both the old rows and their holders are dropped, so calling fillView a second time
        // rebuilds 15 rows instead of adding more.
        view.removeAllViews();
        itemViews.clear();
        // The loop assumes each array has at least 15 entries.
        for (int i = 0; i < 15; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View item = inflater.inflate(R.layout.health_scale_weekappraisal_item,
                    null);
            ((ImageView) item.findViewById(R.id.healthscaleappraisalitem_leftimg)).setImageDrawable(imgs
                    .getDrawable(i));
            ((TextView) item.findViewById(R.id.healthscaleappraisalitem_type)).setText(types[i]);
            ((TextView) item.findViewById(R.id.healthscaleappraisalitem_unit)).setText(units[i]);

            ItemView itemView = new ItemView();
            itemView.value = (TextView) item.findViewById(R.id.healthscaleappraisalitem_value);
            itemView.state = (TextView) item.findViewById(R.id.healthscaleappraisalitem_state);
            itemView.arrow = (ImageView) item.findViewById(R.id.healthscaleappraisalitem_arrow);
            itemView.value.setText("--");
            itemViews.add(itemView);

            view.addView(item);
        }
        // A TypedArray must be recycled once its drawables have been read.
        imgs.recycle();
    }

    /**
     * 设置 15个 myItem 数据
     */
    private void setItemData() {
        if (weekBean != null) {
            // The returned text is shown only when it is not empty, as the number of weeks in the
            // comparison label; the row values are set either way.
            String days = losingWeightSql.getWeeksSinceStart(weekBean.startDay, weekBean.weekNumber, LosingWeightBean.LosingWeightWeeklyReportBean.class);
            if (!days.isEmpty()) {
                lastTV.setText("(于" + days + "周前相比）");
            }

            itemViews.get(0).value.setText(String.valueOf(weekBean.weight));
            // Only BMR is rounded to a whole number; the other metrics print their raw values
            // through String.valueOf.
            itemViews.get(1).value.setText(String.valueOf(Math.round(weekBean.bmr)));
            itemViews.get(2).value.setText(String.valueOf(weekBean.bmi));
            itemViews.get(3).value.setText(String.valueOf(weekBean.bodyFat));
            itemViews.get(4).value.setText(String.valueOf(weekBean.viscusFat));
            itemViews.get(5).value.setText(String.valueOf(weekBean.muscle));
            itemViews.get(6).value.setText(String.valueOf(weekBean.skeletal));
            itemViews.get(7).value.setText(String.valueOf(weekBean.bone));
            itemViews.get(8).value.setText(String.valueOf(weekBean.moisture));
            itemViews.get(9).value.setText(String.valueOf(weekBean.protein));
            itemViews.get(10).value.setText(String.valueOf(weekBean.fatFreeWeight));
            itemViews.get(11).value.setText(String.valueOf(weekBean.muscleMass));
            itemViews.get(12).value.setText(String.valueOf(weekBean.waterContent));
            itemViews.get(13).value.setText(String.valueOf(weekBean.fatContent));
            itemViews.get(14).value.setText(String.valueOf(weekBean.subcutaneousFat));
            setItemState();
            // 设置评分数据：
            score1TV.setText(weekBean.summary);
            // The ring's progress compares the week's lowest weight with HealthScaleUtil's
            // standard weight, and the same lowest weight is its centre label.
            int progress = HealthScaleModel.getWeightPercent(weekBean.weekMinWeight, HealthScaleUtil.getStandardWeight());
            roundProgressBarScore.setProgress(progress, String.valueOf(weekBean.weekMinWeight));
        }
    }

    /**
     * 测评换算：
     * 调用 LosingWeightAnalyzer的getCompareState方法 ，
     */
    private void setItemState() {
        if (weekBean != null) {
            healthItemStates.clear();
            // Each offset becomes a text, colour and arrow state; the add order has to match the
            // row order, because the loop below pairs them by index.
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.weightOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.bmrOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.bmiOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.bodyFatOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.viscusFatOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.muscleOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.skeletalOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.boneOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.moistureOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.proteinOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.fatFreeWeightOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.muscleMassOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.waterContentOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.fatContentOffset));
            healthItemStates.add(healthScaleModel.getCompareState(weekBean.subcutaneousFatOffset));
            // itemState is used as a text colour and itemResId as the arrow's background resource.
            for (int i = 0; i < 15; i++) {
                itemViews.get(i).state.setText(healthItemStates.get(i).itemText);
                itemViews.get(i).state.setTextColor(healthItemStates.get(i).itemState);
                itemViews.get(i).arrow.setBackgroundResource(healthItemStates.get(i).itemResId);
            }
        }
    }

    /**
     * Header left closes the screen, header right shares, and the two buttons open the plan page
     * or the nutrition-advice web page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
            case R.id.btn_header_right:
                setShare();
                break;
            case R.id.HealthScaleAppraisal_btn_plan:
                // 我的方案跳转
                Intent planIntent = new Intent(this, PlanActivity.class);
                planIntent.putExtra("page", 1);
                startActivity(planIntent);
                break;
            case R.id.HealthScaleAppraisal_btn_advice:
                // 营养建议
                Intent intent = new Intent(this, WebActivity.class);
                Bundle bundle = new Bundle();

                // The advice URL is built from the user's age, body fat rounded to a whole number,
                // sex and purpose, filled in that order into four path segments.
                bundle.putString("urlStr", String.format(RemoteDataHandler.serverUrl + "/health/dietaryAdvice/%s/%s/%s/%s.do",
                        FormatUtils.getAge(LosingWeightManager.getInstance().buildUserItem().birthday),
                        Math.round(weekBean.bodyFat),
                        LosingWeightManager.getInstance().buildUserItem().sex,
                        LosingWeightManager.getInstance().buildUserItem().purpose
                ));
                bundle.putString("nameStr", "饮食建议");
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * Fills the hidden share panel, captures it as an image and opens the share dialog; the result
     * returns to onActivityResult with request code 2.
     */
    private void setShare() {
        // 大体重的单位以Kg为单位；小数以“.0” 显示。
        if (weekBean == null) {
            showToast("这条记录无法分享！");
            return;
        }
        // The panel is made visible before the screenshot so that it can be captured;
        // onActivityResult hides it again.
        findViewById(R.id.share_view1).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_score_kg)).setText(MapUtils.ONE_DECIMAL_FORMAT.format(weekBean.weekMinWeight));
        // 赋值 应有体重
        float targetCompareWeight = LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight;
        // The distance uses the current weight, not the week's minimum shown above, as an absolute
        // value with one decimal: weight 65.3 and target 60 give "5.3". A target of 0 or less
        // shows "--".
        if (targetCompareWeight > 0) {
            float score = weekBean.weight;
            DecimalFormat df = new DecimalFormat("0.0");
            String key = "距离目标体重只有" + df.format(Math.abs(score - targetCompareWeight)) + "kg了";
            ((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text)).setText(key);
        } else {
            ((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text)).setText("距离目标体重只有 -- kg了");
        }

        // 对于四个不相同的选项信息
        LinearLayout view = (LinearLayout) findViewById(R.id.HealthScaleAppraisal_items);
        // Stops with a toast when the row list holds fewer than six rows.
        if (view.getChildCount() < 6) {
            showToast("这条记录数据不齐！");
            return;
        }

        // The four plain state labels are hidden and the four item state views are shown in their
        // place before the rows are copied.
        findViewById(R.id.txt_health_state).setVisibility(View.GONE);
        findViewById(R.id.txt_health_state2).setVisibility(View.GONE);
        findViewById(R.id.txt_health_state3).setVisibility(View.GONE);
        findViewById(R.id.txt_health_state4).setVisibility(View.GONE);

        findViewById(R.id.healthscaleappraisalitem_state1).setVisibility(View.VISIBLE);
        findViewById(R.id.healthscaleappraisalitem_state2).setVisibility(View.VISIBLE);
        findViewById(R.id.healthscaleappraisalitem_state3).setVisibility(View.VISIBLE);
        findViewById(R.id.healthscaleappraisalitem_state4).setVisibility(View.VISIBLE);

        // item1 复制数值-显示属性-显示箭头
        ((TextView) findViewById(R.id.txt_health_value1)).setText(((TextView) view.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_value)).getText());
        ((TextView) findViewById(R.id.healthscaleappraisalitem_state1)).setText(((TextView) view.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_state)).getText());
        ((TextView) findViewById(R.id.healthscaleappraisalitem_state1)).setTextColor(((TextView) view.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_state)).getTextColors());
        // The arrow is shown and given the row's arrow background only when the row has state
        // text; otherwise the arrow's visibility is left as it was.
        if (StringUtils.isNotEmpty(((TextView) view.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_state)).getText().toString())) {
            findViewById(R.id.healthscaleappraisalitem_arrow1).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.healthscaleappraisalitem_arrow1)).setBackground(((ImageView) view.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_arrow)).getBackground());
        }

        // item2
        ((TextView) findViewById(R.id.txt_health_value2)).setText(((TextView) view.getChildAt(1).findViewById(R.id.healthscaleappraisalitem_value)).getText());
        ((TextView) findViewById(R.id.healthscaleappraisalitem_state2)).setText(((TextView) view.getChildAt(1).findViewById(R.id.healthscaleappraisalitem_state)).getText());
        ((TextView) findViewById(R.id.healthscaleappraisalitem_state2)).setTextColor(((TextView) view.getChildAt(1).findViewById(R.id.healthscaleappraisalitem_state)).getTextColors());
        if (StringUtils.isNotEmpty(((TextView) view.getChildAt(1).findViewById(R.id.healthscaleappraisalitem_state)).getText().toString())) {
            findViewById(R.id.healthscaleappraisalitem_arrow2).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.healthscaleappraisalitem_arrow2)).setBackground(((ImageView) view.getChildAt(1).findViewById(R.id.healthscaleappraisalitem_arrow)).getBackground());
        }

        // item3
        ((TextView) findViewById(R.id.txt_health_value3)).setText(((TextView) view.getChildAt(2).findViewById(R.id.healthscaleappraisalitem_value)).getText());
        ((TextView) findViewById(R.id.healthscaleappraisalitem_state3)).setText(((TextView) view.getChildAt(2).findViewById(R.id.healthscaleappraisalitem_state)).getText());
        ((TextView) findViewById(R.id.healthscaleappraisalitem_state3)).setTextColor(((TextView) view.getChildAt(2).findViewById(R.id.healthscaleappraisalitem_state)).getTextColors());
        if (StringUtils.isNotEmpty(((TextView) view.getChildAt(2).findViewById(R.id.healthscaleappraisalitem_state)).getText().toString())) {
            findViewById(R.id.healthscaleappraisalitem_arrow3).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.healthscaleappraisalitem_arrow3)).setBackground(((ImageView) view.getChildAt(2).findViewById(R.id.healthscaleappraisalitem_arrow)).getBackground());
        }

        // item4
        ((TextView) findViewById(R.id.txt_health_value4)).setText(((TextView) view.getChildAt(6).findViewById(R.id.healthscaleappraisalitem_value)).getText());
        ((TextView) findViewById(R.id.healthscaleappraisalitem_state4)).setText(((TextView) view.getChildAt(6).findViewById(R.id.healthscaleappraisalitem_state)).getText());
        ((TextView) findViewById(R.id.healthscaleappraisalitem_state4)).setTextColor(((TextView) view.getChildAt(6).findViewById(R.id.healthscaleappraisalitem_state)).getTextColors());
        // The fourth share slot copies row 6, not row 3.
        if (StringUtils.isNotEmpty(((TextView) view.getChildAt(6).findViewById(R.id.healthscaleappraisalitem_state)).getText().toString())) {
            findViewById(R.id.healthscaleappraisalitem_arrow4).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.healthscaleappraisalitem_arrow4)).setBackground(((ImageView) view.getChildAt(6).findViewById(R.id.healthscaleappraisalitem_arrow)).getBackground());
        }

        // The progress dialog stays up until the capture succeeds or fails.
        showScollMessageDialog("正在生成图片，请稍后...");

        // The new thread only posts work to myHandler, so the screenshot and the share launch run
        // on that handler's looper.
        new Thread() {
            private String imageurl;

            public void run() {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 截屏
                        try {
                            ScreenShotHelper shotHelper = new ScreenShotHelper(
                                    LosingWeightWeekReportActivity.this);
                            // Only the health_share view inside the share panel is captured, into
                            // BaseActivity.shotImgPath; the returned path becomes the local file
                            // for the share.
                            imageurl = shotHelper.saveViewShot(findViewById(R.id.share_view1).findViewById(R.id.health_share), BaseActivity.shotImgPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On failure the dialog is closed and a toast shown, and the return
                            // skips the share launch.
                            LosingWeightWeekReportActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeScollMessageDialog();
                                    showToast(getString(R.string.share_cut_failure));
                                }
                            });

                            return;
                        }
                        closeScollMessageDialog();

                        // Share text and thumbnail come from the seventh entry of the
                        // application's share documents.
                        ShareBean.ShareDocItem item = DLApplication
                                .getInstance().shareDocs.get(6);
                        // 分享
                        Intent intent = new Intent(LosingWeightWeekReportActivity.this,
                                DialogShareActivity.class);
                        intent.putExtra("shareNetPath", item.picPath + item.picName);
                        intent.putExtra("isShowSavaButton", false);
                        intent.putExtra("sharepath", imageurl);// 本地文件
                        intent.putExtra("descript", item.doc);
                        int tag = (int) ((Math.random() * 9 + 1) * 100000);
                        intent.putExtra("thumb", item.picBmp);
                        // Request code 2 is what onActivityResult matches.
                        startActivityForResult(intent, 2);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the share result is handled; any other request code is ignored.
        switch (requestCode) {
            case 2:
                findViewById(R.id.share_view1).setVisibility(View.GONE);
                // Any result code other than 200 sends the points upload; its reply comes back in
                // getHttpResultToMap as "/user/upLoadJiFen.do".
                if (resultCode != 200) {
                    ApiRequests.getInstance().uploadJiFen(mHttpService, "1-1-10", "5");
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Replies are told apart by cbApi: points upload, this user's weight curve, and everything
        // else, which is taken to be the report-detail reply.
        if ("/user/upLoadJiFen.do".equals(cbApi)) {
            final PointsRes rs = MapUtils.parseJson(result, PointsRes.class);
            myHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A reply that cannot be parsed shows no toast.
                    if (rs == null)
                        return;
                    pointsToast = new CustomToast(LosingWeightWeekReportActivity.this)
                            .setMessage("分享成功",
                                    rs.getIntegralNum());
                    pointsToast.show();
                }
            });
        } else if (String.format("/lossweight/weightCurve/%s.do", DLApplication.userId).equals(cbApi)) {
            // The parsed curve replaces weekCurves; the chart is drawn on myHandler and the points
            // are saved to the local table so that fillCurveView finds them next time.
            LosingWeightBean.WeekCurveResultBean curve = MapUtils.parseJson(result, LosingWeightBean.WeekCurveResultBean.class);
            weekCurves = curve == null ? null : curve.curve;

            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    setCurveView();
                    closeScollMessageDialog();
                }
            });
            LosingWeightDao.getInstance().saveAll(weekCurves);
        } else {
            // Any other cbApi, in practice the readDetail reply, is parsed as a week detail.
            LosingWeightBean.WeekDetailResultBean weekDetailResultBean = MapUtils.parseJson(result, LosingWeightBean.WeekDetailResultBean.class);
            // Only reqResult "0" with a non-null detail replaces weekBean and refills the rows;
            // every path closes the progress dialog.
            if (weekDetailResultBean.reqResult.equals("0")) {// 验证访问结果
                if (weekDetailResultBean.detail != null) {
                    weekBean = weekDetailResultBean.detail;
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fillView();
                            closeScollMessageDialog();
                        }
                    });
                } else {
                    closeScollMessageDialog();
                }
            } else {
                closeScollMessageDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        // The points toast is dismissed when the screen stops, so it is not left showing.
        if (pointsToast != null && pointsToast.isShowing()) {
            pointsToast.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Any failed request closes the progress dialog and logs the API name with the response.
        closeScollMessageDialog();
        Log.e("httpRequestError+" + cbApi, result);
    }

    /**
     * 查询 某一项 "周测评报告" 的详情；只返回一项 detail；
     *
     * @param reportId
     */
    private void readDetail(int reportId) {
        // The dialog opened here is closed by whichever getHttpResultToMap or httpRequestError
        // call handles the reply.
        showScollMessageDialog("");
        LosingWeightManager.getInstance().loadWeekReportDetail(mHttpService, reportId);
    }

    /**
     * 请求体重变化折线图
     */
    private void requestCurve() {
        // 根据检测网络是否连接进行数据的判断
        if (detectionNetWork() && weekBean != null) {
            // Nothing is requested when the network check fails or there is no bean, so the chart
            // stays empty.
            showScollMessageDialog("");
            // 只取空格前的日期部分
            int index = weekBean.startDay.indexOf(" ");
            // When startDay has a time after a space, only the text before the first space is
            // sent; otherwise it is sent unchanged.
            if (index > -1) {
                LosingWeightManager.getInstance().loadWeightCurve(mHttpService,
                        weekBean.startDay.substring(0, index));
            } else {
                LosingWeightManager.getInstance().loadWeightCurve(mHttpService, weekBean.startDay);
            }
        }
    }

    // 每一个 item 例如 体重 等
    private class ItemView {
        /**
         * The row's value text, state text and arrow, which are the only parts changed after
         * initItems.
         */
        public TextView value;
        public TextView state;
        public ImageView arrow;
    }

}
