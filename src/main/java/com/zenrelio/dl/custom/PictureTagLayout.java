/*
 * Hosts tag labels that can be dragged, placed by margins inside a relative layout that listens to
 * its own touches. A press checks the children; on a hit it records where that label started, and
 * on a miss it calls the add listener, whose handler can call addItem to place a label at that
 * press point. Moves drag the held label within bounds, and a release at the same integer point
 * flips the label's side. The press point and the held view are shared fields that link these
 * steps.
 */
package com.zenrelio.dl.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 类名：PictureTagLayout
 */
public class PictureTagLayout extends RelativeLayout implements View.OnTouchListener {
	/**
	 * A release counts as a tap only when both differences are below this, so with 1 the truncated
	 * coordinates must match exactly.
	 */
	private static final int CLICKRANGE = 1;
	private View clickView;
	private OnAddTagListener mOnAddTagListener;

	public interface OnAddTagListener {
		public void onAdd();
	}

	public PictureTagLayout(Context context) {
		super(context, null);
		setOnTouchListener(this);
	}

	public PictureTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	private View touchView;
	/**
	 * Press point and the held label's press-time left and top; moveView offsets from these, and
	 * addItem(String) places new labels at the press point.
	 */
	int startX = 0;
	int startY = 0;
	int startTouchViewLeft = 0;
	int startTouchViewTop = 0;

	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reset so a label from an earlier gesture is not dragged or flipped.
			touchView = null;
			if (clickView != null) {
				clickView = null;
			}
			startX = (int) event.getX();
			startY = (int) event.getY();

