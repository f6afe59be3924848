package cn.com.gallelia.ttfs.net.params;

/**
 * 车辆控制接口地址: the paths of the door and find-car commands and the unlock distance.
 */
public class CarControlParam extends BaseParam {

    @Override
    public String getPath() {
        return "/car/getCarControlUrl.do";
    }
}
