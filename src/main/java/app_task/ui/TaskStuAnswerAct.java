/*
 * Shows a student's submitted report for one subtask: the answer text, image attachments in a
 * four-column grid, video, audio and material rows in a vertical list, and the teacher's remark
 * when there is one. initView reads the ids, title and status from the intent, then loadReport
 * asks TaskEditePresenter for the report, and the presenter answers through showDate. setReport
 * fills the two attachment lists and builds one adapter for each. hasReport, set by those
 * callbacks, decides whether the edit button opens TaskAddAct to revise the report or to start a
 * new one.
 */
package app_task.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_task.module.MediaData;
import app_task.module.TaskDesData;
import app_task.presenter.TaskEditePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.RxCoverUtils;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;

/**
 * 学生查看自己已提交的任务报告: 回答内容、附件和教师评语.
 * 打开时带 bundle1 分组任务id, bundle2 子任务id, bundle3 "0", bundle4 子任务标题,
 * bundle5 报告状态(GroupTaskAct 里的 isTask). 任务已结束("activityStatus.over")或老师已批阅("yesOrNo.yes")
 * 时只能查看; 否则(如被打回"reportStatus.back")可以去 TaskAddAct 修改, 修改提交成功后本页由 TaskEditePresenter 关闭.
 */
@Route(path = "/app_task/TaskStuAnswerAct")
public class TaskStuAnswerAct extends BaseActivity<TaskEditePresenter> implements ICommIView {

    /**
     * Public static reference to the live instance; it is also the context for Glide, routing and
     * cover loading in this class, and onDestroy clears it only while it still points to this
     * instance.
     */
    public static AppCompatActivity mAct;

    private TaskEditePresenter presenter;
    private Toolbar toolbar;
    private TextView tv_task_title, tv_report_content, tv_appraise_content;
    private LinearLayout ll_appraise;
    private RecyclerView recyclerView_image, recyclerView_unimage;
    private Button btn_edit_task;

    private String group_id;
    private String task_id;
    private String title;
    private String isTask;
    //是否已取到提交过的报告
    private boolean hasReport = false;

    /**
     * Both lists are reused across reloads and back the adapters built in callImages and
     * callUnImages.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    private ArrayList<MediaData> unImageList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.task_stu_answer_layout;
    }

    @Override
    protected void presenterInit() {
        // initView and loadReport both call this presenter, so it must exist before them.
        presenter = new TaskEditePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // Assigned first so the click handlers created below can use it as their context.
        mAct = this;
        group_id = getIntent().getStringExtra(Constants.bundle1);
        task_id = getIntent().getStringExtra(Constants.bundle2);
        title = getIntent().getStringExtra(Constants.bundle4);
        isTask = getIntent().getStringExtra(Constants.bundle5);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.task_stu_answer_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_task_title = findViewById(R.id.tv_task_title);
        tv_report_content = findViewById(R.id.tv_report_content);
        tv_appraise_content = findViewById(R.id.tv_appraise_content);
        ll_appraise = findViewById(R.id.ll_appraise);
        recyclerView_image = findViewById(R.id.recyclerView_image);
        recyclerView_unimage = findViewById(R.id.recyclerView_unimage);
        btn_edit_task = findViewById(R.id.btn_edit_task);
        multipleStatusView = findViewById(R.id.multipleStatusView);
        presenter.setMultipleStatusView(multipleStatusView);

        tv_task_title.setText(TextUtils.isEmpty(title) ? "" : title);
        recyclerView_image.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView_unimage.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_image.setNestedScrollingEnabled(false);
        recyclerView_unimage.setNestedScrollingEnabled(false);

        // Retry reruns the same request as the first load.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReport();
            }
        });
        btn_edit_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onMoreClick returns true for the button, the tap opens nothing.
                if (onMoreClick(btn_edit_task)) {
                    return;
                }
                // 已有报告时以修改方式打开(TaskAddAct 会取回原报告), 没有报告时以新做方式打开
                String itemType = hasReport ? "1" : "0";
                // Route arguments in order: group id, subtask id, the mode flag and the title.
                MyARouter.callUI("/app_task/TaskAddAct", mAct, new String[]{group_id, task_id, itemType, title});
            }
        });
        // Visibility is decided once from the status passed in; a later load changes only the
        // button text.
        btn_edit_task.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
        loadReport();
    }

    /**
     * 任务结束或老师已批阅时不能再修改
     */
    private boolean isEditable() {
        // Any other value, including null when no status is passed, keeps the report editable.
        return !"activityStatus.over".equals(isTask) && !"yesOrNo.yes".equals(isTask);
    }

