// Stub API server, friends area: friend groups, friends, blacklist, requests, messages (friend/*, message/*, user/search).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

public class FriendApi {
    /** What owner keeps about one friend; a friendship is two of these (one per side). */
    public static class Rel {
        public User owner, friend;
        public String remark = "", mobile = "", beizhu = "";
        /** friend/set activity_log_hidd, returned as the viewer's activity_switch ("0" = the switch 隐藏活动 on). */
        public String hidd = "1";
        /** The owner's friend group (分组) the friend is in, 0 = none. */
        public int groupId;
    }

    /** A friend group (分组) of its owner. */
    public static class FGroup {
        public int id;
        public User owner;
        public String name;
    }

    /** A friend request from → to; state 0 waiting, 1 agreed, 3 refused. */
    public static class Apply {
        public int id, state;
        public User from, to;
        public String message = "", reply = "";
        public long time = System.currentTimeMillis();
    }

    private final Store st;
    public final List<Rel> rels = new ArrayList<>();
    public final List<FGroup> groups = new ArrayList<>();
    public final List<Apply> applies = new ArrayList<>();
    /** user id → the users on their blacklist. */
    public final Map<Integer, List<User>> blacks = new HashMap<>();
    /** user id → ids of the community notices (message/list) already read. */
    private final Map<Integer, List<Integer>> noticesRead = new HashMap<>();

    FriendApi(StubServer s) {
        st = s.store;
        st.friends = this;
        st.addPart("user/detail", (d, viewer, u) -> {
            if (viewer != null && viewer != u) d.putAll(relation(viewer, u));
        });
        st.addPart("message/newcount", (d, viewer, u) -> {
            int waiting = 0;
            for (Apply a : applies) if (a.to == viewer && a.state == 0) waiting++;
            d.put("msg_count", unread(viewer, notices(viewer)));
            d.put("new_friend_apply", waiting);
        });
        s.api("friend/phone_list", this::phoneList);
        s.api("user/search", this::search);
        s.api("friend/groups", c -> c.ok("", groupsOf(c.me())));
        s.api("friend/add_group", this::addGroup);
        s.api("friend/del_group", this::delGroup);
        s.api("friend/list", this::list);
        s.api("friend/invite", this::list);
        s.api("friend/rm_groupmembers", this::rmGroupMembers);
        s.api("friend/update_friendtogroup", this::toGroup);
        s.api("friend/apply_friend", this::applyFriend);
        s.api("friend/reply_apply", this::replyApply);
        s.api("friend/agree_friend", this::agreeFriend);
        s.api("friend/blacklist", this::blacklist);
        s.api("friend/add_black", this::addBlack);
        s.api("friend/del_black", this::delBlack);
        s.api("friend/del_friend", this::delFriend);
        s.api("friend/set", this::set);
        s.api("message/friend_apply", this::friendApplies);
        s.api("message/yz", this::yz);
        s.api("message/item", this::items);
        s.api("message/list", this::messages);
    }

    /** owner's side of the friendship with friend, or null. */
    public Rel rel(User owner, User friend) {
        for (Rel r : rels) if (r.owner == owner && r.friend == friend) return r;
        return null;
    }

    public boolean isBlack(User owner, User u) {
        return blacks.containsKey(owner.id) && blacks.get(owner.id).contains(u);
    }

    /** The fields of user/detail about target that depend on the viewer: is_friend, is_black, relation (the
     *  viewer's friend group, "好友" or "陌生人"), beizhu_content, and the viewer's remark name / phone /
     *  hidden activity for a friend. */
    public Map<String, Object> relation(User viewer, User target) {
        Rel r = rel(viewer, target);
        FGroup g = r == null ? null : group(viewer, r.groupId);
        Map<String, Object> m = obj("is_friend", r == null ? 0 : 1, "is_black", isBlack(viewer, target) ? 1 : 0,
                "relation", r == null ? "陌生人" : g != null ? g.name : "好友", "beizhu_content", r == null ? "" : r.beizhu);
        if (r != null) {
            m.put("activity_switch", Integer.parseInt(r.hidd));
            if (!r.remark.isEmpty()) m.put("nickname", r.remark);
            if (!r.mobile.isEmpty()) m.put("mobile", r.mobile);
        }
        return m;
    }


    /** {id, nickname, mobile, avatar, gender, age, constellation} of a user in lists. */
    static Map<String, Object> brief(User u) {
        return obj("id", u.id, "nickname", u.nickname, "mobile", u.mobile, "avatar", u.avatar,
                "gender", u.gender, "age", String.valueOf(ProfileApi.age(u.birthday)), "constellation", ProfileApi.constellation(u.birthday));
    }

    private User other(Call c, String param) {
        return st.user(c.intParam(param, 0));
    }

