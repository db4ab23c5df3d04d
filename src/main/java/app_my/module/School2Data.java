/*
 * Holds the list of schools from a reply; each entry's id, name and pinyin come only from parsing,
 * since there are no setters.
 */
package app_my.module;

import java.util.List;

/**
 * 学校列表返回:data 为学校数组,每项有 id、学校名和拼音(首字母用来分组)。
 */
public class School2Data {

    private List<school_name> data;

    public List<school_name> getData() {
        return data;
    }

    public static class school_name {
        private String id;
        private String school_name;
        private String pinyin;

        public String getId() {
            return id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getPinyin() {
            return pinyin;
        }
    }
}
