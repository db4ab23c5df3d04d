/*
 * Lets the user create or edit a note made of a title, body text and attachments, shown in a
 * four-column grid whose last tile is an "addicon" placeholder. Attachments come from activity
 * results (video recorder, Matisse picker or camera, image preview deletions) and from the in-page
 * MP3 recorder, and each is inserted into tempList just before the placeholder. Publishing locks
 * the inputs, sets isSend and uploads every tempList item not marked "SucessFile" through the
 * presenter. The presenter's showDate callback then feeds the returned fids into fildsArry and
 * tempList before saveNote sends the title, the content and the comma-joined fids as a new note or
 * an edit. In edit mode the intent's note data preloads the fields and the already uploaded
 * attachments together with their fids, so fildsArry holds one fid per attachment.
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
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import pelderix.weigst.dialog.PowerDialog;

import app_note.module.MediaData;
import app_note.module.NoteData;
import app_note.presenter.NotAllEditePresenter;
import app_note.presenter.NotEditePresenter;
import app_note.utls.MyRecylerViewAdapter;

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
import com.mimerio.basicres.utils.HtmlUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matisse.GlideEngine;
import matisse.Matisse;
import matisse.MatisseViewInterface;
import matisse.MimeType;
import matisse.internal.entity.CaptureStrategy;
import matisse.internal.ui.PreviewItemFragment;
import matisse.internal.utils.MediaStoreCompat;

/**
 * Implements ICommIView so the presenter can report results through showDate, and
 * View.OnClickListener for the back arrow and the recorder's save and discard buttons; the
 * SwipeRefreshLayout hook onRefresh is left empty.
 */
