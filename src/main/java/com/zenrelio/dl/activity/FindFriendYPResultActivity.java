/*
 * Shows a paged list of users found by a combined filter of sex, age range, sport, display id,
 * nickname and zone code, all read from the launching Intent, and lets each row either open that
 * user's details or start an invitation. init builds the adapter over items, wires the invite and
 * row-click callbacks and the last-row paging listener, then loads page 0. getData sends the
 * filters with an offset of mPageStart * 10 and a page size of 10, and getHttpResultToMap merges
 * both record lists of the reply into FriendsItem rows. Page 0 replaces items and later pages are
 * appended. A failed request rolls mPageStart back, so the same page is asked for again.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dlsporting.server.app.dto.user.UserFriendSportDtoRes;
import com.dlsporting.server.common.model.UserFriendSport;
import com.dlsporting.server.common.model.UserFriendSport1;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FriendsNearAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class FindFriendYPResultActivity extends NetWorkActivity {

    private PullToRefreshListView listview_result;

    private List<FriendsItem> items;
    private FriendsNearAdapter aboutAdapter;
    private RelativeLayout mLineNone;

    private String userName;
    /**
     * Defaults to -1 when the Intent has no sex extra, and is sent as "-1" in that case.
     */
    private int sexSelect = -1;
    private String ageSelect;
    private String sportId;
    private String userDisplayId;
    private String nickName;
    private String zoneCode;
    /**
     * Passed to the adapter with the inherited btn_res_id; defaults to 0 when absent.
     */
    private int from;
    /**
     * Zero-based page index; the request offset is mPageStart * 10.
     */
    private int mPageStart = 0;
    /**
     * Set when a later page comes back empty, which stops the last-row listener from requesting
     * more.
     */
    private boolean mIsLastpage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_friend_result);
        try {
            userDisplayId = getIntent().getStringExtra("userDisplayId");
            sexSelect = getIntent().getIntExtra("sex",-1);
            ageSelect = getIntent().getStringExtra("age");
            sportId = getIntent().getStringExtra("sportId");
            userName = getIntent().getStringExtra("userName");
            nickName = getIntent().getStringExtra("nickName");
            zoneCode = getIntent().getStringExtra("zoneCode");
            from = getIntent().getIntExtra("from", 0);
        } catch (Exception e) {
        }
        init();
    }

    private void init() {
        initView();
        items = new ArrayList<FriendsItem>();
        aboutAdapter = new FriendsNearAdapter(this, items, btn_res_id, from);
        listview_result.setAdapter(aboutAdapter);
        aboutAdapter.setOnInviteClickListener(new FriendsNearAdapter.OnInviteClickListener() {
            @Override
            public void OnClick(int postion, Drawable bg) {
                // The adapter reports its own row index here, so no header offset is applied,
                // unlike the row-click handler below.
                FriendsItem fItem = items.get(postion);
                goToAboutToRun(fItem);
            }
        });
        listview_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List-view positions count one row ahead of items, so one is subtracted to get
                // the tapped item.
                FriendsItem item = items.get(position - 1);
                // The chosen item is stored in the session under "friend" before the details
                // screen opens, alongside its id passed in the Intent.
                AppSession.getInstance().putSessionValue("friend", item);
                Intent intent = new Intent(FindFriendYPResultActivity.this, FriendDetailsActivity.class);
                intent.putExtra("id", item.fUserId);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        listview_result.setMode(PullToRefreshBase.Mode.DISABLED);
        listview_result.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!mIsLastpage) {
                    mPageStart++;
                    getData();
                }
            }
        });
        getData();
    }

    private void initView() {
        registerHeadComponent("查找结果", 0, "返回", 0, null, "", 0, null);
        mLineNone = (RelativeLayout) findViewById(R.id.line_none);
        listview_result = (PullToRefreshListView) findViewById(R.id.listview_result);
    }

    private void goToAboutToRun(FriendsItem fItem) {
        Intent intent = new Intent();
        intent.setClass(this, AboutToRunActivity.class);
        intent.putExtra("userId", fItem.fUserId);
        intent.putExtra("userPhoto", fItem.head_url);
        intent.putExtra("gender", fItem.sex);
        intent.putExtra("nickName", fItem.nickname);
        startActivity(intent);
    }

    private void getData() {
        showScollMessageDialog("");
        String[] ages;
        // A null or empty age means no range, sent as "0" to "0"; "18-25" gives {"18","25"}, and
        // any value without exactly one dash fails the length check below.
        if(!"".equals(ageSelect) && ageSelect != null){
            ages = ageSelect.split("-");
        }else {
            ages=new String[]{"0", "0"};
        }
        if (ages == null || ages.length != 2) {
            // The loading dialog opened above is closed before bailing out, because no request
            // will trigger the reply handler that normally closes it.
            closeScollMessageDialog();
            mLineNone.setVisibility(View.VISIBLE);
            listview_result.setVisibility(View.GONE);
            return;
        }
        ApiRequests.getInstance().queryFriendsAllPaged(mHttpService, sexSelect+"", ages[0], ages[1], sportId, userDisplayId, nickName, zoneCode, mPageStart * 10 + "", "10");
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        if ("/userRelation/friendQueryAll.do".equals(cbApi)) {
            UserFriendSportDtoRes dto = MapUtils.parseJson(result, UserFriendSportDtoRes.class);
            // A reply that fails to parse counts as the end of the list on later pages; on page 0
            // it returns without changing the view.
            if (dto == null) {// 给出已加载全部提示
                if (mPageStart > 0 && items.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(FindFriendYPResultActivity.this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            List<UserFriendSport> data = dto.getUserFriendSport();
            List<UserFriendSport1> data1 = dto.getUserFriendSport1();
            // A null list and an empty list are both treated as no data.
            boolean hasData = (data != null);
            boolean hasData1 = (data1 != null);
            if (data != null && data.size() == 0)
                hasData = false;
            if (data1 != null && data1.size() == 0)
                hasData1 = false;

            // Flags the last page, but does not return; with no rows to add, the display step
            // below decides between the list and the empty view.
            if (!hasData && !hasData1) {// 给出已加载全部提示
                if (mPageStart > 0 && items.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(FindFriendYPResultActivity.this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                }
            }

            List<FriendsItem> tmep = new ArrayList<FriendsItem>();
            FriendsItem friend;

            // Each record type maps to the same FriendsItem shape; fields the reply lacks are
            // blanked, and age and level default to 0 when null.
            if (data != null && data.size() > 0) {
                for (UserFriendSport item : data) {
                    if(item==null)continue;
                    friend = new FriendsItem();
                    friend.birthday = "";
                    friend.interests = "";
                    friend.dl_money = 0;
                    friend.nickname = item.getNickName();
                    friend.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + item.getPicPath() + item.getPicName());
                    // A non-empty sex must be a decimal integer string, or Integer.parseInt
                    // throws.
                    friend.sex = item.getSex() == null || item.getSex().isEmpty() ? 0 : Integer.parseInt(item.getSex());
                    friend.fUserId = item.getUserId() + "";
                    friend.username = "";
                    friend.level = item.getUserRating() == null ? 0 : (int) item.getUserRating().shortValue();
                    friend.signature = item.getUsrSign();
                    friend.age = item.getAge() == null ? 0 : item.getAge().intValue();
                    tmep.add(friend);
                }
            }
            if (data1 != null && data1.size() > 0) {
                for (UserFriendSport1 item : data1) {
                    if(item==null)continue;
                    friend = new FriendsItem();
                    friend.birthday = "";
                    friend.interests = "";
                    friend.dl_money = 0;
                    friend.nickname = item.getNickName();
                    friend.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + item.getPicPath() + item.getPicName());
                    friend.sex = item.getSex() == null || item.getSex().isEmpty() ? 0 : Integer.parseInt(item.getSex());
                    friend.fUserId = item.getUserId() + "";
                    friend.username = "";
                    friend.level = item.getUserRating() == null ? 0 : (int) item.getUserRating().shortValue();
                    friend.signature = item.getUsrSign();
                    friend.age = item.getAge() == null ? 0 : item.getAge().intValue();
                    tmep.add(friend);
                }
            }
            // Page 0 replaces the list and later pages append, so rows from repeated scrolling
            // accumulate in order.
            if (mPageStart == 0)
                items.clear();
            items.addAll(tmep);

            // 显示数据
            if (items.size() > 0) {
                mLineNone.setVisibility(View.GONE);
                listview_result.setVisibility(View.VISIBLE);

                // The adapter refresh is posted via runOnUiThread, which runs it immediately when
                // already on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        aboutAdapter.notifyDataSetChanged();
                    }
                });

            } else {
                mLineNone.setVisibility(View.VISIBLE);
                listview_result.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        // Only failures of this endpoint roll back the page, and only past page 0, so the next
        // scroll to the end retries the same offset.
        if ("/userRelation/friendQueryAll.do".equals(cbApi) && mPageStart > 0) {
            mPageStart--;
        }
    }
}
