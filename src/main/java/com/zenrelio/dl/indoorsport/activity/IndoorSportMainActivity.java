/*
 * Shows the user's indoor workout plans in a list, or, when the user has none, paged recommended
 * plans from the server, and opens detail, preview or training screens from it. onResume picks one
 * of three sources: cached user plans, the cached recommended list, or a fresh server request.
 * getHttpResultToMap parses each server reply and posts a message code to the handler, which
 * rebuilds the adapter and footers on the main thread. Plan details are read from the local
 * database on a background executor, cached in planDetails and then refreshed from the server,
 * while startF lets the handler act only once per request. When training lacks videos,
 * initDownLoad and downLoadFile fetch the entries of downLoadList one at a time and check each
 * file's size.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportMainAdapter;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportUserPlanAdapter;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlan;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecord;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlanSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.IndoorSportMotionsBean;
import com.zenrelio.dl.indoorsport.model.ResponseBean;
import com.zenrelio.dl.indoorsport.model.ResponseUserPlanList;
import com.zenrelio.dl.indoorsport.videotools.DownLoadVideo;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.FileLog;
import com.zenrelio.dl.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 室内运动的主界面
 */
public class IndoorSportMainActivity extends NetWorkActivity implements View.OnClickListener
{
	private Button btn_header_left;
	private TextView txt_header;
	private PullToRefreshListView lv_myplan;
	/**
	 * 0 means the list shows the user's own plans and 1 means recommended plans; readUserPlan and
	 * readSysPlan set it, getHttpResultToMap uses it to choose the response type, and loadNextPage
	 * pages only when it is not 0.
	 */
	private int type = 1; // 当前显示状态,默认为系统相关计划；
	private IndoorSportMainAdapter sysIndoorPlanAdapter; // 系统推荐的室内运动的计划；
	private IndoorSportUserPlanAdapter userIndoorPlanAdapter; // 用户自己选择的室内运动的计划；
	/**
	 * Paging footer for recommended plans; the handler adds it to the list on the first
	 * PLAN_LIST_FLAG, guarded by hasFoot.
	 */
	private View fv;
	private TextView tv_load, tip_tv;
	private ProgressBar progressBar;
	private View find_more;// 发现计划的更多脚步
	private Button btn_find_plan;// 查找计划
	private UserIndoorPlanSql uplanSql;
	private UserIndoorRecordSql recordSql;
	private SysIndoorPlanSql splanSql;
	private TextView add_my_plan_tv;
	private boolean hasFoot;
	/**
	 * Static, so the accumulated recommended plans outlive this instance and onResume can
	 * redisplay them without a request.
	 */
	private static List<SysIndoorPlan> listPlans = new ArrayList<SysIndoorPlan>(); // 保存计划结果集
	/**
	 * Offset of the next recommended page; loadNextPage advances it by pageSize, and a reply while
	 * it is 0 replaces listPlans instead of appending.
	 */
	private static int pageStart = 0;
	private RadioGroup sex_group;
	private ImageView mImgInto;
	private ImageView mImgSex;
	/**
	 * A reply holding fewer than this many plans marks the last page.
	 */
	private static final int pageSize = 6;
	private static boolean isLastPage = false;
	private RelativeLayout tishi_relative;//提示按钮弹出
	private Button i_know_btn;
	private SharedPreferences sp;
	private LinearLayout voice_choose;
	private RadioButton voice_man;
	private RadioButton voice_woman;
	/**
	 * Copied from the plan being started; a value of 1 makes downLoadFile offer a choice between
	 * this session's videos and all videos on Wi-Fi.
	 */
	private int planLable;
	/**
	 * Set by the background task in preparePlanDetail so the server detail reply can pass the same
	 * plan back in its handler message.
	 */
	private UserIndoorPlan plan; // 等待计划详情的计划
	private DownLoadVideo downLoadVideo;

