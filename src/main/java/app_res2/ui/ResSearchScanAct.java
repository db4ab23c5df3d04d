/*
 * Runs a title search over the whole project's resources and shows the results page by page. A
 * search starts from the button or the keyboard's search key, and ResPresenter fetches the
 * results. They come back through showDate, which replaces listModel for page 1 or appends to it
 * for later pages, depending on isRefresh. Pull-to-refresh and load-more stay disabled until the
 * first valid search. Each row's icon and the screen opened on click are both chosen from the
 * lowercased suffix of the resource uri.
 */
package app_res2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app_media.ui.MediaAct;
import app_res2.presenter.ResPresenter;
import app_res2.utls.ResType;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.model.res.ResourceBean;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/********************************************************************************************************************
 * @类描述：扫一扫进入的资源浏览页: 按标题搜索整个项目的资源(每页10条，上拉加载更多)，点击按后缀打开浏览页
 *
 ********************************************************************************************************************/
@Route(path = "/app_res/ResSearchScanAct")
public class ResSearchScanAct extends BaseActivity implements ICommIView {

    private ResPresenter presenter;
    private BaseRecyclerAdapter<ResourceBean.DataBean> mAdapter;
    /**
     * The adapter is built on this same list and ItemClick indexes into it by position, so it must
     * stay in step with what the adapter shows.
     */
    private List<ResourceBean.DataBean> listModel = new ArrayList<>();
    /**
     * True when the next showDate result replaces the list (page 1), false when it is appended
     * after a load-more.
     */
    private boolean isRefresh = true;
    /**
     * Page number sent to getSearchAllRescourse: onRefresh resets it to 1 and each load-more adds
     * 1 before requesting.
     */
    private int page = 1;
    private AppCompatActivity mAct;
    private EditText search_edit;

    @Override
    protected int getLayoutResId() {
        return R.layout.res_search_scan_layout;
    }

