package cn.com.gallelia.ttfs.bean;

/**
 * The member's order that is not finished: its car, the car's Bluetooth device, the park it is
 * taken from, and the times that run the countdowns before billing starts and before the order
 * can no longer be cancelled for free.
 */
public class GetNowadayOrderBean {
    private String orderNo;
    /** 0 and 1 waiting for pickup, 2 in trip. */
    private int orderStatus;
    private String deviceSn;
    private String macAddr;
    private String deviceKey;
    private String carPlateNo;
    private String carBrandName;
    private String carModelName;
    private int rangeMileage;
    private double latitude;
    private double longitude;
    /** When the order was made, "yyyy-MM-dd HH:mm:ss". */
    private String createTime;
    /** The server's time now, same format. */
    private String nowTime;
    /** Minutes after createTime when billing starts. */
    private int strtChargingTime;
    /** Minutes after createTime until which the order can be cancelled. */
    private int cancelOrderTime;
    private ParkOrderVoBean parkOrderVo;

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getCarPlateNo() {
        return carPlateNo;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public int getRangeMileage() {
        return rangeMileage;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public int getStrtChargingTime() {
        return strtChargingTime;
    }

    public int getCancelOrderTime() {
        return cancelOrderTime;
    }

    /** The park the car is taken from; null for a car outside parks. */
    public ParkOrderVoBean getParkOrderVo() {
        return parkOrderVo;
    }

    /**
     * The park of the order.
     */
    public static class ParkOrderVoBean {
        private String parkName;
        private String address;

        public String getParkName() {
            return parkName;
        }

        public String getAddress() {
            return address;
        }
    }
}
