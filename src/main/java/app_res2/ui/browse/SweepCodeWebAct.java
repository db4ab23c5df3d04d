/*
 * Shows a course resource in a WebView under a toolbar, taking a course id, item id, resource path
 * and title from intent extras in initView, which then calls initBar and initWebView in that
 * order. A path ending in "zytm" is rewritten by ResType.PathZytm into old_path, and old_path is
 * what is first loaded. When loading reaches 100% with both ids present, the presenter is told
 * once through saveResProgress1. Link taps on query-bearing .mp4/.flv URLs are intercepted and
 * their query values kept in fid and resource, and downloads go to an external viewer. onDestroy
 * tears the WebView down and nulls the field, so delayed callbacks and onRefresh test it for null
 * first.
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

import app_res2.presenter.ResWebPresenter;
import app_res2.utls.ResType;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/app_res/SweepCodeWebAct")
public class SweepCodeWebAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set after the first progress report and never reset, so reloads or onRefresh in the same
     * activity never report again.
     */
    boolean isPosted = false;

    String item_id = "";
    String course_id = "";
    private boolean isVideo = false;
    private String videourl = "";
    String fid = "";
    String resource = "1";
    String path = "";//资源浏览路径
    /**
     * Holds the URL actually loaded at start; initView overwrites it with the raw path, a default
     * host or the PathZytm result.
     */
    String old_path = path;
    String title = "资源预览";
    AppCompatActivity mAct;
    Toolbar toolbar;
    WebView webView;


    Intent intent;

    //上传文件时的UploadMessage
    ValueCallback<Uri> mUploadMessage;

    ResWebPresenter presenter;
    long start;

    @Override
    protected int getLayoutResId() {

        return R.layout.sweep_code_layout;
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
        old_path = path;

        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        webView = (WebView) findViewById(R.id.wv_res_web);
        presenter.setMultipleStatusView(multipleStatusView);
        LogUtils.i("initView CourseMainResWebAct path =" + path);
        if (TextUtils.isEmpty(path)) {
            old_path = "www.courseportal.example";
        }
        // Takes the text after the last dot, e.g. "a/b.zytm" gives "zytm"; with no dot lastIndexOf
        // returns -1 and the whole path is kept.
        String prefix = TextUtils.isEmpty(path) ? "" : path.substring(path.lastIndexOf(".") + 1);

        if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {
            old_path = ResType.getInstance().PathZytm(path);
        }
        initBar();
        initWebView();
    }

    private void initWebView() {
        // Only path is tested, so with no path extra nothing is loaded and no chrome client is
        // set, even though initView gave old_path a default.
        if (!TextUtils.isEmpty(path)) {
            LogUtils.i("initView CourseMainResWebAct path  old_path=" + old_path);
            webView.loadUrl(old_path);
            WebSettings setting = webView.getSettings();
            // 加载JS
            setting.setJavaScriptEnabled(true);
            // 缓存数据
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
            setting.setSupportZoom(true);// 设置可以支持缩放
            setting.setBuiltInZoomControls(true);// 设置出现缩放工具
            setting.setDisplayZoomControls(false);//设置是否显示缩放按钮，默认ture，显示
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            setting.setDomStorageEnabled(true);

            //显示进度条
            if (multipleStatusView != null)
                multipleStatusView.showLoading();

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress can reach 100 more than once (redirects, later navigations);
                    // isPosted keeps the report to one while the loading view is hidden every
                    // time.
                    if (newProgress == 100) {

                        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id) && !isPosted) {
                            presenter.saveResProgress1(item_id, course_id);
                            LogUtils.i(" newProgress == 100     执行了几次");
                            isPosted = true;
                        }

                        //防止内容渲染时间太长，一直出现showloading
                        if (webView != null) {
                            // The 300 ms delay lets rendering catch up before the loading view is
                            // swapped for content; the callback checks multipleStatusView again
                            // since it runs later.
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (multipleStatusView != null)
                                        multipleStatusView.showContent();
                                }
                            }, 300);
                        }
                    }
                }
            });
        }
        // Unlike the chrome client, the WebViewClient and download listener are always installed,
        // whether or not a path was given.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());

    }

    @Override
    public void onRefresh() {
        if (webView != null) {
            if (!TextUtils.isEmpty(path))
                webView.loadUrl(path);

            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (multipleStatusView != null)
                        multipleStatusView.showContent();
                }
            }, 1000);

        }
    }

    private void initBar() {

        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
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
    public void showDate(Object object, String... type) {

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

    private void finishWeb() {
        if (webView != null) {
            // Loading empty HTML stops the current page, and removing the view from its parent
            // must come before destroy; the cast assumes the WebView is still attached.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            // Nulling the field is what makes pending postDelayed runnables and onRefresh skip
            // their work after destruction.
            webView = null;
        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (path.equals(url)) {
                //第一次进入
            } else {
                if (url.contains("FileCenter/openFile")) {
                }
            }
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i("点击的连接：" + url);

            String vid = "";
            if (url.contains("?") && (url.contains(".mp4") || url.contains(".flv"))) {
                isVideo = true;
                videourl = url;
                int vidStart = url.indexOf("=") + 1;
                int vidEnd = url.lastIndexOf("&");
                vid = url.substring(vidStart, vidEnd >= vidStart ? vidEnd : url.length());
                String is_resource = url.substring(url.lastIndexOf("=") + 1, url.length());
                fid = vid;
                resource = is_resource;
                LogUtils.i("截取vid = " + vid + ",,,截取is_resource = " + is_resource + ",,course_id = " + course_id);
                if (!TextUtils.isEmpty(course_id)) {}
            } else {
                LogUtils.i("不包含？？--->" + vid);
                LogUtils.i("不包含？？--->" + url.contains("?vid="));
                if (url.startsWith("intent://")) {
                    return true;
                } else {
                    if (!TextUtils.isEmpty(url))
                        return super.shouldOverrideUrlLoading(view, url);
                    else
                        return true;
                }
            }

            // Returning true for video links means the WebView does not navigate to them itself.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Only the first callback is kept; later ones are ignored while mUploadMessage is
            // still set.
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

    }


    //利用DownloadListener交给外部打开下载链接
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // Hands the download URL to whatever activity handles ACTION_VIEW; if none does,
            // startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


}
