/*
 * Tests seed a user's balance, money log and red packets directly in server.store, open the wallet
 * screens and check what their list rows show. rows() turns each row of the myRecyclerView list
 * into its texts, and tap() clicks a row by index; the log and packet screens both use that id.
 * packet() builds a packet with a status and an expiry just under a whole number of days ahead.
 * The picker test opens the packet screen with the readpack extra, which turns a tap into a result
 * for the caller instead of doing nothing.
 */
package com.app.lxx.friendtoo.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.User;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet: balance, money log, red packets (list and picker for payments). */
public class WalletTest extends ProfileBase {
    /**
     * One day in milliseconds, 86,400,000, as a long so that days * DAY is computed in long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void walletShowsBalanceMoneyLogAndRedPackets() {
        User friend = account("助力人");
        User u = signIn("钱包");
        synchronized (server.store) {
            u.addMoney(100, "余额充值", "", "充值");
            // 100 in and 12.5 out leave the balance of 87.50 the wallet must show.
            u.addMoney(-12.5, "老王烧烤", "双人套餐", "订单支付");
            // Status 1 is shown as usable and 2 as used below; the first packet also gets the
            // friend as a helper.
            packet(u, 5, 1, 3).helpers.add(friend.id);
            packet(u, 8, 2, 10);
        }
        MineWalletActivity wallet = fromDrawer(home(), "储户金", MineWalletActivity.class);
        // The balance loads asynchronously, so the test polls the label until it reads "87.50".
        waitFor(() -> text(wallet, R.id.wallet_balance).equals("87.50"));

        click(wallet, R.id.wallet_szjl);
        MineWalletSzjlActivity log = next(wallet, MineWalletSzjlActivity.class);
        waitFor(() -> rows(log).size() == 2);
        // The newest entry comes first: the payment, signed and with two decimals, before the
        // top-up.
        assertTrue(rows(log).get(0).containsAll(asList("老王烧烤", "-12.50", "双人套餐", "订单支付")));
        assertTrue(rows(log).get(1).containsAll(asList("余额充值", "+100.00", "充值")));
        // The placeholder picture stays hidden while the log has rows; the empty-wallet test
        // expects it shown.
        assertEquals(View.GONE, log.findViewById(R.id.picture).getVisibility());

        click(wallet, R.id.wallet_red);
        MineWalletRedActivity red = next(wallet, MineWalletRedActivity.class);
        waitFor(() -> rows(red).size() == 2);
        // An expiry a minute short of 3 days is still shown as 3 days left, and 10 days likewise.
        assertTrue(rows(red).get(0).containsAll(asList("￥5.00", "可使用红包", "有效期还剩3天")));
        assertTrue(rows(red).get(1).containsAll(asList("￥8.00", "已使用红包", "有效期还剩10天")));
        // a plain list: tapping a packet does nothing
        tap(red, 0);
        // Without the readpack extra a tap neither finishes the screen nor starts another.
        assertTrue(!red.isFinishing() && shadowOf(red).getNextStartedActivity() == null);
        topRight(red);
        // The top-right button opens a text screen with type 红包规则.
        assertEquals("红包规则", shadowOf(red).getNextStartedActivity().getBundleExtra("intentName").getString("type"));
    }

    @Test
    public void redPacketPickerReturnsOnlyAUsablePacket() {
        User u = signIn("选红包");
        int usable;
        synchronized (server.store) {
            usable = packet(u, 6.6, 1, 5).id;
            packet(u, 9, 2, 5);
        }
        // The readpack extra puts the screen in picker mode for a payment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineWalletRedActivity.class).putExtra("readpack", "readpack");
        MineWalletRedActivity red = Robolectric.buildActivity(MineWalletRedActivity.class, intent).setup().get();
        waitFor(() -> rows(red).size() == 2);
        // Row 1 holds the used packet, status 2: it is refused with a toast and the screen stays
        // open.
        tap(red, 1);
        assertEquals("该红包已使用", toast());
        tap(red, 0);
        assertTrue(red.isFinishing());
        // Picking a usable packet finishes with result code 27, passing the id as a string and the
        // price as two decimals, so 6.6 comes back as "6.60".
        assertEquals(27, shadowOf(red).getResultCode());
        assertEquals(String.valueOf(usable), shadowOf(red).getResultIntent().getStringExtra("readpackId"));
        assertEquals("6.60", shadowOf(red).getResultIntent().getStringExtra("readpackPr"));
    }

    @Test
    public void emptyWalletShowsZeroAndPlaceholders() {
        signIn("空钱包");
        MineWalletActivity wallet = open(MineWalletActivity.class, null);
        waitFor(() -> text(wallet, R.id.wallet_balance).equals("0.00"));
        MineWalletSzjlActivity log = open(MineWalletSzjlActivity.class, null);
        waitFor(() -> log.findViewById(R.id.picture).getVisibility() == View.VISIBLE);
        MineWalletRedActivity red = open(MineWalletRedActivity.class, null);
        waitFor(() -> red.findViewById(R.id.picture).getVisibility() == View.VISIBLE);
        // An empty packet list shows the placeholder and no rows.
        assertEquals(0, rows(red).size());
    }

    private static User.Packet packet(User u, double price, int status, int days) {
        User.Packet p = new User.Packet();
        p.id = server.store.newId();
        p.price = price;
        p.status = status;
        // Taking off one minute puts the expiry just inside the day count, so the shown number of
        // days does not depend on timing.
        p.expires = System.currentTimeMillis() + days * DAY - 60000;
        u.packets.add(p);
        return p;
    }

    /**
     * One list of visible texts per row, in the list's order.
     */
    private static List<List<String>> rows(Activity a) {
        List<List<String>> out = new ArrayList<>();
        for (View row : rows((RecyclerView) a.findViewById(R.id.myRecyclerView))) out.add(texts(row));
        return out;
    }

    private static void tap(Activity a, int i) {
        rows((RecyclerView) a.findViewById(R.id.myRecyclerView)).get(i).performClick();
    }
}
