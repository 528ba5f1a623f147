// Stand-in for the app's backend server: account endpoints (register, log in, trial, passwords, profile, head picture).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.Store.User;

final class AccountApi {

    private AccountApi() {
    }

    static void routes() {
        Backend.route("/appUserReg/userCheck.do", r -> {
            JSONObject o = ok();
            o.put("useFlag", Store.byName(r.get("regUserName")) == null ? "0" : "1");
            return o;
        });
        Backend.route("/appUserReg/identifyCode.do", r -> {
            if (r.get("userName").isEmpty())
                return fail("请输入手机号码");
            if (Store.byName(r.get("userName")) != null) {
                JSONObject o = fail("该手机号已注册");
                o.put("refuse", "01001");
                return o;
            }
            JSONObject o = ok();
            o.put("smsId", Store.issueCode(r.get("userName"), platform(r.get("userType"))));
            return o;
        });
        Backend.route("/appUserReg/register.do", r -> {
            JSONObject o = ok();
            String name = r.get("userName");
            if (name.isEmpty() || r.get("pwd").isEmpty() || Store.byName(name) != null) {
                o.put("regFlag", "2");
            } else if (!Store.useCode(r.get("smsId"), name, r.get("code"), null)) {
                o.put("regFlag", "1");
            } else {
                User u = Store.addUser(name, r.get("pwd"), r.get("userType").isEmpty() ? "0" : r.get("userType"));
                o.put("regFlag", "0");
                o.put("userId", u.id);
                o.put("integralNum", award(u, "register", 10));
            }
            return o;
        });
        Backend.route("/login/appLogin.do", r -> {
            JSONObject o = ok();
            User u = Store.byName(r.get("userName"));
            if (u == null) {
                o.put("reqFlag", "1");
                return o;
            }
            String pwd = r.get("pwd");
            boolean right = "9".equals(u.userType) ? u.pwd.equals(pwd)
                    : pwd.equalsIgnoreCase(Store.md5Upper(u.pwd + r.get("randomNum")));
            if (!right) {
                o.put("reqFlag", "2");
                return o;
            }
            u.logins++;
            o.put("isFirst", u.logins == 1 ? "1" : "0");
            o.put("integralNum", String.valueOf(award(u, "login" + new SimpleDateFormat("yyyyMMdd").format(new Date()), 2)));
            return login(o, u);
        });
        Backend.route("/login/appTry.do", r -> {
            User u = Store.addUser("", Store.md5Upper(Long.toString(Store.random.nextLong())), "9");
            u.userName = "try" + u.id;
            u.logins++;
            JSONObject o = ok();
            o.put("isFirst", "1");
            return login(o, u);
        });
        Backend.route("/appUserReg/typeChange.do", r -> {
            JSONObject o = ok();
            User u = Store.byId(r.get("userId"));
            User other = Store.byName(r.get("userName"));
            if (u == null || !"9".equals(u.userType) || !u.pwd.equals(r.get("oldPwd"))) {
                o.put("flag", "1");
            } else if (other != null && other != u) {
                o.put("flag", "2");
            } else if (!Store.useCode(r.get("smsId"), r.get("userName"), r.get("code"), null)) {
                o.put("flag", "3");
            } else {
                u.userName = r.get("userName");
                u.userType = r.get("userType");
                u.pwd = r.get("newPwd");
                o.put("flag", "0");
            }
            return o;
        });
        Backend.route("/user/backPassword.do", r -> {
            if (Store.byName(r.get("userName")) == null)
                return fail("该用户不存在");
            JSONObject o = ok();
            o.put("platformId", platform(r.get("userType")));
            o.put("smsId", Store.issueCode(r.get("userName"), platform(r.get("userType"))));
            return o;
        });
        Backend.route("/user/resetPassword.do", r -> {
            User u = Store.byName(r.get("userName"));
            if (u == null || r.get("newPwd").isEmpty()
                    || !Store.useCode(r.get("smsId"), r.get("userName"), r.get("code"), r.get("platformId")))
                return fail("验证码错误");
            u.pwd = r.get("newPwd");
            return ok();
        });
        Backend.route("/user/pwdChange.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || !u.pwd.equals(r.get("oldPwd")) || r.get("newPwd").isEmpty())
                return fail("原密码错误");
            u.pwd = r.get("newPwd");
            return ok();
        });
        Backend.route("/user/infoUpdate.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return fail("用户不存在");
            String field = r.get("filedName"), value = r.get("filedValue");
            String error = set(u, field, value);
            if (error != null)
                return fail(error);
            JSONObject o = ok();
            o.put("integralNum", String.valueOf("NC".equals(field) || "GXQM".equals(field) ? award(u, field, 5) : 0));
            return o;
        });
        Backend.route("/user/infoAll.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return fail("用户不存在");
            for (String field : new String[]{"XB", "SR_YMD", "SG", "TZ", "YDMD", "YDPL", "JKZK"}) {
                if (r.p.containsKey(field)) {
                    String error = set(u, field, r.get(field));
                    if (error != null)
                        return fail(error);
                }
            }
            return ok();
        });
        Backend.route("/user/headUpload.do", r -> {
            User u = Store.byId(r.get("userId"));
            File f = r.files.get("headFile");
            if (u == null || f == null || f.length() == 0)
                return fail("上传失败");
            u.picPath = "/files/" + f.getParentFile().getName() + "/";
            u.picName = f.getName();
            JSONObject o = ok();
            o.put("picUrl", u.picPath);
            o.put("picName", u.picName);
            o.put("integralNum", String.valueOf(award(u, "head", 5)));
            return o;
        });
    }

    /** Applies one profile field (the app's short keys); returns the refusal text or null. */
    static String set(User u, String field, String value) {
        switch (field) {
            case "NC":
                if (value.isEmpty())
                    return "昵称不能为空";
                for (User other : Store.users.values())
                    if (other != u && other.nickName.equals(value))
                        return "该昵称已被使用";
                u.nickName = value;
                return null;
            case "GXQM":
                u.usrSign = value;
                return null;
            case "XB":
                if (!"0".equals(value) && !"1".equals(value))
                    return "性别错误";
                u.sex = value;
                return null;
            case "SR_YMD":
                String[] ymd = value.split("-");
                try {
                    int y = Integer.parseInt(ymd[0].trim()), m = Integer.parseInt(ymd[1].trim()), d = Integer.parseInt(ymd[2].trim());
                    if (m < 1 || m > 12 || d < 1 || d > 31)
                        return "生日格式错误";
                    u.brithYear = y;
                    u.brithMon = m;
                    u.brithDay = d;
                    return null;
                } catch (RuntimeException e) {
                    return "生日格式错误";
                }
            case "SG":
            case "TZ":
                try {
                    JSONObject h = new JSONObject();
                    h.put("healthType", "SG".equals(field) ? "00" : "01");
                    h.put("val", new BigDecimal(value));
                    h.put("recordTime", new Date());
                    u.health.put(h.getString("healthType"), h);
                    return null;
                } catch (NumberFormatException e) {
                    return "SG".equals(field) ? "身高错误" : "体重错误";
                }
            case "YDMD":
                u.sportAim = value;
                return null;
            case "YDPL":
                try {
                    u.sportRate = Short.parseShort(value);
                    return null;
                } catch (NumberFormatException e) {
                    return "运动频率错误";
                }
            case "JKZK":
                u.healthStatus = value;
                return null;
            case "YUEPAO":
                u.dateFlag = "1".equals(value) ? "1" : "0";
                return null;
            default:
                return "不支持的字段";
        }
    }

    /** The LoginDto reply: reqFlag "0" with the user's info, health values and interests; userExInfo once the user set any of it. */
    private static JSONObject login(JSONObject o, User u) {
        o.put("reqFlag", "0");
        o.put("userInfo", userInfo(u, true));
        JSONObject ex = new JSONObject();
        ex.put("regTime", u.regTime);
        ex.put("sportAim", u.sportAim);
        ex.put("healthStatus", u.healthStatus);
        ex.put("sportRate", u.sportRate);
        if (!u.sportAim.isEmpty() || !u.healthStatus.isEmpty() || u.sportRate != 0)
            o.put("userExInfo", ex);
        o.put("sgTz", new JSONArray(new java.util.ArrayList<Object>(u.health.values())));
        o.put("interList", new JSONArray(new java.util.ArrayList<Object>(u.interests)));
        o.put("userSysType", u.userSysType);
        return o;
    }

    /** The UserInfo shape (com.dlsporting.server.common.model.UserInfo); pwd only for the user's own login. */
    static JSONObject userInfo(User u, boolean withPwd) {
        JSONObject i = new JSONObject();
        i.put("userId", u.id);
        i.put("userDisplayId", String.valueOf(u.id));
        i.put("userName", u.userName);
        i.put("userType", u.userType);
        i.put("nickName", u.nickName);
        i.put("usrSign", u.usrSign);
        i.put("sex", u.sex);
        i.put("brithYear", u.brithYear);
        i.put("brithMon", u.brithMon);
        i.put("brithDay", u.brithDay);
        i.put("picPath", u.picPath);
        i.put("picName", u.picName);
        i.put("integralNum", u.integral);
        i.put("dateFlag", u.dateFlag);
        if (withPwd)
            i.put("pwd", u.pwd);
        return i;
    }

    /** Points are given once per key (register, first head picture, first nickname, once a day for logging in). */
    private static int award(User u, String key, int points) {
        if (!u.awarded.add(key))
            return 0;
        u.integral += points;
        return points;
    }

    /** Codes go by SMS for phone numbers (userType 0) and by mail for e-mail addresses (userType 1). */
    private static String platform(String userType) {
        return "1".equals(userType) ? "mail" : "sms";
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("reqResult", 0);
        o.put("refuseDesc", "");
        return o;
    }

    static JSONObject fail(String reason) {
        JSONObject o = new JSONObject();
        o.put("reqResult", 1);
        o.put("refuseDesc", reason);
        return o;
    }
}
