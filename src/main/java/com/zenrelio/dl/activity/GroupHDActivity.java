/*
 * Shows a group's activities in a list that starts from the session's cached actions and is then
 * reloaded from the server. onCreate sets up the header and list, then requests the list for
 * groupId with type 2. getHttpResultToMap turns the response into ActiontItem rows, rebuilds the
 * adapter on the UI thread and switches between the list and the empty view. Tapping a row opens
 * either a web page or the activity detail page. The list is fetched again when a started screen
 * returns result 100, or on resume after the header button started a new activity.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dlsporting.server.app.dto.activity.ActionListDtoRes;
import com.dlsporting.server.common.model.ActiontDetail;
import com.dlsporting.server.common.model.ActiontInfo;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.ActivityListAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupHDActivity extends NetWorkActivity implements AdapterView.OnItemClickListener {
    private ListView list_hd;
    private List<ActiontItem> mList;
    private ActivityListAdapter adapter;
    private LinearLayout mLineNone;
    private int groupId;
    /**
     * Set when the header button starts HDSelectTypeActivity, so the next onResume reloads once
     * and then clears the flag.
     */
    private boolean update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_hd);
        // Falls back to 0 when the caller passed no groupId.
        groupId = getIntent().getIntExtra("groupId", 0);
        init();
        initHttp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (update) {
            initHttp();
            update = false;
        }
    }


    private void initHttp() {
        showScollMessageDialog("正在请求活动列表");
        ApiRequests.getInstance().getActionList(mHttpService, 2, groupId + "");
    }

    private void init() {
        initView();
        // mList may be the very list held by AppSession, so the clear and add calls in
        // getHttpResultToMap change the session's copy in place.
        mList = AppSession.getInstance().actions;
        if (mList == null) {
            mList = new ArrayList<>();
        }

        adapter = new ActivityListAdapter(GroupHDActivity.this, mList, false);
        list_hd.setAdapter(adapter);
        list_hd.setOnItemClickListener(this);
    }

    private void initView() {
        // Only callers that pass isMembers as true get the right-hand button for starting an
        // activity; other callers get an empty right side with no listener.
        if (getIntent().getBooleanExtra("isMembers", false)) {
            registerHeadComponent("群活动", 0, "返回", 0, null, "发起活动", 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), HDSelectTypeActivity.class);
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                    update = true;
                }
            });
        } else {
            registerHeadComponent("群活动", 0, "返回", 0, null, "", 0, null);
        }
        list_hd = (ListView) findViewById(R.id.list_hd);
        mLineNone = (LinearLayout) findViewById(R.id.view_none);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects a position past the end of the current list and shows an error toast instead of
        // throwing.
        if (mList.size() <= position) {
            showToast(getString(R.string.error_data));
            return;
        }
        ActiontItem item = mList.get(position);

        if (item.actSubType == 7) {
            // Third-party activity: open its own page
            Intent intent = new Intent(GroupHDActivity.this, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("urlStr", item.third_url);
            bundle.putString("nameStr", item.name);
            intent.putExtras(bundle);
            // Both branches use request code 1, but onActivityResult only checks resultCode, so a
            // result of 100 from either screen triggers a reload.
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(this, HdWebActivity.class);
            intent.putExtra("actionId", item.actId + "");
            intent.putExtra("infoType", item.history);
            // isMy is added only when the logged-in user created the item; otherwise the extra is
            // absent.
            if (DLApplication.userId.equals(item.userId + "")) {
                intent.putExtra("isMy", "0");
            }
            // For userId "15" and actId 42 the URL is API_HOST followed by
            // "/activity/detail/15/42.do".
            intent.putExtra("urlStr", AppConstants.ApiEndpoints.API_HOST + String.format("/activity/detail/%s/%s.do", DLApplication.userId, item.actId));
            intent.putExtra("nameStr", "活动详情");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("zgzg", "onActivityResult----------------=");
        if (resultCode == 100) {
            Log.d("zgzg", "RESULT_OK----------------=");
            initHttp();
        }
    }


    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        ActionListDtoRes res = MapUtils.parseJson(result, ActionListDtoRes.class);
        // When parsing fails, the rows already shown stay as they are; the empty view appears only
        // if there were none.
        if (res == null) {
            if (mList.size() == 0) {
                mLineNone.setVisibility(View.VISIBLE);
                list_hd.setVisibility(View.GONE);
            }
            closeScollMessageDialog();
            return;
        }
        List<ActiontInfo> infoList = res.getActionList();
        List<ActiontDetail> detailList = res.getActionDetailList();
        System.currentTimeMillis();
        mList.clear();
        // The info list wins; the detail list is used only when the info list is null, and when
        // both are null the list ends empty.
        if (infoList != null) {
            for (ActiontInfo info : infoList) {
                mList.add(HDFragment.sActionInfo2ActionItem(info));
            }
        } else if (detailList != null) {
            for (ActiontDetail detail : detailList) {
                mList.add(HDFragment.sActionDetail2ActionItem(detail));
            }
        }
        // The adapter swap, dialog close and visibility switch are posted through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new ActivityListAdapter(GroupHDActivity.this, mList, false);
                list_hd.setAdapter(adapter);
                closeScollMessageDialog();
                if (mList.size() == 0) {
                    mLineNone.setVisibility(View.VISIBLE);
                    list_hd.setVisibility(View.GONE);
                } else {
                    mLineNone.setVisibility(View.GONE);
                    list_hd.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // A failed request only closes the progress dialog, so the list and empty view keep their
        // previous state.
        closeScollMessageDialog();
    }
}
