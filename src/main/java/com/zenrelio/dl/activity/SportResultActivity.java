/*
 * Shows the result of one sport session: summary figures, stage rows, per-kilometre pace rows and
 * the route drawn on an AMap map, plus sharing, deleting, a feeling survey and a spoken finish
 * prompt. onCreate binds the views and loads the record (a YuePaoItem when type is 2, otherwise a
 * PaoBuItem) from the intent or the local database, then queues message 1 two seconds later to
 * fill the figures, start sound setup and possibly queue the feeling dialog. Once the map has
 * loaded, a pool thread reads the track file into points and posts message 2, which draws the
 * coloured route on the main thread and then saves a plain line image on the pool. Sharing
 * requests a map screenshot, saves a composed picture and opens the share screen through
 * MSG_HIDE_SCROLLMSG. Server replies arrive in getHttpResultToMap, routed by API path.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapScreenShotListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dlsporting.server.app.dto.friend.PointsRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.RunPacerAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupUserFeelDialog;
import com.zenrelio.dl.custom.scrollview.MyScrollView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.RecordPaceItem;
import com.zenrelio.dl.mode.RecordPaceList;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.tools.SoundManager;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the AMap map-loaded and screenshot callbacks so the map calls back into this screen;
 * the click listener serves the buttons registered in initView.
 */
