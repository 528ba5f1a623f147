/*
 * Shows the result screen of a finished paired run: the user's own figures and, when the server
 * returns them, the partner's figures, each as a list row under a title built from the run's
 * distance or duration target. onCreate first fills the user's row from the local database record
 * matching the intent's recordId, then builds the views and asks the server for the record detail.
 * A successful reply replaces the user's row, may add a partner row and writes the partner's
 * profile back into the local record; a failed request reloads the local data instead. UI work
 * from the reply goes through a main-thread Handler and runOnUiThread, and the shared items list
 * is refilled in place before the adapter is told to refresh. The share button opens a share
 * dialog with a generated link, and when that dialog returns the share is reported to the server
 * and the number in its reply is shown in a toast.
 */
package com.zenrelio.dl.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dlsporting.server.app.dto.friend.PointsRes;
import com.dlsporting.server.app.dto.sport.RecordDetailDtoRes;
import com.dlsporting.server.app.dto.sport.VsRecord;
import com.dlsporting.server.common.model.DateRun;
import com.dlsporting.server.common.model.SportRunRecord;
import com.dlsporting.server.common.model.UserInfo;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.adapter.RunningResultAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.mode.YPRunningItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.EncryptUtils;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the HTTP listener itself, so every reply to requests made through mHttpService, the
 * record detail and the share report alike, arrives in httpResultToMapEvent and is told apart
 * there by its url.
 */
public class RecordSportCompetitionActivity extends NavigationActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpResultListener {
    private static final String TAG = "RecordSportCompetitionActivity";
    private TextView text_title;
    private ScrollView scroll_main;
    private FrameLayout frame_content;
    private LinearLayout line_header;
    private LinearLayout lin_content;
    private Button btn_back;
    private Button btn_camere;
    private Button btn_share;

    private ListView list_user;
    private RunningResultAdapter adapter;
    private TextView mTextRank;

    /**
     * Set only by getYpType from server data: 0 means a distance target and 1 means a duration
     * target.
     */
    private int mYpType;
    /**
     * Target distance in metres and target duration in seconds; both stay 0 until the server reply
     * is parsed, and setdata writes the title only once either is non-zero.
     */
    private int mTargetDistance, mTargetDuration;

    private TextView text_yp_type, text_start_time;

    /**
     * Created eagerly so the first list row exists before any data arrives; setLocalData and the
     * server reply both write into this same object.
     */
    private YPRunningItem ypMyRunningItem = new YPRunningItem();

    private ApiClient mHttpService;
    private CustomToast pointsToast;
    private ScreenShotHelper mScreenShot = null;
    private ImageLoader2 imageLoader;
    /**
     * Stays null until a server reply carries an opponent run record, and initData adds the second
     * row only when it is non-null.
     */
    private YPRunningItem ypFdRunningItem;
    private java.text.DecimalFormat df2;
    /**
     * Null until setdata formats the run's start time once; the null check there keeps later
     * replies from rewriting it.
     */
    private String start_time = null;
    private String imageUrl = null;
    private String recordId = "";
    private String from = "game";
    /**
     * Date-only form of the run's start, handed to the friends ranking screen when the rank view
     * is tapped.
     */
    private String mRunTime;
    /**
     * Starts as an empty DateRun that setLocalData fills with the target; a server reply replaces
     * it with its own object, which may be null, so setdata checks it.
     */
    private DateRun runRecord = new DateRun();
    private int winStatu = 0;
    private java.text.DecimalFormat df1;
    private String head_url;
    // 0: server data loaded, 1: request failed, fall back to local data, 2: opponent record missing
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The Handler is built while the activity's fields are set up on the main thread, so
            // these cases run there even when a message is sent from the HTTP callback.
            switch (msg.what) {
                case 0:
                    closeScollMessageDialog();
                    setdata();
                    break;
                case 1:
                    closeScollMessageDialog();
                    setLocalData();
                    break;
                case 2:
                    closeScollMessageDialog();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * hours, minutes and seconds are scratch fields overwritten by every getViewText call.
     */
    Bitmap myPhoto = null;
    int hours = 0;
    int minutes = 0;
    int seconds = 0;
    List<YPRunningItem> items = new ArrayList<YPRunningItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competition_result);
        // getIntExtra returns the default 0 when the extra is absent, while getStringExtra returns
        // null, so recordId and from become null if the caller omits them.
        imageLoader = new ImageLoader2(this, true, 45.0F, 45.0F, 3);
        try {
            winStatu = this.getIntent().getIntExtra("winStatu", 0);
            Log.d(TAG, "winStatu--------------=" + winStatu);
            recordId = getIntent().getStringExtra("recordId");
            from = getIntent().getStringExtra("from");
            Log.d(TAG, "recordId------------=" + recordId);
            Log.d(TAG, "from------------=" + from);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DLApplication.getInstance().addActivity(this);

        // df2 must exist before setLocalData runs, because setLocalData formats the distance
        // string with it.
        df2 = new java.text.DecimalFormat("0.00");
        df1 = new java.text.DecimalFormat("0.0");
        mHttpService = new ApiClient(this);
        // The listener is registered before initHttp issues the request, so its reply has a
        // receiver.
        mHttpService.setListener(this);
        // Local data comes first so initData can place a filled row for the user into items before
        // the adapter is attached.
        setLocalData();
        initData();
        // initView must run before initEvent and before the adapter is attached, since both use
        // the views it looks up.
        initView();
        initEvent();
        adapter = new RunningResultAdapter(this, items);
        list_user.setAdapter(adapter);
        list_user.setOnItemClickListener(this);
        setListViewHeightBasedOnChildren(list_user);
        initHttp();
    }

