/*
 * Shows people as avatar markers on an AMap map in one of two modes, chosen by the "infoType"
 * intent extra: mode 0 asks the server for users near the session location, and any other mode
 * draws members taken from AppSession. Both paths end in initMapView, which turns each
 * CurrentNearUser into a FriendsItem, stores it in items and adds a marker keyed by avatar URL in
 * markerList. When an avatar finishes loading, the AsyncImageLoader callback rebuilds that marker.
 * Tapping a marker opens a reused dialog for adding a friend, chatting or running together. A
 * background thread checks the session location every 20 seconds and posts to a main-thread
 * handler to query again; onDestroy stops it.
 */
package com.zenrelio.dl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dlsporting.server.app.dto.friend.CurrentGpsFriendDtoRes;
import com.dlsporting.server.app.dto.user.addFriendDtoRes;
import com.dlsporting.server.common.model.CurrentNearUser;
import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.AsyncImageLoader;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近多友
 */
public class FriendsNearByMapActivity extends NetWorkActivity implements AMap.OnMarkerClickListener {
	/**
	 * Second request manager, whose own listener handles add-friend results; the requests sent in
	 * this class go through mHttpService.
	 */
	public HttpRequestManager tHttpService;
	private MapView mMapView;
	/**
	 * Camera target, set in init only when both session coordinates are non-zero.
	 */
	private LatLng mLatLng;
	/**
	 * 纬度
	 */
	private double lat;
	/**
	 * 经度
	 */
	private double lng;
	/**
	 * 纬度
	 */
	private double n_lat;
	/**
	 * 经度
	 */
	private double n_lng;
	/**
	 * One FriendsItem per person, rebuilt by initMapView in the order of the incoming list, so an
	 * index here matches a position in the last list drawn.
	 */
	private List<FriendsItem> items;
	/**
	 * Created on the first marker tap and reused afterwards; its child views are bound to the
	 * fields below only once, when it is created.
	 */
	private Dialog infoDialog;
	/**
	 * 头像加载器
	 */
	private ImageLoader2 mImageLoader;
	/**
	 * 友的头像
	 */
	private ImageView img_header;
	/**
	 * 名称
	 */
	private TextView text_nicname;
	/**
	 * 等级
	 */
	private TextView text_level;
	/**
	 * 年龄
	 */
	private TextView text_age;
	/**
	 * 性别图
	 */
	private ImageView image_sex;
	/**
	 * 地址
	 */
	private TextView text_address;
	/**
	 * 签名
	 */
	private TextView text_sign;
	/**
	 * 加为好友
	 */
	private Button btn_add_friends;
	/**
	 * 一起跑
	 */
	private Button btn_about_to_run;
	private View lin_1;
	private View lin_2;
	/**
	 * Maps avatar URL to marker so the image callback can find the marker to redraw; people
	 * sharing one URL share one key, and only the last marker put for it is found.
	 */
	private Map<String, Marker> markerList;
	/**
	 * Scratch views inflated afresh for each marker; they only ever hold the most recently built
	 * marker.
	 */
	private View markerView;
	private RelativeLayout line_marker;
	/**
	 * marker图片
	 */
	private ImageView img_marker;
	/**
	 * Returns a drawable at once when it has one, otherwise calls imageLoaded later with the URL.
	 */
	private AsyncImageLoader mLoader;
	/**
	 * 进入类型：附近好友进入，默认为0；否则为别的类型。
	 */
	private int infoType;
	/**
	 * infoType为非0的时候，此参数表示要显示的列表的索引。
	 */
	private int position = -1;
	private LinearLayout line_about_to_run;
	/**
	 * Read once in onCreate; packObject copies from it.
	 */
	private List<UserInfoNoPwd> infoNoPwds;
	private AMap aMap;

	private Handler handler = new Handler();

