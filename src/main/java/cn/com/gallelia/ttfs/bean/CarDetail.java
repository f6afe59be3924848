package cn.com.gallelia.ttfs.bean;

/**
 * A car as the booking screen shows it: the car, its prices, and the park it stands in.
 */
public class CarDetail {
    private String carPhotoUrl1;
    private String carPlateNo;
    private String carBrandName;
    private String carModelName;
    /** Seats. */
    private int seaTing;
    /** Kilometres the battery still goes. */
    private int rangeMileage;
    private double latitude;
    private double longitude;
    /** Yuan per minute. */
    private double ofMinute;
    /** Yuan per kilometre. */
    private double ofKm;
    /** The most a day of renting costs, in yuan. */
    private double billingCapPerDay;
    /** The starting price, in yuan. */
    private double baseFee;
    /** The park's service fee in yuan, null when it charges none. */
    private Double serviceFeeGet;
    /** 1 when the car stands in a park that charges a service fee. */
    private int isPark;
    /** Where the car may be returned: 1 network points only, 2 network points or any place, 3 any place. */
    private int returnCarStatus;
    /** Minutes a booking is kept free of charge. */
    private int dingshi;

    public String getCarPhotoUrl1() {
        return carPhotoUrl1;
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

    public int getSeaTing() {
        return seaTing;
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

    public double getOfMinute() {
        return ofMinute;
    }

    public double getOfKm() {
        return ofKm;
    }

    public double getBillingCapPerDay() {
        return billingCapPerDay;
    }

    public double getBaseFee() {
        return baseFee;
    }

    public Double getServiceFeeGet() {
        return serviceFeeGet;
    }

    public int getIsPark() {
        return isPark;
    }

    public int getReturnCarStatus() {
        return returnCarStatus;
    }

    public int getDingshi() {
        return dingshi;
    }
}
