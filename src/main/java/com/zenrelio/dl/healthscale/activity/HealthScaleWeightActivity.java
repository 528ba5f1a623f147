/*
 * Lets the user view and set a target weight. `getBundleData` must run before `initView`, because
 * `initView` reads the `HealthDailyBean` taken from the "dailyBean" extra. `initView` fills in the
 * current and standard weights, a normal band of ±10% and a best band of ±5% around the standard
 * weight, and text describing how far the user is from each. Tapping the target opens a popup with
 * four digit wheels; confirming it updates the shown target and the bean's `aimWeight`. The
 * confirm button returns the chosen target to the caller under "weight" with `RESULT_OK`.
 */
package com.zenrelio.dl.healthscale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.PlanActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.healthscale.widget.WheelView;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthScaleWeightActivity extends NavigationActivity implements
        OnClickListener {

    /**
     * Labels filled by `initView`; `weightSet` shows the target weight and also acts as the button
     * that opens the wheel popup.
     */
    private TextView weightStandard, weightNormal, weightBest, weightCurrent, weightInfo, weightInfo2, weightSet;
    /**
     * Half-width of the best band in kilograms. `initView` sets it before `getGap` reads it.
     */
    private float best = 0;
    private ImageView weightSex;
    private LinearLayout linear_HealthScaleWeight;
    private SelectWeightPopupWindow menuWindow;
    /**
     * The daily record from the intent. It may stay null; most paths then fall back to the text in
     * `weightSet`.
     */
    private HealthBean.HealthDailyBean getHealthDailyBean;

    /**
     * Reads the serialized bean, if there is one, so that `initView` can branch on it.
     */
    public void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();// 得到传过来的bundle
        if (bundle != null) {
            getHealthDailyBean = (HealthBean.HealthDailyBean) bundle.getSerializable("dailyBean");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleData();
        setContentView(R.layout.health_scale_weight_activity);
        initView();
    }

    private void initView() {
        // The header's left button is wired to this activity's `onClick`, which finishes on
        // `btn_header_left`.
        registerHeadComponent("设置目标体重", 0, "返回", 0, this, null, 0, null);
        ((Button) findViewById(R.id.healthscaleweight_sure)).setOnClickListener(this);
        linear_HealthScaleWeight = (LinearLayout) findViewById(R.id.linear_HealthScaleWeight);
        weightSex = (ImageView) findViewById(R.id.healthscaleweight_sex);
        weightStandard = (TextView) findViewById(R.id.HealthScaleWeight_standard);
        weightNormal = (TextView) findViewById(R.id.HealthScaleWeight_normal);
        weightBest = (TextView) findViewById(R.id.HealthScaleWeight_best);
        weightCurrent = (TextView) findViewById(R.id.HealthScaleWeight_current);
        weightInfo = (TextView) findViewById(R.id.HealthScaleWeight_info);
        weightInfo2 = (TextView) findViewById(R.id.HealthScaleWeight_info2);
        weightSet = (TextView) findViewById(R.id.healthscaleweight_set);
        weightSet.setOnClickListener(this);
        findViewById(R.id.HealthScaleWeight_plan)
                .setOnClickListener(this);
        findViewById(R.id.HealthScaleWeight_advice).setOnClickListener(this);
        // Without a current user there is no sex or standard weight to show, so the screen closes
        // straight away.
        if (DLApplication.getInstance().currentUser == null) {// 意外
            showToast(getString(R.string.error_data_restart));
            finish();
        } else {
            if (DLApplication.getInstance().currentUser.sex == 1)
                weightSex
                        .setBackgroundResource(R.drawable.set_target_man);
            else
                weightSex
                        .setBackgroundResource(R.drawable.set_target_woman);
            // The measured branch needs a bean with a positive weight. A missing bean, or a weight
            // of 0 or less, falls through to the defaults below.
            if (getHealthDailyBean != null && getHealthDailyBean.weight > 0) {
                System.out.println(getHealthDailyBean.standardWeight + " xxxx903");
                // A zero target is replaced with the standard weight on the bean itself, so the
                // value later returned and compared is that default.
                if (getHealthDailyBean.aimWeight == 0)
                    getHealthDailyBean.aimWeight = getHealthDailyBean.standardWeight;
                weightCurrent.setText(String.valueOf(getHealthDailyBean.weight));
                weightStandard.setText(String.valueOf(getHealthDailyBean.standardWeight));
                weightSet.setText(String.valueOf(getHealthDailyBean.aimWeight));
                // Takes 10% of the standard weight, rounded to one decimal. For a standard of
                // 60.0: round(60 × 0.1 × 10) / 10 = 6.0, which gives a normal band of "54.0-66.0".
                float normal = (float) (Math.round(getHealthDailyBean.standardWeight * 0.1f * 10)) / 10;
                weightNormal.setText(String.valueOf(Math.round((getHealthDailyBean.standardWeight - normal) * 10) / 10f) + "-" + String.valueOf(Math.round((getHealthDailyBean.standardWeight + normal) * 10) / 10f));

                // Takes 5% of the standard weight, rounded the same way. For 60.0: round(30) / 10
                // = 3.0, so the best band reads "57.0-63.0". `getGap` reuses this value, so it
                // must be set before that call.
                best = (float) (Math.round(getHealthDailyBean.standardWeight * 0.05f * 10)) / 10;
                weightBest.setText(String.valueOf(Math.round((getHealthDailyBean.standardWeight - best) * 10) / 10f) + "-"
                        + String.valueOf(Math.round((getHealthDailyBean.standardWeight + best) * 10) / 10f));

                // Both texts depend on the bands and target set just above.
                weightInfo.setText(getGap());
                weightInfo2.setText(getTargetGap());
            } else {// 等于0,设置默认值
                // Without a measured weight, the bands and the target come from
                // `HealthScaleUtil`'s standard weight. `weightStandard` is left as it is.
                float defaultWeight = HealthScaleUtil.getStandardWeight();
                float normal = (float) (Math.round(defaultWeight * 0.1f * 10)) / 10;
                weightNormal.setText(String.valueOf(Math.round((defaultWeight - normal) * 10) / 10f) + "-" + String.valueOf(Math.round((defaultWeight + normal) * 10) / 10f));

                best = (float) (Math.round(defaultWeight * 0.05f * 10)) / 10;
                weightBest.setText(String.valueOf(Math.round((defaultWeight - best) * 10) / 10f) + "-" + String.valueOf(Math.round((defaultWeight + best) * 10) / 10f));

                weightInfo.setText("");
                weightInfo2.setText("");

                weightCurrent.setText("0.0");
                weightSet.setText(String.valueOf(defaultWeight));
                // A bean can still be present here with a weight of 0 or less; its zero target
                // then takes the default, so the confirm button returns that default.
                if (getHealthDailyBean != null && getHealthDailyBean.aimWeight == 0)
                    getHealthDailyBean.aimWeight = defaultWeight;
                // With no weight to compare, the `linear_HealthScaleWeight` container is hidden.
                linear_HealthScaleWeight.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 参考值的比较
     */
    private String getGap() {
        // Builds the text comparing the measured weight with the normal and best bands.
        String tmpString = "";
        if (getHealthDailyBean.weight == 0) {// 没测量体重
            tmpString = "";
            linear_HealthScaleWeight.setVisibility(View.INVISIBLE);
        } else {
            // The weight as a percentage of the standard. Above 110 means more than 10%
            // over, so outside the normal band. For example, 66.5 against 60.0 gives about 110.8.
            // Below 90 means more than 10% under. Between 95 and 105 is inside the ±5% best band.
            // A standardWeight of 0 makes this float division Infinity, which counts as above the
            // normal band.
            float percent = getHealthDailyBean.weight / getHealthDailyBean.standardWeight * 100;
            if (percent > 110) {
                // Above the normal band, the user must lose the amount that takes them to its
                // upper edge, and more to reach the best band. For weight 70 and standard 60: 70 −
                // 66 = 4.0 to normal, and 70 − 63 = 7.0 to best.
                tmpString = tmpString + "您的体重超过正常范围, 要达到正常范围, 还需要减少 "
                        + (float) Math.round((getHealthDailyBean.weight - (getHealthDailyBean.standardWeight + getHealthDailyBean.standardWeight * 0.1)) * 10) / 10
                        + " 公斤，要达到最佳范围, 还需要减少 " + (float) Math.round((getHealthDailyBean.weight - (getHealthDailyBean.standardWeight + best)) * 10) / 10 + " 公斤。";
            } else if (percent < 90) {
                // Below the normal band, the user must gain up to its lower edge. For weight 50
                // and standard 60: 54 − 50 = 4.0 to normal, and 57 − 50 = 7.0 to best.
                tmpString = tmpString + "您的体重轻于正常范围,  要达到正常范围, 还需要增加 "
                        + (float) Math.round((getHealthDailyBean.standardWeight - getHealthDailyBean.standardWeight * 0.1 - getHealthDailyBean.weight) * 10) / 10
                        + " 公斤，要达到最佳范围, 还需要增加 " + (float) Math.round((getHealthDailyBean.standardWeight - best - getHealthDailyBean.weight) * 10) / 10 + " 公斤。";
            } else {
                // Inside the normal band but above the best band, only the amount down to standard
                // + `best` is given.
                if (percent > 105) {
                    tmpString = tmpString + "您的体重属于正常范围, 要达到最佳范围, 还需要减少 " + (float) Math.round((getHealthDailyBean.weight - (getHealthDailyBean.standardWeight + best)) * 10) / 10
                            + " 公斤。";
                } else if (percent < 95) {
                    // Inside the normal band but below the best band, only the amount up to
                    // standard − `best` is given.
                    tmpString = tmpString + "您的体重属于正常范围,  要达到最佳范围, 还需要增加 "
                            + (float) Math.round((getHealthDailyBean.standardWeight - best - getHealthDailyBean.weight) * 10) / 10 + " 公斤. ";
                } else {
                    tmpString = tmpString + "您的体重属于正常范围, 已经达到最佳范围。";
                }
            }
        }
        return tmpString;
    }

    /**
     * 目标体重的比较
     */
    private String getTargetGap() {
        // Builds the text for the distance to the target weight. It depends on `aimWeight`, so the
        // popup's confirm handler calls it again.
        String tmpString = "";
        if (getHealthDailyBean.weight == 0) {// 没测量体重
            tmpString = "";
            linear_HealthScaleWeight.setVisibility(View.INVISIBLE);
        } else {
            // The difference is rounded to one decimal and then made absolute, so being above or
            // below the target gives the same text. For weight 70 and target 62.5 it gives 7.5,
            // which is more than 5 and selects the stronger message.
            float gap = Math.abs((float) Math.round((getHealthDailyBean.weight - getHealthDailyBean.aimWeight) * 10) / 10);
            tmpString = "您距离目标体重还有" + gap + "公斤, ";
            if (gap > 5)
                tmpString = tmpString + "任务巨大, 赶紧运动起来, 去制定运动计划, 看看饮食建议吧!";
            else
                tmpString = tmpString + "赶紧运动起来, 去制定运动计划, 看看饮食建议吧!";
        }
        return tmpString;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Handles the header, plan, advice, target and confirm views, all registered in
        // `initView`.
        switch (v.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
            case R.id.HealthScaleWeight_plan:
                startActivity(new Intent(this, PlanActivity.class));
                break;
            case R.id.HealthScaleWeight_advice: {
                // Opens the web page with the diet-advice URL and a title.
                intent = new Intent(this, WebActivity.class);
                Bundle bundle = new Bundle();
                // The diet-advice URL carries age, rounded body fat (0 without a bean), sex and
                // purpose as path segments.
                String urlStr = String.format(AppConstants.ApiEndpoints.API_HOST
                                + "/health/dietaryAdvice/%s/%s/%s/%s.do",
                        FormatUtils.getAge(DLApplication.getInstance().currentUser.birthday), getHealthDailyBean != null ? Math.round(getHealthDailyBean.bodyFat) : 0, DLApplication.getInstance().currentUser.sex, DLApplication.getInstance().currentUser.purpose);
                bundle.putString("urlStr", urlStr);
                bundle.putString("nameStr", "饮食建议");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case R.id.healthscaleweight_set: {
                // The wheels start from the current aimWeight, or from the shown target when no
                // bean was passed in the intent.
                menuWindow = new SelectWeightPopupWindow(this, getHealthDailyBean != null ? getHealthDailyBean.aimWeight : Float.parseFloat(weightSet.getText().toString()), itemsOnClick);
                // Anchored to the bottom of the main layout so that it opens as a bottom sheet.
                menuWindow.showAtLocation((View) this.findViewById(com.zenrelio.dl.R.id.healthscaleweight_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
            case R.id.healthscaleweight_sure:
                intent = new Intent();
                Bundle bundle = new Bundle();
                // With a bean, its `aimWeight` is returned, which may have been defaulted or set
                // from the wheels. Without one, the shown target text is parsed instead.
                bundle.putFloat("weight", getHealthDailyBean != null ? getHealthDailyBean.aimWeight : Float.parseFloat(weightSet.getText().toString()));
                intent.putExtras(bundle);
                // The result is set before `finish` so that the caller receives it.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    // select weight popup
    private class SelectWeightPopupWindow
            extends PopupWindow {

        /**
         * The inflated sheet. Its touch listener closes the popup when the user taps above the
         * wheel area.
         */
        private View mMenuView;
        private WheelView wva1, wva2, wva3, wva4;
        private ImageView imageView;
        private TextView okBtn;
        /**
         * The labels "0" to "9", shared by all four wheels, so a wheel's selected index equals its
         * digit. `getSelectIndex` relies on this.
         */
        private List<String> list = new ArrayList<>();
        private float oldWeight;
        /**
         * Digits of the starting weight, hundreds first, used as each wheel's first selection.
         */
        private int num1, num2, num3, num4;

        public SelectWeightPopupWindow(Activity context, float old_weight,
                                       OnClickListener itemsOnClick) {
            super(context);
            num1 = 0;
            num2 = 0;
            num3 = 0;
            num4 = 0;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            oldWeight = old_weight;
            // 设置弹出窗体的View
            mMenuView = inflater.inflate(R.layout.health_scale_set_weight_layout,
                    null);
            imageView = (ImageView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_sex);
            // Matches the sex picture on the main screen.
            if (DLApplication.getInstance().currentUser.sex == 1)
                imageView.setBackgroundResource(R.drawable.set_target_man);
            else
                imageView.setBackgroundResource(R.drawable.set_target_woman);
            wva1 = (WheelView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_wv1);
            wva2 = (WheelView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_wv2);
            wva3 = (WheelView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_wv3);
            wva4 = (WheelView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_wv4);
            okBtn = (TextView) mMenuView.findViewById(R.id.HealthScaleSetWeight_btn);
            // 设置按钮监听
            okBtn.setOnClickListener(itemsOnClick);
            // 设置WheelView的内容
            for (int i = 0; i < 10; i++)
                list.add(String.valueOf(i));
            // Splits the target weight into hundreds, tens, units and tenths, one digit per wheel.
            // For example, 65.5 gives 0, 6, 5, 5. Only 0 to 999.9 can be shown. The weight is
            // rounded to the nearest tenth before it is split.
            int tenths = Math.round(oldWeight * 10);
            num1 = tenths / 1000 % 10;
            num2 = tenths / 100 % 10;
            num3 = tenths / 10 % 10;
            num4 = tenths % 10;
            wva1.setOffset(2);
            wva1.setItems(list);
            wva2.setOffset(2);
            wva2.setItems(list);
            wva3.setOffset(2);
            wva3.setItems(list);
            wva4.setOffset(2);
            wva4.setItems(list);
            wva1.setSeletion(num1);
            wva2.setSeletion(num2);
            wva3.setSeletion(num3);
            wva4.setSeletion(num4);
            // 设置弹出窗体的View
            this.setContentView(mMenuView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            mMenuView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touches are measured against the top of the wheel area within the sheet's
                    // own coordinates.
                    int top = mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_all).getTop();
                    int y = (int) event.getY();
                    // Only a finger lifted above that line closes the popup. Returning true
                    // consumes every touch on the sheet.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }

        /**
         * Rebuilds the weight from the four wheel indices. For the indices 0, 6, 5 and 5 it gives
         * 0 + 60 + 5 + 0.5 = 65.5.
         */
        public float getSelectIndex() {
            return wva1.getSeletedIndex() * 100 + wva2.getSeletedIndex() * 10
                    + wva3.getSeletedIndex() + wva4.getSeletedIndex() / (float) 10;
        }
    }

    // 为弹出窗口item添加监听器
    private OnClickListener itemsOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.HealthScaleSetWeight_btn:
                    // `menuWindow` is the popup opened from `weightSet`, the only place this
                    // listener is passed.
                    float selected = menuWindow.getSelectIndex();
                    weightSet.setText(String.valueOf(selected));
                    // Only the target text is refreshed. `weightInfo` depends on the measured and
                    // standard weights, which do not change here.
                    if (getHealthDailyBean != null) {
                        getHealthDailyBean.aimWeight = selected;
                        weightInfo2.setText(getTargetGap());
                    }
                    break;
                default:
                    break;
            }

            // The popup closes after any click sent to this listener, confirmed or not.
            menuWindow.dismiss();
        }

    };
}
