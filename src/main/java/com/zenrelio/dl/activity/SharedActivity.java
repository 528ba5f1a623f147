/*
 * Displays an image path and text received as the intent extras "imageUrl" and "content", then
 * hands that path to a share target when one of its icons is tapped. onCreate reads the extras
 * before initView, so the preview can be hidden when the path is null or empty, and it builds the
 * Weibo helper from the saved state. The decoded preview is kept in a field so onDestroy can
 * recycle it, while the Weibo thumbnail is decoded separately at thumbnail size. Each click first
 * checks that the target package is installed; every branch except QQ then finishes the activity.
 * Request code 1 in onActivityResult reads a picked contact and shows its phone number.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.share.QQShareListener;
import com.zenrelio.dl.share.WeiboShareHelper;
import com.zenrelio.dl.share.WeixinShare;
import com.zenrelio.dl.tools.DLApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享页面
 */
public class SharedActivity extends NavigationActivity implements View.OnClickListener {

    public static final int SHARE_CANCEL = 1;
    public static final int SHARE_COMPLETE = 2;
    public static final int SHARE_ERROR = 3;
    /**
     * Longest side, in pixels, of the thumbnail that getThumbBitmap builds.
     */
    private static final int THUMB_SIZE = 150;
    private ImageView img_share;
    private TextView text_content;
    private ImageView img_shared_qq;
    private ImageView img_shared_weibo;
    private ImageView img_shared_weixin;
    private ImageView img_shared_duanxin;
    private ImageView img_share_pyq;
    private IWXAPI api;
    private String imageUrl = "";
    private String content = "";
    /**
     * Holds the preview decoded by getLoacalBitmap, so that onDestroy can recycle it.
     */
    Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID");
        /* 接收传递过来的图像 */
        try {
            //分享图片的来源地址
            imageUrl = getIntent().getStringExtra("imageUrl");
            content = getIntent().getStringExtra("content");
        } catch (Exception e) {
        }

        // Built before the layout is set, and given savedInstanceState, so it is ready before any
        // click can reach onClick.
        weiboShare = new WeiboShareHelper(this, savedInstanceState);

        setContentView(R.layout.shared);
        // Must run after setContentView, because every findViewById in initView depends on the
        // inflated layout.
        initView();
        DLApplication.getInstance().addActivity(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        registerHeadComponent();
        setTitle("分享");
        img_share = (ImageView) findViewById(R.id.img_share);
        text_content = (TextView) findViewById(R.id.text_content);
        // A missing or empty path hides the preview instead of decoding. The text is set either
        // way.
        if (imageUrl == null || "".equals(imageUrl)) {
            img_share.setVisibility(View.GONE);

        } else {
            img_share.setVisibility(View.VISIBLE);
            // When the decode fails, getLoacalBitmap returns null and the view shows no image.
            img_share.setImageBitmap(getLoacalBitmap(imageUrl));
        }
        text_content.setText(content);

        img_shared_qq = (ImageView) findViewById(R.id.img_share_qq);
        img_shared_qq.setOnClickListener(this);

        img_shared_weibo = (ImageView) findViewById(R.id.img_share_weibo);
        img_shared_weibo.setOnClickListener(this);

        img_shared_weixin = (ImageView) findViewById(R.id.img_share_weixin);
        img_shared_weixin.setOnClickListener(this);

        // The view with id img_share_pyq is kept in img_shared_duanxin, and its clicks reach the
        // img_share_pyq branch of onClick.
        img_shared_duanxin = (ImageView) findViewById(R.id.img_share_pyq);
        img_shared_duanxin.setOnClickListener(this);

    }

