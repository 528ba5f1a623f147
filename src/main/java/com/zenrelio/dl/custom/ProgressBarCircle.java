/*
 * Draws a circular progress indicator as a custom View. The constructor reads colors, ring width,
 * max and a drawing style from the RoundProgressBarNew attributes. onDraw paints a full background
 * ring, then a progress shape chosen by style: an open arc for STROKE, a pie wedge for FILL, or a
 * sweep-gradient arc with a small dot at its end for GRADIENT. setProgress stores the value under
 * the object lock and calls postInvalidate, so it can be called off the UI thread; the color and
 * width setters only store values and request no redraw.
 */
package com.zenrelio.dl.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zenrelio.dl.R;

//自定义圆形ProgressBar
public class ProgressBarCircle extends View {
    private int roundColor;
    private int roundProgressColor;
    private int roundProgressColor2;
    /**
     * Three gradient stops, used only by the GRADIENT branch's SweepGradient together with a
     * three-entry positions array of the same length.
     */
    private int[] colors;
    private float roundWidth;//圆环的宽度
    private int max;
    private int progress;
    private boolean textIsDisplayable;//是否显示中间的进度
    /**
     * Selects the onDraw branch (STROKE, FILL or GRADIENT); any other value draws only the
     * background ring.
     */
    private int style;
    public static final int STROKE = 0;
    public static final int FILL = 1;//实心
    public static final int GRADIENT = 2;//渐变

    private BlurMaskFilter mBlur = null;

    /**
     * Separate stroke paint that carries the sweep gradient shader, so the shared paint keeps
     * plain colors for the ring and the end dot.
     */
    private Paint rPaint;
    private Paint paint = new Paint();

    public ProgressBarCircle(Context context) {
        this(context, null);
    }

