package cn.com.gallelia.ttfs.net.params;

/**
 * 附近网点: the parks of the city around a position, grouped by district, nearest first.
 */
public class AroundParkListParam extends BaseParam {
    private String city;
    private double latitude;
    private double longitude;

    @Override
    public String getPath() {
        return "/park/getAroundParkList.do";
    }

    /** The city's name, e.g. "广州市"; empty for every city. */
    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
