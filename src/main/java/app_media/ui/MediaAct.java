/*
 * Plays one course video, checks its position twice a second and pauses at seconds where the
 * server bound a resource or a quiz, opens a screen for it and resumes one second later when that
 * screen returns. init reads the intent extras, asks for the insertion list when a reference id is
 * given, sets up the player and starts a polling thread whose messages reach handlerViode on the
 * main thread. Pausing, and leaving by the back key or back button, report the watched seconds
 * through the presenter unless the video came from "local". Playback starts at once, or after the
 * shared-element enter transition ends.
 */
package app_media.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app_media.api.ApiService;
import app_media.module.ResProgress;
import app_media.module.ResVideoContentData;
import app_media.presenter.ResMediaPresenter;
import app_media.weigst.video.LHVideo;
import app_media.weigst.video.OnTransitionListener;
import app_media.weigst.video.SwitchVideoModel;

import app_res2.ui.browse.ResPicturekAct;
import app_res2.ui.browse.ResWeb2Act;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.foshans.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 播放视频
 */
@Route(path = "/app_media/MediaAct")
public class MediaAct extends BaseActivity implements ICommIView {

    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    public static final String TRANSITION = "TRANSITION";

    /**
     * Filled from intent extras key1 to key7 in init; getStringExtra replaces the "" defaults of
     * course_id and fid, so either can become null when the extra is absent.
     */
    String path, title, from, course_id = "", fid = "", item_id, resource;
    private String reference_id;
    LHVideo videoPlayer;
    ImageView back;

    /**
     * Set from the TRANSITION extra; it decides both how playback starts in initTransition and how
     * onBackPressed closes the screen.
     */
    private boolean isTransition;
    private Transition transition;

    private RelativeLayout res_toolbar_layout;
    private TextView tv_title, res_branch_res_tv;
    private ImageView back_iv;
    private ResMediaPresenter presenter;
    /**
     * The two sources the popup switches between: videoUrlTemp keeps the path the screen was
     * opened with, and spareUrl keeps the alternative from the spare extra; both are set only when
     * a resource extra is present.
     */
    private String spareUrl = "", videoUrlTemp = "";

    //弹出框按钮
    private PopupWindow mPopupWindow;
    private LinearLayout layout, coures_gonggao, coures_gonggao1, coures_gonggao2;


    /**
     * Wall-clock milliseconds recorded on each onResume.
     */
    long start;
    @Override
    protected int getLayoutResId() {
        return R.layout.act_media_paly;
    }

    @Override
    protected void presenterInit() {
        presenter = new ResMediaPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly from getLayoutResId before init looks up its views.
        setContentView(getLayoutResId());
        mAct = this;
        init();
        // old_id is read after init and must be set before MediaActLogInfo, which sends it as the
        // object id.
        old_id = getIntent().getStringExtra(Constants._member_old_id);
        MediaActLogInfo();
    }

    String url0 = "http://baobab.wdjcdn.com/14564977406580.mp4";
    String url1 = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    String url2 = "http://7xse1z.com1.z0.glb.clouddn.com/1491813192";
    String url4 = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
    String url3 = "/storage/emulated/0/ALH/video/qq1.mp4";
    String source1 = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";

