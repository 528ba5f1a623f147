/*
 * Shows the profile of the user who sent a run invitation, which arrives as an EMMessage in the
 * "yuepaomessage" extra, and lets the user reject it, accept it, add the sender as a friend or
 * open a chat. onCreate stores the message, init reads its attributes and checks the local friend
 * table, and initView fills the profile either from the stored friend row or from a friendInfo
 * request whose reply comes back through getHttpResultToMap. Rejecting writes status 2 to the
 * local invite table and sends a refusal chat message. Accepting calls runDateA; on its reply,
 * status 1 is written and sendAcceptYuepao sends an acceptance message and opens the run map. The
 * invite, fUserId and the invite DAO are static and shared with the static helpers, and onDestroy
 * resets the first two.
 */
package com.zenrelio.dl.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.user.DateRunDtoRes;
import com.dlsporting.server.app.dto.user.FriendInfoDtoRes;
import com.dlsporting.server.common.model.UserInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.database.YuePaoListDao;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.SmileUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 约跑邀请人信息页
 */
public class AboutToRunInvitePersoneInfoActivity extends NetWorkActivity implements View.OnClickListener {

    private static final String TAG = "AboutToRunInvitePersoneInfoActivity";

    /**
     * Held statically so the static helpers and the send callbacks read the same invite as this
     * screen; onDestroy sets it back to null.
     */
    private static EMMessage mEMMessage;

    private Button btn_back;
    private ImageView img_logo;
    private TextView text_nickname;
    private ImageView img_sex;
    private TextView text_birthday;
    private TextView text_level;
    private TextView text_about_type;
    private TextView text_about_message;
    private Button btn_add;
    private Button btn_jq;
    private Button btn_js;

    /**
     * True when no friend row links fUserId and the current user. It decides whether btn_add sends
     * a friend request or opens a chat, and whether the profile comes from the database or from
     * the server.
     */
    private boolean canAddToFriend = false;
    /**
     * Kept as the label when reading the message attributes in init throws before about_type is
     * reassigned.
     */
    private String about_type = "约跑比赛";
    private String about_message = "";
    private FriendsItem mFriendsItem;
    private LinearLayout line_top;
    /**
     * Skin index 0 to 7, read from the "skin" preferences in viewInvalidate.
     */
    private int skinPosition = 0;
    private SharedPreferences sharedSkin;

    /**
     * The value "0" selects the female icon and default avatar; any other value, including null,
     * selects the male ones.
     */
    private String mPartnerSex;

    /**
     * Sender's id from the invite's "userID" attribute. It is the friend lookup key, the chat
     * target and the recipient of refusals; onDestroy resets it to an empty string.
     */
    private static String fUserId = "";

    /**
     * Created lazily by the first update call from that call's context, then reused by later
     * calls.
     */
    private static YuePaoListDao mYPMsgHisSql;

