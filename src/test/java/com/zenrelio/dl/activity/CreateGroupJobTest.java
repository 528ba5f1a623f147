/*
 * Drives group management through the app's screens against the Store. It covers creating a group
 * with a camera picture and an invited friend, the invitee joining and chatting, and roles and
 * membership changed from member cards. It also covers edits from the group settings screen and a
 * super group that takes in another group and later drops it. groupChat and editScreen are shared
 * navigation steps, and users are switched with logout and login on the same device. The tests
 * check both the Store's group records (info, members, invited, lables, children, orgInvites) and
 * what the screens show once results are returned.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowToast;
import server.Backend;
import server.Store;

/** Create a group with a picture and an invited friend, who joins; roles are set; the group chats. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupJobTest {

    /**
     * Casts to TextView, so it must only be given views that are TextViews.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The friend list's group entry, then the group's row: the group chat. */
    static Activity groupChat(Activity main, String name) throws Exception {
        Activity a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.line_group).performClick();
        a = TestApp.follow(a, "FriendGroupMainActivity", 3);
        // Idles 800 ms so the group list is filled before it is scanned.
        TestApp.idle(800);
        ListView list = a.findViewById(R.id.list_group);
        // Scans every row and clicks each one whose item_title equals name; the group chat is then
        // followed from the list screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(text(list.getAdapter().getView(i, null, list).findViewById(R.id.item_title))))
                shadowOf(list).performItemClick(i);
        return TestApp.follow(a, "ChatActivity", 3);
    }

    /**
     * One test walks the whole life of a group across two logins, with Hank as creator and Ivy as
     * invitee.
     */
    @Test
    public void groupIsCreatedWithPictureInviteeJoinsRolesAreSetAndItChats() throws Exception {
        Store.User hank = TestApp.user("13700000041", "secret1", "Hank");
        Store.User ivy = TestApp.user("13700000042", "secret2", "Ivy");
        // Friendship in both directions is seeded before login; the invite screen below lists
        // Hank's friends, among whom Ivy is expected.
        Store.friendsOf(hank.id).put(ivy.id, "");
        Store.friendsOf(ivy.id).put(hank.id, "");

        Activity main = TestApp.loginAs("13700000041", "secret1");
        Activity a = FriendsJobTest.contacts(main);
        // Child 2 of the contacts menu popup opens CreateGroupActivity, the same screen later
        // reused for editing.
        a.findViewById(R.id.img_menu).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        Activity create = TestApp.follow(a, "CreateGroupActivity", 3);
        TestApp.type(create, R.id.edit_name, "夜跑团");
        TestApp.type(create, R.id.edit_message, "每周三夜跑");
        // The picture: "拍照" in the sheet, and the camera hands back its photo.
        TestApp.click(create, R.id.img_create_group);
        TestApp.withText(create.getWindow().getDecorView(), "拍照").performClick();
        // The picture request is read from the activity's started-for-result queue and answered
        // with RESULT_OK and a 130×130 bitmap under the "data" extra.
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(130, 130, Bitmap.Config.ARGB_8888)));
        // Ivy is picked from the friends through the add cell of the member grid.
        shadowOf((GridView) create.findViewById(R.id.grid_members)).performItemClick(0);
        Activity invite = TestApp.follow(create, "GroupInviteFriendsActivity", 3);
        TestApp.idle(500);
        ListView friends = invite.findViewById(R.id.list_friends);
        // Each row is built fresh with getView(i, null, ...), and Ivy's checkbox is clicked on
        // that detached row; the click is expected to record her as selected.
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            View row = friends.getAdapter().getView(i, null, friends);
            if ("Ivy".equals(text(row.findViewById(R.id.text_name))))
                row.findViewById(R.id.checkbox).performClick();
        }
        TestApp.click(invite, R.id.btn_header_right);
        // The invite screen's result must reach the create screen before submitting, so that Ivy
        // is part of the new group's invitations.
        TestApp.returnResult(invite, create);
        TestApp.click(create, R.id.btn_submit);
        TestApp.idle(1500);
        assertEquals("创建群成功", ShadowToast.getTextOfLatestToast());
        // The new group is found as the one whose members include Hank; if several groups match,
        // the last one in iteration order wins.
        Store.Group g = null;
        for (Store.Group each : Store.groups.values())
            if (each.members.containsKey(hank.id))
                g = each;
        assertEquals("夜跑团", g.info.getString("groupName"));
        assertEquals("每周三夜跑", g.info.getString("comments"));
        // The uploaded picture must exist as a non-empty file under Store.root/upload, named by
        // the group's picName.
        assertTrue(new File(Store.root, "upload/" + g.info.getString("picName")).length() > 0);
        // At this point Ivy is only invited, not yet a member.
        assertTrue(g.invited.contains(ivy.id));

        // Ivy accepts the invitation from her requests screen.
        main = TestApp.login(TestApp.logout(main), "13700000042", "secret2");
        TestApp.idle(1000);
        a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.line_apply_for_notification).performClick();
        a = TestApp.follow(a, "FriendsRequestActivity", 3);
        ListView requests = a.findViewById(R.id.list_request);
        // The first request row is expected to come from Hank; its ok button accepts the
        // invitation.
        View row = requests.getAdapter().getView(0, null, requests);
        assertEquals("Hank", text(row.findViewById(R.id.text_name)));
        row.findViewById(R.id.btn_ok).performClick();
        TestApp.idle(1000);
        // Accepting makes Ivy a member with role value 0; the manager step further down changes it
        // to 1.
        assertEquals(Integer.valueOf(0), g.members.get(ivy.id));
        // Ivy sends a line in the group chat, which Hank must see after switching back.
        Activity chat = groupChat(main, "夜跑团");
        TestApp.type(chat, R.id.chat_input, "今晚八点见");
        TestApp.click(chat, R.id.chat_send);
        TestApp.idle(200);

        // Hank sees the message in the group chat, and makes Ivy a manager from the group page.
        main = TestApp.login(TestApp.logout(main), "13700000041", "secret1");
        chat = groupChat(main, "夜跑团");
        ListView lines = chat.findViewById(R.id.chat_list);
        // Lines from other users carry the sender prefix, and the newest line is Ivy's.
        assertEquals("Ivy: 今晚八点见", text(lines.getAdapter().getView(lines.getAdapter().getCount() - 1, null, lines)));
        Activity info = GroupsJobTest.findGroup(main, "夜跑团");
        // The member count "2人" covers Hank and Ivy.
        assertTrue(text(info.findViewById(R.id.text_group_number)).equals("2人"));
        GridView members = info.findViewById(R.id.grid_members);
        // Ivy is expected at grid position 1; clicking her cell opens her card, whose header-right
        // menu offers the manager action.
        assertEquals("Ivy", text(members.getAdapter().getView(1, null, members).findViewById(R.id.text_nickname)));
        shadowOf(members).performItemClick(1);
        Activity card = TestApp.follow(info, "FriendDetailsActivity", 3);
        TestApp.idle(300);
        TestApp.click(card, R.id.btn_header_right);
        TestApp.withText(card.getWindow().getDecorView(), "设置管理员").performClick();
        TestApp.idle(500);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The Store records Ivy's role as 1 once the success toast is shown.
        assertEquals(Integer.valueOf(1), g.members.get(ivy.id));
    }

    /** The creator's group page, its settings: the group is edited, kept by the server and shown back. */
    @Test
    public void creatorEditsTheGroup() throws Exception {
        Store.User owner = TestApp.user("13700000043", "secret1", "Paul");
        // GroupsJobTest.group seeds group 9043, owned by Paul, directly in the Store.
        Store.Group g = GroupsJobTest.group(9043, "河边慢跑", owner, 0);
        Activity main = TestApp.loginAs("13700000043", "secret1");
        Activity info = GroupsJobTest.findGroup(main, "河边慢跑");
        Activity edit = editScreen(info);
        assertEquals("河边慢跑", text(edit.findViewById(R.id.edit_name)));
        TestApp.type(edit, R.id.edit_name, "河边夜跑");
        TestApp.type(edit, R.id.edit_message, "周五八点");
        TestApp.click(edit, R.id.btn_submit);
        TestApp.idle(800);
        assertEquals("修改群资料成功", ShadowToast.getTextOfLatestToast());
        // The Store's group record already holds the new name once the success toast is shown.
        assertEquals("河边夜跑", g.info.getString("groupName"));
        // Returning the edit result finishes the group page, so the test reopens it by the new
        // name to read the edited values.
        TestApp.returnResult(edit, info);
        assertTrue(info.isFinishing());
        info = GroupsJobTest.findGroup(main, "河边夜跑");
        assertEquals("河边夜跑", text(info.findViewById(R.id.text_group_name)));
        assertEquals("周五八点", text(info.findViewById(R.id.text_message)));
    }

    /** A group's page, its settings button: the group edit screen. */
    static Activity editScreen(Activity group) throws Exception {
        TestApp.click(group, R.id.img_set);
        Activity edit = TestApp.follow(group, "CreateGroupActivity", 3);
        // Idles 500 ms so the edit screen has loaded the group's current values, such as the name
        // the caller asserts right afterwards.
        TestApp.idle(500);
        return edit;
    }

    /** Editing a group that has exactly one interest label keeps that label. */
    @Test
    public void editKeepsTheGroupsOnlyInterest() throws Exception {
        Store.User owner = TestApp.user("13700000049", "secret1", "Zoe");
        Store.Group g = GroupsJobTest.group(9050, "单标签群", owner, 0);
        // Exactly one label, 2, is seeded on the group.
        g.lables.add(2);
        Activity main = TestApp.loginAs("13700000049", "secret1");
        Activity info = GroupsJobTest.findGroup(main, "单标签群");
        Activity edit = editScreen(info);
        TestApp.type(edit, R.id.edit_message, "只跑步");
        TestApp.click(edit, R.id.btn_submit);
        TestApp.idle(800);
        assertEquals("只跑步", g.info.getString("comments"));
        // Editing only the message leaves the label list as exactly [2], neither emptied nor
        // duplicated.
        assertEquals(java.util.Arrays.asList(2), g.lables);
    }

    /** A child group edited from its super group's page stays in the super group's grid. */
    @Test
    public void childGroupEditedFromItsSuperGroupStaysListed() throws Exception {
        Store.User yan = TestApp.user("13700000048", "secret1", "Yan");
        Store.Group sup = GroupsJobTest.group(9048, "山城联盟", yan, 0);
        // groupType 1 marks a super group, the same value asserted further down for the super
        // group created through the screens.
        sup.info.put("groupType", 1);
        GroupsJobTest.group(9049, "Y跑团", yan, 0);
        // Linking 9049 as a child makes Y跑团 the first cell of the super group's grid.
        sup.children.add(9049);
        Activity main = TestApp.loginAs("13700000048", "secret1");
        Activity info = GroupsJobTest.findGroup(main, "山城联盟");
        GridView children = info.findViewById(R.id.grid_members);
        // Clicking the child cell starts the child group's page; TestApp.next is polled up to 60
        // times until it returns that activity.
        shadowOf(children).performItemClick(0);
        Activity child = null;
        for (int i = 0; child == null && i < 60; i++)
            child = TestApp.next(info);
        TestApp.idle(800);
        Activity edit = editScreen(child);
        TestApp.type(edit, R.id.edit_message, "周日爬坡");
        TestApp.click(edit, R.id.btn_submit);
        TestApp.idle(800);
        // Results are returned back down the chain, edit → child → super group, after which the
        // grid's first cell must still be Y跑团.
        TestApp.returnResult(edit, child);
        TestApp.returnResult(child, info);
        assertEquals("Y跑团", text(children.getAdapter().getView(0, null, children).findViewById(R.id.text_nickname)));
    }

    /** From the group's settings, the member list (a picture kept at a full address shows): a member's card removes them, and the list shows it. */
    @Test
    public void creatorRemovesAMemberFromTheMemberList() throws Exception {
        Store.User owner = TestApp.user("13700000044", "secret1", "Rita");
        Store.User sam = TestApp.user("13700000045", "secret2", "Sam");
        // Sam's picture is written as a file served by the Backend and given as a full address in
        // picPath, with picName null, so the list can only show it by loading that address.
        File head = Store.newFile("upload", "sam.png");
        ProfileJobTest.png(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888), head);
        sam.picPath = Backend.start() + "/files/upload/" + head.getName();
        sam.picName = null;
        Store.Group g = GroupsJobTest.group(9044, "湖边快走", owner, 0);
        // Sam joins with role 0, alongside the owner.
        g.members.put(sam.id, 0);
        Activity main = TestApp.loginAs("13700000044", "secret1");
        Activity info = GroupsJobTest.findGroup(main, "湖边快走");
        Activity edit = editScreen(info);
        // Item 0 of the edit screen's member grid opens GroupMemberListActivity.
        shadowOf((GridView) edit.findViewById(R.id.grid_members)).performItemClick(0);
        Activity list = TestApp.follow(edit, "GroupMemberListActivity", 3);
        ListView members = list.findViewById(R.id.list_member);
        assertEquals(2, members.getAdapter().getCount());
        // The test does not fix the row order, so Sam's row is picked by name; the other row
        // belongs to Rita.
        int row = "Sam".equals(text(members.getAdapter().getView(0, null, members).findViewById(R.id.text_name))) ? 0 : 1;
        ImageView samHead = members.getAdapter().getView(row, null, members).findViewById(R.id.img_head);
        // The 500 ms idle lets the picture load before the drawable is checked.
        TestApp.idle(500);
        assertEquals(0, shadowOf(samHead.getDrawable()).getCreatedFromResId()); // the loaded picture, no placeholder resource
        shadowOf(members).performItemClick(row);
        Activity card = TestApp.follow(list, "FriendDetailsActivity", 3);
        TestApp.idle(300);
        TestApp.click(card, R.id.btn_header_right);
        TestApp.withText(card.getWindow().getDecorView(), "移出本群").performClick();
        TestApp.idle(500);
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        // The Store drops Sam from the members as soon as the success toast is shown.
        assertFalse(g.members.containsKey(sam.id));
        TestApp.returnResult(card, list);
        // After the card's result returns, the list reloads to its single remaining member, Rita.
        assertEquals(1, members.getAdapter().getCount());
        assertEquals("Rita", text(members.getAdapter().getView(0, null, members).findViewById(R.id.text_name)));
    }

    /** A super group is created inviting a group; its creator accepts; the super group's creator removes it from the child's page. */
    @Test
    public void superGroupIsCreatedWithAnInvitedGroupThatIsLaterRemoved() throws Exception {
        Store.User wen = TestApp.user("13700000046", "secret1", "Wen");
        Store.User xia = TestApp.user("13700000047", "secret2", "Xia");
        // Xia is a member, not the owner, of Wen's group 9046.
        GroupsJobTest.group(9046, "W跑团", wen, 0).members.put(xia.id, 0);

        Activity main = TestApp.loginAs("13700000047", "secret2");
        Activity a = FriendsJobTest.contacts(main);
        // Child 2 of the contacts menu popup opens the create screen, as in the first test.
        a.findViewById(R.id.img_menu).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        Activity create = TestApp.follow(a, "CreateGroupActivity", 3);
        // With super group chosen, the add cell of the member grid opens GroupListActivity, a
        // picker of groups, instead of the friend picker.
        create.findViewById(R.id.radio_super_group).performClick();
        TestApp.type(create, R.id.edit_name, "湾区联盟");
        shadowOf((GridView) create.findViewById(R.id.grid_members)).performItemClick(0);
        Activity pick = TestApp.follow(create, "GroupListActivity", 3);
        TestApp.idle(500);
        ListView mine = pick.findViewById(R.id.list_group);
        // Selects the radio button of the first listed group; W跑团 is expected there, since the
        // invitation below targets 9046.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.radioButton1).performClick();
        TestApp.click(pick, R.id.btn_header_right);
        TestApp.returnResult(pick, create);
        TestApp.click(create, R.id.btn_submit);
        TestApp.idle(1000);
        Store.Group sup = null;
        for (Store.Group each : Store.groups.values())
            if ("湾区联盟".equals(each.info.getString("groupName")))
                sup = each;
        // The new group is a super group, with groupType 1, and holds a pending invitation to 9046
        // in orgInvites; 9046 is not yet a child.
        assertEquals(1, sup.info.getIntValue("groupType"));
        assertTrue(sup.orgInvites.containsValue(9046));

        main = TestApp.login(TestApp.logout(main), "13700000046", "secret1");
        // Wen, owner of 9046, accepts the first request carrying that text, which makes 9046 the
        // super group's only child.
        GroupsJobTest.acceptFirstRequest(main, "邀请你的群加入超级群");
        assertEquals(java.util.Arrays.asList(9046), sup.children);

        main = TestApp.login(TestApp.logout(main), "13700000047", "secret2");
        // Xia, creator of the super group, opens it and then the child group's page from the grid.
        Activity info = GroupsJobTest.findGroup(main, "湾区联盟");
        GridView children = info.findViewById(R.id.grid_members);
        assertEquals("W跑团", text(children.getAdapter().getView(0, null, children).findViewById(R.id.text_nickname)));
        shadowOf(children).performItemClick(0);
        Activity child = null;
        for (int i = 0; child == null && i < 60; i++)
            child = TestApp.next(info);
        TestApp.idle(800);
        assertEquals("W跑团", text(child.findViewById(R.id.text_group_name)));
        // On the child's page, 移出本群 in the header-right menu removes it from the super group; the
        // toast text differs from the one shown when a member is removed.
        TestApp.click(child, R.id.btn_header_right);
        TestApp.withText(child.getWindow().getDecorView(), "移出本群").performClick();
        TestApp.idle(500);
        assertEquals("移出完成", ShadowToast.getTextOfLatestToast());
        assertTrue(sup.children.isEmpty());
        TestApp.returnResult(child, info);
        // After the child page's result returns, the super group's grid is empty.
        assertEquals(0, children.getAdapter().getCount());
    }
}
