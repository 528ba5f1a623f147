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
	/**
	 * Adapter for the contact list. The list stays empty until setContacts is called.
	 */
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
	public ArrayList<ContactItem> getContacts(){
		return contacts;
	}
	@Override
	public int getCount() {
		// A null data set counts as empty, so getView is never asked for a row before data is set.
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return contacts == null ? null : contacts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row has id 0, so ids cannot tell contacts apart.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ContactHolder holder;
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.contact_list_item2, null);
			holder = new ContactHolder();
			holder.nameText = (TextView) arg1.findViewById(R.id.contact_name);
			holder.checkBox = (CheckBox) arg1
					.findViewById(R.id.contact_item_selected);

			arg1.setTag(holder);
		} else {
			holder = (ContactHolder) arg1.getTag();
		}

		ContactItem contact = contacts.get(arg0);

		holder.nameText.setText(contact.getName()+"  ( "+contact.getPhoneNum()+" )");
		// The checkbox only shows contact.checked. This adapter never writes a change back to the
		// contact.
		holder.checkBox.setChecked(contact.checked);

		return arg1;
	}

	class ContactHolder {
		/** 人名称. **/
		TextView nameText;
		CheckBox checkBox;
	}
}