			// 判断是否存在按住的对象,判断在没有按住对象时进行新建标签
			if (hasView(startX, startY)) {
				startTouchViewLeft = touchView.getLeft();
				startTouchViewTop = touchView.getTop();
			} else {
				if (mOnAddTagListener != null)
					mOnAddTagListener.onAdd();
			}
			break;
		case MotionEvent.ACTION_UP:
			int moveX = (int) event.getX();
			int moveY = (int) event.getY();
			if (touchView != null && Math.abs(moveX - startX) < CLICKRANGE
					&& Math.abs(moveY - startY) < CLICKRANGE) {
				// A tap turns Left into Right and anything else into Left, casting the held child
				// to TagLabelView.
				if (((TagLabelView) touchView).getDirection() == TagLabelView.Direction.Left) {
					((TagLabelView) touchView).setDirection(TagLabelView.Direction.Right);
				} else {
					((TagLabelView) touchView).setDirection(TagLabelView.Direction.Left);
				}
				clickView = touchView;
			}
			touchView = null;
			break;
		case MotionEvent.ACTION_MOVE:
			moveView((int) event.getX(), (int) event.getY());
			break;
		}
		// Returning true consumes the press so move and up events keep arriving.
		return true;
	}

	public void addItem(String text) {
		// Uses the last press point, so it fits the add listener's callback.
		addItem(startX, startY, text);
	}

	public void addItemCenter(String text) {
		addItem(getWidth() / 2, getHeight() / 2, text);
	}

	private void addItem(final int x, final int y, String text) {
		final TagLabelView tagLabelView = new TagLabelView(getContext() , TagLabelView.Direction.Left);
		tagLabelView.setTagText(text);
		tagLabelView.getDelImg().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete icon fades the label out over 800 ms and removes it only when the
				// fade ends.
				ObjectAnimator animator = ObjectAnimator.ofFloat(tagLabelView, "alpha", 1.0f, 0.0f);
				animator.setDuration(800);
				animator.start();
				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					@Override
					public void onAnimationEnd(Animator animation) {
						removeView(tagLabelView);
					}
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
			}
		});
		addView(tagLabelView);
		// Added hidden; after 100 ms it is shown, positioned by setLayout and given a text pulse.
		tagLabelView.setVisibility(View.INVISIBLE);
		tagLabelView.postDelayed(new Runnable() {
			@Override
			public void run() {
				tagLabelView.setVisibility(View.VISIBLE);
				setLayout(tagLabelView, x, y);
				// Text size scales 12 by the animated factor: 12, then 15.6, then 12 over one
				// second.
				ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.3f, 1f);
				anim.setDuration(1000);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator animation) {
						float cVal = (Float) animation.getAnimatedValue();
						tagLabelView.setTagTextSize(cVal * 12f);
					}
				});
				anim.start();
			}
		}, 100);
	}

	/**
	 * @param view
	 * @param x
	 *            限制设置位置，右边形标签 (x-view.width,y),左边行标签(x,y) 如果标签超范围以父布局边界为限制
	 * @param y
	 */
	private void setLayout(TagLabelView view, int x, int y) {
		if (view != null) {
			TagLabelView.Direction direction = TagLabelView.Direction.Left;
			// Labels right of center point Right and end at x; e.g. parent width 1000, x 700,
			// label width 200 gives a left margin of 500, while a Left label at x 900 is pulled
			// back to 800.
			if (x > getWidth() * 0.5) {
				direction = TagLabelView.Direction.Right;
			}
			view.setDirection(direction);
			if (direction == TagLabelView.Direction.Left) {
				if (view.getWidth() + x > getWidth()) {
					x = getWidth() - view.getWidth();
				}
			} else {
				if (x - view.getWidth() < 0) {
					x = 0;
				} else {
					x -= view.getWidth();
				}
			}
			if (view.getHeight() + y > getHeight()) {
				y = getHeight() - view.getHeight();
			}
			// These last clamps keep both margins non-negative.
			if (x < 0) {
				x = 0;
			}
			if (y < 0) {
				y = 0;
			}
			RelativeLayout.LayoutParams lp = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = x;
			lp.topMargin = y;
			view.setLayoutParams(lp);
		}
	}

	private void moveView(int x, int y) {
		if (touchView != null) {
			RelativeLayout.LayoutParams lp = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The drag offset is added to the press-time position; e.g. start left 50, press x
			// 100, current x 40 gives -10, clamped to 0.
			int moveX = x - startX;
			int moveY = y - startY;
			int left = startTouchViewLeft + moveX;
			int top = startTouchViewTop + moveY;
			if (left < 0) {
				left = 0;
			}
			if (top < 0) {
				top = 0;
			}
			if (touchView.getWidth() + left > getWidth()) {
				left = getWidth() - touchView.getWidth();
			}
			if (touchView.getHeight() + top > getHeight()) {
				top = getHeight() - touchView.getHeight();
			}
			lp.leftMargin = left;
			lp.topMargin = top;
			touchView.setLayoutParams(lp);
		}
	}

	// 判断是否有触摸对象
	private boolean hasView(int x, int y) {
		boolean found = false;
		View view;
		// Takes the first child in index order whose bounds hold the point and brings it to the
		// front so it draws above the others.
		for (int i = 0; i < getChildCount(); i++) {
			view = getChildAt(i);
			int left = (int) view.getX();
			int right = view.getRight();
			int top = (int) view.getY();
			int bottom = view.getBottom();
			Rect rect = new Rect(left, top, right, bottom);
			if (rect.contains(x, y)) {
				touchView = view;
				touchView.bringToFront();
				found = true;
				break;
			}
		}
		if (!found) {
			touchView = null;
		}
		return found;
	}

	/**
	 * 设置显示删除标志
	 * 
	 * @param isDelete
	 */
	public void setAllDeleteVisibility(int isDelete) {
		for (int i = 0; i < getChildCount(); i++) {
			// Casts every child to TagLabelView.
			TagLabelView view = (TagLabelView) getChildAt(i);
			view.setDeleteVisibility(isDelete);
		}
	}

	public void setAllDeleteItem() {
		// Removes all labels at once, without the fade used for single deletes.
		removeAllViews();
	}

	public int getTagcount() {
		return getChildCount();
	}

	public void setListener(OnAddTagListener listener) {
		this.mOnAddTagListener = listener;
	}
}
