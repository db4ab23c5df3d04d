/*
 * Full-screen image preview that pages through a list of ImageItem passed in the launching Intent
 * and lets the user delete the current image after a confirm dialog. onCreate reads the extras,
 * builds the pager and indicator, and logs a monitoring event. Page scrolls keep ivPosition on the
 * shown image; deleting removes that image from imageList and records it in mdeltImageItems. On
 * back, and after the last image is deleted, both lists are returned with result code 1005. Text
 * ignores the system font size because getResources resets any non-default font scale.
 */
package arouter.commact.image.comm;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import arouter.CommArouterPath;
import arouter.commact.weight.viewpagerindicator.CirclePageIndicator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.ZoomImageView;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;

import java.util.ArrayList;

/**
 * Registered under the app_service Guide2Act path, so it can be opened through ARouter as well as
 * by an explicit Intent.
 */
@Route(path = CommArouterPath.app_service.Guide2Act)
public class Guide2Act extends AppCompatActivity implements View.OnClickListener {

    Button tv_publish;
    TextView tv_title;
    ImageView back_iv;
    QuitCourseDialog dialog;
    long start;
    BasePresenter presenter;

    private ViewPager pager;
    private RelativeLayout title_rlayout;
    private CirclePageIndicator indicator;
    private GalleryPagerAdapter adapter;
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * Copies of deleted items that hold only path and name; they are returned to the caller on
     * back.
     */
    protected ArrayList<ImageItem> mdeltImageItems = new ArrayList<>();
    int ivPosition;//点击删除，当前图片在imageList里的position
    private boolean isShowTite = false;//打开 进入图片预览页
    private ArrayList<ImageItem> mGridData = new ArrayList<>();
    ProgressBar progressBar2;
    int mPosition;//当前点击图片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_guide);

