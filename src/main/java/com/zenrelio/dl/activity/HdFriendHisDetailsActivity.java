/*
 * Shows one user's result for a finished activity: rank, time, pace or speed, calories or a
 * caught-fox count, a checkpoint list and an AMap map with markers and the run track. onCreate
 * picks the layout by actSubType, reads the intent extras, binds the views and sets up the map.
 * When the map loads, onMapLoaded requests the record from the server, and if the viewed user is
 * the signed-in user it first fills the screen from the local store. getHttpResultToMap then
 * redraws everything from the response and, for the signed-in user, writes the record and
 * checkpoint pass state to the local database. Sharing goes from a map screenshot, through a
 * delayed view capture in shot(), to a share dialog whose result can trigger a points upload. The
 * static msgHandler points at this activity's handler from onCreate until onDestroy.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dlsporting.server.app.dto.activity.ActionUseRecordDtoRes;
import com.dlsporting.server.app.dto.friend.PointsRes;
import com.dlsporting.server.app.dto.sport.RunRoadDownDtoRes;
import com.dlsporting.server.common.model.ActionAddress;
import com.dlsporting.server.common.model.ActionChkAddress;
import com.dlsporting.server.common.model.ActionRecord;
import com.dlsporting.server.common.model.ActionUserPassAddress;
import com.dlsporting.server.common.model.UserRunRoad;
import com.easemob.chat.EMContactManager;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FriendPointAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.custom.MyScrollListView;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.custom.scrollview.MyScrollView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.HuodongNodeDao;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.HdFriendDetailPointItem;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.mode.SignItem;
import com.zenrelio.dl.mode.UserRoadAction;
import com.zenrelio.dl.tools.ActivitySync;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.GeoUtil;
import com.zenrelio.dl.util.PacerUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 历史活动
 */
