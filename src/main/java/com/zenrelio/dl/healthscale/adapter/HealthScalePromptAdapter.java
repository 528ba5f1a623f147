/*
 * Pages a fixed list of prepared views in a ViewPager, adding each page's view when it is
 * instantiated and removing it when destroyed, and matching pages to keys by identity. On
 * instantiation, each page's button is tagged with its position and routed to onClick, which
 * passes that position to the Callback. Pages 0 and 1 also rebuild their styled text from string
 * resources, in gray and black pieces. The createSpannableTextView overloads share one sequence:
 * reset the view, add each piece with its own color in order, then display.
 */
package com.zenrelio.dl.healthscale.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.healthscale.widget.SpannableTextView;

import java.util.List;

/**
 *
 * 描述：个人健康档案页面提示适配器
 */
public class HealthScalePromptAdapter extends PagerAdapter implements View.OnClickListener {
	private Context mContext;
	private List<View> mViews = null;
	private Callback mCallback;

	public HealthScalePromptAdapter(Context context, List<View> views, Callback callback) {
		mContext = context;
		mViews = views;
		mCallback = callback;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// Pages are not inflated here: the same View from mViews is reused each time, attached
		// here and detached in destroyItem.
		View view = mViews.get(position);
		TextView btn = (TextView) view.findViewById(R.id.HealthScalePromp_btn);
		// The tag carries the page index into the shared onClick handler.
		btn.setTag(position);
		btn.setOnClickListener(this);
		// Only pages 0 and 1 get styled text, found by page-specific ids, so each of those pages
		// must hold its own SpannableTextView id. Other positions show only the button.
		switch (position) {
			case 0: {
				SpannableTextView mSpannableTextView = (SpannableTextView) view.findViewById(R.id.HealthScalePrompOne_text1);
				createSpannableTextView(mSpannableTextView, mContext.getString(R.string.healthscale_prpmpt_text11), mContext.getString(R.string.healthscale_prpmpt_text12), mContext.getResources().getColor(R.color.gray_color), mContext.getResources().getColor(R.color.color_black));
			}
			break;
			case 1: {
				SpannableTextView mSpannableTextView = (SpannableTextView) view.findViewById(R.id.HealthScalePrompTwo_text1);
				createSpannableTextView(mSpannableTextView, mContext.getString(R.string.healthscale_prpmpt_text21), mContext.getString(R.string.healthscale_prpmpt_text22), mContext.getString(R.string.healthscale_prpmpt_text23), mContext.getResources().getColor(R.color.gray_color),
						mContext.getResources().getColor(R.color.color_black),
						mContext.getResources().getColor(R.color.gray_color));
			}
			break;
		}
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	/**
	 * 两个content
	 */
	public void createSpannableTextView(SpannableTextView myTextView, String content1, String content2, int color1, int color2) {
		// Pieces are added in argument order, each with the color in the matching position, and
		// appear once display is called.
		myTextView.reset();
		myTextView.addPiece(new SpannableTextView.Piece.Builder(content1).textColor(color1).build());
		myTextView.addPiece(new SpannableTextView.Piece.Builder(content2).textColor(color2).build());
		myTextView.display();
	}

	/**
	 * 三个content
	 */
	public void createSpannableTextView(SpannableTextView myTextView, String content1, String content2, String content3, int color1, int color2, int color3) {
		myTextView.reset();
		myTextView.addPiece(new SpannableTextView.Piece.Builder(content1).textColor(color1).build());
		myTextView.addPiece(new SpannableTextView.Piece.Builder(content2).textColor(color2).build());
		myTextView.addPiece(new SpannableTextView.Piece.Builder(content3).textColor(color3).build());
		myTextView.display();
	}

	/**
	 * Same sequence with four pieces; instantiateItem uses only the two- and three-piece forms.
	 */
	public void createSpannableTextView(SpannableTextView myTextView, String content1, String content2, String content3, String content4, int color1, int color2, int color3, int color4) {
		myTextView.reset();
		myTextView.addPiece(new SpannableTextView.Piece.Builder(content1).textColor(color1).build());
		myTextView.addPiece(new SpannableTextView.Piece.Builder(content2).textColor(color2).build());
		myTextView.addPiece(new SpannableTextView.Piece.Builder(content3).textColor(color3).build());
		myTextView.addPiece(new SpannableTextView.Piece.Builder(content4).textColor(color4).build());
		myTextView.display();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works as the match because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	/*page页面button监听*/
	@Override
	public void onClick(View v) {
		// The tag is the Integer set in instantiateItem, since this handler is registered only on
		// those buttons.
		int position = (int) v.getTag();
		mCallback.onBtnClick(position);
	}

	public interface Callback {
		void onBtnClick(int position);
	}
}
