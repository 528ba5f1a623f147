// Stand-in for the app's backend server: groups (create, find, join with the owner's approval, invite, members, leave, organisation groups); notices go out through the chat stand-in as the server's messages.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.Store.Group;
import server.Store.User;

final class GroupApi {

    private static final String[] FIELDS = {"groupName", "validateType", "groupType", "longitude", "latitude", "levels", "comments", "zonecode", "groupAddress"};

    private GroupApi() {
    }

    static void routes() {
        Backend.route("/group/create.do", r -> {
            User u = Store.byId(r.get("userId"));
            if (u == null || r.get("groupInfo.groupName").isEmpty())
                return AccountApi.fail("创建群失败");
            Group g = new Group();
            int id = Store.nextGroupId++;
            g.info.put("groupId", id);
            g.info.put("creater", u.id);
            g.info.put("groupOwner", u.id);
            g.info.put("thirdId", "group" + id);
            g.info.put("createDate", new Date());
            g.info.put("groupType", 0);
            g.info.put("validateType", 0);
            g.info.put("picPath", "");
            g.info.put("picName", "");
            set(g, r);
            g.members.put(u.id, 2);
            Store.groups.put(id, g);
            chat(g);
            JSONObject o = AccountApi.ok();
            o.put("groupId", id);
            return o;
        });
        Backend.route("/group/update.do", r -> {
            Group g = group(r.get("groupInfo.groupId"));
            if (g == null || role(g, r.get("userId")) != 2)
                return AccountApi.fail("没有权限");
            set(g, r);
            JSONObject o = AccountApi.ok();
            o.put("groupId", g.info.get("groupId"));
            return o;
        });
        Backend.route("/group/groupPicUpload.do", r -> {
            Group g = group(r.get("groupId"));
            File f = r.files.get("groupPicFile");
            if (g == null || f == null || role(g, r.get("userId")) != 2)
                return "0";
            g.info.put("picPath", "/files/" + f.getParentFile().getName() + "/");
            g.info.put("picName", f.getName());
            JSONObject o = AccountApi.ok();
            o.put("picUrl", g.info.get("picPath"));
            o.put("picName", f.getName());
            return o;
        });
        Backend.route("/group/GroupDetailInfo.do", r -> {
            Group g = group(r.get("groupId"));
            if (g == null)
                return AccountApi.fail("群不存在");
            JSONObject o = AccountApi.ok();
            o.put("groupInfo", info(g));
            o.put("lables", g.lables);
            return o;
        });
        Backend.route("/group/GroupUserList.do", r -> {
            Group g = group(r.get("groupId"));
            if (g == null)
                return AccountApi.fail("群不存在");
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, Integer> m : g.members.entrySet()) {
                JSONObject u = AccountApi.userInfo(Store.users.get(m.getKey()), false);
                u.put("groupUserType", m.getValue());
                list.add(u);
            }
            JSONObject o = AccountApi.ok();
            o.put("groupMemberList", list);
            return o;
        });
        Backend.route("/group/GroupList.do", r -> {
            User u = Store.byId(r.get("userId"));
            JSONArray list = new JSONArray();
            for (Group g : Store.groups.values())
                if (u != null && g.members.containsKey(u.id))
                    list.add(info(g));
            JSONObject o = AccountApi.ok();
            o.put("groupLis", list);
            return o;
        });
        Backend.route("/group/QueryGroup.do", r -> {
            List<JSONObject> hits = new ArrayList<JSONObject>();
            for (Group g : Store.groups.values()) {
                boolean hit = g.info.getString("groupName").contains(r.get("groupName"))
                        && (r.get("sportId").isEmpty() || g.lables.contains(FriendApi.num(r.get("sportId"), -1)))
                        && (r.get("zoneCode").isEmpty() || r.get("zoneCode").equals(g.info.getString("zonecode")));
                if (hit)
                    hits.add(info(g));
            }
            return page(hits, r);
        });
        // Groups with a place, nearest first, with their distance in metres from the caller.
        Backend.route("/group/NearGroup.do", r -> {
            double lat = Double.parseDouble(r.get("latitude")), lng = Double.parseDouble(r.get("longitude"));
            List<JSONObject> hits = new ArrayList<JSONObject>();
            for (Group g : Store.groups.values()) {
                Double glat = g.info.getDouble("latitude"), glng = g.info.getDouble("longitude");
                if (glat == null || glng == null || (glat == 0 && glng == 0))
                    continue;
                JSONObject i = info(g);
                i.put("distance", metres(lat, lng, glat, glng));
                hits.add(i);
            }
            hits.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
            return page(hits, r);
        });
        // A group asking for verification holds the application and tells its creator (chat code 1001); others let the user in.
        Backend.route("/group/joinApply.do", r -> {
            User u = Store.byId(r.get("userId"));
            Group g = group(r.get("groupId"));
            if (u == null || g == null || g.members.containsKey(u.id))
                return AccountApi.fail("无法加入该群");
            if (g.info.getIntValue("validateType") != 1) {
                g.members.put(u.id, 0);
                chat(g);
                return AccountApi.ok();
            }
            int applyId = Store.nextApplyId++;
            g.applies.put(applyId, u.id);
            EMMessage m = notice("1001", g, u, g.info.getString("creater"));
            m.setAttribute("applyDesc", r.get("applyDesc"));
            m.setAttribute("applyId", String.valueOf(applyId));
            EMChatManager.sendFromServer(String.valueOf(u.id), m);
            return AccountApi.ok();
        });
        // The creator or a manager answers an application: actCode "0" lets the applicant in, any other refuses.
        Backend.route("/group/approval.do", r -> {
            Group g = group(r.get("groupId"));
            if (g == null || role(g, r.get("userId")) < 1)
                return AccountApi.fail("没有权限");
            int applyId = FriendApi.num(r.get("applyId"), -1);
            Integer applicant = g.applies.get(applyId);
            if (applicant == null || !String.valueOf(applicant).equals(r.get("userId2")))
                return AccountApi.fail("申请不存在");
            g.applies.remove(applyId);
            if ("0".equals(r.get("actCode")))
                g.members.putIfAbsent(applicant, 0);
            chat(g);
            return AccountApi.ok();
        });
        // Members invite users (chat code 1002); an invited user joins without verification.
        Backend.route("/group/activeInvitation.do", r -> {
            Group g = group(r.get("groupId"));
            String from = r.get("userId");
            if (g == null || role(g, from) < 0)
                return AccountApi.fail("没有权限");
            User inviter = Store.byId(from);
            for (int i = 0; r.p.containsKey("ids[" + i + "]"); i++) {
                User u = Store.byId(r.get("ids[" + i + "]"));
                if (u != null && !g.members.containsKey(u.id) && g.invited.add(u.id))
                    EMChatManager.sendFromServer(from, notice("1002", g, inviter, String.valueOf(u.id)));
            }
            return AccountApi.ok();
        });
        Backend.route("/group/passiveJoin.do", r -> {
            User u = Store.byId(r.get("userId"));
            Group g = group(r.get("groupId"));
            if (u == null || g == null || !g.invited.remove(u.id))
                return AccountApi.fail("没有邀请");
            g.members.putIfAbsent(u.id, 0);
            chat(g);
            return AccountApi.ok();
        });
        // A member leaves; the creator leaving dissolves the group.
        Backend.route("/group/exit.do", r -> {
            Group g = group(r.get("groupId"));
            int role = g == null ? -1 : role(g, r.get("userId"));
            if (role < 0)
                return AccountApi.fail("不在群中");
            if (role == 2) {
                Store.groups.remove(g.info.getInteger("groupId"));
                g.members.clear();
            } else {
                g.members.remove(FriendApi.num(r.get("userId"), -1));
            }
            chat(g);
            return AccountApi.ok();
        });
        // Only someone of higher rank removes a member.
        Backend.route("/group/delMember.do", r -> {
            Group g = group(r.get("groupId"));
            if (g == null || role(g, r.get("userId")) <= role(g, r.get("delUserId")) || role(g, r.get("delUserId")) < 0)
                return AccountApi.fail("操作权限不够");
            g.members.remove(FriendApi.num(r.get("delUserId"), -1));
            chat(g);
            return AccountApi.ok();
        });
        // The creator makes a member a manager (actCode 1) or a manager a member again (2).
        Backend.route("/group/ModeManager.do", r -> {
            Group g = group(r.get("groupId"));
            int target = g == null ? -1 : role(g, r.get("userId2"));
            if (g == null || role(g, r.get("userId")) != 2 || target < 0 || target == 2)
                return AccountApi.fail("操作权限不够");
            g.members.put(FriendApi.num(r.get("userId2"), -1), "1".equals(r.get("actCode")) ? 1 : 0);
            return AccountApi.ok();
        });
        // Organisation groups: a super group (groupType 1) holds child groups, each in the charge of its creator.
        Backend.route("/orgGroup/getOrgaChirld.do", r -> {
            Group sup = group(r.get("superGroupId"));
            if (sup == null)
                return AccountApi.fail("群不存在");
            JSONArray list = new JSONArray();
            for (Integer c : sup.children)
                if (Store.groups.containsKey(c))
                    list.add(info(Store.groups.get(c)));
            JSONObject o = AccountApi.ok();
            o.put("groupInfoList", list);
            return o;
        });
        // A child group's creator applies; the super group's creator is told (chat code 1003) and answers with approval.do.
        Backend.route("/orgGroup/join.do", r -> {
            Group sup = group(r.get("superGroupId")), child = group(r.get("groupId"));
            if (!isOrg(sup, child) || role(child, r.get("userId")) != 2)
                return AccountApi.fail("无法加入该群");
            int applyId = Store.nextApplyId++;
            sup.orgApplies.put(applyId, child.info.getInteger("groupId"));
            orgNotice("1003", sup, child, applyId, r.get("userId"), sup.info.getString("creater"));
            return AccountApi.ok();
        });
        // approvalType 1 takes the child group in, 2 refuses.
        Backend.route("/orgGroup/approval.do", r -> {
            Group sup = group(r.get("groupId"));
            if (sup == null || role(sup, r.get("userId")) < 1)
                return AccountApi.fail("没有权限");
            int applyId = FriendApi.num(r.get("applyId"), -1);
            Integer child = sup.orgApplies.get(applyId);
            if (child == null || !String.valueOf(child).equals(r.get("applyGroupId")))
                return AccountApi.fail("申请不存在");
            sup.orgApplies.remove(applyId);
            if ("1".equals(r.get("approvalType")) && !sup.children.contains(child))
                sup.children.add(child);
            return AccountApi.ok();
        });
        // A manager of the super group invites a group; its creator is told (chat code 1004) and answers with handle.do.
        Backend.route("/orgGroup/inviteJoinOrag.do", r -> {
            Group sup = group(r.get("groupId")), child = group(r.get("invitedGroupId"));
            if (!isOrg(sup, child) || role(sup, r.get("userId")) < 1)
                return AccountApi.fail("没有权限");
            int applyId = Store.nextApplyId++;
            sup.orgInvites.put(applyId, child.info.getInteger("groupId"));
            orgNotice("1004", sup, child, applyId, r.get("userId"), child.info.getString("creater"));
            return AccountApi.ok();
        });
        // The invited group's creator answers (handleType 1 accepts); the app names the two groups in either order.
        Backend.route("/orgGroup/handle.do", r -> {
            int applyId = FriendApi.num(r.get("applyId"), -1);
            Group a = group(r.get("groupId")), b = group(r.get("inviteGroupId"));
            Group sup = a != null && a.orgInvites.containsKey(applyId) ? a : b, child = sup == a ? b : a;
            Integer invited = sup == null ? null : sup.orgInvites.get(applyId);
            if (invited == null || child == null || !invited.equals(child.info.getInteger("groupId")) || role(child, r.get("userId")) != 2)
                return AccountApi.fail("邀请不存在");
            sup.orgInvites.remove(applyId);
            if ("1".equals(r.get("handleType")) && !sup.children.contains(invited))
                sup.children.add(invited);
            return AccountApi.ok();
        });
        // A child group's creator takes it out of the super group.
        Backend.route("/orgGroup/quit.do", r -> {
            Group sup = group(r.get("superGroupId")), child = group(r.get("groupId"));
            if (sup == null || child == null || role(child, r.get("userId")) != 2 || !sup.children.remove(child.info.getInteger("groupId")))
                return AccountApi.fail("不在群中");
            return AccountApi.ok();
        });
        // The super group's creator removes a child group.
        Backend.route("/orgGroup/kickoutGroup.do", r -> {
            Group sup = group(r.get("groupId"));
            if (sup == null || role(sup, r.get("userId")) != 2 || !sup.children.remove(Integer.valueOf(FriendApi.num(r.get("sonGroupId"), -1))))
                return AccountApi.fail("操作权限不够");
            return AccountApi.ok();
        });
    }

    /** sup is a super group and child a plain group not yet in it. */
    private static boolean isOrg(Group sup, Group child) {
        return sup != null && child != null && sup.info.getIntValue("groupType") == 1 && child.info.getIntValue("groupType") != 1
                && !sup.children.contains(child.info.getInteger("groupId"));
    }

    /** An organisation notice (1003 application, 1004 invitation) with both groups, as MainActivity reads it. */
    private static void orgNotice(String code, Group sup, Group child, int applyId, String from, String to) {
        EMMessage m = notice(code, sup, Store.byId(from), to);
        m.setAttribute("superGroupId", sup.info.getString("groupId"));
        m.setAttribute("superGroupName", sup.info.getString("groupName"));
        for (String k : new String[]{"applyGroup", "invitedGroup"}) {
            m.setAttribute(k + "Id", child.info.getString("groupId"));
            m.setAttribute(k + "Name", child.info.getString("groupName"));
        }
        m.setAttribute("applyId", String.valueOf(applyId));
        EMChatManager.sendFromServer(from, m);
    }

    /** The server keeps the group's chat (thirdId) in step with its members. */
    static void chat(Group g) {
        List<String> ids = new ArrayList<String>();
        for (Integer m : g.members.keySet())
            ids.add(String.valueOf(m));
        EMGroupManager.setGroupMembers(g.info.getString("thirdId"), ids);
    }

    static Group group(String id) {
        return Store.groups.get(FriendApi.num(id, -1));
    }

    /** The user's groupUserType in g, or -1 when not a member. */
    static int role(Group g, String userId) {
        Integer t = g.members.get(FriendApi.num(userId, -1));
        return t == null ? -1 : t;
    }

    private static void set(Group g, Backend.Req r) {
        for (String f : FIELDS)
            if (r.p.containsKey("groupInfo." + f))
                g.info.put(f, r.get("groupInfo." + f));
        g.lables.clear();
        for (int i = 0; r.p.containsKey("lables[" + i + "]"); i++)
            g.lables.add(FriendApi.num(r.get("lables[" + i + "]"), 0));
    }

    private static JSONObject info(Group g) {
        JSONObject i = g.info.clone();
        i.put("curPerson", g.members.size());
        JSONArray lables = new JSONArray();
        for (Integer sportId : g.lables) {
            JSONObject l = new JSONObject();
            l.put("groupId", g.info.get("groupId"));
            l.put("sportId", sportId);
            for (JSONObject s : Store.sports)
                if (sportId.equals(s.getInteger("sortId")))
                    l.put("sportName", s.get("sportName"));
            lables.add(l);
        }
        i.put("lables", lables);
        return i;
    }

    private static JSONObject page(List<JSONObject> hits, Backend.Req r) {
        int start = FriendApi.num(r.get("pageStart"), 0), size = FriendApi.num(r.get("pageSize"), Integer.MAX_VALUE);
        JSONObject o = AccountApi.ok();
        o.put("groupLis", hits.subList(Math.min(start, hits.size()), (int) Math.min((long) start + size, hits.size())));
        return o;
    }

    /** A group notice as the app reads it: a text message marked type "cmd" with the code and the group. */
    private static EMMessage notice(String code, Group g, User from, String to) {
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(g.info.getString("groupName")));
        m.setReceipt(to);
        m.setAttribute("type", "cmd");
        m.setAttribute("code", code);
        m.setAttribute("nickName", from.nickName);
        m.setAttribute("groupId", g.info.getString("groupId"));
        m.setAttribute("groupName", g.info.getString("groupName"));
        m.setAttribute("sendDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return m;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
