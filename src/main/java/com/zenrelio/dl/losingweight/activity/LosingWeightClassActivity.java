/*
 * Shows the user's weight-loss groups in one of two ways, chosen by the current user's
 * userSysType. Type 1 adds LosingWeightGroupFragment to the fragment container. Any other type
 * hides that container, shows the coach list area and requests the coach groups, keeping the
 * returned request key. When getHttpResultToMap gets a response matching that key, loadData parses
 * it on a worker thread and posts back to the main thread to replace mList. Handler message 9 then
 * toggles the empty view and refreshes the adapter. Tapping a row opens
 * LosingWeightCoachGroupActivity with that row's group bean.
 */
package com.zenrelio.dl.losingweight.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.losingweight.adpater.GroupListAdapter;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.fragment.LosingWeightGroupFragment;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class LosingWeightClassActivity extends NetWorkActivity implements View.OnClickListener{
    private FrameLayout losingweight_cocah;
    private FrameLayout losingweight_my;
    private LosingWeightGroupFragment losingWeightGroupFragment;
    private GroupListAdapter adapter;
    private ListView list_group;
    private RelativeLayout line_none;
    /**
     * The key returned by loadCoachGroup. getHttpResultToMap compares each response's cbApi with
     * it; it stays empty for type-1 users, who send no request.
     */
    private String lossweightCoachGroupUrl = "";
    /**
     * The adapter's backing list. It is only cleared and refilled inside a runnable posted to the
     * handler.
     */
    private List<LosingWeightBean.LosingWeightGroupInfoBean> mList = new ArrayList<LosingWeightBean.LosingWeightGroupInfoBean>();
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Run by loadData on the main thread once mList is refilled, so the empty view and
                // adapter are updated on the main thread.
                case 9:
                    // An empty list shows the line_none view instead of rows.
                    if (mList.size() == 0) {
                        line_none.setVisibility(View.VISIBLE);
                    } else {
                        line_none.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    closeScollMessageDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.losing_weight_class_fragment);
        registerHeadComponent(getString(R.string.losing_weight_class), 0, "返回", 0, this, null, 0, null);
        losingweight_cocah = (FrameLayout) findViewById(R.id.losingweight_cocah);
        losingweight_my = (FrameLayout) findViewById(R.id.fragmentcontainer);
        list_group = (ListView) findViewById(R.id.list_group);
        line_none = (RelativeLayout) findViewById(R.id.line_none);
        adapter = new GroupListAdapter(this, mList);
        list_group.setAdapter(adapter);
        list_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LosingWeightClassActivity.this, LosingWeightCoachGroupActivity.class);
                // Passes the tapped group's bean under the extra "bean".
                intent.putExtra("bean", mList.get(position));
                startActivity(intent);
            }
        });

        // With no current user, a toast is shown and the activity finishes before any fragment or
        // request is set up.
        if(DLApplication.getInstance().currentUser == null){
            showToast(getString(R.string.error_data_restart));
            finish();
        }else {
            if(DLApplication.getInstance().currentUser.userSysType == 1){
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                losingWeightGroupFragment = new LosingWeightGroupFragment();
                transaction.add(R.id.fragmentcontainer,losingWeightGroupFragment);
                // Any exception from commit or setUserVisibleHint is caught and dropped, leaving
                // the container as it is.
                try {
                    transaction.commit();
                    losingWeightGroupFragment.setUserVisibleHint(true);
                    IntentFilter intenFilter = new IntentFilter();
                    intenFilter.addAction("com.zenrelio.dl.CHAT_MESSAGE");
                }catch (Exception e){

                }
            }else{
                losingweight_my.setVisibility(View.GONE);
                losingweight_cocah.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.losingweight_main_title2));
                // The response arrives later through getHttpResultToMap.
                lossweightCoachGroupUrl = LosingWeightManager.getInstance().loadCoachGroup(mHttpService,DLApplication.userId);
            }
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Responses for any other request are ignored.
        if(cbApi.equals(lossweightCoachGroupUrl)){
            loadData(result);
        }
    }

    private void loadData(final String json) {
        // JSON parsing runs off the main thread; only the list change and the view updates are
        // posted back.
        new Thread(new Runnable() {
            public void run() {
                final LosingWeightBean.LosingWeightCoachGroupListBean bean = MapUtils.parseJson(json, LosingWeightBean.LosingWeightCoachGroupListBean.class);
                // A null parse result or an empty group list returns without posting, so the list
                // and views keep their previous state.
                if (bean == null || bean.groupLis.size() == 0) return;
                handler.post(new Runnable() {
                    public void run() {
                        mList.clear();
                        mList.addAll(bean.groupLis);
                        // handleMessage is called directly, not sent, so the refresh runs right
                        // away in this posted main-thread runnable.
                        handler.handleMessage(handler.obtainMessage(9));
                    }
                });
            }
        }).start();
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }
    @Override
    public void onClick(View v) {
        // This listener was passed to the header, so any click routed here closes the screen.
        finish();
    }

}
