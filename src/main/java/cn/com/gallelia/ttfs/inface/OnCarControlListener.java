package cn.com.gallelia.ttfs.inface;

import cn.com.gallelia.ttfs.bean.BlueToothStatBean;

/** Told the outcome of a car command sent over Bluetooth. */
public interface OnCarControlListener {
    /** The command failed or timed out; msg says why. */
    void onError(String msg);

    /** The car answered with its state. */
    void onBuleToothValue(BlueToothStatBean bean);
}
