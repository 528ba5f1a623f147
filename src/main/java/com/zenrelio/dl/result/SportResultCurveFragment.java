/*
 * Draws two line charts on a result tab: altitude from the route fragment's adatas list and
 * cadence from SportFileUtils.resultCurves. onCreateView sets up and fills the charts once per
 * view, with cadence as a placeholder. A receiver registered in onAttach for SERVICE_MSG redraws
 * them when a broadcast arrives while the view exists, and onDestroy unregisters it. Both setters
 * scale the y axis alike: five fixed labels centred on the middle of the data, and a viewport from
 * the lowest label to a little above the top one. Empty or all-zero data give a flat placeholder
 * line with its stroke hidden.
 */
package com.zenrelio.dl.result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.TabFragment;
import com.zenrelio.dl.util.SportFileUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 结果曲线fragment
 *
 */

public class SportResultCurveFragment extends TabFragment {
    private Context mContext;

    /**
     * Points at the route fragment's adatas list and is reread from there before each altitude
     * redraw.
     */
    private List<ResultCurve> attitudeDatas;// 海拔数据
    /**
     * One chart sample. The charts plot only value and use the sample's list position as x, so num
     * is not read here.
     */
    public static class ResultCurve {
        public int num;
        public int value;

        public ResultCurve(int num, int value) {
            this.num = num;
            this.value = value;
        }
    }

    private LineChartData altitude_data; // 海拔curve
    private LineChartData cadence_data;//步频curve

    private LineChartView altitude_chart; // lineChart（图表）
    private LineChartView cadence_chart;

    private TextView altitude_text;
    private TextView cadence_text;


    /**
     * 图表是否已初始化
     */
    private boolean initChart;

