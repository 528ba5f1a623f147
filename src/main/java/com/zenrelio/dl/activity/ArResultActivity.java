/*
 * Result screen that shows its layout and closes when the close view is tapped, going back to the
 * screen below it.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.view.View;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;

/**
 * AR 抓狐狸失败的结果页
 */
public class ArResultActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ar_result);
		findViewById(R.id.ar_result_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