        progressBar2 = findViewById(R.id.progressBar2);
        // Created before initGuideGallery because that method logs through it via
        // Guide2ActLogInfo.
        presenter = new BasePresenter<>(this);
        // Must run first, since the adapter count and the initial page both come from imageList
        // and mPosition.
        initData();
        initGuideGallery();

    }

    private void initData() {
        mPosition = getIntent().getIntExtra("selected_image_position", 0);
        // The caller must supply this extra; if it is missing, addAll throws NullPointerException.
        imageList.addAll((ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items"));
        isShowTite = getIntent().getBooleanExtra("is_show_del_button", false);
        LogUtils.i("imageList=" + imageList.size());
    }

    private void initGuideGallery() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        tv_publish = (Button) findViewById(R.id.tv_publish);
        title_rlayout = (RelativeLayout) findViewById(R.id.title_rlayout);
        back_iv.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        Guide2ActLogInfo();
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setVisibility(View.VISIBLE);
        adapter = new GalleryPagerAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setPadding(30);
        indicator.setRadius(8);
        // The bar is shown only when there is something to load. Each load call in the adapter
        // hides it again one second later.
        if (imageList.size() > 0) {
            progressBar2.setVisibility(View.VISIBLE);
        }

        indicator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // ViewPager reports the index of the leftmost visible page here. During a drag
                // from page 2 toward page 3, ivPosition stays 2 until page 3 settles.
                ivPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Opens on the tapped image. This runs after the adapter is set, so the index refers to
        // loaded pages.
        pager.setCurrentItem(mPosition);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.tv_publish:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Hides the progress bar after the given number of milliseconds by posting to the bar's own
     * view. Each call schedules its own hide, and hiding a bar that is already gone changes
     * nothing.
     */
    private void gonePro(int time) {
        progressBar2.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar2.setVisibility(View.GONE);
            }
        }, time);
    }

    public class GalleryPagerAdapter extends PagerAdapter {

        /**
         * Loads the URL as an animated GIF and caches the source data on disk. The hide timer
         * starts at once, not when loading finishes.
         */
        private void callGlideGIF(ImageView imageView, String imgUrl) {
            if (imageView != null) {
                Glide.with(Guide2Act.this).load(imgUrl).
                        asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                gonePro(1000);
            }
        }

        /**
         * imgUrl only decides whether a load happens; original_path is what actually gets loaded,
         * with a cross-fade and the coursepic image on error. instantiateItem passes compress_uri
         * for both arguments. Exceptions thrown while starting the request are caught and printed,
         * and the progress bar is hidden either way.
         */
        private void callGlide(final ImageView imageView, String imgUrl, String original_path) {
            if(!TextUtils.isEmpty(imgUrl) && null != imageView){
                try {
                    Glide.with(Guide2Act.this).load(original_path).crossFade().error(R.mipmap.coursepic).into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            gonePro(1000);
        }


        @Override
        public int getCount() {
            return imageList.size();
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page. After
         * a deletion, each page therefore binds to the shifted imageList instead of keeping a view
         * of a removed item.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);

        }


        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page inflates a layout holding both a zoomable view and a plain GIF view, and
            // only the one chosen below is made visible.
            View view = View.inflate(Guide2Act.this, R.layout.guide_iamge_layout, null);
            final ZoomImageView item = (ZoomImageView) view.findViewById(R.id.guide_image_iv_picture);
            ImageView item2 = (ImageView) view.findViewById(R.id.guide_image_gif_image);
            final TextView textView = (TextView) view.findViewById(R.id.view_original_tv);
            // The view type is chosen from the path suffix, but the image itself comes from
            // compress_uri. For example, a path ending in .gif goes to the GIF view.
            if (imageList.get(position).path.endsWith("gif")) {
                item2.setVisibility(View.VISIBLE);
                LogUtils.i("图片地址" + imageList.get(position).compress_uri);
                callGlideGIF(item2, imageList.get(position).compress_uri);
                callLongListener(item2, position);
            } else {
                item.setVisibility(View.VISIBLE);
                callGlide(item, imageList.get(position).compress_uri, imageList.get(position).compress_uri);
                callLongListener(item, position);
            }
            // The original-size link opens GuideAct with the item's path rather than its
            // compressed URI.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Guide2Act.this, GuideAct.class);
                    intent.putExtra("original_path", imageList.get(position).path);
                    startActivity(intent);
                }
            });
            // The page view is also its own key object, which isViewFromObject compares against
            // and destroyItem removes.
            container.addView(view);
            return view;
        }

        private void callLongListener(View item, int position) {
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }
    }

    /**
     * 字体大小保持默认
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets a changed font scale before the superclass handles the
        // new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1, such as 1.3 from the system font setting, is replaced by a
        // default configuration. Every lookup through this activity then sees scale 1.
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
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The result carries the remaining list and the deleted copies under code 1005. setResult
        // must run before finish for the caller to receive it.
        Intent intent = new Intent();
        intent.putExtra("extra_image_items", imageList);
        intent.putExtra("edit_delet_imagerarray", mdeltImageItems);
        setResult(1005, intent);
        finish();
        super.onBackPressed();
    }


    /**
     * 确认删除的Dialog
     */
    private void showDeleteDialog() {
        // Created once and reused on later delete taps.
        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo("要删除这张照片吗？").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                // The deleted record is a new ImageItem with only path and name copied, taken
                // before the item is removed from the list.
                ImageItem imageItem = new ImageItem();
                imageItem.path = imageList.get(ivPosition).path;
                imageItem.name = imageList.get(ivPosition).name;
                mdeltImageItems.add(imageItem);
                imageList.remove(ivPosition);
                if (imageList.size() > 0) {
                    // Keeps the index inside the shrunk list. With 3 images and the last one
                    // (index 2) deleted, the size becomes 2 and ivPosition becomes 1.
                    ivPosition = Math.min(ivPosition, imageList.size() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    // Deleting the last image leaves nothing to show, so the activity returns its
                    // result and closes.
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Sends one monitoring log through the presenter. It passes course and project ids from
     * SPUtils, the user's old id and a fixed operation code, with object id, operation name and
     * time left empty.
     */
    public void Guide2ActLogInfo(){
        String bcourseid = SPUtils.getInstance().getString(Constants.bcourse_id);
        String courseid = SPUtils.getInstance().getString(Constants.course_id);
        String objectid = "";
        String operation_code = "13040028";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);
    }


}
