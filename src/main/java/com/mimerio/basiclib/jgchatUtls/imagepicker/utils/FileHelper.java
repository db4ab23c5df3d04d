/*
 * Builds the local path of a user's avatar file on external storage.
 */
package com.mimerio.basiclib.jgchatUtls.imagepicker.utils;

import android.os.Environment;

import java.io.File;

/**
 * 极光IM本地文件位置
 */
public class FileHelper {

    /**
     * 用户头像文件, 与BasePresenter保存头像的位置一致: ALH/JGChat/Img/用户名.png
     */
    public static String getUserAvatarPath(String userName) {
        // For user alice this is the external storage root followed by ALH/JGChat/Img/alice.png.
        // The directory is not created here.
        return Environment.getExternalStorageDirectory() + File.separator + "ALH/JGChat/Img"
                + File.separator + userName + ".png";
    }
}
