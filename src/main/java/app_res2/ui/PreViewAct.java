/*
 * Shows a course's resource list in a refreshable RecyclerView and opens the tapped resource in a
 * viewer screen that suits it. The launching intent supplies a course id, an item id and a
 * resource type. Every reload sends these to ResPresenter.getResPreViewData for page 1, and the
 * rows come back through showDate, which refills listModel and redraws the adapter. Reloads start
 * from onResume, from the loading callbacks passed to initWebview, and from RxBus events for
 * login, logout and resource-video refresh. initAapter draws each row as either a chapter heading
 * or a file with a progress ring, and ItemClick picks a viewer from the file extension of the
 * tapped row's uri.
 */
package app_res2.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_media.ui.MediaAct;

import app_res2.presenter.ResPresenter;
import app_res2.ui.browse.ResPicturekAct;
import app_res2.ui.browse.ResWebkAct;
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
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.res.RePreViewBean;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened through ARouter by this path; initView expects the course id, item id and resource type
 * as string extras under Constants.bundle1, bundle2 and bundle3.
 */
@Route(path = "/app_res/ResPreViewAct")
public class PreViewAct extends BaseActivity implements ICommIView, View.OnClickListener {

    /**
     * Built once in initDate over listModel, so the adapter and this activity work on the same row
     * list.
     */
    private BaseRecyclerAdapter<RePreViewBean.DataBean> mAdapter;
    private AppCompatActivity mAct;
    private ResPresenter presenter;
    private Toolbar toolbar;
    private boolean isStartLoad = false;
    private boolean isCallRefresh = false;
    /**
     * Starts true so the first data delivered after opening replaces the list instead of being
     * appended.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Rows currently shown; ItemClick reads taps by adapter position from here, so this list must
     * stay in step with what the adapter displays.
     */
    private List<RePreViewBean.DataBean> listModel = new ArrayList<RePreViewBean.DataBean>();
    /**
     * Screen-level course id from the intent; the call* methods put this field under key1,
     * separately from their lower-case course_id parameter.
     */
    private String Course_id;
    private String Res_Type;
    /**
     * Inside the call* methods this field is shadowed by their item_id parameter, so their bundles
     * carry the row's id, not this value.
     */
    private String item_id;

    @Override
    protected int getLayoutResId() {
        return R.layout.res_preview_layout;
    }

    @Override
    protected void presenterInit() {
        presenter = new ResPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        mAct = this;
        // The extras are read before initBar and findView because both use them: initBar logs
        // them, and findView leads through initDate to the first request. A missing extra leaves
        // its field null.
        Course_id = getIntent().getStringExtra(Constants.bundle1);
        item_id = getIntent().getStringExtra(Constants.bundle2);
        Res_Type = getIntent().getStringExtra(Constants.bundle3);
        initBar();
        findView();

    }

    private void initBar() {
        toolbar = findViewById(R.id.toolbar);
        LogUtils.i("类型>>>>:Course_id" + Course_id);
        LogUtils.i("类型>>>>:Res_Type" + Res_Type);
        LogUtils.i("类型>>>>:item_id" + item_id);
        toolbar.setTitle("课堂教学资源列表");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }

    private void findView() {
        // These views must be assigned before presenter.setMultipleStatusView and before initDate,
        // whose initRefresh calls showLoading on the status view.
        multipleStatusView = findViewById(R.id.multipleStatusView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.res_presview_content);

        presenter.setMultipleStatusView(multipleStatusView);
        // initDate must run before initRefresh so that mAdapter exists and is attached to
        // recyclerView by the time the first reply reaches showDate.
        initDate();
        initRefresh();
    }


    @Override
    public void onResume() {
        // Each return to the foreground reloads page 1, so changes made in a viewer opened with
        // request code 1000 show up here without separate result handling.
        super.onResume();
        onRefresh();
    }

