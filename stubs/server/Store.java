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
        /** Linked accounts besides the login name: {bindId, bindType ("0" phone, "1" mail), bindUserName, nickName}. */
        public final List<JSONObject> binds = new ArrayList<JSONObject>();
        /** Uploaded sport records (/SportRun/SportRunE.do): the form fields plus runId. */
        public final List<JSONObject> runs = new ArrayList<JSONObject>();
        /** Best records as last set by the app: field name (without "bestRecord.") -> value. */
        public final JSONObject best = new JSONObject();
        /** Body scale reports as uploaded (record.* fields and reportId), newest first; health curve points {healthType, val, recordTime}. */
        public final List<JSONObject> dayReports = new ArrayList<JSONObject>(), weekReports = new ArrayList<JSONObject>(), curve = new ArrayList<JSONObject>();
        public int logins;
        /** Wallet (amounts in fen): event income {tradeNum, tradeDetail, time}, cash-outs {id, outNum, outChannel, bindId, time}, identity sent for checking. */
        public final List<JSONObject> incomes = new ArrayList<JSONObject>(), cashOuts = new ArrayList<JSONObject>();
        public JSONObject identity;
        /** Weight-loss programme: 1 = member (after a paid order, or set by a test), shipping addresses {addrId, userId, name, phoneNum, addrDetail, isDefault}. */
        public int userSysType;
        public final List<JSONObject> addresses = new ArrayList<JSONObject>();
        /** Last position the app uploaded (/userGps/UploadGpsInfo.do), null before any. */
        public Double latitude, longitude;
        /** Programme daily checks (LosingWeightDailyBean fields with reportId, recordTime "yyyy-MM-dd HH:mm:ss"), newest first; aim weight in kg. */
        public final List<JSONObject> lossChecks = new ArrayList<JSONObject>();
        /** Programme week reports as the app built and sent them (LosingWeightWeeklyReportBean fields with reportId), newest first. */
        public final List<JSONObject> lossWeeks = new ArrayList<JSONObject>();
        /** The programme plan the coach made for the user (set by a test), null before: {planName, swapPlan, ..., days: [{planDate yyyy-MM-dd, scheduleType, calorie, details}]}. */
        public JSONObject lossPlan;
        public float lossAim;
        /** The programme class (coach group) the user is put in by a test, null before; diaries {diaryId, feel, picUrl, crateDate, ...}, newest first. */
        public String lossGroup;
        public final List<JSONObject> diaries = new ArrayList<JSONObject>();
        /** Sport plan (PlanApi): the chosen one {sysSportPlanId, userSportPlanId, itemList, cycleList}, and the system plan last viewed. */
        public JSONObject plan, viewedPlan;
    }

    /** An issued verification code: smsId -> {userName, code, platformId}. */
    public static final Map<String, String[]> codes = new HashMap<String, String[]>();
    public static final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** Published app releases, oldest first: {appVersion, updateContent, address, updateType}. */
    public static final List<JSONObject> versions = new ArrayList<JSONObject>();
    /** Sports a user can pick as interests {sortId, sportName}; feedback sent {userId, content, version}. */
    public static final List<JSONObject> sports = new ArrayList<JSONObject>(), feedbacks = new ArrayList<JSONObject>();
    static int nextBindId = 1;
    /** Friendships both ways: userId -> (friendId -> the remark userId gave that friend). */
    public static final Map<Integer, Map<Integer, String>> friends = new HashMap<Integer, Map<Integer, String>>();
    /** Published events by actionId: the app's upload plus organizer, members (userId -> sign-up), paid user ids (reported by the billing stand-in when a test made it pay). */
    public static final Map<Integer, JSONObject> events = new LinkedHashMap<Integer, JSONObject>();
    static int nextEventId = 1;
    /** Mails sent (the mail stand-in): {to, text}. */
    public static final List<String[]> mails = new ArrayList<String[]>();
    /** Praises and challenges between users: {userId, friendId, date (yyyy-MM-dd)}. */
    public static final List<JSONObject> praises = new ArrayList<JSONObject>(), challenges = new ArrayList<JSONObject>();
    public static final File root = new File("target/backend-files");
    /** Weight-loss programme orders by out_trade_no: {userId, subject, total_fee, addrId, paid}; paid once the billing stand-in, made to pay by a test, reports it. */
    public static final Map<String, JSONObject> lossOrders = new HashMap<String, JSONObject>();
    /** Punch-card posts of the programme classes, newest first: {forumId, userId, groupId, forumType, jfId, gmtCreate, nickName, headUrl, attachments}. */
    public static final List<JSONObject> lossForums = new ArrayList<JSONObject>();
    /** Indoor training: motion library by motionId, system plans and users' plans by planId ({plan, units}), uploaded records. */
    public static final Map<Integer, JSONObject> indoorMotions = new LinkedHashMap<Integer, JSONObject>(),
            sysIndoorPlans = new LinkedHashMap<Integer, JSONObject>(), userIndoorPlans = new LinkedHashMap<Integer, JSONObject>();
    public static final List<JSONObject> indoorRecords = new ArrayList<JSONObject>();
    /** First-fix times reported by devices: the form fields of /other/uploadGpsTime.do. */
    public static final List<JSONObject> gpsTimes = new ArrayList<JSONObject>();
    /** System sport plans {sysSportPlanId, sysSportPlanName, sysSportPlanDesc, weeks, actions: {actionId, actionName, doTime s, doSpeed km/h}[]}. */
    public static final List<JSONObject> sysPlans = new ArrayList<JSONObject>();
    /** Groups by groupId: info holds the GroupInfo fields; members userId -> groupUserType (0 member, 1 manager, 2 creator). */
    public static final class Group {
        public final JSONObject info = new JSONObject();
        public final List<Integer> lables = new ArrayList<Integer>();
        public final Map<Integer, Integer> members = new LinkedHashMap<Integer, Integer>();
        /** Open applications applyId -> applicant id; users invited by a member. */
        public final Map<Integer, Integer> applies = new HashMap<Integer, Integer>();
        public final Set<Integer> invited = new HashSet<Integer>();
        /** A super group's child groups; its open join applications and invitations, applyId -> child group id. */
        public final List<Integer> children = new ArrayList<Integer>();
        public final Map<Integer, Integer> orgApplies = new HashMap<Integer, Integer>(), orgInvites = new HashMap<Integer, Integer>();
    }

    public static final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    static int nextGroupId = 1, nextApplyId = 1;
    /** Run dates agreed with /SportRun/runDateA.do by dateId: {dateId, userId (inviter), userId2 (who accepted), dDistance, dDuration, comments}. */
    public static final Map<Integer, JSONObject> runDates = new LinkedHashMap<Integer, JSONObject>();
    static int nextDateId = 1;
    /** The object store's signing key. */
    static final byte[] OSS_SECRET = Long.toHexString(new SecureRandom().nextLong()).getBytes();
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

    public static Map<Integer, String> friendsOf(int userId) {
        Map<Integer, String> f = friends.get(userId);
        if (f == null) {
            f = new LinkedHashMap<Integer, String>();
            friends.put(userId, f);
        }
        return f;
    }

    /** Keeps the position a user's app uploaded. */
    static void located(String userId, String latitude, String longitude) {
        User u = byId(userId);
        if (u != null && !latitude.isEmpty() && !longitude.isEmpty()) {
            u.latitude = Double.valueOf(latitude);
            u.longitude = Double.valueOf(longitude);
        }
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
