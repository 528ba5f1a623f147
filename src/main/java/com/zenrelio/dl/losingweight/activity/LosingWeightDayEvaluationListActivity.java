/*
 * Lists daily evaluation reports page by page, merging a local database with server pages. On
 * start, local page 0 is shown at once and server page 0 is requested; each server reply is saved
 * to LosingWeightDao, and the handler then reloads the local page that matches the server page
 * just fetched. Scrolling to the last item fetches the next server page when online, or the next
 * local page when offline. dayPage and httpDayPage are the next page indexes for the two sources,
 * and the two last-page flags stop paging once both sources are used up. Tapping a row opens
 * either the first-evaluation or the daily-evaluation screen for that record.
 */
package com.zenrelio.dl.losingweight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.losingweight.adpater.ReportListAdapter;
import com.zenrelio.dl.losingweight.bean.BaseDataObject;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class LosingWeightDayEvaluationListActivity extends NetWorkActivity
{
	
	private PullToRefreshListView pulllistview;
	private ReportListAdapter dayListAdapter;
	private List<BaseDataObject> dayBeanList = new ArrayList<BaseDataObject>();
	private LosingWeightDao losingWeightSql;
	private View view_none;
	private LosingWeightManager losingWeightModel;
	/**
	 * Next local page to read; reset from httpDayPage after each server reply.
	 */
	private int dayPage = 0; // 当前的页号
	/**
	 * Next server page to request; it is advanced as soon as a request is sent and stepped back on
	 * failure, so the same page is asked for again.
	 */
	private int httpDayPage = 0; // 当前的页号
	private boolean isLastDayPage = false;//本地是否最后一页
	private boolean isHttpLastDayPage=false;//服务端是否最后一页
	private Handler msgHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			closeScollMessageDialog();
			switch (msg.what)
			{
			// Aligns local paging with the server page just saved: after fetching page 0,
			// httpDayPage is 1, so dayPage becomes 0 and the list is cleared and reloaded.
			case 1:
				dayPage = httpDayPage - 1;
				getDayList();
				break;
			// Shows a network-error toast after a failed request.
			case 2:
				showToast("网络异常！");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
		initView();
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void initView()
	{
		setContentView(R.layout.losing_weight_report_list_activity);
		fillView();
		// Local records appear before the server reply arrives.
		getDayList();
		readServerData();
	}
	
	private void getDayList()
	{
		if (!isLastDayPage)
		{
			List<BaseDataObject> list = losingWeightSql.listPageById(LosingWeightBean.LosingWeightDailyBean.class,
					dayPage);
			if (list.size() > 0)
			{
				// The page size is taken to be 10, so a shorter page marks the end of local data.
				if (list.size() < 10)
				{
					isLastDayPage = true;
				}
				if (dayPage == 0)
				{
					dayBeanList.clear();
				}
				dayPage++;
				dayBeanList.addAll(list);
				if (dayBeanList.size() == 0)
				{
					view_none.setVisibility(View.VISIBLE);
				}
				else
				{
					view_none.setVisibility(View.GONE);
				}
				dayListAdapter.notifyDataSetChanged();
			}
			else
			{
				// An empty local page counts as the end only if the server also has nothing more.
				isLastDayPage =isHttpLastDayPage;
				if (dayBeanList.size() == 0)
				{
					view_none.setVisibility(View.VISIBLE);
				}
				else
				{
					view_none.setVisibility(View.GONE);
				}
			}
		}
	}
	
	private void readServerData()
	{
		if (!isHttpLastDayPage)
		{
			requestData();
			httpDayPage++;
		}
	}
	
	private void fillView()
	{
		registerHeadComponent("日测评报告", 0, "返回", 0, null, null, 0, null);
		view_none=findViewById(R.id.view_none);
		pulllistview= (PullToRefreshListView) findViewById(R.id.pulllistview);
		dayListAdapter=new ReportListAdapter(this,dayBeanList,0);
		pulllistview.setAdapter(dayListAdapter);
		pulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
		pulllistview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override public void onLastItemVisible()
			{
				// Does nothing until the list has rows; with network the next page comes from the
				// server, otherwise from the database.
				if(dayListAdapter.getCount()>0)
				{
					if(detectionNetWork())
					{
						readServerData();
					}
					else
					{
						getDayList();
					}
				}
			}
		});
		pulllistview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				// Positions in this list are offset by one relative to dayBeanList, hence position
				// − 1.
				BaseDataObject bdo=dayBeanList.get(position-1);
				Intent intent=new Intent(LosingWeightDayEvaluationListActivity.this,LosingWeightDayEvaluationActivity.class);
				// Records flagged isFirst == 1 open the first-evaluation screen instead.
				if(((LosingWeightBean.LosingWeightDailyBean)bdo).isFirst==1)
				{
					intent=new Intent(LosingWeightDayEvaluationListActivity.this,LosingWeightFirstEvaluationActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("dailyBean", bdo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	private void init()
	{
		losingWeightModel = LosingWeightManager.getInstance();
		losingWeightSql = LosingWeightDao.getInstance();
	}
	
	private void requestData()
	{
		showScollMessageDialog("");
		losingWeightModel.loadDayList(mHttpService,httpDayPage);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void getHttpResultToMap(String result, String cbApi)
	{
		LosingWeightBean.ResultBean rb = MapUtils.parseJson(result, LosingWeightBean.ResultBean.class);
		if (rb != null && rb.reqResult.equals("0"))
		{
			if(rb.checkDayListAll!=null&&rb.checkDayListAll.size()>0)
			{
				{
					try
					{
						// Keeps the date part (first 10 characters) of the first returned record;
						// a failure here is ignored so the records are still saved.
						PrefsHelper.putPref(this, "LosingWeight", "latestScaleDate",
								rb.checkDayListAll.get(0).recordTime.substring(0,10));
					}catch (Exception e){}
					losingWeightSql.saveAll(rb.checkDayListAll);
				}
				if(rb.checkDayListAll.size()<10)
				{
					isHttpLastDayPage = true;
				}
				// New server rows may fill local pages that were marked finished, so local paging
				// is reopened.
				isLastDayPage=false;
				// The dialog is closed and the list reloaded in the handler.
				msgHandler.sendEmptyMessage(1);
			}
			else
			{
				closeScollMessageDialog();
				isHttpLastDayPage = true;
			}
		}else
		{
			// A non-success result rolls back the page counter so the next scroll retries the same
			// page.
			httpDayPage--;
			closeScollMessageDialog();
		}
	}
	
	@Override
	protected void httpRequestError(String result, String cbApi)
	{
		// Rolls back the counter the same way, but never below 0.
		if (httpDayPage > 0)
			httpDayPage--;
		msgHandler.sendEmptyMessage(2);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
