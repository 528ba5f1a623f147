/*
 * Confirms a losing-weight order and starts its payment. onCreate reads the order-detail URL from
 * the Intent and fires that request together with a default-address request. getHttpResultToMap
 * recognises each response by its URL and posts a numbered message to the handler, which fills the
 * views. Tapping confirm requests an Alipay or WeChat sign and binds the chosen address to the
 * order; when the sign arrives, the handler passes it to PayHelper. The address can also come from
 * saved prefs or from LosingWeightPlaceReceiptActivity's result, and the static mContext lets
 * finishOrder close the screen with a result until onDestroy clears it.
 */
package com.zenrelio.dl.losingweight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.pay.util.PayHelper;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.StringUtils;

import org.json.JSONObject;

/**
 * 类描述 确认提交订单
 */
public class LosingWeightPayActivity extends NetWorkActivity implements View.OnClickListener {
    /**
     * Static so that finishOrder can reach the live screen; it is set in onCreate and cleared in
     * onDestroy, so finishOrder does nothing when no instance exists.
     */
    private static Activity mContext;
    // 收货地址布局
    private LinearLayout linear_place_receipt;
    // 用户协议
    private LinearLayout Linear_user_xieyi;
    // 收货地址名称
    private TextView tv_user_name;
    // 收货地址联系方式
    private TextView tv_user_phone;
    // 收货地址
    private TextView tv_user_address;
    // 商品信息
    private TextView tv_goods_info;
    // 商品数量
    private TextView tv_goods_number;
    // 商品编号
    private TextView tv_goods_serial;
    // 商品金额
    private TextView tv_goods_money;
    // 实际支付金额
    private TextView tv_actual_money;
    // 确认按钮
    private TextView tv_sure;
    // 支付宝选框
    private RadioButton checkbox_zhifubao;
    // 微信支付选框
    private RadioButton checkbox_wechat;
    /**
     * Order-detail URL from the Intent extra "url"; it is both requested and compared against in
     * getHttpResultToMap to recognise that response.
     */
    private String iurl; // 支付信息地址。用于存储页面传递过来的数据
    private PaySign orderInfo;// 支付宝支付信息
    private JSONObject jsonObject;// 微信支付信息
    /**
     * Address id sent with bindOrderAddress; it comes from prefs, the default-address response or
     * the receipt screen's result, whichever arrived last.
     */
    private String addrId; // 地址存储Id
    private PayDetail payDetail;// 商品支付详情对象
    private PayAddress address;// 收货地址
    /**
     * Makes the two RadioButtons act as one group: checking either one unchecks the other, while
     * unchecking one never changes the other.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.checkbox_wechat) {
                if (isChecked) {
                    checkbox_zhifubao.setChecked(false);
                }
            } else if (buttonView.getId() == R.id.checkbox_zhifubao) {
                if (isChecked) {
                    checkbox_wechat.setChecked(false);
                }
            }
        }
    };
    /**
     * Message codes: 1 sign ready with the sign in obj, 2 generic data error, 3 order detail
     * loaded, 4 server refusal with its text in obj, 5 default address loaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 支付签名信息
                    closeScollMessageDialog();
                    PayHelper payHelper = new PayHelper(mContext);
                    // The channel follows the sign that arrived, which carries it in obj.
                    if (msg.obj instanceof PaySign) {
                        // 调用支付宝
                        payHelper.payByAlipay((PaySign) msg.obj);
                    } else if (msg.obj instanceof JSONObject) {
                        // 调用微信支付
                        payHelper.payByWechat((JSONObject) msg.obj);
                    }
                    break;
                case 2:
                    closeScollMessageDialog();
                    showToast(getString(R.string.error_data));
                    break;
                case 3:// 完成获取支付订单信息
                    tv_sure.setOnClickListener(LosingWeightPayActivity.this);
                    tv_goods_info.setText(payDetail.subject);
                    tv_goods_number.setText(payDetail.pay_num + "");
                    tv_goods_serial.setText(payDetail.out_trade_no);
                    // total_fee is in fen, and float division by 100 gives yuan, e.g. 1999 becomes
                    // 19.99; the actual-paid field shows the same value.
                    tv_goods_money.setText(MapUtils.TWO_DECIMAL_FORMAT.format(payDetail.total_fee / 100));
                    tv_actual_money.setText(MapUtils.TWO_DECIMAL_FORMAT.format(payDetail.total_fee / 100));
                    closeScollMessageDialog();
                    break;
                case 4:
                    closeScollMessageDialog();
                    // obj is the refuseDesc string set in getHttpResultToMap.
                    showToast(msg.obj.toString());
                    break;
                case 5:
                    closeScollMessageDialog();
                    // address was stored just before this message was sent. The detail text is
                    // replaced only when it is non-empty, so the prefs text or placeholder
                    // otherwise stays, while name, phone and addrId are overwritten.
                    if (address != null) {
                        if (address.addrDetail != null && address.addrDetail.length() > 0) {
                            tv_user_address.setText(address.addrDetail);
                        }
                        tv_user_name.setText(address.name);
                        tv_user_phone.setText(address.phoneNum);
                        addrId = address.addrId;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the screen with a result for the caller. Code 1 marks success with RESULT_OK and sets
     * the sign-up flag, code 2 returns result code 2, and any other code finishes without setting
     * a result, so the caller sees RESULT_CANCELED.
     */
    public static void finishOrder(int code) {
        if (mContext != null) {
            Intent intent = new Intent();
            if (code == 1) {//支付成功
                DLApplication.isAppActive = true;
                DLApplication.losingWeightSignedUp = true;
                mContext.setResult(Activity.RESULT_OK, intent);
            } else if (code == 2) {//支付失败
                DLApplication.isAppActive = true;
                mContext.setResult(2, intent);
            }
            mContext.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before anything else so that finishOrder can find this screen once payment has
        // started.
        mContext = this;
        setContentView(R.layout.losingweight_pay);
        this.registerHeadComponent("确认订单", 0, "返回",
                0, null, "", 0, this);
        // Views must be bound before readOrderDetail, because the handler writes its responses
        // into them.
        initView();
        readOrderDetail();
    }

    private void initView() {
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        tv_goods_info = (TextView) findViewById(R.id.tv_goods_info);
        tv_goods_number = (TextView) findViewById(R.id.tv_goods_number);
        tv_goods_serial = (TextView) findViewById(R.id.tv_goods_serial);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        tv_actual_money = (TextView) findViewById(R.id.tv_actual_money);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        checkbox_zhifubao = (RadioButton) findViewById(R.id.checkbox_zhifubao);
        checkbox_wechat = (RadioButton) findViewById(R.id.checkbox_wechat);

        linear_place_receipt = (LinearLayout) findViewById(R.id.linear_place_receipt);
        Linear_user_xieyi = (LinearLayout) findViewById(R.id.Linear_user_xieyi);


        linear_place_receipt.setOnClickListener(this);
        Linear_user_xieyi.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        checkbox_wechat.setOnCheckedChangeListener(onCheckedChangeListener);
        checkbox_zhifubao.setOnCheckedChangeListener(onCheckedChangeListener);

        // 默认地址
        if (StringUtils.isNotEmpty((String) PrefsHelper.getPref(this, "address", "userName", ""))) {
            tv_user_name.setText((String) PrefsHelper.getPref(this, "address", "userName", ""));
            tv_user_phone.setText((String) PrefsHelper.getPref(this, "address", "userPhone", ""));
            if (((String) PrefsHelper.getPref(this, "address", "userAddr", "")).length() > 0) {
                tv_user_address.setText((String) PrefsHelper.getPref(this, "address", "userAddr", ""));
            } else {
                tv_user_address.setText("未填写详细收货地址");
            }

            System.out.print("zzxx" + ((String) PrefsHelper.getPref(this, "address", "userAddr", "")).length());
            // With the "0" default, any saved name makes addrId non-empty, and that lets the
            // confirm check pass.
            addrId = (String) PrefsHelper.getPref(this, "address", "addrId", "0");
        }

    }

    /**
     * Dispatches on the request URL. Parse exceptions and null results become message 2, and view
     * updates go through the handler.
     */
    @Override
    protected void getHttpResultToMap(String response, String url) {
        // 获取支付宝信息
        if (url.endsWith("/appPay/aliSign.html")) {
            try {
                orderInfo = MapUtils.parseJson(response, PaySign.class);
                if (orderInfo != null) {
                    handler.sendMessage(handler.obtainMessage(1, orderInfo));
                } else {
                    handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(2);
            }
        }
        // 获取微信
        if (url.endsWith("/appPay/wxSign.html")) {
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject != null) {
                    handler.sendMessage(handler.obtainMessage(1, jsonObject));
                } else {
                    handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(2);
            }
        } else if (iurl.equals(url)) {
            payDetail = MapUtils.parseJson(response, PayDetail.class);
            if (payDetail == null) {
                handler.sendEmptyMessage(2);
            } else if (payDetail.reqResult.equals("0")) {
                handler.sendEmptyMessage(3);
            } else {
                Message message = new Message();
                message.what = 4;
                message.obj = payDetail.refuseDesc;
                handler.sendMessage(message);
            }
        } else if ("/jianfeibanner/jianfei/bindOrderAddr.html".equals(url)) {
            // 绑定订单地址的结果不做处理
        } else if ("/user/userDefaultAddr.do".equals(url)) {
            // A failed default-address lookup only closes the dialog, so any prefs-based address
            // stays on screen.
            PayAddrResult payAddrResult = MapUtils.parseJson(response, PayAddrResult.class);
            if (payAddrResult != null && "0".equals(payAddrResult.reqResult)) {
                address = payAddrResult.addr;
                handler.sendEmptyMessage(5);
            } else {// 获取失败
                closeScollMessageDialog();
            }
        }
    }

    @Override
    protected void httpRequestError(String message, String url) {
    }

    /**
     * Without a URL only a toast is shown, so payDetail stays null and confirm keeps refusing.
     */
    private void readOrderDetail() {
        iurl = getIntent().getStringExtra("url");

        if (StringUtils.isEmpty(iurl)) {
            showToast(getString(R.string.error_data));
        } else {
            // One dialog covers both requests; messages 3 and 5 and the error paths each close it.
            showScollMessageDialog("");
            // 读取应付款明细
            LosingWeightManager.getInstance().openPage(mHttpService, iurl);
            LosingWeightManager.getInstance().loadDefaultAddress(mHttpService);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_place_receipt:// 填写收货地址
                startActivityForResult(LosingWeightPlaceReceiptActivity.class, 1);
                break;
            case R.id.tv_sure:// 确认订单
                // payDetail stays null until the order detail has loaded, so confirming before
                // that only shows an error.
                if (payDetail == null) {
                    showToast(getString(R.string.error_data));
                    return;
                }
                if (StringUtils.isNotEmpty(addrId)) {
                    showScollMessageDialog("");
                    // 获取支付签名
                    if (checkbox_zhifubao.isChecked()) {
                        LosingWeightManager.getInstance().startPay(mHttpService, payDetail.out_trade_no, 1);
                    } else {
                        LosingWeightManager.getInstance().startPay(mHttpService, payDetail.out_trade_no, 2);
                    }
                    //绑定 订单地址信息
                    LosingWeightManager.getInstance().bindOrderAddress(mHttpService, payDetail.out_trade_no, addrId);
                } else {
                    showToast("请填写收货地址");
                }
                break;
            case R.id.Linear_user_xieyi:// 用户协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("urlStr", "https://www.fitness-app.example/resall/jianfei/html/agreement/");
                intent.putExtra("nameStr", "健康助手用户协议");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The receipt screen returns an Intent only after a successful save, so leaving it by
        // going back keeps these views and addrId unchanged.
        if (requestCode == 1 && data != null) {
            tv_user_name.setText(data.getStringExtra("userName"));
            tv_user_phone.setText(data.getStringExtra("userPhone"));
            tv_user_address.setText(data.getStringExtra("userAddr"));
            addrId = data.getStringExtra("addrId");
        }

    }

    /**
     * 获取支付订单地址结果
     */
    public static class PayAddrResult {
        /**
         * addr is read by the default-address lookup here, while userAddress is read from the
         * add-or-update response in LosingWeightPlaceReceiptActivity.
         */
        public String reqResult;// 0成功
        public PayAddress addr;// 默认地址
        public PayAddress userAddress;// 地址

        public PayAddrResult() {

        }
    }

    public static class PayAddress {
        public String addrId;
        public String userId;
        public String name;// 姓名
        public String phoneNum;// 手机
        /**
         * When the receipt screen builds this, it holds the region and the street detail joined by
         * a space.
         */
        public String addrDetail; // 省份城市区县及详细地址
        private String isDefault; // 是否为默认值
    }

    public static class PayOrder {
        public int userId;
        public String commodityCode;
        public String from;
        public String payFor;
        public String payType;
        public int addrId;// 收货地址id
    }

    public static class PayDetail {
        /**
         * Amount in fen, stored as a float; the handler divides it by 100 for display.
         */
        public float total_fee; // 商品金额（单位分）
        public int pay_num = 1; // 产品数量
        public int userId; // 用户Id
        public int payment_type;// 交易类型
        public float goodsPrice; // 商品单价
        /**
         * Order number; it keys both the sign request and the address binding.
         */
        public String out_trade_no; // 订单号
        public String subject; // 产品说明
        public String reqResult; // 0：成功
        public String refuseDesc;
    }

    /**
     * Alipay sign response, parsed whole and passed unchanged to PayHelper.payByAlipay; total_fee
     * here is a String, unlike PayDetail's float.
     */
    public static class PaySign {
        public String reqResult; // 0：成功 其它表示失败
        public String refuseDesc; // 失败描述
        public String service; // 接口名
        public String _input_charset; // 参数编码字符集
        public String partner; // 合作者身份ID
        public String seller_id; // 卖家账号
        public String payment_type; // 支付类型
        public String notify_url; // 服务器异步通知页面路径
        public String out_trade_no; // 商户网站唯一订单号
        public String subject; // 商品名称
        public String total_fee; // 交易金额
        public String sign; // 签名
        public String signContext; // 签约原文
    }

}
