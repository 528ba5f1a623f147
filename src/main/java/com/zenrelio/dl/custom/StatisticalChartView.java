/*
 * Draws a custom View showing either bar images or a filled line chart over a grid of five
 * horizontal lines, with date labels underneath and value tips over the highest and lowest points.
 * setType resets the chart to an empty week (7 columns), month (30) or year (12) layout and loads
 * that period's bar drawable. setData fills the labels and values, finds the valid max/min columns
 * and picks a rounded axis ceiling. start then runs an animation that copies or scales progress
 * into aniProgress, and onDraw paints everything from aniProgress, so setData must come before
 * start for new values to appear.
 */
package com.zenrelio.dl.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zenrelio.dl.R;
import com.zenrelio.dl.bean.RecordChartsBean.RecordChartsItem;
import com.zenrelio.dl.util.DensityUtils;

import java.util.List;

public class StatisticalChartView extends View
{
	/** 图表类型 柱状**/
	private int chartType = 0;
	/** chartTipDrawable width **/
	private int chartTipDrawableWidth = 0;
	/**chartTipDrawable height**/
	private int chartTipDrawableHeight = 0;
	/** 柱状图 顶端提示框 **/
	private Drawable chartTipDrawable;
	/**底部文字色**/
	private int chartBottomTextColor;
	/**底部文字大小**/
	private float chartBottomTextSize;
	/**左侧文字色**/
	private int chartLeftTextColor;
	/**左侧文字大小**/
	private float chartLeftTextSize;
	/**顶部提示文字色**/
	private int chartTipTextColor;
	/**顶部提示文字大小**/
	private float chartTipTextSize;
	/**折线色**/
	private int chartCurveLineColor;
	/**水平线色**/
	private int chartLineColor;
	/**图表-左留白**/
	private float chartDrawableLeftSpace;
	/**图表-底留白**/
	private float chartBottomSpace;
	/**图表-顶留白**/
	private float chartTopSpace;
	/**提示文字-留白**/
	private float chartTipTextBottomSpace;
	
	/**
	 * Animation mode passed to start; only the value 2 makes HistogramAnimation grow values from
	 * zero, any other value shows final values at once.
	 */
	private int flag;
	
	/**
	 * 柱状图 图片
	 */
	private Drawable chartDrawabletime;
	private int chartDrawableYearId;
	private int chartDrawableMonthId;
	private int chartDrawableWeekId;
	
	/** 最大step **/
	private float maxData = 80;
	/** 最大数据值 index **/
	private int maxDataIndex = -1;
	/** 最小数据值 index **/
	private int minDataIndex = -1;
	/** 线粗细 **/
	private int lineWidth = 2;
	/** 圆半径 **/
	private int lineRadius = 2;
	/** 底部 日期 **/
	private String[] xBottomText;
	/** 走向曲线 相对step **/
	private float[] progress;
	/**
	 * Values actually drawn, written only by HistogramAnimation; must match progress in length,
	 * which setData and setType keep by reallocating both together.
	 */
	private float[] aniProgress;
	/** 左侧step **/
	private String[] ySteps;
	
	private HistogramAnimation histogramAnimation;
	private Paint xLinePaint, titlePaint, tipPaint, circlePaint, dottedLinePaint;
	/** 0 周线图 1 月线图 2 年线图 **/
	private int viewType = 0;
	/**
	 * Source items from setData, used by onDraw to grey out labels and points whose valid flag is
	 * false; null after setType.
	 */
	private List<RecordChartsItem> recordChartsList;
	
	/** 目标值画虚线 **/
    private float targetValue = 0;
    private String targetName = "";
    
    /**
     * When true, line-chart points with a value of zero get no connecting segment and no outer
     * ring.
     */
    private boolean isCurrent;
    
	public StatisticalChartView(Context context)
	{
		super(context);
		init();
	}
	
