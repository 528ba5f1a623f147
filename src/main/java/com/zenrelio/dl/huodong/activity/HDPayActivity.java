/*
 * Shows an activity's name, time, fee and image from intent extras and lets the user pay by one of
 * two mutually exclusive radio buttons. Tapping the pay button requests a pay sign from the
 * server. The response is parsed according to the button checked at that moment and turned into a
 * Handler message. The handler closes the progress dialog and then either hands the sign to
 * PayHelper or shows an error. The handler is also published through the static msgHandler while
 * the activity exists, so other code can post result messages (3 and 4) to it.
 */
package com.zenrelio.dl.huodong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.huodong.dao.HdAccountApi;
import com.zenrelio.dl.losingweight.activity.LosingWeightPayActivity;
import com.zenrelio.dl.pay.util.PayHelper;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 支付页面
 */
public class HDPayActivity extends NetWorkActivity implements View.OnClickListener {
    private TextView mTvHdName;
    private TextView mTvHdTimes;
    private TextView mTvHdActualMoney;
    private TextView mTvGotoPay;

    /**
     * 选择支付方式的标记
     */
    private RadioButton mCheckBoxZhiFuBao;
    private RadioButton mCheckBoxWeChat;
    /**
     * Holds the parsed sign from the Alipay branch of getHttpResultToMap, which the handler's
     * message 1 reads.
     */
    private LosingWeightPayActivity.PaySign orderInfo;
    private ImageView mImgHdHeader;
    private int actionId;
    /**
     * Points at this activity's handler between onCreate and onDestroy, and is null at other
     * times.
     */
    public static Handler msgHandler;
    private Activity mContext;

