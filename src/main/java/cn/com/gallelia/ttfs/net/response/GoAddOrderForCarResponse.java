package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.CarVoBean;

/**
 * The answer to GoAddOrderForCarParam: the car.
 */
public class GoAddOrderForCarResponse extends BaseResponse {
    private CarVoBean data;

    public CarVoBean getData() {
        return data;
    }
}
