/*
 * Drives the screen for creating, editing or copying a group activity: it gathers name,
 * description, start/gather/end points, times, sign-in mode and join settings, checks them, and
 * then posts them to the server or opens a preview. Points and check points arrive through
 * AppSession and through the results of the address screens, while join options come back from
 * HDSetJoinActivity on request 130. Publishing runs sendData, canPublish, doCreatHD,
 * fillAttachData and upload in that order. The server reply reaches getHttpResultToMap and becomes
 * UploadHandler messages that show the outcome. A cover picture is picked or shot, cropped into a
 * fixed file and uploaded, and an immediate publish waits for that upload to finish; onDestroy
 * clears the shared AppSession state the screen used.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.TimeTextAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.custom.richedittextview.RichTextEditor;
import com.zenrelio.dl.custom.timeview.OnTimeChangedListener;
import com.zenrelio.dl.custom.timeview.OnTimeScrollListener;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.UploadManager;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.KeyboardUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起、编辑、复制活动
 */
public class HDPublishNActivity extends NetWorkActivity implements
        OnClickListener, WheelViewSureListener,
        ActionSheet.ActionSheetListener {
    // 相册请求码
    private static final int REQUEST_CODE_PICK_IMAGE = 201;
    /**
     * Wheel labels for the time picker; each label is a two-digit number followed by one unit
     * character, and the sure handler strips that last character to get the digits, so "03月"
     * becomes "03".
     */
    private String[] monthItems = {"01月", "02月", "03月", "04月", "05月", "06月",
            "07月", "08月", "09月", "10月", "11月", "12月"};
    /**
     * Month number for each month wheel index, used to ask FormatUtils for the day labels of the
     * chosen month; index 1 gives 2.
     */
    private int[] monthValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Thirty-one day labels; when the month wheel changes, the day wheel gets that month's label
     * list from FormatUtils instead.
     */
    private String[] dayItems = {"01日", "02日", "03日", "04日", "05日", "06日",
            "07日", "08日", "09日", "10日", "11日", "12日", "13日", "14日", "15日",
            "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日",
            "25日", "26日", "27日", "28日", "29日", "30日", "31日"};
    /**
     * Hour labels 00 to 23; the wheel index equals the hour, so timeToArray leaves hour values
     * unshifted.
     */
    private String[] hourItems = {"00时", "01时", "02时", "03时", "04时", "05时",
            "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时",
            "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时"};
    /**
     * Minute labels 00 to 59, indexed by minute like the hour wheel.
     */
    private String[] minuteItems = {"00分", "01分", "02分", "03分", "04分", "05分",
            "06分", "07分", "08分", "09分", "10分", "11分", "12分", "13分", "14分",
            "15分", "16分", "17分", "18分", "19分", "20分", "21分", "22分", "23分",
            "24分", "25分", "26分", "27分", "28分", "29分", "30分", "31分", "32分",
            "33分", "34分", "35分", "36分", "37分", "38分", "39分", "40分", "41分",
            "42分", "43分", "44分", "45分", "46分", "47分", "48分", "49分", "50分",
            "51分", "52分", "53分", "54分", "55分", "56分", "57分", "58分", "59分"};
    /**
     * True while the month wheel is being dragged; the month change listener skips rebuilding the
     * day list until scrolling is false again.
     */
    private boolean scrolling = false;
    /**
     * Year put in front of the picked month-day-time; it is refreshed from
     * DateUtils2.getCurrentYear each time the picker opens, so a picked time is placed in the
     * current year.
     */
    private int nowYear = 2015;
    /**
     * Day wheel index passed to the latest showCheckTimeDialog call.
     */
    private int timeView2CurrentItem = 0;

    /**
     * The four picker wheels inside the popup, in order month, day, hour and minute; the sure
     * button reads their current indexes.
     */
    private TimeView custom_view_1, custom_view_2, custom_view_3,
            custom_view_4;
    private EditText edit_name, edit_project;
    /**
     * text_address shows the landmark address or the 必填 placeholder; edit_bluetooth holds the
     * bluetooth password that canPublish demands for type 9.
     */
    private TextView text_address, text_header_img_msg, edit_bluetooth;
    /**
     * The start and end buttons show "MM-dd HH:mm" or the 必填 placeholder; the cancel and sure
     * buttons belong to the popup and are bound when it is first built.
     */
    private Button btn_start_time, btn_end_time, btn_pulley_cancel,
            btn_pulley_sure;

    /**
     * Shows the athlete difficulty label; its text is matched against DIFFICULTY_CONTENT to find
     * the wheel's starting index.
     */
    private Button btn_yp_type;

    // 选中时间
    private String start_time = "", end_time = "", gather_time = "";

    /**
     * isCommon is sent as range; when it is 1, canPublish demands a selected group, and onCreate
     * sets it to 1 whenever a positive groupId extra is passed.
     */
    private int isCommon = 0, selectGroupId = 0;

    /**
     * Cover picture view; tapping it opens the album/camera action sheet.
     */
    private ImageView img_header_img;

    /**
     * Sign-in mode radios for GPS, bluetooth and code.
     */
    private RadioGroup radioGroup1;

    /**
     * Time picker popup, created on first use and kept for later openings; it is closed through
     * CloseHanlder once out_animation ends.
     */
    private PopupWindow pw;
    /**
     * Slide animations for the popup content; both are loaded once, and only the out animation has
     * a listener, which closes the window when it finishes.
     */
    private Animation in_animation;
    private Animation out_animation;

    private RelativeLayout line_btn;
    /**
     * line_pw_content is the animated content of the time popup; line_yp_type holds the difficulty
     * row, which is shown for type 10.
     */
    private LinearLayout line_address, ll_bluetooth, line_pw_content,
            line_yp_type;

    /**
     * Add-picture bar that sits above the soft keyboard; the keyboard listener swaps it with
     * img_hd_add_pic.
     */
    private View kb_hd_add_pic;
    /**
     * Main scroll view, scrolled after the keyboard appears.
     */
    private ScrollView vv_main;

    // 添加图片
    private View img_hd_add_pic;

    // 经纬度
    private double startPoint_lng = 0, startPoint_lat = 0;
    /**
     * Start, gather and end points come either from AppSession in initDatas or from the address
     * screen result; sendData treats a longitude or latitude of exactly 0 as unset.
     */
    private String startPoint_address = "";

    /**
     * Gather point, sent as gatherPoint with type 1 and as marshalPoint in the upload.
     */
    private double marshalPoint_lng = 0, marshalPoint_lat = 0;
    private String marshalPoint_address = "";

    /**
     * End point, sent with type 4, while the start point is sent with type 2.
     */
    private double endPoint_lng = 0, endPoint_lat = 0;
    private String endPoint_address = "";

    /**
     * Landmark address returned by the address screen and shown in text_address; canPublish
     * refuses an empty text_address.
     */
    private String address = "";// 地标地址

    /**
     * Join settings edited in HDSetJoinActivity and carried in extData; they may also come from
     * the attachData extra or from the current action.
     */
    private String consultTel, joinpwd;
    private boolean checkbox_phone = false;
    /**
     * True means sign-in is allowed before the end; it is stored as "0" in extData and read back
     * the same way, so the flag and the string are inverted.
     */
    private boolean signBeforeEnd = true;
    private boolean checkbox_name = false;

    /**
     * Parsed start and end dates used while checking a picked time.
     */
    private Date dateBefore = null;
    private Date dateAfter = null;

    // 照片
    private Uri select_img_uri;
    private ActionSheet mActionSheet;
    private Uri imageUri;
    /**
     * Fixed per-user file for the cover picture; the camera and the crop write into it through
     * file, and onDestroy deletes it.
     */
    private String savaImagePath = AppConstants.AppSettings.IMAGE_DIR + "hd"
            + DLApplication.userId + ".png";
    /**
     * Current cover bitmap, decoded from the crop output; it also supplies the share thumbnail.
     */
    private Bitmap bmp;
    /**
     * Set once a cover picture has been decoded from the file, so sharing passes savaImagePath.
     */
    private boolean createPhoto = false;
    /**
     * Filled from HDAddResult on a successful publish and passed to the share screen as its url.
     */
    private String shareAddress; // 分享地址，由后台返回

    /**
     * Root frame holding the inflated form; the action sheet is attached to it.
     */
    protected FrameLayout mContainer;

    /**
     * Email row, shown for code sign-in (type 8).
     */
    private LinearLayout ll_email;

    /**
     * Registration deadline from HDSetJoinActivity or the current action; doCreatHD falls back to
     * end_time when it is blank.
     */
    private String abort_time;

    /**
     * Success toast showing earned points, dismissed in onStop.
     */
    private CustomToast pointsToast;

    /**
     * Loader for the existing cover photo, created in initDatas.
     */
    private ImageLoader2 imageLoader;

    /**
     * isUpdate edits the activity named by actionId; isCopy prefills from the current action but
     * publishes a new activity.
     */
    private boolean isUpdate = false; // 编辑活动
    private boolean isCopy = false; // 复制活动
    private String actionId = ""; // 活动ID
    /**
     * Activity subtype: the code handles 1 (GPS), 8 (code), 9 (bluetooth), 10 (athlete) and 13
     * (free run), and the radio group overwrites it with 1, 8 or 9.
     */
    private int ypActionType = 0; // 活动类型
    // 运动员难度
    private final String[] DIFFICULTY_CONTENT = {"简单(2km/h)", "中等(4km/h)",
            "较难(6km/h)", "困难(8km/h)"};
    /**
     * Speeds in km/h parallel to DIFFICULTY_CONTENT; difficultyIndex points into both arrays.
     */
    private final int[] DIFFICULTY_VALUE = {2, 4, 6, 8};
    private int difficultyIndex = 0;
    /**
     * Participant limit; doCreatHD sends 10000 when it is 0 or less.
     */
    private int max_person;
    /**
     * Fee as entered, converted to hundredths and rounded in doCreatHD; any value above 0 marks
     * the activity as paid.
     */
    private float expenses;
    /**
     * Refund rule code from the intent or HDSetJoinActivity, sent as a string.
     */
    private int refundType;

    /**
     * Inflates the form into a frame, reads the mode flags and join settings from the intent, then
     * calls init, which needs those flags to title the screen and pick the sign-in radio.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = (FrameLayout) getLayoutInflater().inflate(
                R.layout.framework, null);
        View view = getLayoutInflater().inflate(R.layout.hd_publish_new, null);
        mContainer.addView(view);
        setContentView(mContainer);

        // Any exception while reading extras is printed and the remaining assignments are skipped;
        // a null nameMust in attachData, for example, makes equals throw after consultTel and
        // joinpwd are already set.
        try {
            ypActionType = getIntent().getIntExtra("ypActionType", 0);
            isUpdate = getIntent().getBooleanExtra("isUpdate", false);
            selectGroupId = getIntent().getIntExtra("groupId", 0);
            expenses = getIntent().getFloatExtra("expenses", 0);
            refundType = getIntent().getIntExtra("refundType", 0);
            // A positive group id means the activity is limited to that group, so isCommon becomes
            // 1.
            if (selectGroupId > 0) {
                isCommon = 1;
            }
            isCopy = getIntent().getBooleanExtra("copy", false);
            actionId = getIntent().getStringExtra("actionId");
            ActiontItem.HDAttachData attachData = (ActiontItem.HDAttachData) getIntent().getSerializableExtra("attachData");
            if (attachData != null) {
                consultTel = attachData.consultTel;
                joinpwd = attachData.joinPwd;
                // nameMust and telMust use "1" for required, while signBeforeEnd uses "0" for
                // allowed.
                checkbox_name = attachData.nameMust.equals("1");
                signBeforeEnd = attachData.signBeforeEnd.equals("0");
                checkbox_phone = attachData.telMust.equals("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        init();

    }

    /**
     * init
     */
    private void init() {
        // Views must be bound before the watchers below attach to them; the upload token is
        // cleared so the first cover upload starts without one, and this screen registers itself
        // to receive the difficulty wheel result.
        initView();
        AppSession.getInstance().token = null;
        this.setOnWheelViewSureOnClickEvent(this);

        // 监听活动名称
        edit_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns once the name reaches 20 characters; the text is not cut, so the warning
                // repeats on every further change.
                if (edit_name.getText().toString().length() >= 20) {
                    showMsgDialog("要求少于20个字");
                }

            }
        });

        // Tapping the address calls setAddress(0) with addressEdit cleared.
        text_address.setOnClickListener(this);

        // 监听几个必选项
        text_address.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // These three watchers grey out a field while it holds the 必填 placeholder and
                // switch to the normal colour once a real value is set.
                if ("必填".equals(text_address.getText().toString())) {
                    text_address.setTextColor(getResources().getColor(R.color.edit_text_hint));
                } else {
                    text_address.setTextColor(getResources().getColor(R.color.hd_text_color));
                }
            }
        });

        btn_start_time.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("必填".equals(btn_start_time.getText().toString())) {
                    btn_start_time.setTextColor(getResources().getColor(R.color.edit_text_hint));
                } else {
                    btn_start_time.setTextColor(getResources().getColor(R.color.hd_text_color));
                }
            }
        });

        btn_end_time.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("必填".equals(btn_end_time.getText().toString())) {
                    btn_end_time.setTextColor(getResources().getColor(R.color.edit_text_hint));
                } else {
                    btn_end_time.setTextColor(getResources().getColor(R.color.hd_text_color));
                }
            }
        });

        // Edit and copy both prefill from AppSession.currentAction; a new activity only gets a
        // hint line in the rich editor.
        if (isUpdate || isCopy) {
            initDatas();
        } else {
            richText.insertHintText("活动详细描述");
        }

    }


    /**
     * 初始化控件
     */
    private void initView() {
        // Title follows the mode, with copy taking precedence over edit when both flags are set.
        if (isCopy) {
            ((TextView) findViewById(R.id.txt_header)).setText("复制活动");
        } else if (isUpdate) {
            ((TextView) findViewById(R.id.txt_header)).setText("编辑活动");
        } else {
            ((TextView) findViewById(R.id.txt_header)).setText("发起活动");
        }

        radioGroup1 = (RadioGroup) this.findViewById(R.id.radioGroup1);

        kb_hd_add_pic = findViewById(R.id.kb_hd_add_pic);
        vv_main = (ScrollView) findViewById(R.id.vv_main);
        findViewById(R.id.tv_ruler).setOnClickListener(this);

        // Both add-picture controls open the gallery and insert the picked image into the rich
        // editor.
        findViewById(R.id.img_hd_add_pic2).setOnClickListener(addPic);

        richText = (RichTextEditor) findViewById(R.id.richText);
        richText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the editor's empty area focuses its last child view and forces the soft
                // keyboard open, flag 2 being SHOW_FORCED.
                richText.getChildAt(richText.getChildCount() - 1)
                        .requestFocus();
                // 编辑框获取焦点，并显示软件盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(
                        richText.getChildAt(richText.getChildCount() - 1), 2);
            }
        });

        // 软键盘隐藏显示事件
        KeyboardUtils.setSoftKeyBoardListener(this, new KeyboardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int height, boolean isShown) {
                // While the name or project field has focus, the in-page add button stays visible
                // whatever the keyboard does; otherwise the add bar rides on the keyboard while it
                // is shown.
                if (ofocus) {
                    kb_hd_add_pic.setVisibility(View.GONE);
                    img_hd_add_pic.setVisibility(View.VISIBLE);
                } else {
                    if (!isShown) {
                        // hiddenHeight and shownHeight are only used for the logged keyboard height.
                        hiddenHeight = height;
                        kb_hd_add_pic.setVisibility(View.GONE);
                        img_hd_add_pic.setVisibility(View.VISIBLE);
                    } else {
                        shownHeight = height;
                        kb_hd_add_pic.setVisibility(View.VISIBLE);
                        img_hd_add_pic.setVisibility(View.GONE);
                        // The scroll runs 200 ms after the keyboard appears and moves the form by
                        // the scroll view's top offset.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vv_main.scrollBy(0, vv_main.getTop());
                            }
                        }, 200);
                        Log.e("softKeyboardHeight", vv_main.getTop() + "," + vv_main.getScrollY() + "," + kb_hd_add_pic.getHeight());
                    }
                    Log.e("softKeyboardHeight", "keyheight=" + (shownHeight - hiddenHeight));
                }

            }
        });

        // 地标地址
        text_address = (TextView) findViewById(R.id.text_address);
        edit_bluetooth = (TextView) findViewById(R.id.edit_bluetooth);

        text_header_img_msg = (TextView) findViewById(R.id.text_header_img_msg);
        btn_start_time = (Button) findViewById(R.id.btn_start_time);
        btn_end_time = (Button) findViewById(R.id.btn_end_time);
        // 活动难度
        btn_yp_type = (Button) findViewById(R.id.btn_yp_type);

        edit_project = (EditText) findViewById(R.id.edit_project);
        edit_name = (EditText) findViewById(R.id.edit_name);

        // 监听输入框焦点
        edit_project.setOnFocusChangeListener(focusChangeListener);
        edit_name.setOnFocusChangeListener(focusChangeListener);

        img_header_img = (ImageView) findViewById(R.id.img_header_img);

        line_address = (LinearLayout) findViewById(R.id.line_address);// 地标地址

        // 蓝牙
        ll_bluetooth = (LinearLayout) findViewById(R.id.ll_bluetooth);
        line_yp_type = (LinearLayout) findViewById(R.id.line_yp_type);
        line_address_parent = (LinearLayout) findViewById(R.id.line_address_parent);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);
        ll_hd_type = findViewById(R.id.ll_hd_type);
        line_card_type = (LinearLayout) findViewById(R.id.line_card_type);

        // Preselects the radio matching ypActionType (1 GPS, 9 bluetooth, 8 code), leaving all
        // unchecked for other types; in edit mode every radio is disabled, so the sign-in mode
        // cannot change.
        for (int i = 0; i < radioGroup1.getChildCount(); i++) {
            RadioButton btn = (RadioButton) radioGroup1.getChildAt(i);
            switch (btn.getId()) {
                case R.id.radio_gps: // GPS
                    if (ypActionType == 1) {
                        btn.setChecked(true);
                    }
                    break;
                case R.id.radio_bluetooth:
                    if (ypActionType == 9) {
                        btn.setChecked(true);
                    }
                    break;
                case R.id.radio_barcode:
                    if (ypActionType == 8) {
                        btn.setChecked(true);
                    }
                    break;
            }
            // 编辑活动此选项不可选
            if (isUpdate) {
                btn.setEnabled(false);
            }
        }

        // Shows the row the current type needs: bluetooth password for 9, email for 8, and for 10
        // the difficulty row with its label; 10 and 13 hide the card type row.
        if (ypActionType == 9) {
            ll_bluetooth.setVisibility(View.VISIBLE);
        } else if (ypActionType == 8) {
            // 在线签到显示邮箱地址
            ll_email.setVisibility(View.VISIBLE);
        } else if (ypActionType == 13) {
            // 自由跑
            line_card_type.setVisibility(View.GONE);
        } else if (ypActionType == 10) { // 运动员
            line_card_type.setVisibility(View.GONE);
            line_yp_type.setVisibility(View.VISIBLE);
            btn_yp_type.setText(DIFFICULTY_CONTENT[difficultyIndex]);
        }

        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);
        btn_yp_type.setOnClickListener(this);
        line_address.setOnClickListener(this);

        // Join settings open in HDSetJoinActivity with the current values; its RESULT_OK on
        // request 130 writes them back in onActivityResult.
        findViewById(R.id.ll_hd_join).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseContext(),
                                HDSetJoinActivity.class);
                        intent.putExtra("isUpdate", isUpdate);
                        intent.putExtra("actionId", actionId);
                        intent.putExtra("end_time", end_time);
                        intent.putExtra("groupId", selectGroupId);
                        intent.putExtra("isCommon", isCommon);
                        intent.putExtra("consultTel", consultTel);
                        intent.putExtra("pwd", joinpwd);
                        intent.putExtra("gather_time", gather_time);
                        intent.putExtra("checkbox_name", checkbox_name);
                        intent.putExtra("checkbox_phone", checkbox_phone);
                        intent.putExtra("abort_time", abort_time);
                        intent.putExtra("signBeforeEnd", signBeforeEnd);
                        intent.putExtra("ypActionType", ypActionType);
                        intent.putExtra("max_person", max_person);
                        intent.putExtra("expenses", expenses);
                        intent.putExtra("refundType", refundType);
                        startActivityForResult(intent, 130);
                    }
                });

        img_hd_add_pic = findViewById(R.id.img_hd_add_pic);
        img_hd_add_pic.setOnClickListener(addPic);

        // Right button two publishes at once (sendType 0), right button one previews (sendType 1),
        // and the left one closes the screen.
        findViewById(R.id.btn_header_right_one).setOnClickListener(this);
        findViewById(R.id.btn_header_right_two).setOnClickListener(this);
        findViewById(R.id.btn_header_left).setOnClickListener(this);
        img_header_img.setOnClickListener(this);

        // GPS、蓝牙、二维码签到方式
        radioGroup1
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    // Registered after the preselect loop, so that loop does not run it; a change
                    // sets ypActionType and hides both extra rows before showing the one the new
                    // type needs.
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radio_gps: // GPS
                                ypActionType = 1;
                                break;
                            case R.id.radio_bluetooth:
                                ypActionType = 9;
                                break;
                            case R.id.radio_barcode:
                                ypActionType = 8;
                                break;
                        }

                        ll_bluetooth.setVisibility(View.GONE);
                        ll_email.setVisibility(View.GONE);

                        if (isUpdate) {
                            if (ypActionType == 9) {
                                ll_bluetooth.setVisibility(View.VISIBLE);
                            } else if (ypActionType == 8) {
                                ll_email.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (ypActionType == 9) {
                                ll_bluetooth.setVisibility(View.VISIBLE);
                            } else if (ypActionType == 8) {
                                // 在线签到显示邮箱地址
                                ll_email.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });

    }

    /**
     * Shows a one-button message dialog; any exception while building or showing it is swallowed.
     */
    private void showMsgDialog(String content) {
        try {
            PopupDialog p = new PopupDialog(this);
            p.setMessage(content);
            p.setNegativeButton("确定", null);
            p.show();
        } catch (Exception e) {
        }
    }

    /**
     * 初始化地图点，修改时
     */
    private void initDatas() {
        // Prefill needs currentAction, and when it is null the form stays empty; in this mode the
        // landmark address row is hidden.
        if (AppSession.getInstance().currentAction != null) {
            // 无地址
            line_address_parent.setVisibility(View.GONE);

            // 文本数据
            if (!TextUtils.isEmpty(AppSession.getInstance().currentAction.comments)) {
                // The stored description is parsed by MapUtils into a JSON array and handed to the
                // rich editor.
                JSONArray jsonArray = MapUtils.parseArray(AppSession.getInstance().currentAction.comments);
                richText.setListData(jsonArray);
            }

            imageLoader = new ImageLoader2(this, true, 50,
                    50, 3);
            imageLoader.setRoundCorner(false);

            // 地点
            if (AppSession.getInstance().lastPassStatus != null) {
                // AppSession holds the start, gather and end points as lastPassStatus,
                // currentPassStatus and nextPassStatus; they fill the fields that sendData checks
                // and upload sends.
                startPoint_lng = AppSession.getInstance().lastPassStatus
                        .getLongitude();
                startPoint_lat = AppSession.getInstance().lastPassStatus
                        .getLatitude();
                startPoint_address = AppSession.getInstance().lastPassStatus
                        .getAddress();

                btn_start_time.setTextColor(getResources().getColor(R.color.hd_text_color));
            }

            if (AppSession.getInstance().currentPassStatus != null) {
                marshalPoint_lng = AppSession.getInstance().currentPassStatus
                        .getLongitude();
                marshalPoint_lat = AppSession.getInstance().currentPassStatus
                        .getLatitude();
                marshalPoint_address = AppSession.getInstance().currentPassStatus
                        .getAddress();
            }

            if (AppSession.getInstance().nextPassStatus != null) {
                endPoint_lng = AppSession.getInstance().nextPassStatus
                        .getLongitude();
                endPoint_lat = AppSession.getInstance().nextPassStatus
                        .getLatitude();
                endPoint_address = AppSession.getInstance().nextPassStatus
                        .getAddress();
                btn_end_time.setTextColor(getResources().getColor(R.color.hd_text_color));
            }

            // Times and join settings are copied only when editing, so a copy starts with empty
            // times that must be picked again; stored times use yyyy-MM-dd HH:mm:ss and the
            // buttons drop the year and seconds.
            if (isUpdate) {
                start_time = AppSession.getInstance().currentAction.startTime;
                String startTime = DateUtils2.convertDateFormat(
                        "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm",
                        AppSession.getInstance().currentAction.startTime);
                btn_start_time.setText(startTime);
                end_time = AppSession.getInstance().currentAction.endTime;
                String endTime = DateUtils2.convertDateFormat(
                        "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm",
                        AppSession.getInstance().currentAction.endTime);
                btn_end_time.setText(endTime);
                gather_time = AppSession.getInstance().currentAction.signStartTime;
                abort_time = AppSession.getInstance().currentAction.signEndTime;
                selectGroupId = AppSession.getInstance().currentAction.groupId;
                isCommon = AppSession.getInstance().currentAction.range;

                consultTel = AppSession.getInstance().currentAction.consultTel;
                joinpwd = AppSession.getInstance().currentAction.joinPwd;
                difficultyIndex = getDifficultyIndex(AppSession.getInstance().currentAction.difficulty);
                // extData overrides the phone and password only when its consultTel is non-empty,
                // while nameMust and telMust are read whenever extData exists.
                if (AppSession.getInstance().currentAction.extData != null) {
                    if (StringUtils.isNotEmpty(AppSession.getInstance().currentAction.extData.consultTel)) {
                        consultTel = AppSession.getInstance().currentAction.extData.consultTel;
                        joinpwd = AppSession.getInstance().currentAction.extData.joinPwd;
                    }
                    checkbox_name = "1".equals(AppSession.getInstance().currentAction.extData.nameMust);
                    checkbox_phone = "1".equals(AppSession.getInstance().currentAction.extData.telMust);
                }
                // Here signBeforeEnd is an int, and 0 again means allowed.
                signBeforeEnd = AppSession.getInstance().currentAction.signBeforeEnd == 0;
                max_person = AppSession.getInstance().currentAction.maxPerson;
            }

            // For a copy difficultyIndex is still 0, so the label shows the first level.
            btn_yp_type.setText(DIFFICULTY_CONTENT[difficultyIndex]);
            edit_name.setText(AppSession.getInstance().currentAction.name);
            sportName = AppSession.getInstance().currentAction.content;
            edit_project.setText(sportName);

            ((TextView) findViewById(R.id.edit_input_email))
                    .setText(AppSession.getInstance().currentAction.receiveEmail);

            // An existing photo hides the hint text and is loaded into the cover view.
            if (!TextUtils.isEmpty(AppSession.getInstance().currentAction.photo)) {
                text_header_img_msg.setVisibility(View.GONE);
                img_header_img.setTag(R.id.aim_0, 3);
                imageLoader.display(AppSession.getInstance().currentAction.photo,
                        img_header_img);
            }

        }
    }

    /**
     * Maps a stored speed back to its index, so 6 gives 2; any value missing from DIFFICULTY_VALUE
     * gives 0.
     */
    private int getDifficultyIndex(int difficulty) {
        for (int i = 0; i < DIFFICULTY_VALUE.length; i++) {
            if (difficulty == DIFFICULTY_VALUE[i]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * In edit mode, refuses to change times when the saved start is less than six hours away: at
     * 08:00 the limit is 14:00, so a start at 13:00 is blocked with a toast. New and copied
     * activities pass.
     */
    private boolean checkStartTimeUpdate() {
        if (isUpdate && AppSession.getInstance().currentAction != null) {
            // 距开始不足6小时的活动不能修改开始、结束时间
            Date beginTime = FormatUtils.parseDate(
                    AppSession.getInstance().currentAction.startTime,
                    "yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.HOUR_OF_DAY, 6);
            if (beginTime.before(c.getTime())) {
                showToast("活动开始时间距当前时间小于6个小时不可更改开始、结束时间");
                return false;
            }
        }
        return true;
    }

    /**
     * 当前事件注册
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
            case R.id.text_address:
            case R.id.line_address:
                // With addressEdit false, setAddress does nothing in edit mode, so the address
                // cannot be reopened from the form while editing; a new activity still opens the
                // address screen.
                addressEdit = false;
                setAddress(0);
                break;
            case R.id.btn_header_right_two:
                // sendType is kept in a field because the add-end-time dialog calls doCreatHD
                // later with the same mode.
                sendType = 0;
                sendData();

                break;
            case R.id.btn_header_right_one:
                sendType = 1;
                sendData();
                break;
            // 头像
            case R.id.img_header_img:
                headerOnClick();
                break;
            case R.id.btn_start_time:
                // 判断是否可以更改开始、结束时间
                if (checkStartTimeUpdate()) {
                    String start_time_str = "";
                    // An empty or placeholder start suggests one minute from now; otherwise the
                    // shown MM-dd HH:mm value is reused.
                    if ("".equals(btn_start_time.getText().toString()) || "必填".equals(btn_start_time.getText().toString())) {
                        start_time_str = DateUtils2.getMonthDayTimeOneMinuteLater();
                    } else {
                        start_time_str = btn_start_time.getText().toString();
                    }
                    // timeToArray turns "06-01 08:30" into {5, 0, 8, 30}, the month, day, hour and
                    // minute wheel indexes.
                    int[] items = timeToArray(start_time_str); // 格式化指定格式的数组
                    showCheckTimeDialog(0, items[0], items[1], items[2],
                            items[3]); // 0为开始时间，1为结束时间
                }
                break;
            case R.id.btn_end_time:
                // 判断是否可以更改开始、结束时间
                if (checkStartTimeUpdate()) {
                    String end_time_str = "";
                    // An empty or placeholder end suggests 31 minutes from now.
                    if ("".equals(btn_end_time.getText().toString()) || "必填".equals(btn_end_time.getText().toString())) {
                        end_time_str = DateUtils2.getMonthDayTimeAfter31Minutes();
                    } else {
                        end_time_str = btn_end_time.getText().toString();
                    }
                    int[] items = timeToArray(end_time_str); // 格式化指定格式的数组
                    showCheckTimeDialog(1, items[0], items[1], items[2],
                            items[3]); // 0为开始时间，1为结束时间
                }
                break;
            case R.id.tv_ruler:
                // 条款
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("urlStr", "http://www.activity-host.example/resall/dlweb/web-activity/html/xieyi/");
                intent.putExtra("nameStr", "活动免责条款");
                startActivity(intent);
                break;
            case R.id.ll_upload_pic:
                addressEdit = true;
                setAddress(1);
                break;
            case R.id.btn_yp_type:
                // The current level is found by matching the button text, starting at 0 when
                // nothing matches; the chosen index returns through WheelViewSureOnClickEvent with
                // type 2.
                int currentIndex = 0;
                for (int i = 0, len = DIFFICULTY_CONTENT.length; i < len; i++) {
                    if (DIFFICULTY_CONTENT[i].equals(btn_yp_type.getText().toString())) {
                        currentIndex = i;
                        break;
                    }
                }

                showTimeWheel1(2, DIFFICULTY_CONTENT, currentIndex);
                break;
        }

    }

    /**
     * Checks points, then acts on the code from canPublish: 2 publishes, 1 asks to add an end
     * time, 3, 4 and 6 show their messages, and 0 or any other code stops silently. Free run (13)
     * needs no start or end point.
     */
    private void sendData() {
        boolean can = true;
        int canPublish = 0;
        if (ypActionType != 13) {
            // A coordinate of exactly 0 counts as unset.
            if (startPoint_lng == 0 || startPoint_lat == 0) {
                showToast("请设置活动的起点");
                return;
            }

            if (endPoint_lng == 0 || endPoint_lat == 0) {
                showToast("请设置活动的终点");
                return;
            }

        }

        canPublish = canPublish();
        switch (canPublish) {
            case 0:
                can = false;
                break;
            case 1:
                can = false;
                // Code 1 leaves publishing to the dialog, whose right button sets the end time and
                // calls doCreatHD itself.
                showBTNMessageDialog("将自动为您添加活动结束时间", "取消", "确定",
                        leftOnClickListener, rightOnClickListener);
                break;
            case 2:
                break;
            case 3:
                can = false;
                showToast("开始时间不能早于当前时间！");
                break;
            case 4:
                can = false;
                showToast("结束时间不能早于开始时间！");
                break;
            case 6:
                can = false;
                showToast("请设置密码，此密码用于设置蓝牙检查点！");
                break;
            default:
                can = false;
                break;
        }

        if (!can) {
            return;
        }

        doCreatHD(sendType);
    }

    /**
     * 设置地址
     */
    private void setAddress(int type) {
        // Edit mode and type 1 open HDPointSwitchActivity on request 102, but only while
        // addressEdit is true; a new activity opens HDSettingAddressActivity on request 300, whose
        // resultCode 300 carries all three points back.
        if (isUpdate || type == 1) {// 其它活动检查点修改
            if (!addressEdit) {
                return;
            }

            Intent intent = new Intent(this, HDPointSwitchActivity.class);
            intent.putExtra("isUpdate", isUpdate);
            intent.putExtra("actionId", actionId);

            intent.putExtra("actionType", ypActionType);
            startActivityForResult(intent, 102);
        } else {
            Intent intent = new Intent(this, HDSettingAddressActivity.class);

            intent.putExtra("actionType", ypActionType);
            startActivityForResult(intent, 300);
        }
    }

    /**
     * 发起活动
     *
     * @param uploadType 发布方式：0：立即 1：预览
     */
    private void doCreatHD(final int uploadType) {
        // Builds a fresh ActiontItem from the form on each call; upload copies it into the
        // request, and the share dialog later reads its name and comments.
        actiontItem = new ActiontItem();

        if (expenses > 0) {
            // The fee becomes hundredths, so 12.5 gives 1250, and entryFee "1" marks a paid
            // activity.
            actiontItem.expenses = Math.round(expenses * 100);
            actiontItem.entryFee = "1";
        } else {
            actiontItem.entryFee = "0";
        }

        actiontItem.refundType = String.valueOf(refundType);

        // 活动是否对外或对内开放
        if (isCommon == 1 && selectGroupId > 0) {
            // The group is attached only to a group-limited activity.
            actiontItem.groupId = selectGroupId;
        }

        // Only an edit carries the activity id, so a copy is sent as a new activity.
        if (isUpdate && StringUtils.isNotEmpty(actionId)) {
            actiontItem.actId = Integer.parseInt(actionId);
        }

        actiontItem.range = isCommon;
        actiontItem.name = edit_name.getText().toString(); // 活动名称
        // Point type codes are 2 for start, 1 for gather and 4 for end.
        actiontItem.startPoint = new HdPassStatusItem(startPoint_address, 2,
                startPoint_lat, startPoint_lng); // 起始位置

        actiontItem.gatherPoint = new HdPassStatusItem(marshalPoint_address,
                1, marshalPoint_lat, marshalPoint_lng); // 集合位置
        actiontItem.endPoint = new HdPassStatusItem(endPoint_address, 4,
                endPoint_lat, endPoint_lng); // 终点位置

        // The sign-in start may be empty here, and upload then falls back to the start time; the
        // check points that follow are AppSession's own list, which onDestroy clears.
        actiontItem.signStartTime = gather_time; // 签到开始时间

        // 检查点
        actiontItem.checkPoints = AppSession.getInstance().passStatuses;

        actiontItem.startTime = start_time; // 开始时间
        actiontItem.endTime = end_time; // 结束时间

        // Without a registration deadline, registration closes at the end time.
        if (!FormatUtils.isBlank(abort_time)) {
            actiontItem.signEndTime = abort_time; // 截止时间
        } else {
            actiontItem.signEndTime = end_time; // 截止时间
        }

        actiontItem.maxPerson = max_person > 0 ? max_person : 10000; // 最大人数
        actiontItem.minPerson = 1; // 最小人数
        actiontItem.content = edit_project.getText().toString();// 活动项目
        actiontItem.comments = JSON.toJSONString(richText.getMapContent());
        // Stops before upload when the serialized rich text exceeds 1024 characters; no progress
        // dialog is open yet at this point.
        if (StringUtils.isNotEmpty(actiontItem.comments) && actiontItem.comments.length() > 1024) {
            showToast("活动详情不能超过1000个字符");
            return;
        }
        // 签到类型
        if (ypActionType != 10 && ypActionType != 13) {
            // Types 10 and 13 keep their subtype; others take it from the checked radio, and no
            // checked radio leaves ypActionType unchanged.
            switch (radioGroup1.getCheckedRadioButtonId()) {
                case R.id.radio_gps: // GPS
                    ypActionType = 1;

                    break;
                case R.id.radio_bluetooth:
                    ypActionType = 9;
                    break;
                case R.id.radio_barcode:
                    ypActionType = 8;
                    break;
            }
        }

        actiontItem.actSubType = ypActionType; // 活动项目种类: 1:GPS，8：二维码，9:蓝牙
        actiontItem.actType = 1; // 活动类型:1—发起

        // Sign type 1 for code and 2 for bluetooth, both with precision 50; the bluetooth password
        // comes from edit_bluetooth.
        if (ypActionType == 8) { // 二维码
            actiontItem.signType = 1;
            actiontItem.signPrecision = 50;
        } else if (ypActionType == 9) { // 蓝牙
            actiontItem.signType = 2;
            actiontItem.password = edit_bluetooth.getText().toString();
            actiontItem.signPrecision = 50;
        } else {

            actiontItem.signType = 0;
            // GPS-style types use AppSession.actionCount as the precision, or 20 when it is 0.
            if (AppSession.getInstance().actionCount == 0) {
                actiontItem.signPrecision = 20;
            } else {
                actiontItem.signPrecision = AppSession.getInstance().actionCount;
            }

            if (ypActionType == 10) { // 运动员
                actiontItem.difficulty = DIFFICULTY_VALUE[difficultyIndex];
            }
        }
        fillAttachData(actiontItem);

        upload(actiontItem, uploadType);
    }

    /**
     * Writes the join options into a new extData with version "1"; booleans become "1"/"0"
     * strings, with signBeforeEnd stored inverted so true gives "0".
     */
    private void fillAttachData(ActiontItem actiontItem) {
        actiontItem.extData = new ActiontItem.HDAttachData();
        actiontItem.extData.v = "1";
        actiontItem.extData.consultTel = consultTel;
        actiontItem.extData.joinPwd = joinpwd;
        actiontItem.extData.signBeforeEnd = signBeforeEnd ? "0" : "1";
        actiontItem.extData.nameMust = checkbox_name ? "1" : "0";
        actiontItem.extData.telMust = checkbox_phone ? "1" : "0";
    }

    /**
     * 校验数据
     */
    private int canPublish() {
        // Returns a code for sendData: 0 stop, 1 end time missing and may be filled, 2 ready, 3
        // start already past or unparsable, 4 end before start, 6 bluetooth password missing.
        // Checks run in order and the first failure returns.
        int canPublish = 0;
        if ("".equals(edit_name.getText().toString())) {
            showToast("请输入活动名称!");
            canPublish = 0;
            return canPublish;
        }
        if (ypActionType == 9
                && StringUtils.isEmpty(edit_bluetooth.getText().toString())) {
            canPublish = 6;
            return canPublish;
        }
        if ("".equals(text_address.getText().toString())) {
            showToast("请设置活动地址!");
            canPublish = 0;
            return canPublish;
        }

        // detectionNetWork is the inherited connectivity check; without a network nothing is sent.
        if (!detectionNetWork()) {
            showToast("无网络连接！");
            canPublish = 0;
            return canPublish;
        }

        // 开始时间、结束时间为空
        if ("".equals(start_time)) {
            canPublish = 0;
            showToast("请填写活动开始时间！");
            return canPublish;
        } else if ("".equals(end_time)) {
            canPublish = 0;
            showToast("请填写活动结束时间！");
            return canPublish;
        }

        // 开始时间与结束时间校验
        Date beginTime = null;
        Date endTime = null;
        // Both strings must parse as yyyy-MM-dd HH:mm:ss; a parse exception is treated like a past
        // start and returns 3.
        try {
            beginTime = DateUtils2.parseDate(start_time,
                    "yyyy-MM-dd HH:mm:ss");
            endTime = DateUtils2.parseDate(end_time,
                    "yyyy-MM-dd HH:mm:ss");

            Date date = new Date();
            // The start must still be in the future at the moment of publishing, not only when it
            // was picked.
            if (date.after(beginTime)) {
                canPublish = 3;
                return canPublish;
            }

            if (endTime.before(beginTime)) {
                canPublish = 4;
                return canPublish;
            }
        } catch (Exception e) {
            e.printStackTrace();
            canPublish = 3;
            return canPublish;
        }

        // After the time checks, the branches look at which start, gather and end values are
        // blank; where they accept the data, a blank start or gather time is copied from the other
        // so both reach doCreatHD filled.
        if (isCommon == 1 && selectGroupId == 0) {
            canPublish = 0;
            showToast("请选择活动群组！");
            return canPublish;
            // 结束时间为空，地标地址，终点地址为空
        } else if (!"".equals(gather_time)
                && !"".equals(marshalPoint_address)
                && "".equals(start_time)
                && "".equals(startPoint_address)
                && "".equals(end_time) && "".equals(endPoint_address)) {
            canPublish = 2;
        } else if ("".equals(end_time) && "".equals(endPoint_address)) {// 结束时间，终点地址为空
            // With end time and end address both blank, a usable start or gather pair gives 1 so
            // sendData offers to add an end time; an incomplete set shows perfect_hd_msg and
            // returns 0.
            if ((!"".equals(gather_time) || !"".equals(marshalPoint_address))
                    && (!"".equals(start_time) || !"".equals(startPoint_address))) {
                if (("".equals(start_time) && "".equals(gather_time))
                        || ("".equals(startPoint_address) && "".equals(marshalPoint_address))) {
                    canPublish = 0;
                    showToast("请设置地点信息！");
                    return canPublish;
                }
                if ("".equals(start_time)) {
                    start_time = gather_time;
                }

                if ("".equals(gather_time)) {
                    gather_time = start_time;
                }

                canPublish = 1;
            } else if ("".equals(gather_time)
                    && "".equals(marshalPoint_address) && !"".equals(start_time)
                    && !"".equals(startPoint_address)) {
                canPublish = 1;
            } else {
                showToast(getResources().getString(R.string.perfect_hd_msg));
            }
        }
        // 填写完整结束时间，获取成功终点地址
        else {
            // With an end set, a usable start or gather pair gives 2; otherwise perfect_hd_msg is
            // shown and 0 returned.
            if ((!"".equals(gather_time) || !"".equals(marshalPoint_address))
                    && (!"".equals(start_time) || !"".equals(startPoint_address))) {
                if (("".equals(start_time) && "".equals(gather_time))
                        || ("".equals(startPoint_address) && "".equals(marshalPoint_address))) {
                    canPublish = 0;
                    showToast("请设置地点信息！");
                    return canPublish;
                }
                if ("".equals(start_time)) {
                    start_time = gather_time;
                }

                if ("".equals(gather_time)) {
                    gather_time = start_time;
                }

                canPublish = 2;
            } else if ("".equals(gather_time)
                    && "".equals(marshalPoint_address) && !"".equals(start_time)
                    && !"".equals(startPoint_address)) {
                canPublish = 2;
            } else {
                showToast(getResources().getString(R.string.perfect_hd_msg));
            }
        }

        return canPublish;
    }

    /**
     * Switches to the action sheet theme, then shows an album/camera sheet whose buttons reach
     * onOtherButtonClick.
     */
    private void headerOnClick() {
        setTheme(R.style.ActionSheetStyleIOS7);
        mActionSheet = ActionSheet.createBuilder(this,
                this.getSupportFragmentManager(), mContainer).setCancelButtonTitle("取消")
                .setOtherButtonTitles("相册", "相机").setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    /**
     * 格式化时间格式为数组
     *
     * @param dateTime
     * @return
     */
    public static int[] timeToArray(String dateTime) {
        // Splits on '-', ' ' and ':'; parts 0 and 1 (month and day) drop by one to become wheel
        // indexes while parts 2 and 3 stay as hour and minute, so "06-01 08:30" gives {5, 0, 8,
        // 30}. A fifth part such as seconds is also reduced by one, and a non-numeric part throws
        // NumberFormatException.
        dateTime = dateTime.trim();
        dateTime = dateTime.replace("-", ",");
        dateTime = dateTime.replace(" ", ",");
        dateTime = dateTime.replace(":", ",");
        String[] items = null;
        items = dateTime.split(",");

        int[] is = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            if (i == 2 || i == 3) {
                is[i] = Integer.parseInt(items[i]);
            } else {
                is[i] = Integer.parseInt(items[i]) - 1;
            }
        }
        return is;
    }

    /**
     * 显示时间选择弹窗
     *
     * @param type  0为开始时间，1为结束时间
     * @param item1 月份下标
     * @param item2 日期下标
     * @param item3 小时
     * @param item4 分钟
     */
    private void showCheckTimeDialog(final int type, int item1, int item2,
                                     int item3, int item4) {
        // The year is refreshed and the keyboard closed before the popup opens.
        nowYear = DateUtils2.getCurrentYear();
        closeKeyboard();
        // Remembers the requested day index. A month change keeps the day picked on the wheel,
        // clamped to the new month's last day.
        timeView2CurrentItem = item2;
        // The popup, its wheels and its buttons are built once and kept in fields; later calls
        // only reset the wheels and the sure listener.
        if (pw == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.hd_publish_time_dialog, null);
            btn_pulley_cancel = (Button) view
                    .findViewById(R.id.btn_pulley_cancel);
            btn_pulley_sure = (Button) view.findViewById(R.id.btn_pulley_sure);
            custom_view_1 = (TimeView) view.findViewById(R.id.custom_view_1);
            custom_view_2 = (TimeView) view.findViewById(R.id.custom_view_2);
            custom_view_3 = (TimeView) view.findViewById(R.id.custom_view_3);
            custom_view_4 = (TimeView) view.findViewById(R.id.custom_view_4);

            line_pw_content = (LinearLayout) view
                    .findViewById(R.id.line_pw_content);

            line_btn = (RelativeLayout) view.findViewById(R.id.line_btn);

            // Cancel plays the out animation, whose end listener dismisses the popup through
            // CloseHanlder.
            btn_pulley_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    line_pw_content.startAnimation(out_animation);
                }
            });

            pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            pw.setOutsideTouchable(true);
            // Taps on the full-screen popwindows backdrop dismiss the window at once, skipping the
            // out animation.
            pw.setBackgroundDrawable(new BitmapDrawable());
            (view.findViewById(R.id.popwindows)).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });

            pw.setFocusable(true);

        }

        if (in_animation == null) {
            in_animation = AnimationUtils.loadAnimation(this,
                    R.anim.popup_in);
        }

        if (out_animation == null) {
            out_animation = AnimationUtils.loadAnimation(this,
                    R.anim.popup_out);
            out_animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    CloseHanlder.sendEmptyMessage(0);
                }
            });
        }

        // The button bar takes color_value as its background.
        if (line_btn != null) {
            line_btn.setBackgroundColor(color_value);
        }

        if (btn_pulley_sure != null) {
            // The sure listener is replaced on every call so that it captures this call's type.
            btn_pulley_sure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Joins the four wheel values into an MMddHHmm number; month 06, day 01 at
                    // 08:30 gives "06010830", parsed as 6010830.
                    String settingTimeStr = monthItems[custom_view_1
                            .getCurrentItem()].substring(0,
                            monthItems[custom_view_1.getCurrentItem()]
                                    .length() - 1)
                            + dayItems[custom_view_2.getCurrentItem()]
                            .substring(
                                    0,
                                    dayItems[custom_view_2
                                            .getCurrentItem()]
                                            .length() - 1)
                            + hourItems[custom_view_3.getCurrentItem()]
                            .substring(
                                    0,
                                    hourItems[custom_view_3
                                            .getCurrentItem()]
                                            .length() - 1)
                            + minuteItems[custom_view_4.getCurrentItem()]
                            .substring(
                                    0,
                                    minuteItems[custom_view_4
                                            .getCurrentItem()]
                                            .length() - 1);

                    int timeStr = Integer.parseInt(settingTimeStr);

                    // 设置的时间是否小于当前时间
                    int[] nowTimeStrings = timeToArray(DateUtils2
                            .getCurrentMonthDayTime());
                    // timeToArray shifted month and day down by one, so they are shifted back and
                    // zero-padded into the same MMddHHmm form for the comparison.
                    nowTimeStrings[0] += 1;
                    nowTimeStrings[1] += 1;

                    String month = "" + nowTimeStrings[0];
                    String day = "" + nowTimeStrings[1];
                    String hour = "" + nowTimeStrings[2];
                    String minute = "" + nowTimeStrings[3];
                    if (nowTimeStrings[0] < 10) {
                        month = "0" + nowTimeStrings[0];
                    }
                    if (nowTimeStrings[1] < 10) {
                        day = "0" + nowTimeStrings[1];
                    }
                    if (nowTimeStrings[2] < 10) {
                        hour = "0" + nowTimeStrings[2];
                    }
                    if (nowTimeStrings[3] < 10) {
                        minute = "0" + nowTimeStrings[3];
                    }
                    String nowTimeStr = month + day + hour + minute;

                    Log.d("zgzg", "nowTimeStr--------------=" + nowTimeStr);
                    Log.d("zgzg", "settingTimeStr--------------=" + settingTimeStr);

                    // Only month to minute are compared, all inside nowYear; a time equal to or
                    // before now closes the popup and is rejected.
                    if (timeStr <= Integer.parseInt(nowTimeStr)) {
                        if (out_animation != null) {
                            line_pw_content.startAnimation(out_animation);
                        }
                        showToast("时间不能小于当前时间！");
                        return;
                    }

                    if (type == 0) {
                        // Full start string with seconds set to 00, in the format canPublish
                        // parses.
                        String newStartTime = nowYear
                                + "-"
                                + monthItems[custom_view_1.getCurrentItem()]
                                .substring(
                                        0,
                                        monthItems[custom_view_1
                                                .getCurrentItem()]
                                                .length() - 1)
                                + "-"
                                + dayItems[custom_view_2.getCurrentItem()]
                                .substring(
                                        0,
                                        dayItems[custom_view_2
                                                .getCurrentItem()]
                                                .length() - 1)
                                + " "
                                + hourItems[custom_view_3.getCurrentItem()]
                                .substring(
                                        0,
                                        hourItems[custom_view_3
                                                .getCurrentItem()]
                                                .length() - 1)
                                + ":"
                                + minuteItems[custom_view_4.getCurrentItem()]
                                .substring(
                                        0,
                                        minuteItems[custom_view_4
                                                .getCurrentItem()]
                                                .length() - 1) + ":00";

                        dateBefore = FormatUtils.parseDate(newStartTime,
                                "yyyy-MM-dd HH:mm:ss");
                        // An edit must keep the new start at least six hours ahead; on failure the
                        // popup stays open.
                        if (isUpdate) {// 6小时内不能修改
                            Calendar c = Calendar.getInstance();
                            c.add(Calendar.HOUR_OF_DAY, 6);
                            if (dateBefore.before(c.getTime())) {
                                showToast("活动修改的新开始时间距当前时间不能小于6小时！");
                                return;
                            }
                        }

                        // A start after an existing end is refused and start_time keeps its old
                        // value.
                        if (!"".equals(end_time)) {
                            dateAfter = FormatUtils.parseDate(end_time,
                                    "yyyy-MM-dd HH:mm:ss");
                            if (dateAfter != null
                                    && dateAfter.before(dateBefore)) {
                                showToast("活动开始时间不能晚于活动结束时间！");
                                return;
                            }
                        }
                        // Stores the full string and shows MM-dd HH:mm on the button.
                        start_time = newStartTime;
                        btn_start_time
                                .setText(monthItems[custom_view_1
                                        .getCurrentItem()].substring(
                                        0,
                                        monthItems[custom_view_1
                                                .getCurrentItem()].length() - 1)
                                        + "-"
                                        + dayItems[custom_view_2
                                        .getCurrentItem()].substring(
                                        0,
                                        dayItems[custom_view_2
                                                .getCurrentItem()]
                                                .length() - 1)
                                        + " "
                                        + hourItems[custom_view_3
                                        .getCurrentItem()]
                                        .substring(
                                                0,
                                                hourItems[custom_view_3
                                                        .getCurrentItem()]
                                                        .length() - 1)
                                        + ":"
                                        + minuteItems[custom_view_4
                                        .getCurrentItem()]
                                        .substring(
                                                0,
                                                minuteItems[custom_view_4
                                                        .getCurrentItem()]
                                                        .length() - 1));
                    } else if (type == 1) {
                        // end_time is written before the check, and a failed check resets it to
                        // empty and the button to the placeholder.
                        end_time = nowYear
                                + "-"
                                + monthItems[custom_view_1.getCurrentItem()]
                                .substring(
                                        0,
                                        monthItems[custom_view_1
                                                .getCurrentItem()]
                                                .length() - 1)
                                + "-"
                                + dayItems[custom_view_2.getCurrentItem()]
                                .substring(
                                        0,
                                        dayItems[custom_view_2
                                                .getCurrentItem()]
                                                .length() - 1)
                                + " "
                                + hourItems[custom_view_3.getCurrentItem()]
                                .substring(
                                        0,
                                        hourItems[custom_view_3
                                                .getCurrentItem()]
                                                .length() - 1)
                                + ":"
                                + minuteItems[custom_view_4.getCurrentItem()]
                                .substring(
                                        0,
                                        minuteItems[custom_view_4
                                                .getCurrentItem()]
                                                .length() - 1) + ":00";

                        dateAfter = FormatUtils.parseDate(end_time,
                                "yyyy-MM-dd HH:mm:ss");
                        if (!"".equals(start_time)) {
                            dateBefore = FormatUtils.parseDate(start_time,
                                    "yyyy-MM-dd HH:mm:ss");
                            if (dateAfter != null
                                    && dateAfter.before(dateBefore)) {
                                end_time = "";
                                btn_end_time.setText("必填");
                                showToast("活动结束时间不能早于活动开始时间！");
                                return;
                            }
                        }
                        btn_end_time
                                .setText(monthItems[custom_view_1
                                        .getCurrentItem()].substring(
                                        0,
                                        monthItems[custom_view_1
                                                .getCurrentItem()].length() - 1)
                                        + "-"
                                        + dayItems[custom_view_2
                                        .getCurrentItem()].substring(
                                        0,
                                        dayItems[custom_view_2
                                                .getCurrentItem()]
                                                .length() - 1)
                                        + " "
                                        + hourItems[custom_view_3
                                        .getCurrentItem()]
                                        .substring(
                                                0,
                                                hourItems[custom_view_3
                                                        .getCurrentItem()]
                                                        .length() - 1)
                                        + ":"
                                        + minuteItems[custom_view_4
                                        .getCurrentItem()]
                                        .substring(
                                                0,
                                                minuteItems[custom_view_4
                                                        .getCurrentItem()]
                                                        .length() - 1));
                    }

                    // Every accepted pick closes the popup through the out animation.
                    if (out_animation != null) {
                        line_pw_content.startAnimation(out_animation);
                    }

                }
            });

        }

        // The wheels get their adapters and starting indexes on every opening.
        if (pw != null) {
            custom_view_1.setCurrentItem(item1);
            custom_view_1.setVisibility(TimeView.VISIBLE);
            custom_view_1.setViewAdapter(new TimeTextAdapter(this,
                    monthItems));
            custom_view_2.setCurrentItem(item2);
            custom_view_2.setVisibility(TimeView.VISIBLE);
            custom_view_2.setViewAdapter(new TimeTextAdapter(this, dayItems));
            custom_view_3.setCurrentItem(item3);
            custom_view_3.setVisibility(TimeView.VISIBLE);
            custom_view_3.setViewAdapter(new TimeTextAdapter(this, hourItems));
            custom_view_4.setCurrentItem(item4);
            custom_view_4.setVisibility(TimeView.VISIBLE);
            custom_view_4.setViewAdapter(new TimeTextAdapter(this, minuteItems));
            // 滚动事件
            custom_view_1.addScrollingListener(new OnTimeScrollListener() {
                public void onScrollingStarted(TimeView wheel) {
                    scrolling = true;
                }

                public void onScrollingFinished(TimeView wheel) {
                    scrolling = false;

                }
            });
            // 改变事件：按月份刷新日期列表
            custom_view_1.addChangingListener(new OnTimeChangedListener() {
                // When the month changes outside a drag, the day wheel gets that month's labels
                // for nowYear and keeps its index, clamped by update.
                public void onChanged(TimeView wheel, int oldValue,
                                      int newValue) {
                    if (!scrolling) {
                        int n_month = monthValues[custom_view_1
                                .getCurrentItem()];
                        String[] days = FormatUtils.getDayLabels(nowYear, n_month);
                        update(custom_view_2, days, custom_view_2.getCurrentItem());
                    }
                }
            });
            // 初始时间
            custom_view_1.setCurrentItem(item1);
            // The day is applied after the month so that the requested day index survives the
            // month listener's rebuild.
            custom_view_2.setCurrentItem(timeView2CurrentItem);
            custom_view_3.setCurrentItem(item3);
            custom_view_4.setCurrentItem(item4);
            // Shown at the bottom of the content view, with the in animation on the popup content.
            pw.showAtLocation((View) getWindow().findViewById(android.R.id.content),
                    Gravity.BOTTOM, 0, 0);
            line_pw_content.startAnimation(in_animation);
        }

    }

    /**
     * Gives the day wheel a new label list and keeps the index when it still fits, otherwise moves
     * to the last day: index 30 (the 31st) becomes 29 for a 30-day month.
     */
    private void update(TimeView tv2, String[] days, int tv2_currentItem) {
        tv2.setViewAdapter(new TimeTextAdapter(this, days));
        if (custom_view_2.getCurrentItem() > days.length - 1) {
            tv2.setCurrentItem(days.length - 1);
        } else {
            tv2.setCurrentItem(tv2_currentItem);
        }

    }

    /**
     * Each sendMsg variant first drops any pending message with the same what, so only the newest
     * one of each kind waits in UploadHandler.
     */
    private void sendMsg(int what, int arg1) {
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        UploadHandler.sendMessage(msg);
    }

    /**
     * Variant carrying an object, used for failure text or the raw reply.
     */
    private void sendMsg(int what, Object obj) {
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        UploadHandler.sendMessage(msg);
    }

    /**
     * Variant without payload, used for the server error message 4.
     */
    private void sendMsg(int what) {
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        UploadHandler.sendMessage(msg);
    }

    private void setGpsData() {
    }

    /**
     * Parsed reply of the last add or update request; UploadHandler reads its integralNum for the
     * success toast.
     */
    private HDAddResult mDLMap;
    /**
     * Item built by the latest doCreatHD call; the share dialog uses default share texts while it
     * is null.
     */
    private ActiontItem actiontItem;

    /**
     * Some branches test resultCode alone before any request code, so a resultCode of 100, 300,
     * 400 or 500 is handled whichever request it answers. Photo requests chain as pick (2) or
     * camera (1), then crop (103) into savaImagePath; request 201 inserts a picked image into the
     * description, and 130 brings join settings back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode 100 reloads the cover from savaImagePath and marks it for sharing, without
        // uploading it.
        if (resultCode == 100) {
            bmp = BitmapFactory.decodeFile(savaImagePath);
            img_header_img.setImageBitmap(bmp);
            text_header_img_msg.setVisibility(View.GONE);
            createPhoto = true;

        } else if (requestCode == 200) {
            // Request 200 is the share screen. Whatever it returns, MSG_HD_UPDATELIST goes to
            // MainActivity.msgHandler and this screen closes.
            if (MainActivity.msgHandler != null) {
                MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
            }
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == 300) {// 地标地址
            // The address screen returns all three points together; a missing coordinate defaults
            // to 0, which sendData reads as unset.
            address = data.getStringExtra("address");

            startPoint_lng = data.getDoubleExtra("startPoint_lng", 0);
            startPoint_lat = data.getDoubleExtra("startPoint_lat", 0);
            startPoint_address = data.getStringExtra("startPoint_address");

            marshalPoint_lng = data.getDoubleExtra("marshalPoint_lng", 0);
            marshalPoint_lat = data.getDoubleExtra("marshalPoint_lat", 0);
            marshalPoint_address = data.getStringExtra("marshalPoint_address");

            endPoint_lng = data.getDoubleExtra("endPoint_lng", 0);
            endPoint_lat = data.getDoubleExtra("endPoint_lat", 0);
            endPoint_address = data.getStringExtra("endPoint_address");

            text_address.setText(address);

        } else if (resultCode == 400) {
            selectGroupId = data.getIntExtra("groupId", 0);
        } else if (resultCode == 500) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {// 相册
            if (data != null) {
                Uri uri = data.getData();
                // ImageUtils resolves the picked uri to a file path for the editor.
                richText.insertImage(ImageUtils.getImagePath(uri,
                        getBaseContext()));
            }
            // 相册 requestCode
        } else if (requestCode == 2) {
            if (data != null) {

                select_img_uri = data.getData();
                // A returned uri is sent to the crop; without one, the bitmap in the extras, if
                // any, is kept in bmp but neither shown nor uploaded.
                if (select_img_uri != null) {
                    cropImageUri(select_img_uri, 103);
                } else {
                    if (data.getExtras() == null) {
                        bmp = null;
                    } else {
                        bmp = (Bitmap) (data.getExtras().get("data"));
                    }
                }

            }
            // requestCode 相机
        } else if (requestCode == 1) {
            // The camera wrote into file, so the crop starts from that file when the capture
            // succeeded.
            if (resultCode == RESULT_OK)
                cropImageUri(Uri.fromFile(file), 103);
        } else if (requestCode == 103) {
            // The crop writes into file; a decodable result is uploaded at once and shown as the
            // cover, and createPhoto makes it part of sharing.
            bmp = BitmapFactory.decodeFile(savaImagePath);
            if (bmp != null) {
                // 上传图片到服务器
                uploadHDPic();
                createPhoto = true;
                img_header_img.setImageBitmap(bmp);
            }
        } else if (requestCode == 130 && resultCode == RESULT_OK) {
            // Mirrors the extras sent to HDSetJoinActivity, except that the group id arrives as
            // selectGroupId; absent values fall back to 0, false or null.
            selectGroupId = data.getIntExtra("selectGroupId", 0);
            consultTel = data.getStringExtra("consultTel");
            joinpwd = data.getStringExtra("pwd");
            gather_time = data.getStringExtra("gather_time");
            checkbox_name = data.getBooleanExtra("checkbox_name", false);
            checkbox_phone = data.getBooleanExtra("checkbox_phone", false);
            isCommon = data.getIntExtra("isCommon", 0);
            signBeforeEnd = data.getBooleanExtra("signBeforeEnd", false);
            abort_time = data.getStringExtra("abort_time");
            max_person = data.getIntExtra("max_person", 0);
            expenses = data.getFloatExtra("expenses", 0);
            refundType = data.getIntExtra("refundType", 0);
        }

    }

    /**
     * 裁剪图片
     *
     * @param uri
     * @param requestCode
     */
    public void cropImageUri(Uri uri, int requestCode) {
        // Uses the system crop action and writes the result into file instead of returning it, at
        // 4:3 and 600 by 450 pixels; the result comes back with the given request code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例，这里为 4:3
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 450);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    /**
     * Index 0 opens the gallery on request 2 and index 1 the camera on request 1 with file as its
     * output; both dismiss the sheet.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0: { // 相册
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
                mActionSheet.dismiss();
                break;
            }
            case 1: { // 相机
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                imageUri = Uri.fromFile(file);
                intent.putExtra("output", imageUri);
                startActivityForResult(intent, 1);
                mActionSheet.dismiss();
                break;
            }
        }
    }

    /**
     * Same path as savaImagePath; instance fields initialise in textual order, so savaImagePath is
     * already set here.
     */
    private File file = new File(savaImagePath);
    /**
     * True while the name or project field has focus; set by focusChangeListener and read by the
     * keyboard listener.
     */
    private boolean ofocus;
    private int hiddenHeight;
    private int shownHeight;
    /**
     * Server file name from the last successful cover upload, sent as actionPicTemp.
     */
    private String hdFileName;

    private RichTextEditor richText;

    private LinearLayout line_card_type;
    private LinearLayout line_address_parent;

    /**
     * 监听输入框焦点
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        // Gaining focus in a plain field shows the in-page add button and hides the keyboard bar;
        // losing focus changes only the flag.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ofocus = hasFocus;
            if (hasFocus) {
                kb_hd_add_pic.setVisibility(View.GONE);
                img_hd_add_pic.setVisibility(View.VISIBLE);
            }

        }
    };

    // 添加图片监听事件
    private View.OnClickListener addPic = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The keyboard is closed before the gallery opens on REQUEST_CODE_PICK_IMAGE.
            closeKeyboard();

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    };

    /**
     * Gate for setAddress in edit mode; the address tap clears it and ll_upload_pic sets it.
     */
    private boolean addressEdit = true;
    private String sportName;
    /**
     * 0 publishes immediately and 1 previews; set by the header buttons.
     */
    private int sendType = 0;
    private View ll_hd_type;

    /**
     * Left button of the add-end-time dialog, which only closes it.
     */
    private View.OnClickListener leftOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closeBTNMessageDialog();
        }
    };
    private View.OnClickListener rightOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sets the end time four minutes after the start, so a start at 08:30:00 ends at
            // 08:34:00, then publishes with the saved sendType.
            Date startDate = FormatUtils.parseDate(start_time,
                    "yyyy-MM-dd HH:mm:ss");
            long diff = startDate.getTime() + 240000;// 结束时间为开始时间后4分钟
            Date date = new Date(diff);
            end_time = FormatUtils.formatDate(date,
                    "yyyy-MM-dd HH:mm:ss");
            doCreatHD(sendType);
            closeBTNMessageDialog();
        }
    };
    private int hd_type = 0;
    // 创建一个处理PopupWindow关闭的Handle
    private Handler CloseHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pw != null && pw.isShowing()) {
                pw.dismiss();
            }
        }
    };

    /**
     * 分享相关
     */
    public void showShareAlertDialog() {
        // Offers sharing after a new activity is published. Going to share opens
        // DialogShareActivity on request 200, whose result notifies MainActivity and closes this
        // screen; cancel does the same at once.
        final PopupDialog p = new PopupDialog(this);
        p.setOutSideTouchFlag(false);
        p.setMessage("是否分享到QQ，朋友圈、 微信、 微博等?");
        p.setPositiveButton("去分享", new DialogOnClickListener() {

            @Override
            public void onClick(View arg0, int arg1) {
                // Share document 2 supplies the default title, text and picture.
                ShareBean.ShareDocItem share = DLApplication.getInstance().shareDocs.get(2);
                Intent intent = new Intent(HDPublishNActivity.this,
                        DialogShareActivity.class);
                if (createPhoto) {
                    intent.putExtra("sharepath", savaImagePath);
                }
                intent.putExtra("isShowSavaButton", false);
                if (actiontItem != null) {
                    intent.putExtra("title", actiontItem.name);
                    intent.putExtra("descript", MapUtils.extractText(actiontItem.comments));
                } else {
                    intent.putExtra("title", share.title);
                    intent.putExtra("descript", share.doc);
                }

                if (bmp != null) {
                    // The thumbnail is made from the cover bitmap at 100 by 75, the same 4:3 shape
                    // as the crop.
                    intent.putExtra("thumb", ImageUtils.createThumbnail(HDPublishNActivity.this, bmp, 100, 75));
                } else {
                    intent.putExtra("thumb", share.picBmp);
                }
                intent.putExtra("url", shareAddress);
                intent.putExtra("showGc", false);
                startActivityForResult(intent, 200);
                p.close();
            }
        });
        p.setNegativeButton("取消", new DialogOnClickListener() {

            @Override
            public void onClick(View arg0, int arg1) {
                if (MainActivity.msgHandler != null) {
                    MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
                }
                p.close();
                setResult(RESULT_OK);
                finish();
            }
        });

        p.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pointsToast != null) {
            pointsToast.dismiss();
        }
    }

    /**
     * Calls super.finish first, then opens the detail page for userId and actionId when needDetail
     * is true.
     */
    @Override
    public void finish() {
        super.finish();
        if (needDetail) {
            Intent intent = new Intent(this, HdWebActivity.class);
            intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST
                    + String.format("/activity/detail/%s/%s.do",
                    DLApplication.userId, actionId));
            intent.putExtra("nameStr", "活动详情");
            startActivity(intent);
        }
    }

    private boolean needDetail;
    /**
     * volatile because the publish thread polls it while the upload callback clears it.
     */
    private volatile boolean inUploadPic = false; // 图片上传中
    /**
     * Endpoint path chosen in upload; getHttpResultToMap matches replies against the same two
     * paths.
     */
    private String url = "";
    private boolean copyPicFlag = true;

    /**
     * Total size reported by the uploader's initUpload callback.
     */
    private int uploadFileSize = 100;

    /**
     * Handles, on the main thread, the messages posted by sendMsg: 1 progress (ignored), 2 publish
     * succeeded, 3 failure text in obj, 4 server error.
     */
    public Handler UploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int percent = msg.arg1;
                    break;
                case 2:
                    // On success the progress dialog closes and a points toast appears; an edit
                    // returns RESULT_OK and closes, a new or copied activity offers sharing.
                    AppSession.getInstance().loggedIn = false;
                    closeScollMessageDialog();
                    pointsToast = new CustomToast(HDPublishNActivity.this).setMessage("发起活动成功", String.valueOf(mDLMap.integralNum));
                    pointsToast.show();
                    if (isUpdate) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showShareAlertDialog();
                    }
                    break;
                case 3:// 发布失败
                    AppSession.getInstance().loggedIn = false;
                    // obj holds the failure text from getHttpResultToMap or from the cover
                    // uploader.
                    String err = msg.obj.toString();
                    closeScollMessageDialog();
                    showToast(err);
                    break;
                case 4:
                    closeScollMessageDialog();
                    showToast(getString(R.string.error_other_server));
                    break;
            }
        }
    };

    /**
     * Returns the last path segment as an upload file name, or empty when the path is empty, has
     * no '/' after index 0, or the segment has an underscore after its first character:
     * "/a/pic.png" gives "pic.png", "/a/x_1.png" gives "".
     */
    private String getPicName(String picPath) {
        if (StringUtils.isNotEmpty(picPath) && picPath.lastIndexOf("/") > 0) {

            picPath = picPath.substring(picPath.lastIndexOf("/") + 1);
            if (picPath != null && picPath.indexOf("_") > 0) {
                return "";
            } else {
                return picPath;
            }
        }
        return "";
    }

    /**
     * Copies the ActiontItem into an ActionUpload, checks the email for type 8, picks the add or
     * update endpoint, then either sends the request or opens a preview page with its JSON. An
     * immediate publish during a cover upload is handed to a thread that waits for the upload
     * first.
     */
    public void upload(ActiontItem activityItem, int uploadType) {
        ActionUpload upload = new ActionUpload();
        upload.refundType = activityItem.refundType;
        upload.entryFee = activityItem.entryFee;
        upload.expenses = activityItem.expenses;
        upload.userId = DLApplication.userId;
        if (activityItem.actId != 0) {
            upload.actionId = String.valueOf(activityItem.actId);
        }
        upload.isPublic = String.valueOf(activityItem.range);

        if (activityItem.groupId != 0) {
            upload.groupId = String.valueOf(activityItem.groupId);
        }
        upload.actionName = activityItem.name;
        // Point objects are sent only when AppSession holds the matching status, and their file
        // name comes from that status's showPic.
        if (AppSession.getInstance().lastPassStatus != null) {
            upload.startPoint = new AddrPoint(activityItem.startPoint.getLongitude(), activityItem.startPoint.getLatitude(), activityItem.startPoint.address, activityItem.startPoint.fileName);
            upload.startPoint.fileName = getPicName(AppSession.getInstance().lastPassStatus.showPic);
        }

        if (AppSession.getInstance().currentPassStatus != null) {
            upload.marshalPoint = new AddrPoint(activityItem.gatherPoint.getLongitude(), activityItem.gatherPoint.getLatitude(), activityItem.gatherPoint.address, activityItem.gatherPoint.fileName);
            upload.marshalPoint.fileName = getPicName(AppSession.getInstance().currentPassStatus.showPic);
        }

        if (AppSession.getInstance().nextPassStatus != null) {
            upload.endPoint = new AddrPoint(activityItem.endPoint.getLongitude(), activityItem.endPoint.getLatitude(), activityItem.endPoint.address, activityItem.endPoint.fileName);
            upload.endPoint.fileName = getPicName(AppSession.getInstance().nextPassStatus.showPic);
        }

        // 签到时间：如果为空，使用开始时间
        if (!TextUtils.isEmpty(activityItem.signStartTime)) {
            // marshalTime is the sign-in start, or the activity start when that is empty.
            upload.marshalTime = activityItem.signStartTime;
        } else {
            upload.marshalTime = activityItem.startTime;
        }
        // 检查点

        List<HdPassStatusItem> passStatuses = activityItem.checkPoints;
        if (passStatuses != null && passStatuses.size() > 0) {
            upload.checks = new ArrayList<HDCheckPoint>();
            int size = passStatuses.size();
            for (int i = 0; i < size; i++) {
                HdPassStatusItem passStatus = passStatuses.get(i);
                upload.checks.add(new HDCheckPoint(passStatus.getLongitude(), passStatus.getLatitude(),
                        passStatus.signType, passStatus.getAddress(), getPicName(passStatus.showPic)));
            }
        }

        upload.actionSubject = activityItem.actSubType;
        upload.signType = activityItem.signType;
        if (activityItem.extData != null) {
            upload.extData = new HDExtData(
                    activityItem.extData.consultTel,
                    activityItem.extData.nameMust, activityItem.extData.signBeforeEnd,
                    activityItem.extData.telMust, activityItem.extData.joinPwd);
        }
        upload.startTime = activityItem.startTime;
        upload.endTime = activityItem.endTime;
        if (!TextUtils.isEmpty(activityItem.signEndTime)) {
            upload.regDeadlineTime = activityItem.signEndTime;
        }
        upload.maxPerson = activityItem.maxPerson;
        upload.minPerson = activityItem.minPerson;
        if (!TextUtils.isEmpty(activityItem.content)) {
            upload.actionPro = activityItem.content;
        }
        if (!TextUtils.isEmpty(activityItem.comments)) {
            upload.comments = activityItem.comments;
        }

        upload.gpsPrecision = activityItem.signPrecision;
        upload.passwd = activityItem.password;
        // Code sign-in needs an email matching the pattern; a mismatch shows a toast and stops
        // before the progress dialog opens, and a match is also stored as AppSession.account.
        if (ypActionType == 8) {
            String email = ((TextView) findViewById(R.id.edit_input_email)).getText().toString();
            if (!email.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
                Toast.makeText(this, R.string.email_format_error_text, Toast.LENGTH_SHORT).show();
                return;
            }
            AppSession.getInstance().account = email;
            upload.mail = email;
        }

        if (ypActionType == 10) { // 运动员
            upload.difficulty = activityItem.difficulty;
        }

        // Token from the latest cover upload, or null since init.
        upload.uploadRandom = AppSession.getInstance().token;

        if (isUpdate) {
            url = "/activity/update-json.do";
        } else {
            url = "/activity/add-json.do";
        }

        showScollMessageDialog("正在努力为您发布活动，请稍等...");

        // 图片仍在上传时，等上传结束后再发布
        if (inUploadPic && uploadType == 0) {
            // The thread checks inUploadPic every 500 ms and adds hdFileName only afterwards, so
            // the name from the finished upload is included; the progress dialog stays up until
            // the reply is handled.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    while (inUploadPic) {
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                        }
                    }
                    if (StringUtils.isNotEmpty(hdFileName)) {
                        upload.actionPicTemp = hdFileName;
                    }

                    ApiRequests.getInstance().sendObject(upload, mHttpService, url);
                }
            }.start();
            return;
        }

        if (StringUtils.isNotEmpty(hdFileName)) {
            upload.actionPicTemp = hdFileName;
        }

        // Preview closes the progress dialog and hands the JSON to WebActivity for the preview
        // page; nothing is sent to the publish endpoint.
        if (uploadType == 0) {
            ApiRequests.getInstance().sendObject(upload, mHttpService, url);
        } else {
            closeScollMessageDialog();

            Intent intent = new Intent(getBaseContext(), WebActivity.class);
            intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST + "/activity/preview.do");
            intent.putExtra("nameStr", "活动预览");
            intent.putExtra("postdata", JSON.toJSONString(upload));
            startActivity(intent);
        }

    }

    /**
     * Uploads the cropped cover when file exists, setting inUploadPic until the callback; a
     * successful reply stores the token and the server file name that upload sends.
     */
    private void uploadHDPic() {
        // 有图片，先上图片
        if (file.exists()) {
            inUploadPic = true;
            UploadManager.getInstance().setUploadListener(
                    new UploadManager.UploadListener() {
                        @Override
                        public void onUploadProcess(int uploadSize) {
                            sendMsg(1, uploadSize);
                        }

                        @Override
                        public void onUploadDone(int responseCode,
                                                 String message) {
                            inUploadPic = false;
                            // A message of "0" or an unparsable reply reports failure through
                            // message 3.
                            if ("0".equals(message)) {
                                sendMsg(3, "图片上传失败！");

                            } else {
                                JSONObject jsonObject = MapUtils.parseJsonObject(message);
                                if (jsonObject == null) {
                                    sendMsg(3, "图片上传失败！");
                                } else {
                                    AppSession.getInstance().token = jsonObject.getString("uploadRandom");
                                    hdFileName = jsonObject.getString("fileName");
                                    AppSession.getInstance().loggedIn = false;
                                }
                            }
                        }

                        @Override
                        public void initUpload(int fileSize) {
                            uploadFileSize = fileSize;
                        }
                    });
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", DLApplication.userId);
            // The existing activity id and the token are passed when present.
            if (StringUtils.isNotEmpty(actionId)) {
                params.put("actionId", String.valueOf(actionId));
            }
            if (StringUtils.isNotEmpty(AppSession.getInstance().token)) {
                params.put("uploadRandom", AppSession.getInstance().token);
            }
            UploadManager.getInstance().uploadFile(file,
                    "advertimg",
                    AppConstants.ApiEndpoints.API_HOST
                            + "/activity/uploadCheckImg2.do", params);

        }
    }

    // 上传
    public static class ActionUpload {
        /**
         * Request body built by upload; fastjson serializes it for the preview, so the public
         * field names act as JSON keys. Times are yyyy-MM-dd HH:mm:ss strings and ids are strings.
         */
        public String userId;
        public String actionId;
        public String isPublic;
        public String groupId;
        public String refundType;
        public String entryFee;// 是否收费
        public int expenses;// 费用单位为（分）

        public String actionName;
        public AddrPoint startPoint;
        public AddrPoint marshalPoint;
        public AddrPoint endPoint;
        public String address;
        public String mail;

        public String actionPicTemp;// 活动图片临时的fileName
        public List<HDCheckPoint> checks;
        /**
         * actionSubject carries the subtype 1, 8, 9, 10 or 13.
         */
        public int actionSubject;
        public int signType;
        public HDExtData extData;
        public String startTime;
        public String endTime;
        public String marshalTime;
        public String regDeadlineTime;
        public int minPerson;
        public int maxPerson;
        public String actionPro;
        public String comments;
        /**
         * gpsPrecision carries signPrecision: 50 for code and bluetooth, otherwise actionCount or
         * 20.
         */
        public int gpsPrecision;
        public String passwd;
        public String uploadRandom;
        public int duration;
        public int distance;
        public int difficulty;// 运动员难度(2,4,6,8)
    }

    public static class HDExtData {
        /**
         * Join options as strings; v defaults to "1", and signBeforeEnd is "0" when sign-in is
         * allowed before the end.
         */
        public String v = "1";
        public String consultTel;
        public String nameMust;
        public String signBeforeEnd;
        public String telMust;
        public String joinPwd;

        public HDExtData() {
        }

        public HDExtData(String consultTel, String nameMust,
                         String signBeforeEnd, String telMust, String joinPwd) {
            this.consultTel = consultTel;
            this.nameMust = nameMust;
            this.signBeforeEnd = signBeforeEnd;
            this.telMust = telMust;
            this.joinPwd = joinPwd;
        }
    }

    public static class AddrPoint {
        /**
         * Point sent for start, gather and end; upload replaces fileName with a name derived from
         * the session status's showPic.
         */
        public AddrPoint(double longitude, double latitude, String address,
                         String fileName) {
            super();
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.fileName = fileName;
        }

        public AddrPoint() {
            super();
        }

        public double latitude;
        public double longitude;
        public String address;
        public String fileName;// 图片文件名
    }

    public static class HDCheckPoint {
        public HDCheckPoint() {
        }

        /**
         * Check point copied from a session pass status, with its showPic file name.
         */
        public HDCheckPoint(double longitude, double latitude, int type,
                            String address, String fileName) {
            super();
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.fileName = fileName;
        }

        public double latitude;
        public double longitude;
        public String address;
        public String fileName;// 图片文件名
    }

    public static class HDAddResult {
        /**
         * Add/update reply: reqResult "0" means success, and refuse holds the codes 11005, 11007
         * and 00001 that getHttpResultToMap turns into messages.
         */
        public String reqResult;
        public String refuse;
        public int actionId;// 活动Id
        public int integralNum;// 获得的积分
        public String shareAddress;
    }


    @Override
    protected void onDestroy() {
        // Clears the session action and points this screen read or filled, so the next screen
        // starts empty, and deletes the temporary cover file.
        super.onDestroy();
        AppSession.getInstance().currentAction = null;
        AppSession.getInstance().passStatuses.clear();
        AppSession.getInstance().currentPassStatus = null;
        AppSession.getInstance().lastPassStatus = null;
        AppSession.getInstance().nextPassStatus = null;

        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Handles add and update replies: success stores the new id and share address before
        // message 2, and every other outcome becomes message 3, its text chosen by refuse or by
        // whether reqResult is present.
        if ("/activity/add-json.do".equals(cbApi) || "/activity/update-json.do".equals(cbApi)) {
            mDLMap = MapUtils.parseJson(result, HDAddResult.class);
            if (mDLMap != null && "0".equals(mDLMap.reqResult)) {
                actionId = String.valueOf(mDLMap.actionId);
                shareAddress = mDLMap.shareAddress;
                sendMsg(2, result);
            } else if (mDLMap != null && "11005".equals(mDLMap.refuse)) {
                sendMsg(3, "活动时间设置错误或与您之前参与的活动时间冲突！");
            } else if (mDLMap != null && "11007".equals(mDLMap.refuse)) {
                sendMsg(3, "活动签到时间不能在开始时间之后！");
            } else if (mDLMap != null && "00001".equals(mDLMap.refuse)) {
                sendMsg(3, "数据上传失败！");
            } else if (mDLMap != null) {
                if (StringUtils.isNotEmpty(mDLMap.reqResult)) {
                    sendMsg(3, "数据上传失败！");
                } else {
                    sendMsg(3, "发起出错");
                }

            } else {
                sendMsg(3, "发起出错");
            }

        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Any transport error closes the progress dialog and shows the generic server error
        // through message 4.
        sendMsg(4);

    }

    @Override
    public void WheelViewSureOnClickEvent(int type, int item1, int item2,
                                          int item3) {

        // Handles type 2, the difficulty wheel, where item1 is the chosen index.
        if (type == 2) {
            difficultyIndex = item1;
            btn_yp_type.setText(DIFFICULTY_CONTENT[difficultyIndex]);
        }
    }
}
