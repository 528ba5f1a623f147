/*
 * Takes a withdrawal amount for an account whose name, owner, balance, channel and bind id arrive
 * as intent extras, and sends it as a cash-out request. The amount is checked against the balance
 * in hundredths of the entered unit before anything is sent. The reply comes back through
 * getHttpResultToMap or httpRequestError, which only post a message to the handler. The handler
 * closes the progress dialog, then either opens the finish screen with the amount or shows a
 * toast.
 */
package com.zenrelio.dl.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.MyWalletActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.huodong.dao.HdAccountApi;
import com.zenrelio.dl.tools.DecimalInputFilter;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

public class PayWithdrawDepositActivity extends NetWorkActivity implements View.OnClickListener{
    private TextView mTextAccountName,mTextRealName,mTextMayMoney;
    private EditText mEditMoney;
    private Button mBtnWithdrawDeposit;


    private String name,account,channel;
    /**
     * balance is in hundredths of the unit the user types, because it is compared against the
     * entered amount times 100; bindId defaults to 0 when the extra is absent.
     */
    private int balance,bindId;
    /**
     * Parsed amount, kept after the click so the handler can put it on the finish screen once the
     * request succeeds.
     */
    private float dmoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_withdraw_deposit_activity);
        initView();
        initData();
    }

    private void initView(){
        registerHeadComponent(getResources().getString(R.string.pay_tixian), 0,
                "返回",0, null, "",0, null);
        mTextAccountName=(TextView)findViewById(R.id.tv_pay_account_name);
        mTextRealName=(TextView)findViewById(R.id.tv_real_name);
        mEditMoney=(EditText)findViewById(R.id.tv_money);
        mTextMayMoney=(TextView)findViewById(R.id.tv_may_money);
        mBtnWithdrawDeposit=(Button)findViewById(R.id.btn_withdraw_deposit);
        mBtnWithdrawDeposit.setOnClickListener(this);
        // 设置小数过滤，并限制在合理的金额大小
        InputFilter[] filters = { new DecimalInputFilter(8,1000 * 10), new InputFilter.LengthFilter(8)};
        mEditMoney.setFilters(filters);
    }
    private void initData(){
        name=getIntent().getStringExtra("name");//接收传过来的字段
        balance=getIntent().getIntExtra("money",0);
        account=getIntent().getStringExtra("account");
        channel=getIntent().getStringExtra("channel");
        bindId=getIntent().getIntExtra("bindId",0);

        mTextAccountName.setText(account);
        mTextRealName.setText(name);
        mTextMayMoney.setText(MyWalletActivity.getMoney(balance));
    }
    /**
     * Both network callbacks only post messages here. The handler is created with the activity, so
     * every UI step (dialog, toast, navigation) runs on the main thread; what 1 means success and
     * what 2 means failure.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every message, so the dialog opened before the request is closed whatever
            // the outcome.
            closeScollMessageDialog();
            switch (msg.what) {
                case 1://申请成功，跳转到提现完成界面
                    Intent intent=new Intent(getApplicationContext(),PayWithdrawDepositFinishActivity.class);
                    // The service fee is always passed as "0"; the amount is formatted with
                    // MapUtils.TWO_DECIMAL_FORMAT from the float that was parsed on click.
                    intent.putExtra("serviceFee","0");
                    intent.putExtra("fee", MapUtils.TWO_DECIMAL_FORMAT.format(dmoney));
                    intent.putExtra("name",name);
                    startActivity(intent);
                    // Finishing removes this form from the back stack, so going back from the
                    // finish screen does not return to it.
                    finish();
                    break;
                case 2://申请失败，弹框提示文本
                    if(msg.obj!=null){
                        showToast(String.valueOf(msg.obj));
                    }else{
                        showToast(getString(R.string.request_exception_text));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void getHttpResultToMap(String result, String flag) {
        HDDataBean.BaseResponseObj bo = MapUtils.parseJson(result, HDDataBean.BaseResponseObj.class);
        // A reqResult of "0" counts as success; any other reply falls through to one of the
        // failure branches.
        if (bo != null && bo.reqResult.equals("0")) {
            handler.sendEmptyMessage(1);
        } else if (bo != null && StringUtils.isNotEmpty(bo.refuseDesc)) {
            Message message = new Message();
            message.what = 2;
            message.obj = bo.refuseDesc;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    protected void httpRequestError(String error, String flag) {
        // Transport errors carry no text, so they reach the generic failure toast.
        handler.sendEmptyMessage(2);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_withdraw_deposit://提现
                String dMoney = mEditMoney.getText().toString();
                if (StringUtils.isEmpty(dMoney)) {
                    showToast("请输入要提现的金额");
                    return;
                }
                dmoney = Float.valueOf(dMoney);
                // Converts to hundredths to match balance, e.g. "12.34" gives 1234. Rounding
                // rather than truncating keeps float error from dropping a hundredth.
                int out=Math.round(dmoney*100);
                Log.e("out",out+"");
                // With balance 1000 and input 10.01, out is 1001, so the request is refused
                // locally and no network call is made.
                if (balance < out) {
                    showToast("提现金额不能大于总余额");
                    return;
                }
                // Shown before the request; the handler closes it when either callback reports
                // back.
                showScollMessageDialog("");
                HDDataBean.CashoutReqItem cashoutItem = new HDDataBean.CashoutReqItem();
                cashoutItem.bindId=bindId;
                cashoutItem.outChannel = channel;
                cashoutItem.outNum = out;
                HdAccountApi.getInstance().requestCashOut(mHttpService, cashoutItem);

                break;
        }
    }


}
