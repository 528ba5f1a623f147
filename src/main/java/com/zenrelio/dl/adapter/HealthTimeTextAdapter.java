/*
 * Feeds a fixed array of labels to the timeview adapter base. The item count is the array length.
 * Each index's text is labels[index], and getItem writes that text into text_minute of the view
 * the base builds from health_timeview_item.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.DLTextView;
import com.zenrelio.dl.custom.timeview.AbstractTimeTextAdapter;

/**
 * The text adapter.
 */
public class HealthTimeTextAdapter extends AbstractTimeTextAdapter {
	private String[] labels;

	public HealthTimeTextAdapter(Context context, String[] labels) {
		super(context, R.layout.health_timeview_item, 0);

		this.labels = labels;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		DLTextView textView = (DLTextView) view.findViewById(R.id.text_minute);
		// The index must lie within the labels array; there is no bounds check.
		textView.setText(labels[index]);
		return view;
	}

	@Override
	public int getItemsCount() {
		return labels.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return labels[index];
	}
}
