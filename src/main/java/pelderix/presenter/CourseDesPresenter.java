/*
 * Drives a course description screen through an ICommIView. It posts a form to join a course,
 * fetches banner data, opens the course screen through ARouter and records a join-course tracking
 * entry. Network calls run on the IO scheduler and deliver results on the Android main thread.
 * There, results reach iView.showDate with a string tag such as "joincourse", "9", "15" or a raw
 * status, telling the view what arrived. A successful joinCourse navigates from
 * CourseProfileFM.mAct and then finishes it, so that activity must be set. The isDoubleItem flag
 * starts false at construction and is reset to false after each callLearnUI navigation.
 */
package pelderix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import pelderix.api.ApiService;
import pelderix.module.temp.CourseData;
import pelderix.ui.course.courseprofile.CourseProfileFM;
import pelderix.ui.main.BannerData;
import pelderix.ui.menu.SearchAct;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.MessageEvent;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.LogModel;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class CourseDesPresenter extends BasePresenter<ICommIView> {

    String page_size = "20";
    //说明是双击goto事件
    boolean isDoubleItem = true;
    String path;

    public CourseDesPresenter(Context $context, ICommIView $iView) {
        super($context, $iView);
        // Overrides the field initializer of true, so every new presenter starts with the flag
        // false.
        setDoubleItem(false);
    }


    public void setDoubleItem(boolean $doubleItem) {
        isDoubleItem = $doubleItem;
    }

    public boolean getDoubleItem() {
        return isDoubleItem;
    }




    /**
     * 报名/加入课程
     * @param status 报名结果状态
     */
    private void switchType(String status){

        // A null or empty status does nothing, and a code other than "0" through "6" also falls
        // through silently.
        if(!TextUtils.isEmpty(status)){
            if("0".equals(status)) {
                //网络故障
                ToastUtils.showLong("网络故障，稍后重试!");

            }else if("2".equals(status)){
                //报名成功，请等待审核
                iView.showDate(null,""+status);
                ToastUtils.showLong("报名成功！请等待审核!");
            }else if("3".equals(status)){
                //没有权限
                ToastUtils.showLong("没有权限!");
            }else if("4".equals(status)){
                ToastUtils.showLong("验证不通过，请重新登录后再试!");
            }else if("5".equals(status)){
                ToastUtils.showLong("报名成功!");
                // Codes "5" and "1" both show success and send the tag "15" to the view. Code "2",
                // pending review, instead passes the raw status "2" as the tag.
                iView.showDate(null,"15");

            }else if("1".equals(status)){
                //报名成功
                ToastUtils.showLong("报名成功!");
                iView.showDate(null, "15");

            }else if("6".equals(status)){
                ToastUtils.showLong("您是老师身份,不能报名自己的课程!");
            }
        }

    }


    /**
     * $data must be non-null, since the log line reads it first. The id and name go as strings and
     * the whole CourseData as a Parcelable. The "" + concatenation turns a null object into the
     * text "null" rather than throwing.
     */
    public void callLearnUI(CourseData $data){
        LogUtils.i("ID:" + $data.getCourse_id());

        ARouter.getInstance().build("/pelderix/CourseAct").withString(Constants.key1, "" + $data.getCourse_id())
                .withString(Constants.key2, "" + $data.getName())
                .withParcelable(Constants.key3,$data)
                .navigation();
        // Clears the double-tap flag after each navigation.
        setDoubleItem(false);
    }



    /**
     * Wraps the position text in an RxEvent and posts it on the shared RxBus instance.
     */
    private void postRxBus(String $position){
        RxBus.getIntanceBus().post(new RxEvent($position));
    }


    /**
     * Proceeds only when $id is non-empty. Note the mapping: $id is stored as course_id and
     * $course_id as bcourse_id. The "" + prefixes turn null image, course or forum values into the
     * text "null".
     */
    public void joinCourse(String $id,String $name,String $course_id,String $image,String $froum){



        if(!TextUtils.isEmpty($id)  ){
            // Declared final because the asynchronous success callback reads it later to navigate.
            final Bundle bundle =new Bundle();
            bundle.putString("course_name",$name);
            bundle.putString("course_id",$id);

            bundle.putString("course_image","" + $image);
            bundle.putString("bcourse_id","" + $course_id);
            bundle.putString("course_froum","" + $froum);//课程论坛ID

            String token  = User.getInstance().getToken();
            String userId =  User.getInstance().getUid();
            String projectId =SPUtils.getInstance().getString(Constants_Course.project_id);
            // An empty or missing stored project id is sent as "-1".
            if(TextUtils.isEmpty(projectId)){
                projectId ="-1";
            }

            LogUtils.i("courseId",$id);
            LogUtils.i("userId",userId);
            LogUtils.i("projectId",projectId);


            RequestBody boby = new okhttp3.FormBody.Builder()

                    .add("courseId",$id)
                    .add("userId",userId)
                    .add("projectId",projectId)
                    .add("token",token)

                    .build();


            Retrofit0.getRetrofit().create(ApiService.class)
                    .joinCourse(boby)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LogModel>() {
                        @Override
                        public void accept(LogModel model) {

                            // The status view may be null, so it is checked before switching to
                            // the content state.
                            if(multipleStatusView != null){
                                multipleStatusView.showContent();
                            }


                            LogUtils.i("CourseProfileFM getCode "+model.getCode()+",,getMsg = "  +model.getMsg());


                            // On code "200", the view gets the model tagged "joincourse", and the
                            // tracking entry uses the payload's old id, so getData must be
                            // non-null. The course screen then opens with the bundle, and the join
                            // event goes out twice. Last, CourseProfileFM.mAct and any open
                            // SearchAct are finished.
                            if("200".equals(model.getCode())){
                                //加入课程成功回调
                                iView.showDate(model,"joincourse");

                                JoinCourseLogInfo(model.getData().getOld_id());

                                MyARouter.StartARouter("/pelderix/CourseAct",bundle, CourseProfileFM.mAct);
                                EventBus.getDefault().post(new MessageEvent(Constants_Rxbus.join_course));
                                // A sticky post is kept by EventBus, so subscribers that register
                                // later still receive the raw join constant.
                                EventBus.getDefault().postSticky(Constants_Rxbus.join_course);
                                CourseProfileFM.mAct.finish();
                                if(SearchAct.mAct!=null){
                                    SearchAct.mAct.finish();
                                }

                                ToastUtils.showShort("加入成功");

                            }else if("603".equals(model.getCode())){

                                // Code "603" follows the same events and navigation as "200". It
                                // skips the view callback, the tracking entry, the SearchAct
                                // finish and the toast.
                                EventBus.getDefault().post(new MessageEvent(Constants_Rxbus.join_course));
                                EventBus.getDefault().postSticky(Constants_Rxbus.join_course);
                                MyARouter.StartARouter("/pelderix/CourseAct",bundle, CourseProfileFM.mAct);
                                CourseProfileFM.mAct.finish();

                            }else if("401".equals(model.getCode())){
                                // Code "401" shows the server's own message; any other code is
                                // ignored.
                                ToastUtils.showLong(model.getMsg());
                            }



                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.i("CourseProfileFM getCourseTeam error = " + throwable.toString());
                            // Failures are logged and the throwable's text goes to the inherited
                            // error handler.
                            error(throwable.toString());
                        }
                    });

        }else {
            // An empty id only logs, so no request is sent and the view gets no callback.
            Log.i("appdev", "CourseProfileFM joinCourse ---> courseId ==null");
        }


    }


    /**
     * Posts an empty form and hands the banner payload to the view under tag "9". Failures go to
     * error.
     */
    public void  getBanner(){

        RequestBody boby = new FormBody.Builder()
                .build();
        Retrofit0.getRetrofit().create(ApiService.class)
                .getBanner(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BannerData>() {
                    @Override
                    public void accept(BannerData model) {
                        LogUtils.i("推荐课程" + model.getCode());

                        iView.showDate(model.getData(),"9" );

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });

    }




    /*
    * 记录轨迹 加入课程埋点
    * */
    public void JoinCourseLogInfo(String old_id){

        // Both course ids come from SharedPreferences through SPUtils, so a missing key yields
        // SPUtils' default rather than a failure.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = old_id;
        // A fixed operation code for this event; the operation name and time are left empty here.
        String operation_code = "10010020";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();

        // Passes the eight values, in this order, to MonitoringLog.
        MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);


    }





}
