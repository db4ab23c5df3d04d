/*
 * Edits an existing note. The screen reads the note from the launching intent, fills in the title
 * and content, and shows its video, audio, image and material attachments in one grid. The user
 * can remove attachments, or add a recorded video, picked or captured images, or audio recordings
 * of up to 60 seconds. Saving uploads any local files through the presenter in a fixed chain:
 * video, then audio, then images. Each presenter reply arrives in showDate and starts the next
 * step. The last step joins every collected file id and calls presenter.editNote. The flags isSend
 * and isVoice block most taps while a save or a recording is running.
 */
package app_note.ui.note;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import app_note.module.NoteData;
import app_note.presenter.NotEditePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.czt.mp3recorder.MP3Recorder;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.HtmlUtils;
import com.mimerio.basicres.utils.adapter.MyRecylerViewAdapter;
import com.mimerio.basicres.utils.commconstants.Constants_Note;
import com.mimerio.basicres.utils.commconstants.Constants_User;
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

import matisse.Matisse;
import matisse.MimeType;
import matisse.engine.impl.GlideEngine;
import matisse.internal.entity.CaptureStrategy;
import matisse.internal.utils.MediaStoreCompat;

/**
 * The screen is opened through its router path. The presenter reports every upload result and
 * failure back through the ICommIView showDate callback.
 */
