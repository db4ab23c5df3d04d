/*
 * Shows one course image passed in through intent extras, then reports it as fully viewed and logs
 * a view event through ResWebPresenter. initView reads the extras, sets up the toolbar and the
 * base-class refresh callback, then picks one of two display paths from the URL ending: an
 * animated ImageView for GIFs, or a zoomable tiled view fed from a file downloaded by Glide. The
 * presenter is built in presenterInit and used directly by initView, so it must exist before
 * initView runs.
 */
package app_res2.ui.browse;

import android.graphics.PointF;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app_res2.presenter.ResWebPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;

/**
 * 课程图片路由跳转界面.
 */
@Route(path = "/app_res/ResPicturekAct")
public class ResPicturekAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {

    ResWebPresenter presenter;
    Toolbar toolbar;
    private ImageView res_image_picturek;
    /**
     * Used only for non-GIF images; it decodes the downloaded file in tiles so very large pictures
     * can be zoomed without loading the full bitmap.
     */
    SubsamplingScaleImageView iv_picture;
    AppCompatActivity mAct;
    /**
     * 页面开始加载的时间，资源观看计时.
     */
    long start;

    /**
     * path :  图片地址
     */
    String path;
    /**
     * title : 资源标题
     */
    String title;
    /**
     * from : 资源来自哪里的标题
     */
    String from;
    /**
     * course_id :课程id
     */
    String course_id;
    /**
     * item_id : 课程目录id
     */
    String item_id;
    private String progress = "0";
    public final String voidType = "progressType.video";
    public final String documentType = "progressType.document";
    /**
     * Sent as the time value together with isRead so the document is recorded as completely
     * viewed.
     */
    private final String docmentTime = "100";
    private String is_end = "";

    private final String isRead = "yesOrNo.yes";
    String resource;
    String fid;


    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_picture;
    }


    @Override
    protected void presenterInit() {
        presenter = new ResWebPresenter(this, this);
        presenter.init();
    }


    @Override
    public void initView() {
        mAct = this;
        // Extras are read by fixed key: key1 course, key2 file id, key3 image URL, key4 title,
        // key5 origin, key6 catalogue item, key7 resource; key3 must be supplied, because
        // path.endsWith is called on it without a null check.
        course_id = getIntent().getStringExtra(Constants.key1);
        fid = getIntent().getStringExtra(Constants.key2);
        path = getIntent().getStringExtra(Constants.key3);
        title = getIntent().getStringExtra(Constants.key4);
        from = getIntent().getStringExtra(Constants.key5);
        item_id = getIntent().getStringExtra(Constants.key6);
        resource = getIntent().getStringExtra(Constants.key7);
        LogUtils.i(":::::图片地址:" + path);
        refreshLayout = (RefreshLayout) this.findViewById(R.id.swipe_refresh_layout);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        iv_picture = (SubsamplingScaleImageView) this.findViewById(R.id.iv_picture);
        res_image_picturek = (ImageView) this.findViewById(R.id.res_image_picturek);
        multipleStatusView = (MultipleStatusView) this.findViewById(R.id.msv_mainui_course);
        presenter.setMultipleStatusView(multipleStatusView);
        initBar();
        // Both the refresh and the show-loading requests go to onRefresh, whose body is empty in
        // this class, and load-more requests are ignored.
        initWebview(mAct, new CallBack() {
            @Override
            public void getLoadMore() {

            }

            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getShowLoading() {
                onRefresh();
            }
        });
        // The check is case-sensitive and only looks at the very end of the string, so "a.gif"
        // takes the GIF path while "a.GIF" or "a.gif?x=1" go to the tiled view.
        if (path.endsWith("gif")) {
            res_image_picturek.setVisibility(View.VISIBLE);
            callGlideGIF(res_image_picturek, path);
        } else {
            res_image_picturek.setVisibility(View.GONE);
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            // A bundled placeholder is shown at scale 1 from the top-left corner until the real
            // file arrives.
            iv_picture.setImage(ImageSource.resource(R.mipmap.coursepic), new ImageViewState(1, new PointF(0, 0), 100));
            // downloadOnly stores the original bytes in Glide's cache and hands back the File,
            // which the tiled view then reads by its absolute path in the asynchronous callback.
            Glide.with(this)
                    .load(path)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                            iv_picture.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(1, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                        }
                    });

            // showContent runs straight after the download is started, not when it finishes, so
            // the loading state is only on screen briefly and the placeholder covers the wait.
            if (multipleStatusView != null) {
                multipleStatusView.showContent();
            }
        }

        // Progress is reported as finished as soon as the page opens, whether or not the image
        // loads, and only when both ids are non-empty.
        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id)) {
            setResProgress(docmentTime, isRead, documentType);  //完成了
        }
        ResPicturekActLogInfo();
    }

    /**
     * Init bar.
     */
    private void initBar() {
        mAct = this;
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object o, String... type) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     */
    private void callGlideGIF(ImageView imageView, String url) {
        if (imageView != null) {
            // SOURCE caches the original GIF data rather than transformed frames, so the animation
            // can be decoded again from disk on reuse.
            Glide.with(mAct).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }

    /**
     * Sets res progress.
     *
     * @param thisTime the this time
     * @param is_end   the is end
     * @param type     the type
     */
    private void setResProgress(String thisTime, String is_end, String type) {
        // The parameter is_end shadows the field of the same name; the ids come from the fields
        // set in initView.
        presenter.setResVodieProgress(course_id, item_id, fid, "" + thisTime, is_end, type);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so it measures from the latest return to the screen, not from the
        // first open.
        start = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {
        }
    }


    /**
     * 资源浏览  图片机型访问类型接口
     */
    public void ResPicturekActLogInfo() {
        // Course and project ids come from SharedPreferences, while the object id is this page's
        // catalogue item; name and time are sent as empty strings.
        String bcourseid = SPUtils.getInstance().getString(Constants.bcourse_id);

        String courseid = SPUtils.getInstance().getString(Constants.course_id);
        String objectid = item_id;
        String operation_code = "13040028";
        String operation_name = "";

        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

}
