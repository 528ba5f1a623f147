/*
 * Renders a ranking list of RankItem rows, each with a place marker, name, one metric value and an
 * avatar. The metric shown is picked by rankType, set through setRankType. Every row is inflated
 * fresh on each getView call. Avatars load through Universal Image Loader over a placeholder
 * chosen by sex.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	private Context context;
	private List<RankItem> items;
	private LayoutInflater inflater;
	/**
	 * 0 shows distance, 1 time, 2 calorie; defaults to 0. The setter does not redraw, so rows
	 * already drawn change only after a list refresh.
	 */
	private int rankType;

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public RankAdapter(Context context, List<RankItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View view, ViewGroup parent) {
		RankItem item = items.get(position);
		// convertView is ignored and each row starts from a new layout, so the visibility changes
		// below never carry across rows.
		view = inflater.inflate(R.layout.group_rank_item, null);
		RankViewHolder holder = new RankViewHolder();
		holder.imgHead = (ImageView) view.findViewById(R.id.img_head);
		holder.imgRank = (ImageView) view.findViewById(R.id.img_rank);
		holder.textRank = (TextView) view.findViewById(R.id.text_rank);
		holder.textName = (TextView) view.findViewById(R.id.text_name);
		holder.textDistance = (TextView) view.findViewById(R.id.text_distance);
		view.setTag(holder);
		// Stores the RankItem under the item_tag key next to the holder, so code that has the row
		// view can read its item.
		view.setTag(R.id.item_tag,item);
		String rank = item.getRank();
		// Ranks "1" to "3" show medal images; any other value shows the rank as text instead.
		if ("1".equals(rank)) {
			holder.imgRank.setImageResource(R.drawable.rank1);
			holder.textRank.setVisibility(View.GONE);
			holder.imgRank.setVisibility(View.VISIBLE);
		} else if ("2".equals(rank)) {
			holder.imgRank.setImageResource(R.drawable.rank2);
			holder.textRank.setVisibility(View.GONE);
			holder.imgRank.setVisibility(View.VISIBLE);
		} else if ("3".equals(rank)) {
			holder.imgRank.setImageResource(R.drawable.rank3);
			holder.textRank.setVisibility(View.GONE);
			holder.imgRank.setVisibility(View.VISIBLE);
		} else {
			holder.textRank.setVisibility(View.VISIBLE);
			holder.imgRank.setVisibility(View.GONE);
			holder.textRank.setText(item.getRank());

		}
		holder.textName.setText(item.getName());
		// Any other rankType leaves the metric text as the layout defines it.
		switch (rankType) {
		case 0:// 距离排行榜
			holder.textDistance.setText(item.getDistance());
			break;
		case 1:
			holder.textDistance.setText(item.getTime());
			break;
		case 2:
			holder.textDistance.setText(item.getCalorie());
			break;
		}


		// sex 0 picks the female placeholder and other values the male one; a non-empty picUrl
		// then loads over it.
		if (item.getSex() == 0) {
			holder.imgHead.setImageResource(R.drawable.nomal_girl);
		} else {
			holder.imgHead.setImageResource(R.drawable.nomal_boy);
		}
		if (!TextUtils.isEmpty(item.getPicUrl())) {
			ImageLoader.getInstance().displayImage(item.getPicUrl(),
					holder.imgHead,DeviceUtils.getGirlDisplayOptions());
		}
		return view;
	}

	public class RankViewHolder {
		ImageView imgHead, imgRank;
		TextView textRank, textName;
		TextView textDistance;
	}
}
