/*
 * Lets the user attach a photo to one activity check-in address and shows a QR code for it, then
 * hands the updated item back to the caller. Picking a photo leads to onActivityResult, where a
 * background thread writes the image into a fixed local file and then posts to handler. Case 1 of
 * handler starts the upload, and UploadManager callbacks are routed through UploadHandler so views
 * are touched on the main thread. A successful reply renames the local file from the server's
 * data; for an item with a positive act id, ActivitySync also records the new path in the
 * database. back() copies the final path into the item and returns it with result code 1.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.WriterException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.tools.ActivitySync;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.UploadManager;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动打卡地址设置
 * 
 */
public class HDSettingPicActivity extends NavigationActivity implements
		View.OnClickListener {
	private ImageView img_hd_scan_code;// 二维码图片显示
	private ImageView img_hd_upload_pic;// 图片上传
	private TextView tv_upload;
	/**
	 * Total reported by initUpload, used as the divisor when shwoUploadDialog works out the
	 * percent.
	 */
	private int uploadFileSize;
	/**
	 * Reassigned on each photo tap to the fixed ad.jpg path; handler case 1 and UploadHandler case
	 * 3 dereference it, so a pick must come first.
	 */
	private File file;
	private String uploadFilePath;
	private String renamePath;
	private String barcodePath;// 二维码生成图片
	private int addressType;// 1 集合点，2 起点，3 检查点，4 终点
	private int chkSeq;
	public final static int fileSize = 5 * 1024 * 1024;
	private Context context;
	private HdPassStatusItem adItem;// 地址项
	/**
	 * QR content shown when the item has no barcode text of its own.
	 */
	private String barcode = "barcode";
	private Bitmap bmp;
	/**
	 * Created while the activity is constructed, so it runs its messages on the main thread; the
	 * upload listener posts here instead of touching views itself.
	 */
	public Handler UploadHandler = new Handler() {// 接受UI层处理事件
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int process = msg.arg1;
				// arg1 holds the uploaded amount passed to onUploadProcess.
				shwoUploadDialog(process, uploadFileSize);
				break;
			case 2:
				try {
					// 上传照片，设置键值
					closeUploadDialog();
					JSONObject rstObject = MapUtils.parseJsonObject(msg
							.obj.toString());
					// The reply counts as success only when reqResult is the string "0"; if the
					// key is missing, equals is called on null and the outer catch shows the
					// failure toast.
					if (rstObject == null
							|| !rstObject.getString("reqResult").equals("0")) {
						showToast("上传失败");
					} else {
						pathString = rstObject.getString("imgUrl");
						// A positive act id takes the database path; otherwise the local name
						// comes from the server's fileName and its uploadRandom token is kept.
						if (StringUtils.isNotEmpty(pathString)
								&& adItem != null && adItem.getAct_id() > 0) {
							try {
								// For example, act id 12 and an imgUrl ending in "/abc.jpg" give
								// picDir + "12_abc.jpg". The file is renamed before the database
								// is updated, and a failure in either step is shown as "上传失败".
								renamePath = AppConstants.AppSettings.IMAGE_PATH
										+ adItem.getAct_id()
										+ "_"
										+ pathString.substring(pathString
												.lastIndexOf("/") + 1);
								// 更改照片名称
								if (!new File(uploadFilePath)
										.renameTo(new File(renamePath))) {
									throw new IOException();
								}
								// 更新查询结果
								ActivitySync.updatePassStatusMedia(
										adItem.getAct_id(), chkSeq,
										addressType, Integer
												.valueOf(DLApplication.userId),
										DatabaseHelper.getDatabase(),
										renamePath, adItem.barcodeText);
							} catch (Exception e) {
								showToast("上传失败");
								break;
							}
						} else {
							String targetPath = AppConstants.AppSettings.IMAGE_PATH
									+ rstObject.getString("fileName");
							// Rejects a fileName that resolves outside IMAGE_PATH, for example one
							// containing "../", before anything is renamed.
							if (!isInsideDir(AppConstants.AppSettings.IMAGE_PATH,
									new File(targetPath))) {
								showToast("上传失败");
								break;
							}
							renamePath = targetPath;
							// 更改照片名称
							new File(uploadFilePath)
									.renameTo(new File(renamePath));
							if (StringUtils.isNotEmpty(rstObject
									.getString("uploadRandom"))) {
								// handler case 1 sends the stored token as uploadRandom on the
								// next upload made without an act id.
								AppSession.getInstance().token = rstObject
										.getString("uploadRandom");
							}
						}
						// pathString now holds the local renamed path, which back() writes into
						// adItem.showPic.
						pathString = renamePath;
						img_hd_upload_pic.setImageBitmap(BitmapFactory
								.decodeFile(renamePath));
					}
				} catch (Exception e) {
					showToast("上传失败");
				}
				break;

			case 3:
				closeUploadDialog();
				showToast("上传失败");
				// Case 3 comes from onUploadDone with message "0"; the local copy is deleted so a
				// stale ad.jpg is not reused.
				if (file.exists()) {
					file.delete();
				}
				break;
			case 4:
				closeUploadDialog();
				showToast(getResources().getString(
						R.string.request_exception_text));
				break;
			}
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Sent by the picking thread only after the file exists and is non-empty.
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", DLApplication.userId);
				String url = "";
				// Uses the same act id test as UploadHandler case 2, so each endpoint's reply is
				// parsed by the matching branch.
				if (adItem != null && adItem.getAct_id() > 0) {
					url = AppConstants.ApiEndpoints.API_HOST
							+ "/activity/uploadCheckImg.do";
					params.put("addressType", "" + addressType);
					params.put("actionId", "" + adItem.getAct_id());
					params.put("chkSeq", "" + chkSeq);
				} else {
					url = AppConstants.ApiEndpoints.API_HOST
							+ "/activity/uploadCheckImg2.do";
					if (StringUtils.isNotEmpty(AppSession.getInstance().token)) {
						params.put("uploadRandom", AppSession.getInstance().token);
					}
				}
				UploadManager.getInstance().setUploadListener(
						new UploadManager.UploadListener() {

							@Override
							public void onUploadProcess(
									final int uploadSize) {
								Message.obtain(UploadHandler, 1, uploadSize, 0)
										.sendToTarget();
							}

							@Override
							public void onUploadDone(int responseCode,
									String message) {
								// A message of "0" is treated as failure; any other text is
								// forwarded to UploadHandler case 2 to be parsed as JSON.
								if ("0".equals(message)) {
									UploadHandler.sendEmptyMessage(3);
								} else {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = message;
									UploadHandler.sendMessage(msg);
								}
							}

							@Override
							public void initUpload(int fileSize) {
								uploadFileSize = fileSize;
							}
						});
				UploadManager.getInstance().upload(file, "advertimg", url,
						params);
				break;
			case 2:// 图片处理失败
				showToast("请重新选择图片");
				break;
			case 3:// 显示图片
				img_hd_upload_pic.setImageBitmap(BitmapFactory
						.decodeFile(uploadFilePath));
				break;

			default:
				break;
			}
		}
	};
	private String pathString;// 图片访问路劲

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_scan_upload_activity);

		registerHeadComponent("", 0, "返回", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		}, "", 0, null);
		context = this;
		// adItem is null when the caller passes no item; init then makes the QR view tappable
		// instead of drawing a fixed code.
		adItem = (HdPassStatusItem) getIntent().getSerializableExtra("adItem");
		init();
	}

	private void init() {
		initVeiw();
		if (adItem != null) {
			// For example, act id 12 and id 5 give IMAGE_PATH + "12_5barcode.png".
			barcodePath = AppConstants.AppSettings.IMAGE_PATH + adItem.getAct_id()
					+ "_" + adItem.getId() + "barcode.png";
			// 如果有存图片
			if (StringUtils.isNotEmpty(adItem.showPic)) {
				// A showPic starting with "http" is loaded by ImageLoader; anything else is
				// treated as a local file path.
				if (adItem.showPic.startsWith("http")) {// 服务器来的照片
					ImageLoader.getInstance().displayImage(adItem.showPic,
							img_hd_upload_pic,
							DeviceUtils.getDefaultDisplayOptions());
				} else {// 本地图片
					Bitmap bitmap = ImageUtils.decodeBitmap(
							context, Uri
									.fromFile(new File(adItem.showPic)), 500,
							500);
					img_hd_upload_pic.setImageBitmap(bitmap);
				}
			}
			// 设置二维码
			if (StringUtils.isNotEmpty(adItem.barcodeText)) {
				try {
					// The QR for the item's text is saved to barcodePath before it is shown; a
					// failure only prints the stack trace.
					Bitmap bitmap = EncodingHandler.createQRCode(
							adItem.barcodeText, 350);
					ImageUtils.saveBitmap(bitmap, barcodePath);
					img_hd_scan_code.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Bitmap bitmap = EncodingHandler
							.createQRCode(barcode, 350);
					img_hd_scan_code.setImageBitmap(bitmap);
				} catch (WriterException e) {
				}
			}
		} else {
			// Without an item, every screen shares one barcode.png, which is written when the user
			// taps the QR view.
			barcodePath = AppConstants.AppSettings.IMAGE_PATH + "barcode.png";
			img_hd_scan_code.setOnClickListener(this);
		}

		// A positive index means a checkpoint whose title shows chkSeq + 1, so check_index 0 gives
		// "检查点1设置". An index of 0, or a negative other than -1, -2 or -3, leaves addressType and
		// chkSeq at 0.
		int index = getIntent().getIntExtra("index", 1);
		if (index > 0) {
			chkSeq = getIntent().getIntExtra("check_index", 1);
			setTitle("检查点" + (chkSeq + 1) + "设置");
			addressType = 3;
		} else if (index == -2) {
			setTitle("起点设置");
			addressType = 2;
			chkSeq = 2;
		} else if (index == -3) {
			setTitle("集合点设置");
			addressType = 1;
			chkSeq = 1;
		} else if (index == -1) {
			setTitle("终点设置");
			addressType = 4;
			chkSeq = 0;
		}
		img_hd_upload_pic.setOnClickListener(this);
	}

	// 控件初始化
	private void initVeiw() {
		img_hd_scan_code = (ImageView) findViewById(R.id.img_hd_scan_code);
		img_hd_upload_pic = (ImageView) findViewById(R.id.img_hd_upload_pic);
		tv_upload = (TextView) findViewById(R.id.tv_upload);
	}

	/**
	 * back() calls finish, and the key event is still passed on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回操作
	private void back() {
		// pathString is set as soon as the server answers with reqResult "0", so showPic changes
		// only after such a reply.
		if (adItem != null && StringUtils.isNotEmpty(pathString)) {
			adItem.showPic = pathString;
		}
		Intent intent = new Intent();
		intent.putExtra("pitem", adItem);
		// Echoes the incoming check_index with a default of 0, while init falls back to 1 for the
		// title.
		intent.putExtra("check_index", getIntent().getIntExtra("check_index", 0));
		setResult(1, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_hd_scan_code:// 生成二维码
			try {
				// The QR encodes the current time in milliseconds; clickable is turned off so the
				// code is generated only once on this screen.
				final String current = String.valueOf(System
						.currentTimeMillis());
				if (StringUtils.isNotEmpty(current)) {
					Bitmap bitmap = EncodingHandler.createQRCode(current,
							350);
					ImageUtils
							.saveBitmap(bitmap, barcodePath);
					img_hd_scan_code.setImageBitmap(bitmap);
					v.setClickable(false);
					Log.i("img_hd_scan_code", current);
				} else {
					showToast("生成二维码内容不能为空");
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
			break;
		case R.id.img_hd_upload_pic:// 图片上传
			// Every pick overwrites the same ad.jpg.
			uploadFilePath = AppConstants.AppSettings.IMAGE_PATH + "ad.jpg";// 图片路径
			file = new File(uploadFilePath);
			final Intent pictureIntent = new Intent(Intent.ACTION_PICK);
			pictureIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pictureIntent, 102);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102) {
			if (resultCode == Activity.RESULT_CANCELED) {
				return;
			}
			if (data == null || data.getData() == null) {
				return;
			}
			// Reading and saving run off the main thread; results reach the views only through
			// handler messages.
			new Thread() {
				@Override
				public void run() {
					super.run();
					InputStream in = null;
					try {
						in = getContentResolver()
								.openInputStream(data.getData());
						// available() serves as a size estimate: above 102400 bytes the image is
						// decoded within 480 by 600 and saved again, otherwise the stream is
						// copied as it is.
						if (in.available() > 102400) {
							// 图片较大时压缩后保存
							bmp = ImageUtils
									.decodeBitmap(context,
											data.getData(), 480,
											600);
							if (bmp == null) {// 图片解析失败
								handler.sendEmptyMessage(2);
								return;
							}
							ImageUtils.saveBitmap(bmp,
									uploadFilePath);
							// bmp is not used after it is saved, so its pixel memory is released
							// here.
							bmp.recycle();
						} else {
							ImageUtils.saveStream(in,
									uploadFilePath);
						}
						// If the file is missing or empty, messages 3 and 2 are sent and no upload
						// starts.
						if (!file.exists() || file.length() == 0) {// 照片生成失败
							handler.sendEmptyMessage(3);
							handler.sendEmptyMessage(2);
							return;
						}
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
						return;
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}.start();
		}
	}

	private void shwoUploadDialog(int progress, int fileSize) {
		// Adding 1 to both values avoids dividing by zero when fileSize is 0; progress 499 of 999
		// gives 500 / 1000 × 100 = 50.
		int now = (int) ((progress + 1f) / (fileSize + 1f) * 100);
		tv_upload.setText("图片已上传 " + now + "%" + "");
	}

	private void closeUploadDialog() {
		tv_upload.setText("图片上传完成");
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the trailing separator keeps a sibling such
	 * as "imgX" from matching a base "img".
	 */
	private static boolean isInsideDir(String baseDir, File target)
			throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}
}
