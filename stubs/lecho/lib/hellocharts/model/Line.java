// Stands in for hellocharts' Line as the app's modified chart library had it: the served
// hellocharts-library 1.5.8 lacks setFillColor(int, int). Holds what the served renderers read.
package lecho.lib.hellocharts.model;

import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.LineChartValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.util.ChartUtils;

public class Line {
    public static final int UNINITIALIZED = 0;
    private int color = ChartUtils.DEFAULT_COLOR;
    private int pointColor = UNINITIALIZED;
    private int darkenColor = ChartUtils.DEFAULT_DARKEN_COLOR;
    private int areaTransparency = 64;
    private int strokeWidth = 3;
    private int pointRadius = 6;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean isCubic;
    private boolean isFilled;
    private int fillStartColor;
    private int fillEndColor;
    private ValueShape shape = ValueShape.CIRCLE;
    private LineChartValueFormatter formatter = new SimpleLineChartValueFormatter();
    private List<PointValue> values = new ArrayList<PointValue>();

    public Line(List<PointValue> values) {
        setValues(values);
    }

    public Line(Line line) {
        color = line.color;
        pointColor = line.pointColor;
        darkenColor = line.darkenColor;
        areaTransparency = line.areaTransparency;
        strokeWidth = line.strokeWidth;
        pointRadius = line.pointRadius;
        hasPoints = line.hasPoints;
        hasLines = line.hasLines;
        hasLabels = line.hasLabels;
        hasLabelsOnlyForSelected = line.hasLabelsOnlyForSelected;
        isCubic = line.isCubic;
        isFilled = line.isFilled;
        fillStartColor = line.fillStartColor;
        fillEndColor = line.fillEndColor;
        shape = line.shape;
        formatter = line.formatter;
        for (PointValue v : line.values) {
            values.add(new PointValue(v));
        }
    }

    public void update(float scale) {
        for (PointValue v : values) {
            v.update(scale);
        }
    }

    public void finish() {
        for (PointValue v : values) {
            v.finish();
        }
    }

    public List<PointValue> getValues() {
        return values;
    }

    public void setValues(List<PointValue> values) {
        this.values = values == null ? new ArrayList<PointValue>() : values;
    }

    public int getColor() {
        return color;
    }

    /**
     * Here darkenColor always follows the new line color; hellocharts' Line recomputes it here
     * only while pointColor is still UNINITIALIZED.
     */
    public Line setColor(int color) {
        this.color = color;
        this.darkenColor = ChartUtils.darkenColor(color);
        return this;
    }

    public int getPointColor() {
        return pointColor == UNINITIALIZED ? color : pointColor;
    }

    /**
     * This stub leaves darkenColor unchanged; hellocharts' Line recomputes it from the new point
     * color, or from the line color when UNINITIALIZED is passed.
     */
    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public int getDarkenColor() {
        return darkenColor;
    }

    public int getAreaTransparency() {
        return areaTransparency;
    }

    public Line setAreaTransparency(int areaTransparency) {
        this.areaTransparency = areaTransparency;
        return this;
    }

    /** 渐变填充的起止颜色 */
    public Line setFillColor(int startColor, int endColor) {
        this.fillStartColor = startColor;
        this.fillEndColor = endColor;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        if (hasLabels) {
            hasLabelsOnlyForSelected = false;
        }
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        if (hasLabelsOnlyForSelected) {
            hasLabels = false;
        }
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public boolean isCubic() {
        return isCubic;
    }

    public Line setCubic(boolean isCubic) {
        this.isCubic = isCubic;
        return this;
    }

    /**
     * Always false in this stub, which has no setSquare; hellocharts' Line keeps a square flag
     * that setSquare changes.
     */
    public boolean isSquare() {
        return false;
    }


    public boolean isFilled() {
        return isFilled;
    }

    public Line setFilled(boolean isFilled) {
        this.isFilled = isFilled;
        return this;
    }

    /** The served renderers draw only the first three shapes: a RING point is drawn as a circle. */
    public ValueShape getShape() {
        return shape == ValueShape.RING ? ValueShape.CIRCLE : shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    /**
     * Always null in this stub, which has no setPathEffect; hellocharts' Line returns the effect
     * last set, null by default.
     */
    public PathEffect getPathEffect() {
        return null;
    }


    public LineChartValueFormatter getFormatter() {
        return formatter;
    }

    public Line setFormatter(LineChartValueFormatter formatter) {
        if (formatter != null) {
            this.formatter = formatter;
        }
        return this;
    }
}