    private void loadReport() {
        // Loading is shown before the request; the presenter's answer arrives in showDate with a
        // type tag.
        multipleStatusView.showLoading();
        presenter.getHaveDoneTask(group_id, task_id);
    }

    @Override
    public void showDate(Object model, String... type) {
        // Calls without a tag are ignored, as are tags other than the two handled below.
        if (type == null || type.length == 0) {
            return;
        }
        // With tag "3", the model must be a TaskDesData.
        if ("3".equals(type[0])) {
            setReport(((TaskDesData) model).getData());
        } else if ("404".equals(type[0])) {
            // With tag "404", no report is kept: the button switches to the do-task wording, and a
            // later tap opens TaskAddAct in new mode.
            hasReport = false;
            btn_edit_task.setText(getString(R.string.task_stu_answer_do));
            multipleStatusView.showError(getString(R.string.task_stu_answer_none));
        }
    }

    private void setReport(TaskDesData.DataBean data) {
        // A response with no data part gets the same error state, and hasReport keeps its previous
        // value.
        if (data == null) {
            multipleStatusView.showError(getString(R.string.task_stu_answer_none));
            return;
        }
        hasReport = true;
        multipleStatusView.showContent();
        btn_edit_task.setText(getString(R.string.task_stu_answer_edit));
        tv_report_content.setText(TextUtils.isEmpty(data.getReport_content()) ? "" : data.getReport_content());
        // The remark block stays hidden while the teacher has written nothing, so an unreviewed
        // report shows no empty box.
        if (TextUtils.isEmpty(data.getAppraise_content())) {
            ll_appraise.setVisibility(View.GONE);
        } else {
            ll_appraise.setVisibility(View.VISIBLE);
            tv_appraise_content.setText(data.getAppraise_content());
        }
        TaskDesData.DataBean.TaskFilesBean files = data.getTask_files();
        // Cleared before refilling, so a retry or reload does not append the same attachments
        // twice.
        imageList.clear();
        unImageList.clear();
        if (files != null) {
            if (files.getImage() != null) {
                for (TaskDesData.DataBean.TaskFilesBean.ImageBean image : files.getImage()) {
                    ImageItem item = new ImageItem();
                    // path gets the full-size address, which the preview screen uses and the grid
                    // falls back to last.
                    item.path = image.getOriginal_uri();
                    item.name = image.getOriginal();
                    item.compress_uri = image.getCompress_uri();
                    item.thumb_uri = image.getThumb_uri();
                    item.fid = image.getFid();
                    imageList.add(item);
                }
            }
            // 只有一个视频
            if (files.getVideo() != null && files.getVideo().size() > 0) {
                // Video and audio reuse original as the path and pass no name, so media derives
                // the name from the path.
                unImageList.add(media(files.getVideo().get(0).getOriginal(), null, "video", files.getVideo().get(0).getFid()));
            }
            if (files.getAudio() != null) {
                for (TaskDesData.DataBean.TaskFilesBean.AudioBean audio : files.getAudio()) {
                    unImageList.add(media(audio.getOriginal(), null, "audio", audio.getFid()));
                }
            }
            if (files.getMaterial() != null) {
                for (TaskDesData.DataBean.TaskFilesBean.MaterialBean material : files.getMaterial()) {
                    unImageList.add(media(material.getOriginal(), material.getFilename(), "material", material.getFid()));
                }
            }
        }
        // A new adapter is built on every load over the refilled lists.
        callImages();
        callUnImages();
    }

