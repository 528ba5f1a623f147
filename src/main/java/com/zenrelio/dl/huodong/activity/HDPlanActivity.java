/*
 * Shows a user's progress through an activity route: three fixed points (gathering or entry,
 * start, end) and a list of check points. Each point is marked with the time the user passed it.
 * The screen requests the user's action record by actionId and turns the response into
 * HdPassStatusItem objects. These are kept in the shared AppSession singleton, not in this class:
 * three single fields plus the passStatuses list, which the adapter shows. After the records fill
 * in pass times, initDatas refreshes the list and the three fixed rows. onDestroy resets that
 * session state so the next screen starts empty.
 */
package com.zenrelio.dl.huodong.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlsporting.server.app.dto.activity.ActionUseRecordDtoRes;
import com.dlsporting.server.common.model.ActionAddress;
import com.dlsporting.server.common.model.ActionChkAddress;
import com.dlsporting.server.common.model.ActionUserPassAddress;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.PassStatusAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;

import java.util.List;

/**
 * 活动途经点进度页面
 */
public class HDPlanActivity extends NetWorkActivity {

    private LinearLayout line_garther, line_start, line_end;
    private TextView text_garther, text_garther_time, text_start, text_start_time, text_end, text_end_time;
    private PassStatusAdapter adapter;
    private ListView listview;

    private List<ActionUserPassAddress> userPassList;
    private ActionAddress actionAddress;
    private List<ActionChkAddress> actionChkAddress;

