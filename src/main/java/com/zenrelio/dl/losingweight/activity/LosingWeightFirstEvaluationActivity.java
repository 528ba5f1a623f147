/*
 * Runs the first weigh-in evaluation screen of a weight-loss programme in one of two modes: edit
 * mode reads a body-composition record from a Bluetooth scale, and display mode shows a daily
 * report passed in the intent, refreshed from the server. Scale callbacks parse each reading into
 * a LosingWeightDailyBean through LosingWeightAnalyzer and hand it to the UI thread as Handler
 * message 2, which fills fifteen item rows and offers to save. Saving writes the bean through
 * LosingWeightDao and uploads it through LosingWeightManager; httpResultToMapEvent matches
 * responses by request path and posts outcomes back to the same Handler. The fields
 * losingWeightDailyBean, isDisplay, saveDbId and resonable carry state between these steps, and
 * onDestroy stops background loops by flag and releases the scale helper.
 */
package com.zenrelio.dl.losingweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.friend.PointsRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.custom.ProgressBarWithTip;
import com.zenrelio.dl.healthscale.activity.HealthScaleIndexActivity;
import com.zenrelio.dl.healthscale.activity.HealthScalePromptActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.util.BluetoothHelper;
import com.zenrelio.dl.healthscale.util.CustomToast;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.healthscale.widget.RoundProgressBarNew;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightAnalyzer;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;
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

public class LosingWeightFirstEvaluationActivity extends NetWorkActivity implements View.OnClickListener {
	/**
	 * Message "what" codes read by the handler; the literals 2 (accepted scale reading) and 3
	 * (animation frame) are also used directly by sendMsg callers.
	 */
	private final static int SAVE_DIALOG = 1;
	private final static int CONNECTION_SUCCESS = 4;
	private final static int CONNECTION_CONNECTING = 5;
	private final static int CONNECTION_GETDATA = 6;
	private final static int DELETE = 7;
	private final static int GET_DETAIL_ING = 8;
	private final static int GET_DETAIL_ERR = 9;
	private final static int UPLOAD_FAIL = 10;
	/**
	 * Stays null until initBluetooth creates it and is set back to null in onDestroy, so delayed
	 * runnables and dialogs check it before playing voice prompts.
	 */
	private BluetoothHelper mBlueHelper;
	/**
	 * Bean received in the intent extras; besides seeding display mode it is the fallback for the
	 * diary button when losingWeightDailyBean is null.
	 */
	private LosingWeightBean.LosingWeightDailyBean getHealthDailyBean;
	private LinearLayout linear_assess;
	private LinearLayout linear_new;
	private TextView risk_age, risk_size;
	/**
	 * Six size-class boxes; setRisk ticks index size-1 for a size class from 1 to 6.
	 */
	private CheckBox[] risk_size_chk = new CheckBox[6];
	private ProgressBarWithTip progressbar_gaoxuezhi, progressbar_tangniaobing, progressbar_gaoxueya, progressbar_guanxinbing, progressbar_xinnaogeng;

	private RoundProgressBarNew roundProgressBarWeight, losing_weight_score;

	private ImageView edit_image, img_notice;
	private TextView purposeWeihgtTV;

	private TextView commentsTV, text_health_assess_msg;
	/**
	 * Read from the "comment_open" preference, defaulting to true, and that preference is then
	 * written false, so the assessment panel starts expanded only on the first visit.
	 */
	private boolean isMoreOpen;
	private Button btn_header_left;
	private TextView txt_header;
	private String imageurl;
	private float remain;


	private LosingWeightDao losingWeightSql;
	private LosingWeightAnalyzer losingWeightTools;
	private List<ItemView> itemViews = new ArrayList<ItemView>();
	private List<HealthBean.HealthItemState> healthItemStates = new ArrayList<HealthBean.HealthItemState>();
	/**
	 * Local row id of the saved record; 0 means nothing saved yet, which is the only state in
	 * which saveDb writes. The same id is passed to submitDaily and comes back as reqType in the
	 * upload response.
	 */
	private int saveDbId = 0;
	/**
	 * Set to 1 only by getBundleData when a bean is passed in; 0 enables Bluetooth weighing,
	 * aim-weight editing and post-reading tips.
	 */
	private int isDisplay = 0;// 展示模式、编辑模式

	/**
	 * Replaced by every parsed scale reading, by the server detail response and by the deep copy
	 * in fillView, so listeners always read the latest bean through this field.
	 */
	private LosingWeightBean.LosingWeightDailyBean losingWeightDailyBean = new LosingWeightBean.LosingWeightDailyBean();
	private LosingWeightBean.LosingWeightWeeklyReportBean weeklyReportBean;

	/**
	 * Becomes true once a reading is accepted; resultConnect ignores further connection states
	 * after that.
	 */
	private boolean isWeight = false;
	/**
	 * Shared stop flag polled by both tip threads; onDestroy sets it so they neither keep sleeping
	 * nor post dialogs afterwards.
	 */
	private boolean exitTipThread = false;
	// 当前是否是空腹状态是否合理，1是合理空腹，否则其他
	private int resonable = 0;

	/**
	 * True only after saveDb wrote a row with a non-negative id; it decides whether the back
	 * actions set a result code.
	 */
	private boolean save = false;

