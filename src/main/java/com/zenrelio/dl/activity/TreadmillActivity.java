/*
 * Runs a timed treadmill session that follows a segmented sport plan: it counts seconds, estimates
 * calories and can drive a Bluetooth treadmill through TreadmillHelper. getTodayPlan picks the
 * plan and showPlanData flattens it into parallel time, speed and name lists. startOrPause, the
 * once-a-second timer task, getPrompt and computeCalorieByTime then walk those lists by segment
 * index. Session state is mirrored into shared preferences so that initData can rebuild a running
 * or paused session after the activity is recreated. Saving inserts a local record, uploads it and
 * closes the screen once the server replies or the request fails.
 */
package com.zenrelio.dl.activity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.database.SportPlanStore;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.DLTjViewCanvas;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.PaoBuReturnItem;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.telecontrol.tool.TreadmillSoundHelper;
import com.zenrelio.dl.telecontrol.tool.TreadmillHelper;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.PreferencesUtil;
import com.zenrelio.dl.tools.TimeFormatUtil;
import com.zenrelio.dl.tools.DateUtil;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DataUtil;
import com.zenrelio.dl.util.CalorieUtil;
import com.zenrelio.dl.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The timer task writes duration, calorie, progress and the segment fields from the Timer's own
 * thread, while the main thread reads them in handlers, dialogs and the back flow.
 */
