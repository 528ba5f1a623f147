/*
 * Shows a fixed rules screen. onCreate inflates the competition_rule layout, and initView then
 * sets up the inherited header and its title. It also looks up the heading and seven content text
 * views and tints each one with the inherited color_value.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;

public class CompetitionRuleActivity extends NavigationActivity {

	/**
	 * These views are kept as fields but only used inside initView; their text comes from the
	 * layout, not from code.
	 */
	private TextView text_title;
	private TextView text_content_1;
	private TextView text_content_2;
	private TextView text_content_3;
	private TextView text_content_4;
	private TextView text_content_5;
	private TextView text_content_6;
	private TextView text_content_7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competition_rule);
		initView();
	}

	/**
	 * Must run after setContentView, because findViewById only searches the inflated layout; an id
	 * missing from that layout would return null and its setTextColor call would throw.
	 */
	private void initView() {
		registerHeadComponent();
		setTitle("竞赛规则");
		text_title = (TextView) findViewById(R.id.text_title);
		text_content_1 = (TextView) findViewById(R.id.text_content_1);
		text_content_2 = (TextView) findViewById(R.id.text_content_2);
		text_content_3 = (TextView) findViewById(R.id.text_content_3);
		text_content_4 = (TextView) findViewById(R.id.text_content_4);
		text_content_5 = (TextView) findViewById(R.id.text_content_5);
		text_content_6 = (TextView) findViewById(R.id.text_content_6);
		text_content_7 = (TextView) findViewById(R.id.text_content_7);
		
		text_title.setTextColor(color_value);
		text_content_1.setTextColor(color_value);
		text_content_2.setTextColor(color_value);
		text_content_3.setTextColor(color_value);
		text_content_4.setTextColor(color_value);
		text_content_5.setTextColor(color_value);
		text_content_6.setTextColor(color_value);
		text_content_7.setTextColor(color_value);
	}

}
