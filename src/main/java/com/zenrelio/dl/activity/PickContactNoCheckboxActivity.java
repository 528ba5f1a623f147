/*
 * Lets the user pick one friend of the current user from the local database and returns that
 * friend's username to the caller. onCreate wires the list and sidebar, fills contactList through
 * getContactList, then shows it through ContactAdapter. getContactList gives each friend a sort
 * letter taken from the first pinyin letter of the nickname and sorts the list with
 * PinyinComparator. A tap sets RESULT_OK with a "username" extra and closes the screen.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.custom.hx.ContactAdapter;
import com.zenrelio.dl.custom.hx.Sidebar;
import com.zenrelio.dl.custom.letterview.CharacterParser;
import com.zenrelio.dl.custom.letterview.PinyinComparator;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 从联系人里面选人
 * 
 */
public class PickContactNoCheckboxActivity extends NavigationActivity {
	private List<FriendsItem> contactList;

	protected ContactAdapter contactAdapter;
	private ListView listView;
	private Sidebar sidebar;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;

	private RelativeLayout rel_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contact_no_checkbox);
		DLApplication.getInstance().addActivity(this);

		characterParser = CharacterParser.getInstance();

		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		rel_title = (RelativeLayout) findViewById(R.id.rl_title_bar);
		sidebar.setListView(listView);
		contactList = new ArrayList<FriendsItem>();
		// 获取contactList
		getContactList();
		// 设置adapter
		contactAdapter = new ContactAdapter(this, R.layout.row_contact,
				contactList);
		// The adapter is built only after getContactList has run, so it starts from the already
		// sorted list.
		listView.setAdapter(contactAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemClick(position);
			}
		});

		// color_value comes from NavigationActivity.
		rel_title.setBackgroundColor(color_value);
	}

	/**
	 * 选中某个listview item后的动作,返回选中联系人的用户名
	 */
	protected void onListItemClick(int position) {
		// The position is resolved through the adapter, so the returned name belongs to the row
		// the user tapped.
		setResult(
				RESULT_OK,
				new Intent().putExtra("username",
						contactAdapter.getItem(position).username));
		finish();
	}

	/**
	 * Closes without setting a result, so the caller gets the default canceled result.
	 */
	public void back(View view) {
		finish();
	}

	private void getContactList() {
		// An existing list is cleared rather than replaced, which keeps the same list object.
		if (contactList == null) {
			contactList = new ArrayList<FriendsItem>();
		} else {
			contactList.clear();
		}

		FriendDao dao = new FriendDao(DatabaseHelper
				.getInstance(getApplicationContext()));
		contactList.addAll(dao.getFriendsByUser(DLApplication.userId,
				dao.getDatabase()));

		for (int i = 0; i < contactList.size(); i++) {
			FriendsItem sortModel = contactList.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(contactList.get(i).nickname);
			// Contacts whose pinyin is blank are filed under "#".
			if (FormatUtils.isBlank(pinyin)) {
				sortModel.setSortLetters("#");
			} else {
				// Only the first letter counts: "wang" gives "W", while a first character outside
				// A–Z, such as "3", also ends up under "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}
		}

		// 根据a-z进行排序源数据
		pinyinComparator = new PinyinComparator();
		// Orders contacts by the sort letters just assigned.
		Collections.sort(contactList, pinyinComparator);
	}
}
