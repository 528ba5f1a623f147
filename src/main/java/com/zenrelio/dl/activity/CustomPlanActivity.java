/*
 * Shows the signed-in user's profile fields, lets each one be changed through a wheel picker, and
 * starts the recommended-plan screen once a weekly schedule is chosen. initInfo copies and clamps
 * the values from DLApplication's current user before initView binds the rows and calls setInfo,
 * so the index fields start inside their label arrays. A confirmed pick stores the new value in
 * its field, sends an update request and shows a saving dialog. httpResultToMapEvent turns the
 * reply into a message for HttpHandler, which on success writes the field to UserDao, reloads the
 * current user and refreshes the labels. The type codes 1 to 7 tie each picker, its request and
 * its local write together.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.health.HealInfoUpdateDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

/**
 * 个人资料首页
 */
public class CustomPlanActivity extends NetWorkActivity implements
		View.OnClickListener, WheelViewSureListener {
	private LinearLayout mLinearUserDataSex;
	private LinearLayout mLinearUserDataBirsday;
	private LinearLayout mLinearUserDataHealth;// 健康情况
	private LinearLayout mLinearUserDataReduce;
	private LinearLayout mLinearUserDataFrequency; // 运动频率
	private RelativeLayout mRelativeUserDataWeight;// 体重
	private RelativeLayout mRelativeUserDataTall; // 身高
	private TextView mTextSetupWeight;
	private TextView mTextSetupSex;
	private TextView mTextSetupBirsday;
	private TextView mTextSetupTall;
	private TextView mTextSetupReduce;
	private TextView mTextSetupHealth;
	private TextView mTextSetupFrequency;
	private TextView text_setup_time;
	/**
	 * Each label array is indexed by its matching int field, so the array order is the stored
	 * code, e.g. sexInt 0 shows 女 and 1 shows 男.
	 */
	private String[] sex_items = new String[] { "女", "男" };
	private String[] sprot_items = new String[] { "健身", "减肥", "健美" };
	private String[] frequency_items = new String[] { "少于1次", "1到2次", "3次以上" };
	private String[] health_items = new String[] { "良好", "不宜剧烈运动" };

	/**
	 * These lists are built on the first tap of the birthday, height or weight row and then
	 * reused; a null or empty array is rebuilt on the next tap.
	 */
	private String[] years_items;
	private String[] month_items;
	private String[] day_items;
	private String[] height_items;
	private String[] weight_items;

	/**
	 * These are the values shown on screen; a picker sets them at once, and they feed both the
	 * update request and the later local write.
	 */
	private int sexInt = 0;
	private String birthdayStr = "";
	private String heightStr = "";
	private String weightStr = "";
	private int sportInt = 1;
	private int frequencyInt = 1;
	private int healthInt = 0;
	private String planID; // 套餐ID
	/**
	 * start_time and end_time come back from the schedule screen as "H:M" text, and planSure
	 * parses them only after item_statue_array is non-empty.
	 */
	private String start_time;
	private String end_time;
	private String[] item_statue_array; // 每周日程安排

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_plan_activity);
		// initInfo must run before initView, because initView ends in setInfo, which indexes the
		// label arrays with the clamped fields.
		initInfo();
		initView();
	}

	/**
	 * 入参
	 */
	private void initInfo() {
		// Without a current user every field keeps its default, and each default still indexes its
		// label array.
		if (DLApplication.getInstance().currentUser != null) {
			planID = getIntent().getStringExtra("planID");
			sexInt = DLApplication.getInstance().currentUser.sex;// 性别,1:男，0：女
			// Any non-zero sex code becomes 1 and is written back to the shared user, so later
			// reads see only 0 or 1.
			if (sexInt != 0)
				sexInt = 1;
			DLApplication.getInstance().currentUser.sex = sexInt;
			birthdayStr = DLApplication.getInstance().currentUser.birthday;// 生日
			heightStr = DLApplication.getInstance().currentUser.height;// 身高
			weightStr = DLApplication.getInstance().currentUser.weight;// 体重
			sportInt = DLApplication.getInstance().currentUser.purpose;// 运动目的
			// A negative purpose first becomes 1; the checks below then reset out-of-range values
			// to 0, keeping health in 0–1 and frequency and purpose in 0–2, e.g. a purpose of 5
			// shows 健身.
			if (sportInt < 0)
				sportInt = 1;
			// Frequency is held as text and parsed only when non-empty; otherwise the default 1
			// remains.
			if (!DLApplication.getInstance().currentUser.sport_frequency
					.isEmpty()) // 运动频率
				frequencyInt = Integer
						.parseInt(DLApplication.getInstance().currentUser.sport_frequency);
			healthInt = DLApplication.getInstance().currentUser.desease;// 健康状况
			if (healthInt < 0 || healthInt > 1)
				healthInt = 0;
			if (frequencyInt < 0 || frequencyInt > 2)
				frequencyInt = 0;
			if (sportInt < 0 || sportInt > 2)
				sportInt = 0;
		}
	}

	private void setInfo(){
		// Each int field indexes its label array directly, so it must already be in range, as
		// initInfo ensures for the starting values.
		mTextSetupSex.setText(sex_items[sexInt]);
		mTextSetupBirsday.setText(birthdayStr);
		mTextSetupTall.setText(heightStr);
		mTextSetupWeight.setText(weightStr);
		mTextSetupReduce.setText(sprot_items[sportInt]);
		mTextSetupFrequency.setText(frequency_items[frequencyInt]);
		mTextSetupHealth.setText(health_items[healthInt]);
	}

	private void initView() {
		registerHeadComponent("个人资料", 0, "返回", 0, null, "", 0, null);
		mLinearUserDataSex = (LinearLayout) findViewById(R.id.linear_user_data_sex);
		mLinearUserDataBirsday = (LinearLayout) findViewById(R.id.linear_user_data_birsday);
		mLinearUserDataHealth = (LinearLayout) findViewById(R.id.linear_user_data_health);
		mLinearUserDataReduce = (LinearLayout) findViewById(R.id.linear_user_data_reduce);
		mLinearUserDataFrequency = (LinearLayout) findViewById(R.id.linear_user_data_frequency);
		mRelativeUserDataWeight = (RelativeLayout) findViewById(R.id.relative_user_data_weight);
		mRelativeUserDataTall = (RelativeLayout) findViewById(R.id.relative_user_data_tall);

		mTextSetupWeight = (TextView) findViewById(R.id.text_setup_weight);
		mTextSetupSex = (TextView) findViewById(R.id.text_setup_sex);
		mTextSetupBirsday = (TextView) findViewById(R.id.text_setup_birsday);
		mTextSetupTall = (TextView) findViewById(R.id.text_setup_tall);
		mTextSetupReduce = (TextView) findViewById(R.id.text_setup_reduce);
		mTextSetupHealth = (TextView) findViewById(R.id.text_setup_health);
		mTextSetupFrequency = (TextView) findViewById(R.id.text_setup_frequency);
		text_setup_time = (TextView) findViewById(R.id.text_setup_time);

		setInfo();

		mLinearUserDataSex.setOnClickListener(this);
		mLinearUserDataBirsday.setOnClickListener(this);
		mLinearUserDataHealth.setOnClickListener(this);
		mLinearUserDataReduce.setOnClickListener(this);
		mLinearUserDataFrequency.setOnClickListener(this);
		mRelativeUserDataWeight.setOnClickListener(this);
		mRelativeUserDataTall.setOnClickListener(this);
		// The schedule row and the plan button have no fields of their own; onClick matches them
		// by id.
		findViewById(R.id.linear_user_data_time).setOnClickListener(this);
		findViewById(R.id.btn_add_my_plan).setOnClickListener(this);
		// Confirmed wheel selections are delivered to WheelViewSureOnClickEvent on this activity.
		setOnWheelViewSureOnClickEvent(this);

		if (HealthScaleModel.noHavaHelthDatas())
			findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);

	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// A failed request only closes the saving dialog; the picked value stays in its field but
		// is neither stored locally nor redrawn.
		closeScollMessageDialog();
	}

	/**
	 * 范围单位数据
	 * 
	 * @param start
	 * @param end
	 * @param inte
	 * @param unit
	 */
	private String[] scaleValueUnit(double start, double end, double inte,
			String unit) {
		// Builds labels from start to end in steps of inte, rounding each step to one decimal so
		// repeated float adds do not drift. Example: 115 to 200 in 0.5 steps with CM gives
		// 115.0CM, 115.5CM … 200.0CM, 171 entries. The loop runs while the value is below end, so
		// the last label passes end when the step does not divide the range.
		float mstart = (float) start;
		float mend = (float) end;
		float minte = (float) inte;
		String str = mstart + unit + ",";
		while (mstart < mend) {
			mstart = Math.round((mstart + minte) * 10) / 10.f; // （四舍五入）
			str = str + mstart + unit + ",";
		}
		// String.split drops the trailing empty string left by the final comma.
		return str.split(",");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_user_data_sex: {
			// Each picker gets a type code 1–7, which WheelViewSureOnClickEvent switches on to
			// know which field the selection belongs to.
			showTimeWheel1(1, sex_items, sexInt);
			break;
		}
		case R.id.linear_user_data_birsday: {
			// The stored birthday is split on "-" and each part is looked up in its list to
			// preselect the wheels; a value without exactly three parts opens every wheel at
			// position 0.
			String[] tmp = null;
			if (birthdayStr != null) {
				int index = birthdayStr.indexOf("-");
				if (index >= 0)
					tmp = birthdayStr.split("-");
			}

			// The three date lists are built together but checked only through years_items, so
			// month and day lists exist whenever the year list does.
			if (years_items == null || years_items.length == 0) {
				years_items = FormatUtils.getBirthYears();
				month_items = FormatUtils.getMonths();
				day_items = FormatUtils.getDayStrings(0, 0);
			}

			int yearPos = 0;
			int monthPos = 0;
			int dayPos = 0;
			if (tmp != null && tmp.length == 3) {
				yearPos = MapUtils.indexOfString(years_items, tmp[0]);
				monthPos = MapUtils.indexOfString(month_items, tmp[1]);
				dayPos = MapUtils.indexOfString(day_items, tmp[2]);
			}

			showTimeWheel(2, years_items, month_items, day_items, yearPos,
					monthPos, dayPos);
			break;
		}
		case R.id.relative_user_data_tall: {
			if (height_items == null || height_items.length == 0)
				height_items = scaleValueUnit(115, 200, 0.5, "CM");
			// The current height is found by exact label text, e.g. 170.5 looks for 170.5CM, so it
			// needs the same one-decimal form the list uses.
			int heightInt = MapUtils.indexOfString(height_items, heightStr
					+ "CM");
			// An index past the end of the list drops the list and opens no picker; the next tap
			// rebuilds it.
			if (heightInt > height_items.length) {
				height_items = null;
				break;
			}
			showTimeWheel1(3, height_items, heightInt);
			break;
		}
		case R.id.relative_user_data_weight: {
			// Weight labels run from 20.0KG to 299.0KG in 0.1 steps, 2791 entries.
			if (weight_items == null || weight_items.length == 0)
				weight_items = scaleValueUnit(20, 299, 0.1, "KG");
			int weightInt = MapUtils.indexOfString(weight_items, weightStr
					+ "KG");
			if (weightInt > weight_items.length) {
				weight_items = null;
				break;
			}
			showTimeWheel1(4, weight_items, weightInt);

			break;
		}
		case R.id.linear_user_data_reduce: {
			showTimeWheel1(5, sprot_items, sportInt);
			break;
		}
		case R.id.linear_user_data_frequency: {
			showTimeWheel1(6, frequency_items, frequencyInt);
			break;
		}
		case R.id.linear_user_data_health: {
			showTimeWheel1(7, health_items, healthInt);
			break;
		}
		case R.id.linear_user_data_time: {
			// The schedule screen opens with ftype 2 and the incoming title, and its result
			// returns to onActivityResult under request code 1.
			Intent intent = new Intent(this, ModifyMovementTimeActivity.class);
			intent.putExtra("ftype", 2);
			intent.putExtra("title", getIntent().getStringExtra("title"));
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.btn_add_my_plan: {
			planSure();
			break;
		}
		default:
			break;

		}
	}

	@Override
	public void WheelViewSureOnClickEvent(int type, int WheelViewcheck1,
			int WheelViewcheck2, int WheelViewcheck3) {
		UserDao userDao=new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
		// Sex, birthday and frequency go through updateUserInfoFieldWithType, the other four
		// through updateHealthWithType; each call carries the picker's type code, the same codes
		// the handler's arg1 switch uses.
		switch (type) {
		case 1: {
			sexInt = WheelViewcheck1;
			// 性别,1:男，0：女
			ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService,"XB",sexInt+"",1);
			break;
		}
		case 2: {
			// The birthday is rebuilt from the three wheel labels joined by "-", the form the
			// birthday click splits again.
			birthdayStr = years_items[WheelViewcheck1] + "-"
					+ month_items[WheelViewcheck2] + "-"
					+ day_items[WheelViewcheck3];

			// 生日
			ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService,"SR_YMD",birthdayStr,2);
			break;
		}
		case 3: {
			// The wheel index is turned back into centimetres with the list's start 115 and step
			// 0.5, e.g. index 11 gives 120.5.
			heightStr = (WheelViewcheck1 / 2.f + 115) + "";// 身高
			ApiRequests.getInstance().updateHealthWithType(mHttpService,"SG",heightStr,3);
			break;
		}
		case 4: {
			// Weight uses the list's start 20 and step 0.1, e.g. index 55 gives 25.5.
			weightStr = (WheelViewcheck1 / 10.f + 20) + "";// 体重
			ApiRequests.getInstance().updateHealthWithType(mHttpService,"TZ",weightStr,4);
			break;
		}
		case 5: {
			sportInt = WheelViewcheck1;// 运动目的
			ApiRequests.getInstance().updateHealthWithType(mHttpService,"YDMD",sportInt+"",5);
			break;
		}
		case 6: {
			frequencyInt = WheelViewcheck1;// 运动频率
			ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService,"YDPL",frequencyInt+"",6);
			break;
		}
		case 7: {
			healthInt = WheelViewcheck1;// 健康状况
			ApiRequests.getInstance().updateHealthWithType(mHttpService,"JKZK",healthInt+"",7);
			break;
		}
		default:
			break;
		}

		// The dialog is closed by httpRequestError or by a reply from one of the two update
		// endpoints.
		showScollMessageDialog("正在保存...");
	}

	/**
	 * 推荐方案
	 * 
	 * 这里不存储，只是传参数到推荐方案Activity
	 */
	private void planSure() {
		// Birthday, height and weight must be filled and at least one weekday chosen before the
		// time checks run.
		if (StringUtils.isEmpty(birthdayStr)
				|| StringUtils.isEmpty(heightStr)
				|| StringUtils.isEmpty(weightStr)) {
			showToast(getString(R.string.healthscale_tip_no_values));
		} else {
			if (item_statue_array == null || item_statue_array.length == 0) {
				showToast("一个星期请至少选择一天锻炼!");
			} else {
				// Hour and minute are read around the first colon, e.g. 07:30 gives 7 and 30.
				int starthour = Integer.parseInt(start_time.substring(0,
						start_time.indexOf(":")));
				int endhour = Integer.parseInt(end_time.substring(0,
						end_time.indexOf(":")));

				int startmiu = Integer.parseInt(start_time.substring(
						start_time.indexOf(":") + 1, start_time.length()));
				int endmiu = Integer.parseInt(end_time.substring(
						end_time.indexOf(":") + 1, end_time.length()));
				// The upper limit counts whole hours only: 8:00 to 13:00 (5 hours) is rejected,
				// 8:00 to 12:59 passes. The lower limit parses as: same hour with minutes under 10
				// apart, or hours exactly one apart with 60 plus the minute difference under 10,
				// e.g. 8:55 to 9:03 gives 8 and is rejected; any other span passes.
				if ((starthour < endhour ? (endhour - starthour) > 4 : false)) {
					showToast("建议锻炼时长不超过4小时");
				} else if (starthour == endhour ? (endmiu - startmiu) < 10
						: false || (endhour - starthour == 1) ? (60
						+ endmiu - startmiu) < 10 : false) {
					showToast("建议一次运动时长不低于10分钟");
				} else {
					Intent intent = new Intent(this,
							RecommentDetailActivity.class);
					// type, sport and title are passed through from the Intent that opened this
					// screen.
					intent.putExtra("type", getIntent().getIntExtra("type", 0));
					intent.putExtra("sport", getIntent().getIntExtra("sport", 0));
					intent.putExtra("planId", planID);
					intent.putExtra("title", getIntent().getStringExtra("title"));
					intent.putExtra("start_time", start_time);
					intent.putExtra("end_time", end_time);
					intent.putExtra("item_statue_array", item_statue_array);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the schedule request is handled and the result code is not checked; a null Intent
		// keeps the earlier schedule.
		if (requestCode == 1) {
			// 解析返回数据，包括列表数据，时间信息
			if(data != null){
			start_time = data.getStringExtra("start_time");
			end_time = data.getStringExtra("end_time");
			item_statue_array = data.getStringArrayExtra("item_statue_array");

			// The label only tells whether any weekday was picked.
			if (item_statue_array != null && item_statue_array.length > 0)
				text_setup_time.setText("已选");
			else
				text_setup_time.setText("");
			}
		}
	}

	/**
	 * 处理更新请求的结果
	 */
	public Handler HttpHandler = new Handler() {
		// Handler() binds to the looper of the thread that builds the activity, so messages are
		// handled there in order; what 1 is a request error, 2 a server-side failure, and 3 a
		// success whose arg1 is the picker type code.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(getResources().getString(R.string.request_exception_text));
				break;
			case 2:
				showToast(getResources().getString(R.string.update_fail_text));
				break;
			case 3:
				// On success the picked value, already in its field, is written to the local
				// database, and the current user is reloaded from there so DLApplication and the
				// labels match what was stored.
				UserDao userDao=new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
				switch (msg.arg1) {
				case 1: {
					// 性别,1:男，0：女
					userDao.setSex(sexInt);
					break;
				}
				case 2: {
					// 生日
					userDao.setBirthday(birthdayStr);
					break;
				}
				case 3: {
					userDao.setHeight(heightStr);
					break;
				}
				case 4: {
					userDao.setWeight(weightStr);
				}
					break;
				case 5: {
					userDao.setPurpose(sportInt);
					break;
				}
				case 6: {
					userDao.setSportFrequency(frequencyInt+"");
					break;
				}
				case 7: {
					userDao.setDesease(healthInt);
					break;
				}
				default:
					break;
				}
				DLApplication.getInstance().currentUser = userDao
						.getUserByUserId(DLApplication.userId);
				setInfo();
			default:
				break;
			}
		}
	};

	private void sendMsg(int what, int arg1) {
		// Pending messages with the same what are dropped first, whatever their arg1, so only the
		// latest reply of each kind is handled.
		HttpHandler.removeMessages(what);
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		HttpHandler.sendMessage(msg);
	}

	@Override
	public void httpResultToMapEvent(boolean success, String resultStr,
			String requestUrl, int type) {
		//请求异常
		if (!success) {
			sendMsg(1, 0);
		} else
			//请求结果
		if("/user/infoUpdate.do".equals(requestUrl) || "/health/healthUpdate.do".equals(requestUrl)){
			closeScollMessageDialog();
			HealInfoUpdateDtoRes res = MapUtils.parseJson(resultStr, HealInfoUpdateDtoRes.class);
			if (res == null) {
				sendMsg(1, 0);
			} else {
				// A reqResult of 1 counts as a failed update and any other number as success, e.g.
				// "0" sends what 3 with the request's type as arg1; non-numeric text throws
				// NumberFormatException.
				int result = Integer.parseInt(res.getReqResult().trim());
				if (result == 1) {
					sendMsg(2, 0);
				} else {
					sendMsg(3, type);
				}
			}
		}
	}

}
