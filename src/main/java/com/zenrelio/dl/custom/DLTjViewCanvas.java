/*
 * Draws a horizontal plan bar. setData stores a list of cycle items and a name, then invalidates
 * the view. onDraw splits the view width among the items in proportion to each item's doTime and
 * paints one colored band per item. While painting, addItem records each band's center x in
 * positions and advances totalWidth. The duration labels under the bands and the title row above
 * them read those centers, so they must run after addItem in the same pass.
 */
package com.zenrelio.dl.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.util.DensityUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 自定义View，计划条
 */
@SuppressLint("ParserError")
public class DLTjViewCanvas extends View {
    private Context mContext;
    private List<UserAllSportPlanItemDetailCycle> items;// 数据集
    private int totalTime;// 总长度，以时间为单位
    /**
     * Running x of the next band's left edge during onDraw; reset to 0 at the start of each draw.
     */
    private int totalWidth;
    private String itemName;

    private int textSize = 15;
    private float[] positions; // 每段的x轴中心点坐标集合
    boolean flag = true;
    private int hideText;// 是否隐藏下面的文字 0为不隐藏，1为隐藏

    /**
     * 1 hides both the duration labels and the title row, 0 shows both, and any other value shows
     * only the labels; nothing is invalidated here, so the change shows on the next redraw.
     */
    public void setHideText(int hideText) {
        this.hideText = hideText;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public DLTjViewCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Only this constructor reads the PlanBar hideText attribute (default 0); the other
        // constructors leave hideText at 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlanBar);
        hideText = typedArray.getInt(R.styleable.PlanBar_hideText, 0);
        typedArray.recycle();
    }

