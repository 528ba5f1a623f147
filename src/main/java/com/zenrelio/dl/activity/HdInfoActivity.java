/*
 * Displays one organised activity's details on a map-backed screen and lets the user sign up,
 * enter, quit, cancel, edit, copy or share it. onCreate reads the action id, infoType (0 for
 * ongoing, anything else for history) and the presence of an isMy extra, then builds the views and
 * the map. Once the map reports it has loaded, onMapLoaded renders any cached record for the
 * user's own activities and requests the server detail. That reply is saved through ActivitySync,
 * read back as an ActiontItem and drawn by initData, which turns stored nodes into markers, a
 * polyline and a camera fit, and then chains a request for the member list. Join, quit and cancel
 * replies return through getHttpResultToMap, while static fields and AppSession carry state to and
 * from other screens until onDestroy resets them.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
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
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.custom.richedittextview.RichTextEditor;
import com.zenrelio.dl.custom.scrollview.MyScrollView;
import com.zenrelio.dl.custom.scrollview.OnScrollListener;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.HdInfoDao;
import com.zenrelio.dl.database.HuodongNodeDao;
import com.zenrelio.dl.huodong.activity.OutdoorSportHDBlueToothActivity;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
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
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 新活动详情界面
 */
@SuppressLint("ParserError")
public class HdInfoActivity extends NetWorkActivity implements OnClickListener, OnItemClickListener, OnMapLoadedListener, OnMarkerClickListener, LocationSource {

    /**
     * Set only from the presence of an isMy extra, whatever its value. While it is true,
     * deleteActionDB keeps the cached rows, ActivitySync receives infoType instead of -1,
     * onMapLoaded renders from the cache first, and the operation menu stays available. Quit and
     * cancel replies clear it before deleting.
     */
    private boolean isMy = false; // 是否是我创建的活动/是否参加了该活动

    /**
     * Must be a numeric string, because it is passed to Integer.parseInt for database queries,
     * intent extras and the notification id.
     */
    private String actionId = ""; //活动ID
    private ActiontInfo actionInfo;
    private ActiontItem hdInfoItem;
    private ActionAddress actionAddress;
    private ActionShare actionShare;
    private List<ActionChkAddress> actionChkAddressList;
    private UserNickName userNickName;
    /**
     * Starts at 1, which sends the main button down its enter-activity branch. The ActionDetail
     * reply overwrites it; a value of 0 makes initData label the button as sign-up and makes the
     * click handler send a join request.
     */
    private int actionUserStatus = 1;
    private HdInfoItem infoItem;
    private String email;

    /**
     * Static copy of the action id this screen shows. It is set in onCreate and reset to "-1" in
     * onDestroy, so other classes can read which activity detail is open.
     */
    public static String onDoing_actionId = "-1";

    /* 活动类别infoType
     * 0.正在进行 1.历史记录 */
    private int infoType;
    private String defalutPath = "http://files.example:20731/app/activity/share/images/defalut_pic@2x.png";

    private RelativeLayout header;
    private ImageView img_head;
    private ImageView img_statue;
    private TextView text_name;
    private TextView text_describe;
    private ImageView img_fenxiang;
    private ImageView img_copy;
    private ImageView img_information;

    private TextView text_date;
    private TextView text_yp_type;
    private TextView text_bmsj;//报名时间
    private TextView text_jhsj;//集合时间

    // 活动状态
    private int status;

    private TextView text_start_type;
    private TextView text_check_grade;
    private TextView text_apply_number;
    private TextView text_total_number;
    private GridView grid_members;
    private LinearLayout lin_members;
    private TextView text_start_address;
    private TextView text_end_address;
    private TextView text_gather_address;
    private TextView text_hd_jihe_address;
    private RichTextEditor text_hdnr_describe;
    private LinearLayout line_check_grade;
    private LinearLayout lin_check_grade;

    private Button btn_cancel;//取消 or 参与 or 放弃
    private Button btn_navigation;
    private LinearLayout lin_menu_container;

    private LinearLayout lin_creater;
    private TextView text_creater;

    private TextView text_sign_list;//查看报名列表
    private TextView mTextMyScore;

    private MyScrollView scrollView;

    private View line_mapview;
    private LinearLayout line_loadmap;

    private LinearLayout line_menu;
    private Button btn_edit_hd;//编辑活动
    private Button btn_enter_hd;//解散活动
    private Button btn_setting_check_point;//修改设置打卡点

    // 分享用的bitmap
    private Bitmap picb;

    /**
     * Flipped by every map tap. True means the map fills the display with panning enabled; false
     * restores the small strip inside the scrolling page.
     */
    private boolean isFullScreen = false;

    private MapView mapView;
    private AMap aMap;
    /**
     * Navigation target passed to HDNavigationActivity. initAddress always sets it from a gather
     * node but sets it from a start node only while it is still null, so a gather point wins over
     * a start point whichever row comes first.
     */
    private LatLng startPoint;

    private Polyline polyline;

    private Marker marker_start;

    private Marker marker_gather;

    private Marker marker_check;

    private Marker marker_end;

    /**
     * Holds only check-point markers. Gather, start and end markers live in their own fields and
     * are replaced one at a time in addMarker, while initData removes and clears this list before
     * each redraw.
     */
    private List<Marker> markers;

    /**
     * Node coordinates in the order initAddress reads them from the database. They feed the route
     * polyline and the camera bounds, and initData clears them before each reload.
     */
    private List<LatLng> points;

    private LinearLayout line_1;
    private LinearLayout line_2;

    private LinearLayout line_3;
    private LinearLayout line_4;
    private LinearLayout line_5;
    private View view1;
    private View view2;
    private View view3;

    Bundle savedInstanceState;

    private Display mDisplay;

    /**
     * Becomes true once update() runs. From then on, the back arrow and the back key set result
     * 100 before finishing, which reports the refresh to the caller.
     */
    private boolean isUpdate = false;

    /**
     * Messages posted to msgHandler with what 1 re-request the activity detail; messages with what
     * 3 set result 100 and close this screen.
     */
    public final static int MSG_UPDATE = 1; // 更新

    public final static int MSG_FINISH_ACTIVITY = 3; // 结束活动

    /**
     * Static flag that other code can raise while this screen is in the background. onResume then
     * marks status 3, finishes and lowers the flag again.
     */
    public static boolean finishHD = false; //是否结束该界面

    /**
     * Points at myHandler while this screen exists and is nulled in onDestroy, so anyone posting
     * to it must check for null first.
     */
    public static Handler msgHandler = null;
    /**
     * Latest node rows for this user and action, refreshed by initAddress and packObject. The same
     * list is handed to MainActivity as the message object of MSG_HD_DOWNLOADPIC.
     */
    private ArrayList<HdPassStatusItem> sqlHdPassStatusItems;

    SimpleDateFormat dateFormat;


    /**
     * Display strings built in initData: start and end times as MM-dd HH:mm, and the sign-up
     * deadline with month and day characters. Each keeps its previous value, or null, when the
     * source field is empty.
     */
    private String start_time;
    private String end_time;
    private String sign_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so that a flag left over from an earlier instance cannot make onResume
        // close this new screen straight away.
        finishHD = false;
        // Any failure while reading the extras, such as a missing extras bundle, is swallowed and
        // leaves the remaining fields at their defaults.
        try {
            actionId = getIntent().getStringExtra("actionId");
            onDoing_actionId = actionId;
            Log.d("zgzg", "actionId---------------=" + actionId);
            infoType = getIntent().getIntExtra("infoType", 0);
            // Only the key's presence is checked, so an isMy extra holding false still sets isMy
            // to true.
            if (getIntent().getExtras().containsKey("isMy")) {
                isMy = true;
            }
        } catch (Exception ex) {
        }
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Stored before initView runs, because initMap (called from initView) forwards it to
        // mapView.onCreate.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.hd_info_activity);
        // initView branches on infoType, so the extras must already have been read at this point.
        initView();

