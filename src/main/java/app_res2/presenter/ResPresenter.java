/*
 * Loads course resources from the server and pushes them to the attached view. Each public request
 * reads the token and user id from User and the project id from SPUtils. It posts them as a form
 * body on an io thread and handles the reply on the main thread. Resource replies go through
 * matching and calendar replies go through matPreViewching. These choose, by response code,
 * between showing data, an empty state, a login redirect or an error message. Editing a resource
 * instead broadcasts a refresh event on RxBus.
 */
package app_res2.presenter;

import android.content.Context;

import app_res2.api.ResApiService;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.res.RePreViewBean;
import com.mimerio.basicres.model.res.ResourceBean;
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

public class ResPresenter extends BasePresenter<ICommIView> {

    public ResPresenter(Context context, ICommIView iView) {
        super(context, iView);
    }

    /**
     * Routes by type: the exact string courseItemType.chapter loads the chapter catalog, and any
     * other value loads the resources of one item. courseId is sent as the catalog's courseId or
     * as the item's itemId, while course_id is used only for items. page is ignored, and both
     * paths hand page 1 to matching. A null type throws NullPointerException.
     */
    public void getRescourse(int page, String type, String courseId, String course_id) {

        if (type.equals("courseItemType.chapter")) {
            Catalog(courseId);
        } else {
            Resourte(courseId, course_id);
        }
    }

