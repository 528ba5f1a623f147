/*
 * Shows weekly weight-loss reports as a paged list, read from the local LosingWeightDao and
 * refreshed from the server. initView shows the first stored page and requests the first server
 * page. Each server page is saved, then msgHandler message 1 re-reads local pages into the list.
 * After the first server page, last week's plan is fetched, and its reply builds last week's
 * report, puts it at the top of the list and uploads it. Separate counters and last-page flags
 * track local and server paging.
 */
package com.zenrelio.dl.losingweight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.losingweight.adpater.WeeklyReportAdapter;
import com.zenrelio.dl.losingweight.bean.BaseDataObject;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightAnalyzer;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 周报列表
 */
public class LosingWeightWeekReportListActivity extends NetWorkActivity  {

	private SwipeListView mDaySwipeListView;
	private WeeklyReportAdapter weekListAdapter;
	private List<BaseDataObject> dayBeanList = new ArrayList<BaseDataObject>();
	private int dayPage = 0;//当前页面显示的周报页数
	/**
	 * Next server page. requestWeekList sends it and then increments it, so the reply to the first
	 * request arrives with the value 1.
	 */
	private int httpDayPage = 0;//请求的周报页数
	/**
	 * Marks the end of local data. It is set by a page of under 10 rows, or by an empty page once
	 * the server is exhausted.
	 */
	private boolean isLastDayPage = false;
	private boolean isHttpLastDayPage = false;
	private PullToRefreshListView pulllistview;
	private View view_none;
	private LosingWeightManager losingWeightModel;
	private LosingWeightDao losingWeightSql;
	private LosingWeightBean.LosingWeightWeeklyReportBean weeklyReportBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
	}

	/**
	 * Every message first closes the loading dialog, so message 3, which has no case, only closes
	 * it.
	 */
	private Handler msgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			closeScollMessageDialog();
			switch (msg.what) {
				case 1:
					// Restarts local reading at the page just saved. After the first server page
					// httpDayPage is 1, so dayPage becomes 0 and getWeekList clears and reloads
					// the list.
					dayPage = httpDayPage - 1;
					getWeekList();
					break;
				case 2:
					showToast("网络异常！");
					break;

				default:
					break;
			}
		};
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
	}

	private void prepareGenerateWeekReport() {
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.WEEK_OF_YEAR, -1);
		//检查上周计划
		LosingWeightManager.getInstance().loadWeekBefore(mHttpService, DLApplication.userId, DateUtils2.formatDate(ca.getTime(), "yyyy-MM-dd"));
	}

	private LosingWeightBean.LosingWeightWeeklyReportBean generateWeekReport() {//生成上周周报
		int year = HealthScaleUtil.getYear();
		// Last week's number. In week 1 this gives 0, with the same year.
		int weeks = HealthScaleUtil.getWeekOfYear() - 1;//本周数减一
		weeklyReportBean = LosingWeightAnalyzer.getInstance(this).buildWeeklyReport(weeks, year);

		if (weeklyReportBean != null) {
			// The list is changed through msgHandler so it happens on the handler's thread,
			// whatever thread delivered the plan reply.
			msgHandler.post(new Runnable() {
				@Override
				public void run() {
					// If this is the only report, both last-page flags stop further paging and the
					// empty view is hidden.
					if (dayBeanList.size() == 0) {
						isHttpLastDayPage = true;
						isLastDayPage = true;
						view_none.setVisibility(View.GONE);
					}
					dayBeanList.add(0, weeklyReportBean);
					weekListAdapter.notifyDataSetChanged();
				}
			});

			// The upload reply marks weeklyReportBean as uploaded, so this field must still hold
			// the same report when the reply arrives.
			LosingWeightManager.getInstance().submitWeeklyReport(mHttpService, weeklyReportBean, weeklyReportBean.getId());
		}
		return weeklyReportBean;
	}


	private void initView() {
		setContentView(R.layout.losing_weight_report_list_activity);

		fillView();

		getWeekList();
		requestWeekList();

	}

	private void getWeekList() {
		if (!isLastDayPage) {
			List<BaseDataObject> dayData = losingWeightSql.listPageById(LosingWeightBean.LosingWeightWeeklyReportBean.class, dayPage);
			if (dayData.size() > 0) {
				// Pages are taken as 10 rows, so a shorter one is the last local page.
				if (dayData.size() < 10) {
					isLastDayPage = true;
				}
				// Page 0 replaces the list, so a reload after new server data does not duplicate
				// rows.
				if (dayPage == 0)
					dayBeanList.clear();
				dayPage++;
				dayBeanList.addAll(dayData);

				if (dayBeanList.size() == 0)
					view_none.setVisibility(View.VISIBLE);
				else
					view_none.setVisibility(View.GONE);

				weekListAdapter.notifyDataSetChanged();
			} else {
				// An empty local page ends local paging only once the server has no more pages
				// either.
				isLastDayPage = isHttpLastDayPage;
				if (dayBeanList.size() == 0)
					view_none.setVisibility(View.VISIBLE);
				else
					view_none.setVisibility(View.GONE);

			}
		}


	}

	private void requestWeekList() {
		if (!isHttpLastDayPage) {
			requestData();
			httpDayPage++;
		}
	}

	private void fillView() {

		registerHeadComponent("周减肥报告", 0, "返回", 0, null, null, 0, null);
		view_none = findViewById(R.id.view_none);
		pulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);


		weekListAdapter = new WeeklyReportAdapter(LosingWeightWeekReportListActivity.this, dayBeanList, 0);
		pulllistview.setAdapter(weekListAdapter);
		pulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
		pulllistview
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Online, the next server page is requested and reaches the list through
						// message 1. Offline, the next stored page is read.
						if (detectionNetWork()) {
							if (!isHttpLastDayPage)
								requestWeekList();

						} else {
							if (!isLastDayPage)
								getWeekList();
						}
					}

				});

		pulllistview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//查看相应的一周的周报
				BaseDataObject beanTemp = dayBeanList.get(position-1);
				// The report is fetched with position - 1, so list positions are taken to run one
				// ahead of dayBeanList. The chosen report travels whole as the Serializable extra
				// weeklyBean.
				Intent i = new Intent(LosingWeightWeekReportListActivity.this, LosingWeightWeekReportActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("weeklyBean", beanTemp);
				i.putExtras(b);
				startActivity(i);

			}
		});
	}


	private void init() {
		losingWeightModel = LosingWeightManager.getInstance();
		losingWeightSql = LosingWeightDao.getInstance();
	}

	private void requestData() {
		showScollMessageDialog("");
		losingWeightModel.loadWeekReportList(mHttpService,httpDayPage,1);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 与服务器进行交互
	 * @param success 是否成功
	 * @param result 结果
	 * @param requestPath url
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void httpResultToMapEvent(boolean success, String result,
			String requestPath, int reqType) {
		if (!success) {
			httpRequestError(result, requestPath);
		} else {

			if (requestPath.equals(String.format("/lossweight/report/week/%s.do", DLApplication.userId))) {
				HealthBean.ResultAddHealthBean resultAddHealthBean = MapUtils.parseJson(result, HealthBean.ResultAddHealthBean.class);
				if (resultAddHealthBean != null && resultAddHealthBean.reqResult.equals("0")) {

					// 成功，更改上传标识
					LosingWeightDao.getInstance().updateUploadStatus(1, weeklyReportBean.getId(), weeklyReportBean);
				}
			} else if (String.format("/lossweight/weekBefore/%s.do", DLApplication.userId).equals(requestPath)) {
				LosingWeightBean.GroupOrdertUserBean.WeekBefore weekBefore = MapUtils.parseJson(result, LosingWeightBean.GroupOrdertUserBean.WeekBefore.class);
				if (weekBefore != null && weekBefore.reqResult.equals("0")) {
					//生成上周周报
					LosingWeightManager.getInstance().planBean.lastWeekPlanColorie = weekBefore.calorie;
					LosingWeightManager.getInstance().planBean.lastWeekPlanReduceWeight = weekBefore.reduceWeight;
					generateWeekReport();
				}
			} else {

				LosingWeightBean.ResultBean resultWeekReportBean = MapUtils.parseJson(result, LosingWeightBean.ResultBean.class);

				if (resultWeekReportBean != null
						&& resultWeekReportBean.reqResult.equals("0")) {

					// Only the reply to the first page finds httpDayPage at 1, so all stored
					// weekly reports are deleted before this page is saved.
					if (httpDayPage == 1)
						losingWeightSql.deleteAll(LosingWeightBean.LosingWeightWeeklyReportBean.class);

					if (resultWeekReportBean.weekReportListAll != null && resultWeekReportBean.weekReportListAll.size() > 0) {

						// 保存周报
						losingWeightSql.saveAll(resultWeekReportBean.weekReportListAll);

						isLastDayPage = false;
						// Local paging is reopened so the rows just saved can be read. A server
						// page of under 10 reports is the last one.
						if (resultWeekReportBean.weekReportListAll.size() < 10) {
							isHttpLastDayPage = true;
						}
						msgHandler.sendEmptyMessage(1);

					} else {
						// An empty page ends server paging. Message 3 only closes the dialog.
						msgHandler.sendEmptyMessage(3);
						isHttpLastDayPage = true;
					}

				} else {
					closeScollMessageDialog();
				}
				//生成周报
				if (httpDayPage == 1)
					prepareGenerateWeekReport();
			}

		}

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// A failed list request rolls httpDayPage back, so the next scroll asks for the same page.
		// The above-0 check keeps the counter from going negative.
		if (String.format("/lossweight/weekReportList/%s.do", DLApplication.userId).equals(cbApi) && httpDayPage > 0)
			httpDayPage--;
		msgHandler.sendEmptyMessage(3);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}





}
