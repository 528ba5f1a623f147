/*
 * Runs the map screen of an outdoor run. It draws the processed and raw tracks on an AMap map,
 * moves an animated runner marker, plays voice prompts for plan stages and goals, and saves the
 * finished run as a PaoBuItem. The base activity drives it: initView builds the map and its
 * listeners, initData reads goals from the intent and then builds plan stages, location callbacks
 * append points and check goals, and setSportResult stores the record. planSoundTip, bookLastStage
 * and saveDataToDB share the per-action time and distance fields. When arType is 1 it places up to
 * three AR target points near the runner and starts a game by broadcast when one is close enough.
 */
package com.zenrelio.dl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.database.SportPlanStore;
import com.zenrelio.dl.custom.dialog.FriendsDialogHelper;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.healthscale.util.BluetoothHelper;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.service.MonitorService;
import com.zenrelio.dl.service.ProtectService;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.tools.SportItemMapper;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.RunTextUtil;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *         地图跑步页面
 */
public class OutdoorSportMapActivity extends OutdoorSportBaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener {
    /**
     * Spacing threshold for AR points: each generated point is pushed outward until it is at least
     * this far from the current position, as measured by MapUtils.calculateDistance.
     */
    private static final int distanceInterval = 50;
    /**
     * Capture radius: when the runner is within this distance of an AR point, the game starts.
     * getARlocation also uses it as the minimum spacing between AR points.
     */
    private static final int distanceP = 28;
    protected static final String TAG = "OutdoorSportMap";
    /**
     * 户外跑步类型
     */
    protected static final int SPORT_TYPE = 1;
    /**
     * Intent built in toDataView to switch to the data screen.
     */
    private Intent changeActivity;
    /**
     * 地图相关
     */
    private MapView mMapView; // 地图View
    /**
     * Obtained from mMapView in initView. Most map methods below dereference it without a null
     * check, so they rely on initView having run.
     */
    private AMap aMap;
    /**
     * 原始定位轨迹
     */
    private Polyline rawPolyline;
    /**
     * Latest processed-track polyline. After the first draw, drawMyRoute replaces this reference
     * with a new two-point segment on each update.
     */
    private Polyline mPolyline;
    /**
     * 地图图钉
     */
    private Marker mLocationMarker;
    private Marker mStartPositionMarker; // 起点图钉
    /**
     * Created lazily by the first animation frame in startRunningManAnim. Later frames move it and
     * swap its icon.
     */
    private Marker mRunnerMarker = null;
    /**
     * Raised by 2 in initMapRes on large screens. Used by moveMap and by the locate-me button.
     */
    private float mZoomValue = 16;// 地图缩放系数
    /**
     * projection and mPoint are scratch values for mapZoomMove's edge test.
     */
    private Projection projection;
    private Point mPoint;
    private ImageButton mImgCurrentLocation; // 定位到当前位置
    private ImageButton mImgMapMode; // 普通地图与卫星图切换Btn

    /**
     * 记录
     */
    private int ccp_run_time = 0;// 冲刺跑的时间
    private int fsp_run_time = 0;// 放松 跑的时间
    private int rsp_run_time = 0;// 热身 跑的时间
    private int ysp_run_time = 0;// 匀速 跑的时间
    private float rs_distance = 0.0f; // 热身跑的距离
    private float fs_distance = 0.0f;// 放松跑的距离
    private float cc_distance = 0.0f;// 冲刺跑的距离 米为单位
    private float ys_distance = 0.0f;// 匀速 跑的距离
    /**
     * Taken from the doSpeed of a steady-pace plan item in getStageTime. When several such items
     * exist, the last one wins.
     */
    private float plan_ys_speed = 0.0f;// 匀速 速度

    /**
     * True while an AR capture is in progress. While set, arDistance stops growing and the AR
     * points are not moved. resultReceiver and onResume clear it.
     */
    private boolean gameStart;
    /**
     * Distance covered since the last AR game ended. Once it exceeds 20, locationChangeCallback
     * may place AR points.
     */
    private float arDistance;
    /**
     * Key (1 to 3) of the AR point being captured. resultReceiver removes that point when the game
     * reports back.
     */
    private int arIndexKey;
    /**
     * Rolling buffer of recent fixes. locationChangeCallback trims it to 5, and parepareARMarkers
     * derives the heading from it.
     */
    private List<CustomLocation> locations = new LinkedList<>();
    /**
     * AR target positions under keys 1, 2 and 3. mARPositionMarkers holds the map markers under
     * the same keys.
     */
    private Map<Integer, LatLng> arLocs = new HashMap<>();
    private Map<Integer, Marker> mARPositionMarkers = new HashMap<>();
    private Bitmap mBitmapStart;// 起点bitmap
    private Bitmap mBitmapAR;
    private Bitmap preBitmap;
    private PaoBuDao mPaoBuSql;
    /**
     * mpaoBuItem is the last record built by saveDataToDB. mPaoBuItemDB caches the stored row for
     * mStartTime, so repeated saves update that row instead of inserting new ones.
     */
    private PaoBuItem mpaoBuItem = null;// 最新的一个跑步记录
    private PaoBuItem mPaoBuItemDB = null;
    private SportPlanItem mSportPlanItem;// 取今天的计划
    /**
     * Planned seconds per distance unit, computed in getTodayPlan. 0 means no usable plan speed,
     * and playSound then skips its speed checks.
     */
    private int mTodayPace = 0;
    /**
     * One-shot guard for the keep-uniform prompt in playSound.
     */
    private Boolean goalTime15MFlag = true;
    /**
     * Goals from the intent; 0 means none. The distance goal is multiplied by 1000 before it is
     * compared with mTotalDistance.
     */
    private int sportGoalDistance; // 目标的距离
    private int sportGoalSpeed;
    private int sportGoalPs;
    private int sportGoalCalorie;

    /**
     * In free mode this is minutes and is compared as sportGoalTime * 60. In plan mode
     * getStageTime adds each stage's doTime to it, and it is compared directly with mTotalTime.
     */
    private int sportGoalTime;
    /**
     * mTotalTime when the AR points were last placed. timeChangeCallback uses it to expire them.
     */
    private long targetSetTime;

    private BluetoothHelper soundHelper;

    /**
     * tip1 and tip2 guard the 500 and 100 distance prompts. tip3 and tip4 guard the 60 and 20 time
     * prompts. Each plays at most once per run.
     */
    private boolean tip1 = false;
    private boolean tip2 = false;
    private boolean tip3 = false;
    private boolean tip4 = false;
    /**
     * Set once when a goal is reached, which stops further goal checks and prompts.
     */
    private boolean isComplete = false;
    private int planMode;//1计划模式，0自由模式