    private void initHttp() {
        Log.d(TAG, "inithttp----recordId----------=" + recordId);
        // Only the record id varies; the reply comes back through httpResultToMapEvent with a
        // detail url.
        ApiRequests.getInstance().getYpDetail(mHttpService, "1", "1", recordId);
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        scroll_main = (ScrollView) findViewById(R.id.scroll_main);
        frame_content = (FrameLayout) findViewById(R.id.frame_content);
        line_header = (LinearLayout) findViewById(R.id.line_header);
        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_camere = (Button) findViewById(R.id.btn_camere);
        btn_camere.setVisibility(View.INVISIBLE);
        btn_camere.setEnabled(false);
        btn_share = (Button) findViewById(R.id.btn_share);

        list_user = (ListView) findViewById(R.id.list_user);
        text_yp_type = (TextView) findViewById(R.id.text_yp_type);
        text_start_time = (TextView) findViewById(R.id.text_start_time);
        // The progress dialog opened here is closed by the handler once the detail request
        // succeeds or fails.
        showScollMessageDialog("");
        mTextRank = (TextView) findViewById(R.id.img_rank);
        mTextRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordSportCompetitionActivity.this, SportRankForFriends.class);
                // Without a known run date the ranking screen is started with no runTime extra.
                if (mRunTime != null) {
                    intent.putExtra("runTime", mRunTime);
                }
                startActivity(intent);
            }
        });
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_camere.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }

    private void showMyWin() {
    }

    private void showSameWin() {
    }

    private void showDFWin() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_camere:
                // The camera button is hidden and disabled in initView.
                startActivity(CameraActivity.class);
                break;
            case R.id.btn_share:
                setShare();
                break;
            default:
                break;
        }
    }

    private void setShare() {
        // Uses the share document at index 1 of the application's list for the picture, text and
        // thumbnail.
        ShareBean.ShareDocItem shareDoc = DLApplication.getInstance().shareDocs.get(1);
        Intent intent = new Intent(this, DialogShareActivity.class);
        intent.putExtra("shareNetPath", shareDoc.picPath + shareDoc.picName);
        intent.putExtra("isShowSavaButton", false);
        intent.putExtra("descript", shareDoc.doc);

        // share link: random six-digit prefix, record id and a short hash of both
        int r = (int) ((Math.random() * 9 + 1) * 100000);
        intent.putExtra("url", AppConstants.ApiEndpoints.DLWEB_BASE_URL + "/share/run/v1/" + r
                + recordId + "/" + EncryptUtils.md5Lower(r + "-" + recordId).substring(0, 6) + ".html");

        intent.putExtra("thumb", shareDoc.picBmp);


        // Request code 2 is what onActivityResult matches to know the share dialog has closed.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // Any result code other than 200 reports the share; the reply is handled under
                // "/user/upLoadJiFen.do", which closes the dialog opened here.
                if (resultCode != 200) {
                    showScollMessageDialog("");
                    ApiRequests.getInstance().uploadJiFen(mHttpService, "10" + "-" + "1" + "-" + "1", "20");
                }
                break;
            default:
                break;
        }
    }

    private void setLocalData() {
        // Looks up the locally stored run for this record id and the current user; a missing row
        // means the screen has nothing to show.
        YuePaoItem yuePaoItem = new YuePaoDao(DatabaseHelper.getInstance(getApplicationContext())).queryByActAndUser(recordId, DLApplication.userId, DatabaseHelper.getDatabase());
        if (yuePaoItem == null) {
            showToast(getString(R.string.error_data_restart));
            // finish() only schedules the close, so onCreate still goes on to build the views and
            // send the request.
            this.finish();
        } else {
            // Both branches copy the stored distance unchanged; the run type matters only at the
            // end, where it decides whether the target goes into runRecord as a distance or a
            // duration.
            if (yuePaoItem.getYuepao_type() == 0) {
                int distance = yuePaoItem.getYuepao_type_param() * 1000;
                ypMyRunningItem.runningDistance = yuePaoItem.getDistance();
            } else {
                ypMyRunningItem.runningDistance = yuePaoItem.getDistance();
            }
            ypMyRunningItem.runningCalorie = "" + yuePaoItem.getCalorie();
            ypMyRunningItem.runningHeartRate = "" + yuePaoItem.getHr_beat();

            if (yuePaoItem.getYuepao_type() != 0) {
                int targetTime = yuePaoItem.getYuepao_type_param() * 60;
                ypMyRunningItem.runningTime = yuePaoItem.getDuration();
            } else {
                ypMyRunningItem.runningTime = yuePaoItem.getDuration();
            }
            // Duration is in seconds, so a stored 3725 is shown as "01:02:05".
            ypMyRunningItem.timeStr = getViewText(ypMyRunningItem.runningTime);

            ypMyRunningItem.distanceStr = df2.format(getTotalDistance(ypMyRunningItem.runningDistance));
            ypMyRunningItem.head_url = MapUtils.extractUrl(DLApplication.headUrl);
            // Display name falls back from nickname to username; with neither present the row
            // keeps whatever name it already had.
            if ((DLApplication.getInstance().currentUser != null) && (!TextUtils.isEmpty(DLApplication.getInstance().currentUser.nickname))) {
                ypMyRunningItem.nickName = DLApplication.getInstance().currentUser.nickname;
            } else if ((DLApplication.getInstance().currentUser != null) && (!TextUtils.isEmpty(DLApplication.getInstance().currentUser.username))) {
                ypMyRunningItem.nickName = DLApplication.getInstance().currentUser.username;
            }
            if (yuePaoItem.getYuepao_type() == 0) {
                runRecord.setDistance((double) yuePaoItem.getYuepao_type_param());
            } else {
                runRecord.setDuration(yuePaoItem.getYuepao_type_param());
            }
        }
    }

    /**
     * Reads the server's target: a positive distance makes a distance run with the target in
     * metres, otherwise the duration in minutes becomes a target in seconds, e.g. 30 minutes gives
     * 1800.
     */
    private void getYpType(DateRun yp) {
        if (yp != null) {
            String distance = yp.getDistance() + "";
            String duration = yp.getDuration() + "";

            if (StringUtils.isNotBlank(distance)) {
                Float d = Float.parseFloat(distance);
                if (d != null && d > 0) {
                    mYpType = 0;
                    mTargetDistance = Float.parseFloat(distance) > 0 ? (int) Float.parseFloat(distance) * 1000 : 0;
                } else {
                    mYpType = 1;
                    mTargetDuration = Integer.parseInt(duration) * 60;
                }
            } else if (StringUtils.isNotBlank(duration)) {
                mYpType = 1;
                mTargetDuration = Integer.parseInt(duration) * 60;
            }
        }
    }

    private void setdata() {
        // Skipped until getYpType has found a target, so neither local data nor a reply without a
        // target changes the titles.
        if (mTargetDistance != 0 || mTargetDuration != 0) {
            String ypType = null;
            if (runRecord != null) {
                String distance = runRecord.getDistance() + "";
                String duration = runRecord.getDuration() + "";
                // A positive distance gives a title of the distance with a kilometre suffix;
                // otherwise the duration with a minute suffix is used.
                if (null != distance && !"".equals(distance)) {
                    Float d = Float.parseFloat(distance);
                    if (d != null && d > 0) {
                        ypType = distance + " 公里约";
                    } else {
                        ypType = duration + " 分钟约";
                    }
                } else {
                    ypType = duration + " 分钟约";
                }
            } else {
                ypType = "约跑";
            }
            text_title.setText(ypType);
            // The type label is the title with one more character appended.
            text_yp_type.setText(ypType + "跑");
        }

        // Runs once per screen; start_time keeps later calls from reformatting the time.
        if (start_time == null && runRecord != null && runRecord.getRecordTime() != null) {
            Date begin = runRecord.getRecordTime();
            start_time = FormatUtils.formatDate(begin, "yyyy-MM-dd HH:mm");
            text_start_time.setText(start_time);
            mRunTime = FormatUtils.formatDate(begin, "yyyy-MM-dd");
            String toDay = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        }
    }

    // metres to kilometres, rounded to two decimals
    private float getTotalDistance(float distances) {
        // For 5234 this gives 5234 / 1000 * 100 = 523.4, rounded to 523, divided by 100 to 5.23.
        return Math.round(distances / 1000 * 100) / (float) 100;
    }

    // seconds to "HH:mm:ss"
    private String getViewText(int time) {
        // Integer division splits seconds: 3725 gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 =
        // 5 seconds.
        hours = time / 60 / 60;
        minutes = time / 60 % 60;
        seconds = time % 60;
        return String.format("%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's activity list drops this screen.
        DLApplication.getInstance().removeActivity(this);
    }


    @Override
    public void httpResultToMapEvent(boolean success, final String json, String url, int flag) {
        Log.d(TAG, "json------------" + json);
        Log.d(TAG, "url------------" + url);
        if (success) {
            // Both detail endpoints share the same reply shape and are handled alike; replies from
            // other urls are ignored.
            if ("/record/detail.do".equals(url) || "/record/ypDetail.do".equals(url)) {
                final RecordDetailDtoRes dtoRes = MapUtils.parseJson(json, RecordDetailDtoRes.class);

                if (dtoRes != null) {
                    // The run's target is taken from the reply before the rows are rebuilt, so
                    // setdata, called later via message 0, sees the server's target.
                    runRecord = dtoRes.getYp();
                    getYpType(runRecord);
                    SportRunRecord record = dtoRes.getRecord();

                    if (record != null) {
                        double runningDistance = 0;
                        // A missing total or duration counts as 0 rather than leaving the previous
                        // value in place.
                        if (record.getTotalKm() != null) {
                            runningDistance = record.getTotalKm();
                        }
                        // The user's row is overwritten field by field in place, so the object
                        // already in items and in the adapter shows the new figures.
                        ypMyRunningItem.runningDistance = Float.parseFloat(Doub2Str2(runningDistance));

                        ypMyRunningItem.runningSpeed = MapUtils.formatDouble(record.getRealSpeed());
                        ypMyRunningItem.runningCalorie = MapUtils.formatDouble(record.getCalorie());
                        ypMyRunningItem.runningAltidude = MapUtils.toIntegerString(record.getClimbHeigh());
                        ypMyRunningItem.runningHeartRate = "" + record.getHrBeats();

                        int runningTime = 0;
                        if (record.getDuration() != null) {
                            runningTime = record.getDuration();
                        }
                        ypMyRunningItem.runningTime = runningTime;

                        ypMyRunningItem.timeStr = getViewText(ypMyRunningItem.runningTime);

                        ypMyRunningItem.distanceStr = df2.format(getTotalDistance(ypMyRunningItem.runningDistance));
                        ypMyRunningItem.head_url = MapUtils.extractUrl(DLApplication.headUrl);
                        if ((DLApplication.getInstance().currentUser != null) && (!TextUtils.isEmpty(DLApplication.getInstance().currentUser.nickname))) {
                            ypMyRunningItem.nickName = DLApplication.getInstance().currentUser.nickname;
                        } else if ((DLApplication.getInstance().currentUser != null) && (!TextUtils.isEmpty(DLApplication.getInstance().currentUser.username))) {
                            ypMyRunningItem.nickName = DLApplication.getInstance().currentUser.username;
                        }
                        Log.d("zgzg", "ypMyRunningItem.nickName------------=" + ypMyRunningItem.nickName);
                    }
                    // With no vsRecord or no opponent run record, ypFdRunningItem stays null and the
                    // list shows only the user's own row.
                    VsRecord result = dtoRes.getVsRecord();
                    if (result != null && result.getRecord() != null) {
                        SportRunRecord fdRecord = result.getRecord();
                        ypFdRunningItem = new YPRunningItem();
                        double runningDistance = 0;
                        if (fdRecord.getTotalKm() != null) {
                            runningDistance = fdRecord.getTotalKm();
                        }
                        ypFdRunningItem.runningDistance = Float.parseFloat(Doub2Str2(runningDistance));

                        ypFdRunningItem.runningSpeed = MapUtils.formatDouble(fdRecord.getRealSpeed());
                        ypFdRunningItem.runningCalorie = MapUtils.formatDouble(fdRecord.getCalorie());
                        ypFdRunningItem.runningAltidude = MapUtils.toIntegerString(fdRecord.getClimbHeigh());
                        ypFdRunningItem.runningHeartRate = "" + fdRecord.getHrBeats();

                        int runningTime = 0;
                        if (fdRecord.getDuration() != null) {
                            runningTime = fdRecord.getDuration();
                        }
                        ypFdRunningItem.runningTime = runningTime;
                        ypFdRunningItem.timeStr = getViewText(ypFdRunningItem.runningTime);

                        ypFdRunningItem.distanceStr = df2.format(getTotalDistance(ypFdRunningItem.runningDistance));


                        UserInfo user = result.getUserInfo();
                        if (user != null) {
                            // The opponent's name falls back to the user name only when the
                            // nickname is null, not when it is empty.
                            ypFdRunningItem.nickName = (user.getNickName() == null ? user.getUserName() : user.getNickName());
                            head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST
                                    + user.getPicPath() + user.getPicName());
                            ypFdRunningItem.head_url = head_url;
                            // Sex is 1 only for the string "1"; anything else, null included,
                            // gives 0.
                            ypFdRunningItem.sex = "1".equals(user.getSex()) ? 1 : 0;
                            // remember the opponent in the local record
                            ContentValues values = new ContentValues();
                            // Saves the opponent's id, names and full picture address into the
                            // local record for this record id and the current user.
                            values.put("partner_id", user.getUserId());
                            values.put("partner_name", user.getUserName());
                            values.put("partner_nick_name", user.getNickName());
                            values.put("partner_photo", AppConstants.ApiEndpoints.API_HOST + user.getPicPath() + user.getPicName());
                            YuePaoDao dao = new YuePaoDao(DatabaseHelper.getInstance(getApplicationContext()));
                            dao.updateByActAndUser(recordId,
                                    DLApplication.userId, values);
                        }


                    }

                    // Message 0 closes the dialog and writes the titles; the Runnable then
                    // rebuilds the rows, so the partner row appears only after this point.
                    handler.sendEmptyMessage(0);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            initData();
                            adapter.notifyDataSetChanged();
                            // The list's height is recomputed after the refresh, as the row count
                            // may have gone from one to two.
                            setListViewHeightBasedOnChildren(list_user);
                        }
                    });
                }
            } else if ("/user/upLoadJiFen.do".equals(url)) {
                final PointsRes res = MapUtils.parseJson(json,
                        PointsRes.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An unparsable reply shows no toast, but the progress dialog is still
                        // closed below.
                        if (res == null)
                            return;
                        pointsToast = new CustomToast(RecordSportCompetitionActivity.this).setMessage("分享成功", res.getIntegralNum());
                        pointsToast.show();
                    }
                });
                // Runs at once rather than after the posted toast.
                closeScollMessageDialog();
            }
        } else {
            // Any failure, for either request, sends message 1, which closes the dialog and
            // reloads the local record.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the points toast when the screen is no longer visible.
        if (pointsToast != null) {
            pointsToast.dismiss();
        }
    }

    /**
     * items is the list handed to the adapter in onCreate, so it is emptied and refilled in place
     * rather than replaced: own row first, partner second.
     */
    public void initData() {
        items.clear();
        items.add(ypMyRunningItem);

        if (ypFdRunningItem != null) {
            items.add(ypFdRunningItem);

        }
        Log.d("zgzg", "items------------size-------------=" + items.size());
    }

    /**
     * Row taps are received but change nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
