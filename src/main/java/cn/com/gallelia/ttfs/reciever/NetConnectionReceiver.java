package cn.com.gallelia.ttfs.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.gallelia.ttfs.events.NetEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION: on each connectivity change it posts a
 * NetEvent saying whether the device is connected now.
 */
public class NetConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        EventBus.getDefault().post(new NetEvent(info != null && info.isConnected()));
    }
}
