package com.app.lxx.friendtoo.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.activity.MineWalletActivity;
import com.app.lxx.friendtoo.ui.activity.MineWalletRedActivity;
import com.app.lxx.friendtoo.ui.activity.MineWalletSzjlActivity;
import com.app.lxx.friendtoo.ui.activity.TextViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet: balance, money log, red packets (list and picker for payments). */
public class WalletTest extends ProfileBase {
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void walletShowsBalanceMoneyLogAndRedPackets() {
        User friend = account("助力人");
        User u = signIn("钱包");
        synchronized (server.store) {
            u.addMoney(100, "余额充值", "", "充值");
            u.addMoney(-12.5, "老王烧烤", "双人套餐", "订单支付");
            packet(u, 5, 1, 3).helpers.add(friend.id);
            packet(u, 8, 2, 10);
        }
        MineWalletActivity wallet = fromDrawer(home(), "储户金", MineWalletActivity.class);
        waitFor(() -> text(wallet, R.id.wallet_balance).equals("87.50"));

        click(wallet, R.id.wallet_szjl);
        MineWalletSzjlActivity log = next(wallet, MineWalletSzjlActivity.class);
        waitFor(() -> rows(log).size() == 2);
        assertTrue(rows(log).get(0).containsAll(java.util.Arrays.asList("老王烧烤", "-12.50", "双人套餐", "订单支付")));
        assertTrue(rows(log).get(1).containsAll(java.util.Arrays.asList("余额充值", "+100.00", "充值")));
        assertEquals(View.GONE, log.findViewById(R.id.picture).getVisibility());

        click(wallet, R.id.wallet_red);
        MineWalletRedActivity red = next(wallet, MineWalletRedActivity.class);
        waitFor(() -> rows(red).size() == 2);
        assertTrue(rows(red).get(0).containsAll(java.util.Arrays.asList("￥5.00", "可使用红包", "有效期还剩3天")));
        assertTrue(rows(red).get(1).containsAll(java.util.Arrays.asList("￥8.00", "已使用红包", "有效期还剩10天")));
        // a plain list: tapping a packet does nothing
        row(red, 0).performClick();
        assertTrue(!red.isFinishing() && shadowOf(red).getNextStartedActivity() == null);
        topRight(red);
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineWalletRedActivity.class).putExtra("readpack", "readpack");
        MineWalletRedActivity red = Robolectric.buildActivity(MineWalletRedActivity.class, intent).setup().get();
        waitFor(() -> rows(red).size() == 2);
        row(red, 1).performClick();
        assertEquals("该红包已使用", toast());
        row(red, 0).performClick();
        assertTrue(red.isFinishing());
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
        assertEquals(0, rows(red).size());
    }

    private static User.Packet packet(User u, double price, int status, int days) {
        User.Packet p = new User.Packet();
        p.id = server.store.newId();
        p.price = price;
        p.status = status;
        p.expires = System.currentTimeMillis() + days * DAY - 60000;
        u.packets.add(p);
        return p;
    }

    private static RecyclerView list(Activity a) {
        RecyclerView list = a.findViewById(R.id.myRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static View row(Activity a, int i) {
        return list(a).getChildAt(i);
    }

    private static List<List<String>> rows(Activity a) {
        RecyclerView list = list(a);
        List<List<String>> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)));
        return out;
    }
}
