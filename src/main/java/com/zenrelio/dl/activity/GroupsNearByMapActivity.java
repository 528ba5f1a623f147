/*
 * Shows nearby groups as markers on an AMap map and opens a group's detail screen when its marker
 * is tapped. onCreate builds the map and image loader, then init() seeds lat/lng from AppSession,
 * starts a background polling thread and requests nearby groups for the current position. The
 * polling thread compares the session position with the last one sent every sendPL milliseconds
 * and, on a change, posts message 1 to LocationChangeHandler, which requests the group list again.
 * Each group-list response clears the map and rebuilds every marker and the markerList index. The
 * image loader callback then swaps in markers whose pictures arrive later.
 */
package com.zenrelio.dl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.dlsporting.server.app.dto.friend.CurrentGpsGroupsDtoRes;
import com.dlsporting.server.app.dto.user.addFriendDtoRes;
import com.dlsporting.server.common.model.GroupInfo;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.AsyncImageLoader;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近跑群：地图
 */
public class GroupsNearByMapActivity extends NetWorkActivity implements AMap.OnMarkerClickListener {

    /**
     * Obtained once in init() from mMapView; every later map call goes through this reference.
     */
    private AMap aMap;
    private MapView mMapView;
    /**
     * Fetches group pictures; its callback, set in initView, redraws the matching marker and the
     * dialog header image when a download finishes.
     */
    private AsyncImageLoader mLoader;
    public HttpRequestManager tHttpService;
    private Button btn_add_friends;
    private TextView text_address;
    private ImageView image_sex;
    private TextView text_nicname;
    private LinearLayout line_about_to_run;
    private TextView text_age;
    private TextView text_level;
    private TextView text_sign;
    private Handler handler = new Handler();
    /**
     * Index from group picture URL to the marker drawn for it, used by the image callback to find
     * which marker to redraw; the key is null for a group with no picture path or name.
     */
    private Map<String, Marker> markerList;
    /**
     * Group items built from the last nearby-group response; cleared and refilled on each
     * response.
     */
    private List<GroupItem> items;
    private GroupItem currentItem;
    private RelativeLayout line_marker;
    private ImageView img_marker;
    boolean isShow = false;
    private View markerView;
    private LatLng mLatLng;
    /**
     * Last position sent to the server; the polling thread compares the session position against
     * it to decide whether a refetch is needed.
     */
    private double lng;
    private double lat;
    /**
     * Position read from the session on the current polling pass, written only by the polling
     * thread.
     */
    private double n_lng;
    private double n_lat;
    //获取当前所在位置的坐标位置:20秒刷新一次
    private final int sendPL = 20000;
    /**
     * Dialog whose header image the loader callback updates while it is showing, and which
     * onDestroy dismisses.
     */
    private Dialog infoDialog;
    private ImageView img_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_nearby_map);
        // Registers this activity with the application object so it is kept in its activity list.
        DLApplication.getInstance().addActivity(this);
        initView(savedInstanceState);
        // init() needs mMapView, which initView has just created and given the saved state.
        init();
        tHttpService = new HttpRequestManager(this);
        // This listener receives HTTP results on tHttpService only; group-list and add-friend
        // responses sent through mHttpService come back in getHttpResultToMap below.
        tHttpService.setListener(new HttpResultListener() {
            @Override
            public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
                if (!success) {
                    GroupsNearByMapActivity.this.showToast("\u4f60\u4eec\u5df2\u7ecf\u662f\u597d\u53cb\u4e86\uff01");
                } else {
                    // A successful add-friend reply is only parsed here, and a null parse result
                    // ends the callback.
                    if ("/userRelation/addFriend.do".equals(requestPath)) {
                        addFriendDtoRes res = MapUtils.parseJson(result, addFriendDtoRes.class);
                        if (res == null) {
                            return;
                        }
                    }
                }
            }

        });
    }

    private void initView(Bundle savedInstanceState) {
        registerHeadComponent("\u9644\u8fd1\u7fa4\u7ec4", 0, "\u8fd4\u56de", 0, null, "\u5217\u8868", 0, HeaderRightButtonOnClickListener);
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The MapView must get the saved state through onCreate before its map is used; the later
        // lifecycle overrides forward pause, resume, destroy and save in the same way.
        mMapView.onCreate(savedInstanceState);
        mLoader = new AsyncImageLoader(new AsyncImageLoader.ImageLoadListener() {
            @Override
            public void imageLoaded(Drawable resDrawable, String typUrl) {
                // The header image is replaced only while the dialog is showing and the image
                // view's tag equals the URL that finished loading, so a late download cannot
                // overwrite a different group's image.
                if (infoDialog != null && infoDialog.isShowing()) {  //弹出dialog显示
                    String tag = "";
                    if (img_header != null) {
                        tag = (String) img_header.getTag();
                    }
                    if (!"".equals(tag) && typUrl.equals(tag)) {
                        img_header.setImageDrawable(resDrawable);
                    }
                }
                // A marker's icon is a bitmap taken from a view, so the new picture cannot be set
                // on it directly; the marker is removed and recreated at the same position with
                // the same GroupItem.
                if (markerList != null) {
                    Marker marker = markerList.get(typUrl);
                    if (marker != null) {
                        GroupItem item = (GroupItem) marker.getObject();
                        if (item != null) {
                            if (resDrawable != null) {
                                marker.remove();
                                //添加marker覆盖物
                                markerView = getLayoutInflater().inflate(R.layout.markerview_group, null);
                                line_marker = (RelativeLayout) markerView.findViewById(R.id.line_marker);
                                img_marker = (ImageView) markerView.findViewById(R.id.img_marker);
                                line_marker.setBackgroundResource(R.drawable.qun_circle);
                                img_marker.setImageDrawable(resDrawable);
                                LatLng p = new LatLng(item.getLatitude(), item.getLongitude());
                                MarkerOptions oo = new MarkerOptions();
                                oo.position(p);
                                oo.draggable(true);
                                // The marker icon is a snapshot of markerView as it is now, so the
                                // drawable and background must be set before this call.
                                oo.icon(BitmapDescriptorFactory.fromView(markerView));
                                Marker mMarker = aMap.addMarker(oo);
                                mMarker.setObject(item);
                                // Replaces the entry for this URL so the index points at the new
                                // marker, not the removed one.
                                markerList.put(item.getPicUrl(), mMarker);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Dismisses the dialog only when it exists and is showing; otherwise nothing happens.
     */
    private void closeInfoDialog() {
        if (infoDialog != null && infoDialog.isShowing()) {  //弹出dialog显示
            infoDialog.dismiss();
        }
    }

    /**
     * Resets the lists, gets the map once, starts location polling from the session's position,
     * requests nearby groups for that position and positions the camera.
     */
    private void init() {
        // Reuses the existing collections when init runs again, so references held elsewhere stay
        // valid.
        if (items == null) {
            items = new ArrayList<GroupItem>();
        } else {
            items.clear();
        }
        if (markerList == null) {
            markerList = new HashMap<String, Marker>();
        } else {
            markerList.clear();
        }
        // The map listener is registered only the first time the map is fetched, so it is not
        // registered twice.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        // Seeding lat/lng with the session position before the thread starts means its first pass
        // sees no change, so it does not repeat the request made just below.
        lat = AppSession.getInstance().getLatitude();
        lng = AppSession.getInstance().getLongitude();
        startLocationChangeThread();
        showScollMessageDialog("\u6b63\u5728\u83b7\u53d6\u9644\u8fd1\u7684\u7fa4\uff0c\u8bf7\u7a0d\u540e...");
        // Sent through mHttpService, so the reply arrives in getHttpResultToMap, which also closes
        // the progress dialog opened above.
        ApiRequests.getInstance().getNearGroup(mHttpService, AppSession.getInstance().getLatitude() + "",
                AppSession.getInstance().getLongitude() + "", null, null);

        // A zero latitude or longitude is taken as no position yet: the camera zooms out to level
        // 2 instead of flying to a point.
        if (AppSession.getInstance().getLatitude() == 0 || AppSession.getInstance().getLongitude() == 0) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(2F));
        } else {
            mLatLng = new LatLng(AppSession.getInstance().getLatitude(),
                    AppSession.getInstance().getLongitude());
            // Animates to the user's position at zoom 16 with tilt 0 and bearing 30.
            changeCamera(
                    CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(mLatLng, 16, 0, 30)), null);
        }
    }

    /**
     * All camera moves animate over 1000 ms; callback may be null.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * 对地图事件的消息响应
     */
    private void setUpMap() {
        // Routes marker taps to onMarkerClick in this activity.
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * Removes every overlay from the map but leaves markerList and items as they are.
     */
    public void clearClick() {
        mMapView.getMap().clear();
    }

    @Override
    protected void onPause() {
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
        // Ends the polling loop at its next check; a thread asleep in the 20 s wait stops only
        // after it wakes.
        exitLocationChangeThread = true;
        mMapView.onDestroy();
        closeInfoDialog();
        super.onDestroy();
    }

    /**
     * Right header button: it finishes this screen, returning to whatever screen launched it.
     */
    private View.OnClickListener HeaderRightButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Created with the activity, so its messages run on the main thread, where the polling
     * thread's requests are sent.
     */
    public Handler LocationChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 comes from the polling thread; the request uses the session
                    // position as it is when the message is handled.
                    ApiRequests.getInstance().getNearGroup(mHttpService, AppSession.getInstance().getLatitude() + "",
                            AppSession.getInstance().getLongitude() + "", null, null);
                    break;
            }
        }
    };


    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Set by onDestroy; the polling loop checks it at the top of each pass and again before
     * sleeping.
     */
    private boolean exitLocationChangeThread = false;

    /**
     * @Title: startLocationChangeThread
     * @Description: 后台坐标查询输出线程开启
     */
    private void startLocationChangeThread() {
        //获取附近的群信息
        if (locationChangeThread == null) {
            if (locationChangeThread == null) {
                // A new thread is created only when the slot is empty; the thread clears the slot
                // itself when its loop ends.
                locationChangeThread = new Thread(LocationChangeRunnable);
            }
            if (LocationChangeRunnable != null) {
                locationChangeThread.start();
            }
        }
    }

    /**
     * Holds the running polling thread, or null when none is running.
     */
    private Thread locationChangeThread;

    /**
     * Polling loop: n_lat/n_lng take the session's current position, and a refetch is requested
     * only when they differ from the last values sent. The exit flag is checked again before
     * sleeping.
     */
    public Runnable LocationChangeRunnable = new Runnable() {
        @Override
        public void run() {
            while (!exitLocationChangeThread) {
                n_lat = AppSession.getInstance().getLatitude();
                n_lng = AppSession.getInstance().getLongitude();
                // Example: lat 30.0 and a session latitude of 30.001 differ, so lat becomes 30.001
                // and one refetch is posted; the next pass sees equal values and posts nothing.
                if (lat != n_lat || lng != n_lng) {
                    lat = n_lat;
                    lng = n_lng;
                    LocationChangeHandler.sendEmptyMessage(1);
                }
                //20秒查询一次最新坐标
                if (exitLocationChangeThread) {
                    break;
                }
                try {
                    // Any exception, including an interrupt, is swallowed, and the loop then
                    // checks the exit flag again.
                    Thread.sleep(sendPL);
                } catch (Exception e) {
                }
            }
            // Clearing the reference lets startLocationChangeThread start a fresh thread later.
            locationChangeThread = null;
        }
    };

    /**
     * Shows a failure toast when it receives message code 2.
     */
    public Handler MyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    showToast("\u6dfb\u52a0\u597d\u53cb\u5931\u8d25\uff01");
                    break;
            }
        }

    };

    /**
     * 监听HTTP请求返回地图接口
     *
     * @param result 返回数据
     * @param cbApi     链接类型
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // The progress dialog is closed for every response, whatever its path.
        closeScollMessageDialog();
        if ("/group/NearGroup.do".equals(cbApi)) {
            CurrentGpsGroupsDtoRes res = MapUtils.parseJson(result, CurrentGpsGroupsDtoRes.class);
            // An unparsable response returns early and leaves the markers already on the map.
            if (res == null) {
                return;
            }
            List<GroupInfo> granInfos = res.getGroupLis();
            // A null group list also keeps the current markers; a non-null list, even an empty
            // one, clears the map.
            if (granInfos != null) {
                items.clear();
                int len = granInfos.size();
                // This removes every marker, and markerList is cleared with it so that no entry
                // outlives its marker.
                aMap.clear();
                markerList.clear();
                for (int i = 0; i < len; i++) {
                    GroupInfo info = granInfos.get(i);
                    GroupItem item = new GroupItem();
                    double latitude = 0;
                    double longitude = 0;
                    // A missing coordinate becomes 0, so such a group is still drawn, at latitude
                    // or longitude 0.
                    if (info.getLatitude() != null) {
                        latitude = info.getLatitude();
                    }
                    if (info.getLongitude() != null) {
                        longitude = info.getLongitude();
                    }
                    item.setLatitude(latitude); // 纬度
                    item.setLongitude(longitude); // 经度
                    if (!TextUtils.isEmpty(info.getPicPath()) && !TextUtils.isEmpty(info.getPicName())) {
                        // The picture URL is API_HOST followed by the picture path and name, set
                        // only when both parts are non-empty; otherwise picUrl stays unset.
                        String picUrl = AppConstants.ApiEndpoints.API_HOST + info.getPicPath() + info.getPicName();
                        item.setPicUrl(picUrl);
                    }
                    item.setGroupId(info.getGroupId());
                    items.add(item);
                    //添加marker覆盖物
                    markerView = getLayoutInflater().inflate(R.layout.markerview_group, null);
                    line_marker = (RelativeLayout) markerView.findViewById(R.id.line_marker);
                    img_marker = (ImageView) markerView.findViewById(R.id.img_marker);
                    // When the loader has no drawable yet, the placeholder is shown; the loader
                    // callback later replaces the marker when the picture arrives for this URL.
                    Drawable resDrawable = mLoader.loadDrawable(item.getPicUrl());
                    if (resDrawable != null) {
                        img_marker.setImageDrawable(resDrawable);
                    } else {
                        img_marker.setBackgroundResource(R.drawable.qun_photo);
                    }
                    LatLng p = new LatLng(item.getLatitude(), item.getLongitude());
                    MarkerOptions oo = new MarkerOptions();
                    oo.position(p);
                    oo.draggable(true);
                    oo.icon(BitmapDescriptorFactory.fromView(markerView));
                    // The picture URL is also stored as the marker title; markers recreated by the
                    // loader callback are not given one.
                    oo.title(item.getPicUrl());
                    Marker mMarker = aMap.addMarker(oo);
                    // The GroupItem attached here is what onMarkerClick reads to find the group
                    // id.
                    mMarker.setObject(item);
                    markerList.put(item.getPicUrl(), mMarker);
                }
            }
        } else if ("/userRelation/addFriend.do".equals(cbApi)) {
            addFriendDtoRes res = MapUtils.parseJson(result, addFriendDtoRes.class);
            if (res == null) {
                return;
            }
            // reqResult "0" means success; any other value, including null, shows the failure
            // toast.
            if ("0".equals(res.getReqResult())) {
                showToast("\u6dfb\u52a0\u597d\u53cb\u6210\u529f\uff01");
            } else {
                showToast("\u6dfb\u52a0\u597d\u53cb\u5931\u8d25\uff01");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 监听HTTP请求返回失败数据
     *
     * @param result   返回数据
     * @param cbApi 链接类型
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Only a toast is shown; the progress dialog opened by init stays up after a failed
        // request.
        showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01");
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Markers with no attached GroupItem are ignored.
        if (marker != null) {
            GroupItem item = (GroupItem) marker.getObject();
            if (item != null) {
                Intent intent = new Intent(GroupsNearByMapActivity.this, GroupInfoActivity.class);
                intent.putExtra("groupId",item.getGroupId());
                startActivity(intent);
            }
        }
        // Returning true marks the tap as handled, so AMap does not run its default marker
        // behaviour.
        return true;
    }
}
