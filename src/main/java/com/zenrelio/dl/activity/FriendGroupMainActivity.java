/*
 * Shows the current user's groups in a list that can be filtered by typing, and opens a group chat
 * when a row is tapped. When the network is reachable, it requests the group list from the server.
 * The response is parsed on a worker thread and written to the local database in one transaction,
 * and the list is then reloaded from the database on the handler's thread. Without a network it
 * reads the database directly. Both paths end with a message to handler, which sets the empty-data
 * hint, refreshes the adapter and closes the loading dialog. mList is shared by the adapter, the
 * text watcher and both load paths.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.usergroup.GroupInfoDto;
import com.dlsporting.server.app.dto.usergroup.GroupListDto2Res;
import com.dlsporting.server.common.model.GroupLableName;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FriendGroupAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.dialog.BaseMenu;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.database.GroupInterestDao;
import com.zenrelio.dl.mode.GroupInterestItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParserError")
public class FriendGroupMainActivity extends NetWorkActivity implements
		View.OnClickListener {

	private EditText edit_condition;// 查询条件
	private ListView list_group;// 群组展示列表
	private Button mBtnBack;// 返回button
	private List<GroupItem> mList;// 群列表
	private RelativeLayout line_none;// 空数据提示
	private TextView mTextTitle;
	private FriendGroupAdapter adapter;
	/**
	 * Copied from the launching Intent's "tag" extra, default 0. A value of 0 makes the menu icon
	 * visible, and the value is passed on to the chat screen.
	 */
	private int tag = 0;

	/**
	 * Replaces mList on every text change. Only the adapter is refreshed here; the empty-data hint
	 * keeps its last state.
	 */
	private TextWatcher ConditionTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// This depends on initData having created mList and adapter, which init does right
			// after initView registers this watcher.
			mList.clear();
			if (FormatUtils.isBlank(s.toString())) {
				GroupDao dao = new GroupDao(DatabaseHelper
						.getInstance(getApplicationContext()));
				// Blank text reloads the user's groups without the status "0" filter that
				// initDatas applies, so clearing the filter can show a different set from the
				// first load.
				mList.addAll(dao.queryGroupsByUser(DLApplication.userId,
						dao.getDatabase()));

			} else {
				GroupDao dao = new GroupDao(DatabaseHelper
						.getInstance(getApplicationContext()));
				mList.addAll(dao.searchGroups(s.toString(), dao.getDatabase()));
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private ImageView mImgMenu;// 菜单按钮

	private View.OnClickListener HeaderleftButtonOnClickLister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FriendGroupMainActivity.this.finish();
		}
	};

	// 圈子弹出列表
	static final String[] MENU_STRINGS = new String[] { "创建群组", "查找群组",
		"发起活动" };
	// 菜单图标
	static final int[] MENU_IMAGE = new int[] { R.drawable.menu_chuangianqunzu,
		R.drawable.menu_search, R.drawable.menu_faqihuodong,
		};

	/**
	 * msg.what is used as the menu position, matching the order of MENU_STRINGS and MENU_IMAGE: 0
	 * create, 1 find, 2 start an activity.
	 */
	Handler mMenuHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 创建群组
				case 0:
					// The request code is not checked when the result comes back; any RESULT_OK
					// reloads the list.
					startActivityForResult(CreateGroupActivity.class, 101);
					break;
				// 查找群组
				case 1:
					startActivity(FindGroupsActivity.class);
					break;
				// 发起活动
				case 2:
					startActivity(HDSelectTypeActivity.class);
					break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_group_main);
		// Must be read before init, because initView decides the menu icon's visibility from tag.
		tag = getIntent().getIntExtra("tag", 0);
		init();

	}

	/**
	 * initView must run first, because initData sets the adapter on list_group, which initView
	 * looks up.
	 */
	private void init() {
		initView();
		initData();
	}

	/**
	 * Each call builds a new list and adapter and loads the data again. It runs again on every
	 * RESULT_OK, so returning from another screen repeats the network request and the loading
	 * dialog.
	 */
	private void initData() {
		mList = new ArrayList<GroupItem>();
		adapter = new FriendGroupAdapter(this, mList);
		list_group.setAdapter(adapter);
		list_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {

				Intent intent = new Intent(FriendGroupMainActivity.this,
						ChatActivity.class);
				intent.putExtra("chatType", 2);

				GroupItem item = mList.get(position);
				intent.putExtra("groupId", item.getThirdId());
				intent.putExtra("groupId2", item.getGroupId());
				intent.putExtra("nickName", item.getGroupName());
				intent.putExtra("tag", tag);

				// Request code 1; a RESULT_OK from the chat screen triggers a full reload through
				// onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		// The online path reaches the UI through loadData and handler. The offline path fills mList
		// on the thread that created handler, which then updates the views.
		if (detectionNetWork()) {
			initHttp();
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					initDatas();
					handler.sendEmptyMessage(1);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code qualifies, including 1 from the chat screen and 101 from group
		// creation.
		if(RESULT_OK == resultCode) {
			initData();
		}
	}

	/**
	 * 此处使用了http连接
	 */
	private void initHttp() {
		// The dialog is closed by handler after loadData finishes, or by httpRequestError.
		showScollMessageDialog("正在加载数据");
		ApiRequests.getInstance().getGroupList(mHttpService);

	}

	/**
	 * 初始化本地数据
	 */
	private void initDatas() {
		if (mList != null) {
			mList.clear();
		}
		GroupDao dao = new GroupDao(DatabaseHelper
				.getInstance(getApplicationContext()));
		// Only rows for the current user with status "0" are shown. This is the view both load
		// paths end with.
		mList.addAll(dao.queryGroupsByUserAndStatus(DLApplication.userId, "0",
				dao.getDatabase()));
	}

	private void initView() {
		list_group = (ListView) findViewById(R.id.list_group);
		edit_condition = (EditText) findViewById(R.id.edit_condition);

		mBtnBack = (Button) findViewById(R.id.btn_header_left);
		mTextTitle = (TextView) findViewById(R.id.txt_header);

		mImgMenu = (ImageView) findViewById(R.id.img_menu);
		// For any other tag, the icon keeps the visibility set in the layout.
		if (tag == 0) {
			mImgMenu.setVisibility(View.VISIBLE);
		}

		edit_condition.addTextChangedListener(ConditionTextWatcher);
		line_none = (RelativeLayout) findViewById(R.id.line_none);

		mBtnBack.setOnClickListener(this);
		mImgMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_header_left:
				finish();
				break;

			case R.id.img_menu:
				BaseMenu menu = new BaseMenu(FriendGroupMainActivity.this,
						mMenuHandler, MENU_STRINGS, MENU_IMAGE);
				menu.showPopupWindow(mImgMenu);
				break;
		}
	}

	/**
	 * 获取返回信息
	 */
	protected void getHttpResultToMap(String result, String cbApi) {

		// Responses for any other API path are ignored here.
		if ("/group/GroupList.do".equals(cbApi)) {

			// 数据加载成功
			loadData(result);
		}
	}

	/**
	 * 加载数据到显示界面
	 */
	private void loadData(final String json) {
		// 新开线程操作，不在进行中断操作
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// Parsing and database writes run off the main thread. A null response or a null
				// list writes nothing; handler is still told, so the dialog closes.
				GroupListDto2Res resObj = MapUtils.parseJson(json,
						GroupListDto2Res.class);
				if (resObj != null) {

					List<GroupInfoDto> list = resObj.getGroupLis();
					if (list != null) {
						int size = list.size();
						SQLiteDatabase db = DatabaseHelper.getDatabase();
						// All deletes and inserts below are committed as one unit by the two calls
						// that follow the loop.
						db.beginTransaction();// 手动设置开始事务
						GroupDao dao = new GroupDao();
						// This runs before any insert and inside the same transaction, so the
						// deletion and the new rows are committed together.
						dao.deleteGroupsNotInStatus("6", db);
						for (int i = 0; i < size; i++) {
							GroupInfoDto info = list.get(i);
							// Null entries in the server list are skipped and write no row.
							if (info != null) {
								GroupItem item = new GroupItem();
								item.setGroupId(info.getGroupId());
								item.setThirdId(info.getThirdId());
								item.setGroupName(info.getGroupName());
								item.setValidateType(info.getValidateType());
								item.setOpenType(info.getOpenType());
								item.setGroupAddress(info.getGroupAddress());
								item.setZonecode(info.getZonecode());
								// Coordinates are set only when present, so a missing value leaves
								// the item's default in place.
								if (info.getLongitude() != null) {
									item.setLongitude(info.getLongitude());
								}
								if (info.getLatitude() != null) {
									item.setLatitude(info.getLatitude());
								}
								item.setLongitudeScope(info.getLongitudeScope());
								item.setLatitudeScope(info.getLatitudeScope());
								item.setCreateDate(FormatUtils.formatDate(
										info.getCreateDate(), "yyyy-MM-dd"));
								item.setCreater(info.getCreater());
								item.setGroupOwner(info.getGroupOwner());
								item.setManagerNum(info.getManagerNum());
								item.setGroupType(info.getGroupType());
								item.setLevels(info.getLevels());
								item.setCrowdId(info.getCrowdId());
								item.setQueenId(info.getQueenId());
								item.setMaxPerson(info.getMaxPerson());
								item.setCurPerson(info.getCurPerson());
								item.setGroupStatus(info.getGroupStatus());
								item.setPicType(info.getPicType());
								// The path and name are joined with no separator added. For
								// example, a path of "/img/" and a name of "a.png" give API_HOST
								// followed by "/img/a.png".
								String strurl = AppConstants.ApiEndpoints.API_HOST+info.getPicPath()+info.getPicName();
								item.setPicUrl(strurl);
								Log.d("zgzg", "headUrl-----------------="+ AppConstants.ApiEndpoints.API_HOST+info.getPicPath()
										+ info.getPicName());
								item.setDismissDate(FormatUtils.formatDate(
										info.getDismissDate(), "yyyy-MM-dd"));
								item.setGroupComments(info.getComments());
								// Each row is stamped with the current user, so the user-filtered
								// queries in initDatas and the text watcher find it.
								item.setUserId(DLApplication.userId);
								dao.insertGroup(item, db);
								// Each non-null label becomes an interest row keyed by the label's
								// own group id.
								List<GroupLableName> lable = info.getLables();
								if (lable != null) {
									int m = lable.size();
									for (int j = 0; j < m; j++) {
										GroupLableName g = lable.get(j);
										if (g != null) {
											GroupInterestItem gi = new GroupInterestItem();
											gi.setGroupID(g.getGroupId());
											gi.setSportID(g.getSportId());
											gi.setSportName(g.getSportName());
											GroupInterestDao idao = new GroupInterestDao();
											idao.insertInterest(gi, db);
										}
									}
								}

							}
						}
						db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
						db.endTransaction();// 处理完成
						// The list is reloaded from the committed table on the thread that created
						// handler, which then updates the views.
						handler.post(new Runnable() {
							@Override
							public void run() {
								initDatas();
								handler.sendEmptyMessage(1);
							}
						});
						// Returns early so the fallback message below is not sent a second time.
						return;
					}
				}
				// Reached when the response or its list is null. mList is left as it was, but the
				// dialog still closes.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so messages run on the main thread that owns the
	 * views. msg.what is ignored, and returning false lets the Handler's own handleMessage run as
	 * well.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (mList.size() == 0) {
				line_none.setVisibility(View.VISIBLE);
			} else {
				line_none.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			closeScollMessageDialog();
			return false;
		}
	});

	/**
	 * 网络请求异常的错误码和描述
	 */
	@Override
	protected void httpRequestError(String result, String cbApi) {
		// The dialog opened by initHttp is closed here when the request fails.
		closeScollMessageDialog();
		// result and cbApi are ignored, so every failure shows the same toast.
		showToast(getResources().getString(R.string.request_exception_text));

	}

}
