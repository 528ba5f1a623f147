/*
 * Shows a map centred on the user and plans a driving route to the destination given in the intent
 * extras "endLat" and "endLng". The current position comes either from AppSession or from the
 * map's location callbacks. Once it is known, searchRoute or onLocationChanged places a
 * destination marker and starts an asynchronous drive-route query, and the havaSearch flag keeps
 * that setup to a single run. onDriveRouteSearched gathers every point of the first returned path
 * into points, draws them as a polyline and animates the camera to fit them. The MapView's
 * lifecycle calls are forwarded from the activity's own.
 */
package com.zenrelio.dl.activity;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.a.e;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页面
 */
public class HDNavigationActivity extends NetWorkActivity implements
		AMapLocationListener, LocationSource,
		RouteSearch.OnRouteSearchListener {
	private MapView mapView;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	private Marker mLocationMarker; // 小人图标
	private ArrayList<BitmapDescriptor> giflist;// 动态图
	private ProgressDialog progDialog = null;// bus、drive、walk路线搜索对话框
	private RouteSearch routeSearch;// 路线查询
	private DriveRouteResult driveRouteResult;// 路线查询信息
	private Marker endMarker;// 终点标志
	private e drivingRouteOverlay;// 路线
	private Polyline polyline;// 画线
	/**
	 * Flattened coordinates of every step of the first drive path. The list is rebuilt on each
	 * route result and used for both the polyline and the camera bounds.
	 */
	private List<LatLng> points;
	/**
	 * Passed as the mode argument of each DriveRouteQuery.
	 */
	private int drivingMode = 0;// 路径搜索类型，0，速度最快;
	private LatLonPoint startPoint = null;// 起点
	private LatLonPoint endPoint = null;// 终点
	/**
	 * Stays 0.0 when the extra is missing. searchRoute plans a route only when both endLat and
	 * endLng are above 0.
	 */
	private double endLat = 0.0;// 纬度
	private double endLng = 0.0;// 经度
	/**
	 * Set after the first searchLine call from either searchRoute or onLocationChanged, so a later
	 * position update does not start a second query.
	 */
	private boolean havaSearch = false;// 是否已经搜索过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_navigation);
		// A missing extra yields the 0.0 default, which later keeps searchRoute from planning a
		// route.
		try {
			endLat = this.getIntent().getDoubleExtra("endLat", 0.0);
			endLng = this.getIntent().getDoubleExtra("endLng", 0.0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mapView = (MapView) findViewById(R.id.bmapView);
		// The map view follows the activity's lifecycle: it gets onCreate here, and onResume,
		// onPause, onSaveInstanceState and onDestroy in the overrides below.
		mapView.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		registerHeadComponent();
		setTitle("导航");
		points = new ArrayList<LatLng>();
		
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		// The map is fetched and configured only once, while aMap is still null.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_sports_end));// 设置小蓝点的图标
		myLocationStyle.strokeColor(this.getResources().getColor(
				R.color.transparent));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(this.getResources().getColor(
				R.color.transparent));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setLogoPosition(1);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		// Only positive stored coordinates count as known. If both are known, the route is planned
		// at once. Otherwise the first map location fix is stored into AppSession and then
		// triggers the planning.
		if (AppSession.getInstance().getLatitude() > 0
				&& AppSession.getInstance().getLongitude() > 0) {
			searchRoute();
		} else {
			aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

				@Override
				public void onMyLocationChange(Location location) {
					// Once a fix has written nonzero values into AppSession, this condition fails,
					// so later fixes neither update the session nor call searchRoute again.
					if (AppSession.getInstance().getLatitude() == 0
							|| AppSession.getInstance().getLongitude() == 0) {
						AppSession.getInstance().setLatitude(
								location.getLatitude());
						AppSession.getInstance().setLongitude(
								location.getLongitude());
						searchRoute();
					}
				}
			});
		}

	}

	/**
	 * 规划线路
	 */
	private void searchRoute() {
		// Every call recentres the camera on the position stored in AppSession.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(AppSession
				.getInstance().getLatitude(), AppSession.getInstance()
				.getLongitude())));
		if (!havaSearch && endLat > 0 && endLng > 0) {
			endPoint = new LatLonPoint(endLat, endLng);
			endMarker = aMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(endPoint.getLatitude(), endPoint
									.getLongitude()))
					.anchor(0, 1)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.hd_start1))
					.draggable(false));
			startPoint = new LatLonPoint(
					AppSession.getInstance().getLatitude(), AppSession
							.getInstance().getLongitude());
			searchLine(startPoint, endPoint);
			
			havaSearch = true;
		}
		// The animated location marker is created once, cycling five frames (1, 2, 3, 2, 1) with
		// period 30. Later calls only move it.
		if (mLocationMarker == null) {
			// 图标
			giflist = new ArrayList<BitmapDescriptor>();
			giflist.add(BitmapDescriptorFactory
					.fromResource(R.drawable.mypoint1));
			giflist.add(BitmapDescriptorFactory
					.fromResource(R.drawable.mypoint2));
			giflist.add(BitmapDescriptorFactory
					.fromResource(R.drawable.mypoint3));
			giflist.add(BitmapDescriptorFactory
					.fromResource(R.drawable.mypoint2));
			giflist.add(BitmapDescriptorFactory
					.fromResource(R.drawable.mypoint1));
			mLocationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,
					0.5f).icons(giflist).period(30));
		}
		mLocationMarker.setPosition(new LatLng(AppSession.getInstance()
				.getLatitude(), AppSession.getInstance().getLongitude()));
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		stopLocation();
	}

	private void stopLocation() {

	}

	/**
	 * The map hands in its listener here, and onLocationChanged forwards each fix to it so the
	 * location layer can be drawn.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			mListener.onLocationChanged(amapLocation);
			// Runs the same one-time setup as searchRoute, but takes the start point from this fix
			// instead of AppSession.
			if (!havaSearch) {
				if (endLat > 0 && endLng > 0) {
					endPoint = new LatLonPoint(endLat, endLng);
				}
				endMarker = aMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(endPoint.getLatitude(), endPoint
										.getLongitude()))
						.anchor(0, 1)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.hd_start1))
						.draggable(false));
				startPoint = new LatLonPoint(amapLocation.getLatitude(),
						amapLocation.getLongitude());
				searchLine(startPoint, endPoint);
				
				havaSearch = true;
			}
		}
	}

	/**
	 * One dialog is reused across searches and created on first use.
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 开始搜索路径规划方案
	 */
	private void searchLine(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
		// A null start or end point returns before the dialog is shown, so no dialog is left open.
		if (mStartPoint == null) {
			return;
		}
		if (mEndPoint == null) {
			return;
		}
		showProgressDialog();
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint,
				mEndPoint);
		// Sends no waypoints, no avoid areas and an empty avoid-road string.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode,
				null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

		// The result arrives later in onDriveRouteSearched, which dismisses the dialog.
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		
	}

	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int i) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Only errorCode 0 counts as success, and only the first path of the result is used.
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					driveRouteResult = result;
					final List<DriveStep> drivePath = driveRouteResult
							.getPaths().get(0).getSteps();
					// This early return dismisses the dialog itself because it skips the dismiss
					// at the end of the method.
					if (drivePath == null) {
						dissmissProgressDialog();
						return;
					}

					int size = drivePath.size();
					// 这段代码的目的是获得所有解析的点，用来把这些点画到地图上，也用于把整个路线和起点、终点显示在手机屏幕的范围内
					points.clear();
					// Steps are walked in order and their points appended. For example, steps with
					// 3 and 4 points give 7 points in route order. A step with no point list is
					// skipped with a toast.
					for (int m = 0; m < size; m++) {
						List<LatLonPoint> latlonPoints = drivePath.get(m)
								.getPolyline();// 步骤中解析的点
						if (latlonPoints != null) {
							int sizeInts = latlonPoints.size();
							for (int r = 0; r < sizeInts; r++) {
								LatLonPoint latLonPoint = latlonPoints.get(r);
								LatLng latLon = new LatLng(latLonPoint
										.getLatitude(), latLonPoint
										.getLongitude());
								points.add(latLon);// 把所有路线上的点添加到points列表中
							}
						} else {
							showToast("pointList 为空");
						}
					}

					addCustomElementsDemo(); // 画线
					
					// Fits the camera to the bounds of all route points computed by
					// MapUtils.boundsOf, with padding 14, over 1000 ms.
					aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
							MapUtils.boundsOf(points), 14), 1000, null);
					drivingRouteOverlay = new e(
							aMap,  points);
					drivingRouteOverlay.b();

				} else {
					showToast(getResources().getString(R.string.no_result));
				}
			} else {
				showToast(getResources().getString(R.string.no_result));
			}
		} else if (errorCode == 27) {
			showToast(getResources().getString(R.string.error_network));
		} else if (errorCode == 32) {
			showToast(getResources().getString(R.string.error_key));
		} else {
			showToast(getResources().getString(R.string.error_other));
		}
		// Reached on every path except the empty-step early return, so the dialog closes after
		// each result.
		dissmissProgressDialog();

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

	}

	/**
	 * 删除线路
	 */
	private void clearRotue() {
		// Does nothing until a route result has created drivingRouteOverlay.
		if (drivingRouteOverlay != null) {
			drivingRouteOverlay.a();
		}

	}

	/**
	 * Removes the previous polyline, then draws a new one only when at least two points exist,
	 * with a width of 4 dp converted to pixels by dip2px.
	 */
	private void addCustomElementsDemo() {
		if (polyline != null) {
			polyline.remove();
		}
		if (points.size() >= 2) {
			PolylineOptions options = new PolylineOptions().addAll(points)
					.color(color_value);
			polyline = aMap.addPolyline(options);
			polyline.setWidth(dip2px(4));
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {

	}

}
