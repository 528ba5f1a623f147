/*
 * Shows the current phase of the losing-weight plan from data already held by the shared
 * LosingWeightManager. The phase name becomes the header title, and the description and the
 * ImageLoader picture fill the page. If that data is missing, the screen shows a restart hint and
 * closes. It sends no requests, so both network callbacks are empty.
 */
package com.zenrelio.dl.losingweight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 类描述:正常的循环阶段
 */

public class LosingWeightPhaseActivity extends NetWorkActivity implements View.OnClickListener {
    // 阶段简介
    private TextView jf_stage_description;
    // 图片1
    private ImageView jf_stage_img;

    private LosingWeightManager losingWeightModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.losing_weight_four_stage);

        losingWeightModel = LosingWeightManager.getInstance();
        // Checked before initView, which reads infoBean.phase for the title, the text and the
        // picture.
        if (losingWeightModel.infoBean == null || losingWeightModel.infoBean.phase == null) {
            showToast(getString(R.string.error_data_restart));
            finish();
        } else {
            initView();
        }

    }

    private void initView() {
        this.registerHeadComponent(losingWeightModel.infoBean.phase.phaseName, 0, "",
                0, this, "", 0, null);
        jf_stage_description = (TextView) findViewById(R.id.jf_stage_description);
        jf_stage_img = (ImageView) findViewById(R.id.jf_stage_1);
        jf_stage_description.setText(losingWeightModel.infoBean.phase.phaseDesc);
        ImageLoader.getInstance().displayImage(losingWeightModel.infoBean.phase.picUrl, jf_stage_img, DeviceUtils.getDefaultDisplayOptions());


    }


    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header's left button closes the page.
            case R.id.btn_header_left:
                finish();
                break;
            default:
                break;
        }

    }

}
