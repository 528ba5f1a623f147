/*
 * Lets a user who forgot the password enter a phone number or email and move on to the reset
 * screen. The next button classifies the input as mobile (userType "0") or email (userType "1"),
 * stores userName and userType in the session, and shows a dialog whose left button opens
 * FindPswActivity. No network or a malformed account shows an inline message instead. A success
 * response on the back-password path also stores platformId and smsId, disables the button and
 * starts a DateUtils2 countdown. Its ticks arrive on countDownEvent and go to myHandler, which
 * updates the button. All message-text and countdown UI updates pass through myHandler, keyed by
 * msg.what.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.BackPasswordDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.listener.CountDownListener;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;

/**
 * 忘记密码
 */
public class UnknowPasswordActivity extends NetWorkActivity implements
		CountDownListener {

	private Button btn_find_psw;// 下一步

	private EditText edit_username;// 用户名

	private TextView text_message;// 提示信息

	private DateUtils2 mTimerHelper;

	private boolean isMobile = false;

	private boolean isEmail = false;

	private String userName = "";

	private String userType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unknowpsw);
        DLApplication.getInstance().addActivity(this);
		initView();
	}

	@Override
	protected void onStart() {
		// init runs on every onStart, so the listener and click handler are set again each time
		// the screen becomes visible, while the timer object is created only once.
		init();
		super.onStart();
	}


	private void init() {
		setTitle(getResources().getString(R.string.unknow_psw_text));
		if (mTimerHelper == null) {
			mTimerHelper = new DateUtils2();
		}
		mTimerHelper.setCountDownListener(this);
		initEvent();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		registerHeadComponent();
		edit_username = (EditText) findViewById(R.id.edit_username);
		btn_find_psw = (Button) findViewById(R.id.btn_find_psw);
		btn_find_psw.setBackgroundResource(btn_res_id);
		text_message = (TextView) findViewById(R.id.text_message);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// 下一步按钮
		btn_find_psw.setOnClickListener(new OnFindPswButtonOnClickListener());
	}

	/**
	 * 下一步按钮事件处理
	 */
	private class OnFindPswButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			findPsw();
		}
	}

	/**
	 * 找回密码
	 */
	private void findPsw() {
		// Any earlier message is cleared first, so only the outcome of this attempt is shown.
		sendMsg(3);
		if (!detectionNetWork()) {
			sendMsg(1, getResources().getString(R.string.no_network_text));
		} else {
			isMobile = FormatUtils.isNumericPhone(edit_username.getText()
					.toString());
			isEmail = FormatUtils.isEmail(edit_username.getText().toString());
			// Input matching both checks is treated as mobile, because isMobile is tested first.
			if (isMobile || isEmail) {
				String messageTx = "";
				if (isMobile) {
					userType = "0";
					messageTx = getResources().getString(
							R.string.find_psw_mobile_message_text);
				} else if (isEmail) {
					userType = "1";
					messageTx = getResources().getString(
							R.string.find_psw_email_message_text);
				}
				userName = edit_username.getText().toString();
                // These session values are set before the dialog appears, so they are already in
                // place when its left button opens FindPswActivity.
                AppSession.getInstance().putSessionValue("userName",userName);
                AppSession.getInstance().putSessionValue("userType",userType);
				showBTNMessageDialog(
						messageTx,
						getResources()
								.getString(R.string.btn_kwon_text), null,
						new DialogLeftButtonOnClickListener(), null);
			} else {
				sendMsg(1, getResources().getString(
						R.string.accountnumber_format_error_text));
			}
		}
	}

	// 处理提示信息与倒计时的界面更新
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 关闭提示窗
				closeScollMessageDialog();
				break;
			case 1:// 提示信息
				// Code 1 needs a non-null obj; each sendMsg(1, ...) call here passes a string
				// resource.
				String error = msg.obj.toString();
				text_message.setText(error);
				text_message.setVisibility(View.VISIBLE);
				break;
			case 3:// 清除提示信息
				text_message.setText("");
				// INVISIBLE rather than GONE keeps the message's space, so the layout does not
				// shift when it clears.
				text_message.setVisibility(View.INVISIBLE);
				break;
			case 9:// 倒计时 秒数 处理
				int countdown = msg.arg1;
				btn_find_psw.setText("倒计时" + countdown + "秒");
				// At zero the button is enabled again and shows the send text; above zero it only
				// shows the count, for example "倒计时42秒", and stays disabled.
				if (countdown == 0) {
					btn_find_psw.setEnabled(true);
					btn_find_psw
							.setTextColor(getResources().getColor(R.color.white));
					btn_find_psw.setText(getResources().getString(
							R.string.send_text));
				}
				break;
			default:
				break;
			}
		}
	};

	private void sendMsg(int what, Object obj) {
		// Removing pending messages with the same what first means only the newest update of each
		// kind is delivered; two quick countdown ticks show only the later one.
		myHandler.removeMessages(what);
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		myHandler.sendMessage(msg);
	}

	private void sendMsgArg(int what, int arg1) {
		myHandler.removeMessages(what);
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		myHandler.sendMessage(msg);
	}

	private void sendMsg(int what) {
		myHandler.removeMessages(what);
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		if ("/user/backPassword.do".equals(cbApi)) {
			BackPasswordDtoRes backPassword = MapUtils
					.parseJson(result, BackPasswordDtoRes.class);
			String  status = backPassword.getReqResult();
			// Only "0" in reqResult counts as success; any other status just shows a failure
			// toast.
			if ("0".equals(status)) {
				// The label starts at 180 seconds here until the first tick from the timer
				// replaces it.
				btn_find_psw.setText("倒计时180秒");
				btn_find_psw.setTextColor(getResources().getColor(
						R.color.main_dark_text));
				btn_find_psw.setEnabled(false);
				btn_find_psw.setBackgroundResource(btn_res_id);
				if (mTimerHelper != null) {
					// Ticks come back through countDownEvent and are forwarded as code 9 to
					// myHandler, which rewrites the button label.
					mTimerHelper.startCountDown();
				}
				String platformId = backPassword.getPlatformId();
				String smsId = backPassword.getSmsId();
				AppSession.getInstance().putSessionValue("platformId", platformId);
				AppSession.getInstance().putSessionValue("smsId",smsId);
				AppSession.getInstance().putSessionValue("userName",userName);
				AppSession.getInstance().putSessionValue("userType",userType);
				String messageTx = "";
				String btnText = getResources().getString(R.string.btn_kwon_text);
				if (isMobile) {
					messageTx = getResources().getString(
							R.string.find_psw_mobile_message_text);
				} else if (isEmail) {
					messageTx =
							getResources().getString(
									R.string.find_psw_email_message_text);
				}
				showBTNMessageDialog(
						messageTx,
						btnText, null,
						new DialogLeftButtonOnClickListener(), null);
			} else {
				showToast("发送失败，请重新发送！");
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		showToast(getResources().getString(R.string.request_exception_text));
	}

	@Override
	public void countDownEvent(int countDown) {
		// The remaining seconds travel in arg1 rather than obj, which is where the code 9 case
		// reads them.
		sendMsgArg(9, countDown);
	}

	@Override
	protected void onDestroy() {
		if (mTimerHelper != null) {
			mTimerHelper.setStopped(true);
		}
		super.onDestroy();
	}

	/**
	 * 对话框左边按钮的监听事件
	 * 
	 */
	public class DialogLeftButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The next screen is opened before the dialog closes; both the validation dialog and
			// the success dialog use this listener.
			startActivity(FindPswActivity.class);
			closeBTNMessageDialog();
		}
	}
}
