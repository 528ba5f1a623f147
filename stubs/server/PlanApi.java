// Stand-in for the app's backend server: sport plans. A system plan is laid out over its weeks on the weekdays and times the user chose, from the day it is chosen.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.Store.User;

final class PlanApi {

    private static int nextPlanId = 1;

    private PlanApi() {
    }

    static void routes() {
        sysPlan(1, "慢跑入门", "每次快走热身后慢跑，四周内慢跑时间逐周加长", 4, new Object[][]{{1, "快走", 300, 5}, {9, "慢跑", 900, 7}, {7, "拉伸", 300, 0}});
        sysPlan(2, "减脂快走", "中等速度快走，消耗脂肪", 3, new Object[][]{{4, "快走", 1800, 6}, {7, "拉伸", 300, 0}});
        Backend.route("/sport/plan/listChoicePlan.do", r -> {
            JSONObject o = AccountApi.ok();
            o.put("plans", Store.sysPlans);
            return o;
        });
        Backend.route("/sport/plan/recommendPlanGet.do", r -> {
            JSONObject o = AccountApi.ok();
            o.put("planList", Store.sysPlans);
            return o;
        });
        // The plan laid out for the user: with the times and days of the user's plan, else 07:00-07:30 on Monday, Wednesday and Friday. The add that follows (infoAdd.do) takes this plan.
        Backend.route("/sport/plan/getRecommendPlanDetail.do", r -> {
            User u = Store.byId(r.get("userId"));
            JSONObject sys = sys(r.get("sysSportPlanId"));
            if (u == null || sys == null)
                return AccountApi.fail("计划不存在");
            u.viewedPlan = sys;
            JSONObject p = u.plan != null ? u.plan : plan(sys, "07:00", "07:30", new int[]{2, 4, 6});
            JSONObject o = reply(p, 0);
            o.put("detailList", o.getJSONObject("planDetail").get("itemList"));
            return o;
        });
        Backend.route("/sport/plan/infoAdd.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || u.viewedPlan == null)
                return AccountApi.fail("请先选择计划");
            return choose(u, u.viewedPlan, r);
        });
        Backend.route("/sport/plan/recommendPlanChoice.do", r -> {
            User u = Store.byId(r.get("userId"));
            JSONObject sys = sys(r.get("sysSportPlanId"));
            if (u == null || sys == null)
                return AccountApi.fail("计划不存在");
            return choose(u, sys, r);
        });
        // New times and days for the user's plan, laid out again from today.
        Backend.route("/sport/plan/planUpdate.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || u.plan == null)
                return AccountApi.fail("计划不存在");
            return choose(u, sys(u.plan.getString("sysSportPlanId")), r);
        });
        Backend.route("/sport/plan/planCancle.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || u.plan == null || !r.get("planId").equals(u.plan.getString("userSportPlanId")))
                return AccountApi.fail("计划不存在");
            u.plan = null;
            return AccountApi.ok();
        });
        Backend.route("/sport/plan/planItemsAllGet.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            return u.plan == null ? AccountApi.ok() : reply(u.plan, u.plan.getIntValue("userSportPlanId"));
        });
    }

    private static void sysPlan(int id, String name, String desc, int weeks, Object[][] actions) {
        if (sys(String.valueOf(id)) != null)
            return;
        JSONObject p = new JSONObject();
        p.put("sysSportPlanId", id);
        p.put("sysSportPlanName", name);
        p.put("sysSportPlanDesc", desc);
        p.put("sysSportPlanComments", desc);
        p.put("picPath", "");
        p.put("picName", "");
        p.put("weeks", weeks);
        p.put("actions", actions);
        Store.sysPlans.add(p);
    }

    private static JSONObject sys(String id) {
        for (JSONObject p : Store.sysPlans)
            if (p.getString("sysSportPlanId").equals(id))
                return p;
        return null;
    }

    /** The user's plan becomes sys at the request's times (HH:mm) on its cycleVal days (1 Sunday .. 7 Saturday). */
    private static JSONObject choose(User u, JSONObject sys, Backend.Req r) {
        List<Integer> days = new ArrayList<Integer>();
        for (int i = 0; !r.get("cycleVal[" + i + "]").isEmpty(); i++)
            days.add(Integer.valueOf(r.get("cycleVal[" + i + "]")));
        String start = r.get("startTime"), end = r.get("endTime");
        if (days.isEmpty() || !start.matches("\\d\\d:\\d\\d") || !end.matches("\\d\\d:\\d\\d") || start.compareTo(end) >= 0)
            return AccountApi.fail("计划时间无效");
        int[] d = new int[days.size()];
        for (int i = 0; i < d.length; i++)
            d[i] = days.get(i);
        u.plan = plan(sys, start, end, d);
        u.plan.put("userSportPlanId", nextPlanId++);
        return reply(u.plan, u.plan.getIntValue("userSportPlanId"));
    }

    /** Items from today over the plan's weeks, one per chosen weekday; each week's actions last 10% longer than the week before. */
    private static JSONObject plan(JSONObject sys, String start, String end, int[] days) {
        JSONArray items = new JSONArray(), cycles = new JSONArray();
        for (int day : days) {
            JSONObject c = new JSONObject();
            c.put("cycleVal", day);
            cycles.add(c);
        }
        Calendar c = Calendar.getInstance();
        Object[][] actions = (Object[][]) sys.get("actions");
        for (int week = 1; week <= sys.getIntValue("weeks"); week++) {
            for (int n = 0, i = 0; i < 7; i++, c.add(Calendar.DATE, 1)) {
                boolean chosen = false;
                for (int day : days)
                    chosen |= day == c.get(Calendar.DAY_OF_WEEK);
                if (!chosen)
                    continue;
                JSONArray cycleList = new JSONArray();
                for (int a = 0; a < actions.length; a++) {
                    JSONObject ac = new JSONObject();
                    ac.put("cycleOrderNum", a + 1);
                    ac.put("actionId", actions[a][0]);
                    ac.put("actionName", actions[a][1]);
                    ac.put("actionCom", actions[a][1]);
                    ac.put("doTime", Math.round((Integer) actions[a][2] * (1 + 0.1 * (week - 1)) / 60.0) * 60);
                    ac.put("doSpeed", actions[a][3]);
                    ac.put("doNumber", 1);
                    cycleList.add(ac);
                }
                JSONObject detail = new JSONObject();
                detail.put("orderNum", 1);
                detail.put("detailCycleList", cycleList);
                JSONObject item = new JSONObject();
                item.put("beginTime", start);
                item.put("endTime", end);
                item.put("cycleOrder", week);
                item.put("cycleNum", String.valueOf(++n));
                item.put("planSortNum", items.size() + 1);
                item.put("exeDate", c.getTime());
                item.put("exeStatus", "0");
                item.put("itemCom", sys.getString("sysSportPlanName"));
                item.put("actType", 0);
                item.put("itemDetailList", new JSONArray(java.util.Collections.<Object>singletonList(detail)));
                items.add(item);
            }
        }
        JSONObject p = new JSONObject();
        p.put("sysSportPlanId", sys.get("sysSportPlanId"));
        p.put("sysSportPlanComments", sys.get("sysSportPlanComments"));
        p.put("itemList", items);
        p.put("cycleList", cycles);
        return p;
    }

    private static JSONObject reply(JSONObject plan, int userSportPlanId) {
        JSONObject detail = new JSONObject();
        detail.put("userSportPlanId", userSportPlanId);
        detail.put("sysSportPlanComments", plan.get("sysSportPlanComments"));
        detail.put("itemList", plan.get("itemList"));
        JSONObject o = AccountApi.ok();
        o.put("planDetail", detail);
        o.put("cycleList", plan.get("cycleList"));
        return o;
    }
}
