/*
 * onCreate launches the camera through PhotoCapture, onActivityResult loads the captured file into
 * photo, and save optionally draws the info lines onto a copy and writes it as a new JPEG. The
 * fields are shared across these steps: lines is set only when roadFlag is true, photo only after
 * a successful capture, and save does nothing until photo exists.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.tools.PhotoCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：打开相机拍一张照片；roadFlag 为 true 时把 distance / time / calories 印在照片上。
 * 保存后以 RESULT_OK 返回，data 为照片文件的 Uri。
 */
public class CameraActivity extends BaseActivity {
	private PhotoCapture capture;
	private Bitmap photo;
	private String[] lines;
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		if (getIntent().getBooleanExtra("roadFlag", false)) {
			lines = new String[]{"距离 " + getIntent().getStringExtra("distance"),
					"时间 " + getIntent().getStringExtra("time"),
					"卡路里 " + getIntent().getStringExtra("calories")};
			TextView info = (TextView) findViewById(R.id.camera_info);
			info.setText(lines[0] + "\n" + lines[1] + "\n" + lines[2]);
			info.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.camera_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// When no app can handle the capture intent, the screen closes before capture is created,
		// so onActivityResult never runs with a null capture.
		if (new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		capture = new PhotoCapture(this);
		capture.takePhoto();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PhotoCapture.REQUEST_IMAGE_CAPTURE) {
			return;
		}
		// A cancelled capture becomes an empty string, so the single length check below handles
		// both a cancel and a scan that returns an empty string.
		String uri = resultCode == RESULT_OK ? capture.scanPhoto() : "";
		if (uri.length() == 0) {
			finish();
			return;
		}
		photoUri = Uri.parse(uri);
		photo = BitmapFactory.decodeFile(photoUri.getPath());
		((ImageView) findViewById(R.id.camera_photo)).setImageBitmap(photo);
	}

	private void save() {
		if (photo == null) {
			return;
		}
		if (lines != null) {
			// Canvas needs a mutable bitmap, and decodeFile returns an immutable one, so the text
			// is drawn on a mutable ARGB_8888 copy.
			Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(out);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			// Text size scales with width: a 1080-pixel-wide photo gives 60-pixel text, and each
			// line advances 1.3 times that, which is 78 pixels.
			paint.setTextSize(out.getWidth() / 18f);
			// The start is 3.5 line steps above the bottom for three lines. With height 1920 and a
			// 78-pixel step, y starts at 1647 and the baselines land at 1725, 1803 and 1881, so
			// the last one sits half a step above the bottom edge.
			float y = out.getHeight() - paint.getTextSize() * (lines.length + 0.5f) * 1.3f;
			for (String line : lines) {
				y += paint.getTextSize() * 1.3f;
				canvas.drawText(line, paint.getTextSize() / 2, y, paint);
			}
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"DL_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream os = new FileOutputStream(file);
				out.compress(Bitmap.CompressFormat.JPEG, 90, os);
				os.close();
			} catch (IOException e) {
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// With roadFlag the new annotated file replaces the returned Uri and the media scanner
			// is asked to index it; without roadFlag the captured file's Uri is returned
			// unchanged.
			photoUri = Uri.fromFile(file);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
		}
		Toast.makeText(this, "照片已保存", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK, new Intent().setData(photoUri));
		finish();
	}
}
