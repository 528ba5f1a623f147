/*
 * Process-wide application object that loads native libraries and sets up image loading, push,
 * community and chat SDKs. It restores the logged-in user from a serialized store and preferences,
 * and keeps a hand-managed list of live activities that the popup and service code read. Chat SDK
 * broadcasts reach registered receivers, which pass unread messages to handleUnreadMessage. That
 * method routes "cmd" and "yuepao" messages by their type and action attributes, stores invites
 * through YuePaoListDao, posts to static Handlers of other screens, and shows a PopupDialog or a
 * bottom PopupWindow anchored on topActivity. One background timer thread closes that popup
 * through popupHandler, using the shared counters elapsedSeconds and timeoutSeconds and the
 * timerCancelled flag.
 */
package com.zenrelio.dl.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.AboutToRunInvitePersoneInfoActivity;
import com.zenrelio.dl.activity.ChatActivity;
import com.zenrelio.dl.activity.CompetitionResultActivity;
import com.zenrelio.dl.activity.FriendsRequestActivity;
import com.zenrelio.dl.activity.LoginActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.MyFragment;
import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.activity.OutdoorSportDataActivity;
import com.zenrelio.dl.activity.OutdoorSportYuepaoMapActivity;
import com.zenrelio.dl.activity.YPMessageActivity;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.bean.VoiceBean;
import com.zenrelio.dl.community.utils.CommunityUtils;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.CityDatabase;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.database.YuePaoListDao;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.indoorsport.activity.IndoorTrainingActivity;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.mode.MessageItem;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.mode.YPMsgItem;
import com.zenrelio.dl.service.BackgroundService;
import com.zenrelio.dl.service.DownloadService;
import com.zenrelio.dl.service.MonitorService;
import com.zenrelio.dl.service.ProtectService;
import com.zenrelio.dl.service.RoutePointsRecordService;
import com.zenrelio.dl.service.ServiceBroadcastReceiver;
import com.zenrelio.dl.service.VoiceCallReceiver;
import com.zenrelio.dl.service.YuePaoMessageService;
import com.zenrelio.dl.util.AccountUtils;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DLApplication extends Application {

	protected static final String LOG_TAG = "DLApplication";
	/**
	 * Minimum gap in milliseconds between two live sounds in cmdMessageReceiver; a "sportLive" cmd
	 * that arrives within 5000 ms of the last played sound is dropped.
	 */
	public static final int RECEIVE_INTERVAL_MS = 5000;
	/**
	 * Key in the default shared preferences under which getPwd and setPwd keep the value.
	 */
	private static final String PWD_KEY = "pwd";
	/**
	 * Preference file name that loadUserFromPrefs reads the "share_doc" entry from.
	 */
	public static final String SHARE_PREFS_NAME = "SHARE_DATAS";
	public static boolean isAppActive = false;
	public static boolean losingWeightSignedUp = false;
	/**
	 * Set by setLiveId; a "sportLive" cmd message is acted on only when its "liveId" attribute
	 * equals this value, so while it is null every such message is ignored.
	 */
	public static String currentLiveId;
	/**
	 * Assigned in onCreate and read by getInstance and loadUserIfNeeded.
	 */
	private static DLApplication instance;
	/**
	 * Shared player for live sounds, created lazily by setLiveId and released and nulled by
	 * releaseLiveSound; cmdMessageReceiver plays nothing while it is null.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * screenWidth and screenHeight are read at the end of onCreate from the "login" preferences
	 * and stay 0 when nothing was saved there.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public DisplayMetrics displayMetrics;
	/**
	 * The static identity fields that follow mirror currentUser and are filled by setUserId,
	 * loadUserFromPrefs and onCreate; other classes read them directly.
	 */
	public static String sessionCookie = "";
	public static int loginType = 0;
	public static String username = "";
	public static String headUrl = "";
	public static String festival = "";
	/**
	 * Compared with message senders so the user's own messages are never handled as unread, and
	 * parsed as an int when yuepao records are stored, so a non-numeric value makes that parse
	 * throw.
	 */
	public static String userId = "";
	public static List<LatLng> routePoints = new ArrayList<LatLng>();
	/**
	 * Filled by initSportNames with fixed ids 1 to 19 mapped to display names.
	 */
	public static HashMap<Integer, String> sportTypeNames = new HashMap<Integer, String>();

	/**
	 * Set to 1 when a "JSYP" yuepao action arrives; nothing in this class resets it.
	 */
	public static int yuepaoAccepted = 0;
	public static int displayMode = 1;
	public static String extraInfo = "";
	/**
	 * Five descriptors opened by setLiveId in a fixed order; playLiveSound maps exeCode 1..5 onto
	 * positions 0..4 of this list.
	 */
	private static List<AssetFileDescriptor> liveSoundFiles = new ArrayList<AssetFileDescriptor>();

	static {
		// Runs once when the class is initialized, before any other code here; if a library cannot
		// be found, loading throws UnsatisfiedLinkError and the class cannot be initialized.
		System.loadLibrary("GpsAdjust");
		System.loadLibrary("scalecalc");
		System.loadLibrary("GpsFilter");
		System.loadLibrary("stepCounter");
	}

	public List<VoiceBean.VoiceItemBean> voiceItems = new ArrayList<VoiceBean.VoiceItemBean>();
	/**
	 * Tracked activities, oldest first; addActivity keeps at most one entry per class, and most
	 * methods synchronize on this list before changing it.
	 */
	public List<Activity> activityStack = new LinkedList<Activity>();
	// 当前内存中保存的用户信息
	public UserItem currentUser = null;
	public UserItem cachedUser = null;
	public boolean forceLogout = false;
	public boolean hasNewVersion = false;
	public boolean mainExited = false;
	public String shareContent = "";
	public int shareDocIndex = -1;
	public String shareDocUrl = "", shareDocTitle = "";
	public String shareDocType = "1";
	public List<ShareBean.ShareDocItem> shareDocs = new ArrayList<ShareBean.ShareDocItem>();
	public ShareBean.ShareDocItem shareDoc = new ShareBean.ShareDocItem();// 当前分享文档
	/**
	 * Registered for ACTION_TIME_TICK by refreshServices while a recorded run exists, and
	 * unregistered when none does.
	 */
	private ServiceBroadcastReceiver serviceReceiver = new ServiceBroadcastReceiver();
	/**
	 * At most one yuepao dialog is kept: showYuepaoDialog closes any open one, and each button
	 * handler closes it and sets this to null.
	 */
	private PopupDialog popupDialog;
	/**
	 * Loaded lazily by getInterestItems from interestLoader; setInterestItems can replace it.
	 */
	private HashMap<String, InterestItem> interestItems;
	private InterestStore interestLoader;
	/**
	 * Set by showMessagePopup: 0 is the yuepao dialog, 1 a chat message, 2 a plain notice without
	 * a detail link, 3 a friend request. The click listener, which is built only once, reads it
	 * when the popup is tapped.
	 */
	private int notifyType;
	/**
	 * Messages gathered during one pass over a conversation; markConversationRead deletes them
	 * from that conversation afterwards. It is reset for each conversation.
	 */
	private List<EMMessage> pendingMessages;
	private VoiceCallReceiver voiceCallReceiver;
	/**
	 * Non-null while the dismiss timer is running; startDismissTimer creates and starts a thread
	 * only when this is null.
	 */
	private Thread timerThread;
	public static String sessionId = "";
	/**
	 * Wall-clock time in ms of the last live sound; 0 means no sound has been played yet.
	 */
	public long lastPlayTime;

	public void reserved() {
	}

	/**
	 * Reads the serialized UserItem (store "save_dluser", key "save_dluseritem") only if none is
	 * in memory, and copies its fields into the statics. It then applies the stored share document
	 * or the default one. Every exception is swallowed, so a failure part-way leaves the earlier
	 * steps applied.
	 */
	private void loadUserFromPrefs() {
		try {
			if (currentUser == null) {
				ObjectStore store = new ObjectStore(this, "save_dluser");
				currentUser = store.readObject("save_dluseritem", UserItem.class);
			}
			if (currentUser != null) {
				setUserId(currentUser.userId);
				loginType = currentUser.login_type;
				username = currentUser.username;
				headUrl = currentUser.head_url;
			}
			String sharedoc = (String) PrefsHelper.getPref(this,
					SHARE_PREFS_NAME, "share_doc",
					"");
			// An empty or missing "share_doc" preference falls back to
			// MainActivity.setDefShareDoc.
			if (StringUtils.isNotEmpty(sharedoc))
				MainActivity.processSharedoc(sharedoc);
			else
				MainActivity.setDefShareDoc(this);

		} catch (Exception e) {
		}
	}

	/**
	 * A null id is ignored, so the previous id and avatar paths stay in place. The paths derive
	 * from the id: for id "42" they become IMAGE_PATH + "logon42.png" and IMAGE_PATH +
	 * "logon42tmp.png".
	 */
	public static void setUserId(String uid) {
		if (uid != null) {
			userId = uid;
			MyFragment.head_img_path = AppConstants.AppSettings.IMAGE_PATH + "logon"
					+ userId + ".png";
			MyFragment.tmp_head_img_path = AppConstants.AppSettings.IMAGE_PATH
					+ "logon" + userId + "tmp.png";
		}
	}

	/**
	 * pendingUserId, pendingNickName and pendingMessage hold the arguments of the latest
	 * showMessagePopup call so the popup's click listener and the yuepao dialog can use them
	 * later; currentMessage is the last message taken by the cmd or chat receivers.
	 */
	private String pendingUserId = "";
	private String pendingNickName = "";
	private EMMessage currentMessage;
	private EMMessage pendingMessage = null;

	/**
	 * Shows a plain type 2 notice carrying the given text, with a 6 second auto-dismiss.
	 * updateTopActivity runs first because the popup is inflated from and anchored on topActivity.
	 */
	public void notifyYuepaoRequest(String message) {
		try {
			updateTopActivity();
			// The counters are reset before the timer starts; if a timer thread is already
			// running, it reads both fields on every loop and picks up the new 6 second limit.
			elapsedSeconds = 0;
			timeoutSeconds = 6;
			Log.d("zgzg", "action---------------66-=");
			showMessagePopup(2, message, null, null);
			Log.d("DLApplication", "mEMMessage------yp---=" + currentMessage);
			timerCancelled = false;
			startDismissTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The map is cached after the first load; if loadAll returns null, the next call loads it
	 * again.
	 */
	public HashMap<String, InterestItem> getInterestItems() {
		if (interestItems == null) {
			interestItems = interestLoader.loadAll();
		}
		return interestItems;
	}

	public void setInterestItems(HashMap<String, InterestItem> items) {
		interestItems = items;
	}

	/**
	 * Runs before onCreate, so classes in secondary dex files can be resolved by everything
	 * onCreate touches.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// 5.0 之前的设备需要手动加载 MultiDex
		MultiDex.install(this);
	}

	/**
	 * Order matters: instance is assigned before any getInstance call below; otherwise getInstance
	 * would construct a second application object.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		AppInitHelper.init();

		Log.d("zhoulin", "dlapplication oncreate++++++++++++++");
		AppContextHelper.getInstance().init(getApplicationContext());
		CityDatabase.getInstance().init(this);
		instance = this;

		// The chat SDK is set up only when an API host is configured; the empty key leaves the
		// SDK's own configured app key in place, because initChatSdk only sets a non-empty key.
		if (!TextUtils.isEmpty(AppConstants.ApiEndpoints.API_HOST)) {
			initChatSdk("");
		}

		initSportNames();

		// When the "havaLogin" flag in the "login" preferences is true, the saved user is loaded
		// and the DatabaseHelper singleton is created.
		boolean ifload = (Boolean) PrefsHelper.getPref(this,
				"login", "havaLogin",
				Boolean.valueOf(false));
		if (ifload) {
			ObjectStore store = new ObjectStore(this,
					"save_dluser");
			getInstance().currentUser = store.readObject("save_dluseritem", UserItem.class);
			if (currentUser != null) {
				setUserId(currentUser.userId);
				loginType = currentUser.login_type;
				username = currentUser.username;
				headUrl = currentUser.head_url;
			}
			DatabaseHelper.getInstance(getApplicationContext());
		}
		// Copies the user fields again and applies the share document; its own store read is
		// skipped when the block above already loaded a user.
		loadUserFromPrefs();

		interestLoader = new InterestStore();

		initImageLoader(getApplicationContext());
		// 初始化极光推送
		JPushInterface.init(this);

		CommunityUtils.initCommunitySDK(this);

		screenWidth = (Integer) PrefsHelper.getPref(DLApplication.this,
				"login", "width",
				Integer.valueOf(0));
		screenHeight = (Integer) PrefsHelper.getPref(DLApplication.this,
				"login", "height",
				Integer.valueOf(0));
	}

	/**
	 * 图片加载配置
	 */
	public static void initImageLoader(Context context) {
		// Three loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), a 50 MiB disk cache with
		// MD5-named files and a weak-reference memory cache. LIFO order serves the most recent
		// request first, and library logging is off. init must run before
		// ImageLoader.getInstance() is used to display images.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPoolSize(3);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);
		config.memoryCache(new WeakMemoryCache());
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		L.writeDebugLogs(false);
		L.writeLogs(false);
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 销毁已注册Receiver
	 */
	public void unregisterReceivers() {
		// Each receiver is unregistered in its own try block, because unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered; one failure therefore
		// does not skip the rest.
		try {
			if (cmdMessageReceiver != null)
				unregisterReceiver(cmdMessageReceiver);
		} catch (Exception e) {
		}
		try {
			if (offlineReceiver != null)
				unregisterReceiver(offlineReceiver);
		} catch (Exception e) {
		}
		try {
			if (voiceCallReceiver != null)
				unregisterReceiver(voiceCallReceiver);
		} catch (Exception e) {
		}
		try {
			if (ackMessageReceiver != null)
				unregisterReceiver(ackMessageReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Last activity matched by updateTopActivity. It keeps its old value when no tracked activity
	 * matches and is null until the first match; the popup, the dialog and the yuepao accept flow
	 * use it as context and anchor.
	 */
	public Activity topActivity;

	/**
	 * Reads the class name of the top activity of the foreground task and selects the first
	 * tracked activity of that class. On API 17 and later a destroyed instance is skipped, because
	 * it cannot host a window.
	 */
	@SuppressLint("NewApi")
	public void updateTopActivity() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// The first in the list of RunningTasks is always the foreground task.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		Log.i("Build.VERSION.SDK_INT", "code=" + Build.VERSION.SDK_INT);
		if (taskList != null) {
			synchronized (activityStack) {
				for (Activity a : activityStack) {
					if (taskList.get(0).topActivity.getClassName().equals(
							a.getClass().getName())) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							if (!a.isDestroyed()) {
								topActivity = a;
								break;
							}
						} else {
							topActivity = a;
							break;
						}

					}
				}
			}
		}
	}

	/**
	 * Compares full class names against the tracked list, so it reports presence in the list, not
	 * whether the activity is in the foreground; a null or empty name returns false.
	 */
	public boolean isActivityRunning(String activity) {
		if (!StringUtils.isEmpty(activity)) {
			for (Activity running : activityStack) {
				if (activity.equals(running.getClass().getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * put overwrites existing keys, so calling this again leaves the map unchanged.
	 */
	public void initSportNames() {
		sportTypeNames.put(1, "跑步");
		sportTypeNames.put(2, "篮球");
		sportTypeNames.put(3, "足球");
		sportTypeNames.put(4, "台球");
		sportTypeNames.put(5, "健身");
		sportTypeNames.put(6, "仰卧抬腿");
		sportTypeNames.put(7, "跳绳");
		sportTypeNames.put(8, "侧卧撑");
		sportTypeNames.put(9, "俯卧侧转");
		sportTypeNames.put(10, "弓箭步");
		sportTypeNames.put(11, "原地高抬腿");
		sportTypeNames.put(12, "平板");
		sportTypeNames.put(13, "背倚仰卧撑");
		sportTypeNames.put(14, "深蹲");
		sportTypeNames.put(15, "单腿上倚");
		sportTypeNames.put(16, "仰卧起坐");
		sportTypeNames.put(17, "俯卧撑");
		sportTypeNames.put(18, "靠墙半蹲");
		sportTypeNames.put(19, "开合跳");
	}

	/**
	 * LoginActivity is never tracked. If the newest entry already has this class, nothing changes;
	 * otherwise an older entry of the same class is removed and the new one is appended. For
	 * example, [Main, Chat] plus a Main becomes [Chat, Main].
	 */
	public void addActivity(Activity activity) {
		if (activity != null
				&& !activity.getClass().getName()
						.equals(LoginActivity.class.getName())) {
			synchronized (activityStack) {
				int size = activityStack.size();
				// 如果最后一个为当前的Activity，则不添加
				if (size > 0
						&& activityStack.get(size - 1).getClass().getName()
								.equals(activity.getClass().getName())) {
					return;
				}
				for (int i = 0; i < size; i++) {
					if (activity.getClass().getName()
							.equals(activityStack.get(i).getClass().getName())) {
						activityStack.remove(i);
						break;
					}
				}
				activityStack.add(activity);
			}
		}
	}

	/**
	 * 删除一个Activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		// Removes every entry whose class matches, not only this instance. The index advances only
		// when nothing was removed, so the entry that shifts into slot i is still checked.
		synchronized (activityStack) {
			for (int i = 0; i < activityStack.size();) {
				if (activity.getClass().getName()
						.equals(activityStack.get(i).getClass().getName())) {
					activityStack.remove(i);
				} else {
					i++;
				}
			}
		}
	}

	/**
	 * 根据class删除一个Activity
	 * 
	 * @param cls
	 */
	@SuppressWarnings("rawtypes")
	public void removeActivityByClass(Class cls) {
		// Same removal as removeActivity, matched by class name, so no instance is needed.
		synchronized (activityStack) {
			for (int i = 0; i < activityStack.size();) {
				if (cls.getName().equals(
						activityStack.get(i).getClass().getName())) {
					activityStack.remove(i);
				} else {
					i++;
				}
			}
		}
	}

	/**
	 * 重启服务
	 */
	public void resetServices() {
		// Stops the background services first and then applies the run-state logic of
		// refreshServices.
		refreshServices(false);
	}

	/**
	 * @param onlyStop
	 *            为 false 时先停止各后台服务
	 */
	public void refreshServices(boolean onlyStop) {
		// When a run mark exists, BackgroundService and the minute tick are kept running. Without
		// one, all tracked activities are finished and the list is emptied. The chat SDK is logged
		// out in both cases, unless the early return for a lost activity record is taken.
		if (!onlyStop) {
			try {
				stopService(new Intent(this, RoutePointsRecordService.class));
			} catch (Exception e) {
			}
			try {
				stopService(new Intent(this, DownloadService.class));
			} catch (Exception e) {
			}
			try {
				stopService(new Intent(this, MonitorService.class));
			} catch (Exception e) {
			}
			try {
				stopService(new Intent(this, ProtectService.class));
			} catch (Exception e) {
			}
			try {
				stopService(new Intent(this, YuePaoMessageService.class));
			} catch (Exception e) {
			}
		}
		// The raw points file in OutdoorSportBaseActivity.filePath marks a recorded run; a
		// non-empty startTime means one is in progress.
		SportFileUtils.RunMark pointFile = SportFileUtils
				.readRunMark(new File(OutdoorSportBaseActivity.filePath,
						"my_raw_points.txt"));

		if (StringUtils.isNotEmpty(pointFile.startTime)) {
			int hdid = pointFile.hdId;
			if (hdid > 0) {
				// For actionType 2 with hdId > 0, the run belongs to a stored ActiontItem looked
				// up by "actId"; if that record is gone, the raw points are deleted and the method
				// returns before the receiver registration and the chat logout.
				if (pointFile.actionType == 2) {
					ActiontItem item = (ActiontItem) HdRecordStore.getInstance().findByColumn(
							"actId", String.valueOf(hdid), ActiontItem.class);
					if (item == null) {
						SportFileUtils.deleteRawPoints();
						return;
					}
				}
			}
			// 时间更新监听
			IntentFilter localIntentFilter = new IntentFilter();
			// ACTION_TIME_TICK is sent once a minute and only to receivers registered in code,
			// which is why serviceReceiver is registered here rather than declared statically.
			localIntentFilter.addAction(Intent.ACTION_TIME_TICK);
			registerReceiver(serviceReceiver, localIntentFilter);

			if (!BackgroundService.isServiceRunning(this))
				startService(new Intent(this, BackgroundService.class));
		} else {

			try {
				if (serviceReceiver != null)
					unregisterReceiver(serviceReceiver);
			} catch (Exception e) {
			}
			try {
				stopService(new Intent(this, BackgroundService.class));
			} catch (Exception e) {
			}

			// Finishing happens under the list lock, and the list is cleared afterwards, so later
			// removeActivity calls from these activities find nothing.
			synchronized (activityStack) {
				for (Activity activity : activityStack) {
					if (activity != null) {
						activity.finish();
					}
				}
				activityStack.clear();
			}
		}
		logoutEaseMob();
	}

	/**
	 * 结束最近激活开始的指定数目的Activity
	 */
	public void finishTopActivities(int num) {
		// Walks from the newest entry backwards and finishes up to num activities without removing
		// them from the list. With [A, B, C] and num 2, C and B are finished; num 0 or below never
		// equals count, so every tracked activity is finished.
		synchronized (activityStack) {
			if (activityStack != null) {
				int lastIdx = activityStack.size() - 1;
				int count = 0;
				while (lastIdx >= 0) {
					Activity activity = activityStack.get(lastIdx);
					if (activity != null) {
						activity.finish();
					}
					count++;
					if (count == num) {
						break;
					}
					lastIdx--;
				}
			}
		}
	}

	/**
	 * 清空 Activity 列表
	 */
	public void clearActivities() {
		// Only empties the list; the activities themselves are not finished.
		synchronized (activityStack) {
			if (activityStack != null) {
				activityStack.clear();
			}
		}
	}

	/**
	 * 获取实例，必要时强制初始化
	 * 
	 * @return
	 */
	public static DLApplication getInstance() {
		// Returns the object that onCreate stored and makes sure currentUser is loaded first. If
		// no instance exists, it builds one and calls onCreate, which assigns instance before
		// loadUserIfNeeded reads it.
		DLApplication application;
		if (instance == null) {
			application = new DLApplication();
			application.onCreate();
			loadUserIfNeeded();
		} else {
			loadUserIfNeeded();
			application = instance;
		}
		return application;
	}

	/**
	 * Reads the saved user only while currentUser is null, and copies only the id into the
	 * statics; loadUserFromPrefs also copies loginType, username and headUrl.
	 */
	public static void loadUserIfNeeded() {
		if (instance.currentUser == null) {
			ObjectStore store = new ObjectStore(instance, "save_dluser");
			instance.currentUser = store.readObject(
					"save_dluseritem", UserItem.class);
			if (instance.currentUser != null) {
				setUserId(instance.currentUser.userId);
			}
		}
	}

	/**
	 * Key in the default shared preferences for the saved username.
	 */
	public final String usernameKey = "username";

	/**
	 * 获取保存的username
	 * 
	 * @return
	 */
	public String getUsername() {
		// Reads the default preferences through the static appContext, which only initChatSdk
		// assigns. A null result is not cached, so preferences are read again on every call until
		// a value exists.
		if (cachedUsername == null) {
			cachedUsername = PreferenceManager.getDefaultSharedPreferences(
					appContext).getString(usernameKey, null);
		}
		return cachedUsername;
	}

	/**
	 * Same lazy read as getUsername, under PWD_KEY.
	 */
	public String getPwd() {
		if (cachedPwd == null) {
			cachedPwd = PreferenceManager.getDefaultSharedPreferences(
					appContext).getString(PWD_KEY, null);
		}
		return cachedPwd;
	}

	/**
	 * 保存username
	 * 
	 * @param username
	 */
	public void setUsername(String username) {
		// The cache changes only when commit() reports success, so the cached value never differs
		// from what is stored; a null username is ignored.
		if (username != null) {
			if (PreferenceManager.getDefaultSharedPreferences(appContext)
					.edit().putString(usernameKey, username).commit()) {
				cachedUsername = username;
			}
		}
	}

	/**
	 * Unlike setUsername, null is accepted: putString with null removes the entry, and the cache
	 * becomes null, so the next getPwd reads preferences again.
	 */
	public void setPwd(String pwd) {
		if (PreferenceManager.getDefaultSharedPreferences(appContext).edit()
				.putString(PWD_KEY, pwd).commit()) {
			cachedPwd = pwd;
		}
	}

	/**
	 * 用来临时变量，不用频繁从shareprefence去取
	 */
	private String cachedUsername = null;
	/**
	 * cachedUsername and cachedPwd spare repeated preference reads; setUsername and setPwd update
	 * them after a successful commit.
	 */
	private String cachedPwd = null;

	/**
	 * Looks up the running process whose pid matches and returns its name, or null when the list
	 * is null or no process matches. getApplicationInfo treats the process name as a package name,
	 * so a secondary process name such as one with a ":" suffix throws, the error is swallowed,
	 * and null is returned for it.
	 */
	private String getProcessName(int pid) {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		if (infos == null) {
			return null;
		}
		Iterator<ActivityManager.RunningAppProcessInfo> it = infos.iterator();
		final PackageManager packageManager = getPackageManager();
		while (it.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = it.next();
			try {
				if (info.pid == pid) {
					ApplicationInfo applicationInfo = packageManager
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA);
					packageManager.getApplicationLabel(applicationInfo);
					return info.processName;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 退出环信登录
	 */
	public void logoutEaseMob() {
		// Any exception from the SDK is swallowed, so this can be called whether or not a chat
		// session exists.
		try {
			EMChatManager.getInstance().logout();
		} catch (Exception e) {
		}
	}

	// 环信

	public static Context appContext;

	/**
	 * Runs only in the process named "com.zenrelio.dl". Application.onCreate runs in every process
	 * of the app, so this check keeps the SDK setup and receiver registration out of the others.
	 * The static appContext, used by the listeners, toasts and preference access, is assigned only
	 * after that check. The method then sets chat options, listeners and receivers, starts
	 * BackgroundService, and restarts route recording when a run mark shows an unfinished run.
	 */
	public void initChatSdk(String appKey) {
		int pID = android.os.Process.myPid();
		String processAppName = getProcessName(pID);

		if (processAppName == null
				|| !processAppName.equalsIgnoreCase("com.zenrelio.dl")) {
			return;
		}

		appContext = this;
		// EMGroupManager EMChatManager,EMChat 初始化失败，为了能启动应用，放行
		if (com.easemob.chat.EMChat.getInstance() == null
				|| EMChatManager.getInstance() == null)
			return;

		EMChat.getInstance().init(appContext);

		if (!TextUtils.isEmpty(appKey)) {
			EMChat.getInstance().setAppkey(appKey);
		}

		EMChat.getInstance().setDebugMode(false);

		Log.d("zhoulin", "initialize EMChat SDK");

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setAcceptInvitationAlways(false);
		options.setUseRoster(true);
		// 关闭新消息的声音和震动提示
		options.setNotifyBySoundAndVibrate(false);
		options.setNoticeBySound(false);
		options.setNoticedByVibrate(false);
		options.setUseSpeaker(true);
		// 点击通知栏时跳转的界面
		options.setOnNotificationClickListener(new OnNotificationClickListener() {

			// Single chats open ChatActivity with userId and chatType 1, but "yuepao" and "cmd"
			// messages are first stored by handleYuepaoMessage and open YPMessageActivity instead.
			// If reading an attribute throws, the friend path is used with an empty nickName.
			// Without a logged-in user the intent carries only userId and chatType. Group messages
			// get groupId from getTo(), chatType 2 and tag 1.
			@Override
			public Intent onNotificationClick(EMMessage message) {
				Intent intent = new Intent(appContext, ChatActivity.class);
				if (message.getChatType() == ChatType.Chat) {
					intent.putExtra("userId", message.getFrom());
					intent.putExtra("chatType", 1);
					String nickName = "";
					try {
						String type = message.getStringAttribute("type");
						nickName = message.getStringAttribute("nickName");
						// 约跑
						if ("yuepao".equals(type) || "cmd".equals(type)) {
							// 解析消息,存入数据库中
							handleYuepaoMessage(message);
							intent = new Intent(appContext,
									YPMessageActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							return intent;
						}
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
					// 好友
					if (currentUser != null) {
						if (StringUtils.isNotEmpty(nickName)) {
							intent.putExtra("nickName", nickName);
						} else {
							intent.putExtra("nickName", currentUser.nickname);
						}
						intent.putExtra("logurl", currentUser.head_url);
					} else {
						return intent;
					}
				} else {
					intent.putExtra("groupId", message.getTo());
					intent.putExtra("chatType", 2);
					intent.putExtra("tag", 1);
				}
				return intent;
			}
		});
		
		// ConnectionListener handles disconnect codes for the whole process.
		EMChatManager.getInstance().addConnectionListener(
				new ConnectionListener());

		options.setNotifyText(new OnMessageNotifyListener() {
			@Override
			public String onNewMessageNotify(EMMessage message) {
				// The shared field is reset each time; if the attribute is missing, the exception
				// is logged and the notification text has an empty name.
				notifyNickName = "";
				try {
					notifyNickName = message.getStringAttribute("nickName");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				return "收到多友：" + notifyNickName + "，发来的一条消息";
			}

			// For example, 2 senders and 5 messages produce "2个多友，发来了5条消息".
			@Override
			public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
				// 返回自定义的状态栏消息
				return fromUsersNum + "个多友，发来了" + messageNum + "条消息";

			}

			@Override
			public String onSetNotificationTitle(EMMessage message) {
				return "悦动派";
			}

			@Override
			public int onSetSmallIcon(EMMessage message) {
				return 0;
			}
		});

		// 注册自定义cmd消息接收广播
		registerReceivers();

		try {
			if (!BackgroundService.isServiceRunning(this))
				startService(new Intent(this, BackgroundService.class));
		} catch (Exception e) {
		}

		// Same run-mark check as in refreshServices: an activity run (actionType 2) whose record
		// is gone has its raw points deleted and nothing is restarted.
		SportFileUtils.RunMark pointFile = SportFileUtils
				.readRunMark(new File(OutdoorSportBaseActivity.filePath,
						"my_raw_points.txt"));
		if (StringUtils.isNotEmpty(pointFile.startTime)) {
			int hdid = pointFile.hdId;
			if (hdid > 0) {
				if (pointFile.actionType == 2) {
					ActiontItem item = (ActiontItem) HdRecordStore.getInstance().findByColumn(
							"actId", String.valueOf(hdid), ActiontItem.class);
					if (item == null) {
						SportFileUtils.deleteRawPoints();
						return;
					}
				}
			}

			Log.d("zhoulin", "application restart route service##############");
			// 启动路径点记录服务
			Intent intent = new Intent(this, RoutePointsRecordService.class);
			// The route service is started with isRestore and isNew set to 1 and the recorded
			// actionType, and MonitorService is started alongside it.
			intent.putExtra("isRestore", 1);
			intent.putExtra("isNew", 1);
			intent.putExtra("actionType", pointFile.actionType);
			startService(intent);
			// 启动监控服务
			startService(new Intent(this, MonitorService.class));
		}
	}
	
	/**
	 * 监听连接状态的Listener
	 * 
	 */
	class ConnectionListener implements EMConnectionListener {
	
		/**
		 * For code -1014, the conflict is reported through AccountUtils, conflict=true is stored
		 * in the "login" preferences, and LoginActivity opens with the "conflict" extra.
		 * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
		 * not from an activity. Other codes are only logged.
		 */
		@Override
		public void onDisconnected(int error) {
			// -1014：账号在其他设备登录
			if (error == -1014) {
				AccountUtils.onConflict(appContext);
				Intent intent = new Intent(appContext, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("conflict", true);
				PrefsHelper.putPref(appContext, "login", "conflict",
						Boolean.valueOf(true));
				DLApplication.this.startActivity(intent);
			} else {
				Log.d("zhoulin", "dl em connect error " + error);
			}
		}
	
		@Override
		public void onConnected() {
			Log.d("zhoulin", "em connected");
		}
	
	}
	/**
	 * 透传(cmd)消息Receiver
	 */
	public BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {

		// The message travels in the "message" extra and is kept in currentMessage. "sportLive"
		// plays a live sound, "YPMSG" is forwarded with what = 2 to CompetitionResultActivity, and
		// "ALLCOORDINATE" goes to the yuepao map screen. Other types are ignored, and any
		// exception, such as a missing attribute or a bad number, is logged.
		@Override
		public void onReceive(Context context, Intent intent) {

			currentMessage = intent.getParcelableExtra("message");

			Log.d("mEMMessage", EntityMapper.toJson(currentMessage));

			try {

				String type = currentMessage.getStringAttribute("type");

				if ("sportLive".equals(type)) { // 活动回调
					if (null != currentLiveId
							&& currentLiveId.equals(currentMessage
									.getStringAttribute("liveId"))) {

						// exeType and exeCode are parsed with Integer.valueOf; a non-numeric value
						// throws NumberFormatException, which the outer catch logs. Only exeType 1
						// plays a sound.
						int sound = Integer.valueOf(currentMessage
								.getStringAttribute("exeType"));
						int soundIndex = Integer.valueOf(currentMessage
								.getStringAttribute("exeCode"));
						if (sound == 1) {
							if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
								long currentPlayTime = System
										.currentTimeMillis();
								// With the last sound at 10 000 ms, a message at 14 000 ms is
								// dropped (4000 is not above 5000), while one at 15 001 ms plays.
								// The player must also be idle.
								if (lastPlayTime == 0
										|| currentPlayTime - lastPlayTime > RECEIVE_INTERVAL_MS) {
									playLiveSound(soundIndex);
									lastPlayTime = currentPlayTime;
								}
							}
						}
					}

				} else if ("YPMSG".equals(type)) {
					if (CompetitionResultActivity.msgHandler != null) {
						Log.d("DLApplication", "cmdMessageReceiver-----CompetitionResultActivity---=");
						Message message = new Message();
						message.what = 2;
						message.obj = currentMessage;
						CompetitionResultActivity.msgHandler
								.sendMessage(message);
					} else if (OutdoorSportYuepaoMapActivity.msgHandler != null) {
					}
				} else if ("ALLCOORDINATE".equals(type)) {
					if (OutdoorSportYuepaoMapActivity.msgHandler != null) {
						Log.d("DLApplication", "cmdMessageReceiver-----OutdoorSportsActivity---=");
						
						Message message = new Message();
						message.what = OutdoorSportYuepaoMapActivity.MSG_CMD_MESSAGE;
						message.obj = currentMessage;
						OutdoorSportYuepaoMapActivity.msgHandler.sendMessage(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private String notifyNickName = "";
	/**
	 * 消息回执接收器
	 * 
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

		// Finds the acknowledged message by "from" and "msgid". Acknowledged "cmd" and "yuepao"
		// messages are removed from the local conversation. isAcked is set unless ChatActivity is
		// open on a single chat with that same sender.
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("DLApplication", "ackMessageReceiver--------=");

			String from = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					String type = null;
					try {
						type = msg.getStringAttribute("type");
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
					Log.d("zgzg", "type----------------=" + type);
					if ("cmd".equals(type) || "yuepao".equals(type)) {
						conversation.removeMessage(msgid);
					}
					if (msg != null
							&& (ChatActivity.activityInstance == null
									|| msg.getChatType() != ChatType.Chat || !from
										.equals(ChatActivity.activityInstance
												.getToChatUsername()))) {
						msg.isAcked = true;
					}
				}
			}
		}
	};
	/**
	 * Built once on the first non-yuepao call to showMessagePopup and reused afterwards; the
	 * dismiss timer closes it through popupHandler.
	 */
	private PopupWindow messagePopup = null;
	/**
	 * A Handler created without a Looper binds to the thread that creates it, the main thread for
	 * the application object, so what = 1 from the timer thread dismisses the popup on the UI
	 * thread. what = 2 and what = 3 show connection toasts.
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					if (messagePopup != null && messagePopup.isShowing()) {
						messagePopup.dismiss();
					}
				} catch (Exception e) {
				}
				break;
			case 2:
				Toast.makeText(appContext, "通讯失去链接!", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(appContext, "通讯链接!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 新消息接收器
	 */
	public OfflineMessageReceiver offlineReceiver;

	/**
	 * 新消息接收器，处理所有会话中的未读消息
	 * 
	 */
	private class OfflineMessageReceiver extends BroadcastReceiver {
		/**
		 * Each conversation is handled in turn: pendingMessages is reset, the messages are cloned
		 * into a separate list (a message whose clone fails is skipped), each unread message not
		 * sent by userId goes to handleUnreadMessage, and markConversationRead then cleans the
		 * conversation.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			synchronized (OfflineMessageReceiver.this) {
				for (final EMConversation chat : EMChatManager.getInstance()
						.getAllConversations().values()) {
					if (pendingMessages == null) {
						pendingMessages = new ArrayList<EMMessage>();
					} else {
						pendingMessages.clear();
					}
					List<EMMessage> totalMsgClone = new ArrayList<EMMessage>();

					for (EMMessage emmessage : chat.getAllMessages()) {
						try {
							EMMessage emmsg = null;
							emmsg = emmessage.clone();
							if (emmsg != null) {
								totalMsgClone.add(emmsg);
							}
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}

					for (EMMessage message : totalMsgClone) {
						if (message.isUnread()
								&& !message.getFrom().equals(userId)) {
							handleUnreadMessage(message, intent);
						}
					}
					markConversationRead(chat);

				}
			}
		}
	}

	/**
	 * 自定义聊天消息接收器
	 * 
	 * 
	 */
	private class ChatMessageReceiver extends BroadcastReceiver {

		/**
		 * Handles a single message id: it finds the conversation of that message's sender, passes
		 * its unread messages from others to handleUnreadMessage, and then cleans the conversation
		 * with markConversationRead.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			currentMessage = EMChatManager.getInstance().getMessage(msgid);
			if (currentMessage != null) {
				EMConversation chat = EMChatManager.getInstance()
						.getConversation(currentMessage.getFrom(), false);
				pendingMessages = new ArrayList<EMMessage>();
				for (EMMessage eMessage : chat.getAllMessages())
					if (eMessage.isUnread()
							&& !eMessage.getFrom().equals(userId)) {
						handleUnreadMessage(eMessage, intent);
					}
				markConversationRead(chat);
			}
		}
	}

	/**
	 * Needs pendingMessages filled during the current pass. Those messages are deleted by id, and
	 * every remaining message is marked read, including ones that were skipped, such as the user's
	 * own messages.
	 */
	private void markConversationRead(EMConversation chat) {
		for (EMMessage em : pendingMessages) {
			chat.removeMessage(em.getMsgId());
		}
		for (EMMessage em : chat.getAllMessages()) {
			em.setUnread(false);
		}
	}

	/**
	 * Routes one unread message by its "type" attribute. "cmd" and "yuepao" messages are handled
	 * inside the try and never produce a chat notification. Any other type notifies MainActivity
	 * and shows a type 1 popup, unless the matching chat is open or the top screen is a login or
	 * chat-list screen. mode stays 1 for ordinary messages and becomes 2 for a cmd with code
	 * "2000".
	 */
	private void handleUnreadMessage(EMMessage eMMessage, Intent intent) {
		String receiveFrom = eMMessage.getFrom();
		String receiveMsgId = eMMessage.getMsgId();
		int mode = 1;
		String type = null;
		try {
			type = eMMessage.getStringAttribute("type");
			if ("cmd".equals(type)) {
				String code = eMMessage.getStringAttribute("code");
				// Any cmd code other than "2000" is forwarded to MainActivity as a MessageItem and
				// returns without joining pendingMessages, so it stays in the conversation.
				if (!"2000".equals(code)) {
					Log.d("zgzg", "code----------------=" + code);
					if (MainActivity.msgHandler != null) {
						Message message = new Message();
						message.what = MainActivity.MSG_NEW_MESSAGE;
						MessageItem msgItem = new MessageItem();
						msgItem.fromStr = receiveFrom;
						msgItem.msgidStr = receiveMsgId;
						message.obj = msgItem;
						MainActivity.msgHandler.sendMessage(message);
						return;
					}
					return;

				} else {
					mode = 2;
				}
				// Code "2000" deletes the sender from the local friend table, asks MainActivity to
				// refresh, and queues the message for deletion.
				FriendDao friendDao = new FriendDao(DatabaseHelper
						.getInstance(getApplicationContext()));
				friendDao.deleteByUserId(eMMessage.getFrom(),
						friendDao.getDatabase());
				if (MainActivity.msgHandler != null) {
					Message message = new Message();
					message.what = MainActivity.MSG_CHAT;
					message.obj = "UPDATE_MESSAGE";
					MainActivity.msgHandler.sendMessage(message);
				}

				pendingMessages.add(eMMessage);

				EMChatManager.getInstance()
						.getConversation(eMMessage.getFrom(), false);
			} else if ("yuepao".equals(type)) {
				// 表示收到约跑相关消息
				String action = eMMessage.getStringAttribute("action");
				Log.i("eMMessage", eMMessage.toString() + ","
						+ EntityMapper.toJson(eMMessage));
				// 操作之后在本地清除该消息
				pendingMessages.add(eMMessage);
				EMConversation chat = EMChatManager.getInstance()
						.getConversation(eMMessage.getFrom(), false);
				chat.getMessage(receiveMsgId).setUnread(false);

				// "YP" is a new invite. The sender's earlier stored "YPZB" message is dropped, the
				// invite is saved as a YPMsgItem, and then either YPMessageActivity is refreshed,
				// or the run check and the yuepao dialog follow.
				if ("YP".equals(action)) {
					AppSession.getInstance().notifying = false;

					if (AppSession.getInstance().messagesById == null) {
						AppSession.getInstance().messagesById = new HashMap<String, EMMessage>();
					}
					String strUserid = eMMessage.getStringAttribute("userID");
					// Removes any earlier AppSession entry keyed by this sender's userID.
					for (String key : AppSession.getInstance().messagesById
							.keySet()) {
						if (strUserid.equals(key)) {
							AppSession.getInstance().messagesById
									.remove(strUserid);
							break;
						}
					}

					updateTopActivity();

					String strDis = eMMessage.getStringAttribute("distance");
					String strTime = eMMessage.getStringAttribute("duration");

					String nickName = eMMessage.getStringAttribute("nickName");
					String gender = eMMessage.getStringAttribute("gender");
					String body = eMMessage.getStringAttribute("body");
					Log.d("zgzg", "action---------------44-=");
					StringBuffer sb = new StringBuffer();
					String userid = eMMessage.getStringAttribute("userID");
					if (nickName != null && !"".equals(nickName)) {
						sb.append(nickName);
					} else {
						sb.append(userid);
					}
					sb.append("向您发起了目标为");

					String strMsg = null;

					YuePaoListDao yuePaoListDao = new YuePaoListDao(
							DatabaseHelper.getInstance(getApplicationContext()));

					// 保存信息同时弹出
					YPMsgItem item = new YPMsgItem();
					// userId, distance, duration, userID and gender are parsed with
					// Integer.parseInt; a non-numeric value throws NumberFormatException, which
					// the outer catch logs, and nothing after that point runs, so no record and no
					// popup follow.
					item.setUser_id(Integer.parseInt(userId));
					item.setDistance(Integer.parseInt(strDis));
					item.setDuration(Integer.parseInt(strTime));
					item.setPartner_id(Integer.parseInt(userid));
					item.setPartner_nick_name(nickName);
					item.setTime(FormatUtils.formatTimestamp(eMMessage
							.getMsgTime()));
					item.setExtend(body);
					item.setFestival(festival);
					try {
						item.setPartner_head_url(eMMessage
								.getStringAttribute("headURL"));
					} catch (Exception e) {
					}
					item.setPartner_gender(Integer.parseInt(gender));
					item.setStatus(0);

					// The row id returned by insert is stored on the message as the string
					// attribute "id".
					int id = yuePaoListDao.insert(item);
					eMMessage.setAttribute("id", id + "");
					// When topActivity is null, the record is saved but no text is built and no
					// dialog appears.
					if (topActivity != null) {
						// A non-zero distance wins. distance "5" gives "…目标为5公里的约跑" and session
						// "distance" = 5; distance "0" with duration "30" gives "…目标为30分钟的约跑" and
						// session "duration" = 30.
						if (strDis != null && !"0".equals(strDis)) {
							sb.append(strDis + "公里");
							AppSession.getInstance().putSessionValue(
									"distance", strDis);
							strMsg = strDis + "公里";
						} else {
							sb.append(strTime + "分钟");
							AppSession.getInstance().putSessionValue(
									"duration", strTime);
							strMsg = strTime + "分钟";
						}

						sb.append("的约跑");
						// 当前界面为约跑消息界面时直接刷新

						if ("com.zenrelio.dl.activity.YPMessageActivity"
								.equals(topActivity.getClass().getName())
								&& YPMessageActivity.mPublicHandler != null) {
							// This path returns before the running-run check and the dialog.
							if (MainActivity.msgHandler != null) {
								MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_GET_MSG_YP);
							}
							YPMessageActivity.mPublicHandler.sendEmptyMessage(0);
							return;
						}

						// 当正在跑步时，拒绝约跑
						SportFileUtils.RunMark pointFile = SportFileUtils
								.readRunMark(new File(
										OutdoorSportBaseActivity.filePath,
										"my_raw_points.txt"));
						// A run with actionType 1 or 2 in progress sends an automatic busy
						// refusal, but the dialog below is still shown.
						if (StringUtils.isNotEmpty(pointFile.startTime)
								&& (pointFile.actionType == 2 || pointFile.actionType == 1)) {
							sendRefuseMessage(userid);
						}

						elapsedSeconds = 0;
						// The 120 second limit also marks a pending yuepao notice: the chat path
						// below will not replace a visible popup while timeoutSeconds is 120. Type
						// 0 opens showYuepaoDialog, not the popup window.
						timeoutSeconds = 120;
						// 提示约跑对话框
						showMessagePopup(0, sb.toString(), nickName, eMMessage);
						Log.d("DLApplication", "eMMessage------yp---="
								+ eMMessage);
						// 启动响应的timer
						timerCancelled = false;
						startDismissTimer();
					}

				} else if ("JSYP".equals(action)) {

					updateTopActivity();

					yuepaoAccepted = 1;
					Log.d("zhoulin", "receive yuepao accept top activity "
							+ topActivity.getClass().getName());

					if ("com.zenrelio.dl.activity.OutdoorSportDataActivity"
							.equals(topActivity.getClass().getName())) {
						((OutdoorSportDataActivity) topActivity).stop();
					} else if ("com.zenrelio.dl.activity.OutdoorSportYuepaoMapActivity"
							.equals(topActivity.getClass().getName())
							|| "com.zenrelio.dl.indoorsport.activity.IndoorTrainingActivity"
									.equals(topActivity.getClass().getName())) {
						Log.d("zhoulin", "send yuepao busy broadcast");
						sendRefuseMessage(eMMessage.getStringAttribute("userID"));
						return;
					}

					updateTopActivity();
					Intent service = new Intent(
							topActivity,
							com.zenrelio.dl.activity.OutdoorSportYuepaoMapActivity.class);
					service.putExtra("yuepaomessage", eMMessage);
					service.putExtra("restore", 0);
					topActivity.startActivity(service);

				} else if ("JJYP".equals(action)) {
					Log.d("zgzg", "action---------------jjyp-=");
					String userid = eMMessage.getStringAttribute("userID");
					String nickName = eMMessage.getStringAttribute("nickName");
					String refuseType = eMMessage
							.getStringAttribute("refuseType");

					updateTopActivity();
					if ("0".equals(refuseType)) {
						Log.d("zhoulin", "refuse yuepao type 0");
						elapsedSeconds = 0;
						timeoutSeconds = 10;
						Log.d("zgzg", "action---------------66-=");
						showMessagePopup(2, nickName + "婉拒了你的约跑请求!",
								nickName, eMMessage);
						Log.d("DLApplication", "eMMessage------yp---="
								+ eMMessage);

						// 启动响应的timer
						timerCancelled = false;
						startDismissTimer();
					} else {
						elapsedSeconds = 0;
						timeoutSeconds = 10;
						Log.d("zhoulin", "refuse yuepao type 1");
						showMessagePopup(2, nickName + "正在约跑中!",
								nickName, eMMessage);
						Log.d("DLApplication", "eMMessage------yp---="
								+ eMMessage);

						// 启动响应的timer
						timerCancelled = false;
						startDismissTimer();
					}
				} else if ("YPZB".equals(action)) {
					if ("YPZB".equals(action)) {
						if (AppSession.getInstance().messagesById == null) {
							AppSession.getInstance().messagesById = new HashMap<String, EMMessage>();
						}
						String strUserid = eMMessage
								.getStringAttribute("userID");
						for (String key : AppSession.getInstance().messagesById
								.keySet()) {
							if (strUserid.equals(key)) {
								AppSession.getInstance().messagesById
										.remove(strUserid);
								break;
							}
						}

						AppSession.getInstance().messagesById.put(strUserid,
								eMMessage);

					}
					if (OutdoorSportYuepaoMapActivity.msgHandler != null) {
						Message message = new Message();
						message.what = OutdoorSportYuepaoMapActivity.MSG_CMD_MESSAGE;
						message.obj = eMMessage;
						OutdoorSportYuepaoMapActivity.msgHandler
								.sendMessage(message);
					} else {
						if ("YPJS".equals(action)) {
							AppSession.getInstance().notifying = true;
							AppSession.getInstance().lastMessage = eMMessage;

						}

					}
				} else if ("YPZB".equals(action) || "YPJS".equals(action)) {
					if ("YPZB".equals(action)) {
						if (AppSession.getInstance().messagesById == null) {
							AppSession.getInstance().messagesById = new HashMap<String, EMMessage>();
						}
						String strUserid = eMMessage
								.getStringAttribute("userID");
						for (String key : AppSession.getInstance().messagesById
								.keySet()) {
							if (strUserid.equals(key)) {
								AppSession.getInstance().messagesById
										.remove(strUserid);
								break;
							}
						}

						AppSession.getInstance().messagesById.put(strUserid,
								eMMessage);
					}

					if (OutdoorSportYuepaoMapActivity.msgHandler != null) {
						Message message = new Message();
						message.what = OutdoorSportYuepaoMapActivity.MSG_CMD_MESSAGE;
						message.obj = eMMessage;
						OutdoorSportYuepaoMapActivity.msgHandler
								.sendMessage(message);

					} else {
						if ("YPJS".equals(action)) {
							AppSession.getInstance().notifying = true;
							AppSession.getInstance().lastMessage = eMMessage;

						}

					}

				}
				// Every yuepao action ends here, so none of them produces a chat notification.
				return;
			} else {
				mode = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also stops "cmd" and "yuepao" messages whose handling threw before reaching its own
		// return.
		if ("cmd".equals(type) || "yuepao".equals(type)) {
			return;
		}

		Log.d("zgzg", "FriendMainFragement----------------=");

		// MainActivity receives MSG_CHAT with obj 0 and then a request to refresh the unread
		// count.
		if (MainActivity.msgHandler != null) {
			Message message = new Message();
			message.what = MainActivity.MSG_CHAT;
			message.obj = 0;
			MainActivity.msgHandler.sendMessage(message);
		}

		if (MainActivity.msgHandler != null && !"yuepao".equals(type)) {
			MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
		}

		// A popup appears only when no ChatActivity exists or it shows another conversation: group
		// messages are compared by their group id (getTo), single chats by sender.
		if (ChatActivity.activityInstance == null
				|| (eMMessage.getChatType() == ChatType.GroupChat ? !eMMessage
						.getTo().equals(
								ChatActivity.activityInstance
										.getToChatUsername()) : !receiveFrom
						.equals(ChatActivity.activityInstance
								.getToChatUsername()))) {
			updateTopActivity();
			if (topActivity != null
					&& !"com.zenrelio.dl.activity.LoginActivity"
							.equals(topActivity.getClass().getName())
					&& !"com.zenrelio.dl.activity.FriendMainActivity"
							.equals(topActivity.getClass().getName())
					&& !"com.zenrelio.dl.activity.ChatAllHistoryActivity"
							.equals(topActivity.getClass().getName())
					&& !"com.zenrelio.dl.activity.ChatActivity"
							.equals(topActivity.getClass().getName())) {
				// 匹配指定用户的消息
				String displayName = "";
				try {
					FriendDao dao = new FriendDao(
							DatabaseHelper.getInstance(this));
					FriendsItem item = dao.getFriend(eMMessage.getFrom(),
							userId, DatabaseHelper.getDatabase());
					// A remark from the friend table is preferred over the message's nickName
					// attribute; if the lookup or the attribute read throws, no popup is shown.
					if (item != null && StringUtils.isNotEmpty(item.remark)) {
						displayName = item.remark;
					} else {
						displayName = eMMessage
								.getStringAttribute("nickName");
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (timeoutSeconds == 120 && messagePopup != null
						&& messagePopup.isShowing()) {
					return;
				}
				// Chat notices use a 6 second auto-dismiss.
				elapsedSeconds = 0;
				timeoutSeconds = 6;
				try {
					if (mode != 2)
						showMessagePopup(mode, receiveFrom, displayName,
								eMMessage);

					timerCancelled = false;
					startDismissTimer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	// 显示消息提示弹窗
	public void showMessagePopup(int type, String userName, String nickName,
			EMMessage eMMessage) {
		// For types 0 and 2, userName carries the display text rather than a user id:
		// notifyYuepaoRequest passes the message, and the yuepao handlers pass composed text. Type
		// 0 goes straight to showYuepaoDialog. For other types, the popup view is inflated from
		// topActivity only once and then reused with updated text.
		notifyType = type;
		pendingUserId = userName;
		pendingNickName = nickName;
		pendingMessage = eMMessage;
		if (notifyType == 0) {
			showYuepaoDialog();
		} else {
			if (messagePopup == null) {

				View view = LayoutInflater.from(topActivity).inflate(
						R.layout.about_to_run_get_message_pw, null);
				viewDetailText = (TextView) view.findViewById(R.id.text_chakan);
				messageText = (TextView) view.findViewById(R.id.text_get_message);
				messageLayout = (LinearLayout) view
						.findViewById(R.id.line_message);
				// The listener reads notifyType and the pending fields at tap time, so it acts on
				// the most recent call. Type 0 opens the invite details, type 1 opens the chat,
				// and type 3 opens friend requests. Type 2 does nothing, and a group chat without
				// a local GroupItem returns with the popup still open.
				messageLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (notifyType == 0) {// 约跑
							Intent intent = new Intent(DLApplication.this.topActivity,
									AboutToRunInvitePersoneInfoActivity.class);
							Log.d("DLApplication", "showinfo---------mYuePaoMessage----="
											+ String.valueOf(pendingMessage));
							intent.putExtra("yuepaomessage", pendingMessage);
							DLApplication.this.topActivity.startActivity(intent);
							messagePopup.dismiss();
						} else if (notifyType == 1) {// 消息
							EMMessage.ChatType chatType = pendingMessage
									.getChatType();
							Log.d("zgzg", "chatType.ordinal()-------------="
									+ chatType.ordinal());
							Log.d("zgzg",
									"ChatType.Chat.ordinal()-------------="
											+ EMMessage.ChatType.Chat.ordinal());
							Log.d("zgzg",
									"ChatType.GroupChat.ordinal()-------------="
											+ EMMessage.ChatType.GroupChat.ordinal());
							Intent intent = new Intent(
									DLApplication.this.topActivity,
									ChatActivity.class);
							// 获取当前会话，userid或群组id
							if (chatType.ordinal() == EMMessage.ChatType.Chat
									.ordinal()) {
								intent.putExtra("userId", pendingUserId);
								intent.putExtra("chatType", 1);
								intent.putExtra("nickName", pendingNickName);
							} else {
								GroupDao groupDao = new GroupDao(
										DatabaseHelper
												.getInstance(getApplicationContext()));
								GroupItem groupItem = groupDao
										.queryGroupByThirdId(
												pendingMessage.getTo(),
												groupDao.getDatabase());
								if (groupItem == null) {
									return;
								}
								intent.putExtra("groupId",
										pendingMessage.getTo());
								intent.putExtra("nickName",
										groupItem.getGroupName());
								intent.putExtra("chatType", 2);
								intent.putExtra("tag", 1);
							}
							DLApplication.this.topActivity.startActivity(intent);
							messagePopup.dismiss();
						} else if (notifyType == 3) {
							DLApplication.this.topActivity.startActivity(new Intent(
									DLApplication.this.topActivity,
									FriendsRequestActivity.class));
							messagePopup.dismiss();
						}

					}
				});
				// The popup fills the window and is focusable, so touches and the back key reach
				// the listeners set on the view below.
				messagePopup = new PopupWindow(view,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
				messagePopup
						.setAnimationStyle(R.style.PopupAnimationPB);
				messagePopup.setFocusable(true);
				view.setFocusableInTouchMode(true);
				// A touch closes the popup and sets timerCancelled so the timer thread stops
				// early; returning false leaves the event unconsumed.
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (messagePopup != null && messagePopup.isShowing()) {
							messagePopup.dismiss();
							timerCancelled = true;
						}
						return false;
					}
				});
				view.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (messagePopup != null
									&& messagePopup.isShowing()) {
								messagePopup.dismiss();
								timerCancelled = true;
							}
						}
						return false;
					}
				});

			}

			ChatType chatType = null;
			if (pendingMessage != null) {
				chatType = pendingMessage.getChatType();
			}
			// The group text overrides every type. For types 0 and 2, pendingUserId is shown as
			// the text, and type 2 hides the "查看" link.
			if (chatType != null && chatType == ChatType.GroupChat) {
				messageText.setText("您收到一条新的群消息!");
				viewDetailText.setText("查看");
			} else if (notifyType == 0 || notifyType == 2) {
				messageText.setText(pendingUserId);
				viewDetailText.setVisibility(View.VISIBLE);
				if (notifyType == 2)
					viewDetailText.setVisibility(View.GONE);
			} else {
				if (notifyType == 3) {
					messageText.setText(pendingNickName + "申请添加您为好友!");
					viewDetailText.setText("查看");
					viewDetailText.setVisibility(View.VISIBLE);
				} else {
					messageText.setText(pendingNickName + "向您发了一条新的消息!");
					viewDetailText.setText("查看");
					viewDetailText.setVisibility(View.VISIBLE);
				}

			}
			// A ringtone plays for every type handled here; type 0 never reaches this point
			// because it goes to the dialog instead.
			if (notifyType != 0)
				MapUtils.playDefaultRingtone(getApplicationContext());
			
			// A popup that is already visible is not shown again; only its text has changed.
			if (messagePopup != null && !messagePopup.isShowing()) {
				messagePopup.showAtLocation(
						(View) DLApplication.this.topActivity.getWindow()
								.findViewById(android.R.id.content),
						android.view.Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/**
	 * 为 true 时停止计时
	 */
	public boolean timerCancelled = false;
	/**
	 * Inflated once with the popup and updated on each showMessagePopup call.
	 */
	public TextView viewDetailText, titleText, messageText;
	public LinearLayout messageLayout;
	/**
	 * Seconds counted by timerRunnable. Callers set elapsedSeconds to 0 and timeoutSeconds to 6,
	 * 10 or 120 before calling startDismissTimer.
	 */
	private int elapsedSeconds = 0;
	private int timeoutSeconds = 120;// 2min

	/**
	 * Only one timer thread exists at a time. If one is already running, this call does nothing,
	 * and the running thread uses the counters the caller has just reset.
	 */
	private void startDismissTimer() {
		if (timerThread == null) {
			if (timerThread == null) {
				timerThread = new Thread(timerRunnable);
			}
			if (timerThread != null) {
				timerThread.start();
			}
		}
	}

	// 计时到期后关闭消息弹窗
	public Runnable timerRunnable = new Runnable() {
		// Each pass raises elapsedSeconds and sleeps one second while it is still below the limit.
		// With a limit of 6, counts 1 to 5 are each followed by a sleep; at 6 the counter resets,
		// what = 1 is sent and the loop ends, about 5 seconds after the start. When timerCancelled
		// is set, the loop ends without sending a dismiss.
		@Override
		public void run() {

			while (!timerCancelled) {
				if (elapsedSeconds < timeoutSeconds) {
					elapsedSeconds++;
				}
				if (elapsedSeconds < timeoutSeconds) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				} else {
					elapsedSeconds = 0;
					popupHandler.sendEmptyMessage(1);
					break;
				}
			}
			// Cleared on exit so the next startDismissTimer creates a new thread, since a finished
			// Thread cannot be started again.
			timerThread = null;
		}

	};

	/**
	 * 显示约跑应答对话框
	 */
	public void showYuepaoDialog() {
		// Builds a fresh dialog on topActivity; the message count comes from
		// YPMessageActivity.initMsg, and a count of 0 shows nothing. During indoor training or a
		// recorded run of type 1 or 2, only a "确定" button appears. Otherwise a count of 1 gives
		// "接受"/"取消" and more than 1 gives "查看"/"取消".
		updateTopActivity();
		if (popupDialog != null) {
			if (popupDialog.isShowing()) {
				popupDialog.close();
			}
		}
		popupDialog = new PopupDialog(topActivity);
		popupDialog.setOutSideTouchFlag(false);
		int count = YPMessageActivity.initMsg(topActivity);
		if (count != 0) {
			String okTitle = null;
			String cancelTitle = null;
			if (MainActivity.msgHandler != null) {
				MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
				MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_GET_MSG_YP);
			}
			SportFileUtils.RunMark pointFile = SportFileUtils.readRunMark(new File(OutdoorSportBaseActivity.filePath,
							"my_raw_points.txt"));

			if (IndoorTrainingActivity.isTraining
					|| (StringUtils.isNotEmpty(pointFile.startTime) && (pointFile.actionType == 1 || pointFile.actionType == 2))) {
				cancelTitle = "确定";
				popupDialog.setNegativeButton(cancelTitle,
						new DialogOnClickListener() {

							@Override
							public void onClick(View view, int flag) {
								popupDialog.close();
								popupDialog = null;
							}
						});
			} else {
				if (count == 1) {
					okTitle = "接受";
					cancelTitle = "取消";
				} else if (count > 1) {
					okTitle = "查看";
					cancelTitle = "取消";
				}
				if (okTitle != null) {
					popupDialog.setPositiveButton(okTitle,
							new DialogOnClickListener() {

								@Override
								public void onClick(View view, int flag) {
									// The dialog flag holds the count set below. A count above 1
									// opens the message list. A count of 1 accepts pendingMessage:
									// its status is updated, an analytics event is logged, a
									// progress dialog is shown, and runDateA is sent with the
									// sender's userID, distance, duration and body. This branch
									// casts topActivity to BaseActivity and MainActivity.context
									// to MainActivity.
									if (popupDialog.getFlag() > 1) {
										topActivity
												.startActivity(new Intent(
														topActivity,
														YPMessageActivity.class));
									} else if (popupDialog.getFlag() == 1) {
										MainActivity.mEMMessage = pendingMessage;
										AboutToRunInvitePersoneInfoActivity.update(1, MainActivity.context,
												MainActivity.mEMMessage);
										if (MainActivity.msgHandler != null) {
											MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
										}
										com.umeng.analytics.MobclickAgent.onEvent(getApplicationContext(),
												"yuepaojieshou");
										((BaseActivity) topActivity)
												.showScollMessageDialog("正在发送消息，请稍后...");
										try {
											if (MainActivity.mEMMessage == null) {
												return;
											}
											ApiRequests.getInstance().runDateA(
													((MainActivity) MainActivity.context).mHttpService,
													MainActivity.mEMMessage
															.getStringAttribute("userID"),
													MainActivity.mEMMessage
															.getStringAttribute("distance"),
													MainActivity.mEMMessage
															.getStringAttribute("duration"),
													MainActivity.mEMMessage.getBody().toString());

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									popupDialog.close();
									popupDialog = null;
								}
							});
				}
				popupDialog.setNegativeButton(cancelTitle,
						new DialogOnClickListener() {

							@Override
							public void onClick(View view, int flag) {
								popupDialog.close();
								popupDialog = null;
							}
						});
			}

			// The count is stored as the dialog flag so the positive button can choose between
			// accepting one invite and opening the list.
			popupDialog.setFlag(count);
			popupDialog.setMessage("您收到 [" + count + "] 条约跑消息。");

			MapUtils.playDefaultRingtone(getApplicationContext());
			popupDialog.show();
		}
	}

	/**
	 * Each receiver is registered in its own try block, so one failure does not stop the others;
	 * setAppInited is called last, after all registrations.
	 */
	@SuppressWarnings("deprecation")
	public void registerReceivers() {

		// 注册一个接收cmd消息的BroadcastReceiver
		try {
			IntentFilter cmdIntentFilter = new IntentFilter(
					EMChatManager.getInstance().getCmdMessageBroadcastAction());
			registerReceiver(cmdMessageReceiver, cmdIntentFilter);
		} catch (Exception e) {
		}

		// 注册新消息接收器
		try {
			offlineReceiver = new OfflineMessageReceiver();
			IntentFilter offlineIntentFilter = new IntentFilter(
					EMChatManager.getInstance().getNewMessageBroadcastAction());
			// Priority affects only ordered broadcasts, where higher values receive the broadcast
			// first.
			offlineIntentFilter.setPriority(3);
			registerReceiver(offlineReceiver, offlineIntentFilter);
		} catch (Exception e) {
		}

		// 注册通话广播接收者
		try {
			voiceCallReceiver = new VoiceCallReceiver();
			IntentFilter callFilter = new IntentFilter(EMChatManager
					.getInstance().getIncomingVoiceCallBroadcastAction());
			registerReceiver(voiceCallReceiver, callFilter);
		} catch (Exception e) {
		}

		// 注册一个ack回执消息的BroadcastReceiver
		try {
			IntentFilter ackMessageIntentFilter = new IntentFilter(
					EMChatManager.getInstance().getAckMessageBroadcastAction());
			registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		} catch (Exception e) {
		}

		// 不可以删除
		EMChat.getInstance().setAppInited();
	}

	/**
	 * 解析约跑消息并存入数据库
	 * 
	 * @param message
	 */
	private void handleYuepaoMessage(EMMessage message) {
		// Stores the same YPMsgItem as the "YP" path, but takes the festival code from
		// currentUser.festCode instead of the static festival, and shows nothing. Only
		// EaseMobException is caught here, so a NumberFormatException from the int parsing reaches
		// the caller.
		try {
			String strDis = message.getStringAttribute("distance");
			String strTime = message.getStringAttribute("duration");
			String nickName = message.getStringAttribute("nickName");
			String gender = message.getStringAttribute("gender");
			String body = message.getStringAttribute("body");
			Log.d("zgzg", "action---------------44-=");
			String userid = message.getStringAttribute("userID");
			YuePaoListDao yuePaoListDao = new YuePaoListDao(
					DatabaseHelper.getInstance(getApplicationContext()));

			// 保存信息
			YPMsgItem item = new YPMsgItem();
			item.setUser_id(Integer.parseInt(userId));
			item.setDistance(Integer.parseInt(strDis));
			item.setDuration(Integer.parseInt(strTime));
			item.setPartner_id(Integer.parseInt(userid));
			item.setPartner_nick_name(nickName);
			item.setTime(FormatUtils.formatTimestamp(message.getMsgTime()));
			item.setExtend(body);
			if (getInstance().currentUser != null)
				item.setFestival(getInstance().currentUser.festCode);
			try {
				item.setPartner_head_url(message
						.getStringAttribute("headURL"));
			} catch (Exception e) {
			}

			item.setPartner_gender(Integer.parseInt(gender));
			item.setStatus(0);

			yuePaoListDao.insert(item).intValue();
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a text message "拒绝" of type "yuepao" with action "JJYP" and refuseType "1", which the
	 * receiving side shows as "正在约跑中!". It then deletes that message from the local conversation.
	 * currentUser must be set; any failure is swallowed and nothing is sent or removed.
	 */
	public void sendRefuseMessage(String touser) {
		try {

			EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// 设置消息body
			TextMessageBody txtBody = new TextMessageBody("拒绝");

			msg.setChatType(ChatType.Chat);
			msg.setAttribute("type", "yuepao");
			msg.setAttribute("action", "JJYP");

			// setReceipt sets the recipient of the outgoing message.
			msg.setReceipt(touser);
			msg.setAttribute("source", "1");
			msg.setAttribute("userID", userId);
			msg.setAttribute("headerPath", headUrl);
			msg.setAttribute("nickName",
					DLApplication.getInstance().currentUser.nickname);
			// 0-拒绝，1-正在约跑中
			msg.setAttribute("refuseType", "1");
			msg.addBody(txtBody);
			EMChatManager.getInstance().sendMessage(msg);

			// 从会话中移除刚发送的消息
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(touser, false);
			// The just-sent message is assumed to be the last one in the conversation.
			conversation.removeMessage(conversation.getLastMessage().getMsgId());
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces the open descriptors with five raw sounds in a fixed order, so exeCode 1 maps to
	 * live_momoda and 5 to live_yaoguai. It creates the shared player if none exists.
	 * MainActivity.context must be set.
	 */
	public static void setLiveId(String liveId) {
		currentLiveId = liveId;

		// 设置音频文件
		closeLiveSoundFiles();
		liveSoundFiles.add(MainActivity.context.getResources()
				.openRawResourceFd(R.raw.live_momoda));
		liveSoundFiles.add(MainActivity.context.getResources()
				.openRawResourceFd(R.raw.live_jiayoujiayou));
		liveSoundFiles.add(MainActivity.context.getResources()
				.openRawResourceFd(R.raw.live_goujiao));
		liveSoundFiles.add(MainActivity.context.getResources()
				.openRawResourceFd(R.raw.live_taimanle));
		liveSoundFiles.add(MainActivity.context.getResources()
				.openRawResourceFd(R.raw.live_yaoguai));

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
	}

	/**
	 * Once the player is released and set to null, cmdMessageReceiver ignores further "sportLive"
	 * messages until setLiveId runs again.
	 */
	public static void releaseLiveSound() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		closeLiveSoundFiles();
	}

	/**
	 * Each descriptor is closed with close errors ignored, and the list is then emptied.
	 */
	private static void closeLiveSoundFiles() {
		for (AssetFileDescriptor afd : liveSoundFiles) {
			try {
				afd.close();
			} catch (IOException e) {
			}
		}
		liveSoundFiles.clear();
	}

	/**
	 * Indexes outside 1..5 are ignored, and exeCode 3, for example, reads liveSoundFiles.get(2).
	 * Playback runs on a new thread that resets the shared player, sets its data source from the
	 * descriptor's offset and length, prepares it and starts it.
	 */
	private void playLiveSound(final int soundIndex) {
		if (soundIndex < 1 || soundIndex > 5)
			return;

		new Thread() {
			@Override
			public void run() {
				mediaPlayer.reset();
				try {

					mediaPlayer.setDataSource(liveSoundFiles
							.get(soundIndex - 1).getFileDescriptor(),
							liveSoundFiles.get(soundIndex - 1)
									.getStartOffset(), liveSoundFiles
									.get(soundIndex - 1).getLength());
					mediaPlayer.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mediaPlayer.start();
				super.run();
			}
		}.start();

	}
}
