/*
 * Shows the losing-weight class chat tab. It has a fixed row for the class group chat, a fixed row
 * for the private chat with the coach, and a list of other conversations below them.
 * updateGroupView fills both rows from LosingWeightManager.infoBean.
 * loadConversationsWithRecentChat walks every chat conversation, updates the rows' badges and
 * times, trims trailing cmd and yuepao messages, and returns the rest newest first. refresh
 * refills the adapter's list on resume, one second after view creation, after a delete and on a
 * count broadcast; taps open ChatActivity or a ranking screen.
 */
package com.zenrelio.dl.losingweight.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.ChatActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.adapter.ChatHistoryAdapter;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.community.utils.BroadcastUtils;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.losingweight.activity.LosingWeightWeekRankingActivity;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * 减肥班群聊界面
 */
public class LosingWeightGroupFragment extends TabFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Set in onAttach from the hosting activity; used for toasts, intents and receiver
     * registration, and cast to BaseActivity for the no-group toast, so the host must be a
     * BaseActivity.
     */
    private Context mContext;
    private View views;
    private ListView chatlist;
    private RelativeLayout relative_ranking_top_total, relative_ranking_top, relative_list_group, relative_list_sijiao;
    private ImageView img_group_avatar, img_avatar;
    private TextView group_unread_msg_number, text_group_name, text_group_message, text_group_time;
    private TextView text_unread_msg_number, text_name_sijiao, text_message_sijiao, text_time_sijiao;
    private String lossweightInfoUrl = "";
    /**
     * The same list object is handed to the adapter in initView; refresh clears and refills it in
     * place instead of assigning a new list.
     */
    private List<EMConversation> conversationList;

    private LosingWeightDao losingWeightMySql;
    private LosingWeightManager losingWeightModel;
    private ChatHistoryAdapter mChatAdapter;

    /**
     * Read only when a group conversation is opened from the list: false adds the extra "tag" = 1
     * to the chat intent.
     */
    private boolean moreVisiable = true;

    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes each change of the watched text to the adapter's filter, and does nothing if the
     * adapter or its filter is not there yet.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mChatAdapter != null && mChatAdapter.getFilter() != null)
                mChatAdapter.getFilter().filter(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // 检测环信连接，聊天连接
    private boolean checkLoginStatus() {
        // Returns false only when an SDK instance is null or a call throws. When logged out or
        // disconnected it shows a network toast, starts an asynchronous login with the stored user
        // id and password, and still returns true, so the caller goes on without waiting for the
        // login.
        boolean resultFlag = true;
        try {
            if (EMChat.getInstance() != null && EMChatManager.getInstance() != null) {
                if (EMChat.getInstance().isLoggedIn()
                        && EMChatManager.getInstance().isConnected()) {
                    Log.d("lwlw0808", "EMChat.getInstance().isLoggedIn()----------=" + EMChat.getInstance().isLoggedIn());
                    Log.d("lwlw0808", "EMChat.getInstance().getAppkey()----------=" + EMChat.getInstance().getAppkey());
                    Log.d("lwlw0808", "EMChat.getInstance().isConnected()----------=" + EMChatManager.getInstance().isConnected());
                } else {
                    Log.d("lwlw0808", "EMChat.getInstance().isLoggedIn()----------=" + EMChat.getInstance().isLoggedIn());
                    // userId 跟密码 login
                    Log.d("lwlw", "login-----------------false");
                    // 聊天出问题
                    try {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_exception_check), Toast.LENGTH_SHORT).show();
                        EMChatManager.getInstance().login(DLApplication.userId, DLApplication.getInstance().currentUser.password, new EMCallBack() {//回调
                            @Override
                            public void onSuccess() {
                                Log.d("lwlw", "login-----------------onSuccess");
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                resultFlag = false;
            }
        } catch (Exception e) {
            resultFlag = false;
        }
        return resultFlag;
    }

    public void setMoreVisiable(boolean p) {
        moreVisiable = p;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        // Registered with the activity context here and unregistered in onDestroy with the same
        // context, so count broadcasts reach mReceiver for the whole attached lifetime.
        BroadcastUtils.registerCountBroadcast(mContext, mReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; views is kept so initView can look up every child.
        views = inflater.inflate(R.layout.losing_weight_class_activity, null);
        initView();
        return views;
    }

    private void initView() {
        losingWeightModel = LosingWeightManager.getInstance();
        chatlist = (ListView) views.findViewById(R.id.losing_weight_chat_list);
        relative_ranking_top = (RelativeLayout) views.findViewById(R.id.relative_ranking_top);
        relative_ranking_top_total = (RelativeLayout) views.findViewById(R.id.relative_ranking_top_total);
        relative_list_group = (RelativeLayout) views.findViewById(R.id.relative_list_group);
        img_group_avatar = (ImageView) views.findViewById(R.id.img_group_avatar);
        group_unread_msg_number = (TextView) views.findViewById(R.id.group_unread_msg_number);
        text_group_name = (TextView) views.findViewById(R.id.text_group_name);
        text_group_message = (TextView) views.findViewById(R.id.text_group_message);
        text_group_time = (TextView) views.findViewById(R.id.text_group_time);
        relative_list_sijiao = (RelativeLayout) views.findViewById(R.id.relative_list_sijiao);
        img_avatar = (ImageView) views.findViewById(R.id.img_avatar);
        text_unread_msg_number = (TextView) views.findViewById(R.id.text_unread_msg_number);
        text_name_sijiao = (TextView) views.findViewById(R.id.text_name_sijiao);
        text_message_sijiao = (TextView) views.findViewById(R.id.text_message_sijiao);
        text_time_sijiao = (TextView) views.findViewById(R.id.text_time_sijiao);
        // Every row view must be looked up before this call, because loading the conversations
        // also writes the group and coach badges, times and visibility.
        conversationList = loadConversationsWithRecentChat();
        mChatAdapter = new ChatHistoryAdapter(getActivity(), 1, conversationList);
        chatlist.setOnItemClickListener(this);
        chatlist.setOnItemLongClickListener(this);
        chatlist.setAdapter(mChatAdapter);
        // A second load one second later picks up conversations the chat SDK had not yet loaded
        // when the view was built.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 1000);
        relative_ranking_top.setOnClickListener(this);
        relative_ranking_top_total.setOnClickListener(this);
        relative_list_group.setOnClickListener(this);
        relative_list_sijiao.setOnClickListener(this);
        // Runs after the conversation load, so the coach row visibility chosen here wins over the
        // one set during loading.
        updateGroupView();
    }

    private void updateGroupView() {
        // Both rows need groupInfo; the coach row also needs coachInfo. Without a group, both rows
        // are hidden, which also keeps the onClick cases for these rows from reading a null
        // groupInfo.
        if (losingWeightModel.infoBean != null && losingWeightModel.infoBean.groupInfo != null) {
            relative_list_group.setVisibility(View.VISIBLE);
            text_group_name.setText(losingWeightModel.infoBean.groupInfo.groupName);
            text_group_message.setText(losingWeightModel.infoBean.groupInfo.comments);
            // The default picture is set first so it stays if picUrl is empty or the image loader
            // fails; a relative picUrl is prefixed with the API host.
            img_group_avatar.setImageResource(R.drawable.qun_photo);
            if (!"".equals(losingWeightModel.infoBean.groupInfo.picUrl)) {
                String picUrl = AppConstants.ApiEndpoints.API_HOST + losingWeightModel.infoBean.groupInfo.picUrl;
                ImageLoader.getInstance().displayImage(MapUtils.extractUrl(picUrl), img_group_avatar, DeviceUtils.getGirlDisplayOptions());
            }
            if (losingWeightModel.infoBean.coachInfo != null) {
                relative_list_sijiao.setVisibility(View.VISIBLE);
                text_name_sijiao.setText(losingWeightModel.infoBean.coachInfo.nickName);
                // sex 0 gets the girl placeholder; any other value gets the boy placeholder.
                if (losingWeightModel.infoBean.coachInfo.sex == 0) {
                    img_avatar.setImageResource(R.drawable.nomal_girl);
                } else {
                    img_avatar.setImageResource(R.drawable.nomal_boy);
                }
                if (!"".equals(losingWeightModel.infoBean.coachInfo.picUrl)) {
                    String picUrl = AppConstants.ApiEndpoints.API_HOST + losingWeightModel.infoBean.coachInfo.picUrl;
                    ImageLoader.getInstance().displayImage(MapUtils.extractUrl(picUrl), img_avatar, DeviceUtils.getGirlDisplayOptions());
                }
            } else {
                relative_list_sijiao.setVisibility(View.GONE);
            }
        } else {
            relative_list_group.setVisibility(View.GONE);
            relative_list_sijiao.setVisibility(View.GONE);
        }
    }

    /**
     * 获取会话列表，同时更新群聊与教练私聊的显示；
     * 命令和约跑类型的最后一条消息会被删除，直到遇到其它消息
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // Serializes concurrent loads on this fragment, since each load may delete messages from
        // the shared conversations.
        synchronized (this) {
            Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
            List<EMConversation> list = new ArrayList<EMConversation>();
            // Without group and coach info nothing is examined and an empty list is returned,
            // which refresh turns into a hidden list.
            if (losingWeightModel.infoBean != null && losingWeightModel.infoBean.groupInfo != null && losingWeightModel.infoBean.coachInfo != null) {
                for (EMConversation conversation : conversations.values()) {
                    // Looks only at the latest message each pass. A cmd or yuepao message is
                    // deleted and the loop looks at the next latest one; any other outcome breaks
                    // out. A conversation emptied this way is not added.
                    while (conversation.getMsgCount() != 0) {
                        Log.d("lwlw000", "conversation.getMsgCount()---------=" + conversation.getMsgCount());
                        String type = null;
                        String code = null;
                        try {
                            type = conversation.getLastMessage().getStringAttribute("type");
                            try {
                                code = conversation.getLastMessage().getStringAttribute("code");
                                Log.d("lwlw000", "type---------=" + type);
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                        // Attribute reads that throw leave type or code null, so such messages
                        // fall through to the group, coach or list branches below.
                        if ("cmd".equals(type) || "yuepao".equals(type)) {
                            Log.d("lwlw000", "unreadcount---------=" + conversation.getUnreadMsgCount());
                            if ("cmd".equals(type) && !conversation.getLastMessage().getTo().equals(losingWeightModel.infoBean.groupInfo.thirdId)) {
                                // A cmd message not sent to the class group and carrying one of
                                // these three codes keeps its conversation in the list untouched;
                                // other cmd codes are deleted like yuepao messages.
                                if ("1101".equals(code) || "1103".equals(code) || "1102".equals(code)) {
                                    list.add(conversation);
                                    break;
                                }
                            }
                            // removeMessage takes an unread message off the unread count, so real
                            // unread messages keep their badge.
                            conversation.removeMessage(conversation.getLastMessage().getMsgId());
                            // Once the last message is gone, the unread counter is cleared too, so
                            // an empty conversation shows no badge.
                            if (conversation.getMsgCount() == 0) {
                                conversation.resetUnsetMsgCount();
                            }
                        } else if (conversation.getLastMessage().getTo().equals(losingWeightModel.infoBean.groupInfo.thirdId)) {
                            if (conversation.getUnreadMsgCount() > 0) {
                                group_unread_msg_number.setVisibility(View.VISIBLE);
                                group_unread_msg_number.setText(String.valueOf(conversation.getUnreadMsgCount()));
                            } else {
                                group_unread_msg_number.setVisibility(View.GONE);
                            }
                            text_group_time.setText(DateUtils2.formatDate(new Date(conversation.getLastMessage().getMsgTime()), "MM-dd HH:mm"));
                            break;
                        } else {
                            // Only one-to-one chats can match the coach; other conversations skip
                            // this check and are added to the list.
                            if (conversation.getLastMessage().getChatType() == EMMessage.ChatType.Chat) {
                                // When the current user is the coach, the coach row is hidden and
                                // coach conversations fall through to the list like any other.
                                if (!DLApplication.userId.equals(losingWeightModel.infoBean.coachInfo.userId)) {
                                    relative_list_sijiao.setVisibility(View.VISIBLE);
                                    // A private chat in either direction with the coach updates
                                    // the coach row and is kept out of the list; a text body is
                                    // copied as the preview and other body types leave the old
                                    // preview.
                                    if (conversation.getLastMessage().getTo().equals(losingWeightModel.infoBean.coachInfo.userId)
                                            || conversation.getLastMessage().getFrom().equals(losingWeightModel.infoBean.coachInfo.userId)) {
                                        if (conversation.getUnreadMsgCount() > 0) {
                                            text_unread_msg_number.setVisibility(View.VISIBLE);
                                            text_unread_msg_number.setText(String.valueOf(conversation.getUnreadMsgCount()));
                                        } else {
                                            text_unread_msg_number.setVisibility(View.GONE);
                                        }
                                        text_time_sijiao.setText(DateUtils2.formatDate(new Date(conversation.getLastMessage().getMsgTime()), "MM-dd HH:mm"));
                                        if (conversation.getLastMessage().getBody() instanceof TextMessageBody) {
                                            text_message_sijiao.setText(((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
                                        }
                                        break;
                                    }
                                } else {
                                    relative_list_sijiao.setVisibility(View.GONE);
                                }
                            }
                            // Any remaining conversation is added once, then the loop ends, so
                            // each conversation appears at most once.
                            list.add(conversation);
                            break;
                        }
                    }
                }
            }
            if(list.size() != 0) {
                Log.d("lwlw", "list----size---------=" + list.size());
                sortConversationByLastChatTime(list);
            }
            return list;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();

    }

    /**
     * 此方法用于加载网络数据后，调用本地接口启动后续任务
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

        // Only a reply to the info request is handled. A null parse gives an error toast and
        // leaves the stored info unchanged.
        if (cbApi.equals(lossweightInfoUrl)) {
            LosingWeightBean.LosingWeightInfoBean response = MapUtils.parseJson(result, LosingWeightBean.LosingWeightInfoBean.class);
            if (response == null) {
                Toast.makeText(mContext, mContext.getString(R.string.error_server_no_result), Toast.LENGTH_LONG).show();
            } else {
                // A non-"0" result shows the server's reason and is replaced by an empty info bean
                // with empty jfVip and jfInfo parts, so the empty info is saved in place of the
                // old one.
                if (!response.reqResult.equals("0")) {
                    Toast.makeText(mContext, response.refuseDesc, Toast.LENGTH_LONG).show();
                    response = new LosingWeightBean.LosingWeightInfoBean();
                    response.jfVip = new LosingWeightBean.LosingWeightJfVipBean();
                    response.jfInfo = new LosingWeightBean.LosingWeightJfInfoBean();
                }
                // The saved info is read back from the DAO rather than used directly, so the
                // manager holds what the store returns; updateGroupView then redraws both rows.
                losingWeightMySql.saveInfo(response);
                losingWeightModel.infoBean = losingWeightMySql.loadInfo();
                updateGroupView();
            }
        }

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
        Toast.makeText(getActivity(), getResources().getString(R.string.net_exception_check), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both ranking entries open the same screen and differ only in the "ranking" extra: 1
            // for this one, 0 for relative_ranking_top.
            case R.id.relative_ranking_top_total:
                if (losingWeightModel.infoBean != null && losingWeightModel.infoBean.groupInfo != null) {
                    intent = new Intent(mContext, LosingWeightWeekRankingActivity.class);
                    intent.putExtra("ranking", 1);
                    startActivity(intent);
                } else {
                    ((BaseActivity) mContext).showToast(getString(R.string.lw_error_no_group));
                }
                break;
            case R.id.relative_ranking_top:
                if (losingWeightModel.infoBean != null && losingWeightModel.infoBean.groupInfo != null) {
                    intent = new Intent(mContext, LosingWeightWeekRankingActivity.class);
                    intent.putExtra("ranking", 0);
                    startActivity(intent);
                } else {
                    ((BaseActivity) mContext).showToast(getString(R.string.lw_error_no_group));
                }
                break;
            case R.id.relative_list_group:
                // 群聊界面
                intent = new Intent(mContext, ChatActivity.class);
                // chatType 2 marks a group chat. The intent carries both the group's thirdId
                // ("groupId") and its numeric id ("groupId2"), plus a GroupItem copy of the group
                // info.
                intent.putExtra("chatType", 2);
                GroupItem groupItem = new GroupItem();
                groupItem.setGroupType(0);
                groupItem.setGroupComments(losingWeightModel.infoBean.groupInfo.comments);
                groupItem.setCurPerson(losingWeightModel.infoBean.groupInfo.curPerson);
                groupItem.setGroupName(losingWeightModel.infoBean.groupInfo.groupName);
                groupItem.setPicUrl(losingWeightModel.infoBean.groupInfo.picUrl);
                groupItem.setThirdId(losingWeightModel.infoBean.groupInfo.thirdId);
                // groupId is a string parsed here, so a non-numeric value throws
                // NumberFormatException.
                groupItem.setGroupId(Integer.valueOf(losingWeightModel.infoBean.groupInfo.groupId));
                intent.putExtra("lw", true);
                intent.putExtra("groupItem", groupItem);
                intent.putExtra("groupId", losingWeightModel.infoBean.groupInfo.thirdId);
                intent.putExtra("groupId2", losingWeightModel.infoBean.groupInfo.groupId);
                intent.putExtra("nickName", losingWeightModel.infoBean.groupInfo.groupName);
                startActivityForResult(intent, 1);
                break;
            case R.id.relative_list_sijiao:
                intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", losingWeightModel.infoBean.coachInfo.userId);
                intent.putExtra("nickName", losingWeightModel.infoBean.coachInfo.nickName);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stops only when checkLoginStatus returns false; a pending re-login still lets the chat
        // open.
        if (!checkLoginStatus()) {
            return;
        }
        ChatHistoryAdapter.ChatViewHolder holder = (ChatHistoryAdapter.ChatViewHolder) view.getTag();
        // position indexes conversationList directly, which holds as long as the list shown by the
        // adapter is that same list, since only the list has no header rows.
        EMConversation conversation = conversationList.get(position);
        // 重置未读消息
        conversation.resetUnsetMsgCount();
        ((ChatHistoryAdapter.ChatViewHolder) view.getTag()).unreadView.setVisibility(View.INVISIBLE);
        String username = conversation.getUserName();
        // A conversation named after the current user only has its unread count reset; no chat
        // screen opens for it.
        if (!username.equals(DLApplication.getInstance().getUsername())) {
            // 进入聊天页面
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            if (holder != null && holder.nameView != null) {
                if (!TextUtils.isEmpty(holder.nameView.getText())) {
                    intent.putExtra("nickName", holder.nameView.getText().toString());
                }
            }
            if (conversation.isGroup()) {
                // it's group chat
                intent.putExtra("chatType", 2);
                // A group's id is taken from the recipient of its last message, so it assumes the
                // conversation is not empty, which the loader ensures for listed entries.
                intent.putExtra("groupId", conversation.getLastMessage().getTo());
                if (!moreVisiable) {
                    intent.putExtra("tag", 1);
                }
            } else {
                // it's single chat
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", username);
            }

            startActivity(intent);

        }
        // Asks MainActivity to recount unread messages, since the reset above changed the total.
        if (MainActivity.msgHandler != null) {
            MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
        }
    }

    /**
     * Set on every long press and read later by the dialog's confirm button, so the confirmed
     * delete uses the position of the most recent long press.
     */
    private int mPosition;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Returns true in every case, so a long press never also fires onItemClick; any exception
        // while building the dialog is ignored.
        mPosition = position;
        try {
            // The confirmation text names the conversation by the row's displayed name view.
            String nickname = ((TextView) view.findViewById(R.id.name)).getText().toString();

            final PopupDialog popupDialog = new PopupDialog(getActivity());
            popupDialog.setOutSideTouchFlag(false);
            popupDialog.setTitle("删除消息");
            popupDialog.setMessage("确定删除与[" + nickname + "]的消息记录吗？");
            popupDialog.setNegativeButton("取消", new DialogOnClickListener() {
                @Override
                public void onClick(View v, int flag) {
                    popupDialog.close();
                }
            });

            popupDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogOnClickListener() {
                @Override
                public void onClick(View v, int flag) {
                    // Deletes the conversation from the chat SDK and from the adapter, then
                    // reloads so the group and coach rows and list visibility catch up.
                    EMConversation conversation = mChatAdapter.getItem(mPosition);
                    EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());
                    mChatAdapter.remove(conversation);
                    mChatAdapter.notifyDataSetChanged();
                    refresh();
                    popupDialog.close();
                }
            });

            popupDialog.show();
        } catch (Exception e) {

        }
        //需要消耗
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_message) {
            // 删除此会话
            EMConversation conversation = mChatAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
            // Same delete as the long-press dialog, but the position comes from the context menu
            // info and there is no reload afterwards, so the rows and list visibility are not
            // recomputed.
            EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());
            mChatAdapter.remove(conversation);
            mChatAdapter.notifyDataSetChanged();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    public void refresh() {
        if (conversationList != null) {
            // Does nothing before initView has created the list. The list is refilled in place and
            // hidden when empty, so only the fixed rows show.
            conversationList.clear();
            List<EMConversation> conversations = loadConversationsWithRecentChat();
            conversationList.addAll(conversations);
            if (conversationList.size() == 0) {
                chatlist.setVisibility(View.GONE);
            } else {
                chatlist.setVisibility(View.VISIBLE);
            }
            mChatAdapter.notifyDataSetChanged();//刷新适配器
        }
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        // Newest first: for last-message times 100 and 200, compare(100, 200) returns 1, so the
        // 200 conversation comes first. Every conversation is assumed to have a last message.
        Collections.sort(conversationList,
                new Comparator<EMConversation>() {
                    @Override
                    public int compare(final EMConversation con1, EMConversation con2) {
                        Log.d("lwlw", "con2---------" + con2);
                        EMMessage con2LastMessage = con2.getLastMessage();
                        Log.d("lwlw", "con2LastMessage---------" + con2LastMessage);
                        EMMessage con1LastMessage = con1.getLastMessage();
                        if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                            return 0;
                        } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                            return 1;
                        } else {
                            return -1;
                        }

                    }

                });
    }

    public void refreshConversition(LosingWeightBean.LosingWeightInfoBean infoBean) {
        // A null argument keeps the current info and only redraws the rows and reloads the
        // conversations; a non-null one replaces the manager's info first.
        if (infoBean != null) {
            losingWeightModel.infoBean = infoBean;
        }
        updateGroupView();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            // mContext is null if the fragment was never attached, and then there is nothing to
            // unregister.
            BroadcastUtils.unRegisterBroadcast(mContext, mReceiver);
        }
    }

    protected BroadcastUtils.DefalutReceiver mReceiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceiveCount(Intent intent) {
            // Only new-count broadcasts of type TYPE_FEED_NEWNUMS trigger a reload; other
            // broadcast types are ignored.
            if (getType(intent) == BroadcastUtils.BROADCAST_TYPE.TYPE_FEED_NEWNUMS) {
                refreshConversition(null);
            }
        }
    };
}
