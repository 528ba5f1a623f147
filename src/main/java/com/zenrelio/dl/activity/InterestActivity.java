/*
 * Lets the user pick up to three sport interests from a grid and save them. Items are loaded from
 * the local database and marked selected when their name appears in the current user's
 * comma-separated interests string. When the session is connected, the list instead comes from the
 * application's in-memory map and the selection from the session options. Otherwise the list is
 * first fetched from the server, stored, and reloaded. On save, the selection is compared with the
 * items selected at load time, and only the changes are uploaded. A successful reply writes the
 * states and the interests string back to the database.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;

import com.dlsporting.server.app.dto.user.InterSportParameterDtoRes;
import com.dlsporting.server.app.dto.user.UpdateUserInterSportRes;
import com.dlsporting.server.common.model.InterSport;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.InterestAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.InterestDao;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.SportIdComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运动兴趣设置
 *
 */
public class InterestActivity extends NetWorkActivity {

	private GridView gridview_interes;
	private InterestAdapter mAdapter;
	private List<InterestItem> interesList;
	/**
	 * Baseline captured in initDatas; save compares current states against it by sportId to find
	 * what changed.
	 */
	private List<InterestItem> olderSelectList;// 原来选择的
	/**
	 * Rebuilt on each save click: entries with isUpdate false are newly checked, entries with
	 * isUpdate true were checked before and are now unchecked.
	 */
	private List<InterestItem> selectList; // 需要上传的

