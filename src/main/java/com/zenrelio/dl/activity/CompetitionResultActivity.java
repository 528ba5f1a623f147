/*
 * Compares my finished run with a friend's on the result screen of a run challenge. onCreate reads
 * both results from the intent and installs a static Handler. Friend progress messages that arrive
 * on it with what 2 update friendItem and redraw through show, which recomputes both lines and the
 * verdict from the current fields.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;
import com.zenrelio.dl.mode.RunningItem;
import com.zenrelio.dl.mode.YPRunningItem;

/**
 * 约跑结果：我（myItem，距离为米）与好友（friendItem，距离为公里）的成绩对比。
 * 好友还在跑时，DLApplication 把好友的 YPMSG 实时消息经 msgHandler（what 2）转来，更新好友成绩。
 */
public class CompetitionResultActivity extends BaseActivity {
	/**
	 * Static so that outside code can post to the open screen; it is set in onCreate and cleared
	 * in onDestroy.
	 */
	public static Handler msgHandler;

	private RunningItem myItem;
	private YPRunningItem friendItem;
	private String runningID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competition_vs_result);
		Bundle extras = getIntent().getExtras();
		myItem = (RunningItem) extras.getSerializable("myItem");
		friendItem = (YPRunningItem) extras.getSerializable("friendItem");
		runningID = extras.getString("runningID");
		((TextView) findViewById(R.id.competition_target)).setText("目标：" + extras.getString("targetDistance", "--")
				+ " 公里 / " + extras.getString("targetDuration", "--"));
		findViewById(R.id.competition_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Created in onCreate on the main thread, so handleMessage runs there and can update
		// views.
		msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					onFriendStatus((EMMessage) msg.obj);
				}
			}
		};
		show();
	}

	private void onFriendStatus(EMMessage message) {
		try {
			// Messages for another run are ignored; when no runningID was passed, every message is
			// accepted.
			if (runningID != null && !runningID.equals(message.getStringAttribute("runningID"))) {
				return;
			}
			// The first update creates a friend result if the intent carried none.
			if (friendItem == null) {
				friendItem = new YPRunningItem();
			}
			// A missing attribute or an unparsable number throws, and the catch below drops the
			// whole update, which leaves the last shown values.
			friendItem.runningDistance = Float.parseFloat(message.getStringAttribute("runningDistance"));
			friendItem.runningTime = Integer.parseInt(message.getStringAttribute("runningTime"));
			friendItem.runningCalorie = message.getStringAttribute("runningCalorie");
			show();
		} catch (Exception e) {
		}
	}

	/**
	 * Formats seconds as hh:mm:ss, e.g. 3725 becomes 01:02:05.
	 */
	private static String time(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	private void show() {
		// My distance is stored in meters and converted to kilometers; a missing result shows as
		// zero.
		float myKm = myItem == null ? 0 : myItem.distance / 1000f;
		int myTime = myItem == null ? 0 : myItem.duration;
		((TextView) findViewById(R.id.competition_my)).setText(String.format("我：%.2f 公里  %s  %.1f 千卡",
				myKm, time(myTime), myItem == null ? 0f : myItem.calorie));
		TextView friend = (TextView) findViewById(R.id.competition_friend);
		TextView verdict = (TextView) findViewById(R.id.competition_verdict);
		if (friendItem == null) {
			friend.setText("好友：暂无成绩");
			verdict.setText("等待好友成绩");
			return;
		}
		String name = friendItem.nickName != null ? friendItem.nickName : "好友";
		friend.setText(String.format("%s：%.2f 公里  %s  %s 千卡", name, friendItem.runningDistance,
				time(friendItem.runningTime), friendItem.runningCalorie == null ? "--" : friendItem.runningCalorie));
		// 距离远者胜；距离相同用时短者胜
		int cmp = Math.round(myKm * 100) - Math.round(friendItem.runningDistance * 100);
		// Distances are compared in rounded hundredths of a kilometer, so 5230 m (523) and 5.226
		// km (523) tie. The tie then goes to time: the friend's 1800 s minus my 1750 s gives 50, a
		// win for me.
		if (cmp == 0) {
			cmp = friendItem.runningTime - myTime;
		}
		verdict.setText(cmp > 0 ? "你赢了！" : cmp < 0 ? name + "赢了" : "平局");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static handler so nothing posts to a finished screen through it.
		msgHandler = null;
	}
}
