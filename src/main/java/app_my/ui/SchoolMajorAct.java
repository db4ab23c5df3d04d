/*
 * Lists the majors that come back from presenter.getMajor and filters them in memory as the user
 * types. Three lists take part: contact_all keeps every loaded major, contacts_search gathers the
 * matches for the current text, and contacts_temp is what the adapter shows and what item clicks
 * index into. Each update refills contacts_temp in place and then calls setData, which notifies
 * the adapter on the UI thread. Picking a major saves its id and name with SPUtils, posts
 * Constants_Rxbus.school_major_changed and finishes the activity. The department id is read from
 * the intent, but getMajor is called without arguments.
 */
package app_my.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.basicres.weigst.dialog.OkClanDialog;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_my/SchoolMajorAct")
public class SchoolMajorAct extends BaseActivity implements ICommIView {

    private Toolbar toolbar;
    /**
     * This field is static, so it always points to the most recently created instance, which
     * initBar assigns.
     */
    public static AppCompatActivity mAct;

    private ContactsAdapter adapter;
    private View major_sranch;

    private String school_id;

    //fresh
    private boolean isCallRefresh = false;
    private boolean isRefresh = true;
    private SchoolPresenter presenter;
    OkClanDialog dialog;


    // 搜索Views
    private ImageView search_clear_img;
    private TextView res_sranch_button;
    private EditText search_edit;
    private String depatmentid;
    // 搜索数据
    private ArrayList<Contact> contacts_search = new ArrayList<>();
    /**
     * This is the list passed to the ContactsAdapter. It is cleared and refilled in place and
     * never reassigned, so the adapter and the click handler keep working on the same list.
     */
    private ArrayList<Contact> contacts_temp = new ArrayList<>();
    private ArrayList<Contact> contact_all = new ArrayList<>();
    /**
     * This is static and the only place that sets it to true. After onDestroy sets it to false it
     * stays false for the rest of the process, even when a new instance is opened.
     */
    public static boolean stopThread = true;
    private long start;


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
        initBar();
        school_id = mAct.getIntent().getStringExtra(Constants.key2);
        // Stored in depatmentid, but getMajor is called without it in the shown code.
        depatmentid = mAct.getIntent().getStringExtra(Constants.key3);

        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);

        major_sranch = findViewById(R.id.major_sranch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactsAdapter(contacts_temp, R.layout.my_item_school_list, new ContactsAdapter.CallBack() {
            @Override
            public void onItemClick(View view, int position) {
                // Because the position indexes contacts_temp, a tap during a search picks the
                // filtered item at that row. For example, with matches [B, D], position 1 is D.
                Contact item = contacts_temp.get(position);
                LogUtils.i("SchoolAct 存数的学校id = " + item.id);
                SPUtils.getInstance().put(Constants_Setting.major_id, "" + item.id);
                SPUtils.getInstance().put(Constants_Setting.major_name, "" + item.name);
                // Other subscribers hear about the change before this screen finishes.
                postRxBus(Constants_Rxbus.school_major_changed);
                mAct.finish();
            }
        });
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is turned off; loading happens through initRefresh here and through the
        // callbacks below.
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
        SearchInitView();
        // The search views are set up before the first request, so their listeners exist when the
        // data arrives.
        initRefresh();
    }

    private void initBar() {
        mAct = this;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.myinfo_check_major));// 标题的文字需在setSupportActionBar之前，不然会无效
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
            contact_all.clear();
            // An unchecked cast: the model must be a List of Contact.
            contact_all.addAll((List<Contact>) model);
            isRefresh = false;
        } else {
            contact_all.addAll((List<Contact>) model);
        }
        // Whichever branch ran above, contact_all ends up holding exactly the new model. It is
        // then copied whole into contacts_temp, so any search text is not applied to freshly
        // loaded data.
        contact_all.clear();
        contact_all.addAll((List<Contact>) model);
        contacts_temp.clear();
        contacts_temp.addAll(contact_all);
        setData(contacts_temp);
        isCallRefresh = false;
    }

    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getMajor();
        } else
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    private void SearchInitView() {
        res_sranch_button = findViewById(R.id.res_sranch_button);
        // The button stays invisible. Its label is only set to the search caption while the field
        // has text, and its click handler searches only then.
        res_sranch_button.setVisibility(View.INVISIBLE);
        search_edit = findViewById(R.id.search_edit);
        search_clear_img = findViewById(R.id.search_clear_img);
        res_sranch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!res_sranch_button.getText().toString().equals("")) {
                    KeyboardUtils.hideSoftInput(mAct);
                    MajorSearch();
                }
            }
        });
        search_clear_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClearDate();
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a new search, so the list follows the text as it is typed.
                // Clearing the field runs a search with empty text, and that matches every item.
                if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                    res_sranch_button.setText("搜索");
                    search_clear_img.setVisibility(View.VISIBLE);
                    MajorSearch();
                } else if (TextUtils.isEmpty(search_edit.getText().toString())) {
                    search_clear_img.setVisibility(View.GONE);
                    res_sranch_button.setText("");
                    MajorSearch();
                }
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true consumes the keyboard's search action, so it is not handled a
                // second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(mAct);
                    KeyboardUtils.hideSoftInput(mAct);
                    MajorSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void ClearDate() {
        // setText("") also fires afterTextChanged, which runs a search on empty text first. The
        // lines after it then refill contacts_temp from contact_all a second time.
        search_edit.setText("");
        search_clear_img.setVisibility(View.GONE);
        res_sranch_button.setText("");
        contacts_temp.clear();
        contacts_temp.addAll(contact_all);
        setData(contacts_temp);
    }

    private void recoveryDate(String newText) {
        if (TextUtils.isEmpty(newText)) {
            multipleStatusView.showContent();
            contacts_temp.clear();
            contacts_temp.addAll(contact_all);
            setData(contacts_temp);
        }
    }

    private void SearchDate() {
        LogUtils.i("onQueryTextSubmit - query = " + search_edit.getText().toString());
        LogUtils.i("onQueryTextSubmit - contacts1 = " + contact_all.size());
        contacts_search.clear();
        if (contact_all.size() > 0) {
            for (Contact item : contact_all) {
                // The match is a case-sensitive substring test of the name. For example, the text
                // "ng" keeps "Nursing" and "English" but drops "Law", and empty text keeps every
                // item.
                if (item.name.contains(search_edit.getText().toString())) {
                    contacts_search.add(item);
                }
            }
        }

        contacts_temp.clear();
        contacts_temp.addAll(contacts_search);
        // When nothing matches, the error state with its no-data message is shown. setData makes
        // the same size check again on the UI thread.
        if (contacts_temp.size() == 0)
            multipleStatusView.showError("暂无数据");
        else
            multipleStatusView.showContent();
        setData(contacts_temp);
    }

    /**
     * The shown list is emptied and the adapter notified at once, then refilled from the loaded
     * majors by the local filter.
     */
    private void MajorSearch() {
        contacts_temp.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        SearchDate();
    }


    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void setData(ArrayList<Contact> model) {
        // showDate 在子线程里被调用(专业在子线程里分组),回到主线程刷新列表
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // model.size() is read when the runnable runs on the UI thread, not when setData
                // is called.
                if (model.size() == 0) {
                    multipleStatusView.showError("暂无数据");
                } else {
                    multipleStatusView.showContent();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the field is static, this value is seen by any code in the process, not just by
        // this instance.
        stopThread = false;
        LogUtils.i("onDestroy>>>>>>>>>>>>>>>>>>>>:" + stopThread);
    }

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

}
