// Stand-in for the app's backend server: the wallet (event income, settlement, bills, cash-out, identity check).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.Store.User;

public final class WalletApi {

    /** Event income is settled into the balance this long after it was earned. */
    static final long SETTLE_MS = 7L * 24 * 3600 * 1000;

    private WalletApi() {
    }

    static void routes() {
        Backend.route("/{userId}/userAccount/detail.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject a = new JSONObject();
            int freeze = 0;
            for (JSONObject c : u.cashOuts)
                freeze += c.getIntValue("outNum");
            a.put("userId", u.id);
            a.put("accountStatus", "0");
            a.put("allNum", balance(u));
            a.put("useNum", balance(u));
            a.put("freezeNum", freeze);
            a.put("settlementNum", sum(income(u, false)));
            a.put("realFlag", u.identity == null ? "0" : u.identity.getString("status"));
            a.put("realName", u.identity == null ? "" : u.identity.getString("realName"));
            a.put("updateTime", time(new Date()));
            JSONObject o = AccountApi.ok();
            o.put("cashAccount", a);
            return o;
        });
        Backend.route("/{userId}/userAccount/settlements.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONArray list = new JSONArray();
            for (JSONObject i : income(u, false)) {
                JSONObject s = new JSONObject();
                s.put("id", i.get("id"));
                s.put("status", "0");
                s.put("statusName", "结算中");
                s.put("tradeDetail", i.get("tradeDetail"));
                s.put("tradeNum", i.get("tradeNum"));
                s.put("createTime", time(i.getDate("time")));
                list.add(s);
            }
            JSONObject o = AccountApi.ok();
            o.put("settlement", page(list, r));
            return o;
        });
        // Settled income and cash-outs, newest first.
        Backend.route("/{userId}/userAccount/billList.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            List<JSONObject> bills = new ArrayList<JSONObject>();
            for (JSONObject i : income(u, true))
                bills.add(bill(i.getIntValue("id"), "1", "收入", i.getIntValue("tradeNum"), i.getString("tradeDetail"),
                        new Date(i.getDate("time").getTime() + SETTLE_MS), "1", "已到账"));
            for (JSONObject c : u.cashOuts)
                bills.add(bill(c.getIntValue("id"), "2", "提现", c.getIntValue("outNum"), "weixin".equals(c.getString("outChannel")) ? "微信" : c.getString("outChannel"),
                        c.getDate("time"), "0", "处理中"));
            bills.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            JSONObject o = AccountApi.ok();
            o.put("bills", page(new JSONArray(new ArrayList<Object>(bills)), r));
            return o;
        });
        Backend.route("/{userId}/userAccount/cashOut.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            int out;
            try {
                out = Integer.parseInt(r.get("outNum"));
            } catch (NumberFormatException e) {
                return AccountApi.fail("提现金额错误");
            }
            if (u.identity == null || !"1".equals(u.identity.getString("status")))
                return AccountApi.fail("请先完成身份认证");
            if (out <= 0)
                return AccountApi.fail("提现金额错误");
            if (!u.binds.stream().anyMatch(b -> "3".equals(b.getString("bindType")) && b.getString("bindId").equals(r.get("bindId"))))
                return AccountApi.fail("请先绑定微信账户");
            if (out > balance(u))
                return AccountApi.fail("提现金额不能大于总余额");
            JSONObject c = new JSONObject();
            c.put("id", u.cashOuts.size() + u.incomes.size() + 1);
            c.put("outNum", out);
            c.put("outChannel", r.get("outChannel"));
            c.put("bindId", r.get("bindId"));
            c.put("time", new Date());
            u.cashOuts.add(c);
            return AccountApi.ok();
        });
        // The identity is checked at once: a name, a valid 18-digit ID number and both pictures.
        Backend.route("/{userId}/userAccount/authentDatum.do", r -> {
            User u = Store.byId(r.get("userId"));
            File front = r.files.get("carFront"), back = r.files.get("carBack");
            if (u == null)
                return AccountApi.fail("用户不存在");
            if (r.get("realName").isEmpty() || front == null || back == null || front.length() == 0 || back.length() == 0)
                return AccountApi.fail("请上传完整身份证照片");
            JSONObject id = new JSONObject();
            id.put("realName", r.get("realName"));
            id.put("idCard", r.get("idCard"));
            id.put("cardFront", Backend.baseUrl() + "/files/upload/" + front.getName());
            id.put("cardBack", Backend.baseUrl() + "/files/upload/" + back.getName());
            id.put("phoneNum", u.userName);
            id.put("creatTime", time(new Date()));
            boolean valid = validIdCard(r.get("idCard"));
            id.put("status", valid ? "1" : "3");
            id.put("refusalDetail", valid ? "" : "身份证号码有误");
            u.identity = id;
            return AccountApi.ok();
        });
        Backend.route("/{userId}/userAccount/authentDetail.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || u.identity == null)
                return AccountApi.fail("未提交认证资料");
            JSONObject o = AccountApi.ok();
            o.putAll(u.identity);
            return o;
        });
    }

    /** Records event income for u (fen) earned at the given time. */
    public static void income(User u, int fen, String detail, Date time) {
        JSONObject i = new JSONObject();
        i.put("id", u.cashOuts.size() + u.incomes.size() + 1);
        i.put("tradeNum", fen);
        i.put("tradeDetail", detail);
        i.put("time", time);
        u.incomes.add(i);
    }

    private static List<JSONObject> income(User u, boolean settled) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        long now = System.currentTimeMillis();
        for (JSONObject i : u.incomes)
            if ((i.getDate("time").getTime() + SETTLE_MS <= now) == settled)
                list.add(i);
        return list;
    }

    private static int balance(User u) {
        int b = sum(income(u, true));
        for (JSONObject c : u.cashOuts)
            b -= c.getIntValue("outNum");
        return b;
    }

    private static int sum(List<JSONObject> list) {
        int s = 0;
        for (JSONObject i : list)
            s += i.getIntValue("tradeNum");
        return s;
    }

    private static JSONObject bill(int id, String type, String typeName, int num, String detail, Date time, String status, String statusName) {
        JSONObject b = new JSONObject();
        b.put("id", id);
        b.put("tradeType", type);
        b.put("tradeTypeName", typeName);
        b.put("tradeNum", num);
        b.put("tradeDetail", detail);
        b.put("serviceFee", 0);
        b.put("createTime", time(time));
        b.put("status", status);
        b.put("statusName", statusName);
        return b;
    }

    private static JSONArray page(JSONArray list, Backend.Req r) {
        int start = Math.max(0, num(r.get("pageStart"), 0)), size = num(r.get("pageSize"), 10);
        return new JSONArray(list.subList(Math.min(start, list.size()), Math.min(list.size(), start + size)));
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /** GB 11643: 17 digits, a valid birth date and the ISO 7064 MOD 11-2 check character. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]"))
            return false;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            if (f.parse(id.substring(6, 14)).after(new Date()))
                return false;
        } catch (java.text.ParseException e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++)
            s += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(s % 11) == Character.toUpperCase(id.charAt(17));
    }
}
