/*
 * Checks the rules behind joining, leaving and managing groups by driving the group screens over
 * groups seeded with GroupsJobTest.group. A validateType of 0 lets a user join at once, and 1
 * routes the join through the verify screen into the group's applies. The member map stores 2 for
 * the creator and 0 for a plain member. Owner actions run after a logout and login on the same
 * device and are checked against the Store afterwards.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** The rules joining and leaving groups rest on. */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    @Test
    public void openGroupIsJoinedWithoutApproval() throws Exception {
        Store.User owner = TestApp.user("13700000051", "secret1", "Owen");
        Store.User joe = TestApp.user("13700000052", "secret2", "Joe");
        // The last argument 0 is validateType; with it the submit button joins directly instead of
        // opening the verify screen.
        Store.Group g = GroupsJobTest.group(9051, "周末骑行", owner, 0);
        Activity main = TestApp.loginAs("13700000052", "secret2");
        Activity info = GroupsJobTest.findGroup(main, "骑行");
        TestApp.click(info, R.id.btn_submit);
        TestApp.idle(500);
        assertEquals("加群成功", ShadowToast.getTextOfLatestToast());
        assertEquals("退出该群", ((TextView) info.findViewById(R.id.btn_submit)).getText().toString());
        // The new member is stored with value 0, unlike the creator's 2.
        assertEquals(Integer.valueOf(0), g.members.get(joe.id));
        assertTrue(g.applies.isEmpty());
    }

    @Test
    public void ownerIgnoringTheApplicationKeepsTheApplicantOut() throws Exception {
        Store.User owner = TestApp.user("13700000053", "secret1", "Otto");
        Store.User kim = TestApp.user("13700000054", "secret2", "Kim");
        Store.Group g = GroupsJobTest.group(9053, "游泳小组", owner, 1);
        Activity main = TestApp.loginAs("13700000054", "secret2");
        Activity info = GroupsJobTest.findGroup(main, "游泳");
        TestApp.click(info, R.id.btn_submit);
        Activity verify = TestApp.follow(info, "GroupVerifyActivity", 3);
        TestApp.click(verify, R.id.btn_submit);
        TestApp.idle(500);
        // With validateType 1 the application only waits in applies, and the applicant is not yet
        // a member.
        assertEquals(1, g.applies.size());

        main = TestApp.login(TestApp.logout(main), "13700000053", "secret1");
        TestApp.idle(1000);
        Activity a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.line_apply_for_notification).performClick();
        a = TestApp.follow(a, "FriendsRequestActivity", 3);
        assertEquals(1, ((ListView) a.findViewById(R.id.list_request)).getAdapter().getCount());
        // The header's right button on the requests screen clears the list, and with it the
        // group's pending application, without adding the applicant.
        TestApp.click(a, R.id.btn_header_right);
        TestApp.idle(1000);
        assertEquals(0, ((ListView) a.findViewById(R.id.list_request)).getAdapter().getCount());
        assertTrue(g.applies.isEmpty());
        assertFalse(g.members.containsKey(kim.id));
    }

    @Test
    public void creatorLeavingDissolvesTheGroup() throws Exception {
        Store.User owner = TestApp.user("13700000055", "secret1", "Olaf");
        // A second member is added so that the group being dissolved is not just its creator.
        GroupsJobTest.group(9055, "羽毛球群", owner, 0).members.put(TestApp.user("13700000056", "secret2", "Lin").id, 0);
        Activity main = TestApp.loginAs("13700000055", "secret1");
        Activity info = GroupsJobTest.findGroup(main, "羽毛球群");
        // For the creator the submit button reads 解散该群 instead of the member's 退出该群.
        assertEquals("解散该群", ((TextView) info.findViewById(R.id.btn_submit)).getText().toString());
        TestApp.click(info, R.id.btn_submit);
        TestApp.inDialog("解散").performClick();
        TestApp.idle(500);
        assertEquals("解散成功", ShadowToast.getTextOfLatestToast());
        // Dissolving removes the whole group from the Store, not just the creator's membership.
        assertFalse(Store.groups.containsKey(9055));
    }

    @Test
    public void creatorRemovesAMemberFromTheMemberCard() throws Exception {
        Store.User owner = TestApp.user("13700000057", "secret1", "Omar");
        Store.User max = TestApp.user("13700000058", "secret2", "Max");
        Store.Group g = GroupsJobTest.group(9057, "登山队", owner, 0);
        g.members.put(max.id, 0);
        Activity main = TestApp.loginAs("13700000057", "secret1");
        Activity info = GroupsJobTest.findGroup(main, "登山队");
        GridView members = info.findViewById(R.id.grid_members);
        // Position 1 of the member grid is Max, the member added after the creator.
        assertEquals("Max", ((TextView) members.getAdapter().getView(1, null, members).findViewById(R.id.text_nickname)).getText().toString());
        shadowOf(members).performItemClick(1);
        Activity card = TestApp.follow(info, "FriendDetailsActivity", 3);
        TestApp.idle(300);
        // The member card's header button opens a menu, and the 移出本群 item is found by its text
        // anywhere in the card's window.
        TestApp.click(card, R.id.btn_header_right);
        TestApp.withText(card.getWindow().getDecorView(), "移出本群").performClick();
        TestApp.idle(500);
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(g.members.containsKey(max.id));
    }
}
