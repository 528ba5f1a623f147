/*
 * Registers a new account by phone number or email with an SMS code. When DLApplication.loginType
 * is 9, it instead upgrades the current user through a phone, QQ, WeChat or Weibo identity. Clicks
 * and focus changes send requests through ApiRequests or mHttpService, and the replies come back
 * through getHttpResultToMap, which branches on the API path. A successful registration stores the
 * user locally, then chains through login, loginCompleted and loginHx, and the chat callback posts
 * to MyHanlder to open MainActivity. A successful upgrade instead restarts the app at
 * InitiateActivity. smsId must arrive from a code request before registering is allowed.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dlsporting.server.app.dto.user.LoginDto;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.database.DaoManager;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.share.AuthCompleteListener;
import com.zenrelio.dl.share.QQLoginListener;
import com.zenrelio.dl.share.WeiboLogin;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.EncryptUtils;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.NetworkMonitor;
import com.zenrelio.dl.tools.ObjectStore;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.MarketUtil;
import com.zenrelio.dl.util.RunRecordUtil;
import com.sina.weibo.sdk.a.b_2;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册界面
 */
public class RegisterActivity extends NetWorkActivity implements OnClickListener, OnFocusChangeListener {

    /**
     * Holds a phone number or an email address; register and the focus check accept both formats
     * even though the prompts only mention phone numbers.
     */
    private EditText edit_email;
    private EditText edit_password, edit_confirmPassword;
    private Button btn_register, btn_get_identifyCode;
    private Button btn_exceptions;
    private ImageView img_email, img_pwd, img_pwd2;
    private CheckBox check_look_psw, check_choose;
    private ImageButton img_btn_login_qq, img_btn_login_weibo,
            img_btn_login_weixin;
    private LinearLayout line_platforms;

    private ProgressBar mProgressBar;
    private CustomToast pointsToast;
    /**
     * Uppercase MD5 of the typed password, set by register; getItemFromMap stores it as the user's
     * password and loginHx sends it as the chat password, so register has to run before either of
     * them.
     */
    private String pswContent;
    /**
     * Preferences file "login" opened with mode 0 (private); editor writes the havaLogin flag
     * after every successful registration, upgrade or login.
     */
    private SharedPreferences sharedLogin;
    private Editor editor;
    private EditText edit_identifyCode;
    /**
     * Created again on every WeChat button press.
     */
    private IWXAPI WXapi;
    private boolean isLook = false;
    /**
     * Third-party marker set by the platform buttons (2 QQ, 3 WeChat, 5 Weibo) and 0 until one is
     * pressed; used as the user type for upgrades and sent as userType by login.
     */
    private int logintype = 0;
    String code;
    boolean isFirst = true;
    // 短信验证码唯一标记
    String smsId = "";
    /**
     * Stays -1 until login classifies the account as 0 (phone) or 1 (email); loginCompleted copies
     * it into DLApplication.loginType.
     */
    int loginType = -1;

    /**
     * Message codes for MyHanlder; they share its what values with the countdown codes 101 and
     * 102.
     */
    public static final int Success = 0;

    public static final int Failed = 1;

