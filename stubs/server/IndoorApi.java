// Stand-in for the app's backend server: indoor training (motion library, system plans, users' plans, records) and background music.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class IndoorApi {

    private static final String[][] PARTS = {{"1", "胸部"}, {"2", "腹部"}, {"3", "腿部"}};
    private static final String[][] APPARATUS = {{"0", "徒手"}, {"1", "哑铃"}};
    private static final String[][] MUSCLES = {{"1", "胸大肌"}, {"2", "腹直肌"}, {"3", "股四头肌"}};
    private static final String[] SOUNDS = {"轻快", "激昂"};
    private static int nextUserPlanId = 1001, nextRecordId = 501;
    /** The warm-up and relax plans the app keeps for running (runningSetUp.do), and their data version. */
    private static JSONObject warmUp, relax;
    private static final String RUN_VERSION = "1";

    private IndoorApi() {
    }

    static void routes() {
        seed();
        Backend.route("/sport/indoor/getIndoorParamater.do", r -> {
            JSONObject o = AccountApi.ok();
            o.put("muscleParamater", pairs(MUSCLES, "muscleId", "muscleName"));
            o.put("partParamater", pairs(PARTS, "partId", "partName"));
            o.put("apparatusParamater", pairs(APPARATUS, "apparatus", "apparatusName"));
            return o;
        });
        Backend.route("/setting/bgsound.do", r -> {
            JSONArray sounds = new JSONArray();
            for (int i = 0; i < SOUNDS.length; i++) {
                File f = file("bgm" + (i + 1) + ".mp3");
                JSONObject s = new JSONObject();
                s.put("id", i + 1);
                s.put("name", f.getName());
                s.put("path", Backend.baseUrl() + "/files/indoor/");
                s.put("size", f.length());
                s.put("md5", "");
                sounds.add(s);
            }
            JSONObject o = AccountApi.ok();
            o.put("sounds", sounds);
            return o;
        });
        // planType "1": system plans, a page of pageSize from pageStart; otherwise the user's plans.
        Backend.route("/sport/indoor/getIndoorPlanList.do", r -> {
            JSONArray list = new JSONArray();
            if ("1".equals(r.get("planType"))) {
                for (JSONObject p : Store.sysIndoorPlans.values())
                    list.add(p.get("plan"));
                list = page(list, r.get("pageStart"), r.get("pageSize"));
            } else {
                for (JSONObject p : Store.userIndoorPlans.values())
                    if (p.getJSONObject("plan").getString("userId").equals(r.get("userId")))
                        list.add(p.get("plan"));
            }
            JSONObject o = AccountApi.ok();
            o.put("sysIndoorPlanList", list);
            return o;
        });
        // The store's search: every condition given must match. recommendFlag as the app sends it: 1 newest
        // (highest planId) first, 2 first those most users have made their plan from, 0 all as stored.
        Backend.route("/sport/indoor/queryIndoorPlanList.do", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : Store.sysIndoorPlans.values()) {
                JSONObject plan = p.getJSONObject("plan");
                if (matches(plan.getJSONArray("trainParts"), r.get("parts")) && matches(plan.getJSONArray("apparatus"), r.get("apparatus"))
                        && is(r.get("planLable"), plan, "planLable") && is(r.get("difficulty"), plan, "difficulty")
                        && is(r.get("aim"), plan, "aim") && is(r.get("sex"), plan, "sex"))
                    list.add(plan);
            }
            String flag = r.get("recommendFlag");
            if ("1".equals(flag) || "2".equals(flag))
                list.sort(Comparator.comparingInt((Object p) -> "2".equals(flag) ? -users(((JSONObject) p).getIntValue("planId")) : 0)
                        .thenComparingInt(p -> -((JSONObject) p).getIntValue("planId")));
            JSONObject o = AccountApi.ok();
            o.put("sysIndoorPlanList", page(list, r.get("pageStart"), r.get("pageSize")));
            return o;
        });
        Backend.route("/sport/indoor/getIndoorPlanDetail.do", r -> {
            boolean user = "0".equals(r.get("planType"));
            JSONObject p = (user ? Store.userIndoorPlans : Store.sysIndoorPlans).get(Integer.valueOf(r.get("planId")));
            if (p == null || user && !p.getJSONObject("plan").getString("userId").equals(r.get("userId")))
                return AccountApi.fail("计划不存在");
            return detail(p, user ? "plan" : "sysPlan");
        });
        // The user's own copy of a system plan, with its units and motions.
        Backend.route("/sport/indoor/establishUserPlanFromSys.do", r -> {
            JSONObject sys = Store.sysIndoorPlans.get(Integer.valueOf(r.get("planId")));
            if (Store.byId(r.get("userId")) == null || sys == null)
                return AccountApi.fail("计划不存在");
            int planId = nextUserPlanId++;
            JSONObject plan = sys.getJSONObject("plan").clone();
            plan.put("sysPlanId", plan.get("planId"));
            plan.put("planId", planId);
            plan.put("userId", Integer.valueOf(r.get("userId")));
            plan.put("startTime", System.currentTimeMillis());
            plan.put("currNum", 0);
            JSONArray units = new JSONArray();
            for (Object o : sys.getJSONArray("units")) {
                JSONObject u = JSONObject.parseObject(((JSONObject) o).toJSONString());
                u.put("planId", planId);
                u.put("userId", plan.get("userId"));
                for (Object m : u.getJSONArray("unitMontion")) {
                    ((JSONObject) m).put("planId", planId);
                    ((JSONObject) m).put("userId", plan.get("userId"));
                    ((JSONObject) m).put("unitId", u.get("unitId"));
                }
                units.add(u);
            }
            JSONObject p = new JSONObject();
            p.put("plan", plan);
            p.put("units", units);
            Store.userIndoorPlans.put(planId, p);
            return detail(p, "plan");
        });
        Backend.route("/sport/indoor/cancelUserIndoorPlan.do", r -> {
            JSONObject p = Store.userIndoorPlans.get(Integer.valueOf(r.get("planId")));
            if (p == null || !p.getJSONObject("plan").getString("userId").equals(r.get("userId")))
                return AccountApi.fail("计划不存在");
            Store.userIndoorPlans.remove(Integer.valueOf(r.get("planId")));
            return AccountApi.ok();
        });
        // Replaces the motion at unitSort in one unit of the user's plan, counted or timed.
        Backend.route("/sport/indoor/updateIndoorPlan.do", r -> {
            JSONObject p = Store.userIndoorPlans.get(Integer.valueOf(r.get("planId")));
            if (p == null || !p.getJSONObject("plan").getString("userId").equals(r.get("userId"))
                    || !Store.indoorMotions.containsKey(Integer.valueOf(r.get("motionId"))))
                return AccountApi.fail("计划不存在");
            for (Object u : p.getJSONArray("units"))
                if (((JSONObject) u).getString("unitId").equals(r.get("unitId")))
                    for (Object o : ((JSONObject) u).getJSONArray("unitMontion")) {
                        JSONObject m = (JSONObject) o;
                        if (m.getString("unitSort").equals(r.get("unitSort"))) {
                            m.put("motionId", Integer.valueOf(r.get("motionId")));
                            m.put("motionNum", r.get("motionNum").isEmpty() ? 0 : Integer.valueOf(r.get("motionNum")));
                            m.put("motionDuration", r.get("motionDuration").isEmpty() ? 0 : Integer.valueOf(r.get("motionDuration")));
                            return AccountApi.ok();
                        }
                    }
            return AccountApi.fail("动作不存在");
        });
        // With motionId: the motions that can replace it, those training the same part.
        Backend.route("/sport/indoor/queryIndoorMotion.do", r -> {
            JSONArray list = new JSONArray();
            JSONObject of = r.get("motionId").isEmpty() ? null : Store.indoorMotions.get(Integer.valueOf(r.get("motionId")));
            for (JSONObject m : Store.indoorMotions.values())
                if (m.getIntValue("motionId") != 1 && (of == null || m != of && m.getIntValue("parts") == of.getIntValue("parts")))
                    list.add(motion(m));
            JSONObject o = AccountApi.ok();
            o.put("motionInfo", list);
            return o;
        });
        Backend.route("/sport/indoor/classifys/{userId}.do", r -> {
            JSONArray list = new JSONArray();
            for (int lable = 0; lable < 2; lable++) {
                JSONObject c = new JSONObject();
                c.put("classifyId", lable + 1);
                c.put("name", lable == 0 ? "单次训练" : "组合计划");
                c.put("sortNum", lable + 1);
                list.add(c);
            }
            JSONObject o = AccountApi.ok();
            o.put("classifys", list);
            return o;
        });
        Backend.route("/sport/indoor/carousel/{userId}.do", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : Store.sysIndoorPlans.values())
                if (p.getJSONObject("plan").getIntValue("recommendFlag") == 1) {
                    JSONObject c = new JSONObject();
                    c.put("planId", p.getJSONObject("plan").get("planId"));
                    c.put("showWord", p.getJSONObject("plan").get("planName"));
                    c.put("picUrl", "");
                    c.put("sortNum", list.size() + 1);
                    list.add(c);
                }
            JSONObject o = AccountApi.ok();
            o.put("carousels", list);
            return o;
        });
        // The store's category lists: the classifys are the plan kinds, classifyId = planLable + 1.
        Backend.route("/sport/indoor/classifyDetailList.do", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : Store.sysIndoorPlans.values())
                if (String.valueOf(p.getJSONObject("plan").getIntValue("planLable") + 1).equals(r.get("classifyId")))
                    list.add(p.get("plan"));
            JSONObject o = AccountApi.ok();
            o.put("sysIndoorPlanList", page(list, r.get("pageStart"), r.get("pageSize")));
            return o;
        });
        // The warm-up and relax plans, as the user's own.
        Backend.route("/sport/indoor/runningSetUp.do", r -> {
            if (Store.byId(r.get("userId")) == null)
                return AccountApi.fail("用户不存在");
            JSONObject o = AccountApi.ok();
            o.put("version", RUN_VERSION);
            for (JSONObject p : new JSONObject[]{warmUp, relax}) {
                JSONObject mine = detail(p, "plan");
                mine.put("plan", (p.getJSONObject("plan").clone()));
                mine.getJSONObject("plan").put("userId", Integer.valueOf(r.get("userId")));
                o.put(p == warmUp ? "warmUp" : "relax", mine);
            }
            return o;
        });
        // One day (unitId) of the user's plan.
        Backend.route("/sport/indoor/userUnitPlan.do", r -> {
            JSONObject p = Store.userIndoorPlans.get(Integer.valueOf(r.get("planId")));
            if (p != null && p.getJSONObject("plan").getString("userId").equals(r.get("userId")))
                for (Object u : p.getJSONArray("units"))
                    if (((JSONObject) u).getString("unitId").equals(r.get("unitId"))) {
                        JSONObject day = new JSONObject();
                        day.put("plan", p.get("plan"));
                        day.put("units", new JSONArray(java.util.Collections.singletonList(u)));
                        return detail(day, "plan");
                    }
            return AccountApi.fail("计划不存在");
        });
        // A finished session: kept with its motions; answers the record's id.
        Backend.route("/sport/indoor/upLoadIndoorRecord.do", r -> {
            JSONObject rec = r.json instanceof JSONObject ? (JSONObject) r.json : null;
            if (rec == null || Store.byId(rec.getString("userId")) == null)
                return AccountApi.fail("用户不存在");
            rec.put("indoorId", nextRecordId++);
            Store.indoorRecords.add(rec);
            // As the app keeps it: the day trained is done and the plan moves past it; finishFlag 2 was its last day.
            JSONObject p = Store.userIndoorPlans.get(rec.getInteger("planId"));
            if (p != null) {
                JSONObject plan = p.getJSONObject("plan");
                JSONArray units = p.getJSONArray("units");
                for (int i = 0; i < units.size(); i++)
                    if (units.getJSONObject(i).getIntValue("unitId") == rec.getIntValue("unitId")) {
                        units.getJSONObject(i).put("flag", 1);
                        plan.put("currNum", i + 1);
                    }
                plan.put("currAmount", plan.getIntValue("currAmount") + 1);
                if (rec.getIntValue("finishFlag") == 2)
                    plan.put("finishFlag", 1);
            }
            JSONObject o = AccountApi.ok();
            o.put("indoorRecordId", rec.get("indoorId"));
            return o;
        });
    }

    private static JSONObject detail(JSONObject p, String planKey) {
        JSONArray motions = new JSONArray();
        List<Integer> seen = new ArrayList<Integer>();
        for (Object u : p.getJSONArray("units"))
            for (Object m : ((JSONObject) u).getJSONArray("unitMontion")) {
                Integer id = ((JSONObject) m).getInteger("motionId");
                if (!seen.contains(id)) {
                    seen.add(id);
                    motions.add(motion(Store.indoorMotions.get(id)));
                }
            }
        JSONObject o = AccountApi.ok();
        o.put(planKey, p.get("plan"));
        o.put("indoorUnitPlanDetail", p.get("units"));
        o.put("montionInfos", motions);
        return o;
    }

    /** A library entry as sent: its resources get this server's file address. */
    private static JSONObject motion(JSONObject m) {
        JSONObject out = JSONObject.parseObject(m.toJSONString());
        for (Object res : out.getJSONArray("montionResource"))
            ((JSONObject) res).put("resourcePath", Backend.baseUrl() + "/files/indoor/");
        return out;
    }

    private static boolean is(String wanted, JSONObject plan, String key) {
        return wanted.isEmpty() || wanted.equals(plan.getString(key));
    }

    private static int users(int sysPlanId) {
        int n = 0;
        for (JSONObject p : Store.userIndoorPlans.values())
            if (p.getJSONObject("plan").getIntValue("sysPlanId") == sysPlanId)
                n++;
        return n;
    }

    /** No condition: not sent, or -1, which the store's filter sends for a row with nothing checked. */
    private static boolean matches(JSONArray values, String wanted) {
        return wanted.isEmpty() || "-1".equals(wanted) || values.contains(wanted);
    }

    private static JSONArray page(JSONArray list, String start, String size) {
        if (size.isEmpty() || "0".equals(size))
            return list;
        int from = Math.min(list.size(), Integer.parseInt(start));
        return new JSONArray(list.subList(from, Math.min(list.size(), from + Integer.parseInt(size))));
    }

    private static JSONArray pairs(String[][] rows, String idKey, String nameKey) {
        JSONArray a = new JSONArray();
        for (String[] row : rows) {
            JSONObject o = new JSONObject();
            o.put(idKey, Integer.valueOf(row[0]));
            o.put(nameKey, row[1]);
            a.add(o);
        }
        return a;
    }

    /** A media file in the backend's indoor folder; its bytes name it, so each has its own length. */
    private static File file(String name) {
        File f = new File(new File(Store.root, "indoor"), name);
        try {
            if (!f.isFile()) {
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), ("media " + name).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** The backend's own data: a motion library (motion 1 is the rest) and two system plans. */
    private static void seed() {
        Object[][] motions = {{1, "休息", 0, 2, 0}, {2, "俯卧撑", 1, 1, 1}, {3, "平板支撑", 2, 2, 1}, {4, "深蹲", 3, 1, 2}, {5, "卷腹", 2, 1, 1}};
        for (Object[] row : motions) {
            JSONObject m = new JSONObject();
            m.put("motionId", row[0]);
            m.put("motionName", row[1]);
            m.put("motionFullName", row[1]);
            m.put("parts", row[2]);
            m.put("measure", row[3]);
            m.put("difficulty", row[4]);
            m.put("sex", 1);
            m.put("essentials", row[1] + "：动作匀速，保持呼吸");
            JSONArray res = new JSONArray();
            if ((Integer) row[0] != 1)
                for (int flag : new int[]{1, 2}) {
                    File f = file("m" + row[0] + "_" + flag + (flag == 1 ? ".mp4" : ".mp3"));
                    JSONObject r = new JSONObject();
                    r.put("motionId", row[0]);
                    r.put("flag", flag);
                    r.put("tag", 1);
                    r.put("resourceType", flag);
                    r.put("resourceName", f.getName());
                    r.put("resourceSize", f.length());
                    res.add(r);
                }
            m.put("montionResource", res);
            Store.indoorMotions.put((Integer) row[0], m);
        }
        // planId, name, planLable (0 single, 1 days), parts, days of {motionId, count or seconds, rest seconds after}
        Store.sysIndoorPlans.put(1, plan(1, "胸腹入门", 0, new String[]{"1", "2"}, new int[][][]{{{2, 4, 10}, {3, 3, 0}}}));
        Store.sysIndoorPlans.put(2, plan(2, "三天燃脂", 1, new String[]{"2", "3"}, new int[][][]{{{4, 15, 10}, {5, 12, 0}}, {{2, 12, 10}, {3, 30, 0}}, {{4, 20, 0}}}));
        warmUp = plan(901, "暖身操", 0, new String[]{"3"}, new int[][][]{{{4, 10, 10}, {2, 5, 0}}});
        relax = plan(902, "休闲训练", 0, new String[]{"2"}, new int[][][]{{{3, 20, 0}}});
    }

    private static JSONObject plan(int planId, String name, int lable, String[] parts, int[][][] days) {
        JSONArray units = new JSONArray();
        int total = 0;
        for (int d = 0; d < days.length; d++) {
            JSONArray ms = new JSONArray();
            int duration = 0;
            for (int[] m : days[d]) {
                JSONObject um = new JSONObject();
                um.put("planId", planId);
                um.put("motionId", m[0]);
                boolean timed = Store.indoorMotions.get(m[0]).getIntValue("measure") == 2;
                um.put("motionNum", timed ? 0 : m[1]);
                um.put("motionDuration", timed ? m[1] : 0);
                um.put("unitSort", ms.size() + 1);
                ms.add(um);
                duration += timed ? m[1] : m[1] * 3;
                if (m[2] > 0) {
                    JSONObject rest = new JSONObject();
                    rest.put("planId", planId);
                    rest.put("motionId", 1);
                    rest.put("restDuration", m[2]);
                    rest.put("unitSort", ms.size() + 1);
                    ms.add(rest);
                    duration += m[2];
                }
            }
            JSONObject u = new JSONObject();
            u.put("planId", planId);
            u.put("unitId", d + 1);
            u.put("unitName", lable == 0 ? name : "第" + (d + 1) + "天");
            u.put("duration", duration);
            u.put("motionNum", ms.size());
            u.put("calorie", duration / 10f);
            u.put("unitMontion", ms);
            units.add(u);
            total += duration;
        }
        JSONObject plan = new JSONObject();
        plan.put("planId", planId);
        plan.put("planName", name);
        plan.put("planLable", lable);
        plan.put("amount", days.length);
        plan.put("duration", total);
        plan.put("avgDuration", total / days.length);
        plan.put("calorie", total / 10.0);
        plan.put("difficulty", 1);
        plan.put("aim", 0);
        plan.put("sex", 1);
        plan.put("recommendFlag", 1);
        plan.put("trainParts", parts);
        plan.put("apparatus", new String[]{"0"});
        plan.put("picPath", "");
        plan.put("picName", "");
        plan.put("summary", name + "：" + days.length + "天");
        JSONObject p = new JSONObject();
        p.put("plan", plan);
        p.put("units", units);
        return p;
    }
}
