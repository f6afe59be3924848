package cn.com.gallelia.ttfs.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.gallelia.ttfs.events.NetEvent;
import cn.com.gallelia.ttfs.utils.CommUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION: on each connectivity change it posts a
 * NetEvent saying whether the device is connected now.
 */
public class NetConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetEvent(CommUtil.isNetworkAvaliable()));
    }
}
