/*
 * Builds one data-access object per table group and exposes them as public fields that callers use
 * directly. All of them sit over the single DatabaseHelper returned by DatabaseHelper.getInstance.
 * closeDatabase closes that shared connection, so it affects every DAO held here. clearAllData
 * wipes local user data in one pass and in this order: step and raw point files, the "binds"
 * preferences, every table reached through these DAOs, and the losing-weight and DataDao tables
 * through their own singletons. It then clears the stored best run record and finally deletes the
 * cached head image file. Nothing in that sequence is wrapped in a try except the last step.
 */
package com.zenrelio.dl.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.MyFragment;
import com.zenrelio.dl.healthscale.model.HealthScaleSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotionSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlanSql;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.bean.PunchCardBean;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.DataDao;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;

import java.io.File;

/**
 * 数据库管理
 * 
 */
@SuppressLint("ParserError")
public class DaoManager {

	/**
	 * Kept for clearAllData, which clears the "binds" preferences with it.
	 */
	private Context context;

	// 数据库
	private DatabaseHelper dbHelper;
	//用户基本信息
	public UserDao userDao;
	//用户体能计划
	public SportPlanStore userInfoDao;
	//用户体能曲线
	public HealthCurveDao sportDao;
	//好友
	public FriendDao healthDao;
	//体能计划
	public RecommendPlanDao planDao;
	public RecommendPlanStore recommendPlanStore;
	public PlanDetailDao planDetailDao;
	//课程
	public CourseDao courseDao;
	//体能计划详情
	public SportProjectDao sportProjectDao;
	//跑步
	public RunningDao runningDao;
	public UserSpeedDao userSpeedDao;
	//体能统计
	public SportRecordDao sportRecordDao;
	//游戏
	public GameDao gameDao;
	//游戏状态
	public GameDetailDao gameDetailDao;
	//体能排行榜
	public SportRankingDao sportRankingDao;
	//兴趣
	public InterestDao interestDao;
	//运动记录
	public InSportDao inSportDao;
	//运动群
	public InSportGroupDao inSportGroupDao;
	//邀请应征交锋
	public InviteMessageDao inviteMessageDao;
	public RunPointDao runPointDao;
	//音乐
	public MusicListDao musicListDao;
	//群
	public GroupDao groupDao;
	//群兴趣
	public GroupInterestDao groupInterestDao;
	//活动点信息
	public HdPointDao hdPointDao;
	public RunningItemDao runningItemDao;
	public PaoBuDao paoBuDao;
	public PaoBuPointDao paoBuPointDao;
	//约跑计划
	public YuePaoDao yuePaoDao;
	public YuePaoLocationDao yuePaoLocationDao;
	public HdInfoDao hdInfoDao;
	public HuodongNodeDao huodongNodeDao;
	public ActivityRecordDao activityRecordDao;
	public YuePaoListDao yuePaoListDao;//约跑列表
	public RunPacerDao runPacerDao;//节奏

	public HealthScaleSql healthScaleSql;//健康
	public UserIndoorPlanSql userIndoorPlanSql;//室内计划
	public UserIndoorRecordSql userIndoorRecordSql;
	public UserIndoorUnitMotionSql userIndoorUnitMotionSql;
	public UserIndoorUnitPlanSql userIndoorUnitPlanSql;

	public DaoManager(Context context) {
		this.context = context;
		// Every DAO below is handed this same helper, so they all share one database.
		dbHelper = DatabaseHelper.getInstance(context);
		userDao = new UserDao(dbHelper);
		userInfoDao = new SportPlanStore(dbHelper);
		sportDao = new HealthCurveDao(dbHelper);
		healthDao = new FriendDao(dbHelper);
		planDao = new RecommendPlanDao(dbHelper);
		recommendPlanStore = new RecommendPlanStore(dbHelper);
		planDetailDao = new PlanDetailDao(dbHelper);
		courseDao = new CourseDao(dbHelper);
		sportProjectDao = new SportProjectDao(dbHelper);
		runningDao = new RunningDao(dbHelper);
		userSpeedDao = new UserSpeedDao(dbHelper);
		sportRecordDao = new SportRecordDao(dbHelper);
		gameDao = new GameDao(dbHelper);
		gameDetailDao = new GameDetailDao(dbHelper);
		sportRankingDao = new SportRankingDao(dbHelper);
		interestDao = new InterestDao(dbHelper);
		inSportDao = new InSportDao(dbHelper);
		inSportGroupDao = new InSportGroupDao(dbHelper);
		inviteMessageDao = new InviteMessageDao(dbHelper);
		runPointDao = new RunPointDao(dbHelper);
		musicListDao = new MusicListDao(dbHelper);
		groupDao = new GroupDao(dbHelper);
		groupInterestDao = new GroupInterestDao(dbHelper);
		hdPointDao = new HdPointDao(dbHelper);
		runningItemDao = new RunningItemDao(dbHelper);
		paoBuDao = new PaoBuDao(dbHelper);
		paoBuPointDao = new PaoBuPointDao(dbHelper);
		yuePaoDao = new YuePaoDao(dbHelper);
		yuePaoLocationDao = new YuePaoLocationDao(dbHelper);
		hdInfoDao = new HdInfoDao(dbHelper);
		huodongNodeDao = new HuodongNodeDao(dbHelper);
		activityRecordDao = new ActivityRecordDao(dbHelper);
		yuePaoListDao = new YuePaoListDao(dbHelper);
		runPacerDao = new RunPacerDao(dbHelper);
		healthScaleSql=new HealthScaleSql(dbHelper);
		userIndoorPlanSql=new UserIndoorPlanSql(dbHelper);
		userIndoorRecordSql=new UserIndoorRecordSql(dbHelper);
		userIndoorUnitMotionSql=new UserIndoorUnitMotionSql(dbHelper);
		userIndoorUnitPlanSql=new UserIndoorUnitPlanSql(dbHelper);
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		// Obtains the helper's database, opening it if it is not open yet, and then closes it. The
		// DAOs here share that connection.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.close();
	}
	
