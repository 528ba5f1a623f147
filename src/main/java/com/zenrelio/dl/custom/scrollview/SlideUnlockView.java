/*
 * Slide-to-unlock control that draws one block bitmap at the left (locked), at the right end
 * (unlocked) or at the finger's x (moving). A drag counts only if it starts within half a block
 * width of the block's centre while it rests at the left. Releasing short of the end reports false
 * and lets a Handler step the block back to the left every 10 ms. Reaching the end reports true
 * and keeps the view unlocked until reset is called.
 */
package com.zenrelio.dl.custom.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenrelio.dl.R;

/**
 * 类描述：自定义滑动解锁View
 */
public class SlideUnlockView extends View {

	private static final String TAG = "SlideUnlockView";

	private OnUnLockListener onUnLockListener;

	/**
	 * Built from the drawable in the slideUnlockBlockResource attribute; its size sets blockWidth
	 * and blockHeight.
	 */
	private Bitmap slideUnlockBlock;

	/**
	 * 背景内容的宽
	 */
	private int blockBackgoundWidth;

	/**
	 * 滑块的宽高
	 */
	private int blockWidth, blockHeight;

	public static final int STATE_LOCK = 1;

	public static final int STATE_UNLOCK = 2;

	public static final int STATE_MOVING = 3;

	/**
	 * Locked, unlocked or moving; while the block glides back after a short release it stays
	 * moving until x reaches 0.
	 */
	public int currentState = STATE_LOCK;

	/**
	 * Last touch point; while moving, x is also the block's left edge in onDraw.
	 */
	private float x, y;

	/**
	 * Set on down, so moves from a gesture that did not start on the block are ignored.
	 */
	private boolean downOnBlock;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				if (x > 0) {
					// Each tick moves 1/50 of the track width. Example: width 500 gives 10 px
					// steps, so a block released at x 300 needs 30 ticks, about 300 ms.
					x = x - blockBackgoundWidth * 1.0f / 50.0f;
					postInvalidate();
					handler.sendEmptyMessageDelayed(0, 10);
				} else {
					// At x 0 or below, pending ticks are dropped and the state returns to locked;
					// onDraw has already clamped any negative x to 0.
					handler.removeCallbacksAndMessages(null);
					currentState = STATE_LOCK;
					Log.i(TAG, "state---lock.....");
				}
				break;
			}
		};
	};

	public SlideUnlockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlideUnlockView, defStyle, 0);
		Drawable slideUnlockBlockBackgound = ta.getDrawable(R.styleable.SlideUnlockView_slideUnlockBlockResource);
		ta.recycle();
		if (slideUnlockBlockBackgound != null) {
			setSlideUnlockBlock(slideUnlockBlockBackgound);
		}
		postInvalidate();
	}

	public void setBlockBackgoundWidth(int blockBackgoundWidth) {
		this.blockBackgoundWidth = blockBackgoundWidth;
	}

	public SlideUnlockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideUnlockView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (currentState) {
		case STATE_LOCK:
			canvas.drawBitmap(slideUnlockBlock, 0, 0, null);
			break;
		case STATE_UNLOCK:
			// Right-aligned block position. Example: track 500 px and block 80 px give 420.
			int stopLeft = blockBackgoundWidth - blockWidth;
			canvas.drawBitmap(slideUnlockBlock, stopLeft, 0, null);
			break;
		case STATE_MOVING:
			// Clamping writes back into x, so later code, including the release threshold, sees
			// the clamped value.
			if (x < 0) {
				x = 0;
			} else if (x > blockBackgoundWidth - blockWidth) {
				x = blockBackgoundWidth - blockWidth;
			}
			canvas.drawBitmap(slideUnlockBlock, x, 0, null);
			break;
		}

		// The track width follows the view width after every draw, replacing any value from
		// setBlockBackgoundWidth; before the first draw it is 0.
		blockBackgoundWidth = getWidth();
	}

	private Bitmap drawableToBitamp(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(
				w,
				h,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
						: Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public void setSlideUnlockBlock(Drawable slideUnlockBlock) {
		Log.i(TAG, "setSlideUnlockBlock.....");
		this.slideUnlockBlock = drawableToBitamp(slideUnlockBlock);
		blockWidth = this.slideUnlockBlock.getWidth();
		blockHeight = this.slideUnlockBlock.getHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Downs are ignored while moving, so the block cannot be grabbed during its glide
			// back.
			if (currentState != STATE_MOVING) {
				x = event.getX();
				y = event.getY();
				// The centre assumes the block rests at the origin. Example: an 80x80 block has
				// centre (40,40); a touch at (70,40) is 30 px away, within the 40 px radius, so it
				// counts.
				float cX = blockWidth * 1.0f / 2;
				float cY = blockHeight * 1.0f / 2;
				downOnBlock = isDownOnBlock(cX, x, cY, y);
				Log.i(TAG, "down......................");
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (downOnBlock) {
				x = event.getX();
				y = event.getY();
				currentState = STATE_MOVING;
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (currentState == STATE_MOVING) {
				// A clamped or raw x at or beyond the stop position unlocks; anything short starts
				// the glide back.
				if (x < blockBackgoundWidth - blockWidth) {
					handler.sendEmptyMessageDelayed(0, 10);
					// setOnUnLockListener has to be called before any drag is released, because
					// the listener is called without a null check.
					onUnLockListener.setUnLocked(false);
				} else {
					currentState = SlideUnlockView.STATE_UNLOCK;
					onUnLockListener.setUnLocked(true);
				}
				downOnBlock = false;
				postInvalidate();
			}
			break;
		}
		// Always consuming keeps every later event of the gesture coming to this view.
		return true;
	}

	public boolean isDownOnBlock(float x1, float x2, float y1, float y2) {
		float distance = FloatMath.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2)
				+ Math.abs(y1 - y2) * Math.abs(y1 - y2));
		// blockWidth / 2 is integer division, so an odd width loses half a pixel of radius.
		if (distance <= blockWidth / 2) {
			return true;
		}
		return false;
	}

	public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
		this.onUnLockListener = onUnLockListener;
	}

	public void reset() {
		// Only the state changes; x and any queued glide ticks are left as they are.
		currentState = STATE_LOCK;
		postInvalidate();
	}

	public interface OnUnLockListener {
		public void setUnLocked(boolean lock);
	}

}
