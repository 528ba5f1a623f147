// Stand-in for the app's backend server: the weight-loss programme (orders, shipping addresses, membership check).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import server.Store.User;

final class LossWeightApi {

    /** What the sign-up page sells: commodityCode -> {subject, price in fen}. */
    private static final Map<String, Object[]> goods = new HashMap<String, Object[]>();
    private static int nextAddrId = 1, nextOrder = 1, nextForum = 1, nextDiary = 1, nextWeek = 1;

    static {
        goods.put("JF28", new Object[]{"28天减肥计划", 39900});
    }

    private LossWeightApi() {
    }

    static void routes() {
        Backend.route("/lossweight/userCheck/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            o.put("userSysType", u.userSysType);
            return o;
        });
        // The order page the sign-up page links to with "apppayto:": a new order for the commodity.
        Backend.route("/web/jianfeibanner/order.html", r -> {
            User u = Store.byId(r.get("userId"));
            Object[] g = goods.get(r.get("commodityCode"));
            if (u == null || g == null)
                return AccountApi.fail("商品不存在");
            JSONObject order = new JSONObject();
            order.put("userId", u.id);
            order.put("subject", g[0]);
            order.put("total_fee", g[1]);
            order.put("goodsPrice", g[1]);
            order.put("pay_num", 1);
            order.put("out_trade_no", String.format("JF%d%04d", u.id, nextOrder++));
            Store.lossOrders.put(order.getString("out_trade_no"), order);
            JSONObject o = AccountApi.ok();
            o.putAll(order);
            return o;
        });
        Backend.route("/web/appPay/aliSign.html", LossWeightApi::sign);
        Backend.route("/web/appPay/wxSign.html", LossWeightApi::sign);
        // The payment service's notice (the sign's notify_url) that an order is paid: its user becomes a member.
        Backend.route("/web/appPay/notify.html", r -> {
            JSONObject order = Store.lossOrders.get(r.get("out_trade_no"));
            if (order == null)
                return AccountApi.fail("订单不存在");
            order.put("paid", true);
            Store.byId(order.getString("userId")).userSysType = 1;
            return AccountApi.ok();
        });
        Backend.route("/web/jianfeibanner/jianfei/bindOrderAddr.html", r -> {
            JSONObject order = Store.lossOrders.get(r.get("out_trade_no"));
            if (order == null || !r.get("userId").equals(order.getString("userId")))
                return AccountApi.fail("订单不存在");
            order.put("addrId", r.get("addrId"));
            return AccountApi.ok();
        });
        // The member's programme state, computed from the daily checks: start weight = first check, now = latest.
        Backend.route("/lossweight/info/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject vip = new JSONObject();
            vip.put("jfId", u.id);
            vip.put("jfVip", u.userSysType == 1 ? 1 : 0);
            vip.put("isWeigh", u.lossChecks.isEmpty() ? 0 : 1);
            JSONObject info = new JSONObject();
            // The aim set on the scale pages (healCurveAdd, health type 15) overrides the one the programme started with.
            info.put("aimWeight", u.health.containsKey("15") ? u.health.get("15").getFloatValue("val") : u.lossAim);
            info.put("sex", "1".equals(u.sex) ? 1 : 0);
            info.put("srYear", u.brithYear);
            info.put("srMonth", u.brithMon);
            if (u.health.containsKey("00"))
                info.put("height", u.health.get("00").getBigDecimal("val").intValue());
            if (!u.lossChecks.isEmpty()) {
                JSONObject first = u.lossChecks.get(u.lossChecks.size() - 1);
                info.put("startWeight", first.getFloatValue("weight"));
                info.put("nowWeight", u.lossChecks.get(0).getFloatValue("weight"));
                info.put("reduceNowDays", TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date(first).getTime()) + 1);
            }
            JSONObject o = AccountApi.ok();
            if (u.lossGroup != null) {
                JSONObject g = new JSONObject();
                g.put("groupId", u.lossGroup);
                g.put("thirdId", u.lossGroup);
                g.put("groupName", "减肥班" + u.lossGroup);
                g.put("curPerson", members(u.lossGroup).size());
                o.put("groupInfo", g);
                // The class's group chat (thirdId) holds its members.
                List<String> chat = new ArrayList<String>();
                for (User m : members(u.lossGroup))
                    chat.add(String.valueOf(m.id));
                com.easemob.chat.EMGroupManager.setGroupMembers(u.lossGroup, chat);
                for (User m : members(u.lossGroup))
                    if (m.userSysType == 2) {
                        JSONObject coach = new JSONObject();
                        coach.put("userId", String.valueOf(m.id));
                        coach.put("nickName", m.nickName);
                        o.put("coachInfo", coach);
                    }
            }
            o.put("jfVip", vip);
            o.put("jfInfo", info);
            o.put("phase", new JSONObject());
            return o;
        });
        // The member's plan for today and tomorrow (twoDays), from the plan the coach made; none yet gives an empty plan.
        Backend.route("/lossweight/plan/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            o.put("planName", "");
            JSONArray two = new JSONArray();
            if (u.lossPlan != null) {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                String today = day.format(new Date()), tomorrow = day.format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)));
                for (String k : u.lossPlan.keySet())
                    if (!"days".equals(k))
                        o.put(k, u.lossPlan.get(k));
                for (String d : new String[]{today, tomorrow})
                    for (Object p : u.lossPlan.getJSONArray("days"))
                        if (d.equals(((JSONObject) p).getString("planDate")))
                            two.add(p);
            }
            o.put("twoDays", two);
            return o;
        });
        Backend.route("/lossweight/checkDayList/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            o.put("checkDayListAll", page(u.lossChecks, r));
            return o;
        });
        // The weight curve of the last `months` months: one point per check, oldest first.
        Backend.route("/lossweight/weightCurve2/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            Calendar from = Calendar.getInstance();
            from.add(Calendar.MONTH, -Integer.parseInt(r.get("months")));
            JSONArray curve = new JSONArray();
            for (int i = u.lossChecks.size() - 1; i >= 0; i--) {
                JSONObject c = u.lossChecks.get(i);
                if (date(c).before(from.getTime()))
                    continue;
                JSONObject p = new JSONObject();
                p.put("value", c.getFloatValue("weight"));
                p.put("rDate", c.getString("recordTime").substring(0, 10));
                p.put("num", curve.size() + 1);
                curve.add(p);
            }
            JSONObject o = AccountApi.ok();
            o.put("curve", curve);
            return o;
        });
        // A weighing on the scale page (the LosingWeightDailyBean as JSON) becomes the newest daily check, with its reportId.
        Backend.route("/lossweight/check/daily/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || !(r.json instanceof JSONObject))
                return AccountApi.fail("用户不存在");
            JSONObject c = new JSONObject((JSONObject) r.json);
            int id = 1;
            for (JSONObject old : u.lossChecks)
                id = Math.max(id, old.getIntValue("reportId") + 1);
            c.put("reportId", id);
            c.put("recordTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            u.lossChecks.add(0, c);
            JSONObject o = AccountApi.ok();
            o.put("reportId", id);
            return o;
        });
        Backend.route("/lossweight/checkDayDetail/{userId}/{reportId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            return detail(u == null ? null : u.lossChecks, r.get("reportId"), "记录不存在");
        });
        // A week report the app built from the week's weighings; the one for the same week is replaced.
        Backend.route("/lossweight/report/week/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || !(r.json instanceof JSONObject))
                return AccountApi.fail("用户不存在");
            JSONObject w = new JSONObject((JSONObject) r.json);
            u.lossWeeks.removeIf(old -> old.getString("startDay").equals(w.getString("startDay")));
            int id = nextWeek++;
            w.put("reportId", id);
            u.lossWeeks.add(0, w);
            u.lossWeeks.sort((a, b) -> b.getString("startDay").compareTo(a.getString("startDay")));
            JSONObject o = AccountApi.ok();
            o.put("reportId", id);
            return o;
        });
        Backend.route("/lossweight/weekReportList/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            o.put("weekReportListAll", page(u.lossWeeks, r));
            return o;
        });
        // The plan of the week before the given date: the programme's plans hold no calorie or weight targets yet, so both are 0.
        Backend.route("/lossweight/weekBefore/{userId}.do", r -> {
            if (Store.byId(r.get("userId")) == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            o.put("calorie", 0);
            o.put("reduceWeight", 0);
            return o;
        });
        Backend.route("/lossweight/weekReportDetail/{userId}/{reportId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            return detail(u == null ? null : u.lossWeeks, r.get("reportId"), "周报不存在");
        });
        // The weighings of the calendar week (Sunday to Saturday) holding qDate (today without one): num is the day of the week, Sunday 1.
        Backend.route("/lossweight/weightCurve/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            Calendar from = Calendar.getInstance();
            try {
                if (!r.get("qDate").isEmpty())
                    from.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(r.get("qDate")));
            } catch (ParseException e) {
                return AccountApi.fail("日期错误");
            }
            from.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            String start = new SimpleDateFormat("yyyy-MM-dd").format(from.getTime());
            from.add(Calendar.DAY_OF_MONTH, 7);
            String end = new SimpleDateFormat("yyyy-MM-dd").format(from.getTime());
            JSONArray curve = new JSONArray();
            for (int i = u.lossChecks.size() - 1; i >= 0; i--) {
                JSONObject c = u.lossChecks.get(i);
                String day = c.getString("recordTime").substring(0, 10);
                if (day.compareTo(start) < 0 || day.compareTo(end) >= 0)
                    continue;
                Calendar d = Calendar.getInstance();
                d.setTime(date(c));
                JSONObject p = new JSONObject();
                p.put("value", c.getFloatValue("weight"));
                p.put("rDate", day);
                p.put("num", d.get(Calendar.DAY_OF_WEEK));
                curve.add(p);
            }
            JSONObject o = AccountApi.ok();
            o.put("curve", curve);
            return o;
        });
        // Punch cards: one picture (forumImg0, the photo with its tags drawn in) posted to the user's class.
        Backend.route("/{userId}/forum/reduceweight/add.do", r -> {
            User u = Store.byId(r.get("userId"));
            File pic = r.files.get("forumImg0");
            if (u == null || u.lossGroup == null || !u.lossGroup.equals(r.get("groupId")))
                return AccountApi.fail("未加入减肥班");
            if (pic == null || pic.length() == 0)
                return AccountApi.fail("请上传图片");
            JSONObject f = new JSONObject();
            f.put("forumId", nextForum++);
            f.put("userId", u.id);
            f.put("groupId", Integer.parseInt(u.lossGroup));
            f.put("forumType", Integer.parseInt(r.get("forumType")));
            f.put("jfId", u.id);
            f.put("gmtCreate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            f.put("nickName", u.nickName);
            f.put("headUrl", u.picPath + u.picName);
            JSONObject attach = new JSONObject();
            attach.put("picUrl", Backend.baseUrl() + "/files/upload/" + pic.getName());
            f.put("attachments", new JSONArray(java.util.Collections.<Object>singletonList(attach)));
            Store.lossForums.add(0, f);
            return AccountApi.ok();
        });
        Backend.route("/{userId}/forum/reduceweight/{groupId}/groupList.do", r -> forums(r, false));
        Backend.route("/{userId}/forum/reduceweight/{groupId}/userList.do", r -> forums(r, true));
        // Diaries: the form fields of LosingWeightDiaryBean, a picture (diaryImg) optional.
        Backend.route("/lossweight/diary/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject d = new JSONObject();
            for (String k : new String[]{"orderNum", "weightLoss", "feel", "bodyFat", "weight", "muscle", "waist", "bmi"})
                d.put(k, r.get(k));
            d.put("diaryId", nextDiary);
            d.put("id", nextDiary++);
            d.put("crateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if (r.files.containsKey("diaryImg"))
                d.put("picUrl", Backend.baseUrl() + "/files/upload/" + r.files.get("diaryImg").getName());
            u.diaries.add(0, d);
            JSONObject o = AccountApi.ok();
            o.put("diary", d);
            return o;
        });
        Backend.route("/lossweight/diaryList/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            o.put("diaryListAll", page(u.diaries, r));
            return o;
        });
        Backend.route("/lossweight/diaryDetail/{userId}/{diaryId}.do", r -> {
            JSONObject d = diary(r);
            if (d == null)
                return AccountApi.fail("日记不存在");
            JSONObject o = AccountApi.ok();
            o.put("detail", d);
            return o;
        });
        Backend.route("/lossweight/diaryDel/{userId}/{diaryId}.do", r -> {
            JSONObject d = diary(r);
            if (d == null)
                return AccountApi.fail("日记不存在");
            Store.byId(r.get("userId")).diaries.remove(d);
            return AccountApi.ok();
        });
        // The class's ranking: weight lost this week (last check before the week, else its first, minus the latest) and in all, most this week first.
        Backend.route("/lossweight/groupOrder/{gid}/{userId}.do", r -> {
            long weekAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
            List<JSONObject> users = new ArrayList<JSONObject>();
            for (User m : members(r.get("gid"))) {
                if (m.lossChecks.isEmpty())
                    continue;
                float now = m.lossChecks.get(0).getFloatValue("weight");
                JSONObject weekStart = m.lossChecks.get(m.lossChecks.size() - 1);
                for (JSONObject c : m.lossChecks)
                    if (date(c).getTime() < weekAgo) {
                        weekStart = c;
                        break;
                    }
                JSONObject o = new JSONObject();
                o.put("userId", String.valueOf(m.id));
                o.put("nickName", m.nickName);
                o.put("sex", "1".equals(m.sex) ? 1 : 0);
                o.put("reduce", Math.round((weekStart.getFloatValue("weight") - now) * 10) / 10f);
                o.put("reduceAll", Math.round((m.lossChecks.get(m.lossChecks.size() - 1).getFloatValue("weight") - now) * 10) / 10f);
                users.add(o);
            }
            users.sort((a, b) -> Float.compare(b.getFloatValue("reduce"), a.getFloatValue("reduce")));
            JSONObject o = AccountApi.ok();
            o.put("users", users);
            return o;
        });
        // A coach (userSysType 2) leads the class they are put in.
        Backend.route("/lossweight/coachGroup/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || u.userSysType != 2)
                return AccountApi.fail("不是教练");
            JSONArray groups = new JSONArray();
            if (u.lossGroup != null) {
                JSONObject g = new JSONObject();
                g.put("groupId", u.lossGroup);
                g.put("thirdId", u.lossGroup);
                g.put("groupName", "减肥班" + u.lossGroup);
                g.put("curPerson", members(u.lossGroup).size());
                g.put("comments", "教练 " + u.nickName);
                groups.add(g);
            }
            JSONObject o = AccountApi.ok();
            o.put("groupLis", groups);
            return o;
        });
        Backend.route("/user/userDefaultAddr.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || u.addresses.isEmpty())
                return AccountApi.fail("没有收货地址");
            JSONObject o = AccountApi.ok();
            o.put("addr", u.addresses.get(0));
            return o;
        });
        // A user keeps one shipping address: it is added once, then updated; it becomes the default.
        Backend.route("/user/addOrUpdateAddr.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            if (r.get("name").isEmpty() || r.get("phoneNum").isEmpty() || r.get("addrDetail").isEmpty())
                return AccountApi.fail("请填写完整收货信息");
            if (u.addresses.isEmpty()) {
                JSONObject a = new JSONObject();
                a.put("addrId", String.valueOf(nextAddrId++));
                a.put("userId", String.valueOf(u.id));
                a.put("isDefault", "1");
                u.addresses.add(a);
            }
            JSONObject a = u.addresses.get(0);
            a.put("name", r.get("name"));
            a.put("phoneNum", r.get("phoneNum"));
            a.put("addrDetail", r.get("addrDetail"));
            JSONObject o = AccountApi.ok();
            o.put("userAddress", a);
            return o;
        });
    }

    private static List<User> members(String group) {
        List<User> in = new ArrayList<User>();
        for (User m : Store.users.values())
            if (group.equals(m.lossGroup))
                in.add(m);
        return in;
    }

    /** The class's posts (only the user's own when mine), newest first, pageSize from offset pageStart. */
    private static JSONObject forums(Backend.Req r, boolean mine) {
        List<JSONObject> in = new ArrayList<JSONObject>();
        for (JSONObject f : Store.lossForums)
            if (f.getString("groupId").equals(r.get("groupId")) && (!mine || f.getString("userId").equals(r.get("userId"))))
                in.add(f);
        JSONObject o = AccountApi.ok();
        o.put("forums", page(in, r));
        return o;
    }

    private static JSONArray page(List<JSONObject> all, Backend.Req r) {
        int start = r.get("pageStart").isEmpty() ? 0 : Integer.parseInt(r.get("pageStart"));
        int size = r.get("pageSize").isEmpty() ? 10 : Integer.parseInt(r.get("pageSize"));
        return new JSONArray(new ArrayList<Object>(all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()))));
    }

    /** The report with this id as the reply's detail, or the failure message. */
    private static JSONObject detail(List<JSONObject> reports, String reportId, String missing) {
        for (JSONObject c : reports == null ? new ArrayList<JSONObject>() : reports)
            if (c.getString("reportId").equals(reportId)) {
                JSONObject o = AccountApi.ok();
                o.put("detail", c);
                return o;
            }
        return AccountApi.fail(missing);
    }

    private static JSONObject diary(Backend.Req r) {
        User u = Store.byId(r.get("userId"));
        for (JSONObject d : u == null ? new ArrayList<JSONObject>() : u.diaries)
            if (d.getString("diaryId").equals(r.get("diaryId")))
                return d;
        return null;
    }

    private static Date date(JSONObject check) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(check.getString("recordTime"));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The payment sign for one of the user's orders (total_fee in yuan), which the app hands to the billing stand-in. */
    private static JSONObject sign(Backend.Req r) {
        JSONObject order = Store.lossOrders.get(r.get("out_trade_no"));
        if (order == null || !r.get("userId").equals(order.getString("userId")))
            return AccountApi.fail("订单不存在");
        JSONObject o = AccountApi.ok();
        o.put("out_trade_no", order.getString("out_trade_no"));
        o.put("subject", order.getString("subject"));
        o.put("total_fee", String.format("%.2f", order.getIntValue("total_fee") / 100.0));
        o.put("payment_type", "1");
        o.put("notify_url", Backend.baseUrl() + "/web/appPay/notify.html");
        return o;
    }
}
