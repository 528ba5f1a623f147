/*
 * Runs a guided indoor workout screen. It reads a training plan from the launching Intent, hands
 * the plan's motion and background-music lists to an ActionPlayHelper, and shows the helper's
 * state on twin portrait and landscape control layouts. The helper drives playback and calls back
 * through OnActionPlayListener. Those callbacks refresh counters, progress bars, rest panels and
 * previous/next previews, and the final callback either opens the record screen or drops a
 * too-short session before closing. Buttons, switches, seek bars, the back key, screen-off
 * broadcasts and lifecycle pauses all feed into the helper's play, pause, skip and audio methods,
 * while start times, paused time, the current index and the play list survive recreation.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.custom.ProgressBarWithSection;
import com.zenrelio.dl.custom.UISwitchButton;
import com.zenrelio.dl.healthscale.widget.RoundProgressBarNew;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.model.IndoorSportMotionsBean;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean.ActionBgmBean;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean.ActionPlayBean;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean.ActionType;
import com.zenrelio.dl.indoorsport.videotools.ActionPlayHelper;
import com.zenrelio.dl.indoorsport.videotools.ActionPlayHelper.BtnDisplayType;
import com.zenrelio.dl.indoorsport.videotools.ActionPlayHelper.OnActionPlayListener;
import com.zenrelio.dl.indoorsport.videotools.FullVideoView;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the click, checked-change and seek-bar listener interfaces itself, so all widgets of
 * each kind share one handler that dispatches on the view id.
 */
