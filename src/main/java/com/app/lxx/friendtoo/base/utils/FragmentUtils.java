/*
 * Creates and switches the fragments an activity holds in fields marked with @Fragmentanntation.
 * The constructor fills each null marked field with a new instance through reflection and records
 * it; showFragment then hides every other recorded fragment that is added, and shows the chosen
 * one or adds it to the container set by setResId, which must be called before the first add.
 */
package com.app.lxx.friendtoo.base.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.app.lxx.friendtoo.base.annotation.Fragmentanntation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment切换工具：Activity中带 @Fragmentanntation 的字段在这里创建
 */
public class FragmentUtils {
    private FragmentActivity activity;
    private int resId;
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentUtils(FragmentActivity activity) {
        this.activity = activity;
        // getDeclaredFields covers only the activity's own class, not fields inherited from a
        // superclass.
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Fragmentanntation.class)) {
                try {
                    field.setAccessible(true);
                    Fragment fragment = (Fragment) field.get(activity);
                    if (fragment == null) {
                        // The field's type needs a public no-argument constructor; any reflection
                        // failure is rethrown as RuntimeException.
                        fragment = (Fragment) field.getType().newInstance();
                        field.set(activity, fragment);
                    }
                    fragments.add(fragment);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * @param resId 放Fragment的布局id
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * 显示这个Fragment，隐藏其它的（不替换，保留各自的状态）
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment other : fragments) {
            if (other != fragment && other.isAdded()) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(resId, fragment);
        }
        // Allowing state loss lets a switch after onSaveInstanceState go through instead of
        // throwing.
        transaction.commitAllowingStateLoss();
    }
}
