/*
 * Lets the user pick a daily exercise start and end time on hour and minute wheels and choose a
 * set of weekdays. It then either submits a sport plan to the server or hands the choice back to
 * the caller, depending on the ftype extra. onCreate reads the extras and session values, init
 * builds the seven day items and seeds the buttons from stored plans, and onResume fills the wheel
 * arrays that the click handlers use. planSure validates the choice and calls an ApiRequests
 * method, and getHttpResultToMap clears the local plan tables and routes on the reply. Chosen days
 * travel as the strings "1" to "7", Sunday first.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.dlsporting.server.app.dto.sport.RecommendPlanChoiceDtoRes;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItem;
import com.dlsporting.server.common.model.UserSportPlanCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.WeekAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RecommendPlanDao;
import com.zenrelio.dl.database.SportPlanStore;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.mode.PlanItemList;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.mode.WeekItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ParserError")
public class ModifyMovementTimeActivity extends NetWorkActivity implements
		OnClickListener, WheelViewSureListener {

	private Button btn_start_time, btn_end_time, btn_sure, btn_neglect;
	/**
	 * 挑选开始、结束时间的机制
	 */
	private String[] hourArray;
	/**
	 * 挑选开始、结束分钟的机制
	 */
	private String[] minuteArray;

	/**
	 * 记录初始化的时候小时的位置
	 */
	private int hour_position = 0;

	/**
	 * 记录初始化的时候分钟的位置
	 */
	private int minute_position = 0;
	/** 星期的数据 */
	private List<WeekItem> items;

	private GridView grid_week;
	/**
	 * 星期的用户选择列表的适配器
	 */
	private WeekAdapter mWeekListAdapter;
	/**
	 * 点击完成之后返回的选中星期数据的列表
	 */
	private String[] item_statue_array;

	/**
	 * A non-empty value means a recommended plan is being chosen or adjusted; an empty one routes
	 * planSure to the health-data check and addSportPlanInfo. The exact value "1" also switches
	 * the header to a cancel-plan layout.
	 */
	private String planID = "";
	private int type;// 1.提交计划 其他.返回所选时间

	private UserAllSportPlanItem nowItem;// 当前运动计划信息

	private SportPlanStore mPlanSql;

	/**
	 * Days already scheduled, read from AppSession; each cycleVal from 1 to 7 marks day item
	 * cycleVal-1 as chosen.
	 */
	private List<UserSportPlanCycle> cycles;

	/**
	 * Server id of the current plan, sent by cancelPlan and by the edit path in planSure.
	 */
	private Integer userSportPlanId;

	private List<Integer> oldIndexs;// 微改的运动计划,记录之前的运动安排

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		planID = getIntent().getStringExtra("planID");
		// ftype defaults to 1, so a caller that passes nothing gets the submit-plan behaviour.
		type = getIntent().getIntExtra("ftype", 1);
		userSportPlanId = (Integer) AppSession.getInstance()
				.getSessionValue("sportPlanId");
		nowItem = (UserAllSportPlanItem) AppSession.getInstance()
				.getSessionValue("nowItem");
		oldIndexs = new ArrayList<Integer>();
		// The layout must be set before init, because initView looks up the grid and buttons in
		// it.
		setContentView(R.layout.modify_movement_time);
		init();
	}

	@Override
	protected void onResume() {
		// Rebuilt on every resume; onResume follows onCreate, so the arrays are filled before any
		// time button can be clicked, and their indexes are what the wheel callback receives.
		hourArray = new String[24];// 挑选小时
		minuteArray = new String[60];// 挑选分钟
		getHour();
		getMinute();

		super.onResume();
	}

	private void initView() {
		grid_week = (GridView) findViewById(R.id.gridView1);

		mWeekListAdapter = new WeekAdapter(ModifyMovementTimeActivity.this,
				items);

		grid_week.setAdapter(mWeekListAdapter);
		grid_week.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mWeekListAdapter.setCheckedDrawable(oval_img_res_id);

		btn_start_time = (Button) findViewById(R.id.btn_start_time);
		btn_end_time = (Button) findViewById(R.id.btn_end_time);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_neglect = (Button) findViewById(R.id.btn_neglect);

		// Only the exact value "1" hides the select-all button and shows a header with back and
		// cancel-plan actions; null, empty or any other id gets the plain titled header.
		if (planID == null || planID.isEmpty() || !planID.equals("1")) {
			registerHeadComponent();
			this.setTitle("锻炼时间");
		} else {
			btn_neglect.setVisibility(View.GONE);
			registerHeadComponent("锻炼时间", null, 0, "返回", 0,
					HeaderLeftOnClickLister, "取消计划", 0,
					HeaderRightButtonOnClickLister);
			btn_sure.setBackgroundResource(R.drawable.btn_green_long_new);
		}
		// Seeds the time buttons from the first plan of the first week group in local storage;
		// init later overwrites them from nowItem when the session holds one.
		if (itemLists != null && itemLists.size() > 0) {
			plans = itemLists.get(0).plans;
		}
		if (plans != null && plans.size() > 0) {
			btn_start_time.setText(plans.get(0).getBegin_time());
			start_time = plans.get(0).getBegin_time();
			btn_end_time.setText(plans.get(0).getEnd_time());
		}

	}

	/**
	 * 初始化星期数据
	 */
	@SuppressLint("ParserError")
	private void initDatas() {

		// Reused and cleared if present, so a repeated call does not stack a second set of days.
		if (items == null) {
			items = new ArrayList<WeekItem>();
		} else {
			items.clear();
		}
		mPlanSql = new SportPlanStore(DatabaseHelper.getInstance(getApplicationContext()));
		cycles = AppSession.getInstance().sportPlanCycles;
		itemLists = getWeekPlanList(mPlanSql.scanPlansByUser(DLApplication.userId));

		// Index 0 is Sunday through index 6 Saturday; getTimes turns index i into day number i+1.
		items.add(new WeekItem("日", 0));
		items.add(new WeekItem("一", 0));
		items.add(new WeekItem("二", 0));
		items.add(new WeekItem("三", 0));
		items.add(new WeekItem("四", 0));
		items.add(new WeekItem("五", 0));
		items.add(new WeekItem("六", 0));

		if (cycles != null) {
			int val;
			oldIndexs.clear();
			// cycleVal is expected in 1..7: a value of 1 selects index 0 (Sunday), and a value
			// outside that range would index past the list. The same indexes go to oldIndexs as
			// the baseline for isChanged.
			for (int i = 0; i < cycles.size(); i++) {
				val = cycles.get(i).getCycleVal();
				items.get(val - 1).state = 1;
				oldIndexs.add(val - 1);
			}
		}

	}

	/**
	 * Splits plans into runs of consecutive items that share a week string; a new group starts
	 * whenever an item's week differs from the item that opened the current group. For weeks A, A,
	 * B, A the result is [A, A], [B], [A], so non-adjacent entries of one week stay apart. An
	 * empty list gives an empty result, and every item needs a non-null week string.
	 */
	@SuppressLint("ParserError")
	public List<PlanItemList> getWeekPlanList(List<SportPlanItem> list) {
		List<PlanItemList> itemLists = new ArrayList<PlanItemList>();
		// 按周分组
		PlanItemList itemList = null;
		SportPlanItem item = null;
		SportPlanItem nowDate = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			if (nowDate == null) {
				nowDate = item;
				itemList = new PlanItemList();
				itemLists.add(itemList);
			}
			if (item.getWeek_str().equals(nowDate.getWeek_str())) {// 如果是同一周的数据
				itemList.plans.add(item);
			} else {
				// 新的一周列表
				itemList = new PlanItemList();
				itemLists.add(itemList);
				itemList.plans.add(item);
				nowDate = item;
			}
		}
		return itemLists;
	}

	/**
	 * The header back button closes the screen without saving anything.
	 */
	private OnClickListener HeaderLeftOnClickLister = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Asks the server to cancel the current plan; the reply is handled in getHttpResultToMap under
	 * planCancle.do.
	 */
	private OnClickListener HeaderRightButtonOnClickLister = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showToast("正在取消计划");

			ApiRequests.getInstance().cancelPlan("" + userSportPlanId,
					mHttpService);
		}
	};
	/**
	 * The start time shown when the screen opened, from a stored plan or nowItem; planSure and the
	 * recommendPlanChoice reply compare it with the button text to detect a change.
	 */
	String start_time = "";

	/**
	 * Order matters: initDatas builds the day items and plan groups that initView binds, and the
	 * buttons must exist before initEvent and the nowItem override touch them.
	 */
	private void init() {
		initDatas();
		initView();
		initEvent();
		// A plan held in the session takes precedence over the stored plan times set in initView.
		if (nowItem != null) {
			btn_start_time.setText(nowItem.getBeginTime());
			start_time = nowItem.getBeginTime();
			btn_end_time.setText(nowItem.getEndTime());
		}
		setOnWheelViewSureOnClickEvent(this);
		// With no plan id a plan is built from the user's own data, so missing health data raises
		// a prompt that leads to HealthFileActivity.
		if (FormatUtils.isBlank(planID)) {
			if (HealthScaleModel.noHavaHelthDatas()) {
				showBTNMessageDialog("您还没有填写健康档案，请先填写健康档案！", "现在去填写", null,
						NoHealthFileOnClickListener, null);
			}
		}
	}

	private void initEvent() {

		btn_start_time.setOnClickListener(this);
		btn_end_time.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		btn_neglect.setOnClickListener(this);
	}

	/**
	 * Week groups of stored plans from getWeekPlanList; plans is the list of the first group.
	 */
	List<PlanItemList> itemLists;
	List<SportPlanItem> plans = null;

	/**
	 * Fills hourArray with "00" to "23", so index i is the two-digit text for hour i.
	 */
	private void getHour() {
		String item;
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				item = "0" + i;
			} else {
				item = i + "";
			}
			hourArray[i] = item;
		}
	}

	/**
	 * Fills minuteArray with "00" to "59" in the same two-digit form.
	 */
	private void getMinute() {
		String item;
		for (int i = 0; i <= 59; i++) {
			if (i < 10) {
				item = "0" + i;
			} else {
				item = i + "";
			}
			minuteArray[i] = item;
		}
	}

	/**
	 * 获取小时在数组的位置
	 * 
	 * @param hour
	 */
	private void getHourePosition(String hour) {
		// Linear search of the two-digit strings, so "07" gives position 7. An empty or unmatched
		// value, such as "7", leaves hour_position at whatever the last lookup set.
		if (hour == null || "".equals(hour)) {
			return;
		}
		for (int i = 0; i < hourArray.length; i++) {
			if (hourArray[i].equals(hour)) {
				hour_position = i;
				break;
			}
		}
	}

	/**
	 * 获取分钟在数组中的位置
	 * 
	 * @param minute
	 */
	private void getMinutePosition(String minute) {
		// Same search for minutes; a miss leaves minute_position unchanged.
		if (minute == null || "".equals(minute)) {
			return;
		}
		for (int i = 0; i < minuteArray.length; i++) {
			if (minuteArray[i].equals(minute)) {
				minute_position = i;
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		String temp = "";
		String[] parts = null;
		switch (v.getId()) {
		case R.id.btn_start_time:
			temp = btn_start_time.getText().toString();
			// Only text in "HH:mm" form moves the wheel positions; otherwise the wheel opens at
			// the previous positions, which start at 0.
			if (temp.indexOf(":") >= 0) {
				parts = temp.split(":");
			}
			if (parts != null && parts.length == 2) {
				getHourePosition(parts[0]);// 小时部分
				getMinutePosition(parts[1]);// 分钟部分
			}
			// whichTime 1 tells WheelViewSureOnClickEvent to write the result into the start
			// button.
			showTimeWheel2(1, hourArray, minuteArray, hour_position,
					minute_position);
			break;

		case R.id.btn_end_time:
			temp = btn_end_time.getText().toString();
			if (temp.indexOf(":") >= 0) {
				parts = temp.split(":");
			}
			if (parts != null && parts.length == 2) {
				getHourePosition(parts[0]);// 小时部分
				getMinutePosition(parts[1]);// 分钟部分
			}
			// whichTime 2 routes the result to the end button.
			showTimeWheel2(2, hourArray, minuteArray, hour_position,
					minute_position);
			break;

		case R.id.btn_sure:
			if (type == 1) {
				planSure();
			} else {
				selectTimeSure();
			}

			break;
		case R.id.btn_neglect:
			// Every day is marked before the same confirm path runs, so the plan covers the whole
			// week.
			mWeekListAdapter.selectAll();
			if (type == 1) {
				planSure();
			} else {
				selectTimeSure();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Returns the times and days to the caller only when at least one day is chosen; otherwise the
	 * screen stays open. getTimes also replaces AppSession.sportPlanCycles.
	 */
	private void selectTimeSure() {
		Intent intent = new Intent();
		intent.putExtra("start_time", btn_start_time.getText().toString());
		intent.putExtra("end_time", btn_end_time.getText().toString());
		item_statue_array = getTimes(mWeekListAdapter.getItems());

		if (item_statue_array == null || item_statue_array.length == 0) {
			showToast("一个星期请至少选择一天锻炼!");
		} else {
			intent.putExtra("item_statue_array", item_statue_array);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 校验时间和星期后提交计划
	 */
	private void planSure() {

		// Both texts are expected in the "HH:mm" form written by the wheel callback or loaded from
		// a plan; if either is empty, nothing happens.
		String sttime = btn_start_time.getText().toString();
		String endtime = btn_end_time.getText().toString();
		if (sttime.length() == 0 || endtime.length() == 0) {
			return;
		}
		int startHour = Integer.parseInt(sttime.substring(0, sttime
				.indexOf(":")));
		int startMinu = Integer.parseInt(sttime.substring(
				sttime.indexOf(":") + 1, sttime.length()));
		int endHour = Integer
				.parseInt(endtime.substring(0, endtime.indexOf(":")));
		int endMinu = Integer.parseInt(endtime.substring(
				endtime.indexOf(":") + 1, endtime.length()));
		// Rejects any end not strictly after the start: 10:00 to 09:59 and 09:30 to 09:30 both
		// fail.
		if (startHour > endHour) {
			showToast("请选择有效的时间");
			return;
		} else if (startHour == endHour && startMinu > endMinu) {
			showToast("请选择有效的时间");
			return;
		} else if (startHour == endHour && startMinu == endMinu) {
			showToast("请选择有效的时间");
			return;
		}

		// A plan id means choosing or editing a recommended plan; without one, a new plan is added
		// from the user's data.
		if (planID != null && !"".equals(planID)) {
			List<WeekItem> weekItems = mWeekListAdapter.getItems();
			if (weekItems == null) {
				return;
			}

			item_statue_array = getTimes(weekItems);
			if (item_statue_array == null || item_statue_array.length == 0) {
				showToast("一个星期请至少选择一天锻炼!");
				return;
			}
			int hour1 = Integer.parseInt(sttime.substring(0, sttime
					.indexOf(":")));
			int hour2 = Integer.parseInt(endtime.substring(0, endtime
					.indexOf(":")));
			int minu1 = Integer.parseInt(sttime.substring(
					sttime.indexOf(":") + 1, sttime.length()));
			int minu2 = Integer.parseInt(endtime.substring(
					endtime.indexOf(":") + 1, endtime.length()));
			// Duration limits: more than four whole hours apart, e.g. 06:00 to 11:00, is refused,
			// and the same hour with under ten minutes, e.g. 08:00 to 08:05, is refused. A refusal
			// only shows a toast and sends nothing.
			if (hour1 < hour2 && (hour2 - hour1) > 4) {
				showToast("建议锻炼时长不超过4小时");

			} else if (hour1 == hour2 && (minu2 - minu1) < 10) {
				showToast("建议一次运动时长不低于10分钟");
			} else {
				// Across one hour boundary, the end minutes are shifted by 60 to measure the gap:
				// 08:55 to 09:04 gives 64 - 55 = 9, which is refused.
				if ((hour2 - hour1) == 1) {
					minu2 += 60;
					if ((minu2 - minu1) < 10) {
						showToast("建议一次运动时长不低于10分钟");
						return;
					}
				}

				// With a current plan in the session this is an edit. It proceeds only if the
				// start text differs from start_time or the chosen days differ from oldIndexs, and
				// it updates the stored times before calling the server.
				if (nowItem != null) {
					// 修改
					if (!start_time.equals(btn_start_time.getText().toString())
							|| isChanged()) {
						mPlanSql.updateTimesByPlanId("1", btn_start_time
								.getText().toString(), btn_end_time.getText()
								.toString());
						showScollMessageDialog("正在重新制定计划");
						ApiRequests
								.getInstance()
								.updateSportPlan(
										mHttpService,
										btn_start_time.getText().toString(),
										btn_end_time.getText().toString(),
										"" + userSportPlanId, "0",
										item_statue_array);

					} else {
						showToast("请不要在一个时间点重复制定计划");
					}

				} else {
					// 添加
					showScollMessageDialog("正在重新制定计划");
					// With no current plan the recommended plan is chosen; the
					// recommendPlanChoice.do reply then sends a follow-up update.
					ApiRequests.getInstance().chooseRecommendPlan(mHttpService,
							planID, btn_start_time.getText().toString(),
							btn_end_time.getText().toString(), item_statue_array);
				}
			}
		} else {
			// Adding a plan needs health data; without it the user is offered the health file
			// screen.
			if (HealthScaleModel.noHavaHelthDatas()) {
				showBTNMessageDialog(
						getString(R.string.healthscale_tip_no_values),
						"现在去填写", null, NoHealthFileOnClickListener, null);
				return;
			} else {// 添加
				List<WeekItem> weekItems = mWeekListAdapter.getItems();
				item_statue_array = getTimes(weekItems);
				if (item_statue_array == null || item_statue_array.length == 0) {
					showToast("一个星期请至少选择一天锻炼!");
					return;
				}
				int hour1 = Integer.parseInt(sttime.substring(0, sttime
						.indexOf(":")));
				int hour2 = Integer.parseInt(endtime.substring(0, endtime
						.indexOf(":")));
				int minu1 = Integer.parseInt(sttime.substring(
						sttime.indexOf(":") + 1, sttime.length()));
				int minu2 = Integer.parseInt(endtime.substring(
						endtime.indexOf(":") + 1, endtime.length()));
				if (hour1 < hour2 && (hour2 - hour1) > 4) {
					showToast("建议锻炼时长不超过4小时");

				} else if (hour1 == hour2 && (minu2 - minu1) < 10) {
					showToast("建议一次运动时长不低于10分钟");
				} else {
					// The one-hour-apart case sends its request and returns, so the shared send
					// below does not run a second time.
					if ((hour2 - hour1) == 1) {
						minu2 += 60;
						if ((minu2 - minu1) < 10) {
							showToast("建议一次运动时长不低于10分钟");
							return;
						} else {
							showScollMessageDialog("正在重新制定计划");
							ApiRequests
									.getInstance()
									.addSportPlanInfo(
											mHttpService,
											btn_start_time.getText().toString(),
											btn_end_time.getText().toString(),
											item_statue_array);
							return;
						}
					}
					showScollMessageDialog("正在重新制定计划");
					ApiRequests.getInstance().addSportPlanInfo(mHttpService,
							btn_start_time.getText().toString(),
							btn_end_time.getText().toString(), item_statue_array);
				}
			}
		}
	}

	/**
	 * Collects the 1-based positions of items with state 1; for example, Sunday and Tuesday chosen
	 * give {"1", "3"}. Returns null for a null or empty list or when nothing is chosen. For a
	 * non-empty list it also replaces AppSession.sportPlanCycles with one cycle per chosen day,
	 * even when it then returns null.
	 */
	public static String[] getTimes(List<WeekItem> items) {
		String[] result = null;
		String days_str = "";
		if (items == null || items.size() == 0) {
		} else {
			AppSession.getInstance().sportPlanCycles = new ArrayList<UserSportPlanCycle>();
			WeekItem item = null;
			for (int i = 0; i < items.size(); i++) {
				item = items.get(i);
				Log.e("item", EntityMapper.toJson(item));
				if (item.state == 1) {
					if (days_str.length() > 0) {
						days_str += ",";
					}
					UserSportPlanCycle cycle = new UserSportPlanCycle();
					cycle.setCycleVal(i + 1);
					AppSession.getInstance().sportPlanCycles.add(cycle);
					days_str += (i + 1);
				}
			}
			if (StringUtils.isNotEmpty(days_str)) {
				result = days_str.split(",");
			}
		}
		return result;
	}

	/**
	 * 滚动之后点击确定的回调函数
	 * 
	 * @param whichTime
	 *            其中的一个滚动选择控件,分别:1.开始时间,2.结束时间
	 * @param item_index_Hour
	 *            小时滚轮的位置
	 * @param item_index_Minute
	 *            分钟滚轮的位置
	 */
	@Override
	public void WheelViewSureOnClickEvent(int whichTime, int item_index_Hour,
			int item_index_Minute, int viewID) {
		switch (whichTime) {
		case 1:
			// Indexes map back through the arrays built in onResume, so hour 7 and minute 5 become
			// "07:05", the form that onClick and planSure parse.
			btn_start_time.setText(hourArray[item_index_Hour] + ":"
					+ minuteArray[item_index_Minute]);
			break;
		case 2:
			btn_end_time.setText(hourArray[item_index_Hour] + ":"
					+ minuteArray[item_index_Minute]);
			break;
		default:
			break;
		}
	}

	private OnClickListener NoHealthFileOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the health file screen with fromType 1, then closes the prompt dialog.
			Intent inent = new Intent(ModifyMovementTimeActivity.this,
					HealthFileActivity.class);
			inent.putExtra("fromType", 1);
			startActivity(inent);
			closeBTNMessageDialog();
		}
	};

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Every failed request shows the same generic message, whatever cbApi was.
		showToast(getResources().getString(R.string.request_exception_text));
	}

	/**
	 * 判断微调计划的运动安排是否改变过
	 * 
	 * @return
	 */
	public boolean isChanged() {
		// No baseline counts as a change. Otherwise the sorted old and new index lists are
		// compared by their string form, so [0, 2] against [0, 2] is unchanged. It reads this
		// activity's items list, the one given to WeekAdapter.
		if (oldIndexs == null || oldIndexs.size() == 0) {
			return true;
		}
		Collections.sort(oldIndexs);
		List<Integer> newIndexs = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).state == 1)
				newIndexs.add(i);
		}
		Collections.sort(newIndexs);
		if (oldIndexs.toString().equals(newIndexs.toString())) {
			return false;
		}
		return true;
	}

	private void deleteMyPlan() {
		// Removes the stored plans for DLApplication.userId and the detail rows;
		// getHttpResultToMap calls this on every reply before branching.
		mPlanSql.deletePlansByUserId(DLApplication.userId);
		mPlanSql.deleteDetailsForUser();
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();

		// Local plan data is dropped on every successful callback, including the intermediate
		// recommendPlanChoice.do reply.
		deleteMyPlan();

		// After an add, the intent's description is saved in the "login" preferences, the
		// recommended plan is marked, the planId preference is removed, and MainActivity is opened
		// with myplan 5. CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and finishes the
		// screens above it.
		if (cbApi.equals("/sport/plan/infoAdd.do")) {
			showToast("添加计划完成");
			String description = getIntent().getStringExtra("description");
			if (StringUtils.isNotEmpty(description)) {// 计划说明

				getSharedPreferences("login", Context.MODE_PRIVATE).edit()
						.putString("description", description).apply();
			}

			new RecommendPlanDao(DatabaseHelper.getInstance(getApplicationContext()))
					.selectPlan(planID);
			PrefsHelper.removePref(this, "login", "planId");
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("myplan", 5);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if ("/sport/plan/planUpdate.do".equals(cbApi)) {
			showToast("计划完成");
			String description = getIntent().getStringExtra("description");
			if (StringUtils.isNotEmpty(description)) {// 计划说明
				System.out.println("description=" + description);
				getSharedPreferences("login", Context.MODE_PRIVATE).edit()
						.putString("description", description).apply();
			}
			new RecommendPlanDao(DatabaseHelper.getInstance(getApplicationContext()))
					.selectPlan(planID);
			PrefsHelper.removePref(this, "login", "planId");
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("myplan", 5);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if ("/sport/plan/recommendPlanChoice.do".equals(cbApi)) {
			RecommendPlanChoiceDtoRes res = MapUtils.parseJson(result,
					RecommendPlanChoiceDtoRes.class);
			if (res != null) {
				// A reqResult of "0" counts as success. The days are rebuilt here directly rather
				// than through getTimes, so the session cycles are not touched, and the plan is
				// then updated under planID.
				if ("0".equals(res.getReqResult())) {
					List<WeekItem> weekItems = mWeekListAdapter.getItems();
					if (weekItems == null) {
						return;
					}
					String days_str = "";
					for (int i = 0; i < weekItems.size(); i++) {
						if (weekItems.get(i).state == 1) {
							if (days_str.length() > 0) {
								days_str += ",";
							}
							days_str += (i + 1);
						}
					}
					// With no day chosen, days_str is empty and the split yields a single empty
					// string.
					String[] days = days_str.split(",");
					if (!start_time.equals(btn_start_time.getText().toString())
							|| isChanged()) {
						showScollMessageDialog("正在重新制定计划");
						ApiRequests
								.getInstance()
								.updateSportPlan(
										mHttpService,
										btn_start_time.getText().toString(),
										btn_end_time.getText().toString(),
										planID, "0", days);

						new RecommendPlanDao(DatabaseHelper
								.getInstance(getApplicationContext()))
								.selectPlan(planID);
						PrefsHelper.removePref(this, "login", "planId");
					} else {
						showToast("请不要在一个时间点重复制定计划");
					}
				} else {
					showToast("添加失败！");
				}
			}
		} else if ("/sport/plan/planCancle.do".equals(cbApi)) {
			// Cancelling clears the recommended selection and all stored plans, blanks the saved
			// description, and returns result code 101 to the caller.
			showToast("计划删除成功");

			new RecommendPlanDao(DatabaseHelper.getInstance(getApplicationContext()))
					.selectPlan(null);
			clear();
			PrefsHelper.removePref(this, "login", "planId");
			getSharedPreferences("login", Context.MODE_PRIVATE).edit()
					.putString("description", "").apply();
			setResult(101);
			finish();
		}
	}

	public void clear() {
		mPlanSql.deleteAllPlans();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The session's nowItem is dropped when this screen is destroyed, so a later open does not
		// treat an old plan as an edit.
		AppSession.getInstance().removeSessionValue("nowItem");
	}
}
