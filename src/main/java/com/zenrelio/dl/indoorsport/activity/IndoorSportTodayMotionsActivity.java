/*
 * Lists today's motions with IndoorSportMotionUintAdapter on the all-plan layout. initView fills
 * the list with fifteen otherwise empty SysIndoorUnitMotion items whose planId runs 0 to 14,
 * before initData reads the intent; no HTTP response is handled.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportMotionUintAdapter;
import com.zenrelio.dl.indoorsport.data.SysIndoorUnitMotion;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日活动
 */
public class IndoorSportTodayMotionsActivity extends NetWorkActivity {
    private SysIndoorUnitMotion planItem;
    private List<SysIndoorUnitMotion> listPlanItem = new ArrayList<SysIndoorUnitMotion>();
    private IndoorSportMotionUintAdapter adapter;
    private String planType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indoor_sport_all_plan_activity);
        initView();
        initData();
    }

    private void initData() {
        // The planType extra must be supplied, since equals is called on it directly.
        planType = getIntent().getStringExtra("planType");
        if (planType.equals("0")) {

        }
    }

    private void initView() {
        // Each item is new and gets only its loop index as planId.
        for (int i = 0; i < 15; i++) {
            planItem = new SysIndoorUnitMotion();
            planItem.planId = i;
            listPlanItem.add(planItem);
        }
        ListView lv_all_plan = (ListView) findViewById(R.id.lv_all_plan);
        adapter = new IndoorSportMotionUintAdapter(this, listPlanItem);
        lv_all_plan.setAdapter(adapter);
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

}
