package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

/**
 * A park on the map: where it is and how many cars it offers. The coordinates are kept as text,
 * as the server sends them.
 */
public class ParkBean implements Serializable {
    private String parkNo;
    private String parkName;
    private String addressDetail;
    private String latitude;
    private String longitude;
    private int carNum;

    public String getParkNo() {
        return parkNo;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /** The cars free to book at the park. */
    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }
}
