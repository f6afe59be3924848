/*
 * Writes error-level log lines, under the tag ttfs unless one is given; a null message logs as the
 * text null.
 */
package cn.com.gallelia.ttfs.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("ttfs", String.valueOf(msg));
    }
}
