/*
 * Shows the result screen for one scale weighing without body-fat figures, or for a saved daily
 * record passed in through the "dailyBean" extra. onCreate stops early when the user profile has
 * no height. Otherwise getBundleData picks the mode, then initView builds the header and three
 * item rows. In measuring mode it also turns the raw reading extras into healthDailyBean,
 * announces the weight, saves the record locally and uploads it. Server replies come back through
 * getHttpResultToMap, keyed by API path. The delete reply reaches the handler as message 7, which
 * removes the local row and closes the screen.
 */
package com.zenrelio.dl.healthscale.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.friend.PointsRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.bean.HealthBean;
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

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared state: healthDailyBean is the record on screen, isDisplay picks measuring (0) or viewing
 * (1), and healthScaleModel supplies the per-item states and the weight percentage that the rows
 * and the ring show.
 */
@SuppressLint("NewApi")
public class HealthScaleNoBodyFatActivity extends NetWorkActivity implements View.OnClickListener {
    /**
     * Ring view; it starts full with "--" and is later set from healthScaleModel.weight_Percent
     * and the formatted weight.
     */
    private RoundProgressBarNew roundProgressBarWeight;
    private TextView purposeWeihgtTV;
    private TextView risk_size;
    /**
     * One box per body-size level 1..6 as mapped by getSize; setItemData checks the box at index
     * level minus one.
     */
    private CheckBox[] risk_size_chk = new CheckBox[6];
    /**
     * Row holders in inflation order; setItemData writes weight to index 0, bmr to index 1 and bmi
     * to index 2.
     */
    private List<ItemView> itemViews = new ArrayList<ItemView>();
    /**
     * Parallel to itemViews (weight, bmr, bmi); a row's Integer tag is the index into this list
     * when the row is clicked.
     */
    private List<HealthBean.HealthItemState> healthItemStates = new ArrayList<HealthBean.HealthItemState>();
    /**
     * States handed to the "more" screen; setItemState appends to this list but does not clear it
     * first.
     */
    private List<HealthBean.HealthItemState> moreItemStates = new ArrayList<HealthBean.HealthItemState>();
    /**
     * Zero means no local row has been inserted yet; saveDb only proceeds while it is 0, and
     * clickSave overwrites it with the insert result.
     */
    private int saveDbId = 0;
    /**
     * getBundleData sets this to 1 when the intent carries a saved bean; every branch between
     * saving, deleting and editing tests it.
     */
    private int isDisplay = 0;// 0为测试，1为查看
    /**
     * Bean exactly as received from the intent; only its converted copy from healthScaleModel is
     * displayed.
     */
    private HealthBean.HealthDailyBean getHealthDailyBean;
    /**
     * Record that is shown, saved and uploaded; initView replaces it in measuring mode with the
     * bean built from the reading.
     */
    private HealthBean.HealthDailyBean healthDailyBean = new HealthBean.HealthDailyBean();

    private ImageView edit_image;
    private Button btn_deleted;
    /**
     * Holds the "comment_open" preference as it was before this screen cleared it, so it is true
     * only until the first time initView runs.
     */
    private boolean isMoreOpen;
    private BluetoothHelper mBlueHelper;
    private boolean isWeight = false;

    private HealthScaleModel healthScaleModel;
    private HealthScaleSql healthScaleSql;
    /**
     * Tip threads poll every 500 ms while a message dialog is open; exitTipThread, set in
     * onDestroy, ends their loops and stops them from posting a tip.
     */
    private Thread tipThread1;
    private Thread tipThread2;
    private boolean exitTipThread = false;
    /**
     * Written only by showIsEmptyStomach; initView reads a local value of the same name from the
     * extras instead.
     */
    private int resonable = 1;

    private String commentIntent = "";
    /**
     * Path returned by the screenshot capture, sent as "sharepath" to the share dialog.
     */
    private String imageurl;

    private int[] tmpArray;

