/*
 * Shows one location on an AMap map: either the latitude and longitude passed in the intent when
 * "located" is true, or the location held in AppSession. The camera is centred and a marker placed
 * once the map is ready. When launched with showSendBtn, the header gains a send button that
 * returns the session's latitude, longitude and city as the activity result. Lifecycle calls are
 * forwarded to the MapView, and the static instance and mMapView are cleared on destroy only by
 * the activity that still owns them.
 */
package com.zenrelio.dl.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.tools.FormatUtils;

/**
 * 地图显示
 *
 */
public class GaoDeMapActivity extends NavigationActivity implements AMap.OnMapLoadedListener {

    private static final String TAG = "map";
    private AMap aMap;
    /**
     * Static, so it outlives the activity. onDestroy clears it only while instance is this
     * activity, so a newer instance's view is not dropped.
     */
    static MapView mMapView = null;
    /** 地图容器   */
    FrameLayout mMapViewContainer = null;
    EditText indexText = null;
    int index = 0;
    ProgressDialog progressDialog;
    /**
     * 坐标符号
     */
    static final double x_pi = 52.35987755982988;
    private LatLng mLatLng;
    private double myLocationLng;
    private double myLocationLat;

    public static GaoDeMapActivity instance = null;

    MarkerOptions markerOptions;
    /** 显示发送按钮  */
    private boolean mShowSendBtn = false;
    /** 定位标志 */
    private boolean mLocated = false;


    /**
     * 地图
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaodemap);

        // Any exception while reading extras is swallowed, leaving the defaults. For example,
        // located=true with no "lat" extra leaves latitude 0.0, and onMapLoaded then neither moves
        // the camera nor adds a marker.
        try {
            mShowSendBtn = getIntent().getBooleanExtra("showSendBtn", false);

            // 显示传入的位置
            mLocated = getIntent().getBooleanExtra("located", false);
            if (mLocated) {
                myLocationLat = getIntent().getDoubleExtra("lat", 0.0);
                myLocationLng = getIntent().getDoubleExtra("lng", 0.0);
            } else {
                myLocationLat = AppSession.getInstance().getLatitude();
                myLocationLng = AppSession.getInstance().getLongitude();
            }

            // A non-blank address overwrites the session city, which sendLocation later returns.
            if (!FormatUtils.isBlank(getIntent().getStringExtra("address")))
                AppSession.getInstance().setCity(getIntent().getStringExtra("address"));

        } catch (Exception e) {

        }

        instance = this;
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The MapView must receive onCreate before init() asks it for the map.
        mMapView.onCreate(savedInstanceState);
        init();

        // Without a passed-in location, the map's load callback drives onMapLoaded. With one,
        // onMapLoaded is called directly at the end of onCreate, once the header is set up.
        if (!mLocated)
            aMap.setOnMapLoadedListener(this);
        initMapView();

        if (mShowSendBtn)
            registerHeadComponent("位置信息", 0, "返回", 0, HeaderLefttButtonOnClickListener, "发送", 0, HeaderRightButtonOnClickListener);
        else
            registerHeadComponent("位置信息", 0, "返回", 0, HeaderLefttButtonOnClickListener, "", 0, null);

        if (mLocated) {
            onMapLoaded();
        }
    }

    /** 返回事件 */
    private View.OnClickListener HeaderLefttButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    /** 发送按钮事件 */
    private View.OnClickListener HeaderRightButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sendLocation();
            back();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
        }
        return false;
    }

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Animates the camera over 1000 ms; a null callback means nothing runs when the animation
        // ends.
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * 初始化
     */
    private void init() {
        // Fetches the map only once. The camera listener only logs position.tilt when a move
        // finishes.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

                @Override
                public void onCameraChangeFinish(CameraPosition position) {
                    System.out.println("zoom level is:" + position.tilt);
                }

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }
            });
        }
    }

    /**
     * 在当前位置添加标记
     * @param latitude 纬度
     * @param longitude 经度
     */
    private void showMap(double latitude, double longitude) {
        // Places the marker at mLatLng rather than at the parameters, so mLatLng must already be
        // set, as onMapLoaded does before calling here.
        markerOptions = new MarkerOptions();
        markerOptions.position(mLatLng);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mypoint2));
        aMap.addMarker(markerOptions);

    }

    /**
     * 显示定位进度对话框
     */
    private void showMapWithLocationClient() {
        progressDialog = new ProgressDialog(this);
        // Touching outside cannot dismiss the dialog. Cancelling it, for example with the back
        // key, dismisses it and closes the activity.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在确定你的位置...");
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (GaoDeMapActivity.this.progressDialog.isShowing()) {
                    GaoDeMapActivity.this.progressDialog.dismiss();
                }
                Log.d(TAG, "cancel retrieve location");
                finish();
            }
        });
        progressDialog.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Only the activity still registered as instance clears the static fields.
        if (instance == this) {
            instance = null;
            mMapView = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void initMapView() {
        mMapView.setLongClickable(true);
    }

    public void back() {
        finish();
    }

    public void sendLocation() {
        // Reuses the launching intent as result data. The values come from AppSession, not from
        // the marker, so dragging the marker does not change what is sent.
        Intent intent = getIntent();
        intent.putExtra("latitude", AppSession.getInstance().getLatitude());
        intent.putExtra("longitude", AppSession.getInstance().getLongitude());
        intent.putExtra("address", AppSession.getInstance().getCity());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onMapLoaded() {
        // Both coordinates must be non-zero. For example, lat 31.2 and lng 121.5 move the camera
        // to that point with zoom 18, tilt 0 and bearing 30, and then add the marker.
        if (myLocationLat != 0.0 && myLocationLng != 0.0) {
            mLatLng = new LatLng(myLocationLat, myLocationLng);
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng,18f, 0,30)), null);

            if (myLocationLat == 0.0)
                showMapWithLocationClient();
            else
                showMap(myLocationLat, myLocationLng);
        }
    }
}
