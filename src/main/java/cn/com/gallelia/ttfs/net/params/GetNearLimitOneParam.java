package cn.com.gallelia.ttfs.net.params;

/**
 * 最近的车辆或站点: the one car or park with cars nearest to a position.
 */
public class GetNearLimitOneParam extends GetCarAndParkByAroundParam {

    @Override
    public String getPath() {
        return "/park/getNearLimitOne.do";
    }
}
