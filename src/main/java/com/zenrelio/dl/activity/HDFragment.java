/*
 * Shows a list of activities in one of three modes held in nowRequestType: 2 for official
 * activities, 0 for the list requested with type 0, and 1 for the user's own activities. Title
 * clicks set the mode and send a request through ApiRequests. Responses arrive in
 * httpResultToMapEventNew, which routes them by request path and list type to a background parse
 * thread or a database sync thread. Those threads fill rList under its lock and post message 1 to
 * DataParseHandler. On the main thread, the handler copies rList into mList, picks the adapter and
 * switches between the list and the empty view; item clicks open a detail screen whose result can
 * trigger a reload.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.activity.ActionListDtoRes;
import com.dlsporting.server.common.model.ActionOfficialDetail;
import com.dlsporting.server.common.model.ActiontDetail;
import com.dlsporting.server.common.model.ActiontInfo;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.ActivityListAdapter;
import com.zenrelio.dl.adapter.OfficialActivityAdapter;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.TitleThreeView;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.listener.HttpResultMapListener;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.tools.ActivitySync;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.NetworkMonitor;
import com.zenrelio.dl.util.LogUtil;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 活动主界面
 */
public class HDFragment extends TabFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HttpResultMapListener {

    private static int SCROLL_DELAY = 3000;
    // 活动列表的请求参数
    private static final int HDLIST_PARM_HISTORY = 12;
    /**
     * List type 0 is requested for mode 0. Types 11 and 12 are requested one after the other for
     * mode 1: first 11, then 12 once the type 11 response has been stored.
     */
    private static final int HDLIST_PARM_TUIJIAN = 0;
    /**
     * A type 11 response is written to the local database with flag 0 and does not refresh the
     * screen; only the type 12 response rebuilds rList from the database and posts message 1.
     */
    private static final int HDLIST_PARM_WODE = 11;

    /**
     * Host activity, taken from the constructor or from MainActivity.context. It is cast to
     * MainActivity to show and close the loading dialog, so it must be that class whenever those
     * calls run.
     */
    private Activity context;
    private Intent aintent;
    private View mainView;
    /**
     * Context of the inflated root view, set once in onCreateView. Adapters, intents and toasts
     * use it, so it is null until the first view exists.
     */
    private Context mContext;

    // 确定展现的内容
    // 0-推荐活动
    // 1-我的活动
    // 2-官方活动
    private int nowRequestType = 2;

    /**
     * Three-button title; its left, middle and right clicks set nowRequestType to 2, 0 and 1.
     */
    public TitleThreeView mTitle;
    private Button btn_competition_rule;
    // 赞助
    private LinearLayout linear_sponsor_hd;
    private ImageView mImgMenu;
    private boolean isFirstVisible;
    private boolean isFirstInvisible;
    private LinearLayout line_main;
    private View mLineNone;

    private boolean mIsDefaultPosition = true;
    private ListView list_hd;
    /**
     * List bound to whichever adapter is current. It is changed on the main thread only, by the
     * title handlers and by DataParseHandler, which refills it from rList on message 1.
     */
    private List<ActiontItem> mList;
    /**
     * Staging list written by worker threads. Every read and write of it sits inside synchronized
     * (rList), and the same lock guards the copy into mList.
     */
    private List<ActiontItem> rList = new ArrayList<>();
    /**
     * Shared store read by the static updateData to get the user's saved items.
     */
    private static HdRecordStore sqlHelper = HdRecordStore.getInstance();
    // 活动列表的适配器
    private ActivityListAdapter adapter;
    /**
     * Created on the first left-title click over mList and reused after that, so it and the
     * activity adapter share the same backing list.
     */
    private OfficialActivityAdapter officialAdapter;

    /**
     * Static reference set to this fragment's DataParseHandler in onCreateView, so messages posted
     * to it reach the most recently created view.
     */
    public static Handler updateListHandler = null;

    /**
     * 初次加载http请求
     */
    private final int INITHTTPHANLDERID = 0;
    private final int INITHTTPDELAYTIME = 100;

    private View img_add;

