// Stub API server, group-buy shop area: a product (parent goods) of a community with its specs (child goods), group-buy teams and booking days.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Goods {
    public int id, qunId, userId;
    public String name = "", images = "", video = "", content = "";
    /** 0 under review, 1 approved. */
    public int audit = 1;
    /** Shown in the "recommended" feed (parentgoods/index is_recomend=1). */
    public boolean recommend = true;
    /** Epoch seconds; deletetime 0 = not deleted. */
    public long createtime, deletetime;
    public final List<Spec> specs = new ArrayList<>();
    public final List<Team> teams = new ArrayList<>();
    /** Booking settings (goods/edit time_json) by date yyyy-MM-dd. */
    public final Map<String, Day> days = new HashMap<>();

    /** A spec (child goods, goods_id = id). */
    public static class Spec {
        public int id;
        public String name = "", image = "", content = "";
        public double price;
        public int sales;
    }

    /** A group-buy team (combination) on a spec: the k-th buyer pays price - step * k, the last one minPrice. */
    public static class Team {
        public int id, specId, people;
        public double minPrice;
        /** "1": repeats every week. */
        public String weekTb = "0";
        /** "yyyy-M-d H:mm" as sent by goods/setpg. */
        public String validStart = "", validEnd = "";
        public long createtime;
        /** Users who paid, in order. */
        public final List<Integer> pinks = new ArrayList<>();
        /** Users holding a seat (order/pg_lock) → lock time (epoch seconds). */
        public final Map<Integer, Long> locks = new HashMap<>();

        /** What the k-th buyer (1-based) pays. */
        public double price(double specPrice, int k) {
            double step = Math.floor((specPrice - minPrice) / people);
            return k >= people ? minPrice : specPrice - step * k;
        }

        public boolean full() {
            return pinks.size() >= people;
        }

        /** Past its end time (weekly teams never end). */
        public boolean ended() {
            try {
                return !"1".equals(weekTb) && new SimpleDateFormat("yyyy-M-d H:mm").parse(validEnd).getTime() < System.currentTimeMillis();
            } catch (java.text.ParseException e) {
                return false;
            }
        }
    }

    /** One day's booking settings: valid_time "1" (all day) or "HH:mm - HH:mm", is_refund "1"/"2", slots. */
    public static class Day {
        public String validTime = "1", isRefund = "1";
        public final List<Slot> slots = new ArrayList<>();

        /** Whether a slot of this time is bookable (isSelect "0"). */
        public boolean bookable(String time) {
            boolean open = false;
            for (Slot sl : slots) open |= sl.time.equals(time) && "0".equals(sl.isSelect);
            return open;
        }
    }

    /** A booking slot: isSelect "0" bookable, "1" closed. */
    public static class Slot {
        public String time = "", isSelect = "0";
    }

    public Spec spec(int specId) {
        for (Spec s : specs) if (s.id == specId) return s;
        return null;
    }

    /** The day's settings (defaults when none are stored). */
    public Day day(String date) {
        Day d = days.get(date);
        return d == null ? new Day() : d;
    }

    /** yyyy-MM-dd of today + offset days. */
    public static String date(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    public double minPrice() {
        double m = Double.MAX_VALUE;
        for (Spec s : specs) m = Math.min(m, s.price);
        return specs.isEmpty() ? 0 : m;
    }

    /** Teams that still take buyers (not full, not ended). */
    public List<Team> openTeams() {
        List<Team> out = new ArrayList<>();
        for (Team t : teams) if (!t.full() && !t.ended()) out.add(t);
        return out;
    }

    /** The lowest group-buy price of the open teams, or -1 without any. */
    public double minTeamPrice() {
        double m = -1;
        for (Team t : openTeams()) if (m < 0 || t.minPrice < m) m = t.minPrice;
        return m;
    }

    public int sales() {
        int n = 0;
        for (Spec s : specs) n += s.sales;
        return n;
    }

    /** Whole days since it was published (at least 1). */
    public int saleDays() {
        return (int) ((new Date().getTime() / 1000 - createtime) / 86400) + 1;
    }
}
