/*
 * Shows the given PoiItem list through PoiResultAdapter in a ListView. Tapping a row dismisses the
 * dialog and hands that row's PoiItem to the listener from setOnListClickListener, if one is set.
 */
package com.zenrelio.dl.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.zenrelio.dl.adapter.PoiResultAdapter;

import java.util.List;

/**
 * 路线规划时列出搜到的地点（名称和地址），点一项后关闭并回调 onListItemClick。
 */
public class RouteSearchPoiDialog extends Dialog {

	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
	}

	private OnListItemClick listener;

	/**
	 * The click handler indexes poiItems directly by list position, so the list must keep its
	 * order and size while the dialog is open.
	 */
	public RouteSearchPoiDialog(Context context, final List<PoiItem> poiItems) {
		super(context);
		ListView listView = new ListView(context);
		listView.setAdapter(new PoiResultAdapter(context, poiItems));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap still closes the dialog when no listener is set.
				dismiss();
				if (listener != null) {
					listener.onListItemClick(RouteSearchPoiDialog.this, poiItems.get(position));
				}
			}
		});
		setContentView(listView);
	}

	public void setOnListClickListener(OnListItemClick listener) {
		this.listener = listener;
	}
}
