/*
 * Holds one snapshot of the car's status as read over Bluetooth. It is a plain mutable holder with
 * a getter and a setter for each of its seventeen fields, so a parser can fill it one field at a
 * time and the result can be read back for the upload. It checks nothing, so any value a setter
 * receives is kept as given.
 */
package cn.com.gallelia.ttfs.bean;

/**
 * 车辆经蓝牙回复的状态（命令 24 的第 4 到第 20 项），由 setBlueToothMsg 填入后上报服务器。
 */
public class BlueToothStatBean {

    /**
     * A field that is never set keeps Java's default: null for this time text, and 0 or 0.0 for
     * every numeric field. That default cannot be told apart from a real zero reading.
     */
    private String btNowTime;//当前时间
    private int btKeyState;//启动状态
    private int btDoorState;//车门状态
    private int btShift;//档位状态
    private int btSpeed;//速度
    private int btTotalMileage;//累计里程
    /**
     * The three electrical readings and the two coordinates are the only fractional fields; every
     * other reading is stored as a whole number.
     */
    private double btBatteryVoltage;//蓄电池电压
    private double btTotalVoltage;//总电压
    private double btTotalCurrent;//总电流
    private int btRemainingElectricity;//剩余电量
    private int btRange;//续航里程
    private int btChargingState;//充电状态
    private int btNetworkValue;//网络信号值
    private int btLocationState;//定位状态
    private int btSatelliteSum;//定位卫星数
    /**
     * Unset coordinates stay at 0.0. That is a valid position, so these two fields alone cannot
     * show whether positioning worked; read them together with btLocationState.
     */
    private double longitude;//定位经度
    private double latitude;//定位纬度

    public String getBtNowTime() {
        return btNowTime;
    }

    public void setBtNowTime(String btNowTime) {
        this.btNowTime = btNowTime;
    }

    public int getBtKeyState() {
        return btKeyState;
    }

    public void setBtKeyState(int btKeyState) {
        this.btKeyState = btKeyState;
    }

    public int getBtDoorState() {
        return btDoorState;
    }

    public void setBtDoorState(int btDoorState) {
        this.btDoorState = btDoorState;
    }

    public int getBtShift() {
        return btShift;
    }

    public void setBtShift(int btShift) {
        this.btShift = btShift;
    }

    public int getBtSpeed() {
        return btSpeed;
    }

    public void setBtSpeed(int btSpeed) {
        this.btSpeed = btSpeed;
    }

    public int getBtTotalMileage() {
        return btTotalMileage;
    }

    public void setBtTotalMileage(int btTotalMileage) {
        this.btTotalMileage = btTotalMileage;
    }

    public double getBtBatteryVoltage() {
        return btBatteryVoltage;
    }

    public void setBtBatteryVoltage(double btBatteryVoltage) {
        this.btBatteryVoltage = btBatteryVoltage;
    }

    public double getBtTotalVoltage() {
        return btTotalVoltage;
    }

    public void setBtTotalVoltage(double btTotalVoltage) {
        this.btTotalVoltage = btTotalVoltage;
    }

    public double getBtTotalCurrent() {
        return btTotalCurrent;
    }

    public void setBtTotalCurrent(double btTotalCurrent) {
        this.btTotalCurrent = btTotalCurrent;
    }

    public int getBtRemainingElectricity() {
        return btRemainingElectricity;
    }

    public void setBtRemainingElectricity(int btRemainingElectricity) {
        this.btRemainingElectricity = btRemainingElectricity;
    }

    public int getBtRange() {
        return btRange;
    }

    public void setBtRange(int btRange) {
        this.btRange = btRange;
    }

    public int getBtChargingState() {
        return btChargingState;
    }

    public void setBtChargingState(int btChargingState) {
        this.btChargingState = btChargingState;
    }

    public int getBtNetworkValue() {
        return btNetworkValue;
    }

    public void setBtNetworkValue(int btNetworkValue) {
        this.btNetworkValue = btNetworkValue;
    }

    public int getBtLocationState() {
        return btLocationState;
    }

    public void setBtLocationState(int btLocationState) {
        this.btLocationState = btLocationState;
    }

    public int getBtSatelliteSum() {
        return btSatelliteSum;
    }

    public void setBtSatelliteSum(int btSatelliteSum) {
        this.btSatelliteSum = btSatelliteSum;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
