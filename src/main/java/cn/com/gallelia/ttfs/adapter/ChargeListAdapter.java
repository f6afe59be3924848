/*
 * Feeds a list view with charge records. setData replaces the list and redraws it, and getCount
 * reads a null list as empty. getView inflates item_charge only for new rows and keeps the row's
 * three text views in a ViewHolder stored as the row's tag. Each row shows the charge name, its
 * time and the amount with an explicit sign.
 */
package cn.com.gallelia.ttfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.ChargeBean;
import cn.com.gallelia.ttfs.utils.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the charge list: what, when, and the signed amount (orange when it adds to the
 * balance, grey when it takes from it).
 */
public class ChargeListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<ChargeBean> mData = new ArrayList<>();

    public ChargeListAdapter(Context context) {
        mContext = context;
    }

    /** The list to show; the adapter keeps it, so changes to it show after notifyDataSetChanged. */
    public void setData(List<ChargeBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list passed to setData counts as zero rows, so the list shows nothing instead of
        // failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ChargeBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its views; a recycled row reuses the holder
        // saved in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_charge, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_charge_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_charge_time);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_charge_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChargeBean bean = getItem(position);
        holder.name.setText(bean.getChargeName());
        holder.time.setText(bean.getCreateTime());
        double amount = bean.getChargeAmount();
        // The sign is written by hand and only the magnitude is formatted, so -12.5 shows as "-"
        // followed by the formatted 12.5; zero is not below zero and gets "+".
        holder.amount.setText((amount < 0 ? "-" : "+") + CommUtil.getDecimalFormatPrice(Math.abs(amount)));
        holder.amount.setTextColor(mContext.getResources().getColor(
                amount < 0 ? R.color.textview_797979 : R.color.textview_fc7830));
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView time;
        TextView amount;
    }
}