    /**
     * Makes the two radio buttons act as one group: checking either one unchecks the other.
     * Unchecking one does not change the other.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.checkbox_wechat) {
                if (isChecked)
                    mCheckBoxZhiFuBao.setChecked(false);
            } else if (buttonView.getId() == R.id.checkbox_zhifubao) {
                if (isChecked)
                    mCheckBoxWeChat.setChecked(false);
            }
        }
    };
    /**
     * Holds the raw sign response from the non-Alipay branch, which message 1 passes to
     * payByWeChat.
     */
    private JSONObject jsonObject;
    /**
     * Message codes: 1 means the sign was accepted and payment starts, 2 means an error with an
     * optional text in obj, 3 swaps in the success screen, and 4 shows a payment-failed toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    closeScollMessageDialog();
                    PayHelper payHelper = new PayHelper(mContext);
                    //检查支付方式
                    if (mCheckBoxZhiFuBao.isChecked()) {
                        //支付宝支付
                        payHelper.payByAlipay(orderInfo);
                    } else if (mCheckBoxWeChat.isChecked()) {
                        //微信支付
                        payHelper.payByWeChat(jsonObject);
                    }
                    break;
                case 2:
                    // If obj is null, as with sendEmptyMessage(2), the generic error_data string
                    // is shown instead.
                    closeScollMessageDialog();
                    if (msg.obj != null)
                        showToast(String.valueOf(msg.obj));
                    else
                        showToast(getString(R.string.error_data));
                    break;
                case 3:
                    // Replaces the whole pay layout with the success layout. The new header has no
                    // click listener.
                    setContentView(R.layout.hd_apply_succeed);
                    registerHeadComponent("支付结果", 0, "返回", 0, null, "", 0, null);
                    break;
                case 4:
                    showToast("支付出现错误，支付失败");
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_pay_activity);

        initView();
        initData();

        // mContext is only read in message 1, which can only follow a network response, so setting
        // it after initView and initData is enough.
        mContext = this;
        HDPayActivity.msgHandler = handler;

    }

    private void initView() {
        // 头部
        registerHeadComponent("支付", 0, "返回", 0, null, "", 0, null);
        mTvHdName = (TextView) findViewById(R.id.text_hd_name);
        mTvHdTimes = (TextView) findViewById(R.id.text_hd_times);
        mTvHdActualMoney = (TextView) findViewById(R.id.tv_actual_money);
        mTvGotoPay = (TextView) findViewById(R.id.tv_goto_pay);
        mImgHdHeader = (ImageView) findViewById(R.id.img_hd_header);

        mCheckBoxZhiFuBao = (RadioButton) findViewById(R.id.checkbox_zhifubao);
        mCheckBoxWeChat = (RadioButton) findViewById(R.id.checkbox_wechat);
        mTvGotoPay.setOnClickListener(this);

        // Tapping the whole WeChat row forwards to the radio button, so the row selects it and
        // fires the exclusion listener.
        findViewById(R.id.ll_weixinpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBoxWeChat.performClick();
            }
        });
        mCheckBoxWeChat.setOnCheckedChangeListener(onCheckedChangeListener);
        mCheckBoxZhiFuBao.setOnCheckedChangeListener(onCheckedChangeListener);


    }

    private void initData() {
       actionId= getIntent().getIntExtra("actionId", 0);
        mTvHdName.setText(getIntent().getStringExtra("name"));
        mTvHdTimes.setText(getIntent().getStringExtra("time"));
        // The fee extra is in hundredths. Dividing by 100.0f avoids integer division: 1250 becomes
        // 12.5 before TWO_DECIMAL_FORMAT, whereas 1250/100 would give 12.
        mTvHdActualMoney.setText(MapUtils.TWO_DECIMAL_FORMAT.format(getIntent().getIntExtra("expenses",0)/100.0f));
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("photo"), mImgHdHeader, DeviceUtils.getDefaultDisplayOptions());
    }

    @Override
    protected void getHttpResultToMap(String result, String url) {
        // Only responses whose URL ends with the pay-sign path are handled. Any other URL is
        // ignored.
        if (url.endsWith("/appaction/paySign.html")  ) {
            try {
                Log.e(url,result);
                // The branch follows the radio button checked when the response arrives. A
                // reqResult of "0" means success, and any other value leads to message 2.
                if(mCheckBoxZhiFuBao.isChecked()){
                    orderInfo = MapUtils.parseJson(result, LosingWeightPayActivity.PaySign.class);
                    if (orderInfo != null && orderInfo.reqResult.equals("0")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        // A non-empty refuseDesc from the server becomes the toast text. Otherwise
                        // the handler falls back to the generic error.
                        if (StringUtils.isNotEmpty(orderInfo.refuseDesc)) {
                            msg.obj = orderInfo.refuseDesc;
                        }
                        handler.sendMessage(msg);
                    }
                }else{
                    jsonObject = new JSONObject(result);
                    // getString throws when reqResult is absent. The catch below then turns that
                    // into a generic error message.
                    if (jsonObject != null && jsonObject.getString("reqResult").equals("0")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        if (jsonObject.has("refuseDesc")) {
                            msg.obj = jsonObject.getString("refuseDesc");
                        }
                        handler.sendMessage(msg);
                    }
                }

            } catch (Exception e) {
                // Any parse or field failure ends in message 2 without text, so the dialog closes
                // and the generic error shows.
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String url) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto_pay:
                getPaySign();
                break;
        }
    }

    private void getPaySign() {
        HDDataBean.HDPaySign hdPaySign = new HDDataBean.HDPaySign();
        hdPaySign.actionId = actionId;
        hdPaySign.payFor = "user_action";
        hdPaySign.from = "android";
        hdPaySign.payType="appsdk";
        // Anything other than the Alipay button being checked sends "weixin".
        hdPaySign.platform=mCheckBoxZhiFuBao.isChecked()?"zhifubao":"weixin";
        hdPaySign.userId= DLApplication.userId;

        HdAccountApi.getInstance().requestPaySign(mHttpService,hdPaySign);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it no longer points at this destroyed activity's handler.
        HDPayActivity.msgHandler = null;
    }
}
