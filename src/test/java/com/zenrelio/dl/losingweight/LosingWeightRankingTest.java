/*
 * Checks the programme's class features under Robolectric: weekly and all-time weight-loss
 * rankings, a coach's class list and group chat, and a member's class chat and coach chat. Members
 * are built in the shared store with weigh-ins given as day-and-weight pairs, reusing
 * LosingWeightHomeTest.check. Each test uses its own class number so that users made by the others
 * do not show up in its lists.
 */
package com.zenrelio.dl.losingweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.activity.ChatActivity;
import com.zenrelio.dl.losingweight.fragment.LosingWeightGroupFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LosingWeightRankingTest {

    /**
     * The arguments come in pairs, (Integer days ago, Float kg), given oldest first so that the
     * prepending check leaves the newest record first. An odd count or other boxed types throw.
     */
    private static Store.User member(String name, String nick, Object... daysAgoKg) {
        Store.User u = TestApp.user(name, "lose23", nick);
        u.userSysType = 1;
        // Puts every member in class 35. Callers that need another class overwrite it afterwards.
        u.lossGroup = "35";
        for (int i = 0; i < daysAgoKg.length; i += 2)
            LosingWeightHomeTest.check(u, (Integer) daysAgoKg[i], (Float) daysAgoKg[i + 1]);
        return u;
    }

    private static List<String> names(Activity ranking) {
        ListView rows = ((PullToRefreshListView) ranking.findViewById(R.id.list_rank)).getRefreshableView();
        List<String> names = new ArrayList<String>();
        // Reads each data row's name, skipping the pull-to-refresh header and footer rows.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++)
            names.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.text_name)).getText().toString());
        return names;
    }

    @Test
    public void theClassIsRankedByWeightLostThisWeekAndInAll() throws Exception {
        member("13900000235", "Ann", 10, 80f, 8, 79f, 0, 77f);        // week 2.0, all 3.0
        member("13900000236", "Bob", 20, 90f, 9, 84f, 0, 83.5f);      // week 0.5, all 6.5
        member("13900000237", "Cid", 3, 70f, 0, 68.8f);               // week 1.2, all 1.2 (joined this week)
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000235", "lose23"));
        TestApp.fragment(home, LosingWeightGroupFragment.class).getView().findViewById(R.id.relative_ranking_top).performClick();
        Activity ranking = TestApp.follow(home, "LosingWeightWeekRankingActivity", 5);
        TestApp.idle(1000);
        // Ordered by this week's loss, most first: 2.0, 1.2, 0.5.
        assertEquals(Arrays.asList("Ann", "Cid", "Bob"), names(ranking));
        // Shows the logged-in member's own weekly loss.
        assertEquals("2.0kg", ((TextView) ranking.findViewById(R.id.text_week_losing_weight)).getText().toString());

        TestApp.click(ranking, R.id.btn_all_ranking);
        TestApp.idle(1000);
        // Choosing the all-time ranking unchecks the weekly button.
        assertTrue(!((android.widget.RadioButton) ranking.findViewById(R.id.btn_week_ranking)).isChecked());
        // All-time loss: Bob 6.5, Ann 3.0, Cid 1.2, so Ann, the logged-in user, ranks 2.
        assertEquals(Arrays.asList("Bob", "Ann", "Cid"), names(ranking));
        assertEquals("2", ((TextView) ranking.findViewById(R.id.text_my_rank)).getText().toString());
        assertEquals("3.0kg", ((TextView) ranking.findViewById(R.id.text_total_losing_weight)).getText().toString());
    }

    @Test
    public void aCoachOpensTheClassAndItsGroupChat() throws Exception {
        Store.User coach = TestApp.user("13900000238", "lose23", "Coach");
        coach.userSysType = 2;
        coach.lossGroup = "36";
        Store.User m = member("13900000239", "Dee", 1, 60f);
        m.lossGroup = "36";
        Activity main = TestApp.loginAs("13900000238", "lose23");
        LosingWeightHomeTest.chooseLosingWeight(main);
        // A coach does not land on the member home. The start button opens the classes that coach
        // leads.
        TestApp.idle(100);
        TestApp.click(main, R.id.start_run);
        Activity classes = TestApp.follow(main, "LosingWeightClassActivity", 5);
        TestApp.idle(1000);

        ListView groups = (ListView) classes.findViewById(R.id.list_group);
        // The coach has one class, 36.
        assertEquals(1, groups.getAdapter().getCount());
        assertEquals("减肥班36", ((TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.name)).getText().toString());
        groups.performItemClick(null, 0, 0);
        Activity group = TestApp.follow(classes, "LosingWeightCoachGroupActivity", 5);
        // The coach and Dee are the two users in class 36.
        assertEquals("群成员：2 人", ((TextView) group.findViewById(R.id.coach_group_count)).getText().toString());
        TestApp.click(group, R.id.coach_group_chat);
        Activity chat = TestApp.follow(group, "ChatActivity", 5);
        // The group chat is opened with the class number as its group id.
        assertEquals("36", chat.getIntent().getStringExtra("groupId"));
    }

    @Test
    public void aMemberOpensTheClassChatAndTheCoachChat() throws Exception {
        Store.User coach = TestApp.user("13900000243", "lose23", "Coach2");
        coach.userSysType = 2;
        coach.lossGroup = "37";
        // Overrides the default class 35 so that Eve shares class 37 with Coach2.
        member("13900000244", "Eve", 1, 66f).lossGroup = "37";
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000244", "lose23"));
        View group = TestApp.fragment(home, LosingWeightGroupFragment.class).getView();

        group.findViewById(R.id.relative_list_group).performClick();
        Activity chat = TestApp.follow(home, "ChatActivity", 5);
        // The class chat's target is the class number itself.
        assertEquals("37", ((ChatActivity) chat).getToChatUsername());
        assertEquals("减肥班37", ((TextView) chat.findViewById(R.id.txt_header)).getText().toString());
        TestApp.type(chat, R.id.chat_input, "大家好");
        TestApp.click(chat, R.id.chat_send);
        TestApp.idle(200);
        ListView said = (ListView) chat.findViewById(R.id.chat_list);
        // The sent text appears as the first row of the chat list.
        assertEquals("大家好", ((TextView) said.getAdapter().getView(0, null, said)).getText().toString());
        // Closes the class chat before the coach chat is opened from the same home.
        chat.finish();

        group.findViewById(R.id.relative_list_sijiao).performClick();
        Activity coachChat = TestApp.follow(home, "ChatActivity", 5);
        // The private chat targets the coach's user id as a string, and its header shows the
        // coach's nickname.
        assertEquals(String.valueOf(coach.id), ((ChatActivity) coachChat).getToChatUsername());
        assertEquals("Coach2", ((TextView) coachChat.findViewById(R.id.txt_header)).getText().toString());
    }
}
