/*
 * Lets the user pick the kind of activity to publish and launches the matching publish screen with
 * a ypActionType code and the groupId this screen was started with. Each publish screen is started
 * for result with request code 1. When a child returns RESULT_OK, this screen passes RESULT_OK up
 * to its own caller and finishes. Two options only show a not-yet-available toast, and the sponsor
 * row opens an information page.
 */
package com.zenrelio.dl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.huodong.activity.HDPublishOnlineActivity;
import com.zenrelio.dl.huodong.activity.HDPublishPKActivity;

public class HDSelectTypeActivity extends NavigationActivity implements
		View.OnClickListener {

	// 网络比赛
	private LinearLayout line_network_bisai;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_select_type);

		initView();
	}

	private void initView() {
		this.findViewById(R.id.header).setVisibility(View.VISIBLE);
		registerHeadComponent("选择活动类型", 0,
				"返回", 0, null, "", 0, null);

		line_network_bisai = (LinearLayout) this
				.findViewById(R.id.line_network_bisai);

		this.findViewById(R.id.line_ad).setOnClickListener(this);
		this.findViewById(R.id.relative_how_sponsor).setOnClickListener(
				this);
		this.findViewById(R.id.line_network_AR).setOnClickListener(this);
		this.findViewById(R.id.line_network_pk).setOnClickListener(this);
		this.findViewById(R.id.line_common).setOnClickListener(this);
		this.findViewById(R.id.line_dingxiang_hd).setOnClickListener(this);
		line_network_bisai.setOnClickListener(this);

		int groupId = getIntent().getIntExtra("groupId", 0);
		if (groupId > 0) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked here; any request code qualifies.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.relative_how_sponsor:
			startActivity(HDInformationWebActivity.class);
			break;
		case R.id.line_network_bisai:// 网络约跑
			// 跳转到网络比赛
			intent = new Intent(HDSelectTypeActivity.this,
					HDPublishOnlineActivity.class);
			// fromType is sent only to the online run screen; the other publish screens receive
			// only ypActionType and groupId.
			intent.putExtra("fromType", 1);
			intent.putExtra("ypActionType", 12);//网络约跑
			// Every publish option forwards this screen's own groupId extra, 0 when absent, so a
			// publish started from a group keeps that group.
			intent.putExtra("groupId", getIntent().getIntExtra("groupId", 0));
			startActivityForResult(intent, 1);
			break;
		case R.id.line_network_pk:// 网络PK
			intent = new Intent(HDSelectTypeActivity.this, HDPublishPKActivity.class);
			intent.putExtra("ypActionType", 11);
			intent.putExtra("groupId", getIntent().getIntExtra("groupId", 0));
			startActivityForResult(intent, 1);
			break;
		case R.id.line_ad:// 线下约跑
			intent = new Intent(HDSelectTypeActivity.this,
					HDPublishNActivity.class);
			// Offline runs (1) and common activities (13) share HDPublishNActivity and differ only
			// in ypActionType.
			intent.putExtra("ypActionType", 1);
			intent.putExtra("groupId", getIntent().getIntExtra("groupId", 0));
			startActivityForResult(intent, 1);
			break;
		case R.id.line_network_AR:// 线下导跑
			showToast("暂未开放，敬请关注");
			break;
		case R.id.line_common:// 普通活动
			intent = new Intent(HDSelectTypeActivity.this,
					HDPublishNActivity.class);
			intent.putExtra("ypActionType", 13);//普通活动
			intent.putExtra("groupId", getIntent().getIntExtra("groupId", 0));
			startActivityForResult(intent, 1);
			break;
		case R.id.line_dingxiang_hd:
			showToast("暂未开放，敬请关注");
			break;
		default:
			break;
		}

	}

}
