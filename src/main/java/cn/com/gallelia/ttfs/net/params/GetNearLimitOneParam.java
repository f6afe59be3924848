package cn.com.gallelia.ttfs.net.params;

/**
 * 最近的车辆或站点: the one car or park with cars nearest to a position.
 */
public class GetNearLimitOneParam extends BaseParam {
    private String memberNo;
    private String latitude;
    private String longitude;

    @Override
    public String getPath() {
        return "/park/getNearLimitOne.do";
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