    /**
     * Each call resets the configuration to the platform defaults, so views are resolved with
     * default values such as a font scale of 1 instead of the device settings.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    OrientationUtils orientationUtils;
    private void init() {


        videoPlayer = (LHVideo) this.findViewById(R.id.video_player);
        back = (ImageView) this.findViewById(R.id.back);

        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        res_toolbar_layout = findViewById(R.id.res_toolbar_layout);
        tv_title = findViewById(R.id.tv_title);
        back_iv = findViewById(R.id.back_iv);
        res_branch_res_tv = findViewById(R.id.res_branch_res_tv);


        res_toolbar_layout.setVisibility(View.GONE);
        course_id = getIntent().getStringExtra(Constants.key1);
        fid = getIntent().getStringExtra(Constants.key2);

        path = getIntent().getStringExtra(Constants.key3);
        title = getIntent().getStringExtra(Constants.key4);


        from = getIntent().getStringExtra(Constants.key5);
        item_id = getIntent().getStringExtra(Constants.key6);
        resource = getIntent().getStringExtra(Constants.key7);
        // Unlike the other extras, this one uses a literal key; a non-empty value is what enables
        // the insertion lookup below.
        reference_id = getIntent().getStringExtra("reference_id");

        LogUtils.i("MediaAct 接收到视频 path =" + path);
        if (!TextUtils.isEmpty(reference_id)) {
            // The request is asynchronous; videoMap stays empty, and no insertion fires, until
            // showDate receives the "2021" result.
            getVideoContent();
        }

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // A non-empty resource switches to the activity's own toolbar, with a title, a back arrow
        // and the source switch button, and hides the player's built-in title and back button.
        if (!TextUtils.isEmpty(resource)) {
            spareUrl = getIntent().getStringExtra(Constants.spare);
            videoUrlTemp = path;
            res_toolbar_layout.setVisibility(View.VISIBLE);

            tv_title.setText(title);

            back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaAct.this.finish();
                }
            });

            res_branch_res_tv.setVisibility(View.VISIBLE);
            res_branch_res_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop();
                }
            });

            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);

        }

        // Playback is prepared here but not started; initTransition starts it, either directly or
        // when the enter transition ends.
        playVide();

        //增加返回事件
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFinish();
            }
        });

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //有插入资源或试题时不允许全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Full screen is allowed only while no insertions are loaded, so the pauses and
                // dialogs for insertions always run in the normal layout.
                if (videoMap.isEmpty() ) {
                    orientationUtils.resolveByClick();
                } else {
                    ToastUtils.showShort("您播放的视频有插入资源,试题。不支持全屏播放！");
                }

            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        initTransition();


        //开启线程
        new MyThread().start();
    }


    /**
     * Builds a single-entry source list from the current path and hands it to the player; the
     * popup calls this again after changing path to switch sources, and PalyVoide reuses the list
     * it creates.
     */
    private void playVide() {

        String source0 = "普通";
        SwitchVideoModel switchVideoModel = new SwitchVideoModel(source0, path);


        list = new ArrayList<>();
        list.add(switchVideoModel);

        videoPlayer.setUp(list, true, title);

    }


    /**
     * Source list shared by playVide and PalyVoide; it is created only in playVide.
     */
    List<SwitchVideoModel> list;


    /**
     * Back-button and back-key path: for non-local videos it reports progress first and then
     * leaves through onBackPressed. Positions are converted from milliseconds to whole seconds;
     * for example 117800 of 120400 ms gives 117 of 120 s, a gap of 3, so is_end stays empty, while
     * 118 of 120 (gap 2) is marked finished.
     */
    private void callFinish() {
        if (videoPlayer != null) {
            if (from.equals("local")) {
                onBackPressed();
            } else {
                long thisTime = GSYVideoManager.instance().getMediaPlayer() != null ? GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() : 0;
                long totaltime = videoPlayer.getDuration();
                thisTime = thisTime / 1000;
                totaltime = totaltime / 1000;

                LogUtils.i("MediaAct 当前时间=" + thisTime + ",,,总时间=" + totaltime);
                if (progress.equals("100")) {
                    is_end = "yesOrNo.yes";
                } else {
                    long time = totaltime - thisTime;
                    if (time < 3) {
                        is_end = "yesOrNo.yes";
                    } else {
                        is_end = "";
                    }
                }

                // Positions of one second or less are not reported, so closing right after opening
                // sends nothing.
                if (thisTime > 1) {
                    setResProgress(thisTime + "", is_end, "progressType.video");
                }
                onBackPressed();
            }


        }
    }

