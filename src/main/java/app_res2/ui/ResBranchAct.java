/*
 * Shows a pull-to-refresh, paged list of course resources and opens the tapped resource in
 * ResMediaAct. ResPresenter fetches pages with getBranchRescourse and hands each result back
 * through showDate. The isRefresh and isLoadMore flags tell showDate whether to replace the list
 * or append to it. Three lists are kept: listModel holds every loaded row, TemplistModel holds the
 * rows that pass the current type filter, and listdataModel is what the adapter shows. Row icons
 * and the way a tapped row is opened both depend on the file extension at the end of the row's
 * uri.
 */
package app_res2.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app_media.ui.ResMediaAct;

import app_res2.presenter.ResPresenter;
import app_res2.utls.ResType;
import app_res2.weigts.PercentLemon;

import com.alibaba.android.arouter.facade.annotation.Route;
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

//资源分支展示页面
@Route(path = "/app_res/ResBranchAct")
public class ResBranchAct extends BaseActivity implements ICommIView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Holds this activity. It is the Context for the intents and the dialog, and it is what the
     * back button finishes.
     */
    private AppCompatActivity mAct;
    private ImageView back_iv;
    private TextView tv_title;
    private ResPresenter resPresenter;
    /**
     * Built in initDate over listdataModel. Every row is bound through initAapter.
     */
    private BaseRecyclerAdapter<ResourceBean.DataBean> mAapter;
    private ImageView res_scarch_iamgem;
    private ImageView res_branch_image;
    Toolbar toolbar;
    private boolean isStartLoad = false;
    /**
     * Set to true in onRefresh when a page-1 request goes out, and cleared again in showDate once
     * a result arrives.
     */
    private boolean isCallRefresh = false;
    /**
     * Tells showDate that the next result replaces the whole list. Set by onRefresh and cleared
     * once that result is shown.
     */
    private boolean isRefresh = false;
    /**
     * Tells showDate that the next result is an extra page to append. Set by the load-more
     * callback and cleared once handled.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page number sent to the presenter. onRefresh resets it to 1 and each load-more
     * adds 1.
     */
    private int page = 1;
    /**
     * Every row loaded so far, across all pages. It is the source for the "all" view and for the
     * item details read in ItemClick.
     */
    private List<ResourceBean.DataBean> listModel = new ArrayList<>();
    /**
     * Rows from listModel whose type contains the current filter. BranchDate rebuilds it.
     */
    private List<ResourceBean.DataBean> TemplistModel = new ArrayList<>();
    /**
     * The list the adapter is bound to. BranchDate and showDate clear it and refill it from one of
     * the other two lists.
     */
    private List<ResourceBean.DataBean> listdataModel = new ArrayList<>();
    QuitCourseDialog dialog;
    TabLayout institutionTablayout;
    /**
     * False while a refresh is in flight and true after any result arrives. Tab selections are
     * ignored while it is false.
     */
    private boolean isLadingData = false;
    private String type;
    private String Course_id;
    private String Res_Type;
    /**
     * Current filter string: "all", "doc", "pdf", "xls", "ppt" or "txt". ItemClick and the launch
     * methods use it to choose between listModel and TemplistModel.
     */
    private String types = "all";
    private final Random random = new Random();

    @Override
    protected int getLayoutResId() {
        return R.layout.res_branch_layout;
    }

    @Override
    protected void presenterInit() {
        // The activity is passed twice. As the ICommIView it can receive the presenter's results
        // through showDate.
        resPresenter = new ResPresenter(this, this);
        resPresenter.init();
    }

    @Override
    public void initView() {
        // initBar must run first, because initDate uses recyclerView, refreshLayout and
        // multipleStatusView, and initBar is what looks them up.
        initBar();
        initDate();
    }

    private void initTab() {
        // Fixed mode lays out all six tabs at once instead of making them scroll.
        institutionTablayout.setTabMode(TabLayout.MODE_FIXED);
        String[] tabs = {getString(R.string.all), getString(R.string.word), getString(R.string.pdf), getString(R.string.excel), getString(R.string.ppt), getString(R.string.txt)};
        for (int i = 0; i < tabs.length; i++) {
            // Each tab's tag is its Integer index. onTabSelected compares tag.toString() with "0"
            // to "5", so the order of the tabs array must match the filter strings in that switch.
            institutionTablayout.addTab(institutionTablayout.newTab().setText(tabs[i]).setTag(i));
        }
        institutionTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selections made before the first result arrives, or during a refresh, do
                // nothing. This keeps the list from being filtered while listModel is still being
                // replaced.
                if (isLadingData) {
                    switch (tab.getTag().toString()) {
                        case "0":
                            // Every filter case turns pull-to-refresh off after filtering.
                            refreshLayout.setEnableRefresh(false);
                            BranchDate("all");
                            break;
                        case "1":
                            BranchDate("doc");
                            refreshLayout.setEnableRefresh(false);
                            break;
                        case "2":
                            refreshLayout.setEnableRefresh(false);
                            BranchDate("pdf");
                            break;
                        case "3":
                            refreshLayout.setEnableRefresh(false);
                            // The Excel tab filters with "xls". Because BranchDate uses contains,
                            // rows whose type is "xlsx" also match.
                            BranchDate("xls");
                            break;
                        case "4":
                            refreshLayout.setEnableRefresh(false);
                            BranchDate("ppt");
                            refreshLayout.setEnableRefresh(false);
                            break;
                        case "5":
                            BranchDate("txt");
                            refreshLayout.setEnableRefresh(false);
                            break;
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selects the first tab, the "all" view.
        institutionTablayout.getTabAt(0).select();
    }

    private void initBar() {
        mAct = this;
        institutionTablayout = findViewById(R.id.mainui_tabl_main);
        // The "res_type" extra is only used as the page title. The course id and resource type
        // used for requests come from Constants.key2 and Constants.key3.
        type = getIntent().getStringExtra("res_type");
        Course_id = getIntent().getStringExtra(Constants.key2);
        Res_Type = getIntent().getStringExtra(Constants.key3);
        tv_title = findViewById(R.id.tv_title);
        back_iv = findViewById(R.id.back_iv);
        tv_title.setText(type);
        back_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAct.finish();
            }
        });
        res_scarch_iamgem = findViewById(R.id.res_scarch_scarch_iamge);
        res_branch_image = findViewById(R.id.res_branch_image);
        // Hides one toolbar icon and turns the other into a search button by giving it the search
        // image and a click handler.
        res_scarch_iamgem.setVisibility(View.GONE);
        res_branch_image.setImageResource(R.mipmap.search_x);
        res_branch_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens ResSearchAct with the same course id and resource type this page loads.
                // onClick does the same for the search_edit view.
                Intent intent = new Intent(mAct, ResSearchAct.class);
                intent.putExtra(Constants.bundle1, Course_id);
                intent.putExtra(Constants.bundle2, Res_Type);
                startActivity(intent);
            }
        });
        // These three views go into fields not declared in this class, and initDate and showDate
        // read them.
        multipleStatusView = findViewById(R.id.multipleStatusView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.res_branch_content);
        // resPresenter must already exist here, so this relies on presenterInit having run before
        // initView.
        resPresenter.setMultipleStatusView(multipleStatusView);
        // The type tab bar starts hidden.
        institutionTablayout.setVisibility(View.GONE);
    }

    @Override
    public void showDate(Object object, String... type) {
        // Refresh result: it replaces listModel, then copies it into listdataModel. The visible
        // list therefore returns to the full set, while the types field keeps its previous value.
        if (isRefresh) {
            listModel.clear();
            // The presenter's object must be a List of ResourceBean.DataBean. This unchecked cast
            // throws ClassCastException otherwise.
            listModel.addAll((List<ResourceBean.DataBean>) object);
            isRefresh = false;
            listdataModel.clear();
            listdataModel.addAll(listModel);
            mAapter.refresh(listdataModel);
            refreshLayout.finishRefresh();
            // Clears an earlier no-more-data state, so load-more works again after the list has
            // been reloaded.
            refreshLayout.setNoMoreData(false);
        } else if (isLoadMore) {
            List<ResourceBean.DataBean> list = (List<ResourceBean.DataBean>) object;

            LogUtils.i("上拉加载的第" + page);
            LogUtils.i("没有更多的数据" + list.size());
            // An empty page means the server has no more rows. For example, if page 3 returns 0
            // items, the footer switches to its no-more-data state.
            if (list.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            LogUtils.i("进来上拉加载更多里面:" + isRefresh);
            // New rows are appended to listModel and handed to the adapter's loadMore. listModel
            // stays the full ordered set that ItemClick indexes into.
            listModel.addAll((List<ResourceBean.DataBean>) object);
            isLoadMore = false;
            mAapter.loadMore(((List<ResourceBean.DataBean>) object));
        }
        // Any result, whether refresh or load-more, re-enables tab filtering and marks the request
        // as finished.
        isLadingData = true;
        isCallRefresh = false;
    }

    private void initDate() {
        mAapter = new BaseRecyclerAdapter<ResourceBean.DataBean>(listdataModel, R.layout.res_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ResourceBean.DataBean model, int position) {
                // Binding goes to initAapter, which decides between the directory and resource
                // layouts for each row.
                initAapter(holder, model, position);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the resource only when onMoreClick returns false for the recycler
                // view.
                if (!onMoreClick(recyclerView)) {
                    ItemClick(position);
                }

            }
        });
        recyclerView.setAdapter(mAapter);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // The callback connects the base class's refresh, load-more and loading triggers to this
        // page's request logic.
        initRecyclerView(mAct, listdataModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // The page number is advanced and the flags are set before the request goes out,
                // so showDate treats the result as an append.
                page++;
                isLoadMore = true;
                isRefresh = false;
                /*
                 * 分页请求下一页
                 * */
                resPresenter.getBranchRescourse(page, Course_id, Res_Type);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });

        // First load: shows the loading state, then requests page 1.
        initRefresh();

        resPresenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rx) {
                //登录成功、退出登录或资源刷新事件

                if (TextUtils.equals(rx.getName(), Constants_Rxbus.login_success) || TextUtils.equals(rx.getName(), Constants_Rxbus.login_out)
                        || TextUtils.equals(rx.getName(), Constants_Rxbus.Refresh_res_video)) {
                    LogUtils.i("MainCourseListFM life rxbus = " + rx.getName());
                    //刷新数据
                    LogUtils.i("页面返回刷新数据");
                    onRefresh();
                }
            }
        });
    }

    /**
     * Shows the full-screen loading view before the page-1 request. Plain pull-to-refresh calls
     * onRefresh directly and skips this.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // Page goes back to 1, so a load-more after this refresh asks for page 2.
        page = 1;
        isCallRefresh = false;
        // isCallRefresh was just set to false, so this branch runs on every call. It marks the
        // request as a refresh and blocks tab filtering until showDate runs.
        if (!this.isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            isLadingData = false;
            resPresenter.getBranchRescourse(page, Course_id, Res_Type);
        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * Reads the tapped row's details and opens it in a viewer chosen from the extension of its
     * uri.
     */
    private void ItemClick(int position) {
        String Result_type; //课程节点类型
        String title; //资源名称
        String itme_id;
        String path;
        String uri;
        int progress;

        String pid;
        String old_id;


        // With a filter active, the tapped position points into the filtered list. In the "all"
        // view it points into listModel.
        if (types.equals("all")) {
            Result_type = listModel.get(position).getResult_type();
            title = listModel.get(position).getTitle();
            itme_id = listModel.get(position).getId();
            path = listModel.get(position).getUri();
            progress = listModel.get(position).getProgress();
            uri = listModel.get(position).getUri();
            listModel.get(position).getFormat_flag();
            pid = listModel.get(position).getPid();
            old_id = listModel.get(position).getOld_id();
        } else {
            Result_type = TemplistModel.get(position).getResult_type();
            title = TemplistModel.get(position).getTitle();
            itme_id = TemplistModel.get(position).getId();
            path = TemplistModel.get(position).getUri();
            progress = TemplistModel.get(position).getProgress();
            uri = TemplistModel.get(position).getUri();
            TemplistModel.get(position).getFormat_flag();
            pid = listModel.get(position).getPid();
            old_id = listModel.get(position).getOld_id();
        }
        String reference_id = listModel.get(position).getReference_id();
        String isopen = listModel.get(position).getIs_open();
        String paly_time = listModel.get(position).getPlay_time();

        Log.i("wzk", "CourseListFM   " + Result_type);
        //根据文件后缀判断资源类型并跳转
        if (!TextUtils.isEmpty(uri)) {
            // The text after the last dot is the extension. For example, "files/report.PDF" gives
            // "PDF", which matches "pdf" because the checks ignore case. A uri with no dot yields
            // the whole string, since lastIndexOf returns -1 and adding 1 gives 0.
            String prefix = uri.substring(uri.lastIndexOf(".") + 1);
            try {
                if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {//document
                    // Documents, PDFs, spreadsheets, slides and text files all open in "webview"
                    // mode. Web pages and zytm files open in "Website" mode.
                    callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");
                } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix)
                        || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {//Image
                    callImageView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, paly_time);
                } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)) {//网页
                    callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "Website");

                } else if ("mp3".equalsIgnoreCase(prefix)) {//音频

                    // The row's image URL becomes the cover passed to the player, with an empty
                    // string used when it is missing.
                    String sparsAddress = listModel.get(position).getUrl_image();
                    if (TextUtils.isEmpty(sparsAddress)) {
                        sparsAddress = "";
                    }
                    // Audio and video both use callVideoView and pass the same arguments.
                    callVideoView(title, pid, itme_id, path, itme_id, progress, old_id, sparsAddress, reference_id, isopen, paly_time);

                } else if ("mp4".equalsIgnoreCase(prefix)) {//视频
                    String sparsAddress = listModel.get(position).getUrl_image();
                    if (TextUtils.isEmpty(sparsAddress)) {
                        sparsAddress = "";
                    }
                    callVideoView(title, pid, itme_id, path, itme_id, progress, old_id, sparsAddress, reference_id, isopen, paly_time);
                } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {//pptt
                    callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");

                } else if ("pdf".equalsIgnoreCase(prefix)) {//pdf
                    callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");

                } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {//excl
                    callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");

                } else if ("txt".equalsIgnoreCase(prefix)) {//txt
                    callWebView(title, pid, itme_id, path, itme_id, old_id, reference_id, isopen, progress, paly_time, "webview");

                } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {//zytm

                    // Zytm rows open only when the path is non-empty. The path is first converted
                    // by ResType.PathZytm and then shown as a website.
                    if (!TextUtils.isEmpty(path)) {
                        callWebView(title, pid, itme_id, ResType.getInstance().PathZytm(path), itme_id, old_id, reference_id, isopen, progress, paly_time, "Website");

                    }
                } else {
                    // Any other extension shows a toast that the resource cannot be opened.
                    ToastUtils.showShort(R.string.tost_show_res_not);
                }
            } catch (Exception e) {
                // Any exception while opening is printed and swallowed, so a bad row does not
                // crash the page.
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is created once and then reused, with new text each time. Confirming calls
     * editResoure on the path unless the flag is "not_H264".
     */
    private void ShowDialog(String str, final String path, final String flag) {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo(str).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (!("not_H264".equals(flag))) {
                    resPresenter.editResoure(path);
                }

            }
        });
    }

    /**
     * Chapter and directory rows show only their title and a folder icon. Resource rows show
     * title, creation time, an animated progress bar and an icon chosen by extension. Every
     * visibility is set explicitly on both branches because holders are reused for both kinds of
     * row.
     */
    @SuppressLint("ResourceType")
    private void initAapter(SmartViewHolder holder, ResourceBean.DataBean model, int position) {
        String type = model.getResult_type();//得到当前的资源类型 是目录还是资源
        TextView catalogText = ((TextView) holder.getView(R.id.res_catalog_name));//目录的文本
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.res_file_layout);// 得到资源的布局
        LinearLayout res_progress_layout = (LinearLayout) holder.getView(R.id.res_progress_layout); // 得到资源进度的布局
        PercentLemon lemonLeft = (PercentLemon) holder.getView(R.id.lemonRight);//进度布局
        TextView res_catalog_f_num = ((TextView) holder.getView(R.id.res_catalog_f_num));// 显示 个数

        // Both "courseItemType.chapter" and "directory" count as folder rows. A null result type
        // would throw a NullPointerException here.
        if (type.equals("courseItemType.chapter") || type.equals("directory")) {
            catalogText.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            res_progress_layout.setVisibility(View.GONE);
            catalogText.setText(model.getTitle());
            holder.image(R.id.res_image, R.mipmap.res_file);
        } else {

            // The progress value is animated on the PercentLemon view each time the row is bound.
            float f = model.getProgress();
            String Result_type = model.getResult_type();//得到当前的 的子节点
            catalogText.setVisibility(View.GONE);
            res_catalog_f_num.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            res_progress_layout.setVisibility(View.VISIBLE);
            //资源标题
            holder.text(R.id.res_name, model.getTitle());
            //资源更新时间
            holder.text(R.id.res_update_time, model.getCreate_time());
            //动画百分比开始 lemonLeft
            lemonLeft.animatToPercent(f);
            String uri = model.getUri();
            // If the uri is empty, the icon is not set in this branch, and a reused holder keeps
            // whatever icon it showed before.
            if (!TextUtils.isEmpty(uri)) {
                // Same extension rule as ItemClick, so a row's icon and the way it opens come from
                // the same suffix.
                String prefix = uri.substring(uri.lastIndexOf(".") + 1);
                try {
                    if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {//document
                        holder.image(R.id.res_image, R.mipmap.res_word);
                    } else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix)
                            || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)) {//Image

                        holder.image(R.id.res_image, R.mipmap.res_image);
                    } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)) {//网页
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    } else if ("mp3".equalsIgnoreCase(prefix)) {//音频
                        holder.image(R.id.res_image, R.mipmap.res_audio);
                    } else if ("mp4".equalsIgnoreCase(prefix)) {//视频
                        holder.image(R.id.res_image, R.mipmap.res_vodie);
                    } else if ("swf".equalsIgnoreCase(prefix) || "flv".equalsIgnoreCase(prefix) || "avi".equalsIgnoreCase(prefix)) {//视频
                        // Swf, flv and avi get the same icon as unknown types, and ItemClick has
                        // no case for them, so tapping them shows the toast.
                        holder.image(R.id.res_image, R.mipmap.not_voide);
                    } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {//pptt
                        holder.image(R.id.res_image, R.mipmap.res_ppt);
                    } else if ("pdf".equalsIgnoreCase(prefix)) {//pdf
                        holder.image(R.id.res_image, R.mipmap.res_pdf);
                    } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {//excl
                        // Excel files reuse the Word icon.
                        holder.image(R.id.res_image, R.mipmap.res_word);
                    } else if ("txt".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)) {//txt
                        holder.image(R.id.res_image, R.mipmap.res_txt);
                    } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {//zytm
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    } else {
                        holder.image(R.id.res_image, R.mipmap.not_voide);
                    }

                    // Web-link result types always get the web icon, whatever their extension.
                    // This check runs after the extension check so it can override it.
                    if ("resourceType.weblink".equalsIgnoreCase(Result_type) || "resourceType.web".equalsIgnoreCase(Result_type)) {
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the search_edit view is handled. It opens search with the same extras as the
        // toolbar search icon.
        if (id == R.id.search_edit) {
            Intent intent = new Intent(mAct, ResSearchAct.class);
            intent.putExtra(Constants.bundle1, Course_id);
            intent.putExtra(Constants.bundle2, Res_Type);
            startActivity(intent);
        }
    }

    /**
     * Records the filter in types and rebuilds listdataModel from listModel, either copied whole
     * for "all" or matched by type. The adapter is refreshed only once it exists.
     */
    private void BranchDate(String type) {
        types = type;
        if (type.equals("all")) {
            listdataModel.clear();
            listdataModel.addAll(listModel);
            if (mAapter != null) {
                mAapter.refresh(listdataModel);
            }
        } else {
            // Filtering only runs when listModel has rows.
            if (listModel != null && listModel.size() > 0) {
                TemplistModel.clear();
                int modeSzie = listModel.size();
                for (int i = 0; i < modeSzie; i++) {
                    // This is a substring match on getType. For example, filter "doc" keeps types
                    // "doc" and "docx", and a row with a null type would throw.
                    if (listModel.get(i).getType().contains(type)) {
                        TemplistModel.add(listModel.get(i));
                    }
                }
            }
            listdataModel.clear();
            listdataModel.addAll(TemplistModel);
            if (mAapter != null) {
                mAapter.refresh(listdataModel);
            }
        }
    }

    private void selectPage(int index) {
    }

    /***
     * 普通的webView 浏览器 new
     *
     * @param name   课程名称
     * @param id     课程ID
     * @param item   子节点目录
     * @param paths  地址
     * @param source 文件ID
     * @param progress1 进度
     */
    private void callWebView(String name, String id, String item, String paths, String source, String old_id, String reference_id, String isopen, int progress1, String paly_time, String webviewType) {
        // Packs the row into one Bundle and starts ResMediaAct for a result with request code
        // 1000. The webviewType argument becomes key7 and selects "webview" or "Website" mode.
        Bundle[ ] data = new Bundle[1];
        data[0] = new Bundle();
        // Concatenating with "" turns a null into the text "null", so these keys always hold a
        // non-null string.
        data[0].putString(Constants.key1, Course_id + "");
        data[0].putString(Constants.key2, id + "");
        data[0].putString(Constants.key3, item + "");
        data[0].putString(Constants.key4, paths + "");
        data[0].putString(Constants.key5, name + "");
        data[0].putString(Constants.key6, "res");
        data[0].putString(Constants.key7, webviewType);
        // The progress is sent as a decimal string. For example, 40 becomes "40".
        data[0].putString(Constants.key8, progress1 + "");
        data[0].putString(Constants.key9, "ResBranchAct");

        // The whole list the user is browsing is handed to the viewer: listModel for "all",
        // otherwise TemplistModel. ArrayList is Serializable, so the cast holds for these fields.
        if (types.equals("all")) {
            data[0].putSerializable("ResBranchAct_List", (Serializable) listModel);
        } else {
            data[0].putSerializable("ResBranchAct_List", (Serializable) TemplistModel);
        }

        data[0].putString(Constants._member_old_id, old_id);
        // The spare extra is empty for web views. Only callVideoView fills it with a cover image.
        data[0].putString(Constants.spare, "");
        data[0].putString("reference_id", reference_id);
        data[0].putString("is_open", isopen);
        data[0].putString("paly_time", paly_time);

        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(data[0]);
        startActivityForResult(intent, 1000);

    }

    /***
     * for imageView
     *
     * @param name   课程名称
     * @param id     课程ID
     * @param item   子节点目录
     * @param paths  地址
     * @param source 文件ID
     */
    private void callImageView(String name, String id, String item, String paths, String source, String old_id, String reference_id, String isopen, String paly_time) {
        // Same extras as callWebView, but the mode is "image" and progress is always "0".
        Bundle[ ] data = new Bundle[1];
        data[0] = new Bundle();
        data[0].putString(Constants.key1, Course_id + "");
        data[0].putString(Constants.key2, id + "");
        data[0].putString(Constants.key3, item + "");
        data[0].putString(Constants.key4, paths + "");
        data[0].putString(Constants.key5, name + "");
        data[0].putString(Constants.key6, "res");
        data[0].putString(Constants.key7, "image");
        data[0].putString(Constants.key8, "0");
        data[0].putString(Constants.key9, "ResBranchAct");

        if (types.equals("all")) {
            data[0].putSerializable("ResBranchAct_List", (Serializable) listModel);
        } else {
            data[0].putSerializable("ResBranchAct_List", (Serializable) TemplistModel);
        }
        data[0].putString(Constants._member_old_id, old_id);
        data[0].putString(Constants.spare, "");
        data[0].putString("reference_id", reference_id);
        data[0].putString("is_open", isopen);
        data[0].putString("paly_time", paly_time);

        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(data[0]);
        startActivityForResult(intent, 1000);

    }

    /***
     * webview player new
     *
     * @param name          课程名称
     * @param id            课程ID
     * @param item          子节点目录
     * @param paths         地址
     * @param source        文件ID
     * @param progress      进度
     * @param u_image       图片 或视频
     * @param reference_id  引用ID
     */
    private void callVideoView(String name, String id, String item, String paths, String source, int progress, String old_id, String u_image, String reference_id, String isopen, String paly_time) {
        // Same extras as callWebView, with mode "vedio", the row's real progress, and the cover
        // image in the spare extra. Both mp3 and mp4 rows come here.
        Bundle[ ] data = new Bundle[1];
        data[0] = new Bundle();
        data[0].putString(Constants.key1, Course_id + "");
        data[0].putString(Constants.key2, id + "");
        data[0].putString(Constants.key3, item + "");
        data[0].putString(Constants.key4, paths + "");
        data[0].putString(Constants.key5, name + "");
        data[0].putString(Constants.key6, "res");
        data[0].putString(Constants.key7, "vedio");
        data[0].putString(Constants.key8, progress + "");
        data[0].putString(Constants.key9, "ResBranchAct");

        if (types.equals("all")) {
            data[0].putSerializable("ResBranchAct_List", (Serializable) listModel);
        } else {
            data[0].putSerializable("ResBranchAct_List", (Serializable) TemplistModel);
        }

        data[0].putString(Constants._member_old_id, old_id);
        data[0].putString(Constants.spare, u_image);
        data[0].putString("reference_id", reference_id);
        data[0].putString("is_open", isopen);
        data[0].putString("paly_time", paly_time);

        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(data[0]);
        startActivityForResult(intent, 1000);

    }

    /***
     * 普通的webView 浏览器 new
     *
     * @param name   课程名称
     * @param id     课程ID
     * @param item   子节点目录
     * @param paths  地址
     * @param source 文件ID
     */
    private void callWWWWebView(String name, String id, String item, String paths, String source, String old_id, String reference_id) {
        // Opens in "Website" mode with progress "0". It sets no is_open or paly_time extras,
        // unlike the other launch methods.
        Bundle[ ] data = new Bundle[1];
        data[0] = new Bundle();
        data[0].putString(Constants.key1, Course_id + "");
        data[0].putString(Constants.key2, id + "");
        data[0].putString(Constants.key3, item + "");
        data[0].putString(Constants.key4, paths + "");
        data[0].putString(Constants.key5, name + "");
        data[0].putString(Constants.key6, "res");
        data[0].putString(Constants.key7, "Website");
        data[0].putString(Constants.key8, "0");
        data[0].putString(Constants.key9, "ResBranchAct");

        if (types.equals("all")) {
            data[0].putSerializable("ResBranchAct_List", (Serializable) listModel);
        } else {
            data[0].putSerializable("ResBranchAct_List", (Serializable) TemplistModel);
        }

        data[0].putString(Constants._member_old_id, old_id);
        data[0].putString(Constants.spare, "");
        data[0].putString("reference_id", reference_id);

        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(data[0]);
        startActivityForResult(intent, 1000);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
