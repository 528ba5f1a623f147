/*
 * Shows the signed-in user's health indicators as a vertical list of line charts, one per
 * indicator, and lets the user add a new reading to an indicator with a wheel picker. onCreate
 * loads the cached ChartItems from HealthCurveDao and asks the server for the curve list. The
 * /health/healCurve.do response replaces the whole cache, sorted by sortId, and redraws through
 * fillCurveDataToView, createView and setChart. A background thread re-uploads the daily and
 * weekly scale records that HealthScaleSql reports as not uploaded, and each upload response
 * stores the returned report id by track number. A confirmed wheel choice appends the value and
 * the current time to the item, saves them and posts them to the server, and that response
 * triggers a delayed reload.
 */
package com.zenrelio.dl.healthscale.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.health.HealthCurveDtoRes;
import com.dlsporting.server.app.dto.health.HealthDto;
import com.dlsporting.server.common.model.HelthHistory;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.HealthCurveDao;
import com.zenrelio.dl.activity.HealthFileActivity;
import com.zenrelio.dl.activity.MyFragment;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.custom.HealthHorizontalScrollView;
import com.zenrelio.dl.custom.StudyGraphItem;
import com.zenrelio.dl.custom.StudyGraphView;
import com.zenrelio.dl.custom.chart.ChartItem;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.healthscale.model.HealthScaleSql;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 健康指标类
 *
 */