        // color_value is not declared in this class. The same colour becomes the header background
        // once the page scrolls past the head image.
        btn_edit_hd.setBackgroundColor(color_value);
        btn_enter_hd.setBackgroundColor(color_value);
        btn_setting_check_point.setBackgroundColor(color_value);

        // These lists are first used when the map has loaded and initData runs, which happens
        // after onCreate returns.
        markers = new ArrayList<>();
        infoNoPwds = new ArrayList<>();
        points = new ArrayList<>();
        mDisplay = getWindowManager().getDefaultDisplay();
        // Publishes this screen's handler through the static field so that other code can ask it
        // to refresh or close.
        msgHandler = myHandler;

        Log.d("zgzg0000", "isMy------------------=" + isMy);
        // Both buttons start hidden. initData shows the edit button only for the organizer, and
        // the check-point button only when actSubType is 9.
        btn_edit_hd.setVisibility(View.GONE);
        btn_setting_check_point.setVisibility(View.GONE);
        // For activities that are not the user's own, the dissolve/quit button and the whole menu
        // container are hidden.
        if (!isMy) {
            btn_enter_hd.setVisibility(View.GONE);
            lin_menu_container.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity lifecycle forwarded to it, here and also in onPause and
        // onDestroy.
        mapView.onResume();
        // finishHD is set elsewhere while this screen is paused. Status 3 is the ended value that
        // the main button checks.
        if (finishHD) {
            status = 3;
            finish();
            finishHD = false;
        }
    }