@Route(path = "/app_note/AllNotAddAct")
public class AllNotAddAct extends BaseActivity<NotEditePresenter> implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Upper bound on images per note; the picker is opened with maxSelectable equal to this minus
     * the images already in tempList, so with 3 images present up to 5 more can be chosen.
     */
    private int maxImgCount = 8;
    /**
     * Image, video and audio counters are recounted from tempList each time the matching add-menu
     * option is chosen, so they never carry over between choices.
     */
    private int ImgCount;
    private int videoCount;
    private int audioCount;
    private String note_title;
    /**
     * Request codes for the Matisse picker, the image preview screen and the camera;
     * onActivityResult dispatches on them, while the video recorder uses the literal 13.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_TAKE_PHOTO = 102;
    private String takePhotoPath; // the photo the camera was asked for
    /**
     * Title and content are read from the edit texts right before sending, so edits made after
     * opening the screen are what gets saved.
     */
    private String note_content = "";
    /**
     * Last path returned by the video recorder activity in its "path" extra.
     */
    private String videoPathLocal = "";
    private String videoPathNetId = "";
    private String videoPathNet = "";
    /**
     * course_id comes from bundle1 and goes with every upload and save; note_id comes from
     * "bundle3" only in edit mode.
     */
    private String course_id;
    private String note_id;
    LinearLayout fl_note_voice;
    NoteData.DataBean noteDesData;
    /**
     * Attachment model backing voiceadapter. Its last element is the addicon sentinel added in
     * initVoiceAdapte, so real attachments are inserted at size() - 1 and the upload loops stop
     * one short of the end. Its size minus one is the attachment count that saveNote compares with
     * the fid list.
     */
    private ArrayList<MediaData> tempList = new ArrayList<>();
    /**
     * One map per uploaded attachment, holding its server id under "fids". It is filled from
     * preloaded note data and from upload results, pruned when an attachment is removed, and
     * joined into the fids string sent with the note.
     */
    private List<Map<String, String>> fildsArry = new ArrayList<>();
    /**
     * Scratch lists rebuilt on each upload response: entries whose fid is "--" go to failmageList,
     * the others to sucessList.
     */
    private ArrayList<MediaData> failmageList = new ArrayList<>();
    private ArrayList<MediaData> sucessList = new ArrayList<>();
    MySeekBar note_voice_seekBar;
    /**
     * True from the moment publishing starts until the presenter reports a save failure or
     * saveNote rejects the note; while set, publish taps, tile taps and add-menu choices are
     * ignored.
     */
    boolean isSend = false;
    /**
     * Read from the intent's bundle2 extra as a string; "true" loads the passed note for editing,
     * and the value also picks saveNote's create or edit call.
     */
    private String isEdite = "false";


    /**
     * Target file of the current or last recording. It stays set after a stop, so a repeated
     * stopRecording returns at the isRecording check instead of adding the clip twice.
     */
    private File recordFile;
    MP3Recorder mRecorder;
    /**
     * Elapsed recording seconds, advanced by the timer and reset to 0 when a recording is kept or
     * discarded.
     */
    private int count = 0;

    private ArrayList<ImageItem> arrayVoice = new ArrayList<>();
    private String voicePathNote = "";
    /**
     * True while MP3Recorder is running; publishing then asks for confirmation first, and tile
     * taps and the add menu are ignored.
     */
    private boolean isVoice = false;
    /**
     * Main-thread handler that drives the one-second recording timer;
     * removeCallbacksAndMessages(null) is how every stop path ends the timer.
     */
    Handler handler = new Handler();
    /**
     * Static reference to this activity, set in initData and used as the context for routing,
     * hiding the keyboard and the permission dialog.
     */
    public static AppCompatActivity mAct;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_note_edit_layout;
    }

    @Override
    protected void presenterInit() {
        // findView later calls presenter.setMultipleStatusView, so this presenter must already
        // exist when the views are looked up.
        presenter = new NotAllEditePresenter(this, this);

        presenter.init();

    }

    public NotAllEditePresenter presenter;
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int IMAGE_PICKER = 100;

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View view) {
        // The back arrow asks before leaving, the save button keeps the running recording as an
        // attachment, and the clear button discards it.
        int id = view.getId();
        if (id == R.id.back_iv) {
            ShowDialog();
        } else if (id == R.id.voice_save) {
            stopRecording();
        } else if (id == R.id.voice_clear) {
            stopRecordingNull();
        }
    }

    Toolbar toolbar;
    ImageView back_iv;
    TextView tv_address;
    TextView tv_info;
    EditText et_note_title;//标题
    EditText et_content;
    ImageView ig_state;
    Button tv_publish;
    TextView tv_title;
    RecyclerView note_new_voice_recyclerview;//录音列表
    LinearLayout video_voice_layout;//录音和图片列表
    Button voice_save, voice_clear;//录音控件
    TextView Tvnow_time;//录音时间

    LinearLayout voice_button_text_seekbar_layout;

    @Override
    public void initView() {
        // Views must be found before initData wires listeners, attaches the grid and preloads edit
        // data into them.
        findView();
        audioFindView();
        initData();

    }

    private void initData() {
        mAct = this;
        tv_address.setText(SPUtils.getInstance().getString(Constants_User.pet_name));
        // course_id from bundle1 is passed to every upload and save; isEdite from bundle2 decides
        // between create and edit below.
        course_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        isEdite = mAct.getIntent().getStringExtra(Constants.bundle2);
        tv_publish.setText("保存");

        // The toolbar's navigation icon finishes directly, without the exit confirmation that
        // back_iv and the back key show.
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // These only show a toast while the text is over 30 or 3000 characters; the text itself is
        // not cut and saveNote does not check the length.
        maxLength(et_note_title, 30, "笔记标题不能超过30个字符");
        maxLength(et_content, 3000, "笔记内容不能超过3000个字符");
        String url_iamge = SPUtils.getInstance().getString(Constants_User.url_iamge);
        if (!TextUtils.isEmpty(url_iamge)) {
            // The stored avatar is loaded as a bitmap and drawn as a circle through
            // RoundedBitmapDrawable; with no stored URL ig_state keeps its layout image.
            Glide.with(this).load(url_iamge).asBitmap().centerCrop().
                    into(new BitmapImageViewTarget(ig_state) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ig_state.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        et_content.addTextChangedListener(new TextWatcher(tv_info));
        // Both fields start focusable; the title requests focus last, so it holds the focus.
        isEditeText();
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while an upload or save is in flight, so a second tap cannot start a
                // second upload.
                if (!isSend) {
                    // While recording, the save dialog first stops the recorder so the clip is
                    // added to tempList, then publishes the same way as the branch below.
                    if (isVoice) {
                        ShowSaveDialog();
                    } else {
                        note_title = et_note_title.getText().toString();
                        note_content = et_content.getText().toString();
                        KeyboardUtils.hideSoftInput(mAct);
                        // Inputs are locked and isSend set before any network call, so the note
                        // cannot change mid-upload.
                        isNotEditText();
                        isSend = true;
                        presenter.ImageClean();
                        // More than one element means at least one attachment besides the addicon
                        // tile; those are uploaded first and saveNote runs from the upload
                        // callback. Otherwise the note is saved at once with the fids already
                        // held.
                        if (tempList != null && tempList.size() > 1) {
                            updateFile(tempList);
                            tv_publish.setText("正在提交");
                        } else {
                            saveNote(fildsArry);
                        }
                    }
                }
            }
        });
        // Must run before setUpdateData, because the preload inserts at tempList.size() - 1, which
        // needs the sentinel already in place; with an empty list that index would be -1.
        initVoiceAdapte();


        // Edit mode logs event "15010018" with the old id, then reads note_id from the literal
        // "bundle3" key and the note data from bundle0 before filling the form.
        if ("true".equals(isEdite)) {
            tv_title.setText("修改笔记");
            String old_id = mAct.getIntent().getStringExtra(Constants.bundle4);
            AllNotAddActCodeLogInfo("15010018", old_id);
            note_id = mAct.getIntent().getStringExtra("bundle3");
            noteDesData = (NoteData.DataBean) mAct.getIntent().getSerializableExtra(Constants.bundle0);
            setUpdateData();
        } else {
            tv_title.setText("创建笔记");


        }

    }


    long start;


    /**
     * Starts one upload per attachment not yet marked "SucessFile", skipping the trailing addicon
     * tile, and the results arrive later through showDate. Both branches of the counting test come
     * down to the type not being "SucessFile", so for [ImageAlbum image, AudioLocl audio,
     * SucessFile video, addicon] updateSize is 2 and two postFile calls follow, each given 2. With
     * nothing pending the note is saved at once with the held fids.
     */
    private void updateFile(List<MediaData> mediaData) {

        // A size of 1 means only the sentinel is present, so there is nothing to upload.
        if (mediaData == null || mediaData.size() == 1) return;

        int updateSize = 0;
        for (int i = 0; i < mediaData.size() - 1; i++) {
            String type = mediaData.get(i).type;
            // Every item this class inserts sets both mimeType and type; the sentinel, which has
            // no type, is left out by the size() - 1 bound.
            if ("image".equals(mediaData.get(i).mimeType.trim())
                    && !"SucessFile".equals(type.trim())) {
                updateSize++;
            } else if (!"SucessFile".equals(type.trim())) {
                updateSize++;
            }
        }

        LogUtils.i("有几张需要上传服务器的" + updateSize);
        if (updateSize == 0) {
            saveNote(fildsArry);
        } else if (updateSize > 0) {
            for (int i = 0; i < mediaData.size() - 1; i++) {
                String type = mediaData.get(i).type;
                if ("image".equals(mediaData.get(i).mimeType.trim())
                        && !"SucessFile".equals(type.trim())) {

                    int finalI = i;
                    int finalUpdateSize = updateSize;
                    // Images are compressed on a worker thread, and postFile is then called from
                    // that thread with the item's own path once the compressed file reports a
                    // non-empty path.
                    new Thread() {
                        @Override
                        public void run() {

                            File newFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(new File(mediaData.get(finalI).path));
                            if (!TextUtils.isEmpty(newFile.getAbsolutePath())) {

                                presenter.postFile(finalUpdateSize, mediaData.get(finalI).path, course_id);

                            } else {
                                LogUtils.i("compress path 2 = " + newFile.getPath());
                            }
                        }
                    }.start();
                } else if (!"SucessFile".equals(type.trim())) {

                    // Audio, video and other non-image items that are not yet uploaded are posted
                    // directly on the calling thread.
                    presenter.postFile(updateSize, mediaData.get(i).path, course_id);
                }


            }
        }


    }

    /**
     * Validates and sends the note. Attachments are held in tempList and their ids in filds, and
     * the call to the presenter is made only when there is content or an attachment and every
     * attachment has an id.
     */
    private void saveNote(List<Map<String, String>> filds) {
        // Refreshes note_title and note_content and fills in a default title; see
        // getTitleAndContent.
        getTitleAndContent();

        // Rejects an empty note: blank content after trimming, only the sentinel in tempList and
        // no fids. The title is not checked, so a title with a whitespace-only body still counts
        // as empty.
        if (TextUtils.isEmpty(note_content.trim()) && tempList.size() == 1 && filds.size() == 0) {
            ToastUtils.showShort("笔记内容或者附件不能为空");
            // Clearing isSend and unlocking the fields lets the user edit and publish again.
            isSend = false;
            isEditeText();


            if (tv_publish != null) {
            }
            return;
        }
        tv_publish.setText("正在提交");

        // 除添加按钮外的每个附件都应有对应的fid
        if (tempList.size() > 1 && filds.size() != (tempList.size() - 1)) {
            // A mismatch stops here. For example, three attachments (size 4) with two fids after
            // one failed upload: the failed item keeps type "NetFile", so the next publish uploads
            // it again.
            isSend = false;
            isEditeText();

            if (tv_publish != null) {
            }
            ToastUtils.showShort("文件有上传失败！");
            return;
        }
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }

        // Join example: [{fids:a},{fids:b}] builds "a,b," and the trailing comma is cut to "a,b";
        // an empty list gives "".
        String fids = "";
        if (filds != null && filds.size() > 0) {
            for (Map<String, String> m : filds) {
                fids = fids + m.get("fids") + ",";
            }
        }
        if (fids.endsWith(",")) {
            fids = fids.substring(0, fids.length() - 1);
        }
        LogUtils.i("图片的fids==" + fids);
        // Only an empty note_id together with isEdite exactly "false" creates a new note; any
        // other combination, including a null isEdite, edits note_id.
        if (TextUtils.isEmpty(note_id) && "false".equals(isEdite)) {
            presenter.saveNote(course_id, note_title, note_content, fids);
        } else {
            presenter.editNote(course_id, note_id, note_title, note_content, fids);
        }
    }

    /**
     * Falls back when the title is empty: with a 20-character body the title is its first 15
     * characters, with the body "Hello" it is "Hello", and with both empty it is the fixed
     * placeholder text.
     */
    private void getTitleAndContent() {
        note_title = et_note_title.getText().toString();
        note_content = et_content.getText().toString();
        if (TextUtils.isEmpty(note_title)) {
            if (TextUtils.isEmpty(note_content.toString())) {
                note_title = "这家伙很懒，没有写标题。。。";
            } else if (note_content.length() >= 15) {
                note_title = note_content.substring(0, 15);
            } else {
                note_title = note_content;
            }
        }
    }

    private void findView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);//标题支持
        back_iv = (ImageView) findViewById(R.id.back_iv);

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_info = (TextView) findViewById(R.id.tv_info);

        et_note_title = (EditText) findViewById(R.id.et_note_title);
        et_content = (EditText) findViewById(R.id.et_content);
        ig_state = (ImageView) findViewById(R.id.ig_state);
        tv_publish = (Button) findViewById(R.id.tv_publish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv.setOnClickListener(this);
        // The shared status view shows the loading state during saveNote and is handed to the
        // presenter as well.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);//公共的视图

        presenter.setMultipleStatusView(multipleStatusView);
        // Gives Matisse's preview pages a long-press callback that does nothing.
        PreviewItemFragment.setPresent(new MatisseViewInterface() {
            @Override
            public void onViewPageLongCilck() {
            }
        });

    }

    private void audioFindView() {
        note_new_voice_recyclerview = (RecyclerView) findViewById(R.id.note_new_voice_recyclerview);
        video_voice_layout = (LinearLayout) findViewById(R.id.video_voice_layout);
        fl_note_voice = (LinearLayout) findViewById(R.id.fl_note_voice);

        voice_save = (Button) findViewById(R.id.voice_save);
        voice_clear = (Button) findViewById(R.id.voice_clear);
        note_voice_seekBar = (MySeekBar) findViewById(R.id.note_voice_seekBar);
        Tvnow_time = (TextView) findViewById(R.id.now_time);
        voice_button_text_seekbar_layout = (LinearLayout) findViewById(R.id.voice_button_text_seekbar_layout);

        // Both recorder buttons go through onClick, which keeps or discards the clip.
        voice_save.setOnClickListener(this);
        voice_clear.setOnClickListener(this);


    }

    // 超出字数时提示
    private void maxLength(EditText editText, final int length, final String des) {
        // onTextChanged fires on every change, so each keystroke past the limit shows the toast
        // again.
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

    @Override
    public void showDate(Object object, String... type) {
        //成功
        if ("0".equals(type[0])) {
            RequstDataList((List<Map<String, String>>) object);
        }
        if ("3".equals(type[0])) {
            LogUtils.i(">>>>>>>>>>>>>>保存失败！");
            isSend = false;
            // A failed save resets the button label and unlocks the inputs so the user can retry.
            tv_publish.setText("提交");
            isEditeText();
        }
    }

    // 数据排序整理
    private void RequstDataList(List<Map<String, String>> fildsList) {
        // A null or empty result list changes nothing and does not reach saveNote, so isSend stays
        // true.
        if (fildsList != null && fildsList.size() > 0) {
            LogUtils.i("返回的数据有几条内容》》》》》》》》》》>>>>:" + fildsList.size());
            // The scratch lists are cleared for each response, but fildsArry is only appended to,
            // so ids from preloaded attachments and earlier responses stay.
            sucessList.clear();
            failmageList.clear();
            for (int i = 0; i < fildsList.size(); i++) {
                LogUtils.i("返回数据的内容》》》》》》》》》》>>>>:" + fildsList.get(i).get("fid").toString());
                LogUtils.i("返回数据的内容》》》》》》》》》》>>>222>:" + fildsList.get(i).get("filename").toString());
                // A fid of "--" marks a failed upload for that filename. Otherwise the fid is
                // recorded, and the kind is inferred from the filename: ".mp4" is video, ".mp3" is
                // audio and anything else is an image.
                if (!fildsList.get(i).get("fid").toString().equals("--")) {
                    //保存所有的id=fids
                    Map<String, String> map = new HashMap<>();
                    map.put("fids", fildsList.get(i).get("fid").toString());
                    fildsArry.add(map);

                    //保存成功的文件
                    if (fildsList.get(i).get("filename").contains(".mp4")) {
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "video";
                        imageIte.type = "SucessFile";
                        imageIte.fid = fildsList.get(i).get("fid");
                        sucessList.add(imageIte);


                    } else if (fildsList.get(i).get("filename").contains(".mp3")) {
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "audio";
                        imageIte.type = "SucessFile";
                        imageIte.fid = fildsList.get(i).get("fid");

                        sucessList.add(imageIte);


                    } else {
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "image";
                        imageIte.type = "SucessFile";
                        imageIte.fid = fildsList.get(i).get("fid");
                        sucessList.add(imageIte);
                    }
                } else {
                    //保存失败的文件
                    if (fildsList.get(i).get("filename").contains(".mp4")) {
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "video";
                        imageIte.type = "NetFile";
                        imageIte.fid = fildsList.get(i).get("fid");
                        failmageList.add(imageIte);


                    } else if (fildsList.get(i).get("filename").contains(".mp3")) {
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "audio";
                        imageIte.type = "NetFile";
                        imageIte.fid = fildsList.get(i).get("fid");
                        failmageList.add(imageIte);

                    } else {
                        MediaData imageIte = new MediaData();
                        imageIte.path = fildsList.get(i).get("url").toString();
                        imageIte.name = fildsList.get(i).get("filename").toString();
                        imageIte.mimeType = "image";
                        imageIte.type = "NetFile";
                        imageIte.fid = fildsList.get(i).get("fid");
                        failmageList.add(imageIte);

                    }

                }
            }

            LogUtils.i("重新组合的失败集合个数:" + failmageList.size());
            // Failed uploads are matched by checking whether the local path contains the returned
            // url. The matched item keeps its local path, name and mimeType but gets type
            // "NetFile" and no fid, so updateFile will post it again; the addicon tile is never
            // touched.
            if (failmageList != null && failmageList.size() <= tempList.size()) {
                //给失败的文件加上状态
                for (int i = 0; i < tempList.size(); i++) {
                    for (int j = 0; j < failmageList.size(); j++) {
                        if (tempList.get(i).path.contains(failmageList.get(j).path)) {
                            if (failmageList.get(j).fid.equals("--") && !tempList.get(i).mimeType.equals("addicon")) {
                                //没有成功
                                MediaData imageItem = new MediaData();
                                imageItem.path = tempList.get(i).path;
                                imageItem.name = tempList.get(i).name;
                                imageItem.mimeType = tempList.get(i).mimeType;
                                imageItem.type = failmageList.get(j).type;
                                tempList.set(i, imageItem);
                            }

                        }
                    }
                }
            }
            LogUtils.i("重新组合的成功集合个数:" + sucessList.size());
            // Successful uploads are matched by the returned filename appearing in the local path,
            // for example a local "/x/rec1.mp3" and the filename "rec1.mp3". The item is replaced
            // by one holding the server url, the fid and type "SucessFile", so later publishes
            // skip it. This loop runs after the failure loop, so a success match wins.
            if (sucessList != null && sucessList.size() <= tempList.size()) {
                //给成功的文件加上状态
                for (int i = 0; i < tempList.size(); i++) {
                    for (int j = 0; j < sucessList.size(); j++) {
                        if (!sucessList.get(j).fid.equals("--") && tempList.get(i).path.contains(sucessList.get(j).name)) {
                            //成功了
                            MediaData imageItem = new MediaData();
                            imageItem.path = sucessList.get(j).path;
                            imageItem.name = sucessList.get(j).name;
                            imageItem.mimeType = sucessList.get(j).mimeType;
                            imageItem.type = sucessList.get(j).type;
                            imageItem.fid = sucessList.get(j).fid;
                            tempList.set(i, imageItem);
                        }
                    }
                }
            }


            LogUtils.i("00" + tempList.get(0).name + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>:DSAdsaasdasasdasd:::" + tempList.get(0).type);
           if (voiceadapter!=null){
               voiceadapter.notifyDataSetChanged();
           }


            // saveNote's fid-count check decides whether this round of uploads is enough to send
            // the note.
            saveNote(fildsArry);
        }
    }

    private MyRecylerViewAdapter voiceadapter;

    private void initVoiceAdapte() {
        // Sentinel tile: mimeType "addicon" is what the adapter's callbacks report back for it,
        // and its path "lost" never matches a real attachment.
        MediaData imageItem = new MediaData();
        imageItem.path = "lost";
        imageItem.name = "1000000000";
        imageItem.mimeType = "addicon";
        tempList.add(imageItem);
        voiceadapter = new MyRecylerViewAdapter(this, tempList, true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        note_new_voice_recyclerview.setLayoutManager(layoutManager);
        note_new_voice_recyclerview.setAdapter(voiceadapter);
        note_new_voice_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // A tap on a tile's icon goes to RomevItem (remove, or the add menu on the sentinel); a
        // tap on the tile itself goes to ItemClick (preview).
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


    private void startRecording() {

        // The 14-digit timestamp is used as the prefix for createTempFile, which adds its own
        // random part to the name.
        String name = getTime();
        LogUtils.i("时间戳" + name);

        File sampleDir = new File(Constants.path.audio);
        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        try {
            recordFile = File.createTempFile(name, ".mp3");
        } catch (IOException e) {
            e.printStackTrace();
            voice_button_text_seekbar_layout.setVisibility(View.GONE);
            ToastUtils.showShort("录音文件创建失败");
            return;
        }
        // createTempFile leaves an empty file behind, and it is deleted so MP3Recorder starts from
        // nothing.
        if (recordFile.exists()) {
            recordFile.delete();
        }
        mRecorder = new MP3Recorder(recordFile);
        try {
            mRecorder.start();
            // isVoice is set only after start() returns; if start throws, the exception is only
            // logged and the screen stays in the non-recording state.
            isVoice = true;

            isNotEditText();
            // 每秒刷新录音时间，满1分钟后停止录音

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


        } catch (Exception e) {
            LogUtils.i("CourseMainNoteAddAct startRecording catch= " + e.toString());
        }
    }

    Runnable runnable;


    /**
     * Leaving the screen keeps whatever was recorded as an attachment, and clearing the handler
     * also removes any pending timer tick.
     */
    @Override
    public void onPause() {
        super.onPause();


        stopRecording();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    private void stopRecording() {
        // A null recordFile means nothing was ever recorded. The time and progress reset runs
        // before the isRecording check, so it happens even when no recorder is running.
        if (recordFile != null) {
            if (note_voice_seekBar != null) {
                note_voice_seekBar.setProgress(0);
            }
            if (Tvnow_time != null) {
                Tvnow_time.setText("00:00");
            }

            if (mRecorder == null || !mRecorder.isRecording()) {
                return;
            }
            mRecorder.stop();
            handler.removeCallbacksAndMessages(null);


            count = 0;
            isVoice = false;
            isEditeText();

            // The recording is stored as a local "AudioLocl" item before the sentinel, the
            // attachment grid is shown and the recorder panel is hidden.
            voicePathNote = String.valueOf(recordFile);
            LogUtils.i("CourseMainNoteAddAct videoPathNetId  path = " + voicePathNote);
            if (!TextUtils.isEmpty(voicePathNote)) {
                MediaData item = new MediaData();
                item.path = voicePathNote;
                item.mimeType = "audio";
                item.type = "AudioLocl";
                tempList.add(tempList.size() - 1, item);
                video_voice_layout.setVisibility(View.VISIBLE);
                voice_button_text_seekbar_layout.setVisibility(View.GONE);
                if (voiceadapter != null) {
                    voiceadapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Discards the running recording: the recorder is stopped but its file is not added to
     * tempList. The fields are unlocked whether or not a recording was running.
     */
    private void stopRecordingNull() {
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
            voice_button_text_seekbar_layout.setVisibility(View.GONE);
        }
        isEditeText();

    }

    // 格式化时间
    public String ShowTime(int time) {
        // Milliseconds to mm:ss: 65000 becomes 65 s, giving "01:05". Hours are not printed, so
        // 3661000 ms also shows "01:01", but recordings stop at 60 s.
        time /= 1000;
        int minute = time / 60;
        int hour = minute / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }

    // 判断是否有录音权限
    private boolean isDeviceJurisDiction() {
        // Checks RECORD_AUDIO for the fixed package name "com.mimerio.foshans" and returns true
        // only when it is granted.
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.RECORD_AUDIO", "com.mimerio.foshans"));
        if (permission) {
            LogUtils.i("录音权限有权限的");
        } else {
            LogUtils.i("录音权限有权限的");
            return false;
        }
        return true;
    }

    private void OpenDevice() {
        // Asks for the microphone only on API 23 and above, using request code 101. The add-menu
        // case returns after calling this, so recording starts only when the option is chosen
        // again.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            //验证是否许可权限
            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
        }
    }

    // 判断是否有存储写入权限
    private boolean isSDiction() {
        // Same check as isDeviceJurisDiction, but for WRITE_EXTERNAL_STORAGE.
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.mimerio.foshans"));
        if (permission) {
            LogUtils.i("有权限的");
        } else {
            LogUtils.i("没有权限");
            return false;
        }
        return true;
    }

    private void OpenSDDevice() {
        // Asks for storage on API 23 and above with request code 101; the recording option must
        // then be chosen again.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //验证是否许可权限
            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
        }
    }

    /**
     * 返回dialog
     */
    QuitCourseDialog dialog;

    /**
     * The dialog is created once and reused; confirming hides the keyboard and finishes the
     * activity.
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

    /***
     * 保存并发布
     * */
    QuitCourseDialog dialog1;

    /**
     * Reached only from the publish button while a recording is running; confirming stops and
     * keeps the clip, then runs the normal publish path.
     */
    private void ShowSaveDialog() {
        if (dialog1 == null) {
            dialog1 = new QuitCourseDialog(this);
        }
        dialog1.putInfo("是否保存并发布?").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                stopRecording();
                note_title = et_note_title.getText().toString();
                note_content = et_content.getText().toString();
                KeyboardUtils.hideSoftInput(mAct);
                isNotEditText();
                isSend = true;
                presenter.ImageClean();
                if (tempList != null && tempList.size() > 1) {
                    updateFile(tempList);
                    tv_publish.setText("正在提交");
                } else {
                    saveNote(fildsArry);
                }

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back does not reach super, so the activity stays open until the exit dialog is
        // confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);

        }


        return flag;
    }

    // 点击图片移除
    private void RomevItem(int postion, String type) {
        // Removal is blocked while sending or recording, so tempList and fildsArry do not change
        // under an upload.
        if (isSend) {
            return;
        }
        if (isVoice) return;
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Tapping the sentinel's icon opens the add menu instead of removing it.
        if ("addicon".equals(type)) {
            isAddItme();

        } else {

            // Only uploaded items carry a fid, so a local item that was never uploaded has no
            // entry in fildsArry to drop; removing the fid keeps the fid count in step with the
            // attachment count that saveNote checks.
            if (!TextUtils.isEmpty(tempList.get(postion).fid)&&!TextUtils.isEmpty(tempList.get(postion).name)) {
                for (int i = 0; i < fildsArry.size(); i++) {
                    if (fildsArry.get(i).get("fids").equals(tempList.get(postion).fid)) {
                        fildsArry.remove(i);
                    }
                }
            }
            tempList.remove(postion);

        }
        if (voiceadapter != null) {
            voiceadapter.notifyDataSetChanged();
        }
    }

    // 点击浏览图片和视频
    private void ItemClick(int postion, String type) {
        if (isSend) {
            return;
        }
        //没有类型
        if (TextUtils.isEmpty(type)) {
            return;
        }
        //视频
        if ("video".equals(type)) {
            // Video and audio tiles both open the media player screen with the tile's path.
            if (!isVoice && !isSend) {
                //全屏播放视频
                callVideoUI("", tempList.get(postion).path);

            }
            //语音
        } else if ("audio".equals(type)) {
            if (!isVoice && !isSend) {
                //全屏播发语音
                callVideoUI("", tempList.get(postion).path);
            }
            //图片
        } else if ("image".equals(type) || "image/jpeg".equals(type) || "image/png".equals(type) || "image/gif".equals(type)) {

            if (!isVoice && !isSend) {
                //全屏播放图片
                ArrayList<ImageItem> selImageList = new ArrayList<>();//当前选中的图片集合
                // index is the clicked image's position among the images, found by its path.
                int index = 0;
                if (tempList != null && tempList.size() > 0) {
                    for (int i = 0; i < tempList.size(); i++) {
                        if (tempList.get(i).mimeType.equals("image")) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.mimeType = "image";
                            imageItem.path = tempList.get(i).path;
                            imageItem.compress_uri = tempList.get(i).compress_uri;
                            imageItem.thumb_uri = tempList.get(i).thumb_uri;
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
                bundle.putBoolean("is_show_del_button",true);
                bundle.putString("isEdite",isEdite);
                // The preview is started with request code 101 (REQUEST_CODE_PREVIEW); on result
                // code 1005 it returns the images deleted there, handled by resuImage.
                MyARouter.StartForResultARouter("/app_service/GuideLocalAct", bundle, mAct, 101);

            }
        } else if ("material".equals(type)) {//文件
        } else if ("addicon".equals(type)) {
            //上传

            if (onMoreClick(tv_publish)) {
                return;
            }
            isAddItme();


        }
    }


    // 检查权限后弹出添加附件的选择框
    private void isAddItme() {
        if (isVoice) return;

        // The menu is shown only when camera, storage and microphone are all granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED
                ) {

        } else {

            // The "AllNotAddAct" preference is set by either button of the explanation dialog, so
            // that dialog appears until answered once and a toast is shown afterwards.
            if (SPUtils.getInstance().getBoolean("AllNotAddAct")) {
                Toast.makeText(this, "请在应用管理中打开“相机,读写存储”访问权限,麦克风权限！", Toast.LENGTH_SHORT).show();
            } else {
                setPowerDialog();
            }

            return;

        }
        // The list order fixes the switch positions: 0 records a video, 1 picks photos, 2 starts
        // an audio recording.
        List<String> names = new ArrayList<>();
        names.add("视频");
        names.add("照片");
        names.add("录音");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (isSend) return;
                        videoCount = 0;
                        if (tempList != null && tempList.size() > 1) {

                            for (int i = 0; i < tempList.size(); i++) {
                                if (tempList.get(i).mimeType.equals("video")) {
                                    videoCount++;
                                }
                            }
                        }
                        // Only one video per note is allowed; the recorder is started with request
                        // code 13, handled in onActivityResult.
                        if (videoCount == 0) {
                            ARouter.getInstance()
                                    .build("/app_media/MovieRecorderAct")
                                    .navigation(AllNotAddAct.this, 13);

                        } else {
                            ToastUtils.showShort("只能发布一个视频！请删除原视频再录制！");
                        }
                        break;
                    case 1:
                        ImgCount = 0;
                        if (isSend) return;


                        if (tempList != null && tempList.size() > 1) {

                            for (int i = 0; i < tempList.size(); i++) {
                                if (tempList.get(i).mimeType.equals("image")) {
                                    ImgCount++;
                                }
                            }
                        }
                        // The picker offers GIF, JPEG and PNG, allows camera capture through the
                        // app's file provider, and limits the selection to the images still
                        // allowed.
                        if (ImgCount < 8) {

                           //获取图片
                            Matisse.from(AllNotAddAct.this)
                                    .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.mimerio.foshans.provider"))
                                    .theme(R.style.Matisse_Dracula)
                                    .maxSelectable(maxImgCount - ImgCount)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .forResult(REQUEST_CODE_SELECT);
                        } else {
                            ToastUtils.showShort("只能发布最多八张图片！请删除原图片再选择！");
                        }

                        break;
                    case 2:
                        if (isSend) return;
                        if (!isDeviceJurisDiction()) {
                            OpenDevice();
                            return;
                        }
                        if (!isSDiction()) {
                            OpenSDDevice();
                            return;
                        }
                        audioCount = 0;
                        if (tempList != null && tempList.size() > 1) {

                            for (int i = 0; i < tempList.size(); i++) {
                                if (tempList.get(i).mimeType.equals("audio")) {
                                    audioCount++;
                                }
                            }
                        }
                        // With 0 to 2 clips present recording is allowed, so a note holds at most
                        // three recordings.
                        if (audioCount > 2) {
                            ToastUtils.showShort("最多录制3个！请删除原录音再选择！");
                            return;
                        }
                        // The recorder panel is shown before recording starts; startRecording
                        // hides it again if the file cannot be created.
                        voice_button_text_seekbar_layout.setVisibility(View.VISIBLE);
                        startRecording();


                        break;
                }
            }
        }, names);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records the time the screen was resumed in start.
        start = System.currentTimeMillis();
    }

    private void callVideoUI(String title, String path) {
        // An empty path opens nothing; the "local" value in key5 is sent for every tile, including
        // preloaded server items.
        if (TextUtils.isEmpty(path)) return;
        Bundle build = new Bundle();
        build.putString(Constants.key3, path);
        build.putString(Constants.key4, title);
        build.putString(Constants.key5, "local");
        build.putBoolean("TRANSITION", true);
        ARouter.getInstance().build("/app_media/MediaAct")
                .with(build)
                .navigation();
    }


    ArrayList<ImageItem> resuimages = null;

    // 选图、拍照、图片预览和拍摄视频的回调
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("CourseMainNoteAddAct CourseMainNoteAddAct requestCode = " + requestCode + "，，，resultCode = " + resultCode + "data:" + data);
        // A REQUEST_CODE_SELECT result without data opens the camera; the photo is added, at the
        // path read from MediaStoreCompat, once the camera comes back.
        if (data == null) {
            if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
                MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(this);
                mediaStoreCompat.setCaptureStrategy(
                        new CaptureStrategy(true, "com.mimerio.foshans.provider"));
                mediaStoreCompat.dispatchCaptureIntent(this, REQUEST_CODE_TAKE_PHOTO);
                takePhotoPath = mediaStoreCompat.getCurrentPhotoPath();
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
                // takePhotoPath was read right after the camera was dispatched, so it names the
                // file the camera was asked to write.
                String currentPhotoPath = takePhotoPath;
                LogUtils.i(" = " + requestCode + "，，，拍照哦resultCode = " + resultCode + ":" + currentPhotoPath);
                if (currentPhotoPath != null) {
                    MediaData item =new MediaData();
                    item.path = currentPhotoPath;
                    item.mimeType = "image";
                    item.type = "ImageTakePhoto";
                    // Inserted before the sentinel so the addicon tile stays last.
                    tempList.add(tempList.size() - 1, item);
                    if (voiceadapter!=null){
                        voiceadapter.notifyDataSetChanged();
                    }
                }


            }
        } else {
            if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {

                List<Uri> mSelected = Matisse.obtainResult(data);
                LogUtils.i(" = " + requestCode + "，，，resultCode = " + resultCode + ":" + mSelected.toString() +
                        "路径:" + ImagePicker.getInstance().getRealFilePath(mAct, mSelected.get(0)));
                if (mSelected != null) {

                    for (int i = 0; i < mSelected.size(); i++) {
                        MediaData item = new MediaData();
                        LogUtils.i("这个是Uri:" + mSelected.get(i).toString());
                        // Uris from the app's file provider (Matisse's own camera capture) become
                        // file paths by dropping "/mq_external_cache" from the Uri path; other
                        // Uris are resolved to a real path by ImagePicker.
                        if (mSelected.get(i).toString().contains("com.mimerio.foshans.provider")) {
                            String uriPath = mSelected.get(i).getPath();
                            item.path = uriPath.replace("/mq_external_cache", "");
                            LogUtils.i("这个是照相:" + uriPath);
                        } else {
                            item.path = ImagePicker.getInstance().getRealFilePath(mAct, mSelected.get(i));
                        }
                        item.mimeType = "image";
                        item.type = "ImageAlbum";
                        tempList.add(tempList.size() - 1, item);
                    }
                    if (voiceadapter != null) {
                        voiceadapter.notifyDataSetChanged();

                    }

                }

            }

        }


        // The preview screen answers with result code 1005 and the list of images the user deleted
        // there.
        if (resultCode == 1005 && data != null && requestCode == REQUEST_CODE_PREVIEW) {
            resuimages = (ArrayList<ImageItem>) data.getSerializableExtra("edit_delet_imagerarray");
            if (resuimages != null) {
                resuImage(resuimages);
            }
        }
        // Request 13 is the video recorder; an empty "path" extra adds nothing.
        if (requestCode == 13 && resultCode == RESULT_OK) {

            videoPathLocal = data.getStringExtra("path");
            LogUtils.i("CourseMainNoteAddAct path = " + videoPathLocal);
            if (!TextUtils.isEmpty(videoPathLocal)) {
                MediaData item = new MediaData();
                item.path = videoPathLocal;
                item.mimeType = "video";
                item.type = "VideoLocal";
                tempList.add(tempList.size() - 1, item);
                if (voiceadapter!=null){
                    voiceadapter.notifyDataSetChanged();

                }

            }
        }
    }

    // 设置回写的数据
    private void setUpdateData() {
        // Without note data the form stays blank, although the title still reads as edit mode.
        if (noteDesData == null) {
            return;
        }
        //标题
        et_note_title.setText(HtmlUtils.getInstance().replaceTag(noteDesData.getTitle()));
        //描述
        et_content.setText(HtmlUtils.getInstance().replaceTag(noteDesData.getContent()));
        //视频
        callVideo();
        //音频
        callAudio();

        //图片
        callPic();

        //文件
        callmaterial();

        if (voiceadapter!=null){
            voiceadapter.notifyDataSetChanged();
        }

        LogUtils.i("要修改的fidsid" + fildsArry.size());


    }

    /**
     * Only the first video is loaded, matching the one-video limit; its original address serves as
     * both path and name.
     */
    private void callVideo() {
        if (noteDesData.getNote_files().getVideo() == null || noteDesData.getNote_files().getVideo().size() <= 0)
            return;
        MediaData item = new MediaData();
        item.path = noteDesData.getNote_files().getVideo().get(0).getOriginal();

        item.name = noteDesData.getNote_files().getVideo().get(0).getOriginal();

        item.mimeType = "video";
        item.type = "SucessFile";
        item.fid = noteDesData.getNote_files().getVideo().get(0).getFid();
        tempList.add(tempList.size() - 1, item);

        Map<String, String> map = new HashMap<>();
        map.put("fids", noteDesData.getNote_files().getVideo().get(0).getFid());
        fildsArry.add(map);
        LogUtils.i("视频的finds:" + fildsArry.size());

    }

    /**
     * Every audio clip is loaded as an uploaded "SucessFile" item with its fid.
     */
    private void callAudio() {
        if (noteDesData.getNote_files().getAudio() != null && noteDesData.getNote_files().getAudio().size() > 0) {
            for (int i = 0; i < noteDesData.getNote_files().getAudio().size(); i++) {
                MediaData item = new MediaData();
                item.path = noteDesData.getNote_files().getAudio().get(i).getOriginal();
                item.name = noteDesData.getNote_files().getAudio().get(i).getOriginal();
                item.mimeType = "audio";
                item.type = "SucessFile";
                item.fid = noteDesData.getNote_files().getAudio().get(i).getFid();
                tempList.add(tempList.size() - 1, item);

                Map<String, String> map = new HashMap<>();
                map.put("fids", noteDesData.getNote_files().getAudio().get(i).getFid());
                fildsArry.add(map);

            }
            LogUtils.i("音频的finds:" + fildsArry.size());

        }
    }

    /**
     * The original_uri becomes the path used for display and preview matching, the original
     * becomes the name, and the compressed and thumbnail uris are carried along for the preview
     * screen.
     */
    private void callPic() {

        if (noteDesData.getNote_files().getImage() != null && noteDesData.getNote_files().getImage().size() > 0) {
            for (int i = 0; i < noteDesData.getNote_files().getImage().size(); i++) {
                MediaData item = new MediaData();
                item.path = noteDesData.getNote_files().getImage().get(i).getOriginal_uri();
                item.name = noteDesData.getNote_files().getImage().get(i).getOriginal();
                item.compress_uri = noteDesData.getNote_files().getImage().get(i).getCompress_uri();
                item.thumb_uri = noteDesData.getNote_files().getImage().get(i).getThumb_uri();
                item.mimeType = "image";
                item.type = "SucessFile";
                item.fid = noteDesData.getNote_files().getImage().get(i).getFid();
                tempList.add(tempList.size() - 1, item);
                Map<String, String> map = new HashMap<>();
                map.put("fids", noteDesData.getNote_files().getImage().get(i).getFid());
                fildsArry.add(map);
            }

        }
        LogUtils.i("图片的finds:" + fildsArry.size());
    }

    /**
     * File attachments get mimeType "material"; tapping them does nothing, but they can be removed
     * and their fids are sent with the note.
     */
    private void callmaterial() {
        if (noteDesData.getNote_files().getMaterial() != null && noteDesData.getNote_files().getMaterial().size() > 0) {
            for (int i = 0; i < noteDesData.getNote_files().getMaterial().size(); i++) {
                MediaData item = new MediaData();
                item.path = noteDesData.getNote_files().getMaterial().get(i).getOriginal();
                item.name = noteDesData.getNote_files().getMaterial().get(i).getOriginal();
                item.mimeType = "material";
                item.type = "SucessFile";
                item.fid = noteDesData.getNote_files().getMaterial().get(i).getFid();
                tempList.add(tempList.size() - 1, item);

                Map<String, String> map = new HashMap<>();
                map.put("fids", noteDesData.getNote_files().getMaterial().get(i).getFid());
                fildsArry.add(map);

            }

            LogUtils.i("文件:" + fildsArry.size());
        }


    }

    // 从图片浏览里面移除自己的图片
    private void resuImage(ArrayList<ImageItem> imageItems) {
        // Removes every tempList item whose path equals a path returned by the preview, together
        // with its fid. After a removal, i-- makes the element that moved into slot i get checked
        // too, and break ends the inner scan for the removed one; for [A, B, addicon] with [A]
        // returned, A is removed and B is then checked at index 0.
        if (imageItems == null || imageItems.size() == 0 || tempList == null || tempList.size() == 0)
            return;
        for (int i = 0; i < tempList.size(); i++) {
            for (int j = 0; j < imageItems.size(); j++) {
                if (tempList.get(i).path.equals(imageItems.get(j).path)) {
                    //id的移除
                    if (fildsArry != null && fildsArry.size() > 0) {
                        for (int k = 0; k < fildsArry.size(); k++) {
                            if (fildsArry.get(k).get("fids").equals(tempList.get(i).fid)) {
                                fildsArry.remove(k);
                            }
                        }
                    }

                    tempList.remove(i);
                    i--;
                    break;
                }
            }
        }
        if (voiceadapter != null) {
            voiceadapter.notifyDataSetChanged();
        }
    }


    /**
     * The dialog is shown only while the activity is not finishing; the returned dialog is not
     * kept by callers.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * setFocusable(false) in isNotEditText also turns off focus in touch mode, so both flags are
     * restored here. The content requests focus first and the title last, leaving the title
     * focused.
     */
    private void isEditeText() {
        if (et_content != null) {
            et_content.setFocusable(true);
            et_content.setFocusableInTouchMode(true);
            et_content.requestFocus();
            et_content.findFocus();
        }
        if (et_note_title != null) {
            et_note_title.setFocusable(true);
            et_note_title.setFocusableInTouchMode(true);
            et_note_title.requestFocus();
            et_note_title.findFocus();
        }
    }

    /**
     * Used while publishing or recording so neither field can be edited.
     */
    private void isNotEditText() {
        et_note_title.setFocusable(false);
        et_content.setFocusable(false);
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Sends a monitoring log through the presenter, with ids read from SPUtils and User. The time
     * and operation name are sent empty, and an empty old_id falls back to the stored
     * activit_old_id.
     */
    public void AllNotAddActCodeLogInfo(String type, String old_id) {
         String operation_code = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = "";//笔记id
        String operation_name = "";
        if (TextUtils.isEmpty(old_id)) {
            objectid = SPUtils.getInstance().getString(Constants.activit_old_id);
        } else {
            objectid = old_id;
        }
        operation_code = type;
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);

    }

    /**
     * A 14-digit local-time string with one-second resolution; two recordings in the same second
     * share the prefix, but createTempFile still gives them distinct names.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }


    private PowerDialog powerDialog;

    /**
     * Confirming sets the "AllNotAddAct" flag and asks the presenter to request permissions;
     * cancelling only sets the flag, so the explanation is not shown again.
     */
    private void setPowerDialog() {
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }
        powerDialog.putInfo("为了正常笔记能上传图片，视频，音频，请您允许微知库学生端" +
                "使用存储权限,相机权限，麦克风权限。").show().callBack(new PowerDialog.CallBack() {
            @Override
            public void callOnclick() {
                SPUtils.getInstance().put("AllNotAddAct", true);
                presenter.permissions(mAct);

            }

            @Override
            public void callOnClean() {
                SPUtils.getInstance().put("AllNotAddAct", true);
            }
        });


    }
}
