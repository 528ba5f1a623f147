/*
 * Runs the sign-in screen. It checks a phone or email account and password, or starts a QQ, Weibo
 * or WeChat authorization, then posts the login to /login/appLogin.do through the inherited HTTP
 * service. Replies come back in getHttpResultToMap or httpRequestError, keyed by request path. On
 * success the reply becomes a UserItem, which is stored as the only local user and in
 * application-wide fields, and then the chat SDK login starts. Error text and the progress dialog
 * are driven through loginHandler via sendMsg, while MyHanlder opens MainActivity and closes this
 * screen.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.user.LoginDto;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.community.utils.CommunityUtils;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.database.DaoManager;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.mode.FestivalItem;
import com.zenrelio.dl.mode.FirstPreUrlItem;
import com.zenrelio.dl.mode.SportRestoreData;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.share.AuthCompleteListener;
import com.zenrelio.dl.share.QQLoginListener;
import com.zenrelio.dl.share.WeiboLogin;
import com.zenrelio.dl.tools.AppInitHelper;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.EncryptUtils;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.HttpHelper;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.NetworkMonitor;
import com.zenrelio.dl.tools.ObjectStore;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.UploadManager;
import com.zenrelio.dl.util.DataDao;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.MarketUtil;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;
import com.sina.weibo.sdk.a.b_2;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 健康管理--->登入界面类
 * 
 */
