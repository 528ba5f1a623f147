// Stand-in for the app's backend server: sport totals, history, charts, best records and rankings computed from the uploaded runs, praise and challenge.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.Store.User;

final class RecordApi {

    private RecordApi() {
    }

    static void routes() {
        Backend.route("/userSportRecord/sportRecordGet.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            o.put("userSportRecord", sportRecord(u));
            return o;
        });
        // type: 1 month, 2 week, 3 day of date, 10 all time; groupId: the group's members, else flag 0 friends (and self),
        // else everyone who ran then; index 0 distance, 1 duration, else calorie.
        Backend.route("/userSportRecord/sportSortRecordGet.do", r -> {
            User me = Store.byId(r.get("userId"));
            if (me == null)
                return AccountApi.fail("用户不存在");
            String[] period = "10".equals(r.get("type")) ? new String[]{"0", "9"} : period(r.get("type"), r.get("date"));
            Store.Group group = r.get("groupId").isEmpty() ? null : Store.groups.get(num(r.get("groupId"), 0));
            if (!r.get("groupId").isEmpty() && group == null)
                return AccountApi.fail("群组不存在");
            List<User> who = new ArrayList<User>();
            for (User u : Store.users.values())
                if (group != null ? group.members.containsKey(u.id) : !"0".equals(r.get("flag")) || u == me || Store.friendsOf(me.id).containsKey(u.id))
                    who.add(u);
            int index = num(r.get("index"), 0) == 0 ? 0 : num(r.get("index"), 0) == 1 ? 1 : 2;
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (User u : who) {
                List<JSONObject> in = new ArrayList<JSONObject>();
                for (JSONObject run : u.runs) {
                    String day = run.getString("sportRunRecord.startTime").substring(0, 10);
                    if (day.compareTo(period[0]) >= 0 && day.compareTo(period[1]) <= 0
                            && (r.get("sportId").isEmpty() || r.get("sportId").equals(run.getString("sportId"))))
                        in.add(run);
                }
                if (in.isEmpty() && u != me)
                    continue;
                double[] all = totals(u.runs), p = totals(in);
                JSONObject row = new JSONObject();
                row.put("userId", u.id);
                row.put("userName", u.userName);
                row.put("nickName", u.nickName.isEmpty() ? null : u.nickName);
                row.put("sex", "1".equals(u.sex) ? 1 : 0);
                row.put("headPath", u.picPath);
                row.put("headName", u.picName);
                row.put("distance", all[0]);
                row.put("duration", (int) all[1]);
                row.put("calorie", all[2]);
                row.put("distanceIn", p[0]);
                row.put("durationIn", (int) p[1]);
                row.put("calorieIn", p[2]);
                row.put("value", p[index]);
                String today = day(new Date());
                row.put("isPraise", count(Store.praises, me.id, u.id, today) > 0 ? 1 : 0);
                row.put("praiseNum", count(Store.praises, 0, u.id, today));
                row.put("isPk", count(Store.challenges, me.id, u.id, null) > 0 ? 1 : 0);
                row.put("pkNum", count(Store.challenges, 0, u.id, null));
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare(b.getDoubleValue("value"), a.getDoubleValue("value")));
            JSONObject o = AccountApi.ok();
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).put("sortId", i + 1);
                rows.get(i).remove("value");
                if (rows.get(i).getIntValue("userId") == me.id)
                    o.put("mySort", rows.get(i).clone());
            }
            int start = Math.max(0, num(r.get("pageStart"), 0)), size = num(r.get("pageSize"), 10);
            o.put("userSortlist", new JSONArray(new ArrayList<Object>(rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + size)))));
            return o;
        });
        // One praise a day from a user to another.
        Backend.route("/userRelation/userPraise.do", r -> {
            User u = Store.byId(r.get("userId")), f = Store.byId(r.get("friendId"));
            if (u == null || f == null || u == f)
                return AccountApi.fail("点赞失败");
            if (count(Store.praises, u.id, f.id, day(new Date())) > 0)
                return AccountApi.fail("今天已经赞过了");
            Store.praises.add(relation(u.id, f.id));
            return AccountApi.ok();
        });
        Backend.route("/userRelation/userChallenge.do", r -> {
            User u = Store.byId(r.get("userId")), f = Store.byId(r.get("friendId"));
            if (u == null || f == null || u == f)
                return AccountApi.fail("挑战失败");
            if (count(Store.challenges, u.id, f.id, null) == 0)
                Store.challenges.add(relation(u.id, f.id));
            return AccountApi.ok();
        });
        Backend.route("/userRelation/userChallengeCancel.do", r -> {
            Store.challenges.removeIf(c -> c.getString("userId").equals(r.get("userId")) && c.getString("friendId").equals(r.get("friendId")));
            return AccountApi.ok();
        });
        // Sport records, newest first, a page at a time: each uploaded run as the app's record list reads it.
        Backend.route("/record/all2.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            List<JSONObject> runs = new ArrayList<JSONObject>(u.runs);
            runs.sort((a, b) -> b.getString("sportRunRecord.startTime").compareTo(a.getString("sportRunRecord.startTime")));
            int start = Math.max(0, num(r.get("pageStart"), 0)), size = num(r.get("pageSize"), 10);
            JSONArray records = new JSONArray();
            for (JSONObject run : runs.subList(Math.min(start, runs.size()), Math.min(runs.size(), start + size)))
                records.add(record(run));
            JSONObject o = AccountApi.ok();
            o.put("records", records);
            return o;
        });
        // Best records: the stored ones the app set, with the longest distance and duration and the biggest calorie of the runs.
        Backend.route("/SportRun/bestAllget.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject best = u.best.clone();
            String[][] keys = {{"sportRunRecord.totalKm", "distance", "runIdDis"}, {"sportRunRecord.duration", "duration", "runIdDur"}, {"sportRunRecord.calorie", "calorie", "runIdCal"}};
            for (JSONObject run : u.runs)
                for (String[] k : keys)
                    if ((int) run.getDoubleValue(k[0]) > best.getIntValue(k[1])) {
                        best.put(k[1], (int) run.getDoubleValue(k[0]));
                        best.put(k[1] + "Date", run.getString("sportRunRecord.startTime").substring(0, 10));
                        best.put(k[2], run.get("runId"));
                    }
            JSONObject o = AccountApi.ok();
            o.put("bestRecord", best);
            return o;
        });
        // Chart of one measure (distance m, step, calorie, duration s) per day of the week or month holding date, or per month of its year.
        Backend.route("/charts/usersport/{userId}/{module}/{chart}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            boolean year = "year".equals(r.get("module"));
            String date = r.get("date").isEmpty() ? day(new Date()) : r.get("date");
            String[] p = year ? new String[]{date.substring(0, 4) + "-01-01", date.substring(0, 4) + "-12-31"} : period("1", date);
            if ("week".equals(r.get("module"))) { // the chart's week runs Sunday to Saturday
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
                c.add(Calendar.DATE, 1 - c.get(Calendar.DAY_OF_WEEK));
                p[0] = day(c.getTime());
                c.add(Calendar.DATE, 6);
                p[1] = day(c.getTime());
            }
            String field = "step".equals(r.get("chart")) ? "sportRunRecord.stepCount" : "distance".equals(r.get("chart"))
                    ? "sportRunRecord.totalKm" : "sportRunRecord." + r.get("chart");
            java.util.Map<String, Double> sums = new java.util.TreeMap<String, Double>();
            boolean earlier = false;
            for (JSONObject run : u.runs) {
                String d = run.getString("sportRunRecord.startTime").substring(0, 10);
                earlier |= d.compareTo(p[0]) < 0;
                if (d.compareTo(p[0]) >= 0 && d.compareTo(p[1]) <= 0) {
                    String key = year ? d.substring(0, 4) + "-" + Integer.parseInt(d.substring(5, 7)) + "-01" : d;
                    sums.put(key, sums.getOrDefault(key, 0.0) + run.getDoubleValue(field));
                }
            }
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<String, Double> e : sums.entrySet()) {
                JSONObject i = new JSONObject();
                i.put("date", e.getKey());
                i.put("num", e.getValue());
                list.add(i);
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            JSONObject o = AccountApi.ok();
            o.put("userId", u.id);
            o.put("dateStart", p[0]);
            o.put("dateEnd", p[1]);
            o.put("previous", earlier ? day(new Date(f.parse(p[0]).getTime() - 24 * 3600 * 1000L)) : "");
            o.put("next", p[1].compareTo(day(new Date())) < 0 ? day(new Date(f.parse(p[1]).getTime() + 36 * 3600 * 1000L)) : "");
            o.put("dataList", list);
            return o;
        });
        // Match records: the user's runs made in an event (sent with actId) and run-together runs (actType 1, actId the run date), newest first, a page at a time.
        Backend.route("/Match/getDateRunList.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            List<JSONObject> runs = new ArrayList<JSONObject>(), dated = new ArrayList<JSONObject>();
            for (JSONObject run : u.runs)
                if ("1".equals(run.getString("actType")) && Store.runDates.containsKey(num(run.getString("actId"), 0)))
                    dated.add(run);
                else if (Store.events.containsKey(num(run.getString("actId"), 0)))
                    runs.add(run);
            runs.sort((a, b) -> b.getString("sportRunRecord.startTime").compareTo(a.getString("sportRunRecord.startTime")));
            int start = Math.max(0, num(r.get("pageStart"), 0)), size = num(r.get("pageSize"), 10);
            JSONArray acts = new JSONArray();
            for (JSONObject run : runs.subList(Math.min(start, runs.size()), Math.min(runs.size(), start + size))) {
                JSONObject i = record(run);
                i.put("type", 2);
                i.put("actionId", num(run.getString("actId"), 0));
                i.put("actionName", Store.events.get(num(run.getString("actId"), 0)).getString("actionName"));
                acts.add(i);
            }
            dated.sort((a, b) -> b.getString("sportRunRecord.startTime").compareTo(a.getString("sportRunRecord.startTime")));
            JSONArray dates = new JSONArray();
            for (JSONObject run : dated.subList(Math.min(start, dated.size()), Math.min(dated.size(), start + size))) {
                JSONObject i = record(run), date = Store.runDates.get(num(run.getString("actId"), 0));
                User p = partner(date, u);
                JSONObject theirs = dateRun(p, date);
                i.put("dateId", date.get("dateId"));
                i.put("nickName2", p.nickName);
                i.put("userName", p.userName);
                // Once both have uploaded: the farther wins (to 10 m), at equal distance the quicker.
                if (theirs != null) {
                    long cmp = Math.round(run.getDoubleValue("sportRunRecord.totalKm") / 10) - Math.round(theirs.getDoubleValue("sportRunRecord.totalKm") / 10);
                    if (cmp == 0)
                        cmp = theirs.getIntValue("sportRunRecord.duration") - run.getIntValue("sportRunRecord.duration");
                    i.put("winId", cmp > 0 ? u.id : cmp < 0 ? p.id : 0);
                }
                dates.add(i);
            }
            JSONObject o = AccountApi.ok();
            o.put("actionRecordList", acts);
            o.put("dateRunList", dates);
            return o;
        });
        // A run-together record (dataId: the run date): the user's run, the date's target, the partner's run and profile once uploaded.
        Backend.route("/record/ypDetail.do", r -> {
            User u = Store.byId(r.get("userId"));
            JSONObject date = Store.runDates.get(num(r.get("dataId"), 0)), mine = u == null || date == null ? null : dateRun(u, date);
            if (mine == null)
                return AccountApi.fail("记录不存在");
            JSONObject yp = new JSONObject();
            yp.put("distance", Double.parseDouble("0" + date.getString("dDistance")));
            yp.put("duration", num(date.getString("dDuration"), 0));
            JSONObject o = AccountApi.ok();
            o.put("record", runRecord(u, mine));
            o.put("yp", yp);
            User p = partner(date, u);
            JSONObject theirs = dateRun(p, date);
            if (theirs != null) {
                JSONObject vs = new JSONObject(), road = new JSONObject();
                road.put("filePath", "");
                road.put("fileName", theirs.getString("lineRoad") == null ? "" : theirs.getString("lineRoad"));
                vs.put("record", runRecord(p, theirs));
                vs.put("userInfo", AccountApi.userInfo(p, false));
                vs.put("vsRoadRun", road);
                o.put("vsRecord", vs);
            }
            return o;
        });
        // Who praised the user today / who challenges the user.
        Backend.route("/userRelation/getUserPraise.do", r -> by(Store.praises, r.get("userId"), day(new Date())));
        Backend.route("/userRelation/getUserChallenge.do", r -> by(Store.challenges, r.get("userId"), null));
    }

    /** All-time totals: distance in metres, duration in seconds, calorie, and the number of days with a run. */
    static JSONObject sportRecord(User u) {
        double[] t = totals(u.runs);
        Set<String> days = new HashSet<String>();
        for (JSONObject run : u.runs)
            days.add(run.getString("sportRunRecord.startTime").substring(0, 10));
        JSONObject rec = new JSONObject();
        rec.put("userId", u.id);
        rec.put("distance", t[0]);
        rec.put("duration", (int) t[1]);
        rec.put("calorie", t[2]);
        rec.put("days", days.size());
        return rec;
    }

    /** An uploaded run as a record of the app's history list (type 1: a run); a run-together run (actType 1) goes by its run date's id. */
    private static JSONObject record(JSONObject run) {
        JSONObject i = new JSONObject();
        i.put("id", "1".equals(run.getString("actType")) ? num(run.getString("actId"), 0) : run.get("runId"));
        i.put("type", 1);
        i.put("actType", num(run.getString("actType"), 0));
        i.put("startTime", run.getString("sportRunRecord.startTime"));
        i.put("endTime", run.getString("sportRunRecord.endTime"));
        i.put("distance", (int) run.getDoubleValue("sportRunRecord.totalKm"));
        i.put("duration", (int) run.getDoubleValue("sportRunRecord.duration"));
        i.put("calorie", run.getDoubleValue("sportRunRecord.calorie"));
        i.put("realSpeed", run.getDoubleValue("sportRunRecord.realSpeed"));
        i.put("climbHeigh", run.getDoubleValue("sportRunRecord.climbHeigh"));
        i.put("stepCount", run.getIntValue("sportRunRecord.stepCount"));
        i.put("rankFlag", run.getIntValue("rankFlag"));
        i.put("filePath", "");
        i.put("fileName", run.getString("lineRoad") == null ? "" : run.getString("lineRoad"));
        return i;
    }

    /** The other user of a run date. */
    private static User partner(JSONObject date, User u) {
        return Store.users.get(date.getIntValue(date.getIntValue("userId") == u.id ? "userId2" : "userId"));
    }

    /** The user's upload for the run date (actType 1, actId the date), or null. */
    private static JSONObject dateRun(User u, JSONObject date) {
        for (JSONObject run : u.runs)
            if ("1".equals(run.getString("actType")) && date.getString("dateId").equals(run.getString("actId")))
                return run;
        return null;
    }

    /** An upload as the app's SportRunRecord (totalKm in metres). */
    private static JSONObject runRecord(User u, JSONObject run) {
        JSONObject i = new JSONObject();
        i.put("runId", run.get("runId"));
        i.put("userId", u.id);
        i.put("actId", num(run.getString("actId"), 0));
        for (String k : new String[]{"totalKm", "duration", "calorie", "realSpeed", "climbHeigh", "startTime", "endTime"})
            i.put(k, run.get("sportRunRecord." + k));
        return i;
    }

    /** Sums of distance (m), duration (s) and calorie over the runs. */
    private static double[] totals(List<JSONObject> runs) {
        double[] t = new double[3];
        for (JSONObject run : runs) {
            t[0] += run.getDoubleValue("sportRunRecord.totalKm");
            t[1] += run.getDoubleValue("sportRunRecord.duration");
            t[2] += run.getDoubleValue("sportRunRecord.calorie");
        }
        return t;
    }

    /** First and last day (yyyy-MM-dd) of the day, the week (Monday to Sunday) or the month holding date. */
    private static String[] period(String type, String date) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(date.isEmpty() ? new Date() : new SimpleDateFormat("yyyy-MM-dd").parse(date));
        if ("3".equals(type))
            return new String[]{day(c.getTime()), day(c.getTime())};
        if ("2".equals(type)) {
            c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            String first = day(c.getTime());
            c.add(Calendar.DATE, 6);
            return new String[]{first, day(c.getTime())};
        }
        c.set(Calendar.DAY_OF_MONTH, 1);
        String first = day(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[]{first, day(c.getTime())};
    }

    private static JSONObject relation(int userId, int friendId) {
        JSONObject p = new JSONObject();
        p.put("userId", String.valueOf(userId));
        p.put("friendId", String.valueOf(friendId));
        p.put("date", day(new Date()));
        return p;
    }

    /** Relations to friendId (from userId unless it is 0), on date unless it is null. */
    private static int count(List<JSONObject> list, int userId, int friendId, String date) {
        int n = 0;
        for (JSONObject p : list)
            if ((userId == 0 || p.getIntValue("userId") == userId) && p.getIntValue("friendId") == friendId
                    && (date == null || date.equals(p.getString("date"))))
                n++;
        return n;
    }

    private static JSONObject by(List<JSONObject> list, String userId, String date) {
        JSONArray users = new JSONArray();
        for (JSONObject p : list) {
            User from = Store.byId(p.getString("userId"));
            if (from != null && p.getString("friendId").equals(userId) && (date == null || date.equals(p.getString("date")))) {
                JSONObject i = new JSONObject();
                i.put("userId", from.id);
                i.put("friendId", from.id);
                i.put("userName", from.userName);
                i.put("nickName", from.nickName.isEmpty() ? null : from.nickName);
                i.put("sex", from.sex);
                i.put("picPath", from.picPath);
                i.put("picName", from.picName);
                i.put("usrSign", from.usrSign);
                users.add(i);
            }
        }
        JSONObject o = AccountApi.ok();
        o.put("userFrientList", users);
        return o;
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
