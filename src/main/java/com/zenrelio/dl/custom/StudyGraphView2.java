/*
 * Draws the same kind of chart as StudyGraphView but with a 120 dp plot. setData maps each item to
 * a point and each standard value to the y of a dashed line, using one vertical scale taken from
 * the largest value. onDraw then paints the axis and date labels, the translucent area under the
 * curve, the dashed standard lines, and finally the dots. Because the dots come last, they cover
 * the lines where they cross. setDW must be called before setData so the points include the left
 * margin, and setData must run before drawing.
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

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class StudyGraphView2 extends View {
    // 布局中Y轴的总高度(dp)
    public static final float TOTAL_Y_DP = 120f;
    // Y轴与布局顶部的间距(dp)
    public static final float COORDINATE_MARGIN_TOP_DP = 30f;
    // Y轴与布局底部的间距(dp)
    public static final float COORDINATE_MARGIN_BOTTOM_DP = 30f;
    public static final int SHOW_NUM = 9;
    /**
     * Colour of the area under the curve and of the dot centres.
     */
    public int bgColor = getResources().getColor(R.color.orange); // 橙色
    //点集合
    private ArrayList<PointF> points;
    //标准线纵坐标集合
    private List<Float> standardYValues = new ArrayList<Float>();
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
    //纵坐标间隔
    private float spacingOfY = 120;
    //曲线中显示的点图
    private Bitmap mPointImage;
    //当前项的索引
    private int currentIndex;
    private float coordinateMarginLeft;
    private float coordinateMarginRight;
    private float coordinateMarginTop;
    private float coordinateMarginBottom;
    private Context mContext;

    public StudyGraphView2(Context context) {
        super(context);
        this.mContext = context;
        initParam();
    }

    public StudyGraphView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initParam();
    }

    public StudyGraphView2(Context context, AttributeSet attrs, int defStyle) {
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

    private void initParam() {
        this.mTotalHeight = Utils.dip2px(mContext, TOTAL_Y_DP);
        // Items are spaced a raw 120 px apart, while the height and margins are converted from dp.
        this.spacingOfX = 120;
        this.coordinateMarginTop = Utils.dip2px(mContext, COORDINATE_MARGIN_TOP_DP);
        this.coordinateMarginBottom = Utils.dip2px(mContext, COORDINATE_MARGIN_BOTTOM_DP);
    }

    //坐标起点
    public void setDW(DisplayMetrics dm) {
        // Each margin is half the screen width (integer division) less 5 dp and 10 px, and the
        // first point sits at the left margin.
        coordinateMarginLeft = (dm.widthPixels / 2) - Utils.dip2px(mContext, 5f) - 10;
        coordinateMarginRight = (dm.widthPixels / 2) - Utils.dip2px(mContext, 5f) - 10;
    }


    @SuppressLint("ParserError")
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.text_color));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setTextSize(Utils.sp2px(mContext, 13)); // 设置轴上文字大小
        // 画X轴
        canvas.drawLine(coordinateMarginLeft, mTotalHeight + coordinateMarginTop, mTotalWidth + coordinateMarginLeft + coordinateMarginRight,
                mTotalHeight + coordinateMarginTop, paint);
        System.out.println(mTotalHeight + coordinateMarginTop + " " + mTotalHeight + coordinateMarginTop + " xxxxxx" + 91);
        // Each date label starts 10 sp left of its point, with its baseline 18 sp below the axis;
        // the loop relies on points having one entry per item.
        for (int i = 0; i < this.studyGraphItems.size(); ++i) {
            StudyGraphItem item = this.studyGraphItems.get(i);
            PointF point = points.get(i);
            paint.setStrokeWidth(1);
            paint.setColor(getResources().getColor(R.color.transparent));
            canvas.drawLine(point.x, mTotalHeight + coordinateMarginTop, point.x, coordinateMarginTop + 3, paint);
            // 画X轴上对应的文字
            paint.setStrokeWidth(1);
            paint.setColor(getResources().getColor(R.color.graph_text)); // 文字颜色
            canvas.drawText(item.date, point.x - Utils.sp2px(mContext, 10),
                    mTotalHeight + coordinateMarginTop + Utils.sp2px(mContext, 18), paint);
        }

        // 画折线
        Paint pathPaint = new Paint();
        pathPaint.setColor(bgColor); //背景色
        // Alpha 51 of 255 gives a fill about 20 % opaque.
        pathPaint.setAlpha(51);
        Path path = new Path();
        PointF lastPoint = null;
        // The outline starts on the axis under the first point, passes through every point, and
        // drops to the axis under the last one, so the closed shape is the area under the curve.
        path.moveTo(coordinateMarginLeft, mTotalHeight + coordinateMarginTop);
        for (int i = 0; i < points.size(); ++i) {
            PointF point = points.get(i);
            path.lineTo(point.x, point.y);
            lastPoint = point;
        }
        // The fill is closed and drawn only when there is at least one point.
        if (lastPoint != null) {
            path.lineTo(lastPoint.x, mTotalHeight + coordinateMarginTop);
            path.close();
            canvas.drawPath(path, pathPaint);
        }

        int w = mPointImage.getWidth() / 2;
        int h = mPointImage.getHeight() / 2;
        // The standard lines are drawn after the fill and before the dots. They also reuse the
        // fill paint, which no later step in this method reads.
        drawStandartLines(pathPaint, canvas);
        for (int i = 0; i < points.size(); ++i) {

            // 画斜线
            paint.setStrokeWidth(1);
            paint.setColor(getResources().getColor(R.color.transparent));
            pathPaint.setAlpha(51);
            PointF point = points.get(i);
            // The last point has no next point, so no segment starts from it.
            if (i + 1 != points.size()) {
                PointF nextPoint = points.get(i + 1);
                canvas.drawLine(point.x, point.y, nextPoint.x, nextPoint.y, paint);
            }
            // 画点
            paint.setColor(bgColor); // 背景色
            paint.setColor(getResources().getColor(R.color.white)); // 白色
            // Each dot is a white circle of radius 12 under a bgColor circle of radius 8, both
            // centred on the point, leaving a 4 px white ring.
            canvas.drawCircle(point.x, point.y, 12, paint); // 画点

            // 画点
            paint.setColor(bgColor);
            canvas.drawCircle(point.x, point.y, 8, paint); // 画点
        }
    }


    /**
     * Both specs are ignored, and the size is always the point span plus margins by the plot
     * height plus margins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 设置控件的宽高
        this.setMeasuredDimension((int) (this.mTotalWidth + coordinateMarginLeft + coordinateMarginRight),
                (int) (this.mTotalHeight + coordinateMarginTop + coordinateMarginBottom));
    }

    /**
     * standard must not be null because its size is read; passing an empty list means no dashed
     * lines.
     */
    public void setData(ArrayList<StudyGraphItem> items, List<Float> standard) {
        this.studyGraphItems = items;
        this.maxEnergy = findMaxPowers(items);
        // The width runs from the first point to the last: n items give (n − 1) × 120 px, and 0
        // for an empty list.
        this.mTotalWidth = Math.max(0, items.size() - 1) * this.spacingOfX;
        // The largest value reaches the top of the plot. When no value is above zero, the spacing
        // is 0 and every point sits on the axis.
        this.spacingOfY = maxEnergy.value > 0 ? this.mTotalHeight / maxEnergy.value : 0;
        this.points = new ArrayList<PointF>();
        for (int i = 0; i < items.size(); ++i) {
            StudyGraphItem item = items.get(i);
            // With mTotalHeight 240, a top margin of 60 and a maximum of 8, spacingOfY is 30, so
            // the value 2 gives 240 + 60 − 60 = 240.
            float y = mTotalHeight + coordinateMarginTop - item.value * spacingOfY + 0;
            float x = i * spacingOfX + coordinateMarginLeft;
            PointF point = new PointF(x, y);
            points.add(point);
        }
        // Standards use the same scale as the points. With the numbers above, a standard of 4 sits
        // at y 180, and one above the maximum lands above the plot top.
        standardYValues.clear();
        for (int i = 0; i < standard.size(); i++) {
            float y = mTotalHeight + coordinateMarginTop - standard.get(i) * spacingOfY + 0;
            standardYValues.add(y);
        }
        mPointImage = BitmapFactory.decodeResource(getResources(), R.drawable.setup_curve_dot); // 曲线中间那个小点
        // The last item becomes current; an empty list gives −1.
        currentIndex = items.size() - 1;
    }

    /**
     * Returns the first item with the largest value. For an empty list or no positive values, it
     * returns a fresh item with value 0, which makes spacingOfY 0.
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

    /*****
     * 绘制标准虚线
     * @param paint Paint
     * @param canvas Canvas
     */
    private void drawStandartLines(Paint paint, Canvas canvas) {
        // Draws 2 px dashes of 20 px on and 20 px off in the separator colour, starting 1 px into
        // the pattern, with no value labels.
        if (standardYValues.size() > 0) {
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(getResources().getColor(R.color.separate_line_color));
            // 点绘成点的形状
            float[] val = new float[]{20, 20, 20, 20};
            PathEffect eff = new DashPathEffect(val, 1);// 点绘
            paint.setPathEffect(eff);
            Path path = new Path();
            for (int j = 0; j < standardYValues.size(); j++) {
                // Each line spans from x 0 to the right edge of the measured width.
                path.moveTo(0, standardYValues.get(j));
                path.lineTo(mTotalWidth + coordinateMarginLeft + coordinateMarginRight, standardYValues.get(j));

                canvas.drawPath(path, paint); // 画虚线
            }
        }
    }
}
