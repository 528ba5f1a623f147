/*
 * Draws a circular dial made of small rectangular ticks placed around a ring over a filled
 * background disc. Attributes set the maximum, the progress, the colors and two size ratios.
 * updateDimensions turns the view size into the ring radius, the tick rectangle and the disc
 * radius, and both onMeasure and onSizeChanged call it. onDraw rotates the canvas once per tick,
 * coloring ticks below progress along an HSV blend from the start color to the end color and the
 * rest with the inactive color. updateProgress clamps progress into 0 to max and redraws only when
 * the value changes.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenrelio.dl.R;

public class ProgressSeekCircle extends View {
    /**
     * mBackRadius is the radius of the filled background disc.
     */
    protected float mCenterX, mCenterY, mRadius, mBackRadius;

    protected float mSectionHeight;

    // How bias the ring is related to the radius.
    private float mRingBias = 0.15F;

    // How the width of a section is related to the ring width.
    private float mSectionRatio = 5;

    /**
     * A single tick centred on the origin; onDraw moves the canvas to each tick position, so the
     * same rectangle is reused for every tick.
     */
    private RectF mSectionRect = new RectF();

    /**
     * Also the number of ticks drawn; the attribute reader and setMax keep it at least 1.
     */
    protected int mMaxProgress = 100;
    protected int mProgress = 0;

    private Paint mPaint = new Paint();

    private int mBackColor = Color.parseColor("#10ffffff");
    private int mColor1 = Color.parseColor("#ff33b5e5");
    private int mColor2 = Color.parseColor("#ffff5900");
    private int mInactiveColor = Color.parseColor("#ff404040");

    /**
     * Skips initAttributes, so the field defaults stay, including ring bias 0.15 and section ratio
     * 5 instead of the attribute fallbacks 0.10 and 10.
     */
    public ProgressSeekCircle(Context context) {
        super(context);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public ProgressSeekCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        initAttributes(context, attrs);
    }

    public ProgressSeekCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attr) {
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attr, R.styleable.SeekCircle, 0, 0);

        try {
            // A maximum below 1 becomes 1, and the starting progress is clamped into 0 to that
            // maximum.
            mMaxProgress = Math.max(a.getInteger(R.styleable.SeekCircle_maxprogress, 100), 1);
            mProgress = Math.max(Math.min(a.getInteger(R.styleable.SeekCircle_progress, 0), mMaxProgress), 0);
            mBackColor = a.getColor(R.styleable.SeekCircle_backColor, Color.parseColor("#50ffffff"));
            mColor1 = a.getColor(R.styleable.SeekCircle_startColor, Color.parseColor("#ff33b5e5"));
            mColor2 = a.getColor(R.styleable.SeekCircle_endColor, Color.parseColor("#ffff5900"));
            mInactiveColor = a.getColor(R.styleable.SeekCircle_inactiveColor, Color.parseColor("#ff404040"));
            mRingBias = a.getFloat(R.styleable.SeekCircle_ringBias, 0.10F);
            mSectionRatio = a.getFloat(R.styleable.SeekCircle_sectionRatio, 10.0F);
        } finally {
            a.recycle();
        }
    }

    private void updateDimensions(int w, int h) {
        mCenterX = w / 2.0f;
        mCenterY = h / 2.0f;
        // Integer division halves the smaller side before the float conversion, so a 201-pixel
        // side gives 100.
        float radius = Math.min(w, h) / 2;
        // e.g. a 200-pixel square with bias 0.10 and ratio 10 gives radius 100, ring 10, tick
        // width 1, ring centre radius 95 and disc radius 100 - 20 = 80.
        float ringWidth = radius * mRingBias;
        float sectionWidth = ringWidth / mSectionRatio;

        mRadius = radius - ringWidth / 2;
        // The tick is sectionWidth wide and a full ring width tall, centred on the origin.
        mSectionRect.set(-sectionWidth / 2, -ringWidth / 2, sectionWidth / 2, ringWidth / 2);
        mSectionHeight = ringWidth;
        mBackRadius = radius - mSectionHeight * 2;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the width spec is larger, the height spec is used for both. Otherwise the width
        // spec is used for both, making the view square.
        if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        // getWidth and getHeight still hold the previous layout here, so onSizeChanged recomputes
        // the sizes once the new size is assigned.
        updateDimensions(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDimensions(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the view centre, so the disc and ticks are drawn around (0, 0).
        canvas.translate(mCenterX, mCenterY);

        // Background

        mPaint.setColor(mBackColor);
        canvas.drawCircle(0, 0, mBackRadius, mPaint);

        // e.g. max 100 gives 3.6 degrees per tick.
        float sectionAngle = 360.0f / mMaxProgress;

        for (int i = 0; i < mMaxProgress; ++i) {
            canvas.save();

            // The extra 180 degrees places tick 0 at the bottom, since the following translate by
            // -mRadius then points downward; later ticks advance clockwise.
            canvas.rotate((i * sectionAngle) + 180);
            canvas.translate(0, -mRadius);

            if (i < mProgress) {
                // The color fraction runs from 0 at the first tick to 1 at the last; e.g. tick 33
                // with max 100 gives 33 / 99 = 1/3.
                float t = (float) i / (mMaxProgress - 1);
                int color = interpolateColor(mColor1, mColor2, t);

                mPaint.setColor(color);
            } else {
                mPaint.setColor(mInactiveColor);
            }

            canvas.drawRect(mSectionRect, mPaint);

            // restore undoes this tick's rotation and translation, so the next tick starts again
            // from the centred origin.
            canvas.restore();
        }

        super.onDraw(canvas);
    }

    /**
     * Interpolate linear between two values.
     *
     * @param from The range begin
     * @param to   The range end
     * @param t    The interpolation value
     * @return The interpolated value
     */
    private float interpolate(float from, float to, float t) { return from + (to - from) * t; }

    /**
     * Interpolate linear in Hsv color scheme.
     *
     * @param a The first color value
     * @param b The second color value
     * @param t The interpolation value
     * @return The interpolated color value
     */
    private int interpolateColor(int a, int b, float t) {
        float[] aHsv = new float[3];
        Color.colorToHSV(a, aHsv);

        float[] bHsv = new float[3];
        Color.colorToHSV(b, bHsv);

        // Linear interpolate theta
        bHsv[0] = interpolate(aHsv[0], bHsv[0], t);
        // Saturation and value blend the same way; hue is blended as a plain number of degrees,
        // not the shorter way round the color wheel.
        bHsv[1] = interpolate(aHsv[1], bHsv[1], t);
        bHsv[2] = interpolate(aHsv[2], bHsv[2], t);

        // In the layout editor the start color is returned unblended.
        if (!isInEditMode()) {
            return Color.HSVToColor(bHsv);
        } else {
            return a;
        }
    }

    public float getMax() {
        return mMaxProgress;
    }

    public void setMax(int value) {
        // Values below 1 become 1; progress is then re-clamped to the new max, and the view is
        // invalidated even when nothing changed.
        int newValue = Math.max(value, 1);
        if (newValue != mMaxProgress) {
            mMaxProgress = newValue;
        }

        updateProgress(mProgress);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int value) {
        // Returns nothing, so callers cannot tell whether the value changed.
        updateProgress(value);
    }

    public float getRatio() {
        // e.g. 25 of 100 gives 0.25.
        return (float) mProgress / mMaxProgress;
    }

    protected boolean updateProgress(int value) {
        boolean changed = false;
        // Clamps into 0 to max; e.g. 150 with max 100 becomes 100, and -5 becomes 0.
        int progress = Math.max(0, Math.min(mMaxProgress, value));

        // An unchanged value skips the redraw and makes the method return false.
        if (progress != mProgress) {
            mProgress = progress;

            invalidate();

            changed = true;
        }

        return changed;
    }
}
