/*
 * Hosts the course tab: a search button that opens the search screen, and a child container filled
 * once with MainCourseListFM. A bare BasePresenter satisfies the base fragment's setup, and this
 * fragment loads no data of its own.
 */
package pelderix.ui.main;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import pelderix.ui.maincourse.MainCourseListFM;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.BaseIView;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import arouter.commarouter.AppMainUi;

/**
 * App主框架 - 课程: 顶部搜索入口, 下面是课程列表(MainCourseListFM)
 */
@Route(path = "/pelderix/MainCourseFM")
public class MainCourseFM extends BaseFragment implements BaseIView {

    /**
     * Kept for the click handler, which needs an activity for routing.
     */
    private AppCompatActivity mAct;

    @Override
    protected void initPresenter() {
        // A plain BasePresenter with this fragment as its view, since no request of its own is
        // made here.
        presenter = new BasePresenter<>(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_maincourse;
    }

    @Override
    protected void startLoad() {
        //课程列表由内嵌的 MainCourseListFM 自己加载
    }

    @Override
    public void initView() {
        // The cast throws if the host activity is not an AppCompatActivity.
        mAct = (AppCompatActivity) getActivity();
        //搜索课程
        view.findViewById(R.id.maincourse_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen opens only when the base class's onMoreClick returns false.
                if (!onMoreClick(v)) {
                    MyARouter.callUI(AppMainUi.SearchAct, mAct);
                }
            }
        });
        //课程列表, 重建时由子FragmentManager恢复, 不重复添加
        if (getChildFragmentManager().findFragmentById(R.id.maincourse_content) == null) {
            // commitAllowingStateLoss lets the add go through even if state was already saved, at
            // the cost of losing it if that state is restored.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.maincourse_content, new MainCourseListFM())
                    .commitAllowingStateLoss();
        }
    }
}
