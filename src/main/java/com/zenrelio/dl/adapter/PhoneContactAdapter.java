/*
 * Lists phone contacts as "name  ( number )" rows, each with a check box that mirrors the
 * ContactItem's checked flag. The data set arrives through setContacts, which also refreshes the
 * view. Until then the adapter reports no rows and getItem returns null. Rows are recycled through
 * a ContactHolder tag.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.ContactItem;

import java.util.ArrayList;

/**
 * 通讯录适配器.
 *
 */

public class PhoneContactAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ContactItem> contacts;

	public PhoneContactAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据集.
	 * @param data
	 */
	public void setContacts(ArrayList<ContactItem> data) {
		contacts = data;
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the same list object the adapter holds, so changes made through it affect the rows.
	 */
	public ArrayList<ContactItem> getContacts(){
		return contacts;
	}
	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports an id of 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_item2, null);
			holder = new ContactHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.contact_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.contact_item_selected);

			convertView.setTag(holder);
		} else {
			holder = (ContactHolder) convertView.getTag();
		}

		ContactItem contact = contacts.get(position);

		holder.nameText.setText(contact.getName()+"  ( "+contact.getPhoneNum()+" )");
		// The check box only displays the flag; this adapter sets no listener that writes it back.
		holder.checkBox.setChecked(contact.checked);

		return convertView;
	}

	class ContactHolder {
		/** 人名称. **/
		TextView nameText;
		CheckBox checkBox;
	}
}
