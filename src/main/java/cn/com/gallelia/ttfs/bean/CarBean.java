package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

/**
 * A car on the map that stands outside any park. The coordinates are kept as text, as the server
 * sends them.
 */
public class CarBean implements Serializable {
    private String carNo;
    private String latitude;
    private String longitude;

    public String getCarNo() {
        return carNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