    private FGroup group(User owner, int id) {
        for (FGroup g : groups) if (g.id == id && g.owner == owner) return g;
        return null;
    }

    private List<Map<String, Object>> groupsOf(User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (FGroup g : groups) if (g.owner == me) out.add(obj("id", g.id, "groupname", g.name));
        return out;
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    /** searcy_type all / yzfriend (friends) / callfriend (the phone's contacts), phones = [{name, mobile}] or "". */
    private void phoneList(Call c) throws IOException {
        User me = c.me();
        String type = c.text("searcy_type");
        List<Map<String, Object>> out = new ArrayList<>();
        List<User> listed = new ArrayList<>();
        if (!type.equals("yzfriend") && !c.text("phones").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(c.param("phones")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String mobile = o.has("mobile") ? o.get("mobile").getAsString() : "";
                User u = st.userByMobile(mobile);
                if (u == me) continue;
                Map<String, Object> row = contactRow(me, u);
                row.put("nickname", o.has("name") ? o.get("name").getAsString() : "");
                row.put("mobile", mobile);
                out.add(row);
                listed.add(u);
            }
        }
        if (!type.equals("callfriend")) {
            for (Rel r : rels) {
                if (r.owner != me || listed.contains(r.friend)) continue;
                Map<String, Object> row = contactRow(me, r.friend);
                row.put("nickname", r.remark.isEmpty() ? r.friend.nickname : r.remark);
                row.put("mobile", r.mobile.isEmpty() ? r.friend.mobile : r.mobile);
                out.add(row);
            }
        }
        c.ok("", out);
    }

    private Map<String, Object> contactRow(User me, User u) {
        return obj("nickname", "", "mobile", "", "is_register", u == null ? 0 : 1,
                "is_friend", u != null && rel(me, u) != null ? 1 : 0, "phone_switch", u == null ? 0 : u.phoneSwitch,
                "age_switch", u == null ? 0 : u.ageSwitch,
                "user", u == null ? null : brief(u));
    }

    /** keyword = a mobile, username or nickname → {id}, or data null when none. */
    private void search(Call c) throws IOException {
        c.me();
        String k = c.text("keyword");
        User found = null;
        for (User u : st.users) {
            if (found == null && !k.isEmpty() && (k.equals(u.mobile) || k.equals(u.username) || k.equals(u.nickname))) found = u;
        }
        c.ok("", found == null ? null : obj("id", found.id));
    }

    /** groupname → data = the new group's id. */
    private void addGroup(Call c) throws IOException {
        User me = c.me();
        String name = c.text("groupname");
        if (name.isEmpty()) {
            c.fail("请输入组别名称");
            return;
        }
        for (FGroup g : groups) {
            if (g.owner == me && g.name.equals(name)) {
                c.fail("该组别已存在");
                return;
            }
        }
        FGroup g = new FGroup();
        g.id = st.newId();
        g.owner = me;
        g.name = name;
        groups.add(g);
        c.ok("创建成功", String.valueOf(g.id));
    }

    private void delGroup(Call c) throws IOException {
        User me = c.me();
        FGroup g = group(me, c.intParam("group_id", 0));
        if (g == null) {
            c.fail("组别不存在");
            return;
        }
        groups.remove(g);
        for (Rel r : rels) if (r.owner == me && r.groupId == g.id) r.groupId = 0;
        c.ok("删除成功", null);
    }

    /**
     * friend/list: friend_group_id → the friends in that group; qun_id → all friends, in_group /
     * is_qunmember 1 for members of that community; neither → all friends.
     * friend/invite: all friends, in_group 1 for those in friend_group_id.
     */
    private void list(Call c) throws IOException {
        User me = c.me();
        boolean invite = c.path.endsWith("invite");
        int groupId = c.intParam("friend_group_id", 0);
        Qun q = st.qun(c.intParam("qun_id", 0));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rel r : rels) {
            if (r.owner != me || !invite && groupId != 0 && r.groupId != groupId) continue;
            boolean in = groupId != 0 ? r.groupId == groupId : q != null && q.member(r.friend.id) != null;
            Map<String, Object> u = brief(r.friend);
            if (!r.remark.isEmpty()) u.put("nickname", r.remark);
            out.add(obj("in_group", in ? 1 : 0, "is_qunmember", in ? "1" : "0", "is_activitymember", 0, "user", u));
        }
        c.ok("", out);
    }

    /** user_id, group_id → the friend leaves the group. */
    private void rmGroupMembers(Call c) throws IOException {
        User me = c.me();
        Rel r = rel(me, other(c, "user_id"));
        if (r == null || r.groupId == 0 || r.groupId != c.intParam("group_id", 0)) {
            c.fail("该好友不在此组别中");
            return;
        }
        r.groupId = 0;
        c.ok("移除成功", null);
    }

