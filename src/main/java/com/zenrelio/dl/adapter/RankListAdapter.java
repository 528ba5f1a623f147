/*
 * Shows the general ranking list of RankItem rows and filters it by name. It keeps an original
 * list for filtering and a shown list that the filter result replaces. An optional set of user ids
 * controls a question marker on each row. getView inflates a new row on each call, tags it with
 * its holder and its RankItem, and shows rank "9999" as "- -".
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
 * 排行榜RankListAdapter
 */
public class RankListAdapter extends BaseAdapter implements Filterable {
	private List<RankItem> items;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader2 imageHelper;
	/**
	 * The same list passed to the constructor. Every query is filtered from this list, so an empty
	 * query restores all rows.
	 */
	private List<RankItem> originalItems;

	public RankListAdapter(Context context, List<RankItem> items) {
		this.context = context;
		imageHelper = new ImageLoader2(context, true, 50.0F, 50.0F, 3);
		this.items = items;
		this.originalItems = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * While this stays null, getView leaves the question view with whatever visibility the layout
	 * gives it.
	 */
	private List<Integer> userIds;

	/**
	 * Does not call notifyDataSetChanged, so the new ids affect only rows drawn after this call.
	 */
	public void setUserIds(List<Integer> userIds) {
		this.userIds = userIds;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		RankItem rankItem = items.get(position);
		// convertView is ignored and a fresh row is inflated each time, so tags and holder always
		// match the current item.
		convertView = inflater.inflate(R.layout.rank_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
		holder.rankText = (TextView) convertView.findViewById(R.id.text_rank);
		holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
		holder.distanceText = (TextView) convertView.findViewById(R.id.text_distance);
		holder.checkPointText = (TextView) convertView.findViewById(R.id.text_checkpoint);
		holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
		holder.questionView = convertView.findViewById(R.id.question);

		convertView.setTag(holder);
		convertView.setTag(R.id.item_tag, rankItem);

		// Unlike the detailed ranking, only the rank text changes here. Text colours stay as the
		// layout sets them.
		if ("9999".equals(rankItem.getRank())) {
			holder.rankText.setText("- -");
		} else {
			holder.rankText.setText(rankItem.getRank());
		}
		holder.nameText.setText(rankItem.getName());
		holder.checkPointText.setText(rankItem.getCheckPoint());
		holder.timeText.setText(rankItem.getTime());
		holder.distanceText.setText(rankItem.getDistance());
		if (userIds != null) {
			// A user whose id is in the list gets the question view shown. Any other user has it
			// hidden with INVISIBLE, which still keeps its space in the row.
			if (userIds.contains(rankItem.getUserId())) {
				holder.questionView.setVisibility(View.VISIBLE);
			} else {
				holder.questionView.setVisibility(View.INVISIBLE);
			}
		}

		// A sex of 0 gets the girl default avatar; any other value gets the boy default. A
		// non-empty picture URL then replaces either one.
		int sex = rankItem.getSex();
		// 0 女 1 男
		if (sex == 0) {
			holder.headImage.setImageResource(R.drawable.nomal_girl);
		} else {
			holder.headImage.setImageResource(R.drawable.nomal_boy);
		}

		if (!TextUtils.isEmpty(rankItem.getPicUrl())) {
			imageHelper.display(rankItem.getPicUrl(), holder.headImage);
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// The filter is built once, on first request, and reused afterwards.
		if (filter == null) {
			filter = new RankListFilter();
		}
		return filter;
	}

	private RankListFilter filter;

	private class RankListFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResult = new FilterResults();
			// An empty or null query hands back the original list reference, which also undoes an
			// earlier filter.
			if (constraint == null || constraint.length() == 0) {
				filterResult.values = originalItems;
				filterResult.count = originalItems.size();
			} else {
				List<RankItem> filterItem = new ArrayList<RankItem>();
				for (RankItem item : originalItems) {
					// This match is case-sensitive: "Wang" finds "Wang Li" but not "wang li".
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
			// Swaps the shown list for the result and triggers a redraw.
			items = (List<RankItem>) results.values;
			notifyDataSetChanged();
		}

	}

	public class ViewHolder {
		ImageView headImage;
		TextView rankText;
		TextView nameText;
		TextView timeText;
		TextView distanceText;
		TextView checkPointText;
		View questionView;
	}
}
