/*
 * Shows a paged list of users near the session's stored latitude and longitude. getData opens a
 * progress dialog and requests page mPageStart as offset mPageStart*10 with page size 10. The
 * reply arrives in getHttpResultToMap, which turns each CurrentNearUser into a FriendsItem, marks
 * whether it is already a local friend, merges it into items, sorts and refreshes the adapter.
 * Reaching the last row loads the next page until an empty or unparsable reply sets mIsLastpage.
 * httpRequestError steps the page back. The invite callback sends a contact request on a
 * background thread.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dlsporting.server.app.dto.friend.CurrentGpsFriendDtoRes;
import com.dlsporting.server.common.model.CurrentNearUser;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FriendsNearAdapter;
import com.zenrelio.dl.adapter.NearFriendAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 附近好友列表
 */
@SuppressLint("ParserError")
public class FriendsNearByListActivity extends NetWorkActivity implements
		FriendsNearAdapter.OnInviteClickListener
{
	private PullToRefreshListView list_users;
	private ListView mActualListView;
	private NearFriendAdapter nearAdapter;
	private RelativeLayout re_friends_none;
	private List<FriendsItem> items;
	/**
	 * mPageStart is the zero-based page index. mIsLastpage stops further loads once a later page
	 * comes back empty.
	 */
	private int mPageStart = 0;
	private boolean mIsLastpage = false;
	private static final DecimalFormat DIS_FORMAT = new DecimalFormat("0.00");
	private int fromType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_nearby);
		try {
			// fromType comes from the "fromType" extra and defaults to 0.
			fromType=getIntent().getIntExtra("fromType", 0);
		} catch (Exception e) {
		}
		initView();
	}

	private void initView()
	{
		if(fromType==1){
		}
		this.registerHeadComponent("附近多友", 0, "返回", 0, null, "地图", 0,
				HeaderRightButtonOnClickListener);
		re_friends_none = (RelativeLayout) this
				.findViewById(R.id.re_friends_none);
		items = new ArrayList<FriendsItem>();
		list_users = (PullToRefreshListView) findViewById(R.id.list_users);

		nearAdapter = new NearFriendAdapter(this, items, btn_res_id,
				AppSession.getInstance().getLatitude(), AppSession
						.getInstance().getLongitude());
		list_users.setAdapter(nearAdapter);
		list_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Click positions run one ahead of items, so row 1 maps to items.get(0).
				FriendsItem item = items.get(position - 1);
				// 好友详情
				AppSession.getInstance().putSessionValue("friend", item);
				Intent intent = new Intent(FriendsNearByListActivity.this,
						FriendDetailsActivity.class);
				intent.putExtra("id", item.userId);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		nearAdapter.setAddListener(this);
		// Pull gestures are off. More rows load only through the last-item-visible listener below.
		list_users.setMode(PullToRefreshBase.Mode.DISABLED);
		list_users.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{
				if (!mIsLastpage)
				{
					// The page is advanced before the request, and httpRequestError undoes it so a
					// failed page is retried.
					mPageStart++;
					getData();
				}
			}
		});
		list_users.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mActualListView = list_users.getRefreshableView();
		mActualListView.setHeaderDividersEnabled(false);
		mIsLastpage = false;
		mPageStart = 0;
		getData();
	}

	private void getData()
	{
		showScollMessageDialog("正在获取附近的好友，请稍后...");
		ApiRequests.getInstance().queryGpsInfo(
				mHttpService,
				"" + AppSession.getInstance().getLatitude(),
				"" + AppSession.getInstance().getLongitude(),
				"" + mPageStart * 10, "10");
		Log.i("item", "" + items.size());
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi)
	{
		closeScollMessageDialog();
		if ("/userGps/GetGpsInfo.do".equals(cbApi))
		{
			CurrentGpsFriendDtoRes res = MapUtils.parseJson(result,
					CurrentGpsFriendDtoRes.class);
			if (res == null)
			{
				// On page 0 an unparsable reply just returns and leaves the list unchanged. On
				// later pages, when rows already exist, it ends paging with a toast.
				if (mPageStart > 0 && items.size() > 0)
				{
					mIsLastpage = true;
					Toast.makeText(this, R.string.tip_last_page,
					 Toast.LENGTH_SHORT).show();
				}
				return;
			}
			List<CurrentNearUser> list = res.getCurrentNearUserLilst();
			if (list == null || list.size() == 0)
			{
				if (mPageStart > 0 && items.size() > 0)
				{
					mIsLastpage = true;
					Toast.makeText(this, R.string.tip_last_page,
							 Toast.LENGTH_SHORT).show();
				}
				return;
			}

			List<FriendsItem> fris = new ArrayList<FriendsItem>();
			for (CurrentNearUser cnu : list)
			{
				FriendsItem fri = new FriendsItem();
				fri.nickname = cnu.getNickName() == null ? "--" : cnu
						.getNickName();
				fri.lat = cnu.getLatitude() == null ? 0.0 : cnu.getLatitude().doubleValue();
				fri.lng = cnu.getLongitude() == null ? 0.0 : cnu.getLongitude().doubleValue();
				fri.dis = cnu.getDistance();
				// The label truncates the distance: 850 gives "850米" and 2500 gives (int)2.5,
				// which is "2公里".
				if (fri.dis < 1000)
				{
					fri.distance = (int) fri.dis + "米";
				}
				else
				{
					fri.distance = (int) (fri.dis / 1000) + "公里";
				}
				// A missing or empty sex defaults to 1. Any other value goes through
				// Integer.parseInt, so a non-numeric value throws.
				if (cnu.getSex() == null || "".equals(cnu.getSex()))
					fri.sex = 1;
				else
					fri.sex = Integer.parseInt(cnu.getSex());
				fri.signature = cnu.getUsrSign();
				// head_url stays unset unless both the picture path and the picture name are
				// present.
				if (cnu.getPicPath() == null || cnu.getPicName() == null)
				{
				}
				else
				{
					fri.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST
							+ cnu.getPicPath() + cnu.getPicName());
				}
				fri.userId = "" + cnu.getUserId();
				FriendDao dao = new FriendDao(DatabaseHelper.getInstance(this
						.getApplicationContext()));
				// addStatue is 0 when the local database has no friend record for this user under
				// DLApplication.userId, and 1 otherwise. The adapter can use this to decide
				// whether to offer an invite.
				if (dao.getFriend(fri.userId, DLApplication.userId,
						dao.getDatabase()) == null)
				{
					fri.addStatue = 0;
				}
				else
				{
					fri.addStatue = 1;
				}
				fris.add(fri);
			}
			// Page 0 replaces the list and later pages append to it. The whole list is then
			// re-sorted with AboutToRunInviteFriendsActivity.fs, so newly added users can move
			// among earlier rows.
			if (mPageStart == 0)
			{
				items.clear();
			}
			items.addAll(fris);
			Collections.sort(items,
					AboutToRunInviteFriendsActivity.fs);
			if (items.size() > 0)
			{
				list_users.setVisibility(View.VISIBLE);
				re_friends_none.setVisibility(View.GONE);
				// The adapter refresh is posted to the UI thread through runOnUiThread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						nearAdapter.notifyDataSetChanged();
					}
				});
			}
			else
			{
				list_users.setVisibility(View.GONE);
				re_friends_none.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi)
	{
		closeScollMessageDialog();
		// Page 0 is never decremented, so a failed first load retries at offset 0.
		if (mPageStart > 0)
		{
			mPageStart--;
		}
		showToast(getResources().getString(R.string.request_exception_text));
	}

	@Override
	public void OnClick(final int position, Drawable mDrawableStart)
	{
		showScollMessageDialog(getResources().getString(R.string.now_request_text));
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
		      	  // This position indexes items directly, unlike the item click handler, which
		      	  // subtracts one. The request runs off the UI thread, and both the success and
		      	  // failure toasts are posted back with runOnUiThread so the dialog closes either
		      	  // way.
		      	  FriendsItem item = items.get(position);
		      	  // 只发送添加好友的请求通知
		      	  EMContactManager.getInstance().addContact(item.userId,"加个好友呗");
		      	  runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
							closeScollMessageDialog();
						}
					});
			      }
			      catch (final Exception e) {	    	  
			       runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "请求添加好友失败:"+e.getMessage(), Toast.LENGTH_LONG).show();
							closeScollMessageDialog();
						}
					});
			      }
			}
		}).start();
	}

	/**
	 * 地图
	 */
	private View.OnClickListener HeaderRightButtonOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The "地图" header button opens the map view of nearby friends.
			startActivity(FriendsNearByMapActivity.class);
		}
	};

}
