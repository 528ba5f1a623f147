/*
 * Lets the user edit either their nickname or their signature, chosen by the "flag" intent extra,
 * and sends the new value to the server through ApiRequests. The "timef" extra decides whether the
 * back key and header-left button can leave the screen, and what happens after a successful save.
 * Validation results and network outcomes are mostly posted to myHandler through sendMsg, so error
 * text, dialog closing and success handling run on the handler. After a successful reply,
 * httpResultToMapEvent writes the value to the local UserDao and posts 6 or 7. The handler then
 * updates DLApplication's current user and finishes.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.UserInfoUpdateDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.community.utils.CommunityUtils;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

/**
 * 修改昵称界面
 */
public class UpdateNickNameActivity extends NetWorkActivity {
    private EditText edt_nickname, edt_signature;
    private Button btn_sure;
    /**
     * 0 selects nickname mode and any other value selects signature mode; init reads it, and
     * onResume, initEvent and save read it again.
     */
    private int flag;
    /**
     * 0 and 2 block both back paths, and 0 also opens MainActivity after a nickname save; any
     * other value shows a points toast and sets result 101.
     */
    private int timef;
    private TextView text_message;
    /**
     * Last parsed server reply; the handler reads its integralNum, which works because
     * httpResultToMapEvent assigns it before posting 6 or 7.
     */
    private UserInfoUpdateDtoRes item;
    /**
     * Captured when save is tapped, so the value written to UserDao and currentUser is the one
     * that was sent, even if the field changes afterwards.
     */
    private String nickname;
    private String signature;
    private TextView btn_header_right;
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_nickname);

        initView();

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks for the keyboard again each time the screen returns to the foreground, aimed at
        // whichever field init left visible.
        if (flag == 0) {
            inputManager.showSoftInput(edt_nickname, 0);
        } else {
            inputManager.showSoftInput(edt_signature, 0);
        }
    }

    private void init() {
        // Both extras are read first because every later branch in init and initEvent depends on
        // them.
        flag = getIntent().getIntExtra("flag", 0);
        timef = getIntent().getIntExtra("timef", 0);

        // Must be set here, because onCreate runs init before onResume uses inputManager.
        inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        if (flag == 0) {
            registerHeadComponent(this.getResources().getString(R.string.title_update_nickname), 0, "", 0, HeaderLeftOnClickListener, this
                    .getString(R.string.save), 0, save);
            edt_signature.setVisibility(View.GONE);
            edt_nickname.setVisibility(View.VISIBLE);
            if (DLApplication.getInstance().currentUser != null) {
                edt_nickname.setText(DLApplication.getInstance().currentUser.nickname);
            }

            edt_nickname.requestFocus();
            inputManager.showSoftInput(edt_nickname, 0);
        } else {
            registerHeadComponent(this.getResources().getString(R.string.title_update_signature), 0, "", 0, HeaderLeftOnClickListener, this
                    .getString(R.string.save), 0, save);
            edt_signature.setVisibility(View.VISIBLE);
            edt_nickname.setVisibility(View.GONE);
            if (DLApplication.getInstance().currentUser != null) {
                edt_signature.setText(DLApplication.getInstance().currentUser.signature);
            }

            edt_signature.requestFocus();
            inputManager.showSoftInput(edt_signature, 0);
            // Signature mode starts with the header save greyed out and disabled; only the
            // signature watcher turns it back on.
            btn_header_right.setTextColor(this.getResources().getColor(R.color.text_gray_color));
            btn_header_right.setEnabled(false);
        }
        // 隐藏左侧返回键
        if (timef == 0 || timef == 2) {
            // The button is only made invisible; HeaderLeftOnClickListener also ignores taps when
            // timef is 0, and onKeyDown blocks the hardware back key for 0 and 2.
            findViewById(R.id.btn_header_left).setVisibility(View.INVISIBLE);
        }
        // Called last because the listeners it registers depend on flag having been read.
        initEvent();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        edt_nickname = (EditText) findViewById(R.id.edt_nickname);
        edt_signature = (EditText) findViewById(R.id.edt_signature);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        text_message = (TextView) findViewById(R.id.text_message);
        btn_header_right = (TextView) findViewById(R.id.btn_header_right);
    }

    /**
     * 初始化事件注册
     */
    private void initEvent() {
        // The bottom button and the header save button registered in init both route to the same
        // save listener.
        btn_sure.setOnClickListener(save);

        if (flag == 0) {
            edt_nickname.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // In nickname mode the header save is enabled exactly when the field is
                    // non-empty.
                    if (StringUtils.isEmpty(edt_nickname.getText().toString())) {
                        btn_header_right.setEnabled(false);
                        btn_header_right.setTextColor(UpdateNickNameActivity.this.getResources().getColor(R.color.text_gray_color));
                    } else {
                        btn_header_right.setEnabled(true);
                        btn_header_right.setTextColor(UpdateNickNameActivity.this.getResources().getColor(R.color.white));
                    }
                }
            });
        } else {
            edt_signature.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Enables save only when the text differs from the stored signature; with "hi"
                    // stored, typing "hi!" enables it, and deleting back to "hi" disables it
                    // again.
                    if (edt_signature.getText().toString().equals(DLApplication.getInstance().currentUser.signature)) {
                        btn_header_right.setEnabled(false);
                        btn_header_right.setTextColor(UpdateNickNameActivity.this.getResources().getColor(R.color.text_gray_color));
                    } else {
                        btn_header_right.setEnabled(true);
                        btn_header_right.setTextColor(UpdateNickNameActivity.this.getResources().getColor(R.color.white));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    private void updateNickname() {
        sendMsg(5);
        nickname = edt_nickname.getText().toString();
        // Checks run in this order: empty, then network, then CommunityUtils.isUserNameValid; each
        // failure posts message 1 with its own text and sends nothing.
        if (StringUtils.isEmpty(nickname)) {
            sendMsg(1, getResources().getString(R.string.please_enter_nickname_null_text));
            return;
        }
        if (!detectionNetWork()) {
            sendMsg(1, getResources().getString(R.string.no_network_text));
            return;
        }
        if (CommunityUtils.isUserNameValid(nickname)) {
            showScollMessageDialog(getResources().getString(R.string.now_request_text));

            // reqType 0 comes back in httpResultToMapEvent and selects the nickname branch there.
            ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService, "NC", nickname, 0);
        } else {// 昵称格式错误
            sendMsg(1, getResources().getString(R.string.please_enter_nickname_error_text));
        }
    }

    private void updateSignature() {
        sendMsg(5);
        signature = edt_signature.getText().toString();
        // Unlike the nickname path, there is no empty or format check here, so an empty signature
        // is sent as is.
        if (!detectionNetWork()) {
            sendMsg(1, getResources().getString(R.string.no_network_text));
            return;
        }

        showScollMessageDialog(getResources().getString(R.string.now_request_text));

        // reqType 2 selects the signature branch in httpResultToMapEvent.
        ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService, "GXQM", signature, 2);

    }

    /**
     * 发送消息
     *
     * @param what
     * @param obj
     */
    private void sendMsg(int what, Object obj) {
        // Pending messages with the same code are dropped first, so only the newest of each code
        // stays queued; two quick errors leave only the later text.
        myHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        myHandler.sendMessage(msg);
    }

    /**
     * 发送消息
     *
     * @param what
     */
    private void sendMsg(int what) {
        myHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        myHandler.sendMessage(msg);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 后台数据回调Handler
     */
    public Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 错误
                    closeScollMessageDialog();
                    // Every shown sendMsg(1, ...) call passes a resource string, so obj is never
                    // null here.
                    String message = msg.obj.toString();
                    text_message.setText(message);
                    text_message.setVisibility(View.VISIBLE);
                    break;
                case 2:// 关闭提交dialog
                    closeScollMessageDialog();
                    break;
                case 6:// 昵称修改成功
                    // Uses the nickname captured in updateNickname, not the current field text.
                    DLApplication.getInstance().currentUser.nickname = UpdateNickNameActivity.this.nickname;

                    // For timef other than 0 and 2, the toast goes through UserInfoActivity's
                    // static context with the points from item; timef 0 opens MainActivity
                    // instead, and timef 2 simply finishes.
                    if (timef != 0 && timef != 2) {
                        UserInfoActivity.pointsToast = new CustomToast(UserInfoActivity.context).setMessage("昵称修改成功", item.integralNum);
                        UserInfoActivity.pointsToast.show();
                        setResult(101);// 成功修改
                    } else {
                        if (timef == 0) {
                            startActivity(MainActivity.class);
                        }
                    }
                    CommunityUtils.updateUserProfile();
                    closeScollMessageDialog();
                    finish();
                    break;
                case 7:// 签名修改成功
                    // Mirrors case 6, except that timef 0 does not open MainActivity and
                    // updateUserProfile is not called.
                    DLApplication.getInstance().currentUser.signature = UpdateNickNameActivity.this.signature;
                    if (timef != 0 && timef != 2) {
                        UserInfoActivity.pointsToast = new CustomToast(UserInfoActivity.context).setMessage("签名修改成功", item.integralNum);
                        UserInfoActivity.pointsToast.show();
                        setResult(101);// 成功修改
                    }
                    closeScollMessageDialog();
                    finish();
                    break;
                case 4:// 网络异常
                    closeScollMessageDialog();
                    // Posted as message 4 when httpResultToMapEvent reports a failed request.
                    showToast(getResources().getString(R.string.request_exception_text));
                    break;
            }
        }
    };
    /**
     * 保存事件
     */
    private View.OnClickListener save = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (flag == 0) {
                updateNickname();
            } else {
                updateSignature();
            }
        }
    };

    /**
     * 返回事件
     */
    private View.OnClickListener HeaderLeftOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // With timef 0 the tap does nothing; with timef 2 the button was already hidden in
            // init.
            if (timef != 0) {
                finish();
            }
        }
    };

    /**
     * Left empty; replies for this screen are handled in httpResultToMapEvent.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
    }

    @Override
    public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
        if (!success) {
            sendMsg(4);
            return;
        }

        // Parsed before the path check so that item is set before the handler reads integralNum.
        item = MapUtils.parseJson(result, UserInfoUpdateDtoRes.class);
        // Only replies for "/user/infoUpdate.do" are acted on; any other path is ignored.
        if ("/user/infoUpdate.do".equals(requestPath.trim())) {

            // "1" means failure; any other reqResult counts as success.
            if (item.reqResult.equals("1")) {
                sendMsg(1, getResources().getString(R.string.update_fail_text));
                return;
            } else {

                if (reqType == 0) {//更新昵称成功
                    // The local database is updated here, before 6 or 7 is posted; currentUser is
                    // updated later on the handler.
                    UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
                    userDao.setNickname(nickname);
                    sendMsg(6);

                } else if (reqType == 2) {//更新个人签名成功
                    UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
                    userDao.setSignature(signature);
                    sendMsg(7);

                }

            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false for the back key when timef is 0 or 2 keeps super from handling it, so
        // the screen stays open; every other key passes through.
        if (timef == 0 || timef == 2) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();

        // The dialog is closed directly here, and message 1 closes it again on the handler.
        sendMsg(1, getResources().getString(R.string.update_fail_text));
    }
}
