/*
 * Fragment that lists unions from LeaguerPresenter.getUnion and lets the user pick one. startLoad
 * calls initRefresh, which shows loading and then onRefresh. The presenter answers through
 * showDate, which fills contacts_search. Tapping a row stores the union id and name in SPUtils,
 * posts union_changed on the RxBus and finishes the host activity. isCallRefresh blocks new
 * requests, and showDate never clears it, so after the first request only initRefresh can send
 * another.
 */
package app_my.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app_my.module.Contact;
import app_my.module.UnionData;
import app_my.presenter.LeaguerPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_my/UnionFM")
public class UnionFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private long start;

    private BaseRecyclerAdapter<UnionData.DataBean> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.my_fm_union;
    }

    private LeaguerPresenter presenter;
    private Toolbar toolbar;
    /**
     * Static, so every instance shares it; each initBar call overwrites it with its own host
     * activity.
     */
    public static AppCompatActivity mAct;
    private View major_sranch;
    private TextView res_sranch_button;
    private ImageView search_clear_img;
    private EditText search_edit;
    public static boolean stopThread = true;

    @Override
    protected void initPresenter() {
        // Uses getActivity(), so the fragment must already be attached.
        presenter = new LeaguerPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
        initRefresh();
    }

    @Override
    public void initView() {
        // findView calls initBar again, so the toolbar setup runs twice.
        initBar();
        findView();
    }

    private void findView() {
        initBar();
        // view is the fragment's root view from BaseFragment and must already be inflated.
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);
        major_sranch = view.findViewById(R.id.major_sranch);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shows contacts_search, and row binding is delegated to initAdapter.
        mAdapter = new BaseRecyclerAdapter<UnionData.DataBean>(contacts_search, R.layout.my_item_union_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, UnionData.DataBean item, int position) {
                initAdapter(holder, item, position);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are looked up by position in contacts_search. The "" + value concatenation
                // stores a null name as "null".
                UnionData.DataBean item = contacts_search.get(position);
                LogUtils.i(" 存储的联盟id = " + item.getId());
                SPUtils.getInstance().put(Constants_Setting.union_id, "" + item.getId());
                SPUtils.getInstance().put(Constants_Setting.union_name, "" + item.getName());
                postRxBus(Constants_Rxbus.union_changed);
                // Finishing the host activity also removes this fragment.
                mAct.finish();
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Both pull-to-refresh and load-more are off, so loading goes only through the callbacks.
        // getRefresh calls onRefresh, getShowLoading calls initRefresh, and getLoadMore does
        // nothing. contacts_search.size() is read once here, before any data has arrived.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initRecyclerView(mAct, contacts_search.size(), new BaseActivity.CallBack() {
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

    private ArrayList<UnionData.DataBean> contacts_search = new ArrayList<>();

    @Override
    public void onClick(View view) {

    }

    private void initAdapter(SmartViewHolder holder, UnionData.DataBean item, int position) {
        LogUtils.i("?>:::::::::::::::::::::" + item.getName());
        // A null or empty name is shown as "".
        holder.text(R.id.union_tv_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
    }

    private void getTexts() {
        KeyboardUtils.hideSoftInput(mAct);
    }

    /**
     * Posts an RxEvent that carries only the event name on the RxBus singleton.
     */
    protected void postRxBus(String event) {
        RxBus.getIntanceBus().post(new RxEvent(event));
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("联盟列表");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object model, String... type) {
        // Only the first delivery after onRefresh replaces the list and refreshes the adapter.
        // Later deliveries are appended without a refresh call. Example: 5 rows arrive and are
        // shown; a second delivery of 3 makes the list 8, with no refresh.
        if (isRefresh) {
            contacts_search.clear();
            contacts_search.addAll((List<UnionData.DataBean>) model);
            LogUtils.i(">>>>>>>>>>>>>>>>>>"+contacts_search.size());
            isRefresh = false;
            if(mAdapter !=null)        mAdapter.refresh(contacts_search);
        } else {
            contacts_search.addAll((List<UnionData.DataBean>) model);
        }
    }

    private void setData(List<Contact> model) {

    }


    /**
     * Guards against issuing a new request while one is still pending
     */
    private boolean isCallRefresh = false;
    private boolean isRefresh = true;


    public void initRefresh() {
        isCallRefresh = false;
        // Needs multipleStatusView, which findView assigns.
        multipleStatusView.showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Requests only when none is marked pending. isRefresh makes the next showDate replace the
        // list instead of appending.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getUnion();
        } else {
            Log.i("devlog", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }
}