    /**
     * Both HTTP callbacks ignore their results.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {

    }

    @Override
    protected void httpRequestError(String result, String cbApi) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity mainActivity) {
        super.onAttach(mainActivity);
        // The context is kept for unregistering in onDestroy and for the cast to
        // SportResultMainActivity.
        this.mContext = mainActivity;
        IntentFilter filter = new IntentFilter();  // 广播add
        filter.addAction("com.zenrelio.dl.SERVICE_MSG");
        mContext.registerReceiver(dataReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(dataReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag lets the next onCreateView configure and fill the fresh chart views.
        initChart = false;
    }

    protected BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a view the chart fields belong to no live layout, so the broadcast is
            // ignored.
            if (getView() == null) {
                return;
            }
            // The cast assumes the host is SportResultMainActivity, as onCreateView does.
            attitudeDatas = ((SportResultMainActivity) mContext).sportResultRouteFragment.adatas;
            setAltitudeChart(attitudeDatas);
            // Cadence is redrawn only when samples exist; otherwise the placeholder stays.
            if (SportFileUtils.resultCurves != null && SportFileUtils.resultCurves.size() > 0) {
                    setCadenceChart(SportFileUtils.resultCurves);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sport_result_curve_layout, null);
        cadence_chart = (LineChartView) v.findViewById(R.id.cadence_chart);
        altitude_chart = (LineChartView) v.findViewById(R.id.altitude_chart);
        cadence_text = (TextView) v.findViewById(R.id.cadence_text);
        altitude_text = (TextView) v.findViewById(R.id.altitude_text);

        // Each newly created view has its charts configured and filled once. Cadence starts as a
        // placeholder until a service broadcast brings data.
        if (!initChart) {
            initChart();
            attitudeDatas = ((SportResultMainActivity) mContext).sportResultRouteFragment.adatas;
            setAltitudeChart(attitudeDatas);
            setCadenceChart(null);
            initChart = true;

        }
        return v;
    }

    private void initChart() {
        // Automatic viewport calculation is off, so only the viewports set in the two setters
        // apply. Zoom and value selection are off as well.
        cadence_chart.setViewportCalculationEnabled(false);
        cadence_chart.setZoomEnabled(false);
        cadence_chart.setValueSelectionEnabled(false);
        altitude_chart.setViewportCalculationEnabled(false);
        altitude_chart.setZoomEnabled(false);
        altitude_chart.setValueSelectionEnabled(false);
    }

    /**
     * 设置海拔chart
     */
    private void setAltitudeChart(List<ResultCurve> datas) {
        // 折线
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        List<AxisValue> xValuesList = new ArrayList<>();
        List<AxisValue> yValuesList = new ArrayList<>();  // 纵表
        int yStep = 25;//y轴幅度
        int min = 50;
        int max = 50;
        boolean hasLines = true;
        int basePoint = 50;
        ResultCurve model;
        // One pass plots every sample at its index and tracks the minimum and maximum, starting
        // both from the first sample.
        if (datas != null && datas.size() > 0) {
            xValuesList.clear();
            min = datas.get(0).value;
            max = min;
            for (int i = 0; i < datas.size(); i++) {
                model = datas.get(i);
                values.add(new PointValue(i, model.value));
                if (max < model.value) //最大值
                {
                    max = model.value;
                }
                if (min > model.value)//最小值
                {
                    min = model.value;
                }
                // One blank label per sample keeps the x axis free of text.
                xValuesList.add(new AxisValue(i).setLabel("" + ""));

            }
            // Both values are int, so the division truncates before Math.round. E.g. min 101 and
            // max 140 give base 120 and yStep 20, labels 160, 140, 120, 100, 80.
            basePoint = Math.round((max + min) / 2); // 基线取最大值与最小值的中间值
            yStep = max - basePoint;
            // All samples zero: the plotted points are replaced by seven zero points, the stroke
            // is hidden, and base 50 with step 25 gives labels 100 down to 0.
            if (max == 0 && min == 0) {
                hasLines = false;
                xValuesList.clear();
                for (int i = 0; i < 7; i++) {
                    xValuesList.add(new AxisValue(i).setLabel("").setValue(i));
                    values.add(new PointValue(i, 0));
                }
                basePoint = 50;//x轴基线
                yStep = 25;//y轴幅度
            } else if (min == 0) {
                yStep = (max + 2) / 3;
                basePoint = yStep * 2;
            }

            // All samples equal and non-zero give yStep 0. A step of 20 keeps the five labels apart,
            // e.g. all 80 gives labels 120 to 40.
            if (yStep == 0) {
                yStep = 20;
            }

        } else {
            // Null or empty input draws the same flat placeholder as all-zero samples.
            hasLines = false;
            xValuesList.clear();
            for (int i = 0; i < 7; i++) {
                xValuesList.add(new AxisValue(i).setLabel("").setValue(i));
                values.add(new PointValue(i, 0));
            }
            basePoint = 50;//x轴基线
            yStep = 25;//y轴幅度
        }

        // The five labels run top to bottom at base + 2·yStep down to base − 2·yStep. The viewport reads
        // index 0 as top and index 4 as bottom, so this order must hold.
        yValuesList.clear();
        yValuesList.add(new AxisValue(yStep * 2 + basePoint).setLabel((yStep * 2 + basePoint) + ""));
        yValuesList.add(new AxisValue(yStep + basePoint).setLabel((yStep + basePoint) + ""));
        yValuesList.add(new AxisValue(basePoint).setLabel(basePoint + ""));
        yValuesList.add(new AxisValue(basePoint - yStep).setLabel((basePoint - yStep) + ""));
        yValuesList.add(new AxisValue(basePoint - yStep * 2).setLabel((basePoint - yStep * 2) + ""));

        // A smooth filled line. hasLines turns the stroke off for placeholder data.
        Line line = new Line(values);
        line.setColor(getResources().getColor(R.color.sc_curve_line));
        line.setCubic(true);
        line.setFilled(true);
        line.setAreaTransparency(150);
        line.setFillColor(getResources().getColor(R.color.sc_curve_fill1), getResources().getColor(R.color.sc_curve_fill2));
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(hasLines);
        line.setHasPoints(false);
        lines.add(line);
        altitude_data = new LineChartData(lines);

        Axis axisX = new Axis(); //X坐标轴
        Axis axisY = new Axis();  //Y坐标轴
        axisY.setHasTargetLine(false);
        axisY.setHasLines(false);
        axisY.setMaxLabelChars(4);
        axisY.setInside(false);//标注放外下

        // Auto generation is off so the axes show only the supplied label lists.
        axisY.setAutoGenerated(false);
        axisY.setTextColor(getResources().getColor(R.color.sc_curve_axestext)); //标注
        axisY.setLineColor(getResources().getColor(R.color.sc_curve_axesline));
        axisY.setTextSize(12);

        axisY.setHasTargetLine(false);

        axisX.setAutoGenerated(false);
        axisX.setTextColor(getResources().getColor(R.color.sc_curve_axestext));
        axisX.setLineColor(getResources().getColor(R.color.sc_curve_axesline));
        axisX.setTextSize(12);
        axisY.setValues(yValuesList);
        axisX.setValues(xValuesList);
        altitude_data.setAxisXBottom(axisX);
        altitude_data.setAxisYLeft(axisY);
        // A negative-infinity base value is the baseline the filled area under the line is drawn
        // against.
        altitude_data.setBaseValue(Float.NEGATIVE_INFINITY);  // 基线
        altitude_chart.setLineChartData(altitude_data);  // 填充数据

        // Headroom is a tenth of the top label, cut to an int first: top label 160 gives 16, so
        // the top edge is 176. Right is the last point index, so every point fits across the
        // width.
        float fill = ((int) yValuesList.get(0).getValue()) / 10f;
        Viewport v = new Viewport(altitude_chart.getMaximumViewport());
        v.bottom = yValuesList.get(4).getValue();
        v.top = yValuesList.get(0).getValue() + fill;
        v.left = 0;
        v.right = values.size() - 1;

        // Maximum and current viewport are both set, because viewport calculation is disabled.
        altitude_chart.setMaximumViewport(v);
        altitude_chart.setCurrentViewport(v);

    }


