/*
 * Draws a round badge: onDraw fills a circle of radius mRadius centred at (mRadius, mRadius) in
 * the ring paint's color, with an optional alpha, and centres the current bitmap on it. The
 * constructor reads styled attributes and the "skin" preferences, then builds the paints from
 * those values. The bitmap, color and alpha setters change state and request a redraw. startLoad
 * runs a worker thread that steps progress from 1 to 100 every 20 ms, sets isOver at 100 and
 * notifies the listener, while setCancel stops the loop through the volatile isCancel flag.
 */
package com.zenrelio.dl.custom.sportmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrelio.dl.R;

/**
 * Round view: a filled circle in the theme color (the main color by default), with the current
 * bitmap centred on it. Progress is only stored here; startLoad advances it from a worker thread.
 */
public class TaskCompletedViwe extends View {
    private int mXCenter;
    private int mYCenter;
    private float mRadius;
    private int mProgress;
    private int mTotalProgress = 100;
    private int mCircleColor;
    // 环形颜色
    private int mRingColor;
    // 半径
    private float mRingRadius;
    // 环形的宽度
    private float mStrokeWidth;
    /**
     * Bitmap that onDraw centres on the circle; after construction it holds the lock drawable
     * until setBitmap or setBackgroundResource replaces it.
     */
    Bitmap bmp;

    Bitmap imgBmp;
    private float mTxtHeight;
    private float mTxtWidth;
    /**
     * Set by the worker when progress reaches 100, or by setOver; while true, a thread started by
     * startLoad returns without touching progress.
     */
    private boolean isOver = false;

    private int skinPosition = 0;
    private SharedPreferences sharedSkin;

    private Paint mCirclePaint;
    private Paint mRingPaint;
    private Paint mTextPaint;

    private OnChangedListener onChangedListener;
    /**
     * Holds opaque white, or after setBitmap(int) the resource id that was passed in.
     */
    int bgColor = 0xffffffff;

    /**
     * Paint alpha from 0 to 255 used by onDraw; the value 100 is taken as "leave the color's own
     * alpha", so 88 gives about 35% opacity (88/255) but 100 draws fully opaque.
     */
    private int alpha = 88;

    /**
     * 设置透明度
     *
     * @param i
     */
    public void setPaintAlpha(int i) {
        // postInvalidate lets this be called from a non-UI thread.
        alpha = i;
        postInvalidate();
    }

    /**
     * 设置背景图片
     */
    @Override
    public void setBackgroundResource(int id) {
        // Replaces the bitmap drawn over the circle rather than the View's own background.
        bmp = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    /**
     * 设置前景图片
     *
     * @param id
     */
    public void setIamgeResource(int id) {
        imgBmp = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    public TaskCompletedViwe(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run first because initVariable builds the paints from the radius, stroke
        // width and colors it reads.
        initAttrs(context, attrs);
        initVariable();
    }

    public void setOver(boolean flag) {
        isOver = flag;
    }

    /**
     * 主题改变
     *
     * @param color
     */
    public void setThemeColor(int color) {
        // onDraw takes its fill color from the ring paint, so changing this color recolors the
        // whole circle.
        mRingPaint.setColor(color);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * 初始化自定义属性
     */

    @SuppressLint("ParserError")
    private void initAttrs(Context context, AttributeSet attrs) {
        // The "skin" preferences hold the skin_position that viewResId maps to a drawable.
        sharedSkin = context.getSharedPreferences("skin", Context.MODE_PRIVATE);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TasksCompletedView, 0, 0);
        // This skin bitmap is recycled a few lines below and replaced by the lock icon, so it is
        // never drawn.
        bmp = BitmapFactory.decodeResource(getResources(), viewResId());
        // Defaults to 0 when the attribute is absent, which puts the circle's centre at the view's
        // origin.
        mRadius = typedArray.getDimension(R.styleable.TasksCompletedView_radius, 0);
        mStrokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_strokeWidth, 0);
        mCircleColor = typedArray.getColor(R.styleable.TasksCompletedView_circleColor, 0xFFFFFFFF);
        // Every value is read before recycle, since the TypedArray cannot be used afterwards.
        typedArray.recycle();
        mRingColor = getResources().getColor(R.color.main_color); // 环形颜色
        // Example: radius 40 and stroke 8 give 44, the midline of a stroke lying just outside the
        // circle.
        mRingRadius = mRadius + mStrokeWidth / 2;
        // 回收主题图片
        bmp.recycle();
        // 换成锁图标
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sport_lock);
    }

