/*
 * Shows a sport-history chart screen. The user picks a data kind (distance, steps, calories or
 * duration) and a period (week, month or year), and each choice or page move asks the server for
 * one period through ApiRequests. getHttpResultToMap turns the reply into one item per day or
 * month, feeds that list to the middle chart view and fills in the total, average and date-range
 * texts. timeTypeInt and dataTypeInt index the parallel arrays below. chartsResult keeps the last
 * reply, whose previous and next strings become the date for the next page request. A request must
 * come before its reply, and sliding stays blocked in between.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.RecordChartsBean;
import com.zenrelio.dl.custom.ChartViewGroup;
import com.zenrelio.dl.custom.StatisticalChartView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.StringUtil;
import com.zenrelio.dl.util.DateFormatUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 运动历史统计报表
 */
public class RecordChartsActivity extends NetWorkActivity implements View.OnClickListener {

	private ViewPager chartsPager;
	private ChartViewGroup chartViewGroup;
	private RadioButton stepBtn, distanceBtn, calorieBtn, durationBtn;
	private RadioButton weekBtn, monthBtn, yearBtn;
	private ImageView nextBtn, lastBtn;
	private TextView totalText, avgText, datesectionText, unitText;

	private StatisticalChartView recordChart0;
	private StatisticalChartView recordChart1;
	private StatisticalChartView recordChart2;
	private RecordChartsBean.RecordChartsResultBean chartsResult = null;
	/**
	 * timeType and dataType hold the query strings; their order must match the codes in the
	 * comments on timeTypeInt and dataTypeInt.
	 */
	private String[] timeType = {"week", "month", "year"};
	private String[] dataType = {"distance", "step", "calorie", "duration"};

	/**
	 * Display units follow dataType order, so dataUnit[dataTypeInt] always names the unit of the
	 * figures shown.
	 */
	private String[] dataUnit = {" 公里", " 步", " 千卡", " 分钟"};
	/**
	 * X-axis unit suffix per period, indexed by timeTypeInt: none for week, day for month, month
	 * for year.
	 */
	private String[] dateUnit = {"", "(日)", "(月)"};
	/**
	 * Week labels start on Sunday, so a week's seventh item is labelled with index 6.
	 */
	private String weeks[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	// 统计周期类型 0:周统计 1:月统计 2:年统计
	private int timeTypeInt = 0;
	// 统计数据类型： 0:距离 1:步数 2:卡路里 3:时间
	private int dataTypeInt = 0;

	/**
	 * Cleared and rebuilt on every successful reply, then handed to recordChart1.
	 */
	private List<RecordChartsBean.RecordChartsItem> recordChartsList = new ArrayList<RecordChartsBean.RecordChartsItem>();
	private String dateRange = "";
	/**
	 * allData sums the scaled item values and is reset to 0 in requesChartsHttp; dayData is that
	 * sum divided by the item count, rounded to tenths.
	 */
	private float allData = 0f, dayData = 0f;

	private DatabaseHelper dbOpenHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbOpenHelper = DatabaseHelper.getInstance(this.getApplicationContext());
		setContentView(R.layout.record_charts_activity);

		Button leftBtn = (Button) findViewById(R.id.btn_header_left);
		leftBtn.setOnClickListener(this);
		distanceBtn = (RadioButton) findViewById(R.id.btn_selected_distance);
		stepBtn = (RadioButton) findViewById(R.id.btn_selected_step);
		calorieBtn = (RadioButton) findViewById(R.id.btn_selected_calorie);
		durationBtn = (RadioButton) findViewById(R.id.btn_selected_time);
		weekBtn = (RadioButton) findViewById(R.id.btn_selected_week);
		monthBtn = (RadioButton) findViewById(R.id.btn_selected_month);
		yearBtn = (RadioButton) findViewById(R.id.btn_selected_year);
		nextBtn = (ImageView) findViewById(R.id.img_next);
		lastBtn = (ImageView) findViewById(R.id.img_last);
		datesectionText = (TextView) findViewById(R.id.text_datesection);
		totalText = (TextView) findViewById(R.id.txt_header_total);
		avgText = (TextView) findViewById(R.id.txt_header_avg);
		unitText = (TextView) findViewById(R.id.txt_unit);
		recordChart0 = (StatisticalChartView) findViewById(R.id.recordChart0);
		recordChart1 = (StatisticalChartView) findViewById(R.id.recordChart1);
		recordChart2 = (StatisticalChartView) findViewById(R.id.recordChart2);
		chartViewGroup = (ChartViewGroup) findViewById(R.id.chartViewGroup);

		chartViewGroup.setOnCompleteListener(new ChartViewGroup.OnCompleteListener() {
			@Override
			public void onComplete(int num) {
				// Runs after the chart group finishes a page move: the middle chart gets the
				// current period type, the group snaps back to page 1 and num (-1 or 1) loads the
				// previous or next period.
				recordChart1.setType(timeTypeInt);
				chartViewGroup.setCurrentItem(1);
				requesChartsHttp(num); // -1:上一页 1:下一页
			}
		});
		weekBtn.setOnClickListener(this);
		monthBtn.setOnClickListener(this);
		yearBtn.setOnClickListener(this);
		distanceBtn.setOnClickListener(this);
		stepBtn.setOnClickListener(this);
		calorieBtn.setOnClickListener(this);
		durationBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		lastBtn.setOnClickListener(this);
		// Page 1 is the middle of three chart pages, so the user can slide to either side of it.
		chartViewGroup.setCurrentItem(1);
		// With both strings blank getSlideType returns 2 and hides both arrows until the first
		// reply says which sides have data.
		chartViewGroup.setNoSlide(getSlideType("", ""));//设置默认的不可滑动
		unitText.setText(dateUnit[timeTypeInt]);

		requesChartsHttp(0);
	}