    /** friend_group_id, friend_ids "3,7" → those friends move into the group. */
    private void toGroup(Call c) throws IOException {
        User me = c.me();
        FGroup g = group(me, c.intParam("friend_group_id", 0));
        List<Rel> moved = new ArrayList<>();
        for (String id : c.text("friend_ids").split(",")) {
            Rel r = id.trim().matches("\\d+") ? rel(me, st.user(Integer.parseInt(id.trim()))) : null;
            if (r != null) moved.add(r);
        }
        if (g == null) {
            c.fail("组别不存在");
        } else if (moved.isEmpty()) {
            c.fail("未选择好友");
        } else {
            for (Rel r : moved) r.groupId = g.id;
            c.ok("已加入" + g.name, null);
        }
    }

    /** friend_id, message → a request waiting for the other user. */
    private void applyFriend(Call c) throws IOException {
        User me = c.me(), u = other(c, "friend_id");
        if (u == null) {
            c.fail("用户不存在");
        } else if (u == me) {
            c.fail("不能添加自己为好友");
        } else if (rel(me, u) != null) {
            c.fail("你们已经是好友了");
        } else {
            Apply a = null;
            for (Apply x : applies) if (x.from == me && x.to == u && x.state == 0) a = x;
            if (a == null) {
                a = new Apply();
                a.id = st.newId();
                a.from = me;
                a.to = u;
                applies.add(a);
            }
            a.message = c.text("message");
            a.time = System.currentTimeMillis();
            c.ok("申请已发送，请等待对方验证", null);
        }
    }

    private Apply apply(User me, int id) {
        for (Apply a : applies) if (a.id == id && (a.from == me || a.to == me)) return a;
        return null;
    }

    /** reply_id, message → the reply shown under the request. */
    private void replyApply(Call c) throws IOException {
        Apply a = apply(c.me(), c.intParam("reply_id", 0));
        if (a == null) {
            c.fail("申请不存在");
        } else if (c.text("message").isEmpty()) {
            c.fail("回复内容不能为空");
        } else {
            a.reply = c.text("message");
            c.ok("回复成功", null);
        }
    }

    /** apply_id, state 1 agree (both become friends) / other refuse; only the asked user decides. */
    private void agreeFriend(Call c) throws IOException {
        User me = c.me();
        Apply a = apply(me, c.intParam("apply_id", 0));
        if (a == null || a.to != me) {
            c.fail("申请不存在");
        } else if (a.state != 0) {
            c.fail("该申请已处理");
        } else if (!"1".equals(c.param("state"))) {
            a.state = 3;
            c.ok("已拒绝", null);
        } else {
            a.state = 1;
            befriend(a.from, a.to);
            befriend(a.to, a.from);
            c.ok("已同意", null);
        }
    }

    public void befriend(User owner, User friend) {
        if (rel(owner, friend) != null) return;
        Rel r = new Rel();
        r.owner = owner;
        r.friend = friend;
        rels.add(r);
    }

