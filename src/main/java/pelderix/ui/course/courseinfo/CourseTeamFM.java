/*
 * Shows a course's teaching team as a single-column list split into two groups. initView reads the
 * course id from the host activity's intent and binds TeacherTemAdapter to dataList. The lazy
 * startLoad then calls initRefresh once, which shows the loading state and asks
 * CourseInfoPresenter for the team. The presenter answers through showDate, which copies the
 * records into listModel; setData then sorts them by type into header and item entries in
 * dataList, and specialUpdate refreshes the adapter. The isCallRefresh flag blocks a second
 * request until a response has arrived or initRefresh resets the flag.
 */
package pelderix.ui.course.courseinfo;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import pelderix.adapter.TeacherTemAdapter;
import pelderix.module.courseinfo.CourseTeamData;
import pelderix.module.courseinfo.TeacherTeamData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/CourseTeamFM")
public class CourseTeamFM extends BaseFragment implements ICommIView {

    Toolbar toolbar;

    private BaseRecyclerAdapter<CourseTeamData.DataBean> mAdapter;

    /**
     * Raw team records from the last response; showDate replaces its whole content on each call.
     */
    private List<CourseTeamData.DataBean> listModel = new ArrayList();
    private AppCompatActivity mAct;
    private CourseInfoPresenter presenter;
    private boolean isRefresh = true; //真为刷新,假为加载更多
    private boolean isLoadMore = false; //是否再加载数据
    private boolean isStartLoad = false;  //true 不再执行多次
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false; //是否已经进行过了refresh 加载数据

    private long start;
    private boolean isVisible = false;

    private int page = 1;
    private TeacherTemAdapter teacheerAdapter;
    /**
     * Entries the adapter displays: for each group, an optional "head" entry with a count, then an
     * "item" entry holding that group's records.
     */
    private List<TeacherTeamData> dataList = new ArrayList<>();
    // xml相关
    private TabLayout institutionTablayout;
    private ViewPager institutionViewPager;
    private String course_id;

    @Override
    protected void initPresenter() {
        // Passing this as the view lets the presenter deliver its results to showDate.
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseinfo_team;
    }


    /**
     * 懒加载  进行数据的请求
     */
    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        // isStartLoad makes the first lazy-load call the only one that fetches; later calls leave
        // the list as it is.
        if (!isStartLoad) {
            initRefresh();
            isStartLoad = true;
        }
    }


    @Override
    public void initView() {
        initBar();
        // These views must be found before presenter.setMultipleStatusView and before initRefresh,
        // which calls showLoading on multipleStatusView.
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        // The course id comes from the activity's "bundle0" extra and is null if that extra is
        // absent; onRefresh passes it to getCourseTeam.
        course_id = mAct.getIntent().getStringExtra("bundle0");
        callRecyclerView2();
    }

    private void callRecyclerView() {
        // 设置适配器
        mAdapter = new BaseRecyclerAdapter<CourseTeamData.DataBean>(listModel, R.layout.mainui_item_team) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseTeamData.DataBean model, int position) {

                holder.text(R.id.tv_team_name, model.getPet_name());

                holder.text(R.id.tv_team_major, model.getName());

                holder.text(R.id.tv_team_number, model.getStudent_no());

                ImageView iv_cover = (ImageView) holder.image(R.id.iv_team_cover);
                ImagePicker.getInstance().setCircularImager(mAct, iv_cover, model.getUrl_image());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // 设置adapter
        recyclerView.setAdapter(mAdapter);

        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                CourseTeamFM.this.initRefresh();
            }
        });
    }

    private void initBar() {
        // mAct is set here, so initBar has to run before initView reads the intent through mAct.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);


        toolbar.setTitle(getString(R.string.course_team)); // 标题的文字需在setSupportActionBar之前，不然会无效
        mAct.setSupportActionBar(toolbar);
        //设置返回按钮的点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {
        // object must be a List of CourseTeamData.DataBean, or the cast throws; clearing first
        // makes listModel hold only this response.
        listModel.clear();
        listModel.addAll((List<? extends CourseTeamData.DataBean>) object);
        // Clearing the flag once data has arrived lets the next onRefresh send a new request.
        isCallRefresh = false;

        setData(listModel);
    }

    private void setData(List<CourseTeamData.DataBean> listModel) {
        // A null or empty response adds nothing to dataList and skips the adapter update.
        if (listModel == null || listModel.size() == 0) {
            return;
        }
        // The first group holds records whose type is "yesOrNo.yes", under the 主讲教师 label. For
        // example, records typed yes, no, yes give a head with count "2" and an item with records
        // one and three, then a head with count "1" and an item with record two.
        TeacherTeamData data0 = new TeacherTeamData();
        data0.setType("head");
        data0.setTaceherType("主讲教师");
        List<CourseTeamData.DataBean> list = new ArrayList<>();
        TeacherTeamData data3 = new TeacherTeamData();
        data3.setType("item");
        for (int i = 0; i < listModel.size(); i++) {
            if (listModel.get(i).getType().equals("yesOrNo.yes")) {
                list.add(listModel.get(i));
            }
        }
        data3.setData(list);

        data0.setCount(list.size() + "");

        // The header is added only when the group has records, but the item entry is always added,
        // so an empty group gets no header and an item with an empty list.
        if (list.size() > 0) {
            dataList.add(data0);
        }
        dataList.add(data3);

        //////////////////////////////////////////
        TeacherTeamData data1 = new TeacherTeamData();
        data1.setType("head");
        data1.setTaceherType("辅讲教师");
        List<CourseTeamData.DataBean> list1 = new ArrayList<>();
        TeacherTeamData data4 = new TeacherTeamData();
        data4.setType("item");
        for (int i = 0; i < listModel.size(); i++) {
            if (listModel.get(i).getType().equals("yesOrNo.no")) {
                list1.add(listModel.get(i));
            }
        }
        data4.setData(list1);
        data1.setCount(list1.size() + "");

        if (list1.size() > 0) {
            dataList.add(data1);
        }
        dataList.add(data4);

        // The adapter is notified only after both groups have been appended.
        specialUpdate();

    }

    private void callRecyclerView2() {
        teacheerAdapter = new TeacherTemAdapter(mAct, dataList);
        // Span count 1 with orientation 1 (vertical) and no reversal gives a plain single-column
        // vertical list.
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 1, 1, false);
        recyclerView.setLayoutManager(manager);


        recyclerView.setAdapter(teacheerAdapter);
    }


    /**
     * 刷新数据
     */
    public void initRefresh() {
        // Resetting the guard first means initRefresh always sends a request, even if an earlier
        // one never answered.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }


    /**
     * 特殊更新
     */
    private void specialUpdate() {
        // A Handler built without a Looper binds to the calling thread's Looper, so this must run
        // on a thread that has one. Posting defers notifyDataSetChanged until the current message
        // has finished.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the notification is printed and swallowed rather than
                    // thrown to the caller.
                    teacheerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.post(r);

    }

    //*********************************************************************************************************
    // ***************************************刷新
    //*********************************************************************************************************

    public void onRefresh() {
        // page is reset on every call, including the calls skipped below.
        page = 1;
        // isCallRefresh stays true while a request is outstanding, so repeated refresh calls are
        // logged and ignored.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseTeam(course_id);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {

        }
    }
}
