// Stub API server, communities area: a community (qun) of the in-memory store with its members, join requests and invitations.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Qun {
    public int id, ownerId;
    /** 1 商家社群, 2 活动社群. */
    public int type = 1;
    public String name = "", image = "", info = "", tel = "", address = "", city = "", store = "", labels = "", qunNum = "";
    public int regionId, categoryId, quanId;
    public double lat, lng;
    /** user/detail qun_state of the owner: 1 under review, 2 approved. */
    public int state = 2;
    /** 1: joining needs the owner's approval. */
    public int auditSwitch;
    /** "1": members may not invite others (the switch off); "0": they may. */
    public String inviteSwitch = "0";
    /** 好评度 as shown (the orders area may compute it from ratings). */
    public String hpd = "100";
    public long createtime;
    /** Everyone in the community, the owner first. */
    public final List<Member> members = new ArrayList<>();
    /** Join requests and invitations, oldest first. */
    public final List<Apply> applies = new ArrayList<>();

    /** A membership row (qun_member_id = id). */
    public static class Member {
        public int id, userId;
        public String nick = "";
        /** News do-not-disturb: "1" on, "0" off. */
        public String zxmdr = "0";
        public long jointime;
    }

    /** A join request (type "qun_apply", by userId) or an invitation (type "qun_invite", of userId by inviterId). */
    public static class Apply {
        public int id, userId, inviterId;
        public String type = "qun_apply";
        /** 1 open, 2 added, 3 ignored. */
        public int status = 1;
        public long createtime;
    }

    /** A news item (群资讯) of a community. */
    public static class News {
        public int id, qunId;
        public String title = "", content = "", image = "";
        public long createtime;
        /** Who read it: user id → last read time (epoch seconds). */
        public final Map<Integer, Long> readers = new LinkedHashMap<>();
    }

    public Member member(int userId) {
        for (Member m : members) if (m.userId == userId) return m;
        return null;
    }

    public Apply openApply(int userId) {
        for (Apply a : applies) if (a.userId == userId && a.status == 1) return a;
        return null;
    }
}
