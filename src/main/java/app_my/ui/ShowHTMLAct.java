/*
 * Shows a web page in a WebView under a toolbar title. The URL comes from intent extra
 * Constants.bundle1 and the title from Constants.bundle2. initView reads both, turning null into
 * an empty string, and finds the views. initBar then sets the title, and initWebView loads the
 * page. The status view shows loading until progress reaches 100, then shows content 300 ms later.
 * onRefresh reloads the same URL and shows content after 1000 ms. showDate ignores any data.
 */
package app_my.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app_my.presenter.SchoolPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/app_my/ShowHTMLAct")
public class ShowHTMLAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {

    SchoolPresenter presenter;
    long start;
    Toolbar toolbar;
    WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.my_show_html;
    }

    @Override
    protected void presenterInit() {
        // Here the presenter is only given the status view.
        presenter = new SchoolPresenter(this, this);
        presenter.init();
    }

    AppCompatActivity mAct;
    @Override
    public void initView() {
        mAct = this;
        // Null extras become "", so the later TextUtils.isEmpty check and setTitle always get a
        // string.
        path = mAct.getIntent().getStringExtra(Constants.bundle1);
        title = mAct.getIntent().getStringExtra(Constants.bundle2);
        if (path == null) path = "";
        if (title == null) title = "";
        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.wv_res_web);
        presenter.setMultipleStatusView(multipleStatusView);
        // initBar needs title and toolbar, both assigned above.
        initBar();
        initWebView();

    }

    private void initBar() {
        mAct = this;
        toolbar.setTitle(title);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }
    boolean isPosted = false;

    private boolean isVideo = false;
    private String videourl = "";


    private void initWebView() {
        // With an empty path nothing is loaded and no WebChromeClient is set; only the
        // WebViewClient below is installed.
        if (!TextUtils.isEmpty(path)) {
            LogUtils.i("initView ShowHTMLAct path =" + path);
            webView.loadUrl(path);
            //设置webview的一些必要属性
            WebSettings setting = webView.getSettings();
            // This cache mode is replaced by LOAD_NO_CACHE a few lines down, so the cache is not
            // used for loading.
            setting.setCacheMode(-1);
            setting.setSupportZoom(true);                     //支持缩放
            setting.setBuiltInZoomControls(true);             //设置具备显示缩放比例图
            setting.setDisplayZoomControls(false);             //是否内置的放大图层
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //设置排列
            setting.setUseWideViewPort(true);                 //自适应屏幕
            setting.setLoadWithOverviewMode(true);
            setting.setDomStorageEnabled(true);
            setting.setAllowFileAccess(true);
            setting.setAppCacheEnabled(true);
            setting.setAllowContentAccess(true);
            // Pages loaded from file URLs may not read other file URLs or content from any other
            // origin.
            setting.setAllowFileAccessFromFileURLs(false);

            setting.setAllowUniversalAccessFromFileURLs(false);
            setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            setting.setJavaScriptEnabled(true);
            // Scripts may open windows without a user gesture.
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
            // Loading stays visible until onProgressChanged reports 100.
            if (multipleStatusView != null) multipleStatusView.showLoading();

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        // Progress 100 can be reported more than once per load, and isPosted lets
                        // this branch run at most once. It also needs item_id and course_id to be
                        // non-empty, and both start as "".
                        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id) && !isPosted) {
                            LogUtils.i(" newProgress == 100     执行了几次");
                            isPosted = true;
                        }
                        if (webView != null) {
                            // Content is shown 300 ms after progress reaches 100, not at once.
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (multipleStatusView != null) multipleStatusView.showContent();
                                }
                            }, 300);
                        }
                    }
                }
            });
        }
        // Installed whether or not a path was given. Every override only calls the WebViewClient
        // default, so links open inside this WebView and SSL errors cancel the load.
        webView.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onRefresh() {
        if (webView != null) {
            if (!TextUtils.isEmpty(path))
                webView.loadUrl(path);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (multipleStatusView != null) multipleStatusView.showContent();
                }
            }, 1000);
        }
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    /**
     * title and path are set in initView. item_id and course_id keep their "" defaults in this
     * class.
     */
    String title;
    String item_id = "";
    String course_id = "";
    Intent intent;
    String fid = "";
    String resource = "1";
    String old_path = "";

    String path = "";
}
