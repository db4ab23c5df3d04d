/*
 * Runs a resource search screen for one course, with the course id and resource type read from the
 * launching Intent. Typing a query and pressing the search button or the keyboard search key asks
 * ResPresenter for page 1 of matching resources. Results come back through showDate, which
 * replaces or extends listModel and hides the history panel. Past queries are kept as one
 * comma-joined string in the "history" SharedPreferences and shown in a two-column grid, where
 * tapping one runs it again. Tapping a result picks a viewer mode from the file extension of its
 * uri and opens ResMediaAct with a Bundle that also carries the whole result list.
 */
package app_res2.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app_media.ui.ResMediaAct;

import app_res2.presenter.ResPresenter;
import app_res2.utls.ResType;
import app_res2.weigts.PercentLemon;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.res.ResourceBean;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/********************************************************************************************************************
 * @类描述：资源搜索页
 *
 ********************************************************************************************************************/
@Route(path = "/app_res/ResSearchAct")
public class ResSearchAct extends BaseActivity implements ICommIView, View.OnClickListener {

    private boolean isStartLoad = false;
    private ResPresenter presenter;
    /**
     * Course id from the bundle1 extra; it is sent with every search and put under key1 in every
     * Bundle passed to ResMediaAct.
     */
    private String Course_id;
    private BaseRecyclerAdapter<ResourceBean.DataBean> mAdapter;
    /**
     * Set when onRefresh sends a request, and cleared by showDate and onRefresh.
     */
    private boolean isCallRefresh = false;
    /**
     * Chooses the branch in showDate: while true, the next result replaces listModel. It starts
     * true and onRefresh sets it again before each request.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private TextView res_sranch_button;
    private LinearLayout res_scarch_all_history_layout;
    private TextView search_null_history_tv;
    private RecyclerView res_search_history;
    private ImageView search_clear_img;
    private BaseRecyclerAdapter<String> HistiryAdapter;
    private List<String> listhistory;
    QuitCourseDialog dialog;
    /**
     * Backing list of the result adapter; mAdapter is built over this same list and refreshed with
     * it, and it is also serialized into each Bundle for ResMediaAct.
     */
    private List<ResourceBean.DataBean> listModel = new ArrayList<>();
    /**
     * Resource type from the bundle2 extra, sent with every search request.
     */
    private String Res_Type;
    private AppCompatActivity mAct;
    private EditText search_edit;
    private Toolbar toolbar;
    private final Random random = new Random();
    @Override
    protected int getLayoutResId() {
        return R.layout.res_search_layout;
    }

