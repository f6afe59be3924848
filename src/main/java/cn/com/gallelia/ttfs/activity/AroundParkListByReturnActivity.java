/*
 * Lets the caller pick a park from either of two lists and hands it back as the result. onCreate
 * reads the position and city, wires both lists and the search controls, then calls loadAround to
 * fill districts from the server. search refills found from a text query. showList decides which
 * list, or the empty text, is visible, from the list meant and whether it is empty. Both adapters
 * read the shared fields districts and found directly, so each response handler refills its list
 * before notifying. pick ends the screen with the chosen park, and the static parkView also draws
 * NetPointActivity's rows.
 */
package cn.com.gallelia.ttfs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.AroundParkBean;
import cn.com.gallelia.ttfs.bean.AroundParkByTextBean;
import cn.com.gallelia.ttfs.bean.ParkBean;
import cn.com.gallelia.ttfs.bean.ParkListBean;
import cn.com.gallelia.ttfs.bean.ParkListByTextBean;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.AroundParkListParam;
import cn.com.gallelia.ttfs.net.params.ParkListByTextParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.AroundParkListResponse;
import cn.com.gallelia.ttfs.net.response.ParkListByTextResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;
import cn.com.gallelia.ttfs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The park search that MainActivity opens with the position ("latitude", "longitude") and its
 * "city". It lists the parks around the position grouped by district, and the parks whose name or
 * address holds a text. Picking a park returns RESULT_LIST (from the list) or RESULT_TEXT (from
 * the text search) with the park (a ParkBean) under "data".
 */
public class AroundParkListByReturnActivity extends BaseActivity {
    /**
     * Both codes differ from RESULT_OK and RESULT_CANCELED. A screen closed by back without pick
     * keeps the default RESULT_CANCELED, so the caller can tell "nothing chosen" from either list.
     */
    public static final int RESULT_LIST = 1;
    public static final int RESULT_TEXT = 2;

