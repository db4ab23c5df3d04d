/*
 * Shows a picture from a URL in a zoomable SubsamplingScaleImageView, first a bundled placeholder
 * and then the file Glide downloads. initView reads the course id, item id, path and title from
 * the intent, binds the views, shows the loading state and registers refresh callbacks. It also
 * asks the presenter to save progress when both ids are present. initBar puts the title on the
 * toolbar and makes navigation close the screen. showDate and onRefresh have empty bodies here.
 */
package app_res2.ui.browse;

import android.graphics.PointF;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import app_res2.presenter.ResWebPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;

// 搜索结果 图片
@Route(path = "/app_res/SecanPicturekAct")
public class SecanPicturekAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    ResWebPresenter presenter;
    AppCompatActivity mAct;
    String title;
    String course_id;
    String item_id;
    String path;
    SubsamplingScaleImageView iv_picture;


    Toolbar toolbar;

    @Override
    protected int getLayoutResId() {
        return R.layout.seacn_act_picture;
    }

    @Override
    protected void presenterInit() {
        presenter = new ResWebPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        course_id = mAct.getIntent().getStringExtra(Constants.key1);
        item_id = mAct.getIntent().getStringExtra(Constants.key2);
        path = mAct.getIntent().getStringExtra(Constants.key3);
        title = mAct.getIntent().getStringExtra(Constants.key4);

        LogUtils.i(":::::图片地址:" + path);

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_refresh_layout);
        toolbar = findViewById(R.id.toolbar);
        iv_picture = findViewById(R.id.iv_picture);
        // The status view is handed to the presenter and switched to loading before the image
        // arrives.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_mainui_course);
        presenter.setMultipleStatusView(multipleStatusView);
        if (multipleStatusView != null)
            multipleStatusView.showLoading();
        // Both the refresh and show-loading callbacks call onRefresh.
        initWebview(mAct, new CallBack() {

            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {

            }

            @Override
            public void getShowLoading() {
                onRefresh();
            }
        });
        // The placeholder shows until the download completes.
        iv_picture.setImage(ImageSource.resource(R.mipmap.coursepic),
                new ImageViewState(1.0F, new PointF(0, 0), 100));

        // downloadOnly gives a local file, and its path replaces the placeholder. No failure
        // callback is overridden, so a failed download leaves the placeholder in place.
        Glide.with(this).load(path).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                iv_picture.setImage(ImageSource.uri(resource.getAbsolutePath()),
                        new ImageViewState(1.0F, new PointF(0, 0), 0));
            }
        });
        // Progress is saved only when both ids are non-empty, once per initView.
        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id)) {
            presenter.saveResProgress1(item_id, course_id);
        }
        initBar();
    }


    private void initBar() {
        mAct = this;
        toolbar.setTitle(title);
        // The toolbar becomes the action bar, and its navigation button finishes the activity.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
    }

    @Override
    public void onRefresh() {

    }

    long start;

    @Override
    public void onResume() {
        super.onResume();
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
}