    /** The requests to and from the user, newest first. */
    private void friendApplies(Call c) throws IOException {
        User me = c.me();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Apply a : applies) {
            if (a.from != me && a.to != me) continue;
            User u = a.from == me ? a.to : a.from;
            int button = a.state == 1 ? 4 : a.state == 3 ? 3 : a.to == me ? 1 : 2;
            out.add(0, obj("id", a.id, "createtime_text", time(a.time), "message", a.message, "reply", a.reply,
                    "deal_type", "1", "state", a.state, "button_type", button, "friend", brief(u)));
        }
        c.ok("", out);
    }

    private void blacklist(Call c) throws IOException {
        User me = c.me();
        List<Map<String, Object>> out = new ArrayList<>();
        if (blacks.containsKey(me.id)) {
            for (User u : blacks.get(me.id)) out.add(obj("in_group", 0, "is_activitymember", 0, "user", brief(u)));
        }
        c.ok("", out);
    }

    private void addBlack(Call c) throws IOException {
        User me = c.me(), u = other(c, "black_id");
        if (u == null || u == me) {
            c.fail("用户不存在");
        } else if (isBlack(me, u)) {
            c.fail("已在黑名单中");
        } else {
            if (!blacks.containsKey(me.id)) blacks.put(me.id, new ArrayList<User>());
            blacks.get(me.id).add(u);
            c.ok("已加入黑名单", null);
        }
    }

    private void delBlack(Call c) throws IOException {
        User me = c.me(), u = other(c, "black_id");
        if (u == null || !isBlack(me, u)) {
            c.fail("该用户不在黑名单中");
        } else {
            blacks.get(me.id).remove(u);
            c.ok("已移出黑名单", null);
        }
    }

    /** friend_id → the friendship ends on both sides. */
    private void delFriend(Call c) throws IOException {
        User me = c.me(), u = other(c, "friend_id");
        Rel r = u == null ? null : rel(me, u);
        if (r == null) {
            c.fail("对方不是你的好友");
        } else {
            rels.remove(r);
            rels.remove(rel(u, me));
            c.ok("删除成功", null);
        }
    }

    /** friend_id, name (remark), mobile, beizhu_content, activity_log_hidd "0"/"1". */
    private void set(Call c) throws IOException {
        User me = c.me(), u = other(c, "friend_id");
        Rel r = u == null ? null : rel(me, u);
        if (r == null) {
            c.fail("对方不是你的好友");
            return;
        }
        String name = c.text("name"), mobile = c.text("mobile");
        r.remark = name.equals(u.nickname) ? "" : name;
        r.mobile = mobile.equals(u.mobile) ? "" : mobile;
        r.beizhu = c.text("beizhu_content");
        r.hidd = "0".equals(c.param("activity_log_hidd")) ? "0" : "1";
        c.ok("保存成功", null);
    }

    private JsonArray yzSeed() {
        return st.seed.getAsJsonArray("yz");
    }

    /** The assistant's messages (seed "yz"), the same for everyone. */
    private void yz(Call c) throws IOException {
        c.me();
        c.ok("", yzSeed());
    }

    /** The message entries: community notices (qun, if any, with the unread count) and the assistant (yzzs). */
    private void items(Call c) throws IOException {
        User me = c.me();
        JsonArray yz = yzSeed();
        JsonObject last = yz.get(yz.size() - 1).getAsJsonObject();
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> notices = notices(me);
        if (!notices.isEmpty()) {
            out.add(obj("code", "qun", "createtime", notices.get(0).get("ctime_text"), "content", notices.get(0).get("content"),
                    "new_num", String.valueOf(unread(me, notices))));
        }
        out.add(obj("code", "yzzs", "createtime", last.get("ctime_text").getAsString(),
                "content", last.get("content").getAsString(), "new_num", "0"));
        c.ok("", out);
    }

    private int unread(User u, List<Map<String, Object>> notices) {
        int n = 0;
        for (Map<String, Object> m : notices) if (!noticesRead.containsKey(u.id) || !noticesRead.get(u.id).contains(m.get("id"))) n++;
        return n;
    }

    /**
     * The user's community notices, newest first, from the communities' join requests and invitations:
     * qun_apply (a request to the owner's community), qun_invite (an invitation of the user),
     * qun_audit (the owner's answer to the user's request). button_type 1 open, 2 added, 3 ignored, 4 none.
     */
    private List<Map<String, Object>> notices(User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Qun q : st.quns) {
            for (Qun.Apply a : q.applies) {
                User from = null;
                String type = a.type, content = null;
                int button = a.status;
                if (type.equals("qun_apply") && q.ownerId == me.id) {
                    from = st.user(a.userId);
                    content = from.nickname + "申请加入" + q.name;
                } else if (type.equals("qun_invite") && a.userId == me.id) {
                    from = st.user(a.inviterId);
                    content = from.nickname + "邀请您加入" + q.name;
                } else if (type.equals("qun_apply") && a.userId == me.id && a.status != 1) {
                    from = st.user(q.ownerId);
                    type = "qun_audit";
                    content = "您申请加入" + q.name + (a.status == 2 ? "已通过审核" : "未通过审核");
                    button = 4;
                }
                if (from == null) continue;
                String t = time(a.createtime * 1000);
                out.add(0, obj("id", a.id, "qun_id", q.id, "friend_id", from.id, "type", type, "content", content,
                        "nickname", from.nickname, "friendavatar", from.avatar, "ctime_text", t, "createtime", t,
                        "age", String.valueOf(ProfileApi.age(from.birthday)), "constellation", ProfileApi.constellation(from.birthday),
                        "gender", String.valueOf(from.gender), "button_type", button,
                        "qun", obj("image", q.image, "type", String.valueOf(q.type), "name", q.name,
                                "membercount", q.members.size(), "deletetime", "")));
            }
        }
        return out;
    }

    /** code qun → the community notices (now read); other codes (activity) have none. */
    private void messages(Call c) throws IOException {
        User me = c.me();
        List<Map<String, Object>> out = "qun".equals(c.param("code")) ? notices(me) : new ArrayList<Map<String, Object>>();
        if (!noticesRead.containsKey(me.id)) noticesRead.put(me.id, new ArrayList<Integer>());
        for (Map<String, Object> m : out) noticesRead.get(me.id).add((Integer) m.get("id"));
        c.ok("", out);
    }
}
