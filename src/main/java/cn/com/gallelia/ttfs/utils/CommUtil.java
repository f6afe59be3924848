/*
 * Static helpers that the screens share for toasts, price text, the connectivity check, permission
 * results and gallery picture paths. The connectivity check reaches the system service through the
 * application object, so it needs no caller context.
 */
package cn.com.gallelia.ttfs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.com.gallelia.ttfs.globle.MyApplication;

import java.text.DecimalFormat;

public class CommUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A price with two decimal places. */
    public static String getDecimalFormatPrice(double price) {
        // DecimalFormat rounds half-even by default, e.g. 3.456 gives 3.46 and 0 gives 0.00.
        return new DecimalFormat("0.00").format(price);
    }

    public static boolean isNetworkAvaliable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and counts as offline, as does a network that exists but is
        // not yet connected.
        return info != null && info.isConnected();
    }

    /** True when every permission asked for was granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array, which Android hands back when the request was interrupted, counts
        // as refused.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The file path of a picture that the gallery hands back as a content Uri. */
    public static String getPhotoPathFromContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, so the media provider is not queried.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks only for the DATA column; the first row's value is the path, or null when no row
        // comes back.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closing in finally releases the cursor on every return path.
            cursor.close();
        }
    }
}
