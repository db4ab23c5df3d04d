/*
 * Uploads a note's attachments with one request per file, then saves or edits the note. Each
 * postFile call carries the batch size. Every reply, success or failure, adds one entry to the
 * shared list and raises a counter shown in a progress dialog. When the list reaches the batch
 * size, a copy goes to the view and the state is reset. saveNote and editNote take the
 * comma-separated fids and post one form; success is announced over RxBus and closes AllNotAddAct.
 */
package app_note.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app_note.api.ApiService;
import app_note.api.Retrofit0;
import app_note.module.FilesData;
import app_note.module.SaveData;
import app_note.ui.note.AllNotAddAct;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.UpdateDialog;
import com.mimerio.basicres.weigst.pic.BitmapUtils;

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
 * AllNotAddAct(新建/修改笔记)的presenter: 附件一个一个上传, 一批全部有了结果后把
 * [{fid, filename, url}] 交给界面(showDate(list, "0"), 失败的 fid 为 "--"), 然后保存或修改笔记,
 * 保存失败时回 showDate("", "3").
 */
public class NotAllEditePresenter extends BasePresenter<ICommIView> {

    //笔记附件上传地址
    private static final String UPLOAD_PATH = "http://api.notes.example/index.php?r=base/note-file-input";

    /**
     * Kept so the progress dialog, which needs a Context, can be built.
     */
    private Context context;
    /**
     * One dialog serves a whole batch: showPrssion reuses it while it is showing, and callBatch
     * dismisses it when the batch is complete.
     */
    private UpdateDialog dialogPopWindow;
    /**
     * 本批上传的结果, 每个文件一项(成功或失败), 满 size 项时交给界面
     */
    private List<Map<String, String>> list = new ArrayList<>();
    /**
     * Progress count for the dialog. It rises once per reply and is capped at the batch size,
     * while completion itself is judged by list.size().
     */
    private int imagecount = 0;

    //postFile 可能在压缩图片的子线程里调用, 对话框和计数都放到主线程
    private Handler handler = new Handler(Looper.getMainLooper());

    public NotAllEditePresenter(Context context, ICommIView view) {
        super(context, view);
        this.context = context;
    }

    /**
     * 开始新的一批上传前清掉上一批的结果和图片缓存
     */
    public void ImageClean() {
        // callBatch also calls this after each finished batch, which is why it copies the result
        // list before this runs.
        imagecount = 0;
        list.clear();
        // Also deletes the cached picture directory, so it must not run until every file of the
        // current batch has been sent.
        BitmapUtils.deleteDir(Constants.path.picture);
    }