	/**
	 * Must run after losingWeightTools is assigned because it calls deepCopy. It fires the detail
	 * request before the layout exists; the response later arrives as GET_DETAIL_ING and redraws
	 * through fillView.
	 */
	public void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			getHealthDailyBean = (LosingWeightBean.LosingWeightDailyBean) bundle.getSerializable("dailyBean");
			if (getHealthDailyBean != null) {
				readDetail(getHealthDailyBean.reportId);
				isDisplay = 1;
				losingWeightDailyBean = losingWeightTools.deepCopy(getHealthDailyBean);
			}
		}
	}

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so anything that reads context during base setup already
		// has it.
		context = this;
		super.onCreate(savedInstanceState);

		// Many later steps dereference infoBean.jfInfo directly, so without programme info the
		// screen closes at once with an error toast.
		if (LosingWeightManager.getInstance().infoBean == null || LosingWeightManager.getInstance().infoBean.jfInfo == null) {
			showToast(getString(R.string.error_no_data));
			finish();
			return;
		}

		// The analyzer and DAO are obtained before getBundleData, which needs the analyzer for
		// deepCopy.
		losingWeightTools = LosingWeightAnalyzer.getInstance(this);
		losingWeightSql = LosingWeightDao.getInstance();

		getBundleData();

		// The layout is set after getBundleData because initView branches on isDisplay.
		setContentView(R.layout.losing_weight_first_report_activity);
		initView();
	}

	@Override
	public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
		super.httpResultToMapEvent(success, result, requestPath, reqType);
		// The daily upload is matched by its per-user path. Here "reqType" carries the local row id
		// given to submitDaily, so that row gets the server reportId and uploadStatus 1. A null
		// parse or a reqResult other than "0" leads to the retry dialog.
		if (requestPath.equals(String.format("/lossweight/check/daily/%s.do", DLApplication.userId))) {
			// 添加健康日检信息
			HealthBean.ResultAddHealthBean resultAddHealthBean = MapUtils.parseJson(result, HealthBean.ResultAddHealthBean.class);
			if (resultAddHealthBean != null && resultAddHealthBean.reqResult.equals("0")) {
				ContentValues values = new ContentValues();
				values.put("reportId", resultAddHealthBean.reportId);
				values.put("uploadStatus", 1);
				// The id column is overwritten with the server reportId as well, so after a
				// successful upload the local row carries the server's id.
				values.put("id", resultAddHealthBean.reportId);
				losingWeightSql.updateByIdAndClass(reqType, values,
						LosingWeightBean.LosingWeightDailyBean.class);
			} else {
				sendMsg(UPLOAD_FAIL);
			}
		} else if (requestPath.equals(String.format("/lossweight/report/week/%s.do", DLApplication.userId))) {
			// Uses the weeklyReportBean kept by generateLosingWeightWeekReport to mark that report
			// as uploaded when reqResult is "0"; failures only leave it unmarked.
			HealthBean.ResultAddHealthBean resultAddHealthBean = MapUtils.parseJson(result, HealthBean.ResultAddHealthBean.class);
			if (resultAddHealthBean != null && resultAddHealthBean.reqResult.equals("0")) {
				LosingWeightDao.getInstance().updateUploadStatus(1, weeklyReportBean.getId(), weeklyReportBean);
				Log.w("week", result);
			}
		} else if (requestPath.contains("checkDayDetail/")) {
			// A detail response replaces the current bean, stores it locally through update3 and
			// asks the handler to redraw; a null parse or missing detail just closes the progress
			// dialog.
			LosingWeightBean.DetailResultBean resultBean = MapUtils.parseJson(result, LosingWeightBean.DetailResultBean.class);
			if (resultBean != null && resultBean.detail != null) {
				this.losingWeightDailyBean = resultBean.detail;
				LosingWeightDao.getInstance().update3(losingWeightDailyBean);
				sendMsg(GET_DETAIL_ING);
			} else {
				closeScollMessageDialog();
				return;
			}
		} else if ("/user/upLoadJiFen.do".equals(requestPath)) {
			// The points response is parsed here and shown through myHandler, so the toast is
			// built on that handler's thread; a null parse shows nothing.
			final PointsRes points = MapUtils.parseJson(result, PointsRes.class);
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					if (points == null)
						return;
					new com.zenrelio.dl.custom.dialog.CustomToast(LosingWeightFirstEvaluationActivity.this).setMessage("分享成功", points.getIntegralNum()).show();
				}
			});
		} else if ("/health/healCurveAdd.do".equals(requestPath)) {
			Log.d(requestPath, result);
		} else if ("/health/UserCheckDayDel.do".equals(requestPath)) {
			sendMsg(DELETE);
		}
		// Every matched or unmatched path ends by closing the progress dialog opened before the
		// request.
		closeScollMessageDialog();
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		Log.d(cbApi, result);
		// Only a failed daily upload offers the retry dialog; any other failed request is reported
		// as a detail-load error, which closes the dialog and shows a toast.
		if (cbApi.equals(String.format("/lossweight/check/daily/%s.do", DLApplication.userId))) {
			sendMsg(UPLOAD_FAIL);
		} else {
			sendMsg(GET_DETAIL_ERR);
		}
	}

	/**
	 * 提示日报上传失败
	 */
	private void showUploadFailDialog() {
		// The right button resubmits the same bean with the same saveDbId, so a later success
		// still updates the row saved first instead of creating another.
		showBTNMessageDialog("日报上传失败，上传成功才能制定减肥计划，是否重新上传？", "取消", "上传", LeftButtonOnCliclListener,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showScollMessageDialog("");
						LosingWeightManager.getInstance().submitDaily(mHttpService, losingWeightDailyBean, saveDbId);
						closeBTNMessageDialog();
					}
				});
	}

	private void initView() {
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

		// The first visit shows the assessment panel open; every later visit starts it collapsed
		// until tapped.
		isMoreOpen = (Boolean) PrefsHelper.getPref(this, "common", "comment_open", true);
		PrefsHelper.putPref(this, "common", "comment_open", false);
		commentsTV = (TextView) findViewById(R.id.lw_comments);
		text_health_assess_msg = (TextView) findViewById(R.id.text_health_assess_msg);
		if (!isMoreOpen) {
			linear_assess.setVisibility(View.GONE);
			((TextView) findViewById(R.id.text_health_assess)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fx_up, 0);
		} else {
			linear_assess.setVisibility(View.VISIBLE);
		}

		// Toggles the panel and swaps the arrow drawable; isMoreOpen tracks the state for the next
		// tap only and is not written back to preferences.
		findViewById(R.id.text_health_assess).setOnClickListener(new View.OnClickListener() {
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

		edit_image = (ImageView) this.findViewById(R.id.lw_purposeweihgt_img);
		img_notice = (ImageView) this.findViewById(R.id.img_notice);
		this.roundProgressBarWeight = (RoundProgressBarNew) findViewById(R.id.lw_weight);
		this.losing_weight_score = (RoundProgressBarNew) findViewById(R.id.losing_weight_score);
		this.purposeWeihgtTV = (TextView) findViewById(R.id.lw_purposeweihgt_text);

		((ImageButton) findViewById(R.id.lw_info)).setOnClickListener(this);
		findViewById(R.id.losing_weight_diary).setOnClickListener(this);
		findViewById(R.id.losing_weight_share).setOnClickListener(this);
		findViewById(R.id.lw_purposeweihgt_btn).setOnClickListener(this);

		txt_header = (TextView) this.findViewById(R.id.txt_header);
		btn_header_left = (Button) this.findViewById(R.id.btn_header_left);
		btn_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		CheckBox scale_voice_check = (CheckBox) this.findViewById(R.id.losing_weight_first_voice_switch);
		// The scale voice switch mirrors the "scalevoice_switch" preference, defaulting to off.
		SharedPreferences spf = getSharedPreferences("scalevoice", Context.MODE_PRIVATE);
		boolean type = spf.getBoolean("scalevoice_switch", false);
		scale_voice_check.setChecked(type);

		String title;
		// Edit mode titles the report with today's date; when the bean has no aim weight, the user
		// item's aim weight string is converted with stringToFloat.
		if (isDisplay == 0) {
			Date date = Calendar.getInstance().getTime();
			title = new SimpleDateFormat("yyyy年MM月dd日").format(date) + "测评报告";
			if (losingWeightDailyBean.aimWeight == 0) {
				losingWeightDailyBean.aimWeight = HealthScaleUtil.stringToFloat(LosingWeightManager.getInstance().buildUserItem().aimWeight);
			}
		} else {
			// Display mode reuses the stored report name and hides the aim-weight edit icon and
			// the voice switch.
			title = losingWeightDailyBean.reportName;
			edit_image.setVisibility(View.GONE);
			scale_voice_check.setVisibility(View.GONE);
		}
		this.txt_header.setText(title);
		losingWeightTools.setReportName(title);

		// Both rings start full with "--" as label until a reading or report fills them.
		this.roundProgressBarWeight.setProgress(100, "--");
		this.losing_weight_score.setProgress(100, "--");
		this.purposeWeihgtTV.setText(String.format(getString(R.string.healthscaleMain_purposeweihgt_text),
				LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight > 0 ? String.valueOf(LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight) : "--"));

		// Changing the switch commits the preference and, when a helper exists, calls
		// setSoundOnOrOff so the helper re-reads it.
		scale_voice_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences spf = getSharedPreferences("scalevoice", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();
				editor.putBoolean("scalevoice_switch", isChecked);
				editor.commit();
				if (mBlueHelper != null) {
					mBlueHelper.setSoundOnOrOff();
				}
			}
		});

		// Rows must exist before setItemData, which indexes itemViews directly.
		this.initItems();

		if (isDisplay == 0) {// 编辑模式
			// On the very first visit the prompt screen opens for request 101, and Bluetooth
			// starts only when it returns RESULT_OK; otherwise scanning starts at once.
			SharedPreferences spf_promt = LosingWeightFirstEvaluationActivity.this.getSharedPreferences("healthscale_prpmpt", Context.MODE_PRIVATE);
			boolean isFirst = spf_promt.getBoolean("isFirst", true);
			if (isFirst) {
				Intent intent = new Intent(LosingWeightFirstEvaluationActivity.this, HealthScalePromptActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFirst", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 101);
			} else {
				this.initBluetooth();
			}
		} else {
			// Display mode draws the passed bean immediately without tips; the server detail may
			// redraw it later.
			setItemData(false);
		}
	}

	/**
	 * Runs after a detail response replaced the bean; the rows are rebuilt and filled with
	 * isChangeValue false so no diet or resistance tips appear for a stored report.
	 */
	private void fillView() {
		this.txt_header.setText(losingWeightDailyBean.reportName);
		edit_image.setVisibility(View.GONE);
		losingWeightTools.setReportName(losingWeightDailyBean.reportName);
		losingWeightDailyBean = losingWeightTools.deepCopy(losingWeightDailyBean);

		this.roundProgressBarWeight.setProgress(100, "--");
		this.losing_weight_score.setProgress(100, "--");
		this.purposeWeihgtTV.setText(String.format(getString(R.string.healthscaleMain_purposeweihgt_text),
				losingWeightDailyBean.aimWeight > 0 ? String.valueOf(losingWeightDailyBean.aimWeight) : "--"));

		this.initItems();
		setItemData(false);
	}

	/**
	 * Sets the resonable flag that every later parsed reading copies. If today's dayNumber already
	 * has a stored record it is 0; otherwise a time from 03:00 to just before 07:30 counts as
	 * fasting without asking, for example 06:45 gives 1, while 02:50 or 08:10 plays a voice prompt
	 * and asks with yes and no buttons.
	 */
	private void showIsEmptyStomach() {
		if (mBlueHelper == null || losingWeightSql == null) {
			return;
		}
		Date nowDate = new Date();
		LosingWeightBean.LosingWeightDailyBean tempHealthDailyBean =
				(LosingWeightBean.LosingWeightDailyBean) losingWeightSql.findFirstByColumn(String.valueOf(HealthScaleUtil.getDayOfYear())
						, LosingWeightBean.LosingWeightDailyBean.class, "dayNumber");
		if (tempHealthDailyBean != null && tempHealthDailyBean.getId() > 0) {// 已经存在
			resonable = 0;
		} else {
			Calendar cal = Calendar.getInstance();
			Calendar cal_7 = Calendar.getInstance();
			cal_7.set(Calendar.HOUR_OF_DAY, 7);
			cal_7.set(Calendar.MINUTE, 30);
			cal_7.set(Calendar.SECOND, 0);
			if (cal.get(Calendar.HOUR_OF_DAY) >= 3 && cal.before(cal_7)) {
				resonable = 1;
			} else {
				if (mBlueHelper != null) {
					mBlueHelper.audioEmptyStomach();
					showBTNMessageDialog("您现在是否是空腹？", "否", "是", new View.OnClickListener() {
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
		}
	}

	private Thread tipThread1;

	/**
	 * The thread polls every 500 ms until no message dialog is showing, typically the save dialog,
	 * then posts the diet prompt to the main handler; dietStatus 1 and 2 choose the message and
	 * voice clip.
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
							if (losingWeightDailyBean != null && mBlueHelper != null) {
								if (losingWeightDailyBean.dietStatus == 1) {// 暴饮暴食
									showBTNMessageDialog("您昨天暴饮暴食了，要注意控制饮食，加强运动哦。", LosingWeightFirstEvaluationActivity.this.getString(R.string.ok), null, null, null);
									mBlueHelper.audioGluttony();
								} else if (losingWeightDailyBean.dietStatus == 2) {
									showBTNMessageDialog(
											LosingWeightFirstEvaluationActivity.this.getResources().getString(R.string.diet_to_yesterday),
											LosingWeightFirstEvaluationActivity.this.getString(R.string.ok), null, null, null);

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
	 * Builds fifteen rows from three resource arrays, which each need at least fifteen entries.
	 * Each row's tag is its index, which onClick uses to pick the matching healthItemStates entry.
	 * Clearing the container and the list first keeps a second call from fillView from duplicating
	 * rows.
	 */
	private void initItems() {
		String[] typeStr = getResources().getStringArray(R.array.healthscale_item_type);
		String[] unitStr = getResources().getStringArray(R.array.healthscale_item_unit);
		TypedArray ta = getResources().obtainTypedArray(R.array.healthscale_item_img);
		LinearLayout healthScaleMain_items = (LinearLayout) findViewById(R.id.lw_items);
		healthScaleMain_items.removeAllViews();
		itemViews.clear();
		for (int i = 0; i < 15; i++) {
			View vi = LayoutInflater.from(this).inflate(R.layout.health_scale_main_item, null);
			ImageView itemImage = (ImageView) vi.findViewById(R.id.healthscalemainitem_leftimg);
			itemImage.setImageDrawable(ta.getDrawable(i));

			TextView itemType = (TextView) vi.findViewById(R.id.healthscalemainitem_type);
			itemType.setText(typeStr[i]);

			TextView itemUnit = (TextView) vi.findViewById(R.id.healthscalemainitem_unit);
			itemUnit.setText(unitStr[i]);

			ItemView itemtv = new ItemView();
			itemtv.value = (TextView) vi.findViewById(R.id.healthscalemainitem_value);
			itemtv.state = (TextView) vi.findViewById(R.id.healthscalemainitem_state);
			itemtv.value.setText("--");
			itemViews.add(itemtv);

			RelativeLayout rlsyuMuscle = (RelativeLayout) vi.findViewById(R.id.healthscalemainitem_all);
			rlsyuMuscle.setTag(i);
			rlsyuMuscle.setOnClickListener(this);
			healthScaleMain_items.addView(vi);
		}
		ta.recycle();
	}

	/**
	 * Row order is fixed: 0 weight, 1 BMR, 2 BMI, 3 body fat, 4 visceral fat, 5 muscle, 6
	 * skeletal, 7 bone, 8 moisture, 9 protein, 10 fat-free weight, 11 muscle mass, 12 water
	 * content, 13 fat content, 14 subcutaneous fat. Zero fields keep their "--" text.
	 */
	private void setItemData(boolean isChangeValue) {
		if (losingWeightDailyBean != null) {
			if (losingWeightDailyBean.weight != 0) {
				itemViews.get(0).value.setText(losingWeightDailyBean.weight + "");
			}
			if (losingWeightDailyBean.bmr != 0) {
				// BMR is shown rounded to a whole number, for example 1523.6 as "1524".
				itemViews.get(1).value.setText(Math.round(losingWeightDailyBean.bmr) + "");
			}
			if (losingWeightDailyBean.bmi != 0) {
				itemViews.get(2).value.setText(losingWeightDailyBean.bmi + "");
			}
			if (losingWeightDailyBean.bodyFat != 0) {
				itemViews.get(3).value.setText(losingWeightDailyBean.bodyFat + "");
			}
			if (losingWeightDailyBean.viscusFat != 0) {
				itemViews.get(4).value.setText(losingWeightDailyBean.viscusFat + "");
			}
			if (losingWeightDailyBean.muscle != 0) {
				itemViews.get(5).value.setText(losingWeightDailyBean.muscle + "");
			}
			if (losingWeightDailyBean.skeletal != 0) {
				itemViews.get(6).value.setText(losingWeightDailyBean.skeletal + "");
			}
			if (losingWeightDailyBean.bone != 0) {
				itemViews.get(7).value.setText(losingWeightDailyBean.bone + "");
			}
			if (losingWeightDailyBean.moisture != 0) {
				itemViews.get(8).value.setText(losingWeightDailyBean.moisture + "");
			}
			if (losingWeightDailyBean.protein != 0) {
				itemViews.get(9).value.setText(losingWeightDailyBean.protein + "");
			}
			if (losingWeightDailyBean.fatFreeWeight != 0) {
				itemViews.get(10).value.setText(losingWeightDailyBean.fatFreeWeight + "");
			}
			if (losingWeightDailyBean.muscleMass != 0) {
				itemViews.get(11).value.setText(losingWeightDailyBean.muscleMass + "");
			}
			if (losingWeightDailyBean.waterContent != 0) {
				itemViews.get(12).value.setText(losingWeightDailyBean.waterContent + "");
			}
			if (losingWeightDailyBean.fatContent != 0) {
				itemViews.get(13).value.setText(losingWeightDailyBean.fatContent + "");
			}
			if (losingWeightDailyBean.subcutaneousFat != 0) {
				itemViews.get(14).value.setText(losingWeightDailyBean.subcutaneousFat + "");
			}

			this.setItemState();
			DecimalFormat df = new DecimalFormat("0.0");
			this.purposeWeihgtTV.setText(String.format(getString(R.string.healthscaleMain_purposeweihgt_text),
					losingWeightDailyBean.aimWeight > 0 ? df.format(losingWeightDailyBean.aimWeight) : "--"));
			// The weight ring takes the analyzer's weightPercent; the score ring uses the
			// truncated score for progress and the rounded score as label, so 79.6 gives progress
			// 79 and label "80".
			this.roundProgressBarWeight.setProgress(losingWeightTools.weightPercent, String.valueOf(losingWeightDailyBean.weight));
			this.losing_weight_score.setProgress((int) losingWeightDailyBean.score, Math.round(losingWeightDailyBean.score) + "");

			this.commentsTV.setText(losingWeightDailyBean.allComment);

			if (losingWeightDailyBean.healthcomment != null) {
				// healthcomment holds the display text and a risk list joined by "__"; without
				// that separator the whole string is text and the risk panel is left unchanged.
				String[] notes = losingWeightDailyBean.healthcomment.split("__");
				String temp = losingWeightDailyBean.healthcomment;
				if (notes != null && notes.length > 1) {
					temp = notes[0];
					setRisk(notes[1]);
				}

				if (StringUtils.isNotEmpty(temp)) {
					// 风险偏高
					temp = temp.replaceAll("风险偏高", "风险<font color='red'>偏高</font>");
					// Each risk level word is wrapped in a red font tag before Html.fromHtml
					// renders the text.
					temp = temp.replaceAll("风险高", "风险<font color='red'>高</font>");
					temp = temp.replaceAll("风险较高", "风险<font color='red'>较高</font>");
					temp = temp.replaceAll("风险很高", "风险<font color='red'>很高</font>");
					text_health_assess_msg.setText(Html.fromHtml(temp));
				}
			}

			// Tips fire only for a fresh scale reading in edit mode: resistance above 100 leads to
			// the barefoot prompt, and dietStatus 1 or 2 to the diet prompt.
			if (isChangeValue && isDisplay == 0) {
				if (losingWeightDailyBean.resistance > 100) {
					showResistanceTipThread();
				}
				if (losingWeightDailyBean.dietStatus == 1 || losingWeightDailyBean.dietStatus == 2) {
					showDietTip();
				}
			}
		}
	}

	/**
	 * Expects at least seven comma-separated values: age, size class, then the five risk
	 * percentages in the order of the five bars. With fewer values the new-risk panel is hidden.
	 * For "45,3,62,..." the age reads 45, the third size label is shown and the third box ticked;
	 * a size outside 1 to 6 ticks nothing.
	 */
	private void setRisk(String risk) {
		String[] sizes = risk.split(",");
		if (sizes != null && sizes.length >= 7) {
			// 年龄
			risk_age.setText(parseToInt(sizes[0]) + "");
			int size = parseToInt(sizes[1]);
			risk_size.setText(getSize(size));
			if (size >= 1 && size <= risk_size_chk.length) {
				risk_size_chk[size - 1].setChecked(true);
			}
			int gxz_progress = parseToInt(sizes[2]);
			progressbar_gaoxuezhi.setProgress(gxz_progress, getRiskComment(gxz_progress), getRiskColorIndex(gxz_progress));
			int tnb_progress = parseToInt(sizes[3]);
			progressbar_tangniaobing.setProgress(tnb_progress, getRiskComment(tnb_progress), getRiskColorIndex(tnb_progress));
			int gxy_progress = parseToInt(sizes[4]);
			progressbar_gaoxueya.setProgress(gxy_progress, getRiskComment(gxy_progress), getRiskColorIndex(gxy_progress));
			int gxb_progress = parseToInt(sizes[5]);
			progressbar_guanxinbing.setProgress(gxb_progress, getRiskComment(gxb_progress), getRiskColorIndex(gxb_progress));
			int xng_progress = parseToInt(sizes[6]);
			progressbar_xinnaogeng.setProgress(xng_progress, getRiskComment(xng_progress), getRiskColorIndex(xng_progress));

			linear_new.setVisibility(View.VISIBLE);
		} else {
			linear_new.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty or non-numeric input yields 0, for example "12a" gives 0, so a malformed risk field
	 * shows as 0 instead of failing.
	 */
	public int parseToInt(String value) {
		if (!StringUtils.isEmpty(value)) {
			try {
				Integer.parseInt(value);
				return Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * 风险程度综合
	 */
	public String getRiskComment(int progress) {
		// Integer bands: below 40, 40 to 49, 50 to 60, 61 to 70, 71 to 80, 81 to 89, and 90 or
		// more; for example 65 falls in the fourth band and 85 in the sixth.
		if (progress < 40) {
			return "很低";
		} else if (progress < 50) {
			return "低";
		} else if (progress <= 60) {
			return "中等";
		} else if (progress <= 70) {
			return "偏高";
		} else if (progress <= 80) {
			return "高";
		} else if (progress < 90) {
			return "较高";
		} else {
			return "很高";
		}
	}

	/**
	 * 风险程度颜色
	 */
	public int getRiskColorIndex(int progress) {
		// In effect returns 0 below 50, 1 from 50 to 60 and 2 above 60; for example 45 gives 0, 55
		// gives 1 and 75 gives 2.
		if (progress >= 40 && progress >= 50) {
			if (progress <= 60) {
				return 1;
			} else if (progress <= 70) {
				return 2;
			} else if (progress <= 80) {
				return 2;
			} else if (progress < 90) {
				return 2;
			} else {
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Size classes 1 to 6 map to the six labels in order; any other value, including 0 from a
	 * failed parse, falls back to the second label.
	 */
	public String getSize(int size) {
		String[] typeStr = {"偏瘦", "标准", "偏胖", "肥胖", "中度肥胖", "重度肥胖"};
		switch (size) {
			case 1:
				return typeStr[0];
			case 2:
				return typeStr[1];
			case 3:
				return typeStr[2];
			case 4:
				return typeStr[3];
			case 5:
				return typeStr[4];
			case 6:
				return typeStr[5];
			default:
				return typeStr[1];
		}
	}

	private Thread tipThread2;

	/**
	 * 电阻大于100提示
	 */
	private void showResistanceTipThread() {
		// With no dialog showing, a thread is started whose wait loop ends as soon as no dialog is
		// open, after which the tip is scheduled 500 ms later; with a dialog already showing, the
		// tip is scheduled 3000 ms later instead.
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
						showResistanceTip(500);// 隔500毫秒在调用提示dialog
					}
				}
			};
			tipThread2.start();
		} else {
			showResistanceTip(3000);
		}
	}

	/**
	 * 提示消息
	 */
	private void showResistanceTip(long delayTime) {
		// Runs on the main handler after the delay and does nothing once the helper is gone. A
		// Timer closes the dialog after 5000 ms and cancels itself, and the barefoot voice clip
		// plays alongside.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mBlueHelper == null)
					return;
				showBTNMessageDialog(getString(R.string.resistance_greater_100), getString(R.string.ok), null
						, new View.OnClickListener() {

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
		}, delayTime);
	}

	/**
	 * The states are added in the same order as the rows built by initItems, and the loop needs
	 * exactly fifteen of each.
	 */
	private void setItemState() {
		healthItemStates.clear();
		healthItemStates.add(losingWeightTools.getWeightState());
		healthItemStates.add(losingWeightTools.getBmrState());
		healthItemStates.add(losingWeightTools.getBmiState());
		HealthBean.HealthItemState herBodyFatState = losingWeightTools.getBodyFatState();
		healthItemStates.add(herBodyFatState);
		healthItemStates.add(losingWeightTools.getViscusFatState());
		healthItemStates.add(losingWeightTools.getMuscleState());
		healthItemStates.add(losingWeightTools.getSkeletalState());
		healthItemStates.add(losingWeightTools.getBoneState());
		healthItemStates.add(losingWeightTools.getMoistureState());
		HealthBean.HealthItemState herBodyProteinState = losingWeightTools.getProteinState();
		// The protein state's extraValue depends on body fat's itemValue2: 25 or more gives 1,
		// otherwise 2, so 28 gives 1 and 22 gives 2.
		herBodyProteinState.extraValue = herBodyFatState.itemValue2 >= 25 ? 1 : 2;
		healthItemStates.add(herBodyProteinState);
		healthItemStates.add(losingWeightTools.getFatFreeWeightState());
		healthItemStates.add(losingWeightTools.getMuscleMassState());
		healthItemStates.add(losingWeightTools.getWaterContentState());
		healthItemStates.add(losingWeightTools.getFatContentState());
		healthItemStates.add(losingWeightTools.getSubcutaneousFatState());
		for (int i = 0; i < 15; i++) {
			itemViews.get(i).state.setText(healthItemStates.get(i).itemText);
			itemViews.get(i).state.setBackgroundResource(healthItemStates.get(i).itemResId);
		}
	}

	@Override
	public void onBackPressed() {
		// A result code is set only after a save: 1 while a bean exists, 0 otherwise.
		if (save) {
			if (losingWeightDailyBean != null) {
				setResult(1);
			} else {
				setResult(0);
			}
		}
		finish();
	}

	/**
	 * The progress dialog stays up until the detail response or error closes it.
	 */
	private void readDetail(int reportId) {
		showScollMessageDialog("");
		LosingWeightManager.getInstance().loadDayDetail(mHttpService, reportId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_header_left:
				if (save) {
					if (losingWeightDailyBean != null) {
						setResult(1);
					} else {
						setResult(0);
					}
				}
				finish();
				break;
			case R.id.btn_deleted:
				if (isDisplay == 1) {
					showScollMessageDialog("");
				} else {
					finish();
				}
				break;
			case R.id.healthscalemainitem_all:
				// Taps are ignored before setItemState has filled the list and for items whose
				// itemValue is 0.
				if (healthItemStates.size() == 0) {
					return;
				}
				int position = (Integer) v.getTag();
				HealthBean.HealthItemState healthItemState = healthItemStates.get(position);
				if (healthItemState != null && healthItemState.itemValue == 0) {
					return;
				}
				startIndexActivity(healthItemState);
				break;
			case R.id.losing_weight_share:
				setShare();
				break;
			case R.id.losing_weight_diary:
				// The diary receives weight loss as programme start weight minus current weight,
				// for example 80 minus 76.5 gives 3.5; waist is sent as 0 and orderNum as 1.
				Intent intent = new Intent(this, LosingWeightDiaryDetailsActivity.class);
				if (losingWeightDailyBean == null) {
					losingWeightDailyBean = getHealthDailyBean;
				}
				intent.putExtra("bodyFat", losingWeightDailyBean.bodyFat);
				intent.putExtra("weight", losingWeightDailyBean.weight);
				intent.putExtra("muscle", losingWeightDailyBean.muscle);
				intent.putExtra("waist", 0);
				intent.putExtra("orderNum", 1);
				intent.putExtra("weightLoss", LosingWeightManager.getInstance().infoBean.jfInfo.startWeight - losingWeightDailyBean.weight);
				intent.putExtra("bmi", losingWeightDailyBean.bmi);
				startActivity(intent);
				break;
			case R.id.lw_purposeweihgt_btn:// 编辑目标体重
				// Aim weight can be changed only in edit mode; the new value returns through
				// request 102.
				if (isDisplay == 0) {
					Intent intentAimWeight = new Intent(LosingWeightFirstEvaluationActivity.this, LosingWeightAimWeightActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dailyBean", losingWeightDailyBean);
					intentAimWeight.putExtras(bundle);
					startActivityForResult(intentAimWeight, 102);
				}
				break;
			case R.id.lw_info:
				startActivity(HealthScalePromptActivity.class);
				break;
			default:
				break;
		}
	}

	/**
	 * 分享
	 */
	@SuppressLint("NewApi")
	private void setShare() {
		// Fills a hidden share layout from the current screen, captures it on a background thread
		// and opens the share dialog with request code 2.
		findViewById(R.id.share_view).setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.txt_score_kg)).setText(Math.round(losingWeightDailyBean.score) + "");

		// The remaining distance is the absolute difference at one decimal, so weight 76.5 with
		// aim 70 shows 6.5; without an aim weight "--" is shown.
		if (losingWeightDailyBean.aimWeight > 0) {
			DecimalFormat df = new DecimalFormat("0.0");
			float val = Math.abs(losingWeightDailyBean.weight - losingWeightDailyBean.aimWeight);
			String txt = "距离目标体重只有" + df.format(val) + "kg了";
			((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text)).setText(txt);
		} else {
			String txt = "距离目标体重只有 -- kg了";
			((TextView) findViewById(R.id.HealthScaleAppraisal_score_share_text)).setText(txt);
		}
		LinearLayout healthScaleMain_items = (LinearLayout) findViewById(R.id.lw_items);
		// The share card copies text and background from rows 0, 1, 2 and 6, that is weight, BMR,
		// BMI and skeletal muscle.
		if (healthScaleMain_items.getChildCount() < 6) {
			showToast("这条记录数据不齐！");
		} else {
			// 第一条数据 体重
			((TextView) findViewById(R.id.txt_health_value1)).setText(((TextView) healthScaleMain_items.getChildAt(0).findViewById(R.id.healthscalemainitem_value)).getText());
			((TextView) findViewById(R.id.txt_health_state)).setText(((TextView) healthScaleMain_items.getChildAt(0).findViewById(R.id.healthscalemainitem_state)).getText());
			((TextView) findViewById(R.id.txt_health_state)).setBackground(((TextView) healthScaleMain_items.getChildAt(0).findViewById(R.id.healthscalemainitem_state)).getBackground());
			// 2 基础代谢
			((TextView) findViewById(R.id.txt_health_value2)).setText(((TextView) healthScaleMain_items.getChildAt(1).findViewById(R.id.healthscalemainitem_value)).getText());
			((TextView) findViewById(R.id.txt_health_state2)).setText(((TextView) healthScaleMain_items.getChildAt(1).findViewById(R.id.healthscalemainitem_state)).getText());
			((TextView) findViewById(R.id.txt_health_state2)).setBackground(((TextView) healthScaleMain_items.getChildAt(1).findViewById(R.id.healthscalemainitem_state)).getBackground());
			// 3 BMI
			((TextView) findViewById(R.id.txt_health_value3)).setText(((TextView) healthScaleMain_items.getChildAt(2).findViewById(R.id.healthscalemainitem_value)).getText());
			((TextView) findViewById(R.id.txt_health_state3)).setText(((TextView) healthScaleMain_items.getChildAt(2).findViewById(R.id.healthscalemainitem_state)).getText());
			((TextView) findViewById(R.id.txt_health_state3)).setBackground(((TextView) healthScaleMain_items.getChildAt(2).findViewById(R.id.healthscalemainitem_state)).getBackground());
			// 4 骨骼肌
			((TextView) findViewById(R.id.txt_health_value4)).setText(((TextView) healthScaleMain_items.getChildAt(6).findViewById(R.id.healthscalemainitem_value)).getText());
			((TextView) findViewById(R.id.txt_health_state4)).setText(((TextView) healthScaleMain_items.getChildAt(6).findViewById(R.id.healthscalemainitem_state)).getText());
			((TextView) findViewById(R.id.txt_health_state4)).setBackground(((TextView) healthScaleMain_items.getChildAt(6).findViewById(R.id.healthscalemainitem_state)).getBackground());

			showScollMessageDialog("正在生成图片，请稍后...");
			new Thread() {

				@Override
				public void run() {
					try {
						// The 200 ms pause gives the newly shown share view time to lay out before
						// the screenshot.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					try {
						ScreenShotHelper helper = new ScreenShotHelper(LosingWeightFirstEvaluationActivity.this);
						imageurl = helper.takeShot(findViewById(R.id.share_view).findViewById(R.id.health_share), BaseActivity.shotImgPath);
					} catch (Exception e) {
						// A failed capture closes the progress dialog and shows a toast on the UI
						// thread, and no share screen opens.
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
							// Share text and thumbnail come from shareDocs entry 6; the result on
							// request 2 hides the share view and may upload points.
							ShareBean.ShareDocItem doc = DLApplication.getInstance().shareDocs.get(6);
							Intent intent = new Intent(LosingWeightFirstEvaluationActivity.this, DialogShareActivity.class);
							intent.putExtra("shareNetPath", doc.picPath + doc.picName);
							intent.putExtra("isShowSavaButton", false);
							intent.putExtra("sharepath", imageurl);
							intent.putExtra("descript", doc.doc);
							int si = (int) ((Math.random() * 9 + 1) * 100000);
							intent.putExtra("thumb", doc.picBmp);
							startActivityForResult(intent, 2);
						}
					});
				}
			}.start();
		}
	}

	/**
	 * 保存数据
	 */
	private void saveDb() {
		// Writes only in edit mode, only once per screen (saveDbId still 0) and only for a
		// positive weight. A non-negative id marks the screen saved and starts the upload keyed by
		// that id; a negative id just closes the dialog.
		if (isDisplay == 0 && saveDbId == 0 && losingWeightDailyBean.weight > 0) {
			showScollMessageDialog("添加数据中，请稍后...");
			// Marks the record as the programme's first record.
			losingWeightDailyBean.isFirst = 1;// 是首条数据
			saveDbId = losingWeightSql.save(losingWeightDailyBean);
			PrefsHelper.putPref(LosingWeightFirstEvaluationActivity.this, "LosingWeight", "latestScaleDate", DateUtils2.getCurrentDate());
			if (saveDbId >= 0) {
				save = true;
				LosingWeightManager.getInstance().submitDaily(mHttpService, losingWeightDailyBean, saveDbId);
			} else {
				closeScollMessageDialog();
			}
			// 本地生成周报
			if (HealthScaleUtil.getDayOfWeek() == 7) {
				final LosingWeightBean.LosingWeightWeeklyReportBean healthWeeklyBean = this.generateLosingWeightWeekReport();
				if (healthWeeklyBean != null) {
					showBTNMessageDialog("周报已生成，是否去查看？", "取消", "确定", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeBTNMessageDialog();
							Intent in = new Intent(LosingWeightFirstEvaluationActivity.this, LosingWeightWeekReportActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("weeklyBean", healthWeeklyBean);
							in.putExtras(bd);
							startActivity(in);
						}
					});
				}
			}
			// Records today's formatted date under "healthscale_date" whenever a save is
			// attempted.
			SharedPreferences spf = getSharedPreferences("healthscale_date", Context.MODE_PRIVATE);
			spf.edit().putString("date", DateFormatUtil.formatDate(new Date())).commit();
		}
	}

	/**
	 * 本地制订周报
	 */
	private LosingWeightBean.LosingWeightWeeklyReportBean generateLosingWeightWeekReport() {
		// Keeps the report in weeklyReportBean so the upload response can mark it uploaded; it is
		// submitted only when non-null, and null is returned when none could be built.
		int year = HealthScaleUtil.getYear();
		int weekOfYear = HealthScaleUtil.getWeekOfYear();
		weeklyReportBean = LosingWeightAnalyzer.getInstance(context).buildWeeklyReport(weekOfYear, year);
		if (weeklyReportBean != null) {
			LosingWeightManager.getInstance().submitWeeklyReport(mHttpService, weeklyReportBean, weeklyReportBean.getId());
		}
		return weeklyReportBean;
	}

	private void startIndexActivity(HealthBean.HealthItemState item) {
		Intent intent = new Intent(LosingWeightFirstEvaluationActivity.this, HealthScaleIndexActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("itemState", item);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 蓝牙
	 */
	private void initBluetooth() {
		// When checkUse is false no helper is created and nothing further starts; an exception
		// shows a dialog and returns.
		AppSession.getInstance().friendCount = 0;
		// 检测设备是否有蓝牙功能
		try {
			if (BluetoothHelper.checkUse(LosingWeightFirstEvaluationActivity.this)) {
				mBlueHelper = new BluetoothHelper(LosingWeightFirstEvaluationActivity.this);
				// The helper is published in AppSession, and callbacks are registered through
				// startConnection before start is called.
				AppSession.getInstance().bluetoothHelper = mBlueHelper;
				this.startConnection();
			}
		} catch (Exception e) {
			showBTNMessageDialog("手机蓝牙版本太低", null, getString(R.string.ok), null, LeftButtonOnCliclListener);
			return;
		}
		if (mBlueHelper != null) {
			mBlueHelper.setSoundOnOrOff();
			// Height is stored as a string and truncated to whole units, so "172.5" becomes 172;
			// age is derived from the birthday.
			mBlueHelper.start((int) Float.parseFloat(LosingWeightManager.getInstance().buildUserItem().height),
					LosingWeightManager.getInstance().buildUserItem().sex,
					FormatUtils.getAge(LosingWeightManager.getInstance().buildUserItem().birthday));
			this.playAnimation();
			// The fasting check waits 2000 ms after the scale starts, and it returns early if the
			// helper is gone by then.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 判断是否是空腹称量
					showIsEmptyStomach();
				}
			}, 2000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice clip when the screen leaves the foreground.
		if (mBlueHelper != null) {
			mBlueHelper.stopSound();
		}
	}

	public void startConnection() {
		// The three data callbacks differ only in the parser used; each feeds today's most recent
		// stored weight and day count into parsing. The new bean replaces losingWeightDailyBean
		// before validation, so a rejected reading also replaces it. Weights strictly between 0
		// and 300 go to the handler as message 2; anything else disconnects the scale and asks the
		// user to step on again.
		mBlueHelper.startOnConnectEvent(new BluetoothHelper.OnBlueConnectEvent() {
			@Override
			public void resultHex(String result) {
				float[] lastWeightAndDays = losingWeightSql.getRecentWeightAndDays(new Date(), losingWeightDailyBean.getClass());
				losingWeightDailyBean = losingWeightTools.parseDailyRecord(result, lastWeightAndDays[0], true, (int) lastWeightAndDays[1]);
				losingWeightDailyBean.resonable = resonable;
				if (losingWeightDailyBean.weight > 0 && losingWeightDailyBean.weight < 300) {
					sendMsg(2, result);
				} else {
					disconnectBluetooth();
					Toast.makeText(LosingWeightFirstEvaluationActivity.this, "数据错误，请重新站立在体重秤上!", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void resultNewHex(String hex, String oldHex) {
				float[] lastWeightAndDays = losingWeightSql.getRecentWeightAndDays(new Date(), losingWeightDailyBean.getClass());
				losingWeightDailyBean = losingWeightTools.parseScaleRecord(hex, oldHex, lastWeightAndDays[0], true, (int) lastWeightAndDays[1]);
				losingWeightDailyBean.resonable = resonable;
				if (losingWeightDailyBean.weight > 0 && losingWeightDailyBean.weight < 300) {
					sendMsg(2, hex);
				} else {
					disconnectBluetooth();
					Toast.makeText(LosingWeightFirstEvaluationActivity.this, "数据错误，请重新站立在体重秤上!", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void resultNewHex2(String result, String oldHex, String type, String scaleID, int index, String version) {
				float[] lastWeightAndDays = losingWeightSql.getRecentWeightAndDays(new Date(), losingWeightDailyBean.getClass());
				losingWeightDailyBean = losingWeightTools.parseScaleRecord(result, oldHex, lastWeightAndDays[0], true, (int) lastWeightAndDays[1]);
				// This variant also records the device batch and scale id on the bean.
				losingWeightDailyBean.deviceBatch = type;
				losingWeightDailyBean.deviceId = scaleID;
				losingWeightDailyBean.resonable = resonable;
				if (losingWeightDailyBean.weight > 0 && losingWeightDailyBean.weight < 300) {
					sendMsg(2, result);
				} else {
					disconnectBluetooth();
					Toast.makeText(LosingWeightFirstEvaluationActivity.this, "数据错误，请重新站立在体重秤上!", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void resultConnect(int conType) {
				// Connection states 1, 2 and 3 become toasts only until the first accepted
				// reading.
				if (!isWeight) {
					switch (conType) {
						case 1:// connect success
							sendMsg(CONNECTION_SUCCESS, 0);
							break;
						case 2:// connecting
							sendMsg(CONNECTION_CONNECTING, 0);
							break;
						case 3:// get data
							sendMsg(CONNECTION_GETDATA, 0);
							break;
						default:
							break;
					}
				}
			}
		});
	}

	/**
	 * Removing pending messages of the same code first keeps at most one queued message per code,
	 * so fast animation frames or repeated states do not pile up.
	 */
	private void sendMsg(int what, String obj) {
		handler.removeMessages(what);
		Message m = new Message();
		m.what = what;
		m.obj = obj;
		handler.sendMessage(m);
	}

	private void sendMsg(int what, int percent) {
		handler.removeMessages(what);
		Message m = new Message();
		m.what = what;
		m.arg1 = percent;
		handler.sendMessage(m);
	}

	private void sendMsg(int what) {
		handler.removeMessages(what);
		Message m = new Message();
		m.what = what;
		handler.sendMessage(m);
	}

	private void disconnectBluetooth() {
		if (mBlueHelper != null) {
			mBlueHelper.disconnect();
		}
	}

	@Override
	protected void onDestroy() {
		// Setting the flags lets the animation and tip loops exit at their next check; the helper
		// is nulled so delayed runnables that test it do nothing.
		super.onDestroy();
		if (aniThread != null) {
			exitThread = true;
		}
		if (tipThread1 != null || tipThread2 != null) {
			exitTipThread = true;
		}
		closeScollMessageDialog();
		this.disconnectBluetooth();
		closeBTNMessageDialog();
		if (mBlueHelper != null) {
			mBlueHelper.onDestroy();
		}
		mBlueHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Bundle bundle = null;
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// On RESULT_OK the scale is reopened with the same height, sex and age values
					// used by start; on cancel the helper's canOpenBlue is called.
					mBlueHelper.openAfterStart((int) Float.parseFloat(LosingWeightManager.getInstance().buildUserItem().height), LosingWeightManager.getInstance().buildUserItem().sex,
							FormatUtils.getAge(LosingWeightManager.getInstance().buildUserItem().birthday));
				} else if (resultCode == Activity.RESULT_CANCELED) {
					mBlueHelper.canOpenBlue();
				}
				break;
			case 2:
				findViewById(R.id.share_view).setVisibility(View.GONE);
				// Points are uploaded for every share result except code 200.
				if (resultCode != 200) {
					ApiRequests.getInstance().uploadJiFen(mHttpService, "10-1-1", "20");
				}
				break;
			case 101:// 第一次进入提示页
				if (resultCode == Activity.RESULT_OK) {
					this.initBluetooth();
				}
				break;
			case 102:// 目标编辑
				if (resultCode == Activity.RESULT_OK) {
					bundle = intent.getExtras();
					// A new target weight is stored in four places: the server curve (type "15",
					// key "aimTz"), the in-memory user item and programme info, and the local user table.
					losingWeightDailyBean.aimWeight = bundle.getFloat("weight", 0);
					ApiRequests.getInstance().addHealthCurve(mHttpService, "15", String.valueOf(losingWeightDailyBean.aimWeight), "aimTz");
					LosingWeightManager.getInstance().buildUserItem().aimWeight = String.valueOf(losingWeightDailyBean.aimWeight);
					LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight = losingWeightDailyBean.aimWeight;
					UserDao userDao=new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
					// The local user table is updated as well and the returned count is only
					// logged.
					long s=userDao.setAimWeight(LosingWeightManager.getInstance().buildUserItem().aimWeight);
					Log.d("aimWeight",s+"");
					this.purposeWeihgtTV.setText(String.format(getString(R.string.healthscaleMain_purposeweihgt_text),
							losingWeightDailyBean.aimWeight > 0 ? String.valueOf(losingWeightDailyBean.aimWeight) : "--"));
				}
				break;
		}
	}

	/**
	 * Runs on the main thread and is where background callbacks and threads turn into UI changes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SAVE_DIALOG) {
				finish();
			} else if (msg.what == 2) {
				isWeight = true;
				losingWeightDailyBean.aimWeight = LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight;
				// Reduced weight is start weight minus current weight; howToAim is current minus
				// aim clipped at 0, so 76.5 against aim 70 gives 6.5 and against aim 80 gives 0.
				losingWeightDailyBean.nowReduceWeight = LosingWeightManager.getInstance().infoBean.jfInfo.startWeight - losingWeightDailyBean.weight;
				losingWeightDailyBean.reduceOrder = LosingWeightManager.getInstance().infoBean.jfInfo.reduceNowDays;
				float howToAim = losingWeightDailyBean.weight - LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight;
				if (howToAim < 0) {
					howToAim = 0;
				}
				losingWeightDailyBean.howToAim = howToAim;
				// Stops the waiting animation, disconnects and releases the scale, then speaks the
				// weight in tenths, so 76.5 is passed as 765.
				if (aniThread != null) {
					exitThread = true;
				}
				losing_weight_score.setDemo(false);
				roundProgressBarWeight.setDemo(false);
				disconnectBluetooth();
				if (mBlueHelper != null) {
					mBlueHelper.playSoundWeight((int) (losingWeightDailyBean.weight * 10));
					mBlueHelper.onDestroy();
				}

				setItemData(true);
				// Giving up keeps the reading on screen unsaved; saving goes through saveDb.
				showBTNMessageDialog("是否保存首次称重的数据？", "放弃", "保存", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeBTNMessageDialog();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeBTNMessageDialog();
						saveDb();
					}
				});
			} else if (msg.what == 3) {
				int percent = msg.arg1;
				roundProgressBarWeight.setProgressDemo(percent, String.valueOf(percent));
				losing_weight_score.setProgressDemo(percent, String.valueOf(percent));
			} else if (msg.what == CONNECTION_SUCCESS) {
				CustomToast.showToast(LosingWeightFirstEvaluationActivity.this, "连接成功", 10000);
			} else if (msg.what == CONNECTION_CONNECTING) {
				CustomToast.showToast(LosingWeightFirstEvaluationActivity.this, "正在连接", 10000);
			} else if (msg.what == CONNECTION_GETDATA) {
				CustomToast.showToast(LosingWeightFirstEvaluationActivity.this, "读取数据中", 10000);
			} else if (msg.what == DELETE) {// 删除
				// Deletes the local record of the current bean and closes the screen.
				losingWeightSql.delete(losingWeightDailyBean.getId(), losingWeightDailyBean);
				finish();
			} else if (msg.what == GET_DETAIL_ING) {
				if (losingWeightDailyBean != null)
					fillView();
				closeScollMessageDialog();
			} else if (msg.what == GET_DETAIL_ERR) {
				closeScollMessageDialog();
				showToast(getString(R.string.error_other));
			} else if (msg.what == UPLOAD_FAIL) {
				showUploadFailDialog();
			}
		}
	};
	/**
	 * Closes the button dialog and finishes the activity.
	 */
	private View.OnClickListener DialogLeftButtonOnClickLister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			closeBTNMessageDialog();
			finish();
		}
	};

	/**
	 * Holds the value and state views of one row; the list index matches the row order of
	 * initItems.
	 */
	private class ItemView {
		/**
		 * 具体数值
		 */
		public TextView value;
		/**
		 * 状态
		 */
		public TextView state;
	}

	/**
	 * 进度波动动画线程
	 */
	private Thread aniThread = null;
	/**
	 * Polled by the animation loop; playAnimation clears it and the handler or onDestroy sets it.
	 */
	private boolean exitThread = false;

	/**
	 * Bounces the rings between 0 and 99 in steps of 2 every 50 ms, for example 98 becomes 99 and
	 * the step turns to -2, then 97. Each value goes to the handler as message 3. Leaving the loop
	 * switches demo mode off and clears aniThread so playAnimation can start a new thread later.
	 */
	public Runnable AniRunnalbe = new Runnable() {
		@Override
		public void run() {
			while (!exitThread) {
				progressValue = progressValue + progressStep;
				if (progressValue >= 99) {
					progressValue = 99;
					progressStep = (-2);
					progressValue = 99;
				} else if (progressValue <= 0) {
					progressValue = 0;
					progressStep = 2;
					progressValue = 0;
				}
				if (!exitThread) {
					sendMsg(3, progressValue);
					try {
						Thread.sleep(50);
					} catch (Exception e) {

					}
				} else {
					roundProgressBarWeight.setDemo(false);
					losing_weight_score.setDemo(false);
					break;
				}
			}
			aniThread = null;
		}
	};
	private int progressValue = 0;
	private int progressStep = 2;

	/**
	 * 开启波动动画
	 */
	private void playAnimation() {
		// Starts the animation only when none is running, switching both rings into demo mode
		// first.
		if (aniThread == null) {
			if (aniThread == null) {
				aniThread = new Thread(AniRunnalbe);
			}
			if (AniRunnalbe != null) {
				exitThread = false;
				roundProgressBarWeight.setDemo(true);
				losing_weight_score.setDemo(true);
				CustomToast.showToast(this, "设备连接中", 10000);
				aniThread.start();
			}
		}

	}
}
