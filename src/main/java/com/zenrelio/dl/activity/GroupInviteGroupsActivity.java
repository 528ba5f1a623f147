/*
 * Lists the user's groups from the server, each opening a group chat on tap, and can send an
 * invitation or hand back a selected group. onCreate reads the extras and registers the activity
 * with DLApplication, then init runs initView and initData, which starts the group-list request.
 * The reply is parsed on a background thread in loadData into GroupItem objects. initDatas then
 * posts them to the UI thread, where they refill the list the adapter holds. onClick handles
 * btn_submit by reading the adapter's selection; in create mode it stores one group in
 * AppSession.currentGroup, otherwise it calls the invitation API.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dlsporting.server.app.dto.usergroup.GroupInfoDto;
import com.dlsporting.server.app.dto.usergroup.GroupListDto2Res;
import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.GroupInviteAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.mode.GroupInterestItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述：邀请群组
 * </p>
 */
@SuppressLint("ParserError")
public class GroupInviteGroupsActivity extends NetWorkActivity implements View.OnClickListener {
	private ListView mListView;
	private Button mBtnSubmit;
	private GroupInviteAdapter mAdapter;
	List<UserInfoNoPwd> userInfoNoPwds;

	private boolean isCreateGroup = false;
	private List<GroupItem> mFriendList;// 圈子列表
	private int mGroupId;// 圈子ID
	private String mGroupName;

	private int type = 1;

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

		// Registers this activity in DLApplication's activity collection.
		DLApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * initView must run first because initData uses the mListView found there.
	 */
	private void init() {
		initView();
		initData();
	}

