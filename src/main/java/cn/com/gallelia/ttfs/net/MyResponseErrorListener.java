package cn.com.gallelia.ttfs.net;

import android.app.Activity;
import android.content.Context;

import cn.com.gallelia.ttfs.activity.BaseActivity;
import cn.com.gallelia.ttfs.utils.CommUtil;
import cn.com.gallelia.ttfs.utils.LoadingTool;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hears a failed request: it ends the progress dialog and the loading overlay.
 */
public class MyResponseErrorListener implements Response.ErrorListener {
    private final Context context;
    private final boolean showToast;

    public MyResponseErrorListener(Context context) {
        this(context, true);
    }

    /**
     * @param showToast the failure is told to the user in a toast
     */
    public MyResponseErrorListener(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissProgress();
        }
        if (context instanceof Activity) {
            LoadingTool.EndLoading((Activity) context);
        }
        if (showToast) {
            CommUtil.showToast(context, "网络连接失败，请稍后重试");
        }
    }
}
