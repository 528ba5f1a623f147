package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TableRow;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dlsporting.server.app.dto.usergroup.UserGroupDtoRes;
import com.dlsporting.server.common.model.GroupInfo;
import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.GroupGridAdapter;
import com.zenrelio.dl.adapter.GroupMemberGridAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.mode.InterestItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.UploadManager;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 创建群
 * 修改群资料也在这个类中
 */
@SuppressLint({"ParserError", "ParserError"})
public class CreateGroupActivity extends NetWorkActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener, WheelViewSureListener,
        ActionSheet.ActionSheetListener {
    /**
     * 群名称
     */
    private EditText edit_name;
    /**
     * 群地址
     */
    private EditText edit_address;
    /**
     * 群兴趣
     */
    private EditText edit_interest;
    /**
     * 群验证方式
     */
    private EditText edit_validate_type;
    /**
     * 群留言
     */
    private EditText edit_message;
    /**
     * 提交按钮
     */
    private Button btn_submit;
    /**
     * 群图标
     */
    private ImageView img_create_group;
    /**
     * 群成员
     */
    private GridView grid_members;
    /**
     * 上传对话框
     */
    private Dialog uploadDialog;
    private View view_line;
    private TableRow tableRow2;
    /**
     * 群地址
     */
    private LinearLayout group_address;

    /**
     * 图片
     */
    private Bitmap bmp;
    private Uri select_img_uri;

    /**
     * 群验证方式
     */
    String[] validate_types = {"无需验证", "需要验证"};

    /**
     * 群对象
     */
    private GroupInfo groupInfo;
    /**
     * 设置群组图标
     */
    ImageLoader2 imageLoader;
    /**
     * 选择框
     */
    ActionSheet actionSheet;
    GroupInfo parentGroupInfo;
    // -1 means no parent group has been picked yet.
    private int position = -1;

    private double grounp_locationLat;// 群组位置维度数值
    private double grounp_locationLnd;// 群组位置经度数值

    // 兴趣对象
    private List<InterestItem> interestList;
    private int[] interests;// 此数组传递参数

    // Stays empty until the group id is loaded for editing or returned by the create response.
    String groupId = "";
    List<UserInfoNoPwd> userInfos;
    GroupMemberGridAdapter adapter;
    UserInfoNoPwd infoNoPwd;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The two radios are kept exclusive by hand. groupType 0 is a normal group and 1 is a
            // super group, and it is sent with the create request.
            switch (v.getId()) {
                case R.id.radio_normal_group:
                    radio_normal_group.setChecked(true);
                    radio_super_group.setChecked(false);
                    groupType = 0;
                    break;
                case R.id.radio_super_group:
                    radio_normal_group.setChecked(false);
                    radio_super_group.setChecked(true);
                    groupType = 1;
                    break;
            }
        }
    };

    private RadioButton radio_normal_group, radio_super_group;

    int groupType;//普通群，超级群

    protected FrameLayout mContainer;

    private boolean isUpdate = false;
    private boolean isCompleted;
    int validate_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The form is placed inside the framework container, and the action sheet uses the same
        // container as its parent.
        View view = LayoutInflater.from(this).inflate(R.layout.create_group, null);
        mContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.framework, null);
        mContainer.addView(view);
        setContentView(mContainer);

        imageLoader = new ImageLoader2(this, true, 66.0f, 66.0f, 3);// 头像height和width相等
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        if (getIntent().getExtras() != null) {
            groupInfo = (GroupInfo) getIntent().getExtras().getSerializable("groupInfo");
        }
        initView();
        // In edit mode the group type radios are disabled, so the type cannot be changed.
        if (groupInfo != null) { // 修改群资料
            radio_normal_group.setEnabled(false);
            radio_super_group.setEnabled(false);
            setTitle("修改群资料");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These session collections are shared with the member and invite screens, so they are
        // emptied when this screen goes away.
        if (AppSession.getInstance().userInfos != null) {
            AppSession.getInstance().userInfos.clear();
        }
        if (AppSession.getInstance().selectedIds != null) {
            AppSession.getInstance().selectedIds.clear();
        }

    }

    @Override
    public void finish() {
        // If the activity closes without a completed edit, the interest ids captured at load are
        // put back into the session. When creating, ids is null, so options is cleared.
        if (!isCompleted) {
            AppSession.getInstance().options = ids;
        }
        AppSession.getInstance().userInfos = null;
        super.finish();
    }

    private String[] ids;

    /**
     * 初始化view
     */
    private void initView() {
        registerHeadComponent();
        setTitle("创建群");

        tableRow2 = (TableRow) findViewById(R.id.tableRow2);
        view_line = findViewById(R.id.view_line);
        group_address = (LinearLayout) findViewById(R.id.group_address);
        group_address.setOnClickListener(this);

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_address = (EditText) findViewById(R.id.edit_address);
        edit_interest = (EditText) findViewById(R.id.edit_interest);
        edit_interest.setOnClickListener(this);
        edit_validate_type = (EditText) findViewById(R.id.edit_validate_type);
        edit_validate_type.setOnClickListener(this);
        edit_message = (EditText) findViewById(R.id.edit_message);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        img_create_group = (ImageView) findViewById(R.id.img_create_group);
        img_create_group.setOnClickListener(this);
        grid_members = (GridView) findViewById(R.id.grid_members);
        grid_members.setOnItemClickListener(this);

        userInfos = new ArrayList<UserInfoNoPwd>();
        adapter = new GroupMemberGridAdapter(userInfos, this);
        grid_members.setAdapter(adapter);

        radio_normal_group = (RadioButton) findViewById(R.id.radio_normal_group);
        radio_normal_group.setOnClickListener(clickListener);
        radio_super_group = (RadioButton) findViewById(R.id.radio_super_group);
        radio_super_group.setOnClickListener(clickListener);
        setOnWheelViewSureOnClickEvent(this);

        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Java strings hold characters outside the Basic Multilingual Plane as surrogate
                // pairs, and both halves fall outside the ranges in isEmojiCharacter, so any such
                // character sets this off. Every rejected char is removed wherever it sits, and
                // setText fires this watcher again, which then passes. A text that
                // is only one pair (length 2) is cleared at once.
                if (containsEmoji(edit_name.getText().toString())) {
                    if (edit_name.getText().toString().length() == 2) {
                        edit_name.setText("");
                    } else {
                        edit_name.setText(edit_name.getText().toString()
                                .replaceAll("[^\\u0000\\t\\n\\r\\u0020-\\uD7FF\\uE000-\\uFFFD]", ""));
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edit_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (containsEmoji(edit_message.getText().toString())) {
                    if (edit_message.getText().toString().length() == 2) {
                        edit_message.setText("");
                    } else {
                        edit_message.setText(edit_message.getText().toString()
                                .replaceAll("[^\\u0000\\t\\n\\r\\u0020-\\uD7FF\\uE000-\\uFFFD]", ""));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadData();
    }

    private boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            // isEmojiCharacter returns true for characters inside the allowed ranges, so a
            // character it rejects is the one that counts as an emoji here. An empty string
            // returns false.
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    // Returns true for tab, line feed, carriage return, NUL and the listed ranges. Surrogate
    // halves (0xD800 to 0xDFFF) and 0xFFFE/0xFFFF are excluded.
    private boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    private GeocodeSearch geocoderSearch;

    // 经纬度转地址
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }


    // 回调方法
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        if (cbApi.equals("/group/activeInvitation.do")) {// 创建群
            closeBTNMessageDialog();
            if (isUpdate) {
                isCompleted = true;
                showToast("修改群资料成功");
            } else {
                showToast("创建群成功");
            }
            setResult(RESULT_OK);
            finish();
        } else if (cbApi.equals("/orgGroup/inviteJoinOrag.do")) {// 邀请加入群中超级群信息
            showToast("邀请信息发送成功");
        } else if ("/group/GroupUserList.do".equals(cbApi)) {
            closeScollMessageDialog();
            UserGroupDtoRes getUsersByGroupRes = MapUtils.parseJson(result, UserGroupDtoRes.class);
            userInfos.clear();
            userInfos.addAll(getUsersByGroupRes.getGroupMemberList());
            // Group type 2 hides the grid's add button.
            if (groupInfo != null && groupInfo.getGroupType() == 2) {
                adapter.setShowAddButton(false);
            }
            // The member list changed above, so the adapter is notified on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            AppSession.getInstance().userInfos = userInfos;
            infoNoPwd = getMyInfo();
            // Fills selectedIds with the current members' ids as strings, so they start out marked
            // as already chosen. The set is reused and cleared rather than replaced.
            if (AppSession.getInstance().userInfos != null) {
                int size = AppSession.getInstance().userInfos.size();
                if (AppSession.getInstance().selectedIds == null) {
                    AppSession.getInstance().selectedIds = new HashSet<String>();
                } else {
                    AppSession.getInstance().selectedIds.clear();
                }
                for (int i = 0; i < size; i++) {
                    AppSession.getInstance().selectedIds.add(AppSession.getInstance().userInfos.get(i).getUserId() + "");
                }
            }

        } else {
            // This branch takes every response not matched above, including the create and update
            // replies. If parsing fails, groupId keeps its previous value.
            try {
                groupId = MapUtils.parseJsonObject(result).getString("groupId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // parentGroupInfo is only set after a parent group is picked (request 102). The new group
            // is then invited into that parent.
            if (radio_super_group.isChecked() && parentGroupInfo != null) {
                ApiRequests.getInstance()
                        .inviteJoinOrg(mHttpService, "" + groupId, "" + parentGroupInfo.getGroupId(),
                                "");
            }

            // With a new icon, finishing is left to the upload handler. Without one, the activity
            // ends here.
            if (bmp != null) {
                upload();
            } else {

                showToast("修改群资料成功");
                //判断是否创建群用兴趣标签
                if (AppSession.getInstance().labels != null) {
                    Log.d("devtag", "创建群id:" + groupId);
                    // Integer.parseInt needs groupId to be numeric, so blank ids are skipped.
                    if (StringUtils.isNotBlank(groupId)) {
                        ApiRequests.getInstance()
                                .activeInvitation(mHttpService, Integer.parseInt(groupId), edit_name.getText().toString(),
                                        AppSession.getInstance().labels);
                    }
                }
                isCompleted = isUpdate;
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        showToast(getResources().getString(R.string.net_exception_check));
    }

    private void loadData() {
        if (groupInfo != null) {
            tableRow2.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            group_address.setVisibility(View.VISIBLE);

            edit_name.setText(groupInfo.getGroupName());
            edit_address.setText(groupInfo.getGroupAddress());
            // getValidateType() indexes validate_types, so it must be 0 or 1 here. Null shows as 0.
            edit_validate_type.setText(validate_types[groupInfo.getValidateType() == null ? 0 : groupInfo.getValidateType()]);
            edit_message.setText(groupInfo.getComments());

            setTitle("修改群资料");
            btn_submit.setText("确认");
            isUpdate = true;
            String content = "";
            // Interest ids come from the session, not from groupInfo. Ids missing from the
            // application's interest map are skipped.
            ids = AppSession.getInstance().options;

            groupInterests = new ArrayList<InterestItem>();
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (DLApplication.getInstance().getInterestItems().get(ids[i]) != null) {
                        content += DLApplication.getInstance().getInterestItems().get
                                (ids[i]).content;
                        if (i < ids.length - 1) {
                            content += "、";
                        }
                        InterestItem item = new InterestItem();
                        item.id = Integer.parseInt(ids[i]);
                        item.content = DLApplication.getInstance().getInterestItems().get
                                (ids[i]).content;
                        groupInterests.add(item);
                    }
                }
            }

            edit_interest.setText(content);


            userInfos.clear();
            adapter = new GroupMemberGridAdapter(userInfos, this);
            grid_members.setAdapter(adapter);

            infoNoPwd = getMyInfo();//得到个人信息
            cityCode = groupInfo.getZonecode();
            // A missing latitude or longitude falls back to 0.
            grounp_locationLat = groupInfo.getLatitude() == null ? 0 : groupInfo.getLatitude();
            grounp_locationLnd = groupInfo.getLongitude() == null ? 0 : groupInfo.getLongitude();
            validate_type = groupInfo.getValidateType() == null ? 0 : groupInfo.getValidateType();
            interests = new int[groupInterests.size()];
            groupId = groupInfo.getGroupId() + "";
            //设置头像
            if (StringUtils.isNotBlank(groupInfo.getPicPath()) && StringUtils.isNotBlank(groupInfo.getPicName
                    ())) {
                // Tag value 1 marks that an avatar from the server has been shown.
                img_create_group.setTag(R.id.aim_0, Integer.valueOf(1));//标记已经设置头像
                imageLoader.display(AppConstants.ApiEndpoints.API_HOST + groupInfo.getPicPath() +
                                groupInfo.getPicName(),
                        img_create_group);
            }
            // Members are only requested when a network is available. Otherwise the grid stays
            // empty.
            if (detectionNetWork()) {
                showScollMessageDialog("");
                ApiRequests.getInstance().getGroupUserList(mHttpService, groupInfo.getGroupId());
            }

        }
    }




    // Looks the current user up by comparing ids as strings. Returns null if the user is not in
    // userInfos.
    public UserInfoNoPwd getMyInfo() {
        for (UserInfoNoPwd userInfoNoPwd : userInfos) {
            if (DLApplication.userId.equals(userInfoNoPwd.getUserId() + "")) {
                return userInfoNoPwd;
            }
        }
        return null;
    }

    // 返回父类群
    public ArrayList<GroupInfo> getGroupInfoList() {
        ArrayList<GroupInfo> groupInfoList = new ArrayList<GroupInfo>();
        GroupItem groupItem = AppSession.getInstance().currentGroup;
        parentGroupInfo = new GroupInfo();
        parentGroupInfo.setGroupId(groupItem.getGroupId());
        parentGroupInfo.setGroupName(groupItem.getGroupName());
        parentGroupInfo.setPicPath(groupItem.getPicUrl());
        parentGroupInfo.setGroupType(groupItem.getGroupType());
        groupInfoList.add(parentGroupInfo);
        return groupInfoList;
    }

    private List<InterestItem> groupInterests;
    private String cityCode;// 群省份城市代码

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_create_group:
                // The style is applied before building the sheet so that it picks up this theme.
                setTheme(R.style.ActionSheetStyleIOS7);
                actionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager(), mContainer)
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("选择图片", "拍照")
                        .setCancelableOnTouchOutside(true)
                        .setListener(this).show();
                break;
            case R.id.edit_interest:
                AppSession.getInstance().connected = true;
                startActivityForResult(InterestActivity.class, 105);

                break;
            case R.id.group_address:
                // 选择群地址
                Intent addressIntent = new Intent(this, FriendGroupBaseActivity.class);
                addressIntent.putExtra("address", edit_address.getText().toString());
                addressIntent.putExtra("lat", "" + grounp_locationLat);
                addressIntent.putExtra("lng", "" + grounp_locationLnd);
                // The current address and coordinates are passed as strings so the picker can
                // start from them.
                startActivityForResult(addressIntent, 300);
                break;
            case R.id.edit_validate_type:
                // 群验证
                showTimeWheel1(1, validate_types, 0);
                break;
            case R.id.btn_submit:
                GroupItem item = new GroupItem();
                item.setGroupName(edit_name.getText().toString());
                item.setGroupComments(edit_message.getText().toString());
                item.setLatitude(grounp_locationLat);
                item.setLongitude(grounp_locationLnd);
                item.setZonecode(cityCode);
                item.setValidateType(validate_type);
                // 群等级
                item.setLevels(0);
                item.setGroupAddress(edit_address.getText().toString());
                // A blank name stops the submit before any request is sent.
                if (FormatUtils.isBlank(edit_name.getText().toString())) {
                    showToast("请输入群名称");
                    return;
                }
                // If groupInterests was never filled, no interests are sent. Session options take
                // priority over the interests loaded with the group. Blank option entries are left
                // as 0.
                if (groupInterests != null) {
                    if (AppSession.getInstance().options != null) {
                        interests = new int[AppSession.getInstance().options.length];

                        for (int i = 0; i < interests.length; i++) {
                            if (!FormatUtils.isBlank(AppSession.getInstance().options[i])) {
                                interests[i] = Integer.parseInt(AppSession.getInstance().options[i]);
                            }
                        }
                    } else {
                        interests = new int[groupInterests.size()];
                        for (int i = 0; i < groupInterests.size(); i++) {
                            interests[i] = Integer.parseInt(groupInterests.get(i).sportId);
                        }

                    }

                    item.interests = interests;
                }
                item.setGroupType(groupType);
                if (!isUpdate) {
                    showScollMessageDialog("正在创建群");
                    ApiRequests.getInstance().createGroup(item, mHttpService, this);
                } else {
                    showScollMessageDialog("正在修改群资料");
                    // Only the update call carries the group id. Create gets its id back in the
                    // response.
                    item.setGroupId(groupInfo.getGroupId());
                    ApiRequests.getInstance().updateGroup(item, mHttpService);

                }

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matched on resultCode alone, whatever the request code. This is the interest picker's
        // result.
        if (resultCode == 101) {
            interestList = AppSession.getInstance().interests;
            groupInterests = new ArrayList<InterestItem>();
            String content = "";
            for (int i = 0; i < interestList.size(); i++) {
                InterestItem item = interestList.get(i);
                if (item.state == 1) {
                    if (content.length() > 0) {
                        content += "、";
                    }
                    groupInterests.add(item);
                    content += item.content;
                }

            }
            // options holds the sportId strings of the picked interests. The submit button and
            // finish() read it.
            String[] ss = new String[groupInterests.size()];
            for (int i = 0; i < groupInterests.size(); i++) {
                ss[i] = groupInterests.get(i).sportId;
            }
            AppSession.getInstance().options = ss;
            edit_interest.setText(content);
        } else if (requestCode == 102) {// 添加返回父群
            if (AppSession.getInstance().currentGroup != null) {
                ArrayList<GroupInfo> groupInfoList = getGroupInfoList();
                grid_members.setAdapter(new GroupGridAdapter(groupInfoList, this));
                if (data != null) {
                    position = data.getIntExtra("position", -1);
                }
            }
        } else if (requestCode == 201) {// 邀请好友加入群 返回对的
            if (AppSession.getInstance().userInfos != null) {
                // Copies the session list so later changes to it do not alter this grid.
                userInfos = new ArrayList<UserInfoNoPwd>();
                for (int i = 0; i < AppSession.getInstance().userInfos.size(); i++) {
                    userInfos.add(AppSession.getInstance().userInfos.get(i));
                }
                // When editing, the current user is put back at the front of the list.
                if (isUpdate) {
                    Log.d("devtag", "infoNoPwd " + infoNoPwd);
                    userInfos.add(0, infoNoPwd);
                }
                adapter.updateUsers(userInfos);
                AppSession.getInstance().connected = false;
            }
        } else if (requestCode == 2) {// 跳转相册

            if (data != null) {
                select_img_uri = data.getData();
                if (select_img_uri != null) {
                    // Sends the picked image to the system crop action as a 1:1, 130x130 bitmap
                    // returned inline. Its result arrives as request 1.
                    Intent intent = new Intent();
                    intent.setAction("com.android.camera.action.CROP");
                    intent.setDataAndType(select_img_uri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 130);
                    intent.putExtra("outputY", 130);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 1);

                } else {
                    // 获取拍照数据
                    bmp = (Bitmap) (data.getExtras() == null ? null
                            : data.getExtras().get("data"));
                }

                // bmp also stays set from an earlier pick, so it is re-rounded and saved again
                // here.
                if (bmp != null) {
                    bmp = toRoundBitmap(bmp);
                    img_create_group.setImageBitmap(bmp);

                    // The same file path is read by upload() and deleted by the failure case of
                    // UploadHandler. All three must stay identical.
                    FileOutputStream fileOutStr = null;
                    try {
                        fileOutStr = new FileOutputStream(
                                AppConstants.AppSettings.IMAGE_PATH + "qun_icon" + DLApplication.userId + ".png");
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutStr);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fileOutStr != null) {
                                fileOutStr.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        } else if (requestCode == 1) {// 跳转相机
            // Handles both the camera capture and the crop launched above. Both return the bitmap
            // in the "data" extra.
            if (data != null) {
                // 获取拍照数据
                bmp = data.getParcelableExtra("data");
                if (bmp != null) {
                    bmp = toRoundBitmap(bmp);
                    img_create_group.setImageBitmap(bmp);
                    FileOutputStream fileOutStr = null;
                    try {
                        fileOutStr = new FileOutputStream(
                                AppConstants.AppSettings.IMAGE_PATH + "qun_icon" + DLApplication.userId + ".png");
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutStr);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fileOutStr != null) {
                                fileOutStr.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 300 && resultCode == 200) {
            edit_address.setText(data.getStringExtra("address"));
            grounp_locationLat = data.getDoubleExtra("lat", 0);
            grounp_locationLnd = data.getDoubleExtra("lng", 0);
            cityCode = data.getStringExtra("cityCode");
            cityCode = data.getStringExtra("cityCode");// 群城市代码
        }
    }

    // 圆形
    public Bitmap toRoundBitmap(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Crops the source to a square and draws it into a circle. For a 130x130 crop the radius
        // is 65. For a portrait source the top width x width square is used, not the centre.
        if (width <= height) {
            roundPx = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            // Landscape sources are centred horizontally. For 200x100, clip is 50, src is
            // (50,0,150,100), and the output is 100x100 with radius 50. The halving is integer
            // division, so for 201x100 clip is 50 and a 101-pixel-wide strip is scaled into 100.
            float clip = (width - height) / 2;
            roundPx = height / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the round rect was drawn, so the corners outside
        // the circle stay transparent from drawARGB.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    @Override
    public void WheelViewSureOnClickEvent(int wheelViewId, int city_id, int children_index,
                                          int index) {
        // The picked index is both the stored validation type and the index of its label: 0 is no
        // validation, 1 is validation required.
        validate_type = city_id;
        edit_validate_type.setText(validate_types[city_id]);
    }

    // 图片上传

    /**
     * 群头像上传
     */
    public void upload() {

        // The upload only runs if the saved icon file exists. Otherwise nothing is sent and the
        // activity stays open.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", DLApplication.userId);
        params.put("groupId", groupId);

        Log.d("devtag", "图像上传： groupId " + groupId);
        File file = new File(AppConstants.AppSettings.IMAGE_PATH + "qun_icon" + DLApplication.userId + ".png");
        if (file.exists()) {
            String url = AppConstants.ApiEndpoints.API_HOST + "/group/groupPicUpload.do";
            UploadManager.getInstance().setUploadListener(new UploadManager.UploadListener() {

                @Override
                public void onUploadProcess(int uploadSize) {
                    sendMsg(1, uploadSize);
                }

                @Override
                public void onUploadDone(int responseCode, String message) {
                    // By this code, a message of "0" goes to the failure case (3). Any other
                    // message is treated as the JSON body holding picUrl and picName (case 2).
                    if ("0".equals(message)) {
                        sendMsg(3);

                    } else {
                        sendMsg(2, message);
                    }
                }

                @Override
                public void initUpload(int fileSize) {
                    uploadFileSize = fileSize;
                }
            });
            UploadManager.getInstance().uploadFile(file, "groupPicFile", url, params);

        }

    }

    /**
     * 构建Message发送消息
     *
     * @param what
     */
    private void sendMsg(int what) {
        // Drops any still-queued message with the same what, so progress updates collapse to the
        // latest one.
        UploadHandler.removeMessages(what);
        Message message = new Message();
        message.what = what;
        UploadHandler.sendMessage(message);
    }

    /**
     * 构建Message发送消息
     *
     * @param what
     */
    private void sendMsg(int what, int arg1) {
        UploadHandler.removeMessages(what);
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        UploadHandler.sendMessage(message);
    }

    /**
     * 构建Message发送消息
     *
     * @param what
     */
    private void sendMsg(int what, Object obj) {
        UploadHandler.removeMessages(what);
        Message message = new Message();
        message.what = what;
        message.obj = obj;

        UploadHandler.sendMessage(message);
    }

    private void closeUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    private int uploadFileSize = 100;

    private void shwoUploadDialog(int index, int maxindex) {
        if (uploadDialog == null) {

            uploadDialog = new Dialog(this, R.style.dialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.upload_pres, null);
            uploadProgressBar = (ProgressBar) dialogView.findViewById(R.id.progress_upload);
            uploadDialog.setContentView(dialogView);
        }
        if (uploadProgressBar != null) {
            uploadProgressBar.setProgress(index);
            uploadProgressBar.setMax(maxindex);
        }

        if (uploadDialog != null) {
            uploadDialog.show();

        }
    }

    private ProgressBar uploadProgressBar;

    // Created during field initialisation on the main thread, so handleMessage runs on the UI
    // thread even though the upload listener may call sendMsg from elsewhere.
    public Handler UploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 上传进度
                    int index = msg.arg1;
                    // The max is the size reported by initUpload, or 100 until it arrives.
                    shwoUploadDialog(index, uploadFileSize);

                    break;
                case 2:
                    JSONObject jsonObject = MapUtils.parseJsonObject(msg.obj.toString());
                    String picUrl = jsonObject.getString("picUrl");
                    String picName = jsonObject.getString("picName");
                    // 图片上传
                    String localFile = picUrl + picName;
                    localFile = AppConstants.ApiEndpoints.API_HOST + localFile;

                    // Reloads the current user from the local database after the upload.
                    DLApplication.getInstance().currentUser = null;
                    UserDao userdao = new UserDao(DatabaseHelper.
                            getInstance(getApplicationContext()));
                    DLApplication.getInstance().currentUser = userdao.getUserByUserId(DLApplication
                            .userId);
                    // 图片上传成功

                    closeUploadDialog();
                    //判断是否创建群用兴趣标签
                    if (AppSession.getInstance().labels != null) {
                        ApiRequests.getInstance()
                                .activeInvitation(mHttpService, Integer.parseInt(groupId),edit_name.getText().toString(),
                                        AppSession.getInstance().labels);
                    } else {
                        closeScollMessageDialog();
                        closeBTNMessageDialog();
                        showToast("创建群成功");
                        AppSession.getInstance().userInfos = null;
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 3:
                    closeScollMessageDialog();
                    closeUploadDialog();
                    showToast("头像上传失败");
                    // 删除去图片
                    File file = new File(AppConstants.AppSettings.IMAGE_PATH + "qun_icon" + DLApplication.userId + ".png");
                    if (file.exists()) {
                        file.delete();
                    }
                    break;

                case 4:
                    showToast(getResources().getString(R.string.request_exception_text));
                    break;

                case 5:
                    showToast(getResources().getString(R.string.update_fail_text));
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        switch (index) {
            case 0:
                // 相册
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
                break;

            case 1:
                // 相机
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent2, 1);
                break;
        }
        actionSheet.dismiss();
    }

    private void initViewInfo() {
        File file = new File(AppConstants.AppSettings.IMAGE_PATH + "qun_icon" + DLApplication.userId + ".png");
        // loginType 9 shows a fixed drawable instead of the cached icon.
        if (DLApplication.loginType != 9) {
            if (file.exists()) {

                // The previous bitmap is recycled before being replaced by the cached file.
                if (bmp != null) {
                    bmp.recycle();
                }
                bmp = BitmapFactory.decodeFile(
                        AppConstants.AppSettings.IMAGE_PATH + "qun_icon" + DLApplication.userId + ".png");

                img_create_group.setImageBitmap(bmp);
            }

        } else {// 试用账号
            img_create_group.setImageResource(R.drawable.try_count);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell at index equal to the member count, or index 1 when the super group option is
        // checked, is treated as the action cell. Any other cell opens the member list.
        if (position != userInfos.size() && (!radio_super_group.isChecked() || position != 1)) {
            Intent intent = new Intent(this, GroupMemberListActivity.class);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
        } else {
            // Normal groups invite friends (result 201). Super groups pick a parent group (result
            // 102).
            if (radio_normal_group.isChecked()) {
                Intent intent = new Intent(this, GroupInviteFriendsActivity.class);
                intent.putExtra("tag", "tag");
                startActivityForResult(intent, 201);
            } else {
                Intent intent = new Intent(this, GroupListActivity.class);
                intent.putExtra("isCreate", true);
                intent.putExtra("invite", true);
                if (this.position != -1) {
                    intent.putExtra("position", this.position);
                }
                startActivityForResult(intent, 102);
            }
        }
    }

    // 经纬度与地址互相转换
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only 0 is success. 27 and 32 get their own network and key messages, and any other code
        // is shown with its number.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                edit_address.setText(addressName);
            } else {
                showToast(getResources().getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            showToast(getResources().getString(R.string.error_network));
        } else if (rCode == 32) {
            showToast(getResources().getString(R.string.error_key));
        } else {
            showToast(getResources().getString(R.string.error_other) + rCode);
        }
    }
}
