/*
 * Shows a paged list of users that match either a name search or a filter of sex, age range and
 * sport, each read from the launching Intent. onCreate reads the extras, then init wires up the
 * list and requests page 0; each time the last row becomes visible, the next page of 10 is
 * requested. getData uses the name query when userName is non-empty and the filter query
 * otherwise. The reply comes back through getHttpResultToMap, which maps each server record into a
 * FriendsItem, replaces or appends resultList, and switches between the list and the empty view.
 * mPageStart and mIsLastpage are shared by the scroll listener, the reply handler and the error
 * handler, which rolls the page back after a failed request.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dlsporting.server.app.dto.user.FriendNameDtoRes;
import com.dlsporting.server.app.dto.user.UserFriendSportDtoRes;
import com.dlsporting.server.common.model.UserFriendSport;
import com.dlsporting.server.common.model.UserFriendSport1;
import com.dlsporting.server.common.model.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.FindFriendAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FindFriendResultActivity extends NetWorkActivity {
    private PullToRefreshListView listview_result;
    private RelativeLayout mLineNone;
    private FindFriendAdapter resultAdapter;
    private List<FriendsItem> resultList;
    private ListView mActualListView;

    /**
     * Search criteria from the Intent; a non-empty userName takes precedence over sex, age and
     * sportId in getData.
     */
    private String userName = "";
    private int sex = 0;
    /**
     * Age range as "low-high", for example "20-30"; an empty string means no range and is sent as
     * 0 to 0.
     */
    private String age = "";
    private String sportId = "0";

    /**
     * Zero-based page index; the request offset is mPageStart * 10, so page 2 asks for rows from
     * offset 20.
     */
    private int mPageStart = 0;
    /**
     * Set once an empty later page arrives, so further scrolling to the end stops requesting
     * pages.
     */
    private boolean mIsLastpage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_friend_result);
        try {
            // getStringExtra returns null for a missing extra, so userName and sportId may be null
            // here; getData checks userName for null, and age is normalised just below.
            userName = getIntent().getStringExtra("userName");
            sex = getIntent().getIntExtra("sex", 0);
            age = getIntent().getStringExtra("age");
            if (age == null)
                age = "";
            sportId = getIntent().getStringExtra("sportId");

        } catch (Exception e) {
        }
        DLApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        initView();
        initEvent();
        // Reuses the existing list if init runs again, so the adapter never sees stale rows from
        // an earlier search.
        if (resultList == null)
            resultList = new ArrayList<FriendsItem>();
        else
            resultList.clear();
        resultAdapter = new FindFriendAdapter(this, resultList);
        listview_result.setAdapter(resultAdapter);
        // Pull gestures are switched off; paging is driven only by the last-item-visible callback
        // below.
        listview_result.setMode(PullToRefreshBase.Mode.DISABLED);
        listview_result.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Each time the last row shows, the page index advances before the request, so the
                // reply handler can tell a first page (0) from a later one.
                if (!mIsLastpage) {
                    mPageStart++;
                    getData();
                }
            }
        });
        listview_result.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mActualListView = listview_result.getRefreshableView();
        mActualListView.setHeaderDividersEnabled(false);
        // Reset paging state before the first request so page 0 clears the list on arrival.
        mIsLastpage = false;
        mPageStart = 0;
        getData();
    }

    private void initView() {
        registerHeadComponent("查找结果", 0, "返回", 0, null, "", 0, null);
        mLineNone = (RelativeLayout) findViewById(R.id.line_none);
        listview_result = (PullToRefreshListView) findViewById(R.id.listview_result);
    }

    private void getData() {
        showScollMessageDialog("");
        // A name search goes to the name endpoint; an empty or null name falls through to the
        // filter search.
        if (userName != null && !"".equals(userName)) {
            ApiRequests.getInstance().queryFriendByName(mHttpService, userName, mPageStart * 10 + "", "10");
        } else {
            String[] ages;
            // An empty age means no range, sent as 0 to 0; "20-30" splits into {"20","30"}, while
            // a value without exactly one dash, such as "20", gives a length other than 2 and
            // shows the empty view without any request.
            if ("".equals(age))
                ages = new String[]{"0", "0"};
            else
                ages = age.split("-");
            if (ages == null || ages.length != 2) {
                mLineNone.setVisibility(View.VISIBLE);
                listview_result.setVisibility(View.GONE);
                return;
            }
            ApiRequests.getInstance().queryFriends(mHttpService, sex + "", ages[0], ages[1], sportId, mPageStart * 10 + "", "10");
        }
    }

    private void initEvent() {
        listview_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts one row ahead of resultList, so it is shifted back by
                // one to pick the tapped item.
                FriendsItem item = resultList.get(position - 1);
                Intent intent = new Intent(FindFriendResultActivity.this, FriendDetailsActivity.class);
                intent.putExtra("id", item.fUserId);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        // The reply is dispatched by endpoint path; the name search and the filter search return
        // different DTOs.
        if ("/userRelation/friendName.do".equals(cbApi)) {
            FriendNameDtoRes dto = MapUtils.parseJson(result, FriendNameDtoRes.class);
            List<UserInfo> data = dto.getUserInfoList();
            if (data == null || data.size() == 0) {
                // An empty reply on a later page means the end was reached: paging stops and a
                // last-page tip is shown, but only if rows are already listed.
                if (mPageStart > 0 && resultList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(FindFriendResultActivity.this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                }
                // On the first page, an empty reply shows the empty view unless earlier rows
                // remain in resultList.
                if (mPageStart == 0) {
                    if (resultList.size() == 0) {
                        mLineNone.setVisibility(View.VISIBLE);
                        listview_result.setVisibility(View.GONE);
                    } else {
                        mLineNone.setVisibility(View.GONE);
                        listview_result.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }

            List<FriendsItem> tmep = new ArrayList<FriendsItem>();
            for (UserInfo item : data) {
                if (item == null) continue;
                FriendsItem friend = new FriendsItem();
                // The birthday is built in year-month-day order, matching the "yyyy-M-d" pattern
                // that getAgeByBirthday parses.
                friend.birthday = item.getBrithYear() + "-" + item.getBrithMon() + "-" + item.getBrithDay();
                friend.interests = item.getIntegralNum() + "";
                friend.dl_money = item.getMicoinNum() == 0 ? 0 : item.getMicoinNum();
                friend.nickname = item.getNickName();
                friend.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + item.getPicPath() + item.getPicName());
                // A non-empty sex string must be a decimal integer, or Integer.parseInt throws.
                friend.sex = StringUtils.isEmpty(item.getSex()) ? 0 : Integer.parseInt(item.getSex());
                friend.fUserId = item.getUserId() + "";
                friend.username = item.getUserName();
                friend.level = item.getUserRating() == 0 ? 0 : item.getUserRating();
                friend.signature = item.getUsrSign();
                // String concatenation turns any null date part into the text "null", so that
                // check catches an incomplete birthday and sets age to 0 instead of parsing it.
                if (friend.birthday.contains("null")) {
                    friend.age = 0;
                } else {
                    friend.age = getAgeByBirthday(friend.birthday);
                }
                tmep.add(friend);
            }

            // Page 0 replaces the list and later pages append, so scrolling builds one continuous
            // list.
            if (mPageStart == 0)
                resultList.clear();
            resultList.addAll(tmep);

            // 显示数据
            if (resultList.size() > 0) {
                mLineNone.setVisibility(View.GONE);
                listview_result.setVisibility(View.VISIBLE);
                // notifyDataSetChanged is posted through runOnUiThread, which runs it at once when
                // already on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                mLineNone.setVisibility(View.VISIBLE);
                listview_result.setVisibility(View.GONE);
            }
        } else if ("/userRelation/friendQuery.do".equals(cbApi)) {
            UserFriendSportDtoRes dto = MapUtils.parseJson(result, UserFriendSportDtoRes.class);
            // A reply that fails to parse is handled like an empty page: the last-page tip on
            // later pages, and the empty view or existing rows on page 0.
            if (dto == null) {
                if (mPageStart > 0 && resultList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(FindFriendResultActivity.this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                }
                if (mPageStart == 0) {
                    if (resultList.size() == 0) {
                        mLineNone.setVisibility(View.VISIBLE);
                        listview_result.setVisibility(View.GONE);
                    } else {
                        mLineNone.setVisibility(View.GONE);
                        listview_result.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            List<UserFriendSport> data = dto.getUserFriendSport();
            List<UserFriendSport1> data1 = dto.getUserFriendSport1();
            // The reply carries two record lists; a null list and an empty list both count as no
            // data.
            boolean hasData = (data != null);
            boolean hasData1 = (data1 != null);
            if (data != null && data.size() == 0)
                hasData = false;
            if (data1 != null && data1.size() == 0)
                hasData1 = false;

            // Unlike the null-DTO case, this does not return; the code below then builds nothing,
            // and the display step re-checks whether resultList is empty.
            if (!hasData && !hasData1) {// 给出已加载全部提示
                if (mPageStart > 0 && resultList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(FindFriendResultActivity.this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                }
                if (mPageStart == 0) {
                    if (resultList.size() == 0) {
                        mLineNone.setVisibility(View.VISIBLE);
                        listview_result.setVisibility(View.GONE);
                    } else {
                        mLineNone.setVisibility(View.GONE);
                        listview_result.setVisibility(View.VISIBLE);
                    }
                }
            }

            List<FriendsItem> tmep = new ArrayList<FriendsItem>();
            FriendsItem friend;

            // Both record types map to the same FriendsItem shape; age and level come straight
            // from the server, and fields the reply lacks are blanked.
            if (data != null && data.size() > 0) {
                for (UserFriendSport item : data) {
                    if (item == null) continue;
                    friend = new FriendsItem();
                    friend.birthday = "";
                    friend.interests = "";
                    friend.dl_money = 0;
                    friend.nickname = item.getNickName();
                    friend.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + item.getPicPath() + item.getPicName());
                    friend.sex = StringUtils.isEmpty(item.getSex()) ? 0 : Integer.parseInt(item.getSex());
                    friend.fUserId = item.getUserId() + "";
                    friend.username = "";
                    // A null rating becomes level 0; otherwise its short value is widened to int.
                    friend.level = item.getUserRating() == null ? 0 : (int) item.getUserRating().shortValue();
                    friend.signature = item.getUsrSign();
                    friend.age = item.getAge() == null ? 0 : item.getAge().intValue();
                    tmep.add(friend);
                }
            }
            // Rows from the second list are appended after those of the first, so the order in the
            // list follows the order of the reply.
            if (data1 != null && data1.size() > 0) {
                for (UserFriendSport1 item : data1) {
                    if (item == null) continue;
                    friend = new FriendsItem();
                    friend.birthday = "";
                    friend.interests = "";
                    friend.dl_money = 0;
                    friend.nickname = item.getNickName();
                    friend.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + item.getPicPath() + item.getPicName());
                    friend.sex = StringUtils.isEmpty(item.getSex()) ? 0 : Integer.parseInt(item.getSex());
                    friend.fUserId = item.getUserId() + "";
                    friend.username = "";
                    friend.level = item.getUserRating() == null ? 0 : (int) item.getUserRating().shortValue();
                    friend.signature = item.getUsrSign();
                    friend.age = item.getAge() == null ? 0 : item.getAge().intValue();
                    tmep.add(friend);
                }
            }
            if (mPageStart == 0)
                resultList.clear();
            resultList.addAll(tmep);

            // 显示数据
            if (resultList.size() > 0) {
                mLineNone.setVisibility(View.GONE);
                listview_result.setVisibility(View.VISIBLE);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                mLineNone.setVisibility(View.VISIBLE);
                listview_result.setVisibility(View.GONE);
            }
        }
    }

    // 由出生日期获得年龄
    public int getAgeByBirthday(String strDate) {
        // The pattern "yyyy-M-d" accepts one- or two-digit months and days, matching the birthday
        // string built in getHttpResultToMap.
        SimpleDateFormat   dd   =   new   SimpleDateFormat ( "yyyy-M-d" );
        Date   date   =   null ;
        try   {
            date   =   dd.parse(strDate);
        }   catch   (ParseException e)   {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        if (cal.before(date)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare in the same 1-12 range as the
        // birth month.
        int monthNow = cal.get(Calendar.MONTH)+1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(date);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH)+1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int ageYears = yearNow-yearBirth;
        // Whole years are counted: for example, if the year difference is 30 but the current month
        // is 3 and the birth month is 8, the birthday has not come yet this year and the result is
        // 29.
        if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth)) {
            ageYears--;
        }
        return ageYears;
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        // A failed later page is rolled back, so the next scroll to the end asks for the same page
        // again; a failed page 0 stays at 0.
        if (mPageStart > 0)
            mPageStart--;
        showToast(getResources().getString(R.string.request_exception_text));
    }
}
