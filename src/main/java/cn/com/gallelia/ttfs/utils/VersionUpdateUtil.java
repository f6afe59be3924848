package cn.com.gallelia.ttfs.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;

import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.inface.OnCheckVersionListener;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.CheckVersionParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.CheckVersionResponse;

import com.android.volley.VolleyError;

/**
 * The version check: it asks the server for the newest version and offers it when its version
 * code is above the app's. Once the member accepts, DialogUtil's update dialog starts the
 * download, whose progress setProgress shows.
 */
public class VersionUpdateUtil {
    /** The download's progress, shown from the update's acceptance until the file is complete. */
    private static ProgressDialog progressDialog;

    /**
     * Tells the listener onHaveNew after showing the update dialog, onHaventNew when the app is
     * the newest, or onError when the server could not tell.
     */
    public static void checkUpdate(final Activity activity, final OnCheckVersionListener listener) {
        BaseRequest request = new BaseRequest(new CheckVersionParam(),
                new MyResponseListener<CheckVersionResponse>(activity, false, false) {
                    @Override
                    public void onResponse(CheckVersionResponse response) {
                        super.onResponse(response);
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            listener.onError();
                        } else if (response.getData().getVersionCode() > appVersionCode(activity)) {
                            if (!activity.isFinishing()) {
                                DialogUtil.showUpdateDialog(activity, response.getData(),
                                        new DialogUtil.OnDialogDoubleClickListener() {
                                            @Override
                                            public void onConfirm(View view) {
                                                setProgress(0, activity);
                                            }

                                            @Override
                                            public void onClose(View view) {
                                            }
                                        });
                            }
                            listener.onHaveNew();
                        } else {
                            listener.onHaventNew();
                        }
                    }
                }, new MyResponseErrorListener(activity, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                listener.onError();
            }
        });
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Moves the download's progress (0 to 100) on the activity; at 100 the progress closes.
     */
    public static void setProgress(int progress, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载新版本...");
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
        }
        if (progress >= 100) {
            progressDialog.dismiss();
            progressDialog = null;
            CommUtil.showToast(activity, "新版本下载完成");
            return;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setProgress(progress);
    }

    /** The app's version code from the manifest. */
    private static int appVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
