/*
 * Collects and checks the paper invoice form, then passes it to the host activity's addInvoice
 * with the ids of what the member selected there. The host is captured in onAttach. In
 * onActivityCreated the layout from getLayoutId is inflated before initView finds the fields, and
 * a subclass can override both to add its own. A click on the submit button runs the checks in
 * field order.
 */
package cn.com.gallelia.ttfs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.activity.AddInvoiceActivity;
import cn.com.gallelia.ttfs.bean.OrderInvoiceRecordBean;
import cn.com.gallelia.ttfs.bean.PersonalCenterBean;
import cn.com.gallelia.ttfs.bean.TaocanInvoiceRecordBean;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for a paper invoice (普通发票) for the orders or packages selected in the host
 * AddInvoiceActivity: title, recipient, phone and the postal address, sent by
 * AddInvoiceActivity.addInvoice.
 */
public class InvoiceCommonFragment extends BaseFragment {

    protected AddInvoiceActivity mActivity;
    private TextView tv_price;
    private EditText et_invoice_title, et_invoice_name, et_invoice_phone, et_invoice_area, et_invoice_street;
    private String price;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes AddInvoiceActivity the only possible host; attaching to another activity
        // throws ClassCastException here.
        mActivity = (AddInvoiceActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initView, since findView searches the content area that setContentView
        // fills.
        setContentView(getLayoutId());
        setFragmentNavIsVisible(false);
        initView();
    }

    /** The form's layout; the special invoice's holds the same fields and its photo. */
    protected int getLayoutId() {
        return R.layout.fragment_invoice_common;
    }

    protected void initView() {
        tv_price = (TextView) findView(R.id.tv_price);
        // price stays null unless setPrice ran earlier; the layout's own text then remains.
        if (price != null) {
            tv_price.setText(price);
        }
        et_invoice_title = (EditText) findView(R.id.et_invoice_title);
        et_invoice_name = (EditText) findView(R.id.et_invoice_name);
        et_invoice_phone = (EditText) findView(R.id.et_invoice_phone);
        et_invoice_area = (EditText) findView(R.id.et_invoice_area);
        et_invoice_street = (EditText) findView(R.id.et_invoice_street);
        findView(R.id.btn_invoice_comple).setOnClickListener(this);
        // Recipient and phone start as the logged-in member's.
        PersonalCenterBean member = MyApplication.getMember();
        // With no stored member, both fields start empty for the member to fill in.
        if (member != null) {
            et_invoice_name.setText(StringUtil.toStringValues(member.getMemberName()));
            et_invoice_phone.setText(StringUtil.toStringValues(member.getMobilePhone()));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // InvoiceSpecialFragment handles its photo control before calling this, so only the submit
        // button gets past here.
        if (view.getId() != R.id.btn_invoice_comple) {
            return;
        }
        // Checked in screen order; only the first failing field is told.
        String invoice_title = et_invoice_title.getText().toString();
        // TextUtils.isEmpty treats only a zero-length string as empty, so a title made of spaces
        // passes.
        if (TextUtils.isEmpty(invoice_title)) {
            mActivity.showErrorToast("请输入发票抬头");
            return;
        }
        String invoice_name = et_invoice_name.getText().toString();
        if (TextUtils.isEmpty(invoice_name)) {
            mActivity.showErrorToast("请输入收件人");
            return;
        }
        String invoice_phone = et_invoice_phone.getText().toString();
        if (TextUtils.isEmpty(invoice_phone)) {
            mActivity.showErrorToast("请输入收件人手机号");
            return;
        } else if (!StringUtil.isMobileNo(invoice_phone)) {
            // Reached when the phone is not empty but fails StringUtil.isMobileNo.
            mActivity.showErrorToast("请输入正确的手机号");
            return;
        }
        String invoice_area = et_invoice_area.getText().toString();
        if (TextUtils.isEmpty(invoice_area)) {
            mActivity.showErrorToast("请输入所在地区");
            return;
        }
        String invoice_street = et_invoice_street.getText().toString();
        if (TextUtils.isEmpty(invoice_street)) {
            mActivity.showErrorToast("请输入详细地址");
            return;
        }
        // Orders take precedence over packages, as in InvoiceElectronicFragment.
        List<String> bizObjIds = new ArrayList<>();
        // An empty or null order list falls through to packages, so one request never mixes orders
        // and packages; if both lists are empty, nothing is sent and no message is shown.
        if (mActivity.mSlectOrderList != null && mActivity.mSlectOrderList.size() > 0) {
            for (OrderInvoiceRecordBean item : mActivity.mSlectOrderList) {
                bizObjIds.add(item.getOrderNo());
            }
            // Type 1 sends order numbers, and type 2 below sends package order numbers, with the
            // same five form fields.
            mActivity.addInvoice(1, invoice_title, invoice_name, invoice_phone, invoice_area, invoice_street, bizObjIds);
        } else if (mActivity.mSlectTaocanList != null && mActivity.mSlectTaocanList.size() > 0) {
            for (TaocanInvoiceRecordBean item : mActivity.mSlectTaocanList) {
                bizObjIds.add(item.getPackOrderNo());
            }
            mActivity.addInvoice(2, invoice_title, invoice_name, invoice_phone, invoice_area, invoice_street, bizObjIds);
        }
    }

    /**
     * Only stores the text, which initView shows, so it appears only if set before
     * onActivityCreated.
     */
    public void setPrice(String price) {
        this.price = price;
    }
}
