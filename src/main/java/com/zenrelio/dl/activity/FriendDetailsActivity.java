/*
 * Shows one user's profile and, depending on how it was opened, lets the viewer chat with them,
 * send a friend request, delete them as a friend, edit their remark, or change their group role.
 * onCreate reads the intent extras, builds the views in initView, checks the local FriendDao for
 * an existing friendship and requests the profile through ApiRequests. Every server reply comes
 * back to getHttpResultToMap, which dispatches on the API path; the friendInfo reply fills the
 * screen and stores the loaded UserInfo in item. Deleting, remark editing, member chat and the
 * group actions all read item, so they only do their work once that reply has arrived.
 */
package com.zenrelio.dl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.FriendInfoDtoRes;
import com.dlsporting.server.app.dto.user.addFriendDtoRes;
import com.dlsporting.server.common.model.UserExInfo;
import com.dlsporting.server.common.model.UserInfo;
import com.dlsporting.server.common.model.UserInterSportKey;
import com.dlsporting.server.common.model.UserSportRecord;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.ActionSheet;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.database.InviteMessageDao;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 好友详情Activity
 */
@SuppressLint("UseSparseArrays")
public class FriendDetailsActivity extends NetWorkActivity implements
        View.OnClickListener, ActionSheet.ActionSheetListener {
    /**
     * Target user id from the "id" extra; also passed to the chat, friend request and role change
     * calls and compared with DLApplication.userId to detect the viewer's own profile.
     */
    private String id = "";
    /**
     * Value of the "type" extra; 101 switches the header to the group card layout with the role
     * menu.
     */
    private int type = 0;
    /**
     * Profile from the last friendInfo reply; stays null until that reply arrives and is parsed.
     */
    UserInfo item;// 用户信息
    /**
     * Sport id to name table filled by initMap and used to turn the reply's sport list into text.
     */
    HashMap<Integer, String> interestMap;
    /** 兴趣名称 */
    private String interestNames;
    private ImageView img_header;// 头像

    private TextView text_id;// 账号
    private TextView text_displayid;// 友伙id
    private TextView text_nicname;// 昵称
    private TextView text_level;// 级别
    private TextView text_mimi;// 米米数
    private TextView text_age;// 年龄
    private Button btn_remove;
    private Button btn_submit;
    private TextView text_sex;// 性别
    private TextView text_address;// 地址
    private TextView text_sing;// 签名
    private TextView text_interest;// 兴趣
    private TextView text_add_time;// 加入时间
    private TextView text_all_distance;// 总行驶距离
    private TextView text_all_kar;// 总消耗卡路里
    private TextView text_all_time;// 总运动时长
    private FriendDao mFriendSql;
    /**
     * Local friend row for id and the current user, or null; its nickname and head_url are passed
     * to the chat screen for friends.
     */
    private FriendsItem nowFriendsItem;
    /**
     * True when nowFriendsItem was found, which shows the remove and chat buttons and hides the
     * add icon.
     */
    private boolean isFriends;
    /**
     * From the "isMembers" extra; lets a non-friend open a chat, built from item instead of the
     * local row.
     */
    private boolean isMembers;
    private TextView text_beizhu;
    private ImageView img_sex;
    private ImageView img_add;
    /**
     * Target's role value in the group (extra "groupUserType"), compared with myGroupUserType to
     * allow role actions.
     */
    private int groupUserType = 0;
    /**
     * Profile passed in the "duomiid" extra; used to fill the screen only when id is "-10000".
     */
    private FriendsItem duomiid;
    /**
     * Viewer's own role value in the group; 2 gets the admin toggle plus remove, 1 gets remove
     * only, other values get no menu.
     */
    private int myGroupUserType = 0;
    /**
     * Index of the target in AppSession.userInfos, updated or removed after a successful group
     * action; -1 when the extra is absent.
     */
    private int position;
    private ImageLoader2 mImageLoader;
    View title;
    ActionSheet actionSheet;
    /**
     * Root frame that holds the inflated details layout and is given to ActionSheet as the
     * container it shows in.
     */
    protected FrameLayout mContainer;
    private View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();// 返回
        }
    };

    /**
     * Header right button handler; it is only registered in init for type 101 when the viewer may
     * manage this member.
     */
    private View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sheet style theme is applied before building so the ActionSheet is created with
            // it.
            setTheme(R.style.ActionSheetStyleIOS7);
            // Button order here fixes the index meaning in onOtherButtonClick: with role 2, index
            // 0 toggles the admin role and index 1 removes; with role 1 the only button, index 0,
            // removes.
            if (myGroupUserType == 2) {
                if (groupUserType != 1) {
                    actionSheet = ActionSheet.createBuilder(
                            FriendDetailsActivity.this,
                            getSupportFragmentManager(), mContainer)
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("设置管理员", "移出本群")
                            .setCancelableOnTouchOutside(true)
                            .setListener(FriendDetailsActivity.this).show();

                } else {
                    actionSheet = ActionSheet.createBuilder(
                            FriendDetailsActivity.this,
                            getSupportFragmentManager(), mContainer)
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("取消管理员", "移出本群")
                            .setCancelableOnTouchOutside(true)
                            .setListener(FriendDetailsActivity.this).show();

                }
            } else if (myGroupUserType == 1) {
                actionSheet = ActionSheet.createBuilder(
                        FriendDetailsActivity.this,
                        getSupportFragmentManager(), mContainer)
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("移出本群")
                        .setCancelableOnTouchOutside(true)
                        .setListener(FriendDetailsActivity.this).show();
            }
        }
    };

    /**
     * Setup order matters: extras are read first, init then needs them for the DB lookup and
     * header choice, and the button visibility below depends on isFriends set by init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while reading extras is swallowed, leaving the field defaults in place.
        try {
            id = getIntent().getStringExtra("id");
            duomiid = (FriendsItem) getIntent().getSerializableExtra("duomiid");
            // Stores the viewed id in the shared AppSession under "friend_id".
            AppSession.getInstance().putSessionValue("friend_id", id);
            type = getIntent().getIntExtra("type", 0);
            groupUserType = getIntent().getIntExtra("groupUserType", 0);
            myGroupUserType = getIntent().getIntExtra("myGroupUserType", 0);
            position = getIntent().getIntExtra("position", -1);
            isMembers = getIntent().getBooleanExtra("isMembers", false);
        } catch (Exception e) {
        }
        mImageLoader = new ImageLoader2(this, true,
                70.0F, 70.0F,
                3);
        initMap();
        // The details layout is nested inside a framework FrameLayout so mContainer can host the
        // ActionSheet.
        mContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.framework, null);
        View content = getLayoutInflater().inflate(R.layout.friend_details, null);
        mContainer.addView(content);
        setContentView(mContainer);
        // 初始化控件
        init();
        // Friends get chat and remove buttons with no add icon; non-friends get the chat button
        // only when opened as a group member.
        if (isFriends) {
            img_add.setVisibility(View.GONE);
            btn_remove.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
        } else {
            if (isMembers) {
                btn_submit.setVisibility(View.VISIBLE);
            }
        }

        // For id "-10000" the remove button and remark row are hidden, overriding the friend
        // visibility set above.
        if ("-10000".equals(id)) {
            btn_remove.setVisibility(View.GONE);
            findViewById(R.id.linear_beizhu).setVisibility(View.GONE);
        }
    }

    /**
     * Binds views and click listeners; must run before init, which writes to these views.
     */
    private void initView() {
        registerHeadComponent();
        setTitle("");
        img_header = (ImageView) findViewById(R.id.img_header);
        title = findViewById(R.id.header);
        // The header is made transparent so it sits over the profile background.
        title.setBackgroundColor(Color.TRANSPARENT);
        text_id = (TextView) findViewById(R.id.text_id);
        text_displayid = (TextView) findViewById(R.id.text_displayid);
        text_nicname = (TextView) findViewById(R.id.text_nicname);
        text_level = (TextView) findViewById(R.id.text_level);
        text_mimi = (TextView) findViewById(R.id.text_mimi);
        text_age = (TextView) findViewById(R.id.text_age);
        img_sex = (ImageView) findViewById(R.id.img_sex);
        text_sex = (TextView) findViewById(R.id.text_sex);
        btn_remove = (Button) findViewById(R.id.btn_remove);
        btn_remove.setOnClickListener(this);
        text_address = (TextView) findViewById(R.id.text_address);
        text_sing = (TextView) findViewById(R.id.text_sing);
        text_interest = (TextView) findViewById(R.id.text_interest);
        text_add_time = (TextView) findViewById(R.id.text_add_time);
        text_all_distance = (TextView) findViewById(R.id.text_all_distance);
        text_all_kar = (TextView) findViewById(R.id.text_all_kar);
        text_all_time = (TextView) findViewById(R.id.text_all_time);
        text_beizhu = (TextView) findViewById(R.id.text_beizhu);
        img_add = (ImageView) findViewById(R.id.img_add);
        findViewById(R.id.linear_beizhu).setOnClickListener(this);
        img_add.setOnClickListener(this);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // 查看自己的资料时隐藏聊天按钮
        if (id.equals(DLApplication.userId)) {
            btn_submit.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the header variant, sets isFriends from the local DB, starts the profile request and,
     * for id "-10000", fills the views from duomiid right away.
     */
    private void init() {
        initView();
        mFriendSql = new FriendDao(DatabaseHelper.getInstance(getApplicationContext()));
        // Looks up a stored friendship between the viewed id and the signed-in user; a non-null
        // row is what marks the user as a friend.
        nowFriendsItem = mFriendSql.getFriend(id, DLApplication.userId,
                mFriendSql.getDatabase());
        // For type 101 the menu button appears for role 2, or for role 1 viewing a target with
        // role 0; anyone else gets a plain header titled "群名片".
        if (type == 101) {
            if (myGroupUserType == 2) {
                registerHeadComponent("群名片", 0, "返回",
                        0, leftClick, "",
                        R.drawable.qun_more, rightClick);
            } else if (myGroupUserType == 1 && groupUserType == 0) {
                registerHeadComponent("群名片", 0, "返回",
                        0, leftClick, "",
                        R.drawable.qun_more, rightClick);
            } else {
                registerHeadComponent();
                setTitle("群名片");
            }
            // Transparency is reapplied because the header was registered again above.
            title.setBackgroundColor(Color.TRANSPARENT);
            // Both branches set isFriends the same way; only the header differs by type.
            if (nowFriendsItem != null) {
                isFriends = true;
            } else {
                isFriends = false;
            }
        } else {
            if (nowFriendsItem != null) {
                isFriends = true;
            } else {
                isFriends = false;
            }
        }
        // The request is only sent for a non-empty id; the loading dialog is closed by whichever
        // reply or error callback arrives.
        if (!TextUtils.isEmpty(id)) {
            showScollWhiteMessageDialog("正在加载数据，请稍后...");
            ApiRequests.getInstance().getFriendInfo(mHttpService, id);
        }

        // The "-10000" profile is filled from the passed FriendsItem, with the remark showing the
        // nickname and no display id.
        if ("-10000".equals(id)) {
            if (duomiid != null) {
                text_displayid.setText("");
                text_nicname.setText(duomiid.nickname);
                text_beizhu.setText(duomiid.nickname);
                text_age.setText(duomiid.age + "岁");
                // FriendsItem.sex is an int where 0 means female and any other value male, unlike
                // the "1" string check used for UserInfo.
                if (duomiid.sex == 0) {
                    img_sex.setImageResource(R.drawable.friend_near_female);
                    text_sex.setText("女");
                } else {
                    text_sex.setText("男");
                    img_sex.setImageResource(R.drawable.friend_near_male);
                }
                // The URL is stored as the view tag so the click handler can read it.
                if(!TextUtils.isEmpty(duomiid.head_url)){
                    mImageLoader.display(duomiid.head_url,img_header);
                    img_header.setTag(duomiid.head_url);
                    img_header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FriendDetailsActivity.this, PreviewImageActivity.class);
                            intent.putExtra("anim", true);
                            //原图
                            intent.putExtra("path", ((String) v.getTag()).replaceFirst("/s/", "/o/"));
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Fixed sport ids 1 to 5; an id outside this table yields null from get.
     */
    public void initMap() {
        interestMap = new HashMap<Integer, String>();
        interestMap.put(1, "篮球");
        interestMap.put(2, "跑步");
        interestMap.put(3, "足球");
        interestMap.put(4, "台球");
        interestMap.put(5, "健身");
    }

    /**
     * Handles each successful reply by API path; the progress dialog is closed first for every
     * path.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        closeScollMessageDialog();
        if (cbApi.equals("/group/ModeManager.do")) {
            showToast("设置成功");
            setResult(RESULT_OK);// 返回修改成功
            // Flips the target's stored role after a role change: 1 becomes 0, any other value
            // becomes 1, so the calling list shows the new role.
            int myType = AppSession.getInstance().userInfos.get(position).getGroupUserType();
            AppSession.getInstance().userInfos.get(position)
                    .setGroupUserType(myType == 1 ? 0 : 1);
            finish();
        } else if (cbApi.equals("/userRelation/delFriend.do")) {
            // After server deletion the local friend row is removed too, so a later lookup no
            // longer treats this user as a friend.
            mFriendSql.deleteByUserId("" + item.getUserId(),
                    mFriendSql.getDatabase());
            showToast("好友移除成功");
            // Failure to delete the chat conversation is ignored, so the delete still completes.
            try {
                //删除环信与这个人的会话
                EMChatManager.getInstance().deleteConversation(item.getUserId()+"");
            }catch (Exception e){
            }
            setResult(RESULT_OK);// 返回删除成功
            finish();
        } else if (cbApi.equals("/group/delMember.do")) {
            showToast("移除成功");
            setResult(RESULT_OK);// 返回删除成功
            // Removes the member from the shared session list at the index received in the intent.
            AppSession.getInstance().userInfos.remove(position);
            finish();
        } else if ("/userRelation/addFriend.do".equals(cbApi)) {
            // A reqResult of "0" means the server accepted; any other value shows a failure toast,
            // and an unparseable reply does nothing.
            addFriendDtoRes res = MapUtils.parseJson(result, addFriendDtoRes.class);
            if (res != null) {
                if ("0".equals(res.getReqResult())) {
                    // acceptInvitation runs off the UI thread and its result is posted back with
                    // runOnUiThread before touching views.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMChatManager.getInstance().acceptInvitation(id + "");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("发送请求成功，等待对方验证");
                                        // Clears stored invite messages for this user, with 1
                                        // passed as the second argument, once the invitation is
                                        // accepted.
                                        InviteMessageDao dao = new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext()));
                                        dao.deleteMessagesByUser(id+"",1);
                                        setResult(RESULT_OK);// 返回添加成功
                                        finish();
                                    }
                                });

                            } catch (final Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("发送请求失败");
                                    }
                                });
                            }

                        }
                    }).start();

                } else {
                    showToast("添加好友失败！");
                }
            }
        } else if ("/userRelation/friendInfo.do".equals(cbApi)) {
            // Without UserExInfo only a failure toast is shown and no field is filled, even if
            // item was parsed.
            FriendInfoDtoRes res = MapUtils.parseJson(result, FriendInfoDtoRes.class);
            if (res != null) {
                item = res.getUserInfo();
                UserExInfo userExInfo = res.getUserExInfo();
                UserSportRecord userSportRecord = res.getUserSportRecord();
                List<UserInterSportKey> userSportList = res.getUserSportList();
                if (userExInfo == null) {
                    showToast("好友信息获取失败！");
                } else {
                    // Builds the comma list from sport ids, e.g. ids [2, 5] give "跑步,健身," and the
                    // trailing comma is then cut to "跑步,健身"; an empty list leaves "".
                    interestNames = "";
                    if (userSportList != null) {
                        int size = userSportList.size();
                        for (int i = 0; i < size; i++) {
                            UserInterSportKey userInterSportKey = userSportList
                                    .get(i);
                            interestNames += interestMap.get(userInterSportKey
                                    .getSportId());
                            interestNames += ",";
                        }
                        // 去掉末尾的逗号
                        if (size > 0) {
                            interestNames = interestNames.substring(0,
                                    interestNames.length() - 1);
                        }
                    }
                    if (null != item) {

                        String displayId = item.userDisplayId == null ? "" : item.userDisplayId;
                        String nickName = item.getNickName() == null ? "" : item.getNickName();
                        // Both branches give the same text, e.g. rating 3 becomes "3", later shown
                        // as "3级".
                        String level = item.getUserRating() == 0 ? "0" : item.getUserRating() + "";
                        String mimi = (item.getIntegralNum() == 0 ? 0 : item.getIntegralNum()) + "";
                        // Birth fields are joined unpadded, e.g. year 1990, month 5, day 3 gives
                        // "1990-5-3", for FormatUtils.getAge.
                        String age = (FormatUtils.getAge(item.getBrithYear() + "-" + item.getBrithMon() + "-" + item.getBrithDay())) + "";
                        String sign = item.getUsrSign() == null ? "" : item.getUsrSign();
                        // The avatar URL is host plus pic path plus pic name, passed through
                        // MapUtils.extractUrl.
                        String headUrl = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + item.getPicPath() + item.getPicName());
                        // Totals stay "0" when the reply has no sport record.
                        String distance = "0", consumeCalorie = "0", sportTime = "0";
                        if (null != userSportRecord) {
                            distance = FormatUtils.formatKilometers(userSportRecord.getDistance());
                            // Calorie text uses the default-locale format with no grouping and at
                            // most one decimal, e.g. 1234.56 becomes "1234.6".
                            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                            df.setGroupingUsed(false);
                            df.setMaximumFractionDigits(1);
                            consumeCalorie = userSportRecord.getCalorie() == null ? "0" : df.format(userSportRecord.getCalorie());
                            // Duration is truncated to int and then widened to long before
                            // formatting as elapsed time.
                            sportTime = userSportRecord.getDuration() == null ? "0" : FormatUtils.formatElapsedTime((long) userSportRecord.getDuration().intValue());
                        }
                        // The add icon is hidden when the loaded profile is the viewer's own.
                        if (DLApplication.userId.equals(item.getUserId() + "")) {
                            img_add.setVisibility(View.GONE);
                        }
                        // 友伙id
                        text_displayid.setText(displayId);
                        // 昵称
                        text_nicname.setText(nickName);
                        // The remark is read from the local friend row and copied into item so the
                        // remark editor opens with it.
                        FriendsItem friend = mFriendSql.getFriend(item.getUserId()+"", DLApplication.userId, DatabaseHelper.getDatabase());
                        if(friend!=null){
                            item.remark = friend.remark;
                            text_beizhu.setText(friend.remark);
                        }

                        // 账号
                        text_id.setText(item.getUserName());
                        level += "级";// 级别
                        text_level.setText(level);
                        mimi += "米米";// 米米数
                        text_mimi.setText(mimi);
                        age += "岁";// 年龄
                        text_age.setText(age);
                        // Address is always shown as "--".
                        text_address.setText("--");
                        text_sing.setText(sign);// 个性签名
                        text_interest.setText(interestNames);// 兴趣
                        text_all_distance.setText(distance);// 总行驶距离
                        text_all_kar.setText(consumeCalorie);// 总消耗卡路里
                        text_all_time.setText(sportTime);// 总运动时长
                        // Registration time is shown as yyyy-MM-dd only when present.
                        if (null != userExInfo && userExInfo.getRegTime() != null) {
                            text_add_time
                                    .setText(new SimpleDateFormat("yyyy-MM-dd")
                                            .format(userExInfo.getRegTime()));
                        }
                        // Sex "1" shows male icons and the boy default avatar; any other non-null
                        // value shows female; the default avatar stays if no URL loads.
                        if (null != item.getSex()) {
                            if (item.getSex().equals("1")) {
                                text_sex.setText("男");
                                img_sex.setImageResource(R.drawable.friend_near_male);
                                img_header.setImageResource(R.drawable.nomal_boy);
                            } else {
                                img_sex.setImageResource(R.drawable.friend_near_female);
                                img_header.setImageResource(R.drawable.nomal_girl);
                                text_sex.setText("女");
                            }
                        }
                        // The remote avatar replaces the default, and tapping it opens the
                        // full-size image via the same "/s/" to "/o/" swap.
                        if (!TextUtils.isEmpty(headUrl)) {
                            ImageLoader.getInstance().displayImage(headUrl, img_header, DeviceUtils.getGirlDisplayOptions());
                            img_header.setTag(headUrl);
                            img_header.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(FriendDetailsActivity.this, PreviewImageActivity.class);
                                    intent.putExtra("anim", true);
                                    //原图
                                    intent.putExtra("path", ((String) v.getTag()).replaceFirst("/s/", "/o/"));
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Every failed request closes the dialog and shows the same generic error text whatever the
     * path.
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
        if (cbApi.equals("/group/ModeManager.do"))
            closeScollMessageDialog();
        else if (cbApi.equals("/userRelation/friendInfo.do"))
            closeScollMessageDialog();
        else
            closeScollMessageDialog();
        showToast(getResources().getString(R.string.request_exception_text));
    }


    /**
     * Dispatches taps on the chat button, add icon, remove button and remark row.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) { // 开启聊天
            try{
                Log.d("zgzg","isConnected-----------------"+ EMChatManager.getInstance().isConnected());
                // A chat opens directly only when the chat SDK reports logged in and connected;
                // otherwise it logs in first and opens the chat on success.
                if (EMChat.getInstance()!=null&&EMChatManager.getInstance()!=null) {
                    if (EMChat.getInstance().isLoggedIn()&& EMChatManager.getInstance().isConnected()) {
                        Log.d("zgzg","login-----------------true");
                        // Friends use name and avatar from the local row; group members use item,
                        // so nothing opens before the profile loads.
                        if (isFriends) {
                            Intent intent = new Intent(FriendDetailsActivity.this,
                                    ChatActivity.class);
                            intent.putExtra("userId", id);
                            intent.putExtra("nickName", nowFriendsItem.nickname);
                            intent.putExtra("logurl", nowFriendsItem.head_url);
                            startActivity(intent);
                        } else if (isMembers) {
                            if (item != null) {
                                Intent intent = new Intent(FriendDetailsActivity.this,
                                        ChatActivity.class);
                                String headUrl = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + item.getPicPath() + item.getPicName());
                                intent.putExtra("userId", id);
                                intent.putExtra("nickName", item.getNickName());
                                intent.putExtra("logurl", headUrl);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Log.d("zgzg","login-----------------false");
                        // Logs in with the signed-in user's id and stored password; a failure is
                        // silently ignored by the empty onError.
                        EMChatManager.getInstance().login(DLApplication.userId,
                                DLApplication.getInstance().currentUser.password, new EMCallBack() {

                                    @Override
                                    public void onSuccess() {
                                        Log.d("zgzg","login-----------------onSuccess");
                                        // Records a successful chat login in the "login"
                                        // preferences under "hxLogin".
                                        PrefsHelper.putPref(FriendDetailsActivity.this, "login", "hxLogin", true);
                                        if (isFriends) {
                                            Intent intent = new Intent(FriendDetailsActivity.this,
                                                    ChatActivity.class);
                                            intent.putExtra("userId", id);
                                            intent.putExtra("nickName", nowFriendsItem.nickname);
                                            intent.putExtra("logurl", nowFriendsItem.head_url);
                                            startActivity(intent);
                                        } else if (isMembers) {
                                            if (item != null) {
                                                Intent intent = new Intent(FriendDetailsActivity.this,
                                                        ChatActivity.class);
                                                String headUrl = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + item.getPicPath() + item.getPicName());
                                                intent.putExtra("userId", id);
                                                intent.putExtra("nickName", item.getNickName());
                                                intent.putExtra("logurl", headUrl);
                                                startActivity(intent);
                                            }
                                        }


                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {


                                    }

                                    // Login failure shows nothing and opens no chat.
                                    @Override
                                    public void onError(int code, String message) {

                                    }
                                });
                    }
                }
            }catch (Exception e){}
        }  else if (v.getId() == R.id.img_add) {
            // Blocks sending a request to oneself, which can happen when the add icon is tapped
            // before the profile reply hides it.
            if(DLApplication.userId.equals(id)){
                showToast("不能添加自己为好友");
            }else{
                // 添加好友
                showScollMessageDialog(getResources().getString(R.string.now_request_text));
                // addContact is called on a worker thread; success closes the screen, failure
                // shows the exception message and stays.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EMContactManager.getInstance().addContact(id, "加个好友呗");
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    showToast("发送请求成功,等待对方验证");
                                    closeScollMessageDialog();
                                    finish();
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    showToast("请求添加好友失败:" + e.getMessage());
                                    closeScollMessageDialog();
                                }
                            });
                        }
                    }
                }).start();
            }
        } else if (v.getId() == R.id.btn_remove) {// 删除好友
            // Deletion waits for confirmation; the positive button does nothing until item is
            // loaded, leaving the dialog open.
            final PopupDialog dialog = new PopupDialog(this);
            dialog.setMessage("确定删除该好友?");
            dialog.setPositiveButton("确定", new DialogOnClickListener() {
                public void onClick(View dia, int which) {
                    try {
                        if (item != null) {
                            // The server request is sent before the chat contact is deleted, so
                            // the request stands even if deleteContact throws.
                            ApiRequests.getInstance().deleteFriend(mHttpService,
                                    item.getUserId() + "");
                            EMContactManager.getInstance().deleteContact(item.getUserId()+"");
                            dialog.close();
                            showScollMessageDialog("正在删除好友,请稍后！");
                        }
                    } catch (EaseMobException e) {
                        // A chat SDK failure is only printed, and the dialog then stays open.
                        e.printStackTrace();
                    }
                }
            });
            dialog.setNegativeButton("取消", null);
            dialog.show();
        } else if (v.getId() == R.id.linear_beizhu) {
            // The remark editor needs item's user id and current remark, so it is refused until
            // the profile has loaded.
            if (item == null) {
                showToast(getString(R.string.error_data_other));
                return;
            }
            Intent intent = new Intent(this, EditRemarkActivity.class);
            intent.putExtra("remark",item.remark);
            intent.putExtra("friendUserId", String.valueOf(item.getUserId()));
            // Request code 111 ties the edit result to onActivityResult.
            startActivityForResult(intent, 111);
        }
    }

    /**
     * Applies a new remark from the editor's "name" extra to both the view and item; other results
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==111){
            if(null != data&&data.hasExtra("name")){
                text_beizhu.setText(data.getStringExtra("name"));
                item.remark = data.getStringExtra("name");
            }
        }
    }

    /**
     * Nothing to do when the sheet closes.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    /**
     * Acts on the ActionSheet button index, using the mapping set up in rightClick, then dismisses
     * the sheet.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The viewer's role must be higher than the target's, e.g. 2 over 1 passes but 1 over 1 is
        // refused.
        if (myGroupUserType <= groupUserType) {
            showToast("操作权限不够");
            return;
        }
        switch (index) {
            // Index 0 means remove for role 1 and admin toggle for role 2, since role 1's sheet
            // has only the remove button.
            case 0:
                if (myGroupUserType == 1) {
                    showScollMessageDialog("正在移出成员");
                    ApiRequests.getInstance().deleteGroupMember(
                            mHttpService,
                            AppSession.getInstance().unreadCount, item.getUserId());
                } else if (myGroupUserType == 2) {
                    showScollMessageDialog("正在设置管理员");
                    // Sends 1 when the target's role is 0 and 2 otherwise; the reply path then
                    // flips the stored role.
                    ApiRequests.getInstance().modeManager(
                            mHttpService,
                            AppSession.getInstance().unreadCount,
                            id,
                            groupUserType == 0 ? 1 : 2);
                }
                break;

            // Index 1 only exists in the role 2 sheet and always removes the member.
            case 1:
                showScollMessageDialog("正在移出成员");
                ApiRequests.getInstance().deleteGroupMember(
                        mHttpService,
                        AppSession.getInstance().unreadCount, item.getUserId());
                break;
        }
        // Runs after either index, but not after a permission refusal, which returns early.
        actionSheet.dismiss();
    }

}