    /**
     * Chooses between replacing and appending by the flags set before the request. With isRefresh,
     * listModel is cleared, refilled from object cast to a row list, and the adapter is redrawn.
     * With isLoadMore, the rows are appended, and an empty non-null page tells refreshLayout that
     * nothing more can load. With neither flag set, the data is ignored; isCallRefresh is cleared
     * in every case.
     */
    @Override
    public void showDate(Object object, String... type) {
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List<RePreViewBean.DataBean>) object);
            isRefresh = false;
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            if (object != null) {
                // For example, a load-more reply with 0 rows stops further load-more, while a
                // reply with 5 rows appends all 5 to listModel and to the adapter.
                if (((List) object).size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            listModel.addAll((List<RePreViewBean.DataBean>) object);
            isLoadMore = false;
            mAdapter.loadMore((List<RePreViewBean.DataBean>) object);
        }
        isCallRefresh = false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Called once from findView; it wires the row adapter, the loading callbacks used by
     * initWebview, and the RxBus listener that reloads the list.
     */
    private void initDate() {
        mAdapter = new BaseRecyclerAdapter<RePreViewBean.DataBean>(listModel, R.layout.res_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RePreViewBean.DataBean model, int position) {
                initAapter(holder, model, position);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens a resource only when onMoreClick returns false for recyclerView;
                // otherwise the tap is swallowed.
                if (!onMoreClick(recyclerView)) {
                    ItemClick(position);
                }
            }
        });

        recyclerView.setAdapter(mAdapter);
        refreshLayout.setEnableRefresh(true);

        // getRefresh reloads without the loading screen, and getShowLoading reloads behind it
        // through initRefresh; getLoadMore does nothing here.
        initWebview(mAct, new BaseActivity.CallBack() {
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

        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // Any of these three event names triggers a page-1 reload; every other event name
                // is ignored.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_success) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.login_out) ||
                        TextUtils.equals(event.getName(), Constants_Rxbus.Refresh_res_video)) {
                    LogUtils.i("MainCourseListFM life rxbus = " + event.getName());
                    LogUtils.i("页面返回刷新数据");
                    onRefresh();

                }
            }
        });
    }


    /**
     * Shows the full-screen loading state of multipleStatusView before requesting page 1; used for
     * the first load and by the getShowLoading callback.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();

    }

    /**
     * Marks the next showDate as a replacement and requests page 1 from the presenter with the
     * intent's course id, item id and resource type.
     */
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getResPreViewData(1, Course_id, item_id, Res_Type);

        } else {
            Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }

    /**
     * Reads the tapped row from listModel and opens a viewer chosen by the extension of its uri.
     * path and uri hold the same getUri value, and the row's file id is what the viewers receive
     * as course_id under key5. A row whose uri is empty does nothing.
     */
    private void ItemClick(int position) {
        String type;
        String prefix;
        type = listModel.get(position).getMime_type();
        String title = listModel.get(position).getTitle();
        String itme_id = listModel.get(position).getId();
        String path = listModel.get(position).getUri();
        String courseid = listModel.get(position).getFile_id();
        String uri = listModel.get(position).getUri();

        String old_id = listModel.get(position).getOld_id();
        String zj_id = listModel.get(position).getItem_id();
        String isopen = listModel.get(position).getIs_open();
        String paly_time = listModel.get(position).getPlay_time();

        int progress = listModel.get(position).getProgress();
        String reference_id = listModel.get(position).getReference_id();

        if (TextUtils.isEmpty(uri)) {
            return;
        } else {
            prefix = uri.substring(uri.lastIndexOf(".") + 1);
        }
        String work = listModel.get(position).getFormat_flag();

        try {
            // Word, PowerPoint, PDF, Excel and text files all go to callWebView, the only launcher
            // that also receives the row's progress, open flag and play time.
            if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {
                callWebView(title, courseid, itme_id, path, listModel.get(position).getItem_id(),
                        old_id, zj_id, isopen, progress, paly_time);
            } else if (("jpeg".equalsIgnoreCase(prefix)) || ("jpg".equalsIgnoreCase(prefix)) ||
                    ("png".equalsIgnoreCase(prefix)) || ("gif".equalsIgnoreCase(prefix))) {
                callImageView(title, courseid, itme_id, path, listModel.get(position).getItem_id()
                        , old_id, zj_id);
            } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix)
                    || "htm".equalsIgnoreCase(prefix)) {
                callWWWWebView(title, courseid, itme_id, path, listModel.get(position).getItem_id()
                        , old_id, zj_id);
            } else if ("mp3".equalsIgnoreCase(prefix)) {
                // Audio and video both open MediaAct through callVideoView with progress fixed at
                // 0; a missing cover image url is sent as an empty string rather than null.
                String sparsAddress = listModel.get(position).getUrl_image();
                if (TextUtils.isEmpty(sparsAddress)) {
                    sparsAddress = "";
                }
                callVideoView(title, courseid, itme_id, path, listModel.get(position).getItem_id()
                        , 0, old_id, zj_id, sparsAddress,reference_id);
            } else if ("mp4".equalsIgnoreCase(prefix)) {
                String sparsAddress = listModel.get(position).getUrl_image();
                if (TextUtils.isEmpty(sparsAddress)) {
                    sparsAddress = "";
                }

                callVideoView(title, courseid, itme_id, path, listModel.get(position).getItem_id()
                        , 0, old_id, zj_id, sparsAddress,reference_id);

            } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                callWebView(title, courseid, itme_id, path, listModel.get(position).getItem_id()
                        , old_id, zj_id, isopen, progress, paly_time);
            } else if ("pdf".equalsIgnoreCase(prefix)) {
                callWebView(title, courseid, itme_id, path, listModel.get(position).getItem_id()
                        , old_id, zj_id, isopen, progress, paly_time);
            } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                callWebView(title, courseid, itme_id, path, listModel.get(position).getItem_id()
                        , old_id, zj_id, isopen, progress, paly_time);
            } else if ("txt".equalsIgnoreCase(prefix)) {
                callWebView(title, courseid, itme_id, path, listModel.get(position).getItem_id()
                        , old_id, zj_id, isopen, progress, paly_time);
            } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {
                if (!TextUtils.isEmpty(path)) {
                    callWWWWebView(title, courseid, itme_id, ResType.getInstance().PathZytm(path),
                            itme_id, old_id, zj_id);
                }
            } else {
                // Any extension without a branch here only shows a toast, including swf, flv and
                // avi, which initAapter still gives an icon.
                ToastUtils.showShort(R.string.tost_show_res_not);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first ShowDialog call and reused afterwards; each show sets its info text and
     * confirm callback again.
     */
    QuitCourseDialog dialog;

    /**
     * On confirm, the flag "not_H264" does nothing; any other flag calls presenter.editResoure
     * with course_id.
     */
    private void ShowDialog(String info, String course_id, final String flag) {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo(info).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if ("not_H264".equals(flag)) {

                } else {
                    presenter.editResoure(course_id);
                }
            }
        });
    }

    /**
     * Binds one row. A mime type of "courseItemType.chapter" or "directory" shows only the title
     * as a heading with the folder icon. Every other row shows the trimmed title, the creation
     * time and a progress ring, then an icon chosen by the uri extension, using the same
     * after-last-dot rule as ItemClick.
     */
    @SuppressLint("ResourceType")
    private void initAapter(SmartViewHolder holder, RePreViewBean.DataBean model, int position) {
        String type = model.getMime_type();
        TextView catalogText = (TextView) holder.getView(R.id.res_catalog_name);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.res_file_layout);
        LinearLayout res_progress_layout = (LinearLayout) holder.getView(R.id.res_progress_layout);
        PercentLemon lemonLeft = (PercentLemon) holder.getView(R.id.lemonRight);
        TextView res_catalog_f_num = (TextView) holder.getView(R.id.res_catalog_f_num);
        if (type.equals("courseItemType.chapter") || type.equals("directory")) {
            catalogText.setVisibility(View.VISIBLE);
            catalogText.setText(model.getTitle());
            res_catalog_f_num.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            res_progress_layout.setVisibility(View.GONE);
            LogUtils.i(">>>>>>>>>>>>>>>>>::名称" + model.getTitle());
            holder.image(R.id.res_image, R.mipmap.res_file);//前面的icon
        } else {
            String Result_type;
            float f;
            f = model.getProgress();
            Result_type = model.getMime_type();
            catalogText.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            res_catalog_f_num.setVisibility(View.GONE);
            res_progress_layout.setVisibility(View.VISIBLE);

            holder.text(R.id.res_name, model.getTitle().trim());
            holder.text(R.id.res_update_time, model.getCreate_time());

            // Progress above 100 is clamped so the ring never animates past full: 130 becomes 100,
            // while 42 is animated as is.
            if (f > 100.0f) {
                f = 100.0f;
            }
            lemonLeft.animatToPercent(f);

            String prefix;
            String uri = model.getUri();
            // An empty uri returns after the text and progress are set, so this binding leaves the
            // icon view untouched.
            if (TextUtils.isEmpty(uri)) {
                return;
            } else {
                prefix = uri.substring(uri.lastIndexOf(".") + 1);
            }


            try {
                if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {///word文件类型的
                    holder.image(R.id.res_image, R.mipmap.res_word);//前面的icon
                } else if (("jpeg".equalsIgnoreCase(prefix)) || ("jpg".equalsIgnoreCase(prefix)) ||
                        ("png".equalsIgnoreCase(prefix)) || ("gif".equalsIgnoreCase(prefix))) {///图片文件类型的
                    holder.image(R.id.res_image, R.mipmap.res_image);//前面的icon
                } else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix)
                        || "htm".equalsIgnoreCase(prefix)) {
                    holder.image(R.id.res_image, R.mipmap.web_icon);//前面的icon
                } else if ("mp3".equalsIgnoreCase(prefix)) {///音频
                    holder.image(R.id.res_image, R.mipmap.res_audio);//前面的icon
                } else if ("mp4".equalsIgnoreCase(prefix)) {///视频
                    holder.image(R.id.res_image, R.mipmap.res_vodie);//前面的icon
                } else if ("swf".equalsIgnoreCase(prefix) || "flv".equalsIgnoreCase(prefix)
                        || "avi".equalsIgnoreCase(prefix)) {///视频
                    holder.image(R.id.res_image, R.mipmap.not_voide);//前面的icon
                } else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)) {
                    holder.image(R.id.res_image, R.mipmap.res_ppt);//前面的icon
                } else if ("pdf".equalsIgnoreCase(prefix)) {
                    holder.image(R.id.res_image, R.mipmap.res_pdf);//前面的icon
                } else if ("xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {
                    holder.image(R.id.res_image, R.mipmap.res_word);//前面的icon
                } else if ("txt".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)) {
                    holder.image(R.id.res_image, R.mipmap.res_txt);//前面的icon
                } else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)) {
                    holder.image(R.id.res_image, R.mipmap.web_icon);//前面的icon
                } else {
                    holder.image(R.id.res_image, R.mipmap.not_voide);//前面的icon
                }
                // The mime type overrides the extension: weblink and web resources get the web
                // icon whatever their uri ends with.
                if ("resourceType.weblink".equals(Result_type) || "resourceType.web".equals(Result_type)) {
                    holder.image(R.id.res_image, R.mipmap.web_icon);//前面的icon
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 打开网页文件
     */
    private void callWWWWebView(String title, String course_id, String item_id,
                                String path, String fileId, String old_id, String
                                        zj_id) {
        // All four launchers share this bundle layout: key1 is the screen's course id, key2 the
        // row id, key3 the uri, key4 the title, key5 the row's file id, key6 the row's item id,
        // key7 the viewer mode and key8 the progress text. Concatenating with "" turns a null into
        // the text "null", while key6 and old_id are put as they are and may stay null. Here the
        // mode is "Website" and the progress is "0".
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" + item_id);
        bundle.putString(Constants.key3, "" + path);
        bundle.putString(Constants.key4, "" + title);
        bundle.putString(Constants.key5, "" + course_id);
        bundle.putString(Constants.key6, zj_id);
        bundle.putString(Constants.key7, "Website");
        bundle.putString(Constants.key8, "0");
        bundle.putString(Constants._member_old_id, old_id);
        Intent intent = new Intent(mAct, ResWebkAct.class);
        intent.putExtras(bundle);
        // Every viewer launch here uses the same request code 1000.
        startActivityForResult(intent, 1000);
    }/**
     * 打开webview
     */
    private void callWebView(String title, String course_id, String item_id,
                             String path, String fileId, String old_id, String
                                     zj_id, String isopen, int progress, String paly_time) {
        // Same keys as the web launcher but in "webview" mode. key8 carries the row's progress as
        // text, so 35 becomes "35", and the raw open flag and play time go under the literal keys
        // "is_open" and "paly_time".
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" + item_id);
        bundle.putString(Constants.key3, "" + path);
        bundle.putString(Constants.key4, "" + title);
        bundle.putString(Constants.key5, "" + course_id);
        bundle.putString(Constants.key6, zj_id);
        bundle.putString(Constants.key7, "webview");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResWebkAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    /**
     * 打开图片
     */
    private void callImageView(String title, String course_id, String item_id,
                               String path, String fileId, String old_id, String
                                       zj_id) {
        // Opens ResPicturekAct in "image" mode with progress "0", and adds key9 set to
        // "ResBranchAct", which the web launchers do not send.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" + item_id);
        bundle.putString(Constants.key3, "" + path);
        bundle.putString(Constants.key4, "" + title);
        bundle.putString(Constants.key5, "" + course_id);
        bundle.putString(Constants.key6, zj_id);
        bundle.putString(Constants.key7, "image");
        bundle.putString(Constants.key8, "0");
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putString(Constants._member_old_id, old_id);
        Intent intent = new Intent(mAct, ResPicturekAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    /**
     * 打开视频（包含音频）
     */
    private void callVideoView(String title, String course_id, String item_id,
                               String path, String fileId, int progress,
                               String old_id, String zj_id, String spareAddress,String reference_id) {
        // Opens MediaAct for both audio and video in "vedio" mode. key8 is the given progress,
        // which ItemClick always passes as 0. The cover image address and reference id go under
        // Constants.spare and "reference_id".
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + Course_id);
        bundle.putString(Constants.key2, "" + item_id);
        bundle.putString(Constants.key3, "" + path);
        bundle.putString(Constants.key4, "" + title);
        bundle.putString(Constants.key5, "" + course_id);
        bundle.putString(Constants.key6, zj_id);
        bundle.putString(Constants.key7, "vedio");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResBranchAct");
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, spareAddress);
        bundle.putString("reference_id",reference_id);
        Intent intent = new Intent(mAct, MediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }
}
