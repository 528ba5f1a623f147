/*
 * Builds on the stock date dialog with the Holo light theme and refreshes the title on every date
 * change. The day still exists in the picker's value and in the callback; it is only hidden.
 */
package com.zenrelio.dl.custom.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年和月的日期对话框：滚轮式 DatePicker 隐藏"日"一栏，标题显示所选年月。
 * 回调仍是 OnDateSetListener（month 从 0 起）。
 */
public class MonPickerDialog extends DatePickerDialog {

	public MonPickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);
		// Looks up the framework's "day" view id by name. When the platform has no such view,
		// nothing is hidden.
		View dayView = getDatePicker().findViewById(
				Resources.getSystem().getIdentifier("day", "id", "android"));
		if (dayView != null) {
			dayView.setVisibility(View.GONE);
		}
		setTitle(year, month);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year, month);
	}

	private void setTitle(int year, int month) {
		// month counts from 0, so 0 shows as 1月.
		setTitle(year + "年" + (month + 1) + "月");
	}
}
