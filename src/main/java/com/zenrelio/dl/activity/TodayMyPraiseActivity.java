/*
 * Lists the friends who either praised the user or challenged them, chosen by the "type" intent
 * extra. Exactly "mypraise" selects the praise title, empty-state text and request; any other
 * value, including a missing one, selects challenges. onCreate builds an empty items list and
 * adapter, shows a loading dialog and sends one request. getHttpResultToMap closes the dialog,
 * turns each returned relation into a FriendsItem appended to items, toggles the empty panel and
 * passes the list to the adapter. Tapping a row stores that item in the session under "friend" and
 * opens its detail screen.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.FriendInfoListDtoRes;
import com.dlsporting.server.common.model.UserFriendRelalation;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FriendListAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 给我点赞或挑战我的朋友列表
 */
@SuppressLint("ParserError")
public class TodayMyPraiseActivity extends NetWorkActivity implements
		AdapterView.OnItemClickListener {

	private ListView list_friends;

	private List<FriendsItem> items;

	private FriendListAdapter friendAdapter;
	private TextView txt_no_praise;
	private RelativeLayout mLineNone;
	// type=mypraise特指给我点赞的朋友 任意其他值是特指我的挑战

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_mypraise_list);
		try {
			// getStringExtra returns null when the extra is absent, and the string comparisons
			// below then take the challenge branch.
			type = getIntent().getStringExtra("type");
		} catch (Exception e) {
		}
		init();
		initHttp();

	}

	private void init() {
		initDatas();
		initView();
		registerHeadComponent();
		if ("mypraise".equals(type)) {
			setTitle("给我点赞的朋友");
			txt_no_praise.setText("您没有获得好友的点赞，继续加油哦");
		} else {
			setTitle("挑战我的朋友");
			txt_no_praise.setText("您没有收到好友的挑战，继续加油哦");
		}
		// The adapter gets the same items list that responses later fill, so initDatas must run
		// before this line.
		friendAdapter = new FriendListAdapter(this, items);
		list_friends.setAdapter(friendAdapter);
		list_friends.setOnItemClickListener(this);
		// The loading dialog stays up until the response or the error callback closes it.
		showScollMessageDialog("");
	}

	private void initDatas() {
		items = new ArrayList<FriendsItem>();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		list_friends = (ListView) findViewById(R.id.freind_list);
		txt_no_praise = (TextView) findViewById(R.id.txt_no_praise);
		mLineNone = (RelativeLayout) findViewById(R.id.line_none);
	}

	public void initHttp() {
		if ("mypraise".equals(type)) {
			ApiRequests.getInstance().getUserPraise(mHttpService);
		} else {
			ApiRequests.getInstance().getUserChallenge(mHttpService);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as an index into items, the list the adapter was built from.
		FriendsItem item = items.get(position);
		AppSession.getInstance().putSessionValue("friend", item);
		startActivity(new Intent(TodayMyPraiseActivity.this,
				FriendDetailsActivity.class)
				.putExtra("id", item.fUserId).putExtra("type", 0));
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		Log.d("zgzg", "json--------------=" + result);
		closeScollMessageDialog();
		// A null parse result skips all the work below, so the empty panel keeps whatever state it
		// had.
		FriendInfoListDtoRes friendInfoList = MapUtils.parseJson(result, FriendInfoListDtoRes.class);
		if (friendInfoList != null) {
			List<UserFriendRelalation> friends = friendInfoList
					.getUserFrientList();
			closeScollMessageDialog();

			FriendsItem fItem;
			if (friends != null) {
				for (UserFriendRelalation friend : friends) {
					fItem = new FriendsItem();
					fItem.fUserId = friend.getUserId() + "";
					// When no nickname is set, the user name is shown instead.
					fItem.nickname = friend.getNickName() == null ? friend
							.getUserName() : friend.getNickName();
					fItem.username = friend.getUserName();
					fItem.userId = DLApplication.userId;
					String sex = friend.getSex();
					// An empty or missing sex leaves the FriendsItem default; Integer.parseInt
					// throws NumberFormatException on non-numeric text.
					if (sex != null && !"".equals(sex)) {
						fItem.sex = Integer.parseInt(sex);
					}
					// A missing rating becomes level 0; otherwise the value is narrowed through
					// shortValue, so a rating of 3 gives level 3.
					fItem.level = friend.getUserRating() == null ? 0 : (int) friend.getUserRating().shortValue();
					// The avatar address is built as host, then picture path, then file name, and
					// that string is passed to extractUrl.
					fItem.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST
							+ friend.getPicPath() + friend.getPicName());
					fItem.signature = friend.getUsrSign();
					// Items are appended, so a second response adds rows to those already listed
					// rather than replacing them.
					items.add(fItem);
				}
				// The empty panel shows only when items is still empty after this response, as
				// with an empty friend list; a null list skips this call and leaves the panel
				// unchanged.
				showNoneStatus();
				friendAdapter.setItems(items);
			}

		}

	}
	private void showNoneStatus() {
		if (items.size() == 0) {
			mLineNone.setVisibility(View.VISIBLE);
		} else {
			mLineNone.setVisibility(View.GONE);
		}
	}
	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		showToast(getResources().getString(R.string.request_exception_text));
	}
}
