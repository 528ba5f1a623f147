/*
 * Abstract activity base that owns an ApiClient, receives its results as an HttpResultListener and
 * hands them to subclasses on the handler's thread. httpResultToMapEvent stores each body in
 * resultMap under its request path and posts a message whose code marks success or error.
 * handleMessage then calls getHttpResultToMap or httpRequestError with that body and path. The
 * class also has the same header helpers as the navigation base, plus two PopupDialog prompts
 * about upgrading the account. The client is created in onCreate and shut down in onDestroy, so
 * requests live as long as the activity.
 */
package com.zenrelio.dl.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.LoginActivity;
import com.zenrelio.dl.activity.RegisterActivity;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.HeaderBar;

import java.util.HashMap;

/**
 * 基类
 */
public abstract class NetWorkActivity extends BaseActivity implements HttpResultListener {

    /**
     * 页头componet
     */
    protected HeaderBar header;

    /**
     * mHttpService
     */
    public ApiClient mHttpService;

    /**
     * Response bodies are keyed by callback API name until the handler delivers them. A second
     * response for the same key before delivery overwrites the map entry, but each message also
     * carries its own body.
     */
    public HashMap<String, String> resultMap;
    public HashMap<String, Integer> resultMapLabel;

    /**
     * Message codes: 1 goes to getHttpResultToMap and 2 goes to httpRequestError. The handler
     * ignores any other code.
     */
    private final int MSG_HANDLER_ID = 1;
    private final int MSG_HTTP_ERROR_ID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built before the maps. The null checks keep any map already assigned
        // before onCreate instead of replacing it.
        initHttpService();
        if (resultMap == null)
            resultMap = new HashMap<String, String>();

