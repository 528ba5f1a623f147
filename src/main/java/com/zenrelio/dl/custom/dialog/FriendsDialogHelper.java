/*
 * Keeps at most one info dialog open. Each call closes the previous dialog if it is showing,
 * builds a new PopupDialog with a text summary and shows it, and only then starts the avatar
 * download. The downloaded image goes to the ImageView captured for that particular dialog.
 */
package com.zenrelio.dl.custom.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.mode.FriendsItem;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * 运动地图上点好友标记时弹出的信息框：头像、昵称、已走里程和时间。头像在 executor 上下载，
 * 下载完在界面线程显示。
 */
public class FriendsDialogHelper {

	/**
	 * The last dialog shown, kept so that the next call can close it.
	 */
	private PopupDialog dialog;

	public void showInfoDialog(FriendsItem item, final Activity activity, ExecutorService executor) {
		if (dialog != null && dialog.isShowing()) {
			dialog.close();
		}
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		final ImageView head = new ImageView(activity);
		view.addView(head);
		TextView text = new TextView(activity);
		// The nickname is used when it is non-empty, otherwise the username.
		text.setText((TextUtils.isEmpty(item.nickname) ? item.username : item.nickname)
				+ "\n已走里程：" + item.distance + "\n已走时间：" + item.duration);
		view.addView(text);
		dialog = new PopupDialog(activity, true);
		dialog.setView(view);
		dialog.setNegativeButton("关闭", null);
		dialog.show();
		final String url = item.head_url;
		// There is no download when the URL is null or empty, and the head view stays blank.
		if (!TextUtils.isEmpty(url)) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs on the executor, off the UI thread. decodeStream returns null for
						// data it cannot decode.
						InputStream in = new URL(url).openStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						// The view may only be touched on the UI thread. If that dialog was closed
						// meanwhile, the bitmap still goes to its now hidden view.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								head.setImageBitmap(bitmap);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
