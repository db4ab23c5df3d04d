/*
 * Wraps the major list response as a list of majors, each kept as an id and a name.
 */
package pelderix.module.temp;

import java.util.List;

/**
 * 专业列表返回(门户接口):专业 info 列表。
 */
public class MajorListData {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * 一个专业:id 和名称。
     */
    public static class InfoBean {
        private String id;
        private String name;
    }
}
