/*
 * Presenter for adding or editing a student's task report, plus two read-only task lookups. It
 * uploads local images, audio and video one multipart request at a time. Each reply, good or bad,
 * adds one map (fid, filename, url) to the shared `list`, and the view gets that list once it
 * holds the expected number of entries. The report is then sent with the file ids through
 * `postSubmissionTask`, which resets all upload state. A main-thread `Handler` drives the progress
 * dialog. Results reach the view through `iView.showDate` with a tag: "0" file list, "8" failure,
 * "6" task details, "3" or "404" finished task.
 */
package app_task.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import app_task.api.ApiService;
import app_task.api.RetrofitTask;
import app_task.module.FilesData;
import app_task.module.TaskDesData;
import app_task.module.TaskDetailsData;
import app_task.ui.TaskAddAct;
import app_task.ui.TaskStuAnswerAct;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommReturnModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Note;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Task;
import com.mimerio.basicres.utils.compresshelper.CompressHelper;
import com.mimerio.basicres.weigst.dialog.UpdateDialog;
import com.mimerio.basicres.weigst.pic.BitmapUtils;
import com.mimerio.foshans.BaseApp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Extends the shared presenter base, which supplies `iView`, `multipleStatusView`, `error` and
 * `MonitoringLog` used below.
 */
public class TaskEditePresenter extends BasePresenter<ICommIView> {

    /**
     * Progress text for the dialog; it is set just before a what=0 message is sent, and the
     * `Handler` reads it when that message runs.
     */
    private String mgs;
    private Context context;
    private String updatePath = "";
    /**
     * Entry for the most recent upload result; it is replaced with a new map before every add, so
     * entries already in `list` are never changed through it.
     */
    Map<String, String> mapFile = new HashMap<>();
    /**
     * Collected upload results in arrival order; `MediaData` compares its size with the caller's
     * expected count to decide when a batch is done.
     */
    List<Map> list = new ArrayList<>();
    List<Map> list2 = new ArrayList<>();
    List<Map> listAudio = new ArrayList<>();
    /**
     * Expected count of the current batch; it is stored here because the what=1 `Handler` case
     * reads it to build the first progress text.
     */
    private int mCountSize;
    private UpdateDialog dialogPopWindow;
    /**
     * Upload replies counted in this batch, capped at the batch size; reset by `ImageClean` and
     * `Fileclean`.
     */
    private int imagecount = 0;
    private int audio = 0;
    private int voide = 0;
    private int imagekey = -1;
    private int audiokey = -1;
    /**
     * True while a progress dialog is on screen, so later files in the same batch do not open a
     * second dialog.
     */
    private boolean isNoe = false;
    /**
     * Type flag and extension of the latest `postFile` call, kept in fields so the `Handler` and
     * the reply callbacks can read them.
     */
    private boolean MisVideo = false;
    private String Mmediatype = "";

    public TaskEditePresenter(Context mContext, ICommIView view) {
        super(mContext, view);
        this.context = mContext;
    }


