// Stand-in for the app's backend server: run dates (friends to invite, agreeing on a run date).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Store.User;

final class RunDateApi {

    private RunDateApi() {
    }

    static void routes() {
        // The friends to invite; "online" once the friend has signed in to the service.
        Backend.route("/userRelation/userFriendList.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> e : Store.friendsOf(u.id).entrySet()) {
                User f = Store.users.get(e.getKey());
                JSONObject i = AccountApi.userInfo(f, false);
                i.put("friendId", f.id);
                i.put("userId", u.id);
                i.put("online", f.logins > 0 ? 1 : 0);
                i.put("dateFlag", f.dateFlag);
                list.add(i);
            }
            JSONObject o = AccountApi.ok();
            o.put("vuserFrientList", list);
            return o;
        });
        // Other users whose app uploaded a position, nearest first, with their distance in metres.
        Backend.route("/userGps/GetGpsInfo.do", r -> {
            double lat = Double.parseDouble(r.get("latitude")), lng = Double.parseDouble(r.get("longitude"));
            List<JSONObject> near = new ArrayList<JSONObject>();
            for (User u : Store.users.values()) {
                if (u.latitude == null || String.valueOf(u.id).equals(r.get("userId")))
                    continue;
                JSONObject i = AccountApi.userInfo(u, false);
                i.put("latitude", u.latitude);
                i.put("longitude", u.longitude);
                i.put("dateFlag", u.dateFlag);
                i.put("distance", GroupApi.metres(lat, lng, u.latitude, u.longitude));
                near.add(i);
            }
            near.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
            int start = FriendApi.num(r.get("pageStart"), 0), size = FriendApi.num(r.get("pageSize"), Integer.MAX_VALUE);
            JSONObject o = AccountApi.ok();
            o.put("currentNearUserLilst", near.subList(Math.min(start, near.size()), (int) Math.min((long) start + size, near.size())));
            return o;
        });
        // The invited user (userId) accepts the invitation of userId2: the date gets its id.
        Backend.route("/SportRun/runDateA.do", r -> {
            User u = Store.byId(r.get("userId")), inviter = Store.byId(r.get("userId2"));
            if (u == null || inviter == null || u == inviter)
                return AccountApi.fail("约跑失败");
            JSONObject d = new JSONObject();
            int id = Store.nextDateId++;
            d.put("dateId", id);
            d.put("userId", inviter.id);
            d.put("userId2", u.id);
            d.put("dDistance", r.get("dDistance"));
            d.put("dDuration", r.get("dDuration"));
            d.put("comments", r.get("comments"));
            Store.runDates.put(id, d);
            JSONObject o = AccountApi.ok();
            o.put("dateId", id);
            return o;
        });
    }
}
