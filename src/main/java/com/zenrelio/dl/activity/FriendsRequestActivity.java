/*
 * Lists stored invitation messages and lets the user accept one (through the adapter's aggress
 * callback), accept all, reject all, or open a message's detail screen. Accepting sends a server
 * request through LocationUploader on mHttpService, and each reply comes back to
 * httpResultToMapEvent keyed by request path, which removes the handled row from InviteMessageDao
 * and refreshes the list. inviteMessage holds the last message accepted singly, so that handler
 * knows which row to delete. doDelete records that the list changed, so leaving the screen sets
 * RESULT_OK for the caller.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dlsporting.server.app.dto.user.addFriendDtoRes;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.InviteMessageAdapter;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.InviteMessageDao;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.listener.InviteAggressListener;
import com.zenrelio.dl.mode.InviteMessage;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.LocationUploader;
import com.zenrelio.dl.tools.MapUtils;

import java.util.List;

/**
 * 好友请求列表
 */
public class FriendsRequestActivity extends NavigationActivity implements View.OnClickListener,EMCallBack,HttpResultListener ,InviteAggressListener{
	public static final String TAG="FriendsRequestActivity";
	/**
	 * Its listener is this activity, so the reply to every request fired from here arrives in
	 * httpResultToMapEvent.
	 */
	private ApiClient mHttpService;
	private ListView list_request;
	/**
	 * Rebuilt in several places; this field always refers to the adapter currently attached to
	 * list_request.
	 */
	private InviteMessageAdapter requestAdapter;
	/**邀请消息对象*/
	private InviteMessage inviteMessage;
	/**邀请消息列表*/
	private List<InviteMessage> mList;
	/**邀请消息Sql*/
	private InviteMessageDao mInviteMessgeSql;
	/**是否对列表进行删除*/
	private boolean doDelete = false;
	private Button mBtnAcceptAll;
	private Button mBtnRejectAll;
	
	/**
	 * Empty-state panel, shown when the loaded list has no rows and hidden otherwise.
	 */
	private LinearLayout lin_no_msg;
	
