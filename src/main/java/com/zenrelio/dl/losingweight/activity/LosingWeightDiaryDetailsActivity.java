/*
 * Shows one weight-loss diary entry, either as a new editable entry (feel text plus an optional
 * cropped photo) or as an existing read-only entry that can be shared or deleted. initData picks
 * the mode from the intent extras and builds the bean, initView and fillView bind it to the views,
 * and the header's save action uploads it. Upload, detail and delete results arrive on callback
 * methods that post message codes to the handler, which updates the UI, sets the result and
 * finishes on the main thread. The photo path runs from the action sheet to the gallery or camera,
 * then to a crop that writes img_path, and onActivityResult decodes that file into img_pic.
 */
package com.zenrelio.dl.losingweight.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.DialogShareActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.ShareBean;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.losingweight.data.LosingWeightAnalyzer;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.ScreenShotHelper;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.UploadManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.util.StringUtil;

import java.io.File;
import java.util.Date;

/**
 * 减肥日记详情
 */
public class LosingWeightDiaryDetailsActivity extends NetWorkActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

    /**
     * Holds this activity; onCreate sets it before initData, because initData passes it to
     * LosingWeightAnalyzer.
     */
    private Activity context;
    /**
     * True only when an existing diary bean came in the intent; fillView uses it to choose the
     * read-only layout, and img_add_pic ignores clicks while it is set.
     */
    private boolean isView;
    /**
     * Server id, copied before bean is replaced by the DAO lookup; used for the detail request,
     * the delete request and for matching the delete callback path.
     */
    private int diaryId;
    /**
     * Diary being shown or built; replaced by the server detail in getHttpResultToMap, filled with
     * feel and date before upload, and returned to the caller by message 1.
     */
    private LosingWeightBean.LosingWeightDiaryBean bean;
    private TextView text_diary_weight;
    private TextView text_diary_fat;
    private TextView text_diary_muscle;
    private TextView text_diary_waistline;
    private TextView text_lose_weight;
    private EditText edit_feel;
    private TextView text_feel;
    private TextView text_jf_number;
    private TextView text_jf_diary_time;
    private ImageView img_pic;
    private ImageView img_add_pic;
    /**
     * The camera writes its full-size photo here (request 101) before it is cropped into img_path.
     */
    public static String head_img_tmp_path = AppConstants.AppSettings.IMAGE_DIR
            + "tmp.png";
    /**
     * Cropped photo output; whether this file exists is how the save action decides a photo was
     * attached.
     */
    private static final String img_path = AppConstants.AppSettings.IMAGE_DIR
            + "diary.png";
    /**
     * 操作控件
     */
    private ActionSheet mActionSheet;
    /**
     * Last cropped image decoded from img_path and shown in img_pic.
     */
    private Bitmap bmp;

    /**
     * Built during construction on the main thread, so upload and network callbacks are handled on
     * the UI thread. Codes: 1 saved, 2 detail failed, 3 detail loaded, 4 upload failed, 5 request
     * error, 6 deleted, 7 delete failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    closeScollMessageDialog();
                    showToast(getString(R.string.save_success));
                    // Without the "list" extra the diary list screen is opened; with it the saved
                    // bean, now carrying its server id, goes back to the caller as the result.
                    if (!getIntent().getBooleanExtra("list", false)) {
                        startActivity(LosingWeightDiaryActivity.class);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("diary", bean);
                        setResult(0, intent);
                        finish();
                    }
                    break;
                case 2:
                    closeScollMessageDialog();
                    showToast(getString(R.string.error_other));
                    break;
                case 3:
                    closeScollMessageDialog();
                    // Once the detail loads, the header is rebuilt so its right button shares the
                    // entry instead of saving it.
                    registerHeadComponent("减肥日记", 0, "返回", 0, null, "",
                            R.drawable.share_button_selector, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setShare();
                                }
                            });
                    fillView();
                    break;
                case 4:
                    closeScollMessageDialog();
                    // On upload failure without the "list" extra the diary list is opened, but
                    // this activity stays open so the entry can be retried.
                    showToast("上传失败，请检查感受是否含特殊字符");
                    if (!getIntent().getBooleanExtra("list", false)) {
                        startActivity(LosingWeightDiaryActivity.class);
                    }
                    break;
                case 5:
                    closeScollMessageDialog();
                    showToast(getString(R.string.error_network));
                    break;
                case 6:
                    closeScollMessageDialog();
                    showToast("已删除");
                    // Result code 100 tells the caller the diary was deleted.
                    setResult(100);
                    finish();
                    break;
                case 7:
                    closeScollMessageDialog();
                    showToast("删除失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initData, and initView must run after initData because
        // fillView reads bean.
        context = this;
        initData();
        initView();
        initEvent();
        // Keeps the keyboard hidden on entry and resizes the window when it opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initEvent() {
        img_add_pic.setOnClickListener(this);
    }

    private void initData() {
        try {
            // Removes a crop file left from an earlier entry, so a stale photo is neither uploaded
            // nor counted as content.
            new File(img_path).delete();
        } catch (Exception e) {
        }
        // "add" mode takes every metric from the intent; a missing orderNum defaults to 1 and the
        // others to 0.
        if (getIntent().getBooleanExtra("add", false)) {
            bean = new LosingWeightBean.LosingWeightDiaryBean();
            bean.bodyFat = getIntent().getFloatExtra("bodyFat", 0);
            bean.weight = getIntent().getFloatExtra("weight", 0);
            bean.muscle = getIntent().getFloatExtra("muscle", 0);
            bean.waist = getIntent().getFloatExtra("waist", 0);
            bean.orderNum = getIntent().getIntExtra("orderNum", 1);
            bean.weightLoss = getIntent().getFloatExtra("weightLoss", 0);
            bean.bmi = getIntent().getFloatExtra("bmi", 0);
        } else {
            bean = (LosingWeightBean.LosingWeightDiaryBean) getIntent()
                    .getSerializableExtra("bean");
            // No bean means a fresh entry built from current state: the analyzer's daily bean if
            // present, otherwise weightLoss = startWeight - nowWeight, e.g. 70.0 - 67.5 gives 2.5.
            if (bean == null) {
                bean = new LosingWeightBean.LosingWeightDiaryBean();
                if (LosingWeightAnalyzer.getInstance(context).getDailyBean() != null) {
                    bean.weightLoss = LosingWeightAnalyzer.getInstance(context).getDailyBean().nowReduceWeight;
                    bean.bodyFat = LosingWeightAnalyzer.getInstance(context).getDailyBean().bodyFat;
                    bean.weight = LosingWeightAnalyzer.getInstance(context)
                            .getDailyBean().weight;
                    bean.muscle = LosingWeightAnalyzer.getInstance(context).getDailyBean().muscle;
                    bean.bmi = LosingWeightAnalyzer.getInstance(context).getDailyBean().bmi;
                } else {
                    bean.weightLoss = LosingWeightManager.getInstance().infoBean.jfInfo.startWeight
                            - LosingWeightManager.getInstance().infoBean.jfInfo.nowWeight;// 记日记时，取当前的减重值
                }
                // This branch reads LosingWeightManager's infoBean.jfInfo directly, so it requires
                // that data to be loaded already.
                bean.orderNum = LosingWeightManager.getInstance().infoBean.jfInfo.reduceNowDays;// 记日记时，取当前的天数
                bean.waist = LosingWeightAnalyzer.getInstance(context).scaleValue;
            } else {
                // View mode: the progress dialog stays up until message 2 or 3 arrives, and the
                // local copy found by id is shown meanwhile.
                isView = true;
                showScollMessageDialog("");
                diaryId = bean.diaryId;
                bean = (LosingWeightBean.LosingWeightDiaryBean) LosingWeightDao
                        .getInstance().findById(bean.getId(), bean);
                // The reply comes through getHttpResultToMap under a path other than the delete
                // path.
                LosingWeightManager.getInstance().loadDiaryDetail(mHttpService,
                        DLApplication.userId, String.valueOf(diaryId));// 请求网络详情
            }
        }
    }


    /**
     * Fills the hidden share layout from bean and shows it; a worker thread screenshots it and
     * opens the share dialog with request 2, whose result hides the layout again.
     */
    private void setShare() {
        showScollMessageDialog("正在生成图片，请稍后...");
        findViewById(R.id.layout_share).setVisibility(View.VISIBLE);
        Date date = DateUtils2.parseDate(bean.crateDate, "yyyy-MM-dd HH:mm:ss");
        // INVISIBLE rather than GONE, so the day label keeps its space in the shared image.
        if (bean.orderNum > 0) {
            ((TextView) findViewById(R.id.share_text_jf_number)).setText("瘦身第" + bean.orderNum + "天");
        } else {
            findViewById(R.id.share_text_jf_number).setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.share_text_jf_diary_time)).setText(DateUtils2.formatDate(date, "yyyy-MM-dd"));
        ((TextView) findViewById(R.id.share_text_lose_weight)).setText(String.valueOf(MapUtils.ONE_DECIMAL_FORMAT.format(bean.weightLoss)));
        ((TextView) findViewById(R.id.share_text_diary_fat)).setText(String.valueOf(bean.bodyFat));
        if (StringUtil.isNotEmpty(bean.picUrl)) {
            ImageUtils.loadImage((ImageView) findViewById(R.id.share_img_pic), bean.picUrl, context);
            img_pic.setVisibility(View.VISIBLE);
        }

        // Capture runs off the UI thread; the 200 ms sleep gives the newly shown layout time to
        // draw before it is captured.
        new Thread() {
            private String imageurl;

            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    ScreenShotHelper screenShotHelper = new ScreenShotHelper(context);
                    imageurl = screenShotHelper.capture(findViewById(R.id.layout_share).findViewById(R.id.ll_lw_share), shotImgPath);
                } catch (Exception e) {
                    // On capture failure the layout is hidden and a toast is shown on the UI
                    // thread, and no share dialog opens.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeScollMessageDialog();
                            findViewById(R.id.layout_share).setVisibility(View.GONE);
                            showToast(getString(R.string.share_cut_failure));
                        }
                    });
                    return;
                }
                closeScollMessageDialog();
                // The shareDocs entry at index 6 supplies the description, network picture path
                // and thumbnail for the share dialog.
                ShareBean.ShareDocItem tmpdt = DLApplication.getInstance().shareDocs.get(6);
                // 弹起分享页面
                Intent mIntent = new Intent(context, DialogShareActivity.class);
                mIntent.putExtra("shareNetPath", tmpdt.picPath + tmpdt.picName);
                mIntent.putExtra("isShowSavaButton", false);
                mIntent.putExtra("sharepath", imageurl);
                mIntent.putExtra("descript", tmpdt.doc);
                mIntent.putExtra("thumb", tmpdt.picBmp);
                startActivityForResult(mIntent, 2);
            }
        }.start();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // The same layout serves both modes; fillView toggles the editor, static text and delete
        // icon.
        setContentView(R.layout.losing_weight_add_diary_activity);
        img_pic = (ImageView) findViewById(R.id.img_pic);
        img_add_pic = (ImageView) findViewById(R.id.img_add_pic);
        text_diary_weight = (TextView) findViewById(R.id.text_diary_weight);
        text_diary_fat = (TextView) findViewById(R.id.text_diary_fat);
        text_diary_muscle = (TextView) findViewById(R.id.text_diary_muscle);
        text_diary_waistline = (TextView) findViewById(R.id.text_diary_waistline);
        text_feel = (TextView) findViewById(R.id.text_feel);
        text_jf_number = (TextView) findViewById(R.id.text_jf_number);
        text_jf_diary_time = (TextView) findViewById(R.id.text_jf_diary_time);
        text_lose_weight = (TextView) findViewById(R.id.text_lose_weight);
        edit_feel = (EditText) findViewById(R.id.edit_feel);
        // Save handler: rejects an entry with neither a photo nor text and rejects text over 120
        // chars, then stamps bean and uploads it with the photo if there is one.
        registerHeadComponent("新增减肥日记", 0, "返回", 0, null, "保存", 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A photo counts as content only once a crop has written img_path.
                        File tmpPhoto = new File(img_path);
                        if (!tmpPhoto.exists()
                                && StringUtil.isEmpty(edit_feel.getText()
                                .toString())) {
                            showToast("日记还没有任何内容");
                            return;
                        }
                        Log.e("adgf", edit_feel.getText()
                                .toString());
                        // Limit uses String.length(), so it counts UTF-16 units; 121 characters is
                        // rejected.
                        if (edit_feel.getText().toString().length() > 120) {
                            showToast("日记感受最多120个文字");
                            return;
                        }
                        // Fallback when no bean exists; the analyzer's daily bean must be non-null
                        // here.
                        if (bean == null) {
                            bean = new LosingWeightBean.LosingWeightDiaryBean();
                            bean.weightLoss = LosingWeightAnalyzer.getInstance(
                                    context).getDailyBean().nowReduceWeight;
                            bean.bmi = LosingWeightAnalyzer.getInstance(
                                    context).getDailyBean().bmi;
                        }

                        showScollMessageDialog("");// 数据上传中
                        String imgName = null;
                        // comm and feel both receive the same text.
                        bean.comm = edit_feel.getText().toString();
                        bean.feel = edit_feel.getText().toString();
                        bean.crateDate = DateUtils2.getCurrentDateTime();
                        // An empty or missing crop file leaves imgName null; only a non-empty file
                        // gets the "diaryImg" part name.
                        if (tmpPhoto.exists() && tmpPhoto.length() > 0) {
                            imgName = "diaryImg";
                        }
                        UploadManager.getInstance().upload(tmpPhoto, imgName, AppConstants.ApiEndpoints.API_HOST
                                + String.format("/lossweight/diary/%s.do", DLApplication.userId), bean);
                        // The listener parses the server reply: reqResult "0" stores the returned
                        // id and saves bean locally, then sends message 1; any other reply sends
                        // 4.
                        UploadManager.getInstance().setUploadListener(new UploadManager.UploadListener() {

                            @Override
                            public void onUploadDone(int responseCode,
                                                     String message) {
                                // A reply that fails to parse leaves mRet null and is reported as
                                // upload failure (message 4).
                                LosingWeightBean.DiaryAddResultBean mRet = null;
                                try {
                                    mRet = MapUtils.parseJson(
                                            message, LosingWeightBean.DiaryAddResultBean.class);
                                } catch (Exception e) {
                                }
                                if (mRet != null
                                        && mRet.reqResult
                                        .equals("0")) {
                                    ContentValues values = new ContentValues();
                                    values.put("uploadStatus", 1);
                                    values.put("diaryId",
                                            mRet.diary.diaryId);
                                    values.put("id", mRet.diary.diaryId);
                                    // The server id is set on bean before the local save, so both
                                    // the stored row and the returned bean carry it.
                                    bean.diaryId = mRet.diary.diaryId;
                                    LosingWeightDao.getInstance().save(bean);
                                    // 更新日记
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(4);
                                }
                            }

                            @Override
                            public void onUploadProcess(int uploadSize) {
                            }

                            @Override
                            public void initUpload(int fileSize) {
                            }

                        });
                    }

                });
        // Enables the right header button only while the feel text is non-empty; choosing a photo
        // also enables it in onActivityResult.
        edit_feel.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().length() > 0)
                    findViewById(R.id.btn_header_right).setEnabled(true);
                else
                    findViewById(R.id.btn_header_right).setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // First binding of the initial bean; message 3 calls fillView again with the server
        // detail.
        fillView();
    }

    /**
     * A null bean only shows an error toast. View mode shows the delete icon and static feel and
     * enables the right button; edit mode shows the editor and disables the button until text or a
     * photo is added.
     */
    private void fillView() {
        if (bean == null) {
            showToast(getString(R.string.error_data_other));
            return;
        }
        if (StringUtil.isNotEmpty(bean.picUrl)) {
            ImageUtils.loadImage(img_pic, bean.picUrl, context);
            img_pic.setVisibility(View.VISIBLE);
        }
        text_diary_weight.setText(String.valueOf(bean.weight));
        // The waistline view is filled from bmi with one decimal.
        text_diary_waistline.setText(MapUtils.ONE_DECIMAL_FORMAT.format(bean.bmi));
        text_diary_fat.setText(String.valueOf(bean.bodyFat));
        text_lose_weight.setText(MapUtils.ONE_DECIMAL_FORMAT.format(bean.weightLoss));
        text_diary_muscle.setText(String.valueOf(bean.muscle));
        Date date = DateUtils2.parseDate(bean.crateDate, "yyyy-MM-dd HH:mm:ss");
        if (isView) {
            findViewById(R.id.img_delete_record).setVisibility(View.VISIBLE);
            findViewById(R.id.img_delete_record).setOnClickListener(this);
            text_feel.setText(String.valueOf(bean.feel));
            text_feel.setVisibility(View.VISIBLE);
            // In view mode a day count of 0 or less hides the label but keeps its space.
            if (bean.orderNum > 0) {
                text_jf_number.setText("瘦身第" + bean.orderNum + "天");
            } else {
                text_jf_number.setVisibility(View.INVISIBLE);
            }
            text_jf_diary_time.setText(DateUtils2.formatDate(date, "yyyy-MM-dd"));
            edit_feel.setVisibility(View.GONE);
            // Null check guards views where the header has no right button.
            if (findViewById(R.id.btn_header_right) != null)
                findViewById(R.id.btn_header_right).setEnabled(true);
        } else {
            edit_feel.setText(bean.feel == null ? "" : String.valueOf(bean.feel));
            edit_feel.setVisibility(View.VISIBLE);
            text_feel.setVisibility(View.GONE);
            // In edit mode a missing day count removes the label from the layout entirely.
            if (bean.orderNum > 0) {
                text_jf_number.setText("瘦身第" + bean.orderNum + "天");
            } else {
                text_jf_number.setVisibility(View.GONE);
            }
            text_jf_diary_time.setText(DateUtils2.formatDate(date, "yyyy-MM-dd"));
            if (findViewById(R.id.btn_header_right) != null)
                findViewById(R.id.btn_header_right).setEnabled(false);
        }
    }

    private void requestData() {
        showScollMessageDialog("");
    }

    /**
     * 从图库选图
     */
    private void choseHeadImageFromGallery() {
        // Picks any image; request 103 is then sent on to a crop that returns as 104.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setType("image/*");
        startActivityForResult(intentFromGallery, 103);
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // The delete reply is recognised by its exact path, built from userId and diaryId; every
        // other reply is treated as the detail response.
        if (cbApi.equals(String.format("/lossweight/diaryDel/%s/%s.do", DLApplication.userId, diaryId))) {
            JSONObject res = MapUtils.parseJsonObject(result);
            if (res != null && res.getString("reqResult").equals("0"))
                handler.sendEmptyMessage(6);
            else
                handler.sendEmptyMessage(7);
        } else {
            LosingWeightBean.ResultBean res = MapUtils
                    .parseJson(result, LosingWeightBean.ResultBean.class);
            // With a null bean the detail reply is ignored and the dialog stays up.
            if (bean != null) {
                if (res.reqResult.equals("0")) {
                    // A null detail only closes the dialog and keeps the local copy on screen; a
                    // non-null one is shown via message 3 and written to the local store.
                    bean = res.detail;
                    if (bean == null) {
                        closeScollMessageDialog();
                    } else {
                        handler.sendEmptyMessage(3);
                        LosingWeightDao.getInstance().update3(bean);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Every failed request, detail or delete, maps to the same message 5 toast.
        handler.sendEmptyMessage(5);
    }

    /**
     * Flows: camera 101 goes to crop 102, gallery 103 goes to crop 104, and 2 is the share dialog
     * closing. Both crop results decode img_path into img_pic.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                // If decoding fails here it returns silently, though the save button is already
                // enabled and img_path still exists.
                if (resultCode != RESULT_CANCELED) {
                    findViewById(R.id.btn_header_right).setEnabled(true);
                    bmp = BitmapFactory.decodeFile(img_path);
                    if (bmp == null)
                        return;
                    img_pic.setVisibility(View.VISIBLE);
                    img_pic
                            .setImageBitmap(bmp);
                }
                break;
            case 103:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        cropImageUri(uri, 104);
                    }
                }
                break;
            case 101:
                if (resultCode != RESULT_CANCELED) {
                    cropImageUri(Uri.fromFile(new File(head_img_tmp_path)),
                            102);
                }
                break;
            case 104:
                // An exception while reading or decoding the crop is reported as the photo being
                // too large.
                try {
                    if (new File(img_path).exists()) {
                        findViewById(R.id.btn_header_right).setEnabled(true);
                        bmp = BitmapFactory.decodeFile(img_path);
                        if (bmp == null) {
                            showToast("请重新选择");
                            return;
                        }
                        img_pic.setVisibility(View.VISIBLE);
                        img_pic
                                .setImageBitmap(bmp);
                    } else {
                        showToast("请重新选择");
                    }
                } catch (Exception e) {
                    showToast("照片太大，请重新选择");
                }
                break;

            case 2:
                findViewById(R.id.layout_share).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 opens the gallery and index 1 the camera; the sheet is dismissed after either.
        switch (index) {
            case 0:// 选择图片
                choseHeadImageFromGallery();
                break;
            case 1:// 拍照
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes to head_img_tmp_path, and case 101 reads
                // that file instead of the returned intent.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(head_img_tmp_path)));// 传递的是文件路径，不是数据
                startActivityForResult(intentFromCapture, 101);
                break;
        }
        mActionSheet.dismiss();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * The outputX parameter is used as the request code. The crop is 1:1 at 320x320, saved as JPEG
     * to img_path; return-data false means the result is read from that file.
     */
    public void cropImageUri(Uri uri, int outputX) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(new File(img_path)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 保存+格式转化结果
        startActivityForResult(intent, outputX);
    }

    @Override
    public void onClick(View v) {
        // The header right button shares the entry and the delete icon asks for confirmation
        // first.
        switch (v.getId()) {
            case R.id.btn_header_right:
                setShare();
                break;
            case R.id.img_delete_record:
                showBTNMessageDialog("是否删除日记？", "否", "是",
                        new View.OnClickListener() {
                            // 取消
                            @Override
                            public void onClick(View v) {
                                closeBTNMessageDialog();
                            }
                        }, new View.OnClickListener() {
                            // 确定
                            @Override
                            public void onClick(View v) {
                                closeBTNMessageDialog();
                                // The reply is matched by its delete path in getHttpResultToMap,
                                // which sends message 6 or 7.
                                LosingWeightManager.getInstance().deleteDiary(mHttpService, String.valueOf(diaryId));
                            }
                        });
                break;
            case R.id.img_add_pic:
                // The photo picker opens only in edit mode; the theme is set before building the
                // sheet so it takes that style.
                if (!isView) {
                    context
                            .setTheme(R.style.ActionSheetStyleIOS7);
                    mActionSheet = ActionSheet
                            .createBuilder(context, getSupportFragmentManager(),
                                    findViewById(R.id.rootView))
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles(
                                    "选择图片", "拍照")
                            .setCancelableOnTouchOutside(true).setListener(this)
                            .show();
                }
                break;
            default:
                break;
        }
    }
}