public class IndoorTrainingActivity extends NavigationActivity implements
		OnClickListener, OnCheckedChangeListener, OnSeekBarChangeListener {
	/**
	 * Static flag set true on entry to onCreate and false in onDestroy, so other code can tell
	 * whether a training screen exists; it is set even when onCreate finishes early for a missing
	 * plan.
	 */
	public static boolean isTraining = false;
	/**
	 * Screen size in pixels, captured once in initView; the landscape layout swaps the two values,
	 * so they reflect the orientation the activity started in.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	private RelativeLayout titleRl;
	private TextView titleText;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ActionPlayHelper actionPlayHelper;
	private IndoorSportTrainingBean indoorSportTrainingBean;
	private IndoorSportMotionsBean motionBean;

	private ProgressBarWithSection progressbar;
	private FullVideoView mVideoView;
	/**
	 * True while the portrait layout is in effect. onConfigurationChanged sets it from the
	 * reported orientation and setStretch reads it to pick the other orientation, so it flips only
	 * after the rotation actually happens.
	 */
	private boolean stretch_flag = true;

	private RelativeLayout portLayout;
	private RelativeLayout landLayout;
	private RelativeLayout portRestLayout;
	private RelativeLayout landRestLayout;
	private RelativeLayout landPauseLayout;

	private CheckBox portPlayPause;
	private CheckBox landPlayPause;
	private ImageView portPlayPre;
	private ImageView landPlayPre;
	private ImageView portPlayNext;
	private ImageView landPlayNext;

	private LinearLayout settingLayout;
	private UISwitchButton voiceSwitch;
	private UISwitchButton bgmSwitch;
	private SeekBar voiceSeekBar;
	private SeekBar bgmSeekBar;
	private CheckBox bgmMusicMode;
	private CheckBox bgmPlayPause;
	private TextView bgmText;

	private RelativeLayout portPreviewNextLayout;
	private RelativeLayout portPreviewPreLayout;
	private LinearLayout portPreviewPreRestLayout;
	private LinearLayout portPreviewNextRestLayout;
	private TextView portPreviewPreRestText;
	private TextView portPreviewNextRestText;

	private ImageView previewPre;
	private ImageView previewNext;
	private ImageView previewNextLand;
	private ImageView previewNextLand1;

	private TextView previewPreText;
	private TextView previewNextText;
	private TextView previewNextLandText;
	private TextView previewNextLandText1;

	private TextView portActionName;
	private TextView landActionName;

	private TextView portCurrentTime;
	private TextView landCurrentTime;

	private TextView portCurrentAllTime;
	private TextView landCurrentAllTime;

	private Chronometer portTotalTimer;
	private Chronometer landTotalTimer;

	private RoundProgressBarNew indoor_fullscreen_progress;

	private TextView portRestTime;
	private TextView landRestTime;

	private ScreenStatusReceiver mScreenStatusReceiver;// 判断屏幕消息接受者

	/**
	 * Screen-bright wake lock, created lazily in onResume and released in onPause, so the display
	 * stays on only while the workout is in the foreground.
	 */
	private PowerManager.WakeLock mWakeLock = null;

	// 动作播放列表
	private List<ActionPlayBean> actionPlayList = new ArrayList<ActionPlayBean>();
	// 背景音播放列表
	private List<ActionBgmBean> actionBgmList = new ArrayList<ActionBgmBean>();

	/**
	 * Cached copy of the helper's pause state, updated from the listener callbacks; click handlers
	 * read it to choose between play and pause.
	 */
	private boolean isPause = false;// 是否暂停

	/**
	 * Set when the helper reports a REST action and cleared on the first non-rest action after it;
	 * it switches onActionUpdateUI between counting rest down and counting reps up.
	 */
	private boolean isRest = false;// 是否休息
	/**
	 * Number of rest extensions granted in the current rest; onClick caps it at 3, and it resets
	 * to 0 each time a rest action begins.
	 */
	private int restNum = 0;

	private String moviePath = FileUtils.getInstance().getExternalStorageDir()
			+ "/com.zenrelio.dl/Move/";

	/**
	 * Filled only in onRestoreInstanceState from saved JSON. playList replaces the helper's list,
	 * and plan or planlist is pushed back into IndoorSportDetailActivity's static holders.
	 */
	private List<ActionPlayBean> playList;
	private List<UserIndoorUnitPlan> planlist;
	private UserIndoorUnitPlan plan;

	/**
	 * Index to resume from: 0 on a fresh start, or the saved helper index after recreation;
	 * initView passes it minus one to actionStart.
	 */
	private int currentActionIndex;// 动作索引

	/**
	 * trainingStartTime is the wall-clock start used for the record, and startTimeElapsed is the
	 * monotonic clock; both come back unchanged after recreation, so the session keeps its
	 * original start.
	 */
	private long trainingStartTime;// 开始时间
	private long startTimeElapsed;// 开始时间
	private long totalTimerPause;// 总时间

	/**
	 * Time in milliseconds of the last accepted previous/next tap; later taps less than 1000 ms
	 * after it are ignored, and both directions share this window.
	 */
	private long startTime = 0;

	/**
	 * Set only when the next-motion preview opens, so onResume can restart playback that onPause
	 * stopped while the preview was showing; every click clears it first.
	 */
	private boolean isRestClick = false;// 休息时点击

	/**
	 * Saves the timing values, the helper's current index and its play list as JSON, plus
	 * whichever plan holder IndoorSportDetailActivity has, so a recreated activity can rebuild the
	 * same session. The paused-time total is read from the helper because restoreData gives it
	 * back through setTotalTimerPause.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		totalTimerPause = actionPlayHelper.getTotalTimerPause();

		outState.putLong("startTime", trainingStartTime);
		outState.putLong("startTimeElapsed", startTimeElapsed);
		outState.putLong("totalTimerPause", totalTimerPause);
		outState.putLong("outTime", SystemClock.elapsedRealtime());
		if (actionPlayHelper != null) {
			outState.putInt("currentActionIndex",
					actionPlayHelper.getActionIndex());
			outState.putString(
					"playlist",
					JSON.toJSONString(actionPlayHelper.getActionPlayList()));
		}
		// Only one plan form is written, with the single plan taking priority;
		// onRestoreInstanceState checks plan first and otherwise reads planlist, in the same
		// order.
		if (IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail() != null) {
			outState.putString(
					"plan",
					JSON.toJSONString((IndoorSportDetailActivity
							.getCurrentIndoorUnitPlanDetail())));
		} else if (IndoorSportDetailActivity.getUserIndoorUnitPlan() != null) {
			outState.putString("planlist", JSON
					.toJSONString((IndoorSportDetailActivity
							.getUserIndoorUnitPlan())));
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after onCreate has built the helper, so the restored play list can replace the one
	 * created from the Intent; timing fields were already restored in initView through
	 * restoreData.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String playStr = savedInstanceState.getString("playlist");
		playList = JSONArray.parseArray(playStr, ActionPlayBean.class);
		String planStr = savedInstanceState.getString("plan");
		// A missing key reads as null, which TextUtils.isEmpty treats as empty, so the plan-list
		// branch runs.
		if (!TextUtils.isEmpty(planStr)) {
			plan = MapUtils.parseJson(planStr, UserIndoorUnitPlan.class);
			IndoorSportDetailActivity.setCurrentIndoorUnitPlanDetail(plan);
		} else {
			String planListStr = savedInstanceState.getString("planlist");
			planlist = JSONArray.parseArray(planListStr, UserIndoorUnitPlan.class);
			IndoorSportDetailActivity.setUserIndoorUnitPlan(planlist);
		}
		Log.e("onRestoreInstanceState", "startTime=" + startTime
				+ ",startTimeElapsed=" + startTimeElapsed);
		// Keeps the list built from the Intent when nothing was saved under playlist.
		if (playList != null) {
			actionPlayHelper.setActionPlayList(playList);
		}
	}

	/**
	 * Reads the serialized plan from the Intent key plan. Without the plan or its motions, the
	 * screen shows a toast and finishes before any view, receiver or helper exists, which is why
	 * onDestroy checks those for null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		isTraining = true;
		indoorSportTrainingBean = (IndoorSportTrainingBean) getIntent()
				.getSerializableExtra("plan");
		if (indoorSportTrainingBean == null
				|| indoorSportTrainingBean.motions == null) {
			showToast("计划开始失败!");
			finish();
			return;
		}

		// 记录动作数据
		motionBean = (IndoorSportMotionsBean) getIntent().getSerializableExtra(
				"motions");
		// Copies the plan's motions and music into the lists given to ActionPlayHelper; motionBean
		// is optional and only controls whether the preview buttons work.
		actionPlayList.addAll(indoorSportTrainingBean.motions);
		actionBgmList.addAll(indoorSportTrainingBean.bgms);

		// The layout must be set before initView, which looks up every widget by id.
		setContentView(R.layout.indoor_sport_training);
		// 注册屏幕广播接受者
		registeSreenStatusReceiver();
		initView(savedInstanceState);

	}

	/**
	 * Binds every widget, builds the helper with its listener and sets the audio controls from the
	 * helper's current settings, then starts playback and forces landscape through setStretch. The
	 * order matters: restoreData needs the helper to exist, and actionStart needs the index to be
	 * known.
	 */
	private void initView(Bundle savedInstanceState) {

		// Image options for motion previews: the default preview drawable shows while loading, for
		// empty URIs and on failure, and RGB_565 uses half the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ll_default_preview)
				.showImageForEmptyUri(R.drawable.ll_default_preview)
				.showImageOnFail(R.drawable.ll_default_preview)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// 获取ImageLoader
		imageLoader = ImageLoader.getInstance();

		// 获取屏幕宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Taken in the starting orientation; onConfigurationChanged and setStretch reuse these
		// numbers instead of reading new metrics.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		titleRl = (RelativeLayout) findViewById(R.id.header);
		titleText = (TextView) findViewById(R.id.txt_header);
		((Button) findViewById(R.id.btn_header_left)).setOnClickListener(this);
		((ImageView) findViewById(R.id.indoor_sport_setting))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.indoor_sport_preview))
				.setOnClickListener(this);

		progressbar = (ProgressBarWithSection) findViewById(R.id.indoor_training_progressbar);

		mVideoView = (FullVideoView) findViewById(R.id.indoor_train_video);

		portLayout = (RelativeLayout) findViewById(R.id.indoor_training_port_layout);
		landLayout = (RelativeLayout) findViewById(R.id.indoor_training_land_layout);

		portRestLayout = (RelativeLayout) findViewById(R.id.indoor_training_port_rest_layout);
		landRestLayout = (RelativeLayout) findViewById(R.id.indoor_training_land_rest_layout);
		portRestLayout.setOnClickListener(this);
		landRestLayout.setOnClickListener(this);

		landPauseLayout = (RelativeLayout) findViewById(R.id.indoor_training_land_pause_layout);
		landPauseLayout.setOnClickListener(this);

		portPlayPause = (CheckBox) findViewById(R.id.indoor_training_port_control_pause);
		landPlayPause = (CheckBox) findViewById(R.id.indoor_training_land_control_pause);
		portPlayPause.setOnClickListener(this);
		landPlayPause.setOnClickListener(this);

		portPlayPre = (ImageView) findViewById(R.id.indoor_training_port_control_pre);
		portPlayPre.setOnClickListener(this);
		landPlayPre = (ImageView) findViewById(R.id.indoor_training_land_control_pre);
		landPlayPre.setOnClickListener(this);

		portPlayNext = (ImageView) findViewById(R.id.indoor_training_port_control_next);
		portPlayNext.setOnClickListener(this);
		landPlayNext = (ImageView) findViewById(R.id.indoor_training_land_control_next);
		landPlayNext.setOnClickListener(this);

		settingLayout = (LinearLayout) findViewById(R.id.indoor_training_music_setting_layout);
		settingLayout.setOnClickListener(this);
		((ImageView) findViewById(R.id.image_close_music_setting))
				.setOnClickListener(this);
		voiceSwitch = (UISwitchButton) findViewById(R.id.indoor_training_music_setting_voice_switch);
		bgmSwitch = (UISwitchButton) findViewById(R.id.indoor_training_music_setting_bgm_switch);
		voiceSwitch.setOnCheckedChangeListener(this);
		bgmSwitch.setOnCheckedChangeListener(this);

		voiceSeekBar = (SeekBar) findViewById(R.id.indoor_training_music_setting_voice_seekbar);
		voiceSeekBar.setOnSeekBarChangeListener(this);
		bgmSeekBar = (SeekBar) findViewById(R.id.indoor_training_music_setting_bgm_seekbar);
		bgmSeekBar.setOnSeekBarChangeListener(this);

		((ImageView) findViewById(R.id.indoor_training_music_setting_voice_max))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.indoor_training_music_setting_voice_min))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.indoor_training_music_setting_bgm_max))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.indoor_training_music_setting_bgm_min))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.indoor_training_music_setting_bgm_next))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.indoor_training_music_setting_bgm_pre))
				.setOnClickListener(this);

		bgmMusicMode = (CheckBox) findViewById(R.id.indoor_training_music_setting_bgm_mode);
		bgmMusicMode.setOnClickListener(this);
		bgmPlayPause = (CheckBox) findViewById(R.id.indoor_training_music_setting_bgm_pause);
		bgmPlayPause.setOnClickListener(this);

		bgmText = (TextView) findViewById(R.id.indoor_training_music_setting_bgm_name);

		portPreviewNextLayout = (RelativeLayout) findViewById(R.id.indoor_training_port_preview_next_layout);
		portPreviewPreLayout = (RelativeLayout) findViewById(R.id.indoor_training_port_preview_pre_layout);
		portPreviewPreRestLayout = (LinearLayout) findViewById(R.id.indoor_training_port_preview_pre_rest_layout);
		portPreviewNextRestLayout = (LinearLayout) findViewById(R.id.indoor_training_port_preview_next_rest_layout);

		portPreviewPreRestText = (TextView) findViewById(R.id.indoor_training_port_preview_pre_rest_text);
		portPreviewNextRestText = (TextView) findViewById(R.id.indoor_training_port_preview_next_rest_text);

		((ImageView) findViewById(R.id.indoor_training_port_roll))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.indoor_training_port_roll2))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.indoor_training_land_roll))
				.setOnClickListener(this);

		previewPre = (ImageView) findViewById(R.id.indoor_training_port_preview_pre);
		previewNext = (ImageView) findViewById(R.id.indoor_training_port_preview_next);
		previewNextLand = (ImageView) findViewById(R.id.next_motion_name_img);
		previewNextLand1 = (ImageView) findViewById(R.id.next_motion_name_img1);
		previewNextLandText = (TextView) findViewById(R.id.next_motion_name_txt);
		previewNextLandText1 = (TextView) findViewById(R.id.next_motion_name_txt1);
		previewNextText = (TextView) findViewById(R.id.indoor_training_port_preview_next_text);
		previewPreText = (TextView) findViewById(R.id.indoor_training_port_preview_pre_text);

		portActionName = (TextView) findViewById(R.id.indoor_training_port_actionname);
		landActionName = (TextView) findViewById(R.id.indoor_training_land_actionname);

		portCurrentTime = (TextView) findViewById(R.id.indoor_training_port_time);
		landCurrentTime = (TextView) findViewById(R.id.indoor_training_land_time);

		portCurrentAllTime = (TextView) findViewById(R.id.indoor_training_port_totaltimetext);
		landCurrentAllTime = (TextView) findViewById(R.id.indoor_training_land_totaltimetext);

		portTotalTimer = (Chronometer) findViewById(R.id.indoor_training_port_totaltimer);

		landTotalTimer = (Chronometer) findViewById(R.id.indoor_training_land_totaltimer);

		portRestTime = (TextView) findViewById(R.id.indoor_training_port_rest_time);
		landRestTime = (TextView) findViewById(R.id.indoor_training_land_rest_time);

		((TextView) findViewById(R.id.indoor_training_port_rest_addresttime))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.indoor_training_land_rest_addresttime))
				.setOnClickListener(this);

		previewNextLand1.setOnClickListener(this);
		previewNextLand.setOnClickListener(this);

		findViewById(R.id.indoor_sport_preview_land).setOnClickListener(this);
		findViewById(R.id.indoor_sport_setting_land).setOnClickListener(this);

		indoor_fullscreen_progress = (RoundProgressBarNew) findViewById(R.id.indoor_fullscreen);

		// The portrait title shows the plan's training-way label from getTrainWay; the landscape
		// name and header later show the current action's name.
		portActionName.setText(getTrainWay(indoorSportTrainingBean.train_way));
		// Creates one progress section per entry, rest entries included, so setSectionIndex can
		// take the helper's action index directly.
		progressbar.setSectionNumByList(actionPlayList);

		// 视频播放辅助工具实例化
		actionPlayHelper = new ActionPlayHelper(this, moviePath, mVideoView,
				portTotalTimer, landTotalTimer, actionPlayList, actionBgmList,
				new OnActionPlayListener() {

					// Called when the helper moves to another action. It resets the per-action
					// counters to 0, sets the totals, updates which skip buttons show, opens or
					// closes the rest panels and moves the sectioned bar, all inside runOnUiThread
					// so views are touched only on the main thread.
					@Override
					public void onActionUpdateUIBtn(
							final com.zenrelio.dl.indoorsport.videotools.ActionPlayHelper.BtnDisplayType btnType) {
						runOnUiThread(new Runnable() {
							public void run() {
								// The three pause checkboxes are updated only when the helper's
								// state differs from the cached one.
								if (isPause != actionPlayHelper.getIsPause()) {
									isPause = actionPlayHelper.getIsPause();
									portPlayPause.setChecked(isPause);
									landPlayPause.setChecked(isPause);
									bgmPlayPause.setChecked(isPause);
									// The landscape pause overlay is handled only while landscape
									// is active (stretch_flag false), and it stays hidden during
									// REST actions, where the rest panel shows instead.
									if (!stretch_flag) {
										if (isPause
												&& indoorSportTrainingBean.motions
														.get(actionPlayHelper
																.getActionIndex()).actionType != ActionType.REST) {
											landPauseLayout
													.setVisibility(View.VISIBLE);
										} else {
											landPauseLayout
													.setVisibility(View.GONE);
										}
									}
								}

								portCurrentTime.setText("0");
								landCurrentTime.setText("0");
								portCurrentAllTime.setText(""
										+ actionPlayHelper.getActionNumber());
								landCurrentAllTime.setText(""
										+ actionPlayHelper.getActionNumber());
								landActionName.setText(actionPlayHelper
										.getActionBean().actionName);
								titleText.setText(actionPlayHelper
										.getActionBean().actionName);

								setControlBtnVisible(btnType);
								// On a REST action the rest counters start at its full length
								// (actionNumber 30 shows 30), and restNum resets so three
								// extensions are allowed again.
								if (actionPlayHelper.getActionBean().actionType == ActionType.REST) {// 休息
									isRest = true;
									restNum = 0;
									portRestTime.setText(""
											+ actionPlayHelper
													.getActionNumber());
									landRestTime.setText(""
											+ actionPlayHelper
													.getActionNumber());
									portRestLayout.setVisibility(View.VISIBLE);
									landRestLayout.setVisibility(View.VISIBLE);
								} else if (isRest) {
									isRest = false;
									portRestLayout.setVisibility(View.GONE);
									landRestLayout.setVisibility(View.GONE);
								}
								progressbar
										.setSectionIndex(actionPlayHelper
												.getActionIndex());
								// The round full-screen bar restarts at 0 for each action.
								indoor_fullscreen_progress.setProgress(0, "");
							}
						});

					}

					// Repeated tick from the helper carrying the current action's actionDoNumber;
					// rest counts down and exercise counts up.
					@Override
					public void onActionUpdateUI() {
						runOnUiThread(new Runnable() {

							public void run() {
								// 更新除按钮同步UI之外的UI

								// 进度条显示
								if (isRest) {
									// Remaining rest is actionNumber minus actionDoNumber; for
									// example, 30 - 12 shows 18.
									portRestTime.setText(""
											+ (actionPlayHelper
													.getActionNumber() - actionPlayHelper
													.getActionBean().actionDoNumber));
									landRestTime.setText(""
											+ (actionPlayHelper
													.getActionNumber() - actionPlayHelper
													.getActionBean().actionDoNumber));
								} else {
									portCurrentTime
											.setText(""
													+ actionPlayHelper
															.getActionBean().actionDoNumber);
									landCurrentTime
											.setText(""
													+ actionPlayHelper
															.getActionBean().actionDoNumber);
									// Integer tenths of the action done: actionDoNumber 7 of
									// actionNumber 20 gives 70 / 20 = 3, so the sectioned bar gets
									// 3 and the round bar gets 30, moving in whole steps.
									int progress = actionPlayHelper
											.getActionBean().actionDoNumber * 10
											/ actionPlayHelper.getActionNumber();
									progressbar.setIndexProgress(progress);
									indoor_fullscreen_progress.setProgress(
											progress * 10, "");
								}
							}

						});
					}

					// Applies a pause or resume reported by the helper to all three pause
					// checkboxes and to the landscape overlay, using the same rules as
					// onActionUpdateUIBtn.
					@Override
					public void onActionUpdateUIPause() {
						isPause = actionPlayHelper.getIsPause();
						portPlayPause.setChecked(isPause);
						landPlayPause.setChecked(isPause);
						bgmPlayPause.setChecked(isPause);
						if (!stretch_flag) {
							if (isPause
									&& indoorSportTrainingBean.motions
											.get(actionPlayHelper
													.getActionIndex()).actionType != ActionType.REST) {
								landPauseLayout.setVisibility(View.VISIBLE);
							} else {
								landPauseLayout.setVisibility(View.GONE);
							}
						}
					}

					// Shows a one-button dialog; confirming closes it and finishes the activity,
					// so the session ends without a record.
					@Override
					public void onActionError() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showBTNMessageDialog("视频文件已损坏,请退出重试!", null,
										"确定", null, new OnClickListener() {

											@Override
											public void onClick(View v) {
												closeBTNMessageDialog();
												finish();
											}

										});
							}
						});
					}

					// Final callback with the played action list, the helper's total time and
					// whether the plan ran to its end.
					@Override
					public void onActionPlayComplete(
							final List<ActionPlayBean> actionList,
							final int totalTimer, final boolean isEnd) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A record is kept when the plan completed or totalTimer is above
								// 300. Quitting early with totalTimer 250 only shows a toast,
								// while 301 still saves with complete set to false. The activity
								// finishes in both cases.
								if (isEnd || totalTimer > 300) {
									indoorSportTrainingBean.endTime = new Date(
											System.currentTimeMillis());
									indoorSportTrainingBean.duration = totalTimer;
									// The bean's motions are replaced by the helper's list so the
									// record carries the played state. The whole bean then goes to
									// IndoorSportRecordActivity with the caller's type extra,
									// which is 0 if absent.
									indoorSportTrainingBean.motions.clear();
									indoorSportTrainingBean.motions
											.addAll(actionList);
									Intent intent = new Intent(
											IndoorTrainingActivity.this,
											IndoorSportRecordActivity.class);
									intent.putExtra("planRecord",
											indoorSportTrainingBean);
									intent.putExtra(
											"type",
											getIntent().getIntExtra("type", 0));
									intent.putExtra("complete", isEnd);
									startActivity(intent);
								} else {
									showToast("运动时间太短，无法保存记录!");
								}
								finish();
							}
						});
					}
				});

		// Audio controls start from the helper's voice and music players: a disabled player shows
		// its switch off, a bar at zero and a locked bar. Bars run 0 to 10 for volume 0.0 to 1.0,
		// so a volume of 0.75 shows (int) 7.5 = 7.
		voiceSwitch.setCheckedSilently(!actionPlayHelper.getVoicePlay()
				.isDisablePlay());
		voiceSeekBar.setMax(10);
		bgmSeekBar.setMax(10);
		bgmSwitch.setCheckedSilently(!actionPlayHelper.getBgmPlay().isDisablePlay());

		if (actionPlayHelper.getVoicePlay().isDisablePlay()) {
			voiceSeekBar.setProgress(0);
		} else {
			voiceSeekBar.setProgress((int) (actionPlayHelper.getVoicePlay()
					.getVolume() * 10.0F));
		}
		voiceSeekBar.setEnabled(!actionPlayHelper.getVoicePlay()
				.isDisablePlay());

		if (actionPlayHelper.getBgmPlay().isDisablePlay()) {
			bgmSeekBar.setProgress(0);
		} else {
			bgmSeekBar.setProgress((int) (actionPlayHelper.getBgmPlay()
					.getVolume() * 10.0F));
		}
		// The music pause box and the music bar are enabled only while music is allowed.
		bgmPlayPause.setChecked(actionPlayHelper.getBgmPlay().isPause());
		bgmSeekBar.setEnabled(!actionPlayHelper.getBgmPlay().isDisablePlay());
		bgmPlayPause
				.setEnabled(!actionPlayHelper.getBgmPlay().isDisablePlay());

		// 记录开始时间
		if (savedInstanceState != null) {
			restoreData(savedInstanceState);
		} else {
			trainingStartTime = System.currentTimeMillis();
			startTimeElapsed = SystemClock.elapsedRealtime();
		}
		// A fresh start passes -1 (index 0 minus one). A restored session passes its saved index
		// minus one and is paused at once, so playback waits for the user.
		actionPlayHelper.actionStart(currentActionIndex - 1);
		if (savedInstanceState != null) {
			actionPlayHelper.actionPause();
		}
		// Uses the restored wall-clock time after recreation, so the record keeps the original
		// start.
		indoorSportTrainingBean.startTime = new Date(trainingStartTime);

		// stretch_flag is still true at this point, so this call requests landscape full screen on
		// every start.
		setStretch();

	}

	/**
	 * Reads the values written by onSaveInstanceState and gives the paused time back to the
	 * helper; it must run after initView has built the helper.
	 */
	private void restoreData(Bundle savedInstanceState) {
		System.out.println("rest xxxxx9999");
		// 恢复开始时间
		trainingStartTime = savedInstanceState.getLong("startTime");
		startTimeElapsed = savedInstanceState.getLong("startTimeElapsed");
		totalTimerPause = savedInstanceState.getLong("totalTimerPause");
		currentActionIndex = savedInstanceState.getInt("currentActionIndex");
		actionPlayHelper.setTotalTimerPause(totalTimerPause);
	}

	/**
	 * 设置按钮显示情况
	 */
	private void setControlBtnVisible(BtnDisplayType btnType) {
		int preVisible;
		int nextVisible;
		if (btnType == BtnDisplayType.PRE) {
			preVisible = android.view.View.VISIBLE;
			nextVisible = android.view.View.INVISIBLE;
		} else if (btnType == BtnDisplayType.NEXT) {
			preVisible = android.view.View.INVISIBLE;
			nextVisible = android.view.View.VISIBLE;
		} else {
			preVisible = android.view.View.VISIBLE;
			nextVisible = android.view.View.VISIBLE;
		}
		portPlayPre.setVisibility(preVisible);
		portPlayNext.setVisibility(nextVisible);
		landPlayPre.setVisibility(preVisible);
		landPlayNext.setVisibility(nextVisible);
		portPreviewPreLayout.setVisibility(preVisible);
		portPreviewNextLayout.setVisibility(nextVisible);

		// The previous preview skips over a rest. With motions [A, REST 30, B] and current index
		// 2, index 1 is a rest, so the rest badge shows 30 and the image and name come from A at
		// index 0. If the rest is at index 0, the image and name keep what they showed before.
		if (btnType == BtnDisplayType.PRE || btnType == BtnDisplayType.BOTH) {
			// 上一动作（休息时间）
			int tmpActionIndex = actionPlayHelper.getActionIndex() - 1;

			if (tmpActionIndex >= 0) {
				if (indoorSportTrainingBean.motions.get(tmpActionIndex).actionType == ActionType.REST) {
					portPreviewPreRestLayout.setVisibility(View.VISIBLE);
					portPreviewPreRestText
							.setText(""
									+ indoorSportTrainingBean.motions
											.get(tmpActionIndex).actionNumber);
					tmpActionIndex--;
					if (tmpActionIndex >= 0) {
						previewPreText
								.setText(indoorSportTrainingBean.motions
										.get(tmpActionIndex).actionName);
						imageLoader
								.displayImage(
										"file://"
												+ moviePath
												+ indoorSportTrainingBean.motions
														.get(tmpActionIndex).pictureFileName,
										previewPre, options);
					}
				} else {
					portPreviewPreRestLayout.setVisibility(View.INVISIBLE);
					previewPreText
							.setText(indoorSportTrainingBean.motions
									.get(tmpActionIndex).actionName);
					imageLoader
							.displayImage(
									"file://"
											+ moviePath
											+ indoorSportTrainingBean.motions
													.get(tmpActionIndex).pictureFileName,
									previewPre, options);
				}
				com.activeandroid.util.Log.d("haha", previewNextLandText.getText() + "");
			}
		}

		// The next side mirrors this going forward. The landscape pair shows the current action in
		// previewNextLand and the following non-rest action in previewNextLand1. If a rest is the
		// last entry, only its badge updates.
		if (btnType == BtnDisplayType.NEXT || btnType == BtnDisplayType.BOTH) {
			// 下一个动作（休息时间）
			int tmpActionIndex = actionPlayHelper.getActionIndex() + 1;
			if (tmpActionIndex <= indoorSportTrainingBean.motions.size() - 1) {
				if (indoorSportTrainingBean.motions.get(tmpActionIndex).actionType == ActionType.REST) {
					portPreviewNextRestLayout.setVisibility(View.VISIBLE);
					portPreviewNextRestText
							.setText(""
									+ indoorSportTrainingBean.motions
											.get(tmpActionIndex).actionNumber);
					tmpActionIndex++;
					if (tmpActionIndex <= indoorSportTrainingBean.motions.size() - 1) {
						previewNextText
								.setText(indoorSportTrainingBean.motions
										.get(tmpActionIndex).actionName);
						previewNextLandText
								.setText(indoorSportTrainingBean.motions
										.get(actionPlayHelper.getActionIndex()).actionName);
						previewNextLandText1
								.setText(indoorSportTrainingBean.motions
										.get(tmpActionIndex).actionName);
						imageLoader
								.displayImage(
										"file://"
												+ moviePath
												+ indoorSportTrainingBean.motions
														.get(tmpActionIndex).pictureFileName,
										previewNext, options);
						imageLoader
								.displayImage(
										"file://"
												+ moviePath
												+ indoorSportTrainingBean.motions
														.get(actionPlayHelper
																.getActionIndex()).pictureFileName,
										previewNextLand, options);
						imageLoader
								.displayImage(
										"file://"
												+ moviePath
												+ indoorSportTrainingBean.motions
														.get(tmpActionIndex).pictureFileName,
										previewNextLand1, options);
					}
				} else {
					portPreviewNextRestLayout.setVisibility(View.INVISIBLE);
					previewNextText
							.setText(indoorSportTrainingBean.motions
									.get(tmpActionIndex).actionName);
					previewNextLandText
							.setText(indoorSportTrainingBean.motions
									.get(actionPlayHelper.getActionIndex()).actionName);
					previewNextLandText1
							.setText(indoorSportTrainingBean.motions
									.get(tmpActionIndex).actionName);
					imageLoader
							.displayImage(
									"file://"
											+ moviePath
											+ indoorSportTrainingBean.motions
													.get(tmpActionIndex).pictureFileName,
									previewNext, options);
					imageLoader
							.displayImage(
									"file://"
											+ moviePath
											+ indoorSportTrainingBean.motions
													.get(actionPlayHelper
															.getActionIndex()).pictureFileName,
									previewNextLand, options);
					imageLoader
							.displayImage(
									"file://"
											+ moviePath
											+ indoorSportTrainingBean.motions
													.get(tmpActionIndex).pictureFileName,
									previewNextLand1, options);
				}
			}
		}
	}

	/**
	 * Clears isTraining, calls the helper's destroy, unregisters the screen receiver and removes
	 * this activity from the application's list; the null checks cover the early finish in
	 * onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isTraining = false;
		if (actionPlayHelper != null) {
			actionPlayHelper.destroy();
		}
		if (mScreenStatusReceiver != null) {
			unregisterReceiver(mScreenStatusReceiver);
		}
		DLApplication.getInstance().removeActivity(this);
	}

	/**
	 * Resizes the video after a rotation this activity handles itself, and records the new
	 * orientation in stretch_flag. Landscape swaps the startup size: a 1080 x 1920 portrait start
	 * gives a video 1920 wide and 1080 high. Portrait uses the full width and a height of 200 dp.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			params.height = screenWidth;
			params.width = screenHeight;
			stretch_flag = false;
		} else {
			// 竖屏
			params.height = DensityUtils.dpToPx(200.0F, getApplicationContext());
			params.width = screenWidth;
			stretch_flag = true;
		}
		mVideoView.setLayoutParams(params);
	}

	/**
	 * Hides the status bar with FLAG_FULLSCREEN for the landscape layout.
	 */
	private void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Reverses setFullScreen by clearing FLAG_FULLSCREEN in the window attributes, and also clears
	 * FLAG_LAYOUT_NO_LIMITS.
	 */
	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Toggles between the two layouts. While stretch_flag says portrait, it requests landscape,
	 * full screen, the landscape controls and a swapped video size; otherwise it requests portrait
	 * with the title bar and a 200 dp video. It leaves stretch_flag alone, since
	 * onConfigurationChanged updates it once the rotation happens.
	 */
	private void setStretch() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
		if (stretch_flag) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setFullScreen();
			titleRl.setVisibility(View.GONE);
			portLayout.setVisibility(View.GONE);
			landLayout.setVisibility(View.VISIBLE);
			params.height = screenWidth;
			params.width = screenHeight;
			portPlayPre.setLeft(portPlayPre.getLeft() / 2);
			portPlayNext.setRight(portPlayPre.getRight() / 2);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			quitFullScreen();
			titleRl.setVisibility(View.VISIBLE);
			portLayout.setVisibility(View.VISIBLE);
			landLayout.setVisibility(View.GONE);
			params.height = DensityUtils.dpToPx(200.0F, getApplicationContext());
			params.width = screenWidth;
		}
		mVideoView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Cleared on every click, so only the next-motion preview path leaves it set for onResume.
		isRestClick = false;
		switch (v.getId()) {
		case R.id.btn_header_left:
			// The header back button first closes an open settings panel; otherwise it pauses and
			// asks for confirmation, handled by leftOnClickListener and rightOnClickListener.
			if (settingLayout.getVisibility() == View.VISIBLE) {
				settingLayout.setVisibility(View.GONE);
			} else {
				actionPlayHelper.actionPause();
				showBTNMessageDialog("训练还没有完成，你确定现在退出吗？中途退出将无法为您完整的保存训练记录。", "退出",
						"继续训练", leftOnClickListener, rightOnClickListener);
			}
			break;
		case R.id.indoor_sport_setting_land:
		case R.id.indoor_sport_setting:
		case R.id.image_close_music_setting:
			// Both settings buttons and the close icon toggle the panel, and the music name is
			// refreshed each time the panel opens.
			if (settingLayout.getVisibility() == View.GONE) {
				settingLayout.setVisibility(View.VISIBLE);
				bgmText.setText(actionPlayHelper.getBgmPlay().getBgmName());
			} else {
				settingLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.indoor_sport_preview:
		case R.id.indoor_sport_preview_land:
			// 打开当前动作预览
			if (motionBean != null) {
				Intent intent = new Intent(this,
						IndoorSportMotionPreviewActivity.class);
				motionBean.setMotionIndex(actionPlayHelper.getActionIndex());
				intent.putExtra("motions", motionBean);
				intent.putExtra("orientation", stretch_flag ? false : true);
				startActivity(intent);
			}
			break;
		case R.id.indoor_training_port_roll:
		case R.id.indoor_training_port_roll2:
			// The roll buttons switch orientation through setStretch.
			setStretch();
			break;

		case R.id.next_motion_name_img1:
			// Previews the next action and skips a following rest: with motions [A, REST, B] and
			// current index 0, it opens index 2. On the last action it does nothing.
			if (motionBean == null
					|| actionPlayHelper.getActionIndex() + 1 >= indoorSportTrainingBean.motions.size()) {
				break;
			}
			isRestClick = true;
			Intent intent = new Intent(this,
					IndoorSportMotionPreviewActivity.class);
			// 下一个是休息时跳过休息
			if (indoorSportTrainingBean.motions
					.get(actionPlayHelper.getActionIndex() + 1).actionType == ActionType.REST) {
				motionBean.setMotionIndex(actionPlayHelper.getActionIndex() + 2);
			} else {
				motionBean.setMotionIndex(actionPlayHelper.getActionIndex() + 1);
			}
			intent.putExtra("motions", motionBean);
			intent.putExtra("orientation", stretch_flag ? false : true);
			startActivity(intent);
			break;
		case R.id.next_motion_name_img:
			if (motionBean == null) {
				break;
			}
			Intent intent1 = new Intent(this,
					IndoorSportMotionPreviewActivity.class);
			motionBean.setMotionIndex(actionPlayHelper.getActionIndex());
			intent1.putExtra("motions", motionBean);
			intent1.putExtra("orientation", stretch_flag ? false : true);
			startActivity(intent1);
			break;
		case R.id.indoor_training_port_control_pre:
		case R.id.indoor_training_land_control_pre:
			// Previous and next share startTime, so of two skips less than 1000 ms apart only the
			// first counts. For example, next at 5000 then previous at 5600 ignores the second
			// tap, while a tap at 6100 is accepted.
			long nowTime1 = System.currentTimeMillis();
			if (nowTime1 - startTime > 1000) {
				actionPlayHelper.actionPlayPreBtn();
				startTime = nowTime1;
			}
			break;
		case R.id.indoor_training_port_control_pause:
		case R.id.indoor_training_land_control_pause:
		case R.id.indoor_training_land_pause_layout:
			// Toggles from the cached isPause; the checkboxes are then updated by the helper's
			// pause callback.
			if (isPause) {
				actionPlayHelper.actionPlay();
			} else {
				actionPlayHelper.actionPause();
			}
			break;
		case R.id.indoor_training_port_control_next:
		case R.id.indoor_training_land_control_next:
		// Tapping a rest panel skips the rest just as next does, under the same one-second guard.
		case R.id.indoor_training_land_rest_layout:
		case R.id.indoor_training_port_rest_layout:
			long nowTime2 = System.currentTimeMillis();
			if (nowTime2 - startTime > 1000) {
				actionPlayHelper.actionPlayNextBtn();
				startTime = nowTime2;
			}
			break;
		case R.id.indoor_training_land_roll:
			// The landscape roll button asks whether to quit instead of rotating.
			actionPlayHelper.actionPause();
			showBTNMessageDialog("训练还没有完成，你确定现在退出吗？中途退出将无法为您完整的保存训练记录。", "退出",
					"继续训练", leftOnClickListener, rightOnClickListener);
			break;
		case R.id.indoor_training_music_setting_voice_min:
			// Volume buttons work only while that player is enabled and jump to the ends of the 0
			// to 10 bar; onProgressChanged ignores these programmatic changes because fromUser is
			// false.
			if (!actionPlayHelper.getVoicePlay().isDisablePlay()) {
				actionPlayHelper.getVoicePlay().setVolume(0f);
				voiceSeekBar.setProgress(0);
			}
			break;
		case R.id.indoor_training_music_setting_voice_max:
			if (!actionPlayHelper.getVoicePlay().isDisablePlay()) {
				actionPlayHelper.getVoicePlay().setVolume(1f);
				voiceSeekBar.setProgress(10);
			}
			break;
		case R.id.indoor_training_music_setting_bgm_min:
			if (!actionPlayHelper.getBgmPlay().isDisablePlay()) {
				actionPlayHelper.getBgmPlay().setVolume(0f);
				bgmSeekBar.setProgress(0);
			}
			break;
		case R.id.indoor_training_music_setting_bgm_max:
			if (!actionPlayHelper.getBgmPlay().isDisablePlay()) {
				actionPlayHelper.getBgmPlay().setVolume(1f);
				bgmSeekBar.setProgress(10);
			}
			break;
		case R.id.indoor_training_music_setting_bgm_next:
			// Track buttons change the music and refresh its name on the panel.
			if (!actionPlayHelper.getBgmPlay().isDisablePlay()) {
				actionPlayHelper.getBgmPlay().playNextPre(true);
				bgmText.setText(actionPlayHelper.getBgmPlay().getBgmName());
			}
			break;
		case R.id.indoor_training_music_setting_bgm_pre:
			if (!actionPlayHelper.getBgmPlay().isDisablePlay()) {
				actionPlayHelper.getBgmPlay().playNextPre(false);
				bgmText.setText(actionPlayHelper.getBgmPlay().getBgmName());
			}
			break;
		case R.id.indoor_training_music_setting_bgm_pause:
			// Ignored while the workout is paused, so music cannot restart behind paused video.
			if (!isPause && !actionPlayHelper.getBgmPlay().isDisablePlay()) {
				if (actionPlayHelper.getBgmPlay().isPause()) {
					actionPlayHelper.getBgmPlay().resume();
				} else {
					actionPlayHelper.getBgmPlay().pause();
				}
				bgmPlayPause.setChecked(actionPlayHelper.getBgmPlay().isPause());
			}
			break;
		case R.id.indoor_training_music_setting_bgm_mode:
			// 切换背景音乐播放模式
			actionPlayHelper.setBgmMode(!actionPlayHelper.getBgmMode());
			bgmMusicMode.setChecked(actionPlayHelper.getBgmMode());
			break;

		case R.id.indoor_training_land_rest_addresttime:
		case R.id.indoor_training_port_rest_addresttime:
			// Each rest allows at most three calls to setRestAddTime(30); restNum resets when the
			// next rest starts.
			if (restNum < 3) {
				restNum++;
				actionPlayHelper.setRestAddTime(30);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 注册屏幕广播监听
	 */
	private void registeSreenStatusReceiver() {
		mScreenStatusReceiver = new ScreenStatusReceiver();
		IntentFilter screenStatusFilter = new IntentFilter();
		screenStatusFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStatusFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenStatusReceiver, screenStatusFilter);
	}

	/**
	 * Releases the wake lock if held, logging any error, and pauses playback whenever the activity
	 * leaves the foreground, including when a preview activity opens.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (mWakeLock != null && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		} catch (Exception e) {
			com.activeandroid.util.Log.d("Exception",
					e.getMessage() + e.toString());
		}
		// 进入后台时暂停播放
		actionPlayHelper.actionPause();
	}

	/**
	 * Creates the wake lock once and acquires it on every resume, matching the release in onPause;
	 * ON_AFTER_RELEASE keeps the screen on briefly after release.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock == null) {
			// 获取电源管理的对象
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "Video");
		}
		mWakeLock.acquire();
		// Resumes playback only after a return from the next-motion preview; other returns leave
		// the workout paused.
		if (isRestClick && isPause) {
			isRestClick = false;
			actionPlayHelper.actionPlay();
		}
	}

	/**
	 * Confirming quit closes the dialog and hands the end of the session to the helper's
	 * actionFinish.
	 */
	private OnClickListener leftOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			closeBTNMessageDialog();
			actionPlayHelper.actionFinish();
		}
	};

	/**
	 * Continue resumes playback only if the workout is paused, then closes the dialog.
	 */
	private OnClickListener rightOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isPause) {
				actionPlayHelper.actionPlay();
			}
			closeBTNMessageDialog();
		}

	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.indoor_training_music_setting_voice_switch:
			// The voice switch turns spoken cues on or off and locks or unlocks their bar.
			actionPlayHelper.getVoicePlay().setDisablePlay(!isChecked);
			voiceSeekBar.setEnabled(isChecked);
			break;
		case R.id.indoor_training_music_setting_bgm_switch:
			actionPlayHelper.getBgmPlay().setDisablePlay(!isChecked);
			// Turning music off stops it. Turning it on starts a track through playNextPre(true)
			// and pauses it at once if the workout is paused, so music and video stay in step.
			if (actionPlayHelper.getBgmPlay().isDisablePlay()) {
				actionPlayHelper.getBgmPlay().stop();
			} else {
				actionPlayHelper.getBgmPlay().playNextPre(true);
				if (isPause) {
					actionPlayHelper.getBgmPlay().pause();
				}
			}
			bgmSeekBar.setEnabled(isChecked);
			bgmPlayPause.setEnabled(isChecked);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键处理
	 */
	@Override
	public void onBackPressed() {
		// Back first closes the settings panel. In portrait it always asks whether to end. In
		// landscape, a paused workout resumes on back, and a playing one pauses and asks.
		if (settingLayout.getVisibility() == View.VISIBLE) {
			settingLayout.setVisibility(View.GONE);
		} else if (stretch_flag) {
			actionPlayHelper.actionPause();
			showBTNMessageDialog("训练还没有完成，你确定现在退出吗？中途退出将无法为您完整的保存训练记录。", "结束",
					"继续", leftOnClickListener, rightOnClickListener);
		} else {
			if (isPause) {
				actionPlayHelper.actionPlay();
			} else {
				actionPlayHelper.actionPause();
				showBTNMessageDialog("训练还没有完成，你确定现在退出吗？中途退出将无法为您完整的保存训练记录。", "退出",
						"继续训练", leftOnClickListener, rightOnClickListener);
			}
		}
	}

	/**
	 * 监听屏幕广播，熄屏时暂停播放
	 */
	private class ScreenStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Pauses only on screen off; screen on does nothing, so the user must resume by hand.
			if (!Intent.ACTION_SCREEN_ON.equals(intent.getAction())
					&& Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				actionPlayHelper.actionPause();
			}
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags change volume, mapping the 0 to 10 bar onto 0.0 to 1.0; for example, 4
		// gives 0.4.
		if (fromUser) {
			switch (seekBar.getId()) {
			case R.id.indoor_training_music_setting_voice_seekbar:
				actionPlayHelper.getVoicePlay().setVolume(
						((float) progress) / 10.0f);
				break;
			case R.id.indoor_training_music_setting_bgm_seekbar:
				actionPlayHelper.getBgmPlay().setVolume(
						((float) progress) / 10.0f);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * 得到训练方式的中文名 0-循环 1-间歇 2-重复 3-持续
	 */
	private String getTrainWay(int trainWay) {
		// Values other than 0 to 3 keep the case-0 label set before the switch.
		String value = "循环训练";
		switch (trainWay) {
		case 0:
			value = "循环训练";
			break;
		case 1:
			value = "间歇训练";
			break;
		case 2:
			value = "重复训练";
			break;
		case 3:
			value = "持续训练";
			break;
		}
		return value;
	}

}
