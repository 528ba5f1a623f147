/*
 * Shows a group's weight-loss ranking, by week or in total, and a bar with the current user's own
 * place. Each load calls LosingWeightManager.loadGroupOrder and keeps the returned string in
 * lossweightUrl. getHttpResultToMap handles only responses whose cbApi equals that string. Both
 * tabs and pull-down send the same group and user id; the tabs differ only in rankType, which
 * chooses the local sort and what the adapter and my-rank bar show. A parsed response refills
 * mList in place, sorts it by total loss for the total tab, and looks up the current user to fill
 * the bar.
 */
package com.zenrelio.dl.losingweight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.losingweight.adpater.WeekRankingAdapter;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LosingWeightWeekRankingActivity extends NetWorkActivity implements AdapterView.OnItemClickListener {
    private RadioButton mBtnWeekRanking; // 周排名
    private RadioButton mBtnAllRanking; // 总排名
    private TextView text_week;
    private TextView text_total;

    // 我的排名
    private TextView text_my_rank; // 排名
    private ImageView img_my_rank; // 排名图片
    private ImageView img_head_rank; // 图像
    private TextView text_name_rank; // 姓名
    private TextView text_week_losing_weight; // 周减重
    private TextView text_total_losing_weight; // 总减重
    private LinearLayout myrank_bar; // 是否显示排名bar

    private LosingWeightManager losingWeightModel;
    private PullToRefreshListView pullToRefreshListView;
    private WeekRankingAdapter mRankAdapter;
    /**
     * Updated on every request; a response is matched against it by string equality in
     * getHttpResultToMap.
     */
    private String lossweightUrl = ""; // 排行请求地址

    private ArrayList<LosingWeightBean.GroupOrdertUserBean> mList = new ArrayList<>();
    /**
     * Starts at 0, so the first load is shown as the week ranking.
     */
    private int rankType; // rankType=0 周排行，1总排行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.losing_weight_week_ranking_activity);
        losingWeightModel = LosingWeightManager.getInstance();
        // Without group info, the screen closes before initView, so no request is sent.
        if (losingWeightModel.infoBean == null || losingWeightModel.infoBean.groupInfo == null) {
            showToast(getString(R.string.lw_error_no_group));
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        registerHeadComponent("减重排行", 0, "返回", 0, null, "", 0, null);
        myrank_bar = (LinearLayout) findViewById(R.id.myrank_bar);
        text_my_rank = (TextView) findViewById(R.id.text_my_rank);
        img_my_rank = (ImageView) findViewById(R.id.img_my_rank);
        img_head_rank = (ImageView) findViewById(R.id.img_head_rank);
        text_name_rank = (TextView) findViewById(R.id.text_name_rank);
        text_week = (TextView) findViewById(R.id.text_week);
        text_total = (TextView) findViewById(R.id.text_total);
        text_week_losing_weight = (TextView) findViewById(R.id.text_week_losing_weight);
        text_total_losing_weight = (TextView) findViewById(R.id.text_total_losing_weight);

        mBtnWeekRanking = (RadioButton) findViewById(R.id.btn_week_ranking);
        mBtnAllRanking = (RadioButton) findViewById(R.id.btn_all_ranking);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_rank);
        // The adapter holds mList itself, so clearing and refilling it in place is what the list
        // shows after notifyDataSetChanged.
        mRankAdapter = new WeekRankingAdapter(this, mList, rankType);
        pullToRefreshListView.setAdapter(mRankAdapter);
        pullToRefreshListView.setOnItemClickListener(this);

        mBtnWeekRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied at once, so old rows from the other tab are not shown while
                // the dialog waits for the response.
                mList.clear();
                rankType = 0;
                mRankAdapter.setRankType(rankType);
                mRankAdapter.notifyDataSetChanged();
                showScollMessageDialog("");
                lossweightUrl = losingWeightModel.loadGroupOrder(mHttpService,
                        losingWeightModel.infoBean.groupInfo.groupId, DLApplication.userId);
            }
        });

        mBtnAllRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.clear();
                rankType = 1;
                mRankAdapter.setRankType(rankType);
                mRankAdapter.notifyDataSetChanged();
                showScollMessageDialog("");
                lossweightUrl = losingWeightModel.loadGroupOrder(mHttpService,
                        losingWeightModel.infoBean.groupInfo.groupId, DLApplication.userId);
            }
        });
        // Labels and the refresh listener are set before the first request.
        initPullToRefresh();
        lossweightUrl = losingWeightModel.loadGroupOrder(mHttpService,
                losingWeightModel.infoBean.groupInfo.groupId, DLApplication.userId);
    }

    private void initPullToRefresh() {
        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(
                R.string.pull_down)); // 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getResources().getString(
                R.string.pull_refresh)); // 刷新时
        startLabels.setReleaseLabel(getResources().getString(
                R.string.pull_downrefresh)); // 下拉达到一定距离时，显示的提示
        // A null drawable removes the spinner image from the pull-down header, leaving only the
        // labels.
        startLabels.setLoadingDrawable(null);

        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down reloads without the dialog; pull-up does nothing.
                        lossweightUrl = losingWeightModel.loadGroupOrder(mHttpService,
                                losingWeightModel.infoBean.groupInfo.groupId, DLApplication.userId);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // The refresh spinner and dialog are closed before the cbApi check, so any response ends
        // the waiting state.
        pullToRefreshListView.onRefreshComplete();
        closeScollMessageDialog();
        if (cbApi.equals(lossweightUrl)) {
            LosingWeightBean.GroupOrdertBean ordertBean = MapUtils.parseJson(result, LosingWeightBean.GroupOrdertBean.class);
            if (ordertBean != null) {
                mList.clear();
                // Users are kept in server order; only the total tab re-sorts them below.
                mList.addAll(ordertBean.users);
                // 获取自己排名
                LosingWeightBean.GroupOrdertUserBean curUser = new LosingWeightBean.GroupOrdertUserBean();
                curUser.userId = DLApplication.userId;
                // 总排行按总减重降序排序
                if (rankType == 1) {
                    // Sorts by reduceAll, largest first. Collections.sort is stable, so ties keep
                    // server order. Example: values 3.5, -0.4 and 1.2 become 3.5, 1.2, -0.4.
                    Collections.sort(mList, new Comparator<LosingWeightBean.GroupOrdertUserBean>() {
                        @Override
                        public int compare(LosingWeightBean.GroupOrdertUserBean lhs, LosingWeightBean.GroupOrdertUserBean rhs) {
                            if (lhs.reduceAll > rhs.reduceAll) {
                                return -1;
                            } else if (lhs.reduceAll < rhs.reduceAll) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
                // Looked up after sorting, so the shown place matches the order in the list; index
                // 0 is place 1.
                int index = mList.indexOf(curUser);
                if (index > -1) {
                    curUser = mList.get(index);
                    myrank_bar.setVisibility(View.VISIBLE);
                    text_my_rank.setText(index + 1 + "");
                    // 前三名显示排名图片
                    if (index == 0) {
                        img_my_rank.setImageResource(R.drawable.rank1);
                        text_my_rank.setVisibility(View.GONE);
                        img_my_rank.setVisibility(View.VISIBLE);
                    } else if (index == 1) {
                        img_my_rank.setImageResource(R.drawable.rank2);
                        text_my_rank.setVisibility(View.GONE);
                        img_my_rank.setVisibility(View.VISIBLE);
                    } else if (index == 2) {
                        img_my_rank.setImageResource(R.drawable.rank3);
                        text_my_rank.setVisibility(View.GONE);
                        img_my_rank.setVisibility(View.VISIBLE);
                    } else {
                        text_my_rank.setVisibility(View.VISIBLE);
                        img_my_rank.setVisibility(View.GONE);
                        text_my_rank.setText(index + 1 + "");
                    }

                    // A negative value means weight was gained: it is shown as an absolute value
                    // in red with an up arrow. Example: -0.8 shows "0.8kg" in red, while 1.5 or 0
                    // shows in green with a down arrow.
                    if (rankType == 0) {
                        text_total_losing_weight.setVisibility(View.GONE);
                        text_week_losing_weight.setVisibility(View.VISIBLE);
                        if (curUser.reduce < 0) {
                            text_week_losing_weight.setText(Math.abs(curUser.reduce) + "kg");
                            text_week_losing_weight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_up, 0, 0, 0);
                            text_week_losing_weight.setTextColor(getResources().getColor(R.color.red_text_ff6666));
                        } else {
                            text_week_losing_weight.setText(Math.abs(curUser.reduce) + "kg");
                            text_week_losing_weight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_down, 0, 0, 0);
                            text_week_losing_weight.setTextColor(getResources().getColor(R.color.green_text));
                        }
                    } else if (rankType == 1) {
                        text_week_losing_weight.setVisibility(View.GONE);
                        text_total_losing_weight.setVisibility(View.VISIBLE);
                        if (curUser.reduceAll < 0) {
                            text_total_losing_weight.setText(Math.abs(curUser.reduceAll) + "kg");
                            text_total_losing_weight.setTextColor(getResources().getColor(R.color.red_text_ff6666));
                            text_total_losing_weight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_up, 0, 0, 0);
                        } else {
                            text_total_losing_weight.setText(Math.abs(curUser.reduceAll) + "kg");
                            text_total_losing_weight.setTextColor(getResources().getColor(R.color.green_text));
                            text_total_losing_weight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_down, 0, 0, 0);
                        }
                    }
                } else {
                    // When the user is not in the list, only the week value is hidden. curUser
                    // stays the probe built above, so the name and avatar below come from it.
                    text_week_losing_weight.setVisibility(View.GONE);
                }

                text_name_rank.setText(curUser.nickName);
                Log.d("asasas", curUser.nickName);
                // With no head URL, the default avatar follows sex: 0 gets the girl image and any
                // other value the boy image.
                if (!TextUtils.isEmpty(curUser.headUrl)) {
                    ImageLoader.getInstance().displayImage(
                            curUser.headUrl, img_head_rank,
                            DeviceUtils.getGirlDisplayOptions());
                } else {
                    if (curUser.sex == 0) {
                        img_head_rank.setImageResource(R.drawable.nomal_girl);
                    } else {
                        img_head_rank.setImageResource(R.drawable.nomal_boy);
                    }
                }
                mRankAdapter.notifyDataSetChanged();
            } else {
                // A response that cannot be parsed leaves mList as it was and only shows a toast.
                Toast.makeText(this, getString(R.string.error_server_no_result), Toast.LENGTH_LONG).show();
                Log.d("asasas", "xxxxxxxxx");
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // On error the list keeps its current rows; only the waiting indicators are closed.
        closeScollMessageDialog();
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Tapping a ranking row does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
