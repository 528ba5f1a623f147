/*
 * Shows a list of groups and lets the user pick at most one, then returns the pick to the caller.
 * On creation it asks the server for the group list. When the reply arrives, the list is rebuilt:
 * the current user's locally stored groups with status "6" go first, followed by the server's
 * groups. Tapping a row toggles its check mark and clears every other row, and selectPostion
 * tracks the choice. The header's right button returns the chosen group's id and name, or just
 * closes the page when nothing is chosen.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dlsporting.server.app.dto.usergroup.GroupInfoDto;
import com.dlsporting.server.app.dto.usergroup.GroupListDto2Res;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.GroupCheckAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组选择页面
 */
public class HDGroupCheckActivity extends NetWorkActivity {
	private ListView listview;
	private GroupCheckAdapter adapter; // 群组adapter
	private List<GroupInfoDto> mList; // 群组数据
	/**
	 * -1 means no group is chosen; any other value is an index into mList.
	 */
	private int selectPostion = -1; // 当前群组选中的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_group_check);
		init();
	}

	private void init() {
		initView();
		mList = new ArrayList<GroupInfoDto>();
		adapter = new GroupCheckAdapter(this, mList);
		listview.setAdapter(adapter);
		adapter.setResultListener(new GroupCheckAdapter.OnResultListener() {

			// Toggles the tapped row and clears all others, so at most one row stays checked. For
			// example, tapping row 2 while it is checked sets selectPostion to -1. Tapping it
			// while unchecked makes row 2 the only checked row and sets selectPostion to 2.
			@Override
			public void result(int postion) {

				for (int i = 0; i < mList.size(); i++) {
					GroupInfoDto item = mList.get(i);
					if (i == postion) {
						if (item.getIsCheck()) {
							selectPostion = -1;
							mList.get(i).setIsCheck(false);
						} else {
							selectPostion = i;
							mList.get(i).setIsCheck(true);
						}
					} else {
						mList.get(i).setIsCheck(false);
					}
				}

				adapter.notifyDataSetChanged();
			}
		});

		// The loading dialog is closed in both getHttpResultToMap and httpRequestError, so it goes
		// away whether the request succeeds or fails.
		showScollMessageDialog("正在努力为您加载数据，请稍后...");
		ApiRequests.getInstance().getGroupList(mHttpService);

	}

	private void initView() {
		registerHeadComponent("选择群", 0, "返回", 0, null, getResources()
				.getString(R.string.ok), 0, HeaderRightOnClickListener);
		listview = (ListView) findViewById(R.id.listview);
	}

	private View.OnClickListener HeaderRightOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sure();
		}
	};

	/**
	 * 确认
	 */
	private void sure() {
		// With nothing chosen the page closes without calling setResult.
		if (selectPostion == -1) {
			finish();
		} else {
			GroupInfoDto dto = mList.get(selectPostion);
			Intent intent = new Intent();
			intent.putExtra("groupId", dto.getGroupId());
			intent.putExtra("name", dto.getGroupName());
			// The caller reads the extras "groupId" and "name" under result code 400.
			setResult(400, intent);
			finish();
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();

		// Only the group-list reply is handled. A null parse result or a null group list leaves
		// the current list as it is.
		if ("/group/GroupList.do".equals(cbApi)) {
			GroupListDto2Res user = MapUtils.parseJson(result,
					GroupListDto2Res.class);
			if (user != null) {
				List<GroupInfoDto> groupLis = user.getGroupLis();
				if (groupLis != null) {
					mList.clear();
					// Local groups are added before the server list so they appear at the top.
					// Server groups are appended without any duplicate check against them.
					addLocalLosingWeightGroup();
					mList.addAll(groupLis);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Turns each stored group of the current user with status "6" into an unchecked GroupInfoDto,
	 * copying its id, name, third id, picture and type, and appends it to mList.
	 */
	private void addLocalLosingWeightGroup() {
		GroupDao gd = new GroupDao();
		List<GroupItem> lists = gd.queryGroupsByUserAndStatus(DLApplication.userId,"6",
				DatabaseHelper.getDatabase());
		for (GroupItem group : lists) {
			GroupInfoDto gi = new GroupInfoDto();
			gi.setGroupId(group.getGroupId());
			gi.setGroupName(group.getGroupName());
			gi.setThirdId(group.getThirdId());
			gi.setIsCheck(false);
			gi.setPicPath(group.getPicUrl());
			gi.setGroupType(group.getGroupType());
			mList.add(gi);
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
	}

}