	/**
	 * Attributes are read before init because init copies the colors and tip text size into its
	 * Paints. Drawable resource ids are stored only when greater than zero, so a missing attribute
	 * leaves the id field at 0.
	 */
	public StatisticalChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		lineWidth = DensityUtils.dp2px(1f, context);
		lineRadius = DensityUtils.dp2px(2.5f, context);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatisticalChartView);
		this.chartType = ta.getInt(R.styleable.StatisticalChartView_chartType, 0);
		
		int chartDrawableYearId = ta.getResourceId(R.styleable.StatisticalChartView_chartDrawableYear, -1);
		if (chartDrawableYearId > 0)
		 this.chartDrawableYearId = chartDrawableYearId;
		
		int chartDrawableMonthId = ta.getResourceId(R.styleable.StatisticalChartView_chartDrawableMonth, -1);
		if (chartDrawableMonthId > 0)
			this.chartDrawableMonthId = chartDrawableMonthId;
		
		int chartDrawableWeekId = ta.getResourceId(R.styleable.StatisticalChartView_chartDrawableWeek, -1);
		if (chartDrawableWeekId > 0)
		{
			this.chartDrawableWeekId = chartDrawableWeekId;
			this.chartDrawabletime = getResources().getDrawable(this.chartDrawableWeekId);
		}
		
		int chartTipDrawableId = ta.getResourceId(R.styleable.StatisticalChartView_chartTipDrawable, -1);
		if (chartTipDrawableId > 0)
		{
			this.chartTipDrawable = getResources().getDrawable(chartTipDrawableId);
			this.chartTipDrawableWidth = chartTipDrawable.getIntrinsicWidth();
			this.chartTipDrawableHeight = chartTipDrawable.getIntrinsicHeight();
		}
		
		this.chartBottomTextColor = ta.getColor(R.styleable.StatisticalChartView_chartBottomTextColor, Color.BLACK);
		this.chartBottomTextSize = ta.getDimension(R.styleable.StatisticalChartView_chartBottomTextSize, 12);
		this.chartLeftTextColor = ta.getColor(R.styleable.StatisticalChartView_chartLeftTextColor, Color.BLACK);
		this.chartLeftTextSize = ta.getDimension(R.styleable.StatisticalChartView_chartLeftTextSize, 10);
		this.chartTipTextColor = ta.getColor(R.styleable.StatisticalChartView_chartTipTextColor, Color.WHITE);
		this.chartTipTextSize = ta.getDimension(R.styleable.StatisticalChartView_chartTipTextSize, 12);
		this.chartCurveLineColor = ta.getColor(R.styleable.StatisticalChartView_chartCurveLineColor, Color.BLUE);
		this.chartDrawableLeftSpace = ta.getDimension(R.styleable.StatisticalChartView_chartDrawableLeftSpace, 0);
		this.chartBottomSpace = ta.getDimension(R.styleable.StatisticalChartView_chartBottomSpace, 0);
		this.chartTipTextBottomSpace = ta.getDimension(R.styleable.StatisticalChartView_chartTipTextBottomSpace, 0);
		this.chartLineColor = ta.getColor(R.styleable.StatisticalChartView_chartLineColor, Color.BLACK);
		this.chartTopSpace = ta.getDimension(R.styleable.StatisticalChartView_chartTopSpace, 0);
		
		ta.recycle();
		
		init();
		// Loads the week layout (viewType starts at 0) and its bar drawable.
		setType(viewType);
	}
	
	/**
	 * Creates placeholder week data, the one-second animation and the paints; the single-argument
	 * constructor reaches only this, so it does not call setType.
	 */
	private void init()
	{	
		ySteps = new String[] { "80", "60", "40", "20", "0" };
		xBottomText = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		progress = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
		aniProgress = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
		
		histogramAnimation = new HistogramAnimation();
		histogramAnimation.setDuration(1000);
		
		xLinePaint = new Paint();
		titlePaint = new Paint();
		tipPaint = new Paint();
		circlePaint = new Paint();
		dottedLinePaint = new Paint();
		
		// 画水平线
		xLinePaint.setColor(this.chartLineColor);
		
		titlePaint.setColor(Color.BLACK);
		
		// 画顶端圆角提示框内文字
		tipPaint.setAntiAlias(true);
		tipPaint.setStyle(Style.FILL);
		tipPaint.setTextSize(chartTipTextSize);
		tipPaint.setColor(this.chartTipTextColor);
		tipPaint.setTextAlign(Paint.Align.CENTER);
		
		// 点坐标
		circlePaint.setStrokeWidth(lineWidth);
		circlePaint.setColor(this.chartCurveLineColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Style.STROKE);
		
		dottedLinePaint.setStrokeWidth(lineWidth);
		dottedLinePaint.setColor(this.chartCurveLineColor);
		dottedLinePaint.setAntiAlias(true);
		dottedLinePaint.setStyle(Style.STROKE);
		
		// 创建一个虚线路径效果
		DashPathEffect mPathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		// 单独设置虚线
		dottedLinePaint.setPathEffect(mPathEffect);
	}
	
	/**
	 * 0 周线图 1 月线图 2 年线图
	 * 
	 * @param type
	 */
	public void setType(int type)
	{
		// Clears any previous data: axis back to 80, no max/min tips, no item list, all values
		// zero.
		viewType = type;
		maxData = 80;
		maxDataIndex = -1;
		minDataIndex = -1;
		recordChartsList = null;

		ySteps = new String[] { "80", "60", "40", "20", "0" };
		
		switch (viewType)
		{
			case 0:
				xBottomText = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
				progress = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
				aniProgress = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
				chartDrawabletime = getResources().getDrawable(chartDrawableWeekId);
				break;
			case 1:
				xBottomText = new String[30];
				progress = new float[30];
				aniProgress = new float[30];
				for (int i=0;i<30;i++)
				{
					// Month labels show only day 1 and every fifth day: "1", "5", "10" through
					// "30"; other columns get empty strings so no text is drawn there.
					if (i == 0)
					{
						xBottomText[i] = "1";
					}
					else if ((i+1) % 5 == 0)
					{
						xBottomText[i] = (i+1)+"";
					}
					else
					{
						xBottomText[i] = "";
					}
					progress[i] = 0.0f;
					aniProgress[i] = 0.0f;
				}
				chartDrawabletime = getResources().getDrawable(chartDrawableMonthId);
				break;
			case 2:
				xBottomText = new String[12];
				progress = new float[12];
				aniProgress = new float[12];
				for (int i=0;i<12;i++)
				{
					xBottomText[i] = (i+1)+"";
					progress[i] = 0.0f;
					aniProgress[i] = 0.0f;
				}
				chartDrawabletime = getResources().getDrawable(chartDrawableYearId);
				break;
		}
		
		invalidate();
	}

	/** 设置xBottomText文字  progress值 **/
	public void setData(List<RecordChartsItem> recordChartsList)
	{
		// Labels and values are taken one per list item, so the column count follows the list size
		// rather than the current type.
		xBottomText = new String[recordChartsList.size()];
		progress = new float[recordChartsList.size()];
		this.recordChartsList = recordChartsList;
		float max = 0, min = 0;
		maxDataIndex = -1; minDataIndex = -1;
		for (int i = 0; i < recordChartsList.size(); i++){
			xBottomText[i] = recordChartsList.get(i).dateDesc;
			progress[i] = recordChartsList.get(i).num;
			// Only positive values from valid items take part in the max/min search. min starts at
			// 0 and is first set from the first new maximum found; later values lower than min
			// replace it. Example: 30, 50, 20 gives max 50 at index 1 and min 20 at index 2.
			if(recordChartsList.get(i).num>0 && recordChartsList.get(i).valid)
			{
				if(recordChartsList.get(i).num>max)
				{
					max = recordChartsList.get(i).num;
					maxDataIndex = i;
					if(min==0)
					{
						min = max;
						minDataIndex = i;
					}	
				}
				if(recordChartsList.get(i).num<min)
				{
					min = recordChartsList.get(i).num;
					minDataIndex = i;
				}
			}
		}
		// A single qualifying value sets both indexes to the same column; only the max tip is
		// kept.
		if(maxDataIndex==minDataIndex)
			minDataIndex = -1;
		
		// Rounds the maximum up to a leading digit times a power of ten. Example: 77 gives m=7.7,
		// keyTime=10, so maxKey=80; 250 divides twice to 2.5 with keyTime=100, giving 300; 5 gives
		// 0.5 and ends at 10.
		int tmpKey = (int) Math.ceil(max); //进一后的值。70、77
		float maxKey = 0;
		if(tmpKey>0)
		{
			float m = tmpKey;
			boolean flag  = true;
			int keyTime = 1;
			while (flag)
			{
				m = m/10;
				keyTime = keyTime*10;
				if(m>10)
					continue;
				flag = false;
				tmpKey = (int) Math.ceil(m);
				maxKey = (float) keyTime*tmpKey;
			}
			
			maxData = Math.round(maxKey*10)/10f;
			// Quarter of the ceiling labels the four grid steps; for 300 the steps read 300, 225,
			// 150, 75, 0, and for 10 they read 10, 7.5, 5, 2.5, 0.
			float gap = (int) maxData/4f;
			
			ySteps = new String[] { (int) maxData+"", subZeroAndDot((gap*3)+""), subZeroAndDot((gap*2)+""), subZeroAndDot(gap+""), "0" };
		}
		else
		{
			// No positive valid value, so the default 0–80 axis is used.
			ySteps = new String[] { "80", "60", "40", "20", "0" };
			maxData = 80;
		}
		
		aniProgress = new float[recordChartsList.size()];
	}

	/**
	 * 开始更新走向曲线
	 * 
	 * @param flag 2-执行动画 其他-不执行动画
	 */
	public void start(int flag)
	{
		this.flag = flag;
		// Each animation frame calls applyTransformation, which fills aniProgress and invalidates
		// the view.
		startAnimation(histogramAnimation);
	}
	
	/**
	 * 去除double类型，转化为String后，小数位最后的0
	 * @param s
	 * @return
	 */
	public static String subZeroAndDot(String s){
		// Only strings with a dot after the first character are trimmed: trailing zeros go first,
		// then a dot left at the end, so "225.0" becomes "225" and "2.50" becomes "2.5".
		if(s.indexOf(".") > 0){
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}

	/**
	 * A positive target draws a dashed horizontal line with this name at its right end, in
	 * line-chart mode only; zero or less draws nothing.
	 */
	public void setTarget(String name, float target){
		targetName = name;
		targetValue = target;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 基本数据
		int width = getWidth();
		// height is the grid bottom after reserving chartBottomSpace for labels; h is the plotting
		// height below chartTopSpace, split into four bands of dy.
		int height = (int) (getHeight() - chartBottomSpace);
		int h = (int) (height - chartTopSpace);
		int dy = h / 4;
		
		Rect tmpMaxRect = new Rect();
		Rect tmpMinRect = new Rect();
		float tmpMaxProgress = 0;
		float tmpMinProgress = 0;
		
		// 每列宽度及柱宽
		int tmpWidth = (width);
		tmpWidth = (int) (tmpWidth - chartDrawableLeftSpace);
		// Width is divided by the length of progress; an empty progress gives w=0. Example: 700
		// px wide with 7 columns gives w=100, offset=33, bar width cWidth=66.
		int w = progress.length > 0 ? (tmpWidth / progress.length) : 0;
		int offset = w / 3;
		int cWidth = offset * 2;
		
		float prex = 0;
		float prey = 0;

		titlePaint.setTextAlign(Paint.Align.LEFT);
		titlePaint.setTextSize(chartLeftTextSize);
		titlePaint.setColor(chartLeftTextColor);
		titlePaint.setAntiAlias(true);
		titlePaint.setStyle(Style.FILL);
		
		// Five lines from chartTopSpace down to chartTopSpace + 4*dy, each labelled from ySteps
		// with the text baseline 2 dp above the line.
		for(int i=0; i<5; i++)
		{
			canvas.drawLine(0, i * dy + chartTopSpace, width, i * dy + chartTopSpace, xLinePaint);
			canvas.drawText(ySteps[i], 0, chartTopSpace + i * dy - DensityUtils.dp2px(2.0f, getContext()), titlePaint);
		}
		
		titlePaint.setTextSize(chartBottomTextSize);
		titlePaint.setColor(chartBottomTextColor);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		
		// 底部文字高度
		FontMetrics fontMetrics = titlePaint.getFontMetrics();
		// Bottom labels have their baseline one text height below the grid bottom, centered at
		// offset inside each column.
		float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		
		if(chartType==1) //仅线性状图
		{
			for (int i = 0; i < progress.length; i++) {
				if(recordChartsList != null && recordChartsList.get(i) != null && !recordChartsList.get(i).valid)
				{
					titlePaint.setColor(getResources().getColor(R.color.healthscale_gray2));
					canvas.drawText(xBottomText[i], (chartDrawableLeftSpace + w * i + offset),
							height + textHeight, titlePaint);
					titlePaint.setColor(chartBottomTextColor);
				}
				else
				{
					canvas.drawText(xBottomText[i], (chartDrawableLeftSpace + w * i + offset),
							height + textHeight, titlePaint);
				}
			}
		}
		else
		{
			for (int i = 0; i < progress.length; i++)
			{
				canvas.drawText(xBottomText[i], (chartDrawableLeftSpace + w * i + offset),
						height + textHeight, titlePaint);
			}
		}
		

		titlePaint.setColor(chartBottomTextColor);
		switch (this.chartType)
		{
		case 0:
			//柱状图
			break;
		
		case 1:
			//只有线性状
			if (targetValue > 0) {
				// Same mapping as the data: value 0 lands on the grid bottom and maxData on
				// chartTopSpace. Example: h=400, maxData=80, target 60 gives y=100+chartTopSpace.
				float y = h - (targetValue / maxData) * h + chartTopSpace;
				Path linePath = new Path();
				linePath.moveTo(0, y);
				linePath.lineTo(width, y);
				canvas.drawPath(linePath, dottedLinePaint);
				
				titlePaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(targetName, width, y, titlePaint);
				titlePaint.setColor(this.chartCurveLineColor);
				titlePaint.setStrokeWidth(lineWidth);
			}
			
			break;
		}
		
		// 根据类型绘制
		if (aniProgress != null && aniProgress.length > 0)
		{
			for (int i = 0; i < aniProgress.length; i++)
			{
				float data = aniProgress[i];
				Rect rect = new Rect();
				// Each bar spans cWidth from the column's left edge; its top scales data against
				// maxData over h, and values above maxData extend above chartTopSpace.
				rect.left = (int) (chartDrawableLeftSpace + w * i);
				rect.right = (int) (chartDrawableLeftSpace + cWidth + w * i);
				rect.top = (int) (h - (data / maxData) * h + chartTopSpace);
				rect.bottom = height;
				int top = rect.top;
				

				switch (this.chartType)
				{
				// 柱状图
				case 0:
					// 画矩形
					if (chartDrawabletime != null)
					{
						chartDrawabletime.setBounds(rect);
						chartDrawabletime.draw(canvas);
					}
					break;
				// 只要线性图
				case 1:
					float x = rect.left + cWidth/2;
					float y = rect.top;
					// A segment joins the previous point to this one, shortened by lineRadius at
					// both ends to stay outside the rings, and the area under it down to the grid
					// bottom is filled. The previous point is updated on every column, even ones
					// that draw nothing.
					if (i > 0 && (data > 0 || !isCurrent))
					{
						titlePaint.setStrokeWidth(lineWidth*2);
						canvas.drawLine(prex + lineRadius, prey, x - lineRadius, y, titlePaint);
						
						Paint fillpaint = new Paint(); //创建画笔
						Path path = new Path();  
						path.moveTo(prex,  rect.bottom); // 用于确定绘制的第一个点  
						path.lineTo(prex,  prey);   
						path.lineTo(x,  y);   
						path.lineTo(x,  rect.bottom);   
						path.lineTo(prex,  rect.bottom);// 如果不封闭，就使用lineTo函数  
						fillpaint.setStyle(Paint.Style.FILL);  
						fillpaint.setColor(getResources().getColor(R.color.green_chart_fill)); //设置颜色  
						canvas.drawPath(path,  fillpaint);//绘制路径
					}
					prex = rect.left + cWidth/2;
					prey = rect.top;
					break;
				}
				
				// 设置下一个颜色
				circlePaint.setColor(this.chartCurveLineColor);
				
				// 最大值&最小值
				if (maxDataIndex > -1 && i == maxDataIndex){
					tmpMaxProgress = data;
					tmpMaxRect = rect;
				}

				if (minDataIndex > -1 && i == minDataIndex){
					tmpMinProgress = data;
					tmpMinRect = rect;
				}
				
			}
			
			if(minDataIndex>-1)
			{
				// Once animation has reached the final value the tip shows the float as stored,
				// such as "77.0"; during growth it shows the truncated integer.
				if(tmpMinProgress==progress[minDataIndex])
					drawTip(tmpMinRect,tmpMinProgress+"",canvas);
				else
				    drawTip(tmpMinRect,(int)tmpMinProgress+"",canvas);
			}
			if(maxDataIndex>-1)
			{
				if(tmpMaxProgress==progress[maxDataIndex])
					drawTip(tmpMaxRect,tmpMaxProgress+"",canvas);
				else
				    drawTip(tmpMaxRect,(int)tmpMaxProgress+"",canvas);
			}
			
			if (chartType==1)
			{

				// Second pass so the point markers sit above the lines and fills drawn in the
				// first pass.
				for (int i = 0; i < aniProgress.length; i++) {
					float data = aniProgress[i];
					float x = (int) (chartDrawableLeftSpace + w * i) + cWidth / 2;
					float y = (int) (h - (data / maxData) * h + chartTopSpace);
					if(recordChartsList != null && recordChartsList.get(i) != null && !recordChartsList.get(i).valid)
					{
						circlePaint.setColor(getResources().getColor(R.color.healthscale_gray2));
					}
					else
					{
						circlePaint.setColor(this.chartCurveLineColor);
					}
					if (data > 0 || !isCurrent)
					{

						// 绘制圆点
						canvas.drawCircle(x, y, lineRadius, circlePaint);
					}
					
					//绘制中心白点
					Paint fillPaint = new Paint();  
					// A white disc one pixel smaller than the ring is drawn over each point,
					// including points whose ring is skipped.
					fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));  
					fillPaint.setColor(Color.WHITE); 
					fillPaint.setStyle(Paint.Style.FILL);  
					canvas.drawCircle(x, y, (float) (lineRadius - 1.0), fillPaint);  
					
				}
				
			}
			
		}
	}
	
	/** 绘制顶部 提示框 **/
	private void drawTip(Rect rect, String value, Canvas canvas){
		
		// Tip width is the larger of the text width and the drawable's intrinsic width, centered
		// over the column; its height is the drawable's intrinsic height, so without a drawable
		// the rect has no height.
		Rect tipRect = new Rect();
		int textLength = (int) tipPaint.measureText(value);
		textLength = textLength > this.chartTipDrawableWidth ? textLength : this.chartTipDrawableWidth;
		tipRect.left = (int) (rect.left + (rect.right - rect.left) / 2f - textLength / 2f);
		tipRect.right = tipRect.left + textLength;
		// The tip sits directly above the bar or point top; its background is drawn only when
		// chartTipDrawable is set.
		tipRect.top = rect.top - this.chartTipDrawableHeight;
		tipRect.bottom = rect.top;
		
		// 计算文字基线
		FontMetrics fontMetrics = tipPaint.getFontMetrics();
		// Baseline that vertically centers the text in tipRect, then raised by
		// chartTipTextBottomSpace.
		int offY = (int) ((tipRect.bottom + tipRect.top - fontMetrics.bottom - fontMetrics.top) / 2 - chartTipTextBottomSpace);
		
		if (chartTipDrawable != null)
		{
			chartTipDrawable.setBounds(tipRect);
			chartTipDrawable.draw(canvas);
		}
		canvas.drawText(value, textLength / 2f + tipRect.left, offY, tipPaint);
	}
	
	/**
	 * 走向动画
	 */
	private class HistogramAnimation extends Animation
	{
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			super.applyTransformation(interpolatedTime, t);
			// Scales each final value by the interpolated time only while flag is 2 and the
			// animation is unfinished; otherwise copies final values, so the last frame always
			// shows exact data.
			if (interpolatedTime < 1.0f && flag==2)
			{
				for (int i = 0; i < aniProgress.length; i++)
					aniProgress[i] = progress[i] * interpolatedTime;
			}
			else
			{
				for (int i = 0; i < aniProgress.length; i++)
					aniProgress[i] = progress[i];
			}
			invalidate();
		}
	}

	public void setCurrent(boolean current) {
		isCurrent = current;
	}
}
