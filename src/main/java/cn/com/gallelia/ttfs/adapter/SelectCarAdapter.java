package cn.com.gallelia.ttfs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.activity.ConfirmRecentActivity;
import cn.com.gallelia.ttfs.bean.CarVoBean;
import cn.com.gallelia.ttfs.utils.CommUtil;
import cn.com.gallelia.ttfs.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager of the cars of the chosen park or car. Each page shows one car and the walking
 * distance to it; its order button opens ConfirmRecentActivity with "carNo" and "parkNo" for
 * request code 14, its billing button shows the car's prices.
 */
public class SelectCarAdapter extends PagerAdapter {
    public static final int REQUEST_CONFIRM = 14;

    private final Context context;
    private List<CarVoBean> data = new ArrayList<>();
    private String parkNo = "";
    private String walkLength = "";
    /** The member's current order; while there is one, no car can be ordered. */
    private String orderNo;
    /** The page shown; only its buttons act. */
    private int page = 0;

    public SelectCarAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CarVoBean> data) {
        this.data = data == null ? new ArrayList<CarVoBean>() : data;
        notifyDataSetChanged();
    }

    /** The park the cars stand in, "" for a car outside parks. */
    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }

    /** The walking distance text, e.g. "350米". */
    public void setWalkLength(String walkLength) {
        this.walkLength = walkLength;
        notifyDataSetChanged();
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final CarVoBean car = data.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_selectcar, container, false);
        ((TextView) view.findViewById(R.id.tv_carmodel)).setText(
                orEmpty(car.getCarBrandName()) + orEmpty(car.getCarModelName()));
        ((TextView) view.findViewById(R.id.tv_carplateno)).setText(car.getCarPlateNo());
        ((TextView) view.findViewById(R.id.tv_rangemileage)).setText("续航  " + car.getRangeMileage() + "km");
        ((TextView) view.findViewById(R.id.tv_walklength)).setText(
                TextUtils.isEmpty(walkLength) ? "" : "距离" + walkLength);
        ((TextView) view.findViewById(R.id.tv_index)).setText((position + 1) + "/" + getCount());
        view.findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != page) {
                    return;
                }
                if (!TextUtils.isEmpty(orderNo)) {
                    CommUtil.showToast(context, "您有未完成的订单");
                    return;
                }
                Intent intent = new Intent(context, ConfirmRecentActivity.class);
                intent.putExtra("carNo", car.getCarNo());
                intent.putExtra("parkNo", parkNo);
                ((Activity) context).startActivityForResult(intent, REQUEST_CONFIRM);
            }
        });
        view.findViewById(R.id.tv_billingway).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != page) {
                    return;
                }
                // DialogUtil reads a missing price as the text "null".
                DialogUtil.showBillingWayDialog(context,
                        orEmpty(car.getCarBrandName()) + orEmpty(car.getCarModelName())
                                + "  " + car.getCarPlateNo(),
                        String.valueOf(car.getServicePriceOfMinute()),
                        String.valueOf(car.getBillingCapPerDay()),
                        String.valueOf(car.getServicePriceOfKm()),
                        new DialogUtil.OnDialogshowBillingWayDialogClickListener() {
                            @Override
                            public void onClose(View view) {
                            }
                        });
            }
        });
        container.addView(view);
        return view;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on every change, so a new walking distance shows at once. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
