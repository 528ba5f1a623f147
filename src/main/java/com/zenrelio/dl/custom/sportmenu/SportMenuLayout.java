/*
 * Floating sport menu that inflates sport_menu2 into itself, with five label/icon buttons and a
 * centre TaskCompletedViwe button. Each click is forwarded as one of the MSG_ codes to a Handler
 * supplied through init; clicks are ignored until init has been called. The centre button toggles
 * the menu children with SportMenuSpringAnimation, swaps the centre bitmap and sets its paint
 * alpha 500 ms later. Each opening schedules an automatic click 5 s later, which closes the menu
 * again. Colour ids from init are applied 500 ms after inflation, so init has to be called before
 * then or the ids are still 0.
 */
package com.zenrelio.dl.custom.sportmenu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.sportmenu.animation.SportMenuSpringAnimation;
import com.zenrelio.dl.custom.sportmenu.animation.ZoomAnimation;
import com.zenrelio.dl.tools.ScreenUtils;

public class SportMenuLayout extends RelativeLayout implements View.OnClickListener{

	/**
	 * What values are sent to the outer Handler; MSG_MENU_FIND has no button that sends it.
	 */
	public static final int MSG_MENU_FIND = 0;
	public static final int MSG_MENU_CAMERA = 1;
	public static final int MSG_MENU_RANKING = 2;// 排行榜
	public static final int MSG_MENU_DETECTION = 3;
	public static final int MSG_MENU_CLOSE = 4;// 停止运动
	public static final int MSG_MENU_MAIN = 5;
	public static final int MSG_ANNIU_CHAT = 6;
	 private ImageButtonExtend mBtnChat;
	    private ImageButtonExtend mBtnCamera;
	    private ImageButtonExtend mBtnRankList;
	    private ImageButtonExtend mBtnPointList;
	    private ImageButtonExtend mBtnExit;
	    
	    private TaskCompletedViwe mBtnMain;
	private Context mContext;
	 private Animation mAnimation;
	 
	 /**
	  * The menu starts expanded, so the first centre click hides it.
	  */
	 private boolean mAreMenusShowing = true;
	 
	 private ViewGroup mMenusChildren;
	 private int mColorId;
	 	private int mMainColorId;
	    
	public SportMenuLayout(Context context) {
		super(context);
		 this.mContext = context;
		 initInflater();
	}
	
	public SportMenuLayout(Context context, AttributeSet attrs) {
	        super(context,attrs);
	        this.mContext = context;
	        initInflater();
	    }
	 
	 public SportMenuLayout(Context context, AttributeSet attrs, int defStyle) {
	        super(context,attrs,defStyle);
	        this.mContext = context;
	        initInflater();
	    }
	 
	 private void initInflater(){
		 // The two-argument inflate with a non-null root attaches the inflated views to this
		 // layout.
		 LayoutInflater.from(mContext).inflate(R.layout.sport_menu2, this);
	 }
	 
	 
	 @Override
	    protected void onFinishInflate() {
		 // Child lookups run only when this layout is itself inflated from XML; the framework
		 // calls onFinishInflate in that case.
		 super.onFinishInflate();
		 
		 mBtnChat= (ImageButtonExtend) findViewById(R.id.btn_chat);
		 mBtnCamera = (ImageButtonExtend) findViewById(R.id.btn_camera);
		 mBtnRankList = (ImageButtonExtend) findViewById(R.id.btn_rank_list);
		 mBtnPointList = (ImageButtonExtend) findViewById(R.id.btn_point_list);
		 mBtnExit =  (ImageButtonExtend) findViewById(R.id.btn_exit);
	        
		 mMenusChildren = (ViewGroup) findViewById(R.id.menus_children);

		 mBtnMain = (TaskCompletedViwe) findViewById(R.id.btn_main);

		           
	        mBtnChat.setOnClickListener(this);
	        mBtnCamera.setOnClickListener(this);
	        mBtnRankList.setOnClickListener(this);
	        mBtnPointList.setOnClickListener(this);
	        mBtnExit.setOnClickListener(this);
	        mBtnMain.setOnClickListener(this);
	        mBtnMain.setPaintAlpha(100);
	        mBtnRankList.set_text("排名");
	        mBtnExit.set_text("退出");
	        // Message 1 applies the colour ids from init after the delay.
	        mLocalMenuHandler.sendEmptyMessageDelayed(1, 500);
	 }
	 
	 public void setCameraBtn(int imgId){
		 
		 mBtnCamera.setImageResource(imgId);
		 
	 }
	 
	 
	 @Override
		public void startAnimation(Animation animation) {
			super.startAnimation(animation);
			this.mAnimation = animation;
			getRootView().postInvalidate();
		}

