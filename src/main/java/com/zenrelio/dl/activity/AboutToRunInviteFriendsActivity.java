/*
 * Shows a screen for choosing someone to invite to a run, with a two-page pager holding a friend
 * list and a map of avatar markers. One of three sources is requested through ApiRequests: nearby
 * users, paged by the cached GPS position (mode 1); the user's own friends (mode 0); or a search
 * whose filters come back from YPFindFriendsActivity (mode 2). Replies arrive in
 * getHttpResultToMap, keyed by endpoint path, and become FriendsItem objects in the shared items
 * list. That list is sorted by distance with fs and then both the list adapter and the map markers
 * are redrawn. A one-shot location client started in onResume caches the last good fix, which is
 * copied into AppSession before each nearby request.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.dlsporting.server.app.dto.friend.PointsRes;
import com.dlsporting.server.app.dto.user.MyFriendInfoListDtoRes;
import com.dlsporting.server.app.dto.user.UserFriendSportDtoRes;
import com.dlsporting.server.common.model.CurrentNearUser;
import com.dlsporting.server.common.model.UserFriendOnline;
import com.dlsporting.server.common.model.UserFriendSport1;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.adapter.FriendsNearAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.CustomViewPager;
import com.zenrelio.dl.custom.MiddleTitleView;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.AsyncImageLoader;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.EncryptUtils;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 约跑邀请搜索附近好友
 *
 */
