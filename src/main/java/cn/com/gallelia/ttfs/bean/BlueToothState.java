/*
 * Carries one Bluetooth event that cannot be changed once built. Every constructor sets the event
 * code, and each can add at most one extra: the bonded flag or the frame text.
 */
package cn.com.gallelia.ttfs.bean;

/**
 * 蓝牙状态事件，BlueToothServer 在 EventBus 上发给 MainActivity：事件码（如 1001 蓝牙已打开、4000 已连接、
 * 5000 收到车辆的一帧），发现设备时（2000）它是否已配对，以及收到的那一帧的文字（5000）。
 */
public class BlueToothState {
    private int blueToothState;
    private boolean bonded;
    private String blueToothMsg;

    public BlueToothState(int blueToothState) {
        this.blueToothState = blueToothState;
    }

    public BlueToothState(int blueToothState, boolean bonded) {
        this.blueToothState = blueToothState;
        this.bonded = bonded;
    }

    /**
     * An extra that no constructor set keeps its default: bonded stays false and blueToothMsg
     * stays null.
     */
    public BlueToothState(int blueToothState, String blueToothMsg) {
        this.blueToothState = blueToothState;
        this.blueToothMsg = blueToothMsg;
    }

    public int getBlueToothState() {
        return blueToothState;
    }

    public String getBlueToothMsg() {
        return blueToothMsg;
    }
}
