/*
 * Shows the current user's diary entries as a paged list. Entries are read from a local DAO in
 * pages of ten, and server pages are saved into that DAO before the local list is read again. Two
 * counters run side by side: page tracks local reads, and httpDayPage tracks server requests;
 * isLastDayPage and isHttpLastDayPage stop each source. Server replies reach getHttpResultToMap,
 * which posts a code to msgHandle so the list is rebuilt on the UI thread. Adding and deleting go
 * through LosingWeightDiaryDetailsActivity and come back through onActivityResult with request
 * codes 1 and 2.
 */
package com.zenrelio.dl.losingweight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.losingweight.adpater.DiaryListAdapter;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 减肥日记页面
 *
 */
public class LosingWeightDiaryActivity extends NetWorkActivity implements View.OnClickListener {

    // 上下文
    private Context context;
    // 本地查询集合
    private List<LosingWeightBean.LosingWeightDiaryBean> diarys;
    // 列表
    private PullToRefreshListView listView;
    private DiaryListAdapter adapter;
    // 是否取完
    private boolean isLastDayPage = false;
    /**
     * Set when the server returns no list or fewer than 10 items; once true, readServerList sends
     * no further requests.
     */
    private boolean isHttpLastDayPage = false;
    /**
     * Next local page index to read. Each successful server page resets it to httpDayPage - 1, so
     * the page just saved is read back from the DAO.
     */
    private int page;
    private int httpDayPage;
    private View view_none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.losing_weight_diary_activity);
        initView();
        initData();
    }

    /**
     * 提供给UI线程的消息管理器
     */
    private Handler msgHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 服务器上的数据读取完毕
                case 1:
                    // Example: initData requests server page 0 and httpDayPage becomes 1; on
                    // success page becomes 0, so getDayList clears and refills from the first
                    // page. The next request, for page 1, leaves httpDayPage at 2 and page at 1,
                    // so results are appended.
                    page = httpDayPage - 1;
                    getDayList();
                    closeScollMessageDialog();
                    break;
                case 2:
                    showToast(getString(R.string.no_result));
                    closeScollMessageDialog();
                    break;
                // 服务器上无数据
                case 3:
                    closeScollMessageDialog();
                    break;
            }

        }
    };

    /**
     * 读取本地数据
     */
    private void getDayList() {
        if (isLastDayPage)
            return;
        List<LosingWeightBean.LosingWeightDiaryBean> list = LosingWeightDao.getInstance().listPageById(LosingWeightBean.LosingWeightDiaryBean.class, page);
        if (list.size() > 0) {
            // A page shorter than 10 is taken as the end of local data, matching the server check
            // in getHttpResultToMap.
            if (list.size() < 10) {
                isLastDayPage = true;
            }
            // Clearing only on page 0 lets a reread of the first page replace the list instead of
            // duplicating it.
            if (page == 0) {
                diarys.clear();
            }
            page++;
            diarys.addAll(list);
            if (diarys.size() == 0) {
                view_none.setVisibility(View.VISIBLE);
            } else {
                view_none.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {  // 本地已经无数据
            // An empty page stops local paging until a server result sets isLastDayPage back to
            // false.
            isLastDayPage = true;
            if (diarys.size() == 0)
                view_none.setVisibility(View.VISIBLE);
            else
                view_none.setVisibility(View.GONE);
        }
    }

    /**
     * http请求
     */
    private void readServerList() {
        // 检查是否还有内容
        if (isHttpLastDayPage || !detectionNetWork())
            return;
        requestData(httpDayPage);
        // The counter advances as soon as the request is sent; httpRequestError steps it back so
        // the same page is asked for again.
        httpDayPage++;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        diarys = new ArrayList<LosingWeightBean.LosingWeightDiaryBean>();
        adapter = new DiaryListAdapter(this, diarys);
        getDayList();
        readServerList();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions are offset by one from diarys indexes, so position 1 maps to index 0.
                // The index is kept for the delete handling in onActivityResult.
                viewPosition = position - 1;
                Intent intent = new Intent(context, LosingWeightDiaryDetailsActivity.class);
                intent.putExtra("bean", (Serializable) diarys.get(position - 1));
                startActivityForResult(intent, 2);
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // More rows load only after the first local page is in and the list is not empty.
                // With a network the next server page is fetched, otherwise the next local page is
                // read.
                if (page > 0 && adapter.getCount() > 0) {
                    // 再去读一次
                    if (detectionNetWork())
                        readServerList();
                    else
                        getDayList();
                }
            }
        });
    }

    /**
     * 从服务器获取日记列表
     */
    private void requestData(int pagenum) {
        if (!detectionNetWork())
            return;
        // Every msgHandle case closes this dialog again.
        showScollMessageDialog("");
        LosingWeightManager.getInstance().loadDiaryList(mHttpService, DLApplication.userId, pagenum);
    }

    /**
     * 初始化view
     */
    private void initView() {
        registerHeadComponent("减肥日记", 0, "返回", 0, null, null, R.drawable.ll_add_plan, this);
        view_none = findViewById(R.id.view_none);
        listView = (PullToRefreshListView) findViewById(R.id.listview_diary);
        // Pull gestures are off, so further pages load only through the last-item listener.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        LosingWeightBean.ResultBean bean = MapUtils.parseJson(result, LosingWeightBean.ResultBean.class);
        // Only reqResult "0" takes the success path; a failed parse or any other code posts
        // message 2, which shows the no-result toast.
        if (bean != null && bean.reqResult.equals("0")) {
            if (bean.diaryListAll == null) {
                isHttpLastDayPage = true;
                msgHandle.sendEmptyMessage(3);
            } else {
                // Newly saved rows may lie beyond what was read before, so local paging is
                // reopened.
                isLastDayPage = false;
                if (bean.diaryListAll.size() < 10) {
                    isHttpLastDayPage = true;
                }
                LosingWeightDao.getInstance().saveAll(bean.diaryListAll);
                msgHandle.sendEmptyMessage(1);
            }
        } else {
            msgHandle.sendEmptyMessage(2);
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Undoes the early increment from readServerList; the guard keeps the counter from going
        // below zero.
        if (httpDayPage > 0)
            httpDayPage--;
        msgHandle.sendEmptyMessage(2);
    }

    private int viewPosition;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_right:
                Intent intent = new Intent(this, LosingWeightDiaryDetailsActivity.class);
                intent.putExtra("list", true);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 增加日记
            case 1:
                if (data != null && data.getSerializableExtra("diary") != null) {
                    view_none.setVisibility(View.GONE);
                    // The returned diary is put at the top of the list only; this code does not
                    // write it to the DAO.
                    diarys.add(0, (LosingWeightBean.LosingWeightDiaryBean) data.getSerializableExtra("diary"));
                    adapter.notifyDataSetChanged();
                }
                break;
            // 删除日记
            case 2:
                // Result code 100 from the details screen means the entry was deleted. It is
                // removed from the DAO and from diarys at the remembered viewPosition; any
                // exception is ignored, and the adapter is refreshed either way.
                if (resultCode == 100) {
                    try {
                        LosingWeightDao.getInstance().delete(diarys.get(viewPosition).getId(), diarys.get(viewPosition));
                        diarys.remove(viewPosition);
                    } catch (Exception e) {
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
