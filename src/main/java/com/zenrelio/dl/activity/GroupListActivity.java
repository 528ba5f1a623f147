/*
 * Shows the user's groups in a checkable list loaded from the server, and uses the header's
 * confirm button to return the chosen group, send an invitation for it, or apply to join it.
 * onCreate reads the intent extras and builds the views, and initData attaches the adapter and
 * requests the group list when the network is available. The response arrives in
 * getHttpResultToMap, and loadData parses it on a worker thread. It then posts back through
 * handler so that mList is refilled and the adapter refreshed on the UI thread. A drop-down menu
 * of create, find and publish buttons is shown and hidden by showOrGoneOperateGroupView, whose
 * state is kept in isShowMenu.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dlsporting.server.app.dto.usergroup.GroupInfoDto;
import com.dlsporting.server.app.dto.usergroup.GroupListDto2Res;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FriendGroupAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.mode.GroupInterestItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends NetWorkActivity implements OnClickListener {
	private ListView list_group;
	private List<GroupItem> mList;
	private FriendGroupAdapter adapter;
	private LinearLayout line_menu;
	private Button btn_create_group, btn_find_group, btn_publish_hd;
	/**
	 * Flipped before each animation, so it always holds the state the menu is moving to.
	 */
	private boolean isShowMenu = false;
	/**
	 * Row to preselect, taken from the "position" extra; -1 means no preselection.
	 */
	private int position = -1;
	private LinearLayout lin_menu_container;
	private RelativeLayout line_none;
	private boolean isInvite = false;// 是否是邀请加入群组
	private boolean isCreate = false; // 创建群组弹出群列表
	private int superGroupId;
	private int validateType;// 验证类型：0-需要验证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list_screen);
		// isInvite and position must be read before init(), because initView picks the header
		// title from isInvite and initData preselects position.
		isInvite = this.getIntent().getBooleanExtra("invite", false);
		position = this.getIntent().getIntExtra("position", -1);
		init();
		// These three are read only later, in the confirm-button handler, so reading them after
		// init() is enough.
		isCreate = this.getIntent().getBooleanExtra("isCreate", false);
		superGroupId = this.getIntent().getIntExtra("superGroupId", 0);
		validateType = this.getIntent().getIntExtra("validateType", 0);
	}

	private void init() {
		initView();
		initData();
	}

	private void initData() {
		mList = new ArrayList<GroupItem>();
		adapter = new FriendGroupAdapter(GroupListActivity.this, mList, true);
		list_group.setAdapter(adapter);
		// A row tap opens the group chat with chatType 2, passing the group's third-party id as
		// "groupId" and the server group id as "groupId2".
		list_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(GroupListActivity.this,
						ChatActivity.class);
				intent.putExtra("chatType", 2);
				// id换成群组id
				GroupItem item = mList.get(position);
				intent.putExtra("groupId", item.getThirdId());
				intent.putExtra("groupId2", item.getGroupId());
				intent.putExtra("nickName", item.getGroupName());
				startActivityForResult(intent, 1);
			}
		});
		if(position != -1){
			adapter.setCheckedPosition(position);
		}
		// With no network no request is made, so the list stays empty and handler never runs to
		// show the empty-state view.
		if(detectionNetWork()){
			initHttp();
		}

	}
	
	/**
	 * http请求群列表
	 */
	private void initHttp(){
		// The dialog is closed again in getHttpResultToMap or httpRequestError, whichever the
		// request ends in.
		showScollMessageDialog("正在加载数据");
		ApiRequests.getInstance().getGroupList(mHttpService);
	}

	/**
	 * 更新列表
	 * 
	 * @param list
	 */
	private void initDatas(List<GroupItem> list) {
		// mList is refilled in place rather than replaced, so it stays the same object that was
		// handed to the adapter in initData.
		if (null != mList) {
			mList.clear();
		}
		if ((list == null) || (list.size() != 0)) {
			mList.addAll(list);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		if (isInvite) {
			registerHeadComponent("邀请群组", 0, "返回", 0,
					HeaderleftButtonOnClickLister, "确定", 0,
					HeaderRightButtonOnClickLister);
		} else {
			registerHeadComponent("群组", 0, "返回", 0,
					HeaderleftButtonOnClickLister, "确定", 0,
					HeaderRightButtonOnClickLister);
		}
		list_group = (ListView) findViewById(R.id.list_group);
		line_menu = (LinearLayout) findViewById(R.id.line_menu);
		btn_create_group = (Button) findViewById(R.id.btn_create_group);
		btn_find_group = (Button) findViewById(R.id.btn_find_group);
		btn_publish_hd = (Button) findViewById(R.id.btn_publish_hd);
		line_menu.setBackgroundColor(color_value);
		lin_menu_container = (LinearLayout) findViewById(R.id.lin_menu_container);
		line_none = (RelativeLayout) findViewById(R.id.line_none);
		btn_create_group.setOnClickListener(this);
		btn_find_group.setOnClickListener(this);
		btn_publish_hd.setOnClickListener(this);
		lin_menu_container.setOnClickListener(this);
	}

	/**
	 * 点击btn显示和隐藏弹出框
	 */
	private void showOrGoneOperateGroupView() {
		// The flag is flipped first, so true here means the menu is being opened.
		isShowMenu = !isShowMenu;
		if (isShowMenu) {
			// Slides the menu down from one of its own heights above (y from -1.0 to 0) over 150
			// ms, and the hide branch runs the reverse.
			TranslateAnimation mHiddenAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mHiddenAction.setDuration(150);
			line_menu.startAnimation(mHiddenAction);
			line_menu.setVisibility(View.VISIBLE);
			lin_menu_container.setVisibility(View.VISIBLE);
		} else {
			TranslateAnimation mHiddenAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			mHiddenAction.setDuration(150);
			line_menu.startAnimation(mHiddenAction);
			line_menu.setVisibility(View.GONE);
			lin_menu_container.setVisibility(View.GONE);
		}
	}

	private OnClickListener HeaderleftButtonOnClickLister = new OnClickListener() {
		public void onClick(View v) {
			GroupListActivity.this.finish();
		}
	};

	// 邀请加群
	private OnClickListener HeaderRightButtonOnClickLister = new OnClickListener() {
		public void onClick(View v) {
			// The adapter reports -1 when no row is checked.
			if (adapter.getCheckedPosition() == -1) {
				showToast("请至少选择一个群进行操作");
			}else {
				GroupItem item = mList.get(adapter.getCheckedPosition());
				if (isInvite) {
					// In create mode the selected group and index are stored in AppSession and the
					// position is returned to the caller with RESULT_OK, with no request sent.
					if(isCreate){
						AppSession.getInstance().currentGroup = mList.get(adapter.getCheckedPosition());
						AppSession.getInstance().selectedIndex = adapter.getCheckedPosition();
						Intent intent = new Intent();
						intent.putExtra("position", adapter.getCheckedPosition());
						setResult(RESULT_OK, intent);
						finish();
					}else{
						showScollMessageDialog("正在发送邀请信息");
						// The ids are sent as strings, and success is reported by the toast in
						// getHttpResultToMap.
						ApiRequests.getInstance().inviteJoinOrg(mHttpService, superGroupId + "", item.getGroupId() + "", "");
					}
				}else{ // 申请加入群
					// A group that needs verification goes through GroupVerifyActivity, and any
					// other validateType joins directly through the server.
					if(validateType == 0){
						Intent intent = new Intent(GroupListActivity.this, GroupVerifyActivity.class);
						intent.putExtra("groupId", item.getGroupId());
						intent.putExtra("groupName", item.getGroupName());
						intent.putExtra("superGroupId", superGroupId);
						startActivity(intent);
					}else{
						showScollMessageDialog("正在加群中,请稍等");
						ApiRequests.getInstance().joinOrgGroup(mHttpService,
								item.getGroupId(), superGroupId, "");
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each case toggles the menu exactly once: create, find and the dimmed container fall
		// through to the toggle at the end, while publish toggles and then returns.
		switch (v.getId()) {
		case R.id.btn_create_group:
			startActivityForResult(CreateGroupActivity.class,
					101);
			break;
		case R.id.btn_find_group:
			startActivity(FindGroupsActivity.class);
			break;
		case R.id.btn_publish_hd:
			startActivity(HDSelectTypeActivity.class);
			showOrGoneOperateGroupView();
			return;
		case R.id.lin_menu_container:
			break;
		}
		showOrGoneOperateGroupView();
	}
	
	/**
	 * Created on the UI thread, so this callback runs there. loadData refills mList on the UI
	 * thread and then posts here. The message code is ignored.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The empty-state view appears when no group survived parsing, including when the
			// server sent only nameless groups.
			if (mList.size() == 0) {
				line_none.setVisibility(View.VISIBLE);
			} else {
				line_none.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			return false;
		}
	});

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();
		// Responses are routed by API path: the list response is parsed, and the invite response
		// only shows a toast.
		if("/group/GroupList.do".equals(cbApi)){
			loadData(result);
		}else if("/orgGroup/join.do".equals(cbApi)){
			System.out.println();
		}else if("/orgGroup/inviteJoinOrag.do".equals(cbApi)){
			showToast("请求已发送,请等待对方同意");
		}
	}

	private void loadData(String json) {
		Log.d("zgzg", "json---------------=" + json);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Parsing runs off the UI thread. If the result or its group list is null, nothing
				// is posted, so the list and empty-state view keep their previous state.
				GroupListDto2Res res = MapUtils.parseJson(json, GroupListDto2Res.class);
				if (null != res) {
					List<GroupInfoDto> groupLis = res.getGroupLis();
					if (groupLis != null) {
						int size = groupLis.size();
						new GroupInterestItem();
						List<GroupItem> listItem = new ArrayList<GroupItem>();
						for (int i = 0; i < size; i++) {
							GroupItem item = new GroupItem();
							GroupInfoDto dto = groupLis.get(i);
							if (dto != null) {
								item.setGroupId(dto.getGroupId());
								item.setThirdId(dto.getThirdId());
								// Groups with an empty name are skipped entirely, so mList can be
								// shorter than groupLis, and adapter positions index mList, not
								// the server list.
								if(!StringUtils.isEmpty(dto.getGroupName())){
									item.setGroupName(dto.getGroupName());
									item.setValidateType(dto.getValidateType());
									item.setOpenType(dto.getOpenType());
									item.setGroupAddress(dto.getGroupAddress());
									item.setZonecode(dto.getZonecode());
									// Coordinates are set only when present, so a missing value
									// leaves GroupItem's own default.
									if(dto.getLongitude() != null){
										item.setLongitude(dto.getLongitude());
									}
									if(dto.getLatitude() != null){
										item.setLatitude(dto.getLatitude());
									}
									item.setLongitudeScope(dto.getLongitudeScope());
									item.setLatitudeScope(dto.getLatitudeScope());
									item.setCreateDate(FormatUtils.formatDate(dto.getCreateDate(), "yyyy-MM-dd"));
									item.setCreater(dto.getCreater());
									item.setGroupOwner(dto.getGroupOwner());
									item.setManagerNum(dto.getManagerNum());
									item.setGroupType(dto.getGroupType());
									item.setLevels(dto.getLevels());
									item.setCrowdId(dto.getCrowdId());
									item.setQueenId(dto.getQueenId());
									item.setMaxPerson(dto.getMaxPerson());
									item.setCurPerson(dto.getCurPerson());
									item.setGroupStatus(dto.getGroupStatus());
									item.setPicType(dto.getPicType());
									// The picture URL is the API host, picture path and file name
									// joined with no separator added.
									item.setPicUrl(AppConstants.ApiEndpoints.API_HOST + dto.getPicPath() + dto.getPicName());
									Log.d("zgzg", "headUrl-----------------=" + AppConstants.ApiEndpoints.API_HOST + dto.getPicPath() + dto.getPicName());
									item.setDismissDate(FormatUtils.formatDate(dto.getDismissDate(), "yyyy-MM-dd"));
									item.setGroupComments(dto.getComments());
									item.setUserId(DLApplication.userId);
									listItem.add(item);
								}
							}
						}
						// Posting keeps every change to mList on the UI thread. The message sent
						// here is queued behind this runnable, so the refresh runs after the list
						// is refilled.
						handler.post(new Runnable() {
							@Override
							public void run() {
								initDatas(listItem);
								handler.sendEmptyMessage(1);
							}
						});
					}
				}
			}
		}).start();
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Any failed request closes the progress dialog and shows the same generic error toast.
		closeScollMessageDialog();
		showToast("网络请求异常！");
	}
}
