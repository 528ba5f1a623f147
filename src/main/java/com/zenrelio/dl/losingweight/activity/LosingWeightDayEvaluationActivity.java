/*
 * Shows one day's body-composition evaluation for the weight-loss programme: either a fresh
 * reading taken live from a Bluetooth scale, or a stored daily report passed in the intent and
 * reloaded from the server. For a fresh reading, the scale callbacks parse the measurement into
 * losingWeightDailyBean and post message 2 to the handler. That message fills the fifteen item
 * rows, saves the record locally and submits it. The server's reply then starts a detail reload
 * (messages 10 and then 8) that redraws the screen through fillView. Nearly all screen updates go
 * through the handler's numbered messages. The isDisplay flag, set in getBundleData, decides which
 * of the two paths initView takes; sharing captures a hidden view to an image and opens a share
 * dialog.
 */
package com.zenrelio.dl.losingweight.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.friend.PointsRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean.ShareDocItem;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.healthscale.activity.HealthScaleIndexActivity;
import com.zenrelio.dl.healthscale.activity.HealthScalePromptActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.bean.HealthBean.HealthItemState;
import com.zenrelio.dl.healthscale.util.BluetoothHelper;
import com.zenrelio.dl.healthscale.util.BluetoothHelper.OnBlueConnectEvent;
import com.zenrelio.dl.healthscale.util.CustomToast;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.healthscale.widget.RoundProgressBarNew;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightAnalyzer;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.util.DateFormatUtil;
import com.zenrelio.dl.util.StringUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every response sent through mHttpService arrives in httpResultToMapEvent below. The activity is
 * also the click listener for the info button, diary, share, aim-weight button and each item row.
 */
