/*
 * Collects the settings of a competition-style activity (name, sport, ranking rule, optional
 * distance, start and end times, cover picture and rich-text details). When editing or copying, it
 * first fills the form from AppSession.currentAction. The publish and preview buttons call
 * sendData, which validates through canPublish, builds an ActiontItem in doCreatHD and maps it to
 * an ActionUpload in upload. A publish is posted through ApiRequests, and the reply reaches
 * getHttpResultToMap, which posts a code to UploadHandler for the toast, share dialog or error.
 * The cover picture goes from gallery or camera through a crop into a shared file and on to
 * uploadHDPic, whose callback stores the server file name and a token that upload attaches later.
 */
package com.zenrelio.dl.huodong.activity;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.activity.HDPublishNActivity;
import com.zenrelio.dl.activity.HdWebActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.adapter.TimeTextAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.custom.ActionSheet.ActionSheetListener;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.custom.richedittextview.RichTextEditor;
import com.zenrelio.dl.custom.timeview.OnTimeChangedListener;
import com.zenrelio.dl.custom.timeview.OnTimeScrollListener;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.UploadManager;
import com.zenrelio.dl.tools.ApiRequests;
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

/**
 * Form screen that is also the click listener for its own buttons, the receiver of wheel-picker
 * confirmations (registered in init) and the listener of the cover-picture action sheet.
 */
