// Stands in for hellocharts' LineChartView as the app's modified chart library had it: the served
// hellocharts-library 1.5.8 lacks setTip(Drawable, int) (the value tip is kept, not drawn).
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import lecho.lib.hellocharts.listener.DummyLineChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.ChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.renderer.LineChartRenderer;

public class LineChartView extends AbstractChartView implements LineChartDataProvider {
    protected LineChartData data;
    protected LineChartOnValueSelectListener onValueTouchListener = new DummyLineChartOnValueSelectListener();
    private Drawable tipDrawable;
    private int tipTextColor;

    public LineChartView(Context context) {
        this(context, null, 0);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChartRenderer(new LineChartRenderer(context, this, this));
        setLineChartData(LineChartData.generateDummyData());
    }

    @Override
    public LineChartData getLineChartData() {
        return data;
    }

    @Override
    public void setLineChartData(LineChartData data) {
        this.data = data == null ? LineChartData.generateDummyData() : data;
        onChartDataChange();
    }

    @Override
    public ChartData getChartData() {
        return data;
    }

    @Override
    public void callTouchListener() {
        SelectedValue selected = chartRenderer.getSelectedValue();
        if (selected.isSet()) {
            onValueTouchListener.onValueSelected(selected.getFirstIndex(), selected.getSecondIndex(),
                    data.getLines().get(selected.getFirstIndex()).getValues().get(selected.getSecondIndex()));
        } else {
            onValueTouchListener.onValueDeselected();
        }
    }

    /** 选中值提示的背景与文字颜色 */
    public void setTip(Drawable tipDrawable, int tipTextColor) {
        // This method is not in the library class. It only stores both values in private fields
        // that nothing in this class reads, so calling it leaves the chart unchanged.
        this.tipDrawable = tipDrawable;
        this.tipTextColor = tipTextColor;
    }
}
