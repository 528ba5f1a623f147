/*
 * Runs Weibo authorization and then loads the authorized user's profile. The constructor builds
 * authInfo and ssoHandler and reads any stored token. authorize() hands a WeiboAuthHandler to
 * ssoHandler.b. On a result where accessToken.a() is true, the handler saves the token, keeps the
 * Bundle and passes the uid to usersApi.a with requestListener. requestListener caches a UserItem
 * in DLApplication and then calls listener.onCompleted. Failure, exception and the no-argument
 * callback each send a Message with what=8 to the first non-null static msgHandler of
 * LoginActivity, RegisterActivity or MyUserAssociatedActivity.
 */
package com.zenrelio.dl.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.LoginActivity;
import com.zenrelio.dl.activity.MyUserAssociatedActivity;
import com.zenrelio.dl.activity.RegisterActivity;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.a.w;

public class WeiboLogin {

	/**
	 * Null until a successful callback, which builds a new instance from the freshly parsed token.
	 */
	private com.sina.weibo.sdk.openapi.f usersApi;
	private com.sina.weibo.sdk.a.a_2 authInfo;
	private Activity activity;
	private AuthCompleteListener listener;
	private com.sina.weibo.sdk.a.a.a_2 ssoHandler;
	/** 当前 Token 信息 */
	private com.sina.weibo.sdk.a.b_2 accessToken;
	/**
	 * Set before usersApi.a is called, so requestListener can hand the same Bundle to onCompleted.
	 */
	private Bundle authBundle;
	/**
	 * initComponents runs here, so authorize() can be called straight after construction.
	 */
	public WeiboLogin(Activity activity) {
		this.activity = activity;
        initComponents();
	}

	/**
	 * May stay null: requestListener then still caches the user but skips onCompleted.
	 */
	public void setListener(AuthCompleteListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		ssoHandler.b(new WeiboAuthHandler());
	}

    /**
     * authInfo must exist before ssoHandler, which is built from it; the stored token loaded here
     * is replaced by the next successful callback.
     */
    private void initComponents() {
        // 创建授权认证信息
        authInfo = new com.sina.weibo.sdk.a.a_2(activity, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new com.sina.weibo.sdk.a.a.a_2(activity, authInfo);
        // 读取上次已保存好的 AccessToken
        accessToken = WeiboTokenStore.loadToken(activity);
    }

    /**
     * Its callbacks write the outer accessToken and usersApi fields, so the last callback to run
     * decides their values.
     */
    @SuppressLint("ParserError")
	class WeiboAuthHandler implements com.sina.weibo.sdk.a.c {

		@Override
		public void a(Bundle values) {
            // 从 Bundle 中解析 Token
            accessToken = com.sina.weibo.sdk.a.b_2.a(values);
            usersApi = new com.sina.weibo.sdk.openapi.f(activity, "YOUR_WEIBO_APP_KEY", accessToken);
            // When a() returns false, nothing is saved and the what=8 failure message is sent
            // instead.
            if (accessToken.a()) {
            	//保存微博Token信息
                WeiboTokenStore.saveToken(activity, accessToken);
                Toast.makeText(activity,"授权成功",Toast.LENGTH_SHORT).show();
    			authBundle=values;
                // Long.parseLong throws NumberFormatException if c() is not a decimal number, and
                // nothing here catches it.
                long uid = Long.parseLong(accessToken.c());
                usersApi.a(uid, requestListener);
            } else {
                String code = values.getString("code");
                String message = activity.getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!FormatUtils.isEmpty(code)) {
                    String codeMessage = message + "\nObtained the code: " + code;
                }
                Toast.makeText(activity,"授权失败",Toast.LENGTH_LONG).show();
                // Only the first non-null handler gets the message, checked in the order
                // LoginActivity, RegisterActivity, MyUserAssociatedActivity.
                if(com.zenrelio.dl.activity.LoginActivity.msgHandler!=null){
                	Message msg = new Message();
                	msg.what=8;
                	com.zenrelio.dl.activity.LoginActivity.msgHandler.sendMessage(msg);
                }else if(RegisterActivity.msgHandler!=null){
                	Message msg = new Message();
                	msg.what=8;
                	RegisterActivity.msgHandler.sendMessage(msg);
               }else if(MyUserAssociatedActivity.msgHandler!=null){
            	    Message msg = new Message();
					msg.what = 8;
				   MyUserAssociatedActivity.msgHandler.sendMessage(msg);
			   }
            }
		}

        @Override
        public void a() {
        	// Shows the canceled string, then sends the same what=8 message as the failure path.
        	Toast.makeText(activity,R.string.weibosdk_demo_toast_auth_canceled,Toast.LENGTH_LONG).show();
			if (com.zenrelio.dl.activity.LoginActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				com.zenrelio.dl.activity.LoginActivity.msgHandler.sendMessage(msg);
			} else if (RegisterActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				RegisterActivity.msgHandler.sendMessage(msg);
			}else if(MyUserAssociatedActivity.msgHandler!=null){
				Message msg = new Message();
				msg.what = 8;
				MyUserAssociatedActivity.msgHandler.sendMessage(msg);
			}
		}

        @Override
        public void a(WeiboException e) {
        	Toast.makeText(activity,"Auth exception : " + e.getMessage(),Toast.LENGTH_LONG).show();
			if (com.zenrelio.dl.activity.LoginActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				com.zenrelio.dl.activity.LoginActivity.msgHandler.sendMessage(msg);
			} else if (RegisterActivity.msgHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				RegisterActivity.msgHandler.sendMessage(msg);
			}else if(MyUserAssociatedActivity.msgHandler!=null){
				Message msg = new Message();
				msg.what = 8;
				MyUserAssociatedActivity.msgHandler.sendMessage(msg);
			}
		}
    }
    
