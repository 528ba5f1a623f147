/*
 * Runs the data view of an outdoor session (running, riding when mActionType is 3, walking when it
 * is 4). It wires the start, pause, lock and view-switch controls, loads today's plan or a
 * quantity goal, and tracks goal progress. On each location fix it checks goals, batches live
 * positions and extends the route. In plan mode, planSoundTip() and planSoundTip(long) share
 * stageIndex, nextPlanTipTime and lastStageTime/Distance to prompt each stage and book its time
 * and distance into the warm-up, steady, relax and sprint totals. saveDataToDB turns those totals
 * into the stored record. showCustomPlanData in initView only shows a plan if initData, through
 * initPlan, has already set planMode.
 */
package com.zenrelio.dl.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.LiveBean;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.DLTjViewCanvas;
import com.zenrelio.dl.custom.ProgressBarWithTip;
import com.zenrelio.dl.custom.dialog.PopupHdSelectDialog;
import com.zenrelio.dl.custom.scrollview.SlideUnlockView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.database.SportPlanStore;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.videotools.IndoorDataHelper;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.PaoBuReturnItem;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.service.BaseRouteService;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.tools.SportItemMapper;
import com.zenrelio.dl.util.DataDao;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直接开始运动界面
 *
 */
public class OutdoorSportDataActivity extends OutdoorSportBaseActivity implements View.OnClickListener {
	protected static final String TAG = "OutdoorSportData";
	/**
	 * Copied into the base class field in initData, so the base code sees this screen's sport
	 * type.
	 */
	protected static final int SPORT_TYPE = 1;
	protected LinearLayout mLinearSportStart; // 开始或暂停
	private RelativeLayout mRelativeSlideUnlock; // 解锁
	protected LinearLayout linearSportUnlock; // 解锁
	private TextView mTextViewRunMode;// 切换跑步模式
	protected TextView mTextInThePause; // 暂停中
	private TextView mTextTitle; // 标题
	protected TextView btnStart;
	protected ImageView imgStart;
	private ImageView imgSlideUnlockView;
	private SlideUnlockView slideUnlockView;
	protected View mapMode; // 切换地图模式
	private View mLineSetting; // 目标设置
	private View plan_line;// 训练计划
	private ProgressBar progressBar2; // 目标完成进度2
	private ProgressBarWithTip mProgressBar; // 目标完成进度
	private DLTjViewCanvas runningDLTjView;// 训练计划绘图显示view

	private TextView mTextTitleData; // 标题数据
	private TextView tv_pace_tip;
	private TextView mTextCountDown; // 数字显示
	private LinearLayout mTextCountDownBack; // 数字显示
	private PopupHdSelectDialog popupHdSelectDialog; // PK选择
	Animation scaleAnimation;

	private PaoBuDao mPaoBuSql;
	private PaoBuItem mpaoBuItem;
	private SportPlanItem mSportPlanItem;

	/**
	 * Read from the "fast" extra; when true, initEvent starts the session at once, the countdown
	 * covers the full screen and getHd offers no activity dialog.
	 */
	private boolean isFast; // 是否快速运动 PK
	private TextView text_title_data;
	/**
	 * Set after the first window focus, so the activity dialog in getHd is offered at most once.
	 */
	private boolean isShowHd;
	private ImageView mLiveShow;// 直播标志
	/**
	 * Also reused for the slide-unlock frame animation when the screen is locked.
	 */
	private AnimationDrawable mLiveShowAni; // 直播标志闪烁动画

	// 下一阶段提示时间
	private int nextPlanTipTime;
	// 暂存的阶段文字，时间
	private List<SportPlanTip> planStage;
	// 当前阶段
	private int stageIndex;
	// 上一阶段结束时间
	private int lastStageTime;
	// 上一阶段结束距离
	private float lastStageDistance;

	/**
	 * Raw selection returned by SportModeActivity; showCustomPlanData scales it by goal kind: ×5
	 * for minutes, ×100 for calories, as is for kilometres.
	 */
	private int seekBar1p;// 设置时候 点标
	private int seekBar2p;
	/**
	 * 0 is free mode, 1 follows the day's plan, 2 is a quantity goal built from the seek bar
	 * values.
	 */
	private int planMode;
	/**
	 * Row already stored for this start time; once found, later saves update it instead of
	 * inserting a second row.
	 */
	private PaoBuItem mPaoBuItemDB = null;
	// 开始页面切换
	private Intent changeActivity = null;
	// 直播
	private boolean isLive = false;
	/**
	 * Replaced by a successful live switch response; its url goes to the result screen.
	 */
	private LiveBean.LiveResultBean liveResultBean = new LiveBean.LiveResultBean();
	/**
	 * Incremented before each live upload, so the first batch is numbered 1.
	 */
	private int livebatchNo = 0;
	private List<LatLng> liveLatLngs = new ArrayList<LatLng>();
	/**
	 * A batch is sent once the list holds more than 9 points, so every 10th fix.
	 */
	private int liveUpdateNum = 9;
	/**
	 * Goal kind from the mode screen: 1 time, 2 calorie, 3 distance; 3 is the default here.
	 */
	private int sport_type1 = 3;
	/**
	 * Pace kind from the mode screen: 1 speed, 2 pace.
	 */
	private int sport_type2 = 1;

	/**
	 * The four stage times, in seconds, are filled by planSoundTip(long) and bookLastStage and
	 * written out in saveDataToDB.
	 */
	private int ccp_run_time = 0; // 冲刺时长
	private int fsp_run_time = 0; // 放松时长
	private int rsp_run_time = 0; // 热身时长
	private int ysp_run_time = 0; // 匀速时长

	/**
	 * Stage distances, in the same units as mTotalDistance, accumulated alongside the stage times.
	 */
	private float rs_distance = 0;// 热身距离
	private float fs_distance = 0; // 放松距离
	private float cc_distance = 0; // 冲刺距离
	private float ys_distance = 0; // 匀速距离
	/**
	 * Speed of the last steady stage read in getStageTime; 0 when that stage has no speed.
	 */
	private float plan_ys_speed = 0f;// 计划匀速速度

	/**
	 * Plan pace in seconds per kilometre from getTodayPlan; 0 turns off the periodic speed check
	 * in playSound.
	 */
	private int mTodayPace = 0; // 今天计划配速

	private Boolean goalTime15MFlag = true; // 目标15分钟声音提醒
	/**
	 * Each tip flag makes one goal prompt play only once; all four are cleared when the time or
	 * distance goal changes.
	 */
	private boolean tip1 = false;
	private boolean tip2 = false;
	private boolean tip3 = false;
	private boolean tip4 = false;
	/**
	 * Set when any goal is reached so progress and completion handling stop.
	 */
	private boolean isComplete = false; // 是否已完成

