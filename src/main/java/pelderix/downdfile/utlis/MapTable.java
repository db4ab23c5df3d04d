package pelderix.downdfile.utlis;

import java.util.Locale;

/**
 * 文件后缀与 MIME 类型的对照表, 打开下载的附件时用。
 */
public class MapTable {

    private static final String[][] MIME_MAP_TABLE = {
            {".3gp", "video/3gpp"},
            {".apk", "application/vnd.android.package-archive"},
            {".avi", "video/x-msvideo"},
            {".bmp", "image/bmp"},
            {".c", "text/plain"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".gif", "image/gif"},
            {".gz", "application/x-gzip"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".java", "text/plain"},
            {".log", "text/plain"},
            {".m4a", "audio/mp4a-latm"},
            {".mp3", "audio/x-mpeg"},
            {".mp4", "video/mp4"},
            {".mpeg", "video/mpeg"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".pps", "application/vnd.ms-powerpoint"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".rar", "application/x-rar-compressed"},
            {".rtf", "application/rtf"},
            {".tar", "application/x-tar"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".wps", "application/vnd.ms-works"},
            {".xml", "text/plain"},
            {".zip", "application/x-zip-compressed"},
    };

    /**
     * 按文件后缀取 MIME 类型, 不认识的后缀返回通配类型
     */
    public static String getMIMEType(String path) {
        String type = "*/*";
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        String end = path.substring(dotIndex).toLowerCase(Locale.getDefault());
        for (String[] row : MIME_MAP_TABLE) {
            if (end.equals(row[0])) {
                type = row[1];
            }
        }
        return type;
    }
}
