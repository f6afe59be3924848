package cn.com.gallelia.ttfs.globle;

import android.app.Application;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.PersonalCenterBean;
import cn.com.gallelia.ttfs.utils.SPUtil;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;

/**
 * The application: it holds the Volley request queue and the state that the screens share.
 */
public class MyApplication extends Application {
    /** The backend server's address, read from the base_url setting. */
    public static String BASE_URL;
    /** The last location fix. */
    public static BDLocation mBdLocation;
    /** How near, in metres, the member must be to open the car's door; the server sets it. */
    public static String unLockCarDoorDistance;

    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BASE_URL = getString(R.string.base_url);
        requestQueue = Volley.newRequestQueue(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** The member number stored at login, empty when no member is logged in. */
    public static String getMemberno() {
        return SPUtil.getString("memberNo", "");
    }

    /** The member stored at login, or null. */
    public static PersonalCenterBean getMember() {
        return SPUtil.getObject("member", PersonalCenterBean.class);
    }
}