	private void requesChartsHttp(int num) {
		// Sliding is blocked while a request is pending; only a reply with a dataList unblocks it,
		// at the getSlideType call in getHttpResultToMap.
		chartViewGroup.setNoSlide(2);

		// Without a user id or a network connection nothing is sent and the old texts stay on
		// screen.
		if (StringUtil.isBlank(DLApplication.userId) || !detectionNetWork())
			return;

		String date = "";
		// num 0 loads the current period with an empty date; -1 and 1 need the previous or next
		// string from the last reply, and if it is missing the method returns with sliding still
		// blocked.
		switch (num) {
			case -1:
				if (chartsResult == null || StringUtil.isBlank(chartsResult.previous))
					return;
				date = chartsResult.previous;
				break;
			case 0:
				date = "";
				break;
			case 1:
				if (chartsResult == null || StringUtil.isBlank(chartsResult.next))
					return;
				date = chartsResult.next;
				break;
		}

		showScollMessageDialog("");
		recordChart0.setType(timeTypeInt);
		recordChart1.setType(timeTypeInt);
		recordChart2.setType(timeTypeInt);
		datesectionText.setText("");
		totalText.setText("");
		avgText.setText("");
		// Resetting allData here is needed because the reply handler adds to it rather than
		// assigning it.
		allData = 0;

		// The current period and data kind pick the query strings by index, so both indexes must
		// be set before this call.
		ApiRequests.getInstance().getUserSportChartPath(mHttpService, timeType[timeTypeInt],
				dataType[dataTypeInt], date);
	}