public class LosingWeightDayEvaluationActivity extends NetWorkActivity
        implements OnClickListener {

    private Button btn_header_left;
    private TextView txt_header, lw_tv_date, lw_tv_sweight, lw_tv_range;

    private RoundProgressBarNew roundProgressBarWeight;
    private TextView commentsTV;
    private TextView purposeWeihgtTV;
    private ImageView edit_image, img_notice;
    private List<ItemView> itemViews = new ArrayList<ItemView>();
    private List<HealthItemState> healthItemStates = new ArrayList<HealthItemState>();
    private LosingWeightBean.LosingWeightWeeklyReportBean weeklyReportBean;
    private Context context;
    private BluetoothHelper mBlueHelper;
    /**
     * Local row id returned by LosingWeightDao.save. saveDb runs only while this is 0, so once a
     * reading has been stored (or the save returned a negative id), later readings in the same
     * screen are not saved again.
     */
    private int saveDbId = 0;// 日报ID(0为未保存数据)
    /**
     * Set to 1 only in getBundleData, when a "dailyBean" extra is present. In that mode the
     * aim-weight edit, voice switch, Bluetooth start, first-run prompt and audio tips are all
     * skipped.
     */
    private int isDisplay = 0;// 是否直接显示当前报表(0：否 其他：是)
    private float remain;
    private String imageurl;
    /**
     * Copied into each bean parsed from the scale. showIsEmptyStomach sets it to 0 when today
     * already has a record or the user answers no, and to 1 otherwise. saveDb reads the bean's
     * copy to decide whether the programme's nowWeight is overwritten.
     */
    private int resonable = 1;//1:合理测量

    /**
     * Created non-null so initView can read and fill aimWeight before any reading or server detail
     * exists.
     */
    private LosingWeightBean.LosingWeightDailyBean losingWeightDailyBean = new LosingWeightBean.LosingWeightDailyBean();
    private LosingWeightDao losingWeightSql;
    private LosingWeightAnalyzer losingWeightTools;

    /**
     * Set by message 2 once a valid reading arrives; after that, resultConnect ignores further
     * connection states, so no more connection toasts appear.
     */
    private boolean isWeight = false;
    /**
     * Raised in onDestroy. Both tip threads check it while they wait for dialogs to close, and
     * again before they post their tip, so no tip fires after the screen is gone.
     */
    private boolean exitTipThread = false;
    private Thread tipThread1, tipThread2;// 饮食、阻抗提示

    /**
     * Must run after losingWeightTools is assigned, since it calls setDailyBean. With a
     * "dailyBean" extra, it starts the server detail load, whose reply comes back under the
     * checkDayDetail path and then message 8. It also switches to display mode and shows whatever
     * bean setDailyBean returns until that reply arrives.
     */
    public void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            getHealthDailyBean = (LosingWeightBean.LosingWeightDailyBean) bundle.getSerializable("dailyBean");
            if (getHealthDailyBean != null) {
                readDetail(getHealthDailyBean.reportId);
                isDisplay = 1;
                losingWeightDailyBean = losingWeightTools.setDailyBean(getHealthDailyBean);
            }
        }
    }

    /**
     * The bean exactly as received from the intent. The diary click falls back on it when
     * losingWeightDailyBean is null.
     */
    private LosingWeightBean.LosingWeightDailyBean getHealthDailyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // generateLosingWeightWeekReport later uses this to get the analyzer instance.
        context = this;
        super.onCreate(savedInstanceState);

        // Without programme info, its jfInfo, or a user height, the screen cannot work. The height
        // is parsed with Float.parseFloat in initBluetooth and onActivityResult, which would throw
        // on an empty string, so the activity finishes before any layout is set.
        if (LosingWeightManager.getInstance().infoBean == null || LosingWeightManager.getInstance().infoBean.jfInfo == null || StringUtils.isEmpty(LosingWeightManager.getInstance().buildUserItem().height)) {//身高为空时不能进入
            showToast(getString(R.string.error_data_other));
            finish();
            return;
        }

        // Both helpers must exist before getBundleData, which calls setDailyBean on the analyzer.
        losingWeightTools = LosingWeightAnalyzer.getInstance(this);
        losingWeightSql = LosingWeightDao.getInstance();

        getBundleData();

        setContentView(R.layout.losing_weight_evaluating_report_activity);
        initView();
    }

    @Override
    public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
        super.httpResultToMapEvent(success, result, requestPath, reqType);
        Log.e("json", result);
        // Daily record upload. A reqResult of "0" counts as success; anything else, or an
        // unparsable body, shows the upload-failed toast through message 12.
        if (requestPath.equals(String.format("/lossweight/check/daily/%s.do", DLApplication.userId))) {
            HealthBean.ResultAddHealthBean rs = MapUtils.parseJson(result, HealthBean.ResultAddHealthBean.class);
            if (rs != null && rs.reqResult.equals("0")) {
                // The server reportId is written both as reportId and as id on the local row, so
                // the stored record carries the server's identity.
                ContentValues values = new ContentValues();
                values.put("reportId", rs.reportId);
                values.put("id", rs.reportId);
                values.put("uploadStatus", 1);
                // reqType is used as the local row id here, so the server reportId and upload
                // status land on the row saved in saveDb.
                losingWeightSql.updateByIdAndClass(reqType, values, LosingWeightBean.LosingWeightDailyBean.class);
                // Message 10 reloads the report detail with this server id, which leads to message
                // 8 and fillView.
                sendMsg(10, rs.reportId);
            } else {
                sendMsg(12);
            }
        } else if (requestPath.equals(String.format("/lossweight/report/week/%s.do", DLApplication.userId))) {
            HealthBean.ResultAddHealthBean rs = MapUtils.parseJson(result, HealthBean.ResultAddHealthBean.class);
            if (rs != null && rs.reqResult.equals("0")) {
                LosingWeightDao.getInstance().updateUploadStatus(1, weeklyReportBean.getId(), weeklyReportBean);
            } else {
                sendMsg(11);
            }
        } else if (requestPath.contains("checkDayDetail/")) {
            LosingWeightBean.DetailResultBean resultBean = MapUtils.parseJson(result, LosingWeightBean.DetailResultBean.class);
            if (resultBean == null || resultBean.detail == null) {
                closeScollMessageDialog();
                return;
            }
            losingWeightDailyBean = resultBean.detail;
            LosingWeightDao.getInstance().update3(losingWeightDailyBean);
            sendMsg(8);
        } else if ("/user/upLoadJiFen.do".equals(requestPath)) {
            final PointsRes rs = MapUtils.parseJson(result, PointsRes.class);
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rs == null)
                        return;
                    new com.zenrelio.dl.custom.dialog.CustomToast(LosingWeightDayEvaluationActivity.this).setMessage("分享成功", rs.getIntegralNum()).show();

                }
            });
        } else if ("/health/healCurveAdd.do".equals(requestPath)) {
            Log.d(requestPath, result);
        } else if ("/health/UserCheckDayDel.do".equals(requestPath)) {
            sendMsg(7);
        } else if (String.format("/lossweight/weekBefore/%s.do", DLApplication.userId).equals(requestPath)) {
            LosingWeightBean.GroupOrdertUserBean.WeekBefore rs = MapUtils.parseJson(result, LosingWeightBean.GroupOrdertUserBean.WeekBefore.class);
            if (rs != null && rs.reqResult.equals("0")) {
                LosingWeightManager.getInstance().planBean.lastWeekPlanColorie = rs.calorie;
                LosingWeightManager.getInstance().planBean.lastWeekPlanReduceWeight = rs.reduceWeight;
                generateWeekReport();
            } else {
                sendMsg(11);
            }
        }

        // Closes the loading dialog for every path handled above, including the curve-add and
        // unmatched paths.
        closeScollMessageDialog();
    }

    /**
     * Builds and submits the weekly report, then, if one was built, asks on the UI thread whether
     * to open it. Only the right button has a listener here, and it opens
     * LosingWeightWeekReportActivity with the report as the "weeklyBean" extra.
     */
    private void generateWeekReport() {
        final LosingWeightBean.LosingWeightWeeklyReportBean healthWeeklyBean = generateLosingWeightWeekReport();//生成减肥周报

        if (healthWeeklyBean != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBTNMessageDialog("周报已生成，是否去查看？", "取消", "确定", null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeBTNMessageDialog();
                            Intent intent = new Intent(LosingWeightDayEvaluationActivity.this, LosingWeightWeekReportActivity.class);
                            Bundle bun = new Bundle();
                            bun.putSerializable("weeklyBean", healthWeeklyBean);
                            intent.putExtras(bun);
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    }

    /**
     * Left empty; this screen handles results in httpResultToMapEvent instead.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
    }

    /**
     * Any failed request, whatever its path, shows the generic server-error toast through message
     * 11, which also closes the loading dialog.
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
        Log.d(cbApi, result);
        sendMsg(11);
    }

    /**
     * Looks up the views, restores the voice switch from the "scalevoice" preferences, and sets
     * the header. For a new reading, the header shows today's date, and the aim weight is taken
     * from the user profile if the bean has none. For a stored report, the header shows its
     * reportName, and the aim edit image and voice switch are hidden. It then builds the rows and
     * either starts the scale flow or fills the rows from the stored bean.
     */
    private void initView() {

        commentsTV = (TextView) findViewById(R.id.lw_comments);
        edit_image = (ImageView) findViewById(R.id.lw_purposeweihgt_img);
        img_notice = (ImageView) findViewById(R.id.img_notice);
        roundProgressBarWeight = (RoundProgressBarNew) findViewById(R.id.lw_weight);

        purposeWeihgtTV = (TextView) findViewById(R.id.lw_purposeweihgt_text);

        ImageButton infoButton = (ImageButton) findViewById(R.id.lw_info);
        infoButton.setOnClickListener(this);
        findViewById(R.id.losing_weight_diary).setOnClickListener(this);
        findViewById(R.id.losing_weight_share).setOnClickListener(this);
        findViewById(R.id.lw_purposeweihgt_btn).setOnClickListener(this);

        lw_tv_date = (TextView) findViewById(R.id.lw_tv_date);
        lw_tv_sweight = (TextView) findViewById(R.id.lw_tv_sweight);
        lw_tv_range = (TextView) findViewById(R.id.lw_tv_range);

        txt_header = (TextView) findViewById(R.id.txt_header);
        btn_header_left = (Button) findViewById(R.id.btn_header_left);

        btn_header_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CheckBox cb_voice_switch = (CheckBox) this.findViewById(R.id.losing_weight_voice_switch);
        SharedPreferences voiceSp = getSharedPreferences("scalevoice", Context.MODE_PRIVATE);
        cb_voice_switch.setChecked(voiceSp.getBoolean("scalevoice_switch", false));
        String date = "";

        if (isDisplay == 0) {// 显示新数据
            Date currentDate = Calendar.getInstance().getTime();
            // Formats the year, month and day with Chinese unit characters, followed by the report
            // suffix, and uses the device's current time.
            DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            date = format.format(currentDate) + "测评报告";
            // The profile value is used only when the bean holds 0, so an aim already in the bean
            // wins.
            if (losingWeightDailyBean.aimWeight == 0)
                losingWeightDailyBean.aimWeight = HealthScaleUtil.stringToFloat(LosingWeightManager.getInstance().buildUserItem().aimWeight);
        } else {
            date = losingWeightDailyBean.reportName;
            edit_image.setVisibility(View.GONE);
            cb_voice_switch.setVisibility(View.GONE);
        }

        // Persists the new switch state, then calls setSoundOnOrOff on the helper if one exists.
        // Toggling before Bluetooth has started only saves the preference.
        cb_voice_switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences voiceSp = getSharedPreferences("scalevoice", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = voiceSp.edit();
                editor.putBoolean("scalevoice_switch", isChecked);
                editor.commit();
                if (mBlueHelper != null)
                    mBlueHelper.setSoundOnOrOff();

            }
        });
        txt_header.setText(date);
        // The analyzer keeps the same report name as the header.
        losingWeightTools.setReportName(date);

        // Full ring with a "--" label until a weight is shown.
        roundProgressBarWeight.setProgress(100, "--");

        // Uses the programme's aim weight here, not the bean's; a value of 0 or below shows "--".
        purposeWeihgtTV.setText(String
                .format(getString(R.string.healthscaleMain_purposeweihgt_text),
                        LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight > 0 ? String
                                .valueOf(LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight) : "--"));

        initItems();// 初始化item
        if (isDisplay == 0) {//新数据
            // "isFirst" defaults to true, so the prompt screen opens until that flag is stored as
            // false elsewhere. Its result comes back as request 101, and only RESULT_OK starts
            // Bluetooth; any other result leaves the scale off.
            SharedPreferences sp = getSharedPreferences("healthscale_prpmpt", MODE_PRIVATE);
            if (sp.getBoolean("isFirst", true)) {
                Intent intent = new Intent(this, HealthScalePromptActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFirst", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            } else {
                initBluetooth();
            }


            // The programme day count is shown only when it is positive; otherwise the layout's
            // own text stays.
            if (LosingWeightManager.getInstance().infoBean.jfInfo.reduceNowDays > 0)
                lw_tv_date.setText(String.valueOf(LosingWeightManager.getInstance().infoBean.jfInfo.reduceNowDays));
        } else {
            // Stored report: rows are filled from the intent bean with tips off; the server detail
            // later refills them through fillView.
            setItemData(false);
        }

    }

    /**
     * Redraws everything for the current losingWeightDailyBean after a detail reload (message 8).
     * The bean goes through setDailyBean again, and its return value becomes the shown bean.
     * initItems rebuilds the fifteen rows before they are filled. In display mode the bottom
     * figures come from the bean's reduceOrder, nowReduceWeight and howToAim; after a fresh upload
     * they come from the programme's day count instead.
     */
    private void fillView() {
        txt_header.setText(losingWeightDailyBean.reportName);
        edit_image.setVisibility(View.GONE);
        losingWeightTools.setReportName(losingWeightDailyBean.reportName);
        losingWeightDailyBean = losingWeightTools.setDailyBean(losingWeightDailyBean);

        roundProgressBarWeight.setProgress(100, "--");

        purposeWeihgtTV.setText(String
                .format(getString(R.string.healthscaleMain_purposeweihgt_text),
                        losingWeightDailyBean.aimWeight > 0 ? String
                                .valueOf(losingWeightDailyBean.aimWeight) : "--"));

        initItems();// 初始化item

        setItemData(false);// item数据赋值

        if (isDisplay != 0 && losingWeightDailyBean != null) {
            lw_tv_date.setText(String.valueOf(losingWeightDailyBean.reduceOrder));
            lw_tv_sweight.setText(MapUtils.ONE_DECIMAL_FORMAT.format(losingWeightDailyBean.nowReduceWeight));
            lw_tv_range.setText(MapUtils.ONE_DECIMAL_FORMAT.format(losingWeightDailyBean.howToAim));
        } else {
            lw_tv_date.setText(String.valueOf(LosingWeightManager.getInstance().infoBean.jfInfo.reduceNowDays));
        }
    }

    /**
     * 空腹提示，特殊情况要提示
     */
    private void showIsEmptyStomach() {
        // Runs two seconds after Bluetooth starts and decides resonable. If a record already
        // exists today, it is 0 and nothing is asked. From 03:00 up to, but not including, 07:30
        // it is 1 silently. Otherwise an audio prompt plays and a dialog asks; the left button
        // gives 0 and the right gives 1. For example, 06:10 passes both checks, so it is 1; 02:40
        // fails hour >= 3 and 07:45 is not before c7, so both are asked.
        if (mBlueHelper == null || losingWeightSql == null)
            return;
        // This local variable shadows the field of the same name; the field set by message 2 is
        // not touched here.
        boolean isWeight = losingWeightSql.hasRecordToday(LosingWeightBean.LosingWeightDailyBean.class);
        if (isWeight)
            resonable = 0;
        else {
            Calendar c = Calendar.getInstance();
            Calendar c7 = Calendar.getInstance();
            c7.set(Calendar.HOUR_OF_DAY, 7);
            c7.set(Calendar.MINUTE, 30);
            c7.set(Calendar.SECOND, 0);
            if (c.get(Calendar.HOUR_OF_DAY) >= 3 && c.before(c7)) {// 早上3点到7点半不提示
                resonable = 1;
            } else {
                if (mBlueHelper != null) {
                    mBlueHelper.audioEmptyStomach();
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
        }
    }

    /**
     * 饮食习惯提示
     */
    private void showDietTip() {
        // The thread checks every 500 ms while a message dialog is up, so the diet audio does not
        // play over a dialog. It then posts to the main thread: dietStatus 1 plays the gluttony
        // audio and 2 plays the diet audio. If the bean changed to another status in the meantime,
        // nothing plays.
        tipThread1 = new Thread() {
            @Override
            public void run() {
                while (isShowMessageDialog() && !exitTipThread) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!exitTipThread) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (losingWeightDailyBean != null && mBlueHelper != null) {
                                if (losingWeightDailyBean.dietStatus == 1) {
                                    mBlueHelper.audioGluttony();
                                } else if (losingWeightDailyBean.dietStatus == 2) {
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
     * Builds fifteen rows from three parallel resource arrays, so the icon, type label and unit
     * for row n all come from entry n. That order must match the value slots in setItemData and
     * the state list in setItemState. Clearing the layout and itemViews first keeps repeated calls
     * from fillView from doubling the rows. Each row's click target carries its index as a tag for
     * onClick.
     */
    private void initItems() {
        String[] itemTypes = getResources().getStringArray(R.array.healthscale_item_type);
        String[] itemUnits = getResources().getStringArray(R.array.healthscale_item_unit);
        TypedArray itemImgIds = getResources().obtainTypedArray(R.array.healthscale_item_img);

        LinearLayout layout = (LinearLayout) findViewById(R.id.lw_items);
        layout.removeAllViews();
        itemViews.clear();

        // The count is fixed at fifteen, so each of the three arrays needs at least that many
        // entries.
        for (int index = 0; index < 15; index++) {
            View view = LayoutInflater.from(this).inflate(R.layout.health_scale_main_item, null);

            ImageView leftImage = (ImageView) view.findViewById(R.id.healthscalemainitem_leftimg);
            leftImage.setImageDrawable(itemImgIds.getDrawable(index));
            TextView typeText = (TextView) view.findViewById(R.id.healthscalemainitem_type);
            typeText.setText(itemTypes[index]);
            TextView unitText = (TextView) view.findViewById(R.id.healthscalemainitem_unit);
            unitText.setText(itemUnits[index]);

            ItemView itemView = new ItemView();
            itemView.value = (TextView) view.findViewById(R.id.healthscalemainitem_value);
            itemView.state = (TextView) view.findViewById(R.id.healthscalemainitem_state);

            itemView.value.setText("--");

            itemViews.add(itemView);

            RelativeLayout layoutItemAll = (RelativeLayout) view.findViewById(R.id.healthscalemainitem_all);
            layoutItemAll.setTag(index);
            layoutItemAll.setOnClickListener(this);

            layout.addView(view);
        }
        // Returns the TypedArray once every drawable has been read from it.
        itemImgIds.recycle();
    }

    /**
     * Writes each measured value into its row; a value of exactly 0 leaves the row's "--". Basal
     * metabolism is rounded to a whole number, for example 1432.6 becomes "1433". It then sets the
     * states, the aim text, the ring and the comment. needCheckTips is true only from message 2,
     * and tips also need a new reading (isDisplay 0).
     */
    private void setItemData(boolean needCheckTips) {
        if (losingWeightDailyBean != null) {
            // 体重
            if (losingWeightDailyBean.weight != 0)
                itemViews.get(0).value.setText(String.valueOf(losingWeightDailyBean.weight));

            // 基础代谢
            if (losingWeightDailyBean.bmr != 0)
                itemViews.get(1).value.setText(String.valueOf(Math.round(losingWeightDailyBean.bmr)));

            // BMI
            if (losingWeightDailyBean.bmi != 0)
                itemViews.get(2).value.setText(String.valueOf(losingWeightDailyBean.bmi));

            // 体脂率
            if (losingWeightDailyBean.bodyFat != 0)
                itemViews.get(3).value.setText(String.valueOf(losingWeightDailyBean.bodyFat));

            // 内脏脂肪
            if (losingWeightDailyBean.viscusFat != 0)
                itemViews.get(4).value.setText(String.valueOf(losingWeightDailyBean.viscusFat));

            // 肌肉
            if (losingWeightDailyBean.muscle != 0)
                itemViews.get(5).value.setText(String.valueOf(losingWeightDailyBean.muscle));

            // 骨骼
            if (losingWeightDailyBean.skeletal != 0)
                itemViews.get(6).value.setText(String.valueOf(losingWeightDailyBean.skeletal));

            // 骨量
            if (losingWeightDailyBean.bone != 0)
                itemViews.get(7).value.setText(String.valueOf(losingWeightDailyBean.bone));

            // 体水分
            if (losingWeightDailyBean.moisture != 0)
                itemViews.get(8).value.setText(String.valueOf(losingWeightDailyBean.moisture));

            // 蛋白质
            if (losingWeightDailyBean.protein != 0)
                itemViews.get(9).value.setText(String.valueOf(losingWeightDailyBean.protein));

            // 去脂体重
            if (losingWeightDailyBean.fatFreeWeight != 0)
                itemViews.get(10).value.setText(String.valueOf(losingWeightDailyBean.fatFreeWeight));

            // 肌肉量
            if (losingWeightDailyBean.muscleMass != 0)
                itemViews.get(11).value.setText(String.valueOf(losingWeightDailyBean.muscleMass));

            // 水含量
            if (losingWeightDailyBean.waterContent != 0)
                itemViews.get(12).value.setText(String.valueOf(losingWeightDailyBean.waterContent));

            // 脂肪含量
            if (losingWeightDailyBean.fatContent != 0)
                itemViews.get(13).value.setText(String.valueOf(losingWeightDailyBean.fatContent));

            // 皮下脂肪
            if (losingWeightDailyBean.subcutaneousFat != 0)
                itemViews.get(14).value.setText(String.valueOf(losingWeightDailyBean.subcutaneousFat));

            // 项目状态
            setItemState();

            // The aim is shown with one decimal, for example 58 shows as "58.0"; 0 or below shows
            // "--".
            purposeWeihgtTV.setText(String
                    .format(getString(R.string.healthscaleMain_purposeweihgt_text),
                            losingWeightDailyBean.aimWeight > 0 ? new DecimalFormat(
                                    "0.0").format(losingWeightDailyBean.aimWeight)
                                    : "--"));

            // The ring's percentage is read from a static field on LosingWeightAnalyzer, not from
            // the bean; its label is the raw weight.
            roundProgressBarWeight.setProgress(LosingWeightAnalyzer.weightPercent, String
                    .valueOf(losingWeightDailyBean.weight));
            commentsTV.setText(losingWeightDailyBean.allComment);

            if (needCheckTips && isDisplay == 0) {
                // An impedance above 100 brings up the bare-feet reminder.
                if (losingWeightDailyBean.resistance > 100) {
                    showResistanceTipThread();
                }
                // Only dietStatus 1 or 2 has an audio tip, so other values start no thread.
                if (losingWeightDailyBean.dietStatus == 1
                        || losingWeightDailyBean.dietStatus == 2) {
                    showDietTip();
                }
            }
        }
    }

    /**
     * 阻抗提示
     */
    private void showResistanceTipThread() {
        // If no message dialog is showing, a thread waits for any dialog that appears, then
        // schedules the tip 500 ms later unless the screen is being destroyed. If a dialog is
        // showing, no thread is started and the tip is scheduled 3000 ms later.
        if (!isShowMessageDialog()) {
            tipThread2 = new Thread() {
                @Override
                public void run() {
                    while (isShowMessageDialog() && !exitTipThread) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!exitTipThread) {
                        showResistanceTip(500);
                    }
                }
            };
            tipThread2.start();
        } else {
            showResistanceTip(3000);
        }
    }

    /**
     * Runs on the handler after the delay. It does nothing if the helper has been cleared, which
     * onDestroy does. The dialog has only an OK button. A Timer closes it after five seconds and
     * cancels itself, so the timer thread ends after one run. The bare-feet audio plays alongside.
     */
    private void showResistanceTip(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBlueHelper == null)
                    return;
                showBTNMessageDialog(getString(R.string.resistance_greater_100),
                        getString(R.string.ok), null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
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

                mBlueHelper.audioBareFeet();
            }
        }, delayMillis);
    }

    /**
     * Collects the fifteen states in the same order as the rows, then copies each state's text and
     * background resource onto its row. The protein state also carries an extraValue taken from
     * body fat's itemValue2: 25 or more gives 1, lower gives 2. So 27.4 gives 1 and 18.0 gives 2.
     */
    private void setItemState() {
        healthItemStates.clear();

        healthItemStates.add(losingWeightTools.getWeightState());
        healthItemStates.add(losingWeightTools.getBmrState());
        healthItemStates.add(losingWeightTools.getBmiState());

        HealthItemState bodyFat = losingWeightTools.getBodyFatState();
        healthItemStates.add(bodyFat);
        healthItemStates.add(losingWeightTools.getViscusFatState());
        healthItemStates.add(losingWeightTools.getMuscleState());
        healthItemStates.add(losingWeightTools.getSkeletalState());
        healthItemStates.add(losingWeightTools.getBoneState());
        healthItemStates.add(losingWeightTools.getMoistureState());

        HealthItemState state;
        state = losingWeightTools.getProteinState();
        state.extraValue = (bodyFat.itemValue2 >= 25) ? 1 : 2;
        healthItemStates.add(state);

        healthItemStates.add(losingWeightTools.getFatFreeWeightState());
        healthItemStates.add(losingWeightTools.getMuscleMassState());
        healthItemStates.add(losingWeightTools.getWaterContentState());
        healthItemStates.add(losingWeightTools.getFatContentState());
        healthItemStates.add(losingWeightTools.getSubcutaneousFatState());

        // Reads index 0 to 14 of both lists, so exactly fifteen states must have been added above.
        for (int index = 0; index < 15; index++) {
            itemViews.get(index).state.setText(healthItemStates.get(index).itemText);
            itemViews.get(index).state.setBackgroundResource(healthItemStates.get(index).itemResId);
        }
    }

    /**
     * Result code 1 tells the caller a daily bean is held, 0 that none is.
     */
    @Override
    public void onBackPressed() {
        if (losingWeightDailyBean != null) {
            setResult(1);
        } else {
            setResult(0);
        }
        finish();
    }
    /**
     * Shows a loading dialog and requests the report detail; the reply arrives in
     * httpResultToMapEvent under the checkDayDetail path.
     */
    private void readDetail(int reportId) {
        showScollMessageDialog("");
        LosingWeightManager.getInstance().loadDayDetail(mHttpService, reportId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lw_info:
                startActivity(HealthScalePromptActivity.class);
                break;
            case R.id.btn_header_left:// 返回
                if (losingWeightDailyBean != null) {
                    setResult(1);
                } else {
                    setResult(0);
                }
                finish();
                break;
            case R.id.btn_deleted:
                if (isDisplay != 1) {
                    finish();
                }
                break;
            // healthItemStates stays empty until setItemState first runs, so clicks before any
            // data is shown are ignored. The row index comes from the tag set in initItems. A
            // state whose itemValue is 0 does not open the index detail screen.
            case R.id.healthscalemainitem_all:
                if (healthItemStates.size() == 0) {
                    return;
                }

                int index = (int) v.getTag();
                HealthItemState itemState = healthItemStates.get(index);
                if (itemState == null || itemState.itemValue != 0)
                    startIndexActivity(itemState);
                break;
            case R.id.losing_weight_share: {
                setShare();
            }
            break;
            // Sends the diary screen the current figures. weightLoss is the programme start weight
            // minus this weight, for example 80.0 - 76.5 = 3.5. waist and orderNum are passed as
            // the fixed values 0 and 1.
            case R.id.losing_weight_diary: {//查看记录
                Intent diary = new Intent(this, LosingWeightDiaryDetailsActivity.class);
                if (losingWeightDailyBean == null)
                    losingWeightDailyBean = getHealthDailyBean;
                diary.putExtra("bodyFat", losingWeightDailyBean.bodyFat);
                diary.putExtra("weight", losingWeightDailyBean.weight);
                diary.putExtra("muscle", losingWeightDailyBean.muscle);
                diary.putExtra("waist", 0);
                diary.putExtra("orderNum", 1);
                diary.putExtra("weightLoss", (LosingWeightManager.getInstance().infoBean.jfInfo.startWeight - (losingWeightDailyBean.weight)));
                diary.putExtra("bmi", losingWeightDailyBean.bmi);
                startActivity(diary);
            }
            break;
            // The aim weight can be edited only for a new reading; the answer returns as request
            // 102 with a "weight" extra.
            case R.id.lw_purposeweihgt_btn:
                if (isDisplay == 0) {
                    Intent intent = new Intent(this, LosingWeightAimWeightActivity.class);
                    Bundle bun = new Bundle();
                    bun.putSerializable("dailyBean", losingWeightDailyBean);
                    intent.putExtras(bun);
                    startActivityForResult(intent, 102);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the hidden share_view from the current bean and the on-screen rows, then captures it
     * as an image. The gap to the aim is |weight - aim| with one decimal, for example 72.3 against
     * 65 gives "7.3". Rows 0, 1, 2 and 6 are copied, which by the order in setItemData are weight,
     * basal metabolism, BMI and skeletal. Each copy takes the value text, the state text and the
     * state background.
     */
    @SuppressLint("NewApi")
    private void setShare() {
        findViewById(R.id.share_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_score_kg)).setText(MapUtils.ONE_DECIMAL_FORMAT.format(losingWeightDailyBean.weight));

        if (losingWeightDailyBean.aimWeight > 0) {
            String doc = "距离目标体重只有" + new DecimalFormat("0.0").format(Math.abs(losingWeightDailyBean.weight - losingWeightDailyBean.aimWeight)) + "kg了";
            ((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text))
                    .setText(doc);
        } else {
            ((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text))
                    .setText("距离目标体重只有 -- kg了");
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.lw_items);
        // Stops with a toast when the item list has fewer than six rows.
        if (layout.getChildCount() < 6) {
            showToast("这条记录数据不齐！");
            return;
        }
        ((TextView) findViewById(R.id.txt_health_value1)).setText(((TextView) layout.getChildAt(0)
                .findViewById(R.id.healthscalemainitem_value)).getText());
        ((TextView) findViewById(R.id.txt_health_state)).setText(((TextView) layout.getChildAt(0)
                .findViewById(R.id.healthscalemainitem_state)).getText());
        ((TextView) findViewById(R.id.txt_health_state)).setBackground(((TextView) layout.getChildAt(0)
                .findViewById(R.id.healthscalemainitem_state)).getBackground());
        ((TextView) findViewById(R.id.txt_health_value2)).setText(((TextView) layout.getChildAt(1)
                .findViewById(R.id.healthscalemainitem_value)).getText());
        ((TextView) findViewById(R.id.txt_health_state2)).setText(((TextView) layout.getChildAt(1)
                .findViewById(R.id.healthscalemainitem_state)).getText());
        ((TextView) findViewById(R.id.txt_health_state2)).setBackground(((TextView) layout.getChildAt(1)
                .findViewById(R.id.healthscalemainitem_state)).getBackground());
        ((TextView) findViewById(R.id.txt_health_value3)).setText(((TextView) layout.getChildAt(2)
                .findViewById(R.id.healthscalemainitem_value)).getText());
        ((TextView) findViewById(R.id.txt_health_state3)).setText(((TextView) layout.getChildAt(2)
                .findViewById(R.id.healthscalemainitem_state)).getText());
        ((TextView) findViewById(R.id.txt_health_state3)).setBackground(((TextView) layout.getChildAt(2)
                .findViewById(R.id.healthscalemainitem_state)).getBackground());

        ((TextView) findViewById(R.id.txt_health_value4)).setText(((TextView) layout.getChildAt(6)
                .findViewById(R.id.healthscalemainitem_value)).getText());
        ((TextView) findViewById(R.id.txt_health_state4)).setText(((TextView) layout.getChildAt(6)
                .findViewById(R.id.healthscalemainitem_state)).getText());
        ((TextView) findViewById(R.id.txt_health_state4)).setBackground(((TextView) layout.getChildAt(6)
                .findViewById(R.id.healthscalemainitem_state)).getBackground());

        // The loading dialog stays up until the capture either fails or hands off to the share
        // dialog.
        showScollMessageDialog("正在生成图片，请稍后...");
        // 延时开启图片生成
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    ScreenShotHelper helper = new ScreenShotHelper(
                            LosingWeightDayEvaluationActivity.this);
                    imageurl = helper.captureView(findViewById(R.id.share_view).findViewById(R.id.health_share), BaseActivity.shotImgPath);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            closeScollMessageDialog();
                            showToast(getString(R.string.share_cut_failure));
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeScollMessageDialog();
                        ShareDocItem doc = DLApplication.getInstance().shareDocs.get(6);
                        Intent intent = new Intent(
                                LosingWeightDayEvaluationActivity.this,
                                DialogShareActivity.class);
                        intent.putExtra("shareNetPath", doc.picPath
                                + doc.picName);
                        intent.putExtra("isShowSavaButton", false);
                        intent.putExtra("sharepath", imageurl);
                        intent.putExtra("descript", doc.doc);
                        int gId = (int) (Math.random() * 9 * 100000 + 100000);
                        intent.putExtra("thumb", doc.picBmp);
                        startActivityForResult(intent, 2);
                    }
                });
            }

        }.start();

    }

    /**
     * Handles the back key here with the same result codes as onBackPressed, and returns true so
     * the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (losingWeightDailyBean != null) {
                setResult(1);
            } else {
                setResult(0);
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves only a new reading that has not been saved yet and has a positive weight. The
     * programme's nowWeight is overwritten when the reading is reasonable, or when latestScaleDate
     * is not today, so the first weigh-in of each day counts either way. For example, a second
     * unreasonable reading on the same day leaves nowWeight alone. latestScaleDate is then set to
     * today.
     */
    private void saveDb() {
        if (isDisplay == 0 && saveDbId == 0 && losingWeightDailyBean.weight > 0) {
            showScollMessageDialog("添加数据中，请稍后...");

            losingWeightDailyBean.isFirst = 0;
            //写数据库 保存数据
            saveDbId = losingWeightSql.save(losingWeightDailyBean);
            if (losingWeightDailyBean.resonable == 1 || !DateUtils2.getCurrentDate().equals(PrefsHelper.getPref(LosingWeightDayEvaluationActivity.this, "LosingWeight", "latestScaleDate", ""))) {
                LosingWeightManager.getInstance().infoBean.jfInfo.nowWeight = losingWeightDailyBean.weight;
            }

            PrefsHelper.putPref(LosingWeightDayEvaluationActivity.this, "LosingWeight", "latestScaleDate", DateUtils2.getCurrentDate());

            if (saveDbId >= 0)
                LosingWeightManager.getInstance().submitDaily(mHttpService, losingWeightDailyBean, saveDbId);
            else
                closeScollMessageDialog();
            // 每周第7天请求上周计划数据以生成周报
            int week = HealthScaleUtil.getDayOfWeek();
            // When getDayOfWeek reports 7, last week's plan is requested; its reply stores the
            // plan figures and builds the weekly report.
            if (week == 7) {
                LosingWeightManager.getInstance().loadWeekBefore(mHttpService, DLApplication.userId, DateUtils2.formatDate(new Date(), "yyyy-MM-dd"));
            }

            // Records today's date in the separate "healthscale_date" preferences file.
            SharedPreferences preferences = getSharedPreferences("healthscale_date", MODE_PRIVATE);
            preferences.edit().putString("date", DateFormatUtil.formatDate(new Date())).commit();

        }
    }

    /**
     * Builds the report for the current year and week of year, keeps it in weeklyReportBean, and
     * submits it with its own id. The weekly upload reply marks that same object uploaded, so the
     * field must not be replaced before the reply arrives.
     */
    private LosingWeightBean.LosingWeightWeeklyReportBean generateLosingWeightWeekReport() {
        int year = HealthScaleUtil.getYear();
        int weekNum = HealthScaleUtil.getWeekOfYear();// 获取周报的期别
        weeklyReportBean = LosingWeightAnalyzer.getInstance(context)
                .buildWeeklyReport(weekNum, year);

        if (weeklyReportBean != null) {
            LosingWeightManager.getInstance().submitWeeklyReport(mHttpService, weeklyReportBean, weeklyReportBean.getId());

        }
        return weeklyReportBean;
    }


    /**
     * Holder for one row's value and state text views; its position in itemViews matches the row
     * index and the state index.
     */
    private class ItemView {
        public TextView value;
        public TextView state;
    }

    /**
     * Opens the index detail screen with the chosen state as the serializable "itemState" extra.
     */
    private void startIndexActivity(HealthBean.HealthItemState healthItemState) {
        Intent intent = new Intent(this, HealthScaleIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemState", healthItemState);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Resets the session's friendCount, then creates the helper only when checkUse allows it. The
     * helper is published on AppSession and registered for scale callbacks. An exception shows the
     * low-Bluetooth-version dialog and stops here. With a helper, it applies the sound setting and
     * starts with height, sex and age. It then runs the connecting animation and asks about
     * fasting two seconds later.
     */
    private void initBluetooth() {
        AppSession.getInstance().friendCount = 0;
        try {
            if (BluetoothHelper.checkUse(LosingWeightDayEvaluationActivity.this)) {
                mBlueHelper = new BluetoothHelper(this);
                AppSession.getInstance().bluetoothHelper = mBlueHelper;
                startConnection();
            }
        } catch (Exception e) {
            showBTNMessageDialog("手机蓝牙版本太低", null, getString(R.string.ok),
                    null, LeftButtonOnCliclListener);
            return;
        }

        if (mBlueHelper != null) {
            mBlueHelper.setSoundOnOrOff();
            // The height string is parsed as a float and cut to an int, so "172.8" becomes 172;
            // age comes from the stored birthday.
            mBlueHelper.start((int) Float.parseFloat(LosingWeightManager.getInstance().buildUserItem().height),
                    LosingWeightManager.getInstance().buildUserItem().sex,FormatUtils.getAge(LosingWeightManager.getInstance().buildUserItem().birthday));
            playAnimation();// 播放动画
            //提示空腹
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIsEmptyStomach();
                }
            }, 2000);

        }
    }

    /**
     * Stops any sound playing when the screen leaves the foreground; the connection itself is
     * kept.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBlueHelper != null) {
            mBlueHelper.stopSound();
        }
    }

    /**
     * 开启连接状态
     */
    public void startConnection() {
        mBlueHelper.startOnConnectEvent(new OnBlueConnectEvent() {
            @Override
            public void resultHex(String code) {
                float[] weights = losingWeightSql.getRecentWeightAndDays(new Date(), losingWeightDailyBean.getClass());
                losingWeightDailyBean = losingWeightTools.parseDailyRecord(code, weights[0], false,(int)weights[1]);
                losingWeightDailyBean.resonable = resonable;
                if (losingWeightDailyBean.weight > 0 && losingWeightDailyBean.weight < 300) {
                    sendMsg(2, code);
                } else {
                    disconnectBluetooth();
                    Toast.makeText(LosingWeightDayEvaluationActivity.this, "数据错误，请重新站立在体重秤上!",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void resultNewHex(String hex, String weightHex) {
                float[] weights = losingWeightSql.getRecentWeightAndDays(new Date(), losingWeightDailyBean.getClass());
                losingWeightDailyBean = losingWeightTools.parseScaleRecord(hex, weightHex, weights[0], false,(int)weights[1]);
                losingWeightDailyBean.resonable = resonable;
                if (losingWeightDailyBean.weight > 0
                        && losingWeightDailyBean.weight < 300) {
                    sendMsg(2, hex);
                } else {
                    disconnectBluetooth();
                    Toast.makeText(LosingWeightDayEvaluationActivity.this, "数据错误，请重新站立在体重秤上!",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void resultNewHex2(String hex, String weightHex, String deviceBatch,
                                      String deviceId, int deviceType, String deviceBrand) {
                float[] weights = losingWeightSql.getRecentWeightAndDays(new Date(), losingWeightDailyBean.getClass());
                losingWeightDailyBean = losingWeightTools.parseScaleRecord(hex, weightHex, weights[0], false,(int)weights[1]);
                losingWeightDailyBean.deviceBatch = deviceBatch;
                losingWeightDailyBean.deviceId = deviceId;
                losingWeightDailyBean.resonable = resonable;
                if (losingWeightDailyBean.weight > 0
                        && losingWeightDailyBean.weight < 300) {
                    sendMsg(2, hex);
                } else {
                    disconnectBluetooth();
                    Toast.makeText(LosingWeightDayEvaluationActivity.this, "数据错误，请重新站立在体重秤上!",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void resultConnect(int state) {
                if (isWeight)
                    return;
                switch (state) {
                    case 1: {
                        // 连接成功
                        sendMsg(4, 0);
                    }
                    break;
                    case 2: {
                        // 连接中
                        sendMsg(5, 0);
                    }
                    break;
                    case 3: {
                        // 读取数据
                        sendMsg(6, 0);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each sendMsg overload first removes any pending message with the same what, so only the
     * newest of each kind stays queued. For example, animation frames (message 3) that pile up
     * collapse into one.
     */
    private void sendMsg(int what, String result) {
        handler.removeMessages(what);
        Message msgMessage = new Message();
        msgMessage.what = what;
        msgMessage.obj = result;
        handler.sendMessage(msgMessage);
    }

    private void sendMsg(int what, int arg) {
        handler.removeMessages(what);
        Message msgMessage = new Message();
        msgMessage.what = what;
        msgMessage.arg1 = arg;
        handler.sendMessage(msgMessage);
    }

    private void sendMsg(int what) {
        handler.removeMessages(what);
        Message msgMessage = new Message();
        msgMessage.what = what;
        handler.sendMessage(msgMessage);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so messages run
     * on that thread's looper. Codes: 1 finish; 2 reading received; 3 animation frame; 4, 5 and 6
     * connection toasts; 7 delete done; 8 detail loaded; 9 generic error; 10 upload succeeded; 11
     * server error; 12 upload failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            } else if (msg.what == 2) {// 收到称重数据
                // Set first so any later connection events are ignored.
                isWeight = true;

                losingWeightDailyBean.aimWeight = LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight;
                // nowReduceWeight is start minus current weight, for example 80.0 - 76.5 = 3.5.
                // howToAim is current minus aim with a floor of 0: 76.5 - 70 = 6.5, while 68
                // against 70 gives 0.
                losingWeightDailyBean.nowReduceWeight = (LosingWeightManager.getInstance().infoBean.jfInfo.startWeight - losingWeightDailyBean.weight);
                losingWeightDailyBean.reduceOrder = LosingWeightManager.getInstance().infoBean.jfInfo.reduceNowDays;

                float tmp = losingWeightDailyBean.weight - LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight;
                if (tmp < 0) tmp = 0.0f;
                losingWeightDailyBean.howToAim = tmp;


                // Raising the flag lets the animation thread leave its loop.
                if (aniThread != null) {
                    exitThread = true;
                }
                disconnectBluetooth();
                // The ring update, announcement, rows and save happen only while a helper exists.
                // The weight is announced in tenths, for example 76.5 becomes 765.
                if (mBlueHelper != null) {
                    roundProgressBarWeight.setDemo(false);
                    int weightTmp = (int) (losingWeightDailyBean.weight * 10);
                    mBlueHelper.playSoundWeight(weightTmp);// 体重报数

                    if (mBlueHelper != null)
                        mBlueHelper.onDestroy();
                    lw_tv_sweight.setText(MapUtils.ONE_DECIMAL_FORMAT.format(losingWeightDailyBean.nowReduceWeight));
                    lw_tv_range.setText(MapUtils.ONE_DECIMAL_FORMAT.format(losingWeightDailyBean.howToAim));

                    // Rows are filled, with tips enabled, before saveDb, which stores the same
                    // bean.
                    setItemData(true);
                    saveDb();
                }
            } else if (msg.what == 3) {
                // arg1 is the animation step value from 0 to 99 and is used both as the ring demo
                // progress and as its label.
                int temp = msg.arg1;
                roundProgressBarWeight.setProgressDemo(temp, String.valueOf(temp));
            } else if (msg.what == 4) {
                CustomToast.showToast(LosingWeightDayEvaluationActivity.this,
                        "连接成功", 10000);
            } else if (msg.what == 5) {
                CustomToast.showToast(LosingWeightDayEvaluationActivity.this,
                        "正在连接", 10000);
            } else if (msg.what == 6) {
                CustomToast.showToast(LosingWeightDayEvaluationActivity.this,
                        "读取数据中", 10000);
            } else if (msg.what == 7) {//日记删除完毕
                // Removes the local row by the bean's id after the server confirmed the delete,
                // then closes.
                losingWeightSql.delete(losingWeightDailyBean.getId(),losingWeightDailyBean);
                finish();
            } else if (msg.what == 8) {//评测
                if (losingWeightDailyBean != null)
                    fillView();
                closeScollMessageDialog();
            } else if (msg.what == 9) {
                closeScollMessageDialog();
                showToast(getString(R.string.error_other));
            } else if (msg.what == 10) {//数据上传服务器成功，更新评测过的历史数据
                // arg1 holds the server reportId from the daily-upload reply.
                readDetail(msg.arg1);
            } else if (msg.what == 11) {
                closeScollMessageDialog();
                showToast(getString(R.string.error_other_server));
            } else if (msg.what == 12) {//上传失败
                closeScollMessageDialog();
                showToast(getString(R.string.error_data_upload));
            }

        }
    };

    /**
     * Closes the message dialog and the screen together.
     */
    private OnClickListener DialogLeftButtonOnClickLister = new OnClickListener() {
        @Override
        public void onClick(View v) {
            closeBTNMessageDialog();
            finish();
        }
    };

    /**
     * 断开蓝牙连接
     */
    private void disconnectBluetooth() {
        if (mBlueHelper != null)
            mBlueHelper.disconnect();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aniThread != null) {
            exitThread = true;
        }

        if (tipThread1 != null || tipThread2 != null) {
            exitTipThread = true;
        }

        closeScollMessageDialog();

        disconnectBluetooth();
        closeBTNMessageDialog();

        if (mBlueHelper != null)
            mBlueHelper.onDestroy();
        mBlueHelper = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 resumes or refuses the Bluetooth start through the helper. Request 2 is the
        // share dialog. Request 101 is the first-run prompt. Request 102 is the aim-weight editor.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    mBlueHelper.openAfterStart((int) Float.parseFloat(LosingWeightManager.getInstance().buildUserItem().height),
                            LosingWeightManager.getInstance().buildUserItem().sex, FormatUtils.getAge(LosingWeightManager.getInstance().buildUserItem().birthday));
                } else if (resultCode == RESULT_CANCELED) {
                    mBlueHelper.canOpenBlue();
                }
                break;
            case 2:
                findViewById(R.id.share_view).setVisibility(View.GONE);
                //积分
                if (resultCode != 200) {
                    ApiRequests.getInstance().uploadJiFen(mHttpService, "10-1-1", "20");
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    initBluetooth();
                }
                break;
            // New aim weight is written to the bean, the server curve, the profile and programme
            // info in memory and the local user table, then shown.
            case 102: {
                // The new aim is written in turn to the bean, the server curve, the user profile,
                // the programme info in memory and the local user table, and only then shown on
                // screen.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    // A missing "weight" extra gives 0, which the aim text below shows as "--".
                    losingWeightDailyBean.aimWeight = extras.getFloat("weight", 0.0f);

                    ApiRequests.getInstance().addHealthCurve(mHttpService, "15", String.valueOf(losingWeightDailyBean.aimWeight), "aimTz");
                    LosingWeightManager.getInstance().buildUserItem().aimWeight = String.valueOf(losingWeightDailyBean.aimWeight);
                    LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight = losingWeightDailyBean.aimWeight;
                    int ret = new UserDao(DatabaseHelper.getInstance(getApplicationContext())).setAimWeight(LosingWeightManager.getInstance().buildUserItem().aimWeight);
                    // The return value of setAimWeight is only logged.
                    Log.d("aimWeight", "" + ret);
                    purposeWeihgtTV.setText(String
                            .format(getString(R.string.healthscaleMain_purposeweihgt_text),
                                    losingWeightDailyBean.aimWeight > 0 ? String
                                            .valueOf(losingWeightDailyBean.aimWeight) : "--"));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * aniThread is non-null while the animation runs; exitThread stops it. progress moves between
     * 0 and 99 by progressStep.
     */
    private Thread aniThread = null;
    private boolean exitThread = false;
    private int progress = 0;
    private int progressStep = 2;

    /**
     * Every 50 ms it moves progress by the step and bounces at the ends. For example, 98 + 2 = 100
     * is clamped to 99 with the step set to -2; the values then fall 97, 95 and so on to 1, and -1
     * is clamped to 0 with the step set back to +2. Each value is sent as message 3. aniThread is
     * cleared at the end so playAnimation can start a new thread.
     */
    public Runnable AniRunnalbe = new Runnable() {
        public void run() {
            while (!exitThread) {
                progress = progress + progressStep;
                if (progress >= 99) {
                    progress = 99;
                    progressStep = -2;
                    progress = 99;
                } else if (progress <= 0) {
                    progress = 0;
                    progressStep = 2;
                    progress = 0;
                }
                if (!exitThread) {
                    sendMsg(3, progress);
                } else {
                    roundProgressBarWeight.setDemo(false);
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
            aniThread = null;
        }
    };

    /**
     * Starts a new animation only when none is running: it clears the stop flag, puts the ring
     * into demo mode, shows a connecting toast and starts the thread.
     */
    private void playAnimation() {
        if (aniThread == null) {
            if (aniThread == null)
                aniThread = new Thread(AniRunnalbe);
            if (AniRunnalbe != null) {
                exitThread = false;
                roundProgressBarWeight.setDemo(true);
                CustomToast.showToast(LosingWeightDayEvaluationActivity.this, "设备连接中", 10000);
                aniThread.start();
            }
        }
    }
}
