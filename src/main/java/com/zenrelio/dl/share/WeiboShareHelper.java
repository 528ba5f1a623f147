/*
 * Builds a Weibo share from the title, description, link, thumbnail and default text given through
 * the setters, and reports the outcome to an optional ShareStateListener. Both constructors call
 * initApi, which obtains the SDK share object into shareApi and, when a saved-state Bundle is
 * present, also passes the activity's intent and this helper to it. share(type) builds an image
 * object and, for TYPE_IMAGE_WEBPAGE, a webpage object, wraps them in a request keyed by the
 * current time and sends it with shareApi. The interface method a() maps baseResp.b values 0, 1
 * and 2 to a toast and listener states 1, 0 and -1.
 */
package com.zenrelio.dl.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.n;
import com.sina.weibo.sdk.api.share.r;
import com.sina.weibo.sdk.utils.m;

/**
 * 微博分享
 */
public class WeiboShareHelper implements com.sina.weibo.sdk.api.share.f.b_2 {
    private Activity activity;
    /**
     * Optional: without it, a() still shows its toasts but reports no state.
     */
    private ShareStateListener listener;

    /**
     * The setters only store values, which are read when share runs, so they must be called before
     * share.
     */
    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    private String defaultText;

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    private String title; // 标题
    private String actionUrl;  //分享后打开的网页 url
    private String description;  //分享的描述
    /**
     * Used as the image for both share types, through buildImageObject.
     */
    private Bitmap thumbnail; // 分享缩略图

    /**
     * 分享图片
     */
    public static final int TYPE_IMAGE = 0x0001;

    /**
     * 分享图片&网页
     */
    public static final int TYPE_IMAGE_WEBPAGE = 0x0002;

    // 微博分享接口对象
    private com.sina.weibo.sdk.api.share.g shareApi;


    public WeiboShareHelper(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        initApi(savedInstanceState);
    }

    public WeiboShareHelper(Activity activity, Bundle savedInstanceState, ShareStateListener listener) {
        this.activity = activity;
        this.listener = listener;
        initApi(savedInstanceState);
    }

    /**
     * 创建微博分享接口对象。
     */
    public void initApi(Bundle savedInstanceState) {
        shareApi = r.a(activity, "YOUR_WEIBO_APP_KEY");

        // 注册第三方应用到微博客户端中
        shareApi.d();

        // 当 Activity 被重新初始化时，需要接收微博客户端返回的数据
        if (savedInstanceState != null) {
            shareApi.a(activity.getIntent(), this);
        }
    }

    /**
     * 处理微博客户端返回的分享结果。
     */
    @Override
    public void a(com.sina.weibo.sdk.api.share.c baseResp) {
        // Values other than 0, 1 and 2 show no toast and call no listener.
        switch (baseResp.b) {
            case 0:
                Toast.makeText(activity, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.onState(1);
                }
                break;
            case 1:
                Toast.makeText(activity, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.onState(0);
                }
                break;
            case 2:
                Toast.makeText(activity,
                        activity.getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.c,
                        Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.onState(-1);
                }
                break;
        }
    }

    public void share(int type) {
        // 1. 初始化分享消息
        com.sina.weibo.sdk.api.b_2 message = new com.sina.weibo.sdk.api.b_2();
        // An unknown type leaves the message without objects, yet the request below is still sent.
        switch (type) {
            case TYPE_IMAGE: {
                message.b = buildImageObject();
                break;
            }
            case TYPE_IMAGE_WEBPAGE: {
                message.b = buildImageObject();
                message.c = buildWebpageObject();
                break;
            }
        }

        // 2. 初始化从第三方到微博的消息请求
        n request = new n();
        // 用transaction唯一标识一个请求
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = message;

        // 3. 发送请求消息到微博，唤起微博分享界面
        shareApi.a(activity, request);
    }

    /**
     * 创建多媒体（图片）消息对象。
     */
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        imageObject.b(thumbnail);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     */
    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.j = m.a();
        mediaObject.k = title;
        mediaObject.l = description;
        // The webpage object's image is always the bundled sport_share_weibo drawable, never the
        // thumbnail field.
        mediaObject.a(BitmapFactory.decodeResource(activity.getResources(), R.drawable.sport_share_weibo));
        mediaObject.h = actionUrl;
        mediaObject.o = defaultText;
        return mediaObject;
    }


    /**
     * Gets 1, 0 or -1 from a(), matching its success, cancel and failure toasts.
     */
    public interface ShareStateListener {
        void onState(int state);
    }
}