@Route(path = "/app_note/NoteEditAct")
public class NoteEditAct extends BaseActivity<NotEditePresenter> implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * REQUEST_CODE_SELECT and IMAGE_PICKER are both 100, so a result for either one enters the
     * same branch of onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int IMAGE_PICKER = 100;
    /**
     * The image preview screen is started with this code, and onActivityResult treats it as a
     * preview return only when the result code is 1005.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * The camera is dispatched with this code. The photo path is read back from takePhotoPath, not
     * from the result intent.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 102;
    /**
     * Filled just after the camera intent is dispatched, so the path is already known when the
     * camera result arrives.
     */
    private String takePhotoPath; // the photo the camera was asked for
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Rebuilt on each picker result, holding the file paths converted from the Matisse URIs.
     */
    List<String> mSelected; // 照片选择后的集合
    /**
     * Created in presenterInit. findView calls presenter.setMultipleStatusView, so this must be
     * set before initView runs.
     */
    public NotEditePresenter presenter;
    /**
     * Static reference to the current screen, set in initView. It is used to read the intent, to
     * hide the keyboard and as the context for routing.
     */
    public static AppCompatActivity mAct;
    Toolbar toolbar;
    ImageView back_iv;
    TextView tv_address;
    TextView tv_info;
    EditText et_note_title;
    EditText et_note_content;
    ImageView ig_state;
    Button tv_publish;
    TextView tv_title;

    /**
     * Holds the server images loaded by callPic plus images picked or taken here. Its size is
     * capped at maxImgCount when the picker is opened.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
    /**
     * The picker is limited to maxImgCount minus the images already held. For example, 3 held
     * images leave room for 5 more.
     */
    private int maxImgCount = 8;               //允许选择图片最大数
    /**
     * Read from the intent and passed to every upload call and to editNote.
     */
    private String course_id;
    private String note_id = "";
    /**
     * Holds either the server path of the note's video or the path returned by the recorder. Only
     * a path starting with /storage/ or /data/ is uploaded on save.
     */
    private String videoPathLocal = "";
    /**
     * Set from the video upload reply in upVideoed. upAudioLoad later puts the audio ids in front
     * of it.
     */
    private String videoPathNetId = "";
    private String videoPathNet = "";
    private String noet_a_v_i_finds = "";
    /**
     * A comma-terminated id string. Both callAudio and callmaterial append to it.
     */
    private String noet_Audio_finds = "";

    private String noet_Files_finds = "";
    private String noet_imager_finds = "";
    /**
     * Each map holds one attachment as a pair of its path and its id, plus a "finds" entry with
     * that id. endSubmit joins the "finds" values, and the delete methods match entries by their
     * path key.
     */
    private List<Map<String, String>> notefinds = new ArrayList<>();
    /**
     * The grid of attachment tiles, rebuilt by initVoiceAdapte.
     */
    RecyclerView note_new_voice_recyclerview;

    /**
     * Images the preview screen reports as deleted. Their ids are removed from notefinds.
     */
    private ArrayList<ImageItem> delteImageList = new ArrayList<>();
    /**
     * initVoiceAdapte rebuilds it in a fixed order: video, audio, images, material, then the add
     * tile last. Adapter positions index into this list.
     */
    private ArrayList<ImageItem> tempList = new ArrayList<>(); //这个数组中包含了所有选择的，视频，录音，照片，和校本
    /**
     * The add dialog refuses a second video while a video path is set, so this list normally holds
     * at most one item.
     */
    private ArrayList<ImageItem> videoList = new ArrayList<>();//视频
    private MyRecylerViewAdapter voiceadapter;
    private ArrayList<ImageItem> mateaList = new ArrayList<>(); //校本

    /**
     * The note being edited, taken from the intent. It can be null, and then nothing is
     * pre-filled.
     */
    NoteData.DataBean noteDesData;
    private String note_title;
    /**
     * Captured when publish is tapped. endSubmit uses it for the empty-content check and for the
     * edit request.
     */
    private String content;
    /**
     * Set true when publish is tapped. It goes back to false on the empty-content rejection or on
     * the failure callback "3". While it is true, tile taps and removals are ignored.
     */
    boolean isSend = false;

    boolean isHttpImage = false;
    /**
     * The number of local images counted in callPostForPic. The background upload thread reads it.
     */
    int upSize = 0;
    /**
     * Replaced on each upload reply by the first map of the reply list.
     */
    Map<String, String> temp = new HashMap<>();
    /**
     * Collects the id and value pairs from image upload replies.
     */
    Map<String, String> mapFile = new HashMap<>();
    List<Map> model = new ArrayList<>();
    ArrayList<ImageItem> images = null;
    /**
     * Created on first use in ShowDialog and reused after that.
     */
    QuitCourseDialog dialog;//退出dialog提示

    @Override
    protected int getLayoutResId() {
        // The layout that findView and audioFindView bind to.
        return R.layout.act_note_edit_layout;
    }

    @Override
    protected void presenterInit() {
        // Must run before initView, because findView uses the presenter.
        presenter = new NotEditePresenter(this, this);
        presenter.init();
    }

    /**
     * Created fresh for each recording in startRecording.
     */
    MP3Recorder mRecorder;
    /**
     * The mp3 target of the current or last recording. stopRecording only acts when it is
     * non-null.
     */
    private File recordFile;
    /**
     * Seconds elapsed in the current recording. It drives the timer text and the seek bar, and
     * stopRecording sets it back to 0.
     */
    private int count = 0;
    /**
     * Holds the audio items loaded from the server plus new recordings. The record option refuses
     * a new recording once it holds three.
     */
    private ArrayList<ImageItem> arrayVoice = new ArrayList<ImageItem>();
    /*录音界面*/
    TextView Tvnow_time;
    LinearLayout video_voice_layout;//显示视频和录音的布局
    LinearLayout fl_note_voice;
    /**
     * Tapping it ends the recording through stopRecording.
     */
    Button voice_save;
    /**
     * Its progress is the number of seconds recorded, from 0 up to the 60-second stop.
     */
    MySeekBar note_voice_seekBar;

    /**
     * Set to the recorded file's path when a recording stops.
     */
    private String voicePathNote = ""; //语音路径
    /**
     * True from a successful recorder start until stopRecording. While it is true, publish and
     * tile taps only show a toast.
     */
    private boolean isVoice = false;//是否录音中
    /**
     * Runs the one-second recording timer on the main thread. stopRecording and onPause clear all
     * of its callbacks.
     */
    Handler handler = new Handler();


    /**
     * Binds the views, reads the note, course id and note id from the intent, wires the publish
     * button, and pre-fills the editor when a note was passed in.
     */
    @Override
    public void initView() {
        findView();
        audioFindView();

        // Must be set before the intent reads below, because they go through mAct.
        mAct = this;
        noteDesData = (NoteData.DataBean) mAct.getIntent().getSerializableExtra(Constants.key1);
        course_id = mAct.getIntent().getStringExtra(Constants.key2);
        note_id = mAct.getIntent().getStringExtra(Constants.item_id);
        tv_title.setText("修改笔记");
        tv_publish.setText("保存");
        tv_address.setText(SPUtils.getInstance().getString(Constants_User.pet_name));
        // Resets the flag to false. While it stays false, the publish handler takes the upload
        // chain. If it is true, publish goes straight to endSubmit.
        SPUtils.getInstance().put(Constants_Note.isNoteUpdate, false);
        //将顶部的Toolbar作为ActionBar添加
        mAct.setSupportActionBar(toolbar);

        // Toolbar navigation closes the screen at once, without the confirmation that the back key
        // and back_iv show.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only shows a toast once the length reaches 2000. The listener itself does not trim the
        // text.
        maxLength(et_note_content, 2000, "笔记内容不能超过2000个字符");
        et_note_content.addTextChangedListener(new TextWatcher(tv_info));

        // Chooses where the save chain starts. A local video such as "/storage/emulated/0/v.mp4"
        // is uploaded first. Otherwise the chain starts at audio when recordings exist, or at
        // images.
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A save is refused while recording, so an unfinished recording cannot be left out
                // of the upload.
                if (isVoice) {  //如果是正在录音
                    ToastUtils.showShort("正在录音,请先保存录音！");
                } else {
                    // Guards against a double tap starting a second upload chain while the first
                    // one is still running.
                    if (!isSend) {   //如果不是正在发布
                        note_title = et_note_title.getText().toString();

                        content = et_note_content.getText().toString();
                        KeyboardUtils.hideSoftInput(mAct);
                        isSend = true;
                        tv_publish.setText("正在提交");

                        if (SPUtils.getInstance().getBoolean(Constants_Note.isNoteUpdate)) {
                            endSubmit();
                        } else {
                            LogUtils.i("CourseMainNoteEditAct CourseMainNoteEditAct content" + content);
                            // The content is locked during the upload. The empty-content check and
                            // the failure callback make it focusable again.
                            et_note_content.setFocusable(false);
                            if (TextUtils.isEmpty(videoPathLocal)) { //如果 本地视频为空
                                if (arrayVoice != null && arrayVoice.size() > 0) { // 音频不为空
                                    callPostForAudio();
                                } else {
                                    callPostForPic();
                                }
                            } else {
                                LogUtils.i("CourseMainNoteEditAct CourseMainNoteEditAct先上传图 视频" + videoPathLocal);
                                // Only paths with these prefixes count as files on the device. Any
                                // other video path is treated as already on the server, and the
                                // chain skips to audio.
                                if (videoPathLocal.startsWith("/storage/") || videoPathLocal.startsWith("/data/")) {   //本地视频需先上传
                                    // The reply comes back through showDate with type "1".
                                    // upVideoed then continues with the audio step.
                                    presenter.postFile(true, 1, videoPathLocal, course_id);
                                } else {
                                    if (arrayVoice != null && arrayVoice.size() > 0) {
                                        callPostForAudio();
                                    } else {
                                        callPostForPic();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        presenter.permissions(mAct);//请求权限

        // The pre-fill below runs only when a note was passed in. Otherwise the grid is built on
        // the first attachment added.
        if (noteDesData != null) {
/*-----------标题和内容的设置----------------*/
            et_note_title.setText(HtmlUtils.getInstance().replaceTag(noteDesData.getTitle()));
            et_note_content.setText(HtmlUtils.getInstance().replaceTag(noteDesData.getContent()));
/*----------加载图片视频校本的方法------*/
            tempList.clear();
            // These four loaders each add entries to notefinds and to the attachment lists.
            // callVideo also sets videoPathLocal, so the publish handler's prefix check decides
            // whether the server video is sent again.
            callVideo(); //加载视频
            callAudio(); //加载音频
            callPic();   //加载图片
            callmaterial(); //加载校本

            noet_a_v_i_finds = noet_Audio_finds + noet_Files_finds + noet_imager_finds + videoPathNet;
            LogUtils.i("这是服务器返回的来的所有的finds" + noet_a_v_i_finds + "\n" +
                    "这是服务器返回的来的添加到集合里的数据:" + notefinds.size() + "\n" +
                    "这是服务器返回的来的添加到集合里的数据:" + notefinds.toString());

            // Rebuilds tempList from the four lists and adds the add tile.
            initVoiceAdapte();
        }
    }

    /**
     * Turns each server material entry into a grid item with mimeType "material", records its id
     * in notefinds, and appends the id to noet_Audio_finds.
     */
    private void callmaterial() {

        if ((noteDesData.getNote_files().getMaterial() != null && noteDesData.getNote_files().getMaterial().size() > 0)) {

            for (int i = 0; i < noteDesData.getNote_files().getMaterial().size(); i++) {
                ImageItem materialBean = new ImageItem();
                materialBean.path = noteDesData.getNote_files().getMaterial().get(i).getOriginal();
                materialBean.name = noteDesData.getNote_files().getMaterial().get(i).getFid();
                materialBean.mimeType = "material";
                mateaList.add(materialBean);
                tempList.addAll(mateaList);
                Map<String, String> map = new HashMap<>();
                noet_Audio_finds = noet_Audio_finds + noteDesData.getNote_files().getMaterial().get(i).getFid() + ",";
                map.put(noteDesData.getNote_files().getMaterial().get(i).getOriginal(), noteDesData.getNote_files().getMaterial().get(i).getFid());
                map.put("finds", noteDesData.getNote_files().getMaterial().get(i).getFid());
                notefinds.add(map);
            }
            LogUtils.i("音频finds:" + noet_Audio_finds);
        }
    }

    /**
     * Turns each server audio entry into an item with mimeType "audio". callPostForAudio uploads
     * such an entry again only if its stored path begins with /storage/ or /data/.
     */
    private void callAudio() {

        if ((noteDesData.getNote_files().getAudio() != null && noteDesData.getNote_files().getAudio().size() > 0)) {

            for (int i = 0; i < noteDesData.getNote_files().getAudio().size(); i++) {
                ImageItem audioBean = new ImageItem();
                audioBean.path = noteDesData.getNote_files().getAudio().get(i).getOriginal();
                audioBean.name = noteDesData.getNote_files().getAudio().get(i).getFid();
                audioBean.mimeType = "audio";
                arrayVoice.add(audioBean);
                tempList.addAll(arrayVoice);
                Map<String, String> map = new HashMap<>();
                // Each id is followed by a comma. Two ids "a" and "b" give "a,b,".
                noet_Audio_finds = noet_Audio_finds + noteDesData.getNote_files().getAudio().get(i).getFid() + ",";
                map.put(noteDesData.getNote_files().getAudio().get(i).getOriginal(), noteDesData.getNote_files().getAudio().get(i).getFid());
                map.put("finds", noteDesData.getNote_files().getAudio().get(i).getFid());
                notefinds.add(map);
            }
            LogUtils.i("音频finds:" + noet_Audio_finds);
        }
    }

    /**
     * Rebuilds selImageList from the server image list. Clearing it first means a second load does
     * not duplicate images.
     */
    private void callPic() {
        selImageList.clear();
        if (noteDesData.getNote_files().getImage() != null && noteDesData.getNote_files().getImage().size() > 0) {
            if (noteDesData.getNote_files().getImage() != null && noteDesData.getNote_files().getImage().size() > 0) {
                for (int i = 0; i < noteDesData.getNote_files().getImage().size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    ImageItem item = new ImageItem();
                    item.path = noteDesData.getNote_files().getImage().get(i).getOriginal();
                    item.name = noteDesData.getNote_files().getImage().get(i).getFid();
                    item.mimeType = "image";
                    selImageList.add(item);
                    tempList.addAll(selImageList);
                    // This path-to-id map has the same shape that deletImagerFinds builds, so a
                    // preview deletion can find the entry again by equality.
                    map.put(item.path, noteDesData.getNote_files().getImage().get(i).getFid());
                    map.put("finds", noteDesData.getNote_files().getImage().get(i).getFid());
                    notefinds.add(map);
                    noet_imager_finds = noet_imager_finds + noteDesData.getNote_files().getImage().get(i).getFid() + ",";
                }
            }
            LogUtils.i("CourseMainNoteEditAct callPic" + " selImageList" + selImageList.size());
            for (ImageItem item : selImageList) {
                LogUtils.i("CourseMainNoteEditAct callPic" + " path = " + item.path);
            }

            LogUtils.i("图片的finds:" + noet_imager_finds);
        }
    }

    /**
     * Only the first server video is used, because a note carries at most one video here.
     */
    private void callVideo() {
        if (noteDesData.getNote_files().getVideo() != null && noteDesData.getNote_files().getVideo().size() > 0) {
            videoPathLocal = noteDesData.getNote_files().getVideo().get(0).getOriginal();
            videoPathNet = noteDesData.getNote_files().getVideo().get(0).getFid();
            ImageItem videoBean = new ImageItem();
            videoBean.path = noteDesData.getNote_files().getVideo().get(0).getOriginal();
            videoBean.name = noteDesData.getNote_files().getVideo().get(0).getFid();
            videoBean.mimeType = "video";
            videoList.add(videoBean);
            tempList.addAll(videoList);
            Map<String, String> map = new HashMap<>();
            map.put(noteDesData.getNote_files().getVideo().get(0).getOriginal(), noteDesData.getNote_files().getVideo().get(0).getFid());
            map.put("finds", noteDesData.getNote_files().getVideo().get(0).getFid());
            notefinds.add(map);//如果是视频，将只有一个
            LogUtils.i("视频的finds:" + videoPathLocal);
        }
    }

    /*音频上传*/
    private void callPostForAudio() { //处理音频
        if (arrayVoice != null & arrayVoice.size() > 0) {
            int updateSize = 0;
            for (ImageItem path : arrayVoice) {
                if (path.path.startsWith("/storage/") || path.path.startsWith("/data/")) {
                    updateSize = updateSize + 1;
                }
            }
            if (updateSize > 0) {
                presenter.postFilesAudio(updateSize, arrayVoice, course_id);
            } else {
                callPostForPic();
            }
        } else {
            callPostForPic();//如果音频为空直接上传图片
        }
    }

/*照片上传*/

    private void callPostForPic() {//上传顺序：视频 --> 音频 --> 图片 --> 提交笔记
        if (selImageList.size() > 0) {
            LogUtils.i("CourseMainNoteEditAct  图片总数：" + selImageList.size());
            isHttpImage = presenter.isNetPicture(selImageList);
            upSize = 0;
            for (ImageItem item : selImageList) {
                LogUtils.i("CourseMainNoteEditAct 本地图片 " + item.path);
                if (item.path.startsWith("/storage/") || item.path.startsWith("/data/")) {
                    upSize = upSize + 1;
                }
            }

            if (upSize > 0) {
                LogUtils.i("CourseMainNoteEditAct 进入图片提交 ");
                presenter.showPrssion(false, "jpg", upSize);
                isHttpImage = presenter.isNetPicture(selImageList);
                // postFiles runs on a new thread, off the main thread. It reads selImageList and
                // upSize from there.
                new Thread() {
                    @Override
                    public void run() {
                        presenter.postFiles(upSize, selImageList, course_id);
                    }
                }.start();
            } else {
                endSubmit();
            }
        } else {
            endSubmit();
        }
    }

    //最大输入长度
    private void maxLength(EditText editText, final int length, final String des) {
        // The toast fires on every change while the text is at or above the limit. At 2000
        // characters, each further edit toasts again.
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

    @SuppressLint("WrongViewCast")
    private void findView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_info = (TextView) findViewById(R.id.tv_info);
        et_note_title = (EditText) findViewById(R.id.et_note_title);
        et_note_content = (EditText) findViewById(R.id.et_content);
        ig_state = (ImageView) findViewById(R.id.ig_state);
        tv_publish = (Button) findViewById(R.id.tv_publish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv.setOnClickListener(this);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        // The presenter gets the status view here. endSubmit also shows loading on it before the
        // edit request.
        presenter.setMultipleStatusView(multipleStatusView);
    }

    /**
     * Joins the "finds" value of each notefinds entry into one id string and drops the trailing
     * comma. Entries with ids "a" and "b" give "a,b". It sends the edit request unless the content
     * is empty and the grid holds only the add tile.
     */
    private void endSubmit() {
        String filds = "";
        if (notefinds != null && notefinds.size() > 0) {
            for (int i = 0; i < notefinds.size(); i++) {
                filds = filds + notefinds.get(i).get("finds") + ",";
            }
        }
        if (filds.endsWith(",")) {
            filds = filds.substring(0, filds.length() - 1);
        }
        LogUtils.i("NoteAddAct 最后提交前 图片" + "filds =" + filds);
        LogUtils.i("NoteAddAct 最后提交前 图片" + "filds>>>>>>>" + "noteid" + note_id);
        // tempList always ends with the add tile, so a size of 1 means the note has no
        // attachments. With empty content, the submit is refused.
        if (TextUtils.isEmpty(content) && tempList.size() == 1) {
            ToastUtils.showShort("内容不可以为空！");
            isSend = false;
            tv_publish.setText("提交");
            if (content != null) {
                et_note_content.setFocusable(true);
                et_note_content.setFocusableInTouchMode(true);
                et_note_content.requestFocus();
                et_note_content.findFocus();
            }
            if (tv_publish != null) {

            }
        } else {
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            // The loading view stays up until the presenter answers. The failure reply "3" resets
            // isSend.
            presenter.editNote(course_id, note_id, note_title, content, filds);
        }
    }

    @Override
    public void showDate(Object model, String... type) {
        if ("1".equals(type[0])) {
            upVideoed((List) model);
        }
        if ("2".equals(type[0])) {
            upAudioLoad((List) model);
        }
        if ("0".equals(type[0])) {
            upPictured((List) model);
        }
        // On failure the save can be tried again, and the content is editable once more.
        if ("3".equals(type[0])) {//失败的回调
            isSend = false;
            tv_publish.setText("提交");
            if (et_note_content != null) {
                et_note_content.setFocusable(true);
                et_note_content.setFocusableInTouchMode(true);
                et_note_content.requestFocus();
                et_note_content.findFocus();
            }
        }
    }

    /**
     * Takes the first reply map. Every key other than "-1" is treated as the uploaded video's id,
     * with its value stored as videoPathNet. The id goes into notefinds, and then the audio step
     * runs.
     */
    private void upVideoed(List model0) {
        model.clear();
        temp.clear();
        model.addAll(model0);
        temp = model.get(0);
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
        LogUtils.i("NoteAddAct" + " 视频上传 " + "fid " + videoPathNetId);
        callPostForAudio();
    }

    /**
     * Each key without a "-" in the first reply map becomes an uploaded audio id and is recorded
     * in notefinds. Keys "a1" and "a2" build "a1,a2," (HashMap order). The image step runs next.
     */
    private void upAudioLoad(List model0) {
        model.clear();
        temp.clear();
        model.addAll(model0);
        temp = model.get(0);
        String audiofilds = "";
        LogUtils.i("NoteAddAct" + "  " + " showListView ");
        for (String key : temp.keySet()) {
            if (!key.contains("-")) {
                audiofilds = audiofilds + key + ",";
                Map<String, String> map = new HashMap<>();
                map.put(temp.get(key), key);
                map.put("finds", key);
                notefinds.add(map);
            }
        }
        LogUtils.i("NoteAddAct" + "提交之前的音频 =" + audiofilds);
        // When a video id exists, the audio ids are put in front of it. For example, "a1," and
        // "v9" give "a1,v9".
        videoPathNetId = TextUtils.isEmpty(videoPathNetId) ? audiofilds : audiofilds + videoPathNetId;
        LogUtils.i("NoteAddAct" + " 最后提交音频 " + "filds =" + audiofilds);
        callPostForPic();
    }

    /**
     * Records each key without a "-" as an uploaded image id, in mapFile and in notefinds, then
     * ends the chain with endSubmit.
     */
    private void upPictured(List model0) {
        model.clear();
        temp.clear();
        model.addAll(model0);
        temp = model.get(0);
        LogUtils.i("NoteAddAct" + " 图片插入测试 " + "this.model " + model.size());
        LogUtils.i("NoteAddAct" + " 图片插入测试 " + "showListView::::" + temp.size());
        for (String key : temp.keySet()) {
            if (!key.contains("-")) {
                mapFile.put(key, temp.get(key));
                Map<String, String> map = new HashMap<>();
                map.put(temp.get(key), key);
                map.put("finds", key);
                notefinds.add(map);
            }
        }
        endSubmit();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("CourseMainNoteEditAct " + "CourseMainNoteEditAct requestCode = " + requestCode + "，，，resultCode = " + resultCode);
        if (data != null) {
            // 对照片的操作
            if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
                mSelected = new ArrayList<>();
                // Picked URIs are turned into file paths. The prefix check on save therefore
                // treats them as local files to upload.
                for (Uri uri : Matisse.obtainResult(data)) {
                    mSelected.add(ImagePicker.getInstance().getRealFilePath(this, uri));
                }
                LogUtils.i(" = " + requestCode + "，，，resultCode = " + resultCode + ":" + String.valueOf(mSelected));
                if (mSelected != null) {
                    for (int i = 0; i < mSelected.size(); i++) {
                        ImageItem item = new ImageItem();
                        item.path = mSelected.get(i);
                        item.mimeType = "image";
                        selImageList.add(item);
                    }
                    initVoiceAdapte();
                }
            }

        } else if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) { //拍照
            MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(this);
            mediaStoreCompat.setCaptureStrategy(
                    new CaptureStrategy(true,
                            "com.mimerio.foshans.provider"));
            mediaStoreCompat.dispatchCaptureIntent(NoteEditAct.this, REQUEST_CODE_TAKE_PHOTO);
            takePhotoPath = mediaStoreCompat.getCurrentPhotoPath();
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) { //拍照返回
            String currentPhotoPath = takePhotoPath;
            LogUtils.i(" = " + requestCode + "，，，拍照哦resultCode = " + resultCode + ":" + currentPhotoPath);
            if (currentPhotoPath != null) {
                ImageItem item = new ImageItem();
                item.path = currentPhotoPath;
                item.mimeType = "image";
                selImageList.add(item);
                initVoiceAdapte();
            }
        }

        // The preview screen returns result code 1005. The images it returns replace selImageList,
        // and the ones it reports as deleted lose their ids.
        if (resultCode == 1005 && data != null && requestCode == REQUEST_CODE_PREVIEW) {//图片预览返回
            images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            if (images != null) {
                selImageList.clear();
                selImageList.addAll(images);
                initVoiceAdapte();
            }

            delteImageList = (ArrayList<ImageItem>) data.getSerializableExtra("edit_delet_imagerarray");
            if (delteImageList != null) {
                deletImagerFinds(delteImageList);//删除finds
            }
        }


        // 13 is the request code that isAddItme uses for the video recorder route. The returned
        // path becomes the one video attachment.
        if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                videoPathLocal = path;
                LogUtils.i("CourseMainNoteEditAct" + " path = " + videoPathLocal);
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

    /**
     * Opens the media player route with the note id, the path, the title and a "local" marker. An
     * empty path opens nothing. Both video and audio tiles use this.
     */
    private void callVideoUI(String title, String path) {
        if (!TextUtils.isEmpty(path)) {
            Bundle build = new Bundle();
            build.putString(Constants.key2, note_id);
            build.putString(Constants.key3, path);
            build.putString(Constants.key4, title);
            build.putString(Constants.key5, "local");
            build.putBoolean("TRANSITION", true);
            ARouter.getInstance().build("/app_media/MediaAct").with(build).navigation();
        }
    }

    /**
     * Rebuilds tempList from the four attachment lists and adds a placeholder tile with mimeType
     * "addicon" at the end. It then installs a new 4-column adapter. One video and two images give
     * four tiles, with the add tile at index 3.
     */
    private void initVoiceAdapte() {
        tempList.clear();
        tempList.addAll(videoList);
        tempList.addAll(arrayVoice);
        tempList.addAll(selImageList);
        tempList.addAll(mateaList);
        ImageItem imageItem = new ImageItem();
        imageItem.path = "lost";
        imageItem.name = "1000000000";
        imageItem.mimeType = "addicon";
        tempList.add(imageItem);
        LogUtils.i("大集合" + tempList.size() + "大集合" + tempList.toString());
        voiceadapter = new MyRecylerViewAdapter(this, tempList, true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        note_new_voice_recyclerview.setLayoutManager(layoutManager);
        note_new_voice_recyclerview.setAdapter(voiceadapter);
        note_new_voice_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // A tap on a tile's delete icon goes to RomevItem, and a tap on the tile itself goes to
        // ItemClick. Both receive the position in tempList and the item type.
        voiceadapter.setOnClickCll(new MyRecylerViewAdapter.onClickCll() {

            @Override
            public void imagerViewOnClick(int postion, String type) {
                RomevItem(postion, type);
                return;
            }

            @Override
            public void IitemOnClick(int postion, String type) {
                ItemClick(postion, type);
                return;
            }
        });
    }

    /**
     * Creates a timestamped mp3 file in the audio folder and starts the recorder. It then posts a
     * timer that ticks every second and stops the recording at 60 seconds. If the file cannot be
     * created, the recording panel is hidden and recording does not start.
     */
    private void startRecording() {
        String name = "lhwl" + System.currentTimeMillis();

        File sampleDir = new File(Constants.path.audio);
        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        File vecordDir = sampleDir;
        try {
            recordFile = File.createTempFile(name, ".mp3", vecordDir);
        } catch (IOException e) {
            e.printStackTrace();
            voice_button_text_seekbar_layout.setVisibility(View.GONE);
            ToastUtils.showShort("录音文件创建失败");
            return;
        }
        // createTempFile leaves an empty file behind. It is removed before the recorder opens the
        // path.
        if (recordFile.exists()) {
            recordFile.delete();
        }
        mRecorder = new MP3Recorder(recordFile);
        try {
            mRecorder.start();
            isVoice = true;
            // Each tick posts the next tick first, then updates. At count 45 the timer shows
            // "00:45".
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(this, 1000);
                    count++;
                    Tvnow_time.setText(ShowTime(count * 1000));
                    note_voice_seekBar.setProgress(count);
                    // stopRecording clears all handler callbacks, including the tick just posted,
                    // so the timer stops at exactly 60.
                    if (count >= 60) {
                        stopRecording();
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRecording();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resets the timer display whenever a file exists. Only a running recorder is stopped and has
     * its file added as an audio item, after which the panel is hidden and the grid rebuilt.
     */
    private void stopRecording() {
        if (recordFile != null) {
            if (note_voice_seekBar != null) {
                note_voice_seekBar.setProgress(0);
            }
            if (Tvnow_time != null) {
                Tvnow_time.setText("00:00");
            }

            if (mRecorder != null) {
                if (mRecorder.isRecording()) {
                    mRecorder.stop();
                    handler.removeCallbacksAndMessages(null);
                    count = 0;
                    isVoice = false;
                    // The File's string form is its path, so the new audio item points at the
                    // recorded mp3.
                    voicePathNote = String.valueOf(recordFile);
                    LogUtils.i("NoteAddAct" + " videoPathNetId  " + "path = " + voicePathNote);
                    if (!TextUtils.isEmpty(voicePathNote)) {
                        ImageItem audioBean = new ImageItem();
                        audioBean.path = voicePathNote;
                        audioBean.name = "";
                        audioBean.mimeType = "audio";
                        arrayVoice.add(audioBean);
                        video_voice_layout.setVisibility(View.VISIBLE);
                        if (videoPathLocal == "") {
                        }
                        LogUtils.i("arrayVoice  arrayVoice  arrayVoice  arrayVoice  arrayVoice " + String.valueOf(arrayVoice.get(0)));
                        voice_button_text_seekbar_layout.setVisibility(View.GONE);
                        initVoiceAdapte();
                    }
                }
            }

        }
    }

    /**
     * Turns milliseconds into mm:ss. Minutes are taken modulo 60, so no hour part is shown. 125000
     * ms gives 125 s, which is 2 minutes and 5 seconds, so "02:05".
     */
    public String ShowTime(int time) {
        int time1 = time / 1000;
        int min = time1 / 60;
        int hour = min / 60;
        int seco = time1 % 60;
        int minu = min % 60;
        String times = String.format("%02d:%02d", minu, seco);
        return times;
    }

    /*查询是录音权限*/
    private boolean isDeviceJurisDiction() {
        boolean oneb;
        // Checks the microphone permission through PackageManager for the fixed package name, not
        // through checkSelfPermission.
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean b = (pm.checkPermission("android.permission.RECORD_AUDIO", "com.mimerio.foshans") == PackageManager.PERMISSION_GRANTED);
        if (b) {
            //权限有
            LogUtils.i("录音权限有权限的");
            oneb = true;
        } else {
            LogUtils.i("录音没有权限？？");
            oneb = false;
        }
        return oneb;
    }

    private void OpenDevice() {
        // From API 23 on, asks for the microphone permission if it is missing. Nothing restarts
        // recording after the user grants it, so the user picks the record option again.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {"android.permission.RECORD_AUDIO"};
            //验证是否许可权限
            for (String str : permissions) {
                if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
        }
    }

    /*查询SD卡的权限*/
    private boolean isSDiction() {
        boolean oneb;
        // Checks the write-storage permission in the same way as the microphone check.
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean b = (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.mimerio.foshans") == PackageManager.PERMISSION_GRANTED);
        if (b) {
            //权限有
            LogUtils.i("有权限的");
            oneb = true;
        } else {
            LogUtils.i("没有权限");
            oneb = false;
        }
        return oneb;

    }

    private void OpenSDDevice() {
        // From API 23 on, asks for the write-storage permission. As with the microphone, the
        // record option must be chosen again afterwards.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            //验证是否许可权限
            for (String str : permissions) {
                if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
        }
    }

    /**
     * Drops each notefinds entry that has a non-empty value under the given path. That path is the
     * key that callAudio, callPic, callVideo and callmaterial use when they record an entry.
     */
    private void DeletdFinds(String key) {
        LogUtils.i("剔除的key:" + key);
        if (!TextUtils.isEmpty(key)) {
            if (notefinds != null && notefinds.size() > 0) {
                for (int i = 0; i < notefinds.size(); i++) {
                    if (!TextUtils.isEmpty(notefinds.get(i).get(key))) {
                        notefinds.remove(i);
                    }
                }
            }
            LogUtils.i("剔除之后的集合个数:" + notefinds.size());
        }
    }

    /**
     * Builds maps shaped like the ones callPic stores, with the path mapped to the name and
     * "finds" mapped to the name. removeAll then deletes the entries that are equal as whole maps.
     * An image with path p and id f matches the stored entry {p: f, finds: f}.
     */
    private void deletImagerFinds(ArrayList<ImageItem> images) {
        LogUtils.i("剔除的key:" + images.size());
        if (images != null) {
            List<Map<String, String>> tempList = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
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

    /**
     * On confirmation, the dialog hides the keyboard and closes the screen, dropping all unsaved
     * edits.
     */
    private void ShowDialog() {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /*移除按钮*/
    private void RomevItem(int postion, String type) {
        if (!isSend) {//如果不是正在提交中的时候
            if (!TextUtils.isEmpty(type)) {
                if ("video".equals(type)) {
                    // Only one video is held, so the first entry is the one removed. Clearing all
                    // three video fields lets the add dialog accept a new video.
                    DeletdFinds(videoList.get(0).path);//剔除视频的finds
                    videoPathLocal = "";
                    videoPathNet = "";
                    videoPathNetId = "";
                    videoList.remove(0);
                } else if ("audio".equals(type)) {
                    if (arrayVoice != null && arrayVoice.size() > 0) {
                        for (int i = 0; i < arrayVoice.size(); i++) {
                            if (arrayVoice.get(i).path.equals(tempList.get(postion).path)) {
                                DeletdFinds(arrayVoice.get(i).path);
                                arrayVoice.remove(i);
                            }
                        }
                    }
                } else if ("image".equals(type) || "image/jpeg".equals(type) || "image/png".equals(type) || "image/gif".equals(type)) {//图片
                    if (selImageList != null && selImageList.size() > 0) {
                        for (int i = 0; i < selImageList.size(); i++) {
                            if (selImageList.get(i).path.equals(tempList.get(postion).path)) {
                                DeletdFinds(selImageList.get(i).path);
                                selImageList.remove(i);
                            }
                        }
                    }
                } else if ("material".equals(type)) {
                    if (mateaList != null && mateaList.size() > 0) {
                        for (int i = 0; i < mateaList.size(); i++) {
                            if (mateaList.get(i).path.equals(tempList.get(postion).path)) {
                                DeletdFinds(mateaList.get(i).path);
                                mateaList.remove(i);
                            }
                        }
                    }
                } else if ("addicon".equals(type)) {
                    // Returns early, so the grid is not rebuilt when the add tile is tapped.
                    isAddItme();
                    return;
                }
                initVoiceAdapte();
            }
        }
    }

    /**
     * Opens the tapped attachment. Video and audio go to the media player, and images go to the
     * preview screen with the whole image list. The add tile opens the add dialog unless
     * onMoreClick returns true. Material tiles do nothing.
     */
    private void ItemClick(int postion, String type) {
        if (!isSend) {
            if (!TextUtils.isEmpty(type)) {
                if ("video".equals(type)) {
                    if (isVoice) {  //如果是正在录音
                        ToastUtils.showShort("正在录音,请先保存录音！");
                    } else {
                        if (!isSend) {
                            // The video is always first in tempList, so index 0 is its tile.
                            callVideoUI("", tempList.get(0).path);
                        }
                    }
                } else if ("audio".equals(type)) {
                    if (isVoice) {  //如果是正在录音
                        ToastUtils.showShort("正在录音,请先保存录音！");
                    } else {
                        if (!isSend) {
                            callVideoUI("", tempList.get(postion).path);
                        }
                    }
                } else if ("image".equals(type) || "image/jpeg".equals(type) || "image/png".equals(type) || "image/gif".equals(type)) {//图片
                    if (isVoice) {
                        ToastUtils.showShort("正在录音,请先保存录音！");
                    } else {
                        if (!isSend) {
                            // Finds the tapped image's index in selImageList by path, because the
                            // preview is given selImageList and not tempList. If nothing matches,
                            // it stays 0.
                            int position = 0;
                            if (selImageList != null && selImageList.size() > 0) {
                                for (int i = 0; i < selImageList.size(); i++) {
                                    if (tempList.get(postion).path.equals(selImageList.get(i).path)) {
                                        position = i;
                                    }
                                }
                            }
                            Bundle build = new Bundle();
                            build.putSerializable("extra_image_items", selImageList);    //需要预览图片的集合
                            build.putInt("selected_image_position", position);//position
                            build.putBoolean("extra_from_items", true);
                            build.putBoolean("is_show_del_button", true);
                            // The preview returns with REQUEST_CODE_PREVIEW, which
                            // onActivityResult uses to replace the image list and drop the ids of
                            // deleted images.
                            MyARouter.StartForResultARouter("/app_service/GuideLocalAct", build, mAct, REQUEST_CODE_PREVIEW);

                        }
                    }
                } else if ("material".equals(type)) {
                    //校本
                } else if ("addicon".equals(type)) {
                    if (onMoreClick(tv_publish)) {

                    } else {
                        isAddItme();
                    }
                }
            }
        }
    }

    /**
     * Offers three choices by dialog position: 0 records a video, 1 picks images, 2 starts an
     * audio recording. Each choice is ignored while a save is running.
     */
    private void isAddItme() {
        if (isVoice) {
            ToastUtils.showShort("正在录音,请先保存录音！");
        } else {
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
                                           //视频选择
                                           if (TextUtils.isEmpty(videoPathNet) && TextUtils.isEmpty(videoPathLocal)) {
                                               ARouter.getInstance().build("/app_media/MovieRecorderAct")
                                                       .navigation(NoteEditAct.this, 13);
                                           } else {
                                               ToastUtils.showShort("只能发布一个视频！请删除原视频再录制！");
                                           }
                                       }
                                       break;

                                   case 1:
                                       if (!isSend) {//正在提交时候不添加中
                                           //照片选择
                                           if (selImageList.size() < maxImgCount) {//判断图片选择是否达到最大 不然添加图片
                                               int style = R.style.Matisse_Dracula;
                                               // A stored theme flag of 1 picks the Zhihu picker
                                               // style. Any other value keeps Dracula.
                                               int styleFlage = SPUtils.getInstance().getInt("theme_flag", 0);
                                               if (styleFlage == 0) {
                                                   style = R.style.Matisse_Dracula;
                                               } else if (styleFlage == 1) {
                                                   style = R.style.Matisse_Zhihu;
                                               }
                                               Matisse.from(NoteEditAct.this)
                                                       .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
                                                       .countable(true)
                                                       .capture(true)
                                                       .captureStrategy(
                                                               new CaptureStrategy(true, "com.mimerio.foshans.provider"))
                                                       .theme(style)
                                                       .maxSelectable(maxImgCount - selImageList.size())//一共是8张
                                                       .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                       .thumbnailScale(0.85f)
                                                       .imageEngine(new GlideEngine())
                                                       .forResult(REQUEST_CODE_SELECT);
                                           } else {
                                               ToastUtils.showShort("只能发布最多八张图片！请删除原图片在选择！");
                                           }
                                       }
                                       break;

                                   case 2:
                                       if (!isSend) {//不是正在提交中
                                           /*------录音的一些操作-----*/
                                           if (!isDeviceJurisDiction()) {
                                               OpenDevice();
                                           } else {
                                               if (!isSDiction()) {
                                                   OpenSDDevice();
                                               } else {
                                                   // A size of 3 or more means the limit of three
                                                   // recordings is reached.
                                                   if (arrayVoice.size() > 2) {//最多录制三个录音
                                                       ToastUtils.showShort("最多录制3个！请删除原录音在选择！");
                                                   } else {
                                                       LogUtils.i("执行？？？？？");
                                                       voice_button_text_seekbar_layout.setVisibility(View.VISIBLE);
                                                       startRecording();
                                                   }
                                               }
                                           }
                                       }
                                       break;

                               }
                           }
                       }
                    , names);
        }
    }


    /**
     * Shows the option dialog unless the screen is closing, and returns it either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(NoteEditAct.this, R.style.transparentFrameWindowStyle, listener, names);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shown when recording starts. It is hidden when the recording stops or when the file cannot
     * be created.
     */
    LinearLayout voice_button_text_seekbar_layout;
    Runnable runnable;

    /**
     * Binds the recording panel and the attachment grid. The save button ends a recording through
     * onClick.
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


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            ShowDialog();
        } else if (id == R.id.voice_save) {
            stopRecording();//执行结束
        }
    }


}
