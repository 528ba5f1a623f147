/*
 * Lets the user pick a group base on an AMap map and returns it to the caller. onCreate reads
 * optional "address", "lat" and "lng" extras and falls back to the session coordinates when lat is
 * 0. setUpMap centres the camera and places an animated marker. A tap moves the marker and starts
 * an asynchronous reverse geocode whose callback fills the address field and cityCode. The confirm
 * button returns address, cityCode and the last chosen point with result code 200, and the
 * activity forwards its lifecycle calls to the MapView.
 */
package com.zenrelio.dl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.util.GeoUtil;

import java.util.ArrayList;

/***
 * 群基地
 */

public class FriendGroupBaseActivity extends NavigationActivity implements
		View.OnClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
	private EditText edt_base_address;
	private Button btn_sure;
	private AMap aMap;
	private MapView mapview;
	private LatLng nowLatLng;
	private Marker mMarker;
	private String address;
	private double lat;
	private double lng;
	private GeocodeSearch geocoderSearch;
	/**
	 * Last chosen point; it stays null unless the starting coordinates are nonzero or the user
	 * taps the map.
	 */
	private LatLonPoint latLonPoint;
	private ProgressDialog progDialog = null;
	private String addressName = "";
	private String cityCode = "";
	/**
	 * Zoom recorded at the last tap and compared in onCameraChangeFinish.
	 */
	private float nowZoom = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.friend_group_base);
		mapview = (MapView) findViewById(R.id.mapview);
		// The MapView gets the saved state before init calls getMap on it.
		mapview.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			address = getIntent().getExtras().getString("address");
			// When extras exist, "lat" and "lng" must be numeric strings, because parseDouble
			// throws on a missing or malformed value.
			lat = Double
					.parseDouble(getIntent().getExtras().getString("lat"));
			lng = Double
					.parseDouble(getIntent().getExtras().getString("lng"));
		}
		init();
	}

	private void init() {
		// Only lat is tested, but lng is replaced along with it.
		if (lat == 0.000000) {
			// 如果传递过来的坐标为0时,使用登录时精准的坐标
			lat = AppSession.getInstance().getLatitude();
			lng = AppSession.getInstance().getLongitude();
		}
		if (aMap == null) {
			aMap = mapview.getMap();
			setUpMap();
		}
		initView();
		btn_sure.setOnClickListener(this);
	}

	private void initView() {
		// 设置导航栏
		registerHeadComponent("群基地", 0, "返回", 0, HeaderleftButtonOnClickLister,
				"", 0, null);
		edt_base_address = (EditText) findViewById(R.id.edt_base_address);
		if (!FormatUtils.isBlank(address)) {
			edt_base_address.setText(address);
		}
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setBackgroundResource(btn_res_id);
	}

	private void setBackValue() {
		double addLat = 0.000000;
		double addLng = 0.000000;
		// With no tap and zero starting coordinates, the caller receives 0 for both latitude and
		// longitude.
		if (latLonPoint != null) {
			addLat = latLonPoint.getLatitude();
			addLng = latLonPoint.getLongitude();
		}
		Intent intent = new Intent();
		intent.putExtra("address", edt_base_address.getText().toString());
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("lat", addLat);
		intent.putExtra("lng", addLng);
		setResult(200, intent);
		finish();
	}

	private View.OnClickListener HeaderleftButtonOnClickLister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 返回上一页
			FriendGroupBaseActivity.this.finish();
		}
	};

	private void setUpMap() {
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 不显示自带按钮
		aMap.setMyLocationEnabled(true);// 显示定位层并且可以触发定位,默认是flase
		// Both coordinates nonzero centres at zoom 16; otherwise zoom 3 shows a wide view, though
		// the marker is still placed at lat and lng.
		if (lat != 0 && lng != 0) {
			LatLng latlng = new LatLng(lat, lng);
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			latLonPoint = new LatLonPoint(lat, lng);
		} else {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(3));
		}
		progDialog = new ProgressDialog(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		aMap.setOnCameraChangeListener(this);
		// Five frames in the order 1, 2, 3, 2, 1, cycled with period 30 to animate the marker.
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint1));
		mMarker = aMap.addMarker(new MarkerOptions().anchor(
				(float) 0.5, (float) 0.5).icons(giflist).period(30));
		mMarker.setPosition(new LatLng(lat, lng));
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latlng) {
				mMarker.setPosition(latlng);
				latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
				getAddress(latLonPoint);
				// Saves the zoom so onCameraChangeFinish can tell a later zoom change from this
				// tap.
				nowZoom = aMap.getCameraPosition().zoom;
			}
		});
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		showDialog();
		// Searches within 200 around the point in the AMAP coordinate system, and the answer
		// arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 显示进度条对话框
	 */
	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sure:
			setBackValue();
			break;
		}
	}

	/**
	 * activity生命周期方法,处理地图在activity中的状态
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapview.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapview.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapview.onDestroy();
	}

	/**
	 * 地理名称触发的回调方法
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	/**
	 * 逆地理名称触发的回调方法
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		// rCode 0 is success, while 27 and 32 get the network and key messages, and any other code
		// gets the generic error.
		if (rCode == 0) {// 表示成功
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// 获取逆编码之后的信息
				addressName = result.getRegeocodeAddress().getFormatAddress();
				cityCode = result.getRegeocodeAddress().getAdCode();
				// Reads the latLonPoint field at callback time, so the point used is the latest
				// tap.
				nowLatLng = new LatLng(latLonPoint.getLatitude(),
						latLonPoint.getLongitude());
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(nowLatLng));
				mMarker.setPosition(GeoUtil.toLatLng(latLonPoint));
				edt_base_address.setText(addressName);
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
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// After a zoom change the marker is pinned back on the last geocoded point; before the
		// first successful geocode nowLatLng is null and nothing moves.
		if (position.zoom != nowZoom) {
			if (mMarker != null && nowLatLng != null) {
				mMarker.setPosition(nowLatLng);
			}
		}
	}
}