    @Override
    protected void presenterInit() {
        // The activity is passed as both arguments, and init runs here; findView later calls
        // presenter.setMultipleStatusView, so this must have run before initView.
        presenter = new ResPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // mAct must be assigned before initBar, which calls setSupportActionBar through it.
        mAct = this;

        initBar();
        Course_id = getIntent().getStringExtra(Constants.bundle1);
        Res_Type = getIntent().getStringExtra(Constants.bundle2);
        findView();
    }
    private void initBar() {
        toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.res_search));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {//点击返回图标关闭页面
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * 初始化view
     */
    private void findView() {
        // Besides this class's own views, this assigns the inherited multipleStatusView,
        // refreshLayout and recyclerView, which initDate and the refresh methods use later, so
        // findView has to run before them.
        res_sranch_button = findViewById(R.id.res_sranch_button);
        res_sranch_button.setOnClickListener(this);
        search_edit = findViewById(R.id.search_edit);
        search_clear_img = findViewById(R.id.search_clear_img);
        search_clear_img.setOnClickListener(this);
        multipleStatusView = findViewById(R.id.multipleStatusView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.res_search_content);
        presenter.setMultipleStatusView(multipleStatusView);
        res_scarch_all_history_layout = findViewById(R.id.res_scarch_all_history_layout);
        search_null_history_tv = findViewById(R.id.search_null_history_tv);
        search_null_history_tv.setOnClickListener(this);
        res_search_history = findViewById(R.id.res_search_history);


        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button text doubles as a state flag: "搜索" while there is a query, empty
                // otherwise, and onClick closes the page when it is empty. When the query is
                // cleared, the history panel is shown and reloaded, and the result adapter is
                // refreshed with the current listModel, which keeps its old results.
                if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                    res_sranch_button.setText("搜索");
                    search_clear_img.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(search_edit.getText().toString())) {
                    res_scarch_all_history_layout.setVisibility(View.VISIBLE);
                    search_clear_img.setVisibility(View.GONE);
                    res_sranch_button.setText("");
                    initHistiryDate();
                    if (mAdapter != null) {
                        mAdapter.refresh(listModel);
                    }
                }
            }
        });


        // Only the IME search action is handled. With a query it hides the keyboard, searches,
        // saves the query and returns true to consume the event. With an empty query it shows a
        // toast and returns false, as it does for every other action.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                        KeyboardUtils.hideSoftInput(mAct);
                        //隐藏键盘
                        KeyboardUtils.hideSoftInput(mAct);

                        //调接口刷新搜索结果数据
                        initRefresh();
                        //保存搜索记录
                        if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                            Save(search_edit.getText().toString());
                        }
                        return true;
                    } else {
                        ToastUtils.showShort("请输入搜索内容");
                    }
                }
                return false;
            }
        });

        // History is loaded first; initDate then builds the result adapter and the refresh
        // callbacks over listModel.
        initHistiryDate();
        //初始化数据
        initDate();
    }

    /**
     * 接受请求数据结果(刷新、加载更多)
     * @param object
     */
    @Override
    public void showDate(Object object, String ... type) {
        // The result is cast to a List. Refresh branch: for example, with 20 old items and 10 new
        // ones, the list is cleared and ends with the 10 new ones. Load-more branch: an empty page
        // tells refreshLayout there is no more data, and the page is appended both to listModel
        // and to the adapter. If neither flag is set, the data is dropped, but the request flag is
        // still cleared and the history hidden.
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List) object);
            isRefresh = false;
            LogUtils.i("请求刷新数据"+listModel.size());
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            if (object!=null&&((List) object).size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            listModel.addAll((List) object);
            isLoadMore = false;
            mAdapter.loadMore((List) object);
        }
        isCallRefresh = false;
        res_scarch_all_history_layout.setVisibility(View.GONE);
    }
    /**
     * The search button finishes the activity while its text is empty, which afterTextChanged and
     * ClearDate arrange when there is no query. Otherwise it hides the keyboard, rebuilds the
     * adapter and listeners through initDate, runs the search and saves the query.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.res_sranch_button) {
            if (res_sranch_button.getText().toString().equals("")) {

                finish();
            } else {
                KeyboardUtils.hideSoftInput(mAct);
                //调接口刷新搜索结果数据
                initDate();
                initRefresh();
                //保存搜索记录
                if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                    Save(search_edit.getText().toString());
                }
            }
        } else if (i == R.id.search_clear_img) {
            ClearDate();

        } else if (i == R.id.search_null_history_tv) {
            historyClear();

        }
    }

    /**
     * 设置适配器和下拉刷新功能
     */
    private void initDate() {

        // The item click is skipped when the inherited onMoreClick(recyclerView) returns true;
        // otherwise ItemClick opens the item at that position in listModel.
        mAdapter = new BaseRecyclerAdapter<ResourceBean.DataBean>(listModel, R.layout.res_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ResourceBean.DataBean item, int position) {
                initAapter(holder, item, position);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!onMoreClick(recyclerView)) {
                    ItemClick(position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Pull-to-refresh and load-more are turned off on refreshLayout, so new results come only
        // from the search actions and the callbacks below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        // From the inherited recycler setup, a refresh callback re-sends the search, a
        // show-loading callback also shows the loading state first, and load-more does nothing.
        initRecyclerView(mAct, new CallBack() {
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
        // Login, logout and the resource-video refresh events from the RxBus re-run the search
        // with the current query text.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.Refresh_res_video)) {
                    LogUtils.i("MainCourseListFM life rxbus = " + event.getName());
                    LogUtils.i("页面返回刷新数据");
                    onRefresh();
                }
            }
        });
    }


    /**
     * Hides history, shows the loading state on multipleStatusView, then sends the request. The
     * loading state is expected to be replaced once the presenter reports back.
     */
    public void initRefresh() {
        res_scarch_all_history_layout.setVisibility(View.GONE);
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * Because isCallRefresh is cleared just before the check, each call sends a request. It always
     * asks for page 1 with the current edit text, Course_id and Res_Type, and marks isRefresh so
     * that showDate replaces the list.
     */
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getSearchRescourse(1, Course_id, Res_Type, search_edit.getText().toString());
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * 资源的点击事件
     *
     * @param position
     */
    private void ItemClick(int position) {
        // The extension is the text after the last '.' of the uri, compared ignoring case. For
        // example, "files/notes.PDF" gives "PDF", which opens callWebView. A uri with no dot gives
        // lastIndexOf -1, so the whole uri becomes the prefix. An empty uri does nothing. Office,
        // pdf and txt files go to the web view, images to the image view, html/htm/com to the
        // website view, and mp3 and mp4 to the video view. zytm paths are converted by
        // ResType.PathZytm first, and anything else shows a toast.
        listModel.get(position).getResult_type();
        String title = listModel.get(position).getTitle();
        String itme_id = listModel.get(position).getId();
        String path = listModel.get(position).getUri();
        String courseid = listModel.get(position).getPid();
        int progress = listModel.get(position).getProgress();
        String uri = listModel.get(position).getUri();
        String old_id = listModel.get(position).getOld_id();
        if (!TextUtils.isEmpty(uri)) {
            String reference_id = listModel.get(position).getReference_id();
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);
            listModel.get(position).getFormat_flag();
            String isopen = listModel.get(position).getIs_open();
            String paly_time = listModel.get(position).getPlay_time();
            // Any exception raised while building the Bundle or starting the activity is printed
            // and swallowed, so a tap that fails leaves the page unchanged.
            try {
                if ("doc".equalsIgnoreCase(prefix)
                        || "docx".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time);

                } else if ("jpeg".equalsIgnoreCase(prefix)
                        || "jpg".equalsIgnoreCase(prefix)
                        || "png".equalsIgnoreCase(prefix)
                        || "gif".equalsIgnoreCase(prefix)) {
                    callImageView(title, courseid, itme_id, path, itme_id, old_id, reference_id, isopen, paly_time);
                } else if ("html".equalsIgnoreCase(prefix)
                        || "com".equalsIgnoreCase(prefix)
                        || "htm".equalsIgnoreCase(prefix)) {
                    callWWWWebView(title, courseid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time);
                } else if ("mp3".equalsIgnoreCase(prefix)) {
                    // The item's image address becomes the video view's spare extra; a null or
                    // empty value is sent as "".
                    String sparsAddress = listModel.get(position).getUrl_image();
                    if (TextUtils.isEmpty(sparsAddress)) {
                        sparsAddress = "";
                    }
                    callVideoView(title, courseid, itme_id, path, itme_id, progress, old_id, sparsAddress, reference_id, isopen, paly_time);
                } else if ("mp4".equalsIgnoreCase(prefix)) {
                    String sparsAddress = listModel.get(position).getUrl_image();
                    if (TextUtils.isEmpty(sparsAddress)) {
                        sparsAddress = "";
                    }
                    callVideoView(title, courseid, itme_id, path, itme_id, progress, old_id, sparsAddress, reference_id, isopen, paly_time);
                } else if ("ppt".equalsIgnoreCase(prefix)
                        || "pptx".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time);
                } else if ("pdf".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time);
                } else if ("xls".equalsIgnoreCase(prefix)
                        || "xlsx".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time);
                } else if ("txt".equalsIgnoreCase(prefix)) {
                    callWebView(title, courseid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time);
                } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {
                    if (!TextUtils.isEmpty(path)) {
                        callWWWWebView(title, courseid, itme_id, ResType.getInstance().PathZytm(path), itme_id, old_id, reference_id, isopen, progress, paly_time);
                    }
                } else {
                    ToastUtils.showShort(R.string.tost_show_res_not);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The dialog is created once and reused. Its confirm callback calls presenter.editResoure with
     * the given course id unless the flag equals "not_H264", in which case it only closes.
     */
    private void ShowDialog(String str, String course_id, String flag) {
        if (dialog == null)
            dialog = new QuitCourseDialog(mAct);
        dialog.putInfo(str)
                .show()
                .callBack(new QuitCourseDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        if (!"not_H264".equals(flag)) {
                            presenter.editResoure(course_id);
                        }
                    }
                });
    }

    /**
     * 根据后缀显示对应的图标
     *
     * @param holder   通用控件
     * @param position 位置
     */
    @SuppressLint("ResourceType")
    private void initAapter(SmartViewHolder holder, ResourceBean.DataBean item, int position) {
        // Rows whose result type is "courseItemType.chapter" or "directory" show only the catalog
        // name and a folder icon. Every other row shows title, create time, a progress gauge
        // animated to the item's progress, and an icon chosen from the uri extension by the same
        // rule as ItemClick. Here swf, flv and avi also get the not_voide icon, as do unknown
        // extensions.
        String type = item.getResult_type();
        TextView catalogText = holder.getView(R.id.res_catalog_name);
        LinearLayout linearLayout = holder.getView(R.id.res_file_layout);

        LinearLayout res_progress_layout = holder.getView(R.id.res_progress_layout);
        PercentLemon lemonLeft = (PercentLemon) holder.getView(R.id.lemonRight);
        TextView res_catalog_f_num = holder.getView(R.id.res_catalog_f_num);

        if (type.equals("courseItemType.chapter") || type.equals("directory")) {
            catalogText.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            res_progress_layout.setVisibility(View.GONE);
            holder.text(R.id.res_catalog_name, item.getTitle());
            holder.image(R.id.res_image, R.mipmap.res_file);
        } else {
            float f = item.getProgress();
            String Result_type = item.getResult_type();
            catalogText.setVisibility(View.GONE);
            res_catalog_f_num.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            res_progress_layout.setVisibility(View.VISIBLE);
            holder.text(R.id.res_name, item.getTitle());
            holder.text(R.id.res_update_time, item.getCreate_time());
            lemonLeft.animatToPercent(f);
            String uri = item.getUri();
            if (!TextUtils.isEmpty(uri)) {
                String prefix = uri.substring(uri.lastIndexOf(".") + 1);
                try {
                    if ("doc".equalsIgnoreCase(prefix)
                            || "docx".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_word);
                    } else if ("jpeg".equalsIgnoreCase(prefix)
                            || "jpg".equalsIgnoreCase(prefix)
                            || "png".equalsIgnoreCase(prefix)
                            || "gif".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_image);
                    } else if ("html".equalsIgnoreCase(prefix)
                            || "htm".equalsIgnoreCase(prefix)
                            || "com".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    } else if ("mp3".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_audio);
                    } else if ("mp4".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_vodie);
                    } else if ( "swf".equalsIgnoreCase(prefix)
                            || "flv".equalsIgnoreCase(prefix)
                            || "avi".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.not_voide);
                    } else if ("ppt".equalsIgnoreCase(prefix)
                            || "pptx".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_ppt);
                    } else if ("pdf".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_pdf);
                    } else if ("xls".equalsIgnoreCase(prefix)
                            || "xlsx".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_word);
                    } else if ("txt".equalsIgnoreCase(prefix)
                            || "txt".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_txt);
                    } else if ("zytm".equalsIgnoreCase(prefix)
                            || "zytm".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    } else {
                        holder.image(R.id.res_image, R.mipmap.not_voide);
                    }
                    // Web result types override whatever icon the extension picked, so a weblink
                    // whose uri ends in ".pdf" still shows the web icon.
                    if ("resourceType.weblink".equalsIgnoreCase(Result_type)
                            || "resourceType.web".equalsIgnoreCase(Result_type)) {
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * setText("") already fires the TextWatcher, whose empty branch shows and reloads history and
     * refreshes the adapter; the lines after it repeat that state directly.
     */
    private void ClearDate() {
        search_edit.setText("");
        search_clear_img.setVisibility(View.GONE);
        res_sranch_button.setText("");
        if (mAdapter != null) {
            mAdapter.refresh(listModel);
        }
        initHistiryDate();
    }


    /**
     * The new query is put in front of the whole stored string. Stored "b,a," plus key "c" becomes
     * "c,b,a,", and an empty store gives "c,". Duplicates stay in storage; get removes them when
     * reading. commit writes synchronously, before initHistiryDate reads it again.
     */
    private void Save(String key) {
        SharedPreferences sp = getSharedPreferences("history", MODE_PRIVATE);
        String save_Str = sp.getString("history", "");
        String[] hisArrays = save_Str.split(",");//字符串转数组
        StringBuilder sb = new StringBuilder(key);
        for (int i = 0, j = hisArrays.length - 1; i < j; i++, j--) {//倒序数组
            String temp = hisArrays[j];
            hisArrays[j] = hisArrays[i];
            hisArrays[i] = temp;
        }
        sb.append("," + save_Str);
        sp.edit().putString("history", sb.toString()).commit();
    }

    /**
     * 删除搜索记录历史
     */
    private void historyClear() {
        // Overwrites the stored history with an empty string, then rebuilds the history grid from
        // it.
        SharedPreferences sp = getSharedPreferences("history", MODE_PRIVATE);
        sp.getString("history", "");
        sp.edit().putString("history", "").commit();
        initHistiryDate();
    }

    /**
     * Entries come out newest first, because Save prepends, and only the first copy of each query
     * is kept. For example, "c,b,c," splits into [c, b, c], since split drops trailing empty
     * strings, and gives [c, b]. The result is also stored in the listhistory field, which
     * initHistiryDate and its click handler read.
     */
    private List<String> get() {
        SharedPreferences sp = getSharedPreferences("history", MODE_PRIVATE);
        String save_Str = sp.getString("history", "");//没有数据则读取为"",不能读null
        String[] hisArrays = save_Str.split(",");//字符串转数组
        listhistory = new ArrayList<>();//用一个ArrayList去重

        List<String> list = new ArrayList<>();
        for (int i = 0; i < hisArrays.length; i++) {
            list.add(hisArrays[i]);
        }
        for (String s : list) {
            if (!listhistory.contains(s)) {
                listhistory.add(s);
            }
        }
        return listhistory;
    }

    /**
     * position indexes the raw stored entries, before the de-duplication that get applies.
     * Deleting 1 from "a,b,c," writes "a,c,".
     */
    private void delte(int position) {
        SharedPreferences sp = getSharedPreferences("history", MODE_PRIVATE);
        String[] hisArrays = sp.getString("history", "").split(",");
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < hisArrays.length; i++) {
            if (i != position) {
                sb.append(hisArrays[i] + ",");
            }
        }
        sp.edit().putString("history", sb.toString()).commit();
    }

    /**
     * 初始化搜索历史记录
     */
    private void initHistiryDate() {
        get();
        // get() is called for its side effect on listhistory. Each call builds a new two-column
        // grid layout manager and a new adapter, so the grid always matches what is stored.
        LogUtils.i(">>>>>数据："+listhistory.size());
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mAct, 2);
        res_search_history.setLayoutManager(layoutManager);
        res_search_history.setHasFixedSize(true);
        HistiryAdapter = new BaseRecyclerAdapter<String>(listhistory, R.layout.search_history_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                holder.text(R.id.search_history_tv, model);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(mAct, "点击子项" + listhistory.get(position), Toast.LENGTH_SHORT).show();

                // Setting the text fires the TextWatcher's non-empty branch, which turns the
                // button into a search button. The search then runs at once, and this path does
                // not save the query again.
                search_edit.setText(listhistory.get(position));

                //调接口刷新搜索结果数据
                initRefresh();
            }
        });
        res_search_history.setAdapter(HistiryAdapter);

    }

    /**
     * Website mode: key7 is "Website" and key8 is always "0", whatever progress is passed. key1 is
     * this page's course id, while key2 is the item's pid. String concatenation turns any null
     * value into the text "null". listModel is an ArrayList, so the Serializable cast holds. The
     * viewer is started for result with request code 1000.
     */
    private void callWWWWebView(String title, String course_id, String item_id, String path, String fileId, String old_id, String reference_id, String isopen, int progress, String paly_time) {

        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + this.Course_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "Website");
        bundle.putString(Constants.key8, "" + 0);
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, "");
        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);

    }

    /**
     * Same Bundle layout as callWWWWebView, but key7 is "webview" and key8 carries the item's
     * progress.
     */
    private void callWebView(String title, String course_id, String item_id, String path, String fileId, String old_id, String reference_id, String isopen, int progress, String paly_time) {

        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + this.Course_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "webview");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, "");
        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);

    }

    /**
     * Image mode: key7 is "image" and key8 is "0", since this method takes no progress argument.
     */
    private void callImageView(String title, String course_id, String item_id, String path, String fileId, String old_id, String reference_id, String isopen, String paly_time) {

        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + this.Course_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "image");
        bundle.putString(Constants.key8, "" + 0);
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, "");
        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);

    }

    /**
     * Video mode, used for both mp3 and mp4: key7 is "vedio", key8 carries the item's progress,
     * and the spare extra receives the item's image address instead of an empty string.
     */
    private void callVideoView(String title, String course_id, String item_id, String path, String fileId, int progress, String old_id, String spareAddress, String reference_id, String isopen, String paly_time) {

        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + this.Course_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "vedio");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putSerializable("ResBranchAct_List", (Serializable) listModel);
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, spareAddress);
        bundle.putString("reference_id", reference_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }
}