    /**
     * 设置步频chart
     */
    private void setCadenceChart(List<ResultCurve> datas) {
        // 折线
        List<Line> lines = new ArrayList<Line>();
        // Builds the cadence chart with the same scaling rules as the altitude chart.
        List<PointValue> values = new ArrayList<PointValue>();//步频
        List<AxisValue> xValuesList = new ArrayList<>();
        List<AxisValue> yValuesList = new ArrayList<>();//纵表
        int yStep = 25;//y轴幅度
        int min = 50;
        int max = 50;
        boolean hasLines = true;
        int basePoint = 50;
        ResultCurve model;
        if (datas != null && datas.size() > 0) {
            xValuesList.clear();
            min = datas.get(0).value;
            max = min;
            for (int i = 0; i < datas.size(); i++) {
                model = datas.get(i);
                values.add(new PointValue(i, model.value));
                if (max < model.value) //最大值
                {
                    max = model.value;
                }
                if (min > model.value)//最小值
                {
                    min = model.value;
                }
                xValuesList.add(new AxisValue(i).setLabel("" + ""));

            }
            // For example, cadence from 150 to 180 gives base 165 and step 15, so labels run 195,
            // 180, 165, 150, 135.
            basePoint = Math.round((max + min) / 2); // 基线取最大值与最小值的中间值
            yStep = max - basePoint;
            if (max == 0 && min == 0) {
                hasLines = false;
                xValuesList.clear();
                for (int i = 0; i < 7; i++) {
                    xValuesList.add(new AxisValue(i).setLabel("").setValue(i));
                    values.add(new PointValue(i, 0));
                }
                basePoint = 50;//x轴基线
                yStep = 25;//y轴幅度
            } else if (min == 0) {
                // The same zero-minimum rule as altitude: max 180 gives step 60, base 120, and
                // labels 240 down to 0.
                yStep = (max + 2) / 3;
                basePoint = yStep * 2;
            }

            if (yStep == 0) {
                yStep = 20;
            }

        } else {
            hasLines = false;
            xValuesList.clear();
            // The placeholder here is four rising points, 0 to 3, with the stroke hidden. Base 50
            // and step 25 keep their defaults, giving labels 100 down to 0.
            for (int i = 0; i < 4; i++) {
                xValuesList.add(new AxisValue(i).setLabel(""));
                values.add(new PointValue(i, i));
            }
        }

        yValuesList.clear();
        // Each label is built with its index, then setValue moves it to the label's own number, so
        // the viewport below reads label values as in the altitude chart.
        yValuesList.add(new AxisValue(0).setLabel("" + (yStep * 2 + basePoint)).setValue(yStep * 2 + basePoint));
        yValuesList.add(new AxisValue(1).setLabel("" + (yStep + basePoint)).setValue(yStep + basePoint));
        yValuesList.add(new AxisValue(2).setLabel("" + basePoint).setValue(basePoint));
        yValuesList.add(new AxisValue(3).setLabel("" + (basePoint - yStep)).setValue(basePoint - yStep));
        yValuesList.add(new AxisValue(4).setLabel("" + (basePoint - yStep * 2)).setValue(basePoint - yStep * 2));

        Line line = new Line(values);
        line.setColor(getResources().getColor(R.color.sc_curve_line));
        line.setCubic(true);
        line.setFilled(true);
        line.setAreaTransparency(150);
        line.setFillColor(getResources().getColor(R.color.sc_curve_fill1), getResources().getColor(R.color.sc_curve_fill2));
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(hasLines);
        line.setHasPoints(false);
        lines.add(line);
        cadence_data = new LineChartData(lines);
        Axis axisX = new Axis(); //x axes
        Axis axisY = new Axis();  // y axes
        axisY.setHasTargetLine(false);
        axisY.setHasLines(false);
        axisY.setMaxLabelChars(4);
        axisY.setInside(false);

        axisY.setAutoGenerated(false);
        axisY.setTextColor(getResources().getColor(R.color.sc_curve_axestext)); //字体
        axisY.setLineColor(getResources().getColor(R.color.sc_curve_axesline));
        axisY.setTextSize(12);

        axisY.setHasTargetLine(false);

        axisX.setAutoGenerated(false);
        axisX.setTextColor(getResources().getColor(R.color.sc_curve_axestext));
        axisX.setLineColor(getResources().getColor(R.color.sc_curve_axesline));
        axisX.setTextSize(12);
        axisY.setValues(yValuesList);
        axisX.setValues(xValuesList);
        cadence_data.setAxisXBottom(axisX);
        cadence_data.setAxisYLeft(axisY);
        cadence_data.setBaseValue(Float.NEGATIVE_INFINITY);
        cadence_chart.setLineChartData(cadence_data);

        // Unlike the altitude chart there is no int cast here: a top label of 195 gives 19.5 of
        // headroom.
        float fill = yValuesList.get(0).getValue() / 10f;
        Viewport v = new Viewport(cadence_chart.getMaximumViewport());
        v.bottom = yValuesList.get(4).getValue();
        v.top = yValuesList.get(0).getValue() + fill;
        v.left = 0;
        v.right = values.size() - 1;

        cadence_chart.setMaximumViewport(v);
        cadence_chart.setCurrentViewport(v);
    }

}
