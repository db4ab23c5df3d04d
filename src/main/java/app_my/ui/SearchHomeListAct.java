/*
 * Lists schools matching a search term and applies the one the user picks as the app's current
 * school. Every search path (the search button, the keyboard's search key, the clear icon,
 * emptying the text box and pull-to-refresh) runs through initRefresh or onRefresh. These call
 * SearchHomePresenter.getSchoolDomain, and the isCallRefresh flag blocks a second request until
 * showDate delivers the result to the adapter. Picking a row saves the school's ids, name and
 * addresses with SPUtils, wipes caches and two database tables, clears the user and posts
 * login_out on RxBus. Logged-in users must first confirm in a dialog, and a first launch then
 * routes to the main screen.
 */
package app_my.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import app_my.module.SearcHomeData;
import app_my.presenter.SearchHomePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.BaseApp;
import com.mimerio.foshans.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import wzk.db.SchoolMajorTabDao;
import wzk.db.SchoolTabDao;

/**
 * ARouter registers this screen under this path string, so other modules open it by route and not
 * by class reference.
 */
@Route(path = "/app_my/SearchHomeListAct")
public class SearchHomeListAct extends BaseActivity implements ICommIView, View.OnClickListener {

    private BaseRecyclerAdapter<SearcHomeData.DataBean> adapter;
    private SearchHomePresenter presenter;

    //是否请求数据的标记
    private boolean isCallRefresh = false;
    //是不是刷新
    private boolean isRefresh = true;

    /**
     * The adapter is built with this list, but showDate later points the field at each response's
     * list. The click handlers read the field, so a tapped position always indexes the list last
     * passed to adapter.refresh.
     */
    List<SearcHomeData.DataBean> listModle = new ArrayList<>();
    List<SearcHomeData.DataBean> tempList = new ArrayList<>();


