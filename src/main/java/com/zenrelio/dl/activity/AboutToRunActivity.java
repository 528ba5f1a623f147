/*
 * Lets the signed-in user send a running invitation to another user as an Easemob chat text
 * message, with both users' avatars and names on screen. The partner's id, photo, name and gender
 * arrive as intent extras. The send button checks the network, the partner and the login. Then
 * sendText opens a progress dialog and either sends at once or first logs in to the chat service
 * and sends from the login callback. realSend packs location, distance or duration, sender profile
 * and time into message attributes, and this activity, as the send callback, removes the message
 * from the conversation and closes the dialog on the UI thread. DLApplication.festival is "1"
 * while the screen is open and may be replaced by a festival code from a server reply.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.custom.timeview.OnTimeChangedListener;
import com.zenrelio.dl.custom.timeview.OnTimeScrollListener;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.mode.FestivalItem;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.mode.YuePaoQiXiItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutToRunActivity extends NetWorkActivity implements View.OnClickListener, EMCallBack, WheelViewSureListener {
    private EditText edt_send_content;
    private Button btn_send;
    private Button btn_run_type;
    private ImageView img_my_logo;
    private ImageView img_btn_add;
    private TextView tvUserName, tvNearName;
    private String userPhoto;
    private String nickName;
    /**
     * Index chosen on the second wheel; WheelViewSureOnClickEvent stores it and showTypeDialog
     * reopens the wheel at it.
     */
    int initValue2;
    /**
     * Starting index for the first wheel; showTypeDialog sets it to 4 only while building the
     * wheel and back to -1 afterwards.
     */
    private int initValue1 = -1;
    /**
     * Number string written into the distance or duration attribute; the send button sets it to
     * "3" just before sending.
     */
    private String ypTypeValue = "";
    private String yuepao_msg;
    private String sendUserId = "";
    private int sex;
    private Boolean firstComein = true;
    private FriendsItem friendsItem;
    private ImageLoader2 imageLoader;
    private EMConversation conversation;
    boolean scrolling = false;
    /**
     * Labels of the mode wheel; index 0 is distance and 1 is time, matching the values position
     * takes.
     */
    String[] strs = new String[]{"按距离跑步", "按时间跑步"};
    /**
     * Run mode: 0 means ypTypeValue is a distance, any other value means it is a duration, as read
     * in realSend and WheelViewSureOnClickEvent.
     */
    int position = 0;
    /**
     * Created with the activity on the main thread, so runnables posted from Easemob callbacks run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_to_run2);
        // Sets the festival flag while this screen is open; onDestroy clears it only if it is
        // still "1", so a code set from the festival reply is kept.
        DLApplication.festival = "1";
        DLApplication.getInstance().addActivity(this);
        imageLoader = new ImageLoader2(this, true, 45, 45, 3);
        sendUserId = getIntent().getStringExtra("userId");
        userPhoto = getIntent().getStringExtra("userPhoto");
        nickName = getIntent().getStringExtra("nickName");
        // A missing gender extra defaults to 1, which initView shows with the boy avatar; only 0
        // gives the girl avatar.
        sex = getIntent().getIntExtra("gender", 1);
        init();
    }

    private void init() {
        initView();
        // With the run-type button hidden the user cannot open the mode wheel, and the send button
        // supplies fixed mode values instead.
        btn_run_type.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstComein) {
        }
    }

    private void initView() {
        registerHeadComponent("邀请约跑", 0, "返回", 0, HeaderLeftOnClickListener, "", 0, null);
        img_btn_add = (ImageView) this.findViewById(R.id.img_btn_add);
        img_my_logo = (ImageView) this.findViewById(R.id.img_my_logo);
        tvUserName = (TextView) this.findViewById(R.id.tv_user_name);
        tvNearName = (TextView) this.findViewById(R.id.tv_near_name);
        UserItem userItem = DLApplication.getInstance().currentUser;
        if (userItem != null) {
            // The default avatar is picked by sex first and is then replaced by the remote head
            // image below when a URL is set.
            if (userItem.sex == 0) {
                img_my_logo.setImageResource(R.drawable.nomal_girl);
            } else {
                img_my_logo.setImageResource(R.drawable.nomal_boy);
            }
            tvUserName.setText(userItem.nickname);
        }
        if (!"".equals(DLApplication.headUrl)) {
            imageLoader.display(DLApplication.headUrl, img_my_logo);
        }
        if (sex == 0) {
            img_btn_add.setImageResource(R.drawable.nomal_girl);
        } else {
            img_btn_add.setImageResource(R.drawable.nomal_boy);
        }
        // An empty photo extra keeps the default gender avatar, and an empty name leaves the
        // layout's own text in place.
        if (!"".equals(userPhoto)) {
            imageLoader.display(userPhoto, img_btn_add);
        }
        if (!"".equals(nickName)) {
            tvNearName.setText(nickName);
        }
        Log.d("haha", "userName---" + nickName);
        btn_run_type = (Button) findViewById(R.id.btn_run_type);
        edt_send_content = (EditText) findViewById(R.id.edt_send_content);
        btn_send = (Button) findViewById(R.id.btn_send);
        img_btn_add.setOnClickListener(this);
        btn_run_type.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    private View.OnClickListener HeaderLeftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_run_type:
                showTypeDialog();
                break;
            case R.id.btn_send:
                // Each guard returns before sendText, so a failed check never opens the progress
                // dialog.
                if (!detectionNetWork()) {
                    showToast("无网络连接，请打开网络");
                    return;
                }
                if ("".equals(sendUserId)) {
                    showBTNMessageDialog("请先添加您要约跑的对象", "确认", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeBTNMessageDialog();
                        }
                    }, null);
                    return;
                }
                if (DLApplication.getInstance().currentUser == null) {
                    showToast("请先登录！");
                    return;
                }
                MobclickAgent.onEvent(this, "yuepaoyaoqing");
                yuepao_msg = edt_send_content.getText().toString();
                // Fixes the invitation to distance mode with value "3", so realSend writes
                // distance "3" and duration "0" whatever the wheel last held.
                position = 0;
                ypTypeValue = "3";
                sendText(yuepao_msg);
                break;

            default:
                break;
        }

    }

    private void showTypeDialog() {
        // Passed to the first wheel as its starting index, then reset to -1 at the end of this
        // method.
        initValue1 = 4;
        if (position == 0) {
            showTimeWheel2(1, strs, AppConstants.AppSettings.DISTANCE_OPTIONS, initValue1, initValue2);
        } else {
            showTimeWheel2(1, strs, AppConstants.AppSettings.DURATION_OPTIONS, initValue1, initValue2);
        }
        // scrolling is true only between the start and end of a drag, so onChanged can tell
        // drag-driven changes from programmatic ones.
        custom_view_1.addScrollingListener(new OnTimeScrollListener() {
            @Override
            public void onScrollingStarted(TimeView view) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(TimeView view) {
                scrolling = false;
            }
        });
        custom_view_1.addChangingListener(new OnTimeChangedListener() {
            @Override
            public void onChanged(TimeView view, int oldValue, int newValue) {
                // Only drag-driven changes swap the second wheel's list: newValue 0 loads distance
                // options and anything else loads duration options, and the second wheel goes back
                // to its first entry so its index fits the new list.
                if (scrolling) {
                    if (newValue == 0) {
                        update(AppConstants.AppSettings.DISTANCE_OPTIONS);
                    } else {
                        update(AppConstants.AppSettings.DURATION_OPTIONS);
                    }
                    custom_view_2.setCurrentItem(0);
                    position = newValue;
                }
            }
        });
        initValue1 = -1;
    }

    private boolean checkLoginStatus() {
        boolean loggined = false;
        try {
            if (EMChat.getInstance() == null || EMChatManager.getInstance() == null)
                return loggined;

            // When not logged in or not connected, a login is started and false is returned, so
            // sendText does not send now; the login callback sends the saved sendContent instead.
            if (!EMChat.getInstance().isLoggedIn() || !EMChatManager.getInstance().isConnected()) {
                showToast(getResources().getString(R.string.net_exception_check));
                Log.d("zgzg0808", "EMChat.getInstance().isLoggedIn()----------=" + EMChat.getInstance().isLoggedIn());
                Log.d("zgzg", "login-----------------false");
                EMChatManager.getInstance().login(DLApplication.userId, DLApplication.getInstance().currentUser.password, new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        // Only non-empty saved text is sent after a successful login.
                        if (StringUtils.isNotEmpty(sendContent)) {
                            realSend(sendContent);
                        }
                        // Records in the "login" preferences that the chat login succeeded.
                        PrefsHelper.putPref(AboutToRunActivity.this, "login", "hxLogin", true);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, final String message) {
                        // Dialog and toast work is posted to handler so it runs on the main
                        // thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeScollMessageDialog();
                                showToast(getString(R.string.error_network));
                            }
                        });
                    }
                });
            } else {
                Log.d("zgzg0808", "EMChat.getInstance().isLoggedIn()----------=" + EMChat.getInstance().isLoggedIn());
                Log.d("zgzg0808", "EMChat.getInstance().getAppkey()----------=" + EMChat.getInstance().getAppkey());
                Log.d("zgzg0808", "EMChat.getInstance().isConnected()----------=" + EMChatManager.getInstance().isConnected());
                loggined = true;
            }
        } catch (Exception e) {
            // Any exception, such as one from a null current user during login, counts as not
            // logged in.
            loggined = false;
        }
        return loggined;

    }

    /**
     * Text of the pending invitation, kept so the login callback can send it after
     * checkLoginStatus returned false.
     */
    private String sendContent;

    private void sendText(String text) {
        showScollMessageDialog("");
        // Saved before the login check because a login started there sends sendContent later from
        // its callback.
        sendContent = text;
        if (checkLoginStatus()) {
            realSend(text);
        }
    }

    private void realSend(String text) {
        conversation = EMChatManager.getInstance().getConversation(sendUserId);
        // Without a conversation for the partner nothing is sent and no send callback fires.
        if (conversation == null) {
            return;
        }
        if (DLApplication.getInstance().currentUser == null)
            return;
        try {
            // create a message
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.Chat);
            // The type, action, mode and source attributes carry the same fixed strings on every
            // invitation.
            message.setAttribute("type", "yuepao");
            message.setAttribute("action", "YP");
            message.setAttribute("mode", "1");
            double runningLatitude = AppSession.getInstance().getLatitude();
            double runningLongitude = AppSession.getInstance().getLongitude();

            Log.d("tester", "send yuepao lat " + runningLatitude + " lng " + runningLongitude);

            // Coordinates are turned into strings by concatenation, like every other attribute
            // value set here.
            message.setAttribute("runningLatitude", runningLatitude + "");
            message.setAttribute("runningLongitude", runningLongitude + "");
            message.setReceipt(sendUserId);
            message.setAttribute("source", "1");
            // Exactly one of distance and duration carries ypTypeValue and the other is "0"; the
            // chosen value is also stored in AppSession under the same key.
            if (position == 0) {
                message.setAttribute("distance", ypTypeValue);
                message.setAttribute("duration", "0");
                AppSession.getInstance().putSessionValue("distance", ypTypeValue);
            } else {
                message.setAttribute("duration", ypTypeValue);
                message.setAttribute("distance", "0");
                AppSession.getInstance().putSessionValue("duration", ypTypeValue);
            }
            if (DLApplication.getInstance().currentUser != null) {
                UserItem userItem = DLApplication.getInstance().currentUser;
                if (StringUtils.isNotEmpty(userItem.festCode)) {
                    message.setAttribute("festival", userItem.festCode);
                }
                // A blank nickname falls back to the username; the head URL is passed through
                // MapUtils.extractUrl and left out when blank.
                if (!FormatUtils.isBlank(userItem.nickname)) {
                    message.setAttribute("nickName", userItem.nickname);
                } else {
                    message.setAttribute("nickName", userItem.username);
                }
                message.setAttribute("gender", userItem.sex + "");
                if (!FormatUtils.isBlank(userItem.head_url)) {
                    message.setAttribute("headURL", MapUtils.extractUrl(userItem.head_url));
                }
            }


            // The text goes both in the message body and in the "body" attribute, next to the
            // sender id, and the send result comes back to this activity through EMCallBack.
            message.setAttribute("LaunchTime", DateUtils2.getCurrentDateTime());
            TextMessageBody txtBody = new TextMessageBody(text);
            // set message body
            message.addBody(txtBody);
            message.setAttribute("body", text);
            message.setAttribute("userID", DLApplication.userId);
            EMChatManager.getInstance().sendMessage(message, this);

        } catch (Exception ex) {
            // Any failure while building or sending the message shows the failure toast.
            ex.printStackTrace();
            showToast("约跑消息发送失败！");
        }

    }

    @Override
    public void WheelViewSureOnClickEvent(int id, int initValue1, int initValue2, int wheelIndex) {
        // Only wheel id 1 is handled; the second-wheel index picks both the value sent and the
        // button label from index-matched arrays, NUMBER_OPTIONS_1_20 with the distance labels in
        // distance mode and NUMBER_OPTIONS_10_60 with the duration labels otherwise.
        if (id == 1) {
            if (position == 0) {
                ypTypeValue = AppConstants.AppSettings.NUMBER_OPTIONS_1_20[initValue2];
                btn_run_type.setText(AppConstants.AppSettings.DISTANCE_OPTIONS[initValue2]);
            } else {
                ypTypeValue = AppConstants.AppSettings.NUMBER_OPTIONS_10_60[initValue2];
                btn_run_type.setText(AppConstants.AppSettings.DURATION_OPTIONS[initValue2]);
            }
            this.initValue1 = initValue1;
            this.initValue2 = initValue2;
        }
    }

    @Override
    public void onError(int code, String err) {
        // The latest message is removed directly in the callback, while the dialog and toast work
        // is posted to the main thread.
        removeMsg();
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeScollMessageDialog();
                showToast("约跑消息发送失败！");
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onSuccess() {
        // On success the latest message is removed as well, then the dialog closes and the
        // activity finishes after the toast.
        removeMsg();
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeScollMessageDialog();
                showToast("约跑消息发送成功！");
                finish();
            }
        });
    }

    /**
     * Looks up the conversation with sendUserId and deletes its latest message by id, so it needs
     * a conversation holding at least one message.
     */
    private void removeMsg() {
        EMConversation conversation = EMChatManager.getInstance()
                .getConversation(sendUserId, false);
        conversation.removeMessage(conversation.getLastMessage().getMsgId());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag only if no festival reply replaced "1" while this screen was open.
        if ("1".equals(DLApplication.festival)){
            DLApplication.festival = "";
        }
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Only the festival endpoint reply is handled: an unparseable reply leaves the flag
        // unchanged, while a missing festival or a blank code sets "2015".
        if ("/setting/festival.do".equals(cbApi)) {
            YuePaoQiXiItem yuePaoQiXiItem = MapUtils.parseJson(result,
                    YuePaoQiXiItem.class);
            if (yuePaoQiXiItem != null) {
                FestivalItem festivalItem = yuePaoQiXiItem.getFestival();
                if (festivalItem == null) {
                    DLApplication.festival = "2015";
                } else {
                    if (FormatUtils.isBlank(festivalItem.getFestCode())) {
                        DLApplication.festival = "2015";
                    } else {
                        DLApplication.festival = festivalItem.getFestCode();
                    }
                }
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        // Any failed request shows the generic network-check message, whatever the endpoint.
        showToast(getResources().getString(R.string.net_exception_check));
    }
}
