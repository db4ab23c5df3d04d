/*
 * Shows a web page in a WebView and, for the "webview" resource kind with is_open "true", counts
 * down a reading time and reports document progress through the presenter. initView reads the
 * intent extras, may start the one-second ticker thread and query the presenter, then binds views,
 * loads the page and sends a monitoring log. showDate takes the presenter's answers and sets djs
 * (seconds left) and paly_time (total seconds), then sets djsReady. The ticker posts messages to
 * handlerViode on the main thread, which counts djs down and saves progress. Progress is also
 * saved on pause and, outside countdown mode, once when the page first finishes loading.
 */
package app_res2.ui.browse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.TextView;

import app_media.module.ResProgressData;
import app_media.module.SaveTextBean;
import app_media.presenter.ResMediaPresenter;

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

// 网页播放
@Route(path = "/app_res/ResWebkAct")
public class ResWebkAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    ResMediaPresenter presenter;
    AppCompatActivity mAct;
    String title;
    String resource;
    String course_id;
    /**
     * File id sent with every progress request; shouldOverrideUrlLoading can replace it with an id
     * taken from a clicked video link.
     */
    String fid;
    String path;
    String item_id;
    String from;
    FrameLayout fl_me_err;
    TextView tv_err;
    /**
     * Upload callback kept by openFileChooser until a file is picked.
     */
    ValueCallback<Uri> mUploadMessage;

    private TextView tv_title;// 标题
    private ImageView back_iv;// 返回
    private TextView res_act_media_ts;// 倒计时提示
    /**
     * 当前进度
     */
    private String progress = "0";
    private String is_end = "";
    /**
     * Progress type tags: passed to the presenter and compared with type[1] in showDate.
     */
    public final String voidType = "progressType.video";
    public final String documentType = "progressType.document";

    /**
     * 课件
     */
    private String docmentTime = "100";
    private String isRead = "yesOrNo.yes";
    /**
     * Set the first time the page reaches 100% with both ids present, so that block runs once even
     * though progress can report 100 repeatedly.
     */
    boolean isPosted = false;


    String old_path = "";
    /**
     * Stays empty unless resource is "webview"; the value "true" turns on countdown mode.
     */
    private String is_open = "";
    /**
     * Total reading time in seconds, as text; it comes from the intent or showDate and is parsed
     * with Integer.parseInt.
     */
    private String paly_time = "";
    private ResProgressData.DataBase listData;
    WebView webView;
    Toolbar toolbar;

    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_resweb;
    }

    @Override
    protected void presenterInit() {
        presenter = new ResMediaPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        course_id = getIntent().getStringExtra(Constants.key1);
        fid = getIntent().getStringExtra(Constants.key2);
        path = getIntent().getStringExtra(Constants.key3);
        title = getIntent().getStringExtra(Constants.key4);
        from = getIntent().getStringExtra(Constants.key5);
        item_id = getIntent().getStringExtra(Constants.key6);
        resource = getIntent().getStringExtra(Constants.key7);
        progress = getIntent().getStringExtra(Constants.key8);// 进度
        // The resource extra must be present; only "Website" and "webview" are handled, and any
        // other value skips the countdown setup.
        if (resource.equals("Website")) {// 网页
            old_path = path;
        } else if (resource.equals("webview")) {
            is_open = getIntent().getStringExtra("is_open");
            paly_time = getIntent().getStringExtra("paly_time");
            old_path = path;
            // Countdown runs only if the item is not already at "100" and is_open is "true";
            // is_open must then be non-null.
            if (!"100".equals(progress) && is_open.equals("true")) {

                // The thread starts before djs is known; it sends no ticks until showDate makes
                // djs positive.
                new MyThread().start();

                // Without a known play time only the file id is sent; otherwise the stored
                // document progress is requested so the remaining time can be worked out from it.
                if (TextUtils.isEmpty(paly_time)) {
                    presenter.saveTextProgress(fid);

                } else {
                    presenter.getResVodieProgress(course_id, item_id, fid, documentType);// 获取数据
                }

            }
        }


        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        toolbar = findViewById(R.id.toolbar);
        fl_me_err = findViewById(R.id.fl_me_err);
        tv_err = findViewById(R.id.tv_err);
        webView = findViewById(R.id.wv_res_web);
        presenter.setMultipleStatusView(multipleStatusView);
        initBar();
        initWebView();
        // Sends the monitoring log after the views are bound.
        ResWebkActLogInfo();
    }


    /**
     * 初始化网页设置
     */
    private void initWebView() {

        // With no path the error overlay is shown and nothing is loaded, but the client and
        // download listener below are still attached.
        if (TextUtils.isEmpty(path)) {
            fl_me_err.setVisibility(View.VISIBLE);
        } else {
            LogUtils.i("initView CourseMainResWebAct path =" + path);
            webView.loadUrl(path);
            WebSettings setting = webView.getSettings();
            setting.setJavaScriptEnabled(true);//开启javascript
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            setting.setDisplayZoomControls(false);
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            setting.setDomStorageEnabled(true);
            if (multipleStatusView != null)
                multipleStatusView.showLoading();

            // 然后这个可以监听网页加载进度
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The loading view is hidden 300 ms after each callback that reports 100,
                    // whether or not progress is posted.
                    if (newProgress == 100) {

                        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id) && !isPosted) {
                            LogUtils.i(" newProgress == 100     执行了几次");
                            isPosted = true;
                            // Outside countdown mode the document counts as read once it has loaded.
                            if (!is_open.equals("true")) {
                                setResProgress(docmentTime, isRead, documentType);// 课件保存进度
                            }
                        }


                        // webView is null once finishWeb has run, so a late callback does not post
                        // to it.
                        if (webView != null) {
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
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }


    /**
     * 设置课件 课程的播放进度
     */
    private void setResProgress(String thisTime, String is_end,String type) {
        if ("100".equals(progress)) {
            LogUtils.i("已经看完了不提交服务器了");
        } else
            presenter.setResVodieProgress(course_id, item_id, fid, "" + thisTime, is_end, type);

    }

    @Override
    public void showDate(Object object, String... type) {
        if ("20210701".equals(type[0])) {
            SaveTextBean saveTextBean = (SaveTextBean) object;
            djsReady = true;
            paly_time = saveTextBean.getData().getPlay_time();
            // If file_exists is "true", the countdown starts from the returned play time. Any
            // other value makes it a fixed 30 seconds.
            if (saveTextBean.getData().getFile_exists().equals("true")) {
                if (!TextUtils.isEmpty(paly_time)) {

                    djs = Integer.parseInt(paly_time);
                    res_act_media_ts.setVisibility(View.VISIBLE);
                } else {
                    res_act_media_ts.setVisibility(View.GONE);
                }
            } else {
                djs = 30;
                paly_time = "30";
                res_act_media_ts.setVisibility(View.VISIBLE);
            }

        }

        // The "0" answer carries stored progress; if no play time is known, the total counts as 0,
        // so djs ends up zero or negative and the ticker stays idle.
        if ("0".equals(type[0]) && object != null) {//课件
            listData = (ResProgressData.DataBase) object;
            if (listData != null && !TextUtils.isEmpty(listData.getProgress())) {

                LogUtils.i("documentType documentType " + type[1]);
                if (documentType.equals(type[1])) {
                    djsReady = true;

                    if (listData.getFile_exists().equals("true")) {
                        int toal = 0;
                        if (!TextUtils.isEmpty(paly_time)) {
                            toal = Integer.parseInt(paly_time);
                        }
                        // Remaining = total − stored; e.g. paly_time "60" and progress "45" give
                        // djs 15. A non-numeric progress throws NumberFormatException.
                        int newTime = Integer.parseInt(listData.getProgress().toString());
                        djs = toal - newTime;
                        // A remainder under 2 counts as finished; the ticker never overwrites this
                        // text because it only ticks while djs is above 0.
                        if (djs < 2) {
                            res_act_media_ts.setVisibility(View.VISIBLE);
                            res_act_media_ts.setText("已完成观看");
                        }
                        res_act_media_ts.setVisibility(View.VISIBLE);

                    } else {
                        djs = 30;
                        paly_time = "30";
                        res_act_media_ts.setVisibility(View.VISIBLE);
                    }

                }



                if (voidType.equals(type[1])) {

                }
            }
        }
    }


    /**
     * 保存课件阅读进度
     */
    private void saveTextProgress() {

        if (is_open.equals("true")) {

            if (djsReady && !TextUtils.isEmpty(paly_time)) {
                int totalTime = Integer.parseInt(paly_time);
                // Elapsed = total − remaining; e.g. total 30, djs 25 gives 5. The document is
                // marked read once the remaining time is under 2, as in showDate.
                int newTime = totalTime - djs;
                if (djs < 2) {
                    isRead = "yesOrNo.yes";
                } else {
                    isRead = "yesOrNo.no";
                }
                docmentTime = "" + newTime;
                setResProgress(docmentTime, isRead, documentType);// 课件保存进度
            }
        }
    }


    /**
     * Reloads the stored path and hides the loading view after one second, whatever the load
     * result.
     */
    @Override
    public void onRefresh() {
        if (webView != null) {
            if (!TextUtils.isEmpty(path)) {
                webView.loadUrl(path);
            }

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
     * Keeps the upload callback and opens a chooser limited to images, with request code 88.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), 88);
    }

    /**
     * Also binds res_act_media_ts, which showDate and handlerViode write to, so this must run
     * before either uses it.
     */
    private void initBar() {
        mAct = this;
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        back_iv = findViewById(R.id.back_iv);
        res_act_media_ts = findViewById(R.id.button_close_tv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (!path.equals(url)) {
                if (url.contains("FileCenter/openFile")) {
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {


            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Returning true stops the WebView from loading the URL itself. Video links keep that
         * value, and their id and trailing value go into fid and resource.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean b = true;
            LogUtils.i("点击的连接：" + url);
            String vid = "";
            if (url.contains("?") && (url.contains(".mp4") || url.contains(".flv"))) {
                // If the URL has no "&" after the first "=", the rest of the URL is used.
                int ampIndex = url.lastIndexOf("&");
                // For "a.mp4?vid=7&r=x" vid is "7" and is_resource is "x"; for "a.mp4?vid=7" both
                // become "7".
                vid = url.substring(url.indexOf("=") + 1, ampIndex > url.indexOf("=") ? ampIndex : url.length());
                String is_resource = url.substring(url.lastIndexOf("=") + 1, url.length());
                fid = vid;
                resource = is_resource;
                LogUtils.i("截取vid = " + vid + ",,,截取is_resource = " + is_resource + ",,course_id = " + course_id);
                if (!TextUtils.isEmpty(course_id)) {

                }
            } else {
                LogUtils.i("不包含？？--->" + vid);
                LogUtils.i("不包含？？--->" + url.contains("?vid="));
                if (url.startsWith("intent://") || TextUtils.isEmpty(url))
                    b = true;
                else
                    b = super.shouldOverrideUrlLoading(view, url);
            }
            return b;
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Only the first callback is kept; later ones are ignored while one is stored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
            }
        }
    }

    /**
     * Downloads are handed to any app that can view the URL, not saved here.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    long start;

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen saves the elapsed time so far in countdown mode.
        saveTextProgress();
    }

    /**
     * Loop flag for MyThread; cleared in onDestroy, so the thread ends within about a second.
     */
    private boolean isRunThread = true;
    /**
     * Remaining seconds; set by showDate and lowered only by handlerViode on the main thread, and
     * the ticker thread reads it.
     */
    private int djs = 0;// 倒计时
    private boolean djsReady = false;
    int tenTime = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the WebView before stopping the ticker.
        finishWeb();
        isRunThread = false;

    }


    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {
        }
    }

    private void finishWeb() {
        if (webView != null) {
            // Blanks the page and detaches the view from its parent before destroy; clearing the
            // field makes later null checks skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    // app通用信息监控
    public void ResWebkActLogInfo() {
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

    /**
     * Created on the thread that builds the activity, so ticks run on the main thread and may
     * touch views.
     */
    Handler handlerViode = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 2) {// 倒计时每秒一次
                djs--;
                tenTime++;

                // Saves when the new djs is a multiple of ten, e.g. 21→20 saves, and so do 10 and
                // 0.
                if (djs % 10 == 0) {
                    saveTextProgress();
                }
                if (djs <= 0) {
                    res_act_media_ts.setText("已完成观看");
                } else {
                    res_act_media_ts.setText("倒计时" + djs + "秒");
                }
                res_act_media_ts.setVisibility(View.VISIBLE);

            }

            super.handleMessage(msg);
        }
    };


    /**
     * Sends one tick message per second while djs is above 0 until isRunThread is cleared.
     */
    class MyThread extends Thread {
        public void run() {
            while (isRunThread) {

                try {
                    // Sleeps every round; a tick is only sent while djs is above 0.
                    Thread.sleep(1000);// 1秒执行一次
                    if (djs > 0) {
                        Message msg = new Message();
                        msg.what = 2;
                        handlerViode.sendMessage(msg);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
