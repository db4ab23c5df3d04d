/*
 * Uploads note attachments (images, video and audio) one file at a time as multipart posts, then
 * saves a new or edited note through a form post. Each postFile call opens or reuses a progress
 * dialog through the Handler, where message 1 shows the dialog and message 0 copies mgs into it.
 * Each upload result, success or failure, adds one entry to the map for its media kind. When an
 * image or audio map reaches the expected count, or its cap, it goes to the view with tag "0" or
 * "2"; video results use tag "1", and tag "3" reports a failed save. The counters, maps and lists
 * are shared by every upload in a batch, and Fileclean resets them once a save request answers.
 */
package app_note.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import app_note.api.ApiService;
import app_note.api.Retrofit0;
import app_note.module.FilesData;
import app_note.module.SaveData;
import app_note.ui.note.NotAddAct;
import app_note.ui.note.NoteEditAct;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Note;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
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
 * Presenter that drives an ICommIView and reuses the base presenter's path_2, multipleStatusView
 * and iView members.
 */
public class NotEditePresenter extends BasePresenter<ICommIView> {

    /**
     * Regex for any character outside the CJK Unified Ideographs range; the save methods strip
     * these when they build a title from the content, so only Chinese characters are kept.
     */
    private String reg = "[^\u4E00-\u9FA5]";

    /**
     * Progress text, for example "上传图片2/3". Handler message 0 writes it into the dialog, so it
     * must be set before that message is sent.
     */
    private String mgs;
    /**
     * Progress dialog built in showPrssion and closed in dialogDissmis; null until the first
     * upload starts.
     */
    private UpdateDialog dialogPopWindow;

    /**
     * Image results: a returned fid maps to "image", and each failure adds a unique negative key
     * ("-2", "-3" …) mapped to "". The size of this map is the number of images that have finished
     * either way.
     */
    Map<String,String> mapFile=new HashMap();

    /**
     * Video results keyed by fid; a failed response stores the key "-1".
     */
    Map<String,String> mapFile2=new HashMap();

    /**
     * Audio results, filled the same way as mapFile, with negative keys taken from audiokey for
     * failures.
     */
    Map<String,String> mapFileAudio=new HashMap();

    List<Map> list=new ArrayList();//视频 图片

    List<Map> list2=new ArrayList();//视频

    List<Map> listAudio=new ArrayList();//音频

    /**
     * Context used to build the UpdateDialog.
     */
    private Context context;

    public NotEditePresenter(Context context, ICommIView view) {
        super(context, view);
        this.context = context;
    }

    /**
     * Completed-upload counters shown in the progress text. imagecount and audio stop at the batch
     * size, and voide stops at 1.
     */
    private int imagecount=0;
    private int audio=0;
    private int voide=0;
    /**
     * Failure keys start at -1 and are decremented before each use, so the first failure uses
     * "-2". Fileclean does not reset them, so keys stay unique across batches.
     */
    private int imagekey=-1;
    private int audiokey=-1;
    /**
     * Batch size from the last postFile call, read when message 1 builds the dialog.
     */
    private int mCountSize;
    /**
     * True while a dialog created by showPrssion is considered open; it stops each file in a batch
     * from opening another dialog.
     */
    private boolean isNoe=false;
    /**
     * Copies of the last postFile arguments, read later by message 1, because the Handler message
     * carries no payload.
     */
    private boolean MisVideo=false;
    private String Mmediatype="";


    /**
     * Handler created with no Looper argument, so it runs on the Looper of the thread that builds
     * the presenter; dialog work is posted through it instead of being done directly.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://图片上传失败 上传中
                    if (dialogPopWindow != null)//图片上传 中
                        dialogPopWindow.TvsetText(mgs);
                    break;
                case 1://弹出上传中dialog
                    showPrssion(MisVideo,Mmediatype,mCountSize);
                    break;
            }
        }
    };


    //写死 上传地址
    private String getPath() {
        path_2 = "http://api.notes.example/index.php?r=base/note-file-input";
        LogUtils.i( "    保存图片 = "+ path_2);
        return path_2;
    }


    /**
     * 本地附件
     */
    public void postFile(int size, String path,String courseId) {
        postFile(false,size, path,courseId);
    }

