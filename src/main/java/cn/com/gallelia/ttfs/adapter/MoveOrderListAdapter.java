package cn.com.gallelia.ttfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.MyOrderBean;
import cn.com.gallelia.ttfs.utils.CommUtil;

import java.util.List;

/**
 * The rows of the order list: order number, status, car, time and amount. A tap on a row calls
 * the listener's onTableClick with the row's position and order.
 */
public class MoveOrderListAdapter extends BaseAdapter {
    private final List<MyOrderBean> mData;
    private final Context mContext;
    private OnClickListener mOnClickListener;

    /** The adapter keeps the list, so changes to it show after notifyDataSetChanged. */
    public MoveOrderListAdapter(List<MyOrderBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setmOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyOrderBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myorder, parent, false);
            holder = new ViewHolder();
            holder.orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.car = (TextView) convertView.findViewById(R.id.tv_order_car);
            holder.time = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_order_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyOrderBean bean = getItem(position);
        holder.orderNo.setText("订单号：" + bean.getOrderNo());
        holder.status.setText(getStatusText(bean.getOrderStatus(), bean.getPayStatus()));
        // Orange while the order still needs the member (booked, driving, unpaid).
        boolean open = bean.getOrderStatus() < 3 || (bean.getOrderStatus() == 3 && bean.getPayStatus() == 0);
        holder.status.setTextColor(mContext.getResources().getColor(
                open ? R.color.textview_fc7830 : R.color.textview_797979));
        holder.car.setText(bean.getCarPlateNo() + "  " + bean.getCarModelName());
        holder.time.setText(bean.getCreateTime());
        holder.amount.setText(CommUtil.getDecimalFormatPrice(bean.getPayableAmount()) + "元");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onTableClick(position, bean);
                }
            }
        });
        return convertView;
    }

    /** The order's status: 0 and 1 booked, 2 driving, 3 ended (paid or not), 4 cancelled. */
    public static String getStatusText(int orderStatus, int payStatus) {
        switch (orderStatus) {
            case 0:
            case 1:
                return "已预约";
            case 2:
                return "行驶中";
            case 3:
                return payStatus == 0 ? "待支付" : "已完成";
            case 4:
                return "已取消";
            default:
                return "";
        }
    }

    private static class ViewHolder {
        TextView orderNo;
        TextView status;
        TextView car;
        TextView time;
        TextView amount;
    }

    /** What the owner does for a row. */
    public interface OnClickListener {
        /** The row was tapped. */
        void onTableClick(int position, MyOrderBean data);

        /** The row's pay control; the rows show none, so nothing calls it. */
        void onPayClick(int position, MyOrderBean data);

        /** The row's delete control; the rows show none, so nothing calls it. */
        void onDeleteClick(int position, MyOrderBean data);
    }
}
