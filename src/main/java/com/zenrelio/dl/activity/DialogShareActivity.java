/*
 * Shows a full-screen sheet of share targets for one image or web page named in the launching
 * intent, and onClick routes each button tap to the matching share path. onCreate copies the
 * extras (local path, network path, title, description, link, thumbnail) into fields, and every
 * branch of onClick reads them. A blank title, or a blank link for Weibo, selects the plain-image
 * path; otherwise a web-page card is sent. A share callback that reports state 1, or a message
 * with what 0 on the static msgHandler, sets RESULT_OK and finishes. The overridden finish then
 * adds the local image to the media store, so every exit through finish ends with that step.
 */
package com.zenrelio.dl.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.community.activities.PostFeedActivity;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.share.QQShareListener;
import com.zenrelio.dl.share.WeixinShare;
import com.zenrelio.dl.share.WeiboShareHelper;
import com.zenrelio.dl.tools.FormatUtils;

import java.io.File;
import java.util.HashMap;

public class DialogShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so other code can reach this screen's shareHandler; it is assigned in onCreate and
     * cleared in onDestroy.
     */
    public static Handler msgHandler = null;
    PopupDialog dialog;
	private LinearLayout lin_camera_share;
	private ImageView img_shared_qq;
	private ImageView img_shared_weibo;
	private ImageView img_shared_weixin;
	private TextView img_camera_save;
	private ImageView img_shared_pyq;
	private ImageView img_shared_gc;
	private String savePath;
	private String shareNetPath;
	private TextView img_camera_cancel;
	/**
	 * Decides what finish does with the file at savePath: true deletes it, false adds it to the
	 * media store. This class only ever sets it to false.
	 */
	private boolean deleteFlag = false;
	private boolean isShowSavaButton = false;
	private TextView text_check_user_info;
	private TextView text_check_user_location;
	private String title = "";
	private String descript = "";
	private String shareUrl;
	private Bitmap thumb;
	private boolean isShareImage = true;
	private WeiboShareHelper weiboShare;
	private View view_line;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		msgHandler = null;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_main);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        new HashMap<>().put("BypassApproval", false);
        lin_camera_share = (LinearLayout) findViewById(R.id.lin_camera_share);
        img_shared_qq = (ImageView) findViewById(R.id.img_share_qq);
        img_shared_weibo = (ImageView) findViewById(R.id.img_share_weibo);
        img_shared_weixin = (ImageView) findViewById(R.id.img_share_weixin);
        img_camera_save = (TextView) findViewById(R.id.img_camera_save);
        img_shared_pyq = (ImageView) findViewById(R.id.img_share_pyq);
        img_shared_gc = (ImageView) findViewById(R.id.img_share_gc);
        img_camera_cancel = (TextView) findViewById(R.id.img_camera_cancel);
         view_line = findViewById(R.id.view_line);
        // When the Weibo helper reports state 1, this screen returns RESULT_OK to the caller and
        // closes. Any other state leaves it open.
        weiboShare = new WeiboShareHelper(this, savedInstanceState, new WeiboShareHelper.ShareStateListener() {
			
			@Override
			public void onState(int state) {
				if(state==1){
					setResult(RESULT_OK);
					finish();
				}
			}
		});
        img_shared_qq.setOnClickListener(this);
        img_shared_weibo.setOnClickListener(this);
        img_shared_weixin.setOnClickListener(this);
        img_shared_pyq.setOnClickListener(this);
        img_shared_gc.setOnClickListener(this);
        img_camera_save.setOnClickListener(this);
        img_camera_cancel.setOnClickListener(this);
        // All extras are read inside one try. If the intent has no extras at all, getExtras()
        // returns null at the containsKey check and the catch swallows the exception, so descript,
        // shareUrl, thumb and the hideWeibo setting keep their defaults.
        try {
        	savePath = getIntent().getStringExtra("sharepath");
        	shareNetPath = getIntent().getStringExtra("shareNetPath");
        	
        	isShowSavaButton = getIntent().getBooleanExtra("isShowSavaButton", false);
        	title = getIntent().getStringExtra("title");
        	// A non-blank title means a web-page card is shared, so the save button is hidden
        	// whatever isShowSavaButton says.
        	if(!FormatUtils.isBlank(title)){
        		img_camera_save.setVisibility(View.GONE);
        	}
        	
        	if(getIntent().getExtras().containsKey("descript")){
        		isShareImage = false;
        	}
        	descript = getIntent().getStringExtra("descript");
        	shareUrl = getIntent().getStringExtra("url");
        	thumb = (Bitmap) getIntent().getParcelableExtra("thumb");
        	
        	// hideWeibo also hides the share_pyq row, not only the Weibo row.
        	if (getIntent().getBooleanExtra("hideWeibo", false)) {
				((LinearLayout)this.findViewById(R.id.share_weibo)).setVisibility(View.GONE);
				((LinearLayout)this.findViewById(R.id.share_pyq)).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
        
        // The save button and its divider appear only when the caller passes isShowSavaButton as
        // true.
        if(!isShowSavaButton){
        	view_line.setVisibility(View.GONE);
        	img_camera_save.setVisibility(View.GONE);
        }
        
        // The handler is published only after setup is done; a message with what 0 sent to it
        // finishes the screen with RESULT_OK.
        msgHandler = shareHandler;
        
        // The share_gc row is shown unless the caller passes showGc as false.
        if (getIntent().getBooleanExtra("showGc", true)) {
			((LinearLayout)findViewById(R.id.share_gc)).setVisibility(View.VISIBLE);
		}
    }
    
    
    
    /**
     * Builds a two-row popup. Both rows use listener, which only closes the dialog.
     */
    public void showChoiceDialog() {
		dialog = new PopupDialog(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.check_members, null);

		text_check_user_info = (TextView) view.findViewById(R.id.text_check_user_info);
		text_check_user_info.setTextColor(getResources().getColor(R.color.text_color));
		text_check_user_info.setText("分享到微信好友");
		
		text_check_user_location = (TextView) view.findViewById(R.id.text_check_user_location);
		text_check_user_location.setTextColor(getResources().getColor(R.color.text_color));
		text_check_user_location.setText("分享到微信朋友圈");
		
		text_check_user_info.setOnClickListener(listener);
		text_check_user_location.setOnClickListener(listener);
		dialog.setView(view);
		dialog.show();
	}
    
    private void shareWeChat(String path){
		Uri uri = Uri.fromFile(new File(path));
		Intent shareIntent = new Intent();  
		ComponentName comp = new  ComponentName("com.tencent.mm" ,  "com.tencent.mm.ui.tools.ShareImgUI"  );  
		shareIntent.setComponent(comp);  
		shareIntent.setAction(Intent.ACTION_SEND);  
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);  
		shareIntent.setType("image/jpeg");
		startActivity(Intent.createChooser(shareIntent, "分享图片"));  
	}
    
	/**
	 * Every view id falls through to default, so a tap on either row only closes the popup.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				dialog.close();
				return;
			}
		}
	};
	
    @Override
    public void onClick(View v) {
  	// Any exception here is caught and reported with a toast, so a failed share leaves this screen open.
  	try {
  		switch (v.getId()) {
  			case R.id.img_share_qq:
  				// Each app branch first checks that the target package is installed. If it is not,
  				// it shows a toast and returns before building any share object.
  				if (!isAvilible("com.tencent.mobileqq")) {
					showToast("您的手机上并未安装QQ客户端!");
					return;
				}else {
					Bundle params = new Bundle();
					params.putString("appName", "示例健身YOUR_QQ_APP_ID");
					params.putInt("cflag", 0);
					Log.d("zgzg", "shareNetPath---------------= "+shareNetPath);
					// With a blank title, only image keys are sent with req_type 5. Otherwise
					// title, summary and targetUrl are added with req_type 1. In both cases a
					// non-empty savePath is sent as imageLocalUrl and takes priority over
					// shareNetPath as imageUrl.
					if (FormatUtils.isBlank(title)) {
						if (TextUtils.isEmpty(savePath)) {
							params.putString("imageUrl", shareNetPath);
						}else {
							params.putString("imageLocalUrl", savePath);
						}
						Log.d("zgzg", "savePath "+savePath);
						params.putInt("req_type", 5);
					}else {
						params.putString("title", title);
						params.putString("summary", descript);
						params.putString("targetUrl", shareUrl);
						if (TextUtils.isEmpty(savePath)) {
							params.putString("imageUrl", shareNetPath);
						}else {
							params.putString("imageLocalUrl", savePath);
						}
						params.putInt("req_type", 1);
					}
					
					// State 1 from the QQ callback closes the screen with RESULT_OK, the same as
					// the other share callbacks.
					QQShareListener qqShare = new QQShareListener(this, new QQShareListener.ShareStateListener() {
						
						@Override
						public void onState(int state) {
							if(state==1){
								setResult(RESULT_OK);
								finish();
							}
						}
					});
					QQShareListener.tencent.shareToQQ(DialogShareActivity.this, params, qqShare);
				}
  				break;
  			case R.id.img_share_weibo:
  				if (!isAvilible("com.sina.weibo")) {
					showToast("您的手机上并未安装新浪微博客户端!");
					return;
				} else if (FormatUtils.isBlank(shareUrl)) {
					if(TextUtils.isEmpty(savePath)){
						showToast("分享失败!");
					}else{
						// The thumbnail is decoded sampled down (longer side under 300 px), not at full size.
						BitmapFactory.Options option = new BitmapFactory.Options();
						option.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(savePath, option);
						// Example: a 1200x800 file gives 1200/150 = 8. A file whose longer side is
						// under 150 px gives 0, which Math.max raises to 1, meaning a full-size
						// decode.
						option.inSampleSize = Math.max(1, Math.max(option.outWidth, option.outHeight) / 150);
						option.inJustDecodeBounds = false;
						weiboShare.setThumbnail(BitmapFactory.decodeFile(savePath, option));
						weiboShare.share(1);
					}
					return;
				} else {
					// When the intent has no thumb, the link card falls back to the bundled
					// default picture.
					if(thumb==null){
						weiboShare.setThumbnail(BitmapFactory.decodeResource(getResources(),R.drawable.hd_defalut_pic));
					}else{
						weiboShare.setThumbnail(thumb);
					}
					weiboShare.setActionUrl(shareUrl);
					weiboShare.setDescription(descript);
					weiboShare.setTitle(title);
					weiboShare.setDefaultText("示例健身APP");
					weiboShare.share(2);
				}
  				break;
  			case R.id.img_share_weixin:
  				if (!isAvilible("com.tencent.mm")) {
					showToast("您的手机上并未安装微信客户端!");
					return;
				} else {
					WeixinShare weixinShare=new WeixinShare(DialogShareActivity.this, new WeixinShare.ShareCallback() {
						
						@Override
						public void onState(int state) {
							if(state==1){
								setResult(RESULT_OK);
								finish();
							}
						}
					});
					// For friends, an image-only share goes through the system chooser in
					// shareWeChat, not through weixinShare. A web card uses shareWebpage with last
					// argument 0, where the moments button passes 1.
					if(FormatUtils.isBlank(title)){
						if(TextUtils.isEmpty(savePath)){
							showToast("分享失败!");
						}else{
							shareWeChat(savePath);
						}
						return;
					}else{
						weixinShare.shareWebpage(shareUrl, title, descript, thumb, 0);
					}
				}
  				break;
  			case R.id.img_share_pyq:
				if (!isAvilible("com.tencent.mm")) {
					showToast("您的手机上并未安装微信客户端!");
					return;
				}else{
					WeixinShare weixinShare=new WeixinShare(this, new WeixinShare.ShareCallback() {
						
						@Override
						public void onState(int state) {
							if(state==1){
								setResult(RESULT_OK);
								finish();
							}
						}
					});
					// Same rules as the friends button, except that images go through
					// weixinShare.shareImage and both calls pass 1.
					if(FormatUtils.isBlank(title)){
						if(TextUtils.isEmpty(savePath)){
							showToast("分享失败!");
						}else{
							weixinShare.shareImage(savePath, 1);
						}
						return;
					}else{
						weixinShare.shareWebpage(shareUrl, title, descript, thumb, 1);
					}
				}
				break;
			case R.id.img_share_gc:
				
				// Hands the image path to PostFeedActivity with the description under the title
				// key, then finishes. That finish also runs the media-store step.
				Intent intent = new Intent(this, PostFeedActivity.class);
				intent.putExtra("isshare", true);
				intent.putExtra("sharepath", savePath);
				intent.putExtra("title", descript);
				startActivity(intent);
				finish();
				break;
  			case R.id.img_camera_save:
  				// The actual saving happens in finish, which adds the file to the media store
  				// while deleteFlag is false. This branch only shows a toast and closes.
  				deleteFlag = false;
  				Toast.makeText(DialogShareActivity.this, "保存照片成功", Toast.LENGTH_SHORT).show();
  				finish();
  				break;
  			case R.id.img_camera_cancel:
  				// Result code 200 marks a cancel, the same code onBackPressed sets. finish still
  				// runs its media-store step.
  				setResult(200);
  				finish();
  				break;
  			default:
  				break;
  		}
  	} catch (Exception e) {
  		e.printStackTrace();
  		showToast("分享失败!");
	}
     }

    @Override
    protected void onResume() {
  	super.onResume();
     }
    
    /**
     * Created with the activity on its thread. Only what 0 is acted on; other values are ignored.
     */
    public Handler shareHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case 0:
            		setResult(RESULT_OK);
            		finish();
            		break;
            	
            	default:
            		break;
            }
        }
    };
    
    /**
     * super.finish() runs first, then the file step. With deleteFlag true, the file is deleted if
     * it is a regular file. Otherwise it is inserted into the media store and a scanner broadcast
     * is sent for its path. Failures in either step are swallowed and do not stop the screen from
     * closing.
     */
    @Override
    public void finish() {
		super.finish();
		if (!TextUtils.isEmpty(savePath)) {
			File file = new File(savePath);
			if (deleteFlag) {
				try {
					if (file.isFile() && file.exists()) {
						file.delete();
					}
				} catch (Exception e) {
				}
			}else {
				try {
					MediaStore.Images.Media.insertImage(getContentResolver(),
							file.getAbsolutePath(), file.getName(), null);
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.parse("file://" + savePath)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    @Override
    public void onBackPressed() {
    	// A back press returns result code 200, the same as the cancel button.
    	setResult(200);
    	super.onBackPressed();
    }
    
}
