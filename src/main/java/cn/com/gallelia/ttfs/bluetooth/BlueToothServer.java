/*
 * Keeps one shared Bluetooth link to a single device, picked by MAC address. It turns on the
 * adapter, scans for that MAC, bonds with it, opens an SPP connection, sends AT-style commands and
 * reads replies split by a line terminator. Each long step runs on a new background thread. That
 * thread polls a flag every 150 ms for up to 15000 ms and reports the outcome as an EventBus post
 * with a numeric code. isMainActivity chooses whether the event is a BlueToothState or a
 * BlueToothState2. Broadcast receivers and public methods write the shared fields (mBSC,
 * mBlueToothMac, mActivity and the boolean flags), and the polling threads read them.
 */
package cn.com.gallelia.ttfs.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.gallelia.ttfs.bean.BlueToothState;
import cn.com.gallelia.ttfs.bean.BlueToothState2;
import cn.com.gallelia.ttfs.utils.StringUtil;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙的使用，只要不销毁可以继续使用，即使连接状态断开
 */
public class BlueToothServer {

    /**
     * Remote device found by MAC in onPair. onPairFail removes the bond from this device, so it
     * has nothing to act on before onPair has run.
     */
    private BluetoothDevice mBDevice = null;
    /**
     * The single SPP connection, or null when there is none. createConn creates it, closeConn and
     * failed connects clear it, and the command methods and the receive loop read it.
     */
    private BluetoothSppClient mBSC = null;

    /**
     * Activity whose context registered the broadcast receivers. The same one is used later to
     * unregister them.
     */
    private Activity mActivity;
    private String mBlueToothMac = "";

    /**
     * Written by _pairingReceiver on the broadcast thread and polled by the thread in onPair.
     */
    private boolean mbBonded = false;
    private static volatile BlueToothServer mDefaultInstance;
    private EventBus mEventBus;
    /**
     * Terminator added to every command sent. onReceive also gives it to the client as the receive
     * stop flag.
     */
    private String msEndFlg = "\r\n";


    /**
     * Whether the adapter was already on before onOpenBlueTooth. closeConn turns the adapter off
     * only when this is false. The default of true means closeConn leaves the adapter on if
     * onOpenBlueTooth never ran.
     */
    private boolean mbBleStatusBefore = true;

    private BluetoothAdapter mBT;

    /**
     * Set by _finshedReceiver and polled by the discovery thread.
     */
    private boolean mDiscoveryFinished;

    /**
     * 获取消息是否成功
     */
    private boolean isGetMassageSuccess = false;


    /**
     * Double-checked locking on a volatile field, so threads that race here still get one
     * instance.
     */
    public static BlueToothServer getInstance() {
        if (mDefaultInstance == null) {
            synchronized (BlueToothServer.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new BlueToothServer();
                }
            }
        }

