/*
 * Resets a forgotten password in two network steps. findPsw checks that the username looks like a
 * phone number, stores it with type "0" in AppSession and asks the server to text a code. The
 * "/user/backPassword.do" reply saves platformId and smsId and starts a countdown that relabels
 * the resend button. updatePsw needs those ids, checks the code and a 6–20 character password,
 * hashes the password and sends it with the session username. A successful
 * "/user/resetPassword.do" reply stores the hash locally and opens the login screen, while inline
 * messages are shown through myHandler.
 */
package com.zenrelio.dl.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.BackPasswordDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.listener.CountDownListener;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.EncryptUtils;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

/**
 * Implements CountDownListener so DateUtils2 can report each remaining second through
 * countDownEvent.
 */
public class FindPswActivity extends NetWorkActivity implements CountDownListener {
    private EditText edt_code;
    private EditText edt_new_psw;
    private Button btn_sure, btn_re_send; // 确定按钮、重新发送按钮
    private CheckBox check_look_psw;
    private EditText edit_username;
    /**
     * Uppercase MD5 of the new password, set in updatePsw before the request and written to the
     * local user record only after a successful reset reply.
     */
    private String pswContent = "";
    /**
     * Set by findPsw; updatePsw declares locals with the same names and reads the session copies
     * instead.
     */
    private String userName = "";
    private String userType = "";
    /**
     * platformId and smsId are null until a successful backPassword reply fills them, which is how
     * updatePsw refuses a reset before a code was requested.
     */
    String platformId;
    String smsId;
    private SharedPreferences sharedLogin;
    boolean isMobile;
    private SharedPreferences.Editor editor;
    private EditText edt_re_new_psw; // 重复输入的密码
    private DateUtils2 mTimerHelper; // 计时器
    private TextView text_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.update_psw);
        DLApplication.getInstance().addActivity(this);
        initView();
        // initView must run first because initEvent attaches listeners to buttons that initView
        // looks up.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void init() {
        initEvent();
        if (mTimerHelper == null) {
            mTimerHelper = new DateUtils2();
        }
        mTimerHelper.setCountDownListener(this);
    }

    private void initView() {
        // header
        registerHeadComponent(getResources().getString(R.string.find_psw_text),
                0, "返回", 0, HeaderLeftOnClickListener, "", 0, null);
        edt_code = (EditText) findViewById(R.id.edt_code); // 验证码
        edt_new_psw = (EditText) findViewById(R.id.edt_new_psw); // 新密码
        edit_username = (EditText) findViewById(R.id.edit_username); // 用户名
        btn_sure = (Button) findViewById(R.id.btn_sure); // 重置密码
        check_look_psw = (CheckBox) findViewById(R.id.check_look_psw); // 查看密码
        check_look_psw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows edt_new_psw in plain text and unchecked masks it again.
                if (isChecked) {
                    edt_new_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_new_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });//checkbox的状态发生改变时的监听事件
        btn_re_send = (Button) findViewById(R.id.btn_re_send); // 重新发送
        text_message = (TextView) findViewById(R.id.text_message);
    }

    private void initEvent() {
        btn_sure.setOnClickListener(new View.OnClickListener() {
            // 重置密码
            @Override
            public void onClick(View v) {
                updatePsw();
            }
        });
        btn_re_send.setOnClickListener(new View.OnClickListener() {
            // 发送验证码
            @Override
            public void onClick(View v) {
                findPsw();
            }
        });
    }

    /***
     * 重置密码
     */
    @SuppressWarnings("unchecked")
    private void updatePsw() {
        // Without both ids from a code request there is nothing to verify the code against, so the
        // user is told to request one.
        if(platformId == null || smsId == null){
            showToast("请获取验证码！");
            return;
        }
        // Message 5 hides any earlier error before the fields are checked again.
        sendMsg(5);
        if ("".equals(edt_code.getText().toString())) {
            sendMsg(1,getResources().getString(R.string.find_psw_enter_code_message_text));
        } else if ("".equals(edt_new_psw.getText().toString())) {
            sendMsg(1,getResources().getString(R.string.find_psw_enter_new_psw_message_text));
        } else if(edt_new_psw.getText().toString().length() < 6 || edt_new_psw.getText().toString().length() > 20) {
            sendMsg(1, getString(R.string.psw_short_text));

        } else {
            // On the no-network path the dialog is closed right away; otherwise getHttpResultToMap
            // closes it when the reply arrives.
            showScollMessageDialog(getResources().getString(R.string.now_request_text));
            if (!detectionNetWork()) {
                closeScollMessageDialog();
                sendMsg(1,getResources().getString(R.string.no_network_text));
            } else {
                // 重置密码  /user/resetPassword.do
                pswContent = EncryptUtils.md5Upper(edt_new_psw
                        .getText().toString());
                // The account comes from the session values stored by findPsw, not from the
                // username field, so editing the field after requesting a code does not change
                // which account is reset.
                String userName = (String) AppSession.getInstance().getSessionMap().get("userName");
                String userType = (String) AppSession.getInstance().getSessionMap().get("userType");
                String smsCode = edt_code.getText().toString();
                ApiRequests.getInstance().resetPassword(mHttpService, userName,userType, smsId,smsCode,platformId,pswContent);

            }
        }
    }

    /**
     * Removing pending messages of the same type first means only the newest text of that type is
     * shown.
     */
    private void sendMsg(int type, Object obj) {
        myHandler.removeMessages(type);
        Message msg = new Message();
        msg.what = type;
        msg.obj = obj;
        myHandler.sendMessage(msg);
    }
    private void sendMsgArg(int type,int arg) {
        myHandler.removeMessages(type);
        Message msg = new Message();
        msg.what = type;
        msg.arg1 = arg;
        myHandler.sendMessage(msg);
    }
    private void sendMsg(int type) {
        myHandler.removeMessages(type);
        Message msg = new Message();
        msg.what = type;
        myHandler.sendMessage(msg);
    }

    /**
     * Messages 1 and 4 show msg.obj as text, 5 clears and hides it, 9 shows the seconds in arg1 on
     * the resend button, and other types do nothing.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 4:
                    String content = msg.obj.toString();
                    text_message.setText(content);
                    text_message.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    text_message.setText("");
                    text_message.setVisibility(View.INVISIBLE);
                    break;
                case 9:
                    int time = msg.arg1;
                    btn_re_send.setText(time + "秒");
                    // At zero the button is enabled again and gets its resend label back, undoing
                    // the disabled state set when the code was sent.
                    if (time == 0) {
                        btn_re_send.setEnabled(true);
                        btn_re_send.setText("重新发送");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 返回上一页
     */
    private View.OnClickListener HeaderLeftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /*
     * 处理http请求返回后的数据
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        // Replies are told apart only by the API path passed back with them.
        if ("/user/backPassword.do".equals(cbApi)) {// 忘记密码
            BackPasswordDtoRes res = MapUtils.parseJson(result, BackPasswordDtoRes.class);
            // 获取数据成功
            if (res != null && "0".equals(res.getReqResult())) {
                // The label and disabled state are set at once; DateUtils2 then updates the label
                // through countDownEvent.
                btn_re_send.setText("180秒");
                btn_re_send.setEnabled(false);
                if (mTimerHelper != null) {
                    mTimerHelper.startCountDown();
                }
                platformId=res.getPlatformId();
                smsId=res.getSmsId();
            }else{
                // The server's refusal text is preferred, and a null response or blank description
                // falls back to a generic failure text.
                if(res != null && StringUtils.isNotBlank(res.refuseDesc)) {
                    sendMsg(1, res.refuseDesc);
                }else{
                    sendMsg(1,"验证码发送失败");
                }
            }

        }else if("/user/resetPassword.do".equals(cbApi)){
            BackPasswordDtoRes res = MapUtils.parseJson(result, BackPasswordDtoRes.class);
            if (res != null && "0".equals(res.getReqResult())) {
                // 重置密码成功
                showToast("重置密码成功！");
                // Writes the hashed password to the local user table, sets "havaLogin" in the
                // "login" preferences and reloads currentUser by DLApplication.userId before
                // resetting services.
                UserDao userDao = new UserDao(DatabaseHelper
                        .getInstance(getApplicationContext()));
                userDao
                        .setPassword(pswContent);
                sharedLogin = getSharedPreferences("login",
                        Context.MODE_PRIVATE);
                editor = sharedLogin.edit();
                editor.putBoolean("havaLogin", true);
                editor.commit();
                // 重置密码成功，清空DLAPP中的currentuser
                DLApplication.getInstance().currentUser = null;
                DLApplication.getInstance().currentUser = userDao
                        .getUserByUserId(DLApplication.userId);
                DLApplication.getInstance().resetServices();
                startActivity(LoginActivity.class);
            }else {
                // Every non-success reset reply, including one that does not parse, is shown as a
                // wrong code.
                sendMsg(1, "验证码输入错误");
            }



        }
    }

    private void findPsw() {
        sendMsg(3);
        if (!detectionNetWork()) {
            sendMsg(1, getResources().getString(R.string.no_network_text));
        } else {
            isMobile = FormatUtils
                    .isNumericPhone(edit_username.getText().toString());
            // Only numeric phone-style usernames are accepted, and userType is always "0" for
            // them.
            if (!isMobile) {
                sendMsg(1, getResources().getString(R.string.accountnumber_format_error_text));
            } else {
                userType = "0";
                userName = edit_username.getText().toString();
                AppSession aps = AppSession.getInstance();
                aps.putSessionValue("userName", userName);
                aps.putSessionValue("userType", userType);
                // 发送验证码
                ApiRequests.getInstance().backPassword(mHttpService, userName, userType);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        // Returning false leaves the key event unconsumed, even after the first back press has
        // finished the activity.
        return false;
    }

    /**
     * 得到http中出现的异常
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Any HTTP failure for either request shows the same update-password failure text.
        sendMsg(1,getResources().getString(R.string.update_psw_fail_text));
    }

    @Override
    public void countDownEvent(int timer) {
        // Routes each tick through myHandler as message 9 so the button text is changed by the
        // handler rather than directly from the timer callback.
        sendMsgArg(9,
                timer);
    }

    @Override
    protected void onDestroy() {
        if (mTimerHelper != null) {
            // Stops the timer so it makes no further countDownEvent calls after the activity is
            // gone.
            mTimerHelper.setStopped(true);
        }
        super.onDestroy();
    }

}
