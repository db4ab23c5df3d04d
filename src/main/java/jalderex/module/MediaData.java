/*
 * Plain public-field carrier for one answer attachment; every field is null until assigned.
 */
package jalderex.module;

/**
 * 作答附件（图片/音频等）：本地路径或地址、名称、类型，上传后服务器返回的 fid，
 * 以及预览用的压缩图/缩略图地址。
 */
public class MediaData {
    public String path;
    public String name;
    public String mimeType;
    public String type;
    public String fid;
    public String compress_uri;
    public String thumb_uri;
}
