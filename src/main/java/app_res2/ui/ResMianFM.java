/*
 * Shows one level of a course's resource tree as a list and lets the user walk down it inside the
 * same fragment container. The arguments carry the current node id, the unchanging course id, and
 * the titles and counts of up to three ancestor levels, which drive a breadcrumb row. startLoad
 * asks ResPresenter for page 1 of the node, and the result comes back through showDate into the
 * shared listModel and adapter. Tapping a folder-like row pushes a new ResMianFM onto the back
 * stack with every title and count shifted one level up. Tapping a resource row picks a viewer
 * mode from the file extension and starts ResMediaAct.
 */
package app_res2.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app_media.ui.ResMediaAct;

import app_res2.presenter.ResPresenter;
import app_res2.utls.ResType;
import app_res2.weigts.PercentLemon;
import app_res2.weigts.PopupAdapte;
import app_res2.weigts.SelectPicPopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.res.ResourceBean;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered with ARouter under this path, so other modules can create the fragment by path.
 */
@Route(path = "/app_res/ResMainFM2")
public class ResMianFM extends BaseFragment implements ICommIView, View.OnClickListener {
    /**
     * Set on the first startLoad, so the loading view and the first request happen only once per
     * instance.
     */
    private boolean isStartLoad = false;
    private boolean isCallRefresh = false;
    /**
     * Starts true, so the first result passed to showDate replaces the list instead of being
     * appended.
     */
    private boolean isRefresh = true;
    /**
     * Checked only when isRefresh is false; a result then gets appended to listModel and the
     * adapter.
     */
    private boolean isLoadMore = false;
    private BaseRecyclerAdapter<ResourceBean.DataBean> mAdapter;
    /**
     * The same list instance is handed to the adapter in initDate, and ItemClick indexes it by
     * adapter position, so it must stay in step with what is shown.
     */
    private List<ResourceBean.DataBean> listModel = new ArrayList<>();
    private ResPresenter presenter;
    private AppCompatActivity mAct;
    private TextView tv_title;
    private ImageView back_iv;
    /**
     * title is this level's name, toTitle its parent's, Course_id the node requested from the
     * presenter, and type the style string sent with that request.
     */
    private String title, Course_id,type,toTitle;
    QuitCourseDialog dialog;
    private SelectPicPopupWindow menuWindow;
    private RelativeLayout res_toolbar_layout;
    private ImageView res_scarch_iamgem,res_branch_image;
    /**
     * Read from the arguments, then overwritten in ItemClick with the tapped item's old id before
     * it is forwarded.
     */
    private String old_id = "";
    private String logtype = "mian";
    /**
     * Passed unchanged to every child level, the search screen, the branch screen and each media
     * launch, while Course_id changes per level.
     */
    private String UnChangeedCourse_id;
    private TextView catalog_button,catalog_button1,catalog_button2,catalog_button3;
    /**
     * treeTitle and fourTitle are the grandparent and great-grandparent names. count, tocount and
     * fourocount are the row counts shown beside this level, the parent and the grandparent.
     */
    private String treeTitle,fourTitle,count,tocount,fourocount;

