/*
 * Shows a task title plus four plain-text fields for course, major, class and teacher, all passed
 * through the fragment arguments. newInstance stores the five strings under keys equal to its
 * parameter names. initView looks up the TextViews in the inflated view, reads the same keys back
 * and sets each text without formatting. The fragment ignores presenter results and bus events.
 */
package app_task.ui.fm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import pelderix.presenter.MainCoursePresenter;

import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.foshans.R;

/**
 * 任务-描述型
 */
public class TaskTextOneFm extends BaseFragment implements ICommIView {


    private MainCoursePresenter presenter;
    public static AppCompatActivity mAct;

    private TextView group_task_coures;  //  课程名称
    private TextView group_task_zhuanye;  // 专业
    private TextView group_task_class_name;  // 班级
    private TextView group_task_tercher_name;  // 老师
    TextView task_title,group_task_title;




    @Override
    protected int getLayoutResId() {
        return R.layout.task_fm_text_noe_fm_layout;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void initPresenter() {

        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    /**
     * Each key must match the string that initView reads. A value passed as null arrives as null
     * and leaves its TextView empty.
     */
    public static TaskTextOneFm newInstance(String title , String group_task_coures , String group_task_zhuanye,String group_task_class_name,String group_task_tercher_name) {
        Bundle args = new Bundle();
        TaskTextOneFm fragment = new TaskTextOneFm();
        args.putString("title", title);
        args.putString("group_task_coures", group_task_coures);
        args.putString("group_task_zhuanye", group_task_zhuanye);
        args.putString("group_task_class_name", group_task_class_name);
        args.putString("group_task_tercher_name", group_task_tercher_name);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView() {

        // The view field from BaseFragment must already hold the inflated layout when this runs,
        // or every lookup fails.
        group_task_title = (TextView) view.findViewById(R.id.group_task_title);
        task_title = (TextView) view.findViewById(R.id.task_title);
        group_task_coures = (TextView) view.findViewById(R.id.group_task_coures);
        group_task_zhuanye = (TextView) view.findViewById(R.id.group_task_zhuanye);
        group_task_class_name = (TextView) view.findViewById(R.id.group_task_class_name);
        group_task_tercher_name = (TextView) view.findViewById(R.id.group_task_tercher_name);


        String title = getArguments().getString("title");
        String task_coures = getArguments().getString("group_task_coures");
        String task_zhuanye = getArguments().getString("group_task_zhuanye");
        String task_class_name = getArguments().getString("group_task_class_name");
        String task_tercher_name = getArguments().getString("group_task_tercher_name");
        group_task_coures.setText(task_coures);
        group_task_zhuanye.setText(task_zhuanye);

        group_task_class_name.setText(task_class_name);
        group_task_tercher_name.setText(task_tercher_name);
        task_title.setText(title);

        // The callback body is empty, so subscribing has no visible effect on this fragment.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {

            }
        });
    }


    private void findView() {


    }

    private void initBar() {

        mAct = (AppCompatActivity) getActivity();


    }



    /**
     * Nothing is read from presenter results; the screen shows only the argument strings.
     */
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

    }


}
