/*
 * Shows a ranking list of users with a medal or number for the rank, a name, an avatar and a
 * weight change. The change is either the weekly or the total value, chosen by rankType. Rank
 * comes purely from the row index, so the list must already be sorted. setRankType switches the
 * mode, and getView reads it on every bind.
 */
package com.zenrelio.dl.losingweight.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 周排行榜adapter
 */
public class WeekRankingAdapter extends BaseAdapter {
	/**
	 * The caller's list, read directly; its order sets the displayed ranks.
	 */
	private List<LosingWeightBean.GroupOrdertUserBean> items;
	private LayoutInflater inflater;
	private Context context;
	private int rankType;// 0 本周减重，1 总减重

	public WeekRankingAdapter(Context context,List<LosingWeightBean.GroupOrdertUserBean> items,int rankType){
		this.context=context;
		this.items=items;
		this.inflater=LayoutInflater.from(context);
		this.rankType=rankType;
	}

	/**
	 * Only stores the value and returns it. Rows already on screen keep the old mode until the
	 * adapter is notified or they are rebound.
	 */
	public int setRankType(int rankType) {
		this.rankType = rankType;
		return rankType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		RankViewHolder holder=null;
		if(view==null){
			view=inflater.inflate(R.layout.losing_weight_week_ranking_item,null);
			holder=new RankViewHolder();
			holder.headImage=(ImageView)view.findViewById(R.id.img_head);
			holder.rankImage=(ImageView)view.findViewById(R.id.img_rank);
			holder.rankText=(TextView)view.findViewById(R.id.text_rank);
			holder.weekLosingWeightText=(TextView)view.findViewById(R.id.text_week_losing_weight);
			holder.totalLosingWeightText=(TextView)view.findViewById(R.id.text_total_losing_weight);
			holder.nameText=(TextView)view.findViewById(R.id.text_name);
			view.setTag(holder);
		}else{
			holder=(RankViewHolder)view.getTag();
		}

		LosingWeightBean.GroupOrdertUserBean item=items.get(i);

		// The first three indices get medal images 1 to 3 and hide the number. From index 3 on,
		// the text shows index + 1, e.g. index 3 shows "4".
		if(i==0) {
			holder.rankImage.setImageResource(R.drawable.rank1);
			holder.rankText.setVisibility(View.GONE);
			holder.rankImage.setVisibility(View.VISIBLE);
		}else if(i==1) {
			holder.rankImage.setImageResource(R.drawable.rank2);
			holder.rankText.setVisibility(View.GONE);
			holder.rankImage.setVisibility(View.VISIBLE);
		}else if(i==2) {
			holder.rankImage.setImageResource(R.drawable.rank3);
			holder.rankText.setVisibility(View.GONE);
			holder.rankImage.setVisibility(View.VISIBLE);
		}else {
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankImage.setVisibility(View.GONE);
			holder.rankText.setText(""+(i+1));
		}

		holder.nameText.setText(item.nickName);
		// Mode 0 shows reduce and mode 1 shows reduceAll. Any other value hides neither text view
		// and leaves whatever a recycled row last showed.
		if(rankType==0){
			//本周榜
			holder.totalLosingWeightText.setVisibility(View.GONE);
			holder.weekLosingWeightText.setVisibility(View.VISIBLE);
			// The absolute value is always shown. A negative value is drawn red with an up arrow,
			// and zero or positive is drawn green with a down arrow. For example, -1.2 and 1.2
			// show the same number with different colour and arrow.
			if(item.reduce<0) {
				holder.weekLosingWeightText.setText(MapUtils.ONE_DECIMAL_FORMAT.format(Math.abs(item.reduce)) + "kg");
				holder.weekLosingWeightText.setTextColor(context.getResources().getColor(R.color.red_text_ff6666));
				holder.weekLosingWeightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_up, 0, 0, 0);
			}else {
				holder.weekLosingWeightText.setText(MapUtils.ONE_DECIMAL_FORMAT.format(Math.abs(item.reduce)) + "kg");
				holder.weekLosingWeightText.setTextColor(context.getResources().getColor(R.color.green_text));
				holder.weekLosingWeightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_down, 0, 0, 0);
			}
		}else if(rankType==1){
			//总榜
			holder.weekLosingWeightText.setVisibility(View.GONE);
			holder.totalLosingWeightText.setVisibility(View.VISIBLE);
			// The same sign rule as the weekly branch, applied to the total.
			if(item.reduceAll<0) {
				holder.totalLosingWeightText.setText(MapUtils.ONE_DECIMAL_FORMAT.format(Math.abs(item.reduceAll)) + "kg");
				holder.totalLosingWeightText.setTextColor(context.getResources().getColor(R.color.red_text_ff6666));
				holder.totalLosingWeightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_up, 0, 0, 0);
			}else{
				holder.totalLosingWeightText.setText(MapUtils.ONE_DECIMAL_FORMAT.format(Math.abs(item.reduceAll)) + "kg");
				holder.totalLosingWeightText.setTextColor(context.getResources().getColor(R.color.green_text));
				holder.totalLosingWeightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_down, 0, 0, 0);
			}
		}
		Log.d("asasas",rankType+"");

		// A non-empty headUrl is loaded with the shared display options. Otherwise sex 0 gets the
		// girl placeholder and any other value gets the boy placeholder.
		if (!TextUtils.isEmpty(item.headUrl)) {
			ImageLoader.getInstance().displayImage(item.headUrl, holder.headImage, DeviceUtils.getGirlDisplayOptions());
		} else {
			if (item.sex == 0) {
				holder.headImage.setImageResource(R.drawable.nomal_girl);
			} else {
				holder.headImage.setImageResource(R.drawable.nomal_boy);
			}
		}

		return view;
	}

	/**
	 * Caches the row's child views, set once when the row is inflated.
	 */
	public class RankViewHolder{
		ImageView headImage;//用户图片
		ImageView rankImage;//排名图片
		TextView weekLosingWeightText;//本周减重
		TextView totalLosingWeightText;//总减重
		TextView rankText;//排名位置名次
		TextView nameText;//名字
	}
}
