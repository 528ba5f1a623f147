/*
 * Shows a list of workout plan rows, each with an image, a title, duration, calories and one or
 * two action buttons, and reports button taps through OnPlanClickListener by row position. The
 * constructor builds the title strings from the current user's nickname and one shared set of
 * image options. getView then binds each bean into a reused row. The title depends first on the
 * global LosingWeightManager schedule and only then on the row's own fields.
 */
package com.zenrelio.dl.losingweight.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.tools.DLApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SportPlanAdapter extends BaseAdapter {

	/**
	 * Used only to create the inflater; rows are inflated from it in getView.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * May be null; every click handler checks it before calling.
	 */
	private OnPlanClickListener listener;
	/**
	 * Replaced by the list passed to the constructor, so the adapter reads the caller's list
	 * rather than a copy.
	 */
	private List<LosingWeightBean.LosingWeightPlanDetailsBean> items = new ArrayList<>();
	/**
	 * 专属计划标题名称
	 */
	private String exclusivePlanTitle = "";
	/**
	 * 减肥维持计划
	 */
	private String maintainPlanTitle;
	/**
	 *适应性计划
	 */
	private String adaptivePlanTitle;
	/**
	 * 私教定制计划
	 */
	private String privateCoachPlanTitle;
	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * When true, both button layouts are hidden on every row, whatever the bean says.
	 */
	private boolean hideActions = false;

	/**
	 * Same as the four-argument constructor with buttons shown.
	 */
	public SportPlanAdapter(Context context, List<LosingWeightBean.LosingWeightPlanDetailsBean> list, OnPlanClickListener listener) {
		this(context, list, listener, false);
	}

	/**
	 * If no user is logged in, the exclusive title stays empty and the other three titles stay
	 * null.
	 */
	public SportPlanAdapter(Context context, List<LosingWeightBean.LosingWeightPlanDetailsBean> list, OnPlanClickListener listener, boolean hideActions) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listener = listener;
		this.items = list;
		this.hideActions = hideActions;
		imageLoader = ImageLoader.getInstance();
		// One options object is shared by all rows. The placeholder covers loading, an empty URL
		// and failure. resetViewBeforeLoading clears a recycled ImageView so it does not show the
		// previous row's picture. RGB_565 halves bitmap memory compared with ARGB_8888, and images
		// fade in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ll_default_preview)
				.showImageForEmptyUri(R.drawable.ll_default_preview).showImageOnFail(R.drawable.ll_default_preview).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		if (DLApplication.getInstance().currentUser != null) {
			exclusivePlanTitle = DLApplication.getInstance().currentUser.nickname + "专属减重计划";

			maintainPlanTitle = DLApplication.getInstance().currentUser.nickname + "减肥维持计划";

			adaptivePlanTitle = DLApplication.getInstance().currentUser.nickname + "适应性计划";

			// Unlike the other titles this one has no nickname, but it is still only set when a
			// user exists.
			privateCoachPlanTitle = "私教定制计划";
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {
		PlanViewHolder mHolder = null;
		if (view == null) {
			mHolder = new PlanViewHolder();
			view = inflater.inflate(R.layout.losing_weight_sport_plan_item, null);
			mHolder.nameText = (TextView) view.findViewById(R.id.losing_weight_plan_name);
			mHolder.timeText = (TextView) view.findViewById(R.id.losing_weight_plan_time);
			mHolder.calorieText = (TextView) view.findViewById(R.id.losing_weight_plan_calorie);
			mHolder.planImage = (ImageView) view.findViewById(R.id.losing_weight_plan_img);
			mHolder.twoButtonLayout = (LinearLayout) view.findViewById(R.id.losing_weight_plan_twobtn);
			mHolder.oneButtonLayout = (LinearLayout) view.findViewById(R.id.losing_weight_plan_onebtn);
			mHolder.previewButton = (Button) view.findViewById(R.id.preview);
			mHolder.startButton = (Button) view.findViewById(R.id.start);
			view.setTag(mHolder);
		} else {
			mHolder = (PlanViewHolder) view.getTag();
		}
		LosingWeightBean.LosingWeightPlanDetailsBean bean = items.get(position);

		// Example: doType 0 with userKzPlanId 5 shows the two-button layout. doType 1, or
		// userKzPlanId 0, shows the single start layout.
		if (hideActions) {
			mHolder.twoButtonLayout.setVisibility(View.GONE);
			mHolder.oneButtonLayout.setVisibility(View.GONE);
		} else if (bean.doType <= 0 && bean.userKzPlanId > 0) {
			mHolder.twoButtonLayout.setVisibility(View.VISIBLE);
			mHolder.oneButtonLayout.setVisibility(View.GONE);
		} else {
			mHolder.twoButtonLayout.setVisibility(View.GONE);
			mHolder.oneButtonLayout.setVisibility(View.VISIBLE);
		}

		// The schedule type of the manager's first twoDays entry overrides every row's title. Type
		// 1 gives the adaptive title and type 3 the maintain title. Only otherwise are phaseType
		// and doType checked, so twoDays must hold at least one entry whenever rows are drawn.
		if(LosingWeightManager.getInstance().planBean.twoDays.get(0).scheduleType==1){
			mHolder.nameText.setText(adaptivePlanTitle);
		}else if(LosingWeightManager.getInstance().planBean.twoDays.get(0).scheduleType==3){
			mHolder.nameText.setText(maintainPlanTitle);
		}else if(bean.phaseType==3){
			mHolder.nameText.setText(privateCoachPlanTitle);
		}else if(bean.doType==0){
			mHolder.nameText.setText(exclusivePlanTitle);
		}else {
			mHolder.nameText.setText(bean.detailName);
		}
		// Integer division drops the remainder: doTime 1830 shows 30.
		mHolder.timeText.setText("时间:" + bean.doTime / 60 + "分钟");
		mHolder.calorieText.setText("消耗:" + bean.doCalorie + "千卡");
		imageLoader.displayImage(bean.picUrl, mHolder.planImage, displayOptions);
		// Listeners are reattached on each bind so the captured final position matches the row
		// currently shown.
		mHolder.previewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null)
					listener.OnPreviewClickListener(position);
			}
		});
		mHolder.startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null)
					listener.OnStartClickListener(position);
			}
		});
		// Tapping the single-button layout reports a start, the same as the start button in the
		// two-button layout.
		mHolder.oneButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null)
					listener.OnStartClickListener(position);
			}
		});
		return view;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class PlanViewHolder {
		ImageView planImage;
		TextView nameText;
		TextView timeText;
		TextView calorieText;
		Button previewButton;
		Button startButton;
		LinearLayout twoButtonLayout;
		LinearLayout oneButtonLayout;
	}

	/**
	 * Both callbacks receive the row index in the adapter's list.
	 */
	public interface OnPlanClickListener {
		public void OnPreviewClickListener(int position);

		public void OnStartClickListener(int position);
	}

}
