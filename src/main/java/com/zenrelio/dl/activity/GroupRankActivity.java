/*
 * Shows a group's ranking for one date, with a pinned row for the current user, and loads it from
 * the sportSortRecordGet endpoint ten rows at a time. initView builds the views, fills the user's
 * row from session data and requests page 0. Scrolling to the last visible item requests the next
 * page until an empty or unparsable page marks the end. getHttpResultToMap turns each ranked user
 * into a RankItem and, when the response carries one, fills the pinned row. Choosing new filters
 * in RankFilterActivity resets paging, clears the rows and reloads, and all of these paths share
 * mPageStart, mIsLastpage and mList.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dlsporting.server.common.model.SportSortDtoRes;
import com.dlsporting.server.common.model.SportSortUserFriend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.RankAdapter;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 群排行列表
 */
public class GroupRankActivity extends NetWorkActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    private ListView mActualListView;
    private List<RankItem> mList;
    private RankAdapter mAdapter;
    /**
     * Selects which set of server fields is shown. The value 10 uses the overall distance,
     * duration and calorie values, and any other value uses the ...In variants. It is replaced by
     * the "type" extra from the filter screen.
     */
    private int mFilterType = 10;
    private int mFilterFlag = 1;
    private int mFilterIndex = 0;// 排序字段，0距离，1时间，2卡路里消耗
    /**
     * Sent unchanged as the increment parameter and reset from the "increment" extra, which
     * defaults to 1.
     */
    private int mFilterIncrement = 1;
    /**
     * Date sent to the server as yyyy-MM-dd. It starts as today and is replaced by the filter
     * screen's "date" extra.
     */
    private String mFilterDate;
    /**
     * Distance arrives in meters and is shown in kilometres with two decimals, so 5230 becomes
     * "5.23".
     */
    private DecimalFormat DIS_FORMAT = new DecimalFormat("0.00");
    private DecimalFormat CALORIE_FORMAT = new DecimalFormat("0.0");
    /**
     * Read from the "groupId" extra, and 0 when the extra is missing.
     */
    private int mGroupId;
    /**
     * Zero-based page number. The request offset is mPageStart*10, so page 2 asks for rows
     * starting at 20.
     */
    private int mPageStart = 0;
    /**
     * Set once an empty page arrives after rows were shown. It stops further scroll-triggered
     * loads until a filter change resets it.
     */
    private boolean mIsLastpage = false;

    /**
     * Pinned row for the current user. Its tag holds the SportSortUserFriend opened on click, or
     * null while no rank is known.
     */
    private LinearLayout mLineUser;
    private TextView mTextRank;
    private TextView mTextName;
    private ImageView mImgPic;
    private TextView mTextDist;
    private TextView mTextTitle;

    /**
     * Last mySort received, kept across later pages that don't carry one.
     */
    private SportSortUserFriend mMySort = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_rank);
        mGroupId = getIntent().getIntExtra("groupId", 0);
        mFilterDate = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");

        initView();
    }

    private void initView() {
        registerHeadComponent("群排名", 0, "返回", 0, null, "", R.drawable.shaixuan,
                HeaderRightButtonOnClickListener);
        mList = new ArrayList<RankItem>();
        mListView = (PullToRefreshListView) findViewById(R.id.list_rank);
        mLineUser = (LinearLayout) findViewById(R.id.line_user);
        mTextRank = (TextView) findViewById(R.id.text_rank);
        mImgPic = (ImageView) findViewById(R.id.img_head);
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextDist = (TextView) findViewById(R.id.text_distance);
        mTextTitle = (TextView) findViewById(R.id.text_filter_title);
        mAdapter = new RankAdapter(this, mList);
        // The adapter's rank type follows mFilterIndex, and onActivityResult repeats this call
        // after filters change.
        mAdapter.setRankType(mFilterIndex);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mLineUser.setOnClickListener(this);

        mListView.setMode(PullToRefreshBase.Mode.DISABLED);// 禁止下拉刷新
        mListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // The guard keeps the end of the list from issuing more requests. If the
                        // call fails, httpRequestError undoes the increment.
                        if (!mIsLastpage) {
                            mPageStart++;
                            getData();
                        }
                    }
                });
        mListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mActualListView = mListView.getRefreshableView();
        mActualListView.setHeaderDividersEnabled(false);

        // Both are reset before the first fetch so that page 0 replaces the list when it arrives.
        mIsLastpage = false;
        mPageStart = 0;

        // Name and picture come from local session data and don't wait for the response; only
        // showMySort fills the rank text.
        setMyLine();

        getData();
    }

    /**
     * Starts an asynchronous fetch behind a progress dialog, which the success or error callback
     * closes. Page size is fixed at 10, and every parameter is sent as a string.
     */
    private void getData() {
        showScollMessageDialog("正在获取排名列表，请稍后...");
        ApiRequests.getInstance().sportSortRecordGet(mHttpService,
                "" + mGroupId, mFilterDate, "" + mFilterType,
                "" + mFilterFlag, "" + mFilterIndex, "" + mFilterIncrement,"1","0", ""+mPageStart*10, "10");
    }

    /**
     * Used when filters change. Clearing the tag makes taps on the row do nothing until a new
     * mySort arrives.
     */
    private void clearMyLine() {
        mLineUser.setTag(null);
        mTextRank.setText("--");
    }

    /**
     * Nickname wins over username when present. A default head chosen by sex (0 gives the girl
     * image) is set first. It is then replaced by the local head file decoded at 150x150 and
     * rounded, or otherwise by the remote head_url. A decode failure leaves the default.
     */
    private void setMyLine() {
        mTextName
                .setText(DLApplication.getInstance().currentUser.nickname == null ? DLApplication
                        .getInstance().currentUser.username
                        : DLApplication.getInstance().currentUser.nickname);
        if (DLApplication.getInstance().currentUser.sex == 0) {
            mImgPic.setImageResource(R.drawable.nomal_girl);
        } else {
            mImgPic.setImageResource(R.drawable.nomal_boy);// 男头像
        }
        File head_img_file = new File(MyFragment.head_img_path);
        if (head_img_file.exists() && head_img_file.length() > 0) {
            Bitmap bitmap = null;
            try {
                bitmap = ImageUtils.decodeBitmapFromUri(this, Uri
                        .fromFile(new File(MyFragment.head_img_path)), 150, 150);
                mImgPic.setImageBitmap(ImageLoader2.toRoundBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(DLApplication.getInstance().currentUser.head_url)) {
            ImageLoader.getInstance().displayImage(MapUtils.extractUrl(((AppConstants.ApiEndpoints) null).API_HOST
                    +DLApplication.getInstance().currentUser.head_url), mImgPic, DeviceUtils.getDefaultDisplayOptions());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_user:
                // The tag is null while no rank has been loaded, and the tap is then ignored.
                SportSortUserFriend user = (SportSortUserFriend) v.getTag();
                if (user != null) {
                    int userId = user.getUserId();
                    // 好友详情
                    Intent intent = new Intent(this,
                            FriendDetailsActivity.class);
                    intent.putExtra("type", 101);
                    intent.putExtra("id", "" + userId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, matching the header button's startActivityForResult
        // call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                mFilterType = data.getIntExtra("type", 10);
                mFilterIndex = data.getIntExtra("index", 0);
                mFilterIncrement = data.getIntExtra("increment", 1);
                mFilterDate = data.getStringExtra("date");
                mTextTitle.setText(data.getStringExtra("title"));
                mAdapter.setRankType(mFilterIndex);
                // New filters restart from page 0. The end flag is reset, the pinned rank cleared
                // and the list emptied and redrawn before the reload, so stale rows don't remain.
                mIsLastpage = false;
                mPageStart = 0;
                clearMyLine();
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getData();
            }
        }
    }

    private View.OnClickListener HeaderRightButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivityForResult(RankFilterActivity.class, 1);
        }
    };

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        // Rolls back the page that onLastItemVisible advanced, so the next scroll retries the same
        // page. Page 0 is never decremented.
        if (mPageStart > 0) {
            mPageStart--;
        }
        showToast(getResources().getString(R.string.request_exception_text));
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        if ("/userSportRecord/sportSortRecordGet.do".equals(cbApi)) {
            SportSortDtoRes dto = MapUtils.parseJson(result,
                    SportSortDtoRes.class);
            // A null parse ends paging only when a later page fails after rows exist. A failed
            // first page leaves the list as is and sets no end flag.
            if (dto == null) {
                if (mPageStart > 0 && mList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page,
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

            List<SportSortUserFriend> friends = dto.getUserSortlist();
            if (friends == null || friends.size() == 0) {
                if (mPageStart > 0 && mList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page,
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Page 0 replaces the rows, and later pages append to them.
            if (mPageStart == 0) {
                mList.clear();
            }

            if (dto.getMySort() != null) {
                mMySort = dto.getMySort();
                showMySort(mMySort);
            }

            for (SportSortUserFriend friend : friends) {
                RankItem rank = new RankItem();
                rank.setRank("" + friend.getSortId());
                rank.setUserId(friend.getUserId());
                rank.setName(friend.getNickName() == null ? friend
                        .getUserName() : friend.getNickName());
                String dis = "";
                String time = "";
                String calorie = "";
                // Chooses the same fields as showMySort, keyed on mFilterType.
                if (10 == mFilterType) {
                    dis = DIS_FORMAT.format(friend.getDistance() / 1000d);
                    time = "" + FormatUtils.formatElapsedTime(friend.getDuration());
                    calorie = CALORIE_FORMAT.format(friend.getCalorie());
                } else {
                    dis = DIS_FORMAT.format(friend.getDistanceIn() / 1000d);
                    time = "" + FormatUtils.formatElapsedTime(friend.getDurationIn());
                    calorie = CALORIE_FORMAT.format(friend.getCalorieIn());
                }

                rank.setDistance(dis + "公里");
                rank.setSex(friend.getSex());
                rank.setTime(time);
                rank.setCalorie(calorie + "千卡");
                // The picture URL is set only when both path and name are present.
                if (!TextUtils.isEmpty(friend.getHeadPath())
                        && !TextUtils.isEmpty(friend.getHeadName()))
                    rank.setPicUrl(MapUtils.extractUrl(((AppConstants.ApiEndpoints) null).API_HOST
                            + friend.getHeadPath() + friend.getHeadName()));

                mList.add(rank);
            }

            // The adapter is notified on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Fills the pinned row and stores the user in its tag for onClick. The metric shown follows
     * mFilterIndex: 0 shows distance in km, 1 shows the duration through formatElapsedTime, and
     * any other value shows calories.
     */
    private void showMySort(SportSortUserFriend friend) {
        mLineUser.setTag(friend);
        mTextRank.setText("" + friend.getSortId());
        String dis = "";
        String time = "";
        String calorie = "";
        if (10 == mFilterType) {
            dis = DIS_FORMAT.format(friend.getDistance() / 1000d);
            // The duration is kept as digits here and parsed back with Integer.valueOf when the
            // time metric is shown.
            time = "" + friend.getDuration();
            calorie = CALORIE_FORMAT.format(friend.getCalorie());
        }else{
            dis = DIS_FORMAT.format(friend.getDistanceIn() / 1000d);
            time = "" + friend.getDurationIn();
            calorie = CALORIE_FORMAT.format(friend.getCalorieIn());
        }

        if (mFilterIndex == 0) {
            mTextDist.setText(dis + "公里");
        } else if (1 == mFilterIndex) {
            mTextDist.setText(FormatUtils.formatElapsedTime(Integer.valueOf(time)));
        } else {
            mTextDist.setText(calorie + "千卡");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The RankItem is read from the row's view tag under R.id.item_tag rather than by
        // position, and a row without that tag is ignored.
        RankItem item = (RankItem) view.getTag(R.id.item_tag);
        if (item != null) {
            int userId = item.getUserId();
            // 好友详情
            Intent intent = new Intent(this, FriendDetailsActivity.class);
            intent.putExtra("type", 101);
            intent.putExtra("id", "" + userId);
            startActivity(intent);
        }
    }
}
