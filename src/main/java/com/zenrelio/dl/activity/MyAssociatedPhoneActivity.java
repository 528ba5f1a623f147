/*
 * Binds a phone number to the current account in two steps: the resend button checks for an
 * 11-digit number and requests a verification code, and the confirm button submits number, code
 * and the returned smsId as a BindRequest. Server replies reach getHttpResultToMap or
 * httpRequestError, which turn each outcome into a numbered Message for handler. The handler then
 * shows a toast, runs the resend countdown, and on success updates the stored user and returns the
 * phone to the caller. smsId is set only by a successful code response, so a bind submitted before
 * one carries a null smsId.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ObjectStore;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机绑定
 */
public class MyAssociatedPhoneActivity extends NetWorkActivity {
	private EditText edit_user_number;
	private EditText edt_code;
	private View btn_sure;
	private Button btn_re_send;
	/**
	 * Read from the launching Intent; when the extra is absent it is 0 and no bindId is sent.
	 */
	private int bindId;
	private String checkCode;
	private String phone;
	private String smsId;
	/**
	 * Non-null while a resend countdown runs; handler case 5 checks it to decide whether to
	 * re-enable the resend button.
	 */
	private Timer timer;
	private int interval=60;

	/**
	 * Turns result codes into UI: 1 code sent, 2 already bound, 3 bound, 4 bind refused, 5 network
	 * error, 6 code refused; the progress dialog is closed first for every code.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeScollMessageDialog();
			switch (msg.what) {
				case 1:
					showToast("验证码已发送到手机");
					startReSendTimer();
					break;
				case 2:
					showToast("手机号已被绑定");
					break;
				case 3:
					showToast("绑定成功");
					updateUserInfo();
					Intent data = new Intent();
					data.putExtra("phone", phone);
					// Hands the bound number back to the caller together with RESULT_OK.
					setResult(Activity.RESULT_OK, data);
					finish();
					break;
				case 4:
					if(msg.obj != null)
						showToast(String.valueOf(msg.obj));
					else
						showToast("手机号绑定失败");
					break;
				case 5:
					showToast("网络错误稍后再试!");
					// While a countdown is still running the button stays disabled, because the
					// timer re-enables it when it reaches zero.
					if(timer == null)
						enableView(btn_re_send);
					break;
				case 6:
					if(msg.obj != null)
						showToast(String.valueOf(msg.obj));
					else
						showToast("验证码发送失败");
					enableView(btn_re_send);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_associated_phone);
		registerHeadComponent("手机绑定", 0, "返回", 0, null, "", 0, null);
		bindId = getIntent().getIntExtra("bindId", 0);
		initView();
	}

	/**
	 * Writes the new phone as the username in three places so they agree: the in-memory current
	 * user, the UserDao database and the user object saved through ObjectStore.
	 */
	private void updateUserInfo() {
		DLApplication.getInstance().currentUser.username = phone;
		UserDao userDao = new UserDao(new DatabaseHelper(getBaseContext()));
		userDao.setUsername(phone);
		ObjectStore dstore = new ObjectStore(getBaseContext(), "save_dluser");
		dstore.saveObject("save_dluseritem", DLApplication.getInstance().currentUser);
	}

	/**
	 * Restarts a 60-second countdown: the first tick runs after 1000 ms and then every 1000 ms, so
	 * the label reads 59 down to 1. At 0 the timer is cancelled and the button is re-enabled and
	 * relabelled.
	 */
	private void startReSendTimer(){
		if (timer!=null)
			timer.cancel();
		interval = 60;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on the Timer's own thread, so every view change below is posted
				// with runOnUiThread.
				interval--;
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						btn_re_send.setText("重新发送("+interval+")");
					}
				});
				if(interval==0){
					timer.cancel();
					timer = null;
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							enableView(btn_re_send);
							btn_re_send.setText("重新发送");
						}
					});
				}
			}
		},1000,1000);
	}

	private void initView(){
		edit_user_number = (EditText) findViewById(R.id.edit_user_number);
		edt_code=(EditText) findViewById(R.id.edt_code);
		btn_sure=findViewById(R.id.btn_sure);
		btn_re_send=(Button) findViewById(R.id.btn_re_send);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String code = edt_code.getText().toString();
				phone = edit_user_number.getText().toString().trim();
				// The phone is trimmed but the code is not, so a code of only spaces passes this
				// check.
				if(StringUtils.isEmpty(code)||StringUtils.isEmpty(phone)){
					showToast("请输入完整手机号和验证码");
				}else{
					BindRequest info = new BindRequest();
					info.code = code;
					info.phoneNum = phone;
					info.smsId = smsId;
					if (bindId > 0)
						info.bindId = String.valueOf(bindId);
					ApiRequests.getInstance().bindPhone(mHttpService,info);
					showScollMessageDialog("");
				}
			}
		});

		btn_re_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user_number = edit_user_number.getText().toString();
				if(StringUtils.isEmpty(user_number))
					showToast("请输入手机号");
				else{
					// Only exactly eleven digits pass; spaces, dashes or a country prefix are
					// rejected.
					if(!user_number.matches("\\d{11}")){
						showToast("请输入正确的手机号");
					}else{
						// The button is disabled before the request so it cannot be sent twice;
						// case 5 (with no timer running), case 6 or the end of the countdown
						// enables it again.
						disableView(btn_re_send);
						ApiRequests.getInstance().checkBindCode(mHttpService,user_number);
						showScollMessageDialog("");
					}
				}
			}
		});
	}

	private void disableView(Button btn){
		btn.setEnabled(false);
		btn.setBackgroundResource(R.drawable.link_phone_time);
		btn.setTextColor(getResources().getColor(R.color.text_gray_color));
	}

	private void enableView(Button btn){
		btn.setEnabled(true);
		btn.setBackgroundResource(R.drawable.link_phone_getnumber);
		btn.setTextColor(getResources().getColor(R.color.lw_curve_color));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Routes by callback path: the bind endpoint is handled first and any other path is treated as
	 * the code request. A reqResult of "0" means success; otherwise refuseDesc is passed as
	 * msg.obj, and when it is null the handler falls back to its default toast.
	 */
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		if("/userBind/phone.do".equals(cbApi)){
			JSONObject object = MapUtils.parseJsonObject(result);
			String reqResult = object != null ? object.getString("reqResult") : null;
			if("0".equals(reqResult)){
				// On success the number is also saved in the "binds" preferences under "phone".
				PrefsHelper.putPref(getBaseContext(),"binds","phone",phone);
				handler.sendEmptyMessage(3);
			}else{
				Message msg = new Message();
				msg.obj = object != null ? object.getString("refuseDesc") : null;
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}else{
			JSONObject object = MapUtils.parseJsonObject(result);
			String reqResult = object != null ? object.getString("reqResult") : null;
			if("0".equals(reqResult)){
				smsId = object.getString("smsId");
				handler.sendEmptyMessage(1);
			}else{
				Message msg = new Message();
				msg.obj = object != null ? object.getString("refuseDesc") : null;
				msg.what = 6;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Any request failure, bind or code request, is reported as code 5.
		handler.sendEmptyMessage(5);
	}

	/**
	 * This activity fills only phoneNum, code, smsId and, when positive, bindId; the other fields
	 * stay null here.
	 */
	public static class BindRequest {
		public String headUrl;
		public String openId;
		public String unionId;
		public String mail;
		public String sex;
		public String nickName;

		public String phoneNum;
		public String code;
		public String smsId;
		public String userId;
		public String bindId;

	}

}