public class TreadmillActivity extends NetWorkActivity implements
        OnClickListener {
    public final static int MAX_SPORT_TIME = 60 * 16;

    /**
     * 最大时长
     */
    private static final int maxDurationSeconds = 100 * 60 * 2 + 60 * 20;

    private TextView btn_header_right;// 保存按钮
    private TextView tv_calorie;
    private TextView tv_time;
    private TextView tv_bluetooth_state;

    private TextView btn_start;
    private TextView btn_stop;
    private ImageView iv_treadmill_icon;//跑步机图标
    private ImageView iv_bluetooth;//蓝牙图标
    private ImageView iv_bluetooth_set;//蓝牙设置图标
    private ProgressBar mProgressBar;

    private DLTjViewCanvas runningDLTjView;//计划视图

    private List<Integer> timeList = new ArrayList<Integer>();//计划时间
    private List<Integer> speedList = new ArrayList<Integer>();//计划速度
    private List<String> nameList = new ArrayList<String>();//计划名称

    /**
     * Sum of the positive doTime values kept by showPlanData. The timer ends the session once
     * duration passes it, and it stays zero when no plan is loaded.
     */
    private int totalDuration = 0; // 总跑动时长
    /**
     * Seconds run in the current session. The timer adds one per tick, a fresh start resets it, a
     * pause keeps it, and the restore path rebuilds it from preferences.
     */
    private int duration = 0; // 运动时间

    /**
     * Cumulative end of the current segment rather than its length. With timeList [300, 600] it is
     * 300 during segment 0 and 900 during segment 1, and getPrompt advances when duration reaches
     * it.
     */
    private int hasPlanDuration = 0; // 计划当前分段需要完成的总秒数
    /**
     * Index into timeList, speedList and nameList for the segment now being run.
     */
    private int indexPlan = 0;
    private int oldIndexPlan = 0;
    private int nowPlanDuration = 0; // 当前段时间
    private int nowPlanSpeed = 0; // 当前段速度

    private boolean saved; // 是否已经保存过数据
    /**
     * Grows by one second's worth per tick through computeNowCalorie, or is rebuilt in one go by
     * computeCalorieByTime on restore.
     */
    private float calorie; // 热量
    /**
     * Calories for the whole plan. computeCalorieByTime returns it when a restored time is at or
     * past the plan's end.
     */
    private float totalCalorie; // 总热量
    /**
     * Replaced by a new Timer after each cancel, because a cancelled java.util.Timer cannot take
     * new tasks. It is null while no session is timing.
     */
    private Timer timer = new Timer();

    /**
     * Percentage from 0 to 100 that getProgress writes for the progress bar.
     */
    private int progress; // 运动的进度

    /**
     * Empty until a session starts. The restore path parses it with the pattern "yyyy-MM-dd
     * HH:mm:ss".
     */
    private String mStartTime;

    private int status; // 0停止，1运动中，2暂停

    private PaoBuDao mPaoBuSql; // 跑步机数据库操作
    private boolean needFinish; // 是否需要退出
    private PaoBuItem paoBuItem; // 当前数据

    private float weight = 70f; // 用于计算热量

    private boolean mIsRestore; // 是否恢复数据

    private Map<String, Float> calorieParams = new HashMap<String, Float>();

    private int isView; // 是否查看跑步机数据,1为查看,0可点击
    private int havePlan = 0; //0无计划，1计划不是跑步或徒步，2有可用计划
    /**
     * Null when no usable plan was found. It is stored under paobuji/plan when a session starts so
     * that a restore can reload it.
     */
    private SportPlanItem mSportPlanItem;
    private int keyHeight;

    private Dialog settingDialog;
    private boolean isBluetooth = false;//是否是跑步机蓝牙
    private TreadmillHelper mTreadmillHelper;//跑步机处理
    private TreadmillSoundHelper mTreadmillSoundHelper;//跑步机声音处理

    /**
     * Filled from the helper when a connection succeeds. It is stored under paobuji/isBluetooth at
     * session start and read back on restore.
     */
    private String deviceAddress = "";//设备地址

    private boolean showBlueTooth = false;//是否显示蓝牙设置图标

    private int mActionType;

    private TextView tv_start_time = null;
    private TextView tv_set_time = null;
    private TextView tv_set_count = null;
    private TextView tv_set_type = null;

    /**
     * These four defaults match the ones showSettingDialog uses when no stored setting exists.
     */
    private int delayedStart = 4000;
    private int delayedSet = 200;
    private int checkCount = 3;
    private int pbjType = 1;

    /**
     * 保存后返回
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the progress dialog and finishes the activity. Only what 1 and
            // what 3 show a toast, so what 2 (a reply that could not be parsed) closes the screen
            // without one.
            closeScollMessageDialog();
            switch (msg.what) {
                case 1:
                    showToast(getString(R.string.save_success));
                    break;

                case 3:
                    showToast(getString(R.string.error_other_server));
                    break;
            }

            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData reads the restore flag only from intent extras, so a saved state that carries
        // it is copied into the intent first.
        if (savedInstanceState != null
                && savedInstanceState.getInt("restore", 0) == 1) {
            getIntent().putExtra("restore", 1);
        }
        setContentView(R.layout.sport_treadmill);
        isView = getIntent().getIntExtra("view", 0);
        mPaoBuSql = new PaoBuDao(DatabaseHelper.getInstance(this));

        // The left header button routes to back(). The right (save) button refuses while the
        // session is running and otherwise saves at once.
        registerHeadComponent("跑步机", 0, "返回", 0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }, "", 0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 1) {
                    showNotStopDialog();
                } else {
                    saveToDB();
                }
            }
        });

        // initView must come first because the helper callbacks and initData both use the views it
        // looks up. initData comes last because its restore path calls startOrPause, which plays
        // sounds through mTreadmillSoundHelper.
        initView();
        mTreadmillSoundHelper = new TreadmillSoundHelper(this);
        mTreadmillHelper = new TreadmillHelper(this, new TreadmillHelper.TreadmillListener() {

            @Override
            public void onText(String data) {
            }

            @Override
            public void onStart(final boolean isScuUpDate) {

                TreadmillActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isScuUpDate) {
                        }
                    }
                });

            }

            @Override
            public void onComplete(final boolean isScu) {

                TreadmillActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the device address is kept and isBluetooth is set, which lets
                        // OrDerHandler messages send start, speed and stop commands. On failure
                        // the cached address in the helper is cleared.
                        if (isScu) {
                            iv_bluetooth.setVisibility(View.INVISIBLE);
                            tv_bluetooth_state.setText("跑步机已连接");
                            deviceAddress = mTreadmillHelper.getDeviceAddress();
                            isBluetooth = true;
                        } else {
                            iv_bluetooth.setVisibility(View.VISIBLE);
                            tv_bluetooth_state.setText("跑步机未连接");
                            mTreadmillHelper.setDeviceAddress("");//清除上次缓存
                            isBluetooth = false;
                        }

                    }
                });
            }

            @Override
            public void onPause(boolean arg0) {
                //暂停
                if (status == 1) {
                    // Only a running session is toggled, because startOrPause on a stopped or
                    // paused session would start it instead.
                    startOrPause();
                }
            }
        });
        initData();
    }

    /**
     * 激活控件
     *
     * @param view
     */
    private void enableView(View view) {
        // Only the two menu buttons are re-enabled, each with its own drawable. Any other view
        // passed here is left unchanged.
        if (view.getId() == R.id.text_menu_finish) {
            view.setEnabled(true);
            view.setBackgroundResource(R.drawable.yundong_finish_btn);
        } else if (view.getId() == R.id.text_menu_start) {
            view.setEnabled(true);
            view.setBackgroundResource(R.drawable.yundong_start_btn);
        }
    }

    /**
     * 关闭控件,按钮
     *
     * @param view
     */
    private void disableView(View view) {
        // Works for any view and always applies the same disabled drawable.
        view.setEnabled(false);
        view.setBackgroundResource(R.drawable.oval_disable);
    }

    /**
     * 初始化View控件
     */
    private void initView() {

        // Defaults to 118 when the intent carries no action type. The value 117 selects the
        // walking title, icon and calorie formula elsewhere in this class.
        mActionType = getIntent().getIntExtra("actionType", 118);

        // 各控件
        btn_header_right = (TextView) findViewById(R.id.btn_header_right);
        tv_time = (TextView) findViewById(R.id.text_timekeeping);
        tv_calorie = (TextView) findViewById(R.id.dl_text_calorie);
        tv_bluetooth_state = (TextView) findViewById(R.id.text_bluetooth_state);
        btn_start = (TextView) findViewById(R.id.text_menu_start);
        btn_stop = (TextView) findViewById(R.id.text_menu_finish);
        runningDLTjView = (DLTjViewCanvas) findViewById(R.id.plan_view_treadmill);//计划视图
        mProgressBar = (ProgressBar) findViewById(R.id.treadmill_progressBar);
        iv_add_plan = (ImageView) findViewById(R.id.img_add_plan);
        iv_treadmill_icon = (ImageView) findViewById(R.id.iv_treadmill_icon);
        iv_bluetooth = (ImageView) findViewById(R.id.img_bluetooth);
        iv_bluetooth_set = (ImageView) findViewById(R.id.img_bluetooth_set);
        btn_start.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        iv_add_plan.setOnClickListener(this);
        iv_bluetooth.setOnClickListener(this);
        iv_bluetooth_set.setOnClickListener(this);
        // Stop starts disabled because no session is running yet.
        disableView(btn_stop);

        //是否显示蓝牙设置图标
        showBlueTooth = (Boolean) PreferencesUtil.get(TreadmillActivity.this, "paobuji", "showBlueTooth", false);
        // The flag is read from paobuji/showBlueTooth with false as default, so both Bluetooth
        // icons stay hidden unless it was set.
        if (!showBlueTooth) {
            iv_bluetooth.setVisibility(View.INVISIBLE);
            iv_bluetooth_set.setVisibility(View.INVISIBLE);
        } else {
            iv_bluetooth.setVisibility(View.VISIBLE);
            iv_bluetooth_set.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 根据不同的运动类型显示不同的标题及图标
     */
    private void setTitleAndIcon() {
        String title;
        // Only action type 117 gets the walking title and icon. Every other value falls through to
        // the running ones.
        if (mActionType == 117) {
            title = getResources().getString(R.string.paobujitb);
            iv_treadmill_icon.setBackgroundResource(R.drawable.treadmill);
        } else {
            title = getResources().getString(R.string.paobujipb);
            iv_treadmill_icon.setBackgroundResource(R.drawable.treadmill_run);
        }
        setTitle(title);
    }


    /**
     * 停止跑动
     */
    private void stop() {
        // Reached through OrDerHandler what 2 when the plan runs out. Status 0 is persisted so a
        // later restore does not resume the session. No record is saved here, and duration is kept
        // so back() still offers to save it.
        status = 0;
        PreferencesUtil.put(this, "route_service_data", "status", status);
        PreferencesUtil.put(getApplicationContext(), "route_service_data", "running", 0);

        stopTimer();
        enableView(btn_start);
        disableView(btn_stop);
        mTreadmillSoundHelper.play(3, 0);
        sendMsg(4, "计划结束！");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the state so the recreated activity takes the restore path in initData and
        // rebuilds the session from preferences.
        outState.putInt("restore", 1);
        super.onSaveInstanceState(outState);
    }

    /**
     * 保存数据到本地，同时传递到服务端
     */
    private void saveToDB() {
        // The record is built from duration and calorie as they stand. Stopping the timer first
        // keeps a tick from changing them during the save.
        stopTimer();

        paoBuItem = new PaoBuItem();
        paoBuItem.setStatus(1);
        paoBuItem.setDuration(duration);
        paoBuItem.setCalorie(calorie);
        paoBuItem.setAct_type(mActionType);
        // When no session ever started, the start time falls back to now so the record always
        // carries one.
        if (StringUtil.isEmpty(mStartTime)) {
            mStartTime = DateUtil.getCurrentDateTime();
        }
        paoBuItem.setStart_time(mStartTime);
        paoBuItem.setUser_id(Integer.valueOf(DLApplication.userId));
        paoBuItem.setEnd_time(DateUtil.getCurrentDateTime());

        // The upload below passes this item's id, and getHttpResultToMap later uses the same id to
        // mark the local row as uploaded.
        mPaoBuSql.insert(paoBuItem);

        // Setting this stops back() from asking again about an unsaved record.
        saved = true;
        PreferencesUtil.put(getApplicationContext(), "route_service_data", "running", 0);

        // The dialog stays open until mHandler closes it, which happens on the server reply or on
        // a request error.
        showScollMessageDialog("");
        ApiRequests.getInstance().uploadPaoBuRecord(
                mHttpService,
                paoBuItem,
                "",
                paoBuItem.getId(),
                "",
                paoBuItem.getAct_type() + "",
                null);

        // Removing the custom plan makes the next getTodayPlan fall back to the dated plan from
        // the database.
        PreferencesUtil.remove(this, "paobuji", "customPlan");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from posting to views that are being torn down.
        // Releasing the helper then frees the treadmill connection.
        stopTimer();
        if (mTreadmillHelper != null) {
            mTreadmillHelper.release();
        }
        super.onDestroy();
    }

    /**
     * 停止计时
     */
    private void stopTimer() {
        // A second call does nothing because the field is already null. startOrPause creates the
        // next Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Only the reply from the run-record upload is handled here. Other API paths are ignored.
        if ("/SportRun/SportRunE.do".equals(cbApi)) // 跑步机结果
        {
            PaoBuReturnItem paobuReturnItem = DataUtil.parseJson(result,
                    PaoBuReturnItem.class);
            // A parsed reply marks the local row as uploaded with the server's run id and sends
            // what 1. A parse failure sends what 2. Both end with the screen closing through
            // mHandler.
            if (paobuReturnItem != null) {
                mPaoBuSql.updateUploadResult(1, 1, "", paobuReturnItem.getRunId(),
                        paoBuItem.getId());
                mHandler.sendEmptyMessage(1);
            } else {
                mHandler.sendEmptyMessage(2);
            }


            // 更新主界面的当前信息
            if (MainActivity.msgHandler != null) {
                // The main screen is told to refresh whether or not the upload reply could be
                // parsed.
                MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UPDATE_SPORT_DATA);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mStartTime is set only once a session has started, so returning to the screen rebuilds
        // a running or paused session through the restore path.
        if (StringUtil.isNotEmpty(mStartTime) && status != 0) { // 重新生成数据
            getIntent().putExtra("restore", 1);
            initData();
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Any failed request sends what 3, which shows the server error toast and then closes the
        // screen.
        mHandler.sendEmptyMessage(3);
    }

    /**
     * 初始化界面
     */
    private void initData() {

        // A missing weight keeps 70 kg. A value that fails to parse, or any exception while
        // reading the current user, resets it to 70.
        try {
            if (StringUtil.isNotEmpty(DLApplication.getInstance().currentUser.weight)) {
                weight = Float.valueOf(DLApplication.getInstance().currentUser.weight);
            }
        } catch (Exception e) {
            weight = 70f;
        }

        // View mode only shows the duration and calorie passed in the intent and disables every
        // control, so no session can start.
        if (isView == 1) { // 查看数据
            duration = getIntent().getIntExtra("duration", 0);
            calorie = (float) getIntent().getDoubleExtra("calorie", 0);
            tv_time.setText(TimeFormatUtil.formatSeconds(duration));
            tv_calorie.setText(DataUtil.decimalFormat.format(calorie));
            disableView(btn_start);
            disableView(btn_stop);
            iv_bluetooth.setVisibility(View.INVISIBLE);
            iv_add_plan.setVisibility(View.INVISIBLE);
            iv_bluetooth_set.setVisibility(View.INVISIBLE);
        } else { // 运动模式
            mIsRestore = getIntent().getIntExtra("restore", 0) == 1;
            // A fresh entry loads today's plan, resets the persisted session keys and the stored
            // device address, and disables save until a session runs.
            if (!mIsRestore) { // 重新生成数据
                getTodayPlan();
                PreferencesUtil.put(this, "route_service_data", "action_type", mActionType);
                PreferencesUtil.put(this, "route_service_data", "start_time", "");
                PreferencesUtil.put(this, "route_service_data", "status", 0);
                PreferencesUtil.put(this, "paobuji", "isBluetooth", "");
                disableSaveBtn();
                showPlanData();
            } else {
                //恢复上次数据
                deviceAddress = (String) PreferencesUtil.get(TreadmillActivity.this, "paobuji", "isBluetooth", "");
                // These values are the ones startOrPause wrote when the session began, so the
                // restored session keeps its action type and start time.
                mActionType = (Integer) PreferencesUtil.get(this, "route_service_data", "action_type", 0);
                mStartTime = (String) PreferencesUtil.get(this, "route_service_data",
                        "start_time", "");
                Date date = DateUtil.parse(mStartTime, "yyyy-MM-dd HH:mm:ss");

                // An empty or unparsable start time means no session was recorded. The method then
                // returns before the title is set and leaves the counters as they are.
                if (date == null) {
                    return;
                }

                // Elapsed time is rebuilt from the wall clock since the last start or resume, less
                // the seconds already run, so time outside the app counts while running but time
                // spent paused does not. A session kept without that mark counts from its start.
                duration = (int) ((new Date().getTime() - (Long) PreferencesUtil.get(this, "route_service_data",
                        "run_since", date.getTime())) / 1000);

                // An action type other than 117 or 118 discards the stored session and starts a
                // running plan. startOrPause with status 0 resets duration and calorie and records
                // a new start time when a usable plan exists; otherwise it only shows a toast.
                if (date == null || (mActionType != 118 && mActionType != 117)) {
                    mActionType = 118;
                    mStartTime = "";
                    status = 0;
                    PreferencesUtil.remove(this, "paobuji", "plan");
                    getTodayPlan();
                    PreferencesUtil.put(this, "route_service_data", "action_type", mActionType);
                    PreferencesUtil.put(this, "route_service_data", "start_time", "");
                    PreferencesUtil.put(this, "route_service_data", "status", 0);
                    disableSaveBtn();
                    showPlanData();
                    calorie = computeCalorieByTime(duration);
                    // 重新计时
                    startOrPause();
                } else {
                    status = (Integer) PreferencesUtil.get(this, "route_service_data", "status", 0);
                    // startOrPause flips the state, so the saved state is inverted here first to
                    // land back on it. A session saved as running (1) becomes 2, and the call
                    // below resumes the timer. A session saved as paused (2) becomes 1, and the
                    // call pauses it. A paused session takes back the duration it was paused at.
                    if (status == 1) {
                        status = 2;
                    } else if (status == 2) {
                        status = 1;
                        duration = (Integer) PreferencesUtil.get(this, "route_service_data", "duration", duration);
                    }

                    // The plan saved at session start must be read back before showPlanData, which
                    // rebuilds the segment lists from it.
                    mSportPlanItem = (SportPlanItem) PreferencesUtil.get(this, "paobuji", "plan", null);
                    showPlanData();
                    // This call needs the lists and totalCalorie that showPlanData just built. It
                    // also places indexPlan, nowPlanSpeed and hasPlanDuration at the restored time
                    // so getPrompt continues from the right segment. For example, timeList [300,
                    // 600] with duration 120 gives segment 0 and hasPlanDuration 300.
                    calorie = computeCalorieByTime(duration);
                    // 重新计时
                    startOrPause();
                }
            }
            // The title is set last because the restore path may have changed mActionType.
            setTitleAndIcon();
        }
    }

    // 点亮屏幕
    public static void wakeUpAndUnlock(Context pContext) {
        // 屏锁管理器
        KeyguardManager km = (KeyguardManager) pContext.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard is disabled for this context so the lock screen does not cover the app once
        // the screen wakes.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard();
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) pContext.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment the lock is acquired. The lock
        // is released right away, so only that wake-up effect remains.
        int flags = PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK;
        PowerManager.WakeLock wl = pm.newWakeLock(flags, "bright");
        wl.acquire();
        wl.release();
    }

    private ImageView iv_add_plan;
    /**
     * These temporary values hold edits made in the settings dialog. They are copied into the real
     * settings only when the confirm button is pressed.
     */
    private int tmpDelayedStart = 0;
    private int tmpDelayedSet = 0;
    private int tmpCheckCount = 0;
    private int tmpType = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both menu buttons call startOrPause. Only one of them is enabled at a time, and that
            // decides whether the call starts or pauses.
            case R.id.text_menu_start:
                // 开始跑动
                startOrPause();
                break;
            case R.id.text_menu_finish:
                // 暂停跑动
                startOrPause();
                break;
            case R.id.img_add_plan: //添加计划
                // Request code 1 opens the plan screen in treadmill mode with the current plan, if
                // any, for editing. The result comes back in onActivityResult.
                Intent intent = new Intent(TreadmillActivity.this, PlanActivity.class);
                intent.putExtra("paobuji_plan", 1);
                if (mSportPlanItem != null) {
                    intent.putExtra("mSportPlanItem", mSportPlanItem);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.img_bluetooth_set://蓝牙设置
                showSettingDialog();
                break;
            case R.id.img_bluetooth: //连接蓝牙
                // A connection is attempted only when the helper reports state 0. Any other state
                // makes the tap do nothing.
                if (mTreadmillHelper.getConnectState() == 0) {
                    mTreadmillHelper.connect();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result reloads the plan and resets the
        // persisted session keys as for a fresh start. The Bluetooth icon visibility is then
        // reapplied from preferences.
        if (RESULT_OK == resultCode) {
            getTodayPlan();
            PreferencesUtil.put(this, "route_service_data", "action_type", mActionType);
            PreferencesUtil.put(this, "route_service_data", "start_time", "");
            PreferencesUtil.put(this, "route_service_data", "status", 0);
            disableSaveBtn();
            showPlanData();

            showBlueTooth = (Boolean) PreferencesUtil.get(TreadmillActivity.this, "paobuji", "showBlueTooth", false);
            if (!showBlueTooth) {
                iv_bluetooth.setVisibility(View.INVISIBLE);
                iv_bluetooth_set.setVisibility(View.INVISIBLE);
            } else {
                iv_bluetooth.setVisibility(View.VISIBLE);
                iv_bluetooth_set.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 开始或暂停，使用TimerTask实现时钟和运动计算功能
     */
    private void startOrPause() {

        // Clearing this flag makes later showPlanData calls reset the progress bar again.
        mIsRestore = false;

        // The plan checks run only from the stopped state. Resuming a paused session skips them.
        if (status == 0) { // 停止状态才去判断是否有计划
            if (havePlan == 0) {
                showToast("您还没有运动计划，请点加号添加运动计划!");
                return;
            } else if (havePlan == 1) {
                showToast("您今天运动计划不是跑步或徒步，请点加号添加自定义运动计划!");
                return;
            }
        }
        // 已停止或已暂停时开始计时
        if (status == 0 || status == 2) {
            // 启动定时,刷新UI事件
            stopTimer();
            // A new Timer is needed after stopTimer because the cancelled one cannot schedule
            // again.
            timer = new Timer();
            // A fresh start zeroes the counters and persists the start time, plan, device address
            // and running flag for a later restore. It then loads segment 0, which requires
            // showPlanData to have produced at least one segment.
            if (status == 0) { // 从头开始，记录开始时间
                duration = 0;
                calorie = 0;
                mStartTime = DateUtil.getCurrentDateTime();
                PreferencesUtil.put(this, "route_service_data", "start_time", mStartTime);
                PreferencesUtil.put(getApplicationContext(), "route_service_data", "running", 11);
                PreferencesUtil.put(this, "paobuji", "plan", mSportPlanItem);
                PreferencesUtil.put(this, "paobuji", "isBluetooth", deviceAddress);
                indexPlan = 0;
                nowPlanSpeed = speedList.get(indexPlan);
                nowPlanDuration = timeList.get(indexPlan);
                hasPlanDuration = nowPlanDuration;

                mTreadmillSoundHelper.play(1, nowPlanSpeed);
            } else {
                // A resume keeps duration, calorie and the current segment exactly as they were
                // when paused.
                mTreadmillSoundHelper.play(2, nowPlanSpeed);
            }

            // What 6 shows the current segment and, when a treadmill is connected, starts it at
            // the segment speed.
            sendMsg(6);
            enableView(btn_stop);
            disableView(btn_start);
            status = 1;
            PreferencesUtil.put(this, "route_service_data", "status", status);
            // Stores the moment the session would have started had it never paused. Resuming with
            // duration 120 at time T stores T minus 120000 ms, so a restore 30 s later computes
            // 150.
            PreferencesUtil.put(this, "route_service_data", "run_since", new Date().getTime() - duration * 1000L);
            // The first tick comes one second after scheduling and then one every second, all on
            // the Timer's own thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    duration++;
                    // Once duration passes the plan total, each tick sends what 2 until stop()
                    // cancels the timer. The counters and labels are no longer updated.
                    if (duration > totalDuration) {
                        sendMsg(2);
                    } else {
                        getProgress();// 获取进度
                        getPrompt();
                        // Each tick adds the calories of one second at the current segment's
                        // speed.
                        calorie += computeNowCalorie();
                        // post runs the Runnable on the main thread without going through
                        // handleMessage, so it does not trigger the close-and-finish logic there.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                tv_time.setText(TimeFormatUtil.formatSeconds(duration));
                                mProgressBar.setProgress(progress);
                                tv_calorie.setText(DataUtil.decimalFormat.format(calorie));
                            }
                        });
                    }

                }

            }, 1000, 1000);
            // Saving becomes possible once a session has started.
            enableSaveBtn("保存");
        } else { // 正在运行中的情况
            // A pause persists status 2 and the current duration, which the restore path reads
            // back. What 5 then stops a connected treadmill.
            status = 2;
            PreferencesUtil.put(this, "route_service_data", "status", status);
            PreferencesUtil.put(this, "route_service_data", "duration", duration);
            stopTimer();
            enableView(btn_start);
            disableView(btn_stop);
            sendMsg(5);
        }
    }

    /**
     * 获取进度
     */
    private void getProgress() {
        // A zero total gives 0 and avoids a division by zero. Otherwise, for example, duration 450
        // of 900 gives 50. The result is then clamped to the range 0 to 100.
        if (totalDuration == 0) {
            progress = 0;
        } else {
            progress = (int) ((float) (duration) / (float) (totalDuration) * 100);
        }
        if (progress > 100) {
            progress = 100;
        }
        if (progress < 0) {
            progress = 0;
        }
    }

    /**
     * 激活保存按钮
     */
    private void enableSaveBtn(String name) {
        btn_header_right.setText(name);
        btn_header_right
                .setTextColor(getResources().getColor(R.color.white));
        btn_header_right.setEnabled(true);
    }

    /**
     * 禁用保存按钮
     */
    private void disableSaveBtn() {
        btn_header_right.setTextColor(getResources().getColor(
                R.color.text_gray_color));
        btn_header_right.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through back(), so an unsaved or running session is
        // never dropped without a prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    private void back() {
        // View mode has nothing to save, so it simply closes.
        if (isView == 1) {
            finish();
            return;
        }

        if (status == 1) {
            showNotStopDialog();
        } else if (!saved && duration > 0) {
            showBTNMessageDialog("运动记录还未保存，是否需要保存？", "放弃", getString(R.string.save), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 放弃
                    PreferencesUtil.put(getApplicationContext(), "route_service_data", "running", 0);
                    // Discarding clears the running flag in preferences before the screen closes.
                    closeBTNMessageDialog();
                    finish();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 保存
                    closeBTNMessageDialog();
                    // The screen is not closed here. mHandler finishes the activity once the
                    // upload reply or error arrives.
                    saveToDB();
                    needFinish = true;
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 提示运动仍在计时中
     */
    private void showNotStopDialog() {
        // The dialog has only a confirm button, which just closes it. The session keeps running.
        showBTNMessageDialog("运动正在计时中，请先停止运动。", null, getString(R.string.ok), null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBTNMessageDialog();
            }
        });
    }

    /**
     * 计算总热量,千卡
     *
     * @return
     */
    private float computeTotalCalorie() {
        // Sums calories over every segment, using the walking formula for action type 117 and the
        // running formula otherwise. Each segment is passed its speed, the user's weight and its
        // seconds.
        float totalCalorie = 0f;
        if (timeList.size() > 0) {
            for (int i = 0; i < timeList.size(); i++) {
                if (mActionType == 117) {
                    totalCalorie += CalorieUtil.computeWalkCalorie(speedList.get(i), weight, timeList.get(i), 0);
                } else {
                    totalCalorie += CalorieUtil.computeRunCalorie(speedList.get(i), weight, timeList.get(i), 0);
                }
            }
        }

        return totalCalorie;
    }

    /**
     * 计算当前热量
     *
     * @return
     */
    private float computeNowCalorie() {
        // Calories for exactly one second at the current segment's speed. The timer tick adds this
        // to calorie.
        if (mActionType == 117) {
            return CalorieUtil.computeWalkCalorie(nowPlanSpeed, weight, 1, 0);
        } else {
            return CalorieUtil.computeRunCalorie(nowPlanSpeed, weight, 1, 0);
        }
    }

    /**
     * 计算截止当前时间热量
     *
     * @param runTime
     * @return
     */
    private float computeCalorieByTime(int runTime) {
        // Rebuilds the calories for runTime seconds and sets the current-segment fields as a side
        // effect. It must run after showPlanData has filled the lists and totalCalorie.
        float mCalorie = 0.0f;
        // With no segments, or no time run, the result is 0 and all segment fields are set to
        // zero.
        if (timeList.size() == 0) {
            indexPlan = 0;
            nowPlanSpeed = 0;
            nowPlanDuration = 0;
            hasPlanDuration = 0;
        } else if (runTime <= 0) {
            indexPlan = 0;
            nowPlanSpeed = 0;
            nowPlanDuration = 0;
            hasPlanDuration = 0;
        } else if (runTime < totalDuration) {
            // This walks the cumulative segment ends. Segments that end at or before runTime add their
            // full calories, and the segment holding runTime adds only the part already run. For
            // example, timeList [300, 600] with runTime 450 gives all of segment 0 plus 150 s of
            // segment 1, indexPlan 1 and hasPlanDuration 900. A runTime exactly on a boundary
            // counts as the whole of that segment.
            int finishedTime = 0;
            int time_point = 0;
            for (int i = 0; i < timeList.size(); i++) {
                time_point += timeList.get(i);
                if (time_point <= runTime) {
                    if (mActionType == 117) {
                        mCalorie += CalorieUtil.computeWalkCalorie(speedList.get(i), weight, timeList.get(i), 0);
                    } else {
                        mCalorie += CalorieUtil.computeRunCalorie(speedList.get(i), weight, timeList.get(i), 0);
                    }
                    finishedTime += timeList.get(i);
                } else {
                    if (mActionType == 117) {
                        mCalorie += CalorieUtil.computeWalkCalorie(speedList.get(i), weight, (runTime - finishedTime), 0);
                    } else {
                        mCalorie += CalorieUtil.computeRunCalorie(speedList.get(i), weight, (runTime - finishedTime), 0);
                    }
                    indexPlan = i;
                    nowPlanSpeed = speedList.get(indexPlan);
                    nowPlanDuration = timeList.get(indexPlan);
                    hasPlanDuration = time_point;
                    break;
                }
            }
        } else {
            // At or past the plan's end, the last segment becomes current and its cumulative end
            // equals totalDuration. The precomputed totalCalorie is returned instead of a fresh
            // sum.
            indexPlan = timeList.size() - 1;
            nowPlanSpeed = speedList.get(indexPlan);
            nowPlanDuration = timeList.get(indexPlan);
            hasPlanDuration = totalDuration;
            mCalorie = totalCalorie;
        }
        return mCalorie;
    }

    /**
     * 获取今天的计划并判断是否可用
     */
    private void getTodayPlan() {
        // A custom plan stored in preferences takes priority. The plan for today's date in the
        // database is the fallback.
        mSportPlanItem = (SportPlanItem) PreferencesUtil.get(this, "paobuji", "customPlan", null);
        if (mSportPlanItem == null) {
            mSportPlanItem = new SportPlanStore(DatabaseHelper.getInstance(getApplicationContext())).queryPlanByDate(DateUtil.getCurrentDate());
        }
        if (mSportPlanItem == null) {
            havePlan = 0;
        } else {
            havePlan = 2;
            // Only act types 1 and 4 are usable. Any other type sets havePlan to 1 and drops the
            // plan, so startOrPause shows the toast that asks for a custom plan.
            if (mSportPlanItem.getActType() != 1
                    && mSportPlanItem.getActType() != 4) {
                havePlan = 1;
                mSportPlanItem = null;
            }
        }
    }

    /**
     * 显示计划数据
     */
    public void showPlanData() {
        // totalDuration is reset and the plan view hidden first, so a missing or empty plan leaves
        // both in that state.
        totalDuration = 0;
        runningDLTjView.setVisibility(View.GONE);

        // A restore keeps the progress bar as it is instead of zeroing it.
        if (!mIsRestore) {
            mProgressBar.setProgress(0);
        }

        if (mSportPlanItem == null) {
            return;
        }

        if (mSportPlanItem.getPlanList() == null || mSportPlanItem.getPlanList().size() == 0) return;

        if (nameList == null) {
            nameList = new ArrayList<String>();
        } else {
            nameList.clear();
        }

        if (timeList == null) {
            timeList = new ArrayList<Integer>();
        } else {
            timeList.clear();
        }

        if (speedList == null) {
            speedList = new ArrayList<Integer>();
        } else {
            speedList.clear();
        }

        List<UserAllSportPlanItemDetailCycle> cyclesList = mSportPlanItem.getPlanList();
        for (UserAllSportPlanItemDetailCycle cycle : cyclesList) {
            int doTime = cycle.getDoTime();
            // Cycles whose doTime is not positive are skipped entirely. The three lists stay the
            // same length, and totalDuration counts only the cycles that were kept.
            if (doTime > 0) {
                timeList.add(doTime);
                nameList.add(getTypeName(cycle.getActionId()));
                totalDuration += doTime;

                // A missing or zero speed defaults to 8 for action id 3 and to 4 for any other
                // action.
                if (cycle.getDoSpeed() == null || cycle.getDoSpeed().intValue() == 0) {
                    if (cycle.getActionId() == 3) {
                        speedList.add(8);
                    } else {
                        speedList.add(4);
                    }
                } else {
                    speedList.add(cycle.getDoSpeed().intValue());
                }

            }
        }

        // Computed only after the lists are complete, since computeTotalCalorie walks them.
        totalCalorie = computeTotalCalorie();
        // Segment 0 becomes current, and its length is the first cumulative end.
        if (timeList.size() > 0) {
            indexPlan = 0;
            nowPlanSpeed = speedList.get(indexPlan);
            nowPlanDuration = timeList.get(indexPlan);
            hasPlanDuration = nowPlanDuration;
        }

        // The plan view receives the full cycle list, including any cycles skipped above.
        runningDLTjView.setData(mSportPlanItem.getPlanList(), mSportPlanItem.getSportName());
        runningDLTjView.setVisibility(View.VISIBLE);

    }

    /**
     * 获取运动类型
     *
     * @return
     */
    private String getTypeName(int type) {
        // Ids 0 to 4 and 6 map to their own names. Id 5 and any other value fall back to the
        // default name.
        String name = "";
        switch (type) {
            case 0:
                name = "开机";
                break;
            case 1:
                name = "慢跑";
                break;
            case 2:
                name = "快跑";
                break;
            case 3:
                name = "冲刺跑";
                break;
            case 4:
                name = "放松跑";
                break;
            case 6:
                name = "热身跑";
                break;
            default:
                name = "匀速跑";
                break;
        }
        return name;
    }

    /**
     * 计时中到达当前分段结束时切换到下一分段
     */
    private void getPrompt() {
        // Advances when duration reaches the current segment's cumulative end. With timeList [300,
        // 600], tick 300 moves to segment 1 and sets hasPlanDuration to 900.
        if (duration > 0 && hasPlanDuration == duration) {
            // The last segment never advances. Its end is handled by the tick check against
            // totalDuration.
            if (indexPlan < timeList.size() - 1) {
                indexPlan++;
                nowPlanSpeed = speedList.get(indexPlan);
                nowPlanDuration = timeList.get(indexPlan);
                hasPlanDuration += nowPlanDuration;
                // Announces the new speed, then what 3 updates the label and a connected
                // treadmill's speed.
                mTreadmillSoundHelper.play(2, nowPlanSpeed);

                sendMsg(3);
            }
        }
    }

    /**
     * 发送指令
     *
     * @param message
     */
    private void sendMsg(int message) {
        // Removing pending messages with the same code first leaves at most one copy of that code
        // in the queue.
        OrDerHandler.removeMessages(message);
        Message msg = new Message();
        msg.what = message;
        OrDerHandler.sendMessage(msg);
    }

    private void sendMsg(int message, Object obj) {
        OrDerHandler.removeMessages(message);
        Message msg = new Message();
        msg.what = message;
        msg.obj = obj;
        OrDerHandler.sendMessage(msg);
    }

    /**
     * Created together with the activity on the main thread, so messages sent from the timer
     * thread run their UI and treadmill work there.
     */
    private Handler OrDerHandler = new Handler() {
        public void handleMessage(Message msg) {

            // What 1 is accepted and does nothing.
            if (msg.what == 1) {
            } else if (msg.what == 2) { //计划结束
                // The plan has ended: the session stops, and a connected treadmill is stopped as
                // well.
                stop();
                if (isBluetooth) {
                    mTreadmillHelper.stopTreadmill();
                }
            } else if (msg.what == 3) { //换运动
                // Minutes use integer division, so a 90 s segment is shown as 1.
                tv_bluetooth_state.setText("计划速度:" + nowPlanSpeed + "公里 计划时长:" + (nowPlanDuration / 60) + "分钟");
                if (isBluetooth) {
                    // The helper is sent ten times the plan speed; a speed of 8 becomes 80.
                    mTreadmillHelper.setSpeed(nowPlanSpeed * 10);
                }
            } else if (msg.what == 4) { //提示
                // The toast text travels in msg.obj, so this code needs the two-argument sendMsg.
                String message = (String) msg.obj;
                showToast(message);
            } else if (msg.what == 5) { //暂停
                if (isBluetooth) {
                    mTreadmillHelper.stopTreadmill();
                }
            } else if (msg.what == 6) { //开始
                tv_bluetooth_state.setText("计划速度:" + nowPlanSpeed + "公里 计划时长:" + (nowPlanDuration / 60) + "分钟");
                if (isBluetooth) {
                    mTreadmillHelper.start(nowPlanSpeed * 10);
                }
            }
        }
    };

    public void showSettingDialog() {

        // Settings are blocked only while running. A paused or stopped session can open them.
        if (status == 1) { //运动中不能设置
            showToast("运动正在计时中，请先停止运动！");
            return;
        }

        // The dialog and its listeners are built once and reused on every later call.
        if (settingDialog == null) {

            settingDialog = new Dialog(this,
                    R.style.dialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_paobujisetting, null);

            tv_start_time = (TextView) contentView.findViewById(R.id.tv_start_time);
            tv_set_time = (TextView) contentView.findViewById(R.id.tv_set_time);
            tv_set_count = (TextView) contentView.findViewById(R.id.tv_set_count);
            tv_set_type = (TextView) contentView.findViewById(R.id.tv_set_type);

            View bt_jia1 = contentView.findViewById(R.id.bt_jia1);
            bt_jia1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start delay steps by 1000 and stays within 1000 to 9000; three taps from
                    // 4000 give 7000.
                    tmpDelayedStart += 1000;
                    if (tmpDelayedStart >= 9000) {
                        tmpDelayedStart = 9000;
                    }
                    tv_start_time.setText(tmpDelayedStart + "");
                }
            });

            View bt_jian1 = contentView.findViewById(R.id.bt_jian1);
            bt_jian1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A step below the floor is pulled back, so 1000 minus 1000 stays at 1000.
                    tmpDelayedStart -= 1000;
                    if (tmpDelayedStart <= 1000) {
                        tmpDelayedStart = 1000;
                    }
                    tv_start_time.setText(tmpDelayedStart + "");
                }
            });

            View bt_jia2 = contentView.findViewById(R.id.bt_jia2);
            bt_jia2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The set delay steps by 50 and stays within 100 to 2000.
                    tmpDelayedSet += 50;
                    if (tmpDelayedSet >= 2000) {
                        tmpDelayedSet = 2000;
                    }
                    tv_set_time.setText(tmpDelayedSet + "");
                }
            });

            View bt_jian2 = contentView.findViewById(R.id.bt_jian2);
            bt_jian2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpDelayedSet -= 50;
                    if (tmpDelayedSet <= 100) {
                        tmpDelayedSet = 100;
                    }
                    tv_set_time.setText(tmpDelayedSet + "");
                }
            });

            View bt_jia3 = contentView.findViewById(R.id.bt_jia3);
            bt_jia3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check count steps by 1 and stays within 0 to 10.
                    tmpCheckCount += 1;
                    if (tmpCheckCount >= 10) {
                        tmpCheckCount = 10;
                    }
                    tv_set_count.setText(tmpCheckCount + "");
                }
            });

            View bt_jian3 = contentView.findViewById(R.id.bt_jian3);
            bt_jian3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpCheckCount -= 1;
                    if (tmpCheckCount <= 0) {
                        tmpCheckCount = 0;
                    }
                    tv_set_count.setText(tmpCheckCount + "");
                }
            });

            View bt_jia4 = contentView.findViewById(R.id.bt_jia4);
            bt_jia4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpType += 1;
                    // Capped at 1 here and floored at 0 below, so the type can only be 0 or 1.
                    if (tmpType >= 1) {
                        tmpType = 1;
                    }
                    tv_set_type.setText(tmpType + "");
                }
            });

            View bt_jian4 = contentView.findViewById(R.id.bt_jian4);
            bt_jian4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpType -= 1;
                    if (tmpType <= 0) {
                        tmpType = 0;
                    }
                    tv_set_type.setText(tmpType + "");
                }
            });


            View button1 = contentView.findViewById(R.id.button1);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Confirming commits the edits, persists them under paobuji, and passes them
                    // to the helper when it exists.
                    delayedStart = tmpDelayedStart;
                    delayedSet = tmpDelayedSet;
                    checkCount = tmpCheckCount;
                    pbjType = tmpType;

                    PreferencesUtil.put(TreadmillActivity.this, "paobuji", "delayedStart", delayedStart);
                    PreferencesUtil.put(TreadmillActivity.this, "paobuji", "delayedSet", delayedSet);
                    PreferencesUtil.put(TreadmillActivity.this, "paobuji", "checkCount", checkCount);
                    PreferencesUtil.put(TreadmillActivity.this, "paobuji", "pbjType", pbjType);


                    if (mTreadmillHelper != null) {
                        mTreadmillHelper.setConfig(delayedStart, delayedSet, checkCount, pbjType);
                    }

                    settingDialog.dismiss();
                }
            });

            View button2 = contentView.findViewById(R.id.button2);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling discards the edits. The next show reloads the stored values
                    // anyway.
                    settingDialog.dismiss();
                }
            });

            settingDialog.setContentView(contentView);
        }
        if (settingDialog != null && !settingDialog.isShowing()) {
            // Each show reloads the stored values, falling back to 4000, 200, 3 and 1, and copies
            // them into the temporary fields so that edits start from what is saved.
            delayedStart = (int) (Integer) PreferencesUtil.get(TreadmillActivity.this, "paobuji", "delayedStart", 4000);
            delayedSet = (int) (Integer) PreferencesUtil.get(TreadmillActivity.this, "paobuji", "delayedSet", 200);
            checkCount = (int) (Integer) PreferencesUtil.get(TreadmillActivity.this, "paobuji", "checkCount", 3);
            pbjType = (int) (Integer) PreferencesUtil.get(TreadmillActivity.this, "paobuji", "pbjType", 1);

            tmpDelayedStart = delayedStart;
            tmpDelayedSet = delayedSet;
            tmpCheckCount = checkCount;
            tmpType = pbjType;

            tv_start_time.setText(delayedStart + "");
            tv_set_time.setText(delayedSet + "");
            tv_set_count.setText(checkCount + "");
            tv_set_type.setText(pbjType + "");

            settingDialog.show();
        }
    }

}