    private void initView() {
        // The header starts with only a back action. For own ongoing activities, initData
        // re-registers it with the more icon and rightClick.
        registerHeadComponent("", 0, "返回", 0, leftClick, "", 0, null);
        setTitle("");

        img_head = (ImageView) findViewById(R.id.img_head);
        img_statue = (ImageView) findViewById(R.id.img_statue);
        text_name = (TextView) findViewById(R.id.text_name);
        text_date = (TextView) findViewById(R.id.text_date);
        text_yp_type = (TextView) findViewById(R.id.text_yp_type);
        text_describe = (TextView) findViewById(R.id.text_describe);
        text_bmsj = (TextView) findViewById(R.id.text_bmsj);//报名时间
        text_jhsj = (TextView) findViewById(R.id.text_jhsj);//集合时间
        text_hd_jihe_address = (TextView) findViewById(R.id.text_hd_jihe_address);
        text_gather_address = (TextView) findViewById(R.id.text_gather_address);
        text_start_address = (TextView) findViewById(R.id.text_start_address);
        text_end_address = (TextView) findViewById(R.id.text_end_address);
        text_start_type = (TextView) findViewById(R.id.text_start_type);
        text_check_grade = (TextView) findViewById(R.id.text_check_grade);
        text_apply_number = (TextView) findViewById(R.id.text_apply_number);
        text_total_number = (TextView) findViewById(R.id.text_total_number);
        mTextMyScore = (TextView) findViewById(R.id.text_myscore);

        //信息操作框
        lin_menu_container = (LinearLayout) findViewById(R.id.line_menu_container);
        lin_menu_container.setOnClickListener(this);

        line_1 = (LinearLayout) findViewById(R.id.line_1);
        line_2 = (LinearLayout) findViewById(R.id.line_2);
        line_3 = (LinearLayout) findViewById(R.id.line_3);
        line_4 = (LinearLayout) findViewById(R.id.line_4);
        line_5 = (LinearLayout) findViewById(R.id.line_5);

        img_fenxiang = (ImageView) findViewById(R.id.img_fenxiang);
        img_copy = (ImageView) findViewById(R.id.img_copy);
        img_information = (ImageView) findViewById(R.id.img_information);

        img_fenxiang.setOnClickListener(this);
        img_information.setOnClickListener(this);
        img_copy.setOnClickListener(this);


        lin_creater = (LinearLayout) findViewById(R.id.lin_creater);
        lin_creater.setOnClickListener(this);

        text_sign_list = (TextView) findViewById(R.id.text_sign_list);
        text_sign_list.setOnClickListener(this);

        findViewById(R.id.ll_join).setOnClickListener(this);
        line_mapview = findViewById(R.id.line_mapview);

        line_check_grade = (LinearLayout) findViewById(R.id.line_check_grade);
        header = (RelativeLayout) findViewById(R.id.header);
        // Translucent black until the page scrolls past the head image; onScroll switches it.
        header.setBackgroundColor(Color.parseColor("#77000000"));
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        grid_members = (GridView) findViewById(R.id.grid_members);
        grid_members.setOnItemClickListener(this);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_navigation = (Button) findViewById(R.id.btn_navigation);
        btn_navigation.setOnClickListener(this);

        text_hdnr_describe = (RichTextEditor) findViewById(R.id.text_hdnr_describe);

        text_creater = (TextView) findViewById(R.id.text_creater);

        line_menu = (LinearLayout) findViewById(R.id.line_menu);
        btn_edit_hd = (Button) findViewById(R.id.btn_edit_hd);
        btn_enter_hd = (Button) findViewById(R.id.btn_enter_hd);
        btn_setting_check_point = (Button) findViewById(R.id.btn_setting_check_point);

        lin_members = (LinearLayout) findViewById(R.id.lin_members);
        lin_check_grade = (LinearLayout) findViewById(R.id.line_check_grade);

        // History mode (infoType not 0) shows the grade row and hides the members, the main and
        // navigation buttons, and line_5. Ongoing mode hides the grade row instead.
        if (infoType != 0) {
            lin_check_grade.setVisibility(View.VISIBLE);
            lin_members.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
            btn_navigation.setVisibility(View.GONE);

            line_5.setVisibility(View.GONE);
        }
        if (infoType == 0) {
            line_check_grade.setVisibility(View.GONE);
        }
        btn_edit_hd.setOnClickListener(this);
        btn_enter_hd.setOnClickListener(this);
        btn_setting_check_point.setOnClickListener(this);
        text_gather_address.setOnClickListener(this);
        text_check_grade.setOnClickListener(this);
        mTextMyScore.setOnClickListener(this);

        scrollView = (MyScrollView) findViewById(R.id.scrollView1);
        // Starts non-intercepting to match the small-map state; showFullScreenOrOut flips this
        // together with isFullScreen.
        scrollView.setIntercept(false);
        scrollView.setOnTouchListener(listener);

        scrollView.setOnScrollListener(onScrollListener);
        mapView  = (MapView)findViewById(R.id.bmapView);
        // Must run after mapView is found. It also hooks onMapLoaded, which starts the data load.
        initMap();
    }
    /**
     * Looks up the locally stored ActiontItem whose actId column equals actionId. initData treats
     * a null result as nothing to draw.
     */
    private ActiontItem getDataFormDB() {
        HdRecordStore store = HdRecordStore.getInstance();
        return (ActiontItem) store.findByColumn("actId", actionId, ActiontItem.class);
    }
    @Override
    public void finish() {
        AppSession.getInstance().userInfos = null;
        super.finish();
    }
    OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScroll(int l, int t, int oldl, int oldt) {
            System.out.println(t+" y");
            if (t > img_head.getHeight()) {
                header.setBackgroundColor(color_value);

            } else if(t < img_head.getHeight() - 25){
                header.setBackgroundColor(Color.parseColor("#77000000"));
            }
        }
    };

    /**
     * 地图初始化
     */
    private void initMap() {
        // mapView.onCreate must receive the saved state before getMap is used. aMap is fetched and
        // configured only once.
        mapView.onCreate(savedInstanceState);
        if (aMap == null && mapView != null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        // Configures the map as a static preview: panning, the zoom buttons and the location
        // button are off, and the location circle is transparent. This activity is registered as
        // the location source, the marker-click listener and the load listener.
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_sports_end));
        style.strokeColor(getResources().getColor(R.color.transparent));
        style.radiusFillColor(getResources().getColor(R.color.transparent));
        style.strokeWidth(1.0f);
        aMap.setMyLocationStyle(style);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScrollGesturesEnabled(false);
        // This class is the location source, but activate keeps no listener, so no location fixes
        // are delivered from here.
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        // onMapLoaded starts the whole data load, so details are only requested once the map is
        // ready.
        aMap.setOnMapLoadedListener(this);
        aMap.getUiSettings().setLogoPosition(1);
        // 点击地图切换全屏
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                isFullScreen = !isFullScreen;
                showFullScreenOrOut();
            }
        });
    }

    /**
     * Fits the camera to all route points by picking the northmost, southmost, eastmost and
     * westmost points; including those four gives the same box as including every point. Returns
     * at once on an empty list, and skips null entries after the first. Runs when leaving full
     * screen so the route is framed again after panning.
     */
    public void setCenter() {
        if (points.isEmpty())
            return;
        LatLngBounds.Builder build = new LatLngBounds.Builder();

        LatLng north = points.get(0);
        LatLng south = points.get(0);
        LatLng east = points.get(0);
        LatLng west = points.get(0);

        for (LatLng point : points) {

            if (point == null)
                continue;

            if (point.latitude > north.latitude)
                north = point;

            if (point.latitude < south.latitude)
                south = point;

            if (point.longitude > east.longitude)
                east = point;

            if (point.longitude < west.longitude)
                west = point;
        }

        build.include(north);
        build.include(south);
        build.include(east);
        build.include(west);

        // 16 is the padding in pixels around the bounds; changeCamera animates the move over one
        // second.
        changeCamera(CameraUpdateFactory.newLatLngBounds(build.build(), 16), null);
    }

    /**
     * 切换地图全屏显示
     */
    private void showFullScreenOrOut() {
        // Full screen sizes the map to the display and enables panning. Otherwise the map returns
        // to 150 dp converted with dip2px, is re-centred, and panning is disabled. The same
        // visibility is applied to the surrounding rows, header, dividers and head image; line_2
        // is left untouched and the operation menu is always closed.
        int visibility = View.VISIBLE;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The params object is changed in place and reapplied below so the new size takes effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line_mapview.getLayoutParams();
        if (isFullScreen) {
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            scrollView.setIntercept(true);
            params.height = height;
            params.width = width;
            visibility = View.GONE;
        } else {
            setCenter();
            aMap.getUiSettings().setScrollGesturesEnabled(false);
            scrollView.setIntercept(false);
            params.height = dip2px(150.0f);
            params.width = width;
        }
        line_mapview.setLayoutParams(params);
        line_mapview.invalidate();
        mapView.invalidate();
        line_1.setVisibility(visibility);
        line_3.setVisibility(visibility);
        line_4.setVisibility(visibility);
        line_5.setVisibility(visibility);
        header.setVisibility(visibility);
        // The grade row only exists in history mode, so in ongoing mode it stays hidden either
        // way.
        if (infoType != 0) {
            lin_check_grade.setVisibility(visibility);
        }
        view1.setVisibility(visibility);
        view2.setVisibility(visibility);
        view3.setVisibility(visibility);
        img_head.setVisibility(visibility);
        line_menu.setVisibility(View.GONE);
    }

    float y;
    float initY = -1;
    float currentY;
    /**
     * Only resets the scroll view's scroll flag and initY when a finger lifts. Returning false
     * lets the scroll view still handle every touch itself.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:

                    scrollView.setScroll(false);
                    initY = -1;
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    /**
     * Back arrow: reports result 100 when the detail was refreshed through update(), then closes
     * the screen.
     */
    private View.OnClickListener leftClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (isUpdate) {
                setResult(100);
            }

            finish();
        }
    };

    /**
     * Registered as the header's right action only for own ongoing activities; it toggles the
     * drop-down operation menu.
     */
    private View.OnClickListener rightClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            showOrGoneOperateGroupView();
        }
    };

    private boolean isShowMenu = false; // 是否显示左下角操作菜单
    private boolean isStart = false; // 活动是否进行
    /**
     * Sign-up members from findActivitySign, rebuilt on each reply and shared through
     * AppSession.userInfos.
     */
    List<UserInfoNoPwd> infoNoPwds;

    /**
     * Server overFlag from the detail reply, -1 until one arrives. It is passed on unchanged as
     * the state extra when entering the activity.
     */
    private int state = -1;

    /**
     * Renders hdInfoItem into the page. An index of 1 also loads the rich-text description, which
     * the cached render from onMapLoaded (index 0) skips. Returns without touching the views when
     * there is no item or its name is empty. The order matters: markers and points are cleared,
     * initAddress refills them from the database, and only then does addCustomElementsDemo draw
     * the line and fit the camera.
     */
    private void initData(int index) {

        if (hdInfoItem == null) {
            return;
        }
        if (TextUtils.isEmpty(hdInfoItem.name)) {
            return;
        }

        // The photo loads asynchronously. On success it becomes both the head image and picb,
        // which sharing uses for its thumbnail; on failure both stay as they were.
        if (!TextUtils.isEmpty(hdInfoItem.photo)) {
            // URL转换
            String imgUrl = AppConstants.ApiEndpoints.API_HOST + hdInfoItem.photo;
            imgUrl = MapUtils.extractUrl(imgUrl);
            ImageLoader.getInstance().loadImage(imgUrl, DeviceUtils.getDefaultDisplayOptions(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    img_head.setImageBitmap(loadedImage);
                    picb = loadedImage;
                }
            });
        }

        // Only check-point markers are removed here; addMarker replaces the other three itself.
        int size = markers.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                markers.get(i).remove();
            }
        }
        markers.clear();
        points.clear();

        initAddress();

        // Own ongoing activities get the enter label and the more icon in the header; every other
        // case gets a plain back header. The header is made transparent in all cases until
        // onScroll recolours it.
        if (infoType == 0) {// 正在进行
            if (isMy) {
                btn_cancel.setText("进入活动");
                registerHeadComponent("", 0, "返回", 0, leftClick, "", R.drawable.hd_more_edit, rightClick);

                header.setBackgroundColor(Color.TRANSPARENT);
            } else {
                registerHeadComponent("", 0, "返回", 0, leftClick, "", 0, null);
                header.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            registerHeadComponent("", 0, "返回", 0, leftClick, "", 0, null);
            header.setBackgroundColor(Color.TRANSPARENT);
        }
        text_name.setText(hdInfoItem.name);
        text_describe.setText(hdInfoItem.content);
        // Shown as the signed-up count followed by "/" and the maximum, for example 12 and /30.
        text_apply_number.setText(hdInfoItem.signPerson + "");

        text_total_number.setText("/" + hdInfoItem.maxPerson);

        // Server times arrive as yyyy-MM-dd HH:mm:ss. An empty field leaves the previously built
        // string unchanged.
        if (!FormatUtils.isEmpty(hdInfoItem.startTime)) {
            start_time = FormatUtils.formatDate(FormatUtils.parseDate(hdInfoItem.startTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
        }
        if (!FormatUtils.isEmpty(hdInfoItem.endTime)) {
            end_time = FormatUtils.formatDate(FormatUtils.parseDate(hdInfoItem.endTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
        }
        if (!FormatUtils.isEmpty(hdInfoItem.signTime)) {
            sign_time = FormatUtils.formatDate(FormatUtils.parseDate(hdInfoItem.signTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm");
        }

        text_date.setText(start_time + "  -  " + end_time);

        // The organizer is detected by comparing the logged-in user id with organizerId as
        // strings.
        if (DLApplication.userId.equals("" + hdInfoItem.organizerId)) {//团长显示编辑按钮
            btn_edit_hd.setVisibility(View.VISIBLE);
        }

        // The check-point setting is offered only for actSubType 9, and its divider line follows
        // the button's visibility.
        if (hdInfoItem.actSubType == 9) {
            btn_setting_check_point.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_setting_check_point_line).setVisibility(View.VISIBLE);
        } else {
            btn_setting_check_point.setVisibility(View.GONE);
            findViewById(R.id.btn_setting_check_point_line).setVisibility(View.GONE);

        }
        text_yp_type.setText(getYpTypeText());
        text_bmsj.setText(sign_time);
        // The gather time comes from the server's ActiontInfo, so it appears only after the detail
        // reply and not on the cached render.
        if (actionInfo != null && StringUtils.isNotEmpty(actionInfo.getEnterStartTime())) {
            text_jhsj.setText(FormatUtils.formatDate(FormatUtils.parseDate(actionInfo.getEnterStartTime(), "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"));
        }

        // History always shows hd_jieshu. Ongoing mode maps actStatus 1, 2 and 3 to
        // hd_baomingzhong, hd_jingxingzhong and hd_jieshu, and leaves the image unchanged for any
        // other value. status is also what the main button checks.
        if (infoType != 0) {
            img_statue.setImageResource(R.drawable.hd_jieshu);
        } else {

            status = hdInfoItem.actStatus;
            if (status == 1) {
                img_statue.setImageResource(R.drawable.hd_baomingzhong);
            } else if (status == 2) {
                img_statue.setImageResource(R.drawable.hd_jingxingzhong);
            } else if (status == 3) {
                img_statue.setImageResource(R.drawable.hd_jieshu);
            }

        }
        // MapUtils.parseArray turns the stored comments into list data for the read-only editor.
        if (index == 1) {
            text_hdnr_describe.setEditEnable(false);
            text_hdnr_describe.setListData(MapUtils.parseArray(hdInfoItem.comments));
        }

        text_creater.setText(userNickName == null ? "" : userNickName.getNickName());
        // 0 means the user has not signed up; in any other case the button keeps its earlier text.
        if (actionUserStatus == 0) {
            btn_cancel.setText("报名");
        }
        // isCreater switches the dissolve dialog and its request between cancelling the whole
        // activity and quitting it.
        if (DLApplication.userId.equals("" + hdInfoItem.organizerId)) {//团长显示解散活动按钮
            btn_enter_hd.setText("解散活动");
            isCreater = true;
        }
        // Runs after initAddress has recreated the gather, start and end markers.
        MapUtils.adjustMarkerRotation(marker_gather, marker_start, marker_end);
        addCustomElementsDemo();
        scrollView.setVisibility(View.VISIBLE);
    }


    /**
     * 初始化运动类别的文本
     */
    private String getYpTypeText() {
        // Returns the sport label from the name list indexed by actSubType. For type 5 it reads
        // the locally stored HdInfoItem and appends the goal: a non-zero distance in whole
        // kilometres (2500 gives 2), otherwise the duration in whole minutes (1800 gives 30).
        // Integer division drops any remainder.
        if (hdInfoItem == null) {
            return "";
        }
        HdRecordStore store = HdRecordStore.getInstance();
        // The local info row is found by its act_id column using the server actId.
        infoItem = (HdInfoItem) store.findByColumn("act_id", String.valueOf(hdInfoItem.actId), HdInfoItem.class);
        int ypType = hdInfoItem.actSubType;
        if (ypType != 5) {
            return AppConstants.ActivityTypes.getActivityTypeNames().get(ypType);
        } else {
            int distance = infoItem.distance;
            int duration = infoItem.duration;
            if (distance == 0) {
                return AppConstants.ActivityTypes.getActivityTypeNames().get(hdInfoItem.actSubType) + ":" + duration / 60 + "分钟";
            } else {
                return AppConstants.ActivityTypes.getActivityTypeNames().get(hdInfoItem.actSubType) + ":" + distance / 1000 + "公里";
            }
        }

    }

    /**
     * 从数据库读取活动节点，显示地址并添加标记
     */
    private void initAddress() {
        // Reads the node rows saved for this user and action and turns each into a point plus a
        // marker by type: 1 is gather, 2 is start, 3 is a check point with its seq, and 4 is end.
        // Gather, start and end also fill their address texts. Rows of any other type are added to
        // points but get no marker.
        HuodongNodeDao dao = new HuodongNodeDao(DatabaseHelper.getInstance(getApplicationContext()));
        // actionId must be numeric here; a non-numeric id throws NumberFormatException.
        sqlHdPassStatusItems = dao.queryByUserAndAct(DLApplication.userId,
                Integer.parseInt(actionId),
                dao.getWritableDb());

        for (HdPassStatusItem item : sqlHdPassStatusItems) {

            LatLng point = new LatLng(item.getLatitude(), item.getLongitude());

            points.add(point);

            switch (item.getType()) {

                case 1://集合点

                    text_hd_jihe_address.setText(item.getAddress());

                    startPoint = point;

                    addMarker(0, point, 0);
                    break;

                case 2://开始点

                    text_start_address.setText(item.getAddress());

                    if (startPoint == null)
                        startPoint = point;

                    addMarker(1, point, 0);
                    break;

                case 3://打卡点

                    addMarker(2, point, item.getSeq());
                    break;
                case 4://结束点

                    text_end_address.setText(item.getAddress());

                    addMarker(3, point, 0);
                    break;
            }
        }
    }

    /**
     * 添加maker
     *
     * @param type
     */
    @SuppressLint("ParserError")
    private void addMarker(int type, LatLng point, int seq) {
        // Types 0 to 3 mean gather, start, check point and end. Single markers are removed before
        // being recreated so that repeated loads do not stack them. Check points instead
        // accumulate in markers and are labelled seq + 1, so seq 0 shows 1.
        if (type == 0) {

            if (marker_gather != null)
                marker_gather.remove();

            marker_gather = MapUtils.createMarker(this, point, aMap, R.drawable.hd_gether, false, null, 0);
        } else if (type == 1) {

            if (marker_start != null)
                marker_start.remove();

            marker_start = MapUtils.createMarker(this, point, aMap, R.drawable.hd_start, false, null, 0);
        } else if (type == 2) {

            marker_check = MapUtils.createMarker(this, point, aMap, R.drawable.check_point, true, (seq + 1) + "", getResources().getColor(R.color.runing_line));

            markers.add(marker_check);
        } else if (type == 3) {

            if (marker_end != null)
                marker_end.remove();

            marker_end = MapUtils.createMarker(this, point, aMap, R.drawable.ending, false, null, 0);
        }
    }

    /**
     * 绘制Polylins
     */
    private void addCustomElementsDemo() {

        // A line needs at least two points; with fewer, the old polyline and camera stay as they
        // are.
        if (points.size() < 2)
            return;

        // Removes the previous line so that a reload does not draw a second copy.
        if (polyline != null)
            polyline.remove();

        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(getResources().getColor(R.color.runing_line)));
        polyline.setWidth(dip2px(3.0f));

        // Uses the same extreme-point bounds as setCenter. For example, points (30, 120) and (31,
        // 119) give north and west (31, 119) and south and east (30, 120), a box that covers both.
        LatLngBounds.Builder build = new LatLngBounds.Builder();

        LatLng north = points.get(0);
        LatLng south = points.get(0);
        LatLng east = points.get(0);
        LatLng west = points.get(0);

        for (LatLng point : points) {

            if (point == null)
                continue;

            if (point.latitude > north.latitude)
                north = point;

            if (point.latitude < south.latitude)
                south = point;

            if (point.longitude > east.longitude)
                east = point;

            if (point.longitude < west.longitude)
                west = point;
        }

        build.include(north);
        build.include(south);
        build.include(east);
        build.include(west);

        changeCamera(CameraUpdateFactory.newLatLngBounds(build.build(), 16), null);
    }

    /**
     * 缩放地图
     *
     * @param update   CameraUpdate
     * @param callback CancelableCallback
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Animates over 1000 ms. The callback may be null, as in every call here.
        aMap.animateCamera(update, 1000, callback);
    }


    /**
     * Toggles the drop-down operation menu. Showing makes the container visible and slides
     * line_menu down from one own height above into place over 150 ms. Hiding slides it back up
     * and hides both the menu and the container. Each call flips isShowMenu, so the flag stays in
     * step only if every show is paired with a hide.
     */
    private void showOrGoneOperateGroupView() {
        isShowMenu = !isShowMenu;
        if (isShowMenu) {
            TranslateAnimation a = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
                    0.0f);
            a.setDuration(150);
            lin_menu_container.setVisibility(View.VISIBLE);
            line_menu.startAnimation(a);
            line_menu.setVisibility(View.VISIBLE);
        } else {
            TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1);
            a.setDuration(150);
            line_menu.startAnimation(a);
            line_menu.setVisibility(View.GONE);
            lin_menu_container.setVisibility(View.GONE);
        }
    }

    /**
     * Set in initData when the logged-in user is the organizer; it makes btn_enter_hd cancel the
     * activity rather than quit it.
     */
    boolean isCreater = false;

    @SuppressLint("ParserError")
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

        closeScollMessageDialog();
        if ("/activity/ActionDetail.do".equals(cbApi)) {
            // A null parse result leaves the page untouched. Otherwise the reply is mapped field
            // by field into an HdInfoDetailDto, saved through ActivitySync under the current
            // user's id, read back as an ActiontItem, and rendered with the description (index 1).
            ActionDetailDtoRes res = MapUtils.parseJson(result, ActionDetailDtoRes.class);
            if (res != null) {
                actionInfo = res.getActionInfo();
                email = res.mail;
                // Copying the password onto actionInfo lets the check-point dialog compare against
                // it when no local item is loaded.
                actionInfo.passwd = res.passwd;
                AppSession.getInstance().account = res.mail;
                actionAddress = res.getActionAddress();
                actionChkAddressList = res.getActionChkAddressList();
                userNickName = res.getUserNickName();
                actionUserStatus = res.getActionUserStatus();
                actionShare = res.getActionShare();
                if (res.getOverFlag() != null) {
                    state = res.getOverFlag();
                }
                HdInfoDetailDto item = new HdInfoDetailDto();
                item.setActionId(actionInfo.getActionId());
                item.setActionMode(actionInfo.getActionMode());
                item.setActionName(actionInfo.getActionName());
                item.setActionSubject(actionInfo.getActionSubject());
                item.setActionOpen(actionInfo.getActionOpen());
                item.setActionStatus(actionInfo.getActionStatus());
                item.setActionType(actionInfo.getActionType());
                item.setAddress(actionInfo.getAddress());
                item.setChkAddress(actionChkAddressList);
                item.setComments(actionInfo.getComments());
                item.setDataTag(actionInfo.getDataTag());
                item.setEndAddress(actionAddress.getEndAddress());
                item.setEndLatitude(actionAddress.getEndLatitude());
                item.setEndLongitude(actionAddress.getEndLongitude());
                if (actionInfo.getEndTime() != null)
                    item.setEndTime(actionInfo.getEndTime());
                item.setEnterAddress(actionAddress.getEnterAddress());
                item.setEnterLatitude(actionAddress.getEnterLatitude());
                item.setEnterLongitude(actionAddress.getEnterLongitude());
                if (actionInfo.getEnterStartTime() != null)
                    item.setEnterStartTime(actionInfo.getEnterStartTime());
                item.setExpenses(actionInfo.getExpenses());
                item.setFileName("");
                item.setFilePath("");
                item.setGpsPrecision(actionInfo.getGpsPrecision());
                item.setGroupId(actionInfo.getGroupId());
                item.setLevels(actionInfo.getLevels());
                item.setMaxPerson(actionInfo.getMaxPerson());
                item.setMinPerson(actionInfo.getMinPerson());
                item.setNickName(userNickName.getNickName());
                if (actionInfo.getRecordTime() != null)
                    item.setRecordTime(actionInfo.getRecordTime());
                if (actionShare != null)
                    item.setShareAddress(actionShare.getShareAddress());
                if (actionInfo.getSignEndTime() != null)
                    item.setSignEndTime(actionInfo.getSignEndTime());
                item.setSignPerson(actionInfo.getSignPerson());
                if (actionInfo.getSignStartTime() != null)
                    item.setSignStartTime(actionInfo.getSignStartTime());
                item.setSportName(actionInfo.getSportName());
                item.setStartAddress(actionAddress.getStartAddress());
                if (actionInfo.getStartTime() != null)
                    item.setStartTime(actionInfo.getStartTime());
                item.setStartLatitude(actionAddress.getStartLatitude());
                item.setStartLongitude(actionAddress.getStartLongitude());
                item.setStartLongitudeScope(actionAddress.getStartLongitudeScope());
                item.setUserId(actionInfo.getUserId());
                item.setUserName(DLApplication.username);
                item.setWinType(actionInfo.getWinType());
                item.setPicPath(actionInfo.getPicPath());
                item.setPicName(actionInfo.getPicName());
                item.endAdvertimgUrl = actionAddress.endAdvertimgUrl;
                item.endSignValue = actionAddress.endSignValue;
                item.startAdvertimgUrl = actionAddress.startAdvertimgUrl;
                item.startSignValue = actionAddress.startSignValue;
                item.enterAdvertimgUrl = actionAddress.enterAdvertimgUrl;
                item.enterSignValue = actionAddress.enterSignValue;
                item.passwd = actionInfo.passwd;
                SQLiteDatabase db = DatabaseHelper.getInstance(DLApplication.getInstance().getApplicationContext()).getWritableDatabase();
                // Own activities are saved under their infoType; all others under -1.
                if (isMy) {
                    ActivitySync.saveCheckpoints(Integer.parseInt(DLApplication.userId), infoType, item, db);
                } else {
                    ActivitySync.saveCheckpoints(Integer.parseInt(DLApplication.userId), -1, item, db);
                }
                // Reading back from the store yields the same ActiontItem shape as the cached
                // render, so both paths go through initData alike.
                hdInfoItem = getDataFormDB();
                initData(1);

                //判断当前是否是进入该活动，如果是则通知主界面加载活动节点
                if (MainActivity.msgHandler != null && btn_cancel.getText().toString().equals("进入活动")) {
                    Message message = new Message();
                    message.what = MainActivity.MSG_HD_DOWNLOADPIC;
                    message.obj = sqlHdPassStatusItems;
                    MainActivity.msgHandler.sendMessageDelayed(message, 1000);
                }

                // The member list is requested only after the detail has been rendered, which
                // chains the two requests.
                if (mHttpService != null) {
                    ApiRequests.getInstance().findActivitySign(mHttpService, actionId);
                }
            }

        }
        /**
         * 报名
         */
        else if ("/activity/JoinAction.do".equals(cbApi)) {
            // reqResult 1 means refusal, and refuse names the reason: 11001 activity missing,
            // 11002 not permitted, 11003 sign-ups over the maximum, 11004 sign-up closed, 11005
            // time clash with another activity. Any other refuse code shows a generic failure, and
            // any other reqResult counts as success.
            JSONObject obj = MapUtils.parseJsonObject(result);
            if (obj.get("reqResult").toString().equals("1")) {
                String refuse = obj.get("refuse").toString();
                if (refuse.equals("11001")) {
                    showToast("该活动不存在");
                    return;
                } else if (refuse.equals("11002")) {
                    showToast("活动权限不足");
                    return;
                } else if (refuse.equals("11003")) {
                    showToast("当前报名人数已大于最大人数");
                    return;
                } else if (refuse.equals("11004")) {
                    showToast("当前活动报名已截止");
                    return;
                } else if (refuse.equals("11005")) {
                    showToast("活动时间发生交叉");
                    return;
                }
                showToast("报名失败");
                return;
            }
            // MainActivity is told to reload its list after 2 s and to fetch node pictures after 1
            // s; the screen then returns result 1 and closes.
            if (MainActivity.msgHandler != null) {//通知MainActivity添加活动节点
                MainActivity.msgHandler.sendEmptyMessageDelayed(MainActivity.MSG_HD_UPDATELIST, 2000);
                Message message = new Message();
                message.what = MainActivity.MSG_HD_DOWNLOADPIC;
                message.obj = sqlHdPassStatusItems;
                MainActivity.msgHandler.sendMessageDelayed(message, 1000);
            }
            showToast("报名成功");
            setResult(1);
            finish();
        }
        /**
         * 放弃
         */
        else if ("/activity/QuitAction.do".equals(cbApi)) {
            // isMy is cleared first because deleteActionDB does nothing while it is true.
            isMy = false;
            deleteActionDB();
            NotificationManager m = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // An activity's notification uses its numeric action id.
            m.cancel(Integer.valueOf(actionId));
            if (MainActivity.msgHandler != null)
                MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
            finish();
        } else if ("/activity/findActivitySign.do".equals(cbApi)) {
            // Each sign-up entry is copied into a UserInfoNoPwd, shared through AppSession, and
            // shown in a grid of at most four members with no add button.
            FindActivitySignDtoRes findActivitySignDtoRes = MapUtils.parseJson(result, FindActivitySignDtoRes.class);
            List<UserSignDto> list = findActivitySignDtoRes.getList();
            Log.d("zgzg", "list-size---------=" + list.size());
            infoNoPwds.clear();
            for (int i = 0; i < list.size(); i++) {
                UserSignDto item = list.get(i);
                UserInfoNoPwd p = new UserInfoNoPwd();
                p.setUserId(item.getSignUserId());
                p.setLatitude(item.getLatitude());
                p.setLongitude(item.getLongitude());
                p.setUserName(item.getSignUserName());
                p.setNickName(item.getSignNickName());
                p.setPicPath(item.getSignPicPath());
                p.setPicName(item.getSignPicName());
                p.setSex(item.getSex() + "");
                p.setActionStatus(item.getActionStatus());
                infoNoPwds.add(p);
            }
            AppSession.getInstance().userInfos = infoNoPwds;
            GroupMemberGridAdapter members_adapter = new GroupMemberGridAdapter(infoNoPwds, this);
            members_adapter.setMaxCount(4);
            members_adapter.setShowAddButton(false);
            grid_members.setAdapter(members_adapter);

        } else if ("/activity/CancelAction.do".equals(cbApi)) {
            // Unlike JoinAction, success here is reqResult 0. A missing object or any other value
            // shows a failure toast and keeps the screen open.
            JSONObject obj = MapUtils.parseJsonObject(result);
            if (obj == null || !"0".equals(obj.get("reqResult").toString())) {
                showToast("操作失败！");
            } else {
                setResult(100);
                NotificationManager m = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                m.cancel(Integer.valueOf(actionId));
                showToast("活动已取消");
                isMy = false;
                deleteActionDB();
                if (MainActivity.msgHandler != null)
                    MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
                finish();
            }
        }
    }

    /**
     * 将当前活动及其节点保存到会话中
     *
     * @return
     */
    public ActiontItem packObject() {
        // Publishes the current item and its nodes in AppSession before the editing, copying or
        // point screens are opened. Node type 1 goes to currentPassStatus, 2 to lastPassStatus, 3
        // into passStatuses, and 4 to nextPassStatus. The list is cleared first so repeated calls
        // do not duplicate check points, and each single field ends up with the last row of its
        // type. With no item loaded it returns null and changes nothing.
        if (hdInfoItem == null)
            return null;

        ActiontItem current = hdInfoItem;

        AppSession.getInstance().passStatuses.clear();

        HuodongNodeDao dao = new HuodongNodeDao(DatabaseHelper.getInstance(getApplicationContext()));

        sqlHdPassStatusItems = dao.queryByUserAndAct(DLApplication.userId,
                Integer.parseInt(actionId),
                dao.getWritableDb());

        for (HdPassStatusItem item : sqlHdPassStatusItems) {

            switch (item.getType()) {
                case 1:
                    AppSession.getInstance().currentPassStatus = item;
                    break;
                case 2:
                    AppSession.getInstance().lastPassStatus = item;
                    break;
                case 3:
                    AppSession.getInstance().passStatuses.add(item);
                    break;
                case 4:
                    AppSession.getInstance().nextPassStatus = item;
                    break;
            }
        }
        AppSession.getInstance().currentAction = current;
        return current;
    }

    /**
     * Treats null or exactly zero in either coordinate as not set; for example, (0, 120) returns
     * false.
     */
    private boolean checkLatLng(Double lat, Double lng) {

        if (lat == null || lng == null || lat == 0 || lng == 0)
            return false;

        return true;
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        if ("/activity/ActionDetail.do".equals(cbApi)) {
            hideScrollMessageDialog();
        } else {
            closeScollMessageDialog();
        }
    }

    /**
     * Shared by several click branches, each of which assigns a fresh Intent before use.
     */
    private Intent intent;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_cancel://取消 or 参与 or 放弃  or编辑

                // A loginType of 9 gets showTryAlertDialog instead of any sign-up or enter action.
                if (DLApplication.loginType == 9) {
                    showTryAlertDialog();
                    return;
                }

                try {
                    // Sign-up is sent only while status is 1 or 2 and the sign-up time lies in the
                    // future. An empty signTime leaves time at 0, which always counts as closed.
                    if (actionUserStatus == 0) {
                        long time = 0;
                        if (!FormatUtils.isEmpty(hdInfoItem.signTime)) {
                            time = DateUtils2.parseTimeMillis(hdInfoItem.signTime, "yyyy-MM-dd HH:mm:ss");
                        }
                        if ((status == 1 || status == 2) && time > System.currentTimeMillis()) {
                            showScollMessageDialog("正在报名,请稍等");
                            ApiRequests.getInstance().joinAction(mHttpService, actionId);
                        } else {
                            showToast("报名截止");
                        }
                    } else if (actionUserStatus == 1) {
                        // A missing network only produces a warning; the code still goes on to
                        // enter the activity.
                        if (!detectionNetWork()) {
                            showToast("无网络连接");
                        }
                        if (status == 3) {
                            showToast("活动已经结束!");
                            return;
                        }
                        if (status == 6) {
                            showToast("活动已经取消!");
                            return;
                        }
                        intent = new Intent(this, OutdoorSportHDBlueToothActivity.class);

                        // An endType above 2 adds a finish flag for the tracking screen.
                        if (hdInfoItem.endType > 2) {
                            intent.putExtra("finish", true);
                        }
                        intent.putExtra("action_id", Integer.parseInt(actionId));
                        intent.putExtra("act_sub_type", hdInfoItem.actSubType);
                        intent.putExtra("act_name", hdInfoItem.name);
                        intent.putExtra("state", state);
                        // Seconds until the start time. For example, a start 90,000 ms away gives
                        // 90, and the value turns negative once the activity has begun; the int
                        // cast truncates toward zero.
                        int countdown = (int) ((DateUtils2.parseTimeMillis(hdInfoItem.startTime, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis()) / 1000);
                        intent.putExtra("countdown", countdown);
                        startActivity(intent);

                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.img_information:
                startActivity(HDInformationWebActivity.class);
                break;
            case R.id.img_copy:
                // Copying publishes the current settings in AppSession first, then opens the
                // publish screen in copy mode with the sport type taken from the local item or,
                // failing that, from the server info.
                HdInfoActivity.this.packObject(); // 保存该活动的活动设置

                intent = new Intent(this, HDPublishNActivity.class);
                intent.putExtra("copy", true);


                if (hdInfoItem != null) {
                    int ypActionType = hdInfoItem.actSubType;
                    //运动类型
                    intent.putExtra("ypActionType", hdInfoItem.actSubType);
                } else if (actionInfo != null) {
                    actionInfo.getActionSubject();
                    //运动类型
                    intent.putExtra("ypActionType", actionInfo.getActionSubject());
                }
                startActivity(intent);
                break;
            case R.id.img_fenxiang: {

                // Entry 2 of the app's share documents supplies the fallback thumbnail. A
                // thumbnail made from the loaded head photo with createThumbnail and 100 by 75 is
                // preferred when that photo exists.
                ShareBean.ShareDocItem item = DLApplication.getInstance().shareDocs.get(2);
                Intent intent = new Intent(this, DialogShareActivity.class);
                System.out.println(item.picPath + item.picName + " xxxx9999");

                String url = AppConstants.ApiEndpoints.API_HOST + hdInfoItem.photo;
                url = MapUtils.extractUrl(url);
                intent.putExtra("shareNetPath", url);
                intent.putExtra("isShowSavaButton", false);
                intent.putExtra("title", text_name.getText().toString());
                intent.putExtra("descript", hdInfoItem.comments);
                intent.putExtra("thumb", picb == null ? item.picBmp : ImageUtils.createThumbnail(this, picb, 100, 75));
                intent.putExtra("url", hdInfoItem.share_url);
                intent.putExtra("showGc", false);
                startActivity(intent);
                break;
            }
            case R.id.text_myscore:

                // History mode opens the finished-record detail with a RankItem built from the
                // current user, using the nickname or, when that is null, the username. Ongoing
                // mode opens the live detail by user id and action id.
                if (infoType != 0) {
                    RankItem rank = new RankItem();
                    rank.setSex(DLApplication.getInstance().currentUser.sex);
                    rank.setName(DLApplication.getInstance().currentUser.nickname == null ? DLApplication.getInstance().currentUser.username : DLApplication.getInstance().currentUser.nickname);
                    rank.setPicUrl(DLApplication.getInstance().currentUser.head_url);

                    Intent intent = new Intent(this, HdFriendHisDetailsActivity.class);
                    intent.putExtra("id", DLApplication.userId);
                    intent.putExtra("actionId", actionId);
                    intent.putExtra("item", rank);
                    //需要显示活动名字和结束时间
                    intent.putExtra("action_name", hdInfoItem.name);
                    intent.putExtra("action_endtime", hdInfoItem.endTime);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, HdFriendDetailsActivity.class);
                    intent.putExtra("id", DLApplication.userId + "");
                    intent.putExtra("actionId", actionId + "");
                    startActivity(intent);
                }

                break;
            case R.id.text_check_grade:
                if (hdInfoItem != null) {
                    Intent intent = new Intent(this, HdRankListActivity.class);
                    // isHistory is passed as the string "false" or "true", not as a boolean.
                    if (infoType == 0)
                        intent.putExtra("isHistory", "false");
                    else
                        intent.putExtra("isHistory", "true");
                    intent.putExtra("actionId", actionId);
                    //需要显示活动名字和结束时间
                    intent.putExtra("action_name", hdInfoItem.name);
                    intent.putExtra("action_endtime", hdInfoItem.endTime); /*字符串*/
                    intent.putExtra("action_subject", hdInfoItem.actSubType);

                    startActivity(intent);
                }
                break;
            // Opens the sign-in list with whatever AppSession.userInfos currently holds;
            // text_sign_list below refreshes it from infoNoPwds first.
            case R.id.ll_join:
                startActivity(SignInStatusActivity.class);
                break;
            case R.id.text_sign_list://进入报名列表
                AppSession.getInstance().userInfos = infoNoPwds;
                startActivity(SignInStatusActivity.class);

                break;
            case R.id.lin_creater:
                //跳转到好友详细信息界面
                if (hdInfoItem != null) {
                    startActivity(new Intent(this, FriendDetailsActivity.class).putExtra("id", hdInfoItem.organizerId + "").putExtra("type", 0));
                }
                break;

            case R.id.line_menu_container:

                showOrGoneOperateGroupView();

                break;

            case R.id.btn_edit_hd://编辑活动

                // The edit warning says current participants' results will be cleared. Confirming
                // packs the session data, then opens the publish screen in update mode with
                // request code 0 and closes the menu.
                showBTNMessageDialog("编辑活动将会清除所有当前已经参与活动用户的成绩，是否编辑？", "取消", "确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeBTNMessageDialog();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        packObject();
                        closeBTNMessageDialog();
                        intent = new Intent(HdInfoActivity.this, HDPublishNActivity.class);
                        intent.putExtra("isUpdate", true);

                        if (hdInfoItem != null) {
                            //运动类型
                            intent.putExtra("ypActionType", hdInfoItem.actSubType);
                        } else if (actionInfo != null) {
                            //运动类型
                            intent.putExtra("ypActionType", actionInfo.getActionSubject());
                        }

                        intent.putExtra("actionId", actionId);
                        startActivityForResult(intent, 0);
                        showOrGoneOperateGroupView();
                    }
                });

                break;

            case R.id.btn_enter_hd://解散活动

                // Confirming cancels the whole activity for the organizer and quits it for anyone
                // else; the reply path then clears local data and closes. The menu closes as soon
                // as the dialog opens.
                final PopupDialog g = new PopupDialog(this);

                g.setMessage(isCreater ? "确认取消该活动?" : "确认退出该活动?");

                g.setPositiveButton("确认", new DialogOnClickListener() {

                    @Override
                    public void onClick(View view, int viewId) {

                        g.close();

                        showScollMessageDialog(isCreater ? "正在取消该活动?" : "正在退出该活动?");

                        if (isCreater) {
                            ApiRequests.getInstance().cancelAction(mHttpService, actionId);
                        } else {
                            ApiRequests.getInstance().quitAction(mHttpService, actionId);
                        }
                    }
                });

                g.setNegativeButton("取消", null);
                g.show();

                showOrGoneOperateGroupView();

                break;
            case R.id.btn_navigation:
                intent = new Intent(this, HDNavigationActivity.class);
                // Without a known gather or start point, the navigation screen starts with no
                // target extras.
                if (startPoint != null) {
                    intent.putExtra("endLat", startPoint.latitude);
                    intent.putExtra("endLng", startPoint.longitude);
                }
                startActivity(intent);
                break;
            case R.id.text_gather_address:
                // Opens the point screen read-only after publishing the nodes in AppSession.
                packObject();
                intent = new Intent(this, HDPointSwitchActivity.class);
                intent.putExtra("isCanEdit", false);
                startActivity(intent);
                break;
            case R.id.btn_setting_check_point:
                showPasswordVerify();
                showOrGoneOperateGroupView();

                break;
            default:
                break;
        }
    }

    Dialog dialog;
    private EditText mEdInput;
    ImageView mImgClose;


    /**
     * Builds the password dialog once and reuses it afterwards. The input is compared with the
     * local item's password, or with the server password when no local item is loaded. A match
     * opens the point screen in update mode with the sport type and request code 102; a mismatch
     * shows an error and keeps the dialog open.
     */
    public void showPasswordVerify() {

        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
            View v = getLayoutInflater().inflate(R.layout.hd_bluetooth_verify_layout, null);
            mImgClose = (ImageView) v.findViewById(R.id.img_close);
            mEdInput = (EditText) v.findViewById(R.id.edit_input_pd);
            Button btn_verify = (Button) v.findViewById(R.id.btn_verify);

            btn_verify.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int type = 0;
                    if (hdInfoItem != null) {
                        if (mEdInput.getText().toString().equals(hdInfoItem.password)) {
                            type = hdInfoItem.actSubType;
                        } else {
                            showToast(getString(R.string.tip_check_pwd_error));
                            return;
                        }
                    } else if (actionInfo != null) {
                        if (mEdInput.getText().toString().equals(actionInfo.passwd)) {
                            type = actionInfo.getActionSubject();
                        } else {
                            showToast(getString(R.string.tip_check_pwd_error));
                            return;
                        }
                    }
                    dialog.dismiss();
                    HdInfoActivity.this.packObject();
                    Intent intent = new Intent(HdInfoActivity.this, HDPointSwitchActivity.class);
                    intent.putExtra("isUpdate", true);
                    intent.putExtra("actionId", actionId);
                    intent.putExtra("actionType", type);
                    Log.e("actionType", "" + type);
                    startActivityForResult(intent, 102);

                }
            });

            dialog.setContentView(v);
        }
        // The close listener is reattached on every show and only dismisses the dialog.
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

    /**
     * Confirmation variant that opens the publish screen in update mode without packing session
     * data first.
     */
    private void showStopMessage() {

        PopupDialog g = new PopupDialog(this);
        g.setMessage("编辑活动将会清除所有参与用户的成绩，是否编辑？ ");

        g.setPositiveButton("确认", new DialogOnClickListener() {

            @Override
            public void onClick(View view, int viewId) {

                HdInfoActivity.this.intent = new Intent(HdInfoActivity.this, HDPublishNActivity.class);

                HdInfoActivity.this.intent.putExtra("isUpdate", true);
                HdInfoActivity.this.intent.putExtra("actionId", actionId);

                startActivityForResult(HdInfoActivity.this.intent, 0);

                showOrGoneOperateGroupView();
            }
        });

        g.setNegativeButton("取消", null);
        g.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated back press reports 100 if the detail was refreshed, then closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isUpdate)
                setResult(100);
            finish();
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: the map view is destroyed, cached rows of an activity the user does not
        // own are deleted, and the static and session fields are reset so that nothing still
        // points at this activity.
        mapView.onDestroy();
        super.onDestroy();
        deleteActionDB();
        onDoing_actionId = "-1";
        msgHandler = null;
        AppSession.getInstance().currentAction = null;
        AppSession.getInstance().passStatuses.clear();
        AppSession.getInstance().currentPassStatus = null;
        AppSession.getInstance().lastPassStatus = null;
        AppSession.getInstance().nextPassStatus = null;
    }

    /**
     * Removes the locally stored record and node rows of an activity the user does not own; own
     * activities keep theirs. hdInfoItem is nulled afterwards, so a quit or cancel followed by
     * onDestroy deletes only once.
     */
    public void deleteActionDB() {
        if (isMy || hdInfoItem == null) {
            return;
        }
        HdInfoDao dao = new HdInfoDao(DatabaseHelper.getInstance(getApplicationContext()));
        dao.deleteById(hdInfoItem.getId(), dao.getDatabase());

        HuodongNodeDao nodeDao = new HuodongNodeDao(DatabaseHelper.getInstance(getApplicationContext()));
        nodeDao.deleteByUserAct(DLApplication.userId, actionId, nodeDao.getWritableDb());

        hdInfoItem = null;
    }


    /**
     * The location source keeps no listener, so no fixes reach the map from this class.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener arg0) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case 102://修改检查点，刷新页面
                update();
                break;
            default:
                break;
        }

    }

    /**
     * Scrolls the page back to the top whenever it is posted.
     */
    Runnable scrollViewRunable = new Runnable() {

        @Override
        public void run() {
            scrollView.scrollTo(0, 0);
        }
    };

    /**
     * Created on the main thread, so it handles messages sent through the static msgHandler on
     * that thread.
     */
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

                default:
                    break;
            }
        }
    };

    /**
     * Marks the detail as refreshed, shows a loading dialog and re-requests the detail. The reply
     * goes through getHttpResultToMap, which redraws the page and then the member list.
     */
    public void update() {
        isUpdate = true;
        showScollWhiteMessageDialog("正在努力为您加载，请稍后...");
        ApiRequests.getInstance().getActionDetail(mHttpService, actionId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(SignInStatusActivity.class);


    }

    @Override
    public void onMapLoaded() {
        if (isMy) {
            hdInfoItem = getDataFormDB();
            initData(0);
        }

        ApiRequests.getInstance().getActionDetail(mHttpService, actionId);
    }


}
