/*
 * Lets the user write a note with a title, body text and attachments, and saves it for the course
 * id passed in the launching intent. Attachments are at most one video, up to three recordings and
 * up to eight photos, shown as tiles in a 4-column grid. Saving runs as a chain through the
 * presenter: the video upload comes first, then each recording, then each photo. showDate receives
 * each presenter result, and every stage adds server file ids to videoPathNetId before the next
 * stage starts. The last stage calls saveNote. isSend locks the screen while a save is running,
 * and isVoice blocks most actions while a recording is active.
 */
package app_note.ui.note;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_note.presenter.NotEditePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.czt.mp3recorder.MP3Recorder;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.adapter.MyRecylerViewAdapter;
import com.mimerio.basicres.utils.commconstants.Constants_User;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matisse.GlideEngine;
import matisse.Matisse;
import matisse.MimeType;
import matisse.internal.entity.CaptureStrategy;
import matisse.internal.utils.MediaStoreCompat;

/**
 * The ARouter path lets other screens open this activity by its path string instead of by class.
 */
@Route(path = "/app_note/NotAddAct")
public class NotAddAct extends BaseActivity<NotEditePresenter> implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    Toolbar toolbar;
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int IMAGE_PICKER = 100;
    /**
     * Request code given to the Matisse picker; onActivityResult compares against this constant
     * both for picker results and for the photo-capture fallback.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Holds the photos picked or taken. The picker is limited so this list stays within
     * maxImgCount, and a preview result replaces it wholesale.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选中的图片
    /**
     * The picker is allowed maxImgCount minus the current count. For example, with 3 photos
     * already chosen it offers 5 more.
     */
    private int maxImgCount = 8;
    private String note_title;
    private String note_content = "";
    /**
     * Local path of the recorded video. When it is non-empty, publishing starts with the video
     * upload, and a second video cannot be recorded until this is cleared.
     */
    private String videoPathLocal = "";
    /**
     * Comma-separated server file ids collected across the upload stages. It is reset at the start
     * of each publish, and the grouped ids end up in saveNote.
     */
    private String videoPathNetId = "";
    /**
     * Server path of the uploaded video. Like videoPathLocal, a non-empty value blocks recording
     * another video.
     */
    private String videoPathNet = "";
    ImageView back_iv;
    TextView tv_address;
    TextView tv_info;
    EditText et_note_title;
    EditText et_content;
    private List<Map<String, String>> notefinds = new ArrayList<>();
    ImageView ig_state;
    Button tv_publish;
    TextView tv_title;
    /**
     * tempList is the grid's backing list and is rebuilt by initVoiceAdapte. The other lists hold
     * the attachments grouped by kind, and adapter positions index into tempList.
     */
    private ArrayList<ImageItem> delteImageList = new ArrayList<>();
    private ArrayList<ImageItem> tempList = new ArrayList<>();
    private ArrayList<ImageItem> videoList = new ArrayList<>();
    private ArrayList<ImageItem> mateaList = new ArrayList<>();
    private MyRecylerViewAdapter voiceadapter;
    RecyclerView note_new_voice_recyclerview;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_TAKE_PHOTO = 102;
    private String takePhotoPath; // the photo the camera was asked for
    /**
     * Set to true when publishing starts and back to false only on a failure path. While it is
     * true, publish, tile clicks and tile removals are ignored.
     */
    boolean isSend = false;
    /**
     * Static handle to this activity, assigned in initData and used as the Activity for toolbar,
     * keyboard and router calls.
     */
    public static AppCompatActivity mAct;
    QuitCourseDialog dialog;
    private String course_id; //课程ID
    public NotEditePresenter presenter;
    private List<String> paths = new ArrayList<>();
    Map<String, String> temp = new HashMap<>();
    Map<String, String> mapFile = new HashMap<>();
    List<Map> model = new ArrayList<>();
    /**
     * Seconds elapsed in the current recording. The ticker increments it, and stopRecording resets
     * it to 0.
     */
    private int count = 0;
    /**
     * Finished recordings as audio items. The add menu refuses a new one once three exist.
     */
    private ArrayList<ImageItem> arrayVoice = new ArrayList<>();
    MP3Recorder mRecorder;
    List<String> mSelected;
    /**
     * Target mp3 file of the current recording. It is null when createTempFile failed, and
     * stopRecording then does nothing.
     */
    private File recordFile;
    private String voicePathNote = "";
    LinearLayout video_voice_layout;
    LinearLayout fl_note_voice;
    Button voice_save;
    Runnable runnable;
    Handler handler = new Handler();
    MySeekBar note_voice_seekBar;
    TextView Tvnow_time;
    long start;
    /**
     * True from a successful recorder start until stopRecording. Publishing, the add menu and tile
     * clicks show a warning toast instead of acting.
     */
    private boolean isVoice = false;
    LinearLayout voice_button_text_seekbar_layout;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_note_edit_layout;
    }

    /**
     * findView runs before initData because initData uses the views it binds. findView calls
     * presenter.setMultipleStatusView, so presenterInit must already have created the presenter.
     */
    @Override
    public void initView () {
        findView();
        audioFindView();
        initData();
    }

    @Override
    protected void presenterInit() {
        presenter = new NotEditePresenter(this, this);
        presenter.init();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The back icon asks for confirmation before leaving. The save button of the recording panel
     * ends the recording and adds it as a tile.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            ShowDialog();
        } else if (id == R.id.voice_save) {
            stopRecording();
        }
    }

    /**
     * Fills the header, sets length warnings and avatar, wires the publish button, and finally
     * builds the grid, which at first holds only the add tile.
     */
    private void initData() {
        mAct = this;
        tv_address.setText(SPUtils.getInstance().getString(Constants_User.pet_name));
        // This course id goes to every upload and to saveNote.
        course_id = mAct.getIntent().getStringExtra(Constants.key1); //课程ID
        tv_publish.setText("保存");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These watchers only show a toast once the text reaches the limit; they do not cut the
        // text.
        maxLength(et_note_title, 15, "笔记标题不能超过15个字符");
        maxLength(et_content, 2000, "笔记内容不能超过2000个字符");

        String url_iamge = SPUtils.getInstance().getString(Constants_User.url_iamge);
        // With no stored image URL the default head icon is used. Otherwise Glide loads the
        // bitmap, and it is shown as a circular RoundedBitmapDrawable.
        if (TextUtils.isEmpty(url_iamge)) {
            ig_state.setImageResource(R.mipmap.jmui_head_icon);
        } else {
            //glide 加载图片
            Glide.with(this).load(url_iamge).asBitmap().centerCrop().into(new BitmapImageViewTarget(ig_state) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    ig_state.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
        et_content.addTextChangedListener(new TextWatcher(tv_info));//输入字数监听
        et_content.setFocusable(true);
        et_content.requestFocus();
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while a save is running is ignored, and a save cannot start while a
                // recording is active.
                if (!isSend) {
                    if (isVoice) {
                        ToastUtils.showShort("正在录音,请先保存录音！");
                    } else {
                        note_title = et_note_title.getText().toString();
                        note_content = et_content.getText().toString();
                        KeyboardUtils.hideSoftInput(mAct);
                        // Cleared so that ids from an earlier failed attempt are not sent again
                        // with this one.
                        videoPathNetId = "";
                        et_content.setFocusable(false);
                        isSend = true;
                        tv_publish.setText("正在提交");
                        // Picks the first stage. With a video, its upload comes back in showDate's
                        // "1" branch; without one, recordings are uploaded next, or photos and the
                        // save run directly.
                        if (TextUtils.isEmpty(videoPathLocal)) {
                            if (arrayVoice != null && arrayVoice.size() > 0) {
                                callPostForAudio();
                            } else {
                                callPostForPic();
                            }
                        } else {
                            LogUtils.i("CourseMainNoteAddAct CourseMainNoteAddAct先上传图 视频" + videoPathLocal);
                            presenter.postFile(true, 1, videoPathLocal, course_id);
                        }
                    }
                }
            }
        });
        presenter.permissions(mAct);
        // tempList is built here for the first time; every later change to an attachment list
        // calls this again.
        initVoiceAdapte();
    }


    /**
     * Posts each recording with the total count. Results come back in showDate's "2" branch, whose
     * handler then moves on to photos. With no recordings it falls straight through to the photo
     * stage.
     */
    private void callPostForAudio() {
        if (arrayVoice != null && arrayVoice.size() > 0) {
            LogUtils.i("CourseMainNoteAddAct CourseMainNoteAddAct上传音频个数：" + arrayVoice.size());
            for (int i = 0; i < arrayVoice.size(); i++) {
                presenter.postFile(true, arrayVoice.size(), arrayVoice.get(i).path, course_id);
            }
        } else {
            callPostForPic();
        }
    }

    /**
     * With photos, each file is compressed on its own thread and posted, and the results arrive in
     * showDate's "0" branch. With no photos this is the final stage: it trims the id string, fills
     * in a default title and either refuses an empty note or calls saveNote.
     */
    private void callPostForPic() {
        if (selImageList.size() > 0) {
            presenter.showPrssion(false, "jpg", selImageList.size());
        }
        if (selImageList.size() > 0) {
            LogUtils.i("CourseMainNoteAddAct CourseMainNoteAddAct上传图片张数：" + selImageList.size());
            long oldTime = System.currentTimeMillis();
            for (int i = 0; i < selImageList.size(); i++) {
                LogUtils.i("图片路径》》》》》》》：" + selImageList.get(i).path);
                // Copied into a final local because the anonymous Thread reads the index later.
                final int finalI = i;
                new Thread() {
                    @Override
                    public void run() {
                        // Compression runs off the main thread, so each photo is posted only after
                        // its own compression finishes. Their order is not fixed.
                        File newFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(new File(selImageList.get(finalI).path));
                        if (!TextUtils.isEmpty(newFile.getAbsolutePath())) {
                            presenter.postFile(selImageList.size(), newFile.getPath(), course_id);
                        } else {
                            LogUtils.i("compress path 2 = " + newFile.getPath());
                        }
                    }
                }.start();
                // The threads run asynchronously, so this elapsed time covers only starting them,
                // not the compression itself.
                LogUtils.i("compress path 3 耗时 = " + (System.currentTimeMillis() - oldTime));
            }
        } else {
            LogUtils.i("CourseMainNoteAddAct CourseMainNoteAddAct 有视频+语音的情况。。。》》》》fid:" + videoPathNetId);
            // Drops the trailing comma left by the recording stage, for example "11,12," becomes
            // "11,12".
            if (videoPathNetId.endsWith(",")) {
                videoPathNetId = videoPathNetId.substring(0, videoPathNetId.length() - 1);
            }
            getTitleAndContent();
            // A tempList of size 1 holds only the add tile, so an empty body with no attachments
            // is refused and the form is unlocked for editing.
            if (TextUtils.isEmpty(note_content) && tempList.size() == 1) {
                ToastUtils.showShort("内容不可以为空！");
                isSend = false;
                tv_publish.setText("提交");
                if (et_content != null) {
                    et_content.setFocusable(true);
                    et_content.setFocusableInTouchMode(true);
                    et_content.requestFocus();
                    et_content.findFocus();
                }
            } else {
                if (multipleStatusView != null) {
                    multipleStatusView.showLoading();
                }
                // The outcome comes back through showDate; on failure the "3" branch unlocks the
                // form.
                presenter.saveNote(course_id, note_title, note_content, videoPathNetId);
            }
        }

    }

    /**
     * Reads both fields and supplies a title when it is empty. An empty body gives a fixed
     * placeholder; otherwise the first 15 characters of the body are used, for example a
     * 20-character body yields its first 15 and an 8-character body is used whole. The 15 matches
     * the title length warning.
     */
    private void getTitleAndContent() {
        note_title = et_note_title.getText().toString();
        note_content = et_content.getText().toString();
        if (TextUtils.isEmpty(note_title)) {
            if (TextUtils.isEmpty(note_content)) {
                note_title = "这家伙很懒，没有写标题。。。";
            } else {
                if(note_content.length()>=15){
                    note_title = note_content.substring(0,15);
                }else{
                    note_title = note_content;
                }
            }
        }
    }

    /**
     * Description：findView
     */
    private void findView() {
        // Binds the editor views and shares the status view with the presenter.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_info = (TextView) findViewById(R.id.tv_info);
        et_note_title = (EditText) findViewById(R.id.et_note_title);
        et_content = (EditText) findViewById(R.id.et_content);
        ig_state = (ImageView) findViewById(R.id.ig_state);
        tv_publish = (Button) findViewById(R.id.tv_publish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv.setOnClickListener(this);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        presenter.setMultipleStatusView(multipleStatusView);
    }

    /**
     * Binds the recording widgets. The save button ends the recording through onClick.
     */
    private void audioFindView() {
        note_new_voice_recyclerview = (RecyclerView) findViewById(R.id.note_new_voice_recyclerview);
        video_voice_layout = (LinearLayout) findViewById(R.id.video_voice_layout);
        fl_note_voice = (LinearLayout) findViewById(R.id.fl_note_voice);
        voice_save = (Button) findViewById(R.id.voice_save);
        note_voice_seekBar = (MySeekBar) findViewById(R.id.note_voice_seekBar);
        Tvnow_time = (TextView) findViewById(R.id.now_time);
        voice_button_text_seekbar_layout = (LinearLayout) findViewById(R.id.voice_button_text_seekbar_layout);
        voice_save.setOnClickListener(this);
    }


    /**
     * Warns with the given message on every change that leaves the text at or past the limit, for
     * example each keystroke from the 15th title character on.
     */
    private void maxLength(final EditText editText, final int length, final String des) {
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= length) {
                    ToastUtils.showShort(des);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Shows the first message and unlocks sending and editing. It needs at least one message,
     * because s[0] is read without a check.
     */
    public void showError(String...s) {
        ToastUtils.showLong(s[0]);
        isSend = false;
        if (et_content != null) {
            et_content.setFocusable(true);
            et_content.requestFocus();
        }
        if(tv_publish != null){
        }
    }

    /**
     * Presenter results are dispatched on s[0]: "1" video, "2" recordings, "0" photos, "3" save
     * failure. For the upload keys, object is cast to a List whose first element is a map of file
     * id to path.
     */
    @Override
    public void showDate(Object object, String... s) {
        if ("1".equals(s[0])) { //上传视频
            upVideoed((List) object);
        }
        if ("2".equals(s[0])) { //上传语音
            upAudioLoad((List) object);
        }

        if ("0".equals(s[0])) { //上传图片
            upPictured((List) object);
        }
        // Save failed, so the button text and content editing are restored for another try.
        if ("3".equals(s[0])) { //保存失败
            LogUtils.i(">>>>>>>>>>>>>>保存失败！");
            isSend = false;
            tv_publish.setText("提交");
            if (et_content != null) {
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                et_content.requestFocus();
                et_content.findFocus();
            }

        }
    }

    /**
     * Takes every key of the first map other than "-1" as the video's id and path; if there are
     * several, the last one iterated wins. It then continues with the recording stage.
     */
    private void upVideoed(List list) {
        this.model.clear();
        this.temp.clear();
        this.model.addAll(list);
        Map<String, String> mp = (Map) list.get(0);
        String name = "";
        for (Object s : mp.keySet()) {
            name = s.toString();
            if ((!"-1".equals(name))) {
                videoPathNetId = name;
                videoPathNet = mp.get(name);
            }
        }
        LogUtils.i("CourseMainNoteAddAct 视频上传 fid " + videoPathNetId);
        callPostForAudio();
    }

    /**
     * Keys without "-" are collected as ids with trailing commas, for example keys "11", "12" and
     * "-1" give "11,12,". These are put in front of the existing ids, so with video id "7" the
     * result is "11,12,7". It then continues with the photo stage.
     */
    private void upAudioLoad(List list) {
        this.model.clear();
        this.temp.clear();
        this.model.addAll(list);
        Map<String, String> mp = (Map) list.get(0);
        String name = "";
        String fids = "";
        LogUtils.i("CourseMainNoteAddAct   showListView ");
        for (Object s : mp.keySet()) {
            name = s.toString();
            if (!name.contains("-")) {
                fids +=name+",";
            }
        }
        LogUtils.i("CourseMainNoteAddAct提交之前的音频 ="+fids);
        videoPathNetId = TextUtils.isEmpty(videoPathNetId)?fids:(fids+videoPathNetId);
        LogUtils.i("CourseMainNoteAddAct 最后提交音频 filds ="+fids);
        callPostForPic();
    }

    /**
     * Final stage after photo uploads. Ids without "-" are stored in mapFile and joined, the
     * earlier video and recording ids are appended, and the trailing comma is trimmed. For example
     * "21,22," plus "11,12,7" gives "21,22,11,12,7".
     */
    private void upPictured(List list) {
        LogUtils.i(">>>>:"+list.get(0).toString());
        this.model.clear();
        this.temp.clear();
        this.model.addAll(list);
        Map<String, String> mp = (Map) list.get(0);
        String name = "";
        String filds = "";
        LogUtils.i("CourseMainNoteAddAct 图片插入测试 this.model " + model.size());
        LogUtils.i("CourseMainNoteAddAct 图片插入测试 showListView::::" + mp.size());
        LogUtils.i("CourseMainNoteAddAct 图片插入测试 showListView ");
        for (Object s : mp.keySet()) {
            name = s.toString();
            if (!name.contains("-")) {
                LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>新建笔记页面" +name);
                mapFile.put(name, mp.get(name));
                filds +=name+",";
            }
        }
        LogUtils.i("CourseMainNoteAddAct 最后提交前的视频和 语音 ="+videoPathNetId);
        if(!TextUtils.isEmpty(videoPathNetId)){
            filds += videoPathNetId;
        }
        if (filds.endsWith(",")) {
            filds = filds.substring(0, filds.length() - 1);
        }
        // Splitting gives the id count. An empty string still yields one element, which is why the
        // empty check below also tests filds itself.
        String[] filesarray = filds.split(",");
        LogUtils.i("CourseMainNoteAddAct 最后提交前 图片filds ="+filds);
        getTitleAndContent();
        // The note is refused only if the body is empty, the grid holds only the add tile and no
        // id was returned.
        if (TextUtils.isEmpty(note_content) && tempList.size() == 1 && filds.equals("")) {
            ToastUtils.showShort("内容不可以为空！");
            isSend = false;
            if (et_content != null) {
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                et_content.requestFocus();
                et_content.findFocus();
            }
            if(tv_publish != null){
            }
        } else {
            // Saves only once the id count equals all attachments. For example, 1 video, 2
            // recordings and 2 photos need 5 ids; a result with fewer ids leaves the save to a
            // later one.
            int allsize = videoList.size() + arrayVoice.size() + selImageList.size();
            LogUtils.i("一共有几个文件:" + (allsize));
            LogUtils.i("一共上传成功了几个:" + (filesarray.length));
            if (filesarray.length == allsize) {
                if (multipleStatusView != null) {
                    multipleStatusView.showLoading();
                }
                presenter.saveNote(course_id, note_title, note_content, filds);
            }
        }
    }

    /**
     * 设置适配器
     */
    private void initVoiceAdapte() {
        // Rebuilds the grid list in a fixed order: video, recordings, photos, materials, then the
        // add tile last. A new adapter is created on each call. Because the add tile is always
        // present, the list is never empty, and a video, when present, is at index 0.
        tempList.clear();
        tempList.addAll(videoList);
        tempList.addAll(arrayVoice);
        tempList.addAll(selImageList);
        tempList.addAll(mateaList);
        ImageItem item = new ImageItem();
        item.path = "lost";
        item.name = "1000000000";
        // "addicon" is the type the click handlers match to open the add menu.
        item.mimeType = "addicon";
        tempList.add(item);
        LogUtils.i("大集合" + tempList.size());
        LogUtils.i("大集合" + tempList.toString());
        LogUtils.i("大集合" + tempList.get(0).path);
        voiceadapter = new MyRecylerViewAdapter(this, tempList, true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        note_new_voice_recyclerview.setLayoutManager(layoutManager);
        note_new_voice_recyclerview.setAdapter(voiceadapter);
        note_new_voice_recyclerview.setItemAnimator(new DefaultItemAnimator());
        //衔接各种点击监听
        voiceadapter.setOnClickCll(new MyRecylerViewAdapter.onClickCll() {
            @Override
            public void imagerViewOnClick(int postion, String type) {
                RomevItem(postion, type);
            }

            @Override
            public void IitemOnClick(int postion, String type) {
                ItemClick(postion, type);
            }
        });
    }

    /**
     * Ensures the audio folder exists and creates a uniquely named mp3 there. That file is deleted
     * again, leaving only its name for MP3Recorder to write to. If the file cannot be created,
     * recordFile stays null and nothing starts.
     */
    private void startRecording() {
        String filename = Constants.path.audio;
        String fileName = "lhwl" + System.currentTimeMillis();
        File dir = new File(Constants.path.audio);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(filename);
        try {
            // If creating the file fails, recording does not start.
            recordFile = File.createTempFile("lhwl", ".mp3", dir);
        } catch (IOException e) {
            recordFile = null;
            LogUtils.i("CourseMainNoteAddAct startRecording createTempFile catch= " + e.toString());
            return;
        }
        if (recordFile.exists()) {
            recordFile.delete();
        }
        mRecorder = new MP3Recorder(recordFile);
        try {
            mRecorder.start();
            isVoice = true;
            // Reposts itself every second, advances count, and updates the time text and seek bar.
            // At 60 ticks it stops the recording, so a clip lasts about one minute at most.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(this, 1000);
                    count++;
                    Tvnow_time.setText(ShowTime(count * 1000));
                    note_voice_seekBar.setProgress(count);
                    if (count >= 60) {
                        stopRecording();
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
        } catch (Exception  e) {
            LogUtils.i("CourseMainNoteAddAct startRecording catch= " + e.toString());
        }
    }

    /**
     * Leaving the screen ends and keeps any running recording, and removes all pending handler
     * callbacks so the ticker stops.
     */
    @Override
    public void onPause() {
        super.onPause();//停止所有handler
        stopRecording();
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Acts only when a file exists and the recorder is still running. It resets the timer display,
     * then adds the clip as an audio tile, shows the media layout, hides the recording controls
     * and rebuilds the grid.
     */
    private void stopRecording() {
        if (recordFile != null) {
            if (note_voice_seekBar != null) {
                note_voice_seekBar.setProgress(0);
            }
            if (Tvnow_time != null) {
                Tvnow_time.setText("00:00");
            }
            if (mRecorder != null && mRecorder.isRecording()) {
                mRecorder.stop();
                handler.removeCallbacksAndMessages(null);
                count = 0;
                isVoice = false;
                voicePathNote = String.valueOf(recordFile);
                LogUtils.i("CourseMainNoteAddAct videoPathNetId  path = " + voicePathNote);
                if (!TextUtils.isEmpty(voicePathNote)) {
                    ImageItem audioBean = new ImageItem();
                    audioBean.path = voicePathNote;
                    audioBean.name = "";
                    audioBean.mimeType = "audio";
                    arrayVoice.add(audioBean);
                    video_voice_layout.setVisibility(View.VISIBLE);
                    voice_button_text_seekbar_layout.setVisibility(View.GONE);
                    initVoiceAdapte();
                }
            }
        }
    }

    /**
     * Turns milliseconds into "mm:ss". Hours are computed but not shown, and minutes wrap at 60.
     * For example 65000 becomes 65 seconds, which gives "01:05".
     */
    public String ShowTime(int time) {
        time /= 1000;
        int minute = time / 60;
        int hour = minute / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Checks through PackageManager whether RECORD_AUDIO is granted to the package name given as a
     * literal.
     */
    private boolean isDeviceJurisDiction() {
        boolean b = true;
        int ret = 0;
        PackageManager pm = this.getApplicationContext().getPackageManager();
        ret = pm.checkPermission("android.permission.RECORD_AUDIO", "com.mimerio.foshans");
        if (PackageManager.PERMISSION_GRANTED == ret) {
            b = true;
        } else {
            b = false;
        }
        if (b) {
            LogUtils.i("录音权限有权限的");
        } else {
            LogUtils.i("录音权限有权限的");
        }
        return b;
    }

    /**
     * From API 23 on, asks for RECORD_AUDIO when it is not yet granted. Recording is not started
     * here; the user picks the recording item again after granting.
     */
    private void OpenDevice() {
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {
                    Manifest.permission.RECORD_AUDIO};
            for (String str : permissions) {

                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }

        }
    }

    /**
     * Same check as for audio, but for WRITE_EXTERNAL_STORAGE, which the recording flow needs
     * before a file is written.
     */
    private boolean isSDiction() {
        boolean b = true;
        int ret = 0;
        PackageManager pm = this.getApplicationContext().getPackageManager();
        ret = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.mimerio.foshans");
        if (PackageManager.PERMISSION_GRANTED == ret) {
            b = true;
        } else {
            b = false;
        }
        if (b) {
            LogUtils.i("有权限的");
        } else {
            LogUtils.i("没有权限");
        }
        return b;
    }

    /**
     * From API 23 on, asks for storage permission when it is missing. As with audio, the user
     * starts recording again afterwards.
     */
    private void OpenSDDevice() {
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String str : permissions) {

                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
            return;
        }
    }

    /**
     * 是否退出编辑
     */
    private void ShowDialog() {
        // Creates the dialog once and reuses it. Confirming hides the keyboard and closes the
        // activity.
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

    /**
     * The back key only opens the quit dialog; super is not called for it, so the activity closes
     * only by confirming.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Removes a tile by type. Recordings, photos and materials are matched by the path of tempList
     * at the tapped position. Removing the video clears all its paths so another can be recorded.
     * The add tile opens the add menu instead, and the grid is rebuilt afterwards.
     */
    private void RomevItem(int postion, String type) {
        if (!isSend) {
            if (!TextUtils.isEmpty(type)) {
                if ("video".equals(type)) {
                    // Index 0 is enough because the add menu allows only one video.
                    videoList.remove(0);
                    videoPathLocal = "";
                    videoPathNet = "";
                    videoPathNetId = "";
                } else if ("audio".equals(type)) { //删除语音
                    if (arrayVoice != null && arrayVoice.size() > 0) {
                        for (int i = 0; i < arrayVoice.size(); i++) {
                            if (arrayVoice.get(i).path.equals(tempList.get(postion).path)) {
                                arrayVoice.remove(i);
                            }
                        }
                    }
                } else if ("image".equals(type) || "image/jpeg".equals(type) || "image/png".equals(type) || "image/gif".equals(type)) { //删除照片
                    if (selImageList != null && selImageList.size() > 0) {
                        for (int i = 0; i < selImageList.size(); i++) {
                            if (selImageList.get(i).path.equals(tempList.get(postion).path)) {
                                selImageList.remove(i);
                            }
                        }
                    }
                } else if ("material".equals(type)) {   //暂时没有界面逻辑
                    if (mateaList != null && mateaList.size() > 0) {
                        for (int i = 0; i < mateaList.size(); i++) {
                            if (mateaList.get(i).path.equals(tempList.get(postion).path)) {
                                mateaList.remove(i);
                            }
                        }
                    }
                } else if ("addicon".equals(type)) {
                    isAddItme();
                    return;
                }

                initVoiceAdapte();
            }
        }
    }

    /**
     * A video or recording opens in the media screen by its local path; a video is always at
     * tempList index 0. A photo opens the preview with the whole photo list and its index there,
     * and the preview reports back with REQUEST_CODE_PREVIEW.
     */
    private void ItemClick(int postion, String type) {
        if (!isSend) {
            if (!TextUtils.isEmpty(type)) {
                if ("video".equals(type)) {
                    if (isVoice) {
                        ToastUtils.showShort("正在录音,请先保存录音！");
                    } else {
                        if (!isSend) {
                            callVideoUI("", tempList.get((0)).path);
                        }
                    }
                } else if ("audio".equals(type)) { //点击开启语音
                    if (isVoice) {
                        ToastUtils.showShort("正在录音,请先保存录音！");
                    } else {
                        if (!isSend) {
                            callVideoUI("", tempList.get((postion)).path);
                        }
                    }
                } else if ("image".equals(type) || "image/jpeg".equals(type) || "image/png".equals(type) || "image/gif".equals(type)) {
                    if (isVoice) {
                        ToastUtils.showShort("正在录音,请先保存录音！");
                    } else {
                        if (!isSend) {
                            // Stays 0 when no photo path matches, so the preview then starts at
                            // the first photo.
                            int position = 0;
                            if (selImageList != null && selImageList.size() > 0) {
                                for (int i = 0; i < selImageList.size(); i++) {
                                    if (tempList.get(postion).path.equals(selImageList.get(i).path)) {
                                        position = i;
                                    }
                                }
                            }
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("extra_image_items", selImageList);
                            bundle1.putInt("selected_image_position", position);
                            bundle1.putBoolean("extra_from_items", true);
                            bundle1.putBoolean("is_show_del_button", true);
                            MyARouter.StartForResultARouter("/app_service/GuideLocalAct", bundle1, mAct, REQUEST_CODE_PREVIEW);
                        }
                    }
                } else if ("material".equals(type)) { //暂时没有逻辑
                } else if ("addicon".equals(type)) {
                    // The add menu opens only when onMoreClick returns false.
                    if (!onMoreClick(tv_publish)) {
                        isAddItme();
                    }
                }
            }
        }
    }

    /**
     * Offers video, photos and recording. The list order fixes the switch indexes 0, 1 and 2.
     */
    private void isAddItme() {
        if (isVoice) {
            ToastUtils.showShort("正在录音,请先保存录音！");
        } else {
            List<String> list = new ArrayList<>();
            list.add("视频");
            list.add("照片");
            list.add("录音");
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0: //选择视频
                            if (!isSend) {
                                if (TextUtils.isEmpty(videoPathNet) && TextUtils.isEmpty(videoPathLocal)) {
                                    // Request code 13 is matched in onActivityResult to read the
                                    // recorded video's path.
                                    ARouter.getInstance().build("/app_media/MovieRecorderAct").navigation(NotAddAct.this, 13);
                                } else {
                                    ToastUtils.showShort("只能发布一个视频！请删除原视频再录制！");
                                }
                            }
                            break;
                        case 1: //选择照片
                            if (!isSend) {
                                if (selImageList.size() < maxImgCount) {
                                    // The picker also allows capturing a photo with the camera,
                                    // through the given file provider authority.
                                    Matisse.from(NotAddAct.this)
                                            .choose(MimeType.ofAll())
                                            .countable(true)
                                            .capture(true)
                                            .captureStrategy(new CaptureStrategy(true, "com.mimerio.foshans.provider"))
                                            .theme(R.style.Matisse_Dracula)
                                            .maxSelectable(maxImgCount - selImageList.size())
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(new GlideEngine())
                                            .forResult(REQUEST_CODE_SELECT);
                                } else {
                                    ToastUtils.showShort("只能发布最多八张图片！请删除原图片在选择！");
                                }
                            }
                            break;
                        case 2: //选择语音
                            if (!isSend) {
                                // Checks audio permission first, then storage, then the count. A
                                // size above 2 means three clips already exist.
                                if (!isDeviceJurisDiction()) {
                                    OpenDevice();
                                } else {
                                    if (!isSDiction()) {
                                        OpenSDDevice();
                                    } else {
                                        int size = arrayVoice.size();
                                        if (size > 2) {
                                            ToastUtils.showShort("最多录制3个！请删除原录音在选择！");
                                        } else {
                                            voice_button_text_seekbar_layout.setVisibility(View.VISIBLE);
                                            startRecording();
                                        }

                                    }
                                }
                            }
                            break;

                    }
                }
            }, list);
        }

    }

    /**
     * Stores the time of the latest resume in start.
     */
    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    /**
     * Does nothing for an empty path. Otherwise it opens the media screen with the path, URL and a
     * "local" marker under the shared constant keys.
     */
    private void callVideoUI(String url, String path) {
        if (!TextUtils.isEmpty(path)) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.key3, path);
            bundle.putString(Constants.key4, url);
            bundle.putString(Constants.key5, "local");
            bundle.putBoolean("TRANSITION", true);
            ARouter.getInstance().build("/app_media/MediaAct").with(bundle).navigation(); //打开本地
        }
    }

    /**
     * The dialog is shown only while the activity is not finishing, but it is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        //平铺类型
        SelectDialog dialog = new SelectDialog(this,
                R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;

    }

    /**
     * Holds the list returned by the last photo preview.
     */
    ArrayList<ImageItem> images = null;//公共变量

    /**
     * -1 is Activity.RESULT_OK. A picker result with data adds one photo item per returned Uri,
     * converted to a file path. A picker result without data starts a camera capture whose target
     * path is saved in takePhotoPath. The capture result has no data and adds that saved path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("CourseMainNoteAddAct CourseMainNoteAddAct requestCode = " + requestCode + "，，，resultCode = " + resultCode+"data:"+data);
        if(data!=null) {
            if (requestCode == REQUEST_CODE_SELECT && resultCode == -1) { //照片返回
                mSelected = new ArrayList<>();
                for (Uri uri : Matisse.obtainResult(data)) {
                    mSelected.add(ImagePicker.getInstance().getRealFilePath(this, uri));
                }
                LogUtils.i( " = " + requestCode + "，，，resultCode = " + resultCode + ":" + mSelected);
                if (mSelected != null) {
                    for (int i = 0; i < mSelected.size(); i++) {
                        ImageItem photoBean = new ImageItem();
                        photoBean.path = mSelected.get(i);
                        photoBean.mimeType = "image";
                        selImageList.add(photoBean);
                    }
                    initVoiceAdapte();
                }
            }
        }else{
            if (requestCode == REQUEST_CODE_SELECT && resultCode == -1) { //照片返回
                 MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(this);
                 mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.mimerio.foshans.provider"));
                mediaStoreCompat.dispatchCaptureIntent(this, REQUEST_CODE_TAKE_PHOTO);
                takePhotoPath = mediaStoreCompat.getCurrentPhotoPath();
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == -1) { //拍照返回
                String currentPhotoPath = takePhotoPath;
                LogUtils.i( " = " + requestCode + "，，，拍照哦resultCode = " + resultCode + ":" + currentPhotoPath);
                if (currentPhotoPath != null) {
                        ImageItem photoBean = new ImageItem();
                        photoBean.path = currentPhotoPath;
                        photoBean.mimeType = "image";
                        selImageList.add(photoBean);
                    initVoiceAdapte();
                }
            }
        }


        // Result code 1005 comes from the photo preview and replaces the photo list with the list
        // it returns.
        if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) { //预览结果返还
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    initVoiceAdapte();
                }
            }
        }else if (requestCode == 13 && resultCode == -1) {
            //视频返回
            videoPathLocal = data.getStringExtra("path");
            LogUtils.i("CourseMainNoteAddAct path = " + videoPathLocal);
            if (!TextUtils.isEmpty(videoPathLocal)) {
                ImageItem viodeBean = new ImageItem();
                viodeBean.path = videoPathLocal;
                viodeBean.name = "";
                viodeBean.mimeType = "video";
                videoList.add(viodeBean);
                initVoiceAdapte();
            }

        }
    }

}
