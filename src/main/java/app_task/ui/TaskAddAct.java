/*
 * Runs the screen where a task report is written or edited. It shows the task details, takes text,
 * and gathers video, photo, audio and material attachments in one grid list that ends with an
 * add-icon placeholder. On start it asks the presenter for task details. Every result comes back
 * through showDate with a numeric type code; in edit mode the details result triggers a second
 * request for the existing report, whose files join the grid with their server ids. Publishing
 * uploads each attachment not yet on the server, maps the returned ids back onto the grid, and
 * submits the text with a comma-joined id list only once every attachment has an id. The isSend
 * and isVoice flags block edits, taps and repeat submits while a submit or a recording is running.
 */
package app_task.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.weigst.dialog.PowerDialog;

import app_task.adapter.MyRecylerViewAdapter;
import app_task.module.MediaData;
import app_task.module.TaskDesData;
import app_task.module.TaskDetailsData;
import app_task.presenter.TaskEditePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.czt.mp3recorder.MP3Recorder;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.MonitorUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Task;
import com.mimerio.basicres.utils.compresshelper.CompressHelper;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.pic.SelectDialog;
import com.mimerio.basicres.weigst.seekbar.MySeekBar;
import com.mimerio.basicres.weigst.textview.TextWatcher;
import com.mimerio.foshans.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matisse.GlideEngine;
import matisse.MimeType;
import matisse.internal.entity.CaptureStrategy;
import matisse.internal.utils.MediaStoreCompat;
import matisse.matiss.Matisse;

/**
 * Reached through the router path above. It is its own ICommIView, so every presenter result
 * re-enters through showDate. It also handles clicks for the back icon and the recording save and
 * clear buttons.
 */