    /**
     * Default to 0 when the opener leaves the extras out, and are sent unchanged in both requests.
     */
    private double latitude;
    private double longitude;
    private String city;
    private EditText et_search;
    private TextView tv_empty;
    private ExpandableListView elv_park;
    private ListView lv_search;
    /**
     * Backing list of DistrictAdapter. It is final and refilled in place, so the adapter's view of
     * it never goes stale; only notifyDataSetChanged is needed after a change.
     */
    private final List<ParkListBean> districts = new ArrayList<>();
    /**
     * Backing list of FoundAdapter, refilled in place by each search answer; its indexes are the
     * rows of lv_search.
     */
    private final List<AroundParkByTextBean> found = new ArrayList<>();
    private DistrictAdapter districtAdapter;
    private FoundAdapter foundAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aroundparklist);
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        // May be null if the opener sent no "city"; it is passed on as is to both params.
        city = intent.getStringExtra("city");
        initTitle("选择网点");
        et_search = (EditText) findViewById(R.id.et_search);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        elv_park = (ExpandableListView) findViewById(R.id.elv_park);
        lv_search = (ListView) findViewById(R.id.lv_search);

        districtAdapter = new DistrictAdapter();
        elv_park.setAdapter(districtAdapter);
        // The group and child indexes map straight into districts and that district's park list,
        // the same order getChild and getChildView use.
        elv_park.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                pick(districts.get(groupPosition).getParkList().get(childPosition), RESULT_LIST);
                // True marks the click as handled.
                return true;
            }
        });
        foundAdapter = new FoundAdapter();
        lv_search.setAdapter(foundAdapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // FoundAdapter maps row position to the same index in found, so the row tapped is
                // the park returned.
                pick(found.get(position), RESULT_TEXT);
            }
        });

        // The search button and the keyboard's search action both run the same search().
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is taken; returning false for any other action leaves it
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Clearing the text brings the parks around back.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after trimming, so "  " also switches back. found is not cleared; the
                // search list is only hidden.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    showList(false);
                }
            }
        });
        // Runs once per creation; nothing else reloads the around list.
        loadAround();
    }

    private void loadAround() {
        AroundParkListParam param = new AroundParkListParam();
        param.setCity(city);
        param.setLatitude(latitude);
        param.setLongitude(longitude);
        // executeRequest shows the progress dialog and tags the request with this activity, so
        // BaseActivity.onDestroy cancels it if the screen closes first.
        executeRequest(new BaseRequest(param, new MyResponseListener<AroundParkListResponse>(this) {
            @Override
            public void onResponse(AroundParkListResponse response) {
                super.onResponse(response);
                // Cleared before the success check, so a refusal or missing data leaves an empty
                // list and the "附近暂无网点" text.
                districts.clear();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    districts.addAll(response.getData());
                }
                // Notified before expandGroup so group 0 exists in the view when it is expanded.
                districtAdapter.notifyDataSetChanged();
                // The nearest district opens at once.
                if (!districts.isEmpty()) {
                    elv_park.expandGroup(0);
                }
                showList(false);
            }
        }, new MyResponseErrorListener(this)));
    }

    private void search() {
        String text = et_search.getText().toString().trim();
        // An empty or all-blank query sends no request and only toasts.
        if (TextUtils.isEmpty(text)) {
            CommUtil.showToast(this, "请输入网点名称或地址");
            return;
        }
        ParkListByTextParam param = new ParkListByTextParam();
        param.setText(text);
        param.setCity(city);
        param.setLatitude(latitude);
        param.setLongitude(longitude);
        executeRequest(new BaseRequest(param, new MyResponseListener<ParkListByTextResponse>(this) {
            @Override
            public void onResponse(ParkListByTextResponse response) {
                super.onResponse(response);
                // Same clear-then-fill order as loadAround: a refusal or a null park list ends
                // with an empty found and the "没有找到相关网点" text.
                found.clear();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    ParkListByTextBean data = response.getData();
                    if (data.getParkVOSearchs() != null) {
                        found.addAll(data.getParkVOSearchs());
                    }
                }
                foundAdapter.notifyDataSetChanged();
                // Switches to the search side even when nothing was found, so the empty text
                // explains the blank list.
                showList(true);
            }
        }, new MyResponseErrorListener(this)));
    }

    /** Shows the text search's parks (true) or the parks around (false), or what is empty. */
    private void showList(boolean searching) {
        // Emptiness is taken from the list that is meant. Example: searching with found empty
        // hides lv_search and elv_park and shows tv_empty. Not searching with districts non-empty
        // shows only elv_park.
        boolean empty = searching ? found.isEmpty() : districts.isEmpty();
        lv_search.setVisibility(searching && !empty ? View.VISIBLE : View.GONE);
        elv_park.setVisibility(!searching && !empty ? View.VISIBLE : View.GONE);
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so it already matches the mode when tv_empty appears.
        tv_empty.setText(searching ? "没有找到相关网点" : "附近暂无网点");
    }

    /**
     * The park goes under "data", and setResult comes before finish so the caller gets it with
     * resultCode.
     */
    private void pick(AroundParkBean park, int resultCode) {
        Intent data = new Intent();
        data.putExtra("data", park);
        setResult(resultCode, data);
        finish();
    }

    /**
     * Fills a row of item_park with the park and its distance: "350米" under a kilometre, else
     * "1.2KM".
     */
    static View parkView(ParkBean park, double metres, View convertView, ViewGroup parent) {
        // convertView is reused as is; otherwise item_park is inflated without attaching, leaving
        // that to the list. The 米 branch tests the raw metres, so 999.6 stays there and Math.round
        // prints "1000米". 1000 or more goes to the KM branch as metres/1000.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_park, parent, false);
        ((TextView) view.findViewById(R.id.tv_parkname)).setText(park.getParkName());
        ((TextView) view.findViewById(R.id.tv_address)).setText(park.getAddressDetail());
        ((TextView) view.findViewById(R.id.tv_distance)).setText(metres < 1000 ? Math.round(metres) + "米"
                : StringUtil.toSingleFloat(metres / 1000) + "KM");
        ((TextView) view.findViewById(R.id.tv_carnum)).setText("可用车辆 " + park.getCarNum() + " 辆");
        // The same view is returned so the caller's recycling keeps working.
        return view;
    }

    /** The districts with their parks. */
    private class DistrictAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Read live from districts on each call, so it follows the latest loadAround after
            // notify.
            return districts.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A district whose park list is null shows as a group with no children.
            List<AroundParkBean> parks = districts.get(groupPosition).getParkList();
            return parks == null ? 0 : parks.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return districts.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return districts.get(groupPosition).getParkList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions; they change whenever districts is refilled, which is why
            // hasStableIds is false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(AroundParkListByReturnActivity.this).inflate(R.layout.item_park_group, parent, false);
            // The header shows getAddrRegion3Name and the count from getParkTakeNum, e.g. 3 gives
            // "3个网点可取车".
            ParkListBean district = districts.get(groupPosition);
            ((TextView) view.findViewById(R.id.tv_district)).setText(district.getAddrRegion3Name());
            ((TextView) view.findViewById(R.id.tv_parktakenum)).setText(district.getParkTakeNum() + "个网点可取车");
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            AroundParkBean park = districts.get(groupPosition).getParkList().get(childPosition);
            // The bean's own getDistance is passed as the metres that parkView formats.
            return parkView(park, park.getDistance(), convertView, parent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must be true, or the list does not report child clicks to onChildClick.
            return true;
        }
    }

    /** The parks the text search found. */
    private class FoundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Read live from found, so a new search shows after notifyDataSetChanged.
            return found.size();
        }

        @Override
        public Object getItem(int position) {
            return found.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as id; nothing here looks rows up by id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Distance comes from the bean, as in the district list, so both lists format it the
            // same way.
            return parkView(found.get(position), found.get(position).getDistance(), convertView, parent);
        }
    }
}
