// Stand-in for the app's backend server: the weight-loss programme (orders, shipping addresses, membership check).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import server.Store.User;

final class LossWeightApi {

    /** What the sign-up page sells: commodityCode -> {subject, price in fen}. */
    private static final Map<String, Object[]> goods = new HashMap<String, Object[]>();
    private static int nextAddrId = 1, nextOrder = 1;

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
            info.put("aimWeight", u.lossAim);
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
            o.put("jfVip", vip);
            o.put("jfInfo", info);
            o.put("phase", new JSONObject());
            return o;
        });
        Backend.route("/lossweight/plan/{userId}.do", r -> {
            JSONObject o = AccountApi.ok();
            o.put("planName", "");
            o.put("twoDays", new JSONArray());
            return o;
        });
        Backend.route("/lossweight/checkDayList/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            int start = r.get("pageStart").isEmpty() ? 0 : Integer.parseInt(r.get("pageStart"));
            int size = r.get("pageSize").isEmpty() ? 10 : Integer.parseInt(r.get("pageSize"));
            JSONObject o = AccountApi.ok();
            o.put("checkDayListAll", new JSONArray(new ArrayList<Object>(u.lossChecks.subList(Math.min(start, u.lossChecks.size()), Math.min(start + size, u.lossChecks.size())))));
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
        return o;
    }
}
