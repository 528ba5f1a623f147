/*
 * Runs a stopwatch for a chosen sport, turns the elapsed seconds into a calorie estimate from a
 * MET table and the user's weight, and saves the result to the local PaoBuDao table before
 * uploading it. The start, pause and finish buttons move the `status` field between 0 (unstarted),
 * 1 (running) and 2 (paused). While running, a Timer adds one second to `duration` each tick and
 * posts the display and calorie update to the main-thread handler. The start time, status and
 * sport type are mirrored into the "route_service_data" preferences, so a recreated activity can
 * rebuild its timer from them. Saving stops the timer, checks the 16-hour daily cap, inserts the
 * record and uploads it; the HTTP callbacks then post to mHandler, which either finishes the
 * activity or stays open for a sport change.
 */
package com.zenrelio.dl.activity;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.PaoBuReturnItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 运动计时，计卡器
 */
public class CommonSportActivity extends NetWorkActivity implements
		View.OnClickListener {
	public static final int MAX_SPORT_TIME = 960;

	/**
	 * 运动计卡最长时间，即3.667小时
	 */
	private static final int MAX_CALORIE_DURATION = 13200;

	private TextView tv_time, btn_start, btn_stop, tv_calorie, txt_sport_time;
	private LinearLayout img_click;
	private View edit_time;
	private TextView btn_header_right;// 保存按钮
	private EditText et_time;// 运动时长
	/**
	 * Set to 1 from the "view" extra: an existing record is shown read-only, and the DAO is never
	 * created.
	 */
	private int isView;// 是否显示详情
	private int keyHeight;// 屏幕高度的1/4
	private PaoBuDao mPaoBuSql;
	private PaoBuItem paoBuItem;

	private int mActionType = 114;// 运动类型
	private String mStartTime;// 开始时间
	private boolean mIsRestore;// 是否已计时

	/**
	 * Built here so the first start needs no allocation. stopTimer nulls it, and startOrPause
	 * makes a new one, because a cancelled Timer cannot be scheduled again.
	 */
	private Timer timer = new Timer();// 计时器
	private int duration; // 时长
	private float calorie; // 计卡
	private int status = 0; // 0:初始状态;1:正在跑步;2:暂停;
	/**
	 * True only after enableSaveBtn("保存"). While false, the header button commits the typed
	 * duration instead of saving.
	 */
	private boolean isToSave = false;// 保存按钮可用
	/**
	 * Set only once saveToDB has inserted the row. changeSport reads it to tell whether the save
	 * was refused by the daily cap.
	 */
	private boolean saved = false;// 是否已经保存
	private float weight = 70;// 体重
	/**
	 * Set by changeSport(true) so that mHandler, after the upload result, keeps the activity open
	 * instead of finishing it.
	 */
	private boolean noFinish = false;// 运动未完成，即切换运动类型

	/**
	 * 计卡参数，key:项目名称，value:参数
	 */
	private Map<String, Float> calorieParams = new HashMap<>();
	/**
	 * 运动类型标题
	 */
	private String title = "";

	/**
	 * 初始化体育项目运动体积消耗；单位METS（饱和氧份）
	 */
	private void setParams() {
		// Keys must equal entries of R.array.sprots_item_name, because calories are looked up with
		// calorieParams.get(title) and title comes from that array.
		calorieParams.put("保龄球", 3.1f);
		calorieParams.put("高尔夫", 3.6f);
		calorieParams.put("骑马", 3.6f);
		calorieParams.put("乒乓球", 4.f);
		calorieParams.put("太极", 4.0f);
		calorieParams.put("排球", 4.0f);
		calorieParams.put("羽毛球", 6.9f);
		calorieParams.put("篮球", 6.9f);
		calorieParams.put("足球", 7.8f);
		calorieParams.put("网球", 5.9f);
		calorieParams.put("拳击", 5.9f);
		calorieParams.put("摔跤", 5.9f);
		calorieParams.put("冰球", 7.8f);
		calorieParams.put("游泳", 7.8f);
		calorieParams.put("滑雪", 7.8f);
		calorieParams.put("划艇", 7.8f);
	}

	/**
	 * 异步消息处理类
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Closes the progress dialog that saveToDB opened before uploading, whatever the
			// result.
			closeScollMessageDialog();

			// what 1 comes from a parsed upload reply, 3 from httpRequestError; 2 (unparsable
			// reply) falls to default and shows no toast.
			switch (msg.what) {
			case 1:
				showToast(getString(R.string.save_success));
				break;
			case 3:
				showToast(getString(R.string.error_other_server));
				break;
			default:
				break;
			}
			// On a sport change the activity stays open so the sport menu opened by changeSport
			// can return a new type.
			if (noFinish) {// 切换运动场景
				noFinish = false;
			} else {
				finish();
			}
		}
	};

	/**
	 * 输入事件监听器
	 */
	private OnKeyListener onKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean res = false;
			// Enter counts only on ACTION_DOWN, so one press commits once; Back is taken on any
			// action. Both commit the edit and consume the key.
			if ((keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
					|| (keyCode == KeyEvent.KEYCODE_BACK)) {
				InputMethodManager in = (InputMethodManager) CommonSportActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (in.isActive()) {
					in.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				editComplete();
				res = true;
			}
			return res;
		}
	};

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {
		// Marks the bundle so onCreate copies the flag and the elapsed seconds into the intent,
		// where initData looks for them.
		outState.putInt("restore", 1);// 恢复运行状态
		outState.putInt("duration", duration);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bundle values are moved into intent extras before initData runs, so the cold-start and
		// restore paths both read the intent.
		if (savedInstanceState != null) {
			int restore = savedInstanceState.getInt("restore", 0);
			if (restore == 1) {
				getIntent().putExtra("restore", 1);// 从缓存中恢复
				getIntent().putExtra("restoreDuration",
						savedInstanceState.getInt("duration", 0));
			}
		}
		setContentView(R.layout.sport_timekeeping_activity);
		registerHeadComponent(
				"",
				0,
				"返回",
				0,
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						back();
					}
				}, "", 0, new OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager in = (InputMethodManager) v
								.getContext().getSystemService(
										INPUT_METHOD_SERVICE);
						// isToSave is false while the field is being edited (title "确定"), so the
						// header button first hides the keyboard and commits the typed time.
						if (!isToSave) {
							in.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
							editComplete();
						} else {
							// A running timer must be paused before saving; status 2 or 0 saves
							// straight away.
							if (status == 1) {
								showNotStopDialog();
							} else {
								saveToDB();
							}
						}
					}
				});

		initView();
		initData();

		// Screen height in pixels divided by four.
		keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 4;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Same two keys as the PersistableBundle overload, so either save path leads to the same
		// restore.
		outState.putInt("restore", 1);// 恢复运行状态
		outState.putInt("duration", duration);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 启用控件
	 * 
	 * @param view
	 */
	private void enableView(View view) {
		// Only the finish and start buttons get a drawable back; any other view passed in is left
		// unchanged.
		if (view.getId() == R.id.text_menu_finish) {
			view.setEnabled(true);
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.yundong_finish_btn));
		} else if (view.getId() == R.id.text_menu_start) {
			view.setEnabled(true);
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.yundong_start_btn));
		}
	}

	/**
	 * 禁用控件
	 * 
	 * @param view
	 */
	private void disableView(View view) {
		view.setEnabled(false);
		view.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.oval_disable));
	}

	private void initView() {
		btn_header_right = (TextView) findViewById(R.id.btn_header_right);
		img_click = (LinearLayout) findViewById(R.id.img_click);
		tv_time = (TextView) findViewById(R.id.text_timekeeping);
		tv_calorie = (TextView) findViewById(R.id.tv_calorie);
		et_time = (EditText) findViewById(R.id.edit_timekeeping);
		btn_start = (TextView) findViewById(R.id.text_menu_start);
		btn_stop = (TextView) findViewById(R.id.text_menu_finish);
		txt_sport_time = (TextView) findViewById(R.id.txt_sport_time);
		// Nothing is running yet, so finishing is disabled until startOrPause enables it.
		disableView(btn_stop);
		edit_time = findViewById(R.id.edit_time);
		edit_time.setOnClickListener(this);

		et_time.setOnKeyListener(onKeyListener);
		btn_start.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
		img_click.setOnClickListener(this);

		et_time.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Any edit turns the header button into "确定" (confirm), which clears isToSave and
				// makes the Back key commit the edit.
				enableSaveBtn("确定");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_time.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Pre-fills whole minutes for editing, e.g. duration 5400 shows "90"; under 60
				// seconds the field keeps its text.
				if (hasFocus && duration >= 60) {
					et_time.setText(String.valueOf(duration / 60));
				}
			}
		});

	}

	private void stop() {
		stopTimer();
		btn_start.setText("开始");
		// Back to 0, so the next startOrPause resets duration and takes a new start time.
		status = 0;
		PrefsHelper
				.putPref(getApplicationContext(), "route_service_data", "running", 0);
	}

	/**
	 * 弹出运动记录保存提示
	 */
	private void save() {
		showBTNMessageDialog("是否保存记录？", getString(R.string.cancel),
				getString(R.string.save), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel leaves without saving; the save button runs saveToDB, whose
						// upload callback then finishes the activity.
						closeBTNMessageDialog();
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeBTNMessageDialog();
						saveToDB();
					}
				});
	}

	/**
	 * 将计时的运动记录保存到本地
	 */
	private void saveToDB() {
		// The timer stops before the cap check, so it is stopped even when the save is refused.
		stopTimer();
		// 每天不能超过16个小时的运动记录
		int curDuration = mPaoBuSql.sumDurationByDate(DLApplication.userId,
                DateUtils2.getCurrentDate());
		// 16 h is 57600 s. With 54000 s already stored today and a 4000 s session, 58000 > 57600,
		// so nothing is inserted and saved stays false.
		if (duration + curDuration > (16 * 60 * 60)) {
			showToast("一天运动时间不超过16小时，今天已记录运动时间："
					+ FormatUtils.formatClock(curDuration));
			return;
		}
		paoBuItem = new PaoBuItem();
		paoBuItem.setStatus(1);
		paoBuItem.setDuration(duration);
		paoBuItem.setCalorie(calorie);
		paoBuItem.setAct_type(mActionType);
		// A time typed in without ever starting leaves mStartTime empty, so start and end both
		// become the current time.
		if (StringUtils.isEmpty(mStartTime)) { // 当前时间为开始时间和结束时间
			mStartTime = DateUtils2.getCurrentDateTime();
		}
		paoBuItem.setStart_time(mStartTime);
		paoBuItem.setUser_id(Integer.valueOf(DLApplication.userId));
		paoBuItem.setEnd_time(DateUtils2.getCurrentDateTime());// 结束时间
		mPaoBuSql.insert(paoBuItem);
		saved = true;
		// Clears the running flag that startOrPause set to 10.
		PrefsHelper
				.putPref(getApplicationContext(), "route_service_data", "running", 0);

		// The dialog stays up until mHandler closes it after the upload result or error.
		showScollMessageDialog("");
		ApiRequests.getInstance().uploadPaoBuRecord(mHttpService, paoBuItem,
				"", paoBuItem.getId(), "", paoBuItem.getAct_type() + "", null);
	}

	@Override
	protected void onDestroy() {
		// Cancels the Timer so its task stops counting and posting once the activity is gone.
		stopTimer();
		super.onDestroy();
	}

	/**
	 * 停止计时器
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Only the upload endpoint is handled; other callbacks are ignored.
		if ("/SportRun/SportRunE.do".equals(cbApi)) {
			PaoBuReturnItem returnItem = MapUtils.parseJson(result,
					PaoBuReturnItem.class);
			if (returnItem != null) {
				// Marks the local row (paoBuItem's id) as uploaded and stores the server's run id.
				mPaoBuSql.updateUploadResult(1, 1, "", returnItem.getRunId(),
						paoBuItem.getId());
				mHandler.sendEmptyMessage(1);
			} else {
				mHandler.sendEmptyMessage(2);
			}

			// Tells the main screen to refresh sport data whether or not the reply parsed.
			if (MainActivity.msgHandler != null) {
				MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UPDATE_SPORT_DATA);
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Any request error becomes message 3, which shows the server-error toast and then
		// finishes or stays as mHandler decides.
		mHandler.sendEmptyMessage(3);
	}

	/**
	 * 初始化标题和图标
	 */
	private void initTitleIcon() {
		String[] sportsNames = getResources().getStringArray(
				R.array.sprots_item_name);
		TypedArray sportsImgs = getResources().obtainTypedArray(
				R.array.sprots_item_img);
		int[] sportsIds = getResources().getIntArray(R.array.sprots_item_id);

		int index = 0;
		// Finds the position of mActionType in the id array; names and images share that position.
		for (index = 0; index < sportsIds.length; index++) {
			if (sportsIds[index] == mActionType) {
				break;
			}
		}
		// An unknown type falls back to the first sport, e.g. type 999 not in the ids gives index
		// 0.
		if (index >= sportsIds.length) {// 未找到时取第一项
			index = 0;
		}

		// The arrays may differ in length, so title and icon are set only when both have this
		// index; title otherwise keeps its last value.
		if (index < sportsImgs.length() && index < sportsNames.length) {
			title = sportsNames[index];
			setTitle(title);
			((ImageView) findViewById(R.id.img_icon)).setImageResource(sportsImgs
                    .getResourceId(index, 0));
		}
		// Returns the TypedArray, which must not be used after this.
		sportsImgs.recycle();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		setParams();
		isView = getIntent().getIntExtra("view", 0);

		try {// 用户体重
			// An empty weight keeps the default of 70; a value that will not parse drops into the
			// catch and is set back to 70.
			if (StringUtils.isNotEmpty(DLApplication.getInstance().currentUser.weight)) {
				weight = Float.valueOf(DLApplication.getInstance().currentUser.weight);
			}
		} catch (Exception e) {
			weight = 70.0f;// 初始默认值
		}

		// View mode only shows stored values: no timer, no DAO, and the sport picker is disabled.
		if (isView == 1) {
			mActionType = getIntent().getIntExtra("actionType", 114);
			duration = getIntent().getIntExtra("duration", 0);
			calorie = (float) getIntent().getDoubleExtra("calorie", 0);

			tv_time.setText(FormatUtils.formatClock(duration));
			tv_calorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format(calorie));
			edit_time.setVisibility(View.GONE);

			disableView(btn_start);
			disableView(btn_stop);
			img_click.setEnabled(false);
			initTitleIcon();
		} else {
			// Set from the bundle copy in onCreate; without it a fresh session starts from the
			// remembered sport type.
			mIsRestore = getIntent().getIntExtra("restore", 0) == 1;
			if (!mIsRestore) {
				// The last chosen sport is kept under "CommonSportActivity", then copied into the
				// shared run state with an empty start time and status 0.
				mActionType = (int) PrefsHelper.getPref(this,
						"CommonSportActivity", "mActionType", 114);
				PrefsHelper.putPref(this, "route_service_data", "action_type",
						mActionType);
				PrefsHelper.putPref(this, "route_service_data", "start_time", "");
				PrefsHelper.putPref(this, "route_service_data", "status", 0);
				disableSaveBtn();
			} else {// 恢复运动计时状态
				mActionType = (int) PrefsHelper.getPref(this,
						"route_service_data", "action_type", 114);
				mStartTime = (String) PrefsHelper.getPref(this,
						"route_service_data", "start_time", "");

				// Elapsed seconds are wall-clock time since the saved start, e.g. a start 10
				// minutes ago gives duration 600.
				Date parseDate = DateUtils2.parseDate(mStartTime,
                        "yyyy-MM-dd HH:mm:ss");
				if (parseDate != null) {
					long time = new Date().getTime() - parseDate.getTime();
					duration = (int) (time / 1000);
				}

				int s = (int) PrefsHelper.getPref(this, "route_service_data",
						"status", 0);
				// startOrPause toggles the state, so the saved status is flipped first. A saved
				// running state (1) becomes 2 and the call resumes it, and a saved pause (2)
				// becomes 1 and the call pauses it. A saved 0 leaves the session unstarted.
				if (s == 1) {
					s = 2;
				} else if (s == 2) {
					s = 1;
					// A paused session would count the pause as exercise, so the duration saved in
					// the bundle is used when present.
					duration = getIntent().getIntExtra("restoreDuration", duration);
				}
				status = s;
				if (s != 0) {
					startOrPause();
				}
			}
			initTitleIcon();

			// Only a restored session has a duration to turn into calories; a fresh one starts at
			// 0.
			if (mIsRestore) {
				if (calorieParams == null) {
					calorieParams = new HashMap<>();
					setParams();
				}
				// Recomputes the total with the timed formula (mode 2) instead of adding up
				// 5-second steps.
				calorie = Double.valueOf(
						computeTotalCalorie(duration,
								calorieParams.get(title), weight, 2)).floatValue();
			}

			// Created only outside view mode; saveToDB and the upload callback use it.
			mPaoBuSql = new PaoBuDao(DatabaseHelper.getInstance(this));
		}
	}

	// 解锁屏幕
	public static void wakeUpAndUnlock(Context context) {
		// 屏锁管理器
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// Disables the keyguard, then acquires and releases a wake lock with ACQUIRE_CAUSES_WAKEUP
		// so the screen turns on.
		KeyguardLock kl = km.newKeyguardLock("unLock");
		// 解锁
		kl.disableKeyguard();
		// 获取电源管理器对象
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// 获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是LogCat里用的Tag
		PowerManager.WakeLock wl = pm.newWakeLock(
				PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
		// 点亮屏幕
		wl.acquire();
		// 释放
		wl.release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request 101 is the sport menu; a positive result code is used directly as the new sport
		// type id.
		if (requestCode == 101 && resultCode > 0) {

			mActionType = resultCode;
			// Written to both preference groups so a fresh start and a restore both read the new
			// type.
			PrefsHelper.putPref(this, "CommonSportActivity", "mActionType",
					mActionType);
			PrefsHelper.putPref(this, "route_service_data", "action_type",
					mActionType);
			initTitleIcon();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.img_click:// 运动类别
				// The sport cannot be changed while the timer runs.
				if (status == 1) {
					showNotStopDialog();
					return;
				}

				// Unsaved time needs two confirmations: change the sport, then save or discard.
				// Only saved == true or duration 0 goes straight to the menu.
				if (!saved && duration > 0) {// 没有保存，重新计时
					showBTNMessageDialog("是否更换运动项目？", "否", "是", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
							PrefsHelper.putPref(getApplicationContext(),
									"route_service_data", "running", 0);// 关闭定位请求
                            closeBTNMessageDialog();
                        }
                    }, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            closeBTNMessageDialog();
                            showBTNMessageDialog("运动记录还未保存，是否需要保存？", "放弃",
                                    getString(R.string.save), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PrefsHelper.putPref(
                                                    getApplicationContext(),
                                                    "route_service_data",
                                                    "running", 0);// 关闭定位请求
                                            closeBTNMessageDialog();
                                            changeSport(false);
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeBTNMessageDialog();
                                            changeSport(true);
                                        }
                                    });
                        }
                    });
					return;
				}
				startActivityForResult(new Intent(this, YunDongMenuActivity.class), 101);
				break;
			case R.id.edit_time:// 点击输入时间
				// Swaps the clock display for the input field and opens the keyboard on it.
				et_time.setVisibility(View.VISIBLE);
				txt_sport_time.setVisibility(View.VISIBLE);
				tv_time.setVisibility(View.GONE);
				edit_time.setVisibility(View.GONE);
				et_time.requestFocus();
				InputMethodManager in = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				in.showSoftInput(et_time, 0);
				break;
			case R.id.text_menu_start:
				// A pending typed time is committed first. That sets status 2, so the start that
				// follows resumes from the entered duration instead of resetting it.
				if (et_time != null && et_time.getVisibility() == View.VISIBLE) {
					editComplete();
				}
				startOrPause();
				break;
			case R.id.text_menu_finish:
				// The finish button is enabled only while running (status 1), so this call pauses.
				startOrPause();
				break;

		}
	}

	/**
	 * 更换项目
	 *
	 * @param saved 是否保存之前的运动记录
	 */
	private void changeSport(boolean saved) {
		// The parameter shadows the field; this.saved below is the field, which saveToDB sets only
		// on a successful insert.
		if (saved) {
			noFinish = true;
			saveToDB();
			// The daily cap refused the save, so the sport is not changed and the activity stays
			// as it was.
			if (!this.saved) {
				noFinish = false;
				return;
			}
		}
		// Resets the session so the next sport starts from zero with status 0.
		this.saved = false;
		duration = 0;
		calorie = 0;
		tv_time.setText(FormatUtils.formatClock(duration));
		tv_calorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format(calorie));
		status = 0;
		enableSaveBtn("");
		startActivityForResult(new Intent(this, YunDongMenuActivity.class),
				101);
	}

	/**
	 * 开始/暂停计时
	 */
	private void startOrPause() {
		// Status 0 or 2 starts or resumes; status 1 pauses in the else branch.
		if (status == 2 || status == 0) {
			if (timer == null) {
				timer = new Timer();
			}
			// Only a fresh start clears the duration and records a start time; a resume keeps
			// both.
			if (status == 0) {
				duration = 0;
				mStartTime = DateUtils2.getCurrentDateTime();// 当前时间为开始时间
				PrefsHelper.putPref(this, "route_service_data", "start_time",
						mStartTime);

				PrefsHelper
						.putPref(getApplicationContext(), "route_service_data",
								"running", 10);// 开始定位请求
			}

			enableView(btn_stop);
			disableView(btn_start);

			edit_time.setVisibility(View.GONE);
			status = 1;
			PrefsHelper.putPref(this, "route_service_data", "status", status);
			// The first tick comes after one second and then every second. duration is changed on
			// the Timer thread, and the UI update is posted to mHandler on the main thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					duration++;
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							tv_time.setText(FormatUtils.formatClock(duration));
							computeCalorie(1);
						}
					});

				}
			}, 1000, 1000);
			// Saving is allowed as soon as the timer runs, but the header click shows the
			// not-stopped dialog while status is 1.
			enableSaveBtn("保存");
		} else {
			status = 2;
			PrefsHelper.putPref(this, "route_service_data", "status", status);
			stopTimer();
			enableView(btn_start);
			disableView(btn_stop);
		}

	}

	/**
	 * 计算运动计卡
	 * 
	 * @param kind 1配速，2计时
	 */
	private void computeCalorie(int kind) {
		if (calorieParams == null)
			return;

		if (kind == 1) {
			// Adds one 5-second slice of calories on each fifth tick, e.g. at 5, 10 and 15
			// seconds, so the running total grows in steps.
			if (duration % 5 != 0)
				return;

			calorie = calorie
					+ (float) computeUnitCalorie(5, duration, calorieParams.get(title),
					weight);
		} else {
			// Any other kind recomputes the whole total from duration, as after a typed time.
			calorie = (float) computeTotalCalorie(duration,
					calorieParams.get(title), weight, 2);
		}
		tv_calorie.setText(MapUtils.TWO_DECIMAL_FORMAT.format(calorie));
	}

	/**
	 * 输入时间处理
	 */
	private void editComplete() {
		if (StringUtils.isNotEmpty(et_time.getText().toString())) {
			String times = et_time.getText().toString();
			// Two digits, one separator, two digits: "01:30" gives 1*3600 + 30*60 = 5400 s.
			if (times.matches("\\d\\d\\D\\d\\d")) {// 输入格式
				String[] times_arr = times.split("\\D");
				duration = Integer.valueOf(times_arr[0]) * 60
						* 60
						+ Integer.valueOf(times_arr[1]) * 60;
				tv_time.setText(FormatUtils.formatClock(duration));
			} else if (times.matches("\\d*")) { // 结尾补0
				tv_time.setText(FormatUtils.formatMinSec(Integer.valueOf(times))
						+ ":00");
				duration = Integer.valueOf(times) * 60;
			}
		}
		// Runs even when the text matched neither pattern, so the old duration stays and the
		// display returns to the clock.
		et_time.setVisibility(View.GONE);
		txt_sport_time.setVisibility(View.GONE);
		tv_time.setVisibility(View.VISIBLE);
		edit_time.setVisibility(View.VISIBLE);
		// Paused rather than 0, so a later start keeps the entered duration.
		status = 2;
		computeCalorie(2);
		enableSaveBtn("保存");
	}

	private void enableSaveBtn(String title) {
		// Only "保存" makes the header button save; "" and "确定" leave it enabled but in commit mode.
		if (title.equals("保存")) {
			isToSave = true;
		} else {
			isToSave = false;
		}
		btn_header_right.setText(title);
		btn_header_right.setTextColor(getResources().getColor(R.color.white));
		btn_header_right.setEnabled(true);

	}

	private void disableSaveBtn() {
		btn_header_right.setTextColor(getResources().getColor(
				R.color.text_gray_color));
		btn_header_right.setEnabled(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 保存数据并返回更新数据
			// While editing, Back commits the typed time instead of leaving.
			if (btn_header_right.getText().toString().equals("确定")) {
				editComplete();
			} else {
				back();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 返回事件处理
	 */
	private void back() {
		// View mode has nothing to save and just closes.
		if (isView == 1) {
			finish();
		} else {
			if (status == 1) {
				showNotStopDialog();
				return;
			}
			// Unsaved time asks before leaving; "放弃" clears the running flag and closes, and save
			// goes through saveToDB, whose upload callback finishes.
			if (!saved && duration > 0) {// 没有保存，重新计时
				showBTNMessageDialog("运动记录还未保存，是否需要保存？", "放弃",
						getString(R.string.save), new OnClickListener() {
							@Override
							public void onClick(View v) {
								PrefsHelper.putPref(getApplicationContext(),
										"route_service_data", "running", 0);// 关闭定位请求
								closeBTNMessageDialog();
								finish();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeBTNMessageDialog();
								saveToDB();
							}
						});
				return;
			}
			finish();
		}
	}

	/**
	 * 运动中提示
	 */
	private void showNotStopDialog() {
		// A single OK button that only closes the dialog.
		showBTNMessageDialog("运动正在计时中，请先停止运动。", null, getString(R.string.ok), null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeBTNMessageDialog();
                    }
                });
    }

	/**
	 * 计算出总耗能：BMC基础代谢=MET×T(时间)×体重；CDC日常活动耗能=基础代谢+超量消耗
	 * 
	 * @param time
	 *            运动时间
	 * @param met
	 *            饱和氧份（具体参考：代谢当量N=运动代谢（效果）/静坐休息代谢）
	 * @param weight
	 *            体重
	 * @param mode
	 *            : 外部是配速还是计时状态
	 */
	public static double computeTotalCalorie(int time, float met, float weight,
			int mode) {
		// BMC is MET × hours × weight; CDC scales it by (105.7 − 0.027h)/100, about 1.057 for
		// short sessions.
		double BMC = 0.0;// 基础代谢
		double CDC = 0.0;// 运动耗能
		// Hours are taken before time is capped, so for a long session the divisor in the beyond
		// term uses the full length.
		float h = time / 3600.0f;// 时间
		int beyondTime = 0;

		// e.g. 14400 s gives beyondTime 1200 and time 13200, while h stays 4.0.
		if (time > MAX_CALORIE_DURATION) {// 运动时间超过3.667小时
			beyondTime = time - MAX_CALORIE_DURATION;
			time = MAX_CALORIE_DURATION;
		}

		if (mode == 1) {// 配速方式累计
			// 0.0013888889 is 5/3600, the fraction of an hour in one 5-second unit; whole units
			// only, so leftover seconds add nothing.
			int satisfactionTime = time / 5;// 5秒作为1个单位时间
			for (int times = 1; times <= satisfactionTime; times++) {
				BMC = 0.0013888889f * met * weight * (-0.002 * h
						- 0.025 * h + 105.7d);
				CDC = BMC / 100 + CDC;
			}
			if (beyondTime > 0) {
				int beyondSatisfactionTime = beyondTime / 5;// 超过3.667小时的5秒单位时间
				for (int i = 1; i <= beyondSatisfactionTime; i++) {
					CDC = 0.0013888889f * met * weight * (1.0f / h) + CDC;
				}
			}
		} else {// 计时方式
			// e.g. 3600 s, MET 7.8, 70 kg: BMC 546, CDC 546 × 105.673/100 ≈ 577.0.
			BMC = time / 3600.0f * met * weight;
			CDC = BMC * (-0.002 * h - 0.025 * h + 105.7d) / 100;
			if (beyondTime > 0) {
				// For 14400 s at the same MET and weight, the capped part gives ≈ 2114.0, and
				// 1200/3600 × 546 × (1/4) = 45.5 is added, ≈ 2159.4.
				CDC = CDC + beyondTime / 3600.0f * met * weight * (1.0f / h);
			}
		}
		return CDC;
	}

	/**
	 * 计算单位时间的耗能：BMC基础代谢=MET×T(时间)×体重；CDC日常活动耗能=基础代谢+超量消耗
	 * 
	 * @param interval
	 *            单位时间（如5秒为单位）
	 * @param time
	 *            运动时间
	 * @param met
	 *            饱和氧份（具体参考：代谢当量N=运动代谢（效果）/静坐休息代谢）
	 * @param weight
	 *            体重
	 */
	public static double computeUnitCalorie(int interval, int time, float met,
			float weight) {
		double CDC = 0.0;// 运动耗能
		// A MET of 0 falls back to 4.
		if (met == 0)
			met = 4f;
		float h = time / 3600.0f;// 时间
		// Past the cap, a slice is divided by hours instead of using the factor, so later slices
		// count for less.
		if (time > MAX_CALORIE_DURATION) {// 运动时间超过3.667小时
			CDC += (1.0f / h) * (interval / 3600f * met * weight);
		} else {

			// e.g. interval 5, time 3600, MET 7.8, 70 kg: 5/3600 × 546 ≈ 0.758, times 105.673/100
			// ≈ 0.80 per 5-second slice.
			CDC += ((interval / 3600f * met * weight)
					* (-0.002 * h - h * 0.025 + 105.7d)) / 100;
		}
		return CDC;
	}
}
