/*
 * Checks a password string with three regex tests that must all pass.
 */
package com.app.lxx.friendtoo.utils;

/**
 * 密码格式校验
 */
public class PwdCheckUtil {

    /**
     * 8-16 位，只含字母和数字，且至少各有一个字母和一个数字
     */
    public static boolean isLetterDigit(String pwd) {
        // "abcdefgh" fails the digit test; "abcd1234" passes all three.
        return pwd != null
                && pwd.matches("^[A-Za-z0-9]{8,16}$")
                && pwd.matches(".*[0-9].*")
                && pwd.matches(".*[A-Za-z].*");
    }
}
