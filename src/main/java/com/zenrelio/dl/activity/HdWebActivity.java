/*
 * Shows one sports event's detail page in a WebView and drives the native actions around it:
 * joining, paying, starting tracking, editing, quitting or cancelling, and sharing. The page comes
 * either from a direct URL load or from a JSON POST made on a background thread, whose HTML is
 * then rendered. Local rows are read by actionId from HdRecordStore. A server detail request is
 * answered in getHttpResultToMap, which stores the result, re-reads the local rows and re-runs
 * initData to rebuild the header and the start button. Timers and load errors post numeric
 * messages to myHandler, which switches the button state on the main thread. Page script reaches
 * native code through JSBridge, and several flows share state through the AppSession singleton and
 * MainActivity.msgHandler; onDestroy resets that shared state.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.dlsporting.server.app.dto.activity.ActionDetailDtoRes;
import com.dlsporting.server.app.dto.activity.FindActivitySignDtoRes;
import com.dlsporting.server.app.dto.activity.HdInfoDetailDto;
import com.dlsporting.server.app.dto.activity.UserSignDto;
import com.dlsporting.server.common.model.ActionAddress;
import com.dlsporting.server.common.model.ActionChkAddress;
import com.dlsporting.server.common.model.ActionShare;
import com.dlsporting.server.common.model.ActiontInfo;
import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.dlsporting.server.common.model.UserNickName;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.GroupMemberGridAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.WebClientCustom;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.HuodongNodeDao;
import com.zenrelio.dl.huodong.activity.HDPayActivity;
import com.zenrelio.dl.huodong.activity.HDPublishPKActivity;
import com.zenrelio.dl.huodong.activity.OutdoorSportHDBlueToothActivity;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.losingweight.bean.BaseDataObject;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.tools.ActivitySync;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements OnClickListener so one onClick switch handles the share, menu, edit, enter,
 * checkpoint and start buttons, plus the header left button where this activity is passed as its
 * listener.
 */
