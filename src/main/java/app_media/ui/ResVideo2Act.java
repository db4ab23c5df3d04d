/*
 * Shows a web page whose URL arrives as an intent extra, inside a WebView with JavaScript and DOM
 * storage on, under a toolbar titled from another extra. When the page asks for fullscreen video,
 * myWebChromeClient moves the player view into video_fullView, hides the WebView and turns the
 * screen to landscape. onHideCustomView or hideCustomView reverses this. xCustomView is the shared
 * state: it is set when a view is shown and cleared when it is hidden, and inCustomView reports
 * it. The presenter must exist before initView runs, because initView hands it the status view.
 */
package app_media.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app_res2.presenter.ResWebPresenter;

import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

public class ResVideo2Act extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {

    private WebView webView;
    Toolbar toolbar;
    private FrameLayout video_fullView;
    AppCompatActivity mAct;
    ResWebPresenter presenter;
    /**
     * Callback the page hands over on entering fullscreen; onHideCustomView calls it after
     * removing the view, so the page leaves its fullscreen state.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private myWebChromeClient xwebchromeclient;
    private View xCustomView;
    FrameLayout fl_me_err;
    Intent intent;
    VideoView videoView;
    long start;
    boolean isPosted = false;
    String item_id = "";
    String course_id = "";
    private boolean isVideo = false;
    private String videourl = "";
    String fid="";
    String resource="1";
    String path = "";
    /**
     * Copy of the starting URL, taken in initView before any navigation inside the WebView.
     */
    String old_path = "";
    String title;

    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_video;
    }

    @Override
    protected void presenterInit() {
        presenter = new ResWebPresenter(this,this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        // Extras key1 to key4 carry the course id, item id, page URL and title; each read gives
        // null when its extra is absent.
        course_id = mAct.getIntent().getStringExtra(Constants.key1);
        item_id = mAct.getIntent().getStringExtra(Constants.key2);
        path = mAct.getIntent().getStringExtra(Constants.key3);
        title = mAct.getIntent().getStringExtra(Constants.key4);
        old_path = path;

        multipleStatusView = findViewById(R.id.submission_login);
        toolbar = findViewById(R.id.toolbar);

        presenter.setMultipleStatusView(multipleStatusView);
        // initBar reads title, so it has to run after the extra reads above.
        initBar();

        //webView相关的
        webView = findViewById(R.id.webView);
        video_fullView = findViewById(R.id.video_fullView);

        WebSettings ws = webView.getSettings();
        ws.setBuiltInZoomControls(true);  //支持缩放
        ws.setUseWideViewPort(true); //将图片调整到适合webview的大小
        ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);//开启 DOM storage API 功能
        ws.setSupportMultipleWindows(true);

        // The client is kept in a field so hideCustomView can call its onHideCustomView directly.
        xwebchromeclient = new myWebChromeClient();
        webView.setWebChromeClient(xwebchromeclient);
        webView.setWebViewClient(new myWebViewClient());
        webView.loadUrl(path);
    }

    @Override
    public void onRefresh() {
        //刷新的时候
    }


    public boolean inCustomView() {
        return (xCustomView != null);
    }


    /**
     * Leaves fullscreen through the chrome client, then forces portrait even when no custom view
     * was shown, because onHideCustomView returns early in that case.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void initBar() {
        mAct = this;

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        //设置返回监听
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

    public class myWebChromeClient extends WebChromeClient {
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Landscape and a hidden WebView are applied first on every call, including the
            // early-return path below.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            // 如果一个视图已经存在，那么立刻终止
            if (xCustomView != null) {
                // A second view offered while one is already shown is refused at once through its
                // own callback; the first view stays in place.
                callback.onCustomViewHidden();
                return;
            }
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            // Teardown order: detach the view, clear xCustomView, hide the container, notify the
            // page through the saved callback, then show the WebView again.
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return xprogressvideo;
        }
    }

    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded into this same WebView rather than handed to an outside browser.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Wall-clock time in milliseconds, recorded again on each resume.
        start = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the superclass teardown; webView must not be used after
        // this.
        webView.destroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id == null || course_id == null) {

        } else {

        }
    }
}
