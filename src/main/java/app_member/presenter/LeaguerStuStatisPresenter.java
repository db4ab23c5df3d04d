/*
 * Loads a student's profile and pages of a user's courses for a view. Each request builds a form
 * body with the current user's token and the stored project id, posts it through ApiService on an
 * IO thread, and handles the reply on the main thread. Replies are routed by their string code: a
 * "200" with data reaches iView.showDate as a list, a "404" on a page after the first yields an
 * empty list, and other codes or transport failures go to error. When the inherited
 * multipleStatusView exists, delivery is posted to it and followed by showContent.
 */
package app_member.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import app_member.api.ApiService;
import app_member.module.CourseData;
import app_member.module.StudentData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class LeaguerStuStatisPresenter extends BasePresenter<ICommIView> {

    private AppCompatActivity act;

    /**
     * Reset to true at the start of every profile request and set false when that request fails
     * with an exception, so after such a failure it reads false until the next request begins.
     */
    boolean isDoubleItem=true;


    public LeaguerStuStatisPresenter(Context context, ICommIView iView) {
        super(context, iView);
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException
        // during construction.
        act = (AppCompatActivity) context;
    }

    public void setDoubleItem(boolean doubleItem) {
        isDoubleItem = doubleItem;
    }

    public boolean getDoubleItem(){
        return isDoubleItem;
    }

    /**
     * The token and project id are read at call time, and the id is sent as userId+"", so a null
     * id goes out as the text "null".
     */
    public void getStudentInfo(String userId) {

        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        LogUtils.i("getCourseList projectId " + projectId);
        LogUtils.i("getCourseList userId " + userId);

        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", userId+"")
                .build();

         isDoubleItem=true;

        Retrofit0.getRetrofit().create(ApiService.class)
                .getStudInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StuInfoData>() {
                    @Override
                    public void accept(StuInfoData model) {
                        LogUtils.i("getCourseStudents getCode " + model.getCode());
                        // Tag 1 marks a first request, so a "404" reply here is passed to error
                        // instead of being treated as an empty later page.
                        infoSetData(model, 1);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());

                        setDoubleItem(false);

                        error(throwable.toString());

                    }
                });

    }

    /**
     * Wraps the single profile object in a one-element list because showDate takes a list; the
     * list is final so the delayed Runnable can fill it.
     */
    private void infoSetData(StuInfoData model, int tag) {

        final List<StuInfoData.DataBean> array = new ArrayList<>();


        LogUtils.i("getCourseStudents getCode "  + model.getCode());

        if (model != null) {

            if (model.getCode().equals("200")) {

                if (model.getData() != null) {
                    if (model.getData() == null) {

                        if (multipleStatusView != null)
                            multipleStatusView.showError("暂无相关数据");

                    } else{

                        if (multipleStatusView != null) {

                            // With a status view, delivery waits 1000 ms on the view's handler and
                            // then switches it to content; without one, the list is delivered at
                            // once.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    array.add(model.getData());
                                    iView.showDate(array,"0" );

                                    multipleStatusView.showContent();
                                }
                            }, 1000);

                        }

                        else{
                            array.add(model.getData());
                            iView.showDate(array, "0");
                        }
                    }

                }
            } else if (model.getCode().equals("404") && tag > 1) {


                // An empty list tells the view a later page has nothing more; getStudentInfo
                // passes tag 1, so it never reaches this branch.
                List<StudentData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");

            } else {
                error(model.getMsg());
            }
        }

    }

    /**
     * Requests one page of the user's courses; tag is sent as the page number and is reused by
     * matching to tell the first page from later ones.
     */
    public void getMyCourseList(int tag, String userid) {

        String token = User.getInstance().getToken();

        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        RequestBody boby = new FormBody.Builder()
                .add("userId", userid)
                .add("token", token)
                .add("page",""+tag)
                .add("pageSize", pageSize)
                .add("projectId", projectId)
                .build();

        LogUtils.i("getMyCourseList userId " + userid + ",projectId " + projectId);

        Retrofit0.getRetrofit().create(ApiService.class)
                .getMyCourseList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseData>() {
                    @Override
                    public void accept(CourseData model) {
                        LogUtils.i("getMyCourseList getCode " + model.getCode());
                        matching(model, tag);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        LogUtils.i("CourseListPresenter getMyCourseList error = " + throwable.toString());

                        error(throwable.toString());

                    }
                });

    }

    /**
     * Routes a course-list reply by its string code. For example, page 1 with "200" and three
     * courses shows them. Page 3 with "404" delivers an empty list with tag "1000" and shows
     * content, ending the paging. Page 1 with "404" reports "暂无数据" (no data) through error.
     */
    private void matching(CourseData model, int tag) {

        LogUtils.i("getCourseList getCode "  + model.getCode());
        LogUtils.i("getCourseList getCode22222 "  + (model.getData() == null ? 0 : model.getData().size()));


        if (model != null) {

            if (model.getCode().equals("200")) {

                if (model.getData() != null) {
                    // An empty "200" list is shown as the error state "暂无相关数据" (no related data)
                    // rather than as an empty content view.
                    if (model.getData().size() == 0) {

                        if (multipleStatusView != null)
                            multipleStatusView.showError("暂无相关数据");

                    } else{

                        LogUtils.i("getCourseList getCodetDat22222 else else "    );


                        if (multipleStatusView != null){
                            // Posted with zero delay, so delivery and showContent run on the
                            // view's next message-loop turn. This path passes "1000" to showDate,
                            // while the direct path passes "0".
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    iView.showDate(model.getData(), "1000");

                                    multipleStatusView.showContent();
                                }
                            }, 0);

                        }

                        else{

                            LogUtils.i("getCourseList getCode333333 " + model.getData().size());

                            iView.showDate(model.getData(), "0");
                        }
                    }

                }
            } else if (model.getCode().equals("404") && tag > 1) {


                List<CourseData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "1000");
                if (multipleStatusView != null)
                    multipleStatusView.showContent();

            } else if (model.getCode().equals("900")) {

                // "900" is shown as an expired login asking the user to sign in again; with no
                // status view, nothing is shown.
                if (multipleStatusView != null)
                    multipleStatusView.showError("登录已失效，请重新登录");

            } else if (model.getCode().equals("404")) {

                error("暂无数据");

            } else if (model.getCode().equals("900")) {

                if (multipleStatusView != null)
                    multipleStatusView.showError("登录已失效，请重新登录");

            } else {
                error(model.getMsg());
            }
        }

    }
}
