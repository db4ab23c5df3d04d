/*
 * Gives fixed storage paths for pictures, video and audio under an aLH folder on external storage.
 */
package com.mimerio.basiclib.utls;

import android.os.Environment;

/**
 * 存放文件的地址
 */
public class FilePath
{
    public static class path
    {
        public static String root_sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        /**
         * picture, video and audio are computed once, when the class loads, so reassigning root_sd
         * or root later leaves them unchanged.
         */
        public static String root = root_sd + "/aLH";
        public static final String picture = root + "/picture/";
        public static final String video = root + "/video/";
        public static final String audio = root + "/audio/";
    }
}
