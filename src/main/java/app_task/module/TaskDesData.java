/*
 * Maps a submitted task report response: DataBean carries the report id, the answer text, the
 * teacher's remark and a TaskFilesBean that groups attachments into video, audio, image and
 * material lists. Each bean offers only getters, so values come solely from deserialization.
 * TaskStuAnswerAct turns the image list into preview items and folds the other three into one
 * attachment list, taking only the first video.
 */
package app_task.module;

import com.mimerio.basiclib.module.BaseData;

import java.util.List;

/**
 * 学生已提交的任务报告: 报告内容、教师评语和附件
 */
public class TaskDesData extends BaseData {

    /**
     * Null when the response has no data part; TaskStuAnswerAct then shows its no-report error
     * state.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //报告id
        private String id;
        /**
         * Shown as an empty string when null or empty.
         */
        private String report_content;
        //教师评语
        private String appraise_content;
        /**
         * May be null, and each of its four lists may be null too, so callers check every level
         * before looping.
         */
        private TaskFilesBean task_files;

        public String getId() {
            return id;
        }

        public String getReport_content() {
            return report_content;
        }

        public String getAppraise_content() {
            return appraise_content;
        }

        public TaskFilesBean getTask_files() {
            return task_files;
        }

        public static class TaskFilesBean {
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
             * For video, original is used as the playable path and also as the source of the
             * display name.
             */
            public static class VideoBean {
                private String original;
                private String fid;

                public String getOriginal() {
                    return original;
                }

                public String getFid() {
                    return fid;
                }
            }

            public static class AudioBean {
                private String original;
                private String fid;

                public String getOriginal() {
                    return original;
                }

                public String getFid() {
                    return fid;
                }
            }

            /**
             * Images carry three addresses; the viewer tries thumb_uri, then compress_uri, then
             * original_uri, which becomes the preview path, while original becomes the name.
             */
            public static class ImageBean {
                private String original;
                private String original_uri;
                private String compress_uri;
                private String thumb_uri;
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

                public String getFid() {
                    return fid;
                }
            }

            /**
             * Only material has a filename; when it is empty, the display name falls back to the
             * text after the last slash of original.
             */
            public static class MaterialBean {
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
        }
    }
}
