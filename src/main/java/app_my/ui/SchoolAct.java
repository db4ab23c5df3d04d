/*
 * Lets the user pick a school from a list that the presenter loads and that is then filtered
 * locally by name. initView builds the views, binds the adapter to contacts_temp and starts a load
 * through initRefresh, onRefresh and presenter.contrastSchoolData. showDate stores the result in
 * contact_all and copies it into contacts_temp. Text typed in the search box refills contacts_temp
 * with matching entries from contact_all, and setData switches between the error view and the
 * content view. Tapping a school saves its id and name to preferences, posts school_major_changed
 * and closes the screen; an incoming school_major_changed event also closes it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app_my.adapter.ContactsAdapter;
import app_my.module.Contact;
import app_my.presenter.SchoolPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.AppManager;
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

@Route(path = "/app_my/SchoolAct")
public class SchoolAct extends BaseActivity implements ICommIView
{
    /**
     * Assigned in initBar, which runs before the LinearLayoutManager, keyboard and finish calls
     * that use it as the context.
     */
    private AppCompatActivity mAct;
    private SearchView mSearchView;
    private SchoolPresenter presenter;
    private Toolbar toolbar;
    private ContactsAdapter adapter;

    /**
     * contact_all holds the full loaded set, and contacts_search is scratch space for the filter.
     * contacts_temp is the list handed to the adapter. It is changed in place with clear and
     * addAll, never reassigned, and the click handler indexes it, so a position always refers to
     * the displayed entry.
     */
    private ArrayList<Contact> contacts_search = new ArrayList<>();
    private ArrayList<Contact> contacts_temp = new ArrayList<>();
    private ArrayList<Contact> contact_all = new ArrayList<>();


    /**
     * isCallRefresh blocks duplicate contrastSchoolData requests. isRefresh is set by onRefresh
     * and cleared by showDate.
     */
    private boolean isCallRefresh = false;
    private boolean isRefresh = true;

    private long start;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.my_act_school;
    }

    @Override
    protected void presenterInit()
    {
        presenter = new SchoolPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView()
    {
        initBar();

        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        // recyclerView, refreshLayout and multipleStatusView are not declared in this class, so
        // they come from BaseActivity.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactsAdapter(contacts_temp, R.layout.my_item_school_list, new ContactsAdapter.CallBack()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The position indexes the currently shown, possibly filtered, list. Concatenating
                // with "" stores the id and name as strings, so a null name would be saved as
                // "null".
                Contact item = contacts_temp.get(position);
                LogUtils.i("SchoolAct 存数的学校id = " + item.id);
                SPUtils.getInstance().put(Constants_Setting.school_id, "" + item.id);
                SPUtils.getInstance().put(Constants_Setting.school_name, "" + item.name);
                postRxBus(Constants_Rxbus.school_major_changed);
                mAct.finish();
            }
        });

        recyclerView.setAdapter(adapter);

        presenter.initRxBus(new BasePresenter.CallBack()
        {
            @Override
            public void rxBusListener(RxEvent bean)
            {
                // Any school_major_changed event closes this screen, whichever code posted it.
                if (TextUtils.equals(bean.getName(), Constants_Rxbus.school_major_changed))
                {
                    LogUtils.i("SchoolAct rxbus 选择了专业");
                    mAct.finish();
                }
            }
        });

        // Pull-to-refresh is off; the list loads on open and through the callbacks given to initWebview.
        refreshLayout.setEnableRefresh(false);

        // The refresh callback goes through onRefresh and so honours the in-flight guard. The
        // show-loading callback goes through initRefresh and forces a new request. The load-more
        // callback does nothing.
        initWebview(mAct, new BaseActivity.CallBack()
        {
            @Override
            public void getRefresh()
            {
                onRefresh();
            }

            @Override
            public void getLoadMore()
            {

            }

            @Override
            public void getShowLoading()
            {
                initRefresh();
            }
        });

        SearchInitView();
        initRefresh();
    }



    private void initBar()
    {
        mAct = this;
        AppManager.getAppManager().addDestoryActivity(mAct, "/app_my/SchoolAct");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.myinfo_check_school));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object model, String... type)
    {
        // Whichever branch runs, contact_all is then cleared and refilled, so it ends up holding
        // exactly the delivered list.
        if (isRefresh)
        {
            contact_all.clear();
            contact_all.addAll((List<Contact>) model);

            isRefresh = false;
        }
        else
        {
            contact_all.addAll((List<Contact>) model);
        }
        contact_all.clear();
        contact_all.addAll((List<Contact>) model);

        // The shown list is reset to the full set, so any filter text still in the search box is
        // not reapplied to freshly loaded data.
        contacts_temp.clear();
        contacts_temp.addAll(contact_all);

        setData(contacts_temp);

        isCallRefresh = false;
    }


    /**
     * Both loads and searches use this method, so a search with no matches shows the same error
     * state as an empty load. The adapter is notified in both cases.
     */
    private void setData(ArrayList<Contact> model)
    {
        LogUtils.i("setData -" + model.size());
        if (model.size() == 0)
        {
            multipleStatusView.showError("暂无数据");
        }
        else
        {
            multipleStatusView.showContent();
        }
        adapter.notifyDataSetChanged();
    }


    public void initRefresh()
    {
        // Clearing the guard first makes this method always send a request and show the loading
        // view, even if a load is already running.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh()
    {
        if (!isCallRefresh)
        {
            // isRefresh marks the next showDate as a fresh load rather than an append.
            isRefresh = true;
            isCallRefresh = true;
            presenter.contrastSchoolData();
        }
        else
        {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }


    private void initSearchView(Menu menu)
    {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    private EditText search_edit;
    private TextView res_sranch_button;
    private ImageView search_clear_img;

    /**
     * The search button acts only while its label is non-empty. afterTextChanged sets that label
     * only while the edit box has text, so tapping the button on an empty box does nothing.
     */
    private void SearchInitView()
    {
        res_sranch_button = (TextView) findViewById(R.id.res_sranch_button);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_clear_img = (ImageView) findViewById(R.id.search_clear_img);


        res_sranch_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!res_sranch_button.getText().toString().equals(""))
                {
                    KeyboardUtils.hideSoftInput(mAct);
                    SchoolSearch();
                }
            }
        });

        search_clear_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ClearDate();
            }
        });

        search_edit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {


            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit reruns the filter. An empty query still calls SchoolSearch, and
                // because contains("") is true for every name, the full list comes back.
                if (!TextUtils.isEmpty(search_edit.getText().toString()))
                {
                    res_sranch_button.setText("搜索");
                    search_clear_img.setVisibility(View.VISIBLE);
                    SchoolSearch();
                }
                else if (TextUtils.isEmpty(search_edit.getText().toString()))
                {
                    search_clear_img.setVisibility(View.GONE);
                    res_sranch_button.setText("");
                    SchoolSearch();
                }
            }
        });

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only IME_ACTION_SEARCH is consumed. For any other action this returns false, so
                // the default editor handling still runs.
                boolean isSearch = false;
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_SEARCH:
                        KeyboardUtils.hideSoftInput(mAct);
                        KeyboardUtils.hideSoftInput(mAct);
                        SchoolSearch();
                        isSearch = true;
                        break;
                }
                return isSearch;
            }
        });
    }

    private void ClearDate()
    {
        // setText("") already fires afterTextChanged, which refills the list. The explicit refill
        // below sets the same full list again.
        search_edit.setText("");
        search_clear_img.setVisibility(View.GONE);
        res_sranch_button.setText("");

        contacts_temp.clear();
        contacts_temp.addAll(contact_all);
        setData(contacts_temp);
    }

    private void SchoolSearch()
    {
        // The list is emptied and redrawn before the search, then refilled from the loaded schools
        // by the local filter.
        contacts_temp.clear();
        // The adapter is null-checked because this can run before the adapter exists; after
        // initView it is always set.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        SearchDate();
    }

    private void recoveryDate(String newText)
    {
        // Text that is not empty leaves the shown list untouched; only an empty query restores the
        // full set.
        if (TextUtils.isEmpty(newText))
        {
            contacts_temp.clear();
            contacts_temp.addAll(contact_all);
            setData(contacts_temp);
        }
    }

    private void SearchDate()
    {
        LogUtils.i("onQueryTextSubmit - query = " + search_edit.getText().toString());
        LogUtils.i("onQueryTextSubmit - contacts1 = " + contact_all.size());
        contacts_search.clear();

        if (contact_all.size() > 0)
        {
            for (Contact item : contact_all)
            {
                // Matching is a case-sensitive substring test in load order. For example, "Normal"
                // matches "City Normal University" but "normal" does not. Every name must be
                // non-null.
                if (item.name.contains(search_edit.getText().toString()))
                {
                    contacts_search.add(item);
                }
            }
        }
        contacts_temp.clear();
        contacts_temp.addAll(contacts_search);
        setData(contacts_temp);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Records when the screen became visible; onResume resets it each time the activity comes
        // back to the foreground.
        start = System.currentTimeMillis();
    }

}