        return mDefaultInstance;
    }

    private BlueToothServer() {
        // getDefaultAdapter returns null on hardware without Bluetooth. onOpenBlueTooth, closeConn
        // and isOpenBlueTooth test for that.
        mBT = BluetoothAdapter.getDefaultAdapter();
        mEventBus = EventBus.getDefault();
    }


    public void onOpenBlueTooth(final boolean isMainActivity) {

        // Records the state before the thread may switch the adapter on, so closeConn can restore
        // it.
        if (mBT != null)
            mbBleStatusBefore = mBT.isEnabled();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The 15000 ms budget, used in 150 ms steps, allows at most 100 checks.
                int iWait = 15000;
                if (null == mBT) {
                    if (isMainActivity)
                        mEventBus.post(new BlueToothState(1004));
                    else
                        mEventBus.post(new BlueToothState2(1004));
                } else {
                    // If the adapter is already on, the thread ends without posting anything.
                    if (!mBT.isEnabled()) {
                        mBT.enable();
                        while (iWait > 0) {
                            if (mBT.isEnabled()) {
                                break;
                            }
                            // Example: if the adapter is on by the third check, iWait is 15000 -
                            // 450 = 14550, which is above 0, so 1001 is posted. If it never comes
                            // on, 100 steps bring iWait to 0 and 1004 is posted.
                            iWait -= 150;
                            SystemClock.sleep(150);
                        }
                        // 1004 when Bluetooth did not come on within the wait, else 1001.
                        int state = iWait <= 0 ? 1004 : 1001;
                        if (isMainActivity)
                            mEventBus.post(new BlueToothState(state));
                        else
                            mEventBus.post(new BlueToothState2(state));
                    }
                }
            }
        }).start();
    }


    /**
     * 扫描
     */
    private void onDiscovery(Activity activity, String mac) {
        mActivity = activity;
        mBlueToothMac = mac;
        if (activity != null && !TextUtils.isEmpty(mac)) {
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // Both receivers are registered on this activity. _finshedReceiver unregisters them
            // when discovery ends.
            activity.registerReceiver(_finshedReceiver, intentFilter);
            IntentFilter intentFilter2 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            activity.registerReceiver(_foundReceiver, intentFilter2);
            mBT.startDiscovery();

            mDiscoveryFinished = false;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reports 2004 when the adapter is off but still goes on to wait for discovery
                    // to finish.
                    if (!mBT.isEnabled())
                        mEventBus.post(new BlueToothState(2004));

                    int iWait = 15000;
                    // Waits up to 15 s for _finshedReceiver to set mDiscoveryFinished.
                    while (iWait > 0) {
                        if (mDiscoveryFinished) {
                            mEventBus.post(new BlueToothState(2001));
                            break;
                        }
                        iWait -= 150;
                        SystemClock.sleep(150);
                    }

                    mEventBus.post(new BlueToothState(2001));
                }
            }).start();
        }
    }

    BroadcastReceiver _finshedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mDiscoveryFinished = true;
            // Unregisters both receivers through mActivity so they stay registered only for one
            // scan.
            mActivity.unregisterReceiver(_finshedReceiver);
            mActivity.unregisterReceiver(_foundReceiver);
        }
    };

    private BroadcastReceiver _foundReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Found broadcasts for other devices are ignored. The MAC comparison ignores case.
            if (!TextUtils.isEmpty(mBlueToothMac)) {
                if (mBlueToothMac.equalsIgnoreCase(device.getAddress())) {//获取正确设备

                    // Stops the scan once the target is seen. Android then sends discovery
                    // finished, which unregisters the receivers.
                    if (mBT.isDiscovering())
                        mBT.cancelDiscovery();

                    Bundle extras = intent.getExtras();
                    Hashtable<String, String> htDeviceInfo = new Hashtable<>();
                    htDeviceInfo.put("RSSI", String.valueOf(extras.get(BluetoothDevice.EXTRA_RSSI)));
                    htDeviceInfo.put("NAME", StringUtil.toStringValues(device.getName()));
                    htDeviceInfo.put("COD", String.valueOf(extras.get(BluetoothDevice.EXTRA_CLASS)));

                    // The flag on event 2000 says whether the device is already bonded.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        // A single 2000 event reports the target device. Its flag tells
                        // subscribers whether bonding can be skipped.
                        mEventBus.post(new BlueToothState(2000, true));
                    } else {
                        mEventBus.post(new BlueToothState(2000, false));
                    }
                }
            }
        }
    };


    public void onPair(Activity activity, String mac, boolean isMainActivity) {
        mActivity = activity;
        mBlueToothMac = mac;

        IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);//配对
        // The same receiver instance is registered for two actions. The single unregisterReceiver
        // call in onClosePair removes both registrations.
        activity.registerReceiver(_pairingReceiver, filter1);

        IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        activity.registerReceiver(_pairingReceiver, filter2);


        new Thread(new Runnable() {
            @Override
            public void run() {

                int iWait = 15000;//15秒时间
                try {
                    // getRemoteDevice throws for a malformed MAC. That exception, like one from
                    // createBond, ends in the 3001 post below.
                    mBDevice = mBT.getRemoteDevice(mBlueToothMac);
                    BluetoothCtrl.createBond(mBDevice);
                    // Cleared so a true left over from an earlier pairing cannot end the wait.
                    mbBonded = false;
                } catch (Exception e) {
                    // isMainActivity selects the event class, BlueToothState or BlueToothState2,
                    // so subscribers of one type never receive results meant for the other. A
                    // pairing that could not start has this one result.
                    if (isMainActivity)
                        mEventBus.post(new BlueToothState(3001));
                    else
                        mEventBus.post(new BlueToothState2(3001));
                    return;
                }

                // Example: if bonding completes after about 2 s, iWait is near 13050 when the loop
                // exits, so 3000 is posted.
                while (!mbBonded && iWait > 0) {
                    SystemClock.sleep(150);
                    iWait -= 150;
                }

                // iWait is still positive only when the loop ended because mbBonded became true.
                if (iWait > 0) {
                    if (isMainActivity)
                        mEventBus.post(new BlueToothState(3000));
                    else
                        mEventBus.post(new BlueToothState2(3000));
                } else {
                    if (isMainActivity)
                        mEventBus.post(new BlueToothState(3001));
                    else
                        mEventBus.post(new BlueToothState2(3001));
                }
            }
        }).start();


    }

    public void onClosePair() {
        // Expects onPair to have registered the receiver on this same mActivity. Android throws if
        // the receiver is not registered.
        mActivity.unregisterReceiver(_pairingReceiver);
    }


    public void onGetMassageSuccess() {
        // Callers report a received reply here. This keeps the watcher started by onTimeOut from
        // posting 5003.
        isGetMassageSuccess = true;
    }

    /**
     * Clears the success flag, then starts a thread that posts 5003 if onGetMassageSuccess is not
     * called within 15 s. The class lock only wraps starting the thread.
     */
    private void onTimeOut(final boolean isMainActivity) {
        isGetMassageSuccess = false;
        synchronized (BlueToothServer.class) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    int iWait = 15000;
                    while (iWait > 0) {
                        if (isGetMassageSuccess)
                            break;

                        if (iWait <= 0)
                            break;

                        iWait -= 150;
                        SystemClock.sleep(150);
                    }

                    // Posts only on timeout. A reply in time makes the thread end silently.
                    if (iWait <= 0)
                        if (isMainActivity)
                            mEventBus.post(new BlueToothState(5003));
                        else
                            mEventBus.post(new BlueToothState2(5003));
                }
            }).start();
        }
    }

    public void onPairFail() {
        // Any failure to remove the bond is silently dropped, including when onPair never set
        // mBDevice.
        try {
            BluetoothCtrl.removeBond(mBDevice);
        } catch (Exception e) {

        }
    }


    /**
     * 配对广播接收器
     */
    private BroadcastReceiver _pairingReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only bond-state broadcasts change mbBonded. Pairing-request broadcasts also reach
            // this receiver but are ignored.
            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Any other state, such as bonding in progress or none, sets false, so mbBonded is
                // true only while the device is actually bonded.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    mbBonded = true;
                } else {
                    mbBonded = false;
                }
            }
        }
    };


    public void onConnect(String mac, boolean isMainActivity) {
        mBlueToothMac = mac;

        // An empty MAC returns without posting any event.
        if (!TextUtils.isEmpty(mac)) {

            if (!mBT.isEnabled()) {
                if (isMainActivity)
                    mEventBus.post(new BlueToothState(2004));
                else
                    mEventBus.post(new BlueToothState2(2004));
            } else {
                // Closing any earlier client here means createConn always builds a fresh one.
                if (mBSC != null) {
                    mBSC.closeConn();
                    mBSC = null;
                }

                synchronized (BlueToothServer.class) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Posts 4000 only if createConn succeeded and mBSC is still connected.
                            // Every other outcome posts 4001.
                            if (createConn(mBlueToothMac)) {
                                if (mBSC != null && mBSC.isConnect()) {
                                    if (isMainActivity)
                                        mEventBus.post(new BlueToothState(4000));
                                    else
                                        mEventBus.post(new BlueToothState2(4000));
                                } else {
                                    if (isMainActivity)
                                        mEventBus.post(new BlueToothState(4001));
                                    else
                                        mEventBus.post(new BlueToothState2(4001));
                                }
                            } else {
                                if (isMainActivity)
                                    mEventBus.post(new BlueToothState(4001));
                                else
                                    mEventBus.post(new BlueToothState2(4001));
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * True means no receive loop should run. onReceive clears it, and onCloseReceive and closeConn
     * set it.
     */
    private boolean mbThreadStop = true;

    public void onReceive(boolean isMainActivity) {
        mbThreadStop = false;

        // Calls mBSC directly, so a connection must already exist, normally after a 4000 event.
        mBSC.setReceiveStopFlg(msEndFlg);

        synchronized (BlueToothServer.class) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    while (!mbThreadStop) {
                        if (mbThreadStop) {
                            if (isMainActivity)
                                mEventBus.post(new BlueToothState(5001));
                            else
                                mEventBus.post(new BlueToothState2(5001));
                            break;
                        }

                        // A local copy, so closeConn nulling mBSC from another thread cannot
                        // change the client in the middle of an iteration.
                        BluetoothSppClient bsc = mBSC;
                        if (bsc == null) {
                            if (isMainActivity)
                                mEventBus.post(new BlueToothState(5001));
                            else
                                mEventBus.post(new BlueToothState2(5001));

                            break;
                        }

                        // Each pass calls Receive and then ReceiveStopFlg. Non-empty text is
                        // posted as 5000 with the text. A lost link posts 5002 and a missing
                        // client posts 5001, and both end the loop. After onCloseReceive the loop
                        // ends quietly at its next check.
                        if (bsc.isConnect()) {
                            bsc.Receive();
                            String sRec = bsc.ReceiveStopFlg();

                            if (!TextUtils.isEmpty(sRec)) {
                                if (isMainActivity)
                                    mEventBus.post(new BlueToothState(5000, sRec));
                                else
                                    mEventBus.post(new BlueToothState2(5000, sRec));
                            }

                        } else {
                            if (isMainActivity)
                                mEventBus.post(new BlueToothState(5002));
                            else
                                mEventBus.post(new BlueToothState2(5002));
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    public void onCloseReceive() {
        mbThreadStop = true;
    }

    /**
     * 执行 全局变量的配置 并创建连接  如果连接断开 则失败
     */
    private boolean createConn(String sMac) {
        // Returns true for a new client that connects or an existing client that is still
        // connected. A failed client is closed and mBSC cleared, so the next call starts over. An
        // empty MAC returns false.
        if (!TextUtils.isEmpty(sMac)) {
            if (mBSC == null) {
                mBSC = new BluetoothSppClient(sMac);

                if (mBSC.createConn())
                    return true;
                else {
                    if (mBSC != null) {
                        mBSC.closeConn();
                        mBSC = null;
                    }
                }
            } else {
                if (mBSC.isConnect())
                    return true;
                else {
                    if (mBSC != null) {
                        mBSC.closeConn();
                        mBSC = null;
                    }
                }
            }
        }

        return false;
    }

    public void closeConn() {
        if (mBSC != null) {
            mBSC.closeConn();
            mBSC = null;
        }

        // Also stops any receive loop, which sees the flag at the top of its next pass.
        mbThreadStop = true;


        if (mBT != null) {
            // Turns the adapter off only if it was off before onOpenBlueTooth switched it on.
            if (!mbBleStatusBefore) {
                mBT.disable();
            }
        }
    }


    //=========================================命令=========================================


    public void onLock(String deviceMac, String deviceSn, String deviceKey, boolean isMainActivity) {
        // Checks run in order. Adapter off posts 2004. No client starts onConnect and sends
        // nothing, so the caller repeats the command after 4000. A lost link posts 5002. Otherwise
        // it sends, e.g. sn "12" and key "ab" give "AT+B81+12+ab\r\n", and starts the reply
        // timeout.
        if (!mBT.isEnabled()) {
            if (isMainActivity)
                mEventBus.post(new BlueToothState(2004));
            else
                mEventBus.post(new BlueToothState2(2004));
        } else if (mBSC == null) {
            onConnect(deviceMac, isMainActivity);
        } else if (!checkConnect()) {
            if (isMainActivity)
                mEventBus.post(new BlueToothState(5002));
            else
                mEventBus.post(new BlueToothState2(5002));
        } else {
            String sCmd = "AT+B81";
            sCmd += "+" + deviceSn;
            sCmd += "+" + deviceKey;

            mBSC.Send(sCmd.concat(msEndFlg));
            onTimeOut(isMainActivity);
        }
    }

    public void onUnlock(String deviceMac, String deviceSn, String deviceKey, boolean isMainActivity) {
        // Same checks and timeout as onLock, but with command code B01.
        if (!mBT.isEnabled()) {
            if (isMainActivity)
                mEventBus.post(new BlueToothState(2004));
            else
                mEventBus.post(new BlueToothState2(2004));
        } else if (mBSC == null) {
            onConnect(deviceMac, isMainActivity);
        } else if (!checkConnect()) {
            if (isMainActivity)
                mEventBus.post(new BlueToothState(5002));
            else
                mEventBus.post(new BlueToothState2(5002));
        } else {
            String sCmd = "AT+B01";
            sCmd += "+" + deviceSn;
            sCmd += "+" + deviceKey;

            mBSC.Send(sCmd.concat(msEndFlg));
            onTimeOut(isMainActivity);
        }
    }

    public void onSearchCar(String deviceMac, String deviceSn, String deviceKey, boolean isMainActivity) {
        // Same checks and timeout as onLock, but with command code B06.
        if (!mBT.isEnabled()) {
            if (isMainActivity)
                mEventBus.post(new BlueToothState(2004));
            else
                mEventBus.post(new BlueToothState2(2004));
        } else if (mBSC == null) {
            onConnect(deviceMac, isMainActivity);
        } else if (!checkConnect()) {
            if (isMainActivity)
                mEventBus.post(new BlueToothState(5002));
            else
                mEventBus.post(new BlueToothState2(5002));
        } else {
            String sCmd = "AT+B06";
            sCmd += "+" + deviceSn;
            sCmd += "+" + deviceKey;
            mBSC.Send(sCmd.concat(msEndFlg));
            onTimeOut(isMainActivity);
        }
    }

    public void onReturnCar(String deviceMac, String deviceSn, String deviceKey, boolean isMainActivity) {
        if (!mBT.isEnabled()) {
            if (isMainActivity)
                mEventBus.post(new BlueToothState(2004));
            else
                mEventBus.post(new BlueToothState2(2004));
        } else if (mBSC == null) {
            onConnect(deviceMac, isMainActivity);
        } else if (!checkConnect()) {
            if (isMainActivity)
                mEventBus.post(new BlueToothState(5002));
            else
                mEventBus.post(new BlueToothState2(5002));
        } else {
            // Sends a fixed command without the serial or key, after the same checks as onLock.
            String sCmd = "ATVERT";

            mBSC.Send(sCmd.concat(msEndFlg));
            onTimeOut(isMainActivity);
        }
    }


    public void onStatCar() {
        // Sends only when connected. No timeout is started, and nothing is posted when the link is
        // down.
        if (checkConnect()) {
            String sCmd = "ATSTAT";

            mBSC.Send(sCmd.concat(msEndFlg));
        }
    }

    public boolean isOpenBlueTooth() {
        if (mBT != null && mBT.isEnabled())
            return true;

        return false;
    }

    public boolean checkConnect() {
        // Used by the command methods to tell a lost link (5002) apart from a missing client,
        // which triggers onConnect.
        if (mBSC != null && mBSC.isConnect())
            return true;

        return false;
    }
}
