/*
 * Shares images and web links to WeChat through the WeChat SDK and reports what comes back. Each
 * share method builds a WXMediaMessage with a 100x100 PNG thumbnail. It wraps that in a
 * SendMessageToWX.Req with a timestamped transaction id and the chosen scene, then sends it
 * through a newly created IWXAPI. As an IWXAPIEventHandler, onResp turns the response errCode into
 * a toast and a state passed to the optional ShareCallback.
 */
package com.zenrelio.dl.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.util.DeviceUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinShare implements IWXAPIEventHandler {
    /**
     * Width and height in pixels of every thumbnail sent with a share.
     */
    static private final int THUMB_SIZE = 100;

    private Context context;
    /**
     * Null when the one-argument constructor is used, so onResp only shows toasts.
     */
    private ShareCallback shareListener;
    public interface ShareCallback{
        void onState(int state);
    }
    public WeixinShare(Context context) {
        this.context = context;
    }
    public WeixinShare(Context mContext,ShareCallback shareListener){
    	context = mContext;
    	this.shareListener = shareListener;
    }
    /**
     * Every error is swallowed. A missing file makes decodeFile return null, createScaledBitmap
     * then throws, and nothing is sent.
     */
    public void shareImage(String imagePath, int scene) {
        try {
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(imagePath);

            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;

            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            // createScaledBitmap can return the source bitmap itself when the size already
            // matches, so the source is recycled only if a separate copy was made.
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            mediaMessage.thumbData = DeviceUtils.bitmapToPngBytes(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("img");
            req.message = mediaMessage;
            // Scene 0 sends to a chat session; any other value, 1 for example, posts to the
            // timeline.
            if (scene==0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
            api.sendReq(req);
        } catch (Exception ex) {
        }
    }

    /**
     * Appends the current time in milliseconds to the type, or uses the time alone when type is
     * null.
     */
    public String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareWebpage(String webpageUrl, String title, String description, Bitmap thumbBmp, int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;

        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = title;
        mediaMessage.description = description;

        // With no thumbnail given, the bundled drawable is scaled and then recycled, because only
        // the scaled copy is used.
        if (thumbBmp == null) {
            Bitmap defaultBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.hd_defalut_pic);
            thumbBmp = Bitmap.createScaledBitmap(defaultBmp, THUMB_SIZE, THUMB_SIZE, true);
            defaultBmp.recycle();
            mediaMessage.thumbData = DeviceUtils.bitmapToPngBytes(thumbBmp, true);
        } else {
            // The caller's bitmap is left untouched and only a scaled copy is encoded.
            Bitmap thumb = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
            mediaMessage.thumbData = DeviceUtils.bitmapToPngBytes(thumb, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = mediaMessage;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // ERR_OK reports 1 and ERR_USER_CANCEL reports 0; every other code reports -1 with a
        // failure toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();
                if(shareListener!=null){
                	shareListener.onState(1);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(context,"分享取消",Toast.LENGTH_SHORT).show();
                if(shareListener!=null){
                	shareListener.onState(0);
                }
                break;
            default:
            	Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
            	if(shareListener!=null){
                	shareListener.onState(-1);
                }
                break;
        }
    }
}
