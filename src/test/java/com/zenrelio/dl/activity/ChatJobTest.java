/*
 * Drives the chat flow through the app's own screens under Robolectric. Users and friendships are
 * seeded in the Store first. One user logs in, opens a friend's chat through the contacts list and
 * the friend card, and sends text. That session is then logged out and the receiver logs in on the
 * same device, where the tests check the notification, the history row and the chat each one
 * opens. chatWith and showsChatFromKai are shared steps, and TestApp.idle follows each step whose
 * effect is waited for.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.Store;

/** Chat with a friend over the chat replacement; history with unread counts and names; received messages are notified. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * Looks up the TextView with this id inside a row; if the row has no such view, findViewById
     * returns null and getText throws a NullPointerException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Contacts, the friend's card, "发消息": the chat with that friend. */
    static Activity chatWith(Activity main, String friend) throws Exception {
        Activity contacts = FriendsJobTest.contacts(main);
        ListView friends = contacts.findViewById(R.id.freind_list);
        // The friend's row is found by display name through FriendsJobTest.row; clicking it opens
        // FriendDetailsActivity.
        shadowOf(friends).performItemClick(FriendsJobTest.row(friends, friend));
        Activity details = TestApp.follow(contacts, "FriendDetailsActivity", 3);
        // Idles 300 ms between opening the card and pressing btn_submit, the button that leads on
        // to ChatActivity.
        TestApp.idle(300);
        TestApp.click(details, R.id.btn_submit);
        return TestApp.follow(details, "ChatActivity", 3);
    }

    /** The chat screen as it opens, with its header and lines. */
    static void showsChatFromKai(Activity chat, String line) {
        assertEquals("Kai", ((TextView) chat.findViewById(R.id.txt_header)).getText().toString());
        ListView lines = chat.findViewById(R.id.chat_list);
        // Only the newest line is checked, and received lines carry a "Name: " prefix, so this
        // expects Kai to be the sender of the last line.
        assertEquals("Kai: " + line, ((TextView) lines.getAdapter().getView(lines.getAdapter().getCount() - 1, null, lines)).getText().toString());
    }

    /**
     * Carol sends two lines to Dave. Dave then sees one notification, one history row with two
     * unread messages, and both lines prefixed with Carol's nickname.
     */
    @Test
    public void textGoesToTheFriendWhoSeesItUnreadAndNotified() throws Exception {
        Store.User alice = TestApp.user("13900000011", "secret1", "Carol");
        Store.User bob = TestApp.user("13900000012", "secret2", "Dave");
        // Friendship is written in both directions, one map entry per user, before either user
        // logs in.
        Store.friendsOf(alice.id).put(bob.id, "");
        Store.friendsOf(bob.id).put(alice.id, "");

        Activity main = TestApp.loginAs("13900000011", "secret1");
        Activity chat = chatWith(main, "Dave");
        TestApp.type(chat, R.id.chat_input, "明早七点一起跑步？");
        TestApp.click(chat, R.id.chat_send);
        TestApp.idle(200);
        TestApp.type(chat, R.id.chat_input, "记得带水");
        TestApp.click(chat, R.id.chat_send);
        TestApp.idle(200);
        ListView lines = chat.findViewById(R.id.chat_list);
        // Two sends give exactly two lines. The sender's own lines carry no name prefix, unlike
        // the same lines as the receiver sees them further down.
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("明早七点一起跑步？", ((TextView) lines.getAdapter().getView(0, null, lines)).getText().toString());

        // Bob logs in on this device: both messages are notified, and his message list shows them unread.
        main = TestApp.login(TestApp.logout(main), "13900000012", "secret2");
        // The 500 ms idle lets the messages sent during Carol's session reach Dave's session
        // before notifications are counted.
        TestApp.idle(500);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two messages from one friend are expected to produce a single notification, whose text
        // counts one sender and two messages.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("1个多友，发来了2条消息", n.extras.getString(Notification.EXTRA_TEXT));
        main.findViewById(R.id.view_tab).findViewWithTag("tab_quanzi").performClick();
        TestApp.idle(200);
        // The header_right button of the YdqMainFragement fragment on the circle tab leads to
        // FriendMainContactsActivity, which hosts the conversation history.
        TestApp.fragment(main, YdqMainFragement.class).getView().findViewById(R.id.header_right).performClick();
        Activity messages = TestApp.follow(main, "FriendMainContactsActivity", 3);
        TestApp.idle(1500);
        ListView history = TestApp.fragment(messages, ChatAllHistoryFragment.class).getView().findViewById(R.id.list);
        // One conversation gives one history row, named by the sender's nickname, showing the
        // latest message and an unread count of 2.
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
        // Opening the conversation marks both messages read, so the chat manager reports zero
        // unread messages.
        assertEquals(0, com.easemob.chat.EMChatManager.getInstance().getUnreadMsgsCount());
    }

    /** Kai's message is notified to Mei; the notification opens the chat named for Kai, not for Mei. */
    @Test
    public void notificationOpensTheChatNamedForItsSender() throws Exception {
        // Kai sends Mei a line and logs out; Mei logs in and opens the chat from the notification.
        Store.User kai = TestApp.user("13900000021", "secret1", "Kai"), mei = TestApp.user("13900000022", "secret2", "Mei");
        Store.friendsOf(kai.id).put(mei.id, "");
        Store.friendsOf(mei.id).put(kai.id, "");
        Activity main = TestApp.loginAs("13900000021", "secret1");
        Activity chat = chatWith(main, "Mei");
        TestApp.type(chat, R.id.chat_input, "到楼下了吗？我在门口");
        TestApp.click(chat, R.id.chat_send);
        TestApp.idle(200);
        chat.finish();

        main = TestApp.login(TestApp.logout(main), "13900000022", "secret2");
        TestApp.idle(500);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // A single message from one sender gets a notification text that names the sender, rather
        // than the counted form used for several messages.
        assertEquals("收到多友：Kai，发来的一条消息", n.extras.getString(Notification.EXTRA_TEXT));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The loop above drains every activity started so far, so the next started activity read
        // after send() is the one launched by the notification's content intent.
        n.contentIntent.send();
        TestApp.idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Building ChatActivity from that intent must show Kai's header and Kai's line, so the
        // intent has to name the sender rather than the logged-in receiver.
        showsChatFromKai(Robolectric.buildActivity(ChatActivity.class, opened).setup().get(), "到楼下了吗？我在门口");
    }

    /** Mei is on 意见反馈 when Kai's message arrives: the popup names him and its row opens his chat. */
    @Test
    public void messagePopupOnAnotherScreenOpensTheChat() throws Exception {
        Store.User kai = TestApp.user("13900000031", "secret1", "Kai");
        // Mei is created and logged in through ProfileJobTest.myTab; Kai exists only in the Store,
        // and no friendship between them is seeded.
        Activity settings = SettingJobTest.settings(ProfileJobTest.myTab("13900000032", "Mei"));
        TestApp.click(settings, R.id.lin_feedback);
        Activity feedback = TestApp.follow(settings, "FeedbackActivity", 3);
        // TestApp.onTop(FeedbackActivity.class) is called before the message is sent, so the popup
        // is expected while the feedback screen is on top.
        TestApp.onTop(FeedbackActivity.class);

        // Kai's phone, played by the chat replacement's server side, sends what his chat screen sends.
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody("到楼下了吗？我在门口"));
        // The receipt is Mei's numeric Store id as a string, the same id form passed as the sender
        // to sendFromServer.
        m.setReceipt(String.valueOf(Store.byName("13900000032").id));
        m.setAttribute("type", "chat");
        m.setAttribute("nickName", "Kai");
        EMChatManager.sendFromServer(String.valueOf(kai.id), m);
        TestApp.idle(300);
        // The popup is read as the application's latest popup window; its text names the sender.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Kai向您发了一条新的消息!", ((TextView) popup.findViewById(R.id.text_get_message)).getText().toString());
        // Clicking the popup's message row starts ChatActivity from the feedback screen, opened on
        // Kai's conversation.
        popup.findViewById(R.id.line_message).performClick();
        showsChatFromKai(TestApp.follow(feedback, "ChatActivity", 3), "到楼下了吗？我在门口");
    }
}
