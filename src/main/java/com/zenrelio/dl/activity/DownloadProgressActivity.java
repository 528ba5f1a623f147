/*
 * Only inflates the download_status layout; it holds no state and handles no input.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;

public class DownloadProgressActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_status);
	}

}
