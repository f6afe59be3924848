package cn.com.gallelia.ttfs.utils;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtils {

    /** Colours the status bar with the colour resource given. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
