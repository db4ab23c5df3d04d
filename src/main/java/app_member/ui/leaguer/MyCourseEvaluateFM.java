/*
 * Shows a paged, pull-to-refresh list of course evaluations that
 * MainStudentPresenter.getStudent2CourseEvaluate supplies for the current user. initView sets up
 * the toolbar, then finds the views, builds the adapter and starts a first refresh. The presenter
 * answers through showDate, where the isRefresh and isLoadMore flags decide whether a page
 * replaces listModel or is appended to it. The page counter is shared: a refresh resets it to 1
 * and load-more increments it before each request.
 */
package app_member.ui.leaguer;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_member.module.EvaluateData;
import app_member.presenter.MainStudentPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.RatingBar.MaterialRatingBar;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*
 * MyCourseEvaluateFM 课程测评
 */
@Route(path = "/app_member/MyCourseEvaluateFM")
public class MyCourseEvaluateFM extends BaseFragment implements ICommIView, View.OnClickListener {

    /**
     * Static, so it holds the activity set by whichever fragment last ran initBar or findView; the
     * toolbar back button finishes it and the row binder passes it to ImagePicker.
     */
    public static AppCompatActivity mAct;
    private long start;

    private Toolbar toolbar;

    TextView about_app_version, about_app_des;

    private BaseRecyclerAdapter<EvaluateData.DataBean> mAdapter;
    /**
     * Starts true so the first response replaces the list; onRefresh sets it again and showDate
     * clears it once used.
     */
    private boolean isRefresh = true;
    /**
     * Set only by the load-more callback and cleared in showDate, so a response goes to the append
     * branch only after a load-more request.
     */
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;//限制刷新次数

    private boolean isVisible = false;
    private List<EvaluateData.DataBean> listModel = new ArrayList<>();

    private String userId;
    private String courseId;
    /**
     * 1-based page index sent to the presenter; after a refresh it is 1, so the next load-more
     * asks for page 2.
     */
    private int page = 1;
    private MainStudentPresenter presenter;
    private final String praiseStudentOrTeacher_student = "praiseStudentOrTeacher.student";
    private final String praiseStudentOrTeacher_studentToS = "praiseStudentOrTeacher.studentToS";
    private final String praiseStudentOrTeacher_teacher = "praiseStudentOrTeacher.teacher";
    private final String praiseStudentOrTeacher_studentToResource = "praiseStudentOrTeacher.studentToResource";

    private final Random random = new Random();

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, so its results come back through showDate.
        presenter = new MainStudentPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_me_evaluate;
    }

    @Override
    public void initView() {
        // The toolbar becomes the activity's support action bar before the views are found and the
        // first request goes out.
        initBar();
        findView();
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.leaguer_evaluate));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    private void findView() {
        mAct = (AppCompatActivity) getActivity();
        userId = User.getInstance().getUid();
        // multipleStatusView, refreshLayout and recyclerView are inherited from BaseFragment,
        // since this class does not declare them.
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.leaguer_evaluate_recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        // The adapter is built before initRefresh sends the first request, so a response finds
        // mAdapter set.
        callRecyclerView();
        initRefresh();
    }

    private void callRecyclerView() {
        // The adapter is backed by listModel, the same list that showDate clears and appends to.
        mAdapter = new BaseRecyclerAdapter<EvaluateData.DataBean>(listModel, R.layout.leaguer_evaluate_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, EvaluateData.DataBean item, int position) {
                holder.text(R.id.evaluate_item_name, item.getPet_name());
                holder.text(R.id.evaluate_item_create_time, item.getCreate_time());
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.evaluate_reply_layout);
                TextView reply_name = (TextView) holder.getView(R.id.evaluate_reply_name);
                TextView reply_content = (TextView) holder.getView(R.id.evaluate_reply_content);
                holder.text(R.id.evaluate_item_content, item.getContent());

                ImageView imageView = (ImageView) holder.getView(R.id.evaluate_item_img);
                // Loads each row's avatar URL into a circular image, using the shared activity as
                // context.
                ImagePicker.getInstance().setCircularUserdef(mAct, imageView, item.getUrl_image());
                MaterialRatingBar ratingbar = (MaterialRatingBar) holder.getView(R.id.rb_evaluate_score);
                String type = item.getType();

                if (praiseStudentOrTeacher_student.equals(type)) {
                }
                // A numeric score such as "4" gives four stars. Null or non-numeric text makes
                // parseInt throw NumberFormatException, which is caught, so the row shows zero
                // stars.
                String score = item.getScore();
                int startCoun = 0;
                try {
                    startCoun = Integer.parseInt(score);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ratingbar.setNumStars(startCoun);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setEnableLoadMore(true);
        // The base class's initRecyclerView routes pull-to-refresh, load-more and show-loading
        // back to the three callbacks below.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // The page is advanced before the request, and isLoadMore marks the coming
                // response as an append.
                page++;
                isLoadMore = true;
                presenter.getStudent2CourseEvaluate(courseId, userId, page);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {
        // A refresh response replaces the whole list; for example, three rows on screen and a new
        // page of two leaves two rows.
        if (isRefresh) {
            List temp= (List) object;
            LogUtils.i(">>>>>>>>:"+temp.size());
            listModel.clear();
            listModel.addAll((List<EvaluateData.DataBean>) object);
            isRefresh = false;
            if (mAdapter != null) {
                mAdapter.refresh(listModel);
            }
        } else if (isLoadMore) {
            List temp= (List) object;
            // An empty page ends paging: after 200 ms the footer switches to its no-more-data
            // state, with a null check because the view may be gone by then.
            if (temp.size()==0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 200);
            }else {
                refreshLayout.finishLoadMore();
            }

            // The page is appended to listModel, and the same page is handed to the adapter's
            // loadMore.
            listModel.addAll((List<EvaluateData.DataBean>) object);
            isLoadMore = false;
            mAdapter.loadMore((List<EvaluateData.DataBean>) object);
        }
        // Cleared after either branch, and also when neither flag was set; in that case the
        // response changes nothing.
        isCallRefresh = false;
        Log.i("wzk", "showDate size = " + listModel.size());
    }


    /**
     * 初始化refreshLayout
     */
    public void initRefresh() {
        isCallRefresh = false;
        // Shows the loading state first, then asks for page 1 the same way a pull-to-refresh does.
        multipleStatusView.showLoading();
        onRefresh();
    }


    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            // Resets to the first page and flags the response as a replacement before asking the
            // presenter.
            page = 1;
            isRefresh = true;
            isCallRefresh = true;
            presenter.getStudent2CourseEvaluate(courseId, userId, page);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records when the fragment resumed.
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
