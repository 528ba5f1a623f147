// Stand-in for the app's backend server: its in-memory data (users, verification codes, releases) and its file folder under target/.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public static final class User {
        public int id;
        public String userName, pwd, userType;
        public String nickName = "", usrSign = "", sex = "", dateFlag = "0", picPath = "", picName = "";
        public int brithYear, brithMon, brithDay, integral;
        public String sportAim = "", healthStatus = "";
        public short sportRate;
        public Date regTime = new Date();
        /** Latest health value per healthType ("00" height, "01" weight): {recordTime, val, healthType}. */
        public final Map<String, JSONObject> health = new LinkedHashMap<String, JSONObject>();
        /** Interest sports: {sortId, sportName}. */
        public final List<JSONObject> interests = new ArrayList<JSONObject>();
        public final Set<String> awarded = new HashSet<String>();
        public int logins;
    }

    /** An issued verification code: smsId -> {userName, code, platformId}. */
    public static final Map<String, String[]> codes = new HashMap<String, String[]>();
    public static final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** Published app releases, oldest first: {appVersion, updateContent, address, updateType}. */
    public static final List<JSONObject> versions = new ArrayList<JSONObject>();
    public static final File root = new File("target/backend-files");
    /** The disclaimer shown from the register screen. */
    public static String clause = "使用本应用运动前请确认身体状况适宜运动；运动中如感不适，请立即停止并就医。";
    static final SecureRandom random = new SecureRandom();
    private static int nextId = 10001;

    static {
        JSONObject v = new JSONObject();
        v.put("appVersion", "2.3.8");
        v.put("updateContent", "");
        v.put("address", "/files/apk/dl-2.3.8.apk");
        v.put("updateType", "0");
        versions.add(v);
    }

    private Store() {
    }

    public static User byName(String userName) {
        for (User u : users.values())
            if (u.userName.equalsIgnoreCase(userName))
                return u;
        return null;
    }

    public static User byId(String userId) {
        try {
            return users.get(Integer.valueOf(userId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static User addUser(String userName, String pwd, String userType) {
        User u = new User();
        u.id = nextId++;
        u.userName = userName;
        u.pwd = pwd;
        u.userType = userType;
        users.put(u.id, u);
        return u;
    }

    /** Issues a 6-digit code for userName, prints it on the console (the SMS/mail stand-in) and returns its smsId. */
    public static String issueCode(String userName, String platformId) {
        String code = String.format("%06d", random.nextInt(1000000));
        String smsId = Long.toString(System.nanoTime(), 36) + random.nextInt(1000);
        codes.put(smsId, new String[]{userName, code, platformId});
        System.out.println("[backend] verification code for " + userName + ": " + code + " (smsId " + smsId + ")");
        return smsId;
    }

    /** True, and the code is used up, when smsId was issued for userName with this code (and platformId when given). */
    public static boolean useCode(String smsId, String userName, String code, String platformId) {
        String[] c = codes.get(smsId);
        if (c == null || !c[0].equalsIgnoreCase(userName) || !c[1].equals(code)
                || (platformId != null && !c[2].equals(platformId)))
            return false;
        codes.remove(smsId);
        return true;
    }

    /** A new file under root/dir keeping the original extension. */
    public static File newFile(String dir, String originalName) {
        File d = new File(root, dir);
        d.mkdirs();
        int dot = originalName.lastIndexOf('.');
        String ext = dot >= 0 ? originalName.substring(dot).replaceAll("[^.\\w]", "") : "";
        return new File(d, Long.toString(System.currentTimeMillis(), 36) + random.nextInt(100000) + ext);
    }

    public static String md5Upper(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d)
                sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
