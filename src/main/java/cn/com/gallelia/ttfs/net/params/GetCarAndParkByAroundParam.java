package cn.com.gallelia.ttfs.net.params;

/**
 * 附近车辆和站点: the parks and the cars outside parks around a position, nearest first.
 */
public class GetCarAndParkByAroundParam extends BaseParam {
    private String latitude;
    private String longitude;

    @Override
    public String getPath() {
        return "/park/getCarAndParkByAround.do";
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