	/**
	 * 检查是否还有历史数据
	 *
	 * @return 2:不可滑动 -1:只有下一页 1:只有上一页 0:两侧均可
	 */
	private int getSlideType(String previous, String next) {
		// Example: previous "a" and next "" make noNext true, so the result is 1 and only the left
		// arrow is shown.
		int result = 0;
		boolean noPrevious = StringUtil.isBlank(previous);
		boolean noNext = StringUtil.isBlank(next);
		if (noPrevious && noNext) {
			result = 2;
			nextBtn.setVisibility(View.INVISIBLE);
			lastBtn.setVisibility(View.INVISIBLE);
		} else if (noPrevious) {
			result = -1;
			nextBtn.setVisibility(View.VISIBLE);
			lastBtn.setVisibility(View.INVISIBLE);
		} else if (noNext) {
			result = 1;
			nextBtn.setVisibility(View.INVISIBLE);
			lastBtn.setVisibility(View.VISIBLE);
		} else {
			nextBtn.setVisibility(View.VISIBLE);
			lastBtn.setVisibility(View.VISIBLE);
		}
		return result;
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// chartsResult is replaced even when parsing yields null, which then disables paging until
		// a new request with num 0.
		chartsResult = MapUtils.parseJson(result, RecordChartsBean.RecordChartsResultBean.class);
		closeScollMessageDialog();

		if (chartsResult != null) {
			// 更新界面数据
			if (chartsResult.dataList != null) {
				Date dtStart = DateFormatUtil.parseDate(chartsResult.dateStart);
				// On an unparsable start date the method returns before the list is cleared, so
				// the old chart stays and sliding stays blocked.
				if (dtStart == null)
					return;
				recordChartsList.clear();
				chartViewGroup.setNoSlide(getSlideType(chartsResult.previous, chartsResult.next));//根据前后数据设置可滑动方向
				switch (timeTypeInt) {
					case 0: // 周统计
						// iDate is the day offset from start to end, 6 for a full week and so 7
						// items; -1 or anything beyond the seven week labels is rejected.
						int iDate = HealthScaleUtil.getDateDaysYmd(chartsResult.dateStart,
								chartsResult.dateEnd);
						if (iDate == -1 || iDate >= weeks.length)
							return;
						float dayNum = iDate + 1;
						Date dateTmp = DateFormatUtil.parseDate(chartsResult.dateStart);

						//传入日期在当前周时，按本周已过天数计算平均值
						if (getWeekMonthYear(dateTmp, 2) == getWeekMonthYear(new Date(), 2)
								&& getWeekMonthYear(dateTmp, 0) == getWeekMonthYear(new Date(), 0)) {
							// In the current week the average divides by today's Calendar
							// DAY_OF_WEEK (Sunday 1) instead of 7, so on a Wednesday it divides by
							// 4.
							dayNum = getWeekMonthYear(new Date(), 3);
						}

						for (int i = 0; i <= iDate; i++) {

							RecordChartsBean.RecordChartsItem item = new RecordChartsBean.RecordChartsItem();
							item.date = HealthScaleUtil.getDateAdd(dtStart, i);
							// indexOf finds the server entry equal to this item under
							// RecordChartsItem's equals; days with no entry are charted as 0.
							int k = chartsResult.dataList.indexOf(item);
							item.dateDesc = weeks[i];
							if (k > -1) {
								switch (dataTypeInt) {
									case 0:
										// Values are scaled to match dataUnit: distance is divided
										// by 1000 for 公里 and duration by 60 for 分钟, then rounded
										// to tenths.
										item.num = (float) (Math.round(chartsResult.dataList.get(k).num / 1000 * 10)) / 10;
										break;
									case 3:
										item.num = (float) (Math.round(chartsResult.dataList.get(k).num / 60 * 10)) / 10;
										break;
									default:
										item.num = (float) (Math.round(chartsResult.dataList.get(k).num * 10)) / 10;
										break;
								}
							} else {
								item.num = 0;
							}
							allData += item.num;
							recordChartsList.add(item);
						}
						// The sum is rounded to tenths only after all items are added, so per-item
						// rounding does not accumulate in the total shown.
						allData = (float) (Math.round(allData * 10)) / 10;
						dayData = (float) (Math.round((allData / recordChartsList.size()) * 10)) / 10;
						dateRange = HealthScaleUtil.dateToChinaDate(DateFormatUtil.parseDate(chartsResult.dateStart))
								+ "-"
								+ HealthScaleUtil.dateToChinaDateNotYear(DateFormatUtil
								.parseDate(chartsResult.dateEnd));
						totalText.setText(allData + dataUnit[dataTypeInt]);
						// Example: a total of 14.0 on a Wednesday of the current week gives 14.0 /
						// 4 = 3.5 per day.
						avgText.setText((float) (Math.round(allData / dayNum * 10)) / 10 + dataUnit[dataTypeInt] + "/天");
						datesectionText.setText(dateRange);
						//将chartViewGroup中的子View的位置固定在中间位置
						chartViewGroup.setCurrentItem(1);
						// The data must be set before start(2) so that the chart renders the new
						// list.
						recordChart1.setData(recordChartsList);
						recordChart1.start(2);
						break;
					case 1: // 月统计
						int iDate1 = HealthScaleUtil.getDateDaysYmd(chartsResult.dateStart,
								chartsResult.dateEnd);
						// For a 31-day month iDate1 is 30, giving 31 items.
						if (iDate1 == -1)
							return;

						Date dateTmp1 = DateFormatUtil.parseDate(chartsResult.dateStart);
						float dayNum1 = iDate1 + 1;
						//传入日期在当前月时，按本月已过天数计算平均值
						if (getWeekMonthYear(dateTmp1, 2) == getWeekMonthYear(new Date(), 2)
								&& getWeekMonthYear(dateTmp1, 1) == getWeekMonthYear(new Date(), 1)) {
							// In the current month the average divides by today's day of the
							// month, so on the 12th it divides by 12.
							dayNum1 = getWeekMonthYear(new Date(), 4);
						}

						for (int i = 0; i <= iDate1; i++) {
							RecordChartsBean.RecordChartsItem item = new RecordChartsBean.RecordChartsItem();
							item.date = HealthScaleUtil.getDateAdd(dtStart, i);
							int k = chartsResult.dataList.indexOf(item);

							//日期标签只显示起始日、5的倍数日以及最后一天
							if (i == 0) {
								item.dateDesc = "1";
							} else if ((i + 1) % 5 == 0) {
								// In a 31-day month the label for day 30 (i = 29) is not assigned,
								// so days 30 and 31 are never both labelled; day 31 gets its label
								// from the last-day branch.
								if (iDate1 == 30) {
									if (i < 29) {
										item.dateDesc = (i + 1) + "";
									}
								} else {
									item.dateDesc = (i + 1) + "";
								}

							} else if (i == iDate1) {
								item.dateDesc = (i + 1) + "";
							} else {
								item.dateDesc = "";
							}
							if (k > -1) {
								switch (dataTypeInt) {
									case 0:
										item.num = (float) (Math.round(chartsResult.dataList.get(k).num / 1000 * 10)) / 10;
										break;
									case 3:
										item.num = (float) (Math.round(chartsResult.dataList.get(k).num / 60 * 10)) / 10;
										break;
									default:
										item.num = (float) (Math.round(chartsResult.dataList.get(k).num * 10)) / 10;
										break;
								}
							} else {
								item.num = 0;
							}
							allData += item.num;
							recordChartsList.add(item);
						}
						allData = (float) (Math.round(allData * 10)) / 10;
						dayData = (float) (Math.round((allData / recordChartsList.size()) * 10)) / 10;
						totalText.setText(allData + dataUnit[dataTypeInt]);
						avgText.setText((float) (Math.round(allData / dayNum1 * 10)) / 10 + dataUnit[dataTypeInt] + "/天");
						dateRange = HealthScaleUtil.dateToChinaDate(DateFormatUtil.parseDate(chartsResult.dateStart))
								+ "-"
								+ HealthScaleUtil.dateToChinaDateNotYear(DateFormatUtil
								.parseDate(chartsResult.dateEnd));
						datesectionText.setText(dateRange);
						//将chartViewGroup中的子View的位置固定在中间位置
						chartViewGroup.setCurrentItem(1);
						recordChart1.setData(recordChartsList);
						recordChart1.start(2);
						break;
					case 2: // 年统计
						Date date2 = DateFormatUtil.parseDate(chartsResult.dateStart);
						int year2 = getWeekMonthYear(date2, 2);
						// The monthly average divides by 12, or by the current month number when
						// the year is the current one (for example 5 in May).
						float dayNum2 = 12;
						if (year2 == getWeekMonthYear(new Date(), 2))
							dayNum2 = getWeekMonthYear(new Date(), 1);
						for (int i = 1; i <= 12; i++) {

							RecordChartsBean.RecordChartsItem item = new RecordChartsBean.RecordChartsItem();
							new DecimalFormat("00").format(i);
							// The month key is year2, the unpadded month number and "-01";
							// matching depends on RecordChartsItem equality against the server
							// dates.
							item.date = year2 + "-" + i + "-01";
							int k = chartsResult.dataList.indexOf(item);
							item.dateDesc = i + "";
							if (k > -1) {
								switch (dataTypeInt) {
									case 0:
										item.num = (float) (Math.round(chartsResult.dataList.get(k).num / 1000 * 10)) / 10;
										break;
									case 3:
										item.num = (float) (Math.round(chartsResult.dataList.get(k).num / 60 * 10)) / 10;
										break;
									default:
										item.num = (float) (Math.round(chartsResult.dataList.get(k).num * 10)) / 10;
										break;
								}
							} else {
								item.num = 0;
							}
							allData += item.num;
							recordChartsList.add(item);
						}
						allData = (float) (Math.round(allData * 10)) / 10;
						dayData = (float) (Math.round((allData / recordChartsList.size()) * 10)) / 10;
						totalText.setText(allData + dataUnit[dataTypeInt]);
						// The year view averages per month, hence "/月" instead of "/天".
						avgText.setText((float) (Math.round(allData / dayNum2 * 10)) / 10 + dataUnit[dataTypeInt] + "/月");
						dateRange = year2 + "年1月-12月";
						datesectionText.setText(dateRange);
						//将chartViewGroup中的子View的位置固定在中间位置
						chartViewGroup.setCurrentItem(1);
						recordChart1.setData(recordChartsList);
						recordChart1.start(2);
						break;
				}
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		// With chartsResult cleared, page requests return early until a num 0 request succeeds;
		// sliding also stays blocked from requesChartsHttp.
		chartsResult = null;
	}

	/**
	 * type selects the field: 0 week of year, 1 month (1-based), 2 year, 3 day of week, 4 day of
	 * month. Other codes, and any exception such as a null date, give 0.
	 */
	private int getWeekMonthYear(Date time, int type) {
		int result = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(time);
			switch (type) {
				case 0:
					result = c.get(Calendar.WEEK_OF_YEAR);
					break;    //所在年的星期
				case 1:
					result = c.get(Calendar.MONTH) + 1;
					break;        //这个方法自动返回月份,但是少1个月所以要+1
				case 2:
					result = c.get(Calendar.YEAR);
					break;
				case 3:
					result = c.get(Calendar.DAY_OF_WEEK);
					break;    //所在周的天
				case 4:
					result = c.get(Calendar.DAY_OF_MONTH);
					break;        //所在月的天

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_header_left:
				finish();
				break;
			case R.id.img_last:
				// The arrows send no request themselves; they move the chart group with -1 or 1,
				// the same values that onComplete passes to requesChartsHttp.
				chartViewGroup.setPreviousNextPage(-1);
				break;
			case R.id.img_next:
				chartViewGroup.setPreviousNextPage(1);
				break;
			case R.id.btn_selected_distance:
				// Tapping the kind that is already selected does nothing; a change reloads with
				// num 0, so the view jumps back to the current period.
				if (dataTypeInt != 0) {
					dataTypeInt = 0;
					requesChartsHttp(0);
				}
				break;
			case R.id.btn_selected_step:
				if (dataTypeInt != 1) {
					dataTypeInt = 1;
					requesChartsHttp(0);
				}
				break;
			case R.id.btn_selected_calorie:
				if (dataTypeInt != 2) {
					dataTypeInt = 2;
					requesChartsHttp(0);
				}
				break;
			case R.id.btn_selected_time:
				if (dataTypeInt != 3) {
					dataTypeInt = 3;
					requesChartsHttp(0);
				}
				break;
			case R.id.btn_selected_week:
				if (timeTypeInt != 0) {
					timeTypeInt = 0;
					// The axis unit label is updated before the request because getHttpResultToMap
					// never sets it.
					unitText.setText(dateUnit[timeTypeInt]);
					requesChartsHttp(0);
				}
				break;
			case R.id.btn_selected_month:
				if (timeTypeInt != 1) {
					timeTypeInt = 1;
					unitText.setText(dateUnit[timeTypeInt]);
					requesChartsHttp(0);
				}
				break;
			case R.id.btn_selected_year:
				if (timeTypeInt != 2) {
					timeTypeInt = 2;
					unitText.setText(dateUnit[timeTypeInt]);
					requesChartsHttp(0);
				}
				break;

		}
	}

}
