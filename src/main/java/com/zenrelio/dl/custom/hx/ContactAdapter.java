/*
 * Wraps a copy of a FriendsItem list in a LetterListAdapter and inflates the given row layout for
 * each row. The inherited section lookups decide which rows show the letter header. Each row shows
 * the nickname, or the username when the nickname is empty. Only the copy is shown, so later
 * changes to the caller's list do not appear.
 */
package com.zenrelio.dl.custom.hx;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.letterview.BaseLetterItem;
import com.zenrelio.dl.custom.letterview.LetterListAdapter;
import com.zenrelio.dl.mode.FriendsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人的列表，按首字母分组，每组第一行显示字母。列表须已按 PinyinComparator 排好序，
 * 构造时复制一份。
 */
public class ContactAdapter extends LetterListAdapter {

	private int resource;

	public ContactAdapter(Context context, int resource, List<FriendsItem> objects) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.resource = resource;
		// The copy is stored as a BaseLetterItem list so the inherited section lookups work over
		// it; getItem casts each entry back to FriendsItem.
		this.list = new ArrayList<BaseLetterItem>(objects);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FriendsItem getItem(int position) {
		return (FriendsItem) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow rows rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
		}
		TextView header = (TextView) convertView.findViewById(R.id.header);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		FriendsItem item = getItem(position);
		int section = getSectionForPosition(position);
		// A row shows the header only when it is the first row of its letter. For example, with A,
		// A, B, rows 0 and 2 show "A" and "B". Rows are recycled, so the header is hidden
		// explicitly in every other case.
		if (section != -1 && position == getPositionForSection(section)) {
			header.setVisibility(View.VISIBLE);
			header.setText(item.getSortLetters());
		} else {
			header.setVisibility(View.GONE);
		}
		name.setText(TextUtils.isEmpty(item.nickname) ? item.username : item.nickname);
		return convertView;
	}
}