    /**
     * Chat login result handler; instead of touching views it posts Success or Failed to
     * MyHanlder, whose handleMessage does the screen work; groups and conversations load after
     * Success is queued.
     */
    EMCallBack callBack = new EMCallBack() {
        @Override
        public void onSuccess() {
            MyHanlder.sendEmptyMessage(Success);
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        }

        @Override
        public void onProgress(int progress, String status) {
        }

        @Override
        public void onError(int code, String message) {
            // Any error code and message are reduced to a single Failed message.
            MyHanlder.sendEmptyMessage(Failed);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        RunRecordUtil.clearBestRecord(this);
        initView();

        sharedLogin = getSharedPreferences("login", 0);
        editor = sharedLogin.edit();
        registerHeadComponent();
        // Upgrade mode: the button reads 确定, the title becomes 升级为正式用户 and the row of third-party
        // buttons is shown; in plain registration the row keeps its layout visibility.
        if (DLApplication.loginType == 9) {
            btn_register.setText("确定");
            setTitle("升级为正式用户");
            line_platforms.setVisibility(View.VISIBLE);
        } else {
            setTitle("注册");
        }
        // Publishes loginHandler through the static msgHandler so code without a reference to this
        // instance can post messages 6, 8 or 10 while the screen exists; onDestroy clears it
        // again.
        msgHandler = loginHandler;
    }

    private void initView() {
        edit_email = (EditText) findViewById(R.id.edit_emailorPhone);
        edit_email.setOnFocusChangeListener(this);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_password.setOnFocusChangeListener(this);
        check_look_psw = (CheckBox) findViewById(R.id.check_look_psw);
        check_look_psw.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it again; only
                // edit_password is affected.
                if (isChecked)
                    edit_password
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                else
                    edit_password
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
            }
        });
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        btn_exceptions = (Button) findViewById(R.id.btn_exceptions);
        // Underlines the button text so it reads like a link.
        btn_exceptions.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_exceptions.setOnClickListener(this);

        line_platforms = (LinearLayout) findViewById(R.id.line_platforms);
        img_email = (ImageView) findViewById(R.id.img_email);
        img_pwd = (ImageView) findViewById(R.id.img_pwd);
        img_pwd2 = (ImageView) findViewById(R.id.img_pwd2);
        edit_identifyCode = (EditText) findViewById(R.id.edit_code);
        check_choose = (CheckBox) findViewById(R.id.check_choose);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        btn_get_identifyCode = (Button) findViewById(R.id.btn_get_identifyCode);
        btn_get_identifyCode.setOnClickListener(this);

        img_btn_login_qq = (ImageButton) findViewById(R.id.img_btn_login_qq);
        img_btn_login_weibo = (ImageButton) findViewById(R.id.img_btn_login_weibo);
        img_btn_login_weixin = (ImageButton) findViewById(R.id.img_btn_login_weixin);
        // Each platform button gets its own listener, which sets logintype before starting that
        // platform's authorization.
        img_btn_login_qq
                .setOnClickListener(new QQLoginOnClickEventListener());
        img_btn_login_weibo
                .setOnClickListener(new WeiBoLoginOnClickEventListener());
        img_btn_login_weixin
                .setOnClickListener(new WeiXinLoginOnClickEventListener());
    }


    private void login() {
    }

    /**
     * 数据完整性检查
     */
    public boolean checkDataIntegrity() {

        // Returns true only when both fields are non-blank, and shows a toast only for the first
        // blank one; the format of the name is checked later by register.
        boolean flag = false;
        // 手机号码检测
        if (FormatUtils.isBlank(edit_email.getText().toString())) {
            showToast("请您输入有效的手机号码!");
        } else if (FormatUtils.isBlank(edit_password.getText().toString())) {
            showToast("请您输入有效的密码!");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 点击注册
     */
    public void register() {

        // The length check runs before checkDataIntegrity, so a blank password gets the too-short
        // message rather than the blank one; the dialog opened in onClick is closed before
        // returning.
        if (edit_password.getText().toString().length() < 6) {
            img_pwd.setImageResource(R.drawable.register_no);
            showToast(getResources().getString(R.string.psw_short_text));
            closeScollMessageDialog();
            return;
        }
        img_pwd.setImageResource(R.drawable.register_yes);
        final String email = edit_email.getText().toString();
        if (checkDataIntegrity()) {
            UserItem userItem = new UserItem();
            userItem.username = edit_email.getText().toString();
            userItem.password = edit_password.getText().toString();
            // Saved for getItemFromMap and loginHx, which run after the registration reply.
            pswContent = EncryptUtils.md5Upper(edit_password.getText().toString());
            String loginType = "";
            // Email is tested first, so a name that FormatUtils.isEmail accepts is type "1", a
            // numeric phone is "0", and anything else stops here with the dialog closed.
            if (FormatUtils.isEmail(email)) {
                loginType = "1";
            } else if (FormatUtils.isNumericPhone(email)) {
                loginType = "0";
            } else {
                showToast("请您输入有效的手机号码!");
                closeScollMessageDialog();
                return;
            }
            // Upgrade mode changes currentUser in place (type and username) and sends the raw
            // password with smsId and the typed code; the reply comes back under typeChange.do.
            // Otherwise the reply comes back under register.do.
            if (DLApplication.loginType == 9) {
                DLApplication.getInstance().currentUser.login_type = Integer
                        .parseInt(loginType);
                DLApplication.getInstance().currentUser.username = edit_email
                        .getText().toString();
                ApiRequests.getInstance().changeUserType(mHttpService, DLApplication.getInstance().currentUser,
                        edit_password.getText().toString(), smsId,
                        edit_identifyCode.getText().toString());
            } else {
                ApiRequests.getInstance().register(userItem, loginType, smsId, edit_identifyCode.getText().toString(), mHttpService);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // smsId is only filled by an identifyCode.do reply without a refuse field, so
                // registering is blocked until a code request has succeeded; the terms checkbox
                // must also be ticked.
                if (FormatUtils.isBlank(smsId)) {
                    showToast("请先获取验证码!");
                    return;
                }
                if (!check_choose.isChecked()) {
                    showToast("认真阅读并同意示例健身法律条款!");
                    return;
                }
                // This dialog is closed by register's early returns or by the reply handlers.
                showScollMessageDialog("资料提交中,请等待！");
                register();
                break;
            case R.id.btn_get_identifyCode:
                // Codes are requested only for phone numbers, never for email addresses; the
                // button is disabled and start re-enables it after 60 seconds whatever the reply
                // is.
                if (!FormatUtils.isBlank(edit_email.getText().toString())
                        && FormatUtils.isNumericPhone(edit_email.getText().toString())) {
                    showToast("正在获取验证码");
                    ApiRequests.getInstance().identifyCode(mHttpService, edit_email.getText().toString(), 0);
                    btn_get_identifyCode.setEnabled(false);
                    start();
                } else {
                    showToast("请输入有效的手机号码");
                }

                break;
            case R.id.btn_exceptions:
                startActivity(SuggestionsActivity.class);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when a field loses focus, not while typing.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.edit_emailorPhone:
                    String emailorPhone = edit_email.getText().toString();
                    img_email.setVisibility(View.VISIBLE);
                    if (FormatUtils.isBlank(emailorPhone)) {
                        showToast("手机号码不能为空！");
                        img_email.setImageResource(R.drawable.register_no);
                    } else if (FormatUtils.isNumericPhone(emailorPhone)
                            || FormatUtils.isEmail(emailorPhone)) {
                        // The progress bar stays visible until the userCheck.do reply or
                        // httpRequestError hides it.
                        mProgressBar.setVisibility(View.VISIBLE);
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("regUserName",
                                emailorPhone));
                        ApiRequests.getInstance().checkUserName(nameValuePairs,
                                mHttpService);
                    } else {
                        img_email.setImageResource(R.drawable.register_no);
                        showToast("手机号码格式不对！");
                    }

                    break;
                case R.id.edit_password:
                    img_pwd.setVisibility(View.VISIBLE);
                    // Uses the same six-character minimum as register: "abc12" (5) gets the no
                    // icon, "abc123" gets the yes icon.
                    if (FormatUtils.isBlank(edit_password.getText().toString())
                            || edit_password.getText().toString().length() < 6)
                        img_pwd.setImageResource(R.drawable.register_no);
                    else
                        img_pwd.setImageResource(R.drawable.register_yes);
                    break;
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Parsed once and shared by every branch below.
        JSONObject obj = MapUtils.parseJsonObject(result);
        if (cbApi.equals("/appUserReg/userCheck.do")) {
            closeScollMessageDialog();
            mProgressBar.setVisibility(View.INVISIBLE);
            img_email.setVisibility(View.VISIBLE);

            // A useFlag of "0" marks the name as free; any other value is treated as already
            // registered.
            if (obj.get("useFlag").toString().equals("0")) {
                img_email.setImageResource(R.drawable.register_yes);
            } else {
                showToast("该手机号码已经被注册");
                img_email.setImageResource(R.drawable.register_no);
            }

        } else if (cbApi.equals("/appUserReg/register.do")) {
            // regFlag "0" means success; any other value, a missing field or an unparsable reply
            // is reported as a wrong verification code.
            if (obj != null && obj.get("regFlag") != null) {
                if (obj.get("regFlag").toString().equals("0")) {
                    // Local data is cleared before the new user is stored, so nothing from an
                    // earlier account is kept.
                    DaoManager dao = new DaoManager(getApplicationContext());
                    // 清空数据
                    dao.clearAllData();

                    // 注册成功
                    int type = 0;
                    String pswContent = EncryptUtils.md5Upper(edit_password
                            .getText().toString());
                    String username = edit_email.getText().toString();
                    boolean isPhone = FormatUtils.isNumericPhone(username);
                    boolean isEmail = FormatUtils.isEmail(username);
                    // Type is 0 for a phone, 1 for an email, and stays 0 if the name matches
                    // neither.
                    if (isPhone) {
                        type = 0;
                    } else if (isEmail) {
                        type = 1;
                    }

                    UserItem userItem = new UserItem();
                    userItem.username = username;
                    userItem.password = pswContent;
                    userItem.login_type = type;
                    UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));

                    // commit writes havaLogin synchronously before the screen moves on.
                    userDao.addUserIfAbsent(userItem);
                    editor.putBoolean("havaLogin", true);
                    editor.commit();

                    // Shows integralNum exactly as returned; String.valueOf turns a missing value
                    // into "null".
                    pointsToast = new CustomToast(this).setMessage("注册成功",
                            String.valueOf(obj.get("integralNum")));
                    pointsToast.show();
                    // Passes the plain password because login hashes and salts it itself; the
                    // dialog stays open until MyHanlder handles the chat login result.
                    login(edit_email.getText().toString(), edit_password
                            .getText().toString());

                } else {
                    closeScollMessageDialog();
                    showToast("验证码输入错误");
                }
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        closeScollMessageDialog();
                        showToast("验证码输入错误");
                    }
                });
            }
        } else if (cbApi.equals("/appUserReg/typeChange.do")) {
            // flag "0" or "4" counts as a successful upgrade; any other flag is reported as the
            // third-party account already being registered.
            String userFlag = obj.get("flag").toString();
            if (userFlag.equals("0") || userFlag.equals("4")) {
                DaoManager dao = new DaoManager(getApplicationContext());
                // 清空数据
                dao.clearAllData();

                // 注册成功
                int type = 0;
                // A blank password field keeps currentUser.password, which covers third-party
                // upgrades where no password is typed.
                String PswMD5 = FormatUtils.isBlank(edit_password.getText()
                        .toString()) ? DLApplication.getInstance().currentUser.password
                        : EncryptUtils.md5Upper(edit_password.getText().toString());
                String username = edit_email.getText().toString();
                boolean isPhone = FormatUtils.isNumericPhone(username);
                boolean isEmail = FormatUtils.isEmail(username);
                if (isPhone) {
                    type = 0;
                } else if (isEmail) {
                    type = 1;
                } else {
                    // A name that is neither phone nor email, such as a blank field after Weibo
                    // authorization, falls back to logintype (2, 3 or 5) and is written into
                    // currentUser too.
                    type = logintype;
                    DLApplication.getInstance().currentUser.login_type = type;
                }

                // userItem is currentUser itself, so the assignments below also change the
                // in-memory current user.
                UserItem userItem = DLApplication.getInstance().currentUser;
                // A blank name field takes objStr, the string stored by loginHandler case 6.
                userItem.username = FormatUtils.isBlank(username) ? objStr : username;
                userItem.password = PswMD5;
                userItem.login_type = type;

                UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));

                // Deleting all users first leaves the table holding only this user.
                userDao.deleteAllUsers();
                userDao.addUserIfAbsent(userItem);
                editor.putBoolean("havaLogin", true);
                editor.commit();

                closeScollMessageDialog();
                showToast("注册成功");

                // 退出环信登录
                try {
                    EMChatManager.getInstance().logout();
                } catch (Exception e) {
                }
                // 保存环信登录状态
                PrefsHelper.putPref(RegisterActivity.this, "login", "hxLogin", false);
                // Services are reset and the activity stack is cleared before InitiateActivity
                // starts; finish removes this screen as well.
                DLApplication.getInstance().resetServices();
                DLApplication.getInstance().activityStack.clear();
                Intent intent = new Intent(RegisterActivity.this,
                        InitiateActivity.class);
                startActivity(intent);
                finish();

            } else {
                closeScollMessageDialog();
                showToast("该第三方账号已被注册");
            }
        } else if (cbApi.equals("/login/appLogin.do")) {
            // Reply to the automatic login started after a successful registration.
            loginCompleted(result);

        } else if (cbApi.equals("/appUserReg/identifyCode.do")) {
            System.out.println();
            String name = "";
            String type = "";
            // When refuse is present, a toast appears only if reqResult is non-blank: "01001"
            // gives the already-registered message, and any other code is appended to the error
            // text.
            if (obj.get("refuse") != null) {
                name = obj.get("reqResult").toString();
                type = obj.get("refuse").toString();
            } else {
                // Storing smsId here is what lets the register button proceed.
                smsId = obj.get("smsId").toString();
            }
            if (!FormatUtils.isBlank(name)) {
                if (type.equals("01001")) {
                    showToast("该手机号已注册");
                } else {
                    showToast("获取验证码错误" + type);
                }
            }

        }

    }


    @Override
    protected void onStop() {
        // Dismisses a points toast that is still showing when the screen stops, for example after
        // the automatic login has opened MainActivity.
        if (pointsToast != null && pointsToast.isShowing()) {
            pointsToast.dismiss();
        }
        super.onStop();
    }

    /**
     * 自动登陆
     */
    public void login(String account, String password) {
        // loginType comes from the name field, not from account (0 phone, 1 email), and keeps its
        // old value when the name matches neither.
        boolean isPhone = FormatUtils.isNumericPhone(edit_email.getText()
                .toString());
        boolean isEmail = FormatUtils.isEmail(edit_email.getText().toString());
        if (isPhone) {
            loginType = 0;
        } else if (isEmail) {
            loginType = 1;
        }

        // The password becomes md5Pair of its uppercase MD5 and this salt, and the same salt is
        // sent alongside it as randomNum.
        String salt = getRandowNumberForSix();
        password = MapUtils.md5Pair(EncryptUtils.md5Upper(password), salt);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("userName", account));
        nameValuePairs.add(new BasicNameValuePair("pwd", password));
        // userType is taken from logintype, the platform marker, not from loginType.
        nameValuePairs.add(new BasicNameValuePair("userType", logintype + ""));
        nameValuePairs.add(new BasicNameValuePair("randomNum", salt));
        nameValuePairs.add(new BasicNameValuePair("clientVer", getVersionName()));
        // Every login also sends a fixed clientType "1", the device model, OS release, app version
        // and channel.
        nameValuePairs.add(new BasicNameValuePair("clientType", "1"));
        nameValuePairs.add(new BasicNameValuePair("sysModel", android.os.Build.MODEL));
        nameValuePairs.add(new BasicNameValuePair("sysVer", android.os.Build.VERSION.RELEASE));
        nameValuePairs.add(new BasicNameValuePair("channel", MarketUtil.channel));
        // With no mHttpService nothing is sent, so no reply arrives and the dialog stays open.
        if (mHttpService != null) {
            mHttpService.postAsyncDefault("/login/appLogin.do", nameValuePairs, null, false);
        }
    }

    public void loginCompleted(String result) {
        LoginDto loginDto = MapUtils.parseJson(result, LoginDto.class);
        // A null DTO or a missing reqFlag leaves everything unchanged.
        if (loginDto != null && loginDto.getReqFlag() != null) {
            // The trimmed reqFlag is parsed as an int; a non-numeric value throws
            // NumberFormatException.
            int resultInt = Integer.parseInt(loginDto.getReqFlag().trim());
            UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
            // Users are deleted before getItemFromMap runs, so the local table ends up empty even
            // when it returns null.
            userDao.deleteAllUsers();
            UserItem userItem = getItemFromMap(loginDto);

            if (userItem != null) {
                DLApplication.getInstance().currentUser = userItem;
                userDao.addUserIfAbsent(userItem);
                editor.putBoolean("havaLogin", true);
                editor.commit();

                // Persists the current user object under "save_dluser" / "save_dluseritem".
                new ObjectStore(this, "save_dluser").put("save_dluseritem", DLApplication.getInstance().currentUser);

                // An empty head_url keeps the previous DLApplication.headUrl.
                DLApplication.loginType = loginType;
                DLApplication.username = userItem.username;
                DLApplication.setUserId(userItem.userId);
                if (!"".equals(userItem.head_url)) {
                    DLApplication.headUrl = userItem.head_url;
                }
                // Chat login comes last; its callback decides whether MainActivity opens.
                loginHx();

            }
        }
    }

    /**
     * Returns null after a toast when the DTO or its user info is missing; otherwise it builds a
     * UserItem from the reply and also sets DLApplication's user id as a side effect.
     */
    public UserItem getItemFromMap(LoginDto loginDto) {
        UserItem userItem = null;
        if (loginDto == null) {
            showToast("服务器数据解析异常");
        } else if (loginDto.getUserInfo() == null) {
            showToast("服务器数据解析异常");
        } else {
            userItem = new UserItem();
            // The numeric id becomes a string by concatenation, e.g. 1024 → "1024".
            userItem.userId = "" + loginDto.getUserInfo().getUserId();
            DLApplication.setUserId(userItem.userId);
            userItem.username = loginDto.getUserInfo().getUserName();
            // The password comes from pswContent, not from the server reply.
            userItem.password = pswContent;
            userItem.dl_money = loginDto.getUserInfo().getMicoinNum() == 0 ? 0
                    : loginDto.getUserInfo().getMicoinNum();
            userItem.level = loginDto.getUserInfo().getUserRating() == 0 ? 0
                    : loginDto.getUserInfo().getUserRating();
            // An empty result from getSex leaves sex at its default.
            String sex = userItem.getSex((loginDto.getUserInfo().getSex()));
            if (!"".equals(sex))
                userItem.sex = Integer.parseInt(sex);
            // Only set when the year is non-zero, and joined without padding: 1990, 5, 3 →
            // "1990-5-3".
            if (loginDto.getUserInfo().getBrithYear() != 0) {
                userItem.birthday = loginDto.getUserInfo().getBrithYear() + "-"
                        + loginDto.getUserInfo().getBrithMon() + "-"
                        + loginDto.getUserInfo().getBrithDay();
            }

            // Health type "00" fills height and "01" fills weight, e.g. 172.5 → "172.5"; a later
            // entry of the same type overwrites an earlier one.
            if (loginDto.getSgTz() != null && loginDto.getSgTz().size() > 0) {
                for (int i = 0; i < loginDto.getSgTz().size(); i++) {
                    if ("00"
                            .equals(loginDto.getSgTz().get(i).getHealthType())) {
                        userItem.height = "" + ((loginDto.getSgTz().get(i) == null) ? 0.0f
                                : loginDto.getSgTz().get(i).getVal().floatValue());
                    } else if ("01".equals(loginDto.getSgTz().get(i)
                            .getHealthType())) {
                        userItem.weight = ""
                                + ((loginDto.getSgTz().get(i) == null) ? 0.0f
                                : loginDto.getSgTz().get(i).getVal()
                                .floatValue());
                    }
                }
            }
            // Host, picture path and picture name are concatenated and then passed through
            // extractUrl.
            userItem.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST
                    + loginDto.getUserInfo().getPicPath()
                    + loginDto.getUserInfo().getPicName());
            userItem.nickname = loginDto.getUserInfo().getNickName();

            if (loginDto.getUserExInfo() != null) {
                // An empty or unparsable sport aim gives purpose 0; an unparsable health status
                // gives desease -1.
                String sportAim = loginDto.getUserExInfo().getSportAim();
                if ("".equals(sportAim)) {
                    userItem.purpose = 0;
                } else {
                    userItem.purpose = DeviceUtils
                            .parseIntOrDefault(sportAim, 0);
                }
                userItem.desease = DeviceUtils.parseIntOrDefault(loginDto
                        .getUserExInfo().getHealthStatus(), -1);
            }
            userItem.signature = loginDto.getUserInfo().getUsrSign();
            // A sport rate of 0 leaves sport_frequency unchanged; other values are truncated, e.g.
            // 3.7 → "3".
            if (loginDto.getUserExInfo() != null
                    && loginDto.getUserExInfo().getSportRate() != 0) {
                userItem.sport_frequency = ""
                        + (int) loginDto.getUserExInfo().getSportRate();
            }

            if (loginDto.getInterList() != null
                    && loginDto.getInterList().size() > 0) {
                // Sport names are comma-joined, e.g. 跑步 and 游泳 → "跑步,游泳", and appended to whatever
                // interests already holds.
                for (int i = 0, len = loginDto.getInterList().size(); i < len; i++) {
                    if (i > 0) {
                        userItem.interests += ",";
                    }
                    userItem.interests += (loginDto.getInterList().get(i))
                            .getSportName();
                }
            }

        }
        return userItem;
    }

    /**
     * 登录环信
     */
    public void loginHx() {
        // When offline, only a toast is shown; no chat login starts, so MyHanlder receives neither
        // Success nor Failed.
        if (!new NetworkMonitor(this).isConnected()) {
            Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
        } else {
            DLApplication.sessionId = "100021";
            // Logs into chat with the user id and the MD5 pswContent, reporting through callBack.
            EMChatManager.getInstance().login(DLApplication.userId, pswContent, callBack);
        }
    }

    /**
     * qq登陆监听事件
     */
    public class QQLoginOnClickEventListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Runs only if the QQ package is installed; when the QQ session is already valid,
            // nothing happens after logintype is set, and no dialog is shown.
            if (isAvilible("com.tencent.mobileqq")) {
                logintype = 2;
                QQLoginListener qqListener = new QQLoginListener(
                        RegisterActivity.this);
                // 判断session是否有效，避免重复登录
                if (!QQLoginListener.tencent.isSessionValid()) {
                    // qq授权登陆
                    QQLoginListener.tencent
                            .login(RegisterActivity.this, "all", qqListener);
                    showScollMessageDialog("升级中请稍后。。。");
                }
            } else {
                showToast("您的手机上并未安装QQ客户端!");
            }

        }

    }

    /**
     * 微信登陆监听事件
     */
    public class WeiXinLoginOnClickEventListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Sets logintype 3, registers the app id with the WeChat API and sends an
            // authorization request for the snsapi_userinfo scope.
            if (isAvilible("com.tencent.mm")) {
                logintype = 3;
                // 通过APPID初始化WXapi
                WXapi = WXAPIFactory.createWXAPI(RegisterActivity.this,
                        "YOUR_WEIXIN_APP_ID", true);
                // 注册AppId到微信
                WXapi.registerApp("YOUR_WEIXIN_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                WXapi.sendReq(req);
                showScollMessageDialog("升级中请稍后。。。");
            } else {
                showToast("您的手机上并未安装微信客户端!");
            }
        }

    }

    WeiboLogin weiboLogin;

    /**
     * 微博登陆监听事件
     */
    public class WeiBoLoginOnClickEventListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Unlike QQ and WeChat there is no install check; each click replaces weiboLogin,
            // which onActivityResult relies on.
            logintype = 5;
            weiboLogin = new WeiboLogin(RegisterActivity.this);
            weiboLogin.setListener(new AuthCompleteListener() {

                @Override
                public void onCompleted(Bundle values, b_2 token) {
                    // The listener forwards this string as message 6 to loginHandler, which starts
                    // the upgrade request.
                    String accessToken = token.c();
                    Message message = null;
                    message = new Message();
                    message.what = 6;
                    message.obj = accessToken;
                    loginHandler.sendMessage(message);
                }
            });
            weiboLogin.authorize();// 验证用户
            showScollMessageDialog("升级中请稍后。。。");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only after a Weibo authorization has started, the activity result is handed to
        // weiboLogin's SSO handler so that authorization can complete.
        if (weiboLogin != null && weiboLogin.getSsoHandler() != null) {
            weiboLogin.getSsoHandler().a(requestCode, resultCode,
                    data);
        }
    }

    public static Handler msgHandler = null;

    /**
     * Runs on the thread that created the activity, so the chat callback and the countdown thread
     * can update views through it.
     */
    public Handler MyHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Success) {
                // Success marks chat as logged in, opens MainActivity, finishes this screen, then
                // resets services and clears the activity stack.
                PrefsHelper.putPref(RegisterActivity.this, "login", "hxLogin", true);

                closeScollMessageDialog();
                Intent intent = new Intent(RegisterActivity.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
                DLApplication.getInstance().resetServices();
                DLApplication.getInstance().activityStack.clear();
            } else if (msg.what == Failed) {
                showToast("登陆失败");
                closeScollMessageDialog();
            } else if (msg.what == 102) {
                // 102 carries the remaining seconds in obj, e.g. 42 shows the get_code text
                // followed by "(42)".
                int time = Integer.parseInt(msg.obj.toString());
                btn_get_identifyCode.setText(getResources()
                        .getString(R.string.get_code) + "(" + time + ")");
            } else if (msg.what == 101) {
                // 101 restores the plain label and re-enables the code button.
                btn_get_identifyCode.setText(getResources().getString(
                        R.string.get_code));
                btn_get_identifyCode.setEnabled(true);
            }
        }
    };

    /**
     * String from the Weibo authorization; typeChange.do uses it as the username when the name
     * field is blank.
     */
    String objStr = "";
    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    msg.obj.toString();

                    break;
                case 6:
                    // 微博授权完成
                    objStr = msg.obj.toString();
                    // Without a current user no upgrade request is sent, only an error toast.
                    if (DLApplication.getInstance().currentUser == null) {
                        showToast(getString(R.string.error_data_restart));
                    } else {
                        // The Weibo string becomes currentUser's username and logintype its type
                        // before changeUserType sends the typed password and code with smsId.
                        DLApplication.getInstance().currentUser.login_type = logintype;
                        DLApplication.getInstance().currentUser.username = objStr;
                        DLApplication
                                .setUserId(DLApplication.getInstance().currentUser.userId);
                        ApiRequests.getInstance().changeUserType(mHttpService, DLApplication.getInstance().currentUser,
                                edit_password.getText().toString(), smsId, edit_identifyCode.getText().toString());
                        showScollMessageDialog("升级中请稍后。。。");
                    }
                    break;
                // Message 8 only closes the dialog; message 10 only shows a timeout toast.
                case 8:
                    closeScollMessageDialog();
                    break;
                case 10:
                    showToast("操作超时");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Counts down on a background thread: after each one-second sleep it posts 102 with 60, 59 …
     * 1.
     */
    public void start() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                int nTime = 60;
                while (nTime > 0) {
                    try {
                        // An interruption is printed and the loop goes on, so that tick is still
                        // posted early.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MyHanlder.sendMessage(MyHanlder.obtainMessage(102, nTime));
                    // 101 is queued right after the last 102, so the handler processes it last and
                    // the label ends without a number.
                    if (nTime == 1) {
                        MyHanlder.sendMessage(MyHanlder.obtainMessage(101,
                                nTime));
                    }
                    nTime--;
                }
            }
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so no handler of a destroyed screen stays reachable.
        msgHandler = null;
    }

}
