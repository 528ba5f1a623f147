/*
 * Runs a two-person joint run on a split screen, with one AMap view following the user's own track
 * and a second view mirroring the partner's position, route and figures. The session id, partner
 * id and target come from the start message in the intent, or after a restart from its JSON copy
 * in preferences. The base activity feeds positions into locationChangeCallback, and
 * sendYPDataRunnable pushes the user's status through the bound YuePaoMessageService every three
 * seconds. Partner data arrives through YuePaoMessageCallback and chat messages arrive through
 * dealEmTxtMessage; both only store data and post to mYuePaoMsgHandler, while background loops for
 * runner frames, map recentering and menu auto-hiding post to myHandler or mHideMenuHandler, so
 * view work stays on the main thread. At the end, setSportResult stores the record locally and
 * either hands it to MainActivity's handler or uploads it, and getHttpResultToMap completes the
 * upload with the packed route archive.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dlsporting.server.app.dto.friend.CurrentGpsFriendDtoRes;
import com.dlsporting.server.app.dto.user.FriendInfoDtoRes;
import com.dlsporting.server.app.dto.user.addFriendDtoRes;
import com.dlsporting.server.common.model.CurrentNearUser;
import com.dlsporting.server.common.model.UserInfo;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.custom.sportmenu.ImageButtonExtend;
import com.zenrelio.dl.custom.sportmenu.OnChangedListener;
import com.zenrelio.dl.custom.sportmenu.TaskCompletedViwe;
import com.zenrelio.dl.custom.sportmenu.animation.SpringAnimation;
import com.zenrelio.dl.custom.sportmenu.animation.ZoomAnimation;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.PaoBuReturnItem;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.mode.RunningItem;
import com.zenrelio.dl.mode.YPRunningItem;
import com.zenrelio.dl.mode.YPUserItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.service.TimeService;
import com.zenrelio.dl.service.YuePaoMessageService;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.AsyncImageLoader;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.ScreenUtils;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 约跑跑步轨迹
 */
public class OutdoorSportYuepaoMapActivity extends OutdoorSportBaseActivity implements OnClickListener, AMap.OnMarkerClickListener, OnChangedListener {

    /**
     * Log tag used by the error log of the upload worker in getHttpResultToMap.
     */
    protected static final String TAG = "YuePaomapActivity";

    /**
     * DAO for the joint-run table. It is created in setSportResult when the record is inserted,
     * and the upload worker recreates it if it is still null, so both paths write through the same
     * database helper.
     */
    protected YuePaoDao mYuePaoSql;
    /**
     * Public static reference to handler, assigned in onCreate. Posting what=22 to it finishes the
     * activity with keepService set, and posting MSG_CMD_MESSAGE opens the data screen. A newer
     * instance of the activity overwrites it.
     */
    public static Handler outHandler;
    /**
     * Public static reference to myHandler, null until the first onCreate. Unlike handler, it
     * treats MSG_CMD_MESSAGE as a chat message carried in msg.obj and processes it.
     */
    public static Handler msgHandler = null;
    /**
     * Message codes for mYuePaoMsgHandler only. Their values 0 to 3 repeat values of the public
     * MSG_ constants below, so they must not be posted to myHandler, where 1 and 2 mean something
     * else.
     */
    private static final int YUEPAO_MSG_FRIEND_READY = 0;
    private static final int YUEPAO_MSG_REALTIME_DATA = 1;
    private static final int YUEPAO_MSG_FRIEND_FINISH = 2;
    private static final int YUEPAO_MSG_FRIEND_ALL_ROUTE = 3;
    /**
     * Message codes for myHandler and handler. MSG_CMD_MESSAGE means different things on the two:
     * handler switches to the data screen, while myHandler processes the attached chat message.
     */
    public static final int MSG_MY_RUN_ANIM = 1;
    public static final int MSG_COUNT_DOWN = 2;
    public static final int MSG_SEND_READY = 3;
    public static final int MSG_SOUND_INIT = 7;
    public static final int MSG_FRIEND_RUN_ANIM = 8;
    public static final int MSG_FRIEND_ZOOM_MOVE = 10;
    public static final int MSG_GPS_WAITING = 12;
    public static final int MSG_POSITION = 13;
    public static final int MSG_MY_REALTIME_DATA = 15;
    public static final int MSG_SHOW_MYDISCONECTED = 17;
    public static final int MSG_SHOW_YPDISCONECTED = 18;
    public static final int MSG_HIDE_CONECTEDVIEW = 19;
    public static final int MSG_HD_COMING = 20;
    public static final int MSG_CMD_MESSAGE = 23;
    public static final int MSG_SHOW_FRIEND_POSITION = 24;
    public static final int MSG_MY_ZOOM_DEFAULT = 25;
    public static final int MSG_RESTORE_VIEW_HIDE = 27;

    /**
     * Result record built by setSportResult. The reply handler for the run upload reads its id and
     * start time, so this field must be set before that reply arrives.
     */
    protected YuePaoItem yuePaoItem;

    /**
     * Template view that gets rendered into near-user marker icons. It is inflated again for each
     * marker, so one marker's ring and avatar do not carry over into the next.
     */
    protected View markerView;

    /**
     * Views of the near-user info dialog. They are looked up once, when infoDialog is first built,
     * and refilled on every showInfoDialog call.
     */
    protected TextView text_nicname;

    protected TextView text_level;

    protected TextView text_age;

    protected ImageView image_sex;

    protected TextView text_address;

    protected TextView text_sign;

    protected Button btn_add_friends;

    protected Button btn_about_to_run;

    protected ImageView img_header;

    /**
     * Dialog created lazily by the first showInfoDialog call and reused after that.
     * closeInfoDialog only dismisses it.
     */
    protected Dialog infoDialog;

    /**
     * Last near user passed to showInfoDialog.
     */
    FriendsItem currentItem;

    /**
     * Contacts fragment. hideHuiHua hides it, and onActivityResult refreshes its list when request
     * code 6 returns RESULT_OK.
     */
    private FriendMainContactsFragement fragment;

    /**
     * Ring background and avatar image inside the current markerView. They are reassigned every
     * time a marker view is inflated.
     */
    private RelativeLayout line_marker;

    private ImageView img_marker;

    /**
     * Avatar loader built in initEvent. Its listener swaps a near-user placeholder marker for one
     * showing the downloaded image, found through the URL key used in nearMarkers.
     */
    private AsyncImageLoader mAsyncImageLoader;

    /**
     * Views of the user's own half screen. Duration is refreshed by updateTimeUI; distance, speed,
     * calorie and pace are refreshed by updateUI once at least 10 metres are covered.
     */
    private LinearLayout mLinearMyRunData;

    private FrameLayout mMyHalfScreen;

    private ImageView mImgMyPhoto;

    private TextView mTextMyName;

    private TextView mTextMyDistance;

    private TextView mTextMyDuration;

    private TextView mTextMySpeed;

    private TextView mTextMyCalorie;

    private TextView mTextMyPace;

    /**
     * Views of the partner's half screen. mYuePaoMsgHandler fills them from mFriendRunningItem,
     * and the friend-info reply fills the name and avatar.
     */
    private LinearLayout mLinearFriendRunData;

    private FrameLayout mFriendHalfScreen;

    private ImageView mImgFriendPhoto;

    private TextView mTextFriendName;

    private TextView mTextFriendDistance;

    private TextView mTextFriendDuration;

    private TextView mTextFriendSpeed;

    private TextView mTextFriendCalorie;

    private TextView mTextFriendPace;

    /**
     * Recenter button. Its click snaps the own map back to the current position and restarts
     * auto-follow.
     */
    private ImageButton mImgLocation;

    /**
     * Banner for lost connections. MSG_SHOW_MYDISCONECTED or MSG_SHOW_YPDISCONECTED sets its text
     * and shows it; MSG_HIDE_CONECTEDVIEW hides it.
     */
    private TextView text_conected;

    /**
     * Texts on the ready overlay: a waiting line set by message 102 and an instruction line. Both
     * are hidden once both sides are ready.
     */
    private TextView text_zhunbei_message;

    private TextView text_caozuo_message;

    /**
     * Name sent with each status update. It is the user's nickname, or the username when the
     * nickname is blank, and stays empty when mUserItem is null.
     */
    private String mMySendNickname = "";

    /**
     * Session id taken from the start message. A YPZB message with a non-empty id replaces it.
     * Only YPJS messages carrying this id are accepted, and setSportResult parses it as an
     * integer.
     */
    private String mRunningId;

    /**
     * Partner's user id. It is used to fetch the partner's profile and, parsed as an integer,
     * becomes the partner id of the saved record.
     */
    private String mFriendUserId;

    /**
     * Comma-separated latitudes and longitudes of the partner's full route. friendAllRoute stores
     * them and mYuePaoMsgHandler parses them on the main thread under YUEPAO_MSG_FRIEND_ALL_ROUTE.
     */
    private String mFriendRouteAllLat;

    private String mFriendRouteAllLng;

    /**
     * Map of the user's own map view; near users, the own route and the own runner marker are all
     * drawn on it.
     */
    private AMap mMyAMap;

    /**
     * Map of the partner's map view; it carries only the partner's route, start flag, pulsing dot
     * and runner marker.
     */
    private AMap mFriendAMap;

    /**
     * Image that holds the frame animation played by startAnim before the runner markers take
     * over.
     */
    private ImageView mAnimImgView;

    /**
     * Animated runner markers. The first frame message after the marker is null creates it, and
     * each later frame moves it and replaces its icon.
     */
    private Marker mMyMarker = null;

    private Marker mFriendMarker = null;

    /**
     * Bitmap of the current runner frame. The previous bitmap is recycled before the next frame is
     * decoded, so only one is held per runner.
     */
    private Bitmap mMyAminBitmap;

    private Bitmap mFriendAminBitmap;

    private int mMapMode = 0;

    /**
     * Start-flag bitmaps, one per map, used as the icon on the first point of each route.
     */
    private Bitmap mBitmapStart;

    private Bitmap mFriendBitmapStart;

    /**
     * Start-flag markers. When null, the next drawMyRoute or drawFriendRoute call adds a new one;
     * otherwise the existing one is moved to the first point.
     */
    private Marker mMyStartMarker;

    private Marker mFriendStartMarker;

    /**
     * Latest route polyline on each map. When null, the next draw call adds the whole point list
     * as one line; otherwise only the last segment is added as a new line.
     */
    private Polyline mMyRouteLine;

    private Polyline mFriendRouteLine;

    /**
     * Every polyline added to the partner map, kept so removeFriendRouteOverlays can take the
     * whole partner route off before a redraw.
     */
    private List<Polyline> mFriendRouteLines = new ArrayList<Polyline>();

    /**
     * Pulsing dot frames for the position markers. They are added in the order 1, 2, 3, 2, 1, so
     * the cycle swells and then shrinks back.
     */
    private ArrayList<BitmapDescriptor> mMyPositionDotRes;
    private ArrayList<BitmapDescriptor> mFriendPositionDotRes;

    /**
     * Pulsing position markers. The own marker is recreated after onItemClick clears the map.
     */
    private Marker mMyLocationMarker;

    private Marker mFriendLocationMarker;

    /**
     * Map views. The activity forwards onCreate, onResume, onPause, onSaveInstanceState and
     * onDestroy to them, as AMap's MapView requires.
     */
    private MapView mMyMapView;

    private MapView mFriendMapView;

    /**
     * Projection of the own map. The 220-pixel drift test converts both the user's and the
     * partner's positions with it.
     */
    private Projection projection;

    /**
     * Last screen point computed through the projection.
     */
    private Point mPoint;

    /**
     * Intent for the message service. stopServices reuses it, or creates it there if initService
     * never ran.
     */
    private Intent mYuePaoMessageServiceIntent;

    /**
     * Pace records passed to the upload request and to the best-record check in the upload reply.
     */
    protected List<RunPacerItem> pacerItems;

    /**
     * Finish time that setSportResult stamps and stores in both result records.
     */
    private String end_time = "";

    /**
     * Overlay shown until both sides are ready. sendReady, YUEPAO_MSG_FRIEND_READY and
     * MSG_RESTORE_VIEW_HIDE clear its background and texts.
     */
    private RelativeLayout mLinearReady;

    /**
     * Spring menu. initEvent routes every child through SpringMenuLauncher to onItemClick.
     */
    private ViewGroup mMenusWrapper;

    private ImageButtonExtend menu_show_friends;

    private ImageButtonExtend menu_camera;

    private ImageButtonExtend menu_pause;

    private ImageButtonExtend menu_stop;

    private ImageButtonExtend menu_voicclose;

    /**
     * Main button. It shows or hides the menu and, before the run starts, checks GPS and resends
     * the ready signal.
     */
    private TaskCompletedViwe mMainButton;

    /**
     * Container of the pre-start animation. It is hidden when the animation ends or on restore.
     */
    LinearLayout mLineAnim;

    /**
     * Latest position delivered through locationChangeCallback. It starts at (0,0), so status
     * updates sent before the first position carry zero coordinates.
     */
    private LatLng mCurrentAdjustLatLng = new LatLng(0, 0);

    /**
     * Partner route points, locked while drawFriendRoute reads them. Realtime data appends to it,
     * a full-route message or restoreFriendPoints replaces it, and it is cleared when the
     * partner's distance drops to zero.
     */
    private List<LatLng> mFriendPoints = new ArrayList<LatLng>();

    /**
     * Partner's latest position. It changes only for coordinates whose latitude and longitude are
     * both above zero.
     */
    private LatLng mFriendRawLatLng;

    /**
     * Running frame animation taken from mAnimImgView; it is stopped when the slide-out animation
     * ends.
     */
    AnimationDrawable draw;

    /**
     * Gap between partner messages, in milliseconds (30 s). If the next realtime message arrives
     * after a longer gap, this side resends its whole route via sendAllMyPoints.
     */
    private static final long MAX_DISCONNECT_TIME = 30 * 1000;

    /**
     * Drag state written by the map listeners and read by MapZoomDefaultRunnable. A map counts as
     * moved by the user only when both its touch flag and its camera-change flag are set.
     */
    private boolean isMapTouch, isMapCameraChange, isFriendMapTouch, isFriendMapCameraChange;

    /**
     * When true, the back key hides the contacts fragment instead of ending the run.
     */
    private boolean fragmentShowFlag = false;

    /**
     * Summary of each runner (sex, avatar path, distance), filled in as the profile and the run
     * data arrive.
     */
    private YPUserItem itemMine = new YPUserItem();

    private YPUserItem itemFriend = new YPUserItem();

    // runningDireciton
    private float mMyDirection = 0.f;

    /**
     * Partner's bearing in degrees from the last realtime message. changeFriendDirection uses it
     * to pick the partner's frame set.
     */
    private float mFriendDirection = 0.f;

    /**
     * Frame set of each runner figure for its current direction. The animation loops restart at
     * frame 0 when the set is null or its end is reached.
     */
    private int[] mMyRunAnimRes = null;

    private int[] mFriendRunAnimRes = null;

    /**
     * Latest partner data. It is replaced by a clone on each realtime message and by a parsed YPJS
     * message at the end of the run.
     */
    private YPRunningItem mFriendRunningItem = null;

    /**
     * Session data from the start message: partner, session id, mode, start position and target.
     * It is saved to preferences as JSON so a restored activity can read it back.
     */
    private YPRunningItem mStartRunningItem = null;

    private boolean mFromOldYuepao = false;

    /**
     * Sport id written into the running record.
     */
    private String sportId = "1";

    private TimeService.TimerBinder timeServiceBinder = null;

    /**
     * Binder of the message service. It is null until onServiceConnected and again after
     * stopServices, and every status, route or end message goes through it.
     */
    private YuePaoMessageService.RunningBinder mYuePaoMessageBinder = null;

