/*
 * Robolectric tests that drive the wallet screens end to end against the in-process server store.
 * Each test seeds a user, and sometimes income or a bound account, through Store and WalletApi,
 * then logs in with TestApp. It opens the wallet from the "me" tab with wallet() and follows each
 * started activity by its class name. It then checks shown texts, toasts and the user's record in
 * the store. picture() answers the gallery and crop requests that the identity screen starts. Each
 * test uses its own phone number, so the users kept in the shared static Store do not collide.
 */
package com.zenrelio.dl.huodong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.alibaba.fastjson.JSONObject;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.Store;
import server.WalletApi;

@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @Test
    public void walletShowsSettledIncomeAsBalanceAndBills() throws Exception {
        Store.User u = TestApp.user("13800138021", "secret1", "钱包用户");
        // This income is eight days old and is expected as the 120.00 balance, while today's 3000
        // shows as the 30.00 under tv_daijiesuan_money; amounts are hundredths, so 12000 becomes
        // "120.00".
        WalletApi.income(u, 12000, "城市马拉松奖金", new Date(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        WalletApi.income(u, 3000, "周末约跑奖金", new Date());
        Activity main = TestApp.loginAs("13800138021", "secret1");
        Activity wallet = wallet(main);
        assertEquals("120.00", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("30.00", ((TextView) wallet.findViewById(R.id.tv_daijiesuan_money)).getText().toString());
        TestApp.click(wallet, R.id.lin_billing_details);
        Activity bills = TestApp.follow(wallet, "PayAccountDetailActivity", 5);
        TestApp.idle(1000);
        ListView list = ((PullToRefreshListView) bills.findViewById(R.id.list_account)).getRefreshableView();
        // The first data row sits after the pull-to-refresh list's header rows, so its index is
        // getHeaderViewsCount(); the older, settled income is expected there.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("收入:城市马拉松奖金 120.00", ((TextView) row.findViewById(R.id.tv_item_message)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_item_money)).getText());
    }

    /**
     * Opens a fresh wallet screen each time it is called, so later calls show balances reloaded
     * after a change, as after the withdrawal below; the 1500 ms idle lets its loads finish before
     * texts are read.
     */
    static Activity wallet(Activity main) throws Exception {
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_my_wallet);
        Activity wallet = TestApp.follow(main, "MyWalletActivity", 5);
        TestApp.idle(1500);
        return wallet;
    }

    /** The gallery and the crop screen are the device's: a picked picture comes back cropped into the file asked for. */
    static void picture(Activity screen, int view) throws Exception {
        TestApp.click(screen, view);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The pick is answered with a content Uri, and the screen then starts its crop request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop intent's "output" extra names the file the screen will read, so the picture
        // must be written exactly there; mkdirs creates a missing parent directory first.
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // The crop result carries no data: the screen only needs the file that was just written.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void identityIsCheckedAndWithdrawalIsHeldToTheBalance() throws Exception {
        Store.User u = TestApp.user("13800138022", "secret1", "提现用户");
        WalletApi.income(u, 12000, "城市马拉松奖金", new Date(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        JSONObject wx = new JSONObject();
        wx.put("bindId", 901);
        wx.put("bindType", "3");
        wx.put("bindUserName", "wx_runner");
        wx.put("nickName", "微信跑者");
        // With a WeChat account (bindType "3") already bound, the withdraw button leads straight
        // to PayWithdrawDepositActivity; the third test, whose user has no binds, lands on
        // PayBindingAccountActivity instead.
        u.binds.add(wx);
        Activity main = TestApp.loginAs("13800138022", "secret1");
        Activity wallet = wallet(main);
        TestApp.click(wallet, R.id.img_un_id);
        Activity identity = TestApp.follow(wallet, "PayIdentityActivity", 5);
        TestApp.type(identity, R.id.edit_user_phone_number, "张三");
        TestApp.type(identity, R.id.edit_user_id_number, "11010519491231002X");
        // Submitting before both photos are set is refused with a toast, and nothing is sent.
        TestApp.click(identity, R.id.btn_submit);
        assertEquals("请上传完整身份证照片", ShadowToast.getTextOfLatestToast());
        picture(identity, R.id.img_positive_pic);
        picture(identity, R.id.img_negative_pic);
        TestApp.click(identity, R.id.btn_submit);
        TestApp.idle(1000);
        // The user's identity record in the store turns to status "1" for this number; the number
        // in the third test gives "3".
        assertEquals("1", u.identity.getString("status"));

        wallet = wallet(main);
        TestApp.click(wallet, R.id.btn_withdraw_deposit);
        Activity withdraw = TestApp.follow(wallet, "PayWithdrawDepositActivity", 5);
        assertEquals("120.00", ((TextView) withdraw.findViewById(R.id.tv_may_money)).getText().toString());
        // 120.5 exceeds the 120.00 available and is refused; 50 then passes, and the reopened
        // wallet shows 120.00 − 50 = 70.00.
        TestApp.type(withdraw, R.id.tv_money, "120.5");
        TestApp.click(withdraw, R.id.btn_withdraw_deposit);
        assertEquals("提现金额不能大于总余额", ShadowToast.getTextOfLatestToast());
        TestApp.type(withdraw, R.id.tv_money, "50");
        TestApp.click(withdraw, R.id.btn_withdraw_deposit);
        TestApp.follow(withdraw, "PayWithdrawDepositFinishActivity", 5);
        assertEquals("70.00", ((TextView) wallet(main).findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void wrongIdNumberIsRefusedAndWeChatNeedsItsApp() throws Exception {
        Store.User u = TestApp.user("13800138023", "secret1", "新用户");
        Activity main = TestApp.loginAs("13800138023", "secret1");
        Activity wallet = wallet(main);
        TestApp.click(wallet, R.id.img_un_id);
        Activity identity = TestApp.follow(wallet, "PayIdentityActivity", 5);
        TestApp.type(identity, R.id.edit_user_phone_number, "李四");
        TestApp.type(identity, R.id.edit_user_id_number, "110105194912310021");
        picture(identity, R.id.img_positive_pic);
        picture(identity, R.id.img_negative_pic);
        TestApp.click(identity, R.id.btn_submit);
        TestApp.idle(1000);
        assertEquals("3", u.identity.getString("status"));

        wallet = wallet(main);
        TestApp.click(wallet, R.id.btn_withdraw_deposit);
        Activity binding = TestApp.follow(wallet, "PayBindingAccountActivity", 5);
        TestApp.idle(500);
        TestApp.click(binding, R.id.wechat_binding_account);
        // No WeChat app is installed under Robolectric, so binding that account only shows this
        // toast.
        assertEquals("您的手机上并未安装微信客户端!", ShadowToast.getTextOfLatestToast());
    }
}