		@Override
		protected void onAnimationEnd() {
			super.onAnimationEnd();
			// A SHOW zoom leaves this layout VISIBLE when it ends. Any other direction leaves it
			// GONE.
			if (this.mAnimation instanceof ZoomAnimation) {
				if (((ZoomAnimation) mAnimation).direction == ZoomAnimation.Direction.SHOW)
					setVisibility(View.VISIBLE);
				else
					setVisibility(View.GONE);
			}
		}

		@Override
		protected void onAnimationStart() {
			super.onAnimationStart();
			if (this.mAnimation instanceof ZoomAnimation) {
				setVisibility(View.VISIBLE);
			}
		}
		
		
		Handler mHandler;
		
		public void init(Handler handler, int colorId, int mainColorId) {
			mHandler = handler;
			this.mColorId = colorId;
			this.mMainColorId = mainColorId;
		}
	    
	    /**
		 * 设置透明度
		 * 
		 * @param
		 */
		public void setAlpha(int alpha) {
			// Overloads the float View.setAlpha and changes only the centre button's paint alpha.
			mBtnMain.setPaintAlpha(alpha);
		}
		
		public void switchCenterImg(int type) {
			// Any type other than 1, 2 or 3 leaves the bitmap unchanged.
			if (type == 1) {
				mBtnMain.setBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.play));
			} else if (type == 2) {
				mBtnMain.setBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.sport_unlock));
			} else if (type == 3) {
				mBtnMain.setBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.sport_lock));
			}
		}
		
		/** 启动自动隐藏 */
		public void startAutoHide() {
			// The delayed message clicks the centre button, which toggles the menu, so it opens a
			// hidden menu as well as closing an open one.
			mLocalMenuHandler.sendEmptyMessageDelayed(0, 5000);
		}
		
		public void setFindImg(int imgId){
			
			mBtnPointList.setImageResource(imgId);
			
		}
		
	  private void showLinearMenus() {
          int[] screenSize = ScreenUtils.getScreenSizeDp(mContext);
          // The flag still holds the old state here and is flipped at the end, so showing leads to
          // paint alpha 100 and hiding to 88 after 500 ms.
          if (!mAreMenusShowing) {
              SportMenuSpringAnimation.startAnimations(mMenusChildren, ZoomAnimation.Direction.SHOW, screenSize);
  		
  		mBtnMain.setBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.sport_unlock));
  		
  		mLocalHandler.sendEmptyMessageDelayed(0, 500);
          } else {
              SportMenuSpringAnimation.startAnimations(mMenusChildren, ZoomAnimation.Direction.HIDE, screenSize);
              mBtnMain.setBitmap(BitmapFactory
      				.decodeResource(getResources(), R.drawable.sport_lock));
              
              mLocalHandler.sendEmptyMessageDelayed(1, 500);
          }
          mAreMenusShowing = !mAreMenusShowing;
      }
	  
	  Handler mLocalHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					mBtnMain
							.setPaintAlpha(100);
					break;
				case 1:
					mBtnMain.setPaintAlpha(88);
					
					break;

				default:
					break;
				}

			}

		};

		/**
		 * What 0 and 1 do: 0 simulates a centre click for auto-hide; 1 applies the theme colours
		 * once after inflation.
		 */
		Handler mLocalMenuHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					mBtnMain.performClick();
					break;
				case 1:
					mBtnChat.setBackgroundResource(mColorId);
					mBtnCamera.setBackgroundResource(mColorId);
					mBtnPointList.setBackgroundResource(mColorId);
					mBtnMain.setThemeColor(mMainColorId);
					break;
				default:
					break;
				}

			}

		};
		
		@Override
		public void onClick(View v) {
			if (mHandler != null) {
				switch (v.getId()) {
				case R.id.btn_chat:

					mHandler.sendEmptyMessage(MSG_ANNIU_CHAT);

					break;
				case R.id.btn_camera:

					mHandler.sendEmptyMessage(MSG_MENU_CAMERA);

					break;
				case R.id.btn_rank_list:

					mHandler.sendEmptyMessage(MSG_MENU_RANKING);

					break;
				case R.id.btn_point_list:

					mHandler.sendEmptyMessage(MSG_MENU_DETECTION);

					break;
				case R.id.btn_exit:
					mHandler.sendEmptyMessage(MSG_MENU_CLOSE);

					break;
				case R.id.btn_main:

					// Toggling first means mAreMenusShowing already holds the new state when the
					// auto-hide decision is made.
					showLinearMenus();
				
					mHandler.sendEmptyMessage(MSG_MENU_MAIN);

					// Any pending auto-hide is dropped, so each opening restarts the 5 s timer; an
					// auto-hide click that closes the menu schedules nothing more.
					mLocalMenuHandler.removeMessages(0);
					if (mAreMenusShowing) {
						// 启动自动消息
						mLocalMenuHandler.sendEmptyMessageDelayed(0, 5000);
					}
					break;
				}
			}
		}
		
		public boolean menuShowStatus() {
			// Reflects the last toggle; true before any click.
			return mAreMenusShowing;
		}
}