    /**
     * 加载本地图片，按图片大小压缩
     */
    private Bitmap getLoacalBitmap(String url) {
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Bounds-only pass: the decoder fills outWidth and outHeight and returns null, so the
            // bitmap field is null after this step.
            option.inJustDecodeBounds = true;

            bitmap = BitmapFactory.decodeFile(url, option); // 此时返回bm为空
            int srcWidth = option.outWidth;
            int srcHeight = option.outHeight;
            // The sample size is picked from the pixel count. For example, 4000x3000 = 12,000,000
            // gives 14, 1920x1080 = 2,073,600 gives 4, and anything under 1,000,000 keeps the
            // default 2. The decoder rounds a non-power-of-two sample size down to a power of two,
            // so 14 acts as 8.
            int scale = 2;// 默认压缩到原来的1/2
            if (srcWidth * srcHeight >= 12000000) {
                scale = 14;
            } else if (srcWidth * srcHeight >= 9000000) {
                scale = 12;
            } else if (srcWidth * srcHeight >= 6000000) {
                scale = 10;
            } else if (srcWidth * srcHeight >= 5000000) {
                scale = 8;
            } else if (srcWidth * srcHeight >= 4000000) {
                scale = 6;
            } else if (srcWidth * srcHeight >= 2000000) {
                scale = 4;
            } else if (srcWidth * srcHeight >= 1000000) {
                scale = 2;
            }

            option.inSampleSize = scale;
            option.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(url, option);
        } catch (OutOfMemoryError e) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * 加载分享缩略图
     */
    private Bitmap getThumbBitmap(String url) {
        // Reads only the bounds first, then samples by longest side / THUMB_SIZE. For 3000x2000
        // that is 20, which the decoder rounds down to 16, giving about 187x125. That image is
        // then scaled to exactly 150 on its longest side, about 150x100.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, option);
        option.inSampleSize = Math.max(1, Math.max(option.outWidth, option.outHeight) / THUMB_SIZE);
        option.inJustDecodeBounds = false;
        Bitmap sampled = BitmapFactory.decodeFile(url, option);
        // A missing or unreadable file gives null, which the caller passes straight to
        // setThumbnail.
        if (sampled == null) {
            return null;
        }
        float ratio = (float) THUMB_SIZE / Math.max(sampled.getWidth(), sampled.getHeight());
        int width = Math.max(1, Math.round(sampled.getWidth() * ratio));
        int height = Math.max(1, Math.round(sampled.getHeight() * ratio));
        Bitmap thumb = Bitmap.createScaledBitmap(sampled, width, height, true);
        // createScaledBitmap can return its input when the size already matches, so the source is
        // recycled only when it is a different object from the returned thumbnail.
        if (thumb != sampled) {
            sampled.recycle();
        }
        return thumb;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the preview is recycled here. The thumbnail given to weiboShare is not touched.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

    }

    private WeiboShareHelper weiboShare;
    private long lastClickTime;
    private static final int MIN_CLICK_INTERVAL = 1000;

    /**
     * 分享实现
     */
    @Override
    public void onClick(View v) {
        // Each branch returns early with a toast when its package is missing. In that case nothing
        // is shared and the activity stays open.
        switch (v.getId()) {
            case R.id.img_share_qq:
                if (!isAvilible("com.tencent.mobileqq")) {
                    showToast("您的手机上并未安装QQ客户端!");
                    return;
                }
                // The local image path and the app name go to shareToQQ through the static tencent
                // instance, with a listener bound to this activity. This branch does not finish
                // the activity.
                Bundle params = new Bundle();
                params.putString("imageLocalUrl", imageUrl);//照片为本地存在路径
                params.putString("appName", "示例运动QQ_APP_ID");//应用名称
                params.putInt("req_type", 5);
                params.putInt("cflag", 0);
                QQShareListener qqlistener = new QQShareListener(SharedActivity.this);
                QQShareListener.tencent.shareToQQ(SharedActivity.this, params, qqlistener);
                break;
            case R.id.img_share_weibo:
                if (!isAvilible("com.sina.weibo")) {
                    showToast("您的手机上并未安装新浪微博客户端!");
                    return;
                }
                // The thumbnail is decoded from the path at thumbnail size and is separate from the
                // sampled preview bitmap.
                weiboShare.setThumbnail(getThumbBitmap(imageUrl));
                weiboShare.share(1);
                finish();
                break;

            case R.id.img_share_weixin:
                if (!isAvilible("com.tencent.mm")) {
                    showToast("您的手机上并未安装微信客户端!");
                    return;
                }
                WeixinShare weixinShare = new WeixinShare(SharedActivity.this);
                // This branch and the img_share_pyq branch send the same path and differ only in
                // the second argument, 0 here and 1 there.
                weixinShare.shareImage(imageUrl, 0);
                finish();
                break;
            case R.id.img_share_pyq:
                if (!isAvilible("com.tencent.mm")) {
                    showToast("您的手机上并未安装微信客户端!");
                    return;
                }
                WeixinShare weixinShare1 = new WeixinShare(SharedActivity.this);
                weixinShare1.shareImage(imageUrl, 1);
                finish();
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The picked contact's URI is queried and moved to its first row, then getContactPhone
            // reads that row and closes the cursor.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null,
                            null);
                    cursor.moveToFirst();
                    showToast("所选手机号为：" + getContactPhone(cursor));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns "" when has_phone_number is 0. Otherwise it loops over the contact's rows in the
     * phone table, and each row overwrites phoneResult, so the last number listed is returned. The
     * passed cursor is closed too, so the caller must not use it afterwards.
     */
    private String getContactPhone(Cursor cursor) {
        String phoneResult = "";
        int phoneColumn = cursor
                .getColumnIndex("has_phone_number");
        int phoneNum = cursor.getInt(phoneColumn);
        if (phoneNum > 0) {
            // 获得联系人的ID
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + "=?", new String[]{contactId}, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    phoneResult = phone.getString(index);

                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return phoneResult;
    }
}
