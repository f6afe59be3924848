package cn.com.gallelia.ttfs.bean;

import java.util.List;

/**
 * A park offered for booking, with the cars that can be booked there.
 */
public class GoAddOrderBean {
    private String parkNo;
    private String parkName;
    private String detailAddress;
    private double latitude;
    private double longitude;
    private int carNumber;
    private List<CarVoBean> carAndStatusList;

    public String getParkNo() {
        return parkNo;
    }

    public String getParkName() {
        return parkName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The number of cars in carAndStatusList. */
    public int getCarNumber() {
        return carNumber;
    }

    public List<CarVoBean> getCarAndStatusList() {
        return carAndStatusList;
    }
}
