// Stand-in for the app's backend server: health values, interest sports, account bindings and feedback.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import server.Store.User;

final class ProfileApi {

    private ProfileApi() {
    }

    static void routes() {
        String[] names = {"跑步", "健走", "骑行", "游泳", "篮球", "足球", "羽毛球", "网球", "瑜伽", "登山"};
        for (int i = 0; i < names.length; i++) {
            JSONObject s = new JSONObject();
            s.put("sortId", i + 1);
            s.put("sportName", names[i]);
            Store.sports.add(s);
        }
        Backend.route("/health/healthUpdate.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            String error = AccountApi.set(u, r.get("filedName"), r.get("filedValue"));
            return error == null ? AccountApi.ok() : AccountApi.fail(error);
        });
        Backend.route("/userSport/InterSportList.do", r -> {
            JSONObject o = AccountApi.ok();
            o.put("interSportList", new JSONArray(new ArrayList<Object>(Store.sports)));
            return o;
        });
        // infoList[i].sportId with updateFlag "1" adds the sport, "0" removes it; at most 3 interests.
        Backend.route("/userSport/UpdateUserInterSport.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            List<JSONObject> interests = new ArrayList<JSONObject>(u.interests);
            for (int i = 0; r.p.containsKey("infoList[" + i + "].sportId"); i++) {
                String id = r.get("infoList[" + i + "].sportId");
                JSONObject sport = null;
                for (JSONObject s : Store.sports)
                    if (s.getString("sortId").equals(id))
                        sport = s;
                if (sport == null)
                    return AccountApi.fail("运动不存在");
                interests.removeIf(s -> s.getString("sortId").equals(id));
                if ("1".equals(r.get("infoList[" + i + "].updateFlag")))
                    interests.add(sport);
            }
            if (interests.size() > 3)
                return AccountApi.fail("最多拥有3个兴趣标签");
            u.interests.clear();
            u.interests.addAll(interests);
            return AccountApi.ok();
        });
        Backend.route("/userBind/binds/{userId}.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            JSONArray binds = new JSONArray();
            if ("0".equals(u.userType) || "1".equals(u.userType))
                binds.add(bind(0, u.userType, u.userName));
            binds.addAll(u.binds);
            JSONObject o = AccountApi.ok();
            o.put("binds", binds);
            return o;
        });
        // The {code} segment is the phone number the code goes to.
        Backend.route("/userBind/checkCode/{userId}/{code}.do", r -> {
            String phone = r.get("code");
            if (Store.byId(r.get("userId")) == null || !phone.matches("\\d{11}"))
                return AccountApi.fail("请输入正确的手机号");
            if (boundElsewhere(Store.byId(r.get("userId")), phone))
                return AccountApi.fail("手机号已被绑定");
            JSONObject o = AccountApi.ok();
            o.put("smsId", Store.issueCode(phone, "sms"));
            return o;
        });
        Backend.route("/userBind/phone.do", r -> {
            User u = Store.byId(r.get("userId"));
            String phone = r.get("phoneNum");
            if (u == null)
                return AccountApi.fail("用户不存在");
            if (boundElsewhere(u, phone))
                return AccountApi.fail("手机号已被绑定");
            if (!Store.useCode(r.get("smsId"), phone, r.get("code"), null))
                return AccountApi.fail("验证码错误");
            JSONObject o = AccountApi.ok();
            o.put("bindInfo", bindTo(u, "0", phone));
            return o;
        });
        Backend.route("/userBind/mail.do", r -> {
            User u = Store.byId(r.get("userId"));
            String mail = r.get("mail");
            if (u == null || !mail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
                return AccountApi.fail("邮箱格式错误");
            if (boundElsewhere(u, mail))
                return AccountApi.fail("邮箱已被绑定");
            JSONObject b = bindTo(u, "1", mail);
            JSONObject o = AccountApi.ok();
            o.put("bindId", b.getIntValue("bindId"));
            o.put("bindInfo", b);
            return o;
        });
        // The account's own login name (bindId 0) can't be unbound.
        Backend.route("/userBind/cancle.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            for (Iterator<JSONObject> it = u.binds.iterator(); it.hasNext(); ) {
                JSONObject b = it.next();
                if (b.getString("bindId").equals(r.get("bindId")) && b.getString("bindType").equals(r.get("bindType"))) {
                    it.remove();
                    return AccountApi.ok();
                }
            }
            return AccountApi.fail("绑定不存在");
        });
        Backend.route("/setting/feedback.do", r -> {
            JSONObject o = AccountApi.ok();
            if (Store.byId(r.get("userId")) == null || r.get("feedbackConten").isEmpty()) {
                o.put("actionResult", "1");
            } else {
                JSONObject f = new JSONObject();
                f.put("userId", r.get("userId"));
                f.put("content", r.get("feedbackConten"));
                f.put("version", r.get("version"));
                Store.feedbacks.add(f);
                o.put("actionResult", "0");
            }
            return o;
        });
    }

    /** Binding the account's own type changes its login name; another type replaces that binding. */
    private static JSONObject bindTo(User u, String type, String name) {
        if (type.equals(u.userType)) {
            u.userName = name;
            return bind(0, type, name);
        }
        u.binds.removeIf(b -> b.getString("bindType").equals(type));
        JSONObject b = bind(Store.nextBindId++, type, name);
        u.binds.add(b);
        return b;
    }

    private static JSONObject bind(int id, String type, String name) {
        JSONObject b = new JSONObject();
        b.put("bindId", id);
        b.put("bindType", type);
        b.put("bindUserName", name);
        b.put("nickName", name);
        return b;
    }

    /** True when name is another user's login name or binding. */
    private static boolean boundElsewhere(User u, String name) {
        for (User other : Store.users.values()) {
            if (other == u)
                continue;
            if (other.userName.equalsIgnoreCase(name))
                return true;
            for (JSONObject b : other.binds)
                if (b.getString("bindUserName").equalsIgnoreCase(name))
                    return true;
        }
        return false;
    }
}
