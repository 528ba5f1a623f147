/*
 * Shows one weight-loss group passed in as the serializable extra "bean": its name as the header,
 * its comments and its member count. The back button closes the screen, and the chat button opens
 * ChatActivity with chatType 2, the group's thirdId and its name.
 */
package com.zenrelio.dl.losingweight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.ChatActivity;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;

/**
 * 教练查看自己带的减脂群（extra bean），可进入群聊
 */
public class LosingWeightCoachGroupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.losing_weight_coach_group);
		// Final so the click listener below can read it; the extra is required, since the setText
		// calls use it straight away.
		final LosingWeightBean.LosingWeightGroupInfoBean bean =
				(LosingWeightBean.LosingWeightGroupInfoBean) getIntent().getSerializableExtra("bean");
		((TextView) findViewById(R.id.txt_header)).setText(bean.groupName);
		((TextView) findViewById(R.id.text_group_message)).setText(bean.comments);
		((TextView) findViewById(R.id.coach_group_count)).setText("群成员：" + bean.curPerson + " 人");
		findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.coach_group_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LosingWeightCoachGroupActivity.this, ChatActivity.class);
				intent.putExtra("chatType", 2);
				// The chat is addressed by thirdId, not by the bean's groupId.
				intent.putExtra("groupId", bean.thirdId);
				intent.putExtra("nickName", bean.groupName);
				startActivity(intent);
			}
		});
	}
}
