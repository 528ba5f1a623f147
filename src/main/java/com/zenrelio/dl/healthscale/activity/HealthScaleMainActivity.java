/*
 * Shows one body-composition report, either built from a fresh scale reading passed in the
 * launching Intent extras or from a saved day record passed as the serializable "dailyBean" extra
 * from history. onCreate checks that the user has a height, creates the model and SQL helper, and
 * reads the bundle, which sets isDisplay. initView then binds the views, inflates fifteen item
 * rows and fills them from healthDailyBean; for a live reading it also plays voice prompts, saves
 * locally and uploads. Server replies come back through getHttpResultToMap, and background threads
 * reach the UI through handler or myHandler. The shared fields healthDailyBean, isDisplay and
 * saveDbId decide which buttons show and whether saving may still happen.
 */
package com.zenrelio.dl.healthscale.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.friend.PointsRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.activity.HealthScaleEvaluateActivity;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.ProgressBarWithTip;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.bean.HealthBean.HealthItemState;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.healthscale.model.HealthScaleSql;
import com.zenrelio.dl.healthscale.util.BluetoothHelper;
import com.zenrelio.dl.healthscale.util.CustomToast;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.healthscale.widget.RoundProgressBarNew;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.util.DateFormatUtil;
import com.zenrelio.dl.util.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 智能体脂秤主界面
 */
@SuppressLint("NewApi")
public class HealthScaleMainActivity extends NetWorkActivity implements OnClickListener {
    /**
     * Delete button. It is shown only for a history record; in live mode it is hidden, and if
     * pressed it only finishes with RESULT_OK.
     */
    private Button btn_deleted;

    /**
     * Holds the value and state TextViews of one inflated item row; position i in itemViews
     * matches position i in healthItemStates and in the item string arrays.
     */
    private class ItemView {
        public TextView value, state;
    }

    /**
     * Body-shape boxes; setRisk checks the one at index sizeNum - 1, so shape codes 1 to 6 map to
     * indices 0 to 5.
     */
    private CheckBox[] risk_size_chk = new CheckBox[6];

    private ImageView edit_image;
    private TextView purposeWeihgtTV;
    private TextView commentsTV;
    private TextView ideal_weight; // 标准体重

    private RoundProgressBarNew roundProgressBarWeight;// 圆形进度条
    private RoundProgressBarNew roundProgressBarScore;// 圆形进度条

    private LinearLayout linear_assess; // 健康评估相关布局
    private TextView risk_age;// 风险年龄
    private TextView risk_size;// 体形判断
    private ProgressBarWithTip progressbar_gaoxuezhi;// 高血脂
    private ProgressBarWithTip progressbar_tangniaobing;// 糖尿病
    private ProgressBarWithTip progressbar_gaoxueya;// 高血压
    private ProgressBarWithTip progressbar_guanxinbing;// 冠心病
    private ProgressBarWithTip progressbar_xinnaogeng;// 心脑梗
    private TextView text_health_assess_msg;// 健康评估信息

    private CheckBox checkBoxVoiceSwitvh; // 声音开关

    private LinearLayout linear_new; // 新的view
    private ImageView img_notice; // 标注
    /**
     * Starts from the "comment_open" preference, which initView reads with default true and then
     * overwrites with false; the assess title click flips it together with linear_assess
     * visibility.
     */
    private boolean isMoreOpen; // 是否打开了健康评估

    /**
     * Created only in initBluetooth when BluetoothHelper.checkUse passes, and set to null in
     * onDestroy, so every use checks it for null first.
     */
    private BluetoothHelper mBlueHelper; // 语音提醒帮助类
    private HealthScaleModel healthScaleModel; // model
    private HealthScaleSql healthScaleSql; // 数据库
    /**
     * Non-null only when the launching bundle carried "dailyBean"; getBundleData then switches
     * isDisplay to 1.
     */
    private HealthBean.HealthDailyBean getHealthDailyBean; // 从历史记录中获取的数据
    private String imageurl;// 分享的图片地址
    /**
     * The five disease risk scores parsed in setRisk, sent to HealthScaleEvaluateActivity; it
     * stays null while the risk string has fewer than seven fields.
     */
    private int[] tmpArray;

    /**
     * Filled once per initItems run with exactly fifteen entries; setItemData and setItemState
     * index it directly from 0 to 14.
     */
    private List<ItemView> itemViews = new ArrayList<>();
    /**
     * Rebuilt by setItemState in row order; onClick reads it by row tag, and while it is empty,
     * row clicks are ignored.
     */
    private List<HealthItemState> healthItemStates = new ArrayList<>();
    /**
     * Row id from insertHealthDaily; any non-zero value makes saveDb return early, so a reading is
     * inserted at most once per screen.
     */
    private int saveDbId = 0;
    /**
     * Set to 1 only in getBundleData; it picks the header buttons, hides the aim-weight edit and
     * voice switch, and blocks saving.
     */
    private int isDisplay = 0; // 是不是显示历史记录 0：实时数据，1：从数据库获取的数据
    /**
     * Starts as an empty bean; in live mode initView replaces it with one built from the extras,
     * and in history mode getBundleData replaces it.
     */
    private HealthBean.HealthDailyBean healthDailyBean = new HealthBean.HealthDailyBean();// 测量数据
    /**
     * Set to true when message 2 reaches the handler.
     */
    private boolean isWeight = false;// 是否已测完体重
    /**
     * 是否退出分析提示线程
     */
    private boolean exitTipThread = false;// false：不退出,true:退出
    /**
     * tipThread1 waits for dialogs in showDietTip, tipThread2 in showResistanceTipThread;
     * onDestroy only checks whether either was started.
     */
    private Thread tipThread1;
    private Thread tipThread2;

    /**
     * Written by showIsEmptyStomach. initView declares a local with the same name read from the
     * extras, and that local is what is stored on healthDailyBean.
     */
    private int resonable = 1; // 1：空腹，0：非空腹
    /**
     * Annotation part of healthcomment, the text before "__", kept without the red markup and
     * passed to the evaluation screen.
     */
    private String commentIntent = ""; // 标注