    /**
     * getStringExtra returns null when the extra is missing, which replaces this empty default.
     */
    private String actionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_plan);
        try {
            actionId = getIntent().getStringExtra("actionId");
        } catch (Exception e) {

        }
        init();
    }

    private void init() {
        initView();
        // The adapter gets the session's passStatuses list itself. The response handler clears and
        // refills that same list in place, and notifyDataSetChanged then shows the new rows.
        adapter = new PassStatusAdapter(this, AppSession.getInstance().passStatuses);
        listview.setAdapter(adapter);
        // The progress dialog opened here is closed in both the success and error callbacks.
        showScollMessageDialog("正在努力为您加载数据，请稍等...");
        ApiRequests.getInstance().getUserActionRecord(mHttpService, actionId);
    }

    private void initView() {
        // 头部初始化
        registerHeadComponent("活动详情", 0, "返回", 0, null, "", 0, null);

        line_garther = (LinearLayout) findViewById(R.id.line_garther);
        line_start = (LinearLayout) findViewById(R.id.line_start);
        line_end = (LinearLayout) findViewById(R.id.line_end);

        text_garther = (TextView) findViewById(R.id.text_garther);
        text_garther_time = (TextView) findViewById(R.id.text_garther_time);
        text_start = (TextView) findViewById(R.id.text_start);
        text_start_time = (TextView) findViewById(R.id.text_start_time);
        text_end = (TextView) findViewById(R.id.text_end);
        text_end_time = (TextView) findViewById(R.id.text_end_time);

        listview = (ListView) findViewById(R.id.listview);
    }

    /**
     * Runs only after a parsed response. For each fixed point present in AppSession, it shows the
     * address. If the point has a non-empty pass time, it shows that time in the dark text colour.
     * Otherwise it sets the fallback colour and leaves the time view unchanged.
     */
    private void initDatas() {

        adapter.notifyDataSetChanged();

        if (AppSession.getInstance().currentPassStatus != null) {
            text_garther.setText(AppSession.getInstance().currentPassStatus.getAddress());
            if (AppSession.getInstance().currentPassStatus.getPass_time() != null && !"".equals(AppSession.getInstance().currentPassStatus.getPass_time())) {
                text_garther_time.setText(AppSession.getInstance().currentPassStatus.getPass_time());
                text_garther.setTextColor(getResources().getColor(R.color.main_dark_text));
            } else {
                text_garther.setTextColor(Color.parseColor("#707070"));
            }
        }

        if (AppSession.getInstance().lastPassStatus != null) {
            text_start.setText(AppSession.getInstance().lastPassStatus.getAddress());
            if (AppSession.getInstance().lastPassStatus.getPass_time() != null && !"".equals(AppSession.getInstance().lastPassStatus.getPass_time())) {
                text_start_time.setText(AppSession.getInstance().lastPassStatus.getPass_time());
                text_start.setTextColor(getResources().getColor(R.color.main_dark_text));
            } else {
                text_start.setTextColor(Color.parseColor("#707070"));
            }

        }

        if (AppSession.getInstance().nextPassStatus != null) {
            text_end.setText(AppSession.getInstance().nextPassStatus.getAddress());
            if (AppSession.getInstance().nextPassStatus.getPass_time() != null && !"".equals(AppSession.getInstance().nextPassStatus.getPass_time())) {
                text_end_time.setText(AppSession.getInstance().nextPassStatus.getPass_time());
                text_end.setTextColor(getResources().getColor(R.color.main_dark_text));
            } else {
                text_end.setTextColor(Color.parseColor("#707070"));
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all four pieces of session state this screen filled, so another instance starts
        // with no stale points or times.
        AppSession.getInstance().currentPassStatus = null;
        AppSession.getInstance().lastPassStatus = null;
        AppSession.getInstance().nextPassStatus = null;
        AppSession.getInstance().passStatuses.clear();
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        // Matches the full callback path exactly, unlike the suffix match used by the pay screen.
        if ("/activity/getUserActionRecord1.do".equals(cbApi)) {
            //接口调用成功，开始解析返回信息
            ActionUseRecordDtoRes res = MapUtils.parseJson(result,
                    ActionUseRecordDtoRes.class);
            // If parsing yields null, nothing is rendered and the screen keeps its empty layout.
            if (res != null) {
                userPassList = res.getUserPassList();
                actionAddress = res.getActionAddress();
                actionChkAddress = res.getActionChkAddress();

                if (actionAddress != null) {
                    // The numbers given to the constructor match the addressType codes used below:
                    // 1 for the entry point, 2 for start, 4 for end, and 3 for check points in
                    // passStatuses.
                    AppSession.getInstance().currentPassStatus = new HdPassStatusItem(actionAddress.getEnterAddress(), 1, actionAddress.getEnterLatitude(),
                            actionAddress.getEnterLongitude());
                    AppSession.getInstance().currentPassStatus.setAct_id(actionAddress.getActionId());

                    AppSession.getInstance().lastPassStatus = new HdPassStatusItem(actionAddress.getStartAddress(), 2, actionAddress.getStartLatitude(),
                            actionAddress.getStartLongitude());
                    AppSession.getInstance().lastPassStatus.setAct_id(actionAddress.getActionId());

                    AppSession.getInstance().nextPassStatus = new HdPassStatusItem(actionAddress.getEndAddress(), 4, actionAddress.getEndLatitude(),
                            actionAddress.getEndLongitude());
                    AppSession.getInstance().nextPassStatus.setAct_id(actionAddress.getActionId());
                }

                if (actionChkAddress != null) {
                    int count = actionChkAddress.size();
                    // The list is cleared before refilling, so a repeated response replaces the
                    // check points instead of appending to them. The order of actionChkAddress
                    // sets each point's list index.
                    AppSession.getInstance().passStatuses.clear();
                    for (int i = 0; i < count; i++) {
                        HdPassStatusItem itemInfo = new HdPassStatusItem();
                        ActionChkAddress item = actionChkAddress.get(i);

                        itemInfo.setAddress(item.getChkAddress());
                        itemInfo.setLatitude(item.getChkLatitude());
                        itemInfo.setLongitude(item.getChkLongitude());

                        AppSession.getInstance().passStatuses.add(itemInfo);
                    }
                }
                // Pass times are applied only after all points exist. If several records share a
                // type and index, the last one in the list wins.
                if (userPassList != null) {
                    int count = userPassList.size();
                    for (int j = 0; j < count; j++) {
                        ActionUserPassAddress item = userPassList.get(j);
                        // Keeps only the clock part of the record time. For example, a record at
                        // 08:30:15 is shown as "08:30:15".
                        String time = DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", item.getRecordTime());
                        if (item.getAddressType() == 1) {
                            AppSession.getInstance().currentPassStatus.setPass_time(time);
                        } else if (item.getAddressType() == 2) {
                            AppSession.getInstance().lastPassStatus.setPass_time(time);
                        } else if (item.getAddressType() == 4) {
                            AppSession.getInstance().nextPassStatus.setPass_time(time);
                        } else if (item.getAddressType() == 3) {
                            // getAddressSeq is used directly as a zero-based index into
                            // passStatuses. A seq of 0 marks the first check point from
                            // actionChkAddress.
                            AppSession.getInstance().passStatuses.get(item.getAddressSeq()).setPass_time(time);
                        }
                    }
                }

                initDatas();
            }
        }

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
    }

}
