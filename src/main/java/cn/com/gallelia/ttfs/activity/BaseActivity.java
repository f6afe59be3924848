package cn.com.gallelia.ttfs.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.utils.DialogUtil;

/**
 * The screens' base: it sends their requests and shows the progress dialog while they run.
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;

    /** Names the screen in the title bar (layout_title); its back control closes the screen. */
    protected void initTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void executeRequest(BaseRequest request) {
        executeRequest(request, true);
    }

    /**
     * @param showProgress the progress dialog shows until the answer comes
     */
    public void executeRequest(BaseRequest request, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        request.setTag(this);
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍候...");
        }
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The door dialog with its countdown; type 0 opens the door, 1 locks it, 2 finds the car. */
    public void showDoorStatusDialog(int type) {
        DialogUtil.showDoorStatusDialog(this, type);
    }

    public void dismissDoor() {
        DialogUtil.dismissDoor();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        MyApplication.getInstance().getRequestQueue().cancelAll(this);
        super.onDestroy();
    }
}
