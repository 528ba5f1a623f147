/*
 * Shows the account's bill list in a pull-to-refresh list, loading it page by page through
 * HdAccountApi. readBills runs once in onCreate and again each time the last row becomes visible;
 * each call asks for the current page and advances the counter before any reply arrives.
 * Successful replies are appended to the list the adapter shares. A Handler then closes the
 * loading dialog and either refreshes the rows or shows a network error toast. A reply with null
 * bills or fewer than 10 items sets islast, which stops further requests.
 */
package com.zenrelio.dl.huodong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.huodong.adapter.AccountBillAdapter;
import com.zenrelio.dl.huodong.bean.HDDataBean;
import com.zenrelio.dl.huodong.dao.HdAccountApi;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class PayAccountDetailActivity extends NetWorkActivity implements
		View.OnClickListener {
	private PullToRefreshListView list_account;
	/**
	 * This is the same list instance handed to the adapter, so appending to it and calling
	 * notifyDataSetChanged is how new pages appear.
	 */
	private List<HDDataBean.AccountBillItem> billItems = new ArrayList<HDDataBean.AccountBillItem>();
	private AccountBillAdapter mAccountDetailAdapter;
	/**
	 * Index of the next page to request, starting at 0.
	 */
	private int page;
	/**
	 * Once true it is never reset, so readBills does nothing more for the life of the screen.
	 */
	private boolean islast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_account_details_activity);
		initView();
		readBills();
	}

	private void initView() {
		registerHeadComponent(getResources().getString(R.string.pay_zhangdan_mingxi), 0, "返回", 0,
				null, "", 0, null);
		list_account = (PullToRefreshListView) findViewById(R.id.list_account);
		mAccountDetailAdapter = new AccountBillAdapter(this, billItems);
		list_account.setAdapter(mAccountDetailAdapter);
		initPullToRefresh();
		list_account.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				readBills();
			}
		});
	}

	private void initPullToRefresh() {
		list_account.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_dark, null));
		// Only the pull-from-start loading layout (true, false) gets labels; the end layout keeps
		// the library defaults.
		ILoadingLayout proxy = list_account.getLoadingLayoutProxy(true, false);
		proxy.setPullLabel(getResources().getString(R.string.pull_down));
		proxy.setRefreshingLabel(getResources().getString(R.string.pull_refresh));
		proxy.setReleaseLabel(getResources().getString(R.string.pull_downrefresh));
		proxy.setLoadingDrawable(null);
	}


	private void readBills() {
		if (!islast) {
			showScollMessageDialog("");
			HdAccountApi.getInstance().listBills(mHttpService, page);
			// The counter advances right after sending. For example, the first call requests page
			// 0 and leaves page at 1; if that request fails, httpRequestError sets it back to 0 so
			// the same page is asked for again.
			page++;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void getHttpResultToMap(String jsonString, String methodName) {
		HDDataBean.BillListResponse response = MapUtils.parseJson(jsonString, HDDataBean.BillListResponse.class);
		// reqResult "0" marks success. A page of 7 bills sets islast and is still appended; a page
		// of 10 leaves more pages to load.
		if (response != null && response.reqResult.equals("0")) {
			if (response.bills == null) {
				islast = true;
				handler.sendEmptyMessage(0);
			} else {
				if (response.bills.size() < 10) {
					islast = true;
				}
				billItems.addAll(response.bills);
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}


	@Override
	protected void httpRequestError(String methodName, String errorMessage) {
		// The guard keeps page from going below 0.
		if (page > 0)
			page--;
		handler.sendEmptyMessage(2);
	}

	private Handler handler = new Handler() {
		// Every message first closes the loading dialog. Message 0 does only that, 1 refreshes the
		// rows, and 2 shows the error toast.
		public void handleMessage(Message msg) {
			closeScollMessageDialog();
			switch (msg.what) {
				case 1:
					if (mAccountDetailAdapter != null) {
						mAccountDetailAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					showToast(getString(R.string.error_network_normal));
					break;
				default:
					break;
			}
		}
	};
}
