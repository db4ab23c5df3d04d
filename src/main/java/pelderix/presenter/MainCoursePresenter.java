/*
 * Presenter for the course screens: each public method builds a form-encoded request, posts it
 * through a Retrofit ApiService on an RxJava io thread, and delivers the parsed response on the
 * main thread to iView.showDate together with a string tag that tells the view which kind of
 * result arrived. Requests take identity values from the User singleton and the stored project id
 * from SPUtils. List-style responses go through the shared interpreters matching, resolveData and
 * homeresolveData, which branch on the server codes "200", "404" and "900". When the inherited
 * multipleStatusView is present, data is usually handed over after a delay together with a switch
 * to the content view. A "900" code leads to the login flow, and in infoSetData it also clears
 * stored credentials first.
 */
package pelderix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import pelderix.api.ApiService;
import pelderix.module.course.CertiFicaBean;
import pelderix.module.course.CourseActivityCountData;
import pelderix.module.course.CourseActivityData;
import pelderix.module.course.CourseData;
import pelderix.module.course.CourseResData;
import pelderix.module.course.CourseWeightData;
import pelderix.module.course.LearningCouresPrsData;
import pelderix.module.course.LearningData;
import pelderix.module.course.LearningPrsData;
import pelderix.module.temp.CourseDataNew;
import pelderix.ui.main.BannerData;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Holds no request state beyond the token and userId fields. Results and errors are reported
 * through the inherited iView, multipleStatusView and error members.
 */
public class MainCoursePresenter extends BasePresenter<ICommIView> {
    /**
     * The constructor's context cast to AppCompatActivity; it is used only as the source activity
     * for MyARouter navigation. Passing any other Context type makes the constructor throw
     * ClassCastException.
     */
    private AppCompatActivity act;
    /**
     * Written by getCourseList (both fields) and getCourseSearchNew (token only).
     * getStatisticeWeight reads token for its log line, so it shows whatever value was stored
     * last. Other methods declare locals with the same names, which shadow these fields.
     */
    private String token,userId;

    public MainCoursePresenter(Context context, ICommIView commIView) {
        super(context, commIView);
        this.act = (AppCompatActivity) context;
    }


    /**
     * Requests one page of the general course list; the page number is captured so matching can
     * tell a later page's 404 from an empty first page.
     */
    public void getCourseList(final int page) {

        // Guests get empty strings for both token and userId, so a logged-out user can still
        // request the list; the values are also kept in the fields for later reads.
        if (User.getInstance().isLogin()) {
            token = User.getInstance().getToken();
            userId = User.getInstance().getUid();
        }else {
            token = "";
            userId = "";
        }

        LogUtils.i("getCourseListttttt token " + token + ",,userId = " + userId);
        // The page is sent as decimal text, and the page size comes from pageSize, which is not
        // declared in this class.
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("pageSize",pageSize)
                .add("page", "" + page)
                .add("userId", userId)
                .build();

        // subscribeOn moves the network call off the main thread. observeOn brings both consumers
        // back to the main thread, which they need because they touch views.
        Retrofit0.getRetrofit().create(ApiService.class).getCourseList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseData>() {
                    @Override
                    public void accept(CourseData model) {
                        LogUtils.i("推荐课程" + model.getCode());
                        matching(model,page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseList error = " + throwable.toString());
                        // Besides the error message, the view is sent an empty payload tagged
                        // "500", so it receives a failure notice through the same showDate channel
                        // it uses for data.
                        error(throwable.toString());
                        iView.showDate("","500");
                    }
                });



    }



