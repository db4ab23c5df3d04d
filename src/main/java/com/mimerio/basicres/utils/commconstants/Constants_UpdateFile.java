/*
 * Lists final string constants for uploads: media kinds, file suffixes and MIME type strings.
 * Because they are static final literals, the compiler inlines them where they are used. Both
 * image/jpeg and image/jpg are present, matching the two JPEG suffixes jpg and jpeg.
 */
package com.mimerio.basicres.utils.commconstants;

public  class Constants_UpdateFile {

    public  final static String Addicon="addicon";
    public  final static String Material="material";
    public  final static String IMAGE="image";
    public  final static String VIDEO="video";
    public  final static String Audio="audio";
    public  final static String Gif="gif";
    //后缀类型
    public  final static String JPG="jpg";
    public  final static String JPE="jpeg";
    public  final static String PNG="png";
    public  final static String MP3="mp3";
    public  final static String MP4="mp4";

    //文件上传类型
    public  final static String Image_Jpeg="image/jpeg";
    public  final static String Image_Jpg="image/jpg";
    public  final static String Image_Pag="image/png";
    public  final static String Audio_Mp3="audio/mp3";
    public  final static String Video_Mp4="video/mp4";
    public  final static String Imgae_Gif="image/gif";
}