    /**
     * Bearing of the latest fix, copied into mXDirection by mapZoomMove.
     */
    private float mLocationBear; // 传感器方向
    /**
     * Set by the animation loop while it runs and cleared when it exits. startRunningManThread
     * checks it before submitting another loop.
     */
    private boolean isRuningManStart = false;
    /**
     * isMapCameraChange and isMapTouch together mean the user has panned the map. Both must be
     * true to pause auto-recentering.
     */
    private boolean isMapCameraChange; // 地图是否移动了
    private int mapMode = 0;// 默认普通地图
    private float mXDirection = 0; // 当前方向变化
    private View mLineRunParams;
    /**
     * Resource ids of the runner animation frames. initMapRes chooses the first set, and
     * startImage replaces it by direction.
     */
    private int[] mRunAnimRes = null;

    AnimationDrawable draw;
    /**
     * Handles the AR game result. The captured point and its marker are removed and game state is
     * reset whatever the result is. Result 1 shows a toast, 2 does nothing more, and any other
     * value opens ArResultActivity.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", 0);
            arLocs.remove(Integer.valueOf(arIndexKey));

            Marker m = mARPositionMarkers.remove(Integer.valueOf(arIndexKey));
            if (m != null) {
                m.remove();
            }
            gameStart = false;
            arDistance = 0;

            if (result == 1) {
                showToast("抓到了");
            } else if (result != 2) {
                // 拦截 直接跳转到结果页
                startActivity(new Intent(context, ArResultActivity.class));
            }
        }
    };
    /**
     * Set by the map touch listener. Cleared by the locate-me button and by the recenter loop.
     */
    private boolean isMapTouch;// 地图是否被人为移动

    /**
     * Exposed through outHandler, so code outside this activity can ask it to finish or to switch
     * to the data view. keepService is set before finishing, as in onDestroy and toDataView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OutdoorSportMsg.MSG_FINISH_CURRENT:
                    keepService = true;
                    OutdoorSportMapActivity.this.finish();
                    break;
                // Message 23 switches to the data view, the same as the close-map button.
                case 23:
                    toDataView();
                    break;
            }
        }

        ;
    };

    /**
     * Static reference to the current instance's handler. onCreate overwrites it each time an
     * instance is created.
     */
    public static Handler outHandler;

    public OutdoorSportMapActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records in preferences that a run is active; onDestroy writes 0 back.
        PrefsHelper.putPref(this.context, "route_service_data", "running", 1); // 马上跑了

