/*
 * Shows a task title and a rich-text description built from an HTML string passed in the
 * arguments. newInstance stores both strings. initView sets the static mAct, then findView
 * converts the content through HtmlUtls.getHtmlString and Html.fromHtml, with MImageGetter loading
 * embedded images into the description view. onDestroy drops the activity reference.
 */
package app_task.ui.fm;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import pelderix.presenter.MainCoursePresenter;

import app_task.utls.HtmlUtls;

import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.foshans.R;

/**
 * 任务-描述型
 */
public class TaskTextFm extends BaseFragment implements ICommIView {


    private MainCoursePresenter presenter;

    TextView task_title,group_task_title;

    /**
     * Shared by every TaskTextFm instance; MImageGetter receives it together with the target
     * TextView.
     */
    public static AppCompatActivity mAct;

    @Override
    protected int getLayoutResId() {
        return R.layout.task_fm_text_fm_layout;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void initPresenter() {

        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    public static TaskTextFm newInstance(String title , String content) {
        Bundle args = new Bundle();
        TaskTextFm fragment = new TaskTextFm();
        args.putString("title", title);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView() {

        initBar();
        findView();// 初始化控件


    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void findView() {

        mAct = (AppCompatActivity) getActivity();
        group_task_title = (TextView) view.findViewById(R.id.group_task_title);
        task_title = (TextView) view.findViewById(R.id.task_title);
        String title = getArguments().getString("title");
        String content = getArguments().getString("content");
        task_title.setText(title);
        // No tag handler is passed, so tags that Html does not understand are dropped from the
        // rendered text.
        group_task_title.setText(Html.fromHtml(HtmlUtls.getHtmlString(content),
                new MImageGetter(group_task_title, mAct), null));
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {

            }
        });
    }



    private void initBar() {

        mAct = (AppCompatActivity) getActivity();
    }



    @Override
    public void showDate(Object model, String... type) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still refers to this fragment's activity, so a newer activity stored
        // by another instance is kept.
        if (mAct == getActivity()) {
            mAct = null;
        }
    }


}
