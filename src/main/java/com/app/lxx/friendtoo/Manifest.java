/*
 * Holds the app's custom push message permission name as a string constant.
 */
package com.app.lxx.friendtoo;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.app.lxx.friendtoo.permission.JPUSH_MESSAGE";
    }
}
