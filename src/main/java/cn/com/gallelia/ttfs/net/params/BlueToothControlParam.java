/*
 * Sends a snapshot of the car's state, read over Bluetooth, to the server. BaseRequest turns every
 * field here, plus memberNo from BaseParam, into form fields posted to getPath's path. The numeric
 * fields are primitives, so each one is always posted, as 0 when its setter was never called. Only
 * the String fields, memberNo included, are left out when they are null.
 */
package cn.com.gallelia.ttfs.net.params;

/**
 * 上报蓝牙车况: the car state read over Bluetooth, sent for the car and device it came from. The
 * answer is the car's state as CarStatusResponse.
 */
public class BlueToothControlParam extends BaseParam {
    /**
     * Doubles are posted as Gson's number text, so 12.6 goes out as "12.6" and an unset value as
     * "0.0".
     */
    private double auxBatteryVoltage;//蓄电池电压
    private int carDoorStatus;//车门状态
    private String carPlateNo;
    private int carStatus;//启动状态
    private String deviceNo;//设备号
    private int chargeState;//充电状态
    private double electricity;//总电流
    private int gears;//档位
    /**
     * Latitude and longitude are set separately, so set both; a missing one is still posted, as
     * 0.0.
     */
    private double latitude;
    private double longitude;
    private double mileage;//累计里程
    private int networkSignalValue;//网络信号值
    /**
     * The text is posted exactly as given, with no formatting here, so the caller decides the form
     * of the car's clock time.
     */
    private String nowDate;//车机时间
    private int positionStatus;//定位状态
    private double power;//剩余电量
    private double rangeMileage;//续航里程
    private int satelliteNum;//定位卫星数
    private double speed;//速度
    private double voltage;//总电压

    /**
     * The path is fixed, so BaseRequest builds the same URL for every report.
     */
    @Override
    public String getPath() {
        return "/car/blueToothControl.do";
    }

    public void setAuxBatteryVoltage(double auxBatteryVoltage) {
        this.auxBatteryVoltage = auxBatteryVoltage;
    }

    public void setCarDoorStatus(int carDoorStatus) {
        this.carDoorStatus = carDoorStatus;
    }

    public void setCarPlateNo(String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public void setElectricity(double electricity) {
        this.electricity = electricity;
    }

    public void setGears(int gears) {
        this.gears = gears;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setNetworkSignalValue(int networkSignalValue) {
        this.networkSignalValue = networkSignalValue;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setPositionStatus(int positionStatus) {
        this.positionStatus = positionStatus;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setRangeMileage(double rangeMileage) {
        this.rangeMileage = rangeMileage;
    }

    public void setSatelliteNum(int satelliteNum) {
        this.satelliteNum = satelliteNum;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }
}
