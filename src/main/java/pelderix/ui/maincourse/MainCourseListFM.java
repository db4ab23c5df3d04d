/*
 * Fragment that shows a paged course list loaded through MainCoursePresenter and opens a course
 * when a row is clicked. The first startLoad call shows loading and requests page 1, and the
 * presenter answers through showDate, which replaces or appends to listModel depending on whether
 * isRefresh or isLoadMore was set before the request. initView also configures Bugly upgrade
 * checks and listens on the bus: login, logout, course quit and major change events reload the
 * list and arm isRxbus, and a later login_or_out event then scrolls toward the end. A response
 * typed "900" clears user info and reloads.
 */
package pelderix.ui.maincourse;

import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.CourseData;
import pelderix.presenter.MainCoursePresenter;
import pelderix.ui.main.MainuiAct;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.BaseApp;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/MainCourseListFM")
public class MainCourseListFM extends BaseFragment implements ICommIView, View.OnClickListener {

    /**
     * Created in initPresenter; initView, startLoad and the paging callbacks all call it, so it
     * must exist before they run.
     */
    private MainCoursePresenter presenter;
    private AppCompatActivity mAct;
    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;
    /**
     * Mode flags read by showDate: isRefresh means replace the list, isLoadMore means append; each
     * is set just before its request and cleared when its result arrives.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Makes the automatic first load happen once per fragment instance.
     */
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    private List<CourseData.DataBean> listModel = new ArrayList<>();
    /**
     * One-based page sent to the presenter; onRefresh resets it to 1 and each load-more adds 1, so
     * page 1 followed by two load-mores requests page 3.
     */
    private int page = 1;
    private long start;

    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_maincourselist;
    }

    @Override
    protected void startLoad() {

        // Only the first call shows loading and requests page 1; later calls only log.
        if (!isStartLoad) {


            initRefresh();
            isStartLoad = true;

        } else {
            Log.i("wzk", "MainCourseListFM isStartLoad else --> " + isLoad);
        }

    }

    private void initUpdate() {
        // The Beta fields are all assigned before Bugly.init, so init reads them: automatic
        // upgrade checks after a 1000 ms delay, downloads stored in the public Downloads
        // directory, and the upgrade dialog limited to MainuiAct with a custom layout.
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        Beta.initDelay = 1000;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        LogUtils.i("MainAct  自动更新的目录 Beta.storageDir " + Beta.storageDir);
        Beta.showInterruptedStrategy = false;
        Beta.canShowUpgradeActs.add(MainuiAct.class);
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        Bugly.init(BaseApp.getContext(), Constants.Bugly_ID, false);
    }

    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;

    @Override
    public void initView() {
        // Set before callRecyclerView because the row binder and onClickItem pass mAct to the
        // image loader and router.
        mAct = (AppCompatActivity) getActivity();
        initUpdate();
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        // The adapter is built before the bus subscription, so a reload triggered by an event
        // always has an adapter to refresh.
        callRecyclerView();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Login success, logout, course quit and major change reach the else branch, which
                // reloads and arms isRxbus; join_course does nothing; login_or_out scrolls only if
                // armed. Example: login_success then login_or_out gives a reload, then a scroll
                // one second later.
                if (!TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                        && !TextUtils.equals(event.getName(), Constants_Rxbus.login_out)
                        && !TextUtils.equals(event.getName(), Constants_Rxbus.quit_course)
                        && !TextUtils.equals(event.getName(), Constants_Rxbus.major_changed)
                    ) {
                    if (!TextUtils.equals(event.getName(), Constants_Rxbus.join_course)) {
                        if (TextUtils.equals(event.getName(), Constants_Rxbus.login_or_out)) {
                            if (isRxbus) {
                                // The 1000 ms delay gives the reload time to fill listModel before
                                // scrolling; isRxbus is cleared afterwards, so one reload allows
                                // one scroll.
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollToPosition(listModel.size());
                                        isRxbus = false;
                                        LogUtils.i("MainCourseListFM life rxbus = " + 1000);
                                    }
                                }, 1000);
                            } else {
                                LogUtils.i("MainCourseListFM life rxbus = isRxbus =" + isRxbus);
                            }
                        }
                    }
                } else {
                    LogUtils.i("MainCourseListFM life rxbus = " + event.getName());
                    isRxbus = true;
                    initRefresh();
                }
            }
        });
    }


    /**
     * Armed by a reload event and consumed by the next login_or_out event.
     */
    boolean isRxbus = false;

    /**
     * Only logs; the annotations come from the app's aop package.
     */
    @Safe
    @SingleClick
    @Override
    public void onClick(View v) {
        Log.e("wzk", "testOnclickAspect  ");
    }

    private void callRecyclerView() {
        mAdapter = new BaseRecyclerAdapter<CourseData.DataBean>(listModel, R.layout.mainui_item_course2) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final CourseData.DataBean item, int position) {
                holder.text(R.id.tv_item_course_title, item.getName());
                holder.text(R.id.tv_item_course_school, item.getSchool_name());
                holder.text(R.id.tv_item_course_teacher, item.getPet_name());
                holder.text(R.id.tv_item_course_major, item.getMajor_name());
                holder.text(R.id.tv_item_course_number, "" + item.getStudent_num());
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_item_course_cover);
                ImagePicker.getInstance().setImager(mAct, iv_cover, item.getImage_url());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions past the list size return early, and any exception from onClickItem is
                // caught and printed rather than propagated to the click handler.
                try {

                    if (i > listModel.size()) {
                        return;
                    } else {

                        onClickItem(i);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Refresh restarts at page 1, load-more requests the next page, and the show-loading
        // callback goes through initRefresh.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {


                // page is advanced and isLoadMore set before the request, so showDate appends the
                // result: after page 1, scrolling to the end requests page 2 and its items are
                // added below.
                page++;
                isLoadMore = true;
                presenter.getCourseList(page);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });


    }

    /**
     * Index of a clicked course opened in the profile view while logged in and not joined; reset
     * to -1 on every click.
     */
    int positionTemp = -1;

    @SingleClick
    private void onClickItem(int i) {
        CourseData.DataBean item = listModel.get(i);
        // The project id is stored in preferences on every click, before any branch chooses a
        // destination.
        SPUtils.getInstance().put(Constants_Course.project_id, item.getProject_id());
        LogUtils.i("MainCourseListFM courseId = " + item.getId());
        positionTemp = -1;
        if (User.getInstance().isLogin()) {
            // A joined course for a logged-in user opens CourseAct with its details in a bundle;
            // the empty-string prefixes turn null values into the text "null", while course_status
            // is stored as is and may be null.
            if ("已加入".equals(item.getStatus())) {
                Bundle bundle = new Bundle();
                bundle.putString("course_name", "" + item.getName());
                bundle.putString("course_id", "" + item.getId());
                bundle.putString("course_image", "" + item.getImage_url());
                bundle.putString("course_froum", item.getFroum_id() + "");
                bundle.putString("course_status", item.getCourse_status());
                bundle.putString("bcourse_id", item.getBcourseId() + "");
                MyARouter.StartARouter("/pelderix/CourseAct", bundle, mAct);
            } else {
                positionTemp = i;
                // Otherwise the profile fragment inside CourseManager opens with six strings in a
                // fixed order: name, id, bcourse id, image URL, forum id and course cycle.
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM", new String[]{"" + item.getName(), "" + item.getId(),
                        item.getBcourseId(), item.getImage_url(), item.getFroum_id(), item.getCourse_cycle()});
            }
        } else {
            // Logged-out users always get the profile view, whatever the course status.
            MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM", new String[]{"" + item.getName(), "" + item.getId(),
                    item.getBcourseId(), item.getImage_url(), item.getFroum_id(), item.getCourse_cycle()});
        }
        Log.i("wzk", "MainCourseListFM setOnItemClickListener  ---> " + User.getInstance().isLogin() + "--->" + item.getStatus());
    }

    @Override
    public void showDate(Object object, String... type) {
        // Callers must pass at least one type, since type[0] is read unconditionally.
        if (type[0].equals("900")) {
            User.getInstance().cleanInfo();
            initRefresh();
        } else if (object instanceof List) {


            // isRefresh is tested first, so if both flags are set the result replaces the list.
            if (isRefresh) {
                listModel.clear();
                listModel.addAll((List<CourseData.DataBean>) object);
                isRefresh = false;
                mAdapter.refresh(listModel);

            } else if (isLoadMore) {
                listModel.addAll((List<CourseData.DataBean>) object);
                isLoadMore = false;
                // Ends the footer's loading state before the new rows are handed to the adapter.
                refreshLayout.finishLoadMore();

                mAdapter.loadMore((List<CourseData.DataBean>) object);


            }
        }
        // Cleared after every response, whichever branch ran.
        isCallRefresh = false;


    }

    /**
     * Shows the loading view and reloads the first page.
     */
    public void initRefresh() {
        isCallRefresh = false;
        // The null check covers calls made before initView has bound the status view.
        if (multipleStatusView != null) {

            multipleStatusView.showLoading();
        }
        onRefresh();
    }


    public void onRefresh() {
        // Every call sends a page-1 request and sets isRefresh, so the response replaces the
        // current list.
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseList(page);

        } else {
            Log.i("wzk", "MainCourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }


    /**
     * These lifecycle overrides only call super and log under the aop tag.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i("aop", "-----> MainCourseListFM life onStart   ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("aop", "-----> MainCourseListFM life onPause   ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the resume time in milliseconds since the epoch.
        start = System.currentTimeMillis();
        Log.i("aop", "-----> MainCourseListFM life onResume   ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("aop", "-----> MainCourseListFM life onStop   ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("aop", "-----> MainCourseListFM life onDestroy   ");
    }

}