    private TextView res_sranch_button;
    private EditText search_edit;
    private ImageView search_clear_img;
    private ImageView home_search_brack;
    private LinearLayout linlayout_brack;
    /**
     * The dialog is created on the first logged-in selection and reused for later ones.
     */
    QuitCourseDialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.home_layout_list;
    }

    @Override
    protected void presenterInit() {
        presenter = new SearchHomePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerview);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);
        presenter.setRefreshLayout(refreshLayout);
        res_sranch_button = (TextView) findViewById(R.id.res_sranch_button);
        res_sranch_button.setOnClickListener(SearchHomeListAct.this);


        search_edit = (EditText) findViewById(R.id.search_edit);
        search_clear_img = (ImageView) findViewById(R.id.search_clear_img);
        search_clear_img.setOnClickListener(this);
        linlayout_brack = (LinearLayout) findViewById(R.id.linlayout_brack);
        linlayout_brack.setOnClickListener(this);

        // The in-screen back control stays hidden until isFirstInApp is true. Only the
        // first-launch branch of the item click sets that flag.
        if (!SPUtils.getInstance().getBoolean("isFirstInApp", false)) {
            linlayout_brack.setVisibility(View.INVISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //创建适配器..
        adapter =
                new BaseRecyclerAdapter<SearcHomeData.DataBean>(listModle, R.layout.home_layout_list_itme) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, SearcHomeData.DataBean item, int position) {
                        holder.text(R.id.home_list_item, item.getSchool_name());
                    }
                }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // When logged in, nothing is stored yet. The choice is applied only if the
                        // user confirms the dialog, whose callback repeats the logged-out in-app
                        // steps.
                        if (User.getInstance().isLogin()) {//用户已经登陆，切换域名提示用户 退出登陆
                            ShowDialog2("切换学校之后需求重新登录！", 0, listModle.get(position));
                        } else {
                            // For a logged-out switch inside the app, the school is saved before
                            // Clean runs. Clean deletes caches and table rows but not these
                            // SPUtils keys. The login_out event is posted for other screens, and
                            // then this screen closes back to the caller.
                            if (SPUtils.getInstance().getBoolean("isFirstInApp")) {//应用内切换域名
                                setDataList(listModle.get(position));
                                Clean();
                                User.getInstance().cleanInfo();
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.login_out));
                                finish();
                            } else {//第一次进入应用
                                // On a first launch the steps match the branch above, plus two
                                // more. The flag is set, which makes the back control visible on
                                // later visits. The main screen is then opened through the splash
                                // router with an empty bundle before finishing.
                                setDataList(listModle.get(position));
                                SPUtils.getInstance().put("isFirstInApp", true);
                                Clean();
                                User.getInstance().cleanInfo();
                                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.login_out));
                                Bundle bundle = new Bundle();
                                MyARouter.StartSplashActARouter("/pelderix/MainuiAct", bundle, SearchHomeListAct.this);
                                finish();
                            }
                        }
                    }
                });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);//防止动画，因为局部刷新的时候，可能会调用此方法
        // Load-more is off because each response replaces the whole list in showDate. Only
        // pull-to-refresh is wired.
        refreshLayout.setEnableLoadMore(false);
        //刷新回调
        initRecyclerView(this, new CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
            }

            @Override
            public void getShowLoading() {

            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing only shows the clear icon; a search waits for the button or the keyboard
                // key. When the text becomes empty, the icon hides and the list reloads with an
                // empty query.
                if (
                        !TextUtils.isEmpty(search_edit.getText().toString())) {
                    search_clear_img.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(search_edit.getText().toString())) {
                    search_clear_img.setVisibility(View.GONE);
                    initRefresh();
                }
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a request. Returning true consumes it,
                // and any other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(SearchHomeListAct.this);
                    initRefresh();
                    return true;
                }
                return false;
            }
        });
        // The first load runs as soon as the views are wired, with the empty text box as the
        // query.
        initRefresh();
    }

    //展示返回的API数据
    @Override
    public void showDate(Object model, String... type) {
        // The response is cast straight to SearcHomeData, and the type arguments are not read.
        // Clearing isCallRefresh here is what lets onRefresh send the next request.
        SearcHomeData searcHomeData = (SearcHomeData) model;
        listModle = searcHomeData.getData();
        isCallRefresh = false;
        if (adapter != null) {
            adapter.refresh(listModle);
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);//恢复没有更多数据的原始状态 ,此时没有更多数据先屏蔽掉

        }

    }

    //首次启动刷新
    public void initRefresh() {
        // Resetting the guard forces a new request even if an earlier one never reported back.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    //刷新数据，父类回调
    public void onRefresh() {
        // While a request is outstanding, later calls only log. The query is the current text box
        // content, and it may be an empty string.
        if (!isCallRefresh) {//非请求数据状态
            isRefresh = true;//刷新状态，当数据为空时判断当前最新的数组个数
            isCallRefresh = true;
            presenter.getSchoolDomain(search_edit.getText().toString());
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The search button hides the keyboard before reloading. The clear icon empties the
        // results, and the back control simply finishes.
        switch (v.getId()) {
            case R.id.res_sranch_button://搜索
                KeyboardUtils.hideSoftInput(this);
                initRefresh();

                break;
            case R.id.search_clear_img: //清除

                // ClearDate's setText("") triggers the text watcher's empty-text branch, which
                // calls initRefresh before this line runs.
                ClearDate();
                initRefresh();
                break;

            case R.id.linlayout_brack: //返回
                finish();
                break;


        }
    }

    /**
     * The current list is emptied in place and handed to the adapter, so no stale rows stay
     * visible while the next request runs.
     */
    private void ClearDate() {
        search_edit.setText("");
        search_clear_img.setVisibility(View.GONE);
        listModle.clear();
        if (adapter != null) {
            adapter.refresh(listModle);
        }
    }


    /**
     * 从Adapter中取得数据 把它存进sharepeference
     */
    public void setDataList(SearcHomeData.DataBean datalist) {
        LogUtils.i("存储的" + datalist.toString());
        if (null != datalist) {
            // These six keys hold the chosen school's id, forum id, name, domain, update URL and
            // web address. Each selection overwrites the keys from the previous one.
            SPUtils.getInstance().put("seachhome_school_id", datalist.getSchool_id());
            SPUtils.getInstance().put("seachhome_bbs_id", datalist.getForum_id());
            SPUtils.getInstance().put("seachhome_schoolname", datalist.getSchool_name());
            SPUtils.getInstance().put("seachhome_domain_name", datalist.getDomain_system());
            SPUtils.getInstance().put("seachhome_domain_name_updata", datalist.getUrl_address());
            SPUtils.getInstance().put("seachhome_webaddress", datalist.getWeb_address());

        }

    }


    /**
     * The msg text is shown in a QuitCourseDialog. The school is applied only when the dialog's
     * callOnclick fires; otherwise nothing is stored.
     */
    private void ShowDialog2(String msg, int flag, SearcHomeData.DataBean data) {
        if (dialog == null) {
            dialog = new QuitCourseDialog(this);
        }
        dialog.putInfo(msg).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                setDataList(data);
                Clean();
                User.getInstance().cleanInfo();
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.login_out));
                finish();
            }
        });

    }

    /**
     * 清空缓存
     */
    private void Clean() {
        // Clean empties the CacheUtils cache, the app's root custom directory, and the internal
        // and external caches. It then deletes every row of the school-major and school tables
        // through the application's DAO session. This runs after setDataList, so the new school's
        // SPUtils keys survive.
        CacheUtils.getInstance().clear();
        CleanUtils.cleanCustomDir(Constants.path.root);
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanExternalCache();
        SchoolMajorTabDao majorTabDao = BaseApp.getInstance().getDaoSession().getSchoolMajorTabDao();
        majorTabDao.deleteAll();
        SchoolTabDao schoolTabDao = BaseApp.getInstance().getDaoSession().getSchoolTabDao();
        schoolTabDao.deleteAll();
        caculateCacheSize();
    }

    /**
     * 计算缓存目录大小
     */
    private void caculateCacheSize() {
        // The size of getCacheDir is summed with getDirSize and formatted only when it is above
        // zero.
        long fileSize = 0;
        File filesDir = getCacheDir();

        fileSize += getDirSize(filesDir);
        if (fileSize > 0) {
            formatFileSize(fileSize);
        }

    }

    /**
     * 递归
     * 取得文件夹大小
     *
     * @param dir
     * @return
     */
    public static long getDirSize(File dir) {
        // A null or non-directory argument yields 0. Otherwise both file lengths and each
        // subdirectory's own length are added, and the method recurses into each subdirectory. For
        // example, files of 100 and 200 bytes plus a subfolder holding a 50-byte file give 350
        // plus the subfolder entry's length.
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    public static String formatFileSize(long fileS) {
        // Binary units are chosen by threshold, and the "#.00" pattern always prints two decimals.
        // For example, 1536 gives 1536/1024 = 1.5, formatted as "1.50KB", and 500 gives "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 遍历搜索的历史纪录哪有值就添加
     * 没有值为空的List
     *
     * @return
     */
    public List<SearcHomeData.DataBean> getDataList(String tag) {
        // The JSON list stored under tag is read back with SPUtils and parsed by Gson into
        // DataBean objects. A missing or empty string returns a new empty list without parsing.
        List<SearcHomeData.DataBean> datalist = new ArrayList<SearcHomeData.DataBean>();
        String strJson = SPUtils.getInstance().getString(tag);
        LogUtils.i("获取一的哟没有是" + strJson);
        if (null == strJson || "".equals(strJson)) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<SearcHomeData.DataBean>>() {
        }.getType());
        return datalist;

    }


}
