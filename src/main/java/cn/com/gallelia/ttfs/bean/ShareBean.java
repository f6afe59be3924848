package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

/**
 * What to share and on which platform (a ShareSDK platform NAME, set by the share dialog).
 */
public class ShareBean implements Serializable {
    private String title;
    private String text;
    private String url;
    private String platform;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
