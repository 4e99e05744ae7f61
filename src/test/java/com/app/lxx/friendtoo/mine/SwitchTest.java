package com.app.lxx.friendtoo.mine;

import android.app.Activity;
import android.widget.Switch;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.ui.activity.MineSettingActivity;
import com.app.lxx.friendtoo.ui.activity.MineSettingNewActivity;
import com.app.lxx.friendtoo.ui.activity.MineSettingYinActivity;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;

import org.junit.Test;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Do-not-disturb and the privacy switches: saved on the phone and to user/profile, shown again. */
public class SwitchTest extends ProfileBase {

    @Test
    public void doNotDisturbIsSavedAndShownAgain() {
        User u = signIn("免打扰");
        MineSettingActivity setting = fromDrawer(home(), "设置", MineSettingActivity.class);
        click(setting, R.id.setting_news);
        MineSettingNewActivity news = next(setting, MineSettingNewActivity.class);
        assertFalse(sw(news, R.id.setting_yisi).isChecked());
        sw(news, R.id.setting_yisi).setChecked(true);
        waitFor(() -> held(u, "mdr") == 1);
        assertTrue(new Shareference(news).getUserNewsMdr());

        news = open(MineSettingNewActivity.class, null);
        assertTrue(sw(news, R.id.setting_yisi).isChecked());
        sw(news, R.id.setting_yisi).setChecked(false);
        waitFor(() -> held(u, "mdr") == 0);
    }

    @Test
    public void privacySwitchesAreSavedTogetherAndShownAgain() {
        User u = signIn("隐私");
        MineSettingActivity setting = fromDrawer(home(), "设置", MineSettingActivity.class);
        click(setting, R.id.setting_yisi);
        MineSettingYinActivity yin = next(setting, MineSettingYinActivity.class);
        int[] ids = {R.id.yin_age, R.id.yin_hdq, R.id.yin_three, R.id.yin_phone, R.id.yin_pingl};
        String[] keys = {"age", "quan", "activity", "phone", "hdpl"};
        for (int id : ids) assertFalse(sw(yin, id).isChecked());
        sw(yin, R.id.yin_age).setChecked(true);
        waitFor(() -> held(u, "age") == 1);
        sw(yin, R.id.yin_phone).setChecked(true);
        waitFor(() -> held(u, "phone") == 1);
        assertEquals(1, held(u, "age"));
        for (String k : new String[]{"quan", "activity", "hdpl"}) assertEquals(0, held(u, k));

        // each switch goes to its own field
        MineSettingYinActivity again = open(MineSettingYinActivity.class, null);
        assertTrue(sw(again, R.id.yin_age).isChecked());
        assertTrue(sw(again, R.id.yin_phone).isChecked());
        assertFalse(sw(again, R.id.yin_hdq).isChecked());
        for (int i = 0; i < ids.length; i++) {
            sw(again, ids[i]).setChecked(!sw(again, ids[i]).isChecked());
            String key = keys[i];
            int want = sw(again, ids[i]).isChecked() ? 1 : 0;
            waitFor(() -> held(u, key) == want);
        }
        // user/detail gives the switches others see
        UserDetailsEntity.DataBean d = home().userDetailsEntity.getData();
        assertEquals(0, d.getAge_switch());
        assertEquals(0, d.getPhone_switch());
        assertEquals(1, d.getActivity_switch());
    }

    private static Switch sw(Activity a, int id) {
        return ((TvTwoRightCustomer) a.findViewById(id)).selectSwitch;
    }

    private static int held(User u, String key) {
        synchronized (server.store) {
            switch (key) {
                case "mdr": return u.mdrSwitch;
                case "age": return u.ageSwitch;
                case "quan": return u.quanSwitch;
                case "activity": return u.activitySwitch;
                case "phone": return u.phoneSwitch;
                default: return u.hdplSwitch;
            }
        }
    }
}