@SuppressLint("ParserError")
public class HdFriendHisDetailsActivity extends NetWorkActivity implements
		View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener {
	
	/**
	 * Created in addRunLine as a small filled circle at the first track point; it starts hidden
	 * and the show-route checkbox toggles it.
	 */
	private Polygon hidePolygon;//用于挡住地图路线
	/**
	 * Comparing mFriendId with DLApplication.userId decides whether server results are also
	 * written to the local database and record store.
	 */
	private String mFriendId,mActionId;//userID,actionId
	/**
	 * Rank row passed as the "item" extra; when present it supplies the name, default avatar by
	 * sex, picture and rank shown in initView.
	 */
	private RankItem mItem;
	private ImageView mImgHead;
	private TextView mTextStartPoint,share_total_distance,hd_share_title,share_heat_pace,share_rank,
			mTextDistance,text_fox_number,hd_share_time,share_sport_time;
	// 配速或速度
	private TextView mTextSpeed, mTextTime, mTextCalorie;
	private TextView mTextHdName, mTextHdTime;
	private TextView mTextRank, mTextStartPointTime;
	private TextView mTextEndPoint, mTextEndPointTime;
	private MyScrollListView mListview;
	private TextView mTextName,tv_fox_number;
	private LinearLayout line_6, line_1, line_7, line_8;
	//用于生成长图片
	private LinearLayout lin_content;
	//用于生成正常图面
	private ImageView img_bmapView,share_img_bmapView;
	//有新界面
	private View view_space,share_view;
	private LinearLayout topbar;
	private FriendPointAdapter mAdapter;
	private Button btn_camera;
	private CheckBox hideBtn;
	private MyScrollView myScrollView;
    private FrameLayout frm_mapview;
    //轨迹表示：获取后台的轨迹route
    private String roadPath,hdpic;
    //轨迹表示：运动的开始时间
    private String start_time,action_name,action_endtime;
    /**
     * Flipped by each map click and read by showFullScreenOrOut.
     */
    private boolean isFullScreen = false;
    private int fromType = 0 ;//来源，为 1 时返回主界面
	/**
	 * The value 10 selects the AR layout, the fox counter, pace instead of speed, and clock-style
	 * time without hundredths.
	 */
	private int actSubType;
	/**
	 * Numeric rank taken from mItem or from the server sortId, and stored as user_rank in the
	 * local record.
	 */
	private int sortId;
	/**
	 * Looked up in initdata by actId; supplies the share photo and title, and when it is missing
	 * the header share button is hidden.
	 */
	private ActiontItem actiontItem;
	/**
	 * Locally stored copy of this user's result, loaded in initdata and reused by the AR share
	 * view.
	 */
	private HdInfoItem hdInfoItem;
	/**
	 * Recounted in addMarker as the number of passed checkpoints, then shown in tv_fox_number and
	 * in the share view.
	 */
	private int  catchFoxNum;
	private CustomToast pointsToast;
	/**
	 * Path of the captured share image; shot() captures only while it is blank, so later shares
	 * reuse the first image, and it is reset to null when a capture fails.
	 */
	String imageUrl;
	
	/**
	 * Binds the views of whichever layout onCreate loaded, so the calorie view is only found for
	 * the normal layout and the fox counter only for the AR layout; later code null-checks both.
	 * msgHandler is already set in onCreate, so the delayed upload check can be posted here.
	 */
	private void initView() {
		registerHeadComponent("活动成绩", 0, "返回", 0,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toMainPage();
					}
				}, "", R.drawable.share_button_selector,
				HeaderRightButtonOnClickLister);
		
		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(this);
		// 是否显示跑步路线
		hideBtn = (CheckBox) findViewById(R.id.img_hd_showmap);
		hideBtn.setOnClickListener(this);
		
		topbar = (LinearLayout) findViewById(R.id.topbar);
		share_view=findViewById(R.id.share_view);
		
		mImgHead = (ImageView) findViewById(R.id.img_header);
		mTextName = (TextView) findViewById(R.id.text_name);
		mTextDistance = (TextView) findViewById(R.id.text_distance);
		mTextSpeed = (TextView) findViewById(R.id.text_speed);
		mTextTime = (TextView) findViewById(R.id.text_time);
		
        // Only one of mTextCalorie and tv_fox_number is assigned; the other stays null.
        if(actSubType!=10){
            mTextCalorie = (TextView) findViewById(R.id.text_calorie);
        }else {
            tv_fox_number=(TextView) findViewById(R.id.tv_fox_number);
        }
		
		mListview = (MyScrollListView) findViewById(R.id.list_checkpoint);

		view_space = findViewById(R.id.view_space);
		line_1 = (LinearLayout) findViewById(R.id.line_1);
		line_6 = (LinearLayout) findViewById(R.id.line_6);
		line_7 = (LinearLayout) findViewById(R.id.line_7);
		line_8 = (LinearLayout) findViewById(R.id.line_8);
		//轨迹表示图
		frm_mapview = (FrameLayout) findViewById(R.id.line_mapview);
		img_bmapView = (ImageView) findViewById(R.id.img_bmapView);
		lin_content = (LinearLayout) findViewById(R.id.lin_content);

		mTextHdName = (TextView) findViewById(R.id.text_hd_name);
		mTextHdTime = (TextView) findViewById(R.id.text_hd_time);

		mTextRank = (TextView) findViewById(R.id.text_rank);
		mTextStartPoint = (TextView) findViewById(R.id.text_startpoint);
		mTextStartPointTime = (TextView) findViewById(R.id.text_startpoint_time);
		mTextEndPoint = (TextView) findViewById(R.id.text_endpoint);
		mTextEndPointTime = (TextView) findViewById(R.id.text_endpoint_time);

		// The adapter is given mPointList itself, so later clear/add calls followed by
		// notifyDataSetChanged update the list view.
		mAdapter = new FriendPointAdapter(this, mPointList);

		mListview.setAdapter(mAdapter);
		// 设置参与的活动
		mTextHdName.setText(action_name);
		
		if (mItem != null) {
			// The rank must be a numeric string here, since Integer.valueOf throws on anything
			// else.
			if(StringUtils.isNotEmpty(mItem.getRank())){
				sortId = Integer.valueOf(mItem.getRank()).intValue();
			}			
			mTextName.setText(mItem.getName());
			// Sex 0 gets the girl default image and any other value the boy one; the loaded
			// picture replaces it when the URL is not empty.
			if (mItem.getSex() == 0) {
				mImgHead.setImageResource(R.drawable.nomal_girl);
			} else {
				mImgHead.setImageResource(R.drawable.nomal_boy);
			}
			String url = MapUtils.extractUrl(mItem.getPicUrl());
			if (!TextUtils.isEmpty(url))
				ImageLoader.getInstance().displayImage(url, mImgHead,
						DeviceUtils.getGirlDisplayOptions());
			mTextRank.setText( mItem.getRank());
		}
		// After 3 seconds myHandler runs showUnUploadDialog.
		msgHandler.sendEmptyMessageDelayed(MSG_SHOW_NOT_UOLOAD_DIALOG, 3 * 1000);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through toMainPage and consumed, so it follows the same path as the
		// header back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toMainPage();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * With fromType 1 the activity brings MainActivity forward (SINGLE_TOP reuses it if it is on
	 * top) and closes without a transition animation; any other value just closes.
	 */
	private void toMainPage() {
		if (fromType == 1) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		} else {
			finish();
		}
	}
	/**
	 * 上传成绩失败的提示
	 */
	private void showUnUploadDialog() {
		// Runs only when a user id is set and the activity is still alive, since onDestroy clears
		// msgHandler. Any row returned by the query with arguments 0, the user id and 1 brings up
		// the warning dialog.
		if (!StringUtils.isEmpty(DLApplication.userId) && msgHandler != null) {
			HuodongNodeDao dao = new HuodongNodeDao(
					DatabaseHelper.getInstance(getApplicationContext()));
			List<HdPassStatusItem> unsend = dao.queryBySendedUserPassed(0,
					Integer.parseInt(DLApplication.userId), 1, dao.getWritableDb());
			if (unsend.size() > 0) {
				showBTNMessageDialog("活动数据未完成上传，成绩会受到影响。请检查网络或者重新打开网络连接。", "", "确定",null, LeftButtonOnCliclListener);
			}
		}

	}
	// 本地数据
	private List<HdFriendDetailPointItem> mPointList = new ArrayList<HdFriendDetailPointItem>();
	/**
	 * Marker data for the map; type 0 is the gathering point, 1 the start, 2 a checkpoint and 3
	 * the end.
	 */
	private List<SignItem> signs;
	private List<LatLng> points ;// 轨迹表示签到打点
	/**
	 * Points of the recorded track, from the local point file or the road download reply.
	 */
	private List<LatLng> runPoints;// 运动轨迹表示的线路
	/**
	 * Posted rather than run directly so the scroll to the top happens after the pending layout
	 * pass.
	 */
	Runnable scrollViewRunable = new Runnable() {
		@Override
		public void run() {
			myScrollView.scrollTo(0, 0);
		}
	};
	private HashMap<Integer, String> mInterestMap;

	private ImageView hd_share_img;
	private MapView mapView;
	private AMap aMap;
	private Marker marker;
	/**
	 * Shows a progress dialog, reveals the share layout (share_view for AR, topbar otherwise) and
	 * hides the header buttons, then asks the map for a screenshot; onMapScreenShot continues the
	 * flow. onResume or a failed capture puts the buttons back.
	 */
	private View.OnClickListener HeaderRightButtonOnClickLister = new View.OnClickListener() {
		public void onClick(View paramView) {
			showScollMessageDialog("正在生成图片，请稍后...");
			//小版本和中版本分享
        	if(actSubType==10){
			  share_view.setVisibility(View.VISIBLE);
        	}else {
        	  topbar.setVisibility(View.VISIBLE);
        	}
			header.hideButtons();
			aMap.getMapScreenShot(HdFriendHisDetailsActivity.this);
			
		}
	};
	/**
	 * Any message calls shot(); onMapScreenShot sends it with a 500 ms delay.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			shot();
		}
	};
	ScreenShotHelper mScreenShot = null;
	public static final int MSG_UPDATE_XIANLU = 0;
	public static final int MSG_UPDATE_ENDTIME = 2;
	// 用于查询用户活动后台上传的状态
	public static final int MSG_SHOW_NOT_UOLOAD_DIALOG = 3;
	/**
	 * Static so other code can post MSG_SHOW_NOT_UOLOAD_DIALOG or MSG_UPDATE_XIANLU to the live
	 * instance; it is null while no instance is between onCreate and onDestroy.
	 */
	public static Handler msgHandler = null;
	/**
	 * Handles the route refresh and the upload warning; any other what value falls through to
	 * default and does nothing.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_XIANLU://获取后台生成的GPS路线。
					// Uses the mFriendId, start_time and roadPath values current when the message
					// is handled.
					initRoad(mFriendId, start_time, roadPath);
					break;
				case MSG_SHOW_NOT_UOLOAD_DIALOG:
					showUnUploadDialog();
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView because the layout depends on it.
		actSubType = getIntent().getIntExtra("actSubType", 0);
		if(actSubType==10) {
			setContentView(R.layout.hd_ar_record_detail);
		}else {
			setContentView(R.layout.hd_friend_his_details);
		}
		//地图初始化
		mapView = (MapView) findViewById(R.id.bmapView);
		// MapView needs the activity lifecycle forwarded; onResume, onPause, onSaveInstanceState
		// and onDestroy do the same below.
		mapView.onCreate(savedInstanceState);
		msgHandler = myHandler;
        // A failure while reading extras is only logged, leaving the fields at null or their
        // defaults.
        try{
        	mFriendId = getIntent().getStringExtra("id");
        	mActionId = getIntent().getStringExtra("actionId");
        	mItem = (RankItem) getIntent().getSerializableExtra("item");
        	Log.d("zgzg000", "mItem----------------------="+mItem);
        	if(getIntent().getExtras()!=null){
        		action_name = getIntent().getStringExtra("action_name");
        		action_endtime = getIntent().getStringExtra("action_endtime");
        	}
            fromType = getIntent().getIntExtra("fromType", 0);
        }
        catch(Exception e){
        	e.printStackTrace();
        }

		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		// Starts in the non-full-screen state that showFullScreenOrOut restores.
		myScrollView.setIntercept(false);

		// initView must run before init and the map load, because the map-loaded callback writes
		// into views bound there.
		initView();
		init();
	}
	
	/**
	 * The map is fetched and configured only once; the marker, bound and track lists are created
	 * before any map-loaded callback uses them.
	 */
	private void init() {
		
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		signs = new ArrayList<SignItem>();
		points = new ArrayList<LatLng>();
		runPoints = new ArrayList<LatLng>();
	}
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
		aMap.getUiSettings().setScrollGesturesEnabled(false);// 设置地图可否移动
		// 高德定位
		aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		// Initial zoom; it is replaced once addPointsLine fits the camera to the points.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Each tap on the map switches between full screen and the normal embedded size.
				isFullScreen = !isFullScreen;
				showFullScreenOrOut();
			}
		});
	}
	/**
	 * 地图标注点算法重置
	 */
	public void setCenter() {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		LatLng minlat, minlon, maxlat, maxlon;
		maxlat = minlat = maxlon = minlon = points.get(0);
		for (LatLng p : points) {
			if(p!=null){
				if (p.latitude > maxlat.latitude) {
					maxlat = p;
				}
				if (p.latitude < minlat.latitude) {
					minlat = p;
				}
				if (p.longitude > maxlon.longitude) {
					maxlon = p;
				}
				if (p.longitude < minlon.longitude) {
					minlon = p;
				}
			}
		}
		b.include(maxlat);
		b.include(minlat);
		b.include(maxlon);
		b.include(minlon);
	
		changeCamera(
				CameraUpdateFactory.newLatLngBounds(b.build(), 16), null);
	}

	
	/**
	 * Full screen sizes the map frame to the display, enables map panning, calls
	 * setIntercept(true) and hides the other sections. Leaving full screen recenters the camera,
	 * disables panning, restores a 320 dip height and scrolls back to the top.
	 */
	private void showFullScreenOrOut() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int visible = View.VISIBLE;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frm_mapview
				.getLayoutParams();
		if (isFullScreen) {
			visible = View.GONE;
			aMap.getUiSettings().setScrollGesturesEnabled(true);
			myScrollView.setIntercept(true);
			lp.height = height;
			lp.width = width;

		} else {
			// 重设摄像头:改变地图中心点
			setCenter();
			aMap.getUiSettings().setScrollGesturesEnabled(false);
			myScrollView.setIntercept(false);
			lp.height = dip2px(320);
			lp.width = width;

		}
		frm_mapview.setLayoutParams(lp);
		frm_mapview.invalidate();
		mapView.invalidate();
		view_space.setVisibility(visible);
		// line_1 is null-checked, unlike the other rows.
		if (line_1 != null)
			line_1.setVisibility(visible);
		line_6.setVisibility(visible);
		line_7.setVisibility(visible);
		line_8.setVisibility(visible);

		mTextHdName.setVisibility(visible);
		mTextHdTime.setVisibility(visible);
		mListview.setVisibility(visible);
		if (!isFullScreen)
			myScrollView.post(scrollViewRunable);
	}
	@Override
	protected void onResume() {
		super.onResume();
        //根据类别判断分享
        if(topbar!=null){
			topbar.setVisibility(View.GONE);
			img_bmapView.setVisibility(View.GONE);
        }else{
			share_view.setVisibility(View.GONE);
        }
		// Restores the header buttons hidden by the share button.
		header.showButtons();
		mapView.onResume();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Clearing the static handler stops delayed or outside messages from reaching this
		// finished activity.
		msgHandler = null;
	}
	
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();
		if("/activity/getUserActionRecord1.do".equals(cbApi)){
			ActionUseRecordDtoRes res = MapUtils.parseJson(result, ActionUseRecordDtoRes.class);
			if(res!=null){
    			Log.d("zgzg", "resp--------------="+res.getSortId());
    			// The server rank is used only when no rank item was passed or the rank view is
    			// empty or shows "--", the placeholder initdata sets for rank 0.
    			if(mItem==null||StringUtils.isEmpty(mTextRank.getText().toString())||"--".equals(mTextRank.getText().toString())){
    			    sortId = Integer.valueOf(res.getSortId());
    			    mTextRank.setText(res.getSortId()+"");
        		}
				ActionRecord actionRecord = res.getActionRecord();
				List<ActionUserPassAddress> userPassList = res.getUserPassList();
				SQLiteDatabase database = null;
				// For the signed-in user's own record, every savePassStatus and updateById below
				// runs inside one transaction that is committed after the checkpoint list is
				// refreshed.
				if (mFriendId.equals(DLApplication.userId)){
			    	database = DatabaseHelper.getDatabase();
					database.beginTransaction();
			    } 
				if(actionRecord!=null) {
                    //根据类别显示各种时间
					mTextTime.setText(actSubType==10?FormatUtils.formatClockWithoutHundredths((long) actionRecord.getDuration()):
							FormatUtils.formatTimeWithHundredths((long) actionRecord.getDuration()));
					float calorie = (float) (actionRecord.getCalorie());
					if (mTextCalorie != null) {
						mTextCalorie.setText(MapUtils.ONE_DECIMAL_FORMAT
								.format(calorie));
					}
					// A date that fails to convert leaves the activity time text unchanged.
					try {
						if(actionRecord.getEndTime()!=null&&actionRecord.getStartTime()!=null){
							String str = DateUtils2.convertDateFormat(
									"yyyy-MM-dd HH:mm:ss", "HH:mm:ss",
									actionRecord.getStartTime())
									+ "-"
									+ DateUtils2.convertDateFormat(
											"yyyy-MM-dd HH:mm:ss", "HH:mm:ss",
											actionRecord.getEndTime());
							mTextHdTime.setText(str);
						}
					}catch( Exception  e){
					
					}if (actionRecord.getDuration() != 0) {
						//根据类别显示不同配速
                        if(actSubType==10){
                           // The duration is divided by 100, the same scale initdata and the share
                           // view pass to formatPace.
                           String timePerKm = PacerUtil.formatPace(actionRecord.getDuration() / 100, (float) actionRecord.getTotalKm());
                           mTextSpeed.setText(timePerKm);
                        } else {
                          // Example: totalKm 5000 and duration 180000 give 5 / 180000 * 3600 * 100
                          // = 10, shown with one decimal as 10.0.
                          float speed = Float.parseFloat(Doub2Str2((actionRecord.getTotalKm() / 1000d)
                                  / actionRecord.getDuration() * 3600 * 100));
                           mTextSpeed.setText(MapUtils.ONE_DECIMAL_FORMAT
                                  .format(speed));
                        }
					}
					//运动轨迹表示
					UserRoadAction userRoadAction = res.getUserRoadForAction();
					if (userRoadAction!=null) {
						// A null file path or name becomes the text "null" in this concatenation,
						// which initRoad treats as no download path.
						roadPath = userRoadAction.getFilePath()+userRoadAction.getFileName();
						start_time = actionRecord.getStartTime();
						initRoad(mFriendId, start_time, roadPath);
					}
					// 距离显示km
					float distance = (float) (actionRecord.getTotalKm() / 1000d);
					mTextDistance.setText(MapUtils.metersToKilometers(actionRecord.getTotalKm())
                            + "");
					// Stores the server result locally keyed by act_id, so initdata can show it
					// the next time the screen opens.
					if (mFriendId.equals(DLApplication.userId)) {
						HdInfoItem infoItem = new HdInfoItem();
						infoItem.user_rank = sortId;
						infoItem.userId = actionRecord.getUserId();
						infoItem.act_id =  actionRecord.getActionId();
						infoItem.calorie = actionRecord.getCalorie();
						infoItem.climbHeigh = actionRecord.getClimbHeigh();
						infoItem.speed =  actionRecord.getRealSpeed();
						infoItem.distance =  (int) actionRecord.getTotalKm();
						infoItem.duration =  actionRecord.getDuration();
						infoItem.user_start_time = actionRecord.getStartTime();
						infoItem.user_end_time =  actionRecord.getEndTime();
						infoItem.upload_path =  roadPath;
						HdRecordStore.getInstance().saveWithKey(infoItem, 1, "act_id", String.valueOf(infoItem.act_id));
					}
				}
				
				
				ActionAddress actionAddress = res.getActionAddress();       
                // Both lists are cleared first so a repeated response does not duplicate markers
                // or bounds.
                signs.clear();
                points.clear();				
				if (actionAddress != null) {
					// 集合点
					if (actionAddress.getEnterLatitude() > 0) {
						SignItem signItem = new SignItem();
						signItem.latLng = new LatLng(
								actionAddress.getEnterLatitude(),
								actionAddress.getEnterLongitude());
						signItem.type = 0;
						// Pass-list address types are 1 gathering, 2 start, 3 checkpoint and 4
						// end; the marker type is that value minus 1.
						signItem.isSign = getPassStatus(userPassList,
								1, 0);
						signs.add(signItem);
						points.add(signItem.latLng);
						if (mFriendId.equals(DLApplication.userId)){
							// Writes the node into the local pass-status table with the shared
							// transaction, so it is kept or dropped with the rest.
							ActivitySync.savePassStatus(
									actionAddress.getActionId(),
											actionAddress.getEnterAddress(),
											actionAddress.getEnterLatitude(),
											actionAddress.getEnterLongitude(),0,1,
											DateUtils2.getCurrentDateTime(), Integer.parseInt(DLApplication.userId), database, "", "", 0);
						} 

					}

					// 起点
					if (actionAddress.getStartLatitude() > 0) {
						SignItem signItem = new SignItem();
						signItem.latLng = new LatLng(
								actionAddress.getStartLatitude(),
								actionAddress.getStartLongitude());
						signItem.type = 1;
						signItem.isSign = getPassStatus(userPassList,
								2, 0);
						signs.add(signItem);
						points.add(signItem.latLng);
						mTextStartPoint.setText("" +actionAddress.getStartAddress() );
						if (mFriendId.equals(DLApplication.userId)){
							ActivitySync.savePassStatus(
								actionAddress.getActionId(),
								actionAddress.getStartAddress(),
								actionAddress.getStartLatitude(),
								actionAddress.getStartLongitude(),0,2,
								DateUtils2.getCurrentDateTime(), Integer.parseInt(DLApplication.userId), database, "", "", 0);
						} 	
					}

				}
				// Rebuilt from the server's checkpoint list, one entry per checkpoint even when it
				// has no coordinates.
				mPointList.clear();
				List<ActionChkAddress> addressList = res.getActionChkAddress();// 途中点
				if (addressList != null) {
					for (ActionChkAddress actionChkAddress : addressList) {
						HdFriendDetailPointItem item = new HdFriendDetailPointItem();
						// Stored 1-based, so checkpoint index 0 displays as 1.
						item.setSeq(actionChkAddress.getChkSeq() + 1);
						item.setName(actionChkAddress.getChkAddress());
						mPointList.add(item);
						// 轨迹表示的签到打点
						if (actionChkAddress.getChkLatitude() > 0) {
							SignItem signItem = new SignItem();
							signItem.latLng = new LatLng(
									actionChkAddress.getChkLatitude(),
									actionChkAddress.getChkLongitude());
							signItem.type = 2;
							signItem.checkPointPosition = actionChkAddress
									.getChkSeq();
							signItem.isSign = getPassStatus(
									userPassList,
									3,
									actionChkAddress.getChkSeq());
							signs.add(signItem);
							points.add(signItem.latLng);
						}
						// actionAddress must be present here because its action id keys the local
						// row.
						if (mFriendId.equals(DLApplication.userId) && actionAddress != null){
							ActivitySync.savePassStatus(
									actionAddress.getActionId(),
									actionChkAddress.getChkAddress(),
									actionChkAddress.getChkLatitude(),
									actionChkAddress.getChkLongitude(),actionChkAddress.getChkSeq(),3,
									DateUtils2.getCurrentDateTime(), Integer.parseInt(DLApplication.userId), database, "", "", 0);
						}

					}
				}

				// The end point is added after the checkpoints so the marker list runs gathering,
				// start, checkpoints, end.
				if (actionAddress != null && actionAddress.getEndLatitude()>0) {
					// 终点
					SignItem signItem = new SignItem();
					signItem.latLng = new LatLng(
							actionAddress.getEndLatitude(),
							actionAddress.getEndLongitude());
					signItem.type = 3;
					signItem.isSign = getPassStatus(userPassList,
							4, 0);
					signs.add(signItem);
					points.add(signItem.latLng);
					if (actionAddress.getEndAddress() != null) {
						mTextEndPoint.setText(actionAddress.getEndAddress());
					}
					
					if (mFriendId.equals(DLApplication.userId)) {
						ActivitySync.savePassStatus(
								actionAddress.getActionId(),
								actionAddress.getEndAddress(),
								actionAddress.getEndLatitude(),
								actionAddress.getEndLongitude(),0,4,
								DateUtils2.getCurrentDateTime(), Integer.parseInt(DLApplication.userId), database, "", "", 0);
					}
					
				}

				// 更新所有节点完成时间
				List<ActionUserPassAddress> passList = res.getUserPassList();
				if (passList != null) {
					for (ActionUserPassAddress item : passList) {
						String time = DateUtils2.convertDateFormat(
								"yyyy-MM-dd HH:mm:ss", "HH:mm:ss",
								item.getAppTime());
						if (item.getAddressType() == 3) {// 途中点
							for (HdFriendDetailPointItem point : mPointList) {
								// A pass record with address seq 2 matches the entry whose display
								// seq is 3. The entry is removed and re-added while the loop is
								// running, so the break right after is what keeps the for-each
								// from continuing over a changed list.
								if (item.getAddressSeq() + 1 == point.getSeq()) {
									mPointList.remove(point);
									point.setPassed(true);
									point.setTime(time);
									mPointList.add(point);
									
									if (mFriendId.equals(DLApplication.userId) && actionAddress != null) {
										HuodongNodeDao huodongNodeDao = new HuodongNodeDao();
										// Looks up the local row by user, action, type 3 and the
										// server seq, then overwrites its duration and pass time
										// and sets passed and sended to 1.
										HdPassStatusItem hdPassStatusItem = huodongNodeDao.queryByUserActTypeSeq(Integer.parseInt(DLApplication.userId), actionAddress.getActionId(), 3, item.getAddressSeq(), database);
										if (hdPassStatusItem != null) {
											ContentValues values = new ContentValues();
											values.put("duration", item.getDuration());
											values.put("pass_time", item.getRecordTime());
											values.put("passed", 1);
											values.put("sended", 1);
											huodongNodeDao.updateById(hdPassStatusItem.getId(), values, database);
										}
									}
									break;
								}
							}

						} else if (item.getAddressType() == 2) {// 起点
							// The start node's pass time goes into the start time view.
							mTextStartPointTime.setText(time);

							if (mFriendId.equals(DLApplication.userId) && actionAddress != null) {
								HuodongNodeDao huodongNodeDao = new HuodongNodeDao();
								HdPassStatusItem hdPassStatusItem = huodongNodeDao.queryByUserActTypeSeq(Integer.parseInt(DLApplication.userId), actionAddress.getActionId(), 2, 0, database);
								if (hdPassStatusItem != null) {
									ContentValues values = new ContentValues();
									values.put("duration", item.getDuration());
									values.put("pass_time", item.getRecordTime());
									values.put("passed", 1);
									values.put("sended", 1);
									huodongNodeDao.updateById(hdPassStatusItem.getId(), values, database);
								}
							}

						} else if (item.getAddressType() == 4) {// 终点
							// The end node's pass time goes into the end time view.
							mTextEndPointTime.setText(time);

							if (mFriendId.equals(DLApplication.userId) && actionAddress != null) {
								HuodongNodeDao huodongNodeDao = new HuodongNodeDao();
								HdPassStatusItem hdPassStatusItem = huodongNodeDao.queryByUserActTypeSeq(Integer.parseInt(DLApplication.userId), actionAddress.getActionId(), 4, 0, database);
								if (hdPassStatusItem != null) {
									ContentValues values = new ContentValues();
									values.put("duration", item.getDuration());
									values.put("pass_time", item.getRecordTime());
									values.put("passed", 1);
									values.put("sended", 1);
									huodongNodeDao.updateById(hdPassStatusItem.getId(), values, database);
								}
							}
						} else if (item.getAddressType() == 1) {// 集合点									
							// The gathering point only updates local storage; it has no time view.
							if (mFriendId.equals(DLApplication.userId) && actionAddress != null) {
								HuodongNodeDao huodongNodeDao = new HuodongNodeDao();
								HdPassStatusItem hdPassStatusItem = huodongNodeDao.queryByUserActTypeSeq(Integer.parseInt(DLApplication.userId), actionAddress.getActionId(), 1, 0, database);
								if (hdPassStatusItem != null) {
									ContentValues values = new ContentValues();
									values.put("duration", item.getDuration());
									values.put("pass_time", item.getRecordTime());
									values.put("passed", 1);
									values.put("sended", 1);
									huodongNodeDao.updateById(hdPassStatusItem.getId(), values, database);
								}
							}
						}
					}
					// Passed entries were moved to the end above, so sorting puts the list back in
					// the order defined by the item type's own comparison.
					Collections.sort(mPointList);
				}
				
				mAdapter.notifyDataSetChanged();
				if (mFriendId.equals(DLApplication.userId)) {
					// Commits everything written since beginTransaction above.
					database.setTransactionSuccessful();
					database.endTransaction();
				}
				
				// addMarker clears the map first, so it must run before the run track is redrawn
				// or the track would be wiped; addPointsLine only moves the camera.
				addMarker();
				addPointsLine();
				addRunLine();
				myScrollView.post(scrollViewRunable);
				
			}
		}else if("/activity/actionRoadDown.do".equals(cbApi)){
			// Replaces the track with the downloaded points in server order and redraws it.
			RunRoadDownDtoRes res = MapUtils.parseJson(result, RunRoadDownDtoRes.class);
			if (res != null) {
				List<UserRunRoad> list =res.getRoadList();
				if(list!=null){
					runPoints.clear();
					int count = list.size();
					for (int i = 0; i < count; i++) {
						UserRunRoad item = list.get(i);
						LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
						runPoints.add(latLng);
					}
					addRunLine();
				}
			}
			
		} else if ("/user/upLoadJiFen.do".equals(cbApi)) {
			PointsRes pointsRes = MapUtils.parseJson(result, PointsRes.class);
			// Posted to the main-thread handler before touching the toast; a reply that fails to
			// parse is ignored.
			myHandler.post(new Runnable() {

				@Override
				public void run() {
					if (pointsRes == null)
						return;
					pointsToast = new CustomToast(HdFriendHisDetailsActivity.this)
							.setMessage("分享成功", pointsRes.getIntegralNum());
					pointsToast.show();
				}
			});
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the reward toast so it does not stay up after the activity stops.
		if (pointsToast != null) {
			 pointsToast.dismiss();
		}
	}

	/**
	 * True when any pass record has the given address type and seq; a null or empty list gives
	 * false. Example: type 3 and seq 2 match only a checkpoint pass whose address seq is 2.
	 */
	public boolean getPassStatus(List<ActionUserPassAddress> list, int type,
			int seq) {
		if (list != null) {
			int count = list.size();
			for (int i = 0; i < count; i++) {
				ActionUserPassAddress item = list.get(i);
				if (item.getAddressType() == type
						&& item.getAddressSeq() == seq) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns the locally stored record for mActionId, or null if none was saved.
	 */
	private HdInfoItem getDataFormDB() {
    	return (HdInfoItem) HdRecordStore.getInstance().findByColumn("act_id",mActionId,HdInfoItem.class);
	}
    /**
     * Runs only for the signed-in user, right after the server request is sent, and fills every
     * view from local data; getHttpResultToMap overwrites these values when the response is
     * handled.
     */
    private void initdata(){
    	//获取活动信息
    	hdInfoItem = getDataFormDB();
		if(hdInfoItem!=null){
			if (StringUtils.isNotEmpty(mActionId)) {
				actiontItem = (ActiontItem) HdRecordStore.getInstance().findByColumn(
						"actId", mActionId, ActiontItem.class);
			}
			// Without the activity record there is nothing to share, so the header share button is
			// removed.
			if(actiontItem==null)
				findViewById(R.id.btn_header_right).setVisibility(View.GONE);
			//根据类型分别设置数据和配速
            if(actSubType==10) {
        	    hdpic = actiontItem != null ? actiontItem.photo : null;
        	    mTextSpeed.setText(PacerUtil.formatPace(hdInfoItem.duration/100, hdInfoItem.distance));
        	}else{
        	   mTextSpeed.setText(MapUtils.ONE_DECIMAL_FORMAT.format(hdInfoItem.speed));
        	}
			// Rank 0 is shown as "--", which lets the server response fill in its own rank later.
			if(hdInfoItem.user_rank==0){
				mTextRank.setText("--");
			}else{
				mTextRank.setText(hdInfoItem.user_rank+"");
			}

			mTextTime.setText( actSubType==10?FormatUtils.formatClockWithoutHundredths((long) hdInfoItem.duration):
				   FormatUtils.formatTimeWithHundredths((long) hdInfoItem.duration));
			if (mTextCalorie != null) {
				mTextCalorie.setText(MapUtils.ONE_DECIMAL_FORMAT
						.format(hdInfoItem.calorie));
			}		
			mTextDistance.setText(MapUtils.metersToKilometers((double) hdInfoItem.distance)
					+ "");
			try {
				mTextStartPointTime.setText(DateUtils2.convertDateFormat(
						"yyyy-MM-dd HH:mm:ss", "HH:mm:ss",
						hdInfoItem.user_start_time));		
			}
			catch(Exception e){
			}
			signs.clear();
            points.clear();
			mPointList.clear();
			// Rebuilds markers, bounds and the checkpoint list from locally stored pass-status
			// rows.
			initAddress();
			mAdapter.notifyDataSetChanged();
			addMarker();
			addPointsLine();
			myScrollView.post(scrollViewRunable);
			roadPath = hdInfoItem.upload_path;
			start_time=hdInfoItem.user_start_time;
			initRoad(mFriendId, start_time, roadPath);
		}
    }
    /**
     * Point file for the current user and start time, rebuilt by SportFileUtils on each attempt.
     */
    private File file;
    /**
     * Set once a track has been read, or after too many download attempts, to stop further work in
     * initRoad.
     */
    private boolean getRoadFlag = false;
    /**
     * Counts download requests; see initRoad.
     */
    private int countLoadRoad = 0;
    /**
     * Reads the track from the local point file when it exists and is not empty. Otherwise it asks
     * MainActivity, through MSG_XIANLU_DOWNLOAD, to download the file described by the bundle, and
     * MSG_UPDATE_XIANLU brings control back here. A missing start time or path returns before the
     * count is raised. Each other failed call raises countLoadRoad; the fourth one sets
     * getRoadFlag, so at most four requests are sent.
     */
    private void initRoad(String userID,String time,String upload_path) {

		if(!getRoadFlag){          
			file = SportFileUtils.buildPointFile(userID, file,time);
			if (file != null && file.exists() && file.length() != 0) {
				List<LatLng> points = SportFileUtils.readLatLngs(file);
				runPoints.clear();
				runPoints.addAll(points);
		        addRunLine();
		        getRoadFlag = true;
			} else {
				if (MainActivity.msgHandler != null) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("start_time", time);
							bundle.putString("act_id", mActionId);
							bundle.putString("act_type", "3");
							bundle.putString("file_path",
									upload_path);
							bundle.putString("userId", userID);
							Log.d("zgzg", "userID----------------="+userID);
							if (TextUtils.isEmpty(time)
									|| TextUtils.isEmpty(upload_path)
									|| upload_path.contains("null")) {
								return;
							}
							msg.setData(bundle);
							msg.what = MainActivity.MSG_XIANLU_DOWNLOAD;
							MainActivity.msgHandler.sendMessage(msg);
				}
				countLoadRoad++;
				if (countLoadRoad > 3) {
					getRoadFlag = true;
				}
			}
		}
	}
	

	/**
	 * Reads this user's stored nodes for the action; mActionId must be numeric for parseInt. Each
	 * row becomes a marker with type minus 1, start and end rows fill their address views, and
	 * checkpoint rows become list entries with a 1-based seq.
	 */
	private void initAddress() {

		HuodongNodeDao huodongNodeDao = new HuodongNodeDao(DatabaseHelper.getInstance(getApplicationContext()));
		List<HdPassStatusItem> list = huodongNodeDao.queryByUserAndAct(DLApplication.userId, Integer.parseInt(mActionId), huodongNodeDao.getWritableDb());
		for (HdPassStatusItem item : list) {
			LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
			int type = item.getType();

			SignItem signItem = new SignItem();
			signItem.latLng = new LatLng(latLng.latitude, latLng.longitude);
			signItem.type = type - 1;
			signItem.checkPointPosition = item.getSeq();
			// Any nonzero passed value counts as signed.
			signItem.isSign = item.getPassed() == 0 ? false : true;
			signs.add(signItem);
			points.add(signItem.latLng);

			switch (type) {
			case 2:
				mTextStartPoint.setText(item.getAddress());
				break;
			case 3:
				HdFriendDetailPointItem pointItem = new HdFriendDetailPointItem();
				pointItem.setSeq(item.getSeq() + 1);
				pointItem.setName(item.getAddress());
				pointItem.setPassed(item.getPassed() == 0 ? false : true);
				// A pass time that fails to convert leaves the entry without a time.
				try {
					pointItem.setTime(DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", item.getPass_time()));}
				catch(Exception e)
				{
					
				}
				
				mPointList.add(pointItem);
				break;
			case 4:
				// An end row with no pass time takes the activity end time, set on the in-memory
				// row only.
				if (StringUtils.isEmpty(item.getPass_time()))
					item.setPass_time(action_endtime);
				mTextEndPoint.setText(item.getAddress());
				break;
				
			}

		}

	}
	/**
	 * 地图标点处理
	 */
	private void addMarker() {

		aMap.clear();
		int count = signs.size();
		if (count == 0) {
			return;
		}
		Marker startMarker = null, enterMarker = null, endMarker = null;
		catchFoxNum = 0;//用于统计成功捕捉到狐狸数
		for (int i = 0; i < count; i++) {
			SignItem item = signs.get(i);
			if (item.type == 0) {// 集合点
				if (item.isSign) {
					enterMarker = MapUtils.createMarker(this,
							item.latLng, aMap, R.drawable.hd_gether1, false,
							null,0);	
				} else {
					enterMarker = MapUtils.createMarker(this,
							item.latLng, aMap, R.drawable.hd_gether, false,
							null,0);
					
				}
			} else if (item.type == 1) {// 起点
				if (item.isSign) {
					startMarker = MapUtils.createMarker(this,
							item.latLng, aMap, R.drawable.hd_start1, false,
							null,0);
				} else {
					startMarker = MapUtils.createMarker(this,
							item.latLng, aMap, R.drawable.hd_start, false,
							null,0);
				}
			} else if (item.type == 2) {// 途中点
            //ar活动的特殊显示
                if(actSubType==10){
                    if(item.isSign){
						catchFoxNum++;
					//设置ar界面命中狐狸图标的数字
						MapUtils.createArMarker(this,item.latLng, aMap,
								R.drawable.hd_flag, true,(item.checkPointPosition + 1) + "",
							getResources().getColor(R.color.ar_fox_txt));
                    }else{
                        MapUtils.createArMarker(this,item.latLng, aMap,
								R.drawable.hd_dead, true,(item.checkPointPosition + 1) + "",
                            getResources().getColor(R.color.white));
                    }        			
				}else{
					// Checkpoint labels are 1-based, so position 0 shows "1".
					if (item.isSign) {				
						MapUtils.createMarker(this,item.latLng, aMap,
								R.drawable.check_edit, true,
								(item.checkPointPosition + 1) + "",getResources().getColor(R.color.white));
					} else {	
						MapUtils.createMarker(this,item.latLng, aMap,
								R.drawable.check_point, true,
								(item.checkPointPosition + 1) + "",getResources().getColor(R.color.runing_line));	
					}
				}
               
				
					
			} else if (item.type == 3) {// 终点
				if (item.isSign) {
					endMarker = MapUtils.createMarker(this, item.latLng,
							aMap, R.drawable.ending_edit, false, null,0);
				} else {
					endMarker = MapUtils.createMarker(this,
							item.latLng, aMap, R.drawable.ending, false, null,0);
				}
				// Sends MSG_UPDATE_ENDTIME with the activity end time to myHandler.
				Message msg = new Message();
				msg.what = HdFriendHisDetailsActivity.MSG_UPDATE_ENDTIME;
				msg.obj = action_endtime;
				myHandler.sendMessage(msg);

			}
		}

		// The gathering, start and end markers stay null when their point is absent.
		MapUtils.adjustMarkerRotation(enterMarker, startMarker, endMarker);
		
		//显示成功找的狐狸数
		if(tv_fox_number!=null)
			tv_fox_number.setText(String.valueOf(catchFoxNum));

	}

	

	/** 添加目标打点，并地图中心点定位
	 */
	public void addPointsLine() {
		if (points.size() >= 2) {
			LatLngBounds.Builder b = new LatLngBounds.Builder();
			LatLng minlat, minlon, maxlat, maxlon;
			maxlat = minlat = maxlon = minlon = points.get(0);
			for (LatLng p : points) {
				if(p!=null){
					if (p.latitude > maxlat.latitude) {
						maxlat = p;
					}
					if (p.latitude < minlat.latitude) {
						minlat = p;
					}
					if (p.longitude > maxlon.longitude) {
						maxlon = p;
					}
					if (p.longitude < minlon.longitude) {
						minlon = p;
					}
				}
			}
			b.include(maxlat);
			b.include(minlat);
			b.include(maxlon);
			b.include(minlon);
			changeCamera(
					CameraUpdateFactory.newLatLngBounds(b.build(),16),
					null);
		}
	}
	/**
	 * All camera moves in this class animate over 1000 ms.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback){
        aMap.animateCamera(update,1000,callback);
    }
	private Polyline polyline;
	private Polyline pointPolyline;

	/**绘制运动轨迹
	 */
	public void addRunLine() {
		if (runPoints.size() >= 2) {
			
            
			hidePolygon=  aMap.addPolygon(new PolygonOptions().addAll(GeoUtil.getCirclePoints(runPoints.get(0), 1,1))
					.fillColor(getResources().getColor(R.color.all_blank_map)));
			hidePolygon.setZIndex(16);
			hidePolygon.setVisible(false);
			if(actSubType==10){
				Polygon polygon =  aMap.addPolygon(new PolygonOptions().addAll(GeoUtil.getCirclePoints(runPoints.get(0), 1,1))
						.fillColor(getResources().getColor(R.color.ar_map_bg)));
				polygon.setZIndex(16);
				
				polyline = aMap.addPolyline((new PolylineOptions())
					.addAll(runPoints).color(getResources().getColor(R.color.ar_line)));
			}
			else
				polyline = aMap.addPolyline((new PolylineOptions())
					.addAll(runPoints).color(getResources().getColor(R.color.runing_line)));		
			polyline.setWidth(dip2px(4));
			polyline.setZIndex(16);
		    hideBtn.setVisibility(View.VISIBLE);	
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Any failed request closes the progress dialog and shows a generic error toast.
		closeScollMessageDialog();
		showToast(getResources().getString(R.string.request_exception_text));
	}
	
	// 有多少个兴趣爱好
	private void initMap() {
		mInterestMap = new HashMap<Integer, String>();
		mInterestMap.put(1, "篮球");
		mInterestMap.put(2, "跑步");
		mInterestMap.put(3, "足球");
		mInterestMap.put(4, "台球");
		mInterestMap.put(5, "健身");
	}
	
	/**
	 * Mirrors the checkbox; true makes the cover circle visible.
	 */
	private boolean hideMap = false;//判断是否显示跑步路线

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        //显示跑步路线的事件处理
		case R.id.img_hd_showmap:
			hideMap = !hideMap;
			hidePolygon.setVisible(hideMap);
			// Sets the checkbox from hideMap so both stay in step.
			hideBtn.setChecked(hideMap);
			break;
		case R.id.btn_addfriend:
			showScollMessageDialog(getResources().getString(
					R.string.now_request_text));
			// The Easemob contact request runs off the main thread, and both outcomes return to it
			// through runOnUiThread to toast and close the dialog.
			new Thread(new Runnable() {
				public void run() {

					try {
						EMContactManager.getInstance().addContact(mFriendId,
								"加个好友呗");
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										"发送请求成功,等待对方验证", Toast.LENGTH_SHORT).show();
								closeScollMessageDialog();
							}
						});
					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(
										getApplicationContext(),
										"请求添加好友失败:" + e.getMessage(),
										Toast.LENGTH_SHORT).show();
								closeScollMessageDialog();
							}
						});
					}
				}
			}).start();
			break;
		case R.id.btn_chat:
			Intent intent = new Intent(this, ChatActivity.class);
			// 传递id
			intent.putExtra("userId", mFriendId);
			startActivity(intent);
			break;
		case R.id.btn_camera:
			// roadFlag false is passed to the camera screen.
			intent = new Intent(this, CameraActivity.class);
			intent.putExtra("roadFlag",false);//发送标记，新的活动界面
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	
	
	/**
	 * Uses the first entry of the app's share texts, so that list must not be empty. It captures
	 * the AR share view or the normal content view to shotImgPath, opens the share dialog with
	 * request code 2, and on any failure, out-of-memory included, clears imageUrl, restores the
	 * header buttons and shows a failure toast.
	 */
	private void shot(){
		 ShareBean.ShareDocItem mShareDocItem = DLApplication.getInstance().shareDocs.get(0);
		 //设置不同界面文字的显示
		 if(actSubType!=10)
		     ((TextView)findViewById(R.id.share_text)).setText(mShareDocItem.doc);
		 try {
			 // A captured image is reused, so a second share skips the capture.
			 if(FormatUtils.isBlank(imageUrl)){
				//类别设置
				if(actSubType==10){
					 mScreenShot = new ScreenShotHelper(this);
					 imageUrl = mScreenShot.capture((ScrollView) share_view,
							shotImgPath);
				 }else{
					 mScreenShot = new ScreenShotHelper(this);
					 imageUrl = mScreenShot.capture(lin_content,shotImgPath);
			     }
			 }
			 Intent intent = new Intent(this, DialogShareActivity.class);
			 intent.putExtra("isShowSavaButton",false);
			 intent.putExtra("sharepath", imageUrl);
			 intent.putExtra("descript",mShareDocItem.doc);
			 startActivityForResult(intent, 2);
			 closeScollMessageDialog();
		 } catch(OutOfMemoryError e){
			 imageUrl = null;
			 closeScollMessageDialog();
			 header.showButtons();
			 showToast(getString(R.string.share_cut_failure));
		 } catch (Exception e) {
			 e.printStackTrace();
			 imageUrl = null;
			 closeScollMessageDialog();
			 header.showButtons();
			 showToast(getString(R.string.share_cut_failure));
		 }	
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			// Any share result other than 200 triggers the points upload, whose reply
			// getHttpResultToMap shows as a toast.
			if (resultCode != 200) {
				ApiRequests.getInstance().uploadJiFen(mHttpService, "10-1-1", "20");
			}
		    break;
		default:
			break;
		}
	}
	
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		//界面分享类别分别对应不同布局
		if(actSubType==10){
		    hd_share_img = (ImageView) findViewById(R.id.hd_share_img);
		    share_img_bmapView = (ImageView) findViewById(R.id.share_img_bmapView);
		    hd_share_title = (TextView) findViewById(R.id.hd_share_title);
			hd_share_time = (TextView) findViewById(R.id.hd_share_time);
			share_total_distance = (TextView) findViewById(R.id.share_total_distance);
			share_sport_time = (TextView) findViewById(R.id.share_sport_time);
			share_heat_pace = (TextView) findViewById(R.id.share_heat_pace);
			share_rank = (TextView) findViewById(R.id.share_rank);
			text_fox_number = (TextView) findViewById(R.id.text_fox_number);
            //设置界面活动来源数据
			share_img_bmapView.setImageBitmap(bitmap);
			ImageLoader.getInstance().displayImage(hdpic,
					hd_share_img,DeviceUtils.getDisplayOptions(R.drawable.hd_defalut_pic)); // 网络图片
			hd_share_title.setText(actiontItem != null ? actiontItem.name : action_name);

			if (hdInfoItem != null) {
				hd_share_time.setText(DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss",
		                    "MM.dd HH:mm", hdInfoItem.user_start_time));
				share_total_distance.setText(MapUtils.TWO_DECIMAL_FORMAT.format(hdInfoItem.distance / 1000.0F));
				share_sport_time.setText(FormatUtils.formatClockWithoutHundredths((long) hdInfoItem.duration));
				share_heat_pace.setText(PacerUtil.formatPace(hdInfoItem.duration / 100, hdInfoItem.distance));
			}
			share_rank.setText(mTextRank.getText()); 
			text_fox_number.setText(String.valueOf(catchFoxNum));
		}
		else{
		   img_bmapView.setVisibility(View.VISIBLE);
		   img_bmapView.setImageBitmap(bitmap);
		}
		handler.sendEmptyMessageDelayed(0, 500);
		
	}

	/**
	 * The variant with a status is left empty; only the bitmap-only callback drives sharing.
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap, int status) {

	}
	@Override
	public void onMapLoaded() {
		if (!TextUtils.isEmpty(mFriendId))
			ApiRequests.getInstance().getUserActionRecordByUser(mHttpService,
					mFriendId, mActionId);
		if (mFriendId.equals(DLApplication.userId)){
		  Log.d("zgzg", "mFriendId----------------="+mFriendId);
		  initdata();	
		}
	}
	
}
