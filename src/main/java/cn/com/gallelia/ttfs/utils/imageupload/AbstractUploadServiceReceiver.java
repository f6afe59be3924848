/*
 * Turns the local broadcasts that UploadService sends into typed callbacks. register subscribes
 * this receiver to UploadService.ACTION through LocalBroadcastManager, and onReceive reads the
 * upload id and status and calls onProgress, onError or onCompleted with the matching extras. A
 * subclass hears only the reports sent while it is registered, so it should register before
 * starting an upload and unregister when it no longer wants them.
 */
package cn.com.gallelia.ttfs.utils.imageupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hears UploadService's reports on the main thread while registered; each callback names the
 * upload it is about.
 */
public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(UploadService.ACTION));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String uploadId = intent.getStringExtra(UploadService.EXTRA_ID);
        // A missing status reads as 0, which matches no STATUS_ constant, so such an intent falls
        // to the default case and no callback runs.
        switch (intent.getIntExtra(UploadService.EXTRA_STATUS, 0)) {
            case UploadService.STATUS_PROGRESS:
                onProgress(uploadId, intent.getIntExtra(UploadService.EXTRA_PROGRESS, 0));
                break;
            case UploadService.STATUS_ERROR:
                // UploadService puts the thrown exception in this extra when it reports an error,
                // which the cast depends on.
                onError(uploadId, (Exception) intent.getSerializableExtra(UploadService.EXTRA_ERROR));
                break;
            case UploadService.STATUS_COMPLETED:
                onCompleted(uploadId, intent.getIntExtra(UploadService.EXTRA_CODE, 0),
                        intent.getStringExtra(UploadService.EXTRA_BODY));
                break;
            default:
                break;
        }
    }

    /** @param progress the percentage sent, 0 to 100 */
    public abstract void onProgress(String uploadId, int progress);

    public abstract void onError(String uploadId, Exception exception);

    /** @param serverResponseMessage the server's answer, the body of its response */
    public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage);
}
