/*
 * Inflates a top bar layout into this LinearLayout and offers setters that write strings into its
 * number, distance and time views. animShow slides the bar's content out of view and back. Each
 * constructor calls initControl, so the child views are looked up before any setter can run.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;

/**
 * HD顶部动作界面
 * 
 */
public class HdArTopView extends LinearLayout {
	private Context mContext;
	private LayoutInflater mInflater;

	private View mAllView;// 动作执用控件的合集

	private TextView mTextNumber;

	private DLTextView mTextDistance;

	private DLTextView mTextTime;// 时间显示

	public HdArTopView(Context context) {
		super(context);
		this.mContext = context;
		initControl();
	}

	public HdArTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initControl();
	}

	public HdArTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initControl();
	}

	/**
	 * Inflating with this as root attaches the layout's views directly, so findViewById finds them
	 * on this view.
	 */
	private void initControl() {
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.hd_ar_playing_title, this);
		mAllView = findViewById(R.id.all_view);
		mTextNumber = (TextView) findViewById(R.id.text_fox_number);
		mTextDistance = (DLTextView) findViewById(R.id.share_total_distance);
		mTextTime = (DLTextView) findViewById(R.id.text_sport_time);
	}

	public void setActionData(String data) {
		mTextDistance.setText(data);
	}

	public void setActionTime(String data) {
		mTextTime.setText(data);
	}

	public void setArCatchNum(String data) {
		mTextNumber.setText(data);
	}

	public void setUserData(String accountId, String gender, String data) {

	}

	/**
	 * true slides mAllView up by its own height (Y from 0 to -1 relative to itself), false slides
	 * it from -1 back to 0; both take 300ms, and fillAfter keeps the end position.
	 */
	public void animShow(boolean is) {
		if (is) {
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1);
			animation.setDuration(300);
			animation.setFillAfter(true);
			mAllView.startAnimation(animation);
		} else {
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(300);
			animation.setFillAfter(true);
			mAllView.startAnimation(animation);
		}
	}

}
