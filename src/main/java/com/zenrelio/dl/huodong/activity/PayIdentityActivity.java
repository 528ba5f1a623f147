/*
 * Collects a real name, an ID number and front and back photos of an ID card, then uploads them
 * for identity verification. Each photo is picked from the gallery (request 103) and then cropped
 * (request 102) into a fixed file; the `type` field remembers which side is in progress between
 * the two results. A successful decode shows the bitmap and registers the file in `files` under
 * carFront or carBack. Submit needs both text fields and both bitmaps, and the server reply
 * reaches the handler as message 2 (confirmation dialog) or 3 (failure toast).
 */
package com.zenrelio.dl.huodong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.huodong.dao.HdAccountApi;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 身份认证
 */
public class PayIdentityActivity extends NetWorkActivity implements
        View.OnClickListener {

    private EditText mEditUserNumber;
    private EditText mEditUserId;
    /**
     * 1 means the front photo and any other value the back; set when a pick starts and read again
     * when the pick and crop results arrive.
     */
    private int type;
    /**
     * A non-null bitmap marks a side as ready; submit checks these, not the files map.
     */
    private Bitmap bmp1;
    private Bitmap bmp2;
    private ImageView mImgPositivePic;
    private ImageView mImgNegativePic;
    private TextView mTextInfor;
    /**
     * Fixed crop targets, so cropping the same side again overwrites the earlier image.
     */
    private File file1 = new File(AppConstants.AppSettings.IMAGE_PATH + "card1.png");
    private File file2 = new File(AppConstants.AppSettings.IMAGE_PATH + "card2.png");
    /**
     * Upload map given to authenticate; put replaces an earlier entry for the same side, so it
     * holds at most the two keys.
     */
    private Map<String, File> files = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_authentication_activity);
        initView();
        initData();
    }

    private void initView() {
        registerHeadComponent("身份认证", 0, "返回", 0, null, "", 0, null);
        mEditUserNumber = (EditText) findViewById(R.id.edit_user_phone_number);
        mEditUserId = (EditText) findViewById(R.id.edit_user_id_number);
        mImgPositivePic = (ImageView) findViewById(R.id.img_positive_pic);
        mImgNegativePic = (ImageView) findViewById(R.id.img_negative_pic);
        mTextInfor = (TextView) findViewById(R.id.text_infor);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.Linear_user_xieyi).setOnClickListener(this);
        mImgPositivePic.setOnClickListener(this);
        mImgNegativePic.setOnClickListener(this);
    }

    private void initData() {
        // The "status" extra is optional; without it both fields start empty.
        HDDataBean.IdentifyStatus status = (HDDataBean.IdentifyStatus) getIntent().getSerializableExtra("status");
        if (status != null) {
            // mEditUserNumber holds the real name, which the submit check reports with the
            // real-name prompt.
            mEditUserNumber.setText(status.realName);
            mEditUserId.setText(status.idCard);
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String HttpCallBackName) {
        // The loading dialog opened on submit is closed here because the handler cases do not
        // close it.
        closeScollMessageDialog();
        JSONObject jso = MapUtils.parseJsonObject(result);
        if (jso != null && jso.getString("reqResult").equals("0")) {
            handler.sendEmptyMessage(2);
        } else {
            Message msg = new Message();
            msg.what = 3;
            if (jso != null) {
                String refuseDesc = jso.getString("refuseDesc");
                // An empty refuseDesc leaves msg.obj null so the handler falls back to its generic
                // upload-failed text.
                if (StringUtils.isNotEmpty(refuseDesc)) {
                    msg.obj = refuseDesc;
                }
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void httpRequestError(String result, String HttpCallBackName) {
        closeScollMessageDialog();
        // Sent without an obj, so the handler shows the generic upload-failed toast.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交认证
                // Both fields are checked before the photos, so the user fixes them in that order.
                if (StringUtils.isEmpty(mEditUserNumber.getText().toString())) {
                    showToast(getString(R.string.please_enter_realname));
                } else if (StringUtils.isEmpty(mEditUserId.getText().toString())) {
                    showToast(getString(R.string.please_id_number_text));
                } else {
                    if (bmp1 != null && bmp2 != null) {
                        showScollMessageDialog("");
                        // The map passed here holds the cropped files added in onActivityResult.
                        HdAccountApi.getInstance().authenticate(mHttpService, mEditUserNumber.getText().toString(), mEditUserId.getText().toString(), files);
                    } else {
                        showToast("请上传完整身份证照片");
                    }
                }
                break;
            case R.id.Linear_user_xieyi://跳转认证协议
                // Opens the in-app web page for the verification agreement, with its address and
                // title passed as extras.
                Intent webList = new Intent(this,
                        WebActivity.class);
                webList.putExtra("urlStr", "https://www.fitness-portal.example/resall/dlweb/user-identify/html/xiyi/");
                webList.putExtra("nameStr", "身份认证协议");
                startActivity(webList);
                break;
            case R.id.img_positive_pic://正面照片
                // The side number passed here becomes `type`, which picks the target file once the
                // pick returns.
                choseHeadImageFromGallery(1);
                break;
            case R.id.img_negative_pic://照片反面
                choseHeadImageFromGallery(2);
                break;
            default:
                break;
        }

    }

    /**
     * 从图库获取图片
     */
    private void choseHeadImageFromGallery(int type) {
        this.type = type;
        Intent intentFromGallery = new Intent("android.intent.action.PICK");
        intentFromGallery.setType("image/*"); // 设置文件类型
        try {
            // The catch shows a toast instead of crashing when the start fails, for example when
            // no app can handle the pick.
            startActivityForResult(intentFromGallery, 103);
        } catch (Exception e) {
            showToast("选取图片失败。");
        }
    }


    /**
     * 裁剪照片
     */
    public void cropImageUri(Uri uri, File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop result is written to this file through the "output" extra, which is why
        // onActivityResult decodes the file rather than reading the returned data.
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("crop", "true");
        // A 3:2 aspect matches the 600x400 output size set below.
        intent.putExtra("aspectX", 3);// 裁剪和输出框比例
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", 600);// 输出框大小
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        // 不启用人脸识别
        intent.putExtra("noFaceDetection", true);
        try {
            startActivityForResult(intent, 102);
        } catch (Exception e) {
            showToast("系统未找到裁剪图片处理");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 可以根据上面发过去的请求吗判断是那种情况
        if (requestCode == 103) {
            // resultCode is not checked here; missing data shows the failure toast, while a null
            // Uri is ignored without a message.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    if (type == 1)
                        cropImageUri(uri, file1);// 裁减照片
                    else
                        cropImageUri(uri, file2);// 裁减照片
                }
            } else {
                showToast("选取图片失败。");
            }

        } else if (requestCode == 102) {
            // 0 is Activity.RESULT_CANCELED, so a cancelled crop leaves the earlier bitmap and map
            // entry as they were.
            if (resultCode != 0) {
                if (type == 1) {
                    // If the file cannot be decoded, bmp1 becomes null and submit treats the front
                    // photo as missing again.
                    bmp1 = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    if (bmp1 != null) {
                        mImgPositivePic.setImageBitmap(bmp1);
                        files.put("carFront", file1);
                    }
                } else {
                    bmp2 = BitmapFactory.decodeFile(file2.getAbsolutePath());
                    if (bmp2 != null) {
                        mImgNegativePic.setImageBitmap(bmp2);
                        files.put("carBack", file2);
                    }
                }
            }
        }
    }

    /**
     * 点击确定
     */
    private View.OnClickListener submitOkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the verification status screen with status 2 and finishes, so Back does not
            // return to this form.
            Intent list = new Intent(PayIdentityActivity.this,
                    PayCheckIdentityActivity.class);
            list.putExtra("status", 2);
            startActivity(list);
            closeBTNMessageDialog();
            finish();
        }
    };

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://提交成功
                    // The dialog has only a confirm button, wired to submitOkOnClickListener.
                    showBTNMessageDialog("您的认证已经提交成功，我们会在1-3个工作日内处理，请注意查看", null,
                            "确定", null, submitOkOnClickListener);
                    break;
                case 3://上传失败
                    // obj holds the server's refuseDesc when it had one; otherwise a generic text
                    // is shown.
                    if (msg.obj != null) {
                        showToast(String.valueOf(msg.obj));
                    } else {
                        showToast("上传失败");
                    }
                    break;
                case 4://网络连接异常
                    showToast(getResources().getString(
                            R.string.request_exception_text));
                    break;
                case 5://更新失败
                    showToast(getResources().getString(R.string.update_fail_text));
                    break;
                default:
                    break;
            }
        }
    };
}