    /**
     * 微博 OpenAPI 回调接口。
     */
    private com.sina.weibo.sdk.net.d requestListener = new com.sina.weibo.sdk.net.d() {

        @Override
        public void a(String response) {
            // A null or empty response does nothing: no user is cached, no listener is called and
            // no failure is posted.
            if (!TextUtils.isEmpty(response)) {
                w user = w.a(response);
                if (user != null) {
                	UserItem userItem= new UserItem();
                	userItem.nickname=user.d;
                	userItem.head_url=user.B;
                	// The cache is filled before onCompleted runs, so the listener can read the
                	// new user.
                	DLApplication.getInstance().cachedUser=userItem;
                	if(listener!=null){
                	   listener.onCompleted(authBundle, accessToken);
                	}
                } else {
                    // When w.a cannot build a user, the raw response text is shown before the
                    // failure message is sent.
                    Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
                    postAuthFailed();
                }
            }
        }

        @Override
        public void a(WeiboException e) {
            com.sina.weibo.sdk.openapi.a.e info = com.sina.weibo.sdk.openapi.a.e.a(e.getMessage());
            Toast.makeText(activity, info.toString(), Toast.LENGTH_LONG).show();
            postAuthFailed();
        }
    };

	/**
	 * Builds one Message and sends it to one handler only, because a sent Message cannot be queued
	 * a second time.
	 */
	private void postAuthFailed() {
		Message msg = new Message();
		msg.what = 8;
		if (com.zenrelio.dl.activity.LoginActivity.msgHandler != null) {
			com.zenrelio.dl.activity.LoginActivity.msgHandler.sendMessage(msg);
		} else if (RegisterActivity.msgHandler != null) {
			RegisterActivity.msgHandler.sendMessage(msg);
		} else if (MyUserAssociatedActivity.msgHandler != null) {
			MyUserAssociatedActivity.msgHandler.sendMessage(msg);
		}
	}

	public com.sina.weibo.sdk.a.a.a_2 getSsoHandler() {
		return ssoHandler;
	}
}
