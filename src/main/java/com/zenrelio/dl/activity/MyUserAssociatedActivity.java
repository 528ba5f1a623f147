/*
 * Shows which phone, email, WeChat, Weibo and QQ accounts are bound to the current user, and lets
 * the user bind or unbind each one. onCreate asks the server for the binding list.
 * getHttpResultToMap then parses every server reply by its URL and posts a numbered message to
 * handler, which updates each row's texts, colors and click listeners on the main thread.
 * Third-party authorization starts in onClick, and SDK callbacks post to the static msgHandler,
 * which points at bindHandler while the activity lives; bindHandler then calls sendBind. The
 * fields result, nickName, bindtype, authStart and unBindType carry state between these steps.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.share.AuthCompleteListener;
import com.zenrelio.dl.share.QQLoginListener;
import com.zenrelio.dl.share.WeiboLogin;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.StringUtils;
import com.sina.weibo.sdk.a.b_2;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-用户中心-账号绑定
 */

public class MyUserAssociatedActivity extends NetWorkActivity implements
		OnClickListener {
	/**
	 * 手机
	 */
	private View linear_link_phone;
	/**
	 * 
	 * 微信
	 */
	private View linear_link_wechat;
	/**
	 * 邮箱
	 */
	private View linear_link_email;
	/**
	 * 微博
	 */
	private View linear_link_weibo;
	/**
	 * qq
	 */
	private View linear_link_qq;
	/**
	 * The text_* views show the bound account name in parentheses; the link_* views show the
	 * action label (bind, replace or unbind) in green or gray.
	 */
	private TextView text_link_phone;
	private TextView text_link_wechat;
	private TextView text_link_weibo;
	private TextView text_link_qq;
	private TextView text_link_email;
	private TextView link_phone;
	private TextView link_wechat;
	private TextView link_weibo;
	private TextView link_qq;
	private TextView link_email;
	/**
	 * Set by setLinkText from the binding of type "0"; its bindId is passed to the phone screen so
	 * that it can replace an existing binding.
	 */
	private Binding phoneBind;
	/**
	 * Filled from the binding-list response; handler cases 1 and 3 and bindBack append newly bound
	 * accounts so that later getBindType lookups find them.
	 */
	private BindingResult result;
	private WeiboLogin weiboLogin;
	/**
	 * Stops a second authorization from starting while one is in progress; it is set in onClick
	 * and cleared by bindHandler cases 6, 7, 8 and 10.
	 */
	private boolean authStart = false;
	//解除绑定类型：1邮箱 2 qq 3 wx 5 微博
	private String unBindType;

	/**
	 * Message codes: 0 bind refused, 1 QQ bound, 2 WeChat bound, 3 Weibo bound, 4 list loaded, 5
	 * list failed, 6 network error, 7 unbound, 8 unbind failed. Every message first closes the
	 * progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeScollMessageDialog();
			switch (msg.what) {
			case 0:
				// Shows the server's refuseDesc when the reply carried a non-empty one, otherwise
				// a generic failure text.
				if (msg.obj != null && StringUtils.isNotEmpty(msg.obj.toString()))
					showToast(msg.obj.toString());
				else
					showToast("绑定失败");
				break;
			case 1:
				// The name shown is the nickName field, which bindHandler last set from the cached
				// user before sending the bind request.
				text_link_qq
						.setText(getNameDecorate(MyUserAssociatedActivity.this.nickName));
				link_qq.setText(R.string.relieve_link);
				link_qq.setTextColor(getResources()
						.getColor(R.color.gray_color));
				// Both the row and its label get an UnbindClick, so tapping either one unbinds the
				// account that was just bound.
				if (msg.obj != null && msg.obj instanceof Binding) {
					Binding bind = (Binding) msg.obj;
					linear_link_qq.setOnClickListener(new UnbindClick(
							bind.bindId, bind.bindType, bind.bindUserName));
					link_qq.setOnClickListener(new UnbindClick(bind.bindId,
							bind.bindType, bind.bindUserName));
					result.binds.add(bind);
				}
				break;
			case 2:
				bindBack(msg);
				break;
			case 3:
				text_link_weibo
						.setText(getNameDecorate(MyUserAssociatedActivity.this.nickName));
				link_weibo.setText(R.string.relieve_link);
				link_weibo.setTextColor(getResources().getColor(
						R.color.gray_color));
				if (msg.obj != null && msg.obj instanceof Binding) {
					Binding bind = (Binding) msg.obj;
					linear_link_weibo.setOnClickListener(new UnbindClick(
							bind.bindId, bind.bindType, bind.bindUserName));
					link_weibo.setOnClickListener(new UnbindClick(bind.bindId,
							bind.bindType, bind.bindUserName));
					result.binds.add(bind);
				}
				break;
			case 4:
				setLinkText();
				break;
			case 5:
				// The only button closes the dialog and finishes the activity, so the screen is
				// never left without knowing its binding states.
				showBTNMessageDialog("获取绑定状态失败，请稍候重试。" , //
						"确定", null, new OnClickListener() {
							@Override
							public void onClick(View v) {

								closeBTNMessageDialog();
								finish();
							}
						}, null, false);
				break;
			case 6:
				showToast(getString(R.string.error_network));
				break;
			case 7:
				showToast("已解除绑定");
				Log.e("unBindType", "unBindType="+unBindType);
				// unBindType was stored by UnbindClick before the request. Each known type resets
				// its row to the unbound state and reattaches the activity as listener, so the
				// next tap goes through onClick into the bind flow.
				if (unBindType.equals("1")) {
					text_link_email.setText("");
					link_email.setText(R.string.goto_link);
					link_email.setTextColor(getResources().getColor(
							R.color.green_chart));
					link_email.setOnClickListener(MyUserAssociatedActivity.this);
					linear_link_email.setOnClickListener(MyUserAssociatedActivity.this);
				} else if (unBindType.equals("2")) {
					text_link_qq.setText("");
					link_qq.setText(R.string.goto_link);
					link_qq.setTextColor(getResources().getColor(
							R.color.green_chart));
					link_qq.setOnClickListener(MyUserAssociatedActivity.this);
					linear_link_qq.setOnClickListener(MyUserAssociatedActivity.this);
				} else if (unBindType.equals("3")) {
					text_link_wechat.setText("");
					link_wechat.setText(R.string.goto_link);
					link_wechat.setTextColor(getResources().getColor(
							R.color.green_chart));
					link_wechat.setOnClickListener(MyUserAssociatedActivity.this);
					linear_link_wechat.setOnClickListener(MyUserAssociatedActivity.this);
				} else if (unBindType.equals("5")) {
					text_link_weibo.setText("");
					link_weibo.setText(R.string.goto_link);
					link_weibo.setTextColor(getResources().getColor(
							R.color.green_chart));
					link_weibo.setOnClickListener(MyUserAssociatedActivity.this);
					linear_link_weibo.setOnClickListener(MyUserAssociatedActivity.this);
				}
				break;
			case 8:
				showToast("解除绑定失败");
				break;
			default:
				break;
			}
		}
	};
	private String nickName = "";
	// 第三方openId
	private String openId;
	// 绑定类型：2 QQ，3 微信，5 微博
	private int bindtype;


	/**
	 * Pointing the static msgHandler at bindHandler lets SDK listeners reach this instance;
	 * onDestroy clears it again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_user_associated_activity);
		registerHeadComponent("账号绑定", 0, "返回", 0, null, "", 0, null);
		initView();
		msgHandler  = bindHandler;
	}

	/**
	 * Only looks up views; click listeners are attached once the binding list arrives and
	 * setLinkText runs.
	 */
	private void initView() {
		linear_link_phone = findViewById(R.id.linear_link_phone);
		linear_link_wechat = findViewById(R.id.linear_link_wechat);
		linear_link_weibo = findViewById(R.id.linear_link_weibo);
		linear_link_qq = findViewById(R.id.linear_link_qq);
		linear_link_email = findViewById(R.id.linear_link_email);

		text_link_phone = (TextView) findViewById(R.id.text_link_phone);
		text_link_wechat = (TextView) findViewById(R.id.text_link_wechat);
		text_link_weibo = (TextView) findViewById(R.id.text_link_weibo);
		text_link_qq = (TextView) findViewById(R.id.text_link_qq);
		text_link_email = (TextView) findViewById(R.id.text_link_email);

		link_phone = (TextView) findViewById(R.id.goto_link_phone);
		link_wechat = (TextView) findViewById(R.id.goto_link_wechat);
		link_weibo = (TextView) findViewById(R.id.goto_link_weibo);
		link_qq = (TextView) findViewById(R.id.goto_link_qq);
		link_email = (TextView) findViewById(R.id.goto_link_email);

		readBindings();
	}

	/**
	 * @description: 绑定列表
	 */
	private void readBindings() {
		// The handler closes this dialog when the list result or failure message arrives.
		showScollMessageDialog("");
		ApiRequests.getInstance().getBinds(mHttpService);
	}

	/**
	 * 按绑定类型查找绑定
	 */
	private Binding getBindType(String bindtype) {
		// Returns null while the list is missing or empty; otherwise a linear search returns the
		// first binding whose bindType matches, for example "3" for WeChat.
		if (result == null || result.binds == null || result.binds.size() == 0)
			return null;
		for (Binding bind : result.binds)
			if (bind.bindType.equals(bindtype))
				return bind;
		return null;
	}

	/**
	 * Wraps the name in parentheses, so "Tom" becomes "(Tom)"; a null name appends as "(null)".
	 */
	public static String getNameDecorate(String name) {
		StringBuilder sb = new StringBuilder();
		sb.append("(").append(name).append(")");
		return sb.toString();
	}

	/**
	 * 查询绑定列表，返回的信息
	 * */
	private void setLinkText() {
		// Types checked are "0" phone, "1" email, "3" WeChat, "5" Weibo and "2" QQ. A bound row
		// gets a gray label with an UnbindClick on the label; an unbound row gets a green label
		// and the activity as listener on the whole row. The phone row always opens the phone
		// screen, labeled "replace" when bound.
		if (result == null) {
			showToast(getString(R.string.error_data_other));
		} else {
			phoneBind = getBindType("0");
			if (phoneBind != null) {
				text_link_phone.setText(getNameDecorate(phoneBind.bindUserName));
				link_phone.setText(R.string.replace_link);
				link_phone.setTextColor(getResources().getColor(
						R.color.gray_color));
			} else {
				link_phone.setText(R.string.goto_link);
				link_phone.setTextColor(getResources().getColor(
						R.color.green_chart));
			}
			linear_link_phone.setOnClickListener(this);

			Binding email = getBindType("1");
			if (email != null) {// 已绑定，解除绑定
				text_link_email.setText(getNameDecorate(email.bindUserName));
				link_email.setText(R.string.relieve_link);
				link_email.setTextColor(getResources()
						.getColor(R.color.gray_color));
				link_email.setOnClickListener(new UnbindClick(email.bindId,
						email.bindType, email.bindUserName));
			} else {
				// 前往绑定 setonclick
				link_email.setText(R.string.goto_link);
				link_email.setTextColor(getResources().getColor(
						R.color.green_chart));
				linear_link_email.setOnClickListener(this);
			}
			Binding wx = getBindType("3");
			if (wx != null) {
				text_link_wechat
						.setText(getNameDecorate(StringUtils.isNotEmpty(wx.nickName)?wx.nickName:wx.bindUserName));
				link_wechat.setText(R.string.relieve_link);
				link_wechat.setTextColor(getResources().getColor(
						R.color.gray_color));
				link_wechat.setOnClickListener(new UnbindClick(wx.bindId,
						wx.bindType, wx.bindUserName));

			} else {
				link_wechat.setText(R.string.goto_link);
				link_wechat.setTextColor(getResources().getColor(
						R.color.green_chart));
				linear_link_wechat.setOnClickListener(this);
			}
			Binding wb = getBindType("5");
			if (wb != null) {
				text_link_weibo.setText(getNameDecorate(wb.nickName));
				link_weibo.setText(R.string.relieve_link);
				link_weibo.setTextColor(getResources().getColor(
						R.color.gray_color));
				link_weibo.setOnClickListener(new UnbindClick(wb.bindId,
						wb.bindType, wb.bindUserName));
			} else {
				link_weibo.setText(R.string.goto_link);
				link_weibo.setTextColor(getResources().getColor(
						R.color.green_chart));
				linear_link_weibo.setOnClickListener(this);
			}
			Binding qq = getBindType("2");
			if (qq != null) {
				text_link_qq.setText(getNameDecorate(qq.nickName));
				link_qq.setText(R.string.relieve_link);
				link_qq.setTextColor(getResources()
						.getColor(R.color.gray_color));
				link_qq.setOnClickListener(new UnbindClick(
						qq.bindId, qq.bindType, qq.bindUserName));
			} else {
				link_qq.setText(R.string.goto_link);
				link_qq.setTextColor(getResources().getColor(R.color.green_chart));
				linear_link_qq.setOnClickListener(this);
			}
		}
	}

	/**
	 * Used for handler message 2 and bindHandler message 11. It puts the WeChat row into the
	 * unbound-able state, picks the display name from the binding (nickname first, then
	 * bindUserName) and creates the binds list when absent. If obj is not a Binding, the text
	 * falls back to the current nickName field.
	 */
	private void bindBack(Message msg) {
		link_wechat.setText(R.string.relieve_link);
		link_wechat.setTextColor(getResources().getColor(R.color.gray_color));
		if (msg.obj != null && msg.obj instanceof Binding) {
			Binding bind = (Binding) msg.obj;
			linear_link_wechat.setOnClickListener(new UnbindClick(bind.bindId,
					bind.bindType, bind.bindUserName));
			link_wechat.setOnClickListener(new UnbindClick(bind.bindId,
					bind.bindType, bind.bindUserName));
			nickName = StringUtils.isEmpty(bind.nickName) ? bind.bindUserName
					: bind.nickName;
			if (result.binds == null)
				result.binds = new ArrayList<Binding>();
			result.binds.add(bind);
		}
		text_link_wechat.setText(getNameDecorate(nickName));
	}
	/**第三方授权回调*/
	public Handler bindHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 shows obj as a toast, 2 closes the dialog, 7 and 8 end an authorization, 6
			// sends a QQ or WeChat bind using bindtype, 10 sends a Weibo bind, and 11 updates the
			// WeChat row.
			switch (msg.what) {
			case 1:
				closeScollMessageDialog();
				showToast(String.valueOf(msg.obj));
				break;
			case 2:
				closeScollMessageDialog();
				break;
			case 7:
				authStart = false;
				closeScollMessageDialog();
				break;
			case 8:
				authStart = false;
				closeScollMessageDialog();
				break;
			case 6:
				// Message.getData() creates an empty Bundle when none is set, so code becomes the
				// access_token extra, or null when the sender put none.
				String openId = String.valueOf(msg.obj);
				String headUrl = DLApplication.getInstance().cachedUser.head_url;
				nickName = DLApplication.getInstance().cachedUser.nickname;
				String code = "code";
				if (msg.getData()!=null){
					code = msg.getData().getString("access_token");
				}
				authStart = false;
				// Any nonzero sex is rewritten to 1 in the cached user, so the server only
				// receives "0" or "1"; for example, 2 becomes 1.
				if (DLApplication.getInstance().cachedUser.sex!=0){
					DLApplication.getInstance().cachedUser.sex = 1;
				}
				sendBind(openId, nickName, headUrl, code , String.valueOf(DLApplication.getInstance().cachedUser.sex), bindtype);
				break;
			case 10:
					// openId, headUrl and code here are the locals declared under case 6, because
					// the cases share the switch block's scope; the openId field is set later in
					// sendBind.
					openId = String.valueOf(msg.obj);
				headUrl = DLApplication.getInstance().cachedUser.head_url;
				nickName = DLApplication.getInstance().cachedUser.nickname;
				Log.d("zgzg","objStr---------------="+openId);
				code = "code";
				if (msg.getData()!=null){
					code = msg.getData().getString("access_token");
				}
				authStart = false;
				if (DLApplication.getInstance().cachedUser.sex!=0){
					DLApplication.getInstance().cachedUser.sex = 1;
				}
				// Weibo always binds with type 5, whatever bindtype currently holds.
				sendBind(openId, nickName, headUrl,code,String.valueOf(DLApplication.getInstance().cachedUser.sex), 5);
				break;
				
			case 11:
				bindBack(msg);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void getHttpResultToMap(String response, String url) {
		if (url.equals("/userBind/qq.do")){
			// This local shadows the field, so only the binding-list reply replaces this.result.
			BindingResult result = MapUtils.parseJson(response, BindingResult.class);
			if (result.reqResult.equals("0")){
				PrefsHelper.putPref(getBaseContext(), "binds", "qq", 1);
				Message msg = new Message();
				msg.obj = result.bindInfo;
				msg.what = 1;
				handler.sendMessage(msg);
			} else
			{
				Message msg = new Message();
				msg.obj = result.refuseDesc;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		} else if (url.equals("/userBind/wx.do")){
			BindingResult result = MapUtils.parseJson(response, BindingResult.class);
			if (result != null && result.reqResult.equals("0")){
				PrefsHelper.putPref(getBaseContext(), "binds", "wx", 1);
				Message msg = new Message();
				msg.obj = result.bindInfo;
				msg.what = 2;
				handler.sendMessage(msg);
			} else
			{
				Message msg = new Message();
				msg.obj = result != null ? result.refuseDesc : null;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		} else if (url.equals("/userBind/xlwb.do")){
			BindingResult result = MapUtils.parseJson(response, BindingResult.class);
			if (result.reqResult.equals("0")){
				PrefsHelper.putPref(getBaseContext(), "binds", "wb", 1);
				Message msg = new Message();
				msg.obj = result.bindInfo;
				msg.what = 3;
				handler.sendMessage(msg);
			} else
			{
				Message msg = new Message();
				msg.obj = result.refuseDesc;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		} else if ("/userBind/cancle.do".equals(url)) {
			// A reply that does not parse, or whose reqResult is not "0", is reported as unbind
			// failure 8.
			JSONObject jso = MapUtils.parseJsonObject(response);
			if (null == jso) {
				handler.sendEmptyMessage(8);
			} else if (jso.getString("reqResult").equals("0")) {
				handler.sendEmptyMessage(7);
			} else {
				handler.sendEmptyMessage(8);
			}
		} else
		{
			// Kept in the field because setLinkText and the later bind updates read it.
			this.result = MapUtils.parseJson(response, BindingResult.class);
			if (this.result == null)
				handler.sendEmptyMessage(5);
			else {
				if (this.result.reqResult.equals("0")) {// 请求成功
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void httpRequestError(String result, String cbApi) {
		// A failure of the binding-list request (its URL formatted with userId) shows the blocking
		// dialog of code 5; any other failure shows the network toast of code 6.
		if (cbApi.equals(String.format("/userBind/binds/%s.do", DLApplication.userId)))
			handler.sendEmptyMessage(5);
		else
			handler.sendEmptyMessage(6);
	}

	/**
	 * Filled by JSON mapping on field names; bindType holds the type code as a string, such as "1"
	 * for email.
	 */
	public static class Binding {
		public int bindId;
		public String bindUserName;
		public String bindType;
		public String userType;
		public String nickName;
		public String headUrl;
		public String userId;
	}

	/**
	 * reqResult "0" means success; bind endpoints return bindInfo, and the list endpoint returns
	 * binds.
	 */
	public static class BindingResult {
		public String reqResult;
		public String refuseDesc;
		public List<Binding> binds;
		public Binding bindInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 match the phone and email screens started in onClick; any other
		// code is passed to the Weibo SSO handler. A null data intent leaves the row unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {// 绑定电话
			if (data != null) {
				String phone = data.getStringExtra("phone");
				link_phone.setText(getString(R.string.replace_link));
				link_phone.setTextColor(getResources().getColor(
						R.color.gray_color));
				text_link_phone.setText(getNameDecorate(phone));
			}
		} else if (requestCode == 2) {
			if (data != null) {
				String email = data.getStringExtra("email");
				link_email.setText(R.string.relieve_link);
				link_email.setTextColor(getResources().getColor(
						R.color.gray_color));
				text_link_email.setText(getNameDecorate(email));
				// The row listener is removed, so only the label unbinds; bindId defaults to 0
				// when the email screen returned none.
				linear_link_email.setOnClickListener(null);
				link_email.setOnClickListener(new UnbindClick(data.getIntExtra(
						"bindId", 0), "1", ""));
			}
		} else {
			/**
			 * 微博授权回调
			 */
			if (weiboLogin != null && weiboLogin.getSsoHandler() != null) {
				weiboLogin.getSsoHandler().a(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only reached for views whose listener is the activity itself, which are unbound rows and
		// the phone row.
		switch (v.getId()) {
		case R.id.linear_link_email:
		case R.id.goto_link_email:
			Intent emailIntent = new Intent(this, MyAssociatedEmailActivity.class);
			startActivityForResult(emailIntent, 2);
			break;
		case R.id.linear_link_wechat:
		case R.id.goto_link_wechat:
			/**
			 * 微信授权
			 */
			if (!authStart) {
				// The client app has to be installed before authorization is attempted, checked by
				// its package name.
				if (!isAvilible("com.tencent.mm")) {
					showToast("您的手机上并未安装微信客户端!");
				}else {
					// bindtype tells bindHandler case 6 which bind endpoint to call once
					// authorization returns.
					bindtype = 3;
					authStart = true;
					IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
					wxApi.registerApp("YOUR_WECHAT_APP_ID");
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo";
					wxApi.sendReq(req);
					showScollMessageDialog(getResources().getString(
							R.string.login_message_text));
				}

			}
			break;
		case R.id.linear_link_qq:
		case R.id.goto_link_qq:
			/**
			 * QQ登陆接入
			 */
			if (!authStart) {
				if (!isAvilible("com.tencent.mobileqq")) {
					showToast("您的手机上并未安装QQ客户端!");
				}else {
					bindtype = 2;
					QQLoginListener qqLoginListener = new QQLoginListener(this);
					// Login only starts when there is no valid session; otherwise nothing happens
					// and authStart stays false.
					if (!QQLoginListener.tencent.isSessionValid()) {
						authStart = true;
						QQLoginListener.tencent.login(this, "all",
								qqLoginListener);
						showScollMessageDialog(getResources().getString(
								R.string.login_message_text));
					}
				}
			}
			break;
		case R.id.linear_link_weibo:
		case R.id.goto_link_weibo:
			/**
			 * 
			 * 新浪微博授权
			 * 
			 */
			if (!authStart) {
				if (!isAvilible("com.sina.weibo")) {
					showToast("您的手机上并未安装新浪微博客户端!");
				}else {
					bindtype = 5;
					authStart = true;
					weiboLogin = new WeiboLogin(this);
					weiboLogin.setListener(new AuthCompleteListener() {
						/**
						 * 返回微博授权信息
						 */
						@Override
						public void onCompleted(Bundle bundle, b_2 oauth2AccessToken) {
							// Posts message 10 with this value as openId; it is skipped when
							// msgHandler is null after the activity has been destroyed.
							String unionId = oauth2AccessToken.c();
							MyUserAssociatedActivity.this.nickName = bundle.getString("com.sina.weibo.intent.extra.NICK_NAME");
							Message msg = new Message();
							msg.what = 10;
							msg.obj = unionId;
							if (msgHandler!= null)
							msgHandler.sendMessage(msg);
						}
					});
					weiboLogin.authorize();
					showScollMessageDialog("");
				}
			}
			break;
		case R.id.linear_link_phone:
		case R.id.goto_link_phone:
			Intent phoneIntent = new Intent(this, MyAssociatedPhoneActivity.class);
			// An existing phone bindId is passed only when it is nonzero.
			if (phoneBind != null && phoneBind.bindId != 0)
				phoneIntent.putExtra("bindId", phoneBind.bindId);
			startActivityForResult(phoneIntent, 1);
			break;
		}
	}

	/**
	 * 发送给服务器，请求第三方绑定
	 */
	private void sendBind(String objStr,String nickName ,String headUrl ,String code, String sex, int i) {
		// The value of i picks the endpoint (2 QQ, 3 WeChat, 5 Weibo); any other value sends no
		// request. Without a network connection, bindHandler receives message 1 carrying the
		// no-network text.
		showScollMessageDialog("");
		if (!detectionNetWork()) {
			sendMsg(1,
					getResources().getString(R.string.no_network_text));
		} else if (mHttpService != null) {
			MyAssociatedPhoneActivity.BindRequest request = new MyAssociatedPhoneActivity.BindRequest();
			openId = objStr;
			request.openId = openId;
			request.code = code;
			request.headUrl = headUrl;
			request.nickName = nickName;
			request.sex = sex;
			if (i==2)
				ApiRequests.getInstance().bindQq(mHttpService, request);
			else if (i==3) {
				// WeChat additionally sends the cached user's unionId when one is present.
				if (DLApplication.getInstance().cachedUser!=null && StringUtils.isNotEmpty(DLApplication.getInstance().cachedUser.unionId))
					request.unionId = DLApplication.getInstance().cachedUser.unionId;
				ApiRequests.getInstance().bindWx(mHttpService, request);
			}
			else if (i==5)
				ApiRequests.getInstance().bindXlwb(mHttpService, request);
			showScollMessageDialog("");
		}
	}

	/**
	 * Removes pending bindHandler messages with the same code, so only the newest one of that code
	 * stays queued.
	 */
	private void sendMsg(int what, Object obj) {
		if (bindHandler != null) {
			bindHandler.removeMessages(what);
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			bindHandler.sendMessage(msg);
		}
	}

	/**
	 * Holds one binding's id, type and user name from when it was created, and sends an unbind
	 * request for them when clicked.
	 */
	private class UnbindClick implements OnClickListener {
		private String bindType;
		private String bindUsername;
		private int bindId;

		public UnbindClick(int bindId, String bindType, String bindUsername) {
			this.bindId = bindId;
			this.bindType = bindType;
			this.bindUsername = bindUsername;
		}

		@Override
		public void onClick(View v) {
			try {
				// Unbinding the account type the user logged in with is refused; for example,
				// login_type 3 blocks bindType "3". A non-numeric type or a missing current user
				// ends in the error toast.
				if (DLApplication.getInstance().currentUser.login_type == Integer
						.valueOf(bindType).intValue()) {
					showToast("不能解绑当前登录账户类型");
					return;
				}
			} catch (Exception e) {
				showToast(getString(R.string.error_data_other));
				return;
			}
			// Stored before the request because handler case 7 reads it to choose which row to
			// reset.
			unBindType = bindType;
			showScollMessageDialog("");
			Binding bind = new Binding();
			bind.bindType = bindType;
			bind.bindUserName = bindUsername;
			bind.bindId = bindId;
			ApiRequests.getInstance().cancelBind(mHttpService, bind);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static handler makes callbacks that arrive after destruction skip their
		// send through the null check.
		msgHandler = null;
	}

	/**第三方授权回调handler*/
	public static Handler msgHandler;
}
