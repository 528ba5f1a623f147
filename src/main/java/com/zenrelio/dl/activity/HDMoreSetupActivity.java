/*
 * Collects a set of optional settings (project name, gather time, sign-up deadline, participant
 * range and visibility) and hands them back to the calling screen. initData fills fields and
 * button labels from intent extras. onClick opens a wheel popup for times or participant counts,
 * or launches the group and picture screens, and confirmed picks are written into fields that
 * back() packs into a RESULT_OK intent. Each PopupWindow is inflated once and reused, and both
 * share one pair of slide animations: when the out animation ends it posts to CloseHanlder, which
 * dismisses whichever popup is showing. Stored times use "yyyy-MM-dd HH:mm:ss" with the current
 * year, while buttons show "MM-dd HH:mm".
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.TimeTextAdapter;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.custom.timeview.OnTimeChangedListener;
import com.zenrelio.dl.custom.timeview.OnTimeScrollListener;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.util.StringUtils;

import java.util.Date;

/**
 * 更多设置
 */
public class HDMoreSetupActivity extends NavigationActivity implements OnClickListener {
	private EditText edit_project;
	private Button btn_gather_time,btn_abort_time,btn_pepole_num;
	private Button btn_check_group,btn_common,btn_group;
	private LinearLayout line_pw_content,ll_upload_pic;
	private LinearLayout line_pw_person_content;
	/** 集合时间 **/
	private String gather_time;
	/**中止时间**/
	private String abort_time;
	private int minPerson;
	private int maxPerson;
	private String sportName;
	private Date dateBefore; 
	private Date dateAfter;
	private int isCommon;//0公开，1私密
	/**结束时间**/
	private String end_time;
	private PopupWindow personPW;
	/**
	 * Choices offered on both participant wheels. The picker finds the current min and max by
	 * matching label strings against these entries, and a confirmed pick is parsed back into an
	 * int.
	 */
	private String[] personS= new String[]{"2", "4", "6", "8", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", "200", "300", "400", "500"}; 
	/**
	 * Single fixed labels shown in the third and fourth columns of the participant popup, next to
	 * the two number wheels.
	 */
	private String[] minPersonStr= new String[]{"最小人数"}; 
	private String[] maxPersonStr= new String[]{"最大人数"}; 
	/**
	 * groupId is the group passed in. selectGroupId is the group that back() returns, and
	 * groupName is the text shown on btn_check_group when group mode is active.
	 */
	private int groupId;//群可见
	private int selectGroupId;//群可见
	private String groupName;//群可见
	
	private int ypActionType;
	private String actionId;
	private boolean isUpdate;
	private Button btn_pulley_person_cancel;
	private Button btn_pulley_person_sure;
	private TimeView custom_view_person_1;
	private TimeView custom_view_person_2;
	private TimeView custom_view_person_3;
	private TimeView custom_view_person_4;
	private RelativeLayout line_person_btn;
	private int timeViewType = 0;
	private String[] monthItems = new String[] { "01月", "02月", "03月", "04月",
			"05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月" };// 初始化静态数据列表

	private int[] monthValues = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
			12 };// 初始化静态数据列表
	/**
	 * Starting day labels only. Each time the time dialog opens, and whenever the month wheel
	 * settles, this array is replaced with FormatUtils.getDayLabels for the chosen month, and the
	 * confirm button reads the current array.
	 */
	private String[] dayItems = new String[] { "01日", "02日", "03日", "04日", "05日", "06日",
			"07日", "08日", "09日", "10日", "11日", "12日", "13日", "14日", "15日", "16日",
			"17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日",
			"26日", "27日", "28日", "29日", "30日" };// 初始化静态数据列表

	private String[] hourItems = new String[] { "00时","01时", "02时", "03时", "04时", "05时",
			"06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时",
			"14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时",
			"22时", "23时" };// 初始化静态数据列表

	private String[] minuteItems = new String[] { "00分", "01分", "02分", "03分", "04分", "05分", "06分",
			"07分", "08分", "09分", "10分", "11分", "12分", "13分", "14分", "15分", "16分", "17分",
			"18分", "19分", "20分", "21分", "22分", "23分", "24分", "25分", "26分", "27分", "28分",
			"29分", "30分", "31分", "32分", "33分", "34分", "35分", "36分", "37分", "38分", "39分",
			"40分", "41分", "42分", "43分", "44分", "45分", "46分", "47分", "48分", "49分", "50分",
			"51分", "52分", "53分", "54分", "55分", "56分", "57分", "58分", "59分"};

