/*
 * Shows one course resource and tracks how far the learner got. The resource can be a web page, a
 * document in a WebView, an image, or a video or audio stream. onCreate copies the intent extras
 * into fields, builds the views, and initViews picks a layout from resource. A horizontal list
 * swaps in sibling resources, and a comment list below supports paging and likes. Presenter
 * results come back through showDate, keyed by a tag in type[0]. MyThread ticks each second into
 * handlerViode on the main thread, which pauses video at bound insertion points and counts down
 * document reading time in djs.
 */
package app_media.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import app_media.module.CommentBean;
import app_media.module.ResProgressData;
import app_media.module.ResVideoContentData;
import app_media.module.SaveTextBean;
import app_media.presenter.ResMediaPresenter;
import app_media.weigst.video.LHVideo;
import app_media.weigst.video.OnTransitionListener;
import app_media.weigst.video.OrientationUtils;
import app_media.weigst.video.SwitchVideoModel;

import app_res2.ui.browse.ResPicturekAct;
import app_res2.ui.browse.ResWeb2Act;
import app_res2.ui.browse.ResWebkAct;
import app_res2.utls.ResType;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.MainBaseActivity;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.res.ResourceBean;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.DialogCreator;
import com.mimerio.basicres.weigst.dialog.KeyMapDailog;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Opened by route path; as ICommIView it receives presenter results in showDate, and as a click
 * listener it handles the comment input and the drawer button.
 */
@Route(path = "/app_media/ResMediaAct")
public class ResMediaAct extends MainBaseActivity implements ICommIView, View.OnClickListener {
    /**
     * Intent boolean key; when true on API 21+, playback waits for the shared-element enter
     * transition to finish, and back uses the default transition return.
     */
    public static final String TRANSITION = "TRANSITION";
    /**
     * Transition name given to the video player so the caller's shared element animates into it.
     */
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    /**
     * RxBus event name; on receipt the comment input dialog is dismissed and the comment list is
     * reloaded from page 1.
     */
    public static String ResEvaluateSucess = "ResEvaluateSucess";//评论成功
    private TextView res_evaluate_input;//输入
    private TextView res_evaluate_num;//评论数量
    private ImageView res_evaluate_imag;
    private ImageView res_media_image_picturek;//gif 图片
    private TextView res_act_media_ts;//倒计时提示
    private SubsamplingScaleImageView iv_picture;

    ImageView back;

    /**
     * Opened in findView; locked for video and unlocked for web, document and image kinds.
     */
    SlidingDrawer mSlidingdrawer;
    private Button res_slidingdrawer_button;//详情页底部隐藏按钮。布局显示不全。顶部显示按钮。
    private Button textView8;
    private ProgressBar webViewpg;
    private WebView res_webview;
    private RecyclerView horizonRecyclerView;
    LHVideo videoPlayer;

    IMediaPlayer iMediaPlayer;

    private ImageView res_handle_coures_image;
    private TextView res_handle_coures_name;
    private TextView res_branch_res_tv;//分集多版本时显示。
    private TextView tv_title;//标题
    private ImageView back_iv;//返回
    private LinearLayout layout;
    private PopupWindow mPopupWindow;
    private LinearLayout coures_gonggao, coures_gonggao1, coures_gonggao2;
    /**
     * PDF, 图片，视频， 、 的显示 ： 资源列表
     */
    private BaseRecyclerAdapter<ResourceBean.DataBean> mAdapter;
    /**
     * 评论的列表
     */
    private BaseRecyclerAdapter<CommentBean.DataBean> mCommentAdapter;


    LinearLayoutManager layoutManager;
    /**
     * Recreated on every ShowInput call and dismissed when the comment-success event arrives.
     */
    public KeyMapDailog dialog;
    /**
     * Filled from the key1 extra and kept across resource switches; every progress, comment and
     * like request carries it.
     */
    String course_id;//课程id
    /**
     * Chapter id from key2; replaced on a sibling click only when that item has a non-empty pid.
     */
    String item_id;//章节id
    /**
     * Current resource id from key3; overwritten by each sibling click and used to pick the
     * highlighted list item.
     */
    String fid;//文件id
    /**
     * Address being shown; replaced by a sibling click or by a source chosen in the popup.
     */
    String path;//文件路径
    String title;//标题
    private ResProgressData.DataBase listData;
    /**
     * "local" makes callFinish skip progress posting; a sibling click sets it to "res".
     */
    String from;
    /**
     * Kind selector read by initViews: "Website", "webview", "image", anything else is played as
     * video or audio.
     */
    String resource;
    /**
     * "100" means already finished, and setResProgress then posts nothing; overwritten by the key8
     * extra and by each clicked sibling's progress.
     */
    private String progress = "0";//学习进度
    public AppCompatActivity mAct;
    private String old_id;
    long start;//开始时间
    boolean isPosted = false;//是否请求完成
    OrientationUtils orientationUtils;//重力感应
    private Transition transition;//转场动画
    /**
     * Read once from the TRANSITION extra in findView.
     */
    private boolean isTransition;//判断是否有动画
    private ResMediaPresenter presenter;
    /**
     * File Glide downloaded for the previous non-GIF image; deleted when the next image loads and
     * in onDestroy.
     */
    private File imageCacheFile;//图片存放资源
    /**
     * Content item bound to the current second; callUIQuiz passes it to the quiz screen.
     */
    ResVideoContentData.DataBean tempBean;
    private List<ResVideoContentData.DataBean> videoData;
    private long mCurrentPosition;
    /**
     * Compared with type[1] in showDate to tell video progress replies from document ones.
     */
    public final String voidType = "progressType.video";
    public final String documentType = "progressType.document";
    /**
     * Elapsed document seconds last posted, computed as paly_time minus djs.
     */
    private String docmentTime = "100";
    private String isRead = "yesOrNo.yes";
    private long sumPosition;
    List<SwitchVideoModel> list = new ArrayList<>();
    /**
     * "yesOrNo.yes" when the video counts as finished, "" otherwise; posted with the video
     * position.
     */
    private String is_end = "";//yesOrNo.yes 完成
    private boolean isShowdrawer = true;//底部按钮隐藏
    private int page = 1;
    /**
     * Index of the last clicked sibling; the Refresh_res_video event marks that item "not_H264".
     */
    private int hlistposition;//资源列表中的位置
    private Button handle_res_slidingdrawer_button;//我的课程事隐藏的按钮布局。
    /**
     * isLoadMore and isRefresh tell the comment branch of showDate whether a reply appends a page
     * or replaces the list.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = true;
    /**
     * Equal to "ResBranchAct" when the sibling list arrives in the intent instead of being fetched
     * by course and chapter.
     */
    private String ResBranchAct = "";//获取分类，或者搜索跳转过来的数据
    /**
     * spareUrl and videoUrlTemp are the two sources offered in the popup; videoUrlTemp starts as
     * the intent path.
     */
    private String spareUrl = "";//备用地址
    private String videoUrlTemp = "";//系统文件拿到的 地址
    private String reference_id = "";
    private String Restype = "";
    /**
     * "true" turns on the document countdown; stays "" when the extra is missing, so the equals
     * calls in initViews do not fail on it.
     */
    private String is_open = ""; //true 表示这个文档需要去计时，false 不要需要去计时。
    /**
     * Required reading time in seconds, as text; parsed with Integer.parseInt wherever elapsed
     * time is derived.
     */
    private String paly_time = "";
    /**
     * Loop flag for MyThread; cleared in onDestroy so the loop ends after its current one-second
     * sleep.
     */
    private boolean isRunThread = true;
    /**
     * Set to "zytm" by a sibling click on such a file, which makes initWebView delay loading the
     * converted address.
     */
    private String type = "";
    /**
     * Insertion points keyed by bind time in whole seconds as a string, matching the "" + seconds
     * lookup in handlerViode. A later item with the same key replaces an earlier one.
     */
    private Map<String, ResVideoContentData.DataBean> videoMap = new HashMap<>();
    /**
     * Only when true does the countdown tick change res_act_media_ts; reset in initViews, set when
     * a required time is known.
     */
    private boolean isUpdate = false;
    /**
     * At most one ticker is started; every start site checks for null first.
     */
    private MyThread thread;
    /**
     * When false, mediaPasu records progress without pausing the player. It is set false at an
     * insertion point or near the end, and true when a new video or audio is picked.
     */
    boolean mWorking = true;