@SuppressLint("NewApi")
public class AboutToRunInviteFriendsActivity extends NetWorkActivity implements View.OnClickListener, AMapLocationListener,
        AMap.OnMarkerClickListener {
    private static final String TAG = "AboutToRunInviteFriendsActivity";
    /**
     * Created lazily in onResume and stopped in onPause, so it is null until the first resume.
     */
    private AMapLocationClient mlocationClient = null;
    private CustomViewPager viewPager;
    private MapView mMapView;

    /**
     * Starting position for the camera, taken from AppSession coordinates when both are non-zero.
     */
    private LatLng mLatLng;

    private MiddleTitleView mTitle;//标题控件
    private Button btn_header_left;//左边按钮
    private TextView txt_header;//标题
    private Button btn_header_right;//右边按钮
    private LinearLayout lin_data_type;//类型
    private Button btn_dl_myfriends;//我的跑友
    private Button btn_dl_dlfriends;//附近多友
    private Button btn_dl_findfriends;//查找多友
    private Button btn_add_friends;
    private Button btn_about_to_run;
    /**
     * Never assigned in this class; list and marker taps pass the chosen item directly instead.
     */
    FriendsItem currentItem;

    /**
     * Scratch view rebuilt for every marker icon, because BitmapDescriptorFactory.fromView takes a
     * snapshot of it when the icon is made.
     */
    private View markerView;
    private List<View> views;
    private PullToRefreshListView freind_list;
    private LinearLayout line_find_freinds;
    private Dialog infoDialog;
    private ImageView img_header;
    private ImageView image_sex;
    private TextView text_nicname;
    private TextView text_level;
    private TextView text_age;
    private TextView text_address;
    private TextView text_sign;
    private RelativeLayout line_marker;
    private ImageView img_marker;

    /**
     * Replaced only by fixes whose error code is 0, so a failed fix keeps the previous position.
     */
    private AMapLocation aMapLocation;// 最近一次成功的定位
    /**
     * Backing list shared by the list adapter, the marker builder and the click handlers; its
     * order is always the distance order set by fs after each load.
     */
    private List<FriendsItem> items;
    private ListView mActualListView;
    private TextView yepao_msg_number;
    /**
     * Set when a request is sent and cleared when a reply or error arrives.
     */
    private boolean flagLoading = true;// 是否正在通讯

    private LinearLayout lin_yuepaomsg;

    private ImageLoader2 mImageLoader;// 图片加载类

    private AsyncImageLoader mLoader;

    private FriendsNearAdapter aboutAdapter; //附近的多友adapter

    private CustomToast pointsToast;
    private AMap aMap;


    /**
     * Markers keyed by avatar URL, so the async image callback can find the marker for an image
     * that just loaded; two users with the same URL share one key, and the later put wins.
     */
    private Map<String, Marker> markerList;
    /**
     * Zero-based page index for the nearby query; the request offset is mPageStart * PAGESIZE.
     */
    private int mPageStart = 0;// 起始页
    private int mCurrentType = 1;// 当前显示数据类型0：我的多友,1：附近多友,2查找多友
    /**
     * Default 3 is sent as "3" when no sex filter has been returned from the search screen.
     */
    int mSex = 3;// 查找多友条件参数
    String mAge = null;// 查找多友条件参数
    /**
     * Lower and upper age bounds split out of mAge; both stay null unless mAge has the form
     * "min-max".
     */
    String mAge1 = null;
    String mAge2 = null;
    String mSportId = null;// 查找多友条件参数
    String mUsername = null;// 查找多友条件参数
    String mNickname = null;// 查找多友条件参数
    String mZoneCode = null;// 查找多友条件参数
    private static final int PAGESIZE = 10;// 每页显示数量
    /**
     * Set only by the nearby branch, when a later page comes back empty; it stops the
     * scroll-to-end listener from asking for more.
     */
    private boolean mIsLastpage = false;// 是否是最后一页
    private boolean mIsRestore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_to_run_invite_friends);
        init(savedInstanceState);
    }

    /**
     * The order matters: initDatas must create the views list before initViewList and initViewMap
     * add to it, so page 0 is the list and page 1 is the map. aMap must also exist before the
     * camera moves further down.
     */
    private void init(Bundle savedInstanceState) {
        initView();
        initDatas();
        initViewList();
        initViewMap(savedInstanceState);
        mImageLoader = new ImageLoader2(this, true, 45.0f, 45.0f, 3);


        // 标题栏左侧点击：附近多友
        mTitle.setOnTitleLeftClickListener(new MiddleTitleView.OnTitleLeftClickListener() {

            @Override
            public void OnClick(View view) {
                // Switches to nearby mode and reloads from page 0, using the latest fix if there
                // is one.
                mCurrentType = 1;
                AboutToRunInviteFriendsActivity.this.showScollMessageDialog("");
                if (aMapLocation != null) {
                    AppSession.getInstance().setLatitude(aMapLocation.getLatitude());
                    AppSession.getInstance().setLongitude(aMapLocation.getLongitude());
                }
                mIsLastpage = false;
                mPageStart = 0;
                getData();
                flagLoading = true;
            }
        });
        // 标题栏右侧点击：我的多友
        mTitle.setOnTitleRightClickListener(new MiddleTitleView.OnTitleRightClickListener() {

            @Override
            public void OnClick(View view) {
                // Switches to my-friends mode; that list is fetched in one request and is not
                // paged.
                mCurrentType = 0;
                AboutToRunInviteFriendsActivity.this.showScollMessageDialog("");
                ApiRequests.getInstance().getUserFriendList(mHttpService);
                flagLoading = true;
            }
        });

        // 设置viewpager适配器
        viewPager.setAdapter(new DLPagerAdapter(views));
        // Consuming every touch turns off swiping, so pages change only through the header button.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }

        });
        // 设置滑动事件监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the list, so the title offers the map, and page 1 offers the list.
                if (position == 0) {
                    setRightTitle("地图");
                } else {
                    setRightTitle("列表");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A latitude or longitude of exactly 0 counts as unknown. With both known, the camera
        // animates to zoom 16 with a 30 degree tilt; otherwise it zooms out to level 2.
        if (AppSession.getInstance().getLatitude() != 0 && AppSession.getInstance().getLongitude() != 0) {
            //地图移到当前位置
            mLatLng = new LatLng(AppSession.getInstance().getLatitude(), AppSession
                    .getInstance().getLongitude());

            changeCamera(
                    CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng, 16f, 0, 30)),
                    null);
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(2));
        }

        // First load of the nearby page, sent from the current AppSession coordinates.
        if (aMapLocation != null) {
            AppSession.getInstance().setLatitude(aMapLocation.getLatitude());
            AppSession.getInstance().setLongitude(aMapLocation.getLongitude());
        }
        mIsLastpage = false;
        mPageStart = 0;
        getData();
        flagLoading = true;
        // Handles finished avatar downloads for both the open info dialog and the map markers.
        mLoader = new AsyncImageLoader(new AsyncImageLoader.ImageLoadListener() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                // The header view's tag holds the URL being shown in the dialog, so a late image
                // for another user is not drawn over the current one.
                if (infoDialog != null && infoDialog.isShowing()) {
                    String head_url = "";
                    if (img_header != null) {
                        head_url = (String) img_header.getTag();
                    }
                    if (!"".equals(head_url) && imageUrl.equals(head_url)) {
                        img_header.setBackgroundDrawable(imageDrawable);
                    }
                }
                // Marker icons are bitmap snapshots, so a new avatar means removing the marker and
                // adding a rebuilt one at the same spot with the same item.
                if (markerList != null) {
                    Marker mMarker = markerList.get(imageUrl);
                    if (mMarker != null) {
                        FriendsItem item = (FriendsItem) mMarker.getObject();
                        if (item != null) {
                            // The marker is removed and re-added, with the same item attached
                            // and the map entry replaced, only when a drawable arrived.
                            if (imageDrawable != null) {
                                mMarker.remove();// 删除后重建 更新图片
                                markerView = getLayoutInflater().inflate(
                                        R.layout.markerview, null);
                                line_marker = (RelativeLayout) markerView
                                        .findViewById(R.id.line_marker);
                                img_marker = (ImageView) markerView
                                        .findViewById(R.id.img_marker);
                                if (item.sex == 0) {
                                    line_marker
                                            .setBackgroundResource(R.drawable.near_friends_girl_circle);
                                } else {
                                    line_marker
                                            .setBackgroundResource(R.drawable.near_friends_boy_circle);
                                }
                                img_marker.setImageDrawable(imageDrawable);
                                LatLng point = new LatLng(item.lat, item.lng);
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(point);
                                // 设置marker可拖动
                                markerOptions.draggable(true);
                                // 设置MarkerIcon
                                markerOptions.icon(BitmapDescriptorFactory
                                        .fromView(markerView));
                                Marker marker = aMap.addMarker(markerOptions);
                                marker.setObject(item);
                                markerList.put(item.head_url, marker);
                            }
                        }
                    }
                }
            }
        });

        // The list adapter shares the items list, so notifyDataSetChanged after any change to
        // items is enough to refresh it.
        aboutAdapter = new FriendsNearAdapter(this, items, btn_res_id, 0);
        freind_list.setAdapter(aboutAdapter);
        aboutAdapter.setOnInviteClickListener(new FriendsNearAdapter.OnInviteClickListener() {

            // pos here indexes items directly, unlike the row click below, which must remove the
            // header offset.
            @Override
            public void OnClick(int pos, Drawable drawable) {
                FriendsItem item = items.get(pos);
                goToAboutToRun(item);
            }
        });
        freind_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳过列表的两个头部视图
                if (position >= 2) {
                    FriendsItem item = items.get(position - 2);
                    // The chosen item is also stored in the session under "friend".
                    AppSession.getInstance().putSessionValue("friend", item);
                    // 跳转个人资料
                    Intent intent = new Intent(AboutToRunInviteFriendsActivity.this, FriendDetailsActivity.class);
                    intent.putExtra("id", item.fUserId);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }
        });

        // Pull-to-refresh is turned off; more data loads only when the last row scrolls into view.
        freind_list.setMode(PullToRefreshBase.Mode.DISABLED);
        freind_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the end is reached, the page counter goes up and the next offset is
                // requested; for example, page 2 asks for offset "20" with size "10".
                if (!mIsLastpage) {
                    mPageStart += 1;
                    getData();
                }
            }
        });
        freind_list.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        mActualListView = freind_list.getRefreshableView();
        mActualListView.setHeaderDividersEnabled(false);
        // Resets paging again after the listeners are attached, leaving a fresh state whatever the
        // earlier calls changed.
        mIsLastpage = false;
        mPageStart = 0;
    }

    /**
     * Animates the camera over 1000 ms; callback may be null.
     */
    private void changeCamera(CameraUpdate update,
                              AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        btn_header_left = (Button) findViewById(R.id.btn_header_left);
        btn_header_right = (Button) findViewById(R.id.btn_header_right);
        mTitle = (MiddleTitleView) findViewById(R.id.title);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        lin_data_type = (LinearLayout) findViewById(R.id.lin_data_type);
        btn_dl_myfriends = (Button) findViewById(R.id.btn_dl_myfriends);
        btn_dl_dlfriends = (Button) findViewById(R.id.btn_dl_dlfriends);
        btn_dl_findfriends = (Button) findViewById(R.id.btn_dl_findfriends);
        // color_value marks the selected tab; the my-friends tab starts highlighted.
        btn_dl_myfriends.setTextColor(color_value);
        // The progress dialog opened here is closed by the first reply or error from the initial
        // load.
        showScollMessageDialog("");

        btn_header_left.setVisibility(View.VISIBLE);
        btn_header_right.setText("地图");
        btn_header_right.setVisibility(View.VISIBLE);
        btn_header_left.setOnClickListener(HeaderLeftOnClickLister);
        btn_header_right.setOnClickListener(HeaderRightButtonOnClickLister);


        btn_dl_myfriends.setOnClickListener(this);
        btn_dl_dlfriends.setOnClickListener(this);
        btn_dl_findfriends.setOnClickListener(this);

    }

    /**
     * 初始化列表
     */
    private void initViewList() {
        // Builds pager page 0: the friend list plus a header row with share, find-friends and
        // run-message entries.
        View view = getLayoutInflater().inflate(R.layout.about_to_run_list, null);
        freind_list = (PullToRefreshListView) view.findViewById(R.id.freind_list);
        View viewlist = getLayoutInflater().inflate(R.layout.about_to_run_list_header, null);
        LinearLayout line_qq_freinds = (LinearLayout) viewlist.findViewById(R.id.line_qq_freinds);
        line_qq_freinds.setOnClickListener(this);//邀请QQ好友
        line_find_freinds = (LinearLayout) viewlist.findViewById(R.id.line_find_freinds);
        // Added to the list's inner ListView; together with the list's own header row, this gives
        // the offset of two in the row click handler.
        freind_list.mRefreshableView.addHeaderView(viewlist);
        lin_yuepaomsg = (LinearLayout) viewlist.findViewById(R.id.lin_yuepaomsg);
        yepao_msg_number = (TextView) viewlist.findViewById(R.id.yepao_msg_number);
        lin_yuepaomsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutToRunInviteFriendsActivity.this, YPMessageActivity.class));
            }
        });
        line_find_freinds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search mode is set before the search screen opens, so the result in
                // onActivityResult (request 200) runs the search query.
                mCurrentType = 2;
                startActivityForResult(YPFindFriendsActivity.class, 200);
            }
        });
        views.add(view);
    }

    /**
     * 初始化地图
     */
    private void initViewMap(Bundle savedInstanceState) {
        // Builds pager page 1. The MapView must get onCreate with the saved state before getMap,
        // and the same MapView is then driven through the lifecycle methods below.
        View view = getLayoutInflater().inflate(R.layout.about_to_run_map, null);

        mMapView =  (MapView) view.findViewById(R.id.bmapView);
        mMapView.onCreate(savedInstanceState);

        // Guards against creating a second AMap reference and listener if this runs again while
        // aMap is already set.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        views.add(view);
    }

    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * 初始化数据字段
     */
    private void initDatas() {
        // Reuses the existing collections when they exist, so the adapter and callbacks that hold
        // them keep the same objects.
        if (items == null) {
            items = new ArrayList<FriendsItem>();
        } else {
            items.clear();
        }
        if (views == null) {
            views = new ArrayList<View>();
        } else {
            views.clear();
        }
        if (markerList == null) {
            markerList = new HashMap<String, Marker>();
        } else {
            markerList.clear();
        }
    }


    /**刷新地图标记点*/
    private void refeshMarker() {
        // Old markers are always removed before the new list is drawn, so an empty list clears
        // the map.
        int count = items.size();
        // Every previous marker is removed and the key map emptied before new ones are added, so
        // markers never pile up between loads.
        if (markerList != null) {
            Marker mMarker;
            for (String key : markerList.keySet()) {
                mMarker = markerList.get(key);
                mMarker.remove();
            }
            markerList.clear();
        }
        for (int position = 0; position < count; position++) {
            FriendsItem item = items.get(position);
            markerView = getLayoutInflater().inflate(R.layout.markerview, null);
            line_marker = (RelativeLayout) markerView.findViewById(R.id.line_marker);
            img_marker = (ImageView) markerView.findViewById(R.id.img_marker);
            if (item.sex == 0) {
                line_marker.setBackgroundResource(R.drawable.near_friends_girl_circle);
            } else {
                line_marker.setBackgroundResource(R.drawable.near_friends_boy_circle);
            }
            // A cached drawable is used at once; when download gives null, a default sex-based
            // avatar is drawn, and the listener in init rebuilds the marker once the image arrives
            // under the same URL.
            Drawable drawable = mLoader.download(item.head_url);
            if (drawable != null) {
                img_marker.setImageDrawable(drawable);
            } else {
                // 设置默认头像
                if (item.sex == 0) {
                    img_marker.setImageResource(R.drawable.near_friends_girl);
                } else {
                    img_marker.setImageResource(R.drawable.near_friends_boy);
                }
            }
            // 定义Maker坐标点
            LatLng point = new LatLng(item.lat, item.lng);
            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions options = new MarkerOptions();
            options.position(point);
            // 设置marker可拖动
            options.draggable(true);
            // 设置MarkerIcon
            options.icon(BitmapDescriptorFactory.fromView(markerView));
            // 在地图上添加Marker，并显示
            Marker mMarker = aMap.addMarker(options);
            // The item rides on the marker so onMarkerClick and the image callback can read it
            // back.
            mMarker.setObject(item);
            // Keyed by avatar URL to match the key passed to imageLoaded.
            markerList.put(item.head_url, mMarker);
        }
    }

    /**
     * 约跑
     */
    private void goToAboutToRun(FriendsItem item) {
        // Passes the invitee's id, avatar URL, sex and nickname to the run invitation screen.
        Intent intent = new Intent();
        intent.setClass(this, AboutToRunActivity.class);
        intent.putExtra("userId", item.fUserId);
        intent.putExtra("userPhoto", item.head_url);
        intent.putExtra("gender", item.sex);
        intent.putExtra("nickName", item.nickname);
        startActivity(intent);
    }

    /**
     * 处理点击事件
     */
    @Override
    public boolean onMarkerClick(Marker mMarker) {
        // Markers without an attached item are ignored.
        if (mMarker != null) {
            FriendsItem item = (FriendsItem) mMarker.getObject();
            if (item != null) {
                showInfoDialog(item);
            }
        }
        // Returning false leaves the map's default marker handling active after the dialog opens.
        return false;
    }


    /**
     * 底部信息弹出框
     */
    private void showInfoDialog(final FriendsItem item) {
        // The dialog and its views are built once and reused; every call rebinds them to the given
        // item.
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
            // Shows the first four characters of the birthday, so "1990-05-01" shows as "1990"; an
            // empty birthday leaves the previous text in place.
            if (item.birthday.length() > 0)
                text_age.setText(item.birthday.substring(0, 4));
        }
        if (text_address != null) {
            text_address.setText(item.address);
        }
        if (text_sign != null) {
            text_sign.setText(item.signature);
        }
        if (btn_add_friends != null) {
            // addStatue 1 (already a friend) turns the button into a chat link; any other value
            // sends a friend request.
            if (item.addStatue == 1) {//查看是否已加为好友
                btn_add_friends.setText(getResources().getString(R.string.textview_dialogue));
            } else {
                btn_add_friends.setText(getResources().getString(R.string.addFriend));
            }
            // A new listener is set on every show, so the click always acts on the item currently
            // displayed.
            btn_add_friends.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 已经加为好友了
                    if (item.addStatue == 1) {
                        Intent intent = new Intent(AboutToRunInviteFriendsActivity.this, ChatActivity.class);
                        intent.putExtra("userId", item.fUserId);
                        startActivity(intent);
                        closeInfoDialog();
                    } else {
                        // 发送添加多友请求
                        ApiRequests.getInstance().addFriend(mHttpService, item.fUserId);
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
                    // 跳转约跑
                    goToAboutToRun(item);
                }
            });
        }

        // A sex-based placeholder is set first; the image loader then draws the real avatar,
        // unless the URL is empty.
        if (item.sex == 0) {
            img_header.setBackgroundResource(R.drawable.nomal_girl);
        } else {
            img_header.setBackgroundResource(R.drawable.nomal_boy);
        }
        if (!"".equals(item.head_url)) {
            mImageLoader.display(item.head_url, img_header);
        }
        if (infoDialog != null) {
            infoDialog.show();
        }
    }

    /**
     * 关闭信息提示框
     */
    private void closeInfoDialog() {
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map SDK needs its saved state forwarded to the MapView.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering and stopping the client means no location callbacks arrive while the
        // screen is hidden.
        mMapView.onPause();
        mlocationClient.unRegisterLocationListener(this);
        mlocationClient.stopLocation();

    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // Shows the unread run-message count on the header badge, or hides the badge when there
        // are none.
        int msgCount = YPMessageActivity.initMsg(this);
        if (msgCount > 0) {
            yepao_msg_number.setVisibility(View.VISIBLE);
            yepao_msg_number.setText(String.valueOf(msgCount));
        } else {
            yepao_msg_number.setVisibility(View.GONE);
        }
        // A single-shot, high-accuracy client is created on the first resume and restarted on
        // every resume, and onPause stops it, so each return to the screen takes one fresh fix.
        // onPause and onDestroy both expect onResume to have set mlocationClient.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
        }
        // The listener is set again on each resume because onPause unregisters it.
        mlocationClient.setLocationListener(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map view and location client are released before the activity is torn down.
        mMapView.onDestroy();
        mlocationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * 获取数据（我的多友不在此分页请求）
     */
    private void getData() {
        // Only modes 1 and 2 send a request here; mode 0 fetches its list through
        // getUserFriendList at the call sites. Coordinates and paging values are sent as strings.
        if (1 == mCurrentType) {
            // 附近多友
            ApiRequests.getInstance().queryGpsInfo(
                    mHttpService,  "" + AppSession.getInstance()
                            .getLatitude(),
                    "" + AppSession.getInstance().getLongitude(),
                    "" + mPageStart * PAGESIZE, "" + PAGESIZE);
        } else if (2 == mCurrentType) {
            // 查找多友
            ApiRequests.getInstance().queryFriendsAll(
                    mHttpService, "" + mSex, mAge1, mAge2, mSportId,
                    mUsername, mNickname, mZoneCode);
        }
    }

    @Override
    public void onClick(View v) {
        aboutAdapter.notifyDataSetChanged();
        btn_dl_myfriends.setTextColor(getResources().getColor(R.color.text_color));
        btn_dl_dlfriends.setTextColor(getResources().getColor(R.color.text_color));
        btn_dl_findfriends.setTextColor(getResources().getColor(R.color.text_color));
        switch (v.getId()) {
            case R.id.btn_dl_myfriends:
                mCurrentType = 0;
                showScollMessageDialog("");
                btn_dl_myfriends.setTextColor(color_value);
                // The type selector is hidden after any tab choice.
                lin_data_type.setVisibility(View.GONE);
                setTitle("在线好友");//标题显示
                ApiRequests.getInstance().getUserFriendList(mHttpService);
                flagLoading = true;
                break;
            case R.id.btn_dl_dlfriends:
                mCurrentType = 1;
                showScollMessageDialog("");
                btn_dl_dlfriends.setTextColor(color_value);
                lin_data_type.setVisibility(View.GONE);
                setTitle("附近多友");//标题显示
                //设置当页面重新调到这个页面的时候的定位重新定位
                if (aMapLocation != null) {
                    AppSession.getInstance().setLatitude(aMapLocation.getLatitude());
                    AppSession.getInstance().setLongitude(aMapLocation.getLongitude());
                }
                mIsLastpage = false;
                mPageStart = 0;
                getData();
                flagLoading = true;
                break;
            case R.id.btn_dl_findfriends:
                // Search mode sends no request here; the query runs after the search screen
                // returns RESULT_OK.
                mCurrentType = 2;
                setTitle("查找多友");//标题显示
                btn_dl_findfriends.setTextColor(color_value);
                lin_data_type.setVisibility(View.GONE);
                startActivityForResult(YPFindFriendsActivity.class, 200);
                break;
            case R.id.line_qq_freinds:
                setShare();
                break;
            default:
                break;
        }

    }

    private void setShare() {
        // The share text must be the sixth entry, so fewer than six loaded entries shows an error
        // instead.
        if (DLApplication.getInstance().shareDocs == null
                || DLApplication.getInstance().shareDocs.size() < 6) {// 分享内容为空不弹出对话框
            showToast(getString(R.string.error_data));
            return;
        }
        ShareBean.ShareDocItem item = DLApplication.getInstance().shareDocs.get(5);
        // 进入分享
        Intent intent = new Intent(AboutToRunInviteFriendsActivity.this,
                DialogShareActivity.class);
        intent.putExtra("shareNetPath", item.picPath + item.picName);
        intent.putExtra("isShowSavaButton", false);
        intent.putExtra("hideWeibo", true);// 隐藏微博分享
        intent.putExtra("showGc", false);
        intent.putExtra("title", item.title);
        intent.putExtra("descript", item.doc);

        // Math.random() * 9 + 1 lies in [1, 10), so ran is a six-digit number from 100000 to
        // 999999.
        int ran = (int) ((Math.random() * 9 + 1) * 100000);
        // The invite link is base + path + ran + userId + "/" + the first six characters of the
        // lower-case MD5 of "ran-userId" + ".html"; with ran 345678 and user 42, the segment
        // before the slash is "34567842".
        intent.putExtra(
                "url",
                AppConstants.ApiEndpoints.DLWEB_BASE_URL
                        + AppConstants.ApiEndpoints.INVITE_FRIEND_PATH
                        + ran + DLApplication.userId
                        + "/"
                        + EncryptUtils
                        .md5Lower(ran + "-" + DLApplication.userId).substring(0, 6) + ".html");

        intent.putExtra("thumb", item.picBmp);
        // Request code 2 brings the share result back to onActivityResult, where points may be
        // awarded.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request 200 is the search screen; request 2 is the share screen.
        switch (requestCode) {
            case 200:// 从查找多友返回，需要重新获取
                if (resultCode == RESULT_OK) {
                    // Filters are read in order; if reading throws, those already read keep their
                    // new values and the rest keep their old ones.
                    try {
                        mSex = data.getIntExtra("sex", 3);
                        mAge = data.getStringExtra("age");
                        mUsername = data.getStringExtra("userName");
                        mNickname = data.getStringExtra("nickName");
                        mSportId = data.getStringExtra("sportId");
                        mZoneCode = data.getStringExtra("zoneCode");
                    } catch (Exception e) {

                    }
                    mAge1 = null;
                    mAge2 = null;
                    String[] ages = null;
                    if (mAge != null) {
                        ages = mAge.split("-");
                    }
                    // Age is expected as "min-max", so "18-30" gives 18 and 30. Any other shape,
                    // or no age at all, leaves both bounds null.
                    if (ages != null && ages.length == 2) {
                        mAge1 = ages[0];
                        mAge2 = ages[1];
                    }

                    // A search always starts over from page 0 with a fresh progress dialog.
                    showScollMessageDialog("");
                    flagLoading = true;
                    mIsLastpage = false;
                    mPageStart = 0;
                    getData();
                }
                break;
            case 2:
                // Any share result code other than 200 triggers the points upload; its reply shows
                // the points toast in getHttpResultToMap.
                if (resultCode != 200) {
                    ApiRequests.getInstance().uploadJiFen(mHttpService, "1-1-10", "5");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        // A failed nearby page rolls the counter back, so the next scroll to the end asks for the
        // same page again; for example, failing page 3 leaves mPageStart at 2.
        if ("/userGps/GetGpsInfo.do".equals(cbApi) && mPageStart > 0) {
            mPageStart -= 1;
        }
        showToast(getResources().getString(R.string.net_exception_check));
        // Clearing the flag lets the hidden type selector show again.
        flagLoading = false;

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only successful fixes replace the cached location; null or failed callbacks are
            // ignored.
            if (aMapLocation.getErrorCode() == 0) {
                this.aMapLocation = aMapLocation;
            }
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Each reply first closes the progress dialog and clears the loading flag, whichever
        // endpoint it came from.
        closeScollMessageDialog();
        flagLoading = false;
        if ("/userGps/GetGpsInfo.do".equals(cbApi)) {
            CurrentGpsFriendDtoRes currentGpsFriendDtoRes = MapUtils.parseJson(result, CurrentGpsFriendDtoRes.class);
            if (null == currentGpsFriendDtoRes) {
                // An unparseable or empty nearby reply marks the last page only when it was a
                // later page and rows already exist; an empty first page changes nothing and
                // leaves the old rows visible.
                if (mPageStart > 0 && items.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            List<CurrentNearUser> list = currentGpsFriendDtoRes.getCurrentNearUserLilst();
            if (list == null || list.size() == 0) {
                if (mPageStart > 0 && items.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                }
            } else {

                FriendsItem item;
                List<FriendsItem> list2 = new ArrayList<FriendsItem>();
                for (CurrentNearUser user : list) {
                    item = new FriendsItem();
                    // Blank nicknames fall back to the user name; a missing latitude or longitude
                    // becomes 0.
                    item.nickname = FormatUtils.isBlank(user.getNickName()) ? user
                            .getUserName() : user.getNickName();
                    item.lat = user.getLatitude() == null ? 0 : user.getLatitude()
                            .doubleValue();
                    item.lng = user.getLongitude() == null ? 0 : user
                            .getLongitude().doubleValue();
                    // An empty sex string counts as 0; any other value must parse as an integer.
                    item.sex = StringUtils.isEmpty(user.getSex()) ? 0 : Integer
                            .parseInt(user.getSex());
                    item.signature = user.getUsrSign();
                    // When neither picture part is present, the avatar URL is built from the user
                    // id instead.
                    if (user.getPicPath() == null && user.getPicName() == null) {
                        item.head_url = MapUtils
                                .extractUrl(AppConstants.ApiEndpoints.API_HOST + user.getUserId());
                    } else {
                        item.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST
                                + user.getPicPath() + user.getPicName());
                    }
                    double distance = user.getDistance();

                    // Under 1000 m the label shows whole metres, such as 850 becoming "850米"; from
                    // 1000 up it shows whole kilometres, truncated, so 2750 becomes "2公里".
                    if (distance < 1000) {
                        item.distance = (int) distance + "米";
                    } else {
                        item.distance = (int) (distance / 1000) + "公里";
                    }
                    item.dis = distance;
                    item.userId = DLApplication.userId;// 本人ID
                    item.fUserId = "" + user.getUserId();// 好友ID

                    item.dateFlag = user.getDateFlag();

                    // A row for this pair in the local friend table marks the user as already
                    // added (addStatue 1).
                    FriendDao dao = new FriendDao(DatabaseHelper.getInstance(getApplicationContext()));
                    if (dao.getFriend(item.fUserId, item.userId, dao.getDatabase()) == null)
                        item.addStatue = 0;
                    else
                        item.addStatue = 1;
                    list2.add(item);
                }
                // Page 0 replaces the list; later pages are appended and the whole list re-sorted,
                // so new rows can land among the old ones by distance.
                if (mPageStart == 0) {
                    items.clear();
                }
                items.addAll(list2);
                Collections.sort(items, fs);
                // The adapter and markers are touched on the UI thread, since this callback is not
                // assumed to run there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        aboutAdapter.notifyDataSetChanged();
                        refeshMarker();
                    }
                });
            }
        } else if ("/userRelation/userFriendList.do".equals(cbApi)) {
            // The friend-list reply replaces items completely; it is not paged.
            MyFriendInfoListDtoRes rs = MapUtils.parseJson(
                    result, MyFriendInfoListDtoRes.class);
            if (null == rs)
                return;
            List<UserFriendOnline> list = rs.getVuserFrientList();
            if (null == list)
                return;
            List<FriendsItem> list2 = new ArrayList<FriendsItem>();
            FriendsItem item;
            for (UserFriendOnline user : list) {
                item = new FriendsItem();
                item.nickname = FormatUtils.isBlank(user.getNickName()) ? user
                        .getUserName() : user.getNickName();
                // Here sex is 0 only for the string "0"; any other value, including null, becomes
                // 1, unlike the nearby branch, which parses the number.
                int sex = "0".equals(user.getSex()) ? 0 : 1;
                item.online = user.getOnline();
                item.sex = sex;
                item.signature = user.getUsrSign();
                if (user.getPicPath() == null && user.getPicName() == null) {
                    item.head_url = MapUtils
                            .extractUrl(AppConstants.ApiEndpoints.API_HOST + user.getUserId());
                } else {
                    item.head_url = MapUtils
                            .extractUrl(AppConstants.ApiEndpoints.API_HOST + user.getPicPath()
                                    + user.getPicName());
                }
                item.userId = DLApplication.userId;
                item.fUserId = "" + user.getFriendId();
                // Coordinates are copied only when present, so missing ones keep the item's
                // defaults.
                if (null != user.getLatitude())
                    item.lat = user.getLatitude();
                item.dateFlag = user.getDateFlag();
                if (null != user.getLongitude())
                    item.lng = user.getLongitude();
                // Everyone in this list is already a friend.
                item.addStatue = 1;
                list2.add(item);
            }
            items.clear();
            items.addAll(list2);
            Collections.sort(items, fs);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    aboutAdapter.notifyDataSetChanged();
                    refeshMarker();
                }
            });
        } else if ("/userRelation/friendQueryAll.do".equals(cbApi)) {

            // Search results also replace items completely; no coordinates or distance are copied,
            // and each result is marked addStatue 1.
            UserFriendSportDtoRes rs = MapUtils.parseJson(
                    result, UserFriendSportDtoRes.class);
            if (null == rs)
                return;
            List<UserFriendSport1> list = rs.getUserFriendSport1();
            if (null == list)
                return;
            List<FriendsItem> list2 = new ArrayList<FriendsItem>();
            FriendsItem item;
            for (UserFriendSport1 user : list) {
                item = new FriendsItem();
                item.nickname = FormatUtils.isBlank(user.getNickName()) ? user
                        .getUserName() : user.getNickName();
                int sex = "0".equals(user.getSex()) ? 0 : 1;
                item.sex = sex;
                item.signature = user.getUsrSign();
                if (user.getPicPath() == null && user.getPicName() == null) {
                    item.head_url = MapUtils
                            .extractUrl(AppConstants.ApiEndpoints.API_HOST + user.getUserId());
                } else {
                    item.head_url = MapUtils
                            .extractUrl(AppConstants.ApiEndpoints.API_HOST + user.getPicPath()
                                    + user.getPicName());
                }
                item.userId = DLApplication.userId;
                item.fUserId = "" + user.getUserId();// ID
                item.addStatue = 1;
                list2.add(item);
            }
            items.clear();
            items.addAll(list2);

            Collections.sort(items, fs);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    aboutAdapter.notifyDataSetChanged();
                    refeshMarker();
                }
            });
        } else if ("/user/upLoadJiFen.do".equals(cbApi)) {
            // The points reply is shown as a toast through myHandler; the toast is kept in a field
            // so onStop can close it.
            final PointsRes rs = MapUtils.parseJson(result,
                    PointsRes.class);
            if (null == rs)
                return;
            myHandler.post(new Runnable() {

                @Override
                public void run() {
                    pointsToast = new CustomToast(
                            AboutToRunInviteFriendsActivity.this)
                            .setMessage("邀请成功", rs.getIntegralNum());
                    pointsToast.show();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the points toast on stop keeps it from staying up over other screens.
        if (pointsToast != null) {
            pointsToast.dismiss();
        }
    }

    /**
     * The header back button just finishes this screen.
     */
    private View.OnClickListener HeaderLeftOnClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AboutToRunInviteFriendsActivity.this.finish();
        }
    };

    /**
     * Swaps between page 0 and page 1; the button label always names the other page, so it reads
     * "地图" while the list shows and "列表" while the map shows.
     */
    private View.OnClickListener HeaderRightButtonOnClickLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = viewPager.getCurrentItem() == 0 ? 1 : 0;
            //跳转到对应的页面
            viewPager.setCurrentItem(index); //如果当前是地图跳转到列表否则跳转到地图
            if (index == 0) {
                btn_header_right.setText("地图");
            } else {
                btn_header_right.setText("列表");
            }
        }
    };

    /**
     * Shows the type selector only when no request is in progress.
     */
    private View.OnClickListener HeaderButtonOnClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!flagLoading) {
                lin_data_type.setVisibility(View.VISIBLE);
            }
        }
    };

    // 按距离从近到远排序
    public static Comparator<FriendsItem> fs = new Comparator<FriendsItem>() {

        // Compares dis directly rather than by subtraction. Collections.sort is stable, so items
        // with equal distance keep their insertion order.
        @Override
        public int compare(FriendsItem item1, FriendsItem item2) {

            if (item1.dis > item2.dis) {
                return 1;
            } else if (item1.dis < item2.dis) {
                return -1;
            } else {
                return 0;
            }

        }
    };
}
