/*
 * Shows the user's date-run and activity records in a paged list that is filled from the local
 * database rather than straight from the server. Scrolling to the last item calls initHttp, which
 * requests a page at pageStart. getHttpResultToMap writes the returned records into the date-run
 * and activity stores, then updateUI advances pageStart and posts message 1 to the UI handler.
 * That handler closes the loading dialog, queries ActivityRecordDao for the current user and
 * refreshes the adapter through mList, which the adapter shares. A request error skips the server
 * write and reloads from the database.
 */
package com.zenrelio.dl.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dlsporting.server.app.dto.match.GetDateRunListRes;
import com.dlsporting.server.common.model.DateRunList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.UserSportRecordAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.database.ActivityRecordDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.mode.RecordYDMode;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenShotHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 约跑记录和活动记录
 *
 */
public class RecordGameActivity extends NetWorkActivity implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "RecordGameActivity";
    private UserSportRecordAdapter mAdapter;
    /**
     * Shared with mAdapter by reference, so the list must be changed in place (clear and addAll)
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private List<RecordYDMode> mList = new ArrayList<RecordYDMode>();// 约跑的显示记录
    /**
     * Step by which pageStart grows, and the extra row count added to the database query after a
     * request error.
     */
    private int pageSize = 20;
    /**
     * Offset sent to the server with each request; it also acts as the lower bound on how many
     * rows the database reload asks for.
     */
    private int pageStart = 0;
    /**
     * Once set, reaching the list end no longer triggers another request for the rest of this
     * screen's life.
     */
    private boolean mIsLastpage = false;
    private ListView mActualListView;
    private PullToRefreshListView mListView;
    private LinearLayout linear_list_none;
    private RelativeLayout record_game_none;
    private LinearLayout lin_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_game);
        DLApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        initView();
        initEvent();
        mAdapter = new UserSportRecordAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.list_rank);
        linear_list_none = (LinearLayout) findViewById(R.id.linear_list_none);
        record_game_none = (RelativeLayout) findViewById(R.id.record_game_none);
        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        // The loading dialog stays up until handler message 0 closes it, either directly or as the
        // first step of message 1.
        showScollMessageDialog("");
    }

    /**
     * A null or empty result returns early, leaving mList and both placeholder views as they were;
     * otherwise the rows replace mList's contents and the list view is shown in place of the empty
     * view.
     */
    private void initDatas(ArrayList<RecordYDMode> records) {
        if (records == null || records.size() == 0) {
            return;
        }
        mList.clear();
        mList.addAll(records);
        if (mList.size() == 0) {
            linear_list_none.setVisibility(View.GONE);
            record_game_none.setVisibility(View.VISIBLE);
        } else {
            linear_list_none.setVisibility(View.VISIBLE);
            record_game_none.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mListView.setOnItemClickListener(this);
        // Pull gestures are off, so new pages are fetched only by the last-item-visible callback
        // below.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Each time the end is reached another page is requested, until a response marks
                // the last page.
                if (!mIsLastpage) {
                    initHttp();
                }
            }
        });
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mActualListView = mListView.getRefreshableView();
        mActualListView.setHeaderDividersEnabled(false);
    }

    public void initHttp() {
        ApiRequests.getInstance().getDateRunList(mHttpService, pageSize, pageStart);
    }

    /**
     * 放置在UI线程中处理
     */
    private Handler handler = new Handler() {
        // Created in a field initializer, so it runs on the thread that builds the activity, and
        // list and view changes happen there.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // 关闭加载提示
                    closeScollMessageDialog();
                    break;
                case 1: {
                    // 从数据库中获取数据并刷新列表
                    handler.sendEmptyMessage(0);
                    ActivityRecordDao dao = new ActivityRecordDao(DatabaseHelper.getInstance(getApplicationContext()));
                    // pageStart here has already been advanced by updateUI, so after the first
                    // page this receives 20, not 0. After an error arg1 adds a page to the rows
                    // shown, while pageStart stays for the retry.
                    initDatas(dao.queryRecentMatchRecords(DLApplication.userId, Math.max(pageStart, mList.size() + msg.arg1)));
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Returns the index of the first entry equal to str. A null array, null or empty str, or no
     * match all give 0, so a match at index 0 and a miss cannot be told apart: for ["a","b"], "b"
     * gives 1 while "c" gives 0.
     */
    private int getPositionForValue(String[] a, String str) {
        int p = 0;
        if (a == null || str == null || "".equals(str)) {
            return p;
        }
        for (int i = 0; i < a.length; i++) {
            if (str.equals(a[i])) {
                return i;
            }
        }
        return p;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position counts one header row ahead of mList, so the first record is at
        // position 1 and maps to index 0.
        RecordYDMode mode = mList.get(position - 1);
        int type = 0;
        // Only act type 1 (date run) and 3 (activity) open a screen; a tap on any other type does
        // nothing.
        if(mode.getActType() == 1){
            Intent intent = new Intent(this, YuepaoResultActivity.class);
            intent.putExtra("recordId", mode.getId() + "");
            type = mode.getWinStatu();
            Log.d(TAG, "winStatu--------------="+type);
            intent.putExtra("winStatu", type);
            intent.putExtra("from", "game");
            intent.putExtra("file_path", mode.getUpload_path());
            intent.putExtra("start_time", mode.getStartTime());
            startActivity(intent);

        } else if (mode.getActType() == 3){
            //活动跳转
            Intent intent = new Intent(this, HdWebActivity.class);
            // For userId "42" and record id 7 this builds API_HOST + "/activity/detail/42/7.do".
            intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST + String.format("/activity/detail/%s/%s.do", DLApplication.userId, mode.getId()));
            intent.putExtra("nameStr", "活动详情");
            intent.putExtra("actionId", mode.getId() + "");
            intent.putExtra("isMy", "0");
            intent.putExtra("infoType",1);
            startActivity(intent);
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        if ("/Match/getDateRunList.do".equals(cbApi)) {// 获取约跑记录
            GetDateRunListRes runRes = MapUtils.parseJson(result, GetDateRunListRes.class);
            // An unparsable response is handled like reqResult 1: past the first page with rows
            // shown it marks the last page, and in both cases updateUI still runs and reloads from
            // the database.
            if (runRes == null) {
                if (pageStart > 0 && mList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page,
                            Toast.LENGTH_SHORT).show();
                }
                updateUI();
            } else if (runRes.getReqResult() == 1) {
                if (pageStart > 0 && mList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page,
                            Toast.LENGTH_SHORT).show();
                }
                updateUI();
            } else {
                List<DateRunList> runList = runRes.getDateRunList();
                List<RecordYDMode> actList = runRes.getActionRecordList();
                boolean isEmpty = true;

                // Each date run is upserted: looked up by date id and current user, inserted if
                // absent, otherwise its server fields are rewritten by row id.
                YuePaoDao yueDao = new YuePaoDao(DatabaseHelper.getInstance(getApplicationContext()));
                if (runList != null && runList.size() != 0) {
                    for (DateRunList dr : runList) {
                        YuePaoItem yuePaoItem = yueDao.queryByActAndUser(dr.getDateId()
                                        + "", DLApplication.userId,
                                DatabaseHelper.getDatabase());
                        String nickName = null;
                        // The partner's second nickname is preferred; an empty or null one falls
                        // back to the user name.
                        if (!TextUtils.isEmpty(dr.getNickName2())) {
                            nickName = dr.getNickName2();
                        } else {
                            nickName = dr.getUserName();
                        }
                        if (yuePaoItem == null) {
                            yuePaoItem = new YuePaoItem();
                            yuePaoItem.setCalorie(dr.getCalorie());
                            yuePaoItem.setElevation(dr.getClimbHeigh());
                            yuePaoItem.setSpeed(dr.getRealSpeed());
                            yuePaoItem.setAct_id(dr.getDateId());
                            yuePaoItem.setDistance(dr.getDistance());
                            yuePaoItem.setPartner_nick_name(nickName);
                            yuePaoItem.setDuration(dr.getDuration());
                            // parseInt throws NumberFormatException unless the logged-in user id
                            // is numeric text.
                            yuePaoItem.setUser_id(Integer
                                    .parseInt(DLApplication.userId));
                            yuePaoItem.setEnd_time(dr.getEndTime());
                            yuePaoItem.setStart_time(dr.getStartTime());
                            yuePaoItem.setUpload_path(dr.getFilePath()
                                    + dr.getFileName());
                            // 0：胜，-1：负
                            yuePaoItem.setWin_status(DLApplication.userId.equals(dr
                                    .getWinId()
                                    + "") ? 0 : -1);
                            yuePaoItem.setScore_sended(1);
                            yuePaoItem.setLocat_sended(1);
                            yueDao.insert(yuePaoItem);
                        } else {
                            // The update covers only the fields copied from the server, so user_id
                            // and the two sent flags on the existing row stay as they were.
                            ContentValues values = new ContentValues();
                            values.put("calorie", dr.getCalorie());
                            values.put("elevation", dr.getClimbHeigh());
                            values.put("speed", dr.getRealSpeed());
                            values.put("act_id", dr.getDateId());
                            values.put("distance", dr.getDistance());
                            values.put("duration", dr.getDuration());
                            values.put("end_time", dr.getEndTime());
                            values.put("start_time", dr.getStartTime());
                            values.put("partner_nick_name", nickName);
                            values.put("upload_path", dr.getFilePath() + dr.getFileName());
                            values.put("win_status", DLApplication.userId.equals(dr.getWinId() + "") ? 0 : -1);
                            yueDao.updateById(yuePaoItem.getId(), values);
                        }
                    }
                    isEmpty = false;
                }

                // Each activity record is mapped field by field into an HdInfoItem and saved to
                // HdRecordStore, with act_id and its value passed as the key.
                if (actList != null && actList.size() != 0) {
                    for (RecordYDMode item : actList) {
                        HdInfoItem hdInfo = new HdInfoItem();
                        hdInfo.user_rank = item.sortId;
                        hdInfo.name = item.getActionName();
                        hdInfo.calorie = (item.getCalorie());
                        hdInfo.climbHeigh = item.getClimbHeigh();
                        hdInfo.speed = (float)item.getRealSpeed();
                        hdInfo.act_id = item.getActionId();
                        hdInfo.act_sub_type = item.getSubject();
                        hdInfo.distance = item.getDistance();
                        hdInfo.duration = item.getDuration();
                        hdInfo.userId = (Integer.valueOf(DLApplication.userId));
                        hdInfo.user_end_time = item.getEndTime();
                        hdInfo.user_start_time = item.getStartTime();
                        hdInfo.upload_path = item.getFilePath() + item.getFileName();
                        hdInfo.score_sended = 1;
                        hdInfo.locat_sended = 1;
                        hdInfo.rankFlag = item.getRankFlag();
                        HdRecordStore.getInstance().saveWithKey(hdInfo, 0, "act_id", hdInfo.act_id + "");
                    }
                    isEmpty = false;
                }
                // A response with neither list counts as the end: pageStart is left unchanged and
                // only the dialog is closed, so no database reload happens for it.
                if (isEmpty) {
                    if (pageStart > 0 && mList.size() > 0) {
                        mIsLastpage = true;
                        Toast.makeText(this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                    }
                    handler.sendEmptyMessage(0);
                } else {
                    updateUI();
                }
            }
        }
    }

    public void updateUI() {
        // Advances the offset before the database reload, so the query in message 1 already sees
        // the next page's start: the first response moves pageStart from 0 to 20. Null responses
        // and reqResult 1 also call this, so the offset still grows by 20 each time.
        pageStart += pageSize;
        handler.sendEmptyMessage(1);
    }

    /**
     * Captures lin_content as an image and opens SharedActivity with the returned image path and
     * empty content text.
     */
    private View.OnClickListener HeaderRightButtonOnClickLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ScreenShotHelper screenShot = new ScreenShotHelper(
                    RecordGameActivity.this);
            String imageUrl = screenShot.capture(lin_content);
            Intent intent = new Intent(RecordGameActivity.this,
                    SharedActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("content", "");
            startActivity(intent);
        }
    };

    private boolean isScoll = false;

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // arg1 carries pageSize into message 1, so a failed request still refreshes the list from
        // whatever is stored locally instead of leaving it unchanged.
        handler.sendMessage(handler.obtainMessage(1, pageSize, 0));
    }
}
