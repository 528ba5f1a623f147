/*
 * Builds a friend-search form whose criteria are picked through a text popup and wheel pickers and
 * then passed to FindFriendYPResultActivity. Sport names are fetched from the server when the
 * screen opens, and provinces and cities come from CityDatabase. Wheel choices come back through
 * WheelViewSureOnClickEvent, where the type argument (1 sex, 2 age, 3 sport, 4 region) says which
 * field to update. Each field keeps both the value sent on submit and the wheel position used to
 * reopen its picker.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.InterSportParameterDtoRes;
import com.dlsporting.server.common.model.InterSport;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.CityDatabase;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.custom.timeview.OnTimeChangedListener;
import com.zenrelio.dl.custom.timeview.OnTimeScrollListener;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.mode.CityItem;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParserError")
public class YPFindFriendsActivity extends NetWorkActivity implements View.OnClickListener, WheelViewSureListener {

	private LinearLayout lin_username;
	private LinearLayout lin_nickname;
	private LinearLayout lin_address;
	private LinearLayout lin_sex;
	private LinearLayout lin_age;
	private LinearLayout lin_sport_interests;

	private TextView text_username;
	private TextView text_nickname;
	private TextView text_address;
	private TextView text_sex;
	private TextView text_age;
	private TextView text_project;

	private Button btnSubmit;
	/**
	 * 修改账户的PopupWindow
	 */
	private PopupWindow ediPW;

	/**
	 * Stays null until a region is picked, so submit then passes null as zoneCode.
	 */
	private String city_code = null;
	/**
	 * Wheel positions 0, 1 and 2 map to sexSelect 3, 0 and 1.
	 */
	private String[] sexs = {"不限", "女", "男"};
	private String[] ages = {"不限", "10-20", "20-30", "30-40", "40-50", "50-60", "60-70"};
	/**
	 * null stands for any age; otherwise it holds one of the ages ranges such as "20-30".
	 */
	private String ageSelect = null;
	/**
	 * 3 stands for "不限"; any other value is the wheel position minus one.
	 */
	private int sexSelect = 3;

	private List<InterestItem> interestList;
	/**
	 * "0" stands for any sport.
	 */
	private String sportId = "0";
	/**
	 * Null until the sport list arrives; entry 0 is "不限" and entry i+1 names interestList item i.
	 */
	private String[] projects;
	private int agepostion = 0;
	private int projectsPosition = 0;

	private List<CityItem> provinces;
	private List<CityItem> citys;
	private String[] provinceNames;
	private String[] cityNames;

	/**
	 * Read from the "from" extra (0 when absent) and handed on unchanged to the result screen.
	 */
	private int fromtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yp_find_friends);
		initView();
		init();
		initDirectory();
	}

	/**
	 * Rebuilds the province names and the cities of the first province, matching a wheel that
	 * opens at 0, 0. At least one province is needed, since provinces.get(0) is read.
	 */
	private void initDirectory() {
		provinces = CityDatabase.getInstance().queryProvinces();
		provinceNames = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			provinceNames[i] = provinces.get(i).province_name;
		}

		citys = CityDatabase.getInstance().queryCitiesByProvince(provinces.get(0).province_code);
		cityNames = new String[citys.size()];
		for (int i = 0; i < citys.size(); i++) {
			cityNames[i] = citys.get(i).city_name;
		}
	}

	private void initView() {
		registerHeadComponent();
		setTitle("查找多友");

		lin_username = (LinearLayout) findViewById(R.id.lin_username);//多友ID
		lin_username.setOnClickListener(this);
		lin_nickname = (LinearLayout) findViewById(R.id.lin_nickname);//昵称
		lin_nickname.setOnClickListener(this);
		lin_sex = (LinearLayout) findViewById(R.id.lin_sex);//性别
		lin_sex.setOnClickListener(this);
		lin_age = (LinearLayout) findViewById(R.id.lin_age);//年龄
		lin_age.setOnClickListener(this);
		lin_address = (LinearLayout) findViewById(R.id.lin_address);//地区
		lin_address.setOnClickListener(this);
		lin_sport_interests = (LinearLayout) findViewById(R.id.lin_sport_interests);//运动项目
		lin_sport_interests.setOnClickListener(this);


		text_username = (TextView) findViewById(R.id.text_username);//多友ID
		text_nickname = (TextView) findViewById(R.id.text_nickname);//昵称
		text_address = (TextView) findViewById(R.id.text_address);// 地区
		text_sex = (TextView) findViewById(R.id.text_sex);// 性别
		text_age = (TextView) findViewById(R.id.text_age);// 年龄
		text_project = (TextView) findViewById(R.id.text_sport_event);// 项目

		btnSubmit = (Button) findViewById(R.id.submit);
		btnSubmit.setOnClickListener(this);

		setOnWheelViewSureOnClickEvent(this);

	}

	private void init() {
		if (interestList == null) {
			interestList = new ArrayList<InterestItem>();
		} else {
			interestList.clear();
		}

		fromtype = getIntent().getIntExtra("from", 0);

		// The dialog is closed again in getHttpResultToMap or httpRequestError.
		showScollMessageDialog("正在初始化数据，请稍后...");
		ApiRequests.getInstance().getInterSportList(mHttpService);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Closed before cbApi is checked, so any response ends the loading dialog.
		closeScollMessageDialog();
		if ("/userSport/InterSportList.do".equals(cbApi)) {
			InterSportParameterDtoRes parameterDtoRes = MapUtils.parseJson(result, InterSportParameterDtoRes.class);
			if(parameterDtoRes != null){ //项目列表
				List<InterSport> sportList = parameterDtoRes.getInterSportList();
				// A missing or empty list leaves projects null, so tapping the sport row requests
				// it again.
				if (sportList != null && sportList.size() != 0) {
					projects = new String[sportList.size() + 1];
					projects[0] = "不限";
					interestList.clear();
					for (int i = 0; i < sportList.size(); i++) {
						InterSport interSport = sportList.get(i);
						if (interSport != null) {
							InterestItem interestItem = new InterestItem();
							interestItem.content = interSport.getSportName();
							interestItem.sportId = interSport.getSortId() + "";
							projects[i + 1] = interSport.getSportName();
							interestList.add(interestItem);
						}
					}
				}

			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		showToast(getResources().getString(R.string.request_exception_text));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.lin_username://用户名
				showEditUpdatePW(text_username, "ID");
				break;
			case R.id.lin_nickname://昵称
				showEditUpdatePW(text_nickname, "昵称");
				break;
			case R.id.lin_address:
				// Called again so the city wheel starts from the first province's cities rather
				// than those left by an earlier scroll.
				initDirectory();
				showTimeWheel2(4, provinceNames, cityNames, 0, 0);
				custom_view_1.addScrollingListener(new OnTimeScrollListener() {
					@Override
					public void onScrollingStarted(TimeView timeView) {
						scrolling = true;
					}

					@Override
					public void onScrollingFinished(TimeView timeView) {
						scrolling = false;
					}
				});
				// The city wheel is reloaded only while scrolling is true, that is between the
				// scroll start and finish callbacks, and newValue is the province index. The city
				// wheel is then reset to item 0 of the new list.
				custom_view_1.addChangingListener(new OnTimeChangedListener() {
					@Override
					public void onChanged(TimeView timeView, int oldValue, int newValue) {
						if (scrolling) {
							//更新市
							citys = CityDatabase.getInstance().queryCitiesByProvince(provinces.get(newValue).province_code);
							cityNames = new String[citys.size()];
							for (int i = 0; i < citys.size(); i++) {
								cityNames[i] = citys.get(i).city_name;
							}

							update(cityNames);

							custom_view_2.setCurrentItem(0);
						}
					}
				});
				break;
			case R.id.lin_sex:
				// Converts sexSelect back to a wheel position: 3 gives 0, and for example
				// sexSelect 1 (男) gives 2.
				int position = 0;
				if(sexSelect == 3){
					position = 0;
				}else {
					position = sexSelect + 1;
				}
				showTimeWheel1(1, sexs, position);
				break;
			case R.id.lin_age:
				showTimeWheel1(2, ages, agepostion);
				break;
			case R.id.submit:
				// 去选中的用户列表
				Intent intent = new Intent(YPFindFriendsActivity.this, FindFriendYPResultActivity.class);
				intent.putExtra("sex", sexSelect);
				intent.putExtra("age", ageSelect);
				intent.putExtra("sportId", sportId);
				intent.putExtra("from", fromtype);
				String userdisplayId = text_username.getText().toString().trim();
				// A field still showing its placeholder ("ID" or "昵称") was never filled in, so its
				// extra is left out.
				if(!"ID".equals(userdisplayId)){
					intent.putExtra("userDisplayId", userdisplayId);
				}
				String nickname = text_nickname.getText().toString().trim();
				if(!"昵称".equals(nickname)){
					intent.putExtra("nickName", nickname);
				}
				intent.putExtra("zoneCode", city_code);
				startActivity(intent);
				break;
			case R.id.lin_sport_interests://运动项目
				// Until the list has loaded, tapping the row retries the request instead of
				// opening the wheel.
				if (projects == null) {
					showScollMessageDialog("正在初始化数据，请稍后...");
					ApiRequests.getInstance().getInterSportList(mHttpService);
				} else {
					showTimeWheel1(3, projects, projectsPosition);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shared with the popup's confirm listener, which reads the typed text from it.
	 */
	private EditText edit_content = null;

	/* 修改单个修改信息的PopupWindow
	 * @param textView
	 * 				所修改的TextView
	 * @param defStr
	 * 				默认的字符
	 */
	@SuppressLint("ParserError")
	private void showEditUpdatePW(TextView textView, String defStr) {

		// The popup is built lazily and its listeners capture this call's textView and defStr;
		// because every way of closing it sets ediPW back to null, the next call builds a fresh
		// popup bound to the field being edited.
		String str = textView.getText().toString();
		// 初始化
		if (ediPW == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.edit_update_pw, null);
			Button btn_edit_cancel = (Button) view.findViewById(R.id.btn_edit_cancel);
			Button btn_edit_sure = (Button) view.findViewById(R.id.btn_edit_sure);
			edit_content = (EditText) view.findViewById(R.id.edit_content);

			// 点击取消按钮时的点击事件
			btn_edit_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ediPW.dismiss();
					ediPW = null;
				}
			});

			// 点击确认按钮时的点击事件
			btn_edit_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String content = edit_content.getText().toString();
					// An empty entry restores defStr, so submit treats the field as unset.
					if (content == null || "".equals(content)) {
						//空的话，还是默认
						textView.setText(defStr);
					} else {
						textView.setText(content);
					}

					ediPW.dismiss();
					ediPW = null;
				}
			});

			ediPW = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
			ediPW.setAnimationStyle(R.style.PopupAnimation);
			ediPW.setFocusable(true);
			ediPW.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Also clears the reference when the popup is dismissed other than by its two
					// buttons, so the next call rebuilds it.
					ediPW = null;
				}
			});

		}

		// 内容为默认字符时清空输入框
		if (edit_content != null){
			// Placeholder text opens an empty box; real text is shown with the cursor placed at
			// its end.
			if(defStr.equals(str)){
				edit_content.setText("");
			} else {
				edit_content.setText(str);
				edit_content.setSelection(str.length());
			}
		}


		if (ediPW != null)
			ediPW.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

	}

	boolean scrolling = false;

	@Override
	public void WheelViewSureOnClickEvent(int type, int selectposition, int cityPoi, int smstType) {
		switch (type) {
			case 1://性别
				// Example: position 2 (男) stores sexSelect 1, and position 0 stores 3.
				if(selectposition == 0){
					sexSelect = 3; //不限
				}else {
					sexSelect = selectposition - 1;
				}
				text_sex.setText(sexs[selectposition]);
				break;
			case 2://年龄
				agepostion = selectposition;
				// agepostion keeps the raw position so reopening the wheel shows the last choice;
				// the label gets "岁" appended, e.g. "20-30岁".
				if (selectposition == 0) {
					ageSelect = null;
					text_age.setText("不限");
				} else {
					ageSelect = ages[selectposition];
					text_age.setText(ageSelect + "岁");
				}
				break;
			case 3:
				projectsPosition = selectposition;
				if (selectposition == 0) {//选择的是不限
					sportId = "0";
				} else {
					// Position p maps to interestList item p-1 because projects has the "不限" entry
					// in front.
					sportId = interestList.get((selectposition - 1)).sportId;
				}
				text_project.setText(projects[selectposition]);
				break;
			case 4:
				// cityPoi indexes citys, which holds the cities of the province last shown on the
				// wheel.
				text_address.setText(citys.get(cityPoi).city_name);
				// The stored zone code is the city code divided by 100; for an integer code such
				// as 110100 that gives "1101".
				city_code = citys.get(cityPoi).city_code / 100 +"";
				break;
			default:
				break;
		}
	}
}
