/*
 * Lists groups near the device's stored position, ten per page, with a header button that opens
 * the map view. onCreate builds the list and fetches page 0. Reaching the last visible row fetches
 * the next page until an empty or unparsable page arrives after rows were shown.
 * getHttpResultToMap turns each GroupInfo into a GroupItem with a readable distance, picture URL
 * and sport labels, then replaces or extends mGroupList. Tapping a row opens GroupInfoActivity for
 * that group id.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.friend.CurrentGpsGroupsDtoRes;
import com.dlsporting.server.common.model.GroupInfo;
import com.dlsporting.server.common.model.GroupLableName;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.NearbyGroupAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.mode.GroupInterestItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示附近群列表页面
 */
@SuppressLint("ParserError")
public class GroupsNearByListActivity extends NetWorkActivity {
    private PullToRefreshListView mListView;
    private ListView mActualListView;
    private List<GroupItem> mGroupList;
    private NearbyGroupAdapter mAdapter;
    private int mPageStart = 0;
    /**
     * Set once a later page comes back empty, which blocks further scroll loads.
     */
    private boolean mIsLastpage = false;
    private static final DecimalFormat DIS_FORMAT = new DecimalFormat("0.00");

    /**
     * Overridden with an empty body, so the base class's call does nothing here.
     */
    @Override
    public void btnInvalidate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_nearby);
        // Registers this screen in the application's activity list.
        DLApplication.getInstance().addActivity(this);
        initView();
        getData();
    }

    private void initView() {
        registerHeadComponent("附近的群", 0, "返回", 0, null, "地图", 0,
                HeaderRightButtonOnClickListener);
        mGroupList = new ArrayList<GroupItem>();
        mListView = (PullToRefreshListView) findViewById(R.id.list_groups);
        // The adapter gets the session latitude and longitude once, when it is created.
        mAdapter = new NearbyGroupAdapter(this, mGroupList, btn_res_id,
                AppSession.getInstance().getLatitude(), AppSession.getInstance().getLongitude(), true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions are one higher than mGroupList indices, so position 1 reads
                // mGroupList.get(0).
                GroupItem group = mGroupList.get(position - 1);
                Intent intent = new Intent(GroupsNearByListActivity.this,
                        GroupInfoActivity.class);
                intent.putExtra("groupId", group.getGroupId());
                startActivity(intent);
            }
        });

        mListView.setMode(PullToRefreshBase.Mode.DISABLED);// 禁止下拉刷新
        mListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // Loads the next page only while the end hasn't been reached. If the call
                        // fails, httpRequestError undoes the increment.
                        if (!mIsLastpage) {
                            mPageStart++;
                            getData();
                        }
                    }
                });
        mListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mActualListView = mListView.getRefreshableView();
        mActualListView.setHeaderDividersEnabled(false);

        mIsLastpage = false;
        mPageStart = 0;
    }

    private View.OnClickListener HeaderRightButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivity(GroupsNearByMapActivity.class);
        }
    };

    /**
     * The offset is mPageStart*10 with a page size of 10, so page 3 starts at row 30. Coordinates
     * are the session values sent as strings.
     */
    private void getData() {
        showScollMessageDialog("正在获取附近群组，请稍后...");
        ApiRequests.getInstance().getNearGroup(mHttpService,
                "" + AppSession.getInstance().getLatitude(), "" + AppSession.getInstance().getLongitude(),
                "" + mPageStart * 10, "" + 10);
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        // Only a failed NearGroup call rolls back the page number, so the next scroll retries that
        // page. Page 0 is never decremented.
        if ("/group/NearGroup.do".equals(cbApi) && mPageStart > 0) {
            mPageStart--;
        }
        showToast(getResources().getString(R.string.request_exception_text));
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        if ("/group/NearGroup.do".equals(cbApi)) {
            CurrentGpsGroupsDtoRes dto = MapUtils.parseJson(result, CurrentGpsGroupsDtoRes.class);
            // An unparsable or empty page marks the end only when it is a later page and rows
            // already exist. An empty first page sets no end flag.
            if (dto == null) {
                if (mPageStart > 0 && mGroupList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page,
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

            List<GroupInfo> infoList = dto.getGroupLis();
            if (infoList == null || infoList.size() == 0) {
                if (mPageStart > 0 && mGroupList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page,
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

            List<GroupItem> groups = new ArrayList<GroupItem>();
            for (GroupInfo item : infoList) {
                GroupItem group = new GroupItem();
                // Missing coordinates become 0, so every GroupItem gets a position.
                double lat = 0;
                double lng = 0;
                if(item.getLatitude()==null){
                    lat=0;
                }else {
                    lat = item.getLatitude();
                }
                if(item.getLongitude()==null){
                    lng=0;
                }else {
                    lng = item.getLongitude();
                }
                group.setLatitude(lat);
                group.setLongitude(lng);
                // Distances below 1000 are shown as whole meters, and larger ones as truncated
                // kilometres: 850.7 gives "850米" and 1850 gives "1公里".
                double dis = item.getDistance();
                if(dis<1000){
                    group.setDistance("" + (int) dis + "米");
                }else{
                    group.setDistance("" + (int) (dis/1000) + "公里");
                }
                group.setGroupId(item.getGroupId());
                group.setCurPerson(item.getCurPerson());
                group.setGroupName(item.getGroupName());

                if (!TextUtils.isEmpty(item.getPicPath())
                        && !TextUtils.isEmpty(item.getPicName()))
                    group.setPicUrl(((AppConstants.ApiEndpoints) null).API_HOST
                            + item.getPicPath()
                            + item.getPicName());

                // Every group gets a label list, which stays empty when the server sends none.
                List<GroupLableName> itemLabels = item.getLables();
                ArrayList<GroupInterestItem> labels = new ArrayList<GroupInterestItem>();
                if (itemLabels != null)
                    for (GroupLableName itemLabel : itemLabels) {
                        GroupInterestItem label = new GroupInterestItem();
                        label.setGroupID(itemLabel.getGroupId());
                        label.setSportID(itemLabel.getSportId());
                        label.setSportName(itemLabel.getSportName());
                        labels.add(label);
                    }
                group.setGroupXQ(labels);
                groups.add(group);
            }

            // Rows are built first and then added in one step. Page 0 replaces the list, and later
            // pages append.
            if (mPageStart == 0) {
                mGroupList.clear();
            }
            mGroupList.addAll(groups);

            // The adapter is notified on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