@SuppressLint("ParserError")
public class LoginActivity extends NetWorkActivity implements Handler.Callback,
		View.OnClickListener {
	/**
	 * Created only when the WeChat login button is pressed and the client is installed.
	 */
	private IWXAPI api;

	/**
	 * Message codes handled by loginHandler: Failed shows msg.obj as the error text and Closed
	 * dismisses the progress dialog; Success has no case there.
	 */
	public static final int Success = 0;
	public static final int Failed = 1;
	public static final int Closed = 2;

	private Button btn_register;
	private Button btn_try;
	private ImageView img_header_left;
	private IntentFilter filter;
	private SharedPreferences.Editor editor;
	private EditText edit_username;
	private EditText edit_psw;
	private Button btn_login;
	private Button btn_unkown_psw;
	private Button btn_login_phone;
	private ImageButton img_btn_login_qq;
	private ImageButton img_btn_login_weibo;
	private ImageButton img_btn_login_weixin;

	private LinearLayout linear_login_weixin;
	private LinearLayout linear_login_qq;
	private LinearLayout linear_login_weibo;

	/**
	 * Static handle to loginHandler, set in init and cleared in onDestroy, so code outside this
	 * activity can post to the login screen only while it exists.
	 */
	public static Handler msgHandler = null;
	private SharedPreferences sharedLogin;
	/**
	 * Holds the uppercase MD5 of the typed password during a login, then the password value
	 * returned by the server after success; loginHx passes it to the chat login.
	 */
	private String pswContent = "";
	/**
	 * The account name sent to the server: the typed username, the stored username on auto-login,
	 * or the third-party openid.
	 */
	private String sendUserName = "";
	/**
	 * Set by the username format checks in the login button and password-focus listeners; while
	 * false, login returns without doing anything.
	 */
	private boolean userFormatRight = true;
//是否首次登录
	private boolean isFirst = false;
	private UserItem mUserItem = null;
	/**
	 * True when the intent extra or the saved "conflict" preference says the session was ended
	 * elsewhere; it blocks auto-login and makes onCreate show the offline dialog.
	 */
	private boolean conflict = false;
	private boolean isConflictDialogShow = false; // 避免出现多次对话框
	private android.app.AlertDialog.Builder conflictBuilder;

	UserItem item;
	WeiboLogin weiboLogin;
	/**
	 * Third-party nickname, sent with the login request and copied onto a first-time user's
	 * profile.
	 */
	String nickName = "";

	public static final int MSG_GET_PREURL = 0x000F;
	/**
	 * Shows feedback on the main thread; callers go through sendMsg, which checks for null,
	 * because onDestroy sets this field to null.
	 */
	public Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Failed:
				String content = msg.obj.toString();
				if (text_message != null) {
					text_message.setText(content);
					text_message.setVisibility(View.VISIBLE);
				}
				break;
			case Closed:
				closeScollMessageDialog();
				break;
			// Code 3 clears and hides the error text; it is sent after a valid username check or a
			// successful offline login.
			case 3:
				if (text_message != null) {
					text_message.setText("");
					text_message.setVisibility(View.INVISIBLE);
				}
				break;
			// Code 6 carries a third-party openid; a cached user's nickname, when one exists,
			// replaces any nickname the Weibo callback stored before the request is built.
			case 6:
				if (DLApplication.getInstance().cachedUser != null) {
					nickName = DLApplication.getInstance().cachedUser.nickname;
				}
				final String openid = msg.obj.toString();
				Log.d("zgzg", "objStr---------------=" + openid);
				sendOrtherLoginMessage(openid);
				break;
			case 7:
				closeScollMessageDialog();
				break;
			case 8:
				closeScollMessageDialog();
				break;
			case MSG_TIME_OUT: // 登录超时
				if (text_message != null) {
					text_message.setText("登录超时");
					text_message.setVisibility(View.VISIBLE);
				}
				closeScollMessageDialog();
				break;
			// Looks up this app's version name and keeps "2.0.0" if the package lookup fails, then
			// posts the client info; the reply reaches getHttpResultToMap with the same address as
			// cbApi.
			case MSG_GET_PREURL:
				PackageManager packageManager = getPackageManager();
				String versionName = "2.0.0";
				try {
					PackageInfo packInfo = packageManager.getPackageInfo(
							getPackageName(), 0);
					versionName = packInfo.versionName;
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				Log.d("zgzg0805", "login------getpreurl------------");
				ApiRequests.getInstance().postClientInfo(mHttpService, "https://www.fitness-service.example/url", versionName, "1");
				break;
			default:
				break;
			}
		}

	};
	private UserDao mUserSql;
	private LinearLayout linear_login_main_view;
	private LinearLayout linear_login_phone_view;
	private TextView text_message;
	/**
	 * Result of the chat-server login started by loginHx; both outcomes end with code 2, so this
	 * screen finishes 1.5 seconds later either way.
	 */
	EMCallBack callBack = new EMCallBack() {

		@Override
		public void onSuccess() {
			// Posting to MyHanlder runs the close-and-finish on the thread that created that
			// handler, not on the callback's thread.
			MyHanlder.sendEmptyMessage(2);

			EMGroupManager.getInstance().loadAllGroups();// 加载群列表之类
			EMChatManager.getInstance().loadAllConversations();

			// The chat nickname is the user's nickname, or the username when the nickname is
			// blank; it stays null when no current user is set.
			String nick = null;
			if (DLApplication.getInstance().currentUser != null) {
				if (FormatUtils.isBlank(DLApplication.getInstance().currentUser.nickname))
					nick = DLApplication.getInstance().currentUser.username;
				else
					nick = DLApplication.getInstance().currentUser.nickname;
			}
			boolean update = EMChatManager.getInstance().updateCurrentUserNick(
					nick);
			if (!update) {
				Log.d("zgzg", "update current user nick fail");
			}
		}

		@Override
		public void onProgress(int arg0, String arg1) {

		}

		@Override
		public void onError(int arg0, String arg1) {
			// Code 1 closes the progress dialog at once, and code 2 still finishes the screen, so
			// a chat failure does not leave the user on the login page.
			MyHanlder.sendEmptyMessage(1);
			MyHanlder.sendEmptyMessage(2);
		}
	};
	/**
	 * Navigation messages: 0 means login succeeded, 1 means failure, 2 means close and finish
	 * after a delay.
	 */
	public Handler MyHanlder = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {// 登录成功
				// Setting exitOutTimeThread and resetting the counter stops a running timeout
				// loop, so a success cancels the pending timeout before the application's tracked
				// activities are cleared and MainActivity starts.
				MainActivity.lastLoginTime = System.currentTimeMillis();
				nowCloseTime = 0;
				exitOutTimeThread = true;
                DLApplication.getInstance().clearActivities();
				startActivity(MainActivity.class);
			} else if (msg.what == 1)// 登录失败
				sendMsg(Closed);
			else if (msg.what == 2) {
				if (loginHandler != null) {
					// Closes the dialog and finishes after 1500 ms; if onDestroy has already
					// cleared loginHandler, nothing is scheduled.
					loginHandler.postDelayed(new Runnable() {
						public void run() {
							sendMsg(Closed);
							finish();
						}
					}, 1500);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

        AppInitHelper.init();

		sharedLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
		// A failure while reading the extra or the preference leaves conflict false.
		try {
			conflict = getIntent().getBooleanExtra("conflict", false);
			if (!conflict) {
				conflict = sharedLogin.getBoolean("conflict", false);
			}
		} catch (Exception e) {
		}

		// init looks up views, so it must run after setContentView.
		mUserSql = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
		init();

		editor = sharedLogin.edit();
		// 华为检测
		if (sharedLogin.getInt("huawei_detect", 0) == 0) {
			if (DeviceUtils.isHuawei(this))
				startActivity(HuaWeiProtectedActivity.class);
			editor.putInt("huawei_detect", 1).apply();
		}

		// 下线提示
		if (conflict
				&& !isConflictDialogShow)
			showConflictDialog();
		else {// 判断是否自动登录
			// Auto-login needs both the havaLogin flag, which is set after a successful online
			// login, and a stored user row; a flag with no row is reset so later launches skip
			// this branch.
			if (sharedLogin.getBoolean("havaLogin", false)
					&& !conflict) {
				mUserSql = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
				mUserItem = mUserSql.getFirstUser();
				if (mUserItem == null) {
					editor.putBoolean("havaLogin", false);
					editor.commit();
				} else {
					// Type 9 is the type given to accounts from /login/appTry.do; such a stored
					// user is not sent to the server here, only the global login type is set.
					if (mUserItem.login_type == 9) // 专用机自动登入
					{
						DLApplication.loginType = mUserItem.login_type;
					} else
					{
                        // logintype is static, so the stored type becomes the userType that login
                        // sends and the login_type that getItemFromMap stores.
                        logintype = mUserItem.login_type;
						login(false);
					}
				}
			}
		}

	}

	/**
	 * Wipes the session after a forced logout. It clears the auto-login flag, the route service's
	 * running flag, the global user fields, the route points and the local DAO data, and logs out
	 * of chat before asking the user to acknowledge.
	 */
	private void showConflictDialog() {
		isConflictDialogShow = true;
		conflictBuilder = null;
		sharedLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = sharedLogin.edit();
		editor.putBoolean("havaLogin", false);
		editor.commit();
		PrefsHelper.putPref(getApplicationContext(),
				"route_service_data",
				"running", 0);
		DLApplication.sessionCookie = "";
		DLApplication.loginType = 0;
		DLApplication.username = "";
		DLApplication.setUserId("");
		DLApplication.headUrl = "";
		DLApplication.getInstance().currentUser = null;
		DLApplication.routePoints.clear();// 清除轨迹点

		DaoManager daoManager = new DaoManager(getApplicationContext());
		daoManager.clearAllData();
		try {
			EMChatManager.getInstance().logout(); // 登出环信
		} catch (Exception e) {
		}

		// show the alert dialog
		if (!this.isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new android.app.AlertDialog.Builder(this);
				conflictBuilder.setTitle("下线通知");
				conflictBuilder.setMessage(R.string.connect_conflict);
				// Acknowledging clears the stored conflict flag, tears down services, the activity
				// stack and receivers, deletes cached raw sport points and step data, and then
				// ends the process.
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								sharedLogin.edit().putBoolean("conflict", false).apply();
								DLApplication.getInstance().resetServices();
								DLApplication.getInstance().activityStack.clear();
								DLApplication.getInstance()
										.unregisterReceivers();

								// 运动数据恢复缓存数据
								SportFileUtils.deleteRawPoints();
								SportFileUtils.deleteStepsFile();
								finish();
								System.exit(0);
							}
						});
				// Not cancelable, so back cannot dismiss it and the OK button, which exits, is the
				// only way out.
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
			} catch (Exception e) {

			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses any progress dialog still open when this screen comes back to the foreground.
		closeScollMessageDialog();
	}

	private void init() {
		// initView must run first because the underline and listener setup use the views it looks
		// up.
		initView();
		btn_unkown_psw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		initEvent();
		// Publishes the handler statically only after the views it updates exist.
		msgHandler = loginHandler;
	}

	private void initView() {
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_psw = (EditText) findViewById(R.id.edit_psw);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_unkown_psw = (Button) findViewById(R.id.btn_unkown_psw);
		btn_login_phone = (Button) findViewById(R.id.btn_login_phone);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_try = (Button) findViewById(R.id.btn_try);
		img_header_left = (ImageView) findViewById(R.id.img_header_left);

		img_btn_login_qq = (ImageButton) findViewById(R.id.img_btn_login_qq);
		img_btn_login_weibo = (ImageButton) findViewById(R.id.img_btn_login_weibo);
		img_btn_login_weixin = (ImageButton) findViewById(R.id.img_btn_login_weixin);

		linear_login_weixin = (LinearLayout) findViewById(R.id.linear_login_weixin);
		linear_login_weibo = (LinearLayout) findViewById(R.id.linear_login_weibo);
		linear_login_qq = (LinearLayout) findViewById(R.id.linear_login_qq);
		linear_login_main_view = (LinearLayout) findViewById(R.id.linear_login_main_view);
		linear_login_phone_view = (LinearLayout) findViewById(R.id.linear_login_phone_view);
		text_message = (TextView) findViewById(R.id.text_message);
	}

	private void initEvent() {
		btn_login.setOnClickListener(new LoginOnClickEventListener());
		btn_unkown_psw.setOnClickListener(new UnkownPasswordEventListener());
		btn_login_phone.setOnClickListener(new LoginPhoneListener());

		img_btn_login_qq.setOnClickListener(new QQLoginOnClickEventListener());
		img_btn_login_weibo
				.setOnClickListener(new WeiBoLoginOnClickEventListener());
		img_btn_login_weixin
				.setOnClickListener(new WeiXinLoginOnClickEventListener());
		linear_login_weixin
				.setOnClickListener(new WeiXinLoginOnClickEventListener());
		linear_login_weibo
				.setOnClickListener(new WeiBoLoginOnClickEventListener());
		linear_login_qq.setOnClickListener(new QQLoginOnClickEventListener());
		edit_psw.setOnFocusChangeListener(new EditTextOnFocusEventListener());
		btn_register.setOnClickListener(this);
		btn_try.setOnClickListener(this);
		img_header_left.setOnClickListener(this);
	}

	/**
	 * Values used in this class: 0 phone, 1 email, 2 QQ, 3 WeChat, 5 Weibo, and 9 for the trial
	 * endpoint. Because the field is static, it keeps its value across instances of this activity
	 * and static getItemFromMap can read it.
	 */
	private static int logintype = 0;// 登入类型 0：手机用户名 1:邮箱 2:QQ 5：微博 
	public class LoginOnClickEventListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_username.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(edit_psw.getWindowToken(), 0);

			// A name that is neither a phone number nor an email leaves logintype at its earlier
			// value and makes login return without sending anything.
			boolean isPhone = FormatUtils.isNumericPhone(edit_username.getText().toString());
			// 邮箱
			boolean isEmail = FormatUtils.isEmail(edit_username.getText().toString());
			if (isPhone)
				logintype = 0;
			else if (isEmail)
				logintype = 1;

			if (isPhone || isEmail)
				userFormatRight = true;
			else
				userFormatRight = false;
			RunRecordUtil.clearBestRecord(LoginActivity.this);
			login(true);
		}

	}

	/**
	 * Logs in with the typed credentials when isLogin is true, or with the stored user when it is
	 * false. Without a network it compares the typed password with the stored user. With a network
	 * it posts to /login/appLogin.do, and the reply arrives in getHttpResultToMap or
	 * httpRequestError.
	 */
	private void login(boolean isLogin) {
		if (userFormatRight) {
			ltype = 0; // 本地登录
			if (isLogin) {
				String username = edit_username.getText().toString();
				String psw = edit_psw.getText().toString();
				if ("".equals(username)) {
					sendMsg(Failed, getResources().getString(
							R.string.please_enter_username_text));
					return;
				}
				if ("".equals(psw)) {
					edit_psw.setText("");
					sendMsg(Failed, getResources().getString(
							R.string.please_enter_psw_text));
					return;
				}
				// Spaces are ignored in these checks: "   " is rejected as blank, and "ab c d"
				// counts as "abcd", four characters, which is under the minimum of six.
				if ("".equals(psw.replace(" ", ""))) {
					edit_psw.setText("");
					sendMsg(Failed, getResources().getString(
							R.string.please_enter_psw_null_text));
					return;
				}
				if (psw.replace(" ", "").length() < 6) {
					edit_psw.setText("");
					sendMsg(Failed, getResources().getString(
							R.string.psw_short_text));
					return;
				}
			}

			text_message.setVisibility(View.INVISIBLE);
			mUserSql = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
			mUserItem = mUserSql.getFirstUser();

			// With no network, a typed login can succeed only against the stored user, and an
			// auto-login only fills in the username field.
			if (!detectionNetWork()) {

				if (mUserItem == null) {
					sendMsg(Failed, "请开启网络！");
					return;
				} else {
					if (!isLogin) {
						edit_username.setText(mUserItem.username);
						edit_username.requestFocus();
					} else {
						String enuser = "";
						sendUserName = edit_username.getText().toString();
						enuser = getRandowNumberForSix();
						pswContent = EncryptUtils.md5Upper(edit_psw.getText()
								.toString());
						// An offline success needs the uppercase MD5 of the typed password to
						// equal a non-empty stored password and the username to match exactly; it
						// then restores the globals and sends 0 to open the main screen.
						if (pswContent.equals(mUserItem.password)
								&& !"".equals(mUserItem.password)
								&& sendUserName.equals(mUserItem.username)) {
							sendMsg(3);
							DLApplication.getInstance().currentUser = mUserItem;
							DLApplication.loginType = mUserItem.login_type;
							DLApplication.setUserId(mUserItem.userId);
							DLApplication.username = mUserItem.username;
							DLApplication.headUrl = mUserItem.head_url;
							MyHanlder.sendEmptyMessage(0);
							return;
						} else {
							edit_psw.setText("");
							sendMsg(Failed,
									"用户名或密码错误！");
						}
					}
				}
			} else {
				showScollMessageDialog("");
				String enuser = "";
				String pswEncrypted;
				// Auto-login uses the stored password value as the hash and puts a fixed
				// placeholder in the password box so the form looks filled in.
				if (!isLogin) {
					sendUserName = mUserItem.username;
					enuser = getRandowNumberForSix();
					pswContent = mUserItem.password;
					// Each request is salted with a fresh value from getRandowNumberForSix, which
					// is also sent as randomNum.
					pswEncrypted = managePSW(pswContent, enuser);
					edit_username.setText(sendUserName);
					edit_username.requestFocus();
					edit_psw.setText("000000"); // 设置一个固定的字符串
				} else {
					sendUserName = edit_username.getText().toString();
					enuser = getRandowNumberForSix();
					pswContent = EncryptUtils.md5Upper(edit_psw.getText()
							.toString());
					pswEncrypted = managePSW(pswContent, enuser);
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userName", sendUserName));
				// When the stored user has type 9, its stored password is sent unchanged instead
				// of the salted hash.
				if (mUserItem != null && mUserItem.login_type == 9)
					params.add(new BasicNameValuePair("pwd", mUserItem.password));
				else
					params.add(new BasicNameValuePair("pwd", pswEncrypted));
				params.add(new BasicNameValuePair("userType", logintype + ""));
				params.add(new BasicNameValuePair("randomNum", enuser));
				params.add(new BasicNameValuePair("clientVer", getVersionName()));
				params.add(new BasicNameValuePair("clientType", "1"));
				params.add(new BasicNameValuePair("sysModel", android.os.Build.MODEL));
				params.add(new BasicNameValuePair("sysVer", android.os.Build.VERSION.RELEASE));// 版本号
				params.add(new BasicNameValuePair("channel", MarketUtil.channel));// 渠道号
				// No request is sent when mHttpService is null.
				if (mHttpService != null)
					mHttpService.postAsyncDefault("/login/appLogin.do", params,
							null, false);
			}
		}
	}

	/**
	 * 对密码进行加密处理
	 */
	public String managePSW(String psw, String enuser) {
		// 相加
		String result = psw + enuser;
		// Appends the random value to the already hashed password and hashes the result again as
		// uppercase MD5, so a hash H with random 123456 sends MD5 of "H123456". The value sent
		// changes on every login even for the same password.
		result = EncryptUtils.md5Upper(result);
		return result;
	}

	public class LoginPhoneListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Switches from the choice view to the account form; img_header_left and the back key
			// switch back.
			linear_login_main_view.setVisibility(View.GONE);
			linear_login_phone_view.setVisibility(View.VISIBLE);
		}
	}

	public class WeiXinLoginOnClickEventListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// When the client app is not installed, only a toast is shown and the login type stays
			// unchanged.
			if (!isAvilible("com.tencent.mm")) {
				showToast("您的手机上并未安装微信客户端!");
			} else {
				logintype = 3;
				api = WXAPIFactory.createWXAPI(LoginActivity.this,
						"YOUR_WECHAT_APP_ID", true);
				api.registerApp("YOUR_WECHAT_APP_ID");

				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo";
				api.sendReq(req);
				showScollMessageDialog(getResources().getString(
						R.string.login_message_text));
			}
		}
	}

	/**
	 * 微博登录
	 * 
	 */
	public class WeiBoLoginOnClickEventListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (!isAvilible("com.sina.weibo")) {
				showToast("您的手机上并未安装新浪微博客户端!");
			} else {
				logintype = 5;
				weiboLogin = new WeiboLogin(LoginActivity.this);
				// The authorization result is posted to loginHandler as code 6, so
				// sendOrtherLoginMessage runs on the handler's thread with the openid.
				weiboLogin.setListener(new AuthCompleteListener() {

					@Override
					public void onCompleted(Bundle values, b_2 token) {
						String openid = token.c();
						nickName = values
								.getString("com.sina.weibo.intent.extra.NICK_NAME");
						android.os.Message message = new android.os.Message();
						message.what = 6;
						message.obj = openid;
						if (loginHandler != null)
							loginHandler.sendMessage(message);

					}
				});
				weiboLogin.authorize();
				showScollMessageDialog(getResources().getString(
						R.string.login_message_text));
			}
		}

	}

	/**
	 * QQ登录
	 * 
	 */
	public class QQLoginOnClickEventListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (!isAvilible("com.tencent.mobileqq")) {
				showToast("您的手机上并未安装QQ客户端!");
			} else {
				logintype = 2;
				QQLoginListener listener = new QQLoginListener(
						LoginActivity.this);
				// When the Tencent session is already valid, no login is started here and no
				// dialog appears.
				if (!QQLoginListener.tencent.isSessionValid()) {
					QQLoginListener.tencent.login(LoginActivity.this, "all",
							listener);
					showScollMessageDialog(getResources().getString(
							R.string.login_message_text));
				}
			}
		}
	}

	/**
	 * Sends a third-party login with the openid as userName and empty pwd and randomNum. ltype 1
	 * marks the request so that httpRequestError sends the extra request when it fails.
	 */
	private void sendOrtherLoginMessage(String openid) {
		showScollMessageDialog(getResources().getString(
				R.string.login_message_text));
		text_message.setVisibility(View.INVISIBLE);
		ltype = 1;// 非本地登录（第三方登录）

		if (!detectionNetWork())// 无网络
		{
			sendMsg(Failed,
					getResources().getString(R.string.no_network_text));
		} else {
			sendUserName = openid;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userType", logintype + ""));
			params.add(new BasicNameValuePair("userName", sendUserName));
			// unionId is sent only when the cached user has a non-empty one.
			if (DLApplication.getInstance().cachedUser != null) { // 判断是否为关联用户
				if (StringUtils.isNotEmpty(DLApplication.getInstance().cachedUser.unionId))
					params.add(new BasicNameValuePair("unionId", DLApplication.getInstance().cachedUser.unionId));
			}
			params.add(new BasicNameValuePair("pwd", ""));
			params.add(new BasicNameValuePair("randomNum", ""));
			// The nickname is sent only when CommunityUtils accepts it.
			if (CommunityUtils.isUserNameValid(nickName))
				params.add(new BasicNameValuePair("nickName", nickName));
			params.add(new BasicNameValuePair("clientVer", getVersionName()));
			params.add(new BasicNameValuePair("clientType", "1"));
			params.add(new BasicNameValuePair("sysModel", android.os.Build.MODEL));
			params.add(new BasicNameValuePair("sysVer", android.os.Build.VERSION.RELEASE));// 版本号
			params.add(new BasicNameValuePair("channel", MarketUtil.channel));
			if (mHttpService != null)
				mHttpService.postAsyncDefault("/login/appLogin.do", params,
						null, false);
		}
	}

	/**
	 * sendMsg(Closed) runs while loginHandler is still set; after the fields are nulled, every
	 * sendMsg call does nothing. Setting exitOutTimeThread ends the timeout loop at its next
	 * one-second tick.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sendMsg(Closed);
		exitOutTimeThread = true;
		loginOutTimeThread = null;
		msgHandler = null;
		loginHandler = null;
		sharedLogin = null;
		editor = null;
		edit_username = null;
		edit_psw = null;
		btn_login = null;
		btn_unkown_psw = null;
		btn_login_phone = null;
		linear_login_main_view = null;
		img_btn_login_qq = null;
		img_btn_login_weibo = null;
		img_btn_login_weixin = null;
		linear_login_weixin = null;
		linear_login_qq = null;
		linear_login_weibo = null;
		text_message = null;
		pswContent = "";
		sendUserName = "";
		// Replaces the content with an empty layout after the view fields are released.
		setContentView(R.layout.viewnull);
	}

	public class EditTextOnFocusEventListener implements
			OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Checks the username each time the password box gains focus, showing the format error
			// or clearing the message.
			if (hasFocus) {
				// 手机号码验证
				boolean isPhone = FormatUtils.isNumericPhone(edit_username.getText().toString());
				// 邮箱
				boolean isEmail = FormatUtils.isEmail(edit_username.getText().toString());
				if (isPhone || isEmail)
					userFormatRight = true;
				else {
					userFormatRight = false;
					sendMsg(Failed, getResources().getString(
							R.string.accountnumber_format_error_text));
				}
				if (userFormatRight)
					sendMsg(03);
			}

		}
	}

	public class UnkownPasswordEventListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			startActivity(FindPswActivity.class);
		}

	}

	/**
	 * Removes pending messages with the same code before posting, so if two Failed messages are
	 * sent quickly only the last text shows. Does nothing once onDestroy has cleared loginHandler.
	 */
	private void sendMsg(int what, Object obj) {
		if (loginHandler != null) {
			loginHandler.removeMessages(what);
			android.os.Message message = new android.os.Message();
			message.what = what;
			message.obj = obj;
			loginHandler.sendMessage(message);
		}
	}

	private void sendMsg(int what) {
		if (loginHandler != null) {
			loginHandler.removeMessages(what);
			android.os.Message message = new android.os.Message();
			message.what = what;
			loginHandler.sendMessage(message);
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		sendMsg(Closed);
		sendMsg(Failed,
				getResources().getString(R.string.request_exception_text));
		// A failed third-party login also sends a GET built from the global user id; for id 42 the
		// path is "/user/miss/42.do".
		if ("/login/appLogin.do".equals(cbApi) && ltype == 1) {
			if (mHttpService != null) {
				mHttpService.getAsyncDefault(String.format("/user/miss/%s.do", DLApplication.userId), new ArrayList<NameValuePair>(), null, false);
			}
		}
	}

	/**
	 * Set to 0 by login and to 1 by sendOrtherLoginMessage; httpRequestError reads it.
	 */
	private int ltype; // 0本地登录 1非本地登录（第三方登录）
	private CustomToast pointsToast;

	/**
	 * 获取HTTP请求返回来的数据
	 */
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Replies to /user/infoUpdate.do are ignored.
		if ("/user/infoUpdate.do".equals(cbApi)) {
		} else if ("/login/appLogin.do".equals(cbApi) || "/login/appTry.do".equals(cbApi)) { // 登入请求返回结果数据
			// Trial replies go through the same handling with logintype forced to 9, so the new
			// user row is stored as type 9.
			if ("/login/appTry.do".equals(cbApi))
				logintype = 9; // 试用用户
			if (StringUtils.isEmpty(result)) {
				sendMsg(Failed,
						getResources().getString(
								R.string.request_exception_text));
				return;
			}
			// A null parse result ends handling with no message shown.
			LoginDto model = MapUtils.parseJson(result, LoginDto.class);
			if (model != null) {
				if (StringUtils.isEmpty(model.getReqFlag())) {
					sendMsg(Failed,
							getResources().getString(
									R.string.request_exception_text));
					return;
				}

				FestivalItem festivalInfo = model.getFestivalInfo();
				if (festivalInfo != null) {
					DLApplication.festival = festivalInfo.getFestCode();
				}

				// Flag 1 means unknown user and 2 means wrong password; any other number is
				// treated as success. A flag that is not a number makes parseInt throw
				// NumberFormatException.
				int reqinfo = Integer.parseInt(model.getReqFlag().trim());
				if (reqinfo == 1) {
					sendMsg(Failed,
							getResources().getString(
									R.string.no_user_name_text));
					sendMsg(Closed);
				} else if (reqinfo == 2) {
					sendMsg(Failed,
							getResources().getString(R.string.psw_error_text));
					sendMsg(Closed);
				} else // 登入成功
				{
					mUserSql = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
					UserItem itemold = mUserSql.getFirstUser();
					// Keeps the stored user's unionId when the reply has none; this has to happen
					// before deleteAllUsers removes that row, since the table keeps one user at a
					// time.
					if (itemold != null && StringUtils.isEmpty(model.getUserInfo().unionId)) { // 获取原unionId
						if (StringUtils.isNotEmpty(itemold.unionId))
							model.getUserInfo().unionId = itemold.unionId;
					}
					mUserSql.deleteAllUsers();
					mUserItem = getItemFromMap(model);
					// 用户id有变化则删除数据
					List<SportRestoreData> histories = DataDao.getInstance().listAllOrderedByTime(SportRestoreData.class);
					// Cached sport restore rows must belong to the new user: if the first row by
					// time has a different userId, or the new id is empty, all rows are deleted.
					// For example, rows for user 17 are cleared when user "23" logs in.
					if (histories.size() > 0 && (StringUtils.isEmpty(mUserItem.userId) || histories.get(0).userId != (Integer.valueOf(mUserItem.userId).intValue()))) {
						DataDao.getInstance().deleteAll(SportRestoreData.class);
					}

					mUserItem.password = model.getUserInfo().getPwd();
					// On a first login ("1"), the nickname, head URL and sex are filled in from
					// the third-party or cached data, and the avatar download starts.
					if (model.isFirst != null && model.isFirst.equals("1"))
						isFirst = true;
					if (isFirst) {
						if (!FormatUtils.isBlank(nickName))
							mUserItem.nickname = nickName;
						UserItem cachedUser = DLApplication.getInstance().cachedUser;
						if (cachedUser != null) {
							if (StringUtils.isEmpty(mUserItem.nickname))
								mUserItem.nickname = cachedUser.nickname;
							if (StringUtils.isEmpty(mUserItem.head_url))
								mUserItem.head_url = MapUtils.extractUrl(cachedUser.head_url);
							mUserItem.sex = cachedUser.sex;
							Log.d("zgzg0000", "item2.head_url----------------=" + cachedUser.head_url);
							Log.d("sex", "item2.sex----" + cachedUser.sex);

						}
						LoginActivity.saveHeaderPic(mUserItem.head_url);
					}

					DLApplication.getInstance().currentUser = mUserItem;

					mUserSql.addUserIfAbsent(mUserItem);
					// This flag makes onCreate auto-login this user on the next launch.
					editor.putBoolean("havaLogin", true);
					editor.commit();

					// The server's password value replaces the typed hash here, and loginHx sends
					// it to the chat server.
					pswContent = model.getUserInfo().getPwd();
					// 使用最新登录用户
					new ObjectStore(LoginActivity.this, "save_dluser")
							.save("save_dluseritem", DLApplication.getInstance().currentUser);

					// 更新全局变量
					DLApplication.loginType = logintype;
					DLApplication.setUserId(mUserItem.userId);
					DLApplication.username = mUserItem.username;


					DLApplication.headUrl = mUserItem.head_url;

					Log.d("zgzg0000", "DLApplication.UserPhotoUrl ----------------=" + DLApplication.headUrl);
					// Overrides the global login type with the stored type when that type is 9.
					if (mUserItem.login_type == 9) // 专用机
					{
						DLApplication.loginType = mUserItem.login_type;
					}
					// Starts the 15-second timeout. The success message sent next sets
					// exitOutTimeThread to true once handled, which ends the loop.
					exitOutTimeThread = false;
					startLoginOutTime();
					pointsToast = new CustomToast(LoginActivity.this).setMessage("登录成功", model.getIntegralNum());
					pointsToast.show();
					MyHanlder.sendEmptyMessage(0);
					// The chat login runs after the user and globals are saved, because it reads
					// DLApplication.userId and pswContent.
					loginHx();

				}
			}
		} else if ("https://www.fitness-service.example/url".equals(cbApi)) {
			FirstPreUrlItem fpui = MapUtils.parseJson(result, FirstPreUrlItem.class);
			if ((fpui != null) && (TextUtils.isEmpty(AppConstants.ApiEndpoints.API_HOST))) {
				AppConstants.ApiEndpoints.API_HOST = fpui.getBaseUrl();
				Log.d("zgzg0805", "AppConstants.ApiEndpoints.API_HOST-----------------=" + AppConstants.ApiEndpoints.API_HOST);
				DLApplication.getInstance().initChatSdk(fpui.getImKey());
			}
		}
	}

	/**
	 * 登录环信(成功则登录环信，实现微聊）
	 * 
	 */
	public void loginHx() {

		// Logs into the chat server using the global user id as the account. With no network it
		// closes the dialog and shows a toast instead, and callBack is never called.
		NetworkMonitor nwm = new NetworkMonitor(this);
		if (!nwm.isNetworkAvailable()) {
			sendMsg(Closed);
			Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
		} else {
			DLApplication.sessionId = "100021";
			// Type 9 users log in to chat with their stored password; all others use pswContent.
			if (mUserItem.login_type == 9)// 专用机直接本地登入
				EMChatManager.getInstance().login(DLApplication.userId,
						mUserItem.password, callBack);// 用户id，密码，回调
			else {
				EMChatManager.getInstance().login(DLApplication.userId,
						pswContent, callBack); // 暂用的是手机加密后的密码

				Log.d("zgzg", "DLApplication.UserId--------------="
						+ DLApplication.userId);
			}
		}
	}

	public static UserItem getItemFromMap(LoginDto model) {
		// Builds the stored user from the login reply. As side effects it sets the global user id
		// and festival code, and it copies login_type from the static logintype, so that field
		// must be set before this call.
		UserItem mUserItem = new UserItem();
		mUserItem.unionId = model.getUserInfo().unionId;
		// Falls back to the cached third-party user's unionId when the reply has none.
		if (StringUtils.isEmpty(mUserItem.unionId) && DLApplication.getInstance().cachedUser != null) {
			if (StringUtils.isNotEmpty(DLApplication.getInstance().cachedUser.unionId)) {
				mUserItem.unionId = DLApplication.getInstance().cachedUser.unionId;
			}
		}

		mUserItem.userType = model.getUserInfo().getUserType();
		mUserItem.userSysType = model.userSysType;
		mUserItem.userId = model.getUserInfo().getUserId() + "";

		DLApplication.setUserId(mUserItem.userId);

		mUserItem.username = model.getUserInfo().getUserName();
		mUserItem.integralNum = model.getUserInfo().getIntegralNum();
		mUserItem.password = model.getUserInfo().getPwd();
		mUserItem.dl_money = model.getUserInfo().getMicoinNum();
		mUserItem.level = model.getUserInfo().getUserRating();
		if (model.getFestivalInfo() != null) {
			FestivalItem festivalInfo = model.getFestivalInfo();
			mUserItem.festCode = festivalInfo.getFestCode();
			DLApplication.festival = mUserItem.festCode;
		}
		mUserItem.userDisplayId = model.getUserInfo().userDisplayId;

		// An empty result leaves sex at its default; any other result is parsed as an int.
		String sex = mUserItem.getSex(model.getUserInfo().getSex());
		if (!"".equals(sex)) {
			mUserItem.sex = Integer.parseInt(sex);
		}
		// The birthday is set only when year, month and day are all non-zero, without zero
		// padding: 1990, 5 and 3 give "1990-5-3".
		if (!(model.getUserInfo().getBrithYear() == 0)
				&& !(model.getUserInfo().getBrithMon() == 0)
				&& !(model.getUserInfo().getBrithDay() == 0)) {
			mUserItem.birthday = model.getUserInfo().getBrithYear() + "-"
					+ model.getUserInfo().getBrithMon() + "-"
					+ model.getUserInfo().getBrithDay();
		}
		// Entries of health type "00" set height and "01" set weight, as float strings, so 170
		// becomes "170.0"; a later entry of the same type overwrites an earlier one.
		if (model.getSgTz() != null && model.getSgTz().size() > 0) {
			for (int i = 0; i < model.getSgTz().size(); i++) {
				if ("00".equals(model.getSgTz().get(i).getHealthType())) {
					mUserItem.height = (model.getSgTz().get(i) == null ? 0.0f
							: model.getSgTz().get(i).getVal().floatValue())
							+ "";
				} else if ("01".equals(model.getSgTz().get(i).getHealthType())) {
					mUserItem.weight = (model.getSgTz().get(i) == null ? 0.0f
							: model.getSgTz().get(i).getVal().floatValue())
							+ "";
				}
			}
		}
		if (StringUtils.isNotEmpty(model.getUserInfo().getPicPath())
				&& StringUtils.isNotEmpty(model.getUserInfo().getPicName())) {
			// The avatar URL is API_HOST plus picture path plus name, so API_HOST has to be set
			// already, as the client-info reply does.
			mUserItem.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST
					+ model.getUserInfo().getPicPath()
					+ model.getUserInfo().getPicName());
		}

		mUserItem.nickname = model.getUserInfo().getNickName();

		if (model.getUserExInfo() != null) {
			String sportAim = model.getUserExInfo().getSportAim();
			// An empty or non-numeric sport aim gives 0, and a non-numeric health status gives -1.
			if ("".equals(sportAim))
				mUserItem.purpose = 0;
			else
				mUserItem.purpose = DeviceUtils.parseIntOrDefault(sportAim, 0);

			mUserItem.desease = DeviceUtils.parseIntOrDefault(
					model.getUserExInfo().getHealthStatus(), -1);

		}

		mUserItem.signature = model.getUserInfo().getUsrSign();
		if (model.getUserExInfo() != null) {
			// The sport rate is cast to int before becoming a string, so any fraction is dropped.
			mUserItem.sport_frequency = (int) model.getUserExInfo()
					.getSportRate() + "";
		}
		if (model.getInterList() != null && model.getInterList().size() > 0) {
			int size = model.getInterList().size();
			// Sport names are joined with commas after the field's starting value, so "Run" and
			// "Swim" add "Run,Swim".
			for (int i = 0; i < size; i++) {
				if (i > 0)
					mUserItem.interests = mUserItem.interests + ",";
				mUserItem.interests = mUserItem.interests
						+ model.getInterList().get(i).getSportName();
			}

		}
		mUserItem.login_type = logintype;
		return mUserItem;
	}

	/**
	 * 保存用户头像
	 */
	public static void saveHeaderPic(final String headUrl) {
		// Runs only when the URL is non-empty and the local avatar file is missing or empty, so an
		// existing image is never downloaded again. The network work runs on a new background
		// thread.
		if (!StringUtils.isEmpty(headUrl)
				&& (!new File(MyFragment.head_img_path).exists() || new File(
						MyFragment.head_img_path).length() <= 0)) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					HttpHelper.downloadFile(null, headUrl,MyFragment.head_img_path);
					// When the URL does not contain the service's own host fragment, the
					// downloaded file is uploaded to /user/headUpload.do along with the global
					// user id.
					if (!headUrl.contains(".fitness-service.")) {
						Map<String, String> param = new HashMap<String, String>();
						param.put("userId", DLApplication.userId);
						String url = AppConstants.ApiEndpoints.API_HOST + "/user/headUpload.do";
						UploadManager.getInstance().setUploadListener(new UploadManager.UploadListener() {
							@Override
							public void onUploadProcess(int uploadSize) {

							}

							@Override
							public void initUpload(int fileSize) {

							}

							@Override
							public void onUploadDone(int responseCode, String message) {
								if ("0".equals(message)) {

								}
							}
						});
						UploadManager.getInstance().upload(new File(MyFragment.head_img_path), "headFile", url, param);
					}
				}
			}.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the points toast so it does not outlive the visible screen.
		if (pointsToast != null)
			pointsToast.dismiss();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false, so this callback handles no messages itself.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_header_left:
			linear_login_phone_view.setVisibility(View.GONE);
			linear_login_main_view.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_register:
			startActivity(RegisterActivity.class);
			break;
		case R.id.btn_try:
			// The trial reply arrives in getHttpResultToMap as /login/appTry.do.
			showScollMessageDialog("正在创建试用用户，请稍后...");
			ApiRequests.getInstance().appTry(mHttpService);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the account form is visible, the first back press returns to the choice view;
		// repeated key events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
						&& linear_login_phone_view.getVisibility() == View.VISIBLE) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				linear_login_phone_view.setVisibility(View.GONE);
				linear_login_main_view.setVisibility(View.VISIBLE);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// From the choice view, back finishes, resets services and ends the process.
			finish();
			DLApplication.getInstance().resetServices();
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Passes the request code, result code and data on only when a Weibo login object with an
		// SSO handler exists.
		if (weiboLogin != null && weiboLogin.getSsoHandler() != null) {
			weiboLogin.getSsoHandler().a(requestCode, resultCode, data);
		}
	}

	private static final int MSG_TIME_OUT = 10;// 登录超时
	private Thread loginOutTimeThread = null;
	/**
	 * Number of one-second ticks before the timeout fires, about 15 seconds.
	 */
	private final int sleepTime = 15;// 超过15秒则超时
	private int nowCloseTime = 0;
	private boolean exitOutTimeThread = false;

	/**
	 * 启动超时线程
	 */
	private void startLoginOutTime() {
		// Only one timeout thread runs at a time; the thread clears this field when it ends, so a
		// later call can start a new one.
		if (loginOutTimeThread == null) {
			if (loginOutTimeThread == null) {
				loginOutTimeThread = new Thread(CloseStartRunnable);
			}
			if (loginOutTimeThread != null)
				loginOutTimeThread.start();
		}
	}

	private Runnable CloseStartRunnable = new Runnable() {
		@Override
		public void run() {
			// Ticks once per second until exitOutTimeThread is set, by the success message or
			// onDestroy; on the 15th tick it resets the counter, posts MSG_TIME_OUT and stops.
			while (!exitOutTimeThread) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
				nowCloseTime++;
				if (nowCloseTime == sleepTime) {
					nowCloseTime = 0;
					sendMsg(MSG_TIME_OUT);// 超时
					break;
				}
			}
			loginOutTimeThread = null;
		}
	};
}
