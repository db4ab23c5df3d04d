/*
 * Shows a course forum page in a WebView. It loads the URL passed as the second intent extra and
 * lets the page close the screen through a JavaScript bridge. initView reads the extras and wires
 * the views. initWebView then configures settings, registers the bridge and page client, loads the
 * URL and picks a chrome client by the parsed major OS version. MyWebViewClient switches
 * multipleStatusView between loading and content as pages start and finish. File-chooser results
 * arrive in onActivityResult, which forwards them to the chosen chrome client and then to the
 * activity's own one-shot callbacks; Back asks for confirmation, and onDestroy tears the WebView
 * down.
 */
package pelderix.ui.coursebbs;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import pelderix.presenter.WebViewPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.MainBaseActivity;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.webview.DefaultWebChromeClient;
import com.mimerio.basicres.weigst.webview.WebChromeClientAboveFive;
import com.mimerio.foshans.R;

/**
 * @Description: 课程论坛网页
 */
@Route(path = "/pelderix/CourseBBSWebkAct")
public class CourseBBSWebkAct extends MainBaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in presenterInit; initView calls setMultipleStatusView on it, so it has to exist
     * before initView runs.
     */
    WebViewPresenter presenter;
    WebView webView;

    QuitCourseDialog dialog;
    /**
     * Third intent extra; read only by onKeyDown to choose the exit prompt text.
     */
    private String bcourse_id;
    FrameLayout fl_me_err;


    @Override
    protected int getLayoutResId() {
        return R.layout.webview_course_bbs;
    }

    @Override
    protected void presenterInit() {
        presenter = new WebViewPresenter(this, this);
        presenter.init();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initView() {
        // mAct is set first because the chrome clients built in initWebView, the bridge and the
        // quit dialog all use it.
        mAct = this;
        course_id = mAct.getIntent().getStringExtra("bundle1");
        // The page URL; initWebView passes it to loadUrl as is, while onRefresh skips the reload
        // when it is empty.
        path = mAct.getIntent().getStringExtra("bundle2");
        bcourse_id = mAct.getIntent().getStringExtra("bundle3");
        multipleStatusView = findViewById(R.id.multipleStatusView);

        webView = (WebView) findViewById(R.id.web_course_bbs);
        presenter.setMultipleStatusView(multipleStatusView);

        webViewpg = (ProgressBar) findViewById(R.id.progressBar1);
        initBar();
        initWebView();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        LogUtils.i("initView CourseMainResWebAct path = " + path);
        //获取内置设置对象
        WebSettings webSettings = webView.getSettings();
        // Overwritten further down by LOAD_NO_CACHE, which is the mode in effect, so loads do not
        // come from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);//将支持缩放 默认为true 是下面那个的前提,support zoom
        webSettings.setBuiltInZoomControls(true);//设置支持缩放，设置出现缩放工具，默认false 是下面那个的前提
        webSettings.setDisplayZoomControls(false);//隐藏webview缩放按钮 默认true

        // Single-column layout with a wide viewport and overview mode fits the page to the screen
        // width; pinch zoom works but no on-screen zoom buttons appear.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);//使用宽视口
        webSettings.setLoadWithOverviewMode(true);//设置成屏幕的大小宽高等比缩放适合本屏幕, load the max scale size
        webSettings.setDomStorageEnabled(true);//打开本地缓存提供JS调用
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setAppCacheEnabled(true);//HTML5的应用缓存
        webSettings.setAllowContentAccess(true);
        // Pages loaded from file URLs may not read other file URLs or other origins, even though
        // file and content access for the WebView itself stays on.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);//开启javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        //addJavascriptInterface 关键代码 js映射
        webView.addJavascriptInterface(new AndroidtoJs(), "apps");

        // Page start and finish drive the status view through MyWebViewClient.
        webView.setWebViewClient(new MyWebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page will not load any HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.loadUrl(path);

        LogUtils.i("查看系统版本：" + getSystemVersion());
        // getSystemVersion yields the leading digit of the release string, with 1 mapped to 10. So
        // 5 or more gets WebChromeClientAboveFive, while 4.x or a failed parse (-1) gets
        // DefaultWebChromeClient. Only the client stored here receives results in
        // onActivityResult.
        if (getSystemVersion() >= 5) {
            web57 = new WebChromeClientAboveFive(mAct);
            webView.setWebChromeClient(web57);
        } else {
            web14 = new DefaultWebChromeClient(mAct);
            webView.setWebChromeClient(web14);
        }

    }


    @Override
    public void onRefresh() {
        // webView is null after finishWeb, so a refresh arriving after onDestroy does nothing.
        if (webView != null) {
            if (!TextUtils.isEmpty(path))
                webView.loadUrl(path);
            // Content is shown after a fixed 1000 ms whether or not the reload has finished;
            // onPageFinished may show it earlier.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (multipleStatusView != null)
                        multipleStatusView.showContent();
                }
            }, 1000);
        }
    }

    /**
     * Shows the loading view when a page starts and the content view when it finishes. A page that
     * never finishes keeps the loading view until something else calls showContent.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (multipleStatusView != null)
                multipleStatusView.showContent();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                if (multipleStatusView != null)
                    multipleStatusView.showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The superclass cancels the request, so a page with a certificate error does not
            // load; the error is only logged here.
            super.onReceivedSslError(view, handler, error);
            LogUtils.i("onReceivedSslError onReceivedSslError" + error.toString());
        }
    }

    /**
     * Hands a download URL to whichever app handles ACTION_VIEW for it; with no such app,
     * startActivity throws ActivityNotFoundException.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            //通过系统下载网页上的文件
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

    }


    /**
     * Registered under the name apps in initWebView, so page script calling apps.close() finishes
     * the activity. WebView runs such calls on its own background thread, not the UI thread.
     */
    public class AndroidtoJs {
        // 定义JS需要调用的方法 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void close() {
            Log.i("qqq", "close  JS调用了Android的hello方法");
            mAct.finish();
        }
    }



    private void initBar() {

    }


    @Override
    public void showDate(Object object, String... type) {

    }


    long start;

    @Override
    public void onResume() {
        super.onResume();
        // Records when the screen last resumed, in milliseconds since the epoch.
        start = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears the WebView down after the superclass has run its own destroy steps.
        finishWeb();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {

        }

    }

    /**
     * Blanks the page and clears history, then detaches the WebView from its parent before
     * destroying it. The field is set to null last, so a second call is a no-op.
     */
    private void finishWeb() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    boolean isPosted = false;
    String title;
    AppCompatActivity mAct;
    String item_id = "", course_id = "";
    String path;
    Intent intent;
    Toolbar toolbar;
    TextView tv_err;
    private ProgressBar webViewpg;
    WebChromeClientAboveFive web57;
    DefaultWebChromeClient web14;

    //上传照片的变量
    //文件选择,上传图片
    private static final int FILECHOOSER_RESULTCODE = 101;

    /**
     * Single-Uri chooser callback. onActivityResult delivers to it only when the multi-Uri
     * callback is not pending, then clears it so it fires once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;

    /**
     * Android 5.0+使用的图片file上传回调参数类
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private Uri fileUri;
    private Uri videoUri;

    private boolean isVideo = false;
    private String videourl = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.i("onActivityResult requestCode = " + requestCode + ",,, resultCode = " + resultCode);

        // File selection, upload image
        if (getSystemVersion() >= 5) {
            // The chrome client gets the result first, chosen by the same version test as in
            // initWebView.
            if (web57 != null)
                web57.onActivityResultInternal(resultCode, intent);
        } else {
            if (web14 != null)
                web14.onActivityResult(resultCode, intent);
        }


        // From here on only the activity's own callbacks are served; with neither pending, the
        // method stops.
        if (null == mUploadMessage && null == mUploadCallbackAboveL)
            return;
        // A cancelled pick or a missing intent yields null, which tells the waiting page that no
        // file was chosen.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        // The multi-Uri callback takes precedence when both are pending.
        if (mUploadCallbackAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // Back never reaches the superclass. It opens a confirmation dialog whose text depends on
        // whether both course ids are empty, and the dialog's confirm action finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (TextUtils.isEmpty(course_id) && TextUtils.isEmpty(bcourse_id)) {
                ShowDialog("确定退出帖子!", 0);
            } else {
                ShowDialog("确定退出论坛!", 0);
            }

        } else
            res = super.onKeyDown(keyCode, event);
        return res;
    }

    /**
     * The dialog is created once and reused; each call sets new text and registers a fresh
     * callback that hides the soft keyboard before finishing.
     */
    private void ShowDialog(String quit, int msg) {
        if (dialog == null)
            dialog = new QuitCourseDialog(mAct);
        dialog.putInfo(quit).
                show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                mAct.finish();
            }
        });
    }

    /**
     * Parses only the first character of Build.VERSION.RELEASE: "9" gives 9 and "8.1.0" gives 8.
     * "10" through "19" all give 1, which becomes 10. A non-digit first character throws inside
     * the try and leaves -1.
     */
    public int getSystemVersion() {
        int realApiVersion = -1;        //系统版本号
        try {
            String realVersion = android.os.Build.VERSION.RELEASE;
            LogUtils.i("getSystemVersion release", realVersion);
            if (realVersion != "") {
                realApiVersion = Integer.parseInt(realVersion.substring(0, 1));
                if (realApiVersion == 1)
                    realApiVersion = 10;
            }
        } catch (Exception ex) {
            LogUtils.i("getSystemVersion Exception", ex);
        }
        return realApiVersion;
    }

    String fid = "";
    String resource = "1";


    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Results for any other request code, or with no multi-Uri callback pending, are ignored
        // and leave the callback untouched.
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {

                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // With RESULT_OK and a multi-select ClipData of three items, this fills an array
                // of three Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A non-null data string replaces any ClipData array, so with both present the
                // page receives only that one Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Delivers null for a cancel or missing data, then clears the callback so it fires only
        // once.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    String old_path = "";
}
