/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, interests,
 * signature and health figures, all read from DLApplication.getInstance().currentUser. Some edits
 * open other activities, and their result codes trigger a refresh. Wheel pickers write the local
 * UserDao record and then send the field to the server. Popups send a field whose server reply
 * comes back through httpResultToMapEvent. Upload progress, upload completion and server replies
 * become Message codes through sendMsg, and UploadHandler applies them to the views, the database
 * and the cached current user. An avatar is picked or captured, rounded by toRoundBitmap, saved as
 * logon<userId>.png under the image path, and uploaded from that file by the action sheet's third
 * option.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dlsporting.server.app.dto.user.UserInfoUpdateDtoRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.community.utils.CommunityUtils;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.healthscale.activity.HealthScaleIndicatorsActivity;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.UploadManager;
import com.zenrelio.dl.util.ImageLoader2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 *
 */
public class UserInfoActivity extends NetWorkActivity implements HttpResultListener, WheelViewSureListener,
        ActionSheet.ActionSheetListener {
    /**
     * Static reference to the live instance, set in onCreate and cleared in onDestroy only while
     * it still points at the instance being destroyed.
     */
    public static Context context;
    /**
     * 正在上传的文件大小
     */
    private int uploadFileSize = 100;

    protected FrameLayout mContainer;
    private ImageLoader2 imageLoader;

    private ImageView img_logo;
    private ImageView img_level;
    private ImageView img_mimi;
    private Button btn_edit_nickname;
    private Button btn_edit_sex;
    private Button btn_edit_interest;
    private Button btn_edit_birthday;
    private Button btn_edit_account;
    private Button btn_edit_id;

    // 设置
    private LinearLayout line_update_password;
    // 自定义积分提示框
    public static CustomToast pointsToast;

    private TextView text_level;
    private TextView text_mimi;

    // 性别
    private String sex_items[];
    // 年
    private String years_items[];
    // 月
    private String month_items[];
    // 天
    private String day_items[];
    // 兴趣
    private String interest_items[];

    /**
     * Current avatar bitmap, replaced by each decode, pick, capture or crop.
     */
    private Bitmap bmp;
    private Uri select_img_uri;// 选中的图片地址

    private SharedPreferences sharedSkin;
    private int skinPosition = 0;// 皮肤颜色位置

    private HttpRequestManager mHttpService;
    /**
     * The update type passed to updateUserInfoFieldWithType comes back as reqType in
     * httpResultToMapEvent. It selects handler message 6 for the nickname and 7 for the signature.
     */
    public static final int laber_nickname = 0;// 昵称
    public static final int laber_signature = 2;// 个性签名
    private int type;

    /**
     * Suffixes appended to the stored height and weight strings, so a weight of "65" shows as
     * "65KG".
     */
    private final String height_unit = "CM";
    private final String weight_unit = "KG";
    private final int laber_xq = 1;

    /**
     * The signature popup is built once on first use and then reused.
     */
    private PopupWindow userSignPW;
    private ImageButton img_btn_sure;
    private ImageButton img_btn_cancel;
    private EditText edt_individuality;
    /**
     * Holds the signature text from the moment it is confirmed until the server reply reaches
     * handler case 7, which saves this same value.
     */
    private String signature_content = "";

    /**
     * The nickname popup is built once. edit_content stays a field so that handler case 6 can read
     * the submitted text after the server confirms it.
     */
    private PopupWindow ediPW;
    private EditText edit_content = null;

    public UserInfoActivity() {
    }

    /**
     * Wraps the user_info layout in the framework container and creates the HTTP manager with this
     * activity as listener. init() finds the views before the "type" extra, default 2, hides
     * sections. Type 1 hides the top block and the basic-info label. Type 2 also hides the basic
     * info and health label and retitles the screen. Any other value leaves every section visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.framework, null);
        View view = getLayoutInflater().inflate(R.layout.user_info, null);
        imageLoader = new ImageLoader2(this,true,80f,80f,3);
        mContainer.addView(view);
        setContentView(mContainer);
        mHttpService = new HttpRequestManager(this);
        mHttpService.setListener(this);
        init();
        type = getIntent().getIntExtra("type", 2);
        if (type == 1) {// 跳转到基本信息
            line_user_top.setVisibility(View.GONE);
            txt_jbxx.setVisibility(View.GONE);
        } else if (type == 2) {// 跳转到健康信息
            line_user_top.setVisibility(View.GONE);
            line_user_info.setVisibility(View.GONE);
            text_heath_info_label.setVisibility(View.GONE);
            setTitle("健康信息");
            txt_jbxx.setVisibility(View.GONE);
        }
    }

    public void getHealthInfo() {
    }

    private LinearLayout line_user_top;
    private LinearLayout line_user_info;
    private LinearLayout line_user_health;

    private TextView text_health_sex;
    private TextView text_widght;
    private TextView text_height;
    private TextView text_age;
    private TextView text_heath_info_label;
    private TextView txt_jbxx;

    private LinearLayout line_qx;
    private LinearLayout line_heathfile;

    private ScrollView scrollview_top;

    private View lin_link;

    /**
     * 初始化控件
     */
    private void init() {
        // initView must run first, because initEvent and initViewInfo dereference the views it
        // assigns. Registering this activity as the wheel listener routes picker confirmations to
        // WheelViewSureOnClickEvent.
        initView();
        initEvent();
        initViewInfo();
        getHealthInfo();
        this.setOnWheelViewSureOnClickEvent(this);
        if (DLApplication.loginType > 0) {
            // 登录类型大于0时隐藏修改密码
            line_update_password.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化布局组件
     */
    private void initView() {
        // Sets the default title, which onCreate overrides for type 2. Each findViewById result is
        // cached in a field for the listeners and the refresh code.
        registerHeadComponent();
        setTitle("个人信息");

        this.img_logo = (ImageView) findViewById(R.id.img_logo);
        this.img_level = (ImageView) findViewById(R.id.img_level);
        this.img_mimi = (ImageView) findViewById(R.id.img_mimi);
        this.text_level = (TextView) findViewById(R.id.text_level);
        this.text_mimi = (TextView) findViewById(R.id.text_mimi);
        this.btn_edit_nickname = (Button) findViewById(R.id.btn_edit_nickname);
        this.btn_edit_birthday = (Button) findViewById(R.id.btn_edit_birthday);
        this.btn_edit_sex = (Button) findViewById(R.id.btn_edit_sex);
        this.btn_edit_interest = (Button) findViewById(R.id.btn_edit_interest);
        this.btn_individuality_edit = (Button) findViewById(R.id.btn_individuality_edit);

        this.lin_user_edit = (LinearLayout) findViewById(R.id.lin_user_edit);
        this.line_user_top = (LinearLayout) findViewById(R.id.line_user_top);

        this.scrollview_top = (ScrollView) findViewById(R.id.scrollview_top);

        // 健康
        this.text_widght = (TextView) findViewById(R.id.text_widget);
        this.text_height = (TextView) findViewById(R.id.text_height);
        this.text_age = (TextView) findViewById(R.id.text_age);
        this.text_health_sex = (TextView) findViewById(R.id.text_health_sex);
        this.text_heath_info_label = (TextView) findViewById(R.id.text_heath_info_label);
        this.txt_jbxx = (TextView) findViewById(R.id.txt_jbxx);

        // 健康档案
        line_qx = (LinearLayout) findViewById(R.id.line_qx);
        line_heathfile = (LinearLayout) findViewById(R.id.line_heathfile);

        this.btn_edit_account = (Button) findViewById(R.id.btn_edit_account);
        // 健康档案ID
        this.btn_edit_id = (Button) findViewById(R.id.btn_edit_id);

        this.line_user_info = (LinearLayout) findViewById(R.id.line_user_info);
        this.line_user_health = (LinearLayout) findViewById(R.id.line_health);
        this.line_update_password = (LinearLayout) findViewById(R.id.line_update_password);

        this.lin_link = findViewById(R.id.lin_link);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // One shared ButtonOnClickListener serves the editable rows and switches on the view id.
        // The password row and the password button both show the login prompt for login type 9 and
        // otherwise open UpdatePwdActivity.
        ButtonOnClickListener listener = new ButtonOnClickListener();
        lin_link.setOnClickListener(listener);
        btn_edit_nickname.setOnClickListener(listener);
        btn_edit_birthday.setOnClickListener(listener);
        btn_edit_sex.setOnClickListener(listener);
        btn_edit_interest.setOnClickListener(listener);
        btn_individuality_edit.setOnClickListener(listener);
        img_logo.setOnClickListener(listener);

        findViewById(R.id.line_qx).setOnClickListener(listener);
        findViewById(R.id.line_heathfile).setOnClickListener(listener);

        line_update_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DLApplication.loginType == 9) {
                    showLoginAlertDialog();
                } else {
                    startActivity(UpdatePwdActivity.class);
                }
            }
        });

        findViewById(R.id.btn_update_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DLApplication.loginType == 9) {
                    showLoginAlertDialog();
                } else {
                    startActivity(UpdatePwdActivity.class);
                }
            }
        });

    }

    /**
     * 获取设置下标
     *
     * @param items
     * @param str
     * @return
     */
    private int getPositionForValue(String[] items, String str) {
        // Returns the index of the first item equal to str, or 0 when items or str is null, str is
        // empty, or nothing matches. For example, {"1990","1991"} with "1991" gives 1, and "1985"
        // gives 0, so an unknown value starts the wheel at its first entry.
        if (items == null || str == null || "".equals(str))
            return 0;
        for (int i = 0; i < items.length; i++) {
            if (str.equals(items[i]))
                return i;
        }
        return 0;
    }

    /**
     * 初始化信息
     */
    @SuppressLint("ParserError")
    private void initViewInfo() {
        // Refreshes every label from the cached user and is called again when a child activity
        // returns result code 101. For a login type other than 9, an existing saved avatar file is
        // decoded after the previous bitmap is recycled. Login type 9 shows the try_count drawable
        // instead. When currentUser is null, all text is left as it was.
        File dir = new File(AppConstants.AppSettings.IMAGE_PATH + "logon" + DLApplication.userId + ".png");
        if (DLApplication.loginType != 9) {// 判断是否为匿名登录
            if (dir.exists()) {
                if (bmp != null) {
                    bmp.recycle();
                }
                bmp = BitmapFactory
                        .decodeFile(AppConstants.AppSettings.IMAGE_PATH + "logon" + DLApplication.userId + ".png");
                img_logo.setImageBitmap(bmp);
            }
        } else {
            img_logo.setImageResource(R.drawable.try_count);
        }
        if (DLApplication.getInstance().currentUser != null) {
            text_level.setText(DLApplication.getInstance().currentUser.level + getResources().getString(R.string.unit_level_text));
            text_mimi.setText(DLApplication.getInstance().currentUser.dl_money + getResources().getString(R.string.unit_mimi_text));
            btn_edit_nickname.setText(DLApplication.getInstance().currentUser.nickname);
            btn_edit_birthday.setText(DLApplication.getInstance().currentUser.birthday);

            // Sex 0 and 1 map to the two sex label strings. Any other value leaves both sex labels
            // unchanged.
            if (DLApplication.getInstance().currentUser.sex == 0) {
                btn_edit_sex.setText(getResources().getString(R.string.sex_type_1_text));
                text_health_sex.setText(getResources().getString(R.string.sex_type_1_text));
            } else if (DLApplication.getInstance().currentUser.sex == 1) {
                btn_edit_sex.setText(getResources().getString(R.string.sex_type_2_text));
                text_health_sex.setText(getResources().getString(R.string.sex_type_2_text));
            }

            btn_edit_account.setText(DLApplication.getInstance().currentUser.username);
            btn_edit_interest.setText(DLApplication.getInstance().currentUser.interests);
            btn_edit_id.setText(DLApplication.getInstance().currentUser.userDisplayId);

            // Null, empty or "0" counts as no record for weight and for height. Otherwise the unit
            // is appended.
            if (DLApplication.getInstance().currentUser.weight != null
                    && !"".equals(DLApplication.getInstance().currentUser.weight)
                    && !"0".equals(DLApplication.getInstance().currentUser.weight)) {
                text_widght.setText(DLApplication.getInstance().currentUser.weight + weight_unit);
            } else {
                text_widght.setText("无记录");
            }
            if (DLApplication.getInstance().currentUser.height != null
                    && !"".equals(DLApplication.getInstance().currentUser.height)
                    && !"0".equals(DLApplication.getInstance().currentUser.height)) {
                text_height.setText(DLApplication.getInstance().currentUser.height + height_unit);
            } else {
                text_height.setText("无记录");
            }
            // Age is computed from the birthday string by FormatUtils.getAge, and only when a
            // birthday is present.
            if (DLApplication.getInstance().currentUser.birthday != null
                    && !"".equals(DLApplication.getInstance().currentUser.birthday)) {
                text_age.setText("" + FormatUtils.getAge(DLApplication.getInstance().currentUser.birthday));
            } else {
                text_age.setText("无记录");
            }

            btn_individuality_edit.setText(DLApplication.getInstance().currentUser.signature);

            // For a non-anonymous user without a saved head file, the sex default below is shown.
            // The remote head then replaces that in turn when headUrl is not empty.
            if (DLApplication.loginType != 9) {
                if (!dir.exists() && DLApplication.getInstance().currentUser.sex == 0)
                    img_logo.setImageResource(R.drawable.nomal_girl);
                else if (!dir.exists() && DLApplication.getInstance().currentUser.sex == 1)
                    img_logo.setImageResource(R.drawable.nomal_boy);
                btn_individuality_edit.setText(DLApplication.getInstance().currentUser.signature);
                if (!dir.exists() && DLApplication.getInstance().currentUser.sex == 0) {
                    img_logo.setImageResource(R.drawable.nomal_girl);
                } else if (!dir.exists() && DLApplication.getInstance().currentUser.sex == 1) {
                    img_logo.setImageResource(R.drawable.nomal_boy);
                }
                if (!"".equals(DLApplication.headUrl)) {
                    imageLoader.display(DLApplication.headUrl, img_logo);
                }
            }
        }
    }

    /**
     * 个人信息navbar——个性签名
     */
    private Button btn_individuality_edit;
    private LinearLayout lin_user_edit;

    /**
     * Shows the nickname popup prefilled with the given text and places the cursor at its end. The
     * cancel and sure locals are only non-null on the first build, so the button backgrounds are
     * applied only then.
     */
    @SuppressLint("ParserError")
    private void showEditUpdatePW(String location) {
        Button cancelBtn = null, sureBtn = null;
        if (ediPW == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.edit_update_pw, null);
            cancelBtn = (Button) contentView.findViewById(R.id.btn_edit_cancel);
            sureBtn = (Button) contentView.findViewById(R.id.btn_edit_sure);
            edit_content = (EditText) contentView.findViewById(R.id.edit_content);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ediPW.dismiss();
                }
            });

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String signature_content = edit_content.getText().toString();
                    // Input is rejected when it is empty after removing spaces, or when
                    // CommunityUtils.isUserNameValid refuses it. Only accepted text closes the
                    // popup, is sent as field "NC", and scrolls the page to the top.
                    if (TextUtils.isEmpty(signature_content.replace(" ", ""))) {
                        showToast("昵称不能为空");
                    } else if (!CommunityUtils.isUserNameValid(signature_content)) {
                        showToast("昵称只能包含中文,英文,数字和下划线,长度不超过15个字符!");
                    } else {
                        ediPW.dismiss();
                        ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService, "NC", signature_content,
                                laber_nickname);
                        scrollview_top.fullScroll(ScrollView.FOCUS_UP);
                    }
                }
            });
            ediPW = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            ediPW.setAnimationStyle(R.style.PopupAnimation);
            ediPW.setFocusable(true);
        }
        if (cancelBtn != null)
            cancelBtn.setBackgroundResource(btn_secondary_res_id);
        if (sureBtn != null)
            sureBtn.setBackgroundResource(btn_secondary_res_id);
        if (edit_content != null) {
            edit_content.setText(location);
            edit_content.setSelection(location.length());
        }
        if (ediPW != null) {
            ediPW.showAtLocation((View) UserInfoActivity.this.getWindow().findViewById(android.R.id.content), Gravity.BOTTOM, 0,
                    0);
        }
    }

    /**
     * 显示用户签名
     */
    public void showUserSign() {
        // Prefills the signature popup from the cached user, moves the cursor to the end when the
        // signature is non-empty, forces the soft keyboard visible, and focuses the input. The
        // sure button stores the text in signature_content before sending it as "GXQM", so the
        // later success message can save the same text.
        if (userSignPW == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.userinfo_sign_dialog, null);
            edt_individuality = (EditText) contentView.findViewById(R.id.edt_individuality);
            img_btn_cancel = (ImageButton) contentView.findViewById(R.id.img_btn_cancel);
            img_btn_sure = (ImageButton) contentView.findViewById(R.id.img_btn_sure);

            img_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userSignPW.dismiss();
                }
            });

            img_btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signature_content = edt_individuality.getText().toString();
                    ApiRequests.getInstance().updateUserInfoFieldWithType(mHttpService, "GXQM", signature_content,
                            laber_signature);
                    userSignPW.dismiss();
                }
            });
            userSignPW = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            userSignPW.setAnimationStyle(R.style.PopupAnimation);
            userSignPW.setFocusable(true);
        }
        userSignPW.setOutsideTouchable(true);
        if (edt_individuality != null && DLApplication.getInstance().currentUser != null) {
            edt_individuality.setText(DLApplication.getInstance().currentUser.signature);
            if (DLApplication.getInstance().currentUser.signature != null
                    && DLApplication.getInstance().currentUser.signature.length() > 0)
                edt_individuality.setSelection(DLApplication.getInstance().currentUser.signature.length());
        }
        if (userSignPW != null) {
            userSignPW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            userSignPW.showAtLocation((View) UserInfoActivity.this.getWindow().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
            edt_individuality.requestFocus();
        }
    }

    /**
     * Receives picker confirmations. wheel_type 1 comes from the birthday wheel and 2 from the sex
     * wheel. Each case writes the local UserDao row and reloads currentUser from it before sending
     * the field to the server, so the screen and cache change even before the server answers.
     */
    @Override
    public void WheelViewSureOnClickEvent(int wheel_type, int position1, int position2, int position3) {
        UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
        switch (wheel_type) {
            case 1:// 生日
                // Joins the selected wheel entries with dashes, e.g. "1990", "05", "12" becomes
                // "1990-05-12". That is the same form the birthday click handler later splits on
                // "-".
                String birthday = years_items[position1] + "-" + month_items[position2] + "-" + day_items[position3];
                btn_edit_birthday.setText(birthday);
                userDao.setBirthday(birthday);
                DLApplication.getInstance().currentUser = null;
                DLApplication.getInstance().currentUser = userDao.getUserByUserId(DLApplication.userId);
                ApiRequests.getInstance().updateUserInfoField(mHttpService, "SR_YMD", birthday);
                break;

            case 2:// 性别
                String sex = sex_items[position1];
                btn_edit_sex.setText(sex);
                text_health_sex.setText(sex);
                // The wheel position itself is stored and sent as the sex value, e.g. position 1
                // is sent as "XB" = "1".
                userDao.setSex(position1);
                DLApplication.getInstance().currentUser = null;
                DLApplication.getInstance().currentUser = userDao.getUserByUserId(DLApplication.userId);
                ApiRequests.getInstance().updateUserInfoField(mHttpService, "XB", position1 + "");
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     */
    public class ButtonOnClickListener implements View.OnClickListener {
        /**
         * Routes clicks by view id. The avatar, nickname and password actions first check for
         * login type 9 and show the login prompt instead. Nickname, signature, interests and
         * health file all start child activities with request code 101. The health-scale row uses
         * request code 4.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_logo:// 上传头像
                {
                    // 判断是否为匿名登录
                    if (DLApplication.loginType == 9) {
                        showLoginAlertDialog();
                        break;
                    }
                    // The ActionSheet style theme is applied before the sheet is built. The three
                    // titles map to indices 0, 1 and 2 in onOtherButtonClick: pick, capture and
                    // upload.
                    UserInfoActivity.this.setTheme(R.style.ActionSheetStyleIOS7);
                    ActionSheet
                            .createBuilder(UserInfoActivity.this, (UserInfoActivity.this).getSupportFragmentManager(),
                                    mContainer)
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("选择图片", "拍照", "上传")
                            .setCancelableOnTouchOutside(true)
                            .setListener(UserInfoActivity.this).show();
                }
                break;
                case R.id.lin_link:// 我的个人关联
                    startActivity(MyUserAssociatedActivity.class);
                    break;
                case R.id.btn_edit_nickname:// 昵称
                {
                    // 判断是否为匿名登录
                    if (DLApplication.loginType == 9) {
                        showLoginAlertDialog();
                        break;
                    }
                    Intent intent = new Intent(UserInfoActivity.this, UpdateNickNameActivity.class);
                    intent.putExtra("timef", 1);
                    startActivityForResult(intent, 101);
                }
                break;
                case R.id.btn_edit_birthday:// 出生年月
                {
                    // The wheel positions default to 0. They are looked up only when the current
                    // birthday text splits on "-" into exactly three parts. Otherwise all three
                    // wheels start at their first entry.
                    int years = 0;
                    int month = 0;
                    int day = 0;
                    String datestr = btn_edit_birthday.getText().toString();
                    String[] arr = null;
                    if (datestr != null && datestr.indexOf("-") >= 0)
                        arr = datestr.split("-");
                    years_items = FormatUtils.getBirthYears();
                    month_items = FormatUtils.getMonths();
                    day_items = FormatUtils.getDayStrings(0, 0);
                    if (arr != null && arr.length == 3) {
                        years = getPositionForValue(years_items, arr[0]);
                        month = getPositionForValue(month_items, arr[1]);
                        day = getPositionForValue(day_items, arr[2]);
                    }
                    showTimeWheel(1, years_items, month_items, day_items, years, month, day);

                    break;
                }
                case R.id.btn_edit_sex:// 性别
                {
                    // Index 1 is chosen only when the button shows the label that initViewInfo
                    // uses for sex value 1. Any other text, including an empty one, starts the
                    // wheel at 0.
                    int index = 0;
                    String sex = btn_edit_sex.getText().toString();
                    if (sex != null && sex.equals(getResources().getString(R.string.sex_type_2_text)))
                        index = 1;
                    sex_items = getResources().getStringArray(R.array.userinfo_sex);
                    showTimeWheel1(2, sex_items, index);
                }
                break;

                case R.id.line_qx:// 健康秤指标
                    startActivityForResult(HealthScaleIndicatorsActivity.class, 4);
                    break;
                case R.id.line_heathfile:// 健康档案
                    Intent intent = new Intent(UserInfoActivity.this, HealthFileActivity.class);
                    intent.putExtra("fromType", 0);
                    startActivityForResult(intent, 101);
                    break;

                case R.id.btn_edit_interest:// 兴趣爱好
                    // The AppSession connected flag is cleared before the interest selection
                    // screen opens.
                    AppSession.getInstance().connected = false;
                    // 前往兴趣爱好选择界面
                    startActivityForResult(InterestActivity.class, 101);
                    break;
                case R.id.btn_individuality_edit:
                    // 个性签名 navBar
                    Intent signintent = new Intent(UserInfoActivity.this, UpdateNickNameActivity.class);
                    signintent.putExtra("timef", 1);
                    signintent.putExtra("flag", 1);
                    startActivityForResult(signintent, 101);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * resultCode is checked before requestCode. A child result of 100 reloads the saved avatar
     * file, and 101 refreshes all labels, whatever the request was. Request 2 is a gallery pick: a
     * returned URI is sent to a 1:1, 130x130 crop with request code 1, and without a URI the
     * "data" extra bitmap is used. Request 1 is a camera capture or crop result carrying a "data"
     * bitmap. In both branches a bitmap is rounded, shown and written as PNG to logon<userId>.png,
     * which is the file upload() later sends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileOutputStream fos = null;
        if (resultCode == 100) {
            bmp = BitmapFactory
                    .decodeFile(AppConstants.AppSettings.IMAGE_PATH + "logon" + DLApplication.userId + ".png");
            img_logo.setImageBitmap(bmp);
        } else if (resultCode == 101) {
            initViewInfo();
        } else if (requestCode == 2) {
            if (data != null) {
                select_img_uri = data.getData();
                if (select_img_uri != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.android.camera.action.CROP");
                    intent.setDataAndType(select_img_uri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 130);
                    intent.putExtra("outputY", 130);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 1);
                } else {
                    Bundle bundle = data.getExtras();
                    bmp = bundle == null ? null : (Bitmap) bundle.get("data");
                }
                if (bmp != null) {
                    bmp = toRoundBitmap(bmp);
                    img_logo.setImageBitmap(bmp);
                    try {
                        fos = new FileOutputStream(AppConstants.AppSettings.IMAGE_PATH + "logon"
                                + DLApplication.userId + ".png");
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null)
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                }
            }
        } else if (requestCode == 1) {
            if (data != null) {
                bmp = (Bitmap) data.getParcelableExtra("data");
                if (bmp != null) {
                    bmp = toRoundBitmap(bmp);
                    img_logo.setImageBitmap(bmp);
                    try {
                        fos = new FileOutputStream(AppConstants.AppSettings.IMAGE_PATH + "logon"
                                + DLApplication.userId + ".png");
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null)
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Index 0 starts a gallery pick with request 2. Index 1 starts a camera capture with request
     * 1, the same code as the crop result, so both are handled by one branch of onActivityResult.
     * Index 2 uploads whatever file is currently saved.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
                break;
            case 1:
                Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent1, 1);
                break;
            case 2:
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    public void upload() {
        // Posts the saved avatar file as multipart key "headFile" to API_HOST +
        // "/user/headUpload.do", with the userId parameter. The listener is set on the shared
        // UploadManager before uploadFile starts, and its callbacks only post handler messages.
        // When initUpload reports the file size, that size becomes the progress bar maximum.
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", DLApplication.userId);
        File file = new File(AppConstants.AppSettings.IMAGE_PATH + "logon" + DLApplication.userId + ".png");
        String fileKey = "headFile";
        String serviceUrl = AppConstants.ApiEndpoints.API_HOST + "/user/headUpload.do";
        // 上传文件
        UploadManager.getInstance().setUploadListener(new UploadManager.UploadListener() {
            @Override
            public void onUploadProcess(int uploadSize) {
                sendMsg(1, uploadSize);
            }

            @Override
            public void onUploadDone(int responseCode, String message) {
                // A message of exactly "0" goes to case 3, which closes the dialog, shows the
                // failure toast and deletes the saved file. Any other message is passed to case 2,
                // which parses it as JSON.
                if ("0".equals(message)) {
                    sendMsg(3);
                } else {
                    sendMsg(2, message);
                }
            }

            @Override
            public void initUpload(int fileSize) {
                uploadFileSize = fileSize;
            }
        });
        UploadManager.getInstance().uploadFile(file, fileKey, serviceUrl, param);
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the activity. Codes: 1 progress, 2 upload body, 3 upload failure, 4
     * network error, 5 server failure without text, 6 nickname saved, 7 signature saved, 8 server
     * refusal text. Each message builds a new UserDao.
     */
    public Handler UploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
            switch (msg.what) {
                case 1:
                    int uploadSize = msg.arg1;
                    shwoUploadDialog(uploadSize, uploadFileSize);
                    break;
                case 2:
                    // 上传成功

                    // 保存headUrl
                    JSONObject jo;
                    try {
                        // The body must hold picUrl, picName and integralNum. If parsing or a
                        // lookup throws, the progress dialog is closed and a failure toast is shown.
                        jo = MapUtils.parseJsonObject(msg.obj.toString());
                        String picUrl = jo.getString("picUrl");
                        String picName = jo.getString("picName");
                        // The full avatar address is the API host followed by picUrl and picName,
                        // then passed through MapUtils.extractUrl before being stored in the
                        // database and in DLApplication.headUrl.
                        String newPicUrl = AppConstants.ApiEndpoints.API_HOST + picUrl + picName;
                        newPicUrl = MapUtils.extractUrl(newPicUrl);

                        userDao.setHeadUrl(newPicUrl);
                        DLApplication.headUrl = newPicUrl;

                        DLApplication.getInstance().currentUser = null;
                        DLApplication.getInstance().currentUser = userDao.getUserByUserId(DLApplication.userId);

                        closeUploadDialog();
                        pointsToast = new CustomToast(UserInfoActivity.this).setMessage("头像上传成功",
                                String.valueOf(jo.get("integralNum")));
                        pointsToast.show();
                        // 头像更新后，更新用户的头像缓存
                        CommunityUtils.updateUserProfile();
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeUploadDialog();
                        showToast("头像上传失败");
                    }
                    break;
                case 3:
                    // 上传失败
                    closeUploadDialog();
                    showToast("头像上传失败");
                    // 删除图片
                    File d = new File(AppConstants.AppSettings.IMAGE_PATH + "logon" + DLApplication.userId
                            + ".png");
                    if (d.exists())
                        d.delete();
                    break;
                case 4:// 网络连接异常
                    showToast(getResources().getString(R.string.request_exception_text));
                    break;
                case 5:// 服务器端提示异常
                    showToast(getResources().getString(R.string.update_fail_text));
                    break;
                case 6:// 昵称
                    // Reads the nickname back from the popup's EditText, then saves it to the
                    // view, the database and the reloaded cached user. Community profile data is
                    // refreshed afterwards.
                    if (edit_content != null) {
                        String nickname = edit_content.getText().toString();
                        btn_edit_nickname.setText(nickname);
                        userDao.setNickname(nickname);
                        DLApplication.getInstance().currentUser.nickname = nickname;
                        DLApplication.getInstance().currentUser = null;
                        DLApplication.getInstance().currentUser = userDao.getUserByUserId(DLApplication.userId);
                        pointsToast = new CustomToast(UserInfoActivity.this).setMessage("昵称修改成功");
                        pointsToast.show();
                        CommunityUtils.updateUserProfile();
                    }
                    break;
                case 7:// 签名
                    // Saves the text confirmed in the signature popup. The points shown come from
                    // integralNum of the reply most recently parsed into item by
                    // httpResultToMapEvent.
                    userDao.setSignature(signature_content);
                    DLApplication.getInstance().currentUser = null;
                    DLApplication.getInstance().currentUser = userDao.getUserByUserId(DLApplication.userId);
                    btn_individuality_edit.setText(signature_content);
                    DLApplication.getInstance().currentUser.signature = signature_content;

                    pointsToast = new CustomToast(UserInfoActivity.this).setMessage("签名修改成功",
                            item.integralNum);

                    pointsToast.show();
                    break;
                case 8:// 服务器返回的提示信息
                    String message = (String) msg.obj;
                    showToast(message);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Last parsed reply of an info update, kept so that handler case 7 can read integralNum.
     */
    private UserInfoUpdateDtoRes item;

    /**
     * 发送消息
     */
    private void sendMsg(int what, int arg) {
        // Pending messages with the same code are removed before posting, so only the newest is
        // queued. If progress 40 and then 60 arrive before the handler runs, only 60 is shown.
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg;
        UploadHandler.sendMessage(msg);
    }

    /**
     * 发送消息
     */
    private void sendMsg(int what, Object obj) {
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        UploadHandler.sendMessage(msg);
    }

    /**
     * 发送消息
     *
     * @param what
     */
    private void sendMsg(int what) {
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        UploadHandler.sendMessage(msg);
    }

    /**
     * A first Back press closes the signature popup and consumes the event. Otherwise Back falls
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (userSignPW != null && userSignPW.isShowing()) {
                userSignPW.dismiss();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit, by any path, reports result code 1002 to the caller.
     */
    @Override
    public void finish() {
        setResult(1002);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    /**
     * The static points toast is dismissed when the screen stops, so it does not remain showing
     * over other screens.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (pointsToast != null && pointsToast.isShowing()) {
            pointsToast.dismiss();
        }
    }


    private Dialog uploadDialog;
    private ProgressBar uploadProgressBar;

    /**
     * The progress dialog is created once and reused. The maximum is set before the progress, so
     * the bar shows the ratio: a size of 2048 with 1024 sent fills half. Until initUpload runs,
     * the maximum is uploadFileSize's default of 100.
     */
    private void shwoUploadDialog(int uploadSize, int fileSize) {
        if (uploadDialog == null) {
            uploadDialog = new Dialog(this, R.style.dialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.upload_pres, null);
            uploadProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_upload);
            uploadDialog.setContentView(contentView);
        }
        if (uploadProgressBar != null) {
            uploadProgressBar.setMax(fileSize);
            uploadProgressBar.setProgress(uploadSize);
        }
        if (uploadDialog != null)
            uploadDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so failure paths can call it
     * unconditionally.
     */
    private void closeUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing())
            uploadDialog.dismiss();
    }

    /**
     * 转换图片成圆形
     *
     * @param bitmap 传入Bitmap对象
     * @return
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        // Crops a square and masks it to a circle. For landscape input, the square is centered
        // horizontally. For portrait or square input, the top square is kept. Example: 200x100
        // gives roundPx 50 and clip 50, so src (50,0,150,100) is drawn into a 100x100 output. A
        // rounded rect with radius 50 on a 100 side is a full circle. Both halvings are integer
        // divisions before the float conversion.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // The canvas is cleared to transparent and the circle is drawn first. SRC_IN then keeps
        // the bitmap pixels only where the circle is opaque, leaving the corners transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    /**
     * A failed request posts code 4. A successful body is parsed into item. Only replies whose
     * path trims to "/user/infoUpdate.do" are handled further. A reqResult of "1" posts the
     * server's refuseDesc as code 8 when present, and code 5 otherwise.
     */
    @Override
    public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
        if (!success) {
            sendMsg(4);
        } else {
            item = MapUtils.parseJson(result, UserInfoUpdateDtoRes.class);

            if ("/user/infoUpdate.do".equals(requestPath.trim())) {
                if (item.reqResult.equals("1")) {
                    // 修改失败时优先显示服务器返回的提示信息
                    if (item.refuseDesc.isEmpty()) {
                        sendMsg(5);
                    } else {
                        sendMsg(8, item.refuseDesc);
                    }
                } else {
                    // reqType is the type passed to updateUserInfoFieldWithType: 0 for the nickname
                    // (laber_nickname) and 2 for the signature (laber_signature). Any other reqType
                    // sends no message on success.
                    if (reqType == laber_nickname) {
                        sendMsg(6);
                    } else if (reqType == laber_signature) {
                        sendMsg(7);
                    }

                }
            }
        }
    }

}
