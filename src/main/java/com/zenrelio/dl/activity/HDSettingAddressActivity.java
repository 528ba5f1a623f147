/*
 * Lets the user pick an activity's gathering point, start, checkpoints and end on an AMap map and
 * returns them to the caller. A green pin follows the camera centre while the user drags the map;
 * when the camera settles, the pin drops in and shows an info window whose buttons assign that
 * spot to a role. Each assignment reverse-geocodes the spot, and the callback stores the result in
 * the shared AppSession slots: currentPassStatus (gathering), lastPassStatus (start), the
 * passStatuses list (checkpoints) and nextPassStatus (end). addCustomElementsDemo then redraws
 * every marker and the connecting polyline from AppSession, so AppSession holds the points and the
 * map is rebuilt from it. Saving sends coordinates and addresses back with result code 300.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.GeoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 活动地点设置
 */
@SuppressLint("ParserError")
public class HDSettingAddressActivity extends NetWorkActivity implements
		OnClickListener, AMapLocationListener, InfoWindowAdapter,
		OnMarkerClickListener, LocationSource, OnGeocodeSearchListener,
		OnPoiSearchListener {

	
	/**
	 * Marker titles identify roles throughout: "0" is the movable green pin, "1" start, "2"
	 * gathering, "3" checkpoint, "4" end; render, deleteMarker and showMessageForOnClick all
	 * branch on these strings.
	 */
	private MapView mapView;
	private LinearLayout line_start,line_gather,line_check,line_end;
	private LinearLayout line_cancel, line_delete;
	private Button btn_gather_next, btn_start_next, btn_check_next, btn_end_next;
	private Button btn_gather, btn_start, btn_check, btn_end, btn_cancel,
			btn_delete;
	private EditText edit_gather_address;
	private EditText edit_start_address;
	private EditText edit_check_address;
	private EditText edit_end_address;
	private AutoCompleteTextView edit_condition;
	private ImageView img_marker;
	private String actionId;
	/**
	 * City code from the latest location fix; it stays empty until the first fix arrives and
	 * scopes both input tips and POI searches.
	 */
	private String cityCode = "";
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索

	private Timer timer, timer2;
	/**
	 * Zoom level seen when the camera last settled; compared with each new settled zoom to decide
	 * whether to jump in to 18.
	 */
	private float oldMapVer = 17;
	/**
	 * One dialog shared by reverse geocoding and POI search, so whichever callback arrives first
	 * dismisses it.
	 */
	private ProgressDialog progDialog = null;
	private String address = "";
	private GeocodeSearch geocoderSearch;// 地址信息搜索
	private AMapLocationClient mlocationClient;
	private OnLocationChangedListener mListener;
	private AMap aMap;
	/**
	 * Coordinates of the last reverse-geocode request; onRegeocodeSearched reads it when the
	 * answer arrives, so it must still hold the requested spot at that time.
	 */
	private LatLonPoint latLonPoint;
	private Marker locationMarker, nowMarker, mMarker, marker_gather, marker_check,
			marker_end;
	private Marker marker_start;
	private LatLng gatherPoint, endPoint, locationPoint,startPoint;
	/**
	 * markerType selects which role onRegeocodeSearched fills: 0 gathering, 1 start, 2 checkpoint,
	 * 3 end. actionType comes from the intent and defaults to 1.
	 */
	private int markerType = 0, actionType;
	private PoiResult poiResult; // poi返回的结果

	private int currentPage = 0;// 当前页面，从0开始计数
	private String keyWord = "";// 要输入的poi搜索关键字
	private boolean isUpdate = false;
	private boolean firstLoad = true;
	/**
	 * Spot currently selected: the camera target while dragging, the clicked marker's position, or
	 * the first POI hit. Role buttons read it.
	 */
	private LatLng nowPoint;
	/**
	 * Minimum spacing in metres between points; onActivityResult recalculates it from the
	 * session's actionCount.
	 */
	private float pointDistance = 60;
	/**
	 * Time of the last camera change or touch; the settle thread waits until 1200 ms have passed
	 * since this stamp.
	 */
	private long timeR;
	private Polyline polyline;
	/**
	 * Route points in drawing order: gathering, start, checkpoints, end. addCustomElementsDemo
	 * rebuilds the list from AppSession.
	 */
	private List<LatLng> points;
	/**
	 * Checkpoint positions only, in the same order as AppSession.passStatuses.
	 */
	private List<LatLng> checkPoints;
	private HdPassStatusItem checkPointItem;
	private PopupDialog popupDialog;

	/**
	 * Frames of the animated my-location icon, built once in setUpMap.
	 */
	private ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
	/**
	 * True while camera moves should drag the green pin; touches and the locate button set it, and
	 * the settle handler and marker clicks clear it.
	 */
	private boolean updateMap = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map view needs the saved state in its own onCreate before getMap is used in init.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_setting_address);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		try {
			// isUpdate is only forwarded to the next screen in the "next" buttons.
			isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		} catch (Exception e) {
		}
		init();
	}

	/**
	 * Order matters here: views must exist before the map is set up, and initUpdate needs aMap and
	 * the lists created just above.
	 */
	private void init() {
		actionId = getIntent().getStringExtra("actionId");
		actionType = getIntent().getIntExtra("actionType", 1);
		initView();
		points = new ArrayList<LatLng>();
		checkPoints = new ArrayList<LatLng>();
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		// Each address field writes its text back to the matching AppSession item, so manual edits
		// reach sava and later screens. Because these watchers are added before initUpdate, its
		// setText calls fire them and store the same text again.
		edit_gather_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (AppSession.getInstance().currentPassStatus != null)
					AppSession.getInstance().currentPassStatus
							.setAddress(edit_gather_address.getText()
									.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_start_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (AppSession.getInstance().lastPassStatus != null)
					AppSession.getInstance().lastPassStatus.address = (edit_start_address
							.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_check_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The checkpoint field always edits the most recently added checkpoint; with no
				// checkpoints the edit is kept only in the field.
				int size = AppSession.getInstance().passStatuses.size();
				if (size > 0) {
					AppSession.getInstance().passStatuses.get(size - 1).address = (edit_check_address
							.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_end_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (AppSession.getInstance().nextPassStatus != null)
					AppSession.getInstance().nextPassStatus.address = (edit_end_address
							.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Every keystroke sends a new input-tip request scoped to cityCode; on rCode 0 the
		// dropdown is replaced with the names of the returned tips.
		edit_condition.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String newText = s.toString().trim();
				Inputtips inputTips = new Inputtips(
						HDSettingAddressActivity.this,
						new InputtipsListener() {
							@Override
							public void onGetInputtips(List<Tip> tipList,
									int rCode) {
								if (rCode == 0) {
									List<String> listString = new ArrayList<String>();
									for (int i = 0; i < tipList.size(); i++) {
										listString
												.add(tipList.get(i).getName());
									}
									ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.route_inputs, listString);
									edit_condition.setAdapter(aAdapter);
									aAdapter.notifyDataSetChanged();
								}
							}
						});

				try {
					inputTips.requestInputtips(newText, cityCode);// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
				} catch (AMapException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Choosing a suggestion runs a POI search on the field's text rather than using the tip's
		// own coordinates.
		edit_condition.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				searchStart();
			}
		});
		initUpdate();

		// Recentres on the session location at zoom 17 over 1000 ms; setting updateMap first makes
		// the pin follow that camera move and drop in when it ends.
		findViewById(R.id.img_btn_location).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 回到当前位置
						if (AppSession.getInstance().getLatitude() != 0
								&& aMap != null) {
							updateMap = true;
							aMap.animateCamera(
									CameraUpdateFactory
											.newCameraPosition(new CameraPosition(
													new LatLng(
															AppSession
																	.getInstance()
																	.getLatitude(),
															AppSession
																	.getInstance()
																	.getLongitude()),
													17, 0, 0)), 1000, null);
						}
					}
				});
	}

	private void initView() {
		String msg = "活动地点";
		// Header has a back action that closes without saving and a save action that runs sava.
		registerHeadComponent(msg, 0, "返回", 0, HeaderLeftOnClickListener,
				"保存", 0, HeaderRightOnClickListener);
		img_marker = (ImageView) findViewById(R.id.img_marker);
		edit_gather_address = (EditText) findViewById(R.id.edit_gather_address);
		edit_start_address = (EditText) findViewById(R.id.edit_start_address);
		edit_check_address = (EditText) findViewById(R.id.edit_check_address);
		edit_end_address = (EditText) findViewById(R.id.edit_end_address);
		edit_condition = (AutoCompleteTextView) findViewById(R.id.edit_condition);
		line_gather = (LinearLayout) findViewById(R.id.line_gather);
		line_start = (LinearLayout) findViewById(R.id.line_start);
		line_check = (LinearLayout) findViewById(R.id.line_check);
		line_end = (LinearLayout) findViewById(R.id.line_end);

		btn_gather_next = (Button) findViewById(R.id.btn_gather_next);
		btn_start_next = (Button) findViewById(R.id.btn_start_next);
		btn_check_next = (Button) findViewById(R.id.btn_check_next);
		btn_end_next = (Button) findViewById(R.id.btn_end_next);
		btn_gather_next.setOnClickListener(this);
		btn_start_next.setOnClickListener(this);
		btn_check_next.setOnClickListener(this);
		btn_end_next.setOnClickListener(this);
		// For actionType 13 the layout image is hidden; render also limits that type to a
		// gathering point only.
		if (actionType == 13) {
			findViewById(R.id.imageView1).setVisibility(View.GONE);
		}
	}

	/**
	 * Restores previously chosen points from AppSession on entry. Gathering needs both coordinates
	 * non-zero, start and end need both positive, and a checkpoint is skipped only when both are
	 * zero. Each checkpoint marker stores its list index as its object so deleteMarker can remove
	 * the matching session item.
	 */
	private void initUpdate() {
		if (AppSession.getInstance().currentPassStatus != null
				&& AppSession.getInstance().currentPassStatus.getLatitude() != 0
				&& AppSession.getInstance().currentPassStatus.getLongitude() != 0) {
			edit_gather_address
					.setText(AppSession.getInstance().currentPassStatus.address);
			gatherPoint = new LatLng(AppSession.getInstance().currentPassStatus
					.getLatitude(), AppSession.getInstance().currentPassStatus
					.getLongitude());
			marker_gather = aMap
					.addMarker(new MarkerOptions()
							.title("2")
							.position(gatherPoint)
							.anchor(0.5f, 1)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.hd_gether))
							.draggable(false));
			points.add(gatherPoint);

		}

		if (AppSession.getInstance().lastPassStatus != null
				&& AppSession.getInstance().lastPassStatus.getLatitude() > 0
				&& AppSession.getInstance().lastPassStatus.getLongitude() > 0) {
			edit_start_address
					.setText(AppSession.getInstance().lastPassStatus.address);
			startPoint = new LatLng(AppSession.getInstance().lastPassStatus
					.getLatitude(), AppSession.getInstance().lastPassStatus
					.getLongitude());
			marker_start = aMap
					.addMarker(new MarkerOptions()
							.title("1")
							.position(startPoint)
							.anchor(0.5f, 1)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.hd_start))
							.draggable(false));
			points.add(gatherPoint);
		}

		// The checkpoint field shows the address of the last checkpoint, matching what its text
		// watcher edits.
		int size = AppSession.getInstance().passStatuses.size();
		for (int i = 0; i < size; i++) {
			HdPassStatusItem item = AppSession.getInstance().passStatuses
					.get(i);
			if (item.getLatitude() == 0 && item.getLongitude() == 0)
				continue;
			LatLng cpoint = new LatLng(item.getLatitude(), item.getLongitude());
			marker_check = aMap
					.addMarker(new MarkerOptions()
							.title("3")
							.position(cpoint)
							.anchor(0.5f, 1)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.check_point))
							.draggable(false));
			marker_check.setObject(i);
			points.add(cpoint);
			checkPoints.add(cpoint);
			if (i == size - 1) {
				edit_check_address.setText(item.address);
			}
		}
		
		// The end panel is shown whenever an end item exists, even if it has no usable coordinates
		// yet.
		if (AppSession.getInstance().nextPassStatus != null) {
			edit_end_address
					.setText(AppSession.getInstance().nextPassStatus.address);
			if (AppSession.getInstance().nextPassStatus.getLatitude() > 0
					&& AppSession.getInstance().nextPassStatus.getLongitude() > 0) {
				endPoint = new LatLng(AppSession.getInstance().nextPassStatus
						.getLatitude(), AppSession.getInstance().nextPassStatus
						.getLongitude());
				marker_end = aMap.addMarker(new MarkerOptions()
						.title("4").position(endPoint).anchor(0.5f, 1)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ending))
						.draggable(false));
				points.add(endPoint);
			}
			line_end.setVisibility(View.VISIBLE);
		}

		// The closing redraw clears the map and rebuilds all markers and points from AppSession,
		// replacing the markers added above.
		addCustomElementsDemo();
	}

	private void setUpMap() {
		// Frames 1, 2, 3, 2, 1 play as a pulsing icon with period 30; the accuracy circle is made
		// transparent so only the icon shows.
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint1));
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(giflist).period(30).getIcon());
		myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(getResources().getColor(
				R.color.transparent));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1f);
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this activity as the location source makes the map call activate, which
		// starts the location client in initGps.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认状态为false
		aMap.getUiSettings().setLogoPosition(1);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// Start at zoom 16; the first map load then animates to the session location at zoom 17.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
		aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件

		// With a known session location the camera jumps there immediately, and updateMap makes
		// the pin follow.
		if (AppSession.getInstance().getLatitude() > 0
				&& AppSession.getInstance().getLatitude() > 0) {
			updateMap = true;
			nowPoint = new LatLng(AppSession.getInstance().getLatitude(),
					AppSession.getInstance().getLongitude());
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(nowPoint));
		}

		progDialog = new ProgressDialog(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		aMap.setOnMapLoadedListener(new OnMapLoadedListener() {

			@Override
			public void onMapLoaded() {
				nowPoint = new LatLng(AppSession.getInstance().getLatitude(),
						AppSession.getInstance().getLongitude());
				// Runs only once, so later map reloads do not pull the camera back to the user.
				if (firstLoad) {
					firstLoad = false;
					aMap.animateCamera(
							CameraUpdateFactory
									.newCameraPosition(new CameraPosition(
											nowPoint, 17, 0, 0)), 1000, null);
				}
			}
		});

		aMap.setOnCameraChangeListener(new OnCameraChangeListener() {

			@Override
			public void onCameraChange(final CameraPosition cameraPosition) {
				// While dragging, the pin tracks the camera target and its info window stays
				// hidden; each change also refreshes timeR, which delays the settle handler.
				if (updateMap) {
					if (mMarker != null && mMarker.isVisible()) {
						mMarker.setPosition(cameraPosition.target);
					} else {
						mMarker = aMap
								.addMarker(new MarkerOptions()
										.title("0")
										.anchor(0.5f, 1)
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.hd_green_pin))
										.draggable(false));
					}
					timeR = System.currentTimeMillis();
					nowPoint = cameraPosition.target;

					mMarker.hideInfoWindow();
				}

			}

			@Override
			public void onCameraChangeFinish(final CameraPosition cameraPosition) {

				// Settle handling runs on a background thread that polls every 100 ms until 1200
				// ms pass with no camera change or touch, then posts UI work through myHandler.
				// Fast repeated drags therefore produce one pin drop after the last movement.
				if (updateMap) {
					nowPoint = cameraPosition.target;
					new Thread() {
						@Override
						public void run() {
							super.run();
							while (System.currentTimeMillis() - timeR < 1200) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							myHandler.post(new Runnable() {

								@Override
								public void run() {
									updateMap = false;
									// Zoom rule, traced: with oldMapVer 17, a settle at 16.5 is a
									// zoom-out, so only oldMapVer becomes 16.5. A later settle at
									// 16.5 is not lower, and being under 17 it jumps to 18.
									// Zooming out is kept; otherwise the map is pulled in close.
									if (cameraPosition.zoom < oldMapVer) {
										oldMapVer = cameraPosition.zoom;
									} else {
										if (cameraPosition.zoom < 17) {
											aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
										}
										if (oldMapVer != cameraPosition.zoom) {
											oldMapVer = cameraPosition.zoom;
										}
									}
									if (mMarker != null) {
										mMarker.remove();
										mMarker = null;
									}
									// The pin is recreated hidden at the settled spot while the
									// image overlay plays its drop animation; when the animation
									// ends the overlay hides and the real pin appears with its
									// info window.
									mMarker = aMap
											.addMarker(new MarkerOptions()
													.title("0")
													.anchor(0.5f, 1)
													.icon(BitmapDescriptorFactory
															.fromResource(R.drawable.hd_green_pin))
													.draggable(false));
									mMarker.setPosition(nowPoint);
									mMarker.showInfoWindow();
									mMarker.setVisible(false);
									aMap.getProjection()
											.toScreenLocation(nowPoint);
									img_marker.setVisibility(View.VISIBLE);
									Animation _animation = AnimationUtils
											.loadAnimation(getBaseContext(),
													R.anim.bottom_show);
									_animation
											.setInterpolator(new DecelerateInterpolator());
									img_marker.startAnimation(_animation);
									_animation
											.setAnimationListener(new AnimationListener() {

												@Override
												public void onAnimationStart(
														Animation animation) {
												}

												@Override
												public void onAnimationEnd(
														Animation animation) {
													img_marker
															.setVisibility(View.GONE);
													// mMarker can be removed elsewhere during the
													// animation, so it is rebuilt here if needed.
													if (mMarker == null) {
														mMarker = aMap
																.addMarker(new MarkerOptions()
																		.title("0")
																		.anchor(0.5f,
																				1)
																		.icon(BitmapDescriptorFactory
																				.fromResource(R.drawable.hd_green_pin))
																		.draggable(false));
														mMarker.setPosition(nowPoint);
													}
													mMarker.setVisible(true);
													mMarker.showInfoWindow();
												}

												@Override
												public void onAnimationRepeat(
														Animation animation) {
												}
											});
								}
							});
						}
					}.start();
				}
			}
		});
		// Any touch hands control back to the dragging pin and restarts the 1200 ms quiet period.
		aMap.setOnMapTouchListener(new OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent ev) {
				updateMap = true;
				cancelTimer1();
				cancelTimer2();
				timeR = System.currentTimeMillis();
			}
		});
	}

	/**
	 * 取消Timer
	 */
	private void cancelTimer1() {
		// Cancelling and nulling makes repeat calls harmless.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void cancelTimer2() {
		if (timer2 != null) {
			timer2.cancel();
			timer2 = null;
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs each lifecycle call forwarded to manage its rendering.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Location updates are stopped after the map view is destroyed.
		stopGps();
	}

	/**
	 * 初始化GPS
	 **/
	private void initGps() {
		// Fixes are requested every 2000 ms in high-accuracy mode and delivered to
		// onLocationChanged.
		mlocationClient = new AMapLocationClient(this);
		mlocationClient.setLocationListener(this);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setInterval(2000);// 设置定位间隔，单位:毫秒
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
		mlocationClient.setLocationOption(mLocationOption);// 设置定位参数
		mlocationClient.startLocation();
	}

	/**
	 * 停止GPS
	 **/
	private void stopGps() {
		if (mlocationClient != null) {
			mlocationClient.unRegisterLocationListener(this);
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();

		}
		// Nulled unconditionally, so a second call does nothing.
		mlocationClient = null;
	}

	@Override
	public void onClick(View v) {
		// Role buttons belong to the current info window (see render), delete acts on the last
		// clicked point marker, and the "next" buttons open the point-switch screen.
		switch (v.getId()) {
		case R.id.btn_gather:// 集合地点
			markerType = 0;
			// The point is assigned at once, but AppSession changes only if reverse geocoding
			// succeeds in onRegeocodeSearched.
			gatherPoint = nowPoint;
			latLonPoint = new LatLonPoint(nowPoint.latitude, nowPoint.longitude);
			hideInfoWindow();
			getAddress(latLonPoint);
			line_gather.setVisibility(View.VISIBLE);
			line_start.setVisibility(View.GONE);
			line_check.setVisibility(View.GONE);
			line_end.setVisibility(View.GONE);

			break;
		case R.id.btn_start:// 起点
			markerType = 1;
			startPoint = nowPoint;
			latLonPoint = new LatLonPoint(nowPoint.latitude,
					nowPoint.longitude);
			hideInfoWindow();
			getAddress(latLonPoint);
			line_gather.setVisibility(View.GONE);
			line_start.setVisibility(View.VISIBLE);
			line_check.setVisibility(View.GONE);
			line_end.setVisibility(View.GONE);
			break;
		// A checkpoint must be at least pointDistance metres from the start and from every current
		// route point. Example with pointDistance 60: a spot 45 m from the start shows the toast
		// and nothing is added. countDistance(from, to) returns -1 when no points exist, and the
		// dis > 0 test lets that case through.
		case R.id.btn_check:// 检查点
			// 判断与各点距离
			if (AppSession.getInstance().lastPassStatus != null) {
				float dis = countDistance(
						new LatLng(AppSession.getInstance().lastPassStatus
								.getLatitude(),
								AppSession.getInstance().lastPassStatus
										.getLongitude()), nowPoint);
				if (dis > 0 && dis < pointDistance) {
					showToast("与起点的距离没有超过" + pointDistance + "米，请重新设置！");
					return;
				}
			}
			boolean isCheck = countDistance(nowPoint);
			if (!isCheck) {
				showToast("与检查点的距离没有超过" + pointDistance + "米，请重新设置！");
				return;
			}
			if (mMarker != null) {
				mMarker.setTitle("3");
				// The pin's object becomes the index the new checkpoint will take in the list.
				mMarker.setObject(checkPoints.size());
			}

			markerType = 2;
			latLonPoint = new LatLonPoint(nowPoint.latitude, nowPoint.longitude);
			checkPoints.add(nowPoint);
			hideInfoWindow();
			getAddress(latLonPoint);
			line_gather.setVisibility(View.GONE);
			line_start.setVisibility(View.GONE);
			line_check.setVisibility(View.VISIBLE);
			line_end.setVisibility(View.GONE);
			break;
		case R.id.btn_end:// 终点
			// The end must be at least pointDistance metres from the last checkpoint; with no
			// checkpoints the check is skipped.
			int checkSize = checkPoints.size();
			if (checkSize > 0) {
				float dis = countDistance(checkPoints.get(checkSize - 1),
						nowPoint);
				if (dis > 0 && dis < pointDistance) {
					showToast("与检查点的距离没有超过" + pointDistance + "米，请重新设置！");
					return;
				}
			}

			// An existing end marker keeps its slot in points via updateMarker; otherwise the spot
			// is appended.
			if (marker_end != null) {
				updateMarker(marker_end, nowPoint);
			} else
				points.add(nowPoint);
			endPoint = nowPoint;
			markerType = 3;
			latLonPoint = new LatLonPoint(nowPoint.latitude, nowPoint.longitude);
			hideInfoWindow();
			getAddress(latLonPoint);
			line_gather.setVisibility(View.GONE);
			line_start.setVisibility(View.GONE);
			line_check.setVisibility(View.GONE);
			line_end.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_delete:// 删除
			// nowMarker is set only when a point marker (not the pin) was clicked, so the delete
			// button never removes the moving pin here.
			deleteMarker(nowMarker);
			hideInfoWindow();
			break;
		case R.id.btn_gather_next:// 集合点下一步
			// All four "next" buttons pass the smallest spacing between route points, plus the
			// flags and id from this screen; the reply comes back to onActivityResult with request
			// code 102.
			float point_distance = calculateMinDistance();
			Intent intent1 = new Intent(HDSettingAddressActivity.this,
					HDPointSwitchActivity.class);
			intent1.putExtra("distance", point_distance);
			intent1.putExtra("isUpdate", isUpdate);
			intent1.putExtra("actionType", getIntent().getIntExtra("actionType",
					1));
			intent1.putExtra("actionId", actionId);
			startActivityForResult(intent1, 102);
			break;
		case R.id.btn_start_next:// 起点下一步
			float point_distance1 = calculateMinDistance();
			Intent intent2 = new Intent(HDSettingAddressActivity.this,
					HDPointSwitchActivity.class);
			intent2.putExtra("distance", point_distance1);
			intent2.putExtra("isUpdate", isUpdate);
			intent2.putExtra("actionType", getIntent().getIntExtra("actionType",
					1));
			intent2.putExtra("actionId", actionId);
			startActivityForResult(intent2, 102);
			break;
		case R.id.btn_check_next:// 检查点下一步
			float point_distance2 = calculateMinDistance();
			Intent intent3 = new Intent(HDSettingAddressActivity.this,
					HDPointSwitchActivity.class);
			intent3.putExtra("distance", point_distance2);
			intent3.putExtra("isUpdate", isUpdate);
			intent3.putExtra("actionId", actionId);
			intent3.putExtra("actionType", getIntent().getIntExtra("actionType",
					1));
			startActivityForResult(intent3, 102);
			break;
		case R.id.btn_end_next:// 终点下一步
			float point_distance3 = calculateMinDistance();
			Intent intent4 = new Intent(HDSettingAddressActivity.this,
					HDPointSwitchActivity.class);
			intent4.putExtra("distance", point_distance3);
			intent4.putExtra("isUpdate", isUpdate);
			intent4.putExtra("actionId", actionId);
			intent4.putExtra("actionType", getIntent().getIntExtra("actionType",
					1));
			startActivityForResult(intent4, 102);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the smallest distance in metres over all pairs of route points, skipping pairs where
	 * both points are the gathering, start or end point, and pairs at identical coordinates;
	 * returns 0 when no pair qualifies. Example: start S, checkpoint C1 80 m from S, C2 150 m from
	 * C1 and 230 m from S gives 80. It also fills latLngs, which isPoint reads, so isPoint is only
	 * valid after this call.
	 */
	public float calculateMinDistance() {
		float minDistance = 0;
		latLngs = new ArrayList<LatLng>();
		latLngs.add(startPoint);
		latLngs.add(endPoint);
		latLngs.add(gatherPoint);
		for (int i = 0; i < points.size(); i++) {

			if (i < points.size() - 1) {
				for (int j = i + 1; j < points.size(); j++) {
					float distance = 0;
					if (isPoint(points.get(i)) && isPoint(points.get(j))) {
						distance = minDistance;
					} else if (points.get(i).latitude == points.get(j).latitude
							&& points.get(i).longitude == points.get(j).longitude) {
						distance = minDistance;
					} else {
						distance =  AMapUtils.calculateLineDistance(points.get(i),
								points.get(j));

						// A qualifying distance of 0 cannot occur because identical coordinates
						// were skipped, so 0 can serve as "no minimum yet".
						if (minDistance == 0) {
							minDistance = distance;
						} else if (minDistance > distance) {
							minDistance = distance;
						}
					}
				}
			}

		}
		return minDistance;
	}

	/**
	 * True when the point exactly matches one of the gathering, start or end points; null entries
	 * in latLngs (unset roles) are ignored.
	 */
	public boolean isPoint(LatLng latlng) {
		boolean istrue = false;
		for (int i = 0; i < latLngs.size(); i++) {
			LatLng temp = latLngs.get(i);
			if (temp != null && latlng.latitude == temp.latitude
					&& latlng.longitude == temp.longitude) {
				istrue = true;
				break;
			}
		}
		return istrue;
	}

	/**
	 * 隐藏infowindow
	 * 
	 */
	private void hideInfoWindow() {
		if (mMarker != null)
			mMarker.hideInfoWindow();
	}

	/**
	 * 隐藏指定标记的infowindow
	 * 
	 */
	private void hideInfoWindow(Marker marker) {
		if (marker != null)
			marker.hideInfoWindow();
	}

	/**
	 * 删除标记
	 * 
	 */
	private void deleteMarker(Marker marker) {
		// The green pin (title "0") is only taken off the map. Any other marker also loses its
		// first matching entry in points and checkPoints, the AppSession slot for its role is
		// cleared, the panels are updated, and the map is redrawn.
		if (marker != null) {
			marker.remove();
			if (!"0".equals(marker.getTitle())) {
				LatLng latLng = marker.getPosition();
				int size = points.size();
				for (int i = 0; i < size; i++) {
					LatLng point = points.get(i);
					if (latLng.latitude == point.latitude
							&& latLng.longitude == point.longitude) {
						points.remove(i);
						break;
					}
				}
				int checkSize = checkPoints.size();
				for (int i = 0; i < checkSize; i++) {
					LatLng point = checkPoints.get(i);
					if (latLng.latitude == point.latitude
							&& latLng.longitude == point.longitude) {
						checkPoints.remove(i);
						break;
					}
				}
				if ("2".equals(marker.getTitle())) {
					AppSession.getInstance().currentPassStatus = null;
					gatherPoint = null;
					edit_gather_address.setText("");
				} else if ("1".equals(marker.getTitle())) {
					edit_start_address.setText("");
					AppSession.getInstance().lastPassStatus = null;
					startPoint = null;
				} else if ("4".equals(marker.getTitle())) {
					edit_end_address.setText("");
					AppSession.getInstance().nextPassStatus = null;
					endPoint = null;
				} else if ("3".equals(marker.getTitle())) {
					// A checkpoint is removed from the session by the index stored in its marker
					// object, and only when that index is still in range; the redraw then
					// renumbers the remaining checkpoint markers from 0, keeping indices aligned.
					if (AppSession.getInstance().passStatuses.size() > ((Integer) marker
							.getObject()))
						AppSession.getInstance().passStatuses
								.remove(((Integer) marker.getObject())
										.intValue());
				}
				// With no points left, every address panel is hidden.
				if (points.size() == 0) {
					line_gather.setVisibility(View.GONE);
					line_start.setVisibility(View.GONE);
					line_check.setVisibility(View.GONE);
					line_end.setVisibility(View.GONE);
				}
				showMessageForDelete();
				addCustomElementsDemo();
			}
		}
	}

	/**
	 * Shows the address panel for the clicked marker's role; the pin's title "0" leaves the panels
	 * unchanged.
	 */
	private void showMessageForOnClick(String markerTitle) {
		if ("2".equals(markerTitle)) {
			// 集合点
			line_gather.setVisibility(View.VISIBLE);
			line_start.setVisibility(View.GONE);
			line_check.setVisibility(View.GONE);
			line_end.setVisibility(View.GONE);
		} else if ("1".equals(markerTitle)) {
			// 起点
			line_gather.setVisibility(View.GONE);
			line_start.setVisibility(View.VISIBLE);
			line_check.setVisibility(View.GONE);
			line_end.setVisibility(View.GONE);
		} else if ("3".equals(markerTitle)) {
			// 检查点
			line_gather.setVisibility(View.GONE);
			line_start.setVisibility(View.GONE);
			line_check.setVisibility(View.VISIBLE);
			line_end.setVisibility(View.GONE);
		} else if ("4".equals(markerTitle)) {
			// 终点
			line_gather.setVisibility(View.GONE);
			line_start.setVisibility(View.GONE);
			line_check.setVisibility(View.GONE);
			line_end.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * After a deletion, a panel is shown for the first role still set, checked in order gathering,
	 * start, then checkpoints.
	 */
	private void showMessageForDelete() {
		if (AppSession.getInstance().currentPassStatus != null) {
			line_gather.setVisibility(View.VISIBLE);
			line_start.setVisibility(View.GONE);
			line_check.setVisibility(View.GONE);
			line_end.setVisibility(View.GONE);
		} else if (AppSession.getInstance().lastPassStatus != null) {
			line_gather.setVisibility(View.GONE);
			line_start.setVisibility(View.VISIBLE);
			line_check.setVisibility(View.GONE);
			line_end.setVisibility(View.GONE);
		} else {
			int size = AppSession.getInstance().passStatuses.size();
			if (size > 0) {
				line_gather.setVisibility(View.VISIBLE);
				line_start.setVisibility(View.GONE);
				line_check.setVisibility(View.GONE);
				line_end.setVisibility(View.GONE);
				edit_check_address.setText(AppSession.getInstance().passStatuses
						.get(size - 1).address);
			}
		}
	}

	/**
	 * 判断该点与已有各点的距离是否都不小于pointDistance
	 * 
	 * @param point
	 * @return
	 */
	private boolean countDistance(LatLng point) {
		// True only when every current route point is at least pointDistance metres away; with no
		// points it stays true.
		boolean off = true;
		int size = points.size();
		for (int i = 0; i < points.size(); i++) {
			float dis = MapUtils.calculateDistance(points.get(i), point);
			if (dis < pointDistance) {
				off = false;
				break;
			}
		}
		return off;
	}

	private float countDistance(LatLng from, LatLng to) {
		float dis = -1;
		if (this.points.size() > 0) {
			dis = MapUtils.calculateDistance(from, to);
		}
		return dis;
	}

	/**
	 * Swaps the marker's old position in points for the new one at the same index. Example: points
	 * [A, B, E, C] with the marker at E (index 2): removing E gives [A, B, C], the head is [A, B],
	 * the tail is [C], and the result is [A, B, new, C]. If the old position is not found, the new
	 * point is appended. The final redraw then rebuilds points from AppSession.
	 */
	private void updateMarker(Marker marker, LatLng point) {
		if (marker != null) {
			LatLng latLng = marker.getPosition();
			int size = points.size();
			int endIndex = size;
			for (int i = 0; i < size; i++) {
				LatLng point1 = points.get(i);
				if (latLng.latitude == point1.latitude
						&& latLng.longitude == point1.longitude) {
					points.remove(i);
					endIndex = i;
					break;
				}
			}
			marker.remove();

			int size1 = size - 1;
			List<LatLng> headPoints = new ArrayList<LatLng>();
			List<LatLng> tailPoints = new ArrayList<LatLng>();

			for (int i = 0; i < endIndex; i++)
				headPoints.add(points.get(i));
			for (int i = endIndex; i < size1; i++) {
				tailPoints.add(points.get(i));
			}
			points.clear();
			points.addAll(headPoints);
			points.add(point);
			points.addAll(tailPoints);
			addCustomElementsDemo();
		}
	}

	/**
	 * 不保存，直接关闭页面
	 */
	public void showMsgAlertDialog() {
		this.finish();
	}

	private View.OnClickListener HeaderLeftOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			showMsgAlertDialog();
		}
	};

	private View.OnClickListener HeaderRightOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			sava();
		}
	};

	/**
	 * The returned address is the start address when one is typed or geocoded, otherwise the
	 * gathering address. Coordinates go only for roles that are set; all three address texts
	 * always go.
	 */
	private void sava() {
		if (!"".equals(edit_start_address.getText().toString()))
			address = edit_start_address.getText().toString();
		else
			address = edit_gather_address.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("address", address);
		if (startPoint != null) {
			intent.putExtra("startPoint_lng", startPoint.longitude);
			intent.putExtra("startPoint_lat", startPoint.latitude);
		}
		if (gatherPoint != null) {
			intent.putExtra("marshalPoint_lng", gatherPoint.longitude);
			intent.putExtra("marshalPoint_lat", gatherPoint.latitude);
		}
		if (endPoint != null) {
			intent.putExtra("endPoint_lng", endPoint.longitude);
			intent.putExtra("endPoint_lat", endPoint.latitude);
		}
		intent.putExtra("marshalPoint_address", edit_gather_address.getText().toString());
		intent.putExtra("startPoint_address",edit_start_address.getText().toString());
		intent.putExtra("endPoint_address", edit_end_address.getText().toString());
		setResult(300, intent);
		finish();
	}

	/**
	 * 响应地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		showDialog();
		// Reverse-geocodes within 200 m; the answer goes to onRegeocodeSearched, which reads
		// markerType and latLonPoint at that moment, so they must not change before it arrives.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");// 第一个参数表示一个Latlng(传入地理坐标)，第二参数表示范围多少米，第三个参数表示高德坐标系
		geocoderSearch.getFromLocationAsyn(query);// 异步根据经纬度查询地址信息
	}

	/**
	 * 显示进度对话框
	 */
	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度对话框
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The clicked position becomes the current spot, so role buttons in its info window act on
		// this marker's coordinates.
		nowPoint = marker.getPosition();
		if (marker.isInfoWindowShown()) {
			nowMarker = null;
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		// The moving pin is taken off the map whenever any marker is clicked, including the pin
		// itself.
		if (mMarker != null)
			mMarker.remove();
		if (!"0".equals(marker.getTitle()))
			nowMarker = marker;
		showMessageForOnClick(marker.getTitle());
		updateMap = false;
		// Dragging is turned off so camera moves after the click do not drag a new pin; returning
		// false leaves the map's default marker handling in effect.
		return false;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}

	/**
	 * 地址搜索结果回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		// rCode 0 is success; 27 and 32 show the network and key error strings, and any other code
		// shows a generic error.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				address = result.getRegeocodeAddress().getFormatAddress();
				if (markerType == 0) {
					// Item type numbers follow the role: 1 gathering, 2 start, 3 checkpoint, 4
					// end.
					AppSession.getInstance().currentPassStatus = new HdPassStatusItem(
							address, 1, latLonPoint.getLatitude(),
							latLonPoint.getLongitude());
					Log.d("tester", "hd set address gather item addr " + address + " lat " +latLonPoint.getLatitude() + " lng "  + latLonPoint.getLongitude()); 
					edit_gather_address.setText(address);
				} else if (markerType == 1) {
					AppSession.getInstance().lastPassStatus = new HdPassStatusItem(
							address, 2, latLonPoint.getLatitude(),
							latLonPoint.getLongitude());
					Log.d("tester", "hd set address start item addr " + address + " lat " +latLonPoint.getLatitude() + " lng "  + latLonPoint.getLongitude()); 
					edit_start_address.setText(address);
				} else if (markerType == 2) {
					checkPointItem = new HdPassStatusItem(
							address, 3, latLonPoint.getLatitude(),
							latLonPoint.getLongitude());
					// Checkpoints created when the intent's actionType is 8 get signType 1.
					if (getIntent().getIntExtra("actionType", 1) == 8)
						checkPointItem.signType = 1;
					// Each checkpoint answer appends a new session item, so the number of
					// checkpoints grows by one per successful request.
					AppSession.getInstance().passStatuses.add(checkPointItem);
					edit_check_address.setText(address);
				} else if (markerType == 3) {
					AppSession.getInstance().nextPassStatus = new HdPassStatusItem(
							address, 4, latLonPoint.getLatitude(),
							latLonPoint.getLongitude());
					Log.d("tester", "hd set address end item addr " + address + " lat " +latLonPoint.getLatitude() + " lng "  + latLonPoint.getLongitude()); 
					edit_end_address.setText(address);
				}
				// Redraw from AppSession so the new point and the polyline appear at once.
				addCustomElementsDemo();
			} else {
				showToast(getResources().getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			showToast(getResources().getString(R.string.error_network));
		} else if (rCode == 32) {
			showToast(getResources().getString(R.string.error_key));
		} else {
			showToast(getResources().getString(R.string.error_other));
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map calls this once its location layer is enabled; the stored listener lets
		// onLocationChanged move the location icon.
		mListener = listener;
		initGps();
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Returning null is acceptable because getInfoWindow supplies the whole window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A fresh layout is inflated for every info window, and render rebinds the button fields
		// to it, so those fields always point to the most recent window.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.hd_setting_address_infowindow, null);
		Log.d("tester", "hd set address render " + marker.getPosition().toString());
		render(infoWindow, marker);
		return infoWindow;
	}

	/* 自定义infowinfow窗口 */
	private void render(View view, final Marker marker) {
		btn_gather = (Button) view.findViewById(R.id.btn_gather);
		btn_start = (Button) view.findViewById(R.id.btn_start);
		btn_check = (Button) view.findViewById(R.id.btn_check);
		btn_end = (Button) view.findViewById(R.id.btn_end);
		btn_delete = (Button) view.findViewById(R.id.btn_delete);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		line_cancel = (LinearLayout) view.findViewById(R.id.line_cancel);
		line_delete = (LinearLayout) view.findViewById(R.id.line_delete);

		// Button availability by role: actionType 13 offers only the gathering button, with no
		// delete row. The pin hides delete and shows cancel. A gathering marker can become start
		// or end, a start marker can become gathering or end, and checkpoint and end markers have
		// every role button disabled and greyed.
		if (actionType == 13) {
			btn_check.setVisibility(View.GONE);
			btn_end.setVisibility(View.GONE);
			btn_start.setVisibility(View.GONE);
			line_delete.setVisibility(View.GONE);
		} else if ("0".equals(marker.getTitle())) {
			line_delete.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.VISIBLE);
		} else if ("2".equals(marker.getTitle())) {
			btn_gather.setEnabled(false);
			btn_check.setEnabled(false);
			btn_end.setEnabled(true);
			btn_start.setEnabled(true);

			btn_gather.setTextColor(Color.parseColor("#a0a0a0"));
			btn_start.setTextColor(getResources().getColor(
					R.color.main_dark_text));
			btn_check.setTextColor(Color.parseColor("#a0a0a0"));
			btn_end.setTextColor(getResources().getColor(
					R.color.main_dark_text));
		} else if ("1".equals(marker.getTitle())) {
			btn_gather.setEnabled(true);
			btn_check.setEnabled(false);
			btn_end.setEnabled(true);
			btn_start.setEnabled(false);

			btn_gather.setTextColor(getResources().getColor(
					R.color.main_dark_text));
			btn_start.setTextColor(Color.parseColor("#a0a0a0"));
			btn_check.setTextColor(Color.parseColor("#a0a0a0"));
			btn_end.setTextColor(getResources().getColor(
					R.color.main_dark_text));
		} else if ("3".equals(marker.getTitle())) {
			btn_gather.setEnabled(false);
			btn_check.setEnabled(false);
			btn_end.setEnabled(false);
			btn_start.setEnabled(false);

			btn_gather.setTextColor(Color.parseColor("#a0a0a0"));
			btn_start.setTextColor(Color.parseColor("#a0a0a0"));
			btn_check.setTextColor(Color.parseColor("#a0a0a0"));
			btn_end.setTextColor(Color.parseColor("#a0a0a0"));
		} else if ("4".equals(marker.getTitle())) {
			btn_gather.setEnabled(false);
			btn_check.setEnabled(false);
			btn_end.setEnabled(false);
			btn_start.setEnabled(false);

			btn_gather.setTextColor(Color.parseColor("#a0a0a0"));
			btn_start.setTextColor(Color.parseColor("#a0a0a0"));
			btn_check.setTextColor(Color.parseColor("#a0a0a0"));
			btn_end.setTextColor(Color.parseColor("#a0a0a0"));
		}
		btn_gather.setOnClickListener(this);
		btn_start.setOnClickListener(this);
		btn_check.setOnClickListener(this);
		btn_end.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		// Cancel removes the pin entirely, but on a point marker it only closes the info window.
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(marker.getTitle())) {
					marker.remove();
				} else {
					marker.hideInfoWindow();
				}
			}
		});
	}

	/**
	 * Gathering, start and end points, refilled by calculateMinDistance and read by isPoint.
	 */
	List<LatLng> latLngs;

	/**
	 * Clears the whole map, then redraws from AppSession in route order: gathering, start,
	 * numbered checkpoints, end. It also refills points and checkPoints, draws a polyline once at
	 * least two points exist, and finally adds a new green pin at nowPoint. Every checkpoint
	 * marker gets its list index as its object, so the indices always match the session list after
	 * a redraw.
	 */
	public void addCustomElementsDemo() {
		if (polyline != null) {
			polyline.remove();
		}
		// Clearing the map also removes every marker, so the role marker fields are reassigned
		// below.
		aMap.clear();

		points.clear();
		LatLng latLng;
		if (AppSession.getInstance().currentPassStatus != null) {
			latLng = new LatLng(AppSession.getInstance().currentPassStatus
					.getLatitude(), AppSession.getInstance().currentPassStatus
					.getLongitude());
			points.add(latLng);
			marker_gather = MapUtils.createMarker(this, latLng, aMap,
					R.drawable.hd_gether, false, null, 0);
			marker_gather.setTitle("2");
		}
		if (AppSession.getInstance().lastPassStatus != null) {
			latLng = new LatLng(AppSession.getInstance().lastPassStatus
					.getLatitude(), AppSession.getInstance().lastPassStatus
					.getLongitude());
			points.add(latLng);
			marker_start = MapUtils.createMarker(this, latLng, aMap,
					R.drawable.hd_start, false, null, 0);
			marker_start.setTitle("1");
		}

		int size = AppSession.getInstance().passStatuses.size();
		checkPoints.clear();
		for (int i = 0; i < size; i++) {
			HdPassStatusItem item = AppSession.getInstance().passStatuses
					.get(i);
			latLng = new LatLng(item.getLatitude(), item.getLongitude());
			points.add(latLng);
			checkPoints.add(latLng);
			marker_check = MapUtils.createMarker(this, latLng, aMap,
					R.drawable.check_point, true, (i + 1) + "",
					getResources().getColor(R.color.runing_line));
			marker_check.setTitle("3");
			marker_check.setObject(i);
		}

		if (AppSession.getInstance().nextPassStatus != null) {
			latLng = new LatLng(AppSession.getInstance().nextPassStatus
					.getLatitude(), AppSession.getInstance().nextPassStatus
					.getLongitude());
			points.add(latLng);
			marker_end = MapUtils.createMarker(this, latLng, aMap,
					R.drawable.ending, false, null, 0);
			marker_end.setTitle("4");
		}

		if (points.size() >= 2) {
			polyline = aMap.addPolyline((new PolylineOptions())
					.addAll(points)
					.color(getResources().getColor(R.color.runing_line)));
			polyline.setWidth(dip2px(3));
		}

		mMarker = aMap.addMarker(new MarkerOptions().title("0")
				.anchor(0.5f, 1).position(nowPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.hd_green_pin))
				.draggable(false));
	}


	@Override
	public void onLocationChanged(AMapLocation amapLoc) {
		if (amapLoc != null) {
			// Passing the fix to the map's listener moves the location icon; the city code is kept
			// for later searches.
			mListener.onLocationChanged(amapLoc);
			cityCode = amapLoc.getCityCode();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 from the point-switch screen triggers a rebuild from AppSession,
		// which that screen may have changed.
		if (resultCode == 100) {
			aMap.clear();
			points.clear();
			if (AppSession.getInstance().currentPassStatus == null) {
				gatherPoint = null;
				edit_gather_address.setText("");
			} else {
				LatLng latLng = new LatLng(AppSession.getInstance().currentPassStatus
						.getLatitude(),AppSession.getInstance().currentPassStatus.getLongitude());
				points.add(latLng);
				edit_gather_address.setText(AppSession.getInstance().currentPassStatus.address);
				marker_gather = aMap
						.addMarker(new MarkerOptions()
								.title("2")
								.position(latLng)
								.anchor(0.5f, 1)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.hd_gether))
								.draggable(false));
			}
			// Spacing scales with the session's actionCount above 20: for example, 30 gives 90 m,
			// while 20 or fewer keeps 60 m.
			if (AppSession.getInstance().actionCount > 20) {
				pointDistance = AppSession.getInstance().actionCount * 3;
			} else {
				pointDistance = 60;
			}
			if (AppSession.getInstance().lastPassStatus == null) {
				startPoint = null;
				edit_start_address.setText("");
			} else {
				LatLng latLng = new LatLng(
						AppSession.getInstance().lastPassStatus.getLatitude(),
						AppSession.getInstance().lastPassStatus
								.getLongitude());
				points.add(latLng);
				edit_start_address.setText(AppSession.getInstance().lastPassStatus.address);
				marker_start = aMap.addMarker(new MarkerOptions()
						.title("1").position(latLng).anchor(0.5f, 1)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.hd_start))
						.draggable(false));
			}

			int size = AppSession.getInstance().passStatuses.size();
			if (size > 0) {
				edit_check_address.setText(AppSession.getInstance().passStatuses
						.get(size - 1).address);
			} else {
				edit_check_address.setText("");
			}
			checkPoints.clear();
			for (int i = 0; i < size; i++) {
				HdPassStatusItem item = AppSession.getInstance().passStatuses.get(i);
				LatLng cpoint = new LatLng(item.getLatitude(),item.getLongitude());
				points.add(cpoint);
				checkPoints.add(cpoint);
				marker_check = aMap
						.addMarker(new MarkerOptions()
								.title("3")
								.position(cpoint)
								.anchor(0.5f, 1)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.check_point))
								.draggable(false));
				marker_check.setObject(i);
			}

			if (AppSession.getInstance().nextPassStatus == null) {
				edit_end_address.setText("");
				endPoint = null;
			} else {
				LatLng latLng = new LatLng(
						AppSession.getInstance().nextPassStatus.getLatitude(),
						AppSession.getInstance().nextPassStatus
								.getLongitude());
				points.add(latLng);
				edit_end_address.setText(AppSession.getInstance().nextPassStatus.address);
				marker_end = aMap.addMarker(new MarkerOptions()
						.title("4").position(latLng).anchor(0.5f, 1)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ending))
						.draggable(false));
			}
			// The final redraw clears and rebuilds everything again from AppSession, so the
			// markers added above are replaced.
			addCustomElementsDemo();
		}
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {
	}

	/**
	 * 开始进行poi搜索
	 */
	public void searchStart() {
		// An empty keyword ends the search without a request.
		keyWord = GeoUtil.getText(edit_condition);
		if ("".equals(keyWord)) {
			return;
		} else {
			doSearchQuery();
		}
	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在搜索:\n" + keyWord);
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 搜索
	 */
	protected void doSearchQuery() {
		showProgressDialog();// 显示进度框
		currentPage = 0;
		// Requests page 0 with at most 10 results, scoped to cityCode; the kept query lets
		// onPoiSearched ignore answers from earlier searches.
		query = new PoiSearch.Query(keyWord, "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查询页码

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();

		// 隐藏软键盘
		hideInput(edit_condition);
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param v
	 */
	private void hideInput(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	}

	/**
	 * 没有结果时显示消息对话框
	 * 
	 * @param cities
	 */
	private void showSuggestCity(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
					+ cities.get(i).getCityCode() + "城市编码:"
					+ cities.get(i).getAdCode() + "\n";
		}
		showToast(infomation);
	}

	/**
	 * POI查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dissmissProgressDialog();// 隐藏对话框
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) { // 搜索poi的结果
				// Only the answer to the latest query is used; stale answers are dropped without a
				// message.
				if (result.getQuery().equals(query)) { // 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会有搜索关键字相关的城市信息

					if (poiItems != null && poiItems.size() > 0) {
						// Only the first POI is used: the pin moves there with its info window
						// open, and the camera stays where it is.
						PoiItem poiItem = poiItems.get(0);
						if (mMarker != null)
							mMarker.remove();
						nowPoint = new LatLng(poiItem.getLatLonPoint()
								.getLatitude(), poiItem.getLatLonPoint()
								.getLongitude());
						mMarker = aMap.addMarker(new MarkerOptions()
								.anchor(0.5f, 1)
								.title("0")
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.hd_green_pin))
								.draggable(false));
						mMarker.setPosition(nowPoint);
						mMarker.showInfoWindow();
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						// With no POIs, suggested cities are listed in a toast if the service
						// returned any.
						showSuggestCity(suggestionCities);
					} else {
						showToast(getResources()
								.getString(R.string.no_result));
					}
				}
			} else {
				showToast(getResources().getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			showToast(getResources().getString(R.string.error_network));
		} else if (rCode == 32) {
			showToast(getResources().getString(R.string.error_key));
		} else {
			showToast(getResources().getString(R.string.error_other));
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
	}
}
