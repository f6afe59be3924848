/*
 * Loads one invoice and fills six labelled text views. onCreate binds the views, then
 * getInvoiceDetail sends the request through BaseActivity.executeRequest, which shows the progress
 * dialog and ties the request to this screen. The response handler passes the InvoiceBean to
 * showInvoice on success and toasts the server's message otherwise. Transport failures go to
 * MyResponseErrorListener.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.InvoiceBean;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.InvoiceDetailParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.InvoiceDetailResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;

/**
 * 发票详情: loads the invoice that the extra "invoiceId" names and shows it. A refusal from the
 * server (e.g. no such invoice, or no "invoiceId" at all) shows its message.
 */
public class InvoiceDetailsActivity extends BaseActivity {
    private TextView tv_invoice_title, tv_invoice_type, tv_invoice_amount, tv_invoice_status,
            tv_invoice_time, tv_invoice_email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicedetails);
        initTitle("发票详情");
        tv_invoice_title = (TextView) findViewById(R.id.tv_invoice_title);
        tv_invoice_type = (TextView) findViewById(R.id.tv_invoice_type);
        tv_invoice_amount = (TextView) findViewById(R.id.tv_invoice_amount);
        tv_invoice_status = (TextView) findViewById(R.id.tv_invoice_status);
        tv_invoice_time = (TextView) findViewById(R.id.tv_invoice_time);
        tv_invoice_email = (TextView) findViewById(R.id.tv_invoice_email);
        getInvoiceDetail(getIntent().getStringExtra("invoiceId"));
    }

    private void getInvoiceDetail(String invoiceId) {
        InvoiceDetailParam param = new InvoiceDetailParam();
        param.setInvoiceId(invoiceId);
        executeRequest(new BaseRequest(param, new MyResponseListener<InvoiceDetailResponse>(this) {
            @Override
            public void onResponse(InvoiceDetailResponse response) {
                super.onResponse(response);
                // Both the success flag and data are required; a success without data also falls
                // to the toast.
                if (response.isSuccess() && response.getData() != null) {
                    showInvoice(response.getData());
                } else {
                    CommUtil.showToast(InvoiceDetailsActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    private void showInvoice(InvoiceBean invoice) {
        tv_invoice_title.setText("发票抬头：" + invoice.getInvoiceTitle());
        tv_invoice_type.setText("发票类型：" + invoice.getInvoiceType());
        // The amount goes through CommUtil.getDecimalFormatPrice, then "元" is appended.
        tv_invoice_amount.setText("发票金额：" + CommUtil.getDecimalFormatPrice(invoice.getInvoiceAmount()) + "元");
        // Only status 1 reads 已开票; every other value, 0 included, reads 开票中.
        tv_invoice_status.setText("开票状态：" + (invoice.getInvoiceStatus() == 1 ? "已开票" : "开票中"));
        tv_invoice_time.setText("申请时间：" + invoice.getCreateTime());
        // The email is the only field passed through textOf.
        tv_invoice_email.setText("接收邮箱：" + textOf(invoice.getEmail()));
    }

    /** "--" for a field the server left out. */
    private static String textOf(String value) {
        // Null or "" becomes "--"; a blank such as " " is kept as it is.
        return value == null || value.length() == 0 ? "--" : value;
    }
}