    /**
     * isVideo selects the video/audio path, and an "mp3" extension inside it means audio. size is
     * the total number of files in the batch and sets when results are published. The extension
     * match is case-sensitive: "a.JPG" gives "JPG", which matches no branch, so the type stays
     * image/png and no resizing happens.
     */
    public void postFile(final boolean isVideo,final int size, String path,String courseId) {
        LogUtils.i("compress join postFile "+ path);
        // Text after the last dot; with no dot, lastIndexOf is -1 and the whole path is used.
        final String mediatype=path.substring(path.lastIndexOf(".")+1);
        String type="image/png";
        // JPEG and PNG files pass through BitmapSize, which may replace path with a smaller copy;
        // video and audio are sent unchanged.
        if("jpg".equals(mediatype)||"jpeg".equals(mediatype)){//压缩
            type="image/jpg";
             path=BitmapSize(path);
        }else if("png".equals(mediatype)){//压缩
            type="image/png";
            path=BitmapSize(path);
        }else if("mp4".equals(mediatype)){//视频
            type="video/mp4";
        } else if("mp3".equals(mediatype)){//音频
            type="audio/mp3";
        }

        //开显示上传图片
        dialogIsShow();

        // These values are stored before message 1 is sent, because showPrssion reads them when
        // the message is handled.
        MisVideo=isVideo;
        Mmediatype=mediatype;
        mCountSize=size;

        handler.sendEmptyMessage(1);


        LogUtils.i(">>>>>图片路径"+ path);

        File file1 = new File(path);
        // The file goes in a multipart part named "files", with uid and courseId as extra text
        // parts from setParams.
        RequestBody fileBody = RequestBody.create(MediaType.parse(type), file1);
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file1.getName(), fileBody);
        // The upload runs on the IO scheduler, and both callbacks run on the Android main thread,
        // where the shared maps and counters are changed.
        Retrofit0.getUPDate().postFiles(getPath(),mBody,
                setParams (User.getInstance().getUid(),courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FilesData>() {
                    @Override
                    public void accept(FilesData model) {
                        // The success path records the result first, then moves the counter on and
                        // refreshes the progress text.
                        if(isVideo){//上传 视频 音频
                            if("mp3".equals(mediatype)){//音频
                                LogUtils.i(" CourseMainNoteAddAct 音频 成功"+model.toString());
                                callJsonAudio(size,model);
                                if(audio<size)
                                    audio++;
                                mgs="上传音频"+audio+"/"+size;
                                handler.sendEmptyMessage(0);
                            }else {//视频
                                LogUtils.i(" CourseMainNoteAddAct 视频上传 成功"+model.toString());
                                callJson3(model);
                                // The video counter stops at 1, so the text reads "上传视频1/size"
                                // after any number of video uploads.
                                if(voide<1)
                                    voide++;
                                mgs="上传视频"+voide+"/"+size;
                                handler.sendEmptyMessage(0);
                            }

                        }else {//上传 图片
                            LogUtils.i(" CourseMainNoteAddAct 图片上传 成功"+model.toString());
                            callJson2(size,model);
                            if(imagecount<size)
                                imagecount++;
                            mgs="上传图片"+imagecount+"/"+size;
                            handler.sendEmptyMessage(0);
                        }
                    }},
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // On a network error an mp3 gets a placeholder key, so the audio
                                // map can still reach size. A failed video adds nothing to
                                // mapFile2.
                                if(isVideo){
                                    if("mp3".equals(mediatype)){
                                        audiokey=audiokey-1;
                                        mapFileAudio.put(""+audiokey,"");
                                        publishAudio(size);
                                    }
                                    fileError(throwable.toString());
                                    // Upload failures set isNoteUpdate to false, while the save
                                    // methods set it to true on a failed save.
                                    SPUtils.getInstance().put(Constants_Note.isNoteUpdate,false);
                                    LogUtils.i(" CourseMainNoteAddAct 上传视频  "+"  showError ="+ throwable.toString());
                                }else {
                                    // The failed image still counts toward size through a unique
                                    // empty entry, so publishImages can fire once every file has
                                    // answered.
                                    imagekey=imagekey-1;
                                    mapFile.put(""+imagekey,"");
                                    publishImages(size);
                                    fileError(throwable.toString());
                                    SPUtils.getInstance().put(Constants_Note.isNoteUpdate,false);
                                    LogUtils.i(" CourseMainNoteAddAct 上传图片  "+"  showError ="+ throwable.toString());
                                }

                            }}
                );
    }



    //成功图片上传接口
    private void callJson2(int size,FilesData json) {
        // Only code "200" counts as success; any other code gets the same placeholder treatment as
        // a network error.
        if("200".equals(json.getCode())){

            String fid = json.getData().getFid();
            String fileurl = json.getData().getFid();//fileurl
            mapFile.put(fid, "image");
            LogUtils.i(" CourseMainNoteAddAct mapFile.size() = "+mapFile.size()+",,,,size = "+size);
            publishImages(size);
        }else{
            imagekey=imagekey-1;
            mapFile.put(""+imagekey,"");
            publishImages(size);
        }
    }

    private void publishImages(int size) {
        // Publishes when every expected image has an entry, or once nine entries exist. For
        // example, with size 3 after two fids and one failure, the map holds 3 keys and the list
        // goes to the view tagged "0", and the dialog closes. A duplicate fid overwrites its entry
        // instead of adding one, so the count would not grow.
        if(mapFile.size()==size||mapFile.size()>=9){
            list.add(mapFile);
            iView.showDate(list,"0");
            dialogDissmis();
        }
    }

    private void publishAudio(int size) {
        // Same rule for audio with a cap of three. Unlike images, the progress dialog is left open
        // here.
        if(mapFileAudio.size()==size||mapFileAudio.size()>=3){
            listAudio.add(mapFileAudio);
            iView.showDate(listAudio,"2");
        }
    }

    //成功视频上传接口
    private void callJson3(FilesData json) {
        // Each successful video is appended and published at once with tag "1", with no count
        // check.
        if("200".equals(json.getCode())){
            String fileurl = json.getData().getFid();//fileurl
            String fid = json.getData().getFid();
            mapFile2.put(fid, fileurl);

            LogUtils.i(" CourseMainNoteAddAct fid = "+fid+"\n"+"fileurl = "+fileurl);
            list2.add(mapFile2);
            iView.showDate(list2,"1");
        }else{
            LogUtils.i(" CourseMainNoteAddAct 视频 上传文件   失败");
            mapFile2.put("-1","");
        }
    }

    /**
     * 音频上传接口
     * @param json
     */
    private void callJsonAudio(int size,FilesData json) {
        if("200".equals(json.getCode())){
            String fileurl = json.getData().getFid();//fileurl
            String fid = json.getData().getFid();
            mapFileAudio.put(fid, fileurl);

            LogUtils.i(" CourseMainNoteAddAct fid = "+fid+"\n"+"fileurl = "+fileurl);
            publishAudio(size);
        }else{
            LogUtils.i(" CourseMainNoteAddAct 音频上传   失败");
            audiokey=audiokey-1;
            mapFileAudio.put(audiokey+"","");
            publishAudio(size);
        }
    }

    /**
     * Sorts errors by their text. Connection failures, timeouts, or any message containing "500"
     * close the dialog. A ProtocolException only restores content and leaves the dialog open. Both
     * show the same timeout toast, and any other error only logs.
     */
    private void fileError(String throwable) {
        LogUtils.i(" CourseMainNoteAddAct NewNotePresenter err" + throwable);
       if (throwable.contains("Failed to connect to")||throwable.contains("SocketTimeoutException")||throwable.contains("500")){
           dialogDissmis();
           if(multipleStatusView!=null)
               multipleStatusView.showContent();
           ToastUtils.showShort("服务器连接超时！");
         } else if (throwable.contains("java.net.ProtocolException")) {
           if(multipleStatusView!=null)
               multipleStatusView.showContent();
           ToastUtils.showShort("服务器连接超时！");
       }
    }

    /**
     * 上传声音材料
     */
    public void postFilesAudio(int size, ArrayList<ImageItem> audiolist,String courseId) {
        // Only paths under "/storage/" are uploaded, yet size is the caller's total. If some items
        // are remote, fewer results arrive than size, and the cap of three is what publishes them.
        LogUtils.i( "循环 遍历是否有本地语音 getFileSize size =" + size);
        for (ImageItem item:audiolist){
            if (item.path.startsWith("/storage/")) {//本地文件才去上传
                postFile(true,size, item.path,courseId);
            }
        }
    }

    /**
     * 判断是否有网络图片
     */
    public boolean isNetPicture(ArrayList<ImageItem> selImageList){
        // Returns true as soon as any path starts with "http"; an empty list gives false.
        boolean result=false;
        for (ImageItem item:selImageList) {
            String path=item.path;
            if(path.startsWith("http")){//网络图片不上传
                result=true;
                break;
            }
        }
        return result;
    }

    /**
     * 上传图片 list
     */
    public void postFiles(int size, ArrayList<ImageItem> selImageList,String courseId) {
        // Each local image is first compressed with CompressHelper, then postFile may shrink it
        // again through BitmapSize. Items outside "/storage/" are skipped.
        LogUtils.i("TaskAddAct getFileSize size =" + size);
        for (ImageItem item:selImageList){
            if (item.path.startsWith("/storage/")) {//本地文件才去上传
                File file = CompressHelper.getDefault(BaseApp.getContext()).compressToFile(new File(item.path));
                if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                    postFile(size,file.getPath(),courseId);
                } else {
                    LogUtils.i("compress path 2 = " + file.getPath());
                }

            }
        }
    }

    /**
     * 获取图片大小
     */
    public String BitmapSize(String path) {
        // Size measured with unit argument 2; above 500 the image is recompressed and the new path
        // is returned, otherwise the original path is returned unchanged.
        double sizes= BitmapUtils.getFileOrFilesSize(path,2);
        LogUtils.i("NotEditePresenter 选择图片的大小:"+sizes);
        String newPath=path;
        if(sizes>500){
            newPath=BitmapUtils.compressImageUpload(path,sizes);
            double newSize=BitmapUtils.getFileOrFilesSize(newPath,2);
            LogUtils.i("NotEditePresenter 压缩后的图片大小:"+newSize);
        }
        return newPath;
    }

    /**
     * 关闭上传对话框
     */
    private void dialogDissmis() {
        // Removing all pending messages drops any queued text update or show request, so a late
        // message 1 cannot reopen the dialog after it has closed.
        if (dialogPopWindow != null)
            dialogPopWindow.popwindowdiss();
        handler.removeCallbacksAndMessages(null);
        isNoe=false;
    }

    /**
     * 显示上传进度对话框
     */
    public void showPrssion(boolean isVideo,String mediatype,int size) {
        // The guard lets only the first upload of a batch build a dialog; later calls rely on
        // message 0 to change its text.
        if (!isNoe) {
            dialogPopWindow = new UpdateDialog(context);
            dialogPopWindow.showPopupWindow();
            if(isVideo){
                if("mp3".equals(mediatype)){//上传音频
                    mgs="上传音频"+audio+"/"+size;
                    handler.sendEmptyMessage(0);
                }else {//上传视频
                    mgs="上传视频"+voide+"/"+size;
                    handler.sendEmptyMessage(0);
                }
            }else {
                mgs="上传图片"+imagecount+"/"+size;
                handler.sendEmptyMessage(0);
            }
            isNoe = true;
        }
    }

    /**
     * dialogPopWindow is never set back to null, so this checks whether it is still visible to
     * decide if isNoe can be cleared.
     */
    private void dialogIsShow() {
        if(dialogPopWindow!=null&&!dialogPopWindow.isShow())
            isNoe=false;
    }


    @Override
    public void permissions(AppCompatActivity activity) {
        //判断是否6.0以上
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 101;
            // If any of the three permissions is missing, all three are requested in one call with
            // code 101, and the loop stops there; on API levels below 23 nothing happens.
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            //验证是否许可权限
            for (String str : permissions) {
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //requestPermissions:直接调用系统请求接口，系统接口会遍历permissions数组，
                    // 找到当前没有被允许的权限；比如声明了三个权限，但是有一个没有允许，
                    // 回调onRequestPermissionsResult,对应的是你声明的三个权限，里面包含刚才没有允许的权限，
                    activity.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                  return ;
                }
            }
        }
    }


    //笔记编辑 保存修改
    public void editNote(String course_id, String note_id,String course_value, String module_value, String file_idlist){
        // With an empty course_value, the title comes from the content: over 20 characters takes
        // the first 18, then keeps only CJK ideographs. For example, "ab笔记" followed by 20 more
        // characters gives "笔记" plus any Chinese among the next 14. Up to 20 characters, the whole
        // content is used. module_value must be non-null in this case.
        String noteTitle =course_value;
        if (TextUtils.isEmpty(noteTitle)) {
            if(module_value.length()>20){
                noteTitle=module_value.substring(0,18).replaceAll(reg, "");
            }else
                noteTitle=module_value;
        }


        final String course_content =module_value;
        // Nothing is sent, and no callback reaches the view, when both the content and the file id
        // list are empty.
        if(!TextUtils.isEmpty(course_content)||!TextUtils.isEmpty(file_idlist)) {

        String userId = User.getInstance().getUid();
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        // Form fields for the edit request; it matches saveNote plus note_id.
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("courseId", course_id)
                .add("note_id", note_id)
                .add("content", course_content)
                .add("title", noteTitle)
                .add("file_id", file_idlist)
                .add("projectId", projectId)
                .add("token", token)
                .build();
        LogUtils.i("   新增笔记 path = "+path_2+"\n"+
                "userId = 946"+"\n"+
                "course_id = "+course_id+"\n"+
                "content = "+course_content+"\n"+
                "title = "+noteTitle+"\n"+
                "file_id = "+file_idlist+"\n"+
                "note_id = "+note_id+"\n"+
                "projectId = 1");

        // The dialog is closed before the login check, so a logged-out user sees it closed with no
        // request sent.
        dialogDissmis();
        if (User.getInstance().isLogin()) {
            Retrofit0.getRetrofit(). create(ApiService.class).saveNote(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SaveData>() {
                                   @Override
                                   public void accept(SaveData model) {
                                       if(multipleStatusView!=null)
                                           multipleStatusView.showContent();
                                       LogUtils.i("  NotAddAct NewNotePresenter 保存笔记" + model.getCode());
                                       try {
                                           // Batch state is cleared on any server answer before
                                           // the code is checked, so a failed save must upload its
                                           // files again.
                                           Fileclean();
                                           if ("200".equals(model.getCode())) {
                                               ToastUtils.showLong("保存成功!");
                                               postRxBus();
                                               // On success the edit screen closes through its
                                               // static mAct reference, after the save event has
                                               // been posted.
                                               NoteEditAct.mAct.finish();
                                           } else {
                                               ToastUtils.showLong("保存失败!");
                                               RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "保存失败!"));
                                               iView.showDate("","3");
                                               SPUtils.getInstance().put(Constants_Note.isNoteUpdate,true);
                                           }

                                       } catch (Exception e) {
                                           // Any exception from the steps above lands here; model
                                           // is the response already received, and the view gets
                                           // tag "3".
                                           if (model == null)
                                               LogUtils.i( "  NotAddAct NewNotePresenter 保存笔记失败 model==null");
                                           else {
                                               LogUtils.i( "  NotAddAct NewNotePresenter 保存笔记失败 "+model.toString());
                                               RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "保存失败"));
                                           }
                                           iView.showDate("","3");
                                           SPUtils.getInstance().put(Constants_Note.isNoteUpdate,true);
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // Network failure: error closes the dialog and may post a
                                    // timeout event; the batch is cleared and the view gets tag
                                    // "3".
                                    error(throwable.toString());
                                    dialogDissmis();
                                    Fileclean();
                                    if(multipleStatusView!=null)
                                        multipleStatusView.showContent();
                                    iView.showDate("","3");
                                    SPUtils.getInstance().put(Constants_Note.isNoteUpdate,true);
                                }
                            }
                    ); }
        }
    }


    @Override
    protected void error(String throwable) {
        // Always closes the dialog, but posts the timeout event on RxBus only for the same error
        // texts that fileError checks.
        dialogDissmis();
        LogUtils.i(" CourseMainNoteAddAct NewNotePresenter err" + throwable);
        if (throwable.contains("Failed to connect to")||throwable.contains("SocketTimeoutException")||throwable.contains("500"))
            RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "服务器连接超时！"));
    }

    private void postRxBus() {
        // Tells RxBus subscribers that a note was saved.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.note_save));
    }

    //新增笔记
    public void saveNote(String course_id, String course_value, String module_value, String file_idlist) {
        // Same title rule as editNote with smaller limits: over 16 characters takes the first 15
        // and keeps only CJK ideographs. The extra empty check means module_value may be null here
        // when a title is given.
        String noteTitle =course_value;
        if (TextUtils.isEmpty(noteTitle)&&!TextUtils.isEmpty(module_value)) {
            if(module_value.length()>16){
                noteTitle=module_value.substring(0,15).replaceAll(reg, "");
            }else
                noteTitle=module_value;
        }
        final String course_content =module_value;
        if(!TextUtils.isEmpty(course_content)||!TextUtils.isEmpty(file_idlist)) {
            String userId = User.getInstance().getUid();
            String token = User.getInstance().getToken();
            String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
            RequestBody boby = new FormBody.Builder()
                    .add("userId", userId)
                    .add("courseId", course_id)
                    .add("content", course_content)
                    .add("title", noteTitle)
                    .add("file_id", file_idlist)
                    .add("projectId", projectId)
                    .add("token", token)
                    .build();
            LogUtils.i("   新增笔记 path = " + path_2 + "\n" +
                    "userId = 946" + "\n" +
                    "course_id = " + course_id + "\n" +
                    "content = " + course_content + "\n" +
                    "title = " + noteTitle + "\n" +
                    "file_id = " + file_idlist + "\n" +
                    "projectId = " + projectId);

            // As in editNote, the dialog closes before the login check; unlike editNote, the error
            // callback here leaves that to error.
            dialogDissmis();
            if (User.getInstance().isLogin()) {
                Retrofit0.getRetrofit(). create(ApiService.class).saveNote(boby)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SaveData>() {
                                       @Override
                                       public void accept(SaveData model) {
                                           if(multipleStatusView!=null)
                                               multipleStatusView.showContent();
                                           LogUtils.i("  NotAddAct NewNotePresenter 保存笔记" + model.getCode());
                                           try {
                                               Fileclean();

                                               if ("200".equals(model.getCode())) {
                                                   ToastUtils.showLong("保存成功!");
                                                   postRxBus();
                                                   // On success the add screen closes through its
                                                   // static mAct reference.
                                                   NotAddAct.mAct.finish();
                                               } else {
                                                   ToastUtils.showLong("保存失败!");
                                                   RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "保存失败!"));
                                                   iView.showDate("","3");
                                                   SPUtils.getInstance().put(Constants_Note.isNoteUpdate,true);
                                               }

                                           } catch (Exception e) {
                                               if (model == null)
                                                   LogUtils.i( "  NotAddAct NewNotePresenter 保存笔记失败 model==null");
                                               else {
                                                   LogUtils.i( "  NotAddAct NewNotePresenter 保存笔记失败 "+model.toString());
                                                   RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "保存失败"));
                                               }
                                               iView.showDate("","3");
                                               SPUtils.getInstance().put(Constants_Note.isNoteUpdate,true);
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        error(throwable.toString());
                                        Fileclean();
                                        if(multipleStatusView!=null)
                                            multipleStatusView.showContent();
                                        iView.showDate("","3");
                                        SPUtils.getInstance().put(Constants_Note.isNoteUpdate,true);
                                    }
                                }
                        );
            }
        }
    }

    private HashMap<String, RequestBody> setParams(String strtag,String courseId) {
        // Text parts sent next to the file in every upload: the user id as "uid" and the course
        // id.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("uid",toRequestBody(strtag) );
        map.put("courseId",toRequestBody(courseId) );
        return map;
    }

    // 与parts类似
    private RequestBody toRequestBody (String value) {
        // Wraps a plain string as a text/plain body for a multipart field.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

    /**
     * Resets per-batch progress and results so the next upload starts counting from zero. It also
     * deletes the picture folder, which may hold compressed copies.
     */
    private void Fileclean() {
        //文件清空
        imagecount=0;
        audio=0;
        voide=0;

        mapFile.clear();
        mapFile2.clear();
        mapFileAudio.clear();

        list.clear();
        list2.clear();
        listAudio.clear();


        BitmapUtils.deleteDir(Constants.path.picture);//清除图片文件夹
    }
}
