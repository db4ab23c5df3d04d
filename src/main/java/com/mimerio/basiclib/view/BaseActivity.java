/*
 * Base activity for screens that extend it. onCreate registers the activity with AppManager, sets
 * the subclass layout and then calls presenterInit. Subclasses assign the protected recyclerView,
 * refreshLayout and multipleStatusView fields and then call one of the init methods. Those methods
 * pass pull-to-refresh, load-more and retry taps on to a CallBack after a 200 ms delay.
 * startActivity adds a slide animation, and getResources resets the resource configuration to
 * defaults. Static helpers request camera, audio and storage runtime permissions under one shared
 * request code.
 */
package com.mimerio.basiclib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.AppManager;
import com.mimerio.basiclib.R;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basiclib.weigst.view.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 基类BaseActivity
 */
public abstract class BaseActivity<T extends BasePresenter> extends SwipeBackActivity {
    /**
     * Called from onCreate after setContentView, so implementations can already look up views from
     * the layout.
     */
    protected abstract void presenterInit();

    /**
     * 按activity名称创建跳转用的 {@link Intent Intent}
     *
     * @param intentName 待跳入的activity名称
     */
    public Intent getStartActivityIntent(String intentName) {
        // setClassName uses this activity's package, and nothing checks that the class exists. A
        // wrong name only fails when the intent is started.
        Intent intent = new Intent();
        intent.setClassName(this, intentName);
        return intent;
    }


    /**
     * Subclasses assign these before calling an init method. The init methods null-check
     * recyclerView and multipleStatusView, and they null-check refreshLayout everywhere except
     * initWebview.
     */
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;

    /**
     * When set, loading() and the retry listener switch it between its loading and content states.
     */
    protected MultipleStatusView multipleStatusView;

    protected long startTime;
    protected long endTime;


