package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.mode.RankItem;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RankJobTest {

    static void run(Store.User u, Date start, int meters, int seconds) {
        JSONObject run = new JSONObject();
        run.put("sportId", "1");
        run.put("sportRunRecord.startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start));
        run.put("sportRunRecord.totalKm", String.valueOf(meters));
        run.put("sportRunRecord.duration", String.valueOf(seconds));
        run.put("sportRunRecord.calorie", String.valueOf(meters / 16.0));
        u.runs.add(run);
    }

    static List<String> rows(Activity rank) {
        ListView list = ((PullToRefreshListView) rank.findViewById(R.id.list_rank)).getRefreshableView();
        ListAdapter a = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            Object tag = a.getView(i, null, list).getTag(R.id.item_tag);
            if (tag instanceof RankItem && Arrays.asList("我", "好友", "路人").contains(((RankItem) tag).getName()))
                rows.add(((RankItem) tag).getRank() + " " + ((RankItem) tag).getName() + " " + ((RankItem) tag).getDistance());
        }
        return rows;
    }

    static String mine(Activity rank) {
        return ((TextView) rank.findViewById(R.id.line_user).findViewById(R.id.text_rank)).getText().toString();
    }

    @Test
    public void rankingOrdersUsersByDistanceThisMonth() throws Exception {
        Store.User me = TestApp.user("13800138031", "secret1", "我");
        Store.User friend = TestApp.user("13800138032", "secret2", "好友");
        Store.User other = TestApp.user("13800138033", "secret3", "路人");
        Store.friendsOf(me.id).put(friend.id, "");
        Store.friendsOf(friend.id).put(me.id, "");
        run(me, new Date(), 5000, 1800);
        run(friend, new Date(), 3000, 1200);
        run(friend, new Date(), 4000, 1500);
        run(other, new Date(), 12000, 4000);
        run(other, new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000), 42000, 14000);
        Activity main = TestApp.loginAs("13800138031", "secret1");
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_paiming);
        Activity rank = TestApp.follow(main, "SportRankActivity", 5);
        TestApp.idle(1500);
        List<String> all = rows(rank);
        assertEquals(3, all.size());
        assertTrue(all.get(0).endsWith("路人 12.00公里") && all.get(1).endsWith("好友 7.00公里") && all.get(2).endsWith("我 5.00公里"));
        TestApp.click(rank, R.id.btn_friend);
        TestApp.idle(1500);
        assertEquals(Arrays.asList("1 好友 7.00公里", "2 我 5.00公里"), rows(rank));
        assertEquals("2", mine(rank));
    }
}
