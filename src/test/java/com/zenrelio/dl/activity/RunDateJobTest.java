package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.Store;
import com.zenrelio.dl.mode.YPMsgItem;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.YuePaoListDao;
import com.zenrelio.dl.tools.FormatUtils;

/** Issue 18 job 3: invite a friend to a run date; the friend answers it from the run-date messages. */
@RunWith(RobolectricTestRunner.class)
public class RunDateJobTest {

    /** Contacts menu, "发起约跑": the friends to invite. */
    static Activity inviteScreen(Activity main) throws Exception {
        Activity a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.img_menu).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(4).performClick();
        a = TestApp.follow(a, "AboutToRunInviteFriendsActivity", 3);
        TestApp.idle(800);
        return a;
    }

    @Test
    public void friendIsInvitedAndAcceptsTheRunDate() throws Exception {
        Store.User amy = TestApp.user("13700000061", "secret1", "Amy");
        Store.User ben = TestApp.user("13700000062", "secret2", "Ben");
        Store.friendsOf(amy.id).put(ben.id, "");
        Store.friendsOf(ben.id).put(amy.id, "");

        Activity main = TestApp.loginAs("13700000061", "secret1");
        Activity a = inviteScreen(main);
        ((ViewGroup) a.findViewById(R.id.title)).getChildAt(1).performClick(); // "my friends"
        TestApp.idle(500);
        ListView friends = ((PullToRefreshListView) a.findViewById(R.id.freind_list)).getRefreshableView();
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            View row = friends.getAdapter().getView(i, null, friends);
            TextView name = row.findViewById(R.id.text_name);
            if (name != null && "Ben".equals(name.getText().toString()))
                row.findViewById(R.id.btn_invite).performClick();
        }
        Activity date = TestApp.follow(a, "AboutToRunActivity", 3);
        assertEquals("Ben", ((TextView) date.findViewById(R.id.tv_near_name)).getText().toString());
        TestApp.type(date, R.id.edt_send_content, "明早六点公园见");
        TestApp.click(date, R.id.btn_send);
        TestApp.idle(500);

        // Ben logs in on this device and answers from the run-date messages.
        main = TestApp.login(TestApp.logout(main), "13700000062", "secret2");
        TestApp.idle(1000);
        a = inviteScreen(main);
        ListView header = ((PullToRefreshListView) a.findViewById(R.id.freind_list)).getRefreshableView();
        for (int i = 0; i < header.getHeaderViewsCount(); i++) {
            View entry = header.getAdapter().getView(i, null, header).findViewById(R.id.lin_yuepaomsg);
            if (entry != null)
                entry.performClick();
        }
        Activity messages = TestApp.follow(a, "YPMessageActivity", 3);
        ListView list = messages.findViewById(R.id.listView_message);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Amy", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.operates).getVisibility());
        TestApp.onTop(YPMessageActivity.class);
        row.findViewById(R.id.receive).performClick();
        TestApp.idle(1000);
        assertEquals(1, Store.runDates.size());
        assertEquals(amy.id, Store.runDates.values().iterator().next().getIntValue("userId"));
        assertEquals(ben.id, Store.runDates.values().iterator().next().getIntValue("userId2"));
        Intent run = shadowOf(messages).getNextStartedActivity();
        assertEquals(OutdoorSportYuepaoMapActivity.class.getName(), run.getComponent().getClassName());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("已同意", ((TextView) row.findViewById(R.id.text_status)).getText().toString());
    }

    /** An invitation received on this device at the given time, as the app stores it on arrival. */
    static void received(Store.User to, Store.User from, long time) {
        YPMsgItem item = new YPMsgItem();
        item.setUser_id(to.id);
        item.setPartner_id(from.id);
        item.setPartner_nick_name(from.nickName);
        item.setDistance(3);
        item.setTime(FormatUtils.formatTimestamp(time));
        item.setStatus(0);
        new YuePaoListDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).insert(item);
    }

    @Test
    public void invitationOlderThanAnHourIsShownExpired() throws Exception {
        Store.User cal = TestApp.user("13700000063", "secret1", "Cal");
        Store.User dee = TestApp.user("13700000064", "secret2", "Dee");
        Store.User eve = TestApp.user("13700000065", "secret3", "Eve");
        Activity main = TestApp.loginAs("13700000063", "secret1");
        long now = System.currentTimeMillis();
        received(cal, dee, now - 3601 * 1000L);
        received(cal, eve, now - 50 * 60 * 1000L);
        Activity a = inviteScreen(main);
        ListView header = ((PullToRefreshListView) a.findViewById(R.id.freind_list)).getRefreshableView();
        for (int i = 0; i < header.getHeaderViewsCount(); i++) {
            View entry = header.getAdapter().getView(i, null, header).findViewById(R.id.lin_yuepaomsg);
            if (entry != null)
                entry.performClick();
        }
        Activity messages = TestApp.follow(a, "YPMessageActivity", 3);
        ListView list = messages.findViewById(R.id.listView_message);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView status = row.findViewById(R.id.text_status);
            shown.append(((TextView) row.findViewById(R.id.text_name)).getText()).append('=')
                    .append(status.getVisibility() == View.VISIBLE ? status.getText() : "待处理").append(';');
        }
        assertTrue(shown.toString(), shown.toString().contains("Dee=已过期;"));
        assertTrue(shown.toString(), shown.toString().contains("Eve=待处理;"));
        int expired = 0;
        for (YPMsgItem item : new YuePaoListDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).getByUserId(String.valueOf(cal.id)))
            if (item.getStatus() == 3)
                expired++;
        assertEquals(1, expired);
    }
}
