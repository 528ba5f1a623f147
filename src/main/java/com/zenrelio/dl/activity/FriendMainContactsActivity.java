/*
 * Hosts FriendMainContactsFragement in R.id.friend_contain. The launching Intent's "type" extra,
 * default 0, is passed on as the fragment's "type" argument, which chooses its starting tab.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;

public class FriendMainContactsActivity extends NavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.friend_main_activity);
		// On re-creation the fragment manager restores the fragment itself, so adding it again
		// would create a duplicate.
		if (savedInstanceState != null) return;
		FragmentManager mManager = getSupportFragmentManager();
		FragmentTransaction mTransaction = mManager.beginTransaction();
		FriendMainContactsFragement fragement = new FriendMainContactsFragement();
		mTransaction.add(R.id.friend_contain, fragement);
		mTransaction.show(fragement);
		mTransaction.commit();
		Bundle mBundle = new Bundle();
		mBundle.putInt("type", type);
		// Setting arguments after commit still works, because commit only schedules the
		// transaction; the fragment's onCreate reads them later.
		fragement.setArguments(mBundle);

	}

}
