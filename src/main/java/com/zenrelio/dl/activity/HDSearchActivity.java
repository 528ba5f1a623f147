/*
 * Collects optional search criteria for activities (name, date, address, project) and hands them
 * to HDSearchResultActivity as Intent extras. Tapping the date text opens a DatePickerDialog
 * seeded from the text's current value, or from DateUtils2.getCurrentDate() when the text is
 * blank. The picker's listener writes the choice back as year-month-day, which is the same '-'
 * separated form the click handler later splits. The search button proceeds only when at least one
 * field is non-blank.
 */
package com.zenrelio.dl.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;

public class HDSearchActivity extends NetWorkActivity implements View.OnClickListener{

	private EditText edt_name,edt_address,edt_project;
	private Button btn_search;
	private TextView text_time;
    private static final int DATA_PICKER_ID = 1;
	/**
	 * Seed values for the picker. The month is zero-based as DatePickerDialog expects, so 0 is
	 * January. They are overwritten on each date-text click before the dialog is requested.
	 */
	private int defaultY = 2015;
	private int defaultM = 0;
	private int defaultD = 1;
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, so it is shifted by one and then padded. Picking the
			// fifth day of the third month gives monthOfYear 2, which becomes "03" and "05" and is
			// shown as 2015-03-05.
			String month = (monthOfYear+1) < 10 ? "0"+(monthOfYear+1) :(monthOfYear+1)+"";
			String day = dayOfMonth <10 ? "0"+dayOfMonth :dayOfMonth+"";
			text_time.setText(year + "-" + month + "-" + day);
		}
	};

	@Override
	protected void onCreate(
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_search);

		init();
	}
	
	private void init(){
		
		initView();
		
	}
	
	private void initView(){
		registerHeadComponent("查找活动", 0, "返回", 0, null, "", 0, null);

		edt_name = (EditText) findViewById(R.id.edt_name);
		text_time = (TextView) findViewById(R.id.text_time);
		edt_address = (EditText) findViewById(R.id.edt_address);
		edt_project = (EditText) findViewById(R.id.edt_project);

		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		text_time.setOnClickListener(this);
	}

	
	@Override
	protected void getHttpResultToMap(
			String result, String cbApi) {
	}

	@Override
	protected void httpRequestError(String result,
			String cbApi) {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.text_time:
				String date = text_time.getText().toString();
				// A blank field falls back to the current date string. The split below needs three
				// '-' separated numeric parts; otherwise the index or parseInt throws.
				if(FormatUtils.isBlank(date)){
					date = DateUtils2.getCurrentDate();
				}
				if(!FormatUtils.isBlank(date)){
					String[] d = date.split("-");
					defaultY = Integer.parseInt(d[0]);
					// Turns the 1-based text month back into the picker's zero-based month:
					// "2015-03-05" yields 2015, 2 and 5.
					defaultM = Integer.parseInt(d[1])-1;
					defaultD = Integer.parseInt(d[2]);
				}
				// showDialog routes to onCreateDialog with this id, which builds the picker from
				// defaultY, defaultM and defaultD.
				showDialog(DATA_PICKER_ID);
				break;
			case R.id.btn_search:
				if(!check()){
					showToast("请填写查询条件！");
					return;
				}

				// All four fields are passed as they are, empty strings included, so the result
				// screen always receives all four keys.
				Intent intent = new Intent(this,HDSearchResultActivity.class);
				intent.putExtra("name",edt_name.getText().toString());
				intent.putExtra("time",text_time.getText().toString());
				intent.putExtra("address",edt_address.getText().toString());
				intent.putExtra("project",edt_project.getText().toString());

				startActivity(intent);
				break;
		}

	}

	/**
	 * True when any of the four fields is non-blank; false only when every one is blank.
	 */
	private boolean check(){
		return !(FormatUtils.isBlank(edt_name.getText().toString()) && FormatUtils.isBlank(text_time.getText().toString())
				&& FormatUtils.isBlank(edt_address.getText().toString()) && FormatUtils.isBlank(edt_project.getText().toString()));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DATA_PICKER_ID:
			dialog = new DatePickerDialog(this, onDateSetListener, defaultY, defaultM, defaultD);
			break;
		default:
			// Any id other than the date picker is left to the base implementation.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

}
