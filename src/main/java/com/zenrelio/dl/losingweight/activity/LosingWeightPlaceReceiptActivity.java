/*
 * Edits the shipping address that LosingWeightPayActivity uses. Fields start from the "address"
 * prefs, and the region comes from LosingWeightSelAddrActivity through AppSession.addressBeans.
 * Save validates the input and posts it with LosingWeightManager.saveAddress. A successful
 * add-or-update response leads to back(), which writes prefs and returns the address with
 * RESULT_OK. Leaving by the header's back button or the back key keeps the typed text in prefs but
 * returns no data.
 */
package com.zenrelio.dl.losingweight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;

/**
 * 类描述 填写收货地址
 */
public class LosingWeightPlaceReceiptActivity extends NetWorkActivity implements View.OnClickListener {
    public static final String TMP = "tmp";
    // 用户名字
    private LinearLayout linear_receipt_name;
    // 联系电话
    private LinearLayout linear_receipt_phone;
    // 收货地址
    private LinearLayout linear_receipt_address;
    // 所在地区
    private TextView regin;
    // 名字
    private EditText edit_receipt_name;
    // 电话
    private EditText edit_receipt_phone;
    // 地址
    private EditText edit_receipt_address;
    private String userName;// 用户名称
    private String userPhone;// 用户手机
    private String userAddr;// 用户详细地址
    private String addrId;//  地址记录id
    /**
     * Message 1 means the address was saved and closes the screen with its result; message 2
     * covers any save failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 成功
                    closeScollMessageDialog();
                    back();
                    break;
                case 2:
                    closeScollMessageDialog();
                    showToast(getString(R.string.error_data_upload));
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnClickListener right = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save();
        }
    };
    /**
     * Back without saving keeps the typed text locally but sets no result, so the caller receives
     * no data.
     */
    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveLocal();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.losingweight_place_receipt_info);

        initView();
        fillView();
    }

    private void initView() {
        this.registerHeadComponent("填写收货地址", 0, "返回",
                0, back, "保存", 0, right);
        linear_receipt_name = (LinearLayout) findViewById(R.id.linear_receipt_name);
        linear_receipt_phone = (LinearLayout) findViewById(R.id.linear_receipt_phone);
        linear_receipt_address = (LinearLayout) findViewById(R.id.linear_receipt_address);
        regin = (TextView) findViewById(R.id.regin);
        edit_receipt_name = (EditText) findViewById(R.id.edit_receipt_name);
        edit_receipt_phone = (EditText) findViewById(R.id.edit_receipt_phone);
        edit_receipt_address = (EditText) findViewById(R.id.edit_receipt_address);
        findViewById(R.id.linear_regin).setOnClickListener(this);
    }

    /**
     * addrId defaults to "0" when nothing was saved before, and keeps that value unless the server
     * returns an id.
     */
    private void fillView() {
        userName = (String) PrefsHelper.getPref(this, "address",
                "userName", "");
        userPhone = (String) PrefsHelper.getPref(this, "address",
                "userPhone", "");
        userAddr = (String) PrefsHelper.getPref(this, "address",
                "userAddr", "");
        addrId = (String) PrefsHelper.getPref(this, "address",
                "addrId", "0");
        edit_receipt_name.setText(userName);
        edit_receipt_phone.setText(userPhone);
        edit_receipt_address.setText(userAddr);
        // The region is stored apart from the street detail, so each field refills on its own.
        regin.setText((String) PrefsHelper.getPref(this, "address",
                "regin", ""));
    }

    @Override
    protected void getHttpResultToMap(String response, String url) {
        if ("/user/addOrUpdateAddr.do".equals(url)) {
            LosingWeightPayActivity.PayAddrResult result = MapUtils.parseJson(response, LosingWeightPayActivity.PayAddrResult.class);
            if (result == null) {
                handler.sendEmptyMessage(2);
            } else if ("0".equals(result.reqResult)) {
                // A non-empty id from the server replaces the current one, e.g. a first save
                // starting at "0" takes the new record's id; an empty id keeps the current value.
                if (!TextUtils.isEmpty(result.userAddress.addrId)) {
                    addrId = result.userAddress.addrId;
                }
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Any request error counts as a failed upload.
        handler.sendEmptyMessage(2);
    }


    private void save() {
        // Read into the fields now so that back() can return them once the server accepts the
        // save.
        userName = edit_receipt_name.getText().toString();
        userPhone = edit_receipt_phone.getText().toString();
        userAddr = edit_receipt_address.getText().toString();

        if (userName.trim().length() == 0
                || userPhone.trim().length() == 0 || userAddr.trim().length() == 0) {
            showToast("请填写完整收货信息");
            return;
        }
        // Needs 11 digits starting 12 to 18 after trimming: "13812345678" passes, while
        // "19812345678" and "1381234567" fail.
        if (!userPhone
                .trim()
                .matches(
                        "^((13)|(15)|(18)|(12)|(14)|(16)|(17))\\d{9}$")) {
            showToast("请输入正确的手机号码");
            return;
        }
        LosingWeightPayActivity.PayAddress address = new LosingWeightPayActivity.PayAddress();
        // The request holds the region and the street as one string, joined by a space.
        address.addrDetail = regin.getText() + " " + userAddr;
        address.name = userName;
        address.phoneNum = userPhone;
        address.userId = DLApplication.userId;
        showScollMessageDialog("");
        LosingWeightManager.getInstance().saveAddress(mHttpService, address);

    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("userName", userName);
        intent.putExtra("userPhone", userPhone);
        // The caller gets the region and street joined, while prefs keep the street alone and the
        // region under its own key, so fillView can refill them separately.
        intent.putExtra("userAddr", regin.getText() + " " + userAddr);
        intent.putExtra("addrId", addrId);
        intent.putExtra("regin", regin.getText());
        PrefsHelper.putPref(this, "address", "userName", userName);
        PrefsHelper.putPref(this, "address", "userPhone", userPhone);
        PrefsHelper.putPref(this, "address", "userAddr", userAddr);
        // The saved addrId lets LosingWeightPayActivity prefill the address and pass its confirm
        // check next time.
        PrefsHelper.putPref(this, "address", "addrId", addrId);
        PrefsHelper.putPref(this, "address", "regin", regin.getText());

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only name, phone and street are kept, so addrId and region remain as they were last saved.
     */
    private void saveLocal() {
        PrefsHelper.putPref(this, "address", "userName",
                edit_receipt_name.getText().toString());
        PrefsHelper.putPref(this, "address", "userPhone",
                edit_receipt_phone.getText().toString());
        PrefsHelper.putPref(this, "address", "userAddr",
                edit_receipt_address.getText().toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as the header back button: keeps the typed text, then lets the default
        // handling close the screen without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveLocal();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_regin:// 所在地区
                startActivityForResult(LosingWeightSelAddrActivity.class, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // If any of entries 1 to 3 is missing, the region text stays unchanged; otherwise
            // their names are joined with no separator.
            if (AppSession.getInstance().addressBeans.get(1) == null
                    || AppSession.getInstance().addressBeans.get(2) == null
                    || AppSession.getInstance().addressBeans.get(3) == null) {
                return;
            }
            regin.setText(AppSession.getInstance().addressBeans.get(1).name + AppSession.getInstance().addressBeans.get(2).name + AppSession.getInstance().addressBeans.get(3).name);
        }
    }
}
