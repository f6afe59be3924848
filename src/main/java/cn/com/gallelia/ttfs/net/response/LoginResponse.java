package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.PersonalCenterBean;

/**
 * The answer to LoginParam: the member who logged in.
 */
public class LoginResponse extends BaseResponse {
    private PersonalCenterBean data;

    public PersonalCenterBean getData() {
        return data;
    }
}