public class HDPublishPKActivity extends NetWorkActivity implements
		OnClickListener, WheelViewSureListener, ActionSheetListener {

	private RichTextEditor richText;

	private TextView text_header_img_msg;
	private Button btn_start_time, btn_end_time, edit_input_km,
			btn_bisai_rule, btn_bisai_type;
	private ImageView img_header_img;

	/**
	 * Wheel labels for the date picker. Each label ends in a one-character unit that the confirm
	 * handler strips with substring(0, length - 1), so "03月" at index 2 yields "03". For month and
	 * day labels, index i stands for the number i + 1.
	 */
	private String[] monthLabels = { "01月", "02月", "03月", "04月", "05月", "06月",
			"07月", "08月", "09月", "10月", "11月", "12月" };
	private int[] monthValues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

	private String[] dayLabels = { "01日", "02日", "03日", "04日", "05日", "06日",
			"07日", "08日", "09日", "10日", "11日", "12日", "13日", "14日", "15日", "16日",
			"17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日",
			"27日", "28日", "29日", "30日", "31日" };

	/**
	 * Hour and minute labels map index i to the number i itself, so index 7 gives "07".
	 */
	private String[] hourLabels = { "00时", "01时", "02时", "03时", "04时", "05时",
			"06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时",
			"16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时" };

	private String[] minuteLabels = { "00分", "01分", "02分", "03分", "04分", "05分",
			"06分", "07分", "08分", "09分", "10分", "11分", "12分", "13分", "14分", "15分",
			"16分", "17分", "18分", "19分", "20分", "21分", "22分", "23分", "24分", "25分",
			"26分", "27分", "28分", "29分", "30分", "31分", "32分", "33分", "34分", "35分",
			"36分", "37分", "38分", "39分", "40分", "41分", "42分", "43分", "44分", "45分",
			"46分", "47分", "48分", "49分", "50分", "51分", "52分", "53分", "54分", "55分",
			"56分", "57分", "58分", "59分" };

	private PopupWindow pw;
	private Animation in_animation, out_animation;
	private boolean scrolling = false;
	/**
	 * Month, day, hour and minute wheels of the time popup, in that order. They are looked up
	 * once, when the popup is first built, and reused afterwards.
	 */
	private TimeView custom_view_1, custom_view_2, custom_view_3, custom_view_4;

	/**
	 * Overwritten with the current year each time the time popup opens. Every composed start or
	 * end string uses this year, so a picked date always falls in the current year.
	 */
	private int nowYear = 2015;
	private int timeView2CurrentItem = 0;
	/**
	 * start_time and end_time hold full "yyyy-MM-dd HH:mm:ss" strings, or "" when unset, while the
	 * buttons show only "MM-dd HH:mm". gather_time keeps its empty value in this class, so upload
	 * uses start_time for marshalTime. abort_time stays null, so doCreatHD copies end_time into
	 * signEndTime.
	 */
	private String start_time = "", end_time = "", gather_time = "";
	private String abort_time;

	private Button btn_pulley_cancel, btn_pulley_sure;
	private LinearLayout line_pw_content;
	private RelativeLayout line_btn;

	/**
	 * ypType stays -1 until a distance is chosen or restored, and upload uses it to decide whether
	 * yuepao_param is a distance or a duration. ypTypeValue is that distance in kilometres;
	 * doCreatHD multiplies it by 1000.
	 */
	private int ypType = -1;
	private int ypTypeValue;
	private EditText edit_name;
	/**
	 * 1 marks a group activity. onCreate sets it whenever a positive groupId extra arrives, and it
	 * is sent as range and as isPublic.
	 */
	private int isCommon = 0;
	private ImageLoader2 imageLoader;
	private View img_hd_add_pic;
	private ScrollView vv_main;

	private static final int REQUEST_CODE_PICK_IMAGE = 201;

	private Date dateBefore = null, dateAfter = null;

	/**
	 * Extension block serialized inside ActionUpload.extData. upload sends a default instance, so
	 * only the version field carries a value.
	 */
	public static class HDExtData {
		public String v = "1"; // 预留的版本信息
		public String consultTel;
		public String nameMust;
		public String signBeforeEnd;
		public String telMust;
		public HDExtData(String consultTel, String nameMust,
				String signBeforeEnd, String telMust) {
			this.consultTel = consultTel;
			this.nameMust = nameMust;
			this.signBeforeEnd = signBeforeEnd;
			this.telMust = telMust;
		}

		public HDExtData() {
		}
	}

	/**
	 * The four-argument constructor takes longitude before latitude, the reverse of the field
	 * order.
	 */
	public static class AddrPoint {
		public double latitude;
		public double longitude;
		public String address;
		public String fileName;

		public AddrPoint(double longitude, double latitude, String address,
				String fileName) {
			super();
			this.latitude = latitude;
			this.longitude = longitude;
			this.address = address;
			this.fileName = fileName;
		}

		public AddrPoint() {
		}
	}

	/**
	 * Same argument order as AddrPoint: longitude first, then latitude.
	 */
	public static class HDCheckPoint {
		public double latitude;
		public double longitude;
		public String address;
		public String fileName;

		public HDCheckPoint() {
		}

		public HDCheckPoint(double longitude, double latitude, int range,
				String address, String fileName) {
			super();
			this.latitude = latitude;
			this.longitude = longitude;
			this.address = address;
			this.fileName = fileName;
		}
	}

	/**
	 * Reply of the add and update endpoints, parsed by getHttpResultToMap. A reqResult of "0"
	 * means success; otherwise refuse is matched against 11005, 11007 and 00001 to pick the error
	 * text.
	 */
	public static class HDAddResult {
		public int actionId;
		public String reqResult;// 0表示发起成功
		public int integralNum;
		public String shareAddress;
		public String refuse; // 11005表示时间设置错误或与您之前参与的活动时间冲突,11007表示签到时间不能在开始时间之后
	}

	/**
	 * Request body serialized to JSON, by ApiRequests.sendObject when publishing or by
	 * JSON.toJSONString for the preview page. Fields that upload never sets stay null or 0.
	 */
	public static class ActionUpload {
		public String userId; // 用户ID
		public String actionId; // 活动ID,表示对一个已有活动编辑
		public String actionName;
		public String isPublic; // 0或1
		public String groupId; // 群ID
		public int sportId; // 比赛ID
		public int winType; // 赛制
		public String actionPicTemp; // 活动图片
		public int signType; // 签到方式
		public AddrPoint endPoint; // 终点
		public AddrPoint startPoint; // 起点
		public int gpsPrecision; // 上传精度
		public String passwd; // 检查点密码
		public int duration;
		public int distance;
		public String startTime; // 活动开始时间
		public String endTime; // 活动结束时间
		public String regDeadlineTime; // 报名截止时间
		public String marshalTime;
		public int maxPerson; // 活动最大人数
		public int minPerson; // 活动人数下限
		public int expenses; // 活动费用
		public String address;
		public int actionSubject; // 活动类型
		public String actionPro; // 摘要
		public String comments; // 详情
		public AddrPoint marshalPoint;
		public List<HDCheckPoint> checks;
		public String refundType; // 退款时间类型
		public String entryFee; // 参赛费
		public HDExtData extData; // 扩展信息
		public String mail;
		public String uploadRandom;
	}

	/**
	 * -1 means no sport chosen yet and 0 means no rule chosen yet; canPublish rejects both. Real
	 * values come from BI_SAI_VALUE and RANK_VALUE.
	 */
	private int bisaiType = -1;
	private int bisaiRule;
	private int selectGroupId = 0; // 选择的群组id
	private CustomToast pointsToast;
	private boolean needDetail; // 是否需要查看活动详情
	/**
	 * Set before code 2 is posted, so the success branch of UploadHandler can read integralNum.
	 */
	private HDAddResult mDLMap; // 返回后的数据结果
	private String url = "";
	private String shareAddress; // 分享地址

	private ActionSheet mActionSheet;
	private Bitmap bmp;
	/**
	 * Per-user scratch image used for the camera output, the crop output, the cover upload and the
	 * share intent. onDestroy deletes it.
	 */
	private String savaImagePath = AppConstants.AppSettings.IMAGE_PATH
			+ "hd"
			+ DLApplication.userId
			+ ".png";
	private File file = new File(savaImagePath);

	private boolean createPhoto = false;
	private boolean isUpdate = false; // 是否编辑活动
	private boolean isCopy = false;
	private String actionId = "";
	private Uri imageUri;
	private Uri select_img_uri;
	private int ypActionType = 0; // 活动分类
	private int position = 0;

	/**
	 * Set on the UI thread before a cover upload starts and cleared in the upload callback. It is
	 * volatile because the worker thread in upload polls it.
	 */
	private volatile boolean inUploadPic;
	/**
	 * Server-side name of the uploaded cover, attached to the request as actionPicTemp.
	 */
	private String hdFileName;
	private int uploadFileSize = 100;

	// 键盘关闭、弹出时的高度
	private int height1;
	private int height2;

	/**
	 * Parallel arrays: the label at index i is shown and the value at the same index is sent, so
	 * picking index 1 sends sportId 4.
	 */
	private final String[] BI_SAI_CONTENT = { "跑步", "徒步", "骑行" };
	private final int[] BI_SAI_VALUE = { 0, 4, 3 };

	/**
	 * Index 0 sends winType 3, the rule that shows the distance row and makes canPublish require a
	 * distance. Index 1 sends 2.
	 */
	private final String[] RANK_CONTENT = { "最多次数", "总距离" };
	private final int[] RANK_VALUE = { 3, 2 };

	// 距离
	private final String[] DISTANCE_CONTENT = { "全马", "半马", "15公里", "14公里",
			"13公里", "12公里", "11公里", "10公里", "9公里", "8公里", "7公里", "6公里", "5公里",
			"4公里", "3公里", "2公里", "1公里" };
	/**
	 * Kilometres matching DISTANCE_CONTENT by index; index 1 is 21 and is uploaded as 21000.
	 */
	private final int[] DISTANCE_VALUE = { 42, 21, 15, 14, 13, 12, 11, 10, 9, 8,
			7, 6, 5, 4, 3, 2, 1 };

	/**
	 * Tracks whether edit_name has focus. While it does, the keyboard listener keeps the inline
	 * add-picture button shown and the floating bar hidden.
	 */
	private boolean ofocus;
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			ofocus = hasFocus;
			if (hasFocus) {
				kb_hd_add_pic.setVisibility(View.GONE);
				img_hd_add_pic.setVisibility(View.VISIBLE);
			}
		}
	};
	private View kb_hd_add_pic;
	/**
	 * Opens the gallery to insert a picture into the rich-text details. The choice comes back
	 * under REQUEST_CODE_PICK_IMAGE and onActivityResult inserts its file path into the editor.
	 */
	private View.OnClickListener addPic = new OnClickListener() {
		@Override
		public void onClick(View v) {
			closeKeyboard();
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");// 相片类型
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		}
	};

	/**
	 * Kept in a field so that rightOnClickListener, which runs after a dialog, publishes or
	 * previews as the original button asked.
	 */
	private int sendType = 0;//0表示发送给服务器，1表示预览

	/**
	 * Receives the codes posted through sendMsg by the HTTP and upload callbacks: 1 progress
	 * (which changes nothing on screen), 2 publish success, 3 error with its text in obj, 4
	 * network failure. Built as a field, it runs on the looper of the thread that creates the
	 * activity.
	 */
	public Handler UploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int process = msg.arg1;
				break;
			case 2:
				AppSession.getInstance().loggedIn = false;
				closeScollMessageDialog();
				pointsToast = new CustomToast(HDPublishPKActivity.this)
						.setMessage("发起活动成功", String.valueOf(mDLMap.integralNum));
				pointsToast.show();
				// An edit returns RESULT_OK at once. A new or copied activity is offered sharing
				// first, and that dialog then finishes the screen.
				if (isUpdate) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					showShareAlertDialog();
				}
				break;
			case 3:
				AppSession.getInstance().loggedIn = false;
				// Every code-3 message is posted through sendMsg(int, Object) with a string, so
				// obj holds the message text.
				String msgStr = msg.obj.toString();
				closeScollMessageDialog();
				showToast(msgStr);
				break;
			case 4:
				closeScollMessageDialog();
				showToast(getString(R.string.error_other_server));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_publish_freedom_pk);
		// These extras decide the mode used by init, and a positive groupId also makes the
		// activity a group one. Any exception is logged and the fields keep their defaults.
		try {
			ypActionType = getIntent().getIntExtra("ypActionType", 0);
			isUpdate = getIntent().getBooleanExtra("isUpdate", false);
			selectGroupId = getIntent().getIntExtra("groupId", 0);
			if(selectGroupId>0)
				isCommon = 1;
			isCopy = getIntent().getBooleanExtra("copy", false);
			actionId = getIntent().getStringExtra("actionId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run after the extras are read: initView picks the title from isCopy and isUpdate,
		// and init calls initDatas only in those modes.
		init();
	}

	/**
	 * Wires the views and clears the upload token, so the first cover upload sends no
	 * uploadRandom. It registers this activity for wheel confirmations, then either prefills edit
	 * data or puts hint text into the details editor.
	 */
	private void init() {
		initView();

		// 清空token
		AppSession.getInstance().token = null;

		setOnWheelViewSureOnClickEvent(this);//设置确定事件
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
				// Warns at 20 or more characters but does not trim the text.
				if (edit_name.getText().toString().length() >= 20) {
					showToast("要求少于20个字");
				}
			}
		});
		btn_start_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The start and end buttons show "必填" while empty. These watchers give that
				// placeholder the hint colour and any real time the normal text colour.
				if("必填".equals(btn_start_time.getText().toString())){
					btn_start_time.setTextColor(getResources().getColor(R.color.edit_text_hint));
				}else{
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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if("必填".equals(btn_end_time.getText().toString())){
					btn_end_time.setTextColor(getResources().getColor(R.color.edit_text_hint));
				}else{
					btn_end_time.setTextColor(getResources().getColor(R.color.hd_text_color));
				}
			}
		});
		// Copy and edit both prefill; only a fresh activity gets the hint text.
		if (isUpdate || isCopy) {
			initDatas();
		} else {
			richText.insertHintText("活动详细描述");
		}
	}

	private void initView() {
		// Copy takes precedence over edit when both extras are set.
		if (isCopy) {
			((TextView) findViewById(R.id.txt_header)).setText("复制活动");
		} else if (isUpdate) {
			((TextView) findViewById(R.id.txt_header)).setText("编辑活动");
		} else {
			((TextView) findViewById(R.id.txt_header)).setText("发起活动");
		}
		kb_hd_add_pic = findViewById(R.id.kb_hd_add_pic);
		vv_main = (ScrollView)findViewById(R.id.vv_main);
		findViewById(R.id.tv_ruler).setOnClickListener(this);
		findViewById(R.id.img_hd_add_pic2).setOnClickListener(addPic);
		richText = (RichTextEditor) findViewById(R.id.richText);
		richText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves focus and the soft keyboard to the editor's last child, so tapping
				// anywhere on the editor types at its end.
				richText.getChildAt(richText.getChildCount()-1).requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(
						richText.getChildAt(richText.getChildCount()-1),
						InputMethodManager.SHOW_FORCED);
			}
		});
		// When the keyboard opens while edit_name is not focused, the floating add-picture bar
		// replaces the inline button. The page then scrolls after 200 ms, once the layout has had
		// time to resize. Closing the keyboard restores the inline button.
		KeyboardUtils.setSoftKeyBoardChangeListener(this, new KeyboardUtils.OnSoftKeyBoardChangeListener() {
			@Override
			public void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible) {
				if(ofocus){
					kb_hd_add_pic.setVisibility(View.GONE);
					img_hd_add_pic.setVisibility(View.VISIBLE);
				}else {
					if (!visible) {
						//软键盘关闭
						height1=softKeyboardHeight;
						kb_hd_add_pic.setVisibility(View.GONE);
						img_hd_add_pic.setVisibility(View.VISIBLE);
					} else {
						//软键盘显示
						height2=softKeyboardHeight;
						kb_hd_add_pic.setVisibility(View.VISIBLE);
						img_hd_add_pic.setVisibility(View.GONE);
						myHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								vv_main.scrollBy(0, vv_main.getTop());
							}
						}, 200);
						Log.e("softKeyboardHeight", vv_main.getTop() + "," + vv_main.getScrollY() + "," +kb_hd_add_pic.getHeight());
					}
					//滑动显示键盘高度=height2-height1
					Log.e("softKeyboardHeight", "keyheight=" + (height2 - height1));
				}
			}
		});

		text_header_img_msg = (TextView) findViewById(R.id.text_header_img_msg);
		btn_start_time = (Button) findViewById(R.id.btn_start_time);
		btn_end_time = (Button) findViewById(R.id.btn_end_time);

		edit_input_km = (Button) findViewById(R.id.edit_input_km);

		btn_bisai_rule = (Button) findViewById(R.id.btn_bisai_rule);
		btn_bisai_type = (Button) findViewById(R.id.btn_bisai_type);

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setOnFocusChangeListener(focusChangeListener);
		img_header_img = (ImageView) findViewById(R.id.img_header_img);

		btn_start_time.setOnClickListener(this);
		btn_end_time.setOnClickListener(this);
		edit_input_km.setOnClickListener(this);
		btn_bisai_rule.setOnClickListener(this);
		btn_bisai_type.setOnClickListener(this);
		img_hd_add_pic = findViewById(R.id.img_hd_add_pic);
		img_hd_add_pic.setOnClickListener(addPic);

		findViewById(R.id.btn_header_right_one).setOnClickListener(this);
		findViewById(R.id.btn_header_right_two).setOnClickListener(this);

		findViewById(R.id.btn_header_left).setOnClickListener(this);
		img_header_img.setOnClickListener(this);
	}

	/**
	 * Prefills from AppSession.currentAction. Details, name and cover are copied for both edit and
	 * copy; times, sport, rule and distance are copied only for edit.
	 */
	private void initDatas() {
		// 设置数据
		if (null != AppSession.getInstance().currentAction) {
			if (!TextUtils.isEmpty(AppSession.getInstance().currentAction.comments)) {
				// comments holds the rich-text content as a JSON array, the same form doCreatHD
				// produces from getMapContent.
				JSONArray dataList = MapUtils.parseArray(AppSession.getInstance().currentAction.comments);
				richText.setListData(dataList);
			}
			imageLoader = new ImageLoader2(this, true, 50, 50, 3);
			imageLoader.setRoundCorner(false);

			position = 0;
			if (isUpdate) {
				String display = DateUtils2.convertDateFormat(
						"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm",
						AppSession.getInstance().currentAction.startTime);
				// The full stored string is kept for validation and upload, while the button shows
				// it shortened to "MM-dd HH:mm".
				start_time = AppSession.getInstance().currentAction.startTime;
				btn_start_time.setText(display);
				display = DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss",
						"MM-dd HH:mm",
						AppSession.getInstance().currentAction.endTime);
				end_time = AppSession.getInstance().currentAction.endTime;
				btn_end_time.setText(display);

				selectGroupId = AppSession.getInstance().currentAction.groupId;
				isCommon = AppSession.getInstance().currentAction.range;

				bisaiRule = getIntent().getIntExtra("bisaiRule", 0);
				bisaiType = getIntent().getIntExtra("bisaiType", 0);

				Log.e("bisaiRule", bisaiRule + "," + bisaiType);

				int ouroborosPosition = 0, firstPosition = 0;
				// These linear searches keep the last matching index and fall back to 0 when
				// nothing matches, so an unknown sport shows the first label.
				for (int i = 0; i < BI_SAI_VALUE.length; i++) {
					if (bisaiType == BI_SAI_VALUE[i]) {
						ouroborosPosition = i;
					}
				}
				btn_bisai_type.setText(BI_SAI_CONTENT[ouroborosPosition]);

				for (int i = 0; i < RANK_VALUE.length; i++) {
					if (bisaiRule == RANK_VALUE[i]) {
						firstPosition = i;
					}
				}
				btn_bisai_rule.setText(RANK_CONTENT[firstPosition]);

				// Position 0 is the rule with value 3 (and also the no-match fallback), the only
				// rule with a distance. The stored yuepao_param is in metres: 21000 / 1000 = 21
				// matches index 1. ypType becomes 1 so that upload sends the value as a distance
				// again.
				if (firstPosition == 0) {
					findViewById(R.id.ll_bisai_km).setVisibility(View.VISIBLE);
					for (int i = 0; i < DISTANCE_VALUE.length; i++) {
						if (AppSession.getInstance().currentAction.yuepao_param / 1000 == DISTANCE_VALUE[i]) {
							firstPosition = i;
						}
					}
					ypType = 1;
					ypTypeValue = DISTANCE_VALUE[firstPosition];
					edit_input_km.setText(DISTANCE_CONTENT[firstPosition]);
				} else {
					findViewById(R.id.ll_bisai_km).setVisibility(View.GONE);
				}

				btn_bisai_rule.setTextColor(getResources().getColor(R.color.hd_text_color));
				btn_bisai_type.setTextColor(getResources().getColor(R.color.hd_text_color));
			}

			edit_name.setText(AppSession.getInstance().currentAction.name);
			if (!TextUtils.isEmpty(AppSession.getInstance().currentAction.photo)) {
				text_header_img_msg.setVisibility(View.GONE);
				img_header_img.setTag(R.id.aim_0, 3);
				imageLoader.display(AppSession.getInstance().currentAction.photo, img_header_img);
			}
		}
	}

	/**
	 * Applies only to edits: returns false when the stored start is less than six hours away. At
	 * 10:00, a start of 15:00 is before the limit of 16:00, so the time buttons stay locked.
	 */
	private boolean checkStartTimeUpdate() {
		if (isUpdate && AppSession.getInstance().currentAction != null) {
			Date start = FormatUtils.parseDate(
					AppSession.getInstance().currentAction.startTime,
					"yyyy-MM-dd HH:mm:ss");
			Calendar now = Calendar.getInstance();
			now.add(Calendar.HOUR_OF_DAY, 6);
			if (start.before(now.getTime())) {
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
		case R.id.btn_header_right_two: // 发起活动
			sendType = 0;
			sendData();
			break;
		case R.id.btn_header_right_one: // 预览
			sendType = 1;
			sendData();
			break;
		case R.id.img_header_img:
			headerOnClick();
			break;

		// 活动开始时间
		case R.id.btn_start_time: // 开始编辑时 判断是否可以进行编辑
			if (checkStartTimeUpdate()) {
				// An empty or placeholder button opens the wheels one minute ahead of now (31
				// minutes ahead for the end). Otherwise timeToArray splits the shown "MM-dd HH:mm"
				// text into wheel positions.
				String time = "".equals(btn_start_time.getText().toString())||"必填".equals(btn_start_time.getText().toString()) ? DateUtils2.getMonthDayTimeOneMinuteLater()
						: btn_start_time.getText().toString();
				int[] array = HDPublishNActivity.timeToArray(time);
				showCheckTimeDialog(0, array[0], array[1], array[2], array[3]);
			}
			break;
		// 活动结束时间
		case R.id.btn_end_time:
			if (checkStartTimeUpdate()) {
				String etime = "".equals(btn_end_time.getText().toString())||"必填".equals(btn_end_time.getText().toString()) ? DateUtils2.getMonthDayTimeAfter31Minutes()
						: btn_end_time.getText().toString();
				int[] array = HDPublishNActivity.timeToArray(etime);
				showCheckTimeDialog(1, array[0], array[1], array[2], array[3]);
			}
			break;
		case R.id.tv_ruler:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("urlStr",
					"http://www.sports-platform.example/resall/dlweb/web-activity/html/xieyi/");
			intent.putExtra("nameStr", "活动免责条款");
			startActivity(intent);
			break;
		case R.id.btn_bisai_type:
			// Each selector opens its wheel at the label currently shown, or at index 0 for a
			// placeholder. The first argument (1 sport, 3 rule, 2 distance) comes back as the type
			// in WheelViewSureOnClickEvent.
			int index = 0;
			for (int i = 0; i < BI_SAI_CONTENT.length; i++) {
				if (BI_SAI_CONTENT[i].equals(btn_bisai_type.getText().toString())) {
					index = i;
					break;
				}
			}
			showTimeWheel1(1, BI_SAI_CONTENT, index);
			break;
		case R.id.btn_bisai_rule:
			int index2 = 0;
			for (int i = 0; i < RANK_CONTENT.length; i++) {
				if (RANK_CONTENT[i].equals(btn_bisai_rule.getText().toString())) {
					index2 = i;
					break;
				}
			}
			showTimeWheel1(3, RANK_CONTENT, index2);
			break;
		case R.id.edit_input_km:
			int index3 = 0;
			for (int i = 0,len=DISTANCE_CONTENT.length; i < len; i++) {
				if (DISTANCE_CONTENT[i].equals(edit_input_km.getText().toString())) {
					index3 = i;
					break;
				}
			}
			showTimeWheel1(2, DISTANCE_CONTENT, index3);
			break;
		}
	}

	/**
	 * 1：显示如何提示对话框 2：直接发起活动 0：不能做任何操作 发起活动
	 */
	private void sendData() {
		// canPublish returns 0 after it has already shown its own toast, 2 when every check
		// passes, 3 for a past or unparseable start and 4 for an end before the start. Only 2 goes
		// on to doCreatHD.
		int check = canPublish();
		boolean b = false;
		switch (check) {
		case 1:
			showBTNMessageDialog("将自动为您添加活动结束时间",
					"取消", "确定", leftOnClickListener, rightOnClickListener);
			break;
		case 2:
			b = true;
			break;
		case 3:
			showToast("开始时间不能早于当前时间！");
			break;
		case 4:
			showToast("结束时间不能早于开始时间！");
			break;
		case 6:
			showToast("请设置密码，此密码用于设置蓝牙检查点！");
			break;
		}

		if (b) {
			doCreatHD(sendType);
		}
	}
	private View.OnClickListener leftOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			closeBTNMessageDialog();
		}
	};
	private View.OnClickListener rightOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Date date = FormatUtils.parseDate(start_time,
					"yyyy-MM-dd HH:mm:ss");
			// Sets the end four minutes after the start, so a start of 08:00:00 gives an end of
			// 08:04:00. start_time must be parseable here.
			Date sendArray = new Date(date.getTime() + 4 * 60 * 1000);
			end_time = FormatUtils.formatDate(sendArray, "yyyy-MM-dd HH:mm:ss");
			doCreatHD(sendType);
			closeBTNMessageDialog();
		}
	};
	private ActiontItem actiontItem;

	/**
	 * 发起活动
	 */
	private void doCreatHD(int type) {
		// A fresh item is built on every send; the share dialog later reads its name and comments.
		actiontItem = new ActiontItem();
		if (isCommon == 1 && selectGroupId > 0) {
			actiontItem.groupId = selectGroupId;
		}
		// In edit mode the id from the extras is parsed as an integer and marks the request as an
		// update.
		if (isUpdate && StringUtils.isNotBlank(actionId)) {
			actiontItem.actId = Integer.parseInt(actionId);
		}

		actiontItem.range = isCommon;
		actiontItem.name = edit_name.getText().toString();
		actiontItem.signStartTime = gather_time;
		actiontItem.startTime = start_time;
		actiontItem.endTime = end_time;
		if (!FormatUtils.isBlank(abort_time)) {
			actiontItem.signEndTime = abort_time;
		} else {
			actiontItem.signEndTime = end_time;
		}
		actiontItem.maxPerson = 10000;
		actiontItem.minPerson = 1;

		actiontItem.comments = JSON.toJSONString(richText.getMapContent());

		// The length check runs on the serialized JSON, so markup counts toward the 1024-character
		// limit. Over-long content stops the send with a toast.
		if (StringUtils.isNotBlank(actiontItem.comments)
				&& actiontItem.comments.length() > 1024) {
			showToast("活动详情不能超过1000个字符");
		} else {

			actiontItem.yuepao_type = ypType;
			// Converts kilometres to metres, so 21 becomes 21000; with no distance picked, this is
			// 0.
			actiontItem.yuepao_param = ypTypeValue * 1000;

			actiontItem.actSubType = ypActionType;
			actiontItem.actType = 1;

			upload(actiontItem, type);
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each showing its own toast: name,
	 * sport, rule, distance for rule 3, network, start, end, time order, then group. A start of
	 * 09:00 today checked at 09:30 returns 3, and a parse failure also returns 3.
	 */
	private int canPublish() {
		int i = 0;
		if ("".equals(edit_name.getText().toString())) {
			showToast("请输入活动名称!");
		} else if (bisaiType < 0) {
			showToast("请选择比赛项目!");
		} else if (bisaiRule == 0) {
			showToast("请选择比赛规则!");
		} else if (bisaiRule == 3 && ypTypeValue == 0) {
			showToast("请选择比赛距离!");
		} else if (!detectionNetWork()) {
			showToast("无网络连接！");
		} else if ("".equals(start_time)) {
			showToast("请填写活动开始时间！");
		} else if ("".equals(end_time)) {
			showToast("请填写活动结束时间！");
		} else {
			Date bef = null, after = null;
			try {
				bef = DateUtils2.parseDate(start_time, "yyyy-MM-dd HH:mm:ss");
				after = DateUtils2.parseDate(end_time, "yyyy-MM-dd HH:mm:ss");

				if (new Date().after(bef)) {
					return 3; // 活动开始时间不能早于当前时间;
				}
				if (after.before(bef)) {
					return 4; // "活动结束时间不能早于活动开始时间";
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return 3; // "活动开始结束时间解析错误";
			}

			// A group activity needs a chosen group id before it can be sent.
			if (isCommon == 1 && selectGroupId == 0) {
				showToast("请选择活动群组！");
			} else {
				i = 2;
			}
		}

		return i;
	}

	private void headerOnClick() {
		// The sheet style must be applied before the builder inflates the sheet.
		setTheme(R.style.ActionSheetStyleIOS7);
		mActionSheet = ActionSheet
				.createBuilder(this, getSupportFragmentManager(), findViewById(R.id.content))
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("相册", "相机")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Gallery results return under request 2 and camera results under request 1. The camera
		// writes straight into the scratch file, and both paths continue to the crop step.
		switch (index) {
		case 0:
			Intent appPhoto = new Intent(Intent.ACTION_PICK, null);
			appPhoto.setType("image/*");
			startActivityForResult(appPhoto, 2);
			mActionSheet.dismiss();
			break;
		case 1:
			Intent appCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			imageUri = Uri.fromFile(file);
			appCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(appCamera, 1);
			mActionSheet.dismiss();
			break;
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

	}

	/**
	 * type 0 edits the start and 1 the end, and the other four arguments are the initial wheel
	 * positions. The popup is built once and reused. It closes by playing out_animation, whose end
	 * posts to CloseHanlder.
	 */
	private void showCheckTimeDialog(final int type, int first, int sec,
			int three, int four) {
		nowYear = DateUtils2.getCurrentYear();
		closeKeyboard();

		// Stored in a field so the day position can be restored after the day adapter is replaced.
		timeView2CurrentItem = sec;

		// 日期
		if (pw == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.hd_publish_time_dialog, null);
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
			btn_pulley_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					line_pw_content.startAnimation(out_animation);
				}
			});
			// Focusable full-screen popup. Tapping the area outside the panel dismisses it at
			// once, without the closing animation.
			pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			view.findViewById(R.id.popwindows).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							pw.dismiss();
						}
					});
			pw.setFocusable(true);
		}
		// 日期
		if (in_animation == null) {
			in_animation = AnimationUtils.loadAnimation(this, R.anim.popup_in);
		}
		if (out_animation == null) {
			out_animation = AnimationUtils.loadAnimation(this, R.anim.popup_out);
			out_animation.setAnimationListener(new AnimationListener() {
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
		if (line_btn != null) {
			line_btn.setBackgroundColor(color_value);
		}

		// 确定键的监听事件
		if (btn_pulley_sure != null) {
			// Reassigned on every open so the listener uses the current type.
			btn_pulley_sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Joins the stripped wheel values into MMddHHmm: March 15, 08:05 gives
					// "03150805", which parses to 3150805.
					String settingTimeStr = monthLabels[custom_view_1
							.getCurrentItem()].substring(0,
							monthLabels[custom_view_1.getCurrentItem()]
									.length() - 1)
							+ dayLabels[custom_view_2.getCurrentItem()]
									.substring(
											0,
											dayLabels[custom_view_2
													.getCurrentItem()]
													.length() - 1)
							+ hourLabels[custom_view_3.getCurrentItem()]
									.substring(
											0,
											hourLabels[custom_view_3
													.getCurrentItem()].length() - 1)
							+ minuteLabels[custom_view_4.getCurrentItem()]
									.substring(
											0,
											minuteLabels[custom_view_4
													.getCurrentItem()].length() - 1);
					int settingTimeValue = Integer.parseInt(settingTimeStr);
					int nowTimeArr[] = HDPublishNActivity.timeToArray(DateUtils2.getCurrentMonthDayTime());

					// The +1 turns timeToArray's zero-based month and day positions into calendar
					// numbers. The result is then zero-padded into the same MMddHHmm form.
					nowTimeArr[0] = nowTimeArr[0] + 1;
					nowTimeArr[1] = nowTimeArr[1] + 1;
					String nowTimeStr = "" + nowTimeArr[0];

					String nowTimeDayStr = "" + nowTimeArr[1];
					nowTimeStr = (nowTimeArr[0] < 10 ? "0" + nowTimeArr[0]
									: nowTimeStr)
							+ (nowTimeArr[1] < 10 ? "0" + nowTimeArr[1]
									: nowTimeDayStr) + (nowTimeArr[2] < 10 ? "0" : "") + nowTimeArr[2]
							+ (nowTimeArr[3] < 10 ? "0" : "") + nowTimeArr[3];

					Log.d("zgzg", "nowTimeStr--------------=" + nowTimeStr);
					Log.d("zgzg", "settingTimeStr--------------="
							+ settingTimeStr);
					// The chosen time must be strictly after the current minute. The year is in
					// neither number, so only month, day and time are compared.
					if (settingTimeValue <= Integer.parseInt(nowTimeStr)) {
						if (out_animation != null) {
							line_pw_content.startAnimation(out_animation); // 时间选择器消失
						}
						showToast("时间不能小于当前时间！");
						return;
					}

					if (type == 0) {
						String newStartTime = nowYear
								+ "-"
								+ monthLabels[custom_view_1.getCurrentItem()]
										.substring(
												0,
												monthLabels[custom_view_1
														.getCurrentItem()]
														.length() - 1)
								+ "-"
								+ dayLabels[custom_view_2.getCurrentItem()]
										.substring(
												0,
												dayLabels[custom_view_2
														.getCurrentItem()]
														.length() - 1)
								+ " "
								+ hourLabels[custom_view_3.getCurrentItem()]
										.substring(
												0,
												hourLabels[custom_view_3
														.getCurrentItem()]
														.length() - 1)
								+ ":"
								+ minuteLabels[custom_view_4.getCurrentItem()]
										.substring(
												0,
												minuteLabels[custom_view_4
														.getCurrentItem()]
														.length() - 1) + ":00";
						// The full start string uses nowYear and fixes seconds at ":00", the
						// format canPublish and upload expect.
						dateBefore = null;
						dateBefore = FormatUtils.parseDate(newStartTime,
								"yyyy-MM-dd HH:mm:ss");
						// Applies the six-hour rule of checkStartTimeUpdate to the new start.
						if (isUpdate) {
							// 编辑活动
							Calendar now = Calendar.getInstance();
							now.add(Calendar.HOUR_OF_DAY, 6);
							if (dateBefore.before(now.getTime())) {
								showToast("活动修改的新开始时间距当前时间不能小于6小时！");
								return;
							}
						}

						// A new start after an existing end clears end_time and returns without
						// storing the start, leaving the popup open.
						if (!"".equals(end_time)) {
							dateAfter = null;
							dateAfter = FormatUtils.parseDate(end_time,
									"yyyy-MM-dd HH:mm:ss");
							if (dateAfter != null
									&& dateAfter.before(dateBefore)) {
								end_time = "";
								showToast("活动开始时间不能晚于活动结束时间！");
								return;
							}
						}
						// Only a start that passes every check reaches start_time and the button
						// text.
						start_time = newStartTime;
						btn_start_time
								.setText(monthLabels[custom_view_1
										.getCurrentItem()].substring(0,
										monthLabels[custom_view_1
												.getCurrentItem()].length() - 1)
										+ "-"
										+ dayLabels[custom_view_2
												.getCurrentItem()].substring(
												0,
												dayLabels[custom_view_2
														.getCurrentItem()]
														.length() - 1)
										+ " "
										+ hourLabels[custom_view_3
												.getCurrentItem()]
												.substring(
														0,
														hourLabels[custom_view_3
																.getCurrentItem()]
																.length() - 1)
										+ ":"
										+ minuteLabels[custom_view_4
												.getCurrentItem()].substring(0,
												minuteLabels[custom_view_4
														.getCurrentItem()]
														.length() - 1));
					} else if (type == 1) {
						end_time = nowYear
								+ "-"
								+ monthLabels[custom_view_1.getCurrentItem()]
										.substring(
												0,
												monthLabels[custom_view_1
														.getCurrentItem()]
														.length() - 1)
								+ "-"
								+ dayLabels[custom_view_2.getCurrentItem()]
										.substring(
												0,
												dayLabels[custom_view_2
														.getCurrentItem()]
														.length() - 1)
								+ " "
								+ hourLabels[custom_view_3.getCurrentItem()]
										.substring(
												0,
												hourLabels[custom_view_3
														.getCurrentItem()]
														.length() - 1)
								+ ":"
								+ minuteLabels[custom_view_4.getCurrentItem()]
										.substring(
												0,
												minuteLabels[custom_view_4
														.getCurrentItem()]
														.length() - 1) + ":00";

						dateAfter = null;
						dateAfter = FormatUtils.parseDate(end_time,
								"yyyy-MM-dd HH:mm:ss");
						// An end before the start is discarded, and the button goes back to the
						// placeholder.
						if (!"".equals(start_time)) {
							dateBefore = null;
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
						btn_end_time.setText(monthLabels[custom_view_1
								.getCurrentItem()].substring(0, monthLabels[custom_view_1
								.getCurrentItem()].length() - 1)
								+ "-"
								+ dayLabels[custom_view_2.getCurrentItem()]
										.substring(
												0,
												dayLabels[custom_view_2
														.getCurrentItem()]
														.length() - 1)
								+ " "
								+ hourLabels[custom_view_3.getCurrentItem()]
										.substring(
												0,
												hourLabels[custom_view_3
														.getCurrentItem()]
														.length() - 1)
								+ ":"
								+ minuteLabels[custom_view_4.getCurrentItem()]
										.substring(
												0,
												minuteLabels[custom_view_4
														.getCurrentItem()]
														.length() - 1));
					}
					// Starts the closing animation; CloseHanlder dismisses the popup when it ends.
					if (out_animation != null) {
						line_pw_content.startAnimation(out_animation); // 时间选择器消失
					}
				}

			});
		}
		// Positions are set before the adapters, then set again at the end once adapters and
		// listeners are in place.
		if (pw != null) {
			custom_view_1.setCurrentItem(first);
			custom_view_1.setVisibility(View.VISIBLE);
			custom_view_1.setViewAdapter(new TimeTextAdapter(HDPublishPKActivity.this, monthLabels));
			custom_view_2.setCurrentItem(timeView2CurrentItem);
			custom_view_2.setVisibility(View.VISIBLE);
			custom_view_2.setViewAdapter(new TimeTextAdapter(HDPublishPKActivity.this, dayLabels));
			custom_view_3.setCurrentItem(three);
			custom_view_3.setVisibility(View.VISIBLE);
			custom_view_3.setViewAdapter(new TimeTextAdapter(HDPublishPKActivity.this, hourLabels));
			custom_view_4.setCurrentItem(four);
			custom_view_4.setVisibility(View.VISIBLE);
			custom_view_4.setViewAdapter(new TimeTextAdapter(HDPublishPKActivity.this, minuteLabels));

			custom_view_1.addScrollingListener(new OnTimeScrollListener() {
				@Override
				public void onScrollingStarted(TimeView timeView) {
					scrolling = true;
				}

				@Override
				public void onScrollingFinished(TimeView TimeView) {
					scrolling = false;
				}
			});
			// 调节器监听器
			custom_view_1.addChangingListener(new OnTimeChangedListener() {
				@Override
				public void onChanged(TimeView TimeView, int oldValue,
						int newValue) {
					if (!scrolling) {
						int monthValue = monthValues[custom_view_1
								.getCurrentItem()];

						String[] dayLabels = FormatUtils
								.getDayLabels(nowYear, monthValue);
						update(custom_view_2, dayLabels,custom_view_2.getCurrentItem());
					}
				}
			});

			custom_view_1.setCurrentItem(first);
			custom_view_2.setCurrentItem(timeView2CurrentItem);
			custom_view_3.setCurrentItem(three);
			custom_view_4.setCurrentItem(four);
			pw.showAtLocation(
					(View) HDPublishPKActivity.this.getWindow().findViewById(
							android.R.id.content), Gravity.BOTTOM, 0, 0);
			line_pw_content.startAnimation(in_animation);
		}
	}

	/**
	 * Clamps the day position: position 30 (the 31st) becomes 29 when the new month has 30 days.
	 * The bound check reads custom_view_2, the wheel passed in here.
	 */
	private void update(TimeView aView, String[] dayLabels,int timeView2CurrentItem) {
		aView.setViewAdapter(new TimeTextAdapter(HDPublishPKActivity.this, dayLabels));
		if (custom_view_2.getCurrentItem() > dayLabels.length - 1) {
			aView.setCurrentItem(dayLabels.length - 1);
		} else {
			aView.setCurrentItem(timeView2CurrentItem);
		}

	}

	/**
	 * Each overload first removes pending messages with the same code, so at most one message per
	 * code waits in the queue.
	 */
	private void sendMsg(int id, int arg1) {
		UploadHandler.removeMessages(id);
		Message m = new Message();
		m.what = id;
		m.arg1 = arg1;
		UploadHandler.sendMessage(m);
	}

	private void sendMsg(int id, Object obj) {
		UploadHandler.removeMessages(id);
		Message m = new Message();
		m.what = id;
		m.obj = obj;
		UploadHandler.sendMessage(m);
	}

	private void sendMsg(int id) {
		UploadHandler.removeMessages(id);
		Message m = new Message();
		m.what = id;
		UploadHandler.sendMessage(m);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The points toast is dismissed whenever the screen stops, so it cannot outlive the
		// activity.
		if (pointsToast != null) {
			pointsToast.dismiss();
		}
	}

	public void showShareAlertDialog() {

		// Shown after a new activity is published. Outside touches do not close it, so the user
		// must choose share or cancel, and both end the screen.
		final PopupDialog popupDialog = new PopupDialog(this);
		popupDialog.setOutSideTouchFlag(false);
		popupDialog.setMessage("是否分享到QQ，朋友圈、 微信、 微博等?");
		popupDialog.setPositiveButton("去分享", new DialogOnClickListener() {

			@Override
			public void onClick(View v, int which) {

				// The third entry of the app's share documents supplies the fallback title, text
				// and thumbnail, used when no item or no cover bitmap exists.
				ShareBean.ShareDocItem item = DLApplication.getInstance().shareDocs
						.get(2);

				Intent intent = new Intent(HDPublishPKActivity.this,
						DialogShareActivity.class);
				if (createPhoto) {
					intent.putExtra("sharepath", savaImagePath);
				}
				intent.putExtra("isShowSavaButton", false);
				if (actiontItem != null) {
					intent.putExtra("title", actiontItem.name);
					intent.putExtra("descript",
							MapUtils.extractText(actiontItem.comments));
				} else {
					intent.putExtra("title", item.title);
					intent.putExtra("descript", item.doc);
				}
				if (bmp != null) {
					intent.putExtra(
							"thumb",
							ImageUtils.createThumbnail(
									HDPublishPKActivity.this, bmp, 100, 75));
				} else {
					intent.putExtra("thumb", item.picBmp);
				}
				intent.putExtra("url", shareAddress);
				intent.putExtra("showGc", false);
				// Request 200 comes back to onActivityResult, which refreshes the list and
				// finishes whatever the share result.
				startActivityForResult(intent, 200);
				popupDialog.close();
			}
		});
		popupDialog.setNegativeButton("取消", new DialogOnClickListener() {

			@Override
			public void onClick(View v, int which) {
				// Tells MainActivity to reload its list, if its handler exists, before returning
				// RESULT_OK.
				if (MainActivity.msgHandler != null) {
					MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
				}
				popupDialog.close();
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		popupDialog.show();
	}

	@Override
	public void finish() {
		super.finish();
		// When needDetail is set, opens the detail page for actionId, which getHttpResultToMap
		// updates from the server reply.
		if (needDetail) {
			Intent intent = new Intent(this, HdWebActivity.class);
			intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST
					+ String.format("/activity/detail/%s/%s.do", DLApplication.userId, actionId));
			intent.putExtra("nameStr", "活动详情");
			startActivity(intent);
		}
	}

	// 发起活动
	public void upload(ActiontItem actionItem, int type) {
		// Copies the item into the request body. Optional strings are set only when non-empty, so
		// they otherwise stay null.
		ActionUpload actionUpload = new ActionUpload();

		actionUpload.winType = bisaiRule;
		actionUpload.sportId = bisaiType;

		actionUpload.userId = DLApplication.userId;

		if (actionItem.actId != 0) {
			actionUpload.actionId = String.valueOf(actionItem.actId);
		}

		actionUpload.isPublic = String.valueOf(actionItem.range);
		if (actionItem.groupId != 0) {
			actionUpload.groupId = String.valueOf(actionItem.groupId);
		}

		actionUpload.actionName = actionItem.name;

		// Without a separate marshal time, the start time is used.
		if (!TextUtils.isEmpty(actionItem.signStartTime)) {
			actionUpload.marshalTime = actionItem.signStartTime;
		} else {
			actionUpload.marshalTime = actionItem.startTime;
		}

		// The distance wheel, or an edit's stored distance, sets ypType to 1. In every other case
		// yuepao_param goes into duration.
		if (actionItem.yuepao_type == 1) {
			actionUpload.distance = actionItem.yuepao_param;
		} else {
			actionUpload.duration = actionItem.yuepao_param;
		}

		actionUpload.actionSubject = actionItem.actSubType;
		actionUpload.signType = actionItem.signType;

		// 扩展信息
		actionUpload.extData = new HDExtData();

		actionUpload.startTime = actionItem.startTime;
		actionUpload.endTime = actionItem.endTime;
		if (!TextUtils.isEmpty(actionItem.signEndTime)) {
			actionUpload.regDeadlineTime = actionItem.signEndTime;
		}
		actionUpload.maxPerson = actionItem.maxPerson;
		actionUpload.minPerson = actionItem.minPerson;

		if (!TextUtils.isEmpty(actionItem.content)) {
			actionUpload.actionPro = actionItem.content;
		}
		if (!TextUtils.isEmpty(actionItem.comments)) {
			actionUpload.comments = actionItem.comments;
		}

		actionUpload.gpsPrecision = actionItem.signPrecision;
		actionUpload.passwd = actionItem.password;

		// Token from the latest cover upload, or null when no upload has replied since init.
		actionUpload.uploadRandom = AppSession.getInstance().token;

		// The chosen path must match the strings getHttpResultToMap compares against, or the reply
		// is ignored.
		if (isUpdate) {
			url = "/activity/update-json.do";
		} else {
			url = "/activity/add-json.do";
		}

		showScollMessageDialog("正在努力为您发布活动，请稍等...");
		// Publishing while a cover is still uploading hands the send to a worker thread. It checks
		// every 500 ms until the upload callback clears inUploadPic, so the request carries the
		// file name. The progress dialog stays up meanwhile, and a preview does not wait.
		if (inUploadPic && type == 0) {
			// 等待图片上传完成后再提交
			new Thread(){
				@Override
				public void run() {
					super.run();
					while (inUploadPic) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
					}
					if (StringUtils.isNotBlank(hdFileName))
						actionUpload.actionPicTemp = hdFileName;
					ApiRequests.getInstance().sendObject(actionUpload, mHttpService, url);
				}
			}.start();
			return;
		}
		if (StringUtils.isNotBlank(hdFileName))
			actionUpload.actionPicTemp = hdFileName;

		// Publishing posts the body; the reply arrives in getHttpResultToMap or httpRequestError.
		// A preview closes the dialog and passes the JSON as postdata to WebActivity for the
		// preview endpoint.
		if(type==0){
			ApiRequests.getInstance().sendObject(actionUpload, mHttpService, url);
		}else{
			closeScollMessageDialog();
			//预览
			Intent intent = new Intent(getBaseContext(), WebActivity.class);
			intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST + "/activity/preview.do");
			intent.putExtra("nameStr", "活动预览");
			intent.putExtra("postdata", JSON.toJSONString(actionUpload));
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 100, 400 and 500 are checked before any request code, so a reply carrying
		// one of them takes that branch whatever request started it.
		if (resultCode == 100) {
			bmp = BitmapFactory.decodeFile(savaImagePath);
			img_header_img.setImageBitmap((bmp == null ? null : bmp));
			text_header_img_msg.setVisibility(View.GONE);
			createPhoto = true;
		} else if (requestCode == 200) {
			if (MainActivity.msgHandler != null) {
				MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
			}
			setResult(Activity.RESULT_OK);
			finish();
		} else if (resultCode == 400) {
			// The 400 branch reads data directly, so that reply must carry an intent.
			selectGroupId = data.getIntExtra("groupId", 0);
		} else if (resultCode == 500) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (data != null) {
				Uri uri = data.getData();
				richText.insertImage(ImageUtils.getFilePathFromUri(uri,
						getBaseContext()));
			}
		} else if (requestCode == 2) {
			// 选择相册
			if (data != null) {
				// A gallery Uri goes on to the crop step under request 103. Without a Uri, a
				// bitmap from the extras becomes bmp but is neither shown nor uploaded.
				select_img_uri = data.getData();
				if (select_img_uri != null) {
					cropImageUri(select_img_uri, 103);
				} else {
					Bundle bundle = data.getExtras();
					bmp = bundle == null ? null : (Bitmap) bundle.get("data");// 从Intent获取的图片是压缩过的,不能作为尺寸判断的标准
				}
			}
		} else if (requestCode == 1) {
			// 选择拍照调用系统
			if (resultCode == RESULT_OK) {
				// Crops the camera picture only after RESULT_OK; the crop reads and writes the
				// same scratch file.
				cropImageUri(Uri.fromFile(file), 103);
			}
		} else if (requestCode == 103) {
			// 取得SDCard图片路径做显示

			bmp = BitmapFactory.decodeFile(savaImagePath);
			// The crop result is read back from the scratch file whatever its result code. A
			// missing or unreadable file leaves bmp null, and nothing is uploaded.
			if (bmp != null) {
				uploadHDPic();
				createPhoto = true;
				img_header_img.setImageBitmap(bmp);

			}
		}
	}

	/**
	 * 上传活动图片
	 */
	private void uploadHDPic() {
		// Runs only when the scratch file exists. The flag is set before the upload starts, so a
		// publish during the upload waits for it.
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
								String result) {
							// Cleared on every outcome, so the waiting publish thread always
							// resumes, with or without a file name. Failures reach the screen as
							// code 3.
							inUploadPic = false;
							if ("0".equals(result)) {
								sendMsg(3, "图片上传失败！");
							} else {
								JSONObject json = MapUtils
										.parseJsonObject(result);
								if (json == null) {
									sendMsg(3, "图片上传失败！");
								} else {

									// Keeps the returned token for the next upload and for the
									// request's uploadRandom. It also keeps the returned file name
									// for actionPicTemp.
									AppSession.getInstance().token =
											json.getString("uploadRandom");
									hdFileName = json.getString("fileName");
									AppSession.getInstance().loggedIn = false;
								}
							}
						}

						@Override
						public void initUpload(int fileSize) {
							uploadFileSize = fileSize;
						}
					});
			// The user id is always sent. The actionId and token are added only when non-blank, so
			// a new activity's first upload sends only the user id.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("userId", DLApplication.userId);
			if (StringUtils.isNotBlank(actionId)) {
				param.put("actionId", String.valueOf(actionId));
			}
			if (StringUtils.isNotBlank(AppSession.getInstance().token)) {
				param.put("uploadRandom", AppSession.getInstance().token);
			}
			UploadManager.getInstance().uploadFile(
					file,
					"advertimg",
					AppConstants.ApiEndpoints.API_HOST
							+ "/activity/uploadCheckImg2.do", param);
		}
	}

	/**
	 * 从图片路径获取图片名称
	 */
	private String getPicName(String filepath) {
		// Returns the last path segment only when it has no underscore past its first character.
		// "/a/b/pic.png" gives "pic.png", "/a/b/x_1.png" gives "", and a blank path gives "".
		String fileName = "";
		if (StringUtils.isNotBlank(filepath)) {
			if (filepath.lastIndexOf("/") > 0) {
				// 获取服务器上图片名称
				String tmpstr = filepath.substring(filepath.lastIndexOf("/") + 1);
				if (tmpstr.indexOf("_") <= 0) {
					fileName = tmpstr;
				}
			}
		}
		return fileName;
	}

	public void cropImageUri(Uri uri, int request) {
		// Asks a crop activity for a 4:3 image scaled to 600x450, written into the scratch file.
		// The outcome returns under the given request code.
		Intent cropImage = new Intent("com.android.camera.action.CROP");
		cropImage.setDataAndType(uri, "image/*");
		cropImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		cropImage.putExtra("crop", "true");
		cropImage.putExtra("aspectX", 4);
		cropImage.putExtra("aspectY", 3);
		// 输出大小
		cropImage.putExtra("outputX", 600);
		cropImage.putExtra("outputY", 450);
		cropImage.putExtra("scale", true);
		cropImage.putExtra("noFaceDetection", true);

		startActivityForResult(cropImage, request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared action state so later screens do not prefill from it, then removes the
		// scratch image.
		AppSession.getInstance().currentAction = null;
		AppSession.getInstance().passStatuses.clear();
		AppSession.getInstance().currentPassStatus = null;
		AppSession.getInstance().lastPassStatus = null;
		AppSession.getInstance().nextPassStatus = null;
		if (file.exists()) {
			file.delete();

		}
	}

	/**
	 * Dismisses the time popup if it is showing; this runs at the end of out_animation.
	 */
	private Handler CloseHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
		}
	};

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Only add and update replies are handled here; other endpoints are ignored.
		if ("/activity/add-json.do".equals(cbApi) || "/activity/update-json.do".equals(cbApi)) {
			mDLMap = MapUtils.parseJson(result, HDAddResult.class);
			if (mDLMap == null) {
				sendMsg(3, "发起出错");
			} else if ("0".equals(mDLMap.reqResult)) {
				// On success, copies the new id and share address before posting code 2, so the
				// share dialog and finish can use them.
				actionId = String.valueOf(mDLMap.actionId);
				shareAddress = mDLMap.shareAddress;
				sendMsg(2, result);
			} else {
				// 11005表示时间设置错误或与您之前参与的活动时间冲突,11007表示签到时间不能在开始时间之后
				if ("11005".equals(mDLMap.refuse)) {
					// refuse codes are checked first. After them, any other non-blank reqResult
					// gives the generic upload failure, and a blank one gives the generic publish
					// error.
					sendMsg(3, "活动时间设置错误或与您之前参与的活动时间冲突！");
				} else if ("11007".equals(mDLMap.refuse)) {
					sendMsg(3, "活动签到时间不能在开始时间之后！");
				} else if("00001".equals(mDLMap.refuse)){
					sendMsg(3, "数据上传失败！");
				}else if(StringUtils.isNotBlank(mDLMap.reqResult)){
					sendMsg(3, "数据上传失败！");
				} else {
					sendMsg(3, "发起出错");
				}
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Any HTTP failure shows the generic server error through code 4.
		sendMsg(4);
	}

	@Override
	public void WheelViewSureOnClickEvent(int type, int one, int two, int three) {
		// `one` is the wheel index into the parallel arrays. A distance sets ypType to 1 so upload
		// sends it as a distance. Rule index 0 shows the distance row and any other rule hides it,
		// though a chosen distance stays in ypTypeValue.
		if(type==2){
			ypType = 1;
			edit_input_km.setText(DISTANCE_CONTENT[one]);
			edit_input_km.setTextColor(getResources().getColor(R.color.hd_text_color));
			ypTypeValue = DISTANCE_VALUE[one];
		}else if(type==1){
			btn_bisai_type.setText(BI_SAI_CONTENT[one]);
			btn_bisai_type.setTextColor(getResources().getColor(R.color.hd_text_color));
			bisaiType = BI_SAI_VALUE[one];
		}else if(type==3){
			if (one == 0) {
				findViewById(R.id.ll_bisai_km).setVisibility(View.VISIBLE);
			} else
				findViewById(R.id.ll_bisai_km).setVisibility(View.GONE);

			btn_bisai_rule.setText(RANK_CONTENT[one]);
			btn_bisai_rule.setTextColor(getResources().getColor(R.color.hd_text_color));
			bisaiRule = RANK_VALUE[one];
		}
	}
}
