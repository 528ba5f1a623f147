/*
 * Lists single plans (planLable 0), first from the local database and then from paged server
 * searches, and opens a plan's detail screen on tap. readData stores the search condition, resets
 * paging for a new search and sends the request. processRes parses the reply, caches the plans
 * locally, decides whether more pages exist and moves combination plans into listPlansGroup.
 * getHttpResultToMap then fills listPlansSingle, and the handler refreshes the list; scrolling to
 * the last item requests the next page until mIsLastpage is set.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportMainAdapter;
import com.zenrelio.dl.indoorsport.data.SearchConditionBean;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlan;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.ResponseBean;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class IndoorSportSinglePlanActivity extends NetWorkActivity{
	
	private PullToRefreshListView lv_myplan;
	/**
	 * Backing list of the adapter; it is cleared and refilled in place, so notifyDataSetChanged
	 * sees every change.
	 */
	private List<SysIndoorPlan> listPlansSingle;
	/**
	 * Combination plans (planLable 1) split out of search replies by processRes; cleared on each
	 * readData.
	 */
	public List<SysIndoorPlan> listPlansGroup=new ArrayList<SysIndoorPlan>();
	private IndoorSportMainAdapter sysIndoorPlanAdapter;
	private boolean isSearch;
	private int pageStart;
	private static final int pageSize=10;
	private SearchConditionBean data;
	private int clickItem;	//点击的哪个列
	
	private boolean mIsLastpage;	//是否为最后一页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.indoor_sport_listview);
		lv_myplan = (PullToRefreshListView)findViewById(R.id.indoor_listview);
		
		listPlansSingle = new SysIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext())).getList(0);
		sysIndoorPlanAdapter = new IndoorSportMainAdapter(IndoorSportSinglePlanActivity.this, listPlansSingle, 3);
		lv_myplan.setAdapter(sysIndoorPlanAdapter);
		lv_myplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted by one relative to listPlansSingle, hence position-1.
				// A saved user plan for this system plan goes to the detail screen when one
				// exists, otherwise the system plan itself.
				SysIndoorPlan item = listPlansSingle.get(position-1);	//这里item数据库id(planId)是sysIndoorPlan唯一标识id
				UserIndoorPlanSql sql = new UserIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext()));
				UserIndoorPlan userPlan=sql.getItemBySysPlanId(item.planId);
				Intent intent = new Intent(IndoorSportSinglePlanActivity.this,IndoorSportDetailActivity.class);
				if(userPlan!=null){
					//已收藏和自定义进来的用户表信息
						intent.putExtra("item", userPlan);
				}else{
					//未收藏计划进来数据库对应的系统表信息
					intent.putExtra("item",item);
				}
				clickItem=position-1;
				TextView textView = (TextView)view.findViewById(R.id.tv_kcal2);
				String text = textView.getText().toString();
				// Example: "350千卡" loses its last two characters, and "350" is sent as calorie.
				text=text.substring(0, text.length()-2);	//去掉单位千卡
				intent.putExtra("calorie", text);
				startActivity(intent);	
			}		
		});
		
		lv_myplan.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_myplan.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Example with pageSize 10: a full page of 10 lets the next scroll ask for
				// pageStart 10; a reply of 7 sets mIsLastpage, and scrolling stops requesting.
				if (!mIsLastpage){	//不是最后一页才需要翻页
					pageStart += pageSize;
					readData(data, isSearch);
				}
			}
		});
	}
	
	public void updateDataView(List<SysIndoorPlan> sysPlans){
		listPlansSingle.clear();
		for(SysIndoorPlan plan:sysPlans){       
			listPlansSingle.add(plan);
		}
		sysIndoorPlanAdapter.notifyDataSetChanged();
	}	
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeScollMessageDialog();
				// An empty reply clears the list and reports no result only for the first page; an
				// empty later page leaves the loaded plans shown.
				if (pageStart == 0) {
					listPlansSingle.clear();  //查询条件查不到结果
					if (sysIndoorPlanAdapter != null){
						sysIndoorPlanAdapter.notifyDataSetChanged();
					}else {
						sysIndoorPlanAdapter = new IndoorSportMainAdapter(IndoorSportSinglePlanActivity.this, listPlansSingle, 3);
						lv_myplan.setAdapter(sysIndoorPlanAdapter);
					}
					showToast(getString(R.string.no_result));
				}
				break;
			case 2:
				closeScollMessageDialog();
				if (sysIndoorPlanAdapter != null) {
					sysIndoorPlanAdapter.notifyDataSetChanged();
				} else {
					sysIndoorPlanAdapter = new IndoorSportMainAdapter(IndoorSportSinglePlanActivity.this, listPlansSingle, 3);
					lv_myplan.setAdapter(sysIndoorPlanAdapter);
				}
				break;
				case 3:
					showToast(getString(R.string.error_other_server));
					break;
			}
		}	
	};
	
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		List<SysIndoorPlan> data=processRes(result);
		// A reply for the first page replaces the list, and later pages append; only planLable 0
		// entries are kept.
		if(pageStart==0){
			listPlansSingle.clear();	
		}
		if (data != null && data.size() > 0) {
			for (SysIndoorPlan plan : data) {
				if (plan.planLable == 0)	//0单次1组合2创建
					listPlansSingle.add(plan);
			}
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		// A failed page request undoes the offset increment, so the next scroll retries the same
		// page.
		if (pageStart > 0)
			pageStart -= pageSize;
		handler.sendEmptyMessage(3);
	}
	
	public void refreshLabel(int label){
		// After the detail screen, the tapped plan's userPlanTag is updated in place; if the list
		// no longer holds that index, the current search is reloaded from page 0.
		if(listPlansSingle.size()<=clickItem)
			readData(this.data, false);
		else{
			listPlansSingle.get(clickItem).userPlanTag=label;
			sysIndoorPlanAdapter.notifyDataSetChanged();
		}
	}

	public void readData(SearchConditionBean data,boolean isSearch){
		this.data=data;
		showScollMessageDialog("");
		// isSearch false starts a new search: the offset goes back to 0, paging resets, and the
		// isSearch field is set so processRes splits out combination plans; true continues at the
		// current pageStart.
		if (!isSearch){
			this.pageStart = 0;
			this.isSearch = true;
			mIsLastpage = false;
		}
		listPlansGroup.clear();
		// Every request asks for single plans with the current page size and offset.
		data.planLable="0";	//计划标签（0单次1组合2创建)
		data.pageSize=pageSize;
		data.pageStart=pageStart;
		IndoorSportModel.getInstance().requestIndoorPlanByCondition(
				mHttpService, DLApplication.userId, data);
	}
	


	/**
	 * 通过listjson值转成对象
	 */
	private List<SysIndoorPlan> processRes(String result) {
		List<SysIndoorPlan> data = null;
		try {
			ResponseBean res = MapUtils.parseJson(result, ResponseBean.class);
			if (res == null) {
				return data;
			} else {
				data = res.getSysIndoorPlanList();
				// Each non-empty page is cached in the local database; fewer than pageSize items,
				// or none, marks the last page.
				if(data!=null&&data.size() > 0) {
					SysIndoorPlanSql sql = new SysIndoorPlanSql(DatabaseHelper.getInstance(getApplicationContext()));
					sql.addAll(data);
					if (data.size()<pageSize)
						mIsLastpage=true;
				}else {
					mIsLastpage=true; //服务器没有更多数据 不需要再翻页
				}
				// if 搜索结果 分类
				if (isSearch) {
					//将组合计划多的踢出来
					int i = 0;
					// Removing at i shifts later items down, so i advances only when nothing is
					// removed.
					while (i < data.size()) {
						if(data.get(i).planLable == 1){//0单次1组合2创建
							//将组合计划移除
							listPlansGroup.add(data.remove(i));
							continue;
						}
						i++;
					}
				}
			}
		}catch (Exception e) {
			data = null;
		}
		return data;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("SinglePlanActivity" , keyCode + "-4");
		// Back is forwarded to the activity held in IndoorSportStoreActivity.context and counted
		// as handled here.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			Activity parentActivity = (Activity)IndoorSportStoreActivity.context;
			parentActivity.onKeyDown(keyCode, event);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);	
		}
	}
	
}