    /**
     * Created on the main thread, so every message runs there: 1 closes the screen, 3 redraws the
     * ring with arg1 as both progress and label, 4 to 6 show connection toasts with 10000 passed
     * as the duration argument, and 7 completes a deletion.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            } else if (msg.what == 3) {
                int progress = msg.arg1;
                roundProgressBarWeight.setProgressDemo(progress, String.valueOf(progress));
            } else if (msg.what == 4) {
                CustomToast.showToast(HealthScaleNoBodyFatActivity.this, "连接成功", 10000);
            } else if (msg.what == 5) {
                CustomToast.showToast(HealthScaleNoBodyFatActivity.this, "正在连接", 10000);
            } else if (msg.what == 6) {
                CustomToast.showToast(HealthScaleNoBodyFatActivity.this, "读取数据中", 10000);
            } else if (msg.what == 7) {
                // Reached only after the server confirmed the delete request; the local row is
                // found by the record's recordTime, then RESULT_OK is set for the caller.
                healthScaleSql.delHealthDaily(healthDailyBean.recordTime);
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Listener for a dialog's left button that closes the dialog and then the whole screen.
     */
    private View.OnClickListener DialogLeftButtonOnClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeBTNMessageDialog();
            finish();
        }
    };

    /**
     * Needs healthScaleModel to exist, so onCreate creates it first; without extras or without a
     * "dailyBean" entry the screen stays in measuring mode with the default empty bean.
     */
    public void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            getHealthDailyBean = (HealthBean.HealthDailyBean) bundle.getSerializable("dailyBean");
            if (getHealthDailyBean != null) {
                isDisplay = 1;
                healthDailyBean = healthScaleModel.getDailyBeanByBean(getHealthDailyBean);
            }
        }
    }

    /**
     * Order matters: the model and the SQL helper are built before getBundleData and initView use
     * them. The return after finish keeps a profile without height from reaching setContentView
     * and the rest of the setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StringUtils.isEmpty(DLApplication.getInstance().currentUser.height)) {
            showToast(getString(R.string.healthscale_tip_no_values));
            finish();
            return;
        }
        healthScaleModel = new HealthScaleModel(this);
        healthScaleSql = new HealthScaleSql(DatabaseHelper.getInstance(getApplicationContext()));
        getBundleData();
        setContentView(R.layout.health_scale_main_activity_one);
        initView();
    }

    /**
     * Dispatches on the API path. A successful upload ("0") stores the server reportId on the
     * local row identified by trackNo, and a failure posts an error toast. A points reply shows
     * the earned integral, a curve reply is only logged, and a delete reply sends message 7. The
     * progress dialog is closed at the end on every path.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        if (cbApi.equals("/health/uploadDayRecord.do")) {
            HealthBean.ResultAddHealthBean bean = MapUtils.parseJson(result, HealthBean.ResultAddHealthBean.class);
            if (bean != null && bean.reqResult.equals("0")) {// 0 表示成功
                healthScaleSql.updateDayReportId(bean.trackNo, bean.reportId);
            } else {
                // myHandler is used so the toast runs on the main thread.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.error_data_upload));
                    }
                });
            }
            closeScollMessageDialog();
        } else if ("/user/upLoadJiFen.do".equals(cbApi)) {
            PointsRes rs = MapUtils.parseJson(result, PointsRes.class);
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rs == null)
                        return;
                    // This is the dialog toast class from the custom.dialog package, not the scale
                    // package's CustomToast imported above.
                    new com.zenrelio.dl.custom.dialog.CustomToast(HealthScaleNoBodyFatActivity.this).setMessage("分享成功", rs.getIntegralNum()).show();
                }
            });
        } else if ("/health/healCurveAdd.do".equals(cbApi)) {
            // 后台添加曲线
            Log.d(cbApi, result);
        } else if ("/health/UserCheckDayDel.do".equals(cbApi)) {
            sendMsg(7);
        }
        closeScollMessageDialog();
    }

    /**
     * Any failed request only closes the progress dialog; nothing is retried and no record
     * changes.
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
    }

    /**
     * Builds the screen for both modes. initItems must run before setItemData because it fills
     * itemViews. In measuring mode the bean is rebuilt from the reading extras, saved with
     * saveDb(0) and then displayed with the diet tip enabled; in viewing mode the saved bean is
     * only displayed.
     */
    private void initView() {
        risk_size = (TextView) findViewById(R.id.risk_size);
        risk_size_chk[0] = (CheckBox) findViewById(R.id.risk_size_1);
        risk_size_chk[1] = (CheckBox) findViewById(R.id.risk_size_2);
        risk_size_chk[2] = (CheckBox) findViewById(R.id.risk_size_3);
        risk_size_chk[3] = (CheckBox) findViewById(R.id.risk_size_4);
        risk_size_chk[4] = (CheckBox) findViewById(R.id.risk_size_5);
        risk_size_chk[5] = (CheckBox) findViewById(R.id.risk_size_6);

        // The preference is read first and then set to false, so only the first call sees the
        // default true.
        isMoreOpen = (Boolean) PrefsHelper.getPref(this, "common", "comment_open", true);
        PrefsHelper.putPref(HealthScaleNoBodyFatActivity.this, "common", "comment_open", false);


        edit_image = (ImageView) findViewById(R.id.HealthScaleMain_purposeweihgt_img);
        btn_deleted = (Button) findViewById(R.id.btn_deleted);
        btn_deleted.setOnClickListener(this);
        findViewById(R.id.healthscalemain_more).setOnClickListener(this);
        String title = null;
        // Measuring mode titles the report with today's date in the "yyyy年MM月dd日" pattern followed
        // by the report suffix, keeps the delete button hidden, and falls back to the profile's
        // target weight when the current bean has none.
        if (isDisplay == 0) {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            title = formatter.format(date) + "测评报告";
            registerHeadComponent(title, 0, "返回", 0,
                    this, null, R.drawable.jkquxian, this);
            btn_deleted.setVisibility(View.GONE);

            // 体重设置
            if (healthDailyBean.aimWeight == 0)
                healthDailyBean.aimWeight = HealthScaleUtil.stringToFloat(DLApplication.getInstance().currentUser.aimWeight);
        } else {
            // Viewing mode uses the stored report name, shows the delete button and hides the edit
            // icon so the target weight cannot be changed.
            title = healthDailyBean.reportName;
            registerHeadComponent(title, 0, "", 0,
                    this, "", R.drawable.jkquxian, this);
            btn_deleted.setVisibility(View.VISIBLE);
            edit_image.setVisibility(View.GONE);
        }

        healthScaleModel.setTitle(title);
        roundProgressBarWeight = (RoundProgressBarNew) findViewById(R.id.HealthScaleMain_weight);
        // Placeholder until setItemData supplies the real percentage and weight.
        roundProgressBarWeight.setProgress(100, "--");
        purposeWeihgtTV = (TextView) findViewById(R.id.HealthScaleMain_purposeweihgt_text);
        purposeWeihgtTV.setText(String.format(getString(R.string.healthscaleMain_purposeweihgt_text),
                healthDailyBean.aimWeight > 0 ? String.valueOf(healthDailyBean.aimWeight) : "--"
        ));
        findViewById(R.id.HealthScaleMain_info).setOnClickListener(this);

        initItems();

        // Measuring mode requires the launching intent to carry extras, because bundle is used
        // without a null check here.
        if (isDisplay == 0) {
            Bundle bundle = getIntent().getExtras();
            String reult = bundle.getString("reult");
            float thirdWeight = bundle.getFloat("weight");
            int type = bundle.getInt("type");
            // Local value that shadows the field of the same name; it is copied onto the rebuilt
            // bean.
            int resonable = bundle.getInt("resonable");

            String deviceBatch = bundle.getString("deviceBatch");
            String deviceId = bundle.getString("deviceId");
            int deviceType = bundle.getInt("deviceType");
            String deviceBrand = bundle.getString("deviceBrand");

            // Type 0 builds the bean from the result string alone, and other types also pass the
            // separately sent weight. Both paths add today's diet status from getDietStatus:
            // datas[0] as a float and datas[1] cast to int. Device batch, id, type and brand are
            // copied only when both batch and id are non-blank.
            if (type == 0) {
                float[] datas = healthScaleSql.getDietStatus(new Date());
                healthDailyBean = healthScaleModel.getDailyBeanByByte(reult, datas[0], (int) datas[1]);
                healthDailyBean.resonable = resonable;
            } else {
                if (StringUtils.isBlank(deviceBatch) || StringUtils.isBlank(deviceId)) {
                    float[] datas = healthScaleSql.getDietStatus(new Date());
                    healthDailyBean = healthScaleModel.getDailyBeanByByteNew(reult, thirdWeight, datas[0], (int) datas[1]);
                    healthDailyBean.resonable = resonable;
                } else {
                    float[] datas = healthScaleSql.getDietStatus(new Date());
                    healthDailyBean = healthScaleModel.getDailyBeanByByteNew(reult, thirdWeight, datas[0], (int) datas[1]);
                    healthDailyBean.deviceBatch = deviceBatch;
                    healthDailyBean.deviceId = deviceId;
                    healthDailyBean.resonable = resonable;
                    healthDailyBean.deviceType = deviceType;
                    healthDailyBean.deviceBrand = deviceBrand;
                }
            }
            // The target-weight button is wired only in measuring mode; onClick checks the mode
            // again.
            LinearLayout purposeWeihgtEditBtn = (LinearLayout) findViewById(R.id.HealthScaleMain_purposeweihgt_btn);
            purposeWeihgtEditBtn.setOnClickListener(this);
            // The Bluetooth helper is created just to announce the weight in tenths, e.g. 70.5 kg
            // is passed as 705, and it is destroyed right after.
            initBluetooth();
            if (mBlueHelper != null)
                mBlueHelper.playSoundWeight((int) (healthDailyBean.weight * 10));
            if (mBlueHelper != null)
                mBlueHelper.onDestroy();
            // Saves before the rows are filled; type 0 means no weekly-report dialog is offered
            // from clickSave.
            saveDb(0);

            setItemData(true);
        } else {
            setItemData(false);
        }
    }

    // 空腹问题
    @SuppressWarnings("unused")
    private void showIsEmptyStomach() {

        if (mBlueHelper == null) {
            return;
        }
        if (healthScaleSql == null) {
            return;
        }
        Date date = new Date();
        // Any row recorded today counts as an earlier record and sets resonable to 0.
        HealthBean.HealthDailyBean databaseHealthDiallyBeans = healthScaleSql.getHealthDailyListByDate(HealthScaleUtil.dateToDate00(date),
                HealthScaleUtil.dateToDate59(date));
        if (databaseHealthDiallyBeans != null) {
            resonable = 0;
            return;
        }

        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, 7);
        calendar2.set(Calendar.MINUTE, 30);
        calendar2.set(Calendar.SECOND, 0);
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 3 && calendar.before(calendar2)) {
            resonable = 1;
            return;
        }
        if (mBlueHelper != null) {
            mBlueHelper.audioEmptyStomach();
            showBTNMessageDialog("您现在是否是空腹？", "否", "是",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resonable = 0;
                            closeBTNMessageDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resonable = 1;
                            closeBTNMessageDialog();
                        }
                    });
        }
    }

    /**
     * Waits on a background thread until no message dialog is showing, then plays the diet prompt
     * on the main thread: dietStatus 1 plays audioGluttony and 2 plays audioDiet. onDestroy
     * cancels the prompt by setting exitTipThread.
     */
    private void showDietTip() {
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
     * Clears and rebuilds exactly three rows from the first three entries of the type, unit and
     * image arrays. Each row's value starts as "--", and its Integer tag is the index that onClick
     * uses in healthItemStates.
     */
    private void initItems() {
        String[] itemTypeS = getResources().getStringArray(R.array.healthscale_item_type_s);
        String[] itemUnitS = getResources().getStringArray(R.array.healthscale_item_unit_s);
        TypedArray itemImgS = getResources().obtainTypedArray(R.array.healthscale_item_img_s);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.HealthScaleMain_items);
        linearLayout.removeAllViews();
        itemViews.clear();
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.health_scale_main_item, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.healthscalemainitem_leftimg);
            imageView.setImageDrawable(itemImgS.getDrawable(i));

            TextView textView = (TextView) view.findViewById(R.id.healthscalemainitem_type);
            textView.setText(itemTypeS[i]);

            textView = (TextView) view.findViewById(R.id.healthscalemainitem_unit);
            textView.setText(itemUnitS[i]);

            ItemView itemView = new ItemView();
            itemView.value = (TextView) view.findViewById(R.id.healthscalemainitem_value);
            itemView.state = (TextView) view.findViewById(R.id.healthscalemainitem_state);
            itemView.value.setText("--");
            itemViews.add(itemView);

            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.healthscalemainitem_all);
            relativeLayout.setTag(Integer.valueOf(i));
            relativeLayout.setOnClickListener(this);

            linearLayout.addView(view);
        }
        // The TypedArray is recycled only after every drawable has been taken from it.
        itemImgS.recycle();
    }

    /**
     * Zero values leave a row at "--". Weight keeps one decimal, bmr is rounded (1502.6 shows
     * "1503") and bmi is shown as stored. The body size is the second comma field of the part
     * after "__" in healthcomment, e.g. "x__a,3" gives 3, which shows "偏胖" and checks box index 2.
     * Levels outside 1..6 have no checkbox index.
     */
    private void setItemData(boolean isShowDietTip) {
        if (healthDailyBean.weight != 0)
            itemViews.get(0).value.setText(MapUtils.ONE_DECIMAL_FORMAT.format(healthDailyBean.weight));
        if (healthDailyBean.bmr != 0)
            itemViews.get(1).value.setText(String.valueOf(Math.round(healthDailyBean.bmr)));
        if (healthDailyBean.bmi != 0)
            itemViews.get(2).value.setText(String.valueOf(healthDailyBean.bmi));

        setItemState();
        purposeWeihgtTV.setText(String.format(getString(R.string.healthscaleMain_purposeweihgt_text), healthDailyBean.aimWeight > 0 ? new DecimalFormat("0.0").format(healthDailyBean.aimWeight) : "--"));
        roundProgressBarWeight.setProgress(healthScaleModel.weight_Percent, MapUtils.ONE_DECIMAL_FORMAT.format(healthDailyBean.weight));

        if (healthDailyBean.healthcomment != null) {
            String[] comment_str = healthDailyBean.healthcomment.split("__");
            if (comment_str != null && comment_str.length > 1) {
                String[] sub_comment_str = comment_str[1].split(",");
                if (sub_comment_str != null && sub_comment_str.length > 1) {
                    int bodySize = HealthScaleMainActivity.parseToInt(sub_comment_str[1]);
                    risk_size.setText(getSize(bodySize));
                    risk_size_chk[bodySize - 1].setChecked(true);
                }
            }
        }

        // The diet tip is offered only for a fresh measurement whose diet status is 1 or 2.
        if (isShowDietTip) {
            if (isDisplay == 0 && (healthDailyBean.dietStatus == 1 || healthDailyBean.dietStatus == 2)) {
                showDietTip();
            }
        }
    }


    /**
     * Maps body-size levels 1..6 to their labels; 0, negative or larger values fall back to the
     * standard label, the same one as level 2.
     */
    public String getSize(int size){
        String s = "";
        switch (size) {
            case 1:
                s = "偏瘦"; break;
            case 2:
                s = "标准"; break;
            case 3:
                s = "偏胖"; break;
            case 4:
                s = "肥胖"; break;
            case 5:
                s = "中度肥胖"; break;
            case 6:
                s = "重度肥胖"; break;
            default:
                s = "标准";break;
        }
        return s;
    }

    // 阻抗超过100
    @SuppressWarnings("unused")
    private void showResistanceTipThread() {
        if (isShowMessageDialog()) {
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

    // 阻抗超过100
    private void showResistanceTip(long time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBTNMessageDialog(getString(R.string.resistance_greater_100), getString(R.string.ok),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeBTNMessageDialog();
                            }
                        }, null);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        closeBTNMessageDialog();
                    }
                }, 5000);
                if (mBlueHelper != null) {
                    mBlueHelper.audioBareFeet();
                }
            }
        }, time);
    }

    /**
     * healthItemStates is filled in row order weight, bmr, bmi so that indexes match itemViews and
     * row tags. All other states go to moreItemStates for the "more" screen. The protein state's
     * extraValue is 1 when the getTiZhiState value itemValue2 is at least 25 and 2 otherwise, e.g.
     * 27 gives 1 and 18.5 gives 2.
     */
    private void setItemState() {
        healthItemStates.clear();

        healthItemStates.add(healthScaleModel.getWeightState());

        HealthBean.HealthItemState tizhiState = healthScaleModel.getTiZhiState();
        moreItemStates.add(tizhiState);

        moreItemStates.add(healthScaleModel.getNeiZangState());

        moreItemStates.add(healthScaleModel.getJiRouState());

        moreItemStates.add(healthScaleModel.getGuGeJiState());

        moreItemStates.add(healthScaleModel.getGuLiangState());

        moreItemStates.add(healthScaleModel.getShuiFenState());

        HealthBean.HealthItemState healthItemState_dbz = healthScaleModel.getDanBaiZhiState();
        healthItemState_dbz.extraValue = tizhiState.itemValue2 >= 25 ? 1:2;

        moreItemStates.add(healthItemState_dbz);

        healthItemStates.add(healthScaleModel.getBmrState());
        healthItemStates.add(healthScaleModel.getBmiState());

        moreItemStates.add(healthScaleModel.getFatFreeWeight());

        moreItemStates.add(healthScaleModel.getMuscleMass());
        moreItemStates.add(healthScaleModel.getWaterContent());
        moreItemStates.add(healthScaleModel.getFatContent());
        moreItemStates.add(healthScaleModel.getSubcutaneousFat());

        for (int i = 0; i < 3; i++) {
            itemViews.get(i).state.setText(healthItemStates.get(i).itemText);
            itemViews.get(i).state.setBackgroundResource(healthItemStates.get(i).itemResId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The header's right button saves with type 1 before opening the indicators screen; saveDb
     * does nothing once a row has been saved. Target weight opens the editor with request 102.
     * Delete in viewing mode asks the server by reportId and finishes only after the reply; in
     * measuring mode it just closes. A row with a zero itemValue opens nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_header_right:
                saveDb(1);
                startActivity(HealthScaleIndicatorsActivity.class);
                break;
            case R.id.HealthScaleMain_purposeweihgt_btn:
                if (isDisplay == 0) {
                    Intent intent = new Intent(HealthScaleNoBodyFatActivity.this,
                            HealthScaleWeightActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dailyBean", healthDailyBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 102);
                }
                break;
            case R.id.HealthScaleMain_info:
                startActivity(HealthScalePromptActivity.class);
                break;
            case R.id.btn_deleted:
                if (isDisplay == 1) {
                    showScollMessageDialog("");
                    healthScaleModel.healthDelDayList(mHttpService, healthDailyBean.reportId);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.healthscalemain_more:
                Intent intent = new Intent(getBaseContext(),
                        HealthScaleMoreIndexActivity.class);
                // The list is cast to Serializable so it travels as one extra; ArrayList meets
                // this.
                intent.putExtra("healthItemStates", (Serializable) moreItemStates);
                startActivity(intent);
                break;
            case R.id.healthscalemainitem_all:
                if (healthItemStates.size() != 0) {
                    int position = (Integer) v.getTag();
                    HealthBean.HealthItemState healthItemState = healthItemStates.get(position);
                    if (healthItemState != null) {
                        if (healthItemState.itemValue == 0) {
                            break;
                        }
                    }
                    startIndexActivity(healthItemState);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the share view with the rounded score and the distance to the target weight, or to the
     * standard weight when no target is set. For example 68.4 kg against a 65 kg target shows
     * "3.4". Rows 0, 1, 2 and 6 are copied, so at least 7 rows must exist; any exception while
     * copying ends the method without a message.
     */
    private void setShare() {
        findViewById(R.id.share_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_score_kg))
                .setText(String.valueOf(Math
                        .round(healthDailyBean.score)));
        if (healthDailyBean.aimWeight > 0) {
            ((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text))
                    .setText("距离目标体重只有"
                            + new DecimalFormat("0.0").format(Math
                            .abs(healthDailyBean.weight
                                    - healthDailyBean.aimWeight)) + "kg了");
        } else {
            ((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text))
                    .setText("距离标准体重只有"
                            + new DecimalFormat("0.0").format(Math
                            .abs(healthDailyBean.weight
                                    - healthDailyBean.standardWeight)) + "kg了");
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.HealthScaleMain_items);
        if (linearLayout.getChildCount() < 7) {
            showToast("这条记录数据不齐！");
        } else {
            try {
                ((TextView) findViewById(R.id.txt_health_value1)).setText(((TextView) linearLayout
                        .getChildAt(0)
                        .findViewById(R.id.healthscalemainitem_value)).getText());
                ((TextView) findViewById(R.id.txt_health_state)).setText(((TextView) linearLayout
                        .getChildAt(0)
                        .findViewById(R.id.healthscalemainitem_state)).getText());
                ((TextView) findViewById(R.id.txt_health_state)).setBackground(((TextView) linearLayout
                        .getChildAt(0)
                        .findViewById(R.id.healthscalemainitem_state)).getBackground());
                ((TextView) findViewById(R.id.txt_health_value2)).setText(((TextView) linearLayout
                        .getChildAt(1)
                        .findViewById(R.id.healthscalemainitem_value)).getText());
                ((TextView) findViewById(R.id.txt_health_state2)).setText(((TextView) linearLayout
                        .getChildAt(1)
                        .findViewById(R.id.healthscalemainitem_state)).getText());
                ((TextView) findViewById(R.id.txt_health_state2)).setBackground(((TextView) linearLayout
                        .getChildAt(1)
                        .findViewById(R.id.healthscalemainitem_state)).getBackground());
                ((TextView) findViewById(R.id.txt_health_value3)).setText(((TextView) linearLayout
                        .getChildAt(2)
                        .findViewById(R.id.healthscalemainitem_value)).getText());
                ((TextView) findViewById(R.id.txt_health_state3)).setText(((TextView) linearLayout
                        .getChildAt(2)
                        .findViewById(R.id.healthscalemainitem_state)).getText());
                ((TextView) findViewById(R.id.txt_health_state3)).setBackground(((TextView) linearLayout
                        .getChildAt(2)
                        .findViewById(R.id.healthscalemainitem_state)).getBackground());

                ((TextView) findViewById(R.id.txt_health_value4)).setText(((TextView) linearLayout
                        .getChildAt(6)
                        .findViewById(R.id.healthscalemainitem_value)).getText());
                ((TextView) findViewById(R.id.txt_health_state4)).setText(((TextView) linearLayout
                        .getChildAt(6)
                        .findViewById(R.id.healthscalemainitem_state)).getText());
                ((TextView) findViewById(R.id.txt_health_state4)).setBackground(((TextView) linearLayout
                        .getChildAt(6)
                        .findViewById(R.id.healthscalemainitem_state)).getBackground());

            } catch (Exception e) {
                return;
            }
            // The capture runs on a thread after a 200 ms pause. On failure the progress dialog is
            // closed and a toast shown on the UI thread; on success the share dialog opens with
            // request code 2.
            showScollMessageDialog("正在生成图片，请稍后...");

            new Thread() {
                public void run() {
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        imageurl = new ScreenShotHelper(
                                HealthScaleNoBodyFatActivity.this)
                                .capture(findViewById(R.id.share_view)
                                        .findViewById(R.id.health_share), shotImgPath);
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
                            ShareBean.ShareDocItem item = null;
                            if (DLApplication.getInstance().shareDocs != null
                                    && DLApplication.getInstance().shareDocs.size() > 6) {
                                // With more than six shareDocs the entry at index 6 is used;
                                // otherwise the single shareDoc.
                                item = DLApplication.getInstance().shareDocs.get(6);
                            } else {
                                item = DLApplication.getInstance().shareDoc;
                            }

                            Intent intent = new Intent(
                                    HealthScaleNoBodyFatActivity.this, DialogShareActivity.class);
                            intent.putExtra("shareNetPath", item.picPath
                                    + item.picName);
                            intent.putExtra("isShowSavaButton", false);
                            intent.putExtra("sharepath", imageurl);
                            intent.putExtra("descript", item.doc);
                            int i = (int) ((Math.random() * 9 + 1) * 100000);
                            intent.putExtra("thumb", item.picBmp);

                            // Request 2 is handled in onActivityResult, which hides the share view
                            // and may award points.
                            startActivityForResult(intent, 2);


                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Saves only a fresh measurement with positive weight that has not been saved yet. If the
     * stored daily record differs by more than 5, e.g. 70.0 against 64.5, the user must confirm
     * with the second button; the first button has no listener and nothing is saved.
     */
    private void saveDb(int type) {
        if (isDisplay == 0 && saveDbId == 0) {
            if (healthDailyBean.weight > 0) {
                HealthBean.HealthDailyBean healthDailyBean_day = healthScaleSql.getHealthDaily();
                if (healthDailyBean_day != null && Math.abs(healthDailyBean_day.weight - healthDailyBean.weight) > 5) {
                    showBTNMessageDialog("体重异常变化，是否是本人？", "否", "是",
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickSave(type);
                                }
                            });
                } else {
                    clickSave(type);
                }
            }
        }
    }

    /**
     * Inserts the record and uploads it when the insert id is 0 or more; the upload reply is
     * handled in getHttpResultToMap. When getDayOfWeek() returns 7 a weekly report is generated,
     * but the dialog to view it appears only for type 1. Today's date is stored under "date" in
     * "healthscale_date" whether or not the insert succeeded.
     */
    private void clickSave(int type) {
        closeBTNMessageDialog();
        showScollMessageDialog("添加数据中，请稍后...");
        saveDbId = healthScaleSql.insertHealthDaily(healthDailyBean);
        if (saveDbId >= 0) {
            healthScaleModel.healthUpLoadDay(mHttpService, healthDailyBean,
                    saveDbId);
        } else {
            closeScollMessageDialog();
        }
        if (HealthScaleUtil.getDayOfWeek() == 7) {
            int year = HealthScaleUtil.getYear();
            int weekOfYear = HealthScaleUtil.getWeekOfYear();
            final HealthBean.HealthWeeklyBean healthWeeklyBean = healthScaleSql
                    .generateHealthWeekly(weekOfYear, year);
            if (type == 1 && healthWeeklyBean != null) {
                showBTNMessageDialog("周报已生成，是否去查看？", "取消",
                        "确定", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeBTNMessageDialog();
                                Intent intent = new Intent(
                                        HealthScaleNoBodyFatActivity.this,
                                        HealthScaleWeekAppraisalActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("weeklyBean",
                                        healthWeeklyBean);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
            }
        }
        // 记录当天日期
        getSharedPreferences("healthscale_date", MODE_PRIVATE)
                .edit()
                .putString("date",
                        DateFormatUtil.format(new Date()))
                .commit();
    }

    /**
     * Hands the chosen state, which may be null, to the detail screen as "itemState".
     */
    private void startIndexActivity(HealthBean.HealthItemState healthItemState) {
        Intent intent = new Intent(this, HealthScaleIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemState", healthItemState);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Resets the session friend count, then creates the helper only when checkUse passes and
     * publishes it through AppSession. Exceptions are swallowed, leaving mBlueHelper null, so
     * every later use checks for null. Sound is switched off on the new helper.
     */
    private void initBluetooth() {
        AppSession.getInstance().friendCount = 0;
        try {
            if (BluetoothHelper.checkUse(this)) {
                mBlueHelper = new BluetoothHelper(this);
                AppSession.getInstance().bluetoothHelper = mBlueHelper;
            }
        } catch (Exception e) {
        }

        if (mBlueHelper != null) {
            mBlueHelper.setSoundOnOrOff(false);
        }
    }

    /**
     * Stops any prompt still playing when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBlueHelper != null)
            mBlueHelper.stopSound();
    }

    /**
     * Drops any queued message with the same code so that at most one is pending.
     */
    private void sendMsg(int what) {
        handler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    private void disconnectBluetooth() {
        if (mBlueHelper != null)
            mBlueHelper.disconnect();
    }

    /**
     * Setting exitTipThread makes polling threads stop within one 500 ms sleep without posting
     * their tips. Dialogs are closed and the helper is disconnected and destroyed; clearing the
     * field makes later null checks skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipThread1 != null || tipThread2 != null)
            exitTipThread = true;

        closeScollMessageDialog();
        disconnectBluetooth();
        closeBTNMessageDialog();
        if (mBlueHelper != null) {
            mBlueHelper.onDestroy();
        }
        mBlueHelper = null;
    }

    /**
     * Holder for the two TextViews of a row that change after inflation.
     */
    private class ItemView {
        public TextView state;
        public TextView value;
    }

    /**
     * Request 1 follows a Bluetooth enable request: OK restarts with the profile height truncated
     * to int ("172.5" gives 172), sex and age, and cancel calls canOpenBlue. Request 2 awards
     * share points unless resultCode is 200. Request 101 re-creates the helper. Request 102 takes
     * the new target weight from "weight" (default 0), sends it as a curve entry, stores it in the
     * profile and updates the label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    mBlueHelper.openAfterStart(
                            (int) Float.parseFloat(DLApplication.getInstance().currentUser.height),
                            DLApplication.getInstance().currentUser.sex,
                            FormatUtils.getAge(DLApplication.getInstance().currentUser.birthday));
                } else if (resultCode == RESULT_CANCELED) {
                    mBlueHelper.canOpenBlue();
                }
                break;
            case 2:
                findViewById(R.id.share_view).setVisibility(View.GONE);
                if (resultCode != 200) {
                    // 分享积分
                    ApiRequests.getInstance().uploadJiFen(mHttpService, "10-1-1", "20");
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    initBluetooth();
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    healthDailyBean.aimWeight = bundle.getFloat("weight", 0f);
                    ApiRequests.getInstance()
                            .addHealthCurve(
                                    mHttpService,
                                    "15",
                                    String.valueOf(healthDailyBean.aimWeight), "aimTz");

                    DLApplication.getInstance().currentUser.aimWeight = String
                            .valueOf(healthDailyBean.aimWeight);
                    purposeWeihgtTV
                            .setText(String
                                    .format(getString(R.string.healthscaleMain_purposeweihgt_text),
                                            healthDailyBean.aimWeight > 0 ? String.valueOf(healthDailyBean.aimWeight) : "--"
                                    ));
                }
                break;
            default:
                break;
        }
    }

}
