/*
 * Draws a line-style chart of dated values as dots over a translucent filled area, with each
 * date's day label under a strip at the bottom. setData turns the items into pixel points and sets
 * the content width, and setDW adds half a screen of padding on each side. onMeasure and onDraw
 * read the fields these two fill, so both should run before the view is measured and drawn. Points
 * sit a fixed spacingOfX apart and are scaled so the largest value touches the top margin.
 */
package com.zenrelio.dl.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenrelio.dl.R;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class RecordGraphView extends View {
	private Context mContext;
	public static final int SHOW_NUM = 9;// 一个页面显示点的数目
	public static final float TOTAL_Y_DP = 200;// 表格坐标系，y轴固定总长度
	public static final float COORDINATE_MARGIN_TOP_DP = 30;// 坐标上边离总高度的间距
	public static final float COORDINATE_MARGIN_BOTTOM_DP = 30;// 坐标底部离总高度的间距
	private float mTotalWidth;// 总宽度
	private float mTotalHeight;// 总高度
	private ArrayList<RecordGraphItem> recordGraphItems;
	private float spacingOfX;// x轴点间距离
	private float coordinateMarginTop;// 坐标上边离总高度的间距
	private float coordinateMarginBottom;// 坐标底部离总高度的间距
	private float coordinateMarginLeft;// 坐标左边离总宽度的间距
	private float coordinateMarginRight;// 坐标右边离总宽度的间距
	private RecordGraphItem maxEnergy;// 数值最大的条目
	private float spacingOfY;// 数值与y轴单位之间的比例
	private int currentIndex;
	private ArrayList<PointF> points;
	private int contentColor;

	public RecordGraphView(Context context) {
		super(context);
		this.mContext = context;
		initParam();
	}

	public RecordGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initParam();
	}

	public RecordGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initParam();
	}

	// 初始化一些参数
	private void initParam() {
		mTotalHeight = Utils.dip2px(mContext, TOTAL_Y_DP);
		// Raw pixels, not dp; RecordHorizontalScrollView uses the same 120 px step to map scroll
		// offset to an item.
		spacingOfX = 120;
		coordinateMarginTop = Utils.dip2px(mContext, COORDINATE_MARGIN_TOP_DP);
		coordinateMarginBottom = Utils.dip2px(mContext,
				COORDINATE_MARGIN_BOTTOM_DP);
	}

	/**
	 * 设置左右边距为半个屏幕宽度
	 */
	public void setDW(DisplayMetrics dm) {
		// Half the screen width of padding on each side, so in a screen-wide scroller the first
		// and last points can reach mid-screen.
		coordinateMarginLeft = dm.widthPixels / 2;
		coordinateMarginRight = dm.widthPixels / 2;
	}

	// 绘制折线效果
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.text_color));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		paint.setTextSize(Utils.sp2px(mContext, 14));

		// 画背景
		paint.setColor(getResources().getColor(R.color.bg_color));
		paint.setStyle(Paint.Style.FILL);
		// Strip from the baseline down to the bottom edge, across the full measured width, behind
		// the date labels.
		canvas.drawRect(0, mTotalHeight + coordinateMarginTop,
				mTotalWidth + coordinateMarginLeft + coordinateMarginRight,
				mTotalHeight + coordinateMarginTop + coordinateMarginBottom,
				paint);

		// 在x轴显示日期
		for (int i = 0; i < recordGraphItems.size(); i++) {
			RecordGraphItem item = recordGraphItems.get(i);
			PointF pointF = points.get(i);
			paint.setStrokeWidth(1);
			paint.setColor(getResources().getColor(R.color.text_color));
			String day=null;
			try {
				// The label is the part after the last '-', so a year-month-day date shows only
				// its day.
				String[] str = item.date.split("-");
				day = str[str.length - 1];
			}catch (Exception e){
			}
			canvas.drawText(day, pointF.x - Utils.sp2px(mContext, 10), mTotalHeight + coordinateMarginTop + Utils.sp2px(mContext, 18), paint);
		}

		// 画折线下方的半透明区域
		Paint shadowPaint = new Paint();
		shadowPaint.setColor(contentColor);
		shadowPaint.setAlpha(50);
		Path shadowPath = new Path();
		// The shaded polygon starts on the baseline at the left margin, follows every point, drops
		// to the baseline under the last point and closes. With no points nothing is shaded.
		shadowPath.moveTo(coordinateMarginLeft, mTotalHeight
				+ coordinateMarginTop);
		PointF point = null;
		for (int i = 0; i < points.size(); i++) {
			point = points.get(i);
			shadowPath.lineTo(point.x, point.y);
		}
		if (point != null) {
			shadowPath.lineTo(point.x, mTotalHeight + coordinateMarginTop);
		}
		shadowPath.close();
		canvas.drawPath(shadowPath, shadowPaint);

		// 画点
		for (int i = 0; i < points.size(); i++) {
			paint.setStrokeWidth(6);
			paint.setColor(contentColor);
			PointF point2 = points.get(i);
			canvas.drawCircle(point2.x, point2.y, 7, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored: width is content plus both side margins, height is plot
		// height plus top and bottom margins.
		setMeasuredDimension((int) (mTotalWidth + coordinateMarginLeft
				+ coordinateMarginRight), (int) (mTotalHeight
				+ coordinateMarginTop + coordinateMarginBottom));
	}

	public void setData(ArrayList<RecordGraphItem> recordGraphItems) {
		this.recordGraphItems = recordGraphItems;
		maxEnergy = findMaxPowers(this.recordGraphItems);
		// n items span n-1 gaps, e.g. 5 items give 4 * 120 = 480 px; max keeps an empty list at 0.
		mTotalWidth = Math.max(0, this.recordGraphItems.size() - 1) * spacingOfX;
		// Pixels per value unit: plot height 600 px and a largest value of 4 give 150; with no
		// value above 0 the factor is 0 and every point sits on the baseline.
		spacingOfY = maxEnergy.value > 0 ? mTotalHeight / maxEnergy.value : 0;
		// 计算每一个点的位置
		points = new ArrayList<PointF>();
		for (int i = 0; i < this.recordGraphItems.size(); i++) {
			RecordGraphItem item = this.recordGraphItems.get(i);
			float value = this.recordGraphItems.get(i).value;
			// Measured up from the baseline, so in that example value 4 lands on the top margin
			// and value 2 halfway down.
			float y = mTotalHeight + coordinateMarginTop - value * spacingOfY;
			float x = i * spacingOfX + coordinateMarginLeft;
			PointF pointF = new PointF(x, y);
			points.add(pointF);
		}
		// An empty list leaves -1.
		currentIndex = this.recordGraphItems.size() - 1;
	}

	// 找到数值最大的条目
	private static RecordGraphItem findMaxPowers(
			ArrayList<RecordGraphItem> list) {
		// A placeholder with value 0 means only strictly positive values replace it and ties keep
		// the earliest; an empty or non-positive list returns the placeholder.
		RecordGraphItem result = new RecordGraphItem();
		result.value = 0;
		for (int i = 0; i < list.size(); i++) {
			RecordGraphItem item = list.get(i);
			if (item.value > result.value) {
				result = list.get(i);
			}
		}
		return result;
	}

	public float getSpacingOfX() {
		return spacingOfX;
	}

	public ArrayList<PointF> getPoints() {
		return points;
	}

	public ArrayList<RecordGraphItem> getRecordGraphItems() {
		return recordGraphItems;
	}

	public void setContentColor(int contentColor) {
		this.contentColor = contentColor;
	}

	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

}
