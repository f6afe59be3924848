package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (not served by any registry): how a LocationClient reports.
 * Its stand-in reads the scan span, whether to use GPS and whether to add the address; the
 * other settings concern Baidu's own service and are kept only. The coordinate type is not
 * applied: positions are reported as the device gives them.
 */
public class LocationClientOption {
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean openGps;
    private boolean locationNotify;
    private boolean isNeedLocationDescribe;
    private boolean isNeedLocationPoiList;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException;
    private boolean enableSimulateGps;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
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
        this.locationNotify = locationNotify;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }

    public enum LocationMode {
        /** GPS and the network together. */
        Hight_Accuracy
    }
}
