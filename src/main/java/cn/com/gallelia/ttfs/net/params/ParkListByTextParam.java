package cn.com.gallelia.ttfs.net.params;

/**
 * 搜索网点: the parks of the city whose name or address holds the text, nearest to the position
 * first.
 */
public class ParkListByTextParam extends AroundParkListParam {
    private String text;

    @Override
    public String getPath() {
        return "/park/getParkListByText.do";
    }

    public void setText(String text) {
        this.text = text;
    }
}
