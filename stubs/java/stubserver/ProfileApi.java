// Stub API server, profile area: user details, profile edits, settings, wallet, red packets, feedback, badges, version check.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

/**
 * Answers the profile-area requests of this stub server from the in-memory Store. The constructor
 * registers one handler per API path, and each handler reads its parameters through Call and
 * answers with ok or fail. Users, their red packets and money logs, and the stored feedback are
 * all kept in the shared Store. The version handler reads its answer from the seed data. For
 * user/detail and message/newcount, the handler first builds a map of default fields and then
 * passes it to Store.applyParts, so other areas can add or change fields before the reply is sent.
 */
public class ProfileApi {
    /** One feedback (user/feedback). */
    public static class Feedback {
        public int userId;
        public String content, images;
    }

    private static final String[] STARS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** First day of the next sign in each month (Jan 20 → 水瓶座, ...). */
    private static final int[] STAR_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final long DAY = 24L * 3600 * 1000;
    private final Store st;

    ProfileApi(StubServer s) {
        st = s.store;
        s.api("user/detail", this::detail);
        s.api("user/profile", this::profile);
        s.api("user/balance", this::balance);
        s.api("user/moneylog", this::moneylog);
        s.api("hfive/packet", this::packets);
        s.api("user/feedback", this::feedback);
        s.api("message/newcount", this::newcount);
        s.api("index/yz_num", this::version);
    }

