/*
 * Walks the friend features end to end through the real screens against the in-process server
 * Store. The static helpers contacts, addFriends, names and row do the navigation and list
 * reading, and GroupsJobTest and GroupRulesTest reuse them. Users are created in Store, then one
 * logs in; switching users is a logout followed by a login on the same device, so invitations and
 * applications travel only through the Store. Each test follows activities in order, because
 * TestApp.follow picks up the screen started from the given one. The phone-book tests seed the
 * shadow content resolver before ContactManager reads it.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.ContactManager;
import com.zenrelio.dl.mode.ContactItem;
import com.zenrelio.dl.tools.CacheManager;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** Find a user by name, invite, the other accepts through the chat invitation, remark, delete. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {

    /** Community tab, left header button: the contacts screen (friend list page). */
    static Activity contacts(Activity main) throws Exception {
        // The community tab is found by its view tag, not by its index, inside the tab bar.
        main.findViewById(R.id.view_tab).findViewWithTag("tab_quanzi").performClick();
        TestApp.idle(200);
        // The header button belongs to the YdqMainFragement hosted by the main activity, so the
        // fragment must be looked up after the tab switch has idled.
        TestApp.fragment(main, YdqMainFragement.class).getView().findViewById(R.id.header_left).performClick();
        Activity c = TestApp.follow(main, "FriendMainContactsActivity", 5);
        TestApp.idle(500);
        return c;
    }

    /** Contacts screen menu, first entry: the add-friends screen. */
    static Activity addFriends(Activity contacts) throws Exception {
        // The menu opens a popup window; its content's child 0 is the add-friends entry, and
        // GroupsJobTest.findGroups uses child 1 of the same popup.
        contacts.findViewById(R.id.img_menu).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        return TestApp.follow(contacts, "AddFriendsActivity", 3);
    }

    /**
     * Joins the shown names with ';' after each one, so an empty result means no named rows, and
     * "A;B;" lists A then B.
     */
    static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Position 0 is skipped in every list this reads, so only the rows after it are compared.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows with a null item or an empty name are left out, so spacer rows do not add a
            // stray ';'.
            if (list.getAdapter().getItem(i) != null && ((TextView) row.findViewById(R.id.text_name)).getText().length() > 0)
                sb.append(((TextView) row.findViewById(R.id.text_name)).getText()).append(';');
        }
        return sb.toString();
    }

    /**
     * Returns the adapter position of the first row whose name matches exactly, ready for
     * performItemClick or a long-click listener.
     */
    static int row(ListView list, String name) {
        for (int i = 1; i < list.getAdapter().getCount(); i++)
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_name)).getText().toString()))
                return i;
        // On a miss the failure message includes the names actually present, built by names().
        throw new AssertionError(name + " not in list: " + names(list));
    }

    @Test
    public void friendIsFoundInvitedAcceptedRemarkedAndDeleted() throws Exception {
        TestApp.user("13800000001", "secret1", "Alice");
        TestApp.user("13800000002", "secret2", "Bob");
        Activity main = TestApp.loginAs("13800000001", "secret1");
        Activity a = contacts(main);
        a = addFriends(a);
        TestApp.type(a, R.id.add_friends_name, "Bob");
        TestApp.click(a, R.id.add_friends_search);
        a = TestApp.follow(a, "FindFriendResultActivity", 3);
        TestApp.idle(500);
        ListView found = ((PullToRefreshListView) a.findViewById(R.id.listview_result)).getRefreshableView();
        // Position 1 is the first hit, because position 0 is skipped as in names().
        shadowOf(found).performItemClick(1);
        a = TestApp.follow(a, "FriendDetailsActivity", 3);
        TestApp.idle(500);
        assertEquals("Bob", ((TextView) a.findViewById(R.id.text_nicname)).getText().toString());
        // a stranger's card offers only the add button: no 删除好友, no 发消息
        assertEquals(View.GONE, a.findViewById(R.id.btn_remove).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());
        TestApp.click(a, R.id.img_add);
        TestApp.idle(500);
        // The invitation has only been sent at this point; Bob is not yet a friend in the Store.
        assertEquals("发送请求成功,等待对方验证", ShadowToast.getTextOfLatestToast());

        // Bob logs in on this device: the invitation waits in the requests screen and he accepts it.
        main = TestApp.login(TestApp.logout(main), "13800000002", "secret2");
        a = contacts(main);
        a.findViewById(R.id.line_apply_for_notification).performClick();
        a = TestApp.follow(a, "FriendsRequestActivity", 3);
        ListView requests = a.findViewById(R.id.list_request);
        // The only pending request, at position 0, is Alice's invitation, which shows her
        // nickname.
        View invite = requests.getAdapter().getView(0, null, requests);
        assertEquals("Alice", ((TextView) invite.findViewById(R.id.text_name)).getText().toString());
        invite.findViewById(R.id.btn_ok).performClick();
        TestApp.idle(1000);
        assertTrue(ShadowToast.showedToast("添加好友成功！"));

        // Alice sees Bob among her friends, gives him a remark, then deletes him.
        main = TestApp.login(TestApp.logout(main), "13800000001", "secret1");
        a = contacts(main);
        ListView friends = a.findViewById(R.id.freind_list);
        // Bob is located by name because the friend list also holds other rows, such as the helper
        // account.
        shadowOf(friends).performItemClick(row(friends, "Bob"));
        a = TestApp.follow(a, "FriendDetailsActivity", 3);
        TestApp.idle(500);
        // Now that they are friends, the same details screen shows the remove button that was
        // hidden before the invitation was accepted.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_remove).getVisibility());
        a.findViewById(R.id.linear_beizhu).performClick();
        Activity edit = TestApp.follow(a, "EditRemarkActivity", 3);
        TestApp.type(edit, R.id.edit_remarks, "跑友B");
        TestApp.click(edit, R.id.btn_header_right);
        TestApp.idle(500);
        // Hands the edit screen's result back to the details screen, which then shows the new
        // remark.
        TestApp.returnResult(edit, a);
        assertEquals("跑友B", ((TextView) a.findViewById(R.id.text_beizhu)).getText().toString());
        a = contacts(main);
        friends = a.findViewById(R.id.freind_list);
        // The friend list is reopened and now names Bob by his remark, after the 友伙小助手 row that
        // stays in every list.
        assertEquals("友伙小助手;跑友B;", names(friends));
        // The long-click listener is called directly with the row position found by remark; the
        // view argument can be null here.
        friends.getOnItemLongClickListener().onItemLongClick(friends, null, row(friends, "跑友B"), 0);
        TestApp.inDialog("确定").performClick();
        TestApp.idle(1000);
        assertEquals("好友已移除!", ShadowToast.getTextOfLatestToast());
        assertEquals("友伙小助手;", names(friends));
        // The deletion has to reach the server side as well: Alice's friend map in the Store,
        // looked up by her login number, is empty.
        assertTrue(Store.friendsOf(Store.byName("13800000001").id).isEmpty());
    }

    /** A friend's page shows the friend's all-time distance, calories and time. */
    @Test
    public void friendsPageShowsTheirTotals() throws Exception {
        Store.User hana = TestApp.user("13800000031", "secret1", "Hana"), ivan = TestApp.user("13800000032", "secret2", "Ivan");
        // The friendship is written straight into the Store on both sides, with an empty value,
        // instead of going through invite and accept.
        Store.friendsOf(hana.id).put(ivan.id, "");
        Store.friendsOf(ivan.id).put(hana.id, "");
        // Two runs seeded for Ivan; the totals below sum them.
        RankJobTest.run(ivan, new java.util.Date(), 5200, 1800);
        RankJobTest.run(ivan, new java.util.Date(), 10400, 3725);
        Activity a = contacts(TestApp.loginAs("13800000031", "secret1"));
        ListView friends = a.findViewById(R.id.freind_list);
        shadowOf(friends).performItemClick(row(friends, "Ivan"));
        a = TestApp.follow(a, "FriendDetailsActivity", 3);
        TestApp.idle(500);
        // 5200 + 10400 = 15600 shows as 15.6, and 1800 + 3725 = 5525, which as seconds is 1 h 32
        // min 5 s, shows as 01:32:05. The calorie figure is whatever the app derives, pinned at
        // 975.
        assertEquals("15.6 975 01:32:05", ((TextView) a.findViewById(R.id.text_all_distance)).getText() + " "
                + ((TextView) a.findViewById(R.id.text_all_kar)).getText() + " " + ((TextView) a.findViewById(R.id.text_all_time)).getText());
    }

    /** Two others uploaded positions near the user; "附近的人" lists them by distance, a row opens their details, the map shows them. */
    @Test
    public void nearbyUsersAreListedAndShownOnTheMap() throws Exception {
        TestApp.user("13800000011", "secret1", "Dora");
        Store.User emil = TestApp.user("13800000012", "secret2", "Emil"), finn = TestApp.user("13800000013", "secret3", "Finn");
        // Offsets are metres divided by 111195, the length in metres of one degree of latitude, so
        // Finn sits 1500 m and Emil 350.5 m due north of the fix at 39.9, 116.4.
        HdResultsTest.post("/userGps/UploadGpsInfo.do", "userId", finn.id, "latitude", 39.9 + 1500 / 111195.0, "longitude", 116.4);
        HdResultsTest.post("/userGps/UploadGpsInfo.do", "userId", emil.id, "latitude", 39.9 + 350.5 / 111195.0, "longitude", 116.4);
        Activity main = TestApp.loginAs("13800000011", "secret1");
        // The device's own fix is set after login, before the nearby list asks for users around
        // it.
        HdPublishTest.fix(main, 39.9, 116.4);
        Activity a = contacts(main);
        a = addFriends(a);
        TestApp.click(a, R.id.add_friends_nearby);
        Activity near = TestApp.follow(a, "FriendsNearByListActivity", 3);
        TestApp.idle(1000);
        ListView list = ((PullToRefreshListView) near.findViewById(R.id.list_users)).getRefreshableView();
        // Emil is listed before Finn even though Finn uploaded first, because the rows are ordered
        // by distance.
        assertEquals("Emil;Finn;", names(list));
        // 350.5 m is shown as 350米 and 1500 m as 1公里 on the next line, so both the metre and the
        // kilometre forms drop the fraction.
        assertEquals("350米", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text_distance)).getText().toString());
        assertEquals("1公里", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.text_distance)).getText().toString());
        shadowOf(list).performItemClick(row(list, "Finn"));
        Activity details = TestApp.follow(near, "FriendDetailsActivity", 3);
        TestApp.idle(500);
        assertEquals("Finn", ((TextView) details.findViewById(R.id.text_nicname)).getText().toString());

        // "地图": each of them is a marker at the place they uploaded; tapping one shows who it is.
        TestApp.click(near, R.id.btn_header_right);
        Activity map = TestApp.follow(near, "FriendsNearByMapActivity", 3);
        TestApp.idle(1000);
        MapView view = map.findViewById(R.id.bmapView);
        for (Object[] who : new Object[][]{{"Emil", 350.5}, {"Finn", 1500.0}}) {
            // Each tap uses the same offset formula as the uploads, so it lands on that user's
            // marker, and the dialog found by name proves which marker it was.
            TestApp.tap(view, new LatLng(39.9 + (Double) who[1] / 111195.0, 116.4));
            assertNotNull(who[0] + " on the map", TestApp.inDialog((String) who[0]));
        }
    }

    /** "手机通讯录" lists the phone's three contacts; one is ticked and confirmed into the contact cache. */
    @Test
    public void phoneContactsAreListedOneTickedAndConfirmed() throws Exception {
        TestApp.user("13800000021", "secret1", "Gwen");
        // Three contacts as id, name and number; the second number carries a +86 prefix so the
        // test can check how it is stripped.
        String[][] phone = {{"1", "李娜", "13911110001"}, {"2", "王芳", "+8613911110002"}, {"3", "张伟", "13911110003"}};
        RoboCursor data = new RoboCursor(), phones = new RoboCursor();
        // The Data cursor holds two rows per contact, one for the name MIME type and one for the
        // phone MIME type, both keyed by CONTACT_ID; the Phone cursor holds one name and number
        // row per contact.
        data.setColumnNames(Arrays.asList(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1));
        phones.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        Object[][] dataRows = new Object[6][], phoneRows = new Object[3][];
        for (int i = 0; i < 3; i++) {
            // Even rows, 2i, hold contact i's name and odd rows, 2i+1, hold the number, so contact
            // 1 lands in rows 2 and 3.
            dataRows[2 * i] = new Object[]{phone[i][0], StructuredName.CONTENT_ITEM_TYPE, phone[i][1]};
            dataRows[2 * i + 1] = new Object[]{phone[i][0], Phone.CONTENT_ITEM_TYPE, phone[i][2]};
            phoneRows[i] = new Object[]{phone[i][1], phone[i][2]};
        }
        data.setResults(dataRows);
        phones.setResults(phoneRows);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.setCursor(ContactsContract.Data.CONTENT_URI, data);
        resolver.setCursor(Phone.CONTENT_URI, phones);

        Activity a = addFriends(contacts(TestApp.loginAs("13800000021", "secret1")));
        TestApp.click(a, R.id.add_friends_contact);
        Activity book = TestApp.follow(a, "MyContactActivity", 3);
        ListView list = book.findViewById(R.id.contact_list);
        assertEquals(3, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        // The +86 prefix is gone in the row text, and the number sits in parentheses after two
        // spaces.
        assertEquals("王芳  ( 13911110002 )", ((TextView) second.findViewById(R.id.contact_name)).getText().toString());
        shadowOf(list).performItemClick(1);
        // A click ticks only the clicked row; row 0 stays unticked.
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.contact_item_selected)).isChecked());
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.contact_item_selected)).isChecked());
        TestApp.click(book, R.id.btn_add);
        assertTrue(book.isFinishing());
        // The confirm button finishes the screen with result code 200.
        assertEquals(200, shadowOf(book).getResultCode());
        // The contact cache is keyed by the stripped number, and only the ticked contact is
        // stored.
        assertEquals("[13911110002]", ((java.util.Map<?, ?>) CacheManager.getInstance().get(AppConstants.ContactKeys.CONTACT)).keySet().toString());
    }

    /** A phone contact saved without a name is listed under "#" instead of stopping the phone book load. */
    @Test
    public void phoneContactWithoutNameIsListed() {
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        // The unnamed contact comes first in the cursor, so loading must survive it before
        // reaching the named one.
        phones.setResults(new Object[][]{{"", "13911110004"}, {"李娜", "13911110001"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, phones);
        ContactManager book = ContactManager.getInstance(RuntimeEnvironment.getApplication());
        book.loadPhoneContacts();
        ArrayList<ContactItem> list = book.getContactList();
        assertEquals(2, list.size());
        assertEquals("13911110004", list.get(0).getPhoneNum());
        // A blank name gets the "#" section letter and is still kept first in the list.
        assertEquals("#", list.get(0).letter);
        // The manager is a process-wide singleton; leave it empty for the other contact test.
        book.getContactMap().clear();
        list.clear();
    }
}