        if (resultMapLabel == null)
            resultMapLabel = new HashMap<String, Integer>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts the client down and then drops the reference. Any later call through mHttpService
        // from subclass code throws NullPointerException.
        mHttpService.shutdown();
        mHttpService = null;
    }

    public void initHttpService() {
        // Passes this activity as the client's listener, so results can come back through
        // httpResultToMapEvent.
        mHttpService = new ApiClient(this);
        mHttpService.setListener(this);
    }

    /**
     * 返回事件
     */
    private View.OnClickListener BackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Description: 显示登录式弹出框
     */
    public void showLoginAlertDialog() {
        // Touches outside the dialog are turned off. Each button closes the dialog, opens another
        // screen and finishes this activity: the positive button opens RegisterActivity and the
        // negative button opens LoginActivity.
        final PopupDialog dialog = new PopupDialog(this);
        dialog.setOutSideTouchFlag(false);
        dialog.setMessage("请升级正式用户再继续使用，是否升级？");
        dialog.setPositiveButton("立即升级", new DialogOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                dialog.close();
                startActivity(RegisterActivity.class);
                finish();
            }
        });
        dialog.setNegativeButton("取消", new DialogOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                dialog.close();
                startActivity(LoginActivity.class);
                finish();
            }
        });
        dialog.show();
        // The dismiss listener is attached after show(). Any dismissal it is told about also
        // finishes the activity, so the prompt never simply returns to this screen.
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * Description: 显示登录式弹出框
     */
    public void showTryAlertDialog() {
        final PopupDialog dialog = new PopupDialog(this);
        dialog.setMessage("此功能仅供已登录用户使用，请转为正式用户，再登录使用。");
        // The only button gets a null listener, so what a tap does is left to PopupDialog.
        dialog.setNegativeButton("确定", null);
        dialog.show();
    }

    /**
     * 默认初始化页头头部栏
     */
    public void registerHeadComponent() {
        // Same default header as the navigation base: back text with a finishing handler, and an
        // empty title and right text.
        header = new HeaderBar(this, "", getResources().getString(R.string.back),
                BackOnClickListener, "", null);
    }

    /**
     * @param centerTitle       中间标题
     * @param leftDrawableResId 左边文字前的图片Id
     * @param leftText          左边文字
     * @param leftTextColor     左边文字颜色
     * @param leftOnClick       左边文字点击事件，若为空且文字不为空，则为返回事件
     * @param rightText         右边文字
     * @param rightTextColor    右边文字颜色
     * @param rightOnClick      右边文字点击事件
     * @Description:自定义header事件
     */
    public void registerHeadComponent(String centerTitle, int leftDrawableResId, String leftText,
                                      int leftTextColor, View.OnClickListener leftOnClick, String rightText, int rightTextColor,
                                      View.OnClickListener rightOnClick) {
        // Keeps the caller's handler when leftText is exactly "" or a handler is given. Otherwise,
        // for example with a non-empty or null leftText and no handler, the left button finishes
        // the activity.
        if (("").equals(leftText) || leftOnClick != null)
            header = new HeaderBar(this, centerTitle, leftDrawableResId, leftText, leftTextColor, leftOnClick,
                    rightText, rightTextColor, rightOnClick);
        else
            header = new HeaderBar(this, centerTitle, leftDrawableResId, leftText, leftTextColor, BackOnClickListener,
                    rightText, rightTextColor, rightOnClick);
    }

    /**
     * 自定义header事件
     *
     * @param centerTitle       中间标题
     * @param titleListener     中间标题监听事件
     * @param leftDrawableResId 左边文字前的图片Id
     * @param leftText          左边文字
     * @param leftTextColor     左边文字颜色
     * @param leftOnClick       左边文字点击事件，若为空且文字不为空，则为返回事件
     * @param rightText         右边文字
     * @param rightTextColor    右边文字颜色
     * @param rightOnClick      右边文字点击事件
     */
    public void registerHeadComponent(String centerTitle, View.OnClickListener titleListener, int leftDrawableResId,
                                      String leftText, int leftTextColor, View.OnClickListener leftOnClick, String rightText,
                                      int rightTextColor, View.OnClickListener rightOnClick) {
        // Same left-handler choice; titleListener is passed through to the header unchanged.
        if (("").equals(leftText) || leftOnClick != null) {
            header = new HeaderBar(this, centerTitle, titleListener, leftDrawableResId, leftText,
                    leftTextColor, leftOnClick, rightText, rightTextColor, rightOnClick);
        } else {
            header = new HeaderBar(this, centerTitle, titleListener, leftDrawableResId, leftText,
                    leftTextColor, BackOnClickListener, rightText, rightTextColor, rightOnClick);
        }
    }

    public void setTitle(String centerTitle) {
        // Does nothing until a registerHeadComponent overload has created the header.
        if (header != null) {
            header.setTitle(centerTitle);
        }
    }

    public void setRightTitle(String rightText) {
        if (header != null) {
            header.setRightText(rightText);
        }
    }

    /**
     * Handler机制，多线程即时通信用
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without obj are dropped before any lookup, for example those sent by
            // setMesg with a null object.
            if (msg.obj == null)
                return;
            // Concatenation turns obj into the key. For messages from httpResultToMapEvent, that
            // key is the request path.
            String key = msg.obj + "";
            // Uses the body carried in the message's data bundle if there is one. Messages sent by
            // setMesg carry no bundle, so their body falls back to resultMap.get(key), which is
            // null if nothing was stored under that key.
            String result = msg.peekData() != null && msg.getData().containsKey("result")
                    ? msg.getData().getString("result") : resultMap.get(key);

            switch (msg.what) {
                case MSG_HANDLER_ID:
                    // Exceptions from either handler are logged. The success handler's entry is
                    // always removed; a throwing error handler leaves its body in the map.
                    try {
                        getHttpResultToMap(result, key);
                    } catch (Exception e) {
                        Log.e("NetWorkActivity", "getHttpResultToMap failed for " + key, e);
                    } finally {
                        resultMap.remove(key);
                    }
                    break;
                case MSG_HTTP_ERROR_ID:
                    try {
                        httpRequestError(result, key);
                        resultMap.remove(key);
                    } catch (Exception e) {
                        Log.e("NetWorkActivity", "httpRequestError failed for " + key, e);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 即时发消息
     *
     * @param msg
     */
    public void setMesg(int msg, Object obj) {
        // Builds the message directly and attaches no data, so the handler reads the body from
        // resultMap. The code must be 1 or 2 to reach a callback, and obj must be non-null.
        Message message = new Message();
        message.what = msg;
        message.obj = obj;
        myHandler.sendMessage(message);
    }


    @Override
    public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType) {
        // The body is stored in the map and also carried in the message itself.
        resultMap.put(requestPath, result);
        // obtainMessage binds the message to myHandler. That handler was created with the looper
        // of the thread constructing the activity, the main thread, so the subclass callbacks run
        // there.
        Message message = myHandler.obtainMessage(success ? MSG_HANDLER_ID : MSG_HTTP_ERROR_ID, requestPath);
        message.getData().putString("result", result);
        myHandler.sendMessage(message);
    }

    /**
     * 回参处理
     *
     * @param result
     * @param cbApi
     */
    protected abstract void getHttpResultToMap(String result, String cbApi);

    /**
     * 回参错误时处理
     *
     * @param result
     * @param cbApi
     */
    protected abstract void httpRequestError(String result, String cbApi);

}
