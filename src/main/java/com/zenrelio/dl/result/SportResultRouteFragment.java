package com.zenrelio.dl.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dlsporting.server.app.dto.friend.PointsRes;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.CameraActivity;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.MyFragment;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupUserFeelDialog;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.videotools.IndoorDataHelper;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.PaoBuReturnItem;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.tools.SoundManager;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.tools.TrackFileStore;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.PacerUtil;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fragment that receives clicks from its own buttons, the map-loaded and map-screenshot callbacks
 * from AMap, and sound stream ids from SoundManager.
 */
public class SportResultRouteFragment extends TabFragment implements
        View.OnClickListener, AMap.OnMapLoadedListener,
        AMap.OnMapScreenShotListener, SoundManager.StreamIdListener {
    /**
     * Message codes handled by MyHandler; other classes can send them through the static
     * msgHandler. MSG_UPDATE_XIANLU reloads the track points after a download.
     */
    public static final int MSG_UPDATE_XIANLU = 3;
    public static final int MSG_HIDE_SCROLLMSG = 8;
    /**
     * Shows the "运动已上传" toast with mScoreNumber once an upload result has arrived, either over
     * HTTP or through the score broadcast.
     */
    public static final int MSG_PAO_YUEPAO_UPLOADED = 52;
    /**
     * Scheduled one second after message 1 for a fresh, unrecorded run of act_type 0; it shows
     * either the cheating warning or the feeling dialog.
     */
    public static final int MSG_SHOW_FEEL = 5;
    /**
     * Set to this fragment's MyHandler in onCreateView, so it refers to the most recently created
     * instance and is null before any has been created. initInfo and onMapScreenShot post through
     * it.
     */
    public static Handler msgHandler = null;
    /**
     * Set at the end of addCustomElementsDemo to the sum of every point's distance field divided
     * by the number of points in the list.
     */
    public double avgAttitude;
    /**
     * Point file resolved by initRoadDatas from file_path or from the user id and start time.
     */
    File file;
    /**
     * Path of the captured share image returned by ScreenShotHelper, passed on to
     * DialogShareActivity as "sharepath".
     */
    String imageUrl;
    private LinearLayout lin_chengji;
    private RelativeLayout rel_sport_type;
    private TextView txt_type_time;
    private ImageView img_sport_type;
    private PopupUserFeelDialog mPopupDialog;
    private PaoBuDao mPaoBuSql;
    /**
     * Opaque rectangle drawn over the map area; created hidden in addCustomElementsDemo and
     * toggled by the img_showmap checkbox. It is null until the track has been drawn.
     */
    private Polygon hidePolygon;
    private boolean hideMap = false;
    private Polyline mPolyline;
    /**
     * Guards the feeling dialog, so it is scheduled at most once per fragment.
     */
    private boolean showFeel = false;
    /**
     * Becomes true when MyHandler handles message 1. Until then clickShare only shows a wait
     * toast.
     */
    private boolean canClick = false;
    /**
     * Initial camera zoom, applied before the track is known; mapFit and addCustomElementsDemo
     * later replace it with a bounds fit.
     */
    private float zoomValue = 16.0f;    //定义地图放大倍数，对应可视区域经纬度数值
    private int[] wh;
    private Bitmap bmp_start;
    private Bitmap bmp_end;
    private ImageView bmapView_img;
    private Button btn_back;
    private View btn_camere;
    private CheckBox hideBtn;
    private View btn_share;
    private MapView mapView;
    private AMap aMap;
    private TextView text_distance;
    private TextView text_duration;
    private TextView text_sport_result_speed;//平均速度
    private TextView text_sport_result_calorie;
    private TextView text_sport_result_peisu;
    private View fra_mapview;
    /**
     * Binds every view and click listener, picks the sport icon from actionType, resolves the
     * record object, creates the map and decides which upload and restart controls are visible. It
     * needs actionType, type, recordId, start_time and upload, so onCreateView reads the arguments
     * before calling it.
     */
    private void initView(Bundle savedInstanceState, View view) {
        container = view.findViewById(R.id.container);
        mapView = (MapView) view.findViewById(R.id.bmapView);
        share_2dbarcode_name = (TextView) view.findViewById(R.id.share_2dbarcode_name);
        share_2dbarcode_header = (ImageView) view.findViewById(R.id.share_2dbarcode_header);
        share_2dbarcode_layout = view.findViewById(R.id.share_2dbarcode_layout);
        slow_text = (TextView) view.findViewById(R.id.slow_text);
        fast_text = (TextView) view.findViewById(R.id.fast_text);
        share_text = (TextView) view.findViewById(R.id.share_text);
        lin_chengji = (LinearLayout) view.findViewById(R.id.lin_chengji);
        bmapView_img = (ImageView) view.findViewById(R.id.bmapView_img);

        topbar = view.findViewById(R.id.topbar);
        color_line_text = view.findViewById(R.id.color_line_text);
        color_line = view.findViewById(R.id.color_line);
        wh = ImageUtils.getScreenSize(getActivity());
        bmp_start = BitmapFactory.decodeResource(getResources(), R.drawable.hd_start1);
        bmp_end = BitmapFactory.decodeResource(getResources(), R.drawable.ending_edit);
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_camere = view.findViewById(R.id.btn_camere);
        hideBtn = (CheckBox) view.findViewById(R.id.img_showmap);
        hideBtn.setOnClickListener(this);
        hideBtn.setVisibility(View.GONE);
        btn_share = view.findViewById(R.id.btn_share);

        btn_back.setOnClickListener(this);
        btn_camere.setOnClickListener(this);
        btn_share.setOnClickListener(this);

        text_distance = (TextView) view.findViewById(R.id.text_distance);//距离
        text_duration = (TextView) view.findViewById(R.id.text_alltime);//用时
        text_sport_result_speed = (TextView) view.findViewById(R.id.text_sport_result_speed);//平均速度
        text_sport_result_calorie = (TextView) view.findViewById(R.id.text_sport_result_calorie);
        text_sport_result_peisu = (TextView) view.findViewById(R.id.text_sport_result_peisu);//平均配速


        line_shot = (LinearLayout) view.findViewById(R.id.line_shot);
        lin_chengji.setOnClickListener(null);
        lin_content = (LinearLayout) view.findViewById(R.id.lin_content);

        fra_mapview = view.findViewById(R.id.container);
        // Opens the loading dialog. MyHandler closes it when message 1 arrives two seconds after
        // onCreateView.
        showScollMessageDialog(mContext, "");
        rel_sport_type = (RelativeLayout) view.findViewById(R.id.rel_sport_type);
        txt_type_time = (TextView) view.findViewById(R.id.txt_type_time);
        img_sport_type = (ImageView) view.findViewById(R.id.img_sport_type);

        // Only actionType 0, 1, 3 and 4 have icons; any other value leaves the layout's default
        // image.
        if (actionType == 0) {
            img_sport_type.setImageResource(R.drawable.w_run);
        } else if (actionType == 1) {
            img_sport_type.setImageResource(R.drawable.w_yuepao);
        } else if (actionType == 3) {
            img_sport_type.setImageResource(R.drawable.w_bike);
        } else if (actionType == 4) {
            img_sport_type.setImageResource(R.drawable.w_walk);
        }
        // Type 2 is a companion run. When no YuePaoItem was passed in, the screen counts as opened
        // from the records list and the item is looked up by recordId and the current user.
        if (type == 2) {
            yuePaoItem = (YuePaoItem) getArguments().getSerializable(
                    "yuePaoItem");
            if (yuePaoItem == null) {
                fromRecord = true;
                yuePaoItem = new YuePaoDao(DatabaseHelper.getInstance(mContext))
                        .queryByActAndUser(recordId, DLApplication.userId,
                                DatabaseHelper.getDatabase());
            }
        } else {
            // For every other type a PaoBuItem is used. A missing item is looked up by server act
            // id when recordId is non-empty and not "0", otherwise by the start_time argument.
            paoBuItem = (PaoBuItem) getArguments().getSerializable("paoBuItem");
            mPaoBuSql = new PaoBuDao(DatabaseHelper.getInstance(mContext));
            if (paoBuItem == null) {
                fromRecord = true;
                if (!StringUtils.isEmpty(recordId) && !recordId.equals("0"))
                    paoBuItem = mPaoBuSql.queryByActId(recordId,
                            DLApplication.userId);
                else
                    paoBuItem = mPaoBuSql.queryByStartTime(start_time,
                            DLApplication.userId, DatabaseHelper.getDatabase());
            } else {
                // An item passed in directly is stored locally only if no row with the same start
                // time and user exists yet. Reopening the same result therefore does not insert a
                // duplicate.
                if (mPaoBuSql.queryByStartTime(start_time,
                        DLApplication.userId, DatabaseHelper.getDatabase()) == null) {
                    mPaoBuSql.insert(paoBuItem);
                }
            }
        }
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // 初始化地图控制器对象
        if (aMap == null) {
            // The controller is taken after mapView.onCreate, because MapView needs onCreate
            // before it can hand out its map.
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomValue));
            // The camera is centred on the last known session position only when both coordinates
            // are above zero; otherwise it stays where the SDK puts it until the track is fitted.
            if (AppSession.getInstance().getLatitude() > 0 && AppSession.getInstance().getLongitude() > 0) {
                LatLng TD = new LatLng(AppSession.getInstance().getLatitude(), AppSession.getInstance().getLongitude());
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(TD));
            }
            // onMapLoaded starts reading the track points, so no drawing happens before the map is
            // ready.
            aMap.setOnMapLoadedListener(this);//地图加载完成监听
            aMap.getUiSettings().setLogoPosition(1);
            aMap.getUiSettings().setZoomGesturesEnabled(true);
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
        }

        map_recover = view.findViewById(R.id.map_recover);
        img_km = view.findViewById(R.id.img_km);
        start_run = view.findViewById(R.id.start_run);
        linear_upload = view.findViewById(R.id.linear_upload);
        line_header = view.findViewById(R.id.line_header);
        map_recover.setOnClickListener(this);
        img_km.setOnClickListener(this);
        start_run.setOnClickListener(this);
        linear_upload.setOnClickListener(this);
        view.findViewById(R.id.img_delete_record).setOnClickListener(this);

        if (attach == 0) {
        }

        // With upload false the upload header and button are hidden, and restarting is offered
        // only for a fresh own run, not for a companion run or a record opened from the list. With
        // upload true the restart button is hidden.
        if (!upload) {
            // 已上传
            line_header.setVisibility(View.GONE);
            linear_upload.setVisibility(View.GONE);
            if (fromRecord || yuePaoItem != null) {
                // 陪跑或者是在记录查看的，不显示
                start_run.setVisibility(View.GONE);
            } else {
                start_run.setVisibility(View.VISIBLE);
            }
        } else// 未上传
            start_run.setVisibility(View.GONE);

    }

    /**
     * duration and distance are filled by initInfo from whichever record is present and are used
     * later for the curve segments and the finish sound.
     */
    private int duration = 0;//运动时长，单位秒
    private int distance = 0;//运动距离，单位米
    /**
     * Called from MyHandler message 1, two seconds after the view is created.
     */
    private void init() {
        initInfo();
    }


    /**
     * MapView needs the fragment's resume, pause, save-state and destroy events passed on to it;
     * these overrides do that.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Reads the totals from paoBuItem, falling back to yuePaoItem, and writes them to the text
     * views. If the start time cannot be converted, the exception is swallowed before
     * rel_sport_type is made visible, so the time badge stays hidden while the totals are still
     * shown.
     */
    private void initInfo() {
        String endTime = "";
        String startTime = "";
        double calorie = 0;
        try {
            if (paoBuItem != null) {
                duration = paoBuItem.getDuration();
                distance = paoBuItem.getDistance();
                calorie = paoBuItem.getCalorie();
                startTime = paoBuItem.getStart_time();
                endTime = paoBuItem.getEnd_time();
            } else if (yuePaoItem != null) {
                duration = yuePaoItem.getDuration();
                distance = yuePaoItem.getDistance();
                calorie = yuePaoItem.getCalorie();
                startTime = yuePaoItem.getStart_time();
                endTime = yuePaoItem.getEnd_time();
            }
            //开始时间转为 MM-dd HH:mm 格式
            String str = DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm ", startTime);
            txt_type_time.setText(str);
            rel_sport_type.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

        // 运动结束
        intent.putExtra("duration", duration);
        intent.putExtra("distance", distance);
        // Broadcasts the shared SERVICE_MSG intent with the totals. addCustomElementsDemo later
        // clears its extras and sends it again with "ready".
        mContext.sendBroadcast(intent);

        // Metres to kilometres rounded to two decimals: 12345 m becomes 12.345, times 100 is
        // 1234.5, Math.round gives 1235, and dividing by 100 gives 12.35.
        float float_distance = Math.round(distance / 1000.0f * 100.0f) / 100.0f;//将运动距离数据保留两位小数
        String sduration = FormatUtils.formatClock(duration);//获取格式化后的时间：HH:MM:SS

        text_distance.setText(MapUtils.TWO_DECIMAL_FORMAT.format(float_distance));
        text_sport_result_calorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format(calorie));
        // Average speed in km/h is the rounded kilometres divided by hours: 12.35 km over 3600 s
        // is 12.35 / 1.0 = 12.35, formatted with ONE_DECIMAL_FORMAT.
        text_sport_result_speed.setText(MapUtils.ONE_DECIMAL_FORMAT.format((float_distance / (duration / 60.0f / 60.0f))));
        String str_peisu = PacerUtil.formatPace(duration, distance);
        text_sport_result_peisu.setText(str_peisu);
        text_duration.setText(sduration);
        // Fits the camera half a second later. The point list is filled on a background thread, so
        // it may still be null or short at this moment, and mapFit then does nothing.
        msgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapFit();
            }
        }, 500);
    }

    /**
     * Animates the camera to the bounds of the track with 16 px padding, but only when there are
     * more than two points.
     */
    private void mapFit() {
        if (points != null && points.size() > 2) {
            changeCamera(
                    CameraUpdateFactory.newLatLngBounds(MapUtils.boundsOfTrack(points), 16),
                    null);
        }
    }

    /**
     * Same two-decimal kilometre rounding as initInfo; for example 999 m gives 0.999, then 99.9,
     * rounded 100, so 1.00 is formatted.
     */
    public String getDistance(int distance) {
        float float_distance = Math.round(distance / 1000.0f * 100.0f) / 100.0f;
        return MapUtils.TWO_DECIMAL_FORMAT.format(float_distance);
    }

    /**
     * Turns seconds into HH:MM:SS for the finish sound. 3725 s gives minute 62, which splits into
     * hour 1 and minute 2, and second 3725 - 3600 - 120 = 5, so "01:02:05". 125 s stays under an
     * hour and gives "00:02:05". Zero or negative input returns "00H".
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
                timeStr = unitFormat(0) + ":" + unitFormat(minute) + ":" + unitFormat(second);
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
     * Pads only 0 to 9 with a leading zero; 7 becomes "07", while 12 and negative numbers are
     * returned unchanged.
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
     * Sharing needs the totals and the map to be set up, so it is refused with a toast until
     * message 1 has set canClick.
     */
    public void clickShare() {
        if (!canClick) {
            if (mContext != null)
                Toast.makeText(mContext, mContext.getString(R.string.tip_wait_init), Toast.LENGTH_SHORT).show();
        } else {
            setShare();
        }
    }

    /**
     * Passes the texts currently shown for distance, time and calories to CameraActivity, so they
     * carry whatever formatting initInfo applied.
     */
    public void clickCamera() {
        if (mContext != null) {
            Intent intent = new Intent(mContext, CameraActivity.class);
            intent.putExtra("roadFlag", true);
            intent.putExtra("distance", text_distance.getText().toString().trim());
            intent.putExtra("time", text_duration.getText().toString().trim());
            intent.putExtra("calories", text_sport_result_calorie.getText().toString().trim());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_upload:
                // 上传
                uploadRecord();
                break;
            case R.id.btn_back:
                // 返回
                if (fromRecord || paoBuItem == null) {
                    mContext.finish();
                } else {
                    showSaveDialog();
                }
                break;
            case R.id.btn_camere:
                clickCamera();
                break;
            case R.id.btn_share:
                // 分享
                clickShare();
                break;
            // After confirmation only the server delete is requested here. The local row is
            // removed when the /record/delRecord.do answer arrives in getHttpResultToMap.
            case R.id.img_delete_record:
                showBTNMessageDialog("确定删除运动记录吗？", "取消",
                        "确定", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                closeBTNMessageDialog();
                                ApiRequests.getInstance().deleteSportRecord(mHttpService, 0, recordId);
                            }
                        });
                break;
            // mapType alternates between 0 for the normal map and 1 for the satellite map on each
            // tap.
            case R.id.map_recover:
                if (aMap != null) {
                    if (mapType == 0) {
                        mapType = 1;
                        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    } else {
                        mapType = 0;
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    }
                }
                break;
            // The checkbox stays hidden until addCustomElementsDemo has created hidePolygon and
            // made it visible, so hidePolygon is set by the time this runs.
            case R.id.img_showmap:
                hideMap = !hideMap;
                hidePolygon.setVisible(hideMap);
                hideBtn.setChecked(hideMap);
                break;
            // kmMarkers holds both the kilometre markers and the heart-rate markers, so both are
            // shown or hidden together; kmShow starts true because they are added visible.
            case R.id.img_km:
                if (kmShow) {
                    for (Marker marker : kmMarkers) {
                        marker.setVisible(false);
                    }
                } else {
                    for (Marker marker : kmMarkers) {
                        marker.setVisible(true);
                    }
                }
                kmShow = !kmShow;
                break;
            // Starts another session from the plan id saved under "relaxPlanId" in the "login"
            // preferences, using 0 when none is stored.
            case R.id.start_run://再次运动
                int relaxPlanId = (Integer) PrefsHelper.getPref(getActivity(), "login", "relaxPlanId", 0);
                IndoorDataHelper dataHelper = new IndoorDataHelper(2, 1, (BaseActivity) getActivity(), exeService);
                dataHelper.startTraining(new UserIndoorPlanSql().getItem(relaxPlanId));
                break;
            default:
                break;
        }
    }

    /**
     * Sends the upload and, right after, tells MainActivity to refresh its sport data without
     * waiting for the server answer. The loading dialog opened here is closed by gotoRecordPage.
     */
    public void uploadRecord() {
        showScollMessageDialog(mContext, "");
        upload(paoBuItem);
        if (MainActivity.msgHandler != null)
            MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UPDATE_SPORT_DATA);
    }


    // 上传数据
    public void upload(PaoBuItem paoBuItem) {
        // Nothing is sent without a user id, a record and a context. The pacer rows for the same
        // start time are kept in runPacers because the upload answer uses them for the best-record
        // check.
        if (!StringUtils.isEmpty(DLApplication.userId) && paoBuItem != null && mContext != null) {
            RunPacerDao rundao = new RunPacerDao(DatabaseHelper.getInstance(mContext));
            runPacers = rundao.listByStartTime(DLApplication.userId, paoBuItem.getStart_time(), rundao.getDatabase());

            ApiRequests.getInstance().uploadPaoBuRecord(mHttpService,
                    paoBuItem, "", paoBuItem.getId(), "",
                    paoBuItem.getAct_type() + "", runPacers);
        }
    }

    /* 退出时询问是否保存本次运动记录 */
    public void showSaveDialog() {
        showBTNMessageDialog("是否保存本次运动记录？", "删除",
                "保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        closeBTNMessageDialog();
                        deletePaoBuItem();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeBTNMessageDialog();
                        uploadRecord();
                    }
                });
    }
    /**
     * Runs on exeService when type is 0. Sound output follows the "open" flag in the "yuyin"
     * preferences, defaulting to on, and MyHandler message 0 plays the finish prompt 500 ms after
     * the sounds start loading.
     */
    private void initSound() {
        soundPlayer = new SoundManager();
        soundPlayer.setStreamIdListener(this);
        boolean on = mContext.getSharedPreferences("yuyin", Context.MODE_PRIVATE)
                .getBoolean("open", true);
        Log.d("zgzg", "open----------------=" + on);
        soundPlayer.setSoundEnabled(on);
        soundPlayer.loadSounds(0,
                "/com.zenrelio.dl/Music/RunVOICE", SoundPromptBuilder.getInstance().todaySoundKeys);
        MyHandler.sendEmptyMessageDelayed(0, 500);
    }
    /* 播放运动结束语音 */
    private void playStopSound() {
        if (null != paoBuItem) {
            String run_distance = text_distance.getText().toString();
            if (run_distance.equals("--")) {
                return;
            }
            Double distance_dou = 0.0;
            try {
                distance_dou = Double.parseDouble(run_distance);
            } catch (Exception e) {
                return;
            }
            DecimalFormat df = new DecimalFormat("00.00");
            run_distance = df.format(distance_dou);
            int duration = paoBuItem.getDuration();
            String run_time = secToTime(duration);
            SoundPromptBuilder.getInstance().playTodayFinish(run_distance, 10000, run_time, 0.0f, "stop", soundPlayer, actionType);
        }
    }

    /**
     * unregisterReceiver is wrapped because it throws when the receiver is not registered.
     * Clearing mContext makes later MyHandler messages that check it skip their work; the shared
     * avatar bitmap in AppSession is recycled and dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mapView != null)
            mapView.onDestroy();
        try {
            mContext.unregisterReceiver(mScoreReceiver);
        } catch (Exception e) {
        }
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        if (AppSession.getInstance().avatar != null && !AppSession.getInstance().avatar.isRecycled()) {
            AppSession.getInstance().avatar.recycle();
            AppSession.getInstance().avatar = null;
        }
        mScreenShot = null;
        mContext = null;
    }

    /**
     * 地图加载完成之后回调此方法
     */
    @Override
    public void onMapLoaded() {
        // The map is ready, so the point file can be read and drawn.
        startInitPointsThread();
    }

    /**
     * Point reading is file work and runs on exeService. MSG_UPDATE_XIANLU runs it again once
     * MainActivity has downloaded a missing file.
     */
    private void startInitPointsThread() {
        // 初始化点的线程
        exeService.execute(new Runnable() {
            @Override
            public void run() {
                initDatas();
            }
        });
    }

    /**
     * Filled on an exeService thread by initRoadDatas and read on the main thread by
     * addCustomElementsDemo, mapFit and saveLine.
     */
    private List<SportFileUtils.StepPoint> points;
    /**
     * Loading starts only when a record exists; points is reset to an empty list first, so mapFit
     * sees no stale track while the file is read.
     */
    private void initDatas() {
        if (paoBuItem != null || yuePaoItem != null) {
            points = new ArrayList<SportFileUtils.StepPoint>();
            initRoadDatas();
        }
    }

    /**
     * Pacer rows loaded in upload and used by the best-record check when the upload answer
     * arrives.
     */
    private List<RunPacerItem> runPacers;

    /**
     * 解析坐标文件转换位置集合
     */
    private void initRoadDatas() {
        // The track file is keyed by the record's start time, taken from paoBuItem first and
        // otherwise from yuePaoItem.
        String startTime="";
        if (paoBuItem != null) {
            startTime=paoBuItem.getStart_time();
        } else if (yuePaoItem != null) {
            startTime=yuePaoItem.getStart_time();
        }
        String userId = getArguments().getString("userId");
        if (StringUtils.isEmpty(userId))
            userId = DLApplication.userId;
        // A file_path of "friend_adjust_points.txt" reads that file from the app's Points folder.
        // Any other value needs a start time; without one the method returns before the raw path
        // is drawn or a download is requested.
        if (file_path != null && file_path.equals("friend_adjust_points.txt"))
            file = new File(FileUtils.getInstance().getExternalStorageDir()
                    + "/com.zenrelio.dl/Points", file_path);
        else {
            if (StringUtils.isEmpty(startTime))
                return;
            file = SportFileUtils.buildPointFile(userId,file,startTime);
        }
        // The raw track is drawn before the existence check, so it can show up even when the
        // processed point file is missing.
        addRawPath();
        // A missing or empty point file is requested through MainActivity with MSG_XIANLU_DOWNLOAD.
        // act_type is always sent as "0".
        if (file == null || !file.exists() || file.length() == 0) {
            Log.d("zgzg", "file-----length----null--=" + (file == null ? 0 : file.length()));
            Log.d("zgzg", "file_path--=" + file_path);
            if (MainActivity.msgHandler != null) {
                Message msg = new Message();
                Bundle bb = new Bundle();
                bb.putString("start_time", startTime);
                bb.putString("act_id", recordId);
                bb.putString("act_type", "0");
                bb.putString("file_path", file_path);
                if (StringUtils.isNotEmpty(userId))
                    bb.putString("userId", userId);
                msg.setData(bb);
                Log.i("file_path", "file_path=" + file_path);
                msg.what = MainActivity.MSG_XIANLU_DOWNLOAD;
                MainActivity.msgHandler.sendMessage(msg);
            }
        } else {
            // An empty list draws nothing and, unlike a missing file, does not request a download.
            List<SportFileUtils.StepPoint> list = SportFileUtils.readStepPoints(file);
            if (list.size() != 0) {
                // For actionType 3 the static SportFileUtils.resultCurves list is cleared before
                // the new points are used.
                if (actionType==3&&SportFileUtils.resultCurves!=null)
                    SportFileUtils.resultCurves.clear();
                if (points == null) {
                    points = new ArrayList<SportFileUtils.StepPoint>();
                } else
                    points.clear();
                points.addAll(list);

                // Drawing is handed to MyHandler message 2, so the map overlays are added on the
                // handler's thread and not on this worker.
                MyHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Reads the unprocessed track from TrackFileStore.POINTS_DIR, named after the start_time
     * argument reformatted to yyyyMMddHHmmss with ".txt". Message 6 draws it only when there are
     * at least two positions, since a line needs two.
     */
    private void addRawPath(){
        File f = new File(TrackFileStore.POINTS_DIR, DateUtils2.formatDate(DateUtils2.parseDate(start_time,"yyyy-MM-dd HH:mm:ss"),"yyyyMMddHHmmss") + ".txt");
        if (f != null&&f.exists()&&f.length()>0){
            rawPoints = new ArrayList<>();
            List<SportFileUtils.StepPoint> list = SportFileUtils.readStepPoints(f);
            for (SportFileUtils.StepPoint pt : list) {
                rawPoints.add(pt.position);
            }
            if (rawPoints.size() > 1)
                MyHandler.sendEmptyMessage(6);
        }
    }

    private List<LatLng> rawPoints;

    /**
     * Per-segment curve entries appended by addCustomElementsDemo: the x value is the segment
     * number times the minutes per segment, and the y value is the mean per-point distance within
     * the segment.
     */
    public List<SportResultCurveFragment.ResultCurve> adatas = new ArrayList<SportResultCurveFragment.ResultCurve>();

    /**
     * Broadcast intent reused for the totals and later for the "ready" signal.
     */
    private Intent intent = new Intent("com.zenrelio.dl.SERVICE_MSG");

    /**
     * 解析坐标数据之后画地图上的点线和kiloMeters
     */
    public void addCustomElementsDemo() {
        if (points == null) {
            return;
        }

        pointsSize = points.size();

        //总时间统计成50段，求每段时间
        int pointDuartion = 50;
        int durationMinutes = duration / 60;
        if (durationMinutes > 1 && durationMinutes < 50)
            pointDuartion = durationMinutes;
        // Integer minutes per segment; a run under 50 minutes that is not split per minute, such
        // as one of a single minute, gets 0 here.
        int oneDuration = durationMinutes / pointDuartion;
        //总点数统计成50段，求每段点数
        int onePoint = pointsSize / pointDuartion;
        if (onePoint < 1)
            onePoint = 1;
        int count = 0;
        double oneP = 0;
        if (pointsSize >= 2) {
            //添加覆盖阴影
            PolygonOptions polygonOptions = new PolygonOptions()
                    .addAll(createRectangle(points.get(0).position, 1, 1))
                    .fillColor(getResources().getColor(R.color.sport_tran_blank_map));
            // Both cover polygons span one degree each way around the first point. The translucent
            // one stays visible; the opaque hidePolygon is added hidden and shown only through the
            // checkbox.
            Polygon polygon = aMap.addPolygon(polygonOptions);
            polygon.setZIndex(16.0f);
            polygonOptions = new PolygonOptions()
                    .addAll(createRectangle(points.get(0).position, 1, 1))
                    .fillColor(getResources().getColor(R.color.all_blank_map));
            hidePolygon = aMap.addPolygon(polygonOptions);
            hidePolygon.setZIndex(16.0f);
            hidePolygon.setVisible(false);
            int kmNum = 0;//公里数
            float kmDiff = 0;
            int runing_speed = 0;
            float runing_speed_num = 0;
            float runing_distance = 0;//当前段累计距离
            double dis=0;
            //线的颜色
            List<Integer> colors = new ArrayList<Integer>();
            List<PolylineOptions> arraylist = new ArrayList<PolylineOptions>();
            //默认颜色
            PolylineOptions polylineOptions = new PolylineOptions();
            // Indices 0 to 14 are speed shades picked from the average speed. Index 15 fills the
            // colour list for a pause segment, whose line is drawn in runing_pause_line.
            int[] colorValues = new int[]{getResources().getColor(R.color.runing_line_1),
                    getResources().getColor(R.color.runing_line_2),
                    getResources().getColor(R.color.runing_line_3),
                    getResources().getColor(R.color.runing_line_4),
                    getResources().getColor(R.color.runing_line_5),
                    getResources().getColor(R.color.runing_line_6),
                    getResources().getColor(R.color.runing_line_7),
                    getResources().getColor(R.color.runing_line_8),
                    getResources().getColor(R.color.runing_line_9),
                    getResources().getColor(R.color.runing_line_10),
                    getResources().getColor(R.color.runing_line_11),
                    getResources().getColor(R.color.runing_line_12),
                    getResources().getColor(R.color.runing_line_13),
                    getResources().getColor(R.color.runing_line_14),
                    getResources().getColor(R.color.runing_line_15),
                    getResources().getColor(R.color.sidebar_bg_color)};
            int color = colorValues[0];
            SportFileUtils.StepPoint oldPoint = points.get(0);
            // slow and fast start at the first point's speed and are updated for every later
            // non-null point.
            slow = oldPoint.speed;
            fast = oldPoint.speed;
            polylineOptions.add(new LatLng(oldPoint.position.latitude, oldPoint.position.longitude));
            int size = points.size();
            int segmentNo = 0;
            for (int i = 1; i < size; i++) {
                if (points.get(i)==null)
                    continue;
                double distance = points.get(i).distance;

                // Each segment adds up onePoint point distances. The next point closes it: oneP is
                // cut to an int before the division, so 153.7 over 20 points gives 153 / 20 = 7.
                // That closing point's distance goes into neither segment.
                if (count < onePoint) {//在段内继续统计
                    oneP += distance;
                    count++;
                } else {//统计结束一段
                    //滑动坐标设置
                    adatas.add(new SportResultCurveFragment.ResultCurve((++segmentNo)
                            * oneDuration, (int) oneP / onePoint));
                    count = 0;
                    oneP = 0;
                }
                dis+=distance;
                // The slowest speed ignores readings of 1 or below once a non-zero value is known;
                // the fastest simply keeps the maximum.
                if (slow == 0) {
                    slow = points.get(i).speed;
                } else {
                    if (slow > points.get(i).speed && points.get(i).speed > 1)
                        slow = points.get(i).speed;
                }
                if (fast == 0) {
                    fast = points.get(i).speed;
                } else {
                    if (fast < points.get(i).speed)
                        fast = points.get(i).speed;
                }

                // Active points carry heart-rate markers when heartRate is above zero and are left
                // out of kilometre counting.
                if (points.get(i).active) {
                    // 站点
                    if (points.get(i).heartRate > 0) {
                        // 心跳点
                        View canvas = inflater.inflate(R.layout.icon_number_text, null);
                        TextView textView = (TextView) canvas.findViewById(R.id.mileNum);
                        textView.setText(String.valueOf(points.get(i).heartRate));
                        Marker marker = aMap.addMarker(new MarkerOptions().position(points.get(i).position).icon(BitmapDescriptorFactory.fromView(canvas)));
                        kmMarkers.add(marker);
                    }
                } else {
                    // Distance is counted only when the previous point is not a pause marker
                    // (stepFrequency 1). Every 1000 m adds a numbered marker and keeps the
                    // remainder: 1003 m gives marker 1 and carries 3 m on.
                    if (oldPoint.stepFrequency != 1) {// 有暂停不统计数据
                        kmDiff += MapUtils.calculateDistance(oldPoint.position, points.get(i).position);
                        if (kmDiff >= 1000) {
                            kmNum++;
                            View canvas = inflater.inflate(R.layout.icon_number_text, null);
                            TextView textView = (TextView) canvas.findViewById(R.id.mileNum);
                            textView.setText(String.valueOf(kmNum));
                            Marker marker = aMap.addMarker(new MarkerOptions().position(points.get(i).position).icon(BitmapDescriptorFactory.fromView(canvas)));
                            kmMarkers.add(marker);
                            kmDiff -= 1000;
                        }
                    }
                }

                // A pause marker closes the current polyline. The points not yet coloured get the
                // colour of their average speed, and a new polyline with a fresh colour list is
                // started.
                if (points.get(i).stepFrequency == 1.0f) {
                    //画线
                    int posi = (int) (runing_speed_num / runing_speed) - 3;
                    if (posi < 0)
                        posi = 0;
                    if (posi > 14)
                        posi = 14;
                    color = colorValues[posi];
                    for (int p = 0; p < runing_speed; p++) {
                        colors.add(color);
                    }
                    polylineOptions.width(dip2px(4.0f));
                    polylineOptions.useGradient(true);
                    polylineOptions.colorValues(colors);
                    arraylist.add(polylineOptions);
                    //下一个颜色对象
                    polylineOptions = new PolylineOptions();
                    colors = new ArrayList<Integer>();
                    runing_distance = 0;
                    runing_speed_num = 0;
                    runing_speed = 0;
                } else if (oldPoint.stepFrequency == 1.0f) {
                    //暂停点位处理
                    colors.add(colorValues[15]);
                    polylineOptions.add(new LatLng(oldPoint.position.latitude, oldPoint.position.longitude), new LatLng(points.get(i).position.latitude, points.get(i).position.longitude));
                    polylineOptions.setDottedLine(true);//虚线
                    polylineOptions.color(getResources().getColor(R.color.runing_pause_line));
                    polylineOptions.width(dip2px(4.0f));
                    arraylist.add(polylineOptions);
                    //下一个颜色对象
                    polylineOptions = new PolylineOptions();
                    colors = new ArrayList<Integer>();
                } else {
                    //普通点位处理
                    runing_distance += MapUtils.calculateDistance(oldPoint.position, points.get(i).position);
                    runing_speed_num += points.get(i).speed;
                    runing_speed += 1;
                    if (runing_distance >= 500) {//每累计500米按平均速度计算一次颜色
                        int posi = (int) (runing_speed_num / runing_speed) - 3;
                        if (posi < 0)
                            posi = 0;
                        if (posi > 14)
                            posi = 14;
                        color = colorValues[posi];
                        for (int p = 0; p < runing_speed; p++) {
                            colors.add(color);
                        }
                        runing_distance = 0;
                        runing_speed_num = 0;
                        runing_speed = 0;
                    }
                }
                polylineOptions.add(new LatLng(points.get(i).position.latitude, points.get(i).position.longitude));
                //更新之前的点
                oldPoint = points.get(i);
            }
            // Points left over from a last stretch shorter than 500 m are coloured by their own
            // mean speed.
            if (runing_speed > 0) {
                int posi = (int) (runing_speed_num / runing_speed) - 3;
                if (posi < 0)
                    posi = 0;
                if (posi > 14)
                    posi = 14;
                color = colorValues[posi];
                for (int p = 0; p < runing_speed; p++) {
                    colors.add(color);
                }
            }
            polylineOptions.width(dip2px(4.0f));
            polylineOptions.useGradient(true);
            polylineOptions.colorValues(colors);
            arraylist.add(polylineOptions);

            // Every polyline is drawn at z-index 16, the same as the cover polygons; mPolyline
            // keeps the last one added.
            for (int j = 0; j < arraylist.size(); j++) {
                mPolyline = aMap.addPolyline(arraylist.get(j));
                mPolyline.setZIndex(16.0f);
            }
            // The start marker goes on the first point of the list and the end marker on the last.
            int po_size = pointsSize - 1;
            aMap.addMarker(
                    new MarkerOptions().position(points.get(0).position)
                            .icon(BitmapDescriptorFactory.fromBitmap(bmp_start)));//起点
            aMap.addMarker(new MarkerOptions().position(points.get(po_size).position)
                    .icon(BitmapDescriptorFactory.fromBitmap(bmp_end)));//终点
            hideBtn.setVisibility(View.VISIBLE);
            // The speed legend appears only when both the fastest and the slowest speed are above
            // zero.
            if (fast > 0 && slow > 0) {
                color_line_text.setVisibility(View.VISIBLE);
                color_line.setVisibility(View.VISIBLE);
                fast_text.setText("最快 " + MapUtils.ONE_DECIMAL_FORMAT.format(fast) + "公里/时");
                slow_text.setText("最慢 " + MapUtils.ONE_DECIMAL_FORMAT.format(slow) + "公里/时");
            }

            // Fits the camera to the track with 16 px padding. The 1000 ms animation ends before
            // saveLine runs 1500 ms later.
            changeCamera(CameraUpdateFactory.newLatLngBounds(MapUtils.boundsOfTrack(points),16),null);
            avgAttitude = dis/size;
        }
        // Old extras are dropped so that this broadcast carries only "ready" and not the totals
        // sent by initInfo.
        if (intent.getExtras() != null)
            intent.replaceExtras((Bundle) null);
        intent.putExtra("ready", true);
        mContext.sendBroadcast(intent);
    }




    private Canvas canvas;
    private LinearLayout line_shot;
    private LinearLayout lin_content;
    private ImageView share_2dbarcode_header;
    private TextView share_2dbarcode_name;
    private View share_2dbarcode_layout;
    private View container;
    private View img_km;
    private View color_line;
    private View color_line_text;
    private TextView slow_text;
    private TextView fast_text;
    private float slow;
    private float fast;
    private TextView share_text;
    private List<com.amap.api.maps.model.Marker> kmMarkers = new ArrayList<com.amap.api.maps.model.Marker>();

    /**
     * Runs on exeService 1.5 s after the track is drawn and needs points and pointsSize from
     * addCustomElementsDemo. Screen positions come from the camera state at that moment.
     */
    private void saveLine() {
        // Draws the track as white 10 px strokes in current screen coordinates onto a transparent
        // bitmap the size of the map. It is saved to Image/line.png, replacing any earlier file.
        // Write failures are logged.
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        Projection proj = aMap.getProjection();
        paint = new Paint(Paint.DITHER_FLAG);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(10);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        for (int i = 0; i < pointsSize; i++) {
            android.graphics.Point po1 = proj.toScreenLocation(points.get(i).position);
            if (i < pointsSize - 1) {
                android.graphics.Point po2 = proj.toScreenLocation(points.get(i + 1).position);
                canvas.drawLine(po1.x, po1.y, po2.x, po2.y, paint);
            }
        }
        File lineFile = new File(FileUtils.getInstance().getExternalStorageDir()
                + "/com.zenrelio.dl/Image/line.png");
        // Any earlier file is removed first, so the new PNG replaces it completely.
        if (lineFile.exists()) {
            lineFile.delete();
        }
        try {
            if (!lineFile.exists())
                lineFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(lineFile);
            try {
                if (null != fos) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                }
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            Log.e("zgzg", "saveLine write failed", e);
        }
    }

    private Paint paint;

    /**
     * 构造边框的矩形
     */
    private List<LatLng> createRectangle(LatLng center, double halfWidth, double halfHeight) {
        // Corners in order south-west, south-east, north-east, north-west, offset in degrees.
        // Centre (30, 120) with half sizes 1 and 1 gives (29, 119), (29, 121), (31, 121), (31,
        // 119).
        return Arrays.asList(new LatLng(center.latitude - halfHeight, center.longitude - halfWidth),
                new LatLng(center.latitude - halfHeight, center.longitude + halfWidth),
                new LatLng(center.latitude + halfHeight, center.longitude + halfWidth),
                new LatLng(center.latitude + halfHeight, center.longitude - halfWidth));
    }

    private View linear_upload;
    private View line_header;
    private View map_recover;
    private View start_run;

    /**
     * Toggled by map_recover between the normal and satellite map types.
     */
    private int mapType;//0:普通地图类型，1：卫星地图类型
    private int pointsSize = 0;
    private LatLng minPoint = null;
    private LatLng maxPoint = null;
    /**
     * Every camera move in this fragment animates over 1000 ms.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * On the first Back press, an open feeling dialog is closed; otherwise the activity finishes.
     * The method returns false in every case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i("onKeyDown", "onKeyDown=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (mPopupDialog != null && mPopupDialog.isShowing())
                    mPopupDialog.close();
                else
                    mContext.finish();
            }
        }
        return false;
    }

    private ShareBean.ShareDocItem shareDocItem = null;

    /**
     * Picks the share text for the sport, indexed by actionType 0, 1, 3 or 4, after filling in
     * default share texts when the list is empty. It then switches to the share layout and
     * requests a map screenshot; onMapScreenShot and MSG_HIDE_SCROLLMSG complete the flow.
     */
    private void setShare() {
        if (DLApplication.getInstance().shareDocs.size() == 0) {
            MainActivity.setDefShareDoc(mContext);
        }
        switch (actionType) {
            case 0:
                shareDocItem = DLApplication.getInstance().shareDocs.get(0);
                break;
            case 1:
                shareDocItem = DLApplication.getInstance().shareDocs.get(1);
                break;
            case 3:
                shareDocItem = DLApplication.getInstance().shareDocs.get(3);
                break;
            case 4:
                shareDocItem = DLApplication.getInstance().shareDocs.get(4);
                break;
        }
        showScollMessageDialog(mContext, "正在生成图片，请稍后...");
        share_text.setText(shareDocItem.doc);

        // These layout changes are undone in onActivityResult when DialogShareActivity returns
        // with request code 2.
        topbar.setVisibility(View.VISIBLE);
        bmapView_img.setVisibility(View.VISIBLE);
        if (!fromRecord) {
            linear_upload.setVisibility(View.GONE);
            start_run.setVisibility(View.GONE);
        }
        if (mContext instanceof SportResultMainActivity) {
            ((SportResultMainActivity) mContext).showShareView();
        } else {
            line_header.setVisibility(View.GONE);
        }
        share_2dbarcode_layout.setVisibility(View.VISIBLE);
        // The avatar comes from the local head image file at 150 x 150 when it exists and is
        // non-empty; otherwise it is loaded from the user's head_url.
        File file = new File(MyFragment.head_img_path);
        if (file.exists() && file.length() > 0) {
            share_2dbarcode_header
                    .setImageBitmap(ImageUtils.decodeUri(mContext,
                            Uri.fromFile(file), 150, 150));
        } else if (DLApplication.getInstance().currentUser != null) {
            if (StringUtils.isNotEmpty(DLApplication.getInstance().currentUser.head_url)) {
                ImageLoader2 imgLoader = new ImageLoader2(mContext, true, 75, 75, 1);
                imgLoader.display(DLApplication.getInstance().currentUser.head_url,
                        share_2dbarcode_header);
            }
        }

        if (DLApplication.getInstance().currentUser != null) {
            // An empty nickname is replaced by the username in the shared user object itself, not
            // only in the label.
            if (StringUtils.isEmpty(DLApplication.getInstance().currentUser.nickname)) {
                DLApplication.getInstance().currentUser.nickname = DLApplication
                        .getInstance().currentUser.username;
            }
            share_2dbarcode_name
                    .setText(DLApplication.getInstance().currentUser.nickname);
        }

        // The screenshot is requested from a worker after a 100 ms pause; AMap then calls
        // onMapScreenShot with the bitmap.
        exeService.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                aMap.getMapScreenShot(SportResultRouteFragment.this);
            }
        });
    }

    private View topbar;
    private CustomToast pointsToast;
    /**
     * 用户反馈对话框回调接口
     */
    private DialogOnClickListener feelClick = new DialogOnClickListener() {

        @Override
        public void onClick(View v, int tag) {
            PaoBuItem.Feeling feeling = new PaoBuItem.Feeling();
            feeling.setFeelID(tag);
            feeling.setMovementId(paoBuItem.getAct_id());
            feeling.setSportId(1);
            feeling.setStartTime(DateUtils2.getCurrentDateTime());
            ApiRequests.getInstance().uploadFeel(mHttpService, feeling);
        }
    };

    private boolean kmShow = true;

    /**
     * 播放声音
     */
    private SoundManager soundPlayer;
    /**
     * Created with the default constructor while the fragment is built, so it handles messages on
     * the looper of the thread that created the fragment. Most cases check mContext first so that
     * they skip work after onDestroy.
     */
    private Handler MyHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    playStopSound();
                    break;
                // Draws the track; a failure while drawing is swallowed, and the line image is
                // still saved 1.5 s later on a worker if the fragment is still attached.
                case 2:
                    if (mContext != null) {
                        try {
                            addCustomElementsDemo();
                        } catch (Exception e) {
                        }
                        exeService.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (mContext != null) {
                                    saveLine();
                                }
                            }
                        });
                    }
                    break;
                case MSG_UPDATE_XIANLU:
                    Log.d("zgzg", "MSG_UPDATE_XIANLU-----------------------");
                    startInitPointsThread();
                    break;

                // Closes the loading dialog and opens the share dialog with the captured image,
                // using request code 2 so that onActivityResult restores the normal layout.
                case MSG_HIDE_SCROLLMSG:
                    closeScollMessageDialog();
                    if (shareDocItem != null) {
                        Intent intent = new Intent(mContext, DialogShareActivity.class);
                        intent.putExtra("shareNetPath", shareDocItem.picPath
                                + shareDocItem.picName);
                        intent.putExtra("isShowSavaButton", false);
                        intent.putExtra("sharepath", imageUrl);
                        intent.putExtra("descript", shareDocItem.doc);
                        int randomNum = (int) ((Math.random() * 9 + 1) * 100000);
                        intent.putExtra("thumb", shareDocItem.picBmp);
                        startActivityForResult(intent, 2);
                    }
                    break;
                // Draws the raw, unprocessed track in blue, 8 dp wide, from rawPoints filled by
                // addRawPath.
                case 6:
                    if (mContext!=null)
                    {
                        aMap.addPolyline(new PolylineOptions().addAll(rawPoints)
                                .color(getResources().getColor(R.color.blue))).setWidth(dip2px(8));
                    }
                    break;
                // A run flagged by RunRecordUtil.isFastRun gets the cheating warning instead of
                // the feeling dialog.
                case MSG_SHOW_FEEL:
                    if (mContext!=null)
                    if (RunRecordUtil.isFastRun)
                        showBTNMessageDialog("由于跑步速度长时间超出正常跑步速度范围，被认为是作弊数据，将会被忽略!",
                                "确定", null,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        closeBTNMessageDialog();
                                    }
                                }, null);
                    else {
                        showUsetFeelDialog(RunRecordUtil.getLastMessage());
                    }

                    break;
                // The delayed start from onCreateView: fills the totals, enables sharing and
                // closes the loading dialog. Type 0 also loads and plays the finish sound.
                case 1:
                    if (mContext !=null) {
                        init();
                        canClick = true;// 允许点击
                        closeScollMessageDialog();
                        if (type == 0) {
                            exeService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    initSound();
                                }
                            });
                        }
                        // The feeling prompt is shown once, only for a fresh run of act_type 0
                        // with a PaoBuItem.
                        if (!fromRecord && !showFeel
                                && paoBuItem != null
                                && paoBuItem.getAct_type() == 0
                                ) {
                            showFeel = true;
                            MyHandler.sendEmptyMessageDelayed(
                                    MSG_SHOW_FEEL, 1000);
                        }
                    }
                    break;
                // Any failed request or upload error shows an error toast and moves on to the
                // record page.
                case 21:
                    if (mContext != null) {
                        Toast.makeText(mContext, getString(R.string.error_data_upload), Toast.LENGTH_SHORT).show();
                        gotoRecordPage();
                    }
                    break;
                case MSG_PAO_YUEPAO_UPLOADED: // 运动上传积分分享后显示信息
                    pointsToast = new CustomToast(mContext).setMessage(
                            "运动已上传", mScoreNumber);
                    pointsToast.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dismisses the score toast so that it does not stay on screen after the fragment stops.
     */
    @Override
    public void onStop() {
        if (pointsToast != null && pointsToast.isShowing())
            pointsToast.dismiss();
        super.onStop();
    }

    /**
     * An empty message shows nothing. Each of the five options reports through feelClick, which
     * receives the option's tag.
     */
    private void showUsetFeelDialog(String ms) {
        if (!StringUtils.isEmpty(ms)) {
            if (mContext !=null)
            try {
                mPopupDialog = new PopupUserFeelDialog(mContext);
                mPopupDialog.setMessage(ms);
                mPopupDialog.setSelected1("很累", feelClick);
                mPopupDialog.setSelected2("累", feelClick);
                mPopupDialog.setSelected3("一般", feelClick);
                mPopupDialog.setSelected4("轻松", feelClick);
                mPopupDialog.setSelected5("很轻松", feelClick);
                mPopupDialog.setOutSideTouchFlag(true);
                mPopupDialog.show();
            } catch (Exception e) {

            }
        }
    }

    private String file_path;
    private String start_time;
    private String mScoreNumber;
    private String liveurl;
    @Override
    public void getStreamID(int streamId) {

    }

    /**
     * Registered in onCreateView for "com.zenrelio.dl.SCORE", not exported on API 33 and above,
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver mScoreReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (paoBuItem != null) {
                // Upload results from the "com.zenrelio.dl.SCORE" broadcast update the same fields as
                // the HTTP result. A missing or non-numeric runId throws from Integer.valueOf.
                // Nothing happens when paoBuItem is null.
                mScoreNumber = intent.getStringExtra("num");
                recordId = intent.getStringExtra("runId");
                paoBuItem.setAct_id(Integer.valueOf(recordId));
                MyHandler.sendEmptyMessage(MSG_PAO_YUEPAO_UPLOADED);
            }
        }

    };
    /**
     * Dispatches HTTP results by API path: the points answer after sharing, the run upload answer
     * and the delete answer.
     */
    @Override
    protected void getHttpResultToMap(String result, final String cbApi) {
        if ("/user/upLoadJiFen.do".equals(cbApi)) {
            final PointsRes pointsRes = MapUtils.parseJson(result, PointsRes.class);
            // The points toast is posted to the inherited myHandler; an unparsable answer shows
            // nothing.
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pointsRes == null)
                        return;
                    pointsToast = new CustomToast(mContext).setMessage(
                            "分享成功", pointsRes.getIntegralNum());
                    pointsToast.show();
                }
            });
        } else if ("/SportRun/SportRunE.do".equals(cbApi)) {
            PaoBuReturnItem item = MapUtils.parseJson(result, PaoBuReturnItem.class);
            // An unparsable answer or reqResult 1 counts as a failure and goes through message 21.
            if (item == null || item.getReqResult() == 1) {
                MyHandler.sendEmptyMessage(21);
            } else {
                if (paoBuItem == null) {
                    MyHandler.sendEmptyMessage(21);
                } else {
                    // The server run id becomes the new recordId and the record's act id, so later
                    // deletes and the reopened screen use it.
                    recordId = item.getRunId() + "";
                    mScoreNumber = item.getIntegralNum();
                    paoBuItem.setAct_id(Integer.valueOf(recordId));
                    MyHandler.sendEmptyMessage(MSG_PAO_YUEPAO_UPLOADED);
                    // The best-record check runs only for a real run id with pacer data, for a run
                    // not flagged as too fast and for any act_type other than 3.
                    if (item.getRunId() > 0 && runPacers != null
                            &&!RunRecordUtil.isFastRun
                            && paoBuItem.getAct_type() != 3
                            && RunRecordUtil.checkPaoBuBestRecord(
                            paoBuItem, runPacers,
                            item.getRunId())) {
                        // 当前是最佳记录
                        ApiRequests.getInstance().setBest(mHttpService,
                                RunRecordUtil.getBestRecord());
                    }
                    // 陪跑，跑步信息上传成功
                    mPaoBuSql.updateUploadResult(
                            1,
                            0,
                            item.getLineRoadPath() + item.getLineRoadFile(),
                            item.getRunId(),
                            paoBuItem.getId());
                    try {
                        // The local points are packed into a zip file and uploaded to that server
                        // path. A null path skips the upload, and any exception is swallowed so
                        // that gotoRecordPage still runs.
                        String filePath = SportFileUtils.packPoints(item.getRunId(), paoBuItem.getStart_time());
                        if (filePath != null)
                            MainActivity.fileUpload(item.getLineRoadPath() + item.getLineRoadFile(), "zip",
                                    filePath, 0, paoBuItem.getId(), mContext);
                    } catch (Exception e) {

                    }
                    gotoRecordPage();
                }
            }
        } else if ("/record/delRecord.do".equals(cbApi)) {
            // The local record is removed by start time whatever the server answers. reqResult 0
            // closes the screen.
            new PaoBuDao(DatabaseHelper.getInstance(mContext)).deleteByStartTime(start_time, DLApplication.userId);
            com.alibaba.fastjson.JSONObject answer = MapUtils.parseJsonObject(result);
            if (answer != null && answer.getIntValue("reqResult") == 0) {
                Toast.makeText(mContext, "已删除", Toast.LENGTH_SHORT).show();
                mContext.finish();
            } else {
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    protected void gotoRecordPage() {
        // Closes the loading dialog left open by uploadRecord before the screen is replaced.
        closeScollMessageDialog();
        Intent intent = new Intent(mContext, SportResultMainActivity.class);
        // Changes the arguments in place to type 1 and the server run id and reopens the result
        // activity with them, then closes this one.
        getArguments().putInt("type", 1);
        getArguments().putString("recordId", recordId);
        intent.putExtras(getArguments());
        startActivity(intent);
        mContext.finish();
    }

    /**
     * Every failed request goes to message 21, including delete and points requests, which moves
     * on to the record page.
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
          MyHandler.sendEmptyMessage(21);
    }

    /**
     * 调用高德地图生成截图，会回调的接口
     */
    @SuppressLint("ParserError")
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        bmapView_img.setImageBitmap(bitmap);
        mScreenShot = new ScreenShotHelper(mContext);
        imageUrl = mScreenShot.capture(container, BaseActivity.shotImgPath);
        // 通知展示分享页面并关闭加载框
        msgHandler.sendEmptyMessage(MSG_HIDE_SCROLLMSG);
    }


    @Override
    public void onMapScreenShot(Bitmap bitmap, int paint) {

    }

    ScreenShotHelper mScreenShot = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * attach is read from the arguments; nothing else in this class reads it.
     */
    private int attach;
    /**
     * The "upload" argument decides whether the upload controls are shown, both in initView and
     * after sharing.
     */
    private boolean upload;

    /**
     * True when the record had to be loaded from the database and was not passed in; it hides the
     * restart and upload controls and makes Back close the screen directly.
     */
    private boolean fromRecord = false;
    private int actionType = 0;
    /**
     * Type 2 selects the companion-run record, and type 0 plays the finish sound. gotoRecordPage
     * sets it to 1 in the arguments before reopening.
     */
    private int type;

    /**
     * Request code 2 is the share dialog: the share layout is undone and the normal controls
     * return. Any result code other than 200 sends a points request with fixed values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                topbar.setVisibility(View.GONE);
                bmapView_img.setVisibility(View.GONE);

                if (!fromRecord) {
                    if (!upload) {
                        linear_upload.setVisibility(View.GONE);
                    } else {
                        linear_upload.setVisibility(View.VISIBLE);
                    }
                    start_run.setVisibility(View.VISIBLE);
                }
                share_2dbarcode_layout.setVisibility(View.GONE);
                if (mContext instanceof SportResultMainActivity) {
                    ((SportResultMainActivity) mContext).hideShareView();
                } else {
                    line_header.setVisibility(View.VISIBLE);
                }

                if (resultCode!=200)
                    ApiRequests.getInstance().uploadJiFen(mHttpService, "10-1-1", "20");
                break;
            default:
                break;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is available from attachment; onCreateView sets it again from getActivity().
        mContext = activity;
    }

    private LayoutInflater inflater;

    /**
     * Reads the arguments, builds the view, then schedules message 1 after two seconds and
     * publishes MyHandler as msgHandler. Message 1 and the delayed mapFit both depend on
     * msgHandler being set by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sport_record_result, null);
        mContext = getActivity();
        actionType = getArguments().getInt("actionType", 0);
        this.inflater = inflater;
        try {
            // Optional arguments are read inside a try, so a failure leaves the field defaults in
            // place.
            upload = getArguments().getBoolean("upload", false);
            recordId = getArguments().getString("recordId");
            start_time = getArguments().getString("start_time");
            file_path = getArguments().getString("file_path");
            type = getArguments().getInt("type", 0);
            attach = getArguments().getInt("attach", 0);
        } catch (Exception e) {

        }
        initView(savedInstanceState, view);
        MyHandler.sendEmptyMessageDelayed(1, 2000);
        msgHandler = MyHandler;

        // 接收运动上传后的积分通知
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenrelio.dl.SCORE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mScoreReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mScoreReceiver, filter);
        }

        return view;
    }

    /**
     * 删除本次运动记录
     */
    public void deletePaoBuItem() {
        if (paoBuItem != null && mPaoBuSql != null) {
            mPaoBuSql.deleteByStartTime(paoBuItem.getStart_time(),
                    DLApplication.userId);
            Toast.makeText(mContext, "已删除", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        mContext.finish();
        mContext.overridePendingTransition(0, 0);//去除进入和出去的过渡动画
    }

    private PaoBuItem paoBuItem;//跑步
    private YuePaoItem yuePaoItem;// 陪跑
    /**
     * Server act id as text. It starts from the "recordId" argument and is replaced by the upload
     * answer or the score broadcast.
     */
    private String recordId = "";

    /**
     * Worker pool for point loading, sound loading, the screenshot delay and saving the line
     * image.
     */
    private ExecutorService exeService = Executors.newCachedThreadPool();
}
