/*
 * Shows a course's member ranking and opens a member's statistics page when a row or the own-rank
 * button is tapped. The course id comes from the host activity's intent. initRefresh and onRefresh
 * ask MainStudentPresenter for page 1 with the current sortType and classId, load-more asks for
 * later pages, and the presenter returns each page through showDate. showDate replaces or appends
 * listModel depending on isRefresh and isLoadMore, then setDate finds the current user's rank and
 * class; these feed the rank label, the details button and, after the first result only, the class
 * choices in the dropdown. Choosing a dropdown entry changes classId or sortType and reloads from
 * page 1, and an RxBus evaluate_sucess event triggers the same reload.
 */
package app_member.ui.leaguer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app_member.module.StudentData;
import app_member.presenter.MainStudentPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.jgchatUtls.imagepicker.datebase.FriendEntry;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.pic.SelectDialog;
import com.mimerio.basicres.weigst.popwindow.BasePopWindow;
import com.mimerio.basicres.weigst.statusbar.DropDownMenu;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 成员列表
 */
@Route(path = "/app_member/CourseLeaguerFM")
public class CourseLeaguerFM extends BaseFragment implements ICommIView, View.OnClickListener {

    private static final String TAG = "ChatDetailActivity";
    /**
     * Set from getActivity() in initBar and read by most navigation and dialog calls; being
     * static, it is shared by every instance, so onDestroy clears it only while it still points at
     * this fragment's activity.
     */
    public static AppCompatActivity mAct;
    private MainStudentPresenter presenter;
    private ImageView back_iv;
    private Toolbar toolbar;
    /*-------------------标题--------------*/
    private TextView tv_title;
    private TextView res_branch_image;
    private BasePopWindow pwSetting;
    private final String sign = "签到";
    private final String group_chat = "群聊";
    private final String cancel = "取消";
    /**
     * ------------------RecyclerView部分----------
     */
    TextView about_app_version;
    TextView about_app_des;
    QuitCourseDialog dialog;
    /*-----------------------------------popwindow-----------*/
    DropDownMenu dropDownMenu;
    BasePopWindow popWindow;
    private BaseRecyclerAdapter<StudentData.DataBean> mAdapter;
    /**
     * Backing list handed to the adapter; a row's displayed rank is its index plus one, so ranks
     * follow the order the server returned for the current sort.
     */
    private List<StudentData.DataBean> listModel = new ArrayList<>();
    /*-------------------加载数据--------------*/
    private boolean isRefresh = true;
    /**
     * Set only by the load-more callback so the matching showDate appends instead of replacing.
     */
    private boolean isLoadMore = false;
    /**
     * Guards startLoad so the lazy first load runs initRefresh once per fragment instance.
     */
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;
    private boolean isVisible = false;
    /**
     * One-based page index, reset to 1 by every refresh and incremented before each load-more
     * request.
     */
    private int page = 1;

    /*------------------------------*/

    /*
    * 自己的排名
    * */
    private TextView leaguer_tv_place_of_name;
    private TextView leaguer_see_details;
    private String userId;


    //创建一个String集合
    String[] popWItemNames;
    /*
    * 定义
    * */
    private String courseId = "";
    private String classId = "";
    private String sortType;
    private boolean isClass = true;

    /**
     * -------------dropdowmenu---------
     */
    Map<String, String[]> itemListData = new HashMap<>();
    private String[] headers = {"全部班级", "排序方式"};
    private String[] list1 = {"全部成员"};
    private String[] list2 = {"按经验值排序", "按学习进度排序"};
    /**
     * True until the dropdown is built; setDate builds it after the first result, so the class
     * option reflects the class found in that first load.
     */
    private boolean dropdownnoe = true;
    /**
     * meClassId and meClassName come from the row matching the current user; sortName is that
     * row's one-based rank as text, empty when the user is not in the list.
     */
    private String meClassId = "";
    private String meClassName = "";
    private String sortName = "";

    /*
    * test
    * */
    private long start;

