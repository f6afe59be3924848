package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.PersonalCenterBean;

/**
 * The answer to PersonalCenterParam: the member.
 */
public class PersonalCenterResponse extends BaseResponse {
    private PersonalCenterBean data;

    public PersonalCenterBean getData() {
        return data;
    }
}
