package cn.com.gallelia.ttfs.net.params;

/**
 * 个人中心: the member's balance, points, level and identity check.
 */
public class PersonalCenterParam extends BaseParam {

    @Override
    public String getPath() {
        return "/member/personalCenter.do";
    }
}
