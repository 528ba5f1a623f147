/*
 * Shows a post editor screen. It fills the text box from the title extra and previews an image
 * decoded from a file path when the isshare extra is set. The header's right button checks that
 * there is some content. That button never sends anything: it only shows either an empty-input
 * prompt or a not-logged-in failure toast.
 */
package com.zenrelio.dl.community.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;

/**
 * 发布社区动态：extra title 为预填文字，isshare 为 true 时 sharepath 为要分享的图片。
 * 社区服务是替身（登录总是失败），发布只能提示失败。
 */
public class PostFeedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_feed);
		((TextView) findViewById(R.id.txt_header)).setText("发布动态");
		findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final EditText text = (EditText) findViewById(R.id.post_feed_text);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			text.setText(title);
		}
		// sharepath is read only when isshare is true, so a path passed without the flag shows no
		// image and does not count as content when posting.
		final String sharePath = getIntent().getBooleanExtra("isshare", false) ? getIntent().getStringExtra("sharepath") : null;
		// decodeFile runs on the main thread and returns null for an unreadable file, which leaves
		// the image view empty.
		if (sharePath != null) {
			((ImageView) findViewById(R.id.post_feed_image)).setImageBitmap(BitmapFactory.decodeFile(sharePath));
		}
		Button post = (Button) findViewById(R.id.btn_header_right);
		post.setText("发布");
		post.setVisibility(View.VISIBLE);
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text counts as empty, but a shared image alone passes this
				// check. For example, text "  " plus a sharepath reaches the failure toast, not
				// the prompt.
				if (text.getText().toString().trim().length() == 0 && sharePath == null) {
					Toast.makeText(PostFeedActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PostFeedActivity.this, "社区未登录，发布失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
