/*
 * Loads a note's details, deletes a note and toggles its sharing through form-encoded Retrofit
 * calls. The calls run on the io scheduler and deliver results on the Android main thread. Each
 * request sends the note id, the project id read from SPUtils and the user's token, and is issued
 * only while User reports a login. Detail results reach the view through resolveData, via
 * multipleStatusView when present. Delete and share results go out as RxBus events and toasts.
 * Successful deletes and shares also write an operation log through ShareDeletNoteLogInfo and the
 * inherited MonitoringLog.
 */
package app_note.presenter;

import android.content.Context;
import android.text.TextUtils;

import app_note.api.ApiService;
import app_note.module.NoteData;
import app_note.module.NoteDesData;
import app_note.ui.note.NotDesAct;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class NoteDesPresenter extends BasePresenter<ICommIView>{
    List<NoteDesData> tempList=new ArrayList<>();

    public NoteDesPresenter(Context context, ICommIView t) {
        super(context, t);
    }

    public void release() {

    }

    /**
     * Fetches a single note by id and hands the response to resolveData with page 1.
     */
    public void getNoteDes(String noteid) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        RequestBody boby = new FormBody.Builder()
                .add("noteId", noteid)
                .add("projectId",projectId)
                .add("token", token)
                .build();
        LogUtils.i("noteId"+noteid);
        // When the user is not logged in, no request is made and the view gets no callback of any
        // kind.
        if (User.getInstance().isLogin())
            Retrofit0.getRetrofit().create(ApiService.class)
                .getNoteDes(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<NoteDesData>() {
                            @Override
                            public void accept(NoteDesData model) {
                                LogUtils.i("笔记详情:"+model.getCode());

                                // The page is fixed at 1, so a "404" reply fails the page > 1 test
                                // in resolveData and is reported through error with the server
                                // message.
                                resolveData(model,1);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.i("笔记详情 错误:"+throwable.toString());
                                // Network or parse failures pass the throwable's text to the
                                // inherited error handler.
                                error(throwable.toString());
                            }
                        }
                );
    }

    /**
     * A "200" reply with non-null data is shown in the view. A "404" reply on a page above 1 shows
     * an empty list, and any other code reports the server message through error. A "200" reply
     * with null data matches no branch, so nothing is shown.
     */
    private void resolveData(NoteDesData model,int page) {
        LogUtils.i("getCourseStudents getCode "+ model.getCode());
        if (model!=null){
                if (model.getCode().equals("200")){
                    if (model.getData()!=null){
                        if (model.getData()==null){
                            if (multipleStatusView!=null)
                                multipleStatusView.showError("暂无相关数据");
                        }else {
                            if (multipleStatusView!=null){
                                // With a status view, the data is shown 100 ms later on the view's
                                // thread and the content state is switched on in the same step.
                                // Without one, the data goes straight to the view.
                                multipleStatusView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        iView.showDate(model.getData(), "0");
                                        multipleStatusView.showContent();
                                    }
                                }, 100);
                            }else {
                                iView.showDate(model.getData(),"0");
                            }
                        }
                    }
                } else if (model.getCode().equals("404")&&page>1){


                    // This local empty list shadows the tempList field and is typed for note list
                    // items. It is passed as an empty result.
                    List<NoteData.DataBean> tempList=new ArrayList<>();
                    iView.showDate(tempList,"0");
                }
                else
                    error(model.getMsg());
        }
    }
    //删除笔记
    public void  deletNote(String noteid, String old_id) {
        // Deletes the note by id under the same login gate as getNoteDes. old_id is used only for
        // the operation log written on success.
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        RequestBody boby = new FormBody.Builder()
                .add("noteId", noteid)
                .add("projectId",projectId)
                .add("token", token)
                .build();
        LogUtils.i("noteId"+noteid);
        if (User.getInstance().isLogin())
            Retrofit0.getRetrofit().create(ApiService.class)
                    .DeletNote(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<CommModel>() {
                                @Override
                                public void accept(CommModel model) {
                                    LogUtils.i("笔记详情:"+model.getCode());
                                    if (model!=null){
                                        // Putting the literal first keeps a null code from
                                        // throwing and sends it to the failure branch instead.
                                        if ("200".equals(model.getCode())){
                                            ToastUtils.showLong("删除成功!");
                                            // Logs the delete with operation code "15010089"
                                            // before telling subscribers and closing the screen.
                                            ShareDeletNoteLogInfo("15010089",old_id);
                                            RxBus.getIntanceBus()
                                                    .post(new RxEvent(Constants_Rxbus.delet_note));
                                            // Closes the detail screen through the static
                                            // NotDesAct.mAct, so that reference must point to the
                                            // open screen when a delete succeeds.
                                            NotDesAct.mAct.finish();
                                        }else{
                                            // A failed delete posts an appservice event carrying
                                            // the message rather than showing a toast here.
                                            RxBus.getIntanceBus()
                                                    .post(new RxEvent(Constants_Rxbus.appservice,"删除失败!"));
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.i("删除笔记 错误:"+throwable.toString());
                                    error(throwable.toString());
                                }
                            }
                    );
    }
    //分享笔记
    public void ShareNote(final String noteid, final String old_id,final String status) {
        // Sends userId, noteId, projectId, token and status. The same status string later decides
        // which event and toast follow a success.
        String userid = User.getInstance().getUid();
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // Only this request replaces a null or empty project id with "-1"; the other requests send
        // the stored value unchanged.
        if (TextUtils.isEmpty(projectId))
            projectId = "-1";
        LogUtils.i("userId"+userid);
        LogUtils.i("noteId"+noteid);
        LogUtils.i("status"+status);
        LogUtils.i("projectId"+projectId);

        RequestBody boby = new FormBody.Builder()
                .add("userId", userid)
                .add("noteId", noteid)
                .add("projectId",projectId)
                .add("token", token)
                .add("status", status)
                .build();

        if (User.getInstance().isLogin())
            Retrofit0.getRetrofit().create(ApiService.class)
                    .ShareNote(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<CommModel>() {
                                @Override
                                public void accept(CommModel model) {
                                    LogUtils.i("笔记分享:"+model.getCode());
                                    if (model!=null){
                                        if ("200".equals(model.getCode())){
                                            // status must not be null. Example: "yesOrNo.yes"
                                            // posts a "yesOrNo.yes" event and the shared toast,
                                            // while any other value, such as "yesOrNo.no", posts
                                            // "yesOrNo.no" and the unshared toast.
                                            if (status.equals("yesOrNo.yes")){
                                                RxBus.getIntanceBus().post(new RxEvent("yesOrNo.yes"));
                                                ToastUtils.showLong("分享成功");
                                            }else {
                                                RxBus.getIntanceBus().post(new RxEvent("yesOrNo.no"));
                                                ToastUtils.showLong("取消分享");
                                            }
                                            // The log write and the note_save event are wrapped so
                                            // an exception from either is printed and not raised
                                            // out of the success handler.
                                            try {
                                                ShareDeletNoteLogInfo("15010088",old_id);
                                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.note_save));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                        }else{
                                            // A non-"200" reply posts an appservice failure event,
                                            // whatever status was requested.
                                            RxBus.getIntanceBus()
                                                    .post(new RxEvent(Constants_Rxbus.appservice,"分享失败!"));
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.i("分享笔记 错误:"+throwable.toString());
                                    error(throwable.toString());
                                }
                            }
                    );
    }

    private void postRxBus() {
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.note_save));
    }
    //分享、删除笔记的操作日志
    public void ShareDeletNoteLogInfo(String type,String old_id){
        // Builds the operation log from the stored b_old_id and t_old_id course ids, the project
        // id and the user's old id, with type as the operation code. The name and time are sent
        // empty. Callers pass "15010088" after a share and "15010089" after a delete.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = old_id;
        String operation_code =type;
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);

    }

}
