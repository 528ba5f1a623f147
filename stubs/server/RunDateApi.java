// Stand-in for the app's backend server: run dates (friends to invite, agreeing on a run date).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