    /**
     * The presenter must exist before findView, which hands it the status view and registers the
     * RxBus callback.
     */
    @Override
    protected void initPresenter() {
        presenter = new MainStudentPresenter(getActivity(), this);
        presenter.init();
    }

    /**
     * 懒加载抽象接口
     */
    @Override
    protected void startLoad() {
        Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
        // Later visibility changes skip this, so returning to the fragment does not reload the
        // list.
        if (!isStartLoad) {
            initRefresh();
            isStartLoad = true;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_main;
    }

    /**
     * initBar runs first because it assigns mAct, which the next step reads the course id from.
     */
    @Override
    public void initView() {
        initBar();
        //获取课程ID
        courseId = mAct.getIntent().getStringExtra(Constants.bundle1);

        // Read once here; setDate compares each row's user id against this value.
        userId = User.getInstance().getUid();
        // findView assigns recyclerView and refreshLayout, which callRecyclerView uses, so this
        // order is required.
        findView();
        callRecyclerView();
        LogUtils.i("传过来的课程Id:" + courseId + ",自己的Id:" + userId);

    }

    private void findView() {
        //自己的排名
        leaguer_tv_place_of_name = (TextView) view.findViewById(R.id.leaguer_tv_place_of_name);
        leaguer_see_details = (TextView) view.findViewById(R.id.leaguer_see_details);//查看详情
        leaguer_see_details.setOnClickListener(this);
        //加载数据
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        dropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);
        // An evaluate_sucess event reloads from page 1 so new like results appear; the flag set
        // here is cleared again at the start of initRefresh.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                //接受发送的点赞广播
                if (TextUtils.equals(event.getName(), Constants_Rxbus.evaluate_sucess)) {
                    LogUtils.i("CourseMainNoteFM rxbus  " + event.getName());
                    //刷新成员列表
                    isCallRefresh = true;
                    initRefresh();
                }
            }
        });

    }

    /**
     * The details button opens the current user's own statistics, using the rank setDate stored in
     * sortName.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leaguer_see_details://查看详情
                // sortName 为空表示列表中没有自己
                if ((null == listModel) || TextUtils.isEmpty(sortName)) {
                    return;
                }
                //查看详情
                int sortNames = Integer.parseInt(sortName) - 1;
                listModel.get(sortNames);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.key1, courseId);
                bundle.putString(Constants.key2, listModel.get(sortNames).getUser_id());
                bundle.putString(Constants.key3, listModel.get(sortNames).getPet_name());
                // A class id of "-1" is shown as "默认班级" regardless of the stored class name.
                bundle.putString(Constants.key4, listModel.get(sortNames).getClass_id().equals("-1") ? "默认班级" : listModel.get(sortNames).getClass_name());
                bundle.putString(Constants.key5, listModel.get(sortNames).getUrl_image());
                bundle.putString(Constants.key6, "" + (sortNames + 1));
                MyARouter.StartARouter("/app_member/LeaguerStuStatisAct", bundle, mAct);

                break;
        }
    }


    /**
     * The adapter draws rows from listModel through initAdapte; a tap is dropped when
     * onMoreClick(recyclerView) returns true, otherwise it goes to ItemClick.
     */
    private void callRecyclerView() {

        mAdapter = new BaseRecyclerAdapter<StudentData.DataBean>(listModel, R.layout.leaguer_main_item_layout) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, StudentData.DataBean model, int position) {
                // 加载数据
                initAdapte(holder, model, position);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position为adapter的position，不包含headerView的偏移量
                if (CourseLeaguerFM.this.onMoreClick(recyclerView)) {
                    return;
                }
                ItemClick(position);
            }
        });

        recyclerView.setAdapter(mAdapter);
        refreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh calls onRefresh directly, load-more requests the next page with the same
        // sortType and classId, and getShowLoading goes through initRefresh to show the loading
        // view first.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                CourseLeaguerFM.this.onRefresh();
            }

            @Override
            public void getLoadMore() {
                // After a refresh page is 1, so the first load-more asks for page 2; an empty page
                // does not roll the counter back.
                page++;
                isLoadMore = true;
                presenter.getCourseStudents(courseId, page, sortType, classId);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    /**
     * RecyclerView的点击事件
     *
     * @param position
     */
    private void ItemClick(int position) {
        // position matches the listModel index, so the rank passed is position plus one; like
        // status and old id are sent as text, so a null value becomes "null".
        if (listModel != null) {
            listModel.get(position);
            Bundle bundle = new Bundle();
            bundle.putString(Constants.key1, courseId);
            bundle.putString(Constants.key2, listModel.get(position).getUser_id());
            bundle.putString(Constants.key3, listModel.get(position).getPet_name());
            bundle.putString(Constants.key4, listModel.get(position).getClass_id().equals("-1") ? "默认班级" : listModel.get(position).getClass_name());
            bundle.putString(Constants.key5, listModel.get(position).getUrl_image());
            bundle.putString(Constants.key6, "" + (position + 1));
            bundle.putString(Constants.key7, "" + listModel.get(position).getEvaluation_status());//点赞状态
            bundle.putString(Constants.key8, "" + listModel.get(position).getOld_id());//老师点赞ID
            MyARouter.StartARouter("/app_member/LeaguerStuStatisAct", bundle, mAct);
        }
    }

    /**
     * Fills one row: rank is position plus one, so position 0 shows "1", and the student-number
     * label keeps its prefix even when the number is empty.
     */
    private void initAdapte(SmartViewHolder holder, StudentData.DataBean model, int position) {
        LogUtils.i(">>>>>成员名称"+model.getPet_name());
        TextView textView = holder.getView(R.id.tv_couuse_stu_ranking);//排名
        TextView stu_name = holder.getView(R.id.tv_couuse_stu_name);//名字
        textView.setText((position + 1) + "");
        stu_name.setText(model.getPet_name());
        //学号
        holder.text(R.id.tv_couuse_stu_number, TextUtils.isEmpty(model.getStudent_no()) ? "学号:"
                : "学号:" + model.getStudent_no());
        String classId = model.getClass_id();
        //班级ID是-1且班级名字为空时，使用默认班级。
        if ("-1".equals(classId) && TextUtils.isEmpty(model.getClass_name())) {
            holder.text(R.id.tv_couuse_stu_clas_name, "默认班级");
        } else {
            holder.text(R.id.tv_couuse_stu_clas_name, model.getClass_name());
        }
        // The rate field is set empty for every row.
        holder.text(R.id.tv_couuse_stu_rate, "");//占位但不显示
        ImageView mImgView = holder.getView(R.id.tv_couuse_stu_head);
        ImagePicker.getInstance().setCircularImager(mAct, mImgView, model.getUrl_image());//设置头像圆角;
    }


    /**
     * Binds the toolbar: the sign-in text opens the sign-in page for this course, the back icon
     * finishes the host activity.
     */
    private void initBar() {

        //绑定当前Activity
        mAct = (AppCompatActivity) getActivity();
        //标题
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        back_iv = (ImageView) view.findViewById(R.id.back_iv);
        res_branch_image = (TextView) view.findViewById(R.id.res_branch_text_sig);
        res_branch_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from onMoreClick cancels this click before any navigation.
                if (CourseLeaguerFM.this.onMoreClick(res_branch_image)) {
                    return;
                }
                LogUtils.i(">>>>L:L" + courseId);
                LogUtils.i(">>>>L:L" + meClassId);
                LogUtils.i(">>>>L:L" + "");

                // Opens the sign-in page with the course id, an empty class argument and the
                // "noPush" flag.
                MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, courseId, "","noPush");
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    /**
     * Creates the QuitCourseDialog once and reuses it, setting the message and callback on each
     * call.
     */
    private void ShowDialog(String message, final int flag) {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo(message).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                if (flag == 0) {//退出群聊
                }
            }
        });
    }

    /**
     * The dialog is shown only while the activity is not finishing, but it is returned in either
     * case.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> title) {
        SelectDialog dialog = new SelectDialog(mAct, R.style.transparentFrameWindowStyle, listener, title);
        if (!mAct.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 选择签到或群聊
     */
    private void isAddItme() {
        // Option 0 opens the sign-in page; option 1 turns the loaded members into FriendEntry
        // objects for group chat.
        List<String> stringList = new ArrayList<>();
        stringList.add("签到");
        stringList.add("群聊");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogUtils.i("CourseLeaguerFM isAddItme position = " + position);
                switch (position) {
                    case 0:
                        MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct, courseId, "","noPush");
                        break;
                    case 1:
                        String phone = "13800000000";
                        String petname = "示例用户";
                        List<FriendEntry> data = new ArrayList<>();
                        // phone and petname carry over from earlier rows: a row with an empty
                        // value reuses the last non-empty one, or the initial value if none came
                        // before.
                        for (int j = 0; j < listModel.size(); j++) { //通过号码生成用户名
                            if (!TextUtils.isEmpty(listModel.get(j).getMobilephone())) {
                                phone = listModel.get(j).getMobilephone();
                            }
                            // The entry's username is the lowercase hex MD5 of that phone number.
                            String uername = EncryptUtils.encryptMD5ToString(phone).toLowerCase();
                            // The entry id is the row index, so ids run 0, 1, 2 in list order.
                            long uuid = j;
                            if (!TextUtils.isEmpty(listModel.get(j).getPet_name())) {
                                petname = listModel.get(j).getPet_name();
                            }


                            FriendEntry friendEntry = new FriendEntry(
                                    Long.valueOf(uuid),
                                    uername,
                                    petname,
                                    petname,
                                    "",
                                    listModel.get(j).getUrl_image(),
                                    petname,
                                    petname,
                                    null);
                            // Only rows with their own non-empty pet name are added, so data can
                            // be shorter than listModel.
                            if (!TextUtils.isEmpty(listModel.get(j).getPet_name())) {
                                data.add(friendEntry);
                            }

                        }
                        LogUtils.i(">>>>data size" + data.size());
                        // For course id "42" the list goes to friend selection with a fixed group
                        // id and request code 3, and the method returns; every other course opens
                        // group creation with the same list.
                        if (courseId.equals("42")) {
                            long groupOd = 27295823;//群ID
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("friendEntry", (Serializable) data);
                            bundle.putInt("ChatDetailActivity", 1);
                            bundle.putLong("add_friend_group_id", groupOd);
                            MyARouter.StartForResultARouter("/app_jgim/SelectFriendActivity", bundle, mAct, 3);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("friendEntry", (Serializable) data);
                        MyARouter.StartARouter("/app_jgim/CreateGroupActivity", bundle, mAct);
                }
            }
        }, stringList);
    }

    /*
     * 刷新列表
     * */
    public void initRefresh() {
        // Shows the loading view, re-enables refresh and load-more, stops any running indicator,
        // then requests page 1.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        onRefresh();
    }

    /**
     * Resets paging and marks the next result as a replacement before requesting page 1.
     */
    public void onRefresh() {
        isCallRefresh = false;
        page = 1;
        // The flag is cleared just above, so the request branch runs on every call.
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            LogUtils.i(">>>>课程ID" + courseId + "测试排序方式" + sortType + "classId:" + classId);
            //获取数据
            presenter.getCourseStudents(courseId, page, sortType, classId);
        } else {
            LogUtils.i("CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * Receives a page from the presenter as a List of StudentData.DataBean; when neither flag is
     * set the list is left as it is, but setDate still runs.
     */
    @Override
    public void showDate(Object t, String... args) {
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List<StudentData.DataBean>) t);
            //刷新完成
            isRefresh = false;
            //数据更新
            mAdapter.refresh(listModel);
            //刷新完成 refreshLayout
            refreshLayout.finishRefresh();
            //重置加载更多
            refreshLayout.setNoMoreData(false);
        } else if (isLoadMore) {
            List<StudentData.DataBean> aa = (List<StudentData.DataBean>) t;
            LogUtils.i("上拉加载的第" + page);
            LogUtils.i("没有更多的数据" + aa.size());
            // An empty page shows the no-more-data footer; the rows are still appended, adding
            // nothing.
            if (aa.size() == 0) {
                //加载完成  footerWithNoMoreData
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            listModel.addAll((List<StudentData.DataBean>) t);
            //加载完成
            isLoadMore = false;
            mAdapter.loadMore((List<StudentData.DataBean>) t);
        }
        setDate();
        isCallRefresh = false;
        Log.i("wzk", "showDate size = " + listModel.size());


    }

    /**
     * //设置数据
     */
    private void setDate() {
        if (User.getInstance().getUid() != null) {
            sortName = "";
            if (listModel != null && listModel.size() > 0) {
                // The loop does not stop at the first match, so if the user id appears more than
                // once the last position wins. When no row matches, sortName stays empty.
                for (int i = 0; i < listModel.size(); i++) {
                    if (userId.equals(listModel.get(i).getUser_id())) {
                        LogUtils.i(":》》》》》》获取到的班级" + listModel.get(i).getClass_id());
                        meClassId = listModel.get(i).getClass_id();
                        meClassName = listModel.get(i).getClass_name();
                        sortName = "" + (i + 1);
                    }
                }
            }
            // An empty sortName leaves the label blank, and the details button then returns
            // without navigating.
            leaguer_tv_place_of_name.setText(sortName);
            //设置下拉条数据
            if (dropdownnoe) {
                setDropDownMenu();
                dropdownnoe = false;
            }
        }
    }

    /**
     * list1 gets a second entry only when the user's class name is known, e.g. ["全部成员", class
     * name].
     */
    private void setDropDownMenu() {
        itemListData.clear();
        if (TextUtils.isEmpty(meClassName)) {
            list1 = new String[]{"全部成员"};
        } else {
            list1 = new String[]{"全部成员", meClassName};
        }
        itemListData.put(headers[0], list1);
        itemListData.put(headers[1], list2);
        // Keeping the sort labels here lets resolveDataWithFlag tell a sort choice from a class
        // choice.
        popWItemNames = list2;
        dropDownMenu.setDropDownMenu(headers, itemListData, new DropDownMenu.CallBack() {
            @Override
            public void checked(Object object, String myTag) {
                //执行重新加载数据操作
                resolveDataWithFlag(object, myTag);
                LogUtils.i(" initView tag = " + object + "  flag = " + myTag);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Compared with the current activity so an activity assigned by a newer instance is not
     * cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAct == getActivity()) {
            mAct = null;
        }
    }

    /*
     * 调用弹窗
     * */
    private void callPopWindow(String... parmas) {
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /*
    * 处理数据
    * */
    private void resolveDataWithFlag(Object tag, String flag) {
        // tag is the header text of the column that changed; the class column reloads inside
        // resolveClassFlag, and its labels do not match the sort labels checked below.
        if (headers[0].equals(tag)) {//全部班级
            resolveClassFlag(flag);

        } else if (headers[1].equals(tag)) {//排序方式

            if (list2[0].equals(flag)) {//按经验值排序

            }
            if (list2[1].equals(flag)) {//按进度

            }
        }
        // popWItemNames holds the sort labels (set with the dropdown): a chosen label becomes the
        // sortType sent with the reload; the class filter stays as chosen.
        if ((popWItemNames != null) && (popWItemNames.length > 0)) {
            // Choosing "按学习进度排序", for example, stores that exact text in sortType and reloads page
            // 1.
            for (int i = 0; i < popWItemNames.length; i++) {
                if (popWItemNames[i].equals(flag)) {
                    sortType = flag;
                    initRefresh();
                }
            }
        }

    }

    /*
    * 返回班级数据
    * */
    private void resolveClassFlag(String flag) {
        // Cleared before the reload so the old class's rows are not kept.
        listModel.clear();
        // The dropdown reports the chosen entry's text: "全部成员" clears the class filter. Any
        // other choice falls back to meClassId, the current user's class taken from the last load.
        if (list1[0].equals(flag)) {
            classId = "";
        } else {
            classId = meClassId;
        }
        initRefresh();
    }

}
