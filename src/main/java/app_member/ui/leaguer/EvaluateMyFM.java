/*
 * Shows a paged list of evaluations for the course and user ids passed in the hosting activity's
 * intent. Data is loaded through MainStudentPresenter and shown in a RecyclerView with
 * pull-to-refresh and load-more. findView reads the extras, builds the adapter and starts the
 * first load through initRefresh. Results come back through showDate, which replaces the list
 * after a refresh and appends after a load-more. The options-menu entry for writing an evaluation
 * depends on the type and status extras and on a flag saved in SPUtils. RxBus reply and evaluation
 * events reload the list, and the evaluation event can hide that entry.
 */
package app_member.ui.leaguer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_member.module.EvaluateData;
import app_member.presenter.MainStudentPresenter;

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
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.RatingBar.MaterialRatingBar;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.KeyMapDailog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Route(path = "/app_member/EvaluateMyFM")
public class EvaluateMyFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Static, so it holds the activity of the instance that last ran initBar or findView; the
     * toolbar, the avatar loader and the router all use it.
     */
    public static AppCompatActivity mAct;

    private MainStudentPresenter presenter;
    private long start;
    private Toolbar toolbar;
    TextView about_app_version;
    TextView about_app_des;
    private View evaluate_reply_toolbar_layout;
    private BaseRecyclerAdapter<EvaluateData.DataBean> mAdapter;

    /**
     * isRefresh and isLoadMore tell showDate whether the next result replaces the list or is
     * appended; isRefresh starts true, so the first result replaces it.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * Replaced in findView by the bundle1 extra, which can be null; an empty or null value hides
     * the reply toolbar layout.
     */
    private String courseId = "";
    private String userId;//老师的id

    /**
     * The same list is handed to the adapter and is cleared or extended in showDate.
     */
    private List<EvaluateData.DataBean> listModel = new ArrayList<>();
    /**
     * Page numbers start at 1; onRefresh resets to 1 and each load-more adds one before it
     * requests.
     */
    private int page = 1;
    /**
     * Overwritten from SPUtils in findView, so this default applies only until the view is set up;
     * the value "yseEvaluate" hides the evaluate menu item.
     */
    private String isEvaluation = "noEvaluation";
    private String tpye;
    private String evaluation_status;
    private final Random random = new Random();
    private LinearLayout svae_evaluate_Layout;
    public KeyMapDailog dialog;
    private Menu mMenu;

    @Override
    protected void initPresenter() {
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
        initBar();
        findView();
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        evaluate_reply_toolbar_layout = view.findViewById(R.id.evaluate_reply_toolbar_layout);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("评价列表");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the evaluate item
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_goto_evaluate, menu);
        // Kept so the RxBus callback can hide the item later; that callback relies on the menu
        // having been created by then.
        mMenu = menu;
        // The item shows only when tpye is not "me", the status is not "yesOrNo.yes" and the saved
        // flag is not "yseEvaluate". For example, tpye "me" hides it whatever the flag says.
        if (!"me".equals(tpye) && !"yesOrNo.yes".equals(evaluation_status)) {//老师查看有评价按钮
            if (isEvaluation.equals("yseEvaluate")) {
                mMenu.findItem(R.id.menu_goto).setVisible(false);
            } else {
                mMenu.findItem(R.id.menu_goto).setVisible(true);
            }
        } else {//学生查看自己的评价无评价按钮
            mMenu.findItem(R.id.menu_goto).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When onMoreClick returns true the navigation is skipped; otherwise the LeaguerManager
        // route opens LeaguerEvaluateFM with courseId and userId, in that order.
        if (item.getItemId() == R.id.menu_goto) {
            if (onMoreClick(null)) {
                return super.onOptionsItemSelected(item);
            }
            //提交评价，跳转评价界面
            MyARouter.callUI("/app_member/LeaguerManager"
                    , "/app_member/LeaguerEvaluateFM", mAct
                    , new String[]{courseId, userId});
        }
        return super.onOptionsItemSelected(item);
    }

    private void findView() {
        mAct = (AppCompatActivity) getActivity();
        // Extras bundle1 to bundle4 give the course id, the evaluated user id, the view type and
        // the evaluation status; any of them can be null.
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        userId = mAct.getIntent().getStringExtra(Constants.bundle2);
        tpye = mAct.getIntent().getStringExtra(Constants.bundle3);
        evaluation_status = mAct.getIntent().getStringExtra(Constants.bundle4);
        // The key joins the current uid and userId, so the flag is kept per viewer and per
        // evaluated user; a null userId becomes the text "null" in the key.
        isEvaluation = SPUtils.getInstance().getString(User.getInstance().getUid() + userId);
        LogUtils.i("??:::传过来的样式" + tpye);
        LogUtils.i("??:::是否评价过" + evaluation_status);
        if (TextUtils.isEmpty(courseId)) {
            evaluate_reply_toolbar_layout.setVisibility(View.GONE);
        } else {
            evaluate_reply_toolbar_layout.setVisibility(View.VISIBLE);
        }
        // These views are fields inherited from BaseFragment; they must be assigned here before
        // callRecyclerView and initRefresh use them.
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.leaguer_evaluate_recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        svae_evaluate_Layout = (LinearLayout) view.findViewById(R.id.svae_evaluate_Layout);
        // The adapter is built before the first request, because showDate calls mAdapter when the
        // data arrives.
        callRecyclerView();
        initRefresh();

        //监听回复和评价成功事件，刷新列表
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // A reply event only reloads page 1.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.evaluate_reply)) {
                    LogUtils.i("CourseMainNoteFM rxbus  " + event.getName());
                    EvaluateMyFM.this.onRefresh();
                }

                // After an evaluation the list reloads and the flag is read again. The item is
                // only hidden here, never shown again.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.evaluate_sucess)) {
                    EvaluateMyFM.this.onRefresh();
                    isEvaluation = SPUtils.getInstance().getString(User.getInstance().getUid() + userId);
                    LogUtils.i("isEvaluation isEvaluation  " + isEvaluation);
                    if (isEvaluation.equals("yseEvaluate")) {
                        mMenu.findItem(R.id.menu_goto).setVisible(false);
                    }
                }
            }
        });
    }

    private void callRecyclerView() {
        // The adapter wraps listModel and binds one row layout per evaluation.
        mAdapter = new BaseRecyclerAdapter<EvaluateData.DataBean>(listModel, R.layout.leaguer_evaluate_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, EvaluateData.DataBean dataBean, int position) {
                holder.text(R.id.evaluate_item_name, dataBean.getPet_name());
                holder.text(R.id.evaluate_item_create_time, dataBean.getCreate_time());
                holder.text(R.id.evaluate_item_content, dataBean.getContent());
                LinearLayout llReplyLayout = holder.getView(R.id.evaluate_reply_layout);
                TextView tvReplyName = holder.getView(R.id.evaluate_reply_name);
                TextView tvReplyContent = holder.getView(R.id.evaluate_reply_content);
                // Null and empty reply lists count the same; a reused row is shown or hidden again
                // for each item.
                boolean isLayout = dataBean.getReply() != null && dataBean.getReply().size() > 0;
                llReplyLayout.setVisibility(isLayout ? View.VISIBLE : View.GONE);
                ImageView imageView = holder.getView(R.id.evaluate_item_img);
                // Loads the avatar from the item's image URL into the row's image view, using the
                // activity held in mAct.
                ImagePicker.getInstance().setCircularUserdef(mAct, imageView, dataBean.getUrl_image());
                //设置头像
                MaterialRatingBar ratingbar = holder.getView(R.id.rb_evaluate_score);
                // The rating bar is hidden in every row, but its star count is still set from the
                // score below.
                ratingbar.setVisibility(View.GONE);
                String score = dataBean.getScore();
                // A score that parseInt rejects leaves 0 stars: "4" gives 4, while "4.5" or null
                // throws NumberFormatException, which is caught.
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
        // Load-more stays on here; showDate switches it to no-more-data when a page comes back
        // empty.
        refreshLayout.setEnableLoadMore(true);
        // initRecyclerView passes the list size, which is 0 at this point, and hooks
        // pull-to-refresh, load-more and the retry-loading action back to this fragment.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {

            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // The page is raised before the request, so after page 1 the next load-more asks
                // for page 2 with the same course and user.
                page++;
                isLoadMore = true;
                presenter.getCourseEvaluate(courseId, userId, page);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
        // A refresh replaces the list and reopens load-more with setNoMoreData(false). A load-more
        // appends, and an empty page marks the end. If neither flag is set, the result is ignored.
        if (isRefresh) {
            listModel.clear();
            // The result is cast without a check, so the presenter must deliver a List of
            // EvaluateData.DataBean.
            listModel.addAll((List<EvaluateData.DataBean>) object);

            LogUtils.i("获取到几条数据:" + listModel.size());
            isRefresh = false;
            mAdapter.refresh(listModel);
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else if (isLoadMore) {
            List<EvaluateData.DataBean> aa = (List<EvaluateData.DataBean>) object;
            // An empty page ends paging, for example when page 3 returns no items; any other size
            // just closes the load-more spinner.
            if (aa.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            listModel.addAll((List<EvaluateData.DataBean>) object);
            isLoadMore = false;
            mAdapter.loadMore((List<EvaluateData.DataBean>)object);
        }
        isCallRefresh = false;
        Log.i("wzk", "showDate size = " + listModel.size());
    }

    /**
     * Shows the loading state on multipleStatusView first, then reloads page 1.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // The flag is cleared before it is tested, so every call sends a new request for page 1.
        isCallRefresh = false;
        if (!isCallRefresh) {
            page = 1;
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseEvaluate(courseId, userId, page);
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
