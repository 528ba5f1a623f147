/*
 * Binds a list of FriendsItem objects to checkable rows for picking friends to invite. Each row's
 * checkbox writes its state straight into the matching item's isChecked flag. getView reads that
 * flag back on every bind, so the selection lives in the list passed to the constructor rather
 * than in the adapter. Rows are recycled through a FriendViewHolder stored as the view's tag, and
 * avatars are fetched through ImageLoader2 over a placeholder chosen by sex.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FriendInviteAdapter extends BaseAdapter {
	private HashMap<String, FriendsItem> selectedItems;
	private List<FriendsItem> items;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader2 imageLoader;
	private HashSet<String> selectedNames = new HashSet<String>();

	public FriendInviteAdapter(Context context, List<FriendsItem> friends) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader2(context, true, 50, 50, 3);
		// The list is kept by reference, so the caller reads selections from its own items and
		// must call notifyDataSetChanged after changing it.
		items = friends;
	}

	public void printSelected() {
		Iterator<String> it = selectedNames.iterator();
		while (it.hasNext()) {
			System.out.println(it.next());
		}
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
		FriendViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.group_invite_list_item, null);
			holder = new FriendViewHolder();
			holder.imgHead = (ImageView) view.findViewById(R.id.img_head);
			holder.imgSex = (ImageView) view.findViewById(R.id.img_sex);
			holder.textName = (TextView) view.findViewById(R.id.text_name);
			holder.textSignature = (TextView) view.findViewById(R.id.text_signature);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			// Attached once per inflated row. It finds its item through the position stored in the
			// checkbox tag, which getView refreshes on each bind, so a recycled row updates the
			// item it currently shows.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int pos = (Integer) view.getTag();
					if (((CompoundButton) view).isChecked()) {
						items.get(pos).isChecked = true;
					} else {
						items.get(pos).isChecked = false;
					}
				}
			});
			view.setTag(holder);
		} else {
			holder = (FriendViewHolder) view.getTag();
		}
		FriendsItem item = items.get(position);
		// Refreshed on every bind because recycled rows move to new positions; the click listener
		// above reads this tag.
		holder.checkBox.setTag(position);
		if (item.isChecked) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// Display name falls back from remark to nickname to username; for example, an empty
		// remark with a nickname set shows the nickname.
		if (!TextUtils.isEmpty(item.remark)) {
			holder.textName.setText(item.remark);
		} else if (!TextUtils.isEmpty(item.nickname)) {
			holder.textName.setText(item.nickname);
		} else {
			holder.textName.setText(item.username);
		}
		// sex 0 picks the female placeholder and any other value picks the male one. The
		// placeholder is set first so a recycled row does not show the previous friend's avatar
		// before the new one loads.
		if (item.sex == 0) {
			holder.imgHead.setImageResource(R.drawable.nomal_girl);
		} else {
			holder.imgHead.setImageResource(R.drawable.nomal_boy);
		}
		if (!TextUtils.isEmpty(item.head_url)) {
			imageLoader.display(item.head_url, holder.imgHead);
		}
		if (item.sex == 0) {
			holder.imgSex.setImageResource(R.drawable.friend_near_female);
		} else {
			holder.imgSex.setImageResource(R.drawable.friend_near_male);
		}
		if (!TextUtils.isEmpty(item.signature)) {
			holder.textSignature.setText(item.signature);
		} else {
			// Cleared explicitly so a recycled row does not keep the previous friend's signature.
			holder.textSignature.setText("");
		}
		return view;
	}

	public class FriendViewHolder {
		ImageView imgHead, imgSex; // 头像和性别图标
		TextView textName, textSignature, textExtra; // 昵称，个性签名
		CheckBox checkBox;
	}
}