@Route(path = "/app_task/TaskAddAct")
public class TaskAddAct extends BaseActivity<TaskEditePresenter> implements ICommIView, SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    Toolbar toolbar;
    ImageView back_iv;
    Button tv_publish;
    TextView tv_info;
    EditText et_content;
    SlidingDrawer mSlidingdrawer;
    ImageView mIvSlide;


    //----------------新建笔记的录音
    //笔记附件上传---------图片 视频 音频
    RecyclerView note_new_voice_recyclerview;
    Button voice_save;
    Button voice_clear;
    MySeekBar note_voice_seekBar;      //进度条
    TextView Tvnow_time;

    LinearLayout voice_button_text_seekbar_layout;

    TextView tv_task_title;
    private TextView tv_title;

    private File recordFile;  //录音文件路径
    /**
     * Main-thread handler that runs the recording tick; stopRecording, stopRecordingNull and
     * onPause clear all of its callbacks at once.
     */
    Handler handler = new Handler();
    /**
     * Seconds recorded so far; each tick adds one, and the recording stops when it reaches 60.
     */
    private int count = 0;
    MP3Recorder mRecorder;  //录音文件
    private MyRecylerViewAdapter voiceadapter;
    LinearLayout fl_note_voice;  //录音整体布局
    Runnable runnable;
    LinearLayout video_voice_layout;  //录音
    /**
     * Audio items read by the notefinds submit chain (callPostForAudio, endSubmit); recordings
     * made on this screen go into tempList instead.
     */
    private ArrayList<ImageItem> arrayVoice = new ArrayList<>();
    private String voicePathNote = "";      //录音的音频的本地路径
    private boolean isVoice = false;  //是否正在录音
    WebView webView; //webVew

    private TextView task_details_title, task_details_content, task_coures_name, task_zhuanye_name, task_class_tercher_name, task_class_name;

    QuitCourseDialog dialog;
    QuitCourseDialog dialog1;
    QuitCourseDialog dialogdelect;

    /**
     * Created in presenterInit. findView already hands the status view to it, so it must exist
     * before initView runs.
     */
    public TaskEditePresenter presenter;
    /**
     * SELECT is used for the Matisse picker and, when that returns without data, to launch a
     * camera capture. PREVIEW is for the image viewer, and TAKE_PHOTO for that camera capture.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_TAKE_PHOTO = 102;
    private String takePhotoPath; // the photo the camera was asked for
    /**
     * Id of the existing report; empty means a new submission. setUpdateData sets it only when the
     * report came through setData, showDate type 5 clears it, and onStop uses it to choose the
     * write or edit monitor event.
     */
    private String report_id = "";
    /**
     * Time of the last onResume in milliseconds; onStop reports the difference as time spent on
     * the screen.
     */
    long start;

    ValueCallback<Uri> mUploadMessage;

    /**
     * Server group-way codes paired with the labels setData shows for them; any other non-null
     * code gets the random-grouping label.
     */
    private final String Waydefault = "groupWay.default";
    private final String mdefault = "不分组";
    private final String Wayrandom = "groupWay.random";
    private final String random = "随机分组";
    private final String Wayoffline = "groupWay.offline";
    private final String offline = "线下分组";
    private TextView group_task_clos_date, group_task_details, group_task_group_method, group_task_experience_value, group_task_totalscore, group_task_class, group_task_catalog, group_task_title;
    private ScrollView task_details_scrollview_layout;

    private String task_id, course_id, item_type;
    private TaskDetailsData.DataBase DetailsData;

    /**
     * Static reference to the live activity, used as the context for hiding the keyboard, routing
     * for results and building dialogs.
     */
    public static AppCompatActivity mAct;
    private String MainTaskId;
    private BaseRecyclerAdapter<String> mAdapter;
    ArrayList<ImageItem> images;
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    /**
     * Uploaded-file entries of the notefinds chain. Each map holds the file's url or path mapped
     * to its id, plus a finds entry with the id; endSubmit joins the finds values.
     */
    private List<Map<String, String>> notefinds = new ArrayList<>();
    ArrayList<ImageItem> resuimages;
    private ArrayList<ImageItem> delteImageList = new ArrayList<>();
    /**
     * Backing list of the attachment grid. initVoiceAdapte puts an addicon placeholder in it, and
     * every insertion uses size()-1 so the placeholder stays last; a size of 1 therefore means no
     * attachments.
     */
    private ArrayList<MediaData> tempList=new ArrayList<>();
    private ArrayList<ImageItem> videoList=new ArrayList<>();
    private ArrayList<ImageItem> mateaList=new ArrayList<>();
    private TaskDesData taskDesData;
    /**
     * Image limit per report; the picker is opened with only the room that is left.
     */
    private int maxImgCount = 8;
    /**
     * True only while the existing-report request started by setData is outstanding. showDate
     * resets it after every result, and setUpdateData reads it to decide whether to keep the
     * report id.
     */
    boolean isgetTaskReport = false;
    String title="";
    /**
     * Set when publishing starts and cleared by each failure or reset path; while it is true,
     * publish, delete and tile taps are ignored.
     */
    boolean isSend= false;
    private List<String> listModel = new ArrayList<>();
    /**
     * Text snapshot taken when publishing starts, so edits made later do not change what is
     * submitted.
     */
    private String content;
    boolean isloadUrl= false;
    boolean isHttpImage= false;
    /**
     * Count of local images in the current callPostForPic pass, held in a field so the upload
     * thread can read it.
     */
    int upSize=0;
    Map<String,String> temp = new HashMap<String,String>();
    Map<String,String> mapFile = new HashMap<String,String>();
    List<Map> model = new ArrayList<>();
    List<Map> list2 = new ArrayList<>();
    private boolean isVideo= false;
    private String videourl="";
    String fid="";
    String resource="1";
    private PowerDialog powerDialog;
    private int audioCount;
    private int videoCount;
    private int ImgCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_task_add_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new TaskEditePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // Order matters here. Views are bound before the intent extras are read and the labels
        // set. initVoiceAdapte adds the placeholder before any result can insert attachments. The
        // detail views are bound in initWebVew before getTaskDetails asks for the data that fills
        // them.
        mAct=this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        findView();         //控件点击事件
        audioFindView();    //音频控件加载
        course_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        task_id = mAct.getIntent().getStringExtra(Constants.bundle2);
        item_type = mAct.getIntent().getStringExtra(Constants.bundle3);
        title = mAct.getIntent().getStringExtra(Constants.bundle4);
        MainTaskId = mAct.getIntent().getStringExtra(Constants.bundle5);
        // Clears the flag that saveButton checks, so a value left by an earlier screen cannot send
        // it straight to endSubmit.
        SPUtils.getInstance().put(Constants_Task.isTaskTxtUpdate,false);

        LogUtils.i(">>>>>>>>>>>>>>>>>"+item_type);
        // An item_type of "0" opens a new report; any other value is edit mode, in which setData
        // also fetches the existing report. The bundle3 extra must be present, since equals is
        // called on it.
        if (item_type.equals("0")){
            toolbar.setTitle("做任务");
            tv_publish.setText(("提交"));
            tv_title.setText("做任务");
        }else{
            LogUtils.i("执行了吗？？？？？？？");
            toolbar.setTitle("修改任务");
            tv_publish.setText(("提交"));
            tv_title.setText("修改任务");
        }
        // This TextWatcher is the project's own class and is given tv_info; maxLength below uses
        // the Android interface.
        et_content.addTextChangedListener(new TextWatcher(tv_info));
        // Warns once the text passes 3000 characters; the listener only shows a toast and leaves
        // the text as typed.
        maxLength(et_content, 3000, "内容不能超过3000个字符");


        //--------------localTasks  提交作业
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSend turns repeat taps into no-ops until a result or failure path clears it.
                // During a recording, the save dialog first stops the recording and then replays
                // this click.
                if (!isSend) {
                    if (isVoice) {
                        ShowSaveDialog();
                    } else {
                        // Focus is removed and isSend is set before any upload starts, so neither
                        // the text nor the grid can change mid-submit. A grid holding more than
                        // the placeholder goes through updateFile; otherwise saveTask submits with
                        // the ids held in fildsArry.
                        content = et_content.getText().toString();
                        KeyboardUtils.hideSoftInput(mAct);
                        et_content.setFocusable(false);
                        isSend = true;
                        presenter.ImageClean();
                        if (tempList != null && tempList.size()>1) {
                            updateFile(tempList);
                            tv_publish.setText("正在提交");
                        }else{
                            saveTask(fildsArry);
                        }
                    }
                }
            }
        });

        //--------------localTasks 预览
        initWebVew();
        initDrawer();
        initVoiceAdapte();
        getTaskDetails();
        task_coures_name = (TextView) findViewById(R.id.task_coures_name);
        task_zhuanye_name = (TextView) findViewById(R.id.task_zhuanye_name);
        task_class_tercher_name = (TextView) findViewById(R.id.task_class_tercher_name);
        task_class_name = (TextView) findViewById(R.id.task_class_name);
        task_coures_name.setText("课程:" + SPUtils.getInstance().getString("task_coures_name", ""));
        task_zhuanye_name.setText("专业:" + SPUtils.getInstance().getString("task_zhuanye_name", ""));
        task_class_tercher_name.setText("指导教师:" + SPUtils.getInstance().getString("task_class_tercher_name", ""));
        task_class_name.setText("班级:" + SPUtils.getInstance().getString("task_class_name", ""));
    }

    private void getTaskDetails() {
        presenter.getTaskDetails(course_id, task_id);
    }

    /**
     * Binds only the task-detail text views; the detail scroll view starts hidden.
     */
    private void initWebVew() {

        group_task_clos_date = (TextView) findViewById(R.id.group_task_clos_date);
        group_task_details = (TextView) findViewById(R.id.group_task_details);
        // Lets long task text scroll inside its own view.
        group_task_details.setMovementMethod(new ScrollingMovementMethod());
        group_task_group_method = (TextView) findViewById(R.id.group_task_group_method);
        group_task_experience_value = (TextView) findViewById(R.id.group_task_experience_value);
        group_task_totalscore = (TextView) findViewById(R.id.group_task_totalscore);
        group_task_class = (TextView) findViewById(R.id.group_task_class);
        group_task_catalog = (TextView) findViewById(R.id.group_task_catalog);
        group_task_title = (TextView) findViewById(R.id.group_task_title);
        task_details_content = (TextView) findViewById(R.id.task_details_content);
        task_details_title = (TextView) findViewById(R.id.task_details_title);
        task_details_scrollview_layout = (ScrollView) findViewById(R.id.task_details_scrollview_layout);
        task_details_scrollview_layout.setVisibility(View.GONE);

    }

    /**
     * Editing is locked while the drawer is open and unlocked when it closes, and the handle icon
     * is swapped to match.
     */
    private void initDrawer() {
        //webview与editeText是否可相互拖曳
        mSlidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                mIvSlide.setImageResource(R.mipmap.task_lower);
                isNotEditText();
            }
        });
        mSlidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                mIvSlide.setImageResource(R.mipmap.task_up);
              isEditeText();

            }
        });
        mSlidingdrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollEnded() {

            }
        });
    }

    //----------------新建笔记的提交


    private void callPostForAudio() {
        // First step of the notefinds chain. It counts recordings still on the device, recognised
        // by a /storage/ or /data/ path prefix. If any exist the presenter uploads them, and
        // upAudioLoad, reached through showDate type 2, continues with images; otherwise it moves
        // straight on to the image step.
        int updateSize=0;
        // Recordings outside those prefixes are not counted, so a list holding only those skips
        // the upload.
        boolean isHttpVoice = arrayVoice!=null & 0 < arrayVoice.size();
        if (isHttpVoice) {
            for (ImageItem selImgae : arrayVoice) {
                //本地
                if (selImgae.path.startsWith("/storage/") || selImgae.path.startsWith("/data/")){
                    updateSize++;
                }
            }
            if (updateSize > 0) {
                presenter.postFilesAudio(updateSize, arrayVoice,course_id);
            } else {
                callPostForPic();
            }
        } else {
            callPostForPic();
        }
    }

    private void callPostForPic() {
        // Second step. Local images are counted by the same path prefixes; they are uploaded on a
        // new thread along with that count, and a list with no local images goes straight to
        // endSubmit.
        if (selImageList.size() > 0) {
            LogUtils.i("NoteEditAct  图片总数：" + selImageList.size());
            isHttpImage = presenter.isNetPicture(selImageList);
           upSize = 0;
            for (ImageItem selImgae : selImageList) {
                LogUtils.i("NoteEditAct 本地图片 " + selImgae.path);
                //本地
                if (selImgae.path.startsWith("/storage/") || selImgae.path.startsWith("/data/")){
                    upSize++;
                }
            }
            if (upSize > 0) {
                LogUtils.i("NoteEditAct 进入图片提交 ");
                isHttpImage = presenter.isNetPicture(selImageList);
                // The thread reads upSize from the field, which is why it is not a local.
                new Thread() {
                    @Override
                    public void run() {
                        presenter.postFiles(upSize, selImageList,course_id);
                    }
                }.start();

            } else {
                endSubmit();
            }

        } else {
            endSubmit();
        }
    }

    private void findView() {

        back_iv= (ImageView) findViewById(R.id.back_iv);
        tv_publish = (Button) findViewById(R.id.tv_publish);
        tv_info = (TextView) findViewById(R.id.tv_info);
        et_content = (EditText) findViewById(R.id.et_content);

        //-------------------localTasks
        mSlidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        mIvSlide = (ImageView) findViewById(R.id.iv_slide);

        tv_task_title = (TextView) findViewById(R.id.tv_task_title);
        tv_title = (TextView) findViewById(R.id.tv_title);

        back_iv.setOnClickListener(this);

        // The status view is handed to the presenter here, which requires presenter to be created
        // already.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        presenter.setMultipleStatusView(multipleStatusView);

    }

    //-------------新笔记的录音


    private void audioFindView() {

        // Binds the recording panel: the seek bar and time label follow the tick, save keeps the
        // recording and clear discards it.
        note_new_voice_recyclerview = (RecyclerView) findViewById(R.id.recyclerView);
        voice_save = (Button) findViewById(R.id.voice_save);
        voice_clear = (Button) findViewById(R.id.voice_clear);
        note_voice_seekBar = (MySeekBar) findViewById(R.id.note_voice_seekBar);
        Tvnow_time = (TextView) findViewById(R.id.now_time);
        voice_button_text_seekbar_layout = (LinearLayout) findViewById(R.id.voice_button_text_seekbar_layout);

        voice_save.setOnClickListener(this);
        voice_clear.setOnClickListener(this);
    }

    private void callDialog(String des) {
        // Confirm dialog that finishes the activity on confirm. The dialog object is created once,
        // reused, and shared with ShowDialog.
        KeyboardUtils.hideSoftInput(mAct);
        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo(des).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                finish();
            }
        });

    }
    /**
     * Required by the refresh listener interface; nothing is reloaded here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        // Back asks before leaving, save keeps the current recording as an attachment, and clear
        // drops it.
        int i = view.getId();
        if (i == R.id.back_iv) {
            ShowDialog();

        } else if (i == R.id.voice_save) {
            stopRecording();

        } else if (i == R.id.voice_clear) {
            stopRecordingNull();

        }
    }


    //语音的适配器--附件
    private void initVoiceAdapte() {
        // tempList  集合 为为新建添加 1.视频 2.音频 3.图片
        MediaData imageItem = new MediaData();
        // The placeholder has the path "lost", a fixed name and the mimeType "addicon", the value
        // that RomevItem and ItemClick test for.
        imageItem.path = "lost";
        imageItem.name="1000000000";
        imageItem.mimeType = "addicon";  //加号占位符
        tempList.add(imageItem);
        // The corner icon of a tile goes to RomevItem and a tap on the tile goes to ItemClick;
        // both receive the position in tempList and a type string.
        voiceadapter = new MyRecylerViewAdapter(this, tempList,true);
        // Four tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        note_new_voice_recyclerview.setLayoutManager(layoutManager);
        note_new_voice_recyclerview.setAdapter(voiceadapter);
        note_new_voice_recyclerview.setItemAnimator(new DefaultItemAnimator());
        //点击删除事件
        voiceadapter.setOnClickCll(new MyRecylerViewAdapter.onClickCll() {
            @Override
            public void imagerViewOnClick(int postion,String type) {
                RomevItem(postion,type);
            }
            @Override
            public void IitemOnClick(int postion,String type) {
                ItemClick(postion,type);
            }
        });
    }


    //开始录音
    private void startRecording() {
        //获取当前的时间
        String name=getTime();
        // A 14-digit timestamp prefixes the recording file name, and the audio directory is
        // created here if it does not exist.
        File sampleDir = new File(Constants.path.audio);
        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        //生成文件路径
        try {
            // If the file cannot be created, the panel is hidden and nothing else changes, so
            // recording can be tried again.
            recordFile = File.createTempFile(name, ".mp3");
        } catch (IOException e) {
            e.printStackTrace();
            voice_button_text_seekbar_layout.setVisibility(View.GONE);
            ToastUtils.showShort("录音文件创建失败");
            return;
        }
        // createTempFile leaves an empty file on disk, and it is deleted before the recorder is
        // built on the same path.
        if (recordFile.exists()) {
            recordFile.delete();
        }
        mRecorder = new MP3Recorder(recordFile);
        try {
            // The drawer is hidden before start and shown again if start throws; isVoice and the
            // edit lock are set only once start returns.
            mSlidingdrawer.setVisibility(View.GONE);
            mRecorder.start();
            isVoice=true;
            isNotEditText();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The tick re-posts itself first. When count reaches 60, stopRecording clears
                    // every handler callback, which also cancels that re-post. Example: tick 5
                    // shows ShowTime(5000) = "00:05" and sets the progress to 5.
                    handler.postDelayed(this, 1000); //每隔1s执行
                    count++;
                    //刷新录音时间
                    Tvnow_time.setText(ShowTime(count * 1000));
                    //刷新录音进度条
                    note_voice_seekBar.setProgress(count);
                    //录音大于一分钟停止录音
                    if (count >= 60) {
                        stopRecording();
                    }
                }
            };
            //延迟执行 开启录音
            handler.postDelayed(runnable, 1000);
        } catch (IllegalStateException e) {
            mSlidingdrawer.setVisibility(View.VISIBLE);
            e.printStackTrace();
        } catch (Exception e) {
            mSlidingdrawer.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }

    }
@Override
    public void onPause() {
        // Leaving the screen during a recording keeps it as an attachment through stopRecording,
        // then drops any pending tick.
        super.onPause();
        stopRecording();
    if (handler!=null){
        handler.removeCallbacksAndMessages(null);
    }
    }
    //停止录音
    private void stopRecording() {
        // recordFile stays set after a stop. The isRecording check is what stops one file from
        // being added twice when this runs again, for example from onPause.
        if (recordFile != null) {
            if (note_voice_seekBar!=null) {
                note_voice_seekBar.setProgress(0);
            }
            if (Tvnow_time!=null) {
                Tvnow_time.setText("00:00");
            }
            if (mRecorder != null && mRecorder.isRecording()) {
                mRecorder.stop();
                handler.removeCallbacksAndMessages(null);
                mSlidingdrawer.setVisibility(View.VISIBLE);
                count = 0;
                isVoice=false;
                //设置可拖曳文本
               isEditeText();

                // The File's string form is its path. The item goes in just before the placeholder
                // with the type AudioLocl, which updateFile counts as not yet uploaded.
                voicePathNote = String.valueOf(recordFile);
                LogUtils.i("CourseMainNoteAddAct videoPathNetId  path = " + voicePathNote);
                if (!TextUtils.isEmpty(voicePathNote)) {
                    MediaData item = new MediaData();
                    item.path = voicePathNote;
                    item.mimeType ="audio";
                    item.type = "AudioLocl";
                    tempList.add(tempList.size()-1,item);

                    voice_button_text_seekbar_layout.setVisibility(View.GONE);
                    if (voiceadapter != null) {
                        voiceadapter.notifyDataSetChanged();
                    }
                }
            }
        }
   }
    //不显示录音
    private void stopRecordingNull() {
        // Discards a recording: the same teardown as stopRecording, but no item is added. Editing
        // is re-enabled even when nothing was recording.
        if (note_voice_seekBar!=null) {
            note_voice_seekBar.setProgress(0);
        }
        if (Tvnow_time!=null) {
            Tvnow_time.setText("00:00");
        }
        isEditeText();
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
            mSlidingdrawer.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            count = 0;
            isVoice=false;
            voice_button_text_seekbar_layout.setVisibility(View.GONE);
        }

    }
    public String ShowTime(int time) {
        // Turns milliseconds into mm:ss with no hours shown, so minutes wrap after 59. Example:
        // 75000 gives 75 s, minute 1 and second 15, so "01:15"; a recording is capped at "01:00".
        time /= 1000;
        int minute = time / 60;
        int hour = minute / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }


    //判断是否有录音权限
    private boolean isDeviceJurisDiction() {
        // Checks RECORD_AUDIO through the package manager for a package name given as a literal,
        // not through the Context check used in isAddItme.
        boolean permission = (getApplicationContext().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO,
                "com.mimerio.foshans") == PackageManager.PERMISSION_GRANTED);
        if (permission) {
            LogUtils.i("录音权限有权限的");
            return true;
        } else {
            LogUtils.i("录音没有权限？？");
            return false;
        }

    }
    //请求录音权限
    private void OpenDevice() {
        // From API 23 on, asks for the permission when it is not yet granted; nothing here starts
        // recording after the request, so record must be chosen again. Below API 23 nothing is
        // done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {
                    Manifest.permission.RECORD_AUDIO,
            };
            //验证是否许可权限
            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
            return;
        }
    }
    //判断是否有某项权限
    private boolean isSDiction() {
        // The same package-manager check, for WRITE_EXTERNAL_STORAGE.
        boolean permission = (getApplicationContext().getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "com.mimerio.foshans") == PackageManager.PERMISSION_GRANTED);
        if (permission) {
            LogUtils.i("有权限的");
            return true;

        } else {
            LogUtils.i("没有权限");
            return false;
        }

    }
    //请求权限 sd
    private void OpenSDDevice() {
        // Storage counterpart of OpenDevice, using the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            //验证是否许可权限
            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
            return;
        }
    }

    private void DeletdFinds(String kry) {
        // Scans notefinds forward by index and removes entries with a non-empty value under the
        // given key; an empty key does nothing.
        LogUtils.i("剔除的key:" + kry);
        if (!TextUtils.isEmpty(kry)) {
            if (notefinds != null && notefinds.size() > 0) {
                for (int i = 0; i < notefinds.size(); i++) {
                    if (!TextUtils.isEmpty(notefinds.get(i).get(kry))) {
                        notefinds.remove(i);
                    }
                }
            }
            LogUtils.i("剔除之后的集合个数:" + notefinds.size());
        }

    }

    private void deletImagerFinds(ArrayList<ImageItem> images) {
        // For each image it builds a map shaped like a notefinds entry (path mapped to name, plus
        // finds) and removes the notefinds entries equal to one of them. Maps are equal only when
        // their keys and values match, so only entries built from the same path and name pairs are
        // removed.
        LogUtils.i("剔除的key:" + images.size());
        if (images != null ) {
            List<Map<String, String>> tempList = new ArrayList<>();
            for (int i=0;i<images.size();i++){
                Map<String, String> map = new HashMap<>();
                map.put(images.get(i).path, images.get(i).name);
                map.put("finds", images.get(i).name);
                tempList.add(map);
            }
            if (notefinds != null && notefinds.size() > 0) {
                notefinds.removeAll(tempList);
            }
            LogUtils.i("剔除之后的集合个数:" + notefinds.size());
            LogUtils.i("剔除之后的集合个数:" + notefinds.toString());
        }
    }

    @Override
    public void showDate(Object model, String... type) {
        // Single entry point for presenter results. The first type argument is parsed as an int,
        // with missing or null meaning 0, and picks the handler: 0 upload results, 1 video ids, 2
        // audio ids, 3 existing report, 4 title reset, 5 report id cleared, 6 task details, 7 and
        // 8 reset the sending state. A type that is not a number throws NumberFormatException.
        int ty=0;
        if (type != null&&type.length>0&&type[0]!=null) {
            ty = Integer.parseInt(type[0]);
        }
        switch (ty) {
            case 0:
                RequstDataList((List<Map<String, String>>) model);
                break;
            case 1:
                list2= (List<Map>) model;
                LogUtils.i("showDate"+list2.size());    //得到List中的一项
                // Expects a non-empty list, since get(0) throws on an empty one.
                LogUtils.i("showDate  keySet"+list2.get(0).keySet());    //得到List中的一项
                upVideoed(list2);
                break;
            case 2:
                upAudioLoad((List) model);
                break;
            case 3:
                setUpdateData( (TaskDesData)model);
                break;

            case 4:
                toolbar.setTitle("做任务");
                tv_title.setText("做任务");
                break;
            case 5:
                report_id = "";
                break;
            case 6:
                DetailsData= (TaskDetailsData.DataBase) model;
                if (DetailsData != null){
                    setData(DetailsData);
                    try {
                        // Stores the task start time under the course id plus the user id only
                        // when nothing is stored yet, so the first value seen is kept; failures
                        // are logged and ignored.
                        if (TextUtils.isEmpty(SPUtils.getInstance().getString(course_id + User.getInstance().getUid()))){
                            //设置本地的提交时间
                            SPUtils.getInstance().put(course_id + User.getInstance().getUid(),DetailsData.getStart_time());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                break;
            case 7:
                // Both codes restore the publish button and editing so that the report can be
                // submitted again.
                isSend = false;
                tv_publish.setText("提交");
                isEditeText();
                break;
            case 8:

                LogUtils.i(">>>>>>>>>>>>>>保存失败！");
                isSend = false;
                tv_publish.setText("提交");
                isEditeText();
                break;

            default:
                break;
        }
        // Runs after every result. That is why setData posts the code that sets this flag to true
        // instead of setting it inline.
        isgetTaskReport = false;

    }



    private void upVideoed(List<Map> newModel) {
        // Video step of the notefinds chain. It reads the id-to-url map in the first element of
        // list2, set just before in showDate, and skips the key "-1". It keeps the last id and url
        // it sees, adds a notefinds entry for each id, and then moves on to audio. The local temp
        // hides the field of the same name, which is only cleared.
        model.clear();
        temp.clear();
        model.addAll(newModel);
        Map<String, String> temp2 = new HashMap<>();
        Map<String, String> temp = list2.get(0);
        LogUtils.i("》》》》》》》》》》》list2" + list2.size());//得到List
        LogUtils.i("》》》》》》》》》》》list2 map" + newModel.get(0).keySet());
        LogUtils.i("》》》》》》》》》》》temp" + temp.keySet());
        for (String key : temp.keySet()) {
            if (!"-1".equals(key)) {
                videoPathNetId = key;
                videoPathNet = temp.get(key);
                Map<String, String> map = new HashMap<>();
                map.put(videoPathNet, videoPathNetId);
                map.put("finds", videoPathNetId);
                notefinds.add(map);
            }

        }
        LogUtils.i("notefinds 视频上传 fid " + notefinds.size());
        LogUtils.i("NoteAddAct 视频上传 fid " + videoPathNetId);

        callPostForAudio();
    }

    private void upAudioLoad(List newModel) {
        // Audio step. It gathers every id in the first map except "-1" into a comma-terminated
        // string and puts it in front of videoPathNetId. Example: ids a and b with video id v give
        // "a,b,v"; key order follows the HashMap. It then continues with the image step.
        String audiofilds ="";
        model.clear();
        temp.clear();
        model.addAll(newModel);
        Map<String, String> temp2 = new HashMap<>();
        temp2 = model.get(0);
        LogUtils.i("NoteAddAct   showListView ");
        for (String key : temp2.keySet()) {
            if (!"-1".equals(key)) {
                audiofilds += key+",";
                Map<String, String> map = new HashMap<>();
                map.put(temp2.get(key),key);
                map.put("finds",key);
                notefinds.add(map);
            }
        }
        LogUtils.i("NoteAddAct提交之前的音频 ="+audiofilds);
        if(TextUtils.isEmpty(videoPathNetId)) {
            videoPathNetId=audiofilds;
        }else{
            videoPathNetId =audiofilds+videoPathNetId;
        }
        LogUtils.i("NoteAddAct 最后提交音频 filds ="+audiofilds);
       callPostForPic();
    }


    private void upPictured(List newModel) {
        // Image step. It stores each id and url in mapFile, adds a notefinds entry for each, and
        // finishes with endSubmit.
        model.clear();
        temp.clear();
        model.addAll(newModel);
        Map<String, String> temp2 = new HashMap<>();
        temp2 = model.get(0);
        LogUtils.i("NoteAddAct 图片插入测试 showListView ");
        for (String key : temp2.keySet()) {
            if (!"-1".equals(key)) {
                mapFile.put(key, temp2.get(key));
                Map<String, String> map = new HashMap<>();
                map.put(temp2.get(key),key);
                map.put("finds",key);
                notefinds.add(map);
            }

        }
        endSubmit();
    }

    private void endSubmit() {
        // Submits only when notefinds has one entry for each file in videoList, arrayVoice and
        // selImageList; otherwise it resets the button. Example: 1 video and 2 images with 2
        // entries gives 2 != 3, so nothing is sent. The finds ids are joined with commas and the
        // trailing comma is cut.
        int allsize=videoList.size()+arrayVoice.size()+selImageList.size();
        LogUtils.i("一共有几个文件:"+allsize);
        LogUtils.i("一共上传成功了几个:"+notefinds.size());
        if(notefinds.size()!=allsize){
            isSend = false;
            tv_publish.setText("提交");
            isEditeText();
        }else{
            String filds ="";
            if (notefinds!=null&&notefinds.size()>0){
                for(int i=0;i<notefinds.size();i++){
                    filds+=notefinds.get(i).get("finds")+",";
                }
            }
            if(filds.endsWith(",")){
                filds =  filds.substring(0,filds.length()-1);
            }
            LogUtils.i("NoteAddAct 最后提交前 图片filds ="+filds);
            LogUtils.i("tempList tempList tempList ="+tempList.size());
            // Empty text with only the placeholder in tempList leaves nothing to submit.
            if (TextUtils.isEmpty(content)&&tempList.size()==1){
                ToastUtils.showShort("任务内容或者附件不能为空");
                isSend = false;
                tv_publish.setText("提交");
                isEditeText();
                if (tv_publish!=null){}
            }else{
                if (multipleStatusView!=null) {
                    multipleStatusView.showLoading();
                }
                presenter.postSubmissionTask(task_id,report_id,content, filds,title,course_id);

            }

        }
    }

    private void setUpdateData(TaskDesData module) {
        // Fills the editor from an existing report. The report id is kept only when the fetch came
        // from setData, and the second setText leaves the report content in the text box. Each
        // file group is added before the placeholder as SucessFile, with its id recorded in
        // fildsArry.
        if (module!=null){
            taskDesData = module;
            et_content.setText(taskDesData.getData().getAppraise_content());
            LogUtils.i("做过任务了吗》》》》》》 ="+isgetTaskReport);

            if (isgetTaskReport){
                report_id = taskDesData.getData().getId();
            }
            et_content.setText(taskDesData.getData().getReport_content());
            // Each of these calls appends to both tempList and fildsArry, so their counts stay
            // equal, as saveTask expects.
            callVideo();
            callAudio();
            callPic();
            callmaterial();
            if (voiceadapter!=null) {
                voiceadapter.notifyDataSetChanged();
            }
        }
    }


        private void callVideo() {
        // Takes only the first video, in line with the one-video limit in isAddItme.
        if (taskDesData.getData().getTask_files().getVideo() != null&&taskDesData.getData().getTask_files().getVideo().size()>0) {
            MediaData item = new MediaData();
            item.path = taskDesData.getData().getTask_files().getVideo().get(0).getOriginal();
            item.name = taskDesData.getData().getTask_files().getVideo().get(0).getOriginal();
            item.mimeType = "video";
            item.type = "SucessFile";
            item.fid = taskDesData.getData().getTask_files().getVideo().get(0).getFid();
            tempList.add(tempList.size()-1,item);
            Map<String, String> map = new HashMap<>();
            map.put("fids",taskDesData.getData().getTask_files().getVideo().get(0).getFid());
            fildsArry.add(map);
            LogUtils.i("视频的finds:"+fildsArry.size());
        }
    }
        private void callAudio() {
            // Adds every audio file, using the getOriginal url as both path and name.
            if (taskDesData.getData().getTask_files().getAudio() != null&&taskDesData.getData().getTask_files().getAudio().size()>0) {
                for (int i=0;i<taskDesData.getData().getTask_files().getAudio().size();i++){
                    MediaData item = new MediaData();
                    item.path = taskDesData.getData().getTask_files().getAudio().get(i).getOriginal();
                    item.name = taskDesData.getData().getTask_files().getAudio().get(i).getOriginal();
                    item.mimeType = "audio";
                    item.type = "SucessFile";
                    item.fid = taskDesData.getData().getTask_files().getAudio().get(i).getFid();
                    tempList.add(tempList.size()-1,item);
                    Map<String, String> map = new HashMap<>();
                    map.put("fids",taskDesData.getData().getTask_files().getAudio().get(i).getFid());
                    fildsArry.add(map);
                }
                LogUtils.i("音频的finds:"+fildsArry.size());
            }
    }

        private void callPic() {
            // Image tiles keep the original, compressed and thumbnail uris; ItemClick copies the
            // latter two into the preview items.
            if (taskDesData.getData().getTask_files().getImage() != null && 0 < taskDesData.getData().getTask_files().getImage().size()) {
                for (int i=0;i<taskDesData.getData().getTask_files().getImage().size();i++){
                MediaData item = new MediaData();
                item.path =taskDesData.getData().getTask_files().getImage().get(i).getOriginal_uri();
                item.name = taskDesData.getData().getTask_files().getImage().get(i).getOriginal();
                item.compress_uri= taskDesData.getData().getTask_files().getImage().get(i).getCompress_uri();
                item.thumb_uri= taskDesData.getData().getTask_files().getImage().get(i).getThumb_uri();
                item.mimeType = "image";
                item.type = "SucessFile";
                item.fid=taskDesData.getData().getTask_files().getImage().get(i).getFid();
                tempList.add(tempList.size()-1,item);
                Map<String, String> map = new HashMap<>();
                map.put("fids",taskDesData.getData().getTask_files().getImage().get(i).getFid());
                fildsArry.add(map);
            }
            }
            LogUtils.i("图片的finds:"+fildsArry.size());

    }


        private void callmaterial() {
            // Material tiles use the file name as their name, which ShowDialogDelect shows in its
            // delete prompt.
            if (taskDesData.getData().getTask_files().getMaterial()!= null&&taskDesData.getData().getTask_files().getMaterial().size()>0) {
                for (int i=0;i<taskDesData.getData().getTask_files().getMaterial().size();i++) {
                    MediaData item = new MediaData();
                    item.path = taskDesData.getData().getTask_files().getMaterial().get(i).getOriginal();
                    item.name = taskDesData.getData().getTask_files().getMaterial().get(i).getFilename();
                    item.mimeType = "material";
                    item.type = "SucessFile";
                    item.fid = taskDesData.getData().getTask_files().getMaterial().get(i).getFid();
                    tempList.add(tempList.size() - 1, item);
                    Map<String, String> map = new HashMap<>();
                    map.put("fids",taskDesData.getData().getTask_files().getMaterial().get(i).getFid());
                    fildsArry.add(map);
                }
                LogUtils.i("文件:"+fildsArry.size());
            }
    }

    private void RomevItem(int postion,String type) {
        // Corner-icon handler, ignored while sending or recording. The addicon tile opens the add
        // menu, material asks before deleting, and any other tile is removed at once. Removing a
        // tile with an id and a name also removes its fids entry, so fildsArry stays equal in
        // count to the attachments; local tiles without an id only leave tempList.
        if (!isSend &&!isVoice &&!TextUtils.isEmpty(type)){
            if ("addicon".equals(type)){
                isAddItme();
            }else{
                if (tempList.get(postion).mimeType.equals("material")){
                    ShowDialogDelect(tempList.get(postion).name,postion);
                }else{

                    if (!TextUtils.isEmpty(tempList.get(postion).fid)&&!TextUtils.isEmpty(tempList.get(postion).name)){
                        for (int i=0;i<fildsArry.size();i++){
                            if (fildsArry.get(i).get("fids").equals(tempList.get(postion).fid)){
                                fildsArry.remove(i);
                            }
                        }
                    }
                    tempList.remove(postion);
                }

            }
            if (voiceadapter!=null) {
                voiceadapter.notifyDataSetChanged();
            }
        }
    }


    private void ItemClick(int postion,String type) {
        // Tap handler, ignored while sending or when the type is empty. Video and audio open the
        // media screen with their path, images open the preview, material does nothing, and the
        // add tile opens the add menu.
        if (!isSend && !TextUtils.isEmpty(type)) {
            if ("video".equals(type)) {
                if (!isVoice&&!isSend) {
                    callVideoUI("", tempList.get(postion).path);
                }

            }else if ("audio".equals(type)) {
                if (!isVoice&&!isSend) {
                    callVideoUI("", tempList.get(postion).path);
                }
            } else if ("image".equals(type) || "image/jpeg".equals(type) || "image/png".equals(type) || "image/gif".equals(type)) {
                if (!isVoice&&!isSend) {
                    // A new list that hides the field of the same name. The preview gets every
                    // image tile in grid order, each with its path and both reduced uris.
                    ArrayList<ImageItem> selImageList = new ArrayList<>();
                    int index = 0;
                    if (tempList != null && tempList.size() > 0) {
                        for (int i = 0; i < tempList.size(); i++) {
                            if (tempList.get(i).mimeType.equals("image")) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.mimeType = "image";
                                imageItem.path = tempList.get(i).path;
                                imageItem.compress_uri=tempList.get(i).compress_uri;
                                imageItem.thumb_uri=tempList.get(i).thumb_uri;
                                // The preview start position is the tapped image's index among
                                // the images collected in tempList order.
                                if (tempList.get(i).path.equals(tempList.get(postion).path)) {
                                    index = selImageList.size();
                                }
                                selImageList.add(imageItem);
                            }
                        }

                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_image_items", selImageList);
                    bundle.putInt("selected_image_position", index);
                    bundle.putBoolean("extra_from_items", true);
                    bundle.putBoolean("is_show_del_button", true);
                    bundle.putString("isEdite", "true");
                    // The preview can delete images; it answers with result code 1005, which
                    // onActivityResult passes to resuImage.
                    MyARouter.StartForResultARouter("/app_service/GuideLocalAct",bundle,TaskAddAct.mAct,REQUEST_CODE_PREVIEW);

                }
            } else if ("material".equals(type)) {

            } else if ("addicon".equals(type)) {
                    // The add menu opens only when onMoreClick, given tv_publish, returns false.
                    if (!onMoreClick(tv_publish)) {
                        isAddItme();
                    }
            }
        }
    }



    private void setPowerDialog() {
        if (powerDialog == null) {
            // Explains the three permissions. Either button sets the TaskAddAct preference, and
            // confirming asks the presenter to request the permissions.
            powerDialog = new PowerDialog(mAct);

        }
        powerDialog.putInfo("为了正常任务能上传图片，视频，音频，请您允许微知库学生端使用存储权限,相机权限，麦克风权限。").show().callBack(new PowerDialog.CallBack() {
            @Override
            public void callOnclick() {
                SPUtils.getInstance().put("TaskAddAct", true);
                presenter.permissions(mAct);
            }
            @Override
            public void callOnClean() {
              SPUtils.getInstance().put("TaskAddAct", true);
            }
        });
    }


    private void isAddItme() {
        // Add menu, blocked while recording. CAMERA, WRITE_EXTERNAL_STORAGE and RECORD_AUDIO must
        // all be granted before the choice dialog is shown.
        if (!isVoice) {
            int granted1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int granted2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int granted3 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (granted1 == PackageManager.PERMISSION_GRANTED && granted2 == PackageManager.PERMISSION_GRANTED &&granted3 == PackageManager.PERMISSION_GRANTED) {
                List<String> names = new ArrayList<>();
                names.add("视频");
                names.add("照片");
                names.add("录音");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                if (!isSend) {
                                    // Counts the videos already in the grid; the counts stay 0
                                    // when only the placeholder is present. A second video is
                                    // refused; otherwise the recorder is opened and answers with
                                    // request code 13.
                                    videoCount = 0;
                                    if (tempList != null && tempList.size() > 1) {
                                        for (int j = 0; j < tempList.size(); j++) {
                                            if (tempList.get(j).mimeType.equals("video")) {
                                                videoCount += 1;
                                            }
                                        }
                                    }
                                    if (videoCount == 0) {
                                        ARouter.getInstance().build("/app_media/MovieRecorderAct").navigation(TaskAddAct.this,13);
                                    } else {
                                        ToastUtils.showShort("只能发布一个视频！请删除原视频再录制！");
                                    }

                                }
                                break;
                            case 1:
                            ImgCount = 0;

                                if (!isSend) {
                                    if (tempList != null && tempList.size() > 1) {
                                        for (int j = 0; j < tempList.size(); j++) {
                                            if (tempList.get(j).mimeType.equals("image")) {
                                                ImgCount += 1;
                                            }
                                        }
                                    }

                                    // The room left is maxImgCount minus the images already
                                    // present. Example: 3 images lets the picker select 5 more,
                                    // and at 8 it is not opened. Camera capture inside the picker
                                    // uses the file provider authority that onActivityResult looks
                                    // for in the returned uris.
                                    if (ImgCount < 8) {
                                        Matisse.from(TaskAddAct.this)
                                                .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
                                                .countable(true)
                                                .capture(true)
                                                .captureStrategy(new CaptureStrategy(true,"com.mimerio.foshans.provider"))
                                                .theme(R.style.Matisse_Dracula)
                                                .maxSelectable(maxImgCount-ImgCount)
                                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                .thumbnailScale(0.85f)
                                                .imageEngine(new GlideEngine())
                                                .forResult(REQUEST_CODE_SELECT);
                                    } else {
                                        ToastUtils.showShort("只能发布最多八张图片！请删除原图片再选择！");
                                    }

                                }
                                break;
                            case 2:
                                if (!isSend) {
                                    // The permissions are checked again here through the package
                                    // manager; if one is not granted it is requested instead of
                                    // recording.
                                    if (isDeviceJurisDiction()){
                                        if (isSDiction()){
                                            audioCount = 0;
                                                if (tempList != null && tempList.size() > 1) {
                                                    for (int j = 0; j < tempList.size(); j++) {
                                                        if (tempList.get(j).mimeType.equals("audio")) {
                                                            audioCount += 1;
                                                        }
                                                    }
                                                }
                                                // audioCount > 2 means three recordings already
                                                // exist, so at most three can be made.
                                                if (audioCount>2) {
                                                    ToastUtils.showShort("最多录制3个！请删除原录音再选择！");
                                                }else{
                                                    voice_button_text_seekbar_layout.setVisibility(View.VISIBLE);
                                                    startRecording();
                                                }
                                        }else{
                                            OpenSDDevice();
                                        }
                                    }else{
                                        OpenDevice();
                                    }

                                }
                                break;
                        }

                    }
                }, names);

            } else {
                // The preference is set by either button of the explanation dialog, so that dialog
                // appears once; after that only a toast points to the system settings.
                if (SPUtils.getInstance().getBoolean("TaskAddAct")){
                    Toast.makeText(this, "请在应用管理中打开“相机,读写存储”访问权限,麦克风权限！", Toast.LENGTH_SHORT).show();
                }else{
                    setPowerDialog();
                }

            }
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // Builds the choice dialog and shows it only if the activity is not finishing; the dialog
        // is returned either way.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private void maxLength(EditText editText, final int length, final String des) {
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > length) {
                    ToastUtils.showShort(des);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles each returned screen. Picker selections and camera captures add image tiles, the
        // preview result removes deleted images, and request 13 adds a recorded video. New tiles
        // always go before the placeholder, followed by an adapter refresh.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("CourseMainNoteAddAct CourseMainNoteAddAct requestCode = " + requestCode 
                                + "，，，resultCode = " + resultCode + "data:" + data);
        if (data!=null) {
            if (requestCode == REQUEST_CODE_SELECT && resultCode == Activity.RESULT_OK) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                LogUtils.i(" = " + requestCode + "，，，resultCode = " + resultCode + ":" + mSelected.toString()+"路径:"+ImagePicker.getInstance().getRealFilePath(mAct,mSelected.get(0)));
                if (mSelected!=null){
                    for (int i=0;i<mSelected.size();i++){
                        MediaData item = new MediaData();
                        LogUtils.i("这个是Uri:"+mSelected.get(i).toString());
                        // Uris under the app's file provider are photos just taken, and their path
                        // with the /mq_external_cache segment removed becomes the file path; album
                        // uris are resolved through ImagePicker.
                        if (mSelected.get(i).toString().contains("com.mimerio.foshans.provider")){       //照相的
                            String path = mSelected.get(i).getPath();
                            item.path= path.replace("/mq_external_cache","");
                            LogUtils.i("这个是照相:"+path);
                        }else{
                            item.path= ImagePicker.getInstance().getRealFilePath(mAct,mSelected.get(i));
                        }
                        item.mimeType="image";
                        item.type="ImageAlbum";
                        tempList.add(tempList.size()-1,item);
                    }
                    if (voiceadapter != null) {
                        voiceadapter.notifyDataSetChanged();
                    }
                }
            }
        }else{
            // A SELECT result with no data starts a camera capture through MediaStoreCompat. The
            // file it will write is remembered, because the later TAKE_PHOTO result is read from
            // takePhotoPath, not from an intent.
            if (requestCode == REQUEST_CODE_SELECT && resultCode == Activity.RESULT_OK) {
                MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(this);
                mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true,"com.mimerio.foshans.provider"));
                mediaStoreCompat.dispatchCaptureIntent(this,REQUEST_CODE_TAKE_PHOTO);
                takePhotoPath=mediaStoreCompat.getCurrentPhotoPath();
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
                String path=takePhotoPath;
                LogUtils.i(" = " + requestCode + "，，，拍照哦resultCode = " + resultCode + ":" + path);
                if (path!=null){
                    MediaData item = new MediaData();
                    item.path=path;
                    item.mimeType="image";
                    item.type="ImageTakePhoto";
                    tempList.add(tempList.size()-1,item);
                    if (voiceadapter != null) {
                        voiceadapter.notifyDataSetChanged();
                    }
                }

            }
        }
        //点击查看照片
        int RESULT_CODE_VIEW_IMAGE = 1005;
        // 1005 is the preview's result code for a list of images to delete.
        if (resultCode == RESULT_CODE_VIEW_IMAGE && data != null && requestCode == REQUEST_CODE_PREVIEW) {
            resuimages = (ArrayList<ImageItem>) data.getSerializableExtra("edit_delet_imagerarray");
            if (resuimages != null) {
                resuImage(resuimages);
            }

        }




        // The recorder returns the video file path under "path", and an empty path is ignored.
        if (requestCode == 13&&resultCode==Activity.RESULT_OK) {
            videoPathLocal = data.getStringExtra("path");
            LogUtils.i("CourseMainNoteAddAct path = " + videoPathLocal);
            if (!TextUtils.isEmpty(videoPathLocal)) {

                MediaData item = new MediaData();
                item.path = videoPathLocal;
                item.mimeType="video";
                item.type="VideoLocal";
                tempList.add(tempList.size()-1,item);
                if (voiceadapter != null) {
                    voiceadapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void callVideoUI( String title, String path) {
        // Opens the media screen with the path, an empty title and "local" mode; an empty path
        // does nothing. Both video and audio tiles use it.
        if (!TextUtils.isEmpty(path)){
            Bundle build = new Bundle();
            build.putString(Constants.key3, path);
            build.putString(Constants.key4, title);
            build.putString(Constants.key5, "local");
            build.putBoolean("TRANSITION",true);
            ARouter.getInstance()
                    .build("/app_media/MediaAct")
                    .with(build)
                    .navigation();
        }
    }
    /**
     * Last video path returned by the recorder (request 13), which saveButton also reads; the next
     * two fields hold the uploaded video's id, later prefixed with audio ids, and its url.
     */
    private String videoPathLocal="";
    private String videoPathNetId="";
    private String videoPathNet = "";


    private void resuImage(ArrayList<ImageItem> imageItems) {
        // Walks tempList from the end so that removals do not shift entries still to be visited.
        // Each tile whose path matches a returned image is removed along with any fids entry for
        // its id, and the break moves on after one match.
        if (imageItems !=null&&imageItems.size()!=0&&tempList!=null&&tempList.size()!=0){
            for (int i=tempList.size()-1;i>=0;i--){
                for (int j=0;j<imageItems.size();j++){
                    if (tempList.get(i).path.equals(imageItems.get(j).path)){
                        //判断是不是服务器上的文件
                        if (fildsArry!=null&&fildsArry.size()>0){
                            for (int k=0;k<fildsArry.size();k++){
                                if (fildsArry.get(k).get("fids").equals(tempList.get(i).fid)){
                                    fildsArry.remove(k);
                                }
                            }
                        }
                        tempList.remove(i);
                        break;
                    }
                }
            }
            if (voiceadapter!=null) {
                voiceadapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        // Reports the time since onResume. A task-show event is sent when both ids exist, then a
        // write event for a new report or an edit event when report_id is set. Example: resumed at
        // 1000 ms and stopped at 91000 ms reports 90000.
        super.onStop();
        if (task_id != null && course_id != null) {
          MonitorUtils.getInstance().post(System.currentTimeMillis() - start,Constants.monitor.course_task_show, task_id, course_id);
        }
        if (TextUtils.isEmpty(report_id)) {
            if (course_id != null) {
              MonitorUtils.getInstance().post(System.currentTimeMillis() - start,Constants.monitor.course_task_write, course_id);
            }
        } else {
            if (task_id != null && course_id != null) {
               MonitorUtils.getInstance().post(System.currentTimeMillis() - start, Constants.monitor.course_task_edit,task_id, course_id);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();

    }

    public void setData(TaskDetailsData.DataBase data) {
        // Fills the detail panel and replaces task_id with the id from the task list. In edit mode
        // the existing-report request is posted to the grid's view queue, so it runs after
        // showDate returns and that method's reset of isgetTaskReport cannot undo the flag set in
        // the runnable.
        if (data != null) {

            group_task_clos_date.setText(data.getEnd_time());
            if (data.getGroup_way() != null) {
                // Group way is matched exactly; a null value leaves the label as it was.
                if (data.getGroup_way().equals(Waydefault)) {
                    group_task_group_method.setText(mdefault);
                } else if (data.getGroup_way().equals(Wayoffline)) {
                    group_task_group_method.setText(offline);
                } else {
                    group_task_group_method.setText(random);
                }
            }
            group_task_experience_value.setText(data.getTask_experience());
            group_task_totalscore.setText(data.getTask_score());
            group_task_details.setText(data.getTask_list().getTask_content());
            group_task_title.setText(data.getTask_list().getTask_title());
            task_details_title.setText(data.getTask_list().getTask_title());
            task_details_content.setText(data.getTask_list().getTask_content());
            task_id=data.getTask_list().getId();
            tv_task_title.setText(data.getTask_list().getTask_title());
            if (!item_type.equals("0")) {
                note_new_voice_recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        isgetTaskReport = true;
                        presenter.getHaveDoneTask(course_id, task_id);
                    }
                });
            }
        }
    }


    private void isEditeText() {
        //设置可拖曳文本
        if (et_content!=null) {
            et_content.setFocusable(true);
            et_content.setFocusableInTouchMode(true);
            et_content.requestFocus();
            et_content.findFocus();
        }
    }
    private void isNotEditText() {
        //设置不可拖曳文本
        if (et_content!=null){
            et_content.setFocusable(false);
        }

    }


    //获取当前的时间
    private String getTime() {
        // 14-digit local timestamp, from year down to second, used as the prefix of the recording
        // file name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }
/**
 * Server ids of attachments, one {"fids": id} map each, filled from the existing report and from
 * successful uploads and reduced only when tiles are removed. saveTask submits only when its size
 * equals the number of attachments.
 */
private List<Map<String,String>> fildsArry=new ArrayList<>();

    private void updateFile( List<MediaData> mediaData) {
        // A list holding only the placeholder, or none at all, has nothing to upload; the publish
        // handler does not call this then.
        if (mediaData==null||mediaData.size()==1){
            return;
        }
        int updateSize = 0;
        // Stopping at size()-1 skips the trailing placeholder. Both branches count the same thing:
        // any item not yet marked SucessFile, which covers new local files and earlier failures
        // marked NetFile.
        for (int i = 0; i < mediaData.size() - 1; i++) {
            String type = mediaData.get(i).type;
            if ("image".equals(mediaData.get(i).mimeType.trim()) && !"SucessFile".equals(type.trim())) {
                updateSize++;
            } else {
                if (!"SucessFile".equals(type.trim())) {
                    updateSize++;
                }
            }
        }
        LogUtils.i("有几张需要上传服务器的"+updateSize);
        if (updateSize==0){
            saveTask(fildsArry);

        }else if (updateSize > 0) {
            // Each pending file is posted together with the total pending count. Images are
            // compressed on their own thread first; other files are handed to the presenter on the
            // calling thread.
            for (int i = 0; i < mediaData.size() - 1; i++) {
                String type = mediaData.get(i).type;
                if ("image".equals(mediaData.get(i).mimeType.trim()) && !"SucessFile".equals(type.trim())) {
                    // The index and count are copied to effectively final locals so the thread can
                    // use them.
                    int finalI = i;
                    int finalUpdateSize = updateSize;
                    new Thread() {
                        @Override
                        public void run() {
                            File newFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(new File(mediaData.get(finalI).path));
                            if (!TextUtils.isEmpty(newFile.getAbsolutePath())) {
                                presenter.postFile(finalUpdateSize, newFile.getAbsolutePath(), course_id);
                            }else{
                                LogUtils.i("compress path 2 = " + newFile.getPath());
                            }
                        }
                    }.start();

                } else {
                    if (!"SucessFile".equals(type.trim())) {
                        presenter.postFile(updateSize, mediaData.get(i).path, course_id);
                    }
                }
            }
        }
    }

    private void saveTask(List<Map<String, String>> filds) {
        // content is set by the publish handler before any path reaches this. Empty text with no
        // attachments and no ids is refused.
        if (TextUtils.isEmpty(content.trim())&&tempList.size()==1&&filds.size()==0) {
            ToastUtils.showShort("任务内容或者附件不能为空");
            isSend = false;
            isEditeText();
            if (tv_publish != null) {}
            return;
        }

            tv_publish.setText("正在提交");
            // With attachments present, the id count must equal the attachment count. Example: 3
            // attachments with 2 ids fails with a toast and leaves the failed file marked NetFile,
            // so the next publish uploads only that file. isSend is cleared and the ids already
            // gathered stay in fildsArry.
            if (tempList.size()>1&&filds.size()!=tempList.size()-1){
                isSend = false;
                isEditeText();
                if (tv_publish != null) {}
                ToastUtils.showShort("文件有上传失败！");
            }else{
                if (multipleStatusView != null) {
                    multipleStatusView.showLoading();
                }
                // Ids are joined with commas and the trailing comma is cut before the text and ids
                // are sent.
                String fids="";
                if (filds!=null&&filds.size()>0){
                    for(Map<String, String> m:filds){
                        fids+=m.get("fids")+",";
                    }
                }
                if(fids.endsWith(",")){
                    fids =  fids.substring(0,fids.length()-1);
                }
                LogUtils.i("图片的fids=="+fids);
                presenter.postSubmissionTask(task_id,report_id,content, fids,title,course_id);
            }
    }

    private void RequstDataList(List<Map<String, String>> fildsList) {
        // Handles upload results. An entry whose fid is not "--" adds that id to fildsArry and
        // becomes a SucessFile item; a "--" entry becomes a NetFile item. The kind comes from the
        // file name: .mp4 is video, .mp3 is audio, anything else is an image.
        if(fildsList!=null&&fildsList.size()>0){
            LogUtils.i("返回的数据有几条内容》》》》》》》》》》>>>>:"+fildsList.size());
            sucessList.clear();
            failmageList.clear();
            for (int i=0;i<fildsList.size();i++){
                LogUtils.i("返回数据的内容》》》》》》》》》》>>>>:"+fildsList.get(i).get("fid").toString());
                LogUtils.i("返回数据的内容》》》》》》》》》》>>>222>:"+fildsList.get(i).get("filename").toString());
                if (!fildsList.get(i).get("fid").toString().equals("--")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("fids",fildsList.get(i).get("fid").toString());
                    fildsArry.add(map);
                    if (fildsList.get(i).get("filename").contains(".mp4")){
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "video";
                        imageIte.type = "SucessFile";
                        imageIte.fid=fildsList.get(i).get("fid");
                        sucessList.add(imageIte);
                    }else if (fildsList.get(i).get("filename").contains(".mp3")){
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "audio";
                        imageIte.type = "SucessFile";
                        imageIte.fid=fildsList.get(i).get("fid");
                        sucessList.add(imageIte);
                    }else{
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "image";
                        imageIte.type = "SucessFile";
                        imageIte.fid=fildsList.get(i).get("fid");
                        sucessList.add(imageIte);
                    }
                } else{
                    if (fildsList.get(i).get("filename").contains(".mp4")){
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "video";
                        imageIte.type = "NetFile";
                        imageIte.fid=fildsList.get(i).get("fid");
                        failmageList.add(imageIte);

                    }else if (fildsList.get(i).get("filename").contains(".mp3")){
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "audio";
                        imageIte.type = "NetFile";
                        imageIte.fid=fildsList.get(i).get("fid");
                        failmageList.add(imageIte);

                    }else{
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "image";
                        imageIte.type = "NetFile";
                        imageIte.fid=fildsList.get(i).get("fid");
                        failmageList.add(imageIte);

                    }
                }

            }
            LogUtils.i("重新组合的失败集合个数:"+failmageList.size());
            // Both passes run only when the result list is no longer than the grid.
            if (failmageList!=null&&failmageList.size()<=tempList.size()){
                for (int i=0;i<tempList.size();i++){
                    for (int j=0;j<failmageList.size();j++){
                        // Failed uploads are matched back to tempList by file name and keep their
                        // local path, with type "NetFile" so they are counted as still pending on
                        // the next submit.
                        if (tempList.get(i).path.contains(new File(failmageList.get(j).path).getName())&&failmageList.get(j).fid.equals("--")&&!tempList.get(i).mimeType.equals("addicon")) {
                            MediaData imageItem = new MediaData();
                            imageItem.path = tempList.get(i).path;
                            imageItem.name = tempList.get(i).name;
                            imageItem.mimeType = tempList.get(i).mimeType;
                            imageItem.type = failmageList.get(j).type;
                            tempList.set(i,imageItem);
                        }
                    }
                }

            }

            LogUtils.i("重新组合的成功集合个数:"+sucessList.size());
            // A successful upload replaces the local tile with the server url, name, type
            // SucessFile and id, matched when the local path contains the returned file name.
            if (sucessList!=null&&sucessList.size()<=tempList.size()){
                for (int i=0;i<tempList.size();i++){
                    for (int j=0;j<sucessList.size();j++){
                        if (!sucessList.get(j).fid.equals("--")&&tempList.get(i).path.contains(sucessList.get(j).name)) {
                            MediaData imageItem = new MediaData();
                            imageItem.path = sucessList.get(j).path;
                            imageItem.name = sucessList.get(j).name;
                            imageItem.mimeType = sucessList.get(j).mimeType;
                            imageItem.type = sucessList.get(j).type;
                            imageItem.fid = sucessList.get(j).fid;
                            tempList.set(i,imageItem);
                        }
                    }
                }

            }
            LogUtils.i("00"+tempList.get(0).name + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>:DSAdsaasdasasdasd:::" + tempList.get(0).type);
            if (voiceadapter != null) {
                voiceadapter.notifyDataSetChanged();
            }
                // Submission is tried after each result batch; saveTask stops it unless every
                // attachment has an id by then.
                saveTask(fildsArry);
        }

    }
    /**
     * Rebuilt on each result batch to hold the failed and the successful entries.
     */
    private ArrayList<MediaData> failmageList=new ArrayList<>();
    private ArrayList<MediaData> sucessList=new ArrayList<>();


    private void ShowDialogDelect(String mgs,int postion) {
        // Confirm-before-delete for material tiles. On confirm it removes the fids entry and the
        // tile the same way RomevItem does, using the position captured when the dialog opened.
        if (dialogdelect == null) {
            dialogdelect = new QuitCourseDialog(this);
        }
        dialogdelect.putInfo("您确定删除"+mgs+"吗?").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (!TextUtils.isEmpty(tempList.get(postion).fid)&&!TextUtils.isEmpty(tempList.get(postion).name)){
                    for (int i=0;i<fildsArry.size();i++){
                        if (fildsArry.get(i).get("fids").equals(tempList.get(postion).fid)){
                            fildsArry.remove(i);
                        }
                    }
                }
                tempList.remove(postion);
                if (voiceadapter!=null) {
                    voiceadapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void ShowDialog() {
        // Exit confirmation used by both the back icon and the back key; it shares its dialog
        // object with callDialog.
        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo("退出此次编辑?").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }
        });
    }

    private void ShowSaveDialog() {
        // Shown when publish is tapped during a recording. stopRecording clears isVoice before the
        // click is replayed, so the replayed click takes the upload branch.
        if (dialog1 == null) {
            dialog1 = new QuitCourseDialog(this);
        }
        dialog1.putInfo("是否保存并发布?").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                stopRecording();
                // 录音已停止并加入附件, 按发布按钮的流程上传全部附件并提交
                tv_publish.performClick();
            }
        });
    }