	private PopupWindow pw;
	private TimeView custom_view_4;
	private TimeView custom_view_3;
	private TimeView custom_view_2;
	private TimeView custom_view_1;
	private Button btn_pulley_cancel;
	private Button btn_pulley_sure;
	/**
	 * True while the month wheel is being dragged. Month changes reported during a drag do not
	 * rebuild the day list.
	 */
	private boolean scrolling = false;
	private RelativeLayout line_btn;
	private Animation in_animation;
	private Animation out_animation;

	/**
	 * Refreshed from DateUtils2.getCurrentYear() each time the time dialog opens. It is used both
	 * for day-label lengths and as the year of the stored time strings.
	 */
	private int nowYear = 2015;
	/**
	 * Posted to when the shared out animation ends. It dismisses the participant popup and the
	 * time popup if either is showing, so the slide-out plays before the window disappears.
	 */
	private Handler CloseHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (personPW != null && personPW.isShowing())
				personPW.dismiss();
			
			if (pw != null && pw.isShowing())
				pw.dismiss();
		}
	};
	/**
	 * Day wheel index requested by the latest showCheckTimeDialog call. It is applied before and
	 * after the adapters are attached.
	 */
	private int timeView2CurrentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_more_setup_sponsor);
		initView();
		initData();
	}

	/**
	 * Must run after initView because it writes to the views found there. The defaults 2 and 100
	 * are both entries of personS, so the picker can find them.
	 */
	private void initData() {
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		ypActionType = getIntent().getIntExtra("ypActionType", 0);
		actionId = getIntent().getStringExtra("actionId");
		
		sportName = getIntent().getStringExtra("sportName");
		end_time = getIntent().getStringExtra("end_time");
		groupId = getIntent().getIntExtra("groupId", 0);
		gather_time = getIntent().getStringExtra("gather_time");
		abort_time = getIntent().getStringExtra("abort_time");
		minPerson = getIntent().getIntExtra("minPerson", 2);
		maxPerson = getIntent().getIntExtra("maxPerson", 100);
		
		// The picture row is hidden for every action type except 8.
		if (ypActionType != 8)
		{
			ll_upload_pic.setVisibility(View.GONE);
		}
		
		// performClick runs the btn_group branch of onClick before selectGroupId is set, so it
		// sets isCommon to 1 and first shows the "pick a group" text. That text is replaced below
		// only if the group is found in the local database.
		if (groupId > 0) {
			btn_group.performClick();
			selectGroupId = groupId;
			GroupDao dao = new GroupDao(DatabaseHelper.getInstance(this));
			GroupItem item = dao.queryGroupById(groupId,
					DatabaseHelper.getDatabase());
			if (item != null) {
				groupName = item.getGroupName();
				btn_check_group.setText(groupName);
			}
		}
		if (StringUtils.isNotEmpty(sportName)) {
			edit_project.setText(sportName);
		}
		if (StringUtils.isNotEmpty(gather_time)) {
			btn_gather_time.setText(gather_time);
			btn_gather_time.setTextColor(this.getResources().getColor(R.color.hd_text_color));
		}
		if (StringUtils.isNotEmpty(abort_time)) {
			btn_abort_time.setText(abort_time);
			btn_abort_time.setTextColor(this.getResources().getColor(R.color.hd_text_color));
		}
		// onClick parses the "min - max" format back when opening the participant picker, so both
		// places must keep the same format.
		btn_pepole_num.setText(minPerson+" - "+maxPerson);
	}

	/**
	 * Both the header back button and the hardware back key end here, so the screen always closes
	 * with RESULT_OK and the current values, including untouched ones that came in as extras.
	 */
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("sportName", edit_project.getText().toString());
		intent.putExtra("selectGroupId", selectGroupId);
		intent.putExtra("gather_time", gather_time);
		intent.putExtra("abort_time", abort_time);
		intent.putExtra("minPerson", minPerson);
		intent.putExtra("maxPerson", maxPerson);
		intent.putExtra("isCommon", isCommon);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Binds the views and routes their clicks to onClick. The header's left button is wired to
	 * back() so the result intent is always set.
	 */
	private void initView() {
		registerHeadComponent("更多设置", 0, "返回", 0,
				new OnClickListener() {
					@Override
					public void onClick(View btn) {
						back();
					}
				}, "", 0, null);
		edit_project=(EditText) findViewById(R.id.edit_project);
		btn_gather_time=(Button) findViewById(R.id.btn_gather_time);
		btn_abort_time=(Button) findViewById(R.id.btn_abort_time);
		btn_pepole_num=(Button) findViewById(R.id.btn_pepole_num);
		btn_check_group=(Button) findViewById(R.id.btn_check_group);
		btn_common=(RadioButton) findViewById(R.id.btn_common);
		btn_group=(RadioButton) findViewById(R.id.btn_group);
		ll_upload_pic = (LinearLayout)findViewById(R.id.ll_upload_pic);
		ll_upload_pic.setOnClickListener(this);
		
		btn_gather_time.setOnClickListener(this);
		btn_abort_time.setOnClickListener(this);
		btn_pepole_num.setOnClickListener(this);
		btn_check_group.setOnClickListener(this);
		btn_common.setOnClickListener(this);
		btn_group.setOnClickListener(this);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the system does not finish the activity without a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 集合时间
		case R.id.btn_gather_time:
			// An empty label or the "选填" label counts as no time chosen, and the picker then
			// starts at one minute from now.
			String gather = btn_gather_time.getText().toString();
			if (StringUtils.isEmpty(gather) || gather.equals("选填")) {
				gather = DateUtils2.getMonthDayTimeOneMinuteLater();
			}
			// timeToArray's four values are passed straight to the month, day, hour and minute
			// wheels as item indices.
			int[] timeGather = HDPublishNActivity.timeToArray(gather);
			showCheckTimeDialog(2, timeGather[0], timeGather[1], timeGather[2], timeGather[3]);
			break;
		// 中止时间
		case R.id.btn_abort_time:
			String abort = btn_abort_time.getText().toString();
			if (StringUtils.isEmpty(abort) || abort.equals("选填")) {
				abort = DateUtils2.getMonthDayTimeOneMinuteLater();
			}
			int[] timeAbort = HDPublishNActivity.timeToArray(abort);
			showCheckTimeDialog(3, timeAbort[0], timeAbort[1], timeAbort[2], timeAbort[3]);
			break;
		// 活动人数
		case R.id.btn_pepole_num:
			// Example: "2 - 100" becomes "2-100", then "2,100", then ["2", "100"], giving indices
			// 0 and 13. A value not found in personS leaves its index at 0.
			String pepole_num = btn_pepole_num.getText().toString();
			String str = pepole_num.replace(" ", "").replace("-", ",");
			String[] arrs = str.split(",");
			int step1Index = 0;
			int step2Index = 0;
			for (int i = 0;i<personS.length;i++)
			{
				if (personS[i].equals(arrs[0]))
				{
					step1Index = i;
				}
				if (personS[i].equals(arrs[1]))
				{
					step2Index = i;
				}
			}
			showPersonPW(step1Index,step2Index);

			break;
		case R.id.btn_common:

			// Highlights the "all can see" segment, outlines the group segment and sets isCommon
			// to 0, meaning public.
			btn_common.setBackgroundResource(solid_left_res_id);
			btn_common.setTextColor(getResources().getColor(R.color.white));
			btn_group.setBackgroundResource(bk_right_res_id);
			btn_group.setTextColor(getResources().getColor(
					R.color.green_chart));
			isCommon = 0;
			btn_check_group.setText("所有人可见");

			break;
		case R.id.btn_group:
			btn_common.setBackgroundResource(bk_left_res_id);
			btn_common.setTextColor(getResources().getColor(
					R.color.green_chart));
			btn_group.setBackgroundResource(solid_right_res_id);
			btn_group.setTextColor(getResources().getColor(R.color.white));
			// Group mode (isCommon 1). The label shows the chosen group name if one was picked
			// earlier, or else a prompt to pick one.
			isCommon = 1;
			if (selectGroupId > 0) {
				btn_check_group.setText(groupName);
			} else {
				btn_check_group.setText("+ 点击选择群");
			}

			break;
		case R.id.btn_check_group:
			// The group picker opens only in group mode. In public mode a tap on the label does
			// nothing.
			if (isCommon != 0) {
				startActivityForResult(HDGroupCheckActivity.class, 0);
			}

			break;
		case R.id.ll_upload_pic:
			// Opens the picture screen for the current action in update mode. Its result is not
			// read by onActivityResult.
			Intent openUploadActivity = new Intent(HDMoreSetupActivity.this,HDPointSwitchActivity.class);
			openUploadActivity.putExtra("isUpdate", true);
			openUploadActivity.putExtra("actionId", actionId);
			openUploadActivity.putExtra("actionType", ypActionType);
			startActivityForResult(openUploadActivity, 102);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 400 is handled, whatever the request code, and data is read without a
		// null check on that path.
		if (resultCode == 400) {
			selectGroupId = data.getIntExtra("groupId", 0);
			groupName = data.getStringExtra("name");
			btn_check_group.setText(groupName);

		}
	}
	
	/**
	 * Shows the participant range picker. Wheels 1 and 2 hold personS and start at the given
	 * indices; wheels 3 and 4 hold one fixed label each.
	 */
	private void showPersonPW(int step1Index,int step2Index)
	{
		closeKeyboard();
		// The view, buttons and popup are created only on the first call and reused after that.
		// Cancel slides the content out, and CloseHanlder then dismisses the window.
		if (personPW == null) {
			View view = LayoutInflater.from(HDMoreSetupActivity.this)
					.inflate(R.layout.hd_person_chcek_view, null);
			btn_pulley_person_cancel = (Button) view
					.findViewById(R.id.btn_pulley_cancel);
			btn_pulley_person_sure = (Button) view
					.findViewById(R.id.btn_pulley_sure);
			custom_view_person_1 = (TimeView) view
					.findViewById(R.id.custom_view_1);
			custom_view_person_2 = (TimeView) view
					.findViewById(R.id.custom_view_2);
			custom_view_person_3 = (TimeView) view
					.findViewById(R.id.custom_view_3);
			custom_view_person_4 = (TimeView) view
					.findViewById(R.id.custom_view_4);

			line_pw_person_content = (LinearLayout) view
					.findViewById(R.id.line_pw_content);
			line_person_btn = (RelativeLayout) view.findViewById(R.id.line_btn);
			btn_pulley_person_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					line_pw_person_content.startAnimation(out_animation);
				}
			});
			personPW = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			personPW.setFocusable(true);
		}

		// The animations are shared with the time dialog, so whichever popup opens first creates
		// them. The out listener is attached once and closes both kinds of popup.
		if (in_animation == null) {
			in_animation = AnimationUtils.loadAnimation(HDMoreSetupActivity.this,
					R.anim.popup_in);
		}

		if (out_animation == null) {
			out_animation = AnimationUtils.loadAnimation(HDMoreSetupActivity.this,
					R.anim.popup_out);
			out_animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					CloseHanlder.sendEmptyMessage(0);
				}
			});
		}

		if (line_person_btn != null)
			line_person_btn.setBackgroundColor(color_value);

		if (btn_pulley_person_sure != null) {
			// Reassigned on every call, which is harmless here because the listener reads only
			// fields.
			btn_pulley_person_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int newMax = Integer.parseInt(personS[custom_view_person_2.getCurrentItem()]);
					int newMin = Integer.parseInt(personS[custom_view_person_1.getCurrentItem()]);
					
					// Example: min "20" at index 5 and max "10" at index 4 gives 10 < 20, so a
					// toast is shown and the popup stays open. Equal values are accepted.
					if(newMax < newMin){
						showToast("最大人数不能小于最小人数，请重新选择！");
					}else{
						maxPerson = newMax;
						minPerson = newMin;
						btn_pepole_num.setText(minPerson+" - "+maxPerson);
						if (out_animation != null)
							line_pw_person_content.startAnimation(out_animation);
					}
				}
			});
		}
		// Adapters and positions are reset on every open, so the wheels reflect the indices just
		// parsed from the button label.
		if (personPW != null) {
			custom_view_person_1.setVisibility(View.VISIBLE);
			custom_view_person_1.setViewAdapter(new TimeTextAdapter(this,personS));
			custom_view_person_2.setVisibility(View.VISIBLE);
			custom_view_person_2.setViewAdapter(new TimeTextAdapter(this,personS));
			custom_view_person_3.setVisibility(View.VISIBLE);
			custom_view_person_3.setViewAdapter(new TimeTextAdapter(this,minPersonStr));
			custom_view_person_4.setVisibility(View.VISIBLE);
			custom_view_person_4.setViewAdapter(new TimeTextAdapter(this,maxPersonStr));

			custom_view_person_1.setCurrentItem(step1Index);
			custom_view_person_2.setCurrentItem(step2Index);
			custom_view_person_3.setCurrentItem(0);
			custom_view_person_4.setCurrentItem(0);

			personPW.showAtLocation(
					(View) getWindow().findViewById(android.R.id.content),
					Gravity.BOTTOM, 0, 0);
			line_pw_person_content.startAnimation(in_animation);
		}
	}
	
	/**
	 * 显示输入时间的对话框
	 * 
	 * @param type
	 *            <br/>
	 *            =2 集合时间 <br/>
	 *            =3 报名截止时间
	 */
	private void showCheckTimeDialog(final int type,int mouth,int day,int hour,int minute) {

		// Called with type 2 for the gather time or type 3 for the sign-up deadline, and with
		// wheel indices for month, day, hour and minute. The year is refreshed first so the day
		// labels and stored strings use the current year.
		nowYear = DateUtils2.getCurrentYear();
		closeKeyboard();

		// This is the initial day index.
		timeView2CurrentItem = day;
		
		// Inflated once. Unlike the participant popup, a tap on the popwindows root, or outside
		// the window, dismisses it at once with no slide-out.
		if (pw == null) {
			View view = LayoutInflater.from(HDMoreSetupActivity.this).inflate(
					R.layout.hd_publish_time_dialog, null);
			btn_pulley_cancel = (Button) view.findViewById(R.id.btn_pulley_cancel);
			btn_pulley_sure = (Button) view.findViewById(R.id.btn_pulley_sure);
			custom_view_1 = (TimeView) view.findViewById(R.id.custom_view_1);
			custom_view_2 = (TimeView) view.findViewById(R.id.custom_view_2);
			custom_view_3 = (TimeView) view.findViewById(R.id.custom_view_3);
			custom_view_4 = (TimeView) view.findViewById(R.id.custom_view_4);
			
			line_pw_content = (LinearLayout) view.findViewById(R.id.line_pw_content);
			line_btn = (RelativeLayout) view.findViewById(R.id.line_btn);
			
			btn_pulley_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					line_pw_content.startAnimation(out_animation);
				}
			});
			pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			view.findViewById(R.id.popwindows).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
				}
			});
			pw.setFocusable(true);
		}

		if (in_animation == null) {
			in_animation = AnimationUtils.loadAnimation(HDMoreSetupActivity.this,
					R.anim.popup_in);
		}

		if (out_animation == null) {
			out_animation = AnimationUtils.loadAnimation(HDMoreSetupActivity.this,
					R.anim.popup_out);
			out_animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					CloseHanlder.sendEmptyMessage(0);
				}
			});
		}

		if (line_btn != null)
			line_btn.setBackgroundColor(color_value);

		// The listener is set again on every open so that it captures this call's type and the
		// result goes to the right field.
		if (btn_pulley_sure != null) {
			btn_pulley_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each label loses its last character (the unit) and the four numbers are
					// joined. Example: "03月", "05日", "14时" and "07分" give "03051407", which parses
					// to 3051407.
					String settingTimeStr  = monthItems[custom_view_1.getCurrentItem()].substring(0,monthItems[custom_view_1.getCurrentItem()].length() -1)
							+ dayItems[custom_view_2.getCurrentItem()].substring(0,dayItems[custom_view_2.getCurrentItem()].length() -1)
								+ hourItems[custom_view_3.getCurrentItem()].substring(0,hourItems[custom_view_3.getCurrentItem()].length() -1)
									+ minuteItems[custom_view_4.getCurrentItem()].substring(0,minuteItems[custom_view_4.getCurrentItem()].length() -1);
					
					int settingTimeInt = Integer.parseInt(settingTimeStr);					
					// The month and day from timeToArray are wheel indices that start at 0, so
					// adding 1 turns them into calendar numbers before the string is built with
					// zero padding in the same MMddHHmm form.
					int[] timeGather = HDPublishNActivity.timeToArray(DateUtils2.getCurrentMonthDayTime());
					timeGather[0] ++ ;
					timeGather[1] ++;
					String monthStr = timeGather[0]+"";
					String dayStr = timeGather[1]+"";
					
					if(timeGather[0] < 10){
						monthStr = "0" + timeGather[0];
					}
					if(timeGather[1] < 10){
						dayStr = "0" + timeGather[1];
					}					
					String nowTimeStr = monthStr+dayStr+(timeGather[2] < 10 ? "0" : "")+timeGather[2]+(timeGather[3] < 10 ? "0" : "")+timeGather[3];
					
					Log.d("zgzg", "nowTimeStr--------------="+nowTimeStr);
					Log.d("zgzg", "settingTimeStr--------------="+settingTimeStr);
					// The pick is compared as an MMddHHmm integer, so the year plays no part. A
					// time at or before now closes the popup with a toast and changes nothing.
					if(settingTimeInt <= Integer.parseInt(nowTimeStr)){
						if (out_animation != null) line_pw_content.startAnimation(out_animation);
						showToast("时间不能小于当前时间！");
						return;
					}
					
					// 集合时间
					if (type == 2) {
						// Builds the stored string from nowYear and the wheel labels, e.g. 2-digit
						// month 03, day 05, 14:07 gives "<year>-03-05 14:07:00".
						String oldGatherTime = gather_time;
						gather_time = nowYear+"-"+monthItems[custom_view_1.getCurrentItem()].substring(0,monthItems[custom_view_1.getCurrentItem()].length() -1)
								+ "-" + dayItems[custom_view_2.getCurrentItem()].substring(0,dayItems[custom_view_2.getCurrentItem()].length() -1)
									+ " " + hourItems[custom_view_3.getCurrentItem()].substring(0,hourItems[custom_view_3.getCurrentItem()].length() -1)
										+ ":" + minuteItems[custom_view_4.getCurrentItem()].substring(0,minuteItems[custom_view_4.getCurrentItem()].length() -1)+":00";
						if (StringUtils.isNotEmpty(end_time)) {
							dateBefore = FormatUtils.parseDate(gather_time, "yyyy-MM-dd HH:mm:ss");     
							dateAfter = FormatUtils.parseDate(end_time, "yyyy-MM-dd HH:mm:ss");
							// The check only runs when end_time parses. On rejection the field keeps
							// its previous value, the popup stays open, and the button keeps its old text.
							if (dateAfter != null && dateAfter.before(dateBefore)) {
								gather_time = oldGatherTime;
								showToast("集合时间不能晚于结束时间:"+ end_time);
								return;
							}
						}
						btn_gather_time.setTextColor(getResources().getColor(R.color.hd_text_color));
						btn_gather_time.setText(monthItems[custom_view_1.getCurrentItem()].substring(0,monthItems[custom_view_1.getCurrentItem()].length() -1)
								+ "-" + dayItems[custom_view_2.getCurrentItem()].substring(0,dayItems[custom_view_2.getCurrentItem()].length() -1)
									+ " " + hourItems[custom_view_3.getCurrentItem()].substring(0,hourItems[custom_view_3.getCurrentItem()].length() -1)
										+ ":" + minuteItems[custom_view_4.getCurrentItem()].substring(0,minuteItems[custom_view_4.getCurrentItem()].length() -1));
					} else if (type == 3) {
						// The deadline follows the same end_time rule as the gather time: if it
						// falls after end_time, the old value is restored and the popup stays
						// open.
						String oldAbortTime = abort_time;
						// 报名截止时间
						abort_time = nowYear+"-"+monthItems[custom_view_1.getCurrentItem()].substring(0,monthItems[custom_view_1.getCurrentItem()].length() -1)
								+ "-" + dayItems[custom_view_2.getCurrentItem()].substring(0,dayItems[custom_view_2.getCurrentItem()].length() -1)
									+ " " + hourItems[custom_view_3.getCurrentItem()].substring(0,hourItems[custom_view_3.getCurrentItem()].length() -1)
										+ ":" + minuteItems[custom_view_4.getCurrentItem()].substring(0,minuteItems[custom_view_4.getCurrentItem()].length() -1)+":00";
						if (StringUtils.isNotEmpty(end_time)) {
							dateBefore = FormatUtils.parseDate(abort_time, "yyyy-MM-dd HH:mm:ss");    
							dateAfter = FormatUtils.parseDate(end_time, "yyyy-MM-dd HH:mm:ss");
							if (dateAfter != null && dateAfter.before(dateBefore)) {
								abort_time = oldAbortTime;
								showToast("报名截止时间不能晚于结束时间:" + end_time);
								return;
							}
						}
						btn_abort_time.setTextColor(getResources().getColor(R.color.hd_text_color));
						btn_abort_time.setText(monthItems[custom_view_1.getCurrentItem()].substring(0,monthItems[custom_view_1.getCurrentItem()].length() -1)
								+ "-" + dayItems[custom_view_2.getCurrentItem()].substring(0,dayItems[custom_view_2.getCurrentItem()].length() -1)
									+ " " + hourItems[custom_view_3.getCurrentItem()].substring(0,hourItems[custom_view_3.getCurrentItem()].length() -1)
										+ ":" + minuteItems[custom_view_4.getCurrentItem()].substring(0,minuteItems[custom_view_4.getCurrentItem()].length() -1));
					}
					// Reached only after a pick is accepted. The slide-out then triggers
					// CloseHanlder to dismiss the window.
					if (out_animation != null)line_pw_content.startAnimation(out_animation);
				}
			});
		}

		if (pw != null) {
			custom_view_1.setCurrentItem(mouth);
			custom_view_1.setVisibility(View.VISIBLE);
			custom_view_1.setViewAdapter(new TimeTextAdapter(this, monthItems));
			// 当前选择了哪个月份
			int select_month = monthValues[custom_view_1.getCurrentItem()];
			// 获取该月份的天数
			dayItems = FormatUtils.getDayLabels(nowYear, select_month);

			// The day wheel uses labels that match the length of the chosen month in nowYear, so
			// the confirm button reads from the same list the user sees.
			custom_view_2.setCurrentItem(timeView2CurrentItem);
			custom_view_2.setVisibility(View.VISIBLE);
			custom_view_2.setViewAdapter(new TimeTextAdapter(this, dayItems));
			custom_view_3.setCurrentItem(hour);
			custom_view_3.setVisibility(View.VISIBLE);
			custom_view_3.setViewAdapter(new TimeTextAdapter(this, hourItems));
			custom_view_4.setCurrentItem(minute);
			custom_view_4.setVisibility(View.VISIBLE);
			custom_view_4.setViewAdapter(new TimeTextAdapter(this, minuteItems));

			// These listeners are added on each open. The scrolling flag stops day-list rebuilds
			// while the month wheel is being dragged.
			custom_view_1.addScrollingListener(new OnTimeScrollListener() {
				@Override
				public void onScrollingStarted(TimeView view) {
					scrolling = true;
				}

				@Override
				public void onScrollingFinished(TimeView view) {
					scrolling = false;
				}
			});

			custom_view_1.addChangingListener(new OnTimeChangedListener() {
				@Override
				public void onChanged(TimeView view, int oldValue, int newValue) {
					if (!scrolling) {
						// 当前选择了哪个月份
						int select_month = monthValues[custom_view_1
								.getCurrentItem()];
						// 获取该月份的天数
						String[] day_items = FormatUtils.getDayLabels(nowYear,select_month);
						dayItems = day_items;
						update(custom_view_2, day_items, custom_view_2.getCurrentItem());
					}
				}
			});

			// Positions are applied again once every adapter and listener is in place, before the
			// popup is shown and slid in.
			custom_view_1.setCurrentItem(mouth);
			custom_view_2.setCurrentItem(timeView2CurrentItem);
			custom_view_3.setCurrentItem(hour);
			custom_view_4.setCurrentItem(minute);

			pw.showAtLocation(
					(View) getWindow().findViewById(android.R.id.content),
					Gravity.BOTTOM, 0, 0);
			line_pw_content.startAnimation(in_animation);
		}
	}

	/**
	 * Swaps in a new label list and keeps the day index, clamping it when the list is shorter.
	 * Example: index 30 with a 30-entry list fails 30 > 29 and is set to 29. The bound is read
	 * from custom_view_2, which is the only view passed in here.
	 */
	private void update(TimeView view, String[] items, int current) {
		view.setViewAdapter(new TimeTextAdapter(this, items));
		if (custom_view_2.getCurrentItem() > items.length - 1) {
			view.setCurrentItem(items.length - 1);
		} else {
			view.setCurrentItem(current);
		}
	}

}