    private final Random random = new Random();
    /**
     * Callbacks for the branch popup created in showPopup. Only item clicks do anything here.
     */
    private PopupAdapte.onClickCll popOnClick = new PopupAdapte.onClickCll() {
        @Override
        public void imagerViewOnClick(int postion, String type) {
        }

        @Override
        public void IitemOnClick(int postion) {
            // menuWindow must be the window that raised this click, because its arrayList is read
            // by the same position.
            menuWindow.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.key2, UnChangeedCourse_id);
            // The entry's "res_type" goes under key3, while its "pop_text" goes under the literal
            // key "res_type", so ResBranchAct receives both values.
            bundle.putString(Constants.key3, "" + menuWindow.arrayList.get(postion).get("res_type"));
            bundle.putString("res_type", "" + menuWindow.arrayList.get(postion).get("pop_text"));
            Intent intent = new Intent(mAct, ResBranchAct.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * The presenter gets the host activity and this fragment as its view. findView calls into it,
     * so it has to exist before initView runs.
     */
    @Override
    protected void initPresenter() {
        presenter = new ResPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.res_main_layout;
    }

    /**
     * The first call shows the loading state and requests data through initRefresh. Later calls
     * only log, because isStartLoad stays true for the life of the instance.
     */
    @Override
    protected void startLoad() {
        Log.i("devlog", "CourseListFM initView startLoad = " + isLoad);
        if (!isStartLoad) {
            initRefresh();
            isStartLoad = true;
        }
    }

    /**
     * Order matters: initBar reads the arguments that setTitle needs inside findView, and findView
     * assigns recyclerView, which initDate then uses.
     */
    @Override
    public void initView() {
        initBar();
        //第二部：findView方法实现
        findView();
        initDate();

    }

    /**
     * Looks up the breadcrumb buttons and toolbar icons and routes their clicks to onClick. It
     * also hands the status and list views to the presenter and subscribes to bus events.
     */
    private void findView() {
        //初始化View
         catalog_button = view.findViewById(R.id.catalog_button);
         catalog_button1 = view.findViewById(R.id.catalog_button1);
         catalog_button2 = view.findViewById(R.id.catalog_button2);
         catalog_button3 = view.findViewById(R.id.catalog_button3);
        catalog_button.setOnClickListener(this);
        catalog_button1.setOnClickListener(this);
        catalog_button2.setOnClickListener(this);
        catalog_button3.setOnClickListener(this);
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_content);
        // The presenter receives the status view that initRefresh later switches to loading.
        presenter.setMultipleStatusView(multipleStatusView);
        // Runs after the buttons are found and after initBar has filled the title and count fields
        // it formats.
        setTitle();

        res_scarch_iamgem = (ImageView) view.findViewById(R.id.res_scarch_scarch_iamge);
        res_branch_image = (ImageView) view.findViewById(R.id.res_branch_image);
        res_toolbar_layout = view.findViewById(R.id.res_toolbar_layout);
        res_scarch_iamgem.setOnClickListener(this);
        res_branch_image.setOnClickListener(this);
        // Any refresh-video, login-success or logout event reloads this level from page 1, so the
        // list reflects the current login state.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.Refresh_res_video)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(event.getName(), Constants_Rxbus.login_out)) {
                    LogUtils.i("MainCourseListFM life rxbus = " + event.getName());
                    LogUtils.i("页面返回刷新数据");
                    onRefresh();
                }
            }
        });

    }

    /**
     * Builds the adapter over listModel, routes row clicks to ItemClick by position, and hooks the
     * base class's refresh and loading callbacks to this fragment's reload methods.
     */
    private void initDate(){
        mAdapter = new BaseRecyclerAdapter<ResourceBean.DataBean>(listModel,R.layout.res_item_layout) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final ResourceBean.DataBean item, int position) {
                // Binding is done in initAapter, which chooses between the folder layout and the
                // resource layout for each row.
                initAapter(holder,item,position);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemClick(position);
            }
        });
        // recyclerView was assigned in findView, which is why initDate runs after it.
        recyclerView.setAdapter(mAdapter);

