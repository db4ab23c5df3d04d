/*
 * Shows one student's profile header and that student's course list, and lets the current user
 * open a private chat with the student or go to the student's evaluation screen. Intent extras are
 * read once in findView. The presenter then sends two results back through showDate: type "0"
 * carries the student profile, and any other type carries the course list. The profile feeds the
 * chat path: register creates or reuses a JMessage account derived from the student's phone
 * number, and goToJgChat looks up that account and routes to the chat screen. A WebView setup with
 * its own client and download handler is also defined here.
 */
package app_member.ui.leaguer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_member.module.CourseData;
import app_member.presenter.LeaguerStuStatisPresenter;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.jgchatUtls.imagepicker.util.CommFlage;
import com.mimerio.basiclib.jgchatUtls.imagepicker.utils.SharePreferenceManager;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter path lets other modules open this screen by route string; the caller must supply
 * extras key1 to key8 in the roles findView assigns them.
 */
@Route(path = "/app_member/LeaguerStuStatisAct")
public class LeaguerStuStatisAct extends BaseActivity implements ICommIView, View.OnClickListener {

    /**
     * Set to this activity in initBar. It is used as the context for image loading, routing,
     * resources and the finish call in the chat callbacks.
     */
    public static AppCompatActivity mAct;

    private Toolbar toolbar;
    private LeaguerStuStatisPresenter presenter;

    private String studentNamae;
    /**
     * studentNo and sortName are only shown in the header with a prefix, and evaluation_status is
     * passed unchanged to the evaluation screen.
     */
    private String studentNo = "", sortName, evaluation_status;
    private ImageView leguer_stu_statis_image;
    private TextView student_name, student_no, student_sort;
    private String imagePath;

    /**
     * courseId is only forwarded to the evaluation route; userId is the viewed student and drives
     * both presenter requests and the self checks.
     */
    private String courseId, userId;
    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;

    //网页
    private WebView leaguer_stu_stat_webview;
    /**
     * The WebView loads only when this is non-empty, and onPageStarted compares page URLs against
     * it.
     */
    String path = "";
    private LinearLayout leaguer_stu_stat_top_layout;
    private TextView leaguer_stu_privet_chat;
    private TextView leaguer_stu_comment;
    /**
     * Copied from the intent and written to SPUtils under Constants._member_old_id so other
     * screens can read it.
     */
    private String old_id;

