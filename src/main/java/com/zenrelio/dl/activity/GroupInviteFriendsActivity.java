/*
 * Lists the user's friends from the server with check boxes, then either hands the checked friends
 * back to the caller or sends a group invitation for them. onCreate reads the extras, initView
 * builds the list and adapter, and init starts the friend-list request. getHttpResultToMap turns
 * that reply into FriendsItem rows and later handles the invitation reply. The header confirm
 * listener collects the checked rows. State is shared with other screens through the AppSession
 * singleton: selectedIds, friendsById, labels and userInfos.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import com.dlsporting.server.app.dto.user.FriendInfoListDtoRes;
import com.dlsporting.server.common.model.UserFriendRelalation;
import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FriendInviteAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 群邀请好友
 */
@SuppressLint("ParserError")
public class GroupInviteFriendsActivity extends NetWorkActivity {
	private ListView mListView;
	private FriendInviteAdapter mAdapter;
	List<UserInfoNoPwd> userInfoNoPwds;

	/**
	 * Set to true only when the extras carry a non-null "tag" string; it makes confirm return the
	 * selection instead of calling the invite API.
	 */
	private boolean isCreateGroup = false;
	private List<FriendsItem> mFriendList;
	/**
	 * Stays 0 when the extras lack "groupId".
	 */
	private int mGroupId;// 圈子ID
	private String mGroupName;

