/*
 * Shows a task description taken from the launching intent and reports one operation-log entry
 * when the screen opens. The screen is reached through the ARouter path on the class and builds
 * its TaskListPresenter in presenterInit. initView fills the text, makes the back button finish
 * the activity, and then calls MainTaskDesActLogInfo, which needs that presenter to exist already.
 */
package app_task.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app_task.presenter.TaskListPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.foshans.R;

@Route(path = "/app_task/MainTaskDesAct")
public class MainTaskDesAct extends BaseActivity implements ICommIView {


    private ImageView back_iv;
    private TextView group_task_details;
    private RelativeLayout taks_toolbar_layout;
    TaskListPresenter presenter;
    @Override
    protected int getLayoutResId() {
        return R.layout.drawer_task_deatils_layout;
    }

    @Override
    protected void presenterInit() {
        // The activity is both the context and the ICommIView that receives results. Its showDate
        // is empty, so nothing returned through the view changes this screen.
        presenter = new TaskListPresenter(this, this);
        presenter.init();
    }

    @Override
    public  void initView() {
        taks_toolbar_layout = findViewById(R.id.taks_toolbar_layout);
        taks_toolbar_layout.setVisibility(View.VISIBLE);
        group_task_details =findViewById(R.id.group_task_details);
        back_iv = findViewById(R.id.back_iv);
        // If the extra is missing, getStringExtra returns null and setText then shows an empty
        // description.
        String des = getIntent().getStringExtra(Constants.bundle1);
        group_task_details.setText(des);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        MainTaskDesActLogInfo();
    }

    @Override
    public void showDate(Object model, String... type) {

    }

    /*
     *  上报任务详情页的操作日志
     **/

    public void MainTaskDesActLogInfo( ) {

        // The course, object and project ids are read from SharedPreferences. The operation code
        // is fixed, and the operation name and time are sent as empty strings.
        String bcourseid = SPUtils.getInstance().getString(Constants_Course.b_old_id);
        String courseid = SPUtils.getInstance().getString(Constants_Course.t_old_id);
        String objectid = SPUtils.getInstance().getString(Constants.activit_old_id);
        String operation_code="15050001";
        String operation_name="";
        String projectId=SPUtils.getInstance().getString(Constants_Course.project_id);
        String time="";
        String userId= User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid,courseid,objectid,operation_code,operation_name,projectId,time,userId);
    }

}