    /**
     * Shows the loading overlay and then always issues a course-list request for page 1, because
     * onRefresh2 clears the request guard itself.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh2();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_stu_statis_layout;
    }

    @Override
    protected void presenterInit() {
        // The activity is passed both as context and as the view, so every presenter result
        // arrives in showDate.
        presenter = new LeaguerStuStatisPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // The order matters: initBar sets mAct before findView uses it, and findView reads userId
        // before either request is sent. The adapter is created last, after both requests have
        // been issued.
        initBar();
        findView();
        onRefresh();
        initRefresh();
        callRecyclerView();
    }

    private void findView() {
        // All eight extras are read as strings. userId must not be null, because equals is later
        // called on it directly.
        courseId = getIntent().getStringExtra(Constants.key1);
        userId = getIntent().getStringExtra(Constants.key2);
        studentNamae = getIntent().getStringExtra(Constants.key3);
        studentNo = getIntent().getStringExtra(Constants.key4);
        imagePath = getIntent().getStringExtra(Constants.key5);
        sortName = getIntent().getStringExtra(Constants.key6);
        evaluation_status = getIntent().getStringExtra(Constants.key7);
        old_id = getIntent().getStringExtra(Constants.key8);
        SPUtils.getInstance().put(Constants._member_old_id, old_id);

        // These three views are inherited fields; callRecyclerView later wires them through
        // initRecyclerView.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);

        leaguer_stu_privet_chat = (TextView) findViewById(R.id.leaguer_stu_privet_chat);
        leaguer_stu_privet_chat.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so clickability is turned off after it. The
        // button stays off until showDate has a profile to chat with.
        leaguer_stu_privet_chat.setClickable(false);
        leaguer_stu_comment = (TextView) findViewById(R.id.leaguer_stu_comment);
        leaguer_stu_comment.setOnClickListener(this);
        leaguer_stu_stat_webview = (WebView) findViewById(R.id.leaguer_stu_stat_webview);

        leguer_stu_statis_image = (ImageView) findViewById(R.id.leguer_stu_statis_image);
        leaguer_stu_stat_top_layout = (LinearLayout) findViewById(R.id.leaguer_stu_stat_top_layout);
        leaguer_stu_stat_top_layout.setOnClickListener(this);
        student_sort = (TextView) findViewById(R.id.student_sort);
        student_no = (TextView) findViewById(R.id.student_no);
        student_name = (TextView) findViewById(R.id.student_name);
        student_name.setText(studentNamae);
        student_no.setText("班级:" + studentNo);
        student_sort.setText("排名:" + sortName);
        // Uses mAct as the context, which is why initBar must run first.
        ImagePicker.getInstance().setCircularImager(mAct, leguer_stu_statis_image, imagePath);

        //传递的学生是自己就不让私聊，私聊按钮置灰
        if (userId.equals(User.getInstance().getUid())) {
            leaguer_stu_privet_chat.setClickable(false);
            leaguer_stu_privet_chat.setTextColor(mAct.getResources().getColor(R.color.cEEAEEE));
        }
    }

    private void initBar() {
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.leaguer_info));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow closes this activity directly.
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // type[0] must exist. For example, showDate(list, "0") updates the profile, and
        // showDate(list, "1") replaces the course list.
        if ("0".equals(type[0])) {
            //学生详情图片，姓名显示，类型0
            if (isRefresh) {
                listModel.clear();
                listModel.addAll((List<StuInfoData.DataBean>) object);
                isRefresh = false;
            } else if (isLoadMore) {
                listModel.addAll((List<StuInfoData.DataBean>) object);
                isLoadMore = false;
            }
            isCallRefresh = false;

            // An empty result returns here, so the chat button stays disabled and the profile
            // fields stay null.
            if (listModel == null || listModel.size() == 0)
                return;

            // Only the first element is treated as the student's profile.
            studInfoData = listModel.get(0);
            if (studInfoData != null) {
                PhoneNO = studInfoData.getMobilephone();
                UserName = studInfoData.getPet_name();
                ImagPath = studInfoData.getUrl_image();
                user_Name = studInfoData.getUsername();

                // Chat becomes possible only once a non-null profile has been stored.
                leaguer_stu_privet_chat.setClickable(true);
            }
            Log.i("wzk", "showDate size = " + listModel.size());
            LogUtils.i(">>>>:我的课程" + type[0]);

        } else {
            //我的课程
            myCoureslistModel.clear();
            myCoureslistModel.addAll((List<CourseData.DataBean>) object);
            mAdapter.refresh(myCoureslistModel);
            isCallRefresh = false;
            LogUtils.i(">>>>:我的课程><<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>" + myCoureslistModel.size());
        }
    }

    /**
     * isCallRefresh guards against duplicate requests. It is set when a request starts and cleared
     * in showDate or by initRefresh and onRefresh2.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * Always 1 in this class, because loading more is disabled and onRefresh2 resets it.
     */
    private int page = 1;
    private List<CourseData.DataBean> myCoureslistModel = new ArrayList<>();
    private List<StuInfoData.DataBean> listModel = new ArrayList<>();

