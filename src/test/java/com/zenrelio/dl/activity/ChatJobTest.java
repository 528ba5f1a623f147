package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.Store;

/** Issue 18 job 2, issue 28: chat with a friend over the chat replacement; history with unread counts and names; received messages are notified. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void textGoesToTheFriendWhoSeesItUnreadAndNotified() throws Exception {
        Store.User alice = TestApp.user("13900000011", "secret1", "Carol");
        Store.User bob = TestApp.user("13900000012", "secret2", "Dave");
        Store.friendsOf(alice.id).put(bob.id, "");
        Store.friendsOf(bob.id).put(alice.id, "");

        Activity main = TestApp.loginAs("13900000011", "secret1");
        Activity contacts = FriendsJobTest.contacts(main);
        ListView friends = contacts.findViewById(R.id.freind_list);
        shadowOf(friends).performItemClick(FriendsJobTest.row(friends, "Dave"));
        Activity details = TestApp.follow(contacts, "FriendDetailsActivity", 3);
        TestApp.idle(300);
        TestApp.click(details, R.id.btn_submit);
        Activity chat = TestApp.follow(details, "ChatActivity", 3);
        TestApp.type(chat, R.id.chat_input, "明早七点一起跑步？");
        TestApp.click(chat, R.id.chat_send);
        TestApp.idle(200);
        TestApp.type(chat, R.id.chat_input, "记得带水");
        TestApp.click(chat, R.id.chat_send);
        TestApp.idle(200);
        ListView lines = chat.findViewById(R.id.chat_list);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("明早七点一起跑步？", ((TextView) lines.getAdapter().getView(0, null, lines)).getText().toString());

        // Bob logs in on this device: both messages are notified, and his message list shows them unread.
        main = TestApp.login(TestApp.logout(main), "13900000012", "secret2");
        TestApp.idle(500);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("1个多友，发来了2条消息", n.extras.getString(Notification.EXTRA_TEXT));
        main.findViewById(R.id.view_tab).findViewWithTag("tab_quanzi").performClick();
        TestApp.idle(200);
        TestApp.fragment(main, YdqMainFragement.class).getView().findViewById(R.id.header_right).performClick();
        Activity messages = TestApp.follow(main, "FriendMainContactsActivity", 3);
        TestApp.idle(1500);
        ListView history = TestApp.fragment(messages, ChatAllHistoryFragment.class).getView().findViewById(R.id.list);
        assertEquals(1, history.getAdapter().getCount());
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("Carol", text(row, R.id.name));
        assertEquals("记得带水", text(row, R.id.message));
        assertEquals("2", text(row, R.id.unread_msg_number));
        shadowOf(history).performItemClick(0);
        chat = TestApp.follow(messages, "ChatActivity", 3);
        lines = chat.findViewById(R.id.chat_list);
        assertEquals("Carol: 明早七点一起跑步？", ((TextView) lines.getAdapter().getView(0, null, lines)).getText().toString());
        assertEquals("Carol: 记得带水", ((TextView) lines.getAdapter().getView(1, null, lines)).getText().toString());
        assertEquals(0, com.easemob.chat.EMChatManager.getInstance().getUnreadMsgsCount());
    }
}