    public void setBitmap(Bitmap bmp) {
        if (this.bmp.isRecycled()) {
            this.bmp.recycle();
        }
        this.bgColor = 0xffffffff;
        this.bmp = bmp;
        invalidate();
    }

    public void setBitmap(int resId) {
        if (this.bmp.isRecycled()) {
            this.bmp.recycle();
        }
        bgColor = resId;
        bmp = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /**
     * 显示不同主题
     *
     * @return
     */
    private int viewResId() {
        // Positions 0 to 7 each pick a drawable, with 2 and 6 both giving green; any other value
        // returns 0.
        int ss = R.drawable.run_green_press;
        skinPosition = sharedSkin.getInt("skin_position", 0);
        switch (skinPosition) {
            case 0:
                ss = R.drawable.run_yellow_press;
                break;
            case 1:
                ss = R.drawable.run_red_press;
                break;
            case 2:
                ss = R.drawable.run_green_press;
                break;
            case 3:
                ss = R.drawable.run_purple_press;
                break;
            case 4:
                ss = R.drawable.run_blue_press;
                break;
            case 5:
                ss = R.drawable.run_tifi_press;
                break;
            case 6:
                ss = R.drawable.run_green_press;
                break;
            case 7:
                ss = R.drawable.run_cyen_press;
                break;
            default:
                ss = 0;
                break;
        }
        return ss;
    }

    /**
     * 初始化画笔
     */
    private void initVariable() {

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);

        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setARGB(255, 255, 255, 255);
        // Text size is half the radius, e.g. radius 40 px gives 20 px; mTxtHeight is the
        // ascent-to-descent height rounded up.
        mTextPaint.setTextSize(mRadius / 2);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The circle touches the top and left edges, so the view needs at least 2 × mRadius in
        // each direction to show it whole.
        mXCenter = (int) mRadius;
        mYCenter = (int) mRadius;
        // 大圆中心点

        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        float sx = (float) (240) / bmp.getWidth();
        matrix.postScale(1, 1);

        // 绘制圆圈，进度条背景
        paint.setColor(mRingPaint.getColor());
        // With alpha 100 the fresh paint keeps the alpha of the ring color.
        if (alpha != 100) {
            paint.setAlpha(alpha);

        }
        paint.setAntiAlias(true);
        // The same paint draws the bitmap next, so the bitmap shares the circle's alpha.
        canvas.drawCircle(mXCenter, mYCenter, mRadius, paint);

        // Integer division centres the bitmap: a 51 px wide bitmap on radius 40 starts at x = 40 −
        // 25 = 15.
        canvas.drawBitmap(bmp, mXCenter - bmp.getWidth() / 2, mYCenter - bmp.getHeight() / 2,
                paint);
    }

    /**
     * volatile so the worker thread sees writes made by setCancel and startLoad on other threads.
     */
    volatile boolean isCancel = false;

    public void setCancel(boolean bo) {
        isCancel = bo;
        mProgress = 0;
        invalidate();
    }

    Thread loadThread = null;

    /**
     * 开始绘制
     */
    public void startLoad() {
        // Clearing the flag keeps an earlier cancel from stopping this run; each call starts a new
        // thread, and loadThread keeps only the latest.
        isCancel = false;
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {

                if (isOver)
                    return;
                // 100 steps of 20 ms take about two seconds in total.
                for (int i = 1; i <= 100; i++) {
                    if (isCancel)
                        break;
                    try {
                        // An interrupt only ends the sleep early; the loop carries on.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setProgress(i);
                    if (i == 100) {
                        // onFinished runs on the worker thread, so the listener must move any UI
                        // work to the main thread.
                        isOver = true;
                        if (onChangedListener != null)
                            onChangedListener.onFinished();
                    }
                }
            }
        });
        loadThread.start();
    }

    public void setOnChangedListener(OnChangedListener onChangedListener1) {
        this.onChangedListener = onChangedListener1;
    }

    public boolean isOver() {
        return isOver;
    }

    // 改变进度
    public void setProgress(int progress) {
        // The value is stored as given, without clamping to 0–100.
        this.mProgress = progress;
        postInvalidate();
    }

}
