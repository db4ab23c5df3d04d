/*
 * Shows one image full screen from the path in the "original_path" intent extra. GIF paths go to a
 * plain ImageView with endless playback; any other path goes to a ZoomImageView. In both cases a
 * progress bar is hidden 500 ms after Glide finishes. The back icon closes the screen.
 * getResources is overridden so that text ignores the system font-size setting.
 */
package arouter.commact.image.comm;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basicres.weigst.ZoomImageView;
import com.mimerio.foshans.R;

import java.util.ArrayList;

public class GuideAct extends FragmentActivity {
    ZoomImageView zoomImageView;
    ImageView imageView;
    int mPosition;
    ImageView back_iv;
    String path;
    ProgressBar progressBar2;
    private ArrayList<ImageItem> mGridData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls have to run before setContentView, because requesting a window feature
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.act_guide_original);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        zoomImageView = (ZoomImageView) findViewById(R.id.guide_origial_image_iv_picture);
        imageView = (ImageView) findViewById(R.id.guide_origial_image_gif_image);
        back_iv = (ImageView) findViewById(R.id.back_iv_guideact);
        // initData must run after every findViewById above, because it sets listeners on those
        // views and picks which of them to show.
        initData();
    }

    private void initData() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideAct.this.finish();
            }
        });


        // When the extra is missing or empty, neither image view is loaded and the progress bar
        // stays up.
        path = getIntent().getStringExtra("original_path");
        LogUtils.i("图片地址" + path);

        if (!TextUtils.isEmpty(path)) {
            // The match is a case-sensitive check on the suffix only, so a path ending in "GIF"
            // goes down the still-image branch.
            if (path.endsWith("gif")) {
                imageView.setVisibility(View.VISIBLE);
                zoomImageView.setVisibility(View.GONE);
                callGlideGIF(imageView, path);
            } else {
                zoomImageView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                callGlide(zoomImageView, path, path);


            }


        }
    }

    /**
     * Uses a SimpleTarget instead of loading into the view, so this code can start the animation
     * itself before the drawable is shown. DiskCacheStrategy.SOURCE caches the downloaded bytes
     * rather than a resized result.
     */
    private void callGlideGIF(final ImageView itemView, String url) {
        if (itemView != null) {
            Glide
                    .with(this)
                    .load(url)
                    .error(R.mipmap.coursepic)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // A GIF that decodes as a static drawable is not animated, so it is
                            // shown without being started.
                            if (resource.isAnimated()) {
                                resource.setLoopCount(GlideDrawable.LOOP_FOREVER);//gif永久播放
                                resource.start();//开始播放
                            }
                            // The drawable is set as the view's background, not its image source,
                            // so it fills the view's bounds.
                            itemView.setBackground(resource);
                            // Only called on success; load errors are handled in onLoadFailed.
                            gonePro(500);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // errorDrawable is the coursepic placeholder given through .error()
                            // above.
                            itemView.setBackground(errorDrawable);
                            gonePro(500);
                        }
                    });
        }
    }

    /**
     * Only big is passed to load; the caller passes the same path for both arguments. Glide puts
     * the result straight into the ZoomImageView, and the listener is used only to time hiding the
     * progress bar.
     */
    private void callGlide(final ZoomImageView itemView, String big, String small) {
        if (itemView != null) {
            Glide
                    .with(this)
                    .load(big)
                    .error(R.mipmap.coursepic)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself, so the
                            // coursepic placeholder is still set on the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            gonePro(500);
                            // Returning false means the event is not consumed, so Glide still puts
                            // the drawable into the view after the progress-bar hide is posted.
                            return false;
                        }
                    })
                    .into(itemView);
        }
    }


    /**
     * time is a delay in milliseconds; both callers pass 500. The hide is posted to the progress
     * bar's own message queue, so it runs on the UI thread after the image has been set.
     */
    private void gonePro(int time) {
        if (progressBar2 != null) {
            progressBar2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar2.setVisibility(View.GONE);
                    if (progressBar2!=null)
                    progressBar2.setVisibility(View.GONE);
                }
            }, time);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called here only for its side effect, which puts the font scale back to
        // 1 before the superclass handles the new configuration.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // This check runs on every call. So whenever the system scale differs from 1, for example
        // 1.15, the shared configuration is reset to defaults and text sizes are measured at scale
        // 1.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