    private ImageLoader2 imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_to_run_invite_persone_info);
        DLApplication.getInstance().addActivity(this);
        imageLoader = new ImageLoader2(this, true, 45.0F, 45.0F, 3);
        mEMMessage = this.getIntent().getParcelableExtra("yuepaomessage");
        // Without the invite the method returns before init, so no views are bound and no click
        // listeners are set.
        if (mEMMessage == null) {
            showToast(getString(R.string.error_data));
            return;
        }
        init();
        // Must run after init, because it uses btn_jq and btn_js, which are only bound in
        // initView.
        updateBtn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the statics shared with the static helpers so they no longer refer to this invite
        // once the screen is gone.
        mEMMessage = null;
        fUserId = "";
    }

    @SuppressWarnings("static-access")
    private void updateBtn() {
        // 改变按钮状态
        try {
            // Only status "0" keeps the reject and accept buttons; any other value, such as "1" or
            // "2", disables and hides both. If reading the attribute throws, the buttons keep
            // their layout state.
            if (!"0".equals(mEMMessage.getStringAttribute("status"))) {
                btn_jq.setEnabled(false);
                btn_js.setEnabled(false);
                btn_jq.setVisibility(View.INVISIBLE);
                btn_js.setVisibility(View.INVISIBLE);
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the status into the invite table row whose key is the message's "id" attribute parsed
     * as an int. This screen passes 2 on reject and 1 after a runDateA reply; a null message does
     * nothing.
     */
    public static void update(int status, Context mContext, EMMessage msg) {
        if (msg != null) {
            if (mYPMsgHisSql == null) mYPMsgHisSql = new YuePaoListDao(DatabaseHelper.getInstance(mContext));
            ContentValues values = new ContentValues();
            values.put("status", status);
            try {
                String id = msg.getStringAttribute("id");
                mYPMsgHisSql.updateById(Integer.parseInt(id), values);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化
     */
    private void init() {
        String distance = "";
        String duration = "";
        String message = "";
        try {
            fUserId = mEMMessage.getStringAttribute("userID");
            Log.d(TAG, "fUserId-------1-----=" + fUserId);
            distance = mEMMessage.getStringAttribute("distance");
            duration = mEMMessage.getStringAttribute("duration");
            message = mEMMessage.getStringAttribute("body");
            mPartnerSex = mEMMessage.getStringAttribute("gender");

            // For example, distance "5" gives "5公里约跑". With distance "" or "0", the duration is
            // used instead, so "30" gives "30分钟约跑".
            if (!"".equals(distance) && !"0".equals(distance)) {
                about_type = distance + "公里约跑";
            } else {
                about_type = duration + "分钟约跑";
            }
            about_message = message;
        } catch (Exception ex) {
        }

        // 查询关系
        FriendDao sql = new FriendDao(DatabaseHelper.getInstance(getApplicationContext()));
        // Looks up the friend row for the pair (sender, current user); a null result means they
        // are not yet friends.
        mFriendsItem = sql.getFriend(fUserId, DLApplication.userId, sql.getDatabase());
        if (mFriendsItem == null) {
            canAddToFriend = true;
        } else {
            canAddToFriend = false;
        }
        initView();
        initEvent();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        text_nickname = (TextView) findViewById(R.id.text_nickname);
        img_sex = (ImageView) findViewById(R.id.img_sex);
        text_birthday = (TextView) findViewById(R.id.text_birthday);
        text_level = (TextView) findViewById(R.id.text_level);
        text_about_type = (TextView) findViewById(R.id.text_about_type);
        text_about_message = (TextView) findViewById(R.id.text_about_message);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_jq = (Button) findViewById(R.id.btn_jq);
        btn_js = (Button) findViewById(R.id.btn_js);
        line_top = (LinearLayout) findViewById(R.id.line_top);

        btn_add.setBackgroundResource(btn_res_id);
        btn_js.setBackgroundResource(btn_res_id);

        // Friend branch: every profile field comes from the local row, and no request is made.
        if (!canAddToFriend) {
            btn_add.setText(getResources().getString(R.string.textview_dialogue));
            // Falls back to the username when the nickname is null or empty.
            text_nickname.setText((mFriendsItem.nickname == null || "".equals(mFriendsItem.nickname)) ? mFriendsItem.username : mFriendsItem.nickname);
            if ("0".equals(mPartnerSex)) {
                img_sex.setImageResource(R.drawable.friend_near_female);
            } else {
                img_sex.setImageResource(R.drawable.friend_near_male);
            }
            // Shows the first four characters as the year, so "1990-05-12" gives "1990"; an empty
            // value or the text "null" shows "--".
            if (!"".equals(mFriendsItem.birthday) && mFriendsItem.birthday.length() > 0 && !"null".equals(mFriendsItem.birthday)) {
                text_birthday.setText(mFriendsItem.birthday.substring(0, 4));
            } else {
                text_birthday.setText("--");
            }
            text_level.setText(mFriendsItem.level + "级");

            // The default avatar is set as the background first. When head_url is not empty, the
            // image loader then displays the downloaded head over it.
            if ("0".equals(mPartnerSex)) {
                img_logo.setBackgroundResource(R.drawable.nomal_girl);
            } else {
                img_logo.setBackgroundResource(R.drawable.nomal_boy);
            }
            if (!"".equals(mFriendsItem.head_url)) {
                imageLoader.display(MapUtils.extractUrl(mFriendsItem.head_url), img_logo);
            }
        } else {
            btn_add.setText(getResources().getString(R.string.addFriend));
            // Non-friend branch: nickname, level, birthday and avatar are filled in later, when
            // the friendInfo.do reply reaches getHttpResultToMap.
            ApiRequests.getInstance().getFriendInfo(mHttpService, fUserId);
        }
        text_about_type.setText(about_type);
        // SmileUtils turns the message text into a Spannable, and BufferType.SPANNABLE keeps those
        // spans when the text is set.
        Spannable span = SmileUtils.getSmiledText(this, about_message);
        text_about_message.setText(span, TextView.BufferType.SPANNABLE);
    }

    private void viewInvalidate() {
        // Picks the top bar drawable from the saved skin index. Indexes 2 and 6 both give green,
        // and any value outside 0 to 7 leaves the background unchanged.
        sharedSkin = getSharedPreferences("skin", BaseActivity.MODE_PRIVATE);
        skinPosition = sharedSkin.getInt("skin_position", 0);
        switch (skinPosition) {
            case 0:
                line_top.setBackgroundResource(R.drawable.square_orange);
                break;
            case 1:
                line_top.setBackgroundResource(R.drawable.square_red);
                break;
            case 2:
                line_top.setBackgroundResource(R.drawable.square_green);
                break;
            case 3:
                line_top.setBackgroundResource(R.drawable.square_violet);
                break;
            case 4:
                line_top.setBackgroundResource(R.drawable.square_blue);
                break;
            case 5:
                line_top.setBackgroundResource(R.drawable.square_dfn);
                break;
            case 6:
                line_top.setBackgroundResource(R.drawable.square_green);
                break;
            case 7:
                line_top.setBackgroundResource(R.drawable.square_rosred);
                break;
            default:
                break;
        }
    }

    private void initEvent() {
        // All four buttons share this activity's onClick, which dispatches on the view id.
        btn_back.setOnClickListener(AboutToRunInvitePersoneInfoActivity.this);
        btn_add.setOnClickListener(AboutToRunInvitePersoneInfoActivity.this);
        btn_jq.setOnClickListener(AboutToRunInvitePersoneInfoActivity.this);
        btn_js.setOnClickListener(AboutToRunInvitePersoneInfoActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back returns RESULT_OK without changing the invite's stored status.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_add:
                addBtnOnClick();
                break;
            case R.id.btn_jq:// 拒绝
                // The local status is set to rejected (2) first, then the refusal is sent, then
                // the home list is told to reload with MSG_UP_HX_MSG_NUM.
                update(2, this, mEMMessage);
                // The refusal goes to the sender id read in init.
                rejectInviteMsg(fUserId);
                // 更新首页数据
                if (MainActivity.msgHandler != null) {
                    MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_js:// 接受
                // Records an analytics event for the accept action before the request is made.
                MobclickAgent.onEvent(this, "yuepaojieshou");
                // This dialog stays open until runDateA answers. It is closed by
                // sendAcceptYuepao's callbacks, by the failure branch in getHttpResultToMap or by
                // httpRequestError.
                showScollMessageDialog("正在发送消息，请稍后...");
                try {
                    if (mEMMessage != null) {
                        // Sends the sender id, distance, duration and body text. The local status
                        // is not touched until the server replies.
                        ApiRequests.getInstance().runDateA(mHttpService, mEMMessage.getStringAttribute("userID"), mEMMessage.getStringAttribute("distance"),
                                mEMMessage.getStringAttribute("duration"),
                                mEMMessage.getBody().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a text message with the refusal attributes and the current user's profile, sends it
     * to toChatUsername, then removes the last message of that conversation. As a static method it
     * depends only on the argument and on DLApplication's user data.
     */
    public static void rejectInviteMsg(final String toChatUsername) {
        try {
            // 创建TXT消息
            EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.Chat);
            msg.setAttribute("type", "yuepao");
            msg.setAttribute("action", "JJYP");// 直接拒绝
            msg.setReceipt(toChatUsername);
            msg.setAttribute("source", "1");
            TextMessageBody txtBody = new TextMessageBody("拒绝");
            msg.addBody(txtBody);
            msg.setAttribute("userID", DLApplication.userId);
            msg.setAttribute("headerPath", DLApplication.headUrl);
            // Profile attributes are added only when a user is logged in; an empty nickname falls
            // back to the username.
            if (DLApplication.getInstance().currentUser != null) {
                UserItem r = DLApplication.getInstance().currentUser;
                if (!TextUtils.isEmpty(r.nickname)) {
                    msg.setAttribute("nickName", r.nickname);
                } else {
                    msg.setAttribute("nickName", r.username);
                }
                msg.setAttribute("gender", r.sex + "");
                if (!TextUtils.isEmpty(r.head_url)) {
                    msg.setAttribute("headURL", r.head_url);
                }
            }
            msg.setAttribute("refuseType", "0");
            // 发送消息
            EMChatManager.getInstance().sendMessage(msg);
            // 删除会话中最后一条消息
            EMConversation cc = EMChatManager.getInstance().getConversation(toChatUsername, false);
            // Removes whatever message is last in the conversation at this moment. Any exception
            // here is caught below, after the refusal has already been sent.
            cc.removeMessage(cc.getLastMessage().getMsgId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given message to fUserId with no callback, and only when a user is logged in.
     */
    private void sendText(final String content, final EMMessage msg) {
        if (DLApplication.getInstance().currentUser != null) {
            msg.setReceipt(fUserId);
            // 发送消息
            EMChatManager.getInstance().sendMessage(msg, null);
        }
    }

    /**
     * With no friendship, sends a contact request on a background thread and posts the UI updates
     * back through runOnUiThread. Success finishes with RESULT_OK; failure shows the error and
     * keeps the screen open. Existing friends get a chat screen instead.
     */
    private void addBtnOnClick() {

        if (canAddToFriend) {
            showScollMessageDialog(getResources().getString(R.string.now_request_text));
            new Thread(new Runnable() {
                public void run() {

                    try {
                        EMContactManager.getInstance().addContact(fUserId, "加个好友呗");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
                                closeScollMessageDialog();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
                                closeScollMessageDialog();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // 跳转聊天界面
            Intent intent = new Intent(AboutToRunInvitePersoneInfoActivity.this, ChatActivity.class);
            // ChatActivity reads the chat partner from the "userId" extra.
            intent.putExtra("userId", fUserId);
            startActivity(intent);
        }

    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Replies are routed by the API path that made the request.
        if ("/userRelation/friendInfo.do".equals(cbApi)) {
            FriendInfoDtoRes res = MapUtils.parseJson(result, FriendInfoDtoRes.class);
            UserInfo user = res == null ? null : res.getUserInfo();
            if (user != null) {
                String sNickName = user.getNickName();
                // Only a null nickname falls back to the username; an empty string is shown as it
                // is.
                if (sNickName == null)
                    sNickName = user.getUserName();
                // A rating of exactly 0.0 shows "0级"; any other value shows Java's double text, so
                // 3.0 shows "3.0级".
                String sUsrScore = user.getUserRating() == (double) 0L ? "0" : "" + user.getUserRating(); // 等级
                String sDateStr = "" + user.getBrithYear();// 生日年份
                String sPersonalBrief;
                if (user.getUsrSign() != null)
                    sPersonalBrief = user.getUsrSign();
                // Built by plain concatenation, so a null path or name appears in the string as
                // "null".
                String sPicPath = AppConstants.ApiEndpoints.API_HOST + user.getPicPath()
                        + user.getPicName();
                text_nickname.setText(sNickName);
                text_level.setText(sUsrScore + "级");
                text_birthday.setText(sDateStr);
                if ("0".equals(mPartnerSex)) {
                    img_logo.setBackgroundResource(R.drawable.nomal_girl);
                } else {
                    img_logo.setBackgroundResource(R.drawable.nomal_boy);
                }
                if (!FormatUtils.isBlank(sPicPath)) {
                    imageLoader.display(sPicPath, img_logo);
                }
                // The dialog is closed only when user info was parsed; a null reply leaves the
                // fields unchanged.
                closeScollMessageDialog();
            }
        } else if ("/SportRun/runDateA.do".equals(cbApi)) {
            // Status 1 is written before the reply is parsed, so the invite is marked accepted
            // locally even when the parse fails.
            update(1, this, mEMMessage);
            DateRunDtoRes dtoRes = MapUtils.parseJson(result, DateRunDtoRes.class);
            if (dtoRes == null) {
                closeScollMessageDialog();
                showBTNMessageDialog("消息发送失败，请重新发送。", null, "确定", null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeBTNMessageDialog();
                            }
                        });
            } else {
                // 更新首页数据
                if (MainActivity.msgHandler != null) {
                    MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
                }
                // Passes this activity so the send callbacks can close its dialog, start the map
                // and finish it.
                sendAcceptYuepao(dtoRes, this, mEMMessage);
            }
        }
    }

    /**
     * Builds an acceptance message that copies the invite's distance, duration and body. It adds
     * the current user's profile, the server's date id as runningID and the current location, then
     * sends it to the inviter. On success it opens the run map with the invite; on error it shows
     * a toast on the UI thread.
     */
    public static void sendAcceptYuepao(final DateRunDtoRes dtoRes, final BaseActivity mContext, final EMMessage mEMMessage) {
        final EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        msg.setChatType(EMMessage.ChatType.Chat);
        msg.setAttribute("type", "yuepao");
        msg.setAttribute("action", "JSYP");// 接受
        msg.setAttribute("source", "1");
        msg.setAttribute("mode", "1");

        Log.d(TAG, "dtoRes.getDateId()----------=" + dtoRes.getDateId());
        try {
            msg.setAttribute("distance", mEMMessage.getStringAttribute("distance"));
            msg.setAttribute("duration", mEMMessage.getStringAttribute("duration"));
            TextMessageBody txtBody = new TextMessageBody(mEMMessage.getBody().toString());
            msg.addBody(txtBody);
            msg.setAttribute("userID", DLApplication.userId);
            if (DLApplication.getInstance().currentUser != null) {
                UserItem r = DLApplication.getInstance().currentUser;
                if (!FormatUtils.isBlank(r.nickname)) {
                    msg.setAttribute("nickName", r.nickname);
                } else {
                    msg.setAttribute("nickName", r.username);
                }
                msg.setAttribute("gender", r.sex + "");
                if (!FormatUtils.isBlank(r.head_url)) {
                    msg.setAttribute("headURL", r.head_url);
                }
                // The festival attribute is added only when the current user's festCode is not
                // empty.
                if (StringUtils.isNotEmpty(DLApplication.getInstance().currentUser.festCode)) {
                    msg.setAttribute("festival", DLApplication.getInstance().currentUser.festCode);
                }
            }
            msg.setAttribute("runningID", dtoRes.getDateId() + "");
            // The location is read from AppSession at send time, not from the invite.
            double latitude = AppSession.getInstance().getLatitude();
            double longitude = AppSession.getInstance().getLongitude();
            msg.setAttribute("runningLatitude", latitude + "");
            msg.setAttribute("runningLongitude", longitude + "");
            final String toChatUserName = mEMMessage.getStringAttribute("userID");
            msg.setReceipt(toChatUserName);
            // Copies runningID onto the original invite, so the map activity receives it inside
            // the "yuepaomessage" extra.
            mEMMessage.setAttribute("runningID", dtoRes.getDateId() + "");
            EMChatManager.getInstance().sendMessage(msg, new EMCallBack() {

                @Override
                public void onSuccess() {
                    mContext.closeScollMessageDialog();
                    if (OutdoorSportDataActivity.msgHandler != null) {
                        // The outdoor data screen is messaged only when its handler is set, before
                        // the map is opened.
                        OutdoorSportDataActivity.msgHandler.sendEmptyMessage(15);
                    }
                    Intent intent = new Intent();
                    try {
                        intent.setClass(mContext, OutdoorSportYuepaoMapActivity.class);
                        intent.putExtra("yuepaomessage", mEMMessage);
                        intent.putExtra("restore", 0);
                        mContext.startActivity(intent);
                        mContext.setResult(RESULT_OK);
                        // Only finishes when the caller is this activity, so other screens that
                        // call this helper stay open.
                        if (mContext.getClass().getName().equals(AboutToRunInvitePersoneInfoActivity.class.getName())) {
                            mContext.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(int arg0, String arg1) {
                }

                @Override
                public void onError(int arg0, String arg1) {
                    // The error callback posts the dialog close and the toast to the UI thread.
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            mContext.closeScollMessageDialog();
                            Toast.makeText(mContext, "消息发送失败，请重新发送。", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            // 从会话中删除邀请消息
            EMConversation cc = EMChatManager.getInstance().getConversation(toChatUserName, false);
            // Runs right after sendMessage returns, without waiting for the callback, so the
            // invite leaves the conversation whether or not the send later succeeds.
            cc.removeMessage(mEMMessage.getMsgId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        closeScollMessageDialog();
        if ("/SportRun/runDateA.do".equals(cbApi)) {
            showBTNMessageDialog("消息发送失败，请重新发送。", null, "确定", null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeBTNMessageDialog();
                        }
                    });
        }
    }
}
