/*
 * Shows a just-published activity's name, start time and saved picture, all taken from the
 * launching intent, then opens DialogShareActivity at once with a title, description, thumbnail
 * and link built from the same extras. fillView runs at the end of onCreate, so the share dialog
 * is launched while this screen is being created. When the dialog returns under request code 200,
 * MainActivity's static handler is asked to refresh its activity list and this screen finishes
 * with RESULT_OK. The header back button and the hardware back key also finish with RESULT_OK.
 */
package com.zenrelio.dl.huodong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 活动分享
 */
public class HDShareActivity extends NavigationActivity {
	private ImageView img_hd_pic;
	private TextView text_hd_name;
	private TextView text_hd_start_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_share_activity);
		registerHeadComponent("发布成功", 0, "返回", 0, new View.OnClickListener() {
			public void onClick(View view) {
				back();
			}
		}, "", 0, null);

		img_hd_pic = (ImageView) findViewById(R.id.img_hd_pic);
		text_hd_name = (TextView) findViewById(R.id.text_hd_name);
		text_hd_start_time = (TextView) findViewById(R.id.text_hd_start_time);
		img_hd_pic = (ImageView) findViewById(R.id.img_hd_pic);

		fillView();
	}

	/**
	 * The picture is decoded only when the path is non-empty and the file exists; otherwise the
	 * layout's own image stays. Opening the share dialog comes last, so it starts after the views
	 * are filled.
	 */
	private void fillView() {
		text_hd_name.setText(getIntent().getStringExtra("name"));
		text_hd_start_time.setText(getIntent().getStringExtra("start_time"));

		String savaImagePath = getIntent().getStringExtra("savaImagePath");
		if (StringUtils.isNotEmpty(savaImagePath) && new File(savaImagePath).exists()) {
			img_hd_pic.setImageBitmap(ImageUtils.decodeBitmap(savaImagePath));
		}

		showShareAlertDialog();
	}

	private void back() {
		setResult(RESULT_OK);
		this.finish();
	}

	/**
	 * Back is consumed (returns true) and routed through back(), so the caller always gets
	 * RESULT_OK; every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				back();
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}

	public void showShareAlertDialog() {
		// get(2) needs shareDocs to hold at least three entries. That entry supplies the title and
		// text when no actiontItem is passed, and the fallback thumbnail when no bitmap can be
		// found.
		List<ShareBean.ShareDocItem> shareDocItems = DLApplication.getInstance().shareDocs;
		ShareBean.ShareDocItem ShareContentIteml = shareDocItems.get(2);

		Intent intent = new Intent(HDShareActivity.this, DialogShareActivity.class);
		String savaImagePath = getIntent().getStringExtra("savaImagePath");
		if (StringUtils.isNotEmpty(savaImagePath)) {
			// 有图片
			intent.putExtra("sharepath", savaImagePath);
		}
		intent.putExtra("isShowSavaButton", false);
		ActiontItem actiontItem = (ActiontItem) getIntent().getSerializableExtra("actiontItem");
		if (actiontItem != null) {
			intent.putExtra("title", actiontItem.name);
			String joinPwd = getIntent().getStringExtra("joinPwd");
			String text = "";
			// The join-password sentence is put in front of the text MapUtils extracts from the
			// comments, so a password shows before the description.
			if (StringUtils.isNotEmpty(joinPwd)) {
				text = "报名密码:" + joinPwd + "。";
			}
			intent.putExtra("descript", text + MapUtils.extractText(actiontItem.comments));
		} else {
			intent.putExtra("title", ShareContentIteml.title);
			intent.putExtra("descript", ShareContentIteml.doc);
		}

		// The thumbnail is taken from the first source that gives one: the "bmp" extra, then the
		// saved file, then the share doc's picBmp. A found bitmap is scaled through
		// createThumbnail with 100 and 75.
		Bitmap bitmap = getIntent().getParcelableExtra("bmp");
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(savaImagePath);
		}

		if (bitmap != null) {
			intent.putExtra("thumb", ImageUtils.createThumbnail(this, bitmap, 100, 75));
		} else {
			intent.putExtra("thumb", ShareContentIteml.picBmp);
		}

		intent.putExtra("url", getIntent().getStringExtra("shareAddress"));
		intent.putExtra("showGc", false);
		// Request code 200 is the one onActivityResult matches. overridePendingTransition(0, 0)
		// removes the transition animation.
		startActivityForResult(intent, 200);
		overridePendingTransition(0, 0);
	}

	/**
	 * Any result code for request 200 triggers the list refresh and the finish. The static handler
	 * is checked because the field can be null.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 200:
				if (MainActivity.msgHandler != null) {
					MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_HD_UPDATELIST);
				}
				setResult(RESULT_OK);
				this.finish();
				break;
			default:
				break;
		}
	}
}