@SuppressLint("ParserError")
public class HdWebActivity extends NetWorkActivity implements
		OnClickListener {
	/**
	 * What codes for myHandler. MSG_UPDATE requests the detail from the server, and
	 * MSG_FINISH_ACTIVITY sets result 100 and finishes. The raw codes 5, 6 and 404 are posted by
	 * the timers and by load failures.
	 */
	public static final int MSG_UPDATE = 1;
	public static final int MSG_FINISH_ACTIVITY = 3;
	private Intent intent;
	private View btn_edit_hd;// 编辑
	private Button btn_enter_hd;
	private Button start_hd;
	private View line_menu_container;
	private View line_menu;
	private ProgressBar webProgressBar;
	private WebView webView;
	private Context context;
	/**
	 * Public static and set to null in onDestroy.
	 */
	public static Handler msgHandler = null;
	private WebClientCustom webClientCustom;
	private String nameStr;// 活动名字
	private String urlStr;// 传递活动地址
	private String postdata;
	/**
	 * Filled from the ActionDetail response; its joinPwd and difficulty are copied into the saved
	 * detail, and it is attached to the local item in packObject.
	 */
	private ActiontItem.HDAttachData attachData;
	/**
	 * Server-side event data, set only after the detail response arrives. Many branches fall back
	 * to it when no local ActiontItem row exists.
	 */
	private ActiontInfo actionInfo;
	private ActionAddress actionAddress;
	private List<ActionChkAddress> actionChkAddressList;
	private UserNickName userNickName;
	private ActionShare actionShare;
	/**
	 * Participant list rebuilt from each findActivitySign response and shared through
	 * AppSession.userInfos.
	 */
	List<UserInfoNoPwd> infoNoPwds = new ArrayList<UserInfoNoPwd>();

	private String email;

	/**
	 * When it is 0, onCreate requests the event detail from the server immediately.
	 */
	private int isOfficial;
	/**
	 * True whenever the extras contain the key "isMy", whatever its value. Paying and
	 * refreshActivitiy also set it to true. Quit and cancel set it to false before deleteActionDB,
	 * which only deletes local rows while it is false.
	 */
	private boolean isMy = false;
	/**
	 * Kept as a string but parsed with Integer.valueOf or parseInt on the join, pay, tracking,
	 * notification and database paths, so those paths need it to hold a number.
	 */
	private String actionId = "";
	/**
	 * Also the fallback value returned by JSBridge.isComplete, and it selects the "isHistory" flag
	 * passed to the rank screen.
	 */
	private int infoType;// 信息类型 0 -已经开始的活动 1 -参与过的活动
	/**
	 * Non-null when a finished-event record exists locally for actionId. It blocks quitting, and
	 * join treats it as an ended event.
	 */
	private HdInfoItem hdInfoItem;
	/**
	 * Local event row. While it is null, initData returns early and the header and start button
	 * keep their layout defaults.
	 */
	private ActiontItem actiontItem;
	private LatLng startPoint;
	/**
	 * Written on the POST thread and read in the runnable that the thread posts to the UI thread.
	 */
	private String result;

	/**
	 * Overwritten by the detail response. join sends a sign-up request when it is 0 and opens the
	 * tracking screen when it is 1.
	 */
	private int actionUserStatus = 1;// 0代表申请成为参与者，1已参与
	// 判断活动是否更新
	private boolean isUpdate = false;
	/**
	 * Id of the event on screen, or "-1" when none is shown. It is set in getBundleData and reset
	 * in onDestroy, and being public static makes it readable outside the instance.
	 */
	public static String onDoing_actionId = "-1";
	/**
	 * Loaded after any page load failure. onReceivedError ignores failures of this page itself, so
	 * a failing error page does not reload in a loop.
	 */
	public static final String errorPageUrl = "https://www.fitness.example/404.404";

	/**
	 * Listener for the header's right icon in the states that show a menu icon instead of a share
	 * button.
	 */
	private OnClickListener rightClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showOrGoneOperateGroupView();
		}
	};

	/**
	 * Reads the launch extras. When there are no extras at all, every field keeps its default and
	 * no local lookup happens. urlStr and nameStr default to an empty string, while postdata stays
	 * null when it is missing, which selects a GET load in initView.
	 */
	public void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			urlStr = bundle.getString("urlStr", "");
			nameStr = bundle.getString("nameStr", "");
			postdata = bundle.getString("postdata");
			isOfficial = getIntent().getIntExtra("isOfficial", 0);
			actionId = getIntent().getStringExtra("actionId");
			HdWebActivity.onDoing_actionId = actionId;
			Log.d("zgzg", "actionId---------------=" + actionId);
			infoType = getIntent().getIntExtra("infoType", 0);
			// Only the presence of the key is checked, so even a false value marks the user as a
			// member.
			if (getIntent().getExtras().containsKey("isMy"))
				isMy = true;
			// Must run after actionId and isMy are set, because the lookup keys on actionId and
			// the timers are only scheduled for members.
			getDataFormDB();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that anything the base class calls back already sees a
		// context.
		this.context = this;
		super.onCreate(savedInstanceState);
		// Runs before setContentView and initView, because initView reads actiontItem, postdata
		// and urlStr.
		getBundleData();
		setContentView(R.layout.hd_info_web);
		// The detail response arrives later in getHttpResultToMap, which re-reads the local rows
		// and calls initData again.
		if (isOfficial == 0)
			myHandler.sendEmptyMessage(MSG_UPDATE);
		// initView has to come before initData, because initData changes views that initView looks
		// up.
		initView();
		initData();
	}

	private void initView() {
		line_menu_container = findViewById(R.id.line_menu_container);
		line_menu = findViewById(R.id.line_menu);

		btn_enter_hd = (Button) findViewById(R.id.btn_enter_hd);
		btn_edit_hd = findViewById(R.id.btn_edit_hd);
		// Events of sub-type 12 never offer the edit button, whoever opens them.
		if (actiontItem != null&&actiontItem.actSubType == 12) {
			btn_edit_hd.setVisibility(View.GONE);
		}
		start_hd = (Button) findViewById(R.id.start_hd);
		start_hd.setOnClickListener(this);
		line_menu_container.setOnClickListener(this);
		btn_edit_hd.setOnClickListener(this);
		findViewById(R.id.btn_setting_check_point).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		btn_enter_hd.setOnClickListener(this);
		webProgressBar = (ProgressBar) findViewById(R.id.web_ProgressBar);
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = webView.getSettings();
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(true);
			// Disables the cache, so each load and each reload by the timers fetches the page
			// again.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 缩放至屏幕大小尺寸自适应
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			// 能否访问文件
			webSettings.setAllowFileAccess(true);
		}

		// Page script reaches the JSBridge methods under the name "duoruiapp".
		webView.addJavascriptInterface(new JSBridge(), "duoruiapp");

		webView.setDrawingCacheEnabled(true);// 此方法协助开发者指出一个视图是否设置好被保持在缓存中
		// 隐藏水平滚动条
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		// Besides driving the progress bar, this chrome client holds the file-chooser callbacks
		// that onActivityResult answers.
		webClientCustom = new WebClientCustom(this, webProgressBar);
		webView.setWebChromeClient(webClientCustom);

		// Routes each link the page follows. "tel:" links go to the dialer through ACTION_VIEW,
		// "mail:" links go out through ACTION_SENDTO, links on the same host as urlStr stay in
		// this WebView, and any other link opens externally. When no app can handle a link, the
		// exception is printed and the page stays where it is.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
													String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("mail:")) {
					Intent data = new Intent(Intent.ACTION_SENDTO,
							Uri.parse(url));
					try {
						startActivity(data);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (isActivityPageHost(url)) {
					// Loading it explicitly is what keeps same-host pages inside the WebView,
					// because the method reports every URL as handled.
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

				// Returns true in every branch, so the WebView never loads a URL by itself; only
				// the explicit loadUrl above does.
				return true;
			}

			// 页面加载完毕后相关操作
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// 接收页面错误信息
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// Any failure other than one of the error page itself swaps in the error page and
				// posts 404, which shows the offline tip and the start button.
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (HdWebActivity.errorPageUrl.equals(failingUrl)) {
					return;
				}
				view.loadUrl(HdWebActivity.errorPageUrl);
				myHandler.sendEmptyMessage(404);
			}
		});

		// Without postdata the URL is loaded directly and the header gets only the back button.
		// With postdata the body is POSTed as JSON on a new thread, and the returned HTML is
		// rendered.
		if (postdata == null) {
			registerHeadComponent(nameStr, 0, "返回", 0,
					this, null, 0, null);
			webView.loadUrl(urlStr);
		} else {
			new Thread() {
				@Override
				public void run() {
					super.run();
					HttpClient client = new DefaultHttpClient();
					try {
						HttpPost post = new HttpPost(urlStr);
						post.addHeader("Content-Type",
								"application/json;charset=UTF-8");
						// The string from the extras is sent unchanged as a UTF-8 body.
						post.setEntity(new StringEntity(postdata, "utf-8"));
						HttpResponse response = client.execute(post);
						BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
						// BasicResponseHandler throws for status codes of 300 and above, so such
						// responses end in the catch block and show the error page.
						result = basicResponseHandler
								.handleResponse(response);
						Log.e("result", result + "*****"
								+ EntityMapper.getResponseInfo(response)
								+ "*******" + response);
						// The WebView has to be touched on the UI thread. Using urlStr as the base
						// URL makes relative links resolve against it and keeps them on the host
						// that isActivityPageHost compares with.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.loadDataWithBaseURL(urlStr,
										result, "text/html", "utf-8", null);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.loadUrl(HdWebActivity.errorPageUrl);
							}
						});
						// myHandler was created on the main thread, so this 404 is handled there
						// even though it is sent from the worker thread.
						myHandler.sendEmptyMessage(404);
					} finally {
						// Runs after success and after failure alike, releasing the connection
						// manager of this one-shot client.
						client.getConnectionManager().shutdown();
					}
				}

			}.start();
		}
	}

	/**
	 * Returns false when either URL is null or has no host, as with "tel:" links. The comparison
	 * ignores case, so the same host written in capitals still counts as a match.
	 */
	private boolean isActivityPageHost(String url) {
		if (urlStr == null || url == null) {
			return false;
		}
		String baseHost = Uri.parse(urlStr).getHost();
		String host = Uri.parse(url).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(host);
	}

	/**
	 * 启动官方活动跑步界面
	 *
	 */
	public void startOfficialActivity(int officialsignid, int actType) {
		// Opens the outdoor tracking screen in fast mode. actType 3 or 4 passes through as
		// "actionType", and any other value becomes 0, so actType 5 sends 0. Sub-types 11 and 12
		// send "actionId"; every other event sends "officialActionId" together with the sign id.
		Intent intent = new Intent(context, OutdoorSportDataActivity.class);
		intent.putExtra("fast", true);
		intent.putExtra(
				"actionType",
				(actType == 3
						|| actType == 4) ? actType
						: 0);
		// && binds tighter than ||, so this is true when the local item is of sub-type 11 or 12,
		// or when the server info is of subject 11 or 12.
		if (actiontItem != null
				&& (actiontItem.actSubType == 11 || actiontItem.actSubType == 12)
				|| actionInfo != null
				&& (actionInfo.getActionSubject() == 11 ||
						actionInfo.getActionSubject() == 12)) {
			intent.putExtra("actionId", Integer.valueOf(actionId));
		} else {
			intent.putExtra("officialActionId", Integer.valueOf(actionId));
			intent.putExtra("officialSignId", officialsignid);
		}
		startActivity(intent);
	}

	/**
	 * Opens the payment screen using the local row first, then the server info, and only the id
	 * when neither exists. Request code 100 makes onActivityResult reload the page and mark the
	 * user as a member after payment.
	 */
	private void pay() {
		if (actiontItem != null) {
			Intent intent = new Intent(context, HDPayActivity.class);
			intent.putExtra("actionId", actiontItem.actId);
			intent.putExtra("name", actiontItem.name);
			intent.putExtra("photo", actiontItem.photo);
			intent.putExtra("expenses", actiontItem.expenses);
			intent.putExtra(
					"time",
					DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss",
							"MM.dd HH:mm", actiontItem.startTime) + " 开始");
			startActivityForResult(intent, 100);
		} else if (actionInfo != null) {
			Intent intent = new Intent(context, HDPayActivity.class);
			intent.putExtra("actionId", actionInfo.getActionId());
			intent.putExtra("name", actionInfo.getActionName());
			// The photo is built as path plus file name, while the local row stores one ready-made
			// photo string.
			intent.putExtra("photo", actionInfo.getPicPath()
					+ actionInfo.getPicName());
			intent.putExtra("expenses", actionInfo.getExpenses());
			intent.putExtra(
					"time",
					DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss",
							"MM.dd HH:mm", actionInfo.getStartTime()) + " 开始");
			startActivityForResult(intent, 100);
		} else {
			Intent intent = new Intent(context, HDPayActivity.class);
			intent.putExtra("actionId", Integer.valueOf(actionId));
			startActivityForResult(intent, 100);
			showToast(getString(R.string.error_network_normal));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {

			// Tells the main list to refresh after 100 ms and to download pictures one second
			// later for the checkpoint rows loaded here.
			if (resultCode == 102) {// 修改成功 关闭当前页面
				if (MainActivity.msgHandler != null) {
					MainActivity.msgHandler
							.sendEmptyMessageDelayed(MainActivity.MSG_HD_UPDATELIST,
									100);
					Message message = new Message();
					message.what = MainActivity.MSG_HD_DOWNLOADPIC;
					message.obj = sqlHdPassStatusItems;
					MainActivity.msgHandler.sendMessageDelayed(message, 1000);
				}
				finish();
			}
		}else if(requestCode==100){//支付返回后
			// The progress dialog opened here is closed by getHttpResultToMap or httpRequestError
			// once the detail request sent through MSG_UPDATE returns.
			showScollMessageDialog("");
			webView.loadUrl(urlStr);
			isMy = true;
			myHandler.sendEmptyMessage(MSG_UPDATE);
			setResult(RESULT_OK);
			// Returning here stops the payment result from reaching the file-chooser handling
			// below.
			return;
		}
		// From Lollipop on, the chooser expects a Uri array; parseResult turns a cancelled pick
		// into null. Clearing the stored callback afterwards lets the next chooser start fresh,
		// since each WebView callback is answered once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == 3) {
				if (null == webClientCustom.getUploadMessage())
					return;
				Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);

				webClientCustom.getUploadMessage().onReceiveValue(uris);
				webClientCustom.setUploadMessage(null);

				return;
			}
		} else {
			if (requestCode == 2) {
				if (null == webClientCustom.getmUploadMessage()) {
					return;
				}
				// Before Lollipop only one Uri is passed back, and a cancel or a missing intent
				// yields null.
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				webClientCustom.getmUploadMessage().onReceiveValue(result);
				webClientCustom.setmUploadMessage(null);

			}else if (requestCode != 0 && requestCode != 102) {
				Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back through the WebView history first and leaves the activity only when no page
		// remains.
		if (this.webView.canGoBack()) {
			this.webView.goBack();
			return;
		}
		finish();
		super.onBackPressed();
	}

	/**
	 * Reads both local tables by actionId. For members it replaces the timer and schedules the
	 * status checks: an actStatus below 2 waits for the start time, and 2 waits for the end time.
	 * Any other status schedules nothing. The actionInfo branch can only apply after the detail
	 * response, which calls this method again.
	 */
	private void getDataFormDB() {

		HdRecordStore hdRecordStore = HdRecordStore.getInstance();
		hdInfoItem = (HdInfoItem) hdRecordStore.findByColumn("act_id", actionId, HdInfoItem.class);
		actiontItem = (ActiontItem) hdRecordStore.findByColumn("actId", actionId, ActiontItem.class);
		if (isMy) {
			// Cancelling and recreating the timer keeps repeated calls from stacking up old tasks.
			cancleTimer();
			timer = new Timer();
			if (actiontItem != null) {
				if (actiontItem.actStatus < 2) {
					// 活动未开始
					startTimeCheck(actiontItem.startTime, actiontItem.endTime);
				} else if (actiontItem.actStatus == 2) {
					endTimeCheck(actiontItem.endTime);
				}
			} else if(actionInfo != null) {
				if (actionInfo.getActionStatus() < 2) {
					// 活动未开始
					startTimeCheck(actionInfo.getStartTime(), actionInfo.getEndTime());
				} else if (actionInfo.getActionStatus() == 2) {
					endTimeCheck(actionInfo.getEndTime());
				}
			}
		}
	}

	/**
	 * The Timer runs its tasks on its own thread, so the tasks only post codes to myHandler, and
	 * the views change in handleMessage on the main thread.
	 */
	private Timer timer;

	/**
	 * Posts code 6 at the end time, or at once when that time has already passed. An end time that
	 * cannot be parsed schedules nothing.
	 */
	private void endTimeCheck(String activityEndTime) {
		Date endTime = DateUtils2.parseDate(activityEndTime,
				"yyyy-MM-dd HH:mm:ss");
		if (endTime != null) {
			Date date = new Date();
			if (date.before(endTime)) {
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						myHandler.sendEmptyMessage(6);
					}
				}, endTime);
			} else {
				myHandler.sendEmptyMessage(6);
			}
		}
	}

	/**
	 * 开始活动状态监测
	 *
	 */
	private void startTimeCheck(final String startTime, String endTime) {
		// When the start lies in the future, code 5 is scheduled for that moment. Otherwise code 5
		// is posted at once if the end is still ahead, and code 6 if it is not. Example: start
		// 10:00, end 11:00, now 10:30 posts 5 immediately. A start that cannot be parsed does
		// nothing.
		Date start = DateUtils2
				.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
		Date end = DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		if (start != null) {
			if (start.after(now)) {
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						myHandler.sendEmptyMessage(5);
					}
				}, start);
			} else {
				if(end.after(now)) {
					myHandler.sendEmptyMessage(5);
				} else {
					myHandler.sendEmptyMessage(6);
				}
			}
		}
	}

	private void cancleTimer() {
		if (timer != null) {
			// Timer.cancel drops every pending task. Setting the field to null lets getDataFormDB
			// create a new timer.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Checkpoint rows for the current user and event, loaded by initAddress or packObject. They
	 * are sent as the object of MSG_HD_DOWNLOADPIC, and stay null until one of those two methods
	 * has run.
	 */
	private ArrayList<HdPassStatusItem> sqlHdPassStatusItems;

	/**
	 * Scans the checkpoint rows for one of type 2 and keeps its coordinates as startPoint, which
	 * navigateToStartPoint uses as its destination. The loop stops once startPoint is set.
	 */
	private void initAddress() {
		// 初始化活动节点信息
		String userId = DLApplication.userId;
		HuodongNodeDao hdNodeDao = new HuodongNodeDao(DatabaseHelper.getInstance(getApplicationContext()));
		sqlHdPassStatusItems = hdNodeDao.queryByUserAndAct(userId,
				Integer.parseInt(actionId), hdNodeDao.getWritableDb());
		for (HdPassStatusItem temp : sqlHdPassStatusItems) {
			switch (temp.getType()) {
				case 2:
					startPoint = new LatLng(temp.getLatitude(),
							temp.getLongitude());
					break;

				default:
					break;
			}
			if (startPoint != null) {
				break;
			}
		}

	}

	/**
	 * Copy of actStatus: below 2 means not started, 2 means running and above 2 means ended. Codes
	 * 5 and 6 change it to 2 and 3, and the start button and join both read it.
	 */
	private int status;
	/**
	 * Cover image once it has loaded. setShare scales it to make the thumbnail and falls back to
	 * the default share picture while it is null.
	 */
	private Bitmap picb;

	/**
	 * Rebuilds the header, the menu and the start button from the local row, and is called again
	 * after each detail response. When the current user id equals organizerId, creator mode shows
	 * the dissolve label and sets isCreater, so exitHD cancels the event instead of leaving it.
	 */
	private void initData() {
		if (actiontItem == null || TextUtils.isEmpty(actiontItem.name)) {
			return;
		}

		if (DLApplication.userId.equals(String.valueOf(actiontItem.organizerId))) {
			if (actiontItem != null && actiontItem.actSubType == 12) {
				btn_edit_hd.setVisibility(View.GONE);
			}else {
				btn_edit_hd.setVisibility(View.VISIBLE);
			}
			findViewById(R.id.btn_edit_hd_line).setVisibility(View.VISIBLE);
			btn_enter_hd.setText("解散活动");
			isCreater = true;
		}
		// Loads the cover only while picb is empty, so the repeated initData calls do not fetch it
		// again.
		if (!TextUtils.isEmpty(actiontItem.photo) && picb == null) {
			ImageLoader.getInstance().loadImage(
					(MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST+actiontItem.photo)),
					DeviceUtils.getDefaultDisplayOptions(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							picb = bitmap;
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
		status = actiontItem.actStatus;
		// Header choice: for a started event with a member viewing, a finished event gets a share
		// button and a running one gets the menu icon. A non-member gets the menu icon for
		// sub-type 9, a share button when share_url is set, or only the back button. History views
		// get the share button or only the back button.
		if (infoType == 0) {
			if (isMy) {
				// Despite its name, this holds the current time, compared with the parsed end
				// time.
				long endTime = Calendar.getInstance().getTimeInMillis();
				if (endTime > DateUtils2.parseTimeMillis(actiontItem.endTime,
						"yyyy-MM-dd HH:mm:ss")) {
					registerHeadComponent(nameStr, 0, "返回", 0, null,
							"分享", 0, new OnClickListener() {

								@Override
								public void onClick(View v) {
									setShare();
								}
							});
				} else {
					registerHeadComponent(nameStr, 0, "返回", 0,
							null, "", R.drawable.hd_more_edit, rightClick);
				}

			} else {
				if(actiontItem.actSubType == 9) {
					registerHeadComponent(nameStr, 0, "返回", 0,
							null, "", R.drawable.hd_more_edit, rightClick);
				} else {
					if (!StringUtils.isEmpty(actiontItem.share_url)) {
						registerHeadComponent(nameStr, 0, "返回", 0,
								null, "分享", 0, new OnClickListener() {

									@Override
									public void onClick(View v) {
										setShare();
									}
								});
					} else {
						registerHeadComponent(nameStr, 0, "返回", 0,
								null, "", 0, null);
					}
				}
			}
		} else {
			if (!StringUtils.isEmpty(actiontItem.share_url)) {
				registerHeadComponent(nameStr, 0, "返回",
						0, null, "分享", 0, new OnClickListener() {

							@Override
							public void onClick(View v) {
								setShare();
							}
						});
			} else {
				registerHeadComponent(nameStr, 0, "返回", 0,
						null, "", 0, null);
			}
		}
		// Sub-type 0 hides the header's right button after it has been registered.
		if (actiontItem.actSubType == 0) {
			if(findViewById(R.id.btn_header_right) != null)
				findViewById(R.id.btn_header_right).setVisibility(View.GONE);
		}
		initAddress();
		// Only sub-type 9 offers the checkpoint-settings entry and its divider line.
		if(actiontItem.actSubType == 9) {
			findViewById(R.id.btn_setting_check_point).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_setting_check_point_line).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.btn_setting_check_point).setVisibility(View.GONE);
			findViewById(R.id.btn_setting_check_point_line).setVisibility(View.GONE);
		}
		setStartBtn();
	}

	/**
	 * Makes the start button visible for every sub-type except 0 and 13 and never hides it, so
	 * otherwise the layout's own visibility stands. Status 2 shows the green start label, a lower
	 * status shows the gray not-started label, and a higher one shows the gray ended label.
	 */
	private void setStartBtn() {
		if (actiontItem.actSubType != 0&&actiontItem.actSubType != 13) {
			start_hd.setVisibility(View.VISIBLE);
		}
		if (status == 2) {
			start_hd.setBackgroundResource(R.drawable.btn_green_long_square);
			start_hd.setText("开始活动");
		} else if (status < 2) {
			start_hd.setBackgroundResource(R.color.gray_normal);
			start_hd.setText("活动还未开始");
		} else {
			start_hd.setBackgroundResource(R.color.gray_normal);
			start_hd.setText("活动已经结束");
		}
	}

	private boolean isShowMenu = false;

	/**
	 * Each call flips the menu. Opening slides the menu down from one full height above its place
	 * over 150 ms; closing slides it back up and hides the overlay. Non-members get the enter
	 * button hidden on every toggle.
	 */
	private void showOrGoneOperateGroupView() {
		isShowMenu = !isShowMenu;
		if (isShowMenu) {
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(150);
			line_menu_container.setVisibility(View.VISIBLE);
			line_menu.startAnimation(animation);
			line_menu.setVisibility(View.VISIBLE);
		} else {
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			animation.setDuration(150);
			line_menu.startAnimation(animation);
			line_menu.setVisibility(View.GONE);
			line_menu_container.setVisibility(View.GONE);
		}
		if (!isMy) {
			btn_enter_hd.setVisibility(View.GONE);
		}

	}

	@SuppressLint("ParserError")
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		Log.d("zgzg", "json----------------=" + result);
		closeScollMessageDialog();
		// The detail reply fills the fields, copies them into an HdInfoDetailDto, saves that
		// locally for members, then re-reads the local rows, reruns initData and requests the
		// participant list.
		if ("/activity/ActionDetail.do".equals(cbApi)) {
			ActionDetailDtoRes dto = MapUtils.parseJson(result,
					ActionDetailDtoRes.class);
			if (dto != null) {
				attachData = dto.config;
				actionInfo = dto.getActionInfo();
				email = dto.mail;
				// Keeps the password from the reply on actionInfo; showPasswordVerify checks
				// against it when there is no local row.
				actionInfo.passwd = dto.passwd;
				AppSession.getInstance().account = dto.mail;
				actionAddress = dto.getActionAddress();
				actionChkAddressList = dto.getActionChkAddressList();
				userNickName = dto.getUserNickName();
				actionUserStatus = dto.getActionUserStatus();
				actionShare = dto.getActionShare();
				// Kept as state and passed to the tracking screen; it stays -1 while the reply has
				// no flag.
				if (dto.getOverFlag() != null) {
					state = dto.getOverFlag();
				}

				HdInfoDetailDto info = new HdInfoDetailDto();
				info.setActionId(actionInfo.getActionId());
				info.setActionMode(actionInfo.getActionMode());
				info.setActionName(actionInfo.getActionName());
				info.setActionSubject(actionInfo.getActionSubject());
				// Distance and duration are copied only for subjects 5, 6 and 12.
				if (actionInfo.getActionSubject() == 5||actionInfo.getActionSubject() == 6||actionInfo.getActionSubject() == 12) {
					info.setDistance(actionInfo.getDistance());
					info.setDuration(actionInfo.getDuration());
				}
				info.setActionOpen(actionInfo.getActionOpen());
				info.setActionStatus(actionInfo.getActionStatus());
				info.setActionType(actionInfo.getActionType());
				info.setAddress(actionInfo.getAddress());
				info.setChkAddress(actionChkAddressList);
				info.setComments(actionInfo.getComments());
				info.setDataTag(actionInfo.getDataTag());

				info.setEndAddress(actionAddress.getEndAddress());
				info.setEndLatitude(actionAddress.getEndLatitude());
				info.setEndLongitude(actionAddress.getEndLongitude());

				// Times that are null are skipped, so their setters are not called and the DTO
				// keeps its defaults.
				if (actionInfo.getEndTime() != null)
					info.setEndTime(actionInfo.getEndTime());

				info.setEnterAddress(actionAddress.getEnterAddress());
				info.setEnterLatitude(actionAddress.getEnterLatitude());
				info.setEnterLongitude(actionAddress.getEnterLongitude());

				if (actionInfo.getEnterStartTime() != null)
					info.setEnterStartTime(actionInfo.getEnterStartTime());

				info.setExpenses(actionInfo.getExpenses());
				info.setFileName("");
				info.setFilePath("");
				info.setGpsPrecision(actionInfo.getGpsPrecision());
				info.setGroupId(actionInfo.getGroupId());
				info.setLevels(actionInfo.getLevels());
				info.setMaxPerson(actionInfo.getMaxPerson());
				info.setMinPerson(actionInfo.getMinPerson());
				info.setNickName(userNickName.getNickName());

				if (actionInfo.getRecordTime() != null)
					info.setRecordTime(actionInfo.getRecordTime());
				if (actionShare != null) {
					info.setShareAddress(actionShare.getShareAddress());
				}
				if (actionInfo.getSignEndTime() != null)
					info.setSignEndTime(actionInfo.getSignEndTime());

				info.setSignPerson(actionInfo.getSignPerson());

				if (actionInfo.getSignStartTime() != null)
					info.setSignStartTime(actionInfo.getSignStartTime());

				info.setSportName(actionInfo.getSportName());
				info.setStartAddress(actionAddress.getStartAddress());

				if (actionInfo.getStartTime() != null)
					info.setStartTime(actionInfo.getStartTime());

				info.setStartLatitude(actionAddress.getStartLatitude());
				info.setStartLongitude(actionAddress.getStartLongitude());
				info.setStartLongitudeScope(actionAddress
						.getStartLongitudeScope());

				info.setUserId(actionInfo.getUserId());
				info.setUserName(DLApplication.username);
				info.setWinType(actionInfo.getWinType());
				info.setPicPath(actionInfo.getPicPath());
				info.setPicName(actionInfo.getPicName());
				info.endAdvertimgUrl = actionAddress.endAdvertimgUrl;
				info.endSignValue = actionAddress.endSignValue;
				info.startAdvertimgUrl = actionAddress.startAdvertimgUrl;
				info.startSignValue = actionAddress.startSignValue;
				info.enterAdvertimgUrl = actionAddress.enterAdvertimgUrl;
				info.enterSignValue = actionAddress.enterSignValue;
				info.passwd = actionInfo.passwd;
				info.expenses = actionInfo.getExpenses();
				info.refundType = actionInfo.refundType;
				info.entryFee = actionInfo.entryFee;
				info.joinPwd = attachData.joinPwd;
				info.difficulty = attachData.difficulty;

				SQLiteDatabase db = DatabaseHelper.getInstance(
						DLApplication.getInstance().getApplicationContext())
						.getWritableDatabase();
				// Only members get the detail stored, and getDataFormDB then re-reads the local
				// tables.
				if (isMy)
					ActivitySync.saveCheckpoints(
							Integer.parseInt(DLApplication.userId),
							infoType, info, db);
				getDataFormDB();
				initData();
				// For a started event viewed by a member, asks the main screen to download
				// pictures one second later for the checkpoint rows that initData just loaded.
				if (MainActivity.msgHandler != null && infoType == 0 && isMy) {
					Message message = new Message();
					message.what = MainActivity.MSG_HD_DOWNLOADPIC;
					message.obj = sqlHdPassStatusItems;
					MainActivity.msgHandler.sendMessageDelayed(message, 1000);
				}
				if (mHttpService != null) {
					ApiRequests.getInstance().findActivitySign(mHttpService,
							actionId);
				}
			}
		} else if ("/activity/JoinAction.do".equals(cbApi)) {
			JSONObject jObj = MapUtils.parseJsonObject(result);
			if (jObj.get("reqResult").toString().equals("1")) {
				String refuse = jObj.get("refuse").toString();
				if (refuse.equals("11001")) {
					this.showToast("该活动不存在");
					return;
				} else if (refuse.equals("11002")) {
					this.showToast("活动权限不足");
					return;
				} else if (refuse.equals("11003")) {
					this.showToast("当前报名人数已大于最大人数");
					return;
				} else if (refuse.equals("11004")) {
					this.showToast("当前活动报名已截止");
					return;
				} else if (refuse.equals("11005")) {
					this.showToast("活动时间发生交叉");
					return;
				}
				this.showToast("报名失败");
				return;
			}
			if (MainActivity.msgHandler != null) {
				MainActivity.msgHandler
						.sendEmptyMessageDelayed(MainActivity.MSG_HD_UPDATELIST,
								2000);
				Message message = new Message();
				message.what = MainActivity.MSG_HD_DOWNLOADPIC;
				message.obj = sqlHdPassStatusItems;
				MainActivity.msgHandler.sendMessageDelayed(message, 1000);
			}
			this.showToast("报名成功");
			setResult(1);
			finish();
		} else if ("/activity/QuitAction.do".equals(cbApi)) {
			// Cleared before the reply is checked, so deleteActionDB can remove the local rows on
			// success.
			isMy = false;
			BaseDataObject.ResponseObj response = MapUtils.parseJson(result,
					BaseDataObject.ResponseObj.class);
			// A reqResult of "0" means success. The local rows are removed, the reminder
			// notification whose id is the numeric actionId is cancelled, and the page closes with
			// result 100. Failures show the server's refuseDesc when there is one.
			if (response.reqResult.equals("0")) {
				deleteActionDB();
				{//取消活动通知
					String notifyId = actionId;
					NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNM.cancel(Integer.valueOf(notifyId));
				}
				if (MainActivity.msgHandler != null) {
					MainActivity.msgHandler
							.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
				}
				setResult(100);
				finish();
			} else {
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						if (StringUtils.isNotEmpty(response.refuseDesc)) {
							showToast(response.refuseDesc);
						} else {
							showToast("退出活动失败");
						}

					}
				});

			}
		} else if ("/activity/findActivitySign.do".equals(cbApi)) {
			FindActivitySignDtoRes dto = MapUtils.parseJson(result,
					FindActivitySignDtoRes.class);
			// Each sign entry becomes a UserInfoNoPwd, with sex turned into a string. The rebuilt
			// list replaces AppSession.userInfos.
			List<UserSignDto> list = dto.getList();
			Log.d("zgzg", "list-size---------=" + list.size());
			infoNoPwds.clear();
			for (int i = 0; i < list.size(); i++) {
				UserSignDto userSignDto = list.get(i);
				UserInfoNoPwd infoNoPwd = new UserInfoNoPwd();
				infoNoPwd.setUserId(userSignDto.getSignUserId());
				infoNoPwd.setLatitude(userSignDto.getLatitude());
				infoNoPwd.setLongitude(userSignDto.getLongitude());
				infoNoPwd.setUserName(userSignDto.getSignUserName());
				infoNoPwd.setNickName(userSignDto.getSignNickName());
				infoNoPwd.setPicPath(userSignDto.getSignPicPath());
				infoNoPwd.setPicName(userSignDto.getSignPicName());
				infoNoPwd.setSex(userSignDto.getSex() + "");
				infoNoPwd.setActionStatus(userSignDto.getActionStatus());
				infoNoPwds.add(infoNoPwd);
			}
			AppSession.getInstance().userInfos = infoNoPwds;
			GroupMemberGridAdapter groupGridAdapter = new GroupMemberGridAdapter(
					infoNoPwds, this);
			groupGridAdapter.setMaxCount(4);
			groupGridAdapter.setShowAddButton(false);
		} else if ("/activity/CancelAction.do".equals(cbApi)) {
			// Same flow as quitting, except that a missing JSON object counts as a failure, and
			// the toast appears before the local rows are removed.
			JSONObject jObj = MapUtils.parseJsonObject(result);
			if (jObj != null && "0".equals(jObj.get("reqResult").toString())) {
				setResult(100);
				{//取消活动通知
					String notifyId = actionId;
					NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNM.cancel(Integer.valueOf(notifyId));
				}
				this.showToast("活动已取消");
				isMy = false;
				deleteActionDB();
				if (MainActivity.msgHandler != null) {
					MainActivity.msgHandler
							.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
				}
				finish();
			} else
				this.showToast("操作失败！");
		}
	}

	/**
	 * Returns the local row, or null without touching AppSession when there is none. The
	 * checkpoint rows are sorted into AppSession: type 1 is current, 2 is last, 3 joins the list
	 * and 4 is next, and a later row of type 1, 2 or 4 replaces an earlier one. Only the list is
	 * cleared first, so current, last and next keep older values when no row of their type exists.
	 */
	public ActiontItem packObject() {
		ActiontItem info = actiontItem;
		if (info == null) {
			return null;
		}
		AppSession.getInstance().passStatuses
				.clear();
		String userId = DLApplication.userId;
		HuodongNodeDao hdNodeDao = new HuodongNodeDao(DatabaseHelper.getInstance(getApplicationContext()));
		sqlHdPassStatusItems = hdNodeDao.queryByUserAndAct(userId,
				Integer.parseInt(actionId), hdNodeDao.getWritableDb());
		for (HdPassStatusItem temp : sqlHdPassStatusItems) {
			switch (temp.getType()) {
				case 1:
					AppSession.getInstance().currentPassStatus = temp;
					break;
				case 2:
					AppSession.getInstance().lastPassStatus = temp;
					break;
				case 3:
					AppSession.getInstance().passStatuses
							.add(temp);
					break;
				case 4:
					AppSession.getInstance().nextPassStatus = temp;
					break;
				default:
					break;
			}
		}
		// The edit and checkpoint screens opened after this call read the event and its attached
		// config from AppSession.currentAction.
		info.extData = attachData;
		AppSession.getInstance().currentAction = info;
		return info;
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		if ("/activity/ActionDetail.do".equals(cbApi)) {
			closeScollMessageDialog();
		} else {
			closeScollMessageDialog();
		}
	}

	/**
	 * Methods the page script calls. Those returning int return 1 as an acknowledgement, except
	 * isComplete.
	 */
	public class JSBridge {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public int startOfficialActivitiyWithIDAndActType(int officialSignID, int actType) {
			startOfficialActivity(officialSignID, actType);
			return 1;
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public int readMyScore() {
			viewScore();
			return 1;
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public int entryActivitiy() {
			join();
			return 1;
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public int isComplete() {
			// Returns 1 when a finished record exists or endType is 3 or more, otherwise infoType.
			// Example: no record, endType 2 and infoType 0 give 0.
			return (hdInfoItem != null || (actiontItem != null && actiontItem.endType >= 3)) ? 1 : infoType;
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void activityPay() {
			pay();
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public int refreshActivitiy() {
			if (MainActivity.msgHandler != null) {
				MainActivity.msgHandler
						.sendEmptyMessageDelayed(MainActivity.MSG_HD_UPDATELIST,
								100);
				Message message = new Message();
				message.what = MainActivity.MSG_HD_DOWNLOADPIC;
				message.obj = sqlHdPassStatusItems;
				MainActivity.msgHandler.sendMessageDelayed(message, 1000);
			}
			isMy = true;
			update();
			setResult(RESULT_OK);
			return 1;
		}

		@JavascriptInterface
		public void showScoreByUserIdNamePicURLRank(String userId, String name,
													String picUrl, int rank) {
			Log.e("share_text", "share_text");
			if (actiontItem != null) {
				Intent intent;
				if (6 == actiontItem.actSubType) {
					intent = new Intent(context,
							HdDRYPFriendHisDetailsActivity.class);
					intent.putExtra("id", userId);
					intent.putExtra("actionId", actionId);
					RankItem item = new RankItem();
					item.setName(name);
					item.setPicUrl(picUrl);
					item.setRank(String.valueOf(rank));
					intent.putExtra("item", item);
					intent.putExtra("action_name", actiontItem.name);
					intent.putExtra("action_endtime", actiontItem.endTime);
					startActivity(intent);
				} else {
					intent = new Intent(context,
							HdFriendHisDetailsActivity.class);
					intent.putExtra("id", userId);
					intent.putExtra("actionId", actionId);
					RankItem item = new RankItem();
					item.setName(name);
					item.setPicUrl(picUrl);
					item.setRank(String.valueOf(rank));
					intent.putExtra("item", item);
					intent.putExtra("actSubType", actiontItem.actSubType);
					intent.putExtra("action_name", actiontItem.name);
					intent.putExtra("action_endtime", actiontItem.endTime);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_header_left:
				finish();
				break;

			case R.id.btn_share:
				setShare();
				break;
			case R.id.img_information:
				startActivity(HDInformationWebActivity.class);
				break;
			case R.id.line_menu_container:
				showOrGoneOperateGroupView();
				break;
			case R.id.btn_edit_hd:
					// After confirmation, packObject runs first so AppSession.currentAction holds
					// the local row, which the PK branch writes into. The type comes from the
					// local row, then the server info, and defaults to 1. Type 11 goes to the PK
					// publish screen, and request code 0 brings the result back to
					// onActivityResult.
					showBTNMessageDialog("编辑活动将会清除所有当前已经参与活动用户的成绩，是否编辑？",
							"取消", "确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
									closeBTNMessageDialog();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									packObject();
									closeBTNMessageDialog();
									intent = new Intent(
											HdWebActivity.this,
											HDPublishNActivity.class);
									isUpdate = true;
									int aType = 1;
									if (actiontItem != null) {
										aType = actiontItem.actSubType;
									} else {
										if (actionInfo != null) {
											aType = actionInfo.getActionSubject();
										}
									}
									if (aType == 11) {
										intent = new Intent(HdWebActivity.this,
												HDPublishPKActivity.class);
										if(actionInfo!=null){
											intent.putExtra(
													"bisaiRule",
													actionInfo.getWinType());//竞赛类型
											intent.putExtra("bisaiType",actionInfo.getSportId());//体育项目
											AppSession.getInstance().currentAction.yuepao_param=actionInfo.getDistance();
										}
									}
									intent.putExtra("ypActionType", aType);
									intent.putExtra("isUpdate", true);
									if (actiontItem.expenses > 0) {
										// Divides the stored amount by 100, so 1500 is passed as
										// 15.0.
										intent.putExtra("expenses", actiontItem.expenses / 100f);
									}
									if (StringUtils.isNotEmpty(actiontItem.refundType)) {
										intent.putExtra("refundType", Integer.valueOf(actiontItem.refundType));
									}
									intent.putExtra("attachData",attachData);
									intent.putExtra("actionId", actionId);
									startActivityForResult(intent, 0);
									showOrGoneOperateGroupView();
								}
							});

				break;
			case R.id.btn_enter_hd:
				// A finished record blocks leaving or cancelling; otherwise exitHD asks for
				// confirmation.
				if (hdInfoItem != null) {
					showToast("不能取消已完成的活动");
				} else {
					// 退出活动
					// 弹出确认框
					exitHD();
				}
				break;
			case R.id.btn_setting_check_point:
				showPasswordVerify();
				showOrGoneOperateGroupView();
				break;
			case R.id.start_hd:
				// With status 2, sub-type 0 starts the official run and other sub-types go through
				// join. Before the start, sub-types 1, 6, 8 and 9 still call join, and the
				// not-started toast is shown in both cases.
				if (status == 2) {
					if (actiontItem != null && actiontItem.actSubType == 0) {
						startOfficialActivity(actiontItem.offficialsignid,
								actiontItem.actType);
					} else {
						join();
					}
				} else if (status < 2) {
					if(actiontItem!=null&&
							(actiontItem.actSubType == 1
							||actiontItem.actSubType == 6
							||actiontItem.actSubType == 8
							||actiontItem.actSubType == 9)){
						join();// 这几类活动未开始时可提前加入
					}
					showToast("活动还未开始");
				} else {
					showToast("活动已经结束");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The description is prefixed with the join password only when the current user organizes a
	 * sub-type 12 event that has one. The loaded cover becomes a 100 by 75 thumbnail; while it is
	 * missing, the third share document's picture is used.
	 */
	private void setShare() {
		DLApplication application = DLApplication.getInstance();
		ShareBean.ShareDocItem shareDocItem = application.shareDocs.get(2);
		Intent intent = new Intent(this, DialogShareActivity.class);
		intent.putExtra("shareNetPath", MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST+actiontItem.photo));
		intent.putExtra("isShowSavaButton", false);
		intent.putExtra("title", actiontItem.name);
		if (DLApplication.userId.equals(String.valueOf(actiontItem.organizerId))
				&& actiontItem.actSubType == 12 && StringUtils.isNotEmpty(actiontItem.joinPwd)) {
			intent.putExtra("descript", "报名密码:"+actiontItem.joinPwd+"。"+MapUtils.extractText(actiontItem.comments));
		} else
			intent.putExtra("descript", MapUtils.extractText(actiontItem.comments));
		intent.putExtra("thumb", picb == null ? shareDocItem.picBmp : ImageUtils.scaleBitmap(this, picb, 100, 75));
		intent.putExtra("url", actiontItem.share_url);
		intent.putExtra("showGc", false);
		startActivity(intent);

	}

	/**
	 * 查看领队信息
	 * 
	 */
	private void viewCreater() {
		// Opens the organizer's profile with type 0, using the local row's organizerId as a
		// string.
		if (actiontItem != null) {
			startActivity(new Intent(this, FriendDetailsActivity.class).putExtra(
					"id", actiontItem.organizerId + "").putExtra("type", 0));
		}

	}

	/**
	 * Without a start point found by initAddress, the navigation screen opens without destination
	 * coordinates.
	 */
	private void navigateToStartPoint() {
		intent = new Intent(this, HDNavigationActivity.class);
		if (startPoint != null) {
			intent.putExtra("endLat", startPoint.latitude);
			intent.putExtra("endLng", startPoint.longitude);
		}
		startActivity(intent);
	}

	/**
	 * Set in initData when the current user organized the event; it decides between the cancel and
	 * quit requests in exitHD.
	 */
	boolean isCreater = false;
	private int state=-1;

	/**
	 * After confirmation, a creator sends cancelAction and anyone else sends quitAction.
	 * getHttpResultToMap handles the reply and closes the progress dialog. The menu toggles closed
	 * as soon as the popup opens.
	 */
	private void exitHD() {
		final PopupDialog popup = new PopupDialog(this);
		popup.setMessage(isCreater ? "确认取消该活动?" : "确认退出该活动?");
		popup.setPositiveButton("确认", new DialogOnClickListener() {

			@Override
			public void onClick(View v, int position) {
				popup.close();
				showScollMessageDialog(isCreater ? "正在取消该活动?"
						: "正在退出该活动?");
				if (isCreater) {
					ApiRequests.getInstance().cancelAction(mHttpService,
							actionId);
				} else {
					ApiRequests.getInstance().quitAction(mHttpService, actionId);
				}

			}
		});
		popup.setNegativeButton("取消", null);
		popup.show();
		showOrGoneOperateGroupView();
	}

	/**
	 * Read-only view of the checkpoints: packObject fills AppSession, and isCanEdit is false.
	 */
	private void viewEditAddress() {
		packObject();
		intent = new Intent(this, HDPointSwitchActivity.class);
		intent.putExtra("isCanEdit", false);
		startActivity(intent);
	}

	/**
	 * 查看活动参与者们
	 *
	 */
	private void viewJoins() {
		// The participant screen reads the list from AppSession rather than from intent extras.
		AppSession.getInstance().userInfos = infoNoPwds;
		startActivity(SignInStatusActivity.class);
	}

	/**
	 * 查看排名
	 *
	 */
	private void readRank() {
		// isHistory is passed as the string "false" for started events and "true" otherwise.
		if (actiontItem != null) {
			Intent intent = new Intent(this, HdRankListActivity.class);
			if (infoType == 0) {
				intent.putExtra("isHistory", "false");
			} else {
				intent.putExtra("isHistory", "true");
			}
			intent.putExtra("actionId", actionId);
			intent.putExtra("action_name", actiontItem.name);
			intent.putExtra("action_endtime", actiontItem.endTime);
			intent.putExtra("action_subject", actiontItem.actSubType);
			startActivity(intent);
		}
	}

	/**
	 * 查看我的成绩
	 *
	 */
	private void viewScore() {
		if (actiontItem == null) {
			return;
		}
		RankItem item = new RankItem();
		item.setSex(DLApplication.getInstance().currentUser.sex);
		// Shows the current user's nickname, or the username when the nickname is null.
		item.setName(DLApplication.getInstance().currentUser.nickname == null ? DLApplication
				.getInstance().currentUser.username
				: DLApplication.getInstance().currentUser.nickname);
		item.setPicUrl(DLApplication.getInstance().currentUser.head_url);
		Intent intent = new Intent(this, HdFriendHisDetailsActivity.class);
		if (actiontItem != null && actiontItem.actSubType == 6) {
			intent = new Intent(this, HdDRYPFriendHisDetailsActivity.class);
		}
		intent.putExtra("actSubType", actiontItem.actSubType);
		intent.putExtra("id", DLApplication.userId);
		intent.putExtra("actionId", actionId);
		intent.putExtra("item", item);
		intent.putExtra("action_name", actiontItem.name);
		intent.putExtra("action_endtime", actiontItem.endTime);
		startActivity(intent);

	}

	/**
	 * Three routes. Sub-types 11 and 12 open the fast tracking screen, with actionType 3 or 4
	 * taken from the sport id and 0 for any other sport. Non-members send a sign-up request when
	 * the event is open. Members open the Bluetooth tracking screen and close this page. Any
	 * exception, such as a non-numeric actionId, is printed and swallowed.
	 */
	private void join() {
		try {
			int actionType = 0;
			if ((actionInfo != null && (actionInfo.getActionSubject() == 11 ||
					actionInfo.getActionSubject() == 12))
					|| (actiontItem != null &&
					(actiontItem.actSubType == 11 || actiontItem.actSubType == 12))) {
				Intent intent = new Intent(context,
						OutdoorSportDataActivity.class);
				intent.putExtra("fast", true);
				intent.putExtra("actionId", Integer.valueOf(actionId));
				int actionSubject = 0;
				if (actionInfo != null) {
					actionSubject = actionInfo.getSportId();
					intent.putExtra("duration", actionInfo.getDuration());
				} else {
					if (actiontItem != null) {
						actionSubject = actiontItem.sportId;
						intent.putExtra("duration", actiontItem.yuepao_param);
					}
				}
				intent.putExtra("actionType", (actionSubject == 3 || actionSubject == 4) ? actionSubject : actionType);
				startActivity(intent);
			} else {
				if (actionUserStatus == 0) {
					// 未参加的活动不在本地库：报名截止时间和状态取自活动详情
					String signTime = actiontItem != null ? actiontItem.signEndTime : actionInfo.getSignEndTime();
					// This local status shadows the field: it uses the field when a local row
					// exists, and the server status otherwise.
					int status = actiontItem != null ? this.status : actionInfo.getActionStatus();
					long signendtime = 0l;
					// A blank sign-up end time leaves 0, which is never later than now, so the
					// sign-up closed toast shows.
					if (!FormatUtils.isBlank(signTime)) {
						signendtime = DateUtils2.parseTimeMillis(
								signTime, "yyyy-MM-dd HH:mm:ss");
					}
					if ((status == 1 || status==2)
							&& signendtime > System.currentTimeMillis()) {
						showScollMessageDialog("正在报名,请稍等");
						ApiRequests.getInstance().joinAction(mHttpService,
								actionId);
					} else {
						showToast("报名截止");
					}
				} else if (actionUserStatus == 1) {// 已报名参加
					// Without a network only a toast appears, and the checks below still run.
					if (!detectionNetWork()) {
						showToast("无网络连接");
					}
					if (status == 3 || hdInfoItem != null) {
						showToast("活动已经结束!");
					} else if (status == 6) {
						showToast("活动已经取消!");
					} else if ((actiontItem != null && actiontItem.actSubType > 13)
							|| (actionInfo != null && actionInfo.getActionSubject() > 13)) {
						showBTNMessageDialog("当前版本不支持该活动，请升级后再参加！", getString(R.string.button_sure), "", new OnClickListener() {

							@Override
							public void onClick(View v) {
								closeBTNMessageDialog();
							}
						}, null);
					} else {
						intent = new Intent(this,
								OutdoorSportHDBlueToothActivity.class);
						// 内部赛活动结果控制
						if (actiontItem != null && actiontItem.endType > 2) {
							intent.putExtra("finish", true);
						}
						intent.putExtra("action_id", Integer.parseInt(actionId));
						if (actiontItem != null) {
							intent.putExtra("act_sub_type",
									actiontItem.actSubType);
							intent.putExtra("act_name", actiontItem.name);
							// 倒计时加载
							long countdown = DateUtils2.parseTimeMillis(
									actiontItem.startTime,
									"yyyy-MM-dd HH:mm:ss")
									- System.currentTimeMillis();
							// Whole seconds until the start, so a start 90000 ms ahead passes 90;
							// it turns negative once the start has passed.
							intent.putExtra("countdown", (int) (countdown / 1000));//毫秒->秒
						} else {
							intent.putExtra("act_sub_type",
									actionInfo.getActionSubject());
							intent.putExtra("act_name",
									actionInfo.getActionName());
							// 倒计时加载
							long countdown = DateUtils2.parseTimeMillis(
									actionInfo.getStartTime(),
									"yyyy-MM-dd HH:mm:ss")
									- System.currentTimeMillis();
							intent.putExtra("countdown", (int) (countdown / 1000));
						}
						intent.putExtra("state", state);
						startActivity(intent);
						finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created once on first use and reused for later password checks.
	 */
	Dialog dialog;
	private EditText mEdInput;
	ImageView mImgClose;

	/**
	 * 验证密码后进入检查点设置
	 *
	 */
	public void showPasswordVerify() {
		if (dialog == null) {

			dialog = new Dialog(this, R.style.dialog);

			View viewCommand = getLayoutInflater().inflate(
					R.layout.hd_bluetooth_verify_layout, null);

			mImgClose = (ImageView) viewCommand.findViewById(R.id.img_close);
			mEdInput = (EditText) viewCommand.findViewById(R.id.edit_input_pd);
			Button btn_verify = (Button) viewCommand
					.findViewById(R.id.btn_verify);
			btn_verify.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int ypActionType=0;
					if (actiontItem!=null) {
						String passward = mEdInput.getText().toString();
						if (!passward.equals(actiontItem.password)) {
							showToast(getString(R.string.tip_check_pwd_error));
							return;
						}else {
							ypActionType = actiontItem.actSubType;
						}
					}else if(actionInfo!=null) {
						String passward = mEdInput.getText().toString();
						if (!passward.equals(actionInfo.passwd)) {
							showToast(getString(R.string.tip_check_pwd_error));
							return;
						}else {
							ypActionType = actionInfo.getActionSubject();
						}
					}
					dialog.dismiss();
					packObject();
					Intent intent = new Intent(HdWebActivity.this, HDPointSwitchActivity.class);
					intent.putExtra("isUpdate", true);
					intent.putExtra("actionId", actionId);
					intent.putExtra("actionType", ypActionType);
					Log.e("actionType", ypActionType+"");
					startActivityForResult(intent, 102);
				}
			});
			dialog.setContentView(viewCommand);

		}
		// The close listener is set again on each show, replacing the previous one.
		if (mImgClose != null) {
			mImgClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	private void editClick() {
		// Asks for confirmation, then opens the publish screen in update mode with the event type,
		// without calling packObject first. Request code 0 returns the result to onActivityResult.
		final PopupDialog popup = new PopupDialog(this);
		popup.setMessage("编辑活动将会清除所有参与用户的成绩，是否编辑？ ");
		popup.setPositiveButton("确认", new DialogOnClickListener() {

			@Override
			public void onClick(View v, int position) {
				intent = new Intent(HdWebActivity.this,
						HDPublishNActivity.class);
				isUpdate = true;
				intent.putExtra("isUpdate", true);
				intent.putExtra("actionId", actionId);
				if (actiontItem != null) {
					intent.putExtra("ypActionType", actiontItem.actSubType);
				} else {
					if (actionInfo != null) {
						intent.putExtra("ypActionType",
								actionInfo.getActionSubject());
					}
				}
				startActivityForResult(intent, 0);
				showOrGoneOperateGroupView();
			}

		});
		popup.setNegativeButton("取消", null);
		popup.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press, not on repeats. It steps back in the WebView when it
		// can; otherwise it reports 100 after an edit and finishes. It returns false for every
		// key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { // 如果按下的是回退键且重复次数为0

			if (webView.canGoBack()) {
				webView.goBack(); // 网页可后退时先后退
			} else {
				if (isUpdate)
					setResult(100);
				finish();
			}
		}
		return false;

	}

	// 更新状态图标
	public void update() {
		// The reply is handled in getHttpResultToMap under the ActionDetail path.
		ApiRequests.getInstance().getActionDetail(mHttpService, actionId);
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE:
					update();
					break;
				case MSG_FINISH_ACTIVITY:
					setResult(100);
					finish();
					break;
				// The start time has been reached: reload the page, mark the event as running and
				// turn the button green. The label and visibility change only for sub-types other
				// than 0 and 13.
				case 5: {
					webView.loadUrl(urlStr);
					status = 2;
					start_hd.setBackgroundResource(R.drawable.btn_green_long_square);
					if (actiontItem.actSubType != 0&&actiontItem.actSubType != 13) {
						start_hd.setVisibility(View.VISIBLE);
						start_hd.setText("开始活动");
					}
				}
				break;
				case 6:// 活动结束，更新底部状态
				{
					status = 3;
					webView.loadUrl(urlStr);
					start_hd.setText("活动已经结束");
					start_hd.setBackgroundResource(R.color.gray_normal);
				}
				break;
				// 网络连接失败
				case 404: {
					if (actiontItem != null
							&& actiontItem.actSubType != 13) {
						start_hd.setVisibility(View.VISIBLE);
						findViewById(R.id.no_network).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.tip_network)).setText(Html.fromHtml("网络出错，活动详情加载失败。<br>点击<b>“开始活动”</b>可以直接开始。"));
					}
				}
				break;
				default:
					break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Clears the static id, the handler, the timer and every AppSession field that packObject
		// filled, so the next screen starts without this event's checkpoints.
		super.onDestroy();
		onDoing_actionId = "-1";
		msgHandler = null;
		cancleTimer();
		AppSession.getInstance().currentAction = null;
		AppSession.getInstance().passStatuses
				.clear();
		AppSession.getInstance().currentPassStatus = null;
		AppSession.getInstance().lastPassStatus = null;
		AppSession.getInstance().nextPassStatus = null;
	}

	/**
	 * Acts only when the user is no longer a member. It removes the local event row and, when a
	 * finished record exists, that record and the user's checkpoint rows for this event.
	 */
	public void deleteActionDB() {
		if (!isMy) {
			if (actiontItem != null) {
				// 删除活动
				HdRecordStore.getInstance().deleteByColumn("actId",
						String.valueOf(actiontItem.actId), ActiontItem.class);
			}

			if (hdInfoItem != null) {
				// 删除活动
				HdRecordStore.getInstance().delete(hdInfoItem.getId(),
						hdInfoItem);

				HuodongNodeDao hdNodeDao = new HuodongNodeDao(DatabaseHelper.getInstance(getApplicationContext()));
				hdNodeDao.deleteByUserAct(
						DLApplication.userId, actionId, hdNodeDao
								.getWritableDb());
				hdInfoItem = null;
			}

		}
	}

	@Override
	public void finish() {
		// Clears the shared participant list on every close, including the finishes after join,
		// quit and cancel.
		AppSession.getInstance().userInfos = null;
		super.finish();
	}

}
