/*
 * Draws a line chart of dated values that runs sideways. setData turns each item into a screen
 * point: x comes from its index, and y is scaled so the largest value reaches the top of the plot.
 * It also maps optional standard values to dashed horizontal lines with numeric labels. setDW must
 * run before setData, because the left margin it sets is built into every point's x. setData must
 * run before the first draw, since onDraw reads the items, points and dot bitmap that only setData
 * creates. onMeasure reports the full content size, which grows by 120 px for each extra item.
 */
package com.zenrelio.dl.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenrelio.dl.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class StudyGraphView extends View {
    // 布局中Y轴的总高度(dp)
    public static final float TOTAL_Y_DP = 40f;
    // Y轴与布局顶部的间距(dp)
    public static final float COORDINATE_MARGIN_TOP_DP = 30f;
    // Y轴与布局底部的间距(dp)
    public static final float COORDINATE_MARGIN_BOTTOM_DP = 30f;
    public static final int SHOW_NUM = 9;

    /**
     * Colour of the area under the curve and of the dot centres; the fill paint applies alpha 51
     * on top of it.
     */
    public int bgColor = getResources().getColor(R.color.orange); // 橙色
    //点集合
    private ArrayList<PointF> points;
    //标准线纵坐标集合
    private ArrayList<Float> standardYValues;
    //统计数据集合
    private ArrayList<StudyGraphItem> studyGraphItems;
    //图有效宽度
    private float mTotalWidth;
    //图有效高度
    private float mTotalHeight;
    //最大值
    private StudyGraphItem maxEnergy;
    //横坐标间隔
    private float spacingOfX;
    //标准值
    private Float[] standardValues;
    //纵坐标间隔
    private float spacingOfY;
    //曲线中显示的点图
    private Bitmap mPointImage;
    //当前项的索引
    private int currentIndex;
    /**
     * The left margin is both the x of the first point and the start of the fill outline, and the
     * right margin is empty space after the last point; both stay 0 until setDW runs.
     */
    private float coordinateMarginLeft;
    private float coordinateMarginRight;
    /**
     * The X axis lies at y = mTotalHeight + coordinateMarginTop; a value equal to the maximum is
     * drawn at coordinateMarginTop.
     */
    private float coordinateMarginTop;
    private float coordinateMarginBottom;
    private Context mContext;

    public StudyGraphView(Context context) {
        super(context);
        this.mContext = context;
        initParam();
    }

    public StudyGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initParam();
    }

    public StudyGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initParam();
    }

    /**
     * 设置背景色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * spacingOfX is a raw 120 pixels, not converted from dp, so items sit 120 px apart on every
     * screen while heights and margins follow density.
     */
    private void initParam() {

        this.mTotalHeight = Utils.dip2px(mContext, TOTAL_Y_DP);
        this.spacingOfX = 120;
        this.coordinateMarginTop = Utils.dip2px(mContext, COORDINATE_MARGIN_TOP_DP);
        this.coordinateMarginBottom = Utils.dip2px(mContext, COORDINATE_MARGIN_BOTTOM_DP);
    }

    //坐标起点
    public void setDW(DisplayMetrics dm) {
        // Both margins equal half the screen width less 5 dp and 10 px, and widthPixels / 2 is
        // integer division, so a width of 1081 gives 540 before subtracting. When the view's left
        // edge is at the screen's left edge, the first point is a little left of the screen's
        // middle.
        coordinateMarginLeft = (dm.widthPixels / 2) - Utils.dip2px(mContext, 5f) - 10;
        coordinateMarginRight = (dm.widthPixels / 2) - Utils.dip2px(mContext, 5f) - 10;
    }


    @SuppressLint("ParserError")
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.text_color));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextSize(Utils.sp2px(mContext, 13)); // 设置轴上文字大小

        // 画X轴
        canvas.drawLine(0, mTotalHeight + coordinateMarginTop, mTotalWidth + coordinateMarginLeft + coordinateMarginRight,
                mTotalHeight + coordinateMarginTop, paint);

        // The loop indexes points by item index, so it relies on setData building exactly one
        // point per item. Each date label starts 10 sp left of its point, with its baseline 18 sp
        // below the axis.
        for (int i = 0; i < this.studyGraphItems.size(); ++i) {
            StudyGraphItem item = this.studyGraphItems.get(i);
            PointF point = points.get(i);
            paint.setStrokeWidth(1);
            // 画X轴上的线
            paint.setColor(getResources().getColor(R.color.transparent));
            canvas.drawLine(point.x, mTotalHeight + coordinateMarginTop, point.x, 3 + coordinateMarginTop, paint);
            // 画X轴上对应的文字
            paint.setStrokeWidth(1);
            paint.setColor(getResources().getColor(R.color.text_secondary_color)); // 文字颜色
            canvas.drawText(item.date, point.x - Utils.sp2px(mContext, 10),
                    mTotalHeight + coordinateMarginTop + Utils.sp2px(mContext, 18), paint); // X轴文字
        }

        // 画折线
        Paint pathPaint = new Paint();
        pathPaint.setColor(bgColor); //背景色
        // Alpha 51 of 255 makes the fill about 20 % opaque; setting it after setColor overrides
        // the alpha of the colour resource.
        pathPaint.setAlpha(51);
        Path path = new Path();
        PointF lastPoint = null;
        // The outline starts on the axis at coordinateMarginLeft, which is the first point's x,
        // passes through every point, then drops to the axis under the last point. close() runs
        // back along the axis, so the shape is the area under the curve. For points (100,140) and
        // (220,100) on an axis at y 140, it goes (100,140), (100,140), (220,100), (220,140), and
        // back.
        path.moveTo(coordinateMarginLeft, mTotalHeight + coordinateMarginTop);
        for (int i = 0; i < points.size(); ++i) {
            PointF point = points.get(i);
            path.lineTo(point.x, point.y);
            lastPoint = point;
        }
        // lastPoint is still null when the list is empty, and then the outline is not closed down
        // to the axis.
        if (lastPoint != null) {
            path.lineTo(lastPoint.x, mTotalHeight + coordinateMarginTop);
        }
        // With no points the path holds only a start position, so drawing it paints nothing
        // visible.
        path.close();
        canvas.drawPath(path, pathPaint);

        // Only the dot bitmap's size is used here: w and h are half its width and height and set
        // where the circles go and how big they are.
        int w = mPointImage.getWidth() / 2;
        int h = mPointImage.getHeight() / 2;

        for (int i = 0; i < points.size(); ++i) {
            // 画斜线
            paint.setStrokeWidth(1);
            paint.setColor(getResources().getColor(R.color.transparent));
            pathPaint.setAlpha(51);
            PointF point = points.get(i);
            // The last point has no successor, so it gets no connecting segment.
            if (i + 1 != points.size()) {
                PointF nextPoint = points.get(i + 1);
                canvas.drawLine(point.x, point.y, nextPoint.x, nextPoint.y, paint);
            }
            // 画点前面的背景
            paint.setColor(bgColor); // 背景色
            paint.setColor(getResources().getColor(R.color.white)); // 白色
            // Each dot is two circles with the same centre, offset from the point by (12 − w, −h).
            // A white circle of radius half the bitmap width plus 2 is drawn first, then a bgColor
            // circle of that radius minus 2, leaving a 4 px white ring. For a 20×20 bitmap the
            // centre is (x+2, y−10) and the radii are 12 and 8.
            canvas.drawCircle(point.x - w + 12, point.y - h, mPointImage.getWidth() / 2 + 2, paint); // 画点
            // 画点
            paint.setColor(bgColor);
            canvas.drawCircle(point.x - w + 12, point.y - h, mPointImage.getWidth() / 2 - 2, paint); // 画点


        }
        //画标准线
        drawStandartLines(pathPaint, canvas);
    }

    /**
     * 绘制标准线。
     *
     * @param paint
     * @param canvas
     */
    private void drawStandartLines(Paint paint, Canvas canvas) {
        // Runs on every draw but only acts while no standard lines exist.
        setTestStandardYValues();

        if (standardYValues.size() > 0) {
            // This reuses the fill paint. It runs last in onDraw, so switching it to a 2 px dashed
            // stroke cannot change the fill already drawn.
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.separate_line_color));

            // Dashes are 5 px on and 5 px off, starting 1 px into the pattern.
            PathEffect effect = new DashPathEffect(new float[]{5, 5}, 1);// 点绘
            paint.setPathEffect(effect);
            Path path = new Path();
            // "####.0" prints exactly one decimal and no leading zero below 1: 15 gives "15.0" and
            // 0.5 gives ".5".
            DecimalFormat nf = new DecimalFormat("####.0");
            // Each line spans the whole measured width. The label for index j reads
            // standardValues[j], which lines up because fillYLines builds both lists from the same
            // array in the same order.
            for (int j = 0; j < standardYValues.size(); j++) {
                path.moveTo(0, standardYValues.get(j));
                path.lineTo(mTotalWidth + coordinateMarginLeft + coordinateMarginRight, standardYValues.get(j));
                canvas.drawPath(path, paint); // 画虚线
                // The label of the second line sits 5 sp above it and every other label 10 sp
                // below its line, all starting 5 sp from the left edge.
                if (j == 1) {
                    canvas.drawText(String.valueOf(nf.format(standardValues[j])), Utils.sp2px(mContext, 5), standardYValues.get(j) - Utils.sp2px(mContext, 5),
                            this.getTextPaint()); // 标准值文字
                } else {
                    canvas.drawText(String.valueOf(nf.format(standardValues[j])), Utils.sp2px(mContext, 5), standardYValues.get(j) + Utils.sp2px(mContext, 10),
                            this.getTextPaint()); // 标准值文字
                }
            }
        }
    }

    /**
     * A new gray 11 sp anti-aliased fill paint is built for every label drawn.
     */
    private Paint getTextPaint() {
        Paint paint_text = new Paint();
        paint_text.setStrokeWidth(2);
        paint_text.setStyle(Paint.Style.FILL);
        paint_text.setColor(getResources().getColor(R.color.gray_color));// 灰色
        paint_text.setAntiAlias(true);// 去掉锯齿
        paint_text.setTextSize(Utils.sp2px(mContext, 11)); // 设置轴上文字大小
        return paint_text;
    }

    /**
     * The standards 5 and 15 are mapped with the current spacingOfY. This also stores them in
     * standardValues, so later setData calls without standards keep drawing these two lines.
     */
    private void setTestStandardYValues() {
        if (standardYValues == null) {
            Float[] standardValue = new Float[2];
            standardValue[0] = new Float(5f);
            standardValue[1] = new Float(15f);
            fillYLines(standardValue);
        }
    }

    /**
     * Both measure specs are ignored. The size is always the point span plus both margins, by the
     * plot height plus top and bottom margins. For example, 5 items with 500 px margins measure 4
     * × 120 + 1000 = 1480 px wide.
     */
    @SuppressLint("ParserError")
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 设置控件的宽高
        this.setMeasuredDimension((int) (this.mTotalWidth + coordinateMarginLeft + coordinateMarginRight),
                (int) (this.mTotalHeight + coordinateMarginTop + coordinateMarginBottom));
    }

    /**
     * 填充数据，没有标准曲线
     *
     * @param items
     */
    public void setData(ArrayList<StudyGraphItem> items) {
        this.studyGraphItems = items;
        this.maxEnergy = findMaxPowers(items);
        // The width runs from the first point to the last: 5 items give 4 × 120 = 480 px. Math.max
        // keeps an empty list at 0 instead of −120.
        this.mTotalWidth = Math.max(0, items.size() - 1) * this.spacingOfX;
        // The largest value maps to the top of the plot. When no value is above zero, the spacing
        // is 0 and every point sits on the axis.
        this.spacingOfY = maxEnergy.value > 0 ? this.mTotalHeight / maxEnergy.value : 0;
        // Earlier standard values are mapped again because their pixel positions depend on the new
        // data maximum.
        if (this.standardValues != null) {
            fillYLines(this.standardValues);
        }
        this.points = new ArrayList<PointF>();
        for (int i = 0; i < items.size(); ++i) {
            StudyGraphItem item = items.get(i);
            // y counts up from the axis. With mTotalHeight 80, a top margin of 60 and a maximum of
            // 20, spacingOfY is 4, so the value 10 gives 80 + 60 − 40 = 100 and 20 gives 60, the
            // plot top. Negative values land below the axis.
            float y = mTotalHeight + coordinateMarginTop - item.value * spacingOfY + 0;
            // Item i sits i × 120 px to the right of the left margin.
            float x = i * spacingOfX + coordinateMarginLeft;
            PointF point = new PointF(x, y);
            points.add(point);
        }
        mPointImage = BitmapFactory.decodeResource(getResources(), R.drawable.setup_curve_dot); // 曲线中间那个小点
        // The last item becomes current; an empty list gives −1.
        currentIndex = items.size() - 1;
    }

    /**
     * 填充数据，其中Float[]为标准线的值
     *
     * @param items
     * @param standardValues
     */
    public void setData(ArrayList<StudyGraphItem> items, Float[] standardValues) {
        // The order matters: setData(items) first sets spacingOfY, and fillYLines needs it to
        // place the new standards. Any older standards that setData(items) mapped are replaced
        // here.
        setData(items);
        fillYLines(standardValues);
    }

    /**
     * 填充数据,其中List<Float>为标准线的集合
     *
     * @param items
     * @param list
     */
    public void setData(ArrayList<StudyGraphItem> items, List<Float> list) {
        // A null list makes the whole call do nothing, so the items are not stored either.
        if (list != null) {
            Float[] array = new Float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                array[i] = list.get(i);
            }
            setData(items, array);
        }
    }

    /**
     * Keeps the given array itself and rebuilds the pixel list with the same mapping as points. A
     * standard above the data maximum is drawn above the plot top: a standard of 15 with a maximum
     * of 10 and a height of 80 lands 40 px above coordinateMarginTop.
     */
    private void fillYLines(Float[] standardValues) {

        this.standardValues = standardValues;
        this.standardYValues = new ArrayList<Float>();
        for (int i = 0; i < standardValues.length; i++) {
            float y = mTotalHeight + coordinateMarginTop - standardValues[i] * spacingOfY + 0;
            this.standardYValues.add(y);
        }
    }

    /**
     * Strict > keeps the earliest item on ties. For an empty list, or when no value is above 0,
     * this returns a fresh item with value 0, which setData turns into a spacingOfY of 0.
     */
    private static StudyGraphItem findMaxPowers(ArrayList<StudyGraphItem> items) {
        StudyGraphItem max = new StudyGraphItem();
        max.value = 0f;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).value > max.value) {
                max = items.get(i);
            }
        }
        return max;
    }

    public float getSpacingOfX() {
        return spacingOfX;
    }

    /**
     * Returns the live list that onDraw uses.
     */
    public ArrayList<PointF> getPoints() {
        return points;
    }

    public ArrayList<StudyGraphItem> getStudyGraphItems() {
        return studyGraphItems;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

}