@SuppressLint("NewApi")
public class HealthScaleIndicatorsActivity extends NetWorkActivity implements
		OnClickListener, WheelViewSureListener {
	private TextView userName;
	private ImageView userImg;
	private TextView userGender;
	private TextView userAge;
	private LinearLayout userinfo_all;
	private LinearLayout userinfo_evaluation;
	private LinearLayout linear_visibility;

	private LinearLayout listview;

	private HealthScaleModel healthScaleModel;
	private HealthScaleSql healthScaleSql;

	/**
	 * Pattern comes from R.string.date_format and is used to time-stamp readings added through the
	 * wheel; the curve response uses its own local yyyy-MM-dd format instead.
	 */
	private SimpleDateFormat dateFormat24;// 时间格式

	/* 标题 */
	private TextView text_title;
	/**
	 * text_title, text_unit and health_chart are overwritten by every createView call, so after a
	 * redraw they point at the views of the last row built.
	 */
	private TextView text_unit;

	StudyGraphView custom_chartview;
	LineChartView health_chart;// 折线曲线图
	/**
	 * Index i in this list is also the row's position, the btn_add tag and the k passed back to
	 * WheelViewSureOnClickEvent, so the list must only be replaced together with a full redraw.
	 */
	private List<ChartItem> mList;
	private List<HealthHorizontalScrollView> viewList;

	/**
	 * Maps a row index to (point index -> date formatted with R.string.date_format); cleared and
	 * refilled on every redraw.
	 */
	private HashMap<Integer, HashMap<Integer, String>> timerList;
	private DisplayMetrics dm = new DisplayMetrics();
	private HealthCurveDao mHealthCurveSql;
	/**
	 * Non-null while an upload pass is running; upNotData starts a new pass only when it is null,
	 * and the runnable sets it back to null when done.
	 */
	private Thread sendThread = null;
	/**
	 * Read from the "isVisibility" intent extra, false when absent; true hides linear_visibility
	 * and uses the health_curve title instead of health_file.
	 */
	private boolean isVisibility;

	/**
	 * Runs off the main thread: each not-uploaded daily record, then each weekly one, is sent with
	 * its own id, with a 100 ms pause between sends. A failure on one record is swallowed so the
	 * rest are still sent, and the upload results come back through getHttpResultToMap.
	 */
	public Runnable SendRunnalbe = new Runnable() {
		@Override
		public void run() {
			List<HealthBean.HealthDailyBean> dailyList = healthScaleSql
					.getHealthDailyNotUPList();
			List<HealthBean.HealthWeeklyBean> weekList = healthScaleSql
					.getHealthWeeklyNotUPList();
			if (dailyList.size() > 0) {
				// 每日上传
				for (int i = 0; i < dailyList.size(); i++) {
					try {
						healthScaleModel.healthUpLoadDay(mHttpService, dailyList.get(i), dailyList.get(i).getId());
						Thread.sleep(100);
					} catch (Exception ignored) {
					}
				}
			}
			if (weekList.size() > 0) {
				// 每周上传
				for (int i = 0; i < weekList.size(); i++) {
					try {
						healthScaleModel.healthUpLoadWeek(mHttpService, weekList.get(i), weekList.get(i).getId());
						Thread.sleep(100);
					} catch (Exception ignored) {
					}
				}
			}
			// Clearing the reference lets a later upNotData call start a new pass.
			sendThread = null;
		}
	};

	/**
	 * Order matters here: isVisibility must be read before initView picks the title, and
	 * healthScaleModel must exist before initDatas, because the offline branch draws at once and
	 * createView asks the model for standard values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.health_scale_indicators_activity);
		Intent intent=this.getIntent();
		isVisibility=intent.getBooleanExtra("isVisibility",false);

		dateFormat24 = new SimpleDateFormat(getResources().getString(
				R.string.date_format));

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		AppSession.getInstance().friendCount = 1;

		healthScaleSql = new HealthScaleSql(
				DatabaseHelper.getInstance(HealthScaleIndicatorsActivity.this));
		healthScaleModel = new HealthScaleModel(this);

		initView();
		initDatas();
		this.init();
		upNotData();
	}

	/**
	 * 重传未上传的数据
	 */
	private void upNotData() {
		// 重传未上传
		if (sendThread == null) {

			// Creates and starts the thread only when no pass is in flight.
			if (sendThread == null) {
				sendThread = new Thread(SendRunnalbe);
			}
			if (SendRunnalbe != null) {
				sendThread.start();
			}

		}
	}

	/**
	 * 通过handler发送信息
	 *
	 * @param what 传递信息的标示
	 * @param obj  传递的信息
	 */
	private void sendMsg(int what, String obj) {
		// Drops any queued message with the same what, so only the latest one is handled; what 1
		// reloads the curves and any other value finishes the activity.
		handler.removeMessages(what);

		Message msg = new Message();
		msg.what = what;

		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 注册滚轮确认事件监听
	 */
	private void init() {
		this.setOnWheelViewSureOnClickEvent(this);
	}

	/**
	 * Linear search that returns the first index whose label equals the value, and 0 when there is
	 * no match or the input is null or empty. For example, labels {"50.0kg","50.5kg"} with
	 * "50.5kg" give 1, while "50.25kg" falls back to 0.
	 */
	private int getPositionForValue(String[] sexArr, String sex) {
		if (sexArr == null || sex == null || "".equals(sex)) {
			return 0;
		}
		int a = 0;
		for (int i = 0; i < sexArr.length; i++) {
			String item = sexArr[i];
			if (sex.equals(item)) {
				a = i;
				break;
			}
		}

		return a;
	}

	/**
	 * Builds the title bar with leftClick as the back button, wires the two header rows to onClick
	 * and fills the user card.
	 */
	private void initView() {
		userinfo_all = (LinearLayout) this.findViewById(R.id.userinfo_all);
		userinfo_evaluation = (LinearLayout) this
				.findViewById(R.id.userinfo_evaluation);
		linear_visibility= (LinearLayout) this.findViewById(R.id.linear_visibility);
		if(isVisibility)
		{
			linear_visibility.setVisibility(View.GONE);
			registerHeadComponent(getResources().getString(R.string.health_curve),
					0, "返回", 0, leftClick, "", 0, null);
		}else
		{
			linear_visibility.setVisibility(View.VISIBLE);
			registerHeadComponent(getResources().getString(R.string.health_file),
					0, "返回", 0, leftClick, "", 0, null);
        }

        listview = (LinearLayout) this.findViewById(R.id.listview);
        userImg = (ImageView) this.findViewById(R.id.userinfo_img);
        userName = (TextView) this.findViewById(R.id.userinfo_name);
        userGender = (TextView) this.findViewById(R.id.userinfo_gender);
        userAge = (TextView) this.findViewById(R.id.userinfo_age);

        userinfo_all.setOnClickListener(this);
        userinfo_evaluation.setOnClickListener(this);
		this.setUserInfo();
	}

	/**
	 * Does nothing when there is no current user. A default avatar is picked by sex (0 gives the
	 * girl image, anything else the boy image), then replaced by the rounded 150x150 local head
	 * file or the remote head_url. When loginType is 9 it is replaced by the try_count icon
	 * instead. Age is derived from the birthday and shown with the "岁" suffix.
	 */
	private void setUserInfo() {
		if (DLApplication.getInstance().currentUser != null) {
			if (DLApplication.getInstance().currentUser.sex == 0)
				userImg.setImageResource(R.drawable.nomal_girl);
			else
				userImg.setImageResource(R.drawable.nomal_boy);
			// 显示头像
			File file = new File(MyFragment.head_img_path);
			if (DLApplication.loginType != 9) {// 和试玩用户不同显示
				if (file.exists() && file.length() > 0) {
					try {
						Bitmap bitmap = ImageUtils.getBitmapWithFile(this,
								Uri.fromFile(file), 150, 150);
						bitmap = ImageLoader2.toRoundBitmap(bitmap);
						userImg.setImageBitmap(bitmap);
					} catch (Exception e) {
					}
				} else {
					ImageLoader.getInstance().displayImage(
							MapUtils.extractUrl(DLApplication.getInstance().currentUser.head_url),
							userImg,
							DeviceUtils.getGirlDisplayOptions());
				}
			} else {
				// 试玩用户图标
				userImg.setImageResource(R.drawable.try_count);
			}
			userName.setText(DLApplication.getInstance().currentUser.nickname);
			userAge.setText((FormatUtils.getAge(DLApplication.getInstance().currentUser.birthday)) + "岁");
			if (DLApplication.getInstance().currentUser.sex == 0) {
				userGender.setText(getResources().getString(
						R.string.sex_type_1_text));
			} else {
				userGender.setText(getResources().getString(
						R.string.sex_type_2_text));
			}
		}
	}

	/**
	 * Builds the wheel's value ladder from the first bound upward in steps of scale, rounding each
	 * step to one decimal. For example, 40, 41 and 0.5 give ["40.0","40.5","41.0"]; with step 0.3
	 * the last entry is 41.2, because the loop only stops once t reaches or passes the upper
	 * bound. If the step is zero, negative or too small to survive rounding (0.04 rounds 40.04
	 * back to 40.0), the guard stops the loop and the ladder keeps only its first entry. A lower
	 * bound at or above the upper bound also gives one entry.
	 */
	private String[] scaleValue(double to, double from, double scale) {
		float t = (float) to;
		float f = (float) from;
		float s = (float) scale;

		String sc = t + ",";

		while (t < f) {
			float prev = t;
			t = (t + s);
			t = Math.round(t * 10) / 10.0f;
			if (t <= prev) {
				break;
			}
			sc += t + ",";
		}

		return sc.split(",");
	}

	/**
	 * Same ladder as scaleValue with the unit appended to each label, so both arrays have the same
	 * length and index. A unit containing a comma would split wrongly, and a null unit is appended
	 * as the text "null".
	 */
	private String[] scaleValueUnit(double to, double from, double scale,
			String unit) {
		float t = (float) to;
		float f = (float) from;
		float s = (float) scale;

		String sc = t + unit + ",";
		while (t < f) {
			float prev = t;
			t = (t + s);
			t = Math.round(t * 10) / 10.0f;
			if (t <= prev) {
				break;
			}
			sc += t + unit + ",";
		}

		return sc.split(",");
	}

	/**
	 * Fills mList from the cache first. When online it shows a progress dialog and requests the
	 * curves, and drawing waits for the response. When offline it draws the cache right away and
	 * shows a network error toast.
	 */
	private void initDatas() {
		timerList = new HashMap<Integer, HashMap<Integer, String>>();

		mList = new ArrayList<ChartItem>();

		mHealthCurveSql = new HealthCurveDao(
				DatabaseHelper.getInstance(HealthScaleIndicatorsActivity.this
						.getApplicationContext()));
		mList.addAll(mHealthCurveSql.queryByUserId(DLApplication.userId));
		if (detectionNetWork()) {
			showScollMessageDialog(getResources().getString(R.string.now_request_text));
			ApiRequests.getInstance().getHealthCurve(mHttpService);
		} else {
			fillCurveDataToView();
			showToast(getString(R.string.error_network));
		}
	}

	/**
	 * A failed request only closes the progress dialog, so any charts drawn from the cache stay on
	 * screen.
	 */
	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
	}

	/**
	 * 根据StudyGraphItem的集合数据创建加入到listview里面去
	 */
	private void createView(ArrayList<StudyGraphItem> items, String title,
			String colorString, String unit, final int num, String healthType) {
		View layout = getLayoutInflater().inflate(R.layout.helth_curve_item,
				null);

		text_title = (TextView) layout.findViewById(R.id.text_title);
		text_unit = (TextView) layout.findViewById(R.id.text_unit);
		ImageView icon = (ImageView) layout.findViewById(R.id.icon);
		final ImageView btn_add = (ImageView) layout.findViewById(R.id.btn_add);
		btn_add.setTag(num);
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The item is looked up at click time, so the row always edits whatever mList
				// holds at that index after the latest redraw.
				int k = (Integer) btn_add.getTag();

				ChartItem chartItem = mList.get(k);

				String[] data = scaleValueUnit(chartItem.y_min_num,
						chartItem.y_max_num, chartItem.scale, chartItem.unit);

				String tmpValue = "";
				double[] ys = chartItem.y_value;
				if (ys != null && ys.length > 0) {
					// Preselects the wheel on the last recorded value, for example 50.5 plus "kg"
					// gives "50.5kg". With no readings the text is empty and the wheel starts at
					// index 0.
					tmpValue = ys[ys.length - 1] + chartItem.unit;
				}
				int position = getPositionForValue(data, tmpValue);

				showTimeWheel1(k, data, position);
			}
		});

		if (items.size() != 0) {
			health_chart = (LineChartView) layout
					.findViewById(R.id.health_chart);

			text_title.setText(title);
			text_unit.setText(unit);

			switch (healthType) {
			case "01":
				icon.setBackgroundResource(R.drawable.weight);
				break;
			case "02":
				// 体脂肪
				icon.setBackgroundResource(R.drawable.tizhi);
				break;
			case "06":// 体水分
				icon.setBackgroundResource(R.drawable.water);
				break;
			case "07":// 骨矿物质
				icon.setBackgroundResource(R.drawable.bones);
				break;
			case "08":// 肌肉
				icon.setBackgroundResource(R.drawable.musle);
				break;
			case "09":// 内脏指数
				icon.setBackgroundResource(R.drawable.neizang);
				break;
			case "10":// 基础代谢率
				icon.setBackgroundResource(R.drawable.bmr);
				break;
			case "11":// BMI
				icon.setBackgroundResource(R.drawable.bmi);
				break;
			case "15":// 蛋白质
				icon.setBackgroundResource(R.drawable.danbaizhi);
				break;
			case "16":// 骨骼肌
				icon.setBackgroundResource(R.drawable.gugeji);
				break;
			}

			// The model's list is read as [min, max]; when it is null or empty both stay 0, and
			// setChart then draws no target lines.
			float maxVal = 0f;
			float minVal = 0f;
			List<Float> vals = healthScaleModel.getStandardYValues(mList.get(num).healthType);
			if (vals != null && vals.size() > 0) {
				maxVal = vals.get(1);
				minVal = vals.get(0);
			}

			setChart(items, maxVal, minVal, health_chart, Color.parseColor(colorString));

			// The row at index 7, the eighth in mList order, gets no add button.
			if (num == 7) {
				btn_add.setVisibility(View.GONE);
			} else {
				btn_add.setVisibility(View.VISIBLE);
			}
			listview.addView(layout);
		}
	}

	// 点击返回按钮事件
	private OnClickListener leftClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Result code 101 is also set by the back key in onKeyDown.
			setResult(101);
			finish();
		}
	};

	private boolean isOpen = false;
	// 对话框取消按钮单击事件
	private OnClickListener DialogLeftButtonOnClickEvent = new OnClickListener() {
		@Override
		public void onClick(View V) {
			closeBTNMessageDialog();
		}
	};

	/**
	 * Created on the main thread, so its messages run there. For what 1 it requests the curves
	 * again and redraws from the cache at once, and the server response redraws a second time. Any
	 * other what closes the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (mHttpService != null)
					ApiRequests.getInstance().getHealthCurve(mHttpService);

				mList = new ArrayList<ChartItem>();
				mList.addAll(mHealthCurveSql.queryByUserId(DLApplication.userId));
				fillCurveDataToView();
			} else {

				finish();
			}
		}
	};

	@Override
	@SuppressLint({ "ParserError", "ParserError" })
	protected void getHttpResultToMap(String result, String cbApi) {
		if ("/health/healCurveAdd.do".equals(cbApi)) {
			handler.sendEmptyMessageDelayed(1, 500);
		} else if ("/health/del.do".equals(cbApi)) {
			ApiRequests.getInstance().getHealthCurve(mHttpService);
		}

		else if (cbApi.equals("/health/uploadDayRecord.do")) {// 上传每日数据
			try {
				HealthBean.ResultAddHealthBean healthBean = MapUtils
						.parseJson(result,HealthBean.ResultAddHealthBean.class);
				if (healthBean == null) {
					return;
				}
				// Only reqResult "0" writes the report id against the track number; a null parse
				// result, another code or a parse exception leaves the local record as it was.
				if (healthBean.reqResult.equals("0")) {
					healthScaleSql.updateDayReportId(healthBean.trackNo,
							healthBean.reportId);
				}
			} catch (Exception e) {
			}
		} else if (cbApi.equals("/health/uploadWeekRecord.do")) {// 上传每周数据
			try {
				HealthBean.ResultAddHealthBean healthBean = MapUtils
						.parseJson(result,HealthBean.ResultAddHealthBean.class);
				if (healthBean == null) {
					return;
				}

				if (healthBean.reqResult.equals("0")) {
					healthScaleSql.updateWeekReportId(healthBean.trackNo,
							healthBean.reportId);
				}
			} catch (Exception e) {
			}

		} else if (cbApi.equals("/health/healCurve.do")) {
			closeScollMessageDialog();
			HealthCurveDtoRes dtoRes = MapUtils.parseJson(result,HealthCurveDtoRes.class);
			if (dtoRes != null) {
				List<HealthDto> healCurveList = dtoRes.getHealCurveList();
				if (healCurveList != null) {

					// Sorted by sortId before insertion, so the cache is written in that order.
					Collections.sort(healCurveList, comp);
					// The cache is cleared first so the server list replaces it rather than
					// merging with it.
					this.mHealthCurveSql.deleteAll();
					for (int i = 0; i < healCurveList.size(); i++) {

						ChartItem item = new ChartItem();
						HealthDto dto = healCurveList.get(i);
						List<HelthHistory> healCurves = dto
								.getHealthHistoryList();

						String title = dto.getHealthParameter().getHealthName();
						String colorString = dto.getHealthParameter().getColor();

						if (colorString == null || "".equals(colorString)) {
							// Fallback line colour when the server gives none.
							colorString = "#E8CF12";
						}

						item.chart_title = title;
						item.colorString = colorString;
						// Min and max must be numeric strings; trim only removes surrounding
						// spaces before parsing.
						item.y_min_num = Float.parseFloat(dto.getHealthParameter().getMinVal().trim());
						item.y_max_num = Float.parseFloat(dto.getHealthParameter().getMaxVal().trim());
						item.y_title = dto.getHealthParameter().getUnit();
						item.unit = dto.getHealthParameter().getUnit();
						item.scale = FormatUtils.isBlank(dto.getHealthParameter().getScale()) ? 0
								: Double.parseDouble(dto.getHealthParameter()
										.getScale());

						String scale = dto.getHealthParameter().getScale();
						// A blank scale becomes 0, which makes the wheel ladder a single entry.
						if (!FormatUtils.isBlank(scale)) {
							item.scale = Double.parseDouble(scale);
						} else {
							item.scale = 0;
						}
						item.sortId = dto.getHealthParameter().getSortId();
						item.healthType = dto.getHealthParameter()
								.getHealthType();
						item.userId = DLApplication.userId;

						SimpleDateFormat dateFormat24 = new SimpleDateFormat(
								"yyyy-MM-dd");

						String time = "";
						String vals = "";
						// Dates and values are joined with commas only between entries, for
						// example values 50.5 and 51.0 become "50.5,51.0", and an empty history
						// gives empty strings.
						for (int j = 0; j < healCurves.size(); j++) {
							time += dateFormat24.format((healCurves.get(j)
									.getRecordTime()));
							vals += healCurves.get(j).getVal();

							String val = "" + healCurves.get(j).getVal();

							if (j < healCurves.size() - 1) {
								time += ",";
								vals += ",";
							}
						}
						item.x_dates_str = time;
						item.y_values_str = vals;

						this.mHealthCurveSql.insert(item);
					}
					this.fillCurveDataToView();
				}
			}
		}
	}

	/**
	 * 填充CurveData里面的数据到组件里面去
	 *
	 */

	private void fillCurveDataToView() {
		if (mList != null)
			mList.clear();
		else
			mList = new ArrayList<ChartItem>();
		mList.addAll(mHealthCurveSql.queryByUserId(DLApplication.userId));
		if (mList == null || mList.size() == 0) {
			return;
		}

		listview.removeAllViews();
		listview.invalidate();

		types.clear();

		timerList.clear();
		for (int i = 0; i < mList.size(); i++) {
			ChartItem item = mList.get(i);
			ArrayList<StudyGraphItem> items = new ArrayList<StudyGraphItem>();

			HashMap<Integer, String> itemMap = new HashMap<Integer, String>();
			for (int j = 0; j < item.x_dates.length; j++) {
				StudyGraphItem graphItem = new StudyGraphItem(
						FormatUtils.formatDate(item.x_dates[j], "MM/dd"),
						(float)item.y_value[j]);
				items.add(graphItem);

				itemMap.put(
						j,
						FormatUtils
								.formatDate(
										item.x_dates[j],
										getResources().getString(
												R.string.date_format)));
			}

			timerList.put(i, itemMap);
			types.add(item.healthType);
			createView(items, item.chart_title, item.colorString, item.unit, i,
					item.healthType);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no repeat behaves like the title bar's back button: result 101, then finish.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(101);
			finish();
		}
		return false;
	}

	/**
	 * healthType of each drawn item in drawing order, rebuilt on every redraw.
	 */
	List<String> types = new ArrayList<String>();

	/**
	 * 滚轮选择确认后添加数据
	 */
	@Override
	public void WheelViewSureOnClickEvent(int k, int num0, int num1, int num2) {
		String dateTime = dateFormat24.format(Calendar.getInstance().getTime());

		final ChartItem chartItem = mList.get(k);

		String[] data = scaleValue(chartItem.y_min_num, chartItem.y_max_num,
				chartItem.scale);

		if (num0 >= data.length) {
			num0 = data.length - 1;
		}
		// Appends to the stored strings, for example "50.5" plus "51.0" becomes "50.5,51.0", and
		// the time uses the field's resource pattern.
		chartItem.y_values_str = chartItem.y_values_str + "," + data[num0];
		chartItem.x_dates_str = chartItem.x_dates_str + "," + dateTime;
		mHealthCurveSql.updateYValues(chartItem.ID, chartItem.y_values_str);
		mHealthCurveSql.updateXDates(chartItem.ID, chartItem.x_dates_str);

		showScollMessageDialog(getResources().getString(
				R.string.add_data_wait));
		if (detectionNetWork()) {
			ApiRequests.getInstance().addHealthCurve(mHttpService,
					chartItem.healthType, data[num0], chartItem.chart_title);
		} else {
			closeScollMessageDialog();
			showToast(getResources()
					.getString(R.string.add_data_defeated));
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/* 启动Activity的返回值处理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:// 用户信息修改后
			this.setUserInfo();
			break;
		}
	}

	/**
	 * 按sortId对健康指标进行排序
	 */
	Comparator comp = new Comparator() {
		@Override
		public int compare(Object object1, Object object2)// 实现接口中的方法
		{
			int num1 = ((HealthDto) object1).getHealthParameter().getSortId();
			int num2 = ((HealthDto) object2).getHealthParameter().getSortId();
			int rs = 0;
			if (num1 < num2) {
				rs = -1;
			} else if (num1 == num2) {
				rs = 0;
			} else if (num1 > num2) {
				rs = 1;
			}
			return rs;
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		// The health file is opened for result so onActivityResult can refresh the user card,
		// while the evaluation screen is opened without a result.
		switch (v.getId()) {
		case R.id.userinfo_all:
			// 查看健康档案
			intent = new Intent(this, HealthFileActivity.class);
			intent.putExtra("fromType", 0);
			startActivityForResult(intent, 101);
			break;

		case R.id.userinfo_evaluation:
			intent = new Intent(this, HealthScaleEvaluationActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void setChart(List<StudyGraphItem> results,float max_val,float min_val,LineChartView chartView,int lineColor) {
		boolean hasLines = false;// 是否显示线条 如果为false 则没有曲线只有点显示
		boolean hasPoints = false;// 是否显示圆点 如果为false 则没有原点只有点显示
		boolean hasTargetLine1 = false;
		boolean hasTargetLine2 = false;
		boolean isCubic = false;// 是否显示平滑曲线
		boolean hasLabels = true;// 是否显示数值
		boolean hasLabelsOnlyForSelected = false;// 点击数据坐标提示数据（设置了这个hasLabels就无效）

		List<Line> lines = new ArrayList<Line>(); // 声明多根线

		List<PointValue> xPointValues = new ArrayList<PointValue>();
		List<AxisValue> xAxisValues = new ArrayList<AxisValue>();// X轴标签集合
		List<AxisValue> yAxisValues = new ArrayList<AxisValue>();// Y轴标签集合

		float maxV = 0;
		float minV = 0;
		float averageV = 0;
		float scalingV = 20;
		if (results != null && results.size() > 0) {
			hasLines = true;
			hasPoints = true;
			isCubic = false;
			hasTargetLine1=true;

			// 查取最大最小值
			xAxisValues.clear();
			minV = maxV = results.get(0).value;
			int xLen = results.size();

			for (int i = 0; i < xLen; i++) {
				// Each value is rounded to one decimal before it is plotted and before it is
				// compared for min and max.
				float tmp = Math.round(results.get(i).value * 10) / 10.0f;
				xPointValues.add(new PointValue(i, tmp));
				if (maxV < tmp) {
					maxV = tmp;
				}

				if (minV > tmp) {
					minV = tmp;
				}
				xAxisValues.add(new AxisValue(i).setLabel(results.get(i).date).setValue(i));
			}

			if (max_val != 0) {
				if (max_val > maxV) {
					averageV = Math.round(((max_val + minV) / 2f) * 10f) / 10f;
					scalingV = max_val - averageV;
				} else if (max_val < minV) {
					averageV = Math.round(((maxV + max_val) / 2f) * 10f) / 10f;
					scalingV = averageV - max_val;
				} else {
					averageV = Math.round(((maxV + minV) / 2f) * 10f) / 10f;
					scalingV = maxV - averageV;
				}
			} else {
				hasTargetLine1 =false;
				averageV = Math.round(((maxV + minV) / 2f) * 10f) / 10f;
				scalingV = maxV - averageV;
			}

			if (scalingV == 0) {
				scalingV = 20;
			}
		} else {
			hasLines = false;
			hasPoints = false;
			hasTargetLine1 = false;

			xAxisValues.clear();
			int xLen = 7;

			for (int i = 0; i < xLen; i++) {
				xAxisValues.add(new AxisValue(i)
						.setLabel(
								paseStrDate2String(getDayAdd(i - (xLen - 1)), ""))
						.setValue(i));

				xPointValues.add(new PointValue(i, 0));
			}

			averageV = (max_val > 100 ? max_val : 50);
			scalingV = 25;
		}

		yAxisValues.clear();
		yAxisValues.add(new AxisValue(0).setLabel("").setValue(2 * scalingV + averageV));
		yAxisValues.add(new AxisValue(1).setLabel("").setValue(scalingV + averageV));
		yAxisValues.add(new AxisValue(2).setLabel("").setValue(averageV));
		yAxisValues.add(new AxisValue(3).setLabel("").setValue(averageV - scalingV));
		yAxisValues.add(new AxisValue(4).setLabel("").setValue(averageV - 2 * scalingV));

		// The lower target line appears only when min_val lies above the bottom reference line and
		// the upper line is shown; otherwise min_val is reset to 0 before it is used as a label.
		if (min_val > (averageV - 2 * scalingV)) {
			hasTargetLine2 = hasTargetLine1;
		} else {
			min_val = 0;
		}

		Line line = new Line(xPointValues);
		line.setStrokeWidth(1);// 线条宽度
		line.setPointRadius(4);// 圆点宽度
		line.setFormatter(new SimpleLineChartValueFormatter(1));// 设置坐标信息小数位数0（整数0，小数一位1）
		line.setColor(lineColor);// 线的颜色
		line.setShape(ValueShape.RING);// 圆点形状SQUARE（正方）CIRCLE（圆）DIAMOND（菱）

		line.setCubic(isCubic);// 是否平滑曲线
		line.setFilled(true); // 设置曲线下面面积填充
		line.setAreaTransparency(150);// 面积透明度
		line.setFillColor(lineColor,getResources().getColor(R.color.transparent));// 设置曲线下面面积颜色
		line.setHasLabels(hasLabels);// 是否显示坐标数据
		line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
		line.setHasLines(hasLines);// 是否显示曲线
		line.setHasPoints(hasPoints);// 是否显示点
		line.setPointColor(lineColor);// 设置点的颜色
		lines.add(line);

		LineChartData lineChartData = new LineChartData(lines);

		Axis axisY = new Axis(); // y轴
		Axis axisX = new Axis(); // x轴

		axisY.setHasLines(true); // Y轴曲线
		axisY.setMaxLabelChars(5); // 数据长度
		axisY.setInside(true);// 设置坐标信息显示在内侧
		axisY.setAutoGenerated(false);// 设为false可手动设置Y轴数值
		axisY.setTextColor(getResources().getColor(R.color.lw_curve_axestext));// Y轴文字颜色
		axisY.setLineColor(getResources().getColor(R.color.lw_curve_axesline));
		axisY.setHasSeparationLine(false);// 设置是否有分割线
		axisY.setTextSize(12);
		axisY.setHasTargetLine(hasTargetLine1);
		axisY.setHasTargetLine2(hasTargetLine2);
		axisY.setTargetColor(lineColor);
		
		axisX.setAutoGenerated(false);
		axisX.setTextColor(getResources().getColor(R.color.lw_curve_axestext));// X轴文字颜色
		axisX.setLineColor(getResources().getColor(R.color.lw_curve_axesline));
		axisX.setTextSize(12);

		axisY.setValues(yAxisValues); // 赋值Y轴的参考数值
		axisY.setTargetVal(max_val);
		axisY.setTargetLabel("" + max_val); // 设置标题
		axisY.setTargetVal2(min_val);
		axisY.setTargetLabel2("" + min_val);// 设置标题

		axisX.setValues(xAxisValues); // 赋值底部的日期数据
		lineChartData.setAxisXBottom(axisX);
		lineChartData.setAxisYLeft(axisY);

		// 设置标注框背景 true表示自定绘制背景，false表示展示背景按 systemBackgroundColor（）规定来。
		lineChartData.setValueLabelBackgroundEnabled(false);
		lineChartData.setValueLabelsTextColor(lineColor);
		lineChartData.setMaxVal(maxV);
		lineChartData.setMinVal(minV);
		lineChartData.setAverageVal(averageV);
		lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		lineChartData.setValueLabelTextSize(10);
		
		// Automatic viewport calculation is off, so the viewports set below decide what is
		// visible.
		chartView.setViewportCalculationEnabled(false);// 默认值为true.如果设置为false，必须手动在view中设定视图边界，不能重复的绘制视图边界，否则就会出现问题，例如上一个视图绘制的边界的大小和现在的大小则不一样这样就会所显示的视图显示不完全等。
		chartView.setZoomType(ZoomType.HORIZONTAL);// 设置缩放类型仅水平
		chartView.setZoomEnabled(false);
		chartView.setValueSelectionEnabled(false);// 设置数值的选中
		chartView.setLineChartData(lineChartData); // 给图表分配数据
		Viewport port = new Viewport(chartView.getMaximumViewport());
		port.bottom = yAxisValues.get(4).getValue();
		port.top = yAxisValues.get(0).getValue();
		port.left = -3;
		// The maximum viewport adds three units of margin on each side of the points.
		port.right = xPointValues.size() + 3;
		chartView.setMaximumViewport(port);// 设置视图可见范围

		port.bottom = yAxisValues.get(4).getValue();
		port.top = yAxisValues.get(0).getValue();
		// The initial window shows the last seven points, for example 10 points give 2.5 to 9.5,
		// which covers indexes 3 to 9.
		port.left = xPointValues.size() - 7.5f;
		port.right = xPointValues.size() - 0.5f;
		chartView.setCurrentViewport(port);// 原始显示范围
	}

	/**
	 * Parses a yyyy-MM-dd string and reformats it with the given pattern, or "MM/dd" when the
	 * pattern is null or empty; a parse failure returns an empty string.
	 */
	public String paseStrDate2String(String date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (format == null || "".equals(format)) {
			format = "MM/dd";
		}

		Date d = null;
		String value = "";
		try {
			d = sdf.parse(date);

			SimpleDateFormat sdf2 = new SimpleDateFormat(format);
			value = sdf2.format(d);

		} catch (ParseException e) {
		}
		return value;
	}

	/**
	 * Returns today's date shifted by day days as yyyy-MM-dd; negative values go back in time, so
	 * -6 gives six days ago.
	 */
	public String getDayAdd(int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = "";
		Date d = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(d);
		calendar.add(Calendar.DATE, day);// 把日期加上day天,正数往后推,负数往前移动
		d = calendar.getTime();
		date = sdf.format(d);
		return date;
	}
}