	/**页面返回点击事件监听*/
	private View.OnClickListener HeadlerLeftOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d("zgzg", "setResult----------");
			// The caller gets RESULT_OK only when something on this screen was handled or opened,
			// which tells it to refresh.
			if (doDelete) {
				setResult(RESULT_OK);//doDelete为true 就是更新释放处理过列表
			}
			finish();
		}
	};
	
	/**全部忽略按钮点击事件监听*/
	private View.OnClickListener HeaderRightOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			rejectAll();
		}
	};
	
	/**清空邀请信息并重新加载列表*/
	private View.OnClickListener HeadlerRightOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Wipes every stored invitation, then reads the store again and attaches a fresh
			// adapter to what remains.
			InviteMessageDao dao = new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext()));
			dao.deleteAllMessages();
			mList=dao.getMessages(0);
			requestAdapter=new InviteMessageAdapter(FriendsRequestActivity.this,mList,list_request,btn_res_id);
			list_request.setAdapter(requestAdapter);
			if(mList.size()==0){
				lin_no_msg.setVisibility(View.VISIBLE);
			}else{
				lin_no_msg.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * 页面控制初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_request);
		DLApplication.getInstance().addActivity(this);  
		init();
	}
	@Override
	protected void onStop() {
		super.onStop();
		
		// msgHandler is static and may be null when the main screen is gone. When present, it is
		// asked to recount messages each time this screen stops.
		if (MainActivity.msgHandler!=null) {
			MainActivity.msgHandler.sendEmptyMessage(MainActivity.MSG_UP_HX_MSG_NUM);
		}
	}
	
	/**
	 * 页面初始化
	 */
	private void init() {
		mHttpService = new ApiClient(this);
        // The listener must be in place before any request goes out, so init sets it before the
        // views can trigger one.
        mHttpService.setListener(this);
		initView();
		initEvent();
		mInviteMessgeSql = new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext()));
		// Every reload in this class reads with the same argument 0, so all refresh paths show the
		// same set of messages.
		mList=mInviteMessgeSql.getMessages(0);
		requestAdapter=new InviteMessageAdapter(this,mList,list_request,btn_res_id);
		// Every adapter built here, in onClick and in onActivityResult gets this listener.
		requestAdapter.setAggressListener(this);//点击事件监听
		list_request.setAdapter(requestAdapter);
		if(mList.size()==0){
			lin_no_msg.setVisibility(View.VISIBLE);
		}else{
			lin_no_msg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新数据显示
	 */
	private void UpdateUI(){
		// Refills the existing list in place and notifies the current adapter, instead of building
		// a new adapter as the other reload paths do.
		mList.clear();
		InviteMessageDao dao = new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext()));
		mList.addAll(dao.getMessages(0));
		requestAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 页面数据显示
	 */
	private void initView() {
		// The header's right button ("全部忽略") runs rejectAll directly, without the store wipe and
		// rebuild that onClick adds.
		registerHeadComponent("申请通知", 0,"返回",0, HeadlerLeftOnClickListener,"全部忽略",0,HeaderRightOnClickListener);
		list_request= (ListView) findViewById(R.id.list_request);
		mBtnAcceptAll = (Button) findViewById(R.id.btn_accept);
		mBtnRejectAll = (Button) findViewById(R.id.btn_reject);
		// btn_res_id comes from NavigationActivity and is also handed to every adapter, so the
		// buttons and the rows share one background.
		mBtnAcceptAll.setBackgroundResource(btn_res_id);
		mBtnRejectAll.setBackgroundResource(btn_res_id);
		lin_no_msg=(LinearLayout) findViewById(R.id.lin_no_msg);
		mBtnAcceptAll.setOnClickListener(this);
		mBtnRejectAll.setOnClickListener(this);
	}
	
	
	/**
	 * 页面事件（邀请信息点击事件）
	 */
	private void initEvent() {
		list_request.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// Set before any screen opens, so the caller gets RESULT_OK even if the detail
				// screen changes nothing.
				doDelete = true;
				InviteMessage message = mList.get(position);
				int from=message.getIsInviteFrom();
				String userid=message.getUserid();
				// Source 1 opens friend details (request 2), 2 opens group info (request 1) and 3
				// opens the join application (request 3). These codes match the branches in
				// onActivityResult, and any other source value opens nothing.
				if(from==1){
					startActivityForResult(new Intent(FriendsRequestActivity.this,FriendDetailsActivity.class).putExtra("id", userid).putExtra("type", 0), 2);
				}else if(from==2){
					Intent intent=new Intent(FriendsRequestActivity.this,GroupInfoActivity.class);
					intent.putExtra("inviteMessage", message);
					startActivityForResult(intent, 1);
				}else if(from==3){
					Intent intent=new Intent(FriendsRequestActivity.this,ApplyToJoinActivity.class);
					intent.putExtra("inviteMessage", message);
					startActivityForResult(intent, 3);
				}
			}
		});
	}
	
	/**
	 * 页面关闭处理（邀请信息更新）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		InviteMessageDao dao = new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext())); 
		// All three branches reload only when the child returned RESULT_OK. For example, returning
		// from GroupInfoActivity with RESULT_CANCELED keeps mList as it was, although the
		// empty-state panel is still recomputed below.
		if (requestCode==1) {
			if (resultCode==RESULT_OK) {
				
				mList=dao.getMessages(0);
				requestAdapter=new InviteMessageAdapter(this,mList,list_request,btn_res_id);
				requestAdapter.setAggressListener(this);//点击事件监听
				list_request.setAdapter(requestAdapter);
			}
		}else if(requestCode==2){
			if (resultCode==RESULT_OK) {
				mList=dao.getMessages(0);
				requestAdapter=new InviteMessageAdapter(this,mList,list_request,btn_res_id);
				requestAdapter.setAggressListener(this);//点击事件监听
				list_request.setAdapter(requestAdapter);
			}
		}else if(requestCode==3){
			if(resultCode==RESULT_OK){
				mList=dao.getMessages(0);
				requestAdapter=new InviteMessageAdapter(this,mList,list_request,btn_res_id);
				requestAdapter.setAggressListener(this);//点击事件监听
				list_request.setAdapter(requestAdapter);
			}
		}
		if(mList.size()==0){
			lin_no_msg.setVisibility(View.VISIBLE);
		}else{
			lin_no_msg.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		Log.d("zgzg", "setResult----------");
		// Uses the same result rule as the header back button.
		if (doDelete) {
			setResult(RESULT_OK);
		}
        super.onBackPressed();
    }

	/**
	 * back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key is acted on. The method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (doDelete) {
				setResult(RESULT_OK);
			}
			finish();
		}
		return false;
	}
	
	/**
	 * 对邀请信息确认后的事件处理
	 * @param mInviteMessage 邀请信息
	 */
	@Override
	public boolean aggressEvent(InviteMessage mInviteMessage) {
		// Stored so the result handler can delete this exact row. The progress dialog shown next
		// is closed in httpResultToMapEvent.
		inviteMessage=mInviteMessage;
	    showScollMessageDialog("正在处理中，请稍后...");
	    int from = mInviteMessage.getIsInviteFrom();
	    switch (from) {
		case 1:
			Log.d("zgzg", "好友请求-------------");
			// Integer.parseInt throws NumberFormatException for a non-numeric user id. The
			// addFriend reply handler reads reqType back as this friend's user id.
			LocationUploader.getInstance().addFriendWithFlag(mHttpService, ""+mInviteMessage.getUserid(),Integer.parseInt(mInviteMessage.getUserid()));
			break;

		case 2:
			Log.d("zhangsan", "接受入群:"+mInviteMessage.getGroupId());
			LocationUploader.getInstance().passiveJoinGroup(mHttpService, mInviteMessage.getGroupId(),mInviteMessage.getUserid());
			break;
		case 3:
			// Accepting passes "0" here, while rejectAll passes "1" to the same call. Cases 4 and
			// 5 likewise pass 1 and "1" here against 2 and "2" in rejectAll.
			LocationUploader.getInstance().approveGroupJoin(mHttpService,mInviteMessage.getGroupId(),mInviteMessage.getApplyId(),mInviteMessage.getUserid(), "0",mInviteMessage.getTime());
			break;
		case 4:
			LocationUploader.getInstance().orgApproval(mHttpService, ""+mInviteMessage.getGroupId(),""+mInviteMessage.getApplyGroupId(), ""+mInviteMessage.getApplyId(),1,"asd");
			break;
		case 5:
			LocationUploader.getInstance().handleOrgApply(mHttpService, mInviteMessage.getApplyGroupId(), mInviteMessage.getGroupId(), mInviteMessage.getApplyId(),"1");
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Sends with this activity as the EMCallBack, whose onSuccess, onError and onProgress are
	 * empty, so only a thrown exception gives feedback.
	 */
	private void sendText(String receipt,EMMessage message) {
			try {
				message.setReceipt(receipt);
				EMChatManager.getInstance().sendMessage(message, this);
			} catch (Exception e) {
				showToast("消息发送失败！");
			}

		}
	
	/**
	 * 好友申请发送请求
	 */
	public void sendByHx() {
		// The contact request runs on a worker thread. Its toast, dialog close and finish are
		// posted back to the UI thread; on failure the activity stays open.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addContact(AppSession.getInstance().getSessionValue("friend_id").toString(), "加个好友呗");//需异步处理
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
							closeScollMessageDialog();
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
	}
	@Override
	public void httpResultToMapEvent(boolean success,String result,String requestPath,int reqType) {
		Log.d("zgzg", "request_result "+success);
		Log.d("zgzg", "json_str "+result);
		Log.d("zgzg", "url "+requestPath);	
		// UI work is posted through runOnUiThread so it runs on the main thread whichever thread
		// delivers the reply. The dialog is closed for every reply.
		runOnUiThread(new Runnable() {
			public void run() {
				closeScollMessageDialog();
			}
		});
		if(success==false){
			runOnUiThread(new Runnable() {
				public void run() {
					showToast(getResources().getString(R.string.net_exception_check));
				}
			});
		}else{
			
			if("/userRelation/addFriend.do".equals(requestPath)){
				addFriendDtoRes res=MapUtils
						.parseJson(result, addFriendDtoRes.class);
				if(res!=null){
				
					// Only reqResult "0" counts as success. Acceptance with the chat server then
					// runs on a worker thread, and the stored messages of that user with type 1
					// are deleted and the list refreshed on the UI thread.
					if("0".equals(res.getReqResult())){
						new Thread(new Runnable() {
							public void run() {
								try {
									Log.d(TAG, "userid------="+reqType);
									EMChatManager.getInstance().acceptInvitation(reqType+"");
									runOnUiThread(new Runnable() {
										public void run() {
											
											showToast("添加好友成功！");
											//刷新申请列表
									        InviteMessageDao dao = new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext()));
									        doDelete = true;
									        dao.deleteMessagesByUser(""+reqType,1);
									        UpdateUI();
										}
									});
								} catch (final Exception e) {
									runOnUiThread(new Runnable() {
										public void run() {
											showToast("添加好友失败！");
										}
									});
								}
							}
						}).start();
						
					}else{
						showToast("添加好友失败！");
					}
				}
			}else if("/group/approval.do".equals(requestPath)){
				// The row removed is the one aggressEvent last stored. Requests sent by acceptAll
				// do not set inviteMessage. The three group and organisation branches below follow
				// the same steps.
				if(inviteMessage!=null){
					new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext())).deleteMessageById(inviteMessage.getId());
					this.doDelete = true;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						UpdateUI();
					}
				});
			}else if("/group/passiveJoin.do".equals(requestPath)){
				if(inviteMessage!=null){
					new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext())).deleteMessageById(inviteMessage.getId());
					this.doDelete = true;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						UpdateUI();
					}
				});
			}else if("/orgGroup/approval.do".equals(requestPath)){
				if(inviteMessage!=null){
					this.doDelete = true;
					new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext())).deleteMessageById(inviteMessage.getId());
				}
				runOnUiThread(new Runnable() {
					public void run() {
						UpdateUI();
					}
				});
			}else if("/orgGroup/handle.do".equals(requestPath)){
				if(inviteMessage!=null){
					this.doDelete = true;
					new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext())).deleteMessageById(inviteMessage.getId());
				}
				runOnUiThread(new Runnable() {
					public void run() {
						UpdateUI();
					}
				});
			}else if("/userRelation/addFriend.do".equals(requestPath)){
				
			}
		}
	}
	/**
	 * These EMCallBack methods receive the outcome of sendText's send and ignore it.
	 */
	@Override
	public void onSuccess() {
		
		
	}
	@Override
	public void onError(int i, String s) {
		
		
	}
	@Override
	public void onProgress(int i, String s) {
		
		
	}
	@Override
	public void onClick(View v) {
		// Each of the two buttons runs its bulk action, then every stored message is deleted and
		// the list rebuilt. This happens before any server reply arrives, so later reply handlers
		// find those rows already gone.
		switch (v.getId()) {
		case R.id.btn_reject:
			rejectAll();
			break;
		case R.id.btn_accept:
			acceptAll();
		default:
			break;
		}
		
		InviteMessageDao dao = new InviteMessageDao(DatabaseHelper.getInstance(getApplicationContext()));
		dao.deleteAllMessages();
		mList=dao.getMessages(0);
	    requestAdapter=new InviteMessageAdapter(this,mList,list_request,btn_res_id);
	    requestAdapter.setAggressListener(this);//点击事件监听
		list_request.setAdapter(requestAdapter);
		
	}
	/**
	 * Fires one request per message without waiting; each reply is handled separately in
	 * httpResultToMapEvent. Both bulk buttons are hidden afterwards.
	 */
	public void acceptAll(){
		doDelete = true;
		for(int i = 0;i<mList.size();i++){
			InviteMessage mInviteMessage = mList.get(i);
			int from = mInviteMessage.getIsInviteFrom();
			switch (from) {
			case 1:
				LocationUploader.getInstance().addFriendWithFlag(mHttpService, ""+mInviteMessage.getUserid(),Integer.parseInt(mInviteMessage.getUserid()));
				break;
			case 2:
				LocationUploader.getInstance().passiveJoinGroup(mHttpService, mInviteMessage.getGroupId(),mInviteMessage.getUserid());
				break;
			case 3:
				LocationUploader.getInstance().approveGroupJoin(mHttpService,mInviteMessage.getGroupId(),mInviteMessage.getApplyId(),mInviteMessage.getUserid(), "0",mInviteMessage.getTime());
				break;
			case 4:
				LocationUploader.getInstance().orgApproval(mHttpService, ""+mInviteMessage.getGroupId(),""+mInviteMessage.getApplyGroupId(), ""+mInviteMessage.getApplyId(),1,"asd");
				break;
			case 5:
				LocationUploader.getInstance().handleOrgApply(mHttpService, mInviteMessage.getApplyGroupId(), mInviteMessage.getGroupId(), mInviteMessage.getApplyId(),"1");
				break;
			default:
				break;
			}
		}
		
		mBtnAcceptAll.setVisibility(View.GONE);
		mBtnRejectAll.setVisibility(View.GONE);
							
	}
	/**
	 * Friend requests (source 1) are refused straight through EMChatManager on the calling thread,
	 * and a failure is only printed. Source 2 has no branch, so group invitations are just removed
	 * locally by the deletion below.
	 */
	public void rejectAll(){
		doDelete = true;
		for(int i = 0;i<mList.size();i++){
			InviteMessage mInviteMessage = mList.get(i);
			int from = mInviteMessage.getIsInviteFrom();
			switch (from) {
			case 1:
				try {
					EMChatManager.getInstance().refuseInvitation(mInviteMessage.getUserid()+"");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				LocationUploader.getInstance().approveGroupJoin(mHttpService,mInviteMessage.getGroupId(),mInviteMessage.getApplyId(),mInviteMessage.getUserid(), "1",mInviteMessage.getTime());
				break;
			case 4:
				LocationUploader.getInstance().orgApproval(mHttpService, ""+mInviteMessage.getGroupId(),""+mInviteMessage.getApplyGroupId(), ""+mInviteMessage.getApplyId(),2,"");
				break;
				case 5:
				LocationUploader.getInstance().handleOrgApply(mHttpService, mInviteMessage.getApplyGroupId(),mInviteMessage.getGroupId(), mInviteMessage.getApplyId(),"2");
				break;

			default:
				break;
			}
		}
		// Clearing mList in place keeps the current adapter's data and the store in step without
		// rebuilding the adapter.
		mInviteMessgeSql.deleteAllMessages();
		mList.clear();
		requestAdapter.notifyDataSetChanged();
	}
}
