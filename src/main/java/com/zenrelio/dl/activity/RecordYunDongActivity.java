/*
 * Shows the user's sport records as month groups in an expandable list, reading them first from
 * the local database and fetching further pages from the server when the list is empty or its last
 * item comes into view. Each server page is written into the local tables on a background executor
 * by saveSportRecords, which then signals the handler to re-read the database. initData rebuilds
 * the parallel group and title lists in place, and the handler refreshes the adapter and expands
 * groups. pageStart, mIsLastpage and those two lists are the state shared between the HTTP
 * callback, the handler and the list listeners.
 */
package com.zenrelio.dl.activity;

import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.sport.UserAllRecord;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.LeafDao;
import com.zenrelio.dl.custom.TreeLeafAdapter;
import com.zenrelio.dl.database.ActivityRecordDao;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecord;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordSql;
import com.zenrelio.dl.listener.HttpResultMapListener;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.RecordYDMode;
import com.zenrelio.dl.mode.RecordYDModeDto;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.HeaderBar;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecordYunDongActivity extends ExpandableListActivity implements HttpResultMapListener {
    private static final String TAG = "RecordYunDongActivity";

    /**
     * Set to true when a server reply is null, has reqResult 1, or carries no records. Nothing in
     * this class sets it back to false, so from then on the last-item listener stops requesting
     * pages.
     */
    private boolean mIsLastpage = false;

    public List<UserAllRecord> userAllRecordList = new ArrayList<UserAllRecord>();

    private String yearString = null;

    public HttpRequestManager mHttpService;

    /**
     * pageStart is the offset sent with each page request. It grows by pageSize only after a reply
     * that is neither null nor reqResult 1, so after the first such reply it is 20, a value the
     * handler's reload tests for.
     */
    private int pageSize = 20;
    private int pageStart = 0;

    private Dialog scollDialog;

    private PullToRefreshExpandableListView expandableList;
    public static ExpandableListView expandableListView;

    private int unusedCount;

    private LinearLayout lin_content;

    private ImageView img_load;
    private TextView load_message;
    private TextView text_load_state;

    private ScreenShotHelper mScreenShot;

    /**
     * Kept parallel by initData: group i holds the records whose title is entry i. initData clears
     * and refills these same list objects rather than replacing them, and they are the ones handed
     * to the adapter in initView.
     */
    private ArrayList<ArrayList<RecordYDMode>> recordList = new ArrayList<ArrayList<RecordYDMode>>();
    private ArrayList<String> recordMonthTile = new ArrayList<String>();
    private TreeLeafAdapter leafAdapter;
    private ArrayList<LeafDao> leafs;
    private ArrayList<LeafDao> leafData;
    private AnimationDrawable draw;
    /**
     * Message 0 ends the pull-to-refresh state and the loading dialog, message 1 re-reads records
     * from the database and refreshes the list, and message 2 shows the last-page toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    expandableList.onRefreshComplete();
                    closeScollMessageDialog();

                    break;
                case 1:// 从本地数据库重新加载
                    // Queued rather than run inline, so the loading UI closes after this reload
                    // case has finished.
                    handler.sendEmptyMessage(0);
                    // The group count before the reload lets only groups added by it be expanded;
                    // for example, with 2 groups before and 4 after, groups 2 and 3 are expanded.
                    int num = leafAdapter.getGroupCount();
                    ActivityRecordDao activityRecordDao = new ActivityRecordDao(DatabaseHelper.getInstance(getApplicationContext()));
                    // Passes pageStart in the same argument slot that initView fills with 20.
                    initData(activityRecordDao.queryRecentRecords(DLApplication.userId, pageStart));
                    if (recordList.size() != 0) {
                        leafAdapter.notifyDataSetChanged();
                        // When pageStart is 20, this reload follows the first server page, so
                        // every group is expanded rather than only the new ones.
                        if (pageStart == 20) {
                            for (int i = 0; i < leafAdapter.getGroupCount(); i++) {
                                expandableListView.expandGroup(i);
                            }
                        } else {
                            if (leafAdapter.getGroupCount() > num) {
                                for (int i = num; i < leafAdapter.getGroupCount(); i++) {
                                    expandableListView.expandGroup(i);
                                }
                            }
                        }
                    }


                    break;
                case 2://最后一页
                    Toast.makeText(RecordYunDongActivity.this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                    break;
            }


        }
    };
    private View.OnClickListener BackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    /**
     * Captures lin_content as an image and opens SharedActivity with the returned path under
     * "imageUrl" and an empty "content".
     */
    private View.OnClickListener HeaderRightButtonOnClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String imageUrl = mScreenShot.takeScreenShot(lin_content);
            Intent intent = new Intent(RecordYunDongActivity.this, SharedActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("content", "");
            startActivity(intent);
        }
    };
    protected HeaderBar header;
    private int firstVisibleItemLatest;
    private boolean isUpScroll;
    private boolean isDownScroll;
    private boolean processed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.record_yundong);
        mHttpService = new HttpRequestManager(this);
        mHttpService.setMapListener(this);


        init();
    }

    private void init() {

        initView();
    }

    public void showScollMessageDialog(String msg) {
        // The dialog and its rotating icon are built only on the first call; later calls dismiss
        // the existing dialog and show it again, so the rotation animation is started only once.
        if (scollDialog == null) {
            // 创建自定义样式Dialog
            scollDialog = new Dialog(this, R.style.dialog);
            scollDialog.setCanceledOnTouchOutside(false);
            View view = getLayoutInflater().inflate(R.layout.loading_data_dialog, null);
            img_load = (ImageView) view.findViewById(R.id.img_load);
            load_message = (TextView) view.findViewById(R.id.load_message);
            scollDialog.setContentView(view);
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate1);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            img_load.startAnimation(operatingAnim);
        } else {
            scollDialog.dismiss();
        }
        // The icon's background is read once and cast to AnimationDrawable, then restarted on
        // every call.
        if (draw == null && img_load != null) {
            draw = (AnimationDrawable) img_load.getBackground();
        }
        if (draw != null) {
            draw.start();
        }
        // A blank msg leaves whatever text the dialog last showed.
        if (load_message != null && !FormatUtils.isBlank(msg)) {
            load_message.setText(msg);
        }
        if (scollDialog != null && !scollDialog.isShowing()) {
            scollDialog.show();
        }
    }

    public void closeScollMessageDialog() {
        if (scollDialog != null && scollDialog.isShowing()) {
            // Any exception from dismiss is swallowed, so closing never interrupts the caller; the
            // frame animation is stopped either way.
            try {
                scollDialog.dismiss();
            } catch (Exception e) {

            }
        }

        if (draw != null) {
            draw.stop();
        }
    }

    public void initHttp() {
        Log.d("zgzg", "inithttp---------------");
        // Asks for pageSize records starting at pageStart; the reply comes back through
        // httpResultToMapEventNew.
        ApiRequests.getInstance().getRecordPage(mHttpService, pageSize, pageStart);
    }

    private void initData(ArrayList<RecordYDMode> records) {
        // Null or empty input leaves the current groups and titles as they are.
        if (records == null || records.size() == 0) {
            return;
        }

        // Regrouping starts from scratch each call, so the result reflects only the records passed
        // in.
        recordMonthTile.clear();
        recordList.clear();
        ArrayList<RecordYDMode> tmpList = new ArrayList<RecordYDMode>();
        RecordYDMode lastRecord = null;
        String lastDay = "";
        String lastWeek = "";

        RecordYDMode record = null;
        for (int i = 0; i < records.size(); i++) {
            record = records.get(i);
            try {
                // A record with no start time is skipped without becoming lastRecord, so the next
                // record is compared with the record before it.
                if (StringUtils.isEmpty(record.getStartTime()))
                    continue;

                // The group key is built from the first two dash-separated fields of the start
                // time, so "YYYY-MM-DD hh:mm:ss" gives "YYYY年MM月".
                String temp = record.getStartTime().split("-")[0] + "年" + record.getStartTime().split("-")[1] + "月";// 取出一个record的年月

                if (lastRecord == null) {// 第一个
                    tmpList.add(record);
                    recordMonthTile.add(temp);//第一个添加标题
                } else {
                    String lastTemp = lastRecord.getStartTime().split("-")[0] + "年" + lastRecord.getStartTime().split("-")[1] + "月";// 再取出上一个record的年月

                    // Records are assumed to arrive in month order. Months A, A, B give tmpList
                    // [r1, r2], then a switch that stores [r1, r2] with titles [A, B], and finally
                    // [r3] appended after the loop.
                    if (temp.equals(lastTemp)) {// 在相同分组中
                        tmpList.add(record);
                    } else {// 不在同个分组 ，则list中取到的就是分组集合

                        // A copy is stored because tmpList is then replaced, which keeps each
                        // stored group separate from the next one being filled.
                        recordList.add((ArrayList<RecordYDMode>) tmpList.clone());
                        recordMonthTile.add(temp);

                        tmpList = new ArrayList<RecordYDMode>();
                        tmpList.add(record);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A malformed start time stops grouping at this record, and the records grouped so
                // far are still stored by the final append.
                break;
            }

            try {
                Date date = DateUtils2.parseDate(record.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                String day = DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss", "dd", record.getStartTime());// 日
                String week = DateUtils2.getWeekdayName(date);// 周
                // The day label is hidden when this record has the same day-of-month and weekday
                // as the previous record that parsed, and shown otherwise; the first parsed record
                // always shows it.
                record.setShowDayFlag(true);
                if (!TextUtils.isEmpty(lastDay) && !TextUtils.isEmpty(lastWeek)) {
                    if (lastDay.equals(day) && lastWeek.equals(week)) {
                        record.setShowDayFlag(false);
                    } else
                        record.setShowDayFlag(true);
                }

                // Updated only when parsing succeeds, so a record whose start time fails to parse
                // is not used for the next comparison.
                lastDay = day;
                lastWeek = week;
            } catch (Exception e) {
                e.printStackTrace();
            }

            lastRecord = record;
        }

        // The group being filled when the loop ends is never stored inside the loop, so it is
        // appended here.
        recordList.add((ArrayList<RecordYDMode>) tmpList.clone());//最后一个

        // RecordMainActivity is reached through its static context, and only when that context is
        // set.
        if (recordList.size() > 0) {
            if (RecordMainActivity.context != null) {
                RecordMainActivity recordMainActivity = (RecordMainActivity) RecordMainActivity.context;
                recordMainActivity.hideNoDataView();

            }
        }
    }

    /**
     * Estimates the scroll offset using the first child's height for every row above it; with
     * first visible position 3, top -10 and height 100 it returns 310.
     */
    public int getScrollY() {
        int scrollY = 0;
        View c = expandableListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = expandableListView.getFirstVisiblePosition();
            scrollY = -(c.getTop()) + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    private void initView() {
        expandableList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        mScreenShot = new ScreenShotHelper(this);
        // Pull gestures are off, and more pages load only through the last-item listener below.
        expandableList.setMode(PullToRefreshBase.Mode.DISABLED);
        expandableList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last item appears, another page is requested unless the server has
                // already signalled the end.
                if (!mIsLastpage) {
                    showScollMessageDialog("");
                    initHttp();
                }
            }
        });
        expandableListView = expandableList.getRefreshableView();
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.transparent));
        ActivityRecordDao activityRecordDao = new ActivityRecordDao(DatabaseHelper.getInstance(getApplicationContext()));
        // Local records are shown first, so the screen fills without waiting for the network.
        initData(activityRecordDao.queryRecentRecords(DLApplication.userId, 20));

        leafAdapter = new TreeLeafAdapter(this, recordList, recordMonthTile);
        setListAdapter(leafAdapter);

        // If the database produced groups, all of them are expanded; if not, the first server page
        // is requested instead.
        if (leafAdapter != null && leafAdapter.getGroupCount() > 0) {
            // 默认展开所有分组
            for (int i = 0; i < leafAdapter.getGroupCount(); i++)
                expandableListView.expandGroup(i);
        } else {
            initHttp();
        }
    }

    @Override
    public void httpResultToMapEventNew(boolean success, String result,
                                        String requestPath, int reqType, Map<String, String> map) {
        // Only the record-page request is handled; a failed one only closes the refresh state and
        // loading dialog, other requests leave the state unchanged.
        if (!success && "/record/all2.do".equals(requestPath)) {
            handler.sendEmptyMessage(0);
        } else if (success && "/record/all2.do".equals(requestPath)) {
            // A reply that fails to parse gives null and is handled like an empty last page.
            RecordYDModeDto record = MapUtils.parseJson(result, RecordYDModeDto.class);
            if (record == null) {
                handler.sendEmptyMessage(1);
                mIsLastpage = true;
                handler.sendEmptyMessage(2);
                return;
            }
            // reqResult 1 is handled like a null reply: reload from the database, mark the last
            // page, and show the toast.
            if (record.getReqResult() == 1) {
                handler.sendEmptyMessage(1);
                mIsLastpage = true;
                handler.sendEmptyMessage(2);
                return;
            }
            // The offset advances before the records are saved, so the next request asks for the
            // following page even while saving is still running.
            pageStart += pageSize;
            ArrayList<RecordYDMode> list = (ArrayList<RecordYDMode>) record.getRecords();
            if (list != null && list.size() != 0) {
                // Saving runs on a background executor, and its message 1 triggers the reload that
                // displays the new records.
                RecordYunDongActivity.saveSportRecords(list, this, handler);
            } else {
                handler.sendEmptyMessage(1);
                mIsLastpage = true;
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * 保存流水记录方法
     */
    public static void saveSportRecords(final List<RecordYDMode> recordlist, final Context context, final Handler handler) {

        // Returns without any handler message when there is nothing to save, MainActivity's
        // context is null, or its executor no longer accepts tasks.
        if (recordlist == null || recordlist.size() == 0 || MainActivity.context == null
                || ((MainActivity) MainActivity.context).executorService.isShutdown()
                || ((MainActivity) MainActivity.context).executorService.isTerminated()) {
            return;
        }

        ((MainActivity) MainActivity.context).executorService.execute(new Runnable() {

            @Override
            public void run() {
                // With no user id, nothing is written and no reload message is sent; otherwise the
                // id must parse as an integer for the uid fields.
                if (!StringUtils.isEmpty(DLApplication.userId)) {
                    int uid = Integer.valueOf(DLApplication.userId);
                    PaoBuDao dao = new PaoBuDao(DatabaseHelper.getInstance(context));
                    YuePaoDao yuePaoDao = new YuePaoDao(DatabaseHelper.getInstance(context));
                    SQLiteDatabase db = DatabaseHelper.getDatabase();

                    UserIndoorRecordSql indoorRcDao = new UserIndoorRecordSql(DatabaseHelper.getInstance(context));

                    try {
                        // All database writes for this batch share one transaction, so an
                        // exception from any record rolls back the whole batch; the exception
                        // itself is swallowed.
                        db.beginTransaction();
                        for (RecordYDMode record : recordlist) {
                            // Type 1 is split by actType: 0, 3, 4 or above 100 go to the PaoBu
                            // table, 1 goes to the YuePao table, and any other actType is ignored.
                            // Types 2 and 9 are handled below, and all other types are skipped.
                            if (record.getType() == 1) {
                                if (record.getActType() == 0 || record.getActType() == 3 || record.getActType() == 4 || record.getActType() > 100) {
                                    // An existing PaoBu row is matched by start time and user, so
                                    // a record seen again updates that row instead of being
                                    // inserted twice.
                                    PaoBuItem item = dao.queryByStartTime("" + record.getStartTime(), DLApplication.userId, db);
                                    if (item == null) {//还未存入
                                        PaoBuItem newItem = new PaoBuItem();
                                        newItem.stepCount = record.stepCount;
                                        newItem.setCalorie(record.getCalorie());
                                        newItem.setElevation(record.getClimbHeigh());
                                        newItem.setSpeed(record.getRealSpeed());
                                        newItem.setAct_id(record.getId());
                                        newItem.setStatus(1);
                                        newItem.setAct_type(record.getActType());
                                        newItem.setDistance(record.getDistance());
                                        newItem.setDuration(record.getDuration());
                                        newItem.setUser_id(uid);
                                        newItem.setEnd_time(record.getEndTime());
                                        newItem.setStart_time(record.getStartTime());
                                        newItem.setUpload_path(record.getFilePath() + record.getFileName());
                                        // New rows get status, score_sended and locat_sended set
                                        // to 1.
                                        newItem.setScore_sended(1);
                                        newItem.setLocat_sended(1);
                                        newItem.setRankFlag(record.getRankFlag());

                                        dao.insertWithDatabase(newItem, db);
                                    } else {
                                        // The update writes only these columns, so the existing
                                        // row's user, act_type and sent flags stay as they were,
                                        // while stepRate, which the insert path does not set, is
                                        // written here.
                                        ContentValues values = new ContentValues();
                                        values.put("stepCount", record.stepCount);
                                        values.put("stepRate", record.stepRate);
                                        values.put("calorie", record.getCalorie());
                                        values.put("elevation", record.getClimbHeigh());
                                        values.put("speed", record.getRealSpeed());
                                        values.put("act_id", record.getId());
                                        values.put("status", 1);
                                        values.put("distance", record.getDistance());
                                        values.put("duration", record.getDuration());
                                        values.put("end_time", record.getEndTime());
                                        values.put("start_time", record.getStartTime());
                                        values.put("upload_path", record.getFilePath() + record.getFileName());
                                        values.put("rankFlag", record.getRankFlag());

                                        dao.updateByIdWithDatabase(item.getId(), values, db);
                                    }
                                } else if (record.getActType() == 1) {// 约跑类型
                                    // YuePao rows are matched by activity id and user rather than
                                    // by start time.
                                    YuePaoItem item = yuePaoDao.queryByActAndUser("" + record.getId(), DLApplication.userId, db);
                                    if (item == null) {
                                        YuePaoItem newItem = new YuePaoItem();
                                        newItem.stepCount = record.stepCount;
                                        newItem.setCalorie(record.getCalorie());
                                        newItem.setElevation(record.getClimbHeigh());
                                        newItem.setSpeed(record.getRealSpeed());
                                        newItem.setAct_id(record.getId());
                                        newItem.setDistance(record.getDistance());
                                        newItem.setDuration(record.getDuration());
                                        newItem.setUser_id(uid);
                                        newItem.setEnd_time(record.getEndTime());
                                        newItem.setStart_time(record.getStartTime());
                                        newItem.setUpload_path(record.getFilePath() + record.getFileName());
                                        newItem.setScore_sended(1);
                                        newItem.setLocat_sended(1);
                                        newItem.setRankFlag(record.getRankFlag());

                                        yuePaoDao.insert(newItem, db);
                                    } else {
                                        // Unlike the PaoBu update, this one does not write status.
                                        ContentValues values = new ContentValues();
                                        values.put("calorie", record.getCalorie());
                                        values.put("elevation", record.getClimbHeigh());
                                        values.put("speed", record.getRealSpeed());
                                        values.put("act_id", record.getId());
                                        values.put("distance", record.getDistance());
                                        values.put("duration", record.getDuration());
                                        values.put("end_time", record.getEndTime());
                                        values.put("start_time", record.getStartTime());
                                        values.put("upload_path", record.getFilePath() + record.getFileName());
                                        values.put("rankFlag", record.getRankFlag());
                                        values.put("stepCount", record.stepCount);

                                        yuePaoDao.updateById(item.getId(), values, db);
                                    }
                                }
                            }
                            else if (record.getType() == 2) {// 活动项目
                                // Type 2 records are copied into an HdInfoItem, with sortId as
                                // user_rank and the subject as sub-type.
                                HdInfoItem item = new HdInfoItem();
                                item.user_rank = record.sortId;
                                item.calorie = record.getCalorie();
                                item.name = record.getActionName();
                                item.climbHeigh = record.getClimbHeigh();
                                item.speed = (float) record.getRealSpeed();
                                item.act_id = record.getId();
                                item.act_sub_type = record.getSubject();
                                item.distance = record.getDistance();
                                item.duration = record.getDuration();
                                item.userId = uid;
                                item.user_end_time = record.getEndTime();
                                item.user_start_time = record.getStartTime();
                                item.upload_path = record.getFilePath() + record.getFileName();
                                item.score_sended = 1;
                                item.locat_sended = 1;
                                item.rankFlag = record.getRankFlag();
                                // Stored through HdRecordStore keyed on act_id; it is not given
                                // db, so this write is outside the batch transaction.
                                HdRecordStore.getInstance().saveWithKey(item, 0, "act_id", String.valueOf(item.act_id));

                            } else if (record.getType() == 9) {
                                // Only type 9 records with actType 3 are stored, as indoor
                                // records; other actTypes are skipped.
                                if (record.getActType() == 3) {
                                    // 室内运动记录
                                    UserIndoorRecord indoorRecord = new UserIndoorRecord();
                                    indoorRecord.userId = uid;
                                    indoorRecord.calorie = record.getCalorie();
                                    indoorRecord.duration = record.getDuration();
                                    indoorRecord.endTime = record.getEndTime();
                                    indoorRecord.setId(record.getId());
                                    indoorRecord.startTime = record.getStartTime();
                                    indoorRecord.status = 1;
                                    indoorRcDao.add2List(indoorRecord, db);

                                }
                            }
                        }


                        // Reached only if every record was written without an exception, so the
                        // transaction is committed.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {

                    } finally {

                        try {
                            // Ends the transaction whether it was marked successful or not; an
                            // ExceptionInInitializerError raised here is ignored.
                            db.endTransaction();
                        } catch (ExceptionInInitializerError e) {

                        }
                    }
                    // Message 1 is sent after any attempted batch, whether it was committed or
                    // rolled back, so the screen always reloads from the database.
                    if (handler != null)
                        handler.sendEmptyMessage(1);

                }
            }

        });

    }

}
