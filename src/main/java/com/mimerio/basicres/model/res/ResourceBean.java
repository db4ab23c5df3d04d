/*
 * Gson target for a resource list response. Both the wrapper and each DataBean are Serializable,
 * so a list of DataBean can be passed in an Intent. Every DataBean field except isSelect mirrors a
 * JSON key of the same name. Only format_flag and isSelect have setters, so these are the two
 * values the UI may change after parsing.
 */
package com.mimerio.basicres.model.res;

import java.io.Serializable;
import java.util.List;

/**
 * 资源列表(目录与文件);DataBean 可序列化,作为 ResBranchAct_List 在界面之间传递。
 */
public class ResourceBean implements Serializable {

    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String old_id;
        private String pid;
        private String title;
        private String uri;
        private String url_image;
        private String type;
        private String result_type;
        private String format_flag;
        private String is_open;
        private String play_time;
        /**
         * Primitive int: defaults to 0 when the key is missing, and a non-numeric string value
         * makes the whole Gson parse fail.
         */
        private int progress;
        private String reference_id;
        private String create_time;
        private String f_num;
        /**
         * 界面上的选中状态,不来自接口。
         */
        private boolean isSelect;

        public String getId() {
            return id;
        }

        public String getOld_id() {
            return old_id;
        }

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getUri() {
            return uri;
        }

        public String getUrl_image() {
            return url_image;
        }

        public String getType() {
            return type;
        }

        public String getResult_type() {
            return result_type;
        }

        public String getFormat_flag() {
            return format_flag;
        }

        /**
         * Changes only this local copy; nothing in this class sends the new value anywhere.
         */
        public void setFormat_flag(String format_flag) {
            this.format_flag = format_flag;
        }

        public String getIs_open() {
            return is_open;
        }

        public String getPlay_time() {
            return play_time;
        }

        public int getProgress() {
            return progress;
        }

        public String getReference_id() {
            return reference_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getF_num() {
            return f_num;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
