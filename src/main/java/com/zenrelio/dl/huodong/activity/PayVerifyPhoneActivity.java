/*
 * Verifies a phone number by SMS code and binds it to the current user. The get-code button checks
 * for an 11-digit number, disables itself and sends checkBindCode; a successful reply stores smsId
 * and starts a 60-second countdown on the button. Next step sends bindPhone with the code, trimmed
 * phone, smsId and a positive bindId. On success the new number is written to memory, the
 * database, the saved user object and preferences, then the identity screen opens. Replies are
 * routed by callback name and passed to the main-thread handler as numbered messages.
 */
package com.zenrelio.dl.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.MyAssociatedPhoneActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ObjectStore;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PayVerifyPhoneActivity extends NetWorkActivity {
    private EditText edit_user_number;
    private EditText edt_code;
    private Button btn_get_code;
    /**
     * Seconds left before the code can be resent; reset to 60 on every start.
     */
    private int interval = 60;
    /**
     * Non-null only while a countdown runs; the error cases use this to decide whether to
     * re-enable the button.
     */
    private Timer timer;
    private View btn_next_step;
    /**
     * Taken from the intent with default 0; only a positive value is sent with the bind request.
     */
    private int bindId;
    private String phone;
    private String checkCode;
    /**
     * Returned by the code request and sent with the bind request; stays null if no code was
     * requested.
     */
    private String smsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_verify_phone_activity);
        registerHeadComponent("验证手机号", 0, "返回", 0, null, "", 0, null);
        bindId = getIntent().getIntExtra("bindId", 0);
        initView();
    }

    /**
     * The in-memory user, the database row and the saved user object all get the new number so
     * they agree.
     */
    private void updateUserInfo() {
        DLApplication.getInstance().currentUser.username = phone;
        new UserDao(new DatabaseHelper(getBaseContext())).setUsername(phone);
        new ObjectStore(getBaseContext(), "save_dluser").save("save_dluseritem", DLApplication.getInstance().currentUser);
    }

    private void startReSendTimer() {
        // Cancelling any earlier timer keeps only one countdown running when a code is resent.
        if (timer != null)
            timer.cancel();
        interval = 60;
        timer = new Timer();
        // The task runs on the Timer's background thread, so every view change is posted with
        // runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                interval--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: one second after start the button reads "重新发送(59)"; at the 60th
                        // tick interval reaches 0 and the countdown ends.
                        btn_get_code.setText("重新发送(" + interval + ")");

                    }
                });
                if (interval == 0) {
                    // Clearing timer lets later error messages re-enable the button.
                    timer.cancel();
                    timer = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enableView(btn_get_code);
                            btn_get_code.setText("重新发送");
                        }
                    });
                }
            }

        }, 1000, 1000);
    }

    private void initView() {
        edit_user_number = (EditText) findViewById(R.id.edit_user_number);
        edt_code = (EditText) findViewById(R.id.edt_code);
        btn_next_step = findViewById(R.id.btn_next_step);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edt_code.getText().toString();
                // The trimmed number is kept in the field because updateUserInfo and the
                // preference write use it after the reply.
                phone = edit_user_number.getText().toString().trim();
                if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(phone)) {
                    MyAssociatedPhoneActivity.BindRequest bindRequest = new MyAssociatedPhoneActivity.BindRequest();
                    bindRequest.code = code;
                    bindRequest.phoneNum = phone;
                    bindRequest.smsId = smsId;
                    if (bindId > 0)
                        bindRequest.bindId = String.valueOf(bindId);
                    // The reply comes back under "/userBind/phone.do", which getHttpResultToMap
                    // uses to tell it apart from the code request.
                    ApiRequests.getInstance().bindPhone(mHttpService, bindRequest);
                    showScollMessageDialog("");
                    return;
                }
                showToast("请输入完整手机号和验证码");
            }
        });
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String phoneNum = edit_user_number.getText().toString();
                if (StringUtils.isEmpty(phoneNum)) {
                    showToast("请输入手机号");
                    return;
                }
                // Only exactly 11 digits are accepted; the bind step itself does no format check.
                if (!phoneNum.matches("\\d{11}")) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // Disabled before the request is sent. The end of the countdown or a failed send
                // re-enables it.
                disableView(btn_get_code);
                ApiRequests.getInstance().checkBindCode(mHttpService, phoneNum);

                showScollMessageDialog("");
            }
        });
    }

    private void disableView(Button bt) {
        bt.setEnabled(false);
        bt.setBackgroundResource(R.drawable.link_phone_time);
        bt.setTextColor(getResources().getColor(R.color.text_gray_color));
    }

    private void enableView(Button bt) {
        bt.setEnabled(true);
        bt.setBackgroundResource(R.drawable.link_phone_getnumber);
        bt.setTextColor(getResources().getColor(R.color.lw_curve_color));
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the loading dialog, whichever request it answers.
            closeScollMessageDialog();
            switch (msg.what) {

                case 1:
                    showToast("验证码已发送到手机");
                    startReSendTimer();
                    break;
                case 2:
                    showToast("手机号已被绑定");
                    break;
                case 3:
                    showToast("验证成功");
                    // The user data is updated before the next screen opens and this one finishes.
                    updateUserInfo();
                    startActivity(new Intent(PayVerifyPhoneActivity.this,
                            PayIdentityActivity.class));
                    finish();
                    break;
                case 4:
                    if (msg.obj != null)
                        showToast(String.valueOf(msg.obj));
                    else
                        showToast("手机号绑定失败");
                    break;
                case 5:
                    showToast("网络错误稍后再试!");
                    // A running countdown keeps the button disabled; it is re-enabled only when no
                    // timer exists.
                    if (timer == null)
                        enableView(btn_get_code);

                    break;
                case 6:
                    if (msg.obj != null)
                        showToast(String.valueOf(msg.obj));
                    else
                        showToast("验证码发送失败");
                    if (timer == null)
                        enableView(btn_get_code);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its task from updating views after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String HttpCallBackName) {
        // Any other callback name is treated as the reply to the code request.
        if ("/userBind/phone.do".equals(HttpCallBackName)) {

            JSONObject jso = MapUtils.parseJsonObject(result);
            if (jso != null && "0".equals(jso.getString("reqResult"))) {
                // The trimmed phone from the last next-step click is saved under "binds"/"phone"
                // before the success message is posted.
                PrefsHelper.putPref(getBaseContext(), "binds", "phone", phone);
                handler.sendEmptyMessage(3);
            } else {
                Message msg = new Message();
                msg.obj = jso != null ? jso.getString("refuseDesc") : null;
                msg.what = 4;
                handler.sendMessage(msg);
            }
        } else {
            JSONObject jso = MapUtils.parseJsonObject(result);
            if (jso != null && "0".equals(jso.getString("reqResult"))) {
                // smsId is stored before message 1 starts the countdown, so the following bind
                // request can send it.
                smsId = jso.getString("smsId");
                handler.sendEmptyMessage(1);
            } else {
                Message msg = new Message();
                msg.obj = jso != null ? jso.getString("refuseDesc") : null;
                msg.what = 6;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String HttpCallBackName) {
        // Errors from both requests share message 5, which shows a network toast.
        handler.sendEmptyMessage(5);
    }

}