	private UserItem nowUserItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest);
		DLApplication.getInstance().addActivity(this);

		// 当前登陆用户
		UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
		// May be null; every later use of nowUserItem checks for that.
		nowUserItem = userDao.getFirstUser();

		init();
	}

	private void initView() {
		registerHeadComponent(getResources().getString(R.string.interest_title), 0,
				getResources().getString(R.string.back), 0, null, getResources().getString(R.string.save), 0,
				RightOnClickListener);

		gridview_interes = (GridView) findViewById(R.id.gridview_interes);
	}

	private void init() {
		// Data must be loaded before the adapter is built, because the adapter is given the same
		// interesList instance.
		initDatas();
		initView();
		if (AppSession.getInstance().connected) {
			// The connected path discards the rows just read from the database and resets every
			// state before applying the session options.
			interesList.clear();
			Map<String, InterestItem> pois = DLApplication.getInstance().getInterestItems();
			Set<Map.Entry<String, InterestItem>> entrys = pois.entrySet();
			for (Map.Entry<String, InterestItem> entr : entrys) {
				InterestItem item = entr.getValue();
				item.state = 0;
				interesList.add(item);
			}

			// Sorting makes list position follow sport id, so options hold 1-based positions:
			// option "3" checks interesList.get(2); a value that is not a number or is out of
			// range throws.
			Collections.sort(interesList, new SportIdComparator());
			if (AppSession.getInstance().options != null) {
				String[] op = AppSession.getInstance().options;
				for (int i = 0; i < op.length; i++) {
					int index = Integer.parseInt(op[i]);
					interesList.get(index - 1).state = 1;
				}
			} else {
				for (int i = 0; i < interesList.size(); i++)
					interesList.get(i).state = 0;
			}
			mAdapter = new InterestAdapter(this, interesList);
			gridview_interes.setAdapter(mAdapter);
		} else {
			// Shows the database rows right away, then requests the server list; the reply arrives
			// in getHttpResultToMap.
			mAdapter = new InterestAdapter(this, interesList);
			gridview_interes.setAdapter(mAdapter);
			showScollMessageDialog("正在初始化数据，请稍后...");
			ApiRequests.getInstance().getInterSportList(mHttpService);
		}

	}

	private void initDatas() {
		if (interesList == null) {
			interesList = new ArrayList<InterestItem>();
		} else {
			interesList.clear();
		}
		InterestDao interestDao = new InterestDao(DatabaseHelper.getInstance(getApplicationContext()));
		interesList.addAll(interestDao.queryAll());

		// Interests are matched by item name (content), not by sportId.
		if (nowUserItem != null && nowUserItem.interests != null
				&& nowUserItem.interests.length() != 0) { // 修改需要

			if (olderSelectList == null) {
				olderSelectList = new ArrayList<InterestItem>();
			} else {
				olderSelectList.clear();
			}

			if (interesList != null) { // 给选择的状态
				String[] s = nowUserItem.interests.split(","); // 用逗号分隔的..
				for (InterestItem item : interesList) {
					if (s != null && s.length > 0) {
						for (String e : s) {
							// Exact comparison per piece, so "Run, Swim" with a space would not
							// match "Swim".
							if (e.equals(item.content)) {
								item.state = 1;
								// The break keeps each item from being added to olderSelectList
								// more than once.
								olderSelectList.add(item);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 判断
	 */
	private OnClickListener RightOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (selectList != null) {
				selectList.clear();
			} else {
				selectList = new ArrayList<InterestItem>();
			}
			if (interesList != null) {
				for (InterestItem interestItem : interesList) {
					if (interestItem == null)
						continue;

					if (interestItem.state == 1) { // 选中的

						// Selection is matched to the baseline by sportId, so an item checked at
						// load time and still checked is not sent.
						boolean isExsit = false; // 是否 已经存下来的
						if (olderSelectList != null && olderSelectList.size() > 0) {
							for (InterestItem ii : olderSelectList) {
								if (interestItem.sportId.equals(ii.sportId)) {
									isExsit = true;
									break;
								}
							}
						}

						if (!isExsit) { // 没有存下来的，作为新添的
							interestItem.isUpdate = false;
							selectList.add(interestItem);
						}
					} else { // 没有选中的，
						if (olderSelectList != null && olderSelectList.size() > 0) {
							for (final InterestItem ii : olderSelectList) {
								if (interestItem.sportId.equals(ii.sportId)) { // 去除存在的
									interestItem.isUpdate = true;
									selectList.add(interestItem);
									break;
								}
							}
						}
					}
				}

				// Counted after the diff is built; with four items checked a toast is shown and
				// nothing is saved or uploaded.
				int i = 0;
				for (int s = 0; s < interesList.size(); s++) {
					if (interesList.get(s).state == 1)
						i++;
				}
				if (i > 3) {
					showToast("最多拥有3个兴趣标签");
					return;
				}

				if (AppSession.getInstance().connected) {
					// When connected, nothing is uploaded; the whole list is handed over through
					// the session for the caller to read.
					AppSession.getInstance().interests = interesList;
					setResult(101);
					finish();
				} else {
					// No additions or removals means there is nothing to upload, so the screen
					// closes directly.
					if (selectList.size() == 0) {
						setResult(101);
						finish();
					} else
						ApiRequests.getInstance().updateInterestSport(mHttpService, selectList);
				}
			}
		}

	};

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		closeScollMessageDialog();
		InterestDao interestDao = new InterestDao(DatabaseHelper.getInstance(getApplicationContext()));
		// Only the list endpoint is matched by name; any other callback is parsed as an update
		// reply.
		if ("/userSport/InterSportList.do".equals(cbApi)) {
			InterSportParameterDtoRes intSpRes = MapUtils.parseJson(result, InterSportParameterDtoRes.class);
			if (intSpRes != null) {
				List<InterSport> list = intSpRes.getInterSportList();
				if (list != null) {

					// Clearing the table first makes it mirror the server list, so sports the
					// server no longer returns disappear.
					interestDao.deleteAll(); // 先删除再说

					for (InterSport interSport : list) {
						InterestItem item = new InterestItem();
						item.content = interSport.getSportName();
						item.sportId = interSport.getSortId() + "";
						item.userId = DLApplication.userId;

						// 状态
						if (nowUserItem != null && nowUserItem.interests != null) {
							String[] s = nowUserItem.interests.split(","); // 用逗号分隔的..
							if (s != null && s.length > 0) {
								for (String e : s) {
									if (e.equals(interSport.getSportName())) {
										item.state = 1;
										break;
									}
								}
							}
						}
						interestDao.insertIfAbsent(item);
					}
					// Reloads into the same list the adapter holds and rebuilds olderSelectList,
					// so the grid refreshes and the diff baseline matches the new rows.
					initDatas();
					mAdapter.notifyDataSetChanged();
				}
			}
		} else {
			UpdateUserInterSportRes interSportRes = MapUtils.parseJson(result, UpdateUserInterSportRes.class);
			// A reqResult of "0" is the success case; anything else, or an unparsable reply, shows
			// the failure toast and keeps the screen open.
			if (interSportRes != null && "0".equalsIgnoreCase(interSportRes.getReqResult())) {

				// Joins the names of checked items with commas; for example, checked Run and Swim
				// give "Run,Swim", the same format initDatas splits.
				String str = "";
				int size = interesList.size();
				for (int i = 0; i < size; i++) {
					InterestItem interestItem = interesList.get(i);
					if (interestItem.state == 1) { // 选中的状态
						if (str.length() > 0) {
							str += ",";
						}
						str += interestItem.content;
					}

					// The state of every item is written back, checked or not, so unchecked rows
					// are reset to 0 in the table.
					interestDao.updateState(interestItem.id, interestItem.state);
				}

				UserDao userDao = new UserDao(DatabaseHelper.getInstance(getApplicationContext()));
				userDao.setInterests(str);

				DLApplication.getInstance().currentUser = null;
				// Re-reads the user so the application's cached user carries the new interests
				// string.
				DLApplication.getInstance().currentUser = userDao.getUserByUserId(DLApplication.userId);

				setResult(101);
				finish();
			} else {
				showToast("操作失败！");
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Closes the progress dialog that the list request opened; the activity stays open after
		// the error.
		closeScollMessageDialog();
		showToast(getResources().getString(R.string.request_exception_text));
	}
}