    private void callRecyclerView() {
        // The adapter holds myCoureslistModel, the same list that showDate refills.
        mAdapter = new BaseRecyclerAdapter<CourseData.DataBean>(myCoureslistModel, R.layout.mainui_item_course2) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseData.DataBean item, int position) {
                holder.text(R.id.tv_item_course_title, item.getName());
                holder.text(R.id.tv_item_course_school, item.getSchool_name());
                holder.text(R.id.tv_item_course_teacher, item.getPet_name());
                holder.text(R.id.tv_item_course_major, item.getMajor_name());
                // The student count is converted to text by appending an empty string.
                holder.text(R.id.tv_item_course_number, item.getStudent_num() + "");
                holder.text(R.id.tv_item_course_code, item.getCourse_cycle());

                ImageView iv_cover = (ImageView) holder.image(R.id.iv_item_course_cover);
                ImagePicker.getInstance().setImager(mAct, iv_cover, item.getImage_url());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    listModel.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Only pull-to-refresh stays enabled. Through getRefresh it reloads the course list only,
        // not the student profile.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        initRecyclerView(mAct, myCoureslistModel.size(), new CallBack() {
            @Override
            public void getRefresh() {
                onRefresh2();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
        // The retry button reloads only when a user is logged in; otherwise it opens the login
        // route.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    initRefresh();
                    LogUtils.i("MainCourseMineFM  getShowLoading 刷新  ");
                } else {
                    MyARouter.callUI("/app_login/LoginManager", "/app_login/LoginUserFM", mAct);
                    LogUtils.i("MainCourseMineFM  getShowLoading 监听到未登录  ");
                }
            }
        });
    }

    /**
     * Asks for the student's profile only when no request is marked in flight; otherwise it just
     * logs.
     */
    public void onRefresh() {
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            LogUtils.i(">>>>userId" + userId);
            presenter.getStudentInfo(userId);
        } else
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
    }

    public void onRefresh2() {
        // Because the flag is cleared first, the check below always passes, and each call sends a
        // new page-1 request.
        isCallRefresh = false;
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getMyCourseList(page, userId);
        } else {
            LogUtils.i("MainCourseMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    /**
     * Looks up the status view again and hands it to the presenter. Loading and settings apply
     * only when path is non-empty, but the client and download listener are installed in either
     * case.
     */
    private void initWebView() {
        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        presenter.setMultipleStatusView(multipleStatusView);
        if (!TextUtils.isEmpty(path)) {
            LogUtils.i("LeaguerStuStatisAct webview  path =" + path);
            leaguer_stu_stat_webview.loadUrl(path);

            WebSettings setting = leaguer_stu_stat_webview.getSettings();
            //设置WebView属性，能够执行JavaScript脚本
            setting.setJavaScriptEnabled(true);//设置JS
            // LOAD_DEFAULT uses cached content subject to normal HTTP cache rules.
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
            setting.setSupportZoom(true);//设置支持缩放
            setting.setBuiltInZoomControls(true);
            setting.setDisplayZoomControls(false);
            // Wide viewport with overview mode fits the page to the screen width, and zoom works
            // by gesture with no on-screen buttons.
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            //加载中
            if (multipleStatusView != null) multipleStatusView.showLoading();
            leaguer_stu_stat_webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100% progress the overlay switches to content after 300 ms. Both views
                    // are null-checked because the callback can run late.
                    if (newProgress == 100) {//页面加载完成
                        if (leaguer_stu_stat_webview != null) {
                            leaguer_stu_stat_webview.postDelayed(new Runnable() {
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

        //WebViewClient就是帮助WebView去处理一些页面控制和请求通知的
        leaguer_stu_stat_webview.setWebViewClient(new MyWebViewClient());
        leaguer_stu_stat_webview.setDownloadListener(new MyWebViewDownLoadListener());
    }

    private class MyWebViewClient extends WebViewClient {
        //处理各种通知 & 请求事件
        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始加载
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

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//url重定向会执行此方法以及点击页面某些链接也会执行此方法
            boolean returnIfHandle = true;
            String vid = "";
            LogUtils.i("点击的连接：" + url);
            // For a URL such as "a.mp4?x=1&vid=7", lastIndexOf("=") makes vid equal "7", and the
            // method returns true.
            if (url.contains("?") && (url.contains(".mp4") || url.contains(".flv"))) {
                int amp = url.lastIndexOf("&");
                String strvid = url.substring(url.indexOf("=") + 1, amp > url.indexOf("=") ? amp : url.length());
                vid = url.substring(url.lastIndexOf("=") + 1, url.length());
            } else {
                LogUtils.i("不包含？？--->" + vid);
                LogUtils.i("不包含？？--->" + url.contains("?vid="));
                //intent:// 链接不交给 WebView 处理
                if (url.startsWith("intent://")) {
                } else if (!TextUtils.isEmpty(url))
                    returnIfHandle = super.shouldOverrideUrlLoading(view, url);
            }
            return returnIfHandle;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

        }

        /**
         * Each overload falls through to the two-argument form, and this one passes an empty
         * accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download URL is handed to whatever app handles ACTION_VIEW for it, instead of
            // being downloaded inside the WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * These are filled from the first profile in showDate and stay null until a non-empty profile
     * arrives.
     */
    private String ImagPath;
    private String PhoneNO;
    private String UserName;
    private String user_Name;
    StuInfoData.DataBean studInfoData;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.leaguer_stu_privet_chat) {
            // Chat needs the network, so this is checked before anything else.
            if (!NetworkUtils.isNetworkConnected(mAct)) {
                ToastUtils.showLong("没有网络连接,请检查网络设置！");
                return;
            }
            //个人不能跟自己私聊---
            if (!userId.equals(User.getInstance().getUid())) {
                if (PhoneNO == "" && TextUtils.isEmpty(PhoneNO)) {
                    ToastUtils.showShort("个人信息没有完善，请先完善个人信息");
                    return;
                } else {
                    //私聊跳转聊天界面
                    register(PhoneNO, UserName, ImagPath);

                }
            }

        } else if (id == R.id.leaguer_stu_comment) {
            // Both branches open the same evaluation route. The "me" or "notme" flag tells it
            // whether the viewed student is the logged-in user.
            if (userId.equals(User.getInstance().getUid())) {
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/EvaluateMyFM", mAct, courseId, userId, "me", evaluation_status);
            } else {
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/EvaluateMyFM", mAct, courseId, userId, "notme", evaluation_status);
            }
        }
    }

    /**
     * Registers the target student's chat account if needed and then opens the chat. A failed
     * registration with any other code only logs, and the user sees nothing.
     */
    public void register(String username, String nickeName, String path) {
        LogUtils.i("ChatListFM 图片路径:" + path);
        //先注册,若已经注册,则直接进入聊天
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort("个人信息没有完善，请先完善个人信息");
            return;
        }
        // The chat username is the lowercase MD5 hex of the phone number, so the same phone always
        // maps to the same account. A second tap therefore lands in the name-exists branch.
        String jg_usner = EncryptUtils.encryptMD5ToString(username).toLowerCase();
        // Every derived account uses the same fixed password from CommFlage.
        final String jg_pass = CommFlage.pass;

        RegisterOptionalUserInfo myUserInfo = new RegisterOptionalUserInfo();

        // With no pet name, the phone number itself becomes the nickname.
        if (!TextUtils.isEmpty(nickeName)) {
            myUserInfo.setNickname(nickeName);
        } else {
            myUserInfo.setNickname(username);
        }

        JMessageClient.register(jg_usner, jg_pass, myUserInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // Code 0 means a new account was created, so its credentials are saved before the
                // chat opens.
                if (i == 0) {//成功~
                    SharePreferenceManager.setRegisterName(jg_usner);
                    SharePreferenceManager.setRegistePass(jg_pass);
                    LogUtils.i("点击用户注册 成功:" + s);
                    goToJgChat(jg_usner);
                    //用户名已存在,直接进入聊天
                } else if (i == 898001) {
                    // An existing account goes straight to the chat without saving credentials
                    // again.
                    LogUtils.i("点击用户 用户名存在:");
                    goToJgChat(jg_usner);
                } else {  //注册失败
                    LogUtils.i("点击用户 注册失败:" + i);
                }
            }
        });

    }

    private UserInfo mUserInfo;

    /**
     * Fetches the target's UserInfo to get the identifiers the chat screen needs. Any non-zero
     * response shows a network toast and goes no further.
     */
    private void goToJgChat(String username) {
        final String jg_usner = username;
        JMessageClient.getUserInfo(jg_usner, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String s, UserInfo info) {
                LogUtils.i("进入聊天页面返回数据" + responseCode);
                if (responseCode == 0) {
                    mUserInfo = info;
                    // The conversation title is the target's nickname and may be empty.
                    String notename = mUserInfo.getNickname();
                    if (TextUtils.isEmpty(notename)) {
                        notename = mUserInfo.getNickname();
                    }
                    LogUtils.i("学生成员页面名称:" + notename);
                    Bundle bundle = new Bundle();
                    // The chat route reads these three keys: the JMessage username, the app key
                    // and the title.
                    bundle.putString("targetId", mUserInfo.getUserName());
                    bundle.putString("targetAppKey", mUserInfo.getAppKey());
                    bundle.putString("conv_title", notename);
                    MyARouter.StartARouter("/app_jgim/ChatActivity", bundle, mAct);


                } else {
                    ToastUtils.showShort("网络异常，请稍后尝试！");
                }
            }

        });
    }

}
