/*
 * Shows the activities that match the criteria received from HDSearchActivity, fetched 10 at a
 * time. init sets up the list and requests page 0; each time the list's last item becomes visible,
 * the next page is requested until mIsLastpage is set. Responses arrive in getHttpResultToMap,
 * which drops activities already stored locally for the current user, appends the rest to mList
 * and switches between the list and the empty placeholder. httpRequestError rolls the page index
 * back, and tapping an item opens its detail page in HdWebActivity.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dlsporting.server.app.dto.activity.FindActivityDtoRes;
import com.dlsporting.server.common.model.ActiontInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.ActivityListAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.HdInfoDao;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HDSearchResultActivity extends NetWorkActivity implements AdapterView.OnItemClickListener{

	private PullToRefreshListView list_hd;
	private ListView mActualListView;
	private RelativeLayout mLineNone;
	private ActivityListAdapter adapter;
	private List<ActiontItem> mList;
	private ActiontItem currentItem;
	/**
	 * Filled from Intent extras in onCreate. getStringExtra returns null for a missing key, so
	 * these can become null and are then passed to the request unchanged.
	 */
	private String name = "",time = "",address = "",project = "";

	/**
	 * 分页起始位置
	 */
	private int mPageStart = 0;
	/**
	 * 是否最后一页
	 */
	private boolean mIsLastpage = false;

	@Override
	protected void onCreate(
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_search_result);

		try{
			name = getIntent().getStringExtra("name");
			time = getIntent().getStringExtra("time");
			address = getIntent().getStringExtra("address");
			project = getIntent().getStringExtra("project");
		}catch(Exception ex){
		}

		init();
	}
	
	private void init(){
		
		initView();
		mList = new ArrayList<ActiontItem>();
		adapter = new ActivityListAdapter(this, mList, false);
		list_hd.setAdapter(adapter);
		list_hd.setOnItemClickListener(this);
		// Pull gestures are disabled; paging comes only from the last-item-visible callback below.
		list_hd.setMode(PullToRefreshBase.Mode.DISABLED);
		list_hd.setOnLastItemVisibleListener(
				new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// The page index is advanced before the request, so httpRequestError can
						// undo it if the request fails.
						if (!mIsLastpage) {
							mPageStart += 1;
							getData();
						}
					}
				});
		list_hd.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mActualListView = list_hd.getRefreshableView();
		mActualListView.setHeaderDividersEnabled(false);
		// Paging is reset before the first request so that page 0 replaces the list contents.
		mIsLastpage = false;
		mPageStart = 0;
		getData();
	}

	private void getData(){
		// Turns the page index into an offset with a page size of 10: page 2 requests offset "20"
		// with limit "10".
		ApiRequests.getInstance().findActivity(mHttpService,name,time,address,project,mPageStart*10+"","10");
	}
	
	private void initView(){
		registerHeadComponent("查找结果", null,0, "返回", 0, null, "", 0, null);

		list_hd = (PullToRefreshListView) findViewById(R.id.list_hd);
		mLineNone = (RelativeLayout)findViewById(R.id.line_none);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is shifted down by one to index mList, because the list view counts one row
		// ahead of the adapter's first item.
		currentItem = mList.get(position - 1);
		Intent intent = new Intent(this, HdWebActivity.class);

		intent.putExtra("actionId",currentItem.actId+"");
		intent.putExtra("infoType",currentItem.history);
		// isMy is added only when the item's userId matches the current user; otherwise the extra
		// is absent.
		if(DLApplication.userId.equals(String.valueOf(currentItem.userId))){
			intent.putExtra("isMy","0");
		}
		intent.putExtra("actionSubject",currentItem.actSubType);
		// The detail URL joins the API host with the current user id and the activity id. For user
		// 7 and activity 42 this gives API_HOST + "/activity/detail/7/42.do".
		intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST+ String.format("/activity/detail/%s/%s.do", DLApplication.userId, currentItem.actId));
		intent.putExtra("nameStr", "活动详情");
		startActivity(intent);
	}


	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Setting currentItem.userId to the current user means the next tap on that item matches
		// DLApplication.userId and passes isMy; nothing changes when userId is blank.
		if(requestCode==100 && resultCode==1) {//报名成功后自己是参与人
			if (!StringUtils.isBlank(DLApplication.userId))
				currentItem.userId = Integer.valueOf(DLApplication.userId);
		}
	}
	
	@Override
	protected void getHttpResultToMap(
			String result, String cbApi) {
		if("/activity/findActivity.do".equals(cbApi)){
			FindActivityDtoRes res = MapUtils.parseJson(result, FindActivityDtoRes.class);
			// An unparsable response is handled like an empty page. The placeholder is shown if
			// nothing is listed yet, and paging stops if earlier pages already filled the list.
			if (res == null) {
				showToast(getString(R.string.error_other));
				if(mList.size()==0){
					mLineNone.setVisibility(View.VISIBLE);
					list_hd.setVisibility(View.GONE);
				}
				if (mPageStart>0&&mList.size()>0) {
					mIsLastpage = true;
					Toast.makeText(this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
				}
				return;
			}

			List<ActiontInfo> list = res.getList();
			if (list == null || list.size() == 0) {
				if(mList.size()==0){
					mLineNone.setVisibility(View.VISIBLE);
					list_hd.setVisibility(View.GONE);
				}
				if (mPageStart>0&&mList.size()>0) {
					mIsLastpage = true;
					Toast.makeText(this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// Page 0 replaces the existing rows; later pages append to them.
			if (mPageStart == 0) {
				mList.clear();
			}

			//好记录的活动排除在活动列表外
			HdInfoDao dao = new HdInfoDao();
			// Stored ids are read again from the local database for every page that arrives.
			ArrayList<HdInfoItem> listItem = dao.listSortedByUser(DLApplication.userId, DatabaseHelper.getDatabase());
			List<Integer> idList = new ArrayList<Integer>();
			for (HdInfoItem item : listItem) {
				idList.add(item.act_id);
			}

			for(ActiontInfo actInfo : list){
				// Only activities whose id is not among the stored ids are converted and appended.
				// A page whose items are all filtered out adds nothing, but it does not end
				// paging.
				if(!idList.contains(actInfo.getActionId())){
					mList.add(HDFragment.sActionInfo2ActionItem(actInfo));
				}
			}

			// mList can still be empty here if every activity on the first page was filtered out.
			if(mList.size()==0){
				mLineNone.setVisibility(View.VISIBLE);
				list_hd.setVisibility(View.GONE);
			}else {
				mLineNone.setVisibility(View.GONE);
				list_hd.setVisibility(View.VISIBLE);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	@Override
	protected void httpRequestError(String result,
			String cbApi) {
		showToast(getResources().getString(R.string.net_exception_check));
		// Only a failure of this API undoes the increment made in the scroll callback, so the next
		// last-item event asks for the same page again; page 0 is never decremented.
		if ("/activity/findActivity.do".equals(cbApi) && mPageStart > 0) {
			mPageStart -= 1;
		}
	}


}
