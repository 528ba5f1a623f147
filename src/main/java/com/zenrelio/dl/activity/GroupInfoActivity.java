/*
 * Shows a group's profile screen and lets the user join, leave or dissolve the group, invite
 * people, open members or child groups, and remove a child group from its parent. onCreate sends
 * the detail request, and getHttpResultToMap routes each response by its API path. A detail
 * response for a group of type 0 or 2 then requests the member list, which in turn requests the
 * activity list; any other type requests the child groups instead. Responses set groupUserType,
 * isMembers, userInfos and groupInfos, which the click handlers read, so a click that comes before
 * the responses sees the defaults. Member, label and activity data are also shared through
 * AppSession fields, which finish and onDestroy clear.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.activity.ActionListDtoRes;
import com.dlsporting.server.app.dto.usergroup.GroupDetailInfoDtoRes;
import com.dlsporting.server.app.dto.usergroup.UserGroupDtoRes;
import com.dlsporting.server.app.dto.usergroup.getOragChirldDtoRes;
import com.dlsporting.server.common.model.ActiontDetail;
import com.dlsporting.server.common.model.ActiontInfo;
import com.dlsporting.server.common.model.GroupInfo;
import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.GroupGridAdapter;
import com.zenrelio.dl.adapter.GroupMemberGridAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.custom.DLGridView;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.database.InviteMessageDao;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.mode.InviteMessage;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群资料界面
 */
@SuppressLint({"ParserError", "ParserError"})
public class GroupInfoActivity extends NetWorkActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ActionSheet.ActionSheetListener {

    // Set from the detail response and null until it arrives; onItemClick and onActivityResult
    // dereference it without a check.
    private GroupInfo groupInfo;
    private TextView text_name, text_message, text_group_number,
            text_group_city, text_group_hd, mTextRank;
    private ImageView btn_invite, img_icon, img_set;
    private DLGridView gridView;
    // Read from the "groupId" extra with 0 as the default, and replaced by the invitation's group
    // id when an invitation is passed.
    private int groupId;
    private Button btn_submit, btn_cancel;
    private ImageLoader2 imageLoader;
    // Non-null only when opened with an "inviteMessage" extra; it shows the cancel button and
    // makes submit accept the invitation instead of joining.
    private InviteMessage inviteMessage;
    private TextView text_hd_info;// 群活动
    private ImageView[] img_users;
    // Child groups of an upper group, filled by the getOrgaChirld response; onItemClick indexes
    // into it and onActivityResult removes entries from it.
    List<GroupInfo> groupInfos;
    // Set true when the user is found in the member list, when the user created one of the child
    // groups, or after a successful join; it is never set back to false here.
    private boolean isMembers;
    private List<ActiontItem> mList;
    private HashMap<String, InterestItem> Interests;// 所有兴趣的项目
    private List<Integer> lables;
    private LinearLayout line_qun_types, lin_members;
    // Label ids as strings, cut from the raw "lables" JSON text and shared through
    // AppSession.options.
    String[] interestIds;
    protected FrameLayout mContainer;
    // Member list from the member response; it is also stored in AppSession.userInfos and reloaded
    // from there in onActivityResult.
    List<UserInfoNoPwd> userInfos;
    // Read from the "groupType" extra, with -1 when the extra is absent. Any other value hides the
    // submit button and is used as the user's role instead of the member list. A parent screen
    // passes 2 when its creator opens a child group, and 0 otherwise.
    private int groupType = -1;
    // Id of the parent screen's group, or -1 when the screen was not opened from a parent. A value
    // other than -1 gives creators the remove menu, and it is sent as the parent id to
    // kickoutGroup.
    private int superGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group layout goes inside an outer FrameLayout, which is kept in mContainer because
        // the ActionSheet is attached to it.
        mContainer = (FrameLayout) getLayoutInflater().inflate(
                R.layout.framework, null);
        View personView = getLayoutInflater().inflate(R.layout.group_info, null);
        mContainer.addView(personView);
        setContentView(mContainer);
        // Created before any request goes out, so the ActionList handler can always clear it.
        mList = new ArrayList<ActiontItem>();
        registerHeadComponent();
        setTitle("群资料");
        groupId = getIntent().getIntExtra("groupId", 0);
        inviteMessage = (InviteMessage) getIntent().getSerializableExtra(
                "inviteMessage");
        groupType = getIntent().getIntExtra("groupType", -1);
        superGroupId = getIntent().getIntExtra("superGroupId", -1);//上一个群组id
        // An invitation's group id overrides the "groupId" extra; Integer.parseInt throws
        // NumberFormatException if the id string is not numeric.
        if (inviteMessage != null)
            groupId = Integer.parseInt(inviteMessage.getGroupId());
        initView();
        // The loader is created before the detail request is sent, so it already exists when the
        // response displays the icon.
        imageLoader = new ImageLoader2(this,true,50.0F,50.0F,3);

