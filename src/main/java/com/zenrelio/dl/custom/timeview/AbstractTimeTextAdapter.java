/*
 * Supplies TimeView's rows. Subclasses give the item count and the text for each index. getItem
 * reuses convertView when one is given, or inflates itemResource, then writes the text when
 * itemTextResource is set. TimeView calls getItem with a null convertView, so each of its rows is
 * freshly inflated.
 */
package com.zenrelio.dl.custom.timeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TimeView 的数据：共 getItemsCount() 项，每项由 itemResource 布局生成。itemTextResource 不为 0 时
 * 把 getItemText 写进该 TextView；为 0 时由子类在 getItem 中自己填写。
 */
public abstract class AbstractTimeTextAdapter {

	private LayoutInflater inflater;
	private int itemResource;
	private int itemTextResource;

	protected AbstractTimeTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.inflater = LayoutInflater.from(context);
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	/**
	 * Called only when itemTextResource is non-zero.
	 */
	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
		if (itemTextResource != 0) {
			((TextView) view.findViewById(itemTextResource)).setText(getItemText(index));
		}
		return view;
	}
}