    @Override
    protected void presenterInit() {
        // initView calls into presenter, so this must have run before it.
        presenter = new ResPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.res_search));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search_edit = findViewById(R.id.search_edit);
        // These assign inherited fields, which must be set before the adapter, the presenter's
        // status view and the refresh settings below use them.
        multipleStatusView = findViewById(R.id.multipleStatusView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.res_search_content);
        presenter.setMultipleStatusView(multipleStatusView);

        findViewById(R.id.res_sranch_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        mAdapter = new BaseRecyclerAdapter<ResourceBean.DataBean>(listModel, R.layout.res_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ResourceBean.DataBean item, int position) {
                // Rows reuse the catalog item layout, so the catalog name, count and progress
                // parts are hidden and the file part is shown for every result.
                holder.getView(R.id.res_catalog_name).setVisibility(View.GONE);
                holder.getView(R.id.res_catalog_f_num).setVisibility(View.GONE);
                holder.getView(R.id.res_progress_layout).setVisibility(View.GONE);
                holder.getView(R.id.res_file_layout).setVisibility(View.VISIBLE);
                holder.text(R.id.res_name, item.getTitle());
                holder.text(R.id.res_update_time, item.getCreate_time());
                holder.image(R.id.res_image, iconOf(item.getUri()));
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the resource only when onMoreClick reports false for the list.
                if (!onMoreClick(recyclerView)) {
                    ItemClick(position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Refresh and show-loading both restart from page 1. Load-more marks the result as an
        // append and asks for the next page.
        initRecyclerView(mAct, new CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                isRefresh = false;
                page++;
                // The search text is read again on each load-more, so editing the box between
                // pages changes the query for later pages.
                presenter.getSearchAllRescourse(page, search_edit.getText().toString());
            }

            @Override
            public void getShowLoading() {
                onRefresh();
            }
        });
        // Both gestures stay off until search() turns them on, so an empty list cannot trigger a
        // request with blank text.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    private void search() {
        // Empty input shows a toast and sends no request. Text made only of spaces is not empty
        // and is searched.
        if (TextUtils.isEmpty(search_edit.getText().toString())) {
            ToastUtils.showShort("请输入搜索内容");
            return;
        }
        KeyboardUtils.hideSoftInput(mAct);
        // The loading state shows first; the presenter, which was given this status view, is left
        // to replace it once results arrive.
        multipleStatusView.showLoading();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        onRefresh();
    }

    public void onRefresh() {
        isRefresh = true;
        page = 1;
        presenter.getSearchAllRescourse(page, search_edit.getText().toString());
    }

    @Override
    public void showDate(Object object, String... type) {
        // The payload is cast to a resource list without a check, and the type arguments are
        // ignored.
        List<ResourceBean.DataBean> list = (List<ResourceBean.DataBean>) object;
        if (isRefresh) {
            listModel.clear();
            listModel.addAll(list);
            mAdapter.refresh(listModel);
            refreshLayout.finishRefresh();
            // Clearing the no-more-data flag lets load-more work again after an earlier page ran
            // out.
            refreshLayout.setNoMoreData(false);
        } else {
            // An empty page ends load-more with no more data, while a non-empty page is appended
            // to both listModel and the adapter. Example: if page 3 returns 0 items, loading
            // stops, page stays 3, and the next refresh starts over at 1.
            if (list.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            listModel.addAll(list);
            mAdapter.loadMore(list);
        }
    }

    private String prefixOf(String uri) {
        // Takes the text after the last dot, lowercased: "a/Doc.PDF" gives "pdf". A null or empty
        // uri gives "", which falls to the default branches. A uri with no dot gives the whole
        // uri, because lastIndexOf returns -1 and substring starts at 0.
        return TextUtils.isEmpty(uri) ? "" : uri.substring(uri.lastIndexOf(".") + 1).toLowerCase();
    }

    private int iconOf(String uri) {
        // Any suffix not listed gets the not_voide icon. These groups must be kept in line with
        // the cases in ItemClick.
        switch (prefixOf(uri)) {
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
                return R.mipmap.res_word;
            case "jpeg":
            case "jpg":
            case "png":
            case "gif":
                return R.mipmap.res_image;
            case "html":
            case "htm":
            case "com":
            case "zytm":
                return R.mipmap.web_icon;
            case "mp3":
                return R.mipmap.res_audio;
            case "mp4":
                return R.mipmap.res_vodie;
            case "ppt":
            case "pptx":
                return R.mipmap.res_ppt;
            case "pdf":
                return R.mipmap.res_pdf;
            case "txt":
                return R.mipmap.res_txt;
            default:
                return R.mipmap.not_voide;
        }
    }

    /**
     * 图片用图片浏览页, 音视频用播放页, 网页/文档用网页浏览页, 其他提示不支持
     */
    private void ItemClick(int position) {
        // The position must be valid in listModel, which holds exactly the rows the adapter shows.
        ResourceBean.DataBean item = listModel.get(position);
        String path = item.getUri();
        String prefix = prefixOf(path);
        Bundle bundle = new Bundle();
        // Concatenating with "" turns each value into a string, so a null pid, id, uri or title is
        // passed on as the text "null".
        bundle.putString(Constants.key1, "" + item.getPid());
        bundle.putString(Constants.key2, "" + item.getId());
        bundle.putString(Constants.key3, "" + path);
        bundle.putString(Constants.key4, "" + item.getTitle());
        Intent intent;
        switch (prefix) {
            case "jpeg":
            case "jpg":
            case "png":
            case "gif":
                intent = new Intent(mAct, app_res2.ui.browse.ResPicturekAct.class);
                break;
            case "mp3":
            case "mp4":
                // Audio and video add key5 "local" to the four shared extras and open in MediaAct.
                bundle.putString(Constants.key5, "local");
                intent = new Intent(mAct, MediaAct.class);
                break;
            case "zytm":
                // For zytm, key3 is replaced with what ResType's PathZytm returns for the path,
                // and the result opens in the web browse page.
                bundle.putString(Constants.key3, ResType.getInstance().PathZytm(path));
                intent = new Intent(mAct, app_res2.ui.browse.ResWeb2Act.class);
                break;
            case "html":
            case "htm":
            case "com":
            case "doc":
            case "docx":
            case "ppt":
            case "pptx":
            case "pdf":
            case "txt":
            case "xls":
            case "xlsx":
                intent = new Intent(mAct, app_res2.ui.browse.ResWeb2Act.class);
                break;
            default:
                // An unsupported suffix shows a toast and returns before any Intent is started.
                ToastUtils.showShort(R.string.tost_show_res_not);
                return;
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