	/**
	 * Time goal in minutes; planSoundTip() compares it with mTotalTime × 60.
	 */
	private int sportGoalTime; // 计时目标
	private int sportGoalPs; // 配速目标
	private int sportGoalSpeed; // 速度目标
	private int sportGoalCalorie; // 卡路里目标
	/**
	 * Distance goal in kilometres; checkGoal multiplies it by 1000.
	 */
	private int sportGoalDistance; // 距离目标
	/**
	 * mTotalTime at the last speed check, so checks happen at most every 600 seconds.
	 */
	private int compareSpeed = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks a session as running in preferences; onDestroy resets the same key to 0.
		PrefsHelper.putPref(context, "route_service_data", "running", 1);
		// Arriving from the map view, so the map screen is told to finish and only one view stays
		// open.
		if (change && OutdoorSportMapActivity.outHandler != null) {
			OutdoorSportMapActivity.outHandler.sendEmptyMessage(OutdoorSportMsg.MSG_FINISH_CURRENT);
		}
		// A restored session with no main screen context is restarted through InitiateActivity,
		// and this screen closes.
		if (mIsRestore && MainActivity.context == null) {
			Intent intent = new Intent(context, InitiateActivity.class);
			intent.putExtra("change", true);
			startActivity(intent);
			this.finish();
		}

	}

	@Override
	protected void setContentView() {// 初始化界面
		super.setContentView(R.layout.sport_running_start);
	}

	@Override
	protected void initBroadcast() {
		super.initBroadcast();
	}

	@Override
	protected void onDestroy() {
		if (isLive) // 判断是否处于直播
			DLApplication.releaseLiveSound();
		PrefsHelper.putPref(context, "route_service_data", "running", 0);
		super.onDestroy();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mapMode = findViewById(R.id.map_mode); // 模式切换
		mTextInThePause = (TextView) findViewById(R.id.text_sport_in_the_pause); // 暂停
		btnStart = (TextView) findViewById(R.id.text_sport_start); // 开始按钮
		imgStart = (ImageView) findViewById(R.id.img_sport_start);
		mLinearSportStart = (LinearLayout) findViewById(R.id.linear_sport_start);
		linearSportUnlock = (LinearLayout) findViewById(R.id.linear_sport_unlock);
		text_title_data = (TextView) findViewById(R.id.text_title_data); // 运动标题数据
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);// 目标完成进度
		mTextTitle = (TextView) findViewById(R.id.text_title); // 标题
		mLineSetting = findViewById(R.id.sport_setting); // 目标设置
		mProgressBar = (ProgressBarWithTip) findViewById(R.id.progressBar1); // 目标完成进度1
		mTextTitleData = (TextView) findViewById(R.id.txt_header);// 计划选择标题
		mTextCountDown = (TextView) findViewById(R.id.text_value);
		mTextCountDownBack = (LinearLayout) findViewById(R.id.start_count_down);
		runningDLTjView = (DLTjViewCanvas) findViewById(R.id.plan_view_paobu);
		plan_line = findViewById(R.id.plan_line);
		imgSlideUnlockView = (ImageView) findViewById(R.id.img_slide_unlock_view);
		mLiveShow = (ImageView) findViewById(R.id.img_live); // 直播标志
		mTextViewRunMode = (TextView) findViewById(R.id.textview_run_mode);
		mTextTitleData.setVisibility(View.GONE);
		mRelativeSlideUnlock = (RelativeLayout) findViewById(R.id.relative_slide_unlock);
		// Riding and walking get their own mode labels; other types keep the layout text.
		if (mActionType == 3) {
			// 修饰作用
			((TextView) findViewById(R.id.mode_tip)).setText("骑行模式");
			mTextViewRunMode.setText("自由骑行");
		} else if (mActionType == 4) {
			// 修饰作用
			((TextView) findViewById(R.id.mode_tip)).setText("徒步模式");
			mTextViewRunMode.setText("自由徒步");
		}

		// A restored session skips the start panel and asks the base class to rebuild its state.
		if (mIsRestore) {
			findViewById(R.id.relative_start_layout).setVisibility(View.GONE);
			sendMsg(OutdoorSportMsg.MSG_RESTORE);
		}
		if (planMode == 1)
			showCustomPlanData(); // 根据计划显示
		if (mActionType == 4) {
			((TextView) findViewById(R.id.tv_pace_tip)).setText("步数");
		}
		setLockView();
	}

	/**
	 * Once the slider is fully dragged, the stored lock flag is cleared, the slider reset and the
	 * controls shown again.
	 */
	private void setLockView() {
		slideUnlockView = (SlideUnlockView) findViewById(R.id.slideUnlockView);
		slideUnlockView.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
			@Override
			public void setUnLocked(boolean unLocked) {
				if (unLocked) {
					PrefsHelper.putPref(context, "route_service_data", "lock", false);
					slideUnlockView.reset();
					findViewById(R.id.linear_start_layout).setVisibility(View.VISIBLE);
					mRelativeSlideUnlock.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void initEvent() {

		super.initEvent();
		mLineSetting.setOnClickListener(this);
		mTextViewRunMode.setOnClickListener(this);
		mapMode.setOnClickListener(this);
		btnStart.setOnClickListener(this);
		linearSportUnlock.setOnClickListener(this);
		findViewById(R.id.linear_sport_start).setOnClickListener(this);
		findViewById(R.id.text_sport_start0).setOnClickListener(this);
		findViewById(R.id.btn_warm).setOnClickListener(this);
		findViewById(R.id.linear_sport_finish).setOnClickListener(this);
		findViewById(R.id.text_run_back).setOnClickListener(this);
		plan_line.setOnClickListener(this);
		findViewById(R.id.plan_explain_pic).setOnClickListener(this);
		// A fast (PK) session starts without waiting for the user.
		if (isFast)
			// 快速运动
			startClick(false);
		// Coming back from the map view with the lock flag stored, and not through the "active"
		// launch, puts the screen back into the locked state by simulating the lock click.
		if (change && (boolean) PrefsHelper.getPref(context, "route_service_data", "lock", false) && !getIntent().getBooleanExtra("active", false)) {
			// 恢复锁屏状态
			linearSportUnlock.performClick();
		}

	}

	/**
	 * 显示隐藏计划绘图
	 */
	private void showHidePlanTip() {
		// Toggles the plan explanation picture; both plan_line and the picture itself call this,
		// so a tap on either shows or hides it.
		if (findViewById(R.id.plan_explain_pic).getVisibility() == View.VISIBLE)
			findViewById(R.id.plan_explain_pic).setVisibility(View.GONE);
		else
			findViewById(R.id.plan_explain_pic).setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		// Built once here and filled with goals and pause state when the user switches to the map
		// view.
		changeActivity = new Intent(this, OutdoorSportMapActivity.class);
		isFast = getIntent().getBooleanExtra("fast", false);
		super.SPORT_TYPE = SPORT_TYPE;
		// Must exist before initPlan and before any save or delete that uses it.
		mPaoBuSql = new PaoBuDao(DatabaseHelper.getInstance(getApplicationContext()));
		initPlan();
		DateUtils2.getCurrentDateTime();
	}

	@Override
	public void onClick(View v) {
		// One listener serves every control wired in initEvent; ids with no case are ignored.
		switch (v.getId()) {
			case R.id.txt_header: // 显示今天的计划
				startActivity(PlanActivity.class);
				break;
			case R.id.textview_run_mode: // 跑步模式
				Intent intent = new Intent(this, SportModeActivity.class);
				intent.putExtra("actionType", mActionType);
				intent.putExtra("seekBar1p", seekBar1p);
				intent.putExtra("seekBar2p", seekBar2p);
				intent.putExtra("sport_type1", sport_type1);
				intent.putExtra("sport_type2", sport_type2);
				intent.putExtra("planMode", planMode);
				startActivityForResult(intent, 2);
				break;
			case R.id.plan_line: // 绘图
				showHidePlanTip();
				break;
			case R.id.menu_camera: // 摄像
				intent = new Intent(this, CameraActivity.class);
				intent.putExtra("roadFlag", false);
				startActivity(intent);
				break;
			case R.id.menu_stop: // 完成
				// With no service started there is nothing to keep, so it is stopped and the
				// screen closes.
				if (!isInitService) {// 未初始化
					stopServices();
					finish();
					return;
				}
				if (isStartSport) {// 开始运动
					showStopMessage();
				} else {// 未启动
					stopServices();
					finish();
				}
				break;
			case R.id.plan_explain_pic: // 消隐
				showHidePlanTip();
				break;
			case R.id.sport_setting:
				intent = new Intent(this, SportMuBiaoActivity.class);
				intent.putExtra("actionType", mActionType);
				startActivityForResult(intent, 1);
				break;
			case R.id.map_mode: // 模式切换
				// keepService stops the base class from ending the route service, so the map view
				// continues the same session with the goals and pause state passed in the intent.
				keepService = true;
				changeActivity.putExtra("change", true);
				changeActivity.putExtra("sportGoalTime", sportGoalTime);
				changeActivity.putExtra("sportGoalDistance", sportGoalDistance);
				changeActivity.putExtra("sportGoalSpeed", sportGoalSpeed);
				changeActivity.putExtra("sportGoalPs", sportGoalPs);
				changeActivity.putExtra("sportGoalCalorie", sportGoalCalorie);
				changeActivity.putExtra("mIsPause", mIsPause);
				finish();
				startActivity(changeActivity);
				break;
			// Locking drops any pending auto-lock message, hides the controls and shows the
			// animated slide-to-unlock bar.
			case R.id.linear_sport_unlock:
				PrefsHelper.putPref(context, "route_service_data", "lock", true);
				handler.removeMessages(1);
				findViewById(R.id.linear_start_layout).setVisibility(View.GONE);
				mRelativeSlideUnlock.setVisibility(View.VISIBLE);
				imgSlideUnlockView.setBackgroundResource(R.drawable.slide_unlock_view);
				mLiveShowAni = (AnimationDrawable) imgSlideUnlockView.getBackground();
				mLiveShowAni.start();
				break;
			case R.id.linear_sport_start: // 开始或暂停
			case R.id.text_sport_start: // 点击开始不暂停
			case R.id.text_sport_start0: // 按钮之外，开始或暂停
				// The same three controls start the session when it is not timing and otherwise
				// toggle pause.
				if (!mIsStart) { // 不在计时
					startClick(false);
					return;
				}
				pauseClick(1);
				break;
			case R.id.linear_sport_finish: // 停止
				showStopMessage();
				break;
			case R.id.btn_warm:
				// Warm-up plan id from login preferences, 0 when none was stored.
				int planId = (int) PrefsHelper.getPref(context, "login", "warmPlanId", 0);
				IndoorDataHelper helper = new IndoorDataHelper(2, 1, (NetWorkActivity) context, executorService);
				helper.startTraining(new UserIndoorPlanSql().getItem(planId));
				break;
			case R.id.text_run_back:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * Message 1 is posted by startRecordPrepare 6 seconds after an "active" launch and locks the
	 * screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {// 延迟后自动锁屏
				linearSportUnlock.performClick();
			}
		}
	};

	/**
	 * Countdown length; timekeeping sends 4, 3, 2, 1, 0 at one-second steps.
	 */
	private int maxNum = 5;

	// 开始倒计时，每秒刷新一次数字
	Runnable timekeeping = new Runnable() {
		@Override
		public void run() {
			// Runs on executorService; each step sleeps a second and stops early once the session
			// has started, so no late countdown number is shown.
			for (int i = maxNum - 1; i >= 0 && !isStartSport; i--) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isStartSport)
					break;
				sendMsg(OutdoorSportMsg.MSG_COUNT_DOWN, i);
			}
		}
	};

	/**
	 * 暂停
	 */
	private void pauseClick(int source) {
		// Resuming adds the time since pauseTime to pauseDuration, e.g. a pause stored 90 s ago
		// adds 90; with no stored pauseTime it adds 0.
		if (mIsPause) { // 已经暂停 开始
			mIsPause = false;
			mIsPausef = 0.0f;
			startOrPauser();
			setBtnState(0);
			setSportResData();
			long tempTime = data.pauseTime;
			if (tempTime > 0)
				paustTempTime = (int) ((new Date().getTime() - tempTime) / 1000);
			else
				paustTempTime = 0;
			// The sum is saved and pauseTime cleared so a restore does not count the same pause
			// twice.
			data.pauseDuration = paustTempTime + data.pauseDuration;
			data.pauseTime = 0;
			DataDao.getInstance().saveDirty(data);
			startRunningManThread();
		} else { // 未暂停 暂停
			// Pausing stores the current time so the next resume can measure the pause, and clears
			// mPreviousPointTime so the next fix starts a fresh interval.
			mIsPause = true;
			mIsPausef = 1.0f;
			mIsLastPause = true;
			setSportResData();
			data.pauseTime = new Date().getTime();
			DataDao.getInstance().saveDirty(data);
			setBtnState(1);
			startOrPauser();
			mPreviousPointTime = 0;
		}
		// Both branches end by telling the route service the new state.
		sendStatusToService();
	}

	/**
	 * 设置按键显示
	 *
	 * @param state 0开始 1暂停
	 */
	public void setBtnState(int state) {
		// State 1 shows the paused look with a "continue" button; any other value shows the
		// running look.
		if (state == 1) {
			btnStart.setText("继续");
			imgStart.setImageResource(R.drawable.pb_start_button);
			mTextInThePause.setVisibility(View.VISIBLE);
			mLinearSportStart.setBackgroundResource(R.drawable.yundong_pause_btn);
		} else {
			btnStart.setText("暂停");
			mTextInThePause.setVisibility(View.GONE);
			imgStart.setImageResource(R.drawable.pb_pause_button);
			mLinearSportStart.setBackgroundResource(R.drawable.yundong_start_btn);
		}

	}

	@Override
	protected void startRecordSport() {
		super.startRecordSport();
		// A session restored while paused must show the resume button.
		if(mIsPause)
			setBtnState(1);
	}

	@Override
	protected void updateUI() {
		super.updateUI();
	}

	@Override
	public void stop() {
		if (isLive) // 判断是否处于直播
			DLApplication.releaseLiveSound();
		// The receiver is cleared after unregistering so a second stop does not unregister it
		// again; exceptions from unregistering are ignored.
		if (screenChangeReceiver != null) {
			try {
				unregisterReceiver(screenChangeReceiver);
				screenChangeReceiver = null;
			} catch (Exception e) {
			}
		}
		super.stop();
	}

	@Override
	protected void deleteShortRecord() {
		// The DAO is created here if initData has not run yet, then the row keyed by start time
		// and user is removed.
		if (mPaoBuSql == null) {
			mPaoBuSql = new PaoBuDao(DatabaseHelper.getInstance(getApplicationContext()));
		}
		mPaoBuSql.deleteByStartTime(mStartTime, DLApplication.userId);
	}

	/**
	 * 停止运动
	 */
	@Override
	protected void setSportResult() {
		// Status 1 stores the finished record with stage totals; the result may be null when no
		// user is logged in.
		mpaoBuItem = saveDataToDB(1); // 以完成状态存入数据库
		toResultActivity(mpaoBuItem);
	}

	@Override
	protected void startViewChange() {
		findViewById(R.id.linear_run_km).setVisibility(View.VISIBLE);
		findViewById(R.id.linear_run_mode).setVisibility(View.GONE);
		findViewById(R.id.relative_start_layout).setVisibility(View.GONE);
		// A restored session shows no countdown overlay.
		if (!mIsRestore) {
			mTextCountDownBack.setVisibility(View.VISIBLE);
			if (isFast) {
				// -1 is MATCH_PARENT, so a fast session gets a full-screen countdown with the
				// number shown at once.
				mTextCountDownBack.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
				mTextCountDownBack.setBackgroundColor(getResources().getColor(R.color.bg_item_color));
				mTextCountDown.setVisibility(View.VISIBLE);
			} else {
				// Otherwise the overlay grows from 0 to 200× in 300 ms and the number appears when
				// the animation ends.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTextCountDownBack, "scaleX", 0, 200);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTextCountDownBack, "scaleY", 0, 200);
				AnimatorSet testAnim = new AnimatorSet();
				testAnim.setDuration(300);
				testAnim.setInterpolator(new LinearInterpolator());
				testAnim.playTogether(scaleX, scaleY);
				testAnim.start();
				testAnim.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						mTextCountDown.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
			}
		}
	}

	/**
	 * Books the time and distance since the last boundary to the final plan stage, which no later
	 * prompt books.
	 */
	private void bookLastStage() {
		// Stage ids fall into four totals: 2 and 3 sprint, 1 and 4 relax, 5 steady, 6 warm-up;
		// e.g. lastStageTime 1200 and mTotalTime 1500 add 300 s.
		int actionId = planStage.get(planStage.size() - 1).actionId;
		if (actionId == 2 || actionId == 3) {
			ccp_run_time += mTotalTime - lastStageTime;
			cc_distance += mTotalDistance - lastStageDistance;
		} else if (actionId == 1 || actionId == 4) {
			fsp_run_time += mTotalTime - lastStageTime;
			fs_distance += mTotalDistance - lastStageDistance;
		} else if (actionId == 5) {
			ysp_run_time += mTotalTime - lastStageTime;
			ys_distance += mTotalDistance - lastStageDistance;
		} else if (actionId == 6) {
			rsp_run_time += mTotalTime - lastStageTime;
			rs_distance += mTotalDistance - lastStageDistance;
		}
		// Moving the boundary keeps a second call from booking the same span again.
		lastStageDistance = mTotalDistance;
		lastStageTime = mTotalTime;
	}

	public PaoBuItem saveDataToDB(int status) {

		// Without a user id nothing is stored and null is returned.
		if (StringUtils.isEmpty(DLApplication.userId)) {
			return null;
		}
		end_time = DateUtils2.getCurrentDateTime();
		PaoBuItem mpaoBu = new PaoBuItem();
		mpaoBu.setUser_id(Integer.parseInt(DLApplication.userId));
		mpaoBu.setStart_time(mStartTime);
		mpaoBu.setEnd_time(end_time);
		mpaoBu.setType(1001);
		// Duration and all stage totals are only written for a completed record (status 1).
		if (status == 1)
			mpaoBu.setDuration(mTotalTime);
		mpaoBu.hdOfficialId = hdOfficialId;
		mpaoBu.hdOfficialSignId = officialSignId;
		mpaoBu.actionId = hdPKActionId;
		// Rounds calories to one decimal, e.g. 12.345 → 123.45 → 123 → 12.3.
		mpaoBu.setCalorie((float) (Math.round(mCalorie * 10f) / 10.0)); // 卡路里
		mpaoBu.setHr_max(0);
		mpaoBu.setHr_average(0);
		mpaoBu.setHr_beat(0);
		mpaoBu.setStatus(status);
		mpaoBu.setElevation(mAltitude);
		mpaoBu.setAct_type(mActionType);
		mpaoBu.stepCount = stepCount;
		if (status == 1) {
			// When every stage has been prompted, planSoundTip(long) returns early, so the final
			// stage is booked here.
			if (planStage != null && stageIndex > 0 && stageIndex >= planStage.size()) {
				bookLastStage();
			}
			mpaoBu.setDistance(Math.round(mTotalDistance));
			int rp = rsp_run_time;
			// Warm-up time is capped at the total time; when capped, the whole distance counts as
			// warm-up.
			if (rp > mTotalTime) {
				rp = mTotalTime;
				rs_distance = mTotalDistance;
			}
			mpaoBu.setWarm_time(rp); // 热身时长
			mpaoBu.setWarm_distance(Math.round(rs_distance));
			mpaoBu.setWarm_speed(rp > 0 ? MapUtils.calculateSpeedKmh(Math.round(rs_distance), rp) : 0);
			mpaoBu.setSpeed(mTotalTime > 0 ? MapUtils.calculateSpeedKmh(Math.round(mTotalDistance), mTotalTime) : 0);
			// A category with no distance also gets no time, so its speed comes out 0.
			if (cc_distance == 0) { // 没有冲刺
				ccp_run_time = 0;
			}
			if (fs_distance == 0) // 没有放松
				fsp_run_time = 0;
			mpaoBu.setSteady_distance(Math.round(ys_distance)); // 匀速距离
			int ys = ysp_run_time;
			// A negative steady time is written as 0, and a steady speed is only set for positive
			// time.
			if (ys < 0) {
				ys = 0;
			}
			mpaoBu.setSteady_time(ys); // 匀速时长
			if (ys > 0) {
				mpaoBu.setSteady_speed(MapUtils.calculateSpeedKmh(Math.round(ys_distance), ys));
			}
			mpaoBu.setRelex_distance(Math.round(fs_distance)); // 放松距离
			mpaoBu.setRelex_time(fsp_run_time); // 放松时长
			mpaoBu.setRelex_speed(fsp_run_time > 0 ? MapUtils.calculateSpeedKmh(Math.round(fs_distance), fsp_run_time) : 0);
			mpaoBu.setSprint_distance(Math.round(cc_distance)); // 冲刺距离
			mpaoBu.setSprint_time(ccp_run_time); // 冲刺时长
			mpaoBu.setSprint_speed((ccp_run_time > 0 ? MapUtils.calculateSpeedKmh(Math.round(cc_distance), ccp_run_time) : 0));
		}
		// Looked up once per start time and then cached for later saves.
		if (mPaoBuItemDB == null) {
			mPaoBuItemDB = mPaoBuSql.queryByStartTime(mStartTime, DLApplication.userId, DatabaseHelper.getDatabase());
		}
		mpaoBu.setRankFlag(RunRecordUtil.isFastRun ? 1 : 0);

		// Updating by the cached id keeps one row per session across saves.
		if (mPaoBuItemDB != null) {
			// 更新
			mPaoBuSql.updateById(mPaoBuItemDB.getId(), SportItemMapper.toContentValues(mpaoBu));
			mpaoBu.setId(mPaoBuItemDB.getId());
		} else {
			int id = mPaoBuSql.insert(mpaoBu);
			// A failed insert is retried on executorService up to three times, one second apart;
			// the returned item gets no id from those retries.
			if (id < 0) {
				// 启动线程，间隔1秒钟 尝试三次
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						int id = -1;
						int maxNum = 3;
						while (id < 0 && maxNum > 0) {
							id = mPaoBuSql.insert(mpaoBu);
							maxNum--;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				mpaoBu.setId(id);
			}

		}
		return mpaoBu;

	}

	@Override
	protected void locationChangeCallback(LatLng latLng, CustomLocation mMapLocation) {
		// Each fix updates goal progress and the live batch before the point is added to the drawn
		// route.
		checkGoal();
		uploadLiveShow(latLng);
		mLinePoints.add(latLng);
		sendMsg(OutdoorSportMsg.MSG_DRAW_LINE);
		sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE_DIRECTION);

	}

	@Override
	protected void playSound() {
		// Second colon-separated field of the shown time.
		int seconds = Integer.parseInt(mTextTime.getText().toString().split(":")[1]);
		// Only with a plan pace, and at most once every 600 seconds of session time.
		if (mTodayPace != 0 && mTotalTime - compareSpeed > 600) { // 每10分钟检查一个速度
			float speedMax = 0.0f;
			// 有速度使用速度，没有速度使用配速
			if (sportGoalSpeed > 0) {
				speedMax = RunRecordUtil.kmhToMetersPerSec(sportGoalSpeed);
			} else if (sportGoalPs > 0) {
				speedMax = RunRecordUtil.kmhToMetersPerSec(RunRecordUtil.paceMinToSpeed(sportGoalPs));
			} else {
				speedMax = 1000f / mTodayPace; // 计划配速（秒/公里）换算为米/秒
			}
			// Outside ±20% of the target prompts: with 2.78 m/s, above 3.33 is too fast and below
			// 2.22 too slow.
			if (mSpeed > speedMax * 1.2) { // 超过1.2
				SoundPromptBuilder.getInstance().playSpeedWarning(mSoundPlayer, "too_fast", mActionType);
			} else if (mSpeed < speedMax * 0.8) {
				SoundPromptBuilder.getInstance().playSpeedWarning(mSoundPlayer, "too_slow", mActionType);
			}
			compareSpeed = mTotalTime; // 记录上次检查位置
		} else {
			// When the field reaches 15 the prompt plays once; soundMinuteFlag is saved so a
			// restored session does not repeat it.
			if (goalTime15MFlag) {
				if (seconds == 15) {
					goalTime15MFlag = false;
					setSportResData();
					if (data.soundMinuteFlag == 0) { // 语音进入全适阶段提醒
						data.soundMinuteFlag = 1;
						DataDao.getInstance().saveDirty(data);
						SoundPromptBuilder.getInstance().playKeepUniform(10000, mSoundPlayer);
					}
				}
			}
		}
	}

	@Override
	protected void startRecordPrepare() {
		// On a fresh start, or when the countdown number is still up, the overlay shrinks from
		// 200× to 0 in 500 ms and is hidden at the end.
		if (!change || mTextCountDown.getVisibility() == View.VISIBLE) {
			mTextCountDown.setVisibility(View.GONE);
			mTextCountDownBack.setVisibility(View.VISIBLE);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTextCountDownBack, "scaleX", 200, 0);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTextCountDownBack, "scaleY", 200, 0);
			AnimatorSet testAnim = new AnimatorSet();    //AnimatorSet为同时执行多个动画
			testAnim.setDuration(500);     // 0.5 秒
			testAnim.setInterpolator(new LinearInterpolator());
			testAnim.playTogether(scaleX, scaleY);
			testAnim.start();
			testAnim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					//动画结束后，执行
					mTextCountDownBack.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
		}
		findViewById(R.id.text_run_back).setVisibility(View.GONE);
		if (mIsPause)
			setBtnState(1); // 暂停
		else
			setBtnState(0); // 开始
		// Not locked: the controls show; an "active" launch locks after 6 s, a fresh start locks
		// at once, and a view switch stays unlocked.
		if (mRelativeSlideUnlock.getVisibility() != View.VISIBLE) {
			findViewById(R.id.linear_start_layout).setVisibility(View.VISIBLE);
			if (this.getIntent().getBooleanExtra("active", false)) {
				handler.sendEmptyMessageDelayed(1, 6000);
			} else if (!change) {
				linearSportUnlock.performClick();
			}
		}
		mTextViewRunMode.setVisibility(View.GONE);


	}

	@Override
	protected void startNow() {
		// Sends countdown 0 so the overlay clears even when the countdown thread was skipped.
		sendMsg(OutdoorSportMsg.MSG_COUNT_DOWN, 0);
		sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE_DIRECTION);
		startRunningManThread();// 启动计时器
		mTextTitleData.setVisibility(View.VISIBLE);
		mTextTitleData.setText(mTextViewRunMode.getText());
	}

	@Override
	public void toResultActivity(PaoBuItem mpaoBu) {
		// Stops the services before opening the upload screen and finishing this one.
		stopServices();
		Intent intent = new Intent(this, SportUploadActivity.class);
		intent.putExtra("paoBuItem", mpaoBu);
		intent.putExtra("start_time", mStartTime);
		intent.putExtra("actionType", mActionType);
		if (liveResultBean != null)
			intent.putExtra("liveurl", liveResultBean.url);
		intent.putExtra("type", 0);
		startActivity(intent);
		finish();
	}

	@Override
	protected void startCountDown() {
		// In plan mode planSoundTip(0) announces the first stage and schedules the next prompt 5 s
		// before that stage ends.
		SoundPromptBuilder.getInstance().playReadyGo(10000, "ready_go", mSoundPlayer, mActionType);
		if (planMode == 1) // 自定义最好跑步计划 第一阶段声音提醒
			planSoundTip(0);
		// Loaded before the countdown thread starts because startCountDownShow uses it for every
		// number.
		scaleAnimation = AnimationUtils.loadAnimation(OutdoorSportDataActivity.this, R.anim.scale_animation);
		executorService.execute(timekeeping);
	}

	@Override
	protected void startCountDownShow(int second) {
		mTextCountDown.setText(String.valueOf(second));
		mTextCountDown.startAnimation(scaleAnimation);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// reqResult "0" marks success; flag "0" starts live mode with the blinking badge, any
		// other flag turns it off.
		if ("/SportRun/liveSwitch.do".equals(cbApi)) {
			LiveBean.LiveResultBean bean = MapUtils.parseJson(result, LiveBean.LiveResultBean.class);
			if (bean != null && bean.reqResult.equals("0")) {
				liveResultBean = bean;
				if (bean.flag.equals("0")) {
					// 开始直播
					mLiveShow.setBackgroundResource(R.anim.run_live);
					mLiveShowAni = (AnimationDrawable) mLiveShow.getBackground();
					mLiveShowAni.start();
					isLive = true;
					DLApplication.setLiveId(liveResultBean.liveId);
				} else {
					// 关闭直播
					mLiveShow.setBackgroundResource(R.drawable.live_off);
					DLApplication.releaseLiveSound();
					isLive = false;
				}
			}
		} else if ("/SportRun/SportRunE.do".equals(cbApi)) {
			// Any reqResult other than 1 is taken as stored on the server.
			PaoBuReturnItem paoBuReturnItem = MapUtils.parseJson(result, PaoBuReturnItem.class);
			if (paoBuReturnItem != null && paoBuReturnItem.getReqResult() != 1) {
				sendMsgResultPage(paoBuReturnItem);
				// 跑步记录是否创建最好记录 不是极速跑活动生效
				if (paoBuReturnItem.getRunId() > 0 && runPacers != null && !RunRecordUtil.isFastRun && mpaoBuItem.getAct_type() != 3
						&& RunRecordUtil.checkPaoBuBestRecord(mpaoBuItem, runPacers, paoBuReturnItem.getRunId())) {
					// 有最好记录生成
					ApiRequests.getInstance().setBest(mHttpService, RunRecordUtil.getBestRecord());
				}
				// 修改数据库上传标志
				if (mpaoBuItem != null) {
					// Records the upload and server path locally, then zips the route points and
					// uploads them to that path before closing.
					mPaoBuSql.updateUploadResult(1, 0, paoBuReturnItem.getLineRoadPath() + paoBuReturnItem.getLineRoadFile(), paoBuReturnItem.getRunId(), mpaoBuItem.getId());
					// 启动上传线路
					try {
						String path = SportFileUtils.packPoints(paoBuReturnItem.getRunId(), mpaoBuItem.getStart_time());
						if (path != null) {
							MainActivity.fileUpload(paoBuReturnItem.getLineRoadPath() + paoBuReturnItem.getLineRoadFile(), "zip", path, 0, mpaoBuItem.getId(), getApplicationContext());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}

			} else {
				sendMsg(OutdoorSportMsg.MSG_UPLOAD_FAIL);
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Each failing endpoint gets its own handling; a failed record upload reports
		// MSG_UPLOAD_FAIL as a bad response does.
		if ("/SportRun/liveSwitch.do".equals(cbApi)) {
			showToast("直播切换失败，请稍后再试！");
		} else if ("/SportRun/liveData.do".equals(cbApi)) {
			System.out.println("jjjjjjj2 " + result);
		} else if ("/SportRun/SportRunE.do".equals(cbApi)) {
			sendMsg(OutdoorSportMsg.MSG_UPLOAD_FAIL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("zgzg", "onActivityResult--------" + requestCode);
		// Request 2 returns the mode screen's choices; request 12 refreshes GPS when the network
		// is available.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				seekBar1p = data.getIntExtra("seekBar1p", 0);
				seekBar2p = data.getIntExtra("seekBar2p", 0);
				sport_type1 = data.getIntExtra("sport_type1", 3);
				// Here the default is 3, which matches neither the speed nor the pace branch in
				// showCustomPlanData.
				sport_type2 = data.getIntExtra("sport_type2", 3);
				planMode = data.getIntExtra("planMode", 0);
				// Plan mode reloads the day's plan before the display is rebuilt.
				if (planMode == 1)
					getTodayPlan();
				showCustomPlanData();
			} else if (requestCode == 12) {
				if (detectionNetWork()) {
					BaseRouteService.refreshGpsStatus(this);
				}
			}
		} else if (resultCode == 200 && requestCode == 2) {
			// 关闭直播
			mLiveShow.setBackgroundResource(R.drawable.live_off);
			DLApplication.releaseLiveSound();
			isLive = false;
		}
	}

	/**
	 * 上传直播信息
	 *
	 * @param latLng
	 */
	private void uploadLiveShow(LatLng latLng) {
		// Points are kept only while live; e.g. the 10th point sends batch 1 with all 10 and
		// clears the list.
		if (isLive) {
			liveLatLngs.add(latLng);
			if (liveLatLngs.size() > liveUpdateNum) {
				livebatchNo++;
				ApiRequests.getInstance().uploadLiveData(mHttpService, liveResultBean.liveId, String.valueOf(livebatchNo), String.valueOf(mTotalTime), String.valueOf(mTotalDistance), String.valueOf(mCalorie), liveLatLngs);
				liveLatLngs.clear();
			}
		}
	}

	/**
	 * 初始化阶段数据，计划数据，目标数据
	 */
	private void initPlan() {
		// Five session counters, in the order speed, pace, time, calorie, distance, as
		// showCustomPlanData fills them.
		AppSession.getInstance().counters = new int[]{0, 0, 0, 0, 0};
		AppSession.getInstance().sportCount = 0;
		AppSession.getInstance().stepCount = 0;
		// Must come before getStageTime, which builds the stages from the plan loaded here.
		getTodayPlan(); // 获取当天计划
		getStageTime();
	}

	/**
	 * 根据计划显示
	 */
	private void showCustomPlanData() {
		// Sets the mode label, shown views and goal fields for free, plan or quantity mode.
		if (planMode == 0) {// 自由模式
			mTextViewRunMode.setText("自由跑步");
			mTextTitleData.setText("自由跑步");
			plan_line.setVisibility(View.GONE);
		} else if (planMode == 1) { // 按计划跑步
			if (mSportPlanItem != null) { // 显示计划
				runningDLTjView.setHideText(1);
				setPlanView();
				runningDLTjView.setVisibility(View.VISIBLE);
				mTextViewRunMode.setText("按计划跑步");
				mTextTitleData.setText("按计划跑步");
				text_title_data.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				// Reads the view's total plan seconds as minutes after a short delay, e.g. 1800 s
				// gives 30.
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sportGoalTime = runningDLTjView.getTotalTime() / 60;
					}
				}, 500);
			}
		} else if (planMode == 2) { // 定量跑步
			// 计划模式中对数据赋值
			if (sport_type2 == 1) {// 速度
				int speed = seekBar2p;
				AppSession.getInstance().counters[0] = speed;
				AppSession.getInstance().counters[1] = 0;
			} else if (sport_type2 == 2) { // 配速
				int ps = seekBar2p;
				AppSession.getInstance().counters[0] = 0;
				AppSession.getInstance().counters[1] = ps;
			}
			// Each goal kind zeroes the other two so only one goal is active, e.g. seekBar1p 6
			// with time gives 30 minutes.
			if (sport_type1 == 1) { // 计时
				int time = seekBar1p * 5;
				AppSession.getInstance().counters[2] = time;
				AppSession.getInstance().counters[3] = 0;
				AppSession.getInstance().counters[4] = 0;
			} else if (sport_type1 == 2) { // 卡
				int cal = seekBar1p * 100;
				AppSession.getInstance().counters[3] = cal;
				AppSession.getInstance().counters[2] = 0;
				AppSession.getInstance().counters[4] = 0;
			} else if (sport_type1 == 3) { // 公里
				int dis = seekBar1p;
				AppSession.getInstance().counters[4] = dis;
				AppSession.getInstance().counters[2] = 0;
				AppSession.getInstance().counters[3] = 0;
			}
			// 修改目标
			if (sportGoalTime != AppSession.getInstance().counters[2] || sportGoalDistance != AppSession.getInstance().counters[4]) {
				tip1 = false;
				tip2 = false;
				tip3 = false;
				tip4 = false;
			}
			sportGoalSpeed = AppSession.getInstance().counters[0];
			sportGoalPs = AppSession.getInstance().counters[1];
			sportGoalTime = AppSession.getInstance().counters[2];
			sportGoalCalorie = AppSession.getInstance().counters[3];
			sportGoalDistance = AppSession.getInstance().counters[4];
			StringBuilder sfBuilder = new StringBuilder();
			// Builds the label, e.g. 30 minutes and speed 10 gives "30分钟  10公里/时 跑步".
			if (sportGoalTime != 0) { // 时间目标
				sfBuilder.append(sportGoalTime).append("分钟");
			} else if (sportGoalDistance != 0) { // 距离目标
				sfBuilder.append(sportGoalDistance).append("公里");
			} else if (sportGoalCalorie != 0) { // 卡路里目标
				sfBuilder.append(sportGoalCalorie).append("千卡");
			}
			if (sfBuilder.length() > 0) {
				sfBuilder.append("  ");
			}
			if (sportGoalSpeed != 0) { // 速度目标
				sfBuilder.append(sportGoalSpeed).append("公里/时");
			} else if (sportGoalPs != 0) { // 配速目标
				sfBuilder.append(sportGoalPs).append("分钟/公里");
			}
			text_title_data.setText(sfBuilder + " 跑步");
			mTextViewRunMode.setText(sfBuilder + " 跑步");
			runningDLTjView.setVisibility(View.GONE);
			text_title_data.setVisibility(View.VISIBLE);
			progressBar2.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private void setPlanView() {
		runningDLTjView.setData(mSportPlanItem.getPlanList(), mSportPlanItem.getSportName());
		runningDLTjView.setVisibility(View.VISIBLE);
		// A plan session keeps only a time goal, so speed, pace, calorie and distance goals are
		// cleared.
		sportGoalSpeed = 0;
		sportGoalPs = 0;
		sportGoalCalorie = 0;
		sportGoalDistance = 0;
	}

	/**
	 * 目标检查
	 */
	private void checkGoal() {
		// Distance is checked before calories and only one goal per fix; time goals are handled in
		// planSoundTip().
		if (sportGoalDistance != 0 && !isComplete && 0 != mTotalDistance) { // 距离目标
			// Kilometres to metres, e.g. a 5 km goal at 2500 m gives 50 on the visible progress
			// bar.
			float distanceGaol = sportGoalDistance * 1000;
			float goalPercent = mTotalDistance / distanceGaol;
			if (mProgressBar.getVisibility() == View.VISIBLE)
				mProgressBar.setProgress((int) (goalPercent * 100));
			else
				progressBar2.setProgress((int) (goalPercent * 100));
			if (mTotalDistance >= distanceGaol) { // 判断是否完成目标
				isComplete = true;
				showBTNMessageDialog("目标已完成", "确定", null, leftOnClickListener, null);
			}
			// 语音提醒
			voiceDistanceGoalTip();
		} else if (sportGoalCalorie != 0 && !isComplete && 0 != mCalorie) { // 卡路里目标
			float goalPercent = mCalorie / sportGoalCalorie;
			if (mProgressBar.getVisibility() == View.VISIBLE)
				mProgressBar.setProgress((int) (goalPercent * 100));
			else
				progressBar2.setProgress((int) (goalPercent * 100));
			if (mCalorie >= sportGoalCalorie) { // 判断是否完成目标
				isComplete = true;
				showBTNMessageDialog("目标已完成", "确定", null, leftOnClickListener, null);
			}

		}
	}

	/**
	 * 根据距离目标语音提示
	 */
	private void voiceDistanceGoalTip() {
		// Remaining metres; one fix can play both prompts if it jumps past both marks.
		float rD = sportGoalDistance * 1000 - mTotalDistance;
		if (!tip1 && rD <= 500) {  // 剩余500米
			SoundPromptBuilder.getInstance().playGoal("500", null, 10000, mSoundPlayer);
			tip1 = true;
		}
		if (!tip2 && rD <= 100) { // 剩余100米
			SoundPromptBuilder.getInstance().playGoal("100", null, 10000, mSoundPlayer);
			tip2 = true;
		}
	}

	/**
	 * 根据时间目标语音提示
	 *
	 * @param totalTime
	 */
	private void voiceTimeGoalTip(long totalTime) {
		// Remaining seconds against the minute goal, e.g. 30 minutes at 1750 s leaves 50 and plays
		// the 60-second prompt.
		float rP = sportGoalTime * 60 - totalTime;
		if (!tip3 && rP <= 60) { // 剩余60秒
			SoundPromptBuilder.getInstance().playGoal(null, "60", 10000, mSoundPlayer);
			tip3 = true;
		}
		if (!tip4 && rP <= 20) { // 剩余20秒
			SoundPromptBuilder.getInstance().playGoal(null, "20", 10000, mSoundPlayer);
			tip4 = true;
		}
	}

	/**
	 * 获取每个阶段时间
	 */
	private void getStageTime() {

		// Builds planStage from plan cycles with positive time and action ids 1 to 6; others are
		// left out, so the list can be shorter than the plan or empty.
		if (mSportPlanItem != null) {
			List<UserAllSportPlanItemDetailCycle> cycles = mSportPlanItem.getPlanList();
			if (cycles == null)
				return;
			int j = cycles.size();
			if (j == 0)
				return;
			planStage = new ArrayList<SportPlanTip>();
			for (int i = 0; i < j; i++) {
				UserAllSportPlanItemDetailCycle temp = cycles.get(i);
				// 阶段为0是跳过
				if (temp.getDoTime() == null || temp.getDoTime() <= 0)
					continue;
				if (temp.getActionId() == 1) {
					planStage.add(new SportPlanTip(temp.getDoTime(), "plan_jog", temp.getActionId()));
				} else if (temp.getActionId() == 2) {
					planStage.add(new SportPlanTip(temp.getDoTime(), "plan_fast_running", temp.getActionId()));
				} else if (temp.getActionId() == 3) {
					planStage.add(new SportPlanTip(temp.getDoTime(), "plan_sprint", temp.getActionId()));
				} else if (temp.getActionId() == 4) {
					planStage.add(new SportPlanTip(temp.getDoTime(), "plan_relax_jog", temp.getActionId()));
				} else if (temp.getActionId() == 5) {
					// Several steady stages leave the speed of the last one.
					plan_ys_speed = temp.getDoSpeed() == null ? 0.0f : temp.getDoSpeed().floatValue();
					planStage.add(new SportPlanTip(temp.getDoTime(), "plan_steady_running", temp.getActionId()));
				} else if (temp.getActionId() == 6) {
					planStage.add(new SportPlanTip(temp.getDoTime(), "plan_warmup_jog", temp.getActionId()));
				}
			}
		}
	}

	/**
	 * In plan mode the minute goal is filled from the plan view if still 0; the time goal then
	 * updates progress and completion.
	 */
	@Override
	protected void planSoundTip() {
		// 自定义计划 提示时间
		if (planMode == 1 && sportGoalTime == 0 && runningDLTjView != null)
			sportGoalTime = runningDLTjView.getTotalTime() / 60;
		// 时间目标
		if (sportGoalTime != 0 && !isComplete) {
			float goalPercent = (float) mTotalTime / (sportGoalTime * 60);
			if (mProgressBar.getVisibility() == View.VISIBLE)
				mProgressBar.setProgress((int) (goalPercent * 100));
			else
				progressBar2.setProgress((int) (goalPercent * 100));
			if (mTotalTime >= (sportGoalTime * 60)) { // 判断是否完成目标
				isComplete = true;
				// 目标完成
				showToast("目标已完成");
			}
			// Plan sessions get stage prompts instead of the 60 s and 20 s remaining prompts.
			if (planMode != 1)
				voiceTimeGoalTip(mTotalTime);
		}
		// After the first 5 s and within the plan's total time, a stage prompt runs once the time
		// reaches nextPlanTipTime, and the plan end is announced at the exact total.
		if (planMode == 1 && mTotalTime > 5 && mTotalTime <= runningDLTjView.getTotalTime()) { // 跑步时间大于5秒 并小于计划时间
			if (mTotalTime >= nextPlanTipTime)
				planSoundTip(mTotalTime);
			if (mTotalTime == runningDLTjView.getTotalTime())
				SoundPromptBuilder.getInstance().playTimeLeft(mSoundPlayer, "plan_complete", 0, false);
		}
	}

	/**
	 * 获取今天计划
	 */
	private void getTodayPlan() {

		// 获取今天计划
		mSportPlanItem = (SportPlanItem) getIntent().getSerializableExtra("sportPlanItem");
		// A plan passed in the intent counts as chosen on screen; otherwise the stored plan for
		// today is used.
		boolean isConfrim = false; // 计划是否由界面传入
		if (mSportPlanItem == null) {
			// 重新获取
			mSportPlanItem = new SportPlanStore(DatabaseHelper.getInstance(getApplicationContext())).queryPlanByDate(DateUtils2.getCurrentDate());
			isConfrim = false;
		} else {
			isConfrim = true;
		}

		if (mSportPlanItem != null) {
			// Running, or walking with a chosen plan, enters plan mode unless the first stage id
			// is 0, 7, 8 or 9; riding enters it only when that id is 9.
			if (mActionType == 0 || (mActionType == 4 && isConfrim)) {
				if (mSportPlanItem.getPlanList() != null && mSportPlanItem.getPlanList().size() > 0 && mSportPlanItem.getPlanList().get(0).getActionId() != 7
					&& mSportPlanItem.getPlanList().get(0).getActionId() != 8 && mSportPlanItem.getPlanList().get(0).getActionId() != 9 && mSportPlanItem.getPlanList().get(0).getActionId() != 0)
					planMode = 1;
			}
			if (mActionType == 3) { // 骑车
				if (mSportPlanItem.getPlanList() != null && mSportPlanItem.getPlanList().size() > 0 && mSportPlanItem.getPlanList().get(0).getActionId() == 9) {
					planMode = 1;
				}
			}
			if (planMode == 1) { // 计算配速
				List<UserAllSportPlanItemDetailCycle> cycles = mSportPlanItem.getPlanList();
				if (cycles == null || cycles.size() == 0)
					return;
				// Sums time and distance over stages with both set, e.g. 600 s at 10 km/h and 1200
				// s at 12 km/h give 1800 / 5.67 ≈ 317 s per km.
				int totalDate = 0;
				float totalDistance = 0;
				for (UserAllSportPlanItemDetailCycle item : cycles) {
					boolean timeZero = MapUtils.isNullOrZero(item.getDoTime());
					boolean speedZero = MapUtils.isNullOrZero(item.getDoSpeed());
					if (timeZero || speedZero)
						continue;
					totalDate += item.getDoTime();
					float temp = item.getDoTime() / 3600.0f * item.getDoSpeed().intValue();
					totalDistance += temp;
				}
				if (totalDistance > 0)
					mTodayPace = (int) (totalDate / totalDistance);
			}
		}
	}

	/**
	 * 阶段提示语音
	 *
	 * @param todayRunTime 跑步时长
	 */
	private void planSoundTip(long todayRunTime) {

		// Stage prompts stop once every stage has been prompted.
		if (planStage == null || stageIndex >= planStage.size())
			return;
		// 累计时长
		int tempTime = 0;
		// 文字提示
		String tipTxt = null;
		// 时长
		int doTime = 0;
		// Sums stage times up to stageIndex, so tempTime is the end time of the current stage and
		// tipTxt its prompt.
		for (int i = 0; i <= stageIndex; i++) {
			tempTime += planStage.get(i).doTime;
			tipTxt = planStage.get(i).tip;
			doTime = planStage.get(i).doTime;
		}
		int lastActionId = 0;
		if (stageIndex > 0)
			lastActionId = planStage.get(stageIndex - 1).actionId;
		// The no-arg caller calls at nextPlanTipTime and beyond; this branch runs once the time is
		// past it. E.g. stages of 300, 600 and 300 s: the start call sets 295, and at 296 stage 1
		// is announced and the next tip is set to 895.
		if (todayRunTime > nextPlanTipTime) {
			stageIndex++;
			// More than 10 s late, the index still advances and the next time is set, but no
			// prompt plays.
			if (todayRunTime > nextPlanTipTime + 10) {
				nextPlanTipTime = tempTime - 5;
				return;
			}
			if (stageIndex < planStage.size()) { // 还有阶段
				nextPlanTipTime = tempTime - 5;
				SoundPromptBuilder.getInstance().playTimeLeft(mSoundPlayer, tipTxt, doTime, false);
			} else { // 最后阶段
				SoundPromptBuilder.getInstance().playTimeLeft(mSoundPlayer, tipTxt, doTime, true);
			}
		} else if (todayRunTime == 0) {
			stageIndex++;
			nextPlanTipTime = tempTime - 5;
			SoundPromptBuilder.getInstance().playPlanFirst(mSoundPlayer, tipTxt, doTime);
		}
		// Books the span since the last boundary to the stage that just ended; the final stage is
		// left to bookLastStage.
		if (lastActionId != 0) {
			switch (lastActionId) { // 上个阶段
				case 1: // 慢跑
					fsp_run_time += mTotalTime - lastStageTime;
					fs_distance += mTotalDistance - lastStageDistance;
					break;
				case 2: // 快跑
					ccp_run_time += mTotalTime - lastStageTime;
					cc_distance += mTotalDistance - lastStageDistance;
					break;
				case 3: // 冲刺
					ccp_run_time += mTotalTime - lastStageTime;
					cc_distance += mTotalDistance - lastStageDistance;
					break;
				case 4: // 放松
					fsp_run_time += mTotalTime - lastStageTime;
					fs_distance += mTotalDistance - lastStageDistance;
					break;
				case 5: // 匀速
					ysp_run_time += mTotalTime - lastStageTime;
					ys_distance += mTotalDistance - lastStageDistance;
					break;
				case 6: // 热身
					rsp_run_time += mTotalTime - lastStageTime;
					rs_distance += mTotalDistance - lastStageDistance;
					break;
				default:
					break;
			}
			lastStageDistance = mTotalDistance;
			lastStageTime = mTotalTime;
		}
	}

	private void getHd() {
		// Offered at most once, and never for fast or restored sessions.
		if (isFast || isShowHd || mIsRestore)
			return;
		final List<ActiontItem> hdList = DataDao.getInstance().listUnfinishedActions(DLApplication.userId, mActionType + "");
		if (hdList != null && hdList.size() > 0) {
			popupHdSelectDialog = new PopupHdSelectDialog(this, hdList, mActionType, new PopupHdSelectDialog.HdSelectDialogOnClick() {
				@Override
				public void onClickStart(int i) {// 跟新界面显示
					popupHdSelectDialog.close();
					int duration = 0;
					// Only yuepao_type 0 passes yuepao_param as the duration; other types pass 0.
					if (hdList.get(i).yuepao_type == 0) {
						duration = hdList.get(i).yuepao_param;
					}
					startHd(hdList.get(i).actId, hdList.get(i).sportId, duration, hdList.get(i).offficialsignid, hdList.get(i).actSubType);
				}
			});
			popupHdSelectDialog.show();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The activity dialog waits for window focus so it can be shown over the screen.
		if (hasFocus) {
			getHd();
			isShowHd = true;
		}
	}

	/**
	 * 开启PK
	 *
	 * @param actionId
	 */
	private void startHd(int actionId, int sportId, int time, int offficialsignid, int subType) {

		// Writes into the screen's own intent so getIntentData and getHDDistance read the chosen
		// activity before the session starts in free mode.
		Intent intent = getIntent();
		intent.putExtra("fast", true);
		intent.putExtra("duration", time);
		intent.putExtra("actionType", sportId);
		// Sub-type 12 is a free-run PK and passes actionId; any other passes the official action
		// and sign ids.
		if (subType == 12)
			intent.putExtra("actionId", actionId); // 自由跑PK
		else {
			intent.putExtra("officialActionId", actionId); // 官方PK
			intent.putExtra("officialSignId", offficialsignid);
		}
		planMode = 0;
		getIntentData();
		getHDDistance();
		startClick(false);
	}

	/**
	 * One plan stage as planSoundTip(long) uses it: length in seconds, prompt key, and stage id
	 * for booking time and distance.
	 */
	public static class SportPlanTip {
		public int doTime;
		public String tip;
		public int actionId;

		public SportPlanTip(int doTime, String tip, int actionId) {
			this.doTime = doTime;
			this.tip = tip;
			this.actionId = actionId;
		}
	}

}
