/*
 * Shows the official plan home: a looping banner of carousel plans, a grid of plan categories, and
 * three buttons that open IndoorSportStoreActivity with a recommend query. onCreate builds the
 * views first, so the grid adapter exists before the carousel and category requests go out, and
 * keeps the request keys returned for them. getHttpResultToMap routes each response by comparing
 * its cbApi with those keys. The grid starts from categories cached through DataDao and is
 * refilled from the server. The banner is built through the handler only after a non-empty
 * carousel response.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.CarouselAdapter;
import com.zenrelio.dl.adapter.IndoorClassifyAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.bannerview.CircleFlowIndicator;
import com.zenrelio.dl.custom.bannerview.ViewFlow;
import com.zenrelio.dl.indoorsport.model.IndoorSportCarouselsBean;
import com.zenrelio.dl.indoorsport.model.IndoorSportClassifysBean;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DataDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方健身计划
 */
public class IndoorSportStoreMainActivity extends NetWorkActivity implements OnClickListener {

    private Button btn_newest_plan;      // 最新健身计划
    private Button btn_hottest_plan;     // 最热健身计划
    private Button btn_all_plan;         // 全部健身计划
    private GridView gv_plan_type;       // 健身计划类型

    private ViewFlow viewFlow;
    private CircleFlowIndicator circleFlowIndicator;

    /**
     * Request keys from IndoorSportModel, matched against cbApi to route responses and errors;
     * both are empty until onCreate sets them.
     */
    private String urlCarousel = "";
    private String urlClassifys = "";

    private List<IndoorSportCarouselsBean.IndoorSportCarousel> carousels = new ArrayList<IndoorSportCarouselsBean.IndoorSportCarousel>();
    private List<IndoorSportClassifysBean.IndoorSportClassify> classifys = new ArrayList<IndoorSportClassifysBean.IndoorSportClassify>();

    private IndoorClassifyAdapter gridAdapter;
    private CarouselAdapter imagePagerAdapter;

    /**
     * Message 1 builds the banner after carousels has been filled; message 6 reports a failed
     * category request.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initBanner();
                    break;
                case 6:
                    showToast(getString(R.string.error_no_data));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indoor_sport_store_main_activity);
        initView();
        // The requests go out after initView, because the category response calls
        // gridAdapter.notifyDataSetChanged.
        urlCarousel = IndoorSportModel.getInstance().requestIndoorCarousel(mHttpService, DLApplication.userId);
        urlClassifys = IndoorSportModel.getInstance().requestIndoorClassifys(mHttpService, DLApplication.userId);
    }

    private void initView() {
        registerHeadComponent("健身计划", 0, "返回", 0, null, "", 0, null);

        btn_newest_plan = (Button) findViewById(R.id.btn_newest_plan);
        btn_hottest_plan = (Button) findViewById(R.id.btn_hottest_plan);
        btn_all_plan = (Button) findViewById(R.id.btn_all_plan);
        gv_plan_type = (GridView) findViewById(R.id.gv_plan_type);

        viewFlow = (ViewFlow) this.findViewById(R.id.advert_view_pager);

        circleFlowIndicator = (CircleFlowIndicator) this.findViewById(R.id.advert_circle);

        btn_newest_plan.setOnClickListener(this);
        btn_hottest_plan.setOnClickListener(this);
        btn_all_plan.setOnClickListener(this);

        // The adapter receives this same list object, so the later clear and addAll in
        // getHttpResultToMap change what the grid shows.
        classifys = (List<IndoorSportClassifysBean.IndoorSportClassify>) DataDao.getInstance().listAllOrderedByTime(IndoorSportClassifysBean.IndoorSportClassify.class);
        gridAdapter = new IndoorClassifyAdapter(this, classifys);
        gv_plan_type.setAdapter(gridAdapter);
        gv_plan_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(IndoorSportStoreMainActivity.this, IndoorSportStoreActivity.class);
                // 2-分类
                intent.putExtra("queryType", 2);
                intent.putExtra("queryTltle", classifys.get(position).name);
                intent.putExtra("queryContent", classifys.get(position).classifyId);
                startActivity(intent);
            }
        });
    }

    private void initBanner() {
        // With no carousels, the banner is not built and frame_adtop keeps its layout visibility.
        if (carousels.size() > 0) {
            imagePagerAdapter = new CarouselAdapter(IndoorSportStoreMainActivity.this, carousels, new CarouselAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    Intent intent = new Intent(getApplicationContext(), IndoorSportDetailActivity.class);
                    intent.putExtra("planId", carousels.get(pos).planId);
                    startActivity(intent);
                }
            });
            viewFlow.setAdapter(imagePagerAdapter.setInfinite(true));
            // The side buffer is set to the real image count, because the adapter is made
            // infinite.
            viewFlow.setmSideBuffer(carousels.size()); // 实际图片张数
            viewFlow.setFlowIndicator(circleFlowIndicator);
            viewFlow.setTimeSpan(4500);
            // The start position is a large multiple of the image count; for example, 3 images
            // start at 3000.
            viewFlow.setSelection(carousels.size() * 1000); // 设置初始位置
            viewFlow.startAutoFlowTimer(); // 启动自动播放
            findViewById(R.id.frame_adtop).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        if (cbApi.equals(urlCarousel)) {
            // The list is cleared before parsing, so an empty or unparsable response leaves no
            // carousels and sends no banner message.
            carousels.clear();
            IndoorSportCarouselsBean bean = MapUtils.parseJson(result, IndoorSportCarouselsBean.class);
            if (bean != null && bean.carousels != null
                    && bean.carousels.size() > 0) {

                carousels.addAll(bean.carousels);
                handler.sendEmptyMessage(1);
            }
        } else if (cbApi.equals(urlClassifys)) {
            // An empty or unparsable response empties the grid. A non-empty list is also saved
            // through DataDao, which seeds the grid in initView next time.
            classifys.clear();
            IndoorSportClassifysBean bean = MapUtils.parseJson(result, IndoorSportClassifysBean.class);
            if (bean != null && bean.classifys != null
                    && bean.classifys.size() > 0) {
                DataDao.getInstance().saveAll(bean.classifys);
                classifys.addAll(bean.classifys);
            }
            gridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Only category failures are reported to the user; carousel failures leave the banner
        // hidden.
        if (cbApi.equals(urlClassifys)) {
            handler.sendEmptyMessage(6);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each button opens the store in recommend mode, queryType 1, with queryContent 1 for
            // newest, 2 for hottest and 0 for all. The store shows its filter icon only for 0.
            case R.id.btn_newest_plan:
                Intent intent = new Intent(this, IndoorSportStoreActivity.class);
                // queryContent: 0-全部，1-最新，2-最热
                intent.putExtra("queryType", 1);
                intent.putExtra("queryTltle", "最新");
                intent.putExtra("queryContent", 1);
                startActivity(intent);
                break;
            case R.id.btn_hottest_plan:
                intent = new Intent(this, IndoorSportStoreActivity.class);
                intent.putExtra("queryType", 1);
                intent.putExtra("queryTltle", "最热");
                intent.putExtra("queryContent", 2);
                startActivity(intent);
                break;
            case R.id.btn_all_plan:
                intent = new Intent(this, IndoorSportStoreActivity.class);
                intent.putExtra("queryType", 1);
                intent.putExtra("queryTltle", "全部");
                intent.putExtra("queryContent", 0);
                startActivity(intent);
                break;
        }
    }

}
