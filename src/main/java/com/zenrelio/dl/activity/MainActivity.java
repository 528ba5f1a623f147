/*
 * Main tabbed screen of the app, which also acts as a hub for background work. Other screens post
 * to the static msgHandler, and the server replies arrive in httpResultToMapEventNew. Startup runs
 * in order: onCreate stores the handlers, init loads the signed-in user and builds the tabs, and
 * doHttpWork fires the first server requests on the executor. The first reply that supplies the
 * API host then queues uploads of unsent running, group-run and event records, point archives and
 * weight-loss entries. Those uploads go through the static OSS service, and their callbacks mark
 * local rows as sent. A polling runnable watches the user's current event for sign-in distance and
 * start time.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.b_2;
import com.alibaba.sdk.android.oss.c_2;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.l;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dlsporting.server.app.dto.activity.ActionListDtoRes;
import com.dlsporting.server.app.dto.user.DateRunDtoRes;
import com.dlsporting.server.app.dto.user.FriendInfoDtoRes;
import com.dlsporting.server.app.dto.user.FriendInfoListDtoRes;
import com.dlsporting.server.app.dto.user.InterSportParameterDtoRes;
import com.dlsporting.server.app.dto.user.LoginDto;
import com.dlsporting.server.app.dto.usergroup.GroupInfoDto;
import com.dlsporting.server.app.dto.usergroup.GroupListDto2Res;
import com.dlsporting.server.common.model.ActiontInfo;
import com.dlsporting.server.common.model.GroupLableName;
import com.dlsporting.server.common.model.InterSport;
import com.dlsporting.server.common.model.UserFriendRelalation;
import com.dlsporting.server.common.model.UserInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppFlag;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.database.GroupInterestDao;
import com.zenrelio.dl.database.HuodongNodeDao;
import com.zenrelio.dl.database.RunningItemDao;
import com.zenrelio.dl.database.InterestDao;
import com.zenrelio.dl.database.InviteMessageDao;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.bean.LogoImageItem;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.bean.SportCommonBean;
import com.zenrelio.dl.listener.HttpResultMapListener;
import com.zenrelio.dl.listener.LocationEventListener;
import com.zenrelio.dl.community.utils.BroadcastUtils;
import com.zenrelio.dl.community.utils.CommunityUtils;
import com.zenrelio.dl.custom.TabView;
import com.zenrelio.dl.custom.ViewPageForTab;
import com.zenrelio.dl.custom.dialog.CustomToast;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.custom.receiver.NetStateReceiver;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.huodong.activity.OutdoorSportHDBlueToothActivity;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.indoorsport.data.SysApparatusSql;
import com.zenrelio.dl.indoorsport.data.SysMuscleSql;
import com.zenrelio.dl.indoorsport.data.SysPartSql;
import com.zenrelio.dl.indoorsport.data.SysSoundSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecord;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.ResponseBean;
import com.zenrelio.dl.indoorsport.model.ResponseIndoorParamater;
import com.zenrelio.dl.indoorsport.model.ResponseUpdateRecordBean;
import com.zenrelio.dl.indoorsport.model.ResponseUserPlanList;
import com.zenrelio.dl.indoorsport.videotools.DownLoadVideo;
import com.zenrelio.dl.indoorsport.videotools.IndoorDataHelper;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.FirstPreUrlItem;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.GroupInterestItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.mode.InviteMessage;
import com.zenrelio.dl.mode.MessageItem;
import com.zenrelio.dl.mode.OssTokenItem;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.PaoBuReturnItem;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.mode.RunningItem;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.mode.VersionItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.result.SportResultRouteFragment;
import com.zenrelio.dl.service.BackgroundService;
import com.zenrelio.dl.service.DownloadService;
import com.zenrelio.dl.service.ProtectService;
import com.zenrelio.dl.service.RoutePointsRecordService;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.EncryptUtils;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.HttpHelper;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.LocationTracker;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ObjectStore;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.ResetFlagTask;
import com.zenrelio.dl.tools.SoundManager;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.MarketUtil;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @describe 主页面,主功能界面
 */
