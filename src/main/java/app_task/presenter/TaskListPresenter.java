/*
 * Fetches one group task's details from the server and hands the result to the attached view.
 * getGroupTask collects the session token and user id from User and the current project id from
 * SharedPreferences, then posts them with the task id as a form. The reply goes to DataCombination
 * on the main thread, which branches on the reply's code string: "200" delivers the data to the
 * view, "900" sends the user to login, and any other code goes to the inherited error handler, as
 * do network failures.
 */
package app_task.presenter;

import android.content.Context;

import app_task.api.ApiService;
import app_task.module.GroupTaskData;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class TaskListPresenter extends BasePresenter<ICommIView> {


    /**
     * iView, mContent and multipleStatusView used below are not declared here; they are inherited
     * from BasePresenter.
     */
    public TaskListPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }

    /*
     *  获取群组 任务 详情
     **/

    public void getGroupTask( String taskId) {

        String token = User.getInstance().getToken();
        String projectId  = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();


        LogUtils.i("getGroupTask projectId " +projectId);
        LogUtils.i("getGroupTask taskId " +taskId);
        LogUtils.i("getGroupTask userId " +userId);

        // The four values are sent as a URL-encoded form body, which is the format FormBody
        // produces.
        RequestBody formBody = new FormBody.Builder()
                .add("projectId",projectId)
                .add("token", token)
                .add("taskId", taskId).
                        add("userId",userId).
                        build();


        // The request runs on the IO scheduler and both consumers run on the Android main thread,
        // so DataCombination and error can update views directly.
        Retrofit0.getRetrofit().create(ApiService.class)
                .getGroupTask(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupTaskData>() {
                    @Override
                    public void accept(GroupTaskData groupTaskData) throws Exception {
                        DataCombination(groupTaskData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport and parsing failures reach the view as the throwable's
                        // toString text, through the same error path that server-side errors take.
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 数据组合处理
     */
    private void DataCombination(GroupTaskData data) {
        LogUtils.i("getCourseStudents getCode " + data.getCode());
        if (data != null) {
            if ("200".equals(data.getCode())) {
                if (multipleStatusView != null) {
                    // When a status view exists, the data is delivered 100 ms later on that view's
                    // queue and the content state is shown right after it; otherwise it goes to
                    // the view at once. Both paths pass the same "6" tag to showDate.
                    multipleStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iView.showDate(data.getData(),"6");
                            multipleStatusView.showContent();
                        }
                    }, 100L);
                } else {
                    iView.showDate(data.getData(),"6");
                }
            } else if (data.getCode().equals("900")) {
                RestLoginUtls.getInstance().goToLogin(mContent);  //清除数据重新登陆
            } else {
                // 提示服务器返回的错误
                error(data.getMsg());
            }
        }
    }



}
