/*
 * Shows the description of a training plan passed in the intent under "info", which may be either
 * a user plan or a system plan; both branches fill the same views from fields of the same names.
 * Training parts are turned into display names through SysPartSql, backed by the shared
 * DatabaseHelper. The activity registers itself with DLApplication after the views are filled.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlan;
import com.zenrelio.dl.indoorsport.data.SysPartSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.tools.DLApplication;

import java.io.Serializable;

/**
 * 计划说明界面
 */
public class IndoorSportPlanExplainActivity extends NetWorkActivity {

    private TextView tv_aims;// 目标计划 对应
    private TextView tv_apply;
    private TextView tv_atten_one;
    private TextView tv_des;
    private TextView tv_level;
    private TextView tv_parts;
    private TextView tv_require;
    private TextView tv_workout_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indoor_sport_plan_explain_activity);
        // The views must be bound before initData fills them.
        initView();
        initData();
        DLApplication.getInstance().addActivity(this);
    }

    private void initData() {
        Serializable sy = getIntent().getSerializableExtra("info");
        // Any other type, or a missing extra, skips both branches, so no header is registered and
        // the views keep their layout text.
        if (sy instanceof UserIndoorPlan) {
            registerHeadComponent("计划说明", 0, "返回", 0, null, "", 0, null);
            UserIndoorPlan info = (UserIndoorPlan) sy;
            // Converts the stored trainParts value into part names through the database; the
            // system plan branch does the same lookup.
            tv_parts.setText(new SysPartSql(DatabaseHelper.getInstance(getApplicationContext())).getNameList(info.trainParts));
            tv_require.setText(info.requireDescrible);
            tv_workout_time.setText(info.timeDescrible);
            tv_apply.setText(info.applyDescrible);
            tv_atten_one.setText(info.attenDescrible);
            tv_des.setText(info.comments);
            tv_aims.setText(info.aimDescrible);
            tv_level.setText(String.valueOf(info.difficulty));
        } else if (sy instanceof SysIndoorPlan) {
            registerHeadComponent("计划说明", 0, "返回", 0, null, "", 0, null);
            SysIndoorPlan info = (SysIndoorPlan) sy;
            tv_parts.setText(new SysPartSql(DatabaseHelper.getInstance(getApplicationContext())).getNameList(info.trainParts));
            tv_require.setText(info.requireDescrible);
            tv_workout_time.setText(info.timeDescrible);
            tv_apply.setText(info.applyDescrible);
            tv_atten_one.setText(info.attenDescrible);
            tv_des.setText(info.comments);
            tv_aims.setText(info.aimDescrible);
            tv_level.setText(String.valueOf(info.difficulty));
        }

    }

    private void initView() {
        tv_parts = (TextView) findViewById(R.id.tv_parts);
        tv_require = (TextView) findViewById(R.id.tv_require);
        tv_workout_time = (TextView) findViewById(R.id.tv_workout_time);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_atten_one = (TextView) findViewById(R.id.tv_atten_one);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_aims = (TextView) findViewById(R.id.tv_aims);
        tv_level = (TextView) findViewById(R.id.tv_level);

    }

    /**
     * Both network callbacks are left empty; the screen is filled only from the intent.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }
}
