/*
 * Gson target for a preview list response whose data is a JSON array, with each element mapped
 * into one DataBean by matching key names. An absent array leaves getData null rather than empty,
 * so callers must check before iterating. Unlike ResourceBean, neither class here is Serializable,
 * so a list cannot be placed in an Intent as it is.
 */
package com.mimerio.basicres.model.res;

import java.util.List;

/**
 * 资源预览列表。
 */
public class RePreViewBean {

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

    public static class DataBean {
        private String id;
        private String old_id;
        private String title;
        private String uri;
        private String url_image;
        private String mime_type;
        private String format_flag;
        private String is_open;
        private String item_id;
        private String file_id;
        /**
         * Kept as text; no unit or format is assumed here.
         */
        private String play_time;
        /**
         * The only numeric field: a missing key gives 0, a numeric string such as "12" is
         * accepted, and a non-numeric string makes Gson fail the whole parse.
         */
        private int progress;
        private String reference_id;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getOld_id() {
            return old_id;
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

        public String getMime_type() {
            return mime_type;
        }

        public String getFormat_flag() {
            return format_flag;
        }

        public String getIs_open() {
            return is_open;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getFile_id() {
            return file_id;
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
    }
}