	/**
	 * Rebuilt from scratch on every confirm tap.
	 */
	private HashSet<String> mCheckedSet;// 选中的队列

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_invite_friends);
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("tag") != null)
			isCreateGroup = true;
		if (getIntent().getExtras() != null) {
			mGroupId = getIntent().getIntExtra("groupId", 0);
			mGroupName = getIntent().getStringExtra("groupName");
		}
		initView();
		init();
	}

	/**
	 * 加载初始界面
	 */
	private void initView() {
		registerHeadComponent("邀请好友", 0, "返回", 0, null, "确定", 0, RightButtonOnClickListener);

		mListView = (ListView) findViewById(R.id.list_friends);
		mFriendList = new ArrayList<FriendsItem>();
		mAdapter = new FriendInviteAdapter(this, mFriendList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				FriendsItem fi = mFriendList.get(position);
			}

		});
		// Holds the list that exists at this moment; the confirm listener later assigns a new list
		// to AppSession.userInfos, which this field does not follow.
		userInfoNoPwds = AppSession.getInstance().userInfos;

	}

	/**
	 * 初始界面数据
	 */
	private void init() {

		showScollMessageDialog("正在查找好友，请稍后...");
		// The reply arrives in getHttpResultToMap under "/userRelation/friendList.do"; the dialog
		// is closed there or in httpRequestError.
		ApiRequests.getInstance().getFriendList(mHttpService);
	}

	public void setChecked() {
	}

	private View.OnClickListener RightButtonOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The shared collections are emptied or created first, so after the loop they hold
			// exactly the rows checked now.
			if (AppSession.getInstance().selectedIds == null) {
				AppSession.getInstance().selectedIds = new HashSet<String>();
			} else {
				AppSession.getInstance().selectedIds.clear();
			}
			if (AppSession.getInstance().friendsById == null) {
				AppSession.getInstance().friendsById = new HashMap<String, FriendsItem>();
			} else {
				AppSession.getInstance().friendsById.clear();
			}
			if (mCheckedSet == null) {
				mCheckedSet = new HashSet<String>();
			} else {
				mCheckedSet.clear();
			}
			// For example, with three rows where the second and third are checked, two ids go into
			// mCheckedSet and selectedIds, and two rows go into friendsById.
			int size = mFriendList.size();
			for (int i = 0; i < size; i++) {
				String userId = mFriendList.get(i).fUserId;
				// 选中的加入好友队列中
				if (mFriendList.get(i).isChecked) {
					mCheckedSet.add(userId);
					AppSession.getInstance().selectedIds.add(userId);
					AppSession.getInstance().friendsById.put(userId, mFriendList.get(i));
				}
			}
			// With nothing checked, a toast is shown and no request is made.
			if (mCheckedSet.size() == 0) {
				showToast("请选择好友");
			} else {
				showScollMessageDialog("正在邀请好友，请稍后...");
				// The array follows HashSet iteration order, not list order.
				String[] userIds = mCheckedSet.toArray(new String[mCheckedSet.size()]);

				// In create mode the ids and the UserInfoNoPwd list are left in AppSession for the
				// caller, which receives RESULT_OK.
				if (isCreateGroup) {
					AppSession.getInstance().labels = userIds;
					AppSession.getInstance().userInfos = getUserList();
					setResult(RESULT_OK);
					finish();
				} else {

					ApiRequests.getInstance().activeInvitation(mHttpService, mGroupId, mGroupName, userIds);

				}
			}
		}
	};

	/**
	 * 网络请求初始数据
	 */
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// The progress dialog is closed for every reply before the callback path is checked.
		this.closeScollMessageDialog();
		if ("/userRelation/friendList.do".equals(cbApi)) {
			FriendInfoListDtoRes friendInfoListDtoRes = MapUtils.parseJson(result, FriendInfoListDtoRes.class);
			// A failed parse or a missing list returns early and keeps the rows already shown.
			if (friendInfoListDtoRes == null) {
				return;
			}

			List<UserFriendRelalation> userFriendRelalations = friendInfoListDtoRes.getUserFrientList();
			if (userFriendRelalations == null) {
				return;
			}

			String sex;
			List<FriendsItem> friendsItems = new ArrayList<FriendsItem>();
			for (UserFriendRelalation relation : userFriendRelalations) {
				FriendsItem item = new FriendsItem();
				item.fUserId = "" + relation.getFriendId();
				// Falls back to the user name when no nickname is set.
				item.nickname = relation.getNickName() == null ? relation.getUserName() : relation.getNickName();
				item.username = relation.getUserName();
				item.userId = DLApplication.userId;
				sex = relation.getSex();
				// sex is parsed only when it is non-empty; a non-numeric value throws
				// NumberFormatException.
				if (sex != null && !"".equals(sex)) {
					item.sex = Integer.parseInt(sex);
				}
				item.remark = relation.getFriendSign();
				item.level = relation.getUserRating() == null ? 0 : relation.getUserRating();

				// The avatar address is API_HOST, picPath and picName joined, then passed through
				// extractUrl.
				item.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + relation.getPicPath() + relation.getPicName());
				item.signature = relation.getUsrSign();

				// Rows whose id is in the stored selection start checked, so reopening the screen
				// shows earlier choices.
				if (AppSession.getInstance().selectedIds == null) {
					item.isChecked = false;
				} else if (AppSession.getInstance().selectedIds.contains(item.fUserId)) {
					item.isChecked = true;
				} else {
					item.isChecked = false;
				}
				friendsItems.add(item);
			}
			// Outside create mode, friends already in AppSession.userInfos are dropped. After a
			// removal, i and size are decremented so the shifted element is checked. For example,
			// with [A,B,C] and B matching at i=1, i returns to 1 and now points at C, and size
			// becomes 2.
			if (!isCreateGroup) {
				int size = friendsItems.size();
				if (AppSession.getInstance().userInfos != null && AppSession.getInstance().userInfos.size() > 0) {
					for (UserInfoNoPwd info : AppSession.getInstance().userInfos) {
						for (int i = 0; i < size; i++) {
							if (friendsItems.get(i).fUserId.equals(info.getUserId() + "")) {
								friendsItems.remove(i);
								i--;
								size--;

							}
						}
					}
				}

			}
			// The list the adapter holds is refilled in place, so the adapter must be notified.
			mFriendList.clear();
			mFriendList.addAll(friendsItems);
			mAdapter.notifyDataSetChanged();
		} else if ("/group/activeInvitation.do".equals(cbApi)) {
			BaseAppResDto baseDto = MapUtils.parseJson(result, BaseAppResDto.class);
			// Only a reqResult of "0" counts as success; the screen then closes.
			if (baseDto != null && "0".equals(baseDto.getReqResult())) {
				showToast("邀请入群成功,等待对方同意");
				finish();
			} else {
				showToast("邀请入群失败");
			}
		}
	}

	/**
	 * Does a linear scan comparing the string form of each stored user id with id.
	 */
	public boolean isFriend(String id) {
		boolean flag = false;
		for (int i = 0; i < userInfoNoPwds.size(); i++) {
			if (("" + userInfoNoPwds.get(i).getUserId()).equals(id)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
		showToast("网络请求异常！");
	}

	/*
	 * 获取邀请的user列表
	 */
	private List<UserInfoNoPwd> getUserList() {
		List<UserInfoNoPwd> userInfos = new ArrayList<>();
		// Each entry becomes a UserInfoNoPwd. head_url is stored as picPath, sex as its string
		// form, and fUserId is parsed back to an int. The order follows HashMap iteration.
		for (Map.Entry<String, FriendsItem> entry : AppSession.getInstance().friendsById.entrySet()) {
			FriendsItem item = entry.getValue();
			UserInfoNoPwd info = new UserInfoNoPwd();
			info.setUserName(item.username);
			info.setNickName(item.nickname);
			info.setUserId(Integer.parseInt(item.fUserId));
			info.setPicPath(item.head_url);
			info.setSex("" + item.sex);
			info.setUsrSign(item.signature);
			info.remark = item.remark;
			userInfos.add(info);
		}

		return userInfos;
	}
}
