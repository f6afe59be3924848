package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.CarStatusBean;

/**
 * The answer to CarStatusParam and BlueToothControlParam: the car's state.
 */
public class CarStatusResponse extends BaseResponse {
    private CarStatusBean data;

    public CarStatusBean getData() {
        return data;
    }
}