//调用父类的初始化方法
        initWebview(mAct, new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                isCallRefresh = false;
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

    /**
     * Reads every argument into fields. getArguments must not be null; with the empty bundle from
     * newInstance, every string field ends up null.
     */
    private void initBar(){
        mAct = (AppCompatActivity) getActivity();
        tv_title = view.findViewById(R.id.tv_title);
        back_iv = view.findViewById(R.id.back_iv);
        // For a child created by ItemClick, key1 is the tapped row's title, key4 this level's
        // title, key5 its parent and key7 its grandparent.
        title = getArguments().getString(Constants.key1);
        Course_id = getArguments().getString(Constants.key2);

        type = getArguments().getString(Constants.key3);
        toTitle = getArguments().getString(Constants.key4);
        treeTitle = getArguments().getString(Constants.key5);
        fourTitle = getArguments().getString(Constants.key7);
        UnChangeedCourse_id = getArguments().getString(Constants.key6);
        logtype = getArguments().getString("logkey7");
        old_id = getArguments().getString("old_id");
        count = getArguments().getString("count");
        tocount = getArguments().getString("tocount");
        fourocount = getArguments().getString("fourocount");

        LogUtils.i("标题:"+title+"toTitle标题:"+toTitle+"treeTitle标题:"+treeTitle+"fourTitle标题:"+fourTitle);
        LogUtils.i("请求ID:"+Course_id);
        LogUtils.i("样式:"+type);

        tv_title.setText("资源");
        // The back arrow pops one level while any child level is on the back stack, and finishes
        // the host activity when none is left.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAct.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    mAct.finish();
                } else {
                    mAct.getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * The object is cast unchecked to a list of ResourceBean.DataBean. Example: after onRefresh
     * sets isRefresh, a 5-item result replaces 12 shown items and the adapter is refreshed with 5.
     * If neither flag is set, the data is ignored. The type varargs are not read.
     */
    @Override
    public void showDate(Object object, String... type) {
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List<ResourceBean.DataBean>) object);
            isRefresh = false;
            // listModel and the adapter's list are the same instance, so refresh is given the
            // already updated list.
            mAdapter.refresh(listModel);
        } else if (isLoadMore) {
            listModel.addAll((List<ResourceBean.DataBean>) object);
            isLoadMore = false;
            // Only the new page goes to loadMore, because listModel already received it on the
            // line before.
            mAdapter.loadMore((List<ResourceBean.DataBean>) object);
        }

        isCallRefresh = false;
    }

    /**
     * Shows the loading state before the request, so the status view covers the list until
     * showDate or the presenter changes it.
     */
    public void initRefresh() {

        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * Resets the in-flight flag and then tests it, so the request is issued on every call. It
     * always asks for page 1 with the current type, node id and course id, and isRefresh makes the
     * answer replace the list.
     */
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getRescourse(1, type,Course_id,UnChangeedCourse_id);
        } else {
            Log.i("devlog", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * Wall-clock time in milliseconds of the latest onResume.
     */
    long start;

    @Override
    public void onResume() {
        super.onResume();
        //记录开始时间
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Handles a row tap. Folder-like types push a child level, and "resources" opens a viewer. The
     * type must not be null, because a switch on a null String throws NullPointerException.
     */
    private void ItemClick(int position){
        String type = listModel.get(position).getType();
        String title = listModel.get(position).getTitle();
        String course_id = listModel.get(position).getId();
        String uri = listModel.get(position).getUri();
        // Assigned before the switch, so both the child bundle and every media launch carry the
        // tapped item's old id.
        old_id = listModel.get(position).getOld_id();
        // f_num turned into text. It becomes the child's count and is shown as "title(count)" in
        // the child's breadcrumb.
        String count = "" + listModel.get(position).getF_num();
        ResMianFM second  = new ResMianFM();
        Bundle bundle = new Bundle();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        LogUtils.i("TYPE样式:"+type);
        LogUtils.i("名称:"+title);
        // Unmatched types fall through with nothing done. The four folder cases build the same
        // shifted bundle and differ only in the logkey7 and logtype values.
        switch (type){
            // Each ancestor moves up one slot. Example: at a level titled "A" with toTitle null,
            // tapping chapter "B" with f_num 4 gives the child title "B", toTitle "A" and count
            // "4". Its setTitle then shows "A" and "B(4)". key3 is always "courseItemType", so the
            // child never takes setTitle's chapter-only branch.
            case "courseItemType.chapter":
                bundle.putString(Constants.key1, title);
                bundle.putString(Constants.key2, course_id);
                bundle.putString(Constants.key3, "courseItemType");
                bundle.putString(Constants.key4, this.title);
                bundle.putString(Constants.key5, toTitle);//目录名称
                bundle.putString(Constants.key6, UnChangeedCourse_id);//课程ID 不允许变的
                bundle.putString("logkey7", "courseItemType.chapter");//类型区分
                bundle.putString("old_id", old_id);
                bundle.putString("count", count);
                // The counts shift the same way: this level's count becomes the child's tocount,
                // and this level's tocount becomes the child's fourocount.
                bundle.putString("tocount", this.count);
                bundle.putString("fourocount", tocount);
                bundle.putString(Constants.key7, treeTitle);

                second.setArguments(bundle);
                // Replacing the container and adding to the back stack lets the back arrow and the
                // breadcrumb buttons return here by popping entries.
                ft.replace(R.id.comm,second);
                ft.addToBackStack("tag");
                ft.commit();
                logtype = "chap";

                break;
            // Same bundle as the chapter case, with logkey7 set to "directory".
            case "directory":
                bundle.putString(Constants.key1, title);
                bundle.putString(Constants.key2, course_id);
                bundle.putString(Constants.key3, "courseItemType");
                bundle.putString(Constants.key4, this.title);
                bundle.putString(Constants.key5, toTitle);
                bundle.putString(Constants.key6, UnChangeedCourse_id);
                bundle.putString("logkey7", "directory");
                bundle.putString("old_id", old_id);
                bundle.putString("count", count);
                bundle.putString("fourocount", tocount);
                bundle.putString("tocount", this.count);
                bundle.putString(Constants.key7, treeTitle);
                second.setArguments(bundle);
                ft.replace(R.id.comm,second);
                ft.addToBackStack("tag");
                ft.commit();
                logtype = "direc";

                break;
            // A unit is forwarded exactly like a directory, including logkey7 "directory". Only
            // logtype differs.
            case "courseItemType.unit":
                bundle.putString(Constants.key1, title);
                bundle.putString(Constants.key2, course_id);
                bundle.putString(Constants.key3, "courseItemType");
                bundle.putString(Constants.key4, this.title);
                bundle.putString(Constants.key5, toTitle);
                bundle.putString(Constants.key6, UnChangeedCourse_id);
                bundle.putString("logkey7", "directory");
                bundle.putString("old_id", old_id);
                bundle.putString("count", count);
                bundle.putString("fourocount", tocount);
                bundle.putString("tocount", this.count);
                bundle.putString(Constants.key7, treeTitle);

                second.setArguments(bundle);
                ft.replace(R.id.comm,second);
                ft.addToBackStack("tag");
                ft.commit();
                logtype = "unit";
                break;
            // A section is forwarded like a directory as well.
            case "courseItemType.section":
                bundle.putString(Constants.key1, title);
                bundle.putString(Constants.key2, course_id);
                bundle.putString(Constants.key3, "courseItemType");
                bundle.putString(Constants.key4, this.title);
                bundle.putString(Constants.key5, toTitle);
                bundle.putString(Constants.key6, UnChangeedCourse_id);
                bundle.putString("logkey7", "directory");
                bundle.putString("old_id", old_id);
                bundle.putString("count", count);
                bundle.putString("fourocount", tocount);
                bundle.putString("tocount", this.count);
                bundle.putString(Constants.key7, treeTitle);

                second.setArguments(bundle);
                ft.replace(R.id.comm,second);
                ft.addToBackStack("tag");
                ft.commit();
                logtype = "section";
                break;
            case "resources":
                // Nothing is opened when the base class's onMoreClick check on the list returns
                // true.
                if (onMoreClick(recyclerView))return;

                String result_type = listModel.get(position).getResult_type();
                String itme_id = listModel.get(position).getId();
                String path = listModel.get(position).getUri();
                int progress = listModel.get(position).getProgress();
                listModel.get(position).getFormat_flag();
                String reference_id = listModel.get(position).getReference_id();
                String isopen = listModel.get(position).getIs_open();
                String paly_time = listModel.get(position).getPlay_time();
                // An item with an empty uri opens nothing.
                if (!TextUtils.isEmpty(uri)) {
                    //获取后缀
                    String prefix = uri.substring(uri.lastIndexOf(".") + 1);

                    // Dispatch is by extension, compared case-insensitively. Anything unmatched
                    // only shows a "not supported" toast.
                    try{
                        if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)){
                            // In these calls, Course_id (this level's node) fills the course_id
                            // parameter, and the tapped item's id fills FileId.
                            callWWWWebView(title, Course_id, itme_id, path, course_id,old_id,reference_id,isopen,progress,paly_time);

                        }else if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix) || "ppt".equalsIgnoreCase(prefix) ||
                                "pptx".equalsIgnoreCase(prefix) || "pdf".equalsIgnoreCase(prefix) || "txt".equalsIgnoreCase(prefix)||
                                "xls".equalsIgnoreCase(prefix) || "xlsx".equalsIgnoreCase(prefix)) {

                            //调用Webview打开
                            callWebView(title, Course_id, itme_id, path, course_id,old_id,reference_id,isopen,progress,paly_time);

                        }else if ("jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) || "png".equalsIgnoreCase(prefix) || "gif".equalsIgnoreCase(prefix)){
                            //图片
                            callImageView(title, Course_id, itme_id, path, course_id, old_id, reference_id, isopen);

                        }else if ("mp3".equalsIgnoreCase(prefix)){
                            // A missing cover image becomes an empty string before it is forwarded
                            // as the spare address.
                            String sparsAddress = listModel.get(position).getUrl_image();
                            if(TextUtils.isEmpty(sparsAddress)){
                                sparsAddress = "";
                            }
                            callVideoView(title, Course_id, itme_id, path, course_id,progress,old_id,sparsAddress,reference_id,isopen);
                        }else if ("mp4".equalsIgnoreCase(prefix)){
                            String sparsAddress = listModel.get(position).getUrl_image();
                            if(TextUtils.isEmpty(sparsAddress)){
                                sparsAddress = "";
                            }
                            callVideoView(title, Course_id, itme_id, path, course_id,progress,old_id,sparsAddress,reference_id,isopen);
                        }else if ("zytm".equalsIgnoreCase(prefix) || "zytm".equalsIgnoreCase(prefix)){
                            //专业题目
                            if (!TextUtils.isEmpty(path)) {
                                // The stored path is converted by ResType before it is opened as a
                                // web page. An empty path opens nothing.
                                callWWWWebView(title, Course_id, itme_id, ResType.getInstance().PathZytm(path), course_id,old_id,reference_id,isopen,progress,paly_time);
                            }
                        }else {
                            //其他待处理
                            ToastUtils.showShort(R.string.tost_show_res_not);
                        }
                    }catch (Exception e){
                        // Any exception thrown while launching is printed and swallowed, so the
                        // list stays usable.
                        e.printStackTrace();
                    }
                }
               break;
        }
    }


    /**
     * Reuses one QuitCourseDialog per fragment. On confirm, the resource is sent to
     * presenter.editResoure unless the flag is "not_H264".
     */
    private void ShowDialog(String text, final String course_id, final String flag){

        if (dialog == null){
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo(text).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (!"not_H264".equals(flag)){
                    presenter.editResoure(course_id);
                }
            }
        });
    }

    /**
     * Breadcrumb button k pops (back stack count − k) entries. Example with 3 entries: button pops
     * 3 and returns to the first level, button1 pops 2, button2 pops 1, and button3 pops 0 and
     * stays here. A negative count runs no loop.
     */
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.catalog_button){
            // Each popBackStack call removes one entry, so the loop pops the whole stack.
            int num= getActivity().getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0;i<num;i++){
                mAct.getSupportFragmentManager().popBackStack();
            }
        }else if(view.getId()==R.id.catalog_button1){
                int num= getActivity().getSupportFragmentManager().getBackStackEntryCount();
                for (int i = 0;i<num-1;i++){
                    mAct.getSupportFragmentManager().popBackStack();
                }
        }else if(view.getId()==R.id.catalog_button2){
            int num= getActivity().getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0;i<num-2;i++){
                mAct.getSupportFragmentManager().popBackStack();
            }
        }else if(view.getId()==R.id.catalog_button3){
            int num= getActivity().getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0;i<num-3;i++){
                mAct.getSupportFragmentManager().popBackStack();
            }
        }else if (view.getId() == R.id.res_scarch_scarch_iamge){
            // The search screen receives the unchanging course id and an empty second value.
            Intent intent = new Intent(mAct, ResSearchAct.class);
            intent.putExtra(Constants.bundle1, UnChangeedCourse_id);
            intent.putExtra(Constants.bundle2, "");
            startActivity(intent);
        }else if (view.getId() == R.id.res_branch_image){
            showPopup();
        }
    }

    /**
     * Folder-like rows show only the catalog text, formatted as "title(f_num)". Titles longer than
     * 30 characters are cut to their first 27 plus "...". Example: a 35-character title is shown
     * as 30 characters. A null or empty title gives just "(f_num)".
     */
    @SuppressLint("ResourceType")
    private void initAapter(SmartViewHolder holder, ResourceBean.DataBean item, int position) {
        String type = item.getType();
        TextView catalogText = (TextView) holder.getView(R.id.res_catalog_name);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.res_file_layout);
        LinearLayout res_progress_layout = (LinearLayout) holder.getView(R.id.res_progress_layout);
        PercentLemon lemonLeft = (PercentLemon) holder.getView(R.id.lemonRight);
        TextView res_catalog_f_num = (TextView) holder.getView(R.id.res_catalog_f_num);



        if (type.equals("courseItemType.chapter")||type.equals("directory")||
                type.equals("courseItemType.section")||type.equals("courseItemType.unit")){
            catalogText.setVisibility(View.VISIBLE);
            res_catalog_f_num.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            res_progress_layout.setVisibility(View.GONE);
            LogUtils.i(">>>>>>>>>>>>>>>>>::名称"+item.getTitle());
            LogUtils.i(">>>>>>>>>>>>>>>>>个数::"+item.getF_num());
            String title1 = "";
            if(!TextUtils.isEmpty(item.getTitle())){
                if (item.getTitle().length()>30){
                    title1 = item.getTitle().substring(0,27)+"...";
                }else {
                    title1 = item.getTitle();
                }
            }
            catalogText.setText(title1+"("+item.getF_num()+")");
            holder.image(R.id.res_image,R.mipmap.res_file);


        }else {
            // Resource rows show the name, the creation time and a progress ring. The title must
            // not be null, because it is trimmed.
            float progress = item.getProgress();
            String Result_type = item.getResult_type();
            catalogText.setVisibility(View.GONE);
            res_catalog_f_num.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            res_progress_layout.setVisibility(View.VISIBLE);
            holder.text(R.id.res_name,item.getTitle().trim());
            holder.text(R.id.res_update_time,item.getCreate_time());
            // Values above 100 are clamped, so the ring never animates past full.
            if (progress > 100){progress = 100;}
            lemonLeft.animatToPercent(progress);
            String uri = item.getUri();
            LogUtils.i(">>>>>>>>>>>>>>>>>::名称"+uri);
            if (!TextUtils.isEmpty(uri)) {
                //获取后缀
                String prefix = uri.substring(uri.lastIndexOf(".") + 1);
                try{

                    if ("doc".equalsIgnoreCase(prefix) || "docx".equalsIgnoreCase(prefix)) {
                        holder.image(R.id.res_image, R.mipmap.res_word);
                    }else if( "jpeg".equalsIgnoreCase(prefix) || "jpg".equalsIgnoreCase(prefix) ||
                            "png".equalsIgnoreCase(prefix) ||"gif".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.res_image);
                    }else if ("html".equalsIgnoreCase(prefix) || "com".equalsIgnoreCase(prefix) || "htm".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    }else if ("mp3".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.res_audio);
                    }else if ("mp4".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.res_vodie);
                    }else if ("swf".equalsIgnoreCase(prefix) || "flv".equalsIgnoreCase(prefix) || "avi".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.not_voide);
                    }else if ("ppt".equalsIgnoreCase(prefix) || "pptx".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.res_ppt);
                    }else if ("pdf".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.res_pdf);
                    }else if ("xls".equalsIgnoreCase(prefix)|| "xlsx".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.res_word);
                    }else if ("txt".equalsIgnoreCase(prefix)|| "txt".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.res_txt);
                    } else if ("zytm".equalsIgnoreCase(prefix)|| "zytm".equalsIgnoreCase(prefix)){
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    }else {
                        //未知图片
                        holder.image(R.id.res_image, R.mipmap.not_voide);
                    }

                    // Checked after the extension icon, so a weblink or web result type always
                    // ends with the web icon, whatever the extension.
                    if ("resourceType.weblink".equalsIgnoreCase(Result_type) || "resourceType.web".equalsIgnoreCase(Result_type)){
                        holder.image(R.id.res_image, R.mipmap.web_icon);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        }

    }

    /**
     * A new popup is built on each tap and kept in menuWindow, because popOnClick dismisses it and
     * reads its arrayList.
     */
    private void showPopup() {
        LogUtils.i("点击了弹框按钮");
        //实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(mAct, null, popOnClick,res_toolbar_layout);
    }

    /**
     * Every result code falls into default and returns, so a return from ResMediaAct (request
     * 1000) only logs. Reloads come from bus events instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("能执行到这里吗");
        switch (resultCode){
            default:
                return;
        }
    }

    /**
     * Fills the breadcrumb from the furthest known ancestor down to this level. Example: with
     * treeTitle set and fourTitle empty, it shows three buttons: treeTitle, "toTitle(tocount)" and
     * "title(count)". A null count is printed as the text "null" by string concatenation.
     */
    private void setTitle(){
        // A chapter-typed level shows only its own title on one button, with no count.
        if ("courseItemType.chapter".equals(type)){
            catalog_button.setText(title);
            catalog_button.setVisibility(View.VISIBLE);
            catalog_button1.setVisibility(View.GONE);
            catalog_button2.setVisibility(View.GONE);
            catalog_button3.setVisibility(View.GONE);
        }else{

            // With no grandparent, two buttons show the parent and this level with its count.
            if (TextUtils.isEmpty(treeTitle) && TextUtils.isEmpty(fourTitle)){
                catalog_button.setText(toTitle);
                catalog_button1.setText(title+"("+count+")");
                catalog_button.setVisibility(View.VISIBLE);
                catalog_button1.setVisibility(View.VISIBLE);
                catalog_button2.setVisibility(View.GONE);
                catalog_button3.setVisibility(View.GONE);
            }else {
                if (TextUtils.isEmpty(fourTitle)){
                    catalog_button.setText(treeTitle);
                    catalog_button1.setText(toTitle+"("+tocount+")");
                    catalog_button2.setText(title+"("+count+")");
                    catalog_button.setVisibility(View.VISIBLE);
                    catalog_button1.setVisibility(View.VISIBLE);
                    catalog_button2.setVisibility(View.VISIBLE);
                    catalog_button3.setVisibility(View.GONE);
                }else {
                    // With all four levels known, each button carries the count that belongs to
                    // that level.
                    catalog_button.setText(fourTitle);
                    catalog_button1.setText(treeTitle+"("+fourocount+")");
                    catalog_button2.setText(toTitle+"("+tocount+")");
                    catalog_button3.setText(title+"("+count+")");
                    catalog_button.setVisibility(View.VISIBLE);
                    catalog_button1.setVisibility(View.VISIBLE);
                    catalog_button2.setVisibility(View.VISIBLE);
                    catalog_button3.setVisibility(View.VISIBLE);
                }

            }
        }
    }
    /**
     * Opens a web page in ResMediaAct with mode "Website". The value under key8 is the saved
     * progress, and key9 names this fragment as the caller.
     */
    private void callWWWWebView(String title,String course_id,String item_id,String path,String FileId,String old_id,
                             String reference_id,String isopen,int progress,String paly_time){
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + UnChangeedCourse_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "Website");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResMianFM");
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, "");
        bundle.putString("reference_id",reference_id );
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,1000);
    }

    /*文档在线打开*/
    private void callWebView(String title,String course_id,String item_id,String path,String FileId,String old_id,
                             String reference_id,String isopen,int progress,String paly_time){
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + UnChangeedCourse_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "webview");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResMianFM");
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, "");
        bundle.putString("reference_id",reference_id );
        bundle.putString("is_open", isopen);
        bundle.putString("paly_time", paly_time);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,1000);
    }
    /*图片打开*/
    private void callImageView(String title,String course_id,String item_id,String path,String FileId,String old_id,
                               String reference_id,String isopen){
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + UnChangeedCourse_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "image");
        bundle.putString(Constants.key8, "0");
        bundle.putString(Constants.key9, "ResMianFM");
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString(Constants.spare, "");
        bundle.putString("reference_id",reference_id );
        bundle.putString("is_open", isopen);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,1000);
    }

    /*音视频*/
    private void callVideoView(String title,String course_id,String item_id,String path,String FileId,int progress,String old_id,
                               String spareAddress,String reference_id,String isopen){
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, "" + UnChangeedCourse_id);
        bundle.putString(Constants.key2, "" + course_id);
        bundle.putString(Constants.key3, "" + item_id);
        bundle.putString(Constants.key4, "" + path);
        bundle.putString(Constants.key5, "" + title);
        bundle.putString(Constants.key6, "res");
        bundle.putString(Constants.key7, "vedio");
        bundle.putString(Constants.key8, "" + progress);
        bundle.putString(Constants.key9, "ResMianFM");
        bundle.putString(Constants.spare, spareAddress);
        bundle.putString(Constants._member_old_id, old_id);
        bundle.putString("reference_id",reference_id );
        bundle.putString("is_open", isopen);
        Intent intent = new Intent(mAct, ResMediaAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,1000);
    }

    /**
     * Creates the fragment with an empty argument bundle, so initBar leaves every title and id
     * null and the first request is made with null type and ids.
     */
    public static ResMianFM newInstance() {
        Bundle args = new Bundle();
        ResMianFM fragment = new ResMianFM();
        fragment.setArguments(args);
        return fragment;
    }
}
