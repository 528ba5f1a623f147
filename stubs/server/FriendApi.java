// Stand-in for the app's backend server: friends (search by name or by sex, age, sport, profile, add, remark, delete, list).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import server.Store.User;

final class FriendApi {

    private FriendApi() {
    }

    static void routes() {
        Backend.route("/userRelation/friendName.do", r -> {
            String name = r.get("userName");
            JSONArray list = new JSONArray();
            int skip = num(r.get("pageStart"), 0), size = num(r.get("pageSize"), Integer.MAX_VALUE);
            for (User u : Store.users.values()) {
                boolean hit = !name.isEmpty() && !r.get("userId").equals(String.valueOf(u.id))
                        && (u.userName.equalsIgnoreCase(name) || u.nickName.contains(name));
                if (hit && skip-- <= 0 && list.size() < size)
                    list.add(AccountApi.userInfo(u, false));
            }
            JSONObject o = AccountApi.ok();
            o.put("userInfoList", list);
            return o;
        });
        Backend.route("/userRelation/friendQueryAll.do", FriendApi::query);
        Backend.route("/userRelation/friendInfo.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            o.put("userInfo", AccountApi.userInfo(u, false));
            JSONObject ex = new JSONObject();
            ex.put("regTime", u.regTime);
            ex.put("sportAim", u.sportAim);
            ex.put("healthStatus", u.healthStatus);
            ex.put("sportRate", u.sportRate);
            o.put("userExInfo", ex);
            JSONArray sports = new JSONArray();
            for (JSONObject i : u.interests) {
                JSONObject k = new JSONObject();
                k.put("userId", u.id);
                k.put("sportId", i.get("sortId"));
                sports.add(k);
            }
            o.put("userSportList", sports);
            o.put("userSportRecord", RecordApi.sportRecord(u));
            return o;
        });
        // The one who accepts an invitation adds the inviter: both become friends of each other.
        Backend.route("/userRelation/addFriend.do", r -> {
            User u = Store.byId(r.get("userId")), f = Store.byId(r.get("friendId"));
            if (u == null || f == null || u == f)
                return AccountApi.fail("添加好友失败");
            Store.friendsOf(u.id).putIfAbsent(f.id, "");
            Store.friendsOf(f.id).putIfAbsent(u.id, "");
            JSONObject o = AccountApi.ok();
            o.put("friendId", f.id);
            return o;
        });
        Backend.route("/userRelation/delFriend.do", r -> {
            User u = Store.byId(r.get("userId")), f = Store.byId(r.get("friendId"));
            if (u == null || f == null || Store.friendsOf(u.id).remove(f.id) == null)
                return AccountApi.fail("不是好友");
            Store.friendsOf(f.id).remove(u.id);
            JSONObject o = AccountApi.ok();
            o.put("friendId", f.id);
            return o;
        });
        Backend.route("/userRelation/friendRemarks.do", r -> {
            User u = Store.byId(r.get("userId"));
            Map<Integer, String> mine = u == null ? null : Store.friendsOf(u.id);
            Integer f = num(r.get("friendUserId"), -1);
            if (mine == null || !mine.containsKey(f))
                return AccountApi.fail("不是好友");
            mine.put(f, r.get("remarks"));
            return AccountApi.ok();
        });
        Backend.route("/userRelation/friendList.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            // Every user has the service's own account (id -10000) as a friend; the app keeps it at the top.
            JSONArray list = new JSONArray();
            JSONObject service = new JSONObject();
            service.put("friendId", -10000);
            service.put("userId", u.id);
            service.put("userName", "-10000");
            service.put("nickName", "友伙小助手");
            service.put("sex", "1");
            list.add(service);
            for (Map.Entry<Integer, String> e : Store.friendsOf(u.id).entrySet()) {
                JSONObject f = AccountApi.userInfo(Store.users.get(e.getKey()), false);
                f.put("friendId", e.getKey());
                f.put("userId", u.id);
                f.put("friendSign", e.getValue());
                list.add(f);
            }
            JSONObject o = AccountApi.ok();
            o.put("userFrientList", list);
            return o;
        });
    }

    /** Search for runners: sex ("3" any), age range ("0"-"0" any), sport interest ("0" any), display id or name, nickname part; paged by row offset. */
    private static JSONObject query(Backend.Req r) {
        String sex = r.get("sex"), sport = r.get("sportId"), id = r.get("userDisplayId").isEmpty() ? r.get("userName") : r.get("userDisplayId");
        int age1 = num(r.get("age1"), 0), age2 = num(r.get("age2"), 0), year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        int skip = num(r.get("pageStart"), 0), size = num(r.get("pageSize"), Integer.MAX_VALUE);
        JSONArray list = new JSONArray();
        for (User u : Store.users.values()) {
            int age = u.brithYear > 0 ? year - u.brithYear : 0;
            boolean sportHit = sport.isEmpty() || "0".equals(sport);
            for (JSONObject i : u.interests)
                sportHit |= sport.equals(i.getString("sortId"));
            boolean hit = !r.get("userId").equals(String.valueOf(u.id)) && sportHit
                    && ("3".equals(sex) || sex.isEmpty() || sex.equals(u.sex))
                    && (age1 == 0 && age2 == 0 || age >= age1 && age <= age2)
                    && (id.isEmpty() || id.equals(String.valueOf(u.id)) || id.equalsIgnoreCase(u.userName))
                    && u.nickName.contains(r.get("nickName"));
            if (hit && skip-- <= 0 && list.size() < size) {
                JSONObject f = AccountApi.userInfo(u, false);
                f.put("age", age);
                if (u.sex.isEmpty())
                    f.remove("sex");
                list.add(f);
            }
        }
        JSONObject o = AccountApi.ok();
        o.put("userFriendSport1", list);
        return o;
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
