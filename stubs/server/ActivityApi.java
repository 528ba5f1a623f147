// Stand-in for the app's backend server: events (publish, lists, search, detail page, join/quit/cancel, sign-ups).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.Store.User;

final class ActivityApi {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** Paid-event orders by out_trade_no: {actionId, userId}. */
    private static final java.util.Map<String, int[]> orders = new java.util.HashMap<String, int[]>();

    private ActivityApi() {
    }

    static void routes() {
        Backend.route("/activity/add-json.do", r -> save(r, null));
        Backend.route("/activity/update-json.do", r -> {
            JSONObject e = Store.events.get(num(r.get("actionId")));
            if (e == null || e.getIntValue("organizer") != num(r.get("userId")))
                return refuse("11001");
            return save(r, e);
        });
        // listType 0: events others may join (open, or of their group); 11: my current events; 12: my ended ones.
        Backend.route("/activity/ActionList.do", r -> {
            int me = num(r.get("userId"));
            String type = r.get("listType");
            JSONArray list = new JSONArray();
            for (JSONObject e : Store.events.values()) {
                int s = status(e);
                if ("0".equals(type)) {
                    if (s < 3 && visible(e, me) && !in(e, me))
                        list.add(info(e, me));
                } else if (in(e, me) && s != 6 && (s == 3) == "12".equals(type)) {
                    list.add(info(e, me));
                }
            }
            JSONObject o = AccountApi.ok();
            o.put("0".equals(type) ? "actionList" : "actionDetailAllList", list);
            return o;
        });
        // The replacement holds no official events.
        Backend.route("/officialActivity/{userId}/list.do", r -> {
            JSONObject o = AccountApi.ok();
            o.put("activitys", new JSONArray());
            return o;
        });
        // Search on name, day (yyyy-MM-dd within start..end), any point's address and sport; paged by start/size.
        Backend.route("/activity/findActivity.do", r -> {
            int me = num(r.get("userId"));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject e : Store.events.values()) {
                if (status(e) == 6 || !visible(e, me) && !in(e, me))
                    continue;
                if (!r.get("name").isEmpty() && !str(e, "actionName").contains(r.get("name")))
                    continue;
                if (!r.get("actionPro").isEmpty() && !str(e, "actionPro").contains(r.get("actionPro")))
                    continue;
                String day = r.get("time");
                if (!day.isEmpty() && (day.compareTo(str(e, "startTime").substring(0, 10)) < 0 || day.compareTo(str(e, "endTime").substring(0, 10)) > 0))
                    continue;
                if (!r.get("address").isEmpty() && !addresses(e).contains(r.get("address")))
                    continue;
                found.add(info(e, me));
            }
            int start = Math.max(0, num(r.get("pageStart"))), size = r.get("pageSize").isEmpty() ? 10 : num(r.get("pageSize"));
            JSONObject o = AccountApi.ok();
            o.put("list", new JSONArray(new ArrayList<Object>(found.subList(Math.min(start, found.size()), Math.min(start + size, found.size())))));
            return o;
        });
        Backend.route("/activity/ActionDetail.do", r -> {
            int me = num(r.get("userId"));
            JSONObject e = Store.events.get(num(r.get("actionId")));
            if (e == null)
                return AccountApi.fail("该活动不存在");
            JSONObject d = info(e, me);
            JSONObject o = AccountApi.ok();
            o.put("actionInfo", d);
            o.put("actionAddress", copy(d)); // copies: fastjson writes an object met twice as a $ref the app can't read
            o.put("actionChkAddressList", copy(d.getJSONArray("chkAddress")));
            JSONObject nick = new JSONObject();
            nick.put("nickName", d.get("nickName"));
            o.put("userNickName", nick);
            JSONObject share = new JSONObject();
            share.put("shareAddress", d.get("shareAddress"));
            o.put("actionShare", share);
            o.put("actionUserStatus", in(e, me) ? 1 : 0);
            JSONObject config = e.getJSONObject("extData") == null ? new JSONObject() : e.getJSONObject("extData").clone();
            if (e.getIntValue("organizer") != me)
                config.remove("joinPwd");
            o.put("config", config);
            if (e.getIntValue("organizer") == me) {
                o.put("mail", e.getString("mail"));
                o.put("passwd", e.getString("passwd"));
            }
            return o;
        });
        // The page the app shows in HdWebActivity; its button calls the app's "duoruiapp" bridge.
        Backend.route("/activity/detail/{userId}/{actionId}.do", r -> {
            int me = num(r.get("userId"));
            JSONObject e = Store.events.get(num(r.get("actionId")));
            if (e == null)
                return null;
            String button = in(e, me) && status(e) == 2 ? "<button onclick=\"duoruiapp.entryActivitiy()\">进入活动</button>"
                    : in(e, me) ? "<p>已报名</p>"
                    : status(e) >= 3 ? "<p>活动已结束</p>"
                    : e.getIntValue("expenses") > 0 ? "<button onclick=\"duoruiapp.activityPay()\">支付报名 " + e.getIntValue("expenses") / 100.0 + "元</button>"
                    : "<button onclick=\"duoruiapp.entryActivitiy()\">报名参加</button>";
            return page(e, "<p>已报名 " + e.getJSONObject("members").size() + " 人</p>" + button);
        });
        // A point's photo sent before the event exists: kept under files/upload; the event names it by fileName when published.
        Backend.route("/activity/uploadCheckImg2.do", r -> {
            java.io.File f = r.files.get("advertimg");
            if (f == null)
                return AccountApi.fail("上传失败");
            JSONObject o = AccountApi.ok();
            o.put("reqResult", "0");
            o.put("fileName", f.getName());
            o.put("imgUrl", "/files/upload/" + f.getName());
            o.put("uploadRandom", r.get("uploadRandom").isEmpty() ? Long.toHexString(Store.random.nextLong()) : r.get("uploadRandom"));
            return o;
        });
        // A point's photo for a stored event (organizer only): addressType 1 gather, 2 start, 4 end, 3 the check at chkSeq (its position from 0).
        Backend.route("/activity/uploadCheckImg.do", r -> {
            JSONObject e = Store.events.get(num(r.get("actionId")));
            java.io.File f = r.files.get("advertimg");
            int type = num(r.get("addressType")), seq = num(r.get("chkSeq"));
            JSONArray checks = e == null ? null : e.getJSONArray("checks");
            JSONObject p = e == null || e.getIntValue("organizer") != num(r.get("userId")) ? null
                    : type == 1 ? e.getJSONObject("marshalPoint") : type == 2 ? e.getJSONObject("startPoint") : type == 4 ? e.getJSONObject("endPoint")
                    : type == 3 && checks != null && seq >= 0 && seq < checks.size() ? checks.getJSONObject(seq) : null;
            if (p == null || f == null)
                return AccountApi.fail("上传失败");
            p.put("fileName", f.getName());
            JSONObject o = AccountApi.ok();
            o.put("reqResult", "0");
            o.put("imgUrl", "/files/upload/" + f.getName());
            return o;
        });
        // The publish screens' preview: the page of the event as posted (ActionUpload), nothing stored.
        Backend.route("/activity/preview.do", r -> r.json instanceof JSONObject ? page((JSONObject) r.json, "") : null);
        Backend.route("/activity/JoinAction.do", r -> {
            int me = num(r.get("userId"));
            JSONObject e = Store.events.get(num(r.get("actionId")));
            if (e == null || status(e) == 6)
                return refuse("11001");
            if (in(e, me))
                return AccountApi.ok();
            if (!visible(e, me) || e.getIntValue("expenses") > 0 && !e.getJSONArray("paid").contains(me))
                return refuse("11002");
            if (e.getIntValue("maxPerson") > 0 && e.getJSONObject("members").size() >= e.getIntValue("maxPerson"))
                return refuse("11003");
            String deadline = str(e, "regDeadlineTime").isEmpty() ? str(e, "endTime") : str(e, "regDeadlineTime");
            if (status(e) >= 3 || time(deadline) <= System.currentTimeMillis())
                return refuse("11004");
            for (JSONObject other : Store.events.values())
                if (other != e && in(other, me) && status(other) < 3
                        && time(str(other, "startTime")) < time(str(e, "endTime")) && time(str(e, "startTime")) < time(str(other, "endTime")))
                    return refuse("11005");
            JSONObject m = new JSONObject();
            m.put("signTime", new SimpleDateFormat(TIME).format(new Date()));
            e.getJSONObject("members").put(String.valueOf(me), m);
            return AccountApi.ok();
        });
        // An order for a paid event; the user is joined only once its payment is reported (notify_url).
        Backend.route("/appaction/paySign.html", r -> {
            JSONObject e = Store.events.get(num(r.get("actionId")));
            if (e == null || e.getIntValue("expenses") <= 0 || in(e, num(r.get("userId"))))
                return refuse("11001");
            JSONObject o = AccountApi.ok();
            o.put("reqResult", "0");
            o.put("out_trade_no", "A" + e.getIntValue("actionId") + "U" + r.get("userId") + "T" + System.currentTimeMillis());
            o.put("total_fee", String.format("%.2f", e.getIntValue("expenses") / 100.0));
            o.put("subject", str(e, "actionName"));
            o.put("notify_url", Backend.baseUrl() + "/appaction/notify.html");
            orders.put(o.getString("out_trade_no"), new int[]{e.getIntValue("actionId"), num(r.get("userId"))});
            return o;
        });
        // The payment service's notice that an event order is paid: the user stands as paid and is signed up.
        Backend.route("/appaction/notify.html", r -> {
            int[] order = orders.get(r.get("out_trade_no"));
            JSONObject e = order == null ? null : Store.events.get(order[0]);
            if (e == null)
                return AccountApi.fail("订单不存在");
            if (!e.getJSONArray("paid").contains(order[1]))
                e.getJSONArray("paid").add(order[1]);
            JSONObject m = new JSONObject();
            m.put("signTime", new SimpleDateFormat(TIME).format(new Date()));
            e.getJSONObject("members").put(String.valueOf(order[1]), m);
            return AccountApi.ok();
        });
        Backend.route("/activity/QuitAction.do", r -> {
            JSONObject e = Store.events.get(num(r.get("actionId")));
            if (e == null || e.getJSONObject("members").remove(r.get("userId")) == null)
                return AccountApi.fail("您未参加该活动");
            return AccountApi.ok();
        });
        Backend.route("/activity/CancelAction.do", r -> {
            JSONObject e = Store.events.get(num(r.get("actionId")));
            if (e == null || e.getIntValue("organizer") != num(r.get("userId")) || status(e) >= 3)
                return AccountApi.fail("不能取消该活动");
            e.put("cancelled", true);
            return AccountApi.ok();
        });
        // A participant's pass at a point: addressType 1 gather, 2 start, 3 check, 4 end; addressSeq numbers the checks.
        Backend.route("/activity/setPassAddress.do", r -> {
            JSONObject m = member(r);
            if (m == null)
                return AccountApi.fail("您未参加该活动");
            JSONObject passes = m.getJSONObject("passes") == null ? new JSONObject() : m.getJSONObject("passes");
            JSONObject p = new JSONObject();
            p.put("latitude", r.get("latitude"));
            p.put("longitude", r.get("longitude"));
            p.put("duration", num(r.get("duration")));
            passes.put(r.get("addressType") + "-" + r.get("addressSeq"), p);
            m.put("passes", passes);
            where(m, r);
            return AccountApi.ok();
        });
        // The participant's record (duration in ms, totalKm in metres); a later upload replaces it.
        Backend.route("/activity/actionRecord.do", r -> {
            JSONObject m = member(r.get("actionRecord.actionId"), r.get("userId"));
            if (m == null)
                return AccountApi.fail("您未参加该活动");
            JSONObject rec = new JSONObject();
            rec.put("duration", Long.parseLong("0" + r.get("actionRecord.duration").replaceAll("\\..*", "")));
            rec.put("totalKm", Double.parseDouble("0" + r.get("actionRecord.totalKm")));
            rec.put("actStatus", num(r.get("actionRecord.actStatus")));
            m.put("record", rec);
            JSONObject o = AccountApi.ok();
            o.put("integralNum", "0");
            return o;
        });
        Backend.route("/userGps/UploadGpsInfo.do", r -> {
            Store.located(r.get("userId"), r.get("latitude"), r.get("longitude"));
            for (JSONObject e : Store.events.values())
                if (in(e, num(r.get("userId"))) && status(e) == 2)
                    where(e.getJSONObject("members").getJSONObject(r.get("userId")), r);
            return AccountApi.ok();
        });
        // The ranking: members with a record, most checkpoints passed first, then the shorter time.
        Backend.route("/activity/getActionFinallyScore1.do", r -> {
            List<JSONObject> rows = ranking(Store.events.get(num(r.get("actionId"))));
            JSONObject o = AccountApi.ok();
            for (JSONObject row : rows)
                if (row.getString("userId").equals(r.get("userId")))
                    o.put("myActionUserDetail", row);
            int start = Math.max(0, num(r.get("pageStart"))), size = r.get("pageSize").isEmpty() ? 20 : num(r.get("pageSize"));
            o.put("actionUserDetail", new JSONArray(new ArrayList<Object>(rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size())))));
            return o;
        });
        // The ranking mailed as text lines (rank, name, checkpoints, duration, metres) to the address given.
        Backend.route("/activity/mailScore.do", r -> {
            JSONObject e = Store.events.get(num(r.get("actionId")));
            if (e == null || !r.get("mail").contains("@"))
                return AccountApi.fail("导出失败");
            StringBuilder b = new StringBuilder(str(e, "actionName")).append('\n');
            for (JSONObject row : ranking(e))
                b.append(row.getIntValue("sortId")).append(' ').append(row.getString("nickName")).append(' ').append(row.getIntValue("chknum"))
                        .append(' ').append(row.getLongValue("duration")).append(' ').append(row.getDoubleValue("totalKm")).append('\n');
            Store.mails.add(new String[]{r.get("mail"), b.toString()});
            return AccountApi.ok();
        });
        // One member's record in the event: its points, rank, record and the points passed (addressType 2 start, 3 check, 4 end).
        Backend.route("/activity/getUserActionRecord1.do", r -> {
            JSONObject e = Store.events.get(num(r.get("actionId")));
            JSONObject m = member(r);
            if (m == null)
                return AccountApi.fail("您未参加该活动");
            JSONObject o = AccountApi.ok(), d = info(e, 0);
            o.put("actionAddress", d);
            o.put("actionChkAddress", copy(d.getJSONArray("chkAddress")));
            for (JSONObject row : ranking(e))
                if (row.getString("userId").equals(r.get("userId")))
                    o.put("sortId", row.getIntValue("sortId"));
            if (m.getJSONObject("record") != null) {
                JSONObject rec = m.getJSONObject("record").clone();
                rec.put("actionId", e.getIntValue("actionId"));
                rec.put("userId", num(r.get("userId")));
                o.put("actionRecord", rec);
            }
            JSONArray passed = new JSONArray();
            for (String k : m.getJSONObject("passes") == null ? new ArrayList<String>() : m.getJSONObject("passes").keySet()) {
                JSONObject p = new JSONObject();
                p.put("addressType", num(k.split("-")[0]));
                p.put("addressSeq", num(k.split("-")[1]));
                p.put("duration", m.getJSONObject("passes").getJSONObject(k).getIntValue("duration"));
                passed.add(p);
            }
            o.put("userPassList", passed);
            return o;
        });
        // A member's track in the event: the positions uploaded, oldest first.
        Backend.route("/activity/actionRoadDown.do", r -> {
            JSONObject m = member(r);
            if (m == null)
                return AccountApi.fail("您未参加该活动");
            JSONObject o = AccountApi.ok();
            o.put("roadList", m.getJSONArray("track") == null ? new JSONArray() : m.getJSONArray("track"));
            return o;
        });
        // The other members whose position is known.
        Backend.route("/activity/getActionNearUser.do", r -> {
            JSONObject e = Store.events.get(num(r.get("actionId")));
            JSONArray list = new JSONArray();
            for (String id : e == null ? new ArrayList<String>() : e.getJSONObject("members").keySet())
                if (!id.equals(r.get("userId")) && e.getJSONObject("members").getJSONObject(id).containsKey("latitude"))
                    list.add(row(e, id));
            JSONObject o = AccountApi.ok();
            o.put("actionUserDetail", list);
            return o;
        });
        Backend.route("/activity/findActivitySign.do", r -> {
            JSONObject e = Store.events.get(num(r.get("actionId")));
            JSONArray list = new JSONArray();
            if (e != null) {
                for (String id : e.getJSONObject("members").keySet()) {
                    User u = Store.byId(id);
                    if (u == null)
                        continue;
                    JSONObject s = new JSONObject();
                    s.put("signUserId", u.id);
                    s.put("signUserName", u.userName);
                    s.put("signNickName", u.nickName);
                    s.put("signPicPath", u.picPath);
                    s.put("signPicName", u.picName);
                    s.put("sex", u.sex.isEmpty() ? 0 : num(u.sex));
                    s.put("actionStatus", status(e));
                    list.add(s);
                }
            }
            JSONObject o = AccountApi.ok();
            o.put("list", list);
            return o;
        });
    }

    /** A run sent for an online event under way (subject 11/12): the runner takes part with it as the record (duration s, metres). */
    static void ran(int userId, Backend.Req r) {
        JSONObject e = Store.events.get(num(r.get("actionId")));
        if (e == null || e.getIntValue("actionSubject") < 11 || status(e) != 2)
            return;
        JSONObject m = e.getJSONObject("members").getJSONObject(String.valueOf(userId));
        if (m == null)
            e.getJSONObject("members").put(String.valueOf(userId), m = new JSONObject());
        JSONObject rec = new JSONObject();
        rec.put("duration", num(r.get("sportRunRecord.duration")));
        rec.put("totalKm", Double.parseDouble("0" + r.get("sportRunRecord.totalKm")));
        rec.put("actStatus", 4);
        m.put("record", rec);
    }

    private static JSONObject member(Backend.Req r) {
        return member(r.get("actionId"), r.get("userId"));
    }

    private static JSONObject member(String actionId, String userId) {
        JSONObject e = Store.events.get(num(actionId));
        return e == null ? null : e.getJSONObject("members").getJSONObject(userId);
    }

    private static void where(JSONObject m, Backend.Req r) {
        if (!r.get("latitude").isEmpty()) {
            m.put("latitude", Double.parseDouble(r.get("latitude")));
            m.put("longitude", Double.parseDouble(r.get("longitude")));
            if (m.getJSONArray("track") == null)
                m.put("track", new JSONArray());
            m.getJSONArray("track").add(new JSONObject().fluentPut("latitude", m.get("latitude")).fluentPut("longitude", m.get("longitude")));
        }
    }

    /** Members with a record, most checkpoints passed first, then the shorter time; sortId numbers them. */
    private static List<JSONObject> ranking(JSONObject e) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (String id : e == null ? new ArrayList<String>() : e.getJSONObject("members").keySet())
            if (e.getJSONObject("members").getJSONObject(id).getJSONObject("record") != null)
                rows.add(row(e, id));
        rows.sort((a, b) -> a.getIntValue("chknum") != b.getIntValue("chknum") ? b.getIntValue("chknum") - a.getIntValue("chknum")
                : Long.compare(a.getLongValue("duration"), b.getLongValue("duration")));
        for (int i = 0; i < rows.size(); i++)
            rows.get(i).put("sortId", i + 1);
        return rows;
    }

    /** A member in the shape of ActionUserDetail; chknum counts the checkpoints passed. */
    private static JSONObject row(JSONObject e, String id) {
        JSONObject m = e.getJSONObject("members").getJSONObject(id), rec = m.getJSONObject("record"), d = new JSONObject();
        User u = Store.byId(id);
        int chk = 0;
        if (m.getJSONObject("passes") != null)
            for (String k : m.getJSONObject("passes").keySet())
                if (k.startsWith("3-"))
                    chk++;
        d.put("userId", num(id));
        d.put("userName", u == null ? "" : u.userName);
        d.put("nickName", u == null ? null : u.nickName);
        d.put("sex", u == null || u.sex.isEmpty() ? "1" : u.sex);
        d.put("picPath", u == null ? null : u.picPath);
        d.put("picName", u == null ? null : u.picName);
        d.put("chknum", chk);
        d.put("duration", rec == null ? 0 : rec.getLongValue("duration"));
        d.put("totalKm", rec == null ? 0 : rec.getDoubleValue("totalKm"));
        d.put("latitude", m.getDoubleValue("latitude"));
        d.put("longitude", m.getDoubleValue("longitude"));
        return d;
    }

    /** add-json/update-json: the app's ActionUpload as sent, checked on its times; the organizer is a member. */
    private static Object save(Backend.Req r, JSONObject old) {
        if (!(r.json instanceof JSONObject) || Store.byId(r.get("userId")) == null || r.get("actionName").isEmpty())
            return refuse("00001");
        JSONObject e = (JSONObject) r.json;
        long start = time(str(e, "startTime")), end = time(str(e, "endTime"));
        if (start <= 0 || end <= start)
            return refuse("11005");
        if (time(str(e, "marshalTime")) > start)
            return refuse("11007");
        int id = old == null ? Store.nextEventId++ : old.getIntValue("actionId");
        e.put("actionId", id);
        e.put("organizer", num(r.get("userId")));
        e.put("recordTime", old == null ? new SimpleDateFormat(TIME).format(new Date()) : old.getString("recordTime"));
        if (!str(e, "actionPicTemp").isEmpty())
            e.put("pic", "/files/upload/" + str(e, "actionPicTemp"));
        else if (old != null)
            e.put("pic", old.getString("pic"));
        // Editing an event clears the participants' results; sign-ups stay.
        JSONObject members = old == null ? new JSONObject() : old.getJSONObject("members");
        JSONObject m = new JSONObject();
        m.put("signTime", e.getString("recordTime"));
        members.put(r.get("userId"), m);
        e.put("members", members);
        e.put("paid", old == null ? new JSONArray() : old.getJSONArray("paid"));
        // QR and beacon points (signType 1, 2) get the value their code or beacon carries; an edit keeps the old values by position.
        for (int i = 0; e.getIntValue("signType") > 0 && i < points(e).size(); i++)
            if (str(points(e).get(i), "signValue").isEmpty())
                points(e).get(i).put("signValue", old != null && i < points(old).size() && !str(points(old).get(i), "signValue").isEmpty()
                        ? points(old).get(i).getString("signValue") : Long.toHexString(Store.random.nextLong()));
        Store.events.put(id, e);
        JSONObject o = AccountApi.ok();
        o.put("reqResult", "0");
        o.put("actionId", id);
        o.put("integralNum", 0);
        o.put("shareAddress", Backend.baseUrl() + "/activity/detail/0/" + id + ".do");
        return o;
    }

    /** One event in the shapes the app reads (ActiontInfo, HdInfoDetailDto, ActionAddress share the keys). */
    static JSONObject info(JSONObject e, int viewer) {
        JSONObject d = new JSONObject();
        User org = Store.users.get(e.getIntValue("organizer"));
        d.put("actionId", e.getIntValue("actionId"));
        d.put("actionName", str(e, "actionName"));
        d.put("actionOpen", e.getIntValue("isPublic"));
        d.put("actionStatus", status(e));
        d.put("actionSubject", e.getIntValue("actionSubject"));
        d.put("startType", e.getIntValue("signType"));
        d.put("comments", str(e, "comments"));
        d.put("sportName", str(e, "actionPro"));
        d.put("sportId", e.getIntValue("sportId"));
        d.put("winType", e.getIntValue("winType"));
        d.put("distance", e.getIntValue("distance"));
        d.put("duration", e.getIntValue("duration"));
        d.put("difficulty", e.getIntValue("difficulty"));
        d.put("startTime", str(e, "startTime"));
        d.put("endTime", str(e, "endTime"));
        d.put("signStartTime", str(e, "marshalTime"));
        d.put("enterStartTime", str(e, "marshalTime"));
        d.put("signEndTime", str(e, "regDeadlineTime").isEmpty() ? str(e, "endTime") : str(e, "regDeadlineTime"));
        d.put("recordTime", str(e, "recordTime"));
        d.put("gpsPrecision", e.getIntValue("gpsPrecision"));
        d.put("groupId", e.getIntValue("groupId"));
        d.put("maxPerson", e.getIntValue("maxPerson"));
        d.put("minPerson", e.getIntValue("minPerson"));
        d.put("signPerson", e.getJSONObject("members").size());
        d.put("expenses", e.getIntValue("expenses"));
        d.put("entryFee", e.getString("entryFee"));
        d.put("refundType", e.getString("refundType"));
        d.put("userId", e.getIntValue("organizer"));
        d.put("userName", org == null ? "" : org.userName);
        d.put("nickName", org == null ? "" : org.nickName);
        d.put("actionOrganer", org == null ? "" : org.nickName);
        if (e.getJSONObject("extData") != null)
            d.put("contactPhone", e.getJSONObject("extData").getString("consultTel"));
        String pic = str(e, "pic");
        int slash = pic.lastIndexOf('/');
        d.put("picPath", pic.substring(0, slash + 1));
        d.put("picName", pic.substring(slash + 1));
        d.put("shareAddress", Backend.baseUrl() + "/activity/detail/0/" + e.getIntValue("actionId") + ".do");
        d.put("url", d.get("shareAddress"));
        point(d, "start", e.getJSONObject("startPoint"));
        point(d, "enter", e.getJSONObject("marshalPoint"));
        point(d, "end", e.getJSONObject("endPoint"));
        d.put("address", addresses(e));
        JSONArray chk = new JSONArray();
        JSONArray checks = e.getJSONArray("checks");
        for (int i = 0; checks != null && i < checks.size(); i++) {
            JSONObject c = checks.getJSONObject(i), k = new JSONObject();
            k.put("chkSeq", i + 1);
            k.put("chkAddress", c.getString("address"));
            k.put("chkLatitude", c.getDoubleValue("latitude"));
            k.put("chkLongitude", c.getDoubleValue("longitude"));
            k.put("signType", c.getIntValue("signType"));
            k.put("signValue", c.getString("signValue"));
            k.put("advertimgUrl", str(c, "fileName").isEmpty() ? null : "/files/upload/" + c.getString("fileName"));
            chk.add(k);
        }
        d.put("chkAddress", chk);
        if (e.getIntValue("organizer") == viewer) {
            d.put("passwd", e.getString("passwd"));
            if (e.getJSONObject("extData") != null)
                d.put("joinPwd", e.getJSONObject("extData").getString("joinPwd"));
        }
        return d;
    }

    /** The event's points: gather, start, end, then the checks. */
    private static List<JSONObject> points(JSONObject e) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (String k : new String[]{"marshalPoint", "startPoint", "endPoint"})
            if (e.getJSONObject(k) != null)
                l.add(e.getJSONObject(k));
        for (int i = 0; e.getJSONArray("checks") != null && i < e.getJSONArray("checks").size(); i++)
            l.add(e.getJSONArray("checks").getJSONObject(i));
        return l;
    }

    private static void point(JSONObject d, String prefix, JSONObject p) {
        if (p == null)
            return;
        d.put(prefix + "SignValue", p.getString("signValue"));
        d.put(prefix + "Address", p.getString("address"));
        d.put(prefix + "Latitude", p.getDoubleValue("latitude"));
        d.put(prefix + "Longitude", p.getDoubleValue("longitude"));
        if (!str(p, "fileName").isEmpty())
            d.put(prefix + "AdvertimgUrl", "/files/upload/" + p.getString("fileName"));
    }

    private static String addresses(JSONObject e) {
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"marshalPoint", "startPoint", "endPoint"})
            if (e.getJSONObject(k) != null)
                b.append(str(e.getJSONObject(k), "address")).append(' ');
        JSONArray checks = e.getJSONArray("checks");
        for (int i = 0; checks != null && i < checks.size(); i++)
            b.append(str(checks.getJSONObject(i), "address")).append(' ');
        return b.toString().trim();
    }

    /** 1 not started, 2 under way, 3 ended, 6 cancelled. */
    static int status(JSONObject e) {
        long now = System.currentTimeMillis();
        return e.getBooleanValue("cancelled") ? 6 : now < time(str(e, "startTime")) ? 1 : now < time(str(e, "endTime")) ? 2 : 3;
    }

    /** Open to all (isPublic 0) or to the members of its group (isPublic 1). */
    private static boolean visible(JSONObject e, int userId) {
        Store.Group g = Store.groups.get(e.getIntValue("groupId"));
        return "0".equals(e.getString("isPublic")) || "1".equals(e.getString("isPublic")) && g != null && g.members.containsKey(userId);
    }

    static boolean in(JSONObject e, int userId) {
        return e.getJSONObject("members").containsKey(String.valueOf(userId));
    }

    static long time(String s) {
        try {
            return new SimpleDateFormat(TIME).parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String str(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object copy(Object json) {
        return com.alibaba.fastjson.JSON.parse(com.alibaba.fastjson.JSON.toJSONString(json));
    }

    private static String page(JSONObject e, String tail) {
        return "<html><head><meta charset=\"utf-8\"><title>" + html(str(e, "actionName")) + "</title></head><body><h1>"
                + html(str(e, "actionName")) + "</h1><p>" + html(str(e, "startTime")) + " ~ " + html(str(e, "endTime"))
                + "</p><p>" + html(str(e, "comments")) + "</p>" + tail + "</body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static JSONObject refuse(String code) {
        JSONObject o = AccountApi.fail("");
        o.put("reqResult", "1");
        o.put("refuse", code);
        return o;
    }
}
