/*
 * Draws a two-tab title bar: left and right TextViews, with an underline painted in dispatchDraw
 * at x = defaultPosition. A tab click recolours both texts and starts a thread that moves
 * defaultPosition 20 px every 10 ms toward its target, posting message 1 to redraw on the handler.
 * After a 200 ms pause it posts 2 or 3 to call the left or right listener, unless a newer click
 * has bumped slideId. Only the two-argument constructor builds the children and the paint.
 */
package com.zenrelio.dl.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;

/**
 * <p>
 * <strong>名称：MiddleTitleView.java</strong>
 * </p>
 * <p>
 * <strong>描述：</strong> 自定义view，中部按钮
 * </p>
 */
@SuppressLint("ResourceAsColor")
public class MiddleTitleView extends LinearLayout {
    /**
     * Both stay null for the one- and three-argument constructors; only leftButtonClick and
     * rightButtonClick check for that.
     */
    private TextView t_left;
    private TextView t_right;

    private String title_Left_Text;
    private float title_Left_Text_Size;
    private int title_Left_Text_Color;

    private String title_right_Text;
    private float title_Right_Text_Size;
    private int title_Right_Text_Color;

    private int title_line_color;
    private float title_line_height;
    /**
     * Gap in pixels between the tabs, also added to the underline's x when the right tab is
     * selected.
     */
    private int title_space;

    /**
     * X where the underline starts. The slide threads write it and dispatchDraw reads it, within 0
     * to left width + title_space.
     */
    private int defaultPosition = 0;
    /**
     * 0:左按钮选定状态 1：右按钮选定状态
     */
    private int flag = 0;

    /**
     * A null paint makes dispatchDraw skip the underline.
     */
    private Paint paint;

    /** 每次点击加一；被后一次点击取代的滑动线程停下且不再回调 */
    private volatile int slideId;

    /**
     * 左按钮监听器
     */
    private OnTitleLeftClickListener mOnTitleLeftClickListener;
    /**
     * 右按钮监听器
     */
    private OnTitleRightClickListener mOnTitleRightClickListener;

    /**
     * <p>
     * <strong>描述：</strong> 左侧按钮点击事件接口
     * </p>
     */
    public interface OnTitleLeftClickListener {
        void OnClick(View v);
    }

    /**
     * <p>
     * <strong>描述：</strong> 右侧按钮点击事件接口
     * </p>
     */
    public interface OnTitleRightClickListener {
        void OnClick(View v);
    }

