/*
 * Collects the settings of an online competition activity (name, sport, ranking rule, distance or
 * duration, start and end time, cover image, rich-text details and sign-up options) and either
 * publishes it to the server or opens a web preview. onCreate reads the create, edit or copy mode
 * from the intent, and edit and copy prefill the form from AppSession.getInstance().currentAction.
 * Publishing runs sendData, canPublish, doCreatHD, upload and previewOrSave in that order. The
 * server reply arrives in getHttpResultToMap and is passed to UploadHandler, which closes the
 * progress dialog and then finishes or opens the share screen. A chosen cover image is cropped
 * into one fixed file and uploaded in the background, and upload waits for that upload to end so
 * it can send the returned file name and token.
 */
package com.zenrelio.dl.huodong.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.HDPublishNActivity;
import com.zenrelio.dl.activity.HdWebActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.adapter.TimeTextAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.custom.richedittextview.RichTextEditor;
import com.zenrelio.dl.custom.timeview.OnTimeChangedListener;
import com.zenrelio.dl.custom.timeview.OnTimeScrollListener;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.share.ShareConfig;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.TimeUtils;
import com.zenrelio.dl.tools.UploadManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.KeyboardUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线上活动
 *
 */
public class HDPublishOnlineActivity extends NetWorkActivity implements
        View.OnClickListener, WheelViewSureListener,
        ActionSheet.ActionSheetListener {

    /**
     * Created only in initDatas, where it displays the cover photo of the activity being edited or
     * copied.
     */
    private ImageLoader2 imageLoader;

    private RadioGroup radioGroup2;
    private LinearLayout line_pw_content;
    /**
     * Group chosen on the group screen (result code 400). doCreatHD sends it only when isCommon is
     * 1 and the id is above 0, and canPublish refuses isCommon 1 while this is still 0.
     */
    private int selectGroupId;
    private TextView tip_type;
    /**
     * Last parsed publish reply. UploadHandler reads its integralNum for the success toast after
     * getHttpResultToMap has stored it.
     */
    private HDAddResult mDLMap;
    private ActiontItem actiontItem;
    private String shareAddress;

    private RelativeLayout line_btn;
    private RichTextEditor richText;
    private Button btn_pulley_cancel;
    private Button btn_pulley_sure;
    private TimeView custom_view_1;
    private TimeView custom_view_2;
    private TimeView custom_view_3;
    private TimeView custom_view_4;
    private ImageView img_header_img;// 封面图片
    private ActionSheet mActionSheet;

    /**
     * Wheel labels whose index is the zero-based month. Callers strip the last character to get
     * the two-digit number, so 07月 yields 07.
     */
    private String[] monthLabels = new String[]{"01月", "02月", "03月", "04月",
            "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};
    /**
     * Maps a month wheel index to the month number that TimeUtils.getDayLabels expects, so index 1
     * gives 2.
     */
    private int[] monthValues = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private String[] dayLabels = new String[]{"01日", "02日", "03日", "04日",
            "05日", "06日", "07日", "08日", "09日", "10日", "11日", "12日", "13日",
            "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日",
            "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日",
            "30日", "31日"};
    /**
     * Hour and minute labels follow the same rule: the index equals the value, and dropping the
     * last character leaves a two-digit string.
     */
    private String[] hourLabels = new String[]{"00时", "01时", "02时", "03时",
            "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时",
            "12时", "13时", "14时", "15时", "16时", "17时", "18时", "19时",
            "20时", "21时", "22时", "23时"};
    private String[] minuteLabels = new String[]{"00分", "01分", "02分",
            "03分", "04分", "05分", "06分", "07分", "08分", "09分", "10分",
            "11分", "12分", "13分", "14分", "15分", "16分", "17分", "18分",
            "19分", "20分", "21分", "22分", "23分", "24分", "25分", "26分",
            "27分", "28分", "29分", "30分", "31分", "32分", "33分", "34分",
            "35分", "36分", "37分", "38分", "39分", "40分", "41分", "42分",
            "43分", "44分", "45分", "46分", "47分", "48分", "49分", "50分",
            "51分", "52分", "53分", "54分", "55分", "56分", "57分", "58分",
            "59分"};

    /**
     * True while the month wheel is being scrolled. The month change listener skips its day-label
     * refresh while this is set.
     */
    private boolean scrolling = false;
    /**
     * Reset to the current year each time the picker opens. The wheels carry no year, so this
     * value is prefixed to every time string built by the picker.
     */
    private int nowYear = 2015;
    /**
     * Day index to restore after the month wheel's listeners are attached; showCheckTimeDialog
     * sets it from its stime2 argument.
     */
    private int timeView2CurrentItem = 0;

    private ScrollView vv_main;
    private PopupWindow pw;
    private Animation in_animation;
    private Animation out_animation;

    private TextView text_header_img_msg;
    private Button btn_start_time;
    private Button btn_end_time;
    private Button btn_bisai_type;
    private Button edit_input_km;

    /**
     * Start and end times use the "yyyy-MM-dd HH:mm:ss" format. An empty string means not chosen
     * yet, which canPublish reports as a missing field.
     */
    private String start_time = "";
    /**
     * Used as the sign-up deadline when not blank; otherwise doCreatHD uses end_time for it.
     */
    private String abort_time;
    private String end_time = "";
    /**
     * Sent as signStartTime. While it is empty, upload sends the start time as marshalTime
     * instead.
     */
    private String gather_time = "";

    /**
     * Stays -1 until a distance or duration is picked. doCreatHD sends ypTypeValue unchanged only
     * for 0; any other value, -1 included, multiplies it by 1000.
     */
    private int ypType = -1;// 0:时间 1:距离
    /**
     * Kilometres after a distance pick, seconds after a duration pick. 0 means nothing chosen,
     * which canPublish rejects for rules 0, 1 and 3.
     */
    private int ypTypeValue;

    /**
     * Last duration picked on wheel 8 (or loaded when editing). It preselects that wheel the next
     * time it opens, starting at 0 h 6 min 0 s.
     */
    private int hour;
    private int minute = 6;
    private int second;

    /**
     * Copied into ActiontItem.range and sent as isPublic. The value 1 makes a group id mandatory.
     */
    private int isCommon = 0;
    private Date dateBefore = null;
    private Date dateAfter = null;

    private EditText edit_name;

    private Uri imageUri;
    /**
     * Request code for inserting an image into the rich text. It differs from code 2, which picks
     * the cover image from the album.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0x00c9;

    private Bitmap bmp;
    // 本地图片名称
    private String savaImagePath = AppConstants.AppSettings.IMAGE_PATH + "hd" + DLApplication.userId + ".png";
    private boolean createPhoto = false;

    private boolean isUpdate = false;
    private boolean isCopy = false;
    private String actionId = "";
    private int ypActionType = 0;// 线上活动子类型

    private int position = 0;

    private CustomToast pointsToast;

    // edittext的焦点监听
    private boolean ofocus;
    /**
     * File object for savaImagePath, shared by camera capture, cropping, the cover upload and
     * cleanup.
     */
    private File file = new File(savaImagePath);

    private View img_hd_add_pic;
    /**
     * Checked in finish(): when true, the activity detail page for actionId opens as this screen
     * closes.
     */
    private boolean needDetail; // 是否显示活动详情

    private View kb_hd_add_pic;
    /**
     * height1 and height2 hold the sizes reported by the keyboard listener for the closed and open
     * states.
     */
    private int height1; // 键盘关闭时的高度
    private int height2; // 键盘打开时的高度
    /**
     * Set when the cover upload starts and cleared in its completion callback. upload() polls it
     * before submitting so the returned file name can be included.
     */
    private boolean inUploadPic;
    /**
     * File name that the server returned for the uploaded cover. When non-empty it is sent as
     * actionPicTemp.
     */
    private String hdFileName;

    /**
     * Parallel to BI_SAI_VALUE: the label at index i is sent as sport id BI_SAI_VALUE[i], so 骑行
     * sends 3.
     */
    private final String[] BI_SAI_CONTENT = {"跑步", "徒步", "骑行"};
    private final int[] BI_SAI_VALUE = {0, 4, 3};
    private final String[] RANK_CONTENT = {"总距离", "速度", "最多次数"};
    /**
     * Rule codes that initDatas searches for the incoming bisaiRule; the radio buttons set the
     * same codes.
     */
    private final int[] RANK_VALUE = {2, 0, 3, 1};
    /**
     * Parallel to DISTANCE_VALUE in kilometres: 全马 is 42 and 半马 is 21. A chosen value is
     * multiplied by 1000 before sending.
     */
    private final String[] DISTANCE_CONTENT = {"全马", "半马", "15公里", "14公里", "13公里", "12公里",
            "11公里", "10公里", "9公里", "8公里", "7公里", "6公里", "5公里", "4公里", "3公里", "2公里",
            "1公里"};
    private final int[] DISTANCE_VALUE = {42, 21, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2,
            1};
    //比赛
    private int bisaiType = -1;
    /**
     * Ranking rule sent as winType: 2 total distance, 0 speed, 3 most count, 1 duration, as set by
     * the radio group. Rules 0 and 3 need a distance and rule 1 needs a duration.
     */
    private int bisaiRule = 2;
    private String joinPwd;// 报名密码
    /**
     * The three required-field flags come back from the sign-up settings screen (request 130) and
     * are sent as "1" or "0" in extData.
     */
    private boolean nameMust;
    private boolean phoneMust;
    private boolean depMust;
    private Uri select_img_uri;

    private String url = "";

    /**
     * When the title field gains focus, the add-picture button beside the keyboard is hidden and
     * the inline one is shown, so pictures are only offered for the rich text.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Kept in a field so the keyboard listener can tell that the title, not the rich text,
            // is being typed in.
            ofocus = hasFocus;
            if (hasFocus) {
                kb_hd_add_pic.setVisibility(View.GONE);
                img_hd_add_pic.setVisibility(View.VISIBLE);
            }
        }
    };

    // 从相册选择图片插入富文本
    private View.OnClickListener addPic = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is closed before the gallery opens. The picked image returns in
            // onActivityResult under REQUEST_CODE_PICK_IMAGE and is inserted into the rich text.
            closeKeyboard();
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hd_publish_online);
        // Reads the screen mode. isUpdate and isCopy must be set before init(), because initView
        // picks the header title and init decides whether to prefill from them.
        try {
            ypActionType = getIntent().getIntExtra("ypActionType", 0);
            isUpdate = getIntent().getBooleanExtra("isUpdate", false);
            isCopy = getIntent().getBooleanExtra("copy", false);
            actionId = getIntent().getStringExtra("actionId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    private void init() {
        // Views are looked up first, since every listener added below relies on them.
        initView();
        // The upload token is cleared so that the first cover upload of this screen sends none.
        // uploadHDPic stores the server's new token here for the next upload and for the publish
        // request.
        AppSession.getInstance().token = null;
        // 设置“确定”按钮事件
        setOnWheelViewSureOnClickEvent(this);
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
                // The limit is only reported by a toast and is not enforced. A title reaching 20
                // characters triggers it on every further edit.
                if (edit_name.getText().toString().length() >= 20) {
                    showToast("要求少于20个字");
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
                // "必填" is the placeholder for an unset time. It is drawn in the hint colour, and
                // any real time in the normal text colour.
                if ("必填".equals(btn_start_time.getText().toString())) {
                    btn_start_time.setTextColor(getResources().getColor(
                            R.color.edit_text_hint));
                } else {
                    btn_start_time.setTextColor(getResources().getColor(
                            R.color.hd_text_color));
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
                // Same colour rule for the end-time button. btn_end_time is reset to "必填" when a
                // chosen end is rejected.
                if ("必填".equals(btn_end_time.getText().toString())) {
                    btn_end_time.setTextColor(getResources().getColor(
                            R.color.edit_text_hint));
                } else {
                    btn_end_time.setTextColor(getResources().getColor(
                            R.color.hd_text_color));
                }
            }
        });

        // Edit and copy prefill the form from the session's current activity. A new activity only
        // gets a hint line in the rich-text editor.
        if (isUpdate || isCopy) {
            initDatas();
        } else {
            richText.insertHintText("活动详细描述");
        }

    }

    private void initView() {
        // Copy is checked before edit, so a request flagged as both shows the copy title.
        if (isCopy) {
            ((TextView) findViewById(R.id.txt_header)).setText("复制活动");
        } else if (isUpdate) {
            ((TextView) findViewById(R.id.txt_header)).setText("编辑活动");
        } else {
            ((TextView) findViewById(R.id.txt_header)).setText("发起活动");
        }
        kb_hd_add_pic = findViewById(R.id.kb_hd_add_pic);
        vv_main = (ScrollView) findViewById(R.id.vv_main);
        findViewById(R.id.tv_ruler).setOnClickListener(this);
        findViewById(R.id.img_hd_add_pic2).setOnClickListener(addPic);
        richText = (RichTextEditor) findViewById(R.id.richText);
        richText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the editor's empty area focuses its last child and forces the keyboard
                // open there, so typing continues at the end of the content.
                richText.getChildAt(richText.getChildCount() - 1)
                        .requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(
                        richText.getChildAt(richText.getChildCount() - 1),
                        InputMethodManager.SHOW_FORCED);
            }
        });
        // 键盘弹出与关闭监听
        KeyboardUtils.setListener(this, new KeyboardUtils.OnSoftKeyBoardChangeListener() {

            @Override
            public void onSoftKeyBoardChange(int i, boolean b) {
                // While the title is focused, the inline add-picture button stays visible whatever
                // the keyboard does. Otherwise the keyboard-bar button is shown only while the
                // keyboard is open.
                if (ofocus) {
                    kb_hd_add_pic.setVisibility(View.GONE);
                    img_hd_add_pic.setVisibility(View.VISIBLE);
                } else {
                    if (!b) {// 键盘消失
                        height1 = i;
                        kb_hd_add_pic.setVisibility(View.GONE);
                        img_hd_add_pic.setVisibility(View.VISIBLE);
                    } else { // 键盘被打开
                        height2 = i;
                        kb_hd_add_pic.setVisibility(View.VISIBLE);
                        img_hd_add_pic.setVisibility(View.GONE);
                        // The scroll is delayed by 200 ms, so it runs after the layout has settled
                        // for the opened keyboard.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vv_main.scrollBy(0, vv_main.getTop());
                            }
                        }, 200);

                    }
                    int mHeightDiff = height2 - height1;
                }
            }
        });

        text_header_img_msg = (TextView) findViewById(R.id.text_header_img_msg);
        btn_start_time = (Button) findViewById(R.id.btn_start_time);
        btn_end_time = (Button) findViewById(R.id.btn_end_time);
        edit_input_km = (Button) findViewById(R.id.edit_input_km);
        btn_bisai_type = (Button) findViewById(R.id.btn_bisai_type);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_name.setOnFocusChangeListener(focusChangeListener);
        img_header_img = (ImageView) findViewById(R.id.img_header_img);
        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
        tip_type = (TextView) findViewById(R.id.tip_type);

        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);
        edit_input_km.setOnClickListener(this);
        btn_bisai_type.setOnClickListener(this);
        img_hd_add_pic = findViewById(R.id.img_hd_add_pic);
        img_hd_add_pic.setOnClickListener(addPic);
        findViewById(R.id.btn_header_right_one).setOnClickListener(this);
        findViewById(R.id.btn_header_right_two).setOnClickListener(this);
        findViewById(R.id.btn_header_left).setOnClickListener(this);
        findViewById(R.id.ll_hd_join).setOnClickListener(this);
        img_header_img.setOnClickListener(this);

        // 设置单击事件
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each rule sets bisaiRule, a hint text and the visibility of the distance or
                // duration row. The speed and count rules share the distance picker; the duration
                // rule uses the hour-minute-second picker.
                switch (checkedId) {
                    case R.id.radio_distance:
                        bisaiRule = 2;
                        tip_type.setText(R.string.hd_publish_tip_distance);
                        findViewById(R.id.ll_bisai_km).setVisibility(View.GONE);
                        break;
                    case R.id.radio_ps:
                        bisaiRule = 0;
                        tip_type.setText(R.string.hd_publish_tip_speed);
                        findViewById(R.id.ll_bisai_km).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.bs_params_tip)).setText("比赛距离");
                        ((TextView) findViewById(R.id.edit_input_km)).setText("请选择比赛距离");
                        break;
                    case R.id.radio_count:
                        bisaiRule = 3;
                        tip_type.setText(R.string.hd_publish_tip_count);
                        findViewById(R.id.ll_bisai_km).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.bs_params_tip)).setText("比赛距离");
                        ((TextView) findViewById(R.id.edit_input_km)).setText("请选择比赛距离");
                        break;
                    case R.id.radio_time:
                        bisaiRule = 1;
                        tip_type.setText(R.string.hd_publish_tip_distance_duration);
                        findViewById(R.id.ll_bisai_km).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.bs_params_tip)).setText("比赛时长");
                        ((TextView) findViewById(R.id.edit_input_km)).setText("请选择比赛时长");
                        // Only the duration rule clears the stored value, so a previously chosen
                        // distance (in km) is not read as seconds and canPublish asks for a
                        // duration.
                        ypTypeValue = 0;
                        break;
                }
            }
        });
    }

    private void initDatas() {
        // Used for both edit and copy. The rich text, the name and the cover image are always
        // copied from the session activity, and the times, group and rules are restored only when
        // editing.
        if (AppSession.getInstance().currentAction != null) { // 编辑
            if (!TextUtils.isEmpty(AppSession.getInstance().currentAction.comments)) {
                JSONArray array = MapUtils
                        .parseArray(AppSession.getInstance().currentAction.comments);
                // The stored comments are a JSON array, the same form doCreatHD produces from
                // richText.getMapContent().
                richText.setListData(array);
            }

            imageLoader = new ImageLoader2(this, true, 50.0F, 50.0F, 3);
            imageLoader.setRoundCorner(false);

            position = 0;
            // Times, group, range and rules are restored only when editing. A copy keeps
            // start_time and end_time empty, so new times must be chosen before publishing.
            if (isUpdate) {
                String startText = DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", AppSession.getInstance().currentAction.startTime);
                start_time = AppSession.getInstance().currentAction.startTime;
                btn_start_time.setText(startText);
                String endText = DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", AppSession.getInstance().currentAction.endTime);
                end_time = AppSession.getInstance().currentAction.endTime;
                btn_end_time.setText(endText);
                selectGroupId = AppSession.getInstance().currentAction.groupId;
                isCommon = AppSession.getInstance().currentAction.range;
                // The rule and the sport come from the intent extras, not from the session
                // activity.
                bisaiRule = getIntent().getIntExtra("bisaiRule", 0);
                bisaiType = getIntent().getIntExtra("bisaiType", 0);
                Log.e("bisaiRule", bisaiRule + "," + bisaiType);
                int ypValue = 0;
                // Finds the label index for the sport id; an id not in BI_SAI_VALUE leaves index
                // 0. Example: sport id 4 is at index 1, so the button shows 徒步.
                for (int i = 0; i < BI_SAI_VALUE.length; i++) {
                    if (bisaiType == BI_SAI_VALUE[i])
                        ypValue = i;
                }
                btn_bisai_type.setText(BI_SAI_CONTENT[ypValue]);

                int bisaiRuleValue = 0;
                // After this loop bisaiRuleValue equals bisaiRule when that code is in RANK_VALUE,
                // and otherwise stays 0.
                for (int i = 0; i < RANK_VALUE.length; i++) {
                    if (bisaiRule == RANK_VALUE[i]) {
                        bisaiRuleValue = RANK_VALUE[i];
                    }
                }

                if (bisaiRuleValue == 0 || bisaiRuleValue == 3) {
                    findViewById(R.id.ll_bisai_km).setVisibility(View.VISIBLE);
                    for (int i = 0; i < DISTANCE_VALUE.length; i++) {
                        // bisaiRuleValue is reused here as the index of the stored distance.
                        // Example: yuepao_param 21000 gives 21, found at index 1, so ypTypeValue
                        // becomes 21 and the button shows 半马.
                        if (AppSession.getInstance().currentAction.yuepao_param / 1000 == DISTANCE_VALUE[i]) {
                            bisaiRuleValue = i;
                        }
                    }
                    ypTypeValue = DISTANCE_VALUE[bisaiRuleValue];
                    edit_input_km.setText(DISTANCE_CONTENT[bisaiRuleValue]);
                    ypType = 1;
                } else if (bisaiRuleValue == 1) {
                    findViewById(R.id.ll_bisai_km).setVisibility(View.VISIBLE);
                    ypTypeValue = AppSession.getInstance().currentAction.yuepao_param;
                    // The stored value is in seconds and is split for display and for the wheel
                    // preset. Example: 5400 gives hour 1, minute 30, second 0, shown as "1时30分0秒".
                    hour = ypTypeValue / 3600;
                    minute = ypTypeValue % 3600 / 60;
                    second = ypTypeValue % 60;
                    edit_input_km.setText(hour + "时" + minute + "分" + second + "秒");
                    ypType = 0;
                } else {
                    findViewById(R.id.ll_bisai_km).setVisibility(View.GONE);
                }

                btn_bisai_type.setTextColor(getResources().getColor(R.color.hd_text_color));
            }

            edit_name.setText(AppSession.getInstance().currentAction.name);

            if (!TextUtils.isEmpty(AppSession.getInstance().currentAction.photo)) {
                text_header_img_msg.setVisibility(View.GONE);
                img_header_img.setTag(R.id.aim_0, Integer.valueOf(3));
                imageLoader.display(AppSession.getInstance().currentAction.photo,
                        img_header_img);
            }
        }
    }

    /**
     * 编辑时，开始时间距当前时间小于6小时则不可更改时间
     */
    private boolean checkStartTimeUpdate() {
        // Returns false and shows a toast when editing an activity whose stored start is less than
        // 6 hours away. Example: a start 5 hours from now lies before now+6h, so the time pickers
        // stay closed.
        if (isUpdate && AppSession.getInstance().currentAction != null) {
            Date date = TimeUtils.parseDate(AppSession.getInstance().currentAction.startTime,
                    "yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, 6);
            if (date.before(calendar.getTime())) {
                showToast("活动开始时间距当前时间小于6个小时不可更改开始、结束时间");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
            case R.id.btn_header_right_two:
                // Right button two publishes (sendType 0) and right button one previews (sendType
                // 1). Both pass through the same validation in sendData.
                sendType = 0;
                sendData();
                break;
            case R.id.btn_header_right_one:
                sendType = 1;
                sendData();
                break;
            case R.id.img_header_img: // 照片
                headerOnClick();
                break;
            case R.id.btn_start_time:
                if (!checkStartTimeUpdate())
                    return;
                int[] value;
                // With no start time chosen, the picker opens at one minute from now. Otherwise it
                // opens at the "MM-dd HH:mm" text on the button. timeToArray returns zero-based
                // month and day indices plus the hour and minute.
                if ("".equals(btn_start_time.getText().toString()) || "必填".equals(btn_start_time.getText().toString())) {
                    value = HDPublishNActivity.timeToArray(DateUtils2.getMonthDayTimeOneMinuteLater());
                } else {
                    value = HDPublishNActivity.timeToArray(btn_start_time.getText().toString());
                }
                showCheckTimeDialog(0, value[0], value[1], value[2], value[3]);
                break;
            case R.id.btn_end_time:
                if (!checkStartTimeUpdate())
                    return;
                int[] value2;
                if ("".equals(btn_end_time.getText().toString()) || "必填".equals(btn_end_time.getText().toString())) {
                    // The end picker defaults to 31 minutes from now when no end time has been
                    // chosen.
                    value2 = HDPublishNActivity.timeToArray(DateUtils2.getMonthDayTimeAfter31Minutes());
                } else {
                    value2 = HDPublishNActivity.timeToArray(btn_end_time.getText().toString());
                }
                showCheckTimeDialog(1, value2[0], value2[1], value2[2], value2[3]);
                break;
            case R.id.ll_hd_join:// 报名设置
                // The current sign-up settings are passed along, so the settings screen opens with
                // them. Its result comes back under request 130.
                Intent intent = new Intent(getBaseContext(),
                        HDOnlineJoinSetActivity.class);
                intent.putExtra("joinPwd", joinPwd);
                intent.putExtra("nameMust", nameMust);
                intent.putExtra("depMust", depMust);
                intent.putExtra("phoneMust", phoneMust);
                startActivityForResult(intent, 130);
                break;
            case R.id.tv_ruler:
                Intent it = new Intent(this, WebActivity.class);
                it.putExtra("urlStr",
                        "http://www.app.example/resall/dlweb/web-activity/html/xieyi/");
                it.putExtra("nameStr", "活动免责条款");
                startActivity(it);
                break;
            case R.id.btn_bisai_type:
                // Preselects the sport wheel at the shown label; the placeholder text matches no
                // label and gives index 0.
                int index = 0;
                for (int i = 0; i < BI_SAI_CONTENT.length; i++) {
                    if (BI_SAI_CONTENT[i].equals(btn_bisai_type.getText().toString()))
                        index = i;
                }
                showTimeWheel1(1, BI_SAI_CONTENT, index);
                break;
            case R.id.edit_input_km:
                int distanceIndex = 0;
                // Duration rule 1 opens the three-column wheel with id 8 at the stored hour,
                // minute and second. Every other rule opens the distance list with id 2 at the
                // shown label. Both report back through WheelViewSureOnClickEvent.
                if (bisaiRule == 1) {
                    showTimeWheel(8, ShareConfig.HOUR_LABELS, ShareConfig.MINUTE_LABELS, ShareConfig.SECOND_LABELS, hour, minute, second);
                } else {
                    for (int i = 0, len = DISTANCE_CONTENT.length; i < len; i++) {
                        if (DISTANCE_CONTENT[i].equals(edit_input_km.getText().toString()))
                            distanceIndex = i;
                    }
                    showTimeWheel1(2, DISTANCE_CONTENT, distanceIndex);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 发起活动时发送数据
     */
    private int sendType = 0;// 0发送 1预览
    private View.OnClickListener leftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // 取消
            closeBTNMessageDialog();
        }
    };
    /**
     * Fills in end_time as start plus 4 minutes and then builds the request. Example: a start of
     * 10:00:00 gives an end of 10:04:00 on the same day.
     */
    private View.OnClickListener rightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Date endtime = new Date(TimeUtils.parseDate(start_time,
                    "yyyy-MM-dd HH:mm:ss").getTime() + 4 * 60 * 1000); // 设置为开始时间+4分钟
            end_time = TimeUtils.formatDate(endtime, "yyyy-MM-dd HH:mm:ss");
            doCreatHD(sendType);
            closeBTNMessageDialog();
        }
    };

    private void sendData() {
        // Maps the canPublish status to an action. 2 may send, 3 and 4 show a time error, and 0
        // has already shown its own toast. Status 1 offers to add an end time automatically.
        boolean canSend = false;
        switch (canPublish()) {
            case 0:
                canSend = false;
                break;
            case 2:
                canSend = true;
                break;
            case 3:
                canSend = false;
                showToast("开始时间不能早于当前时间！");
                break;
            case 4:
                canSend = false;
                showToast("结束时间不能早于开始时间！");
                break;
            case 1:
                canSend = false;
                showBTNMessageDialog("将自动为您添加活动结束时间",
                        "取消", "确定",
                        leftOnClickListener, rightOnClickListener);
                break;
        }
        if (canSend) {
            // Only a real publish asks for confirmation that it cannot be edited afterwards; a
            // preview starts at once.
            if (sendType == 0) {
                showBTNMessageDialog("一旦发布，不可修改，只可取消", "取消", "确定",
                        leftOnClickListener, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                closeBTNMessageDialog();
                                doCreatHD(sendType);
                            }
                        });
            } else {
                doCreatHD(sendType);
            }
        }
    }

    /**
     * 执行创建活动逻辑
     */
    private void doCreatHD(int send) {
        // Builds a fresh ActiontItem from the form fields on each call and hands it to upload. The
        // field actiontItem keeps it so a successful publish can pass it to the share screen.
        actiontItem = new ActiontItem();
        // The group id is attached only to group-range activities with a chosen group, and the
        // activity id only when editing.
        if (isCommon == 1 && selectGroupId > 0) {
            actiontItem.groupId = selectGroupId;
        }
        if (isUpdate && StringUtils.isNotEmpty(actionId)) {
            actiontItem.actId = Integer.parseInt(actionId);
        }
        actiontItem.range = isCommon;
        actiontItem.name = edit_name.getText().toString();
        actiontItem.signStartTime = gather_time;
        actiontItem.startTime = start_time;
        actiontItem.endTime = end_time;
        if (!TimeUtils.isBlank(abort_time)) {
            actiontItem.signEndTime = abort_time;
        } else {
            actiontItem.signEndTime = end_time;
        }
        // Person limits are fixed at 1 and 20000, and the form has no inputs for them.
        actiontItem.maxPerson = 20000;
        actiontItem.minPerson = 1;
        // The rich text is serialised to JSON, and the 1024 limit counts that JSON text including
        // its structure, not just the typed characters. Going over it stops the publish with a
        // toast.
        actiontItem.comments = JSON.toJSONString(richText
                .getMapContent());
        if (StringUtils.isNotEmpty(actiontItem.comments)
                && actiontItem.comments.length() > 1024) {
            showToast("比赛须知不能超过1000个字符");
            return;
        }
        actiontItem.yuepao_type = ypType;
        // Durations are sent in seconds and distances in metres. Example: 半马 stores 21, which is
        // sent as 21000.
        if (ypType == 0) {
            actiontItem.yuepao_param = ypTypeValue;
        } else {
            actiontItem.yuepao_param = ypTypeValue * 1000;
        }
        actiontItem.actSubType = ypActionType;
        actiontItem.actType = 1;
        upload(actiontItem, send);
    }

    /**
     * 判断是否可以发送活动
     *
     * @return 0 不能发送，2 可以发送，3 开始时间早于当前时间，4 结束时间早于开始时间
     */
    private int canPublish() {
        // The checks run in order and stop at the first failure with a toast, returning 0. The
        // time checks return 3 or 4 without a toast, and sendData shows the message.
        int status = 0;

        if ("".equals(edit_name.getText().toString())) {
            showToast("请输入活动名称!");
        } else if (bisaiType < 0) {
            showToast("请选择比赛项目!");
        } else if ((bisaiRule == 3 || bisaiRule == 0) && ypTypeValue == 0) {
            showToast("请选择比赛距离!");
        } else if (bisaiRule == 1 && ypTypeValue == 0) {
            showToast("请选择比赛时长!");
        } else if (!detectionNetWork()) {
            showToast("无网络连接！");
        } else if ("".equals(start_time)) {
            showToast("请填写活动开始时间！");
        } else if ("".equals(end_time)) {
            showToast("请填写活动结束时间！");
        } else {
            // 判断当前时间是否小于活动开始时间
            Date date = null, enddate = null;
            try {
                date = DateUtils2.parseDate(start_time, "yyyy-MM-dd HH:mm:ss");
                enddate = DateUtils2.parseDate(end_time, "yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                // Checked before the end-time order, so a start in the past is reported even when
                // the end is also wrong.
                if (now.after(date)) { // 当前时间晚于开始时间(不能发起)
                    status = 3;
                    return status;
                }

                if (enddate.before(date)) {// 不能小于开始时间
                    status = 4;
                    return status;
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 3;
                return status;
            }
            if (isCommon == 1 && selectGroupId == 0) {
                showToast("请选择活动群组！");
            } else {
                status = 2;

            }
        }
        return status;
    }

    // 发起活动时提交图片
    private void headerOnClick() {
        // The theme is switched before the builder is called so the sheet uses that style. The
        // sheet's buttons report to onOtherButtonClick with index 0 for the album and 1 for the
        // camera.
        setTheme(R.style.ActionSheetStyleIOS7);
        mActionSheet = ActionSheet
                .createBuilder(this, getSupportFragmentManager(), findViewById(R.id.content))
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("相册", "相机").setCancelableOnTouchOutside(true)
                .setListener(this).show();

    }

    /**
     * 选择时间
     */
    private void showCheckTimeDialog(int t, int stime, int stime2, int stime3,
                                     int stime4) {
        // t selects the target (0 start, 1 end). The other arguments are the zero-based month and
        // day indices and the hour and minute used to preset the four wheels.
        nowYear = DateUtils2.getCurrentYear();

        closeKeyboard();
        timeView2CurrentItem = stime2;
        // The popup and its views are built once and reused. Later calls only reset the adapters,
        // the positions and the confirm listener.
        if (pw == null) {
            View mainLayout = LayoutInflater.from(this).inflate(
                    R.layout.hd_publish_time_dialog, null);
            btn_pulley_cancel = (Button) mainLayout
                    .findViewById(R.id.btn_pulley_cancel);
            btn_pulley_sure = (Button) mainLayout
                    .findViewById(R.id.btn_pulley_sure);

            custom_view_1 = (TimeView) mainLayout
                    .findViewById(R.id.custom_view_1);
            custom_view_2 = (TimeView) mainLayout
                    .findViewById(R.id.custom_view_2);
            custom_view_3 = (TimeView) mainLayout
                    .findViewById(R.id.custom_view_3);
            custom_view_4 = (TimeView) mainLayout
                    .findViewById(R.id.custom_view_4);
            line_pw_content = (LinearLayout) mainLayout
                    .findViewById(R.id.line_pw_content);
            line_btn = (RelativeLayout) mainLayout.findViewById(R.id.line_btn);

            btn_pulley_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 隐藏Pop
                    line_pw_content.startAnimation(out_animation);
                }
            });

            pw = new PopupWindow(mainLayout, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT, true);
            pw.setOutsideTouchable(true);
            pw.setBackgroundDrawable(new BitmapDrawable());
            // A tap on the backdrop dismisses at once, without the slide-out animation that the
            // buttons use.
            mainLayout.findViewById(R.id.popwindows).setOnClickListener(
                    new View.OnClickListener() {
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
        // When the slide-out animation ends, a message goes to CloseHanlder to dismiss the popup,
        // so the window stays up until the animation has played.
        if (out_animation == null) {
            out_animation = AnimationUtils.loadAnimation(this,
                    R.anim.popup_out);
            out_animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    CloseHanlder.sendEmptyMessage(0);
                }
            });
        }

        if (line_btn != null) {
            line_btn.setBackgroundColor(color_value);
        }

        if (btn_pulley_sure != null) {
            // The confirm listener is replaced on each call so that it captures the current t and
            // sets the start or the end accordingly.
            btn_pulley_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Joins the four wheel values, each label without its unit character, into an
                    // eight-digit MMddHHmm string. Parsed as an int it can be compared with the
                    // current time built the same way.
                    String settingTimeStr = monthLabels[custom_view_1
                            .getCurrentItem()].substring(0,
                            (monthLabels[custom_view_1.getCurrentItem()]
                                    .length() - 1))
                            + dayLabels[custom_view_2.getCurrentItem()]
                            .substring(
                                    0,
                                    (dayLabels[custom_view_2
                                            .getCurrentItem()].length() - 1))
                            + hourLabels[custom_view_3.getCurrentItem()]
                            .substring(0, (hourLabels[custom_view_3
                                    .getCurrentItem()].length() - 1))
                            + minuteLabels[custom_view_4.getCurrentItem()]
                            .substring(0, (minuteLabels[custom_view_4
                                    .getCurrentItem()].length() - 1));

                    int currentSettingTime = Integer.parseInt(settingTimeStr);// 选定时间

                    // timeToArray gives zero-based month and day indices, so 1 is added to each
                    // before they are zero-padded into the same MMddHHmm layout.
                    int[] nowValue = HDPublishNActivity.timeToArray(DateUtils2
                            .getCurrentMonthDayTime());
                    int nowMonth = nowValue[0] + 1;
                    int nowDate = nowValue[1] + 1;
                    String nowMonthStr = nowMonth + "";
                    String nowDateStr = nowDate + "";
                    nowMonthStr = nowMonth < 10 ? ("0" + nowMonth)
                            : nowMonthStr;
                    nowDateStr = nowDate < 10 ? ("0" + nowDate) : nowDateStr;

                    String nowTimeStr = nowMonthStr + nowDateStr + (nowValue[2] < 10 ? "0" : "") + nowValue[2]
                            + (nowValue[3] < 10 ? "0" : "") + nowValue[3];
                    Log.d("zgzg", "nowTimeStr--------------=" + nowTimeStr);
                    Log.d("zgzg", "settingTimeStr--------------="
                            + settingTimeStr);
                    // Both values come from equal-length digit strings, so integer order matches
                    // time order within one year. A pick equal to or before the current minute
                    // closes the picker and is refused.
                    if (currentSettingTime <= Integer.parseInt(nowTimeStr)) { // 选定时间不能小于当前时间
                        if (out_animation != null) {
                            line_pw_content.startAnimation(out_animation);
                        }
                        showToast("时间不能小于当前时间！");
                        return;
                    }

                    if (t == 0) { // 开始时间
                        String oldStart = start_time;
                        // oldStart lets each rejection below restore the previous start time.
                        start_time = nowYear
                                + "-"
                                + monthLabels[custom_view_1
                                .getCurrentItem()]
                                .substring(
                                        0,
                                        (monthLabels[custom_view_1
                                                .getCurrentItem()]
                                                .length() - 1))
                                + "-"
                                + dayLabels[custom_view_2.getCurrentItem()]
                                .substring(
                                        0,
                                        (dayLabels[custom_view_2
                                                .getCurrentItem()].length() - 1))
                                + " "
                                + hourLabels[custom_view_3
                                .getCurrentItem()]
                                .substring(
                                        0,
                                        (hourLabels[custom_view_3
                                                .getCurrentItem()]
                                                .length() - 1))
                                + ":"
                                + minuteLabels[custom_view_4
                                .getCurrentItem()].substring(
                                0,
                                (minuteLabels[custom_view_4
                                        .getCurrentItem()].length() - 1))
                                + ":" + "00";
                        dateBefore = TimeUtils.parseDate(start_time, "yyyy-MM-dd HH:mm:ss");
                        // When editing, a new start must also lie at least 6 hours ahead.
                        // Otherwise the old start is restored, and the method returns before the
                        // slide-out, so the picker stays open.
                        if (isUpdate) {
                            //如果是编辑的时候
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.HOUR_OF_DAY, 6);//从现在起到活动开始时间必须有6个小时的间隔时间
                            if (dateBefore.before(calendar.getTime())) {
                                start_time = oldStart;
                                showToast("活动修改的新开始时间距当前时间不能小于6小时！");
                                return;
                            }
                        }
                        // A start after the existing end restores the old start and clears
                        // end_time, so the user must pick the end again.
                        if (!"".equals(end_time)) {
                            dateAfter = TimeUtils.parseDate(end_time,
                                    "yyyy-MM-dd HH:mm:ss");
                            if (dateAfter != null && dateAfter.before(dateBefore)) { // 开始时间不能晚于结束时间
                                start_time = oldStart;
                                end_time = "";
                                showToast("活动开始时间不能晚于活动结束时间！");
                                return;
                            }
                        }
                        // The button shows "MM-dd HH:mm", the form that timeToArray reads back
                        // when the picker is reopened.
                        btn_start_time.setText(monthLabels[custom_view_1
                                .getCurrentItem()].substring(0, monthLabels[custom_view_1
                                .getCurrentItem()].length() - 1)
                                + "-"
                                + dayLabels[custom_view_2.getCurrentItem()].substring(
                                0, dayLabels[custom_view_2.getCurrentItem()].length() - 1)
                                + " "
                                + hourLabels[custom_view_3.getCurrentItem()].substring(
                                0, hourLabels[custom_view_3.getCurrentItem()].length() - 1)
                                + ":"
                                + minuteLabels[custom_view_4.getCurrentItem()].substring(
                                0, minuteLabels[custom_view_4.getCurrentItem()].length() - 1)
                        );

                    } else if (t == 1) {// 结束时间
                        end_time = nowYear
                                + "-"
                                + monthLabels[custom_view_1
                                .getCurrentItem()]
                                .substring(
                                        0,
                                        (monthLabels[custom_view_1
                                                .getCurrentItem()]
                                                .length() - 1))
                                + "-"
                                + dayLabels[custom_view_2.getCurrentItem()]
                                .substring(
                                        0,
                                        (dayLabels[custom_view_2
                                                .getCurrentItem()].length() - 1))
                                + " "
                                + hourLabels[custom_view_3
                                .getCurrentItem()]
                                .substring(
                                        0,
                                        (hourLabels[custom_view_3
                                                .getCurrentItem()]
                                                .length() - 1))
                                + ":"
                                + minuteLabels[custom_view_4
                                .getCurrentItem()].substring(
                                0,
                                (minuteLabels[custom_view_4
                                        .getCurrentItem()].length() - 1))
                                + ":" + "00";
                        dateAfter = TimeUtils.parseDate(end_time, "yyyy-MM-dd HH:mm:ss");
                        if (!"".equals(start_time)) {
                            dateBefore = TimeUtils.parseDate(start_time,
                                    "yyyy-MM-dd HH:mm:ss");
                            // An end before the start clears end_time and puts the "必填"
                            // placeholder back on the button.
                            if (dateAfter != null && dateAfter.before(dateBefore)) { // 结束时间不能早于开始时间
                                end_time = "";
                                btn_end_time.setText("必填");
                                showToast("活动结束时间不能早于活动开始时间！");
                                return;
                            }
                        }
                        btn_end_time.setText(monthLabels[custom_view_1
                                .getCurrentItem()].substring(0, monthLabels[custom_view_1
                                .getCurrentItem()].length() - 1)
                                + "-"
                                + dayLabels[custom_view_2.getCurrentItem()].substring(
                                0, dayLabels[custom_view_2.getCurrentItem()].length() - 1)
                                + " "
                                + hourLabels[custom_view_3.getCurrentItem()].substring(
                                0, hourLabels[custom_view_3.getCurrentItem()].length() - 1)
                                + ":"
                                + minuteLabels[custom_view_4.getCurrentItem()].substring(
                                0, minuteLabels[custom_view_4.getCurrentItem()].length() - 1)
                        );
                    }
                    // Reached only when the chosen time was accepted. Every rejection above either
                    // returns before this point or starts the slide-out itself.
                    if (out_animation != null) {
                        line_pw_content.startAnimation(out_animation);
                    }
                }
            });
        }
        if (pw != null) {
            // Adapters are rebuilt on each call, and the day wheel initially gets the full 31-day
            // list.
            custom_view_1.setCurrentItem(stime);
            custom_view_1.setVisibility(View.VISIBLE);
            custom_view_1.setViewAdapter(new TimeTextAdapter(
                    HDPublishOnlineActivity.this, monthLabels));

            custom_view_2.setCurrentItem(stime2);
            custom_view_2.setVisibility(View.VISIBLE);
            custom_view_2.setViewAdapter(new TimeTextAdapter(
                    HDPublishOnlineActivity.this, dayLabels));

            custom_view_3.setCurrentItem(stime3);
            custom_view_3.setVisibility(View.VISIBLE);
            custom_view_3.setViewAdapter(new TimeTextAdapter(
                    HDPublishOnlineActivity.this, hourLabels));

            custom_view_4.setCurrentItem(stime4);
            custom_view_4.setVisibility(View.VISIBLE);
            custom_view_4.setViewAdapter(new TimeTextAdapter(
                    HDPublishOnlineActivity.this, minuteLabels));

            custom_view_1.addScrollingListener(new OnTimeScrollListener() {
                @Override
                public void onScrollingStarted(TimeView wheel) {
                    scrolling = true;
                }

                @Override
                public void onScrollingFinished(TimeView wheel) {
                    scrolling = false;
                }
            });

            // Once the month wheel stops, the day wheel gets the day count of that month in
            // nowYear, and update moves the day back onto the last valid day when needed.
            custom_view_1.addChangingListener(new OnTimeChangedListener() {
                public void onChanged(TimeView wheel, int oldValue,
                                      int newValue) {
                    if (!scrolling) {
                        int monthValue = monthValues[custom_view_1.getCurrentItem()];
                        String[] monthDayLabels = TimeUtils.getDayLabels(nowYear, monthValue);

                        update(custom_view_2, monthDayLabels, custom_view_2.getCurrentItem());
                    }
                }
            });

            // Positions are set again after the listeners are attached. The day index is restored
            // from timeView2CurrentItem, which the month listener's update may have clamped.
            custom_view_1.setCurrentItem(stime);
            custom_view_2.setCurrentItem(timeView2CurrentItem);
            custom_view_3.setCurrentItem(stime3);
            custom_view_4.setCurrentItem(stime4);
            pw.showAtLocation(
                    (View) getWindow().findViewById(android.R.id.content),
                    Gravity.BOTTOM, 0, 0);
            line_pw_content.startAnimation(in_animation);
        }

    }

    /**
     * Dismisses the picker popup when the slide-out animation finishes, if it is still showing.
     */
    private Handler CloseHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pw != null && pw.isShowing()) {
                pw.dismiss();
            }
        }
    };

    /**
     * Swaps in the day labels for the chosen month. If the day wheel sits past the new month's
     * last day, it moves to that day: index 30 (31日) becomes 27 (28日) for a 28-day month.
     * Otherwise dayItem is restored.
     */
    private void update(TimeView view, String[] s, int dayItem) {
        TimeTextAdapter TimeTextAdapter = new TimeTextAdapter(
                HDPublishOnlineActivity.this, s);
        view.setViewAdapter(TimeTextAdapter);
        // Compares the day wheel's current position with the new label count. The only caller
        // passes custom_view_2 as view, so it reads the wheel being updated.
        if (custom_view_2.getCurrentItem() > s.length - 1) {
            view.setCurrentItem(s.length - 1);
        } else {
            view.setCurrentItem(dayItem);
        }
    }

    /**
     * Total size reported by the upload manager's initUpload callback before the cover upload
     * runs.
     */
    private int uploadFileSize = 100;

    /**
     * Receives status codes on the main thread from the HTTP and upload callbacks. 1 is upload
     * progress, 2 publish success, 3 failure with a message in obj, and 4 request error. Each
     * closes the progress dialog except code 1.
     */
    public Handler UploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // upload progress
                    int bfb = msg.arg1;
                    break;
                case 2: // 上传成功
                    AppSession.getInstance().loggedIn = false;
                    closeScollMessageDialog(); // 关闭加载框
                    // The toast shows the points from the reply. mDLMap was stored in
                    // getHttpResultToMap before code 2 was sent.
                    pointsToast = new CustomToast(HDPublishOnlineActivity.this).setMessage(
                            "发起活动成功", String.valueOf(mDLMap.integralNum));
                    pointsToast.show();

                    // After an edit the screen closes with RESULT_OK. After a new activity the
                    // share screen opens under request 600, and its return closes this screen as
                    // well.
                    if (isUpdate) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent(getBaseContext(),
                                HDShareActivity.class);
                        intent.putExtra("savaImagePath", savaImagePath);
                        intent.putExtra("actiontItem", actiontItem);
                        intent.putExtra("shareAddress", shareAddress);
                        intent.putExtra("joinPwd", joinPwd);
                        startActivityForResult(intent, 600);
                    }
                    break;
                case 3:// 上传失败
                    AppSession.getInstance().loggedIn = false;
                    String text = msg.obj.toString();
                    closeScollMessageDialog(); // 关闭加载框
                    showToast(text);
                    break;
                case 4:
                    closeScollMessageDialog();
                    showToast(getString(R.string.error_other_server));
                    break;
            }
        }
    };

    /**
     * Each overload removes any pending message with the same code first, so only the newest
     * queued status of each kind is delivered.
     */
    private void sendMsg(int what, int pos) {
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = pos;
        UploadHandler.sendMessage(msg);
    }

    private void sendMsg(int what, Object url) {
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.obj = url;
        UploadHandler.sendMessage(msg);
    }

    private void sendMsg(int what) {
        UploadHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        UploadHandler.sendMessage(msg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The points toast is dismissed when the screen stops, so it does not outlive the
        // activity.
        if (pointsToast != null) {
            pointsToast.dismiss();
        }
    }

    @Override
    public void finish() {
        // The detail page is opened after the base finish, using the actionId set by a successful
        // publish or received from the intent.
        super.finish();
        if (needDetail) {
            Intent intent = new Intent(this, HdWebActivity.class);
            intent.putExtra("urlStr",
                    AppConstants.ApiEndpoints.API_HOST
                            + String.format("/activity/detail/%s/%s.do",
                            DLApplication.userId, actionId));
            intent.putExtra("nameStr", "活动详情");
            startActivity(intent);
        }
    }

    /**
     * @param item
     * @param messageType 0发送 1预览
     */
    public void upload(final ActiontItem item, final int messageType) {
        // Converts the ActiontItem into the request object, sets the endpoint and shows the
        // progress dialog. It then submits either at once or, while the cover is still uploading,
        // from a thread that waits for it.
        final ActionUpload actionUpload = new ActionUpload();
        actionUpload.winType = bisaiRule;
        actionUpload.sportId = bisaiType;
        actionUpload.userId = DLApplication.userId;
        if (item.actId != 0)
            actionUpload.actionId = String.valueOf(item.actId);
        actionUpload.isPublic = String.valueOf(item.range);
        if (item.groupId != 0)
            actionUpload.groupId = String.valueOf(item.groupId);
        actionUpload.actionName = item.name;
        // The marshal time falls back to the start time when no sign-in start is set.
        if (!TextUtils.isEmpty(item.signStartTime)) {
            actionUpload.marshalTime = item.signStartTime;
        } else {
            actionUpload.marshalTime = item.startTime;
        }
        // Only type 1 fills distance; every other type, including -1, fills duration with
        // yuepao_param.
        if (item.yuepao_type == 1) {
            actionUpload.distance = item.yuepao_param;
        } else {
            actionUpload.duration = item.yuepao_param;
        }
        actionUpload.actionSubject = item.actSubType;
        actionUpload.signType = item.signType;

        actionUpload.extData = new HDExtData();
        actionUpload.extData.nameMust = nameMust ? "1" : "0";
        actionUpload.extData.depMust = depMust ? "1" : "0";
        actionUpload.extData.telMust = phoneMust ? "1" : "0";
        actionUpload.extData.joinPwd = joinPwd;

        actionUpload.startTime = item.startTime;
        actionUpload.endTime = item.endTime;
        if (!TextUtils.isEmpty(item.signEndTime)) {
            actionUpload.regDeadlineTime = item.signEndTime;
        }
        actionUpload.maxPerson = item.maxPerson;
        actionUpload.minPerson = item.minPerson;
        if (!TextUtils.isEmpty(item.content)) {
            actionUpload.actionPro = item.content;
        }
        if (!TextUtils.isEmpty(item.comments)) {
            actionUpload.comments = item.comments;
        }

        actionUpload.gpsPrecision = item.signPrecision;
        actionUpload.passwd = item.password;
        // The token returned by the last cover upload, or null when no image has been uploaded
        // since init.
        actionUpload.uploadRandom = AppSession.getInstance().token;
        // getHttpResultToMap matches on these same two paths to recognise the reply to this
        // request.
        if (isUpdate) {
            url = "/activity/update-json.do";
        } else {
            url = "/activity/add-json.do";
        }
        showScollMessageDialog("正在努力为您发布活动，请稍等...");
        // The background thread checks the flag every 500 ms until the cover upload callback
        // clears it. It then attaches the returned file name and submits.
        if (inUploadPic) {
            // 等待图片上传完成后再提交
            new Thread() {
                public void run() {
                    super.run();
                    while (inUploadPic) {
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                        }
                    }
                    if (StringUtils.isNotEmpty(hdFileName)) {
                        actionUpload.actionPicTemp = hdFileName;
                    }
                    previewOrSave(actionUpload, messageType);
                }
            }.start();
        } else {
            if (StringUtils.isNotEmpty(hdFileName)) {
                actionUpload.actionPicTemp = hdFileName;
            }
            previewOrSave(actionUpload, messageType);
        }

    }

    /**
     * Type 0 posts the object to the chosen endpoint, and the reply comes back through
     * getHttpResultToMap. Type 1 closes the progress dialog and opens the preview page with the
     * request serialised as JSON POST data.
     */
    private void previewOrSave(ActionUpload actionUpload, int messageType) {
        if (messageType == 0) {
            ApiRequests.getInstance().sendObject(actionUpload,
                    this.mHttpService, url);
        } else {
            closeScollMessageDialog();
            Intent intent = new Intent(getBaseContext(), WebActivity.class);
            intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST
                    + "/activity/preview.do");
            intent.putExtra("nameStr", "活动预览");
            String json = JSON
                    .toJSONString(actionUpload);
            intent.putExtra("postdata", json);
            startActivity(intent);
        }
    }

    /**
     * Does nothing when the cropped file does not exist. Otherwise it marks the upload as running
     * and sends the file as the "advertimg" part with the user id, the activity id when present
     * and the current token.
     */
    private void uploadHDPic() {
        if (file.exists()) {
            inUploadPic = true;
            UploadManager.getInstance().setUploadListener(new UploadManager.UploadListener() {

                @Override
                public void onUploadProcess(int uploadSize) {
                    sendMsg(1, uploadSize);
                }

                @Override
                public void onUploadDone(int responseCode, String message) {
                    inUploadPic = false;
                    // A reply of "0" or one that does not parse as JSON is reported as a failed
                    // image upload through code 3. In both cases, as on success, inUploadPic has
                    // already been cleared.
                    if ("0".equals(message)) {
                        sendMsg(3, "图片上传失败！");
                    } else {
                        JSONObject object = MapUtils
                                .parseJsonObject(message);
                        if (object == null) {
                            sendMsg(3, "图片上传失败！");
                        } else {
                            // The new token replaces the session one and is sent with the next
                            // upload or the publish request. The file name becomes actionPicTemp.
                            AppSession.getInstance().token = object
                                    .getString("uploadRandom");
                            hdFileName = object
                                    .getString("fileName");
                            AppSession.getInstance().loggedIn = false;
                        }
                    }
                }

                @Override
                public void initUpload(int fileSize) {
                    // 上传文件大小
                    uploadFileSize = fileSize;
                }
            });

            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", DLApplication.userId);
            if (StringUtils.isNotEmpty(actionId))
                params.put("actionId", String.valueOf(actionId));
            if (StringUtils.isNotEmpty(AppSession.getInstance().token)) {
                params.put("uploadRandom", AppSession.getInstance().token);
            }
            UploadManager.getInstance().uploadFile(
                    file, "advertimg",
                    AppConstants.ApiEndpoints.API_HOST + "/activity/uploadCheckImg2.do",
                    params);
        }
    }

    /**
     * Returns the text after the last '/', or "" when the path has no '/' after its first
     * character or the name contains '_' after its first character. Example: "a/b/pic.png" gives
     * "pic.png" and "a/b/x_1.png" gives "".
     */
    private String getPicName(String path) {
        if (StringUtils.isNotEmpty(path)) {
            if (path.lastIndexOf("/") > 0) {
                path = path.substring(path.lastIndexOf("/") + 1);
                return path.indexOf("_") > 0 ? "" : path;
            }
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 100, 400 and 500 are checked before any request code, so they win whatever
        // request produced them. Request 200 likewise refreshes the main list and closes the
        // screen whatever its result code.
        if (resultCode == 100) {
            bmp = BitmapFactory.decodeFile(savaImagePath);
            img_header_img.setImageBitmap(bmp);
            text_header_img_msg.setVisibility(View.GONE);
            createPhoto = true;
        } else if (requestCode == 200) {
            if (MainActivity.msgHandler != null)
                MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == 400) { // 获取选中群id
            selectGroupId = data.getIntExtra("groupId", 0);
        } else if (resultCode == 500) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) { // 富文本插入图片
            if (data != null) {
                Uri uri = data.getData();
                // The gallery URI is turned into a file path before insertion into the rich text.
                richText.insertImage(ImageUtils.getPath(uri,
                        getBaseContext()));
            }
        } else if (requestCode == 2) {// 系统相册
            if (data != null) {// 相册
                // An album pick with a URI is sent to cropping under request 103. Without a URI,
                // only the thumbnail from the extras is kept in bmp, and nothing is uploaded.
                select_img_uri = data.getData();
                if (select_img_uri != null) {
                    cropImageUri(select_img_uri, 103);
                } else {
                    Bundle extras = data.getExtras();
                    bmp = extras == null ? null : (Bitmap) extras.get("data");
                }
            }
        } else if (requestCode == 1) { // 拍照
            // The camera wrote into file, which is then cropped in place.
            if (resultCode == RESULT_OK)
                cropImageUri(Uri.fromFile(file), 103);
        } else if (requestCode == 103) {
            // The crop wrote its result to savaImagePath. Only a bitmap that decodes starts the
            // cover upload and replaces the header image.
            bmp = BitmapFactory.decodeFile(savaImagePath);
            if (bmp != null) {
                uploadHDPic();
                createPhoto = true;
                img_header_img.setImageBitmap(bmp);
            }
        } else if (requestCode == 130) {// 报名设置
            // Copies the sign-up settings returned by HDOnlineJoinSetActivity into the fields that
            // upload puts into extData.
            joinPwd = data.getStringExtra("joinPwd");
            nameMust = data.getBooleanExtra("nameMust", false);
            depMust = data.getBooleanExtra("depMust", false);
            phoneMust = data.getBooleanExtra("phoneMust", false);
        } else if (requestCode == 600) {
            setResult(RESULT_OK);
            finish();
        }
    }

    // 裁剪图片
    public void cropImageUri(Uri uri, int requestCode) {
        // Asks the system crop activity for a 4:3 crop scaled to 600x450 and written into file.
        // The result returns under the given request code, 103 here.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);// 裁剪框比例
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 450);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0: // 相册
                // Album picks return under request 2 and camera shots under request 1. Both end up
                // cropped into file.
                Intent mIntent = new Intent(Intent.ACTION_PICK, null);
                mIntent.setType("image/*");
                startActivityForResult(mIntent, 2);
                mActionSheet.dismiss();
                break;
            case 1: // 相机
                Intent intentOne = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo is written straight into file, so the request-1 handler can crop it
                // from there.
                imageUri = Uri.fromFile(file);
                intentOne.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intentOne, 1);
                mActionSheet.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared session activity and pass statuses so another screen does not see this
        // one's data, and deletes the temporary cover image.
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
        // 发起或编辑活动
        if ("/activity/add-json.do".equals(cbApi)
                || "/activity/update-json.do".equals(cbApi)) {
            // Replies that do not parse are reported as a failure through code 3.
            mDLMap = MapUtils.parseJson(result, HDAddResult.class);
            if (mDLMap == null) {
                sendMsg(3, "发起出错");
                return;
            } else {
                // On success the server's activity id and share address are stored before code 2
                // is sent, because the success handler passes shareAddress to the share screen.
                if ("0".equals(mDLMap.reqResult)) { // 成功
                    actionId = String.valueOf(mDLMap.actionId);
                    shareAddress = mDLMap.shareAddress;
                    sendMsg(2, result);
                } else {
                    // Known refusal codes get their own messages. Any other refusal reads
                    // "数据上传失败！" when reqResult is set, or "发起出错" when it is empty.
                    if ("11005".equals(mDLMap.refuse)) {
                        sendMsg(3,
                                "活动时间设置错误或与您之前参与的活动时间冲突！");
                    } else if ("11007".equals(mDLMap.refuse)) {
                        sendMsg(3,
                                "活动签到时间不能在开始时间之后！");
                    } else if ("00001".equals(mDLMap.refuse)) {
                        sendMsg(3, "数据上传失败！");
                    } else {
                        if (StringUtils.isNotEmpty(mDLMap.reqResult)) {
                            sendMsg(3, "数据上传失败！");
                        } else {
                            sendMsg(3, "发起出错");
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Any request error becomes the generic server error message through code 4.
        sendMsg(4);
    }

    @Override
    public void WheelViewSureOnClickEvent(int wheelViewId, int wheelViewValue1,
                                          int wheelViewValue2, int wheelViewValue3) {
        // Wheel id 2 is the distance list, 1 the sport list and 8 the duration wheel, matching the
        // ids passed in onClick. The first value is the selected index for lists and the hour for
        // the duration wheel.
        if (wheelViewId == 2) {
            ypType = 1;
            edit_input_km.setText(DISTANCE_CONTENT[wheelViewValue1]);
            edit_input_km.setTextColor(getResources().getColor(R.color.hd_text_color));
            ypTypeValue = DISTANCE_VALUE[wheelViewValue1];
        } else if (wheelViewId == 1) {
            btn_bisai_type.setText(BI_SAI_CONTENT[wheelViewValue1]);
            btn_bisai_type.setTextColor(getResources().getColor(R.color.hd_text_color));
            bisaiType = BI_SAI_VALUE[wheelViewValue1];
        } else if (wheelViewId == 8) {
            ypType = 0;
            edit_input_km.setText(ShareConfig.HOUR_LABELS[wheelViewValue1] + ShareConfig.MINUTE_LABELS[wheelViewValue2] + ShareConfig.SECOND_LABELS[wheelViewValue3]);
            hour = wheelViewValue1;
            minute = wheelViewValue2;
            second = wheelViewValue3;
            edit_input_km.setTextColor(getResources().getColor(R.color.hd_text_color));
            // The duration is stored in seconds. Example: 1 h, 30 min, 0 s gives 1*3600 + 30*60 +
            // 0 = 5400.
            ypTypeValue = wheelViewValue1 * 3600 + wheelViewValue2 * 60 + wheelViewValue3;
        }
    }

    /**
     * Request body for publishing and preview, serialised by fastjson from its public fields.
     * upload fills only some of them, and the point, check, fee and address fields stay unset
     * here.
     */
    public static class ActionUpload {

        public String address;
        public String actionId;    //编辑活动使用
        public String actionName;
        public int signType;//签到方式
        public AddrPoint marshalPoint;
        public AddrPoint startPoint;
        public List<HDCheckPoint> checks;
        public AddrPoint endPoint;

        public String refundType; // 退款方式
        public String marshalTime;
        public String startTime;
        public String endTime;
        public int maxPerson; // 最大人数
        public int minPerson; // 最小人数
        public int duration;//比赛时长：s
        public int distance;//比赛距离：m
        public String regDeadlineTime;

        public String actionPro; // 活动备注
        public String passwd;
        public int gpsPrecision; // 签到精度
        public String entryFee; // 报名费
        public int expenses; // 活动费用
        public String mail;
        public String comments; // 活动详情
        public String actionPicTemp; //单图
        public int actionSubject;//活动子类型
        public String isPublic; // 是否公开
        public String groupId; // 所属群组id
        public HDExtData extData;
        public String uploadRandom;
        public int sportId; // 比赛项目
        public int winType; // 比赛赛制
        public String userId; // 用户id
    }

    /**
     * Check-point record with a coordinate, an address and an image file name.
     */
    public static class HDCheckPoint {
        public double latitude;
        public double longitude;
        public String address;
        public String fileName;

        /**
         * The longitude comes before the latitude in the argument list, and the type argument is
         * not stored.
         */
        public HDCheckPoint(double longitude, double latitude, int type,
                            String address, String fileName) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.fileName = fileName;
        }

        public HDCheckPoint() {
        }
    }

    /**
     * Location record with the same fields as HDCheckPoint. Its constructor also takes the
     * longitude first.
     */
    public static class AddrPoint {
        public double latitude;
        public double longitude;
        public String address;
        public String fileName;

        public AddrPoint(double longitude, double latitude, String address,
                         String fileName) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.fileName = fileName;

        }

        public AddrPoint() {
        }
    }

    /**
     * Extra settings sent as extData. upload sets the three required flags as "1" or "0" and the
     * sign-up password directly on the fields, and uses the no-argument constructor.
     */
    public static class HDExtData {

        public HDExtData(String consultTel, String nameMust,
                         String signBeforeEnd, String telMust) {
            this.consultTel = consultTel;
            this.nameMust = nameMust;
            this.signBeforeEnd = signBeforeEnd;
            this.telMust = telMust;
        }

        public HDExtData() {
        }

        public String nameMust;
        public String depMust;
        public String telMust;

        /**
         * Starts as "1" in every instance, and nothing in upload changes it.
         */
        public String v = "1";
        public String joinPwd;
        public String consultTel;
        public String signBeforeEnd;
    }

    /**
     * Publish reply parsed in getHttpResultToMap. reqResult "0" means success; otherwise refuse
     * holds a code that selects the error message.
     */
    public static class HDAddResult {
        public int actionId;
        public String reqResult;
        public String refuse;
        public int integralNum;
        public String shareAddress;

    }

}
