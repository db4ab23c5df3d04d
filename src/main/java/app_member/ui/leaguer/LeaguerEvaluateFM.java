/*
 * Lets the signed-in user type and submit an evaluation for the course and object ids taken from
 * the intent. When the object id equals the user's own uid, it hides the input area and lists
 * evaluations loaded through the presenter instead. Submitting shows loading, removes focus from
 * the input and button, and calls getCourseSaveEvaluate. A showDate result tagged "1" restores
 * focus, and other results fill the list. The input warns at 255 characters and shows a running
 * count.
 */
package app_member.ui.leaguer;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_member.module.EvaluateData;
import app_member.presenter.MainStudentPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_member/LeaguerEvaluateFM")
public class LeaguerEvaluateFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Static, so it holds the activity of the instance that last ran initBar; findView, the
     * adapter and the back button rely on it being set.
     */
    public static AppCompatActivity mAct;

    private MainStudentPresenter presenter;
    private long start;
    private Toolbar toolbar;
    TextView about_app_version;
    TextView about_app_des;
    private BaseRecyclerAdapter<EvaluateData.DataBean> mAdapter;

    /**
     * isRefresh and isLoadMore decide in showDate whether list data replaces or extends listModel.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    private String courseId;
    private String userId;
    /**
     * Taken from bundle2, while userId is the signed-in uid rather than an intent extra; list
     * requests therefore query by the current user.
     */
    private String objectId;

    private List<EvaluateData.DataBean> listModel = new ArrayList<>();
    private int page = 1;
    private EditText evaluate_stu_edit;
    private TextView evaluate_stu_comment;
    private LinearLayout svae_evaluate_Layout;
    private String editContent;
    private TextView evaluate_tv_info;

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
        return R.layout.leaguer_evaluate;
    }

    @Override
    public void initView() {
        initBar();
        // initBar must run first, because findView reads the intent through mAct, which initBar
        // sets.
        findView();
    }

    private void findView() {
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);
        objectId = mAct.getIntent().getStringExtra(Constants.bundle2);
        userId = User.getInstance().getUid();
        evaluate_stu_comment = (TextView) view.findViewById(R.id.evaluate_stu_comment);
        evaluate_stu_comment.setOnClickListener(this);
        evaluate_stu_edit = (EditText) view.findViewById(R.id.evaluate_stu_edit);
        svae_evaluate_Layout = (LinearLayout) view.findViewById(R.id.svae_evaluate_Layout);
        evaluate_tv_info = (TextView) view.findViewById(R.id.evaluate_tv_info);

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.submission_up);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.leaguer_evaluate_recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);

        // Only when the object id is the user's own uid is the input area hidden and the list
        // built and loaded; otherwise mAdapter stays unset and only the input area is used.
        if (objectId != null && userId != null)
            if (objectId.equals(userId)) {
                svae_evaluate_Layout.setVisibility(View.GONE);
                callRecyclerView();
                initRefresh();
            }
        if (TextUtils.isEmpty(courseId) && objectId != null && objectId.equals(userId)) {
            svae_evaluate_Layout.setVisibility(View.GONE);
            callRecyclerView();
            initRefresh();
        }
        // Warns at 255 or more characters without cutting the text; the project's TextWatcher gets
        // the info view and the same limit for the counter.
        maxLength(evaluate_stu_edit, 255, "内容不能超过255个字符");
        //动态设置剩余的字数
        evaluate_stu_edit.addTextChangedListener(new com.mimerio.basicres.weigst.textview.TextWatcher(evaluate_tv_info, 255));
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.leaguer_evaluate));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    private void callRecyclerView() {
        mAdapter = new BaseRecyclerAdapter<EvaluateData.DataBean>(listModel, R.layout.leaguer_evaluate_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, EvaluateData.DataBean dataBean, int position) {
                holder.text(R.id.evaluate_item_name, dataBean.getPet_name());
                holder.text(R.id.evaluate_item_create_time, dataBean.getCreate_time());
                holder.text(R.id.evaluate_item_content, dataBean.getContent());
                ImageView imageView = holder.getView(R.id.evaluate_item_img);
                ImagePicker.getInstance().setCircularImager(mAct, imageView, dataBean.getUrl_image());
                //设置头像
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        recyclerView.setAdapter(mAdapter);
        // Load-more is off on the layout, so the list normally holds only page 1 from onRefresh.
        refreshLayout.setEnableLoadMore(false);
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {

            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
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
        // type[0] must be present. "1" marks the save response, which only re-enables input and
        // leaves the list alone; any other tag treats the object as a list page.
        if ("1".equals(type[0])) {
            isEditeText();
        } else {
            isCallRefresh = false;
            if (isRefresh) {
                listModel.clear();
                listModel.addAll((List<EvaluateData.DataBean>) object);
                isRefresh = false;
                mAdapter.refresh(listModel);
            } else if (isLoadMore) {
                listModel.addAll((List<EvaluateData.DataBean>) object);
                isLoadMore = false;
                mAdapter.loadMore((List<EvaluateData.DataBean>)object);
            }
        }
        Log.i("wzk", "showDate size = " + listModel.size());
    }

    /**
     * Clears the in-flight flag so this reload always runs, and shows the loading state first.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // isCallRefresh is set here and cleared when list data arrives or by initRefresh, so a
        // plain onRefresh sends only one request at a time.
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
            case R.id.evaluate_stu_comment:
                // When onMoreClick returns true, the tap is ignored.
                boolean onMoreClick = onMoreClick(evaluate_stu_comment);
                if (onMoreClick) {
                    return;
                }
                //提交评价
                editContent = evaluate_stu_edit.getText().toString();
                // Only null or empty text is refused; text of spaces alone passes
                // TextUtils.isEmpty and is sent.
                if (TextUtils.isEmpty(editContent)) {
                    ToastUtils.showShort("评价内容不能为空");
                } else {
                    // Focus is removed before the request and is restored only when showDate gets
                    // the "1" result, so the input cannot take focus while the save is pending.
                    multipleStatusView.showLoading();
                    isNotEditText();
                    presenter.getCourseSaveEvaluate(courseId, userId, objectId, editContent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 恢复输入框和提交按钮的焦点
     */
    private void isEditeText() {

        // Sets both focusable flags again because isNotEditText cleared focus. Focus is requested
        // for the edit box first and the submit button last.
        if (evaluate_stu_edit != null) {
            evaluate_stu_edit.setFocusable(true);
            evaluate_stu_edit.setFocusableInTouchMode(true);
            evaluate_stu_edit.requestFocus();
            evaluate_stu_edit.findFocus();
        }
        if (evaluate_stu_comment != null) {
            evaluate_stu_comment.setFocusable(true);
            evaluate_stu_comment.setFocusableInTouchMode(true);
            evaluate_stu_comment.requestFocus();
            evaluate_stu_comment.findFocus();
        }

    }

    private void isNotEditText() {
        if (evaluate_stu_edit != null) {
            evaluate_stu_edit.setFocusable(false);
        }
        if (evaluate_stu_comment != null) {
            evaluate_stu_comment.setFocusable(false);
        }

    }

    private void maxLength(EditText editText, final int length, final String des) {
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence v, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The test is >= rather than >, so reaching exactly 255 already warns, and every
                // later change warns again.
                if (s.length() >= length) {
                    ToastUtils.showShort(des);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
}
