/*
 * A three-tab title bar: a horizontal row holding a left label, a middle label with a red dot, and
 * a right label with a red dot, all built by the attribute constructor from the MiddleTitleView
 * styleable. Tapping a label makes it white, gives the other two a shared dim color, and stores
 * its index in position. It then starts a thread that posts a redraw to the handler and, 200 ms
 * later, the message that fires that label's listener. dispatchDraw reads position and the
 * children's widths to draw an underline under the selected label.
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
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;

@SuppressLint("ResourceAsColor")
public class TitleThreeView extends LinearLayout {

	private String title_Left_Text; 
	private String title_middle_Text;
	private String title_right_Text;

	/**
	 * Sizes are in pixels; the default of 16sp is converted with the display metrics, so a scaled
	 * density of 2 gives 32 px, and the labels later apply them as COMPLEX_UNIT_PX so they are not
	 * scaled twice.
	 */
	private float title_Left_Text_Size;
	private float title_middle_Text_Size;
	private float title_Right_Text_Size;

	private int title_Left_Text_Color;
	private int title_middle_Text_Color;
	private int title_Right_Text_Color;
	
	private int title_line_color;
	private float title_line_height;
	/**
	 * Gap in pixels after the left label and after the middle group; the default 20 is passed
	 * as-is to getDimension, so it is 20 px rather than 20dp, and the cast drops any fraction.
	 */
	private int title_space;
	
	private OnTitleLeftClickListener mOnTitleLeftClickListener;
	private OnTitleRightClickListener mOnTitleRightClickListener;
	private OnTitleMiddleClickListener mOnTitleMiddleClickListener;
	
	private TextView t_left,t_right,t_middle;
	private ImageView red_middle,red_right;

	// what: 1 = redraw, 2 = left click, 3 = right click, 4 = middle click
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what==1)
			{
				invalidate();
			}
			else if(msg.what==2)
			{
				if (mOnTitleLeftClickListener != null) {
					// Listeners always receive null instead of the tapped view.
					mOnTitleLeftClickListener.OnClick(null);
				}
			}
			else if(msg.what==3)
			{
				if (mOnTitleRightClickListener != null) {
					mOnTitleRightClickListener.OnClick(null);
				}
			}
			else if(msg.what==4)
			{
				if (mOnTitleMiddleClickListener != null) {
					mOnTitleMiddleClickListener.OnClick(null);
				}
			}
		}
	};
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	} 

	private Paint paint;

	public TitleThreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		// The returned TypedArray must be recycled once every attribute is read, which happens
		// further down.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MiddleTitleView);
		title_Left_Text = a.getString(R.styleable.MiddleTitleView_title_Left_Text);
		title_middle_Text = a.getString(R.styleable.MiddleTitleView_title_Middle_Text);
		title_right_Text = a.getString(R.styleable.MiddleTitleView_title_right_Text);
		title_Left_Text_Size = a.getDimension(R.styleable.MiddleTitleView_title_Left_Text_Size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
		title_middle_Text_Size = a.getDimension(R.styleable.MiddleTitleView_title_Middle_Text_Size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
		title_Right_Text_Size = a.getDimension(R.styleable.MiddleTitleView_title_Right_Text_Size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
		title_Left_Text_Color = a.getColor(R.styleable.MiddleTitleView_title_Left_Text_Color, Color.BLACK);
		title_middle_Text_Color = a.getColor(R.styleable.MiddleTitleView_title_Middle_Text_Color, Color.BLACK);
		title_Right_Text_Color = a.getColor(R.styleable.MiddleTitleView_title_Right_Text_Color, Color.BLACK);
		title_line_color = a.getColor(R.styleable.MiddleTitleView_title_line_color, Color.BLACK);
		title_line_height = a.getDimension(R.styleable.MiddleTitleView_title_line_height, (float) 1);
		title_space = (int)a.getDimension(R.styleable.MiddleTitleView_title_space, (float) 20);
		a.recycle();
		setOrientation(HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
		t_left = new TextView(context);
		t_left.setText(title_Left_Text);
		t_left.setTextColor(title_Left_Text_Color);
		t_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_Left_Text_Size);
		t_left.setGravity(Gravity.CENTER);
		LayoutParams lp1;
		lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// This right margin is the first title_space that dispatchDraw adds when it offsets the
		// middle and right underlines.
		lp1.setMargins(0, 0, title_space, 0);
		t_left.setLayoutParams(lp1);
		addView(t_left);
		
		RelativeLayout rl_up = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp_rl_up = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Right padding widens the middle group by title_space, giving the second gap counted by
		// dispatchDraw: with left 100, gap 20 and middle 80, the right label starts at 220.
		rl_up.setPadding(0, 0, title_space, 0);
		
		t_middle = new TextView(context);
		// A generated id lets the ALIGN_RIGHT rule refer to this label, so the red dot's right
		// edge lines up with the text's right edge at the top of the group.
		t_middle.setId(View.generateViewId());
		t_middle.setText(title_middle_Text);
		t_middle.setTextColor(title_middle_Text_Color);
		t_middle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle_Text_Size);
		t_middle.setGravity(Gravity.CENTER);
		t_middle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_RIGHT, t_middle.getId());
		
		red_middle = new ImageView(context);
		red_middle.setBackgroundResource(R.drawable.red);
		
		rl_up.addView(t_middle);
		rl_up.addView(red_middle,lp2);
		addView(rl_up,lp_rl_up);
		
		RelativeLayout rl_down = new RelativeLayout(context);
		rl_down.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		t_right = new TextView(context);
		t_right.setId(View.generateViewId());
		t_right.setText(title_right_Text);
		t_right.setTextColor(title_Right_Text_Color);
		t_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_Right_Text_Size);
		t_right.setGravity(Gravity.CENTER);
		t_right.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_RIGHT, t_right.getId());
		
		red_right = new ImageView(context);
		red_right.setBackgroundResource(R.drawable.red);
		
		rl_down.addView(t_right);
		rl_down.addView(red_right,lp);
		addView(rl_down);
		
		// Both red dots start hidden; callers reveal them with setShowRed.
		setShowRed(0, false);
		
		t_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				t_left.setTextColor(Color.parseColor("#afffffff")); 
				t_middle.setTextColor(Color.parseColor("#afffffff")); 
				t_right.setTextColor(Color.WHITE); 
				position=2;
				// The worker posts the redraw first, so the underline moves before the listener
				// runs about 200 ms later; an interrupted sleep is ignored and the listener
				// message is still sent.
				new Thread(new Runnable(){
					public void run()
					{
						handler.sendEmptyMessage(1);
						try{
							Thread.sleep(200);
						}catch(Exception e){}
						handler.sendEmptyMessage(3);
					}
				}).start();
			}
		});

		t_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				t_left.setTextColor(Color.WHITE);  
				t_middle.setTextColor(Color.parseColor("#afffffff")); 
				t_right.setTextColor(Color.parseColor("#afffffff")); 
				position=0;
				
				new Thread(new Runnable(){
					public void run()
					{
						handler.sendEmptyMessage(1);
						try{
							Thread.sleep(200);
						}catch(Exception e){}
						handler.sendEmptyMessage(2);
					}
				}).start();
				
			}
		});
		
		t_middle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				t_middle.setTextColor(Color.WHITE);  
				t_left.setTextColor(Color.parseColor("#afffffff")); 
				t_right.setTextColor(Color.parseColor("#afffffff")); 
				position=1;
				
				new Thread(new Runnable(){
					public void run()
					{
						handler.sendEmptyMessage(1);
						try{
							Thread.sleep(200);
						}catch(Exception e){}
						handler.sendEmptyMessage(4);
					}
				}).start();
				
			}
		});
	}
	
	/**
	 * performClick runs the same handler as a tap, so recoloring, the underline move and the
	 * delayed listener call all happen; on a view built without attributes this does nothing.
	 */
	public void leftButtonClick()
	{
		if(t_left!=null)
			t_left.performClick();
	}
	
	public void rightButtonClick()
	{
		if(t_right!=null)
			t_right.performClick();
	}
	
	public void middleButtonClick()
	{
		if(t_middle!=null)
			t_middle.performClick();
	}

	public void setOnTitleLeftClickListener(OnTitleLeftClickListener listener) {
		mOnTitleLeftClickListener = listener;
	}

	public void setOnTitleRightClickListener(OnTitleRightClickListener listener) {
		mOnTitleRightClickListener = listener;
	}
	
	public void setOnTitleMiddleClickListener(OnTitleMiddleClickListener listener) {
		mOnTitleMiddleClickListener = listener;
	}
	
	/**
	 * Neither of these constructors creates children, so the labels and red dots stay null;
	 * dispatchDraw and the click helpers then do nothing.
	 */
	public TitleThreeView(Context context) {
		super(context);
	}

	public TitleThreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 0 is the left label, 1 the middle and 2 the right; any other value draws no underline, and
	 * writing the field directly does not trigger a redraw.
	 */
	public int position;
	/**
	 * Only pos 2 also clicks the right label, which recolors the text and fires the right
	 * listener; pos 0 or 1 just moves the underline and leaves the text colors and listeners
	 * untouched.
	 */
	public void setSelect(int pos)
	{
		this.position=pos;
		handler.sendEmptyMessage(1);
		if(pos==2)
		{
			
			t_right.performClick();
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(t_left==null)
			return;
		paint.setColor(title_line_color);
		// The 4 px stroke is drawn 10 px above the bottom edge, whatever title_line_height holds.
		paint.setStrokeWidth(4);
		if(position==0){
 
			// Each underline spans exactly its label's width: with left 100, middle 80, right 60
			// and a gap of 20, the spans are 0–100, 120–200 and 220–280.
			canvas.drawLine(0, getHeight()-10, t_left.getWidth(), getHeight()-10, paint);
		}
		else if(position==1)
		{
			canvas.drawLine(t_left.getWidth()+title_space, getHeight()-10,
					t_left.getWidth()+t_middle.getWidth()+title_space, getHeight()-10, paint);
		}
		else if(position==2)
		{
			canvas.drawLine(t_left.getWidth()+t_middle.getWidth()+title_space*2, getHeight()-10,
					t_left.getWidth()+t_middle.getWidth()+t_right.getWidth()+title_space*2, getHeight()-10, paint);
		} 
	}
	
	/**
	 * All three interfaces have the same shape; the handler chooses which one to call from the
	 * message code.
	 */
	public interface OnTitleLeftClickListener {
		public void OnClick(View v);
	}

	public interface OnTitleRightClickListener {
		public void OnClick(View v);
	}
	
	public interface OnTitleMiddleClickListener {
		public void OnClick(View v);
	}
	
	/**
	 * type 0 sets both dots, 1 only the middle dot and 2 only the right dot; any other type
	 * changes nothing. Hidden dots use GONE, so they take no space in the layout.
	 */
	public void setShowRed(int type,boolean isShow)
	{
		if(type ==0)
		{
			if(isShow)
			{
				red_middle.setVisibility(View.VISIBLE);
				red_right.setVisibility(View.VISIBLE);
			}
			else
			{
				red_middle.setVisibility(View.GONE);
				red_right.setVisibility(View.GONE);
			}
		}
		else if(type ==1)
		{
			if(isShow)
			{
				red_middle.setVisibility(View.VISIBLE);
			}
			else
			{
				red_middle.setVisibility(View.GONE);
			}
		}
		else if(type ==2)
		{
			if(isShow)
			{
				red_right.setVisibility(View.VISIBLE);
			}
			else
			{
				red_right.setVisibility(View.GONE);
			}
		}
	}
}