    /**
     * 提交、编辑任务报告
     *
     * @param report_id
     * @param title      任务的名称
     * @param mainTaskId
     */
    public void postSubmissionTask(String task_id, String report_id, String content, String fids, String title, String mainTaskId) {
        // Every value comes from the logged-in user or shared preferences, so the caller passes
        // only task-specific data.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        // Start time is stored per task and user, under the main task id joined with the user id;
        // for example "12" and uid "5" read the key "125".
        String start_time = SPUtils.getInstance().getString(mainTaskId + User.getInstance().getUid());
        LogUtils.i("getGroupTask projectId " + projectId);
        LogUtils.i("getGroupTask taskId " + task_id);
        LogUtils.i("getGroupTask userId " + userId);
        LogUtils.i("getGroupTask report_content " + content);
        LogUtils.i("getGroupTask file_id " + fids);
        LogUtils.i("getGroupTask report_id " + report_id);
        LogUtils.i("getGroupTask start_time " + start_time);
        RequestBody boby;
        // An empty report_id sends a new report; otherwise the same form carries report_id so the
        // server edits that report.
        if (TextUtils.isEmpty(report_id)) {
            boby = new FormBody.Builder()
                    .add("projectId", projectId)
                    .add("token", token)
                    .add("taskId", task_id)
                    .add("userId", userId)
                    .add("report_content", content)
                    .add("file_id", fids)
                    .add("start_time", start_time)
                    .build();
        } else {
            boby = new FormBody.Builder()
                    .add("projectId", projectId)
                    .add("token", token)
                    .add("taskId", task_id)
                    .add("userId", userId)
                    .add("report_content", content)
                    .add("file_id", fids)
                    .add("report_id", report_id)
                    .add("start_time", start_time)
                    .build();
        }
        // The form is built first, but nothing is sent unless the user is logged in.
        if (!User.getInstance().isLogin()) {
            return;
        }
        LogUtils.i(" TaskAdd2 保存任务 path = " + path_2 + "\nauthor = " + User.getInstance().getName() + "\ntask_id = " + task_id + "\ncontent = " + content + "\ntitle = " + title + "\nfids = " + fids + "\nreport_id = " + report_id);
        // The request runs on the IO scheduler and both callbacks run on the main thread, so they
        // may touch the view and the dialog.
        Retrofit0.getRetrofit().create(ApiService.class).SubmisstTask(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommReturnModel>() {
                               @Override
                               public void accept(CommReturnModel model) {
                                   if (multipleStatusView != null) {
                                       multipleStatusView.showContent();
                                   }
                                   LogUtils.i(">>任务Code?" + model.getCode());
                                   // Upload state is cleared before the reply code is checked, so
                                   // the collected files and counters reset whatever the outcome.
                                   Fileclean();
                                   dialogDissmis();
                                   try {
                                       Fileclean();
                                       // Success shows a toast, logs the submission with the
                                       // server's old_id, broadcasts `task_save`, and closes the
                                       // answer and add screens.
                                       if ("200".equals(model.getCode())) {
                                           ToastUtils.showLong("提交成功!");
                                           TaskAddSubmissionLogInfo(model.getData().getOld_id());
                                           postRxBus(Constants_Rxbus.task_save);
                                           if (TaskStuAnswerAct.mAct != null) {
                                               TaskStuAnswerAct.mAct.finish();
                                           }
                                           TaskAddAct.mAct.finish();
                                       } else if ("400".equals(model.getCode())) {
                                           // A 400 without a status gets the same handling as
                                           // other failures: broadcast the server message, reset
                                           // the view with tag "8", and set `isTaskTxtUpdate` to
                                           // true.
                                           if (TextUtils.isEmpty(model.getData().getStatus())) {
                                               RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg()));
                                               iView.showDate("", "8");
                                               SPUtils.getInstance().put(Constants_Task.isTaskTxtUpdate, true);
                                           } else {
                                               // Status "over" means the task has ended. Only this
                                               // branch closes TaskAddAct. The other 400 replies
                                               // keep the form open and set the task-update flag
                                               // instead.
                                               if ("over".equals(model.getData().getStatus())) {
                                                   iView.showDate("", "8");
                                                   RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "该任务已经结束或过期，请联系您的老师!"));
                                                   LogUtils.i("  400 已经结束的任务");
                                                   if (TaskAddAct.mAct != null) {
                                                       TaskAddAct.mAct.finish();
                                                   }
                                               } else {
                                                   RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg()));
                                                   iView.showDate("", "8");
                                                   SPUtils.getInstance().put(Constants_Task.isTaskTxtUpdate, true);
                                               }
                                           }
                                       } else {
                                           // Any code other than 200 or 400 broadcasts the server
                                           // message and keeps the form open with the update flag
                                           // set.
                                           RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg()));
                                           iView.showDate("", "8");
                                           SPUtils.getInstance().put(Constants_Task.isTaskTxtUpdate, true);
                                       }
                                   } catch (Exception e) {
                                       // Reached when model.getData() or a field it returns is
                                       // null.
                                       if (model == null) {
                                           LogUtils.i("  NotAddAct NewNotePresenter 保存笔记失败 model==null");
                                       } else {
                                           LogUtils.i("  NotAddAct NewNotePresenter 保存笔记失败 " + model.toString());
                                       }
                                       iView.showDate("", "8");
                                       RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, model.getMsg()));
                                       SPUtils.getInstance().put(Constants_Task.isTaskTxtUpdate, true);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   // Network failure: dismiss the dialog, clear upload state,
                                   // report the throwable text, and reset the view as the failure
                                   // branches above do.
                                   dialogDissmis();
                                   Fileclean();
                                   error(throwable.toString());
                                   if (multipleStatusView != null) {
                                       multipleStatusView.showContent();
                                   }
                                   iView.showDate("", "8");
                                   SPUtils.getInstance().put(Constants_Task.isTaskTxtUpdate, true);
                               }
                           }
                );
    }

    /**
     * 申请相机、存储和录音权限
     */
    @Override
    public void permissions(AppCompatActivity activity) {
        // Runtime permission checks exist only from API 23; older versions grant these at install,
        // so only a log line runs there.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            //验证是否许可权限
            for (String str : permissions) {
                // At the first permission not granted, all three are requested together with code
                // 101 and the loop stops. The log line below runs only for permissions checked
                // before that point.
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    activity.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
                LogUtils.i("CourseMainNoteAddAct 有权限了");
            }
        } else {
            LogUtils.i("CourseMainNoteAddAct version >= 23 ");
        }
    }

    /**
     * 上传本地音频
     */
    public void postFilesAudio(int size, ArrayList<ImageItem> audiolist, String courseId) {
        // `size` is the total expected for the batch and is passed through unchanged, so
        // `MediaData` can tell when every file has answered.
        LogUtils.i("TaskAddAct 是否有本地语音 getFileSize size =" + size);
        for (ImageItem imageItem : audiolist) {
            LogUtils.i("TaskAddAct 是否有本地语音地址 getFileSize size =" + imageItem.path);
            // Only local paths under /storage/ or /data/ are uploaded, with the type flag set to
            // true; other items are passed over.
            if (imageItem.path.startsWith("/storage/") || imageItem.path.startsWith("/data/")) {
                postFile(true, size, imageItem.path, courseId);
            }
        }
    }

    /**
     * 上传一张图片  公共和课程文件
     */
    public void postFile(int size, String path, String courseId) {
        // Image entry point: passes false as the type flag, so the progress dialog shows the image
        // counter.
        postFile(false, size, path, courseId);
    }

    /**
     * 上传一个文件  公共和课程文件
     */
    public void postFile(boolean misVideo, int size, String path, String courseId) {
        String newsPath = path;
        // Extension is the text after the last dot, e.g. "/a/b.mp4" gives "mp4". With no dot,
        // lastIndexOf gives -1 and the whole path is used.
        String mediatype = path.substring(path.lastIndexOf(".") + 1);
        // Unknown extensions fall back to image/png, and gif is also sent as image/png. The checks
        // are case-sensitive, so "JPG" takes the default.
        String type = "image/png";
        if ("jpg".equals(mediatype) || "jpeg".equals(mediatype)) {
            type = "image/jpg";
        } else if ("png".equals(mediatype)) {
            type = "image/png";
        } else if ("gif".equals(mediatype)) {
            type = "image/png";
        } else if ("mp4".equals(mediatype)) {
            type = "video/mp4";
        } else if ("mp3".equals(mediatype)) {
            type = "audio/mp3";
        }
        // The measured size is only logged here; nothing in this method depends on it.
        double sizes = BitmapUtils.getFileOrFilesSize(newsPath, 2);
        LogUtils.i("TaskAddAct 选择图片的大小:" + sizes);
        LogUtils.i("后缀名称:" + mediatype + "::样式" + type);
        LogUtils.i("<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>上传文件路径" + newsPath);
        // Must run before the what=1 message, so that a dialog the user already closed lets a new
        // one be shown.
        dialogIsShow();
        MisVideo = misVideo;
        Mmediatype = mediatype;
        mCountSize = size;
        // Message 1 shows the progress dialog on the Handler's thread. It reads the fields set
        // just above, so they must be assigned first.
        handler.sendEmptyMessage(1);
        final File file = new File(newsPath);
        RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
        // The file goes out as one multipart part named "files" under its own file name;
        // `setParams` adds the user and course text parts.
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file.getName(), fileBody);
        RetrofitTask.getUPDate().postFiles(mBody, setParams(User.getInstance().getUid(), courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FilesData>() {
                               @Override
                               public void accept(FilesData json) {
                                   LogUtils.i(" CourseMainNoteAddAct 图片上传 成功" + json.getCode());
                                   // Each reply adds one entry and may complete the batch before
                                   // the counter below moves.
                                   callJson2(size, json, Mmediatype, path);
                                   // The counter never passes the batch size; with size 3 the
                                   // progress reads 1/3, 2/3, 3/3.
                                   if (imagecount < size) {
                                       imagecount++;
                                   }
                                   mgs = "正在上传" + imagecount + "/" + size;
                                   handler.sendEmptyMessage(0);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   // A failed request still adds a placeholder entry (fid "--",
                                   // extension as filename, local path as url), so the batch can
                                   // still reach its expected size.
                                   mapFile = new HashMap<>();
                                   mapFile.put("fid", "--");
                                   mapFile.put("filename", Mmediatype);
                                   mapFile.put("url", path);
                                   list.add(mapFile);
                                   fileError(0, size, throwable.toString());
                                   // Sets the task-text update flag to false after a failed
                                   // upload; the submission failure paths set it to true.
                                   SPUtils.getInstance().put(Constants_Task.isTaskTxtUpdate, false);
                               }
                           }
                );
    }

    /**
     * 处理上传结果
     *
     * @param json 请求结果
     */
    private void callJson2(int size, FilesData json, String mediatype, String path) {
        // Code "200" stores the server's fid, filename and url. Any other code stores the same
        // placeholder as a network failure and goes through `fileError`.
        if ("200".equals(json.getCode())) {
            mapFile = new HashMap<>();
            mapFile.put("fid", json.getData().getFid());
            mapFile.put("filename", json.getData().getFilename());
            mapFile.put("url", json.getData().getUrl());
            list.add(mapFile);
            MediaData(size, 0);
        } else {
            mapFile = new HashMap<>();
            mapFile.put("fid", "--");
            mapFile.put("filename", mediatype);
            mapFile.put("url", path);
            list.add(mapFile);
            fileError(0, size, "上传服务器异常");
        }
    }

    /**
     * 全部文件处理完后把列表交给界面
     */
    private void MediaData(int size, int flag) {
        LogUtils.i(" CourseMainNoteAddAct mapFile.size() = " + list.size() + ",,,,size = " + size);
        // The batch completes when the entry count equals the expected size, or at 12 entries at
        // most. With size 3, the third reply delivers the list with tag "0", then counters reset
        // and the dialog closes.
        if (list.size() == size || list.size() >= 12) {
            iView.showDate(list, "0");
            ImageClean();
            dialogDissmis();
        }
    }

    /**
     * 处理错误
     */
    private void fileError(int falg, int size, String err) {
        LogUtils.i(" CourseMainNoteAddAct NewNotePresenter err" + err);
        // The completion check runs before the error handling, so a failure on the last file still
        // delivers the whole list before tag "8" is sent.
        MediaData(size, 0);
        // Matches substrings of the throwable text; any message containing "500" also counts as a
        // connection problem. These two branches and the ProtocolException branch have the same
        // effect.
        if (err.contains("Failed to connect to") || err.contains("SocketTimeoutException") || err.contains("500")) {
            if (multipleStatusView != null) {
                multipleStatusView.showContent();
            }
            iView.showDate("", "8");
            ToastUtils.showShort("服务器连接超时！");
        } else if (err.contains("java.net.ProtocolException")) {
            if (multipleStatusView != null) {
                multipleStatusView.showContent();
            }
            iView.showDate("", "8");
            ToastUtils.showShort("服务器连接超时！");
        } else {
            // Other errors only reset the view; no toast is shown and the status view stays as it
            // was.
            iView.showDate("", "8");
        }
    }

    /**
     * 上传图片
     */
    public void postFiles(int size, ArrayList<ImageItem> audiolist, String courseId) {
        LogUtils.i("CourseMainNoteAddAct getFileSize size =" + size);
        for (ImageItem imageItem : audiolist) {
            // Only paths under /storage/ are compressed and uploaded, each as an image through the
            // single-file entry point.
            if (imageItem.path.startsWith("/storage/")) {
                //压缩照片
                File newFile = CompressHelper.getDefault(BaseApp.getContext()).compressToFile(new File(imageItem.path));
                // An empty absolute path means no usable compressed file, so that image is logged
                // and skipped.
                if (!TextUtils.isEmpty(newFile.getAbsolutePath())) {
                    postFile(size, newFile.getAbsolutePath(), courseId);
                } else {
                    LogUtils.i("compress path 2 = " + newFile.getPath());
                }
            }
        }
    }

    /**
     * 检查是否是网络图片；true:是网络图片
     */
    public boolean isNetPicture(ArrayList<ImageItem> audiolist) {
        // Returns true as soon as any path starts with "http"; one remote item among local ones is
        // enough, and an empty list gives false.
        for (ImageItem imageItem : audiolist) {
            if (imageItem.path.startsWith("http")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 图片过大时压缩
     *
     * @return 上传用的图片路径
     */
    private String BitmapSize(String path) {
        // Size is measured in the unit chosen by the `2` argument; compression runs only above
        // 1600 in that unit, and the new size is measured again only for the log.
        double sizes = BitmapUtils.getFileOrFilesSize(path, 2);
        LogUtils.i("TaskAddAct 选择图片的大小:" + sizes);
        if (sizes > 1600) {
            path = BitmapUtils.compressImageUpload(path, sizes);
            sizes = BitmapUtils.getFileOrFilesSize(path, 2);
            LogUtils.i("TaskAddAct压缩后的图片大小:" + sizes);
        }
        return path;
    }

    private void dialogDissmis() {
        if (dialogPopWindow != null) dialogPopWindow.popwindowdiss();
        // Dropping pending messages stops a queued progress update from reaching a closed dialog.
        // Clearing `isNoe` lets the next batch open a new one.
        handler.removeCallbacksAndMessages(null);
        isNoe = false;
    }

    /**
     * what=1 creates and shows the dialog, and what=0 writes the current `mgs` into it. Both must
     * run on the Handler's looper, not the network thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showPrssion(MisVideo, Mmediatype, mCountSize);
                    break;
                case 0:
                    if (dialogPopWindow != null) dialogPopWindow.TvsetText(mgs);
                    break;
            }
        }
    };

    private void showPrssion(boolean misVideo, String mediatype, int size) {
        // While a dialog is already shown for this batch, later calls do nothing; only the first
        // file of a batch creates the popup.
        if (isNoe) {
            return;
        }
        dialogPopWindow = new UpdateDialog(context);
        dialogPopWindow.showPopupWindow();
        // The type flag with "mp3" shows the audio counter. The flag with any other extension
        // shows the video counter. Without the flag, the image counter is shown.
        if (misVideo) {
            if ("mp3".equals(mediatype)) {
                mgs = "上传音频" + audio + "/" + size;
                handler.sendEmptyMessage(0);
            } else {
                mgs = "上传视频" + voide + "/" + size;
                handler.sendEmptyMessage(0);
            }
        } else {
            mgs = "上传图片" + imagecount + "/" + size;
            handler.sendEmptyMessage(0);
        }
        isNoe = true;
    }

    private void dialogIsShow() {
        if (dialogPopWindow != null) {
            // If the user closed the popup, `isNoe` is cleared so the next upload opens a new
            // dialog instead of writing to a hidden one.
            if (!dialogPopWindow.isShow()) isNoe = false;
        }
    }

    private void Fileclean() {
        // Full reset after a submission attempt: all counters and lists are cleared and the
        // `Constants.path.picture` directory is deleted.
        imagecount = 0;
        audio = 0;
        voide = 0;
        mapFile.clear();
        list.clear();
        list2.clear();
        listAudio.clear();
        BitmapUtils.deleteDir(Constants.path.picture);
    }

    private void postRxBus(String status) {
        RxBus.getIntanceBus().post(new RxEvent(status));
    }

    /**
     * (老师)查看学生的任务(任务结果)界面
     */
    public void getTaskDetails(String taskId, String taskListId) {
        // Teacher-side lookup of a student's task result. Same form shape as the other requests,
        // with `taskListId` in place of a user id.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i("getGroupTask projectId " + projectId);
        LogUtils.i("getGroupTask taskId " + taskId);
        LogUtils.i("getGroupTask taskListId " + taskListId);
        RequestBody body = new FormBody.Builder()
                .add("projectId", projectId)
                .add("token", token)
                .add("taskId", taskId)
                .add("taskListId", taskListId)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).getTaskDetails(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TaskDetailsData>() {
                    @Override
                    public void accept(TaskDetailsData taskDetailsData) throws Exception {
                        DataCombination(taskDetailsData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error(throwable.toString());
                    }
                });
    }

    private void DataCombination(TaskDetailsData taskDetailsData) {
        LogUtils.i("getCourseStudents getCode " + taskDetailsData.getCode());
        // A 200 reply passes the data object to the view with tag "6". Any other code sends the
        // server message to `error`.
        if (taskDetailsData != null) {
            if ("200".equals(taskDetailsData.getCode())) {
                iView.showDate(taskDetailsData.getData(), "6");
            } else {
                error(taskDetailsData.getMsg());
            }
        }
    }

    /**
     * 查看指定学生的作业结果
     */
    public void getHaveDoneTask(String taskId, String childId) {
        // Sends both the student's childId and the logged-in userId so the server can find that
        // student's finished task.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getGroupTask projectId " + projectId);
        LogUtils.i("getGroupTask taskId " + taskId);
        LogUtils.i("getGroupTask childId " + childId);
        LogUtils.i("getGroupTask userId " + userId);
        RequestBody body = new FormBody.Builder()
                .add("projectId", projectId)
                .add("token", token)
                .add("taskId", taskId)
                .add("childId", childId)
                .add("userId", userId)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).getHaveDoneTask(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TaskDesData>() {
                    @Override
                    public void accept(TaskDesData taskDetailsData) throws Exception {
                        HaveDoneTask(taskDetailsData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error(throwable.toString());
                    }
                });
    }

    private void HaveDoneTask(TaskDesData taskDesData) {
        // The content view is shown first, so the loading state ends whatever the reply.
        if (multipleStatusView != null) {
            multipleStatusView.showContent();
        }
        if (taskDesData != null) {
            LogUtils.i("HaveDoneTask" + taskDesData.getCode());
            if ("200".equals(taskDesData.getCode())) {
                iView.showDate(taskDesData, "3");
            } else if ("404".equals(taskDesData.getCode())) {
                iView.showDate(taskDesData, taskDesData.getCode());
            } else {
                ToastUtils.showShort(taskDesData.getMsg());
            }
        }
    }

    /**
     * 请求参数
     *
     * @param tag 标识
     */
    private HashMap<String, RequestBody> setParams(String tag, String courseId) {
        // `tag` becomes the userId part; together with courseId these are the text parts sent
        // alongside the file part.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("userId", toRequestBody(tag));
        map.put("courseId", toRequestBody(courseId));
        return map;
    }

    /**
     * 转换成文件传递的类型
     *
     * @param value 值
     * @return 返回RequestBody
     */
    private RequestBody toRequestBody(String value) {
        // Wraps a plain string as a text/plain part so it can sit in the multipart map next to the
        // file.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

    /**
     * 任务成功提交的日志记录
     */
    public void TaskAddSubmissionLogInfo(String old_id) {
        LogUtils.i(">>>>>>>>>>>>>>>::" + old_id);
        // Builds the activity-log record from stored course ids, the report's old_id and the
        // user's old id. Operation name and time are left empty, and everything goes to
        // `MonitoringLog`.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = old_id;
        String operation_code = "17010004";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);
    }

    /**
     * Lighter reset used after a batch is delivered: the image counter, the entry map and the list
     * are cleared and the picture directory is deleted. The audio and video counters and the other
     * two lists are left as they are.
     */
    public void ImageClean(){
        imagecount = 0;
        mapFile.clear();
        list.clear();
        BitmapUtils.deleteDir(Constants.path.picture);
    }
}
