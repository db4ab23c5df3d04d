/*
 * Wraps Glide requests for the app's image views, choosing the placeholder, the caching and an
 * optional circle crop per call, and resolves gallery Uris to file paths. All methods run on one
 * lazily created instance, which holds no state of its own. CircleTransform crops the centred
 * square of the decoded bitmap and paints it as a circle. Its getId gives Glide a stable key for
 * caching the transformed result.
 */
package com.mimerio.basicres.weigst.pic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mimerio.basicres.R;

/**
 * 图片加载(Glide):普通图、圆形头像、课程圆图,以及把相册 Uri 转成文件路径。
 */
public class ImagePicker {

    private static ImagePicker mInstance;

    private ImagePicker() {
    }

    /**
     * The instance is created on the first call; it has no per-instance state, so every caller
     * shares the same object.
     */
    public static ImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    /**
     * 显示本地路径或网络地址的图片;width、height 大于 0 时按该尺寸解码。
     */
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<String> request = Glide.with(activity)
                .load(path)
                .placeholder(R.mipmap.coursepic)
                .error(R.mipmap.coursepic)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // override applies only when both sizes are positive; otherwise Glide sizes the image from
        // the target view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    /**
     * 显示资源图片。
     */
    public void displayImage(Activity activity, ImageView imageView, int resId) {
        Glide.with(activity)
                .load(resId)
                .into(imageView);
    }

    /**
     * 网络图片(封面、二维码等),加载中和失败时显示默认课程图。
     */
    public void setImager(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.coursepic)
                .error(R.mipmap.coursepic)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 圆形头像,不走缓存:刚换过的头像(同一路径的新文件)也能立即显示;失败时显示默认头像。
     */
    public void setCircularImager(Context context, ImageView imageView, String url) {
        // Skipping both memory and disk caches forces a fresh load every time, so a new avatar
        // saved under the same path shows at once.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.jmui_head_icon)
                .transform(new CircleTransform(context))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * 圆形头像,加载中和失败时显示默认头像。
     */
    public void setCircularUserdef(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.jmui_head_icon)
                .error(R.mipmap.jmui_head_icon)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 圆形的课程/资源图,加载中和失败时显示默认课程图。
     */
    public void setResCircularUserdef(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.coursepic)
                .error(R.mipmap.coursepic)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 把 file:// 或 content:// 的 Uri 转成文件路径;查不到时返回 null。
     */
    public String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        // A Uri without a scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the media provider for the DATA column. If the column is absent or no row comes
            // back, data stays null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 裁成居中的圆形。
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Takes the centred square from the shorter side: 400×300 gives size 300, x 50, y 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

            // Reuses a pooled bitmap of the right size when one is free, otherwise allocates a new
            // one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP never takes effect here, since the circle stays inside the square's edges.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Every instance returns the same id, so all circle-cropped results share one
            // transformation key in the cache.
            return getClass().getName();
        }
    }
}