    public ProgressBarCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/BEBAS___.ttf");
        paint.setTypeface(tf);
        rPaint = new Paint();
        rPaint.setAntiAlias(true);  //消除锯齿 
        // setFlags replaces the whole flag set, leaving anti-aliasing as the only flag.
        rPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        rPaint.setStyle(Paint.Style.STROKE);  //设置空心
        mBlur = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarNew);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBarNew_newroundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBarNew_newroundProgressColor, Color.GREEN);
        roundProgressColor2 = mTypedArray.getColor(R.styleable.RoundProgressBarNew_newroundProgressColor2, Color.GREEN);
        colors = new int[]{mTypedArray.getColor(R.styleable.RoundProgressBarNew_newroundProgressGradientColor1, Color.GREEN)
                , mTypedArray.getColor(R.styleable.RoundProgressBarNew_newroundProgressGradientColor2, Color.GREEN)
                , mTypedArray.getColor(R.styleable.RoundProgressBarNew_newroundProgressGradientColor3, Color.GREEN)};
        // getDimension returns pixels, and the fallback 5 is used as pixels unconverted.
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBarNew_newroundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBarNew_newmax, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBarNew_newtextIsDisplayable, true);
        // Defaults to 0, the STROKE style.
        style = mTypedArray.getInt(R.styleable.RoundProgressBarNew_newstyle, 0);

        mTypedArray.recycle();
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // Both coordinates of the centre come from the width, so the ring fits only when the view
        // is at least as tall as it is wide.
        int centre = getWidth() / 2; //获取圆心的x坐标
        // The radius shrinks by half the stroke so the stroke stays inside the view, then by one
        // more pixel; e.g. width 200 and ring width 10 give centre 100 and radius (100 - 5) - 1 =
        // 94.
        int radius = (int) (centre - roundWidth / 2) - 1; //圆环的半径 
        //画最外层大圆 
        if (progress > max) {
            // Once progress passes max, the background ring switches to the progress color, so an
            // overrun shows as a full colored ring.
            paint.setColor(roundProgressColor);
        } else {
            paint.setColor(roundColor); //设置进度的颜色 
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度 
        paint.setAntiAlias(true);  //消除锯齿 
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环 


        // The oval bounds the same circle the background ring follows, so every progress arc lies
        // on top of it.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限 
        switch (style) {
            case STROKE: {
                paint.setStrokeWidth(roundWidth);
                paint.setColor(roundProgressColor);
                paint.setStyle(Paint.Style.STROKE);
                // Arcs start at 90 degrees, the bottom of the circle, and sweep clockwise. The
                // sweep uses integer arithmetic: progress 33 of 100 gives 118 degrees. A max of 0
                // draws no arc.
                if (max != 0)
                    canvas.drawArc(oval, 90, 360 * progress / max, false, paint);
                break;
            }
            case FILL: {
                paint.setStrokeWidth(roundWidth);
                paint.setColor(roundProgressColor);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true closes the arc into a wedge at the centre; zero progress is
                // skipped so no empty wedge outline is stroked.
                if (progress != 0 && max != 0)
                    canvas.drawArc(oval, 90, 360 * progress / max, true, paint);
                break;
            }
            case GRADIENT: {
                // Half the ring width, so the end dot is as wide as the ring.
                float r = roundWidth / 2;
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With stroke width 0 the dot's size depends only on r.
                paint.setStrokeWidth(0); //设置圆环的宽度
                paint.setColor(roundProgressColor2); //设置进度的颜色

                // Progress as a fraction of a full turn; e.g. 25 of 100 gives 0.25.
                float circleAngle = (float) progress / max;
                // The first color sits at 0, the second at a fifth of the fraction, and the third
                // just past the arc end; e.g. 0.25 gives stops 0, 0.05 and 0.265.
                float[] positions = new float[]{0.0F, (circleAngle) / 5, 0.015f + circleAngle};
                Shader shader = new SweepGradient(getWidth() / 2, getWidth() / 2, colors, positions);

                rPaint.setShader(shader);
                rPaint.setStrokeWidth(roundWidth); //设置圆环的宽度

                Matrix matrix = new Matrix();
                // A SweepGradient starts at the 3 o'clock direction; rotating it 90 degrees moves
                // its start to the bottom, where the arc begins, so the colors run along the arc.
                matrix.setRotate(90, getWidth() / 2, getWidth() / 2);
                shader.setLocalMatrix(matrix);

                // 进度末端小圆的位置
                float OA = (float) (360 * circleAngle / 180 * Math.PI);
                // The end angle in radians is measured clockwise from the bottom; e.g. 0.25 gives
                // π/2, so the dot lands at (centre - radius, centre), the left edge after a
                // quarter sweep.
                float OX = (centre - radius * (float) Math.sin(OA));
                float OY = (centre + radius * (float) Math.cos(OA));
                // At zero progress neither the arc nor the end dot is drawn, so no lone dot
                // appears at the bottom.
                if (progress != 0) {
                    canvas.drawArc(oval, 90, 360 * circleAngle, false, rPaint);  //根据进度画圆弧
                    canvas.drawCircle(OX, OY, r, paint);
                }
                break;
            }
        }


    }

    public synchronized int getMax() {
        return max;
    }

    /** 
     * 设置进度的最大值 
     *  
     * @param max 
     */
    public synchronized void setMax(int max) {
        // Negative maximums throw; 0 is accepted, and the new value shows only on the next redraw
        // because this setter does not invalidate.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /** 
     * 获取进度.需要同步 
     *  
     * @return 
     */
    public synchronized int getProgress() {
        return progress;
    }

    /** 
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 
     * 刷新界面调用postInvalidate()能在非UI线程刷新 
     *  
     * @param progress 
     */
    public synchronized void setProgress(int progress) {
        // Negative progress is clamped to 0 rather than rejected; values above max are kept and
        // turn the background ring to the progress color.
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        // postInvalidate queues a redraw from any thread, so callers outside the UI thread need no
        // handler.
        postInvalidate();
    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * Background ring color; it takes effect on the next redraw triggered elsewhere.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }


    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * The new width changes both the stroke and the radius, but only on the next redraw.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
