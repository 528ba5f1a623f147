/*
 * Edits the sign-up settings of an activity and hands them back to the calling screen as result
 * extras. onCreate binds the views in initView and then fills them from the launch intent in
 * initData. The header's back button and the hardware back key both go through back(), which
 * checks paid sign-ups and returns RESULT_OK with the values. Gather and deadline times come from
 * a bottom popup of four wheels (month, day, hour, minute) that showCheckTimeDialog builds once
 * and reuses. The refund type comes from a separate wheel whose choice arrives in
 * WheelViewSureOnClickEvent, and back() reads the fields that all these handlers set.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.TimeTextAdapter;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.custom.UISwitchButton;
import com.zenrelio.dl.custom.timeview.OnTimeChangedListener;
import com.zenrelio.dl.custom.timeview.OnTimeScrollListener;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.DecimalInputFilter;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

import java.util.Date;

/**
 * 设置活动的报名参数(编辑与发布时)
 */
public class HDSetJoinActivity extends NavigationActivity implements
		OnClickListener, WheelViewSureListener {

	/**
	 * When on, the deadline rows are hidden (see the listener in initView); back() returns its
	 * state as signBeforeEnd.
	 */
	private UISwitchButton switch_apply;
	private RelativeLayout line_btn;
	/**
	 * Popup holding the four time wheels; created on first use in showCheckTimeDialog and reused
	 * for both the gather time and the deadline.
	 */
	private PopupWindow pw;
	private Button btn_pulley_cancel, btn_pulley_sure;
	/**
	 * Month, day, hour and minute wheels, in that order; their current indices index monthItems,
	 * dayItems, hourItems and minuteItems.
	 */
	private TimeView custom_view_1, custom_view_2, custom_view_3, custom_view_4;
	/**
	 * Both animations are loaded lazily; the end of out_animation posts to CloseHanlder, which
	 * dismisses the popup after it has slid out.
	 */
	private Animation in_animation;
	private Animation out_animation;
	private LinearLayout line_pw_content, ll_upload_pic;
	private EditText edit_pwd, edit_phone_nubmer,
			edit_number_people, edit_money;
	private CheckBox cb_checkbox_phone, cb_checkbox_name;
	private Button btn_type, btn_gather_time, btn_abort_time, btn_check_group,
			btn_common, btn_group;

	private String consultTel;// 咨询电话
	/**
	 * Once picked in the popup this holds nowYear-MM-dd HH:mm:00, while the button shows only
	 * MM-dd HH:mm; from the intent it is kept as given.
	 */
	private String abort_time;// 报名截止时间
	private String gather_time;// 集合时间
	private boolean checkbox_phone;// 是否采集手机号
	private boolean checkbox_name;// 是否采集姓名
	/**
	 * 0 means no group; set from the intent and from the group picker's result in
	 * onActivityResult.
	 */
	private int selectGroupId;// 活动可见群
	private String groupName;
	private String joinPwd;// 报名密码
	/**
	 * When true, the amount, the visibility buttons, the deadline and the refund type cannot be
	 * changed.
	 */
	private boolean isUpdate;
	private int isCommon;// 0:所有人可见；1：群可见
	private boolean signBeforeEnd;// 截止前可报名
	/**
	 * Every label ends in a one-character unit; the picker strips it with substring(0, length - 1)
	 * to get a two-digit number, e.g. "03月" gives "03".
	 */
	private String[] monthItems = { "01月", "02月", "03月", "04月", "05月", "06月",
			"07月", "08月", "09月", "10月", "11月", "12月" };
	/**
	 * Maps a month wheel index to its month number for FormatUtils.getDayLabels; index 0 is month
	 * 1.
	 */
	private int[] monthValues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	/**
	 * Starting list of 30 labels; replaced with getDayLabels output whenever the picker opens or
	 * the month wheel changes, so its length follows the selected month.
	 */
	private String[] dayItems = { "01日", "02日", "03日", "04日", "05日", "06日",
			"07日", "08日", "09日", "10日", "11日", "12日", "13日", "14日", "15日",
			"16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日",
			"25日", "26日", "27日", "28日", "29日", "30日" };
	private String[] hourItems = { "00时", "01时", "02时", "03时", "04时", "05时",
			"06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时",
			"15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时" };
	private String[] minuteItems = { "00分", "01分", "02分", "03分", "04分", "05分",
			"06分", "07分", "08分", "09分", "10分", "11分", "12分", "13分", "14分",
			"15分", "16分", "17分", "18分", "19分", "20分", "21分", "22分", "23分",
			"24分", "25分", "26分", "27分", "28分", "29分", "30分", "31分", "32分",
			"33分", "34分", "35分", "36分", "37分", "38分", "39分", "40分", "41分",
			"42分", "43分", "44分", "45分", "46分", "47分", "48分", "49分", "50分",
			"51分", "52分", "53分", "54分", "55分", "56分", "57分", "58分", "59分" };
	/**
	 * Set while the month wheel is being dragged; the month change listener rebuilds day labels
	 * only when this is false.
	 */
	private boolean scrolling = false;
	/**
	 * Replaced with the current year each time the picker opens; it is the year written into
	 * gather_time and abort_time.
	 */
	private int nowYear = 2015;
	private int timeView2CurrentItem = 0;

	/**
	 * Upper bound for both picked times; the bound is checked only when this is non-empty and
	 * parses.
	 */
	private String end_time;// 活动结束时间
	private Date dateBefore;// 时间判断
	private Date dateAfter;// 时间判断

	/**
	 * A refundType value is an index into this array, so it must be 0 or 1.
	 */
	private final String[] SEL_CONTENT = { "不支持退款", "报名截止前可退款" };
	private int refundType;
	private View line_abort, ll_abort;

	private int ypActionType;// 活动分类
	private String actionId;

	// 关闭时间选择弹窗
	private Handler CloseHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_setting_apply);
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	/**
	 * Reads launch extras into fields and views. Some keys differ from those back() writes: the
	 * group arrives as groupId but leaves as selectGroupId.
	 */
	private void initData() {
		signBeforeEnd = getIntent().getBooleanExtra("signBeforeEnd", true);
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		ypActionType = getIntent().getIntExtra("ypActionType", 0);
		actionId = getIntent().getStringExtra("actionId");
		consultTel = getIntent().getStringExtra("consultTel");
		end_time = getIntent().getStringExtra("end_time");
		selectGroupId = getIntent().getIntExtra("groupId", 0);
		gather_time = getIntent().getStringExtra("gather_time");
		checkbox_name = getIntent().getBooleanExtra("checkbox_name", false);
		checkbox_phone = getIntent().getBooleanExtra("checkbox_phone", false);
		abort_time = getIntent().getStringExtra("abort_time");
		refundType = getIntent().getIntExtra("refundType", 0);
		isCommon = getIntent().getIntExtra("isCommon", 0);
		joinPwd = getIntent().getStringExtra("pwd");

		// With no extra, refundType is 0 and the first label is shown.
		btn_type.setText(SEL_CONTENT[refundType]);

		// A zero or negative amount leaves the field empty; a positive one is shown with
		// MapUtils.TWO_DECIMAL_FORMAT.
		if (getIntent().getFloatExtra("expenses", 0) > 0) {
			edit_money.setText(MapUtils.TWO_DECIMAL_FORMAT
					.format(getIntent().getFloatExtra("expenses", 0)));
		}

		if (getIntent().getIntExtra("max_person", 0) > 0) {
			edit_number_people.setText(String.valueOf(getIntent().getIntExtra(
					"max_person", 0)));
		}

		// The picture row is shown only for activity category 8.
		if (ypActionType!=8)
			ll_upload_pic.setVisibility(View.GONE);

		cb_checkbox_name.setChecked(checkbox_name);
		cb_checkbox_phone.setChecked(checkbox_phone);
		if (selectGroupId > 0) {
			// performClick runs onClick's btn_group branch: isCommon becomes 1 whatever the extra
			// said, the button styles switch, and the label is set from groupName; the database
			// lookup below then replaces the label when the group is found.
			btn_group.performClick();
			GroupDao groupDao = new GroupDao(DatabaseHelper.getInstance(this));
			GroupItem gi = groupDao.queryGroupById(selectGroupId,
					DatabaseHelper.getDatabase());
			if (gi != null) {
				btn_check_group.setText(gi.getGroupName());
			}
		}
		if (StringUtils.isNotEmpty(consultTel)) {
			edit_phone_nubmer.setText(consultTel);
		}
		if (StringUtils.isNotEmpty(gather_time)) {
			btn_gather_time.setText(gather_time);
			btn_gather_time.setTextColor(getResources().getColor(
					R.color.hd_text_color));
		}
		if (StringUtils.isNotEmpty(abort_time)) {
			btn_abort_time.setText(abort_time);
			btn_abort_time.setTextColor(getResources().getColor(
					R.color.hd_text_color));
		}
		if (StringUtils.isNotEmpty(joinPwd)) {
			edit_pwd.setText(joinPwd);
		}
		switch_apply.setChecked(signBeforeEnd);

		// Registers this activity so the refund wheel's choice reaches WheelViewSureOnClickEvent.
		setOnWheelViewSureOnClickEvent(this);
		// Editing an existing activity locks the amount and both visibility buttons.
		if(isUpdate){
			edit_money.setEnabled(false);
			btn_common.setEnabled(false);
			btn_group.setEnabled(false);
		}
	}

	/**
	 * Builds the result from views and fields. The paid checks run after most extras are put, but
	 * a failed check returns before setResult and finish, so the screen stays open and nothing is
	 * returned.
	 */
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("consultTel", edit_phone_nubmer.getText().toString());
		intent.putExtra("pwd", edit_pwd.getText().toString());
		intent.putExtra("selectGroupId", selectGroupId);
		intent.putExtra("gather_time", gather_time);
		intent.putExtra("abort_time", abort_time);
		intent.putExtra("checkbox_name", cb_checkbox_name.isChecked());
		intent.putExtra("checkbox_phone", cb_checkbox_phone.isChecked());
		intent.putExtra("isCommon", isCommon);
		intent.putExtra("signBeforeEnd", switch_apply.isChecked());

		// Non-digits are stripped before parsing, e.g. "30人" gives 30.
		String number = edit_number_people.getText().toString();
		if (StringUtils.isNotEmpty(number)) {
			intent.putExtra("max_person",
					Integer.valueOf(number.replaceAll("\\D", "")));
		}

		String money = edit_money.getText().toString();
		if (StringUtils.isNotEmpty(money)) {// 报名收费时间设置验证
			intent.putExtra("expenses", Float.valueOf(money));
			// Example: amount "50" with no deadline shows the first toast; with a deadline but the
			// phone box unticked it shows the second.
			if (Float.valueOf(money) > 0) {
				if (StringUtils.isEmpty(abort_time)) {
					showToast("收费活动时必须填写报名截止时间。");
					return;
				} else if (!cb_checkbox_name.isChecked()
						|| !cb_checkbox_phone.isChecked()) {
					showToast("报名收费活动时必须填写姓名、手机。");
					return;
				}
			}
		}
		intent.putExtra("refundType", refundType);

		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// The header's back text routes through back(), so it gets the same checks as the back
		// key.
		registerHeadComponent("报名设置", 0, "返回", 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		}, "", 0, null);

		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		edit_phone_nubmer = (EditText) findViewById(R.id.edit_phone_nubmer);
		edit_money = (EditText) findViewById(R.id.edit_money);
		edit_number_people = (EditText) findViewById(R.id.edit_number_people);

		btn_type = (Button) findViewById(R.id.btn_type);
		btn_gather_time = (Button) findViewById(R.id.btn_gather_time);
		btn_abort_time = (Button) findViewById(R.id.btn_abort_time);
		btn_check_group = (Button) findViewById(R.id.btn_check_group);
		btn_common = (RadioButton) findViewById(R.id.btn_common);
		btn_group = (RadioButton) findViewById(R.id.btn_group);

		ll_upload_pic = (LinearLayout) findViewById(R.id.ll_upload_pic);
		cb_checkbox_phone = (CheckBox) findViewById(R.id.checkbox_phone);
		cb_checkbox_name = (CheckBox) findViewById(R.id.checkbox_name);

		switch_apply = (UISwitchButton) findViewById(R.id.switch_apply);

		line_abort = findViewById(R.id.line_abort);
		ll_abort = findViewById(R.id.ll_abort);
		// Both filters apply to every edit; the length filter caps the amount at 7 characters.
		InputFilter[] filters = {
				new DecimalInputFilter(7, 1000),
				new InputFilter.LengthFilter(7)		//设置长度7
		};
		edit_money.setFilters(filters);
		ll_upload_pic.setOnClickListener(this);
		btn_gather_time.setOnClickListener(this);
		btn_abort_time.setOnClickListener(this);
		btn_check_group.setOnClickListener(this);
		btn_common.setOnClickListener(this);
		btn_group.setOnClickListener(this);
		btn_type.setOnClickListener(this);

		// Checked hides the deadline divider and row; unchecked shows them so a deadline can be
		// picked.
		switch_apply
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {// 是否可以截止前报名
							line_abort.setVisibility(View.GONE);
							ll_abort.setVisibility(View.GONE);
						} else {
							line_abort.setVisibility(View.VISIBLE);
							ll_abort.setVisibility(View.VISIBLE);
						}

					}
				});

		// Watches the amount so a paid activity meets back()'s rules as it is typed.
		edit_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Unparsable text counts as 0. A positive amount turns the switch off, which
				// reveals the deadline row, and ticks name and phone; clearing the amount reverts
				// none of this.
				if(FormatUtils.parseFloatOrDefault(edit_money.getText().toString(), 0)>0){
					switch_apply.setChecked(false);
					cb_checkbox_name.setChecked(true);
					cb_checkbox_phone.setChecked(true);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; if back() rejects the settings the activity simply
		// stays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_gather_time:// 集合时间
			// An empty label or the placeholder "选填" falls back to a time one minute from now.
			String sTime = btn_gather_time.getText().toString();
			if (StringUtils.isEmpty(sTime) || sTime.equals("选填"))
				sTime = DateUtils2.getMonthDayTimeOneMinuteLater();
			// The four values are used as wheel indices for month, day, hour and minute; type 2
			// marks the gather time.
			int[] timeArray = HDPublishNActivity.timeToArray(sTime);
			showCheckTimeDialog(2, timeArray[0], timeArray[1], timeArray[2],
					timeArray[3]);
			break;
		case R.id.btn_abort_time:// 报名截止时间
			// The deadline picker opens only for a new activity; type 3 marks the deadline.
			if (!isUpdate) {
				String sTime1 = btn_abort_time.getText().toString();
				if (StringUtils.isEmpty(sTime1) || sTime1.equals("选填"))
					sTime1 = DateUtils2.getMonthDayTimeOneMinuteLater();
				int[] timeArray1 = HDPublishNActivity.timeToArray(sTime1);
				showCheckTimeDialog(3, timeArray1[0], timeArray1[1],
						timeArray1[2], timeArray1[3]);
			} else {
				showToast("报名截止时间不可修改");
			}
			break;
		case R.id.btn_common:// 1活动可见，所有人
			// Visibility for everyone; the left button takes the solid style and the right one the
			// outline style.
			isCommon = 0;
			btn_check_group.setText("所有人可见");
			btn_common.setBackgroundResource(solid_left_res_id);
			btn_common.setTextColor(getResources().getColor(R.color.white));
			btn_group.setBackgroundResource(bk_right_res_id);
			btn_group.setTextColor(getResources()
					.getColor(R.color.green_chart));
			break;
		case R.id.btn_group:// 2活动可见，群
			// Visibility for a group; the label shows the picked group's name, or a prompt when no
			// group id is set.
			isCommon = 1;
			btn_common.setBackgroundResource(bk_left_res_id);
			btn_common.setTextColor(getResources()
					.getColor(R.color.green_chart));
			btn_group.setBackgroundResource(solid_right_res_id);
			btn_group.setTextColor(getResources().getColor(R.color.white));
			if (selectGroupId > 0) {
				btn_check_group.setText(groupName);
			} else {
				btn_check_group.setText("+ 点击选择群");
			}
			break;
		case R.id.btn_check_group:// 选择群
			// The group picker opens only in group mode; its answer is recognised by result code
			// 400.
			if (isCommon != 0) {
				startActivityForResult(HDGroupCheckActivity.class, 0);
			}
			break;
		case R.id.ll_upload_pic:// 上传照片
			// This row is hidden unless the category is 8 (see initData).
			Intent intent = new Intent(this, HDPointSwitchActivity.class);
			if (ypActionType==8)// 活动分类8特殊处理
				intent.putExtra("isUpdate", true);
			else
				intent.putExtra("isUpdate", isUpdate);
			intent.putExtra("actionId", actionId);
			intent.putExtra("actionType", ypActionType);
			startActivityForResult(intent,102);
			break;
		case R.id.btn_type:// 退款方式选择
			// When editing, only a toast is shown. Otherwise the refund wheel opens with location
			// 2 and the current refundType preselected.
			if (isUpdate) {
				showToast("不能编辑退款方式");
				break;
			}
			showTimeWheel1(2, SEL_CONTENT, refundType);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with code 400 is taken as a group choice, whatever the request code; the
		// picture screen's request 102 gets no handling here.
		if (resultCode == 400) {// 选择群返回
			selectGroupId = data.getIntExtra("groupId", 0);
			groupName = data.getStringExtra("name");
			btn_check_group.setText(groupName);
		}
	}

	/**
	 * Opens the bottom time picker for type 2 (gather time) or 3 (deadline) with the given wheel
	 * indices. The popup is built only on the first call, while the confirm listener is reset on
	 * each call because it captures type.
	 */
	private void showCheckTimeDialog(int type, int month_check, int day_check,
			int hour_check, int minute_check) {
		nowYear = DateUtils2.getCurrentYear();
		closeKeyboard();

		// This is the initial day index. A month change keeps the day picked on the wheel.
		timeView2CurrentItem = day_check;

		if (pw == null) {
			View dialog_view = LayoutInflater.from(this).inflate(
					R.layout.hd_publish_time_dialog, null);
			btn_pulley_cancel = (Button) dialog_view
					.findViewById(R.id.btn_pulley_cancel);
			btn_pulley_sure = (Button) dialog_view
					.findViewById(R.id.btn_pulley_sure);
			custom_view_1 = (TimeView) dialog_view
					.findViewById(R.id.custom_view_1);
			custom_view_2 = (TimeView) dialog_view
					.findViewById(R.id.custom_view_2);
			custom_view_3 = (TimeView) dialog_view
					.findViewById(R.id.custom_view_3);
			custom_view_4 = (TimeView) dialog_view
					.findViewById(R.id.custom_view_4);
			line_pw_content = (LinearLayout) dialog_view
					.findViewById(R.id.line_pw_content);
			line_btn = (RelativeLayout) dialog_view
					.findViewById(R.id.line_btn);
			// Cancel only starts the slide-out; the dismiss follows when the animation ends.
			btn_pulley_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					line_pw_content.startAnimation(out_animation);
				}
			});
			// Full-window, focusable popup; the background drawable together with
			// setOutsideTouchable lets an outside touch close it.
			pw = new PopupWindow(dialog_view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			pw.setOutsideTouchable(true);

			pw.setBackgroundDrawable(new BitmapDrawable());
			// Tapping the popup's root area dismisses at once, without the slide-out.
			dialog_view.findViewById(R.id.popwindows).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							pw.dismiss();
						}
					});
			pw.setFocusable(true);
		}

		if (in_animation == null) {
			in_animation = AnimationUtils.loadAnimation(this, R.anim.popup_in);
		}
		if (out_animation == null) {
			out_animation = AnimationUtils.loadAnimation(this,
					R.anim.popup_out);
			out_animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					CloseHanlder.sendEmptyMessage(0);
				}
			});
		}

		if (line_btn != null) {
			line_btn.setBackgroundColor(color_value);
		}

		if (btn_pulley_sure != null) {
			// Checks the picked time against now, writes it to gather_time or abort_time and its
			// button, then slides the popup out.
			btn_pulley_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置时间判断 当前时间大于 时间选择框 不能进行
					String settingTime = monthItems[custom_view_1
							.getCurrentItem()].substring(0,
							monthItems[custom_view_1.getCurrentItem()]
									.length() - 1)
							+ dayItems[custom_view_2.getCurrentItem()]
									.substring(
											0,
											dayItems[custom_view_2
													.getCurrentItem()].length() - 1)
							+ hourItems[custom_view_3.getCurrentItem()]
									.substring(
											0,
											hourItems[custom_view_3
													.getCurrentItem()].length() - 1)
							+ minuteItems[custom_view_4.getCurrentItem()]
									.substring(
											0,
											minuteItems[custom_view_4
													.getCurrentItem()].length() - 1);
					int settingTimeInt = Integer.parseInt(settingTime);

					int[] nowTime = HDPublishNActivity
							.timeToArray(DateUtils2.getCurrentMonthDayTime());
					// Month and day indices are one below the value shown (index 0 is
					// "01月"/"01日"), while hour and minute indices equal their values, so only the
					// first two are raised before zero-padding into the same MMddHHmm form.
					nowTime[0]++;
					nowTime[1]++;
					String month = "" + nowTime[0];
					String day = "" + nowTime[1];
					String hour = "" + nowTime[2];
					String minute = "" + nowTime[3];
					if(nowTime[0]<10)
						month = "0"+nowTime[0];
					if(nowTime[1]<10)
						day = "0"+nowTime[1];
					if(nowTime[2]<10)
						hour = "0"+nowTime[2];
					if(nowTime[3]<10)
						minute = "0"+nowTime[3];

					String nowTimeStr = month + day + hour + minute;

					Log.d("HDSetJoinActivity", "nowTimeStr--------------=" + nowTimeStr);
					Log.d("HDSetJoinActivity", "settingTimeStr--------------=" + settingTime);
					// A time equal to now counts as past; the popup slides out and closes before
					// the toast, so nothing is saved.
					if (settingTimeInt <= Integer.parseInt(nowTimeStr)) {
						if (out_animation != null) {
							line_pw_content.startAnimation(out_animation);
						}
						showToast("时间不能小于当前时间！");
						return;
					}

					// Builds nowYear-MM-dd HH:mm:00 from the wheels, e.g. nowYear-03-05 09:30:00;
					// the old value is kept for a rollback.
					if (type == 2) {
						String oldGatherTime = gather_time;
						gather_time = nowYear
								+ "-"
								+ monthItems[custom_view_1.getCurrentItem()]
										.substring(
												0,
												monthItems[custom_view_1
														.getCurrentItem()]
														.length() - 1)
								+ "-"
								+ dayItems[custom_view_2.getCurrentItem()]
										.substring(
												0,
												dayItems[custom_view_2
														.getCurrentItem()]
														.length() - 1)
								+ " "
								+ hourItems[custom_view_3.getCurrentItem()]
										.substring(
												0,
												hourItems[custom_view_3
														.getCurrentItem()]
														.length() - 1)
								+ ":"
								+ minuteItems[custom_view_4.getCurrentItem()]
										.substring(
												0,
												minuteItems[custom_view_4
														.getCurrentItem()]
														.length() - 1)
								+ ":00";
						if (StringUtils.isNotEmpty(end_time)) {
							dateBefore = FormatUtils.parseDate(gather_time,
									"yyyy-MM-dd HH:mm:ss");
							dateAfter = FormatUtils.parseDate(end_time,
									"yyyy-MM-dd HH:mm:ss");
							// The check is skipped when end_time does not parse. A time after the
							// activity end keeps the previous value and returns before the out
							// animation, so the popup stays open for another pick.
							if (dateAfter != null
									&& dateAfter.before(dateBefore)) {
								gather_time = oldGatherTime;
								showToast("集合时间不能晚于结束时间:" + end_time);
								return;
							}
						}
						// The button shows the picked time without the year, e.g. "03-05 09:30".
						btn_gather_time
								.setTextColor(getResources().getColor(
										R.color.hd_text_color));
						btn_gather_time
								.setText(monthItems[custom_view_1
										.getCurrentItem()].substring(
										0,
										monthItems[custom_view_1
												.getCurrentItem()].length() - 1)
										+ "-"
										+ dayItems[custom_view_2.getCurrentItem()]
												.substring(
														0,
														dayItems[custom_view_2
																.getCurrentItem()]
																.length() - 1)
										+ " "
										+ hourItems[custom_view_3
												.getCurrentItem()]
												.substring(
														0,
														hourItems[custom_view_3
																.getCurrentItem()]
																.length() - 1)
										+ ":"
										+ minuteItems[custom_view_4
												.getCurrentItem()].substring(
												0,
												minuteItems[custom_view_4
														.getCurrentItem()]
														.length() - 1));
					} else if (type == 3) {
						// Same format and rollback as the gather time, but the result goes to
						// abort_time.
						String oldAbortTime = abort_time;
						abort_time = nowYear
								+ "-"
								+ monthItems[custom_view_1.getCurrentItem()]
										.substring(
												0,
												monthItems[custom_view_1
														.getCurrentItem()]
														.length() - 1)
								+ "-"
								+ dayItems[custom_view_2.getCurrentItem()]
										.substring(
												0,
												dayItems[custom_view_2
														.getCurrentItem()]
														.length() - 1)
								+ " "
								+ hourItems[custom_view_3.getCurrentItem()]
										.substring(
												0,
												hourItems[custom_view_3
														.getCurrentItem()]
														.length() - 1)
								+ ":"
								+ minuteItems[custom_view_4.getCurrentItem()]
										.substring(
												0,
												minuteItems[custom_view_4
														.getCurrentItem()]
														.length() - 1)
								+ ":00";
						if (StringUtils.isNotEmpty(end_time)) {
							dateBefore = FormatUtils.parseDate(abort_time,
									"yyyy-MM-dd HH:mm:ss");
							dateAfter = FormatUtils.parseDate(end_time,
									"yyyy-MM-dd HH:mm:ss");
							if (dateAfter != null
									&& dateAfter.before(dateBefore)) {
								// Same rule as the gather time: a deadline after the activity end
								// keeps the previous one, and the popup stays open.
								abort_time = oldAbortTime;
								showToast("报名截止时间不能晚于结束时间:" + end_time);
								return;
							}
						}
						btn_abort_time
								.setTextColor(getResources().getColor(
										R.color.hd_text_color));
						btn_abort_time
								.setText(monthItems[custom_view_1
										.getCurrentItem()].substring(
										0,
										monthItems[custom_view_1
												.getCurrentItem()].length() - 1)
										+ "-"
										+ dayItems[custom_view_2.getCurrentItem()]
												.substring(
														0,
														dayItems[custom_view_2
																.getCurrentItem()]
																.length() - 1)
										+ " "
										+ hourItems[custom_view_3
												.getCurrentItem()]
												.substring(
														0,
														hourItems[custom_view_3
																.getCurrentItem()]
																.length() - 1)
										+ ":"
										+ minuteItems[custom_view_4
												.getCurrentItem()].substring(
												0,
												minuteItems[custom_view_4
														.getCurrentItem()]
														.length() - 1));
					}
					// Only a picked time that passes every check reaches here; the slide-out then
					// closes the popup.
					if (out_animation != null) {
						line_pw_content.startAnimation(out_animation);
					}
				}
			});
		}

		if (pw != null) {
			// The initial indices are applied, and the day labels are built for the month at
			// month_check.
			custom_view_1.setCurrentItem(month_check);
			custom_view_1.setVisibility(View.VISIBLE);
			custom_view_1.setViewAdapter(new TimeTextAdapter(this, monthItems));

			dayItems = FormatUtils.getDayLabels(nowYear,
					monthValues[custom_view_1.getCurrentItem()]);
			custom_view_2.setCurrentItem(timeView2CurrentItem);
			custom_view_2.setVisibility(View.VISIBLE);
			custom_view_2.setViewAdapter(new TimeTextAdapter(this, dayItems));

			custom_view_3.setCurrentItem(hour_check);
			custom_view_3.setVisibility(View.VISIBLE);
			custom_view_3.setViewAdapter(new TimeTextAdapter(this, hourItems));

			custom_view_4.setCurrentItem(minute_check);
			custom_view_4.setVisibility(View.VISIBLE);
			custom_view_4
					.setViewAdapter(new TimeTextAdapter(this, minuteItems));

			// Marks drags of the month wheel so the day list is not rebuilt mid-drag.
			OnTimeScrollListener scrolledListener = new OnTimeScrollListener() {
				@Override
				public void onScrollingStarted(TimeView wheel) {
					scrolling = true;
				}

				@Override
				public void onScrollingFinished(TimeView wheel) {
					scrolling = false;
				}
			};
			custom_view_1.addScrollingListener(scrolledListener);

			// When the month changes outside a drag, day labels are rebuilt for the new month and
			// the selected day is kept, clamped by update.
			OnTimeChangedListener changedListener = new OnTimeChangedListener() {
				@Override
				public void onChanged(TimeView wheel, int oldValue,
						int newValue) {
					if (!scrolling) {
						int month_current = monthValues[custom_view_1
								.getCurrentItem()];
						String[] dArr = FormatUtils.getDayLabels(nowYear,
								month_current);
						update(custom_view_2, dArr, custom_view_2.getCurrentItem());
						dayItems = dArr;
					}
				}
			};
			custom_view_1.addChangingListener(changedListener);

			// The indices are applied again once every adapter and listener is in place.
			custom_view_1.setCurrentItem(month_check);
			custom_view_2.setCurrentItem(timeView2CurrentItem);
			custom_view_3.setCurrentItem(hour_check);
			custom_view_4.setCurrentItem(minute_check);

			// Shown at the bottom of the content view, then the wheel area slides in.
			pw.showAtLocation((View) this.getWindow().findViewById(android.R.id.content),
					Gravity.BOTTOM, 0, 0);
			line_pw_content.startAnimation(in_animation);
		}
	}

	/**
	 * Swaps the wheel's labels and keeps the index when it still fits; e.g. index 30 on a new list
	 * of 28 labels becomes 27.
	 */
	private void update(TimeView time_view, String[] dArr, int current) {
		time_view.setViewAdapter(new TimeTextAdapter(this, dArr));
		if (current > dArr.length - 1) {
			time_view.setCurrentItem(dArr.length - 1);
		} else {
			time_view.setCurrentItem(current);
		}
	}

	/**
	 * Location 2 is the refund wheel opened in onClick; WheelViewType is the index chosen in
	 * SEL_CONTENT.
	 */
	@Override
	public void WheelViewSureOnClickEvent(int location, int WheelViewType,
			int initValue2, int initValue3) {
		switch (location) {
		case 2:
			btn_type.setText(SEL_CONTENT[WheelViewType]);
			refundType = WheelViewType;
			break;
		}
	}



}