    /**
     * 没有文件名时用地址的最后一段
     */
    private MediaData media(String path, String name, String mimeType, String fid) {
        MediaData item = new MediaData();
        item.path = path;
        // Example: path a/b/note.mp3 with no name gives note.mp3; a path with no slash keeps the
        // whole path, because lastIndexOf returns -1 and substring starts at 0. A null or empty
        // path leaves the name as given.
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(path)) {
            name = path.substring(path.lastIndexOf("/") + 1);
        }
        item.name = name;
        item.mimeType = mimeType;
        item.fid = fid;
        return item;
    }

    private void callImages() {
        // An empty list hides the grid without building an adapter.
        if (imageList.size() == 0) {
            recyclerView_image.setVisibility(View.GONE);
            return;
        }
        recyclerView_image.setVisibility(View.VISIBLE);
        BaseRecyclerAdapter<ImageItem> imageAdapter = new BaseRecyclerAdapter<ImageItem>(imageList, R.layout.item_pic_image) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ImageItem item, int position) {
                // 先用缩略图, 再用压缩图, 都没有时用原图
                String url = !TextUtils.isEmpty(item.thumb_uri) ? item.thumb_uri
                        : !TextUtils.isEmpty(item.compress_uri) ? item.compress_uri : item.path;
                // The placeholder colour shows while loading, and coursepic shows when loading
                // fails.
                Glide.with(mAct).load(url).placeholder(R.color.cdedede).error(R.mipmap.coursepic)
                        .into((ImageView) holder.getView(R.id.iv_img));
            }
        };
        imageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview receives the whole image list and the tapped position, so it can
                // page through every image starting there.
                Bundle build = new Bundle();
                build.putSerializable("extra_image_items", imageList);
                build.putInt("selected_image_position", position);
                build.putBoolean("extra_from_items", true);
                MyARouter.StartARouter("/app_service/Guide2Act", build, mAct);
            }
        });
        recyclerView_image.setAdapter(imageAdapter);
    }

    private void callUnImages() {
        if (unImageList.size() == 0) {
            recyclerView_unimage.setVisibility(View.GONE);
            return;
        }
        recyclerView_unimage.setVisibility(View.VISIBLE);
        BaseRecyclerAdapter<MediaData> unImageAdapter = new BaseRecyclerAdapter<MediaData>(unImageList, R.layout.item_note_unimage) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MediaData item, int position) {
                // Rows are recycled, so all three layouts are hidden first and only the one for
                // this item's type is shown again.
                FrameLayout videoLayout = (FrameLayout) holder.getView(R.id.fl_note_video);
                FrameLayout voiceLayout = (FrameLayout) holder.getView(R.id.fl_note_voice);
                LinearLayout materailLayout = (LinearLayout) holder.getView(R.id.ll_note_material_2018);
                videoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                materailLayout.setVisibility(View.GONE);
                if ("video".equals(item.mimeType)) {
                    videoLayout.setVisibility(View.VISIBLE);
                    // The video cover is fetched from the path through RxCoverUtils, which
                    // onDestroy clears.
                    RxCoverUtils.getInstance().callRxjavaGetCover(mAct, (ImageView) holder.getView(R.id.iv_note_video1), item.path);
                    videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callMediaUI(item);
                        }
                    });
                } else if ("audio".equals(item.mimeType)) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    holder.text(R.id.tv_note_audio_title, item.name);
                    voiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callMediaUI(item);
                        }
                    });
                } else {
                    // Every type other than video and audio, including material, lands here.
                    materailLayout.setVisibility(View.VISIBLE);
                    holder.text(R.id.tv_note_material_title, item.name);
                    materailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // Prefixing with an empty string turns a null value into the text
                            // "null" rather than passing null.
                            bundle.putString(Constants.key1, "" + SPUtils.getInstance().getString(Constants.course_id));
                            bundle.putString(Constants.key2, "" + item.fid);
                            bundle.putString(Constants.key3, "" + item.path);
                            bundle.putString(Constants.key4, "" + item.name);
                            // Uses request code 1000, the same code as media playback.
                            MyARouter.StartForResultARouter("/app_res/ResWeb2Act", bundle, mAct, 1000);
                        }
                    });
                }
            }
        };
        recyclerView_unimage.setAdapter(unImageAdapter);
    }

    /**
     * 播放视频/音频
     */
    private void callMediaUI(MediaData item) {
        // Items without a path are not played, so tapping them does nothing.
        if (TextUtils.isEmpty(item.path)) {
            return;
        }
        Bundle build = new Bundle();
        build.putString(Constants.key2, item.fid);
        build.putString(Constants.key3, item.path);
        build.putString(Constants.key4, item.name);
        // Playback gets the file id, path and name plus the local and transition flags, the same
        // extras ZxingSecondResultAct sends for scanned audio and video.
        build.putString(Constants.key5, "local");
        build.putBoolean("TRANSITION", true);
        MyARouter.StartForResultARouter("/app_media/MediaAct", build, mAct, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared cover loader on every destroy.
        RxCoverUtils.getInstance().clear();
        // Cleared only if no newer instance has replaced the reference, so closing an old screen
        // does not drop the live one.
        if (mAct == this) {
            mAct = null;
        }
    }
}
