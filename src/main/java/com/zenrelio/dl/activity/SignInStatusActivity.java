/*
 * Lists an activity's members from AppSession.userInfos in two grids, split by actionStatus, and
 * offers two actions for each member through an action sheet. initView reads the session list,
 * then differentiateUser fills members1 (nonzero status) and members2 (status 0), and each grid
 * gets its own adapter. A grid tap stores the tapped index in position and the grid in opType
 * before opening the sheet. onOtherButtonClick reads both fields to find the member and opens
 * either the details screen or the map. The header's right button opens the map with infoType 1
 * and no position.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.GroupMemberGridAdapter;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.custom.dialog.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 已签到
 * <p/>
 */
public class SignInStatusActivity extends NavigationActivity implements ActionSheet.ActionSheetListener {
    private FrameLayout mContainer;
    private GridView grid_members1;
    private GridView grid_members2;

    /**
     * The same list object as AppSession's userInfos, so indexOf on it gives positions in the
     * session list.
     */
    private List<UserInfoNoPwd> infoNoPwds;
    /**
     * Kept in session order, because differentiateUser appends while walking the list once.
     */
    private List<UserInfoNoPwd> members1;//已加入
    private List<UserInfoNoPwd> members2;//未加入

    private TextView text_check_user_info;
    private TextView text_check_user_location;
    PopupDialog dialog;
    ActionSheet actionSheet;//选择面板

    /**
     * Opens the map for all members: infoType 1 and no "position" extra.
     */
    private View.OnClickListener HeaderRightButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SignInStatusActivity.this,
                    FriendsNearByMapActivity.class);
            intent.putExtra("infoType", 1);
            startActivity(intent);
        }
    };

    /**
     * 分离已加入和没有加入的成员
     */
    public void differentiateUser(List<UserInfoNoPwd> users) {
        // The first call allocates both lists and later calls clear them, so the same two list
        // objects are reused.
        if (members1 == null) {
            members1 = new ArrayList<UserInfoNoPwd>();
            members2 = new ArrayList<UserInfoNoPwd>();
        } else {
            members1.clear();
            members2.clear();
        }
        UserInfoNoPwd bBaseInfoReport;
        for (int i = 0; i < users.size(); i++) {
            bBaseInfoReport = users.get(i);
            // For example, a status of 0 goes to members2, and 1 or 2 goes to members1.
            if (bBaseInfoReport.getActionStatus().intValue() == 0)
                members2.add(bBaseInfoReport);
            else
                members1.add(bBaseInfoReport);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container wraps the inflated content and is also passed to ActionSheet as its parent
        // view.
        mContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.framework, null);
        View mainView = getLayoutInflater().inflate(R.layout.hd_members_activity, null);
        mContainer.addView(mainView);
        setContentView(mContainer);
        registerHeadComponent();
        registerHeadComponent("已报名", 0, "返回", 0, null, "地图", 0,
                HeaderRightButtonOnClickListener);
        initView();

    }

    @SuppressLint("ParserError")
    private void initView() {
        infoNoPwds = AppSession.getInstance().userInfos;
        grid_members1 = (GridView) findViewById(R.id.grid_members_1);
        grid_members2 = (GridView) findViewById(R.id.grid_members_2);


        // 获取到的活动成员报名信息
        if (infoNoPwds == null) {
            // With no session list, neither grid gets an adapter or a click listener, so nothing
            // below runs.
            showToast("活动成员数据出现异常");
        } else {
            differentiateUser(infoNoPwds);
            GroupMemberGridAdapter adapter1 = new GroupMemberGridAdapter(members1, SignInStatusActivity.this);
            adapter1.setShowAddButton(false);
            grid_members1.setAdapter(adapter1);
            GroupMemberGridAdapter adapter2 = new GroupMemberGridAdapter(members2, SignInStatusActivity.this);
            adapter2.setShowAddButton(false);
            grid_members2.setAdapter(adapter2);

            grid_members1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position and opType are set before the sheet opens, because
                    // onOtherButtonClick reads them later to find the tapped member.
                    SignInStatusActivity.this.position = position;
                    // 查看其他用户的信息
                    opType = 0;
                    showChoiceDialog();
                }
            });

            grid_members2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SignInStatusActivity.this.position = position;
                    //查看其他用户的信息
                    opType = 1;
                    showChoiceDialog();
                }
            });

        }
    }

    /**
     * 0 means the tap came from grid_members1 (members1), and 1 means grid_members2 (members2).
     */
    int opType = 0;//区分是已加入还是未加入

    public void showChoiceDialog() {
        setTheme(R.style.ActionSheetStyleIOS7);
        actionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager(),
                mContainer)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("查看用户详情", "查看用户位置").setCancelableOnTouchOutside(true)
                .setListener(SignInStatusActivity.this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * The index within the tapped grid's own list, not within infoNoPwds.
     */
    int position; //传递点击列表的下标

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        String id = "";
        switch (index) {
            // The user id is turned into a string and passed as "id", with "type" 0.
            case 0://查看用户信息
                if (opType == 0)
                    id = "" + members1.get(position).getUserId();
                else
                    id = "" + members2.get(position).getUserId();

                startActivity(new Intent(this, FriendDetailsActivity.class)
                        .putExtra("id", id).putExtra("type", 0));
                break;
            case 1://查看用户位置
                // The grid position is turned into the member's index in the session list, so the
                // map receives the entry for the member tapped in either grid.
                UserInfoNoPwd member = opType == 0 ? members1.get(position) : members2.get(position);
                // For example, with session [A, B, C], members1 is [A, C] and members2 is [B].
                // Tapping position 1 in the first grid picks C, so "position" becomes 2. indexOf
                // returns the first entry equal to the member.
                startActivity(new Intent(SignInStatusActivity.this, FriendsNearByMapActivity.class)
                        .putExtra("infoType", 1).putExtra("position", infoNoPwds.indexOf(member)));

                break;
            default:
                break;
        }
        // The sheet is dismissed after either button. onDismiss does nothing, so the tap state
        // stays until the next tap overwrites it.
        actionSheet.dismiss();
    }


}
