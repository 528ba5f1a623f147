/*
 * Handles the result of a Tencent SDK login. A non-empty JSON result starts a user-info request,
 * stores openid and access_token, and shows a success toast. A null or empty result, an error or a
 * cancel shows a toast and sends message 8. Every message goes to the static msgHandler of
 * LoginActivity, RegisterActivity or MyUserAssociatedActivity, checked in that order, so only the
 * first non-null handler receives it. The user-info callback parses the profile on a new thread,
 * caches it in DLApplication and sends message 6.
 */
package com.zenrelio.dl.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.LoginActivity;
import com.zenrelio.dl.activity.MyUserAssociatedActivity;
import com.zenrelio.dl.activity.RegisterActivity;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.DLApplication;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginListener implements IUiListener {
	/**
	 * Created by the first constructor call with that call's context, then reused by every later
	 * instance; both onComplete and fetchUserInfo read its session.
	 */
	public static Tencent tencent;
	private Context context;
	/**
	 * Null on a fresh instance until a successful onComplete parses it, so failure messages sent
	 * before that carry null as msg.obj.
	 */
	String openId = null;
	String accessToken = null;
	private UserInfo userInfo;

	public QQLoginListener(Context context) {
		this.context = context;
		if(tencent==null){
			tencent=Tencent.createInstance(ShareConfig.WEIBO_APP_KEY, context);
		}
	}
	
	protected void onAuthJson(JSONObject json) {
	}

	@Override//授权成功后，开始获取用户的QQ信息
	public void onComplete(Object o) {
		// A null result counts as a failed authorization; the return keeps the cast below from
		// running.
		if (o == null) {
			if (LoginActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				msg.obj = openId;
				LoginActivity.msgHandler.sendMessage(msg);
			} else if (RegisterActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				msg.obj = openId;
				RegisterActivity.msgHandler.sendMessage(msg);
			} else if (MyUserAssociatedActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				msg.obj = openId;
				MyUserAssociatedActivity.msgHandler.sendMessage(msg);
			}

			Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Any non-null result is cast to JSONObject, and an empty object with no keys takes the
		// same failure path as null.
		JSONObject jo = (JSONObject) o;
		if(jo!=null&&jo.length()==0){
			if (LoginActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				msg.obj = openId;
				LoginActivity.msgHandler.sendMessage(msg);
			} else if (RegisterActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				msg.obj = openId;
				RegisterActivity.msgHandler.sendMessage(msg);
			} else if (MyUserAssociatedActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				msg.obj = openId;
				MyUserAssociatedActivity.msgHandler.sendMessage(msg);
			}
			Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT).show();
		}else{
			// The request starts before openId and accessToken are assigned below; its callback
			// reads those fields when it runs, not when it is created.
			fetchUserInfo();
			Toast.makeText(context, R.string.auth_success, Toast.LENGTH_SHORT).show();
			// 获取openid 和access_token
			try {
				// getString throws JSONException when a key is missing and the catch only prints
				// it, so a missing openid leaves both fields unchanged and a missing access_token
				// leaves accessToken unchanged.
				openId = ((JSONObject) o).getString("openid");
				accessToken = ((JSONObject) o).getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			// Logs out only after fetchUserInfo has already built its UserInfo from this session's
			// token.
			if (tencent.isSessionValid()) {
				tencent.logout(context);
			}
			
		}
	}

	
	@Override
	public void onError(UiError e) {
		// Sends the same message 8 as a failed onComplete; none of the UiError details are passed
		// on.
		if (LoginActivity.msgHandler != null) {
			Message msg = new Message();
			msg.what = 8;
			msg.obj = openId;
			LoginActivity.msgHandler.sendMessage(msg);
		} else if (RegisterActivity.msgHandler != null) {
			Message msg = new Message();
			msg.what = 8;
			msg.obj = openId;
			RegisterActivity.msgHandler.sendMessage(msg);
		} else if (MyUserAssociatedActivity.msgHandler != null) {
			Message msg = new Message();
			msg.what = 8;
			msg.obj = openId;
			MyUserAssociatedActivity.msgHandler.sendMessage(msg);
		}

		Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		// Handlers get the same message 8 as for an error, so only the toast tells a cancel from a
		// failure.
		if (LoginActivity.msgHandler != null) {
			Message msg = new Message();
			msg.what = 8;
			msg.obj = openId;
			LoginActivity.msgHandler.sendMessage(msg);
		} else if (RegisterActivity.msgHandler != null) {
			Message msg = new Message();
			msg.what = 8;
			msg.obj = openId;
			RegisterActivity.msgHandler.sendMessage(msg);
		} else if (MyUserAssociatedActivity.msgHandler != null) {
			Message msg = new Message();
			msg.what = 8;
			msg.obj = openId;
			MyUserAssociatedActivity.msgHandler.sendMessage(msg);
		}

		Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
	}

	private void fetchUserInfo() {
		// Without a shared Tencent holding a valid session nothing happens, and no message 6 is
		// ever sent for this login.
		if(tencent!=null){
			if(tencent.isSessionValid()){
				IUiListener listener = new IUiListener() {
					@Override
					public void onError(UiError e) {
						Log.d("zgzg0000","e--------------" +e.errorCode);
						Log.d("zgzg0000","e--------------" +e.errorDetail);
						Log.d("zgzg0000","e--------------" +e.errorMessage);

						// A failed profile request still sends message 6, like a success, but
						// caches no user and attaches no access_token Bundle.
						if (LoginActivity.msgHandler != null) {
							Message msg = new Message();
							msg.what = 6;
							msg.obj = openId;
							LoginActivity.msgHandler.sendMessage(msg);
						} else if (RegisterActivity.msgHandler != null) {
							Message msg = new Message();
							msg.what = 6;
							msg.obj = openId;
							RegisterActivity.msgHandler.sendMessage(msg);
						} else if (MyUserAssociatedActivity.msgHandler != null) {
							Message msg = new Message();
							msg.what = 6;
							msg.obj = openId;
							MyUserAssociatedActivity.msgHandler.sendMessage(msg);
						}
					}

					@Override
					public void onComplete(final Object response) {
						
						
						// Parsing and caching run on a new thread; Handler.sendMessage hands the
						// message to the handler's own thread.
						new Thread() {
							@Override
							public void run() {
								
								JSONObject jsonObject = (JSONObject)response;
								Log.d("zgzg0000","json第三方登录信息---"+jsonObject);
								// 返回示例: {nickname=.., figureurl=.., province=.., gender=..}
								boolean hasKey= jsonObject.has("figureurl");
								try {
								// Without a figureurl key nothing is cached and no message is
								// sent.
								if(hasKey){
								
									String nickname = jsonObject.getString("nickname");
									// The avatar stored is figureurl_qq_1, not the checked
									// figureurl; if it, nickname or gender is missing, getString
									// throws and the empty catch drops the whole update, message
									// included.
									String headurl = jsonObject.getString("figureurl_qq_1");
									String sex = jsonObject.getString("gender");

									Log.d("zgzg0000","url--------------"+headurl);
									UserItem item = new UserItem();
									item.nickname = nickname;
									item.head_url = headurl;
									// Only the exact string 女 gives 0; 男 or any other value gives
									// 1.
									if (sex.equals("女")) {
										item.sex= 0;
									} else {
										item.sex = 1;
									}
									// Set before the message goes out, so the profile is in place
									// when the handler runs.
									DLApplication.getInstance().cachedUser = item;
									if(LoginActivity.msgHandler != null) {
										Message msg = new Message();
										msg.what = 6;
										msg.obj = openId;
										LoginActivity.msgHandler.sendMessage(msg);
									} else if (RegisterActivity.msgHandler != null) {
										Message msg = new Message();
										msg.what = 6;
										msg.obj = openId;
										RegisterActivity.msgHandler.sendMessage(msg);
									}  else if(MyUserAssociatedActivity.msgHandler != null) {
										Message msg = new Message();
										msg.what = 6;
										msg.obj = openId;
										// Only this branch attaches accessToken, under the key
										// access_token.
										Bundle data = new Bundle();
										data.putString("access_token",accessToken);
										msg.setData(data);
										MyUserAssociatedActivity.msgHandler.sendMessage(msg);
									}
								}
								} catch (JSONException ex) {

								}
							}
						}.start();

					}

					@Override
					public void onCancel() {

					}
				};
				userInfo = new UserInfo(context, tencent.getQQToken());
				userInfo.getUserInfo(listener);
			}
		}
	}
}
