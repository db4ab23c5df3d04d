package com.mimerio.basiclib.module;

import java.io.Serializable;

/**
 * 笔记/作业里的一个附件(图片、视频、音频、资料), 在Intent里以ArrayList<ImageItem>传递
 */
public class ImageItem implements Serializable {

    //本地路径或网络地址
    public String path;
    //显示的文件名
    public String name;
    //"image" "video" "audio" "material" "addicon" 或 "image/jpeg" 这类类型
    public String mimeType;
    //缩略图地址
    public String thumb_uri;
    //压缩图地址
    public String compress_uri;
    //上传状态, 如 "SucessFile" "NetFile"
    public String type;
    //服务器上的文件id
    public String fid;
}
