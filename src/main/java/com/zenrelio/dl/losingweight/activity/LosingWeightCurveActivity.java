/*
 * Shows the user's weight history as a line chart over one, six or twelve months, with a summary
 * of total weight change and an optional goal line. onCreate first draws an empty seven-day
 * placeholder, then asks LosingWeightManager for one month of data. The reply comes back through
 * getHttpResultToMap, which matches the callback path for the current user and redraws via
 * setChart. The radio group repeats the request with a different month count. setChart rebuilds
 * all chart data, axes and viewports from scratch on every call, so each redraw replaces the
 * previous one.
 */
package com.zenrelio.dl.losingweight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class LosingWeightCurveActivity extends NetWorkActivity implements View.OnClickListener
{
	
	private LineChartView chart;
	private LineChartData data;
	private RadioGroup time_group;
	private TextView text_msg_kg;
	/**
	 * Computed in setChart as first recorded value minus last; positive means weight went down,
	 * and it is reset to 0 on every redraw.
	 */
	private float losingWeightVal=0;//累计减重量
	/**
	 * Read once from the manager's info bean in initView; 0 means no goal, which hides the target
	 * line.
	 */
	private float aimWeight=0;//目标体重
	private int curveType=0;//曲线类型

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.losing_weight_curve);
		initView();
		initChart();
		// Draws the empty seven-day placeholder so the chart is not blank while the first request
		// is pending.
		setChart(null,aimWeight);
		requestCurve(1);
	}


	/**
	 * 请求体重曲线数据
	 *
	 * @param month
	 */
	private void requestCurve(int month)
	{
		// With no network nothing is requested and the placeholder chart stays.
		if (detectionNetWork())
		{
			// The loading dialog is closed by getHttpResultToMap or httpRequestError.
			showScollMessageDialog("");
			LosingWeightManager.getInstance().loadWeightCurveByMonths(mHttpService,month);
		}
	}
	
	private void initView()
	{
		registerHeadComponent(getString(R.string.losingweight_curve_title), 0, "", 0, this, "", 0, null);
		aimWeight= LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight;
		time_group=(RadioGroup)findViewById(R.id.time_group);
		text_msg_kg=(TextView)findViewById(R.id.text_msg_kg);
		chart=(LineChartView)findViewById(R.id.losingweight_chart);
		// Each selection triggers a new request; the month, half-year and year buttons map to 1, 6
		// and 12 months.
		time_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if(checkedId==R.id.radio_btn_month)
				{
					curveType=0;
					requestCurve(1);
				}else if(checkedId==R.id.radio_btn_half)
				{
					requestCurve(6);
				}else if(checkedId==R.id.radio_btn_year)
				{
					requestCurve(12);
				}
			}
		});
	}

	/**
	 * 解析数据
	 * @param result
	 * @param cbApi
	 */
	@Override protected void getHttpResultToMap(String result,String cbApi)
	{
		// Only the weight-curve callback for the current user's id is handled; other callbacks
		// still close the dialog below.
		if(String.format("/lossweight/weightCurve2/%s.do",DLApplication.userId).equals(cbApi))
		{
			LosingWeightBean.WeekCurveResultBean curveResultBean= MapUtils.parseJson(result,LosingWeightBean.WeekCurveResultBean.class);
			if(curveResultBean!=null)
			{
				setChart(curveResultBean.curve,aimWeight);
			}
		}
		// Runs whatever the callback or parse result, so the dialog never stays open after a
		// reply.
		closeScollMessageDialog();
	}

	@Override protected void httpRequestError(String result,String cbApi)
	{
		closeScollMessageDialog();
	}

	/**
	 * 初始化曲线
	 */
	private void initChart()
	{
		// With automatic viewport calculation off, setChart must set both the maximum and current
		// viewports itself.
		chart.setViewportCalculationEnabled(false);//设置是否计算整个数据范围内的视窗边界，这样将不需要设置缩放dev等值。
		chart.setZoomType(ZoomType.HORIZONTAL);//设置缩放方向，可以只允许水平方向缩放，或者水平和垂直同时具有，或者禁止缩放
		chart.setZoomEnabled(false);//设置是否允许缩放。
		chart.setContainerScrollEnabled(true,ContainerScrollType.HORIZONTAL);//隐藏父容器控制
		chart.setValueSelectionEnabled(false);//设置数据被点击是否可用选中，选中后会高亮被选中的数据顶点
		chart.setTip(getResources().getDrawable(R.drawable.jf_chart_number_backgro),
				getResources().getColor(R.color.lw_curve_tip));
	}
	
	/**
	 * 设置线条数据
	 * 
	 * @param mWeekCurve  体重曲线数据
	 * @param aim  目标体重
	 */
	private void setChart(	List<LosingWeightBean.WeekCurve> mWeekCurve,float aim)
	{
		List<Line> lineList = new ArrayList<Line>();// 线
		List<PointValue> plist = new ArrayList<PointValue>();// 点的集合
		List<AxisValue> alistX = new ArrayList<AxisValue>();// x坐标日期信息
		List<AxisValue> alistY = new ArrayList<AxisValue>();// y坐标体重信息
		float averageVal;// 曲线中，图表的Y轴的中值
		float maxVal=0;// 曲线中，体重记录的最大值
		float minVal=0;// 曲线中，体重记录最小值，这个应该放在这里，因为如果只有一条数据，那么最大值和最小值是一样的
		float weightVal = 0;//
		float centerWeight=0;//Y坐标中线的值
		boolean hasCS = false;// 是否画线
		boolean hasTP = false;// 是否画点
		boolean hasTarget = true;// 是否画目标线
		losingWeightVal=0;//体重变化量
		float reduceVal=0;//(最大值或者最小值)与中值的差的绝对值
		
		// Null or empty data takes the placeholder branch further down.
		if (mWeekCurve != null && mWeekCurve.size() > 0)
		{ // 如果数据不为空
			hasCS = true;
			hasTP = true;
			alistX.clear();// 因为是复用，所以做一下清空
			// 开始构造体重曲线数据表
			maxVal=minVal=mWeekCurve.get(0).value;
			// Points are indexed 0..n-1 in list order, and the same index is used for the X-axis
			// label, so the server order is the chart order.
			for (int i = 0; i <  mWeekCurve.size(); i++)
			{
				// Rounds to one decimal, e.g. 65.27 becomes 65.3; min and max are tracked on these
				// rounded values.
				weightVal = Math.round(mWeekCurve.get(i).value* 10f)/10f;
				plist.add(new PointValue(i, weightVal));// 注意，这里是按顺序带入的。
				if(maxVal<weightVal)
				{
					maxVal=weightVal;
				}
				if(minVal>weightVal)
				{
					minVal=weightVal;
				}
				alistX.add(new AxisValue(i).setLabel(paseStrDate2String(mWeekCurve.get(i).rDate, "")) //日期
						.setValue(i)//顺序
				);
				// Uses the raw first and last values; with a single record the change stays 0.
				if(mWeekCurve.size()>1)
				{
					losingWeightVal =mWeekCurve.get(0).value-  mWeekCurve.get(mWeekCurve.size()- 1).value;
				}
			}
			// The Y-axis centre and step (reduceVal) are chosen so the goal and all points fit on
			// the five grid lines centre±2·step.
			if(aim!=0)
			{
				//有目标
				if(aim>maxVal)//如果目标大于最大值
				{
					// Goal above all data: e.g. min 60, max 70, aim 80 gives centre 70.0 and step
					// 10, so the grid is 90/80/70/60/50 and the goal sits on the second line.
					averageVal=Math.round(((aim+minVal)/2f)*10)/10f;
					reduceVal=aim-averageVal;
				}
				else if(aim<minVal)//如果目标小于返回里面的最小值
				{
					// Goal below all data: e.g. max 70, aim 60 gives centre 65.0 and step 5,
					// placing the goal on the fourth line (centre − step).
					averageVal=Math.round(((maxVal+aim)/2f)*10)/10f;
					reduceVal=averageVal-aim;
				}
				else
				{
					// Goal within the data range: the grid is centred on the data, and the goal
					// falls between the lines.
					averageVal=Math.round(((maxVal+minVal)/2f)*10)/10f;
					reduceVal=maxVal-averageVal;
				}
			}
			else
			{
				hasTarget = false;
				averageVal=Math.round(((maxVal+minVal)/2f)*10)/10f;
				reduceVal=maxVal-averageVal;
			}
			// A zero step happens when every value (and any goal) is equal; e.g. one record of 65
			// with no goal gives a grid of 105/85/65/45/25.
			if(reduceVal==0f)
			{
				reduceVal=20f;
			}
		}
		else
		{
			// 如果数据为空，构造最近七天的空数据
			hasTarget = false;
			alistX.clear();
			// Seven zero points labelled with the last seven days, oldest first: i−6 runs from six
			// days ago to today.
			for (int i = 0; i < 7; i++)
			{// 获取最近七天的日期，得到顺序
				alistX.add(new AxisValue(i).setLabel(paseStrDate2String(getDayAdd(i - 6), ""))//日期
						.setValue(i)// 7天内顺序
				);
				plist.add(new PointValue(i, 0));// i是按顺序带入点的
			}
			// Only a goal above 100 becomes the centre; otherwise a 0–100 grid (centre 50, step
			// 25) is shown.
			averageVal=aim>100?aim:50;
			reduceVal=25f;
		}
		// Negative change means weight went up, so the gain text is shown with the absolute value;
		// otherwise the loss text is shown, including 0.
		if(losingWeightVal<0)
		{
			text_msg_kg.setText(String.format(getResources().getString(R.string.losingweight_curve_all_add),Math.abs(Math.round(losingWeightVal* 10f)/10f)+""));
		}
		else
		{
			text_msg_kg.setText(String.format(getResources().getString(R.string.losingweight_curve_all_subtract),Math.round(losingWeightVal* 10f)/10f+""));
		}

		centerWeight=averageVal;

		//Y轴数据
		alistY.clear();
		// Five Y values from top to bottom; the viewport below reads index 4 as bottom and index 0
		// as top, so this order must be kept.
		alistY.add(new AxisValue(0).setLabel("").setValue(centerWeight+(reduceVal*2f)));
		alistY.add(new AxisValue(1).setLabel("").setValue(centerWeight+reduceVal));
		alistY.add(new AxisValue(2).setLabel("").setValue(centerWeight));
		alistY.add(new AxisValue(3).setLabel("").setValue(centerWeight-reduceVal));
		alistY.add(new AxisValue(4).setLabel("").setValue(centerWeight-(reduceVal*2f)));
		//构造LINE
		Line line = new Line(plist);// 当前线条的构造
		line.setFormatter(new SimpleLineChartValueFormatter(1));//设置数据显示的格式
		line.setColor(getResources().getColor(R.color.lw_curve_line));// 设置线条颜色(设置完之后下面的点会改变)
		line.setShape(ValueShape.RING);// 设置点的形状，即点是设置成圆，方形，还是三角
		line.setCubic(false);// 不平滑，直接构造直线
		line.setFilled(true);// 设置是否填充
		line.setAreaTransparency(150);//设置填充颜色的透明度
		line.setFillColor(getResources().getColor(R.color.lw_curve_fill1),getResources().getColor(R.color.lw_curve_fill2));//设置填充色
		line.setHasLabels(true);// 是否显示线条表示的数值
		line.setHasLabelsOnlyForSelected(false);// 是否只在选中时显示数值
		// In the placeholder case lines and points are both hidden, so only the axes show.
		line.setHasLines(hasCS);// 是否表示曲线
		line.setHasPoints(hasTP);// 是否表示曲线点
		line.setPointColor(getResources().getColor(R.color.lw_curve_point));// 点的颜色，其他个属性设置会在此基础上改变
		lineList.add(line);// 放进线Line集合里面
		//将数据添加到Data数据中
		data = new LineChartData(lineList);
		// 设置坐标轴--在某些情况下需要设置坐标轴，不设置就不显示坐标描述。也就是X.Y轴线上面的文字。
		Axis axisY=new Axis();//Y轴
		Axis axisX=new Axis();//X轴
		axisY.setHasLines(true);// 是否有表示从轴
		axisY.setMaxLabelChars(5);// 文字数量，设置max有时候改变数值不明显，这个明显
		axisY.setInside(true);//是否坐标描述里面
		axisY.setAutoGenerated(false);
		axisY.setTextColor(getResources().getColor(R.color.lw_curve_axestext));
		axisY.setLineColor(getResources().getColor(R.color.lw_curve_axesline));
		axisY.setHasSeparationLine(false);//设置是坐标描述是否有格子分割
		axisY.setTextSize(12);
		axisY.setHasTargetLine(true);//是否画目标线
		axisY.setTargetColor(getResources().getColor(R.color.lw_curve_target));//目标线的颜色
		axisX.setAutoGenerated(false);
		axisX.setTextColor(getResources().getColor(R.color.lw_curve_axestext));
		axisX.setLineColor(getResources().getColor(R.color.lw_curve_axesline));
		axisX.setTextSize(12);
		// Overrides the true set above: the target line appears only when there is data and a
		// non-zero goal.
		axisY.setHasTargetLine(hasTarget);
		axisY.setValues(alistY);//Y轴数值
		axisY.setTargetVal(aim);
		axisY.setTargetLabel(aim+"");
		axisX.setValues(alistX);//X轴数值
		data.setAxisXBottom(axisX);//设置底线
		data.setAxisYLeft(axisY);//设置左侧数据
		data.setValueLabelBackgroundEnabled(false);
		data.setValueLabelsTextColor(getResources().getColor(R.color.lw_curve_pointlabel));
		data.setMaxVal(maxVal);
		data.setMinVal(minVal);
		data.setAverageVal(averageVal);
		data.setBaseValue(Float.NEGATIVE_INFINITY);//设置基准线
		data.setValueLabelTextSize(10);
		//将数据添加到图表中
		chart.setLineChartData(data);
		//最右侧显示7个点
		Viewport view = new Viewport(chart.getMaximumViewport());// 界面总显示范围，下面再截取其中一块，有了这个范围才能拖动。
		// The maximum viewport spans the outer grid lines vertically and adds 3 units of padding
		// on each side of the points horizontally.
		view.bottom = alistY.get(4).getValue();// y轴最小值
		view.top = alistY.get(0).getValue();// y轴最大值
		view.left =-3f;// x轴第一点与左侧的距离。
		view.right = plist.size()+3;// x轴最后一个点与右侧的距离
		chart.setMaximumViewport(view);// 本质是限制显示范围。
		// 在上面的范围上进一步限制X轴范围,从而显示七个点的范围。
		view.bottom = alistY.get(4).getValue();// y轴最小值
		view.top = alistY.get(0).getValue();// y轴最大值
		// Shows the last seven points: e.g. 10 points give left 2.5 and right 9.5, covering
		// indices 3 to 9; the user scrolls left for older ones.
		view.left = plist.size() - 7.5f;// 显示范围左侧距离，相当于显示7个点。
		view.right = plist.size() - 0.5f;// x轴最后一个点与右侧的距离
		chart.setCurrentViewport(view);// 设置当前显示的window范围，取值在maximuViewport中切的，也就是整个显示范围里面截取的显示范围。
	}
	
	/**
	 * 转换时间格式
	 * @param str
	 * @param fs
	 * @return
	 */
	public String paseStrDate2String(String str, String fs)
	{
		// Expects input as yyyy-MM-dd; the default output pattern is MM/dd, e.g. 2020-03-05
		// becomes 03/05.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		if (fs == null || "".equals(fs))
		{
			fs = "MM/dd";
		}
		SimpleDateFormat sf_w;
		String currentDate;
		try
		{
			Date date = sf.parse(str);
			sf_w = new SimpleDateFormat(fs);
			currentDate = sf_w.format(date);
		}
		catch (ParseException e)
		{
			// An unparseable date gives an empty axis label rather than failing the chart.
			currentDate = "";
		}
		
		return currentDate;
	}
	
	/**
	 * 返回当前日期x天以后的日期
	 */
	public String getDayAdd(int day)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		// Negative offsets go back in time; setChart uses −6 to 0 for the last week.
		gc.add(GregorianCalendar.DATE, day);
		return sdf.format(gc.getTime());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Handles the header's left button, registered with this listener in initView.
			case R.id.btn_header_left:
				finish();
				break;
		}
	}
}
