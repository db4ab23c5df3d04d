/*
 * Activity reachable through ARouter at its route path; it supplies its layout and, in
 * presenterInit, builds a TaskListPresenter with itself as both arguments and calls init on it,
 * while initView and showDate do nothing.
 */
package app_task;

import app_task.presenter.TaskListPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.foshans.R;

@Route(path = "/app_task/TaskAct")
public class TaskAct extends BaseActivity implements ICommIView {

    TaskListPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_task;
    }

    @Override
    protected void presenterInit() {
        presenter = new TaskListPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {

    }

    @Override
    public void showDate(Object model, String... type) {

    }
}
