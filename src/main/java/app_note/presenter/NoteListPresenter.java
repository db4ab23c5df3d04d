/*
 * Loads one page of a user's notes for a course and passes the reply to the view. Empty,
 * missing-page and session-expired replies each take a different path. getNotList posts a form
 * with course, project, user, token, page number and page size on the io scheduler. Its
 * main-thread callback forwards the reply to resolveData together with the requested page, because
 * the meaning of a "404" depends on that page number.
 */
package app_note.presenter;

import android.content.Context;

import app_note.api.ApiService;
import app_note.module.NoteData;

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

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class NoteListPresenter  extends BasePresenter<ICommIView> {
    public NoteListPresenter(Context context, ICommIView iCommIView) {
        super(context, iCommIView);
    }
    String page_size="20";
    String path;
    /**
     * Unlike the note detail calls, this request is sent without checking the login state. The
     * page number is sent as text, so page 3 becomes "3".
     */
    public void getNotList(String courseId, final int page) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i("getCourseList courseId "+ courseId);
        LogUtils.i("getCourseList projectId "+ projectId);
        LogUtils.i("getCourseList userId "+ userId);

        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", userId)
                .add("page", page+"")
                .add("pageSize", pageSize)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class)
                .getNoetDataList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<NoteData>() {
                            @Override
                            public void accept(NoteData model) {
                                LogUtils.i("getNotList getCode "+ model.getCode());
                                resolveData(model,page);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.i("getNotList getCourseStatus error = " + throwable.toString());
                                // Failures of the request itself go to the inherited error handler
                                // as the throwable's text.
                                error(throwable.toString());
                            }
                        }
                );
    }

    /**
     * Example: page 1 with "404" calls error("暂无数据", "no data yet") and shows an empty list. Page
     * 2 with "404" only shows an empty list, ending paging quietly. "900" sends the user to login,
     * and any other non-"200" code reports the server message.
     */
    private void resolveData(NoteData model,int page) {
        // The size is computed null-safely, so missing data logs as 0.
        LogUtils.i("getCourseStudents getCode "+ model.getCode()+",,size = "+(model.getData()==null ? 0 : model.getData().size()));
        if (model!=null){
                if (model.getCode().equals("200")){
                    if (model.getData()!=null){
                        // An empty page with code "200" marks the status view as having no data
                        // instead of passing an empty list to the view.
                        if (model.getData().size()==0){
                            if (multipleStatusView!=null)
                                multipleStatusView.showError("暂无数据");
                        }else {
                            if (multipleStatusView!=null){
                                // Shows the data 100 ms later through the status view and switches
                                // it to its content state in the same step.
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
                    List<NoteData.DataBean> tempList=new ArrayList<>();
                    iView.showDate(tempList,"0");
                } else if (model.getCode().equals("404")){
                    error("暂无数据");
                    List<NoteData.DataBean> tempList=new ArrayList<>();
                    iView.showDate(tempList,"0");
                }else if (model.getCode().equals("900")){
                    // Opens the login flow using the presenter's stored context.
                    RestLoginUtls.getInstance().goToLogin(mContent);
                }  else
                    error(model.getMsg());
            }
    }

}
