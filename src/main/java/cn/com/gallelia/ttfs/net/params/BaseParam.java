package cn.com.gallelia.ttfs.net.params;

/**
 * A request's parameters: BaseRequest posts the fields of the subclass to the server, at the
 * path that getPath() names under MyApplication.BASE_URL.
 */
public abstract class BaseParam {

    public abstract String getPath();
}