    //获取课节内所有资源
    private void Resourte(String itemId, String course_id) {

        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();

        LogUtils.i("getCourseList " + "itemId " + itemId);
        LogUtils.i("getCourseList " + "projectId " + projectId);
        LogUtils.i("getCourseList " + "courseId " + course_id);
        LogUtils.i("getCourseList " + "userId " + userId);

        // The project id comes from shared preferences rather than an argument, so it must be
        // stored under Constants_Course.project_id before this call. A null token or user id makes
        // the form builder throw.
        RequestBody boby = new FormBody.Builder().add("itemId", itemId).add("token", token)
                .add("projectId", projectId)
                .add("courseId", course_id)
                .add("userId", userId).
                        build();

        // subscribeOn moves the network call to the io scheduler, and observeOn brings both
        // callbacks back to the main thread, where matching touches the view and status view.
        Retrofit0.getRetrofit().create(ResApiService.class).getResource(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResourceBean>() {
            @Override
            public void accept(ResourceBean model) throws Exception {//成功回调
                LogUtils.i("getCourseList getCode " + model.getCode());
                // Always passes page 1, so a 404 reply is treated as an empty first page and shows
                // the empty-data message.
                matching(model, 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                // Forwards the throwable text to the inherited error handler; the view gets no
                // showDate call on this path.
                error(throwable.toString());
            }
        });

    }

    //获取课节目录
    private void Catalog(String course_id) {
        String token = User.getInstance().getToken();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i("getCourseList " + "courseId " + course_id);
        LogUtils.i("getCourseList " + "projectId " + projectId);

        // Sends only the course id, token and project id; unlike the item request, it sends no
        // user id or item id.
        RequestBody boby = new FormBody.Builder().add("courseId", course_id).add("token", token)
                .add("projectId", projectId).build();

        Retrofit0.getRetrofit().create(ResApiService.class).geCatalog(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResourceBean>() {
            @Override
            public void accept(ResourceBean model) throws Exception {//成功回调
                LogUtils.i("getCourseList getCode " + model.getCode());
                matching(model, 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                error(throwable.toString());
            }
        });

    }

    //获取单个资源的数据
    public void getBranchRescourse(int page, String res_id, String filerTpye) {

        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // Page size is fixed at 20, and page is sent as text, so page 3 becomes "3".
        String pageSize = 20 + "";

        LogUtils.i(" courseId " + res_id);
        LogUtils.i(" projectId " + projectId);
        LogUtils.i(" page " + page);
        LogUtils.i(" pageSize " + pageSize);
        LogUtils.i(" userId " + userId);
        LogUtils.i("搜索的样式 " + filerTpye);

        RequestBody boby = new FormBody.Builder().add("courseId", res_id).add("token", token)
                .add("projectId", projectId).add("page", page + "")
                .add("pageSize", pageSize).add("type", filerTpye)
                .add("userId", userId)
                .build();


        Retrofit0.getRetrofit().create(ResApiService.class).getBranchRescourse(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResourceBean>() {
            @Override
            public void accept(ResourceBean model) throws Exception {//成功回调
                LogUtils.i("getCourseList getCode " + model.getCode());
                // Passes the real page, so a 404 on page 2 or later hands the view an empty list
                // with code "0" instead of showing the empty-data message.
                matching(model, page);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                error(throwable.toString());
            }
        });
    }

    //获取单个的资源
    public void getSearchRescourse(int page, String res_id, String filerTpye, String titile) {

        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        // Search asks for up to 100 items per page and adds a title field to the same endpoint
        // that getBranchRescourse uses.
        String pageSize = 100 + "";

        LogUtils.i(" courseId " + res_id);
        LogUtils.i(" projectId " + projectId);
        LogUtils.i(" page " + page);
        LogUtils.i(" pageSize " + pageSize);
        LogUtils.i("搜索的样式 " + filerTpye);
        LogUtils.i("userId " + userId);


        RequestBody boby = new FormBody.Builder().add("courseId", res_id).add("token", token)
                .add("projectId", projectId).add("page", page + "")
                .add("pageSize", pageSize).add("type", filerTpye).add("title", titile)
                .add("userId", userId)
                .build();


        Retrofit0.getRetrofit().create(ResApiService.class).getBranchRescourse(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResourceBean>() {
            @Override
            public void accept(ResourceBean model) throws Exception {//成功回调
                LogUtils.i("getCourseList getCode " + model.getCode());
                // Passes page 1 whatever page was requested, so any 404 search reply shows the
                // empty-data message.
                matching(model, 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                error(throwable.toString());
            }
        });
    }


    /**
     * Maps a ResourceBean reply to view updates by its code string. For "200" with a non-empty
     * list, the data is shown with code "0", delayed by 1000 ms when a status view exists. A "200"
     * with an empty list only shows a message on the status view and never calls showDate, and a
     * null list does nothing. "404" sends an empty list with "404" plus the empty message on page
     * 1, or an empty list with "0" on later pages. "900" opens login, and any other code sends an
     * empty list with that code plus the server message.
     */
    private void matching(final ResourceBean model, int page) {
        LogUtils.i("getCourseList getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {

                if (model.getData() != null) {

                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            // postDelayed runs the runnable on the status view's handler after
                            // 1000 ms; model is final so the runnable can still read it then.
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(), "0");

                        }
                    }
                }


            } else if (model.getCode().equals("404") && page == 1) {

                List<ResourceBean.DataBean> tempList = new ArrayList<ResourceBean.DataBean>();
                iView.showDate(tempList, "404");

                if (multipleStatusView != null) {
                    multipleStatusView.showError("暂无数据");
                }

            } else if (model.getCode().equals("404") && page > 1) {
                List<ResourceBean.DataBean> tempList = new ArrayList<ResourceBean.DataBean>();
                iView.showDate(tempList, "0");


            } else if (model.getCode().equals("404")) {
                error("暂无数据");
                List<ResourceBean.DataBean> tempList = new ArrayList<ResourceBean.DataBean>();
                iView.showDate(tempList, "404");
            } else if (model.getCode().equals("900")) {
                // mContent is the context held by BasePresenter; nothing is passed to the view for
                // this code.
                RestLoginUtls.getInstance().goToLogin(mContent);

            } else {
                List<ResourceBean.DataBean> tempList = new ArrayList<ResourceBean.DataBean>();
                iView.showDate(tempList, model.getCode());
                error(model.getMsg());
            }

        }
    }


    //获取校历数据
    public void getResPreViewData(int page, String pro_id, String schedule_id, String filerTpye) {

        // Requests calendar data for a course and schedule; pro_id is sent as courseId, page is
        // not sent, and the reply is always handled as page 1.
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i(" courseId " + pro_id);
        LogUtils.i(" scheduleId " + schedule_id);
        LogUtils.i("type " + filerTpye);
        LogUtils.i(" userId " + userId);
        LogUtils.i("projectId " + projectId);


        RequestBody boby = new FormBody.Builder().add("courseId", pro_id).add("token", token)
                .add("scheduleId", schedule_id).add("projectId", projectId).add("userId", userId).add("type", filerTpye)
                .build();


        Retrofit0.getRetrofit().create(ResApiService.class).getResPreViewData(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RePreViewBean>() {
            @Override
            public void accept(RePreViewBean model) throws Exception {//成功回调
                LogUtils.i("getCourseList getCode " + model.getCode());
                matPreViewching(model, 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                error(throwable.toString());
            }
        });
    }

    /**
     * Handles a calendar reply like matching, with three differences. A "404" sends an empty list
     * with code "0" plus the empty message. Code "900" gets no login redirect. Other codes only
     * report the server message, without calling showDate.
     */
    private void matPreViewching(final RePreViewBean model, int page) {
        LogUtils.i("getCourseList getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {

                if (model.getData() != null) {

                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            iView.showDate(model.getData(), "0");

                        }
                    }
                }


            } else if (model.getCode().equals("404")) {

                List<ResourceBean.DataBean> tempList = new ArrayList<ResourceBean.DataBean>();
                iView.showDate(tempList, "0");

                if (multipleStatusView != null) {
                    multipleStatusView.showError("暂无相关数据");
                }

            } else if (model.getCode().equals("404") ) {
                error("暂无数据");

            } else {

                error(model.getMsg());
            }

        }

    }

    //编辑资源
    public void editResoure(String resoure_id) {
        String token = User.getInstance().getToken();
        String userId = User.getInstance().getUid();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);

        LogUtils.i(" resourceId " + resoure_id);


        // Only the resource id and token are posted.
        RequestBody boby = new FormBody.Builder().add("resourceId", resoure_id).add("token", token)
                .build();


        Retrofit0.getRetrofit().create(ResApiService.class).editResoure(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommModel>() {
            @Override
            public void accept(CommModel model) throws Exception {//成功回调
                LogUtils.i("getCourseList getCode " + model.getCode());
                // A "200" reply posts Refresh_res_video on RxBus for whatever is subscribed to
                // that event. Any other code is ignored, and the view is never updated directly.
                if ("200".equals(model.getCode())) {
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.Refresh_res_video));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                error(throwable.toString());
            }
        });

    }

    //根据标题搜索项目资源
    public void getSearchAllRescourse(int page, String titile) {

        String token = User.getInstance().getToken();
        // Searches by title alone, in pages of 10; unlike the other requests, it sends no project
        // id or user id.
        String pageSize = 10 + "";

        LogUtils.i( titile+ titile);
        LogUtils.i(" page " + page);
        LogUtils.i(" pageSize " + pageSize);


        RequestBody boby = new FormBody.Builder().add("token", token)
                .add("page", page + "")
                .add("pageSize", pageSize)
                .add("title", titile)
                .build();


        Retrofit0.getRetrofit().create(ResApiService.class).getBranchAllRescourse(boby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResourceBean>() {
            @Override
            public void accept(ResourceBean model) throws Exception {//成功回调
                LogUtils.i("getCourseList getCode " + model.getCode());
                // Passes the real page, so a 404 after page 1 returns an empty list with code "0".
                matching(model, page);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                LogUtils.i("CourseListPresenter getCourseStatus error = " + throwable.toString());
                error(throwable.toString());
            }
        });
    }
}
