/*
 * Inflates a top bar holding the user's name, avatar and several sport readouts. It caches the
 * child views and offers setters that write preformatted strings into them, plus animShow to slide
 * the bar out and back. Every constructor runs initControl first, so the cached views exist before
 * any setter is called. setUserData sets a placeholder avatar chosen by gender, then, if the given
 * string is non-empty, hands it to the shared ImageLoader to load into the same ImageView.
 */
package com.zenrelio.dl.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * HD顶部动作界面
 * 
 */
@SuppressLint("ParserError")
public class HdTopView extends LinearLayout {
	private Context mContext;
	private LayoutInflater mInflater;

	private View mAllView;// 动作执用控件的合集

	private TextView mTextName;// 个人名字

	private DLTextView mTextDistance;// 总里程

	private DLTextView mTextTime;// 动作已执行的时间

	private DLTextView mTextSpeed;// 运动当前速度

	private DLTextView mTextCalorie;// 燃脂卡路里

	private DLTextView mTextHeight;// 当前海拔

	private DLTextView mTextRate;// 每公里配速

	private ImageView mImgHead;// 个人头像

	public HdTopView(Context context) {
		super(context);
		this.mContext = context;
		initControl();
	}

	public HdTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initControl();
	}

	public HdTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initControl();
	}

	/**
	 * These views are cast to DLTextView, so the layout must declare these ids with that type or
	 * the casts throw.
	 */
	private void initControl() {
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.hd_topline, this);
		mAllView = findViewById(R.id.all_view);
		mTextName = (TextView) findViewById(R.id.text_name);
		mTextDistance = (DLTextView) findViewById(R.id.share_total_distance);
		mTextTime = (DLTextView) findViewById(R.id.text_sport_time);
		mTextSpeed = (DLTextView) findViewById(R.id.text_speed);
		mTextCalorie = (DLTextView) findViewById(R.id.text_daka);
		mTextHeight = (DLTextView) findViewById(R.id.text_altitude);
		mTextRate = (DLTextView) findViewById(R.id.text_pace);
		mImgHead = (ImageView) findViewById(R.id.img_head);
	}

	public void setActionData(String distance, String time, String speed,
                              String rate, String height, String calorie) {
		mTextDistance.setText(distance);
		mTextCalorie.setText(rate);
		mTextHeight.setText(height);
	}

	public void setActionTime(String data) {
		mTextTime.setText(data);
	}

	public void setActionSpeed(String speed, String calorie) {
		mTextSpeed.setText(speed);
		mTextRate.setText(calorie);
	}

	public void setUserData(String accountId, String gender, String data) {
		mTextName.setText(data);
		// Only gender "0" selects the girl placeholder; any other value, null included, selects
		// the boy placeholder.
		if ("0".equals(gender)) {
			mImgHead.setImageResource(R.drawable.nomal_girl);
		}else {
			mImgHead.setImageResource(R.drawable.nomal_boy);
		}

		// The placeholder is set first, so it stays when accountId is null or empty; otherwise
		// accountId is passed to displayImage as the image URI.
		if (!TextUtils.isEmpty(accountId)) {
			ImageLoader.getInstance().displayImage(accountId, mImgHead,
					DeviceUtils.getGirlDisplayOptions());
		}
	}

	/**
	 * true moves mAllView up by its full height and holds it there through fillAfter; false moves
	 * it from that offset back to its layout position, each over 300ms.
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