	/**
	 * 清空表中的数据
	 */
	public void clearAllData() {
		// Files are removed first, so they are gone even if a later table delete throws and ends
		// the method early.
		SportFileUtils.deleteStepsFile();
		SportFileUtils.deleteRawPoints();
		// 清空绑定信息
		PrefsHelper.clearPrefs(context, "binds");

		// Most DAOs clear their own table directly. Some need a database passed in, which comes
		// from a DAO's getDatabase or getWritableDb.
		userDao.deleteAllUsers();
		userInfoDao.deleteAllPlans();
		sportDao.deleteAll();
		// FriendDao.getDatabase fetches the writable database on first use and reuses the cached
		// instance afterwards.
		healthDao.clearFriends(healthDao.getDatabase());
		planDao.deleteAll();
		recommendPlanStore.deleteAllRecommendDetails();
		planDetailDao.deleteAll();
		// Removes all course rows for every user and type.
		courseDao.clearCourses();
		sportProjectDao.deleteAll();
		runningDao.deleteAll();
		userSpeedDao.deleteAll();
		sportRecordDao.deleteAll();
		gameDao.deleteAll();
		gameDetailDao.deleteAll();
		sportRankingDao.deleteAll();
		interestDao.deleteAll();
		inSportDao.deleteAll();
		inSportGroupDao.deleteAll();
		inviteMessageDao.deleteAllMessages();
		runPointDao.deleteAll();

		groupDao.deleteAllGroups(groupDao.getDatabase());
		// The interests table is cleared with the database obtained from groupDao, not from
		// groupInterestDao.
		groupInterestDao.deleteAllInterests(groupDao.getDatabase());
		hdPointDao.deleteAll();
		runningItemDao.deleteAll();
		paoBuDao.deleteAll();
		paoBuPointDao.deleteAllPoints();
		yuePaoDao.deleteAll();
		yuePaoLocationDao.deleteAll();
		// hdInfoDao clears its table here, and DataDao also clears HdInfoItem records further
		// down.
		hdInfoDao.deleteAll(hdInfoDao.getDatabase());
		huodongNodeDao.deleteAll(huodongNodeDao.getWritableDb());
		yuePaoListDao.deleteAll();
		runPacerDao.deleteAll(runPacerDao.getDatabase());
		healthScaleSql.clear();
		userIndoorPlanSql.clear();
		userIndoorRecordSql.clear();
		userIndoorUnitMotionSql.clear();
		userIndoorUnitPlanSql.clear();
		// Uses MainActivity's static context, not the context held by this manager.
		RunRecordUtil.clearBestRecord(MainActivity.context);
		// Tables behind LosingWeightDao and DataDao are cleared through their singletons, since
		// this manager holds no DAO for them.
		LosingWeightDao.getInstance().deleteAll(LosingWeightBean.LosingWeightWeeklyReportBean.class);
		// Four bean classes are cleared by class, and the five calls after them clear tables named
		// directly.
		LosingWeightDao.getInstance().deleteAll(LosingWeightBean.LosingWeightDailyBean.class);
		LosingWeightDao.getInstance().deleteAll(LosingWeightBean.LosingWeightDiaryBean.class);
		LosingWeightDao.getInstance().deleteAll(LosingWeightBean.WeekCurve.class);
		LosingWeightDao.getInstance().deleteTable("losing_weight_userinfo_table");
		LosingWeightDao.getInstance().deleteTable("losing_weight_groupinfo_table");
		LosingWeightDao.getInstance().deleteTable("losing_weight_coachinfo_table");
		LosingWeightDao.getInstance().deleteTable("losing_weight_plan_table");
		LosingWeightDao.getInstance().deleteTable("losing_weight_plan_details_table");
		// Four record classes stored through DataDao are cleared by class.
		DataDao.getInstance().deleteAll(PunchCardBean.UserForumMark.class);
		DataDao.getInstance().deleteAll(PunchCardBean.UserForumCard.class);
		DataDao.getInstance().deleteAll(ActiontItem.class);
		DataDao.getInstance().deleteAll(HdInfoItem.class);
		// The head image path is a static field on MyFragment; a null or empty path skips
		// deletion.
		if (MyFragment.head_img_path!=null&&!MyFragment.head_img_path.isEmpty()){
			try {
				// Any exception from the file check or delete is dropped. Since this is the last
				// step, nothing after it is skipped.
				File file=new File(MyFragment.head_img_path);
				if (file.exists())
					file.delete();
			}catch (Exception e){

			}
		}
	}
	
}
