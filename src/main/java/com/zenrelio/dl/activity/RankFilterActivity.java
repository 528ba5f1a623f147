/*
 * Lets the user pick a ranking metric (distance, duration or calorie) and a time range (today,
 * this week, last week or a chosen month), then hands the choice back to the caller as result
 * extras. The caller's previous choice arrives as "rankType" and "rankTime" and is replayed with
 * performClick, so the same onClick code that serves taps also sets up the initial state. Each
 * click writes the shared fields that the header confirm button packs into the result intent.
 */
package com.zenrelio.dl.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.dialog.MonPickerDialog;
import com.zenrelio.dl.tools.FormatUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 排行榜筛选条件选择，结果通过 Intent 返回
 */
public class RankFilterActivity extends NetWorkActivity implements View.OnClickListener {

    private RadioButton mBtnAll;
    private RadioButton mBtnDist;
    private RadioButton mBtnDuration;
    private RadioButton mBtnCalorie;
    private RadioButton mBtnWeek;
    private RadioButton mBtnLastWeek;
    private RadioButton mBtnMonth;
    private RadioButton mBtnToday;
    private TextView tv_time_duration; //时间期限筛选


    private String mTitleIndex;
    private String mTitleType;

    private String mDate;

    private MonPickerDialog mMonthPicker;

    private int mIndex = 0;
    /**
     * Set by each time button: 3 for today, 2 for both week choices, 1 for a month; the two week
     * choices differ only in mDate.
     */
    private int mType = 1; //类型 1 月 2 周 3 日
    private int mIncrement = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_filter);
        initView();

        // These defaults stand when the caller passes no valid rankTime: no time button is clicked
        // below, so the result keeps type 1, today's date and the "本月" label, and rankTime stays
        // -1.
        mTitleType = "本月";
        mTitleIndex = mBtnDist.getText().toString();
        mDate = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");


        // An unknown rankType clicks no metric button, yet mIndex keeps the passed value and is
        // returned as "index" unchanged.
        mIndex = getIntent().getIntExtra("rankType", 0);
        rankTime = getIntent().getIntExtra("rankTime", -1);
        if (mIndex == 0) {
            mBtnDist.performClick();
        } else if (mIndex == 1) {
            mBtnDuration.performClick();
        } else if (mIndex == 2) {
            mBtnCalorie.performClick();
        }

        // A rankTime of 3 clicks the month button, which opens the month picker as soon as the
        // screen appears.
        if (rankTime == 0) {
            mBtnToday.performClick();
        } else if (rankTime == 1) {
            mBtnWeek.performClick();
        } else if (rankTime == 2) {
            mBtnLastWeek.performClick();
        } else if (rankTime == 3) {
            mBtnMonth.performClick();
        }
    }

    /**
     * Registered in initView as the header's right-hand "确定" button; it returns everything chosen
     * so far, and the title joins the metric and period labels with a hyphen, for example the
     * duration label followed by "-3月".
     */
    private View.OnClickListener HeaderRightButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            i.putExtra("type", mType);
            i.putExtra("index", mIndex);
            i.putExtra("increment", mIncrement);
            i.putExtra("date", mDate);
            i.putExtra("title", mTitleIndex + "-" + mTitleType);
            i.putExtra("rankTime", rankTime);
            setResult(RESULT_OK, i);
            finish();
        }
    };

    /**
     * onCreate also accepts this value from the intent, so passing the returned "rankTime" back in
     * reselects the same time button.
     */
    private int rankTime = 0; // 0 今天 1 本周 2 上周 3 按月

    private void initView() {
        registerHeadComponent("选项", 0, "返回", 0, null, "确定", 0, HeaderRightButtonOnClickListener);
        mBtnDist = (RadioButton) findViewById(R.id.btn_dist);
        mBtnDuration = (RadioButton) findViewById(R.id.btn_duration);
        mBtnCalorie = (RadioButton) findViewById(R.id.btn_calorie);
        mBtnWeek = (RadioButton) findViewById(R.id.btn_week);
        mBtnLastWeek = (RadioButton) findViewById(R.id.btn_last_week);
        mBtnMonth = (RadioButton) findViewById(R.id.btn_month);
        mBtnToday = (RadioButton) findViewById(R.id.btn_today);
        tv_time_duration = (TextView) findViewById(R.id.tv_time_duration);

        mBtnDist.setOnClickListener(this);
        mBtnDuration.setOnClickListener(this);
        mBtnCalorie.setOnClickListener(this);
        mBtnWeek.setOnClickListener(this);
        mBtnLastWeek.setOnClickListener(this);
        mBtnMonth.setOnClickListener(this);
        mBtnToday.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Metric buttons change only mIndex and its label; the time range fields stay as they
            // were.
            case R.id.btn_dist: //路程
                mIndex = 0;
                mTitleIndex = mBtnDist.getText().toString();
                break;
            case R.id.btn_duration: //时长
                mIndex = 1;
                mTitleIndex = mBtnDuration.getText().toString();
                break;
            case R.id.btn_calorie: //热量
                mIndex = 2;
                mTitleIndex = mBtnCalorie.getText().toString();
                break;
            case R.id.btn_today: //今日
                mType = 3;
                rankTime = 0;
                mIncrement = 0;
                // Today and this week both send today's date; only mType tells them apart.
                mDate = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");
                mTitleType = mBtnToday.getText().toString();
                tv_time_duration.setText(mTitleType);
                break;
            case R.id.btn_week: //本周
                mType = 2;
                mIncrement = 0;
                rankTime = 1;
                mDate = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");
                mTitleType = mBtnWeek.getText().toString();
                tv_time_duration.setText(mTitleType);
                break;
            case R.id.btn_last_week: //上周，取7天前的日期
                mType = 2;
                mIncrement = 0;
                rankTime = 2;
                mTitleType = mBtnLastWeek.getText().toString();
                Date GoalDate = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(GoalDate);
                // Calendar is lenient by default, so a negative day of month rolls back into the
                // previous month: on March 3 of a non-leap year, 3 - 7 = -4 becomes February 24.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
                mDate = FormatUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
                tv_time_duration.setText(mTitleType);
                break;
            case R.id.btn_month: //按月，弹出月份选择
                mType = 1;
                rankTime = 3;
                mIncrement = 0;
                mTitleType = mBtnMonth.getText().toString();
                // Until onDateSet runs, mDate keeps its earlier value while mType is already 1 and
                // the label is the button text.
                showMonPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    /**
     * 选择月份
     */
    public void showMonPicker() {
        // The picker opens on the current year and month, and the callback reuses this same
        // Calendar to build the chosen date.
        final Calendar localCalendar = Calendar.getInstance();
        mMonthPicker = new MonPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                //设定月成功
                // The picker month is 0-based, so month 2 shows as "3月". The day is the 1st, so a
                // shorter month chosen on the 31st does not roll into the next one.
                localCalendar.set(year, month, 1);
                Date monDate = localCalendar.getTime();
                mTitleType = month + 1 + "月";
                mDate = FormatUtils.formatDate(monDate, "yyyy-MM-dd");
                tv_time_duration.setText(mTitleType);
            }
        }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DATE));
        mMonthPicker.show();
        // Keeps the soft keyboard from popping up over the picker.
        mMonthPicker.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }
}
