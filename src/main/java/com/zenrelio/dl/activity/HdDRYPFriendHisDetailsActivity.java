/*
 * Shows one participant's result for an activity: name, rank and avatar from the launching intent,
 * then stats and a speed-coloured route once the map has loaded. onMapLoaded fills the screen from
 * the local HdRecordStore for the current user, then always asks the server for the record;
 * getHttpResultToMap fills or overrides the stats, caches the user's own record, and may play a
 * spoken summary. initRoad draws the route from a cached point file, or asks MainActivity's
 * handler to download it. Sharing runs from the header button through a map screenshot, a
 * one-second delay and a view capture on a worker thread, to a share dialog whose result can
 * trigger a points upload.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dlsporting.server.app.dto.activity.ActionUseRecordDtoRes;
import com.dlsporting.server.app.dto.friend.PointsRes;
import com.dlsporting.server.common.model.ActionRecord;
import com.dlsporting.server.common.model.ActionUserPassAddress;
import com.easemob.chat.EMContactManager;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.mode.UserRoadAction;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.tools.SoundManager;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.GeoUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 好友的足迹详情
 */
@SuppressLint("ParserError")
public class HdDRYPFriendHisDetailsActivity extends NetWorkActivity implements
        View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener {

    /**
     * Message code for msgHandler; myHandler re-runs initRoad with the saved friend id, start time
     * and road path, so the route is drawn once a download has finished.
     */
    public static final int MSG_UPDATE_XIANLU = 0; // 更新路线
    /**
     * Message code sent from the capture worker so the share dialog is started on the main thread.
     */
    public static final int MSG_SHOW_SHARE = 2;
    private CheckBox hideBtn;
    /**
     * Whether the all_blank_map polygon over the start point is shown; flipped by the
     * img_hd_showmap checkbox.
     */
    private boolean hideMap = false;
    private MapView mapView;
    private AMap aMap;
    private Polyline polyline;
    private TextView mTextName;
    private TextView mTextDistance;
    private TextView mTextSpeed;
    private TextView mTextTime;
    private TextView mTextCalorie;
    private TextView mTextHdTime;
    private TextView mTextHdName;
    private Bitmap bmp_start;
    private Bitmap bmp_end;
    /**
     * Flipped by each map tap; only showFullScreenOrOut reads it to choose the layout.
     */
    private boolean isFullScreen = false;
    private LinearLayout line_1;
    private LinearLayout line_6;
    private LinearLayout line_7;
    private LinearLayout line_8;
    private FrameLayout frm_mapview;
    private int fromType = 0; // 上传成功，0来好友详情点击跑步详情，1来union上传完成跳转
    private String action_name; // 活动名称
    private LinearLayout lin_content;
    private ImageView img_bmapView;
    /**
     * Created per capture in setShare; it writes the captured lin_content image and returns its
     * path in imageUrl.
     */
    ScreenShotHelper mScreenShot = null;
    private ShareBean.ShareDocItem shareDocItem;


    private TextView mTextRank; // 排名
    /**
     * Rank used when caching the user's own record; taken from the intent item when numeric, else
     * from the server sortId.
     */
    private int sortId;
    /**
     * Route start time from the server record or the local cache; together with mFriendId it
     * locates the cached point file.
     */
    private String start_time;

    private String mFriendId;
    private String mActionId;
    private RankItem mItem;
    private ImageView mImgHead;
    private String action_endtime;
    /**
     * Point file handle, passed back into SportFileUtils.buildPointFile on each initRoad call.
     */
    File file;

    private HashMap<Integer, String> mInterestMap; // 爱好
    private String mDuration;
    private String mDistance;
    private String mCalorie;

    private String mSpeed;
    private String mStartTime;
    private String mEndTime;
    /**
     * Compared with "true" to prefer the duration, distance, calorie and speed strings passed in
     * the intent over the recorded values; onCreate overwrites this default with the extra, which
     * may be null.
     */
    private String mUseLocal = "false";
    private Button btn_camera;
    private CustomToast pointsToast;
    private LinearLayout topbar;

    /**
     * Runs screen capture, contact requests and voice playback off the main thread; shut down in
     * onDestroy, which the voice tasks check.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    private String roadPath;
    /**
     * Path of the last captured share image; setShare reuses it while not blank and clears it when
     * a capture fails.
     */
    String imageUrl;
    /**
     * Route points read from the cached file; created in init, and setCenter and addRunLine read
     * it.
     */
    private List<SportFileUtils.StepPoint> runPoints;
    HdInfoItem hdInfoItem;
    ActiontItem actiontItem;
    private SoundManager soundPlayer;

    /**
     * Static handle to myHandler while this activity lives, so MSG_UPDATE_XIANLU can be posted to
     * it; cleared in onDestroy.
     */
    public static Handler msgHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_dryp_friend_his_details);
        mapView = (MapView) findViewById(R.id.bmapView);
        // The AMap MapView needs onCreate with the saved state before getMap is called in init.
        mapView.onCreate(savedInstanceState);
        // Any exception while reading extras is swallowed, so the fields after the failing read
        // keep their defaults.
        try {
            mFriendId = getIntent().getStringExtra("id");
            mActionId = getIntent().getStringExtra("actionId");
            mItem = (RankItem) getIntent().getSerializableExtra("item");
            if (getIntent().getExtras() != null) {
                action_name = getIntent().getStringExtra("action_name");
                action_endtime = getIntent().getStringExtra("action_endtime");
            }
            fromType = getIntent().getIntExtra("fromType", 0);
            mUseLocal = getIntent().getStringExtra("useLocal");
            mDuration = getIntent().getStringExtra("duration");
            mDistance = getIntent().getStringExtra("distance");
            mCalorie = getIntent().getStringExtra("calorie");

            mSpeed = getIntent().getStringExtra("speed");
            mStartTime = getIntent().getStringExtra("start_time");
            mEndTime = getIntent().getStringExtra("end_time");


        } catch (Exception e) {
        }
        // Start and end marker bitmaps are decoded up front because addRunLine can run whenever a
        // route arrives.
        bmp_start = BitmapFactory.decodeResource(getResources(), R.drawable.hd_start1);
        bmp_end = BitmapFactory.decodeResource(getResources(), R.drawable.ending_edit);

        initView();
        init();

        // Published last, after the map and views exist, so a posted message finds the fields set.
        msgHandler = myHandler;
    }

    /**
     * Creates the shared sound manager, turns it on or off from the "open" flag in the "yuyin"
     * preferences (on when unset), and loads the stop-prompt sounds; only the voice-summary tasks
     * call it, under the activity lock.
     */
    private void initSound() {
        // 初始声音
        soundPlayer = SoundManager.getInstance();

        // 根据用户个人设置判断语音提示开关
        SharedPreferences psp = getSharedPreferences("yuyin", Context.MODE_PRIVATE);
        boolean isOpen = psp.getBoolean("open", true);
        Log.d("zgzg", "open----------------=" + isOpen);
        soundPlayer.setSoundEnabled(isOpen);

        // 配置语音系统提示音类型，语音文件地址
        soundPlayer.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE",
                SoundPromptBuilder.getInstance().paobuNetStopSoundKeys);
    }

    private void initView() {
        // The left button and the back key both go through toMainPage; the right button starts the
        // share flow.
        registerHeadComponent("活动成绩", 0, "返回", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainPage();
            }
        }, "", R.drawable.share_button_selector, HeaderRightButtonOnClickLister);


        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);
        topbar = (LinearLayout) findViewById(R.id.topbar);
        hideBtn = (CheckBox) findViewById(R.id.img_hd_showmap);
        hideBtn.setOnClickListener(this);
        // Hidden until addRunLine has drawn a route and the polygon it toggles exists.
        hideBtn.setVisibility(View.GONE);


        mImgHead = (ImageView) findViewById(R.id.img_header);
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextDistance = (TextView) findViewById(R.id.text_distance);
        mTextSpeed = (TextView) findViewById(R.id.text_speed);
        mTextTime = (TextView) findViewById(R.id.text_time);
        mTextCalorie = (TextView) findViewById(R.id.text_calorie);

        line_1 = (LinearLayout) findViewById(R.id.line_1);
        line_6 = (LinearLayout) findViewById(R.id.line_6);
        line_7 = (LinearLayout) findViewById(R.id.line_7);
        line_8 = (LinearLayout) findViewById(R.id.line_8);
        frm_mapview = (FrameLayout) findViewById(R.id.line_mapview);
        img_bmapView = (ImageView) findViewById(R.id.img_bmapView);
        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        mTextHdName = (TextView) findViewById(R.id.text_hd_name);
        mTextHdTime = (TextView) findViewById(R.id.text_hd_time);

        mTextRank = (TextView) findViewById(R.id.text_rank);

        mTextHdName.setText(action_name);
        // Without a RankItem the header fields stay empty and rank and sortId come from the server
        // response.
        if (mItem != null) {
            // A non-numeric rank leaves sortId at 0.
            if (StringUtils.isNumeric(mItem.getRank())) {
                sortId = Integer.valueOf(mItem.getRank());
            }

            mTextName.setText(mItem.getName());

            if (mItem.getSex() == 0) {
                mImgHead.setImageResource(R.drawable.nomal_girl);
            } else {
                mImgHead.setImageResource(R.drawable.nomal_boy);
            }

            // The avatar first gets a default by sex (0 gives the girl image, anything else the
            // boy image) and is replaced only when a picture URL can be extracted.
            String iconUrl = MapUtils.extractUrl(mItem.getPicUrl());
            if (!TextUtils.isEmpty(iconUrl))
                ImageLoader.getInstance().displayImage(iconUrl, mImgHead, DeviceUtils.getGirlDisplayOptions());

            // An empty rank or "0" shows "--", which getHttpResultToMap treats as "no rank yet"
            // and may fill in.
            mTextRank.setText(StringUtils.isEmpty(mItem.getRank()) || mItem.getRank().equals("0")
                    ? "--" : mItem.getRank());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that, after an upload, the app returns to MainActivity rather than
        // to the upload screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toMainPage();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * For fromType 1, MainActivity is brought up with FLAG_ACTIVITY_SINGLE_TOP, this screen is
     * finished, and the transition animation is turned off; any other fromType only finishes.
     */
    private void toMainPage() {
        if (fromType == 1) {
            Intent intent = new Intent(this, MainActivity.class);// 告诉系统要跳转的activity
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);//执行跳转页面动作
            finish();//关闭原来的页面
            overridePendingTransition(0, 0);//实现页面切换时无过渡效果
        } else finish();
    }

    /**
     * Gets the map and configures it only once; runPoints is always reset to an empty list.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        runPoints = new ArrayList<>();
    }

    /**
     * Starts a share: shows topbar, hides the header buttons and opens a progress dialog, then
     * asks AMap for a screenshot that arrives in onMapScreenShot(Bitmap).
     */
    private View.OnClickListener HeaderRightButtonOnClickLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (aMap != null) {
                topbar.setVisibility(View.VISIBLE);
                header.hideButtons();
                showScollMessageDialog("正在生成图片，请稍后...");
                aMap.getMapScreenShot(HdDRYPFriendHisDetailsActivity.this);
            }
        }
    };


    /**
     * Counts download requests for the route file; initRoad stops asking after the fourth.
     */
    private int countLoadRoad = 0;
    /**
     * Set once the route is drawn or the download retries are used up; after that initRoad does
     * nothing.
     */
    private boolean getRoadFlag = false;
    /**
     * Receives the delayed message from onMapScreenShot and starts the capture, which gives the
     * screenshot bitmap a second on screen first.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            setShare();
        }
    };

    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_XIANLU:
                    // The download reports back through msgHandler; a still-missing file counts as
                    // another try.
                    initRoad(mFriendId, start_time, roadPath);
                    break;
                // Runs on the main thread after setShare's worker has finished the capture;
                // request code 2 is matched in onActivityResult.
                case MSG_SHOW_SHARE:
                    Intent intentShare = new Intent(HdDRYPFriendHisDetailsActivity.this, DialogShareActivity.class);
                    intentShare.putExtra("sharepath", imageUrl);
                    intentShare.putExtra("descript", shareDocItem.doc);
                    intentShare.putExtra("isShowSavaButton", false);
                    startActivityForResult(intentShare, 2);
                    closeScollMessageDialog();
                    break;
            }
        }
    };

    /**
     * Capture runs on the executor; shareDocs.get(2) gives the share text, and lin_content is
     * captured only when no image path is stored yet, so a repeated share reuses the last file.
     */
    private void setShare() {

        executorService.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    shareDocItem = DLApplication.getInstance().shareDocs.get(2);
                    if (FormatUtils.isBlank(imageUrl)) {
                        mScreenShot = new ScreenShotHelper(HdDRYPFriendHisDetailsActivity.this);
                        imageUrl = mScreenShot.captureView(lin_content);
                    }
                    myHandler.sendEmptyMessage(MSG_SHOW_SHARE);
                } catch (OutOfMemoryError e) {
                    imageUrl = null;
                    shareFailed();
                    showToast(getString(R.string.share_cut_failure));
                } catch (Exception e) {
                    e.printStackTrace();
                    imageUrl = null;
                    shareFailed();
                    showToast(getString(R.string.share_cut_failure));
                }
            }
        });
    }

    /**
     * Closes the progress dialog and shows the header buttons again after a failed capture.
     */
    private void shareFailed() {
        // Posted to the UI thread because setShare's worker calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeScollMessageDialog();
                header.showButtons();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the share dialog from MSG_SHOW_SHARE; any result code other than 200
        // uploads points, and the answer arrives in getHttpResultToMap under
        // "/user/upLoadJiFen.do".
        switch (requestCode) {
            case 2:
                if (resultCode != 200) {
                    ApiRequests.getInstance().uploadJiFen(mHttpService, "10-1-1", "20");
                }
                break;
            default:

        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图默认的缩放是否显示
        // The camera starts at zoom level 2 until setCenter fits it to the route.
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(2));
        aMap.setOnMapLoadedListener(this);
        // A tap only flips isFullScreen; the layout change lives in showFullScreenOrOut.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                isFullScreen = !isFullScreen;
            }
        });

    }

    /**
     * Fits the camera to the route's northernmost, southernmost, easternmost and westernmost
     * points with 16 px padding; the first point seeds all four, so runPoints must not be empty,
     * and null entries after it are skipped.
     */
    public void setCenter() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng maxNorth = runPoints.get(0).position;

        LatLng max_south = runPoints.get(0).position;


        LatLng maxEast = runPoints.get(0).position;

        LatLng maxWest = runPoints.get(0).position;

        for (SportFileUtils.StepPoint p : runPoints) {
            if (p == null)
                continue;
            if (p.position.latitude > maxNorth.latitude) {
                maxNorth = p.position;
            }
            if (p.position.latitude < max_south.latitude) {
                max_south = p.position;
            }
            if (p.position.longitude > maxEast.longitude) {
                maxEast = p.position;
            }
            if (p.position.longitude < maxWest.longitude) {
                maxWest = p.position;
            }
        }
        builder.include(maxNorth);
        builder.include(max_south);
        builder.include(maxEast);
        builder.include(maxWest);
        LatLngBounds bounds = builder.build();

        changeCamera(CameraUpdateFactory.newLatLngBounds(bounds, 16), null);
    }

    @SuppressWarnings("unused")
    private void showFullScreenOrOut() {
        // Full screen makes the map the display's size, hides the stat rows and titles, and allows
        // panning; otherwise the map is 320 dp high, the rows show, panning is off and the camera
        // is fitted to the route again.
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        int h = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams mapParam = null;
        mapParam = (LinearLayout.LayoutParams) frm_mapview.getLayoutParams();
        int vis = View.GONE;
        if (isFullScreen) {
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            vis = View.GONE;

            mapParam.height = h;
            mapParam.width = w;
        } else {
            vis = View.VISIBLE;
            setCenter();
            aMap.getUiSettings().setScrollGesturesEnabled(false);
            mapParam.height = dip2px(320);
            mapParam.width = w;
        }
        frm_mapview.setLayoutParams(mapParam);
        frm_mapview.invalidate();
        mapView.invalidate();
        line_1.setVisibility(vis);
        line_6.setVisibility(vis);
        line_7.setVisibility(vis);
        line_8.setVisibility(vis);
        mTextHdName.setVisibility(vis);
        mTextHdTime.setVisibility(vis);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the share-time layout (screenshot overlay and topbar) whenever the screen comes
        // back, such as after the share dialog.
        img_bmapView.setVisibility(View.GONE);
        topbar.setVisibility(View.GONE);
        header.showButtons();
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
        // Shutdown comes before the release below, and both voice tasks check isShutdown under the
        // same lock, so initSound cannot run after the sound player has been released.
        executorService.shutdown();
        mapView.onDestroy();
        msgHandler = null;

        synchronized (this) {
            if(soundPlayer!=null) {
                soundPlayer.release();
            }
        }
    }

    /**
     * Handles the record request and the points upload; the progress dialog is closed first for
     * both.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        if ("/activity/getUserActionRecord1.do".equals(cbApi)) {
            final ActionUseRecordDtoRes resp = MapUtils.parseJson(result, ActionUseRecordDtoRes.class);
            if (resp != null) {
                Log.d("zgzg", "resp--------------=" + resp.getSortId());
                // A rank that came from the intent is kept; the server sortId is used only when
                // there was no item or the rank shows empty or "--", and values of 0 or less show
                // "--".
                if (mItem == null || StringUtils.isEmpty(mTextRank.getText().toString())
                        || "--".equals(mTextRank.getText().toString())) {
                    mTextRank.setText(resp.getSortId() > 0 ? String.valueOf(resp
                            .getSortId()) : "--");
                    sortId = resp.getSortId();
                }

                ActionRecord actionRecord = resp.getActionRecord();
                List<ActionUserPassAddress> userPassList = resp.getUserPassList();

                String dateTime; // 活动用时
                float calories; // 活动卡路里
                float speed; // 活动平均速度
                float distance; // 活动里程
                // With useLocal "true" the intent strings are shown for duration and calories, and
                // the time range comes from the intent start and end times; otherwise the recorded
                // duration (in hundredths of a second) and calories with one decimal place are
                // used.
                if (actionRecord != null && mUseLocal != null && "true".equals(mUseLocal)) {
                    mTextTime.setText(mDuration);
                    mTextCalorie.setText(mCalorie);

                    String str = DateUtils2.convertDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            "HH:mm:ss", mStartTime);
                    str += "-"
                            + DateUtils2.convertDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            "HH:mm:ss", mEndTime);
                    mTextHdTime.setText(str);

                } else if (actionRecord != null) {
                    long time = actionRecord.getDuration();
                    dateTime = FormatUtils.formatTimeWithHundredths(time);
                    mTextTime.setText(dateTime);

                    calories = (float) actionRecord.getCalorie(); // 这里需要保留一位小数
                    mTextCalorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format(calories));


                    // A time that cannot be converted leaves the activity time label unchanged.
                    try {
                        if (actionRecord.getEndTime() != null
                                && actionRecord.getStartTime() != null) {
                            String str = DateUtils2.convertDateFormat(
                                    "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm:ss",
                                    actionRecord.getStartTime());
                            str += "-"
                                    + DateUtils2.convertDateFormat(
                                    "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm:ss",
                                    actionRecord.getEndTime());
                            mTextHdTime.setText(str);
                        }
                    } catch (Exception e) {

                    }
                }

                // A zero duration leaves speed and distance blank and avoids dividing by zero.
                if (actionRecord != null && actionRecord.getDuration() != 0) {
                    if (mUseLocal != null && "true".equals(mUseLocal)) {

                        mTextSpeed.setText(mSpeed);
                        mTextDistance.setText(mDistance);

                    } else {
                        // (总公里数 / 时间(秒)) * 3600 * 100);
                        speed = Float.parseFloat(Doub2Str2((actionRecord.getTotalKm() / 1000.0 / actionRecord
                                .getDuration()) * 3600 * 100));
                        mTextSpeed.setText(MapUtils.ONE_DECIMAL_FORMAT.format(speed));

                        distance = (float) (actionRecord.getTotalKm() / 1000.0);
                        mTextDistance.setText("" + MapUtils.metersToKilometers(actionRecord.getTotalKm()));

                    }
                }

                if (actionRecord != null) {
                    UserRoadAction roadForAction = resp.getUserRoadForAction();
                    if (roadForAction != null) {
                        // The server path plus file name is both the download source and the path
                        // cached with the user's record.
                        roadPath = roadForAction.getFilePath() + roadForAction.getFileName();
                        start_time = actionRecord.getStartTime();
                        initRoad(mFriendId, start_time, roadPath);
                    }
                }

                // Only the current user's own record is cached, and only when no row exists yet
                // for this user and act_id, so a record is saved at most once and the voice
                // summary plays only on that first save.
                if (actionRecord != null && mFriendId.equals(DLApplication.userId)) {
                    HdInfoItem storedItem = (HdInfoItem) HdRecordStore
                            .getInstance().findByTwoColumns(
                                    "userId", DLApplication.userId, "act_id",
                                    mActionId, HdInfoItem.class);
                    if (storedItem == null) {
                        HdInfoItem hdInfoItem = new HdInfoItem();
                        hdInfoItem.user_rank = sortId; // 排名
                        hdInfoItem.userId = actionRecord.getUserId();
                        hdInfoItem.act_id = actionRecord.getActionId();
                        hdInfoItem.calorie = actionRecord.getCalorie();
                        hdInfoItem.climbHeigh = actionRecord.getClimbHeigh();
                        hdInfoItem.speed = actionRecord.getRealSpeed();
                        hdInfoItem.distance = (int) actionRecord.getTotalKm();
                        hdInfoItem.duration = actionRecord.getDuration();
                        hdInfoItem.user_start_time = actionRecord.getStartTime();
                        hdInfoItem.user_end_time = actionRecord.getEndTime();
                        hdInfoItem.upload_path = roadPath;
                        HdRecordStore.getInstance().saveWithKey(hdInfoItem, 1,
                                "act_id", String.valueOf(hdInfoItem.act_id));
                        if (fromType == 1) {// 上传完成跳转
                            // Metres to kilometres rounded to two places, e.g. 5234 → 523.4 → 523
                            // → 5.23, later formatted "00.00" as "05.23"; duration/100 turns
                            // hundredths into seconds for secToTime.
                            final float str_distance = Math.round(hdInfoItem.distance / 1000f * 100) / 100f;
                            final String timeString = secToTime(hdInfoItem.duration / 100);

                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The lock and isShutdown check keep initSound from running
                                    // once onDestroy has begun releasing the sound player.
                                    synchronized (HdDRYPFriendHisDetailsActivity.this) {
                                        if (executorService.isShutdown()) {
                                            return;
                                        }
                                        initSound();
                                    }

                                    // The server sortId is passed as the rank, while the error
                                    // path passes -1.
                                    SoundPromptBuilder.getInstance().playPaobuStop
                                            (new DecimalFormat("00.00").format(str_distance),
                                                    10000,
                                                    timeString,
                                                    soundPlayer,
                                                    resp.getSortId(),
                                                    0);
                                }
                            });
                        }

                    }
                }
            }


        } else if ("/user/upLoadJiFen.do".equals(cbApi)) {
            final PointsRes pointsResult = MapUtils.parseJson(result, PointsRes.class);
            // Posted to the main thread to show the points toast; a response that cannot be parsed
            // shows nothing.
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pointsResult == null)
                        return;
                    pointsToast = new CustomToast(HdDRYPFriendHisDetailsActivity.this).setMessage("分享成功", pointsResult.getIntegralNum());
                    pointsToast.show();
                }
            });


        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The points toast is dismissed so it does not outlive the visible screen.
        if (pointsToast != null) {
            pointsToast.dismiss();
        }
    }

    /**
     * 数字格式化
     */
    public String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Turns seconds into hh:mm:ss, e.g. 125 → "00:02:05" and 3725 → 62 minutes → 1 h 2 min, second
     * = 3725 − 3600 − 120 = 5 → "01:02:05"; zero or negative gives "00H".
     */
    public String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00H";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }


    /**
     * True when any entry matches both the address type and the sequence number; a null list gives
     * false.
     */
    public boolean getPassStatus(List<ActionUserPassAddress> userPassList,
                                 int addressType, int addressSeq) {
        boolean ret = false;
        if (userPassList != null) {
            int size = userPassList.size();
            for (int i = 0; i < size; i++) {
                ActionUserPassAddress actionUserPassAddress = userPassList.get(i);
                if (actionUserPassAddress.getAddressType() == addressType
                        && actionUserPassAddress.getAddressSeq() == addressSeq) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Both lookups go by activity id alone, unlike the cache check in getHttpResultToMap, which
     * also matches userId.
     */
    private void getDataFormDB() {
        hdInfoItem = (HdInfoItem) HdRecordStore
                .getInstance().findByColumn(
                        "act_id", mActionId, HdInfoItem.class);
        actiontItem = (ActiontItem) HdRecordStore
                .getInstance().findByColumn(
                        "actId", mActionId, ActiontItem.class);

    }

    /**
     * Shows the cached own record before the server answers; the intent strings win when useLocal
     * is "true", and the cached path and start time drive initRoad.
     */
    private void initdata() {
        getDataFormDB();
        if (hdInfoItem != null) {
            long time = hdInfoItem.duration;
            String dateTime = FormatUtils.formatTimeWithHundredths(time);
            if (mUseLocal != null && "true".equals(mUseLocal)) {
                mTextTime.setText(mDuration);
                mTextCalorie.setText(mCalorie);
                mTextSpeed.setText(mSpeed);
                mTextDistance.setText(mDistance);
            } else {
                mTextTime.setText(dateTime);
                mTextCalorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format(hdInfoItem.calorie));
                float speed = hdInfoItem.speed;
                mTextSpeed.setText(MapUtils.ONE_DECIMAL_FORMAT.format(speed));
                mTextDistance.setText("" + MapUtils.metersToKilometers((double) hdInfoItem.distance));


            }

            roadPath = hdInfoItem.upload_path;
            start_time = hdInfoItem.user_start_time;
            initRoad(mFriendId, start_time, roadPath);
        }
    }

    /**
     * 绘制路线
     */
    private void initRoad(String id, String startTime, String path) {
        if (!getRoadFlag) {
            file = SportFileUtils.buildPointFile(id, file, startTime);
            if (file == null || !file.exists() || file.length() == 0) {// 重新下载数据
                if (MainActivity.msgHandler != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("start_time", startTime);
                    bundle.putString("act_id", mActionId);
                    bundle.putString("act_type", "3");
                    bundle.putString("file_path", path);
                    bundle.putString("userId", id);
                    Log.d("zgzg", "userID----------------=" + id);
                    // An empty start time, an empty path or a path containing "null" returns
                    // before the count is raised, so these calls never use up a retry.
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(path) || path.contains("null")) {
                        return;
                    }
                    msg.setData(bundle);
                    msg.what = MainActivity.MSG_XIANLU_DOWNLOAD;
                    MainActivity.msgHandler.sendMessage(msg);
                }
                // The count rises even when MainActivity has no handler, so retries also run out
                // in that case.
                countLoadRoad++;
                if (countLoadRoad > 3) {
                    getRoadFlag = true;
                }
            } else {// 本地已经下载好数据
                List<SportFileUtils.StepPoint> readStepPoints = SportFileUtils
                        .readStepPoints(file);
                // Cleared first so the new points replace any earlier ones.
                runPoints.clear();
                runPoints.addAll(readStepPoints);
                addRunLine();
                // setCenter needs at least one point; addRunLine draws nothing for fewer than two.
                setCenter();
                getRoadFlag = true;
            }
        }
    }

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Animates every camera change over 1000 ms.
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * Second polygon over the start point with the all_blank_map fill, hidden until the checkbox
     * shows it.
     */
    private Polygon hidePolygon;

    /**
     * 按速度分段着色绘制跑步路线及起终点
     */
    public void addRunLine() {
        // One point gives no segment, so nothing is drawn and the hide checkbox stays hidden.
        if (runPoints.size() < 2) {
            return;
        }
        Log.d("zgzg", "addRunLine-----------");
        // A polygon filled with tran_blank_map is built from GeoUtil.getRectPoints around the
        // start point and is always visible, while a second one with the all_blank_map fill is
        // added hidden for the checkbox to switch on; both sit at z-index 16 with the route.
        aMap.addPolygon(new PolygonOptions()
                .addAll(GeoUtil.getRectPoints(runPoints.get(0).position, 1, 1))
                .fillColor(getResources().getColor(R.color.tran_blank_map))).setZIndex(16.0F);
        hidePolygon = aMap.addPolygon(new PolygonOptions()
                .addAll(GeoUtil.getRectPoints(runPoints.get(0).position, 1, 1))
                .fillColor(getResources().getColor(R.color.all_blank_map)));
        hidePolygon.setZIndex(16.0F);
        hidePolygon.setVisible(false);
        final PolylineOptions polylineOptions = new PolylineOptions();

        int COLOR_MAP_ID[] = {R.color.runing_line_1, R.color.runing_line_2, R.color.runing_line_3,
                R.color.runing_line_4, R.color.runing_line_5, R.color.runing_line_6, R.color.runing_line_7,
                R.color.runing_line_8, R.color.runing_line_9, R.color.runing_line_10, R.color.runing_line_11,
                R.color.runing_line_12, R.color.runing_line_13, R.color.runing_line_14, R.color.runing_line_15
        };
        int[] COLORMAP = {
                getResources().getColor(COLOR_MAP_ID[0]), getResources().getColor(COLOR_MAP_ID[1]),
                getResources().getColor(COLOR_MAP_ID[2]), getResources().getColor(COLOR_MAP_ID[3]),
                getResources().getColor(COLOR_MAP_ID[4]), getResources().getColor(COLOR_MAP_ID[5]),
                getResources().getColor(COLOR_MAP_ID[6]), getResources().getColor(COLOR_MAP_ID[7]),
                getResources().getColor(COLOR_MAP_ID[8]), getResources().getColor(COLOR_MAP_ID[9]),
                getResources().getColor(COLOR_MAP_ID[10]), getResources().getColor(COLOR_MAP_ID[11]),
                getResources().getColor(COLOR_MAP_ID[12]), getResources().getColor(COLOR_MAP_ID[13]),
                getResources().getColor(COLOR_MAP_ID[14])
        };
        int colorFlag = COLORMAP[0];
        SportFileUtils.StepPoint last = runPoints.get(0);
        // Each segment is coloured by the speed of its end point: the first bucket where speed <
        // bucket + 3, so speeds below 3 get colour 0, 7.5 gets colour 5 (7.5 < 8), and 17 or more
        // falls through to the last of the 15 colours.
        for (int i = 1; i < runPoints.size(); i++) {
            int SPEED=0;
            colorFlag = COLORMAP[COLORMAP.length - 1];
            for (SPEED = 0; SPEED < 15; SPEED++) {
                if (runPoints.get(i).speed < ( SPEED + 3)) {
                    colorFlag = COLORMAP[SPEED];
                    break;
                }
            }
            final PolylineOptions polyLine = new PolylineOptions();
            polyLine.add(last.position).color(colorFlag);
            polyLine.add(runPoints.get(i).position).color(colorFlag);
            last = runPoints.get(i);
            Polyline polyline = aMap.addPolyline(polyLine);
            polyline.setWidth(dip2px(4));
            polyline.setZIndex(16.0F);
        }
        // Start and end markers are added after the segments, at the first and last points.
        aMap.addMarker(new MarkerOptions()
                .position(runPoints.get(0).position)
                .icon(BitmapDescriptorFactory.fromBitmap(bmp_start)));
        aMap.addMarker(new MarkerOptions()
                .position(runPoints.get(runPoints.size() - 1).position)
                .icon(BitmapDescriptorFactory.fromBitmap(bmp_end)));
        // The checkbox is shown only now, because hidePolygon exists only after this method has
        // run.
        hideBtn.setVisibility(View.VISIBLE);
    }


    /**
     * On any failed request, after an upload the voice summary still plays from the locally cached
     * record, with rank -1, if initdata found one.
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        showToast(getResources().getString(R.string.request_exception_text));
        if (fromType == 1) {// 上传完成跳转
            if (hdInfoItem != null) {
                final float str_distance = Math.round(hdInfoItem.distance / 1000f * 100) / 100f;
                final String timeString = secToTime(hdInfoItem.duration / 100);

                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (HdDRYPFriendHisDetailsActivity.this) {
                            if (executorService.isShutdown()) {
                                return;
                            }
                            initSound();
                        }
                        SoundPromptBuilder.getInstance().playPaobuStop
                                (new DecimalFormat("00.00").format(str_distance),
                                        10000,
                                        timeString,
                                        soundPlayer,
                                        -1,
                                        0);
                    }
                });
            }
        }
    }

    /**
     * Fills the hobby map with five names keyed 1 to 5.
     */
    private void initMap() {
        mInterestMap = new HashMap<Integer, String>();
        mInterestMap.put(1, "篮球");
        mInterestMap.put(2, "跑步");
        mInterestMap.put(3, "足球");
        mInterestMap.put(4, "台球");
        mInterestMap.put(5, "健身");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_hd_showmap:
                if (!hideMap) {
                    hideMap = true;
                } else {
                    hideMap = false;
                }
                // Flips hideMap and keeps the polygon and the checkbox in step with it.
                hidePolygon.setVisible(hideMap);
                hideBtn.setChecked(hideMap);
                break;
            case R.id.btn_addfriend:
                showScollMessageDialog(getResources().getString(
                        R.string.now_request_text));
                // The contact request runs on the executor; success or failure is reported with a
                // toast on the UI thread, which also closes the dialog.
                executorService.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            EMContactManager.getInstance().addContact(mFriendId,
                                    "加个好友呗");
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
                                    closeScollMessageDialog();
                                }
                            });

                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
                                    closeScollMessageDialog();
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.btn_chat:
                Intent intentChat = new Intent(this, ChatActivity.class);
                intentChat.putExtra("userId", mFriendId);
                startActivity(intentChat);//执行跳转页面动作
                break;
            case R.id.btn_camera:
                // Opens the camera screen with roadFlag false.
                Intent intentCamera = new Intent(this, CameraActivity.class);
                intentCamera.putExtra("roadFlag", false);
                startActivity(intentCamera);
                break;
        }
    }

    /**
     * 截屏回调
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Shows the map bitmap in img_bmapView, then waits 1000 ms before handler starts the view
        // capture in setShare.
        img_bmapView.setVisibility(View.VISIBLE);
        img_bmapView.setImageBitmap(bitmap);
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    /**
     * 地图加载完成回调
     */
    @Override
    public void onMapLoaded() {
        // The user's own record is first filled from the local cache; any non-empty id then also
        // triggers the server request, whose answer may override the cached values.
        if (mFriendId.equals(DLApplication.userId)) {
            Log.d("zgzg", "mFriendId----------------=" + mFriendId);
            initdata();
        }

        if (!TextUtils.isEmpty(mFriendId)) {
            ApiRequests.getInstance().getUserActionRecordByUser(mHttpService, mFriendId, mActionId);
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }
}
