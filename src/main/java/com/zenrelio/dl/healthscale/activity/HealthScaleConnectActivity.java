/*
 * Connects to a Bluetooth body scale and, once a weight in range is read, forwards it to a result
 * screen. onCreate starts a radar animation, then initData either asks for a height through
 * HealthScalePersonalDataActivity, opens HealthScalePromptActivity while the "isFirst" preference
 * is missing or true, or calls initBluetooth directly. The first two come back through
 * onActivityResult, which starts Bluetooth on RESULT_OK and finishes otherwise. initBluetooth
 * creates a BluetoothHelper, registers the connection callbacks in startConnection and then starts
 * it with the user's height, sex and age. Each data callback turns a hex weight into kilograms and
 * either passes a Bundle to onShowData, which picks the result activity by device type, or shows
 * an error and finishes.
 */
package com.zenrelio.dl.healthscale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.RadarView;
import com.zenrelio.dl.healthscale.util.BluetoothHelper;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.util.NumberFormatUtils;
import com.zenrelio.dl.util.StringUtils;

/**
 * 蓝牙连接
 */
public class HealthScaleConnectActivity extends NetWorkActivity implements View.OnClickListener {
    private Handler handler;
    /**
     * Null until initBluetooth creates it and again after onDestroy; the null checks in onDestroy,
     * onShowData and disconnectBluetooth cover screens that never reached Bluetooth.
     */
    private BluetoothHelper mBlueHelper;
    private RadarView radarView;
    private TextView tvMsg;
    /**
     * Stays 1 in this class and is copied into every result Bundle under "resonable".
     */
    private int resonable = 1;// 是否空腹秤
    private LosingWeightDao losingWeightSql;
    /**
     * The status texts in resultConnect are shown only while this is false.
     */
    private boolean isWeight = false;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept as the activity itself; initBluetooth casts it back to Activity for the
        // BluetoothHelper constructor.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_bluetooth_scale);
        initView();
        initData();
    }

    /**
     * 绑定事件
     */
    private void initView() {
        registerHeadComponent(getString(R.string.healthscale_title), 0, "返回", 0, this, null, 0, null);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        radarView = (RadarView) findViewById(R.id.radar);
        // Started here and stopped in onDestroy, so it runs for the whole life of the screen.
        radarView.startRippleAnimation();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // A blank height, or one under 115, stops the scale flow. The dialog's button opens the
        // personal data page, whose OK result (request 1) starts Bluetooth.
        if (FormatUtils.isBlank(DLApplication.getInstance().currentUser.height)
                || NumberFormatUtils.parseFloatSafe(DLApplication.getInstance().currentUser.height) < 115f) {
            showBTNMessageDialog(getString(R.string.healthscale_tip_no_values), null,
                    getString(R.string.common_fill_values), null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            closeBTNMessageDialog();
                            startActivityForResult(HealthScalePersonalDataActivity.class, 1);
                        }
                    });
        } else {
            // 第一次打开显示连接提示页面
            SharedPreferences doc = getSharedPreferences("healthscale_prpmpt", MODE_PRIVATE);
            // A missing key defaults to true, so a fresh install always sees the prompt page
            // first; its result comes back as request 101.
            if (doc.getBoolean("isFirst", true)) {
                Intent intent = new Intent(this, HealthScalePromptActivity.class);
                Bundle bundles = new Bundle();
                bundles.putBoolean("isFirst", true);
                intent.putExtras(bundles);
                startActivityForResult(intent, 101);
            } else {
                initBluetooth();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is released and set to null before super.onDestroy, so a later null check
        // finds no helper.
        radarView.stopRippleAnimation();
        if (mBlueHelper != null) {
            mBlueHelper.onDestroy();
        }
        mBlueHelper = null;
        super.onDestroy();
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    /**
     * 回调事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as backing out of the personal data or prompt page, closes this
        // screen; an OK result with another request code does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 101:
                    initBluetooth();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * 取得数据跳转到数据展示
     */
    public void onShowData(Bundle bundle) {
        // Releases the scale connection before handing over, so the next screen starts with the
        // helper shut down.
        if (mBlueHelper != null) {
            mBlueHelper.onDestroy();
        }
        Intent intent = null;
        int deviceType = bundle.getInt("deviceType");
        // Types over 200, e.g. 201, open HealthScaleNoBodyFatActivity; 200 or less, and bundles
        // without the key (getInt gives 0), open HealthScaleMainActivity.
        if (deviceType > 200) {
            intent = new Intent(this, HealthScaleNoBodyFatActivity.class);
        } else {
            intent = new Intent(this, HealthScaleMainActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes the scanning screen, so Back from the result screen does not return
        // here.
        finish();
    }

    /**
     * 显示用户是否空腹
     */
    public void onShowEmptyStomach() {
        // Any open dialog is closed first so only this question is on screen.
        closeBTNMessageDialog();
        showBTNMessageDialog("您现在是否是空腹？", "否", "是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 蓝牙版本过低
     */
    public void showBluetoothVer() {
        showBTNMessageDialog(getResources().getString(R.string.healthscale_tip_bluetooth), null,
                getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    /**
     * 断开蓝牙连接
     */
    private void disconnectBluetooth() {
        if (mBlueHelper != null) {
            mBlueHelper.disconnect();
        }
    }

    /**
     * 初始化蓝牙连接
     */
    public void initBluetooth() {
        // An exception from checkUse, the constructor or startConnection ends in the same dialog
        // as a failed check and returns before start is reached.
        try {
            if (BluetoothHelper.checkUse(mContext)) {
                mBlueHelper = new BluetoothHelper((Activity) mContext);
                startConnection();
            } else {
                showBluetoothVer();
            }
        } catch (Exception e) {
            showBluetoothVer();
            return;
        }

        // Also reached when checkUse returned false; the helper is then still null and start is
        // skipped.
        if (mBlueHelper != null) {
            mBlueHelper.setSoundOnOrOff(false);
            // The height string is parsed as a float and truncated, e.g. "172.8" gives 172; age
            // comes from the stored birthday through FormatUtils.getAge.
            mBlueHelper
                    .start(Float.valueOf(DLApplication.getInstance().currentUser.height).intValue(),
                            DLApplication.getInstance().currentUser.sex,
                            FormatUtils.getAge(DLApplication.getInstance().currentUser.birthday));
        }
    }

    /**
     * 显示是否空腹
     */
    private void showIsEmptyStomach() {
        onShowEmptyStomach();
        mBlueHelper.audioEmptyStomach();
    }

    /**
     * 开始链接秤
     */
    public void startConnection() {

        // Called before start in initBluetooth, so the callbacks are in place before the helper
        // begins reporting.
        mBlueHelper.startOnConnectEvent(new BluetoothHelper.OnBlueConnectEvent() {

            @Override
            public void resultHex(String hex) {
                Bundle bundle = new Bundle();
                if (StringUtils.isNotEmpty(hex)) {
                    // The weight is taken from hex characters 8 to 11 and divided by 10, so if
                    // hexStringToFloat returns 655 the weight is 65.5; only 0 < weight < 300 is
                    // accepted.
                    float weight = HealthScaleUtil.hexStringToFloat(hex.substring(8, 12)) / 10;
                    if (weight > 0 && weight < 300) {
                        bundle.putString("reult", hex);
                        bundle.putFloat("weight", weight);
                        // Type 0 marks a result from this callback; resultNewHex and resultNewHex2
                        // both put 1.
                        bundle.putInt("type", 0);
                        bundle.putInt("resonable", resonable);
                        onShowData(bundle);
                        return;
                    }
                }
                // An empty frame or an out-of-range weight disconnects, then onErrorMsg toasts and
                // closes the screen.
                disconnectBluetooth();
                onErrorMsg("数据错误，请重新站立在体重秤上!");
            }

            @Override
            public void resultNewHex(String hex, String weightHex) {
                Bundle bundle = new Bundle();
                if (StringUtils.isNotEmpty(hex) && StringUtils.isNotEmpty(hex)) {
                    // Here the weight comes from the separate weightHex string, still in tenths,
                    // e.g. 655 gives 65.5.
                    float weight = HealthScaleUtil.hexStringToFloat(weightHex) / 10;
                    if (weight > 0 && weight < 300) {
                        bundle.putString("reult", hex);
                        bundle.putFloat("weight", weight);
                        bundle.putInt("type", 1);
                        bundle.putInt("resonable", resonable);
                        onShowData(bundle);
                        return;
                    }
                }
                disconnectBluetooth();
                onErrorMsg("数据错误，请重新站立在体重秤上!");
            }

            @Override
            public void resultNewHex2(String hex, String weightHex, String batch,
                                      String deviceId, int deviceType, String deviceBrand) {
                Bundle bundle = new Bundle();
                if (StringUtils.isNotEmpty(hex) && StringUtils.isNotEmpty(hex)) {
                    float weight = HealthScaleUtil.hexStringToFloat(weightHex) / 10;
                    if (weight > 0 && weight < 300) {
                        bundle.putString("reult", hex);
                        bundle.putFloat("weight", weight);
                        bundle.putInt("type", 1);
                        bundle.putInt("resonable", resonable);
                        // Besides the weight fields it carries batch, id, type and brand;
                        // deviceType later chooses the result screen in onShowData.
                        bundle.putString("deviceBatch", batch);
                        bundle.putString("deviceId", deviceId);
                        bundle.putInt("deviceType", deviceType);
                        bundle.putString("deviceBrand", deviceBrand);
                        onShowData(bundle);
                        return;
                    }
                }
                disconnectBluetooth();
                onErrorMsg("数据错误，请重新站立在体重秤上!");
            }

            @Override
            public void resultConnect(int paramsInt) {
                // Codes 1, 2 and 3 each set a status text; any other code leaves the text
                // unchanged.
                if (!isWeight) {
                    switch (paramsInt) {
                        case 1:
                            onConnectMsg("连接成功");
                            break;
                        case 2:
                            onConnectMsg("正在连接");
                            break;
                        case 3:
                            onConnectMsg("读取数据中");
                            break;
                    }
                }
            }
        });
    }

    /**
     * 设置当前蓝牙连接状态
     */
    public void onConnectMsg(String msg) {
        tvMsg.setText(msg);
    }

    /**
     * 显示错误消息
     */
    public void onErrorMsg(String msg) {
        // Toasting and then finishing means the user restarts the whole flow to try again.
        showToast(msg);
        finish();
    }
}
