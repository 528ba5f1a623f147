/*
 * Lists check points as numbered rows showing address, a delete icon and a drag handle. Their
 * visibility depends on showDelete, readOnly and mode. Editable rows route the delete icon to
 * confirmDelete, which asks through a PopupDialog and, if confirmed, removes the point from the
 * shared list and refreshes. The context must be an Activity, because getView casts it to get the
 * layout inflater.
 */
package com.zenrelio.dl.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.custom.draglist.DragSortListView;
import com.zenrelio.dl.mode.HdPassStatusItem;

import java.util.List;

/**
 * 检查点列表
 */
public class CheckPointAdapter extends ArrayAdapter<HdPassStatusItem> {
	private List<HdPassStatusItem> items;
	private Context context;

	private HdPassStatusItem currentItem;

	/**
	 * Shared field overwritten by each getView call; it refers to whichever row was bound last.
	 */
	private CheckPointHolder holder;

	private boolean showDelete = true;
	private boolean readOnly = false;
	private int mode;

	private DragSortListView listView;

	public CheckPointAdapter(Context context, List<HdPassStatusItem> items, DragSortListView listView, boolean showDelete) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.showDelete = showDelete;

	}

	public CheckPointAdapter(Context context, List<HdPassStatusItem> items, DragSortListView listView, boolean showDelete, int mode, boolean readOnly) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.showDelete = showDelete;
		this.mode = mode;
		this.readOnly = readOnly;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before any inflation, so a position outside the list fails here.
		currentItem = items.get(position);
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.hd_point_switch_item, null);

			holder = new CheckPointHolder();
			holder.positionText = (TextView) convertView.findViewById(R.id.text_position);
			holder.addressText = (TextView) convertView.findViewById(R.id.text);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_del);
			holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
			convertView.setTag(holder);
		} else {
			holder = (CheckPointHolder) convertView.getTag();
		}
		// Numbers are 1-based: position 0 shows "1".
		holder.positionText.setText("" + (position + 1));
		holder.addressText.setText(currentItem.getAddress());
		// Hiding here is never undone in this method. The readOnly branch runs afterwards and can
		// show the drag handle again as an arrow in modes 8 and 9.
		if (!showDelete) {
			holder.deleteIcon.setVisibility(View.GONE);
			holder.dragHandle.setVisibility(View.GONE);
			holder.addressText.setBackgroundResource(0);
		}
		if (readOnly) {
			holder.addressText.setBackgroundResource(0);
			holder.deleteIcon.setVisibility(View.INVISIBLE);
			// modes 8 and 9 show an arrow instead of the drag handle
			if (mode == 8 || mode == 9) {
				holder.dragHandle.setVisibility(View.VISIBLE);
				holder.dragHandle.setImageResource(R.drawable.arrow);
			} else
				holder.dragHandle.setVisibility(View.GONE);
		} else {
			// The position goes in the view's tag, and the listener is reattached on each bind. A
			// reused row therefore deletes its current item, not the one it was first created for.
			holder.deleteIcon.setTag(position);
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					confirmDelete(position);
				}
			});
		}
		return convertView;
	}


	/**
	 * 确认删除检查点
	 */
	public void confirmDelete(final int position) {
		PopupDialog dialog = new PopupDialog(context);
		dialog.setMessage("您确定要删除该检查点吗?");
		dialog.setNegativeButton("确定", new DialogOnClickListener() {
			@Override
			public void onClick(View view, int result) {
				// Removes by the index captured when the dialog opened. Later rows shift down by
				// one, and the refresh renumbers them.
				items.remove(position);
				notifyDataSetChanged();
			}
		});
		// The cancel button has no listener, so choosing it only closes the dialog.
		dialog.setPositiveButton("取消", null);
		dialog.show();
	}

	private class CheckPointHolder {

		public TextView positionText;

		public TextView addressText;

		public ImageView deleteIcon;

		public ImageView dragHandle;

	}
}
