/*
 * Shows a day's ranking list with distances in kilometres, with the signed-in user's own row above
 * it, and lets the user praise or PK other entries. onCreate reads the day from the "runTime"
 * extra, builds the views and requests page 0. Scrolling to the last visible row requests the next
 * page, up to page index 9. Every network reply comes back through getHttpResultToMap, which
 * branches on the API path: the ranking reply fills mList, while praise and challenge replies
 * update the rows matching mClickItem, which mAdapterHandler sets before sending the request.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlsporting.server.common.model.BaseResp;
import com.dlsporting.server.common.model.SportSortDtoRes;
import com.dlsporting.server.common.model.SportSortUserFriend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.TongchenRankAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportRankForFriends extends NetWorkActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String mSportId = "0";
    private String mQueryType = "2";
    private PullToRefreshListView mListView;
    private ListView mActualListView;
    private TextView mTextRank;
    private TextView mTextName;
    private TextView mTextDistance;
    private TextView mTextZanNum;
    private TextView mTextPkNum;

    private ImageView mImgHead;
    private ImageView mImgZan;
    private ImageView mImgPk;
    private RelativeLayout mLineZan;
    private RelativeLayout mLinePk;

    private TongchenRankAdapter mAdapter;
    private ArrayList<RankItem> mList;

    /**
     * Two decimal places for kilometre values, e.g. 1500 / 1000.0 formats as "1.50".
     */
    private DecimalFormat DIS_FORMAT = new DecimalFormat("0.00");

    /**
     * Zero-based page index; getData sends mPageStart * 10 as the offset, so page 2 asks from row
     * 20.
     */
    private int mPageStart = 0;
    /**
     * Set once a later page comes back empty or unparsable; from then on the last-item listener
     * stops requesting.
     */
    private boolean mIsLastpage = false;
    // 当前点击的条目
    private RankItem mClickItem;
    /**
     * Day of the ranking as yyyy-MM-dd; praise and PK are only sent when it equals today's date.
     */
    private String mRunTime;

    private ImageLoader2 mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_rank_for_friends);
        // The extra may be absent; getData then fills in today's date.
        mRunTime = getIntent().getStringExtra("runTime");
        initView();

        // Paging state is reset before the first request so page 0 clears and refills mList.
        mIsLastpage = false;
        mPageStart = 0;
        getData();
    }

    private void initView() {
        registerHeadComponent("同城排名(公里)", 0, "返回", 0, HeaderLeftOnclickListener, "", 0, null);
        mListView = (PullToRefreshListView) findViewById(R.id.list_rank);
        mTextRank = (TextView) findViewById(R.id.text_rank);
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextDistance = (TextView) findViewById(R.id.text_distance);
        mTextZanNum = (TextView) findViewById(R.id.text_zan_num);
        mTextPkNum = (TextView) findViewById(R.id.text_pk_num);

        mImgHead = (ImageView) findViewById(R.id.img_head);
        mImgZan = (ImageView) findViewById(R.id.img_zan);
        mImgPk = (ImageView) findViewById(R.id.img_pk);
        mLineZan = (RelativeLayout) findViewById(R.id.line_zan);
        mLinePk = (RelativeLayout) findViewById(R.id.line_pk);

        mLineZan.setOnClickListener(this);
        mLinePk.setOnClickListener(this);

        mList = new ArrayList<RankItem>();
        // The adapter gets mAdapterHandler, whose handleMessage treats msg.what 0 as praise and 1
        // as PK on the RankItem in msg.obj.
        mAdapter = new TongchenRankAdapter(this, mList, mAdapterHandler);
        // 为ListView设置Adapter
        mListView.setAdapter(mAdapter);

        mImageLoader = new ImageLoader2(this, true, 50.0F, 50.0F, 3);

        mListView.setOnItemClickListener(this);
        // Pull gestures are disabled; paging is driven only by the last-item-visible listener
        // below.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Stops after the last page is seen and caps the index at 9, so at most 10 pages
                // of 10 rows load; the index is raised before the request and httpRequestError
                // lowers it again on failure so the same page is retried.
                if (!mIsLastpage && mPageStart < 9) {
                    mPageStart++;
                    getData();
                }
            }
        });// 上拉加载

        mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        mActualListView = mListView.getRefreshableView();
        mActualListView.setHeaderDividersEnabled(false);

        // 个人数据初始化
        mTextName.setText(DLApplication.getInstance().currentUser.nickname == null ? DLApplication
                .getInstance().currentUser.username : DLApplication.getInstance().currentUser.nickname);
        // Sex 0 gets the girl placeholder, any other value the boy one.
        if (DLApplication.getInstance().currentUser.sex == 0) {
            mImgHead.setImageResource(R.drawable.nomal_girl);
        } else {
            mImgHead.setImageResource(R.drawable.nomal_boy);
        }
        // A local head image, when the file exists, replaces the placeholder, decoded at 150x150
        // and cut round.
        if (new File(MyFragment.head_img_path).exists()) {
            mImgHead.setImageBitmap(ImageLoader2.toRoundBitmap(
                    ImageUtils.getBitmapFromUri(this, Uri.fromFile(new File(MyFragment.head_img_path)), 150, 150)));
        }

    }

    /**
     * Defaults mRunTime to today when unset, shows a progress dialog and requests one page;
     * getHttpResultToMap and httpRequestError both close the dialog.
     */
    private void getData() {
        mAdapter.notifyDataSetChanged();
        if (mRunTime == null) {
            mRunTime = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        }
        showScollMessageDialog("正在初始化数据，请稍后...");
        // The offset is mPageStart * 10, e.g. page 3 sends "30", matching the "10" in the final
        // argument.
        ApiRequests.getInstance().sportSortRecordGet(mHttpService, null, mRunTime, "3", "5", "0", "0", "1", "0",
                "" + mPageStart * 10, "10");
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        if ("/userSportRecord/sportSortRecordGet.do".equals(cbApi)) {
            SportSortDtoRes dto = MapUtils.parseJson(result, SportSortDtoRes.class);
            // An unparsable reply on a later page with rows already shown is taken as the end of
            // the list; on page 0 nothing changes.
            if (dto == null) {
                if (mPageStart > 0 && mList.size() > 0) {
                    mIsLastpage = true;
                    Toast.makeText(SportRankForFriends.this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                }
            } else {

                List<SportSortUserFriend> sortlist = dto.getUserSortlist();
                // An empty user list is handled like a null reply in the else branch below.
                if (sortlist != null && sortlist.size() != 0) {
                    SportSortUserFriend sport = dto.getMySort();
                    // Page 0 replaces the list; later pages append to it.
                    if (mPageStart == 0) {
                        mList.clear();
                    }
                    for (SportSortUserFriend s : sortlist) {
                        RankItem item = new RankItem();
                        item.setRank("" + s.getSortId());
                        item.setUserId(s.getUserId());
                        // Nickname is shown when present, otherwise the user name.
                        item.setName(s.getNickName() == null ? s.getUserName() : s.getNickName());
                        // distanceIn is divided by 1000 and shown in kilometres, e.g. 1500 becomes
                        // "1.50公里".
                        item.setDistance(DIS_FORMAT.format(s.getDistanceIn() / 1000.0) + "公里");
                        item.setSex(s.getSex());
                        item.setTime(s.getDuration() + "");
                        item.setCalorie(s.getCalorie() + "千卡");
                        // A head URL is built only when both path and name are non-empty, as
                        // API_HOST + path + name; rows without one keep no picture URL.
                        if (!TextUtils.isEmpty(s.getHeadPath()) && !TextUtils.isEmpty(s.getHeadName())) {
                            String headUrl = AppConstants.ApiEndpoints.API_HOST + s.getHeadPath() + s.getHeadName();
                            item.setPicUrl(MapUtils.extractUrl(headUrl));
                        }
                        item.setPk(s.getIsPk());
                        // The current user's own row always has PK and praise flags forced to 0,
                        // compared as strings against DLApplication.userId.
                        if (DLApplication.userId.equals("" + item.getUserId())) {
                            item.setPk(0);
                        }
                        item.setPkNum(s.getPkNum());
                        item.setSupport(s.getIsPraise());

                        if (DLApplication.userId.equals("" + item.getUserId())) {
                            item.setSupport(0);
                        }
                        item.setSupportNum(s.getPraiseNum());
                        mList.add(item);
                    }
                    // The adapter refresh is posted to the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    // The header row is only refreshed when the page also had ranking rows.
                    if (sport != null) {
                        showUserItem(sport);

                    }
                } else {
                    if (mPageStart > 0 && mList.size() > 0) {
                        mIsLastpage = true;
                        Toast.makeText(SportRankForFriends.this, R.string.tip_last_page, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if ("/userRelation/userPraise.do".equals(cbApi)) {
            // reqResult "0" means success; a null reply or any other value shows the failure
            // toast.
            BaseResp dto = MapUtils.parseJson(result, BaseResp.class);
            if (dto != null && dto.getReqResult() != null) {
                if ("0".equals(dto.getReqResult())) {
                    for (int i = 0; i < mList.size(); i++) {
                        RankItem item = mList.get(i);
                        // Every row with the clicked user's id is marked praised and its count
                        // raised by one; rows with id 0 are skipped, and mClickItem must already
                        // be set by mAdapterHandler.
                        if (item.getUserId() != 0 && mClickItem.getUserId() == item.getUserId()) {
                            item.setSupport(1);
                            item.setSupportNum(item.getSupportNum() + 1);
                            mList.set(i, item);
                        }
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    showToast("点赞失败");
                }
            } else {
                showToast("点赞失败");
            }
        } else if ("/userRelation/userChallenge.do".equals(cbApi)) {
            BaseResp dto = MapUtils.parseJson(result, BaseResp.class);
            if (dto != null && dto.getReqResult() != null) {
                if ("0".equals(dto.getReqResult())) {
                    for (int i = 0; i < mList.size(); i++) {
                        RankItem item = mList.get(i);
                        // Same matching as for praise: the matching rows become challenged and
                        // their PK count rises by one.
                        if (item.getUserId() != 0 && mClickItem.getUserId() == item.getUserId()) {
                            item.setPk(1);
                            item.setPkNum(item.getPkNum() + 1);
                            mList.set(i, item);
                        }
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    showToast("PK失败");
                }
            } else {
                showToast("PK失败");
            }
        } else if ("/userRelation/userChallengeCancel.do".equals(cbApi)) {
            BaseResp dto = MapUtils.parseJson(result, BaseResp.class);
            if (dto != null && dto.getReqResult() != null) {
                if ("0".equals(dto.getReqResult())) {
                    for (int i = 0; i < mList.size(); i++) {
                        RankItem item = mList.get(i);
                        // Cancelling clears the PK flag and lowers the count, never below 0, e.g.
                        // 0 stays 0.
                        if (item.getUserId() != 0 && mClickItem.getUserId() == item.getUserId()) {
                            item.setPk(0);
                            if (item.getPkNum() > 0) {
                                item.setPkNum(item.getPkNum() - 1);
                            }
                            mList.set(i, item);
                        }
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    showToast("PK失败");
                }
            } else {
                showToast("PK失败");
            }
        }
    }

    /**
     * Fills the header row from the reply's own entry and stores it as the tag of the praise and
     * PK images; the rank is only set when sortId is non-null.
     */
    private void showUserItem(SportSortUserFriend sort) {
        mImgZan.setTag(sort);
        mImgPk.setTag(sort);
        if (sort.getSortId() != null)
            mTextRank.setText(sort.getSortId() + "");
        String distance = DIS_FORMAT.format(sort.getDistanceIn() / 1000.0);
        mTextDistance.setText(distance + "公里");

        mTextZanNum.setText(sort.getPraiseNum() + "");
        mTextPkNum.setText(sort.getPkNum() + "");
    }

    /**
     * Only a failed ranking request beyond page 0 rolls the page index back; every failure shows
     * the network error toast.
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        if ("/userSportRecord/sportSortRecordGet.do".equals(cbApi) && mPageStart > 0) {
            mPageStart--;
        }
        showToast(getResources().getString(R.string.net_exception_check));
    }

    private View.OnClickListener HeaderLeftOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Both header counters open TodayMyPraiseActivity, with type "mypraise" for praise and "mypk"
     * for PK.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SportRankForFriends.this, TodayMyPraiseActivity.class);

        switch (v.getId()) {
        case R.id.line_zan:
            intent.putExtra("type", "mypraise");
            startActivity(intent);
            break;
        case R.id.line_pk:
            intent.putExtra("type", "mypk");
            startActivity(intent);
            break;
        }
    }

    /**
     * The row's RankItem comes from the view tag R.id.item_tag; a FriendsItem built from it is
     * stored in AppSession under "friend" while the id goes in the intent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        RankItem item = (RankItem) view.getTag(R.id.item_tag);
        FriendsItem friend = new FriendsItem();
        friend.fUserId = item.getUserId() + "";
        friend.nickname = item.getName();
        friend.head_url = MapUtils.extractUrl(item.getPicUrl());

        Intent intent = new Intent(this, FriendDetailsActivity.class);
        intent.putExtra("id", item.getUserId() + "");
        intent.putExtra("type", 0);
        AppSession.getInstance().putSessionValue("friend", friend);
        startActivity(intent);
    }

    Handler mAdapterHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            // Stored first so the reply branches in getHttpResultToMap know which user's rows to
            // update.
            mClickItem = (RankItem) msg.obj;
            switch (msg.what) {
            case 0:
                // 点赞判断，ID与当前ID一致
                if (DLApplication.userId.equals("" + mClickItem.getUserId())) {
                    Intent intent = new Intent(SportRankForFriends.this, TodayMyPraiseActivity.class);
                    intent.putExtra("type", "mypraise");
                    startActivity(intent);
                } else {
                    // Only an unpraised row sends a request; tapping an already praised row does
                    // nothing.
                    if (mClickItem.getSupport() == 0) {
                        String datestr = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");
                        if (mRunTime.equals(datestr)) {
                            showScollMessageDialog("正在初始化数据，请稍后...");
                            ApiRequests.getInstance().userPraise(mHttpService, "" + mClickItem.getUserId());
                        } else {
                            showToast("只能对今日成绩点赞！");
                        }
                    }
                }

                break;
            case 1:
                // PK判断，ID与当前ID一致
                if (DLApplication.userId.equals("" + mClickItem.getUserId())) {
                    Intent intent = new Intent(SportRankForFriends.this, TodayMyPraiseActivity.class);
                    intent.putExtra("type", "mypk");
                    startActivity(intent);
                } else {
                    // PK is only sent for today's ranking; the second argument is true when the
                    // row is not yet challenged and false otherwise, and the matching reply branch
                    // above updates the flag and count.
                    String datestr = FormatUtils.formatDate(new Date(), "yyyy-MM-dd");
                    if (mRunTime.equals(datestr)) {
                        showScollMessageDialog("正在初始化数据，请稍后...");
                        // 未PK时发起PK，否则取消PK
                        if (mClickItem.getPk() == 0) {
                            ApiRequests.getInstance().userChallenge(mHttpService, "" + mClickItem.getUserId(), true);
                        } else {
                            ApiRequests.getInstance().userChallenge(mHttpService, "" + mClickItem.getUserId(), false);
                        }

                    } else {
                        showToast("只能对今日成绩点赞！");
                    }

                }
                break;
            default:
                break;
            }
        };
    };
}
