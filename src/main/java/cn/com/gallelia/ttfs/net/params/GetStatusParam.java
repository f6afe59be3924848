package cn.com.gallelia.ttfs.net.params;

/**
 * 会员状态: the member's licence review and deposit state.
 */
public class GetStatusParam extends BaseParam {

    @Override
    public String getPath() {
        return "/member/getStatus.do";
    }
}
