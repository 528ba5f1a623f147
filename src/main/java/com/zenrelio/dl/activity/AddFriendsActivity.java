/*
 * Screen offering four ways to find friends: a name search, a condition search, a nearby list and
 * the phone contacts. One shared click handler starts the matching activity for each, and the
 * header's left button closes the screen.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;

/**
 * 添加好友：按昵称搜索，或按条件查找、附近的人、手机通讯录
 */
public class AddFriendsActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends);
		((TextView) findViewById(R.id.txt_header)).setText("添加好友");
		nameInput = (EditText) findViewById(R.id.add_friends_name);
		findViewById(R.id.btn_header_left).setOnClickListener(this);
		findViewById(R.id.add_friends_search).setOnClickListener(this);
		findViewById(R.id.add_friends_condition).setOnClickListener(this);
		findViewById(R.id.add_friends_nearby).setOnClickListener(this);
		findViewById(R.id.add_friends_contact).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_friends_search:
				String name = nameInput.getText().toString().trim();
				// After trimming, an empty or space-only name opens nothing, so the user stays on
				// this screen.
				if (name.length() > 0) {
					startActivity(new Intent(this, FindFriendResultActivity.class).putExtra("userName", name));
				}
				break;
			case R.id.add_friends_condition:
				startActivity(new Intent(this, FindFriendsActivity.class));
				break;
			case R.id.add_friends_nearby:
				startActivity(new Intent(this, FriendsNearByListActivity.class));
				break;
			case R.id.add_friends_contact:
				startActivity(new Intent(this, MyContactActivity.class));
				break;
			// Of the views registered in onCreate, only the header's left button falls through to
			// here, so this branch closes the screen.
			default:
				finish();
				break;
		}
	}
}
