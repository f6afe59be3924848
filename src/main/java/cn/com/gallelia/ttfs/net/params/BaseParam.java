package cn.com.gallelia.ttfs.net.params;

/**
 * A request's parameters: BaseRequest posts the fields of the subclass to the server, at the
 * path that getPath() names under MyApplication.BASE_URL. A field left null is not sent.
 */
public abstract class BaseParam {
    /** The member the request is for; sent only by the requests that set it. */
    private String memberNo;

    public abstract String getPath();

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }
}
