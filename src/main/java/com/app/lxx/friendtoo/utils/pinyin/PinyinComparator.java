/*
 * Sorts FriendEntity items by their letters string, and treats missing letters as "#".
 */
package com.app.lxx.friendtoo.utils.pinyin;

import com.app.lxx.friendtoo.ui.entity.FriendEntity;

import java.util.Comparator;

/**
 * 按 getLetters() 排序联系人：字母 A-Z 开头的在前（按字母序），其余（"#"、数字等）排在后面，
 * 首字符相同的条目总是相邻。
 */
public class PinyinComparator implements Comparator<FriendEntity> {

    /**
     * Holds no state, so one shared instance is enough.
     */
    private static PinyinComparator instance;

    public static synchronized PinyinComparator getInstance() {
        if (instance == null) {
            instance = new PinyinComparator();
        }
        return instance;
    }

    @Override
    public int compare(FriendEntity o1, FriendEntity o2) {
        String s1 = letters(o1);
        String s2 = letters(o2);
        boolean l1 = isLetter(s1);
        boolean l2 = isLetter(s2);
        // When exactly one side starts with A-Z it comes first: "B" against "#" returns -1.
        if (l1 != l2) {
            return l1 ? -1 : 1;
        }
        // Same group: compared by char code, so "#" (35) sorts before "1" (49).
        return s1.compareTo(s2);
    }

    private static String letters(FriendEntity entity) {
        String s = entity.getLetters();
        // null or empty becomes "#", so isLetter never reads charAt(0) of an empty string.
        return s == null || s.isEmpty() ? "#" : s;
    }

    private static boolean isLetter(String s) {
        char c = s.charAt(0);
        // Upper case only; "a" falls into the non-letter group.
        return c >= 'A' && c <= 'Z';
    }
}
