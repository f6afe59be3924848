package cn.com.gallelia.ttfs.inface;

/** Told whether the member's current order waits for payment. */
public interface OnNeedPayOrderListener {
    void onHaveNeedPayOrder();

    void onHaventNeedPayOrder();
}
