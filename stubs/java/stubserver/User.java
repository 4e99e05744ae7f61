// Stub API server: a user account of the in-memory store (shared by every area; add the fields your area needs).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User {
    public int id;
    public String username = "", nickname = "", avatar = "", mobile = "", password = "", openid = "", unionid = "";
    /** Profile (user/profile): gender 1 male / 0 female / 2 secret (set once), birthday yyyy-MM-dd. */
    public int gender = 2;
    public String birthday = "", address = "", registerId = "", deviceType = "";
    public final List<String> lifePhotos = new ArrayList<>();
    /** Settings switches, 1 = on. */
    public int mdrSwitch, ageSwitch, quanSwitch, activitySwitch, phoneSwitch, hdplSwitch;
    /** Wallet (储户金): change it through addMoney, which keeps the money log in step. */
    public double balance;
    public final List<MoneyLine> moneyLog = new ArrayList<>();
    /** Red packets (蓄力红包) the user holds. */
    public final List<Packet> packets = new ArrayList<>();

    /** One line of the money log (user/moneylog); money is + for income, - for spending. */
    public static class MoneyLine {
        public double money;
        public String parentName, goodsName, memo, createtime;
    }

    /** A red packet: status 1 usable / 2 used; helpers = ids of the users who charged it. */
    public static class Packet {
        public int id;
        public double price;
        public int status = 1;
        public long expires;
        public final List<Integer> helpers = new ArrayList<>();

        /** Status 1 and not expired. */
        public boolean usable() {
            return status == 1 && expires > System.currentTimeMillis();
        }
    }

    /** Adds money (negative = spends it) to the balance and writes the line of the money log. */
    public MoneyLine addMoney(double money, String parentName, String goodsName, String memo) {
        balance += money;
        MoneyLine line = new MoneyLine();
        line.money = money;
        line.parentName = parentName;
        line.goodsName = goodsName;
        line.memo = memo;
        line.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        moneyLog.add(line);
        return line;
    }
}
