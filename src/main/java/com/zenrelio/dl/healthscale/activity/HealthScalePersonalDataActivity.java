/*
 * Collects sex, birthday and height for the scale, saves them to the local user table and sends
 * them to the server. Taps on the height and birthday fields open wheel pickers whose item arrays
 * are built once and cached in fields. The picker's confirm callback writes the choice into
 * heightStr or birthdayStr. The confirm button requires both values, queues a handler message that
 * stores them and reloads the application's current user, then sends the request. Every request
 * outcome closes the progress dialog and finishes with RESULT_OK.
 */
package com.zenrelio.dl.healthscale.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dlsporting.server.app.dto.health.HealInfoUpdateDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;

import java.util.Date;

/**
 * 体重秤的个人资料界面
 */
public class HealthScalePersonalDataActivity extends NetWorkActivity implements OnClickListener, WheelViewSureListener
{
	private RadioButton sexBoy, sexGirl;
	private TextView etHeight, etBirthdayYear;
	private Button btnSure;
	private int sexInt = 0;
	private String birthdayStr = "";
	private String heightStr = "";

	private String[] years_items, month_items, day_items, height_items;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_losing_weight_bodyinfo);
		initView();
	}

	private void initView()
	{
		sexBoy = (RadioButton) findViewById(R.id.checkbox_sex_boy);
		sexGirl = (RadioButton) findViewById(R.id.checkbox_sex_girl);
		etHeight = (TextView) findViewById(R.id.edt_height);
		etBirthdayYear = (TextView) findViewById(R.id.edt_birthday_year);
		btnSure = (Button) findViewById(R.id.btn_sure);

		findViewById(R.id.img_header_left).setOnClickListener(this);
		etHeight.setOnClickListener(this);
		etBirthdayYear.setOnClickListener(this);
		btnSure.setOnClickListener(this);

		setOnWheelViewSureOnClickEvent(this);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi)
	{
	}

	@Override
	protected void httpRequestError(String result, String cbApi)
	{
		closeScollMessageDialog();
		setResult(RESULT_OK);
		finish();// 请求出错直接退出
	}

	/**
	 * Builds labels from st to end in steps of add, each with unit appended. Rounding to one
	 * decimal at each step keeps float error from drifting. For 115, 200 and 0.5 it gives 115.0CM,
	 * 115.5CM … 200.0CM, which is 171 items. Items are joined and then split on commas, so unit
	 * must not contain a comma.
	 */
	private String[] scaleValueUnit(double st, double end, double add, String unit)
	{
		String str = "";
		float ST = (float) st;
		float END = (float) end;
		float ADD = (float) add;
		str += ST + unit + ",";
		while (ST < END)
		{
			float tenths = Math.round((ST + ADD) * 10);
			ST = tenths / 10;
			str += ST + unit + ",";
		}
		return str.split(",");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_header_left:
			finish();
			break;
		case R.id.edt_height:
			int selectHeightIndex = 0;
			if (height_items == null || height_items.length == 0)
				height_items = scaleValueUnit(115.0, 200.0, 0.5, "CM");
			// With no height chosen yet, the wheel starts on 170.0CM, which is index 110 in this
			// list ((170-115)/0.5).
			if (heightStr.isEmpty())
				selectHeightIndex = MapUtils.indexOfString(height_items, "170.0" + "CM");
			else
				selectHeightIndex = MapUtils.indexOfString(height_items, heightStr + "CM");
			// An index past the end drops the cached list so it is rebuilt on the next tap, and no
			// wheel is shown.
			if (selectHeightIndex > height_items.length)
			{
				height_items = null;
				break;
			}
			showTimeWheel1(3, height_items, selectHeightIndex);

			break;
		case R.id.edt_birthday_year:
			int selectYearIndex = 0, selectMonthIndex = 0, selectDayIndex = 0;
			String[] birthdayItem = null;
			// Without a chosen birthday, the wheels are positioned on a fixed default date. Each
			// part is looked up as text in the item arrays.
			if (birthdayStr.isEmpty())
				birthdayItem = "1988-8-8".split("-");
			else
				// 带出原来的生日
				birthdayItem = birthdayStr.split("-");
			if (years_items == null || years_items.length == 0)
			{
				years_items = FormatUtils.getBirthYears();
				month_items = FormatUtils.getMonths();
				day_items = FormatUtils.getDayStrings(0, 0);
			}
			if (birthdayItem != null && birthdayItem.length == 3)
			{
				selectYearIndex = MapUtils.indexOfString(years_items, birthdayItem[0]);
				selectMonthIndex = MapUtils.indexOfString(month_items, birthdayItem[1]);
				selectDayIndex = MapUtils.indexOfString(day_items, birthdayItem[2]);
			}
			showTimeWheel(2, years_items, month_items, day_items, selectYearIndex, selectMonthIndex, selectDayIndex);
			break;
		case R.id.btn_sure:
			sexInt = sexBoy.isChecked() ? 1 : 0;
			if (birthdayStr.isEmpty())
			{
				showToast("请填写生日!");
				break;
			}
			if (heightStr.isEmpty())
			{
				showToast("请填写身高!");
				break;
			}

			// The local save is queued before the request is sent, so the database gets the new
			// values whatever the server answers.
			showScollMessageDialog("");
			sendMsg(3, 0);
			ApiRequests.getInstance().infoAllShort(mHttpService, sexInt + "", birthdayStr, heightStr);
			break;
		default:
			break;
		}
	}

	@Override
	public void WheelViewSureOnClickEvent(int index, int year, int month, int day)
	{
		switch (index)
		{
		case 2:
			// 年月日
			String birthday = years_items[year] + "-" + month_items[month] + "-" + day_items[day];
			Date date = DateUtils2.parseDate(birthday, "yyyy-MM-dd");
			if (date.after(new Date()))
			{
				showToast("选择日期不合法！");
				break;
			}
			birthdayStr = birthday;
			etBirthdayYear.setText(birthdayStr);
			break;
		// For height, year carries the wheel index, and the value is rebuilt as 115 + index/2.
		// This only matches the list from scaleValueUnit(115.0, 200.0, 0.5, ...): index 110 gives
		// "170.0", stored without the CM suffix.
		case 3:
			// 身高
			heightStr = (115 + (float) year / 2) + "";
			etHeight.setText(heightStr);
			break;
		}
	}
	
	public Handler HttpHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 1:
				showToast(getResources().getString(R.string.request_exception_text));
				break;
			case 2:
				showToast(getResources().getString(R.string.update_fail_text));
				break;
			case 3:
				// 保存基本信息
				UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
				// The fields are written one at a time. The application's cached user is then
				// cleared and re-read by userId, so other screens see the new values.
				userDao.setSex(sexInt);
				userDao.setBirthday(birthdayStr);
				userDao.setHeight(heightStr);
				// 先将用户置为空，在对当前用户信息更新
				DLApplication.getInstance().currentUser = null;
				// 获取当前用户
				DLApplication.getInstance().currentUser = userDao.getUserByUserId(DLApplication.userId);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On failure this queues message 1. For a successful /user/infoAll.do reply whose trimmed
	 * reqResult parses to 1, it queues message 2. Every outcome sets RESULT_OK and finishes.
	 */
	@Override
	public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType)
	{
		closeScollMessageDialog();
		if (!success)
			sendMsg(1, 0);
		else if ("/user/infoAll.do".equals(requestPath))
		{
			HealInfoUpdateDtoRes rs = MapUtils.<HealInfoUpdateDtoRes> parseJson(result,HealInfoUpdateDtoRes.class);
			if (Integer.parseInt(rs.getReqResult().trim()) == 1)
				sendMsg(2, 0);
		}
		setResult(RESULT_OK);
		finish();
	}
	
	private void sendMsg(int msgWhat,int msgArg1)
	{
		// Any pending message with the same what is dropped first, so repeated taps leave at most
		// one queued message of each kind.
		HttpHandler.removeMessages(msgWhat);
		Message msg = new Message();
		msg.what = msgWhat;
		msg.arg1 = msgArg1;
		HttpHandler.sendMessage(msg);
	}
}
