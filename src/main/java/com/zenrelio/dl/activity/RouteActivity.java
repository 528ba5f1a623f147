/*
 * Lets the user pick a start and an end point, by typing a place name or tapping the map, and then
 * asks the AMap route service for a path between them, drawing the first path returned. A press of
 * the search button runs a chain of asynchronous steps: a POI search for the start text with a
 * pick list, then the same for the end text, then a route query whose callback collects the path's
 * points onto the map. Typed or tapped places are kept in startPoint and endPoint, and the start
 * point's reverse-geocode result updates cityCode, which later POI queries use. A confirm press
 * hands the last driving result to the app through AppSession and finishes with RESULT_OK.
 */
package com.zenrelio.dl.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.dialog.RouteSearchPoiDialog;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.GeoUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteActivity extends NetWorkActivity implements
        View.OnClickListener, AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener
        , GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener {
    private MapView mapView;
    private AMap aMap;
    public ArrayAdapter<String> aAdapter;
    private Button routeSearchImagebtn;
    /**
     * Marker at the session's stored position, cycling through five frames.
     */
    private Marker mLocationMarker;
    /**
     * Start and end markers; each map tap in the matching mode removes the old one before adding a
     * new one, so at most one of each is kept by these fields.
     */
    private Marker startMk;
    private Marker targetMk;
    /**
     * Last successful result of each route kind; only driveRouteResult is read back, by the
     * confirm button.
     */
    private WalkRouteResult walkRouteResult;
    private BusRouteResult busRouteResult;
    private DriveRouteResult driveRouteResult;
    private ProgressDialog progDialog = null;

    /**
     * Mode values passed unchanged into the bus, drive and walk route queries.
     */
    private int busMode = 0;
    private int drivingMode = 0;
    private int walkMode = 0;
    private RouteSearch routeSearch;
    /**
     * Kept so onPoiSearched can tell, by comparing result.getQuery(), whether a POI result answers
     * the start search or the end search.
     */
    private PoiSearch.Query startSearchQuery;
    private PoiSearch.Query endSearchQuery;
    private String strStart;
    private String strEnd;
    private EditText startTextView;
    private EditText endTextView;
    private int routeType = 2;//路径引导方式 1 为公交，2 为驾车 ，3 为步行
    /**
     * Resolved coordinates; null until set by the session position, a map tap, an info-window
     * click or a pick from the POI dialog.
     */
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;
    private GeocodeSearch geocoderSearch;
    private boolean isClickStart = false;//是否需要点击起点
    private boolean isClickTarget = false;//是否需要点击终点
    /**
     * City passed to each POI query; replaced by the city code from a successful reverse-geocode
     * of the start point.
     */
    private String cityCode = "010";
    /**
     * Default zoom used when the session has a position; initZoomValue may raise it by 2 on larger
     * screens.
     */
    private float zoomValue = 16.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_activity);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before getMap() is called in init().
        mapView.onCreate(savedInstanceState);
        init();

    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Listeners are registered once here when the map is first obtained; the start/end
        // image-point methods register them again later.
        if (aMap == null) {
            aMap = mapView.getMap();
            registerListener();
        }
        registerHeadComponent("线路规划", 0, "返回", 0, this, null, 0, this);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        startTextView = (EditText) findViewById(R.id.autotextview_roadsearch_start);
        endTextView = (EditText) findViewById(R.id.autotextview_roadsearch_goals);
        // Touching a field switches map taps to set that point; returning false leaves the touch
        // unconsumed so the EditText still takes focus and opens for editing.
        startTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startImagePoint();
                return false;
            }

        });
        endTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                endImagePoint();
                return false;
            }

        });
        routeSearchImagebtn = (Button) findViewById(R.id.imagebtn_roadsearch_search);
        routeSearchImagebtn.setOnClickListener(this);
        Button bt = (Button) findViewById(R.id.imagebtn_roadsearch_search_sure);
        bt.setOnClickListener(this);

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Called before the camera is moved below, so zoomValue already holds the screen-adjusted
        // value.
        initZoomValue();

        ///////////////////////////////以下是地图标点///////////////////////////
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        // Frame list is 1, 2, 3, 2, 1, so the animation plays forward and back.
        BitmapDescriptor bmp = BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint1);
        giflist.add(bmp);
        BitmapDescriptor bmp1 = BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint2);
        giflist.add(bmp1);
        BitmapDescriptor bmp2 = BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint3);
        giflist.add(bmp2);
        bmp2 = BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint2);
        giflist.add(bmp2);
        bmp2 = BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint1);
        giflist.add(bmp2);

        // Centre anchor places the image's middle on the position; period(30) sets the frame
        // period for the icons list.
        mLocationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f).icons(giflist).period(30));

        mLocationMarker.setPosition(new LatLng(AppSession.getInstance().getLatitude(), AppSession
                .getInstance().getLongitude()));
        // Both coordinates must be positive to count as a known position; a 0,0 default, and any
        // point with a negative latitude or longitude, takes the else branch.
        if (AppSession
                .getInstance().getLatitude() > 0 && AppSession
                .getInstance().getLongitude() > 0) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomValue));
            LatLng cameraUpdate = new LatLng(AppSession
                    .getInstance().getLatitude(), AppSession
                    .getInstance().getLongitude());
            aMap.moveCamera(CameraUpdateFactory
                    .changeLatLng(cameraUpdate));
            startTextView
                    .setText("我的位置");
            // The session position becomes the start point, and the text "我的位置" marks it so
            // startSearchResult skips a POI search for it.
            startPoint = GeoUtil.toLatLonPoint(new LatLng(AppSession.getInstance().getLatitude(),
                    AppSession.getInstance().getLongitude()));
            // Reverse-geocodes the start so cityCode follows the user's city before any POI search
            // runs.
            getAddress(startPoint);
            startMk = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.hd_start1))
                    .position(cameraUpdate).title("点击选择为起点"));
            // Focus moves to the destination field and map taps are switched to choose the end
            // point, since the start is already filled.
            endTextView.setFocusable(true);
            endTextView.setFocusableInTouchMode(true);
            endTextView.requestFocus();
            endTextView.requestFocusFromTouch();
            endImagePoint();
        } else {
            // With no known position the view zooms far out and map taps set the start point
            // first.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(2.0f));
            startImagePoint();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded to keep its rendering and state in step
        // with the activity.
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
    }

    /**
     * The two flags are kept mutually exclusive, so a map tap sets exactly one of the start or the
     * end.
     */
    private void startImagePoint() {
        isClickStart = true;
        isClickTarget = false;
        registerListener();
    }

    private void endImagePoint() {
        isClickTarget = true;
        isClickStart = false;
        registerListener();
    }

    /**
     * 路径搜索
     */
    public void searchRoute() {

        // Cleared first so that if the new search fails, or is still running, the confirm button
        // cannot return a route from an earlier search.
        driveRouteResult = null;
        strStart = startTextView.getText().toString().trim();
        strEnd = endTextView.getText().toString().trim();
        // Nothing happens when either field is blank after trimming, or when both hold the same
        // text.
        if (strStart == null || strStart.length() == 0
                || strEnd == null || strEnd.length() == 0) {
            return;
        }
        if (strStart.equals(strEnd)) {
            return;
        }
        // Starts the chain: start POI, then end POI, then route query; each step may wait for a
        // user pick in a dialog.
        startSearchResult();

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Tapping the start marker's info window confirms its position as the start and refreshes
        // cityCode; the end branch sets endPoint without a reverse-geocode.
        if (marker.equals(startMk)) {
            startTextView.setText("地图上的起点");
            startPoint = GeoUtil.toLatLonPoint(startMk.getPosition());
            getAddress(startPoint);
            startMk.hideInfoWindow();
        }
        else if (marker.equals(targetMk)) {
            endTextView.setText("地图上的终点");
            endPoint = GeoUtil.toLatLonPoint(targetMk.getPosition());
            targetMk.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Toggles the info window so a second tap on a marker hides it again.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();

        }

        return false;
    }

    @Override
    public void onMapClick(LatLng latlng) {
        // With neither flag set the tap does nothing.
        if (isClickStart) {
            if (startMk != null) {
                startMk.remove();
            }
            // Bottom-centre anchor puts the pin's tip on the tapped spot.
            startMk = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.hd_start1))
                    .position(latlng).title("选择为起点"));
            startMk.showInfoWindow();
            startTextView.setText("地图上的起点");
            // The point is read back from the new marker, so it matches the tapped LatLng
            // converted by GeoUtil.
            startPoint = GeoUtil.toLatLonPoint(startMk.getPosition());
            getAddress(startPoint);
        }
        else if (isClickTarget) {
            if (targetMk != null) {
                targetMk.remove();
            }
            targetMk = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ending_edit))
                    .position(latlng).title("选择为目的地"));
            targetMk.showInfoWindow();
            // This exact text is what endSearchResult checks to use endPoint directly instead of
            // searching by name.
            endTextView.setText("地图上的终点");
            endPoint = GeoUtil.toLatLonPoint(targetMk.getPosition());
        }

    }

    @Override
    public View getInfoContents(Marker arg0) {
        // Both adapter methods return null, so no custom view is supplied for any marker.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 搜索起点POI
     */
    public void startSearchResult() {

        // Re-read so text edited after a pick is seen; only the two marker texts with a set
        // startPoint bypass the POI search.
        strStart = startTextView.getText().toString().trim();
        if (startPoint != null && (
                strStart.equals("地图上的起点") || strStart.equals("我的位置"))) {
            endSearchResult();
            return;
        }
        // Dialog stays up until onPoiSearched closes it.
        showScollMessageDialog("正在搜索，请稍后...");
        // Empty type string with cityCode as the city; only the first page of up to 20 results is
        // asked for, and those 20 feed the pick dialog.
        startSearchQuery = new PoiSearch.Query(strStart, "", cityCode);
        startSearchQuery.setPageNum(0);
        startSearchQuery.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    /**
     * 搜索终点POI
     */
    public void endSearchResult() {
        System.out.println("xxxx998 " + DLApplication.extraInfo);
        strEnd = endTextView.getText().toString().trim();
        // Only the map-tap text skips the search; any other end text is searched by name even when
        // endPoint already holds a value.
        if (endPoint != null && strEnd.equals("地图上的终点")) {
            searchRouteResult(startPoint, endPoint);
            return;
        }
        showScollMessageDialog("正在搜索，请稍后...");
        endSearchQuery = new PoiSearch.Query(strEnd, "", cityCode);
        endSearchQuery.setPageNum(0);
        endSearchQuery.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    /**
     * 启动路径规划
     */
    public void searchRouteResult(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        // Dialog is closed by whichever route callback fires.
        showScollMessageDialog("正在规划线路，请稍后...");
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // routeType picks the query: 1 sends a bus query with the literal city "北京", 2 a drive
        // query with no pass points or avoid areas, 3 a walk query; any other value sends nothing
        // while the dialog stays open.
        if (routeType == 1) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo,
                    busMode, "北京", 0);
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                    drivingMode, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        closeScollMessageDialog();
        // Code 0 is success; 27 and 32 map to the network and key error strings, and any other
        // code is shown appended to the generic error text.
        if (rcode == 0) {
            // An empty list counts as no result, so a dialog is never shown without items.
            if (result != null && result.getQuery() != null && result.getPois() != null && result.getPois().size() > 0) {
                if (result.getQuery().equals(startSearchQuery)) {
                    ArrayList<PoiItem> name = result.getPois();
                    RouteSearchPoiDialog routeDialog = new RouteSearchPoiDialog(RouteActivity.this, name);
                    routeDialog.setTitle("您要找的起点是:");
                    routeDialog.show();
                    routeDialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
                        @Override
                        public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item) {
                            // Picking the start fills the field with the POI title and moves
                            // straight on to resolving the end.
                            startPoint = item.getLatLonPoint();
                            strStart = item.getTitle();
                            startTextView.setText(strStart);
                            endSearchResult();
                        }
                    });
                }
                else if (result.getQuery().equals(endSearchQuery)) {
                    ArrayList<PoiItem> name = result.getPois();
                    RouteSearchPoiDialog routeDialog = new RouteSearchPoiDialog(RouteActivity.this, name);
                    routeDialog.setTitle("您要找的终点是:");
                    routeDialog.show();
                    routeDialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
                        @Override
                        public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item) {
                            // Picking the end completes both points and sends the route query at
                            // once.
                            endPoint = item.getLatLonPoint();
                            strEnd = item.getTitle();
                            endTextView.setText(strEnd);
                            searchRouteResult(startPoint, endPoint);
                        }
                    });
                }
            } else {
                // No dialog, so the chain stops here until the user searches again.
                showToast(getString(R.string.no_result));
            }
        } else if (rcode == 27) {
            showToast(getString(R.string.error_network));
        } else if (rcode == 32) {
            showToast(getString(R.string.error_key));
        } else {
            showToast(getString(R.string.error_other) + rcode);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        closeScollMessageDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Only the first bus path is used; each step's bus-line polyline is appended in
                // step order.
                busRouteResult = result;
                BusPath busPath = busRouteResult.getPaths().get(0);
                // Removes every overlay, including the start, end and location markers, before the
                // new points are added.
                aMap.clear();// 清理地图上的所有覆盖物
                List<BusStep> steps = busPath.getSteps();
                int size = steps.size();
                List<LatLng> pointList = new ArrayList<LatLng>();
                // Points are flattened across steps, for example steps of 3 and 2 points give a
                // 5-point list in that order; a step with a null polyline adds nothing and shows
                // one toast per such step.
                for (int i = 0; i < size; i++) {
                    List<LatLonPoint> polyline = steps.get(i).getBusLine().getPolyline();
                    if (polyline != null) {
                        int size2 = polyline.size();
                        for (int j = 0; j < size2; j++) {
                            LatLonPoint point = polyline.get(j);
                            pointList.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    } else {
                        showToast("pointList 为空");
                    }
                }
                // The map and the flattened point list are handed over together, then b() is
                // called on the result.
                new com.amap.api.a.e(aMap, pointList).b();
            } else {
                showToast(getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            showToast(getString(R.string.error_network));
        } else if (rCode == 32) {
            showToast(getString(R.string.error_key));
        } else {
            showToast(getString(R.string.error_other) + rCode);
        }

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        closeScollMessageDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Stored so the confirm button can return it; bus and walk results are not read by
                // confirm.
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                aMap.clear();
                List<DriveStep> steps = drivePath.getSteps();
                int size = steps.size();
                List<LatLng> pointList = new ArrayList<LatLng>();
                for (int i = 0; i < size; i++) {
                    // Drive steps carry their own polyline, unlike bus steps, which are read
                    // through their bus line.
                    List<LatLonPoint> polyline = steps.get(i).getPolyline();
                    if (polyline != null) {
                        int size2 = polyline.size();
                        for (int j = 0; j < size2; j++) {
                            LatLonPoint point = polyline.get(j);
                            pointList.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    } else {
                        showToast("pointList 为空");
                    }
                }

                new com.amap.api.a.e(aMap, pointList).b();
            } else {
                showToast(getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            showToast(getString(R.string.error_network));
        } else if (rCode == 32) {
            showToast(getString(R.string.error_key));
        } else {
            showToast(getString(R.string.error_other) + rCode);
        }


    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        closeScollMessageDialog();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Same flattening as the drive callback, using each walk step's polyline.
                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                aMap.clear();
                List<WalkStep> steps = walkPath.getSteps();
                int size = steps.size();
                List<LatLng> pointList = new ArrayList<LatLng>();
                for (int i = 0; i < size; i++) {
                    List<LatLonPoint> polyline = steps.get(i).getPolyline();
                    if (polyline != null) {
                        int size2 = polyline.size();
                        for (int j = 0; j < size2; j++) {
                            LatLonPoint point = polyline.get(j);
                            pointList.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    } else {
                        showToast("pointList 为空");
                    }
                }
                new com.amap.api.a.e(aMap, pointList).b();

            } else {
                showToast(getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            showToast(getString(R.string.error_network));
        } else if (rCode == 32) {
            showToast(getString(R.string.error_key));
        } else {
            showToast(getString(R.string.error_other) + rCode);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                // Going back clears any route left in the session before closing.
                AppSession.getInstance().driveRoute = null;
                finish();
                break;
            case R.id.imagebtn_roadsearch_search://搜索
                searchRoute();
                break;
            case R.id.imagebtn_roadsearch_search_sure://确定
                // Only a successful driving search allows confirm; the route reaches the caller
                // through AppSession while the result code is RESULT_OK.
                if (driveRouteResult != null) {
                    AppSession.getInstance().driveRoute = driveRouteResult;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("请先查询线路后再确定！");
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    /**
     * 逆地理编码查询
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Reverse-geocode within a 200 metre radius using the AMap coordinate system; the answer
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }

    // 地理编码查询回调
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    // 逆地理编码查询回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On success, cityCode changes only when a formatted address is present, so a partial
        // result keeps the previous city.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Takes effect on the next POI query built in startSearchResult or
                // endSearchResult, not on one already sent.
                cityCode = result.getRegeocodeAddress().getCityCode();
                System.out.println("xxxxx9881 " + cityCode);
            }

        } else if (rCode == 27) {
            showToast(getString(R.string.error_network));
        } else if (rCode == 32) {
            showToast(getString(R.string.error_key));
        } else {
            showToast(getString(R.string.error_other) + rCode);
        }
    }

    /**
     * Raises the default zoom by 2 when the screen's pixel area exceeds 409920.
     */
    private void initZoomValue() {
        Display display = getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int screenWidth = display.getWidth();
        @SuppressWarnings("deprecation")
        int screenHeight = display.getHeight();

        // For example 720 by 1280 gives 921600, above the limit, so zoom goes from 16 to 18; 480
        // by 800 gives 384000 and stays at 16.
        if (screenWidth * screenHeight > 409920) {
            zoomValue += 2;
        }
    }

}
