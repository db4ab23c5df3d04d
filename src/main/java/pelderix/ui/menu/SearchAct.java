/*
 * Runs a course search screen. A keyword can be submitted from the keyboard's search action, the
 * search button or a tapped history entry, and each of these goes through initRefresh and
 * onRefresh to ask MainCoursePresenter for page 1; the load-more callback asks for later pages.
 * Results come back through showDate, which replaces or extends listModel depending on the
 * isRefresh and isLoadMore flags. Submitted keywords are kept in SharedPreferences as one
 * comma-separated string and shown without duplicates in a two-column history grid. The position
 * of the last tapped course is kept so that join or quit events from the RxBus or the EventBus can
 * update that row's student count and status.
 */
package pelderix.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

import pelderix.module.course.CourseData;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.MessageEvent;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/pelderix/SearchAct")
public class SearchAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * The single backing list for mAdapter, read and changed by showDate, onClickItem and both
     * event handlers; positionTemp indexes into it.
     */
    private ArrayList<CourseData.DataBean> listModel = new ArrayList<>();
    private BaseRecyclerAdapter<CourseData.DataBean> mAdapter;
    /**
     * isCallRefresh blocks a second page-1 request until showDate clears it; isRefresh and
     * isLoadMore tell showDate whether the incoming list replaces or extends listModel.
     */
    private boolean isStartLoad = false, isCallRefresh = false, isRefresh = true, isLoadMore = false;
    /**
     * Static reference set in initBar and used as the context for keyboard, routing, image and
     * layout-manager calls.
     */
    public static AppCompatActivity mAct;
    /**
     * One-based page number sent to the presenter; onRefresh and a refresh in showDate reset it to
     * 1, and the load-more callback increments it.
     */
    private int page = 1;
    public String course_type, course_visibility, course_id;
    /**
     * Index into listModel of the last tapped course, or -1 when none has been tapped; the event
     * handlers only act when it is inside the list's bounds.
     */
    int positionTemp = -1;
    public MainCoursePresenter presenter;
    private TextView res_sranch_button;
    private EditText search_edit;
    Toolbar toolbar;
    private ImageView search_clear_img;
    private LinearLayout res_scarch_all_history_layout;
    private TextView search_null_history_tv;
    private RecyclerView res_search_history;
    /**
     * Rebuilt as a new list by get() on each call, holding the stored keywords without empties or
     * duplicates.
     */
    private List<String> listhistory;
    private BaseRecyclerAdapter<String> HistiryAdapter;
    private String userId ;

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_menusearch;
    }

    @Override
    protected void presenterInit() {
        // findView passes the status view to this presenter and registers the RxBus callback on
        // it, so it must exist before findView runs.
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {

        // initBar assigns mAct before findView, because findView builds the history grid and
        // initRecyclerView with mAct as the context.
        initBar();
        findView();
        // Paired with the unregister in onDestroy; without this registration onMessageEvent never
        // receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化顶部标题
     */
    private void initBar() {
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.search_course));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the activity finishes, and the back key in
                // onKeyDown does the same.
                KeyboardUtils.hideSoftInput(mAct);
                mAct.finish();

            }
        });

    }

    private void findView() {
        res_sranch_button = (TextView) findViewById(R.id.res_sranch_button);
        res_sranch_button.setOnClickListener(this);

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_clear_img = (ImageView) findViewById(R.id.search_clear_img);
        search_clear_img.setOnClickListener(this);

        // multipleStatusView, refreshLayout and recyclerView are not declared in this class, so
        // these assignments fill fields inherited from BaseActivity.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        presenter.setMultipleStatusView(multipleStatusView);
        // Pull-to-refresh and load-more stay off until a search runs; initRefresh turns both on,
        // and emptying the field or ClearDate turns them off again.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        res_scarch_all_history_layout = findViewById(R.id.res_scarch_all_history_layout);
        search_null_history_tv = findViewById(R.id.search_null_history_tv);
        search_null_history_tv.setOnClickListener(this);
        res_search_history = findViewById(R.id.res_search_history);

        // Only afterTextChanged does any work; the other two watcher methods are empty.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text shows the clear icon. Empty text shows the history panel and turns off
                // paging, then initHistiryDate rebuilds the history adapter.
                if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                    res_sranch_button.setText("搜索");
                    search_clear_img.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(search_edit.getText().toString())) {
                    res_scarch_all_history_layout.setVisibility(View.VISIBLE);
                    search_clear_img.setVisibility(View.GONE);
                    res_sranch_button.setText("搜索");
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    initHistiryDate();
                    if (mAdapter != null) {
                        mAdapter.refresh(listModel);
                    }
                }
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                boolean ret = false;
                // Only the IME search action is handled; any other action returns false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(search_edit.getText().toString())) {
                        ToastUtils.showShort(R.string.coures_sranch_tost);
                    } else {
                        KeyboardUtils.hideSoftInput(mAct);
                        KeyboardUtils.hideSoftInput(mAct);
                        // initRefresh reads the keyword straight from the field, and Save then
                        // adds that same text to the front of the history.
                        initRefresh();
                        if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                            Save(search_edit.getText().toString());
                        }

                    }
                    // Returning true marks the search action as consumed, including when the field
                    // was empty and only a toast was shown.
                    ret = true;
                }
                return ret;
            }
        });
        // The history grid is filled before the result adapter is built, so saved keywords show as
        // soon as the page opens.
        initHistiryDate();
        initDate();
        // 用户加入或退出课程后 进行相应的回调
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent ev) {
                LogUtils.i("MainCourseFM life rxbus = " + ev.getName());
                // major_changed passes this filter but matches neither branch below, so it only
                // produces a log line.
                if (TextUtils.equals(ev.getName(), Constants_Rxbus.quit_course) || TextUtils.equals(ev.getName(), Constants_Rxbus.major_changed) || TextUtils.equals(ev.getName(), Constants_Rxbus.join_course)) {
                    // 加入+1、退出-1，并且重新设置该课程的状态
                    if ( positionTemp > -1 && positionTemp < listModel.size()) {
                        // Example: a tapped row with student_num 12 becomes 13 with status "已加入"
                        // on join_course, or 11 with status "-1" on quit_course; only that row is
                        // redrawn.
                        int student_num = listModel.get(positionTemp).getStudent_num();
                        if (Constants_Rxbus.join_course.equals(ev.getName())) {
                            listModel.get(positionTemp).setStudent_num(student_num + 1);
                            listModel.get(positionTemp).setStatus("已加入");
                            mAdapter.notifyItemChanged(positionTemp);
                        } else if (Constants_Rxbus.quit_course.equals(ev.getName())) {
                            listModel.get(positionTemp).setStudent_num(student_num - 1);
                            listModel.get(positionTemp).setStatus("-1");
                            mAdapter.notifyItemChanged(positionTemp);
                        } else {
                            LogUtils.i("MainCourseFM action else = ");
                        }

                    } else {
                        LogUtils.i("MainCourseFM positionTemp else = " + positionTemp);
                    }
                }
            }
        });
    }

    // EventBus事件处理
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.i("搜索页面    EventBus = " + event.getKey());
        // Applies the same count and status update as the RxBus callback, but keyed on the event's
        // key instead of its name.
        if (positionTemp > -1 && positionTemp < listModel.size()) {
            int student_num = listModel.get(positionTemp).getStudent_num();
            if (Constants_Rxbus.join_course.equals(event.getKey())) {
                listModel.get(positionTemp).setStudent_num(student_num + 1);
                listModel.get(positionTemp).setStatus("已加入");
                mAdapter.notifyItemChanged(positionTemp);
            } else if (Constants_Rxbus.quit_course.equals(event.getKey())) {
                listModel.get(positionTemp).setStudent_num(student_num - 1);
                listModel.get(positionTemp).setStatus("-1");
                mAdapter.notifyItemChanged(positionTemp);
            } else {
                LogUtils.i("搜索页面 action else = ");
            }

        } else {
            LogUtils.i("搜索页面 positionTemp else = " + positionTemp);
        }
    }

    private void initDate() {
        // The adapter is bound to listModel itself, so showDate's changes to that list are what it
        // displays.
        mAdapter = new BaseRecyclerAdapter<CourseData.DataBean>(listModel, R.layout.mainui_item_course2) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CourseData.DataBean model, int position) {

                holder.text(R.id.tv_item_course_title, model.getName());
                holder.text(R.id.tv_item_course_school, model.getSchool_name());
                holder.text(R.id.tv_item_course_teacher, model.getPet_name());
                holder.text(R.id.tv_item_course_major, model.getMajor_name());
                holder.text(R.id.tv_item_course_code, model.getCourse_cycle());
                holder.text(R.id.tv_item_course_number, model.getStudent_num() + "");
                ImageView iv_cover = (ImageView) holder.image(R.id.iv_item_course_cover);
                ImagePicker.getInstance().setImager(mAct, iv_cover, model.getImage_url());

            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the course only when the inherited onMoreClick check on the list
                // returns false.
                if (!onMoreClick(recyclerView)) {
                    onClickItem(position);
                }
            }
        });

        //绑定数据容器   display 的 adapter
        recyclerView.setAdapter(mAdapter);
        // Pull-to-refresh reruns onRefresh, the loading hook reruns initRefresh, and load-more
        // asks for the next page.
        initRecyclerView(mAct, listModel.size(), new CallBack() {
            @Override
            public void getRefresh() {
                SearchAct.this.onRefresh();
            }

            @Override
            public void getLoadMore() {
                // The page is raised before the request, so the first load-more after page 1 asks
                // for page 2; isLoadMore makes showDate append the result.
                page++;
                isLoadMore = true;
                // Sends the field's current text together with the userId captured by the last
                // onRefresh.
                presenter.getCourseSearchNew(search_edit.getText().toString(), userId, page);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });

    }

    @Override
    public void showDate(Object object, String... type) {
        // On a refresh the page resets to 1, the old results are replaced, and the no-more-data
        // state is cleared so load-more works again for the new keyword.
        if (isRefresh) {
            page = 1;
            listModel.clear();
            listModel.addAll((List) object);
            isRefresh = false;
            mAdapter.refresh(listModel);
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else if (isLoadMore) {
            //加载更多
            List aa = (List) object;
            // An empty page ends loading with the no-more-data footer; for example, if page 3
            // returns 0 items, no further load-more is offered.
            if (aa.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }

            listModel.addAll((List) object);
            isLoadMore = false;
            mAdapter.loadMore((List) object);
        }
        // Cleared after either branch, and also when neither flag was set and the list stayed
        // unchanged, so the next onRefresh can send a request.
        isCallRefresh = false;

    }

    public void initRefresh() {
        // Hides the history panel, shows the loading state and enables paging, then clears
        // isCallRefresh so onRefresh sends the request even if an earlier one has not answered.
        res_scarch_all_history_layout.setVisibility(View.GONE);
        isCallRefresh = false;
        multipleStatusView.showLoading();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The page is reset to 1 even when the request is skipped because one is already pending.
        page = 1;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            // The user id is read again for every new search and reused by load-more until the
            // next refresh.
            userId = User.getInstance().getUid();
            presenter.getCourseSearchNew(search_edit.getText().toString(),userId,page);
        } else {
            Log.i("trace", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 课程列表点击item
     */
    private void onClickItem(int position) {
        // The adapter position indexes listModel directly.
        CourseData.DataBean item = listModel.get(position);
        final String course_status = item.getCourse_status(); // 开课状态
        // These three ids are written to SPUtils on every tap, whatever the login state or join
        // status.
        SPUtils.getInstance().put(Constants_Course.project_id, item.getProject_id());
        SPUtils.getInstance().put(Constants_Course.t_old_id, item.getT_old_id());
        SPUtils.getInstance().put(Constants_Course.b_old_id, item.getB_old_id());
        positionTemp = -1;
        // Remembered so that a later join or quit event updates this row's count and status.
        positionTemp = position;
        //判断用户登陆状态
        if (User.getInstance().isLogin()) {
            // A logged-in user whose row has status "已加入" opens CourseAct with a bundle; a user
            // who has not joined, or is not logged in, gets the profile fragment with a six-string
            // array instead.
            if ("已加入".equals(item.getStatus())) {
                Bundle bundle = new Bundle();
                bundle.putString("course_name", item.getName() + "");
                bundle.putString("course_id", item.getId() + "");
                bundle.putString("course_image", item.getImage_url() + "");
                bundle.putString("course_froum", item.getFroum_id() + "");
                bundle.putString("course_status", course_status);
                bundle.putString("bcourse_id", item.getBcourseId() + "");

                MyARouter.StartARouter("/pelderix/CourseAct", bundle, mAct);
            } else {
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM",
                        new String[]{item.getName() + "", item.getId() + "", item.getBcourseId(),
                                item.getImage_url(), item.getFroum_id(), (item.getCourse_cycle())});
            }
        } else {
            MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM", new String[]{item.getName() + "", item.getId() + "",
                    item.getBcourseId(), item.getImage_url(), item.getFroum_id(), item.getCourse_cycle()});

        }

        Log.i("trace", "MainCourseListFM setOnItemClickListener  ---> " + User.getInstance().isLogin() + "--->" + item.getStatus());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.res_sranch_button) {  //搜索按钮
            //按钮无文字时直接关闭页面
            if (res_sranch_button.getText().toString().equals("")) {
                finish();
            } else {
                // An empty field only shows a toast; otherwise the keyboard is hidden, the search
                // runs, and the keyword is saved to history.
                if (TextUtils.isEmpty(search_edit.getText().toString())) {
                    ToastUtils.showShort(R.string.coures_sranch_tost);
                } else {
                    KeyboardUtils.hideSoftInput(mAct);
                    initRefresh();
                    if (!TextUtils.isEmpty(search_edit.getText().toString())) {
                        Save(search_edit.getText().toString());
                    }
                }
            }
        } else if (i == R.id.search_clear_img) {  //清除输入的内容
            // Clears the field and returns the page to its history view.
            ClearDate();
        } else if (i == R.id.search_null_history_tv) {
            historyClear();
        }
    }

    // 清除
    private void ClearDate() {
        // Setting empty text also triggers the watcher's empty-text branch, and that branch is
        // what makes the history panel visible again.
        search_edit.setText("");
        search_clear_img.setVisibility(View.GONE);
        res_sranch_button.setText("搜索");
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        if (mAdapter != null) {
            mAdapter.refresh(listModel);
        }
        initHistiryDate();

    }

    // 保存数据
    private void Save(String key) {
        // Mode 0 is MODE_PRIVATE, and the file and key are both named "history".
        SharedPreferences sp = getSharedPreferences("history", 0);
        String save_Str = sp.getString("history", "");
//搜索记录 A,B,C ，以逗号分隔，上面获得字符串后将其转化为字符串数值A，B，C

        String hisArrays[] = save_Str.split(",");
        // The new keyword goes first: with "a,b" already stored, searching "c" stores "c,a,b";
        // with nothing stored it stores "c,", and its trailing empty piece is dropped on read.
        StringBuilder sb = new StringBuilder(key);
        // 反转数组（结果未被使用）
        for (int i = 0, j = hisArrays.length - 1; i < j; i++, j--) {
            String temp = hisArrays[j];
            hisArrays[j] = hisArrays[i];
            hisArrays[i] = temp;
        }
        //新记录放在最前，后接原有记录
        sb.append("," + save_Str);

        // commit writes synchronously, so the history read right afterwards already includes the
        // new keyword.
        sp.edit().putString("history", sb.toString()).commit();//保存数据到sp

    }

    // 全部清除
    private void historyClear() {
        //获得sharedpreferences对象，获取文件
        SharedPreferences sp = getSharedPreferences("history", 0);
        //获得存储历史记录的键history的值，默认空
        String save_Str = sp.getString("history", "");
        //将sp文件中存储历史记录的值清空
        sp.edit().putString("history", "").commit();
        // Rebuilds the grid from the now-empty string, so no history entries remain.
        initHistiryDate();
    }

    private List<String> get() {
        //获得sharedpreferences对象，获取文件
        SharedPreferences sp = getSharedPreferences("history", 0);
        //获得存储历史记录的键history的值，默认空
        String save_Str = sp.getString("history", "");
        //搜索历史以逗号分隔存储，按逗号拆分
        String hisArrays[] = save_Str.split(",");
        // A new list is made on each call, and initHistiryDate builds a new adapter to match.
        listhistory = new ArrayList<>();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < hisArrays.length; i++) {//将搜索历史的字符串数组转换为list
            list.add(hisArrays[i]);
        }
        // Empty pieces are skipped and the first occurrence wins, so the newest position is kept:
        // "b,a,b," gives [b, a].
        for (String s : list) {//遍历list，去除搜索历史中重复的字符串
            if (!TextUtils.isEmpty(s) && !listhistory.contains(s))
                listhistory.add(s);
        }
        return listhistory;
    }

    //删除历史数据
    private void delte(int position) {
        // The position indexes the raw split array, not the deduplicated listhistory; deleting 1
        // from "a,b,c" stores "a,c,".
        SharedPreferences sp = getSharedPreferences("history", 0);
        String number;
        String save_Str = sp.getString("history", "");
//搜索记录 A,B,C ，以逗号分隔，上面获得字符串后将其转化为字符串数值A，B，C
        String hisArrays[] = save_Str.split(",");
        number = "";
        StringBuilder sb = new StringBuilder(number);

        for (int i = 0; i < hisArrays.length; i++) {
            if (i != position) {
                //根据下标进行删除
                sb.append(hisArrays[i] + ",");

            }
        }
        sp.edit().putString("history", sb.toString()).commit();//保存数据到sp

    }

    //加载搜索记录的布局列表
    private void initHistiryDate() {
        get();
        // get() refills listhistory, which the new adapter below is built on.
        LogUtils.i(">>>>>数据：" + listhistory.size());
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mAct, 2);
        res_search_history.setLayoutManager(layoutManager);
        res_search_history.setHasFixedSize(true);
        // A new adapter is created on every call, replacing the previous one on the grid.
        HistiryAdapter = new BaseRecyclerAdapter<String>(listhistory, R.layout.search_history_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                holder.text(R.id.search_history_tv, model);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(mAct, "点击子项" + listhistory.get(position), Toast.LENGTH_SHORT).show();
                // Non-empty text triggers the watcher's non-empty branch, then initRefresh runs
                // the search; tapping a history entry does not call Save, so the history order
                // stays the same.
                search_edit.setText(listhistory.get(position));
                initRefresh();
            }
        });
        res_search_history.setAdapter(HistiryAdapter);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down the keyboard is hidden and the activity finishes, and the event is
        // still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInput(mAct);
            mAct.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
