/*
 * Shows one indoor training plan and lets the user add it, edit it, download its media and start a
 * session. The plan is either a user plan (planType "0", UserIndoorPlan) or a system plan
 * (planType "1", SysIndoorPlan), taken from the intent, the local database or the network. Per-day
 * unit lists live in static fields that other screens read through the static getters, and
 * onDestroy resets them. Worker threads on executorService load units, set isDataReady and post
 * codes to mMenuHandler, which redraws on the UI thread. Starting a session goes through
 * startTraining, which queues missing files in downLoadList; downLoadFile then fetches them one at
 * a time through the DownLoadVideo callbacks before startIndoorTraining opens
 * IndoorTrainingActivity.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.ListView;
import com.zenrelio.dl.custom.dialog.BaseMenu;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportAllPlanAdapter;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportMotionEditAdapter;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportMotionUintAdapter;
import com.zenrelio.dl.indoorsport.data.SysApparatus;
import com.zenrelio.dl.indoorsport.data.SysApparatusSql;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlan;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.SysIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.data.SysIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.data.SysIndoorUnitPlanSql;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrarySql;
import com.zenrelio.dl.indoorsport.data.SysMotionResource;
import com.zenrelio.dl.indoorsport.data.SysPart;
import com.zenrelio.dl.indoorsport.data.SysPartSql;
import com.zenrelio.dl.indoorsport.data.SysSoundSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecord;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotionSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlanSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.IndoorSportMotionsBean;
import com.zenrelio.dl.indoorsport.model.IndoorSportResourceUtil;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean;
import com.zenrelio.dl.indoorsport.model.ResponseBean;
import com.zenrelio.dl.indoorsport.model.ResponseSysIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.videotools.DownLoadVideo;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.util.FileLog;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.StringUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 室内运动训练计划详情界面
 *
 */
