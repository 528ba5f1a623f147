/*
 * Draws 27 index labels, A to Z then "#", stacked in equal slots down the view, and turns touches
 * into a selected letter. While a finger is down, the bar gets a highlight background and white
 * text. The letter under the finger goes to the listener and to the optional centre TextView, but
 * only when it changes. Lifting or cancelling clears the highlight, hides the TextView and forgets
 * the selection.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrelio.dl.R;

/**
 * 字母索引视图
 */
public class SideBar extends View {
    private OnTouchingLetterChangedListener listener;
    /** 索引数据 **/
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Index of the letter under the finger, or -1 when none is held.
     */
    private int choose = -1;
    private Paint paint;
    /** 触摸时中间的视图 **/
    private TextView textViewDialog;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs,
                   int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
    }


    /**
     * Set in dispatchTouchEvent and read in onDraw to switch the text to white.
     */
    boolean touching = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // This is integer division, so leftover pixels stay empty at the bottom; a 540 px view
        // gives 20 px per letter.
        int singleHeight = height / letters.length;// 获取每一个字母的高度

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            if (touching) {
                paint.setColor(Color.parseColor("#ffffff"));
            }

            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of each slot, so letter 0 is drawn at y =
            // singleHeight.
            canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight, paint);
            // Reset clears the paint, which is why color, typeface, anti-alias and size are set
            // again at the top of each pass.
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = this.listener;
        // For example, height 540 and y 100 give 100 / 540 * 27 = 5, the letter "F". Touches below
        // the bar give indexes of 27 or more.
        final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*字母数组的长度即为点击的字母索引.

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                setBackgroundResource(android.R.color.transparent);
                // Clearing the choice lets a new press on the same letter fire the listener again.
                choose = -1;
                invalidate();
                if (textViewDialog != null) {
                    textViewDialog.setVisibility(View.INVISIBLE);
                }
                break;

            // Every action other than ACTION_UP and ACTION_CANCEL, including DOWN and MOVE,
            // counts as pressing.
            default:
                touching = true;
                setBackgroundResource(R.color.sidebar_bg_color);
                // Moving inside one letter's slot does not call the listener again.
                if (oldChoose != c) {
                    // Indexes outside the array are ignored, and the choice stays unchanged.
                    if (c >= 0 && c < letters.length) {
                        if (listener != null) {
                            listener.OnTouchingLetterChanged(letters[c]);
                        }
                        if (textViewDialog != null) {
                            textViewDialog.setText(letters[c]);
                            textViewDialog.setVisibility(View.VISIBLE);
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;
        }
        // The override never calls super, so onTouchEvent and any OnTouchListener on this view are
        // not reached. Returning true keeps the whole gesture in this view.
        return true;
    }


    /**
     * 触摸字母变化的回调
     */
    public interface OnTouchingLetterChangedListener {
        void OnTouchingLetterChanged(String letter);
    }

    public OnTouchingLetterChangedListener getOnTouchingLetterChangedListener() {
        return listener;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    public TextView getTextViewDialog() {
        return textViewDialog;
    }

    public void setTextViewDialog(TextView textViewDialog) {
        this.textViewDialog = textViewDialog;
    }

}
