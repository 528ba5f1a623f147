/*
 * Shows the user's wallet balance, the pending settlement amount and the identity-verification
 * state, and sends taps to the pay screen that fits the user's bindings and verification state.
 * Each resume sends two requests, one for account detail and one for bindings. Both replies arrive
 * in getHttpResultToMap, which tells them apart by the bindings path. The shared requested flag
 * lets the second reply close the loading dialog. Parsed results post messages to a main-thread
 * handler, which updates the views or sets the phoneBind and wxBind flags that onClick reads.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.huodong.activity.PayAccountDetailActivity;
import com.zenrelio.dl.huodong.activity.PayBindingAccountActivity;
import com.zenrelio.dl.huodong.activity.PayCheckIdentityActivity;
import com.zenrelio.dl.huodong.activity.PayForTheAccountActivity;
import com.zenrelio.dl.huodong.activity.PayIdentityActivity;
import com.zenrelio.dl.huodong.activity.PayVerifyPhoneActivity;
import com.zenrelio.dl.huodong.activity.PayWithdrawDepositActivity;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.huodong.dao.HdAccountApi;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.Iterator;

public class MyWalletActivity extends NetWorkActivity implements View.OnClickListener {
	private LinearLayout mLinearBillingDetails;
	private TextView mTvBalance;
	private TextView mTvDaijiesuanMoney;
	private ImageView mImgUnId;
	private Button mBtnWithdrawDeposit;

	/**
	 * Holds the latest parsed account reply, even a failed one. It stays null until a reply
	 * parses, and onClick checks for null before use.
	 */
	private HDDataBean.CashAccoutDetailResponse detailResponse;
	private boolean phoneBind;
	private boolean wxBind;
	private MyUserAssociatedActivity.BindingResult result;
	/**
	 * Reset to false before both requests go out. The first reply sets it, and the second reply
	 * then closes the dialog.
	 */
	private boolean requested;

	/**
	 * Message 1 fills the views, 2 shows a sync-failure toast, 4 sets the binding flags, and 5
	 * shows a dialog that finishes the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Amounts arrive in cents and are converted by getMoney.
					mTvBalance.setText(getMoney(detailResponse.cashAccount.allNum));
					mTvDaijiesuanMoney.setText(getMoney(detailResponse.cashAccount.settlementNum));
					//  0 未认证    1 已认证    2 待认证  3 认证不成功
					if (detailResponse.cashAccount.realFlag.equals("1")) {
						mImgUnId.setImageResource(R.drawable.w_id);
					} else if (detailResponse.cashAccount.realFlag.equals("2")) {
						mImgUnId.setImageResource(R.drawable.w_id_ing);
					} else if (detailResponse.cashAccount.realFlag.equals("3")) {
						mImgUnId.setImageResource(R.drawable.w_id_reject);
					} else {
						mImgUnId.setImageResource(R.drawable.w_un_id);
					}
					break;
				case 2:
					showToast("同步状态信息失败");
					break;
				case 4:
					// phoneBind is true when a binding of type "0" exists, and wxBind when one of
					// type "3" exists.
					phoneBind = getBindType("0") != null;
					wxBind = getBindType("3") != null;
					break;
				case 5:
					showBTNMessageDialog("获取绑定状态失败，请稍候重试。", "确定", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeBTNMessageDialog();
							finish();
						}
					}, null, false);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_wallet_activity);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a pay screen refreshes both the balance and the
		// bindings.
		readAccount();
		// 请求绑定
		readBindings();
	}

	/**
	 * Must run before readBindings, so the flag is reset before either reply can arrive.
	 */
	private void readAccount() {
		requested = false;
		showScollMessageDialog("");
		setDialogCancelable(false);
		HdAccountApi.getInstance().requestAccountDetail(mHttpService);
	}

	private void initView() {
		registerHeadComponent("我的钱包", 0, "返回", 0, null, "", 0, null);
		mLinearBillingDetails = (LinearLayout) findViewById(R.id.lin_billing_details);
		mTvBalance = (TextView) findViewById(R.id.tv_balance);
		mTvDaijiesuanMoney = (TextView) findViewById(R.id.tv_daijiesuan_money);
		mImgUnId = (ImageView) findViewById(R.id.img_un_id);
		mBtnWithdrawDeposit = (Button) findViewById(R.id.btn_withdraw_deposit);

		mImgUnId.setOnClickListener(this);
		mBtnWithdrawDeposit.setOnClickListener(this);
		mLinearBillingDetails.setOnClickListener(this);
		mTvDaijiesuanMoney.setOnClickListener(this);
	}

	@Override
	protected void getHttpResultToMap(String result, String random) {
		// Any reply whose key is not the bindings path for this user is treated as the
		// account-detail reply.
		String url = String.format("/userBind/binds/%s.do", DLApplication.userId);
		if (random.equals(url)) {
			if (requested)
				closeScollMessageDialog();
			requested = true;
			this.result = MapUtils.parseJson(result, MyUserAssociatedActivity.BindingResult.class);

			if (this.result == null) {
				handler.sendEmptyMessage(5);
				return;
			}
			// A reqResult of "0" counts as success. Any other value leads to the failure dialog.
			if (this.result.reqResult.equals("0")) {
				handler.sendEmptyMessage(4);
			} else {
				handler.sendEmptyMessage(5);
			}
		} else {
			if (requested)
				closeScollMessageDialog();
			requested = true;
			detailResponse = MapUtils.parseJson(result, HDDataBean.CashAccoutDetailResponse.class);
			// A null parse or a non-"0" reqResult leads to the toast only, and the views keep
			// their old values.
			if (detailResponse == null || !detailResponse.reqResult.equals("0")) {
				handler.sendEmptyMessage(2);
				return;
			}
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void httpRequestError(String result, String random) {
		// Either request failing closes the dialog at once and shows the account sync toast, even
		// when the failed request was the bindings one.
		closeScollMessageDialog();
		handler.sendEmptyMessage(2);
	}

	/**
	 * Divides the cent amount by 100 and formats the result with MapUtils.TWO_DECIMAL_FORMAT. For
	 * example, 12345 becomes 123.45 before formatting.
	 */
	public static String getMoney(int i) {
		return MapUtils.TWO_DECIMAL_FORMAT.format(i / 100f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_daijiesuan_money:
				if (detailResponse == null) {
					return;
				}
				Intent intent = new Intent(this, PayForTheAccountActivity.class);
				intent.putExtra("settlementNum", detailResponse.cashAccount.settlementNum);
				startActivity(intent);
				break;
			case R.id.img_un_id:
				// Phone verification comes first. After that, realFlag "1" or any unlisted value
				// does nothing.
				if (!phoneBind) {
					startActivity(new Intent(this, PayVerifyPhoneActivity.class));
					return;
				}
				if (detailResponse == null) {
					return;
				}

				if (detailResponse.cashAccount.realFlag.equals("0")) {
					startActivity(new Intent(this, PayIdentityActivity.class));
				} else if (detailResponse.cashAccount.realFlag.equals("2")) {
					Intent intentid = new Intent(this, PayCheckIdentityActivity.class);
					intentid.putExtra("status", 2);
					startActivity(intentid);
				} else if (detailResponse.cashAccount.realFlag.equals("3")) {
					Intent intentid3 = new Intent(this, PayCheckIdentityActivity.class);
					intentid3.putExtra("status", 3);
					startActivity(intentid3);
				}
				break;
			case R.id.lin_billing_details:
				startActivity(new Intent(this, PayAccountDetailActivity.class));
				break;
			case R.id.btn_withdraw_deposit:
				// When the flow gets past the two checks below, both phoneBind and wxBind are
				// true.
				if (phoneBind && !wxBind) {
					startActivity(new Intent(this, PayBindingAccountActivity.class));
					return;
				}
				if (!phoneBind) {
					Intent intentPhone = new Intent(this, PayVerifyPhoneActivity.class);
					intentPhone.putExtra("wxBind", wxBind);
					startActivity(intentPhone);
					return;
				}
				if (detailResponse != null && detailResponse.cashAccount.realFlag.equals("1")) {
					Intent wintent = new Intent(this, PayWithdrawDepositActivity.class);
					wintent.putExtra("name", detailResponse.cashAccount.realName);
					wintent.putExtra("money", detailResponse.cashAccount.allNum);
					// Here wxBind is always true, so stype is the type "3" binding and channel is
					// always "weixin".
					MyUserAssociatedActivity.Binding stype = wxBind ? getBindType("3") : null;
					wintent.putExtra("account", stype.nickName);
					wintent.putExtra("bindId", stype.bindId);
					wintent.putExtra("channel", wxBind ? "weixin" : "zhifubao");
					startActivity(wintent);
					return;
				}
				if (detailResponse == null) {
					return;
				}
				if (detailResponse.cashAccount.realFlag.equals("0")) {
					startActivity(new Intent(this, PayIdentityActivity.class));
					return;
				} else {
					Intent intentc1 = new Intent(this, PayCheckIdentityActivity.class);
					// The numeric flag becomes the status extra, so "2" is passed as 2.
					intentc1.putExtra("status", Integer.valueOf(detailResponse.cashAccount.realFlag));
					startActivity(intentc1);
				}
				break;

			default:
				break;
		}
	}

	private void readBindings() {
		ApiRequests.getInstance().getBinds(mHttpService);
	}

	/**
	 * Returns the first binding whose bindType equals type. It returns null when no binding
	 * matches or when no bindings reply has been parsed.
	 */
	private MyUserAssociatedActivity.Binding getBindType(String type) {
		if (result != null && result.binds != null && result.binds.size() != 0) {
			Iterator<MyUserAssociatedActivity.Binding> iterator = result.binds.iterator();
			while (iterator.hasNext()) {
				MyUserAssociatedActivity.Binding binding = iterator.next();
				if (binding.bindType.equals(type)) {
					return binding;
				}
			}
			return null;
		}
		return null;
	}
}