public class SportResultActivity extends NetWorkActivity implements
		OnClickListener, OnMapLoadedListener, OnMapScreenShotListener,
		SoundManager.StreamIdListener {
	private static final String TAG = "SportResultActivity";
	private com.amap.api.maps.MapView mapView;// 地图
	private LatLng minPoint = null, maxPoint = null;

	/**
	 * Track read from the point file on a pool thread and then used on the main thread for
	 * drawing. initRoadDatas replaces its contents wholesale, and the delayed camera fit in
	 * initInfo acts only when it holds more than two points.
	 */
	private List<SportFileUtils.StepPoint> points;// 描点路线

	/**
	 * Start time from the intent. It is the key for local lookups of the run and its pace rows,
	 * for storing fetched pace rows and for the local delete.
	 */
	private String start_time;
	/**
	 * Optional track file name from the intent. Only the name friend_adjust_points.txt selects the
	 * shared Points folder; any other value falls back to the per-user file built from the start
	 * time.
	 */
	private String file_path;

	private LinearLayout lin_content, lin_chengji, lin_peisu;
	/**
	 * Flipped by the img_showmap check box; true makes hidePolygon visible over the map.
	 */
	private boolean hideMap = false;
	private CheckBox hideBtn;
	private LayoutInflater inflater;
	private TextView text_distance, text_duration,
			text_sport_result_calorie, text_sport_result_peisu,
			text_sport_result_speed;
	private DecimalFormat df;
	private DecimalFormat df2;
	private Button btn_back;
	private View btn_share, btn_camere, rel_zhibo_jiayou;
	private ImageView img_map;
	private LinearLayout line_shot;
	private View fra_mapview;
	private TextView text_rs_distance, text_rs_time, text_rs_speed,
			text_ys_distance, text_ys_time, text_ys_speed, text_cc_distance,
			text_cc_time, text_cc_speed, text_fs_distance, text_fs_time,
			text_fs_speed;
	/**
	 * Intent value: 2 loads a YuePaoItem and any other value loads a PaoBuItem; only 0 also
	 * enables the spoken finish prompt in message 1.
	 */
	private int type;
	private YuePaoItem yuePaoItem;
	private PaoBuItem paoBuItem;
	private RunPacerDao mRunPacerSql;
	private ListView list_data;
	private ImageLoader2 imageLoader;
	private UserItem mUserItem;

	/**
	 * Set once the feeling dialog has been queued, so message 1 never queues it twice.
	 */
	private boolean showFeel = false;
	private PopupUserFeelDialog mPopupDialog;
	/**
	 * False until message 1 has filled the figures; until then the share button only shows a wait
	 * toast.
	 */
	private boolean canClick = false;
	/**
	 * Initial zoom used before the track bounds are known.
	 */
	private float zoomValue = 16;
	private LinearLayout lin_container;
	/**
	 * Server id of the record, used for the pace-detail request, the delete request and the
	 * missing-file request. The score broadcast replaces it with its runId.
	 */
	private String recordId = "";
	private ImageView img_sport_type;
	private RelativeLayout rel_sport_type;
	private TextView txt_type_time;
	/**
	 * Intent value that picks the sport icon, the share text index and the voice prompt variant;
	 * the code handles 0, 1, 3 and 4.
	 */
	private int actionType = 0;
	/**
	 * True when the record was not handed over in the intent as a fresh PaoBuItem (loaded from the
	 * database, or type 2). In that case message 1 never offers the feeling dialog.
	 */
	private boolean fromRecord = false;
	/**
	 * Cached pool that runs the track read, the sound loading, the line image saving and the
	 * delayed screenshot request off the main thread.
	 */
	private ExecutorService exeService = Executors.newCachedThreadPool();
	/**
	 * Share text and picture chosen in setShare from actionType; MSG_HIDE_SCROLLMSG opens the
	 * share screen only when it is set.
	 */
	private ShareBean.ShareDocItem shareDocItem = null;

	/**
	 * Shared by all five feeling choices. The flag the dialog passes becomes the feeling id, sent
	 * to the server with the run's act_id, which the score broadcast may already have replaced
	 * with the server id.
	 */
	private DialogOnClickListener feelClick = new DialogOnClickListener() {
		@Override
		public void onClick(View v, int flag) {
			PaoBuItem.Feeling feeling = new PaoBuItem.Feeling();
			feeling.setFeelID(flag);
			feeling.setMovementId(paoBuItem.getAct_id());
			feeling.setSportId(1);
			feeling.setStartTime(DateUtils2.getCurrentMonthDayTime());
			Log.d("finish mpaoBuItem", "feel=" + feeling.getFeelID());
			ApiRequests.getInstance().uploadFeel(mHttpService, feeling);
		}
	};
	/**
	 * Keeps only the last polyline added to the map.
	 */
	private Polyline mPolyline;
	private Paint paint;
	private Canvas canvas;
	/**
	 * Dismissed in onStop so the points toast does not stay up after the screen is hidden.
	 */
	private CustomToast pointsToast;
	private String liveurl;

	@SuppressLint("HandlerLeak")
	private Handler MyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Reached 500 ms after initSound has started loading the prompt sounds.
					playStopSound();
					break;
				case MSG_UPDATE_XIANLU:
					Log.d("zgzg", "MSG_UPDATE_XIANLU-----------------------");
					// Runs the track read again on a pool thread; if the file now has points,
					// message 2 draws them.
					startInitPointsThread();
					break;
				case 1:
					// initInfo sizes the map from measured view heights, which exist only after
					// layout; this message runs two seconds after onCreate.
					init();
					canClick = true;
					closeScollMessageDialog();
					// Loading the sounds reads files, so it runs on the pool; only type 0 gets the
					// spoken prompt.
					if (type == 0)
						exeService.execute(new Runnable() {
							@Override
							public void run() {
								initSound();
							}
						});
					// Only a fresh run of act_type 0 gets the feeling dialog, and only once, one
					// second after the figures appear.
					if (!fromRecord && !showFeel
							&& paoBuItem.getAct_type() == 0) {
						showFeel = true;
						MyHandler.sendEmptyMessageDelayed(MSG_SHOW_FEEL, 1000);
					}
					break;
				case 2:
					// Draws the route on the main thread. After a further 1.5 s on the pool,
					// saveLine renders the plain white line image from the map projection.
					addCustomElementsDemo();
					exeService.execute(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							saveLine();
						}
					});

					break;
				// Sent by onMapScreenShot once the composed picture is saved to imageUrl. It opens
				// the share screen with request code 2, which onActivityResult uses to restore the
				// normal header.
				case MSG_HIDE_SCROLLMSG:
					closeScollMessageDialog();
					if (shareDocItem != null) {
						Intent intent = new Intent(SportResultActivity.this,
								DialogShareActivity.class);
						intent.putExtra("shareNetPath", shareDocItem.picPath
								+ shareDocItem.picName);
						intent.putExtra("isShowSavaButton", false);
						intent.putExtra("sharepath", imageUrl);
						intent.putExtra("descript", shareDocItem.doc);
						int rand = (int) ((Math.random() * 9 + 1) * 100000);
						intent.putExtra("thumb", shareDocItem.picBmp);
						startActivityForResult(intent, 2);
					}
					break;
				case MSG_SHOW_FEEL:
					// When the run was flagged as too fast, a notice about ignored data replaces
					// the feeling dialog.
					if (RunRecordUtil.isFastRun) {
						showBTNMessageDialog(
								"由于跑步速度长时间超出正常跑步速度范围，被认为是作弊数据，将会被忽略!",
								"确定", null, new OnClickListener() {
									@Override
									public void onClick(View v) {
										closeBTNMessageDialog();
									}
								}, null);
					} else {
						// showUsetFeelDialog shows nothing when the last message is empty.
						showUsetFeelDialog(RunRecordUtil.getLastMessage());
					}
					break;
				// Posted by the score receiver after it has stored mScoreNumber, so the toast
				// shows the received score.
				case MSG_PAO_YUEPAO_UPLOADED:
					Log.i("MSG_PAO_YUEPAO_UPLOADED", "mScoreNumber="
							+ mScoreNumber);
					pointsToast = new CustomToast(SportResultActivity.this)
							.setMessage("运动已上传",
									mScoreNumber);
					pointsToast.show();
					break;
				// Codes 11 and 12 come from the delete reply in getHttpResultToMap; success closes
				// the screen.
				case 11:
					showToast("已删除");
					finish();
					break;
				case 12:
					showToast("删除失败");
					break;
			}
		}

	};

	private Bitmap bmp_start, bmp_end;
	ScreenShotHelper mScreenShot = null;

	private TextView fast_text, slow_text, text_share_duration;

	private float slow, fast;

	private SoundManager soundPlayer;
	private String mScoreNumber;
	/**
	 * Handles the com.zenrelio.dl.SCORE broadcast, and only on a PaoBuItem screen. A runId that is
	 * not an integer makes it return before anything is changed; otherwise the run's act_id and
	 * recordId take the server id, and the score toast is queued.
	 */
	private BroadcastReceiver mScoreReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (paoBuItem != null) {
				String runId = intent.getStringExtra("runId");
				int actId;
				try {
					actId = Integer.parseInt(runId);
				} catch (NumberFormatException e) {
					return;
				}
				mScoreNumber = intent.getStringExtra("num");
				recordId = runId;
				paoBuItem.setAct_id(actId);
				MyHandler.sendEmptyMessage(MSG_PAO_YUEPAO_UPLOADED);
			}
		}
	};
	private View topbar;

	private TextView sections;
	String imageUrl;

	/**
	 * Opens liveurl in the in-app web screen; it is wired only when liveurl is non-empty.
	 */
	private void viewLivePage() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("urlStr", liveurl);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_result);
		actionType = getIntent().getIntExtra("actionType", 0);
		mUserItem = DLApplication.getInstance().currentUser;
		// Without a current user the screen closes at once, with no views, handler messages or
		// receiver set up. onDestroy copes through its null checks and the caught unregister.
		if (mUserItem == null) {
			showToast(getString(R.string.error_data_restart));
			finish();
		} else {
			inflater = LayoutInflater.from(this);

			df2 = new DecimalFormat("0.00");
			df = new DecimalFormat("0.0");
			// Missing extras leave the strings null and type 0; any failure while reading them is
			// swallowed.
			try {
				recordId = getIntent().getStringExtra("recordId");
				start_time = getIntent().getStringExtra("start_time");
				file_path = getIntent().getStringExtra("file_path");
				type = getIntent().getIntExtra("type", 0);
			} catch (Exception e) {
			}
			imageLoader = new ImageLoader2(SportResultActivity.this, true, 66,
					66, 3);
			liveurl = getIntent().getStringExtra("liveurl");
			initView(savedInstanceState);

			// Delay before message 1: the figures appear only then, and sharing stays blocked
			// until it runs.
			MyHandler.sendEmptyMessageDelayed(1, 2000);
			// Published so other components can post to this screen; onDestroy clears it only if
			// it still points at this handler.
			msgHandler = MyHandler;

			IntentFilter score = new IntentFilter();
			score.addAction("com.zenrelio.dl.SCORE");
			registerReceiver(mScoreReceiver, score);

		}
	}

	/**
	 * Offers five feeling levels, each reported through feelClick with the dialog's flag. Touching
	 * outside is allowed to dismiss it.
	 */
	private void showUsetFeelDialog(String msg) {
		if (!StringUtils.isEmpty(msg)) {
			mPopupDialog = new PopupUserFeelDialog(SportResultActivity.this);
			mPopupDialog.setMessage(msg);

			mPopupDialog.setSelected1("很累", feelClick);
			mPopupDialog.setSelected2("累", feelClick);
			mPopupDialog.setSelected3("一般", feelClick);
			mPopupDialog.setSelected4("轻松", feelClick);
			mPopupDialog.setSelected5("很轻松", feelClick);
			mPopupDialog.setOutSideTouchFlag(true);
			mPopupDialog.show();
		}
	}

	/**
	 * Screen size from ImageUtils; index 1 serves as the screen height for sizing the map and for
	 * the sections scroll.
	 */
	private int[] wh;
	private View view_title;

	@Override
	protected void onStop() {
		if (pointsToast != null && pointsToast.isShowing()) {
			pointsToast.dismiss();
		}
		super.onStop();
	}

	private void init() {
		initInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resizes the map to the screen height left below the header, the score block, the
		// sections button and the status bar. For example, 1920 − 150 − 400 − 100 − 60 gives 1210
		// pixels. Before the first layout those heights are 0, and initInfo repeats the same
		// sizing later.
		mapView.onResume();
		LayoutParams paramsLines = mapView.getLayoutParams();
		Log.i("onCameraChangeFinish 0", "=" + lin_chengji.getHeight());
		paramsLines.height = wh[1] - line_header.getHeight()
				- lin_chengji.getHeight() - sections.getHeight()
				- ImageUtils.getStatusBarHeight(this);
		mapView.setLayoutParams(paramsLines);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	private void initView(Bundle savedInstanceState) {
		mapView = (com.amap.api.maps.MapView) findViewById(R.id.bmapView);
		slow_text = (TextView) findViewById(R.id.slow_text);
		fast_text = (TextView) findViewById(R.id.fast_text);
		sections = (TextView) findViewById(R.id.sections);// 读取详情的按钮
		lin_chengji = (LinearLayout) findViewById(R.id.lin_chengji);// 成绩
		bmapView_img = (ImageView) findViewById(R.id.bmapView_img);
		topbar = findViewById(R.id.topbar);
		wh = ImageUtils.getScreenSize(this);
		line_header = findViewById(R.id.line_header);
		// Scrolls the page by the screen height minus the header, this button and the status bar,
		// which moves the content below the map into view.
		sections.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.scrollBy(0, wh[1] - line_header.getHeight()
						- v.getHeight() - ImageUtils
						.getStatusBarHeight(SportResultActivity.this));
			}
		});

		// Marker images for the start and end of the route, decoded once here.
		bmp_start = BitmapFactory.decodeResource(getResources(),
				R.drawable.hd_start1);
		bmp_end = BitmapFactory.decodeResource(getResources(),
				R.drawable.ending_edit);
		line_header.setBackgroundColor(color_value);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_camere = findViewById(R.id.btn_camere);
		rel_zhibo_jiayou = findViewById(R.id.rel_zhibo_jiayou);
		if (fromRecord) {
			rel_zhibo_jiayou.setVisibility(View.GONE);
		} else if (StringUtils.isNotEmpty(liveurl)) {
			rel_zhibo_jiayou.setVisibility(View.VISIBLE);
			rel_zhibo_jiayou.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewLivePage();
				}
			});
		}
		findViewById(R.id.img_delete_record).setOnClickListener(this);
		hideBtn = (CheckBox) findViewById(R.id.img_showmap);
		hideBtn.setOnClickListener(this);
		// Kept hidden until addCustomElementsDemo has created hidePolygon.
		hideBtn.setVisibility(View.GONE);
		btn_share = findViewById(R.id.btn_share);
		btn_back.setOnClickListener(this);
		btn_camere.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		text_distance = (TextView) findViewById(R.id.text_distance);
		text_duration = (TextView) findViewById(R.id.text_alltime);
		text_sport_result_speed = (TextView) findViewById(R.id.text_sport_result_speed);
		text_sport_result_calorie = (TextView) findViewById(R.id.text_sport_result_calorie);
		text_sport_result_peisu = (TextView) findViewById(R.id.text_sport_result_peisu);
		line_shot = (LinearLayout) findViewById(R.id.line_shot);
		lin_chengji.setOnClickListener(null);
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_peisu = (LinearLayout) findViewById(R.id.lin_peisu);

		fra_mapview = findViewById(R.id.fra_mapview);
		list_data = (ListView) findViewById(R.id.list_data);
		list_data.setFocusable(false);

		// The loading dialog stays up until message 1 closes it.
		showScollMessageDialog("");

		text_rs_distance = (TextView) findViewById(R.id.text_rs_distance);
		text_rs_time = (TextView) findViewById(R.id.text_rs_time);
		text_rs_speed = (TextView) findViewById(R.id.text_rs_speed);
		text_ys_distance = (TextView) findViewById(R.id.text_ys_distance);
		text_ys_time = (TextView) findViewById(R.id.text_ys_time);
		text_ys_speed = (TextView) findViewById(R.id.text_ys_speed);
		text_cc_distance = (TextView) findViewById(R.id.text_cc_distance);
		text_cc_time = (TextView) findViewById(R.id.text_cc_time);
		text_cc_speed = (TextView) findViewById(R.id.text_cc_speed);
		text_fs_distance = (TextView) findViewById(R.id.text_fs_distance);
		text_fs_time = (TextView) findViewById(R.id.text_fs_time);
		text_fs_speed = (TextView) findViewById(R.id.text_fs_speed);
		rel_sport_type = (RelativeLayout) findViewById(R.id.rel_sport_type);
		txt_type_time = (TextView) findViewById(R.id.txt_type_time);
		img_sport_type = (ImageView) findViewById(R.id.img_sport_type);// 图标
		// The sport icon follows actionType; any other value keeps the layout's image.
		if (actionType == 0) {
			img_sport_type.setImageResource(R.drawable.w_run);
		} else if (actionType == 1) {
			img_sport_type.setImageResource(R.drawable.w_yuepao);
		} else if (actionType == 3) {
			img_sport_type.setImageResource(R.drawable.w_bike);
		} else if (actionType == 4) {
			img_sport_type.setImageResource(R.drawable.w_walk);
		}

		view_title = findViewById(R.id.header);// 头部标题
		lin_container = (LinearLayout) findViewById(R.id.container);// 可滑动的全部
		// Type 2 takes the YuePaoItem from the intent. If there is none, it is looked up by
		// recordId and user, and its pace rows come from the local table keyed by its start time.
		// With an item from the intent, pace rows are fetched from the server only when the
		// distance exceeds 1000 m.
		if (type == 2) {
			yuePaoItem = (YuePaoItem) getIntent().getSerializableExtra(
					"yuePaoItem");
			fromRecord = true;
			if (yuePaoItem == null) {
				DatabaseHelper sqlManager = DatabaseHelper
						.getInstance(getApplicationContext());
				YuePaoDao yuePaoSql = new YuePaoDao(sqlManager);
				yuePaoItem = yuePaoSql.queryByActAndUser(recordId,
						DLApplication.userId, DatabaseHelper.getDatabase());
				RunPacerDao dao = new RunPacerDao(
						DatabaseHelper.getInstance(getApplicationContext()));
				List<RunPacerItem> list = dao.listByStartTime(
						DLApplication.userId, yuePaoItem.getStart_time(),
						dao.getDatabase());
				if (list != null && list.size() != 0) {
					lin_peisu.setVisibility(View.VISIBLE);
					list_data.setAdapter(new RunPacerAdapter(this, list));
					setListViewHeightBasedOnChildren(list_data);
				}
			} else {
				if (yuePaoItem.getDistance() > 1000) {
					// 获取跑步配速列表Record/detail.do
					initHttp();
				}
			}
		} else {
			// A PaoBuItem in the intent is a fresh result and is stored locally unless a row with
			// the same start time already exists. Without one, the record comes from the database:
			// by start time when recordId is empty or "0", otherwise by act id.
			paoBuItem = (PaoBuItem) getIntent().getSerializableExtra(
					"paoBuItem");
			
			DatabaseHelper sqlManager = DatabaseHelper
					.getInstance(getApplicationContext());
			PaoBuDao paoSql = new PaoBuDao(sqlManager);
			if (paoBuItem == null) {
				fromRecord = true;
				if (StringUtils.isEmpty(recordId) || recordId.equals("0"))
				{
					paoBuItem = paoSql.queryByStartTime(start_time,
							DLApplication.userId, DatabaseHelper.getDatabase());
				} else
					paoBuItem = paoSql.queryByActId(recordId,
							DLApplication.userId);

			} else {
				PaoBuItem item = paoSql.queryByStartTime(start_time,
						DLApplication.userId, DatabaseHelper.getDatabase());
				if (item == null)
					paoSql.insert(paoBuItem);
			}
			// Locally stored pace rows take priority; the server is asked only when none are
			// stored and the distance is over 1000 m.
			RunPacerDao dao = new RunPacerDao(
					DatabaseHelper.getInstance(getApplicationContext()));

			List<RunPacerItem> list = dao.listByStartTime(DLApplication.userId,
					paoBuItem.getStart_time(), dao.getDatabase());
			if (list != null && list.size() != 0) {
				lin_peisu.setVisibility(View.VISIBLE);
				list_data.setAdapter(new RunPacerAdapter(this, list));
				setListViewHeightBasedOnChildren(list_data);
			} else if (paoBuItem.getDistance() > 1000) {
				// 获取跑步配速列表Record/detail.do
				initHttp();
			}
		}

		// Forwards the saved state to the MapView, as onResume, onPause, onSaveInstanceState and
		// onDestroy do with their lifecycle calls.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();

			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomValue));
			// Centres on the last known location only when both coordinates are positive;
			// otherwise the default camera stays until the track bounds are applied.
			if (AppSession.getInstance().getLatitude() > 0.0
					&& AppSession.getInstance().getLongitude() > 0.0) {
				LatLng ll = new LatLng(
						AppSession.getInstance().getLatitude(), AppSession
								.getInstance().getLongitude());
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
			}

			// The map-loaded callback starts the track read, so no drawing is attempted before the
			// map is ready.
			aMap.setOnMapLoadedListener(this);// 地图加载完成
			aMap.getUiSettings().setLogoPosition(1);
			aMap.getUiSettings().setZoomGesturesEnabled(true);
			aMap.getUiSettings().setScrollGesturesEnabled(true);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.setOnCameraChangeListener(new OnCameraChangeListener() {
				@Override
				public void onCameraChangeFinish(CameraPosition arg0) {
				}

				@Override
				public void onCameraChange(CameraPosition arg0) {
				}
			});
		}
		scrollView = (MyScrollView) findViewById(R.id.scrollView1);
		// Starts without intercepting touches; initInfo passes the map view to it after a 500 ms
		// delay.
		scrollView.setIntercept(false);
	}

	/**
	 * Returns the hour and minute of a "yyyy-MM-dd HH:mm:ss" style string. Splitting on ':' yields
	 * the date-and-hour part, the minutes and the seconds; the token after the space in the
	 * third-from-last part is joined with the second-from-last part. Null, empty, or any text that
	 * does not split that way gives an empty string, because the exception is swallowed.
	 */
	public static String ConverToString(String itemName) {
		String strStartTime = "";
		try
		{
			if (itemName != null && !"".equals(itemName)) {
				String[] split = itemName.split(":");
				strStartTime = split[split.length - 3].split(" ")[1] + ":"
						+ split[split.length - 2];
			}
		} catch (Exception e) {
		}
		
		return strStartTime;

	}

	private MyScrollView scrollView;
	private ImageView bmapView_img;

	/**
	 * Reads duration (seconds), distance (metres), calories and start time from whichever record
	 * is loaded, preferring the PaoBuItem. It then fills the summary, resizes the map and, for a
	 * PaoBuItem, fills the four stage rows. With neither record, every figure starts at zero.
	 */
	private void initInfo() {

		int time = 0, distanceM = 0;
		double calorie = 0;
		String date = "";
		try {
			if (paoBuItem != null) {
				time = paoBuItem.getDuration();
				distanceM = paoBuItem.getDistance();
				calorie = paoBuItem.getCalorie();
				date = paoBuItem.getStart_time();
				paoBuItem.getEnd_time();
			} else if (yuePaoItem != null) {
				time = yuePaoItem.getDuration();
				distanceM = yuePaoItem.getDistance();
				calorie = yuePaoItem.getCalorie();
				date = yuePaoItem.getStart_time();
				yuePaoItem.getEnd_time();
			}

			// 时间转换
			txt_type_time.setText(DateUtils2.convertDateFormat(
					"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm ", date));
			// Shown only when the date conversion above did not throw.
			rel_sport_type.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}

		text_sport_result_calorie.setText(df.format(calorie));// 消耗热量
		
		// Metres to kilometres rounded to two decimals: 5234 m gives 523.4 after the
		// multiplication, which rounds to 523, so 5.23 km.
		float distanceKm = (Math.round(distanceM/1000f*100))/100f;
		text_distance.setText(df2.format(distanceKm));
		// Average km/h from the rounded distance and the duration in seconds: 5.23 km in 1800 s
		// (0.5 h) gives 10.46, shown as 10.5 by the one-decimal format.
		float speed = (distanceKm / (time / 60f / 60f));

		text_sport_result_speed.setText(df.format(speed));// 车速

		text_sport_result_peisu.setText(getPacer());// 配速

		String time_view = FormatUtils.formatClock(time);
		text_duration.setText(time_view);
		if (text_share_duration != null) {
			text_share_duration.setText(time_view);
		}
		scrollView.scrollTo(0, 0);
		// Same sizing as onResume, applied both to the map and to bmapView_img, the view that
		// shows the screenshot while sharing, so the two get equal heights.
		LayoutParams paramsLines = mapView.getLayoutParams();
		paramsLines.height = wh[1] - line_header.getHeight()
				- lin_chengji.getHeight()
				- sections.getHeight()
				- ImageUtils
				.getStatusBarHeight(this);
		mapView.setLayoutParams(paramsLines);
		bmapView_img.setLayoutParams(paramsLines);

		// After 500 ms, fits the camera to the track if more than two points are already loaded;
		// the drawing in message 2 fits it again when it runs.
		msgHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (points != null && points.size() > 2) {
					changeCamera(CameraUpdateFactory.newLatLngBounds(
							MapUtils.boundsOfTrack(points), 16), null);
				}
				scrollView.setMapView(mapView);
			}
		}, 500);
		// Only a PaoBuItem carries the four stage figures; each row gets distance in km, elapsed
		// time and speed in km/h.
		if (paoBuItem != null) {
			int stageDistance = paoBuItem.getWarm_distance();

			text_rs_distance.setText(getDistance(stageDistance) + "公里");
			String m_time = FormatUtils.formatElapsedTime(paoBuItem
					.getWarm_time());
			text_rs_time.setText(m_time);
			text_rs_speed.setText(df.format(paoBuItem.getWarm_speed())
					+ "公里/小时");
			stageDistance = paoBuItem.getSteady_distance();
			text_ys_distance.setText(getDistance(stageDistance) + "公里");
			m_time = FormatUtils.formatElapsedTime(paoBuItem.getSteady_time());
			text_ys_time.setText(m_time);
			text_ys_speed.setText(df.format(paoBuItem.getSteady_speed())
					+ "公里/小时");

			stageDistance = paoBuItem.getSprint_distance();
			text_cc_distance.setText(getDistance(stageDistance) + "公里");
			m_time = FormatUtils.formatElapsedTime(paoBuItem.getSprint_time());
			text_cc_time.setText(m_time);
			text_cc_speed.setText(df.format(paoBuItem.getSprint_speed())
					+ "公里/小时");

			stageDistance = paoBuItem.getRelex_distance();
			text_fs_distance.setText(getDistance(stageDistance) + "公里");
			m_time = FormatUtils.formatElapsedTime(paoBuItem.getRelex_time());
			text_fs_time.setText(m_time);
			text_fs_speed.setText(df.format(paoBuItem.getRelex_speed())
					+ "公里/小时");
		}
	}

	/**
	 * Builds the pace text from whichever record is loaded. A zero duration or a zero distance
	 * gives "- -", which also avoids dividing by zero.
	 */
	private String getPacer() {
		int mMoveTime = 0, distanceM = 0;
		String paceText = "";

		if (paoBuItem != null) {
			mMoveTime = paoBuItem.getDuration();
			distanceM = paoBuItem.getDistance();
		} else if (yuePaoItem != null) {
			mMoveTime = yuePaoItem.getDuration();
			distanceM = yuePaoItem.getDistance();
		}

		if (mMoveTime == 0 || distanceM == 0) {
			paceText = "- -";
		} else {
			Log.d("zgzg", "getPacer------------");
			// Seconds per kilometre in whole seconds: 1500 s over 5000 m gives 300, shown as 5'; a
			// pace of 3725 gives 1H2'5''. Zero parts are left out, so exactly 3600 shows only 1H.
			int pace = (mMoveTime * 1000) / distanceM;// 秒
			int hour = pace / 3600;
			int min = (pace % 3600) / 60;
			int second = pace % 60;
			if (hour > 0) {
				paceText += hour + "H";
			}
			if (min > 0) {
				paceText += min + "'";
			}
			if (second > 0) {
				paceText += second + "''";
			}

		}
		return paceText;
	}

	/**
	 * Same two-decimal kilometre rounding as the summary: 1499 m gives 149.9, rounded to 150,
	 * shown as 1.50.
	 */
	public String getDistance(int distance) {
		float ret = Math.round(distance / 1000f * 100) / 100f;
		return df2.format(ret);
	}

	/**
	 * Formats seconds as HH:MM:SS: 125 gives 00:02:05, and 3725 gives 62 minutes, so hour 1,
	 * minute 2, second 5, giving 01:02:05. Zero or negative input returns "00H" instead.
	 */
	public String secToTime(int time) {
		String timeStr = "00H";
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return timeStr;
		else {
			minute = time / 60;

			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			} else {
				hour = minute / 60;
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 with a leading zero; negative values and values of 10 or more are returned
	 * unchanged.
	 */
	public String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// Hands the camera screen the distance, time and calories exactly as the text views
			// show them at that moment.
			case R.id.btn_camere:
				intent = new Intent(SportResultActivity.this,
						CameraActivity.class);
				intent.putExtra("roadFlag", true);
				intent.putExtra("distance", text_distance.getText().toString()
						.trim());
				intent.putExtra("time", text_duration.getText().toString()
						.trim());
				intent.putExtra("calories",
						text_sport_result_calorie.getText().toString().trim());
				startActivity(intent);
				break;
			case R.id.btn_share:
				// Sharing needs the figures and the map state that message 1 prepares.
				if (!canClick) {
					showToast("数据初始化中，请稍后...");
					return;
				}
				setShare();
				break;
			// After confirmation, asks the server to delete recordId. The reply in
			// getHttpResultToMap removes the local row and closes the screen on success.
			case R.id.img_delete_record:
				showBTNMessageDialog("确定删除运动记录吗？", "取消", "确定", null,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeBTNMessageDialog();
								ApiRequests.getInstance().deleteSportRecord(
										mHttpService, 0, recordId);
							}
						});
				break;

			// The check box is visible only after addCustomElementsDemo has created hidePolygon,
			// so the toggle always has a polygon to show or hide.
			case R.id.img_showmap:
				hideMap = !hideMap;

				hidePolygon.setVisible(hideMap);
				hideBtn.setChecked(hideMap);
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化语音相关
	 */
	private void initSound() {
		// Runs on the pool. The "open" flag in the "yuyin" preferences, true by default, enables
		// sound; the today prompt keys are loaded from the RunVOICE folder, and message 0 is
		// queued to play the finish prompt.
		soundPlayer = new SoundManager();
		soundPlayer.setStreamIdListener(this);
		SharedPreferences sp = getSharedPreferences("yuyin", MODE_PRIVATE);
		boolean openSound = sp.getBoolean("open", true);
		Log.d("zgzg", "open----------------=" + openSound);
		soundPlayer.setSoundEnabled(openSound);
		soundPlayer.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE",
				SoundPromptBuilder.getInstance().todaySoundKeys);
		MyHandler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Parses the displayed distance back to a number, so the prompt matches the screen. "--" or
	 * unparsable text plays nothing. For example, "5.23" becomes "05.23", and 3725 s becomes
	 * "01:02:05" through secToTime.
	 */
	private void playStopSound() {
		if (paoBuItem != null) {
			String dis = text_distance.getText().toString();
			if (dis.equals("--"))
				return;
			Double distance = 0D;
			try {
				distance = Double.parseDouble(dis);
			} catch (Exception e) {
				return;
			}
			DecimalFormat df = new DecimalFormat("00.00");
			String distanceText = df.format(distance);
			String timeText = secToTime(paoBuItem.getDuration());
			SoundPromptBuilder.getInstance().playTodayFinish(distanceText, 10000,
					timeText, 0, "stop", soundPlayer, actionType);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		try {
			unregisterReceiver(mScoreReceiver);
		} catch (Exception e) {
		}
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		// Recycles the shared avatar bitmap and clears the reference, so no other screen draws a
		// recycled bitmap.
		if (AppSession.getInstance().avatar != null
				&& !AppSession.getInstance().avatar.isRecycled()) {
			AppSession.getInstance().avatar.recycle();
			AppSession.getInstance().avatar = null;
		}
		mScreenShot = null;
		// Drops pending delayed messages, such as message 1, the feeling dialog and the sound
		// prompt, so none of them runs against a destroyed screen.
		MyHandler.removeCallbacksAndMessages(null);
		if (msgHandler == MyHandler) {
			msgHandler = null;
		}
	}

	@Override
	public void onMapLoaded() {
		startInitPointsThread();
	}

	private AMap aMap;
	private Polygon hidePolygon;

	/**
	 * The file read runs on the pool; drawing comes back to the main thread through message 2.
	 */
	private void startInitPointsThread() {
		exeService.execute(new Runnable() {
			@Override
			public void run() {
				initDatas();

			}
		});
	}

	private void initHttp() {
		ApiRequests.getInstance().getRecordDetail(mHttpService, "1", "0",
				recordId);
	}

	/**
	 * With no record loaded, nothing is read and points stays as it was.
	 */
	private void initDatas() {
		if (paoBuItem != null || yuePaoItem != null) {
			points = new ArrayList<SportFileUtils.StepPoint>();
			initRoadDatas();
		}
	}

	@Override
	public void onMapScreenShot(Bitmap arg0, int arg1) {
	}

	/**
	 * Picks the track file. The userId extra, or the current user, plus the record's start time
	 * build the per-user file, except for the name friend_adjust_points.txt, which is read from
	 * the Points folder. A missing or empty file is requested from MainActivity's handler with
	 * code 81 and the record's keys, and MSG_UPDATE_XIANLU can later repeat this read.
	 */
	private void initRoadDatas() {
		String time = "";
		if (paoBuItem != null)
			time = paoBuItem.getStart_time();
		else if (yuePaoItem != null)
			time = yuePaoItem.getStart_time();
		String userId = getIntent().getStringExtra("userId");
		if (StringUtils.isEmpty(userId))
			userId = DLApplication.userId;
		if (file_path != null && file_path.equals("friend_adjust_points.txt"))
			file = new File(FileUtils.getInstance().getExternalStorageDir()
					+ "/com.zenrelio.dl/Points", file_path);
		else {
			// Without a start time no per-user file can be built, so nothing is read or requested.
			if (StringUtils.isEmpty(time))
				return;
			file = SportFileUtils.buildPointFile(userId, file, time);
		}
		Log.d("file", "file=" + file.getPath());
		if (file == null || !file.exists() || file.length() == 0) {
			Log.d("zgzg", "file-----length----null--=" + file.length());
			Log.d("zgzg", "file_path--=" + file_path);
			if (MainActivity.msgHandler != null) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("start_time", time);
				b.putString("act_id", recordId);
				b.putString("act_type", "0");
				b.putString("file_path", file_path);
				if (StringUtils.isNotEmpty(userId)) {
					b.putString("userId", userId);
				}
				msg.setData(b);
				Log.i("file_path", "file_path=" + file_path);
				msg.what = 81;
				MainActivity.msgHandler.sendMessage(msg);
			}
			return;
		}

		Log.d("zgzg", "file-----length------=" + file.length());
		List<SportFileUtils.StepPoint> readPoints = SportFileUtils
				.readStepPoints(file);
		// A file without readable points leaves the map without a route and draws nothing.
		if (readPoints.size() == 0) {
			return;
		}
		if (points == null) {
			points = new ArrayList<SportFileUtils.StepPoint>();
		} else {
			points.clear();
		}
		points.addAll(readPoints);
		// Drawing must happen on the main thread, so it is handed over as message 2.
		MyHandler.sendEmptyMessage(2);
	}

	/**
	 * Point count fixed when the route is drawn; saveLine iterates over exactly this many points.
	 */
	private int pointsSize = 0;

	/**
	 * 添加线及图形的方法
	 */

	public void addCustomElementsDemo() {
		if (points != null) {

			pointsSize = points.size();
			if (pointsSize >= 2) {
				// Two 2° by 2° squares centred on the start point at z-index 16. One is filled
				// with sport_tran_blank_map and always shown; hidePolygon is filled with
				// all_blank_map and stays hidden until the check box turns it on.
				aMap.addPolygon(
						new PolygonOptions()
								.addAll(createRectangle(points.get(0).position,
										1, 1))
								.fillColor(
										getResources().getColor(
												R.color.sport_tran_blank_map)))
						.setZIndex(16);
				hidePolygon = aMap.addPolygon(new PolygonOptions().addAll(
						createRectangle(points.get(0).position, 1, 1))
						.fillColor(
								getResources()
										.getColor(R.color.all_blank_map)));
				hidePolygon.setZIndex(16);
				hidePolygon.setVisible(false);

				PolylineOptions sharePolyline = new PolylineOptions();

				List<Integer> colors = new ArrayList<Integer>();

				List<PolylineOptions> keyList = new ArrayList<PolylineOptions>();

				// Indexes 0 to 14 are the speed colour scale, runing_line_1 to runing_line_15.
				// Index 15 is used only for steps that start at a point with stepFrequency 1.
				int[] pacerValue = {
						getResources().getColor(R.color.runing_line_1),
						getResources().getColor(R.color.runing_line_2),
						getResources().getColor(R.color.runing_line_3),
						getResources().getColor(R.color.runing_line_4),
						getResources().getColor(R.color.runing_line_5),
						getResources().getColor(R.color.runing_line_6),
						getResources().getColor(R.color.runing_line_7),
						getResources().getColor(R.color.runing_line_8),
						getResources().getColor(R.color.runing_line_9),
						getResources().getColor(R.color.runing_line_10),
						getResources().getColor(R.color.runing_line_11),
						getResources().getColor(R.color.runing_line_12),
						getResources().getColor(R.color.runing_line_13),
						getResources().getColor(R.color.runing_line_14),
						getResources().getColor(R.color.runing_line_15),
						(getResources().getColor(R.color.sidebar_bg_color)) };
				int mColor = pacerValue[0];
				SportFileUtils.StepPoint oldStepPont = points.get(0);

				// Slowest and fastest speeds for the legend, seeded from the first point.
				slow = oldStepPont.speed;
				fast = oldStepPont.speed;

				sharePolyline.add(new LatLng(oldStepPont.position.latitude,
						oldStepPont.position.longitude));
				int kNum = 0;
				float mDistance = 0f, kmDistance = 0f;
				float mPace = 0f;
				int mPaceNum = 0;

				// Null entries are skipped entirely and never become the previous point.
				for (int i = 1; i < points.size(); i++) {
					if (points.get(i) != null) {
						// Once a non-zero value exists, the slowest speed ignores readings of 1 or
						// less; the fastest speed is the plain maximum.
						if (slow == 0)
							slow = points.get(i).speed;
						else {
							if (slow > points.get(i).speed
									&& points.get(i).speed > 1)
								slow = points.get(i).speed;
						}
						if (fast == 0)
							fast = points.get(i).speed;
						else {
							if (fast < points.get(i).speed)
								fast = points.get(i).speed;
						}

						// Active points that have a heart rate get a marker showing it. Inactive
						// points add their distance from the previous point toward the kilometre
						// markers.
						if (points.get(i).active) {
							if (points.get(i).heartRate > 0) {
								View displayView = inflater.inflate(
										R.layout.icon_number_text, null);
								((TextView) displayView
										.findViewById(R.id.mileNum))
										.setText(String
												.valueOf(points.get(i).heartRate));
								aMap.addMarker(new MarkerOptions()
										.position(points.get(i).position)
										.icon(BitmapDescriptorFactory
												.fromView(displayView)));
							}
						} else {// 累计公里数
							// Distance is not counted for a step that starts at a point with
							// stepFrequency 1.0.
							if (oldStepPont.stepFrequency != 1.0) {
								View displayView;
								float mKDistance = MapUtils
										.calculateDistance(
												oldStepPont.position,
												points.get(i).position);
								kmDistance += mKDistance;

								// Each full 1000 m places a numbered marker and keeps the
								// remainder, so 1030 m leaves 30 m toward the next kilometre.
								if (kmDistance >= 1000) {
									kNum++;
									displayView = inflater.inflate(
											R.layout.icon_number_text, null);
									((TextView) displayView
											.findViewById(R.id.mileNum))
											.setText(String.valueOf(kNum));
									aMap.addMarker(new MarkerOptions()
											.position(points.get(i).position)
											.icon(BitmapDescriptorFactory
													.fromView(displayView)));

									kmDistance -= 1000;
								}

							}
						}

						// stepFrequency 1 closes the current piece: the pending points get their
						// colour, the piece is stored as a 4 dp gradient line, and a new empty
						// piece starts, to which this point is then added.
						if (points.get(i).stepFrequency == 1) {// 暂停
							// With nothing pending, 0f/0 is NaN, which casts to 0, so the index
							// clamps to 0 and no colour is added.
							int value = (int) (mPace / mPaceNum) - 3;
							if (value < 0) {
								value = 0;
							} else if (value > 14) {
								value = 14;
							}

							mColor = pacerValue[value];
							for (int k = 0; k < mPaceNum; k++) {
								colors.add(Integer.valueOf(mColor));
							}
							mPace = 0;
							mPaceNum = 0;
							mDistance = 0;
							sharePolyline.width(dip2px(4.0f));
							sharePolyline.useGradient(true);
							sharePolyline.colorValues(colors);
							keyList.add(sharePolyline);

							sharePolyline = new PolylineOptions();
							colors = new ArrayList<Integer>();
						} else if (oldStepPont.stepFrequency == 1) {// 静止
							// 用另一个样式描点
							colors.add(Integer.valueOf(pacerValue[15]));
							// A step that starts at a point with stepFrequency 1 becomes its own
							// two-point dotted line in runing_pause_line. The single
							// pacerValue[15] entry is dropped when the colour list is reset.
							sharePolyline.add(new LatLng(
									oldStepPont.position.latitude,
									oldStepPont.position.longitude), new LatLng(
									points.get(i).position.latitude,
									points.get(i).position.longitude));
							sharePolyline.setDottedLine(true);
							sharePolyline
									.color(getResources().getColor(
											R.color.runing_pause_line));
							sharePolyline.width(dip2px(4.0f));
							keyList.add(sharePolyline);
							sharePolyline = new PolylineOptions();
							colors = new ArrayList<Integer>();
						} else {// 每满500米按平均速度取一次颜色
							// Otherwise this point's speed joins the running average. Once 500 m
							// has been covered, that average sets the colour of every point
							// gathered: an average of 9.6 gives 9 − 3 = 6, which is runing_line_7;
							// averages below 3 clamp to index 0 and averages of 17 or more clamp
							// to 14.
							float mKDistance = MapUtils.calculateDistance(oldStepPont.position, points.get(i).position);
							mDistance += mKDistance;
							mPace += points.get(i).speed;
							mPaceNum++;

							if (mDistance >= 500) {
								int value = (int) (mPace / mPaceNum) - 3;
								if (value < 0) {
									value = 0;
								} else if (value > 14) {
									value = 14;
								}

								mColor = pacerValue[value];

								for (int k = 0; k < mPaceNum; k++) {
									colors.add(Integer.valueOf(mColor));
								}
								mDistance = 0;
								mPace = 0;
								mPaceNum = 0;
							}
						}

						// Every visited point becomes the next vertex of the current piece and the
						// previous point for the next step.
						sharePolyline.add(new LatLng(
								points.get(i).position.latitude,
								points.get(i).position.longitude));
						oldStepPont = points.get(i);

					}
				}
				// Points left over after the last full 500 m still get a colour from their own
				// average.
				if (mPaceNum > 0) {
					int value = (int) (mPace / mPaceNum) - 3;
					if (value < 0) {
						value = 0;
					} else if (value > 14) {
						value = 14;
					}

					mColor = pacerValue[value];
					for (int k = 0; k < mPaceNum; k++) {
						colors.add(Integer.valueOf(mColor));
					}
				}
				sharePolyline.width(dip2px(4.0f));
				sharePolyline.useGradient(true);
				sharePolyline.colorValues(colors);
				keyList.add(sharePolyline);

				// Every piece sits at z-index 16, the same layer as the two squares.
				for (int i = 0; i < keyList.size(); i++) {
					mPolyline = aMap.addPolyline(keyList.get(i));
					mPolyline.setZIndex(16);
				}
				// 起点
				aMap.addMarker(new MarkerOptions()
						.position(points.get(0).position)
						.icon(BitmapDescriptorFactory.fromBitmap(bmp_start)));
				// 终点
				aMap.addMarker(new MarkerOptions()
						.position(points.get(pointsSize - 1).position)
						.icon(BitmapDescriptorFactory.fromBitmap(bmp_end)));
				hideBtn.setVisibility(View.VISIBLE);
				// The speed legend appears only when both extremes are positive.
				if (fast > 0 && slow > 0) {
					findViewById(R.id.color_line_text).setVisibility(
							View.VISIBLE);
					findViewById(R.id.color_line).setVisibility(View.VISIBLE);
					fast_text.setText("最快 " + df.format(fast) + "公里/时");// 快
					slow_text.setText("最慢 " + df.format(slow) + "公里/时");// 慢
				}

				// Fits the animated camera to the track bounds with a 16 pixel padding.
				changeCamera(CameraUpdateFactory.newLatLngBounds(
						MapUtils.boundsOfTrack(points), 16), null);
			}
		}

	}

	/**
	 * Runs on the pool 1.5 s after drawing. It projects each point to screen pixels with the
	 * current camera, joins consecutive points with a 10 px white anti-aliased line on a
	 * transparent bitmap the size of the map, and writes it as a PNG to Image/line.png under
	 * external storage, replacing any old file. Write errors are swallowed.
	 */
	private void saveLine() {
		Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(),
				mapView.getHeight(), Bitmap.Config.ARGB_8888);

		Projection projection = aMap.getProjection();

		paint = new Paint(Paint.DITHER_FLAG);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		for (int i = 0; i < pointsSize; i++) {
			LatLng latLng = points.get(i).position;
			Point point = projection.toScreenLocation(latLng);
			if (i < pointsSize - 1) {

				Point point1 = projection.toScreenLocation(points.get(i + 1).position);

				canvas.drawLine(point.x, point.y, point1.x, point1.y, paint);
			}
		}

		File file = new File(FileUtils.getInstance().getExternalStorageDir()
				+ "/com.zenrelio.dl/Image/line.png");
		if (file.exists()) {
			file.delete();
		}
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos;
			fos = new FileOutputStream(file);
			if (null != fos) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the corners in the order south-west, south-east, north-east, north-west, offset in
	 * degrees by the half sizes; 1 and 1 give a 2° square.
	 */
	private List<LatLng> createRectangle(LatLng center, double halfWidth,
			double halfHeight) {
		return Arrays.asList(new LatLng(center.latitude - halfHeight,
				center.longitude - halfWidth), new LatLng(center.latitude
				- halfHeight, center.longitude + halfWidth), new LatLng(
				center.latitude + halfHeight, center.longitude + halfWidth),
				new LatLng(center.latitude + halfHeight, center.longitude
						- halfWidth));
	}

	/**
	 * All camera moves here animate over 1000 ms.
	 */
	private void changeCamera(CameraUpdate update, CancelableCallback callback) {
		aMap.animateCamera(update, 1000, callback);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("onKeyDown", "onKeyDown=" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isLoadingDialogShow())
				return true;
			if (mPopupDialog != null && mPopupDialog.isShowing()) {
				mPopupDialog.close();
			} else

				finish();

		}
		return false;

	}

	private View line_header;

	/**
	 * Picks the share text by actionType (0, 1, 3 or 4), first letting MainActivity fill default
	 * texts when the list is empty. It then switches the page to share mode (top bar shown, header
	 * hidden, screenshot view shown) and, 100 ms later on the pool, requests the map screenshot,
	 * which AMap delivers to onMapScreenShot(Bitmap).
	 */
	private void setShare() {

		if (DLApplication.getInstance().shareDocs.size() == 0) {
			MainActivity.setDefShareDoc(this);
		}
		switch (actionType) {
			case 0:
				shareDocItem = DLApplication.getInstance().shareDocs.get(0);

				break;

			case 1:
				shareDocItem = DLApplication.getInstance().shareDocs.get(1);

				break;
			case 4:
				shareDocItem = DLApplication.getInstance().shareDocs.get(4);

				break;

			case 3:
				shareDocItem = DLApplication.getInstance().shareDocs.get(3);

				break;

			default:
				break;
		}

		showScollMessageDialog("正在生成图片，请稍后...");
		TextView share_text = (TextView) findViewById(R.id.share_text);

		share_text.setText(shareDocItem.doc);
		topbar.setVisibility(View.VISIBLE);
		line_header.setVisibility(View.GONE);
		bmapView_img.setVisibility(View.VISIBLE);

		exeService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				aMap.getMapScreenShot(SportResultActivity.this);
			}
		});
	}

	/**
	 * Track file of the current record. initRoadDatas sets it and passes it back to buildPointFile
	 * on the next read.
	 */
	File file;

	@SuppressLint("ParserError")
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// 保存截图
		bmapView_img.setImageBitmap(bitmap);
		mScreenShot = new ScreenShotHelper(this);
		imageUrl = mScreenShot
				.saveShot(findViewById(R.id.fra_mapview), shotImgPath);
		msgHandler.sendEmptyMessage(MSG_HIDE_SCROLLMSG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the share screen. Returning from it restores the normal header and hides
		// the screenshot; any result code other than 200 reports share points, whose reply shows
		// the points toast.
		switch (requestCode) {

			case 2:
				topbar.setVisibility(View.GONE);
				line_header.setVisibility(View.VISIBLE);
				bmapView_img.setVisibility(View.GONE);
				if (resultCode != 200) {
					ApiRequests.getInstance().uploadJiFen(mHttpService,
							"10-1-1", "20");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void getStreamID(int streamID) {
	}

	/**
	 * An empty reply only shows a retry toast. Otherwise the reply is routed by API path: pace
	 * details fill the pace list, share points show a toast, and delete results close the screen
	 * or report failure.
	 */
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		if (StringUtils.isEmpty(result)) {
			showToast("记录获取失败，请重新刷新!");
			return;
		}
		if ("/record/detail.do".equals(cbApi)) {
			RecordPaceList recordPaceList = MapUtils.parseJson(result, RecordPaceList.class);
			if (recordPaceList != null) {
				List<RecordPaceItem> items = recordPaceList.getPaceSpeedList();

				List<RunPacerItem> list = new ArrayList<RunPacerItem>();
				// Each server pace row becomes a local row tagged with the current start time and
				// user, stored without a duplicate check and then shown in the list.
				for (RecordPaceItem item : items) {
					RunPacerItem pacerItem = new RunPacerItem();
					pacerItem.setStartTime(start_time);
					pacerItem.setDistanceKM(item.getDistance());
					pacerItem.setDuration(item.getDuration());
					pacerItem.setPlanPace(item.getPlanSpeed());
					pacerItem.setPace(item.getPaceSpeed());
					pacerItem.setUserId(Integer.parseInt(DLApplication.userId));
					addPacerDatas(pacerItem, false);
					list.add(pacerItem);
				}
				if (list != null && list.size() != 0) {
					lin_peisu.setVisibility(View.VISIBLE);
					list_data.setAdapter(new RunPacerAdapter(this, list));
					setListViewHeightBasedOnChildren(list_data);
				}
			}

		} else if ("/user/upLoadJiFen.do".equals(cbApi)) {

			final PointsRes pointsRes = MapUtils.parseJson(result,
					PointsRes.class);

			// The toast is shown through myHandler; a reply that does not parse shows nothing.
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					if (pointsRes == null)
						return;
					pointsToast = new CustomToast(SportResultActivity.this)
							.setMessage("分享成功",
									pointsRes.getIntegralNum());
					pointsToast.show();

				}

			});

			return;
		} else if ("/record/delRecord.do".equals(cbApi)) {
			// The local row for start_time is deleted whatever the server says. reqResult 0 sends
			// 11 (toast and finish); any other value, or a parse failure, sends 12.
			try {
				JSONObject jsonObject = MapUtils.parseJsonObject(result);
				PaoBuDao pSql = new PaoBuDao(DatabaseHelper
						.getInstance(SportResultActivity.this));
				pSql.deleteByStartTime(start_time, DLApplication.userId);
				if (jsonObject.getIntValue("reqResult") == 0) {
					msgHandler.sendEmptyMessage(11);
				} else {
					msgHandler.sendEmptyMessage(12);
				}
			} catch (Exception e) {
				msgHandler.sendEmptyMessage(12);
			}
		}
	}

	/**
	 * Creates the DAO lazily. In check mode it only queries and returns true when the query gives
	 * null or at least one row. Otherwise it inserts and returns true unless the DAO reports -1.
	 */
	private boolean addPacerDatas(RunPacerItem item, boolean check) {
		boolean insert = false;
		if (mRunPacerSql == null) {
			mRunPacerSql = new RunPacerDao(
					DatabaseHelper.getInstance(getApplicationContext()));
		}
		if (check)
		{
			List<RunPacerItem> list = mRunPacerSql.listByStartTime(
					DLApplication.getInstance().userId, start_time,
					mRunPacerSql.getDatabase());
			if (list == null || list.size() != 0)
				insert = true;
		} else {
			Integer value = mRunPacerSql
					.insert(item, mRunPacerSql.getDatabase());

			if (value != -1) {
				insert = true;
			}

		}
		return insert;
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open feeling dialog; only without one does the screen close.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.close();
		} else
			super.onBackPressed();

	}

	/**
	 * Message codes handled by MyHandler; other components can post them through msgHandler.
	 */
	public static final int MSG_UPDATE_XIANLU = 3;
	public static final int MSG_HIDE_SCROLLMSG = 8;
	public static final int MSG_SHOW_FEEL = 5;
	public static final int MSG_PAO_YUEPAO_UPLOADED = 52;

	/**
	 * Holds this screen's MyHandler from onCreate until onDestroy, and is null otherwise, unless
	 * another instance has replaced it.
	 */
	public static Handler msgHandler = null;

}
