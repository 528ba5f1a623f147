/*
 * Shows the result list of a group search, driven by a name, sport label id and city code passed
 * in through the Intent extras. Results come in pages of 10: getData sends offset mPageStart * 10,
 * the last-item listener advances the page, and httpRequestError steps it back after a failure so
 * the same page is asked for again. getHttpResultToMap turns each GroupInfo into a GroupItem with
 * its sport labels, replaces the list on page 0 and appends on later pages. An empty or unparsable
 * reply marks the last page and decides whether the empty-state view or the list is shown.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dlsporting.server.app.dto.friend.CurrentGpsGroupsDtoRes;
import com.dlsporting.server.common.model.GroupInfo;
import com.dlsporting.server.common.model.GroupLableName;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.NearbyGroupAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.mode.GroupInterestItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找群组的结果列表
 */
@SuppressLint("ParserError")
public class GroupsSearchListActivity extends NetWorkActivity {
    /**
     * Pull-to-refresh wrapper; pulling is disabled, and it is used here for its last-item-visible
     * callback.
     */
    private PullToRefreshListView mListView;
    private NearbyGroupAdapter mAdapter;
    private ListView mActualListView;
    /**
     * Backing list shared with mAdapter; it is changed only together with notifyDataSetChanged.
     */
    private List<GroupItem> mGroupList;
    private RelativeLayout mLineNone;         // 暂时没有数据提示
    /**
     * Zero-based page index; for example page 2 requests offset "20" with size "10".
     */
    private int mPageStart = 0;
    /**
     * Set once a later page comes back empty; it stops further page loads, and only initView
     * resets it.
     */
    private boolean mIsLastpage = false;

