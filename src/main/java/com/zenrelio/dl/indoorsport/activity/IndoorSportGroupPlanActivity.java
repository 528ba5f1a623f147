/*
 * Shows a paged list of system indoor plans, either searched by condition (sType 0) or by category
 * (sType 1). readData and readDataClassify store the search bean, fill in paging values and send a
 * request through IndoorSportModel. The reply is handled in getHttpResultToMap, where processRes
 * parses it, saves the page to the database and sets the last-page flag. The matching plans are
 * then added to listPlans, and a handler message updates the list on the UI thread. Scrolling to
 * the last row requests the next page, and a failed request shows the plans stored in the
 * database.
 */
package com.zenrelio.dl.indoorsport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.adapter.IndoorSportMainAdapter;
import com.zenrelio.dl.indoorsport.data.SearchConditionBean;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlan;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.ResponseBean;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class IndoorSportGroupPlanActivity extends NetWorkActivity {


    private PullToRefreshListView lv_myplan;
    private IndoorSportMainAdapter sysIndoorPlanAdapter;
    private List<SysIndoorPlan> listPlans = new ArrayList<SysIndoorPlan>();
    /**
     * Plans with planLable 0 that processRes removed from a condition-search page; both read
     * methods clear it before each request.
     */
    public List<SysIndoorPlan> singlelistPlans = new ArrayList<SysIndoorPlan>();

    private int sType = 0;// 0 按条件查询 1 按分类查询
    private SearchConditionBean data;// 搜索条件
    private static final int pageSize = 10;
    /**
     * It grows by pageSize per page, for example 0, 10, 20, and is reset to 0 by a fresh search.
     */
    private int pageStart;// 查询的起始条数
    private boolean mIsLastpage;// 是否为最后一页
    /**
     * Once it is true, read calls made with it keep the current pageStart instead of starting
     * again at page one.
     */
    private boolean isSearch;
    /**
     * Index into listPlans of the last opened plan, used by refreshLabel.
     */
    private int clickItem;// 点击的第几个
    /**
     * This Handler is created without a Looper, so it is bound to the thread that builds the
     * activity, and all list and toast updates run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 刷新界面
                    closeScollMessageDialog();
                    if (sysIndoorPlanAdapter != null) {
                        sysIndoorPlanAdapter.notifyDataSetChanged();
                    } else {
                        // Fallback in case the adapter has not been set up yet; onCreate normally
                        // creates it first.
                        sysIndoorPlanAdapter = new IndoorSportMainAdapter(
                                IndoorSportGroupPlanActivity.this, listPlans, 2);
                        lv_myplan.setAdapter(sysIndoorPlanAdapter);
                    }
                    break;
                case 2:// 查询时报异常从数据库加载数据
                    closeScollMessageDialog();
                    // The stored plans replace the contents of listPlans.
                    listPlans.clear();
                    // getList(1) is read from the same table that processRes overwrites, so this
                    // shows the last page that was stored successfully.
                    listPlans.addAll(new SysIndoorPlanSql(
                            DatabaseHelper.getInstance(getApplicationContext()))
                            .getList(1));
                    sysIndoorPlanAdapter.notifyDataSetChanged();
                    showToast(getString(R.string.error_other_server));
                    break;

                case 3:// 没有数据
                    closeScollMessageDialog();
                    // An empty first page also clears any earlier results, while an empty later
                    // page keeps what is already shown.
                    if (pageStart == 0) {
                        listPlans.clear();
                    }
                    if (sysIndoorPlanAdapter != null) {
                        sysIndoorPlanAdapter.notifyDataSetChanged();
                    } else {
                        sysIndoorPlanAdapter = new IndoorSportMainAdapter(
                                IndoorSportGroupPlanActivity.this, listPlans, 2);
                        lv_myplan.setAdapter(sysIndoorPlanAdapter);
                    }
                    break;
                case 4:// 最后一页的提示
                    closeScollMessageDialog();
                    showToast(getString(R.string.tip_loading_nomore));
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indoor_sport_listview);

        lv_myplan = (PullToRefreshListView) findViewById(R.id.indoor_listview);
        // 为计划列表中的item添加点击事件
        lv_myplan
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        /*
                         * 进入计划详情
						 */
                        if (listPlans.size() >= position) {
                            // The code treats position as one ahead of the listPlans index, so the
                            // guard above allows positions 1 to size.
                            SysIndoorPlan item = listPlans.get(position - 1);
                            // If the user already has their own plan for this system plan, that
                            // plan is passed instead of the system plan.
                            UserIndoorPlan plan = new UserIndoorPlanSql(
                                    DatabaseHelper
                                            .getInstance(getApplicationContext()))
                                    .getItemBySysPlanId(item.planId);
                            Intent i = new Intent(
                                    IndoorSportGroupPlanActivity.this,
                                    IndoorSportDetailActivity.class);
                            if (plan != null) {
                                i.putExtra("item", plan);
                            } else {
                                i.putExtra("item", item);
                            }
                            clickItem = position - 1;
                            // 运动所消耗的热量
                            TextView txt = (TextView) view
                                    .findViewById(R.id.tv_kcal2);
                            String calorie = txt.getText().toString();
                            // Drops the last two characters of the shown calorie text, a unit
                            // suffix, and passes only the number part on.
                            calorie = calorie
                                    .substring(0, calorie.length() - 2);
                            i.putExtra("calorie", calorie);

                            startActivity(i);
                        }
                    }
                });
        // Pull gestures are turned off, so more pages are loaded only by the last-item listener
        // below.
        lv_myplan.setMode(PullToRefreshBase.Mode.DISABLED);
        sysIndoorPlanAdapter = new IndoorSportMainAdapter(this, listPlans, 2);
        lv_myplan.setAdapter(sysIndoorPlanAdapter);
        // 监听最后一项可视化。（用于加载更多）
        lv_myplan.setOnLastItemVisibleListener(
                new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        if (!mIsLastpage) {
                            // Moves to the next page before the request; httpRequestError undoes
                            // this step if the request fails.
                            pageStart += pageSize;
                            if (sType == 0) {
                                readData(data, isSearch);
                            } else {
                                readDataClassify(data, isSearch);
                            }
                        }
                    }
                });
    }

    /**
     * 刷新选中label状态
     *
     * @param tag 用户计划标记
     */
    public void refreshLabel(int tag) {
        // If clickItem is no longer inside the list, the data is fetched again. A condition search
        // starts again from page one, while a category search reloads the current page.
        if (listPlans.size() <= clickItem) {//数组界面对应的不一致后台重新加载。
            if (sType == 0) {//按条件查找重新取一次
                readData(data, false);
            } else {//按类型分类查找重新取一次
                readDataClassify(data, isSearch);
            }
        } else {
            // Updates only the tag of the row the user opened, with no new request.
            listPlans.get(clickItem).userPlanTag = tag;
            sysIndoorPlanAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Replaces the whole list with the given plans, whatever the paging state.
     */
    public void updateDataView(List<SysIndoorPlan> plans) {

        listPlans.clear();
        for (SysIndoorPlan data : plans) {
            listPlans.add(data);
        }
        sysIndoorPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is passed to the activity stored in IndoorSportStoreActivity.context, and true is
        // returned so this activity does not handle it itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((Activity) IndoorSportStoreActivity.context)
                    .onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        List<SysIndoorPlan> measureGroups = processRes(result);
        // A first-page reply replaces the list, and later pages are added to the end.
        if (pageStart == 0) {
            listPlans.clear();
        }
        if (measureGroups != null && measureGroups.size() > 0) {
            for (SysIndoorPlan mtg : measureGroups) {
                // Category results are all kept, but condition results keep only plans with
                // planLable 1.
                if (sType == 1) {
                    listPlans.add(mtg);
                } else {
                    if (mtg.planLable == 1) {
                        listPlans.add(mtg);
                    }
                }
            }
            handler.sendEmptyMessage(1);
        } else {
            // No plans on the first page means an empty list (message 3); no plans on a later page
            // only shows the "no more" toast (message 4).
            if (pageStart == 0) {
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(4);
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        // Undoes the page step so the next scroll asks for the same page again, for example
        // pageStart 20 goes back to 10.
        if (pageStart > 0)
            pageStart -= pageSize;
        handler.sendEmptyMessage(2);
    }

    private List<SysIndoorPlan> processRes(String modelStr) {
        List<SysIndoorPlan> mtglist = null;
        ResponseBean item = MapUtils.parseJson(modelStr,
                ResponseBean.class);
        // A reply that cannot be parsed shows a toast and returns null, which the caller treats as
        // no data.
        if (item == null) {
            showToast(getString(R.string.error_data_other));
        } else {
            if (item.getSysIndoorPlanList() == null) {
                return null;
            }
            mtglist = item.getSysIndoorPlanList();
            if (mtglist != null && mtglist.size() > 0) {
                // 用返回的计划替换数据库中的计划
                SysIndoorPlanSql sql = new SysIndoorPlanSql(
                        DatabaseHelper.getInstance(getApplicationContext()));
                // The table is cleared before each non-empty page is saved, so it holds only the
                // latest page.
                sql.clear();
                sql.addAll(mtglist);
                // A short page marks the end, for example 7 plans against a pageSize of 10.
                if (mtglist.size() < pageSize) {
                    mIsLastpage = true;
                }
            } else {
                mIsLastpage = true;
            }
            // 搜索查询出来的计划中可能会有没有添加的计划 要剔除
            if (isSearch) {
                if (sType != 1) {
                    int i = 0;
                    // The index goes up only when nothing was removed, because remove moves the
                    // next item into slot i.
                    while (i < mtglist.size()) {
                        if (mtglist.get(i).planLable == 0) {
                            singlelistPlans.add(mtglist.remove(i));
                            continue;
                        }
                        i++;
                    }
                }
                // This check counts the plans with planLable 0 that were moved out as well.
                if (mtglist.size() + singlelistPlans.size() < pageSize) {
                    mIsLastpage = true;
                }
            }
        }

        return mtglist;
    }

    public void readData(SearchConditionBean data, boolean isSearch) {// 按条件搜索计划
        this.data = data;
        showScollMessageDialog("");
        // A call with isSearch false starts a new search at page one and sets the field, so later
        // scroll loads keep paging.
        if (!isSearch) {
            pageStart = 0;
            mIsLastpage = false;
            this.isSearch = true;
            sType = 0;
        }
        singlelistPlans.clear();
        // Condition searches always ask the server for planLable "1".
        data.planLable = "1";
        data.pageSize = pageSize;
        data.pageStart = pageStart;
        IndoorSportModel.getInstance().requestIndoorPlanByCondition(
                mHttpService, DLApplication.userId, data);
    }

    public void readDataClassify(SearchConditionBean data, boolean isSearch) {
        this.data = data;
        showScollMessageDialog("");
        if (!isSearch) {
            pageStart = 0;
            mIsLastpage = false;
            this.sType = 1;
            this.isSearch = true;
        }
        // The paging values are written into the shared search bean, so the bean stored in data
        // always holds the last page requested.
        this.data.pageSize = pageSize;
        this.data.pageStart = pageStart;
        singlelistPlans.clear();
        IndoorSportModel.getInstance().requestIndoorClassifydetaillist(
                mHttpService, DLApplication.userId, this.data);

    }
}
