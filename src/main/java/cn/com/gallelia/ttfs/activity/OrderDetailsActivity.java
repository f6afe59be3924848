/*
 * Loads one trip order named by the "orderNo" extra and fills eleven labelled text views.
 * getOrderDetail sends the request through executeRequest. Its handler hands the TripOrderBean to
 * showOrder on success or toasts the server's message otherwise. The status label comes from
 * MoveOrderListAdapter.getStatusText, which is given both the order and the pay status. Money goes
 * through CommUtil.getDecimalFormatPrice, and transport errors go to MyResponseErrorListener.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.adapter.MoveOrderListAdapter;
import cn.com.gallelia.ttfs.bean.TripOrderBean;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.OrderDetailParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.OrderDetailResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;

/**
 * 订单详情: loads the order that the extra "orderNo" names and shows its main fields. A refusal
 * from the server shows its message.
 */
public class OrderDetailsActivity extends BaseActivity {
    private TextView tv_order_no, tv_order_status, tv_order_car, tv_take_location, tv_return_location,
            tv_start_time, tv_finish_time, tv_order_duration, tv_order_mileage, tv_payable_amount,
            tv_need_pay_amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails);
        initTitle("订单详情");
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_car = (TextView) findViewById(R.id.tv_order_car);
        tv_take_location = (TextView) findViewById(R.id.tv_take_location);
        tv_return_location = (TextView) findViewById(R.id.tv_return_location);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_order_duration = (TextView) findViewById(R.id.tv_order_duration);
        tv_order_mileage = (TextView) findViewById(R.id.tv_order_mileage);
        tv_payable_amount = (TextView) findViewById(R.id.tv_payable_amount);
        tv_need_pay_amount = (TextView) findViewById(R.id.tv_need_pay_amount);
        getOrderDetail(getIntent().getStringExtra("orderNo"));
    }

    private void getOrderDetail(String orderNo) {
        OrderDetailParam param = new OrderDetailParam();
        param.setOrderNo(orderNo);
        executeRequest(new BaseRequest(param, new MyResponseListener<OrderDetailResponse>(this) {
            @Override
            public void onResponse(OrderDetailResponse response) {
                super.onResponse(response);
                // Both the success flag and data are required; a success without data also shows
                // the toast.
                if (response.isSuccess() && response.getData() != null) {
                    showOrder(response.getData());
                } else {
                    CommUtil.showToast(OrderDetailsActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    private void showOrder(TripOrderBean order) {
        tv_order_no.setText("订单编号：" + order.getOrderNo());
        // The label depends on two values, so the same order status can read differently once
        // payment changes.
        tv_order_status.setText("订单状态：" + MoveOrderListAdapter.getStatusText(order.getOrderStatus(), order.getPayStatus()));
        tv_order_car.setText("车辆：" + order.getCarPlateNo() + "  " + order.getCarBrandName() + " " + order.getCarModelName());
        // The two places and two times pass through textOf; duration and mileage are printed as
        // given with 分钟 and 公里.
        tv_take_location.setText("取车地点：" + textOf(order.getActualTakeLoacton()));
        tv_return_location.setText("还车地点：" + textOf(order.getActualTerminalLocation()));
        tv_start_time.setText("开始计费：" + textOf(order.getStartBillingTime()));
        tv_finish_time.setText("结束时间：" + textOf(order.getFinishTime()));
        tv_order_duration.setText("用车时长：" + order.getOrderDuration() + "分钟");
        tv_order_mileage.setText("行驶里程：" + order.getOrderMileage() + "公里");
        // The order total and the amount still due are formatted the same way, each followed by 元.
        tv_payable_amount.setText("订单金额：" + CommUtil.getDecimalFormatPrice(order.getPayableAmount()) + "元");
        tv_need_pay_amount.setText("待支付：" + CommUtil.getDecimalFormatPrice(order.getNeedPayaAmount()) + "元");
    }

    /** "--" for a field the server left out, e.g. the return place of an order still driving. */
    private static String textOf(String value) {
        // Null or "" becomes "--"; a blank such as " " is shown as it is.
        return value == null || value.length() == 0 ? "--" : value;
    }
}
