/*
 * Shows the departments of one school and lets the user pick one to go on to choosing a major. The
 * school id comes from the launching intent under Constants.key2 and is sent to
 * presenter.getSchool3Department. Results come back through the ICommIView callback showDate,
 * which fills listModel, the list the adapter was built on. The flags isCallRefresh and isRefresh
 * keep a second request from starting while one is pending and decide whether a callback replaces
 * the list. Tapping a department saves its id and name with SPUtils and opens SchoolMajorAct; an
 * empty result opens a dialog that closes the screen.
 */
package app_my.ui;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app_my.module.DepartmentData;
import app_my.presenter.SchoolPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.AppManager;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_my/SchoolDepartmentAct")
public class SchoolDepartmentAct extends BaseActivity implements ICommIView {

    private Toolbar toolbar;
    /**
     * Set to this activity in initBar, which initView calls first, so later code can read the
     * intent and start activities through it.
     */
    private AppCompatActivity mAct;

    private BaseRecyclerAdapter<DepartmentData.DataBean> mAdapter;

    /**
     * Read once in initView from the intent extra Constants.key2; it may be null if the caller
     * left that extra out.
     */
    private String school_id;

    //fresh
    private ArrayList<DepartmentData.DataBean> listModel = new ArrayList<>();
    private SchoolPresenter presenter;
    /**
     * True from the moment a request is sent until showDate clears it; while it is true, onRefresh
     * only logs.
     */
    private boolean isCallRefresh = false;//解决频繁刷新问题
    /**
     * Set true by onRefresh and back to false by showDate, so only the first callback after a
     * request replaces listModel.
     */
    private boolean isRefresh = true;
    OkClanDialog dialog;


    private long start;


    @Override
    protected int getLayoutResId() {
        return R.layout.my_act_major;
    }

    @Override
    protected void presenterInit() {
        // initView calls presenter.setMultipleStatusView and initRefresh, so the presenter must be
        // created here before initView runs.
        presenter = new SchoolPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        initBar();
        // initBar has to run first because it is what assigns mAct.
        school_id = mAct.getIntent().getStringExtra(Constants.key2);

        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);

        // Shows the loading state and sends the first department request.
        initRefresh();

        mAdapter = new BaseRecyclerAdapter<DepartmentData.DataBean>(listModel, R.layout.my_item_major_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, DepartmentData.DataBean item, int position) {
                holder.text(R.id.tv_major_name, item.getName());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listModel, the same list the adapter displays, so it names
                // the row that was tapped.
                DepartmentData.DataBean item = listModel.get(position);
                Intent intent = new Intent(SchoolDepartmentAct.this, SchoolMajorAct.class);
                intent.putExtra(Constants.key1, Constants_Setting.school_major);
                // The empty-string concatenation turns the values into Strings, so a null
                // school_id is sent as the text "null".
                intent.putExtra(Constants.key2, "" + school_id);
                intent.putExtra(Constants.key3, "" + item.getId());
                SPUtils.getInstance().put(Constants_Setting.department_id, "");
                SPUtils.getInstance().put(Constants_Setting.department_name, "");
                // The chosen department is saved with SPUtils before SchoolMajorAct starts, so it
                // can still be read after this screen is gone.
                SPUtils.getInstance().put(Constants_Setting.department_id, "" + item.getId());
                SPUtils.getInstance().put(Constants_Setting.department_name, "" + item.getName());
                mAct.startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);

        //上啦刷新，下啦加载
        initNotDividerRecyclerView(mAct, 0, new CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    private void initBar() {
        mAct = this;
        AppManager.getAppManager().addDestoryActivity(mAct, "/app_my/SchoolDepartmentAct");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.myinfo_check_department));// 标题的文字需在setSupportActionBar之前，不然会无效
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    /*ICommIView**/
    //获取到data 数据刷新页面 更改UI
    @Override
    public void showDate(Object model, String... type) {
        if (isRefresh) {
            listModel.clear();
            // An unchecked cast: the model must be a List of DepartmentData.DataBean, or a
            // ClassCastException is thrown here.
            listModel.addAll((List<DepartmentData.DataBean>) model);
            isRefresh = false;
            mAdapter.refresh(listModel);
        }
        // Clears the pending-request flag even when the list was not replaced, so the next
        // onRefresh is allowed to send a request.
        isCallRefresh = false;

        // The content view appears one second after the data arrives, not at once.
        multipleStatusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                multipleStatusView.showContent();
            }
        }, 1000);
        // With no departments there is nothing to pick, so the dialog is shown and both of its
        // buttons close the screen.
        if (listModel.size() == 0)
            ShowDialog();
    }

    public void initRefresh() {
        // Clearing the flag first makes this call always send a request, even if an earlier one is
        // still pending.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getSchool3Department(school_id);
        } else
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
    }

    /**
     * The dialog is created only once and reused. Both of its callbacks hide the soft keyboard and
     * then finish the activity.
     */
    private void ShowDialog() {
        if (dialog == null)
            dialog = new OkClanDialog(this);
        dialog.putInfo("该学校没有所属院系（专业），请在反馈页面联系客服！")
                .show().callBack(new OkClanDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                mAct.finish();
            }

            @Override
            public void callOnClan() {
                KeyboardUtils.hideSoftInput(mAct);
                mAct.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

}
