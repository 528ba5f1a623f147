/*
 * Shows a paged list of pending settlement items under a total amount taken from the launching
 * intent. onCreate requests the first page, and reaching the last visible row requests the next
 * one. Each response is parsed into the shared `response` field and handed to the main-thread
 * handler as message 1 (append rows) or 2 (error toast). A page with fewer than 10 items, or with
 * no item list, sets isLast, and after that readData sends nothing.
 */
package com.zenrelio.dl.huodong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.MyWalletActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.huodong.adapter.SettleItemAdapter;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.huodong.dao.HdAccountApi;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待结算
 */
public class PayForTheAccountActivity extends NetWorkActivity implements View.OnClickListener {

    /**
     * Backing list shared with the adapter; pages are only appended, never cleared.
     */
    private List<HDDataBean.SettleItem> datas = new ArrayList<>();
    /**
     * Index of the next page to request, advanced right after each request is sent.
     */
    private int page;
    private PullToRefreshListView list_account;
    private SettleItemAdapter mForTheAccountAdapter;
    /**
     * Written by getHttpResultToMap just before it posts message 1, which reads it.
     */
    private HDDataBean.SettlelistResponse response;
    private boolean isLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_for_the_account_activity);
        initView();
        readData();
    }

    private void initView() {
        registerHeadComponent("待结算", 0, "返回", 0, null, "", 0, null);
        list_account = (PullToRefreshListView) findViewById(R.id.list_for_the_account);
        // The adapter holds this same list, so addAll plus notifyDataSetChanged is enough to show
        // a new page.
        mForTheAccountAdapter = new SettleItemAdapter(this, datas);
        list_account.setAdapter(mForTheAccountAdapter);
        ((TextView) findViewById(R.id.tv_total_money)).setText(MyWalletActivity.getMoney(getIntent().getIntExtra("settlementNum", 0)));
        initPullToRefresh();
        list_account.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // page is 0 only before the first request, so scrolling cannot start a second
                // request for page 0.
                if (page > 0)
                    readData();
            }
        });
    }

    private void initPullToRefresh() {
        list_account.setEmptyView(LayoutInflater.from(this)
                .inflate(R.layout.empty_dark, null));
        // 设置下拉刷新的文本
        ILoadingLayout startLabels = list_account.getLoadingLayoutProxy(true,
                false);
        startLabels
                .setPullLabel(getResources().getString(R.string.pull_down));
        startLabels
                .setRefreshingLabel(getResources().getString(R.string.pull_refresh));
        startLabels
                .setReleaseLabel(getResources().getString(R.string.pull_downrefresh));
        startLabels.setLoadingDrawable(null);
    }

    private void readData() {
        if (!isLast) {
            showScollMessageDialog("");
            // Example: with page 0, page 0 is requested and page becomes 1; the next scroll to the
            // end requests page 1.
            HdAccountApi.getInstance().listSettlements(mHttpService, page);
            page++;
        }
    }

    @Override
    public void onClick(View v) {

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            closeScollMessageDialog();
            switch (msg.what) {
                case 1:
                    // 列表取数据
                    if (response.settlement == null) {
                        // A response with no settlement list ends paging without touching the rows
                        // already shown.
                        isLast = true;
                    } else {
                        // Pages are taken to hold 10 items, so a short page is the last one; for
                        // example, 7 items appends 7 rows and stops paging, while 10 items leaves
                        // paging open.
                        if (response.settlement.size() < 10) {
                            isLast = true;
                        }
                        datas.addAll(response.settlement);
                        if (datas != null) {
                            mForTheAccountAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    showToast(getString(R.string.error_network));
                    break;
            }
        }
    };

    @Override
    protected void getHttpResultToMap(String result, String HttpCallBackName) {
        response = MapUtils.parseJson(result, HDDataBean.SettlelistResponse.class);
        // Only reqResult "0" counts as success; any other value, or unparseable JSON, shows the
        // network error toast.
        if (response != null && response.reqResult.equals("0")) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void httpRequestError(String result, String HttpCallBackName) {
        // Only a later page is rolled back; page 0 is asked for once, from onCreate.
        if (page > 1)
            page--;
        // The loading dialog is closed by the handler, which runs for both the success and the
        // error message.
        handler.sendEmptyMessage(2);
    }
}
