/*
 * One play source that pairs a quality name with a url. Only the url has a getter, and
 * LHVideo.setUp reads it from the first entry.
 */
package app_media.weigst.video;

/**
 * 一路播放源:清晰度名称(如"普通")与地址。
 */
public class SwitchVideoModel {

    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
