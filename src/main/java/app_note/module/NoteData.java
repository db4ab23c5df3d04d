/*
 * Maps a page of notes from the list reply onto nested beans. Each note holds its text, its
 * course, its sharing flags and its attachments grouped by media kind. All the beans are read-only
 * and Serializable, so a whole note can be passed between screens with its attachments.
 * NoteDesData reuses DataBean for the detail reply, so any change here affects both replies.
 */
package app_note.module;

import com.mimerio.basiclib.module.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 笔记列表接口的返回: code/msg + data(一页笔记).
 * DataBean 会整个放进 Intent/Bundle 里传给详情和编辑页, 所以它和它里面的附件都要 Serializable.
 */
public class NoteData extends BaseData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条笔记
     */
    public static class DataBean implements Serializable {
        /**
         * The getters return the raw strings from the reply; ids and times are never parsed into
         * numbers or dates.
         */
        private String id;
        private String old_id;
        private String title;
        private String content;
        private String create_time;
        private String update_time;
        private String course_id;
        private String course_name;
        //是否已分享 "yesOrNo.yes" / "yesOrNo.no"
        private String is_share;
        //是否是自己的笔记 "yesOrNo.yes" / "yesOrNo.no"
        private String is_myNote;
        /**
         * Holds the four attachment groups; the list reply and the detail reply share this shape.
         */
        private NoteFilesBean note_files;

        public String getId() {
            return id;
        }

        public String getOld_id() {
            return old_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        /**
         * This is a string flag, not a boolean, so compare it with "yesOrNo.yes" rather than
         * testing it as true/false or "1".
         */
        public String getIs_share() {
            return is_share;
        }

        public String getIs_myNote() {
            return is_myNote;
        }

        public NoteFilesBean getNote_files() {
            return note_files;
        }

        /**
         * 笔记的附件, 按类型分四组
         */
        public static class NoteFilesBean implements Serializable {
            /**
             * Every nested bean here must stay Serializable; a single non-serializable field would
             * make putting the note into an Intent fail at runtime with NotSerializableException.
             */
            private List<VideoBean> video;
            private List<AudioBean> audio;
            private List<ImageBean> image;
            private List<MaterialBean> material;

            public List<VideoBean> getVideo() {
                return video;
            }

            public List<AudioBean> getAudio() {
                return audio;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public List<MaterialBean> getMaterial() {
                return material;
            }

            /**
             * Video and audio beans share one shape: original is the file address, filename the
             * display name, and fid the server id of the same kind that FilesData returns after an
             * upload.
             */
            public static class VideoBean implements Serializable {
                //文件地址
                private String original;
                private String filename;
                private String fid;

                public String getOriginal() {
                    return original;
                }

                public String getFilename() {
                    return filename;
                }

                public String getFid() {
                    return fid;
                }
            }

            public static class AudioBean implements Serializable {
                private String original;
                private String filename;
                private String fid;

                public String getOriginal() {
                    return original;
                }

                public String getFilename() {
                    return filename;
                }

                public String getFid() {
                    return fid;
                }
            }

            /**
             * Unlike the other groups, original here is a file name and the address is in
             * original_uri. compress_uri and thumb_uri match the fields of the same names in
             * MediaData.
             */
            public static class ImageBean implements Serializable {
                //原图文件名
                private String original;
                //原图地址
                private String original_uri;
                //压缩图地址
                private String compress_uri;
                //缩略图地址
                private String thumb_uri;
                //小图地址
                private String small;
                private String fid;

                public String getOriginal() {
                    return original;
                }

                public String getOriginal_uri() {
                    return original_uri;
                }

                public String getCompress_uri() {
                    return compress_uri;
                }

                public String getThumb_uri() {
                    return thumb_uri;
                }

                public String getSmall() {
                    return small;
                }

                public String getFid() {
                    return fid;
                }
            }

            /**
             * Carries the same original, filename and fid as the video and audio beans, plus a
             * type naming the document kind.
             */
            public static class MaterialBean implements Serializable {
                private String original;
                private String filename;
                private String fid;
                //文件类型, 如 word / ppt, 可能为空
                private String type;

                public String getOriginal() {
                    return original;
                }

                public String getFilename() {
                    return filename;
                }

                public String getFid() {
                    return fid;
                }

                /**
                 * May be null or empty when the server sends no type, as the field comment allows.
                 */
                public String getType() {
                    return type;
                }
            }
        }
    }
}
