package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (not served by any registry): told each location that a
 * started LocationClient reports, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Told whether the device's connection is a mobile hot spot; the stand-in never tells it. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