    /**
     * 上传一个附件
     *
     * @param size     本批要上传的文件数
     * @param path     本地路径
     * @param courseId 课程id
     */
    public void postFile(final int size, final String path, String courseId) {
        // Takes the extension after the last dot and compares it case-sensitively. "a/b.JPG"
        // yields "JPG", which matches nothing and falls to image/png. A path without a dot yields
        // the whole path, since -1 + 1 is 0.
        final String mediatype = path.substring(path.lastIndexOf(".") + 1);
        // Any extension not listed below, documents included, is sent as image/png.
        String type = "image/png";
        if ("jpg".equals(mediatype) || "jpeg".equals(mediatype)) {
            type = "image/jpg";
        } else if ("mp4".equals(mediatype)) {
            type = "video/mp4";
        } else if ("mp3".equals(mediatype)) {
            type = "audio/mp3";
        }
        LogUtils.i("NotAllEditePresenter 上传文件路径 " + path + " 类型 " + type);
        // The dialog is built on the main thread because postFile may run on a worker thread; the
        // request below starts without waiting for it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showPrssion(size);
            }
        });
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
        // The file is sent under the form field "files" with its own name; OkHttp reads its bytes
        // when the body is written, not here.
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file.getName(), fileBody);
        // Subscribes on the IO scheduler and observes on the main thread, so list, imagecount and
        // the dialog are touched only on the main thread inside the callbacks.
        Retrofit0.getUPDate().postFiles(UPLOAD_PATH, mBody, setParams(User.getInstance().getUid(), courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FilesData>() {
                               @Override
                               public void accept(FilesData json) {
                                   LogUtils.i("NotAllEditePresenter 上传返回 " + json.toString());
                                   // A reply counts as a success only with code "200" and non-null
                                   // data; anything else is recorded just like a network failure.
                                   if ("200".equals(json.getCode()) && json.getData() != null) {
                                       Map<String, String> mapFile = new HashMap<>();
                                       mapFile.put("fid", json.getData().getFid());
                                       mapFile.put("filename", json.getData().getFilename());
                                       mapFile.put("url", json.getData().getUrl());
                                       list.add(mapFile);
                                   } else {
                                       addFail(mediatype, path);
                                   }
                                   // Both paths call callBatch, so every file adds exactly one
                                   // list entry. Skipping it on either path would leave the batch
                                   // unfinished and the dialog showing.
                                   callBatch(size);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   LogUtils.i("NotAllEditePresenter 上传失败 " + throwable.toString());
                                   addFail(mediatype, path);
                                   String err = throwable.toString();
                                   // The toast appears only for connection failures, timeouts and
                                   // protocol errors recognised from the exception text; other
                                   // errors are only logged.
                                   if (err.contains("Failed to connect to") || err.contains("SocketTimeoutException")
                                           || err.contains("java.net.ProtocolException")) {
                                       ToastUtils.showShort("服务器连接超时！");
                                   }
                                   callBatch(size);
                               }
                           }
                );
    }

    /**
     * 失败的文件也占一项: fid "--", url 为本地路径, 界面据此把它标成上传失败
     */
    private void addFail(String mediatype, String path) {
        // The filename slot holds the extension and url holds the local path, so the view can tell
        // which local file failed.
        Map<String, String> mapFile = new HashMap<>();
        mapFile.put("fid", "--");
        mapFile.put("filename", mediatype);
        mapFile.put("url", path);
        list.add(mapFile);
    }

    /**
     * 每个文件有了结果就更新进度, 一批都有结果时交给界面
     */
    private void callBatch(int size) {
        // For size 3 the count moves to 1, 2 and then 3; any later reply leaves it at 3.
        if (imagecount < size) {
            imagecount++;
        }
        if (dialogPopWindow != null) {
            dialogPopWindow.TvsetText("正在上传" + imagecount + "/" + size);
        }
        // Completion counts entries, not successes. For size 3, two successes and one failure make
        // 3 entries and the batch is delivered. With size 0 no upload runs, so this is never
        // reached.
        if (list.size() == size) {
            // The list is copied because ImageClean clears it, which would otherwise empty the
            // very list handed to the view.
            List<Map<String, String>> result = new ArrayList<>(list);
            dialogDissmis();
            ImageClean();
            iView.showDate(result, "0");
        }
    }

    private void showPrssion(int size) {
        // Every file in a batch calls this, and the check keeps a single dialog instead of
        // stacking one per file.
        if (dialogPopWindow != null && dialogPopWindow.isShow()) {
            return;
        }
        dialogPopWindow = new UpdateDialog(context);
        dialogPopWindow.showPopupWindow();
        dialogPopWindow.TvsetText("正在上传" + imagecount + "/" + size);
    }

    private void dialogDissmis() {
        if (dialogPopWindow != null) {
            dialogPopWindow.popwindowdiss();
        }
    }

    /**
     * 新建笔记
     *
     * @param fids 附件id, 逗号分隔
     */
    public void saveNote(String course_id, String title, String content, String fids) {
        // projectId comes from SPUtils, where SweepCodeSingAct stores it after a successful
        // sign-in; userId and token come from User.
        RequestBody boby = new FormBody.Builder()
                .add("userId", User.getInstance().getUid())
                .add("courseId", course_id)
                .add("content", content)
                .add("title", title)
                .add("file_id", fids)
                .add("projectId", SPUtils.getInstance().getString(Constants_Course.project_id))
                .add("token", User.getInstance().getToken())
                .build();
        postNote(boby);
    }

    /**
     * 修改笔记
     *
     * @param fids 附件id, 逗号分隔
     */
    public void editNote(String course_id, String note_id, String title, String content, String fids) {
        // Builds the same form as saveNote plus note_id. Both go through the same saveNote
        // endpoint, so note_id is what marks the request as an edit.
        RequestBody boby = new FormBody.Builder()
                .add("userId", User.getInstance().getUid())
                .add("courseId", course_id)
                .add("note_id", note_id)
                .add("content", content)
                .add("title", title)
                .add("file_id", fids)
                .add("projectId", SPUtils.getInstance().getString(Constants_Course.project_id))
                .add("token", User.getInstance().getToken())
                .build();
        postNote(boby);
    }

    private void postNote(RequestBody boby) {
        // Without a login no request is sent, and the view gets the same "3" status as a failed
        // save.
        if (!User.getInstance().isLogin()) {
            if (multipleStatusView != null) {
                multipleStatusView.showContent();
            }
            iView.showDate("", "3");
            return;
        }
        Retrofit0.getRetrofit().create(ApiService.class).saveNote(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SaveData>() {
                               @Override
                               public void accept(SaveData model) {
                                   if (multipleStatusView != null) {
                                       multipleStatusView.showContent();
                                   }
                                   LogUtils.i("NotAllEditePresenter 保存笔记 " + model.toString());
                                   // On success the view receives no showDate call. Instead the
                                   // note_save event is posted, and AllNotAddAct is closed through
                                   // its static mAct when that is set.
                                   if ("200".equals(model.getCode())) {
                                       ToastUtils.showLong("保存成功!");
                                       RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.note_save));
                                       if (AllNotAddAct.mAct != null) {
                                           AllNotAddAct.mAct.finish();
                                       }
                                   } else {
                                       // A failed reply posts an appservice event carrying the
                                       // message and then reports "3" to the view; the error
                                       // consumer below does the same.
                                       RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "保存失败!"));
                                       iView.showDate("", "3");
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   LogUtils.i("NotAllEditePresenter 保存笔记失败 " + throwable.toString());
                                   if (multipleStatusView != null) {
                                       multipleStatusView.showContent();
                                   }
                                   RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "保存失败!"));
                                   iView.showDate("", "3");
                               }
                           }
                );
    }

    /**
     * 与文件一起上传的文本字段
     */
    private HashMap<String, RequestBody> setParams(String uid, String courseId) {
        // uid and courseId are sent as text/plain parts next to the file in the same multipart
        // request.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("uid", RequestBody.create(MediaType.parse("text/plain"), uid));
        map.put("courseId", RequestBody.create(MediaType.parse("text/plain"), courseId));
        return map;
    }
}
