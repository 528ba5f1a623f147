/*
 * Shows the user's account bindings and lets them add a WeChat binding. onCreate requests the bind
 * list for DLApplication.userId and publishes its handler through the static msgHandler, which
 * onDestroy clears, so code outside this class can post messages to it. Message 6 carries an
 * openId in obj and an access_token in its data bundle, and it leads to sendBind. Tapping the
 * WeChat row starts WeChat SDK authorisation only when no bind of type "3" is loaded. All HTTP
 * replies and errors become handler messages, and each message closes the loading dialog first.
 */
package com.zenrelio.dl.huodong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.MyAssociatedPhoneActivity;
import com.zenrelio.dl.activity.MyUserAssociatedActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Description：绑定账户
 */
public class PayBindingAccountActivity extends NetWorkActivity implements
		View.OnClickListener {
	private LinearLayout mWeChatBinding;
	private LinearLayout mZhiFuBaoBinding;
	private TextView wechatName;
	private TextView zhifubaoName;
	private String nickName;
	/**
	 * Set in onCreate after the bind list is requested and set to null in onDestroy.
	 */
	public static Handler msgHandler;
	/**
	 * The parsed bind list. It stays null until the getBinds reply arrives; while it is null,
	 * getBindType finds nothing, so the WeChat row acts as unbound.
	 */
	private MyUserAssociatedActivity.BindingResult result;
	private int bindtype;
	/**
	 * Set when an authorisation request is sent and cleared by messages 6, 7 and 8. It stops a
	 * second tap from launching WeChat again.
	 */
	private boolean authStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_binding_account_activity);
		initView();
		readBindings();
		msgHandler = handler;
	}

	private void initView() {
		registerHeadComponent("绑定账户", 0, "返回", 0, null,"", 0, null);
		mWeChatBinding = (LinearLayout) findViewById(R.id.wechat_binding_account);
		mZhiFuBaoBinding = (LinearLayout) findViewById(R.id.zhifubao_binding_account);
		wechatName = (TextView) findViewById(R.id.wechat_name);
		zhifubaoName = (TextView) findViewById(R.id.zhifubao_name);
		mZhiFuBaoBinding.setOnClickListener(this);
		mWeChatBinding.setOnClickListener(this);
	}

	/**
	 * A Binding in msg.obj is added to result.binds (the list is created if absent), so a later
	 * getBindType("3") finds it and the row then reports it as bound. The label is set in every
	 * case, so without a Binding it shows the previous nickName.
	 */
	private void bindBack(Message msg) {
		if (msg.obj != null && msg.obj instanceof MyUserAssociatedActivity.Binding) {
			MyUserAssociatedActivity.Binding binding = (MyUserAssociatedActivity.Binding) msg.obj;
			if (this.result.binds == null) {
				this.result.binds = new ArrayList<>();
			}
			this.result.binds.add(binding);
			nickName = binding.bindUserName;
		}
		this.wechatName.setText(MyUserAssociatedActivity.getNameDecorate(nickName));
	}

	private void setLinkText() {
		// Type "3" matches the bindtype that bindWechat sets and the check made when the WeChat
		// row is tapped.
		MyUserAssociatedActivity.Binding bindWeixin = getBindType("3");
		if (bindWeixin != null) {
			this.wechatName.setText(MyUserAssociatedActivity.getNameDecorate(bindWeixin.nickName));
		} else {
			wechatName.setText(R.string.goto_link);
		}
	}

	@Override
	protected void getHttpResultToMap(String jsonString, String methodName) {
		// Replies are routed by comparing methodName with the endpoint paths; the bind-list path
		// has the user id formatted into it.
		if (methodName.equals(String.format("/userBind/binds/%s.do", DLApplication.userId))) {
			this.result = MapUtils.parseJson(jsonString, MyUserAssociatedActivity.BindingResult.class);
			if (result == null) {
				handler.sendEmptyMessage(5);
				return;
			} else if (result.reqResult.equals("0")) {
				handler.sendEmptyMessage(4);
			} else {
				handler.sendEmptyMessage(5);
				return;
			}
		} else if (methodName.equals("/userBind/wx.do")) {
			MyUserAssociatedActivity.BindingResult result = MapUtils.parseJson(jsonString,
					MyUserAssociatedActivity.BindingResult.class);
			// On success a "wx" flag of 1 is stored under "binds" and bindInfo goes to message 2.
			// On failure refuseDesc, which may be null, goes to message 0, and the handler then
			// falls back to a generic failure toast.
			if (result != null && result.reqResult.equals("0")) {
				PrefsHelper.putPref(getBaseContext(), "binds", "wx", 1);
				Message message = new Message();
				message.obj = result.bindInfo;
				message.what = 2;
				handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.obj = result != null ? result.refuseDesc : null;
				message.what = 0;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	protected void httpRequestError(String methodName, String errorMessage) {
		// Only a failure to read the bindings is turned into the closing dialog (message 5). A
		// failed WeChat bind is shown as message 0. Every other failing request is sent as message 6.
		if (methodName.equals(String.format("/userBind/binds/%s.do", DLApplication.userId))) {
			handler.sendEmptyMessage(5);
		} else if (methodName.equals("/userBind/wx.do")) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(6);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wechat_binding_account:
				if (getBindType("3") == null) {
					bindWechat();
				} else {
					showToast("已绑定");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns early while an authorisation is pending. The WeChat package must be installed before
	 * a SendAuth request with the snsapi_userinfo scope is sent. The loading dialog stays up until
	 * a handler message closes it.
	 */
	private void bindWechat() {
		if (authStart) {
			// 已经启动微信认证
			return;
		}

		if (!isAvilible("com.tencent.mm")) {
			showToast("您的手机上并未安装微信客户端!");
		} else {
			bindtype = 3;
			authStart = true;
			IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			api.sendReq(req);
			this.showScollMessageDialog(getResources().getString(R.string.login_message_text));
		}
	}

	/**
	 * With no network, it posts message 1 with the no-network text; the handler has no case for 1,
	 * so that message only closes the dialog. Only type 3 sends a request. The current user's
	 * unionId is attached only when the user exists and the id is non-empty.
	 */
	private void sendBind(String openId, String nickName, String headUrl, String code, String sex, int type) {
		showScollMessageDialog("");
		// 检测网络是否连接
		if (!detectionNetWork()) {
			sendMsg(1, getResources().getString(R.string.no_network_text));
			return;
		}
		if (mHttpService != null) {
			MyAssociatedPhoneActivity.BindRequest request = new MyAssociatedPhoneActivity.BindRequest();
			request.openId = openId;
			request.code = code;
			request.headUrl = headUrl;
			request.nickName = nickName;
			request.sex = sex;

			if (type == 3) {
				if (DLApplication.getInstance().currentUser != null && StringUtils.isNotEmpty(DLApplication.getInstance().currentUser.unionId)) {
					request.unionId = DLApplication.getInstance().currentUser.unionId;
				}
				ApiRequests.getInstance().bindWx(mHttpService, request);
			}

			showScollMessageDialog("");
		}
	}

	/**
	 * Pending messages with the same code are removed first, so at most the newest one is queued.
	 */
	private void sendMsg(int what, Object object) {
		if (handler != null) {
			handler.removeMessages(what);
			Message msg = new Message();
			msg.what = what;
			msg.obj = object;
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeScollMessageDialog();
			switch (msg.what) {
				case 2:
					bindBack(msg);
					break;
				case 0:
					if (msg.obj != null && StringUtils.isNotEmpty(msg.obj.toString())) {
						showToast(msg.obj.toString());
					} else {
						showToast("绑定失败");
					}
					break;
				case 4:
					setLinkText();
					break;
				case 6:
					// Any nonzero sex is turned into 1 before sending, so the value sent is "0" or
					// "1". The head URL and nickname come from the current user, not from the
					// message.
					authStart = false;
					String openId = String.valueOf(msg.obj);
					String headUrl = DLApplication.getInstance().currentUser.head_url;
					nickName = DLApplication.getInstance().currentUser.nickname;
					String code = "code";
					if (msg.getData() != null) {
						code = msg.getData().getString("access_token");
					}
					if (DLApplication.getInstance().currentUser.sex != 0) {
						DLApplication.getInstance().currentUser.sex = 1;
					}
					sendBind(openId, nickName, headUrl, code, String.valueOf(DLApplication.getInstance().currentUser.sex), bindtype);
					break;
				case 7:
					authStart = false;
					closeScollMessageDialog();
					break;
				case 8:
					authStart = false;
					closeScollMessageDialog();
					break;
				case 5:
					// The dialog's only button closes it and finishes the activity, because the
					// screen cannot work without the bind state.
					showBTNMessageDialog("获取绑定状态失败，请稍候重试。", "确定", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeBTNMessageDialog();
							finish();
						}
					}, null, false);
					break;
				case 11:
					bindBack(msg);
					break;
			}
		}
	};

	private void readBindings() {
		showScollMessageDialog("");
		ApiRequests.getInstance().getBinds(mHttpService);
	}

	/**
	 * 返回绑定类型
	 */
	private MyUserAssociatedActivity.Binding getBindType(String bindType) {
		// Linear search that returns the first binding whose bindType equals the argument. Returns
		// null when the list is not loaded, empty or has no match.
		if (this.result != null && this.result.binds != null && this.result.binds.size() != 0) {
			Iterator<MyUserAssociatedActivity.Binding> iterator = result.binds.iterator();
			while (iterator.hasNext()) {
				MyUserAssociatedActivity.Binding binding = iterator.next();
				if (binding.bindType.equals(bindType)) {
					return binding;
				}
			}
			return null;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the activity is destroyed, the static field no longer points at its handler.
		msgHandler = null;
	}
}
