/*
 * Runs the weight-loss screen: a three-page fragment pager under a tab strip, and a coach group
 * list that setMyOrCocah(true) shows in its place. Tab taps and the right header button work only
 * when infoBean.jfVip.jfVip is above zero; otherwise a sign-up dialog appears. For indoor
 * training, previewMotions and the startTraining overloads use details cached in planDetails or
 * call preparePlanDetail, whose database read or network reply is posted to handler as whatFlag.
 * The handler then previews, starts training, or downloads videos one at a time through
 * downLoadFile. iContext must be set before these paths run.
 */
package com.zenrelio.dl.losingweight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.ScrollTabs;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.indoorsport.activity.IndoorSportDetailActivity;
import com.zenrelio.dl.indoorsport.activity.IndoorSportEditActivity;
import com.zenrelio.dl.indoorsport.activity.IndoorTrainingActivity;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlanSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.IndoorSportMotionsBean;
import com.zenrelio.dl.indoorsport.model.ResponseBean;
import com.zenrelio.dl.indoorsport.videotools.DownLoadVideo;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.adpater.NoScrollViewPager;
import com.zenrelio.dl.losingweight.adpater.GroupListAdapter;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.fragment.LosingWeightGroupFragment;
import com.zenrelio.dl.losingweight.fragment.LosingWeightKnowledgeFragment;
import com.zenrelio.dl.losingweight.fragment.LosingWeightMyFragment;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.FileLog;
import com.zenrelio.dl.util.DeviceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 减肥模块入口
 *
 */