    /**
     * Whether the spring menu is showing. showLinearMenus flips it after starting each animation.
     */
    private boolean mAreMenusShowing = false;

    /**
     * Screen position of the user's location when it was first measured. A later position 220
     * pixels or more away on either axis triggers recentering.
     */
    private int defaultX = 0;

    private int defaultY = 0;

    /**
     * Follow zoom level. It is 16, raised to 18 in initData on screens with more than 409920
     * pixels; for example, 720 x 1280 = 921600 pixels gets 18.
     */
    private float mZoomValue = 16;

    private float mPrevZoomValue = 0, mPrevFriendZoomValue = 0;

    /**
     * Set in onDestroy to end the MapZoomDefaultRunnable loop on its next wake-up.
     */
    private boolean mExitZoomThread = false;

    /**
     * Single full-screen flag shared by both title icons, so a tap on either icon flips the same
     * state.
     */
    private boolean mIsFullScreen = false;

    private long mStrongSignalLastTime;

    /**
     * Time of the last partner message. Zero means no message yet, which keeps the
     * partner-disconnected banner from appearing before first contact.
     */
    private long preMsgTimePoint = 0;

    private long nowMsgTimePoint = 0;

    /**
     * One intent reused for the run broadcast. start() sends it with start=true, and stop() sends
     * it with start=false.
     */
    private Intent mBroadcastIntent = new Intent("com.zenrelio.dl.SEND_YP_DATA");

    /**
     * Ready flags. The run starts in sendReady when both are true, and initData sets both to true
     * for fresh and restored sessions alike.
     */
    private boolean mIsPartnerReady = false;

    private boolean mIsMyselfReady = false;

    /**
     * Times of the current check and of the last successful status send. sendYPDataRunnable
     * compares them to detect that the user's own connection is lost.
     */
    private long sendMyNowTime = 0;
    private long sendMyPreTime = 0;

    /**
     * False while a disconnection banner is up. It lets the reconnection toast appear once when
     * the banner closes.
     */
    private boolean closeConnectView = true;

    private int timeoutIndex = 0;

    /**
     * Makes the pending notification message get handled only on the first window focus.
     */
    boolean mIsFirstFocusChange = true;

    /**
     * Timer that runs AutoHideTimerTask once per second; onDestroy cancels it.
     */
    private Timer mAutoHideTimer = null;

    /**
     * Seconds without interaction before the menu hides itself.
     */
    private final int AUTO_HIDE_COUNT = 5;

    /**
     * Seconds counted by AutoHideTimerTask. Menu and button clicks reset it to 0.
     */
    private int mAutoHideCount = 0;

    /**
     * Whether AutoHideTimerTask counts at all. The main button sets it depending on whether its
     * click opens or closes the menu.
     */
    private boolean mStartAutoHide = true;

    /**
     * False between onPause or onStop and the next onResume. Partner data is still stored during
     * that time, but most view updates are skipped.
     */
    private boolean mIsForeground = true;

    private boolean isOnPause = false;

    /**
     * Set once the run has ended, either by reaching the target or through the exit dialog, so the
     * dialog calls stop() only once.
     */
    private boolean endFlag = false;

    /**
     * Index of the next frame to post for each runner; it wraps back to 0.
     */
    int mMyAnimIconPosition = 0;

    int mFriendAnimIconPosition = 0;

    /**
     * Load flags of the two maps. On restore, the connection banner is hidden only after both maps
     * have loaded.
     */
    private boolean mMyMapLoaded = false;

    private boolean mFriendMapLoaded = false;

    /** 地图被拖动后自动复位前等待的秒数 */
    protected final int ZOOM_TIME = 60;

    /**
     * Seconds MapZoomDefaultRunnable has counted while each map stays dragged. Reaching ZOOM_TIME
     * recenters that map and resets its counter.
     */
    protected int nowZoomTime = 0;

    protected int nowFriendZoomTime = 0;

    /**
     * Shows the run clock (mTotalTime) in the user's duration field whenever the base calls this
     * method.
     */
    @Override
    protected void updateTimeUI() {
        mTextMyDuration.setText(FormatUtils.formatClock(mTotalTime));
    }

    /**
     * Uses the split-screen layout that holds both map views and both data panels.
     */
    @Override
    protected void setContentView() {
        super.setContentView(R.layout.outdoorsports_yuepao);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks a run in progress in preferences (onDestroy sets it back to 0). It also puts
        // actionType=1 into the intent before super.onCreate, so the value is already there while
        // the base activity sets up.
        PrefsHelper.putPref(this, "route_service_data", "running", 1);
        getIntent().putExtra("actionType", 1);
        super.onCreate(savedInstanceState);
        // A state saved by onSaveInstanceState carries restore=1. It is copied into the intent so
        // later reads of the intent see that this is a restart.
        if (savedInstanceState != null) {
            int reStore = savedInstanceState.getInt("restore", 0);
            if (reStore == 1) {
                getIntent().putExtra("restore", 1);
            }
        }
        // Posted rather than called, so sendReady runs from the main loop only after onCreate has
        // returned and the views and session data exist.
        myHandler.sendEmptyMessage(MSG_SEND_READY);
        // Publishes both handlers statically; the newest instance replaces any earlier one.
        outHandler = handler;
        msgHandler = myHandler;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only at the first focus. If a notification message is pending and this is not a
        // restart, the flag is cleared and the message is processed as a chat message, so a YPZB
        // or YPJS that arrived before the screen opened still takes effect.
        if (hasFocus && mIsFirstFocusChange) {
            mIsFirstFocusChange = false;
            if (!mIsRestore && AppSession.getInstance().notifying) {
                AppSession.getInstance().notifying = false;
                dealEmTxtMessage(AppSession.getInstance().lastMessage);
            }
        }
    }

