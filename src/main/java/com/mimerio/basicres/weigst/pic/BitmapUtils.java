/*
 * Works on image files on disk: it deletes directory trees, sums file sizes recursively and
 * converts them to a chosen unit, and shrinks an image for upload. Compression first picks a
 * power-of-two decode sample from the size the caller supplies, then lowers JPEG quality in steps
 * of ten. It then writes the bytes to a timestamped file in the picture directory.
 */
package com.mimerio.basicres.weigst.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 图片文件工具:删除缓存目录、取文件大小、上传前压缩。
 */
public class BitmapUtils {

    /**
     * These are the unit codes getFileOrFilesSize accepts; any other value falls back to bytes.
     */
    private static final int SIZETYPE_B = 1;//获取文件大小单位为B
    private static final int SIZETYPE_KB = 2;//获取文件大小单位为KB
    private static final int SIZETYPE_MB = 3;//获取文件大小单位为MB
    private static final int SIZETYPE_GB = 4;//获取文件大小单位为GB

    /**
     * 上传图片压缩的目标大小(KB)。
     */
    private static final int TARGET_SIZE_KB = 500;

    /**
     * 删除目录(连同其中所有文件和子目录);path 是文件时只删该文件。
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        // listFiles returns null when path is a plain file, so the loop is skipped and the delete
        // below removes the file itself.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        // This runs after the children are removed, because a directory is deleted only when it is
        // empty.
        dir.delete();
    }

    /**
     * 文件或目录(含子目录)的大小,单位由 sizeType 指定:1 B、2 KB、3 MB、4 GB,保留两位小数。
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = file.isDirectory() ? getFilesSize(file) : file.length();
        return formatFileSize(blockSize, sizeType);
    }

    /**
     * Adds file lengths depth first; a directory whose listFiles gives null counts as zero.
     */
    private static long getFilesSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFilesSize(file) : file.length();
            }
        }
        return size;
    }

    private static double formatFileSize(long fileS, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = fileS / 1024d;
                break;
            case SIZETYPE_MB:
                value = fileS / 1048576d;
                break;
            case SIZETYPE_GB:
                value = fileS / 1073741824d;
                break;
            default:
                value = fileS;
                break;
        }
        // Rounds half up to two places, e.g. 1000 bytes in KB is 0.9765625, shown as 0.98.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 把 path 的图片压到约 500KB 以内,写到 Constants.path.picture 下,返回新文件路径;
     * sizeKb 为原图大小(KB)。解码或写入失败时返回原路径。
     */
    public static String compressImageUpload(String path, double sizeKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 先按面积比例缩小采样:大小与像素数近似成正比
        int inSampleSize = 1;
        // Size shrinks with the square of the sample factor, so the factor doubles until the
        // estimate is within four times the target. E.g. for 5000 KB, 5000 > 2000 gives 2, then
        // 5000/4 = 1250 stops the loop, and the image decodes at half width and height.
        while (sizeKb / (inSampleSize * inSampleSize) > TARGET_SIZE_KB * 4) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            LogUtils.i("compressImageUpload 解码失败 " + path);
            return path;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer KB division lets output up to 500.99 KB pass. Quality stops at 10 even if the
        // output is still larger, so the result can exceed the target.
        while (baos.size() / 1024 > TARGET_SIZE_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The encoded bytes are already in baos, so the bitmap's pixel memory can be freed before
        // writing.
        bitmap.recycle();

        File dir = new File(Constants.path.picture);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp gives each upload file its own name.
        File out = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            baos.writeTo(fos);
            fos.flush();
        } catch (IOException e) {
            LogUtils.e("compressImageUpload " + e.toString());
            // Falling back to the original path lets the caller upload the uncompressed image.
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out.getAbsolutePath();
    }
}
