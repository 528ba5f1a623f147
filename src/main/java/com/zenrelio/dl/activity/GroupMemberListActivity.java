/*
 * Shows a group's members from the list held in AppSession and opens a member's details when a row
 * is tapped. If the session has no member list, onCreate shows an error toast and builds no list;
 * otherwise it builds the adapter and reads the group id. A row tap passes the member's id and
 * role, together with the current user's role from getMyUserType, to FriendDetailsActivity. A
 * RESULT_OK return rebuilds the adapter over userInfos, and finish always reports RESULT_OK to its
 * caller.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dlsporting.server.app.dto.usergroup.UserGroupDtoRes;
import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.GroupMemberAdapter;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.util.List;

/**
 * 功能 ：群成员列表
 */
@SuppressLint("ParserError")
public class GroupMemberListActivity extends NetWorkActivity implements OnItemClickListener{
    private ListView list_member;
    private GroupMemberAdapter memberListAdapter;
    List<UserInfoNoPwd> userInfos;
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_list);
        registerHeadComponent();
        setTitle("群成员");
        // userInfos refers to the session's list itself, so the adapter and the session share the
        // same list.
        userInfos = AppSession.getInstance().userInfos;
        if (null == userInfos) {
            showToast(getString(R.string.error_data_restart));
        } else {
            initView();
            // -1 is the default when the caller passes no group id.
            groupId = this.getIntent().getIntExtra("groupId", -1);
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        list_member = (ListView) findViewById(R.id.list_member);
        list_member.setOnItemClickListener(this);
        memberListAdapter = new GroupMemberAdapter(this, userInfos);
        list_member.setAdapter(memberListAdapter);
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        UserGroupDtoRes res = MapUtils.parseJson(result, UserGroupDtoRes.class);
        userInfos = res.getGroupMemberList();
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
    }
    
    /**
     * Returns the current user's role in this group, or 0 if the user is not in the list or has no
     * role set. Ids are compared as strings: a member with userId 42 matches when
     * DLApplication.userId is "42".
     */
    public int getMyUserType(){
        int userType = 0;
        for (int i = 0; i < userInfos.size(); i++) {
            if (DLApplication.userId.equals(userInfos.get(i).getUserId()+"")) {
                if(userInfos.get(i).getGroupUserType() != null){
                    userType = userInfos.get(i).getGroupUserType();
                }
                break;
            } 
        }
        return userType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(GroupMemberListActivity.this, FriendDetailsActivity.class);
        // The position indexes userInfos directly, which is the same list the adapter was built
        // on.
        intent.putExtra("id",userInfos.get(position).getUserId()+"");
        intent.putExtra("groupUserType",userInfos.get(position).getGroupUserType());
        intent.putExtra("myGroupUserType", getMyUserType());
        intent.putExtra("position", position);
        intent.putExtra("type", 101);
        startActivityForResult(intent, 1);       
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK == resultCode){
            // A fresh adapter is built over userInfos rather than notifying the old one, so the
            // list is redrawn from whatever userInfos holds now.
            memberListAdapter = new GroupMemberAdapter(this, userInfos);
            list_member.setAdapter(memberListAdapter);
        }
    }
    
    @Override
    public void finish() {
        // RESULT_OK is set on every exit, including the back key, so the caller always sees
        // success.
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
