/*
 * Lists per-kilometre pace rows for one run. `onCreateView` reads the arguments and picks `runId`
 * from "runId" for type 2 or from "recordId" otherwise. It then calls `getPacer`, which loads rows
 * from `RunPacerDao` by the application-wide user id and start time and requests
 * "/record/detail.do" when none exist. `getHttpResultToMap` turns that response into rows,
 * replaces the shown list in place, and stores the rows locally only if the database still has
 * none. A broadcast receiver appends at most one partial-kilometre row. All list changes reach the
 * screen through handler message 1.
 */
package com.zenrelio.dl.result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.adapter.RunPacerAdapter;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.mode.RecordPaceItem;
import com.zenrelio.dl.mode.RecordPaceList;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class SportResultPaceFragment extends TabFragment {
    private ListView list_data;
    private RunPacerAdapter adapter;
    /**
     * This list object is the one the adapter holds, so it is mutated in place rather than
     * replaced after the adapter is built.
     */
    List<RunPacerItem> mRunPacerItems;
    private RunPacerDao mRunPacerSql;

    private float distance;
    private String runId;
    private String start_time;

    /**
     * Once set, no further partial-kilometre row is appended for the life of this fragment
     * instance.
     */
    private boolean add = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The DAO is created lazily here and in `onCreateView`, whichever runs first.
        if (mRunPacerSql == null) {
            mRunPacerSql = new RunPacerDao();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenrelio.dl.SERVICE_MSG");

        mContext.registerReceiver(dataReceiver, filter);
    }

    protected void getPacer() {
        // A null result is replaced by an empty list so the adapter and the receiver always have a
        // list to work with.
        mRunPacerItems = mRunPacerSql.listByStartTime(DLApplication.userId, start_time, DatabaseHelper.getDatabase());
        if (mRunPacerItems == null) {
            mRunPacerItems = new ArrayList<RunPacerItem>();
        }
        adapter = new RunPacerAdapter(mContext, mRunPacerItems);
        list_data.setAdapter(adapter);
        // An empty local list triggers the HTTP request; its response later fills the same list
        // the adapter already holds.
        if (mRunPacerItems == null || mRunPacerItems.size() == 0) {
            initHttp();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRunPacerSql == null) {
            mRunPacerSql = new RunPacerDao();
        }
        start_time = getArguments().getString("start_time");

        // A type of 2 takes the id from "runId"; any other type uses "recordId" as the id sent to
        // the server.
        if (getArguments().getInt("type", 0) == 2) {
            runId = getArguments().getString("runId");
        } else {
            runId = getArguments().getString("recordId");
        }
        distance = getArguments().getInt("distance");
        View view = inflater.inflate(R.layout.sport_record_pace, null);
        list_data = (ListView) view.findViewById(R.id.list_data);
        list_data.setFocusable(false);
        getPacer();
        return view;
    }

    protected BroadcastReceiver dataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is null until `getPacer` runs from `onCreateView`, so earlier broadcasts
            // are ignored.
            if (mRunPacerItems == null) {
                return;
            }
            // Append one partial-kilometre entry once the distance passes 50 m into a new kilometre
            if (intent.getIntExtra("distance", 0) % 1000 > 50 && !add) {
                add = true;
                RunPacerItem item = new RunPacerItem();
                item.totalDistance = intent.getIntExtra("distance", 0);
                // For example, distance 2345 gives 2345 % 1000 = 345, which is over 50.
                // `totalDistance` becomes 2345 and the label "<3", since 2345 / 1000 + 1 = 3.
                item.setDistanceDes("<" + (item.totalDistance / 1000 + 1));

                item.setDuration(intent.getIntExtra("duration", 0));
                mRunPacerItems.add(item);
                // The refresh goes through the handler instead of calling the adapter directly.
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Handler built without a Looper, so it delivers messages on the thread that created the
     * fragment. Message 1 refreshes the list and message 2 shows a server error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(mContext, R.string.error_other_server, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Only the record detail callback is handled; other APIs are ignored.
        if ("/record/detail.do".equals(cbApi)) {

            RecordPaceList mRecordPaceList = MapUtils.parseJson(result, RecordPaceList.class);

            if (mRecordPaceList == null) {
                return;
            }

            List<RecordPaceItem> mRecordPaceItems = mRecordPaceList.getPaceSpeedList();

            if (mRecordPaceItems == null || mRecordPaceItems.size() == 0) {
                return;
            }

            RunPacerItem runPacerItem;
            List<RunPacerItem> mLocalItems = mRunPacerSql.listByStartTime(DLApplication.userId, start_time, DatabaseHelper.getDatabase());
            // `saveLocal` is decided before any insert. Rows are written only when the database
            // had none for this start time, so a repeated response does not duplicate them.
            boolean saveLocal = mLocalItems == null || mLocalItems.size() == 0;
            // The list is cleared in place so the adapter, which holds this same list, sees the
            // server rows after notification.
            mRunPacerItems.clear();

            for (RecordPaceItem item : mRecordPaceItems) {
                runPacerItem = new RunPacerItem();
                runPacerItem.setStartTime(start_time);
                runPacerItem.setDistanceKM(item.getDistance());
                runPacerItem.setDuration(item.getDuration());
                runPacerItem.setPlanPace(item.getPlanSpeed());
                runPacerItem.setPace(item.getPaceSpeed());
                // `Integer.parseInt` throws `NumberFormatException` if the global user id is not
                // numeric.
                runPacerItem.setUserId(Integer.parseInt(DLApplication.userId));

                if (saveLocal) {
                    mRunPacerSql.insert(runPacerItem, DatabaseHelper.getDatabase());
                }
                mRunPacerItems.add(runPacerItem);
            }
            handler.sendEmptyMessage(1);

        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
    }

    private void initHttp() {
        ApiRequests.getInstance().getRecordDetail(mHttpService, "1", "0", runId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that any exception, such as the receiver not being
        // registered, is swallowed during destruction.
        try {
            mContext.unregisterReceiver(dataReceiver);
        } catch (Exception e) {

        }
    }
}
