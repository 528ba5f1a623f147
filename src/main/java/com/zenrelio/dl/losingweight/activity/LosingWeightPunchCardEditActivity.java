/*
 * Lets the user put text tags on a photo, optionally swap or rotate that photo, then flatten the
 * tagged view into one image and post it as a punch-card entry. The starting image comes from the
 * "imageUri" intent extra, and the screen closes at once without it. Camera and album results come
 * back through onActivityResult, which stores the chosen URI in imageUri and reloads the
 * background. Saving renders tagContent to a file, builds a UserForumCard and submits it. The HTTP
 * callback then marks today's local record and posts message 1 or 2 to the handler, which either
 * finishes with RESULT_OK or shows a failure toast.
 */
package com.zenrelio.dl.losingweight.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.community.imagepicker.PhotoSelectorActivity;
import com.zenrelio.dl.community.imagepicker.model.PhotoModel;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.PictureTagLayout;
import com.zenrelio.dl.losingweight.bean.PunchCardBean;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.BitmapRotator;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DataDao;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.constants.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LosingWeightPunchCardEditActivity extends NetWorkActivity implements View.OnClickListener {

	private PictureTagLayout pictureTagLayout;
	private EditText tagEdit;
	private ImageView tagBack;
	private RelativeLayout tagContent;
	/**
	 * Set true when PictureTagLayout reports a tap through onAdd, so addTag uses addItem instead
	 * of addItemCenter. addTag resets it to false after each tag is added.
	 */
	private boolean clicked = false;
	private View select_type;
	/**
	 * The camera writes its output to this file, and onCorpImage points imageUri at it for request
	 * code 101.
	 */
	public static String tmp_img_path = AppConstants.AppSettings.IMAGE_PATH + "temp.jpg";
	/**
	 * Read from the intent, defaulting to 0, and used in two places. On a successful upload it
	 * picks the local tag column: 0 sport, 1 breakfast, 2 lunch, 3 supper, 4 extra. It is also
	 * copied into the submitted card.
	 */
	private int forumType;
	/**
	 * Holds the URI of the most recent camera or album image. For the camera it is set right after
	 * launching, so onTakedPhoto can display it when the result arrives.
	 */
	private String imageUri;

	private ArrayList<String> selectedList = new ArrayList<String>();
	private PunchCardBean.UserForumCard card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.punch_card_edit_activity);
		// The keyboard starts hidden, and the window resizes when it opens so the tag input stays
		// visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Registers this activity as the click listener for the header. onClick handles
		// btn_header_left as "ask before leaving" and btn_header_right as publish.
		registerHeadComponent("", 0, "", 0, this, "发布", 0, this);

		forumType = getIntent().getIntExtra("forumType", 0);

		tagEdit = (EditText) findViewById(R.id.edt_tag_input);
		tagContent = (RelativeLayout) findViewById(R.id.tag_content);
		tagBack = (ImageView) findViewById(R.id.iv_tagback);

		findViewById(R.id.btn_tag_add).setOnClickListener(this);
		findViewById(R.id.iv_rotate_picture).setOnClickListener(this);
		findViewById(R.id.iv_edit_album).setOnClickListener(this);

		findViewById(R.id.btn_album).setOnClickListener(this);
		findViewById(R.id.btn_camera).setOnClickListener(this);

		select_type = findViewById(R.id.select_type);
		select_type.setOnClickListener(this);

		pictureTagLayout = (PictureTagLayout) findViewById(R.id.ptl_tag);
		pictureTagLayout.setListener(new PictureTagLayout.OnAddTagListener() {

			@Override
			public void onAdd() {
				// Wrapped in runOnUiThread so the focus and keyboard calls run on the main thread,
				// whatever thread onAdd is called from.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						clicked = true;
						tagEdit.setFocusable(true);
						tagEdit.setFocusableInTouchMode(true);
						tagEdit.requestFocus();
						showKeyBoard(tagEdit);
					}
				});
			}
		});

		// Runs after all views are bound, because it loads the image into tagBack.
		parseIntentExtra(getIntent());
	}

	private void parseIntentExtra(Intent intent) {
		// Finishes the activity if the intent has no extras or the imageUri extra is empty.
		if (getIntent().getExtras() != null) {
			String imageUri = getIntent().getStringExtra("imageUri");
			if (StringUtils.isEmpty(imageUri)) {
				finish();
			} else {
				ImageLoader.getInstance().displayImage(imageUri, tagBack);
			}
		} else {
			finish();
		}
	}

	private void addTag() {
		// The 20-tag limit is checked before reading the input, so a 21st attempt shows the toast
		// and leaves the typed text in place.
		if (pictureTagLayout.getTagcount() >= 20) {
			Toast.makeText(this, "最多只能添加二十个标签!", Toast.LENGTH_LONG).show();
			return;
		}

		final String t = tagEdit.getText().toString().trim();
		if (t.length() == 0) {
			Toast.makeText(this, "请输入标签内容!", Toast.LENGTH_SHORT).show();
		} else {
			if (clicked) {
				pictureTagLayout.addItem(t);
			} else {
				pictureTagLayout.addItemCenter(t);
			}
			tagEdit.setText("");
			hideKeyBoard();
			clicked = false;
		}
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	public Bitmap getBitmap() {
		// Hides every tag's delete control so it does not show in the captured image. Nothing here
		// makes them visible again.
		pictureTagLayout.setAllDeleteVisibility(View.GONE);
		return loadBitmapFromView(tagContent);
	}

	public Bitmap loadBitmapFromView(View view) {
		// RGB_565 uses 2 bytes per pixel and no alpha, so a 1080x1080 view needs about 2.3 MB. The
		// view must already be laid out, or its width and height are 0.
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bmp);
		view.draw(canvas);
		return bmp;
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// Only the response whose cbApi matches this user's add path is handled. A reqResult of "0"
		// means success.
		if (cbApi.equals(String.format("/%s/forum/reduceweight/add.do", DLApplication.userId))) {
			if (MapUtils.parseJsonObject(result).getString("reqResult").equals("0")) {
				// Marks are keyed by today's date. If no row exists for today, every older mark is
				// deleted first, so the table keeps only the current day's row.
				String recordTime = DateUtils2.getCurrentDate();
				PunchCardBean.UserForumMark mark = (PunchCardBean.UserForumMark) DataDao.getInstance().queryByColumn(
						"recordTime", recordTime, PunchCardBean.UserForumMark.class);
				boolean isAdd = false;
				if (mark == null) {
					DataDao.getInstance().deleteAll(PunchCardBean.UserForumMark.class);
					mark = new PunchCardBean.UserForumMark();
					mark.recordTime = recordTime;
					isAdd = true;
				}
				ContentValues values = new ContentValues();
				// For example, forumType 2 sets lunchTag to 1 on the object, which is used when
				// saving a new row, and in values, which updates an existing row. The update
				// changes only that one column, so tags already set today are kept.
				if (forumType == 0) {
					mark.sportTag = 1;
					values.put("sportTag", 1);
				} else if (forumType == 1) {
					mark.breakfastTag = 1;
					values.put("breakfastTag", 1);
				} else if (forumType == 2) {
					mark.lunchTag = 1;
					values.put("lunchTag", 1);
				} else if (forumType == 3) {
					mark.supperTag = 1;
					values.put("supperTag", 1);
				} else if (forumType == 4) {
					mark.extraTag = 1;
					values.put("extraTag", 1);
				}

				if (isAdd) {
					DataDao.getInstance().save(mark);
				} else {
					DataDao.getInstance().updateByClassId(mark.getId(), values, PunchCardBean.UserForumMark.class);
				}
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Any request error counts as a failed punch, whatever cbApi it came from.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_header_left:
				// "放弃" (discard) closes the dialog and leaves the screen, and "保存" (save) starts
				// the same upload as the publish button.
				showBTNMessageDialog("是否保存？", "放弃", "保存", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeBTNMessageDialog();
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestSave();
					}
				});
				break;
			case R.id.btn_header_right:
				requestSave();
				break;
			case R.id.iv_rotate_picture:
				// Rotates the current image a further 90 degrees on each tap. This works only
				// while tagBack holds a BitmapDrawable.
				Bitmap target = ((BitmapDrawable) tagBack.getDrawable()).getBitmap();
				Bitmap rotateBitmap = BitmapRotator.rotate(target, 90);
				tagBack.setImageBitmap(rotateBitmap);
				break;
			case R.id.iv_edit_album:
				select_type.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_tag_add:
				addTag();
				break;
			case R.id.btn_camera:
				select_type.setVisibility(View.GONE);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full-size photo to tmp_img_path, and that file's URI
				// becomes imageUri.
				Uri uri = Uri.fromFile(new File(tmp_img_path));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 123);
				imageUri = uri.toString();
				break;
			case R.id.btn_album:
				select_type.setVisibility(View.GONE);
				// Cleared so a camera URI from an earlier shot is not kept while the album is
				// open.
				imageUri = "";
				jumpToPickImagesPage();
				break;
		}
	}

	public void jumpToPickImagesPage() {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		//1是选择图片数量
		intent.putExtra("key_max", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, Constants.PICK_IMAGE_REQ_CODE);
	}

	private void onPickedImages(int requestCode, Intent data) {
		if (requestCode == Constants.PICK_IMAGE_REQ_CODE) {
			if (data != null) {
				if (data.getExtras() != null) {
					selectedList.clear();
					selectedList.addAll(parsePickedImageList(data));
					if (selectedList.size() > 0) {
						imageUri = "file://" + selectedList.get(0);
						if (StringUtils.isNotEmpty(imageUri)) {
							ImageLoader.getInstance().displayImage(imageUri, tagBack);
						}
					}
				}
			}

		}
	}

	private void onTakedPhoto(int requestCode) {
		if (requestCode == 123 && StringUtils.isNotEmpty(imageUri)) {
			ImageLoader.getInstance().displayImage(imageUri, tagBack);
		}
	}

	@SuppressWarnings("unchecked")
	public List<String> parsePickedImageList(Intent data) {
		List<String> result = new ArrayList<String>();
		List<PhotoModel> images = (List<PhotoModel>) data.getExtras().getSerializable(Constants.FEED_IMAGES);
		for (PhotoModel i : images) {
			result.add(i.getOriginalPath());
		}
		return result;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each OK result is passed to all three handlers, and each one checks its own request
		// code: 101 for onCorpImage, PICK_IMAGE_REQ_CODE for onPickedImages and 123 for
		// onTakedPhoto. For 101, imageUri is updated but no image is reloaded.
		if (resultCode == RESULT_OK) {
			onCorpImage(requestCode);
			// 选择图片返回
			onPickedImages(requestCode, data);
			onTakedPhoto(requestCode);
			pictureTagLayout.setAllDeleteItem();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	private void onCorpImage(int requestCode) {
		if (requestCode == 101) {
			Uri uri = Uri.fromFile(new File(tmp_img_path));
			imageUri = uri.toString();
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					showToast("打卡成功");
					setResult(Activity.RESULT_OK);
					finish();
					break;
				case 2:
					closeScollMessageDialog();
					showToast("打卡失败,请重新发布!");
					break;
			}
		}

	};

	private void requestSave() {
		// The tagged view is written to LosingWeightPunchCardListActivity's temp path rather than
		// this class's. The same file is then attached as forumImg0.
		ImageUtils.saveBitmap(getBitmap(), LosingWeightPunchCardListActivity.tmp_img_path);

		card = new PunchCardBean.UserForumCard();
		card.gmtCreate = DateUtils2.getCurrentDateTime();
		card.userId = Long.valueOf(DLApplication.userId);
		// groupId is stored as a string in the manager's data and parsed here, so a non-numeric
		// value throws NumberFormatException.
		card.groupId = Integer.valueOf(LosingWeightManager.getInstance().infoBean.groupInfo.groupId);
		card.jfId = LosingWeightManager.getInstance().infoBean.jfVip.jfId;
		card.forumType = forumType;
		Map<String, File> imgs = new HashMap<String, File>();
		imgs.put("forumImg0", new File(LosingWeightPunchCardListActivity.tmp_img_path));

		// This progress dialog is closed by handler case 2 on failure. On success the activity
		// finishes instead.
		showScollMessageDialog("");
		LosingWeightManager.getInstance().submitForumCard(mHttpService, card, imgs);
	}
}
