package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

/**
 * A park near the member, one entry of ParkListBean's list: where it is, how many cars it offers
 * and how far it is, in metres, from the position searched around.
 */
public class AroundParkBean implements Serializable {
    private String parkNo;
    private String parkName;
    private String addressDetail;
    private String latitude;
    private String longitude;
    private int carNum;
    private double distance;

    public String getParkNo() {
        return parkNo;
    }

    public String getParkName() {
        return parkName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public int getCarNum() {
        return carNum;
    }

    public double getDistance() {
        return distance;
    }

    /** The park as the map screen takes it. */
    public ParkBean toParkBean() {
        ParkBean park = new ParkBean();
        park.setParkNo(parkNo);
        park.setParkName(parkName);
        park.setAddressDetail(addressDetail);
        park.setLatitude(latitude);
        park.setLongitude(longitude);
        park.setCarNum(carNum);
        return park;
    }
}
