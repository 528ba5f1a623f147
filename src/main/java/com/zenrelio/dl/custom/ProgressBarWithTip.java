/*
 * Draws a horizontal percentage bar along the bottom of the view, with a tip bubble riding on the
 * end of the fill. The constructor loads up to three bar and tip drawables, a back drawable and
 * text settings from the ProgressBarTip attributes. onDraw sizes the back and progress rectangles
 * from the view width, the side spacing and the bar height, then calls drawTip to centre the
 * bubble on the progress end. Progress is kept within 0 to 100, colorIndex picks which drawable
 * pair is used, and type 0 labels the bubble with the percentage while other types use the text
 * given to the three-argument setProgress.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zenrelio.dl.R;

public class ProgressBarWithTip extends View {

    /**
     * Tip bubble drawables indexed by colorIndex; only the first one's intrinsic size sets the
     * bubble size for all three.
     */
    private Drawable barTipDrawable[] = new Drawable[3];
    private Drawable barBackDrawable;
    /**
     * Bar fill drawables indexed by colorIndex, in step with the tip set.
     */
    private Drawable barDrawable[] = new Drawable[3];

    private Paint tipPaint;

    private float barDrawableLeftSpace;
    /**
     * The constructor overwrites this with the attribute value, which is 0 when the attribute is
     * unset.
     */
    private float barHeight = 10.0F;

    private int progress;
    /**
     * 0 shows the percentage in the tip; any other value shows tipStr.
     */
    private int type;
    private int barTipDrawableWidth = 0;
    private int barTipDrawableHeight = 0;

    private int barTipTextColor;
    private float barTipTextSize;
    private float barTipTextBottomSpace;
    private int[] barColor = new int[3];

    private String tipStr = "";
    /**
     * Index into both drawable arrays, so it must be 0, 1 or 2 and point at drawables that were
     * supplied.
     */
    private int colorIndex = 0;

    private Context mContext;

    public ProgressBarWithTip(Context context) {
        this(context, null);
    }

    public ProgressBarWithTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarWithTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarTip);
        type = mTypedArray.getInteger(R.styleable.ProgressBarTip_barType, 0);
        int barTipDrawableID_0 = mTypedArray.getResourceId(
                R.styleable.ProgressBarTip_barTipDrawable, -1);
        // Set resource ids are positive, so the -1 fallback skips loading; only this first tip
        // drawable records the bubble's width and height.
        if (barTipDrawableID_0 > 0) {
            barTipDrawable[0] = getResources().getDrawable(barTipDrawableID_0);
            barTipDrawableWidth = barTipDrawable[0].getIntrinsicWidth();
            barTipDrawableHeight = barTipDrawable[0].getIntrinsicHeight();
        }
        int barTipDrawableID_1 = mTypedArray.getResourceId(
                R.styleable.ProgressBarTip_barTipDrawable1, -1);
        if (barTipDrawableID_1 > 0) {
            barTipDrawable[1] = getResources().getDrawable(barTipDrawableID_1);
        }
        int barTipDrawableID_2 = mTypedArray.getResourceId(
                R.styleable.ProgressBarTip_barTipDrawable2, -1);
        if (barTipDrawableID_2 > 0) {
            barTipDrawable[2] = getResources().getDrawable(barTipDrawableID_2);
        }

        int barDrawableID_0 = mTypedArray
                .getResourceId(R.styleable.ProgressBarTip_barDrawable, -1);
        if (barDrawableID_0 > 0) {
            barDrawable[0] = getResources().getDrawable(barDrawableID_0);
        }
        int barDrawableID_1 = mTypedArray
                .getResourceId(R.styleable.ProgressBarTip_barDrawable1, -1);
        if (barDrawableID_1 > 0) {
            barDrawable[1] = getResources().getDrawable(barDrawableID_1);
        }

        int barDrawableID_2 = mTypedArray
                .getResourceId(R.styleable.ProgressBarTip_barDrawable2, -1);
        if (barDrawableID_2 > 0) {
            barDrawable[2] = getResources().getDrawable(barDrawableID_2);
        }

        int barBackDrawableID = mTypedArray
                .getResourceId(R.styleable.ProgressBarTip_barBackDrawable, -1);
        if (barBackDrawableID > 0) {
            barBackDrawable = getResources().getDrawable(barBackDrawableID);
        }

        barTipTextColor = mTypedArray.getColor(
                R.styleable.ProgressBarTip_barTipTextColor, -1);
        // Text size falls back to 12 pixels, since getDimension returns the default unconverted.
        barTipTextSize = mTypedArray.getDimension(R.styleable.ProgressBarTip_barTipTextSize, 12);
        barTipTextBottomSpace = mTypedArray.getDimension(
                R.styleable.ProgressBarTip_barTipTextBottomSpace, 0);
        barDrawableLeftSpace = mTypedArray.getDimension(
                R.styleable.ProgressBarTip_barLeftSpace, 0);
        barHeight = mTypedArray.getDimension(R.styleable.ProgressBarTip_barHeight, 0);

        //释放内存
        mTypedArray.recycle();

        // Must run after the attributes are read, because it copies the text size and color into
        // the paint.
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        tipPaint = new Paint();
        tipPaint.setAntiAlias(true);
        tipPaint.setStyle(Paint.Style.FILL);
        tipPaint.setTextSize(barTipTextSize);
        tipPaint.setColor(barTipTextColor);
        tipPaint.setTextAlign(Paint.Align.CENTER);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int measuredWidth = getWidth();
        int measuredHeight = getHeight();

        // Fill length is progress percent of the width between the side spaces; e.g. width 400,
        // side space 20 and progress 25 give (360 × 25) / 100 = 90.
        int progressLenght = (int) ((measuredWidth - barDrawableLeftSpace * 2) * progress) / 100;

        Rect backRect = new Rect();
        backRect.left = (int) barDrawableLeftSpace;
        backRect.right = (int) (measuredWidth - barDrawableLeftSpace);
        // Both rectangles sit at the bottom and are barHeight tall, leaving the space above for
        // the tip bubble.
        backRect.top = (int) (measuredHeight - barHeight);
        backRect.bottom = measuredHeight;

        Rect progressRect = new Rect();
        progressRect.left = (int) barDrawableLeftSpace;
        // Continuing the example, the fill spans from 20 to 110.
        progressRect.right = (int) (progressLenght + barDrawableLeftSpace);
        progressRect.top = (int) (measuredHeight - barHeight);
        progressRect.bottom = measuredHeight;

        // Requires barBackDrawable and the selected barDrawable entry to have been supplied
        // through attributes.
        barBackDrawable.setBounds(backRect);
        barBackDrawable.draw(canvas);

        barDrawable[colorIndex].setBounds(progressRect);
        barDrawable[colorIndex].draw(canvas);

        if (type == 0) {
            drawTip(progressRect, progress + "%", canvas);
        } else {
            drawTip(progressRect, tipStr, canvas);
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw here, while values over 100 are capped at 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > 100) {
            this.progress = 100;
        }
        postInvalidate();
    }

    /**
     * 设置进度
     * colorIndex:barTipDrawable barDrawable 颜色下标
     *
     * @param progress
     */
    public synchronized void setProgress(int progress, String tipStr, int colorIndex) {
        // Unlike the one-argument setter, negative progress is logged and treated as 0 instead of
        // throwing.
        if (progress < 0) {
            Log.e("setProgress", "progress not less than 0");
            progress = 0;
        }
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > 100) {
            this.progress = 100;
        }
        this.tipStr = tipStr;
        // The new text and drawable index apply on the next onDraw, which postInvalidate queues
        // from any thread.
        this.colorIndex = colorIndex;
        postInvalidate();
    }

    private void drawTip(Rect progressRect, String text, Canvas canvas) {
        Rect tipRect = new Rect();

        int textWidth = (int) tipPaint.measureText(text);
        // The bubble is never narrower than the tip drawable, and with no bar height it is exactly
        // the drawable width; e.g. with a 48-wide drawable, text 30 wide gives 48, and text 60
        // wide gives 60 only when barHeight is positive.
        if (textWidth <= barTipDrawableWidth || !(barHeight > 0)) {
            textWidth = barTipDrawableWidth;
        }

        // Centres the bubble on the fill end; e.g. right 110 and width 48 give left 86 and right
        // 134.
        tipRect.left = (int) (progressRect.right - textWidth / 2.0f);
        tipRect.right = tipRect.left + textWidth;

        // The bubble sits directly on top of the bar and is as tall as the first tip drawable.
        tipRect.top = progressRect.top - barTipDrawableHeight;
        tipRect.bottom = progressRect.top;

        Paint.FontMetrics fontMetrics = tipPaint.getFontMetrics();
        // Centres the text vertically in the bubble using font metrics (top is negative, bottom
        // positive), then raises it by barTipTextBottomSpace.
        int textY = (int) ((tipRect.bottom + tipRect.top - fontMetrics.bottom - fontMetrics.top) / 2f - barTipTextBottomSpace);

        barTipDrawable[colorIndex].setBounds(tipRect);
        barTipDrawable[colorIndex].draw(canvas);

        // x is the bubble centre, because the paint aligns text to the centre.
        canvas.drawText(text, tipRect.left + textWidth / 2.0f, textY, tipPaint);
    }
}
