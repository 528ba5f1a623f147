/*
 * Guide screen that turns each entry of the app_start_guide string array into a centered text
 * page, shows the pages in a ViewPager and reveals the enter button only on the last page.
 * Pressing enter sets isFirstYD to false in the login preferences, opens LoginActivity and closes
 * this screen.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.DLPagerAdapter;
import com.zenrelio.dl.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次安装的引导页：翻完引导后清除 isFirstYD 并进入登录
 */
public class AppStartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start);

		List<View> views = new ArrayList<View>();
		for (String text : getResources().getStringArray(R.array.app_start_guide)) {
			TextView page = new TextView(this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(20);
			page.setText(text);
			views.add(page);
		}
		// onPageSelected fires only when the page changes, so the button's first visibility comes
		// from the layout. With one page, or with an empty array where last is -1, the button's
		// visibility never changes.
		final int last = views.size() - 1;
		final View enter = findViewById(R.id.app_start_enter);
		ViewPager pager = (ViewPager) findViewById(R.id.app_start_pager);
		pager.setAdapter(new DLPagerAdapter(views));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				enter.setVisibility(position == last ? View.VISIBLE : View.GONE);
			}
		});
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSharedPreferences("login", MODE_PRIVATE).edit().putBoolean("isFirstYD", false).commit();
				startActivity(new Intent(AppStartActivity.this, LoginActivity.class));
				finish();
			}
		});
	}
}
