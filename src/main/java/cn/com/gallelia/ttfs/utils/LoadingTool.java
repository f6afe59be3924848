package cn.com.gallelia.ttfs.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading overlay that a screen shows while it waits for the server.
 */
public class LoadingTool {
    private static ProgressDialog dialog;

    public static void StartLoading(Activity activity) {
        EndLoading(activity);
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void EndLoading(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