	// 20秒更新一次位置信息
	private final int sendPL = 20 * 1000;
	/**
	 * Cleared by the runnable itself when its loop ends.
	 */
	private Thread locationChangeThread;// 位置更新线程

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.friends_nearby_map);
		// Extras are read before initView because the header it builds depends on infoType; the
		// defaults 0 and -1 mean nearby mode and all members.
		infoType = getIntent().getIntExtra("infoType", 0);
		position = getIntent().getIntExtra("position", -1);
		infoNoPwds = AppSession.getInstance().userInfos;

		DLApplication.getInstance().addActivity(this);

		initView(bundle);
		init();
		tHttpService = new HttpRequestManager(this);
		// Any failed request shows the same toast; a successful one is handled only for the
		// add-friend path.
		tHttpService.setListener(new HttpResultListener() {
			@Override
			public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
				if (!success) {
					showToast("你们已经是好友了！");
				} else if ("/userRelation/addFriend.do".equals(requestPath)) {
					addFriendDtoRes addFriendDtoRes = MapUtils.parseJson(result, addFriendDtoRes.class);
					if (addFriendDtoRes != null) {
						// A reqResult of "0" counts as success, as in getHttpResultToMap.
						if ("0".equals(addFriendDtoRes.getReqResult())) {
							// reqType is used as an index into items, so it must be the index of
							// the clicked person. Setting addStatue to 1 turns the dialog button
							// into the chat action.
							items.get(reqType).addStatue = 1;
						} else {
							// Message 2 makes MyHandler show the failure toast on the main thread.
							MyHandler.sendEmptyMessage(2);
						}
					}
				}
			}

		});
	}

	/**
	 * Bound to the right header button, which is registered only in nearby mode; it closes this
	 * screen.
	 */
	private View.OnClickListener HeaderRightButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            finish();
		}
	};

	/**
	 * 初始化视图
	 * @param bundle
	 */
	private void initView(Bundle bundle) {
		// Nearby mode gets back and list buttons; every other mode gets the default header and a
		// fixed title.
		if (infoType == 0) {
			registerHeadComponent("附近多友", 0, "返回", 0, null, "列表", 0, HeaderRightButtonOnClickListener);
		} else {
			registerHeadComponent();
			setTitle("活动成员");
		}

		mMapView = (MapView) findViewById(R.id.bmapView);
		// The MapView must get onCreate with the saved state before init calls getMap.
		mMapView.onCreate(bundle);// 需调用MapView的生命周期方法

		mImageLoader = new ImageLoader2(FriendsNearByMapActivity.this, true, 45.0F, 45.0F, 3);

		mLoader = new AsyncImageLoader(new AsyncImageLoader.ImageLoadListener() {

			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {

				// The dialog avatar is replaced only when the loaded URL equals the tag on
				// img_header, so an image that finishes after the dialog has switched to another
				// person is not shown.
				if (infoDialog != null && infoDialog.isShowing()) {
					String url = "";
					if (img_header != null) {
						url = (String) img_header.getTag();
					}
					if (!"".equals(url)) {
						if (imageUrl.equals(url)) {
							img_header.setImageDrawable(imageDrawable);
						}
					}
				}

				// A marker's icon is a bitmap taken from a view when the marker is made, so it
				// cannot be updated in place; the marker is removed and a new one built from a
				// fresh view, and the map entry is replaced so later loads find the new marker.
				if (markerList != null) {
					Marker marker = markerList.get(imageUrl);
					if (marker != null) {
						FriendsItem item = (FriendsItem) marker.getObject();
						if (item != null) {
							if (imageDrawable != null) {
								marker.remove();
								markerView = getLayoutInflater().inflate(R.layout.markerview, null);
								line_marker = (RelativeLayout) markerView.findViewById(R.id.line_marker);
								img_marker = (ImageView) markerView.findViewById(R.id.img_marker);
								// Sex 0 gets the girl ring and any other value the boy ring, as in
								// initMapView.
								if (item.sex == 0) {
									line_marker.setBackgroundResource(R.drawable.near_friends_girl_circle);
								} else {
									line_marker.setBackgroundResource(R.drawable.near_friends_boy_circle);
								}
								img_marker.setImageDrawable(imageDrawable);
								LatLng c = new LatLng(item.lat
										, item.lng);
								MarkerOptions ooA = new MarkerOptions();
								ooA.position(c);
								ooA.draggable(true);
								ooA.icon(BitmapDescriptorFactory.fromView(markerView));
								Marker mMarker = aMap.addMarker(ooA);
								mMarker.setObject(item);
								markerList.put(item.head_url, mMarker);
							}
						}

					}
				}
			}
		});
	}

	/**
	 * Fills the shared dialog from item and sets the button listeners again on every call, so they
	 * always act on the person just tapped.
	 */
	private void showInfoDialog(final FriendsItem item) {
		if (infoDialog == null) {
			infoDialog = new Dialog(this, R.style.dialog);
			View view = getLayoutInflater().inflate(R.layout.about_to_run_dialog, null);
			text_nicname = (TextView) view.findViewById(R.id.text_nicname);
			text_level = (TextView) view.findViewById(R.id.text_level);
			text_age = (TextView) view.findViewById(R.id.text_age);
			image_sex = (ImageView) view.findViewById(R.id.image_sex);
			text_address = (TextView) view.findViewById(R.id.text_address);
			text_sign = (TextView) view.findViewById(R.id.text_sign);
			btn_add_friends = (Button) view.findViewById(R.id.btn_add_friends);
			btn_about_to_run = (Button) view.findViewById(R.id.btn_about_to_run);
			img_header = (ImageView) view.findViewById(R.id.img_header);
			infoDialog.setContentView(view);
		}

		if (text_nicname != null) {
			text_nicname.setText(item.nickname);
		}

		if (text_level != null) {
			text_level.setText(item.level + "级");
		}
		if (text_age != null) {
			// The first four characters of birthday go into the age field; an empty birthday
			// leaves the previous person's text in place.
			if (item.birthday.length() > 0) {
				text_age.setText(item.birthday.substring(0, 4));
			}
		}
		if (text_address != null) {
			text_address.setText(item.address);
		}
		if (text_sign != null) {
			text_sign.setText(item.signature);
		}
		if (btn_add_friends != null) {
			// addStatue 1 marks someone as already a friend, either from the local database or
			// after a successful add, and turns this button into the chat action.
			if(item.addStatue == 1){
				btn_add_friends.setText(getResources().getString(R.string.textview_dialogue));
			}else{
				btn_add_friends.setText(getResources().getString(R.string.addFriend));
			}
			btn_add_friends.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// addStatue is read when the button is clicked, not when it is bound.
					if(item.addStatue == 1){
						Intent intent = new Intent(FriendsNearByMapActivity.this,ChatActivity.class);
						intent.putExtra("userId",item.fUserId);
						startActivity(intent);
						closeInfoDialog();
					}else{
						// The result of this request returns through getHttpResultToMap.
						ApiRequests.getInstance().addFriend(mHttpService, item.userId);
						closeInfoDialog();
					}
				}
			});
		}
		if (btn_about_to_run != null) {
			btn_about_to_run.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (infoDialog != null && infoDialog.isShowing()) {
						infoDialog.dismiss();
					}
					goToAboutToRun(item);
				}

			});
		}
		// Default avatar by sex is set as the background; a loaded image is drawn over it.
		if (item.sex == 0) {
			img_header.setBackgroundResource(R.drawable.nomal_girl);
		} else {
			img_header.setBackgroundResource(R.drawable.nomal_boy);
		}
		// An empty head_url skips loading and keeps the default.
		if (!"".equals(item.head_url)) {
			mImageLoader.display(item.head_url, img_header);
		}
		if (infoDialog != null) {
			infoDialog.show();
		}
	}

	/**
	 * Does nothing if the dialog was never created or is hidden, so onDestroy can call it too.
	 */
	private void closeInfoDialog() {
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.dismiss();
		}
	}

	/**
	 * 初始化事件
	 */
	private void init() {

		// Clearing the lists lets init run again without leaving duplicate entries.
		if (items == null) {
			items = new ArrayList<FriendsItem>();
		} else {
			items.clear();
		}

		if (markerList == null) {
			markerList = new HashMap<String, Marker>();
		} else {
			markerList.clear();
		}

		// The map is fetched once; setUpMap makes this activity the marker click listener.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}

		// 位置传送线程
		startLocationChangeThread();

		// Nearby mode shows a progress dialog and sends the session coordinates as strings; other
		// modes draw the members at once.
		if (infoType == 0) {
			showScollMessageDialog("正在获取附近的好友，请稍后...");
			ApiRequests
					.getInstance()
					.queryGpsInfo(mHttpService, AppSession.getInstance().getLatitude() + "", AppSession.getInstance().getLongitude() + "", null, null);
		} else {
			initMapView(packObject());
		}
		// 设置地图中心点及缩放级别
        if(AppSession.getInstance().getLatitude()!=0
				&&AppSession.getInstance().getLongitude()!=0){
            // Both coordinates non-zero are taken as a known position: the camera animates there
            // at zoom 16 with a 30 degree tilt; otherwise it jumps straight to zoom 2.
            mLatLng = new LatLng(AppSession.getInstance().getLatitude(), AppSession.getInstance().getLongitude());
			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							mLatLng, 16f, 0, 30)), null);
		}else{
			aMap.moveCamera(CameraUpdateFactory.zoomTo(2));
		}
	}

	/**
	 * 修改地图相机，移动地图中心点 ，用 animateCamera 方法修改相机 镜头更新平滑移动；
	 * 用 CancelableCallback 可以监听结束或取消
	 * 
	 * @param update
	 * @param callback
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Every camera change here lasts 1000 ms; callback may be null.
		aMap.animateCamera(update, 1000L, callback);
	}


	private void setUpMap() {
		Log.i("setUpMap", "setUpMap");
		aMap.setOnMarkerClickListener(this);

	}

	/**
	 * Removes every overlay from the map, while items and markerList keep their entries.
	 */
	public void clearClick() {
		mMapView.getMap().clear();
	}

	@Override
	protected void onPause() {
		// The MapView gets each lifecycle call alongside the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 停止位置传送线程
		exitLocationChangeThread = true;
		// The field is read once into a local because the worker sets it to null as it exits; the
		// flag is set first so the loop ends after the interrupt.
		Thread thread = locationChangeThread;
		if (thread != null) {
			thread.interrupt();
		}

		mMapView.onDestroy();
		closeInfoDialog();
		super.onDestroy();
	}

	/**
	 * Starts a worker only when none exists; the worker clears the field when it ends.
	 */
	private void startLocationChangeThread() {
		// 位置传送线程
		if (locationChangeThread == null) {
			if (locationChangeThread == null) {
				locationChangeThread = new Thread(LocationChangeRunnable);
			}
			if (LocationChangeRunnable != null) {
				locationChangeThread.start();
			}
		}

	}

	/**
	 * Created with the activity on the main thread, so message 1 from the worker runs queryGpsInfo
	 * there; the response reaches getHttpResultToMap and redraws the markers.
	 */
	public Handler LocationChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					ApiRequests
							.getInstance()
							.queryGpsInfo(mHttpService, AppSession.getInstance().getLatitude() + "", AppSession.getInstance().getLongitude() + "", null, null);
					break;
				default:
					break;
			}
		}
	};

	boolean isFirstLoc = true; // 是否首次定位


	/**
	 * Volatile so the worker sees the value set by onDestroy on the main thread.
	 */
	private volatile boolean exitLocationChangeThread = false;
	/**
	 * 位置传送线程
	 */
	public Runnable LocationChangeRunnable = new Runnable() {
		@Override
		public void run() {

			// In nearby mode lat and lng start at 0.0, so a session location of 30.5, 114.3
			// differs and sends a query; the next pass sees the same values and sends nothing. In
			// other modes n_lat and n_lng stay 0.0 like lat and lng, so no query is sent.
			while (!exitLocationChangeThread) {
				// Only the nearby mode (infoType 0) follows the user's position; the members mode
				// keeps the members it was given.
				if (infoType == 0) {
					n_lat = AppSession.getInstance().getLatitude();
					n_lng = AppSession.getInstance().getLongitude();
				}
				// 判断数据刷新
				if (lat != n_lat || lng != n_lng) {
					lat = n_lat;
					lng = n_lng;
					LocationChangeHandler.sendEmptyMessage(1);
				}
				// 判断结束线程
				if (exitLocationChangeThread) {
					break;
				} else {
					try {
						// The interrupt from onDestroy ends the sleep early; the exception is
						// ignored and the loop condition reads the flag.
						Thread.sleep(sendPL);
					} catch (Exception e) {
					}
				}
			}
			// Cleared so startLocationChangeThread can create a new thread later.
			locationChangeThread = null;
		}
	};

	/**
	 * 将当前好友数据封装在list中
	 * 
	 * @return
	 */
	public List<CurrentNearUser> packObject() {
		// A position other than -1 copies only that member, so position 2 yields a one-element
		// list; otherwise every member is copied. Age is not copied, and the list is empty when
		// infoNoPwds is null.
		List<CurrentNearUser> currentNearUserLilst = new ArrayList<CurrentNearUser>();

		if (infoNoPwds != null) {
			if (position != -1) {
				CurrentNearUser currentNearUser = new CurrentNearUser();
				UserInfoNoPwd user = infoNoPwds.get(position);
				currentNearUser.setNickName(user.getNickName());
				currentNearUser.setLatitude(user.getLatitude());
				currentNearUser.setLongitude(user.getLongitude());
				currentNearUser.setSex(user.getSex());
				currentNearUser.setUserId(user.getUserId());
				currentNearUser.setUsrSign(user.getUsrSign());
				currentNearUser.setPicName(user.getPicName());
				currentNearUser.setPicPath(user.getPicPath());
				currentNearUserLilst.add(currentNearUser);
			} else {
				for (int i = 0; i < infoNoPwds.size(); i++) {
					CurrentNearUser currentNearUser = new CurrentNearUser();
					UserInfoNoPwd user = infoNoPwds.get(i);
					currentNearUser.setNickName(user.getNickName());
					currentNearUser.setLatitude(user.getLatitude());
					currentNearUser.setLongitude(user.getLongitude());
					currentNearUser.setSex(user.getSex());
					currentNearUser.setUserId(user.getUserId());
					currentNearUser.setUsrSign(user.getUsrSign());
					currentNearUser.setPicName(user.getPicName());
					currentNearUser.setPicPath(user.getPicPath());
					currentNearUserLilst.add(currentNearUser);
				}
			}
		}
		return currentNearUserLilst;
	}

	/**
	 * 加载地图并初始化组件事件
	 * 
	 * @param currentNearUserLilst
	 */
	public void initMapView(List<CurrentNearUser> currentNearUserLilst) {
		// Map overlays, items and markerList are all cleared first, so each call shows only the
		// list it is given.
		items.clear();
		int count = currentNearUserLilst.size();
		aMap.clear();
		markerList.clear();
		for (int i = 0; i < count; i++) {
			CurrentNearUser currentNearUser = currentNearUserLilst.get(i);
			FriendsItem item = new FriendsItem();
			// A null nickname becomes "--" and null coordinates become 0.0, which places the
			// marker at latitude 0, longitude 0.
			item.nickname = currentNearUser.getNickName() == null ? "--" : currentNearUser.getNickName();
			item.lat = currentNearUser.getLatitude() == null ? 0.0 : currentNearUser.getLatitude();
			item.lng = currentNearUser.getLongitude() == null ? 0.0 : currentNearUser.getLongitude();
			item.fUserId = String.valueOf(currentNearUser.getUserId());
			if (currentNearUser.getAge() != null) {
				item.age = currentNearUser.getAge();
			}
			// A null or empty sex gives 0; "1" gives 1, and a non-numeric string throws
			// NumberFormatException.
			item.sex = currentNearUser.getSex() == null || ("").equals(currentNearUser.getSex()) ? 0 : Integer.parseInt(currentNearUser.getSex());
			item.signature = currentNearUser.getUsrSign();
			// Without complete picture data the URL is built from the user id. Otherwise picPath and
			// picName are joined, in that order.
			if (currentNearUser.getPicPath() == null || currentNearUser.getPicName() == null) {
				item.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + currentNearUser.getUserId());
			} else {
				item.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + currentNearUser.getPicPath() + currentNearUser.getPicName());
			}
			item.distance = "--";
			item.userId = "" + currentNearUser.getUserId();
			// A local friend record for this person and the logged-in user sets addStatue to 1, so
			// the dialog offers chat instead of add.
			FriendDao friendDao = new FriendDao(DatabaseHelper.getInstance(getApplicationContext()));
			if(friendDao.getFriend(item.userId, DLApplication.userId, friendDao.getDatabase()) == null){
				item.addStatue = 0;
			}else{
				item.addStatue = 1;
			}
			items.add(item);

			markerView = getLayoutInflater().inflate(R.layout.markerview, null);
			line_marker = (RelativeLayout) markerView.findViewById(R.id.line_marker);
			img_marker = (ImageView) markerView.findViewById(R.id.img_marker);
			if (item.sex == 0) {
				line_marker.setBackgroundResource(R.drawable.near_friends_girl_circle);
			} else {
				line_marker.setBackgroundResource(R.drawable.near_friends_boy_circle);
			}

			// With no drawable yet, a placeholder by sex is shown and imageLoaded later replaces
			// the whole marker.
			Drawable drawable = mLoader.loadImage(item.head_url);

			if (drawable != null) {
				img_marker.setImageDrawable(drawable);
			} else {
				if (item.sex == 1) {
					img_marker.setBackgroundResource(R.drawable.near_friends_boy);
				} else {
					img_marker.setBackgroundResource(R.drawable.near_friends_girl);
				}
			}
			LatLng c = new LatLng(item.lat
					, item.lng);
			MarkerOptions ooA = new MarkerOptions();
			ooA.position(c);
			ooA.draggable(true);
			ooA.icon(BitmapDescriptorFactory.fromView(markerView));
			// The title holds the avatar URL; markers rebuilt in imageLoaded get no title.
			ooA.title(item.head_url);
			Marker mMarker = aMap.addMarker(ooA);
			mMarker.setObject(item);

			markerList.put(item.head_url, mMarker);
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// The progress dialog is closed for any response before dispatching on the API path.
		closeScollMessageDialog();
		if ("/userGps/GetGpsInfo.do".equals(cbApi)) {
			CurrentGpsFriendDtoRes currentGpsFriendDtoRes = MapUtils.parseJson(result, CurrentGpsFriendDtoRes.class);
			addTestData(currentGpsFriendDtoRes);
			if (currentGpsFriendDtoRes != null) {
				List<CurrentNearUser> currentNearUserLilst = currentGpsFriendDtoRes.getCurrentNearUserLilst();
				// A null list keeps the current markers; an empty list clears them, because
				// initMapView runs with a count of 0.
				if (currentNearUserLilst != null) {
					initMapView(currentNearUserLilst);
				}
			}
		} else if ("/userRelation/addFriend.do".equals(cbApi)) {
			addFriendDtoRes addFriendDtoRes = MapUtils.parseJson(result, addFriendDtoRes.class);
			if (addFriendDtoRes != null) {
				if ("0".equals(addFriendDtoRes.getReqResult())) {
					showToast("添加好友成功！");
				} else {
					showToast("添加好友失败！");
				}
			}
		}
	}

	/**
	 * Message 2, sent from the tHttpService listener, shows the add-friend failure toast.
	 */
	public Handler MyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 2:
					showToast("添加好友失败！");
					break;
				default:
					break;
			}
		}
	};

	private void addTestData(CurrentGpsFriendDtoRes currentGpsFriendDtoRes) {
		if (currentGpsFriendDtoRes == null || (currentGpsFriendDtoRes.getCurrentNearUserLilst() == null || currentGpsFriendDtoRes.getCurrentNearUserLilst().size() == 0)) {

			currentGpsFriendDtoRes = new CurrentGpsFriendDtoRes();
			List<CurrentNearUser> currentNearUserLilst = new ArrayList<CurrentNearUser>();
			CurrentNearUser user = new CurrentNearUser();
			user.setUserName("user");
			user.setAge(4);
			user.setNickName("dfgfd");
			user.setLatitude(24.454);
			user.setLongitude(123.454);
			user.setSex("1");
			currentNearUserLilst.add(user);
			currentGpsFriendDtoRes.setCurrentNearUserLilst(currentNearUserLilst);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView save its state for the onCreate(bundle) call that restores it.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// One toast for a failed request on any API path.
		showToast("数据加载失败！");
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker != null) {
			FriendsItem item = (FriendsItem) marker.getObject();
			if (item != null) {
				showInfoDialog(item);
			}
		}
		// Returning true consumes the tap, so the map skips its default marker handling.
		return true;
	}

	/**
	 * 跳转一起跑
	 * @param friend
	 */
	private void goToAboutToRun(FriendsItem friend) {
		// The run screen receives the person's id, avatar URL, sex as an int and nickname.
		Intent intent = new Intent();
		intent.setClass(FriendsNearByMapActivity.this, AboutToRunActivity.class);
		intent.putExtra("userId", friend.fUserId);
		intent.putExtra("userPhoto", friend.head_url);
		intent.putExtra("gender", friend.sex);
		intent.putExtra("nickName", friend.nickname);
		startActivity(intent);
	}
}
