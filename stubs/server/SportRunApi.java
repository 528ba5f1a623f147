// Stand-in for the app's backend server: uploaded sport records (runs, treadmill and timed sports).
package server;

import com.alibaba.fastjson.JSONObject;

import server.Store.User;

final class SportRunApi {

    private static int nextRunId = 1;

    private SportRunApi() {
    }

    static void routes() {
        // Keeps the record's form fields under the user and answers the record's new runId.
        Backend.route("/SportRun/SportRunE.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            if (r.get("sportRunRecord.startTime").isEmpty())
                return AccountApi.fail("缺少开始时间");
            JSONObject run = new JSONObject();
            run.putAll(r.p);
            run.put("runId", nextRunId++);
            u.runs.add(run);
            ActivityApi.ran(u.id, r);
            JSONObject o = AccountApi.ok();
            o.put("runId", run.get("runId"));
            o.put("integralNum", "0");
            // A record sent with fileSuffix gets the storage key its route file is to be uploaded under.
            boolean file = !r.get("fileSuffix").isEmpty();
            o.put("lineRoadPath", file ? "route/" + u.id + "/" : "");
            o.put("lineRoadFile", file ? run.get("runId") + "." + r.get("fileSuffix") : "");
            run.put("lineRoad", o.getString("lineRoadPath") + o.getString("lineRoadFile"));
            return o;
        });
        // Signs an object-store request for a known user: HMAC-SHA1 of the request text, as the store expects.
        Backend.route("/oss/sign.do", r -> {
            if (Store.byId(r.get("userId")) == null || r.get("content").isEmpty())
                return AccountApi.fail("无权上传");
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(Store.OSS_SECRET, "HmacSHA1"));
            JSONObject o = AccountApi.ok();
            o.put("sign", java.util.Base64.getEncoder().encodeToString(mac.doFinal(r.get("content").getBytes("UTF-8"))));
            return o;
        });
        // Best records: each bestRecord.* field the app sends replaces the user's stored one.
        Backend.route("/SportRun/bestAllset.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null)
                return AccountApi.fail("用户不存在");
            for (java.util.Map.Entry<String, String> e : r.p.entrySet())
                if (e.getKey().startsWith("bestRecord."))
                    u.best.put(e.getKey().substring("bestRecord.".length()), e.getValue());
            return AccountApi.ok();
        });
        // How the user felt after a run: kept on the user's run with that runId (movementId).
        Backend.route("/SportRun/feelUpload.do", r -> {
            JSONObject run = run(r.get("userId"), r.get("movementId"));
            if (run == null)
                return AccountApi.fail("记录不存在");
            run.put("feelId", r.get("feelId"));
            return AccountApi.ok();
        });
        // A run's per-kilometre paces as it was uploaded (paces[i].*).
        Backend.route("/record/detail.do", r -> {
            JSONObject run = run(r.get("userId"), r.get("recordId"));
            if (run == null)
                return AccountApi.fail("记录不存在");
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            for (int i = 0; run.containsKey("paces[" + i + "].distance"); i++) {
                JSONObject p = new JSONObject();
                for (String k : new String[]{"distance", "duration", "paceSpeed", "planSpeed"})
                    p.put(k, run.getIntValue("paces[" + i + "]." + k));
                list.add(p);
            }
            JSONObject o = AccountApi.ok();
            o.put("paceSpeedList", list);
            return o;
        });
        // Deletes the user's run with this runId (recordId): history, totals and computed bests no longer count it, and a
        // stored distance, duration or calorie best the run made is dropped.
        Backend.route("/record/delRecord.do", r -> {
            JSONObject run = run(r.get("userId"), r.get("recordId"));
            if (run == null)
                return AccountApi.fail("记录不存在");
            User u = Store.byId(r.get("userId"));
            u.runs.remove(run);
            for (String[] k : new String[][]{{"sportRunRecord.totalKm", "distance"}, {"sportRunRecord.duration", "duration"}, {"sportRunRecord.calorie", "calorie"}})
                if (u.best.containsKey(k[1]) && u.best.getIntValue(k[1]) == (int) run.getDoubleValue(k[0])) {
                    u.best.remove(k[1]);
                    u.best.remove(k[1] + "Date");
                }
            return AccountApi.ok();
        });
        // Time to a first GPS fix, reported by the recording service.
        Backend.route("/other/uploadGpsTime.do", r -> {
            JSONObject t = new JSONObject();
            t.putAll(r.p);
            Store.gpsTimes.add(t);
            return AccountApi.ok();
        });
    }

    /** The user's run with this runId, or null. */
    private static JSONObject run(String userId, String runId) {
        User u = Store.byId(userId);
        if (u != null)
            for (JSONObject run : u.runs)
                if (String.valueOf(run.get("runId")).equals(runId))
                    return run;
        return null;
    }
}