    // 历史活动是否已加载
    private boolean mIsHisHdReady = false;

    /******************** 广告轮播 *******************/
    private List<ImageView> mAdvertDotsList = new ArrayList<>();
    private LinearLayout mAdvertDotsLiner;
    private int mCurrentAdvertPosition;
    private List<ActionOfficialDetail> mAdvertList = new ArrayList<>();

    /**
     * 菜单点击处理
     */
    Handler mMenuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 to 3 open, in order: the type selection screen for result 102, search,
            // invite friends, and group creation. Codes 0 and 3 show the dialog instead when
            // DLApplication.loginType is 9.
            switch (msg.what) {
                case 0: {
                    // 区分游客账号和正式账号
                    if (DLApplication.loginType == 9) {
                        showTryAlertDialog();
                        break;
                    }
                    Intent intent = new Intent(mContext, HDSelectTypeActivity.class);
                    // Request code 102 falls into the non-1 branch of onActivityResult, so a
                    // RESULT_OK there reloads list type 11 when the mode is 1.
                    startActivityForResult(intent, 102);
                    break;
                }
                case 1:
                    startActivity(new Intent(context, HDSearchActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(context, AboutToRunInviteFriendsActivity.class));
                    break;
                case 3:
                    if (DLApplication.loginType == 9) {
                        showTryAlertDialog();
                        break;
                    }
                    startActivity(new Intent(context, CreateGroupActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the given activity. The framework recreates fragments through the no-argument
     * constructor, which is why the ValidFragment lint check is suppressed here.
     */
    @SuppressLint("ValidFragment")
    public HDFragment(Activity context) {
        super();
        this.context = context;
    }

    /**
     * Used when the framework recreates the fragment; context then becomes whatever activity the
     * static MainActivity.context holds.
     */
    public HDFragment() {
        super();
        context = MainActivity.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Calls initPrepare at most once, on the first visible call made while isFirstVisible is true.
     * The invisible branch only clears its own flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {


            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
            }
        }
    }

    private void initPrepare() {

    }

    /**
     * Builds the view tree once and caches it in mainView, so later calls return the same tree
     * with its listeners and list state. First creation ends by simulating a left-title click,
     * which makes official activities the first content requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.hd_main, container, false);
            mContext = mainView.getContext();
            // Published before any request is sent, so results routed through the static handler
            // reach this instance.
            updateListHandler = DataParseHandler;

            mTitle = (TitleThreeView) mainView.findViewById(R.id.title);
            mImgMenu = (ImageView) mainView.findViewById(R.id.img_menu);
            btn_competition_rule = (Button) mainView.findViewById(R.id.btn_competition_rule);
            linear_sponsor_hd = (LinearLayout) mainView.findViewById(R.id.linear_sponsor_hd);
            list_hd = (ListView) mainView.findViewById(R.id.list_hd);
            line_main = (LinearLayout) mainView.findViewById(R.id.line_main);
            mLineNone = mainView.findViewById(R.id.view_none);
            mTitle.setOnTitleLeftClickListener(new TitleThreeView.OnTitleLeftClickListener() {

                @Override
                public void OnClick(View view) {
                    linear_sponsor_hd.setVisibility(View.GONE);
                    // mList must already exist here; it is created below, before the simulated
                    // left click runs this code.
                    if (officialAdapter == null) {
                        officialAdapter = new OfficialActivityAdapter(context, mList);
                    }

                    list_hd.setAdapter(officialAdapter);
                    NetworkMonitor monitor = new NetworkMonitor(context);
                    nowRequestType = 2;
                    // mList is cleared only when a request is actually sent, so offline the
                    // previous rows stay on screen under the official adapter.
                    if (monitor.isNetworkAvailable() && mHttpService != null) {
                        mList.clear();
                        officialAdapter.notifyDataSetChanged();
                        ApiRequests.getInstance().getOfficialActivity(mHttpService);
                    }

                }
            });
            mTitle.setOnTitleMiddleClickListener(new TitleThreeView.OnTitleMiddleClickListener() {

                @Override
                public void OnClick(View view) {
                    linear_sponsor_hd.setVisibility(View.GONE);
                    // Clears the list before checking the network, so offline this mode shows an
                    // empty list. The loading dialog appears only when a request goes out.
                    adapter.setEditable(true);
                    list_hd.setAdapter(adapter);
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    NetworkMonitor monitor = new NetworkMonitor(context);
                    nowRequestType = 0;
                    if (monitor.isNetworkAvailable() && mHttpService != null) {
                        ApiRequests.getInstance().getActionList(mHttpService, HDLIST_PARM_TUIJIAN, null);
                        ((MainActivity) context).showScollMessageDialog("正在努力为您加载数据，请稍后...");
                    }
                }
            });
            mTitle.setOnTitleRightClickListener(new TitleThreeView.OnTitleRightClickListener() {

                @Override
                public void OnClick(View view) {
                    // Shows the sponsor entry and loads through readLocalData, which either
                    // requests list type 11 or, offline, rebuilds from the database at once.
                    nowRequestType = 1;
                    linear_sponsor_hd.setVisibility(View.VISIBLE);
                    adapter.setEditable(false);
                    list_hd.setAdapter(adapter);
                    readLocalData();
                    ((MainActivity) context).showScollMessageDialog("正在努力为您加载数据，请稍后...");
                }
            });

            btn_competition_rule.setOnClickListener(this);
            linear_sponsor_hd.setOnClickListener(this);
            line_main.setOnClickListener(this);
            mImgMenu.setOnClickListener(this);
            // mList and adapter are created before the simulated left click below, because the
            // left handler hands mList to the official adapter.
            mList = new ArrayList<>();
            adapter = new ActivityListAdapter(mContext, mList, true);
            list_hd.setAdapter(adapter);
            // 增加OnItemClickLister事件
            list_hd.setOnItemClickListener(this);
            // Registers this fragment to receive HTTP results, which arrive in
            // httpResultToMapEventNew.
            mHttpService.setMapListener((HttpResultMapListener) this);

            // Requests list type 11 at startup. Its response syncs the database, but while the
            // mode is 2 the type 12 follow-up is skipped.
            readFirstMyGoing();

            // Runs the left-title handler, so the mode becomes 2 and the official list is
            // requested.
            mTitle.leftButtonClick();
        } else {
            // On later calls the cached view is returned; its current parent is only logged.
            Log.e("mainview1", mainView.getParent() + "");
        }
        Log.e("mainview2", mainView.getParent() + "");
        return mainView;
    }

    private void readFirstMyGoing() {
        ApiRequests.getInstance().getActionList(mHttpService, HDLIST_PARM_WODE, null);

    }

    /**
     * Online, the work goes to refreshMyHdList and the result comes back through the HTTP
     * callback. Offline, rList is rebuilt from the database on the calling thread and message 1 is
     * posted so the handler shows it.
     */
    public void readLocalData() {
        boolean result = new NetworkMonitor(context).isNetworkAvailable();
        if (result) {// 如果有网，请求；没网，直接使用本地
            refreshMyHdList();
        } else {
            synchronized (rList) {
                updateData(rList);
            }
            DataParseHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 刷新活动列表
     */
    public void refreshMyHdList() {

        // Sets mode 1 whether or not the network is up; the list is cleared only when the request
        // is actually sent.
        NetworkMonitor monitor = new NetworkMonitor(context);
        nowRequestType = 1;
        if (monitor.isNetworkAvailable() && mHttpService != null) {
            if (mList != null) {
                mList.clear();
                adapter.notifyDataSetChanged();
            }
            ApiRequests.getInstance().getActionList(mHttpService, HDLIST_PARM_WODE, null);

        }
    }

    private Thread dataParseThread = null;

    /**
     * Main-thread receiver for worker results. Message 1 shows rList, 2 reports a failure, 3
     * repeats the request for the current mode, and 4 does nothing.
     */
    public Handler DataParseHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {// 成功 ，更新界面
                if (context != null) {

                    if (nowRequestType == 1) {// 我的活动
                        // A new ActivityListAdapter over mList is built on every success; its
                        // boolean flag is true only in mode 1.
                        adapter = new ActivityListAdapter(mContext, mList, true);
                        list_hd.setAdapter(adapter);
                    } else {
                        adapter = new ActivityListAdapter(mContext, mList, false);
                        list_hd.setAdapter(adapter);
                    }

                    // The copy runs under the rList lock, so a worker cannot clear or refill rList
                    // partway through it.
                    mList.clear();
                    synchronized (rList) {
                        mList.addAll(rList);
                    }
                    ((MainActivity) context).closeScollMessageDialog();
                    // arg1 is 2 only when the official parse thread sends the message. Messages
                    // from sendEmptyMessage carry arg1 0 and use the activity adapter.
                    if (msg.arg1 == 2) { // 官方活动
                        if (officialAdapter == null) {
                            return;
                        }
                        list_hd.setAdapter(officialAdapter);
                        officialAdapter.notifyDataSetChanged();

                    } else { // 我的活动 活动推荐
                        if (adapter == null) {
                            return;
                        }
                        list_hd.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    // In mode 1, an empty list shows the empty view only after a type 12 response
                    // has set mIsHisHdReady. Example: offline, readLocalData posts message 1 with
                    // no stored items while the flag is false, so the empty list view stays
                    // visible.
                    if (mList.size() == 0 && 1 == nowRequestType) {
                        if (mIsHisHdReady) { // 历史活动准备好后再显示"空"
                            mLineNone.setVisibility(View.VISIBLE);
                            list_hd.setVisibility(View.GONE);
                            return;
                        } else { // 历史活动未加载完时不显示
                            mLineNone.setVisibility(View.GONE);
                            list_hd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Log.d("zgzg", "mList-------size-------------=" + mList.size());
                        // In the other modes, zero rows always show the empty view.
                        if (mList.size() == 0) {
                            mLineNone.setVisibility(View.VISIBLE);
                            list_hd.setVisibility(View.GONE);
                        } else {
                            mLineNone.setVisibility(View.GONE);
                            list_hd.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (msg.what == 2) {// 刷新失败

                ((MainActivity) context).closeScollMessageDialog();
                Toast.makeText(mContext, R.string.error_network_normal, Toast.LENGTH_LONG).show();
            } else if (msg.what == 3) {// 重新请求数据

                // Repeats the request for the current mode; any mode other than 1 or 2 requests
                // list type 0.
                if (nowRequestType == 1) {
                    ApiRequests.getInstance().getActionList(mHttpService, HDLIST_PARM_WODE, null);
                } else if (nowRequestType == 2) {// 官方活动
                    ApiRequests.getInstance().getOfficialActivity(mHttpService);
                } else {
                    ApiRequests.getInstance().getActionList(mHttpService, HDLIST_PARM_TUIJIAN, null);
                }
            } else if (msg.what == 4) {

            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Only views registered in onCreateView reach this method; the menu image opens search
            // directly.
            case R.id.img_menu: {
                startActivity(new Intent(context, HDSearchActivity.class));
            }
            break;
            case R.id.linear_sponsor_hd:
                // 区分游客账号和正式账号
                if (DLApplication.loginType == 9) {
                    // Refused for the account kind whose DLApplication.loginType is 9, as in
                    // mMenuHandler.
                    showTryAlertDialog();
                    return;
                }

                intent = new Intent(mContext, HDSelectTypeActivity.class);
                // Result code 102 is handled by the non-1 branch of onActivityResult.
                startActivityForResult(intent, 102);
                break;

            case R.id.btn_competition_rule: {// 活动规则
                startActivity(new Intent(mContext, CompetitionRuleActivity.class));
            }
            break;
            case R.id.relative_how_sponsor:// 如何赞助活动
                startActivity(new Intent(mContext, HDInformationWebActivity.class));
                break;

            default:
                break;
        }

    }

    /**
     * Left empty; results for this fragment come through httpResultToMapEventNew.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    /**
     * Message-only dialog whose single button passes no listener. It is used wherever
     * DLApplication.loginType is 9.
     */
    private void showTryAlertDialog() {
        PopupDialog dialog = new PopupDialog(mContext);
        dialog.setMessage("此功能仅供已登录用户使用，请转为正式用户，再登录使用。");
        dialog.setNegativeButton("确定", null);
        dialog.show();
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    private void startDataParseThread(String json, int parseType) {// parseType：2官方活动，其余为活动列表
        if (parseType == 2) {// 官方活动
            dataParseThread = new Thread(new HDDataParseRunnable(json));
            dataParseThread.start();
            return;

        }
        dataParseThread = new Thread(new DataParseRunnable(json));
        dataParseThread.start();
    }

    /**
     * http解析线程
     */
    public class DataParseRunnable implements Runnable {
        String json = "";

        public DataParseRunnable(String json) {
            this.json = json;
        }

        @Override
        public void run() {
            // If parsing returns null, rList and the screen are left unchanged.
            ActionListDtoRes res = MapUtils.parseJson(json, ActionListDtoRes.class);
            if (res == null) {
                return;
            }
            List<ActiontInfo> iList = res.getActionList();
            List<ActiontDetail> dList = res.getActionDetailList();
            // Prefers actionList and uses actionDetailList only when actionList is null. If both
            // are null, rList is left empty and no message is posted.
            synchronized (rList) {
                rList.clear();
                if (iList != null) {// 活动推荐
                    for (ActiontInfo actiontDetail : iList) {
                        ActiontItem item = sActionInfo2ActionItem(actiontDetail);
                        rList.add(item);
                    }
                    // Posted while the lock is still held, so the handler's copy waits until this
                    // block releases rList.
                    DataParseHandler.sendEmptyMessage(1);
                } else if (dList != null) {
                    for (ActiontDetail actiontDetail : dList) {
                        ActiontItem item = sActionDetail2ActionItem(actiontDetail);
                        rList.add(item);
                    }
                    DataParseHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Maps a detail record to a list item. history becomes 1 when endTime, parsed as yyyy-MM-dd
     * HH:mm:ss, is earlier than the device clock, and stays 0 otherwise. Example: an end time one
     * hour ago gives 1, one hour ahead gives 0.
     */
    public static ActiontItem sActionDetail2ActionItem(ActiontDetail actiontDetail) {
        ActiontItem item = new ActiontItem();
        item.history = 0;
        item.actId = actiontDetail.getActionId();
        item.userId = actiontDetail.getUserId();
        item.name = actiontDetail.getActionName();
        item.organizerName = actiontDetail.getActionOrganer();
        item.actStatus = actiontDetail.getActionStatus();
        item.actType = actiontDetail.getActionType();
        item.actSubType = actiontDetail.getActionSubject();
        item.comments = actiontDetail.getComments();
        item.consultTel = actiontDetail.getContactPhone();
        item.signPrecision = actiontDetail.getGpsPrecision();
        item.groupId = actiontDetail.getGroupId();
        item.minPerson = actiontDetail.getMinPerson();
        item.maxPerson = actiontDetail.getMaxPerson();
        // Path and file name are joined with no separator added, so the path must carry its own
        // trailing one.
        item.photo = actiontDetail.getPicPath() + actiontDetail.getPicName();
        item.recordTime = actiontDetail.getRecordTime();
        // The second argument tags each point: 1 for the gather point, 2 for the start and 4 for
        // the end.
        item.startPoint = new HdPassStatusItem(actiontDetail.getStartAddress(), 2, actiontDetail.getStartLatitude(),
                actiontDetail.getStartLongitude());
        item.endPoint = new HdPassStatusItem(actiontDetail.getEndAddress(), 4, actiontDetail.getEndLatitude(),
                actiontDetail.getEndLongitude());
        item.gatherPoint = new HdPassStatusItem(actiontDetail.getEnterAddress(), 1, // 集结点的经纬度
                actiontDetail.getEnterLatitude(), actiontDetail.getEnterLongitude());
        // Sign end time comes from getEnterEndTime here, while sActionInfo2ActionItem reads
        // getSignEndTime.
        item.signEndTime = actiontDetail.getEnterEndTime();
        item.signStartTime = actiontDetail.getSignStartTime();
        item.signPerson = actiontDetail.getSignPerson();
        item.startTime = actiontDetail.getStartTime();
        item.endTime = actiontDetail.getEndTime();
        item.signType = actiontDetail.getStartType();
        if (item.history == 0) {
            // The parsed time in milliseconds is compared with the current time in milliseconds.
            long endTime = DateUtils2.parseTimeMillis(actiontDetail.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            if (endTime < new Date().getTime()) {
                item.history = 1;
            }
        }
        return item;
    }

    /**
     * Same mapping for the summary type, without the three map points and with share_url added;
     * history follows the same end-time rule.
     */
    public static ActiontItem sActionInfo2ActionItem(ActiontInfo actiontDetail) {
        ActiontItem item = new ActiontItem();
        item.history = 0;
        item.actId = actiontDetail.getActionId();
        item.userId = actiontDetail.getUserId();
        item.name = actiontDetail.getActionName();
        item.organizerName = actiontDetail.getActionOrganer();
        item.actStatus = actiontDetail.getActionStatus();
        item.actType = actiontDetail.getActionType();
        item.actSubType = actiontDetail.getActionSubject();
        item.comments = actiontDetail.getComments();
        item.consultTel = actiontDetail.getContactPhone();
        item.signPrecision = actiontDetail.getGpsPrecision();
        item.groupId = actiontDetail.getGroupId();
        item.minPerson = actiontDetail.getMinPerson();
        item.maxPerson = actiontDetail.getMaxPerson();
        item.photo = actiontDetail.getPicPath() + actiontDetail.getPicName();
        item.recordTime = actiontDetail.getRecordTime();
        item.signEndTime = actiontDetail.getSignEndTime();
        item.signPerson = actiontDetail.getSignPerson();
        item.signStartTime = actiontDetail.getSignStartTime();
        item.startTime = actiontDetail.getStartTime();
        item.endTime = actiontDetail.getEndTime();
        item.signType = actiontDetail.getStartType();
        item.share_url = actiontDetail.getUrl();
        if (item.history == 0) {
            long endTime = DateUtils2.parseTimeMillis(actiontDetail.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            if (endTime < new Date().getTime()) {
                item.history = 1;
            }
        }
        return item;
    }

    /**
     * 官方活动解析线程
     */
    public class HDDataParseRunnable implements Runnable {
        String json = "";

        public HDDataParseRunnable(String json) {
            this.json = json;
        }

        /**
         * Collects items from groups whose position is "2" or "3", in response order; a "1" group
         * adds nothing.
         */
        @Override
        public void run() {
            ActionOfficialDetail.ActionOfficialDto res = MapUtils.parseJson(json, ActionOfficialDetail.ActionOfficialDto.class);
            if (res == null) {
                return;
            }
            List<ActionOfficialDetail.ActionOfficial> oList = res.activitys;
            synchronized (rList) {
                rList.clear();
                if (oList != null) {
                    // Cleared for every non-null response before the groups are walked.
                    mAdvertList.clear();
                    for (ActionOfficialDetail.ActionOfficial official : oList) {

                        if (official.position.equals("2")) {
                            if (official.details != null) {
                                for (ActionOfficialDetail detail : official.details) {
                                    ActiontItem item = getActionItem(detail);
                                    rList.add(item);
                                }
                            }
                        } else if (official.position.equals("3")) {
                            if (official.details != null) {
                                for (ActionOfficialDetail detail : official.details) {
                                    ActiontItem item = getActionItem(detail);
                                    rList.add(item);
                                }
                            }
                        } else if (official.position.equals("1")) {

                        }
                    }
                    // Posted only when activitys is non-null. It carries arg1 2 so the handler
                    // binds the official adapter.
                    Message msg = new Message(); // 定义消息实体
                    msg.what = 1;
                    msg.arg1 = 2;
                    DataParseHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Builds an item for an official detail and stamps the current user's id as owner.
     * Integer.valueOf throws NumberFormatException unless DLApplication.userId, actionStatus and
     * actionType hold decimal integers. minPerson is fixed at 1 and history stays 0.
     */
    private ActiontItem getActionItem(ActionOfficialDetail detail) {
        ActiontItem item = new ActiontItem();
        item.history = 0;
        item.actId = detail.offActionId;
        item.userId = Integer.valueOf(DLApplication.userId);
        item.name = detail.actionName;
        item.organizerName = detail.actionOrganer;
        item.actStatus = Integer.valueOf(detail.actionStatus);
        item.actType = Integer.valueOf(detail.actionType);
        item.comments = detail.actionDetail;
        item.minPerson = 1;
        item.maxPerson = detail.maxPerson;
        item.photo = detail.midPicUrl;
        item.recordTime = detail.createTime;
        item.signEndTime = detail.signEndTime;
        item.signPerson = detail.signPerson;
        item.signStartTime = detail.signStartTime;
        item.startTime = detail.startTime;
        item.endTime = detail.endTime;
        item.share_url = detail.shareAddress;
        return item;
    }

    /**
     * Position of the last clicked row, set in onItemClick.
     */
    int opPosition = 0;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

        // Positions at or beyond mList's size are refused with a toast rather than read.
        if (mList.size() <= position) {
            Toast.makeText(context, R.string.error_data, Toast.LENGTH_SHORT).show();
            return;
        }
        ActiontItem item = mList.get(position);
        opPosition = position;
        // actSubType 7 opens share_url directly. Every other item opens the detail web page and
        // waits for result code 11.
        if (item.actSubType == 7) {
            Intent intent = new Intent(mContext, WebActivity.class);
            Bundle bs = new Bundle();
            bs.putString("urlStr", item.share_url);
            bs.putString("nameStr", item.name);
            intent.putExtras(bs);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, HdWebActivity.class);
            intent.putExtra("actionId", "" + item.actId);
            intent.putExtra("infoType", item.history);
            // isMy is added only when the item's owner id matches the logged-in user. Official
            // items carry the current user's id from getActionItem, so they pass this test as
            // well.
            if (DLApplication.userId.equals("" + item.userId)) {
                intent.putExtra("isMy", "0");
            }
            // Outside mode 2, an item with actSubType above 0 uses the activity path with user
            // then action; anything else, including every item in mode 2, uses the official path
            // with action then user. Example: user 5, action 9, mode 1, subtype 1 gives API_HOST +
            // /activity/detail/5/9.do.
            if (item.actSubType > 0 && nowRequestType != 2) {
                intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST
                        + String.format("/activity/detail/%s/%s.do", DLApplication.userId, item.actId));
            } else {
                intent.putExtra("isOfficial", 1);//官方活动
                intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST
                        + String.format("/officialActivity/%s/%s.do", item.actId, DLApplication.userId));
            }
            intent.putExtra("nameStr", "活动详情");

            // Code 11 returns through the non-1 branch of onActivityResult, where RESULT_OK
            // reloads list type 11 in mode 1.
            startActivityForResult(intent, 11);
        }
    }

    public void updateMyHdList() {

    }

    /**
     * Every returning result clears mIsHisHdReady, so an empty mode 1 list is not shown as empty
     * until a new type 12 response arrives. Code 1 reloads only on result 100, and any other code
     * only on RESULT_OK; both reload only in mode 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mIsHisHdReady = false;
        if (requestCode == 1) {
            if (resultCode == 100) {
                if (nowRequestType == 1) {
                    ApiRequests.getInstance().getActionList(mHttpService, HDLIST_PARM_WODE, null);
                } else if (nowRequestType == 2) {// 官方活动
                }
            }
        } else {
            if (nowRequestType == 1) {
                if (resultCode == Activity.RESULT_OK) {

                    ApiRequests.getInstance().getActionList(mHttpService, HDLIST_PARM_WODE, null);
                }
            } else if (nowRequestType == 2) {// 官方活动
            }
        }
    }

    /**
     * Only dispatches: the action-list path is split by its listType parameter, the user-specific
     * official path goes to the official parser, and any failure posts message 2.
     */
    @Override
    public void httpResultToMapEventNew(boolean success, final String result, String requestPath, int reqType, Map<String, String> map) {
        if (!success) {// 对失败的再做处理
            DataParseHandler.sendEmptyMessage(2);
        } else {
            LogUtil.logLong("", result);
            if ("/activity/ActionList.do".equals(requestPath)) {

                // The action-list request must carry listType in its map, otherwise the equals
                // calls below throw.
                String listType = map.get("listType");

                // Recommended activities are parsed straight from the json, without the database.
                if (listType.equals("" + HDLIST_PARM_TUIJIAN)) {
                    startDataParseThread(result, 1);
                } else if (listType.equals("" + HDLIST_PARM_WODE)) {//我的参与活动列表
                    // For type 11, the response is stored with flag 0 in one transaction, and type
                    // 12 is requested if the mode is still 1. No message 1 is posted, so the
                    // screen waits for the type 12 step.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            // Without a logged-in user id, nothing is stored and no type 12
                            // request follows.
                            if (StringUtils.isEmpty(DLApplication.userId)) {
                                return;

                            }
                            SQLiteDatabase db = DatabaseHelper.getDatabase();
                            db.beginTransaction();
                            // Integer.parseInt requires DLApplication.userId to be a decimal
                            // integer.
                            ActivitySync.syncActivities(result, Integer.parseInt(DLApplication.userId), 0, db);
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            if (nowRequestType != 3) {
                                mIsHisHdReady = false; // 历史活动没取完
                                // The mode is read again on the worker thread, so if the user has
                                // switched modes the history request is skipped.
                                if (nowRequestType == 1) {
                                    ApiRequests.getInstance().getActionList(mHttpService, HDLIST_PARM_HISTORY, null);
                                }
                            }
                        }
                    }).start();
                } else if (listType.equals(HDLIST_PARM_HISTORY + "")) {// 我参与的历史活动
                    // Set on the callback thread before the sync thread starts, so the handler's
                    // empty-state check sees it when message 1 arrives.
                    mIsHisHdReady = true;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            SQLiteDatabase db = DatabaseHelper.getDatabase();

                            if (StringUtils.isEmpty(DLApplication.userId)) {
                                return;
                            }
                            db.beginTransaction();
                            // Flag 1 marks this sync as the type 12 data, while the type 11 sync
                            // passes 0.
                            ActivitySync.syncActivities(result, Integer.parseInt(DLApplication.userId), 1, db);
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            // Rebuilds rList from the rows just written, under the lock, so the
                            // handler copies a complete list.
                            synchronized (rList) {
                                updateData(rList);
                            }
                            // Outside mode 1, rList is rebuilt but the screen is not refreshed
                            // until another message 1 arrives.
                            if (nowRequestType == 1) {
                                DataParseHandler.sendEmptyMessage(1);
                            }
                        }
                    }).start();

                }
            } else if (String.format("/officialActivity/%s/list.do", DLApplication.userId).equals(requestPath)) {
                startDataParseThread(result, 2);
            }

        }
    }

    /**
     * 更新活动列表数据
     *
     * @param list
     */
    public static void updateData(List<ActiontItem> list) {
        // Replaces the contents of list with the user's stored items, ongoing ones first; a null
        // list is left alone. Example: stored A (history 1), B (history 0, endType 0) and C
        // (history 0, endType 3) come out as B, A, C, and stored order is kept within each group.
        if (list != null) {
            // The result of listByUserId is cast to ArrayList, so it must be that type or the cast
            // throws.
            ArrayList<ActiontItem> itemspo = (ArrayList<ActiontItem>) sqlHelper.listByUserId(DLApplication.userId, ActiontItem.class);// 本地数据

            List<ActiontItem> temp = new ArrayList<>();
            list.clear();
            for (ActiontItem item : itemspo) {
                // An item goes first only when history is not 1 and endType is below 3.
                if (item.history != 1 && item.endType < 3) {// 未结束的活动在前
                    list.add(item);
                } else { // 结束的活动往后放
                    temp.add(item);
                }
            }
            list.addAll(temp);
        }
    }


}
