/*
 * Opens a course resource URL in a WebView, shows a loading state until the page reports full
 * progress, and saves the item's progress once through ResWebPresenter. initView reads the ids,
 * URL and title from the intent and shows an error overlay instead of loading when the URL is
 * empty. The nested web client intercepts links that look like video files, pulls an id and a
 * resource value out of their query strings and keeps the WebView from opening them, while
 * downloads are handed to another app. onDestroy tears the WebView down and nulls it, and the
 * delayed tasks and onRefresh check for null before touching it.
 */
package app_res2.ui.browse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app_res2.presenter.ResWebPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.foshans.R;

/**
 * app_res
 *      课程资源跳转界面(html).
 */
@Route(path = "/app_res/ResWeb2Act")
public class ResWeb2Act extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    AppCompatActivity mAct;
    /**
     * toolbar :  标题栏
     */
    Toolbar toolbar;
    /**
     * webView :webView
     */
    WebView webView;

    /**
     * mUploadMessage : mUploadMessage
     */
    ValueCallback<Uri> mUploadMessage;

    /**
     * Error overlay, visible only when no URL was passed in.
     */
    FrameLayout fl_me_err;
    ResWebPresenter presenter;
    /**
     * isPosted : 判断ProgressChanged==100情况下是否已保存进度（防止执行多次）
     */
    boolean isPosted = false;
    /**
     * old_path :  初始的课程地址
     */
    String old_path = "";
    /**
     * title : 资源标题
     */
    String title;

    /**
     * item_id : 课程目录id
     */
    String item_id = "";
    /**
     * course_id : 课程id
     */
    String course_id = "";
    /**
     * Set together with videourl when a video link is clicked; both keep the last intercepted
     * link.
     */
    private boolean isVideo = false;
    private String videourl = "";
    /**
     * Defaults that shouldOverrideUrlLoading replaces with values parsed from a clicked video URL.
     */
    String fid = "";
    String resource = "1";
    /**
     * path :  课程地址（或者资料名称）
     */
    String path = "";

    Intent intent;
    /**
     * 页面开始加载的时间，资源观看计时.
     */
    long start;

    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_resweb2;
    }


    @Override
    protected void presenterInit() {
        presenter = new ResWebPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        // Key order differs from the picture screen: here key2 carries the catalogue item id, not
        // the file id.
        course_id = mAct.getIntent().getStringExtra(Constants.key1);
        item_id = mAct.getIntent().getStringExtra(Constants.key2);
        path = mAct.getIntent().getStringExtra(Constants.key3);
        title = mAct.getIntent().getStringExtra(Constants.key4);
        old_path = path;
        multipleStatusView = (MultipleStatusView) this.findViewById(R.id.submission_login);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        webView = (WebView) this.findViewById(R.id.wv_res_web);
        presenter.setMultipleStatusView(multipleStatusView);
        fl_me_err = (FrameLayout) this.findViewById(R.id.fl_me_err);
        // A null or empty path shows the overlay, and initWebView then skips the load, the
        // settings and the progress listener.
        if (TextUtils.isEmpty(path)) {
            fl_me_err.setVisibility(View.VISIBLE);
        } else {
            fl_me_err.setVisibility(View.GONE);
        }

        initBar();
        initWebView();
    }

    private void initWebView() {
        if (!TextUtils.isEmpty(path)) {
            LogUtils.i("initView CourseMainResWebAct path =" + path);
            webView.loadUrl(path);
            //设置自适应屏幕，两者合用
            WebSettings setting = webView.getSettings();
            //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
            //支持javascript
            setting.setJavaScriptEnabled(true);
            setting.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
            setting.setSupportZoom(true); //设置可以支持缩放
            setting.setBuiltInZoomControls(true); //设置出现缩放工具
            setting.setDisplayZoomControls(false); //当启用缩放功能时，是否显示缩放按钮，默认是true。

            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //各自适应屏幕
            setting.setUseWideViewPort(true); //扩大比例的缩放
            setting.setLoadWithOverviewMode(true); //自适应屏幕
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    //newProgress当前加载到什么程度 100代表加载完毕
                    if (newProgress == 100) {     //加载完成
                        // onProgressChanged can report 100 more than once, for instance after a
                        // later navigation, so isPosted limits the save to one call per activity
                        // instance.
                        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id) && !isPosted) {
                            presenter.saveResProgress1(item_id, course_id);
                            LogUtils.i(" newProgress == 100     执行了几次");
                            isPosted = true;
                        }
                        if (webView != null) {
                            // The 300 ms delay keeps the loading view up briefly after the page
                            // reports completion; the null check matters because finishWeb nulls
                            // webView.
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (multipleStatusView != null) {
                                        multipleStatusView.showContent();
                                    }
                                }
                            }, 300);
                        }
                    }
                }
            });
        }
        //创建并指定WebViewClient这个类, 保证WebView在webView内部执行网页跳转操作
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }


    @Override
    public void onRefresh() {
        // Reloads the original URL and forces the content view after 1000 ms, whatever the load
        // outcome.
        if (webView != null) {
            if (!TextUtils.isEmpty(path)) {
                webView.loadUrl(path);
            }
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (multipleStatusView != null) {
                        multipleStatusView.showContent();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Decides per navigation whether the WebView loads a URL itself; returning true keeps the
     * current page.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i("点击的连接：" + url);
            String vid = "";
            // For "h/v.mp4?vid=abc&r=1", indexOf("=") finds the first equals and the last "&" ends
            // the id, so vid is "abc" and is_resource is "1"; with no "&" the amp value -1 is not
            // past the "=", so "v.mp4?vid=abc" gives "abc" for both.
            if (url.contains("?") && (url.contains(".mp4") || url.contains(".flv"))) {
                isVideo = true;
                videourl = url;
                //截取视频的vid
                int amp = url.lastIndexOf("&");
                vid = url.substring(url.indexOf("=") + 1, amp > url.indexOf("=") ? amp : url.length());
                String is_resource = url.substring(url.lastIndexOf("=") + 1, url.length());
                fid = vid;
                resource = is_resource;
                LogUtils.i("截取vid = " + vid + ",,," + "截取is_resource = " + is_resource + "," + ",course_id = " + course_id);
                if (!TextUtils.isEmpty(course_id)) {
                }
            } else {
                LogUtils.i("不包含？？--->" + vid);
                LogUtils.i("不包含？？--->" + url.contains("?vid="));
                if (url.startsWith("intent://")) {      //防止异常崩溃
                    return true;
                }
                if (TextUtils.isEmpty(url)) {
                    return true;
                } else {
                    // Any other non-empty URL goes to the default, which lets the WebView load it
                    // in place.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            return true;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handler cancels the load, so pages with certificate errors do not open.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (path.equals(url) || !url.contains("FileCenter/openFile")) {

            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        /**
         * Keeps only the first callback; while one is held, later ones are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;

            }

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {

            openFileChooser(uploadMsg, acceptType);

        }
    }

    /**
     * Opens the system chooser limited to images; request code 88 identifies the result when it
     * returns.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

        mUploadMessage = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);

        i.addCategory(Intent.CATEGORY_OPENABLE);

        i.setType("image/*");

        startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), 88);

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
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishWeb();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads leave the app through ACTION_VIEW; if no app handles the URL,
            // startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    /**
     * on destroy webView
     */
    private void finishWeb() {
        if (webView != null) {
            // Teardown order: an empty page stops the current content, history is cleared, the
            // view is detached from its parent before destroy, and the field is nulled so delayed
            // tasks and onRefresh skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * 签到或注册状态接口
     *
     * @param s 注册
     */
    public void ScanRegisterActLogInfo(String s) {
        // Only the argument "注册" fills the ids and operation code; any other value sends them as
        // empty strings with the project and user ids.
        String objectid = "";
        String operation_code = "";
        String bcourseid="";
        String courseid="";
        if ("注册".equals(s)) {
            bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
            courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
            objectid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
            operation_code = "17010004";
        }
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }
}