    /**
     * Must run after healthScaleModel is created, because it calls getDailyBeanByBean; onCreate
     * keeps that order. Without a "dailyBean" extra, isDisplay stays 0 and the default bean
     * remains.
     */
    public void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            getHealthDailyBean = (HealthBean.HealthDailyBean) bundle.getSerializable("dailyBean");// 从历史记录传入的bean
            if (getHealthDailyBean != null) {
                isDisplay = 1;
                healthDailyBean = healthScaleModel.getDailyBeanByBean(getHealthDailyBean);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An empty profile height ends the screen at once, before setContentView, so initView and
        // the bundle are never touched in that case.
        super.onCreate(savedInstanceState);
        if (StringUtils.isEmpty(DLApplication.getInstance().currentUser.height)) {
            showToast(getString(R.string.healthscale_tip_no_values));// 身高未设置，请先去设置资料！
            finish();
        } else {
            healthScaleModel = new HealthScaleModel(this);
            healthScaleSql = new HealthScaleSql(DatabaseHelper.getInstance(getApplicationContext()));
            // Runs before initView because initView branches on isDisplay and on the bean that
            // this call may set.
            this.getBundleData();
            setContentView(R.layout.health_scale_main_activity);
            initView();
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Each branch is chosen by the request path in cbApi; UI work inside the branches is
        // posted through myHandler rather than done inline.
        if (cbApi.equals("/health/uploadDayRecord.do")) {
            HealthBean.ResultAddHealthBean addHealthBean = MapUtils.parseJson(result, HealthBean.ResultAddHealthBean.class);
            // A reqResult of "0" counts as success: the local row found by trackNo gets the server
            // reportId. Anything else, including a reply that does not parse, posts the
            // upload-error toast.
            if (addHealthBean != null && addHealthBean.reqResult.equals("0")) {
                healthScaleSql.updateDayReportId(addHealthBean.trackNo, addHealthBean.reportId);
            } else {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.error_data_upload));
                    }
                });
            }
            closeScollMessageDialog();
        } else if ("/user/upLoadJiFen.do".equals(cbApi)) {
            final PointsRes res = MapUtils.parseJson(result, PointsRes.class);
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (res == null)
                        return;
                    // Shows the points earned for sharing; if the reply did not parse, no toast
                    // appears.
                    new com.zenrelio.dl.custom.dialog.CustomToast(HealthScaleMainActivity.this).setMessage("分享成功", res.getIntegralNum())
                            .show();
                }
            });
        } else if ("/health/healCurveAdd.do".equals(cbApi)) {
            Log.d(cbApi, result);
        } else if ("/health/UserCheckDayDel.do".equals(cbApi)) { // 删除数据
            // Delete success is passed to the handler as message 7, which removes the local row
            // and closes the screen.
            sendMsg(7);
        }
        // Runs for every path, closing the progress dialog opened by clickSave or by the delete
        // button.
        closeScollMessageDialog();

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // A failed request only dismisses the progress dialog; nothing is retried and no message
        // is shown.
        closeScollMessageDialog();
    }

    /**
     * Binds views, sets the header for the mode, builds the item rows, and then either builds and
     * saves a live reading or fills the rows from the history bean.
     */
    private void initView() {
        ideal_weight = (TextView) findViewById(R.id.ideal_weight);
        linear_assess = (LinearLayout) findViewById(R.id.linear_assess);
        linear_new = (LinearLayout) findViewById(R.id.linear_new);
        risk_age = (TextView) findViewById(R.id.risk_age);
        risk_size = (TextView) findViewById(R.id.risk_size);
        risk_size_chk[0] = (CheckBox) findViewById(R.id.risk_size_1);
        risk_size_chk[1] = (CheckBox) findViewById(R.id.risk_size_2);
        risk_size_chk[2] = (CheckBox) findViewById(R.id.risk_size_3);
        risk_size_chk[3] = (CheckBox) findViewById(R.id.risk_size_4);
        risk_size_chk[4] = (CheckBox) findViewById(R.id.risk_size_5);
        risk_size_chk[5] = (CheckBox) findViewById(R.id.risk_size_6);

        progressbar_gaoxuezhi = (ProgressBarWithTip) findViewById(R.id.progressbar_gaoxuezhi);
        progressbar_tangniaobing = (ProgressBarWithTip) findViewById(R.id.progressbar_tangniaobing);
        progressbar_gaoxueya = (ProgressBarWithTip) findViewById(R.id.progressbar_gaoxueya);
        progressbar_guanxinbing = (ProgressBarWithTip) findViewById(R.id.progressbar_guanxinbing);
        progressbar_xinnaogeng = (ProgressBarWithTip) findViewById(R.id.progressbar_xinnaogeng);
        // Read before being overwritten with false, so only the first read after the preference is
        // reset sees the default true.
        isMoreOpen = (Boolean) PrefsHelper.getPref(this, "common", "comment_open", true);
        PrefsHelper.putPref(this, "common", "comment_open", false);

        edit_image = (ImageView) findViewById(R.id.HealthScaleMain_purposeweihgt_img);// 编辑
        img_notice = (ImageView) findViewById(R.id.img_notice);
        btn_deleted = (Button) findViewById(R.id.btn_deleted);
        btn_deleted.setOnClickListener(this);
        findViewById(R.id.HealthScaleMain_chart).setOnClickListener(this);

        checkBoxVoiceSwitvh = (CheckBox) findViewById(R.id.HealthScaleMain_voice_switch);
        // The voice switch state lives under "scalevoice_switch" in the "scalevoice" preferences
        // and defaults to off.
        SharedPreferences sp = getSharedPreferences("scalevoice", 0);
        boolean voicebool = sp.getBoolean("scalevoice_switch", false);
        checkBoxVoiceSwitvh.setChecked(voicebool);

        String title;
        float standard_weight;
        // Live mode: the title is today's date in the "yyyy年MM月dd日" pattern plus 测评报告, the right
        // header button shows the curve icon, and delete is hidden.
        if (isDisplay == 0) {
            Calendar c = Calendar.getInstance();
            Date today = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            title = sdf.format(today) + "测评报告";// 测评报告
            registerHeadComponent(title, 0, "返回", 0, this, null, R.drawable.jkquxian, this);
            btn_deleted.setVisibility(View.GONE);
            // A zero aim weight falls back to the profile's aimWeight string, converted by
            // HealthScaleUtil.stringToFloat; this fills the label before the bean from the extras
            // replaces it further down.
            if (healthDailyBean.aimWeight == 0f) {
                healthDailyBean.aimWeight = HealthScaleUtil.stringToFloat(DLApplication.getInstance().currentUser.aimWeight);
            }
            standard_weight = HealthScaleUtil.getStandardWeight();
        } else {
            // 查看历史记录
            title = healthDailyBean.reportName;// 历史记录中是一个报告名称
            // History mode: the title is the saved report name, the right header button becomes
            // share, and the edit icon and voice switch are hidden.
            registerHeadComponent(title, 0, "", 0, this, "", R.drawable.share_button_selector, this);
            btn_deleted.setVisibility(View.VISIBLE);
            edit_image.setVisibility(View.GONE);
            checkBoxVoiceSwitvh.setVisibility(View.INVISIBLE);
            // Rounds to one decimal; for example 62.347 becomes 623.47, which rounds to 623 and
            // gives 62.3.
            standard_weight = Math.round(healthDailyBean.standardWeight * 10) / 10f;
        }
        // Any value below 1 kg, such as 0 when no standard weight is known, is shown as "--kg".
        if (standard_weight < 1) {
            ideal_weight.setText("--kg");
        } else {
            ideal_weight.setText(standard_weight + "kg");
        }


        // commit writes the new value synchronously, so it is saved before the helper is told to
        // update its sound setting.
        checkBoxVoiceSwitvh.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sp = getSharedPreferences("scalevoice", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("scalevoice_switch", isChecked);
                editor.commit();
                if (mBlueHelper != null) {
                    mBlueHelper.setSoundOnOrOff();
                }
            }
        });

        // Passes the title to the model.
        healthScaleModel.setTitle(title);

        roundProgressBarWeight = (com.zenrelio.dl.healthscale.widget.RoundProgressBarNew) findViewById(R.id.HealthScaleMain_weight);
        roundProgressBarScore = (com.zenrelio.dl.healthscale.widget.RoundProgressBarNew) findViewById(R.id.HealthScaleMain_score);
        // Both rings start full with a "--" label until setItemData gives real values.
        roundProgressBarWeight.setProgress(100, "--");
        roundProgressBarScore.setProgress(100, "--");
        purposeWeihgtTV = (TextView) findViewById(R.id.HealthScaleMain_purposeweihgt_text);
        purposeWeihgtTV.setText(String.format(getString(R.string.healthscaleMain_purposeweihgt_text),
                healthDailyBean.aimWeight > 0f ? String.valueOf(healthDailyBean.aimWeight) : "--"));
        text_health_assess_msg = (TextView) findViewById(R.id.text_health_assess_msg);
        commentsTV = (TextView) findViewById(R.id.HealthScaleMain_comments);
        findViewById(R.id.HealthScaleMain_info).setOnClickListener(this);
        findViewById(R.id.text_health_assess_intent).setOnClickListener(this);


        // Toggles the assessment section and flips the arrow icon; isMoreOpen records the current
        // state.
        findViewById(R.id.text_health_assess).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMoreOpen) {
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fx_up, 0);
                    linear_assess.setVisibility(View.GONE);
                    isMoreOpen = false;
                } else {
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fx_down, 0);
                    linear_assess.setVisibility(View.VISIBLE);
                    isMoreOpen = true;
                }
            }
        });
        // Must come before setItemData, which writes into itemViews by fixed index 0 to 14.
        initItems();
        if (isDisplay == 0) {
            Bundle extras = this.getIntent().getExtras();
            // The extras key is read exactly as "reult".
            String result = extras.getString("reult");
            float weight = extras.getFloat("weight");
            int type = extras.getInt("type");
            int resonable = extras.getInt("resonable");
            String deviceBatch = extras.getString("deviceBatch");
            String deviceId = extras.getString("deviceId");
            int deviceType = extras.getInt("deviceType");
            String deviceBrand = extras.getString("deviceBrand");

            // Type 0 builds the bean from the result string alone; other types also pass the
            // weight extra. Both use today's diet status from getDietStatus, with diet[0] as a
            // float and diet[1] cast to int.
            if (type == 0) {
                float[] diet = healthScaleSql.getDietStatus(new Date());
                healthDailyBean = healthScaleModel.getDailyBeanByByte(result, diet[0], (int) diet[1]);
                healthDailyBean.resonable = resonable;
            } else {
                // Device fields are copied when either the batch or the id is non-empty; otherwise
                // the bean is computed the same way without them.
                if (StringUtils.isNotEmpty(deviceBatch) || StringUtils.isNotEmpty(deviceId)) {
                    float[] diet = healthScaleSql.getDietStatus(new Date());
                    healthDailyBean = healthScaleModel.getDailyBeanByByteNew(result, weight, diet[0], (int) diet[1]);
                    healthDailyBean.deviceBatch = deviceBatch;
                    healthDailyBean.deviceId = deviceId;
                    healthDailyBean.resonable = resonable;
                    healthDailyBean.deviceType = deviceType;
                    healthDailyBean.deviceBrand = deviceBrand;
                } else {
                    float[] diet = healthScaleSql.getDietStatus(new Date());
                    healthDailyBean = healthScaleModel.getDailyBeanByByteNew(result, weight, diet[0], (int) diet[1]);
                    healthDailyBean.resonable = resonable;
                }
            }
            // The aim-weight button is wired only for live readings; its result comes back with
            // request code 102.
            findViewById(R.id.HealthScaleMain_purposeweihgt_btn).setOnClickListener(this);
            // 开始体重阻抗
            initBluetooth();
            if (mBlueHelper != null) {
                // Weight is spoken in tenths of a kilogram: 65.4 kg becomes 654.
                mBlueHelper.playSoundWeight((int) (healthDailyBean.weight * 10));
            }
            if (mBlueHelper != null) {
                // The helper is destroyed right after the weight prompt but stays assigned, so
                // later null checks on mBlueHelper still pass.
                mBlueHelper.onDestroy();
            }
            // Saving runs before filling; with type 0 no weekly-report prompt is shown.
            saveDb(0);
            setItemData(true);
        } else {
            setItemData(false);
        }
    }

    /**
     * 播放空腹弹框提示
     */
    private void showIsEmptyStomach() {
        // Decides fasting state in three steps: any measurement already stored today means not
        // fasting (0); a first measurement from 03:00 up to 07:30 means fasting (1); any other
        // time plays a voice prompt and asks. For example, 05:10 with nothing stored today gives
        // 1, and 08:00 shows the dialog.
        if (mBlueHelper == null || healthScaleSql == null) {
            return;
        }

        Date date = new Date();
        // A non-null result from getHealthDailyListByDate, covering 00:00 to 23:59 of today,
        // counts as having measured today.
        if (healthScaleSql.getHealthDailyListByDate(HealthScaleUtil.dateToDate00(date), HealthScaleUtil.dateToDate59(date)) != null) { // 今天有过测量，默认不是空腹
            resonable = 0;
            return;
        }

        Calendar curTime = Calendar.getInstance(); // 当前时间
        Calendar dieTime = Calendar.getInstance(); // 当天7:30
        dieTime.set(Calendar.HOUR_OF_DAY, 7);
        dieTime.set(Calendar.MINUTE, 30);
        dieTime.set(Calendar.SECOND, 0);

        // 凌晨3:00到7:30之间默认为空腹
        if (curTime.get(Calendar.HOUR_OF_DAY) >= 3 && curTime.before(dieTime)) {
            resonable = 1;
            return;
        }

        if (mBlueHelper != null) {
            mBlueHelper.audioEmptyStomach();
            // The left "否" button sets 0 and the right "是" button sets 1; both close the dialog.
            showBTNMessageDialog("您现在是否是空腹？", "否", "是", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resonable = 0;
                    closeBTNMessageDialog();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resonable = 1;
                    closeBTNMessageDialog();
                }
            });
        }
    }

    /**
     * 显示饮食提示
     */
    private void showDietTip() {
        // A background thread waits until no message dialog is open, checking every 500 ms, so the
        // diet voice prompt does not overlap a dialog. It then posts the prompt to the main
        // handler: dietStatus 1 plays audioGluttony and 2 plays audioDiet.
        tipThread1 = new Thread() {// 启动判断定时器
            @Override
            public void run() {
                // Also stops waiting as soon as onDestroy sets exitTipThread, and in that case
                // skips the prompt.
                while (isShowMessageDialog() && (!exitTipThread)) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!exitTipThread) { // 不退出
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (healthDailyBean != null && mBlueHelper != null) {
                                if (healthDailyBean.dietStatus == 1) {
                                    mBlueHelper.audioGluttony();
                                } else if (healthDailyBean.dietStatus == 2) {
                                    mBlueHelper.audioDiet();
                                }
                            }
                        }
                    });
                }
            }
        };
        tipThread1.start();
    }

    /**
     * 生成项目列表
     */
    private void initItems() {
        // All three resource arrays must hold at least fifteen entries, one per row, in the order
        // setItemData uses. Clearing the layout and the list first lets the method run again
        // without duplicating rows.
        String[] types = getResources().getStringArray(R.array.healthscale_item_type);
        String[] units = getResources().getStringArray(R.array.healthscale_item_unit);
        TypedArray imgs = getResources().obtainTypedArray(R.array.healthscale_item_img);
        LinearLayout items = (LinearLayout) findViewById(R.id.HealthScaleMain_items);
        items.removeAllViews();
        itemViews.clear();
        for (int i = 0; i < 15; i++) {
            // Inflated with no parent, then added to the container at the end of the loop.
            View view = LayoutInflater.from(this).inflate(R.layout.health_scale_main_item, null);
            ((ImageView) view.findViewById(R.id.healthscalemainitem_leftimg)).setImageDrawable(imgs.getDrawable(i));
            ((TextView) view.findViewById(R.id.healthscalemainitem_type)).setText(types[i]);
            ((TextView) view.findViewById(R.id.healthscalemainitem_unit)).setText(units[i]);
            ItemView itemview = new ItemView();
            itemview.value = (TextView) view.findViewById(R.id.healthscalemainitem_value);
            itemview.state = (TextView) view.findViewById(R.id.healthscalemainitem_state);
            itemview.value.setText("--");
            itemViews.add(itemview);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.healthscalemainitem_all);
            // The row index is stored as the tag; onClick turns it back into an int to look up the
            // matching HealthItemState.
            rl.setTag(i);// 设置点击顺序
            rl.setOnClickListener(this);
            items.addView(view);
        }
        // The TypedArray is recycled only after every drawable has been read in the loop.
        imgs.recycle();
    }

    /**
     * 填充数据
     */
    private void setItemData(boolean isEnable) {
        // A field equal to 0 leaves the row at "--". Row order is fixed: 0 weight, 1 BMR, 2 BMI, 3
        // body fat, 4 visceral fat, 5 muscle, 6 skeletal, 7 bone, 8 moisture, 9 protein, 10
        // fat-free weight, 11 muscle mass, 12 water content, 13 fat content, 14 subcutaneous fat.
        if (healthDailyBean.weight != 0) {
            itemViews.get(0).value.setText(MapUtils.ONE_DECIMAL_FORMAT.format(healthDailyBean.weight));
        }
        if (healthDailyBean.bmr != 0) {
            // BMR is shown as a whole number: 1523.6 rounds to 1524.
            itemViews.get(1).value.setText(String.valueOf(Math.round(healthDailyBean.bmr)));
        }
        if (healthDailyBean.bmi != 0) {
            itemViews.get(2).value.setText(String.valueOf(healthDailyBean.bmi));
        }
        if (healthDailyBean.bodyFat != 0) {
            itemViews.get(3).value.setText(String.valueOf(healthDailyBean.bodyFat));
        }
        if (healthDailyBean.viscusFat != 0) {
            itemViews.get(4).value.setText(String.valueOf(healthDailyBean.viscusFat));// 内脏脂肪
        }
        if (healthDailyBean.muscle != 0) {
            itemViews.get(5).value.setText(String.valueOf(healthDailyBean.muscle));// 肌肉
        }
        if (healthDailyBean.skeletal != 0) {
            itemViews.get(6).value.setText(String.valueOf(healthDailyBean.skeletal));// skeletal骨骼肌率
        }
        if (healthDailyBean.bone != 0) {
            itemViews.get(7).value.setText(String.valueOf(healthDailyBean.bone));
        }
        if (healthDailyBean.moisture != 0) {
            itemViews.get(8).value.setText(String.valueOf(healthDailyBean.moisture));
        }
        if (healthDailyBean.protein != 0) {
            itemViews.get(9).value.setText(String.valueOf(healthDailyBean.protein));
        }
        if (healthDailyBean.fatFreeWeight != 0) {
            itemViews.get(10).value.setText(String.valueOf(healthDailyBean.fatFreeWeight));
        }
        if (healthDailyBean.muscleMass != 0) {
            itemViews.get(11).value.setText(String.valueOf(healthDailyBean.muscleMass));
        }
        if (healthDailyBean.waterContent != 0) {
            itemViews.get(12).value.setText(String.valueOf(healthDailyBean.waterContent));// 总身体水分
        }
        if (healthDailyBean.fatContent != 0) {
            itemViews.get(13).value.setText(String.valueOf(healthDailyBean.fatContent));// 总身体脂肪
        }
        if (healthDailyBean.subcutaneousFat != 0) {
            itemViews.get(14).value.setText(String.valueOf(healthDailyBean.subcutaneousFat));// 皮下脂肪
        }
        // States are computed after the values are written, and the aim-weight label and rings are
        // refreshed afterwards.
        setItemState();
        purposeWeihgtTV.setText(String.format(getString(R.string.healthscaleMain_purposeweihgt_text),
                healthDailyBean.aimWeight > 0f ? new DecimalFormat("0.0").format(healthDailyBean.aimWeight) : "--"));
        // The weight ring's progress comes from the model's weight_Percent field; its label is the
        // weight with one decimal.
        roundProgressBarWeight.setProgress(healthScaleModel.weight_Percent,
                MapUtils.ONE_DECIMAL_FORMAT.format(healthDailyBean.weight));
        // The ring takes the score cut to an int while the label is rounded: 78.6 gives a ring of
        // 78 and the text "79".
        roundProgressBarScore.setProgress((int) healthDailyBean.score, String.valueOf(Math.round(healthDailyBean.score)));// 积分评分
        if (healthDailyBean.healthcomment != null) {
            // healthcomment holds an annotation and a risk list joined by "__". With two or more
            // parts, part 0 is the annotation and part 1 goes to setRisk; without the separator
            // the whole string is the annotation and the risk widgets are left untouched.
            String array[] = healthDailyBean.healthcomment.split("__");
            String health_string = "";
            if (array != null && array.length > 1) { // 分开标注和风险评估
                health_string = array[0];
                setRisk(array[1]);
            } else {
                health_string = healthDailyBean.healthcomment;// 有可能不出来风险预测但是有标注
            }

            commentIntent = health_string;
            if (StringUtils.isNotEmpty(health_string)) { // 处理标注
                // Each risk level is wrapped in a red font tag before Html.fromHtml. "风险偏高" is
                // replaced first; once wrapped, it no longer contains "风险高", so the next pattern
                // cannot wrap it twice.
                health_string = health_string.replaceAll("风险偏高", "风险<font color='red'>偏高</font>");
                health_string = health_string.replaceAll("风险高", "风险<font color='red'>高</font>");
                health_string = health_string.replaceAll("风险较高", "风险<font color='red'>较高</font>");
                health_string = health_string.replaceAll("风险很高", "风险<font color='red'>很高</font>");
                // 风险等级标红

                text_health_assess_msg.setText(Html.fromHtml(health_string));
            }
        }
        commentsTV.setText(healthDailyBean.allComment);
        // Prompts run only for a live reading with isEnable true: a resistance above 100 starts
        // the resistance tip, and diet status 1 or 2 starts the diet voice tip.
        if (isEnable && isDisplay == 0) {// 阻抗过高，弹框提示
            Log.d("haha", healthDailyBean.resistance + "--电阻");
            if (healthDailyBean.resistance > 100) {
                showResistanceTipThread();
            }

            // 饮食提示
            if (healthDailyBean.dietStatus == 1 || healthDailyBean.dietStatus == 2) {
                showDietTip();
            }
        }
    }

    /**
     * 设置风险值
     *
     * @param str risk
     */
    private void setRisk(String str) {
        // Expects at least seven comma-separated values: risk age, body-shape code 1 to 6, then
        // the five disease risk scores. With fewer values, the new section and the evaluation link
        // are hidden. For example, "48,3,35,62,71,85,92" shows age 48, 偏胖, and the levels 很低, 偏高,
        // 高, 较高 and 很高.
        String[] risk = str.split(",");
        if (risk == null || risk.length < 7) {
            linear_new.setVisibility(View.GONE);
            findViewById(R.id.text_health_assess_intent).setVisibility(View.GONE);

        } else {
            risk_age.setText("" + parseToInt(risk[0]));
            int sizeNum = parseToInt(risk[1]);
            risk_size.setText(getSize(sizeNum));
            // The shape code must be between 1 and 6 for the index sizeNum - 1 to fall inside the
            // six checkboxes.
            risk_size_chk[sizeNum - 1].setChecked(true);

            int progress1 = parseToInt(risk[2]);

            progressbar_gaoxuezhi.setProgress(progress1, getRiskComment(progress1),
                    getRiskColorIndex(progress1));
            int progress2 = parseToInt(risk[3]);
            progressbar_tangniaobing.setProgress(progress2, getRiskComment(progress2),
                    getRiskColorIndex(progress2));
            int progress3 = parseToInt(risk[4]);
            progressbar_gaoxueya.setProgress(progress3, getRiskComment(progress3),
                    getRiskColorIndex(progress3));
            int progress4 = parseToInt(risk[5]);
            progressbar_guanxinbing.setProgress(progress4, getRiskComment(progress4),
                    getRiskColorIndex(progress4));
            int progress5 = parseToInt(risk[6]);
            progressbar_xinnaogeng.setProgress(progress5, getRiskComment(progress5),
                    getRiskColorIndex(progress5));
            // Parses the same five score fields again for the evaluation screen.
            tmpArray = new int[]{parseToInt(risk[2]), parseToInt(risk[3]),
                    parseToInt(risk[4]), parseToInt(risk[5]), parseToInt(risk[6])};

            // Both views are shown again here, so a later call with a complete list undoes an
            // earlier hide.
            linear_new.setVisibility(View.VISIBLE);
            findViewById(R.id.text_health_assess_intent).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 for empty input and for anything Integer.parseInt rejects: "7a" gives 0, and so
     * does " 12", because parseInt does not trim spaces.
     */
    public static int parseToInt(String value) {
        int r = 0;
        if (!StringUtils.isEmpty(value)) {
            try {
                Integer.parseInt(value);
                r = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * Levels by score: under 40 很低, 40 to 49 低, 50 to 60 中等, 61 to 70 偏高, 71 to 80 高, 81 to 89 较高,
     * 90 and above 很高. The checks mix < and <=, so 60, 70 and 80 fall into the lower level while
     * 90 falls into the higher one.
     */
    public String getRiskComment(int progress) {
        String comment = "";
        if (progress < 40) {
            comment = "很低";
        } else if (progress < 50) {
            comment = "低";
        } else if (progress <= 60) {
            comment = "中等";
        } else if (progress <= 70) {
            comment = "偏高";
        } else if (progress <= 80) {
            comment = "高";
        } else if (progress < 90) {
            comment = "较高";
        } else {
            comment = "很高";
        }
        return comment;
    }

    /**
     * Same boundaries as getRiskComment, but only three colors: index 0 below 50, 1 from 50 to 60,
     * and 2 above 60.
     */
    public int getRiskColorIndex(int progress) {
        int colorIndex = 0;
        if (progress < 40) {
            colorIndex = 0;
        } else if (progress < 50) {
            colorIndex = 0;
        } else if (progress <= 60) {
            colorIndex = 1;
        } else if (progress <= 70) {
            colorIndex = 2;
        } else if (progress <= 80) {
            colorIndex = 2;
        } else if (progress < 90) {
            colorIndex = 2;
        } else {
            colorIndex = 2;
        }
        return colorIndex;
    }

    /**
     * Maps shape codes 1 to 6 to labels; any other value, including 0 from a failed parse, gives
     * 标准, the same as 2.
     */
    public String getSize(int num) {
        String size = "标准";
        switch (num) {
            case 1:
                size = "偏瘦";
                break;
            case 2:
                size = "标准";
                break;
            case 3:
                size = "偏胖";
                break;
            case 4:
                size = "肥胖";
                break;
            case 5:
                size = "中度肥胖";
                break;
            case 6:
                size = "重度肥胖";
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * 显示阻抗过大弹框
     */
    private void showResistanceTipThread() {
        // If a dialog is already open, a thread waits in 500 ms steps until it closes and then
        // shows the tip 500 ms later; if none is open, the tip shows after 3000 ms.
        if (isShowMessageDialog()) {// 估计有别的弹框
            tipThread2 = new Thread() {// 启动判断定时器
                @Override
                public void run() {
                    while (isShowMessageDialog() && (!exitTipThread)) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!exitTipThread) { // 不退出
                        // Called from the waiting thread, but showResistanceTip only posts to
                        // handler, so the dialog itself is built on the main thread.
                        showResistanceTip(500);
                    }
                }
            };
            tipThread2.start();
        } else {// 没有别的弹框了，3秒之后再弹阻抗
            showResistanceTip(3000);
        }
    }

    /**
     * 显示阻抗过大弹框
     */
    private void showResistanceTip(long delay) {
        // After the delay, shows the resistance dialog with one OK button. A one-shot Timer closes
        // it after 5000 ms and then cancels itself, and the bare-feet voice prompt plays if the
        // helper exists.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBTNMessageDialog(getString(R.string.resistance_greater_100), getString(R.string.ok), null, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeBTNMessageDialog();
                    }
                }, null);
                final Timer closeTimer = new Timer();
                closeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        closeBTNMessageDialog();
                        closeTimer.cancel();
                    }
                }, 5000);
                if (mBlueHelper != null) {
                    mBlueHelper.audioBareFeet();
                }
            }
        }, delay);
    }

    /**
     * 设置状态值
     */
    private void setItemState() {
        // Builds the fifteen states in the same order as the rows. Protein gets extraValue 1 when
        // the body-fat state's itemValue2 is 25 or more and 2 otherwise; for example, 27.3 gives
        // 1.
        healthItemStates.clear();
        healthItemStates.add(healthScaleModel.getWeightState());
        healthItemStates.add(healthScaleModel.getBmrState());
        healthItemStates.add(healthScaleModel.getBmiState());
        HealthItemState tizhi = healthScaleModel.getTiZhiState();
        healthItemStates.add(tizhi);
        healthItemStates.add(healthScaleModel.getNeiZangState());
        healthItemStates.add(healthScaleModel.getJiRouState());
        healthItemStates.add(healthScaleModel.getGuGeJiState());
        healthItemStates.add(healthScaleModel.getGuLiangState());
        healthItemStates.add(healthScaleModel.getShuiFenState());
        HealthItemState danbaizhi = healthScaleModel.getDanBaiZhiState();
        danbaizhi.extraValue = tizhi.itemValue2 >= 25 ? 1 : 2;
        healthItemStates.add(danbaizhi);
        healthItemStates.add(healthScaleModel.getFatFreeWeight());
        healthItemStates.add(healthScaleModel.getMuscleMass());
        healthItemStates.add(healthScaleModel.getWaterContent());
        healthItemStates.add(healthScaleModel.getFatContent());
        healthItemStates.add(healthScaleModel.getSubcutaneousFat());
        // Copies each state's text and background resource into the row of the same index; both
        // lists must hold fifteen entries.
        for (int i = 0; i < 15; i++) {
            itemViews.get(i).state.setText(healthItemStates.get(i).itemText);
            itemViews.get(i).state.setBackgroundResource(healthItemStates.get(i).itemResId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK so the caller can refresh.
        this.setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_header_left:
                this.setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.btn_header_right:
                // In live mode the right header button saves with type 1 and then opens the
                // indicators screen; for a history record it starts sharing.
                if (isDisplay == 0) {
                    saveDb(1);
                    startActivity(HealthScaleIndicatorsActivity.class);
                } else {
                    setShare();
                }
                break;
            case R.id.HealthScaleMain_purposeweihgt_btn:
                // Aim weight can be edited only for a live reading; the current bean is sent
                // along, and the new value comes back with code 102.
                if (isDisplay == 0) {
                    Intent intent = new Intent(this, HealthScaleWeightActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("dailyBean", healthDailyBean);
                    intent.putExtras(b);
                    startActivityForResult(intent, 102);
                }
                break;
            case R.id.HealthScaleMain_info:
                startActivity(HealthScalePromptActivity.class);
                break;
            case R.id.HealthScaleMain_chart:
                // The chart also saves a live reading first, but opens indicators in both modes.
                if (isDisplay == 0) {
                    saveDb(1);
                }
                startActivity(HealthScaleIndicatorsActivity.class);
                break;
            case R.id.text_health_assess_intent:
                Intent intent = new Intent(this, HealthScaleEvaluateActivity.class);
                intent.putExtra("tmpArray", tmpArray);
                intent.putExtra("tvComment", commentIntent);
                startActivity(intent);
                break;
            case R.id.btn_deleted:
                // For a history record, shows progress and asks the server to delete by reportId;
                // the local row is removed only after the reply arrives as message 7. In live mode
                // the button just closes the screen.
                if (isDisplay == 1) { // 真删除
                    showScollMessageDialog("");
                    healthScaleModel.healthDelDayList(mHttpService, healthDailyBean.reportId);
                } else {
                    this.setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case R.id.healthscalemainitem_all:
                // Clicks before states exist are ignored, and so are rows whose state itemValue is
                // 0.
                if (healthItemStates.size() == 0) {
                    break;
                }
                int num = Integer.parseInt(view.getTag() + "");
                HealthItemState item = healthItemStates.get(num);
                if (item != null && item.itemValue == 0) { // 项目值为0，不可点击
                    break;
                }
                startIndexActivity(item);
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void setShare() {
        // Fills the hidden share_view. It shows the distance to the aim weight, or to the standard
        // weight when no aim is set; for example, 68.4 kg against an aim of 65.0 gives "3.4". It
        // then copies rows 0, 3, 4 and 8 (weight, body fat, visceral fat and moisture) with their
        // state badges.
        findViewById(R.id.share_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_score_kg)).setText(String.valueOf(Math.round(healthDailyBean.score)));
        if (healthDailyBean.aimWeight > 0f) {
            String txt = "距离目标体重只有";
            txt += new DecimalFormat("0.0").format(Math.abs(healthDailyBean.weight - healthDailyBean.aimWeight));
            txt += "kg了";
            ((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text)).setText(txt);
        } else {
            String txt = "距离标准体重只有";
            txt += new DecimalFormat("0.0").format(Math.abs(healthDailyBean.weight - healthDailyBean.standardWeight));
            txt += "kg了";
            ((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text)).setText(txt);
        }
        LinearLayout items = (LinearLayout) findViewById(R.id.HealthScaleMain_items);
        // Fewer than six rows stops sharing with a toast; any exception while copying rows returns
        // silently, leaving share_view visible.
        if (items.getChildCount() < 6) { // 如果分享数据不够
            showToast("这条记录数据不齐！");
            return;
        }
        try {
            ((TextView) findViewById(R.id.txt_health_value1)).setText(((TextView) items.getChildAt(0).findViewById(R.id.healthscalemainitem_value)).getText());
            ((TextView) findViewById(R.id.txt_health_state)).setText(((TextView) items.getChildAt(0).findViewById(R.id.healthscalemainitem_state)).getText());
            ((TextView) findViewById(R.id.txt_health_state)).setBackground(((TextView) items.getChildAt(0).findViewById(R.id.healthscalemainitem_state)).getBackground());
            ((TextView) findViewById(R.id.txt_health_value2)).setText(((TextView) items.getChildAt(3).findViewById(R.id.healthscalemainitem_value)).getText());
            ((TextView) findViewById(R.id.txt_health_state2)).setText(((TextView) items.getChildAt(3).findViewById(R.id.healthscalemainitem_state)).getText());
            ((TextView) findViewById(R.id.txt_health_state2)).setBackground(((TextView) items.getChildAt(3).findViewById(R.id.healthscalemainitem_state)).getBackground());
            ((TextView) findViewById(R.id.txt_health_value3)).setText(((TextView) items.getChildAt(4).findViewById(R.id.healthscalemainitem_value)).getText());
            ((TextView) findViewById(R.id.txt_health_state3)).setText(((TextView) items.getChildAt(4).findViewById(R.id.healthscalemainitem_state)).getText());
            ((TextView) findViewById(R.id.txt_health_state3)).setBackground(((TextView) items.getChildAt(4).findViewById(R.id.healthscalemainitem_state)).getBackground());
            ((TextView) findViewById(R.id.txt_health_value4)).setText(((TextView) items.getChildAt(8).findViewById(R.id.healthscalemainitem_value)).getText());
            ((TextView) findViewById(R.id.txt_health_state4)).setText(((TextView) items.getChildAt(8).findViewById(R.id.healthscalemainitem_state)).getText());
            ((TextView) findViewById(R.id.txt_health_state4)).setBackground(((TextView) items.getChildAt(8).findViewById(R.id.healthscalemainitem_state)).getBackground());
        } catch (Exception e) {
            return;
        }
        // Captures on a background thread after a 200 ms pause, which gives the newly shown
        // share_view time to be drawn.
        showScollMessageDialog("正在生成图片，请稍后...");
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    ScreenShotHelper screenShotHelper = new ScreenShotHelper(HealthScaleMainActivity.this);
                    // captureView saves the health_share view under BaseActivity.shotImgPath, and
                    // the returned path is kept in imageurl for the share intent.
                    imageurl = screenShotHelper.captureView(findViewById(R.id.share_view).findViewById(R.id.health_share), BaseActivity.shotImgPath);
                } catch (Exception e) {
                    // If capture fails, the progress dialog is closed and a failure toast is shown
                    // on the UI thread, and no share screen opens.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeScollMessageDialog();
                            showToast(getString(R.string.share_cut_failure));
                        }
                    });
                    return;
                }

                // Opens the share dialog with request code 2; onActivityResult then hides
                // share_view and may request points.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeScollMessageDialog();
                        ShareBean.ShareDocItem doc = null;
                        // Uses entry 6 of the shared doc list when the list has more than six
                        // entries, otherwise the single default doc.
                        if (DLApplication.getInstance().shareDocs != null && DLApplication.getInstance().shareDocs.size() > 6)
                            doc = DLApplication.getInstance().shareDocs.get(6);
                        else
                            doc = DLApplication.getInstance().shareDoc;
                        Intent intent = new Intent(HealthScaleMainActivity.this, DialogShareActivity.class);
                        intent.putExtra("shareNetPath", doc.picPath + doc.picName);
                        intent.putExtra("isShowSavaButton", false);
                        intent.putExtra("sharepath", imageurl);
                        intent.putExtra("descript", doc.doc);
                        int shareId = (int) ((Math.random() * 9 + 1) * 100000);
                        intent.putExtra("thumb", doc.picBmp);
                        startActivityForResult(intent, 2);
                    }
                });
            }
        }.start();

    }

    /**
     * 保存数据
     *
     * @param type 0：保存，1：保存后提示查看周报
     */
    private void saveDb(int type) {
        // Saves only a live, not-yet-saved reading with a positive weight. If the weight differs
        // from the record returned by getHealthDaily by more than 5 kg, the user must confirm with
        // "是", and "否" has no listener. For example, 70.0 against 64.5 differs by 5.5 and asks,
        // while 70.0 against 66.0 saves directly.
        if (isDisplay != 0) {
            return;
        }
        if (saveDbId != 0) { // 已经保存过了
            return;
        }

        if (healthDailyBean.weight <= 0) {
            return;
        }

        // 跟历史数据比较，如果体重相差超过5公斤，警告提示
        HealthBean.HealthDailyBean oldbean = healthScaleSql.getHealthDaily();
        if (oldbean != null && Math.abs(oldbean.weight - healthDailyBean.weight) > 5) {
            showBTNMessageDialog("体重异常变化，是否是本人？", "否", "是", null, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type is used inside the listener, so it must stay effectively final.
                    clickSave(type);
                }
            });
        } else {
            clickSave(type);
        }

    }

    /**
     * Closes any confirm dialog, shows progress, inserts locally, and uploads with the new row id;
     * the progress dialog is closed by the HTTP callback, or right away if the insert returns a
     * negative id.
     */
    private void clickSave(int type) {
        closeBTNMessageDialog();
        showScollMessageDialog("添加数据中，请稍后...");
        saveDbId = healthScaleSql.insertHealthDaily(healthDailyBean); // 保存到数据库
        if (saveDbId >= 0) {
            // 上传体测数据
            healthScaleModel.healthUpLoadDay(mHttpService, healthDailyBean, saveDbId);
        } else {
            closeScollMessageDialog();
        }
        // A weekly report is generated when HealthScaleUtil.getDayOfWeek returns 7, for the
        // current week and year.
        if (HealthScaleUtil.getDayOfWeek() == 7) { // 判断生成周报
            int year = HealthScaleUtil.getYear();
            int weekofyear = HealthScaleUtil.getWeekOfYear();
            final HealthBean.HealthWeeklyBean weekly = healthScaleSql.generateHealthWeekly(weekofyear, year);

            // 只有type=1，并且周报数据存在，才会弹框提示跳转到报告页面
            if (type == 1 && weekly != null) {
                showBTNMessageDialog("周报已生成，是否去查看？", "取消", "确定", null, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeBTNMessageDialog();
                        Intent intent = new Intent(HealthScaleMainActivity.this, HealthScaleWeekAppraisalActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("weeklyBean", weekly);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                });
            }

        }

        // Stores today's date under "date" in "healthscale_date", even when the insert failed.
        SharedPreferences sp = getSharedPreferences("healthscale_date", 0);
        sp.edit().putString("date", DateFormatUtil.formatDay(new Date())).commit();
    }

    /**
     * startIndexActivity
     *
     * @param item 传进来的item
     */
    private void startIndexActivity(HealthItemState item) {
        // Sends the clicked row's state as the serializable "itemState" extra.
        Intent intent = new Intent(this, HealthScaleIndexActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("itemState", item);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 初始化蓝牙语音
     */
    private void initBluetooth() {
        // Resets friendCount and, only when checkUse passes, creates the helper and publishes it
        // on AppSession. An exception here is swallowed and leaves mBlueHelper as it was, and the
        // sound setting is applied last.
        AppSession.getInstance().friendCount = 0;// 设置当前秤的使用人数为0
        try {
            if (BluetoothHelper.checkUse(this)) {// 判断当前手机可用
                mBlueHelper = new BluetoothHelper(this);
                AppSession.getInstance().bluetoothHelper = mBlueHelper;
            }
        } catch (Exception e) {
        }

        if (mBlueHelper != null) {
            mBlueHelper.setSoundOnOrOff();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBlueHelper != null) {
            // Stops any voice prompt while the screen is not in front.
            mBlueHelper.stopSound();
        }
    }

    /**
     * 发送消息
     *
     * @param what 消息类型
     */
    private void sendMsg(int what) {
        // Removing pending messages with the same code first keeps at most one of them queued.
        handler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Handler created when the activity is constructed, bound to the main looper. Codes: 1 finish;
     * 2 weight complete; 3 demo progress from arg1; 4, 5 and 6 connection toasts for 10000 ms; 7
     * delete the local record and finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            } else if (msg.what == 2) {
                // After the rings leave demo mode and the device disconnects, saving and filling
                // happen only if the helper exists.
                isWeight = true;
                roundProgressBarScore.setDemo(false);
                roundProgressBarWeight.setDemo(false);
                disconnectBluetooth();
                if (mBlueHelper != null) {
                    mBlueHelper.playSoundWeight((int) (healthDailyBean.weight * 10));//测完体重播放
                    if (mBlueHelper != null) {
                        mBlueHelper.onDestroy();
                    }
                    saveDb(0);
                    setItemData(true);
                }
            } else if (msg.what == 3) {
                int mprogressPs = msg.arg1;
                roundProgressBarScore.setProgressDemo(mprogressPs, String.valueOf(mprogressPs));
                roundProgressBarWeight.setProgressDemo(mprogressPs, String.valueOf(mprogressPs));
            } else if (msg.what == 4) {
                CustomToast.showToast(HealthScaleMainActivity.this, "连接成功", 10000);
            } else if (msg.what == 5) {
                CustomToast.showToast(HealthScaleMainActivity.this, "正在连接", 10000);
            } else if (msg.what == 6) {
                CustomToast.showToast(HealthScaleMainActivity.this, "读取数据中", 10000);
            } else if (msg.what == 7) { // 删除成功
                // The local record is found by recordTime, and the screen then closes with
                // RESULT_OK.
                healthScaleSql.delHealthDaily(healthDailyBean.recordTime);

                HealthScaleMainActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        }
    };

    /**
     * 断开设备
     */
    private void disconnectBluetooth() {
        // Does nothing when no helper was created.
        if (mBlueHelper != null) {
            mBlueHelper.disconnect();
        }
    }

    /**
     * Destory
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exitTipThread is set only if a tip thread was started, so a waiting thread ends without
        // posting its prompt.
        if (tipThread1 != null || tipThread2 != null) {
            exitTipThread = true;
        }
        closeScollMessageDialog();
        disconnectBluetooth();
        closeBTNMessageDialog();
        if (mBlueHelper != null) {
            mBlueHelper.onDestroy();
        }
        // Nulling the helper makes any later guarded use skip voice calls.
        mBlueHelper = null;
    }

    /***
     * onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Code 1 uses mBlueHelper directly, so it must exist. The height string is
                    // parsed as a float and cut to an int, so "172.5" becomes 172; sex and age
                    // come from the current user.
                    mBlueHelper.openAfterStart((int) Float.parseFloat(DLApplication.getInstance().currentUser.height),
                            DLApplication.getInstance().currentUser.sex, FormatUtils.getAge(DLApplication
                                    .getInstance().currentUser.birthday));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mBlueHelper.canOpenBlue();
                }
                break;
            case 2:
                findViewById(R.id.share_view).setVisibility(View.GONE);
                // Any result other than 200 after sharing requests points with code "10-1-1" and
                // value "20".
                if (resultCode != 200) {
                    ApiRequests.getInstance().uploadJiFen(mHttpService, "10-1-1", "20");
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // Code 101 with RESULT_OK creates the helper again.
                    initBluetooth();
                }
                break;
            case 102:// 目标体重
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // A missing "weight" extra gives 0, which updates the profile and server curve
                    // and shows "--" in the label.
                    healthDailyBean.aimWeight = bundle.getFloat("weight", 0);
                    ApiRequests.getInstance().addHealthCurve(mHttpService, "15", String.valueOf(healthDailyBean.aimWeight),
                            "aimTz");
                    DLApplication.getInstance().currentUser.aimWeight = String.valueOf(healthDailyBean.aimWeight);
                    purposeWeihgtTV.setText(String.format(getString(R.string.healthscaleMain_purposeweihgt_text),
                            healthDailyBean.aimWeight > 0f ? String.valueOf(healthDailyBean.aimWeight) : "--"));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 左边按钮事件
     */
    private View.OnClickListener DialogLeftButtonOnClickLister = new OnClickListener() {
        // Closes the button dialog and then the activity.
        @Override
        public void onClick(View v) {
            closeBTNMessageDialog();
            finish();
        }
    };
}