    public DLTjViewCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public DLTjViewCanvas(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both accumulators are reset on every draw so repeated draws do not keep shifting bands
        // to the right.
        totalTime = 0;
        totalWidth = 0;
        if (items == null || items.size() == 0) {
            return;
        }

        // Sized to the current list so addTextView and setTitle can index it by item position.
        this.positions = new float[items.size()];

        // The first pass sums durations so the second pass can turn each doTime into a share of
        // the width.
        for (int i = 0; i < items.size(); i++) {
            totalTime += items.get(i).getDoTime().intValue();
        }

        for (int i = 0; i < items.size(); i++) {
            UserAllSportPlanItemDetailCycle item = items.get(i);
            // A null action id is passed on as 1001, which getColor treats as an unlisted id and
            // paints blue.
            addItem(i, (float) item.getDoTime().intValue() / (float) totalTime, canvas);

            if (hideText != 1) {
                // Whole minutes by integer division, so 150 becomes "2’"; under 60 the else branch
                // shows seconds instead, so 45 becomes "45’’", and 0 draws nothing.
                int time = item.getDoTime().intValue() / 60;
                if (time > 0) {
                    addTextView(i,
                            (item.getActionId() == null ? 1001 : item.getActionId().intValue()),
                            time + "’",
                            canvas);
                } else {
                    try {
                        if (item.getDoTime().intValue() > 0) {
                            addTextView(i, (item.getActionId() == null ? 1001 : item.getActionId().intValue()),
                                    item.getDoTime() + "’’", canvas);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Runs after the loop because setTitle reads the positions filled above.
        if (hideText == 0) {
            setTitle(canvas);
        }
    }

    /**
     * Replaces the list and title; invalidate schedules onDraw, which rebuilds widths and
     * positions from this list.
     */
    public void setData(List<UserAllSportPlanItemDetailCycle> data, String name) {
        items = data;
        itemName = name;
        this.invalidate();
    }

    /**
     * 方法描述：按所占比例绘制第i段的色块
     */

    public void addItem(int i, float weight, Canvas canvas) {
        UserAllSportPlanItemDetailCycle item = items.get(i);
        int rectColor = getColor(item.getActionId() == null ? 1001 : item.getActionId().intValue());

        Paint paint = new Paint();
        paint.setColor(rectColor);
        // Band width in pixels, truncated to int: with width 400 and doTimes 90 and 30, the
        // weights 0.75 and 0.25 give bands 300 and 100 wide with centers 150 and 350.
        int right = (int) (weight * getWidth());

        // The center is recorded before totalWidth advances, so it is the left edge plus half the
        // band width.
        positions[i] = totalWidth + right / 2;
        Rect rect = new Rect();
        // Bands fill a fixed strip from 18dp to 26dp, between the title baseline at 12dp and the
        // label baseline at 38dp.
        rect.set(totalWidth, DensityUtils.dp2px(18.0F, getContext()), totalWidth + right,
                DensityUtils.dp2px(26.0F, getContext()));
        totalWidth += right;

        canvas.drawRect(rect, paint);

    }

    /**
     * Scans from the end, so it returns the index of the last item with this action id and skips
     * null ids; it returns -1 when nothing matches.
     */
    public int getLastItem(int actionId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            UserAllSportPlanItemDetailCycle item = items.get(i);
            if (item.getActionId() != null) {
                if (item.getActionId().intValue() == actionId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Draws the name at the top left, then the speed of the last action-2 item and of the last
     * action-5 item, each centered over its band, then a km/h unit at the right unless the first
     * item's action id is above 6.
     */
    public void setTitle(Canvas canvas) {
        int lastAction2Index = getLastItem(2);
        int lastAction5Index = getLastItem(5);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.gray_color));
        paint.setTextSize(Utils.sp2px(mContext, 14.0F));
        paint.setAntiAlias(true);

        int y = DensityUtils.dp2px(12.0F, getContext());
        int x = DensityUtils.dp2px(3.0F, getContext());
        canvas.drawText(itemName, x, y, paint);
        flag = false;

        paint.setTextSize(Utils.sp2px(mContext, 12.0F));
        if (lastAction2Index != -1) {
            BigDecimal speed = items.get(lastAction2Index).getDoSpeed();
            if (speed != null) {
                // Speed is rounded half-up to one decimal, so 7.25 becomes 7.3, then centered by
                // subtracting half its measured width from the band center.
                double sp = speed.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                paint.setColor(getColor(items.get(lastAction2Index).getActionId().intValue()));
                canvas.drawText(String.valueOf(sp), positions[lastAction2Index] - paint.measureText(String.valueOf(sp)) / 2, y, paint);
            }
        }
        if (lastAction5Index != -1) {
            BigDecimal speed = items.get(lastAction5Index).getDoSpeed();
            if (speed != null) {
                double sp = speed.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                paint.setColor(getColor(items.get(lastAction5Index).getActionId().intValue()));
                canvas.drawText(String.valueOf(sp), positions[lastAction5Index] - paint.measureText(String.valueOf(sp)) / 2, y, paint);
            }
        }

        if (items.get(0).getActionId() != null && items.get(0).getActionId().intValue() > 6) {
            //这里不需要显示km/h
        } else {
            paint.setColor(getResources().getColor(R.color.dltjview_blue));
            // Right-aligned, with a margin equal to y, which is 12dp in pixels.
            canvas.drawText("km/h", getWidth() - paint.measureText("km/h") - y, y, paint);
        }

    }

    /**
     * 方法描述：在第i段的中心下方绘制文字
     */
    public void addTextView(int i, int actionId, String text, Canvas canvas) {
        // Keeps i within the positions array built in this draw.
        if (i < positions.length) {
            int textColor = getColor(actionId);
            int textY = DensityUtils.dp2px(38.0F, getContext());
            Paint paint = new Paint();
            paint.setColor(textColor);
            paint.setTextSize(Utils.sp2px(mContext, 12.0F));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            float margin = paint.measureText(text);
            // Shifting left by half the measured text width centers the label under the band.
            float w = positions[i] - margin / 2;
            canvas.drawText(text, w, textY, paint);
        }
    }

    /**
     * Ids 1, 4, 6 and 7, and any unlisted id, give blue; 2 and 5 give yellow, 3 gives red, and 8
     * gives a fixed parsed color.
     */
    private int getColor(int actionId) {
        int rectColor;
        switch (actionId) {
            case 1:
            case 4:
            case 6:
            case 7:
                rectColor = getResources().getColor(R.color.dltjview_blue);
                break;
            case 2:
            case 5:
                rectColor = getResources().getColor(R.color.dltjview_yellow);
                break;
            case 3:
                rectColor = getResources().getColor(R.color.dltjview_red);
                break;
            case 8:
                rectColor = Color.parseColor("#FF6666");
                break;
            default:
                rectColor = getResources().getColor(R.color.dltjview_blue);
        }
        return rectColor;
    }

}
