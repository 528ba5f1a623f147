/*
 * Shows the user's identity-verification record. The "status" int extra sets a first status label
 * and colour; requestAuthentDetail then fetches the details into the status field. Message 1 fills
 * the name, ID number, phone and application time, and loads the front and back card images
 * through Universal Image Loader. A non-empty refusalDetail replaces the label in red and adds a
 * header button that opens PayIdentityActivity with the record and closes this screen. A failed or
 * unsuccessful reply shows a network error toast.
 */
package com.zenrelio.dl.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.huodong.dao.HdAccountApi;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Description：查看认证
 */
public class PayCheckIdentityActivity extends NetWorkActivity implements View.OnClickListener {
    private TextView mTextRealName;
    private TextView mTextIdNumber;
    private TextView mTextPhoneNumber;
    private TextView mTextStatus;
    private TextView mTextApplyForTime;
    private ImageView mImgPositivePic;
    private ImageView mImgNegativePic;
    /**
     * Written by the network callback and read by the handler, which reads it only for message 1.
     * Message 1 is sent only when the parse gave a non-null result with reqResult "0".
     */
    private HDDataBean.IdentifyStatus status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_check_the_identity_activity);
        initView();
        readStatus();
    }

    private void readStatus() {
        showScollMessageDialog("");
        HdAccountApi.getInstance().requestAuthentDetail(mHttpService);
    }

    private void initView() {
        registerHeadComponent("查看认证", 0, "返回", 0, null, null, 0, null);
        mTextRealName = (TextView) findViewById(R.id.textview_user_real_name);
        mTextIdNumber = (TextView) findViewById(R.id.textview_user_id_number);
        mTextPhoneNumber = (TextView) findViewById(R.id.textview_user_phone_number);
        mTextApplyForTime = (TextView) findViewById(R.id.text_apply_for_time);
        mTextStatus = (TextView) findViewById(R.id.text_certification_status);
        mImgPositivePic = (ImageView) findViewById(R.id.img_positive_pic);
        mImgNegativePic = (ImageView) findViewById(R.id.img_negative_pic);
        // This local int hides the field of the same name. A value of 2 gives the green in-review
        // label, 3 gives the red rejected label, and any other value, including the default 0,
        // gives the white approved label.
        int status = getIntent().getIntExtra("status", 0);
        if (status == 2) {
            mTextStatus.setText("资料审核中");
            mTextStatus.setTextColor(getResources().getColor(R.color.text_color_green));
        } else if (status == 3) {
            mTextStatus.setText("已拒绝");
            mTextStatus.setTextColor(getResources().getColor(R.color.red));
        } else {
            mTextStatus.setText("审核通过");
            mTextStatus.setTextColor(getResources().getColor(R.color.text_color_white));
        }
    }

    @Override
    protected void getHttpResultToMap(String jsonString, String methodName) {
        // Each reply replaces the field, whatever its outcome.
        status = MapUtils.parseJson(jsonString, HDDataBean.IdentifyStatus.class);
        if (status != null && status.reqResult.equals("0")) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void httpRequestError(String methodName, String errorMessage) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Attached only by message 1 when a refusal detail exists. It passes the whole record as the
     * "status" extra and finishes this screen, so going back from PayIdentityActivity does not
     * return here.
     */
    private View.OnClickListener rightOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), PayIdentityActivity.class);
            intent.putExtra("status", status);
            startActivity(intent);
            finish();
        }
    };

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            closeScollMessageDialog();
            switch (msg.what) {
                case 1:
                    mTextRealName.setText(status.realName);
                    mTextIdNumber.setText(status.idCard);
                    mTextPhoneNumber.setText(status.phoneNum);
                    mTextApplyForTime.setText(status.creatTime);
                    if (StringUtils.isNotEmpty(status.refusalDetail)) {
                        mTextStatus.setText(status.refusalDetail);
                        mTextStatus.setTextColor(getResources().getColor(R.color.red));
                        // Registering the header again replaces the earlier one with a version
                        // that has the right-hand button.
                        registerHeadComponent("查看认证", 0, "返回", 0, null, "重新认证", 0, rightOnClickListener);
                    }
                    // Both images load asynchronously with the default display options, so the
                    // text fields fill before the pictures appear.
                    ImageLoader.getInstance().displayImage(status.cardFront, mImgPositivePic, DeviceUtils.getDefaultDisplayOptions());
                    ImageLoader.getInstance().displayImage(status.cardBack, mImgNegativePic, DeviceUtils.getDefaultDisplayOptions());
                    break;
                case 2:
                    showToast(getString(R.string.error_network_normal));
                    break;
                default:
                    break;
            }
        }
    };
}
