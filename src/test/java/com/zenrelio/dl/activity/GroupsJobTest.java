/*
 * Covers groups from search and application through approval, listing and leaving, plus nearby
 * groups, offline and failed lists, and super groups. The group() helper seeds a Store.Group, and
 * the static helpers walk the screens: findGroups opens the search screen, findGroup opens a hit's
 * page, applyTo sends an application, requestsScreen and acceptFirstRequest handle the owner's
 * side, and myGroups reads the user's list. GroupRulesTest reuses group and findGroup. Each role
 * acts after a logout and login on the one device, and results are read from the screens and from
 * the Store.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.base.NetWorkActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** A group made by another user is found, applied to, approved by its owner, listed, and left. */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobTest {

    /**
     * Builds a group straight in the Store with the creator as its only member. validateType 0
     * lets users join at once and 1 makes them apply, as GroupRulesTest shows, and thirdId is
     * "group" followed by the id, so 9001 gives "group9001".
     */
    static Store.Group group(int id, String name, Store.User owner, int validateType) {
        // The lock is on Store.class, the same lock the other test in this file holds to keep the
        // server's own answer from running.
        synchronized (Store.class) {
            Store.Group g = new Store.Group();
            g.info.put("groupId", id);
            g.info.put("groupName", name);
            g.info.put("creater", owner.id);
            g.info.put("groupType", 0);
            g.info.put("validateType", validateType);
            g.info.put("thirdId", "group" + id);
            // The creator is stored with member value 2; plain members added later get 0.
            g.members.put(owner.id, 2);
            Store.groups.put(id, g);
            return g;
        }
    }

    /** Contacts menu, "查找群组", search by name, open the first hit's group page. */
    static Activity findGroup(Activity main, String name) throws Exception {
        Activity a = findGroups(main);
        TestApp.type(a, R.id.edit_add_group, name);
        TestApp.click(a, R.id.btn_search_group);
        a = TestApp.follow(a, "GroupsSearchListActivity", 3);
        TestApp.idle(500);
        // Position 1 is the first search hit after the pull-to-refresh list's header.
        shadowOf(((PullToRefreshListView) a.findViewById(R.id.list_groups)).getRefreshableView()).performItemClick(1);
        a = TestApp.follow(a, "GroupInfoActivity", 3);
        TestApp.idle(800);
        return a;
    }

    /** Contacts menu, "查找群组": the find-groups screen. */
    static Activity findGroups(Activity main) throws Exception {
        Activity a = FriendsJobTest.contacts(main);
        // In the popup, child 1 is the find-groups entry; child 0 is add-friends, which
        // FriendsJobTest.addFriends uses.
        a.findViewById(R.id.img_menu).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        return TestApp.follow(a, "FindGroupsActivity", 3);
    }

    /** The friend list's group entry: the user's groups as the server lists them. */
    static String myGroups(Activity main) throws Exception {
        Activity a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.line_group).performClick();
        a = TestApp.follow(a, "FriendGroupMainActivity", 3);
        TestApp.idle(800);
        ListView list = a.findViewById(R.id.list_group);
        StringBuilder sb = new StringBuilder();
        // Every row is read from position 0 and joined with ';', so no groups gives "" and one
        // group gives "name;".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(View.GONE, row.findViewById(R.id.radioButton1).getVisibility()); // the choice button is for picking a group only
            sb.append(((TextView) row.findViewById(R.id.item_title)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void groupIsFoundAppliedToApprovedListedAndLeft() throws Exception {
        Store.User owner = TestApp.user("13700000021", "secret1", "Olga");
        Store.User anna = TestApp.user("13700000022", "secret2", "Anna");
        // validateType 1, so Anna's submit below opens the verify screen instead of joining her.
        Store.Group g = group(9001, "晨跑俱乐部", owner, 1);

        Activity main = TestApp.loginAs("13700000022", "secret2");
        Activity info = findGroup(main, "晨跑");
        assertEquals("晨跑俱乐部", ((TextView) info.findViewById(R.id.text_group_name)).getText().toString());
        // 1人 counts only the creator, the sole member at this point.
        assertEquals("1人", ((TextView) info.findViewById(R.id.text_group_number)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.btn_cancel).getVisibility()); // 忽略 answers an invitation only
        TestApp.click(info, R.id.btn_submit);
        Activity verify = TestApp.follow(info, "GroupVerifyActivity", 3);
        TestApp.type(verify, R.id.edit_verify_msg, "我也每天晨跑");
        TestApp.click(verify, R.id.btn_submit);
        TestApp.idle(500);
        assertEquals("申请已发送,请耐心等待对方管理人员验证", ShadowToast.getTextOfLatestToast());
        assertFalse(g.members.containsKey(anna.id));
        // A second user applies too (both applications wait for the owner).
        TestApp.user("13700000020", "secret3", "Ben");
        main = TestApp.login(TestApp.logout(main), "13700000020", "secret3");
        applyTo(main, "晨跑");

        // The owner logs in on this device: both applications wait in the requests screen; Anna's is approved.
        main = TestApp.login(TestApp.logout(main), "13700000021", "secret1");
        Activity a = requestsScreen(main);
        ListView requests = a.findViewById(R.id.list_request);
        assertEquals(2, requests.getAdapter().getCount());
        View apply = requests.getAdapter().getView(0, null, requests);
        View other = requests.getAdapter().getView(1, null, requests);
        // The order of the two requests is not fixed, so the rows are swapped when Anna's is not
        // first.
        if (!"Anna".equals(((TextView) apply.findViewById(R.id.text_name)).getText().toString())) {
            View t = apply;
            apply = other;
            other = t;
        }
        assertEquals("Anna", ((TextView) apply.findViewById(R.id.text_name)).getText().toString());
        assertEquals("Ben", ((TextView) other.findViewById(R.id.text_name)).getText().toString());
        apply.findViewById(R.id.btn_ok).performClick();
        TestApp.idle(1000);
        // Accepting removes only Anna's row; Ben's application stays pending.
        assertEquals(1, requests.getAdapter().getCount());
        // Anna is now a plain member with value 0, even though Ben's application is still
        // unanswered.
        assertEquals(Integer.valueOf(0), g.members.get(anna.id));

        // Anna sees the group among hers, then leaves it from its page.
        main = TestApp.login(TestApp.logout(main), "13700000022", "secret2");
        assertEquals("晨跑俱乐部;", myGroups(main));
        info = findGroup(main, "晨跑俱乐部");
        assertEquals("退出该群", ((TextView) info.findViewById(R.id.btn_submit)).getText().toString());
        TestApp.click(info, R.id.btn_submit);
        TestApp.idle(500);
        assertEquals("退群成功", ShadowToast.getTextOfLatestToast());
        // After leaving, Anna's list is empty again, showing that the leave reached the server.
        assertEquals("", myGroups(main));
    }

    /** Without a network and with no groups stored on the device, the group list shows its empty hint. */
    @Test
    public void emptyHintShowsWithoutANetworkAndNoStoredGroups() throws Exception {
        TestApp.user("13700000032", "secret1", "Tea");
        Activity main = TestApp.loginAs("13700000032", "secret1");
        // A null active network makes the app see no connection before the group list opens.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.line_group).performClick();
        a = TestApp.follow(a, "FriendGroupMainActivity", 3);
        TestApp.idle(800);
        // No rows and a visible empty hint, because nothing was stored from an earlier load.
        assertEquals(0, ((ListView) a.findViewById(R.id.list_group)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_none).getVisibility());
    }

    /** An answer to the group-list request without a list still closes the loading dialog and shows the empty hint. */
    @Test
    public void groupListAnswerWithoutAListClosesTheLoadingDialog() throws Exception {
        TestApp.user("13700000093", "secret1", "Una");
        Activity a = FriendsJobTest.contacts(TestApp.loginAs("13700000093", "secret1"));
        synchronized (Store.class) { // the backend's own answer waits meanwhile
            a.findViewById(R.id.line_group).performClick();
            NetWorkActivity groups = (NetWorkActivity) TestApp.follow(a, "FriendGroupMainActivity", 3);
            // The answer passed to the screen carries reqResult 1 and a refusal text but no list,
            // with the group-list path and 0 as the remaining arguments.
            groups.httpResultToMapEvent(true, "{\"reqResult\":1,\"refuseDesc\":\"系统繁忙\"}", "/group/GroupList.do", 0);
            TestApp.idle(500);
            // This assertion runs while the lock is still held, so the state comes from the
            // injected answer alone.
            assertFalse(groups.isLoadingDialogShow());
            assertEquals(View.VISIBLE, groups.findViewById(R.id.line_none).getVisibility());
        }
    }

    /** One application approved on its own page, the next one still accepts from the requests list. */
    @Test
    public void nextApplicationIsAcceptedAfterOneApprovedOnItsPage() throws Exception {
        Store.User owner = TestApp.user("13700000027", "secret1", "Pia");
        TestApp.user("13700000028", "secret2", "Quin");
        Store.User rita = TestApp.user("13700000029", "secret3", "Rita");
        Store.Group g = group(9028, "夜跑小队", owner, 1);
        Activity main = TestApp.loginAs("13700000028", "secret2");
        applyTo(main, "夜跑");
        main = TestApp.login(TestApp.logout(main), "13700000029", "secret3");
        applyTo(main, "夜跑");

        main = TestApp.login(TestApp.logout(main), "13700000027", "secret1");
        Activity a = requestsScreen(main);
        ListView requests = a.findViewById(R.id.list_request);
        // Quin's row is found by name, since the two applications can arrive in either order.
        int quin = "Quin".equals(((TextView) requests.getAdapter().getView(0, null, requests).findViewById(R.id.text_name)).getText().toString()) ? 0 : 1;
        shadowOf(requests).performItemClick(quin);
        Activity apply = TestApp.follow(a, "ApplyToJoinActivity", 3);
        TestApp.idle(500);
        // Approving on the application's own page is what makes the requests list's next accept
        // worth checking.
        TestApp.click(apply, R.id.btn_agree);
        TestApp.idle(500);
        // Returns to the requests screen, where Rita's application is now the only row, at
        // position 0.
        TestApp.returnResult(apply, a);
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.btn_ok).performClick();
        TestApp.idle(1000);
        assertEquals(Integer.valueOf(0), g.members.get(rita.id));
    }

    /** Groups near the user's fix, nearest first with their distance; on the map a tap on a group's pin opens it, and a move fetches the groups again. */
    @Test
    public void nearbyGroupsAreListedAndShownOnTheMap() throws Exception {
        Store.User owner = TestApp.user("13700000023", "secret1", "Nina");
        TestApp.user("13700000024", "secret2", "Ben");
        // 31.257 is 0.027° north of the fix at 31.23; at 111195 m per degree that is about 3002 m,
        // shown as 3公里.
        group(9023, "远山徒步", owner, 0).info.put("latitude", 31.257);
        Store.groups.get(9023).info.put("longitude", 121.47);
        // 31.23108 is 0.00108° north of the fix, about 120 m, shown as 120米, so this group lists
        // first.
        group(9024, "隔壁晨跑", owner, 0).info.put("latitude", 31.23108);
        Store.groups.get(9024).info.put("longitude", 121.47);
        // A group with no coordinates, which must not appear among the nearby rows.
        group(9025, "无址群", owner, 0);

        Activity main = TestApp.loginAs("13700000024", "secret2");
        HdPublishTest.fix(main, 31.23, 121.47);
        Activity find = findGroups(main);
        find.findViewById(R.id.text_addByNear).performClick();
        Activity near = TestApp.follow(find, "GroupsNearByListActivity", 3);
        TestApp.idle(500);
        ListView list = ((PullToRefreshListView) near.findViewById(R.id.list_groups)).getRefreshableView();
        StringBuilder rows = new StringBuilder();
        // Only adapter rows between the header and footer views are read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.text_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.text_distance)).getText()).append(';');
        }
        assertEquals("隔壁晨跑 120米;远山徒步 3公里;", rows.toString());
        // With one header, position 2 is the second group row, 远山徒步.
        shadowOf(list).performItemClick(2);
        Activity info = TestApp.follow(near, "GroupInfoActivity", 3);
        TestApp.idle(500);
        assertEquals("远山徒步", ((TextView) info.findViewById(R.id.text_group_name)).getText().toString());

        TestApp.click(near, R.id.btn_header_right);
        Activity map = TestApp.follow(near, "GroupsNearByMapActivity", 3);
        TestApp.idle(1500);
        com.amap.api.maps.MapView view = map.findViewById(R.id.bmapView);
        // The tap lands on the pin at the 隔壁晨跑 group's stored coordinates.
        TestApp.tap(view, new com.amap.api.maps.model.LatLng(31.23108, 121.47));
        info = TestApp.follow(map, "GroupInfoActivity", 3);
        TestApp.idle(500);
        assertEquals("隔壁晨跑", ((TextView) info.findViewById(R.id.text_group_name)).getText().toString());

        // A group created after the map opened, so it can appear only if the map fetches the
        // groups again.
        group(9034, "新开跑团", owner, 0).info.put("latitude", 31.229);
        Store.groups.get(9034).info.put("longitude", 121.471);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS); // the location client asks for a fix a minute
        // A new fix a little to the south-east of the first one is what the map's next check
        // compares against.
        HdPublishTest.fix(main, 31.2295, 121.4705);
        TestApp.idle(21000); // the map looks at the position every 20 seconds
        TestApp.tap(view, new com.amap.api.maps.model.LatLng(31.229, 121.471));
        info = TestApp.follow(map, "GroupInfoActivity", 3);
        TestApp.idle(500);
        // The new group's pin opens its page, so the fix change led to a second fetch.
        assertEquals("新开跑团", ((TextView) info.findViewById(R.id.text_group_name)).getText().toString());
    }

    /** The group found by this name: its apply button, sent without a message. */
    static void applyTo(Activity main, String name) throws Exception {
        // Sends no message: the verify screen's submit is pressed right away.
        Activity info = findGroup(main, name);
        TestApp.click(info, R.id.btn_submit);
        TestApp.click(TestApp.follow(info, "GroupVerifyActivity", 3), R.id.btn_submit);
        TestApp.idle(500);
    }

    /** Contacts screen, 申请通知: the requests screen. */
    static Activity requestsScreen(Activity main) throws Exception {
        TestApp.idle(1000);
        Activity a = FriendsJobTest.contacts(main);
        a.findViewById(R.id.line_apply_for_notification).performClick();
        return TestApp.follow(a, "FriendsRequestActivity", 3);
    }

    /** The creator's requests screen: the first request's accept button. */
    static void acceptFirstRequest(Activity main, String describe) throws Exception {
        Activity a = requestsScreen(main);
        ListView requests = a.findViewById(R.id.list_request);
        View row = requests.getAdapter().getView(0, null, requests);
        // Checks the row's description text before accepting, so a caller accepts only the kind of
        // request it expects.
        assertEquals(describe, ((TextView) row.findViewById(R.id.text_describe)).getText().toString());
        row.findViewById(R.id.btn_ok).performClick();
        TestApp.idle(1000);
    }

    /** Organisation groups: a group's creator applies for it to join a super group, is approved, and takes it out again. */
    @Test
    public void groupJoinsASuperGroupWithApprovalAndQuits() throws Exception {
        Store.User uma = TestApp.user("13700000025", "secret1", "Uma");
        Store.User vic = TestApp.user("13700000026", "secret2", "Vic");
        Store.Group sup = group(9026, "城市联盟", uma, 0);
        // groupType 1 turns 城市联盟 into a super group, whose join button reads 选群加入 and asks which
        // of the user's groups should join.
        sup.info.put("groupType", 1);
        group(9027, "V跑团", vic, 0);

        Activity main = TestApp.loginAs("13700000026", "secret2");
        Activity info = findGroup(main, "城市联盟");
        assertEquals("选群加入", ((TextView) info.findViewById(R.id.btn_submit)).getText().toString());
        TestApp.click(info, R.id.btn_submit);
        Activity pick = TestApp.follow(info, "GroupListActivity", 3);
        TestApp.idle(500);
        ListView mine = pick.findViewById(R.id.list_group);
        // Vic's only group, V跑团, is at position 0; its radio button selects it for the
        // application.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.radioButton1).performClick();
        TestApp.click(pick, R.id.btn_header_right);
        Activity verify = TestApp.follow(pick, "GroupVerifyActivity", 3);
        TestApp.type(verify, R.id.edit_verify_msg, "我们也想加入");
        TestApp.click(verify, R.id.btn_submit);
        TestApp.idle(500);
        assertEquals("申请已发送,请耐心等待对方管理人员验证", ShadowToast.getTextOfLatestToast());
        // The application waits in orgApplies, not in the member applies used by plain groups.
        assertEquals(1, sup.orgApplies.size());

        main = TestApp.login(TestApp.logout(main), "13700000025", "secret1");
        acceptFirstRequest(main, "申请加入超级群");
        // After acceptance the super group's children list holds exactly the id of V跑团.
        assertEquals(java.util.Arrays.asList(9027), sup.children);

        main = TestApp.login(TestApp.logout(main), "13700000026", "secret2");
        info = findGroup(main, "城市联盟");
        android.widget.GridView children = info.findViewById(R.id.grid_members);
        // A super group's grid shows its member groups, so position 0 is V跑团 rather than a user.
        assertEquals("V跑团", ((TextView) children.getAdapter().getView(0, null, children).findViewById(R.id.text_nickname)).getText().toString());
        assertEquals("退出该群", ((TextView) info.findViewById(R.id.btn_submit)).getText().toString());
        TestApp.click(info, R.id.btn_submit);
        TestApp.idle(500);
        // Taking a group out of a super group gives 退群成功!, with a trailing ! that the plain-group
        // leave above lacks.
        assertEquals("退群成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(sup.children.isEmpty());
    }
}
