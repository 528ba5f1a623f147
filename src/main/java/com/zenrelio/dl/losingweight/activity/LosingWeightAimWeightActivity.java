/*
 * Shows the target-weight screen and returns the chosen target to the caller. onCreate reads a
 * daily weight bean from the intent extras, then initView fills in the current, standard and
 * target weights and two ranges around the standard weight: ±10% for normal and ±5% for best. When
 * a measured weight exists it also writes advice text from getGap and getAimGap. Tapping the
 * target value opens a popup with four digit wheels, and its confirm button writes the picked
 * value into the bean's aimWeight. The bean is mutable state shared by initView, the popup
 * callback and onClick, and the confirm button sends its aimWeight back with RESULT_OK.
 */
package com.zenrelio.dl.losingweight.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.PlanActivity;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.healthscale.widget.WheelView;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置目标体重
 */
public class LosingWeightAimWeightActivity extends NavigationActivity implements
        OnClickListener {
    /**
     * Read from the "dailyBean" extra; it stays null when there are no extras. Its aimWeight is
     * changed in place by initView and the popup, and onClick returns it as the result.
     */
    private LosingWeightBean.LosingWeightDailyBean getLosingWeightDailyBean;
    private TextView weightCurrent, weightStandard, weightNormal, weightBest,
            weightSet, weightInfo, weightInfo2;
    private ImageView weightSex;
    /**
     * Half-width of the best range: the standard weight × 5%, rounded to one decimal. initView
     * sets it before calling getGap, which reads it.
     */
    private float best = 0.0F;
    private LinearLayout linear_HealthScaleWeight;
    /**
     * A new popup is built on each tap of the target value. itemsOnClick reads this field, so it
     * is only valid once a popup has been shown.
     */
    private SelectWeightPopupWindow menuWindow; // 选择体重弹出框

    /**
     * Leaves the bean null when the intent carries no extras. Every action that needs the bean
     * checks for null first.
     */
    public void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            getLosingWeightDailyBean = (LosingWeightBean.LosingWeightDailyBean) bundle.getSerializable("dailyBean");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which picks its branch from the bean.
        getBundleData();
        setContentView(R.layout.health_scale_weight_activity);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 注册组件。
        registerHeadComponent("设置目标体重", 0, "返回",
                0, this, null, 0, null);
        Button sureBtn = (Button) findViewById(R.id.healthscaleweight_sure);
        sureBtn.setOnClickListener(this);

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
        Button planBtn = (Button) findViewById(R.id.HealthScaleWeight_plan);
        planBtn.setOnClickListener(this);
        Button adviceBtn = (Button) findViewById(R.id.HealthScaleWeight_advice);
        adviceBtn.setOnClickListener(this);

        // With no user item the screen shows a toast and finishes. The views are found but never
        // filled.
        if (LosingWeightManager.getInstance().buildUserItem() == null) {
            showToast(getString(R.string.error_data_restart));
            finish();
        } else {
            if (LosingWeightManager.getInstance().buildUserItem().sex == 1) {
                weightSex.setBackgroundResource(R.drawable.set_target_man);
            } else {
                weightSex.setBackgroundResource(R.drawable.set_target_woman);
            }
            // The bean drives the ranges and texts only when it holds a measured weight. Otherwise
            // the standard weight comes from HealthScaleUtil and the gap panel is hidden.
            if (getLosingWeightDailyBean != null && getLosingWeightDailyBean.weight > 0) {
                // An aim of 0 counts as unset and is replaced by the standard weight, so the
                // target text and the popup wheels start there.
                if (getLosingWeightDailyBean.aimWeight == 0) {
                    getLosingWeightDailyBean.aimWeight = getLosingWeightDailyBean.standardWeight;
                }
                weightCurrent.setText(String.valueOf(getLosingWeightDailyBean.weight));
                weightStandard.setText(String.valueOf(getLosingWeightDailyBean.standardWeight));
                weightSet.setText(String.valueOf(getLosingWeightDailyBean.aimWeight));

                // _n is 10% of the standard weight, rounded to one decimal. Math.round(x*10f)/10f
                // rounds to one decimal throughout. Example: standard 60 gives _n 6.0 and the
                // normal range "54.0-66.0".
                float _n = Math.round(getLosingWeightDailyBean.standardWeight * 0.1f * 10f) / 10f;
                weightNormal.setText(String.valueOf(Math.round((getLosingWeightDailyBean.standardWeight - _n) * 10f) / 10f) + "-"
                        + String.valueOf(Math.round((getLosingWeightDailyBean.standardWeight + _n) * 10f) / 10f));

                // For standard 60, best is 3.0 and the best range is "57.0-63.0". best must be set
                // before getGap runs on the next lines.
                best = Math.round(getLosingWeightDailyBean.standardWeight * 0.05f * 10f) / 10f;
                weightBest.setText(String.valueOf(Math.round((getLosingWeightDailyBean.standardWeight - best) * 10f) / 10f) + "-"
                        + String.valueOf(Math.round((getLosingWeightDailyBean.standardWeight + best) * 10f) / 10f));
                weightInfo.setText(getGap());
                weightInfo2.setText(getAimGap());
            }
            else {
                // With no measured weight, the standard weight comes from HealthScaleUtil; the
                // bean's standardWeight is ignored.
                float standardWeight = HealthScaleUtil.getStandardWeight();
                float _n = Math.round(standardWeight * 0.1f * 10f) / 10f;
                weightNormal.setText(String.valueOf(Math.round((standardWeight - _n) * 10f) / 10f) + "-"
                        + String.valueOf(Math.round((standardWeight + _n) * 10f) / 10f));

                best = Math.round(standardWeight * 0.05f * 10f) / 10f;
                weightBest.setText(String.valueOf(Math.round((standardWeight - best) * 10f) / 10f) + "-"
                        + String.valueOf(Math.round((standardWeight + best) * 10f) / 10f));
                weightInfo.setText("");
                weightInfo2.setText("");
                weightCurrent.setText("0.0");
                // An unset aim (0) starts at the standard weight here too, and the target shown is
                // the aim the confirm button returns.
                if (getLosingWeightDailyBean != null && getLosingWeightDailyBean.aimWeight == 0) {
                    getLosingWeightDailyBean.aimWeight = standardWeight;
                }
                // With no bean, the target shows the standard weight, but the popup and the
                // confirm button will not act.
                weightSet.setText(String.valueOf(getLosingWeightDailyBean != null ? getLosingWeightDailyBean.aimWeight : standardWeight));
                linear_HealthScaleWeight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sorts the weight by bl, the measured weight as a percentage of the standard weight, rounded.
     * Above 109 it is over normal; below 91 it is under normal; 105–109 and 91–95 are normal but
     * outside best; 96–104 is best. Example: weight 70 and standard 60 give bl 117, so the text
     * asks to lose 70−66 = 4.0 kg to reach normal and 70−63 = 7.0 kg to reach best.
     */
    private String getGap() {
        StringBuilder msg = new StringBuilder();
        // A zero weight hides the gap panel as a side effect and returns an empty string.
        if (getLosingWeightDailyBean.weight == 0) {
            linear_HealthScaleWeight.setVisibility(View.INVISIBLE);
        } else {
            //每日体重/标准体重
            int bl = Math.round((getLosingWeightDailyBean.weight / getLosingWeightDailyBean.standardWeight) * 100);
            if (bl > 109) {
                msg.append("您的体重超过正常范围, 要达到正常范围, 还需要减少 " + Math.round((getLosingWeightDailyBean.weight
                        - (getLosingWeightDailyBean.standardWeight + getLosingWeightDailyBean.standardWeight * 0.1d)) * 10) / 10f
                        + " 公斤，要达到最佳范围, 还需要减少 " + Math.round(
                        (getLosingWeightDailyBean.weight - (getLosingWeightDailyBean.standardWeight + best)) * 10f) / 10f
                        + " 公斤。");
            } else if (bl < 91) {
                msg.append("您的体重轻于正常范围,  要达到正常范围, 还需要增加 " + Math.round((getLosingWeightDailyBean.standardWeight
                        - getLosingWeightDailyBean.standardWeight * 0.1d - getLosingWeightDailyBean.weight) * 10) / 10f
                        + " 公斤，要达到最佳范围, 还需要增加 " + Math.round(
                        (getLosingWeightDailyBean.standardWeight - best - getLosingWeightDailyBean.weight) * 10f) / 10f
                        + " 公斤。");
            } else {
                // bl is already within 91–109 here, so only the best band is checked.
                if (bl > 104) {
                    msg.append("您的体重属于正常范围, 要达到最佳范围, 还需要减少 " + Math.round(
                            (getLosingWeightDailyBean.weight - (getLosingWeightDailyBean.standardWeight + best)) * 10f)
                            / 10f + " 公斤。");
                } else if (bl < 96) {
                    msg.append("您的体重属于正常范围,  要达到最佳范围, 还需要增加 " + Math.round(
                            (getLosingWeightDailyBean.standardWeight - best - getLosingWeightDailyBean.weight) * 10f) / 10f
                            + " 公斤. ");
                } else {
                    msg.append("您的体重属于正常范围, 已经达到最佳范围。");
                }
            }
        }
        return msg.toString();
    }

    /**
     * Gives the gap to the target as an absolute value rounded to one decimal, so gaining and
     * losing read the same. Example: weight 70 and aim 63 give 7.0, which is over 5 and so gets
     * the stronger wording. It is called again after each popup confirm.
     */
    private String getAimGap() {
        StringBuilder msg = new StringBuilder();
        if (getLosingWeightDailyBean.weight == 0) {
            linear_HealthScaleWeight.setVisibility(View.INVISIBLE);
        } else {
            // 与目标体重差多少公斤
            float wg = Math.abs(
                    Math.round((getLosingWeightDailyBean.weight - getLosingWeightDailyBean.aimWeight) * 10f) / 10f);
            msg.append("您距离目标体重还有" + wg + "公斤, ");
            if (wg > 5) {
                msg.append("任务巨大, 赶紧运动起来, 去制定运动计划, 看看饮食建议吧!");
            } else {
                msg.append("赶紧运动起来, 去制定运动计划, 看看饮食建议吧!");
            }
        }
        return msg.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
                break;
            case R.id.HealthScaleWeight_plan:// 制订计划
                Intent intent = new Intent(this, PlanActivity.class);
                startActivity(intent);
                break;
            case R.id.HealthScaleWeight_advice:// 饮食建议
                if (getLosingWeightDailyBean == null) {
                    break;
                }
                Intent tent = new Intent(this, WebActivity.class);
                Bundle b = new Bundle();
                // The diet-advice URL gets four path segments: age from the user's birthday, the
                // bean's body fat rounded to a whole number, the user's sex, and the current
                // user's purpose.
                b.putString("urlStr", String.format(AppConstants.ApiEndpoints.API_HOST + "/health/dietaryAdvice/%s/%s/%s/%s.do", FormatUtils.getAge(LosingWeightManager.getInstance().buildUserItem().birthday), Math.round(getLosingWeightDailyBean.bodyFat), LosingWeightManager.getInstance().buildUserItem().sex, DLApplication.getInstance().currentUser.purpose));
                b.putString("nameStr", "饮食建议");
                tent.putExtras(b);
                startActivity(tent);
                break;
            case R.id.healthscaleweight_set:// 设置
                if (getLosingWeightDailyBean == null) {
                    break;
                }
                // 实例化SelectWeightPopupWindow
                menuWindow = new SelectWeightPopupWindow(this, getLosingWeightDailyBean.aimWeight, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.healthscaleweight_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            case R.id.healthscaleweight_sure:// 确定
                // Without a bean there is no aim to return, so the screen closes with no result.
                if (getLosingWeightDailyBean == null) {
                    finish();
                    break;
                }

                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the target under the key "weight".
                bundle.putFloat("weight", getLosingWeightDailyBean.aimWeight);
                mIntent.putExtras(bundle);
                // 设置结果，并进行传送
                this.setResult(Activity.RESULT_OK, mIntent);
                finish();

                break;
        }
    }

    /**
     * Only the popup's OK button updates the aim and the gap text. Any click routed here closes
     * the popup.
     */
    private OnClickListener itemsOnClick = new OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.HealthScaleSetWeight_btn:
                    getLosingWeightDailyBean.aimWeight = menuWindow.getSelectIndex();
                    weightSet.setText(String.valueOf(getLosingWeightDailyBean.aimWeight));
                    weightInfo2.setText(getAimGap());
                    break;
                default:
                    break;
            }
            menuWindow.dismiss();
        }
    };

    /**
     * 设置目标体重
     */
    private class SelectWeightPopupWindow extends PopupWindow {

        private View mMenuView; // 设置体重View
        private TextView okBtn; // 确定按钮
        private WheelView wva1, wva2, wva3, wva4; // 百、十、个位和小数
        private ImageView imageView;
        private float oldWeight; // 原目标体重
        private int num1 = 0, num2 = 0, num3 = 0, num4 = 0; // 百、十、个位和小数点初始值
        private List<String> list = new ArrayList<>();

        /**
         * Builds a bottom popup whose four wheels show the hundreds, tens, ones and tenths digits
         * of a weight, with a tap above the panel closing it. getSelectIndex joins the wheel
         * positions back into a float.
         */
        @SuppressWarnings("deprecation")
        public SelectWeightPopupWindow(Activity context, float weight, OnClickListener itemsOnClick) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            oldWeight = weight;
            mMenuView = inflater.inflate(
                    R.layout.health_scale_set_weight_layout, null);
            imageView = (ImageView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_sex);
            if (LosingWeightManager.getInstance().buildUserItem().sex == 1) {
                imageView.setBackgroundResource(R.drawable.set_target_man);
            } else {
                imageView.setBackgroundResource(R.drawable.set_target_woman);
            }

            wva1 = (WheelView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_wv1);
            wva2 = (WheelView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_wv2);
            wva3 = (WheelView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_wv3);
            wva4 = (WheelView) mMenuView.findViewById(R.id.HealthScaleSetWeight_setbar_wv4);
            okBtn = (TextView) mMenuView.findViewById(R.id.HealthScaleSetWeight_btn);
            okBtn.setOnClickListener(itemsOnClick);

            // Each wheel gets the strings "0" to "9", so a wheel's selected index equals its
            // digit.
            for (int i = 0; i < 10; i++) {
                list.add(String.valueOf(i));
            }
            // Splits the weight into digits, each taken modulo 10, so the wheels cover 0–999.9.
            // Example: 72.5 gives 0, 7, 2, 5. The tenths use round because 63.3f − 63 is about
            // 0.2999, and ×10 then rounds to 3.
            num1 = ((int) (oldWeight / 100)) % 10;
            num2 = ((int) (oldWeight / 10)) % 10;
            num3 = ((int) oldWeight) % 10;
            num4 = Math.round((oldWeight - (int) oldWeight) * 10) % 10;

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

            // 设置SelectWeightPopupWindow的View
            this.setContentView(mMenuView);
            // 设置SelectWeightPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            // 设置SelectWeightPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置SelectWeightPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // 设置SelectWeightPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置SelectWeightPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // On finger-up, a touch above the top of the setbar_all panel closes the
                    // popup. Every touch is consumed.
                    int height = mMenuView.findViewById(
                            R.id.HealthScaleSetWeight_setbar_all).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }

        /**
         * Recombines the wheel indices. Example: 0, 7, 2, 5 gives 0 + 70 + 2 + 0.5 = 72.5.
         */
        public float getSelectIndex() {
            return wva1.getSeletedIndex() * 100 + wva2.getSeletedIndex() * 10
                    + wva3.getSeletedIndex() + wva4.getSeletedIndex() / 10.0f;
        }

    }

}
