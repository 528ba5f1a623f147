// Stands in for hellocharts' LineChartData as the app's modified chart library had it: the
// served hellocharts-library 1.5.8 lacks setMaxVal, setMinVal and setAverageVal (kept, not drawn).
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {
    public static final float DEFAULT_BASE_VALUE = 0.0f;
    private List<Line> lines = new ArrayList<Line>();
    private float baseValue = DEFAULT_BASE_VALUE;
    /**
     * These three fields are not in the library class. The setters below only store them and the
     * copy constructor carries them over, but nothing in this class ever reads them.
     */
    private float maxVal;
    private float minVal;
    private float averageVal;

    public LineChartData() {
    }

    public LineChartData(List<Line> lines) {
        setLines(lines);
    }

    public LineChartData(LineChartData data) {
        super(data);
        baseValue = data.baseValue;
        maxVal = data.maxVal;
        minVal = data.minVal;
        averageVal = data.averageVal;
        for (Line line : data.lines) {
            lines.add(new Line(line));
        }
    }

    /** 无数据时的示例：一条四点折线 */
    public static LineChartData generateDummyData() {
        List<PointValue> values = new ArrayList<PointValue>();
        float[] ys = {2f, 4f, 3f, 4f};
        for (int i = 0; i < ys.length; i++) {
            values.add(new PointValue(i, ys[i]));
        }
        List<Line> lines = new ArrayList<Line>();
        lines.add(new Line(values));
        return new LineChartData(lines);
    }

    @Override
    public void update(float scale) {
        for (Line line : lines) {
            line.update(scale);
        }
    }

    @Override
    public void finish() {
        for (Line line : lines) {
            line.finish();
        }
    }

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<Line>() : lines;
        return this;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public LineChartData setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        return this;
    }

    public LineChartData setMaxVal(float maxVal) {
        this.maxVal = maxVal;
        return this;
    }

    public LineChartData setMinVal(float minVal) {
        this.minVal = minVal;
        return this;
    }

    public LineChartData setAverageVal(float averageVal) {
        this.averageVal = averageVal;
        return this;
    }
}