    //查询条件
    private String mSearchName;
    /**
     * Each search value is null when its extra is missing and is passed on to the query unchanged.
     */
    private String mSearchLabelId;
    private String mSearchCityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_nearby);
        try {
            //接收搜索条件
            mSearchName = getIntent().getStringExtra("name");
            mSearchLabelId = getIntent().getStringExtra("sportId");
            mSearchCityCode = getIntent().getStringExtra("cityCode");
        } catch (Exception e) {
        }
        DLApplication.getInstance().addActivity(this);
        initView();
        getData();
    }

    private void initView() {
        registerHeadComponent("\u67e5\u627e\u7ed3\u679c", 0, "\u8fd4\u56de", 0, null, "", 0, null);
        mGroupList = new ArrayList<GroupItem>();
        mListView = (PullToRefreshListView) findViewById(R.id.list_groups);
        mLineNone = (RelativeLayout) findViewById(R.id.line_none);
        // The adapter is given the session position as it is now, when the screen is built.
        mAdapter = new NearbyGroupAdapter(GroupsSearchListActivity.this, mGroupList, btn_res_id, AppSession.getInstance().getLatitude(), AppSession.getInstance().getLongitude(), false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the header row of the wrapped ListView, so position - 1 indexes
                // mGroupList.
                GroupItem item = mGroupList.get(position - 1);
                Intent intent = new Intent(GroupsSearchListActivity.this, GroupInfoActivity.class);
                intent.putExtra("groupId", item.getGroupId());
                startActivity(intent);
            }
        });
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Advances the page before fetching; if the request fails, httpRequestError undoes
                // the step.
                if (!mIsLastpage) {
                    mPageStart++;
                    getData();
                }
            }
        });
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mActualListView = mListView.getRefreshableView();
        mActualListView.setHeaderDividersEnabled(false);
        mIsLastpage = false;
        mPageStart = 0;
    }

    private void getData() {
        showScollMessageDialog("\u6b63\u5728\u67e5\u627e\u7fa4\uff0c\u8bf7\u7a0d\u540e...");
        // Offset and page size are sent as strings; the size is fixed at 10, matching the
        // multiplier used for the offset.
        ApiRequests.getInstance().queryGroup(mHttpService, mSearchName, mSearchLabelId, mSearchCityCode, (mPageStart * 10) + "", "10");
    }

    /**
     * 监听HTTP请求返回地图接口
     *
     * @param result 返回数据
     * @param cbApi     链接类型
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Closed for every response path before the reply is handled.
        closeScollMessageDialog();
        if ("/group/QueryGroup.do".equals(cbApi)) {
            CurrentGpsGroupsDtoRes res = MapUtils.parseJson(result, CurrentGpsGroupsDtoRes.class);
            if (res == null) {
                // Reaching here on a later page with rows already shown is taken as the end of the
                // results: the last-page flag is set and a tip is shown.
                if (mPageStart > 0 && mGroupList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page, Toast.LENGTH_SHORT)
                            .show();
                }
                // On the first page the empty-state view appears only if no rows are held, so a
                // failed first page over earlier rows keeps the list visible.
                if (mPageStart == 0) {
                    if (mGroupList.size() == 0) {
                        mLineNone.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        mLineNone.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            List<GroupInfo> granInfos = res.getGroupLis();
            // A null or empty group list is handled exactly like an unparsable reply.
            if (granInfos == null || granInfos.size() == 0) {
                if (mPageStart > 0 && mGroupList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page, Toast.LENGTH_SHORT)
                            .show();
                }
                if (mPageStart == 0) {
                    if (mGroupList.size() == 0) {
                        mLineNone.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        mLineNone.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            // Built off the list first and added to mGroupList in one step, so the adapter never
            // sees a half-filled page.
            final List<GroupItem> items = new ArrayList<GroupItem>();
            for (GroupInfo info : granInfos) {
                GroupItem item = new GroupItem();
                double latitude = 0;
                double longitude = 0;
                // A missing coordinate becomes 0.
                if (info.getLatitude() != null) {
                    latitude = info.getLatitude();
                }
                if (info.getLongitude() != null) {
                    longitude = info.getLongitude();
                }
                item.setLatitude(latitude); // 纬度
                item.setLongitude(longitude); // 经度
                item.setGroupId(info.getGroupId());
                item.setGroupName(info.getGroupName());
                item.setCurPerson(info.getCurPerson());
                // The picture URL is API_HOST plus the picture path and name, set only when both
                // parts are non-empty.
                if (!TextUtils.isEmpty(info.getPicPath()) && !TextUtils.isEmpty(info.getPicName())) {
                    String picUrl = AppConstants.ApiEndpoints.API_HOST + info.getPicPath() + info.getPicName();
                    item.setPicUrl(picUrl);
                }
                // Each label becomes an interest item carrying its group id, sport id and sport
                // name; a null label list gives the group an empty interest list.
                List<GroupLableName> list = info.getLables();
                ArrayList<GroupInterestItem> interestItems = new ArrayList<GroupInterestItem>();
                if (list != null) {
                    for (GroupLableName name : list) {
                        GroupInterestItem interestItem = new GroupInterestItem();
                        interestItem.setGroupID(name.getGroupId());
                        interestItem.setSportID(name.getSportId());
                        interestItem.setSportName(name.getSportName());
                        interestItems.add(interestItem);
                    }
                }
                item.setGroupXQ(interestItems);
                items.add(item);
            }
            // Page 0 replaces the earlier results; later pages append to them.
            if (mPageStart == 0) {
                mGroupList.clear();
            }
            if (items.size() == 0) {
                mLineNone.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mLineNone.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // The add and the adapter notification run together on the UI thread, so the
                // adapter sees the new rows and the change notice at the same time.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGroupList.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * 监听HTTP请求返回失败数据
     *
     * @param result   返回数据
     * @param cbApi 链接类型
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Stepping the page back means the next last-item event asks for the same page again; page
        // 0 stays at 0.
        closeScollMessageDialog();
        if (mPageStart > 0) {
            mPageStart--;
        }
        showToast(getResources().getString(R.string.request_exception_text));
    }

}
