/*
 * Reuses the web page screen. When a shareUrl extra is present, it shows a right-hand share button
 * that opens DialogShareActivity with the page title and the share link.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenrelio.dl.R;

/**
 * 推荐广告网页（extra title、url），有 shareUrl 时右上角可分享
 */
public class RecommendWebAdvert extends ProtectSettingWeb {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String shareUrl = getIntent().getStringExtra("shareUrl");
		// A missing or empty shareUrl leaves the header button as the layout defines it.
		if (shareUrl == null || shareUrl.length() == 0) {
			return;
		}
		Button share = (Button) findViewById(R.id.btn_header_right);
		share.setText("分享");
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecommendWebAdvert.this, DialogShareActivity.class);
				intent.putExtra("title", getIntent().getStringExtra("title"));
				// The page title is passed as both the share title and the description.
				intent.putExtra("descript", getIntent().getStringExtra("title"));
				intent.putExtra("url", shareUrl);
				intent.putExtra("showGc", false);
				startActivity(intent);
			}
		});
	}
}