    /**
     * <p>
     * <strong>描述：</strong> 绘制切换线
     * </p>
     */
    public Handler handler = new Handler() {
        // Message 1 redraws, 2 and 3 call the left or right listener with a null view. Running
        // these on the handler's thread keeps view work off the slide threads.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
            } else if (msg.what == 2) {
                if (mOnTitleLeftClickListener != null) {
                    mOnTitleLeftClickListener.OnClick(null);
                }
            } else if (msg.what == 3) {
                if (mOnTitleRightClickListener != null) {
                    mOnTitleRightClickListener.OnClick(null);
                }
            }
        }
    };

    public MiddleTitleView(Context context) {
        super(context);
    }

    public MiddleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MiddleTitleView);

        // The middle text, its size and its colour are not read.
        title_Left_Text = mTypedArray.getString(R.styleable.MiddleTitleView_title_Left_Text);

        title_right_Text = mTypedArray.getString(R.styleable.MiddleTitleView_title_right_Text);

        title_Left_Text_Size = mTypedArray.getDimension(R.styleable.MiddleTitleView_title_Left_Text_Size, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));

        title_Right_Text_Size = mTypedArray.getDimension(R.styleable.MiddleTitleView_title_Right_Text_Size, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));

        title_Left_Text_Color = mTypedArray.getColor(R.styleable.MiddleTitleView_title_Left_Text_Color, Color.BLACK);

        title_Right_Text_Color = mTypedArray.getColor(R.styleable.MiddleTitleView_title_Right_Text_Color, Color.BLACK);

        title_line_color = mTypedArray.getColor(R.styleable.MiddleTitleView_title_line_color, Color.BLACK);

        title_line_height = mTypedArray.getDimension(R.styleable.MiddleTitleView_title_line_height, 1);

        title_space = (int) mTypedArray.getDimension(R.styleable.MiddleTitleView_title_space, 20);

        // The title_select value is read as a dimension and truncated to int; only flag > 0
        // matters when drawing.
        flag = (int) mTypedArray.getDimension(R.styleable.MiddleTitleView_title_select, 0);
        // Recycled only after every attribute has been read.
        mTypedArray.recycle();

        setOrientation(HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        t_left = new TextView(context);
        t_left.setText(title_Left_Text);
        t_left.setTextColor(title_Left_Text_Color);
        t_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_Left_Text_Size);
        t_left.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The left tab's right margin puts title_space pixels between the tabs.
        params.setMargins(0, 0, title_space, 0);
        t_left.setLayoutParams(params);
        addView(t_left);

        t_right = new TextView(context);
        t_right.setText(title_right_Text);
        t_right.setTextColor(title_Right_Text_Color);
        t_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_Right_Text_Size);
        t_right.setGravity(Gravity.CENTER);
        t_right.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(t_right);

        t_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                t_left.setTextColor(Color.parseColor("#afffffff"));
                t_right.setTextColor(Color.parseColor("#ffffffff"));
                // Incrementing here makes any running slide thread stop its loop and skip its
                // listener message.
                final int id = ++slideId;
                new Thread(new Runnable() {// 为了有过度过程，动态绘制线条
                    public void run() {
                        // Example: left width 100 and space 20 give a target of 120. From 0 that
                        // takes six 20 px steps, about 60 ms, with Math.min clamping the last
                        // step.
                        while (id == slideId && defaultPosition < (t_left.getWidth() + title_space)) {
                            defaultPosition = Math.min(defaultPosition + 20,
                                    t_left.getWidth() + title_space);
                            // invalidate must run on the UI thread, so the redraw goes through the
                            // handler.
                            handler.sendEmptyMessage(1);
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                            }
                        }
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                        }
                        // Only the most recent click calls the right listener, after the 200 ms
                        // pause.
                        if (id == slideId) {
                            handler.sendEmptyMessage(3);
                        }
                    }
                }).start();
            }
        });
        t_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                t_left.setTextColor(Color.parseColor("#ffffffff"));
                t_right.setTextColor(Color.parseColor("#afffffff"));
                // Resetting flag lets dispatchDraw follow defaultPosition again; the right click
                // leaves flag unchanged.
                flag = 0;
                final int id = ++slideId;
                new Thread(new Runnable() {// 为了有过度过程，动态绘制线条
                    public void run() {
                        // Slides back to 0 in 20 px steps, with Math.max clamping at 0.
                        while (id == slideId && defaultPosition > 0) {
                            defaultPosition = Math.max(defaultPosition - 20, 0);
                            handler.sendEmptyMessage(1);
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                            }
                        }
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                        }
                        if (id == slideId) {
                            handler.sendEmptyMessage(2);
                        }

                    }
                }).start();
            }
        });
    }

    /**
     * Builds no children and no paint, so nothing is drawn and most methods meet null tabs.
     */
    public MiddleTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Does not redraw; the change shows on the next draw.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Goes through the same click path as a tap, including the slide and the delayed listener
     * call.
     */
    public void leftButtonClick() {
        if (t_left != null) {
            t_left.performClick();
        }
    }

    public void rightButtonClick() {
        if (t_right != null) {
            t_right.performClick();
        }
    }

    public void setOnTitleLeftClickListener(
            OnTitleLeftClickListener onTitleLeftClickListener) {
        mOnTitleLeftClickListener = onTitleLeftClickListener;
    }

    public void setOnTitleRightClickListener(
            OnTitleRightClickListener onTitleRightClickListener) {
        mOnTitleRightClickListener = onTitleRightClickListener;
    }

    public void rightInit() {
        t_left.setTextColor(Color.parseColor("#afffffff"));
        t_right.setTextColor(Color.parseColor("#ffffffff"));
        // Jumps straight to the right position without a slide or listener call. Before layout,
        // getWidth is 0, so the position is just title_space.
        defaultPosition = t_left.getWidth() + title_space;
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the line sits on top, 10 px above the bottom edge.
        super.dispatchDraw(canvas);

        if (paint == null) {
            return;
        }
        paint.setColor(title_line_color);
        paint.setStrokeWidth(4);
        if (flag > 0) {
            // With flag > 0, the line spans the right tab's width at its fixed position, whatever
            // defaultPosition is.
            canvas.drawLine(t_left.getWidth() + title_space, getHeight() - 10,
                    t_left.getWidth() + t_right.getWidth() + title_space,
                    getHeight() - 10, paint);
        } else {
            // The line length is always the left tab's width, even when it is drawn under the
            // right tab.
            canvas.drawLine(defaultPosition, getHeight() - 10, defaultPosition
                    + t_left.getWidth(), getHeight() - 10, paint);
        }
    }

    /**
     * Only 0 selects the left tab; any other value selects the right. Nothing is redrawn, flag is
     * unchanged and no listener is called.
     */
    public void setSelect(int i) {
        if (i == 0) {
            t_left.setTextColor(Color.parseColor("#ffffffff"));
            t_right.setTextColor(Color.parseColor("#afffffff"));
            defaultPosition = 0;
        } else {
            t_left.setTextColor(Color.parseColor("#afffffff"));
            t_right.setTextColor(Color.parseColor("#ffffffff"));
            defaultPosition = title_space + t_left.getWidth();
        }
    }
}