//保存数据
    private void saveButton() {
        // Submit entry for the notefinds chain. With the isTaskTxtUpdate flag set it submits at
        // once through endSubmit. Otherwise a local video (path under /storage/ or /data/) is
        // uploaded first; without one, the chain starts with audio when arrayVoice has items, or
        // with images.
        content = et_content.getText().toString();
        KeyboardUtils.hideSoftInput(mAct);
        et_content.setFocusable(false);
        isSend = true;
        tv_publish.setText("正在提交");
        if (SPUtils.getInstance().getBoolean(Constants_Task.isTaskTxtUpdate)){
            endSubmit();
        }else{
            if (TextUtils.isEmpty(videoPathLocal)) {
                if (arrayVoice!=null&&arrayVoice.size()>0){
                    callPostForAudio();
                }else{
                    callPostForPic();
                }
            } else {
                LogUtils.i("NoteEditAct NoteEditAct先上传图 视频"+videoPathLocal);
                if (videoPathLocal.startsWith("/storage/") || videoPathLocal.startsWith("/data/")) {
                    presenter.postFile(true,1, videoPathLocal,course_id);
                } else {
                    if (arrayVoice!=null&&arrayVoice.size()>0){
                        callPostForAudio();
                    }else{
                        callPostForPic();
                    }
                }
                }
            }

        }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit dialog. super is skipped, so the default back handling does not
        // close the screen and only the dialog's confirm finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
