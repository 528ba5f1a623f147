/*
 * Shows the user's best running results for 3 km, 5 km, 10 km, the two marathon entries, longest
 * duration, longest distance and highest calories. onCreate sets the layout, adds the activity to
 * DLApplication and calls init. init binds the views and wires the eight result rows as click
 * targets. It then fills each row from the BestRecord returned by RunRecordUtil. A row with no
 * record is greyed out, and each row is tagged with its run id.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.bean.BestRecord;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.util.RunRecordUtil;

/**
 * 纪录记录界面
 *
 */
public class RecordBestScoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RecordGameActivity";

    /**
     * Value views, paired by name with the date views below. For example, km3_duration goes with
     * km3_time.
     */
    private TextView km3_duration, km5_duration, km10_duration, kh_duration, ka_duration,
            longest_duration, longest_distance, bigest_cal;
    private TextView km3_time, km5_time, km10_time, kh_time, ka_time,
            longest_duration_time, longest_distance_time, bigest_cal_time;

    /**
     * The layout must be set before init, because initView looks up views in it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_best_score);
        DLApplication.getInstance().addActivity(this);
        init();
    }

    private View.OnClickListener HeaderRightButtonOnClickLister = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };

    private void init() {
        initView();
        // Must follow initView, since it writes into the bound views.
        initDatas();
        initEvent();
    }

    private void initView() {
        km3_duration = (TextView) findViewById(R.id.km3_duration);
        km3_time = (TextView) findViewById(R.id.km3_time);
        km5_duration = (TextView) findViewById(R.id.km5_duration);
        km5_time = (TextView) findViewById(R.id.km5_time);
        km10_duration = (TextView) findViewById(R.id.km10_duration);
        km10_time = (TextView) findViewById(R.id.km10_time);
        kh_duration = (TextView) findViewById(R.id.kh_duration);
        kh_time = (TextView) findViewById(R.id.kh_time);
        ka_duration = (TextView) findViewById(R.id.ka_duration);
        ka_time = (TextView) findViewById(R.id.ka_time);
        longest_duration = (TextView) findViewById(R.id.longest_duration);
        longest_duration_time = (TextView) findViewById(R.id.longest_duration_time);
        longest_distance = (TextView) findViewById(R.id.longest_distance);
        longest_distance_time = (TextView) findViewById(R.id.longest_distance_time);
        bigest_cal = (TextView) findViewById(R.id.bigest_cal);
        bigest_cal_time = (TextView) findViewById(R.id.bigest_cal_time);

        // The eight rows route clicks to onClick. initDatas later attaches each row's run id as a
        // tag.
        findViewById(R.id.score3).setOnClickListener(this);
        findViewById(R.id.score5).setOnClickListener(this);
        findViewById(R.id.score10).setOnClickListener(this);
        findViewById(R.id.scorea).setOnClickListener(this);
        findViewById(R.id.scoreh).setOnClickListener(this);
        findViewById(R.id.scoreDur).setOnClickListener(this);
        findViewById(R.id.scoreDis).setOnClickListener(this);
        findViewById(R.id.scoreCal).setOnClickListener(this);
    }

    private void initDatas() {
        // If no record exists, every view keeps its layout default and no row gets a tag.
        BestRecord bestRecordInfo = RunRecordUtil.getBestRecord();
        if (bestRecordInfo != null) {
            Log.d("BestRecord", "initDatas BestRecord=" + bestRecordInfo.toString());
            // A value of zero counts as no record. The value is then greyed and the date view is
            // left unchanged.
            if (bestRecordInfo.getKm3() != 0) {
                km3_duration.setText(FormatUtils.formatClock(bestRecordInfo.getKm3()));
                km3_time.setText(bestRecordInfo.getKm3Date());
            } else {
                km3_duration.setTextColor(getResources().getColor(R.color.gray_color));
            }
            if (bestRecordInfo.getKm5() != 0) {
                km5_duration.setText(FormatUtils.formatClock(bestRecordInfo.getKm5()));
                km5_time.setText(bestRecordInfo.getKm5Date());
            } else {
                km5_duration.setTextColor(getResources().getColor(R.color.gray_color));
            }
            if (bestRecordInfo.getKm10() != 0) {
                km10_duration.setText(FormatUtils.formatClock(bestRecordInfo.getKm10()));
                km10_time.setText(bestRecordInfo.getKm10Date());
            } else {
                km10_duration.setTextColor(getResources().getColor(R.color.gray_color));
            }
            if (bestRecordInfo.getMarathonh() != 0) {
                kh_duration.setText(FormatUtils.formatClock(bestRecordInfo.getMarathonh()));
                kh_time.setText(bestRecordInfo.getMarathonhDate());
            } else {
                kh_duration.setTextColor(getResources().getColor(R.color.gray_color));
            }
            // From here on the checks use greater than zero. Zero or negative values grey the row
            // out.
            if (bestRecordInfo.getMarathona() > 0) {
                ka_duration.setText(FormatUtils.formatClock(bestRecordInfo
                        .getMarathona()));
                ka_time.setText(bestRecordInfo.getMarathonaDate());
            } else {
                ka_duration.setTextColor(getResources().getColor(R.color.gray_color));
            }
            if (bestRecordInfo.getDuration() > 0) {
                longest_duration.setText(FormatUtils.formatClock(bestRecordInfo
                        .getDuration()));
                longest_duration_time.setText(bestRecordInfo.getDurationDate());
            } else {
                longest_duration.setTextColor(getResources().getColor(R.color.gray_color));
            }
            if (bestRecordInfo.getDistance() > 0) {
                // Distance is stored in meters and shown in kilometers with the 公里 suffix.
                longest_distance.setText(RunRecordUtil.metersToKm(bestRecordInfo.getDistance()) + "公里");
                longest_distance_time.setText(bestRecordInfo.getDistanceDate());
            } else {
                longest_distance.setTextColor(getResources().getColor(R.color.gray_color));
            }
            if (bestRecordInfo.getCalorie() > 0) {
                // Calories are shown as stored, followed by 千卡.
                bigest_cal.setText(bestRecordInfo.getCalorie() + "千卡");
                bigest_cal_time.setText(bestRecordInfo.getCalorieDate());
            } else {
                bigest_cal.setTextColor(getResources().getColor(R.color.gray_color));
            }

            // Run ids are stored under the key R.id.aim_0 so that a row's view carries the id of
            // the run that set the record.
            findViewById(R.id.score3).setTag(R.id.aim_0, bestRecordInfo.runId3);
            findViewById(R.id.score5).setTag(R.id.aim_0, bestRecordInfo.runId5);
            findViewById(R.id.score10).setTag(R.id.aim_0, bestRecordInfo.runId10);
            findViewById(R.id.scorea).setTag(R.id.aim_0, bestRecordInfo.runIda);
            findViewById(R.id.scoreh).setTag(R.id.aim_0, bestRecordInfo.runIdh);
            findViewById(R.id.scoreDur).setTag(R.id.aim_0, bestRecordInfo.runIdDur);
            findViewById(R.id.scoreDis).setTag(R.id.aim_0, bestRecordInfo.runIdDis);
            findViewById(R.id.scoreCal).setTag(R.id.aim_0, bestRecordInfo.runIdCal);

        }
    }

    private void initEvent() {
    }

    @Override
    public void onClick(View v) {

    }

    public void initHttp() {
    }
}
