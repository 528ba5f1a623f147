package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** Issue 19 job 2: create a group with a picture and an invited friend, who joins; roles are set; the group chats. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupJobTest {

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The friend list's group entry, then the group's row: the group chat. */
    static Activity groupChat(Activity main, String name) throws Exception {
        Activity a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.line_group).performClick();
        a = TestApp.follow(a, "FriendGroupMainActivity", 3);
        TestApp.idle(800);
        ListView list = a.findViewById(R.id.list_group);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(text(list.getAdapter().getView(i, null, list).findViewById(R.id.item_title))))
                shadowOf(list).performItemClick(i);
        return TestApp.follow(a, "ChatActivity", 3);
    }

    @Test
    public void groupIsCreatedWithPictureInviteeJoinsRolesAreSetAndItChats() throws Exception {
        Store.User hank = TestApp.user("13700000041", "secret1", "Hank");
        Store.User ivy = TestApp.user("13700000042", "secret2", "Ivy");
        Store.friendsOf(hank.id).put(ivy.id, "");
        Store.friendsOf(ivy.id).put(hank.id, "");
        // A card is in: the image loader keeps its cache there, beside the app's picture folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Activity main = TestApp.loginAs("13700000041", "secret1");
        Activity a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.img_menu).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        Activity create = TestApp.follow(a, "CreateGroupActivity", 3);
        TestApp.type(create, R.id.edit_name, "夜跑团");
        TestApp.type(create, R.id.edit_message, "每周三夜跑");
        // The picture: "拍照" in the sheet, and the camera hands back its photo.
        TestApp.click(create, R.id.img_create_group);
        TestApp.withText(create.getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(130, 130, Bitmap.Config.ARGB_8888)));
        // Ivy is picked from the friends through the add cell of the member grid.
        shadowOf((GridView) create.findViewById(R.id.grid_members)).performItemClick(0);
        Activity invite = TestApp.follow(create, "GroupInviteFriendsActivity", 3);
        TestApp.idle(500);
        ListView friends = invite.findViewById(R.id.list_friends);
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            View row = friends.getAdapter().getView(i, null, friends);
            if ("Ivy".equals(text(row.findViewById(R.id.text_name))))
                row.findViewById(R.id.checkbox).performClick();
        }
        TestApp.click(invite, R.id.btn_header_right);
        TestApp.returnResult(invite, create);
        TestApp.click(create, R.id.btn_submit);
        TestApp.idle(1500);
        assertEquals("创建群成功", ShadowToast.getTextOfLatestToast());
        Store.Group g = null;
        for (Store.Group each : Store.groups.values())
            if (each.members.containsKey(hank.id))
                g = each;
        assertEquals("夜跑团", g.info.getString("groupName"));
        assertEquals("每周三夜跑", g.info.getString("comments"));
        assertTrue(new File(Store.root, "upload/" + g.info.getString("picName")).length() > 0);
        assertTrue(g.invited.contains(ivy.id));

        // Ivy accepts the invitation from her requests screen.
        main = TestApp.login(TestApp.logout(main), "13700000042", "secret2");
        TestApp.idle(1000);
        a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.line_apply_for_notification).performClick();
        a = TestApp.follow(a, "FriendsRequestActivity", 3);
        ListView requests = a.findViewById(R.id.list_request);
        View row = requests.getAdapter().getView(0, null, requests);
        assertEquals("Hank", text(row.findViewById(R.id.text_name)));
        row.findViewById(R.id.btn_ok).performClick();
        TestApp.idle(1000);
        assertEquals(Integer.valueOf(0), g.members.get(ivy.id));
        Activity chat = groupChat(main, "夜跑团");
        TestApp.type(chat, R.id.chat_input, "今晚八点见");
        TestApp.click(chat, R.id.chat_send);
        TestApp.idle(200);

        // Hank sees the message in the group chat, and makes Ivy a manager from the group page.
        main = TestApp.login(TestApp.logout(main), "13700000041", "secret1");
        chat = groupChat(main, "夜跑团");
        ListView lines = chat.findViewById(R.id.chat_list);
        assertEquals(ivy.id + ": 今晚八点见", text(lines.getAdapter().getView(lines.getAdapter().getCount() - 1, null, lines)));
        Activity info = GroupsJobTest.findGroup(main, "夜跑团");
        assertTrue(text(info.findViewById(R.id.text_group_number)).equals("2人"));
        GridView members = info.findViewById(R.id.grid_members);
        assertEquals("Ivy", text(members.getAdapter().getView(1, null, members).findViewById(R.id.text_nickname)));
        shadowOf(members).performItemClick(1);
        Activity card = TestApp.follow(info, "FriendDetailsActivity", 3);
        TestApp.idle(300);
        TestApp.click(card, R.id.btn_header_right);
        TestApp.withText(card.getWindow().getDecorView(), "设置管理员").performClick();
        TestApp.idle(500);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), g.members.get(ivy.id));
    }
}
