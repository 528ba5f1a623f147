/*
 * Draws a segmented bar on top of a ProgressBar. onDraw first lets the ProgressBar draw itself; in
 * style 0 it then overlays vertical divider lines, and otherwise it paints one colored block per
 * section. The section count comes from the attributes, from setSectionNum, or from
 * setSectionNumByList, which counts only ACTION entries as drawn sections and maps each list
 * position to its drawn section. setSectionIndex jumps progress to the start of the mapped
 * section, and setIndexProgress adds progress within it, with style 0 using ten steps per section.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zenrelio.dl.R;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressBarWithSection extends ProgressBar {

    private Paint paint;
    private int separateLineColor, sectionColor, sectionBackColor;
    /**
     * This view's own progress field, read by the block style in onDraw; the base ProgressBar
     * keeps a separate value that the setters update on their own.
     */
    private int progress;
	private int sectionNum = 5;
	private int sectionIndex;// 当前所处分段
    private int style;// 0：条纹 1：色块，默认0
    /**
     * One entry per list item from setSectionNumByList, true for ACTION items; setSectionIndex
     * reads it to turn setIndexProgress on or off.
     */
    private List<Boolean> indexTypes = new ArrayList<>();
    private OnSectionChangeListenser onSectionChangeListenser;
    /**
     * Drawn section that setIndexProgress offsets from.
     */
    private int drawSectionIndex;
    /**
     * Number of sections actually drawn; it is smaller than sectionNum when the list contains
     * non-action items.
     */
    private int drawSectionNum = 5;
    /**
     * Maps each list position to its drawn-section index; it is null until setSectionNumByList
     * runs.
     */
    private Map<Integer, Integer> drawSectionIndexs;
    /**
     * False while the current list item is not an action, which makes setIndexProgress ignore
     * calls.
     */
    private boolean isDraw = true;
    private Context mContext;

    public ProgressBarWithSection(Context context) {
        this(context, null);
    }

    public ProgressBarWithSection(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarWithSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarSection);

        //获取自定义属性和默认值
        style = mTypedArray.getInt(R.styleable.ProgressBarSection_ProgressBarSectionStyle, 0);
        sectionBackColor = mTypedArray.getColor(R.styleable.ProgressBarSection_sectionBackColor, 0);
        sectionColor = mTypedArray.getColor(R.styleable.ProgressBarSection_sectionColor, Color.WHITE);
        separateLineColor = mTypedArray.getColor(R.styleable.ProgressBarSection_progressDividerColor, Color.WHITE);

        // Falls back to 100 sections when the attribute is absent; the drawn count starts equal to
        // it.
        sectionNum = mTypedArray.getInteger(R.styleable.ProgressBarSection_sectionNum, 100);
        drawSectionNum = sectionNum;
        // Stripes use the stroke style for thin lines, and blocks use the fill style.
        if (style == 0) {
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width of one section in pixels; e.g. a 500-pixel view with 5 sections gives 100.
        float sectionWidth = (float) getWidth() / drawSectionNum;
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        if (style == 0) {
            paint.setColor(separateLineColor); //设置进度的颜色
            // Dividers sit on inner boundaries only, so n sections get n - 1 lines, e.g. at 100,
            // 200, 300 and 400 pixels in the example above.
            for (int i = 1; i < drawSectionNum; i++) { // 竖线
                canvas.drawLine(sectionWidth * i, 0, sectionWidth * i, getHeight(), paint);
            }
        } else {
            for (int i = 0; i < drawSectionNum; i++) {
                int lpadding;
                int rpadding;
                // Blocks leave a 2-pixel gap on inner sides only, so the first and last blocks
                // touch the view edges and neighbours are 4 pixels apart.
                if (i == 0) {
                    lpadding = 0;
                    rpadding = 2;
                } else if (i == (drawSectionNum - 1)) {
                    lpadding = 2;
                    rpadding = 0;
                } else {
                    lpadding = 2;
                    rpadding = 2;
                }
                // Block i is filled once progress exceeds i, so in this style progress counts
                // whole sections; progress 3 fills blocks 0 to 2.
                if (progress <= i) {
                    paint.setColor(sectionBackColor);
                } else {
                    paint.setColor(sectionColor);
                }
                canvas.drawRect(lpadding + i * sectionWidth, 0, (i + 1) * sectionWidth - rpadding, getHeight(),
                        paint);
            }
        }

    }

    public synchronized int getSectionNum() {
        return sectionNum;
    }

    /**
     * 设置分段数
     *
     * @param sectionNum
     */
    public synchronized void setSectionNum(int sectionNum) {
        if (sectionNum < 0) {
            throw new IllegalArgumentException("sectionNum not less than 0");
        }
        // The stripe style uses ten progress steps per section, e.g. 5 sections give max 50; the
        // block style uses one step per section.
        if (style == 0) {
            setMax(sectionNum * 10);
        } else {
            setMax(sectionNum);
        }
        this.sectionNum = sectionNum;
        drawSectionNum = sectionNum;
    }

    public synchronized void setSectionNumByList(List<IndoorSportTrainingBean.ActionPlayBean> actionPlayBeanList) {
        indexTypes.clear();
        drawSectionIndexs = new HashMap<>();
        int k = 0;// 动作分段计数
        // Each position maps to the number of ACTION items before it; for ACTION, non-action,
        // ACTION the map is 0→0, 1→1, 2→1, and k ends at 2.
        for (int i = 0; i < actionPlayBeanList.size(); i++) {
            drawSectionIndexs.put(i, k);
            if (actionPlayBeanList.get(i).actionType == IndoorSportTrainingBean.ActionType.ACTION) {
                indexTypes.add(true);
                k++;
            } else {
                indexTypes.add(false);
            }
        }
        sectionNum = actionPlayBeanList.size();
        // With no ACTION items, the bar falls back to one drawn section per list item.
        drawSectionNum = k == 0 ? sectionNum : k;
        if (style == 0) {
            setMax(drawSectionNum * 10);
        } else {
            setMax(drawSectionNum);
        }
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    @Override
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        this.progress = progress;
        if (style == 0) {
            super.setProgress(progress);
        }
        postInvalidate();
    }

    /**
     * 设置当前分段内的进度
     *
     * @param progress 当前分段内的进度
     */
    public synchronized void setIndexProgress(int progress) {
        if (isDraw) {
            if (progress < 0) {
                throw new IllegalArgumentException("progress not less than 0");
            }
            // The stripe style adds in-section progress directly on a ten-step scale, and the
            // block style divides it by ten; e.g. section 2 with progress 4 gives 24 for stripes
            // but 2 for blocks.
            this.progress = style == 0 ? drawSectionIndex * 10 + progress : drawSectionIndex + progress / 10;
            // Unlike setProgress, this passes the value to the base ProgressBar in both styles.
            super.setProgress(this.progress);
            postInvalidate();
        }
    }

    public int getSeparateLineColor() {
        return separateLineColor;
    }

    public void setSeparateLineColor(int separateLineColor) {
        this.separateLineColor = separateLineColor;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setOnSectionChangeListenser(OnSectionChangeListenser onSectionChangeListenser) {
        this.onSectionChangeListenser = onSectionChangeListenser;
    }

    /**
     * 界面分段需要参照第几段
     *
     * @param sectionIndex
     */
    public void setSectionIndex(int sectionIndex) {
        // Requires setSectionNumByList to have run with more than sectionIndex items, because both
        // per-item tables are read below.
        if (sectionIndex < 0) {
            throw new IllegalArgumentException("sectionIndex not less than 0");
        }
        this.sectionIndex = sectionIndex;
        drawSectionIndex = sectionIndex;
        isDraw = indexTypes.get(sectionIndex);
        Integer tempList=drawSectionIndexs.get(sectionIndex);
        // An unmapped position keeps the raw index as its drawn section.
        if (tempList != null) {
            drawSectionIndex = tempList;
        }
        // Moves progress to the start of the drawn section; e.g. drawn section 2 of 5 gives 2.0 /
        // 5 × 50 = 20 with max 50, or 2 with max 5.
        setProgress((int) ((float) (drawSectionIndex + 0.0) / drawSectionNum * getMax()));
        postInvalidate();
    }

    public interface OnSectionChangeListenser {
        public void clickSection(int index);
    }
}
