// Stand-in for the app's backend server: the body scale's day and week reports, health curves and the scale shop.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.Store.User;

final class HealthApi {

    private static int nextReportId = 1;

    private HealthApi() {
    }

    static void routes() {
        Backend.route("/health/getShopInfo.do", r -> {
            JSONObject shop = new JSONObject();
            shop.put("shopName", "体脂秤商城");
            shop.put("shopUrl", Backend.baseUrl() + "/health/shop.html");
            shop.put("shopCode", 1);
            shop.put("shopType", 0);
            JSONObject o = AccountApi.ok();
            o.put("shopInfo", new JSONArray(java.util.Collections.<Object>singletonList(shop)));
            return o;
        });
        Backend.route("/health/shop.html", r -> "<html><head><meta charset=\"utf-8\"><title>体脂秤商城</title></head><body><p>智能体脂秤</p></body></html>");
        Backend.route("/health/uploadDayRecord.do", r -> upload(r, true));
        Backend.route("/health/uploadWeekRecord.do", r -> upload(r, false));
        Backend.route("/health/UserCheckDayList.do", r -> list(r, true));
        Backend.route("/health/UserCheckWeekList.do", r -> list(r, false));
        Backend.route("/health/UserCheckDayDel.do", r -> delete(r, true));
        Backend.route("/health/UserCheckWeekDel.do", r -> delete(r, false));
        Backend.route("/health/healCurveAdd.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            try {
                point(u, r.get("healthType"), new BigDecimal(r.get("val")), new Date()).put("name", r.get("name"));
            } catch (NumberFormatException e) {
                return AccountApi.fail("数值错误");
            }
            return AccountApi.ok();
        });
        // The curves: every point the user holds, grouped by health type, oldest first.
        Backend.route("/health/healCurve.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            Map<String, JSONArray> byType = new java.util.TreeMap<String, JSONArray>();
            for (JSONObject p : u.curve) {
                if (!byType.containsKey(p.getString("healthType")))
                    byType.put(p.getString("healthType"), new JSONArray());
                byType.get(p.getString("healthType")).add(p);
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byType.entrySet()) {
                // The chart's range: the points' values 10 units either side, whole numbers, not below 0.
                double min = Double.MAX_VALUE, max = 0;
                for (Object p : e.getValue()) {
                    min = Math.min(min, ((JSONObject) p).getDoubleValue("val"));
                    max = Math.max(max, ((JSONObject) p).getDoubleValue("val"));
                }
                JSONObject last = (JSONObject) e.getValue().get(e.getValue().size() - 1);
                JSONObject param = new JSONObject();
                param.put("healthType", e.getKey());
                param.put("sortId", Integer.parseInt(e.getKey()));
                param.put("healthName", "01".equals(e.getKey()) ? "体重" : last.getString("name"));
                param.put("unit", "01".equals(e.getKey()) ? "kg" : "");
                param.put("minVal", String.valueOf((int) Math.max(0, Math.floor(min) - 10)));
                param.put("maxVal", String.valueOf((int) Math.ceil(max) + 10));
                param.put("scale", "0.1");
                JSONObject dto = new JSONObject();
                dto.put("healthParameter", param);
                dto.put("healthHistoryList", e.getValue());
                list.add(dto);
            }
            JSONObject o = AccountApi.ok();
            o.put("healCurveList", list);
            return o;
        });
        // The aim weight: the last value the app stored as health type 15 (healCurveAdd with name aimTz).
        Backend.route("/health/aimTz.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            if (u.health.containsKey("15"))
                o.put("aimTz", u.health.get("15").getBigDecimal("val").toPlainString());
            return o;
        });
        // The diet advice page: the rounded body fat against the range for the sex (men 10-20 %, women 20-30 %).
        Backend.route("/health/dietaryAdvice/{age}/{bodyFat}/{sex}/{purpose}.do", r -> {
            int fat = Integer.parseInt(r.get("bodyFat")), low = "1".equals(r.get("sex")) ? 10 : 20;
            String advice = fat == 0 ? "暂无体脂数据，请先测量。" : fat > low + 10 ? "体脂偏高：控制总热量，少油少糖，多吃蔬菜和粗粮。"
                    : fat < low ? "体脂偏低：适当增加主食和优质蛋白。" : "体脂正常：保持均衡饮食。";
            return "<html><head><meta charset=\"utf-8\"><title>饮食建议</title></head><body><p>" + r.get("age") + "岁，体脂率" + fat
                    + "%</p><p>" + advice + "</p></body></html>";
        });
        Backend.route("/health/del.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            String time = r.get("recordTime");
            boolean removed = u.curve.removeIf(p -> p.getString("healthType").equals(r.get("healthType"))
                    && (time.equals(String.valueOf(p.getLongValue("recordTime"))) || time.equals(format(p.getDate("recordTime")))));
            return removed ? AccountApi.ok() : AccountApi.fail("记录不存在");
        });
    }

    /** A report's form fields (record.*) are kept as sent, with the new reportId; a day report's weight also goes on the weight curve. */
    private static JSONObject upload(Backend.Req r, boolean day) {
        User u = Store.byId(r.get("userId"));
        if (u == null)
            return AccountApi.fail("用户不存在");
        JSONObject rec = new JSONObject();
        for (Map.Entry<String, String> e : r.p.entrySet())
            if (e.getKey().startsWith("record.") && !"null".equals(e.getValue()))
                rec.put(e.getKey().substring(7), e.getValue());
        rec.put("reportId", nextReportId++);
        (day ? u.dayReports : u.weekReports).add(0, rec);
        if (day && rec.containsKey("weight"))
            point(u, "01", new BigDecimal(rec.getString("weight")), new Date()).put("reportId", rec.getIntValue("reportId"));
        JSONObject o = AccountApi.ok();
        o.put("trackNo", r.get("trackNo").isEmpty() ? 0 : Integer.parseInt(r.get("trackNo")));
        o.put("reportId", rec.getIntValue("reportId"));
        return o;
    }

    /** Newest first, pageSize reports from offset pageStart. */
    private static JSONObject list(Backend.Req r, boolean day) {
        User u = Store.byId(r.get("userId"));
        if (u == null)
            return AccountApi.fail("用户不存在");
        List<JSONObject> all = day ? u.dayReports : u.weekReports;
        for (JSONObject rec : all)
            rec.put("userId", String.valueOf(u.id));
        int start = r.get("pageStart").isEmpty() ? 0 : Integer.parseInt(r.get("pageStart"));
        int size = r.get("pageSize").isEmpty() ? 10 : Integer.parseInt(r.get("pageSize"));
        JSONObject o = AccountApi.ok();
        o.put("checkList", new JSONArray(new ArrayList<Object>(all.subList(Math.min(start, all.size()), Math.min(start + size, all.size())))));
        return o;
    }

    private static JSONObject delete(Backend.Req r, boolean day) {
        User u = Store.byId(r.get("userId"));
        if (u == null)
            return AccountApi.fail("用户不存在");
        boolean removed = (day ? u.dayReports : u.weekReports).removeIf(rec -> rec.getString("reportId").equals(r.get("reportId")));
        // A removed weighing leaves the weight curve too.
        if (day)
            u.curve.removeIf(p -> r.get("reportId").equals(p.getString("reportId")));
        return removed ? AccountApi.ok() : AccountApi.fail("报告不存在");
    }

    private static JSONObject point(User u, String healthType, BigDecimal val, Date time) {
        JSONObject p = new JSONObject();
        p.put("healthType", healthType);
        p.put("val", val);
        p.put("recordTime", time);
        u.curve.add(p);
        u.health.put(healthType, p);
        return p;
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }
}
