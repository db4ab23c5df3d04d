/*
 * Shows a classroom's requirement text, rendered from HTML, under a toolbar whose navigation
 * closes the host activity. The first startLoad call runs initRefresh, which shows the loading
 * state and asks the presenter for the requirements. The result comes back through showDate, which
 * builds the HTML and sets it on the text view. onRefresh sets isRefresh so that showDate renders
 * only one response per request.
 */
package pelderix.ui.course.classroomtraching;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import pelderix.aop.annotation.Safe;
import pelderix.aop.annotation.SingleClick;
import pelderix.module.course.CourseData;
import pelderix.module.course.classroom.ClassRoomRequirementModule;
import pelderix.presenter.MainuiPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.utils.User;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

@Route(path = "/pelderix/ClassroomRequirementsFM")
public class ClassroomRequirementsFM extends BaseFragment implements ICommIView, View.OnClickListener {

    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;
    private MainuiPresenter presenter;
    private Toolbar toolbar;
    private AppCompatActivity mAct;

    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;

    private int page = 1;
    private TextView classroom_requirements_tv;
    ClassRoomRequirementModule classRoomRequirementModule;

    @Override
    protected int getLayoutResId() {
        return R.layout.classroom_requirements_layout;
    }

    @Override
    protected void initPresenter() {
        presenter = new MainuiPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
        // Only the first call loads; later calls just log, so returning to the fragment does not
        // reload it.
        if (!isStartLoad) {
            initRefresh();
            isStartLoad = true;
        } else Log.i("wzk", "MainCourseListFM isStartLoad else --> " + isLoad);
    }

    @Override
    public void initView() {
        initBar();
        classroom_requirements_tv = (TextView) view.findViewById(R.id.classroom_requirements_tv);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
            }
        });
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("课堂要求");
        // The toolbar becomes the host activity's action bar, and its navigation icon finishes
        // that activity.
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    /**
     * Handles no specific view and only logs; the annotations apply the shared click filtering.
     */
    @Override
    @Safe
    @SingleClick
    public void onClick(View v) {
        //任意重复的时间差内不重复处理点击事件
        Log.e("wzk", "testOnclickAspect  ");
    }

    @Override
    public void showDate(Object model, String... requestType) {
        // A request type of "900" clears the stored user info and reloads at once. Otherwise, the
        // model is read only while isRefresh is set, and isRefresh is cleared before rendering so
        // a later response is not applied twice.
        if (requestType[0].equals("900")) {
            User.getInstance().cleanInfo();
            initRefresh();
        } else if (isRefresh) {
            isRefresh = false;
            classRoomRequirementModule = (ClassRoomRequirementModule) model;
            // The schedule requirement and the first reply's content, when there is a reply, are
            // joined into one HTML string.
            String html = "" + classRoomRequirementModule.getData().getSchedule_require();
            if (!classRoomRequirementModule.getData().getReply().isEmpty())
                html += classRoomRequirementModule.getData().getReply().get(0).getContent();
            // MImageGetter receives the text view and host activity to supply images found in the
            // HTML, and no tag handler is passed.
            classroom_requirements_tv.setText(Html.fromHtml(html,
                    new MImageGetter(classroom_requirements_tv, mAct), null));
        }
        isCallRefresh = false;
    }

    public void initRefresh() {//异步加载数据
        isCallRefresh = false;
        // This is guarded because the status view may still be null when a load starts.
        if (multipleStatusView != null) multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {//下拉刷新
        page = 1;
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            // Both request arguments are passed as empty strings.
            presenter.getClassRoomRequirements("", "");
        } else Log.i("wzk", "MainCourseListFM onRefresh isCallRefresh = " + isCallRefresh);

    }

    /**
     * These lifecycle callbacks only log and otherwise defer to the base fragment.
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
