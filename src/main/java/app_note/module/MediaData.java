package app_note.module;

/**
 * 编辑笔记时附件表格的一项(视频、图片、录音、资料, 以及最后的"addicon"添加按钮)
 */
public class MediaData {

    //本地路径或上传后的网络地址
    public String path;
    //显示名
    public String name;
    //"video" "image" "audio" "material" "addicon"
    public String mimeType;
    //来源/上传状态: "SucessFile"(已在服务器) "NetFile"(上传失败) "VideoLocal" "AudioLocl" "ImageAlbum" ...
    public String type;
    //服务器文件id
    public String fid;
    //压缩图地址
    public String compress_uri;
    //缩略图地址
    public String thumb_uri;
}
