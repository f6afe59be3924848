package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

/**
 * A car offered for booking: what it is, its range, its prices and where it stands. The prices
 * stay as the server's text, so a missing one reads "null" as the billing dialog expects.
 */
public class CarVoBean implements Serializable {
    private String carNo;
    private String carPlateNo;
    private String carBrandName;
    private String carModelName;
    private String rangeMileage;
    private String servicePriceOfMinute;
    private String servicePriceOfKm;
    private String billingCapPerDay;
    private String address;
    private double latitude;
    private double longitude;

    public String getCarNo() {
        return carNo;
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

    public String getRangeMileage() {
        return rangeMileage;
    }

    public String getServicePriceOfMinute() {
        return servicePriceOfMinute;
    }

    public String getServicePriceOfKm() {
        return servicePriceOfKm;
    }

    public String getBillingCapPerDay() {
        return billingCapPerDay;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
