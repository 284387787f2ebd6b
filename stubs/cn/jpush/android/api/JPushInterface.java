/*
 * Stand-in for JPush's JPushInterface (not served by any registry here): a push service that
 * receives no pushes. init has nothing to connect to; the stand-in shows no notifications of its
 * own, so clearAllNotifications has none to clear.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
        // no push server: nothing to start
    }

    public static void clearAllNotifications(Context context) {
        // the stand-in has posted no notifications
    }
}
