/*
 * Feeds a fixed array of strings to a time wheel through AbstractTimeTextAdapter. The base class
 * supplies each item view from timeview_item, and the array provides both the item count and each
 * item's text.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.timeview.AbstractTimeTextAdapter;

public class TimeTextAdapter extends AbstractTimeTextAdapter {
	private String texts[];

	public TimeTextAdapter(Context context, String texts[]) {
		super(context, R.layout.timeview_item, 0);
		this.texts = texts;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// The base class supplies the view first; this method then writes the array entry into its
		// text_minute TextView.
		View view = super.getItem(index, cachedView, parent);

		TextView country = (TextView) view.findViewById(R.id.text_minute);
		country.setText(texts[index]);

		return view;
	}

	@Override
	public int getItemsCount() {
		return texts.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Indexes the array directly, so the index must stay below getItemsCount.
		return texts[index];
	}
}
