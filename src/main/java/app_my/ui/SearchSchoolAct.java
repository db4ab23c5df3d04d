/*
 * Lets the user search schools by name and pick one. presenterInit creates the presenter, and
 * initView then sets up the list, an RxBus listener and the search box. The search button or the
 * keyboard's search action sends the query through SchoolPresenter.SchoolSearch. Results come back
 * through showDate, which swaps the list and switches the status view to an error or to content.
 * Tapping a row saves the school id and name in SPUtils, posts school_major_changed on the RxBus
 * and finishes. Any school_major_changed event that reaches the presenter's RxBus listener also
 * closes this screen.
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

import app_my.module.School2Data;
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

@Route(path = "/app_my/SearchSchoolAct")
public class SearchSchoolAct extends BaseActivity implements ICommIView {
    /**
     * Wall-clock time in milliseconds, recorded on each onResume.
     */
    private long start;
    private AppCompatActivity mAct;
    private Toolbar toolbar;
    private TextView res_sranch_button;
    private ImageView search_clear_img;
    private EditText search_edit;
    /**
     * Adapter rows. showDate clears the current list and then points this field at the list the
     * presenter delivered, so the field does not always refer to the same object.
     */
    List<School2Data.school_name> listModle = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.my_act_school;
    }

    private SchoolPresenter presenter;

    @Override
    protected void presenterInit() {
        // The activity is passed both as context and as the ICommIView that receives showDate.
        // initView calls presenter methods, so this must have run first.
        presenter = new SchoolPresenter(this,this);
        presenter.init();
    }

    @Override
    public void initView() {
        initBar();
        // multipleStatusView, recyclerView and refreshLayout are not declared here, so they come
        // from BaseActivity.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);
        // Each row shows only the school name, in tv_name.
        adapter = new BaseRecyclerAdapter<School2Data.school_name>(listModle, R.layout.search_school_major_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, School2Data.school_name item, int position) {
                holder.text(R.id.tv_name, item.getSchool_name());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are looked up by position in listModle. The "" + value concatenation stores
                // ids and names as strings, so a null name is stored as "null".
                School2Data.school_name item = listModle.get(position);
                LogUtils.i("SchoolAct 存数的学校id = " + item.getId());
                SPUtils.getInstance().put(Constants_Setting.school_id, "" + item.getId());
                SPUtils.getInstance().put(Constants_Setting.school_name, "" + item.getSchool_name());
                // Listeners for school_major_changed can then read the values just stored.
                postRxBus(Constants_Rxbus.school_major_changed);
                mAct.finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // Close this screen once a school/major has been chosen elsewhere
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // TextUtils.equals also accepts a null event name, which simply does not match.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.school_major_changed)) {
                    LogUtils.i("SchoolAct rxbus 选择了专业");
                    mAct.finish();
                }
            }
        });
        // Pull-to-refresh is off, so loading comes only from these callbacks. getRefresh calls
        // onRefresh, and getShowLoading calls initRefresh, which shows loading first. getLoadMore
        // is empty, so there is no paging.
        refreshLayout.setEnableRefresh(false);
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
        // onRefresh reads search_edit, which is assigned here, so a refresh needs this call to
        // have run.
        SearchInitView();
    }

    private void initBar() {
        mAct = this;
        // Registers this activity with AppManager under the "/app_my/SchoolAct" key, not this
        // class's own route.
        AppManager.getAppManager().addDestoryActivity(mAct, "/app_my/SchoolAct");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.myinfo_check_school));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object model, String... type) {
        // The unchecked cast needs model to be a List of School2Data.school_name. Resetting
        // isCallRefresh lets the next onRefresh send a request.
        listModle.clear();
        listModle = (List<School2Data.school_name>) model;
        isCallRefresh = false;
        setData(listModle);
    }

    private void setData(List<School2Data.school_name> model) {
        LogUtils.i("setData -" + model.size());
        // An empty result shows the error view with a no-data message instead of an empty list.
        if (model.size() == 0) {
            multipleStatusView.showError("暂无数据");
        } else {
            multipleStatusView.showContent();
        }
        adapter.refresh(listModle);
    }

    /**
     * Guards against issuing a new request while one is still pending
     */
    private boolean isCallRefresh = false;
    /**
     * Set to true before each request from onRefresh.
     */
    private boolean isRefresh = true;
    private SearchView mSearchView;
    private BaseRecyclerAdapter<School2Data.school_name> adapter;

    /**
     * Clears the guard first, so a request goes out even if an earlier one is still pending.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * Sends the current search text. While isCallRefresh is true the call is only logged. In this
     * class only showDate and initRefresh clear the flag.
     */
    public void onRefresh() {
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.SchoolSearch(search_edit.getText().toString());
        } else {
            Log.i("devlog", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }


    private void SearchInitView() {
        res_sranch_button = (TextView) findViewById(R.id.res_sranch_button);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_clear_img = (ImageView) findViewById(R.id.search_clear_img);
        res_sranch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes ahead only when the button's own label is non-empty. The text in
                // search_edit is sent whatever it holds.
                if (!res_sranch_button.getText().toString().equals("")) {
                    KeyboardUtils.hideSoftInput(mAct);
                    SchoolSearch();
                }
            }
        });
        search_clear_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearDate();
            }
        });
        // All three callbacks are empty, so typing alone neither searches nor changes the clear
        // icon.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed by returning true. Other
                // actions return false and keep their default handling.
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

    /**
     * Empties the box and hides the clear icon. setData then sees zero rows and shows the no-data
     * error view.
     */
    private void ClearDate() {
        search_edit.setText("");
        search_clear_img.setVisibility(View.GONE);
        listModle.clear();
        setData(listModle);
    }

    /**
     * Empties the list and the adapter at once, so old results vanish while the new query runs. It
     * does not check or set isCallRefresh. Example: with a request pending (flag true), this still
     * sends, and the first showDate clears the flag.
     */
    private void SchoolSearch() {
        listModle.clear();
        if (adapter != null) adapter.refresh(listModle);
        presenter.SchoolSearch(search_edit.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }
}
