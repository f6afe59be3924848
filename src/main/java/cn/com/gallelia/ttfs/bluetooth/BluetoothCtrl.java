/*
 * Static pairing helpers for a car's Bluetooth device; each returns whether the system accepted
 * the request.
 */
package cn.com.gallelia.ttfs.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 蓝牙配对：createBond 发起配对，结果由系统的 BOND_STATE_CHANGED 广播告知；removeBond 解除配对。
 */
public class BluetoothCtrl {

    public static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }

    /** removeBond 是隐藏接口，经反射调用 */
    public static boolean removeBond(BluetoothDevice device) throws Exception {
        Method removeBond = BluetoothDevice.class.getMethod("removeBond");
        // Reflection failures reach the caller through the declared Exception.
        return (Boolean) removeBond.invoke(device);
    }
}
