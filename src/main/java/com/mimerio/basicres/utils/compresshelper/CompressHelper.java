/*
 * Shrinks images for upload through one shared instance. It first reads only the image bounds,
 * works out a scale that fits within 720 by 960 without enlarging, then decodes with a
 * power-of-two inSampleSize and resizes to the exact target. The result is written as JPEG at
 * quality 80 into a fixed cache folder. Input that cannot be decoded, or a write that fails, gives
 * back the original file, so callers always get a usable file.
 */
package com.mimerio.basicres.utils.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩:按最大宽高等比缩小,再以 JPEG 质量 80 写到缓存目录 CompressHelper/ 下(文件名不变)。
 */
public class CompressHelper {

    /**
     * Only the first context passed in decides the output folder, because later calls reuse this
     * instance.
     */
    private static volatile CompressHelper INSTANCE;

    private static final float MAX_WIDTH = 720;
    private static final float MAX_HEIGHT = 960;
    private static final int QUALITY = 80;

    private final String destinationDirectoryPath;

    private CompressHelper(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "CompressHelper";
    }

    public static CompressHelper getDefault(Context context) {
        if (INSTANCE == null) {
            synchronized (CompressHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CompressHelper(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 压缩 file,返回压缩后的新文件;原图解码失败或写入失败时返回原文件。
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only outWidth and outHeight and does not allocate pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // A non-image or unreadable file reports a size of 0 or less and is returned unchanged.
        if (width <= 0 || height <= 0) {
            LogUtils.i("CompressHelper 不是图片,不压缩: " + file.getAbsolutePath());
            return file;
        }

        // For a 3000x4000 image, both limits give 0.24, so the target is 720x960. For 1000x500,
        // the result is min(0.72, 1.92) = 0.72, so the target is 720x360. Images already within
        // bounds keep scale 1 but are still re-encoded.
        float scale = Math.min(1f, Math.min(MAX_WIDTH / width, MAX_HEIGHT / height));
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));

        options.inJustDecodeBounds = false;
        // For 3000x4000 with a 720x960 target, the sample size is 4. The image decodes at 750x1000
        // and is then scaled to 720x960.
        options.inSampleSize = calculateInSampleSize(width, height, targetWidth, targetHeight);
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            return file;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
        // createScaledBitmap can return the same bitmap when the size already matches, and that
        // bitmap must not be recycled here.
        if (scaled != decoded) {
            decoded.recycle();
        }

        File dir = new File(destinationDirectoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The output keeps the source file name although the content is always JPEG. An earlier
        // output with the same name is overwritten.
        File out = new File(dir, file.getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
        } catch (IOException e) {
            LogUtils.e("CompressHelper " + e.toString());
            return file;
        } finally {
            // The scaled bitmap is recycled on every path, after it has been written out.
            scaled.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out;
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // The sample size doubles while the halved size still meets both requested dimensions, so
        // the decoded image is never smaller than the target.
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
