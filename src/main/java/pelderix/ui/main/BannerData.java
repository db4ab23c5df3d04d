/*
 * Wraps the banner response as a status code and a list of image addresses kept as plain strings.
 */
package pelderix.ui.main;

import java.util.List;

/**
 * 轮播图:data 是图片地址列表。
 */
public class BannerData {

    private String code;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
