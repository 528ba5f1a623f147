/*
 * Shows map POI search results as a list, one row per PoiItem with its title and an address line.
 * A row is inflated only when no recycled view is passed in, and its two texts are refilled on
 * every call.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zenrelio.dl.R;

import java.util.List;

/**
 * 地图搜索POI信息适配器
 *
 */
public class PoiResultAdapter extends BaseAdapter {
	private List<PoiItem> items = null;
	private Context context;
	private LayoutInflater inflater;

	public PoiResultAdapter(Context context, List<PoiItem> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the PoiItem, so callers must index the list they passed to
	 * the constructor.
	 */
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.poi_result_list, null);
		}
		TextView poiname = (TextView) convertView.findViewById(R.id.poiName);
		TextView poiaddress = (TextView) convertView
				.findViewById(R.id.poiAddress);

		poiname.setText(items.get(position).getTitle());
		// A null snippet falls back to the fixed text "中国", so the row always shows the "地址:"
		// prefix followed by some text.
		poiaddress.setText("地址:"
				+ (items.get(position).getSnippet() != null ? items.get(position)
						.getSnippet() : "中国"));

		return convertView;
	}

}