    /**
     * Loads the current user's own courses for the stored project, reading token and uid without
     * checking the login state, and hands the response to matching with the page number.
     */
    public void getMyCourseList(final int page) {


      String   token = User.getInstance().getToken();
      String   userId = User.getInstance().getUid();
      String   projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // TextUtils.isEmpty is true for both null and "", so a project id that was never stored is
        // sent as an empty string.
        if (TextUtils.isEmpty(projectId)){
            projectId = "";
        }
        RequestBody boby = new FormBody.Builder()
                .add("userId", userId)
                .add("token",token)
                .add("page", page+"")
                .add("pageSize",pageSize)
                .add("projectId",projectId)
                .build();
       LogUtils.i("getMyCourseList userId "+userId+",token "+token +",projectId "+projectId);

        Retrofit0.getRetrofit().create(ApiService.class).getMyCourseList(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseData>() {
                    @Override
                    public void accept(CourseData model) {
                        LogUtils.i("getMyCourseList getCode " + model.getCode());
                        matching(model,page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure only error is called; unlike getCourseList, the view receives
                        // no "500" notice here.
                        LogUtils.i("CourseListPresenter getMyCourseList error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });

    }


    /**
     * Loads course activities of the course for the stored project. A null type is sent as an
     * empty string; courseId, status and projectId are passed as they are.
     */
    public void getCourseActivity(String courseId, String status, String type) {


        String  token = User.getInstance().getToken();
        String    userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList token " + token + ",,," + "courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("courseId", courseId)
                .add("projectId",projectId)
                .add("userId",userId)
                .add("status", status)
                .add("type", type==null?"":type)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getCourseActivity(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseActivityData>() {
                    @Override
                    public void accept(final CourseActivityData model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // resolveData shows the content view first, then branches on the response
                        // code.
                        resolveData(model);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        error(throwable.toString());
                        // Switches back to the content view so a loading state shown by the caller
                        // does not stay on screen after a network failure.
                        if (multipleStatusView!=null){
                            multipleStatusView.showContent();
                        }
                    }
                });

    }



    /**
     * Interprets a paged CourseData response. Code "200" with a non-empty list delivers the list
     * tagged "0", and with an empty list shows the error view instead. Code "404" on page 2 or
     * later delivers an empty list without any error message, so the view can treat it as the end
     * of paging. Code "404" on page 1 reports an error and also delivers an empty list. Code "900"
     * starts the login flow, and any other code reports the server message. Example: code "404"
     * with page 3 delivers an empty list only, while the same code with page 1 also reports an
     * error.
     */
    private void matching(final CourseData model, int page) {
        LogUtils.i("getCourseList getCode " + model.getCode());
        LogUtils.i("getCourseList getCode22222 " + model.getData());
        if (model != null) {
            if ((model.getCode()).equals("200")) {
                if (model.getData() != null) {
                    // A "200" with a null data list matches no branch, so nothing is delivered.
                    if (model.getData().size() == 0) {
                        if (multipleStatusView!=null){
                        multipleStatusView.showError("暂无数据");
                        }

                    } else {
                        LogUtils.i("getCourseList getCodetDat22222 else else ");
                      if (multipleStatusView!=null){
                          // Delivery waits 1000 ms on the status view's handler. The content view
                          // is revealed inside the same Runnable, so data and content appear
                          // together.
                          multipleStatusView.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  iView.showDate(model.getData(),"0");
                                  multipleStatusView.showContent();
                              }
                          },1000);
                      }else {
                          LogUtils.i("getCourseList getCode333333 "+model.getData().size());
                          iView.showDate(model.getData(),"0");
                      }
                    }
                }
            } else if ((model.getCode()).equals("404") && page>1) {
                List<CourseData.DataBean> tempList1 = new ArrayList<>();
                iView.showDate(tempList1,"0");
            } else if ((model.getCode()).equals("900")) {
                // mContent is not declared in this class; it is passed to the login redirect as
                // the starting context.
                RestLoginUtls.getInstance().goToLogin(mContent);
            }else if (model.getCode().equals("404")){
                error("暂无数据");
                List<CourseData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList,"0");
            }else if (model.getCode().equals("900")){
                if (multipleStatusView!=null){
                    multipleStatusView.showError("登录已失效，请重新登录");
                }
                RestLoginUtls.getInstance().goToLogin(mContent);
            }
            else {

                // Covers every code not handled above by reporting the server's own message text.
                error(model.getMsg());
            }
        }
    }


    /**
     * Interprets a CourseActivityData response. It has no paging: "200" delivers a non-empty list
     * tagged "0" after 1000 ms, or shows the error view if the list is empty. "900" goes to login,
     * "404" shows the error view and also reports an error, and other codes report the server
     * message.
     */
    private void resolveData(final CourseActivityData model) {
        // The content view is restored before branching, so the empty and "404" branches below can
        // then switch it to the error view. Any loading state is cleared in every case.
        if (multipleStatusView!=null){
            multipleStatusView.showContent();
        }
        LogUtils.i("getCourseActivity getCode " + model.getCode());
        if (model != null) {
            if ((model.getCode()).equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView!=null){
                            multipleStatusView.showError("暂无数据");
                        }

                    } else {
                        if (multipleStatusView!=null){
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(),"0");
                                    multipleStatusView.showContent();
                                }
                            },1000);
                        }else {
                            iView.showDate(model.getData(),"0");
                        }


                    }
                }
            } else if ((model.getCode()).equals("900")) {
                RestLoginUtls.getInstance().goToLogin(mContent);
            }else if (model.getCode().equals("404")){
                if (multipleStatusView!=null){
                    multipleStatusView.showError("暂无数据");
                }
                error("暂无数据");
            }
            else {
                error(model.getMsg());
            }
        }
    }

    /**
     * Routes a course by flag: "1" and "2" open the course info screen and pass the flag along,
     * "3" and "5" open the course screen, and any other flag does nothing.
     */
    private void switchUI(pelderix.module.temp.CourseData courseData, String flag) {
        if (flag.equals("1") || flag.equals("2")){
            callDesUI(courseData,flag);
        }else if (flag.equals("3") || flag.equals("5")){
            callLearnUI(courseData);
        }
    }






    /**
     * Opens the course screen with the course id and name as strings under key1 and key2, and the
     * whole course as a Parcelable under key3. The string concatenation turns a null name into the
     * text "null".
     */
    private void callLearnUI(pelderix.module.temp.CourseData courseData) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, ""+courseData.getCourse_id());
        bundle.putString(Constants.key2, ""+courseData.getName());
        bundle.putParcelable(Constants.key3, courseData);
        MyARouter.StartARouter("/pelderix/CourseAct", bundle, act);
    }


    /**
     * Uses a key layout that differs from callLearnUI: key1 holds the Parcelable course and key2
     * holds the flag. The target screen has to read these exact keys.
     */
    public void callDesUI(pelderix.module.temp.CourseData courseData, String flag) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.key1, courseData);
        bundle.putString(Constants.key2, flag);
        MyARouter.StartARouter("/pelderix/CourseInfoAct", bundle, act);
    }


    /**
     * Delivers a CourseDataNew's data field with tag "0", using the same 1000 ms delayed reveal as
     * matching when a status view exists.
     */
    private void showContent(final CourseDataNew model) {
        if (multipleStatusView!=null){
            multipleStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iView.showDate(model.data,"0");
                    multipleStatusView.showContent();
                }
            },1000);
        }else {
            iView.showDate(model.data    ,"0");
        }


    }


    /**
     * Searches courses by name for a page of results. The form carries courseNmae and userId, with
     * empty strings for projectId and token. The token read here is only stored in the shared
     * field, and projectId is only logged.
     */
    public void getCourseSearchNew(String courseNmae, String userId, final int page ) {
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
      token = User.getInstance().getToken();
        LogUtils.i( "getCourseSearchNew projectId "+projectId );
        LogUtils.i( "getCourseSearchNew courseName "+courseNmae );
        LogUtils.i( "getCourseSearchNew userId "+userId );
        LogUtils.i( "getCourseSearchNew userId "+page );
        // Concatenating with "" turns a null courseNmae or userId into the text "null" instead of
        // leaving it null.
        RequestBody boby = new FormBody.Builder()
                .add("projectId","")
                .add("courseName",courseNmae+"")
                .add("userId",userId+"")
                .add("token","")
                .add("pageSize",pageSize+"")
                .add("page",page+"").build();
        Retrofit0.getRetrofit().create(ApiService.class).getCourseSearchNew(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseData>() {
                    @Override
                    public void accept(final CourseData model) {
                        LogUtils.i( "getCourseSearchNew getCode "+model.getCode());
                         // Paging and codes are handled by matching exactly as for the general
                         // course list.
                         matching(model,page);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("getCourseSearchNew getCourseSearchNew error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }


    /**
     * Fetches the profile for the given userId in the stored project. The single DataBean returned
     * is unpacked by infoSetData.
     */
    public void getMyInfo(String userId) {

        User.getInstance().getToken();


        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        String currentToken = User.getInstance().getToken();
        LogUtils.i("获取个人信息getCourseList token " + currentToken+" projectId "+projectId+" userId "+userId );


        RequestBody boby = new FormBody.Builder()
                .add("token",  currentToken)
                .add("projectId",  projectId)
                .add("userId", userId+"")
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getMyInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StuInfoData>() {
                    @Override
                    public void accept(final StuInfoData model) {
                        LogUtils.i("getCourseStudents getCode " + model.getCode());
                        // The fixed value 1 means the "404" branch in infoSetData that requires
                        // mCurrent>1 can never match from here. A "404" therefore falls through to
                        // error with the server message.
                        infoSetData(model,1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getMyInfo error = " + throwable.toString());
                         error(throwable.toString());
                    }
                });
    }


    /**
     * Interprets a StuInfoData response whose data is a single object rather than a list. On "200"
     * the object is wrapped in a one-element list tagged "0", so the view receives lists from
     * every course method.
     */
    private void infoSetData(final StuInfoData model, int mCurrent) {
        final List<StuInfoData.DataBean> array = new ArrayList<>();
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if ((model.getCode()).equals("200")) {
                if (model.getData() != null) {


                    if (model.getData() == null) {
                        if (multipleStatusView!=null){
                            multipleStatusView.showError("暂无相关数据");
                        }
                    }else {
                        LogUtils.i("getCourseStudents getCode 11111");
                        if (multipleStatusView!=null){
                            // The object is added inside the delayed Runnable, so the list stays
                            // empty until delivery 1000 ms later.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    array.add(model.getData());
                                    iView.showDate(array,"0");

                                    multipleStatusView.showContent();
                                }
                            },1000);
                        }else {
                            array.add(model.getData());
                            iView.showDate(array,"0");
                        }


                    }
                }
            } else if ((model.getCode()).equals("404") && mCurrent>1) {
                List<StuInfoData.DataBean> tempList1 = new ArrayList<>();
                iView.showDate(tempList1,"0");
                if (multipleStatusView!=null){
                    multipleStatusView.showContent();
                }
            } else if ((model.getCode()).equals("900")) {
                // For "900" the view first gets an empty list tagged "900". The content view is
                // then shown, outApp wipes the stored credentials and broadcasts the logout, and
                // only after that does the login screen open.
                List<StuInfoData.DataBean> tempList1 = new ArrayList<>();
                iView.showDate(tempList1,"900");
                if (multipleStatusView!=null){
                    multipleStatusView.showContent();
                }
                outApp();
                RestLoginUtls.getInstance().goToLogin(mContent);
            }else {

                error(model.getMsg());
            }
        }

    }


    /**
     * Requests the banner list with an empty form body. The data is delivered tagged "9" without
     * checking the response code.
     */
    public void getBanner() {




        RequestBody boby = new FormBody.Builder()
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getBanner(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BannerData>() {
                    @Override
                    public void accept(final BannerData model) {
                        LogUtils.i("推荐课程" + model.getCode());
                        iView.showDate(model.getData(),"9");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getBanner error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Clears the saved user and pass preferences to empty strings, then broadcasts a login_out
     * event on the RxBus so subscribers elsewhere can react to the logout. LoginOutJg is not
     * declared in this class.
     */
    public void outApp() {
        LoginOutJg();
        SPUtils.getInstance().put(Constants_User.user,"");
        SPUtils.getInstance().put(Constants_User.pass,"");
        postRxBus(Constants_Rxbus.login_out);
    }

    /**
     * Wraps the message in an RxEvent and posts it on the shared RxBus instance.
     */
    private void postRxBus(String msg) {
        RxBus.getIntanceBus()
                .post(new RxEvent(msg));
    }


    /**
     * Requests a certificate for a course using courseId, token and userId. The projectId read
     * here is not sent.
     */
    public void getCertiFicateActivity(String courseId) {


        String     token = User.getInstance().getToken();
        String     userId = User.getInstance().getUid();
        String  projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCertiFicateActivity token " + token + ",,," + "courseId = " + courseId);
        LogUtils.i("getCertiFicateActivity userId " + userId );
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("userId",userId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getCertiFicate(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CertiFicaBean>() {
                    @Override
                    public void accept(final CertiFicaBean model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        // The content view is restored before checking the code, so a loading
                        // state ends whether the request succeeds or not.
                        if (multipleStatusView!=null){
                            multipleStatusView.showContent();
                        }

                        // Putting the literal first means a null code goes to the toast branch
                        // without a NullPointerException.
                        if ("200".equals(model.getCode())){
                            iView.showDate(model.getData(),"200");
                        }else {
                            ToastUtils.showShort(model.getMsg());
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        if (multipleStatusView!=null){
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });




    }


    /**
     * Sends only courseId. On "200" the view gets an empty payload tagged "2020", which it can use
     * as a yes signal; any other code shows the server message as a toast. Token, userId and
     * projectId are read, but only token is logged.
     */
    public void bbsIsShow(String courseId) {


        String     token = User.getInstance().getToken();
        String     userId = User.getInstance().getUid();
        String  projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCertiFicateActivity token " + token + ",,," + "courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId).build();


        Retrofit0.getRetrofit().create(ApiService.class).bbsIsShow(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(final CommModel model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        if (multipleStatusView!=null){
                            multipleStatusView.showContent();
                        }

                        if (model.getCode().equals("200")){
                            iView.showDate("","2020");
                        }else {
                            ToastUtils.showShort(model.getMsg());
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        if (multipleStatusView!=null){
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });




    }


    /**
     * Requests activity counts for a course. On "200" the whole response object is delivered
     * tagged "202132"; other codes deliver nothing and show no message.
     */
    public void getCourseActivityCount(String courseId) {


        String     token = User.getInstance().getToken();
        String     userId = User.getInstance().getUid();
        String  projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList token " + token + ",,," + "courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("projectId", projectId)
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getCourseActivityCount(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseActivityCountData>() {
                    @Override
                    public void accept(final CourseActivityCountData model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        if ("200".equals(model.getCode())){
                        iView.showDate(model,"202132");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });

    }

    /**
     * Requests resource weights, sending the course id under the key tcourseId together with
     * userId. The view gets the model tagged "200", or the model tagged "400" for any other code.
     */
    public void getCourseAResWeight(String courseId) {


        String        token = User.getInstance().getToken();
        String        userId = User.getInstance().getUid();
        String      projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList token " + token + ",,," + "courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", courseId)
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getCourseAResWeight(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseResData>() {
                    @Override
                    public void accept(final CourseResData model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());

                        if (model.getCode().equals("200")){
                            LogUtils.i("getCourseAResWeight getCode " + model.getCode());
                            iView.showDate(model,"200");
                        }else {
                            iView.showDate(model,"400");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        // A network failure also uses tag "400", but with an empty-string payload
                        // instead of a CourseResData, so the view must check the payload type
                        // before casting.
                        iView.showDate("","400");
                        error(throwable.toString());
                    }
                });



    }


    /**
     * Requests the learning record for a course. It combines the given tcourseId with a stored
     * bcourseId, project id and class id, and always sends an empty search term.
     */
    public void getLearningRecord(String courseId) {
         User.getInstance().getToken();
                String userId = User.getInstance().getUid();
                String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

                String classId = SPUtils.getInstance().getString(Constants_User.my_class_id);
                // The default argument makes a missing bcourseId come back as "", not null.
                String bcourseId = SPUtils.getInstance().getString(Constants.bcourse_id, "");

                // A missing or empty class id is sent as "-1". For example, when nothing is stored
                // under my_class_id, the form carries classId=-1.
                if (TextUtils.isEmpty(classId)){
                    classId = "-1";
                }
        LogUtils.i("getLearningRecord   tcourseId"+courseId );
        LogUtils.i("getLearningRecord   bcourseId"+bcourseId);
        LogUtils.i("getLearningRecord   projectId"+projectId);
        LogUtils.i("getLearningRecord   classId"+classId);
        LogUtils.i("getLearningRecord   search");
        LogUtils.i("getLearningRecord   userId"+userId);
                RequestBody boby = new FormBody.Builder()
                        .add("tcourseId", courseId)
                        .add("bcourseId", bcourseId)
                         .add("projectId", projectId)
                         .add("classId", classId)
                         .add("search", "")
                              .add("userId", userId).build();


                Retrofit0.getRetrofit().create(ApiService.class).getLearningRecord(boby)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<LearningData>() {
                            @Override
                            public void accept(final LearningData model) {
                                LogUtils.i("getLearningRecord getCode " + model.getCode());

                                // A "200" response is delivered under its own success tag. Every
                                // other code, and a network failure, uses "400", the failure case
                                // carrying an empty string instead of the model.
                                if (model.getCode().equals("200")){
                                    LogUtils.i("getLearningRecord getCode " + model.getCode());
                                    iView.showDate(model,"20210305");
                                }else {
                                    iView.showDate(model,"400");
                                }



                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                                iView.showDate("","400");
                                error(throwable.toString());
                            }
                        });



    }
    /**
     * Requests learning progress with only tcourseId and userId. Non-"200" codes and network
     * failures share one failure tag, the first carrying the model and the second an empty string.
     */
    public void getLearningProgress(String courseId) {
        String userId = User.getInstance().getUid();

        LogUtils.i("getLearningRecord   tcourseId"+courseId );
           LogUtils.i("getLearningRecord   userId"+userId);
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", courseId)

                .add("userId", userId).build();


        Retrofit0.getRetrofit().create(ApiService.class).getLearningProgress(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LearningPrsData>() {
                    @Override
                    public void accept(final LearningPrsData model) {
                        LogUtils.i("getLearningRecord getCode " + model.getCode());

                        if (model.getCode().equals("200")){
                            LogUtils.i("getLearningRecord getCode " + model.getCode());
                            iView.showDate(model,"20210306");
                        }else {
                            iView.showDate(model,"20210306400");
                        }



                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        iView.showDate("","20210306400");
                        error(throwable.toString());
                    }
                });



    }

    /**
     * Has the same request and tag layout as getCourseAResWeight: "200" or "400". A view that uses
     * both must tell them apart by payload type, LearningCouresPrsData versus CourseResData.
     */
    public void getCourseAProgrss(String courseId) {


        String        token = User.getInstance().getToken();
        String        userId = User.getInstance().getUid();
        String      projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList token " + token + ",,," + "courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", courseId)
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getCourseAProgrss(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LearningCouresPrsData>() {
                    @Override
                    public void accept(final LearningCouresPrsData model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());

                        if (model.getCode().equals("200")){
                            LogUtils.i("getCourseAResWeight getCode " + model.getCode());
                            iView.showDate(model,"200");
                        }else {
                            iView.showDate(model,"400");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        iView.showDate("","400");
                        error(throwable.toString());
                    }
                });



    }

    /**
     * Requests statistics activities with courseId, token, userId and type; status is accepted but
     * not added to the form. Responses go through resolveData.
     */
    public void getStatisticeActivity(String courseId, String status, String type) {


        String  token = User.getInstance().getToken();
        String    userId = User.getInstance().getUid();
        String    projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList token " + token + ",,," + "courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("courseId", courseId)
                .add("token", token)
                .add("userId", userId)
                .add("type", type==null?"":type)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getStatisticeActivity(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseActivityData>() {
                    @Override
                    public void accept(final CourseActivityData model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        resolveData(model);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        // Unlike getCourseActivity, a failure here does not restore the content
                        // view.
                        error(throwable.toString());
                    }
                });

    }

    /**
     * Requests statistics weights with only tcourseId. The logged token is the shared field, which
     * is still null if neither getCourseList nor getCourseSearchNew has run.
     */
    public void getStatisticeWeight(String courseId) {


            LogUtils.i("getCourseList token " + token + ",,," + "courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("tcourseId", courseId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).getStatisticeWeight(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseWeightData>() {
                    @Override
                    public void accept(final CourseWeightData model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        LogUtils.i("getCourseActivity getCode " + model.getCode());
                        // Follows the same pattern as resolveData, with two differences: the
                        // content view is not restored first, and "900" delivers the data tagged
                        // "900" to the view instead of opening the login screen.
                        if (model != null) {
                            if ((model.getCode()).equals("200")) {
                                if (model.getData() != null) {
                                    if (model.getData().size() == 0) {
                                        if (multipleStatusView!=null){
                                            multipleStatusView.showError("暂无数据");
                                        }
                                    } else {
                                        if (multipleStatusView!=null){
                                            multipleStatusView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    iView.showDate(model.getData(),"0");
                                                    multipleStatusView.showContent();
                                                }
                                            },1000);
                                        }else {
                                            iView.showDate(model.getData(),"0");
                                        }


                                    }
                                }
                            } else if ((model.getCode()).equals("900")) {
                                iView.showDate(model.getData(),"900");
                            }else if (model.getCode().equals("404")){
                                if (multipleStatusView!=null){
                                    multipleStatusView.showError("暂无数据");
                                }
                                error("暂无数据");
                            }
                            else {
                                error(model.getMsg());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        if (multipleStatusView!=null){
                            multipleStatusView.showContent();
                        }
                        error(throwable.toString());
                    }
                });

    }

    /**
     * Sends the same fields to the same getCourseActivity endpoint as getCourseActivity, but hands
     * the response to homeresolveData, which reports empty results as toasts.
     */
    public void getCourseHomeActivity(String courseId, String status, String type) {
        String  token = User.getInstance().getToken();
        String    userId = User.getInstance().getUid();
        String    projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList token " + token + ",,," + "courseId = " + courseId);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .add("courseId", courseId)
                .add("projectId", projectId)
                .add("userId", userId)
                .add("status", status)
                .add("type", type==null?"":type)
                .build();


        Retrofit0.getRetrofit().create(ApiService.class).getCourseActivity(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseActivityData>() {
                    @Override
                    public void accept(final CourseActivityData model) {
                        LogUtils.i("getCourseList getCode " + model.getCode());
                        homeresolveData(model);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseActivity error = " + throwable.toString());
                        error(throwable.toString());
                        if (multipleStatusView!=null){
                            multipleStatusView.showContent();
                        }
                    }
                });
    }

    /**
     * A variant of resolveData for the home screen. An empty list, a "404" and any other unhandled
     * code show toasts instead of the error view, and data is delivered after 100 ms instead of
     * 1000 ms.
     */
    private void homeresolveData(final CourseActivityData model) {
        if (multipleStatusView!=null){
            multipleStatusView.showContent();
        }
        LogUtils.i("getCourseActivity getCode " + model.getCode());
        if (model != null) {
            if ((model.getCode()).equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        // Because the content view was already restored above, an empty result
                        // leaves the screen as it is and only shows a toast.
                        ToastUtils.showShort("当前没有任务");

                    } else {
                        if (multipleStatusView!=null){
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(),"0");
                                    multipleStatusView.showContent();
                                }
                            },100);
                        }else {
                            iView.showDate(model.getData(),"0");
                        }


                    }
                }
            } else if ((model.getCode()).equals("900")) {
                RestLoginUtls.getInstance().goToLogin(mContent);
            }else if (model.getCode().equals("404")){
                ToastUtils.showShort("当前没有任务");
            }
            else {
                ToastUtils.showShort(model.getMsg());
            }
        }

    }
}