        outHandler = handler;
        // The game-result receiver is registered only in AR mode. unRegistReceiver unregisters it
        // under the same condition.
        if (arType == 1) { // AR游戏模式下
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zenrelio.dl.gameResult");
            registerReceiver(resultReceiver, intentFilter);

        }
    }

    @Override
    protected void timeChangeCallback() {
        super.timeChangeCallback();
        // AR points expire 90 seconds after placement. For example, points placed at 300 are
        // cleared on the tick where mTotalTime reaches 391. Before any placement, targetSetTime is
        // 0, so the clear runs on every tick after 90 but finds nothing to remove.
        if (mTotalTime - targetSetTime > 90) {
            // 如果距离设置目标超过90秒后则清理
            arLocs.clear();
            clearARMarker();

        }
    }

    /**
     * Removes the AR markers from the map but leaves arLocs untouched. Callers clear or rebuild
     * arLocs themselves.
     */
    private void clearARMarker() {
        for (Marker marker : mARPositionMarkers.values()) {
            marker.remove();
        }
        mARPositionMarkers.clear();
    }

    @Override
    protected void setContentView() {
        super.setContentView(R.layout.outdoorsport_paobu_new);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopBgSound also releases soundHelper, so background sound does not continue while the
        // screen is hidden.
        stopBgSound();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        gameStart = false;
        // In AR mode, the game music starts and MonitorService is started if it is not already
        // running.
        if (arType == 1) {
            soundHelper.playSound(R.raw.game_bg, 1);
            if (!ProtectService.isServiceRunning(MonitorService.class.getName(), this.context)) {
                startService(new Intent(getApplicationContext(), MonitorService.class));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The map view has to save its own state alongside the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void initBroadcast() {
        super.initBroadcast();
    }

    @Override
    protected void onDestroy() {
        // Makes MapZoomDefaultRunnable return at its next check.
        exitZoomDefaultThread = true;
        if (mMapView != null)
            mMapView.onDestroy();
        stopBgSound();
        keepService = true;

        PrefsHelper.putPref(this.context, "route_service_data", "running", 0); // 停止跑了
        super.onDestroy();

    }

    /**
     * soundHelper is created only in initData, so it may still be null here.
     */
    private void stopBgSound() {
        if (soundHelper != null) {
            soundHelper.stopSound();
            soundHelper.onDestroy();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mLineRunParams = findViewById(R.id.paobu_params);

        // The map view's onCreate has to receive the saved state before getMap is used below.
        mMapView.onCreate(savedInstanceState);

        mImgCurrentLocation = (ImageButton) findViewById(R.id.img_btn_location);
        mImgMapMode = (ImageButton) findViewById(R.id.img_btn_map_mode);
        // The start and AR pin bitmaps are decoded once here and reused for every marker.
        mBitmapStart = BitmapFactory.decodeResource(getResources(), R.drawable.hd_start1);
        mBitmapAR = BitmapFactory.decodeResource(getResources(), R.drawable.emote_soeasy_pre);
        // For action type 4 the pace label is relabelled as a step count.
        if (mActionType == 4) {
            TextView tv = (TextView) findViewById(R.id.tv_pace_tip);
            tv.setText("步数");
        }
        aMap = mMapView.getMap();
        setUpMap();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mImgCurrentLocation.setOnClickListener(this);
        mImgMapMode.setOnClickListener(this);
        findViewById(R.id.close_map).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Sound is switched off at creation; AR mode plays its music from onResume.
        soundHelper = new BluetoothHelper(context);
        soundHelper.setSoundOnOrOff(false);
        sportGoalDistance = getIntent().getIntExtra("sportGoalDistance", 0);
        sportGoalTime = getIntent().getIntExtra("sportGoalTime", 0);
        sportGoalSpeed = getIntent().getIntExtra("sportGoalSpeed", 0);
        sportGoalPs = getIntent().getIntExtra("sportGoalPs", 0);
        sportGoalCalorie = getIntent().getIntExtra("sportGoalCalorie", 0);

        // Sets the base class's sport type to 1, the outdoor running type.
        super.SPORT_TYPE = 1;
        mPaoBuSql = new PaoBuDao(DatabaseHelper.getInstance(getApplicationContext()));
        // This must run after sportGoalTime is read from the intent, because in plan mode
        // getStageTime adds every plan stage's doTime on top of that value.
        initPlan();
    }

    @Override
    // 开始显示动画
    protected void startRunningManAnim(android.os.Message msg) {
        // Ignores frame indexes outside the current frame set, which can happen just after
        // startImage swaps to a shorter set.
        if (mRunAnimRes == null || msg.arg1 >= mRunAnimRes.length || msg.arg1 < 0) {
            return;
        }
        if (mRunnerMarker == null) {
            if (aMap != null) {
                preBitmap = BitmapFactory.decodeResource(getResources(), mRunAnimRes[msg.arg1]);
                mRunnerMarker = aMap.addMarker(new MarkerOptions().position(mCurrentRawLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(preBitmap)).draggable(true));
            }
        } else {
            // The previous frame bitmap is recycled before the next one is decoded, so only one
            // frame bitmap is held at a time.
            if (preBitmap != null)
                preBitmap.recycle();
            if (mRunnerMarker != null && mMapView != null && aMap != null) {
                preBitmap = BitmapFactory.decodeResource(getResources(), mRunAnimRes[msg.arg1]);
                mRunnerMarker.setPosition(mCurrentRawLatLng);
                mRunnerMarker.setIcon(BitmapDescriptorFactory.fromBitmap(preBitmap));
            }
        }
    }

    private void initPlan() {
        // Resets the shared session counters before the plan is loaded, so a new run starts from
        // zero.
        AppSession.getInstance().counters = new int[]{0, 0, 0, 0, 0};
        AppSession.getInstance().sportCount = 0;// 重新记录新的组数
        AppSession.getInstance().stepCount = 0;// 重新记录新的步数
        getTodayPlan();
        getStageTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                // Before the run starts, back exits at once. Once running, the user must confirm
                // stopping.
                if (!mIsStart) { // 跑步没开始前可以直接退出
                    stopServices();
                    this.finish();
                } else {
                    showStopMessage();
                }
                break;
            case R.id.img_btn_location:
                // Does nothing without a fix, or when either coordinate is exactly 0.
                if (mCurrentRawLatLng == null || mCurrentRawLatLng.latitude == 0.0 || mCurrentRawLatLng.longitude == 0.0)
                    break;
                //移动地图并将isMapTouched修改为false
                isMapTouch = false;
                isMapCameraChange = false;
                nowZoomTime = 0;
                // Animates to the current position at mZoomValue over 1000 ms.
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrentRawLatLng, mZoomValue, 0, 30)), 1000L, null);
                break;
            case R.id.line_sport_mubiao:
                // Opens the goal screen with request code 1 and passes the current action type.
                Intent intent = new Intent(this, SportMuBiaoActivity.class);
                intent.putExtra("actionType", mActionType);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_btn_map_mode:
                // 地图模式切换
                mapMode = mapMode == 0 ? 1 : 0;

                if (mapMode == 0) { // 普通地图
                    mImgMapMode.setBackgroundResource(R.drawable.weixing_map);
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                } else if (mapMode == 1) { // 卫星地图
                    mImgMapMode.setBackgroundResource(R.drawable.wei_map);
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                }

                break;
            case R.id.close_map:
                toDataView();
                break;
            default:
                break;
        }
    }

    /**
     * stageIndex is the next stage to announce. nextPlanTipTime is the mTotalTime at which that
     * prompt is due, 5 seconds before the previous stage ends. lastStageDistance and lastStageTime
     * are the totals at the last booking.
     */
    private int stageIndex = 0;
    private int nextPlanTipTime = 0;
    private float lastStageDistance = 0;
    private int lastStageTime = 0;
    private List<SportPlanTip> planStage;

    /**
     * Plays the voice prompt for the next plan stage and books the time and distance run since the
     * last booking to the action bucket of the stage just left. Stages are walked in order, and
     * stageIndex only grows, so each stage is announced at most once. The first call plays the
     * opening prompt.
     */
    private void planSoundTip(long duration) {
        // Once every stage has been announced, the method returns at once; bookLastStage books the
        // final stage at save time.
        if (planStage == null || stageIndex >= planStage.size()) return;
        String tip = null;
        int time = 0;
        int time_sum =0;
        int actionID = 0;
        // Sums doTime of stages 0 to stageIndex, so time_sum is the cumulative end of the stage
        // about to start, and tip and time belong to that stage.
        for (int i=0;i<=stageIndex;i++){
                time_sum = time_sum + planStage.get(i).doTime;
                tip = planStage.get(i).tip;
                time = planStage.get(i).doTime;
                actionID = planStage.get(i).actionId;
        }
        // The stage being left is the one before stageIndex. On the first call nothing has run
        // yet, so nothing is booked.
        if(stageIndex>0){
            actionID = planStage.get(stageIndex-1).actionId;
        }else{
            actionID = 0;
        }
        // Example with stages of 300 and 600: a call at 6 plays the first prompt and sets
        // nextPlanTipTime to 295. A call at 296 advances stageIndex to 2, which equals the size,
        // so the final prompt plays with its last flag set.
        if (stageIndex > 0 && duration > nextPlanTipTime) {
            stageIndex++;
            // When more than 10 seconds late, the stage is advanced silently and the method
            // returns without booking; a later call books the elapsed time.
            if (duration > nextPlanTipTime + 10) {
                nextPlanTipTime = time_sum-5;
                return;
            } else {
                if (stageIndex < planStage.size()) {
                    nextPlanTipTime = time_sum-5;
                    SoundPromptBuilder.getInstance().playTimeLeft(mSoundPlayer, tip, time, false);
                } else {
                    SoundPromptBuilder.getInstance().playTimeLeft(mSoundPlayer, tip, time, true);
                }
            }
        } else if (stageIndex == 0) {
            stageIndex++;
            nextPlanTipTime = time_sum-5;
            SoundPromptBuilder.getInstance().playPlanFirst(mSoundPlayer, tip, time);
        }
        // Books the time and distance since the last booking into the bucket of the stage just
        // left. Actions 2 and 3 share the sprint bucket, and 1 and 4 share the relax bucket.
        if(actionID!=0){
            switch (actionID){
                case 1://慢跑
                    fsp_run_time = fsp_run_time+mTotalTime-lastStageTime;
                    fs_distance+= mTotalDistance-lastStageDistance;
                    break;
                case 2://快跑
                    ccp_run_time = ccp_run_time+mTotalTime-lastStageTime;
                    cc_distance += mTotalDistance-lastStageDistance;
                    break;
                case 3://冲刺
                    ccp_run_time = ccp_run_time+mTotalTime-lastStageTime;
                    cc_distance += mTotalDistance-lastStageDistance;
                    break;
                case 4://放松
                    fsp_run_time = fsp_run_time+mTotalTime-lastStageTime;
                    fs_distance+= mTotalDistance-lastStageDistance;
                    break;
                case 5://匀速
                    ysp_run_time = ysp_run_time+mTotalTime-lastStageTime;
                    ys_distance += mTotalDistance-lastStageDistance;
                    break;
                case 6://热身
                    rsp_run_time = rsp_run_time+mTotalTime-lastStageTime;
                    rs_distance += mTotalDistance-lastStageDistance;
                    break;
            }
            // A new snapshot is taken after every booking, so repeated calls within a stage never
            // count the same span twice.
            lastStageDistance = mTotalDistance;
            lastStageTime = mTotalTime;
        }
    }

    /**
     * In plan mode, prompts run only between 5 seconds and the summed plan time, and the
     * completion prompt plays on the exact second mTotalTime equals it. In free mode, the goal is
     * in minutes and the time prompts are checked until the goal is reached.
     */
    @Override
    protected void planSoundTip() {
        if (planMode == 1) {
            if (mTotalTime > 5 && mTotalTime <= sportGoalTime) {
                if (mTotalTime >= nextPlanTipTime) {
                    planSoundTip(mTotalTime);
                }
                if (mTotalTime == sportGoalTime) {
                    SoundPromptBuilder.getInstance().playTimeLeft(mSoundPlayer, "plan_complete", 0, false);
                }
            }
        } else {
            if (sportGoalTime != 0 && !isComplete) {
                if (mTotalTime >= sportGoalTime * 60) {
                    isComplete = true;
                    showToast("目标已完成");
                }
                if (planMode != 1) {
                    voiceTimeGoalTip(mTotalTime);
                }
            }
        }
    }

    /**
     * Uses the plan passed in the intent, or else the stored plan for today's date. Only an intent
     * plan can turn on plan mode for action type 4.
     */
    private void getTodayPlan() {
        mSportPlanItem = (SportPlanItem) getIntent().getSerializableExtra("sportPlanItem");
        boolean isIntentPlan = false;
        if (mSportPlanItem == null) {// 如果为空 从本地读今天的计划
            SportPlanStore planStore = new SportPlanStore(DatabaseHelper.getInstance(getApplicationContext()));
            mSportPlanItem = planStore.queryPlanByDate(DateUtils2.getCurrentDate());
        } else {// 不为空
            isIntentPlan = true;
        }
        if (mSportPlanItem != null) {
            // Plan mode needs action type 0 (or 4 with an intent plan) and a non-empty plan whose
            // first item's actionId is not 0, 7, 8 or 9.
            if (
                    (mActionType == 0
                            || (mActionType == 4 && isIntentPlan))
                            && mSportPlanItem.getPlanList() != null
                            && mSportPlanItem.getPlanList().size() > 0
                            && mSportPlanItem.getPlanList().get(0).getActionId() != 7
                            && mSportPlanItem.getPlanList().get(0).getActionId() != 8
                            && mSportPlanItem.getPlanList().get(0).getActionId() != 9
                            && mSportPlanItem.getPlanList().get(0).getActionId() != 0
            ) {
                planMode = 1;
            }
            List<UserAllSportPlanItemDetailCycle> planList = mSportPlanItem.getPlanList();
            if (planList == null || planList.size() == 0) {
                return;
            }
            int time = 0;
            float distance = 0;
            for (UserAllSportPlanItemDetailCycle detailCycle : planList) {
                // Items missing a time or a speed are left out of both sums, so they do not
                // distort the pace.
                if (MapUtils.isNullOrZero(detailCycle.getDoTime()) || MapUtils.isNullOrZero(detailCycle.getDoSpeed())) {
                    continue;
                }
                time += detailCycle.getDoTime();
                // Speed is truncated to a whole number. Example: doTime 600 at speed 10 gives 600
                // / 3600 * 10 ≈ 1.667, so mTodayPace = (int) (600 / 1.667) = 360.
                float speed = detailCycle.getDoSpeed().intValue();
                distance += detailCycle.getDoTime() / 3600f * speed;
            }
            if (distance > 0) {
                mTodayPace = (int) (time / distance);
            }
        }
    }

    /**
     * Builds the list of prompt stages from the plan. Items with a null or non-positive doTime are
     * skipped. In plan mode every other item adds to sportGoalTime; only action ids 1 to 6 get a
     * prompt stage.
     */
    private void getStageTime() {
        if (mSportPlanItem != null) {
            List<UserAllSportPlanItemDetailCycle> planList = mSportPlanItem.getPlanList();
            //计划表里面的东西
            if (planList == null) {
                return;
            }
            int planSize = planList.size();
            if (planSize == 0) {
                return;
            }
            // planStage stays null unless the plan has at least one item. planSoundTip and
            // saveDataToDB check for null before using it.
            planStage = new ArrayList<>();
            for (int i = 0; i < planSize; i++) {
                UserAllSportPlanItemDetailCycle item = planList.get(i);
                if (item.getDoTime() == null || item.getDoTime() <= 0) {
                    continue;
                }
                if (planMode == 1) {
                    // Example: an intent goal of 0 and stages of 300 and 600 give sportGoalTime
                    // 900. This is why initData must read the intent value first.
                    sportGoalTime += item.getDoTime();
                }

                // Stages with any other action id are counted in the goal time but get no prompt.
                if(item.getActionId() == 1){//慢跑
                    planStage.add(new SportPlanTip(item.getDoTime(), "plan_jog",item.getActionId()));
                }else if(item.getActionId() == 2){//快跑
                    planStage.add(new SportPlanTip(item.getDoTime(), "plan_fast_running",item.getActionId()));
                }else if(item.getActionId() == 3){//冲刺
                    planStage.add(new SportPlanTip(item.getDoTime(), "plan_sprint",item.getActionId()));
                }else if(item.getActionId() == 4){//放松
                    planStage.add(new SportPlanTip(item.getDoTime(), "plan_relax_jog",item.getActionId()));
                }else if(item.getActionId() == 5){//匀速
                    plan_ys_speed = item.getDoSpeed() == null ? 0 : item.getDoSpeed().floatValue();//匀速速度
                    planStage.add(new SportPlanTip(item.getDoTime(), "plan_steady_running",item.getActionId()));
                }else if(item.getActionId() == 6){//热身
                    planStage.add(new SportPlanTip(item.getDoTime(), "plan_warmup_jog",item.getActionId()));
                }

            }
        }
    }

    @Override
    protected void startNow() {
        sendMsg(OutdoorSportMsg.MSG_COUNT_DOWN, 0);
        sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE_DIRECTION);
        startRunningManThread();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    protected void setSportResult() {
        mpaoBuItem = saveDataToDB(1);
        android.os.Message message = new android.os.Message();
        message.what = 53;
        message.obj = mpaoBuItem;
        mHandler.sendMessage(message);
        if (MainActivity.msgHandler != null) {
            MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UPDATE_SPORT_DATA);
        }
        toResultActivity(mpaoBuItem);
    }

    /**
     * Books everything since the last snapshot into the last stage's bucket. It requires a
     * non-empty planStage; saveDataToDB calls it only after every stage has been announced.
     */
    private void bookLastStage() {
        int actionID = planStage.get(planStage.size() - 1).actionId;
        int t = (mTotalTime - lastStageTime);
        float d = (mTotalDistance - lastStageDistance);
        if (actionID == 2 || actionID == 3) {
            ccp_run_time += t;
            cc_distance += d;
        } else if (actionID == 1 || actionID == 4) {
            fsp_run_time += t;
            fs_distance += d;
        } else if (actionID == 5) {
            ysp_run_time += t;
            ys_distance += d;
        } else if (actionID == 6) {
            rsp_run_time += t;
            rs_distance += d;
        }
        lastStageDistance = mTotalDistance;
        lastStageTime = mTotalTime;
    }

    // 保存跑步结果到数据库 1、正常结束
    public PaoBuItem saveDataToDB(final int status) {
        if (StringUtils.isEmpty(DLApplication.userId)) {
            return null;
        }
        // 结果保存到数据库
        end_time = DateUtils2.getCurrentDateTime();

        final PaoBuItem item = new PaoBuItem();
        item.setUser_id(Integer.parseInt(DLApplication.userId));
        item.setStart_time(mStartTime);
        item.setEnd_time(end_time);
        item.setType(1001);
        if (status == 1) {
            // Wall-clock seconds between start and end. Example: 10:00:00 to 10:30:05 gives 1805;
            // if the counter reached only 1790, the duration becomes 1805. Values of 360000
            // seconds (100 hours) or more are ignored.
            int record = (int) ((DateUtils2.parseTimeMillis(end_time, "yyyy-MM-dd HH:mm:ss") -
                    DateUtils2.parseTimeMillis(mStartTime, "yyyy-MM-dd HH:mm:ss")) / 1000);
            if (record > mTotalTime && record < 60 * 60 * 100) {//如果record比 totaltime大，那么就取record，最大小时是100
                mTotalTime = record;
            }
            item.setDuration(mTotalTime);
        }

        item.hdOfficialId = hdOfficialId;// 来自活动的id
        item.hdOfficialSignId = officialSignId;

        // Rounds to one decimal: 123.456 becomes 1235 / 10.0 = 123.5.
        item.setCalorie((float) (Math.round(mCalorie * 10.0f) / 10.0)); // 保留一位小数

        // No heart-rate data is recorded here, so the three heart-rate fields are stored as 0.
        item.setHr_max(0);
        item.setHr_average(0);
        item.setHr_beat(0);

        item.setStatus(status);
        item.setElevation(mAltitude);// 记录海拔高度

        item.setAct_type(mActionType);
        if (status == 1) {// 正常结束时
            // The final stage is booked only after planSoundTip has announced every stage.
            // Otherwise the time since the last booking goes into no bucket.
            if (planStage != null && stageIndex > 0 && stageIndex >= planStage.size()) {
                bookLastStage();
            }
            item.setDistance(Math.round(mTotalDistance));
            // Warm-up time is capped at the total time. When it exceeds the total, the whole
            // distance is counted as warm-up.
            int rsp_time = rsp_run_time > mTotalTime ? mTotalTime : rsp_run_time;
            rs_distance = rsp_run_time > mTotalTime ? mTotalDistance : rs_distance;
            item.setWarm_time(rsp_time); // 热身时间
            item.setWarm_distance(Math.round(rs_distance)); // 热身距离
            item.setWarm_speed(rsp_time > 0 ? MapUtils.calculateSpeedKmh(Math.round(rs_distance), rsp_time) : 0); // 热身速度
            item.setSpeed(mTotalTime > 0 ? MapUtils.calculateSpeedKmh(Math.round(mTotalDistance), mTotalTime) : 0);
            // A bucket with zero distance also gets zero time, so its speed stays 0.
            if (cc_distance == 0) { // 判断 如果没有冲刺距离 冲刺时间为0
                ccp_run_time = 0;
            }
            if (fs_distance == 0) { // 判断 如果没有放松距离 放松时间为0
                fsp_run_time = 0;
            }
            item.setSteady_distance(Math.round(ys_distance)); // 匀速距离
            // Negative steady time is clamped to 0, and steady speed is set only when the time is
            // positive.
            int ysp_time = ysp_run_time < 0 ? 0 : ysp_run_time;
            item.setSteady_time(ysp_time); // 匀速时间
            if (ysp_time > 0)
                item.setSteady_speed(MapUtils.calculateSpeedKmh(Math.round(ys_distance), ysp_time));

            item.setRelex_distance(Math.round(fs_distance)); // 放松距离
            item.setRelex_time(fsp_run_time); // 放松时间
            item.setRelex_speed(fsp_run_time > 0 ? MapUtils.calculateSpeedKmh(Math.round(fs_distance), fsp_run_time) : 0); // 放松速度
            item.setSprint_distance(Math.round(cc_distance)); // 冲刺距离
            item.setSprint_time(ccp_run_time); // 冲刺时间
            item.setSprint_speed(ccp_run_time > 0 ? MapUtils.calculateSpeedKmh(Math.round(cc_distance), ccp_run_time) : 0.0f); // 冲刺速度
        }
        // The lookup runs once; later saves in the same session reuse the cached row.
        if (mPaoBuItemDB == null) {
            mPaoBuItemDB = mPaoBuSql.queryByStartTime(mStartTime, DLApplication.userId, DatabaseHelper.getDatabase());
        }
        item.setRankFlag(RunRecordUtil.isFastRun ? 1 : 0);
        if (mPaoBuItemDB != null) {
            mPaoBuSql.updateById(mPaoBuItemDB.getId(), SportItemMapper.toContentValues(item));
            item.setId(mPaoBuItemDB.getId());
        } else {
            // A negative id means the insert failed. Up to 3 more inserts run on executorService,
            // each followed by a 1000 ms sleep. Their id is not written back to item.
            int id = mPaoBuSql.insert(item);
            if (id >= 0) {
                item.setId(id);
            } else {
                // 插入失败时后台重试3次
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        int i = 3;
                        int id = -1;
                        while (id < 0 && i > 0) {
                            id = mPaoBuSql.insert(item);
                            --i;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
        return item;
    }

    // 设置地图信息
    private void setUpMap() {
        initMapRes();

        UiSettings settings = aMap.getUiSettings();

        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setScaleControlsEnabled(true);

        aMap.setMyLocationEnabled(true);

        // A session messageCount of 1 starts the map in satellite mode.
        if (AppSession.getInstance().messageCount == 1) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }

        // The location pin cycles through MapUtils.getPointIcons with period 30 and is anchored at
        // its centre.
        mLocationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(MapUtils.getPointIcons()).period(30));

        // Seeds the pin and mCurrentRawLatLng from the coordinates cached in the session, but only
        // when both are positive.
        if (AppSession.getInstance().getLatitude() > 0 && AppSession.getInstance().getLongitude() > 0) {
            mLocationMarker.setPosition(new LatLng(AppSession.getInstance().getLatitude(), AppSession.getInstance().getLongitude()));
            mCurrentRawLatLng = new LatLng(AppSession.getInstance().getLatitude(), AppSession.getInstance().getLongitude());
        }
        // Once the map has loaded, it centres on the current position, or on the restored position
        // after a restore.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                if (!mIsRestore) {
                    sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE); // 马上移动到当前定位点
                } else {
                    sendMsg(OutdoorSportMsg.MSG_RESTORE); // 恢复后的中心点坐标
                }
            }
        });

        aMap.setOnMarkerClickListener(this);

        // The third-party map library's logo is placed at position 1.
        aMap.getUiSettings().setLogoPosition(1);

        // 开启地图回弹的线程
        startMapZoomDefaultThread();

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // While running, each finished camera move restarts the 60-second idle countdown.
                if (mIsStart) {
                    nowZoomTime = 0;
                }
            }

            @Override
            public void onCameraChange(CameraPosition position) {
                isMapCameraChange = true;
            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isMapTouch = true;
            }
        });

        // Before the run starts, the pin follows the map's own location fixes and the camera moves
        // to mCurrentRawLatLng. After the start, the first callback removes the listener, leaving
        // position updates to locationChangeCallback.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (mIsStart) {
                    aMap.setOnMyLocationChangeListener(null);
                } else {
                    mLocationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentRawLatLng));
                }
            }
        });

    }

    private void initMapRes() {
        Display display = getWindowManager().getDefaultDisplay();
        int widthPixels = display.getWidth();
        int heightPixels = display.getHeight();

        // Screens with more than 409920 pixels zoom in 2 more levels; for example, 720 × 1280 =
        // 921600 qualifies.
        if (widthPixels * heightPixels > 409920) {
            // 高分辨率屏幕放大地图
            mZoomValue += 2;
        }

        // The frame set depends on sex 1 versus any other value and on action types 0, 3 and 4.
        // Other action types leave mRunAnimRes null until startImage assigns a set.
        if (mUserItem != null && mUserItem.sex == 1) {
            if (mActionType == 0) {
                mRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsA.iconIds;
            } else if (mActionType == 3) {
                mRunAnimRes = AppConstants.DrawableIds.IconSetIdsA.iconIds;
            } else if (mActionType == 4) {
                mRunAnimRes = AppConstants.AltDrawableIds.AltIconSetIdsA.iconIds;
            }
        } else {
            if (mActionType == 0) {
                mRunAnimRes = AppConstants.ExtraDrawableIds.ExtraIconSetIdsB.iconIds;
            } else if (mActionType == 3) {
                mRunAnimRes = AppConstants.DrawableIds.IconSetIdsB.iconIds;
            } else if (mActionType == 4) {
                mRunAnimRes = AppConstants.AltDrawableIds.AltIconSetIdsB.iconIds;
            }
        }
    }

    @Override
    protected void locationChangeCallback(LatLng rawLatLng, CustomLocation location) {
        // The goal check runs before the point is appended, and drawing is requested by message,
        // not done inline.
        checkGoal();
        mLinePoints.add(rawLatLng);
        sendMsg(OutdoorSportMsg.MSG_DRAW_LINE);
        mLocationBear = location.getBearing();
        sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE_DIRECTION);
        locations.add(location);
        if (arType == 1) {
            if (!gameStart) {
                // The distance toward the next AR placement grows only while no game is running;
                // during a game the speed is forwarded to the game instead.
                arDistance = arDistance + location.distance;
            } else {
                Intent intent = new Intent("com.zenrelio.dl.sendMsgToUnity");
                intent.putExtra("currentSpeed", location.getSpeed());
                sendBroadcast(intent);

            }
            // The buffer is trimmed to 5 from the sixth fix on, and AR placement and capture run
            // only from then.
            if (locations.size() > 5) {
                locations.remove(0);
                if (!gameStart) {
                    // New points are placed once more than 20 has been covered and fewer than 3
                    // points exist. Otherwise points farther than 150 away are dropped and the set
                    // is refilled.
                    if (arDistance > 20 && arLocs.size() < 3) {
                        parepareARMarkers(rawLatLng, location);
                    } else {
                        boolean remove = false;
                        if (arLocs.get(1) != null && MapUtils.calculateDistance(rawLatLng, arLocs.get(1)) > 150) {
                            arLocs.remove(1);
                            remove = true;
                        }
                        if (arLocs.get(2) != null && MapUtils.calculateDistance(rawLatLng, arLocs.get(2)) > 150) {
                            remove = true;
                            arLocs.remove(2);
                        }
                        if (arLocs.get(3) != null && MapUtils.calculateDistance(rawLatLng, arLocs.get(3)) > 150) {
                            remove = true;
                            arLocs.remove(3);
                        }
                        if (remove && arLocs.size() < 3) {
                            parepareARMarkers(rawLatLng, location);
                        }
                    }
                    // The first point within distanceP starts a game. The loop breaks so only one
                    // capture begins, and its key is kept for resultReceiver.
                    if (arLocs.size() > 0 && !gameStart) {
                        Set<Integer> keys = arLocs.keySet();
                        for (Integer key : keys) {
                            float distance = MapUtils.calculateDistance(rawLatLng, arLocs.get(key));
                            if (distance <= distanceP) {

                                arIndexKey = key;
                                gameStart = true;// 有可以抓的东西
                                sendBroadcast(new Intent("com.zenrelio.dl.startUnity"));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Point 1 extends the recent direction of travel. Points 2 and 3 lie in two fixed diagonal
     * directions and are regenerated when missing or more than 100 away. The expiry clock is then
     * reset and every marker is rebuilt from arLocs.
     */
    private void parepareARMarkers(LatLng rawLatLng, CustomLocation location) {

        if (arLocs.get(1) == null) {
            double slopeX = 0, slopeY = 0;
            // Sums the adjusted coordinate deltas over the buffered fixes: 5 fixes give 4 deltas,
            // hence the division by 4 for the average step. A zero component is replaced by
            // 0.000001 so the step always moves.
            for (int i = 1; i < locations.size(); i++) {
                slopeX += locations.get(i).adjustLatlng.latitude - locations.get(i - 1).adjustLatlng.latitude;
                slopeY += locations.get(i).adjustLatlng.longitude - locations.get(i - 1).adjustLatlng.longitude;
            }
            if (slopeX == 0) slopeX = 0.000001;
            if (slopeY == 0) slopeY = 0.000001;
            slopeX = slopeX / 4;
            slopeY = slopeY / 4;
            double offsetX = slopeX, offsetY = slopeY;
            // 沿最近的移动方向向前延伸，直到与当前位置相距 distanceInterval
            LatLng latLng = new LatLng(location.adjustLatlng.latitude + slopeX, location.adjustLatlng.longitude + slopeY);
            float distance = MapUtils.calculateDistance(rawLatLng, latLng);
            // Steps forward one average step at a time until the point is at least
            // distanceInterval away. For example, steps of about 10 need 5 iterations to reach 50.
            while (distance < distanceInterval) {
                offsetX += slopeX;
                offsetY += slopeY;
                latLng = new LatLng(location.adjustLatlng.latitude + offsetX, location.adjustLatlng.longitude + offsetY);
                distance = MapUtils.calculateDistance(rawLatLng, latLng);
            }
            arLocs.put(1, latLng);
        }
        if (arLocs.get(2) == null || MapUtils.calculateDistance(rawLatLng, arLocs.get(2)) > 100) {
            arLocs.put(2, getARlocation(rawLatLng, 1));
        }
        if (arLocs.get(3) == null || MapUtils.calculateDistance(rawLatLng, arLocs.get(3)) > 100) {
            arLocs.put(3, getARlocation(rawLatLng, 2));
        }
        targetSetTime = mTotalTime;
        clearARMarker();
        Set<Integer> keys = arLocs.keySet();
        for (Integer key : keys) {
            LatLng latLng = arLocs.get(key);
            Marker m = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(mBitmapAR)));
            mARPositionMarkers.put(key, m);
        }
    }

    /**
     * Steps from the current position in a fixed direction until it is more than distanceInterval
     * away: direction 1 raises latitude and lowers longitude, and any other value does the
     * opposite. A result within distanceP of an existing point is shifted by the same offset from
     * that point.
     */
    private LatLng getARlocation(LatLng rawLatLng, int direction) {
        float x, y;
        if (direction == 1) {
            x = 0.00006f;
            y = -0.00008f;
        } else {
            x = -0.0001f;
            y = 0.00003f;
        }
        double offsetX = 0, offsetY = 0;
        LatLng latLng = new LatLng(rawLatLng.latitude, rawLatLng.longitude);
        while (MapUtils.calculateDistance(rawLatLng, latLng) <= distanceInterval) {// 按固定步长偏移，直到与当前位置相距超过 distanceInterval
            offsetX += x;
            offsetY += y;
            latLng = new LatLng(rawLatLng.latitude + offsetX, rawLatLng.longitude + offsetY);
        }
        Set<Integer> keys = arLocs.keySet();
        for (Integer key : keys) {
            LatLng loc = arLocs.get(key);
            float distance = MapUtils.calculateDistance(loc, latLng);
            if (distance <= distanceP) {
                latLng = new LatLng(loc.latitude + offsetX, loc.longitude + offsetY);
            }
        }
        return latLng;
    }

    /**
     * 检查是否已达成目标
     */
    private void checkGoal() {
        // The distance goal is in thousands of mTotalDistance units; a goal of 5 needs
        // mTotalDistance of 5000. The calorie goal is checked only when the distance branch does
        // not apply, for example when no distance goal is set.
        if (sportGoalDistance != 0 && !isComplete && 0.0f != mTotalDistance) {
            if (mTotalDistance >= sportGoalDistance * 1000) {
                isComplete = true;
                showBTNMessageDialog("目标已完成", "确定", null, leftOnClickListener, null);
            }
            voiceDistanceGoalTip();
        } else if (sportGoalCalorie != 0 && !isComplete && 0.0f != mCalorie && mCalorie >= sportGoalCalorie) {
            isComplete = true;
            showBTNMessageDialog("目标已完成", "确定", null, leftOnClickListener, null);
        }
    }

    //距离提醒
    private void voiceDistanceGoalTip() {
        // Remaining distance. If the first check already finds less than 100, both prompts play in
        // the same call.
        float distance = sportGoalDistance * 1000 - mTotalDistance;
        if (!tip1 && distance <= 500) {
            SoundPromptBuilder.getInstance().playGoal("500", null, 10000, mSoundPlayer);
            tip1 = true;
        }
        if (!tip2 && distance <= 100) {
            SoundPromptBuilder.getInstance().playGoal("100", null, 10000, mSoundPlayer);
            tip2 = true;
        }
    }

    //时间提醒
    private void voiceTimeGoalTip(long time) {
        // Remaining seconds of a goal given in minutes. For example, a 30-minute goal checked at
        // 1750 leaves 50, which plays the 60-second prompt.
        float endTime = sportGoalTime * 60 - time;
        if (!tip3 && endTime <= 60) {
            SoundPromptBuilder.getInstance().playGoal(null, "60", 10000, mSoundPlayer);
            tip3 = true;
        }
        if (!tip4 && endTime <= 20) {
            SoundPromptBuilder.getInstance().playGoal(null, "20", 10000, mSoundPlayer);
            tip4 = true;
        }
    }

    @Override
    protected void updateUI() {
        super.updateUI();
    }

    /**
     * mTotalTime of the last speed comparison; playSound compares at most once every 10 minutes.
     */
    private int compareSpeed = 0;

    @Override
    protected void playSound() {
        // Parses the second colon-separated field of the time display. A display without a colon
        // would throw here.
        int currentSecond = Integer.parseInt(mTextTime.getText().toString().split(":")[1]);
        // Speed checks need a plan pace. The target comes from the speed goal, then the pace goal,
        // then the plan pace. Example: pace 360 gives 2.78 per second, so warnings trigger above
        // 3.33 and below 2.22.
        if (mTodayPace != 0 && mTotalTime - compareSpeed > 10 * 60) {
            float goalSpeed;
            if (sportGoalSpeed > 0) {
                goalSpeed = RunRecordUtil.kmhToMetersPerSec(sportGoalSpeed);
            } else if (sportGoalPs > 0) {
                goalSpeed = RunRecordUtil.kmhToMetersPerSec(RunRecordUtil.paceMinToSpeed(sportGoalPs));
            } else {
                goalSpeed = 1000f / mTodayPace; // 计划配速（秒/公里）换算为米/秒
            }
            if (mSpeed > goalSpeed * 1.2) {
                SoundPromptBuilder.getInstance().playSpeedWarning(this.mSoundPlayer, "too_fast", mActionType);
            } else if (mSpeed < goalSpeed * 0.8) {
                SoundPromptBuilder.getInstance().playSpeedWarning(this.mSoundPlayer, "too_slow", mActionType);
            }
            compareSpeed = mTotalTime;
        } else if (goalTime15MFlag && currentSecond >= 15) {
            goalTime15MFlag = false;
            if ((Boolean) PrefsHelper.getPref(this.context, "route_service_data", "15MinuteFlag", false))
                return;
            PrefsHelper.putPref(this.context, "route_service_data", "15MinuteFlag", true);
            SoundPromptBuilder.getInstance().playKeepUniform(10000, mSoundPlayer);
            return;
        }
    }

    @Override
    protected void startRecordPrepare() {
    }


    protected void toDataView() {
        // keepService is set before finishing; the data screen receives the pause state and is
        // reused if already on top.
        keepService = true;
        changeActivity = new Intent(this, OutdoorSportDataActivity.class);
        changeActivity.putExtra("change", true);
        changeActivity.putExtra("mIsPause", mIsPause);
        changeActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        OutdoorSportMapActivity.this.finish();
        startActivity(changeActivity);
        try {
            this.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    /**
     * Resets the frame index and chooses a frame set for the current direction and the fast-run
     * flag. A null result keeps the previous set.
     */
    private void startImage() {
        if (mCurrentRawLatLng == null)
            return;
        mAnimIconPosition = 0;
        int[] temParams = null;
        if (mUserItem != null
                && mUserItem.sex == 1) {
            temParams = RunTextUtil
                    .getFallbackSectorArray(mActionType,
                            mXDirection,
                            RunRecordUtil.isFastRun);
        } else {
            temParams = RunTextUtil.getSectorArray(mActionType,
                    mXDirection,
                    RunRecordUtil.isFastRun);
        }
        if (temParams != null) {
            mRunAnimRes = temParams;
        }
    }

    @Override
    protected void drawMyRoute() {
        // Runs on executorService while holding the mLinePoints lock, so the list cannot change
        // during drawing.
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (mLinePoints) {

                    // The start pin is placed once, at the first track point.
                    if (mLinePoints.size() >= 1 && mStartPositionMarker == null) {
                        mStartPositionMarker = aMap.addMarker(new MarkerOptions().position(mLinePoints.get(0))
                                .icon(BitmapDescriptorFactory.fromBitmap(mBitmapStart)));
                    }

                    // The first draw adds the whole list as one polyline. Later draws add only the
                    // last two points as a new segment. A segment right after a pause is drawn
                    // dotted at 3 dp, and other segments are drawn solid at 4 dp.
                    if (mLinePoints.size() > 2 && aMap != null) {
                        if (mPolyline != null) {
                            mPolyline = aMap.addPolyline(new PolylineOptions()
                                    .add(mLinePoints.get(mLinePoints.size() - 2),
                                            mLinePoints.get(mLinePoints.size() - 1))
                                    .color(getResources().getColor(R.color.runing_line)));
                        } else {
                            mPolyline = aMap.addPolyline(new PolylineOptions()
                                    .addAll(mLinePoints)
                                    .color(getResources().getColor(R.color.runing_line)));

                        }

                        if (mIsLastPause) {
                            mIsLastPause = false;
                            mPolyline.setDottedLine(true);
                            mPolyline.setWidth(dip2px(3));
                            mPolyline.setColor(getResources().getColor(R.color.runing_imaginary_line));
                        } else {
                            mPolyline.setDottedLine(false);
                            mPolyline.setWidth(dip2px(4));
                            mPolyline.setColor(getResources().getColor(R.color.runing_line));
                        }

                    }
                }

            }
        });
    }

    /**
     * Shared between the animation loop, which advances it, and startImage, which resets it.
     */
    int mAnimIconPosition = 0;

    @Override
    protected void startRunningManThread() {
        if (!isRuningManStart) {
            executorService.execute(mRunningManRunnable);
        }
    }

    /**
     * 控制小人跑步动画的线程，停止或暂停时结束
     */
    public Runnable mRunningManRunnable = new Runnable() {

        @Override
        public void run() {
            while (true) {
                if (!mIsStart || mIsPause) {
                    isRuningManStart = false;
                    return;
                } else {
                    if (!mIsStart || mIsPause) {
                        isRuningManStart = false;
                        return;
                    }
                    isRuningManStart = true;
                    sendMsg(OutdoorSportMsg.MSG_RUN_ANIM, mAnimIconPosition);
                    mAnimIconPosition++;
                    if (mRunAnimRes != null) {
                        if (mAnimIconPosition == mRunAnimRes.length) {
                            mAnimIconPosition = 0;
                        }
                    } else {
                        mAnimIconPosition = 0;
                    }

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }

                }
            }
        }
    };

    private FriendsDialogHelper friendsDialogHelper;

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            FriendsItem friendsItem = (FriendsItem) marker.getObject();
            if (friendsItem != null) {
                if (friendsDialogHelper == null) {
                    friendsDialogHelper = new FriendsDialogHelper();
                }
                friendsDialogHelper.showInfoDialog(friendsItem, this, executorService);
            }
        }
        return false;
    }

    /**
     * 地图方向角度变化与移动
     */
    @Override
    protected void mapZoomMove() {
        if (mLocationBear != mXDirection) {
            mXDirection = mLocationBear;
        }
        startImage();
        mLocationMarker.setPosition(mCurrentRawLatLng);

        ///地图在移动中，就不用重新定位。
        if (!isMapTouch || !isMapCameraChange) {
            projection = aMap.getProjection();
            if (projection != null) {
                mPoint = projection.toScreenLocation(mCurrentRawLatLng);
                if (mPoint != null
                        && (mPoint.x <= 80 || mPoint.x >= DLApplication.screenWidth - 80 || mPoint.y <= mLineRunParams
                        .getHeight() || mPoint.y >= mMapView.getHeight())) {
                    sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);
                }
            }
        }
    }

    @Override
    protected void moveMap() {
        // Zooms to mZoomValue first, then centres when a position is known.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mZoomValue));
        if (mCurrentRawLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentRawLatLng));
        }
    }

    @Override
    protected void moveMyMarker() {
        mLocationMarker.setPosition(mCurrentRawLatLng);
    }

    /**
     * 每分钟如果没有动静，就进行地图回弹
     */
    private void startMapZoomDefaultThread() {
        executorService.execute(MapZoomDefaultRunnable);
    }

    /**
     * The idle recenter loop counts 60 one-second ticks before recentering.
     */
    private final int ZOOM_TIME = 60; // 时间锁判断
    private int nowZoomTime = 0;
    private boolean exitZoomDefaultThread = false;

    /**
     * Once a second, while the user has both touched and moved the map, counts up. At 60 it
     * recentres and clears both flags. Camera moves while running and the locate-me button reset
     * the count.
     */
    public Runnable MapZoomDefaultRunnable = new Runnable() {

        @Override
        public void run() {
            while (true) {
                if (!exitZoomDefaultThread) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    if (isMapTouch && isMapCameraChange) {
                        if (exitZoomDefaultThread) {
                            return;
                        }
                        nowZoomTime++;

                        if (nowZoomTime == ZOOM_TIME) {
                            nowZoomTime = 0;
                            sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);// 进行地图回弹
                            isMapTouch = false;
                            isMapCameraChange = false;
                        }
                    }
                }
                else {
                    return;
                }
            }
        }
    };

    @Override
    protected void unRegistReceiver() {
        super.unRegistReceiver();
        // Any exception from unregistering is ignored, for example when the receiver was never
        // registered.
        if (arType == 1) {
            try {
                unregisterReceiver(resultReceiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onRawLocationChanged(LatLng rawLatLng) {
        rawLinePoints.add(rawLatLng);
        drawRawLine();
    }

    @Override
    protected void drawRawLine() {
        // Posted to mHandler while holding the rawLinePoints lock. Like drawMyRoute, it adds the
        // whole list on the first draw and two-point segments afterwards, all at 6 dp in blue.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (rawLinePoints) {
                    if (rawLinePoints.size() > 1) {
                        if (rawPolyline != null) {
                            rawPolyline = aMap.addPolyline((new PolylineOptions())
                                    .add(rawLinePoints.get(rawLinePoints.size() - 2),
                                            rawLinePoints.get(rawLinePoints.size() - 1))
                                    .color(getResources().getColor(R.color.blue)));
                        } else {
                            rawPolyline = aMap.addPolyline((new PolylineOptions())
                                    .addAll(rawLinePoints)
                                    .color(getResources().getColor(R.color.blue)));
                        }
                        rawPolyline.setWidth(dip2px(6));
                        rawPolyline.setColor(getResources().getColor(R.color.blue));
                        rawPolyline.setVisible(true);
                        Log.e("rawPolyline", rawPolyline.toString());
                    }
                }
            }
        });
    }

    /**
     * One prompt stage: its duration in seconds, the sound key to announce and the plan action id
     * used for booking.
     */
    private static class SportPlanTip {
        public int doTime;
        public String tip;
        public int actionId;

        public SportPlanTip(int time, String textTip, int actionIds) {
            this.doTime = time;
            this.tip = textTip;
            this.actionId = actionIds;
        }
    }
}
