package cn.com.gallelia.ttfs.net.params;

/**
 * 搜索网点: the parks of the city whose name or address holds the text, nearest to the position
 * first.
 */
public class ParkListByTextParam extends BaseParam {
    private String text;
    private String city;
    private double latitude;
    private double longitude;

    @Override
    public String getPath() {
        return "/park/getParkListByText.do";
    }

    public void setText(String text) {
        this.text = text;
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
