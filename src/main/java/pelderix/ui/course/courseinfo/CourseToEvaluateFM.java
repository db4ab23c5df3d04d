/*
 * Lets a student rate a course and write a review, then submits both through CourseInfoPresenter.
 * initView sets up the toolbar and reads the course id from the activity's "bundle0" extra. It
 * also wires the rating bar, the text box with its 255-character warning and counter, and the
 * submit view. A tap on submit checks the text, shows the loading state, makes the controls
 * unfocusable and calls saveCourseEvaluation with the rounded rating. The presenter answers
 * through showDate, which restores the content view and, when the first type tag is "1", makes the
 * controls focusable again.
 */
package pelderix.ui.course.courseinfo;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.weigst.RatingBar.MaterialRatingBar;
import com.mimerio.basicres.weigst.textview.TextWatcher;
import com.mimerio.foshans.R;

@Route(path = "/pelderix/CourseToEvaluateFM")
public class CourseToEvaluateFM extends BaseFragment implements ICommIView, View.OnClickListener {

    Toolbar toolbar;
    private CourseInfoPresenter presenter;
    private String courseId;
    private EditText evaluate_stu_edit;
    private String objectId;
    private String editContent;
    private String userId;
    MaterialRatingBar ratingbar;
    private TextView evaluate_stu_comment;
    private TextView evaluate_tv_info;

    private long start;
    TextView about_app_version;
    TextView about_app_des;


    private boolean isRefresh = true; //真为刷新,假为加载更多
    private boolean isLoadMore = false; //是否再加载数据
    private boolean isStartLoad = false;  //true 不再执行多次
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false; //是否已经进行过了refresh 加载数据

    private boolean isVisible = false;
    private int page = 1;
    public static AppCompatActivity mAct;
    /**
     * Rating sent on submit; it stays 5 until the user moves the rating bar.
     */
    int ratingSize = 5;

    @Override
    protected void initPresenter() {
        presenter = new CourseInfoPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_course_to_evaluate;
    }

    @Override
    public void initView() {
        // initBar must come first because findView reads the intent through mAct, which initBar
        // sets.
        initBar();
        findView();
    }

    private void findView() {
        courseId = mAct.getIntent().getStringExtra("bundle0");
        evaluate_stu_comment = view.findViewById(R.id.evaluate_stu_comment);
        evaluate_stu_comment.setOnClickListener(this);
        evaluate_stu_edit = view.findViewById(R.id.evaluate_stu_edit);
        evaluate_tv_info = view.findViewById(R.id.evaluate_tv_info);

        multipleStatusView = view.findViewById(R.id.multipleStatusView);

        ratingbar = view.findViewById(R.id.library_tinted_normal_ratingbar);
        ratingbar.setOnRatingChangeListener((ratingBar, rating) -> {
            // Rounded to a whole star for the request, e.g. 3.5 becomes 4 and 2.4 becomes 2.
            ratingSize = Math.round(rating);
            LogUtils.i("progress ratingSize = " + ratingSize);
        });

        // Warns once the text reaches 255 characters; see maxLength.
        maxLength(evaluate_stu_edit, 255, "内容不能超过255个字符");

        // The custom TextWatcher receives the info view and the same 255 limit.
        evaluate_stu_edit.addTextChangedListener(new TextWatcher(evaluate_tv_info, 255));

    }


    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);


        toolbar.setTitle(getString(R.string.course_evaluate)); // 标题的文字需在setSupportActionBar之前，不然会无效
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
        // type must carry at least one tag, since type[0] is read unconditionally. The content
        // view returns for every outcome, but only type "1" re-enables the controls, so other
        // types leave them unfocusable.
        multipleStatusView.showContent();
        if ("1".equals(type[0])) {
            isEditeText();
        }
    }


    /**
     * 刷新数据
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {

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
    public void onClick(View view) {
        if (view.getId() == R.id.evaluate_stu_comment) {
            // onMoreClick comes from the base fragment; a true result drops the tap before
            // anything is read or sent.
            if (onMoreClick(evaluate_stu_comment)) {
                // 快速点击
                return;
            }

            //保存
            editContent = evaluate_stu_edit.getText().toString();
            // Empty text only shows a toast; nothing is sent and the controls stay focusable.
            if(TextUtils.isEmpty(editContent)){
                ToastUtils.showShort("评价内容不能为空");
            }else {
                multipleStatusView.showLoading();//保存的时候屏蔽空间不让点击并且显示加载中
                // Controls are made unfocusable before the request goes out; showDate restores
                // them when the presenter answers with type "1".
                isNotEditText();
                // The rating is sent as a string, e.g. 4 becomes "4".
                presenter.saveCourseEvaluation(courseId , ratingSize + "" , editContent);
            }
        }
    }


    /**
     * 恢复控件 可编辑
     */
    private void isEditeText() {
        // Both flags are set because setFocusable(false) in isNotEditText also clears focus in
        // touch mode. Each requestFocus moves focus, so the last control that accepts it keeps it.
        if (evaluate_stu_edit != null) {
            evaluate_stu_edit.setFocusable(true);
            evaluate_stu_edit.setFocusableInTouchMode(true);
            evaluate_stu_edit.requestFocus();
            evaluate_stu_edit.findFocus();
        }

        if (ratingbar != null) {
            ratingbar.setFocusable(true);
            ratingbar.setFocusableInTouchMode(true);
            ratingbar.requestFocus();
            ratingbar.findFocus();
        }
        if (evaluate_stu_comment != null) {
            evaluate_stu_comment.setFocusable(true);
            evaluate_stu_comment.setFocusableInTouchMode(true);
            evaluate_stu_comment.requestFocus();
            evaluate_stu_comment.findFocus();
        }
    }


    /**
     * 屏蔽控件 正在保存
     */
    private void isNotEditText() {
        if (evaluate_stu_edit != null) {
            evaluate_stu_edit.setFocusable(false);
        }

        if (ratingbar != null) {
            ratingbar.setFocusable(false);
        }
        if (evaluate_stu_comment != null) {
            evaluate_stu_comment.setFocusable(false);
        }
    }


    private void maxLength(EditText editText, int length, String des) {
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This fires on every change that leaves the text at or beyond length. With 255,
                // each such edit shows the toast again.
                if (charSequence.length() >= length) {
                    ToastUtils.showShort(des);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
}
