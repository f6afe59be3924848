/*
 * Carries the same event as BlueToothState but without the bonded flag. Both constructors set the
 * code; the frame text is set only by the two-argument one and is null otherwise.
 */
package cn.com.gallelia.ttfs.bean;

/**
 * 与 BlueToothState 相同的事件码与帧文字，发给 MyOrderActivity2（isMainActivity 为 false 时），
 * 两个界面因此不会收到对方的蓝牙结果。
 */
public class BlueToothState2 {
    private int blueToothState;
    private String blueToothMsg;

    public BlueToothState2(int blueToothState) {
        this.blueToothState = blueToothState;
    }

    public BlueToothState2(int blueToothState, String blueToothMsg) {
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
