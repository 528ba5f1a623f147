/*
 * Shows a detailed ranking list of RankItem rows and filters it by name. The constructor stores
 * one list as both the shown list and the original. The filter always searches the original and
 * swaps in its result as the shown list, so an empty query brings back every row. getView builds a
 * new row on each call, tags it with its holder and its RankItem, and styles a row with rank
 * "9999" differently from ranked rows.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细排行榜RankDrypAdapter
 */
public class RankDrypAdapter extends BaseAdapter implements Filterable {
	private List<RankItem> items;
	/**
	 * The unfiltered list that performFiltering reads. Each query starts again from the full set
	 * instead of narrowing the previous result.
	 */
	private List<RankItem> originalItems;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader2 imageHelper;

	public RankDrypAdapter(Context context, List<RankItem> items) {
		this.context = context;
		// Loads avatar pictures from their URLs into the head ImageView in getView.
		imageHelper = new ImageLoader2(context, true, 50.0F, 50.0F, 3);
		this.items = items;
		this.originalItems = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the RankItem. The item can be read from the row view's
		// R.id.item_tag tag instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankItem rankItem = items.get(position);
		// A new row is inflated on every call and convertView is ignored, so the holder and both
		// tags always belong to the current item.
		convertView = inflater.inflate(R.layout.rank_dryp_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
		holder.rankText = (TextView) convertView.findViewById(R.id.text_rank);
		holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
		holder.distanceText = (TextView) convertView.findViewById(R.id.text_distance);
		holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
		holder.superManImage = (ImageView) convertView.findViewById(R.id.img_super_man);
		holder.dividerView = convertView.findViewById(R.id.view_huaxian);

		convertView.setTag(holder);
		// Keeps the RankItem on the row under a keyed tag, separate from the plain tag that holds
		// the ViewHolder.
		convertView.setTag(R.id.item_tag, rankItem);

		// Rank "9999" is shown as "- -", with line_color text and the super-man image and divider
		// visible. Any other rank shows its own text in hd_text_color and hides both views.
		if ("9999".equals(rankItem.getRank())) {
			holder.rankText.setText("- -");
			holder.superManImage.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.line_color));
			holder.distanceText.setTextColor(context.getResources().getColor(R.color.line_color));
			holder.timeText.setTextColor(context.getResources().getColor(R.color.line_color));
		} else {
			holder.rankText.setText(rankItem.getRank());
			holder.superManImage.setVisibility(View.INVISIBLE);
			holder.dividerView.setVisibility(View.INVISIBLE);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.hd_text_color));
			holder.distanceText.setTextColor(context.getResources().getColor(R.color.hd_text_color));
			holder.timeText.setTextColor(context.getResources().getColor(R.color.hd_text_color));
		}
		holder.nameText.setText(rankItem.getName());
		holder.timeText.setText(rankItem.getTime());
		holder.distanceText.setText(rankItem.getDistance());

		// Any value other than 0 gets the boy default, not only 1.
		int sex = rankItem.getSex();
		// 0 女 1 男
		if (sex == 0) {
			holder.headImage.setImageResource(R.drawable.nomal_girl);
		} else {
			holder.headImage.setImageResource(R.drawable.nomal_boy);
		}
		// The default avatar set above stays in place unless a picture URL is present, in which
		// case the loader replaces it.
		if (!TextUtils.isEmpty(rankItem.getPicUrl())) {
			imageHelper.display(rankItem.getPicUrl(), holder.headImage);
		}

		return convertView;
	}

	@Override
	public Filter getFilter() {
		// The filter is created on first request and then reused for all later queries.
		if (filter == null) {
			filter = new RankDrypFilter();
		}
		return filter;
	}

	private RankDrypFilter filter;

	private class RankDrypFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResult = new FilterResults();
			// A null or empty query publishes the original list reference itself, not a copy.
			if (constraint == null || constraint.length() == 0) {
				filterResult.values = originalItems;
				filterResult.count = originalItems.size();
			} else {
				List<RankItem> filterItem = new ArrayList<RankItem>();
				for (RankItem item : originalItems) {
					// String.contains is case-sensitive, so the query "Li" matches "Lily" but not
					// "lily".
					if (item.getName().contains(constraint)) {
						filterItem.add(item);
					}
				}
				filterResult.values = filterItem;
				filterResult.count = filterItem.size();
			}
			return filterResult;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Replaces the shown list with the filter result and redraws, so getCount and getView
			// read from the filtered list from now on.
			items = (List<RankItem>) results.values;
			notifyDataSetChanged();
		}

	}

	public class ViewHolder {
		ImageView headImage;
		TextView nameText;
		TextView rankText;
		TextView distanceText;
		TextView timeText;
		ImageView superManImage;
		View dividerView;
	}
}
