/*
 * Shows the summary figures of one finished workout in a tab. `onCreateView` reads the fragment
 * arguments. For type 2 it uses a `YuePaoItem` passed in or loaded from `YuePaoDao`; for any other
 * type it loads a `PaoBuItem` by start time. It then fills eight text views. A receiver registered
 * in `onAttach` and removed in `onDestroy` listens for "com.zenrelio.dl.SERVICE_MSG". On each
 * broadcast it copies the route fragment's `avgAttitude` from the host activity into the elevation
 * field, so the host must be a `SportResultMainActivity`.
 */
package com.zenrelio.dl.result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.PacerUtil;

public class SportResultDataFragment extends TabFragment {
    private String recordId;
    private String start_time;
    /**
     * These views are assigned only in `onCreateView`, so code outside it must check `getView()`
     * before touching them.
     */
    private TextView tv_step_rate, tv_step_count, tv_attitude, tv_calorie, tv_speed, tv_pace, tv_duration, tv_distance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The receiver is registered on the activity context, not the fragment, so it stays active
        // until the matching unregister in `onDestroy`.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenrelio.dl.SERVICE_MSG");

        mContext.registerReceiver(dataReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sport_record_details, null);
        tv_step_rate = (TextView) view.findViewById(R.id.tv_step_rate);
        tv_step_count = (TextView) view.findViewById(R.id.tv_step_count);
        tv_attitude = (TextView) view.findViewById(R.id.tv_attitude);
        tv_calorie = (TextView) view.findViewById(R.id.tv_calorie);
        tv_speed = (TextView) view.findViewById(R.id.tv_speed);
        tv_pace = (TextView) view.findViewById(R.id.tv_pace);
        tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        start_time = getArguments().getString("start_time");
        recordId = getArguments().getString("recordId");

        // A type of 2 selects the `YuePaoItem` path; every other value, including a missing type
        // read as 0, takes the `PaoBuItem` lookup.
        if (getArguments().getInt("type") == 2) {

            YuePaoItem yuePaoItem = (YuePaoItem) getArguments().getSerializable("yuePaoItem");

            // An item passed in the arguments wins; only when it is absent is the database queried
            // by `recordId` and the `userId` argument.
            if (yuePaoItem == null) {
                YuePaoDao mYuePaoSql = new YuePaoDao(DatabaseHelper.getInstance(mContext));
                yuePaoItem = mYuePaoSql.queryByActAndUser(recordId, getArguments().getString("userId"), DatabaseHelper.getDatabase());
            }
            // With no item from either source the layout keeps its default texts.
            if (yuePaoItem == null) {
                return view;
            }

            // Whole minutes come from integer division by 60, clamped to at least 1 so short
            // sessions cannot divide by zero. For example, duration 150 and 3000 steps give time 2
            // and a rate of 1500; duration 40 gives time 1.
            int time = yuePaoItem.getDuration() / 60;
            if (time == 0) {
                time = 1;
            }
            tv_step_rate.setText(String.valueOf(yuePaoItem.stepCount / time));
            tv_step_count.setText(String.valueOf(yuePaoItem.stepCount));

            // Distance is divided by 1000 before formatting, so 5234 becomes 5.234 ahead of the
            // two-decimal format.
            tv_distance.setText(MapUtils.TWO_DECIMAL_FORMAT.format(yuePaoItem.getDistance() / 1000f));
            tv_duration.setText(FormatUtils.formatClock(yuePaoItem.getDuration()));
            tv_attitude.setText(String.valueOf(yuePaoItem.getElevation()));
            // Speed here is computed from the rounded distance and the duration, whereas the other
            // branch shows the stored speed.
            tv_speed.setText(MapUtils.ONE_DECIMAL_FORMAT.format(MapUtils.calculateSpeedKmh(Math.round(yuePaoItem.getDistance()), yuePaoItem.getDuration())));
            tv_pace.setText(PacerUtil.formatPace(yuePaoItem.getDuration(), yuePaoItem.getDistance()));
            tv_calorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format(yuePaoItem.getCalorie()));
        } else {
            PaoBuDao mPaoBuSql = new PaoBuDao(DatabaseHelper.getInstance(mContext));

            // This lookup uses the application-wide user id and the start time, not the `userId`
            // or `recordId` arguments.
            PaoBuItem localPaoBu = mPaoBuSql.queryByStartTime(start_time, DLApplication.userId, DatabaseHelper.getDatabase());
            if (null != localPaoBu) {
                // For act type 3 the step rate and step count are skipped and keep their layout
                // defaults.
                if (localPaoBu.getAct_type() != 3) {
                    int time = localPaoBu.getDuration() / 60;
                    if (time == 0) {
                        time = 1;
                    }
                    tv_step_rate.setText(String.valueOf(localPaoBu.stepCount / time));
                    tv_step_count.setText(String.valueOf(localPaoBu.stepCount));
                }

                tv_distance.setText(MapUtils.TWO_DECIMAL_FORMAT.format(localPaoBu.getDistance() / 1000f));
                tv_duration.setText(FormatUtils.formatClock(localPaoBu.getDuration()));
                tv_attitude.setText(MapUtils.ONE_DECIMAL_FORMAT.format(localPaoBu.getElevation()));
                tv_speed.setText(MapUtils.ONE_DECIMAL_FORMAT.format(localPaoBu.getSpeed()));
                tv_pace.setText(PacerUtil.formatPace(localPaoBu.getDuration(), localPaoBu.getDistance()));
                tv_calorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format(localPaoBu.getCalorie()));
            }
        }
        return view;
    }

    protected BroadcastReceiver dataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The cast throws `ClassCastException` if the fragment is hosted by any other
            // activity.
            SportResultMainActivity mainActivity = (SportResultMainActivity) mContext;
            // `getView()` is null before `onCreateView` or after the view is destroyed; returning
            // early avoids null text views.
            if (getView() == null) {
                return;
            }

            // Every broadcast overwrites the elevation with the route fragment's current average,
            // whatever extras the intent carries.
            tv_attitude.setText(MapUtils.ONE_DECIMAL_FORMAT.format(mainActivity.sportResultRouteFragment.avgAttitude));
        }
    };

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
    }

    @Override
    public void onDestroy() {
        // This is the counterpart of the registration in `onAttach`; without it the activity would
        // leak the receiver.
        mContext.unregisterReceiver(dataReceiver);
        super.onDestroy();
    }
}
