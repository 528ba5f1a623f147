package com.zenrelio.dl.losingweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.activity.HealthScalesFragment;
import com.zenrelio.dl.healthscale.WeighJobTest;
import com.zenrelio.dl.pay.util.PayHelper;
import com.zenrelio.dl.tools.DLApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.Backend;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LosingWeightSignUpTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The sign-up page's pay link, as the page would offer it, followed by the web screen. */
    private static Activity payLink(Activity web, Store.User u) throws Exception {
        WebView wv = (WebView) web.findViewById(R.id.web_view);
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv,
                "apppayto:" + Backend.baseUrl() + "/web/jianfeibanner/order.html?commodityCode=JF28&userId=" + u.id);
        Activity pay = TestApp.follow(web, "LosingWeightPayActivity", 5);
        TestApp.idle(1000);
        return pay;
    }

    /** Picks the first region on each of the three levels; the chain closes back to the screen that opened it. */
    private static void pickRegion(Activity receipt) throws Exception {
        TestApp.click(receipt, R.id.linear_regin);
        Activity[] levels = new Activity[3];
        Activity parent = receipt;
        for (int i = 0; i < 3; i++) {
            Activity sel = null;
            for (int t = 0; t < 40 && sel == null; t++)
                sel = TestApp.next(parent);
            ListView list = (ListView) sel.findViewById(R.id.address);
            list.performItemClick(null, 0, 0);
            levels[i] = parent = sel;
        }
        for (int i = 2; i > 0; i--)
            TestApp.returnResult(levels[i], levels[i - 1]);
        // Robolectric keys request codes by intent without extras, so all three levels share the deeper levels' code 2.
        assertEquals(Activity.RESULT_OK, shadowOf(levels[0]).getResultCode());
        shadowOf(receipt).callOnActivityResult(1, Activity.RESULT_OK, null);
        TestApp.idle(100);
    }

    @Test
    public void signUpAndPayUnpaidLeavesTheUserOutsideAndKeepsTheAddress() throws Exception {
        Store.User user = TestApp.user("13900000231", "lose23", "Loser");
        Activity main = TestApp.loginAs("13900000231", "lose23");
        WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class).findViewById(R.id.text_losing_weight).performClick();
        Activity web = TestApp.follow(main, "WebActivity", 5);

        Activity pay = payLink(web, user);
        assertEquals("28天减肥计划", text(pay, R.id.tv_goods_info));
        assertEquals("399.00", text(pay, R.id.tv_actual_money));

        TestApp.click(pay, R.id.linear_place_receipt);
        Activity receipt = TestApp.follow(pay, "LosingWeightPlaceReceiptActivity", 5);
        pickRegion(receipt);
        String region = text(receipt, R.id.regin);
        assertFalse(region.isEmpty());
        TestApp.type(receipt, R.id.edit_receipt_name, "张三");
        TestApp.type(receipt, R.id.edit_receipt_phone, "1390000023");
        TestApp.type(receipt, R.id.edit_receipt_address, "幸福路1号");
        TestApp.click(receipt, R.id.btn_header_right);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        TestApp.type(receipt, R.id.edit_receipt_phone, "13900000231");
        TestApp.click(receipt, R.id.btn_header_right);
        TestApp.idle(1000);
        TestApp.returnResult(receipt, pay);
        TestApp.idle(100);
        assertEquals(region + " 幸福路1号", text(pay, R.id.tv_user_address));

        TestApp.click(pay, R.id.checkbox_zhifubao);
        TestApp.click(pay, R.id.tv_sure);
        TestApp.idle(1500);
        TestApp.returnResult(pay, web);
        TestApp.idle(100);
        assertEquals("https://www.sportsapp.example/resall/jianfei/html/payresult/",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Unpaid: still outside the programme; the order carries the saved address.
        assertEquals(0, user.userSysType);
        assertEquals(0, DLApplication.getInstance().currentUser.userSysType);
        JSONObject addr = user.addresses.get(0);
        assertEquals("张三", addr.getString("name"));
        assertEquals(region + " 幸福路1号", addr.getString("addrDetail"));
        String orderNo = text(pay, R.id.tv_goods_serial);
        TestApp.idle(500);
        assertEquals(addr.getString("addrId"), Store.lossOrders.get(orderNo).getString("addrId"));

        // A second order starts with the kept address.
        pay = payLink(web, user);
        assertEquals("张三", text(pay, R.id.tv_user_name));
        assertEquals(region + " 幸福路1号", text(pay, R.id.tv_user_address));

        // Paid: the backend takes the user as a member, and the sport tab's weight-loss choice opens the programme.
        PayHelper.setPaidForTest(true);
        confirm(pay, R.id.checkbox_zhifubao, web);
        TestApp.returnResult(web, main);
        PayHelper.setPaidForTest(false);
        assertEquals(1, user.userSysType);
        LosingWeightHomeTest.home(main);
    }

    /** Confirms the order with this payment choice; the pay screen hands its result back to the sign-up page. */
    private static void confirm(Activity pay, int choice, Activity web) throws Exception {
        TestApp.click(pay, choice);
        TestApp.click(pay, R.id.tv_sure);
        TestApp.idle(1500);
        TestApp.returnResult(pay, web);
    }

    /** A user who keeps a shipping address on the backend. */
    private static Store.User withAddress(String name, String nickName) {
        Store.User user = TestApp.user(name, "lose23", nickName);
        JSONObject addr = new JSONObject();
        addr.put("addrId", name.substring(8));
        addr.put("name", "李四");
        addr.put("phoneNum", name);
        addr.put("addrDetail", "幸福路2号");
        user.addresses.add(addr);
        return user;
    }

    /** Unpaid from the sport tab's weight-loss choice: the sign-up page shows the pay result; leaving it keeps the user outside the programme. */
    private static void unpaidFromTheSportTab(Activity main, Store.User user) throws Exception {
        LosingWeightHomeTest.chooseLosingWeight(main);
        Activity web = TestApp.follow(main, "WebActivity", 5);
        confirm(payLink(web, user), R.id.checkbox_wechat, web);
        TestApp.click(web, R.id.btn_header_left);
        TestApp.returnResult(web, main);
        TestApp.idle(100);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, DLApplication.getInstance().currentUser.userSysType);
        assertEquals(0, user.userSysType);
    }

    @Test
    public void fromTheSportTabOnlyAPaidSignUpEntersTheProgramme() throws Exception {
        Store.User user = withAddress("13900000245", "Joiner");
        Activity main = TestApp.loginAs("13900000245", "lose23");
        unpaidFromTheSportTab(main, user);

        // Paid (the billing stand-in answers paid for this test): the sign-up page closes and the programme opens.
        PayHelper.setPaidForTest(true);
        TestApp.click(main, R.id.start_run);
        Activity web = TestApp.follow(main, "WebActivity", 5);
        confirm(payLink(web, user), R.id.checkbox_zhifubao, web);
        TestApp.returnResult(web, main);
        TestApp.follow(main, "LosingWeightMainActivity", 5);
        assertEquals(1, DLApplication.getInstance().currentUser.userSysType);
        PayHelper.setPaidForTest(false);
        // The backend now answers the user as a member: the sport tab's reload on return keeps the user in, and the next tap opens the programme.
        assertEquals(1, user.userSysType);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestApp.idle(1000);
        assertEquals(1, DLApplication.getInstance().currentUser.userSysType);
        TestApp.click(main, R.id.start_run);
        TestApp.follow(main, "LosingWeightMainActivity", 5);

        // Another account in the same run, unpaid: the earlier payment does not let it in.
        Store.User other = withAddress("13900000246", "Other");
        unpaidFromTheSportTab(TestApp.login(TestApp.logout(main), "13900000246", "lose23"), other);
    }
}
