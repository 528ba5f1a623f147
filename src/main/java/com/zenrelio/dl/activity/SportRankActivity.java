/*
 * Ranking screen that requests pages of ten ranking entries from the sportSortRecordGet endpoint,
 * turns each entry into a RankItem for RankAdapter, and shows the user's own rank in a separate
 * row. The request is built from the mFilter* fields, which are changed by the all/friends buttons
 * and by RankFilterActivity's result; each change clears the list, resets paging and fetches
 * again. Scrolling to the last item loads the next page. Replies arrive in getHttpResultToMap,
 * which fills mList and the own-rank row. Failures arrive in httpRequestError, which undoes the
 * page step. mList, mPageStart and mIsLastpage are the shared paging state across these paths.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
 * 排名
 */
public class SportRankActivity extends NetWorkActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Sent as the type parameter and replaced by the "type" extra from RankFilterActivity;
     * showMySort uses totals only when it equals 10.
     */
    private int mFilterType = 1;//排名
    private int mFilterFlag = 9;//过滤标志(0：好友排名，9：全部排名)
    private int mFilterIndex = 0;//筛选项(0:里程，1:时间，其他:消耗)
    /**
     * Chooses between total and "In" values for list rows: 1 uses total distance, duration and
     * calorie, and anything else uses the "In" values. It starts at 0, but a filter result without
     * the extra sets it to 1.
     */
    private int mFilterIncrement = 0;
    private String mFilterDate;//日期
    /**
     * Distance arrives in metres and is shown in kilometres with two decimals, for example 5230 →
     * "5.23".
     */
    private DecimalFormat DIS_FORMAT = new DecimalFormat("0.00");
    private DecimalFormat CALORIE_FORMAT = new DecimalFormat("0.0");
    private PullToRefreshListView mListView;
    private ListView mActualListView;
    private List<RankItem> mList;
    private RankAdapter mAdapter;
    private boolean mIsLastpage = false;
    /**
     * Zero-based page index; the request offset is mPageStart * 10.
     */
    private int mPageStart = 0;
    private ImageLoader2 mImageLoader;
    private LinearLayout mLineUser;
    private ImageView mImgPic;
    private TextView mTextName;//名称
    private TextView mTextDist;//里程
    private RadioButton mBtnAll, mBtnFriend;
    private TextView mTextRank;
    private TextView mTextTitle;//筛选标题
    private SportSortUserFriend mMySort = null;
    /**
     * Both are passed to RankFilterActivity so it can show the current choice; rankTime stays -1
     * until a filter result supplies one.
     */
    private int rankType;
    private int rankTime=-1;

    private View.OnClickListener HeaderRightButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getBaseContext(), RankFilterActivity.class);
            intent.putExtra("rankType", rankType);
            intent.putExtra("rankTime",rankTime);
            startActivityForResult(intent, 1);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_rank);
        // Today's date in yyyy-MM-dd is sent until a filter result replaces it.
        mFilterDate = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        initView();
        DLApplication.getInstance().addActivity(this);

        mImageLoader = new ImageLoader2(SportRankActivity.this, true, 50.0F, 50.0F, 3);

    }

    private void initView() {
        registerHeadComponent("运动排名", 0, "返回", 0, null, "",
                R.drawable.shaixuan, HeaderRightButtonOnClickListener);

        mList = new ArrayList<RankItem>();
        mListView = (PullToRefreshListView) findViewById(R.id.list_rank);
        mLineUser = (LinearLayout) findViewById(R.id.line_user);
        mTextRank = (TextView) findViewById(R.id.text_rank);
        mImgPic = (ImageView) findViewById(R.id.img_head);
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextDist = (TextView) findViewById(R.id.text_distance);
        mTextTitle = (TextView) findViewById(R.id.text_filter_title);
        mBtnAll = (RadioButton) findViewById(R.id.btn_all);
        mBtnFriend = (RadioButton) findViewById(R.id.btn_friend);

        mAdapter = new RankAdapter(this, mList);
        // The adapter is given the current index so it can show the matching value in each row.
        mAdapter.setRankType(mFilterIndex);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mLineUser.setOnClickListener(this);
        mBtnAll.setOnClickListener(this);
        mBtnFriend.setOnClickListener(this);
        // Pull-to-refresh is off, so new pages load only through the last-item listener below.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // 判断是否是最后一页
                if (!mIsLastpage && mPageStart < 9)
                {
                    mPageStart++;
                    getData();
                }
            }
        });

        mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        mActualListView = mListView.getRefreshableView();
        mActualListView.setHeaderDividersEnabled(false);

        mIsLastpage = false;
        mPageStart = 0;
        clearMyLine();
        getData();

        if (DLApplication.getInstance().currentUser == null) {
            showToast(getString(R.string.error_data_restart));
        } else {
            // Shows the nickname, falling back to the username when it is null.
            mTextName.setText(DLApplication.getInstance().currentUser.nickname == null ? DLApplication
                    .getInstance().currentUser.username : DLApplication.getInstance().currentUser.nickname);
            // The sex-based default picture acts as a placeholder until a local or remote head
            // image replaces it.
            if (DLApplication.getInstance().currentUser.sex == 0)// 女
                mImgPic.setImageResource(R.drawable.nomal_girl);
            else
                // 男
                mImgPic.setImageResource(R.drawable.nomal_boy);

            // 读取本地图片
            File file = new File(
                    MyFragment.head_img_path);
            // A non-empty local head file is decoded at 150×150 and rounded; an empty or missing
            // file falls back to loading head_url remotely.
            if (file != null && file.exists()) {
                if (file.length() > 0) {
                    try {
                        mImgPic.setImageBitmap(ImageLoader2.toRoundBitmap(ImageUtils.decodeBitmap(
                                SportRankActivity.this,
                                Uri.fromFile(new File(
                                        MyFragment.head_img_path)), 150,
                                150)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ImageLoader.getInstance().displayImage(
                            MapUtils.extractUrl(DLApplication
                                    .getInstance().currentUser.head_url), mImgPic,
                            DeviceUtils.getDisplayOptions());
                }
            } else
                ImageLoader.getInstance().displayImage(
                        MapUtils.extractUrl(DLApplication.getInstance().currentUser.head_url),
                        mImgPic, DeviceUtils.getDisplayOptions());
        }
    }

    private void clearMyLine() {
        // Clearing the tag makes line_user clicks do nothing until showMySort sets a new entry.
        mLineUser.setTag(null);
        mTextRank.setText("--");
        mTextDist.setText("--");
    }

    /**
     * 刷新数据
     */
    private void getData() {
        // Refreshes the adapter so a list that was just cleared shows as empty; the reply is
        // handled later in getHttpResultToMap.
        mAdapter.notifyDataSetChanged();
        showScollMessageDialog("正在获取排名列表，请稍后...");
        // The offset is mPageStart * 10 with a page size of 10; for example, page 2 requests
        // offset "20".
        ApiRequests.getInstance().sportSortRecordGet(
                mHttpService, null, mFilterDate, "" + mFilterType,
                "" + mFilterFlag, "" + mFilterIndex, ""
                        + mFilterIncrement,
                "1", "0", ""
                        + mPageStart * 10,
                "10");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_user:
                // The tag holds the entry set by showMySort, or null after clearMyLine.
                SportSortUserFriend sort = (SportSortUserFriend) v.getTag();
                if (sort != null) {
                    int userId = sort.getUserId();
                    Intent intent = new Intent(SportRankActivity.this,
                            FriendDetailsActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("id", userId + "");
                    startActivity(intent);
                }
                break;
            case R.id.btn_all:
                // 9 requests the full ranking and 0 the friends ranking; both buttons reset paging
                // and the own-rank row before fetching.
                mFilterFlag = 9;
                mList.clear();
                mIsLastpage = false;
                mPageStart = 0;
                clearMyLine();
                getData();
                break;
            case R.id.btn_friend:
                mFilterFlag = 0;
                mList.clear();
                mIsLastpage = false;
                mPageStart = 0;
                clearMyLine();
                getData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    // Missing extras default to type 1, index 0 and increment 1; the date and
                    // title are taken as they are.
                    mFilterType = data.getIntExtra("type", 1);
                    mFilterIndex = data.getIntExtra("index", 0);
                    mFilterIncrement = data.getIntExtra("increment", 1);
                    mFilterDate = data.getStringExtra("date");
                    mTextTitle.setText(data.getStringExtra("title"));
                    rankTime=data.getIntExtra("rankTime",-1);
                    // Kept equal to the index so the next filter screen starts from the current
                    // choice.
                    rankType = mFilterIndex;
                    mAdapter.setRankType(mFilterIndex);
                    mIsLastpage = false;
                    mPageStart = 0;
                    clearMyLine();
                    mList.clear();
                    getData();
                }
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        // Undoes the step made by the last-item listener so the same page is requested next time;
        // page 0 is never decremented.
        if (mPageStart > 0) {
            mPageStart--;
        }
        showToast(getResources().getString(R.string.request_exception_text));
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        // Only the ranking endpoint is handled; replies for any other cbApi only close the
        // dialog.
        if ("/userSportRecord/sportSortRecordGet.do".equals(cbApi)) {
            SportSortDtoRes ret = MapUtils.parseJson(result, SportSortDtoRes.class);
            // A reply that can't be parsed is treated like an empty one: past the first page with
            // rows already shown, it marks the last page; on the first page nothing changes and no
            // toast appears.
            if (ret == null) {
                if (mPageStart > 0 && mList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(this, R.string.tip_last_page,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                List<SportSortUserFriend> data = ret.getUserSortlist();
                if (data == null || data.size() == 0) {
                    if (mPageStart > 0 && mList.size() > 0) {
                        mIsLastpage = true;
                        Toast.makeText(this, R.string.tip_last_page,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The first page replaces the list, and later pages append to it.
                    if (mPageStart == 0) {
                        mList.clear();
                    }
                    // The own-rank row is updated only when the reply carries it, so an earlier
                    // value stays otherwise.
                    if (ret.getMySort() != null) {
                        mMySort = ret.getMySort();
                        showMySort(mMySort);
                    }
                    for (SportSortUserFriend sort : data) {
                        RankItem item = new RankItem();
                        item.setRank(sort.getSortId() + "");
                        item.setUserId(sort.getUserId());
                        item.setName(sort.getNickName() == null ? sort.getUserName() : sort.getNickName());
                        String dis = "";
                        String time = "";
                        String calorie = "";
                        // Durations are in whatever unit formatElapsedTime expects; the round trip
                        // through a string only turns the value into a long.
                        if (1 == mFilterIncrement) {
                            dis = DIS_FORMAT.format(sort.getDistance() / 1000.0D);
                            time = sort.getDuration() + "";
                            time = FormatUtils.formatElapsedTime(Long.parseLong(time)) + "";
                            calorie = CALORIE_FORMAT.format(sort.getCalorie());
                        } else {
                            dis = DIS_FORMAT.format(sort.getDistanceIn() / 1000.0D);
                            time = sort.getDurationIn() + "";
                            time = FormatUtils.formatElapsedTime(Long.parseLong(time)) + "";
                            calorie = CALORIE_FORMAT.format(sort.getCalorieIn());
                        }

                        item.setDistance(dis + "公里");
                        item.setSex(sort.getSex());
                        item.setTime(time);
                        item.setCalorie(calorie + "千卡");
                        // An avatar URL is set only when both path and name are non-empty;
                        // otherwise the item has no picture URL.
                        if (!TextUtils.isEmpty(sort.getHeadPath()) && !TextUtils.isEmpty(sort.getHeadName())) {
                            item.setPicUrl(MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + sort.getHeadPath() + sort.getHeadName()));
                        }

                        mList.add(item);
                    }
                    // Adapter changes must happen on the UI thread; runOnUiThread runs the update
                    // at once if the callback is already on that thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        }
    }

    private void showMySort(SportSortUserFriend sort) {
        mLineUser.setTag(sort);
        mTextRank.setText(sort.getSortId() + "");
        String dis = "";
        int time = 0;
        double calorie = 0;
        // Unlike list rows, the own-rank row uses totals only when mFilterType is 10.
        if (10 == mFilterType) {
            dis = DIS_FORMAT.format(sort.getDistance() / 1000.0D);
            time = sort.getDuration();
            calorie = sort.getCalorie();
        } else {
            dis = DIS_FORMAT.format(sort.getDistanceIn() / 1000.0D);
            time = sort.getDurationIn();
            calorie = sort.getCalorieIn();
        }
        // One value is shown, chosen by mFilterIndex: 0 shows distance, 1 shows elapsed time, and
        // anything else shows calories; for example, 88 calories becomes "88.0千卡".
        if (mFilterIndex == 0) {
            mTextDist.setText(dis + "公里");
        } else if (1 == mFilterIndex) {
            mTextDist.setText(FormatUtils.formatElapsedTime((long) time) + "");
        } else {
            String cal = CALORIE_FORMAT.format(calorie);
            mTextDist.setText(cal + "千卡");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's RankItem is read from its view tag under R.id.item_tag, and rows without one
        // are ignored.
        RankItem item = (RankItem) view.getTag(R.id.item_tag);
        if (item != null) {
            int userId = item.getUserId();
            Intent intent = new Intent(SportRankActivity.this,
                    FriendDetailsActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("id", userId + "");
            startActivity(intent);
        }
    }
}
