/*
 * Shows a user's weight-loss record screen: a profile header, a bar-style chart of the current
 * week's weights and a scrollable line chart of weight over 1, 6 or 12 months. onCreate first
 * draws an empty placeholder line chart, asks the server for a one-month curve, then fills the
 * header and draws this week's curve from local storage while also requesting it from the server.
 * Server replies arrive in getHttpResultToMap, which routes them by cbApi path to setCurveView
 * (weekly chart) or setChart (monthly line chart). Every page here depends on
 * LosingWeightManager.infoBean being loaded beforehand.
 */
package com.zenrelio.dl.losingweight.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.RecordChartsBean.RecordChartsItem;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.StatisticalChartView;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean.WeekCurve;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean.WeekCurveResultBean;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class LosingWeightRecordActivity extends NetWorkActivity implements
		OnClickListener {

	private ImageLoader2 imageLoader;
	// 用户头像路径
	public static String head_img_path = AppConstants.AppSettings.IMAGE_PATH+ "logon.png";
	private File head_img_file;
	private RadioGroup time_group;
	private LineChartView chart;
	private LineChartData data;
	private TextView text_msg_kg;
	private StatisticalChartView recordChart;
	private ImageView img_head_portrait_record;
	private TextView text_user_name_record,text_message_record;
	private RelativeLayout relative_evaluating,relative_message,relative_week_evaluating,relative_diary;
	private LinearLayout losing_weight_user_info;
	private float losingWeightVal = 0;// 计算的减肥重量值
	/**
	 * Stays 0 when jfInfo is missing, and setChart treats a target of 0 as having no target line.
	 */
	private float aimWeight = 0;// 目标值
	/**
	 * This week's records, first filled from local storage in fillCurveView and later replaced by
	 * the server reply; setCurveView reads it.
	 */
	private List<WeekCurve> weekCurves;
	private int curveType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.losing_weight_record_activity);
		// initView and updatedUI dereference infoBean, so the screen closes early instead of
		// running without it.
		if(LosingWeightManager.getInstance().infoBean == null){
			showToast(getString(R.string.error_data_restart));
			finish();
			return;
		}
		initView();
		// 填充曲线数据
		initChart();
		// Draws the empty placeholder chart (seven days ending today, all zeros) until the month
		// curve arrives.
		setChart(null, aimWeight);
		requestCurve(1);
		updatedUI();
	}

	private void fillCurveView() {

		// 数据获取
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		// 周日
		c1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// 周六
		c2.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		// Loads local records whose rDate lies between the Sunday and the Saturday of the current
		// calendar week, so the weekly chart can show something before or without a network reply.
		List<WeekCurve> list = (List<WeekCurve>) LosingWeightDao
				.getInstance()
				.listBetween(WeekCurve.class, "rDate",
						DateUtils2.formatDate(c1.getTime(), "yyyy-MM-dd"),
						DateUtils2.formatDate(c2.getTime(), "yyyy-MM-dd"));
		weekCurves = list;
		// Local data is drawn at once, and the server request refreshes weekCurves when its reply
		// arrives.
		requestCurve();
		setCurveView();
	}

	private void initView() {
		head_img_file = new File(head_img_path);
		imageLoader = new ImageLoader2(this, true, 75, 75, 3);
		registerHeadComponent(getString(R.string.losingweight_record_title), 0,
				"", 0, this, "", 0, null);
		((TextView) findViewById(R.id.txt_header))
				.setText(R.string.losingweight_record_title);
		recordChart = (StatisticalChartView) findViewById(R.id.recordChart0);
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		// Without jfInfo the target stays 0, meaning no target line.
		if (LosingWeightManager.getInstance().infoBean.jfInfo != null) {
			aimWeight = LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight;
		}
		time_group = (RadioGroup) findViewById(R.id.time_group);
		text_msg_kg = (TextView) findViewById(R.id.text_msg_kg);
		chart = (LineChartView) findViewById(R.id.losingweight_chart);
		time_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio button maps to the month count sent to the server: 1, 6 or 12.
				if (checkedId == R.id.radio_btn_month) {
					curveType = 0;
					requestCurve(1);
				} else if (checkedId == R.id.radio_btn_half) {
					requestCurve(6);
				} else if (checkedId == R.id.radio_btn_year) {
					requestCurve(12);
				}
			}
		});

		img_head_portrait_record = (ImageView) findViewById(R.id.img_head_portrait_record);
		text_user_name_record = (TextView) findViewById(R.id.text_user_name_record);
		text_message_record = (TextView) findViewById(R.id.text_message_record);
		relative_evaluating = (RelativeLayout) findViewById(R.id.relative_evaluating);
		relative_message = (RelativeLayout) findViewById(R.id.relative_message);
		losing_weight_user_info = (LinearLayout) findViewById(R.id.losing_weight_user_info);
		relative_week_evaluating = (RelativeLayout) findViewById(R.id.relative_week_evaluating);
		relative_diary = (RelativeLayout) findViewById(R.id.relative_diary);
		
		relative_evaluating.setOnClickListener(this);
		relative_diary.setOnClickListener(this);
		relative_message.setOnClickListener(this);
		relative_week_evaluating.setOnClickListener(this);
		losing_weight_user_info.setOnClickListener(this);
		
		
	}
	private void updatedUI(){
		if(LosingWeightManager.getInstance().infoBean.jfInfo != null){
			if(LosingWeightManager.getInstance().infoBean.jfInfo.sex == 0){
				img_head_portrait_record.setImageResource(R.drawable.nomal_girl);
			}else{
				img_head_portrait_record.setImageResource(R.drawable.nomal_boy);
			}
			((TextView)findViewById(R.id.tv_sex)).setText(LosingWeightManager.getInstance().infoBean.jfInfo.sex==0?"女":"男");
			((TextView)findViewById(R.id.tv_birthday)).setText(LosingWeightManager.getInstance().infoBean.jfInfo.srYear+"-"+LosingWeightManager.getInstance().infoBean.jfInfo.srMonth);
			text_user_name_record.setText(DLApplication.getInstance().currentUser.nickname);
			// Avatar priority: a non-empty local file, loaded as a 150x150 thumbnail; otherwise
			// the user's head_url through the image loader; otherwise the sex-based default
			// drawable set above stays.
			if (head_img_file.exists() && head_img_file.length() > 0) {
				Bitmap bitmap = ImageUtils.loadThumbnail(this, Uri.fromFile(head_img_file), 150, 150);
				img_head_portrait_record.setImageBitmap(bitmap);
			} else if (StringUtils
					.isNotEmpty(DLApplication.getInstance().currentUser.head_url)) {
				imageLoader.display(DLApplication.getInstance().currentUser.head_url,
						img_head_portrait_record);
			}
			// A negative reduceNowDays selects the pending message with the day count made
			// positive; both messages show startWeight minus nowWeight rounded to one decimal.
			if(LosingWeightManager.getInstance().infoBean.jfInfo.reduceNowDays>=0){
				text_message_record.setText(String.format(getString(R.string.losingweight_main_user_msg), LosingWeightManager.getInstance().infoBean.jfInfo.reduceNowDays,LosingWeightManager.getInstance().roundTo(LosingWeightManager.getInstance().infoBean.jfInfo.startWeight - LosingWeightManager.getInstance().infoBean.jfInfo.nowWeight, 1)));
			}else{
				text_message_record.setText(String.format(getString(R.string.losingweight_main_user_msg_pending), Math.abs(LosingWeightManager.getInstance().infoBean.jfInfo.reduceNowDays),LosingWeightManager.getInstance().roundTo(LosingWeightManager.getInstance().infoBean.jfInfo.startWeight - LosingWeightManager.getInstance().infoBean.jfInfo.nowWeight, 1)));
			}
			
		}
		// Runs even when jfInfo is null, so the weekly chart is still loaded.
		fillCurveView();
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Replies are matched by comparing cbApi with the endpoint path built from the current
		// userId.
		if(String.format("/lossweight/weightCurve/%s.do", DLApplication.userId).equals(cbApi)){
			WeekCurveResultBean wc = MapUtils.parseJson(result, WeekCurveResultBean.class);
			if(wc != null){
				weekCurves = wc.curve;
				// The weekly chart is redrawn through myHandler; the list is then saved so
				// fillCurveView can read it from local storage next time.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						setCurveView();
					}
				});
				LosingWeightDao.getInstance().saveAll(weekCurves);
			}
			
		}else if(String.format("/lossweight/weightCurve2/%s.do", DLApplication.userId).equals(cbApi)){
			// A reply that fails to parse leaves the line chart as it was, but the progress dialog
			// is still closed below.
			WeekCurveResultBean wc = MapUtils.parseJson(result, WeekCurveResultBean.class);
			if(wc != null)
				setChart(wc.curve, aimWeight);
		}
		// 关闭进度条
		closeScollMessageDialog();
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// 关闭进度条
		closeScollMessageDialog();
		showToast(getResources().getString(R.string.request_exception_text));
	}

	private void setCurveView(){
		// With no records the weekly chart keeps whatever it showed before.
		if(weekCurves == null || weekCurves.size() == 0){
			return;
		}
		List<RecordChartsItem> data = new ArrayList<RecordChartsItem>();
		Map<Integer,RecordChartsItem> tList = new HashMap<Integer, RecordChartsItem>();
		// 存入数据
		for (WeekCurve weekCurve:weekCurves) {
			// Records are keyed by day-of-week num, so num must be 1 to 7 to index WEEK, and a
			// later record with the same num replaces an earlier one.
			tList.put(weekCurve.num, new RecordChartsItem(weekCurve.rDate, weekCurve.value, LosingWeightWeekReportActivity.WEEK[weekCurve.num - 1], weekCurve.num));
		}

		// 数据填充
		// 本周缺失的日期：今天之前取最近的体重，今天及以后填充0
		Calendar c = Calendar.getInstance();
		// Example: on a Wednesday now is 4; with records for days 1 and 2, day 3 gets the latest
		// earlier weight and days 4 to 7 get 0, including today if it has no record.
		int now = c.get(Calendar.DAY_OF_WEEK);
		for (int i = 1; i <= 7; i++) {
			if (tList.containsKey(i))
				continue;
			c.set(Calendar.DAY_OF_WEEK, i);
			String date = DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd");
			if (i < now) {
				// 赋值已前数据
				RecordChartsItem item = new RecordChartsItem(date,
						LosingWeightWeekReportActivity.getLatestWeight(tList, i), LosingWeightWeekReportActivity.WEEK[i - 1],
						i, false);
				tList.put(i, item);
			} else {
				// 未来的数据资料都设置成0
				RecordChartsItem item = new RecordChartsItem(date, 0,
						LosingWeightWeekReportActivity.WEEK[i - 1], i, false);
				tList.put(i, item);
			}
		}
		// The map's values carry no order, so the list is sorted before charting.
		data.addAll(tList.values());
		Collections.sort(data);
		recordChart.setCurrent(true);
		recordChart.setType(0);
		// The target is read again here because this runs from a handler post, after infoBean
		// could have changed.
		if(LosingWeightManager.getInstance().infoBean != null && LosingWeightManager.getInstance().infoBean.jfInfo != null){
			recordChart.setTarget("目标", LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight);
		}
		recordChart.setData(data);
		recordChart.start(2);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.relative_evaluating:
			startActivity(LosingWeightDayEvaluationListActivity.class);
			break;
		case R.id.relative_message:
		// The message row and the user info block both open the same web page of the user's
		// weight-loss profile.
		case R.id.losing_weight_user_info:
			Intent intentLosingWeightUserInfo = new Intent(this, WebActivity.class);
			
			intentLosingWeightUserInfo.putExtra("urlStr",  AppConstants.ApiEndpoints.API_HOST+String.format("/lossweight/jfUserInfo/%s.do", DLApplication.userId));
			intentLosingWeightUserInfo.putExtra("nameStr",  getResources().getString(R.string.losingweight_user_info));
			startActivity(intentLosingWeightUserInfo);
			
			break;
		case R.id.relative_diary:
			startActivity(LosingWeightDiaryActivity.class);
			break;
		case R.id.relative_week_evaluating:
			startActivity(LosingWeightWeekReportListActivity.class);
			break;
		default:
			break;
		}
	}

	// 请求曲线
	private void requestCurve() {
		// Without network nothing is requested and no dialog is shown.
		if (!detectionNetWork())
			return;
		showScollMessageDialog("");
		LosingWeightManager.getInstance().loadWeightCurve(mHttpService,DateUtils2.getCurrentDate());
	}
	
	// 请求曲线
	private void requestCurve(int month) {
		if (!detectionNetWork())
			return;
		showScollMessageDialog("");
		LosingWeightManager.getInstance().loadWeightCurveByMonths(mHttpService,month);
	}
	
	private void initChart() {
		// Viewports are set by hand at the end of setChart, so automatic calculation is turned
		// off.
		chart.setViewportCalculationEnabled(false);
		chart.setZoomType(ZoomType.HORIZONTAL);// 设置只能从左右移动不能放大
		chart.setZoomEnabled(false);
		chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
		chart.setValueSelectionEnabled(false);
		chart.setTip(getResources().getDrawable(
				R.drawable.jf_chart_number_backgro), getResources().getColor(
				R.color.lw_curve_tip));

	}

	/**
	 * 设置图表
	 * 
	 * @param jfDatas
	 */
	private void setChart(List<WeekCurve> jfDatas, float targetVal) {

		boolean hasAxes = true;
		boolean hasLines = true;
		boolean hasPoints = true;
		boolean hasTarget = true;

		PointValue pointValue = null;
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		List<AxisValue> axisXValues = new ArrayList<AxisValue>();
		List<AxisValue> axisYValues = new ArrayList<AxisValue>();
		float maxVal = 0;
		float minVal = 0;
		float centerVal, gapVal;
		losingWeightVal = 0;

		if (jfDatas != null && jfDatas.size() > 0) {
			hasAxes = true;
			hasLines = true;
			hasPoints = true;
			axisXValues.clear();
			// Max and min start from the raw first value, while the loop compares values rounded
			// to one decimal.
			maxVal = jfDatas.get(0).value;
			minVal = jfDatas.get(0).value;
			float curvevalue;
			for (int j = 0; j < jfDatas.size(); ++j) {
				curvevalue = jfDatas.get(j).value;
				// Rounds to one decimal, e.g. 68.56 becomes 68.6.
				curvevalue = Math.round(curvevalue * 10) / 10.0f;
				pointValue = new PointValue(j, curvevalue);
				values.add(pointValue);
				if (maxVal < curvevalue) {
					maxVal = curvevalue;
				}
				if (minVal > curvevalue) {
					minVal = curvevalue;
				}
				axisXValues.add(new AxisValue(j)
						.setLabel(
								paseStrDate2String(jfDatas.get(j).rDate,
										"")).setValue(j));
			}
			// Total change is the first raw value minus the last; a single record gives 0.
			if (jfDatas.size() > 1) {
				losingWeightVal = jfDatas.get(0).value
						- jfDatas.get(jfDatas.size() - 1).value;
			}
			// 目标值计算 -和+
			// 目标值大于最大值
			if (targetVal != 0) {
				// The Y range is centred so that the target and the data both fit. Example: values
				// 70.0, 68.5, 67.0 and target 60 take the second branch, giving center 65.0 and
				// gap 5, so the ticks are 75, 70, 65, 60, 55 and the target lands on the fourth
				// tick.
				if (targetVal > maxVal) {
					centerVal = Math.round((targetVal + minVal) / 2 * 10) / 10.0f;
					gapVal = targetVal - centerVal;
				} else if (targetVal < minVal) {
					centerVal = Math.round((maxVal + targetVal) / 2 * 10) / 10.0f;
					gapVal = centerVal - targetVal;
				} else {
					centerVal = Math.round((maxVal + minVal) / 2 * 10) / 10.0f;
					gapVal = maxVal - centerVal;
				}
			} else {
				hasTarget = false;
				// 目标值为空时
				centerVal = Math.round((maxVal + minVal) / 2 * 10) / 10.0f;
				gapVal = maxVal - centerVal;
			}
			// A zero gap, e.g. a single value with no target, would make all five ticks equal, so
			// a fixed gap of 20 is used instead.
			if (gapVal == 0) {
				gapVal = 20;
			}

		} else {
			hasPoints = hasLines = hasTarget = false;
			axisXValues.clear();
			// Placeholder X axis of seven days: i=0 is six days ago and i=6 is today, each point
			// at 0.
			for (int i = 0; i < 7; ++i) {
				axisXValues.add(new AxisValue(i).setLabel(
						paseStrDate2String(getDayAdd(i - 6), "")).setValue(i));
				values.add(new PointValue(i, 0));
			}
			// Example: with a target of 60 the center is 50 and the ticks are 100, 75, 50, 25, 0;
			// a target above 100 becomes the center instead.
			centerVal = (targetVal > 100) ? targetVal : 50;
			gapVal = 25;
		}
		// A negative change means weight went up, so the gain message shows the positive amount; 0
		// shows the loss message with 0.0.
		if (losingWeightVal < 0) {
			text_msg_kg.setText(String.format(getResources().getString(
					R.string.losingweight_curve_all_add),
					MapUtils.ONE_DECIMAL_FORMAT.format(-losingWeightVal)));
		} else {
			text_msg_kg.setText(String.format(getResources().getString(
					R.string.losingweight_curve_all_subtract),
					MapUtils.ONE_DECIMAL_FORMAT.format(losingWeightVal)));
		}
		// 设定Y轴值，分成5级
		axisYValues.clear();
		// Five ticks at center ±2 gaps; tick 0 is the top and tick 4 the bottom, which the
		// viewport code below relies on.
		axisYValues.add(new AxisValue(0).setLabel("").setValue(centerVal + 2
				* gapVal));
		axisYValues.add(new AxisValue(1).setLabel("")
				.setValue(centerVal + gapVal));
		axisYValues.add(new AxisValue(2).setLabel("").setValue(centerVal));
		axisYValues.add(new AxisValue(3).setLabel("")
				.setValue(centerVal - gapVal));
		axisYValues.add(new AxisValue(4).setLabel("").setValue(centerVal - 2
				* gapVal));
		Line line = new Line(values);
		line.setFormatter(new SimpleLineChartValueFormatter(1));
		line.setColor(getResources().getColor(R.color.lw_curve_line));
		line.setShape(ValueShape.RING);
		line.setCubic(false);
		line.setFilled(true);
		line.setAreaTransparency(150);
		line.setFillColor(getResources().getColor(R.color.lw_curve_fill1),
				getResources().getColor(R.color.lw_curve_fill2));
		line.setHasLabels(true);
		line.setHasLabelsOnlyForSelected(false);
		line.setHasLines(hasLines);
		line.setHasPoints(hasPoints);
		line.setPointColor(getResources().getColor(R.color.lw_curve_point));
		lines.add(line);
		data = new LineChartData(lines);
		Axis axisY = new Axis();
		Axis axisX = new Axis();
		axisY.setHasLines(hasAxes);
		axisY.setMaxLabelChars(5);
		axisY.setInside(true);
		axisY.setAutoGenerated(false);
		axisY.setTextColor(getResources().getColor(R.color.lw_curve_axestext));
		axisY.setLineColor(getResources().getColor(R.color.lw_curve_axesline));
		axisY.setHasSeparationLine(false);
		axisY.setTextSize(12);
		axisY.setTargetColor(getResources()
				.getColor(R.color.lw_curve_target));
		axisX.setAutoGenerated(false);
		axisX.setTextColor(getResources().getColor(R.color.lw_curve_axestext));
		axisX.setLineColor(getResources().getColor(R.color.lw_curve_axesline));
		axisX.setTextSize(12);
		axisY.setHasTargetLine(hasTarget);
		axisY.setValues(axisYValues);
		// The target is set even when hasTarget is false; only the target-line flag decides
		// whether it is drawn.
		axisY.setTargetVal(targetVal);
		axisY.setTargetLabel(targetVal + "");
		axisX.setValues(axisXValues);
		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);
		data.setValueLabelBackgroundEnabled(false);
		data.setValueLabelsTextColor(getResources().getColor(
				R.color.lw_curve_pointlabel));
		data.setMaxVal(maxVal);
		data.setMinVal(minVal);
		data.setAverageVal(centerVal);
		data.setBaseValue(Float.NEGATIVE_INFINITY);
		data.setValueLabelTextSize(10);
		chart.setLineChartData(data);
		// The maximum viewport spans the Y ticks and pads three points on each side of X so the
		// chart can scroll horizontally.
		Viewport v = new Viewport(chart.getMaximumViewport());
		v.bottom = axisYValues.get(4).getValue();
		v.top = axisYValues.get(0).getValue();
		v.left = -3;
		v.right = values.size() + 3;
		chart.setMaximumViewport(v);
		v.bottom = axisYValues.get(4).getValue();
		v.top = axisYValues.get(0).getValue();
		// The visible window is the last seven points; e.g. with 30 points it spans 22.5 to 29.5,
		// showing indices 23 to 29.
		v.left = values.size() - 7.5f;
		v.right = values.size() - 0.5f;
		chart.setCurrentViewport(v);
	}

	/***
	 * 2个日期格式在字符串形式之间进行转换
	 */
	public String paseStrDate2String(String strDate, String formatDate) {
		SimpleDateFormat t = new SimpleDateFormat("yyyy-MM-dd");
		// A null or empty pattern falls back to MM/dd, so a yyyy-MM-dd string becomes month/day.
		if (formatDate == null || "".equals(formatDate)) {
			formatDate = "MM/dd";
		}
		String result = "";
		try {
			Date t_date = t.parse(strDate);
			SimpleDateFormat format = new SimpleDateFormat(formatDate);
			result = format.format(t_date);
		} catch (ParseException e) {

		}
		// Input that does not parse as yyyy-MM-dd gives an empty label.
		return result;
	}

	// 当前日期加上指定天数
	public String getDayAdd(int addvalue) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		// A negative addvalue moves back, e.g. -6 gives six days ago as yyyy-MM-dd.
		cal.add(Calendar.DATE, addvalue);
		return sdf.format(cal.getTime());
	}
}
