package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (not served by any registry): how a LocationClient reports.
 * Its stand-in reads the scan span, whether to use GPS and whether to add the address; the
 * other settings concern Baidu's own service and are ignored. The coordinate type is not
 * applied either: positions are reported as the device gives them.
 */
public class LocationClientOption {
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean openGps;

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between reports; under 1000 the client reports once. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    boolean isOpenGps() {
        return openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }

    public enum LocationMode {
        /** GPS and the network together. */
        Hight_Accuracy
    }
}
