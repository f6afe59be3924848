package cn.com.gallelia.ttfs.net;

import android.app.Activity;
import android.content.Context;

import cn.com.gallelia.ttfs.activity.BaseActivity;
import cn.com.gallelia.ttfs.utils.LoadingTool;

import com.android.volley.Response;

/**
 * Hears the server's answer. Subclasses name the response class as the type argument and call
 * super.onResponse first.
 */
public class MyResponseListener<T> implements Response.Listener<T> {
    private final Context context;
    private final boolean dismissProgress;
    private final boolean dismissLoading;

    public MyResponseListener(Context context) {
        this(context, true, true);
    }

    /**
     * @param dismissProgress the answer ends the progress dialog that executeRequest showed
     * @param dismissLoading  the answer ends LoadingTool's overlay
     */
    public MyResponseListener(Context context, boolean dismissProgress, boolean dismissLoading) {
        this.context = context;
        this.dismissProgress = dismissProgress;
        this.dismissLoading = dismissLoading;
    }

    @Override
    public void onResponse(T response) {
        if (dismissProgress && context instanceof BaseActivity) {
            ((BaseActivity) context).dismissProgress();
        }
        if (dismissLoading && context instanceof Activity) {
            LoadingTool.EndLoading((Activity) context);
        }
    }
}