        showScollWhiteMessageDialog("正在加载数据");
        // Every later request starts from this one: detail first, then members or child groups,
        // then activities.
        ApiRequests.getInstance().getGroupDetail(groupId, mHttpService);
    }

    @Override
    public void finish() {
        // options is filled from this group's labels; both session fields are cleared on every way
        // out of the screen.
        AppSession.getInstance().options = null;
        AppSession.getInstance().currentAction = null;
        super.finish();
    }

    // Read by the submit and invite handlers. It comes from the groupType extra or the member
    // list, and the child-group response sets it to 2 when the current user is the creator.
    int groupUserType = 0;// 用户在群组中的权限:0，成员，2，创建者

    private void initView() {
        img_icon = (ImageView) findViewById(R.id.img_icon);
        text_name = (TextView) findViewById(R.id.text_group_name);
        text_group_city = (TextView) findViewById(R.id.text_group_city);
        text_group_number = (TextView) findViewById(R.id.text_group_number);
        text_message = (TextView) findViewById(R.id.text_message);
        mTextRank = (TextView) findViewById(R.id.text_group_rank);
        mTextRank.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // With the "lw" extra, the rank row is relabelled and the submit button is hidden.
        if (getIntent().getBooleanExtra("lw", false)) {
            mTextRank.setText("运动排名");
            btn_submit.setVisibility(View.GONE);
        }
        // A groupType extra marks a child group opened from its parent screen, so there is no join
        // or leave button.
        if (groupType != -1) {
            btn_submit.setVisibility(View.GONE);
        }
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        img_set = (ImageView) findViewById(R.id.img_set);
        img_set.setOnClickListener(this);
        text_hd_info = (TextView) findViewById(R.id.text_hd);
        if (inviteMessage != null)
            btn_cancel.setVisibility(View.VISIBLE);
        Interests = DLApplication.getInstance().getInterestItems();
        line_qun_types = (LinearLayout) findViewById(R.id.line_qun_types);
        lin_members = (LinearLayout) findViewById(R.id.lin_members);
        lin_members.setOnClickListener(this);
        gridView = (DLGridView) findViewById(R.id.grid_members);
        gridView.setOnItemClickListener(this);
        // A transparent selector keeps pressed grid cells from being highlighted.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        text_group_hd = (TextView) findViewById(R.id.text_group_hd);
        text_group_hd.setOnClickListener(this);

    }


    @SuppressLint("ParserError")
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // The loading dialog is closed for every callback before routing.
        closeScollMessageDialog();
        Log.e(cbApi, result);
        // Routing compares cbApi with literal paths; any path not matched falls into the final
        // else and is parsed as a member list.
        if (cbApi.equals("/group/GroupDetailInfo.do")) {
            GroupDetailInfoDtoRes res = MapUtils.parseJson(result,
                    GroupDetailInfoDtoRes.class);
            groupInfo = res.getGroupInfo();
            if (groupInfo == null) {
                showToast("数据有误");
                return;
            } else {
                // The creator id is turned into a string to compare with the string userId; only
                // the creator sees the settings icon.
                String creater = groupInfo.getCreater() + "";
                if (DLApplication.userId.equals(creater))
                    img_set.setVisibility(View.VISIBLE);
                else
                    img_set.setVisibility(View.GONE);
                AppSession.getInstance().unreadCount = groupId;

                // The typed label list decides whether any labels exist, while the string sent to
                // the session is read again from the raw JSON.
                lables = res.getLables();
                try {
                    // getString throws JSONException when the key is missing; it is caught so that
                    // the icon, the bound views and the next request still go ahead.
                    JSONObject locationJson = new JSONObject(result);
                    String labels = locationJson.getString("lables");
                    // The raw text is stripped of its first and last characters and split on
                    // commas, e.g. "[3,7]" gives {"3", "7"}. Options are stored only when at least
                    // one label is present.
                    if (lables != null && lables.size() > 0) {
                        interestIds = labels.substring(1, labels.length() - 1).split(",");
                        AppSession.getInstance().options = interestIds;
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                img_icon.setTag(R.id.aim_0, 1);
                // The image URL is the API host, picture path and picture name joined with no
                // separator added.
                imageLoader.display(AppConstants.ApiEndpoints.API_HOST + groupInfo.getPicPath()
                        + groupInfo.getPicName(), img_icon);
                // The header data is bound before the next request, so name, address, count and
                // labels show while members load.
                bindView();
                //判断群组是否是子群组
                if (groupInfo.getGroupType() == 0||groupInfo.getGroupType() == 2) {//不是上层群组
                    ApiRequests.getInstance().getGroupUserList(mHttpService, groupId);
                } else {//是上层群组
                    ApiRequests.getInstance().getOrgaChild(mHttpService,
                            groupInfo.getGroupId() + "");
                }
            }
        } else if ("/group/passiveJoin.do".equals(cbApi)) {
            // After an accepted invitation, the local invitation row is deleted and RESULT_OK is
            // returned to the caller.
            InviteMessageDao beanDao = new InviteMessageDao(DatabaseHelper
                    .getInstance(getApplicationContext()));
            beanDao.deleteMessageById(inviteMessage.getId());
            setResult(RESULT_OK);
            finish();
        } else if (cbApi.equals("/orgGroup/kickoutGroup.do")) {
            showToast("移出完成");
            setResult(RESULT_OK, new Intent().putExtra("removed", true));
            finish();
        } else if (cbApi.equals("/group/exit.do")) {
            if (groupUserType != 2) {
                showToast("退群成功");
            } else {
                showToast("解散成功");
                setResult(RESULT_OK, new Intent().putExtra("removed", true));
                finish();
            }
            finish();
        } else if (cbApi.equals("/orgGroup/getOrgaChirld.do")) {// 获取下层组织
            getOragChirldDtoRes res = MapUtils.parseJson(result,
                    getOragChirldDtoRes.class);
            // getMyUserType reads userInfos, which on this path stays null unless set earlier, and
            // in that case it returns 0 and the add cell is hidden.
            groupInfos = res.getGroupInfoList();
            GroupGridAdapter groupAdapter = new GroupGridAdapter(groupInfos,
                    this);
            if (getMyUserType() == 0)
                groupAdapter.setShowAddButton(false);
            gridView.setAdapter(groupAdapter);
            // Here membership means the user created one of the child groups; that child's id is
            // kept in sonGroupId for quitOrg.
            isMembers = getMyGroupType();
            if (DLApplication.userId.equals("" + groupInfo.getCreater()))
                groupUserType = 2;
            if (isMembers) {
                btn_submit.setText("退出该群");
                btn_submit.setBackgroundResource(R.drawable.btn_red_corners_new);

            } else {
                btn_submit.setText("选群加入");
            }
            // The creator check runs after the member check, so its text and colour override the
            // quit or join labels.
            if (DLApplication.userId.equals("" + groupInfo.getCreater())) {
                btn_submit.setText("解散该群");
                btn_submit.setBackgroundResource(R.drawable.btn_red_corners_new);
            }

        } else if (cbApi.equals("/group/joinApply.do")) {// 加群成功
            closeScollMessageDialog();
            showToast("加群成功");
            isMembers = true;
            btn_submit.setText("退出该群");
            btn_submit.setBackgroundResource(R.drawable.btn_red_corners_new);
            // The joined user is added locally instead of refetching the list; the new entry
            // carries only the nickname and picture path.
            UserInfoNoPwd userInfoNoPwd = new UserInfoNoPwd();
            userInfoNoPwd.setNickName(DLApplication.getInstance().currentUser.nickname);
            userInfoNoPwd.setPicPath(DLApplication.getInstance().currentUser.head_url);
            userInfos.add(userInfoNoPwd);
            // The session copy is replaced so it matches the list the grid now shows.
            AppSession.getInstance().userInfos = userInfos;
            GroupMemberGridAdapter userAdapter = new GroupMemberGridAdapter(userInfos,
                    this);
            if (getMyUserType() == 0)
                userAdapter.setShowAddButton(false);
            gridView.setAdapter(userAdapter);
        } else if ("/orgGroup/quit.do".equals(cbApi)) {// 退出上层群组
            showToast("退群成功!");
            // Leaving an upper group also deletes its local group row by groupId.
            GroupDao groupDao = new GroupDao(DatabaseHelper
                    .getInstance(getApplicationContext()));
            groupDao.deleteGroupById(groupId, groupDao.getDatabase());
            finish();
        } else if ("/activity/ActionList.do".equals(cbApi)) {
            ActionListDtoRes res = MapUtils.parseJson(result,
                    ActionListDtoRes.class);
            if (res != null) {
                List<ActiontInfo> list = res.getActionList();
                List<ActiontDetail> list2 = res.getActionDetailList();
                closeScollMessageDialog();
                mList.clear();
                // actionList takes priority, and the detail list is used only when actionList is
                // null.
                if (list != null) {
                    for (ActiontInfo activeInfo : list) {
                        ActiontItem actionInfo = HDFragment.sActionInfo2ActionItem(activeInfo);
                        mList.add(actionInfo);
                    }

                } else if (list2 != null) {
                    for (ActiontDetail activeInfo : list2) {
                        mList.add(HDFragment.sActionDetail2ActionItem(activeInfo));
                    }
                }
                // Only the first activity's name is shown; the full list goes to
                // AppSession.actions.
                if (mList.size() > 0) {
                    ActiontItem ai = mList.get(0);
                    text_hd_info.setText(ai.name);
                    AppSession.getInstance().actions = mList;
                } else
                    text_hd_info.setText("暂无群活动");
            }
        } else {// 群组用户列表

            // The fallback branch: every unmatched path is parsed as UserGroupDtoRes.
            UserGroupDtoRes res = MapUtils.parseJson(result,
                    UserGroupDtoRes.class);
            userInfos = res.getGroupMemberList();
            AppSession.getInstance().userInfos = userInfos;
            GroupMemberGridAdapter userAdapter = new GroupMemberGridAdapter(userInfos,
                    this);
            // The add cell is hidden for role 0 or for groups of type 2.
            if (getMyUserType() == 0 || (groupInfo != null && groupInfo.getGroupType()==2))
                userAdapter.setShowAddButton(false);
            gridView.setAdapter(userAdapter);

            // When the extra is present, getMyGroupUserType is skipped, so isMembers keeps its
            // current value.
            if (groupType != -1)
                groupUserType = groupType;
            else
                groupUserType = getMyGroupUserType();
            // Creators get a header with a back label wired to leftClick, and on a child group opened
            // from its super group the button that removes it; everyone else gets the default header.
            if (groupUserType == 2){
                registerHeadComponent("群资料",0,"返回",0,
                        leftClick,"",R.drawable.qun_more,superGroupId != -1 ? rightClick : null);
            }            else{
                registerHeadComponent();

            setTitle("群资料");}
            // Members see red buttons: "dissolve" for role 2, otherwise "leave".
            if (isMembers) {
                if (groupUserType == 2) {
                    btn_submit.setText("解散该群");
                    btn_submit
                            .setBackgroundResource(R.drawable.btn_red_corners_new);
                } else {

                    btn_submit
                            .setBackgroundResource(R.drawable.btn_red_corners_new);
                    btn_submit.setText("退出该群");
                }
            }
            // Activities are requested only after members load; the child-group path never
            // requests them.
            getGroupHd();
        }
    }
    // Back action for the creator's custom header.
    private View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    // Opens a sheet whose only option removes this child group; the choice is handled in
    // onOtherButtonClick.
    private View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The theme is set before the sheet is built so the sheet uses that style.
            setTheme(R.style.ActionSheetStyleIOS7);

            actionSheet = ActionSheet
                    .createBuilder(GroupInfoActivity.this,GroupInfoActivity.this
                            .getSupportFragmentManager(), mContainer)
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("移出本群")
                    .setCancelableOnTouchOutside(true)
                    .setListener(GroupInfoActivity.this).show();
        }
    };
    // Index in groupInfos of the child group opened last; it stays -1 until onItemClick opens one.
    int opIndex=-1;

    // Labels are 1-based ids into the interest_xq array, so label 3 shows names[2]. Old label
    // views are removed first so that a second bind does not duplicate them.
    private void bindView() {
        text_name.setText(groupInfo.getGroupName());
        text_message.setText(groupInfo.getComments());
        text_group_city.setText(groupInfo.getGroupAddress());// 群地址
        text_group_number.setText(groupInfo.getCurPerson() + "人");// 群人数
        String[] names = getResources().getStringArray(R.array.interest_xq);
        line_qun_types.removeAllViews();
        if(lables!=null)
        for (Integer index : lables) {
            TextView view = getLabelView(names[index - 1]);
            // getLabelView returns null for an empty name, and such labels are skipped.
            if (view != null)
                line_qun_types.addView(view);
        }
    }

    // Linear scan for the current user; it returns that member's role and sets isMembers, or
    // returns 0 if the user is absent.
    public int getMyGroupUserType() {
        int userType = 0;
        for (int i = 0; i < userInfos.size(); i++) {
            if ((userInfos.get(i).getUserId() + "")
                    .equals(DLApplication.userId)) {
                isMembers = true;
                userType = userInfos.get(i).getGroupUserType();
                break;
            }
        }
        return userType;
    }
    int sonGroupId;
    // Looks for a child group created by the current user and stores its id in sonGroupId. When
    // none is found it returns false and sonGroupId keeps its old value.
    public boolean getMyGroupType() {
        boolean isExit = false;
        for (int i = 0; i < groupInfos.size(); i++) {
            if ((groupInfos.get(i).getCreater() + "")
                    .equals(DLApplication.userId)) {
                sonGroupId = groupInfos.get(i).getGroupId();
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // A failed detail request hides the dialog while other requests close it; both show the
        // network toast.
        if (cbApi.equals("/group/GroupDetailInfo.do"))
            hideScrollMessageDialog();
        else
            closeScollMessageDialog();
        showToast(getResources().getString(R.string.net_exception_check));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Declining an invitation only deletes the local invitation row; no server request is
            // sent.
            case R.id.btn_cancel:
                InviteMessageDao beanDao = new InviteMessageDao(DatabaseHelper
                        .getInstance(getApplicationContext()));
                beanDao.deleteMessageById(inviteMessage.getId());
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.btn_submit:
                // loginType 9 stops here and calls showTryAlertDialog instead of any group action.
                if (DLApplication.loginType == 9) {
                    showTryAlertDialog();
                    return;
                }
                // The role-2 check comes before the invitation and membership checks, so creators
                // always get the confirmation dialog; the request is sent only from its positive
                // button.
                if (groupUserType == 2) {//解散该群
                    PopupDialog dialog=new PopupDialog(this);
                    dialog.setMessage("确认解散该群组");
                    dialog.setPositiveButton("解散", new DialogOnClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            showScollMessageDialog("正在解散群组");
                            ApiRequests.getInstance().exitGroup(mHttpService, groupId);
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                    return;
                }
                if (inviteMessage != null) {// 请求操作
                    // Accepting sends the invitation's group id and inviting user id; groupInfo is
                    // not needed.
                    ApiRequests.getInstance().passiveJoinGroup(mHttpService,
                            inviteMessage.getGroupId(), inviteMessage.getUserid());
                } else if (groupInfo != null) {
                    // Non-members of a type-0 group with validateType 1 go to the verification
                    // screen, and other type-0 groups join directly. Any other type opens
                    // GroupListActivity with request 101 to pick a child group.
                    if (!isMembers) {// 不在群中
                        if (groupInfo.getGroupType() == 0) {// 最底层群组
                            if (groupInfo.getValidateType() == 1) {//需要验证加群
                                Intent intent=new Intent(this,GroupVerifyActivity.class);
                                intent.putExtra("groupId",groupInfo.getGroupId());
                                intent.putExtra("groupName",groupInfo.getGroupName());
                                startActivity(intent);
                            } else {
                                showScollMessageDialog("正在加入群组");
                                ApiRequests.getInstance().joinGroupApply(mHttpService, groupId, "", groupInfo.getGroupName());
                            }
                        } else {//不是底层组织
                            startActivityForResult(new Intent(this, GroupListActivity.class)
                                    .putExtra("superGroupId", groupInfo.getGroupId())
                                    .putExtra("validateType",groupInfo.getValidateType()),101);//群组列表
                        }
                    } else {
                        // Members of a type-0 group call exitGroup; for other types the creator
                        // gets only a toast, and everyone else calls quitOrg with sonGroupId.
                        showToast("正在退群...");
                        if (groupInfo.getGroupType() == 0) {
                            ApiRequests.getInstance().exitGroup(mHttpService, groupId);
                        } else {
                            if(groupInfo.getCreater().equals(""+DLApplication.userId)){
                                showToast("jiesan");
                            }else{
                                ApiRequests.getInstance().quitOrg(mHttpService, "" + groupId, "" + sonGroupId, "");
                            }
                        }
                    }
                }
                break;
            case R.id.img_set:
                // The edit screen gets the current groupInfo; a RESULT_OK for request 102 closes
                // this screen with RESULT_OK as well.
                Intent intent = new Intent(GroupInfoActivity.this,
                        CreateGroupActivity.class);
                intent.putExtra("groupInfo", groupInfo);
                startActivityForResult(intent, 102);
                break;
            case R.id.text_group_hd:

                // The activities screen gets the group id and the current membership flag.
                Intent intent1 = new Intent(GroupInfoActivity.this,
                        GroupHDActivity.class);
                intent1.putExtra("groupId", groupId);
                intent1.putExtra("isMembers", isMembers);
                startActivity(intent1);
                break;
            case R.id.text_group_rank:
                // This case falls through into default, which only breaks.
                startActivity(new Intent(this, GroupRankActivity.class).putExtra("groupId", groupId));
            default:
                break;
        }
    }

    public void getGroupHd() {
        // The response is handled by the ActionList branch of getHttpResultToMap.
        ApiRequests.getInstance().getActionList(mHttpService, 2, groupId + "");// 2：群活动
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {//子群返回刷新列表
                // Request 5 comes only from opening a child group. When the child reports its
                // removal, the child at the index stored in opIndex by onItemClick is dropped
                // locally instead of refetching the list.
                if (data == null || !data.getBooleanExtra("removed", false))
                    return;
                // opIndex is set in onItemClick just before request 5 is started.
                groupInfos.remove(opIndex);
                GroupGridAdapter groupAdapter = new GroupGridAdapter(groupInfos,
                        this);
                if (getMyUserType() == 0)
                    groupAdapter.setShowAddButton(false);
                gridView.setAdapter(groupAdapter);
            } else if (requestCode == 102) {
                setResult(RESULT_OK);
                finish();
            } else if (groupInfo.getGroupType() != 0 && groupInfo.getGroupType() != 2) {
                ApiRequests.getInstance().getOrgaChild(mHttpService,
                        groupInfo.getGroupId() + "");
            } else {
                userInfos = AppSession.getInstance().userInfos;
                GroupMemberGridAdapter userAdapter = new GroupMemberGridAdapter(userInfos,
                        this);
                if (getMyUserType() == 0)
                    userAdapter.setShowAddButton(false);
                gridView.setAdapter(userAdapter);
                groupUserType = getMyGroupUserType();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
        // The cell one past the last item is the invite cell; for example, with four members,
        // position 4 is the invite cell.
        if ((groupInfo.getGroupType() == 0 && positon == userInfos.size()) || (groupInfo.getGroupType() == 1 && positon == groupInfos.size())) {// 邀请好友
            // Role 0 cannot invite.
            if (groupUserType == 0) {
                showToast("您目前没有这个操作权限");
                return;
            }
            if (groupInfo.getGroupType() == 1) {
                Intent intent = new Intent(this, GroupListActivity.class);
                intent.putExtra("superGroupId", groupInfo.getGroupId());
                intent.putExtra("invite", true);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this,
                        GroupInviteFriendsActivity.class);
                intent.putExtra("groupId", groupInfo.getGroupId());
                intent.putExtra("groupName", groupInfo.getGroupName());
                startActivityForResult(intent, 1);
            }
        } else if (groupInfo.getGroupType() == 0 || groupInfo.getGroupType() == 2) {

            // Member detail receives the clicked user's id and role, the current user's role, and
            // membership, with request code 1.
            Intent intent = new Intent(this, FriendDetailsActivity.class);
            intent.putExtra("id", userInfos.get(positon).getUserId() + "");
            intent.putExtra("groupUserType", userInfos.get(positon)
                    .getGroupUserType());
            intent.putExtra("myGroupUserType", getMyUserType());

            intent.putExtra("position", positon);
            intent.putExtra("type", 101);
            intent.putExtra("isMembers", isMembers);
            startActivityForResult(intent, 1);
        } else {
            // A child group opens as a new instance of this screen with this group as its parent.
            // groupType is 2 if the current user created this group and 0 otherwise, which hides
            // the child's submit button and fixes its role.
            Intent intent = new Intent(this, GroupInfoActivity.class);
            intent.putExtra("groupId", groupInfos.get(positon).getGroupId());
            opIndex=positon;
            intent.putExtra("superGroupId", groupId);
            if(DLApplication.userId.equals(""+groupInfo.getCreater()))
                intent.putExtra("groupType",2);
            else
                intent.putExtra("groupType",0);
            startActivityForResult(intent, 5);
        }
    }

    // A single-button dialog whose button only closes it.
    public void showCanNotDoDialog() {
        PopupDialog dialog = new PopupDialog(this);
        dialog.setMessage("不能查看自己的信息");
        dialog.setNegativeButton(getResources().getString(R.string.ok), null);
        dialog.show();
    }

    // Same lookup as getMyGroupUserType, but it is null-safe and leaves isMembers alone; it
    // returns 0 when the list is null or the user is absent.
    public int getMyUserType() {
        int userType = 0;
        {
            if (userInfos != null) {
                for (int i = 0; i < userInfos.size(); i++) {
                    if ((DLApplication.userId)
                            .equals(userInfos.get(i).getUserId() + ""))
                        return userInfos.get(i).getGroupUserType();
                }
            }
        }
        return userType;
    }

    // The sheet shown by rightClick.
    ActionSheet actionSheet;

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session lists are cleared in place; if AppSession.userInfos still holds the list
        // this screen assigned, userInfos is emptied too.
        if (AppSession.getInstance().userInfos != null)
            AppSession.getInstance().userInfos.clear();
        if (AppSession.getInstance().selectedIds != null)
            AppSession.getInstance().selectedIds.clear();
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {// 单项删除
        // The sheet has one button, so index is not checked; superGroupId is sent as the parent
        // and groupId as the child.
        showScollMessageDialog("正在移出成员");
        ApiRequests.getInstance().kickoutGroup(mHttpService, superGroupId + "", groupId + "", "");//移出群组
        actionSheet.dismiss();
    }
    /**
     * 获取标签view
     */
    private TextView getLabelView(String f) {
        // Returns null for an empty name. Otherwise it builds a 10sp grey label on a rounded
        // background, with a 15px right margin so that labels in the row stay apart.
        TextView view = null;
        if (!"".equals(f)) {
            view = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 15, 0);
            view.setLayoutParams(params);
            view.setText(f);
            view.setTextSize(10);
            view.setBackgroundResource(R.drawable.corners_group_white);
            view.setTextColor(getResources().getColor(R.color.text_gray_color));
            view.setPadding(10, 5, 10, 5);
        }
        return view;
    }
}
