package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

/**
 * A new version of the app: its name, what changed (items separated by spaces) and the address
 * of the file to download.
 */
public class UpdateBean implements Serializable {
    private String version;
    private String changelog;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getUrl() {
        return url;
    }
}