    boolean isOver = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops most partner view updates; the map views get their own
        // pause call.
        mIsForeground = false;
        mMyMapView.onPause();
        mFriendMapView.onPause();
        isOnPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both map views resume their rendering before partner updates are let through to the
        // views again.
        mMyMapView.onResume();
        mFriendMapView.onResume();
        mIsForeground = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The restore flag lets onCreate recognize the recreation. Both map views save their own
        // state into the same bundle.
        outState.putInt("restore", 1);
        mMyMapView.onSaveInstanceState(outState);
        mFriendMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsForeground = false;
    }

    @Override
    protected void stopServices() {
        // unbindService throws when the connection is not bound, for example on a second call, so
        // the exception is swallowed. The binder is cleared so later sends are skipped.
        try {
            unbindService(mYuePaoMessageServiceConnection);
            mYuePaoMessageBinder = null;
        } catch (Exception e) {
        }
        // The intent is created here when initService never ran, so the explicit stopService still
        // has a target.
        if (mYuePaoMessageServiceIntent == null) {
            mYuePaoMessageServiceIntent = new Intent(this, YuePaoMessageService.class);
        }
        stopService(mYuePaoMessageServiceIntent);
        super.stopServices();
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Handler reached through outHandler. what=22 finishes the activity with keepService
            // set; MSG_CMD_MESSAGE opens the data screen.
            switch (msg.what) {
                case 22:
                    keepService = true;
                    finish();
                    break;
                case MSG_CMD_MESSAGE:
                    toDataView();
                    break;
            }
        }
    };

    /**
     * 切换到数据界面
     */
    protected void toDataView() {
        // keepService is set before finish. The data activity gets change=true, and this activity
        // finishes before the new one is started.
        keepService = true;
        Intent intent = new Intent(this, OutdoorSportYuepaoDataActivity.class);
        intent.putExtra("change", true);
        finish();
        startActivity(intent);
        try {
            finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected BroadcastReceiver screenChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
             /*屏幕切换时跳转界面*/
            toDataView();
            /*屏幕切换时调节亮度*/
            if (Intent.ACTION_SCREEN_ON.equals(intent.getStringExtra("screenStatus"))) {
                setWindowBrightness(0.0f);
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the running flag set in onCreate. Only the screen-change receiver is unregistered
        // here.
        PrefsHelper.putPref(context, "route_service_data", "running", 0);
        unregisterReceiver(screenChangeReceiver);
        // Destroying the map views is wrapped in a try, so a failure there does not skip the
        // cleanup steps that follow.
        try {
            mMyMapView.onDestroy();
            mFriendMapView.onDestroy();
        } catch (Exception e) {
        }
        // The zoom loop notices this flag within about one second. The menu timer is cancelled,
        // and queued chat messages are dropped so a later session does not process them.
        mExitZoomThread = true;
        if (mAutoHideTimer != null) {
            mAutoHideTimer.cancel();
        }
        if (AppSession.getInstance().messagesById != null) {
            AppSession.getInstance().messagesById.clear();
        }
        mRouteFileUtils.closeRouteWriter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are looked up before anything uses them. The data panels share one layout, so each
        // field is found inside its own panel.
        mMyMapView = (MapView) findViewById(R.id.my_mapview);
        mFriendMapView = (MapView) findViewById(R.id.friend_mapview);

        mAnimImgView = (ImageView) findViewById(R.id.imageView1);
        mLineAnim = (LinearLayout) findViewById(R.id.lin_anim);

        mImgGpsInit = (ImageView) findViewById(R.id.img_gps_init);
        mImgGpsSignal = (ImageView) findViewById(R.id.img_gps_signal);
        mImgLocation = (ImageButton) findViewById(R.id.img_btn_location);
        text_conected = (TextView) findViewById(R.id.text_conected);
        text_zhunbei_message = (TextView) findViewById(R.id.text_zhunbei_message);
        text_caozuo_message = (TextView) findViewById(R.id.text_caozuo_message);
        mLinearReady = (RelativeLayout) findViewById(R.id.re_zhunbei);
        markerView = getLayoutInflater().inflate(R.layout.markerview, null);

        mMenusWrapper = (ViewGroup) findViewById(R.id.menus_wrapper);
        menu_show_friends = (ImageButtonExtend) findViewById(R.id.menu_show_friends);
        menu_camera = (ImageButtonExtend) findViewById(R.id.menu_camera);
        menu_voicclose = (ImageButtonExtend) findViewById(R.id.menu_voicclose);
        menu_pause = (ImageButtonExtend) findViewById(R.id.menu_pause);
        menu_stop = (ImageButtonExtend) findViewById(R.id.menu_stop);
        mMainButton = (TaskCompletedViwe) findViewById(R.id.composer_buttons_show_hide_button);
        line_marker = (RelativeLayout) markerView.findViewById(R.id.line_marker);
        img_marker = (ImageView) markerView.findViewById(R.id.img_marker);

        mMyHalfScreen = (FrameLayout) findViewById(R.id.my_screen);
        mLinearMyRunData = (LinearLayout) findViewById(R.id.my_run_data);
        mImgMyPhoto = (ImageView) mLinearMyRunData.findViewById(R.id.img_photo);
        myImgYuePao = (ImageView) mLinearMyRunData.findViewById(R.id.img_yuepao);
        mTextMyName = (TextView) mLinearMyRunData.findViewById(R.id.text_name);
        mTextMyDistance = (TextView) mLinearMyRunData.findViewById(R.id.text_distance);
        mTextMyDuration = (TextView) mLinearMyRunData.findViewById(R.id.text_duration);
        mTextMySpeed = (TextView) mLinearMyRunData.findViewById(R.id.text_speed);
        mTextMyCalorie = (TextView) mLinearMyRunData.findViewById(R.id.text_calorie);
        mTextMyPace = (TextView) mLinearMyRunData.findViewById(R.id.text_pace);

        mFriendHalfScreen = (FrameLayout) findViewById(R.id.friend_screen);
        mLinearFriendRunData = (LinearLayout) findViewById(R.id.friend_run_data);
        mImgFriendPhoto = (ImageView) mLinearFriendRunData.findViewById(R.id.img_photo);
        friendImgYuePao = (ImageView) mLinearFriendRunData.findViewById(R.id.img_yuepao);
        mTextFriendName = (TextView) mLinearFriendRunData.findViewById(R.id.text_name);
        mTextFriendDistance = (TextView) mLinearFriendRunData.findViewById(R.id.text_distance);
        mTextFriendDuration = (TextView) mLinearFriendRunData.findViewById(R.id.text_duration);
        mTextFriendSpeed = (TextView) mLinearFriendRunData.findViewById(R.id.text_speed);
        mTextFriendCalorie = (TextView) mLinearFriendRunData.findViewById(R.id.text_calorie);
        mTextFriendPace = (TextView) mLinearFriendRunData.findViewById(R.id.text_pace);

        // Two decoded copies of the same start-flag image, one for each map.
        mBitmapStart = BitmapFactory.decodeResource(getResources(), R.drawable.hd_start1);
        mFriendBitmapStart = BitmapFactory.decodeResource(getResources(), R.drawable.hd_start1);
        menu_pause.set_text("会话");
        menu_stop.set_text("退出");
        mMainButton.setPaintAlpha(88);
        text_caozuo_message.setVisibility(View.VISIBLE);
        mLinearReady.setBackgroundColor(Color.parseColor("#7f000000"));
        /**
         * 显示我的用户信息
         */
        if (DLApplication.getInstance().currentUser != null && DLApplication.getInstance().currentUser.sex == 0) {
            itemMine.sex = 0;
            mImgMyPhoto.setImageResource(R.drawable.nomal_girl);
        } else if (DLApplication.getInstance().currentUser != null && DLApplication.getInstance().currentUser.sex == 1) {
            itemMine.sex = 1;
            mImgMyPhoto.setImageResource(R.drawable.nomal_boy);
        }
        if (!"".equals(DLApplication.headUrl)) {
            itemMine.imgPath = DLApplication.headUrl;
            ImageLoader.getInstance().displayImage(DLApplication.headUrl, mImgMyPhoto, DeviceUtils.getGirlDisplayOptions());
        }
        if (null != DLApplication.getInstance().currentUser)
            mTextMyName.setText(DLApplication.getInstance().currentUser.nickname);
        /**显示我的用户信息结束**/
        mMyMapView.onCreate(savedInstanceState);
        // getMap is read after MapView.onCreate. setupMyMap registers the listeners and starts the
        // zoom loop, and it runs only while mMyAMap is still null.
        if (mMyAMap == null && mMyMapView != null) {
            mMyAMap = mMyMapView.getMap();
            setupMyMap();
        }

        mFriendMapView.onCreate(savedInstanceState);
        if (mFriendAMap == null && mFriendMapView != null) {
            mFriendAMap = mFriendMapView.getMap();
            setupFriendMap();
        }
        // The menu counts as showing at start, so the first main-button click hides it.
        mAreMenusShowing = true;
        mMainButton.setPaintAlpha(100);
        mMainButton.setOver(true);

        // Own panel background by sex: sex 0 gets the girl style, and any other value or a missing
        // user gets the boy style.
        if (DLApplication.getInstance().currentUser != null && DLApplication.getInstance().currentUser.sex == 0) {
            mAnimImgView.setImageResource(R.drawable.girl0000);
            mLinearMyRunData.setBackgroundResource(R.drawable.run_yuepao_girl_backgro);
        } else {
            mLinearMyRunData.setBackgroundResource(R.drawable.run_yuepao_boy_backgro);
            if (DLApplication.getInstance().currentUser != null)
                Log.d("haha", "DLApplication.getInstance().DLUserItem.sex---" + DLApplication.getInstance().currentUser.sex);
        }

        // A start item with both a user id and a running id is required; otherwise errorDataHandle
        // shows an error and finishes. For a valid session, the partner panel style follows the
        // sex from the start message and the sport menu is hidden.
        if (mStartRunningItem != null && !StringUtils.isEmpty(mStartRunningItem.userID) &&
                !StringUtils.isEmpty(mStartRunningItem.runningID)) {
            /**
             * 显示好友信息
             */
            if (mStartRunningItem.sex == 0) {
                mLinearFriendRunData.setBackgroundResource(R.drawable.run_yuepao_girl_backgro);
                Log.d("haha", "mStartRunningItem.sex---" + mStartRunningItem.sex);
            } else {
                mLinearFriendRunData.setBackgroundResource(R.drawable.run_yuepao_boy_backgro);
            }

            /**显示好友信息结束**/
            findViewById(R.id.sport_menu).setVisibility(View.GONE);
        } else {
            errorDataHandle();
        }
    }

    @Override
    protected void initEvent() {
        mImgLocation.setOnClickListener(this);
        findViewById(R.id.close_map).setOnClickListener(this);
        // Tags 1 and 2 tell mRunTitleClickListener which title icon was tapped: 1 is the user's
        // and 2 is the partner's.
        myImgYuePao.setOnClickListener(mRunTitleClickListener);
        myImgYuePao.setTag(1);
        friendImgYuePao.setOnClickListener(mRunTitleClickListener);
        friendImgYuePao.setTag(2);
        mMainButton.setOnChangedListener(this);

        // Every menu child goes through SpringMenuLauncher, which forwards the click to
        // onItemClick.
        for (int i = 0; i < mMenusWrapper.getChildCount(); i++) {
            final View v = mMenusWrapper.getChildAt(i);
            v.setOnClickListener(new SpringMenuLauncher(null));
        }
        mAsyncImageLoader = new AsyncImageLoader(new AsyncImageLoader.ImageLoadListener() {
            @Override
            public void imageLoaded(Drawable drawable, String imageUrl) {
                // When the avatar arrives, the placeholder marker is removed and replaced by one
                // with the downloaded image, under the same URL key. A failed download keeps the
                // placeholder marker.
                Marker marker = nearMarkers.get(imageUrl);
                // The marker is looked up before the null check on nearMarkers, so this listener
                // expects getHttpResultToMap to have created that map first.
                if (nearMarkers == null || marker == null)
                    return;
                FriendsItem item = (FriendsItem) marker.getObject();
                if (item == null)
                    return;
                if (drawable != null) {
                    marker.remove();
                    markerView = getLayoutInflater().inflate(R.layout.markerview, null);
                    line_marker = (RelativeLayout) markerView.findViewById(R.id.line_marker);
                    img_marker = (ImageView) markerView.findViewById(R.id.img_marker);
                    if (item.sex == 0) {
                        line_marker.setBackgroundResource(R.drawable.near_friends_girl_circle);
                    } else {
                        line_marker.setBackgroundResource(R.drawable.near_friends_boy_circle);
                    }
                    img_marker.setImageDrawable(drawable);
                    LatLng latLng = new LatLng(item.lat, item.lng);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.draggable(true);
                    markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                    // The replacement marker gets the same item and the same URL key, so a later
                    // hide in onItemClick removes it like any other near marker.
                    marker = mMyAMap.addMarker(markerOptions);
                    marker.setObject(item);
                    nearMarkers.put(item.head_url, marker);
                }
            }
        });

        mMainButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Any click resets the auto-hide count. The button acts only when isOver is set,
                // which initView does.
                mAutoHideCount = 0;
                if (mMainButton.isOver()) {
                    // Before the run starts, the GPS provider must be enabled. If the check
                    // throws, the permission toast is shown, isOPen stays false, and the GPS-off
                    // toast follows before returning.
                    if (!mIsStart) {
                        boolean isOPen = false;
                        try {
                            isOPen = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception e) {
                            showToast("应用需要获取您的GPS位置权限,请到[应用程序许可]勾选使用GPS");
                        }
                        if (!isOPen) {
                            showToast("GPS没打开，无法开始");
                            return;
                        }
                    }
                    // showLinearMenus flips the state right after this, so auto-hide is turned on
                    // only when this click opens the menu and off when it closes it.
                    if (mAreMenusShowing)
                        mStartAutoHide = false;
                    else
                        mStartAutoHide = true;
                    showLinearMenus();
                    // Before the run starts, each click resends the ready signal, recenters the
                    // own map and shows the waiting text (message 102) if the partner is not
                    // ready.
                    if (!mIsStart) {
                        myHandler.sendEmptyMessage(MSG_SEND_READY);
                        sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);
                        myHandler.sendEmptyMessage(102);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Stores action type 1 so code that reads route_service_data sees a joint run.
        PrefsHelper.putPref(this, "route_service_data", "action_type", 1);
        /**
         * 初始化约跑数据
         */
        if (!mIsRestore) {
            // A fresh session clears the restore file and start time in preferences and deletes
            // the raw points file, so nothing from an earlier run is picked up.
            mIsMyselfReady = false;
            mIsPartnerReady = false;
            PrefsHelper.putPref(this, "route_service_data", "restore_file", "");
            deleteRawPointsFile();
            PrefsHelper.putPref(this, "route_service_data", "start_time", "");
            EMMessage message = getIntent().getParcelableExtra("yuepaomessage");
            // Without the start message in the intent there is no session, so the activity shows
            // an error and finishes.
            if (message == null) {
                errorDataHandle();
                return;
            }
            mStartRunningItem = parseStartMsg(message);
            Log.d("trace_a", "yuepao set mStartRunningItem " + mStartRunningItem);
            // A mode that is null, empty or "0" sets mFromOldYuepao; "1" clears it; any other
            // value leaves it at its default false.
            if (mStartRunningItem.mode == null || "".equals(mStartRunningItem.mode) || "0".equals(mStartRunningItem.mode)) {
                mFromOldYuepao = true;
            } else if ("1".equals(mStartRunningItem.mode)) {
                mFromOldYuepao = false;
            }
            mFriendRawLatLng = new LatLng(mStartRunningItem.runningLatitude, mStartRunningItem.runningLongitude);
            isOver = false;
            mIsPause = false;
            mIsMyselfReady = true;
            mIsPartnerReady = true;
            // Saves the parsed start item as JSON; the restore branch below reads exactly this key
            // back.
            PrefsHelper.putPref(this, "route_service_data", "yuepao_msg", JSON.toJSONString(mStartRunningItem));
        } else {
            // Restored sessions mark both sides ready as well, so the queued sendReady starts the
            // run at once without a new handshake.
            isOver = false;
            mIsPause = false;
            mIsMyselfReady = true;
            mIsPartnerReady = true;
            Log.d("trace_b", PrefsHelper.getPref(this, "route_service_data", "yuepao_msg", "") + " ");
            mStartRunningItem = MapUtils.parseJson((String) PrefsHelper.getPref(this,
                    "route_service_data", "yuepao_msg", ""), YPRunningItem.class);
            Log.d("trace_a", "yuepao get mStartRunningItem " + mStartRunningItem);
        }
        // Both branches end up here. A missing item, user id or running id ends the activity
        // through errorDataHandle.
        if (mStartRunningItem == null || StringUtils.isEmpty(mStartRunningItem.userID) ||
                StringUtils.isEmpty(mStartRunningItem.runningID)) {
            errorDataHandle();
            return;
        }

        /**
         * 初始化约跑数据完毕
         */

        mActionType = 1;

        // The partner position is reset to (0,0) and takes the start position only when both
        // coordinates are above zero; for example, (31.2, 121.5) is kept, while (-33.9, 151.2)
        // stays (0,0).
        mFriendRawLatLng = new LatLng(0, 0);
        if (mStartRunningItem.runningLatitude > 0 && mStartRunningItem.runningLongitude > 0) {
            mFriendRawLatLng = new LatLng(mStartRunningItem.runningLatitude, mStartRunningItem.runningLongitude);
        }
        // A fresh partner item carries only the sex until the first realtime message replaces it.
        mFriendRunningItem = new YPRunningItem();
        mFriendRunningItem.sex = mStartRunningItem.sex;
        mRunningId = mStartRunningItem.runningID;
        mFriendUserId = mStartRunningItem.userID;
        if (mUserItem != null && !FormatUtils.isBlank(mUserItem.nickname)) {
            mMySendNickname = mUserItem.nickname;
        } else if (mUserItem != null && FormatUtils.isBlank(mUserItem.nickname)) {
            mMySendNickname = mUserItem.username;
        }

        // The initial frame set is the south-facing one for the user's sex (sex 1 gets set A,
        // anything else set B); changeMyDirection replaces it once a bearing is known.
        if (mUserItem != null && mUserItem.sex == 1) {
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.SOUTH;
        } else {
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.SOUTH;
        }

        Display display = getWindowManager().getDefaultDisplay();

        int width = display.getWidth();

        int height = display.getHeight();

        // Raises the follow zoom by 2 on large screens; see mZoomValue for a worked case.
        if (height * width > 409920) {
            mZoomValue = mZoomValue + 2;
        }
        // The reply arrives in getHttpResultToMap under friendInfo.do and fills the partner's
        // name, avatar and ypFriendsItem.
        ApiRequests.getInstance().getFriendInfo(mHttpService, mFriendUserId);
    }

    /**
     * Shared exit for a missing or invalid session: shows the error, deletes the raw points and
     * steps files, and finishes.
     */
    private void errorDataHandle() {
        showToast(getString(R.string.error_data_yuepao));
        SportFileUtils.deleteRawPoints();
        SportFileUtils.deleteStepsFile();
        finish();
    }

    @Override
    protected void initTool() {
        super.initTool();
        // A restart keeps the route file, so the recorded track survives; a fresh run starts with
        // none.
        if (!mIsRestore)
            mRouteFileUtils.deleteRouteFile();
    }

    @Override
    protected void initBroadcast() {
        // Location, low-memory and step broadcasts go to receivers defined by the base activity.
        // The screen-change receiver registered last is the one onDestroy unregisters.
        IntentFilter locationChangeFilter = new IntentFilter();
        locationChangeFilter.addAction("com.zenrelio.dl.LOCATION_CHANGE");
        registerReceiver(mLocationChangeReceiver, locationChangeFilter);

        IntentFilter lowMemoryFilter = new IntentFilter();
        lowMemoryFilter.addAction("com.zenrelio.dl.LOW_MEMORY");
        registerReceiver(lowMemoryReceiver, lowMemoryFilter);

        IntentFilter stepFilter = new IntentFilter();
        stepFilter.addAction("com.zenrelio.dl.STEP_CHANGE_BROADCAST");
        registerReceiver(stepReceiver, stepFilter);

        IntentFilter screenChangeFilter=new IntentFilter();
        screenChangeFilter.addAction("com.zenrelio.dl.SCREEN_CHANGE");
        registerReceiver(screenChangeReceiver, screenChangeFilter);
    }

    @Override
    protected void initService() {
        super.initService();
        /**
         * 绑定约跑service
         */
        mYuePaoMessageServiceIntent = new Intent(this, YuePaoMessageService.class);
        // BIND_AUTO_CREATE starts the service if needed. The binder becomes usable only in
        // onServiceConnected, and sends before that are skipped.
        bindService(mYuePaoMessageServiceIntent, mYuePaoMessageServiceConnection, Context.BIND_AUTO_CREATE);

        mAutoHideTimer = new Timer();
        // The first tick comes after one second and then every second; each tick is one count
        // toward AUTO_HIDE_COUNT.
        mAutoHideTimer.schedule(new AutoHideTimerTask(),
                1000, 1000);
    }

    ServiceConnection mYuePaoMessageServiceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {

        }

        // Registers the session id, partner id, send name and callback with the service, so this
        // session's partner data flows into YuePaoMessageCallback.
        public void onServiceConnected(ComponentName name, IBinder service) {
            mYuePaoMessageBinder = (YuePaoMessageService.RunningBinder) service;
            if (mYuePaoMessageBinder != null)
                mYuePaoMessageBinder.setSession(mRunningId, mFriendUserId, mMySendNickname, new
                        YuePaoMessageCallback());
        }

    };

    /**
     * 地图被触摸拖动一段时间后恢复默认缩放和位置
     */
    public Runnable MapZoomDefaultRunnable = new Runnable() {
        @Override
        public void run() {
            // Wakes once per second. The own-map counter grows only while both drag flags are set;
            // after 60 such seconds it requests MSG_ZOOM_MOVE_DIRECTION and clears the flags. For
            // example, a drag with no further touches recenters about a minute later.
            while (!mExitZoomThread) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                if (isMapTouch && isMapCameraChange) {
                    if (mExitZoomThread)
                        return;
                    nowZoomTime++;
                    if (nowZoomTime == ZOOM_TIME) {
                        nowZoomTime = 0;
                        sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE_DIRECTION);
                        isMapTouch = false;
                        isMapCameraChange = false;
                    }
                }
                // The partner map follows the same rule: nothing counts unless both of its flags
                // are set, and the 60th second posts MSG_FRIEND_ZOOM_MOVE and clears them.
                if (!isFriendMapTouch || !isFriendMapCameraChange)
                    continue;
                if (mExitZoomThread)
                    break;
                nowFriendZoomTime++;
                if (nowFriendZoomTime == ZOOM_TIME) {
                    nowFriendZoomTime = 0;
                    myHandler.sendEmptyMessage(MSG_FRIEND_ZOOM_MOVE);
                    isFriendMapTouch = false;
                    isFriendMapCameraChange = false;
                }
            }
        }
    };

    /**
     * 我的跑步小人动画帧
     */
    public Runnable mMyAnimRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts one frame every 100 ms while the run is started, not paused and not over. The
            // state is checked again after the sleep so no frame is posted once a pause begins.
            while (mIsStart && !mIsPause && !isOver) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mIsStart || mIsPause)
                    break;
                Message message = new Message();
                message.what = MSG_MY_RUN_ANIM;
                message.arg1 = mMyAnimIconPosition;
                myHandler.sendMessage(message);
                mMyAnimIconPosition++;
                // Wraps the index; with a set of 8 frames it posts 0 to 7 and then returns to 0. A
                // null set keeps the index at 0.
                if (mMyRunAnimRes == null || mMyAnimIconPosition == mMyRunAnimRes.length) {
                    mMyAnimIconPosition = 0;
                }
            }
        }
    };

    /**
     * 好友的跑步小人动画帧
     */
    public Runnable mFriendAnimRunnable = new Runnable() {
        @Override
        public void run() {
            // Same 100 ms frame loop for the partner's figure, using the partner's frame set and
            // index.
            while (mIsStart && !mIsPause && !isOver) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mIsStart || mIsPause)
                    break;
                Message message = new Message();
                message.what = MSG_FRIEND_RUN_ANIM;
                message.arg1 = mFriendAnimIconPosition;
                myHandler.sendMessage(message);
                mFriendAnimIconPosition++;
                if (mFriendRunAnimRes == null || mFriendAnimIconPosition == mFriendRunAnimRes.length) {
                    mFriendAnimIconPosition = 0;
                }
            }
        }
    };

    /**
     * 定时发送我的实时数据并检测双方连接状态
     */
    public Runnable sendYPDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs every three seconds while the base keeps isStartSport true; each round first
            // judges the connection and then sends the user's status.
            while (isStartSport) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean netFlag = detectionNetWork();
                sendMyNowTime = System.currentTimeMillis();
                // If the last successful send is over 15 s old (and one has happened), the user's
                // own connection is reported lost. For example, a send at t=0 followed by lost
                // network gives 18000 > 15000 at the t=18 s check.
                if (sendMyNowTime - sendMyPreTime > 15000) {
                    if (sendMyPreTime != 0)
                        myHandler.sendEmptyMessage(MSG_SHOW_MYDISCONECTED);
                } else if (sendMyNowTime - preMsgTimePoint > 15000) {
                    if (!ypJSFlag) {
                        if (preMsgTimePoint != 0)
                            myHandler.sendEmptyMessage(MSG_SHOW_YPDISCONECTED);
                    } else {
                        myHandler.sendEmptyMessage(MSG_HIDE_CONECTEDVIEW);
                    }
                } else {
                    myHandler.sendEmptyMessage(MSG_HIDE_CONECTEDVIEW);
                }
                // The send time is recorded only when the run is started and the network is up,
                // which is what lets the 15 s test above detect a lost connection.
                if (mIsStart && netFlag) {
                    sendMyPreTime = sendMyNowTime;
                    if (mYuePaoMessageBinder != null)
                        mYuePaoMessageBinder.sendRunningStatus(mStartTime, mTotalDistance, mMyDirection, mSpeed,
                                mCalorie, mAltitude, mCurrentAdjustLatLng.latitude, mCurrentAdjustLatLng.longitude);
                }
            }
        }
    };

    /**
     * Receives partner data from the service. Both methods only store data and post to
     * mYuePaoMsgHandler, leaving view work to the main thread.
     */
    protected class YuePaoMessageCallback implements YuePaoMessageService.FriendRunningListener {

        @Override
        public void friendAllRoute(String latString, String lngString) {
            // The two strings are parsed later as parallel comma-separated lists; the handler
            // rejects them if their counts differ.
            mFriendRouteAllLat = latString;
            mFriendRouteAllLng = lngString;
            mYuePaoMsgHandler.sendEmptyMessage(YUEPAO_MSG_FRIEND_ALL_ROUTE);
        }

        @Override
        public void friendRealtimeData(YPRunningItem item) {
            try {
                // Works on a clone of the incoming item. The partner's avatar URL from the profile
                // is attached, and the target distance and time are copied from the start item
                // because setSportResult and the result screen read them from this item. A failed
                // clone drops the update.
                mFriendRunningItem = (YPRunningItem) item.clone();
                if (ypFriendsItem != null)
                    mFriendRunningItem.head_url = MapUtils.extractUrl(ypFriendsItem.head_url);
                Log.d("trace_a",
                        "yuepao friendRealtimeData lat " + mFriendRunningItem.runningLatitude + " lng " +
                                mFriendRunningItem.runningLongitude);
                mFriendRunningItem.distanceStr = mStartRunningItem.distanceStr;
                mFriendRunningItem.timeStr = mStartRunningItem.timeStr;
                mYuePaoMsgHandler.sendEmptyMessage(YUEPAO_MSG_REALTIME_DATA);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

    }

    protected class SpringMenuLauncher implements OnClickListener {
        /**
         * The class argument is ignored; every menu click goes to onItemClick.
         */
        protected SpringMenuLauncher(Class<?> launchedClass) {

        }

        @Override
        public void onClick(View v) {
            startSpringMenuAnimations(v);
        }
    }

    protected class AutoHideTimerTask extends TimerTask {
        @Override
        public void run() {
            // Counts seconds only while auto-hide is on, and resets otherwise. At the fifth count
            // it starts over and, if the run has started, asks mHideMenuHandler to hide the menu;
            // for example, opening the menu at t=0 hides it at about t=5 s.
            if (mStartAutoHide)
                mAutoHideCount++;
            else
                mAutoHideCount = 0;
            if (AUTO_HIDE_COUNT == mAutoHideCount) {
                mAutoHideCount = 0;
                if (mIsStart)
                    mHideMenuHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Set when the partner's end message is handled; after that, partner silence no longer shows a
     * disconnection banner.
     */
    protected boolean ypJSFlag = false;

    protected Handler mYuePaoMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The partner's ready signal. When this side is also ready, the overlay texts are
                // hidden.
                case YUEPAO_MSG_FRIEND_READY:
                    text_zhunbei_message.setVisibility(View.VISIBLE);
                    text_caozuo_message.setVisibility(View.VISIBLE);
                    mIsPartnerReady = true;
                    if (mIsPartnerReady && mIsMyselfReady) {
                        mLinearReady.setBackgroundResource(getResources().getColor(R.color.transparent));
                        text_zhunbei_message.setVisibility(View.GONE);
                        text_caozuo_message.setVisibility(View.GONE);
                        if (!mIsRestore) {
                        }
                    }
                    break;
                case YUEPAO_MSG_REALTIME_DATA:
                    // Realtime partner data. A message less than 1 s after the previous one only
                    // updates the timestamp and is otherwise dropped. A gap over 30 s makes this
                    // side resend its whole route so the partner can redraw it.
                    nowMsgTimePoint = System.currentTimeMillis();
                    Log.d("trace_a", "YUEPAO_MSG_REALTIME_DATA nowMsgTimePoint " + nowMsgTimePoint / 1000);
                    if (0 != preMsgTimePoint) {
                        long diffValue = nowMsgTimePoint - preMsgTimePoint;
                        if (diffValue < 1000) {
                            preMsgTimePoint = nowMsgTimePoint;
                            break;
                        } else if (diffValue > MAX_DISCONNECT_TIME) {
                            sendAllMyPoints();
                        }
                    }
                    preMsgTimePoint = nowMsgTimePoint;
                    if (mIsForeground) {
                        float distance = mFriendRunningItem.runningDistance;
                        // A distance of zero is read as the partner starting over: the shown
                        // distance, stored points and partner route overlays are cleared.
                        if (distance == 0) {
                            itemFriend.distance = 0;
                            mTextFriendDistance.setText("0.00");
                            mFriendPoints.clear();
                            removeFriendRouteOverlays();
                            drawFriendRoute();
                        } else {
                            itemFriend.distance = distance;
                            mTextFriendDistance.setText(MapUtils.TWO_DECIMAL_FORMAT.format(distance) + "");
                        }
                        mTextFriendDuration.setText(FormatUtils.formatClock(mFriendRunningItem.runningTime));
                    }
                    // The direction is applied even in the background, so the next frames face the
                    // right way when the screen returns.
                    mFriendDirection = mFriendRunningItem.runningDireciton;
                    changeFriendDirection();
                    if (mIsForeground) {
                        mTextFriendCalorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format
                                (Double.parseDouble(mFriendRunningItem.runningCalorie)));
                        // Pace is 3600 divided by the speed; for example, a speed of 10 gives 360
                        // seconds, and a speed of 0 shows 0'00''.
                        float speedMs = Float.parseFloat(mFriendRunningItem.runningSpeed);
                        mTextFriendSpeed.setText(MapUtils.ONE_DECIMAL_FORMAT.format(speedMs));
                        if (speedMs == 0f) {
                            mTextFriendPace.setText("0'00''");
                        } else {
                            mTextFriendPace.setText(MapUtils.formatDurationShort(
                                    (int) ((1f * 3600) / speedMs)));
                        }
                    }
                    // Only coordinates with latitude and longitude both above zero move the
                    // partner and add a route point.
                    if (mFriendRunningItem.runningLatitude > 0 && mFriendRunningItem.runningLongitude > 0) {
                        mFriendRawLatLng = new LatLng(mFriendRunningItem.runningLatitude,
                                mFriendRunningItem.runningLongitude);
                        mFriendPoints.add(mFriendRawLatLng);
                        // The partner's position is projected through the own map's projection. A
                        // shift of 220 pixels or more from the own anchor, e.g. x of 540 against
                        // 300, recenters the partner map.
                        if (projection != null) {
                            mPoint = projection.toScreenLocation(mFriendRawLatLng); //获取对象点在屏幕中的位置， （左上角为原点）
                            if (mIsForeground && mPoint != null &&
                                    (Math.abs(mPoint.x - defaultX) >= 220 ||
                                            Math.abs(mPoint.y - defaultY) >= 220)) {
                                myHandler.sendEmptyMessage(MSG_FRIEND_ZOOM_MOVE);
                            }
                        }
                        if (mIsForeground) {
                            // The first usable partner position (none yet, or a zero coordinate in
                            // the stored one) recenters the partner map and becomes the recorded
                            // initial location.
                            if (mFriendInitLocation == null || 0 == mFriendInitLocation.latitude || 0 == mFriendInitLocation.longitude) {
                                Log.d("trace_a", "send MSG_FRIEND_ZOOM_MOVE");
                                myHandler.sendEmptyMessage(MSG_FRIEND_ZOOM_MOVE);
                                mFriendInitLocation = new LatLng(mFriendRunningItem.runningLatitude,
                                        mFriendRunningItem.runningLongitude);
                            }
                            drawFriendRoute();
                            mFriendLocationMarker.setPosition(mFriendRawLatLng);
                        }
                    }
                    break;
                case YUEPAO_MSG_FRIEND_FINISH:
                    // The partner's end message. Its figures are shown, and for the speed field
                    // the raw value is multiplied by 3.6; for example, 2.5 becomes 9.0.
                    ypJSFlag = true;
                    if (mIsForeground) {
                        if (mFriendRunningItem.runningDistance == 0) {
                            itemFriend.distance = 0;
                            mTextFriendDistance.setText("0.00");
                        } else {
                            itemFriend.distance = mFriendRunningItem.runningDistance;
                            mTextFriendDistance.setText(MapUtils.TWO_DECIMAL_FORMAT.format(mFriendRunningItem
                                    .runningDistance) + "");
                        }
                        mTextFriendDuration.setText(FormatUtils.formatClock(mFriendRunningItem.runningTime));
                        mTextFriendCalorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format
                                (Double.parseDouble(mFriendRunningItem.runningCalorie)));
                        float speedMs = Float.parseFloat(mFriendRunningItem.runningSpeed);
                        float speedKmh = (speedMs * 1f * 3600) / 1000;
                        mTextFriendSpeed.setText(MapUtils.ONE_DECIMAL_FORMAT.format(speedKmh));
                    }
                    // runningEndStatu "0" means the partner completed the run (progress 2); any
                    // other value means the partner quit (progress 1). Either way a one-button
                    // dialog informs the user.
                    if ("0".equals(mFriendRunningItem.runningEndStatu)) {
                        AppSession.getInstance().progress = 2;
                        showBTNMessageDialog("对方已经完成比赛", "确定", null, leftOnClickListener, null);
                    } else {
                        AppSession.getInstance().progress = 1;
                        showBTNMessageDialog("对方已经退出约跑", "确定", null, leftOnClickListener, null);
                    }
                    break;
                case YUEPAO_MSG_FRIEND_ALL_ROUTE:
                    // Counts as partner contact. For example, "30.1,30.2" and "120.1,120.2" become
                    // two points. Empty entries are skipped, and a parse error stops reading but
                    // keeps the points read so far. The whole partner route is then redrawn from
                    // scratch.
                    preMsgTimePoint = System.currentTimeMillis();
                    if (mFriendRouteAllLat != null && mFriendRouteAllLng != null) {
                        String latStrs[] = mFriendRouteAllLat.split(",");
                        String lngStrs[] = mFriendRouteAllLng.split(",");
                        if (latStrs.length > 0 && lngStrs.length > 0 && latStrs.length == lngStrs.length) {
                            mFriendPoints.clear();
                            try {
                                for (int i = 0; i < lngStrs.length; i++) {
                                    if (!StringUtils.isEmpty(latStrs[i]) && !StringUtils.isEmpty(lngStrs[i])) {
                                        LatLng latLng = new LatLng(Double.parseDouble(latStrs[i]), Double
                                                .parseDouble(lngStrs[i]));
                                        mFriendPoints.add(latLng);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            removeFriendRouteOverlays();
                            drawFriendRoute();
                        }
                    }
                    break;
                // 1001 finishes quietly; 1000 is posted when the run upload reply fails, shows an
                // upload error and finishes.
                case 1001:
                    finish();
                    break;
                case 1000:
                    showToast(getString(R.string.error_data_upload));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    protected OnClickListener leftOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the message dialog; the dialogs built in mYuePaoMsgHandler use it as their
            // only button.
            closeBTNMessageDialog();
        }
    };

    protected Handler mHideMenuHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only hides: when the menu is already hidden, the message does nothing.
            if (mAreMenusShowing)
                showLinearMenus();
        }
    };

    /**
     * 点击标题图标在半屏和全屏之间切换
     */
    protected OnClickListener mRunTitleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // One flag serves both icons. Tag 2 (partner) shows only the partner half when going
            // full screen; tag 1 shows only the user's half; leaving full screen shows both and
            // swaps the icon back.
            mIsFullScreen = !mIsFullScreen;
            if ((Integer) v.getTag() == 2) {
                if (mIsFullScreen) {
                    mFriendHalfScreen.setVisibility(View.VISIBLE);
                    mFriendMapView.setVisibility(View.VISIBLE);
                    mMyHalfScreen.setVisibility(View.GONE);
                    mMyMapView.setVisibility(View.GONE);
                    ((ImageView) v).setImageResource(R.drawable.run_yuepao_zoomout);
                } else {
                    mFriendHalfScreen.setVisibility(View.VISIBLE);
                    mFriendMapView.setVisibility(View.VISIBLE);
                    mMyHalfScreen.setVisibility(View.VISIBLE);
                    mMyMapView.setVisibility(View.VISIBLE);
                    ((ImageView) v).setImageResource(R.drawable.run_yuepao_zoomin);
                }
            } else if (mIsFullScreen) {
                mMyHalfScreen.setVisibility(View.VISIBLE);
                mMyMapView.setVisibility(View.VISIBLE);
                mFriendHalfScreen.setVisibility(View.GONE);
                mFriendMapView.setVisibility(View.GONE);
                ((ImageView) v).setImageResource(R.drawable.run_yuepao_zoomout);
            } else {
                mMyHalfScreen.setVisibility(View.VISIBLE);
                mMyMapView.setVisibility(View.VISIBLE);
                mFriendHalfScreen.setVisibility(View.VISIBLE);
                mFriendMapView.setVisibility(View.VISIBLE);
                ((ImageView) v).setImageResource(R.drawable.run_yuepao_zoomin);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_location:
                // Ignored until a real position exists. Recentering resets the drag state and
                // counter, so auto-follow resumes, and animates over one second to the current
                // position at mZoomValue.
                if (mCurrentRawLatLng == null || mCurrentRawLatLng.latitude == 0 || mCurrentRawLatLng.longitude ==
                        0)
                    return;

                isMapTouch = false;
                isMapCameraChange = false;
                nowZoomTime = 0;
                changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrentRawLatLng,
                        mZoomValue, 0F, 30F)), null);
                break;
            case R.id.close_map:
                toDataView();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 with RESULT_OK refreshes the contacts list in the fragment.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                fragment.updateFriendList();
            }
        }
    }

    @Override
    public void startAnim() {
        // Frame animation by the user's sex (sex 1 uses frame, others frame2), played during a
        // slide-out. When the slide ends, the runner loops start if the run has already begun.
        if (DLApplication.getInstance().currentUser != null && DLApplication.getInstance().currentUser.sex == 1)
            mAnimImgView.setImageResource(R.anim.frame);
        else
            mAnimImgView.setImageResource(R.anim.frame2);
        draw = (AnimationDrawable) mAnimImgView.getDrawable();
        mLineAnim.setVisibility(View.VISIBLE);
        draw.start();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_out2);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                draw.stop();
                mLineAnim.setVisibility(View.GONE);
                if (mIsStart) {
                    Log.d("trace_a", "onAnimationEnd startAnimThread");
                    startAnimThread();
                }
            }
        });
        mAnimImgView.startAnimation(animation);
    }

    @Override
    protected void restoreRunningData() {
        // After the base restores its data, the partner route is reloaded from its file and drawn,
        // and the ready overlay is hidden through the handler.
        super.restoreRunningData();
        restoreFriendPoints();
        drawFriendRoute();
        myHandler.sendEmptyMessage(MSG_RESTORE_VIEW_HIDE);
    }

    protected void restoreFriendPoints() {
        String friendPointFile = "friend_adjust_points.txt";
        // Reads friend_adjust_points.txt in the Points directory. A missing or empty file, or one
        // without points, leaves the current list untouched.
        String filePath = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Points";
        File file = new File(filePath, friendPointFile);
        if (file == null || !file.exists() || file.length() == 0) {
            return;
        }
        List<SportFileUtils.StepPoint> lPoints = SportFileUtils.readStepPoints(file);
        if (lPoints.size() == 0) {
            return;
        }
        if (mFriendPoints == null) {
            mFriendPoints = new ArrayList<LatLng>();
        } else {
            mFriendPoints.clear();
        }
        // Only the position of each stored step point is kept.
        for (SportFileUtils.StepPoint sp : lPoints) {
            LatLng latLng = new LatLng(sp.position.latitude, sp.position.longitude);
            mFriendPoints.add(latLng);
        }
    }

    protected Handler mScoreHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Forwards the score bundle (integralNum and runId) from the upload reply to
            // MainActivity's score broadcast.
            MainActivity.sendScoreBroadcast("paobu", msg.getData(), context);
        }
    };

    /**
     * Near users from the last nearby query, rebuilt on every reply.
     */
    protected List<FriendsItem> items = new ArrayList<FriendsItem>();

    /**
     * 显示和隐藏菜单设置
     */
    protected void showLinearMenus() {
        // info[1] is given to SpringAnimation as the screen width. Showing the menu uses full
        // alpha and the unlock icon; hiding it uses alpha 88 and the lock icon.
        int[] info = ScreenUtils.getScreenSize(this);
        SpringAnimation.setScreenWidth(info[1]);
        if (!mAreMenusShowing) {
            SpringAnimation.startAnimations(mMenusWrapper,
                    ZoomAnimation.Direction.SHOW, info);
            mMainButton.setPaintAlpha(100);
            mMainButton.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sport_unlock));
        } else {
            SpringAnimation.startAnimations(mMenusWrapper,
                    ZoomAnimation.Direction.HIDE, info);
            mMainButton.setPaintAlpha(88);
            mMainButton.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sport_lock));
        }
        mAreMenusShowing = !mAreMenusShowing;
    }

    protected void startSpringMenuAnimations(View startedFrom) {
        onItemClick(startedFrom);
    }

    public void hideHuiHua() {
        // Clears the flag first, so the back key ends the run again even if hiding the fragment
        // fails.
        fragmentShowFlag = false;
        if (fragment != null) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(fragment);
                transaction.commit();
            } catch (Exception e) {
            }
        }
    }

    public void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.menu_show_friends:
                // The near-user menu works only when the own map is at least at the follow zoom;
                // at the world view (zoom 2) set before the first position, it shows the GPS hint
                // instead.
                if (mMyAMap.getCameraPosition() != null &&
                        mMyAMap.getCameraPosition().zoom < mZoomValue) {
                    showToast("请检测gps是否打开！");
                    return;
                }
                mAutoHideCount = 0;
                // Hiding near users: their markers are removed and the whole own map is cleared,
                // which also drops the position marker, start flag and route line. The position
                // marker is recreated, and the start-flag and route fields are nulled so
                // drawMyRoute redraws the full route.
                if (isShow) {
                    menu_show_friends.setImageResource(R.drawable.firends_);
                    if (nearMarkers != null) {
                        Set<String> keys = nearMarkers.keySet();
                        for (String key : keys) {
                            Marker m = nearMarkers.get(key);
                            m.remove();
                        }
                        nearMarkers.clear();
                    }
                    // 清除地图上所有覆盖物
                    if (mMyAMap != null) {
                        mMyAMap.clear();
                        mMyLocationMarker = mMyAMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f).icons(mMyPositionDotRes).period(30));
                        mMyStartMarker = null;
                        mMyRouteLine = null;
                    }
                    mMyLocationMarker.setPosition(mCurrentRawLatLng);
                    // With the runner marker nulled, the frame posted here adds a fresh one at the
                    // current position.
                    mMyMarker = null;
                    drawMyRoute();
                    android.os.Message message = new android.os.Message();
                    message.what = MSG_MY_RUN_ANIM;
                    message.arg1 = mMyAnimIconPosition;
                    myHandler.sendMessage(message);
                    sendMsg(OutdoorSportMsg.MSG_DRAW_LINE);
                    isShow = false;
                } else {
                    // Showing near users: a loading dialog opens and the nearby query is sent;
                    // getHttpResultToMap draws the markers and resets isShow when the list is
                    // empty.
                    menu_show_friends.setImageResource(R.drawable.firends_hide);
                    menu_show_friends.invalidate();
                    showScollMessageDialog("正在获取附近的好友，请稍后...");
                    ApiRequests.getInstance().queryGpsInfo(mHttpService, (AppSession.getInstance()
                            .getLatitude() + ""), (AppSession.getInstance().getLongitude() + ""),
                            null, null);
                    isShow = true;
                }
                break;
            case R.id.menu_camera:
                mAutoHideCount = 0;
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("roadFlag", false);
                startActivity(intent);
                break;
            case R.id.menu_stop:
                // Before the run starts, stopping sends the end notice, stops the services and
                // finishes at once; during the run it asks for confirmation.
                if (!mIsStart) {
                    sendRunEnd();
                    stopServices();
                    finish();
                } else {
                    mAutoHideCount = 0;
                    showStopMessage();
                }
                break;
            case R.id.menu_voicclose:
                // Both the voice menu and the session menu open the chat with the partner; the
                // session menu does so only after the run has started.
                personSession();
                break;
            case R.id.menu_pause:
                if (!mIsStart) {
                    showToast("您还没有开始，不能进行该操作！");
                    return;
                }
                mAutoHideCount = 0;
                personSession();
                break;
            default:
                break;
        }
    }

    protected void sendRunEnd() {
        // The end notice carries the target duration and distance from the start message, the last
        // own route point (or "0" without points), and the user's totals. It is sent only while
        // the binder exists.
        String duration = mStartRunningItem.timeStr;
        String distance = mStartRunningItem.distanceStr;
        String currentLat = "0";
        String currentLng = "0";
        if (mLinePoints != null && mLinePoints.size() != 0) {
            currentLat = mLinePoints.get(mLinePoints.size() - 1).latitude + "";
            currentLng = mLinePoints.get(mLinePoints.size() - 1).longitude + "";
        }
        if (mYuePaoMessageBinder != null) {
            mYuePaoMessageBinder.sendRunningEnd(duration, distance, currentLat, currentLng, mTotalTime, mTotalDistance,
                    mCalorie, mAltitude);
        }
    }

    protected void personSession() {
        // Opens the chat with the partner named in the start message; failures are swallowed.
        if (mStartRunningItem == null) {
            return;
        }
        try {
            String nickname = mStartRunningItem.nickName;
            String userId = mStartRunningItem.userID;
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("nickName", nickname);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    protected void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // All animated own-map camera moves take one second.
        mMyAMap.animateCamera(update, 1000, callback);
    }

    @Override
    protected void start() {
        super.start();
        // On a fresh start, the start sound plays, the start broadcast goes out and the run record
        // state is reset; a restored run skips all three. The stop menu is relabelled either way.
        if (!mIsRestore) {
            SoundPromptBuilder.getInstance().playYuepaoStart(mSoundPlayer);
            mBroadcastIntent.putExtra("start", true);
            sendBroadcast(mBroadcastIntent);
            RunRecordUtil.resetRunState();
        }
        menu_stop.set_text("结束");
    }

    @Override
    protected void startNow() {
        // Starts at once: countdown message with 0, the GPS wait icon hidden, and the base's
        // runner thread started.
        sendMsg(MSG_COUNT_DOWN, 0);
        sendMsg(MSG_GPS_WAITING);
        startRunningManThread();
    }

    @Override
    protected void startRecordPrepare() {
        super.startRecordPrepare();
        // The status loop is started after the base prepares recording, so it begins with the
        // base's running state in place.
        executorService.execute(sendYPDataRunnable);
    }

    @Override
    protected void startCountDown() {
        // The joint run has no separate countdown; it goes straight to startNow.
        startNow();
    }

    protected void pauser() {
        // Pauses the timer service only when its binder is set.
        if (timeServiceBinder != null) {
            timeServiceBinder.pause();
        }
    }

    /**
     * The broadcast saying the run stopped and the end message to the friend go out before the base
     * stop runs, which drops the message service's binder.
     */
    @Override
    public void stop() {
        mBroadcastIntent.putExtra("start", false);
        sendBroadcast(mBroadcastIntent);
        // The end notice to the partner is sent only when the network is available.
        if (detectionNetWork())
            sendRunEnd();
        super.stop();
        // The joint-run status is saved after the base stop has finished.
        PrefsHelper.putPref(this, "route_service_data", "yuepao_status", DLApplication.yuepaoAccepted);
    }

    /**
     * 显示退出比赛
     */
    @Override
    protected void showStopMessage() {
        final PopupDialog popupDialog = new PopupDialog(this);
        popupDialog.setMessage("您确定要退出约跑吗？");
        popupDialog.setOutSideTouchFlag(false);
        // Confirming resets the joint-run status to 0 and saves it, stops the run state, and calls
        // stop() only if endFlag is not set yet, so a second confirmation does nothing.
        popupDialog.setPositiveButton("确定", new DialogOnClickListener() {
            public void onClick(View v, final int which) {
                DLApplication.yuepaoAccepted = 0;
                PrefsHelper.putPref(OutdoorSportYuepaoMapActivity.this, "route_service_data",
                        "yuepao_status", DLApplication.yuepaoAccepted);
                mIsStart = false;
                if (!endFlag) {
                    stop();
                    endFlag = true;
                }
                popupDialog.close();
            }

        });
        popupDialog.setNegativeButton("取消", new DialogOnClickListener() {
            public void onClick(View v, final int which) {
                popupDialog.close();
            }

        });
        popupDialog.show();
    }

    @Override
    protected void setSportResult() {
        // The finish time is taken even for an empty run, and the session id is published as the
        // chat user.
        end_time = DateUtils2.getCurrentDateTime();
        AppSession.getInstance().chatUser = mRunningId;
        // Only a run with a duration above zero is saved. Otherwise the end notice is sent if the
        // network is up, services are stopped and the activity finishes.
        if (mTotalTime > 0) {
            yuePaoItem = new YuePaoItem();
            yuePaoItem.setUser_id(Integer.parseInt(DLApplication.userId));
            yuePaoItem.setStart_time(mStartTime);
            yuePaoItem.setEnd_time(end_time);
            yuePaoItem.setDuration(mTotalTime);
            // Calories are rounded to one decimal; for example, 123.456 becomes 123.5.
            float mCalorieRound = (float) (Math.round(mCalorie * 10) / 10.0);
            yuePaoItem.setCalorie(mCalorieRound);
            yuePaoItem.setHr_max(0);
            yuePaoItem.setHr_average(0);
            yuePaoItem.setHr_beat(0);
            yuePaoItem.setDistance(Math.round(mTotalDistance));
            yuePaoItem.setPartner_id(Integer.parseInt(mFriendUserId));
            if (ypFriendsItem != null) {
                yuePaoItem.setPartner_nick_name(ypFriendsItem.nickname);
                yuePaoItem.setPartner_name(ypFriendsItem.username);
            }
            try {
                if (mFriendRunningItem != null) {
                    String duration = mFriendRunningItem.timeStr;
                    String distance = mFriendRunningItem.distanceStr;
                    Log.d("trace_a", "setSportResult duration " + duration + " distance " + distance);
                    // The partner item's target picks the record type: a valid distance number
                    // gives type 0 with that distance; otherwise a valid duration gives type 1
                    // with that duration.
                    if (StringUtils.isValidNumber(distance)) {
                        yuePaoItem.setYuepao_type(0);
                        yuePaoItem.setYuepao_type_param(Integer.parseInt(distance));
                    } else if (StringUtils.isValidNumber(duration)) {
                        yuePaoItem.setYuepao_type(1);
                        yuePaoItem.setYuepao_type_param(Integer.parseInt(duration));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The record's speed comes from the rounded distance and the total time through
            // MapUtils.
            float speed = 0f;
            if (mTotalTime > 0) {
                speed = MapUtils.calculateSpeedKmh(Math.round(mTotalDistance), mTotalTime);
            }
            yuePaoItem.setSpeed(speed);
            yuePaoItem.setElevation(mAltitude);
            yuePaoItem.setAct_id(Integer.parseInt(mRunningId));
            yuePaoItem.setRankFlag(RunRecordUtil.isFastRun ? 1 : 0);

            RunningItem runningItem = new RunningItem();
            runningItem.userId = DLApplication.userId;
            runningItem.start_time = mStartTime;
            runningItem.end_time = end_time;
            runningItem.date = DateUtils2.getCurrentDate();
            // The running record uses type 1001, and its fields without data for a joint run are
            // set to zero or empty.
            runningItem.type = 1001;
            runningItem.duration = mTotalTime;
            runningItem.calorie = mCalorieRound;
            runningItem.hr_max = 0;
            runningItem.hr_average = 0;
            runningItem.hr_beats = 0;
            runningItem.hr_recovery_time = 0;
            runningItem.index_response = "";
            runningItem.endurance = 0;
            runningItem.strength = 0;
            runningItem.flexible = 0;
            runningItem.delicacy = 0;
            runningItem.distance = mTotalDistance;
            runningItem.warm_speed = 0f + "";
            float aspeed = speed;
            // Average speed in km/h to one decimal; for example, 5000 m in 1800 s gives 5 / 0.5 =
            // 10.0.
            if (mTotalTime > 0)
                aspeed = Math.round((mTotalDistance / 1000) / (mTotalTime / 3600f) * 10) / 10f;
            runningItem.pj_speed = aspeed + "";
            runningItem.sportId = sportId;
            runningItem.climbHeigh = mAltitude + "";
            runningItem.actType = 1;
            runningItem.actId = mRunningId;
            runningItem.rankFlag = RunRecordUtil.isFastRun ? 1 : 0;

            // The running record goes to AppSession, and the joint-run status is reset to 0 and
            // saved before the record is stored.
            if (AppSession.getInstance().runningItem != null)
                AppSession.getInstance().runningItem = null;
            DLApplication.yuepaoAccepted = 0; //已结束
            PrefsHelper.putPref(this, "route_service_data", "yuepao_status", DLApplication
                    .yuepaoAccepted);
            AppSession.getInstance().runningItem = runningItem;
            mYuePaoSql = new YuePaoDao(DatabaseHelper.getInstance(getApplicationContext()));
            // The database id is kept on the item, so the upload reply can update the send status
            // of this row.
            int id = mYuePaoSql.insert(yuePaoItem);
            yuePaoItem.setId(id);
            // If MainActivity's handler exists, the record goes to it with codes 62 and 53,
            // followed by a sport-data update, and this activity finishes. Otherwise it is
            // uploaded here, and the activity finishes when the upload reply is handled.
            if (MainActivity.msgHandler != null) {
                Log.d("trace_c", "stop--------send-message-----");
                android.os.Message message = new android.os.Message();
                message.what = 62;
                message.arg1 = 53;
                message.obj = yuePaoItem;
                MainActivity.msgHandler.sendMessage(message);
                MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UPDATE_SPORT_DATA);
                goToResultActivity(runningItem);
                finish();
            } else {
                sendData(yuePaoItem);
                goToResultActivity(runningItem);
            }
        } else {
            boolean netFlag = detectionNetWork();
            if (netFlag)
                sendRunEnd();
            stopServices();
            finish();
        }
    }

    protected void sendData(YuePaoItem _item) {
        // Uploads only for a logged-in user id; the reply is handled under SportRunE.do in
        // getHttpResultToMap.
        if (!StringUtils.isEmpty(DLApplication.userId)) {
            ApiRequests.getInstance().uploadYuePaoRecord(mHttpService, _item, "", _item.getId(), _item
                    .getAct_id() + "", "1", pacerItems);
            Log.d("trace_c", "yuepaoItem-----------=" + _item.toString());
        }
    }

    protected void goToResultActivity(RunningItem _item) {
        Intent intent = new Intent(this, CompetitionResultActivity.class);
        Bundle bundle = new Bundle();
        // The result screen gets the partner's avatar and sex (when the profile arrived), both run
        // items, the targets and the session id. The services are stopped after it is started.
        if (ypFriendsItem != null) {
            bundle.putString("fUserHeadUrl", ypFriendsItem.head_url);
            bundle.putInt("sex", ypFriendsItem.sex);
        }
        bundle.putString("myRunId", mRunningId);
        bundle.putSerializable("friendItem", mFriendRunningItem);
        bundle.putString("targetDistance", mStartRunningItem.distanceStr);// 目标距离
        bundle.putString("targetDuration", mStartRunningItem.timeStr);// 目标时间
        bundle.putString("runningID", mStartRunningItem.runningID);
        bundle.putSerializable("myItem", _item);
        intent.putExtras(bundle);
        startActivity(intent);
        //结束service
        stopServices();
    }

    protected void setupMyMap() {
        // Five frames for the own pulsing dot.
        mMyPositionDotRes = new ArrayList<BitmapDescriptor>();
        mMyPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint1));
        mMyPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint2));
        mMyPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint3));
        mMyPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint2));
        mMyPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint1));

        // A touch alone does not suspend follow; MapZoomDefaultRunnable also needs the
        // camera-change flag set by the listener below.
        mMyAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isMapTouch = true;
            }
        });
        // On a fresh start, the loaded map zooms to the user's position when one is known, and
        // otherwise to the world view. On restore it waits for both maps before hiding the
        // connection banner.
        mMyAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mMyMapLoaded = true;
                if (!mIsRestore) {
                    if (AppSession.getInstance().getLatitude() > 0 && AppSession.getInstance().getLongitude() > 0) {
                        Log.d("trace_a", "my map MSG_MY_ZOOM_MOVE");
                        sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);
                    } else {
                        Log.d("trace_a", "my map MSG_MY_ZOOM_DEFAULT");
                        myHandler.sendEmptyMessage(MSG_MY_ZOOM_DEFAULT);
                    }
                } else if (mFriendMapLoaded) {
                    sendMsg(MSG_HIDE_CONECTEDVIEW);
                }
            }
        });
        // The recenter loop is started from here, so it runs once per map setup and keeps going
        // until onDestroy.
        executorService.execute(MapZoomDefaultRunnable);
        mMyAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMyAMap.getUiSettings().setZoomControlsEnabled(false);

        // The pulsing marker starts at the session's last known position, even if that is still
        // zero.
        mMyLocationMarker = mMyAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f).icons(mMyPositionDotRes).period(30));
        mMyLocationMarker.setPosition(new LatLng(AppSession.getInstance().getLatitude(), AppSession
                .getInstance().getLongitude()));
        // With a known position, the drift anchor is taken from its screen point now; otherwise
        // mapZoomMove sets it later.
        if (AppSession.getInstance().getLatitude() > 0 && AppSession.getInstance().getLongitude() > 0) {
            mCurrentRawLatLng = new LatLng(AppSession.getInstance().getLatitude(), AppSession.getInstance()
                    .getLongitude());
            projection = mMyAMap.getProjection();
            if (projection != null)
                mPoint = projection.toScreenLocation(mCurrentRawLatLng);
            if (mPoint != null) {
                defaultX = mPoint.x;
                defaultY = mPoint.y;
            }
        }

        mMyAMap.setOnMarkerClickListener(this);

        mMyAMap.getUiSettings().setLogoPosition(1);// 设置logo的位置
        mMyAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Marks that the camera moved; together with a touch this suspends auto-follow.
                isMapCameraChange = true;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.d("trace_a", "onCameraChangeFinish myMap");
                if (mIsStart) {
                    // During the run it records a zoom level that differs from both the follow
                    // zoom and the last recorded one.
                    if (mMyAMap.getCameraPosition() != null && mMyAMap.getCameraPosition().zoom != mZoomValue
                            && mPrevZoomValue != mMyAMap.getCameraPosition().zoom) {
                        mPrevZoomValue = mMyAMap.getCameraPosition().zoom;
                    }
                }
            }
        });
    }

    protected void setupFriendMap() {
        // Five frames for the partner's pulsing dot, using the same images as the own dot.
        mFriendPositionDotRes = new ArrayList<BitmapDescriptor>();
        mFriendPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint1));
        mFriendPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint2));
        mFriendPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint3));
        mFriendPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint2));
        mFriendPositionDotRes.add(BitmapDescriptorFactory.fromResource(R.drawable.mypoint1));

        mFriendAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Log.d("trace_a", "map loaded");
                mFriendMapLoaded = true;
                // On a fresh start, the partner's dot is shown after 5 s and the partner map is
                // centred after 7 s. On restore the banner is hidden once both maps are loaded.
                if (!mIsRestore) {
                    Log.d("trace_a", "friend map MSG_SHOW_FRIEND_POSITION");
                    myHandler.sendEmptyMessageDelayed(MSG_SHOW_FRIEND_POSITION, 5000);
                    Log.d("trace_a", "friend map MSG_FRIEND_ZOOM_MOVE");
                    myHandler.sendEmptyMessageDelayed(MSG_FRIEND_ZOOM_MOVE, 7000);
                } else if (mMyMapLoaded) {
                    sendMsg(MSG_HIDE_CONECTEDVIEW);
                }
            }
        });
        mFriendAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mFriendAMap.getUiSettings().setZoomControlsEnabled(false);

        // The partner's pulsing marker is added without a position; MSG_SHOW_FRIEND_POSITION and
        // realtime data place it.
        mFriendLocationMarker = mFriendAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f).icons(mFriendPositionDotRes).period(30));

        mFriendAMap.setOnMarkerClickListener(this);

        mFriendAMap.getUiSettings().setLogoPosition(1);// 设置logo的位置
        // Same suspend logic as the own map: the camera-change flag here and the touch flag below
        // must both be set.
        mFriendAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                isFriendMapCameraChange = true;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (mIsStart) {
                    if (mFriendAMap.getCameraPosition() != null && mFriendAMap.getCameraPosition().zoom !=
                            mZoomValue
                            && mPrevFriendZoomValue != mFriendAMap.getCameraPosition().zoom) {
                        mPrevFriendZoomValue = mFriendAMap.getCameraPosition().zoom;
                    }
                }
            }
        });
        mFriendAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isFriendMapTouch = true;
            }
        });
    }

    @Override
    protected void moveMap() {
        // After the base move, the own map is set to the follow zoom and, if a position exists,
        // centred on it without animation.
        super.moveMap();
        if (mMyAMap != null) {
            mMyAMap.moveCamera(CameraUpdateFactory.zoomTo(mZoomValue));
            if (mCurrentRawLatLng != null) {
                mMyAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentRawLatLng));
            }
        }
    }

    @Override
    protected void mapZoomMove() {
        // The runner's direction is updated even while the user is dragging; only the camera is
        // left alone then.
        changeMyDirection();
        if (isMapTouch) {
            if (isMapCameraChange) {
                return;
            }
        }
        try {
            // Restores the follow zoom if it changed. The first call with a position sets the
            // drift anchor; later calls request MSG_ZOOM_MOVE when the user's screen point is 220
            // pixels or more from it, e.g. anchor y 960 and point y 1190.
            if (mMyAMap.getCameraPosition() != null && mMyAMap.getCameraPosition().zoom != mZoomValue) {
                mMyAMap.moveCamera(CameraUpdateFactory.zoomTo(mZoomValue));
            }
            if (defaultX == 0 && defaultY == 0) {
                if (projection == null)
                    projection = mMyAMap.getProjection();
                if (projection != null)
                    mPoint = projection.toScreenLocation(mCurrentRawLatLng);
                if (mPoint != null) {
                    defaultX = mPoint.x;
                    defaultY = mPoint.y;
                }
            }
            projection = mMyAMap.getProjection();
            if (projection != null) {
                mPoint = projection.toScreenLocation(mCurrentRawLatLng);
                if (mPoint != null && (Math.abs(mPoint.x - defaultX) >= 220 ||
                        Math.abs(mPoint.y - defaultY) >= 220))
                    sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);
            }

        } catch (Exception e) {
            Log.e("mapZoomMove", e.getMessage() + " ");
        }
    }

    @Override
    protected void moveMyMarker() {
        // The runner marker follows only once it exists; the pulsing marker always follows.
        if (mMyMarker != null) {
            mMyMarker.setPosition(mCurrentRawLatLng);
        }
        mMyLocationMarker.setPosition(mCurrentRawLatLng);
    }

    @Override
    protected void locationChangeCallback(LatLng result, CustomLocation location) {
        // Each adjusted point extends the own route and becomes the position sent to the partner.
        // Its bearing picks the next frames, and the GPS wait icon is hidden.
        mLinePoints.add(result);
        mCurrentAdjustLatLng = result;
        sendMsg(MSG_FRIEND_ZOOM_MOVE);
        mMyDirection = location.getBearing();
        sendMsg(MSG_GPS_WAITING);
    }

    @Override
    protected void updateUI() {
        // Nothing updates before 10 metres. Distance is shown in kilometres (2345 m gives 2.345
        // before two-decimal formatting), and pace is 3600 divided by the speed, with 0 shown for
        // speed 0.
        if (mTotalDistance >= 10) {
            mTextMyDistance.setText(MapUtils.TWO_DECIMAL_FORMAT.format(mTotalDistance / 1000));
            mTextMyCalorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format(mCalorie));
            mTextMySpeed.setText(MapUtils.ONE_DECIMAL_FORMAT.format(mSpeed));
            if (mSpeed == 0.f) {
                mTextMyPace.setText("0");
            } else {
                float f = (1f * 3600) / mSpeed;
                mTextMyPace.setText(MapUtils.formatDurationShort((int) f));
            }
        }
    }

    protected void changeMyDirection() {
        // The frame set follows the user's sex: sex 1 uses set A, everything else set B.
        if (mCurrentRawLatLng == null) {
            return;
        }

        if (mUserItem != null && mUserItem.sex == 1) {
            setMyManAnimRes();
        } else {
            setMyWomanAnimRes();
        }
    }

    protected void changeFriendDirection() {
        // The partner's frame set follows the sex from the fetched profile, so set B is used until
        // that profile has arrived.
        if (mFriendRawLatLng == null) {
            return;
        }

        if (ypFriendsItem != null && ypFriendsItem.sex == 1) {
            setFriendManAnimRes();
        } else {
            setFriendWomanAnimRes();
        }
    }

    protected void setMyWomanAnimRes() {
        // Bearing to frames: 0 to under 45 and 315 to 360 face north, 45 to under 135 east, 135 to
        // under 225 south, and 225 to under 315 west. For example, 100 faces east and 350 faces
        // north; values outside 0 to 360 keep the current set.
        if ((mMyDirection >= 0f) && (mMyDirection < 45f)) {
            //北偏东
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.NORTH;
        } else if ((mMyDirection >= 315f) && (mMyDirection <= 360f)) {
            //北偏西
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.NORTH;
        } else if ((mMyDirection >= 45f) && (mMyDirection < 135f)) {
            //东
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.EAST;
        } else if ((mMyDirection >= 135f) && (mMyDirection < 225f)) {
            //南
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.SOUTH;
        } else if ((mMyDirection >= 225f) && (mMyDirection < 315f)) {
            //西
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.WEST;
        }
    }

    protected void setFriendWomanAnimRes() {
        // Same bearing ranges applied to the partner's direction with set B.
        if ((mFriendDirection >= 0f) && (mFriendDirection < 45f)) {
            //北偏东
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.NORTH;
        } else if ((mFriendDirection >= 315f) && (mFriendDirection <= 360f)) {
            //北偏西
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.NORTH;
        } else if ((mFriendDirection >= 45f) && (mFriendDirection < 135f)) {
            //东
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.EAST;
        } else if ((mFriendDirection >= 135f) && (mFriendDirection < 225f)) {
            //南
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.SOUTH;
        } else if ((mFriendDirection >= 225f) && (mFriendDirection < 315f)) {
            //西
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.WEST;
        }
    }

    protected void setMyManAnimRes() {
        // Same bearing ranges as the set B mapping, using set A for the user.
        if ((mMyDirection >= 0f) && (mMyDirection < 45f)) {
            //北偏东
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.NORTH;
        } else if ((mMyDirection >= 315f) && (mMyDirection <= 360f)) {
            //北偏西
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.NORTH;
        } else if ((mMyDirection >= 45f) && (mMyDirection < 135f)) {
            //东
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.EAST;
        } else if ((mMyDirection >= 135f) && (mMyDirection < 225f)) {
            //南
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.SOUTH;
        } else if ((mMyDirection >= 225f) && (mMyDirection < 315f)) {
            //西
            mMyRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.WEST;
        }
    }

    protected void setFriendManAnimRes() {
        // Same bearing ranges applied to the partner's direction with set A.
        if ((mFriendDirection >= 0f) && (mFriendDirection < 45f)) {
            //北偏东
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.NORTH;
        } else if ((mFriendDirection >= 315f) && (mFriendDirection <= 360f)) {
            //北偏西
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.NORTH;
        } else if ((mFriendDirection >= 45f) && (mFriendDirection < 135f)) {
            //东
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.EAST;
        } else if ((mFriendDirection >= 135f) && (mFriendDirection < 225f)) {
            //南
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.SOUTH;
        } else if ((mFriendDirection >= 225f) && (mFriendDirection < 315f)) {
            //西
            mFriendRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.WEST;
        }
    }

    @Override
    public void drawMyRoute() {
        // Locked on the point list because it is appended to from location callbacks. At least
        // three points are needed. The first call draws the full list with the line width; later
        // calls add only the segment between the last two points.
        synchronized (mLinePoints) {
            if (mLinePoints.size() > 2) {
                if (mMyStartMarker == null) {
                    mMyStartMarker = mMyAMap.addMarker(new MarkerOptions()
                            .position(mLinePoints.get(0))
                            .icon(BitmapDescriptorFactory.fromBitmap(mBitmapStart)));
                } else {
                    mMyStartMarker.setIcon(BitmapDescriptorFactory
                            .fromBitmap(mBitmapStart));
                    mMyStartMarker.setPosition(mLinePoints.get(0));
                }
                if (mMyRouteLine == null) {
                    mMyRouteLine = mMyAMap.addPolyline(new PolylineOptions()
                            .addAll(mLinePoints).color(getResources().getColor(R.color.runing_line)));
                    mMyRouteLine.setWidth(dip2px(4));
                } else
                    mMyRouteLine = mMyAMap
                            .addPolyline(new PolylineOptions().add(
                                    mLinePoints.get(mLinePoints.size() - 2),
                                    mLinePoints.get(mLinePoints.size() - 1)).color(getResources()
                                    .getColor(R.color.runing_line)));
            }
        }
    }

    public void drawFriendRoute() {
        synchronized (mFriendPoints) {
            // Requires more than two points. A (0,0) first point is dropped once, and the count is
            // checked again before drawing. For example, 5 points first draw one 5-point line, and
            // a sixth point later adds only the segment from point 5 to point 6.
            if (mFriendPoints.size() > 2) {
                if (0 == mFriendPoints.get(0).latitude && 0 == mFriendPoints.get(0).longitude) {
                    mFriendPoints.remove(0);
                }
                if (mFriendPoints.size() > 2) {
                    if (mFriendStartMarker == null) {
                        mFriendStartMarker = mFriendAMap.addMarker(new MarkerOptions()
                                .position(mFriendPoints.get(0))
                                .icon(BitmapDescriptorFactory.fromBitmap(mFriendBitmapStart)));
                    } else {
                        mFriendStartMarker.setIcon(BitmapDescriptorFactory
                                .fromBitmap(mFriendBitmapStart));
                        mFriendStartMarker.setPosition(mFriendPoints.get(0));
                    }

                    if (mFriendRouteLine != null)
                        mFriendRouteLine = mFriendAMap.addPolyline(new PolylineOptions()
                                .add(mFriendPoints.get(mFriendPoints.size() - 2),
                                        mFriendPoints.get(mFriendPoints.size() - 1)).color(getResources()
                                        .getColor(R.color.runing_line)));
                    else {
                        mFriendRouteLine = mFriendAMap.addPolyline(new PolylineOptions()
                                .addAll(mFriendPoints).color(getResources().getColor(R.color.runing_line)));
                        mFriendRouteLine.setWidth(dip2px(4));
                    }
                    // Each new polyline is recorded so removeFriendRouteOverlays can remove every
                    // segment.
                    mFriendRouteLines.add(mFriendRouteLine);
                }
            }
        }
    }

    private void removeFriendRouteOverlays() {
        // Removes all partner segments and the start flag and nulls both fields, so the next
        // drawFriendRoute draws the whole list as one line.
        for (Polyline line : mFriendRouteLines) {
            line.remove();
        }
        mFriendRouteLines.clear();
        mFriendRouteLine = null;
        if (mFriendStartMarker != null) {
            mFriendStartMarker.remove();
            mFriendStartMarker = null;
        }
    }

    /**
     * Keeps the two frame loops to a single pair even though both sendReady and the end of
     * startAnim ask for them.
     */
    private boolean mRunnerAnimStarted = false;

    protected void startAnimThread() {
        // The flag is set even when the executor cannot take work, so the loops are not retried
        // later.
        if (!mRunnerAnimStarted && executorService != null &&
                !executorService.isShutdown() && !executorService.isTerminated()) {
            executorService.execute(mMyAnimRunnable);
            executorService.execute(mFriendAnimRunnable);
        }
        mRunnerAnimStarted = true;
    }

    protected void sendReady() {
        // Does nothing while paused. The location sent to the partner is the first own route point
        // when one exists, otherwise the session's last known position.
        if (mIsPause)
            return;
        double currentLat = AppSession.getInstance().getLatitude();
        double currentLong = AppSession.getInstance().getLongitude();
        if (mLinePoints != null && mLinePoints.size() != 0) {
            currentLat = mLinePoints.get(0).latitude;
            currentLong = mLinePoints.get(0).longitude;
        }
        if (mYuePaoMessageBinder != null) {
            mYuePaoMessageBinder.sendLocation(currentLat, currentLong);
        }
        text_caozuo_message.setVisibility(View.GONE);
        // Status 2 is saved, and this side becomes ready. With the partner also ready, a fresh run
        // moves to the map, then start() and the runner loops begin.
        DLApplication.yuepaoAccepted = 2;
        PrefsHelper.putPref(this, "route_service_data", "yuepao_status", DLApplication
                .yuepaoAccepted);
        mIsMyselfReady = true;
        if (mIsMyselfReady && mIsPartnerReady) {
            mLinearReady.setBackgroundResource(getResources().getColor(R.color.transparent));
            text_zhunbei_message.setVisibility(View.GONE);
            text_caozuo_message.setVisibility(View.GONE);
            if (!mIsRestore) {
                Log.d("trace_a", "sendReady msg runtoMap");
                sendMsg(OutdoorSportMsg.MSG_RUN_TO_MAP);
            }
            start();
            startAnimThread();
            mLinearReady.setBackgroundResource(getResources().getColor(R.color.transparent));
            text_zhunbei_message.setVisibility(View.GONE);
            text_caozuo_message.setVisibility(View.GONE);
            mMainButton.setPaintAlpha(100);
        }
    }

    protected LinearLayout line_about_to_run;

    /**
     * 添加好友展示界面
     *
     * @param item 被点击的附近用户
     */
    protected void showInfoDialog(final FriendsItem item) {
        // The dialog views are built once; each call fills them with this user's profile, sex icon
        // and default avatar, then loads the remote avatar when its URL is not empty.
        currentItem = item;
        if (infoDialog == null) {
            infoDialog = new Dialog(this, R.style.dialog);
            View layout = getLayoutInflater().inflate(R.layout.about_to_run_dialog, null);
            line_about_to_run = (LinearLayout) layout.findViewById(R.id.line_about_to_run);
            text_nicname = (TextView) layout.findViewById(R.id.text_nicname);
            text_level = (TextView) layout.findViewById(R.id.text_level);
            text_age = (TextView) layout.findViewById(R.id.text_age);
            image_sex = (ImageView) layout.findViewById(R.id.image_sex);
            text_address = (TextView) layout.findViewById(R.id.text_address);
            text_sign = (TextView) layout.findViewById(R.id.text_sign);
            btn_add_friends = (Button) layout.findViewById(R.id.btn_add_friends);
            btn_about_to_run = (Button) layout.findViewById(R.id.btn_about_to_run);
            btn_add_friends.setTextColor(text_color_value);
            img_header = (ImageView) layout.findViewById(R.id.img_header);
            infoDialog.setContentView(layout);
        }
        if (line_about_to_run != null)
            line_about_to_run.setBackgroundResource(corners_img_res_id);
        if (text_nicname != null)
            text_nicname.setText(item.nickname);
        if (text_level != null)
            text_level.setText(item.level + "级");
        if (text_age != null)
            text_age.setText(item.age + "岁");
        if (text_address != null)
            text_address.setText(item.address);
        if (text_sign != null)
            text_sign.setText(item.signature);
        if (image_sex != null)
            if (item.sex == 0) {
                image_sex.setImageResource(R.drawable.friend_near_female);
            } else {
                image_sex.setImageResource(R.drawable.friend_near_male);
            }
        FriendDao fSql = new FriendDao(DatabaseHelper.getInstance(getApplicationContext()));
        // A local friend record switches the button to opening a chat; otherwise the button sends
        // a friend request.
        final FriendsItem friendsItem = fSql.getFriend(item.fUserId, mUserItem.userId, fSql.getDatabase());
        int flag = 0;
        if (friendsItem == null) {
            flag = 0;
        } else {
            flag = 1;
        }
        if (btn_add_friends != null) {
            if (flag == 1) {
                btn_add_friends.setText("发起会话");
                btn_add_friends.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OutdoorSportYuepaoMapActivity.this, ChatActivity.class);
                        intent.putExtra("userId", friendsItem.fUserId);
                        intent.putExtra("nickName", friendsItem.nickname);
                        startActivity(intent);
                    }
                });
            } else {
                btn_add_friends.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // addStatue 1 means already friends. Otherwise the request is sent on the
                        // executor, and its success or failure toast is shown on the UI thread,
                        // closing the loading dialog.
                        if (item.addStatue == 1) {
                            showToast("你们已经是好友了！");
                            closeInfoDialog();
                        } else {
                            showScollMessageDialog(getResources().getString(R.string.now_request_text));
                            executorService.execute(new Runnable() {
                                public void run() {
                                    try {
                                        EMContactManager.getInstance().addContact(item.fUserId, "加个好友呗");
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast
                                                        .LENGTH_LONG)
                                                        .show();
                                                closeScollMessageDialog();
                                            }
                                        });
                                    } catch (final Exception e) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage(), Toast
                                                        .LENGTH_LONG).show();
                                                closeScollMessageDialog();
                                            }
                                        });
                                    }
                                }
                            });
                            closeInfoDialog();
                        }
                    }
                });
            }
        }

        if (btn_about_to_run != null) {
            btn_about_to_run.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (item.sex == 0) {
            img_header.setBackgroundResource(R.drawable.nomal_girl);
        } else {
            img_header.setBackgroundResource(R.drawable.nomal_boy);
        }
        if (!"".equals(item.head_url)) {
            ImageLoader.getInstance().displayImage(item.head_url, img_header,
                    DeviceUtils.getGirlDisplayOptions());
        }
        //执行显示
        if (infoDialog != null)
            infoDialog.show();
    }

    /**
     * 关闭dialog
     */
    protected void closeInfoDialog() {
        // Dismisses only a dialog that exists and is showing.
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
    }

    /**
     * Partner profile from the friend-info reply; null until then, so the partner's avatar, name
     * and sex-based frames wait for it.
     */
    private FriendsItem ypFriendsItem;

    /**
     * Near-user markers keyed by avatar URL, created by the first nearby reply and cleared on each
     * new reply or when hidden.
     */
    protected Map<String, Marker> nearMarkers;
    /**
     * Title icons of the two panels that toggle full screen.
     */
    private ImageView myImgYuePao, friendImgYuePao;

    @SuppressLint("HandlerLeak")
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The frame index is checked against the current set because the set can change
                // between posting and handling, e.g. when the direction switches. The first frame
                // adds the marker; later frames recycle the old bitmap, decode the new one and
                // move the marker.
                case MSG_MY_RUN_ANIM:
                    if (mMyRunAnimRes != null && msg.arg1 < mMyRunAnimRes.length && msg.arg1 >= 0) {
                        if (mMyMarker == null) {
                            if (mMyAMap != null) {
                                mMyAminBitmap = BitmapFactory.decodeResource(getResources(),
                                        mMyRunAnimRes[msg.arg1]);
                                mMyMarker = mMyAMap.addMarker(new MarkerOptions().position(mCurrentRawLatLng).
                                        icon(BitmapDescriptorFactory.fromBitmap(mMyAminBitmap)).draggable(
                                        true));
                            }

                        } else {
                            if (mMyAminBitmap != null)
                                mMyAminBitmap.recycle();
                            if (mMyMarker != null && mMyMapView != null) {// 防止运行中出现空指针
                                if (mMyAMap != null) {
                                    mMyAminBitmap = BitmapFactory.decodeResource(
                                            getResources(), mMyRunAnimRes[msg.arg1]);
                                    mMyMarker.setPosition(mCurrentRawLatLng);
                                    mMyMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mMyAminBitmap));
                                }
                            }
                        }
                    }
                    break;
                // World view (zoom 2) used when no position is known at map load.
                case MSG_MY_ZOOM_DEFAULT:
                    mMyAMap.moveCamera(CameraUpdateFactory.zoomTo(2.0f));
                    break;
                case MSG_SEND_READY:
                    sendReady();
                    break;
                case MSG_GPS_WAITING:
                    mImgGpsInit.setVisibility(View.GONE);
                    break;
                case MSG_POSITION:
                    mMyLocationMarker.setPosition(mCurrentRawLatLng);
                    break;
                case MSG_MY_REALTIME_DATA:
                    updateUI();
                    break;
                case MSG_FRIEND_RUN_ANIM:
                    // Partner frames follow the same bounds check and create-then-update order as
                    // the user's frames.
                    if (mFriendRunAnimRes != null && msg.arg1 < mFriendRunAnimRes.length && msg.arg1 >= 0) {
                        if (mFriendMarker == null) {
                            if (mFriendAMap != null) {
                                mFriendAminBitmap = BitmapFactory.decodeResource(getResources(),
                                        mFriendRunAnimRes[msg.arg1]);
                                mFriendMarker = mFriendAMap.addMarker(new MarkerOptions().position
                                        (mFriendRawLatLng).
                                        icon(BitmapDescriptorFactory.fromBitmap(mFriendAminBitmap)).draggable(
                                        true));
                            }

                        } else {
                            if (mFriendAminBitmap != null)
                                mFriendAminBitmap.recycle();
                            if (mFriendMarker != null && mFriendMapView != null) {// 防止运行中出现空指针
                                if (mFriendAMap != null) {
                                    mFriendAminBitmap = BitmapFactory.decodeResource(
                                            getResources(), mFriendRunAnimRes[msg.arg1]);
                                    mFriendMarker.setPosition(mFriendRawLatLng);
                                    mFriendMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mFriendAminBitmap));
                                }
                            }
                        }
                    }
                    break;
                case MSG_FRIEND_ZOOM_MOVE:
                    // Skipped while the user drags the partner map. Otherwise the follow zoom is
                    // restored and the map centres on the partner when both coordinates are
                    // non-zero.
                    if (mFriendAMap != null && (!isFriendMapTouch || !isFriendMapCameraChange)) {
                        mFriendAMap.moveCamera(CameraUpdateFactory.zoomTo(mZoomValue));
                        if (mFriendRawLatLng != null && 0 != mFriendRawLatLng.latitude
                                && 0 != mFriendRawLatLng.longitude) {
                            Log.d("trace_a", "MSG_FRIEND_ZOOM_MOVE");
                            mFriendAMap.moveCamera(CameraUpdateFactory.changeLatLng(mFriendRawLatLng));
                        }
                    }
                    break;
                // Own or partner disconnection text; closeConnectView goes false so the hide step
                // can tell a banner was up.
                case MSG_SHOW_MYDISCONECTED:
                    text_conected.setText("您的网络连接中断,正在重连中...");
                    text_conected.setVisibility(View.VISIBLE);
                    closeConnectView = false;
                    break;
                case MSG_SHOW_YPDISCONECTED:
                    text_conected.setText("对方网络连接中断,正在重连中...");
                    text_conected.setVisibility(View.VISIBLE);
                    closeConnectView = false;
                    break;
                case MSG_HIDE_CONECTEDVIEW:
                    // The reconnection toast appears only when the banner was showing the user's
                    // own disconnection; a partner reconnection hides the banner silently.
                    text_conected.setVisibility(View.INVISIBLE);
                    if ("您的网络连接中断,正在重连中...".equals(text_conected.getText().toString().trim())
                            && !closeConnectView) {
                        showToast("已经重新连接!");
                        closeConnectView = true;
                    }
                    break;
                case 101:
                    if (mAreMenusShowing)
                        showLinearMenus();
                    break;
                case 102:
                    // Shows the waiting text only while the partner is not ready and it is not
                    // already visible.
                    if (!mIsPartnerReady && text_zhunbei_message.getVisibility() != View.VISIBLE) {
                        text_zhunbei_message.setVisibility(View.VISIBLE);
                        text_caozuo_message.setVisibility(View.VISIBLE);
                        text_zhunbei_message.setText("等待对方开始...");
                    }
                    break;
                // Restored runs skip the handshake, so the clock is refreshed and the ready
                // overlay and start animation are hidden directly.
                case MSG_RESTORE_VIEW_HIDE:
                    mTextMyDuration.setText(FormatUtils.formatClock(mTotalTime));
                    mLinearReady.setBackgroundResource(getResources().getColor(R.color.transparent));
                    text_zhunbei_message.setVisibility(View.GONE);
                    text_caozuo_message.setVisibility(View.GONE);
                    mLineAnim.setVisibility(View.GONE);
                    break;
                case MSG_CMD_MESSAGE:
                    // A chat message counts as partner contact before it is processed.
                    preMsgTimePoint = System.currentTimeMillis();
                    //获取cmd message对象
                    EMMessage message = (EMMessage) msg.obj;
                    dealEmTxtMessage(message);
                    break;
                case MSG_SOUND_INIT:
                    SoundPromptBuilder.getInstance().playYuepaoPrepare(mSoundPlayer);
                    break;
                // Adds the partner's pulsing marker if missing and places it at a non-zero partner
                // position.
                case MSG_SHOW_FRIEND_POSITION:
                    if (mFriendAMap != null) {
                        if (mFriendLocationMarker == null) {
                            mFriendLocationMarker = mFriendAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                    .icons(mFriendPositionDotRes).period(30));
                        }
                        if (mFriendRawLatLng != null && 0 != mFriendRawLatLng.latitude
                                && 0 != mFriendRawLatLng.longitude) {
                            Log.d("trace_a", "MSG_SHOW_FRIEND_POSITION " + mFriendRawLatLng.toString());
                            mFriendLocationMarker.setPosition(mFriendRawLatLng);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Whether near users are shown; onItemClick toggles it, and an empty nearby reply resets it.
     */
    boolean isShow = false;

    @Override
    public void onFinished() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers that carry a FriendsItem, the near users, open the info dialog. Returning
        // false leaves the map's default click handling in place.
        if (marker != null) {
            FriendsItem friendsItem = (FriendsItem) marker.getObject();
            if (friendsItem != null) {
                showInfoDialog(friendsItem);
            }
        }
        return false;
    }

    protected void countDatas() {
        try {
            // Ends the run at the target. For distanceStr "5", the distance is capped at 5000 m
            // once reached; for distanceStr "0" and timeStr "30", the run ends at 1800 s. Parse
            // errors are ignored.
            if (!"0".equals(mStartRunningItem.distanceStr)) {
                float distance = Float.parseFloat(mStartRunningItem.distanceStr);
                if (mTotalDistance >= distance * 1000f) {
                    mTotalDistance = distance * 1000f;
                    endFlag = true;
                    AppSession.getInstance().retryCount = 2;
                    stop();
                }
            } else {
                int time = Integer.parseInt(mStartRunningItem.timeStr) * 60;
                if (mTotalTime >= time) {
                    endFlag = true;
                    AppSession.getInstance().retryCount = 2;
                    stop();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys move the music stream by one step and show the system volume bar.
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                volume++;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                flag = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volume--;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                flag = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                // Only the first press of the back key counts. It hides the contacts fragment if
                // shown; before the run starts it ends at once; during the run it asks for
                // confirmation.
                if (event.getRepeatCount() == 0) {
                    if (fragmentShowFlag) {
                        hideHuiHua();
                        flag = true;
                    } else if (!mIsStart) {
                        sendRunEnd();
                        stopServices();
                        finish();
                        flag = true;
                    } else {
                        showStopMessage();
                    }
                }
                break;
            default:
                break;
        }
        return flag;
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Nearby reply: the near markers are reset, and an empty list resets isShow and returns.
        if ("/userGps/GetGpsInfo.do".equals(cbApi)) {
            closeScollMessageDialog();
            if (nearMarkers == null)
                nearMarkers = new HashMap<String, Marker>();
            else
                nearMarkers.clear();
            CurrentGpsFriendDtoRes res = MapUtils.parseJson(result, CurrentGpsFriendDtoRes.class);
            if (res != null) {
                List<CurrentNearUser> resultList = res.getCurrentNearUserLilst();
                if (resultList != null) {

                    items.clear();
                    int size = resultList.size();
                    if (size <= 0) {
                        isShow = false;
                        return;
                    }
                    for (int i = 0; i < size; i++) {
                        CurrentNearUser user = resultList.get(i);
                        FriendsItem item = new FriendsItem();
                        // Missing nickname, coordinates or age default to "--" or 0; a missing or
                        // empty sex counts as 0.
                        item.nickname = user.getNickName() == null ? "--" : user.getNickName();
                        item.lat = user.getLatitude() == null ? 0 : user.getLatitude();
                        item.lng = user.getLongitude() == null ? 0 : user.getLongitude();
                        item.sex = user.getSex() == null || "".equals(user.getSex()) ? 0 : Integer.parseInt
                                (user.getSex());
                        item.signature = user.getUsrSign();
                        // Without a picture path and name, the avatar URL is built from the host
                        // and the user id.
                        if (user.getPicPath() == null && user.getPicName() == null) {
                            item.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + user.getUserId
                                    ());
                        } else {
                            item.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + user.getPicPath
                                    () + user.getPicName());
                        }
                        item.distance = "--";
                        item.fUserId = "" + user.getUserId();
                        FriendDao friendDao = new FriendDao(DatabaseHelper.getInstance(getApplicationContext()
                        ));
                        // addStatue 1 marks users already in the local friend table.
                        FriendsItem friendsItem = friendDao.getFriend(item.fUserId, DLApplication.userId,
                                friendDao.getDatabase());
                        item.age = user.getAge() == null ? 0 : user.getAge();

                        if (friendsItem == null) {
                            item.addStatue = 0;
                        } else {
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
                        // A cached avatar is drawn at once; otherwise a sex placeholder is used,
                        // and the loader's listener swaps the marker when the image arrives.
                        Drawable drawable = mAsyncImageLoader.loadDrawable(item.head_url);
                        if (drawable != null) {
                            img_marker.setImageDrawable(drawable);
                        } else {
                            if (item.sex == 1) {
                                img_marker.setBackgroundResource(R.drawable.near_friends_boy);
                            } else {
                                img_marker.setBackgroundResource(R.drawable.near_friends_girl);
                            }
                        }
                        LatLng latLng = new LatLng(item.lat, item.lng);
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.draggable(true);
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                        Marker marker = mMyAMap.addMarker(markerOptions);
                        marker.setObject(item);
                        // Keyed by avatar URL; two users with the same URL share one key, and the
                        // later marker takes it.
                        nearMarkers.put(item.head_url, marker);
                    }
                    isShow = true;
                }
            }
        } else if ("/userRelation/addFriend.do".equals(cbApi)) {
            addFriendDtoRes res = MapUtils.parseJson(result, addFriendDtoRes.class);
            if (res != null) {
                // reqResult "0" means the friend was added.
                if ("0".equals(res.getReqResult()))
                    showToast("添加好友成功！");
                else
                    showToast("添加好友失败！");
            }
        } else if ("/userRelation/friendInfo.do".equals(cbApi)) {
            FriendInfoDtoRes res = MapUtils.parseJson(result, FriendInfoDtoRes.class);
            if (res != null) {
                UserInfo userinfo = res.getUserInfo();
                String strFriendHead = "";
                if (userinfo != null) {
                    ypFriendsItem = new FriendsItem();
                    if (userinfo.getSex() != null) {
                        // Sex "1" is 1 and any other value is 0; a null sex keeps the default.
                        ypFriendsItem.sex = "1".equals(userinfo.getSex()) ? 1 : 0;
                    }
                    ypFriendsItem.addTime = "- -";
                    ypFriendsItem.username = userinfo.getUserName();
                    ypFriendsItem.nickname = userinfo.getNickName();
                    ypFriendsItem.userId = "" + userinfo.getUserId();
                    ypFriendsItem.signature = userinfo.getUsrSign();
                    strFriendHead = AppConstants.ApiEndpoints.API_HOST + userinfo.getPicPath() +
                            userinfo.getPicName();
                    ypFriendsItem.head_url = MapUtils.extractUrl(strFriendHead);
                    // The partner's avatar and name are set only in the foreground; ypFriendsItem
                    // is kept either way.
                    if (mIsForeground) {
                        if (ypFriendsItem.sex == 0) {
                            itemFriend.sex = 0;
                            mImgFriendPhoto.setImageResource(R.drawable.nomal_girl);
                        } else {
                            itemFriend.sex = 1;
                            mImgFriendPhoto.setImageResource(R.drawable.nomal_boy);
                        }
                        if (ypFriendsItem != null && ypFriendsItem.head_url != null) {
                            itemFriend.imgPath = ypFriendsItem.head_url;
                            ImageLoader.getInstance().displayImage(ypFriendsItem.head_url,
                                    mImgFriendPhoto, DeviceUtils.getGirlDisplayOptions());
                        }
                        mTextFriendName.setText(ypFriendsItem.nickname);
                    }
                    // A chat message from the partner queued before the profile arrived is
                    // processed now, with the same 30 s resend rule. The loop stops right after
                    // removing the entry, since the key set being iterated has changed.
                    if (AppSession.getInstance().messagesById != null) {
                        for (String s : AppSession.getInstance().messagesById.keySet()) {
                            if (ypFriendsItem.userId.equals(s)) {
                                Log.d("trace_a", "while circle");
                                nowMsgTimePoint = System.currentTimeMillis();
                                if (0 != preMsgTimePoint) {
                                    long diffValue = nowMsgTimePoint - preMsgTimePoint;
                                    if (diffValue > MAX_DISCONNECT_TIME) {
                                        sendAllMyPoints();
                                    }
                                }
                                preMsgTimePoint = nowMsgTimePoint;
                                dealEmTxtMessage(AppSession.getInstance().messagesById.get(ypFriendsItem.userId));
                                AppSession.getInstance().messagesById.remove(ypFriendsItem.userId);
                                break;
                            }
                        }
                    }
                }
            }
        } else if ("/SportRun/SportRunE.do".equals(cbApi)) {
            final PaoBuReturnItem item = MapUtils.parseJson(result, PaoBuReturnItem.class);
            // Any reqResult other than 1 counts as a successful upload: best record check, delayed
            // score broadcast, then the worker updates the row, packs and uploads the route, and
            // finishes the activity.
            if (item != null && item.getReqResult() != 1) {
                if (pacerItems != null
                        && !RunRecordUtil.isFastRun
                        && RunRecordUtil.checkYuePaoBestRecord(yuePaoItem, pacerItems, 0)) {
                    ApiRequests.getInstance().setBest(mHttpService, RunRecordUtil.getBestRecord());
                }
                android.os.Message m = new android.os.Message();
                Bundle data = new Bundle();
                data.putString("integralNum", item.getIntegralNum());
                data.putString("runId", String.valueOf(item.getRunId()));
                m.setData(data);
                mScoreHandler.sendMessageDelayed(m, 2000);
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Recreates the DAO if setSportResult did not leave one.
                            if (mYuePaoSql == null)
                                mYuePaoSql = new YuePaoDao(DatabaseHelper.getInstance(context));
                            // 更新本地记录的上传状态
                            mYuePaoSql.updateSendStatus(1, 0, item.getLineRoadPath() + item
                                    .getLineRoadFile(), yuePaoItem.getId(), 0);
                            String zipPath = SportFileUtils.packPoints(item.getRunId(), yuePaoItem
                                    .getStart_time());
                            if (zipPath != null) {
                                MainActivity.fileUpload(item.getLineRoadPath() + item
                                                .getLineRoadFile(), "zip", zipPath, 1,
                                        yuePaoItem.getId(), context);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage() + "");
                            e.printStackTrace();
                        } finally {
                            finish();
                        }
                    }
                });
            } else {
                // A failed or unreadable reply ends through message 1000, which shows the upload
                // error.
                mYuePaoMsgHandler.sendEmptyMessage(1000);
            }
        }
    }

    protected void sendAllMyPoints() {
        // Joins the own route into two comma lists without a trailing comma; for example, two
        // points give "30.1,30.2" and "120.1,120.2", the format the partner side splits in
        // YUEPAO_MSG_FRIEND_ALL_ROUTE.
        if (mLinePoints == null || mLinePoints.size() == 0) {
            return;
        }
        int size = mLinePoints.size();
        String allRouteLat = "";
        String allRouteLng = "";
        for (int i = 0; i < size; i++) {
            if (i != size - 1) {
                allRouteLat += mLinePoints.get(i).latitude + ",";
                allRouteLng += mLinePoints.get(i).longitude + ",";
            } else {
                allRouteLat += mLinePoints.get(i).latitude;
                allRouteLng += mLinePoints.get(i).longitude;
            }
        }
        mYuePaoMessageBinder.sendAllRoute(allRouteLat, allRouteLng);
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    protected void deleteRawPointsFile() {
        // Deletes my_raw_points.txt from the Points directory so a fresh run starts without old
        // raw points.
        String rawPointsFile = "my_raw_points.txt";
        String filePath = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Points";
        File file = new File(filePath, rawPointsFile);
        if (file != null) {
            file.delete();
        }
    }

    protected void dealEmTxtMessage(EMMessage message) {
        // A message without an action attribute leaves action null and matches neither branch.
        String action = null;
        try {
            action = message.getStringAttribute("action");
        } catch (Exception e) {
        }
        try {
            // A YPZB message with a non-empty running id marks the partner ready and stores the id. A YPJS
            // message is accepted only when its running id matches the current one, so an end
            // notice from another session is ignored.
            if ("YPZB".equals(action)) {
                String runningId = message.getStringAttribute("runningID");
                if (runningId != null && !"".equals(runningId)) {
                    mRunningId = runningId;
                    preMsgTimePoint = System.currentTimeMillis();
                    mYuePaoMsgHandler.sendEmptyMessage(YUEPAO_MSG_FRIEND_READY);
                }
            } else if ("YPJS".equals(action)) {
                if (message.getStringAttribute("runningID").equals(mRunningId)) {
                    // parseMsg returns null when any field is missing, so an incomplete end
                    // message is dropped. A complete one gets the end status and heart rate and
                    // counts as partner contact.
                    mFriendRunningItem = parseMsg(message);
                    if (mFriendRunningItem != null) {
                        mFriendRunningItem.runningEndStatu = message.getStringAttribute("runningEndStatu");
                        mFriendRunningItem.runningHeartRate = message.getStringAttribute("runningHeartRate");
                        preMsgTimePoint = System.currentTimeMillis();
                        mYuePaoMsgHandler.sendEmptyMessage(YUEPAO_MSG_FRIEND_FINISH);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    protected YPRunningItem parseStartMsg(EMMessage message) {
        YPRunningItem item = new YPRunningItem();
        // Each attribute is read in its own try, so one missing attribute leaves its field at the
        // default without skipping the rest; only a missing attribute is caught.
        try {
            item.mode = message.getStringAttribute("mode");
        } catch (EaseMobException e) {
        }
        try {
            String temp = message.getStringAttribute("runningLatitude");
            item.runningLatitude = Double.parseDouble(temp);
        } catch (EaseMobException e) {
        }
        try {
            String temp = message.getStringAttribute("runningLongitude");
            item.runningLongitude = Double.parseDouble(temp);
        } catch (EaseMobException e) {
        }
        try {
            String temp = message.getStringAttribute("gender");
            // A missing gender defaults to 0.
            item.sex = Integer.parseInt(temp);
            Log.d("trace_a", "parseStartMsg sex " + item.sex);
        } catch (EaseMobException e) {
            item.sex = 0;
        }
        // Also records the partner's initial location, which decides when the first realtime
        // position recenters the partner map.
        mFriendInitLocation = new LatLng(item.runningLatitude, item.runningLongitude);
        Log.d("trace_a", "yuepao first position lat " + item.runningLatitude + " lng " + item
                .runningLongitude);
        try {
            item.nickName = message.getStringAttribute("nickName");
        } catch (EaseMobException e) {
        }
        try {
            item.userID = message.getStringAttribute("userID");
        } catch (EaseMobException e) {
        }
        try {
            item.runningID = message.getStringAttribute("runningID");
        } catch (EaseMobException e) {
        }
        try {
            // Duration and distance share one try, so a missing duration also leaves the distance
            // unread.
            item.timeStr = message.getStringAttribute("duration");
            item.distanceStr = message.getStringAttribute("distance");
        } catch (EaseMobException e) {
        }
        return item;
    }

    /**
     * Partner's first known location; null or zero means the next usable realtime position will
     * recenter the partner map.
     */
    private LatLng mFriendInitLocation;

    protected YPRunningItem parseMsg(EMMessage message) {
        YPRunningItem item = new YPRunningItem();
        // All or nothing: any missing attribute makes the whole item null, and parse errors
        // propagate to dealEmTxtMessage, whose catch drops the message.
        try {
            item.nickName = message.getStringAttribute("nickName");// 昵称
            item.userID = message.getStringAttribute("userID");// 用户id
            item.runningID = message.getStringAttribute("runningID");// 约跑ID
            String temp = message.getStringAttribute("runningTime");// 跑步时间
            item.runningTime = Integer.parseInt(temp);
            temp = message.getStringAttribute("runningDistance");// 跑步里程
            item.runningDistance = Float.parseFloat(temp);
            Log.d("trace_a", "yuepao parseMsg distance " + item.runningDistance);
            temp = message.getStringAttribute("runningLongitude");// 经度
            item.runningLongitude = Double.parseDouble(temp);
            temp = message.getStringAttribute("runningSpeed");// 速度
            item.runningSpeed = temp;
            temp = message.getStringAttribute("runningCalorie");// 卡路里
            item.runningCalorie = temp;
            temp = message.getStringAttribute("runningAltitude");// 海拔
            item.runningAltidude = temp;
            temp = message.getStringAttribute("runningLatitude");// 纬度
            item.runningLatitude = Double.parseDouble(temp);
        } catch (EaseMobException e) {
            item = null;
        }
        return item;
    }
}