public class IndoorSportDetailActivity extends NetWorkActivity implements
		View.OnClickListener {
	/**
	 * Adapter used only for system plans whose planLable is not 0; it lists every unit, and
	 * setMotionlist rebuilds it from vlist.
	 */
	private IndoorSportAllPlanAdapter mAllPlanAdapter;
	/**
	 * "0" for a user plan and "1" for a system plan; initData and message 5 set it, and click
	 * handling, setMotionlist and startMotionEditActivity branch on it.
	 */
	private String planType;
	private ImageView pic;
	private RatingBar ratingbar;
	private TextView txt_header;
	private ListView lv_all_plan;
	private TextView tv_intro;
	private TextView tv_buwei2;
	private TextView tv_qixie2;
	private TextView tv_total_motion;
	private TextView tv_total_time;
	private TextView tv_total_date;
	private TextView tv_avg_or_calorie1;
	private TextView tv_avg_or_calorie2;
	private TextView tv_avg_or_calorie3;
	private TextView tv_today_time;
	private TextView tv_today_motion;
	private TextView tv_how_calorie;
	private TextView tv_days_or_name;
	private TextView tv_today_number;
	private TextView tv_name;
	private LinearLayout linear_added_plan;
	private LinearLayout linear_no_add;
	private Button btn_plan_explain;
	private TextView tv_plan_finish;
	private ImageView img_menu;
	private ImageView img_menu_share;
	/**
	 * Header bitmap delivered by loadingListener; it stays null until the image finishes loading,
	 * and setShare turns it into a 150x150 thumbnail.
	 */
	private Bitmap picb;
	/**
	 * Count of sessions already done on a finished sequential plan; setBtnDown shows currentNum +
	 * 1 as the next session number.
	 */
	private int currentNum;// 当前某天次数
	/**
	 * Id of the plan shown: from the intent first, then from the loaded plan, and after an add it
	 * is the server plan id taken in addLocalUserPlan.
	 */
	private int planId;
	/**
	 * Motion library entries from the last server response, passed on to addLocalUserPlan so the
	 * new user plan's motions can be resolved.
	 */
	private List<SysMotionLibrary> motionLibrarys;// 训练计划内所有训练动作
	private SysIndoorPlan sysPlan;
	/**
	 * Labels for the popup menu; BaseMenu receives them together with mMenuHandler, whose cases 0
	 * to 3 follow the same order, so the two must be reordered together.
	 */
	static final String[] MENU_STRINGS = new String[] { "查看全部计划",
			"下载全部计划", "选择训练进度", "取消训练计划" };
	/**
	 * Icons shown beside MENU_STRINGS; the array must keep the same length and order.
	 */
	static final int[] MENU_IMAGE = new int[] {
			R.drawable.menu_chakan_quanbujihua, R.drawable.menu_download,
			R.drawable.menu_xuanzejindu, R.drawable.menu_cancel };
	/**
	 * True only after the user picks "download all" in the Wi-Fi dialog, so training starts once
	 * the whole plan is on disk; menu code 1 sets it false, so that download ends with a toast
	 * only.
	 */
	private static boolean toStart;
	/**
	 * Total days (or units) of the plan; setTodayDataView keeps date_num within 0 to dateAmount -
	 * 1.
	 */
	private int dateAmount;// 总的天数
	private Button btn_bottom;// 底部按钮
	private ProgressBar downloadProgressBar;
	/**
	 * Written only by setBtnDown and the pause branch of onClick; while true, the bottom button
	 * pauses the download and checkDown blocks the menu and the explanation screen.
	 */
	private boolean isDownLoad = false;// 是否下载中
	private DownLoadVideo downLoadVideo;
	/**
	 * Zero-based index of the current day or unit, shared with other screens through the static
	 * accessors; onDestroy resets it to 0.
	 */
	private static int date_num = 0;
	/**
	 * Position in downLoadList of the file being fetched; onSuccess moves it forward only after
	 * the file on disk passes the size check.
	 */
	private int downLoadIndex = 0;// 下载文件的索引
	/**
	 * Files still missing under downPath for the current start or full download.
	 * prepareAllDownResouceW replaces the reference with the list arrangeList returns, while
	 * startTraining clears and refills it in place.
	 */
	public static List<IndoorSportTrainingBean.ActionDownLoadBean> downLoadList = new ArrayList<IndoorSportTrainingBean.ActionDownLoadBean>();
	/**
	 * Denominator of the progress percentage; it counts distinct files, or only missing ones after
	 * prepareAllDownResouceW.
	 */
	private static int downLoadAllSize = 0;// 下载文件的总数
	/**
	 * Numerator of the progress percentage: files already on disk plus files verified after a
	 * download.
	 */
	private static int downLoadCount = 0;// 已经下载的文件个数
	/**
	 * Incremented on each failed or wrongly sized download and reset only when it reaches 3 or a
	 * new batch is prepared, so within one batch failures on different files add up.
	 */
	private static int downLoadRetryCount = 0;// 重试次数
	/**
	 * Tells downLoadFile at completion whether this was a whole-plan download (toast, then start
	 * only if toStart) or today's download (start at once).
	 */
	private boolean isAllDownLoad = false;// 是否是下载全部训练计划：true 是
	/**
	 * Read from the "autoStart" extra; when true the waiting thread in initData posts message 8
	 * once data is ready, which calls addPlan without a tap.
	 */
	private boolean autoStart = false;
	/**
	 * Runs the database loads and the readiness poll; onDestroy calls shutdownNow, which
	 * interrupts the polling loop so it returns.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();// 线程池
	/**
	 * Rows copied from the system units for IndoorSportAllPlanAdapter; it is cleared and refilled
	 * on each setMotionlist call.
	 */
	private List<IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem> vlist = new ArrayList<IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem>();
	// 是否需要读取网络数据
	private boolean needRead = true;

	/**
	 * Of the four callbacks only onLoadingComplete does anything: it keeps the bitmap for sharing.
	 */
	private ImageLoadingListener loadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			picb = loadedImage;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
	/**
	 * 训练计划本体集合,用于开始训练
	 */
	private static List<IndoorSportTrainingBean.ActionPlayBean> motions = new ArrayList<IndoorSportTrainingBean.ActionPlayBean>();// 训练计划本体
	/**
	 * 某一次训练计划集合,用于预览
	 */
	public static List<UserIndoorUnitPlan> indoorUnitPlanDetail;
	/**
	 * When non-null, getUserIndoorUnitMotions returns this unit's motions whatever day index it is
	 * asked for; onCreate (without autoStart) and onDestroy clear it.
	 */
	private static UserIndoorUnitPlan currentIndoorUnitPlanDetail;
	/**
	 * Per-day units of a system plan, filled by a database read or by the detail response; when
	 * indoorUnitPlanDetail is also non-null, the user list is used first by
	 * prepareAllDownResouceW, prepareMotions and preparePreviewMotions.
	 */
	public static List<SysIndoorUnitPlan> sysIndoorUnitPlanDetail;
	/**
	 * Session description built by startTraining and sent to IndoorTrainingActivity as the "plan"
	 * extra; onCreate and onDestroy set it to null.
	 */
	public static IndoorSportTrainingBean indoorSportTrainingBean;
	/**
	 * Preview motions sent as the "motions" extra; setPreviewMotionItem creates it only when null,
	 * startMotionEditActivity replaces it, and startTraining fills the existing one.
	 */
	public static IndoorSportMotionsBean motionBean;
	/**
	 * Volatile because worker threads write it while another worker polls it; onClick shows a
	 * toast when it is false but does not stop the action.
	 */
	public static volatile boolean isDataReady = false;// 数据准备是否完成
	/**
	 * Set false when a unit motion's library entry could not be found in the response or the
	 * database; the waiting thread in initData then reloads the units from the database.
	 */
	private static boolean complete = true;// 动作信息是否完整
	/**
	 * Folder on external storage where every media file is saved; a file counts as present when
	 * FileLog.isFileLength accepts downPath plus its name for the expected size.
	 */
	public final static String downPath = FileUtils.getInstance()
			.getExternalStorageDir()
			+ "/com.zenrelio.dl/Move/";
	/**
	 * Last created instance, set in onCreate; static helpers without a Context argument
	 * (finishDetail, preparePreviewMotionsByNum, getMotion for system motions, addPlan) use it.
	 */
	private static Context context;
	/**
	 * Body weight as a numeric string, used as a factor in every calorie estimate; it stays "70"
	 * unless the current user has a non-empty weight.
	 */
	private String weight = "70";
	/**
	 * Sent to IndoorTrainingActivity as "type"; only the six-argument startTraining sets it, and
	 * the shorter overloads pass 0.
	 */
	private static int startType = 0;
	private UserIndoorPlanSql dao;
	/**
	 * 0 marks a sequential plan counted in sessions (per the comments "顺序计划"/"按顺序"); any other
	 * value means a day-based plan with a day counter.
	 */
	private int plan_lable;
	/**
	 * Training records of the user plan; initData takes the current day from the first record, and
	 * setValue uses the count for finished sequential plans.
	 */
	private List<UserIndoorRecord> indoorRecords;
	/**
	 * Static so message 5 and the response handlers see the same object; a non-null value makes
	 * the detail response, setShare and the explanation screen treat the plan as a user plan.
	 */
	private static UserIndoorPlan userPlan;

	/**
	 * @return the date_num 今日
	 */
	public static int getDate_num() {
		return date_num;
	}

	/**
	 * @param date_num
	 *            the date_num to set 当前是第几天
	 */
	public static void setDate_num(int date_num) {
		IndoorSportDetailActivity.date_num = date_num;
	}

	/**
	 * 每一天的训练动作
	 *
	 * @param date_num
	 * @return
	 */
	public static List<UserIndoorUnitMotion> getUserIndoorUnitMotions(
			int date_num) {
		// The unit set through setCurrentIndoorUnitPlanDetail wins over the day index; otherwise
		// size < date_num + 1 means out of range, e.g. 3 units and date_num 3 give 3 < 4 and null.
		List<UserIndoorUnitMotion> list = null;
		if (currentIndoorUnitPlanDetail != null) {
			list = currentIndoorUnitPlanDetail.unitMontion;
			return list;
		}
		if (indoorUnitPlanDetail == null
				|| indoorUnitPlanDetail.size() < date_num + 1)
			return null;
		list = indoorUnitPlanDetail.get(date_num).unitMontion;
		return list;
	}

	public static UserIndoorUnitPlan getCurrentIndoorUnitPlanDetail() {
		return currentIndoorUnitPlanDetail;
	}

	/**
	 * 每一天的训练动作
	 *
	 * @param date_num
	 * @return
	 */
	public static List<SysIndoorUnitMotion> getSysIndoorUnitMotions(int date_num) {
		// Same bounds rule as the user version but without an override unit; 4 units and date_num
		// 3 give index 3.
		if (sysIndoorUnitPlanDetail == null
				|| sysIndoorUnitPlanDetail.size() < date_num + 1)
			return null;
		return sysIndoorUnitPlanDetail.get(date_num).unitMontion;
	}

	/**
	 * 今日训练动作
	 *
	 * @return
	 */
	public static List<UserIndoorUnitMotion> getUserIndoorUnitMotions() {
		return getUserIndoorUnitMotions(date_num);
	}

	/**
	 * 要训练动作
	 *
	 * @return
	 */
	public static List<SysIndoorUnitMotion> getSysIndoorUnitMotions() {
		// Same as the indexed variant called with the static date_num.
		if (sysIndoorUnitPlanDetail == null
				|| sysIndoorUnitPlanDetail.size() < date_num + 1) {
			return null;
		}
		return sysIndoorUnitPlanDetail.get(date_num).unitMontion;
	}

	/**
	 * 训练计划详情
	 *
	 * @return
	 */
	public static List<UserIndoorUnitPlan> getUserIndoorUnitPlan() {
		return indoorUnitPlanDetail;
	}

	/**
	 * Lets another screen load the user units before opening this one with autoStart, so onCreate
	 * can skip the database read.
	 */
	public static void setUserIndoorUnitPlan(
			List<UserIndoorUnitPlan> indoorUnitPlanDetail) {
		IndoorSportDetailActivity.indoorUnitPlanDetail = indoorUnitPlanDetail;
	}

	/**
	 * 要训练计划
	 *
	 * @return
	 */
	public static List<SysIndoorUnitPlan> getSysIndoorUnitPlan() {
		return sysIndoorUnitPlanDetail;
	}

	/**
	 * 退出训练计划详情界面
	 */
	public static void finishDetail() {
		// Does nothing when no instance has been created.
		if (context != null)
			((Activity) context).finish();
	}

	/**
	 * 取得全部计划文件资源
	 */
	public void prepareAllDownResouce() {
		// Rebuilds downLoadList for every day of the plan plus background sounds, then either
		// starts or downloads.
		prepareAllDownResouceW();
		downLoadIndex = 0;
		// An empty list means every file is already on disk, so a pending start (toStart) goes
		// straight to training; otherwise there is nothing to fetch and only a toast is shown.
		if (downLoadList.size() == 0) {
			if (toStart) {
				startIndoorTraining(this);
			} else
				showToast("没有可下载的训练计划!");
		} else {
			// Marks the batch as a full download so downLoadFile reports completion and starts
			// training only when toStart is set.
			isAllDownLoad = true;
			setBtnDown(true);
			downLoadFile();
		}
	}

	/**
	 * Rebuilds the training bean's background-music list from IndoorSportModel.bgSound and queues
	 * each sound file that is not yet on disk.
	 */
	private static void addBGSoundDownload() {
		// A fresh list on each call keeps repeated starts from adding the same tracks twice.
		if (indoorSportTrainingBean != null)
			indoorSportTrainingBean.bgms = new ArrayList<IndoorSportTrainingBean.ActionBgmBean>();

		if (IndoorSportModel.bgSound != null) {

			for (int i = 0; i < IndoorSportModel.bgSound.size(); i++) {
				IndoorSportTrainingBean.ActionBgmBean bean = new IndoorSportTrainingBean.ActionBgmBean();
				bean.bgmId = IndoorSportModel.bgSound.get(i).id;
				// The download URL is the sound's path joined with its name; the local file name
				// is built from that URL and the sound id.
				bean.FileUrl = IndoorSportModel.bgSound.get(i).path
						+ IndoorSportModel.bgSound.get(i).name;

				bean.bgmName = IndoorSportModel.bgSound.get(i).name;
				bean.FileSize = IndoorSportModel.bgSound.get(i).size;
				bean.FileMd5 = IndoorSportModel.bgSound.get(i).md5;
				bean.FileName = DeviceUtils.buildBgmName(bean.FileUrl,
						IndoorSportModel.bgSound.get(i).id);
				if (indoorSportTrainingBean != null)
					indoorSportTrainingBean.bgms.add(bean);

				IndoorSportTrainingBean.ActionDownLoadBean actionDownLoadBean = new IndoorSportTrainingBean.ActionDownLoadBean(
						bean.FileName, bean.FileUrl, bean.FileSize, bean.FileMd5);
				// Entries already queued are skipped using the list's contains, so
				// ActionDownLoadBean equality decides duplicates; each new entry raises the total,
				// and an entry already on disk raises the done count instead of being queued.
				if (!downLoadList.contains(actionDownLoadBean)) {
					downLoadAllSize++;
					if (!FileLog
							.isFileLength(downPath + bean.FileName, bean.FileSize))
						downLoadList.add(actionDownLoadBean);
					else {
						downLoadCount++;
					}
				}
			}
		}
	}

	/**
	 * 去除重复及已下载的对象
	 * @param downLoadList
	 * @return
	 */
	public static List<IndoorSportTrainingBean.ActionDownLoadBean> arrangeList(
			List<IndoorSportTrainingBean.ActionDownLoadBean> downLoadList) {
		// Keeps the first copy of each entry and drops those already on disk; e.g. [A, B, A] with
		// B present gives [A].
		List<IndoorSportTrainingBean.ActionDownLoadBean> temp = new ArrayList<IndoorSportTrainingBean.ActionDownLoadBean>();
		for (int i = 0; i < downLoadList.size(); i++) {
			if (!temp.contains(downLoadList.get(i))) {
				if (!FileLog.isFileLength(downPath
						+ downLoadList.get(i).FileName,
						downLoadList.get(i).FileSize))
					temp.add(downLoadList.get(i));
			}
		}
		return temp;
	}

	/**
	 * 准备下载资源
	 */
	public static void prepareAllDownResouceW() {
		// Clears the counters and the list, then gathers the media of every motion on every day,
		// using the user units when present and the system units otherwise.
		downLoadAllSize = 0;
		downLoadCount = 0;// 已经下载的文件个数
		downLoadRetryCount = 0;// 下载重试个数
		downLoadList.clear();
		if (indoorUnitPlanDetail != null) {// 用户计划
			// With no units the method returns before background sounds are added, so the list
			// stays empty and prepareAllDownResouce treats the batch as having nothing to fetch.
			if (indoorUnitPlanDetail.size() == 0)
				return;
			// 遍历每天计划
			for (UserIndoorUnitPlan plan : indoorUnitPlanDetail) {
				if (plan.unitMontion != null && plan.unitMontion.size() > 0) {
					// 遍历动作列表
					for (UserIndoorUnitMotion motion : plan.unitMontion) {
						// getResource returns null when the motion has no library entry, so such
						// motions add no files.
						List<IndoorSportTrainingBean.ActionDownLoadBean> t = getResource(motion.montionInfo);
						if (t != null)
							downLoadList.addAll(t);
					}
				}
			}
		} else if (sysIndoorUnitPlanDetail != null) {// 系统计划
			if (sysIndoorUnitPlanDetail.size() == 0)
				return;
			// 遍历每天计划
			for (SysIndoorUnitPlan plan : sysIndoorUnitPlanDetail) {
				if (plan.unitMontion != null && plan.unitMontion.size() > 0) {
					// 遍历动作列表
					for (SysIndoorUnitMotion motion : plan.unitMontion) {
						List<IndoorSportTrainingBean.ActionDownLoadBean> t = getResource(motion.montionInfo);
						if (t != null)
							downLoadList.addAll(t);
					}
				}
			}
		}
		addBGSoundDownload();
		// arrangeList drops duplicates and files already present, so the counters set by
		// addBGSoundDownload are replaced next.
		downLoadList = arrangeList(downLoadList);

		// Progress for a full download runs over missing files only: the total becomes the list
		// size and the done count restarts at 0.
		downLoadAllSize = downLoadList.size();
		downLoadCount = 0;
	}

	/**
	 * Turns every resource that has both a path and a name into a download entry, naming the local
	 * file with DeviceUtils.buildImageName from URL, motion id, flag and tag, the same naming
	 * startTraining uses, so both paths check the same files.
	 */
	private static List<IndoorSportTrainingBean.ActionDownLoadBean> getResource(
			SysMotionLibrary motionInfo) {
		if (motionInfo == null)
			return null;
		List<IndoorSportTrainingBean.ActionDownLoadBean> res = new ArrayList<IndoorSportTrainingBean.ActionDownLoadBean>();
		String url = "";
		// Expects montionResource to be non-null whenever motionInfo is.
		for (SysMotionResource resource : motionInfo.montionResource) {
			if (resource.resourcePath == null
					|| resource.resourceName == null)
				continue;
			url = resource.resourcePath + resource.resourceName;
			String fileName = DeviceUtils.buildImageName(url, resource.motionId,
					resource.flag, resource.tag);
			res.add(new IndoorSportTrainingBean.ActionDownLoadBean(
					fileName, url,
					resource.resourceSize, resource.resourceMd5));
		}
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initValue must run before initData because initData reads dao and the calorie figures
		// use weight.
		initValue();
		context = this;
		// Clears system units and the training bean left by an earlier screen; user units are kept
		// for now because an autoStart caller may have preloaded them.
		sysIndoorUnitPlanDetail = null;
		indoorSportTrainingBean = null;
		setContentView(R.layout.indoor_sport_details_activity);
		initView();
		isDataReady = false;
		toStart = false;
		autoStart = getIntent().getBooleanExtra("autoStart", false);
		if (autoStart) {
			// With preloaded units, initData(1) skips the database read and data counts as ready,
			// so the waiting thread at once posts 6 (today's view) and 8 (start).
			if (indoorUnitPlanDetail != null && indoorUnitPlanDetail.size() > 0) {
				initData(1);
				isDataReady = true;

			} else {
				initData(0);
			}

		} else {
			// A normal open drops any user units and override unit so initData(0) loads them
			// fresh.
			indoorUnitPlanDetail = null;
			currentIndoorUnitPlanDetail = null;
			initData(0);
		}
		// initData only posts messages from its worker threads, and those are handled after
		// onCreate returns, so downLoadVideo exists before any download begins.
		initDownLoad();
	}

	public static void setCurrentIndoorUnitPlanDetail(
			UserIndoorUnitPlan CurrentIndoorUnitPlanDetail) {
		IndoorSportDetailActivity.currentIndoorUnitPlanDetail = CurrentIndoorUnitPlanDetail;
	}

	private void initValue() {
		dao = new UserIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext()));
		// The user's weight replaces the default only when it is non-empty.
		if (DLApplication.getInstance().currentUser != null
				&& StringUtils.isNotEmpty(DLApplication.getInstance().currentUser
				.weight)) {
			weight = DLApplication.getInstance().currentUser.weight;
		}
	}

	private void initDownLoad() {
		// Only onSuccess and onFailure act; they advance or retry the chain that downLoadFile
		// starts.
		downLoadVideo = new DownLoadVideo(new DownLoadVideo.OnDownLoadListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onPause() {
			}

			@Override
			public void onResume() {
			}

			@Override
			public void onLoading(int p) {

			}

			@Override
			public void onSuccess(String url) {
				// An index past the end of the list ends the batch with an error toast and zeroed
				// counters.
				if (downLoadList.size() < downLoadIndex + 1) {
					showToast(getResources().getString(R.string.download_error));
					downLoadIndex = 0;
					downLoadAllSize = 0;
					downLoadCount = 0;
					return;
				}
				// A reported success counts only if the saved file passes FileLog.isFileLength for
				// the expected size.
				if (FileLog.isFileLength(
						downPath + downLoadList.get(downLoadIndex).FileName,
						downLoadList.get(downLoadIndex).FileSize)) {// 文件是否正确
					downLoadIndex++;
					downLoadCount++;
					// The progress bar and button text are updated on the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A zero total is replaced by the done count, so the division below
							// cannot divide by zero and shows 100.
							if (downLoadAllSize == 0)
								downLoadAllSize = downLoadCount;
							// Integer percentage, e.g. 3 of 8 files gives 300 / 8 = 37.
							int p = downLoadCount * 100 / downLoadAllSize;
							// The count can exceed the total once counters have been reset, so the
							// value is capped at 100.
							if (p > 100)
								p = 100;
							downloadProgressBar.setProgress(p);
							btn_bottom.setText("正在下载 " + p + " %");
						}
					});
					// Fetches the next file only after this one is verified, so downloads run
					// strictly one after another.
					downLoadFile();
				} else {
					// A wrongly sized file keeps the same index, so the same file is requested
					// again.
					downLoadRetryCount++;
					// The request is repeated while the counter is below 3; on the third counted
					// failure the button is restored, the full-download flag is cleared and an
					// error toast is shown.
					if (downLoadRetryCount < 3)
						downLoadFile();
					else {
						setBtnDown(false);
						isAllDownLoad = false;
						showToast(getResources().getString(
								R.string.download_error));
						downLoadRetryCount = 0;
					}
				}
			}

			@Override
			public void onFailure(String strMsg) {
				// A transport failure uses the same retry rule as a size mismatch, and the final
				// toast adds the failure message.
				downLoadRetryCount++;
				if (downLoadRetryCount < 3)
					downLoadFile();
				else {
					setBtnDown(false);
					isAllDownLoad = false;
					showToast(getResources().getString(
							R.string.download_error_msg)
							+ strMsg);
					downLoadRetryCount = 0;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the shared day index makes the next screen start at day 0.
		date_num = 0;
		if (downLoadVideo != null)
			downLoadVideo.downStop();
		// shutdownNow interrupts the polling thread, whose InterruptedException branch returns.
		if (executorService!= null && (!executorService.isShutdown())) {
			executorService.shutdownNow();
		}
		// Clears all shared plan state so other screens and the next instance never see this
		// plan's units, session bean or preview list.
		indoorUnitPlanDetail = null;
		currentIndoorUnitPlanDetail = null;
		sysIndoorUnitPlanDetail = null;
		indoorSportTrainingBean = null;
		// -1 means no day chosen elsewhere; onResume reacts only to values above -1.
		IndoorSportModel.choose_training_unit = -1;
		downLoadList.clear();
		motionBean = null;
		userPlan = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A day picked in another screen through IndoorSportModel.choose_training_unit becomes the
		// current day; the value is not cleared here, so each resume applies it again until
		// onDestroy.
		if (IndoorSportModel.choose_training_unit > -1) {
			date_num = IndoorSportModel.choose_training_unit;
			setTodayDataView();

		}
		// Rebuilds a user plan's motion list for the possibly changed date_num.
		if ("0".equals(planType))
			setMotionlist(planType);
	}

	/**
	 * @param useCache 是否使用缓存，用于加快其他信息显示。
	 * 初始化数据
	 */
	private void initData(int useCache) {
		// Plan source order: the "item" extra, then the user's copy of system plan planId in the
		// local database, then the system plan itself, and finally the network.
		Serializable plan = getIntent().getSerializableExtra("item");
		if (null == plan) {
			planId = getIntent().getIntExtra("planId", 0);
			// The intent's planId is looked up as a system plan id in the user table first, so the
			// user's own copy takes precedence over the system plan.
			plan = dao.getItemBySysPlanId(planId);
			planType = "0";
			if (null == plan) {
				planType = "1";
				plan = new SysIndoorPlanSql(DatabaseHelper.getInstance(this)).getItem(planId);
			}
			if (null == plan) {
				// 本地没有，从网络读取
				needRead = false;
				if (mHttpService.isNetworkAvailable()) {
					readData(String.valueOf(planId), 1);
				} else {
					showToast(getString(R.string.error_network_normal));
				}
				return;
			}
		}

		// plan_lable is assigned from the loaded plan further down, so this header uses the value
		// set earlier (0 on the first pass); setTodayDataView applies the same rule again later.
		if (plan_lable == 0)// 顺序计划
		{
			tv_days_or_name.setText(tv_name.getText());
			tv_name.setVisibility(View.GONE);
		} else {
			// Day-based header, e.g. date_num 2 of 10 days shows "3/10".
			tv_days_or_name.setText((date_num + 1) + "/"
					+ String.valueOf(dateAmount));
			tv_name.setVisibility(View.VISIBLE);
		}

		// 用户计划
		if (plan instanceof UserIndoorPlan) {
			userPlan = (UserIndoorPlan) plan;
			planType = "0";
			// The stored current day is used unless training records exist, in which case the
			// first record's unitId becomes the day.
			date_num = userPlan.currNum;// 当前第几天
			planId = userPlan.planId;// 用户计划id=现在的计划id
			indoorRecords = new UserIndoorRecordSql(DatabaseHelper.getInstance(getApplicationContext())).getList(planId);
			if (indoorRecords != null && indoorRecords.size() > 0) {
				date_num = indoorRecords.get(0).unitId;
			}
			setValue(userPlan);
			plan_lable = userPlan.planLable;
			// Full load: optional network refresh, a progress dialog, and a database read on a
			// worker. Units found mark data ready and post 10 to redraw; no units while offline
			// also mark it ready so the poll below ends; no units while online leave readiness to
			// the response handling.
			if (useCache == 0) {
				if (mHttpService.isNetworkAvailable() && needRead) {
					readData(String.valueOf(planId), 0);
				}
				showScollMessageDialog("");
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						indoorUnitPlanDetail = new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(getApplicationContext())).getList(String.valueOf(planId));
						if (indoorUnitPlanDetail != null
								&& indoorUnitPlanDetail.size() > 0) {
							isDataReady = true;
							mMenuHandler.sendEmptyMessage(10);
						} else if (!mHttpService.isNetworkAvailable()) {
							isDataReady = true;
						}
					}
				});
			}
			// Submitted on every user-plan pass. It polls isDataReady every 200 ms, reloads units
			// from the database when they are incomplete or empty, then posts 6 to refresh today's
			// view and, with autoStart, 8 to start.
			if (!executorService.isShutdown() && !executorService.isTerminated()) {
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						while (!isDataReady) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
								return;
							}

						}
						if (!complete
								|| indoorUnitPlanDetail == null
								|| indoorUnitPlanDetail.size() == 0) {
							indoorUnitPlanDetail = new UserIndoorUnitPlanSql(
									DatabaseHelper.getInstance(getApplicationContext()))
									.getList(String.valueOf(planId));
						}
						mMenuHandler.sendEmptyMessage(6);
						if (autoStart) {
							mMenuHandler.sendEmptyMessage(8);
						}
						closeScollMessageDialog();
					}
				});
			}
		} else {
			sysPlan = (SysIndoorPlan) plan;
			if (sysPlan == null) {
				showToast(getString(R.string.error_other));
				finish();
				return;
			}
			planType = "1";
			setValue(sysPlan);
			planId = sysPlan.planId;
			plan_lable = sysPlan.planLable;
			// A system plan is marked ready after the database read even when it returns no units,
			// and 10 redraws the list.
			if (useCache == 0) {
				if (mHttpService.isNetworkAvailable() && needRead) {
					readData(String.valueOf(planId), 0);
				}
				showScollMessageDialog("");
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						sysIndoorUnitPlanDetail = new SysIndoorUnitPlanSql(DatabaseHelper.getInstance(getApplicationContext())).getListByPlanId(planId);
						isDataReady = true;
						mMenuHandler.sendEmptyMessage(10);
					}
				});
			}

		}
		// Draws with whatever units are loaded now; the worker's message 10 calls initData(1)
		// again, which redraws once loading ends.
		setMotionlist(planType);
	}

	/**
	 * Picks one of three lists: a user plan shows the current day's editable motions, a sequential
	 * system plan shows its single unit's motions, and a day-based system plan lists every unit.
	 */
	private void setMotionlist(String planType) {
		if ("0".equals(planType)) {
			// Size must exceed date_num before the unit name is read, e.g. 2 units and date_num 2
			// keep the old name.
			if (indoorUnitPlanDetail != null
					&& indoorUnitPlanDetail.size() > date_num)
				tv_name.setText(indoorUnitPlanDetail.get(date_num).unitName);

			List<UserIndoorUnitMotion> userUnitMotions = getUserIndoorUnitMotions(date_num);
			if (userUnitMotions != null) {
				IndoorSportMotionEditAdapter adapter = new IndoorSportMotionEditAdapter(
						this, userUnitMotions, 1);
				lv_all_plan.setAdapter(adapter);
				setPreviewMotionItem();
			}
		} else {
			if (sysIndoorUnitPlanDetail != null
					&& sysIndoorUnitPlanDetail.size() > date_num)
				tv_name.setText(sysIndoorUnitPlanDetail.get(date_num).unitName);
			if (plan_lable == 0) {
				List<SysIndoorUnitMotion> sysUnitMotions = getSysIndoorUnitMotions(date_num);
				if (sysUnitMotions != null) {
					IndoorSportMotionUintAdapter adapter = new IndoorSportMotionUintAdapter(
							this, sysUnitMotions);
					lv_all_plan.setAdapter(adapter);
					setPreviewMotionItem();
				}
			} else {
				if (getSysIndoorUnitPlan() != null) {
					vlist.clear();
					IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem s;
					for (SysIndoorUnitPlan sPlan_unit : getSysIndoorUnitPlan()) {
						s = new IndoorSportAllPlanAdapter.IndoorSportPlanUnitItem();
						// Each system unit is copied property by property into an adapter row, so
						// the rows are separate objects from the units.
						EntityMapper.copyProperties(s, sPlan_unit);
						vlist.add(s);
					}
					mAllPlanAdapter = new IndoorSportAllPlanAdapter(this, vlist,
							1,date_num);
					lv_all_plan.setAdapter(mAllPlanAdapter);
					setPreviewMotionList();
				}
			}
		}
	}
	
	/**
	 * The click position is reduced by one before use as a unit index, so position 0 maps to -1,
	 * which startMotionEditActivity rejects.
	 */
	private void setPreviewMotionList() {
		lv_all_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				startMotionEditActivity(position -1,0);
			}
		} );
		
	}

	/**
	 * Opens the preview screen at the tapped motion, again shifted by one position; the preview
	 * list is built for date_num only when motionBean is null, and rest entries or empty slots
	 * open nothing.
	 */
	private void setPreviewMotionItem() {
		lv_all_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(context,
						IndoorSportMotionPreviewActivity.class);
				if (motionBean == null)
					motionBean = preparePreviewMotions(date_num);
				if (motionBean == null)
					return;
				// With 5 motions, position 5 passes (5 >= 5) and selects index 4.
				if (motionBean.getMotions().size() >= position
						&& motionBean.getMotions().get(position - 1) != null
						&& !motionBean.getMotions().get(position - 1).isRest) {
					motionBean.setMotionIndex(position - 1);
					intent.putExtra("motions", motionBean);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 设置顶部用户数据
	 *
	 * @param userPlan
	 */
	private void setValue(UserIndoorPlan userPlan) {
		// Set first because setTodayDataView, called below for unfinished plans, clamps date_num
		// against it.
		dateAmount = userPlan.amount;
		if (userPlan.finishFlag == 1) {

			if (userPlan.planLable == 0)// 按顺序
			{
				// The larger of record count and currAmount wins, e.g. 4 records and currAmount 6
				// give 6 and the label "开始第7次训练".
				int num = indoorRecords.size() < userPlan.currAmount ? userPlan.currAmount : indoorRecords.size();
				currentNum = num;
					btn_bottom.setText("开始第" + (num + 1) + "次训练");
					linear_added_plan.setVisibility(View.VISIBLE);
					linear_no_add.setVisibility(View.GONE);

			} else {

				tv_plan_finish.setVisibility(View.VISIBLE);
				linear_no_add.setVisibility(View.VISIBLE);
				linear_added_plan.setVisibility(View.GONE);
				btn_bottom.setText("重新开始训练");
			}
			img_menu.setImageResource(R.drawable.train_trash);
		} else {
			img_menu.setVisibility(View.VISIBLE);
			tv_plan_finish.setVisibility(View.GONE);
			linear_no_add.setVisibility(View.GONE);
			linear_added_plan.setVisibility(View.VISIBLE);

			if (userPlan.planLable == 0) {
				btn_bottom.setText("开始第1次训练");
				img_menu.setImageResource(R.drawable.train_trash);
			} else {
				btn_bottom.setText("开始今日训练");
				img_menu.setImageResource(R.drawable.train_more);
			}
			setTodayDataView();
		}
		if (userPlan.planLable == 0)// 按顺序
		{
		}
		ratingbar.setRating(userPlan.difficulty);
		tv_intro.setText(userPlan.summary);
		txt_header.setText(userPlan.planName);
		tv_buwei2.setText(new SysPartSql(DatabaseHelper.getInstance(getApplicationContext())).getNameList(userPlan.trainParts));
		tv_qixie2.setText(new SysApparatusSql(DatabaseHelper.getInstance(getApplicationContext()))
				.getNameList(userPlan.apparatus));

		// Day-based plans show the day total; sequential ones show duration in whole minutes, e.g.
		// 1500 seconds gives 25.
		if (userPlan.planLable == 1) {
			findViewById(R.id.total_date).setVisibility(View.VISIBLE);
			tv_total_date.setText(String.valueOf(dateAmount));
		} else {
			findViewById(R.id.total_time).setVisibility(View.VISIBLE);
			tv_total_time.setText(String.valueOf(userPlan.duration / 60));
		}
		// A "calorie" extra from the caller takes precedence; otherwise the estimate is calorie ×
		// minutes × weight, rounded, e.g. 0.1 × 30 × 70 = 210.
		String calorie = getIntent().getStringExtra("calorie");
		if (StringUtils.isEmpty(calorie))
			calorie = String.valueOf(Long.valueOf(
					Math.round(userPlan.calorie * (userPlan.duration / 60.0f)
							* Float.valueOf(weight).floatValue())).intValue());
		tv_total_motion.setText(calorie);
		tv_how_calorie.setText(calorie + "千卡");

		// Average duration in seconds, shown as whole minutes by integer division.
		tv_avg_or_calorie2.setText(String.valueOf(userPlan.avgDuration / 60));
		// The header image URL is picPath joined with picName; loadingListener keeps the result
		// for sharing.
		ImageLoader.getInstance()
				.displayImage(
						userPlan.picPath + userPlan.picName,
						pic,
						DeviceUtils.getDefaultDisplayOptions(),
						loadingListener);
	}

	/**
	 * 设置顶部系统数据
	 *
	 * @param sysPlan
	 */
	private void setValue(SysIndoorPlan sysPlan) {
		dateAmount = sysPlan.amount;
		linear_added_plan.setVisibility(View.GONE);
		linear_no_add.setVisibility(View.VISIBLE);
		img_menu.setVisibility(View.GONE);
		btn_bottom.setText("添加到我的计划");

		ratingbar.setRating(sysPlan.difficulty);
		tv_intro.setText(sysPlan.summary);
		txt_header.setText(sysPlan.planName);
		tv_name.setText(sysPlan.planName);
		tv_buwei2.setText(new SysPartSql(DatabaseHelper.getInstance(getApplicationContext())).getNameList(sysPlan.trainParts));
		tv_qixie2.setText(new SysApparatusSql(DatabaseHelper.getInstance(getApplicationContext()))
				.getNameList(sysPlan.apparatus));
		if (sysPlan.planLable == 1) {
			findViewById(R.id.total_date).setVisibility(View.VISIBLE);
			tv_total_date.setText(String.valueOf(dateAmount));
		} else {
			findViewById(R.id.total_time).setVisibility(View.VISIBLE);
			tv_total_time.setText(String.valueOf(sysPlan.duration / 60));
		}
		String calorie = getIntent().getStringExtra("calorie");
		if (StringUtils.isEmpty(calorie))
			calorie = String.valueOf(Long.valueOf(
					Math.round(sysPlan.calorie * (sysPlan.duration / 60.0f)
							* Float.valueOf(weight).floatValue())).intValue());
		tv_total_motion.setText(calorie);
		tv_how_calorie.setText(calorie + "千卡");

		tv_avg_or_calorie2.setText(String.valueOf(sysPlan.avgDuration / 60));
		ImageLoader.getInstance()
				.displayImage(
						sysPlan.picPath + sysPlan.picName,
						pic,
						DeviceUtils.getDefaultDisplayOptions(),
						loadingListener);
	}

	/**
	 * 读取网络数据
	 *
	 * @param planId
	 * @param type
	 */
	private void readData(String planId, int type) {
		showScollMessageDialog("");
		IndoorSportModel.getInstance().requestIndoorPlanDetail(mHttpService,
				DLApplication.userId, planType, planId, type);
	}

	/**
	 * 添加到用户计划
	 *
	 * @param planId
	 */
	private void addServerPlan(String planId) {
		showScollMessageDialog("");
		IndoorSportModel.getInstance().createIndoorPlan(mHttpService,
				DLApplication.userId, planId);
	}

	/****
	 * 添加到用户计划
	 *
	 * @param planId
	 * @param days
	 */
	private void addServerPlan(String planId, String days) {
		if (days.equals("1")) {
		}
		showScollMessageDialog("");
		IndoorSportModel.getInstance().createIndoorPlan(mHttpService,
				DLApplication.userId, planId, days);
	}

	/**
	 * Must run after setContentView and before initData, since setValue and setMotionlist write to
	 * these views.
	 */
	private void initView() {
		pic = (ImageView) findViewById(R.id.pic);
		lv_all_plan = (ListView) findViewById(R.id.lv_all_plan);
		img_menu = (ImageView) findViewById(R.id.img_menu_indoor_details);
		img_menu_share = (ImageView) findViewById(R.id.img_menu_indoor_share);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar_details);
		txt_header = (TextView) findViewById(R.id.txt_header);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		tv_buwei2 = (TextView) findViewById(R.id.tv_buwei2);
		tv_qixie2 = (TextView) findViewById(R.id.tv_qixie2);
		tv_total_motion = (TextView) findViewById(R.id.tv_total_motion);
		tv_total_time = (TextView) findViewById(R.id.tv_total_time);
		tv_total_date = (TextView) findViewById(R.id.tv_total_date);

		tv_avg_or_calorie1 = (TextView) findViewById(R.id.tv_avg_or_calorie1);
		tv_avg_or_calorie2 = (TextView) findViewById(R.id.tv_avg_or_calorie2);
		tv_avg_or_calorie3 = (TextView) findViewById(R.id.tv_avg_or_calorie3);
		tv_today_time = (TextView) findViewById(R.id.tv_today_time);
		tv_today_motion = (TextView) findViewById(R.id.tv_today_motion);
		tv_how_calorie = (TextView) findViewById(R.id.tv_how_calorie);
		tv_days_or_name = (TextView) findViewById(R.id.tv_days_or_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		linear_added_plan = (LinearLayout) findViewById(R.id.linear_added_plan);
		linear_no_add = (LinearLayout) findViewById(R.id.linear_no_add);
		btn_plan_explain = (Button) findViewById(R.id.btn_plan_explain);
		tv_plan_finish = (TextView) findViewById(R.id.tv_plan_finish);
		downloadProgressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
		btn_bottom = (Button) findViewById(R.id.btn_bottom);
		findViewById(R.id.btn_header_left).setOnClickListener(this);
		findViewById(R.id.img_my_plan_edit).setOnClickListener(this);
		btn_bottom.setOnClickListener(this);
		img_menu.setOnClickListener(this);
		btn_plan_explain.setOnClickListener(this);
		img_menu_share.setOnClickListener(this);
	}

	/**
	 * 添加本地计划，去掉已完成的计划。
	 *
	 * @param planId        计划ID
	 * @param montionInfos 计划所有训练动作
	 */
	private void addLocalUserPlan(int planId,
								  List<SysMotionLibrary> montionInfos) {
		if (userPlan != null && userPlan.finishFlag == 1) {// 删除以完成的计划
			dao.delete(String.valueOf(userPlan.planId));
			new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(getApplicationContext()))
					.deleteByPlanId(userPlan.planId);
			new UserIndoorUnitMotionSql(DatabaseHelper.getInstance(getApplicationContext()))
					.deleteByPlanId(userPlan.planId);
		}
		// Without a loaded system plan the existing userPlan is reused, so userPlan must be
		// non-null in that case.
		if (sysPlan != null) {
			userPlan = new UserIndoorPlan();
			EntityMapper.copyProperties(userPlan, sysPlan);
			userPlan.sysPlanId = sysPlan.planId;
			userPlan.userId = Integer.valueOf(DLApplication.userId);
		}
		userPlan.currNum = 0;// 开始第一天
		userPlan.currAmount = 0;// 0
		userPlan.startTime = new Date();

		userPlan.planId = planId;
		userPlan.finishFlag = 0;
		userPlan.flag = 0;
		dao.add(userPlan);
		this.planId = planId;

		addPlanUnitDetail(montionInfos, planId,
				getApplicationContext(), executorService);

	}

	/**
	 * 添加用户计划中训练动作列表
	 */
	public static void addPlanUnitDetail(
			final List<UserIndoorUnitPlan> indoorUnitPlanDetail,
			final List<SysMotionLibrary> montionInfos, final int planId,
			final Context context, ExecutorService executorService) {
		try {
			if (executorService != null && !executorService.isTerminated() && !executorService.isShutdown()) {
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						try {
							if (indoorUnitPlanDetail != null) {
								SysMotionLibrarySql sql = new SysMotionLibrarySql(DatabaseHelper.getInstance(context));
								// When montionInfos is null or empty this task leaves isDataReady
								// unchanged.
								if (montionInfos != null && montionInfos.size() > 0) {
									// Reset to true first, then set false by any motion whose
									// entry is in neither the list nor the database.
									complete = true;
									for (UserIndoorUnitPlan plan : indoorUnitPlanDetail) {
										for (UserIndoorUnitMotion motion : plan.unitMontion) {
											motion.montionInfo = getMotionById(montionInfos, motion.motionId);
											if (motion.montionInfo == null) {
												motion.montionInfo = sql.getListByMotion(motion.motionId);
												if (motion.montionInfo == null)
													complete = false;
											}
										}
									}
									isDataReady = true;
								}
							}
						} catch (Exception e) {
							// A failure still marks data ready so the poll in initData ends;
							// complete = false makes that thread reload the units from the
							// database.
							complete = false;
							isDataReady = true;
						}
					}
				});
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						UserIndoorUnitPlanSql uiups = new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(context));
						UserIndoorUnitMotionSql uimds = new UserIndoorUnitMotionSql(DatabaseHelper.getInstance(context));
						SysMotionLibrarySql smls = new SysMotionLibrarySql(DatabaseHelper.getInstance(context));
						if (montionInfos != null && montionInfos.size() > 0) {
							smls.addAll(montionInfos);
						}
						// Old motion rows of the plan are removed before the units are written.
						uimds.deleteByPlanId(planId);
						if (indoorUnitPlanDetail != null)
							uiups.addAll(indoorUnitPlanDetail, planId);
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 添加用户计划中训练动作列表
	 */
	public static void addPlanUnitDetail(List<SysMotionLibrary> montionInfos,
			int planId, Context context, ExecutorService executorService) {
		// Passes the static user units as they are at call time.
		addPlanUnitDetail(indoorUnitPlanDetail, montionInfos, planId, context,
				executorService);
	}

	/**
	 * Handles four endpoints: adding a system plan, cancelling a plan, fetching background sounds,
	 * and fetching plan details; UI changes are made by posting codes to mMenuHandler.
	 */
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Adding a plan drops the cached plan list and raises the change flags; no parsed body or
		// no units means message 9 ("无训练计划").
		if (cbApi.equals("/sport/indoor/establishUserPlanFromSys.do")) {// 添加系统计划
			IndoorSportModel.myplans.clear();
			IndoorSportModel.notifyChange = true;
			IndoorSportModel.userPlanTag = 1;
			ResponseBean bean = MapUtils.parseJson(result,
					ResponseBean.class);
			if (bean == null) {
				closeScollMessageDialog();
				mMenuHandler.sendEmptyMessage(9);
				return;
			}
			indoorUnitPlanDetail = bean.getIndoorUnitPlanDetail();
			if (indoorUnitPlanDetail == null
					|| indoorUnitPlanDetail.size() == 0) {
				closeScollMessageDialog();
				mMenuHandler.sendEmptyMessage(9);
			} else {
				// Message 5 uses userPlan, which addLocalUserPlan assigns in this same call, and
				// switches the screen to the user plan.
				mMenuHandler.sendEmptyMessage(5);
				// An empty motion list in the response leaves the earlier motionLibrarys in place.
				if (bean.montionInfos != null && bean.montionInfos.size() > 0){
					motionLibrarys = bean.montionInfos;
				}
				// The new plan id comes from the first unit, because the response is read only for
				// units and motions.
				addLocalUserPlan(
						(indoorUnitPlanDetail.get(0)).planId,
						motionLibrarys);
			}
		} else if (cbApi
				.equals("/sport/indoor/cancelUserIndoorPlan.do")) {// 计划取消
			IndoorSportModel.notifyChange = true;
			IndoorSportModel.userPlanTag = 0;
			dao.delete(String.valueOf(planId));
			IndoorSportModel.myplans.clear();
			mMenuHandler.sendEmptyMessage(7);
		} else if ("/setting/bgsound.do".equals(cbApi)) {
			ResponseBean bean = MapUtils.parseJson(result,
					ResponseBean.class);
			IndoorSportModel.bgSound = bean.getSounds();
			new SysSoundSql(
					DatabaseHelper.getInstance(getApplicationContext()))
					.addAll(IndoorSportModel.bgSound);
			mMenuHandler.sendEmptyMessage(8);
		} else if (cbApi.equals("/sport/indoor/getIndoorPlanDetail.do")) { // 计划训练列表数据
			// A non-null userPlan means the details belong to a user plan.
			if (userPlan != null) {
				ResponseBean rUserIndoorUnitPlan = MapUtils.parseJson(result, ResponseBean.class);
				if (rUserIndoorUnitPlan.getIndoorUnitPlanDetail() != null && rUserIndoorUnitPlan.getIndoorUnitPlanDetail().size() > 0) {
					indoorUnitPlanDetail = rUserIndoorUnitPlan
							.getIndoorUnitPlanDetail();
					addPlanUnitDetail(rUserIndoorUnitPlan.montionInfos,
							planId, getApplicationContext(), executorService);
					// When the plan came from neither the intent nor the database, the returned
					// plan is put in the "item" extra so initData(1), triggered by message 10,
					// finds it.
					if (getIntent().getSerializableExtra("item") == null
							&& rUserIndoorUnitPlan.plan != null)
						getIntent().putExtra("item", rUserIndoorUnitPlan.plan);
					mMenuHandler.sendEmptyMessage(10);
				}
			} else {
				// For a system plan, an empty unit list shows the server error (message 4);
				// otherwise library entries are attached from the response only, with no database
				// lookup, and data is marked ready before redrawing.
				ResponseSysIndoorUnitPlan rSysIndoorPlanDetail = MapUtils.parseJson(result, ResponseSysIndoorUnitPlan.class);
				if (rSysIndoorPlanDetail != null) {
					if (sysPlan == null)
						sysPlan = rSysIndoorPlanDetail.sysPlan;

					if (rSysIndoorPlanDetail.getIndoorUnitPlanDetail() == null || rSysIndoorPlanDetail.getIndoorUnitPlanDetail().size() == 0) {
						closeScollMessageDialog();
						mMenuHandler.sendEmptyMessage(4);
					} else {
						sysIndoorUnitPlanDetail = rSysIndoorPlanDetail.getIndoorUnitPlanDetail();
						motionLibrarys = rSysIndoorPlanDetail.montionInfos;
						for (SysIndoorUnitPlan sysPlanUnit : sysIndoorUnitPlanDetail) {
							for (SysIndoorUnitMotion medtion : sysPlanUnit.unitMontion) {
								medtion.montionInfo = getMotionById(
										rSysIndoorPlanDetail.montionInfos, medtion.motionId);
							}
						}
						isDataReady = true;
						closeScollMessageDialog();
						if (rSysIndoorPlanDetail.sysPlan != null)
							getIntent().putExtra("item",
									rSysIndoorPlanDetail.sysPlan);
						mMenuHandler.sendEmptyMessage(10);
					}

				}
			}
		}
	}


	/**
	 * Linear search returning the first entry with the id, or null when the list is null or has no
	 * match.
	 */
	private static SysMotionLibrary getMotionById(
			List<SysMotionLibrary> montions, int motionId) {
		if (montions != null) {
			for (SysMotionLibrary motion : montions) {
				if (motion.motionId == motionId)
					return motion;
			}
		}
		return null;
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		mMenuHandler.sendEmptyMessage(4);
		if (cbApi.equals("/sport/indoor/getIndoorPlanDetail.do") && userPlan != null) {
			if(indoorUnitPlanDetail==null||indoorUnitPlanDetail.size()==0)
				indoorUnitPlanDetail = new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(getApplicationContext()))
					.getList(String.valueOf(userPlan.planId));
			mMenuHandler.sendEmptyMessage(6);
		}
	}


	/**
	 * 判断是否有计划在下载
	 *
	 * @return true=有下载
	 */
	private boolean checkDown() {
		// Returns true, with a toast, while a download is running.
		boolean notCan = false;
		if (isDownLoad) {
			showToast("正在下载训练计划，请稍等!");
			notCan = true;
		}
		return notCan;
	}

	/**
	 * 删除计划
	 */
	private void deletePlan() {

		showBTNMessageDialog("确定删除这个计划吗？", "取消", getResources()
				.getString(R.string.ok), null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBTNMessageDialog();
				IndoorSportModel.getInstance().cancelIndoorPlan(
						mHttpService, DLApplication.userId, String.valueOf(planId));
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_plan_explain != v.getId()
				&& v.getId() != R.id.img_menu_indoor_details)
			if (!isDataReady) {
				showToast(getString(R.string.tip_no_complete_data2));
			}
		switch (v.getId()) {
			case R.id.btn_header_left:
				finish();
				break;
			case R.id.btn_bottom:// 底部按钮
				// A tap during a download stops it and clears isDownLoad, so the next tap goes
				// through addPlan again; startTraining then rebuilds the list and skips files
				// already on disk.
				if (isDownLoad) {
					if (downLoadVideo != null) {
						downLoadVideo.downStop();
						btn_bottom.setText("下载暂停");
						isDownLoad = false;
					}
				} else {
					// Starting an unfinished user plan needs background sounds: memory first, then
					// the database, and otherwise a server request whose answer posts 8 to call
					// addPlan.
					if (planType.equals("0") && userPlan != null && userPlan.finishFlag == 0) {

						if (IndoorSportModel.bgSound == null || IndoorSportModel.bgSound.size() == 0) {
							IndoorSportModel.bgSound = new SysSoundSql(
									DatabaseHelper.getInstance(getApplicationContext())).getList();
							if (IndoorSportModel.bgSound.size() == 0)
								IndoorSportModel.getInstance()
										.requestIndoorBgsound(
												mHttpService,
												DLApplication.userId);
							else
								addPlan();
						} else
							addPlan();
					} else if (planType.equals("0") && userPlan != null) {
						if (userPlan.planLable == 0)
							addPlan();
						else
							addServerPlan(String.valueOf(planId), "1");
					} else {
						addServerPlan(String.valueOf(planId));
					}
				}
				break;
			case R.id.img_menu_indoor_details:
				if (!checkDown()) {
					if (userPlan == null) {
						showToast(getString(R.string.error_data));
					} else {
						// Finished plans and sequential plans have only a delete action;
						// unfinished day-based plans open the four-item menu.
						if (userPlan.finishFlag == 1 || userPlan.planLable == 0) {
							deletePlan();
						} else {

							BaseMenu menu = new BaseMenu(this, mMenuHandler,
									MENU_STRINGS, MENU_IMAGE);
							menu.showPopupWindow(img_menu);
						}
					}
				}
				break;
			case R.id.img_menu_indoor_share:
				setShare();
				break;
			case R.id.btn_plan_explain:
				if (!checkDown()) {
					Intent intent = new Intent(this,
							IndoorSportPlanExplainActivity.class);
					// The explanation screen gets the user plan when there is one, else the system
					// plan.
					if (userPlan != null)
						intent.putExtra("info", userPlan);
					else
						intent.putExtra("info", sysPlan);
					startActivity(intent);
				}
				break;
			case R.id.img_my_plan_edit:
				startMotionEditActivity(date_num,0);
				break;
		}
	}

	/**
	 * Builds the share dialog extras. A user plan shares the page of its source system plan
	 * (sysPlanId), e.g. id 12 gives the base URL plus "/share/indoor/12.html"; with neither plan
	 * loaded the extras stay null.
	 */
	private void setShare() {
		String remark = null;
		String iconUrl = null;
		String title = null;
		String shareUrl = null;
		if (userPlan != null) {// 用户计划
			iconUrl = userPlan.picPath + userPlan.picName;
			title = userPlan.planName;
			remark = userPlan.comments;
			shareUrl = AppConstants.ApiEndpoints.DLWEB_BASE_URL
					+ String.format("/share/indoor/%s.html",
					userPlan.sysPlanId);
		} else if (sysPlan != null) {// 系统计划
			iconUrl = sysPlan.picPath + sysPlan.picName;
			title = sysPlan.planName;
			remark = sysPlan.comments;
			shareUrl = AppConstants.ApiEndpoints.DLWEB_BASE_URL
					+ String.format("/share/indoor/%s.html", sysPlan.planId);
		}

		Intent intent = new Intent(this, DialogShareActivity.class);
		intent.putExtra("shareNetPath", iconUrl);
		intent.putExtra("thumb",
				ImageUtils.createThumb(this, picb, 150, 150));
		intent.putExtra("isShowSavaButton", false);
		intent.putExtra("title", title);
		intent.putExtra("descript", remark);
		intent.putExtra("url", shareUrl);
		intent.putExtra("showGc", false);
		startActivity(intent);
	}

	/**
	 * Turns a unit motion into a preview entry: library fields are copied, then part names, the
	 * five media URLs with tags and sizes, the rest flag, apparatus name and breathing are filled
	 * in; it returns null when the motion or its library entry is missing.
	 */
	public static IndoorSportMotionsBean.IndoorSportMotion getMotion(
			UserIndoorUnitMotion motion, Context context) {
		IndoorSportMotionsBean.IndoorSportMotion	motionN = null;
		if (motion != null && motion.montionInfo != null) {
			motionN = new IndoorSportMotionsBean.IndoorSportMotion();
			EntityMapper.copyProperties(motionN, motion.montionInfo);
			// Part names from dlParts are joined with commas, e.g. two parts give "A,B"; any
			// failure while naming is ignored and leaves parts as copied.
			try {
				if (motion.montionInfo.dlParts != null
						&& motion.montionInfo.dlParts.size() > 0) {
					StringBuilder dlPart = new StringBuilder();
					int dlSize = motion.montionInfo.dlParts.size();
					for (int i = 0; i < dlSize; i++) {
						if (i > 0)
							dlPart.append(",");
						dlPart.append(motion.montionInfo.dlParts.get(i).partName);
					}
					motionN.parts = dlPart.toString();
				} else {
					motionN.parts = new SysPartSql(DatabaseHelper.getInstance(context))
							.getItem(String.valueOf(motion.montionInfo.parts)).partName; // 锻炼部位
				}
			} catch (Exception e) {
			}

			// index carries the motion id, not the position in the list.
			motionN.index = motion.motionId;
			SysMotionResource resource = IndoorSportResourceUtil.getVideoResource(motion.montionInfo.montionResource);
			if (resource != null) {
				motionN.tagVideo = resource.tag;
				motionN.videoPath = resource.resourcePath + resource.resourceName; // 视频地址
				motionN.sizeVideo = resource.resourceSize;
			}

			resource = IndoorSportResourceUtil.getImageResource(motion.montionInfo.montionResource);
			if (resource != null) {
				motionN.tagPic = resource.tag;
				motionN.picPath = resource.resourcePath + resource.resourceName; // 图片地址
				motionN.sizePic = resource.resourceSize;
			}

			resource = IndoorSportResourceUtil.getPreviewVideoResource(motion.montionInfo.montionResource);
			if (resource != null) {
				motionN.tagPreviewVideo = resource.tag;
				// 预览视频地址
				motionN.previewVideoPath = resource.resourcePath
						+ resource.resourceName;
				motionN.sizePreviewVideo = resource.resourceSize;
			}

			resource = IndoorSportResourceUtil.getPreviewVoiceResource(motion.montionInfo.montionResource);
			if (resource != null) {
				motionN.tagPreviewVoice = resource.tag;
				// 预览声音地址
				motionN.previewVoicePath = resource.resourcePath
						+ resource.resourceName;
				motionN.sizePreviewVoice = resource.resourceSize;
			}

			resource = IndoorSportResourceUtil.getVoiceResource(motion.montionInfo.montionResource);
			if (resource != null) {
				motionN.tagVoice = resource.tag;
				// 声音地址
				motionN.voicePath = resource.resourcePath + resource.resourceName;
				motionN.sizeVoice = resource.resourceSize;
			}

			// 休息特殊处理
			if (motion.montionInfo.motionId == IndoorSportModel.REST_Id) {
				motionN.isRest = true;
			}
			motionN.difficulty = motion.montionInfo.difficulty;
			SysApparatus apparatus = new SysApparatusSql(DatabaseHelper.getInstance(context))
					.getItem(String.valueOf(motion.montionInfo.apparatus)); // 器械
			if (apparatus != null) {
				motionN.apparatus = apparatus.apparatusName;
			}

			// A part found by the motion's parts id replaces the name set above, so the joined
			// dlParts text survives only when this lookup finds nothing.
			SysPart part = new SysPartSql(DatabaseHelper.getInstance(context))
					.getItem(String.valueOf(motion.montionInfo.parts)); // 锻炼部位
			if (part != null) {
				motionN.parts = part.partName;
			}
			motionN.breathe = motion.montionInfo.breathe;
		}
		return motionN;
	}

	/**
	 * Copies the system motion into a user motion so one conversion serves both kinds, using the
	 * static context for database lookups.
	 */
	private static IndoorSportMotionsBean.IndoorSportMotion getMotion(
			SysIndoorUnitMotion motion) {
		if (motion == null)
			return null;
		UserIndoorUnitMotion userMotion = new UserIndoorUnitMotion();
		EntityMapper.copyProperties(userMotion, motion);
		return getMotion(userMotion, context);
	}

	/**
	 * 取得当天训练动作列表
	 *
	 * @param context
	 * @return
	 */
	public static List<IndoorSportMotionsBean.IndoorSportMotion> prepareMotions(Context context) {
		return prepareMotions(context, date_num);
	}

	/**
	 * User units take precedence over system units; motions without library info are left out, and
	 * when both lists are null the result is an empty list.
	 */
	private static List<IndoorSportMotionsBean.IndoorSportMotion> prepareMotions(Context context, int date_num) {
		List<IndoorSportMotionsBean.IndoorSportMotion> list = new ArrayList<IndoorSportMotionsBean.IndoorSportMotion>();
		if (indoorUnitPlanDetail != null) {// 自定义计划
			// A toast is shown and null returned when the day's unit has no motions.
			if (getUserIndoorUnitMotions(date_num) == null) {
				Toast.makeText(context, context.getString(R.string.error_no_data), Toast.LENGTH_SHORT)
						.show();
				return null;
			}
			for (UserIndoorUnitMotion motion : getUserIndoorUnitMotions(date_num)) {
				IndoorSportMotionsBean.IndoorSportMotion mo = getMotion(motion, context);
				if (mo != null)
					list.add(mo);
			}
		} else if (sysIndoorUnitPlanDetail != null) {// 系统计划
			if (getSysIndoorUnitMotions(date_num) == null) {
				Toast.makeText(context, context.getString(R.string.error_no_data), Toast.LENGTH_SHORT)
						.show();
				return null;
			}
			for (SysIndoorUnitMotion motion : getSysIndoorUnitMotions(date_num)) {
				IndoorSportMotionsBean.IndoorSportMotion mo = getMotion(motion);
				if (mo != null)
					list.add(mo);
			}
		}
		return list;
	}

	/**
	 * Makes sure a user plan exists, copied from the system plan if needed, then starts training
	 * through the static context.
	 */
	private void addPlan() {
		if (userPlan == null) {
			if (sysPlan == null)
				return;
			userPlan = new UserIndoorPlan();
			EntityMapper.copyProperties(userPlan, sysPlan);
			userPlan.sysPlanId = sysPlan.getId();
		}
		userPlan.userId = Integer.valueOf(DLApplication.userId);
		startTraining(context, planId, plan_lable, userPlan);
	}

	/**
	 * 取得指定某天训练动作列表
	 *
	 * @param date_num
	 * @return
	 */
	private IndoorSportMotionsBean preparePreviewMotions(int date_num) {
		IndoorSportMotionsBean bean = new IndoorSportMotionsBean();
		List<IndoorSportMotionsBean.IndoorSportMotion> list = new ArrayList<IndoorSportMotionsBean.IndoorSportMotion>();
		if (indoorUnitPlanDetail != null) {// 自定义计划
			if (indoorUnitPlanDetail.size() < date_num + 1) {
				showToast(getString(R.string.tip_no_complete_data));
				return null;
			}
			for (UserIndoorUnitMotion motion : indoorUnitPlanDetail
					.get(date_num).unitMontion) {
				list.add(getMotion(motion, context));
			}
		} else {
			if (sysIndoorUnitPlanDetail == null
					|| sysIndoorUnitPlanDetail.size() < date_num + 1) {
				showToast(getString(R.string.tip_no_complete_data));
				return null;
			}
			for (SysIndoorUnitMotion motion : sysIndoorUnitPlanDetail
					.get(date_num).unitMontion) {
				list.add(getMotion(motion));
			}
		}
		bean.setMotions(list);
		return bean;
	}

	/**
	 * 取得指定某天训练动作列表
	 *
	 * @param date_num
	 * @return
	 */
	public static IndoorSportMotionsBean preparePreviewMotionsByNum(int date_num) {
		return ((IndoorSportDetailActivity) context).preparePreviewMotions(date_num);
	}

	/**
	 * 开始训练
	 *
	 * @param context
	 * @param planId
	 * @param plan_lable
	 * @return
	 */
	public static boolean startTraining(Context context, int planId,
			int plan_lable, UserIndoorPlan userPlan) {
		if (indoorUnitPlanDetail == null
				|| indoorUnitPlanDetail.size() == 0) {
			((BaseActivity)context).showToast(context.getString(R.string.tip_no_complete_data));
			return false;
		}
		if (indoorUnitPlanDetail.size() < date_num + 1) {
			if(context instanceof IndoorSportDetailActivity){
				((IndoorSportDetailActivity)context).setBtnDown(false);
			}
			((BaseActivity)context).showToast("无训练计划");
			return false;
		}
		return startTraining(context, planId, plan_lable, userPlan,
				indoorUnitPlanDetail.get(date_num));
	}

	/**
	 * 开始训练
	 *
	 */
	public static boolean startTraining(Context context, int planId,
			int plan_lable, UserIndoorPlan userPlan, int start_type) {
		return startTraining(context, planId, plan_lable, userPlan,
				indoorUnitPlanDetail.get(date_num), start_type);
	}

	/**
	 * 开始训练,自动下载缺少资源
	 *
	 * @param context
	 * @param planId
	 * @param plan_lable
	 * @param userPlan
	 * @param unit
	 * @return 是否直接开始练
	 */
	public static boolean startTraining(Context context, int planId,
			int plan_lable, UserIndoorPlan userPlan, UserIndoorUnitPlan unit) {
		return startTraining(context, planId, plan_lable, userPlan, unit, 0);
	}

	/**
	 * 开始训练,自动下载缺少资源
	 *
	 * @return 是否直接开始练
	 */
	public static boolean startTraining(final Context context, int planId,
										int plantType, UserIndoorPlan userPlan,
										UserIndoorUnitPlan unit, int start_type) {
		IndoorSportDetailActivity.startType = start_type;
		// Counters restart for this session; the list is cleared a few steps below.
		downLoadAllSize = 0;
		downLoadCount = 0;// 已经下载的文件个数
		downLoadRetryCount = 0;// 下载重试个数
		if (unit == null) {
			((BaseActivity)context).showToast(context.getString(R.string.tip_no_complete_data));
			return false;
		}
		indoorSportTrainingBean = new IndoorSportTrainingBean();
		indoorSportTrainingBean.difficulty = userPlan.difficulty;
		indoorSportTrainingBean.joinNum = userPlan.currPerson;
		indoorSportTrainingBean.timeAvg = userPlan.avgDuration;
		indoorSportTrainingBean.pic = userPlan.picPath + userPlan.picName; // 图片地址;
		indoorSportTrainingBean.planId = planId;
		indoorSportTrainingBean.plantType = plantType;

		motions.clear();// 训练计划本体
		List<IndoorSportMotionsBean.IndoorSportMotion> motionsBeans = new ArrayList<IndoorSportMotionsBean.IndoorSportMotion>();
		downLoadList.clear();
		if (motionBean == null)
			motionBean = new IndoorSportMotionsBean();

		if (userPlan != null) {
			// A unit with no motions ends here with "无动作" and the button restored.
			if (unit.unitMontion.size() == 0) {
				((BaseActivity)context).showToast("无动作");
				if(context instanceof IndoorSportDetailActivity){
					((IndoorSportDetailActivity)context).setBtnDown(false);
				}
				return false;
			}
			indoorSportTrainingBean.train_way = unit.trainWay;
			// Only plans of type 0 record the first motion's id.
			if (indoorSportTrainingBean.plantType == 0)
				indoorSportTrainingBean.motionId = unit.unitMontion.get(0).motionId;
			indoorSportTrainingBean.unitId = unit.unitId;
			indoorSportTrainingBean.calorie = unit.calorie;
			for (UserIndoorUnitMotion motion : unit.unitMontion) {
				SysMotionLibrary motionLibrary = motion.montionInfo;
				if (motionLibrary != null) {
					IndoorSportTrainingBean.ActionPlayBean actionPlayBean = new IndoorSportTrainingBean.ActionPlayBean();
					// measure 1 means counted repetitions; any other value means timed, and rest
					// is always timed using restDuration.
					actionPlayBean.actionTimeMode = motionLibrary.measure != 1;
					if (motionLibrary.motionId == IndoorSportModel.REST_Id) {
						actionPlayBean.actionType = IndoorSportTrainingBean.ActionType.REST;
						actionPlayBean.actionTimeMode = true;
						actionPlayBean.actionNumber = motion.restDuration;
					} else {// 运动
						actionPlayBean.actionType = IndoorSportTrainingBean.ActionType.ACTION;
						if (actionPlayBean.actionTimeMode)
							actionPlayBean.actionNumber = motion.motionDuration;
						else
							actionPlayBean.actionNumber = motion.motionNum;
					}

					actionPlayBean.actionId = motion.motionId;
					actionPlayBean.actionName = motionLibrary.motionName;
					// A motion whose amount is 0 is skipped entirely: it gets no preview entry, no
					// play entry and no queued files.
					if (actionPlayBean.actionNumber == 0) {
						continue;
					}
					// 运动预览信息
					motionsBeans.add(getMotion(motion, context));

					// 视频
					SysMotionResource resource = IndoorSportResourceUtil.getVideoResource(motionLibrary.montionResource);
					if (resource != null && resource.resourcePath != null
							&& resource.resourceName != null) {
						actionPlayBean.videoFileUrl = resource.resourcePath
								+ resource.resourceName;
						actionPlayBean.videoFileSize = resource.resourceSize;
						actionPlayBean.videoFileMd5 = resource.resourceMd5;
						actionPlayBean.videoFileName = DeviceUtils
								.buildImageName(actionPlayBean.videoFileUrl,
										resource.motionId, resource.flag,
										resource.tag);

						IndoorSportTrainingBean.ActionDownLoadBean down_temp = new IndoorSportTrainingBean.ActionDownLoadBean(
								actionPlayBean.videoFileName,
								actionPlayBean.videoFileUrl,
								actionPlayBean.videoFileSize,
								actionPlayBean.videoFileMd5);
						// Same dedup and counting as addBGSoundDownload: each distinct file raises
						// the total, and one already on disk raises the done count instead of
						// being queued.
						if (!downLoadList.contains(down_temp)) {
							downLoadAllSize++;
							if (!FileLog.isFileLength(downPath
									+ actionPlayBean.videoFileName,
									actionPlayBean.videoFileSize))
								downLoadList.add(down_temp);
							else
								downLoadCount++;
						}
					} else {
						// A non-rest motion without a main video aborts the start with "训练计划不全!".
						if (actionPlayBean.actionType != IndoorSportTrainingBean.ActionType.REST) {
							((BaseActivity)context).showToast("训练计划不全!");
							if(context instanceof IndoorSportDetailActivity){
								((IndoorSportDetailActivity)context).setBtnDown(false);
							}
							return false;
						}
					}

					// 图片
					resource = IndoorSportResourceUtil.getImageResource(motionLibrary.montionResource);
					if (resource != null && resource.resourcePath != null
							&& resource.resourceName != null) {
						actionPlayBean.pictureFileUrl = resource.resourcePath
								+ resource.resourceName;
						actionPlayBean.pictureFileSize = resource.resourceSize;
						actionPlayBean.pictureFileMd5 = resource.resourceMd5;
						actionPlayBean.pictureFileName = DeviceUtils
								.buildImageName(actionPlayBean.pictureFileUrl,
										resource.motionId, resource.flag,
										resource.tag);
						IndoorSportTrainingBean.ActionDownLoadBean down_temp = new IndoorSportTrainingBean.ActionDownLoadBean(
								actionPlayBean.pictureFileName,
								actionPlayBean.pictureFileUrl,
								actionPlayBean.pictureFileSize,
								actionPlayBean.pictureFileMd5);
						if (!downLoadList.contains(down_temp)) {
							downLoadAllSize++;
							if (!FileLog.isFileLength(downPath
									+ actionPlayBean.pictureFileName,
									actionPlayBean.pictureFileSize))
								downLoadList.add(down_temp);
							else
								downLoadCount++;
						}
					}

					// 声音
					resource = IndoorSportResourceUtil.getVoiceResource(motionLibrary.montionResource);
					if (resource != null && resource.resourcePath != null
							&& resource.resourceName != null) {
						actionPlayBean.soundFileUrl = resource.resourcePath
								+ resource.resourceName;
						actionPlayBean.soundFileSize = resource.resourceSize;
						actionPlayBean.soundFileMd5 = resource.resourceMd5;
						actionPlayBean.soundFileName = DeviceUtils
								.buildImageName(actionPlayBean.soundFileUrl,
										resource.motionId, resource.flag,
										resource.tag);
						IndoorSportTrainingBean.ActionDownLoadBean down_temp = new IndoorSportTrainingBean.ActionDownLoadBean(
								actionPlayBean.soundFileName,
								actionPlayBean.soundFileUrl,
								actionPlayBean.soundFileSize,
								actionPlayBean.soundFileMd5);
						if (!downLoadList.contains(down_temp)) {
							downLoadAllSize++;
							if (!FileLog.isFileLength(downPath
									+ actionPlayBean.soundFileName,
									actionPlayBean.soundFileSize))
								downLoadList.add(down_temp);
							else
								downLoadCount++;
						}
					}

					// 预览视频
					resource = IndoorSportResourceUtil.getPreviewVideoResource(motionLibrary.montionResource);
					if (resource != null && resource.resourcePath != null
							&& resource.resourceName != null) {
						actionPlayBean.previewFileUrl = resource.resourcePath
								+ resource.resourceName;
						actionPlayBean.previewFileSize = resource.resourceSize;
						actionPlayBean.previewFileMd5 = resource.resourceMd5;
						actionPlayBean.previewFileName = DeviceUtils
								.buildImageName(actionPlayBean.previewFileUrl,
										resource.motionId, resource.flag,
										resource.tag);
						IndoorSportTrainingBean.ActionDownLoadBean down_temp = new IndoorSportTrainingBean.ActionDownLoadBean(
								actionPlayBean.previewFileName,
								actionPlayBean.previewFileUrl,
								actionPlayBean.previewFileSize,
								actionPlayBean.previewFileMd5);
						if (!downLoadList.contains(down_temp)) {
							downLoadAllSize++;
							if (!FileLog.isFileLength(downPath
									+ actionPlayBean.previewFileName,
									actionPlayBean.previewFileSize))
								downLoadList.add(down_temp);
							else
								downLoadCount++;
						}
					} else {
						// Without a preview video the main video fields are reused; that file is
						// already queued, so nothing new is added.
						actionPlayBean.previewFileUrl = actionPlayBean.videoFileUrl;
						actionPlayBean.previewFileSize = actionPlayBean.videoFileSize;
						actionPlayBean.previewFileMd5 = actionPlayBean.videoFileMd5;
						actionPlayBean.previewFileName = actionPlayBean.videoFileName;
					}

					// 预览声音
					resource = IndoorSportResourceUtil.getPreviewVoiceResource(motionLibrary.montionResource);
					if (resource != null && resource.resourcePath != null
							&& resource.resourceName != null) {
						actionPlayBean.previewSoundFileUrl = resource.resourcePath
								+ resource.resourceName;
						actionPlayBean.previewSoundFileSize = resource.resourceSize;
						actionPlayBean.previewSoundFileMd5 = resource.resourceMd5;
						actionPlayBean.previewSoundFileName = DeviceUtils
								.buildImageName(
										actionPlayBean.previewSoundFileUrl,
										resource.motionId, resource.flag,
										resource.tag);
						IndoorSportTrainingBean.ActionDownLoadBean down_temp = new IndoorSportTrainingBean.ActionDownLoadBean(
								actionPlayBean.previewSoundFileName,
								actionPlayBean.previewSoundFileUrl,
								actionPlayBean.previewSoundFileSize,
								actionPlayBean.previewSoundFileMd5);
						if (!downLoadList.contains(down_temp)) {
							downLoadAllSize++;
							if (!FileLog.isFileLength(downPath
									+ actionPlayBean.previewSoundFileName,
									actionPlayBean.previewSoundFileSize))
								downLoadList.add(down_temp);
							else
								downLoadCount++;
						}
					} else {
						// Without a preview voice the main voice fields are reused, which are null
						// when the motion has no voice either.
						actionPlayBean.previewSoundFileUrl = actionPlayBean.soundFileUrl;
						actionPlayBean.previewSoundFileSize = actionPlayBean.soundFileSize;
						actionPlayBean.previewSoundFileMd5 = actionPlayBean.soundFileMd5;
						actionPlayBean.previewSoundFileName = actionPlayBean.soundFileName;
					}

					motions.add(actionPlayBean);
				}
			}
			motionBean.setMotions(motionsBeans);
		}

		// Background sounds join the same list, so a missing track alone is enough to need a
		// download.
		addBGSoundDownload();
		if (downLoadList.size() > 0) // 需要下载
		{
			if (context instanceof IndoorSportDetailActivity) {// 在详情界面
				// On mobile data the user confirms first and only today's files are fetched.
				if (!((BaseActivity) context).isWifi(context)) {// 非wifi环境
					final List<IndoorSportTrainingBean.ActionPlayBean> tmpMotions = motions;
					((BaseActivity) context)
							.showBTNMessageDialog(
									"现在是3G|4G网络\n建议用WiFi下载，土豪随意",
									"取消",
									"下载",
									null,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											((BaseActivity) context).closeBTNMessageDialog();
											((IndoorSportDetailActivity) context)
													.todayDownload(tmpMotions);
										}
									});
				} else {// wifi环境
					final List<IndoorSportTrainingBean.ActionPlayBean> tmpMotions = motions;
					// On Wi-Fi a plan of type 1 offers this session or the whole plan; the
					// whole-plan choice sets toStart so training follows once
					// prepareAllDownResouce finishes.
					if (plantType == 1) {
						((BaseActivity) context)
								.showBTNMessageDialog(
										context.getResources()
												.getString(R.string.wifi_download),
										"下载本次", "下载全部", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												((BaseActivity) context).closeBTNMessageDialog();
												((IndoorSportDetailActivity) context)
														.todayDownload(tmpMotions);
											}
										}, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												((BaseActivity) context).closeBTNMessageDialog();
												toStart = true;
												indoorSportTrainingBean.motions = IndoorSportDetailActivity.motions;
												indoorSportTrainingBean.userId = Integer
														.valueOf(DLApplication.userId);
												((IndoorSportDetailActivity) context)
														.prepareAllDownResouce();
											}
										});
					} else {
						((IndoorSportDetailActivity) context)
								.todayDownload(tmpMotions);
					}
				}
				return true;
			} else {// 不是详情界面，场景列表
				indoorSportTrainingBean.motions = motions;
				indoorSportTrainingBean.userId = Integer
						.valueOf(DLApplication.userId);
				return false;
			}
		} else {// 不需要下载
			// With nothing to fetch, todayDownload finds the list empty and starts at once;
			// outside this screen training is started directly.
			if (context instanceof IndoorSportDetailActivity)
				((IndoorSportDetailActivity) context).todayDownload(motions);
			else {
				indoorSportTrainingBean.motions = motions;
				indoorSportTrainingBean.userId = Integer
						.valueOf(DLApplication.userId);
				startIndoorTraining(context);
			}

			return true;
		}
	}

	/**
	 * 开始今日下载
	 *
	 * @param motions
	 */
	private void todayDownload(List<IndoorSportTrainingBean.ActionPlayBean> motions) {
		setBtnDown(true);
		indoorSportTrainingBean.motions = motions;
		indoorSportTrainingBean.userId = Integer.valueOf(DLApplication.userId);
		downLoadIndex = 0;
		isAllDownLoad = false;
		if (downLoadList.size() == 0) {
			setBtnDown(false);
			startIndoorTraining(this);
		} else {
			setBtnDown(true);
			downLoadFile();
		}
	}

	/**
	 * 下载文件
	 */
	private void downLoadFile() {
		if (downLoadIndex >= downLoadList.size()) {
			setBtnDown(false);
			if (isAllDownLoad) {
				showToast("全部训练计划下载完毕!");
				isAllDownLoad = false;
				if (toStart)
					startIndoorTraining(this);
			} else
				startIndoorTraining(this);
		} else
			downLoadVideo.download(downLoadList.get(downLoadIndex).FileUrl,
					downPath + downLoadList.get(downLoadIndex).FileName);
	}

	/**
	 * 用户开始训练。
	 */
	private static void startIndoorTraining(Context context) {
		Intent it = new Intent(context, IndoorTrainingActivity.class);
		it.putExtra("plan", indoorSportTrainingBean);
		it.putExtra("motions", motionBean);
		it.putExtra("type",startType);
		context.startActivity(it);
	}

	/**
	 * 底部button
	 *
	 * @param isDownload
	 */
	private void setBtnDown(boolean isDownload) {
		downloadProgressBar.setProgress(0);
		isDownLoad = isDownload;
		if (isDownload) {
			btn_bottom.setText("正在下载 " + 0 + " %");
			downloadProgressBar.setVisibility(View.VISIBLE);
		} else {
			if (plan_lable == 0)
				btn_bottom.setText("开始第" + (currentNum + 1) + "次训练");
			else
				btn_bottom.setText("开始今日训练");
			downloadProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the editor for one unit; an index that is negative or past the end opens nothing, and
	 * motionBean is replaced by that unit's motions. editFlag is 0 from the edit icon or list taps
	 * and 1 from the sequential "view all" menu entry.
	 */
	private void startMotionEditActivity(int date_num, int fromIndex) {
		Intent intent = new Intent(IndoorSportDetailActivity.this, IndoorSportEditActivity.class);
		intent.putExtra("planType", planType);
		intent.putExtra("today", true);
		intent.putExtra("editFlag", fromIndex);
		List<?> units = planType.equals("0") ? indoorUnitPlanDetail : sysIndoorUnitPlanDetail;
		if (units == null || date_num < 0 || units.size() <= date_num)
			return;
		if (planType.equals("0"))
			intent.putExtra("title", indoorUnitPlanDetail.get(date_num).unitName);
		else
			intent.putExtra("title", sysIndoorUnitPlanDetail.get(date_num).unitName);

		motionBean = new IndoorSportMotionsBean();
		// prepareMotions chooses user units whenever they are loaded, while the title above
		// follows planType.
		List<IndoorSportMotionsBean.IndoorSportMotion> list = IndoorSportDetailActivity.prepareMotions(context, date_num);
		if (list != null) {
			intent.putExtra("date_num", date_num);
			motionBean.setMotions(list);
			intent.putExtra("motions", motionBean);
			startActivity(intent);
		}
	}

	/**
	 * 设置今日训练数据
	 */
	private void setTodayDataView() {
		if (date_num >= dateAmount)
			date_num = dateAmount - 1;
		if (date_num < 0)
			date_num = 0;
		Log.d("setTodayDataView", "date_num=" + date_num);
		if (plan_lable == 0)// 顺序计划
		{
			tv_days_or_name.setText(tv_name.getText());
			tv_name.setVisibility(View.GONE);
		} else {
			tv_days_or_name.setText((date_num + 1) + "/"
					+ String.valueOf(dateAmount));
			tv_name.setVisibility(View.VISIBLE);
		}
		if (indoorUnitPlanDetail != null
				&& indoorUnitPlanDetail.size() >= date_num + 1) {
			if (indoorUnitPlanDetail.get(date_num).calorie > 0.0f) {
				float calorie = indoorUnitPlanDetail.get(date_num).calorie;
				// Today's calories are minutes × calorie × weight, e.g. 900 s, 0.2 and 70 give 15
				// × 0.2 × 70 = 210千卡.
				tv_how_calorie.setText(Math.round(indoorUnitPlanDetail.get(date_num).duration / 60.0f * calorie
						* Float.valueOf(weight).floatValue()) + "千卡");
			} else {
				// Zero values hide their views, and this code never shows them again.
				tv_how_calorie.setVisibility(View.GONE);
			}
			if (indoorUnitPlanDetail.get(date_num).motionNum > 0) {
				tv_today_motion.setText(indoorUnitPlanDetail.get(date_num).motionNum + "个动作");
			} else {
				tv_today_motion.setVisibility(View.GONE);
			}
			if (indoorUnitPlanDetail.get(date_num).duration > 0) {
				tv_today_time.setText(indoorUnitPlanDetail.get(date_num).duration / 60 + "分钟");
			} else {
				tv_today_time.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 菜单及界面消息处理
	 */
	Handler mMenuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:// 查看全部计划
					if (!checkDown()) {
						// Each plan kind needs its own unit list before anything opens.
						if (planType.equals("0") && DeviceUtils.isListEmpty(getUserIndoorUnitPlan())) {
							showToast(getString(R.string.tip_no_complete_data));
							return;
						} else if (planType.equals("1") && DeviceUtils.isListEmpty(getSysIndoorUnitPlan())) {
							showToast(getString(R.string.tip_no_complete_data));
							return;
						} else if (plan_lable == 0) {
							startMotionEditActivity(0, 1);
						} else {
							Intent intent = new Intent(IndoorSportDetailActivity.this, IndoorSportAllPlanActivity.class);
							intent.putExtra("date_num", date_num);
							intent.putExtra("planType", planType);
							intent.putExtra("flag", 1);
							startActivity(intent);
						}
					}
					break;
				case 1:// 下载全部训练计划
					// A menu-triggered full download only downloads; it asks first when not on
					// Wi-Fi.
					toStart = false;
					if (isWifi(IndoorSportDetailActivity.this))
						prepareAllDownResouce();
					else
						showBTNMessageDialog("现在是3G|4G网络，建议用WiFi下载，\n土豪随意！",
								"取消", "下载", null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										closeBTNMessageDialog();
										prepareAllDownResouce();
									}
								});
					break;
				case 2:// 预览
					Intent intent = new Intent(IndoorSportDetailActivity.this,
							IndoorSportAllPlanActivity.class);
					intent.putExtra("date_num", date_num);
					intent.putExtra("planType", planType);
					// The preview list can be null when the day is out of range.
					intent.putExtra("motions", preparePreviewMotions(date_num));
					startActivity(intent);
					break;
				case 3:// 取消
					deletePlan();
					break;
				case 4:
					showToast(getString(R.string.error_other_server));
					break;
				case 5:
					showToast(getString(R.string.add_success));
					// Switches to the user plan and puts it in the "item" extra, so initData(1)
					// takes the user branch.
					planType = "0";
					IndoorSportModel.myplans.clear();
					userPlan.finishFlag = 0;
					getIntent().putExtra("item", userPlan);
					initData(1);// 已经有用户计划了
					break;
				case 6:
					setTodayDataView();
					break;
				case 7:
					showToast("计划已取消");
					finish();
					break;
				case 8:
					addPlan();
					break;
				case 9:// 无用户计划
					showToast("无训练计划");
					break;
				case 10:
					// Re-run with the cache flag, so the units now loaded are drawn without
					// another database read.
					initData(1);
					break;
			}
		}
	};
}
