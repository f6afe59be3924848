/*
 * Lists parks near a car position. onCreate builds carPosition from the extras, 0 when absent.
 * loadParks sends the member number and that position as strings, refills the shared parks list
 * and toggles tv_empty. ParkAdapter draws each row with AroundParkListByReturnActivity.parkView
 * and computes the distance per row with Baidu's DistanceUtil, from carPosition to the park's own
 * coordinates. Rows keep the order the server returns.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.ParkBean;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.GetCarAndParkByAroundParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.GetCarAndParkByAroundResponse;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 还车网点: the parks around the car ("carLatitude", "carLongitude"), nearest first, with their
 * distance from the car.
 */
public class NetPointActivity extends BaseActivity {
    /**
     * Set once in onCreate and read by every getView for the distance.
     */
    private LatLng carPosition;
    private final List<ParkBean> parks = new ArrayList<>();
    private ParkAdapter adapter;
    private TextView tv_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netpoint);
        carPosition = new LatLng(getIntent().getDoubleExtra("carLatitude", 0),
                getIntent().getDoubleExtra("carLongitude", 0));
        initTitle("还车网点");
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        adapter = new ParkAdapter();
        ((ListView) findViewById(R.id.lv_netpoint)).setAdapter(adapter);
        loadParks();
    }

    private void loadParks() {
        GetCarAndParkByAroundParam param = new GetCarAndParkByAroundParam();
        param.setMemberNo(MyApplication.getMemberno());
        // Sent as text, e.g. 31.2 becomes "31.2".
        param.setLatitude(String.valueOf(carPosition.latitude));
        param.setLongitude(String.valueOf(carPosition.longitude));
        executeRequest(new BaseRequest(param, new MyResponseListener<GetCarAndParkByAroundResponse>(this) {
            @Override
            public void onResponse(GetCarAndParkByAroundResponse response) {
                super.onResponse(response);
                parks.clear();
                // A null response, data or park list all end as an empty list with tv_empty shown.
                if (response != null && response.getData() != null && response.getData().getPark() != null) {
                    parks.addAll(response.getData().getPark());
                }
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(parks.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new MyResponseErrorListener(this)));
    }

    private class ParkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return parks.size();
        }

        @Override
        public Object getItem(int position) {
            return parks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ParkBean park = parks.get(position);
            // The park's latitude and longitude must be numeric strings, since Double.parseDouble
            // throws on null or other text. The distance in metres then feeds parkView's 米/KM
            // rule.
            double metres = DistanceUtil.getDistance(carPosition, new LatLng(Double.parseDouble(park.getLatitude()),
                    Double.parseDouble(park.getLongitude())));
            return AroundParkListByReturnActivity.parkView(park, metres, convertView, parent);
        }
    }
}