    /**
     * Backing list of mAdapter; clicks, the RxBus listener and MoveToPosition index into it by
     * adapter position.
     */
    private List<ResourceBean.DataBean> horizonListDate = new ArrayList<>();
    private List<CommentBean.DataBean> commentListDate = new ArrayList<>();
    /**
     * Latest loading dialog; PalyVoide, a finished page load and loadImage dismiss it.
     */
    private Dialog mLoadingDialog = null;


    /**
     * Each call resets the shared Resources configuration to defaults before returning it. Default
     * font scale is 1, so text ignores the system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.res_act_media_paly;
    }//布局

    /**
     * findView hands presenter a status view, so the presenter has to exist before onCreate
     * reaches findView.
     */
    @Override
    protected void presenterInit() {
        presenter = new ResMediaPresenter(this, this);
        presenter.init();
    }

    /**
     * View setup runs in order: findView binds views and the WebView, initBar binds the title, and
     * initViews sets its text and picks a layout. Then the sibling list and comments load, and a
     * study log is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mAct = this;
        course_id = getIntent().getStringExtra(Constants.key1);
        item_id = getIntent().getStringExtra(Constants.key2);
        fid = getIntent().getStringExtra(Constants.key3);
        path = getIntent().getStringExtra(Constants.key4);
        title = getIntent().getStringExtra(Constants.key5);
        from = getIntent().getStringExtra(Constants.key6);
        resource = getIntent().getStringExtra(Constants.key7);
        progress = getIntent().getStringExtra(Constants.key8);
        ResBranchAct = getIntent().getStringExtra(Constants.key9);
        spareUrl = getIntent().getStringExtra(Constants.spare);
        reference_id = getIntent().getStringExtra("reference_id");
        // is_open keeps its "" default when the extra is absent.
        if (getIntent().getStringExtra("is_open") != null) {
            is_open = getIntent().getStringExtra("is_open");
        }
        // The required reading time only matters for the two WebView kinds.
        if ("webview".equals(resource) || "Website".equals(resource)) {
            paly_time = getIntent().getStringExtra("paly_time");
        }
        old_id = getIntent().getStringExtra(Constants._member_old_id);
        // Keeps the original address as the first popup source after path changes.
        videoUrlTemp = path;

        LogUtils.i("一开传过来的" + path);
        findView();
        initBar();
        initViews();


        if ("ResBranchAct".equals(ResBranchAct)) {
            LogUtils.i("分类或者搜索");
            horizonListDate.clear();
            // The field now points at the intent's list, and mAdapter.refresh receives that new
            // list.
            horizonListDate = (List<ResourceBean.DataBean>) getIntent().getSerializableExtra("ResBranchAct_List");
            if (mAdapter != null) {
                mAdapter.refresh(horizonListDate);
                MoveToPosition(layoutManager, horizonRecyclerView, 0, horizonListDate);
            }

        } else {
            LogUtils.i("获取同级目录");
            getSameRes();
        }
        getCommentList(fid);
        ResMediaLogInfo();
        // initViews already starts the ticker for video, so this normally finds it running.
        if ("Video".equals(Restype) && thread == null) {
            thread = new MyThread();
            thread.start();
        }
    }


    /**
     * 顶部标题
     */
    private void initBar() {
        mAct = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    /**
     * Binds views, applies WebView settings, sets up both lists and the drawer, and subscribes to
     * RxBus. onStop posts Refresh_res_video itself, so this listener can also see the activity's
     * own event.
     */
    private void findView() {
        webViewpg = (ProgressBar) findViewById(R.id.progressBar1);
        videoPlayer = (LHVideo) findViewById(R.id.video_player);
        back = (ImageView) findViewById(R.id.back);
        mSlidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        // The drawer starts open; its listeners size the image views to match.
        mSlidingdrawer.open();
        res_branch_res_tv = (TextView) findViewById(R.id.res_branch_res_tv);
        res_evaluate_input = (TextView) findViewById(R.id.res_evaluate_input);
        res_evaluate_input.setOnClickListener(this);
        res_evaluate_num = (TextView) findViewById(R.id.res_evaluate_num);//取到数据
        res_webview = (WebView) findViewById(R.id.res_webview);
        // Runs for every resource kind, before initViews decides what to show, and may already
        // post document progress.
        initWebview();
        //获取是否有转场动画
        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView_evaluate);
        refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
        horizonRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_content);
        presenter.setMultipleStatusView(multipleStatusView);
        iv_picture = (SubsamplingScaleImageView) findViewById(R.id.iv_picture);
        res_media_image_picturek = (ImageView) findViewById(R.id.res_media_image_picturek);
        res_slidingdrawer_button = (Button) findViewById(R.id.res_slidingdrawer_button);
        res_slidingdrawer_button.setOnClickListener(this);
        res_evaluate_imag = (ImageView) findViewById(R.id.res_evaluate_imag);
        res_act_media_ts = (TextView) findViewById(R.id.res_act_media_ts);
        LogUtils.i("头像地址:" + User.getInstance().getUserImg());
        ImagePicker.getInstance().setCircularUserdef(mAct, res_evaluate_imag, User.getInstance().getUserImg());
        res_handle_coures_image = (ImageView) findViewById(R.id.res_handle_coures_image);
        res_handle_coures_name = (TextView) findViewById(R.id.res_handle_coures_name);
        handle_res_slidingdrawer_button = (Button) findViewById(R.id.handle_res_slidingdrawer_button);
        LogUtils.i("课程图片地址:" + SPUtils.getInstance().getString("couresImage"));
        ImagePicker.getInstance().setResCircularUserdef(mAct, res_handle_coures_image, SPUtils.getInstance().getString("couresImage"));
        res_handle_coures_name.setText(SPUtils.getInstance().getString("courseName"));
        initDrawer();//有的资源没有底部的笔记布局。
        Horizinta();//初始化 资源列表。
        RecyViewInitData();//评论的列表
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.Refresh_res_video)) {//从后台回来了
                    LogUtils.i("刷新同级目录");
                    // hlistposition is 0 until a sibling is clicked, so the first item is flagged
                    // in that case.
                    horizonListDate.get(hlistposition).setFormat_flag("not_H264");
                    specialUpdate();
                } else if (TextUtils.equals(event.getName(), ResEvaluateSucess)) {//刷新评论
                    LogUtils.i("CourseMainNoteFM rxbus  " + event.getName());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    getCommentList(fid);
                }
            }
        });
    }


    /**
     * 设置标题。      视频的笔记，模块变成  一页滑动的集合。
     */
    private void initViews() {
        LogUtils.i("标题::" + title);
        tv_title.setText(title);//标题
        res_branch_res_tv.setVisibility(View.INVISIBLE);
        res_act_media_ts.setVisibility(View.GONE);
        djs = 0;
        tenTime = 0;
        isUpdate = false;

        // resource must be non-null here; its value picks one of four layouts.
        if (resource.equals("Website")) {//1.网页显示
            Restype = "Website";
            res_webview.setVisibility(View.VISIBLE);
            webViewpg.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            iv_picture.setVisibility(View.GONE);
            res_media_image_picturek.setVisibility(View.GONE);
            handle_res_slidingdrawer_button.setVisibility(View.VISIBLE);
            initWebView();
            onTouchDrawer(false);
            mSlidingdrawer.unlock();//可以滑动。
            //判断文档的类型   ：是插入的还是查看打开
            if (!"100".equals(progress)) {
                if (is_open.equals("true")) {//增加计时功能
                    djs = 0;// 倒计时器、
                    if (thread == null) {
                        thread = new MyThread();
                        thread.start();
                    }
                    if (TextUtils.isEmpty(paly_time)) {
                        presenter.saveTextProgress(fid);//文档计时
                    } else {
                        presenter.getResVodieProgress(course_id, item_id, fid, "progressType.document");
                    }
                }
            } else {
                djs = 0;
                res_act_media_ts.setVisibility(View.VISIBLE);
                res_act_media_ts.setText("已完成观看");
            }
        } else if (resource.equals("webview")) {
            Restype = "webview";
            res_webview.setVisibility(View.VISIBLE);
            webViewpg.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            iv_picture.setVisibility(View.GONE);
            res_media_image_picturek.setVisibility(View.GONE);
            handle_res_slidingdrawer_button.setVisibility(View.VISIBLE);
            initWebView();
            onTouchDrawer(false);

            mSlidingdrawer.unlock();//可以滑动。
            // Each tap on the WebView toggles the drawer, with isShowdrawer holding the current
            // state.
            res_webview.setOnClickListener(new View.OnClickListener() {//点击弹出？
                @Override
                public void onClick(View view) {
                    if (isShowdrawer) {//关闭
                        mSlidingdrawer.close();
                        isShowdrawer = false;
                    } else {
                        isShowdrawer = true;
                        mSlidingdrawer.open();
                    }
                }
            });
            //判断文档的类型   ：是插入的还是查看打开
            LogUtils.i("saveTextProgress  saveTextProgress token  progress" + progress);
            LogUtils.i("saveTextProgress  saveTextProgress token  is_open" + is_open);


            if (!"100".equals(progress)) {
                if (is_open.equals("true")) {//增加计时功能
                    djs = 0;// 倒计时器、
                    if (thread == null) {
                        thread = new MyThread();
                        thread.start();
                    }
                    LogUtils.i("saveTextProgress  saveTextProgress token " + paly_time);
                    if (TextUtils.isEmpty(paly_time)) {
                        presenter.saveTextProgress(fid);//文档计时
                    } else {
                        LogUtils.i("saveTextProgress  saveTextProgress token ");
                        presenter.getResVodieProgress(course_id, item_id, fid, "progressType.document");
                    }
                }
            } else {
                djs = 0;
                res_act_media_ts.setVisibility(View.VISIBLE);
                res_act_media_ts.setText("已完成观看");
            }
        } else if (resource.equals("image")) {//2.图片显示
            Restype = "image";
            res_webview.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            webViewpg.setVisibility(View.GONE);
            iv_picture.setVisibility(View.VISIBLE);
            handle_res_slidingdrawer_button.setVisibility(View.VISIBLE);
            loadImage();//图片操作
            onTouchDrawer(false);
            mSlidingdrawer.unlock();//可以滑动。
        } else {//1.视频或者音频
            Restype = "Video";
            if (thread == null) {//从列表切到视频时也要查插入点
                thread = new MyThread();
                thread.start();
            }
            res_branch_res_tv.setVisibility(View.VISIBLE);
            res_branch_res_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop();
                }
            });

            // Cleared before the fetch so insertion points of the previous video cannot fire in
            // this one.
            videoMap.clear();
            LogUtils.i("getVideoContent token " + videoMap.toString());
            getVideoContent();

            // Accurate seeking makes setSeekOnStart and seekTo land on the requested second rather
            // than a nearby keyframe; insertion resumes rely on that.
            VideoOptionModel videoOptionModel =
                    new VideoOptionModel(4, "enable-accurate-seek", 1);
            List<VideoOptionModel> list = new ArrayList<>();
            list.add(videoOptionModel);
            GSYVideoManager.instance().setOptionModelList(list);
            res_slidingdrawer_button.setVisibility(View.GONE);
            res_webview.setVisibility(View.GONE);
            iv_picture.setVisibility(View.GONE);
            res_media_image_picturek.setVisibility(View.GONE);
            webViewpg.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            handle_res_slidingdrawer_button.setVisibility(View.INVISIBLE);
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            //增加返回，退出全屏播放的功能
            videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFinish();
                }
            });

            //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
            videoPlayer.setNeedLockFull(true);
            orientationUtils = new OrientationUtils(this, videoPlayer);
            // Sensor rotation is off; orientation changes only through the fullscreen button and
            // the back-from-fullscreen listener.
            orientationUtils.setEnable(false);
            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("执行点击事件》？》》");
                    // Fullscreen is refused while the video has insertion points, so bound
                    // resources and quizzes always open from the portrait player.
                    if (videoMap.isEmpty()) {
                        orientationUtils.resolveByClick();
                    } else {
                        ToastUtils.showShort("您播放的视频有插入资源,试题。不支持全屏播放！");
                    }
                }
            });

            videoPlayer.setBackFromFullScreenListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orientationUtils.resolveByClick();
                }
            });
            videoPlayer.setIsTouchWiget(true);
            initTransition();
            // The reply reaches showDate with tag "0" and the video type, which calls PalyVoide
            // with the stored second converted to milliseconds.
            presenter.getResVodieProgress(course_id, item_id, fid, "progressType.video");                   //获取开始播放的位置
            onTouchDrawer(false);
            mSlidingdrawer.lock();//禁止抽屉滑动。
            iMediaPlayer = GSYVideoManager.instance().getMediaPlayer();

        }
    }

    /**
     * 判断 是否是 开启  历史人记忆。
     *
     * @param seek seek到那里
     */
    private void PalyVoide(long seek) {
        LogUtils.i("跳转到哪里：：" + seek);
        if (videoPlayer != null) {
            if (list != null) {
                list.clear();
            }
            videoPlayer.setSeekOnStart(seek);
            LogUtils.i("MediaAct 接收到视频 path =" + path);
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("普通", path);
            list.add(switchVideoModel);
            videoPlayer.setUp(list, true, title);//播放地址。切换。
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            if (!CommonUtil.isWifiConnected(mAct)) {
                return;
            }
            videoPlayer.startPlayLogic();
            LogUtils.i("能不能获取跳转到哪里：：" + (GSYVideoManager.instance().getMediaPlayer() != null && GSYVideoManager.instance().getMediaPlayer().isPlaying()));
            if (GSYVideoManager.instance().getMediaPlayer() != null && !GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                videoPlayer.setSeekOnStart(seek);
            }
        }

        LogUtils.i("能不能获取跳转到哪里：：" + sumPosition);
    }

    /**
     * When from is "local", it goes straight to onBackPressed. Otherwise it pauses and posts the
     * position in whole seconds, counting the video finished within 3 seconds of the end. Example:
     * duration 600000 ms, position 598500 ms gives 600 - 598 = 2, so is_end is "yesOrNo.yes".
     * Positions of 1 second or less are not posted.
     */
    private void callFinish() {
        final long thisTime;
        final long totaltime;
        if (videoPlayer != null) {
            if (from.equals("local")) {
                onBackPressed();
            } else {
                if (videoPlayer != null) {
                    videoPlayer.onVideoPause();
                    LogUtils.i("获取播放的位置:" + videoPlayer.getCurrentState());
                    thisTime = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
                    totaltime = videoPlayer.getDuration();
                    LogUtils.i("MediaAct 当前时间=" + thisTime / 1000 + ",,,总时间=" + totaltime / 1000);
                    if (progress.equals("100")) {
                        is_end = "yesOrNo.yes";
                    } else {
                        if (totaltime / 1000 - thisTime / 1000 < 3) {//允许3秒积累误差
                            is_end = "yesOrNo.yes";
                        } else {
                            is_end = "";
                        }
                    }
                    if (thisTime / 1000 > 1) {
                        setResProgress("" + thisTime / 1000, is_end, "progressType.video");
                    }

                }
                onBackPressed();//最后
            }


        }
    }


    /**
     * Leaving the screen records video or document progress through mediaPasu.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mediaPasu();
    }

    /**
     * Clearing isRunThread ends MyThread's loop; the Glide cache file of the last image is
     * removed.
     */
    @TargetApi(19)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
        if (imageCacheFile != null) {
            imageCacheFile.delete();
        }
        videoMap.clear();
        isRunThread = false;
        handlerViode.removeCallbacks(thread);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {
        }
        // Broadcast on every stop; this activity's own subscriber also reacts to this name.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Refresh_res_video));
    }

    /**
     * A screen type of 0 from orientationUtils only calls backToProtVideo and the screen stays.
     * Otherwise player callbacks are cleared and all videos released before finishing. Non-video
     * kinds have a null orientationUtils and simply finish.
     */
    @Override
    public void onBackPressed() {
        //返回键处理.判断了是否进入全屏模式
        if (orientationUtils != null && videoPlayer != null) {
            if (orientationUtils.getScreenType() == 0) {
                orientationUtils.backToProtVideo();
            } else {
                videoPlayer.setStandardVideoAllCallBack(null);
                GSYVideoPlayer.releaseAllVideos();
                if (isTransition && Build.VERSION.SDK_INT >= 21) {//不能处理全屏播放返回。只能处理  普通播放 动画处理。
                    if (from.equals("local")) {
                        finish();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    finish();
                }
            }
        } else {
            finish();//放置不能获取视频数据时，重复调用。
        }
    }


    /**
     * With a transition on API 21+, playback begins in the transition-end listener; without one it
     * starts at once.
     */
    private void initTransition() {
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            //直接播放
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Returns whether a listener was attached. The listener removes itself after starting
     * playback, so a later transition cannot start it again.
     */
    @TargetApi(21)
    private boolean addTransitionListener() {
        boolean result = false;
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            result = true;
        }
        return result;
    }

    private void showLog(String path, String thisTime, String totaltime, String name) {
        LogUtils.i("MediaAct path" + path
                + "\n time = " + thisTime
                + "\n totaltime = " + totaltime
                + "\n nid = " + course_id
                + "\n fid = " + fid
                + "\n item_id = " + item_id
                + "\n resource = " + resource
                + "\n username = " + name);
    }


    /**
     * Back is routed to onBackPressed and always reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ll = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            ll = true;
        } else {
            ll = super.onKeyDown(keyCode, event);
        }
        return ll;
    }

    /**
     * Records the resume time in start and resumes the paused player.
     */
    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
        LogUtils.i(">>>>>>>恢复播放视频");
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    @Override
    public void initView() {
    }

    /**
     * Wakes every second. It posts message 1 while the shared media player is playing a video, and
     * message 2 while djs is above zero. Fields are only read here; handlerViode acts on them on
     * the main thread.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            while (isRunThread) {
                try {
                    Thread.sleep(1000);
                    if (Restype.equals("Video")) {
                        if (GSYVideoManager.instance().getMediaPlayer() != null) {
                            if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                                Message msg = new Message();
                                msg.what = 1;
                                handlerViode.sendMessage(msg);
                            }
                        }
                    }
                    LogUtils.i("dddddddddddd" + djs);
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

    /**
     * Last whole second handled for video, so a second whose insertion already opened is skipped
     * when seen again.
     */
    long i = 0;
    int tenTime = 0;//10 秒计时。


    /**
     * Built during construction with the no-argument Handler, so it runs on the main looper and
     * may touch views.
     */
    Handler handlerViode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Position and duration are cut to whole seconds and the second is used as the map
            // key. Example: 125400 ms becomes key "125". A match pauses the player and opens the
            // bound resource or quiz, keeping the second in vTime.
            if (msg.what == 1) {
                if (videoPlayer != null) {
                    //这个是获取当前播放时间戳
                    long thisTime = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
                    long totaltime = videoPlayer.getDuration();
                    thisTime = thisTime / 1000;
                    totaltime = totaltime / 1000;
                    LogUtils.i("getVideoContent thisTime ", thisTime);
                    LogUtils.i("getVideoContent i ", i);
                    tempBean = null;
                    tempBean = videoMap.get("" + thisTime);
                    LogUtils.i("getVideoContent i ", i);
                    if (tempBean != null) {
                        videoPlayer.onVideoPause();
                        mWorking = false;
                        if (i == thisTime) {
                            return;
                        }
                        if ("resource".equals(tempBean.getBind_type())) {
                            vTime = thisTime;
                            vType = tempBean.getBind_type();
                            callRes(tempBean.getUri(), thisTime, tempBean.getTitle());
                        } else if ("question".equals(tempBean.getBind_type())) {
                            vTime = thisTime;
                            vType = tempBean.getBind_type();
                            callUIQuiz();
                        }
                    }
                    LogUtils.i("");
                    //倒数第二的时候
                    if ((totaltime - thisTime) < 2) {//最后几秒钟的时候执行。
                        mWorking = false;
                        mediaPasu();
                    }
                    i = thisTime;
                }
            } else if (msg.what == 2) {
                //本质是计时器。
                djs = djs - 1;
                tenTime = tenTime + 1;
                if (djs % 10 == 0) {
                    saveTextProgress();
                }
                if (djs <= 0 && isUpdate) {//一直不动只提交，改变了是否待更新。
                    res_act_media_ts.setVisibility(View.VISIBLE);
                    res_act_media_ts.setText("已完成观看");
                } else if (isUpdate) {
                    res_act_media_ts.setVisibility(View.VISIBLE);
                    res_act_media_ts.setText("倒计时" + djs + "秒");
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Seconds of reading left; set in showDate and decremented only by message 2.
     */
    private int djs = 0;
    private String vType = "";
    /**
     * Second at which the inserted item opened; onActivityResult resumes one second later.
     */
    private long vTime = 0;

    /**
     * 设置页面 数据
     *
     * @param object 数据
     * @param type   类型     0， 1.视频播放    2. 同级目录
     */
    @Override
    public void showDate(Object object, String... type) {
        // type[0] selects the branch. A SaveTextBean reply sets the required time. The video
        // content list fills videoMap. "0" applies stored progress, "1" starts playback, "2" fills
        // the sibling list, and "3" handles a comment page whose total count is in type[1].
        if ("20210701".equals(type[0])) {//文档
            SaveTextBean saveTextBean = (SaveTextBean) object;
            paly_time = saveTextBean.getData().getPlay_time();
            // When the document belongs to the chapter, djs starts at the full play_time.
            // Otherwise a 30-second default is used and the countdown is shown.
            if (saveTextBean.getData().getFile_exists().equals("true")) {//文档插入到课程章节中。
                if (!TextUtils.isEmpty(paly_time)) {
                    djs = Integer.parseInt(paly_time);
                    isUpdate = true;//文件存在的情况下，可以更新
                } else {
                    res_act_media_ts.setVisibility(View.GONE);
                }
            } else {//查看拿到文档数据
                djs = 30;
                paly_time = "30";
                isUpdate = true;
            }
        }
        // Each item is keyed by its bind time, so handlerViode can find it by the current whole
        // second.
        if ("2021".equals(type[0])) {
            videoMap.clear();
            videoData = (List<ResVideoContentData.DataBean>) object;
            for (int i = 0; i < videoData.size(); i++) {
                videoMap.put(videoData.get(i).getBind_time(), videoData.get(i));
            }
            LogUtils.i("getVideoContent token " + videoMap.toString());
        }


        // For documents, the remaining time is play_time minus stored progress. Example: paly_time
        // "120" and progress "45" give djs 75. A result under 2 shows finished at once. A file not
        // in the chapter gets the 30-second default.
        if ("0".equals(type[0]) && object != null) {//文档 与  视频根据请求标记 提交 学习记录
            listData = (ResProgressData.DataBase) object;
            if (listData != null && !TextUtils.isEmpty(listData.getProgress())) {
                LogUtils.i("documentType documentType " + type[1]);
                if (documentType.equals(type[1])) {
                    LogUtils.i("documentType documentType listData.getFile_exists()" + listData.getFile_exists());
                    if (listData.getFile_exists().equals("true")) {
                        int toal = 0;
                        if (!TextUtils.isEmpty(paly_time)) {
                            toal = Integer.parseInt(paly_time);
                            isUpdate = true;//文件存在的情况下，可以更新
                        }
                        int newTime = Integer.parseInt(listData.getProgress().toString());
                        LogUtils.i("documentType documentType paly_time" + paly_time);
                        LogUtils.i("documentType documentType newTime" + newTime);
                        djs = toal - newTime;
                        LogUtils.i("documentType documentType djs" + djs);
                        if (djs < 2) {//已经完成
                            res_act_media_ts.setVisibility(View.VISIBLE);
                            res_act_media_ts.setText("已完成观看");
                        }
                    } else {//数据位置的情况下，默认30秒
                        djs = 30;
                        paly_time = "30";
                        isUpdate = true;
                    }
                }


                // Stored progress is in seconds; "90" becomes a 90000 ms start position.
                if ("progressType.video".equals(type[1])) {
                    long seek = (Long.parseLong(listData.getProgress().toString()) * 1000);
                    PalyVoide(seek);
                }
            }
        }


        if ("1".equals(type[0])) {//播放视频
            PalyVoide(0);
        }


        // After refilling, MoveToPosition scrolls to and selects the item whose id equals fid.
        if ("2".equals(type[0])) {//同级目录
            horizonListDate.clear();
            horizonListDate.addAll((List<ResourceBean.DataBean>) object);
            if (mAdapter != null) {
                mAdapter.refresh(horizonListDate);
                MoveToPosition(layoutManager, horizonRecyclerView, 0, horizonListDate);
            }
        }
        // A refresh replaces the list and re-enables load-more. A load-more appends, and an empty
        // page ends paging. In both cases type[1] is shown as the total count.
        if ("3".equals(type[0])) {//评论列表
            if (isRefresh) {
                commentListDate.clear();
                commentListDate.addAll((List<CommentBean.DataBean>) object);
                if (commentListDate != null) {
                    mCommentAdapter.refresh(commentListDate);
                }
                isRefresh = false;
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            } else if (isLoadMore) {//加载更多数据
                List<CommentBean.DataBean> aa = (List<CommentBean.DataBean>) object;
                if (aa.size() == 0) {//没有数据
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                commentListDate.addAll((List<CommentBean.DataBean>) object);
                isLoadMore = false;
                mCommentAdapter.loadMore((List<CommentBean.DataBean>) object);
            }
            res_evaluate_num.setText(type[1] + "条评论");
            LogUtils.i(">>>>>评论条数啊？》" + commentListDate.size());
            // The error state shows only when the server total is "0" and nothing is held locally.
            if (type[1] != null && type[1].equals("0")) {//加载没有数据
                if (commentListDate.size() == 0) {
                    try {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无评论!");
                        }
                    } catch (Exception c) {
                        c.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * 隐藏笔记的 ，下拉箭头
     */
    private void initDrawer() {
        mSlidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() { //抽屉被打开时触发的事件。
            @Override
            public void onDrawerOpened() {
                ViewGroup.LayoutParams params = iv_picture.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                iv_picture.setLayoutParams(params);

                ViewGroup.LayoutParams params1 = res_media_image_picturek.getLayoutParams();
                params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                res_media_image_picturek.setLayoutParams(params1);
                res_slidingdrawer_button.setVisibility(View.INVISIBLE);
            }
        });

        mSlidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() { //抽屉被关闭时触发的事件
            @Override
            public void onDrawerClosed() {
                ViewGroup.LayoutParams params = iv_picture.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                iv_picture.setLayoutParams(params);

                ViewGroup.LayoutParams params1 = res_media_image_picturek.getLayoutParams();
                params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                res_media_image_picturek.setLayoutParams(params1);
                res_slidingdrawer_button.setVisibility(View.VISIBLE);
            }
        });

        mSlidingdrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            //抽屉滚动开始时触发的事件（拖动手柄的时候，抽屉开合时都会调用该函数）。
            @Override
            public void onScrollStarted() {
            }

            //抽屉滚动结束时触发的事件。
            @Override
            public void onScrollEnded() {
            }
        });


    }

    /**
     * Every caller passes false, so touches are not consumed here and reach the drawer's own
     * handling.
     */
    private void onTouchDrawer(final boolean isdrawer) {
        mSlidingdrawer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {//事件监听。
                return isdrawer;
            }
        });
    }


    /**
     * 同级目录
     */
    private void Horizinta() {//水平滑动
        horizonRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);//其它资源
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);//笔记
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizonRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BaseRecyclerAdapter<ResourceBean.DataBean>(horizonListDate, R.layout.res_horizon_item_layout) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ResourceBean.DataBean item, int position) {
                holder.text(R.id.res_horizon_tv, item.getTitle());
                String Result_type = item.getResult_type();
                LinearLayout res_horizeon_layout = (LinearLayout) holder.getView(R.id.res_horizeon_layout);

                String uri = item.getUri();
                if (!TextUtils.isEmpty(uri)) {
                    // Example: ".../lesson.MP4" gives "MP4", matched ignoring case, so the video
                    // icon is shown. A uri without a dot uses the whole string.
                    String prefix = uri.substring(uri.lastIndexOf(".") + 1);
                    if (item.isSelect()) {
                        res_horizeon_layout.setBackground(getResources().getDrawable(R.drawable.res_h_list_layout_select_bg));//点击
                    } else {
                        res_horizeon_layout.setBackground(getResources().getDrawable(R.drawable.res_h_list_layout_bg));//点击-未选中
                    }
                    try {
                        if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_word);
                        } else if ("jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix) || "jpeg".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_image);
                        } else if ("html".equals(prefix) || "htm".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.web_icon);
                        } else if ("mp3".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_audio);
                        } else if ("mp4".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_vodie);
                        } else if ("swf".equalsIgnoreCase(prefix) || "flv".equalsIgnoreCase(prefix) || "avi".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.not_voide);
                        } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_ppt);
                        } else if ("pdf".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_pdf);
                        } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_word);
                        } else if ("txt".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.res_txt);
                        } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {
                            LogUtils.i("Horizinta equalsIgnoreCase Horizinta" + prefix);
                            holder.image(R.id.res_horizon_image, R.mipmap.web_icon);
                        } else {
                            holder.image(R.id.res_horizon_image, R.mipmap.not_voide);
                        }
                        if ("resourceType.weblink".equalsIgnoreCase(Result_type) || "resourceType.web".equalsIgnoreCase(Result_type)) {
                            holder.image(R.id.res_horizon_image, R.mipmap.web_icon);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onMoreClick(horizonRecyclerView)) return;
                type = "";
                try {
                    // Progress is recorded before fid, path and progress are overwritten, since
                    // mediaPasu reads them.
                    if (resource.equals("vedio") || resource.equals("audio")) {//视频或者音频的数据
                        if (!TextUtils.isEmpty(path)) {//当前播放的
                            String prefix = path.substring(path.lastIndexOf(".") + 1);
                            if ("mp4".equalsIgnoreCase(prefix) || "mp3".equalsIgnoreCase(prefix)) {
                                //把当前的视频记录保存起来
                                LogUtils.i("保存上一个视频或者音频的进度");
                                mediaPasu();//暂停音频或者视频
                            }
                        }
                    } else if (resource.equals("webview")) {//当前显示的是网页
                        mediaPasu();//暂停音频或者视频
                    }
                } catch (Exception e) {
                }
                hlistposition = position;
                String Result_type = horizonListDate.get(position).getResult_type();
                fid = horizonListDate.get(position).getId();
                path = horizonListDate.get(position).getUri();
                title = horizonListDate.get(position).getTitle();
                old_id = horizonListDate.get(position).getOld_id();
                reference_id = horizonListDate.get(position).getReference_id();//reference_id
                paly_time = horizonListDate.get(position).getPlay_time();
                is_open = horizonListDate.get(position).getIs_open();//false   true
                LogUtils.i("::>>>>>>能获取到章节id吗" + horizonListDate.get(position).getPid());
                // A row without a pid keeps the current chapter id.
                if (!TextUtils.isEmpty(horizonListDate.get(position).getPid())) {
                    item_id = horizonListDate.get(position).getPid();//章节id
                }


                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showShort(R.string.tost_show_res_not);
                } else {
                    // The extension picks the new kind: images become "image", mp3 "audio", mp4
                    // "vedio", web pages "Website", office, pdf and txt "webview". "zytm" is a web
                    // page at a converted address; any other extension is rejected with a toast.
                    String prefix = path.substring(path.lastIndexOf(".") + 1);
                    LogUtils.i("Horizinta  Horizinta" + prefix);
                    from = "res";//同步目录
                    if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {
                        resource = "image";
                    } else if ("mp3".equalsIgnoreCase(prefix)) {
                        resource = "audio";
                    } else if ("mp4".equalsIgnoreCase(prefix)) {
                        resource = "vedio";
                        progress = "" + horizonListDate.get(position).getProgress();//有进度
                    } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)) {
                        resource = "Website";
                    } else if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix) || "ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix) || "pdf".equalsIgnoreCase(prefix) || "xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)) {
                        resource = "webview";
                    } else if ("zytm".equalsIgnoreCase(prefix)) {//新增。
                        String paths2;
                        paths2 = horizonListDate.get(position).getUri();
                        path = ResType.getInstance().PathZytm(paths2);
                        LogUtils.i("Horizinta equalsIgnoreCase Horizinta" + path);
                        type = "zytm";
                        resource = "Website";
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }

                    } else {
                        ToastUtils.showShort(R.string.tost_show_res_not);
                        return;
                    }
                    progress = "" + horizonListDate.get(position).getProgress();//未完成
                    LogUtils.i("获取进度:" + progress);
                    // An mp4 is set up with PalyVoide(0). Then initViews requests stored progress,
                    // whose reply calls PalyVoide again with the saved second.
                    if (resource.equals("vedio") || "resourceType.cartoon".equals(Result_type)) {
                        String format_flag = horizonListDate.get(position).getFormat_flag();
                        if (!TextUtils.isEmpty(path)) {//当前播放的
                            path.substring(path.lastIndexOf(".") + 1);
                            LogUtils.i("后缀:" + prefix);
                            if ("mp4".equalsIgnoreCase(prefix)) {
                                mWorking = true;
                                videoUrlTemp = path;
                                spareUrl = horizonListDate.get(position).getUrl_image();
                                PalyVoide(0);//修改路径
                                initViews();//播放视频
                                getCommentList(fid);//获取评论列表
                                ResMediaLogInfo();//记录日志
                                for (ResourceBean.DataBean entity : horizonListDate) {
                                    entity.setSelect(false);
                                }
                                horizonListDate.get(position).setSelect(true);
                                specialUpdate();
                                showLoading();
                            } else {
                                ToastUtils.showShort(R.string.tost_show_res_not);
                            }
                        }
                    } else {
                        // Audio gets its source right away; every other kind is laid out by
                        // initViews.
                        if (resource.equals("audio")) {
                            mWorking = true;
                            PalyVoide(0);//重新获取地址
                        }
                        showLoading();
                        initViews();//初始化全新资源
                        getCommentList(fid);//获取评论列表
                        ResMediaLogInfo();//记录日志
                        for (ResourceBean.DataBean entity : horizonListDate) {
                            entity.setSelect(false);
                        }
                        horizonListDate.get(position).setSelect(true);
                        specialUpdate();
                    }
                }
            }
        });
        horizonRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Queues the adapter refresh on the current looper, so it runs after the code that changed
     * selection flags has returned.
     */
    private void specialUpdate() {
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        };
        handler.post(r);
    }

    /**
     * Reused across calls; created on first use.
     */
    QuitCourseDialog dialogSelect;

    /**
     * The confirm callback calls editResoure only when flag is not "not_H264".
     */
    private void ShowDialog(String str, final String course_id, final String flag) {
        if (dialogSelect == null) {
            dialogSelect = new QuitCourseDialog(mAct);
        }
        dialogSelect.putInfo(str)
                .show()
                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        if (!"not_H264".equals(flag)) {
                            presenter.editResoure(course_id);
                        }
                    }
                });
    }


    /**
     * 评论列表
     */
    private void RecyViewInitData() {
        mCommentAdapter = new BaseRecyclerAdapter<CommentBean.DataBean>(commentListDate, R.layout.res_evaluate_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, @SuppressLint("RecyclerView") final CommentBean.DataBean item, final int position) {
                holder.text(R.id.evaluate_item_name, item.getPet_name());
                holder.text(R.id.evaluate_item_content, item.getContent());
                holder.text(R.id.evaluate_item_create_time, item.getCreate_time());
                ImageView imageView = (ImageView) holder.getView(R.id.evaluate_item_img);
                ImagePicker.getInstance().setCircularUserdef(mAct, imageView, item.getUrl_image());

                final TextView textView = (TextView) holder.getView(R.id.res_praise_tv);
                final String praise = item.getPraise();//点赞次数
                textView.setText(praise);
                final String status = item.getStatus();//yesOrNo.yes 表示已点赞
                if ("yesOrNo.yes".equals(status)) {//点赞
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.res_like_icon);
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

                } else {
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.res_cancle_like_icon);
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("yesOrNo.yes".equals(status)) {//点赞
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.res_like_icon);
                            textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            if (!TextUtils.isEmpty(praise)) {
                                textView.setText((Integer.parseInt(praise) - 1) + "");
                                item.setPraise((Integer.parseInt(praise) - 1) + "");
                                item.setStatus("yesOrNo.no");
                            }
                            notifyDataSetChanged();
                            cancelLikes(course_id, item.getId());//取消点赞
                        } else {
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.res_cancle_like_icon);
                            textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            if (!TextUtils.isEmpty(praise)) {
                                textView.setText((Integer.parseInt(praise) + 1) + "");
                                item.setPraise((Integer.parseInt(praise) + 1) + "");
                                item.setStatus("yesOrNo.yes");
                            }
                            notifyDataSetChanged();
                            setLike(course_id, item.getId());
                        }
                    }
                });
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        recyclerView.setAdapter(mCommentAdapter);
        // Refresh and show-loading both restart at page 1. Load more bumps page and flags
        // isLoadMore, so showDate appends the reply.
        initRecyclerView(this, commentListDate.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                getCommentList(fid);
            }

            @Override
            public void getLoadMore() {
                page = page + 1;
                isLoadMore = true;
                presenter.getCommentList(course_id, fid, page);
            }

            @Override
            public void getShowLoading() {
                getCommentList(fid);
            }
        });
    }


    /**
     * For "zytm" it loads a fixed page first and then the real address after 2 seconds. Any other
     * path loads at once.
     */
    private void initWebView() {
        LogUtils.i("网页加载:>>>" + path);
        if (type == "zytm") {
            res_webview.loadUrl("www.baidu.com");
            if (res_webview != null) {
                res_webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        res_webview.loadUrl(path);
                    }
                }, 2000);
            }
        } else {
            res_webview.loadUrl(path);
        }


    }

    /**
     * Enables JavaScript, DOM storage, pinch zoom without on-screen controls, and a wide viewport
     * scaled to fit. The cache is bypassed so pages are always fetched fresh.
     */
    private void initWebview() {//初始化webview
        final WebSettings setting = res_webview.getSettings();
        setting.setJavaScriptEnabled(true);
        //解决默认从本地缓存加载的办法就是通过
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //缩放
        /*
        不添加 setting.setJavaScriptEnabled(true); 和  setWebChromeClient（）这两个属性图片是灰色的，不显示
         */
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setUseWideViewPort(true); // 设置此属性，可任意比例缩放到最大视图大小
        setting.setDomStorageEnabled(true);
        setting.setLoadWithOverviewMode(true);
        res_webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        res_webview.setWebChromeClient(new WebChromeClient() {//外部连接网页
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the bar hides and the loading dialog closes. isPosted flips once,
                // when both ids are present.
                if (newProgress == 100) {
                    webViewpg.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(course_id) && !isPosted) {//在此之前不停请求。
                        LogUtils.i(" newProgress == 100     执行了几次");
                        isPosted = true;
                    }

                    if (res_webview != null) {
                        res_webview.postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 300);
                    }
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }

                } else {
                    webViewpg.setVisibility(View.VISIBLE);
                    webViewpg.setProgress(newProgress);
                }
            }
        });

        // A web page is marked finished as soon as it is set up. Other kinds need a non-empty
        // is_open. Returning here also skips registering the WebViewClient and download listener
        // below. Anything except "true" is marked finished.
        if (resource.equals("Website")) {
            setResProgress("100", "yesOrNo.yes", "progressType.document");//打开即记为看完
        } else {
            if (TextUtils.isEmpty(is_open)) {
                return;
            }
            if (!is_open.equals("true")) {
                setResProgress("100", "yesOrNo.yes", "progressType.document");//打开即记为看完
            }
        }
        res_webview.setWebViewClient(new MyWebViewClient());
        res_webview.setDownloadListener(new MyWebViewDownLoadListener());//文件下载异常。

    }

    // 监听下载动作，实现下载
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //SSL认证显示//https认证
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Every link is loaded inside this WebView and reported as handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // 调用指定的函数
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            // 调用指定的函数
            openFileChooser(uploadMsg, acceptType);
        }

    }

    /**
     * A GIF is shown through Glide in a plain ImageView. Any other image first shows a bundled
     * placeholder, then the original file is downloaded whole and handed to the subsampling view
     * so large pictures can be zoomed. Opening an image marks it finished.
     */
    private void loadImage() {
        if (multipleStatusView != null) {
        }
        // Deletes the previous image's download before the next one is requested.
        if (imageCacheFile != null) {
            imageCacheFile.delete();
        }
        LogUtils.i("图片的路径是:" + path);
        try {
            //先判断是不是gif图片。
            if (path.endsWith("gif")) {
                res_media_image_picturek.setVisibility(View.VISIBLE);
                callGlideGIF(res_media_image_picturek, path);//有缺陷，不适配。
                iv_picture.setVisibility(View.GONE);
            } else {
                res_media_image_picturek.setVisibility(View.GONE);
                iv_picture.setVisibility(View.VISIBLE);
                iv_picture.setImage(ImageSource.resource(R.mipmap.coursepic), new ImageViewState(1, new PointF(0, 0), 100));
                //注意要采用原始图片，不要压缩，不然多试效果不理想
                Glide.with(this).load(path).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        iv_picture.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(1, new PointF(0, 0), 0));
                        imageCacheFile = resource;//避免文件占用太多空间，打开一张图片删掉上次缓存文件
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        setResProgress("100", "yesOrNo.yes", "progressType.document");//打开即记为看完
    }

    /**
     * SOURCE caching keeps the original GIF bytes on disk.
     */
    private void callGlideGIF(ImageView itemView, String url) {
        if (itemView != null) {
            Glide.with(mAct).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(itemView);
        }
    }

    /**
     * The comment field opens the input dialog; the drawer button animates the drawer open and
     * sets an up-arrow icon.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.res_evaluate_input) {
            ShowInput();
        } else if (id == R.id.res_slidingdrawer_button) {
            mSlidingdrawer.animateOpen();
            isShowdrawer = false;
            res_slidingdrawer_button.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.up_two_arrow2);
            res_slidingdrawer_button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            res_slidingdrawer_button.setCompoundDrawablePadding(4);
        }
    }

    /**
     * Text that is empty after trimming is refused; otherwise the comment is posted for this
     * course and resource.
     */
    private void ShowInput() {
        dialog = new KeyMapDailog("输入内容", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(String inputText) {
                if (onMoreClick(tv_title)) return;
                if (TextUtils.isEmpty(inputText.trim())) {
                    ToastUtils.showLong("请输入评论内容!");
                } else {
                    setResEvaluate(course_id, fid, inputText);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "custom");
    }


    /**
     * Document kind ("webview") cannot be downloaded. Other kinds open the download screen by
     * route with the address, title and stored course name.
     */
    public void todown(View v) {
        if (resource.equals("webview")) {
            ToastUtils.showShort("该类型暂不支持下载!");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("uri_ssss", path);//资源文件的地址
            bundle.putString("uri_title", title);//资源文件名称
            bundle.putString("uri_coures_name", SPUtils.getInstance().getString("courseName"));//课程的名称

            MyARouter.StartARouter("/down/ReskAct", bundle, mAct);
        }
    }


    /**
     * @param thisTime 当前视频时间戳
     * @param is_end   "yesOrNo.yes" 或 ""
     * @param type     progressType.video 表示视频 progressType.document 文档
     */
    private void setResProgress(String thisTime, String is_end, String type) {
        if ("100".equals(progress)) {
            LogUtils.i("已经看完了不提交服务器了");
        } else {
            presenter.setResVodieProgress(course_id, item_id, fid, thisTime + "", is_end, type);
        }
    }

    /**
     * 获取同级资源
     */
    private void getSameRes() {
        presenter.getSameRes(course_id, item_id);
    }

    /**
     * 获取评论列表
     *
     * @param fid
     */
    private void getCommentList(String fid) {
        page = 1;
        isRefresh = true;
        presenter.getCommentList(course_id, fid, page);
    }

    /**
     * 点赞
     *
     * @param course_id
     * @param objectid
     */
    private void setLike(String course_id, String objectid) {
        presenter.setLike(course_id, objectid);
    }

    private void cancelLikes(String course_id, String objectid) {
        presenter.cancelLikes(course_id, objectid);
    }

    /*资源评论*/
    private void setResEvaluate(String courseId, String objectId, String content) {
        presenter.setResEvaluate(courseId, objectId, content);
    }


    /**
     * n becomes the last index whose id equals fid, or stays as passed when none matches. Example:
     * a match at 7 with items 2 to 5 visible scrolls to 7. The matched item is then marked
     * selected. Exceptions are printed and ignored.
     */
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n, List<ResourceBean.DataBean> list) {
        if (list == null || list.size() == 0) return;
        try {
            for (int i = 0; i < list.size(); i++) {
                if (fid.equals(list.get(i).getId())) {
                    n = i;
                }
            }
            int firstItem = manager.findFirstVisibleItemPosition();
            int lastItem = manager.findLastVisibleItemPosition();
            if (n <= firstItem) {
                mRecyclerView.scrollToPosition(n);
            } else if (n <= lastItem) {
                int top = mRecyclerView.getChildAt(n - firstItem).getTop();
                mRecyclerView.scrollBy(0, top);
            } else {
                mRecyclerView.scrollToPosition(n);
            }
            horizonListDate.get(n).setSelect(true);
            specialUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Video: posts the position in seconds and counts it finished within 15 seconds of the end.
     * Example: 300 s long at 290 s gives 10, so it is finished. Timed document: posts elapsed time
     * as paly_time minus djs. Example: 60 and djs 25 post 35 with "yesOrNo.no".
     */
    private void mediaPasu() {
        long thisTime;
        long totaltime;
        if (videoPlayer != null) {
            if (mWorking) {
                videoPlayer.onVideoPause();
            }
            LogUtils.i("获取播放的位置:" + videoPlayer.getCurrentState());
            // With no media player the position is 0, so no video progress is posted.
            thisTime = GSYVideoManager.instance().getMediaPlayer() != null ? GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() : 0;
            totaltime = videoPlayer.getDuration();
            LogUtils.i("MediaAct 当前时间=" + thisTime / 1000 + ",,,总时间=" + totaltime / 1000);
            if (progress.equals("100")) {
                is_end = "yesOrNo.yes";
            } else {
                if (totaltime / 1000 - thisTime / 1000 < 15) {
                    is_end = "yesOrNo.yes";
                } else {
                    is_end = "";
                }
            }
            if (thisTime / 1000 > 1) {
                setResProgress("" + thisTime / 1000, is_end, "progressType.video");
            }
        }
        if (resource.equals("webview") && is_open.equals("true") && !TextUtils.isEmpty(paly_time)) {
            int totalTime = Integer.parseInt(paly_time);//倒计时
            int newTime = totalTime - djs;//已经学习的 时间
            if (djs < 2) {//已经完成
                isRead = "yesOrNo.yes";
            } else {
                isRead = "yesOrNo.no";
            }
            docmentTime = newTime + "";
            setResProgress(docmentTime, isRead, "progressType.document");//文档计时
        }
    }


    /**
     * Posts the same document progress as mediaPasu; the countdown handler calls it each time djs
     * reaches a multiple of 10.
     */
    private void saveTextProgress() {
        if (resource.equals("webview") && is_open.equals("true") && !TextUtils.isEmpty(paly_time)) {
            int totalTime = Integer.parseInt(paly_time);//倒计时
            int newTime = totalTime - djs;//已经学习的 时间
            if (djs < 2) {//已经完成
                isRead = "yesOrNo.yes";
            } else {
                isRead = "yesOrNo.no";
            }
            docmentTime = newTime + "";
            setResProgress(docmentTime, isRead, "progressType.document");//文档计时
        }
    }


    /**
     * 记录学习日志 接口
     */
    public void ResMediaLogInfo() {
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = old_id;
        String operation_code = "13040028";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }


    /**
     * A new dialog is made on each call; the previous reference is replaced.
     */
    private void showLoading() {
        mLoadingDialog = DialogCreator.createLoadingDialog(mAct, "正在加载");
        mLoadingDialog.show();
    }


    /**
     * Opens a 300 by 300 pixel popup under the version label. The first option restores the
     * original address and the second switches to spareUrl; each rebuilds the player through
     * initViews. The anonymous listeners replace the ones set just before.
     */
    private void showPop() {
        layout = (LinearLayout) LayoutInflater.from(mAct).inflate(R.layout.video_tab_pop, null); // 引用PopupWindow的布局文件
        mPopupWindow = new PopupWindow(layout, 300, 300);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);// 取得焦点
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // 设置好参数之后再show
        mPopupWindow.showAsDropDown(res_branch_res_tv);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        coures_gonggao = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao);
        coures_gonggao1 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao1);
        coures_gonggao.setOnClickListener(this);
        coures_gonggao1.setOnClickListener(this);
        coures_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                path = videoUrlTemp;
                initViews();
                mPopupWindow.dismiss();
            }
        });
        coures_gonggao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                path = spareUrl;
                initViews();
                mPopupWindow.dismiss();
            }
        });


    }


    /**
     * The reply fills videoMap with this video's insertion points.
     */
    private void getVideoContent() {
        presenter.getVideoContent(course_id, fid, reference_id);
    }


    /**
     * Picks the viewer by extension. Documents and web pages open ResWeb2Act, images
     * ResPicturekAct, and mp3 or mp4 ResVideo2Act. All use request code 10000, so returning
     * resumes the main video.
     */
    private void callRes(String uri, long thisTime, String title) {
        if (!TextUtils.isEmpty(uri)) {
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);
            try {
                if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {

                    callUIIMG(title, uri);
                } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("mp3".equalsIgnoreCase(prefix)) {
                    callUIVideo(title, uri, thisTime);
                } else if ("mp4".equalsIgnoreCase(prefix)) {
                    callUIVideo(title, uri, thisTime);
                } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("pdf".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else if ("txt".equalsIgnoreCase(prefix)) {
                    callUI(title, uri);
                } else {
                    ToastUtils.showShort(R.string.tost_show_res_not);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void callUI(String title, String path) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, course_id + "");
        bundle.putString(Constants.key2, item_id + "");
        bundle.putString(Constants.key3, path + "");
        bundle.putString(Constants.key4, title + "");
        Intent intent = new Intent(mAct, ResWeb2Act.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);
    }

    private void callUIIMG(String title, String path) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, course_id + "");
        bundle.putString(Constants.key2, item_id + "");
        bundle.putString(Constants.key3, path + "");
        bundle.putString(Constants.key4, title + "");
        Intent intent = new Intent(mAct, ResPicturekAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);
    }

    /**
     * Sends blank course and chapter ids, "local" under key5 and a transition flag, so the
     * inserted clip plays without progress tracking.
     */
    private void callUIVideo(String title, String path, long thisTime) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "");
        bundle.putString(Constants.key2, "");
        bundle.putString(Constants.key3, path);
        bundle.putString(Constants.key4, title);
        bundle.putBoolean(TRANSITION, true);
        bundle.putString(Constants.key5, "local");
        vTime = thisTime;//保存播放的时间戳。然后在点击关闭的时候播放
        Intent intent = new Intent(mAct, ResVideo2Act.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);
    }

    private void callUIQuiz() {
        Intent intent = new Intent(mAct, ResVideoDialogAct.class);
        intent.putExtra("quizdata", tempBean);
        intent.putExtra("courseId", course_id);
        startActivityForResult(intent, 10000);
    }

    /**
     * Every returning screen resumes the video one second past the insertion point. Example: vTime
     * 125 resumes at 126000 ms, past key "125". Portrait rebuilds playback through PalyVoide;
     * otherwise the existing player seeks and starts only if it is not already playing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>执行到了？");
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>执行到了？" + vTime);
        if (ScreenOrient(mAct) == 1) {
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>> 竖屏>执行到了？");
            PalyVoide((vTime + 1) * 1000);// 根据获取到当前的时间戳
        } else {
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>横屏>执行到了？" + GSYVideoManager.instance().getMediaPlayer().isPlaying());
            if (GSYVideoManager.instance().getMediaPlayer() != null && !GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>横屏>执行到了？ 能不能寄哪里啊》》》让播放");
                GSYVideoManager.instance().getMediaPlayer().seekTo((vTime + 1) * 1000);// 根据获取到当前的时间戳
                GSYVideoManager.instance().getMediaPlayer().start();
            }
        }
    }

    /**
     * A fixed landscape or portrait request is returned as is. Otherwise display width and height
     * decide. SCREEN_ORIENTATION_PORTRAIT equals 1, which is what onActivityResult compares
     * against.
     */
    public int ScreenOrient(Activity activity) {
        int orient = activity.getRequestedOrientation();
        if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            WindowManager windowManager = activity.getWindowManager();
            Display d = windowManager.getDefaultDisplay();
            int screenWidth = d.getWidth();
            int screenHeight = d.getHeight();
            orient = screenWidth < screenHeight ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return orient;
    }

    /**
     * Blanks the WebView and drops its back history.
     */
    private void finishWeb() {
        if (res_webview != null) {
            res_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            res_webview.clearHistory();
        }
    }


    /**
     * Opens ResWebkAct as a "Website" resource with progress "0". course_id goes under both key1
     * and key5.
     */
    private void callWWWWebView(String title, String course_id, String item_id, String path, String fileId, String old_id, String zj_id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, course_id + "");
        bundle.putString(Constants.key2, item_id + "");
        bundle.putString(Constants.key3, path + "");
        bundle.putString(Constants.key4, title + "");
        bundle.putString(Constants.key5, course_id + "");
        bundle.putString(Constants.key6, zj_id);
        bundle.putString(Constants.key7, "Website");//课程类型，【网页】
        bundle.putString(Constants.key8, "0");//进度
        bundle.putString(Constants._member_old_id, old_id);
        Intent intent = new Intent(mAct, ResWebkAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

}
