/*
 * Copies each activity's name into a string list for a plain ArrayAdapter, so list positions match
 * indices in hdList. The dialog owns no other state.
 */
package com.zenrelio.dl.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.ActiontItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 开始运动前列出可以一起完成的未结束活动（按名称），点某一项回调 onClickStart(序号)。
 * actionType 3 为骑行，4 为徒步，其余为跑步，只影响标题。
 */
public class PopupHdSelectDialog extends Dialog {

	public interface HdSelectDialogOnClick {
		void onClickStart(int i);
	}

	public PopupHdSelectDialog(Context context, List<ActiontItem> hdList, int actionType,
			final HdSelectDialogOnClick onClick) {
		super(context, R.style.dialog);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setText("选择要参加的" + (actionType == 3 ? "骑行" : actionType == 4 ? "徒步" : "跑步") + "活动");
		root.addView(title);
		List<String> names = new ArrayList<String>();
		// hdList is read only once, here, so later changes to it do not appear in the list.
		for (ActiontItem item : hdList) {
			names.add(item.name);
		}
		ListView listView = new ListView(context);
		// simple_list_item_1 shows each name as a single line of text.
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog stays open after the callback. Call close() to hide it.
				onClick.onClickStart(position);
			}
		});
		root.addView(listView);
		setContentView(root);
	}

	public void close() {
		dismiss();
	}
}