	private void initData() {

		// Replaces the list and adapter set up in initView. A ListView keeps one item-click
		// listener, so the one set here replaces initView's and taps open the chat.
		mFriendList = new ArrayList<GroupItem>();
		mAdapter = new GroupInviteAdapter(this, mFriendList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// The chat opens with chatType 2; groupId carries the third-party id and groupId2
				// the group's own id. It is started with request code 1.
				Intent intent = new Intent(GroupInviteGroupsActivity.this, ChatActivity.class);
				intent.putExtra("chatType", 2);
				GroupItem info = mFriendList.get(position);
				intent.putExtra("groupId", info.getThirdId());
				intent.putExtra("groupId2", info.getGroupId());
				intent.putExtra("nickName", info.getGroupName());
				startActivityForResult(intent, 1);

			}

		});
		initHttp();
	}

	private void initHttp() {
		this.showScollMessageDialog("正在加载数据");
		ApiRequests.getInstance().getGroupList(mHttpService);
	}

	/**
	 * Called from the parsing thread: the list change and the adapter notification are both
	 * posted to the UI thread. groupInfos must be non-null.
	 */
	private void initDatas(final List<GroupItem> groupInfos) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mFriendList != null) {
					mFriendList.clear();
				}
				// An empty result leaves the list cleared, and notify then shows no rows.
				if (groupInfos.size() != 0) {
					mFriendList.addAll(groupInfos);
				}
				mAdapter.notifyDataSetChanged();

			}
		});
	}

	/**
	 * 加载初始界面
	 */
	private void initView() {
		registerHeadComponent("邀请群组", 0, "返回", 0, null, "确定", 0, rightClickListener);

		mListView = (ListView) findViewById(R.id.list_friends);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mFriendList = new ArrayList<GroupItem>();
		mAdapter = new GroupInviteAdapter(this, mFriendList);
		mListView.setAdapter(mAdapter);
		// The submit button is hidden; the header confirm button uses rightClickListener.
		mBtnSubmit.setVisibility(View.GONE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				GroupItem fi = mFriendList.get(position);
			}

		});
		userInfoNoPwds = AppSession.getInstance().userInfos;

	}

	public void setChecked() {

	}

	private View.OnClickListener rightClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Confirm in the header only shows a toast.
			showToast("邀请");
		}
	};

	/**
	 * 网络请求初始数据
	 */
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		this.closeScollMessageDialog();
		// Only the group-list callback is handled here; other replies just close the dialog.
		if ("/group/GroupList.do".equals(cbApi)) {
			loadData(result);
		}
	}

	private void loadData(final String json) {
		Log.d("devlog", "json---------------=" + json);
		// Parsing and conversion run off the UI thread; initDatas hands the result back to it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				GroupListDto2Res res = MapUtils.parseJson(json, GroupListDto2Res.class);
				// If the parse or the group list is null, initDatas is never called and the
				// current rows stay.
				if (res != null) {
					List<GroupInfoDto> groupInfoDtos = res.getGroupLis();
					if (groupInfoDtos != null) {
						List<GroupItem> groupInfos = new ArrayList<GroupItem>();

						int size = groupInfoDtos.size();
						GroupInterestItem interestItem = new GroupInterestItem();
						for (int i = 0; i < size; i++) {
							GroupInfoDto groupInfoDto = groupInfoDtos.get(i);
							// Null entries are skipped, so the result can be shorter than the
							// server list.
							if (groupInfoDto != null) {
								// one item per group, so list entries do not share state
								GroupItem groupItem = new GroupItem();
								groupItem.setGroupId(groupInfoDto.getGroupId());
								groupItem.setThirdId(groupInfoDto.getThirdId());
								groupItem.setGroupName(groupInfoDto.getGroupName());
								groupItem.setValidateType(groupInfoDto.getValidateType());
								groupItem.setOpenType(groupInfoDto.getOpenType());
								groupItem.setGroupAddress(groupInfoDto.getGroupAddress());
								groupItem.setZonecode(groupInfoDto.getZonecode());
								// Coordinates are set only when present; otherwise the item keeps
								// its default values.
								if (groupInfoDto.getLongitude() != null) {
									groupItem.setLongitude(groupInfoDto.getLongitude());
								}
								if (groupInfoDto.getLatitude() != null) {
									groupItem.setLatitude(groupInfoDto.getLatitude());
								}
								groupItem.setLongitudeScope(groupInfoDto.getLongitudeScope());
								groupItem.setLatitudeScope(groupInfoDto.getLatitudeScope());
								// Create and dismiss dates are formatted as "yyyy-MM-dd".
								groupItem.setCreateDate(FormatUtils.formatDate(groupInfoDto.getCreateDate(), "yyyy-MM-dd"));
								groupItem.setCreater(groupInfoDto.getCreater());
								groupItem.setGroupOwner(groupInfoDto.getGroupOwner());
								groupItem.setManagerNum(groupInfoDto.getManagerNum());
								groupItem.setGroupType(groupInfoDto.getGroupType());
								groupItem.setLevels(groupInfoDto.getLevels());
								groupItem.setCrowdId(groupInfoDto.getCrowdId());
								groupItem.setQueenId(groupInfoDto.getQueenId());
								groupItem.setMaxPerson(groupInfoDto.getMaxPerson());
								groupItem.setCurPerson(groupInfoDto.getCurPerson());
								groupItem.setGroupStatus(groupInfoDto.getGroupStatus());
								groupItem.setPicType(groupInfoDto.getPicType());

								// The picture address is a plain concatenation of host, path and
								// name.
								groupItem.setPicUrl(AppConstants.ApiEndpoints.API_HOST + groupInfoDto.getPicPath() + groupInfoDto.getPicName());
								Log.d("devlog", "headUrl-----------------=" + AppConstants.ApiEndpoints.API_HOST + groupInfoDto.getPicPath() + groupInfoDto.getPicName());
								groupItem.setDismissDate(FormatUtils.formatDate(groupInfoDto.getDismissDate(), "yyyy-MM-dd"));
								groupItem.setGroupComments(groupInfoDto.getComments());
								groupItem.setUserId(DLApplication.userId);

								groupInfos.add(groupItem);
							}
						}

						initDatas(groupInfos);
					}
				}
			}
		}).start();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				// The selection comes from the adapter, not from a loop over the rows.
				mCheckedSet = mAdapter.getSelectedIds();
				if (mCheckedSet.size() == 0) {
					showToast("请选择好友");
				} else {
					showScollMessageDialog("正在邀请好友，请稍后...");
					String[] userIds = mCheckedSet.toArray(new String[mCheckedSet.size()]);

					if (isCreateGroup) {
						// Stores the first group from getUserList, whose order follows the adapter
						// map's iteration, then closes with RESULT_OK.
						AppSession.getInstance().currentGroup = getUserList().get(0);
						setResult(RESULT_OK);
						finish();
					} else {
						// Sends the selected ids as invitees for mGroupId, which is 0 when no
						// "groupId" extra was given.
						ApiRequests.getInstance().activeInvitation(mHttpService, mGroupId, mGroupName, userIds);

					}
				}

				break;

			default:
				break;
		}

	}

	/**
	 * Copies the values of the adapter's selected-group map into a new list, in map iteration
	 * order.
	 */
	public List<GroupItem> getUserList() {
		List<GroupItem> userInfos = new ArrayList<>();
		for (Map.Entry<String, GroupItem> entry : mAdapter.getSelectedGroups().entrySet()) {
			GroupItem item = entry.getValue();
			userInfos.add(item);
		}

		return userInfos;
	}

}
