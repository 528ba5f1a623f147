/*
 * Lists the user's chat conversations from the Easemob chat SDK, with the newest first, and opens
 * or deletes them. loadConversationsWithRecentChat reads every conversation and strips trailing
 * "cmd" and "yuepao" messages. It keeps a conversation when it reaches a displayable message or a
 * cmd with code 1101, 1102 or 1103, then sorts the result by last-message time. refresh refills
 * conversationList in place, which is the list handed to ChatHistoryAdapter, and switches between
 * the list and the empty placeholder. refresh runs on resume, one second after the view is built,
 * and after a deletion. Tapping a row checks the login state and opens ChatActivity, a long press
 * deletes after confirmation, and the search box filters through the adapter.
 */
package com.zenrelio.dl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.ChatHistoryAdapter;
import com.zenrelio.dl.adapter.ChatHistoryAdapter.ChatViewHolder;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.tools.DLApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 消息记录页面
 */
public class ChatAllHistoryFragment extends TabFragment implements
		OnItemClickListener , OnItemLongClickListener{

	private static final String TAG = "ChatAllHistoryActivity";
    private  EditText query;
    private ImageButton clearSearch;

    private InputMethodManager inputMethodManager;
	public RelativeLayout errorItem;
	public TextView errorText;
    private boolean moreVisiable = true;
	private ListView listView;
	private ChatHistoryAdapter adapter;
	private List<EMConversation> conversationList;
	private View mContainer;
	private RelativeLayout mLineNone;
	private FriendDao mFriendSql;

	private GroupDao mGroupSql;

	private List<EMGroup> groups;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取群信息
		mGroupSql = new GroupDao(DatabaseHelper.getInstance(
				getActivity()));
		// 好友信息
		mFriendSql = new FriendDao(DatabaseHelper.getInstance(getActivity()));


	}


	/**
	 * Returns false only when an SDK singleton is null or an exception escapes. If the user is not
	 * logged in or not connected, it shows a toast and starts a login in the background, but still
	 * returns true. The tap in onItemClick therefore goes ahead.
	 */
	private boolean checkLoginStatus() {
		try {
			if (EMChat.getInstance() != null && EMChatManager.getInstance() != null) {

				if (EMChat.getInstance().isLoggedIn() && EMChatManager.getInstance().isConnected()) {
					Log.d("zgzg0808","EMChat.getInstance().isLoggedIn()----------="+EMChat.getInstance().isLoggedIn());
					Log.d("zgzg0808","EMChat.getInstance().getAppkey()----------="+EMChat.getInstance().getAppkey());
					Log.d("zgzg0808","EMChat.getInstance().isConnected()----------="+EMChatManager.getInstance().isConnected());
				}else{
					Log.d("zgzg0808","EMChat.getInstance().isLoggedIn()----------="+EMChat.getInstance().isLoggedIn());
					Log.d("zgzg","login-----------------false");
					try{
						Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
						// The login runs asynchronously with the stored user id and password. Only
						// success is logged; progress and errors are ignored.
						EMChatManager.getInstance().login(DLApplication.userId, DLApplication.getInstance().currentUser.password, new EMCallBack() {

								@Override
								public void onSuccess() {
									Log.d("zgzg","login-----------------onSuccess");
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
				return false;
			}

		} catch (Exception e) {
			return false;
		}
			return true;
		}


	/**
	 * When this is set to false, group chats opened from onItemClick carry the extra "tag" = 1.
	 */
	public void setMoreVisiable(boolean moreVisiable) {
		this.moreVisiable = moreVisiable;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContainer = inflater.inflate(R.layout.fragment_conversation_history, null);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
	                Context.INPUT_METHOD_SERVICE);

		errorItem = (RelativeLayout) mContainer.findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		listView = (ListView) mContainer.findViewById(R.id.list);
		mLineNone = (RelativeLayout) mContainer.findViewById(R.id.line_none);
		// Loads the first snapshot synchronously, so the adapter has data before the delayed
		// refresh runs.
		conversationList = loadConversationsWithRecentChat();
		adapter = new ChatHistoryAdapter(getActivity(), 1,
				conversationList);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(adapter);

        query = (EditText) mContainer.findViewById(R.id.query);
        clearSearch = (ImageButton) mContainer.findViewById(R.id.search_clear);

        query.addTextChangedListener(mTextWatcher);
        
		// Returning false lets the list still scroll and receive item clicks after the keyboard is
		// hidden.
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}

		});
		
		clearSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                query.getText().clear();
                hideSoftKeyboard();
            }
        });

		// Schedules a refresh one second after the view is built, in addition to the one that
		// onResume triggers.
		myHandler.postDelayed(new Runnable() {
			public void run() {
				refresh();
			}
		}, 1000);
		
		return mContainer;
	}
    /**
     * 隐藏软键盘
     */
    void hideSoftKeyboard() {
        // Acts only when some view holds focus, because the window token is taken from the focused
        // view.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
	/**
	 * Stores the long-pressed row so the confirm button can look it up later. The adapter item is
	 * read when the user confirms, not when the row is pressed.
	 */
	private int mPosition;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
         mPosition = position;
		try {
			// The row's displayed name is used only for the confirmation text.
			String mName = ((TextView)view.findViewById(R.id.name)).getText().toString();
			final PopupDialog popupDialog = new PopupDialog(getActivity());
			popupDialog.setOutSideTouchFlag(false);
			popupDialog.setTitle("删除消息");
			popupDialog.setMessage("确定删除与["+mName+"]的消息记录吗？");


			popupDialog.setNegativeButton("取消", new DialogOnClickListener() {
				@Override
				public void onClick(View buttonView, int which) {
					popupDialog.close();
				}
			});

			popupDialog.setPositiveButton("确定", new DialogOnClickListener() {
				@Override
				public void onClick(View buttonView, int which) {
					EMConversation tobeDeleteCons = adapter
							.getItem(mPosition);
				
					// 删除此会话
					EMChatManager.getInstance()
							.deleteConversation(
									tobeDeleteCons.getUserName(),
									tobeDeleteCons.isGroup());
					// The conversation is deleted in the SDK first, so the following refresh,
					// which reloads from the SDK, does not bring it back.
					adapter.remove(tobeDeleteCons);
					 adapter.notifyDataSetChanged();
                     refresh();
                     popupDialog.close();
				}
			});
			popupDialog.show();
		}catch(Exception e){
		}
		// Returning true marks the long press as handled. Any exception from building the dialog
		// is swallowed.
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.delete_message) {
			// The context-menu path deletes without confirmation and uses the position from the
			// menu info. Other menu items fall through to the superclass.
			EMConversation tobeDeleteCons = adapter
					.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position);
			// 删除此会话
			EMChatManager.getInstance().deleteConversation(
					tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
			adapter.remove(tobeDeleteCons);
			adapter.notifyDataSetChanged();
			handled = true;
		}
		return handled ? true : super.onContextItemSelected(item);
	}

	public void refresh() {
		// conversationList stays null until onCreateView, so a refresh called earlier does
		// nothing.
		if(conversationList!=null){
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		// An empty result hides the list and shows the mLineNone placeholder instead.
		if (conversationList.size() == 0) {
			listView.setVisibility(View.GONE);
			mLineNone.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			mLineNone.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	
		}
	}

	/**
	 * 获取会话列表
	 */
	private  List<EMConversation> loadConversationsWithRecentChat() {
		// Each call builds a fresh list, and the lock on the fragment keeps two loads from
		// interleaving their message removals.
		synchronized (this) {
			// 获取所有会话session，包括陌生人
			Hashtable<String, EMConversation> conversaMap = EMChatManager
					.getInstance().getAllConversations();
		
			List<EMConversation> conversationList = new ArrayList<EMConversation>();
			for (EMConversation conversation : conversaMap.values()) {
				if(conversation.getIsGroup()){
					
				}
				// 移除末尾的cmd/yuepao消息，直到遇到需要显示的消息
				while (conversation.getMsgCount() != 0) {
					
					Log.d("zgzg000", "conversation.getMsgCount()---------="+conversation.getMsgCount());
					String type = null;
					String code = null;
					// If an attribute read throws, type stays null, and the message then counts as
					// displayable.
					try {
						type = conversation.getLastMessage().getStringAttribute("type");
						code = conversation.getLastMessage().getStringAttribute("code");
						Log.d("zgzg000", "type---------="+type);
					} catch (Exception e) {
					}
					// "cmd" messages with codes 1101, 1102 or 1103 stop the scan and keep the
					// conversation. Every other "cmd" or "yuepao" message is deleted.
					if("cmd".equals(type)||"yuepao".equals(type)){
						Log.d("zgzg000", "unreadcount---------="+conversation.getUnreadMsgCount());
						if("cmd".equals(type)&&("1101".equals(code)||"1103".equals(code)||
								"1102".equals(code))){
							conversationList.add(conversation);
							break;
						}
						
						// removeMessage takes an unread message off the unread count, so real
						// unread messages keep their badge. The count is reset once every message
						// has been removed.
						conversation.removeMessage(conversation
								.getLastMessage().getMsgId());
						if (conversation.getMsgCount() == 0) {
							conversation.resetUnsetMsgCount();
						}
					}else{
						conversationList.add(conversation);
						break;
					}
				}
			}
			// sort
			if(conversationList.size() !=0){
				Log.d("zgzg","list----size---------="+conversationList.size());
				sortConversationByLastChatTime(conversationList);
			}
			return conversationList;
		}
	}

	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversationByLastChatTime(
			List<EMConversation> conversationList) {
		// Sorts in descending order of last-message time. For example, conversations whose last
		// messages have times 100 and 200 are ordered with 200 first, because compare returns 1
		// when con2 is newer. Equal times keep their relative order.
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1, final EMConversation con2) {
                Log.d("zgzg","con2---------"+con2);
				EMMessage con2LastMessage = con2.getLastMessage();
				 Log.d("zgzg","con2LastMessage---------"+con2LastMessage);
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

	@Override
	public void onResume() {
		super.onResume();
	    refresh();
		
	}

	
	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
    Log.d(TAG,"httpResultToMapEvent-----------=");
		
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		   Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
	    }
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	   if(checkLoginStatus()){
		ChatViewHolder h=(ChatViewHolder) view.getTag();
		   EMConversation easemobAllConversation = conversationList.get(position);
			// 将未读数设置为0
			easemobAllConversation.resetUnsetMsgCount();
			((ChatViewHolder)view.getTag()).unreadView.setVisibility(View.INVISIBLE);
			 String t = easemobAllConversation.getUserName();

			// A conversation under the current user's own name does not open a chat, but
			// MainActivity still receives MSG_UP_HX_MSG_NUM.
			if (!t.equals(DLApplication.getInstance()
					.getUsername())) {
				// 进入聊天页面
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// The nickname extra is added only when the row shows a non-empty name. Otherwise
				// it is omitted.
				if(h!=null){
				if(h.nameView!=null){
					if(!TextUtils.isEmpty(h.nameView.getText())){
						intent.putExtra("nickName", h.nameView.getText().toString());
					}
				}
				}
				// chatType 2 marks a group chat and 1 a single chat. The group id is taken from
				// the recipient of the last message, and single chats pass the conversation user
				// name.
				if (easemobAllConversation.isGroup()) { // it is group chat
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", easemobAllConversation.getLastMessage().getTo());
					if(!moreVisiable){
					intent.putExtra("tag", 1);
					}
				} else { // it is single chat
					intent.putExtra("chatType", 1);
					
					intent.putExtra("userId", t);
				}
				startActivity(intent);
				}
				// The static handler may not exist yet, which is why it is null-checked. When
				// present, it is asked to update the message count on every logged-in tap,
				// including taps on the user's own conversation.
				if(MainActivity.msgHandler != null){
					MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
				}
	    }
	}
	
	/**
	 * Each keystroke filters the adapter. The clear button is shown only while the query is
	 * non-empty.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	if(adapter != null && adapter.getFilter() != null){
	        	adapter.getFilter().filter(s);
	        	
	        	if (s.length() > 0) {
	                clearSearch.setVisibility(View.VISIBLE);
	            } else {
	                clearSearch.setVisibility(View.INVISIBLE);
	            }
        	}
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
}
