/*
 * Shows the result of a successful withdrawal using the name, formatted amount and service fee
 * passed as intent extras, and closes on the back button. Its network hooks are empty because it
 * makes no requests.
 */
package com.zenrelio.dl.huodong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;

public class PayWithdrawDepositFinishActivity extends NetWorkActivity implements View.OnClickListener{
    private TextView mTextPayName,mTextPayMoney,mTextPayPoundage;
    private Button mBtnFinishBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_withdraw_deposit_finish_activity);
        initView();
        initData();
    }
    private void initView(){
        registerHeadComponent(getResources().getString(R.string.pay_tixian), 0,
                "返回",0, null, "",0, null);
        mTextPayName=(TextView)findViewById(R.id.tv_pay_name);
        mTextPayMoney=(TextView)findViewById(R.id.tv_pay_withdraw_deposit);
        mTextPayPoundage=(TextView)findViewById(R.id.tv_pay_poundage);
        mBtnFinishBack=(Button)findViewById(R.id.btn_finish_back);
        mBtnFinishBack.setOnClickListener(this);

    }
    /**
     * All three values are strings set by the sender; a missing extra leaves its view empty
     * because setText receives null.
     */
    private void initData(){
        mTextPayName.setText(getIntent().getStringExtra("name"));
        mTextPayMoney.setText(getIntent().getStringExtra("fee"));
        mTextPayPoundage.setText(getIntent().getStringExtra("serviceFee"));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finish_back:
                finish();
                break;
        }
    }

    /**
     * Empty on purpose: the base class requires these hooks, but this screen sends no requests.
     */
    @Override
    protected void getHttpResultToMap(String result, String flag) {

    }

    @Override
    protected void httpRequestError(String error, String flag) {

    }
}
