/*
 * Shows a paged list of evaluations for one course, each with user name, time, text, a star bar
 * and a round avatar, loaded through CourseInfoPresenter, which hands results back through
 * showDate. The course name, id and source come from the host activity's intent in initView.
 * Pull-to-refresh and first load go through onRefresh, which sets isRefresh so showDate replaces
 * the list. Load-more increments page and sets isLoadMore so showDate appends. isCallRefresh
 * blocks a second refresh request until showDate has run.
 */
package pelderix.ui.course.courseprofile;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pelderix.module.courseprofile.CourseEvaluateData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.textview.EditeUtls;
import com.mimerio.basicres.weigst.RatingBar.MaterialRatingBar;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/CourseEvaluateFM")
public class CourseEvaluateFM extends BaseFragment implements ICommIView {

    private AppCompatActivity mAct;
    private BaseRecyclerAdapter<CourseEvaluateData.DataBean> mAdapter;
    private long start;
    /**
     * Starts true so the first result reaching showDate is treated as a full replacement, not an
     * append.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * Backing list handed to the adapter; showDate clears or extends it depending on which request
     * mode is active.
     */
    private List<CourseEvaluateData.DataBean> listModel = new ArrayList<>();
    private CourseInfoPresenter presenter;

    Toolbar toolbar;
    private int page = 1;
    String courseId;
    String courseName, courseFrom;

    @Override
    protected void initPresenter() {
        // initView passes the status view to this presenter, so the presenter must exist before
        // initView runs.
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_courseinfo_evaluate;
    }

    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        // startLoad may fire more than once; the flag makes the first call the only one that
        // triggers the initial refresh.
        if (isStartLoad == false) {
            initRefresh();
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        this.mAct = (AppCompatActivity) getActivity();
        courseName = mAct.getIntent().getStringExtra(Constants.bundle0);
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        courseFrom = mAct.getIntent().getStringExtra(Constants.bundle2);
        // The in-fragment toolbar is made visible and wired only when the source extra equals
        // "from_course_info".
        if (courseFrom != null && !TextUtils.isEmpty(courseFrom)) {
            if ("from_course_info".equals(courseFrom)) {
                view.findViewById(R.id.fl_evaluate_toolbar).setVisibility(View.VISIBLE);
                initBar();
            }
        }
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Lets the presenter switch the status view between its loading and content states while
        // requests run.
        presenter.setMultipleStatusView(multipleStatusView);
        callRecyclerView();
    }

    private void callRecyclerView() {
        //---------------------------------------调用RecyclerView--------------------------------------------
        mAdapter = new BaseRecyclerAdapter<CourseEvaluateData.DataBean>(listModel, R.layout.mainui_item_course_evaluate) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseEvaluateData.DataBean item, int position) {
                holder.text(R.id.tv_evaluate_name, item.getUsername());
                holder.text(R.id.tv_evaluate_time, item.getCreate_time());
                holder.text(R.id.tv_evaluate_content, item.getContent());
                MaterialRatingBar ratingbar = (MaterialRatingBar) holder.getView(R.id.rb_evaluate_score);
                LogUtils.i("callRecyclerView   item.getScore() = " +item.getScore());
                // A numeric score sets the star count, e.g. "4" gives 4 stars, and an empty score
                // gives 0. A non-empty, non-integer score such as "4.5" leaves the bar's star
                // count as it was.
                if(!TextUtils.isEmpty(item.getScore())){
                    if(StringUtils.isInteger(item .getScore())){
                        ratingbar.setNumStars(Integer.valueOf(item .getScore()));
                    }
                }else{
                    ratingbar.setNumStars(0);
                }

                ImageView iv_cover = (ImageView) holder.image(R.id.iv_evaluate_cover);
                ImagePicker.getInstance().setCircularImager(mAct, iv_cover, item.getUrl_image());
            }
        };
        recyclerView.setAdapter(mAdapter);
        //-----------------------------加载更多/刷新监听---------------------------------------------
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {

            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // The page is advanced before the request, so after a refresh (page 1) the first
                // load-more asks for page 2.
                page++;
                isLoadMore = true;
                presenter.getCourseEvaluation(courseId, page);
            }

            @Override
            public void getShowLoading() {
                // Shows the loading view and forces a refresh even if one is already marked as
                // pending.
                initRefresh();
            }
        });
    }


    private void initBar() {
        // Casts the host activity and installs the toolbar as its action bar; the navigation arrow
        // finishes the whole activity.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.course_evaluate));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // isRefresh takes priority over isLoadMore. A result that arrives while neither flag is
        // set is dropped, but isCallRefresh is still cleared.
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List) object);
            isRefresh = false;
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            List temp = (List) object;

            // An empty page means the end of the list; the no-more-data state is set after 200 ms,
            // and only if the refresh layout still exists then.
            if (temp.size() == 0) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 200);
            } else {
                refreshLayout.finishLoadMore();
            }
            listModel.addAll((List) object);
            isLoadMore = false;
            mAdapter.loadMore((List) object);
        }
        // Clearing this re-enables onRefresh for the next request.
        isCallRefresh = false;
    }

    /***
     * 初始化并主动刷新
     */
    public void initRefresh() {
        // Resetting the guard first makes sure onRefresh issues a request even if an earlier one
        // never delivered data.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /***
     * 手动刷新
     */
    public void onRefresh() {
        // The page is reset to 1 even when the request itself is skipped, so a following load-more
        // asks for page 2.
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseEvaluation(courseId, page);
        } else {
            LogUtils.i("CourseEvaluateFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }
    /*-----------------------生命周期-----------------------*/


    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
        Log.i("aop", "-----> CourseEvaluateFM life onResume   ");
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.i("aop", "-----> CourseEvaluateFM life onStop   ");
    }

    /**
     * Clicks on textView toggle between showing maxlin lines and showing all lines. Each listener
     * keeps its own expanded flag, and EditeUtls redraws the text with the "查看全部" label for the
     * new state.
     */
    private void ExText(final TextView textView, final String content, final int maxlin) {

        textView.setOnClickListener(new View.OnClickListener() {
            boolean isExpandDescripe = false;

            @Override
            public void onClick(View v) {
                if (isExpandDescripe) { //通过一个boolean值记录当前状态，true展开，false闭合
                    isExpandDescripe = false;
                    textView.setMaxLines(maxlin);
                } else {
                    textView.setMaxLines(Integer.MAX_VALUE);
                    isExpandDescripe = true;
                }
                EditeUtls.getInstance().toggleEllipsize(mAct, textView, maxlin, content, "查看全部", 0, isExpandDescripe);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /*-----------------------生命周期-----------------------*/
}
