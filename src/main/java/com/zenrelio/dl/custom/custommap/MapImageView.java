/*
 * All panning and zooming live in one Matrix. It is rebuilt from the drawable's width whenever the
 * image or the view size changes, then altered by postScale and postTranslate and pushed to the
 * ImageView through applyMatrix, which clamps translation when bounds are enforced. Touches go to
 * the scale detector first and reach the gesture detector only while no pinch is running. Fling
 * steps are computed on the MapAnimator thread and posted back to the UI thread before they move
 * the matrix. waitForDraw and onDraw share a lock so that another thread can block until the next
 * frame.
 */
package com.zenrelio.dl.custom.custommap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动、双指缩放、甩动的地图图片。缩放范围为 minScale 与 maxScale 之间；startingScale 不大于 0
 * 时图片初始按宽度铺满；outOfBounds 为 false 时图片不能拖出视图；strict 为 true 时才限制缩放
 * 范围；recycle 为 true 时离开窗口回收图片。甩动由 MapAnimator 线程执行
 * MapFlingAnimation。事件通过 MapChangeListener 报告。
 */
public class MapImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private float startingScale = -1;
	private float minScale = 0.75f;
	private float maxScale = 5;
	private boolean strict;
	private boolean recycle;
	private boolean outOfBounds;
	private MapChangeListener listener;
	/**
	 * Accumulates across calls and is never cleared here, so drawPathToBmp draws every point ever
	 * added.
	 */
	private List<PointF> pathPoints = new ArrayList<PointF>();
	/**
	 * Created on the first fling and reused for later ones. It is finished and dropped on detach.
	 */
	private MapAnimator animator;
	/**
	 * Guards drawn, which is shared between waitForDraw and onDraw.
	 */
	private final Object drawLock = new Object();
	private boolean drawn;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public MapImageView(Context context) {
		this(context, null);
	}

	public MapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				if (strict) {
					float scale = getScale() * factor;
					// Rescales the pinch factor so that the result lands in range. At a current
					// scale of 4.8 with max 5, a factor of 1.1 would give 5.28, so the factor
					// becomes 5 / 4.8, about 1.042.
					factor = Math.max(lowScale(), Math.min(highScale(), scale)) / getScale();
				}
				// Scaling about the pinch focus keeps the point under the fingers fixed, unless
				// the bounds clamp then shifts it.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (animator != null) {
					// A new touch stops any running fling so that the finger takes over the map.
					animator.cancel();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are the previous position minus the new one, so they are
				// negated to move the image with the finger.
				moveBy(-dx, -dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				MapFlingAnimation fling = new MapFlingAnimation();
				fling.setVelocityX(vx);
				fling.setVelocityY(vy);
				fling.setListener(new MapFlingAnimationListener() {
					@Override
					public void onMove(final float dx, final float dy) {
						// Steps arrive on the animator thread, and post moves them to the UI
						// thread before the matrix changes.
						post(new Runnable() {
							@Override
							public void run() {
								moveBy(dx, dy);
							}
						});
					}

					@Override
					public void onComplete(float dx, float dy) {
						post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onChangeFinish();
								}
							}
						});
					}
				});
				// Only one animator thread is started while attached. Later flings are handed to
				// the same thread through play.
				if (animator == null) {
					animator = new MapAnimator(MapImageView.this, "MapAnimator");
					animator.start();
				}
				animator.play(fling);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (listener != null) {
					// Always reports no marker, because this handler does not test taps against
					// markers.
					listener.onUp(null);
				}
				return true;
			}
		});
	}

	public void setStartingScale(float scale) {
		startingScale = scale;
	}

	public void setMinScale(float scale) {
		minScale = scale;
	}

	public void setMaxScale(float scale) {
		maxScale = scale;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public void setRecycle(boolean recycle) {
		this.recycle = recycle;
	}

	public void setOutOfBounds(boolean outOfBounds) {
		this.outOfBounds = outOfBounds;
	}

	public void setMapChangeListener(MapChangeListener listener) {
		this.listener = listener;
	}

	public void addPathPoints(List<PointF> points) {
		pathPoints.addAll(points);
	}

	/**
	 * 把已加入的路线点（图片像素坐标）连线画在 bitmap 的副本上，并显示该副本。
	 */
	public void drawPathToBmp(Bitmap bitmap) {
		// Draws on a mutable ARGB_8888 copy, so the caller's bitmap is never drawn on.
		Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(copy);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(4);
		// Starting at 1 makes each pair of consecutive points one segment. Fewer than two points
		// draw nothing.
		for (int i = 1; i < pathPoints.size(); i++) {
			PointF a = pathPoints.get(i - 1);
			PointF b = pathPoints.get(i);
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		}
		// Goes through setImageDrawable, which resets the matrix, so the current zoom and pan are
		// lost.
		setImageBitmap(copy);
	}

	/**
	 * 平移地图使标记位于视图中心。
	 */
	public void mapMoveMakerToCenter(MapMarker marker) {
		float[] p = {marker.x, marker.y};
		// Maps the marker's image coordinates to view coordinates, then shifts by the gap to the
		// view centre. applyMatrix may clamp that shift, leaving a marker near the image edge off
		// centre.
		matrix.mapPoints(p);
		matrix.postTranslate(getWidth() / 2f - p[0], getHeight() / 2f - p[1]);
		applyMatrix();
		if (listener != null) {
			listener.onChangeFinish();
		}
	}

	/**
	 * 可在任何线程调用。
	 */
	public void redraw() {
		postInvalidate();
	}

	/**
	 * 等待下一次绘制，最多 ms 毫秒；超时返回 true。
	 */
	public boolean waitForDraw(int ms) throws InterruptedException {
		synchronized (drawLock) {
			// Cleared before waiting so that only a draw after this point counts. wait releases
			// drawLock so that onDraw can take it.
			drawn = false;
			drawLock.wait(ms);
			return !drawn;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (drawLock) {
			// Signals only after ImageView has drawn the frame.
			drawn = true;
			drawLock.notifyAll();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image restarts at the starting scale with no pan.
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// resetMatrix returns early while the width is 0, so this call sets up the image once
		// layout gives the view a size.
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// While a pinch is in progress the gesture detector sees no events, so scroll and fling do
		// not compete with scaling.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Every finger-up reports onChangeFinish, taps included. A fling from the same touch
		// reports it again when it completes.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (listener != null) {
				listener.onChangeFinish();
			}
		}
		// Consumes every event so that both detectors receive the full touch sequence.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null) {
			// Ends the animator thread. A new one is created on the next fling.
			animator.finish();
			animator = null;
		}
		if (recycle && getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
			// Detaches the bitmap from the view before recycling it.
			setImageDrawable(null);
			bitmap.recycle();
		}
	}

	private void resetMatrix() {
		Drawable d = getDrawable();
		// Returns early until there is an image with a known width and the view has a width. The
		// matrix keeps its previous value until then.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// Fit-width example: a view 1080 wide and an image 540 wide give a scale of 2.
		float scale = startingScale > 0 ? startingScale : (float) getWidth() / d.getIntrinsicWidth();
		matrix.reset();
		matrix.postScale(scale, scale);
		applyMatrix();
	}

	private float getScale() {
		float[] v = new float[9];
		matrix.getValues(v);
		// Reads only the X scale, because every postScale here scales both axes equally.
		return v[Matrix.MSCALE_X];
	}

	private float lowScale() {
		// min and max are used as a pair, so setter values given in the wrong order still form a
		// valid range.
		return Math.min(minScale, maxScale);
	}

	private float highScale() {
		return Math.max(minScale, maxScale);
	}

	private void moveBy(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		applyMatrix();
		if (listener != null) {
			float[] v = new float[9];
			matrix.getValues(v);
			// Reports the absolute translation after clamping, not the step just applied.
			listener.onPosition(v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]);
		}
	}

	/**
	 * outOfBounds 为 false 时先把平移限制在图片能盖住视图（或图片小于视图时不移出视图）的范围内。
	 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (!outOfBounds && d != null) {
			float[] v = new float[9];
			matrix.getValues(v);
			float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X];
			float h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
			float x = clamp(v[Matrix.MTRANS_X], getWidth() - w);
			float y = clamp(v[Matrix.MTRANS_Y], getHeight() - h);
			// Shifts by the difference, so only the translation changes and the scale stays as it
			// was.
			matrix.postTranslate(x - v[Matrix.MTRANS_X], y - v[Matrix.MTRANS_Y]);
		}
		setImageMatrix(matrix);
	}

	private static float clamp(float t, float edge) {
		// edge is the view size minus the scaled image size. When the image is larger (edge
		// negative), translation stays in [edge, 0], so the image covers the view: with view 1000
		// and image 1500, t of 100 becomes 0 and t of -700 becomes -500. When the image is
		// smaller, translation stays in [0, edge].
		return edge < 0 ? Math.max(edge, Math.min(0, t)) : Math.max(0, Math.min(edge, t));
	}
}
