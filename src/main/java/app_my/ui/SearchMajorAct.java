/*
 * Lets the user search majors and pick one as the current major. SearchInitView wires the search
 * button and keyboard key to SchoolSearch, while initRefresh and onRefresh go through the
 * isCallRefresh guard. Both call SchoolPresenter.getMajorSearch, and the results come back through
 * showDate into setData. Tapping a row saves the major's uuid and name with SPUtils, then posts
 * school_major_changed on RxBus and finishes. This screen's own RxBus listener also finishes on
 * that event.
 */
package app_my.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app_my.module.DepartmentData;
import app_my.presenter.SchoolPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.AppManager;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter opens this screen through this route path.
 */
@Route(path = "/app_my/SearchMajorAct")
public class SearchMajorAct extends BaseActivity implements ICommIView {

    private BaseRecyclerAdapter<DepartmentData.DataBean> adapter;

    private AppCompatActivity mAct;
    private Toolbar toolbar;

    private SchoolPresenter presenter;
    private long start;
    //是否请求数据的标记
    private boolean isCallRefresh = false;
    //是不是刷新
    private boolean isRefresh = true;

    /**
     * showDate replaces this field with each response list. The item click reads the field, so
     * positions match the rows last shown.
     */
    List<DepartmentData.DataBean> listModle = new ArrayList<>();

    private TextView res_sranch_button;
    private EditText search_edit;
    private ImageView search_clear_img;
    private SearchView mSearchView;


    @Override
    protected int getLayoutResId() {
        return R.layout.my_act_major;
    }

    @Override
    protected void presenterInit() {
        presenter = new SchoolPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // initBar must run first because it assigns mAct, which the LinearLayoutManager below and
        // all the callbacks use.
        initBar();
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);

        recyclerView.setLayoutManager(layoutManager);
        //创建适配器..
        adapter =
                new BaseRecyclerAdapter<DepartmentData.DataBean>(listModle, R.layout.search_school_major_item) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, DepartmentData.DataBean item, int position) {
                        holder.text(R.id.tv_name, item.getName());
                    }
                }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // The uuid and name are stored as strings through + "", so a null value is
                        // saved as the text "null". Other screens read these Constants_Setting
                        // keys after receiving the RxBus event.
                        DepartmentData.DataBean item = listModle.get(position);
                        LogUtils.i("SchoolAct 存数的学校id = " + item.getUuid());
                        SPUtils.getInstance().put(Constants_Setting.major_id, item.getUuid() + "");
                        SPUtils.getInstance().put(Constants_Setting.major_name, item.getName() + "");
                        postRxBus(Constants_Rxbus.school_major_changed);
                        mAct.finish();
                    }
                });
        recyclerView.setAdapter(adapter);

        // The same event this screen posts is received here. Any school_major_changed event,
        // whether from this screen or another, closes it.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.school_major_changed)) {
                    LogUtils.i("SchoolAct rxbus 选择了专业");
                    mAct.finish();
                }
            }
        });


        // Pull-to-refresh is disabled, so loads come from the search controls or from the base
        // class's network-check callback.
        refreshLayout.setEnableRefresh(false);

        //检测网络状态
        initWebview(mAct, new CallBack() {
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
        // SearchInitView assigns search_edit, and onRefresh and SchoolSearch both read it. This
        // call must therefore complete before any refresh runs.
        SearchInitView();

    }

    private void initBar() {
        // The activity is registered with AppManager under the "/app_my/SchoolAct" key, alongside
        // the toolbar setup.
        mAct = this;
        AppManager.getAppManager().addDestoryActivity(mAct, "/app_my/SchoolAct");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.myinfo_check_major));

        setSupportActionBar(toolbar);

        //监听NavigationIcon这个返回图标的事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    //展示返回的API数据
    @Override
    public void showDate(Object model, String... type) {
        // The previous list is cleared in place before the field is pointed at the new response,
        // which is cast directly to a list of DataBean. The type arguments are ignored, and the
        // guard is released for the next request.
        listModle.clear();
        listModle = (List<DepartmentData.DataBean>) model;
        isCallRefresh = false;
        setData(listModle);
    }


    private void setData(List<DepartmentData.DataBean> model) {
        LogUtils.i("setData -" + model.size());
        // An empty result switches the status view to its error state with the text "暂无数据";
        // otherwise content is shown. The adapter is refreshed with the field, which each caller
        // has made the same list as model.
        if (model.size() == 0) {
            multipleStatusView.showError("暂无数据");
        } else {
            multipleStatusView.showContent();
        }
        adapter.refresh(listModle);
    }


    //首次启动刷新
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();// 发起刷新请求
    }

    //刷新数据，父类回调
    public void onRefresh() {
        // While a request is pending, repeated calls only log. Only initRefresh and showDate clear
        // the flag.
        if (!isCallRefresh) {//非请求数据状态
            isRefresh = true;//刷新状态，当数据为空时判断当前最新的数组个数
            isCallRefresh = true;
            presenter.getMajorSearch(search_edit.getText().toString());
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
    private void SearchInitView() {
        res_sranch_button = (TextView) findViewById(R.id.res_sranch_button);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_clear_img = (ImageView) findViewById(R.id.search_clear_img);


        // 搜索
        res_sranch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(mAct);
                SchoolSearch();
            }
        });
        // 搜索时清除文字的按钮
        search_clear_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearDate();
            }
        });
        // 搜索词
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 监听键盘的中回车键
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a search, and true is returned to consume
                // it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(mAct);
                    KeyboardUtils.hideSoftInput(mAct);
                    SchoolSearch();
                    return true;
                }
                return false;
            }
        });
    }
    private void ClearDate() {
        // Emptying the text box here does not start a search, because the text watcher is empty.
        // setData then shows the "暂无数据" state for the now-empty list.
        search_edit.setText("");
        search_clear_img.setVisibility(View.GONE);
        listModle.clear();
        setData(listModle);
    }
    /**
     * 点击搜索键，开始搜索
     */
    private void SchoolSearch() {
        // Old results are removed before the request, so nothing stale is visible while it runs.
        // This path calls the presenter directly, without checking or setting isCallRefresh.
        listModle.clear();
        if (adapter != null) {
            adapter.refresh(listModle);
        }
        presenter.getMajorSearch(search_edit.getText().toString());
    }



    @Override
    public void onResume() {
        super.onResume();
        // The time of each resume is stored in start, in milliseconds since the epoch.
        start = System.currentTimeMillis();
    }

}