	/**
	 * 加载下一页系统计划
	 */
	private View.OnClickListener loadNextPage = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Disabled at once so repeated taps cannot request the same page twice; PLAN_LIST_FLAG
			// enables it again while more pages remain. Example: pageStart 0 becomes 6, so the
			// request asks for plans 6 to 11.
			fv.setClickable(false);
			if (!isLastPage && type != 0)
			{
				tv_load.setText(R.string.tip_loading);
				progressBar.setVisibility(View.VISIBLE);
				pageStart = pageStart + pageSize;
				readSysPlan();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indoor_sport_main_activity);
		// Created before initView, although the sex listener can also create sp itself if it is
		// missing.
		sp=getSharedPreferences("user",MODE_PRIVATE);
		initView();
		// The three table helpers are ready before onResume, which reads them on every resume.
		uplanSql = new UserIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext()));
		recordSql = new UserIndoorRecordSql(DatabaseHelper.getInstance(getApplicationContext()));
		splanSql = new SysIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext()));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the pool from taking new background work once the screen is gone.
		if(executorService != null && !executorService.isShutdown())
			executorService.shutdown();
		// Drops a queued start message so training cannot launch after destroy.
		handler.removeMessages(SPORT_PLAN_START_FLAG);
		if (downLoadVideo!=null) {
			downLoadVideo.downStop ();
			downLoadVideo=null;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Fills the shared user plan list from the local table when it is empty.
		if (IndoorSportModel.myplans.size() == 0)
		{
			IndoorSportModel.myplans.addAll(uplanSql.getList(0));
		}
		// If there are still no user plans but recommended plans are cached, a partial page is
		// refetched from offset 0 and a full one is redisplayed as it is. Example: 4 cached plans,
		// fewer than 6, trigger a new request for page 0.
		if (listPlans.size() > 0 && (IndoorSportModel.myplans == null || IndoorSportModel.myplans.size() == 0)){
			if (listPlans.size()<pageSize){
				pageStart = 0;
				readSysPlan();
			}else {
				handler.sendEmptyMessage(PLAN_LIST_FLAG);
			}
		}else {
			initData();
		}
		// Keeps the voice chooser closed and syncs the radio button and icon with choose_sex,
		// where 1 is male and any other value is female.
		voice_choose.setVisibility(View.GONE);
		if (IndoorSportModel.choose_sex==1){
			voice_man.setChecked(true);
			mImgSex.setImageResource(R.drawable.ll_man);
		}else {
			voice_woman.setChecked(true);
			mImgSex.setImageResource(R.drawable.ll_woman);
		}
	}

	private void initData(){
		// The preferred voice is read from the "user" preferences only on this path, with 1 as the
		// default.
		IndoorSportModel.choose_sex = sp.getInt("sex",1);
		int currAmount = 0;
		if (IndoorSportModel.myplans != null && IndoorSportModel.myplans.size() > 0)
		{
			for (UserIndoorPlan item : IndoorSportModel.myplans)
			{
				currAmount = recordSql.getListCount(item.planId, item.planLable);// 获取采集的记录
				// && binds tighter than ||, so the count is replaced when it is 0, or when the
				// record count differs and is positive. Examples: 5 with 7 records becomes 7; 5
				// with 0 records stays 5.
				if (item.currAmount == 0 || item.currAmount != currAmount && currAmount > 0)
					item.currAmount = currAmount; // 更新计划单位个数
			}
			if (userIndoorPlanAdapter == null)
			{
				userIndoorPlanAdapter = new IndoorSportUserPlanAdapter(this, IndoorSportModel.myplans);
				lv_myplan.setAdapter(userIndoorPlanAdapter);
			}
			else
			{
				// Set again because the list may currently hold the recommended-plan adapter.
				lv_myplan.setAdapter(userIndoorPlanAdapter);
				userIndoorPlanAdapter.notifyDataSetChanged();
			}
			tip_tv.setVisibility(View.GONE);

			add_my_plan_tv.setVisibility(View.GONE);
			fv.setVisibility(View.GONE);
			find_more.setVisibility(View.VISIBLE);
			btn_find_plan.setVisibility(View.VISIBLE);
		}else {
			// With no user plans, the list is emptied and the server is asked for them.
			clearOldView();
			readUserPlan();
		}
	}

	/**
	 * 清除以前的显示内容；
	 */
	private void clearOldView(){
		// Installs an adapter over the empty user list, which replaces any rows currently shown;
		// nothing happens when myplans is null or not empty.
		if (IndoorSportModel.myplans != null && IndoorSportModel.myplans.size() == 0)
		{
			userIndoorPlanAdapter = new IndoorSportUserPlanAdapter(this, IndoorSportModel.myplans);
			lv_myplan.setAdapter(userIndoorPlanAdapter);
		}
	}

	/**
	 * Runs the database reads and the detail processing off the main thread; onDestroy shuts it
	 * down.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();
	/**
	 * Unit details per planId, filled from the local database by preparePlanDetail's worker thread
	 * and read on the main thread by previewMotions and startTraining.
	 */
	private Map<Integer, List<UserIndoorUnitPlan>> planDetails = new ArrayMap(); // 单位内容

	/**
	 * 预览单位的内容；<br/>
	 *
	 * @param plan
	 */
	public void previewMotions(UserIndoorPlan plan)
	{
		// Plans with planLable 0 always preview day 0; other plans start from currNum.
		int today = plan.currNum;
		if (plan.planLable == 0)
			today = 0;
		// With cached details the preview opens at once; otherwise it opens later through
		// SPORT_PLAN_PREVIEW_FLAG after loading.
		if (planDetails.get(plan.planId) != null)
		{
			IndoorSportDetailActivity.indoorUnitPlanDetail = planDetails.get(plan.planId);
			startPreView(today, plan);
		}
		else
			preparePlanDetail(plan.planId, SPORT_PLAN_PREVIEW_FLAG, plan);
	}

	/**
	 * 开始预览的动作；<br/>
	 *
	 * @param today
	 * @param plan
	 */
	private void startPreView(int today, UserIndoorPlan plan)
	{
		if (IndoorSportDetailActivity.indoorUnitPlanDetail == null || IndoorSportDetailActivity.indoorUnitPlanDetail.size() == 0)
		{
			showToast(getString(R.string.tip_no_complete_data));
		}
		else
		{
			// Clamps the day to the last unit. Example: currNum 10 with 7 units gives day 6.
			if (today > IndoorSportDetailActivity.indoorUnitPlanDetail.size() - 1) // 不超过最后一天
				today = IndoorSportDetailActivity.indoorUnitPlanDetail.size() - 1;
			if (DeviceUtils.isListEmpty(IndoorSportDetailActivity.getUserIndoorUnitMotions(today)))
			{
				showToast(getString(R.string.tip_no_complete_data));
			}
			else
			{
				setDateNum(plan); // 设置日期数目
				final Intent i = new Intent(this, IndoorSportEditActivity.class);
				i.putExtra("editFlag", 1);
				i.putExtra("planType", "0");
				i.putExtra("today", true);
				// Labelled plans show a one-based day in the title; day index 2 becomes "第3天"
				// followed by the unit name.
				if (plan.planLable == 0)
					i.putExtra("title", IndoorSportDetailActivity.indoorUnitPlanDetail.get(today).unitName);
				else
					i.putExtra("title", "第" + (today + 1) + "天 " + IndoorSportDetailActivity.indoorUnitPlanDetail.get(today).unitName);
				IndoorSportMotionsBean motionBean = new IndoorSportMotionsBean();
				List<IndoorSportMotionsBean.IndoorSportMotion> motionArray = IndoorSportDetailActivity.prepareMotions(this);
				// The edit screen opens only if motions could be prepared; otherwise nothing
				// happens.
				if (motionArray != null)
				{
					i.putExtra("date_num", today);
					motionBean.setMotions(motionArray);
					i.putExtra("motions", motionBean);
					startActivity(i);
				}
			}
		}
	}

	/**
	 * 开始单项指标训练的动作；<br/>
	 *
	 * @param plan
	 */
	public void startTraining(UserIndoorPlan plan)
	{
		if (plan == null)
			showToast("训练计划不全!");
		else
		{
			// Stored for downLoadFile, which offers the "download all" choice only when this is 1.
			planLable = plan.planLable;
			if (planDetails.get(plan.planId) != null)
			{
				IndoorSportDetailActivity.indoorUnitPlanDetail = planDetails.get(plan.planId);
				setDateNum(plan);
				// When startTraining returns false, an empty downLoadList ends in a toast;
				// otherwise the download flow begins from a reset state.
				if (!IndoorSportDetailActivity.startTraining(this, plan.planId, plan.planLable, plan))
				{//不能获取视频数据
					if (IndoorSportDetailActivity.downLoadList.size() == 0)
						showToast("训练计划不全!");
					else
					{
						initDownLoad();
						downLoadFile();
					}
				}
			}
			else
				preparePlanDetail(plan.planId, SPORT_PLAN_START_FLAG, plan);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the loading dialog is showing closes the dialog and stops any download
		// instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && isLoadingDialogShow()) {
			closeScollMessageDialog();
			if (downLoadVideo!=null) {
				downLoadVideo.downStop ();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 准备计划详细信息;
	 *
	 * @param planId 室内计划ID
	 * @param flag   SPORT_PLAN_START_FLAG --开始训练
	 *               SPORT_PLAN_PREVIEW_FLAG --预览计划
	 * @param bean
	 */
	public void preparePlanDetail(final int planId, final int flag, final UserIndoorPlan bean)
	{
		// Clears the shared detail state so nothing waiting on isDataReady sees an earlier plan,
		// and resets startF so this request can trigger its action once.
		showScollMessageDialog(getString(R.string.default_loading));
		IndoorSportDetailActivity.indoorUnitPlanDetail = null;
		IndoorSportDetailActivity.isDataReady = false;
		startF = false;
		executorService.execute(new Runnable()
		{
			@Override
			public void run()
			{
				UserIndoorUnitPlanSql unitSql = new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(getApplicationContext()));
				List<UserIndoorUnitPlan> beans = unitSql.getList(String.valueOf(planId));
				// Local data, if present, is cached and acted on at once; the server request below
				// still runs, and startF keeps the handler from acting twice.
				if (beans != null && beans.size() > 0)
				{
					planDetails.put(planId, beans);
					IndoorSportDetailActivity.indoorUnitPlanDetail = beans;
					IndoorSportDetailActivity.isDataReady = true;
					Message msg = new Message();
					msg.what = flag;
					msg.obj = bean;
					handler.sendMessage(msg);
				}
				// Written on the worker thread and read when the server detail reply is processed.
				plan = bean;
				planLable = bean.planLable;
				if (mHttpService == null)
					initHttpService();
				if (mHttpService.isNetworkAvailable()) // 可以请求网络的状态下
				{
					// Records which action, start or preview, the server detail reply should
					// trigger.
					whatFlag = flag;
					IndoorSportModel.getInstance().requestIndoorPlanDetail(mHttpService, DLApplication.userId, "0", String.valueOf(planId));
				}
				else if (beans == null || beans.size() == 0)
					handler.sendEmptyMessage(SPORT_PLAN_DETAIL_NODATA);
			}
		});
	}

	/**
	 * 读取服务器中的系统计划列表
	 */
	private void readSysPlan()
	{
		// type 1 makes the reply parse as recommended plans; the paging footer replaces the
		// find-more footer.
		type = 1;
		fv.setVisibility(View.VISIBLE);
		find_more.setVisibility(View.GONE);
		showScollMessageDialog(getString(R.string.default_loading));
		IndoorSportModel.getInstance().requestIndoorPlan(mHttpService, DLApplication.userId, "1", pageSize, pageStart, 0);
	}

	/**
	 * 读取服务器中的用户计划列表
	 */
	private void readUserPlan()
	{
		// type 0 makes the reply parse as user plans; no paging is used, so offset and size are 0.
		type = 0;
		fv.setVisibility(View.GONE);
		find_more.setVisibility(View.VISIBLE);
		showScollMessageDialog(getString(R.string.default_loading));
		IndoorSportModel.getInstance().requestIndoorPlan(mHttpService, DLApplication.userId, "0", 0, 0, 0);
	}

	private void initView()
	{
		lv_myplan = (PullToRefreshListView) findViewById(R.id.lv_myplan);
		lv_myplan.setMode(PullToRefreshBase.Mode.DISABLED);
		mImgInto = (ImageView) findViewById(R.id.indoor_sport_into);
		mImgInto.setOnClickListener(this);
		sex_group = (RadioGroup) findViewById(R.id.sex_group);
		mImgSex = (ImageView) findViewById(R.id.indoor_sport_sex);
		mImgSex.setOnClickListener(this);
		LayoutInflater inflate = LayoutInflater.from(this);
		View v = inflate.inflate(R.layout.indoor_sport_empty_tip, null);
		add_my_plan_tv = (TextView) v.findViewById(R.id.add_my_plan_tv);
		add_my_plan_tv.setOnClickListener(this);
		tip_tv = (TextView) v.findViewById(R.id.tip_tv);
		// The tip view is added as a list header, which is why item clicks treat positions below 2
		// as non-plan rows.
		lv_myplan.getRefreshableView().addHeaderView(v);

		fv = inflate.inflate(R.layout.loading_foot, null);
		tv_load = (TextView) fv.findViewById(R.id.tv_load);
		progressBar = (ProgressBar) fv.findViewById(R.id.progressBar);
		fv.setClickable(true);
		// fv is not attached here; the handler adds it on the first recommended-plan result.
		fv.setOnClickListener(loadNextPage);

		find_more = inflate.inflate(R.layout.foot_find_more, null);
		btn_find_plan = (Button) find_more.findViewById(R.id.btn_find_plan);
		lv_myplan.getRefreshableView().addFooterView(find_more);
		btn_find_plan.setOnClickListener(this);
		txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText("我的健身");
		btn_header_left = (Button) findViewById(R.id.btn_header_left);
		btn_header_left.setOnClickListener(this);

		voice_choose = (LinearLayout)findViewById(R.id.voice_choose);

		voice_man = (RadioButton)findViewById(R.id.radiobtn_voice_man);
		voice_man.setOnClickListener(this);
		voice_woman = (RadioButton)findViewById(R.id.radiobtn_voice_woman);
		voice_woman.setOnClickListener(this);

		lv_myplan.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent i = new Intent(IndoorSportMainActivity.this, IndoorSportDetailActivity.class);
				if (IndoorSportModel.myplans != null && IndoorSportModel.myplans.size() > 0)
				{
					// Plan index is position minus 2; for example, position 3 opens
					// myplans.get(1). Rows outside the list are ignored.
					if (position < 2 || position >= IndoorSportModel.myplans.size() + 2)
						return;
					if (IndoorSportModel.myplans.get(position - 2).finishFlag == 1)
						i.putExtra("finish", true);
					i.putExtra("item", IndoorSportModel.myplans.get(position - 2));
				}
				else
				{
					// Without user plans, tapping the header rows opens the plan store.
					if (position == 0 || position == 1)
					{
						startActivity(new Intent(IndoorSportMainActivity.this, IndoorSportStoreActivity.class));
						return;
					}
					if (position >= IndoorSportMainActivity.listPlans.size() +2)
						return;
					i.putExtra("item", (Serializable) IndoorSportMainActivity.listPlans.get(position - 2));
				}
				TextView calorieText = ((TextView) v.findViewById(R.id.tv_kcal2));
				String caloriesStr = "";
				// Passes the calorie text without its last two characters; for example, a
				// five-character text yields its first three.
				if (calorieText != null && StringUtils.isNotEmpty(calorieText.getText().toString()))
				{
					caloriesStr = ((TextView) v.findViewById(R.id.tv_kcal2)).getText().toString();
					caloriesStr = caloriesStr.substring(0, caloriesStr.length() - 2);
					i.putExtra("calorie", caloriesStr);
				}
				startActivity(i);
			}
		});

		sex_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 1 stands for male and 0 for female; the choice is saved under "sex" and read
				// back by initData.
				if (checkedId==R.id.radiobtn_voice_man){//选择男声
					IndoorSportModel.choose_sex = 1;
					mImgSex.setImageResource(R.drawable.ll_man);
				}else if (checkedId==R.id.radiobtn_voice_woman){
					IndoorSportModel.choose_sex = 0;
					mImgSex.setImageResource(R.drawable.ll_woman);
				}
				if(sp==null) sp = getSharedPreferences("user",MODE_PRIVATE);
				sp.edit().putInt("sex",IndoorSportModel.choose_sex).apply();
				voice_choose.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 设置日期数目
	 *
	 * @param plan
	 */
	private void setDateNum(UserIndoorPlan plan)
	{
		// Label 0 plans always use day 0. Other plans start from currNum, are raised to the unitId
		// of the first stored record if that is larger, and are clamped to the last unit. Example:
		// currNum 2, record unitId 4 and 7 units give 4; unitId 9 gives 6.
		int dateNum = plan.currNum;
		int planid = plan.planId;
		if (plan.planLable == 0)
			dateNum = 0;
		else
		{ // 从记录中取计划开始的位置
			List<UserIndoorRecord> list = recordSql.getList(planid);
			int lastUnitId = 0;
			if (list != null && list.size() > 0)
			{
				lastUnitId = list.get(0).unitId;
				if (lastUnitId > dateNum)
					dateNum = lastUnitId;
			}
			if (IndoorSportDetailActivity.indoorUnitPlanDetail != null)
			{
				int size = IndoorSportDetailActivity.indoorUnitPlanDetail.size() - 1;
				if (dateNum > size)
					dateNum = size;
			}
		}
		IndoorSportDetailActivity.setDate_num(dateNum);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi)
	{
		// Replies are told apart by API path.
		if (cbApi.equals("/sport/indoor/getIndoorPlanList.do"))
		{ // 我的计划列表或计划列表
			if (type == 0)
			{
				// 我的计划
				final ResponseUserPlanList bean = MapUtils.parseJson(result, ResponseUserPlanList.class);

				// An unparsable reply or an empty plan list falls back to recommended plans.
				if (bean == null)
				{
					//无数据，加载默认系列计划
					readSysPlan();

				}
				else
				{
					List<UserIndoorPlan> plans = bean.getSysIndoorPlanList();
					if (plans != null && plans.size() != 0)
					{
						// Replaces the local user plan table with the server list before appending
						// the plans to the shared list.
						uplanSql.clear();
						uplanSql.addAll(plans);
						IndoorSportModel.myplans.addAll(plans);
						handler.sendEmptyMessage(SPORT_PLAN_DETAIL);
					}else {
						//无数据，加载默认系列计划
						readSysPlan();
					}
				}
			}
			else
			{
				// 系统推荐计划
				final ResponseBean bean = MapUtils.parseJson(result, ResponseBean.class);
				if (bean != null && bean.getSysIndoorPlanList() != null)
				{
					List<SysIndoorPlan> list = bean.getSysIndoorPlanList();
					if (list!=null && list.size()>0){
						// A short page marks the last page; page 0 replaces the list, and later
						// pages append to it.
						if (list.size()<pageSize){
							isLastPage=true;
						}
						if (pageStart == 0)
							listPlans.clear();
						listPlans.addAll(list);
					}else {
						// An empty page ends paging and shows the locally stored recommended plans
						// instead.
						isLastPage=true;
						listPlans.clear();
						listPlans.addAll(splanSql.getList());
					}
					if (listPlans != null){
						handler.sendEmptyMessage(PLAN_LIST_FLAG); // 用于显示系列计划
						// Stores the whole accumulated list locally after posting the display
						// message.
						splanSql.addAll(listPlans);
					}
				}else {
					// With no usable reply, paging stops and the handler hides the footer.
					handler.sendEmptyMessage(NO_MORE_PLANS);
					isLastPage = true;
				}
			}
		}
		else if (cbApi.equals("/sport/indoor/upLoadIndoorRecord.do"))
		{ // 上传我的计划执行情况的结果不做处理
		}
		else if (cbApi.equals("/sport/indoor/getIndoorPlanDetail.do"))
		{ // 我的计划详细信息 单位计划的内容
			final ResponseBean bean = MapUtils.parseJson(result, ResponseBean.class);
			if (bean != null && bean.getIndoorUnitPlanDetail() != null && bean.getIndoorUnitPlanDetail().size() > 0)
			{
				// addPlanUnitDetail runs on the executor, and this thread then polls isDataReady
				// every 200 ms.
				executorService.execute(new Runnable()
				{
					@Override
					public void run()
					{
						IndoorSportDetailActivity.addPlanUnitDetail(bean.getIndoorUnitPlanDetail(), bean.montionInfos, bean.getIndoorUnitPlanDetail().get(0).planId, getApplicationContext(), executorService);
						while (!IndoorSportDetailActivity.isDataReady)
						{ // 等待子线程数据准备完成

							// Stops waiting once the handler has already acted on local data, so
							// the action is not repeated.
							if (startF)
								return;
							try
							{
								Thread.sleep(200);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						if (!startF)
						{
							// Replaces the shared details with the server's version before posting
							// the action that whatFlag recorded.
							IndoorSportDetailActivity.indoorUnitPlanDetail = bean.getIndoorUnitPlanDetail();
							Message msg = new Message();
							msg.what = whatFlag;
							msg.obj = plan;
							handler.sendMessage(msg);
						}
					}
				});
			} else
				handler.sendEmptyMessage(SPORT_PLAN_DETAIL_NODATA);
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi)
	{
		// Any failed request closes the dialog; the no-data toast is shown only if no start or
		// preview has already run.
		closeScollMessageDialog();
		handler.sendEmptyMessage(SPORT_PLAN_DETAIL_NODATA);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_header_left:
				finish();
				break;
			case R.id.btn_find_plan:
			// These three views all open the plan store.
			case R.id.add_my_plan_tv:
			case R.id.indoor_sport_into:
				//开始查询商店;
				startActivity(new Intent(IndoorSportMainActivity.this, IndoorSportStoreMainActivity.class));
				break;
			case R.id.indoor_sport_sex:
				if (voice_choose.getVisibility()==View.GONE){
					voice_choose.setVisibility(View.VISIBLE);
				}else {
					voice_choose.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * Message codes for the handler below; getHttpResultToMap and preparePlanDetail post them from
	 * other threads.
	 */
	protected static final int PLAN_LIST_FLAG = 1;
	protected static final int SPORT_PLAN_DETAIL = 2;
	protected static final int SPORT_PLAN_PREVIEW_FLAG = 3;
	protected static final int SPORT_PLAN_START_FLAG = 4;
	protected static final int SPORT_PLAN_DETAIL_NODATA = 6;
	protected static final int NO_MORE_PLANS = 7;
	/**
	 * Set by the handler when a start or preview runs, reset by preparePlanDetail, and polled by
	 * the detail worker thread.
	 */
	private boolean startF;

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case NO_MORE_PLANS:
					fv.setVisibility(View.GONE);
					showToast(getString(R.string.tip_last_page));
					closeScollMessageDialog();
					break;
				case PLAN_LIST_FLAG:
					// The footer is attached only once; adding it again would show a second copy.
					if (!hasFoot){//防止fv添加两次
						hasFoot = true;
						lv_myplan.getRefreshableView().addFooterView(fv);
					}

					// On the last page the footer shows "no more" and cannot be clicked.
					if (isLastPage){//到最后一页的显示效果
						fv.setClickable(false);
						tv_load.setText(R.string.tip_loading_nomore);
						progressBar.setVisibility(View.GONE);
						btn_find_plan.setVisibility(View.GONE);
					}else {//还有数据，没到最后一页的显示效果
						fv.setClickable(true);
						fv.setVisibility(View.VISIBLE);
						find_more.setVisibility(View.GONE);
						btn_find_plan.setVisibility(View.GONE);
						tv_load.setText(R.string.loading_more);
						progressBar.setVisibility(View.GONE);
					}

					// The adapter wraps the static listPlans, so appended pages appear through
					// notifyDataSetChanged alone.
					if (sysIndoorPlanAdapter == null){
						sysIndoorPlanAdapter = new IndoorSportMainAdapter(IndoorSportMainActivity.this, listPlans, 0);
						lv_myplan.setAdapter(sysIndoorPlanAdapter);
					}else {
						// At offset 0 the list may still hold the user-plan adapter, so this
						// adapter is set again.
						if (pageStart==0)
							lv_myplan.setAdapter(sysIndoorPlanAdapter);
						sysIndoorPlanAdapter.notifyDataSetChanged();
					}

					find_more.setVisibility(View.GONE);
					add_my_plan_tv.setVisibility(View.VISIBLE);
					tip_tv.setVisibility(View.VISIBLE);
					btn_find_plan.setVisibility(View.GONE);
					tip_tv.setText("推荐计划");
					closeScollMessageDialog();
					break;
				case SPORT_PLAN_DETAIL:
					// Applies the same count refresh rule as initData to the plans just received.
					int cal = 0;
					for (UserIndoorPlan item : IndoorSportModel.myplans)
					{
						cal = recordSql.getListCount(item.planId, item.planLable);// 获取采集的记录
						if (item.currAmount == 0 || item.currAmount != cal && cal > 0)
							item.currAmount = cal; // 更新计划单位个数
					}
					if (userIndoorPlanAdapter == null)
					{
						userIndoorPlanAdapter = new IndoorSportUserPlanAdapter(IndoorSportMainActivity.this, IndoorSportModel.myplans);
						lv_myplan.setAdapter(userIndoorPlanAdapter);
					}
					else
					{
						userIndoorPlanAdapter.notifyDataSetChanged();
					}
					tip_tv.setVisibility(View.GONE);
					btn_find_plan.setVisibility(View.VISIBLE);
					closeScollMessageDialog();
					break;
				case SPORT_PLAN_START_FLAG: // 开始训练
					if (!startF)
					{
						// Local data and the server reply can each post this message for one
						// request; only the first one starts training.
						startF = true; // 防止重复执行，所有训练指标使用这一个标志
						UserIndoorPlan trainBean = (UserIndoorPlan) msg.obj;
						setDateNum(trainBean);
						try
						{
							if (!IndoorSportDetailActivity.startTraining(IndoorSportMainActivity.this, trainBean.planId, trainBean.planLable, trainBean))
							{//不能获取视频数据
								if (IndoorSportDetailActivity.downLoadList.size() == 0)
								{
									closeScollMessageDialog();
									showToast("训练计划不全!");
								}
								else
								{
									initDownLoad();
									downLoadFile();
								}
							}
							else
								closeScollMessageDialog();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							startTraining(trainBean);
						}
					}
					break;
				case SPORT_PLAN_DETAIL_NODATA:
					closeScollMessageDialog();
					if (!startF)
						showToast(getString(R.string.error_no_data));
					break;
				case SPORT_PLAN_PREVIEW_FLAG: // 开始预览
					if (!startF)
					{
						startF = true; // 防止重复执行，所有训练指标使用这一个标志
						closeScollMessageDialog();
						UserIndoorPlan bean = (UserIndoorPlan) msg.obj;
						// Uses the same day rule as previewMotions: day 0 for planLable 0,
						// otherwise currNum.
						int today = bean.currNum;
						if (bean.planLable == 0)
							today = 0;
						startPreView(today, bean);
					}
					break;
			}
		}
	};
	private int whatFlag;

	/**
	 * 下载文件
	 */
	private void downLoadFile() {
		// Locks the list because this runs both from UI callbacks and directly from the
		// downloader's success callback.
		synchronized (IndoorSportDetailActivity.downLoadList) {
			// Once the index passes the last entry, or the list is empty, the download is finished
			// and training starts.
			if (IndoorSportDetailActivity.downLoadList.size() == 0 || downLoadIndex >= IndoorSportDetailActivity.downLoadList.size()) {
				closeScollMessageDialog();
				showToast("全部训练计划下载完毕!");
				toTrainingActivity();
				return;
			}
			// After a download mode has been chosen, each call fetches the next file without
			// asking again.
			if (choosed)    //已选择下载方式，继续下载
			{
				if (downLoadVideo != null)
					downLoadVideo.download(IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileUrl,
							IndoorSportDetailActivity.downPath + IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileName);

			} else {
				// Without Wi-Fi the user must confirm the download; cancel closes both dialogs.
				if (!isWifi(this)) //无WiFi时，弹框提示
				{
					closeScollMessageDialog();
					showBTNMessageDialog(getResources().getString(R.string.no_wifi_download), "取消", "下载", new View.OnClickListener() {
							@Override
							public void onClick(View v)   //取消
							{
								closeBTNMessageDialog();
								closeScollMessageDialog();
							}
						}, new View.OnClickListener()    //下载
						{
							@Override
							public void onClick(View v) {
								downloadCurrent();
								closeBTNMessageDialog();
							}
						});
				} else if (planLable == 1)
				{
					closeScollMessageDialog();
					showBTNMessageDialog(getResources().getString(R.string.wifi_download), "下载本次", "下载全部", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								downloadCurrent();
								closeBTNMessageDialog();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								choosed = true;
								if (IndoorSportDetailActivity.downLoadList.size() == 0) {
									toTrainingActivity();
								} else {
									showScollMessageDialog("正在下载训练资源");
									closeBTNMessageDialog();
									IndoorSportDetailActivity.prepareAllDownResouceW(); //下载全部视频
									downLoadVideo.download(IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileUrl,
											IndoorSportDetailActivity.downPath + IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileName);
								}
							}
						});
				} else
				{
					// On Wi-Fi, unlabelled plans download their files without a prompt.
					downloadCurrent();
				}
			}
		}
	}

	private void toTrainingActivity() {
		Intent intent = new Intent(this, IndoorTrainingActivity.class);
		intent.putExtra("plan", IndoorSportDetailActivity.indoorSportTrainingBean);
		intent.putExtra("motions", IndoorSportDetailActivity.motionBean);
		startActivity(intent);
	}

	/**
	 * 开始下载当前video
	 */
	private void downloadCurrent() {
		showScollMessageDialog("正在下载训练资源");
		// Marks the mode as chosen so later downLoadFile calls continue without a dialog.
		choosed = true;
		if (IndoorSportDetailActivity.downLoadList != null && IndoorSportDetailActivity.downLoadList.size() > downLoadIndex) {
			downLoadVideo.download(IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileUrl,
					IndoorSportDetailActivity.downPath + IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileName);
		}
	}

	/**
	 * Index into downLoadList; it advances only after a file passes the size check.
	 */
	private int downLoadIndex = 0; //当前下载指标
	/**
	 * Reset by initDownLoad and after giving up, but not after a successful file.
	 */
	private int downLoadRetryCount = 0; //下载该视频重试次数
	private boolean choosed = false; //选择下载视频资源方式的标识

	/**
	 * 初始化下载
	 */
	private void initDownLoad() {
		// Resets the download state at the start of each training attempt that needs files.
		downLoadIndex = 0;
		downLoadRetryCount = 0;
		choosed = false;
		// Closing the loading dialog stops the current download.
		setDialogDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (downLoadVideo != null)
					downLoadVideo.downStop();
			}
		});
		downLoadVideo = new DownLoadVideo(new DownLoadVideo.OnDownLoadListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onResume() {
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onLoading(int length) {
			}

			@Override
			public void onSuccess(String obj) {
				// If the index is already past the list end, an error toast is shown and the index
				// resets to 0.
				if (IndoorSportDetailActivity.downLoadList.size() < (downLoadIndex + 1)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(getResources().getString(R.string.download_error));
						}
					});
					downLoadIndex = 0;
				} else {
					// A file counts as done only if its length matches FileSize. Progress is
					// integer percent; for example, 3 of 8 files shows 37.
					if (FileLog.isFileLength(IndoorSportDetailActivity.downPath + IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileName, IndoorSportDetailActivity.downLoadList.get(downLoadIndex).FileSize)) {
						downLoadIndex++;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								int size = downLoadIndex * 100 / IndoorSportDetailActivity.downLoadList.size();
								showScollMessageDialog("正在下载训练资源，已下载 " + size + " %");
							}
						});
						// Called on the downloader's callback thread, which is why downLoadFile
						// synchronizes.
						downLoadFile();
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downLoadRetryCount++;
								// A size mismatch is retried on the UI thread until the count
								// reaches 3, then the download stops with an error.
								if (downLoadRetryCount < 3) {
									downLoadFile();
								} else {
									downLoadRetryCount = 0;
									showToast(getResources().getString(R.string.download_error));
									closeScollMessageDialog();
									if (downLoadVideo != null)
										downLoadVideo.downStop();
								}
							}
						});
					}
				}
			}

			@Override
			public void onFailure(final String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Failures share the same counter; on the third one the error text and the
						// result are shown, and the download stops.
						downLoadRetryCount++;
						if (downLoadRetryCount < 3) {
							downLoadFile();
						} else {
							downLoadRetryCount = 0;
							showToast(getResources().getString(R.string.download_error_msg) + result);
							closeScollMessageDialog();
							if (downLoadVideo != null)
								downLoadVideo.downStop();
						}
					}
				});
			}
		});
	}
}
