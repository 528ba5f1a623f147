/*
 * Base list adapter for items that carry sort letters: it maps list positions to first-letter
 * sections and back, and wraps each row layout inside a shared item frame. Subclasses supply the
 * list, the inflater and getCount.
 */
package com.zenrelio.dl.custom.letterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.tools.FormatUtils;

import java.util.List;

public abstract class LetterListAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected List<BaseLetterItem> list;

	/**
	 * The section is the character code of the first sort letter as stored, so a sort string
	 * starting with "b" gives 98; a blank sort string gives -1.
	 */
	public int getSectionForPosition(int position) {
		if (!FormatUtils.isBlank(list.get(position).getSortLetters()))
			return list.get(position).getSortLetters().charAt(0);
		else
			return -1;
	}

	/**
	 * Scans from the start and returns the first index whose uppercased first sort letter equals
	 * section, or -1 if no item matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			if (!FormatUtils.isBlank(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Inflates R.layout.item, places the layout with the given id inside its line_content
	 * container and returns the outer view.
	 */
	public View inflateView(int id){
		View view = inflater.inflate(
				R.layout.item, null);
		LinearLayout ll_line_content = (LinearLayout) view
				.findViewById(R.id.line_content);
		View childView = inflater.inflate(
				id, null);
		ll_line_content.addView(childView);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