    /**
     * Sends progress through the presenter only when the stored progress is not "100"; the
     * null-tolerant "100".equals also covers a null progress.
     */
    private void setResProgress(String thisTime, String is_end, String type) {

        if ("100".equals(progress)) {
            LogUtils.i("已经看完了不提交服务器了");
        } else {
            presenter.setResVodieProgress(course_id, item_id, fid, thisTime, is_end, type);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i("视频来源于哪里》》》" + from);
        // Local videos (inserted clips opened from another player) report no progress; for the
        // others mediaPasu pauses and reports the position.
        if (!from.equals("local")) {
            mediaPasu();
        }
    }

    @TargetApi(19)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the polling loop in MyThread after its current sleep.
        isRunThread = false;
        //释放
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    /**
     * Progress type tags; the progress calls in this class pass the literal "progressType.video"
     * directly.
     */
    public final String voidType = "progressType.video", documentType = "progressType.document";

    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {
        }
    }

    @Override
    public void onBackPressed() {

        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }

        // The callbacks are cleared before all players are released so none of them fire into this
        // closing activity.
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
        // With a shared-element entry on API 21 or higher, super.onBackPressed lets the platform
        // play the return transition; local clips and plain entries just finish.
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            if (from.equals("local")) {
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }


    private void initTransition() {

        // The enter transition is held back until the player has its transition name and listener,
        // and playback then waits for the transition to end; without a transition playback starts
        // at once.
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }

    }


    @TargetApi(21)
    private boolean addTransitionListener() {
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

            return true;
        }
        return false;
    }

    /**
     * 保存视频播放进度
     */
    public void saveResProgress2(String time, String totaltime) {
        // Every id must be present, and course_id must not be the literal text "null", which is
        // what "" + null produces in the bundles built below.
        if (course_id != null && !course_id.equals("null") && !TextUtils.isEmpty(course_id) && !TextUtils.isEmpty(fid) && !TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(resource)) {
            String default_major_url = SPUtils.getInstance().getString(Constants.default_major_url);
            String path0 = "?q=items/study/current/save";
            String name = SPUtils.getInstance().getString(Constants_User.username);
            // The endpoint is built at runtime from the stored major base URL plus a fixed query
            // path, so the request goes to whichever server the user last selected.
            String path = default_major_url + path0;
            showLog(path, time, totaltime, name);


            RequestBody boby = new FormBody.Builder()
                    .add("time", time)
                    .add("totaltime", totaltime)
                    .add("nid", course_id)
                    .add("fid", fid)
                    .add("item_id", item_id)
                    .add("resource", resource)
                    .add("username", name)
                    .add("token", User.getInstance().getToken())
                    .build();

            // The request runs on the io scheduler and its result is handled on the main thread;
            // success and failure are only logged, and nothing is retried.
            Retrofit0.getRetrofit().create(ApiService.class).saveResProgress2(path, boby).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResProgress>() {
                        @Override
                        public void accept(ResProgress model) {
                            LogUtils.i( "MediaAct 保存视频进度 saveResProgress2 status = " + model.status + ",,,msg = " + model.msg);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.i("MediaAct MediaActMediaAct saveResProgress2 err " + throwable.toString());
                        }
                    });
        }

    }

    /**
     * Logs every field sent by saveResProgress2 except the token, which is masked.
     */
    private void showLog(String path, String time, String totaltime, String name) {
        LogUtils.i("MediaAct path" + path
                + "\n time = " + time
                + "\n totaltime = " + totaltime
                + "\n nid = " + course_id
                + "\n fid = " + fid
                + "\n item_id = " + item_id
                + "\n resource = " + resource
                + "\n username = " + name
                + "\n token = ***");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and sent through callFinish so progress is reported
        // before leaving; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the player only if mWorking is true, because the handler has already paused it for an
     * insertion when mWorking is false. Unlike callFinish it marks the video finished when fewer
     * than 15 seconds remain; for example 106 of 120 s gives a gap of 14, so is_end becomes
     * "yesOrNo.yes".
     */
    private void mediaPasu() {
        if (videoPlayer != null) {
            if (mWorking) {
                videoPlayer.onVideoPause();
            }
            LogUtils.i("获取播放的位置:" + videoPlayer.getCurrentState());
            long thisTime = GSYVideoManager.instance().getMediaPlayer() != null ? GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() : 0;
            long totaltime = videoPlayer.getDuration();
            thisTime = thisTime / 1000;
            totaltime = totaltime / 1000;

            LogUtils.i("MediaAct 当前时间=" + thisTime + ",,,总时间=" + totaltime);
            if (progress.equals("100")) {
                is_end = "yesOrNo.yes";
            } else if (totaltime - thisTime < 15) {
                is_end = "yesOrNo.yes";
            } else {
                is_end = "";
            }

            if (thisTime > 1) {
                setResProgress(thisTime + "", is_end, "progressType.video");
            }
        }
    }


    /**
     * Polls every 500 ms and posts message 1 only while the shared media player exists and is
     * playing, so a paused video produces no position checks.
     */
    class MyThread extends Thread {
        @Override
        public void run() {

            while (isRunThread) {
                try {
                    sleep(500);
                    if (GSYVideoManager.instance().getMediaPlayer() != null
                            && GSYVideoManager.instance().getMediaPlayer().isPlaying()) {

                        Message msg = new Message();
                        msg.what = 1;
                        handlerViode.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    long lastTime = 0;//上一次检查到的播放秒数

    /**
     * Runs on the main thread for each poll: it looks up the current whole second in videoMap and,
     * on a hit, pauses and opens the bound resource or quiz. Because polls come twice a second,
     * the same second is usually seen twice; the lastTime check makes the second hit return early,
     * so each insertion opens only once.
     */
    Handler handlerViode = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {

                if (videoPlayer != null) {
                    // The media player is read without a null check; a message is posted only
                    // after the polling thread has seen a non-null player that is playing.
                    long thisTime = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
                    long totaltime = videoPlayer.getDuration();
                    thisTime = thisTime / 1000;
                    totaltime = totaltime / 1000;


                    LogUtils.i("getVideoContent thisTime ", thisTime);
                    LogUtils.i("getVideoContent i ", lastTime);

                    tempBean = null;
                    // Keys are the seconds as decimal text, so an insertion is found only if its
                    // bind_time is written exactly that way, for example "12" for 12 seconds.
                    tempBean = videoMap.get("" + thisTime);

                    LogUtils.i("getVideoContent i ", lastTime);
                    if (tempBean != null) {
                        videoPlayer.onVideoPause();
                        mWorking = false;
                        if (lastTime == thisTime) {
                            return;
                        } else {
                            // Only the bind types "resource" and "question" open a screen; any
                            // other type pauses playback without opening anything.
                            if ("resource".equals(tempBean.getBind_type())) {
                                vTime = thisTime;
                                vType = tempBean.getBind_type();
                                callRes(tempBean.getUri(), thisTime);
                            } else if ("question".equals(tempBean.getBind_type())) {
                                vTime = thisTime;
                                vType = tempBean.getBind_type();
                                callUIQuiz();
                            }

                        }
                    }

                    LogUtils.i("");
                    // Near the end, with fewer than 2 seconds left, progress is reported at once
                    // through mediaPasu; mWorking is cleared first so mediaPasu does not pause
                    // again.
                    if (totaltime - thisTime < 2) {
                        mWorking = false;
                        mediaPasu();
                    }
                    lastTime = thisTime;
                }

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Loop flag for MyThread; it starts true and only onDestroy clears it.
     */
    private boolean isRunThread = true;
    /**
     * True while the player may be paused by mediaPasu; the handler clears it when it pauses for
     * an insertion or near the end, and onActivityResult sets it again.
     */
    boolean mWorking = true;

    /**
     * 视频中插入的资源或试题，按插入的秒数索引
     */
    ResVideoContentData.DataBean tempBean;
    private List<ResVideoContentData.DataBean> videoData;
    private Map<String, ResVideoContentData.DataBean> videoMap = new HashMap<>();

    private void getVideoContent() {
        presenter.getVideoContent(course_id, fid, reference_id);
    }


    /**
     * Type "2021" carries the insertion list: the map is rebuilt from scratch and keyed by
     * bind_time, so a later entry with the same bind_time replaces an earlier one. Other type tags
     * are ignored.
     */
    @Override
    public void showDate(Object object, String... type) {
        if ("2021".equals(type[0])) {
            videoMap.clear();
            videoData = (List<ResVideoContentData.DataBean>) object;

            for (int i = 0; i < videoData.size(); i++) {
                videoMap.put(videoData.get(i).getBind_time(), videoData.get(i));
            }
            LogUtils.i("getVideoContent token " + videoMap.toString());
        }
    }

    /**
     * 弹出按钮
     */
    private void showPop() {
        // A new layout and popup are built on every tap, and the fields are replaced each time.
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.video_tab_pop, null);

        // Size is 300 by 300 pixels; with focus and outside touch enabled, a tap outside closes
        // it.
        mPopupWindow = new PopupWindow(layout, 300, 300);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);


        mPopupWindow.showAsDropDown(res_branch_res_tv);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        coures_gonggao = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao);

        coures_gonggao1 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao1);

        coures_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first option restores the original path, and the second switches to the
                // spare URL; both rebuild the source list through playVide.
                path = videoUrlTemp;
                playVide();
                mPopupWindow.dismiss();
            }
        });

        coures_gonggao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                path = spareUrl;
                playVide();
                mPopupWindow.dismiss();
            }
        });

    }


    /**
     * Picks a viewer from the text after the last dot, ignoring case; a URI with no dot uses the
     * whole string. For example ".../notes.PDF" gives "PDF", which matches "pdf" and opens the web
     * viewer. Images open the picture viewer, mp3 and mp4 open the inserted-video player, and
     * anything else only shows a toast, so playback stays paused.
     */
    private void callRes(String uri, long thisTime) {

        if (!TextUtils.isEmpty(uri)) {
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);
            try {

                if ("doc".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("docx".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("jpeg".equalsIgnoreCase(prefix)) {
                    callUIIMG("资源预览", uri);
                } else if ("jpg".equalsIgnoreCase(prefix)) {
                    callUIIMG("资源预览", uri);
                } else if ("png".equalsIgnoreCase(prefix)) {
                    callUIIMG("资源预览", uri);
                } else if ("gif".equalsIgnoreCase(prefix)) {
                    callUIIMG("资源预览", uri);
                } else if ("html".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("com".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("htm".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("mp3".equalsIgnoreCase(prefix)) {
                    callUIVideo("资源预览", uri, thisTime);
                } else if ("mp4".equalsIgnoreCase(prefix)) {
                    callUIVideo("资源预览", uri, thisTime);
                } else if ("ppt".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("pptx".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("pdf".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("xls".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("xlsx".equalsIgnoreCase(prefix)) {
                    callUI("资源预览", uri);
                } else if ("txt".equalsIgnoreCase(prefix)) {//文本文件
                    callUI("资源预览", uri);
                } else {
                    ToastUtils.showShort(R.string.tost_show_res_not);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Opens the web preview screen; the "" + prefix turns a null value into the text "null"
     * instead of storing null. All viewers use request code 10000, and any result resumes playback
     * in onActivityResult.
     */
    private void callUI(String title, String path) {

        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + course_id);
        bundle.putString(Constants.key2, "" + item_id);
        bundle.putString(Constants.key3, "" + path);

        bundle.putString(Constants.key4, "" + title);
        Intent intent = new Intent(mAct, ResWeb2Act.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);
    }

    /**
     * Same bundle as callUI, but opens the picture preview screen.
     */
    private void callUIIMG(String title, String path) {

        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + course_id);
        bundle.putString(Constants.key2, "" + item_id);
        bundle.putString(Constants.key3, "" + path);

        bundle.putString(Constants.key4, "" + title);
        Intent intent = new Intent(mAct, ResPicturekAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);
    }

    /**
     * 打开 视频 插播资源
     *
     * @param title
     * @param path
     * @param thisTime
     */
    private void callUIVideo(String title, String path, long thisTime) {

        Bundle bundle = new Bundle();
        // The inserted clip gets empty course and item ids and from "local", so the second player
        // neither reports progress nor pauses itself on leaving.
        bundle.putString(Constants.key1, "");
        bundle.putString(Constants.key2, "");
        bundle.putString(Constants.key3, path);

        bundle.putString(Constants.key4, title);
        bundle.putBoolean(TRANSITION, true);
        bundle.putString(Constants.key5, "local");
        // Records the insertion second so onActivityResult resumes just after it.
        vTime = thisTime;

        Intent intent = new Intent(mAct, ResVideo2Act.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);

    }



    private AppCompatActivity mAct;

    /**
     * 试题
     */
    private void callUIQuiz() {
        // The whole insertion record is passed under "quizdata" along with the course id.
        Intent intent = new Intent(mAct, ResVideoDialogAct.class);
        intent.putExtra("quizdata", tempBean);
        intent.putExtra("courseId", course_id);
        startActivityForResult(intent, 10000);
    }

    private String vType = "";
    /**
     * Second of the last insertion opened; resuming at vTime + 1 skips past that second, so the
     * same insertion is not matched again.
     */
    private long vTime = 0;
    /**
     * Starts as "0"; the value "100" means the video is already finished, which forces is_end to
     * yes and stops progress uploads in setResProgress.
     */
    private String progress = "0";
    private String is_end = "";


    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>执行到了？");
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>执行到了？"+vTime);
            mWorking = true;
            int param = ScreenOrient(mAct);

            if (param == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>> 竖屏>执行到了？");
                PalyVoide((vTime + 1) * 1000);

            } else {
                LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>横屏>执行到了？" + (GSYVideoManager.instance().getMediaPlayer() != null && GSYVideoManager.instance().getMediaPlayer().isPlaying()));
                if (GSYVideoManager.instance().getMediaPlayer() != null && !GSYVideoManager.instance().getMediaPlayer().isPlaying()) {

                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>横屏>执行到了？ 能不能寄哪里啊》》》让播放");
                    GSYVideoManager.instance().getMediaPlayer().seekTo((vTime + 1) * 1000);
                    GSYVideoManager.instance().getMediaPlayer().start();
                }
            }
    }


    /**
     * Rebuilds the source list for the current path with a start position in milliseconds;
     * autoplay happens only on Wi-Fi, otherwise the player waits for the user to press play.
     */
    private void PalyVoide(long seek) {
        LogUtils.i("跳转到哪里：：" + seek);
        if (this.videoPlayer != null) {

            if (list != null) {
                list.clear();
            }

            videoPlayer.setSeekOnStart(seek);

            LogUtils.i("MediaAct 接收到视频 path =" + path);
            String source0 = "普通";
            SwitchVideoModel switchVideoModel = new SwitchVideoModel(source0, path);
            list.add(switchVideoModel);

            videoPlayer.setUp(list, true, title);
            if (CommonUtil.isWifiConnected(mAct)) {
                videoPlayer.startPlayLogic();
            }
        }
    }

    /**
     * 获取横竖屏 0横屏 1竖屏
     *
     * @param activity
     * @return
     */
    public int ScreenOrient(Activity activity) {
        // An explicitly requested landscape or portrait orientation is returned as is; in any
        // other case the display size decides, so a square display counts as landscape.
        int orientation = activity.getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            WindowManager windowManager = activity.getWindowManager();
            Display d = windowManager.getDefaultDisplay();
            int screenWidth = d.getWidth();
            int screenHeight = d.getHeight();
            orientation = screenWidth < screenHeight ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    private String old_id;

    /**
     * Reads the stored course and project ids and the user's old id, then sends a monitoring
     * record with a fixed operation code and empty name and time fields; it relies on presenter
     * being set and on old_id being read in onCreate.
     */
    public void MediaActLogInfo() {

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
}