    /** 星座 of a yyyy-MM-dd birthday, "" if none. */
    static String constellation(String birthday) {
        String[] p = birthday == null ? new String[0] : birthday.split("-");
        if (p.length != 3) return "";
        try {
            int month = Integer.parseInt(p[1]), day = Integer.parseInt(p[2]);
            return STARS[day < STAR_DAYS[month - 1] ? month - 1 : month];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Whole years since a yyyy-MM-dd birthday, 0 when unknown. */
    static int age(String birthday) {
        try {
            Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            int years = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) years--;
            return Math.max(years, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double m) {
        return String.format("%.2f", m);
    }

    /** user_id (default: the caller) → the user's profile; is_friend etc. relative to the caller (other areas add them). */
    private void detail(Call c) throws IOException {
        User viewer = c.user();
        User u = c.param("user_id") == null && viewer != null ? viewer : st.user(c.intParam("user_id", 0));
        if (u == null) {
            c.fail("用户不存在");
            return;
        }
        Map<String, Object> d = obj("user_id", u.id, "username", u.username, "nickname", u.nickname, "avatar", u.avatar,
                "mobile", u.mobile, "gender", u.gender, "birthday", u.birthday, "constellation", constellation(u.birthday),
                "address", u.address, "life_photos", u.lifePhotos, "openid", u.openid, "unionid", u.unionid,
                "activity", 0, "qun_id", 0, "group_id", 0, "qun_state", 0, "age_switch", u.ageSwitch,
                "phone_switch", u.phoneSwitch, "activity_switch", u.activitySwitch, "is_friend", 0, "is_black", 0,
                "relation", "", "beizhu_content", "", "red_packet", null);
        st.applyParts("user/detail", d, viewer, u);
        c.ok("", d);
    }

    /** Partial update of the caller: only the keys sent are changed. */
    private void profile(Call c) throws IOException {
        User me = c.me();
        String openid = c.param("openid"), unionid = c.param("unionid");
        for (User o : st.users) {
            if (o != me && (openid != null && !openid.isEmpty() && openid.equals(o.openid)
                    || unionid != null && !unionid.isEmpty() && unionid.equals(o.unionid))) {
                c.fail("该微信已绑定其他账号");
                return;
            }
        }
        if (c.param("nickname") != null && c.param("nickname").trim().isEmpty()) {
            c.fail("昵称不能为空");
            return;
        }
        if (c.param("nickname") != null) me.nickname = c.param("nickname");
        int gender = c.intParam("gender", 2);
        if (me.gender == 2 && (gender == 0 || gender == 1)) me.gender = gender; // chosen once
        if (c.param("birthday") != null) me.birthday = c.param("birthday");
        if (c.param("address") != null) me.address = c.param("address");
        if (c.param("avatar") != null) me.avatar = c.param("avatar");
        if (c.param("life_photos") != null) {
            me.lifePhotos.clear();
            for (String p : c.param("life_photos").split(",")) if (!p.isEmpty()) me.lifePhotos.add(p);
        }
        if (openid != null) me.openid = openid;
        if (unionid != null) me.unionid = unionid;
        if (c.param("register_id") != null) me.registerId = c.param("register_id");
        if (c.param("device_type") != null) me.deviceType = c.param("device_type");
        me.mdrSwitch = c.intParam("mdr_switch", me.mdrSwitch);
        me.ageSwitch = c.intParam("age_switch", me.ageSwitch);
        me.quanSwitch = c.intParam("quan_switch", me.quanSwitch);
        me.activitySwitch = c.intParam("activity_switch", me.activitySwitch);
        me.phoneSwitch = c.intParam("phone_switch", me.phoneSwitch);
        me.hdplSwitch = c.intParam("hdpl_switch", me.hdplSwitch);
        c.ok("保存成功", null);
    }

    /** → {balance, maxbag: the caller's biggest usable red packet or null}. */
    private void balance(Call c) throws IOException {
        User me = c.me();
        User.Packet best = null;
        for (User.Packet p : me.packets) {
            if (p.usable() && (best == null || p.price > best.price)) best = p;
        }
        Object maxbag = best == null ? null : obj("id", best.id, "money", money(best.price), "packet_user_id", String.valueOf(best.id));
        c.ok("", obj("balance", money(me.balance), "maxbag", maxbag));
    }

    /** → the caller's money log, newest first. */
    private void moneylog(Call c) throws IOException {
        List<Object> out = new ArrayList<>();
        for (User.MoneyLine l : c.me().moneyLog) {
            out.add(0, obj("money", money(l.money), "parent_name", l.parentName, "goods_name", l.goodsName,
                    "createtime", l.createtime, "memo", l.memo));
        }
        c.ok("", out);
    }

    /** → the caller's red packets with the days left and the avatars of who charged them. */
    private void packets(Call c) throws IOException {
        List<Object> out = new ArrayList<>();
        for (User.Packet p : c.me().packets) {
            List<Object> helpers = new ArrayList<>();
            for (int id : p.helpers) if (st.user(id) != null) helpers.add(obj("avatar", st.user(id).avatar));
            long days = Math.max(0, (p.expires - System.currentTimeMillis() + DAY - 1) / DAY);
            out.add(obj("packet_user_id", p.id, "price", money(p.price), "status", String.valueOf(p.status),
                    "endtime", days, "user", helpers));
        }
        c.ok("", out);
    }

    /** content, images → stored. */
    private void feedback(Call c) throws IOException {
        User me = c.me();
        if (GroupApi.empty(c.param("content"))) {
            c.fail("内容不能为空");
            return;
        }
        Feedback f = new Feedback();
        f.userId = me.id;
        f.content = c.param("content");
        f.images = c.param("images") == null ? "" : c.param("images");
        st.feedback.add(f);
        c.ok("提交成功，感谢您的反馈", null);
    }

    /** → {msg_count, new_friend_apply} of the caller; the friends area adds its counts as parts. */
    private void newcount(Call c) throws IOException {
        User me = c.me();
        Map<String, Object> d = obj("msg_count", 0, "new_friend_apply", 0);
        st.applyParts("message/newcount", d, me, me);
        c.ok("", d);
    }

    /** → {an: the current Android version code, an_status: 1 = no update prompt} (seed "app_version"). */
    private void version(Call c) throws IOException {
        JsonObject v = st.seed.getAsJsonObject("app_version");
        c.ok("", obj("an", v.get("an").getAsInt(), "an_status", v.get("an_status").getAsInt()));
    }
}
