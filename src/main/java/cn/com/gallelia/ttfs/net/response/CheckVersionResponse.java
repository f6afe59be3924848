package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.UpdateBean;

/**
 * The answer to CheckVersionParam: the newest version.
 */
public class CheckVersionResponse extends BaseResponse {
    private Version data;

    public Version getData() {
        return data;
    }

    /**
     * The newest version: UpdateBean's name, change log and file address, and the version code
     * that is compared with the app's.
     */
    public static class Version extends UpdateBean {
        private int versionCode;

        public int getVersionCode() {
            return versionCode;
        }
    }
}
