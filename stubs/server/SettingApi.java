// Stand-in for the app's backend server: start-up address, releases, voice packs, disclaimer and the file downloads.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

final class SettingApi {

    private SettingApi() {
    }

    static void routes() {
        Backend.route("/url", r -> {
            JSONObject o = AccountApi.ok();
            o.put("baseUrl", Backend.baseUrl());
            o.put("imKey", "local#dl");
            return o;
        });
        Backend.route("/ver/info.do", r -> new JSONArray(new java.util.ArrayList<Object>(Store.versions)));
        // Every file in the voice folder is a pack named CODE_NAME.zip.
        Backend.route("/setting/voices.do", r -> {
            JSONArray list = new JSONArray();
            File[] files = new File(Store.root, "voice").listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    String n = f.getName().replaceFirst("\\.[^.]*$", "");
                    int cut = n.indexOf('_');
                    JSONObject v = new JSONObject();
                    v.put("voiceCode", cut > 0 ? n.substring(0, cut) : n);
                    v.put("voiceName", cut > 0 ? n.substring(cut + 1) : n);
                    v.put("voicePath", "/files/voice/" + URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20"));
                    v.put("fileSize", String.valueOf(f.length()));
                    v.put("recordTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(f.lastModified())));
                    list.add(v);
                }
            }
            JSONObject o = AccountApi.ok();
            o.put("list", list);
            return o;
        });
        Backend.route("/setting/execeptionClause.do", r -> {
            JSONObject o = AccountApi.ok();
            o.put("url", "/setting/clause.html");
            return o;
        });
        Backend.route("/setting/clause.html", r -> "<html><head><meta charset=\"utf-8\"><title>免责条款</title></head><body><p>"
                + Store.clause.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>");
        Backend.route("/files/{dir}/{name}", r -> {
            File f = new File(new File(Store.root, r.get("dir")), r.get("name"));
            boolean inside = f.getCanonicalPath().startsWith(Store.root.getCanonicalPath() + File.separator);
            return inside && f.isFile() ? f : null;
        });
    }
}
