package cn.com.gallelia.ttfs.net.params;

/**
 * 版本检查: the newest version of the app.
 */
public class CheckVersionParam extends BaseParam {

    @Override
    public String getPath() {
        return "/version/checkVersion.do";
    }
}
