/*
 * Shows the current user's run-invitation records from a local table as a list, rebuilding each
 * record as an unsent chat text message so the detail screen and the accept or reject helpers can
 * read its string attributes. getRelMsgList reads the table and marks pending invitations older
 * than an hour as status 3. readMsg then copies each message's attributes into a parallel list of
 * string maps, which the adapter renders. The two lists must stay index-aligned, so every deletion
 * removes from both. The row buttons, the header "reject all" button and the long-press delete
 * change a row's status and persist it through AboutToRunInvitePersoneInfoActivity.update, then
 * ask MainActivity's handler to refresh its unread count.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dlsporting.server.app.dto.user.FriendInfoDtoRes;
import com.dlsporting.server.common.model.UserInfo;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.YuePaoListDao;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.mode.YPMsgItem;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.ImageLoader2;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 约跑邀请消息列表界面
 */
public class YPMessageActivity extends NavigationActivity implements
        HttpResultListener {

    /**
     * Static so other code can ask this screen to reload. onCreate sets it to mRefreshHandler and
     * onDestroy clears it, so null means no live screen is listening.
     */
    public static Handler mPublicHandler = null;
    private ListView listView_message;
    private YPMessageAdapter ypMessageAdapter;
    /**
     * One map per row, at the same index as the matching EMMessage in mEmMessages. The adapter
     * draws only from these maps, while the click handlers take the EMMessage at the same
     * position.
     */
    private List<Map<String, String>> messageList = new ArrayList<Map<String, String>>();
    /**
     * Set to the activity in onCreate and used as the Context for the popup, database updates and
     * reloads.
     */
    private static Context context;
    private List<EMMessage> mEmMessages = new ArrayList<EMMessage>();//消息列表
    /**
     * Set by a long press and cleared when the delete popup is dismissed. While it is true,
     * readDetail ignores taps, so a tap that arrives with the long press does not open the detail
     * screen.
     */
    private boolean isLongClick = false;
    private ImageLoader2 mImageLoader;

    public HttpRequestManager mHttpService;
    private Dialog messageBTNDialog;
    private TextView text_btn_dialog_message;
    private Button btn_dialog_left;
    private Button btn_dialog_right;

    /**
     * Row index of the last long press or tap. The delete confirmation reads this field when it is
     * pressed instead of capturing the index, so it removes whatever row was stored last.
     */
    int position; //长按时，项目的位置
    /**
     * Created lazily by getDbMsgList and shared by the static and instance code. The delete action
     * relies on readMsg having run first, so this DAO is already set.
     */
    private static YuePaoListDao mYPMsgHisSql = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.yuepao_message);
        DLApplication.getInstance().addActivity(this);
        mImageLoader = new ImageLoader2(this, true,
                50.0F,
                50.0F, 3);
        mHttpService = new HttpRequestManager(this);
        mHttpService.setListener(this);

        // Header with a title, a left button that finishes the screen and a right button that asks
        // before rejecting every pending invitation.
        registerHeadComponent("约跑消息", null, 0, "返回", 0,
                HeaderLeftOnClickLister, "全部拒绝", 0,
                HeaderRightButtonOnClickLister);
        listView_message = (ListView) findViewById(R.id.listView_message);

        // Both lists must be filled before the adapter is attached, because getCount reads
        // messageList.
        readMsg(context);
        ypMessageAdapter = new YPMessageAdapter();
        listView_message.setAdapter(ypMessageAdapter);

        listView_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                readDetail(index);
            }
        });
        listView_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                isLongClick = true;
                YPMessageActivity.this.position = position;
                // The "id" attribute holds the database record id set in getRelMsgList. Deletion
                // uses it as the key.
                final EMMessage message = mEmMessages.get(YPMessageActivity.this.position);
                try {
                    final String mid = message.getStringAttribute("id");
                    final PopupDialog pd = new PopupDialog(context);
                    pd.setOutSideTouchFlag(true);
                    pd.setMessage("想要删除[" + message.getStringAttribute("nickName") + "]的约跑消息吗？");
                    pd.setPositiveButton("确定", new DialogOnClickListener() {
                        @Override
                        public void onClick(View view, int which) {
                            // Removes the row from messageList, mEmMessages and the stored record
                            // by its id attribute.
                            messageList.remove(YPMessageActivity.this.position);
                            mEmMessages.remove(YPMessageActivity.this.position);
                            mYPMsgHisSql.delete(mid);
                            ypMessageAdapter.notifyDataSetChanged();
                            pd.close();
                            if (MainActivity.msgHandler != null) {
                                MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
                            }
                        }
                    });
                    pd.setNegativeButton("取消", new DialogOnClickListener() {
                        @Override
                        public void onClick(View view, int which) {
                            pd.close();
                        }
                    });
                    pd.show();
                    // The dismiss listener resets isLongClick whether the user confirmed,
                    // cancelled or touched outside, so taps open details again afterwards.
                    pd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            isLongClick = false;
                        }
                    });


                } catch (EaseMobException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning false leaves the long press unconsumed, so the list may still deliver
                // the ordinary click on release. readDetail then returns early because isLongClick
                // is already true.
                return false;
            }
        });

        // Publishes the reload handler so others can post to it while this screen exists.
        mPublicHandler = mRefreshHandler;

    }

    private View.OnClickListener HeaderLeftOnClickLister = new View.OnClickListener() {
        public void onClick(View arg0) {

            YPMessageActivity.this.finish();
        }
    };

    private View.OnClickListener HeaderRightButtonOnClickLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showBMessageDialog("你确定要拒绝全部邀请吗？", "取消", "确定", LeftBtnOnClickListener, new RightBtnOnClickListener());
        }
    };

    private View.OnClickListener LeftBtnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closeBMessageDialog();
        }
    };

    /**
     * Marks every pending (status "0") row as rejected ("2"), persists each change and sends a
     * rejection to the sender's userID. An exception ends the loop without a message, but the list
     * is still redrawn and the dialog closed.
     */
    private class RightBtnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            try {
                // The loop runs to the size of mEmMessages but indexes messageList too, relying on
                // both lists having the same length.
                for (int i = 0, size = mEmMessages.size(); i < size; i++) {
                    if ("0".equals(messageList.get(i).get("status"))) {
                        messageList.get(i).put("status", "2");
                        EMMessage message = mEmMessages.get(i);
                        AboutToRunInvitePersoneInfoActivity.update(2, context, message);
                        AboutToRunInvitePersoneInfoActivity.rejectInviteMsg(message.getStringAttribute("userID"));
                    }
                }
                if (MainActivity.msgHandler != null) {
                    MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
                }
            } catch (Exception e) {
            }

            ypMessageAdapter.notifyDataSetChanged();
            YPMessageActivity.this.closeBMessageDialog();
        }
    }

    /**
     * Opens the detail screen for a tapped row with request code 1, passing the EMMessage itself
     * as an extra. Expired invitations are judged by the message's own "status" attribute, and
     * their taps are ignored. If reading that attribute throws, the detail screen still opens.
     */
    private void readDetail(int pos) {
        if (isLongClick)
            return;
        this.position = pos;
        EMMessage message = mEmMessages.get(pos);
        try {
            String status = message.getStringAttribute("status");
            if (status.equals("3")) {
                return;
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, AboutToRunInvitePersoneInfoActivity.class);
        intent.putExtra("yuepaomessage", message);
        // The result comes back to onActivityResult, which reloads the list on RESULT_OK.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops posts from reaching a screen that has finished.
        mPublicHandler = null;
    }

    /**
     * Rebuilds both lists from the database and returns how many invitations are still pending.
     * For example, records with statuses 0, 1 and 0 give 2. Records that expired are already "3"
     * by the time this reads them, so they are not counted.
     */
    public int readMsg(Context context) {
        mEmMessages.clear();
        messageList.clear();
        mEmMessages.addAll(getRelMsgList(context));
        int unReadCount = 0;

        for (int i = 0, size = mEmMessages.size(); i < size; i++) {
            Map<String, String> map = new HashMap<String, String>();
            EMMessage message = mEmMessages.get(i);
            try {
                String senderID = message.getStringAttribute("userID");
                String lanchTime = message.getStringAttribute("LaunchTime");
                final String nickName = message.getStringAttribute("nickName");
                String status = message.getStringAttribute("status");
                if (status.equals("0"))
                    unReadCount += 1;
                String id = message.getStringAttribute("id");
                String gender = message.getStringAttribute("gender");
                map.put("LaunchTime", lanchTime);
                map.put("nickName", nickName);
                map.put("userID", senderID);
                map.put("status", status);
                map.put("id", id);
                map.put("sex", gender);
                // The stored head_url has already passed through extractUrl; getView passes it
                // through extractUrl once more before loading.
                map.put("head_url", MapUtils.extractUrl(message.getStringAttribute("headURL")));

            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            // Added outside the try block, so even a message whose attributes failed to read gets
            // a map, possibly partly filled. This keeps the indexes of the two lists aligned.
            messageList.add(map);
        }
        return unReadCount;
    }

    /**
     * Counts pending invitations the same way readMsg does, but without an instance or its lists,
     * so other screens can get the count. It still goes through getRelMsgList, so it also persists
     * any expiry it finds.
     */
    public static int initMsg(Context context) {
        int unReadCount = 0;

        List<EMMessage> emMessages = getRelMsgList(context);
        for (int i = 0, size = emMessages.size(); i < size; i++) {
            EMMessage message = emMessages.get(i);
            try {
                String status = message.getStringAttribute("status");
                if (status.equals("0"))
                    unReadCount += 1;
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
        return unReadCount;
    }

    /**
     * Lazily creates the shared DAO on first use and returns the records stored for
     * DLApplication.userId.
     */
    private static List<YPMsgItem> getDbMsgList(Context context) {
        if (mYPMsgHisSql == null) {
            mYPMsgHisSql = new YuePaoListDao(DatabaseHelper.getInstance(context));
        }
        return mYPMsgHisSql.getByUserId(DLApplication.userId);
    }

    /**
     * Turns each stored record into an unsent text message whose attributes carry the record's
     * fields as strings. It returns an empty list when the DAO returns null or no records.
     */
    private static List<EMMessage> getRelMsgList(Context context) {
        List<EMMessage> emMessages = new ArrayList<EMMessage>();
        List<YPMsgItem> ypMsgItems = getDbMsgList(context);
        if (ypMsgItems == null || ypMsgItems.size() == 0) {
            return emMessages;
        }
        EMMessage message = null;
        for (YPMsgItem item : ypMsgItems) {
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.Chat);

            message.setAttribute("type", "yuepao");
            message.setAttribute("action", "YP");
            // The receipt is the record's user_id, while the "userID" attribute set below is the
            // partner id. The accept and reject code reads "userID".
            message.setReceipt("" + item.getUser_id());
            message.setAttribute("source", "1");
            message.setAttribute("distance", "" + item.getDistance());
            message.setAttribute("duration", "" + item.getDuration());
            message.setAttribute("nickName", item.getPartner_nick_name());
            message.setAttribute("gender", "" + item.getPartner_gender());
            message.setAttribute("festival", "" + item.getFestival());
            if (!TextUtils.isEmpty(item.getPartner_head_url())) {
                message.setAttribute("headURL", item.getPartner_head_url());
            }

            // LaunchTime stays text in "yyyy-MM-dd HH:mm:ss" form. The expiry check and the
            // adapter both parse it with that pattern.
            message.setAttribute("LaunchTime", item.getTime());
            String str = "";
            // A missing extend value gives an empty string, used both as the message body and as
            // the "body" attribute.
            if (!TextUtils.isEmpty(item.getExtend())) {
                str = item.getExtend();
            }
            message.addBody(new TextMessageBody(str));
            message.setAttribute("body", str);
            message.setAttribute("userID", "" + item.getPartner_id());
            message.setAttribute("id", "" + item.getId());

            // 超过一小时未处理的邀请标记为过期
            if (item.getStatus() == 0 && (System.currentTimeMillis() - DateUtils2
                    .parseTimeMillis(item.getTime(), "yyyy-MM-dd HH:mm:ss") > ONE_HOUR_TIME)) {
                // Example: a pending record whose time is 3,601,000 ms before now exceeds
                // ONE_HOUR_TIME and becomes status 3. A record exactly one hour old does not,
                // because the test is strictly greater. update persists the new status, so later
                // loads read 3 from the table.
                item.setStatus(3);
                AboutToRunInvitePersoneInfoActivity.update(3, context, message);
                if (MainActivity.msgHandler != null) {
                    MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
                }
            }
            // Set after the expiry check so the attribute carries the new status 3 when it
            // changed.
            message.setAttribute("status", "" + item.getStatus());
            emMessages.add(message);
        }
        return emMessages;
    }

    /**
     * MessageActivity要能动态的刷新
     */
    private Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Every message, whatever its what, causes a full reload from the database followed by
            // a redraw.
            readMsg(context);
            ypMessageAdapter.notifyDataSetChanged();
        }
    };


    /**
     * 3,600,000 ms, compared against the time elapsed since a record's LaunchTime.
     */
    private static final int ONE_HOUR_TIME = 3600 * 1000;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            ypMessageAdapter.notifyDataSetChanged();

        }
    };


    /**
     * Holds one row's views, kept in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        public ImageView img_avatar;
        public TextView text_name;
        public TextView text_time;
        public TextView text_status;
        public View receive;
        public View reject;
        public View operates;
        public View list_item_layout;
    }

    /**
     * Renders messageList. getItem and getItemId return null and 0, so each row is identified only
     * by its position.
     */
    class YPMessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public ViewHolder getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(YPMessageActivity.this)
                        .inflate(R.layout.yuepao_msg_item, parent, false);
            }
            // A recycled convertView already carries its holder in its tag. A freshly inflated row
            // has none and gets one built below.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.text_name = (TextView) convertView
                        .findViewById(R.id.text_name);
                holder.text_time = (TextView) convertView
                        .findViewById(R.id.text_time);
                holder.text_status = (TextView) convertView
                        .findViewById(R.id.text_status);
                holder.img_avatar = (ImageView) convertView
                        .findViewById(R.id.img_avatar);
                holder.receive = convertView.findViewById(R.id.receive);
                holder.reject = convertView.findViewById(R.id.reject);
                holder.operates = convertView.findViewById(R.id.operates);
                holder.list_item_layout = convertView
                        .findViewById(R.id.list_item_layout);
                convertView.setTag(holder);
            }
            Map<String, String> map = messageList.get(position);
            final String userID = map.get("userID");
            String lastTime = map.get("LaunchTime");
            String signature = map.get("signature");
            String headURL = MapUtils.extractUrl(map.get("head_url"));
            String nickName = map.get("nickName");
            String status = map.get("status");
            String gender = map.get("sex");
            String id = map.get("id");
            holder.text_name.setText(nickName == null ? "- - " : nickName);
            Date date = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // The full timestamp is reparsed and shown as "MM-dd HH:mm", keeping only month, day,
            // hour and minute. A null time shows "--" instead.
            if (lastTime != null) {
                try {
                    date = dateFormat.parse(lastTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                holder.text_time.setText(dateFormat.format(date));
            } else {
                holder.text_time.setText("--");
            }

            // Pending rows ("0") show the accept and reject buttons. Rows marked "1" and "2" show
            // their labels, and any other value, including "3" and null, shows the expired label.
            if ("0".equals(status)) {
                holder.text_status.setVisibility(View.GONE);
                holder.operates.setVisibility(View.VISIBLE);
            } else {
                holder.text_status.setVisibility(View.VISIBLE);
                holder.operates.setVisibility(View.GONE);
                if ("1".equals(status)) {
                    holder.text_status.setText("已同意");
                } else if ("2".equals(status)) {
                    holder.text_status.setText("已拒绝");
                } else {
                    holder.text_status.setText("已过期");
                }
            }
            // The tags carry the current position. The listeners are recreated on every bind and
            // read the tag when clicked, so a recycled view acts on the row it now shows.
            holder.receive.setTag(position);
            holder.reject.setTag(position);
            // Accepting stores the message in MainActivity.mEMMessage, marks the row "1", persists
            // it with MainActivity.context and shows a progress dialog. It then sends the
            // acceptance through MainActivity's HTTP service with the message's userID, distance,
            // duration and body text. The cast requires MainActivity.context to be a MainActivity
            // instance.
            holder.receive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainActivity.mEMMessage = mEmMessages.get((Integer) v.getTag());
                    MobclickAgent.onEvent(
                            getApplicationContext(), "yuepaojieshou");
                    messageList.get((Integer) v.getTag()).put("status", "1");
                    AboutToRunInvitePersoneInfoActivity.update(1, MainActivity.context, MainActivity.mEMMessage);
                    showScollMessageDialog("正在发送消息，请稍后...");
                    try {
                        if (MainActivity.mEMMessage == null) {
                            return;
                        }
                        ApiRequests.getInstance().runDateA(((MainActivity) MainActivity.context).mHttpService
                                , MainActivity.mEMMessage.getStringAttribute("userID")
                                , MainActivity.mEMMessage.getStringAttribute("distance")
                                , MainActivity.mEMMessage.getStringAttribute("duration")
                                , MainActivity.mEMMessage.getBody().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (MainActivity.msgHandler != null) {
                        MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
                    }
                    notifyDataSetChanged();
                }
            });

            // Rejecting marks the row "2", persists it and sends a rejection to the sender's
            // userID. If sending fails, this is only logged and the row stays marked rejected.
            holder.reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("(Integer)v.getTag()", (Integer) v.getTag() + ",");
                    EMMessage message = mEmMessages.get((Integer) v.getTag());
                    messageList.get((Integer) v.getTag()).put("status", "2");
                    AboutToRunInvitePersoneInfoActivity.update(2, context, message);
                    try {
                        AboutToRunInvitePersoneInfoActivity.rejectInviteMsg(message.getStringAttribute("userID"));
                    } catch (Exception e) {
                        Log.d("EaseMobException", e.getMessage() + "," + e.getCause());
                    }
                    if (MainActivity.msgHandler != null) {
                        MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
                    }
                    notifyDataSetChanged();

                }
            });
            // A gender of "0" gets the girl placeholder and any other value, including null, gets
            // the boy one. A non-empty headURL then loads the real avatar over it.
            if (gender != null && "0".equals(gender)) {
                holder.img_avatar.setImageResource(R.drawable.nomal_girl);
            } else {

                holder.img_avatar.setImageResource(R.drawable.nomal_boy);
            }
            if (!"".equals(headURL) && headURL != null)
                mImageLoader.display(headURL, holder.img_avatar);


            return convertView;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child screen that finishes with RESULT_OK
        // triggers a reload.
        switch (resultCode) {
            case Activity.RESULT_OK:
                readMsg(context);
                ypMessageAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Dismisses the dialog only when it exists and is showing, so it is safe to call at any time.
     */
    public void closeBMessageDialog() {
        if (messageBTNDialog != null && messageBTNDialog.isShowing()) {
            messageBTNDialog.dismiss();
        }
    }

    /**
     * Builds the two-button dialog once and reuses it. Each call resets the message text, the
     * button labels and their visibility. A null label hides its button, while a null listener
     * leaves the button's previous listener in place.
     */
    public void showBMessageDialog(String message, final String left, final String right, View.OnClickListener listener1, View.OnClickListener listener2) {
        btnInvalidate();
        if (messageBTNDialog == null) {
            messageBTNDialog = new Dialog(this, R.style.dialog);
            messageBTNDialog.setCanceledOnTouchOutside(false);
            View v = getLayoutInflater().inflate(
                    R.layout.message_button_dialog, null);
            text_btn_dialog_message = (TextView) v
                    .findViewById(R.id.text_btn_dialog_message);
            btn_dialog_left = (Button) v.findViewById(R.id.btn_dialog_left);
            btn_dialog_right = (Button) v.findViewById(R.id.btn_dialog_right);
            messageBTNDialog.setContentView(v);
        }
        if (text_btn_dialog_message != null) {
            text_btn_dialog_message.setText(message);
        }
        if (btn_dialog_left != null) {
            btn_dialog_left.setText(left);
        }
        if (listener1 != null) {
            btn_dialog_left.setOnClickListener(listener1);
        }
        if (btn_dialog_right != null) {
            btn_dialog_right.setText(right);
        }
        if (listener2 != null) {
            btn_dialog_right.setOnClickListener(listener2);
        }

        if (left == null)
            btn_dialog_left.setVisibility(View.GONE);
        else
            btn_dialog_left.setVisibility(View.VISIBLE);

        if (right == null)
            btn_dialog_right.setVisibility(View.GONE);
        else
            btn_dialog_right.setVisibility(View.VISIBLE);

        if (messageBTNDialog != null) {
            messageBTNDialog.show();
        }
    }

    @SuppressWarnings("deprecation")
    private void setDefaultLogo(ImageView logo, int sex) {
        if (sex == 0) {
            logo.setImageResource(R.drawable.nomal_girl);
        } else {
            logo.setImageResource(R.drawable.nomal_boy);
        }
    }

    @Override
    public void httpResultToMapEvent(boolean success, String result,
                                     String requestPath, int reqType) {
        // reqType is used as the messageList row index for the friend-info reply. The only guard is
        // that the list is non-empty.
        if (success && "/userRelation/friendInfo.do"
                .equals(requestPath)) {
            // Only successful friendInfo replies get here. A reply that does not parse, or that
            // has no user info, leaves the rows unchanged.
            FriendInfoDtoRes res = MapUtils.parseJson(result,
                    FriendInfoDtoRes.class);
            if (res != null) {
                UserInfo userInfo = res.getUserInfo();
                if (userInfo != null && messageList.size() != 0) {
                    Map<String, String> map = messageList.get(reqType);
                    map.put("sex", userInfo.getSex() == null ? ""
                            : userInfo.getSex());
                    map.put("signature", userInfo.getUsrSign());
                    // The head URL is the API host followed by picPath and picName, and it is
                    // replaced only when both parts are present. Otherwise the existing head_url
                    // is kept.
                    if (userInfo.getPicPath() != null
                            && userInfo.getPicName() != null) {

                        map.put("head_url",
                                AppConstants.ApiEndpoints.API_HOST
                                        + userInfo.getPicPath()
                                        + userInfo.getPicName());
                    }
                }
            }

        }
    }


}