@SuppressLint({"NewApi", "ParserError"})
public class MainActivity extends NavigationActivity implements ViewPager.OnPageChangeListener,
		HttpResultMapListener, TabView.OnTabChangeListener {
	// What codes posted to msgHandler (the myHandler instance). Constants above 50 drive uploads
	// and downloads of locally stored records, and MSG_CHAT forwards to the chat broadcast. The
	// run flag set from arg1 is compared with MSG_SINGLE_PAOBU_UPLOAD when the running upload
	// reply arrives.
	public final static int MSG_NEW_MESSAGE = 0;
	public final static int MSG_ACK_MESSAGE = 1;
	public final static int MSG_CMD_MESSAGE = 2;
	public final static int MSG_GROUP_CANCEL_MESSAGE = 3;
	public final static int MSG_HD_SIGN = 4;
	public final static int MSG_HD_UPDATELIST = 5;
	public final static int MSG_HD_CANCEL = 7;
	public final static int MSG_HD_EDITOR = 8;
	public final static int MSG_HX_LOGIN = 9;
	public final static int MSG_UP_HX_MSG_NUM = 10;
	public static final int MSG_GET_MSG_YP = 11;
	public static final int MSG_SHOW_MSG = 12;
	public static final int MSG_GET_PREURL = 13;
	public static final int MSG_START_THREAD = 14;
	public static final int MSG_UPDATE_SPORT_DATA = 15;
	public static final int MSG_PAOBU_UPLOAD = 51;
	public static final int MSG_SINGLE_PAOBU_UPLOAD = 53;
	public static final int MSG_PAOBU_POINTS_UPLOAD = 55;
	public static final int MSG_READ_BEST = 56;
	public static final int MSG_YUEPAO_UPLOAD = 61;
	public static final int MSG_SINGLE_YUEPAO_UPLOAD = 62;
	public static final int MSG_HUODONG_DATA_UPLOAD = 71;
	public static final int MSG_HUODONG_DOT_UPLOAD = 72;
	public static final int MSG_XIANLU_DOWNLOAD = 81;
	public static final int MSG_INDOOR_RECORD_UPLOAD = 90;
	public static final int MSG_UPDATE_INDOOR_PLAN = 91;
	public static final int MSG_HD_DOWNLOADPIC = 110;
	public static final int MSG_HD_UPDATELOCAL = 111;
	public static final int MSG_LOSING_WEIGHT_UPLOAD = 120;
	// Log tag for the contact listener. Most other log calls in the class use literal tags.
	private static final String TAG = "MainActivity";
	// 上传oss类
	public static b_2 ossService = c_2.a();
	// Static handle to the handler field, so other classes can post status codes (2, 8, 10, 101,
	// 102). onDestroy sets it back to null.
	public static Handler statusHandler;
	// Last created instance of this activity. Static helpers such as processSharedoc and the
	// upload callbacks fall back to it when they have no context of their own.
	public static FragmentActivity context;
	// Time in milliseconds of the last server login. Login is skipped while fewer than 180000 ms
	// (three minutes) have passed. The appLogin reply updates it, and onDestroy resets it to 0 so
	// a new instance logs in at once.
	public static long lastLoginTime;
	// Static chat message passed to the invite popup and to the accept-run call in the server
	// reply handler. In the shown code only dealNewMessage's local variable of the same name is
	// assigned.
	public static EMMessage mEMMessage;
	/**
	 * 上传文件
	 */
	private static b_2 myOssService;
	// Bucket handle returned by initOssService. Every upload and download here builds its object
	// from it, so initOssService must run before any transfer.
	private static com.alibaba.sdk.android.oss.storage.c bucket;
	// Set when fileUpload starts and cleared in MySaveCallback.onSuccess.
	private static boolean UPLOADING = false;
	// Mirrors the "isFirst" flag of the healthscale_shop preferences, read in initDatas. While
	// true, choosing the first tab calls toWeigh on the health-scale fragment.
	public static boolean healthscale = true;
	// One shared score intent. sendScoreBroadcast adds extras to it on each call, so extras from
	// earlier broadcasts stay on it unless they are overwritten.
	private static Intent mScoreBroadcastIntent = new Intent(
			"com.zenrelio.dl.SCORE");
	// Number of share text slots. setDefShareDoc and processSharedoc each fill exactly this many
	// entries, for codes 0 to 8.
	private static int shareDocCount = 9;
	public static final int MSG_CHAT = 100;
	// Launch and logo images reported by the appPic reply. Handler code 102 removes the ones
	// already stored and downloads the rest one after another.
	private static List<LogoImageItem.PicItem> downLoadList = new ArrayList<LogoImageItem.PicItem>();

	// Static entry point that other screens use to post MSG_ codes here. It is set in onCreate
	// before init runs and nulled in onDestroy. Posting code checks for null first, because the
	// field outlives the activity.
	public static Handler msgHandler = null;
	private HDFragment hDFragment;
	private HealthScalesFragment healthScalesFragment;
	private FriendMainFragement mFriendMainFragment;
	private MyFragment myFragment;
	private YdqMainFragement mYdqMainFragment;
	public YunDongFragment yunDongFragment;
	private List<Fragment> mTabs = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	// 当前的tab
	private int mPreviousTabIndex = 2;
	// Index of the selected page: 0 health scales, 1 events, 2 sport, 3 community, 4 me. Starts on
	// the sport tab.
	private int mCurrentTabIndex = 2;
	private TabView mTabView;
	private UserItem mUserItem;
	private ViewPageForTab mViewPager;
	public static boolean keepServiceRunning = false;
	// Handler code 101 uses this to choose between the first-time listener setup and later login
	// checks.
	private boolean mFirstShow = true; // 是否第一次显示，第一次显示需要初始化相关数据，判断已登录的标记
	boolean mIsFirstFocusChange = true;
	private LocationTracker mLocationHelper = null;
	private boolean change = false;

	private Bitmap bmp;
	private SoundManager soundPlayer;
	private VersionItem version;
	private List<InterestItem> interestItems;
	// Copied from msg.arg1 by the upload messages. The running-record reply compares it with
	// MSG_SINGLE_PAOBU_UPLOAD to decide whether to broadcast the earned points.
	private int runFlag;
	private long currentTimePoint;
	private long startTimePoint;
	private ArrayList<ActiontItem> myActionList;
	private ActiontItem curActiontDetail;
	private HdPassStatusItem myActionPassStatusItems;
	// Group ids and names from the last 1003 or 1004 chat message. The friend-info reply copies
	// them into the stored invite and then clears them, so only one pending invite can carry them.
	String applyGroupId;
	String applyGroupName;
	private CustomToast customToast;
	private long mExitTime;
	private FrameLayout frameIsFirst;
	private ImageLoader imageLoader;
	// Set to 1 by onContactInvited. The next friend-info reply for an invite row shows the popup
	// once and resets it to 0.
	private int msgType;
	private String reason;
	public HttpRequestManager mHttpService;
	public NetStateReceiver receiver;
	private boolean isUmeng = true;
	private Intent mChatBroadcastIntent = new Intent("com.zenrelio.dl.CHAT_MESSAGE");
	public ExecutorService executorService = Executors.newCachedThreadPool();
	// Unread community feed count taken from the count broadcast. It is added to the badge data
	// and cleared when the community tab is opened.
	private int communityFeedCount = 0;

	// Single fixed file that every downloaded logo image is written to, so a newer download
	// replaces the older one.
	private String logoImgPath = FileUtils.getInstance()
			.getExternalStorageDir()
			+ "/com.zenrelio.dl/Image/logo"
			+ File.separator
			+ "logoImage.jpg";
	// Position in downLoadList of the image being downloaded. It is reset to 0 before each run of
	// handler code 102.
	private int downLoadIndex = 0;
	private DownLoadVideo downLoadVideo;

	// Main-thread dispatcher for the MSG_ codes. Upload cases first check that a user id is
	// present, read unsent rows from the local database, and hand each row to ApiRequests with its
	// row id. The reply for that row id then marks it sent in httpResultToMapEventNew.
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cases that update the UI run directly. Cases that download pictures post their work
			// to executorService so the main thread does not wait on the network.
			switch (msg.what) {
			case MSG_NEW_MESSAGE:
				MessageItem msgItem = (MessageItem) msg.obj;
				dealNewMessage(msgItem.fromStr, msgItem.msgidStr);
				break;

			// Stops the event polling loop and re-arms its sign-in and start flags, then makes the
			// events tab refresh through its title's right button.
			case MSG_HD_UPDATELIST:
				upDateHDList();
				if (hDFragment != null && hDFragment.mTitle != null) {
					hDFragment.mTitle.rightButtonClick();
				}
				break;
			case MSG_GROUP_CANCEL_MESSAGE:
				showMyBTNMessage((String) msg.obj);
				break;
			case MSG_HD_SIGN:
				SoundPromptBuilder.getInstance().playAddress(soundPlayer,
						"hd_enteraddress");
				showMyBTNMessage((String) msg.obj);
				break;
			// After a cancellation or an edit notice, also refresh the event list, so removed or
			// changed events disappear from the tab.
			case MSG_HD_CANCEL:
				showMyBTNMessage((String) msg.obj);
				myHandler.sendEmptyMessage(MSG_HD_UPDATELIST);
				break;
			case MSG_HD_EDITOR:
				showMyBTNMessage((String) msg.obj);
				myHandler.sendEmptyMessage(MSG_HD_UPDATELIST);
				break;
			case MSG_HX_LOGIN:
				try {
					// Rate limit on repeated login requests. With lastLoginTime 100000 ms ago
					// nothing happens; at 200000 ms ago both the server login and the chat login
					// run, and the timestamp moves first so nested posts within three minutes are
					// skipped.
					if (lastLoginTime == 0
							|| System.currentTimeMillis() - lastLoginTime > 180000L) {
						lastLoginTime = System.currentTimeMillis();
						Login();
						loginHx();
					}
				} catch (Exception e) {
				}
				break;
			case MSG_UP_HX_MSG_NUM:
				InviteMessageDao inviteMessgeDao = new InviteMessageDao(
						DatabaseHelper.getInstance(getApplicationContext()));

				// The badge total adds unread chat messages, pending invites of category 0 and
				// three feed counters that are fixed at 0 here. Example: 3 unread chats and 2
				// invites give a badge of 5. A negative chat-plus-invite sum is shown as 0.
				int checkchatnum = EMChatManager.getInstance()
						.getUnreadMsgsCount();
				int checknum = inviteMessgeDao.getMessages(0).size();
				int yp_msgnum = YPMessageActivity.initMsg(context);
				int communityFeedMsg = 0;
				int myFeedMsg = 0;
				int friendFeedMsg = 0;
				int chatAndFeedTotalMsg = checkchatnum + checknum + communityFeedMsg + myFeedMsg + friendFeedMsg;
				int friend_postmessage = 0;
				if (checkchatnum + checknum < 0) {
					chatAndFeedTotalMsg = 0;
				}
				mTabView.setUnreadNum(chatAndFeedTotalMsg);
				if (mYdqMainFragment != null) {
					mYdqMainFragment.setShowRedAll(communityFeedCount + friend_postmessage, checkchatnum, checknum, communityFeedMsg, myFeedMsg);
				}
				// Other screens receive the same total through this broadcast, and the group-run
				// message count goes to the sport tab's red dot.
				BroadcastUtils.sendNewFeedNumsBroadcast(context, chatAndFeedTotalMsg);

				if (yunDongFragment != null) {
					yunDongFragment.setShowRed(yp_msgnum);
				}
				break;

			case MSG_HUODONG_DATA_UPLOAD:
				// Finished event records not yet scored (score_sended 0, end_type above 2) are
				// turned into RunningItem uploads with actType 3. The record id rides along as the
				// row id, and the actionRecord reply later marks the record and uploads its
				// points.
				if(!StringUtils.isEmpty(DLApplication.userId)) {
					HdRecordStore hdStore = HdRecordStore.getInstance();
					ArrayList<HdInfoItem> hdInfoItems = (ArrayList<HdInfoItem>) (ArrayList) hdStore
							.listWhere("score_sended=" + 0 + " and end_type>2 ",
									HdInfoItem.class);
					for (HdInfoItem hdInfoItem : hdInfoItems) {
						RunningItem run = new RunningItem();
						run.rankFlag = hdInfoItem.rankFlag;
						run.userId = "" + hdInfoItem.userId;
						run.appTime = DateUtils2.getCurrentDateTime();
						run.durationHaomiao = hdInfoItem.duration;
						run.actId = "" + hdInfoItem.act_id;
						run.calorie = (float) hdInfoItem.calorie;
						run.hr_average = 0;
						run.pj_speed = "" + hdInfoItem.speed;
						run.distance = hdInfoItem.distance;
						run.climbHeigh = "" + hdInfoItem.climbHeigh;
						run.actType = 3;
						run.startTime = hdInfoItem.user_start_time;
						run.actStatus = hdInfoItem.end_type;
						run.endTime = hdInfoItem.user_end_time;
						ApiRequests
								.getInstance()
								.uploadActionRecord(
										mHttpService,
										run, hdInfoItem.getId());
					}
				}
				break;

			case MSG_YUEPAO_UPLOAD:
				if(!StringUtils.isEmpty(DLApplication.userId)) {
					runFlag = msg.arg1;
					YuePaoDao yuePaoDao = new YuePaoDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					// Unsent group-run rows for this user, each sent with the pacer splits
					// recorded since its start time. The row id is passed so the reply can find
					// the same row.
					List<YuePaoItem> list = yuePaoDao.queryByScoreSendedAndUser(0, Integer.parseInt(DLApplication.userId));
					RunPacerDao runPacerDao = new RunPacerDao(DatabaseHelper.getInstance(getApplicationContext()));
					for (YuePaoItem yuepaoItem : list) {
						int table = yuepaoItem.getId();
						ArrayList<RunPacerItem> pacerList = runPacerDao.listByStartTime(DLApplication.userId,
								yuepaoItem.getStart_time(), runPacerDao.getDatabase());
						ApiRequests
								.getInstance()
								.uploadYuePaoRecord(
										mHttpService,
										yuepaoItem, "", table, ""
												+ yuepaoItem.getAct_id(), "1",
										pacerList);
						Log.d("zgzg", "yuepaoItem-----------=" + yuepaoItem.toString());
					}
				}
				break;
			case MSG_SINGLE_YUEPAO_UPLOAD:
				if(!StringUtils.isEmpty(DLApplication.userId)) {
					// Same upload as above for a single row handed over in msg.obj, for example
					// right after a run ends.
					YuePaoItem yuepaoItem = (YuePaoItem) msg.obj;
					runFlag = msg.arg1;
					RunPacerDao runPacerDao = new RunPacerDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					ArrayList<RunPacerItem> pacerList = runPacerDao.listByStartTime(
							DLApplication.userId,
							yuepaoItem.getStart_time(), runPacerDao.getDatabase());
					ApiRequests
							.getInstance()
							.uploadYuePaoRecord(
									mHttpService,
									yuepaoItem, "", yuepaoItem.getId(), ""
											+ yuepaoItem.getAct_id(), "1",
									pacerList);
				}
				break;
			case MSG_PAOBU_UPLOAD:
				if(!StringUtils.isEmpty(DLApplication.userId)) {
					runFlag = msg.arg1;
					PaoBuDao paoBuDao = new PaoBuDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					// Unsent running rows of this user that have status 1. The record's own
					// act_type is sent, which the reply later uses to choose between the running
					// and group-run tables.
					List<PaoBuItem> list = paoBuDao.queryByScoreAndStatus(0, Integer.parseInt(DLApplication.userId), 1);
					RunPacerDao runPacerDao = new RunPacerDao(DatabaseHelper.getInstance(getApplicationContext()));
					for (PaoBuItem paobuItem : list) {
						int table = paobuItem.getId();
						ArrayList<RunPacerItem> pacerList = runPacerDao.listByStartTime(
								DLApplication.userId,
								paobuItem.getStart_time(), runPacerDao.getDatabase());
						ApiRequests.getInstance().uploadPaoBuRecord(mHttpService,
								paobuItem, "", table, "",
								"" + paobuItem.getAct_type(), pacerList);
					}
				}
				break;
			case MSG_PAOBU_POINTS_UPLOAD:
				// Re-sends point archives whose score was accepted but whose location file was
				// not. The last argument becomes the callback's sport type: 0 running, 1 group
				// run, 3 event. It decides which table MySaveCallback marks after a successful
				// upload.
				if(!StringUtils.isEmpty(DLApplication.userId)) {
					PaoBuDao paoBuDao = new PaoBuDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					List<PaoBuItem> paobuList = paoBuDao.queryUnsentLocations(1, 0,
							Integer.parseInt(DLApplication.userId), 1);
					for (PaoBuItem paobuItem : paobuList) {
						preUploadPointsFile(paobuItem.getAct_id(),
								paobuItem.getStart_time(), paobuItem.getId(),
								paobuItem.getUpload_path(), 0);
					}

					YuePaoDao yuePaoDao = new YuePaoDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					List<YuePaoItem> yuepaoList = yuePaoDao.queryByScoreLocatAndUser(1, 0,
							Integer.parseInt(DLApplication.userId));
					for (YuePaoItem yuepaoItem : yuepaoList) {
						preUploadPointsFile(yuepaoItem.getAct_id(),
								yuepaoItem.getStart_time(), yuepaoItem.getId(),
								yuepaoItem.getUpload_path(), 1);
					}
					HdRecordStore hdStore = HdRecordStore.getInstance();
					ArrayList<HdInfoItem> hdinfos = (ArrayList<HdInfoItem>) (ArrayList) hdStore
							.listWhere("locat_sended=" + 0 + " and end_type>2 "
									+ "and userId=" + DLApplication.userId, HdInfoItem.class);

					for (HdInfoItem hditem : hdinfos) {
						preUploadPointsFile(hditem.act_id,
								hditem.user_start_time, hditem.getId(),
								hditem.upload_path, 3);
					}
				}
				break;

			case MSG_HUODONG_DOT_UPLOAD:
				// Sends event checkpoints that were passed but not yet reported, only when the
				// network is up. The values go as strings, altitude is sent as "1", and table 1
				// goes along unchanged.
				if (!StringUtils.isEmpty(DLApplication.userId)&&detectionNetWork()) {
					HuodongNodeDao hdPassStatusDao = new HuodongNodeDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					int dataFrom = 0;
					int userId = Integer.parseInt(DLApplication.userId);
					List<HdPassStatusItem> itemList = hdPassStatusDao.queryBySendedUserPassed(dataFrom, userId, 1, hdPassStatusDao.getWritableDb());

					for (HdPassStatusItem item : itemList) {
						int actID = item.getAct_id();

						int seq = item.getSeq();
						int addtype = item.getType();
						String lati = "" + item.getLatitude();
						String longi = "" + item.getLongitude();
						String duration = "" + item.getDuration();
						String altitude = "1";
						String pass_time = item.getPass_time();
						dataFrom = 0;
						int table = 1;
						ApiRequests
								.getInstance()
								.setPassAddress(
										mHttpService,
										"" + actID, "" + seq, "" + addtype,
										lati, longi, duration, altitude,
										pass_time, dataFrom, table);
					}
				}
				break;
			case MSG_GET_MSG_YP:
				SoundPromptBuilder.getInstance().playYuepaoMsg(soundPlayer);
				break;
			case MSG_SHOW_MSG:
				DLApplication.getInstance().notifyYuepaoRequest(
						(String) msg.obj);
				break;
			case MSG_GET_PREURL:
				// Falls back to "2.0.0" as the version string if the package lookup fails, then
				// posts client info. The reply comes back under the same address and sets
				// API_HOST.
				PackageManager pm = getPackageManager();
				String version = "2.0.0";
				try {
					version = pm.getPackageInfo(getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				ApiRequests.getInstance().postClientInfo(mHttpService, "http://app.example/url", version, "1");
				break;
			case MSG_START_THREAD:
				startHDThread();
				break;
			case MSG_UPDATE_SPORT_DATA:
				if (myFragment != null) {
					myFragment.refreshYunDongRecord();
				}
				if (yunDongFragment != null) {
					yunDongFragment.refreshYunDongRecord();
				}
				break;
			case MSG_READ_BEST:
				ApiRequests.getInstance().getBestAll(
						mHttpService);
				break;
			case MSG_HD_DOWNLOADPIC:
				// Downloads checkpoint pictures on the executor. Each local file is named
				// actId_lastPathSegment in the image folder, so an existing file is never fetched
				// twice. After a download the row's pic column is pointed at the local path.
				final ArrayList<HdPassStatusItem> passItems = (ArrayList<HdPassStatusItem>) msg.obj;
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						HuodongNodeDao hdPassStatusDao = new HuodongNodeDao(DatabaseHelper.getInstance(getApplicationContext()));
						try {
							SQLiteDatabase db = DatabaseHelper.getDatabase();
							for (HdPassStatusItem item : passItems) {
								if (!StringUtils.isEmpty(item.showPic)) {
									String localPicPath = AppConstants.AppSettings.IMAGE_PATH + item.getAct_id() + "_" + item.showPic.substring(item.showPic.lastIndexOf("/") + 1);
									File localPicFile = new File(localPicPath);
									if (!localPicFile.exists()) {
										HttpHelper.downloadFile(null, item.showPic, localPicPath);
										item.showPic = localPicPath;
										ContentValues cv = new ContentValues();
										cv.put("pic", item.showPic);
										hdPassStatusDao.updateById(item.getId(), cv, db);
									}
								}
							}

						} catch (Exception e) {
						}
					}
				});
				break;
			case MSG_HD_UPDATELOCAL:
				if (hDFragment != null) {
					hDFragment.readLocalData();
				}
				break;

			case MSG_XIANLU_DOWNLOAD:
				if(!StringUtils.isEmpty(DLApplication.userId)) {
					// Downloads a saved route archive named userId-yyyyMMddHHmmss.zip, formatted
					// from start_time, into the Points folder. The user id falls back to the
					// current user. retryCount is reset so resumableDownload gets one fresh retry.
					Bundle bundle = msg.getData();
					String start_time = bundle.getString("start_time");
					String act_id = bundle.getString("act_id");
					String act_type = bundle.getString("act_type");
					String filePath = bundle.getString("file_path");
					String userId = bundle.getString("userId");
					String dirPath = FileUtils.getInstance()
							.getExternalStorageDir()
							+ "/com.zenrelio.dl/Points";

					try {
						if (TextUtils.isEmpty(userId)) {
							userId = DLApplication.userId;
						}
						if (!StringUtils.isEmpty(start_time)) {
							String fileName = userId
									+ "-"
									+ DateUtils2.formatDate(
											DateUtils2.parseDate(start_time, "yyyy-MM-dd HH:mm:ss"),
											"yyyyMMddHHmmss") + ".zip";
							retryCount = 0;
							resumableDownload(
									filePath,
									act_type,
									dirPath + File.separator + fileName);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case MSG_INDOOR_RECORD_UPLOAD:
				// Every indoor record with status 0 is uploaded with indoorId set to 0. The
				// upLoadIndoorRecord reply then stores the server id and status 1 for that row id.
				if(!StringUtils.isEmpty(DLApplication.userId)) {
					UserIndoorRecordSql indoorRecordSql = new UserIndoorRecordSql(DatabaseHelper.getInstance(getApplicationContext()));
					List<UserIndoorRecord> unuploadRecord = indoorRecordSql.getListByStatus(0);
					for (UserIndoorRecord record : unuploadRecord) {
						record.indoorId = 0;
						IndoorSportModel.getInstance().updateIndoorRecord(
								mHttpService, DLApplication.userId, record, record.getId());
					}
				}
				break;

			case MSG_UPDATE_INDOOR_PLAN:
				IndoorSportModel.getInstance().requestIndoorPlan(
						mHttpService, DLApplication.userId, "0", 0, 0, 0);
				break;
			case MSG_CHAT:
				sendChatBroadcast(msg.obj);
				break;
			case MSG_LOSING_WEIGHT_UPLOAD:
				// Sends unsent daily check-ins, weekly reports and diary entries in that order,
				// each with its row id. The matching lossweight replies mark them uploaded.
				if(!StringUtils.isEmpty(DLApplication.userId)) {
					ArrayList<LosingWeightBean.LosingWeightDailyBean> beans = (ArrayList<LosingWeightBean.LosingWeightDailyBean>) (ArrayList) LosingWeightDao.getInstance().
							listByUploadStatus(0, LosingWeightBean.LosingWeightDailyBean.class);
					for (LosingWeightBean.LosingWeightDailyBean bean : beans) {
						LosingWeightManager.getInstance().submitDaily(mHttpService, bean, bean.getId());
					}
					ArrayList<LosingWeightBean.LosingWeightWeeklyReportBean> reports = (ArrayList<LosingWeightBean.LosingWeightWeeklyReportBean>) (ArrayList) LosingWeightDao.getInstance().
							listByUploadStatus(0, LosingWeightBean.LosingWeightWeeklyReportBean.class);
					for (LosingWeightBean.LosingWeightWeeklyReportBean report : reports) {
						LosingWeightManager.getInstance().submitWeeklyReport(mHttpService, report, report.getId());
					}
					ArrayList<LosingWeightBean.LosingWeightDiaryBean> diaries = (ArrayList<LosingWeightBean.LosingWeightDiaryBean>) (ArrayList) LosingWeightDao.getInstance().
							listByUploadStatus(0, LosingWeightBean.LosingWeightDiaryBean.class);
					for (LosingWeightBean.LosingWeightDiaryBean diary : diaries) {
						LosingWeightManager.getInstance().submitDiary(mHttpService, diary, diary.getId());
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// Status handler published as statusHandler. Code 2 shows the update dialog, 8 fetches the
	// action list, 10 uploads crash logs, 101 finishes setup once the API host is known, and 102
	// syncs launch images. The remaining codes posted by this class (1, 4, 6, 7) have no effect.
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
			} else if (msg.what == 2) {
                String url = null;
				// Download addresses without "http" are treated as paths on the API host.
				if (version.dowUrl.contains("http")) {
					url = version.dowUrl;
				} else {
					url = AppConstants.ApiEndpoints.API_HOST + version.dowUrl;
				}
				showUpdateDialog(version.version, url, version.optimizeMsg);
			} else if (msg.what == 3 || msg.what == 4 || msg.what == 6) {
				
			} else if (msg.what == 7) {
			} else if (msg.what == 8) {
				if (detectionNetWork() && !FormatUtils.isBlank(DLApplication.userId)) {
					ApiRequests.getInstance().getActionList(mHttpService, MSG_GET_MSG_YP,
                            null);
				}
			} else if (msg.what == 9) {
				
			} else if (msg.what == 10) {
				// 异常上传
				uploadCrashLog();
			} else if (msg.what == 101) {
                // 获取请求url后再进行其他状态操作
                if (!TextUtils.isEmpty(AppConstants.ApiEndpoints.API_HOST)) {
                    // onResume posts code 101. The first time it only registers the chat
                    // listeners; after that each resume checks the chat login.
                    if (mFirstShow) {
                        // 初始化消息监听
                        initMessageBroadCast();
                        mFirstShow = false;
                    } else {
                        checkLoginStatus();
                    }
                }
            } else if (msg.what == 102) {
                // 下载启动图片
                downLoadIndex = 0;
                // Syncs launch images with the server list. The stored logo id and start-image id
                // stay when they still appear in the list, and those entries are removed so they
                // are not downloaded again.
                final SharedPreferences spf = getSharedPreferences(
                        "logo_setting", Context.MODE_PRIVATE);
                if (downLoadList.size() == 0) {
                    spf.edit().clear().commit();
                } else {
                    boolean hasLogoPic = false;
                    boolean hasStartPic = false;
                    int logoId = spf.getInt("logo_id", -1);
                    int startId = spf.getInt("logo_backid", -1);
                    for (Iterator<LogoImageItem.PicItem> iterator = downLoadList
                            .iterator(); iterator.hasNext(); ) {
                        LogoImageItem.PicItem item = iterator.next();
                        // Type 1 entries are logos; every other type counts as a start image.
                        if (item.type == 1) {
                            hasLogoPic = true;
                            if (item.id == logoId) {
                                spf.edit()
                                        .putInt("logo_id", logoId)
                                        .commit();
                                spf.edit()
                                        .putString("logo_web",
                                                item.exeContext).commit();
                                iterator.remove();
                            }
                        } else {
                            hasStartPic = true;
                            if (item.id == startId) {
                                spf.edit()
                                        .putInt("logo_backid",
                                                startId).commit();
                                iterator.remove();
                            }
                        }
                    }
                    // If the server sent no logo entry at all, the stored logo id becomes -1 and
                    // the web link is cleared.
                    if (!hasLogoPic) {
                        spf.edit().putInt("logo_id", -1).commit();
                        spf.edit().putString("logo_web", "")
                                .commit();
                    }
                    if (!hasStartPic) {
                        spf.edit().putInt("logo_backid", -1)
                                .commit();
                    }
                    // Downloads run one at a time and are chained from onSuccess. Example: list
                    // [logo 6, start 9] downloads logo 6 to logoImgPath, stores id 6 and its link,
                    // then stops at the start image because only type 1 entries are fetched.
                    // Failures end the chain silently.
                    downLoadVideo = new DownLoadVideo(
                            new DownLoadVideo.OnDownLoadListener() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String path) {
                                    if (downLoadList.get(downLoadIndex).type == 1) {
                                        spf.edit()
                                                .putInt("logo_id",
                                                        downLoadList
                                                                .get(downLoadIndex).id)
                                                .commit();
                                        spf.edit()
                                                .putString(
                                                        "logo_web",
                                                        downLoadList
                                                                .get(downLoadIndex).exeContext)
                                                .commit();
                                    }
                                    downLoadIndex++;
                                    if (downLoadIndex < downLoadList.size()
                                            && downLoadList
                                            .get(downLoadIndex).type == 1) {
                                        downLoadVideo.download(
                                                downLoadList
                                                        .get(downLoadIndex).imgUrl,
                                                logoImgPath);
                                    }
                                }

                                @Override
                                public void onResume() {

                                }

                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onLoading(int count) {

                                }

                                @Override
                                public void onFailure(String err) {

                                }
                            });
                    // Starts the chain only when the first remaining entry is a logo. The size
                    // check matters because every entry may have been removed above.
                    if (downLoadList.size() > 0
                                && downLoadList.get(downLoadIndex).type == 1) {
                        downLoadVideo
                                .download(downLoadList.get(downLoadIndex).imgUrl,
                                        logoImgPath);
                    }
                }
            }
            return false;
        }
    });

	/**
	 * 初始化各tab的fragment
	 */
	private void initDatas() {

		// The fragment order added below must match the indexes used in onTabChange (0 to 4).
		mTabView.setOnTabChangeListener(this);
		mTabView.setCurrentTab(mCurrentTabIndex);
		// Consumes every touch so pages cannot be swiped; the tab bar is the only way to switch.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 默认不让其滚动
				return true;
			}
		});
		// A limit of 5 keeps all five tab fragments alive, so switching tabs does not rebuild
		// them.
		mViewPager.setOffscreenPageLimit(5);
		healthscale = context.getSharedPreferences("healthscale_shop",
				Context.MODE_PRIVATE).getBoolean("isFirst", true);
		healthScalesFragment = new HealthScalesFragment(context);
		mTabs.add(healthScalesFragment);
		hDFragment = new HDFragment(context);
		mTabs.add(hDFragment);
		yunDongFragment = new YunDongFragment(context);
		mTabs.add(yunDongFragment);

		mYdqMainFragment = new YdqMainFragement();
		mTabs.add(mYdqMainFragment);

		myFragment = new MyFragment(context);
		mTabs.add(myFragment);

		mAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabs.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(MainActivity.this);
		mViewPager.setCurrentItem(mCurrentTabIndex);
		// Starts the background service only when it is not already running, so opening the
		// activity again does not start it twice.
		if(!BackgroundService.isServiceRunning(MainActivity.this)) {
			Intent intent = new Intent(MainActivity.this, BackgroundService.class);
			startService(intent);
		}

	}

	// After the system rebuilds the activity, asks the event list and the sport records to reload
	// a little later, once the fragments are attached again.
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		msgHandler.sendEmptyMessageDelayed(MSG_HD_UPDATELIST, 500);
		msgHandler.sendEmptyMessageDelayed(MSG_UPDATE_SPORT_DATA, 600);
	}

	// Stores the selected tab index under "mCurrentTabIndex".
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存当前tab
		outState.putInt("mCurrentTabIndex", mCurrentTabIndex);
	}

	// Configures the shared static OSS service. Requests are signed by the server through
	// generateToken, the endpoint, time, access setting and client settings are set, and the
	// bucket handle is stored. It must run before fileUpload, resumableDownload or
	// crashFileUpload.
	private static void initOssService(Context context) {
		ossService.a(context);
		ossService.a(new l() {

			// Builds the string to sign from method, MD5, content type, date, headers and
			// resource, each joined by a newline, except that the headers and the resource are
			// joined directly. It posts this string with the user id to /oss/sign.do and returns
			// the signature. A reqResult of 1 yields null instead.
			@Override
			public String generateToken(String httpMethod, String md5,
					String type, String date, String ossHeaders,
					String resource) {

				Log.d("zgzg", "generateToken--------------=");
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n"
						+ date + "\n" + ossHeaders + resource;

				List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
				list.add(new BasicNameValuePair("userId", DLApplication.userId));
				list.add(new BasicNameValuePair("content", content));

				HttpHelper httpHelper = new HttpHelper(context);
				String url = AppConstants.ApiEndpoints.API_HOST
						+ "/oss/sign.do";

				String result = httpHelper.post(url, (List) list, (List) null);
				Log.d("zgzg", "reuslt--------------=" + (result != null));
				OssTokenItem ossTokenItem = MapUtils.parseJson(
						result, OssTokenItem.class);
				if (ossTokenItem.getReqResult() == 1) {
					return null;
				} else {
					return ossTokenItem.getSign();
				}

			}
		});
		ossService.b("oss-cn-shenzhen.aliyuncs.com");

		ossService.a(System.currentTimeMillis() / 1000L);
		ossService.a(AccessControlList.PRIVATE);

		// Client settings of 15 * 1000 and 15 * 1000 and a count of 50 are passed to the service
		// before the bucket is fetched.
		com.alibaba.sdk.android.oss.model.a_2 conf = new com.alibaba.sdk.android.oss.model.a_2();
		conf.a(15 * 1000);
		conf.b(15 * 1000);
		conf.c(50);
		ossService.a(conf);
		myOssService = c_2.a();
		bucket = ossService.a("duorui");

	}

	// Uploads one local file to the bucket under fileName. sportType and id are passed to
	// MySaveCallback, which marks the matching local row as sent and deletes the file after
	// success.
	public static void fileUpload(String fileName, String fileType,
			String filePath, final int sportType, final int id, Context context) {
        File file = new File(filePath);
		// Missing files, directories and empty files are skipped without calling the callback, so
		// their rows stay unsent and are retried by the next points upload.
		if (!file.exists()||file.isDirectory()||file.length() == 0) {
			return;
		}
		
		Log.d("zgzg", "fileUpload------filePath---=" + filePath);
		Log.d("zgzg", "fileUpload------uploadPath---=" + fileName);
		
		UPLOADING = true;
		// Rebuilds the service if the static field has been nulled and a context is available.
		if (ossService == null && context!=null) {
			ossService = c_2.a();
			initOssService(context.getApplicationContext());
		}
		// 创建一个存放路径
		com.alibaba.sdk.android.oss.storage.e object = ossService.a(bucket,
				fileName);

		try {
			// 上传文件
			object.c(filePath, fileType);
			object.j();
			object.b(new MySaveCallback(sportType, id, filePath, fileName, fileType, context));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	// Arguments of the current download, kept so onFailure can restart the same download once.
	private String downloadPath;
	private String downloadFileType;
	private String downloadFilePath;
	private int retryCount;

	// Downloads a route archive from the bucket key realURL to filePath. On success it unpacks the
	// archive into the Points folder, deletes the zip, and tells the open result screen to redraw
	// its route.
	public void resumableDownload(String realURL, String fileType,
			String filePath) {
		// These must be stored before the download starts, because the failure callback reads them
		// instead of its own arguments.
		this.downloadPath = realURL;
		this.downloadFileType = fileType;
		this.downloadFilePath = filePath;
		com.alibaba.sdk.android.oss.storage.e object = ossService.a(bucket,
				realURL);

		// 开始下载，失败时重试一次
		object.b(filePath, new com.alibaba.sdk.android.oss.a.e() {
			@Override
			public void onProgress(String objectKey, int currentSize,
					int totalSize) {
				Log.d("MainActivity",
						"[onProgress] - current download: " + objectKey
								+ " bytes:" + currentSize + " in total:"
								+ totalSize);
			}

			// Runs when the archive is complete. The zip is removed whether or not it is unpacked.
			@Override
			public void onSuccess(String objectKey, String filePath) {
				Log.d("MainActivity", "[onSuccess] - " + objectKey
						+ " storage path: " + filePath);

				String dirPath = FileUtils.getInstance().getExternalStorageDir()
						+ "/com.zenrelio.dl/Points";

				try {
					// An archive with any entry that would land outside the Points folder is
					// deleted without unpacking anything.
					if (!zipEntriesInsideDir(filePath, dirPath)) {
						new File(filePath).delete();
						return;
					}
					SportFileUtils.unzipFile(filePath, dirPath);
					new File(filePath).delete();
					// Type "0" (running) notifies the running result screen, or else the route
					// fragment. Type "3" notifies both event history screens that are open.
					if (fileType.equals("0")) {
						// 跑步
						if (SportResultActivity.msgHandler != null) {
							SportResultActivity.msgHandler.sendEmptyMessage(SportResultActivity.MSG_UPDATE_XIANLU);
						} else if (SportResultRouteFragment.msgHandler != null) {
							SportResultRouteFragment.msgHandler
									.sendEmptyMessage(SportResultRouteFragment.MSG_UPDATE_XIANLU);
						}
					} else if (fileType.equals("3")) {
						if (HdFriendHisDetailsActivity.msgHandler != null) {
							HdFriendHisDetailsActivity.msgHandler
									.sendEmptyMessage(HdFriendHisDetailsActivity.MSG_UPDATE_XIANLU);
						}
						if (HdDRYPFriendHisDetailsActivity.msgHandler != null) {
							HdDRYPFriendHisDetailsActivity.msgHandler
									.sendEmptyMessage(HdDRYPFriendHisDetailsActivity.MSG_UPDATE_XIANLU);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Retries only while retryCount is 0, so each download posted by MSG_XIANLU_DOWNLOAD
			// gets at most one extra attempt.
			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				Log.e("MainActivity", "[onFailure] - download " + objectKey
						+ " failed!\n" + ossException.toString());
				ossException.printStackTrace();
				if (retryCount == 0) {
					resumableDownload(downloadPath, downloadFileType,
							downloadFilePath);
					retryCount++;
				}
			}
		});
	}

	// Returns false as soon as any entry's canonical path falls outside dirPath. The zip is closed
	// in the finally block whether the check passes or an IOException is thrown.
	private static boolean zipEntriesInsideDir(String zipPath, String dirPath) throws IOException {
		File base = new File(dirPath).getCanonicalFile();
		// The trailing separator makes a folder such as Points2 fail the prefix test against
		// Points. Example: "a/b.txt" resolves to Points/a/b.txt and passes, while "../x.txt"
		// resolves to the parent folder and fails.
		String basePrefix = base.getPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				File target = new File(base, entries.nextElement().getName()).getCanonicalFile();
				// An entry that resolves to the base folder itself is allowed.
				if (!target.equals(base) && !target.getPath().startsWith(basePrefix)) {
					return false;
				}
			}
		} finally {
			zip.close();
		}
		return true;
	}

	// Turns off the exit animation and reschedules the inactivity reminder before closing.
	@Override
	public void finish() {
		this.setNoAnimation(true);
		setLocalNotification();
		super.finish();
	}

	// Keeps the tab bar in step when the pager page changes in code, since swiping is disabled.
	@Override
	public void onPageSelected(int position) {
		if (mTabView != null)
			mTabView.setCurrentTab(position);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// Maps a tab spec to a pager index and remembers the previous index. An unknown spec keeps the
	// current index.
	@Override
	public void onTabChange(String tabSpec) {
		if (tabSpec != null) {

			if (tabSpec.equals("tab_find")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 0;
			} else if ("tab_hd".equals(tabSpec)) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 1;
			} else if (tabSpec.equals("tab_yundong")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 2;
			} else if (tabSpec.equals("tab_quanzi")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 3;
				// Opening the community tab clears the feed count and recounts the badge, but only
				// if there was a count to clear.
				if (communityFeedCount > 0) {
					communityFeedCount = 0;
					if (msgHandler != null) {
						msgHandler.sendEmptyMessage(MSG_UP_HX_MSG_NUM);
					}
				}
			} else if (tabSpec.equals("tab_me")) {
				mPreviousTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = 4;
			}
			if (mViewPager != null) {
				mViewPager.setCurrentItem(mCurrentTabIndex, false);
			}
			// After switching, the sport tab reloads today's plan. The health-scale tab opens
			// weighing while the healthscale flag is set.
			if (2 == mCurrentTabIndex && yunDongFragment != null) {
				yunDongFragment.queryTodayPlan();
			} else if (mCurrentTabIndex == 0 && healthScalesFragment != null) {
				if (healthscale) {
					healthScalesFragment.toWeigh();
				}
			}
		}
	}

	// Extras saved by DeviceUtils are forwarded to WebActivity once and then cleared, so the page
	// opens only on the first start after they were saved.
	@Override
	protected void onStart() {
		super.onStart();
		if(DeviceUtils.savedExtras != null){
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtras(DeviceUtils.savedExtras);
			startActivity(intent);
			DeviceUtils.savedExtras = null;
		}
	}

	// The order below matters. context must be set before super.onCreate because static helpers
	// read it, and msgHandler must be set before init, whose background work posts to it.
	// statusHandler is published only after init.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mFriendMainFragment = null;
		context = this;
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_main);
		msgHandler = myHandler;
		init();
		statusHandler = handler;

		// Screen size is saved both on the application and in the "login" preferences.
		DLApplication.screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		DLApplication.screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();

		useCustomLogin();
		// Registers the feed-count receiver. It unregisters itself after its first feed-count
		// broadcast.
		BroadcastUtils.registerCountBroadcast(getApplicationContext(),
				mReceiver);

		PrefsHelper.putPref(context, "login", "width",
				Integer.valueOf(DLApplication.screenWidth));
		PrefsHelper.putPref(context, "login", "height",
				Integer.valueOf(DLApplication.screenHeight));
	}

	// Sends the user to login when no user id is known. Otherwise it fills in the id, asks for a
	// nickname when it is missing or invalid, and logs the user into the Umeng community with the
	// app's own account.
	protected void useCustomLogin() {
		if (StringUtils.isEmpty(DLApplication.userId)
				&& StringUtils.isEmpty(DLApplication.getInstance().currentUser.userId)) {
			showToast("您的用户信息不全，请重新登录");
			startActivity(LoginActivity.class);
			finish();
		} else {
			// The static id may be empty while the stored user still has one; copy it over before
			// it is used below.
			if (StringUtils.isEmpty(DLApplication.userId)) {
				DLApplication.setUserId(DLApplication.getInstance().currentUser.userId);
			}
			// A missing nickname is replaced by a placeholder plus the user id, so the community
			// login below still has a name, and the nickname screen opens with timef 2.
			if(StringUtils.isEmpty(DLApplication.getInstance().currentUser.nickname)){
				DLApplication.getInstance().currentUser.nickname = "示例用户_" + DLApplication.userId;
				showToast("您没有设置昵称，请修改您的昵称");
				Intent intent = new Intent(
						MainActivity.this,
						UpdateNickNameActivity.class);
				intent.putExtra("timef", 2);
				startActivity(intent);
			}
			if(!CommunityUtils.isUserNameValid(DLApplication.getInstance().currentUser.nickname)){
				showToast("您的昵称需要修改,昵称只能包含中文,英文,数字和下划线,长度不超过15个字符!");
				Intent intent = new Intent(
						MainActivity.this,
						UpdateNickNameActivity.class);
				intent.putExtra("timef", 2);
				startActivity(intent);
			}

			// 社区自定义登录
			CommUser commUser = new CommUser();
			// The community profile takes its name, id and avatar from the app user. A sex value
			// of 0 maps to female and any other value to male.
			commUser.name = DLApplication.getInstance().currentUser.nickname;
			commUser.id = DLApplication.userId;
			commUser.iconUrl = DLApplication.headUrl;
			commUser.source = Source.SELF_ACCOUNT;
			if (DLApplication.getInstance().currentUser.sex == 0) {
				commUser.gender = CommUser.Gender.FEMALE;
			} else {
				commUser.gender = CommUser.Gender.MALE;
			}
			CommunityUtils.mCommSDK.loginToUmengServer(this,
					commUser, new LoginListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(int returnCode,
								CommUser userInfo) {
							// Return code 0 means success. Any other code clears the cached
							// community user and its preferences, so a stale profile is not
							// reused.
							if (returnCode == 0) {
								CommunityUtils.updateUserProfile();
								isUmeng = true;
							} else {
								// 登录失败，清除社区用户缓存
								CommonUtils.cleanCurrentUserCache(MainActivity.this);
								getSharedPreferences("CommunityUserInfo", Context.MODE_PRIVATE).edit().clear().commit();
								isUmeng = false;
							}
						}
					});
		}
	}

	// Loads the signed-in user, copies it to the application's static fields, builds views and
	// tabs, sets up OSS, location, push and receivers, then starts doHttpWork on the executor.
	private void init() {
		// 获取用户信息
		boolean b = getIntent().getBooleanExtra("isStartApp", false);
		// The isStartApp extra means the app was just launched, so the user is read from the first
		// row of the user table.
		if (b) {// 启动时从数据库读取用户
			UserDao userDao = new UserDao(
					DatabaseHelper.getInstance(getApplicationContext()));
			DLApplication.getInstance().currentUser = userDao.getFirstUser();
		}

		// finish() does not leave init, so the code keeps going after it.
		if (DLApplication.getInstance().currentUser == null) {
			showToast(getString(R.string.error_tip_userdata));
			finish();
		}
		mUserItem = DLApplication.getInstance().currentUser;
		// Ends the process when there is still no user, because every step below reads mUserItem.
		if (mUserItem == null) {
			this.showToast(getString(R.string.error_tip_userdata));
			System.exit(0);
		}
		DLApplication.setUserId(mUserItem.userId);
		DLApplication.username = mUserItem.username;
		DLApplication.headUrl = mUserItem.head_url;
		DLApplication.loginType = mUserItem.login_type;
		// Fills the default share entries before any server reply can replace them.
		setDefShareDoc(this);
		initView();
		// Server replies for this manager come back to httpResultToMapEventNew on this activity.
		// It is created before initDatas and before the executor task that uses it.
		mHttpService = new HttpRequestManager(this);
		mHttpService.setMapListener(this);
		initDatas();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DLApplication.getInstance().displayMetrics = dm;
		initOssService(context);

		getLocationInfo();

		registReceivers();
		// Push is registered under the user id as alias, so messages can target this user.
		JPushInterface.init(getApplicationContext());
		JPushInterface.setAlias(getApplicationContext(), DLApplication.userId, null);

        DLApplication.getInstance().reserved();

        // Network setup runs off the main thread. Location updates start only after the first
        // requests are sent.
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                doHttpWork();
                if (mLocationHelper != null) {
                    mLocationHelper.startLocating();
                }
            }

        });

        new IndoorDataHelper(2, 0, MainActivity.this, executorService).startTraining(0, MainActivity.this);
	}

	// Creates the network-state receiver once and calls its onReceive directly with a null intent,
	// so the current network state is handled at startup.
	private void registReceivers() {
		try {
			if (receiver == null) {
				receiver = new NetStateReceiver();
				receiver.onReceive(this, null);
			}
		} catch (Exception e) {

		}
	}

	// Only clears the first-focus flag on the first focus gain; nothing else reads it in the shown
	// code.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && mIsFirstFocusChange) {
			mIsFirstFocusChange = false;
		}
	}

	// Runs on the executor from onResume. If the raw-point file holds a run mark with a start
	// time, a recording was left open, and the matching sport screen is reopened with restore set
	// to 1.
	private void checkNoFinish() {
		SportFileUtils.RunMark rm =
						SportFileUtils.readRunMark(new File(
								OutdoorSportBaseActivity.filePath,
								"my_raw_points.txt"));
		if(!StringUtils.isEmpty(rm.startTime)) {
			change = true;
			// change is true only while the route-recording service is still running. The sport
			// screens and the event loop use it to tell a live recording from a stale file.
			if (!ProtectService.isServiceRunning(RoutePointsRecordService.class.getName(),
                    MainActivity.this)) {
				change = false;
			}
			int actionType = rm.actionType;
			// Action types 0, 3 and 4 reopen the outdoor data screen, 1 the group-run map, 2 the
			// event screen, 10 the common sport screen and 11 the treadmill screen. Other types do
			// nothing.
			if(actionType == 0 || actionType == 3 || actionType == 4){
				Intent intent = new Intent(MainActivity.this,
						OutdoorSportDataActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("actionType", actionType);
				intent.putExtra("change", change);
				intent.putExtra("restore", 1);
				startActivity(intent);
			} else if(actionType == 1) {
				Intent intent = new Intent(MainActivity.this,
						OutdoorSportYuepaoMapActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("change", change);
				intent.putExtra("restore", 1);
				startActivity(intent);
			} else if(actionType == 2) {
				int hdId = rm.hdId;
				// The event is looked up by the id stored in the run mark. An id of 0 or less
				// leaves curActiontDetail as it was.
				if(hdId > 0) {
					curActiontDetail = (ActiontItem) HdRecordStore
							.getInstance().findByColumn("actId",
									String.valueOf(hdId), ActiontItem.class);
				}

				// With no known event the raw points are deleted, so the same mark does not reopen
				// anything on the next resume.
				if (curActiontDetail == null) {
                    SportFileUtils.deleteRawPoints();
				} else {
					Intent intent = new Intent(this, OutdoorSportHDBlueToothActivity.class);
					intent.putExtra("change", change);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					if(curActiontDetail.endType>0){
						intent.putExtra("doing_flag", true);
					}
					intent.putExtra("act_sub_type",
							curActiontDetail.actSubType);
					intent.putExtra("start_type", 0);
					intent.putExtra("act_name", curActiontDetail.name);
					intent.putExtra("action_id", curActiontDetail.actId);
					if (5 == curActiontDetail.actSubType) {
						intent.putExtra("yuepao_type", curActiontDetail.yuepao_type);
						intent.putExtra("yuepao_type_param", curActiontDetail.yuepao_param);
					} else {
						intent.putExtra("yuepao_type", 2);
					}
					intent.putExtra("restore", 1);
					startActivity(intent);
					// Stops the event loop from showing a start prompt for the event that was just
					// restored.
					hdStartFlag = false;
				}
			} else if(actionType == 10) {
				Intent intent = new Intent(this, CommonSportActivity.class);
				intent.putExtra("restore", 1);
				startActivity(intent);
			} else if(actionType == 11) {
				Intent intent = new Intent(this, TreadmillActivity.class);
				intent.putExtra("restore", 1);
				startActivity(intent);
			}
		}
	}

	// Runs on the executor thread. It loads sounds, requests version info, and fills groups and
	// interest types from the server only when local tables are empty. With network and a user id
	// it also syncs friends, best scores and indoor data, then logs in and fetches share texts and
	// launch images.
	private void doHttpWork() {
		initSound();

		ApiRequests.getInstance().getVersionInfo(
				mHttpService);
		// 查询本地是否保存组，没有则更新
		GroupDao groupDao = new GroupDao(
				DatabaseHelper.getInstance(getApplicationContext()));
		// Groups are requested only when the user has none stored. Later changes arrive through
		// the group listener, not through this call.
		if (groupDao.queryGroupsByUser(
				DLApplication.userId, groupDao.getDatabase()).size() == 0) {
			// 更新群组
			ApiRequests.getInstance().getGroupList(mHttpService);
		}
		handler.sendEmptyMessageDelayed(1, 1000);
		// 查询兴趣类型
		InterestDao interestDao = new InterestDao(
				DatabaseHelper.getInstance(getApplicationContext()));
		interestItems = interestDao.queryAll();
		// An empty interest table triggers a server fetch, whose reply also fills the in-memory
		// map. Otherwise the map is built from the table, keyed by sportId.
		if (interestItems.size() == 0) {
			// 更新兴趣类型
			ApiRequests.getInstance().getInterSportList(
					mHttpService);
		} else {
			// 加入到内存中
			HashMap<String, InterestItem> map = new HashMap<String, InterestItem>();
			for (int iCount = 0; iCount < interestItems.size(); iCount++) {
				map.put(interestItems.get(iCount).sportId,
						interestItems.get(iCount));
			}
			DLApplication.getInstance().setInterestItems(map);
		}

		if (detectionNetWork() && !FormatUtils.isBlank(DLApplication.userId)) {
			ApiRequests.getInstance().getFriendList(mHttpService);
			ApiRequests.getInstance().getBestAll(mHttpService);
			IndoorSportModel.myplans = new UserIndoorPlanSql(
					DatabaseHelper.getInstance(context))
					.getList(0);
			// Indoor plans are requested only when none are stored locally.
			if (IndoorSportModel.myplans.size() == 0) {
				// 同步服务器数据
				IndoorSportModel.getInstance().requestIndoorPlan(
						mHttpService, DLApplication.userId, "0", 0, 0, 0);

			}

			IndoorSportModel.getInstance().requestIndoorParamater(
					mHttpService, DLApplication.userId);
			IndoorSportModel.getInstance().requestIndoorBgsound(
					mHttpService, DLApplication.userId);
		}
		// Code 8 fetches the current action list after 3 s, once login has had time to finish.
		handler.sendEmptyMessageDelayed(8, 3000);

		try {
			// Same three-minute gate as MSG_HX_LOGIN. Example: a first launch has lastLoginTime 0,
			// so both logins run at once.
			if (lastLoginTime == 0
					|| System.currentTimeMillis() - lastLoginTime > 180000L) {
				Login();
				loginHx();
				lastLoginTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
		}

		ApiRequests.getInstance().shareDoc(mHttpService);
		ApiRequests.getInstance().getAppPic(mHttpService);
	}

	// Unread group-run message count, taken from the message screen's initMsg.
	private int getYuepaoMsgCount() {
		return YPMessageActivity.initMsg(context);
	}

	// Declared for retrying point uploads; nothing in the shown code reads it.
	private static final int pointsUploadTryTimes = 3;

	// Zips the raw point text for one record if needed and uploads it to uploadPath. type is the
	// MySaveCallback sport type (0 running, 1 group run, 3 event), and tableIndex is the row id to
	// mark.
	private void preUploadPointsFile(int actId, String startTime,
			int tableIndex, String uploadPath, int type) {
		String dirPath = FileUtils.getInstance().getExternalStorageDir()
				+ "/com.zenrelio.dl/Points";

		try {
			String fName = DLApplication.userId
					+ "-"
					+ DateUtils2.formatDate(DateUtils2.parseDate(startTime, "yyyy-MM-dd HH:mm:ss"),
							"yyyyMMddHHmmss");
			// Example: user 42, action 7 and a start time give "42-yyyyMMddHHmmss-0-7.zip" next to
			// "42-yyyyMMddHHmmss.txt" in the Points folder.
			String fileName = fName + "-0-" + actId + ".zip";
			String zipPath = dirPath + File.separator + fileName;
			File zipFile = new File(zipPath);
			// An existing zip from an earlier attempt is uploaded as it is. Otherwise the text
			// file is zipped first, and nothing is uploaded if zipping fails.
			if (!zipFile.exists()) {
				String txtName = fName + ".txt";
				txtName = dirPath + File.separator + txtName;
				boolean zip = SportFileUtils.zipFile(txtName, zipPath);
				if (zip) {
					fileUpload(uploadPath, "zip", zipPath, type, tableIndex, context);
				}
			} else {
				fileUpload(uploadPath, "zip", zipPath, type, tableIndex, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("fileUpload", "" + e.getMessage());
		}
	}

	// Makes the polling loop exit on its next pass and re-arms sign-in and start prompts, so the
	// next startHDThread begins fresh.
	public void upDateHDList() {
		this.myHdThreadFlag = false;
		hdSignFlag = true;
		hdStartFlag = true;
	}

	// Shows a one-button dialog only while the activity is alive. onDestroy nulls msgHandler, so
	// late group or event notices are dropped.
	public void showMyBTNMessage(String msg) {
		if(msgHandler!=null&&context!=null){
			showBTNMessageDialogSys(msg, "确认",
					null, new
							View.OnClickListener() {
						@Override
						public void onClick(View view) {
								closeBTNMessageDialog();
						}
					}, null);
		}
	}

	// Each resume shows the too-little-data notice if asked, posts status code 101, and checks for
	// an unfinished recording on the executor.
	@Override
	protected void onResume() {
		super.onResume();
		int run = getIntent().getIntExtra("run", 0);
		// The extra is reset to 0 right away, so the notice shows once and not on every later
		// resume.
		if (run == 1) {
			getIntent().putExtra("run", 0);
			showBTNMessageDialog("运动数据太少，不能收集哦！", "",
					getString(R.string.button_sure), null,
					LeftButtonOnCliclListener);
		}
		handler.sendEmptyMessage(101);
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				checkNoFinish();
			}
		});
	}

	// Returns true only when the chat client is both logged in and connected. Otherwise it starts
	// a login with the user id and password and returns false without waiting for the result.
	private boolean checkLoginStatus() {
		boolean bg = false;
		try {
			if (EMChat.getInstance() != null
					&& EMChatManager.getInstance() != null) {
				if (EMChat.getInstance().isLoggedIn()
						&& EMChatManager.getInstance().isConnected()) {
					Log.d("zgzg0808",
							"EMChat.getInstance().isLoggedIn()----------="
									+ EMChat.getInstance().isLoggedIn());
					Log.d("zgzg0808",
							"EMChat.getInstance().getAppkey()----------="
									+ EMChat.getInstance().getAppkey());
					Log.d("zgzg0808",
							"EMChat.getInstance().isConnected()----------="
									+ EMChatManager.getInstance().isConnected());
					bg = true;
				} else {
					Log.d("zgzg0808",
							"EMChat.getInstance().isLoggedIn()----------="
									+ EMChat.getInstance().isLoggedIn());
					Log.d("zgzg", "login-----------------false");
					EMChatManager.getInstance().login(DLApplication.userId,
							DLApplication.getInstance().currentUser.password,
							new EMCallBack() {
								@Override
								public void onSuccess() {
									Log.d("zgzg", "login-----------------onSuccess");
								}

								@Override
								public void onProgress(int i, String s) {

								}

								@Override
								public void onError(int i, String s) {

								}
							});
				}
			}
		} catch (Exception e) {

		}
		return bg;
	}

	/**
	 * 初始化音源文件
	 */
	private void initSound() {
		// Sound files are loaded on their own thread. Prompts played before loading finishes rely
		// on SoundManager's handling of missing sounds.
		soundPlayer = new SoundManager();
		soundPlayer.setSoundEnabled(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				soundPlayer
						.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE",
								SoundPromptBuilder.getInstance().noticeSoundKeys);
			}
		}).start();
	}

	/**
	 * handle new message
	 * 
	 * @param fromStr
	 * @param msgIdStr
	 */
	public void dealNewMessage(String fromStr, String msgIdStr) {
		// Handles a chat command message by its "code" attribute. Codes 1001 to 1004 store an
		// invite row and request the sender's profile for it. 1102 and 1103 handle an event being
		// cancelled or edited. Any exception, such as a missing attribute or message, is printed
		// and the message is skipped.
		EMMessage mEMMessage = EMChatManager.getInstance().getMessage(
				msgIdStr);
		InviteMessageDao inviteMessgeDao = new InviteMessageDao(
				DatabaseHelper.getInstance(getApplicationContext()));

		boolean flag = true;

		try {
			// 根据消息类型进行处理
			String mode = mEMMessage.getStringAttribute("code");
			// Code 1001 is stored in invite category 3 with the applyDesc text as reason and its
			// apply id.
			if ("1001".equals(mode)) {
				String groupId = mEMMessage.getStringAttribute("groupId");
				String group = mEMMessage.getStringAttribute("groupName");
				String sendDate = mEMMessage.getStringAttribute("sendDate");

				List<InviteMessage> messages = inviteMessgeDao
						.getMessages(3);
				// Only the first earlier invite from the same sender for the same group is
				// deleted, so repeated requests leave one row.
				for (InviteMessage inviteMessage : messages) {
					if (inviteMessage.getUserid().equals(fromStr)
							&& inviteMessage.getGroupId().equals(groupId)) {
						inviteMessgeDao.deleteMessageById(inviteMessage.getId());
						break;
					}
				}

				String reason = mEMMessage.getStringAttribute("applyDesc");
				String applyId = mEMMessage.getStringAttribute("applyId");
				InviteMessage mInviteMessage = new InviteMessage();

				mInviteMessage.setUserid(fromStr);
				mInviteMessage.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
				mInviteMessage.setTime(sendDate);
				mInviteMessage.setGroupId(groupId);
				mInviteMessage.setGroupName(group);
				mInviteMessage.setReason(reason);
				mInviteMessage.setApplyId(applyId);
				mInviteMessage.setUsername("no_namel");
				mInviteMessage.setIsInviteFrom(3);

				// The new row id goes out with the profile request. The friend-info reply uses it
				// to fill in the real name, picture and sex in place of the "no_namel"
				// placeholder.
				int id = inviteMessgeDao.insertMessage(mInviteMessage);
				ApiRequests.getInstance().getFriendInfoWithFlag(mHttpService,
						fromStr, id);

			} else if ("1002".equals(mode)) {
				// 群邀请消息
				Log.d("zgzg", "1002-----------------");
				// Group invitations are stored in category 2 the same way, without reason or apply
				// id.
				String groupId = mEMMessage.getStringAttribute("groupId");
				String group = mEMMessage.getStringAttribute("groupName");
				String sendDate = mEMMessage.getStringAttribute("sendDate");
				List<InviteMessage> messages = inviteMessgeDao
						.getMessages(2);
				for (InviteMessage inviteMessage : messages) {
					if (inviteMessage.getUserid().equals(fromStr)
							&& inviteMessage.getGroupId().equals(groupId)) {
						inviteMessgeDao.deleteMessageById(inviteMessage.getId());
						break;
					}
				}
				InviteMessage mInviteMessage = new InviteMessage();
				mInviteMessage.setUserid(fromStr);
				mInviteMessage.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
				mInviteMessage.setTime(sendDate);
				mInviteMessage.setGroupId(groupId);
				mInviteMessage.setUsername("no_namel");
				mInviteMessage.setGroupName(group);
				mInviteMessage.setIsInviteFrom(2);
				int id = inviteMessgeDao.insertMessage(mInviteMessage);
				Log.d("zgzg", "id--------------=" + id);
				ApiRequests.getInstance().getFriendInfoWithFlag(mHttpService,
						fromStr, id);

			} else if ("1003".equals(mode)) {
				// 子群申请
				String sonGroup = mEMMessage.getStringAttribute("superGroupName");
				String sonGroupId = mEMMessage.getStringAttribute("superGroupId");

				// Code 1003 stores the applying group in the fields as well, so the profile reply
				// can copy it into the row.
				applyGroupName = mEMMessage.getStringAttribute("applyGroupName");
				applyGroupId = mEMMessage.getStringAttribute("applyGroupId");
				String sendDate = mEMMessage.getStringAttribute("sendDate");
				String applyId = mEMMessage.getStringAttribute("applyId");

				List<InviteMessage> messages = inviteMessgeDao
						.getMessages(4);
				for (InviteMessage inviteMessage : messages) {
					if (inviteMessage.getUserid().equals(fromStr)
							&& inviteMessage.getGroupId().equals(applyGroupId)) {
						inviteMessgeDao.deleteMessageById(inviteMessage.getId());
						break;
					}
				}
				InviteMessage mInviteMessage = new InviteMessage();
				mInviteMessage.setUserid(fromStr);
				mInviteMessage.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
				mInviteMessage.setTime(sendDate);
				mInviteMessage.setGroupId(sonGroupId);
				mInviteMessage.setGroupName(sonGroup);
				mInviteMessage.setApplyGroupId(applyGroupId);
				mInviteMessage.setApplyGroupName(applyGroupName);
				mInviteMessage.setUsername("no_namel");
				mInviteMessage.setIsInviteFrom(4);
				mInviteMessage.setApplyId(applyId);

				int id = inviteMessgeDao.insertMessage(mInviteMessage);
				Log.d("zgzg", "id--------------=" + id);
				ApiRequests.getInstance().getFriendInfoWithFlag(mHttpService,
						fromStr, id);

			} else if ("1004".equals(mode)) {
				// 子群邀请
				flag = false;
				// Code 1004 keeps the chat message (flag false). The badge is recounted instead of
				// the message being removed.
				applyGroupName = mEMMessage.getStringAttribute("invitedGroupName");
				String sonGroup = mEMMessage.getStringAttribute("groupId");
				String group = mEMMessage.getStringAttribute("groupName");
				String sendDate = mEMMessage.getStringAttribute("sendDate");
				applyGroupId = mEMMessage.getStringAttribute("invitedGroupId");
				String applyId = mEMMessage.getStringAttribute("applyId");

				List<InviteMessage> messages = inviteMessgeDao
						.getMessages(5);
				for (InviteMessage inviteMessage : messages) {
					if (inviteMessage.getUserid().equals(fromStr)
							&& inviteMessage.getGroupId().equals(applyGroupId)) {
						inviteMessgeDao.deleteMessageById(inviteMessage.getId());
						break;
					}
				}
				InviteMessage mInviteMessage = new InviteMessage();
				mInviteMessage.setApplyGroupName(applyGroupName);
				mInviteMessage.setApplyGroupId(applyGroupId);
				mInviteMessage.setGroupId(sonGroup);
				mInviteMessage.setTime(sendDate);
				mInviteMessage.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
				mInviteMessage.setGroupName(group);
				mInviteMessage.setIsInviteFrom(5);
				mInviteMessage.setUsername("no_namel");
				mInviteMessage.setApplyId(applyId);

				int id = inviteMessgeDao.insertMessage(mInviteMessage);
				Log.d("zgzg", "id--------------=" + id);
				ApiRequests.getInstance().getFriendInfoWithFlag(mHttpService,
						fromStr, id);

			} else if ("1102".equals(mode)) {
				// Code 1102: if this event is being recorded or shown, those screens are told to
				// stop. Its local records and checkpoints are then deleted.
				String hdID = mEMMessage.getStringAttribute("actionId");
				String hdEditor = mEMMessage.getStringAttribute("actionName");
				if (OutdoorSportHDBlueToothActivity.msgHandler != null
						&& hdID.equals(""+OutdoorSportHDBlueToothActivity.onDoing_actionId)) {
					OutdoorSportHDBlueToothActivity.msgHandler.sendEmptyMessage(13);
					OutdoorSportHDBlueToothActivity.msgHandler = null;
				}
                if (HdInfoActivity.msgHandler != null
                        && hdID.equals(HdInfoActivity.onDoing_actionId)) {
                    HdInfoActivity.msgHandler.sendEmptyMessage(HdInfoActivity.MSG_FINISH_ACTIVITY);
                }
				HdRecordStore store = HdRecordStore.getInstance();
				// The two record types use different column names for the event id ("act_id" and
				// "actId").
				store.deleteByColumn("act_id", hdID, HdInfoItem.class);
				store.deleteByColumn("actId", hdID, ActiontItem.class);
				HuodongNodeDao dao = new HuodongNodeDao(
						DatabaseHelper.getInstance(getApplicationContext()));
				dao.deleteByUserAct(DLApplication.userId, hdID,
						dao.getWritableDb());

				// MSG_HD_CANCEL shows the notice and also refreshes the event list.
				Message msg = new Message();
				msg.what = MSG_HD_CANCEL;
				msg.obj = hdEditor + "已经被发起者取消,系统已经结束该活动!";
				myHandler.sendMessage(msg);
				flag = true;

			} else if ("1103".equals(mode)) {
				String hdID = mEMMessage.getStringAttribute("actionId");
				String hdEditor = mEMMessage.getStringAttribute("actionName");
				Message msg = new Message();
				msg.what = MSG_HD_EDITOR;
				// Code 1103: the notice depends on whether the event was being recorded at that
				// moment. It is shown 2 s later, after the screens have had time to stop.
				if (OutdoorSportHDBlueToothActivity.msgHandler != null
						&& hdID.equals(""+OutdoorSportHDBlueToothActivity.onDoing_actionId)) {
					OutdoorSportHDBlueToothActivity.msgHandler.sendEmptyMessage(13);
					OutdoorSportHDBlueToothActivity.msgHandler = null;
					msg.obj = hdEditor + "已经被发起者修改,系统已经取消该活动当前的所有成绩,你需要到活动开始地点重新开始活动!";
				} else {
					msg.obj = hdEditor + "已经被发起者修改,需要重新开始!";
				}
				if (HdInfoActivity.msgHandler != null
						&& hdID.equals(HdInfoActivity.onDoing_actionId)) {
					HdInfoActivity.msgHandler.sendEmptyMessage(HdInfoActivity.MSG_UPDATE);
				}
				myHandler.sendMessageDelayed(msg, 2000);

			} else if ("1101".equals(mode)) {
				// Code 1101 only keeps the message and refreshes the badge.
				flag = false;
			}

			// Handled commands are hidden from chat: the conversation's last message is marked
			// read, its unread count is reset, and that message is removed.
			if (flag) {
				// 删除该消息
				EMConversation conversation = EMChatManager.getInstance()
						.getConversation(mEMMessage.getFrom(), false);
				conversation.getLastMessage().setUnread(false);
				conversation.resetUnsetMsgCount();
				conversation
						.removeMessage(conversation.getLastMessage().getMsgId());
			} else {
                if (msgHandler != null) {
                    msgHandler.sendEmptyMessage(MSG_UP_HX_MSG_NUM);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Posts the server login. The password is sent as the uppercase MD5 of the stored password
	// plus a fresh random value, and that random value is sent too, so the server can repeat the
	// hash.
	private void Login() {
		String pwd = null;
		String psw = getRandowNumberForSix();
		pwd = managePSW(mUserItem.password, psw);
		List<org.apache.http.NameValuePair> list = new ArrayList<org.apache.http.NameValuePair>();
		list.add(new BasicNameValuePair("userName", mUserItem.username));
		// Login type 9 sends the stored password as it is, without hashing.
		if (mUserItem != null && mUserItem.login_type == 9) {
			list.add(new BasicNameValuePair("pwd", mUserItem.password));
		} else {
			list.add(new BasicNameValuePair("pwd", pwd));
		}
		// The user type falls back to the login type when the stored type is empty.
		list.add(new BasicNameValuePair("userType",
				StringUtils.isNotEmpty(mUserItem.userType) ? mUserItem.userType
						: String.valueOf(mUserItem.login_type)));
		list.add(new BasicNameValuePair("randomNum", psw));
		list.add(new BasicNameValuePair("clientVer", this.getVersionName()));
		list.add(new BasicNameValuePair("clientType", "1"));// 1-android
		list.add(new BasicNameValuePair("sysModel", Build.MODEL));
		list.add(new BasicNameValuePair("sysVer", Build.VERSION.RELEASE));
		list.add(new BasicNameValuePair("channel", MarketUtil.channel));
		// Sent only once the request manager exists. The reply is handled in the
		// /login/appLogin.do branch.
		if (mHttpService != null) {
			mHttpService.postAsyncDefault("/login/appLogin.do", list,
					null, false);
		}

	}

	// Uppercase MD5 of sP followed by anszs. Example: "abc" and "123456" hash the string
	// "abc123456".
	public String managePSW(String sP, String anszs) {
		return EncryptUtils.md5Upper(sP + anszs);
	}

	// Kept so the same listener can be removed before a new one is added and again in onDestroy.
	private MyGroupChangeListener mGroupChangeListener;

	// Sets the contact listener and replaces the group listener. It can run twice (from code 101
	// and from the API-host reply), and the removal keeps only one group listener registered.
	private void initMessageBroadCast() {
		//添加好友等请求
		EMContactManager.getInstance().setContactListener(
				new MyContactListener());
		//群事件
		if (mGroupChangeListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(mGroupChangeListener);
		}
		mGroupChangeListener = new MyGroupChangeListener();
		EMGroupManager.getInstance().addGroupChangeListener(
				mGroupChangeListener);
		// Tells the chat SDK the app is ready once both listeners are in place.
		EMChat.getInstance().setAppInited();
	}

	// Finds the tab bar and pager and shows the first-run guide once. The preference is cleared at
	// once, so the guide never shows again even if it was not tapped.
	private void initView() {
		mTabView = (TabView) findViewById(R.id.view_tab);
		mViewPager = (ViewPageForTab) findViewById(R.id.id_viewpager);
		//第一次进入的引导页
		frameIsFirst = (FrameLayout) findViewById(R.id.frame_isfirst);
		SharedPreferences preferences = getSharedPreferences(
				"isFirst_Cheng", MODE_PRIVATE);
		if (preferences.getBoolean("isFirst_Cheng", true)) {
			frameIsFirst.setVisibility(View.VISIBLE);
			preferences.edit().putBoolean("isFirst_Cheng", false).commit();
		}
		frameIsFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frameIsFirst.setVisibility(View.GONE);
			}
		});
	}

	// Starts a thread running RequestRunnable, which only sleeps for 200 ms.
	public void startRequest() {
		new Thread(RequestRunnable).start();
	}

	// The back key closes the action sheet on the me tab, and otherwise needs two presses within
	// 2000 ms to exit. Example: presses at 0 ms and 1500 ms exit; at 0 ms and 2500 ms the second
	// press shows the hint again.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (((mViewPager.getCurrentItem() == 4) && (myFragment.isActionSheetShow()))) {
				myFragment.dismissActionSheet();
			} else {
				// The first press replaces any toast still visible and shows the hint for 1000 ms.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					if (customToast != null) {
						customToast.dismiss();
					}
					customToast = new CustomToast(MainActivity.this).setMessage("再按一次退出程序", "");
					customToast.setOutSideTouchFlag(false);
					customToast.show(1000);
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Code 10000 comes from each location fix and requests weather until the sport tab has weather
	// data.
	public Handler RequestHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 10000) {
				if (yunDongFragment != null && yunDongFragment.mHavaWeatherDatas == false) {
					yunDongFragment.locationTriggerRequestWeather();
				}

			}
		}
	};

	// Sleeps 200 ms and ends; the interrupt is only printed.
	public Runnable RequestRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	// Timer cancelled in onDestroy. The exit task beside it is not scheduled in the shown code.
	private Timer tExit = new Timer();
	private ResetFlagTask exitTimerTask = new ResetFlagTask();
	private String version_name = "";
	private boolean updateFlag = false;
	private String mverName = "";
	private int mycurrentAction = 0;

	// Creates the location tracker once. Each fix stores latitude, longitude and city in
	// AppSession, where the event loop reads them for the sign-in distance, and then asks for
	// weather.
	public void getLocationInfo() {
		if (mLocationHelper == null) {
			mLocationHelper = new LocationTracker();
			mLocationHelper.setListener(new LocationEventListener() {

				@Override
				public void locationEvent(Double latitude, Double longitude,
						Double altitude, String cityName) {
					AppSession.getInstance().setLatitude(latitude);
					AppSession.getInstance().setLongitude(longitude);
					AppSession.getInstance().setCity(cityName);
					RequestHandler.sendEmptyMessage(10000);
				}
			});
			mLocationHelper.init(MainActivity.this);
			mLocationHelper.startLoop();
		}
	}

	// Location updates stop while the activity is hidden; init and the executor start them again.
	@Override
	protected void onPause() {
		super.onPause();
		if (mLocationHelper != null) {
			mLocationHelper.stopLocating();
		}
	}

	// Statics are cleared first so callbacks that arrive later do not post to this instance. The
	// event loop is stopped, listeners and downloads are released, and the reminder is
	// rescheduled.
	@Override
	protected void onDestroy() {
		msgHandler = null;
		statusHandler = null;
		this.myHdThreadFlag = false;
		tExit.cancel();
		if (mGroupChangeListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(mGroupChangeListener);
			mGroupChangeListener = null;
		}
		// 停止视频下载
		if (downLoadVideo != null)
			downLoadVideo.downStop();
		setLocalNotification();
		DLApplication.getInstance().unregisterReceivers();
		executorService.shutdown();
		// Marks the main screen as exited and lets the application decide about services from
		// keepServiceRunning.
		DLApplication.getInstance().mainExited = true;
		AppFlag.setEnabled(false);
		DLApplication.getInstance().refreshServices(keepServiceRunning);
		clearImages();
		destroyLocation();
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		setContentView(R.layout.viewnull);
		// A new instance will log in at once instead of waiting out the three-minute gate.
		lastLoginTime = 0;
		super.onDestroy();
	}

	// Stops tracking and drops the tracker. getLocationInfo builds a new one the next time it is
	// called.
	public void destroyLocation() {
		if (mLocationHelper != null) {
			mLocationHelper.stopTracking();
			mLocationHelper = null;
		}
	}

	// Handles every server reply, chosen by request path. table is the number passed when the
	// request was made, usually the local row id. urlMap holds the sent form fields, which several
	// branches read back.
	@Override
	public void httpResultToMapEventNew(boolean flag, String returnflag, String reqestUrl, final int table, Map<String, String> urlMap) {
		// Failed requests and null bodies are ignored, so rows stay unsent and are sent again by
		// the next upload message.
		if (flag == false || returnflag == null) {
			return;
		}

		// Profile reply. A negative table value is a marker rather than a row: -100 comes from
		// onContactAgreed and posts an accepted notice, -110 only refreshes chat, and -200 posts a
		// refusal notice. Any other value is an invite row id.
		if ("/userRelation/friendInfo.do".equals(reqestUrl)) {
			FriendInfoDtoRes res = MapUtils
					.parseJson(returnflag, FriendInfoDtoRes.class);
			UserInfo userInfo = res == null ? null : res
					.getUserInfo();
			String name = userInfo == null ? null : userInfo.getNickName() == null ? userInfo
					.getUserName() : userInfo.getNickName();
			if (userInfo != null) {
				if (table == -100) {
					Log.d("zgzg", "-100------------------------------");
					try {
						Message msg = new Message();
						msg.what = MSG_SHOW_MSG;
						msg.obj = name + "同意了你的好友请求！";
						myHandler.sendMessage(msg);
						sendChatBroadcast(1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (table == -110) {
					// Only refreshes the chat lists.
					sendChatBroadcast(1);

				} else if (table == -200) {
					Log.d("zgzg", "-100------------------------------");
					try {
						Message msg = new Message();
						msg.what = MSG_SHOW_MSG;
						msg.obj = name + "拒绝了你的好友请求！";
						myHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					// Shows the popup for a direct contact invite once, then resets msgType.
					if (msgType == 1) {
						try {
							DLApplication.getInstance().showMessagePopup(3,
									"", name, mEMMessage);
						} catch (Exception e) {
							e.printStackTrace();
						}
						msgType = 0;
					}
					Log.d("zgzg", "table--------------=" + table);
					InviteMessageDao dao = new InviteMessageDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					// Rebuilds the invite row with the sender's name (nickname, else user name),
					// sex, picture, id, signature and today's date. The picture is API host plus
					// path plus file name.
					InviteMessage message = dao.getMessageById(table);
					message.setUsername(userInfo.getNickName() == null ? userInfo
							.getUserName() : userInfo.getNickName());
					message.setSex(userInfo.getSex());
					message.setHead_url(AppConstants.ApiEndpoints.API_HOST + userInfo.getPicPath()
							+ userInfo.getPicName());
					message.setUserid("" + userInfo.getUserId());
					message.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
					message.setSignature(userInfo.getUsrSign());
					message.setTime(DateUtils2.getCurrentDate());
					message.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
					if (!FormatUtils.isBlank(applyGroupId)) {
						message.setApplyGroupId(applyGroupId);
					}
					if (!FormatUtils.isBlank(applyGroupName)) {
						message.setApplyGroupName(applyGroupName);
					}
					// The row is deleted and inserted again, so it gets a new id.
					dao.deleteMessageById(table);
					dao.insertMessage(message);
					// Cleared after use so the next invite does not inherit group data.
					applyGroupId = "";
					applyGroupName = "";
					sendChatBroadcast(1);
					myHandler.sendEmptyMessage(MSG_UP_HX_MSG_NUM);
					handler.sendEmptyMessage(7);
				}
			}

		} else if ("/ver/info.do".equals(reqestUrl)) {
			// 没有获取到更新信息
			if ("".equals(returnflag)
					|| "GET_RESPONSE_TEXT_ERROR".equals(returnflag))
				return;
			// The version list is a JSON array whose last element is taken as the newest. An empty
			// or unparseable body is ignored.
			JSONArray rsultArr = null;
			try {
				rsultArr = JSON.parseArray(returnflag);
			} catch (Exception e) {
			}
			if (rsultArr == null || rsultArr.size() == 0)
				return;
			JSONObject result = rsultArr.getJSONObject(rsultArr.size() - 1);
			// 最新版本号
			version = new VersionItem();
			version.version = result.get("appVersion").toString();
			version.optimizeMsg = result.get("updateContent").toString();
			// 下载地址
			version.dowUrl = result.get("address").toString();
			// updateType "1" makes the update mandatory, so the dialog has no cancel button.
			if ("1".equals(result.get("updateType").toString())) {
				updateFlag = true;
			}
			if (version.version != null && !"".equals(version.version)) {
				String currentVersion = getVersionName();
				// A newer server version shows the update dialog after 3 s. Example: "2.10"
				// against "2.9" compares 10 > 9 and prompts.
				if (compareVersion(version.version, currentVersion) > 0) {
					DLApplication.getInstance().hasNewVersion = true;
					handler.sendEmptyMessageDelayed(2, 3000);
				}
			}
		} else if ("/userRelation/friendList.do".equals(reqestUrl)) {
			// The friend list is replaced as a whole: cleared and filled again inside one
			// transaction.
			FriendInfoListDtoRes res = MapUtils
					.parseJson(returnflag, FriendInfoListDtoRes.class);
			if (res != null) {
				List<UserFriendRelalation> users = res.getUserFrientList();
				if (users != null) {
					SQLiteDatabase db = DatabaseHelper.getDatabase();
					db.beginTransaction();
					// 写入到本地
					FriendDao friendDao = new FriendDao();
					// 先删除掉
					friendDao.clearFriends(db);

					for (UserFriendRelalation item : users) {
						FriendsItem friend = new FriendsItem();
						friend.fUserId = "" + item.getFriendId();
						friend.nickname = item.getNickName() == null ? item
								.getUserName() : item.getNickName();
						friend.username = item.getUserName();
						friend.userId = DLApplication.userId;
						friend.remark = item.getFriendSign();
						friend.userDisplayId = item.userDisplayId == null ? "" : item.userDisplayId;
						String strSex = item.getSex();
						// Sex is parsed only when present; an empty value keeps the item's
						// default.
						if (strSex != null && !"".equals(strSex)) {
							friend.sex = Integer.parseInt(strSex);
						}
						friend.level = item.getUserRating() == null ? 0 : item
								.getUserRating().shortValue();
						friend.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST+ item
								.getPicPath() + item.getPicName());
						friend.signature = item.getUsrSign();
						friendDao.addFriend(friend, db);
					}
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		} else if ("/userSport/InterSportList.do"
				.equals(reqestUrl)) {
			// Interest types are replaced in the table and in the in-memory map keyed by sport id.
			InterSportParameterDtoRes res = MapUtils
					.parseJson(returnflag, InterSportParameterDtoRes.class);
			if (res != null) {
				List<InterSport> interSports = res.getInterSportList();
				if (interSports != null) {
					HashMap<String, InterestItem> map = new HashMap<String, InterestItem>();
					// 写入到本地
					InterestDao interestDao = new InterestDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					interestDao.deleteAll();
					for (InterSport item : interSports) {
						InterestItem mInterestItem = new InterestItem();
						mInterestItem.content = item.getSportName();
						mInterestItem.sportId = "" + item.getSortId();
						mInterestItem.userId = DLApplication.userId;
						interestDao.insertIfAbsent(mInterestItem);
						map.put(mInterestItem.sportId, mInterestItem);
					}
					DLApplication.getInstance().setInterestItems(map);
				}
			}
		} else if ("/setting/userOperate.do".equals(reqestUrl)) {
			// 分享
		} else if ("/activity/actionRecord.do".equals(reqestUrl)) {
			// Event score reply. Only results with status 3 or higher and a non-empty route path
			// count as saved.
			String actionId = urlMap.get("actionRecord.actionId");
			String endTypeStr = urlMap.get("actionRecord.actStatus");
			int endType = Integer.parseInt(endTypeStr);
			if (endType >= 3) {
				PaoBuReturnItem paobuReturnItem = MapUtils
						.parseJson(returnflag, PaoBuReturnItem.class);
				if (paobuReturnItem != null) {
					if (StringUtils.isEmpty(paobuReturnItem.getLineRoadPath()))
						return;
					RunningItemDao huodongRunDao = new RunningItemDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					// Marks the running record for this action as uploaded.
					huodongRunDao.updateStatus(1, Integer.valueOf(actionId));
					String actTypeStr = urlMap.get("actionRecord.act_type");
					// For event records (act_type "3") it stores the route upload path on the
					// record, sets score_sended, and uploads the point archive with sport type 3.
					if (actTypeStr.equals("3")) {
						Log.d("zgzg", "actType-------------=3");
						HdRecordStore hdRecordStore = HdRecordStore
								.getInstance();
						ContentValues cv = new ContentValues();
						cv.put("score_sended", 1);
						String uploadPath = paobuReturnItem.getLineRoadPath()
								+ paobuReturnItem.getLineRoadFile();
						cv.put("upload_path", uploadPath);
						hdRecordStore.updateById(table, cv, HdInfoItem.class);
						HdInfoItem updatedItem = (HdInfoItem) HdRecordStore
								.getInstance().findById("" + table,
										HdInfoItem.class);
						preUploadPointsFile(updatedItem.act_id,
								updatedItem.user_start_time,
								updatedItem.getId(), uploadPath, 3);
					}
				}
			}

		} else if ("/login/appLogin.do".equals(reqestUrl)) {
			// Any reply, successful or not, restarts the three-minute login gate.
			lastLoginTime = System.currentTimeMillis();
			LoginDto res = MapUtils.parseJson(returnflag,
					LoginDto.class);
			if (res != null && res.getReqFlag() != null) {

				UserDao userDao = null;
				int loginFlag = Integer.parseInt(res.getReqFlag().trim());
				// Flags 1 and 2 are treated as failures. Any other flag replaces the stored user
				// with the returned one.
				if (loginFlag != 1 && loginFlag != 2) {
					mUserItem = LoginActivity.getItemFromMap(res);
					if (mUserItem != null) {
						userDao = new UserDao(
								DatabaseHelper.getInstance(getApplicationContext()));
						UserItem dbUserItem = userDao.getFirstUser();
						if (dbUserItem != null) {
							// A unionId stored locally is kept when the new login data has none.
							if (StringUtils.isEmpty(mUserItem.unionId) && StringUtils.isNotEmpty(dbUserItem.unionId)) {
								mUserItem.unionId = dbUserItem.unionId;
							}
						}
						// Only one user row is kept. The new user is also saved to preferences and
						// to the "save_dluser" store.
						userDao.deleteAllUsers();
						DLApplication.getInstance().currentUser = mUserItem;
						userDao.addUserIfAbsent(mUserItem);
						PrefsHelper.putPref(this, "login",
								"havaLogin", Boolean.valueOf(true));
						ObjectStore save = new ObjectStore(this, "save_dluser");
						save.put("save_dluseritem",
								DLApplication.getInstance().currentUser);

						// 获取约跑状态
						DLApplication.getInstance().shareDocType = res.getUserInfo()
								.getDateFlag();
						PrefsHelper.putPref(this, "login",
								"yuepaoFlag", DLApplication.getInstance().shareDocType);
						DLApplication.loginType = mUserItem.login_type;
						DLApplication.username = mUserItem.username;
						DLApplication.headUrl = mUserItem.head_url;
						DLApplication.setUserId(mUserItem.userId);
						// The static login type is kept at 9 for those users.
						if(mUserItem.login_type == 9){
							DLApplication.loginType = 9;
						}
						// 存头像
						LoginActivity.saveHeaderPic(DLApplication.headUrl);
						ApiRequests.getInstance().getAimTarget(
								mHttpService);
					}
				}
			}

		} else if ("/health/aimTz.do".equals(reqestUrl)) {
			// Saves the weight goal. A value above 0 is stored, a missing or empty goal becomes
			// "0", and parse errors are ignored.
			if (DLApplication.getInstance().currentUser == null)
				return;
			JSONObject jsonObject = JSONObject.parseObject(returnflag);
			try {
				if (jsonObject.containsKey("aimTz")) {
					if (Float.valueOf(jsonObject.getString("aimTz")) > 0) {
						if (DLApplication.getInstance().currentUser == null)
							return;
						DLApplication.getInstance().currentUser.aimWeight = jsonObject
								.getString("aimTz");
						UserDao userDao = new UserDao(
								DatabaseHelper.getInstance(getApplicationContext()));
						userDao.setAimWeight(DLApplication.getInstance().currentUser.aimWeight);
					}
				}
				// 设置为无目标
				if (StringUtils.isEmpty(DLApplication.getInstance().currentUser.aimWeight)) {
					// Keeps the goal only when it is above 0; otherwise an empty goal is written
					// as "0".
					if (DLApplication.getInstance().currentUser == null)
						return;
					DLApplication.getInstance().currentUser.aimWeight = "0";
				}
				// The goal is written again at the end whatever path was taken.
				UserDao userDao = new UserDao(
						DatabaseHelper.getInstance(getApplicationContext()));
				userDao.setAimWeight(DLApplication.getInstance().currentUser.aimWeight);
			} catch (Exception e) {
			}
		} else if ("/activity/setPassAddress.do".equals(reqestUrl)) {
			// Marks the checkpoint as sent. For sign-in points (addressType "1") it shows a
			// signed-in notice 1 s later using the event name saved by the polling loop.
			updateHDPassPoint(returnflag, urlMap, getApplicationContext());
			String addressType = urlMap.get("addressType");
			if (addressType.equals("1")) {
				Message msg = new Message();
				msg.what = MSG_HD_SIGN;
				msg.obj = "亲,你的活动" + hdName + "已经签到完成,具体信息请参见活动详情!";
				myHandler.sendMessageDelayed(msg, 1000);
			}
		} else if ("/activity/getUserCurrentAction.do".equals(reqestUrl)) {
			// Saves the first current action's id and fetches the action list again.
			ActionListDtoRes res = MapUtils
					.parseJson(returnflag, ActionListDtoRes.class);
			ApiRequests.getInstance()
					.getActionList(mHttpService, MSG_GET_MSG_YP,
							null);
			if (res != null) {
				List<ActiontInfo> infos = res.getActionList();
				if (infos != null) {
					if (infos.size() == 0)
						return;

					mycurrentAction = infos.get(0).getActionId();

				}
			}
		} else if ("/group/GroupList.do".equals(reqestUrl)) {
			// Group list parsing and storage run on a separate thread.
			loadData(returnflag);
		} else if ("/SportRun/SportRunE.do".equals(reqestUrl)) {
			// Running or group-run upload reply. Any reqResult other than 1 counts as accepted.
			final PaoBuReturnItem resultItem = MapUtils.parseJson(
					returnflag, PaoBuReturnItem.class);

			if (resultItem != null
					&& resultItem.getReqResult() != 1) {
				// Points are broadcast 2 s later only for a single running upload, which is what
				// the last upload message left in runFlag.
				if (runFlag == MSG_SINGLE_PAOBU_UPLOAD) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString(
							"integralNum",
							resultItem.getIntegralNum());
					bundle.putString(
							"runId",
							String.valueOf(resultItem.getRunId()));
					msg.setData(bundle);
					mScoreHandler.sendMessageDelayed(msg, 2000);
				}

				if (myFragment != null) {
					myFragment.refreshYunDongRecord();
				}
				String actType = urlMap
						.get("actType");
				// act_type "1" is a group run. The best-record check, marking as sent, packing and
				// uploading run on the executor because they read the database and files.
				if (actType.equals("1")) {
					Log.d("zgzg", "actType-------------=1");
					executorService.execute(new Runnable() {

						@Override
						public void run() {
							YuePaoDao yuePaoDao = new YuePaoDao(
									DatabaseHelper.getInstance(context));
							YuePaoItem yuepaoItem = yuePaoDao.queryById(table);
							RunPacerDao runPacerDao = new RunPacerDao(
									DatabaseHelper.getInstance(getApplicationContext()));
							ArrayList<RunPacerItem> pacerList = runPacerDao
									.listByStartTime(DLApplication.userId,
											yuepaoItem.getStart_time(),
											runPacerDao.getDatabase());
							// A new best is sent only when the run does not have rankFlag 1 and
							// the check on its pacer splits says it beats the stored best.
							if (yuepaoItem.getRankFlag() != 1
									&& RunRecordUtil.checkYuePaoBestRecord(yuepaoItem,
											pacerList, 0)) {
								ApiRequests.getInstance().setBest(mHttpService,
										RunRecordUtil.getBestRecord());
							}
							// Stores the route path and marks the score as sent before the point
							// file is uploaded. The upload callback sets the location flag later.
							yuePaoDao.updateSendStatus(1, 0,
									resultItem.getLineRoadPath() + resultItem.getLineRoadFile(),
									table, 0);
							try {
								// Points are zipped under the server run id. A null path means
								// nothing was packed, and no upload happens.
								String zipFilePath = SportFileUtils.packPoints(
										resultItem.getRunId(),
										yuepaoItem.getStart_time());
								if (zipFilePath != null) {
									fileUpload(
											resultItem.getLineRoadPath()
													+ resultItem
													.getLineRoadFile(),
											"zip", zipFilePath, 1,
											table, context);
								}
							} catch (Exception e) {
								Log.e("MainActivity",
										"" + e.getMessage());
								e.printStackTrace();
							}
						}
					});

				} else {
					PaoBuDao paoBuDao = new PaoBuDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					PaoBuItem paoBuItem = paoBuDao.queryById(table);
					if (paoBuItem != null) {
						// Records with act_type 100 or more are marked fully uploaded without any
						// point file. Others update best scores, are marked as score-only sent,
						// and then upload their points as sport type 0.
						if (paoBuItem.getAct_type() >= 100) {
							paoBuDao.updateUploadResult(1, 1,
									resultItem.getLineRoadPath()
											+ resultItem.getLineRoadFile(),
									resultItem.getRunId(), table);
						} else {
							uploadBestScore(paoBuItem, resultItem.getRunId());
							paoBuDao.updateUploadResult(
									1,
									0,
									resultItem.getLineRoadPath()
											+ resultItem.getLineRoadFile(),
									resultItem.getRunId(), table);
							try {
								String zipFilePath = SportFileUtils
										.packPoints(resultItem.getRunId(),
												paoBuItem.getStart_time());
								if (zipFilePath != null) {
									fileUpload(
											resultItem.getLineRoadPath()
													+ resultItem
													.getLineRoadFile(),
											"zip", zipFilePath, 0,
											table, context);
								}
							} catch (Exception e) {
								Log.e("MainActivity",
										"" + e.getMessage());
								e.printStackTrace();
							}
						}
					}
				}

			}

			// 设置url地址
		} else if ("http://app.example/url".equals(reqestUrl)) {
			// First reply from the client-info request. It sets the API host only if none is set
			// yet, starts the chat SDK with the returned key, and registers listeners.
			FirstPreUrlItem furlItem = MapUtils.parseJson(returnflag, FirstPreUrlItem.class);
			if (furlItem != null && TextUtils.isEmpty(AppConstants.ApiEndpoints.API_HOST)) {
				AppConstants.ApiEndpoints.API_HOST = furlItem.getBaseUrl();
				Log.d("zgzg0805", "AppConstants.ApiEndpoints.API_HOST-----------------=" + AppConstants.ApiEndpoints.API_HOST);
				DLApplication.getInstance().initChatSdk(furlItem.getImKey());
				initMessageBroadCast();
				// With a user known, it queues all pending uploads. Running, group-run and
				// checkpoint uploads go at once; event scores and the chat login follow 1 s later.
				if(!TextUtils.isEmpty(DLApplication.userId)){
					Log.d("zgzg", "stop--------send-message-----");
					//发送上传信息
					Message msg1 = new Message();
					msg1.what = MainActivity.MSG_PAOBU_UPLOAD;
					MainActivity.msgHandler.sendMessage(msg1);
					Message msg2 = new Message();
					msg2.what = MainActivity.MSG_YUEPAO_UPLOAD;
					MainActivity.msgHandler.sendMessage(msg2);
					Message msg3 = new Message();
					msg3.what = MainActivity.MSG_HUODONG_DOT_UPLOAD;
					MainActivity.msgHandler.sendMessage(msg3);
					Message msg4 = new Message();
					msg4.what = MainActivity.MSG_HUODONG_DATA_UPLOAD;
					MainActivity.msgHandler.sendMessageDelayed(msg4, 1000);
					Message msg5 = new Message();
					msg5.what = MainActivity.MSG_HX_LOGIN;
					MainActivity.msgHandler.sendMessageDelayed(msg5, 1000);
				}
			}
		} else if ("/share/run/shareDoc.do".equals(reqestUrl)) {
			processSharedoc(returnflag);
		} else if ("/setting/appPic.do".equals(reqestUrl)) {
			// A reqResult of 0 replaces the image list and starts the sync through status code 102
			// after 5 s.
			LogoImageItem logoItem = MapUtils.parseJson(
					returnflag, LogoImageItem.class);
			if (logoItem != null) {
                if (logoItem.reqResult == 0) {
                    downLoadList.clear();
                    downLoadList.addAll(logoItem.pics);
                    handler.sendEmptyMessageDelayed(102, 5000);
                }
			}
		} else if("/SportRun/bestAllget.do".equals(reqestUrl)) {
			processResponseBestScore(returnflag);
		} else if ("/sport/indoor/getIndoorPlanList.do"
				.equals(reqestUrl)) {
			// An empty or missing plan list clears the local plan table. Otherwise the plans are
			// added to it.
			ResponseUserPlanList responseUserPlanList = MapUtils.parseJson(
					returnflag, ResponseUserPlanList.class);
			IndoorSportModel.myplans = responseUserPlanList
					.getSysIndoorPlanList();
			UserIndoorPlanSql planSql = new UserIndoorPlanSql(
					DatabaseHelper.getInstance(getApplicationContext()));
			if (IndoorSportModel.myplans == null
					|| IndoorSportModel.myplans.size() == 0) {
				planSql.clear();
			} else {
				planSql.addAll(IndoorSportModel.myplans);
			}
		} else if ("/sport/indoor/getIndoorParamater.do"
				.equals(reqestUrl)) {
			// 获取室内运动参数
			ResponseIndoorParamater responseIndoorParamater = MapUtils
					.parseJson(returnflag, ResponseIndoorParamater.class);
			// Stores the indoor parameters in memory and copies muscles, body parts and equipment
			// into their tables.
			IndoorSportModel.indoorParameter = responseIndoorParamater;
			SysMuscleSql sysMuscleSql = new SysMuscleSql(
					DatabaseHelper.getInstance(getApplicationContext()));
			sysMuscleSql.addAll(responseIndoorParamater.getMuscleParamater());
			SysPartSql sysPartSql = new SysPartSql(
					DatabaseHelper.getInstance(getApplicationContext()));
			sysPartSql.addAll(responseIndoorParamater.getPartParamater());
			SysApparatusSql sysApparatusSql = new SysApparatusSql(
					DatabaseHelper.getInstance(getApplicationContext()));
			sysApparatusSql.addAll(responseIndoorParamater
					.getApparatusParamater());
		}else if ("/setting/bgsound.do"
				.equals(reqestUrl)) {
			// 获取室内音频参数
			IndoorSportModel.bgSound = MapUtils
					.parseJson(returnflag,ResponseBean.class).getSounds();
			// Background sounds are kept in memory and added to the sound table.
			SysSoundSql sysSoundSql = new SysSoundSql(
					DatabaseHelper.getInstance(getApplicationContext()));
			sysSoundSql.addAll(IndoorSportModel.bgSound);
		}else if("/sport/indoor/upLoadIndoorRecord.do".equals(reqestUrl)){
			try {
				// Marks the uploaded indoor record with the server id. A bad reply is ignored and
				// the record stays at status 0.
				ResponseUpdateRecordBean updateRecordBean = MapUtils.parseJson(returnflag, ResponseUpdateRecordBean.class);
				UserIndoorRecordSql recordSql = new UserIndoorRecordSql(DatabaseHelper.getInstance(getApplicationContext()));
				recordSql.updateStatus(1, table, updateRecordBean.getIndoorRecordId());
			}catch (Exception e){
			}
		} else if ("/SportRun/runDateA.do".equals(reqestUrl)) {
			// Reply to accepting a group-run request, shown on whichever activity is on top. No
			// parsed result means the send failed, and a retry notice appears.
			DateRunDtoRes dtoRes = MapUtils.parseJson(returnflag, DateRunDtoRes.class);
			DLApplication.getInstance().updateTopActivity();
			if (dtoRes == null) {
				((BaseActivity) DLApplication.getInstance().topActivity)
						.closeScollMessageDialog();
				((BaseActivity) DLApplication.getInstance().topActivity).showBTNMessageDialog(
						"消息发送失败，请重新发送。", null, "确定",
						null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((BaseActivity) DLApplication.getInstance().topActivity).closeBTNMessageDialog();
							}
						});
			} else {
				AboutToRunInvitePersoneInfoActivity.sendAcceptYuepao(dtoRes, (BaseActivity) DLApplication.getInstance().topActivity, mEMMessage);
			}

		} else if (String.format("/lossweight/check/daily/%s.do", DLApplication.userId).equals(reqestUrl)) {
			// Daily check-in path containing the user id. On success the server report id becomes
			// both reportId and the row id, and the row is marked uploaded.
			HealthBean.ResultAddHealthBean resultAddHealthBean = MapUtils
					.parseJson(returnflag, HealthBean.ResultAddHealthBean.class);
			if (resultAddHealthBean != null && resultAddHealthBean.reqResult.equals("0")) {
				ContentValues cv = new ContentValues();
				cv.put("reportId", resultAddHealthBean.reportId);
				cv.put("id", resultAddHealthBean.reportId);
				cv.put("uploadStatus", 1);
				LosingWeightDao.getInstance().
						updateByIdAndClass(table, cv, LosingWeightBean.LosingWeightDailyBean.class);
			}
		} else if (String.format("/lossweight/report/week/%s.do", DLApplication.userId).equals(reqestUrl)) {
			// Weekly reports are marked uploaded without reading the body.
			LosingWeightDao.getInstance().
					updateUploadStatusByClass(1, table, LosingWeightBean.LosingWeightWeeklyReportBean.class);
		} else if (String.format("/lossweight/diary/%s.do", DLApplication.userId).equals(reqestUrl)) {
			// Diary entries take the server diary id as both diaryId and row id.
			LosingWeightBean.DiaryAddResultBean result = MapUtils
					.parseJson(returnflag, LosingWeightBean.DiaryAddResultBean.class);
			if (result.reqResult.equals("0")) {
				ContentValues cv = new ContentValues();
				cv.put("uploadStatus", 1);
				cv.put("diaryId", result.diary.diaryId);
				cv.put("id", result.diary.diaryId);
				LosingWeightDao.getInstance().
						updateByIdAndClass(table, cv, LosingWeightBean.LosingWeightDiaryBean.class);
			}
		}

	}

	// Reads the run's pacer splits and sends a new best record when the check finds one. The
	// server run id is passed to the check.
	private void uploadBestScore(PaoBuItem paoBuItem, int runId) {
		RunPacerDao runPacerDao = new RunPacerDao(
				DatabaseHelper.getInstance(getApplicationContext()));
		ArrayList<RunPacerItem> pacerList = runPacerDao.listByStartTime(
				DLApplication.userId,
				paoBuItem.getStart_time(), runPacerDao.getDatabase());
		// Runs with rankFlag 1 and runs with act_type 3 never count toward best records.
		if (paoBuItem.getRankFlag() != 1 && paoBuItem.getAct_type() != 3) {
			if (RunRecordUtil.checkPaoBuBestRecord(paoBuItem, pacerList,
					runId)) {
				ApiRequests.getInstance().setBest(mHttpService, RunRecordUtil.getBestRecord());
			}
		}
	}

	// On reqResult 0, finds the checkpoint by user, action, type and sequence from the sent form
	// fields, and marks it sent. A missing row changes nothing.
	public static void updateHDPassPoint(String httpResult,
			Map<String, String> urlMap, Context context) {
		if (MapUtils.parseJsonObject(httpResult).get("reqResult").equals(0)) {
			String hdID = urlMap.get("actionId");
			String hdTime = urlMap.get("addressSeq");
			String spotType = urlMap.get("addressType");

			HuodongNodeDao dao = new HuodongNodeDao(
					DatabaseHelper.getInstance(context));
			HdPassStatusItem item = dao.queryByUserActTypeSeq(
					Integer.parseInt(DLApplication.userId),
					Integer.parseInt(hdID), Integer.parseInt(spotType),
					Integer.parseInt(hdTime), dao.getWritableDb());
			if (item != null) {
				ContentValues cv = new ContentValues();
				cv.put("sended", 1);
				dao.updateById(item.getId(), cv, dao.getWritableDb());
			}
		}
	}

	// Fills the share texts from the server. The entry with code "-1" becomes the default, and
	// codes 0 to 8 each take their own entry or that default. The raw body is saved in
	// preferences.
	public static void processSharedoc(String httpResult) {
		ShareBean.ShareDocItem tempShareDoc = new ShareBean.ShareDocItem();
		ShareBean.ShareDocBean recs = MapUtils.parseJson(httpResult,
                ShareBean.ShareDocBean.class);
		// One probe item is reused: its code is set and then found with indexOf in the server
		// list.
		tempShareDoc.code = String.valueOf(-1);
		int index = recs == null ? -1 : recs.shareDocs.indexOf(tempShareDoc);
		if (index > -1) {
			DLApplication.getInstance().shareDoc = recs.shareDocs
                    .get(index);
		}

		// The list is rebuilt only when the server sent entries, so an empty reply keeps the
		// defaults from setDefShareDoc.
		if (recs != null && recs.shareDocs.size() > 0) {
			DLApplication.getInstance().shareDocs.clear();
			// Example: if the server has codes 0 and 3 only, slots 0 and 3 get those entries and
			// the other seven get the default.
			for (int i = 0; i < shareDocCount; i++) {
				tempShareDoc.code = String.valueOf(i);
				index = recs.shareDocs.indexOf(tempShareDoc);
				if (index > -1) {
					DLApplication.getInstance().shareDocs.add(recs.shareDocs
                            .get(index));
				} else {
					DLApplication.getInstance().shareDocs.add(DLApplication
                            .getInstance().shareDoc);
				}
			}
			// Every slot gets the launcher icon scaled to 60 by 60, shared as one bitmap.
			if (context != null) {
				Bitmap picBmp = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.ic_launcher);
				picBmp = ImageUtils.scaleBitmap(picBmp, 60.0F, 60.0F);
				for (ShareBean.ShareDocItem shareDoc : DLApplication
						.getInstance().shareDocs) {
					shareDoc.picBmp = picBmp;
				}
			}
		}
		if (context != null) {
			if (StringUtils.isNotEmpty(httpResult)) {
				PrefsHelper.putPref(context, "SHARE_DATAS",
						"share_doc", httpResult);
			}
		}
	}

    // Merges the server's best records into the local ones when the reply has any.
    private void processResponseBestScore(String resultStr) {
        SportCommonBean scb = MapUtils.parseJson(resultStr,
                SportCommonBean.class);
        if (scb.getBestRecord() != null) {
            RunRecordUtil.mergeBestRecord(scb.getBestRecord());
        }
    }

	// Sets the built-in share entry (code "-2", id "0", launcher icon at 60 by 60) and adds it to
	// the list 9 times. The list is not cleared first.
	public static void setDefShareDoc(Context context) {
		DLApplication.getInstance().shareDoc.code = "-2";
		DLApplication.getInstance().shareDoc.id = "0";
		DLApplication.getInstance().shareDoc.title = "示例运动";
		DLApplication.getInstance().shareDoc.doc = "户外运动的精准记录者";
		DLApplication.getInstance().shareDoc.picName = "defult.png";
		DLApplication.getInstance().shareDoc.picPath = "http://app.example:20731/resource/images/share/";
		Bitmap defBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		DLApplication.getInstance().shareDoc.picBmp = ImageUtils
				.scaleBitmap(defBmp, 60.0F, 60.0F);
		for (int i = 0; i < shareDocCount; i++) {
			DLApplication.getInstance().shareDocs
					.add(DLApplication.getInstance().shareDoc);
		}
	}

    // Parses the group list on a new thread and writes the groups and their interest labels in one
    // transaction.
    private void loadData(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GroupListDto2Res res = MapUtils
                        .parseJson(json, GroupListDto2Res.class);
                if (res != null) {
                    List<GroupInfoDto> list = res.getGroupLis();
                    if (list != null) {
                        SQLiteDatabase db = DatabaseHelper.getDatabase();

                        try {
                            int size = list.size();
                            // One GroupItem and one GroupInterestItem are refilled for every entry
                            // and handed to the insert calls.
                            GroupItem mGroupItem = new GroupItem();
                            GroupInterestItem mInterestItem = new GroupInterestItem();
                            // 写入到本地
                            db.beginTransaction();

                            GroupDao mGroupDao = new GroupDao();

                            // Null entries in the list and in each label list are skipped.
                            for (int i = 0; i < size; i++) {
                                GroupInfoDto item = list.get(i);
                                if (item != null) {

                                    mGroupItem.setGroupId(item.getGroupId());
                                    mGroupItem.setThirdId(item.getThirdId());
                                    mGroupItem.setGroupName(item.getGroupName());
                                    mGroupItem.setValidateType(item.getValidateType());
                                    mGroupItem.setOpenType(item.getOpenType());
                                    mGroupItem.setGroupAddress(item.getGroupAddress());
                                    mGroupItem.setZonecode(item.getZonecode());
                                    if (item.getLongitude() != null) {
                                        mGroupItem.setLongitude(item.getLongitude());
                                    }
                                    if (item.getLatitude() != null) {
                                        mGroupItem.setLatitude(item.getLatitude());
                                    }
                                    mGroupItem.setLongitudeScope(item.getLongitudeScope());
                                    mGroupItem.setLatitudeScope(item.getLatitudeScope());
                                    mGroupItem.setCreateDate(FormatUtils.formatDate(item.getCreateDate(), "yyyy-MM-dd"));
                                    mGroupItem.setCreater(item.getCreater());
                                    mGroupItem.setGroupOwner(item.getGroupOwner());
                                    mGroupItem.setManagerNum(item.getManagerNum());
                                    mGroupItem.setGroupType(item.getGroupType());
                                    mGroupItem.setLevels(item.getLevels());
                                    mGroupItem.setCrowdId(item.getCrowdId());
                                    mGroupItem.setQueenId(item.getQueenId());
                                    mGroupItem.setMaxPerson(item.getMaxPerson());
                                    mGroupItem.setCurPerson(item.getCurPerson());
                                    mGroupItem.setGroupStatus(item.getGroupStatus());
                                    mGroupItem.setPicType(item.getPicType());
                                    // The picture address is built from the API host plus the
                                    // picture path and name.
                                    mGroupItem.setPicUrl(AppConstants.ApiEndpoints.API_HOST
                                            + item.getPicPath()
                                            + item.getPicName());
                                    mGroupItem.setDismissDate(FormatUtils.formatDate(item.getDismissDate(), "yyyy-MM-dd"));
                                    mGroupItem.setGroupComments(item.getComments());
                                    mGroupItem.setUserId(DLApplication.userId);
                                    mGroupDao.insertGroup(mGroupItem, db);

                                    List<GroupLableName> messageList = item.getLables();

                                    if (messageList != null) {
                                        int messageSize = messageList.size();
                                        for (int j = 0; j < messageSize; j++) {
                                            GroupLableName lables = messageList.get(j);
                                            if (lables != null) {
                                                mInterestItem.setGroupID(lables
                                                        .getGroupId());
                                                mInterestItem.setSportID(lables
                                                        .getSportId());
                                                mInterestItem.setSportName(lables
                                                        .getSportName());
                                                // 写入到本地
                                                GroupInterestDao mFriendDao = new GroupInterestDao();
                                                mFriendDao.insertInterest(mInterestItem, db);
                                            }
                                        }
                                    }
                                }
                            }
                            // Marked successful only when the loop finishes. Any exception is
                            // swallowed, so endTransaction rolls back every insert in the batch.
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                        } finally {
                            try {
                                db.endTransaction();
                            } catch (Exception e) {
                            }
                        }
                    }
                }

            }
        }).start();

    }

	// Compares dotted versions part by part, treating missing parts as 0. Example: "1.2" and
	// "1.2.0" are equal, and "2.10" is greater than "2.9". If any part is not a number, it falls
	// back to plain string order.
	static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		try {
			for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
				int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
				int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
				if (va != vb) {
					return va < vb ? -1 : 1;
				}
			}
			return 0;
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	// Shows the current and new versions and the update notes. "Update now" starts the download
	// service.
	private void showUpdateDialog(String version, final String url,
			String optimizeMsg) {
		version_name = getVersionName();
		mverName = version;
		String message = "最新版本：v" + mverName + "\n当前版本：v" + version_name;
		final PopupDialog popupDialog = new PopupDialog(this);
		popupDialog.setTitle(message);
		popupDialog.setMessage("更新说明:" + "\n" + optimizeMsg);
		popupDialog.setPositiveButton("立即更新", new DialogOnClickListener() {
			@Override
			public void onClick(View v, int resId) {
				startDownloadService(url);
			}
		});
		// Mandatory updates get no cancel button and ignore outside touches, so the dialog can
		// only be left by updating.
		if (!updateFlag) {
			popupDialog.setNegativeButton("取消", new DialogOnClickListener() {
				@Override
				public void onClick(View v, int resId) {
					popupDialog.close();
				}
			});
		} else {
			popupDialog.setOutSideTouchFlag(false);
		}
		popupDialog.show();
	}

	// Stops any running download service first, so starting it again with the new url begins a
	// fresh download.
	private void startDownloadService(String url) {
		if (url != null) {
			Intent intent = new Intent(this, DownloadService.class);
			stopService(intent);
			intent.putExtra("url", url);
			startService(intent);
			showToast("正在下载...");
		}

	}

	// Chooses the user's newest open event and starts the polling runnable when that event differs
	// from the one already tracked.
	private void startHDThread() {
		myActionList = null;
		// Rows of this user with history "0" and the overFlag condition, newest start time first.
		myActionList = (ArrayList<ActiontItem>) HdRecordStore.getInstance()
				.listByThreeColumnsOrdered("userId", DLApplication.userId, "history", "0",
						"overFlag!", "7", "startTime desc", ActiontItem.class);
		if (myActionList != null && myActionList.size() != 0
				&& (curActiontDetail == null || myActionList.get(0).actId != curActiontDetail.actId)) {
			curActiontDetail = myActionList.get(0);
			// Polling needs all of these: no score record yet, end time not passed, status below 3
			// and overFlag not 7. The sign-in point (type 1, sequence 0) is loaded for the
			// distance check.
			if ((HdInfoItem) HdRecordStore.getInstance().findByColumn("act_id",
					String.valueOf(curActiontDetail.actId), HdInfoItem.class) == null
					&& Calendar.getInstance().getTimeInMillis() <= DateUtils2
							.parseTimeMillis(curActiontDetail.endTime, "yyyy-MM-dd HH:mm:ss")
					&& curActiontDetail.actStatus < 3 && curActiontDetail.overFlag != 7) {
				HuodongNodeDao dao = new HuodongNodeDao(
						DatabaseHelper.getInstance(getApplicationContext()));
				myActionPassStatusItems = dao.queryByUserActTypeSeq(Integer.parseInt(DLApplication.userId),
						curActiontDetail.actId, 1, 0, dao.getWritableDb());
				myHdThreadFlag = true;
				hdSignFlag = true;
				hdStartFlag = true;
				// The runnable is queued only while the executor is still open, that is, before
				// onDestroy.
				if (executorService != null && !executorService.isShutdown()) {
					executorService.execute(myHDRunnable);
				}
			} else {
				myHdThreadFlag = false;
			}
		} else {
			myHdThreadFlag = false;
		}
	}

	// Event name saved by the polling loop and used in the signed-in notice.
	private String hdName = null;
	// Loop control flags. myHdThreadFlag keeps the loop running, hdSignFlag allows one automatic
	// sign-in, and hdStartFlag allows one start prompt. upDateHDList and startHDThread reset them.
	private boolean myHdThreadFlag = true;
	private boolean hdSignFlag = true;
	private boolean hdStartFlag = true;
	// Checks the current event every 5 s on the executor. It signs the user in automatically near
	// the sign-in point and prompts or hands over when the start time is near. It returns once the
	// flag is cleared, the event no longer applies, or the start has been handed over.
	Runnable myHDRunnable = new Runnable() {

		@Override
		public void run() {
			Log.d("zgzg0804", "hd--------startThread");
			while (true) {
				try {
					if (myHdThreadFlag) {
						// A cleared event stops the loop on this pass.
						if (curActiontDetail == null) {
							myHdThreadFlag = false;
						} else if (curActiontDetail.offficialsignid <= 0
								&& curActiontDetail.actSubType != 11) {
							hdName = curActiontDetail.name;
							// Only events not yet ended (end type below 3) with status 1 or 2 are
							// acted on. Others just wait 5 s and check again.
							if (curActiontDetail.endType < 3
									&& (curActiontDetail.actStatus == 2 || curActiontDetail.actStatus == 1)) {

								if (hdSignFlag && curActiontDetail.signTime != null
										&& myActionPassStatusItems != null
										&& myActionPassStatusItems.getAddress() != null) {
									long signStartPointTime = DateUtils2
											.parseTimeMillis(
													curActiontDetail.signTime,
													"yyyy-MM-dd HH:mm:ss");
									long nowTime = System.currentTimeMillis();
									long endPointTime = 0L;
									if (curActiontDetail.endTime != null) {
										endPointTime = DateUtils2
												.parseTimeMillis(
														curActiontDetail.endTime,
														"yyyy-MM-dd HH:mm:ss");
									}
									// No sign-in after the end time. An end time of 0 means the
									// event has none.
									if (endPointTime == 0
											|| endPointTime > nowTime) {
										// 活动结束后不能签到
										if ((signStartPointTime - nowTime < 30 * 60 * 1000)// 签到时间前半小时内可以签到
												&& AMapUtils
												.calculateLineDistance(
														new LatLng(
																AppSession
																		.getInstance()
																		.getLatitude(),
																AppSession
																		.getInstance()
																		.getLongitude()),
														new LatLng(
																myActionPassStatusItems
																		.getLatitude(),
																myActionPassStatusItems
																		.getLongitude())) < 100
												&& detectionNetWork()) {
											// Signs in when the sign time is less than 30 minutes
											// away or already passed, the user is within 100 m of
											// the point, and the network is up. Example: 15
											// minutes before, 60 m away, signs in; 40 minutes
											// before, it waits.
											ApiRequests
													.getInstance()
													.setPassAddress(
															mHttpService,
															curActiontDetail.actId
																	+ "",
															"0",
															"1",
															AppSession
																	.getInstance()
																	.getLatitude()
																	+ "",
															AppSession
																	.getInstance()
																	.getLongitude()
																	+ "",
															"0",
															"2",
															DateUtils2
																	.getCurrentDateTime(),
															0, 1);
											// Only one automatic sign-in attempt is made per loop
											// run.
											hdSignFlag = false;
										}
									}
								}
								if (hdStartFlag) {
									// Subtypes 5 and 6 need both start and end times before a
									// start prompt.
									if (5 == curActiontDetail.actSubType || 6 == curActiontDetail.actSubType) {
										if (curActiontDetail.startTime != null
												&& curActiontDetail.endTime != null) {
											startTimePoint = DateUtils2
													.parseTimeMillis(
															curActiontDetail.startTime,
															"yyyy-MM-dd HH:mm:ss");
											// Acts once the start is less than 5 minutes away or
											// already passed, and first alerts an open group-run
											// map.
											currentTimePoint = System.currentTimeMillis();
											// 5分钟内开始的活动
											if ((startTimePoint - currentTimePoint < 5 * 60 * 1000)) {

												if (OutdoorSportYuepaoMapActivity.msgHandler != null) {
													OutdoorSportYuepaoMapActivity.msgHandler.sendEmptyMessage(OutdoorSportYuepaoMapActivity.MSG_HD_COMING);
												}
												Thread.sleep(1000);
												// If a recording is already running, it stops
												// prompting and ends the loop.
												if (change
														||OutdoorSportHDBlueToothActivity.msgHandler != null) {
													Log.d("zgzg",
                                                            "活动正在进行中-----------");
													hdStartFlag = false;
													return;
												}
												// An open outdoor data screen gets the event with
												// MSG_HDSTART 500 ms later, and this loop ends.
												if (OutdoorSportDataActivity.msgHandler != null) {
													Message msg = new Message();
													msg.obj = curActiontDetail;
													msg.what = OutdoorSportMsg.MSG_HDSTART;
													OutdoorSportDataActivity.msgHandler
															.sendMessageDelayed(msg, 500);
													return;
												}
												hdStartFlag = false;
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// The prompt text depends on whether the start time
														// has passed. startTimePoint and currentTimePoint
														// stay stored for enterHD's countdown.
														if (0 < startTimePoint
																- currentTimePoint) {
																// 活动还没开始
																showBTNMessageDialog(
																		"活动["
																				+ curActiontDetail.name
																				+ "]即将开始，请及时参与。",
																		"确定",
																		null,
																		null, null, false);
														} else {
																// 已经开始
																showBTNMessageDialog(
																		"活动["
																				+ curActiontDetail.name
																				+ "]已开始，请及时参与。",
																		"确定",
																		null,
																		null, null, false);
														}
													}

												});
											}
										}
									} else {
										// 其它活动
										if (7 != curActiontDetail.actSubType
												&& (curActiontDetail.startTime != null || curActiontDetail.endTime != null)) {

											// Other subtypes, except 7, are checked the same way
											// without the 1 s pause.
											startTimePoint = DateUtils2
													.parseTimeMillis(
                                                            curActiontDetail.startTime,
                                                            "yyyy-MM-dd HH:mm:ss");
											currentTimePoint = System.currentTimeMillis();
											// 5分钟内开始的活动
											if ((startTimePoint - currentTimePoint < 5 * 60 * 1000)) {
												if (OutdoorSportYuepaoMapActivity.msgHandler != null) {
													OutdoorSportYuepaoMapActivity.msgHandler.sendEmptyMessage(OutdoorSportYuepaoMapActivity.MSG_HD_COMING);
												}
												if ( change
														||OutdoorSportHDBlueToothActivity.msgHandler != null) {
													Log.d("zgzg",
                                                            "活动正在进行中-----------");
													hdStartFlag = false;
													return;
												}
												if (OutdoorSportDataActivity.msgHandler != null) {
													Message msg = new Message();
													msg.obj = curActiontDetail;
													msg.what = OutdoorSportMsg.MSG_HDSTART;
													OutdoorSportDataActivity.msgHandler
															.sendMessageDelayed(msg, 500);
													return;
												}
												hdStartFlag = false;
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if (0 < startTimePoint
																- currentTimePoint) {
															// 活动还没开始
															showBTNMessageDialog(
																	"活动["
																			+ curActiontDetail.name
																			+ "]即将开始，请及时参与。",
																	"确定",
																	null,
																	null, null, false);
														} else {
															// 已经开始
															showBTNMessageDialog(
																	"活动["
																			+ curActiontDetail.name
																			+ "]已开始，请及时参与。",
																	"确定",
																	null,
																	null, null, false);
														}
													}

												});
											}
										}
									}
								}
							}
							// The 5 s pause runs on every pass for a valid event, whether or not
							// anything was sent.
							Thread.sleep(5 * 1000);
							continue;
						}
					}
					// 无可签到的活动或已停止，结束线程
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	// Opens the event screen for the current event. It passes the seconds until start as
	// countdown, or 0 once started. Example: a start 90 s from now gives countdown 90.
	private View.OnClickListener enterHD = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			closeBTNMessageDialog();
			Intent intent = new Intent(MainActivity.this, OutdoorSportHDBlueToothActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(curActiontDetail.endType>0){
				intent.putExtra("doing_flag", true);
			}
			intent.putExtra("act_sub_type", curActiontDetail.actSubType);
			intent.putExtra("start_type", 0);
			intent.putExtra("act_name", curActiontDetail.name);
			intent.putExtra("action_id", curActiontDetail.actId);
			// The stored time points only pick the branch. The countdown itself uses the current
			// time, so time spent on the dialog is subtracted.
			if (0 < startTimePoint - currentTimePoint) {
				// 活动还没开始-----使用剩余时间
				intent.putExtra("countdown",
                        (int) ((startTimePoint - System.currentTimeMillis()) / 1000));
			} else {
				// 已经开始
				intent.putExtra("countdown", 0);
			}
			if(curActiontDetail.endType>0){
				intent.putExtra("doing_flag", true);
			}
			if (5 == curActiontDetail.actSubType) {
				// 约跑，多了两个参数
				intent.putExtra("yuepao_type",
                        curActiontDetail.yuepao_type);
				intent.putExtra("yuepao_type_param",
                        curActiontDetail.yuepao_param);
			} else {
				intent.putExtra("yuepao_type", 2);
			}
			// 停止定位
			if (mLocationHelper != null) {
				mLocationHelper.stopLocating();
			}
			startActivity(intent);
			hdStartFlag = true;
		}
	};

	// Chat login result. On success it loads groups and conversations, sets the chat nickname,
	// saves the login flag, and recounts the badge after 2 s.
	EMCallBack callBack = new EMCallBack() {

		@Override
		public void onSuccess() {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			handler.sendEmptyMessage(4);
			// The nickname falls back to the user name when blank, and stays null without a
			// current user.
			String nickName = null;
			if (DLApplication.getInstance().currentUser != null) {
				nickName = DLApplication.getInstance().currentUser.nickname;
				if (FormatUtils.isBlank(nickName)) {
					nickName = DLApplication.getInstance().currentUser.username;
				}
			}
			// 更新当前用户的nickname
			boolean updatenick = EMChatManager.getInstance()
					.updateCurrentUserNick(nickName);
			PrefsHelper.putPref(MainActivity.this, "login", "hxLogin", Boolean.valueOf(true));
			if (!updatenick) {
				Log.d("zgzg", "update current user nick fail");
			}
			myHandler.sendEmptyMessageDelayed(MSG_UP_HX_MSG_NUM, 2000);
		}

		@Override
		public void onProgress(int progress, String status) {
		}

		// Posts status code 6, which has no handler branch.
		@Override
		public void onError(int code, String message) {
			handler.sendEmptyMessage(6);
		}
	};

	// Forwards the delayed points bundle from the running upload reply as a "paobu" score
	// broadcast.
	private Handler mScoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sendScoreBroadcast("paobu", msg.getData(), context);
		}
	};

	// Takes the first community feed count, unregisters itself so later counts are ignored, and
	// recounts the badge.
	protected BroadcastUtils.DefalutReceiver mReceiver = new BroadcastUtils.DefalutReceiver() {
		@Override
		public void onReceiveCount(Intent intent) {
			if (getType(intent) == BroadcastUtils.BROADCAST_TYPE.TYPE_FEED_NEWNUMS) {
				communityFeedCount = getCount(intent);
				BroadcastUtils.unRegisterBroadcast(MainActivity.this.getApplicationContext(),
						mReceiver);
				if (msgHandler != null) {
					msgHandler.sendEmptyMessage(MSG_UP_HX_MSG_NUM);
				}
			}
		}
	};

	// Both branches make the same chat login with the user id and stored password, reporting
	// through callBack.
	public void loginHx() {

		if (mUserItem.login_type == 9) {
			EMChatManager.getInstance().login(DLApplication.userId,
					mUserItem.password, callBack);
		} else {
			EMChatManager.getInstance().login(DLApplication.userId,
					mUserItem.password, callBack);
		}
	}

	// Request 6 with OK refreshes chat lists, result 1002 refreshes the me tab, and request 301
	// stops here. Results 100 or 102 reload the event list.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 6) {// 接受好友邀请
			Log.d("zgzg", "onActivityResult--------");
			if (resultCode == RESULT_OK) {
				// 更新好友数据
				sendChatBroadcast(1);
			}
		} else if (resultCode == 1002) {
			//修改信息
			myFragment.updateView();
		} else if (requestCode == 301) {
			return;
		}
		// Runs for any request other than 301, provided the event tab's handler exists.
		if ((resultCode == 100 || resultCode == 102)
                && HDFragment.updateListHandler != null) {
			HDFragment.updateListHandler.sendEmptyMessage(3);
		}
	}

	// 异常上传
	private void uploadCrashLog() {
		// 将文件夹中的文件依次上传
		String crashFileDir = FileUtils.getInstance().getExternalStorageDir()
				+ "/com.zenrelio.dl/Crash";
		// Uploads every file in the Crash folder as a zip under its own name. A missing folder
		// means nothing to do.
		File crashDir = new File(crashFileDir);
		File[] files = crashDir.listFiles();
		if (files == null) {
			return;
		}
		int count = files.length;

		for (int i = 0; i < count; i++) {
			String filePath = crashFileDir + "/" + files[i].getName();
			crashFileUpload("https://storage.example/logs/android" + "/" + files[i].getName(), "zip", filePath, 1, 1);
		}

	}

	// Same upload steps as fileUpload, without its file checks or service rebuild. The callback
	// only deletes the file.
	private void crashFileUpload(String fileName, String fileType,
			String filePath, final int sportType, final int id) {
		Log.d("zgzg", "fileUpload------filePath---=" + filePath);
		Log.d("zgzg", "fileUpload------uploadPath---=" + fileName);

		com.alibaba.sdk.android.oss.storage.e object = ossService.a(bucket,
				fileName);

		try {
			// 上传文件
			object.c(filePath, fileType);
			object.j();
			object.b(new MyCrashSaveCallback(sportType, id, filePath));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	// Callback for crash-log uploads. On success it deletes the local file; on failure it keeps
	// the file, so the next upload tries it again.
	class MyCrashSaveCallback extends com.alibaba.sdk.android.oss.a.j {
		private int sportType = 0;
		private int id = 0;
		private String filePath;

		public MyCrashSaveCallback(int sportType, int _id, String path) {
			this.sportType = sportType;
			this.id = _id;
			this.filePath = path;

		}

		@Override
		public void onProgress(String objectKey, int byteCount, int totalSize) {
			Log.d("MainActivity", "[onProgress] - current upload " + objectKey
					+ " bytes: " + byteCount + " in total: " + totalSize);
		}

		@Override
		public void onSuccess(String objectKey) {
			Log.d("MainActivity", "[onSuccess] - " + objectKey
					+ " upload success!");
			// 删除掉本地文件
			File file = new File(filePath);
			try {
				if (file.isFile() && file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(String objectKey, OSSException ossException) {
			Log.e("MainActivity", "[onFailure] - upload " + objectKey
					+ " failed!\n" + ossException.toString());
			ossException.printStackTrace();
			ossException.getException().printStackTrace();
		}
	}

	// Callback for point archives. On success it marks the row given by id in the table chosen by
	// sportType, then deletes the local zip.
	static class MySaveCallback extends com.alibaba.sdk.android.oss.a.j {
		private int sportType = 0;
		private int id = 0;
		private int count = 1;
		private String filePath;
		private String uploadPath;
		private String fileType;
		private Context context;

		public MySaveCallback(int sportType, int _id, String path,
				String uploadPath, String fileType, Context context) {
			this.sportType = sportType;
			this.id = _id;
			this.filePath = path;
			this.uploadPath = uploadPath;
			this.fileType = fileType;
			this.context = context;

		}

		@Override
		public void onProgress(String objectKey, int byteCount, int totalSize) {
			Log.d("MainActivity", "[onProgress] - current upload " + objectKey
					+ " bytes: " + byteCount + " in total: " + totalSize);
		}

		@Override
		public void onSuccess(String objectKey) {
			Log.d("MainActivity", "[onSuccess] - " + objectKey
					+ " upload success!");
			// Finds a context for the database: its own, then the activity's static one, then the
			// application's.
			UPLOADING = false;
			if (context == null)
				context = MainActivity.context;
			if (context == null)
				context = DLApplication.getInstance().getBaseContext();
			// 修改上传成功的状态
			if (sportType == 0) {
				// Sport type 0 marks a running row as score and location sent, 1 a group-run row,
				// and 3 sets both flags on an event record.
				PaoBuDao paoDao = new PaoBuDao(DatabaseHelper.getInstance(context));
				paoDao.updateUploadResult(1, 1, null, 0, id);
			}
			if (sportType == 1) {
				// 更新
				YuePaoDao yuePaoDao = new YuePaoDao(
						DatabaseHelper.getInstance(context));
				yuePaoDao.updateSendStatus(1, 1, null, id, 0);
			}
			if (sportType == 3) {
				HdRecordStore hdRecordStore = HdRecordStore.getInstance();
				ContentValues cv = new ContentValues();
				cv.put("score_sended", 1);
				cv.put("locat_sended", 1);
				hdRecordStore.updateById(id, cv, HdInfoItem.class);
			}

			// 删除掉本地文件
			File file = new File(filePath);
			try {
				if (file.isFile() && file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
			}
		}

		/**
		 * On failure the row stays unsent and the zip stays on disk, so the next points upload
		 * finds both again.
		 */
		@Override
		public void onFailure(String objectKey, OSSException ossException) {
			Log.e("MainActivity", "[onFailure] - upload " + objectKey
					+ " failed!\n" + ossException);

		}
	}

	// Replaces pending local notifications with one reminder 72 hours from now. It runs on finish
	// and on destroy, so each exit pushes the reminder back.
	private void setLocalNotification() {
		try {
			JPushInterface.clearLocalNotifications(this);
			JPushLocalNotification ln = new JPushLocalNotification();
			ln.setBuilderId(0);
			ln.setContent("您超过3天没有运动了,为了更好的身形,现在就开始运动吧!");
			ln.setTitle(getString(R.string.app_name));
			ln.setNotificationId(11111111);
			ln.setBroadcastTime(System.currentTimeMillis() + 72 * 3600 * 1000);
			JPushInterface.addLocalNotification(getApplicationContext(), ln);
		} catch (Exception e) {

		}
	}

	// Adds type and num (copied from integralNum) to the bundle and sends it on the shared score
	// intent. The bundle passed in is changed.
	public static void sendScoreBroadcast(String type, Bundle bundle,
			Context context) {
		bundle.putString("type", type);
		bundle.putString("num",
				bundle.getString("integralNum"));
		mScoreBroadcastIntent.putExtras(bundle);
		context.sendBroadcast(mScoreBroadcastIntent);
	}

	// Sends the chat refresh broadcast with type as a string, reusing one intent.
	private void sendChatBroadcast(Object type) {
		mChatBroadcastIntent.putExtra("type", String.valueOf(type));
		sendBroadcast(mChatBroadcastIntent);
	}

	// myplan 5 switches to the me tab and opens the plan screen. setIntent makes later getIntent
	// calls in onResume see these extras.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent.getIntExtra("myplan", 0) == 5) {
			onTabChange("tab_me");
			startActivity(MyPlanActivity.class);
		}
		setIntent(intent);
	}

	// Reacts only to group events that concern this user. Being removed shows a notice and deletes
	// the group row by its chat id; a destroyed group only shows a notice.
	private class MyGroupChangeListener implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
										 String inviter, String reason) {
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
										String reason) {
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
										 String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			Log.d("zgzg0000", "groupId--------------" + groupId);
			Log.d("zgzg0000", "groupName--------------" + groupName);
			if (!TextUtils.isEmpty(groupName)) {
				try {
					Message message = new Message();
					message.what = MSG_GROUP_CANCEL_MESSAGE;
					message.obj = "您已经被管理员踢出" + groupName + "群";
					myHandler.sendMessage(message);
					// 删除该群体
					GroupDao gDao = new GroupDao(
							DatabaseHelper.getInstance(getApplicationContext()));
					gDao.deleteGroupByThirdId(groupId, gDao.getDatabase());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			if (!TextUtils.isEmpty(groupName)) {
				Message message = new Message();
				message.what = MSG_GROUP_CANCEL_MESSAGE;
				message.obj = "群" + groupName + "已被解散";
				myHandler.sendMessage(message);
			}
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
										  String applyer, String reason) {
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
										String accter) {

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
										  String decliner, String reason) {
		}

	}

	/**
	 * 好友变化listener
	 */
	private class MyContactListener implements EMContactListener {
		/**
		 * Empty: new contacts arrive through the friend-list sync and invite replies.
		 */
		@Override
		public void onContactAdded(List<String> usernameList) {

		}

		/**
		 * Removes each deleted contact from the friend table and deletes their chat conversation.
		 * A null or empty list is ignored.
		 */
		@Override
		public void onContactDeleted(final List<String> usernameList) {
			// 被删除
			if (usernameList == null || usernameList.size() == 0) {
				return;
			}
			for (String userName : usernameList) {
				FriendDao friendDao = new FriendDao(
						DatabaseHelper.getInstance(getApplicationContext()));
				friendDao.deleteByUserId(userName, friendDao.getDatabase());
				EMChatManager.getInstance().deleteConversation(userName);
			}
		}

		/**
		 * Stores a direct contact invite in category 1. All earlier invites from that user are
		 * removed first, then the sender's profile is requested for the new row and a ringtone
		 * plays.
		 */
		@Override
		public void onContactInvited(String username, String reason) {
			InviteMessageDao dao = new InviteMessageDao(
					DatabaseHelper.getInstance(getApplicationContext()));
			List<InviteMessage> messages = dao
					.getMessages(1);
			// One match is enough to trigger deleting all of that user's category-1 invites.
			for (InviteMessage inviteMessage : messages) {
				if (inviteMessage.getUserid().equals(username)) {
					dao.deleteMessagesByUser(username, 1);
					break;
				}
			}
			Log.d(TAG, "onContactInvited-------------=");
			InviteMessage mInviteMessage = new InviteMessage();
			mInviteMessage.setUserid(username);
			mInviteMessage.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			mInviteMessage.setIsInviteFrom(1);
			mInviteMessage.setUsername("no_namel");
			int id = dao.insertMessage(mInviteMessage);
			// Makes the friend-info reply show the invite popup once.
			msgType = 1;

			ApiRequests.getInstance().getFriendInfoWithFlag(mHttpService,
					username, id);
			MapUtils.playDefaultRingtone(getApplicationContext());
		}

		/**
		 * Table -100 makes the friend-info reply post the accepted notice instead of updating an
		 * invite row.
		 */
		@Override
		public void onContactAgreed(String username) {
			ApiRequests.getInstance().getFriendInfoWithFlag(
					mHttpService, username, -100);
		}

		@Override
		public void onContactRefused(String username) {

			Log.d("zgzg", "---onContactRefused--------------=");
		}

	}

}
