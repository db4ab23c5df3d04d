/*
 * Html.ImageGetter that returns a placeholder drawable at once and fills it when the picture is
 * ready, sized to fit the screen width. Base64 data URIs are decoded synchronously. Any other
 * source is handed to Glide, which loads it asynchronously. After filling the drawable, it resets
 * the TextView's text so the new bounds are laid out.
 */
package com.mimerio.basicres.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html 中加载的图片必须满足条件：图片在服务端，图片地址可以获取；图片在本地，图片参数满足base64后的字符串读取图片(data:image/png;base64,).
 */

public class MImageGetter implements Html.ImageGetter {

    private TextView container;// 文本框
    private Context c;
    // 屏幕的宽
    int screenWidth;
    // 屏幕的高
    int screenHeight;
    public MImageGetter(TextView t, Context c) {
        super();
        this.c = c;
        this.container = t;

        // 获取windowManager对象
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        // 创建DisplayMetrics对象
        DisplayMetrics dm = new DisplayMetrics();
        // 将当前窗口的一些信息放在DisplayMetrics类中
        wm.getDefaultDisplay().getMetrics(dm);

        // 获取屏幕的宽或高的值
        int width = dm.widthPixels;// 宽  px
        int height = dm.heightPixels;// 高  px
        float density = dm.density;// 屏幕密度
        int densityDpi = dm.densityDpi;// 屏幕密度DPI
        // Leaves 120 px of margin: on a 1080 px wide display, pictures are capped at 960 px.
        screenWidth = width - 120;
        screenHeight = height;
    }

    @Override
    public Drawable getDrawable(String source) {
        Log.i("aaaa", "图片地址:" + source);
        // The drawable starts at level 0 with no matching entry, so it draws nothing and has empty
        // bounds until level 1 is added and selected.
        final LevelListDrawable drawable = new LevelListDrawable();
        final int resourceId = com.mimerio.basicres.R.mipmap.coursepic;
        if (!TextUtils.isEmpty(source) && (source.startsWith("data:image/png;base64,") || source.startsWith("data:image/*;base64,") || source.startsWith("data:image/jpg;base64,"))) {
            // Decodes the part after the first comma, which is the base64 payload following the
            // data-URI prefix.
            byte[] decodedString = Base64.decode(source.split(",")[1], Base64.DEFAULT);
            android.graphics.Bitmap photo = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            int w = photo.getWidth();
            int h = photo.getHeight();
            // Each side is raised to at least 50 px, and a picture wider than screenWidth is then
            // scaled to that width with height in proportion. Example with screenWidth 960:
            // 1920x1080 becomes 960x540, while 100x30 becomes 100x50.
            if (w < 50) {
                w = 50;
            }
            if (h < 50) {
                h = 50;
            }
            Log.i("aaaa", "屏幕的宽高:" + screenWidth);
            if (w > screenWidth) {
                // 按宽度缩放的比例，高度随之等比例缩放
                float wh = (float) screenWidth / (float) w;
                w = screenWidth;
                if (h <= 50) {
                    h = 50;
                } else {
                    h = Math.round((float) h * wh);
                }
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(photo);
            drawable.addLevel(1, 1, bitmapDrawable);
            // An image span takes its size from the drawable's bounds, so these are set before
            // setLevel(1) switches to the bitmap.
            drawable.setBounds(0, 0, w, h);
            drawable.setLevel(1);
            container.invalidate();
            // Setting the same text again makes the TextView measure its spans once more, picking
            // up the new size.
            container.setText(container.getText());
        } else {
            // Glide delivers the bitmap later on the main thread; until onResourceReady runs, the
            // returned drawable stays empty.
            Glide.with(c).load(source).asBitmap().error(resourceId).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        Log.i("aaaa", "图片宽高:" + resource.getWidth() + ":" + resource.getHeight());
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        if (w < 50) {
                            w = 50;
                        }
                        if (h < 50) {
                            h = 50;
                        }
                        Log.i("aaaa", "屏幕的宽高:" + screenWidth);
                        // Same sizing rules as the base64 branch, applied to the loaded bitmap.
                        if (w > screenWidth) {
                            // 按宽度缩放的比例，高度随之等比例缩放
                            float wh = (float) screenWidth / (float) w;
                            w = screenWidth;
                            Log.i("aaaa", "w>hqqqqqq111111111111111111:" + h);
                            if (h <= 50) {
                                h = 50;
                            } else {
                                h = Math.round((float) h * wh);
                            }
                            Log.i("aaaa", "w>h:" + h);
                        }
                        Log.i("aaaa", "等比例缩放屏幕的宽:" + w);
                        Log.i("aaaa", "等比例缩放屏幕的高:" + h);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        drawable.addLevel(1, 1, bitmapDrawable);
                        drawable.setBounds(0, 0, w, h);
                        drawable.setLevel(1);
                        container.invalidate();
                        container.setText(container.getText());
                    }
                }
            });
        }
        return drawable;
    }
}
