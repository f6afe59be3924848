package cn.com.gallelia.ttfs.fragment;

import android.view.View;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.utils.DialogUtil;

/**
 * Form for a special invoice (专用发票): the paper invoice's fields and the taxpayer notice photo,
 * which AddInvoiceActivity takes or picks and uploads when its control is tapped.
 */
public class InvoiceSpecialFragment extends InvoiceCommonFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoice_special;
    }

    @Override
    protected void initView() {
        super.initView();
        findView(R.id.iv_taxpayer_notice).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_taxpayer_notice) {
            DialogUtil.showSeletPhotoDialog(mActivity, mActivity);
            return;
        }
        super.onClick(view);
    }
}
