/*
 * Reports video playback progress for the current user and course. setResVodieProgress shows a
 * toast when the user is logged out. Otherwise it posts the progress form on an io thread and logs
 * the result on the main thread. isDoubleItem starts true, the constructor sets it false, each
 * upload sets it true and a failed upload sets it false again. So getDoubleItem is true while an
 * upload is pending or after one succeeded.
 */
package app_res2.presenter;

import android.content.Context;
import android.widget.Toast;

import app_res2.api.ResApiService;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ResWebPresenter extends BasePresenter<ICommIView> {

    public ResWebPresenter(Context context, ICommIView iView) {
        super(context, iView);
        // Runs after the field initializer, so it overrides the initial true and getDoubleItem
        // returns false until an upload starts.
        setDoubleItem(false);
    }

    String page_size = "20";

    boolean isDoubleItem = true;
    String path;

    public void setDoubleItem(boolean doubleItem) {
        isDoubleItem = doubleItem;
    }

    public boolean getDoubleItem() {
        return isDoubleItem;
    }

    private String getPath() {

        return path;
    }

    public void saveResProgress1(String item_id, String course_id) {

        String path = getPath();
    }

    /**
     * Every argument is sent as a string field: rate goes out as current_progress,
     * studied_lesson_status as is_end and showLoding as type. The token, project id and user id
     * are read before the login check but are posted only when the user is logged in.
     */
    public void setResVodieProgress(String courseid, String item_id, String fileid, String rate, String studied_lesson_status, String showLoding) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();

        LogUtils.i("getCourseList " + "projectId " + projectId);
        LogUtils.i("getCourseList " + "userId " + userId);
        LogUtils.i("getCourseList " + "courseId " + courseid);
        LogUtils.i("getCourseList " + "itemId " + item_id);
        LogUtils.i("getCourseList " + "fileId " + fileid);
        LogUtils.i("getCourseList " + "current_progress " + rate);
        LogUtils.i("getCourseList " + "is_end " + studied_lesson_status);
        LogUtils.i("getCourseList " + "type " + showLoding);

        if (!User.getInstance().isLogin()) {
            Toast.makeText(mContent, "请先登录!", Toast.LENGTH_SHORT).show();
        } else {
            // Appending "" turns a null argument into the text "null" instead of throwing.
            // courseid, token and projectId get no such append, so a null among them makes the
            // builder throw.
            RequestBody boby = new FormBody.Builder().add("token", token).add("projectId", projectId)
                    .add("courseId", courseid)
                    .add("userId", userId + "")
                    .add("itemId", item_id + "")
                    .add("fileId", fileid + "").add("current_progress", rate + "").
                            add("is_end", studied_lesson_status + "").add("type", showLoding + "").
                            build();
            isDoubleItem = true;
            Retrofit0.getRetrofit().create(ResApiService.class).setResVodioProgress(boby).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommModel>() {
                @Override
                public void accept(CommModel model) throws Exception {//成功回调
                    LogUtils.i("getCourseStudents getCode " + model.getCode());

                    // Only code "200" counts as success; either way the result is only logged, and
                    // nothing is sent to the view.
                    if (model.getCode().equals("200")) {
                        LogUtils.i("更新进度成功:");
                    } else {
                        LogUtils.i("更新进度失败:");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                    setDoubleItem(false);
                    LogUtils.i("更新进度成功:");
                }
            });
        }
    }
}