public class LosingWeightMainActivity extends NetWorkActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Wraps the same views list, so the page order is the order in which initView adds the
	 * fragments.
	 */
	private LosingWeightMainAdapter pagerAdapter;
	/**
	 * Pages in order: index 0 is the my fragment, 1 the group fragment and 2 the knowledge
	 * fragment. onClick and onBackPressed rely on index 2 being the knowledge fragment.
	 */
	private List<Fragment> views = new ArrayList<Fragment>();
	private NoScrollViewPager mViewPager;
	private LosingWeightMyFragment mLosingWeightMyFragment;
	private LosingWeightGroupFragment mLosingWeightGroupFragment;
	private LosingWeightKnowledgeFragment mLosingWeightKnowledgeFragment;
	private ScrollTabs topTab;
	private View mViews;
	private LinearLayout losingweight_my;
	private FrameLayout losingweight_cocah;
	private ListView list_group;
	private RelativeLayout line_none;
	private List<LosingWeightBean.LosingWeightGroupInfoBean> mList = new ArrayList<LosingWeightBean.LosingWeightGroupInfoBean>();
	private GroupListAdapter adapter;
	/**
	 * Starts false. setMyOrCocah returns early when asked for the mode already set, so a first
	 * call with false changes nothing.
	 */
	private boolean isCocah;// 是否教练版
	/**
	 * Holds the request path returned by loadCoachGroup. getHttpResultToMap compares each callback
	 * path against it to route the coach group reply to loadData; it stays empty until coach mode
	 * is first entered.
	 */
	private String lossweightCoachGroupUrl = "";// 请求教练组列表的URL
	/**
	 * Last page reported by onPageSelected; it stays 0 until a page change is reported.
	 */
	private int currentIndex = 0;
	/**
	 * Static reference to the latest instance, assigned in onCreate after initView.
	 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.losing_weight_main_activity);
		initView();
		context = this;
		// initView must run first because it assigns losingWeightModel. The day list is requested
		// only when the local store holds no daily records, and the reply is saved by the
		// checkDayList branch of getHttpResultToMap.
		if (LosingWeightDao.getInstance().countAll(LosingWeightBean.LosingWeightDailyBean.class) == 0)
			losingWeightModel.loadDayList(mHttpService, 0);

	}

	/**
	 * Singleton manager, assigned in initView and used for the day list and coach group requests.
	 */
	private LosingWeightManager losingWeightModel;

	private void initView() {
		losingWeightModel = LosingWeightManager.getInstance();
		// This activity is the listener for both header buttons; onClick tells them apart by view
		// id.
		registerHeadComponent(getString(R.string.losingweight_main_title), 0,
				"", 0, this, "咨询", 0, this);
		topTab = (ScrollTabs) findViewById(R.id.topTab);
		// A maximum of 3 matches the three fragments added below.
		topTab.setMaxNum(3);
		String[] arrayStr = getResources().getStringArray(R.array.LosingWeightMainTopTabText);
		topTab.setParams(arrayStr);
		mLosingWeightMyFragment=new LosingWeightMyFragment();
		mLosingWeightGroupFragment=new LosingWeightGroupFragment();
		mLosingWeightKnowledgeFragment=new LosingWeightKnowledgeFragment();
		views.add(mLosingWeightMyFragment);
		views.add(mLosingWeightGroupFragment);
		views.add(mLosingWeightKnowledgeFragment);
		mViewPager = (NoScrollViewPager) findViewById(R.id.swViewPager);
		// With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(3);
		pagerAdapter = new LosingWeightMainAdapter(getSupportFragmentManager(), views);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		topTab.setOnItemClickListener(new ScrollTabs.OnItemClickListener() {
			@Override
			public void onItemClick(int position, String tabTitle) {
				// Only members with jfVip.jfVip above zero can switch pages from the tabs. For
				// others, tapping tab 0 or 1 shows the sign-up dialog, and tapping any later tab
				// does nothing.
				if (LosingWeightManager.getInstance().infoBean != null
						&& LosingWeightManager.getInstance().infoBean.jfVip != null
						&& LosingWeightManager.getInstance().infoBean.jfVip.jfVip > 0) {
					mViewPager.setCurrentItem(position);
					topTab.changeTabCursor(position);
				} else {
					if(position<2){
						showSigningUp();
					}
				}
			}
		});

		// 教练版
		losingweight_my = (LinearLayout) findViewById(R.id.losingweight_my);
		losingweight_cocah = (FrameLayout) findViewById(R.id.losingweight_cocah);
		list_group = (ListView) findViewById(R.id.list_group);
		line_none = (RelativeLayout) findViewById(R.id.line_none);
		// The adapter shares mList, so changes to mList followed by handler message 9 refresh the
		// list.
		adapter = new GroupListAdapter(this, mList);
		list_group.setAdapter(adapter);
		list_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LosingWeightMainActivity.this, LosingWeightCoachGroupActivity.class);
				// The selected group bean is passed as a Serializable extra under the key "bean".
				intent.putExtra("bean", (Serializable) mList.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Forwards the info to the group fragment. Any exception is printed and swallowed, so the
	 * caller never sees a failure.
	 */
	public void refreshGroup(LosingWeightBean.LosingWeightInfoBean bean) {
		try {
			if (mLosingWeightGroupFragment != null) {
				mLosingWeightGroupFragment.refreshConversition(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 正常版和教练版切换 isCocah true 教练版 false 正常版
	 */
	public void setMyOrCocah(boolean isCocah) {
		// Repeated calls with the current mode are ignored, so the coach group request is not sent
		// again.
		if (this.isCocah == isCocah)
			return;
		this.isCocah = isCocah;
		if (isCocah) {
			losingweight_my.setVisibility(View.GONE);
			losingweight_cocah.setVisibility(View.VISIBLE);
			setTitle(getString(R.string.losingweight_main_title2));
			setRightTitle("");
			// The returned request path is kept so that its reply can be recognised in
			// getHttpResultToMap.
			lossweightCoachGroupUrl = losingWeightModel.loadCoachGroup(mHttpService, DLApplication.userId);
			// Message 9 redraws the list and the empty-state view from whatever mList already
			// holds; loadData posts 9 again once the reply has been parsed.
			handler.sendEmptyMessage(9);
		} else {
			losingweight_my.setVisibility(View.VISIBLE);
			losingweight_cocah.setVisibility(View.GONE);
			setTitle(getString(R.string.losingweight_main_title));
			setRightTitle("");
		}
	}

	/**
	 * Moves the pager and the tab cursor together, without the membership check that tab taps
	 * apply.
	 */
	public void setPage(int index) {
		mViewPager.setCurrentItem(index);
		topTab.changeTabCursor(index);
	}

	public int getPage() {
		return mViewPager.getCurrentItem();
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Reply to requestIndoorPlanDetail, which preparePlanDetail sends when it was given no
		// plan object.
		if (cbApi.equals("/sport/indoor/getIndoorPlanDetail.do")) {
			ResponseBean response = MapUtils.parseJson(result, ResponseBean.class);
			if (response != null && response.getIndoorUnitPlanDetail() != null && response.getIndoorUnitPlanDetail().size() > 0) {
				// The full day-by-day detail list is published through the static field, where
				// IndoorSportDetailActivity and the handler read it.
				IndoorSportDetailActivity.indoorUnitPlanDetail = response.getIndoorUnitPlanDetail();
				plan = response.plan;
				// Without a plan object nothing can be cached or started, so message 10 closes the
				// dialog and shows the no-result toast.
				if (plan == null) {
					handler.sendEmptyMessage(10);
					return;
				}
				// Cached under planId, so a later previewMotions or startTraining call for this
				// plan skips the network.
				planDetails.put(plan.planId, IndoorSportDetailActivity.indoorUnitPlanDetail);
				plan.planTag = 1;
				new UserIndoorPlanSql(DatabaseHelper.getInstance(iContext))
						.add(plan);
				// The executor is handed to addPlanUnitDetail. The worker below polls isDataReady,
				// which preparePlanDetail reset to false before sending the request.
				IndoorSportDetailActivity
						.addPlanUnitDetail(
								response.montionInfos,
								response.getIndoorUnitPlanDetail().get(0).planId,
								getApplicationContext(), executorService);
				// Polls every 200 ms on a pool thread until isDataReady turns true, then posts
				// whatFlag with the plan to the UI-thread handler.
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						while (!IndoorSportDetailActivity.isDataReady) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// whatFlag comes from preparePlanDetail: 3 previews, 4 and 5 start
						// training.
						Message msg = new Message();
						msg.what = whatFlag;
						msg.obj = plan;
						handler.sendMessage(msg);
					}
				});

			} else {
				handler.sendEmptyMessage(6);
			}
		} else if (cbApi.equals("/sport/indoor/userUnitPlan.do")) {
			// Reply to requestOneDayPlan, which preparePlanDetail sends when it was given a plan.
			ResponseBean response = MapUtils.parseJson(result, ResponseBean.class);
			if (response != null && response.getIndoorUnitPlanDetail() != null && response.getIndoorUnitPlanDetail().size() > 0) {
				IndoorSportDetailActivity.indoorUnitPlanDetail = response.getIndoorUnitPlanDetail();
				if (IndoorSportDetailActivity.indoorUnitPlanDetail == null || IndoorSportDetailActivity.indoorUnitPlanDetail.size() == 0) {
					handler.sendEmptyMessage(6);
					return;
				}
				// Only the first unit becomes the current detail; the whole list is still held in
				// the static field.
				IndoorSportDetailActivity.setCurrentIndoorUnitPlanDetail(IndoorSportDetailActivity.indoorUnitPlanDetail.get(0));
				// A plan in the reply replaces the one given to preparePlanDetail. Otherwise that
				// given plan, already stored in plan, is kept and used as the cache key.
				if (response.plan != null) {
					plan = response.plan;
					plan.planTag = 1;
					new UserIndoorPlanSql(DatabaseHelper.getInstance(iContext)).add(plan);
				}
				// A single UserIndoorUnitPlan is cached here, not a list; previewMotions and
				// startTraining use instanceof to tell which form is stored.
				planDetails.put(plan.planId, IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail());
				IndoorSportDetailActivity.addPlanUnitDetail(response.montionInfos, response.getIndoorUnitPlanDetail().get(0).planId, getApplicationContext(), executorService);
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						while (!IndoorSportDetailActivity.isDataReady) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						Message msg = new Message();
						msg.what = whatFlag;
						msg.obj = plan;
						handler.sendMessage(msg);
					}
				});
			} else {
				handler.sendEmptyMessage(6);
			}
		} else if (cbApi.equals(lossweightCoachGroupUrl)) {
			loadData(result);
		} else {
			// The day list path embeds the user id, so it is rebuilt for each comparison.
			String sessionId = String.format(
					"/lossweight/checkDayList/%s.do", DLApplication.userId);
			if (sessionId.equals(cbApi)) {
				LosingWeightBean.ResultBean rb = MapUtils.parseJson(result,
						LosingWeightBean.ResultBean.class);
				// reqResult "0" marks success, and the record list must also be non-empty before
				// anything is stored.
				if (rb != null && rb.reqResult.equals("0")
						&& rb.checkDayListAll != null
						&& rb.checkDayListAll.size() > 0) {
					try {
						// Stores the first 10 characters of the first record's recordTime. Any
						// failure here is ignored, so the records below are still saved.
						PrefsHelper.putPref(this, "LosingWeight", "latestScaleDate",
								rb.checkDayListAll.get(0).recordTime.substring(0, 10));
					} catch (Exception ex) {
					}
					LosingWeightDao.getInstance().saveAll(rb.checkDayListAll);
				}
			}
		}
	}

	/**
	 * 获取教练组列表
	 */
	private void loadData(final String str) {
		// JSON is parsed on a new thread, while mList is changed on the UI thread because the
		// adapter is bound to it.
		new Thread(new Runnable() {
			public void run() {
				final LosingWeightBean.LosingWeightCoachGroupListBean bean = MapUtils.parseJson(str, LosingWeightBean.LosingWeightCoachGroupListBean.class);
				// An empty group list leaves mList and the view unchanged.
				if (bean != null && bean.groupLis.size() != 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mList.clear();
							mList.addAll(bean.groupLis);
							// Refreshes through message 9, which updates the empty-state view,
							// notifies the adapter and closes the loading dialog.
							handler.sendEmptyMessage(9);
						}
					});
				}
			}
		}).start();
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Only failures of the plan-detail requests close the loading dialog here. Failures of
		// other requests are not handled in this method.
		if (cbApi.equals("/sport/indoor/getIndoorPlanDetail.do")
				|| cbApi.equals("/sport/indoor/userUnitPlan.do")) {
			handler.sendEmptyMessage(6);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles both header buttons.
		switch (v.getId()) {
			case R.id.btn_header_left:
				// On the knowledge page, the activity finishes only when that fragment's
				// onBackPressed returns true.
				if (currentIndex == 2) {
					if (mLosingWeightKnowledgeFragment != null && mLosingWeightKnowledgeFragment.onBackPressed()) {
						finish();
					}
				} else {
					finish();
				}
				break;
			case R.id.btn_header_right:
				// Same membership rule as tab taps: members open the help page in WebActivity, and
				// others get the sign-up dialog.
				if (LosingWeightManager.getInstance().infoBean != null
						&& LosingWeightManager.getInstance().infoBean.jfVip != null
						&& LosingWeightManager.getInstance().infoBean.jfVip.jfVip > 0) {
					String name = getString(R.string.losingweight_main_title_right);
					Intent intent = new Intent(this, WebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("urlStr", "https://www.fitness-app.example/app_jianfei/help/");
					bundle.putString("nameStr", name);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					showSigningUp();
				}

				break;
		}
	}

	/**
	 * Two-button dialog. Cancel only closes it; confirm opens the sign-up page with the user id in
	 * the query, then finishes this activity.
	 */
	private void showSigningUp() {
		showBTNMessageDialog(
				getResources().getString(R.string.not_losing_weight_vip),
				getResources().getString(R.string.button_cancel),
				getResources().getString(R.string.button_sure),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						closeBTNMessageDialog();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						closeBTNMessageDialog();
						String url = "https://app.fitness-app.example/dlweb/jianfeibanner/appIndex.html?from=android&userId="
								+ DLApplication.userId;
						Intent intent = new Intent(LosingWeightMainActivity.this, WebActivity.class);
						intent.putExtra("urlStr", url);
						intent.putExtra("nameStr", getString(R.string.lw_rollin));
						startActivity(intent);
						LosingWeightMainActivity.this.finish();
					}
				}
		);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Only page selection is tracked; currentIndex drives the back handling in onClick and
		// onBackPressed.
		currentIndex = index;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Returns the fragments already created in initView by position rather than making new ones;
	 * the count follows the list size, which is 3.
	 */
	private class LosingWeightMainAdapter extends FragmentPagerAdapter {
		private List<Fragment> mViews;

		public LosingWeightMainAdapter(FragmentManager fm, List<Fragment> views) {
			super(fm);
			this.mViews = views;
		}

		@Override
		public Fragment getItem(int position) {
			return mViews.get(position);
		}

		@Override
		public int getCount() {
			return mViews.size();
		}
	}
	/*------------------------------------下面是启动锻炼测试效果的方法---------------------------*/

	/**
	 * 锻炼需要的数据
	 */
	private UserIndoorPlan plan;
	/**
	 * Action the handler runs once a network reply is ready; preparePlanDetail sets it to 3, 4 or
	 * 5.
	 */
	private int whatFlag;
	/**
	 * Activity used for the training dialogs and toasts, set by previewMotions and the
	 * startTraining overloads that take a context. preparePlanDetail uses it at once, so it must
	 * be assigned first.
	 */
	private BaseActivity iContext;
	/**
	 * Cached thread pool that runs plan preparation and the isDataReady wait; it is also passed to
	 * addPlanUnitDetail.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();
	/**
	 * Maps a planId to either a List of UserIndoorUnitPlan for a whole plan or a single
	 * UserIndoorUnitPlan for one day; readers branch with instanceof.
	 */
	private Map<Integer, Object> planDetails = new ArrayMap<Integer, Object>();
	/**
	 * Position in IndoorSportDetailActivity.downLoadList of the file being fetched; initDownLoad
	 * resets it and onSuccess advances it.
	 */
	private int downLoadIndex = 0;

	/**
	 * Created while the activity is being constructed on the main thread, so messages posted from
	 * pool threads are handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3: {
					UserIndoorPlan userIndoorPlan = (UserIndoorPlan) msg.obj;
					// When the static list is null the current single-day detail is passed;
					// otherwise startPreView picks the day from the list.
					if (IndoorSportDetailActivity.indoorUnitPlanDetail == null) {
						startPreView(getDateIndex(userIndoorPlan), userIndoorPlan,
								IndoorSportDetailActivity.getCurrentIndoorUnitPlanDetail());
					} else {
						startPreView(getDateIndex(userIndoorPlan), userIndoorPlan, null);
					}
					// Closes the loading dialog that preparePlanDetail opened.
					iContext.closeScollMessageDialog();
					break;
				}
				case 4: {
					UserIndoorPlan userIndoorPlan = (UserIndoorPlan) msg.obj;
					setDateNum(userIndoorPlan);
					// If training cannot start, the videos are downloaded with request code 103,
					// and the method returns so that the dialog stays open for download progress.
					if (!IndoorSportDetailActivity.startTraining(iContext,
							userIndoorPlan.planId, userIndoorPlan.planLable, userIndoorPlan)) {
						initDownLoad(103, iContext);
						downLoadFile(103, iContext);
						return;
					} else {
						iContext.closeScollMessageDialog();
					}
					break;
				}
				case 5: {
					UserIndoorPlan userIndoorPlan = (UserIndoorPlan) msg.obj;
					setDateNum(userIndoorPlan);
					// Same as case 4, but for single-day detail passed as the current unit plan.
					if (!IndoorSportDetailActivity.startTraining(iContext,
							userIndoorPlan.planId, userIndoorPlan.planLable, userIndoorPlan,
							IndoorSportDetailActivity
									.getCurrentIndoorUnitPlanDetail())) {
						initDownLoad(103, iContext);
						downLoadFile(103, iContext);
						return;
					} else {
						iContext.closeScollMessageDialog();
					}
					break;
				}
				// Cases 6, 10 and 11 each close the loading dialog and then show their own error
				// toast.
				case 6:
					iContext.closeScollMessageDialog();
					iContext.showToast(getString(R.string.error_no_data));
					break;
				case 10://没有数据
					iContext.closeScollMessageDialog();
					iContext.showToast(getString(R.string.no_result));
					break;
				case 11:
					iContext.closeScollMessageDialog();
					iContext.showToast(getString(R.string.error_other));
					break;
				// Coach list refresh: an empty mList shows the line_none placeholder. It closes
				// this activity's dialog rather than iContext's.
				case 9:
					if (mList.size() == 0) {
						line_none.setVisibility(View.VISIBLE);
					} else {
						line_none.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
					closeScollMessageDialog();
					break;
				default:
					break;
			}

		}
	};

	/**
	 * 初始化任务，准备锻炼所需要的各种数据
	 *
	 * @param planId       准备训练的流水线的id
	 * @param whatFlag     结束准备任务后需要执行的操作标识
	 * @param userIndoorPlan 准备训练的流水线的实例
	 */
	public void preparePlanDetail(final int planId, final int whatFlag,
								  final UserIndoorPlan userIndoorPlan) {
		// Shown on iContext before the work starts; a handler message closes it later.
		iContext.showScollMessageDialog(getString(R.string.default_loading));
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				plan = userIndoorPlan;
				List<UserIndoorUnitPlan> indoorUnitPlanDetail = null;
				// The local database is read only when the network is unavailable. When online, a
				// request is always sent, even if cached rows exist.
				if (!mHttpService.isNetworkAvailable()) {
					final UserIndoorUnitPlanSql userPlanSql = new UserIndoorUnitPlanSql(
							DatabaseHelper.getInstance(getApplicationContext()));
					indoorUnitPlanDetail = userPlanSql.getList(String
							.valueOf(planId));
				}
				// 有缓存并且有计划信息
				if (userIndoorPlan != null && indoorUnitPlanDetail != null
						&& indoorUnitPlanDetail.size() != 0) {
					planDetails.put(planId, indoorUnitPlanDetail);
					IndoorSportDetailActivity.indoorUnitPlanDetail = indoorUnitPlanDetail;
					Message msg = new Message();
					msg.what = whatFlag;
					msg.obj = userIndoorPlan;
					handler.sendMessage(msg);
					// 没有缓存或者没有计划信息
				} else {
					// Saved for the reply. Flag 3 (preview) is kept; any other flag becomes 5 for
					// a one-day request or 4 for a whole-plan request, matching the detail form
					// each reply caches.
					LosingWeightMainActivity.this.whatFlag = whatFlag;
					// Reset so that the worker in getHttpResultToMap waits until the new details
					// are ready.
					IndoorSportDetailActivity.isDataReady = false;
					// 有计划信息
					if (userIndoorPlan != null) {
						if (LosingWeightMainActivity.this.whatFlag != 3) {
							LosingWeightMainActivity.this.whatFlag = 5;
						}
						// unreadTotal carries the unit id set in previewMotions and is sent as a
						// request parameter.
						IndoorSportModel
								.getInstance()
								.requestOneDayPlan(
										mHttpService,
										DLApplication.userId,
										String.valueOf(planId),
										String.valueOf(AppSession.getInstance()
												.unreadTotal));
						// 没有计划信息
					} else {
						if (LosingWeightMainActivity.this.whatFlag != 3) {
							LosingWeightMainActivity.this.whatFlag = 4;
						}
						IndoorSportModel
								.getInstance()
								.requestIndoorPlanDetail(mHttpService,
										DLApplication.userId,
										"0",
										String.valueOf(planId),
										1);
					}
				}
			}
		});
	}

	/**
	 * what 1 reads selectedPlans and any other value reads todayPlans. Only the first plan of that
	 * list is used, and index picks one of its details.
	 */
	public void previewMotions(BaseActivity activity, int index, int what) {
		this.iContext = activity;
		/** 今日计划显示 */
		LosingWeightBean.LosingWeightToDayPlanBean bean = null;
		if (what != 1)
			bean = LosingWeightManager.getInstance().todayPlans.get(0);
		/** 我的计划显示 */
		if (what == 1)
			bean = LosingWeightManager.getInstance().selectedPlans.get(0);
		// index must be below the detail count, or an error toast is shown.
		if (bean == null || bean.details == null
				|| bean.details.size() <= index) {
			this.iContext.showToast(this.iContext
					.getString(R.string.error_data_other));
			return;
		}

		final int planId = bean.details.get(index).userKzPlanId;
		// A planId of 0 is treated as no plan and reported as a data error.
		if (planId == 0) {
			this.iContext.showToast(this.iContext
					.getString(R.string.error_data_other));
			return;
		}
		// unreadTotal carries the unit id into getDateIndex, which subtracts 1. For example, unit
		// id 3 gives day index 2.
		AppSession.getInstance().unreadTotal = bean.details.get(index).userKzUnitId;
		UserIndoorPlan plan = new UserIndoorPlanSql().getItem(planId);
		int day = 0;
		if (plan != null) {
			day = getDateIndex(plan);
		}
		//动作预览
		if (plan != null && planDetails.get(planId) != null) {
			// A cached list lets startPreView choose the day; a cached single unit is shown as
			// given.
			if (planDetails.get(plan.planId) instanceof List) {
				IndoorSportDetailActivity.indoorUnitPlanDetail = (List<UserIndoorUnitPlan>) planDetails
						.get(plan.planId);
				startPreView(day, plan, null);
			} else {
				// If the cached value is neither form, nothing is shown.
				if (planDetails.get(plan.planId) instanceof UserIndoorUnitPlan) {
					UserIndoorUnitPlan unitPlan = (UserIndoorUnitPlan) planDetails
							.get(plan.planId);
					IndoorSportDetailActivity
							.setCurrentIndoorUnitPlanDetail(unitPlan);
					startPreView(day, plan, unitPlan);
				}
			}
		} else {
			preparePlanDetail(planId, 3, null);
		}

	}

	/**
	 * 开始训练，用于为每一个需要执行的动作准备界面
	 *
	 * @param plan
	 */
	public void startTraining(UserIndoorPlan plan) {
		// Request code 0 makes downLoadFile use startActivity instead of startActivityForResult.
		startTraining(plan, 0, LosingWeightMainActivity.this);
	}

	/**
	 * 锻炼的模块入口
	 *
	 * @param planId 锻炼的流水线id
	 * @param flag   请求码
	 * @param context 启动页面的context
	 */
	public void startTraining(int planId, int flag, Context context) {
		// context must be a BaseActivity for this cast to succeed.
		iContext = (BaseActivity) context;
		// Always prepares with no plan and flag 4, so the details are fetched even when
		// planDetails already holds them.
		preparePlanDetail(planId, 4, null);
	}

	/**
	 * 锻炼、我后台定制等地方跳转到当前锻炼的入口
	 *
	 * @param plan 锻炼的流水线实例
	 * @param requestCode 请求码
	 * @param context     启动页面的context
	 */
	public void startTraining(UserIndoorPlan plan, int requestCode,
							  Context context) {
		// A null plan is reported through this activity's toast, not iContext.
		if (plan == null) {
			showToast("没有找到训练计划！");
			return;
		} else {
			iContext = (BaseActivity) context;
			// 先查找是否存在，不存在先初始化
			if (planDetails.get(plan.planId) != null) {
				// 计划存在
				boolean ready = true;
				// 任务详情可能是计划对象
				if (planDetails.get(plan.planId) instanceof List) {
					IndoorSportDetailActivity.indoorUnitPlanDetail = (List<UserIndoorUnitPlan>) planDetails
							.get(plan.planId);
					setDateNum(plan);
					// 初始化失败
					if (!IndoorSportDetailActivity.startTraining(this,
							plan.planId, plan.planLable, plan)) {
						ready = false;
					}

					// 任务详情可能是具体单天的任务
				} else if (planDetails.get(plan.planId) instanceof UserIndoorUnitPlan) {

					UserIndoorUnitPlan unitPlan = (UserIndoorUnitPlan) planDetails
							.get(plan.planId);
					IndoorSportDetailActivity
							.setCurrentIndoorUnitPlanDetail(unitPlan);
					setDateNum(plan);
					// 初始化失败
					if (!IndoorSportDetailActivity.startTraining(this,
							plan.planId, plan.planLable, plan, unitPlan)) {
						ready = false;
					}
				}
				// 初始化失败就下载所需资源
				if (!ready) {
					// An empty download list after a failed start means nothing can be fetched, so
					// the plan is reported as incomplete.
					if (IndoorSportDetailActivity.downLoadList.size() == 0) {
						iContext.showToast(getResources().getString(
								R.string.plan_incomplete));
						return;
					} else {
						// initDownLoad must come first: it creates downLoadVideo and resets
						// downLoadIndex and choosed, which downLoadFile reads.
						initDownLoad(requestCode, context);
						downLoadFile(requestCode, context);
					}
				}
				// 计划不存在就先初始化一次
			} else {
				// Flag 4 becomes 5 inside preparePlanDetail because a plan is given, unless the
				// offline cache path posts 4 directly.
				preparePlanDetail(plan.planId,
						4, plan);
			}
		}
	}

	/**
	 * 打开动作预览页面
	 *
	 * @param day  选中的“第几天”的索引
	 * @param plan
	 * @param unitPlan
	 */
	private void startPreView(int day, UserIndoorPlan plan, UserIndoorUnitPlan unitPlan) {
		// Needs either the static day list or an explicit unit plan.
		if (IndoorSportDetailActivity.indoorUnitPlanDetail == null
				&& unitPlan == null) {
			showToast(getString(R.string.tip_no_complete_data));
			return;
		} else {
			if (unitPlan == null) {
				// Clamps day to the last index; for example, day 5 with 3 units becomes 2.
				if (day > IndoorSportDetailActivity.indoorUnitPlanDetail
						.size() - 1) {
					day = IndoorSportDetailActivity.indoorUnitPlanDetail
							.size() - 1;
				}
				unitPlan = IndoorSportDetailActivity.indoorUnitPlanDetail
						.get(day);
			}
			if (unitPlan == null || DeviceUtils.isListEmpty(unitPlan.unitMontion)) {
				showToast(getString(R.string.tip_no_complete_data));
				// 准备完成之后跳转
			} else {
				Intent intent = new Intent(this, IndoorSportEditActivity.class);
				intent.putExtra("editFlag", 1);
				intent.putExtra("planType", "0");
				intent.putExtra("today", true);
				// planLable 0 uses the unit name alone. Otherwise the title is prefixed with day +
				// 1, so day 2 gives 第3天.
				if (plan.planLable == 0) {
					intent.putExtra("title",
							unitPlan.unitName);
				} else {
					intent.putExtra("title",
							"第" + (day + 1) + "天 " + unitPlan.unitName);
				}
				IndoorSportMotionsBean motionsBean = new IndoorSportMotionsBean();
				List<IndoorSportMotionsBean.IndoorSportMotion> motions = new ArrayList<IndoorSportMotionsBean.IndoorSportMotion>();
				// Motions for which getMotion returns null are skipped.
				for (UserIndoorUnitMotion unitMotion : unitPlan.unitMontion) {
					IndoorSportMotionsBean.IndoorSportMotion al = IndoorSportDetailActivity.getMotion(
							unitMotion, iContext);
					if (al != null) {
						motions.add(al);
					}
				}
				if (motions != null) {
					// The editor receives the day index, the collected motions and the fixed flags
					// set above.
					intent.putExtra("date_num", day);
					motionsBean.setMotions(motions);
					intent.putExtra("motions", motionsBean);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 设置天数
	 */
	private void setDateNum(final UserIndoorPlan plan) {
		// Hands the day index to IndoorSportDetailActivity before training starts.
		IndoorSportDetailActivity.setDate_num(getDateIndex(plan));
	}

	/**
	 * 获取计划中的当前天数
	 */
	private int getDateIndex(final UserIndoorPlan plan) {
		// Also writes currNum onto the plan. The unit id 3 in unreadTotal gives 2, and 0 gives -1.
		plan.currNum = AppSession.getInstance().unreadTotal - 1;
		return plan.currNum;
	}

	/* ******************************** */
	/* 下面的方法是下载视频部分 */
	/* ******************************** */

	private DownLoadVideo downLoadVideo;

	/**
	 * Set once the user accepts downloading without Wi-Fi; initDownLoad clears it.
	 */
	private boolean choosed = false;

	/**
	 * 正在下载
	 *
	 * @param requestCode
	 * @param context
	 */
	private void downLoadFile(final int requestCode, final Context context) {
		// Past the last file: closes the dialog and opens IndoorTrainingActivity with the static
		// training bean and motions. A requestCode above 0, such as 103, needs context to be an
		// Activity.
		if (downLoadIndex >= IndoorSportDetailActivity.downLoadList.size()) {
			iContext.closeScollMessageDialog();
			iContext.showToast(getResources()
					.getString(R.string.all_download_ok));
			Intent intent = new Intent(this, IndoorTrainingActivity.class);
			intent.putExtra("plan",
					IndoorSportDetailActivity.indoorSportTrainingBean);
			intent.putExtra("motions",
					IndoorSportDetailActivity.motionBean);
			if (requestCode > 0) {
				((Activity) context).startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent);

			}

		}
		else {
			// After the user accepts a non-Wi-Fi download, choosed stays true until initDownLoad
			// starts the next run, so the later files of this run are not asked about again.
			if (choosed || isWifi(this)) {
				// Each file is saved to downPath plus its FileName; onSuccess continues the chain.
				downLoadVideo.download(
						IndoorSportDetailActivity.downLoadList
								.get(downLoadIndex).FileUrl,
						IndoorSportDetailActivity.downPath
								+ IndoorSportDetailActivity.downLoadList
								.get(downLoadIndex).FileName);
			} else {
				// Cancel closes both dialogs and stops the chain, leaving downLoadIndex where it
				// was.
				iContext.showBTNMessageDialog(getResources().getString(
								R.string.no_wifi_download),
						getResources().getString(R.string.button_cancel),
						getResources().getString(R.string.download),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								iContext.closeBTNMessageDialog();
								iContext.closeScollMessageDialog();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								choosed = true;
								iContext.closeBTNMessageDialog();
								downLoadVideo
										.download(IndoorSportDetailActivity.downLoadList
												.get(downLoadIndex).FileUrl,
												IndoorSportDetailActivity.downPath
														+ IndoorSportDetailActivity.downLoadList
														.get(downLoadIndex).FileName);

							}
						});
			}
		}
	}

	/**
	 * 初始化下载视频
	 *
	 * @param requestCode
	 * @param context
	 */
	private void initDownLoad(final int requestCode, final Context context) {
		// Every run starts with a progress dialog, index 0 and choosed false.
		iContext.showScollMessageDialog(getResources().getString(
				R.string.being_download));
		downLoadIndex = 0;
		choosed = false;
		// Whenever that dialog is dismissed, the download in progress is stopped.
		iContext.setDialogDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 强制停止下载视频
				if (downLoadVideo != null) {
					downLoadVideo.downStop();
				}
			}
		});

		// A new DownLoadVideo is made for each run; its callbacks drive the file-by-file chain.
		downLoadVideo = new DownLoadVideo(new DownLoadVideo.OnDownLoadListener() {

			@Override
			public void onSuccess(String urlString) {
				// An index beyond the list end is reported as an error and reset to 0.
				if (IndoorSportDetailActivity.downLoadList.size() < downLoadIndex + 1) {
					iContext.showToast(getResources().getString(
							R.string.download_error));
					downLoadIndex = 0;
				} else {

					// The file on disk must match the listed FileSize before the next file starts.
					if (FileLog.isFileLength(
							IndoorSportDetailActivity.downPath
									+ IndoorSportDetailActivity.downLoadList
									.get(downLoadIndex).FileName,
							IndoorSportDetailActivity.downLoadList
									.get(downLoadIndex).FileSize)) {
						downLoadIndex = downLoadIndex + 1;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Percent done; for example, 2 of 5 files gives 40.
								int ret = downLoadIndex * 100 / IndoorSportDetailActivity.downLoadList.size();
								iContext.showScollMessageDialog(getResources().getString(R.string.be_being_download) + ret + " %");
							}
						});

						// Calls downLoadFile again, which either fetches the next file or launches
						// training.
						downLoadFile(requestCode, context);
					} else {
						// A size mismatch stops the chain and closes the dialog.
						iContext.showToast(getResources().getString(R.string.download_error));

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iContext.closeScollMessageDialog();
								if (downLoadVideo != null) {
									downLoadVideo.downStop();
								}
							}
						});
					}
				}
			}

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
			public void onLoading(int count) {
			}

			@Override
			public void onFailure(String strMsg) {
				// The listener's failure message is appended to the toast, and the download is
				// then stopped.
				iContext.showToast(getResources().getString(
						R.string.download_error_msg) + strMsg);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						iContext.closeScollMessageDialog();
						downLoadVideo.downStop();
					}
				});
			}
		});
	}

	@Override
	public void onBackPressed() {
		// On the knowledge page the fragment handles back first, and the activity closes only when
		// it returns true.
		if (currentIndex >= 2) {
			if (mLosingWeightKnowledgeFragment.onBackPressed()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static current unit detail when this screen is destroyed.
		IndoorSportDetailActivity.setCurrentIndoorUnitPlanDetail(null);
	}
}
