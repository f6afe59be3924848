/*
 * Feeds a list view with invoice records. setData replaces the list and redraws it, and getCount
 * reads a null list as empty. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag. It maps each InvoiceBean to a title, a status label with one of two colours, the creation
 * time and the amount in yuan.
 */
package cn.com.gallelia.ttfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.InvoiceBean;
import cn.com.gallelia.ttfs.utils.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the invoice records: title, status, when and how much. getItem is the InvoiceBean,
 * which MyInvoiceActivity reads back through getItemAtPosition.
 */
public class InvoiceSpeciesListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<InvoiceBean> mData = new ArrayList<>();

    public InvoiceSpeciesListAdapter(Context context) {
        mContext = context;
    }

    /** The list to show; the adapter keeps it, so changes to it show after notifyDataSetChanged. */
    public void setData(List<InvoiceBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is never asked for a row while the data is
        // null.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public InvoiceBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an invoice when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its four views; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invoice, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_invoice_title);
            holder.status = (TextView) convertView.findViewById(R.id.tv_invoice_status);
            holder.time = (TextView) convertView.findViewById(R.id.tv_invoice_time);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_invoice_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvoiceBean bean = getItem(position);
        holder.title.setText(bean.getInvoiceTitle());
        // Only status 1 counts as issued (grey 已开票); every other value, including unknown ones,
        // shows as in progress (orange 开票中).
        boolean issued = bean.getInvoiceStatus() == 1;
        holder.status.setText(issued ? "已开票" : "开票中");
        holder.status.setTextColor(mContext.getResources().getColor(
                issued ? R.color.textview_797979 : R.color.textview_fc7830));
        holder.time.setText(bean.getCreateTime());
        // Whatever getDecimalFormatPrice returns is followed by 元, with no space between them.
        holder.amount.setText(CommUtil.getDecimalFormatPrice(bean.getInvoiceAmount()) + "元");
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView status;
        TextView time;
        TextView amount;
    }
}
