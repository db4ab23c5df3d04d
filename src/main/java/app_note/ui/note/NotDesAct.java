/*
 * Shows one note in detail: its title, content, edit or create time, a grid of its images and a
 * list of its video, audio and other file attachments, with edit, share and delete actions offered
 * to the note's owner. The note first comes as a serialized NoteData.DataBean in the launching
 * intent. initView reads it and calls initData, which reports a view log, fills the text views and
 * rebuilds both lists. Pull-to-refresh and the status view's retry call onRefresh, which asks
 * NoteDesPresenter for the note by item_id; the answer comes back through showDate, which replaces
 * noteData and runs initData again. The share state lives in type, which starts from the note's
 * is_share value and is changed by RxBus events. isAddItme reads type to build the action sheet,
 * and ShowDialog sends the chosen delete or share request to the presenter.
 */
package app_note.ui.note;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_note.adapter.gridview.GridViewAdapter;
import app_note.module.NoteData;
import app_note.module.NoteDesData2;
import app_note.presenter.NoteDesPresenter;

import arouter.commact.image.comm.module.GuideBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.RxCoverUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.SelectDialog;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable by this ARouter path. The launcher must put item_id, course_id and the note bean under
 * Constants.key3 into the intent, because initView reads noteData without a null check.
 */
@Route(path = "/app_note/NotDesAct")
public class NotDesAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Sent as the request code when the owner opens the edit screen from the action sheet.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Static handle to this activity, set at the start of initView. It is used as the context for
     * Glide, routing, intent reads and the web/refresh setup.
     */
    public static AppCompatActivity mAct;
    Toolbar toolbar;
    NestedScrollView note_des_scrollview;
    RecyclerView recyclerView_image, recyclerView_unimage;
    TextView tv_note_title, tv_note_content, updateTimeTv;
    /**
     * The note on screen. The intent supplies the first value and showDate replaces it after each
     * refresh; the menu, the action sheet and both list builders read it.
     */
    NoteData.DataBean noteData;
    String course_id;
    String item_id;
    NoteDesPresenter presenter;
    private List<NoteData.DataBean> model = new ArrayList<>();
    private GridViewAdapter mGridViewAdapter = null;
    private ArrayList<ImageItem> mGridData = null;
    private List<GuideBean.PicturesBean> images = new ArrayList<>();
    /**
     * Taken from the note in initData, then passed to the view log and to the edit, delete and
     * share requests.
     */
    private String old_id;
    /**
     * type holds the current share state, either "yesOrNo.yes" or "yesOrNo.no", as set by initView
     * and the RxBus listener. tempType keeps the value type had when the screen opened.
     */
    String tempType, type;
    /**
     * The share option's label and the status sent with a share request. isAddItme recomputes both
     * each time the action sheet opens, so these defaults only matter before that.
     */
    String shanre = "分享", status = "yesOrNo.yes";
    /**
     * Created on first use by ShowDialog and reused after that.
     */
    QuitCourseDialog dialog;
    private boolean isRefresh = true;
    String path_audio;
    String path_video;

    @Override
    protected int getLayoutResId() {
        return R.layout.fm_course_note_des;
    }

    /**
     * The same list instance is cleared and refilled by callImages and handed to the image adapter
     * and to the image viewer.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * Rows for the attachment list, rebuilt by callUnImages in the order video, audio, then other
     * files.
     */
    private ArrayList<NoteDesData2.NoteFilesBean.MaterialBean> unImageList = new ArrayList<>();

    @Override
    protected void presenterInit() {
        presenter = new NoteDesPresenter(this, this);
        presenter.init();
    }

    private void findView() {
        toolbar = findViewById(R.id.toolbar);
        tv_note_title = findViewById(R.id.tv_note_title);
        tv_note_content = findViewById(R.id.tv_note_content);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_refresh_layout);
        note_des_scrollview = findViewById(R.id.note_des_scrollview);
        updateTimeTv = findViewById(R.id.note_des_update_time);
        recyclerView_image = findViewById(R.id.recyclerView_image);
        recyclerView_unimage = findViewById(R.id.recyclerView_unimage);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_mainui_course);
        // presenter must already exist here, so presenterInit has to run before initView calls
        // findView.
        presenter.setMultipleStatusView(multipleStatusView);
        // The CallBack passed to initWebview ties refresh to onRefresh and the loading request to
        // initRefresh. Load-more does nothing because one note has nothing to page.
        initWebview(mAct, new CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    /**
     * Shows the loading state and then requests the note. The view is filled later, when the
     * presenter calls showDate.
     */
    public void initRefresh() {
        multipleStatusView.showLoading();
        onRefresh();
    }

    @Override
    public void initView() {
        // Assigned before findView because findView passes mAct to initWebview.
        mAct = this;
        findView();
        item_id = mAct.getIntent().getStringExtra(Constants.item_id);
        course_id = mAct.getIntent().getStringExtra(Constants.course_id);
        noteData = (NoteData.DataBean) mAct.getIntent().getSerializableExtra(Constants.key3);
        toolbar.setTitle("笔记详情");
        mAct.setSupportActionBar(toolbar);
        // Images go in a four-column grid and attachments in a single-column list.
        recyclerView_image.setLayoutManager(new GridLayoutManager(mAct, 4));
        recyclerView_unimage.setLayoutManager(new LinearLayoutManager(mAct));
        // Draws the note from the intent right away, before any network refresh.
        initData(noteData);
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>::::::::::::::sadasd:::::" + noteData.getIs_share());
        type = noteData.getIs_share();
        tempType = type;
        // Only the event names "yesOrNo.yes" and "yesOrNo.no" change type; other events leave it
        // as it is. This keeps the share label in the action sheet in step with share changes made
        // after the screen opened.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), "yesOrNo.yes")) {
                    type = "yesOrNo.yes";
                    LogUtils.i("变了之后的？》》》》》》》》》》》" + type);
                } else if (TextUtils.equals(event.getName(), "yesOrNo.no")) {
                    type = "yesOrNo.no";
                    LogUtils.i("变了之后的？DDDD》》》》》》》》》》》" + type);
                }
            }
        });
    }

    /**
     * 添加数据
     *
     * @param model
     */
    private void initData(NoteData.DataBean model) {
        if (noteData != null) {
            // Runs on every call, so each refresh sends another view log. An exception there is
            // only printed, so the note is still drawn.
            try {
                old_id = model.getOld_id();
                NotDesActLogInfo(old_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_note_content.setText(TextUtils.isEmpty(model.getContent()) ? "" : model.getContent());
            // The regex removes each carriage return and line feed one by one, so the title
            // "A\r\nB" is shown as "AB"; a null title becomes "".
            String title = model.getTitle() == null ? "" : model.getTitle().replaceAll("\r|\n", "");
            tv_note_title.setText(TextUtils.isEmpty(title) ? "" : title);
            // The update time is shown first. The create time is shown only when the update time
            // is empty, and when both are empty the label keeps its earlier text.
            if (!TextUtils.isEmpty(noteData.getUpdate_time())) {
                updateTimeTv.setText("修改时间:" + noteData.getUpdate_time());
            } else if (!TextUtils.isEmpty(noteData.getCreate_time())) {
                updateTimeTv.setText("创建时间:" + noteData.getCreate_time());
            }
            callImages();
            callUnImages();
        }
    }

    /**
     * Builds the attachment rows from note_files, which must not be null. It takes only the first
     * video, at most three audio files and at most five other files. For example, a note with 2
     * videos, 7 audio files and 1 document gives 1 + 3 + 1 = 5 rows.
     */
    private void callUnImages() {
        unImageList.clear();
        if (noteData.getNote_files().getVideo() != null && noteData.getNote_files().getVideo().size() > 0) {
            NoteDesData2.NoteFilesBean.MaterialBean material = new NoteDesData2.NoteFilesBean.MaterialBean();
            String videoPath = noteData.getNote_files().getVideo().get(0).getOriginal();
            // Takes the text after the last slash, so "a/b/c.mp4" gives "c.mp4". A path with no
            // slash gives lastIndexOf -1, so it starts at 0 and keeps the whole path. The result
            // is only logged.
            String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
            material.setOriginal(videoPath);
            material.setFilename(noteData.getNote_files().getVideo().get(0).getFilename());
            material.setFid(noteData.getNote_files().getVideo().get(0).getFid());
            material.setType("video");
            unImageList.add(material);
            LogUtils.i("TaskShowAnswerAct fileName = " + fileName);

        }
        if (noteData.getNote_files().getAudio() != null && noteData.getNote_files().getAudio().size() > 0) {
            for (int i = 0; i < noteData.getNote_files().getAudio().size(); i++) {
                // i <= 2 keeps indices 0, 1 and 2, so at most three audio rows are added.
                if (i <= 2) {
                    NoteDesData2.NoteFilesBean.MaterialBean material = new NoteDesData2.NoteFilesBean.MaterialBean();
                    material.setOriginal(noteData.getNote_files().getAudio().get(i).getOriginal());
                    material.setFilename(noteData.getNote_files().getAudio().get(i).getFilename());
                    material.setFid(noteData.getNote_files().getAudio().get(i).getFid());
                    material.setType("audio");
                    unImageList.add(material);
                }
            }
        }
        if (noteData.getNote_files().getMaterial() != null && noteData.getNote_files().getMaterial().size() > 0) {
            for (int i = 0; i < noteData.getNote_files().getMaterial().size(); i++) {
                // i <= 4 keeps indices 0 to 4, so at most five file rows are added.
                if (i <= 4) {
                    NoteDesData2.NoteFilesBean.MaterialBean material = new NoteDesData2.NoteFilesBean.MaterialBean();
                    material.setOriginal(noteData.getNote_files().getMaterial().get(i).getOriginal());
                    material.setFilename(noteData.getNote_files().getMaterial().get(i).getFilename());
                    material.setFid(noteData.getNote_files().getMaterial().get(i).getFid());
                    // A null type becomes "word", which the binder treats as a generic file row
                    // because it is neither "video" nor "audio". So every row reaches the binder
                    // with a non-null type.
                    material.setType(noteData.getNote_files().getMaterial().get(i).getType() == null ? "word" : noteData.getNote_files().getMaterial().get(i).getType());
                    unImageList.add(material);
                }
            }
        }
        LogUtils.i("TaskShowAnswerAct unImageList.size() = " + unImageList.size());
        // With no attachments the list is hidden and no new adapter is set.
        if (unImageList.size() <= 0) {
            recyclerView_unimage.setVisibility(View.GONE);
            LogUtils.i("TaskShowAnswerAct unImageList 111111 ");
        } else {
            recyclerView_unimage.setVisibility(View.VISIBLE);
            LogUtils.i("TaskShowAnswerAct unImageList 22222 ");
            BaseRecyclerAdapter<NoteDesData2.NoteFilesBean.MaterialBean> unImageAdapter = new BaseRecyclerAdapter<NoteDesData2.NoteFilesBean.MaterialBean>(unImageList, R.layout.item_note_unimage) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, NoteDesData2.NoteFilesBean.MaterialBean item, int position) {
                    FrameLayout videoLayout = (FrameLayout) holder.getView(R.id.fl_note_video);
                    FrameLayout voiceLayout = (FrameLayout) holder.getView(R.id.fl_note_voice);
                    LinearLayout materailLayout = (LinearLayout) holder.getView(R.id.ll_note_material_2018);
                    // All three layouts are hidden first because holders are recycled. Without
                    // this, a row reused from a video row would keep its video layout next to the
                    // new content.
                    videoLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.GONE);
                    materailLayout.setVisibility(View.GONE);
                    LogUtils.i("TaskShowAnswerAct unImageList = " + item.getType());
                    if (item.getType().equals("video")) {
                        // A video row with an empty URL shows nothing and has no click handler.
                        if (!TextUtils.isEmpty(item.getOriginal())) {
                            ImageView videoCover = (ImageView) holder.getView(R.id.iv_note_video1);
                            videoLayout.setVisibility(View.VISIBLE);
                            // RxCoverUtils fills the cover image from the video URL.
                            RxCoverUtils.getInstance().callRxjavaGetCover(mAct, videoCover, item.getOriginal());
                            videoLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callVideoUI(videoLayout, item.getFilename(), item.getOriginal());
                                }
                            });
                        } else {
                            videoLayout.setVisibility(View.GONE);
                        }
                    } else if (item.getType().equals("audio")) {
                        voiceLayout.setVisibility(View.VISIBLE);
                        String fileName = item.getFilename();
                        // Names longer than 13 characters are cut to the first 13 and given
                        // ".mp3". For example, "lecture_recording_01.wav" becomes
                        // "lecture_recor.mp3". Shorter names are shown unchanged.
                        if (!TextUtils.isEmpty(fileName) && fileName.length() > 13) {
                            fileName = fileName.substring(0, 13) + ".mp3";
                        }
                        holder.text(R.id.tv_note_audio_title, fileName);
                        voiceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rebuilds the same shortened name so the player gets the title
                                // the row shows.
                                String fileName = item.getFilename();
                                if (!TextUtils.isEmpty(fileName) && fileName.length() > 13) {
                                    fileName = fileName.substring(0, 13) + ".mp3";
                                }
                                callVideoUI(voiceLayout, fileName, item.getOriginal());
                            }
                        });
                    } else {
                        // Every type other than video and audio opens the document route with the
                        // course, item, file URL and file name. The "" + prefix turns a null value
                        // into the text "null".
                        materailLayout.setVisibility(View.VISIBLE);
                        holder.text(R.id.tv_note_material_title, item.getFilename());
                        materailLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString(Constants.key1, "" + course_id);
                                bundle.putString(Constants.key2, "" + item_id);
                                bundle.putString(Constants.key3, "" + item.getOriginal());
                                bundle.putString(Constants.key4, "" + item.getFilename());
                                // Request code 1000; onActivityResult only logs the result.
                                MyARouter.StartForResultARouter("/app_res/ResWeb2Act", bundle, mAct, 1000);
                            }
                        });
                    }
                }
            };

            unImageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            recyclerView_unimage.setAdapter(unImageAdapter);

        }
    }


    private void callVideoUI(FrameLayout videoLayout, String title, String path) {
        // Opens the media route with the item id, the URL, the title, the "local" marker and the
        // TRANSITION flag. An empty URL is only logged and opens nothing.
        if (!TextUtils.isEmpty(path)) {
            Bundle build = new Bundle();
            build.putString(Constants.key2, item_id);
            build.putString(Constants.key3, path);
            build.putString(Constants.key4, title);
            build.putString(Constants.key5, "local");
            build.putBoolean("TRANSITION", true);
            MyARouter.StartForResultARouter("/app_media/MediaAct", build, this, 1000);
        } else {
            LogUtils.i("NoteFM 弹框提示地址为空");
        }
    }

    /**
     * Rebuilds the image grid from the note's image list.
     */
    private void callImages() {
        imageList.clear();
        if (noteData.getNote_files().getImage() != null && noteData.getNote_files().getImage().size() > 0) {
            for (int i = 0; i < noteData.getNote_files().getImage().size(); i++) {
                ImageItem imageItem = new ImageItem();
                // Each image keeps its original URL as path and its fid as name, along with its
                // compressed and thumbnail URLs, which the binder uses to choose a source.
                imageItem.path = noteData.getNote_files().getImage().get(i).getOriginal();
                imageItem.name = noteData.getNote_files().getImage().get(i).getFid();
                imageItem.compress_uri = noteData.getNote_files().getImage().get(i).getCompress_uri();
                imageItem.thumb_uri = noteData.getNote_files().getImage().get(i).getThumb_uri();
                imageList.add(imageItem);
            }
        }
        if (imageList.size() <= 0) {
            recyclerView_image.setVisibility(View.GONE);
        } else {
            recyclerView_image.setVisibility(View.VISIBLE);
            BaseRecyclerAdapter<ImageItem> imageAdapter = new BaseRecyclerAdapter<ImageItem>(imageList, R.layout.item_pic_image) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, ImageItem item, int position) {
                    // Loads the thumbnail first, then the compressed URL, then the original. A
                    // gray placeholder shows while loading and the course picture shows on error.
                    if (TextUtils.isEmpty(item.thumb_uri)) {
                        if (TextUtils.isEmpty(item.compress_uri)) {
                            Glide.with(mAct).load(item.path).placeholder(R.color.cdedede).error(R.mipmap.coursepic).into((ImageView) holder.getView(R.id.iv_img));
                        } else {
                            Glide.with(mAct).load(item.compress_uri).placeholder(R.color.cdedede).error(R.mipmap.coursepic).into((ImageView) holder.getView(R.id.iv_img));
                        }
                    } else {
                        Glide.with(mAct).load(item.thumb_uri).placeholder(R.color.cdedede).error(R.mipmap.coursepic).into((ImageView) holder.getView(R.id.iv_img));
                    }
                }
            };

            // Opens the image viewer with the whole imageList and the tapped position, so the
            // viewer can page through all images starting from the tapped one.
            imageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle build = new Bundle();
                    build.putSerializable("extra_image_items", imageList);
                    build.putInt("selected_image_position", position);
                    build.putBoolean("extra_from_items", true);
                    MyARouter.StartARouter("/app_service/Guide2Act", build, mAct);
                }
            });
            recyclerView_image.setAdapter(imageAdapter);
        }
    }


    /**
     * 右上角按钮
     *
     * @param menu
     * @return
     */
    Menu myMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so that rebuilding it does not add a second set of
        // items.
        menu.clear();
        myMenuItem = menu;
        getMenuInflater().inflate(R.menu.menu_me_update, menu);
        for (int i = 0; i < menu.size(); i++) {
            // Each pass sets only item 0, showing it only when is_myNote equals "yesOrNo.yes". The
            // other items keep the visibility they were inflated with.
            if (noteData.getIs_myNote().equals("yesOrNo.yes")) {
                menu.getItem(0).setVisible(true);
            } else {
                menu.getItem(0).setVisible(false);
            }
        }
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * 菜单中item的点击事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Home closes the screen. The update item opens the action sheet built by isAddItme.
        if (i == android.R.id.home) {
            mAct.finish();
        } else if (i == R.id.me_update) {
            isAddItme();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取详情
     *
     * @param data
     * @param type
     */
    @Override
    public void showDate(Object data, String... type) {
        // The presenter's result callback. Non-null data replaces the note and redraws everything;
        // null keeps the current view. The type arguments are ignored.
        if (data != null) {
            noteData = (NoteData.DataBean) data;
            initData(noteData);
        }
    }

    /**
     * 开始事件
     */
    @Override
    public void onResume() {
        super.onResume();
        // Records in start the time the screen last came to the front.
        start = System.currentTimeMillis();
    }

    long start;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (item_id != null && course_id != null) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("CourseMainNoteDesFM requestCode = " + requestCode + "，，，resultCode = " + resultCode);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Requests the note for item_id. The result arrives in showDate, which also sends another
        // view log through initData.
        presenter.getNoteDes(item_id);
    }

    private void isAddItme() {
        // Maps the current share state to the opposite action. When type is "yesOrNo.yes" the
        // label becomes "取消分享" (cancel share) and the status to send is "yesOrNo.no"; any other
        // value gives "分享" (share) and "yesOrNo.yes".
        if (type.equals("yesOrNo.yes")) {
            shanre = "取消分享";
            status = "yesOrNo.no";
        } else {
            shanre = "分享";
            status = "yesOrNo.yes";
        }
        // The sheet positions match the switch below: 0 is edit, 1 is the share toggle and 2 is
        // delete.
        List<String> names = new ArrayList<>();
        names.add("修改");
        names.add(shanre);
        names.add("删除");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Each action checks ownership again, since the sheet opens for any note,
                        // and non-owners get a toast instead.
                        if (noteData.getIs_myNote().equals("yesOrNo.yes")) {
                            if (noteData != null) {
                                // Opens the edit screen with the note, request code 100 and the
                                // arguments course_id, "true", item_id and old_id.
                                MyARouter.callUI("/app_note/AllNotAddAct", mAct, noteData, REQUEST_CODE_SELECT, true, new String[]{course_id, "true", item_id, old_id});
                            }
                        } else {
                            ToastUtils.showShort("此笔记是别人的，不能修改！");
                        }

                        break;
                    case 1:
                        if (noteData.getIs_myNote().equals("yesOrNo.yes")) {
                            // The confirmation text follows status, the state the share request
                            // will set.
                            if ("yesOrNo.yes".equals(status)) {
                                ShowDialog("确定分享", 1);
                            } else {
                                ShowDialog("确定取消分享", 1);
                            }
                        } else {
                            ToastUtils.showShort("此笔记是别人的，不能分享！");
                        }
                        break;
                    case 2:
                        if (noteData.getIs_myNote().equals("yesOrNo.yes")) {
                            ShowDialog("确定删除?", 0);
                        } else {
                            ToastUtils.showShort("此笔记是别人的，不能删除！");
                        }
                        break;

                }
            }
        },names);
    }

    /**
     * flag ：0:删除 1：分享
     *
     * @param msg
     * @param flag
     */
    private void ShowDialog(String msg, int flag) {
        // flag 0 sends a delete request; any other value sends a share request with the current
        // status. A new confirm callback is attached each time, so the reused dialog acts on the
        // latest choice.
        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo(msg).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (flag == 0) {
                    presenter.deletNote(item_id,old_id);
                } else {
                    presenter.ShareNote(item_id, old_id,status);
                }

            }
        });
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // The sheet is not shown once the activity is finishing, but it is still built and
        // returned.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public void oncgop(View view) {
        MyARouter.callUI("/app_res/ResWebkAct", mAct, new String[]{"http://wwww.baidu.com", "我是百度"});
    }

    /**
     * 上报查看笔记的操作日志
     *
     * @param old_id
     */
    public void NotDesActLogInfo(String old_id) {
        // Reads the classroom, course and project ids from SPUtils and the user id from the User
        // singleton. It sends them to the presenter with this note's old_id, the fixed operation
        // code literal, and empty strings for the operation name and the time.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);//classroom_id
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);//course_id
        String objectid = old_id;//object_id
        String operation_code = "15010080";//operation_code
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();//user_id
        presenter.MonitoringLog(
                bcourseid,
                courseid,
                objectid,
                operation_code,
                operation_name,
                projectId,
                time,
                userId);
    }
}