    /**
     * 获取存放@layout文件夹中activity资源文件的方法
     */
    protected abstract int getLayoutResId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);

        // Runs before setContentView, which is the point where a theme change can still affect the
        // views being inflated.
        setTheme();


        setContentView(getLayoutResId());

        // Runs last, after the content view exists.
        presenterInit();


    }

    /**
     * Implemented by callers of the init methods. getRefresh runs on pull-down, getLoadMore runs
     * on pull-up, and getShowLoading runs when the status view's retry is tapped.
     */
    public interface CallBack {
        void getLoadMore();

        void getRefresh();

        void getShowLoading();
    }

    /**
     * Variant without the retry hook, taken by BaseFragment.initRecyclerViewNoShowLoading.
     */
    public interface CallBackNoShowLoading {
        void getLoadMore();

        void getRefresh();
    }

    //loading 后会消失
    public void loading() {
        // Does nothing when no status view has been set.
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
            // Returns to content after 2000 ms whether or not any data has arrived. The spinner
            // therefore lasts a fixed time and is not tied to a request.
            multipleStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    multipleStatusView.showContent();
                }
            }, 2000L);
        }
    }


    /**
     * refreshLayout must be non-null here. Both gestures are switched off first; the shared setup
     * then still adds the header, footer, listeners and retry wiring.
     */
    protected void initWebview(final AppCompatActivity mAct, final CallBack callBack) {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initRecyclerView(mAct, 0, callBack);
    }

    protected void initRecyclerView(final AppCompatActivity mAct, final CallBack callBack) {
        initRecyclerView(mAct, 0, callBack);
    }



    /**
     * Sets up three parts in order: the list (vertical, with divider lines), then the refresh
     * layout, then the retry button. Each part is skipped when its view is null. callBack itself
     * is not null-checked, so it must be non-null by the time a gesture or retry fires.
     */
    protected void initRecyclerView(final AppCompatActivity mAct, final int size, final CallBack callBack) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mAct, 1, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(mAct, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(null);
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            // With these library flags, the footer can start load-more by itself when the list
            // reaches its end. Load-more is also allowed when the content does not fill the
            // screen.
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            refreshLayout.setEnableScrollContentWhenRefreshed(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // The 200 ms wait lets the header animation play before the callback runs.
                    // finishRefresh then closes the header, and setNoMoreData(false) re-enables
                    // load-more in case an earlier page marked the end.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getRefresh();
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        }
                    }, 200);//动画持续开销时间
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Load-more is not finished here. The callback, or code it starts, has to call
                    // finishLoadMore or finishLoadMoreWithNoMoreData, or the footer stays open.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getLoadMore();
                        }
                    }, 200);
                }
            });
        }
        // An exception while attaching the retry listener is printed and not rethrown to the
        // caller.
        try {
            if (multipleStatusView != null) {
                multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading state shows at once, and the callback follows 200 ms later.
                        // Nothing here switches the view back.
                        multipleStatusView.showLoading();
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callBack.getShowLoading();
                            }
                        }, 200);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as initRecyclerView but without the divider and the scroll and auto-load flags. The
     * layout manager, header and footer are built from this activity.
     */
    protected void initNotDividerRecyclerView(final AppCompatActivity mAct, final int size, final CallBack callBack) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, 1, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.getRefresh();
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        }
                    }, 200);//动画持续开销时间
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // finishLoadMore runs as soon as getLoadMore returns, so the footer
                            // closes even if the callback only started asynchronous work.
                            callBack.getLoadMore();
                            refreshLayout.finishLoadMore();
                        }
                    }, 200);
                }
            });
        }

        try {
            if (multipleStatusView != null) {
                multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multipleStatusView.showLoading();
                        multipleStatusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callBack.getShowLoading();
                            }
                        }, 200);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前activity需要选用的背景和滑动条样式
     */
    private void setTheme() {


    }

    /**
     * 跳转共通
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition has to follow the start call to apply to that transition.
        overridePendingTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte);
    }


    @Override
    public void finish() {
        super.finish();
        // Class.toString() yields "class " plus the full name, so this matches any class whose
        // name contains SearchAct, for example SearchActivity. The keyboard is hidden after
        // super.finish().
        if (this.getClass().toString().contains("SearchAct")) {
            KeyboardUtils.hideSoftInput(this);
        }
        LogUtils.i("setSwipeBackEnable finish this.getClass() = " + this.getClass());
    }


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no status_bar_height dimen. The method
        // then returns 0 pixels instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    public void baseGoBack(View view) {
        onBackPressed();
    }


    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        try {
            Configuration config = new Configuration();
            // A Configuration set to defaults has font scale 1.0. On API 21 and above it replaces
            // the resources' configuration on every call, so text ignores the system font-size
            // setting. Below 21 the resources are returned unchanged, and any exception is
            // swallowed so the resources are still returned.
            config.setToDefaults();
            if (Build.VERSION.SDK_INT >= 21) {
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        return res;
    }


    protected void postRxBus(String event) {
        // Wraps the string in a new RxEvent and posts it through the app-wide RxBus instance.
        RxBus.getIntanceBus().post(new RxEvent(event));
    }

    private long lastTime;
    private long delay = 1000L;

    /**
     * Double-tap guard that returns true when this call comes less than delay (1000 ms) after the
     * previous one. lastTime is updated on every call, including those that return true. The first
     * call sees lastTime 0, so the gap is the whole epoch time and the result is false. Example:
     * calls at 5000 and 5600 ms leave a 600 ms gap and return true; a call at 6700 leaves 1100 ms
     * and returns false.
     */
    public boolean onMoreClick(View v) {
        boolean flag = false;
        long l = System.currentTimeMillis() - lastTime;
        if (l < delay) {
            flag = true;
        }
        (this.lastTime) = System.currentTimeMillis();
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The soft keyboard is hidden again as the activity is destroyed.
        KeyboardUtils.hideSoftInput(this);
    }


    /**
     * All three permission helpers use this one request code, so onRequestPermissionsResult cannot
     * tell their requests apart by the code alone.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The camera and audio sets include both storage permissions, so one request covers them
     * together.
     */
    private static String[] PERMISSIONS_CAMERA = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static String[] PERMISSIONS_AUADIO = {"android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The camera request also asks for storage; the storage check runs only when the camera is
     * already granted, so a single prompt is open at a time.
     */
    public static void verifyCAMEARPermissions(Activity activity) {
        try {
            // Below API 23 nothing is requested, because permissions there are granted at install
            // time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 需要动态申请权限
                int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            activity,
                            PERMISSIONS_CAMERA,
                            REQUEST_EXTERNAL_STORAGE
                    );
                } else {
                    // Check storage permission when the camera is already granted
                    verifyStoragePermissions(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as verifyCAMEARPermissions but keyed on RECORD_AUDIO. When recording is missing,
     * the storage permissions are requested in the same prompt.
     */
    public static void verifyAudioPermissions(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 需要动态申请权限
                int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            activity,
                            PERMISSIONS_AUADIO,
                            REQUEST_EXTERNAL_STORAGE
                    );
                } else {
                    // Check storage permission when recording is already granted
                    verifyStoragePermissions(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void verifyStoragePermissions(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 需要动态申请权限
                // Check if we have write permission
                int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            activity,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
