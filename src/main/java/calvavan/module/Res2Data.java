/*
 * Holds a scanned resource's web and playback addresses, its type and the html flag; values come
 * only from deserialization, since there are no setters.
 */
package calvavan.module;

/**
 * 扫码资源的地址信息: html 为 true 时用 html_url 网页打开, 否则按 type 用 url 播放
 */
public class Res2Data {
    private boolean html;
    private String html_url;
    private String type;
    private String url;

    public boolean isHtml() {
        return html;
    }

    public String getHtml_url() {
        return html_url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
