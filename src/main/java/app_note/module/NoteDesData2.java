/*
 * Provides a mutable row type for the detail page's merged attachment list; the outer classes hold
 * no state and only serve as a namespace for MaterialBean.
 */
package app_note.module;

/**
 * 笔记详情页的附件行(视频、音频、资料合成一个列表时的一项)
 */
public class NoteDesData2 {

    public static class NoteFilesBean {

        /**
         * Unlike NoteData's MaterialBean this one has setters, so video, audio and material
         * entries can be copied into one list and told apart by type.
         */
        public static class MaterialBean {
            private String original;
            private String filename;
            private String fid;
            //"video" "audio" 或资料类型
            private String type;

            public String getOriginal() {
                return original;
            }

            public void setOriginal(String original) {
                this.original = original;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
