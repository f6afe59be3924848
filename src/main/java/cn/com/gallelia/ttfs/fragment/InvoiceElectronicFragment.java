/*
 * Collects electronic-invoice details (title, recipient name, phone, email), checks them in order,
 * and submits them with the host activity's selected orders or packages as one AddInvoiceParam
 * request. The host AddInvoiceActivity, cached in onAttach, supplies the selected lists, the
 * invoice amounts, and the toast and finish calls. The price comes in through setPrice and is
 * shown once the view is built. onActivityCreated sets the layout and prefills name and phone from
 * the logged-in member. A tap on the submit button validates the fields and calls addInvoice,
 * whose success dialog sets result 100 and closes the activity.
 */
package cn.com.gallelia.ttfs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.activity.AddInvoiceActivity;
import cn.com.gallelia.ttfs.bean.OrderInvoiceRecordBean;
import cn.com.gallelia.ttfs.bean.PersonalCenterBean;
import cn.com.gallelia.ttfs.bean.TaocanInvoiceRecordBean;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.AddInvoiceParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.BaseResponse;
import cn.com.gallelia.ttfs.utils.DialogUtil;
import cn.com.gallelia.ttfs.utils.StringUtil;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class InvoiceElectronicFragment extends BaseFragment {

    /**
     * Set in onAttach, so onClick and addInvoice need the fragment attached first; a host that is
     * not an AddInvoiceActivity fails with ClassCastException at the cast.
     */
    private AddInvoiceActivity mActivity;
    private TextView tv_price;
    private EditText et_invoice_title,et_invoice_name,et_invoice_phone,et_invoice_emailAddress;
    private Button btn_invoice_comple;
    /**
     * Held until initView copies it into tv_price; a null value leaves the layout's own text in
     * place.
     */
    private String price;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity= (AddInvoiceActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initView so that findView can locate the widgets.
        setContentView(R.layout.fragment_invoice_electronic);
        setFragmentNavIsVisible(false);
        initView();
    }

    private void initView() {
        tv_price = (TextView) findView(R.id.tv_price);
        if(price!=null){
            tv_price.setText(price);
        }
        et_invoice_title = (EditText) findView(R.id.et_invoice_title);
        et_invoice_name = (EditText) findView(R.id.et_invoice_name);
        et_invoice_phone = (EditText) findView(R.id.et_invoice_phone);
        et_invoice_emailAddress = (EditText) findView(R.id.et_invoice_emailAddress);
        btn_invoice_comple = (Button) findView(R.id.btn_invoice_comple);
        btn_invoice_comple.setOnClickListener(this);
        // Prefills recipient name and phone from the cached member, each passed through
        // StringUtil.toStringValues; with no member, both fields start empty.
        PersonalCenterBean mPersonalCenterBean= MyApplication.getMember();
        if(mPersonalCenterBean!=null){
            et_invoice_name.setText(StringUtil.toStringValues(mPersonalCenterBean.getMemberName()));
            et_invoice_phone.setText(StringUtil.toStringValues(mPersonalCenterBean.getMobilePhone()));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case  R.id.btn_invoice_comple:
                // Fields are checked in screen order, and the first empty or invalid one shows a
                // toast and returns, so the user sees one error at a time and no request is sent.
                String invoice_title=et_invoice_title.getText().toString();
                if(TextUtils.isEmpty(invoice_title)){
                    mActivity.showErrorToast("请输入发票抬头");
                    return;
                }
                String invoice_name=et_invoice_name.getText().toString();
                if(TextUtils.isEmpty(invoice_name)){
                    mActivity.showErrorToast("请输入收件人");
                    return;
                }
                String invoice_phone=et_invoice_phone.getText().toString();
                if(TextUtils.isEmpty(invoice_phone)){
                    mActivity.showErrorToast("请输入收件人手机号");
                    return;
                }else if(!StringUtil.isMobileNo(invoice_phone)){
                    mActivity.showErrorToast("请输入正确的手机号");
                    return;
                }

                String invoice_emailAddress=et_invoice_emailAddress.getText().toString();
                if(TextUtils.isEmpty(invoice_emailAddress)){
                    mActivity.showErrorToast("请输入邮箱地址");
                    return;
                }
                // Selected orders take priority, so the package list is ignored whenever any order
                // is selected. For example, two selected orders put their two order numbers in
                // bizObjIds and send type 1. If both lists are null or empty, nothing is sent and
                // no message is shown.
                List<String> bizObjIds=new ArrayList<>();
                if(mActivity.mSlectOrderList!=null&&mActivity.mSlectOrderList.size()>0){
                    for (OrderInvoiceRecordBean item:mActivity.mSlectOrderList) {
                        bizObjIds.add(item.getOrderNo());
                    }
                    addInvoice(1,invoice_title,invoice_emailAddress,invoice_name,invoice_phone,bizObjIds);  //--订单权益
                }else if(mActivity.mSlectTaocanList!=null&&mActivity.mSlectTaocanList.size()>0){
                    for (TaocanInvoiceRecordBean item:mActivity.mSlectTaocanList) {
                        bizObjIds.add(item.getPackOrderNo());
                    }
                    addInvoice(2,invoice_title,invoice_emailAddress,invoice_name,invoice_phone,bizObjIds); //--套餐权益

                }

                break;
        }
    }

    /**
     * invoice_bizObjType picks the amount from mActivity.mBean (1 gives the order price, 2 the
     * package price); any other value leaves the amount unset.
     */
    private void addInvoice(int invoice_bizObjType, String invoice_title, String emailAddress, String invoice_name, String invoice_phone,List<String> bizObjIds) {

        AddInvoiceParam param=new AddInvoiceParam();
        param.setMemberNo(MyApplication.getMemberno());  //会员编号
        param.setBizObjType(invoice_bizObjType);//1订单；2套餐
        param.setInvoiceType(3);//3电子普通发票
        param.setName(invoice_name);
        param.setPhone(invoice_phone);
        param.setEmailAddress(emailAddress);
        param.setInvoiceTitle(invoice_title);
        if(invoice_bizObjType==1){
            param.setInvoiceAmount(mActivity.mBean.getOrderInvoicePrice());//1订单；2套餐  只能有一个不为空
        }else if(invoice_bizObjType==2){
            param.setInvoiceAmount(mActivity.mBean.getTaocanInvoicePrice());//1订单；2套餐  只能有一个不为空
        }
        param.setBizObjId(bizObjIds);
        // The request runs asynchronously, and both listeners are bound to mActivity for their
        // base handling.
        excuteRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(mActivity) {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                super.onResponse(baseResponse);
                // A null response is ignored. A failed one shows the server's message, converted
                // by toStringValues.
                if(baseResponse!=null){
                    if(baseResponse.isSuccess()){

                        String content="提交成功！";
                        DialogUtil.showHintDialog2(mActivity, content, new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm(View v) {
                                // Result code 100 is set before finish so that the calling
                                // activity receives it.
                                mActivity.setResult(100);
                                mActivity.finish();

                            }
                        });
                    }else{
                        mActivity.showErrorToast(StringUtil.toStringValues(baseResponse.getMsg()));
                    }
                }
            }
        }, new MyResponseErrorListener(mActivity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Network or Volley failures get a fixed retry toast after the base error
                // handling.
                mActivity.showErrorToast("请求服务器失败，请重试");

            }
        }));
    }


    public void setPrice(String price) {

        // The value is only stored here. If this is called after initView has run, the displayed
        // price does not change.
        this.price = price;

    }
}
