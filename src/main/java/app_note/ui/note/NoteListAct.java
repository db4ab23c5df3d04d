/*
 * An activity that lists notes in pages, either for the course id passed in the launching intent
 * or, when that id is "-1000", in a mode flagged by isMyNoet with an empty course id.
 * NoteListPresenter fetches pages and hands them back through showDate, where the isRefresh and
 * isLoadMore flags decide whether the shared listModel is replaced or extended. Each row shows a
 * title, a time label and, of the video, image, audio and material previews, at most the first
 * present in that order. Tapping a row opens NotDesAct and records its position, so a later delete
 * event on the RxBus can drop that row locally. Save and login events reload from page 1 instead.
 */
package app_note.ui.note;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_note.adapter.gridview.GridViewAdapter;
import app_note.module.NoteData;
import app_note.presenter.NoteListPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.AdapterUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.RxCoverUtils;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.gridview.MyGridView;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 此界面用来显示课程和笔记
 */
@Route(path = "/app_note/NoteListAct")
public class NoteListAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to this activity in initView and used as the context for finishing, routing, intents and
     * cover loading.
     */
    public static AppCompatActivity mAct;
    private AdapterUtils adapterUtils;
    /**
     * Scroll distance gathered in the direction that would toggle the add button; reset to 0 after
     * each toggle.
     */
    private int distance;
    private BaseRecyclerAdapter<NoteData.DataBean> mAdapter;
    /**
     * The same list object is given to the adapter and later passed back to it in refresh, so
     * changes here feed the adapter.
     */
    private List<NoteData.DataBean> listModel = new ArrayList<>(); // 数据集合
    private boolean isRefresh = true, //是否刷新
            isCallRefresh = true; //是否执行请求
    private NoteListPresenter presenter;
    private String course_id = "";
    Toolbar toolbar;
    ImageView iv_noet_add;
    boolean isStartLoad = false;
    /**
     * Page requested from the presenter; onRefresh resets it to 1 and each load-more adds 1.
     */
    private int page = 1;
    private boolean isLoadMore = false, visible = true, isVisible = false, isMyNoet = false;
    boolean isDoubleItem = false;
    /**
     * Index of the last opened row; a delete event removes this index, so it must be set before
     * NotDesAct starts.
     */
    int positionTemp = -1;//纪录点击的是具体哪一条
    private GridViewAdapter mGridViewAdapter = null;
    private ArrayList<ImageItem> mGridData = null;
    boolean isHaveVideo = false;
    long start;
    FrameLayout fl_note_video;

    @Override
    protected int getLayoutResId() {
        return R.layout.note_main;
    }

    @Override
    protected void presenterInit() {
        // The presenter must exist before initView runs, since initView hands it the status view
        // and registers the bus listener through it.
        presenter = new NoteListPresenter(this, this);
        presenter.init();
    }

    private void initBar() {
        toolbar = findViewById(R.id.toolbar);
        // The title and the visibility of the add button depend on isMyNoet, so initView must set
        // that flag and find iv_noet_add before calling this.
        if (isMyNoet) {
            toolbar.setTitle("我的笔记");
            iv_noet_add.setVisibility(View.GONE);
        } else {
            toolbar.setTitle(getString(R.string.note));
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });


    }

    @Override
    public void initView() {
        mAct = this;
        course_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        // "-1000" switches on isMyNoet and is swapped for an empty course id before any request
        // uses it.
        if ("-1000".equals(course_id)) {
            isMyNoet = true;
            course_id = "";
        }
        iv_noet_add = findViewById(R.id.iv_note_add);
        initBar();
        //////////////初始化View
        multipleStatusView = findViewById(R.id.msv_mainui_course);
        recyclerView = findViewById(R.id.rcview_note);
        refreshLayout = findViewById(R.id.swipe_refresh_layout_note);
        presenter.setMultipleStatusView(multipleStatusView);

        init();
        initRefresh();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                // Save and login events force a full reload from page 1.
                if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.note_save)
                        || TextUtils.equals(rxEvent.getName(), Constants_Rxbus.login_success)
                        || TextUtils.equals(rxEvent.getName(), Constants_Rxbus.login_out)) {
                    LogUtils.i("CourseMainNoteFM rxbus  " + rxEvent.getName());
                    isCallRefresh = true;
                    onRefresh();
                }
                if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.delet_note)) {
                    LogUtils.i("CourseMainNoteFM rxbus  " + rxEvent.getName());
                    LogUtils.i(":::::::::::::::::::::点的是第条啊" + positionTemp);
                    //删除后直接从本地列表移除，不重新请求数据
                    if (positionTemp > -1 && positionTemp < listModel.size()) {
                        listModel.remove(positionTemp);
                        mAdapter.refresh(listModel);
                    }
                }
            }
        });
        iv_noet_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When onMoreClick returns true the click is dropped.
                if (onMoreClick(iv_noet_add)) {
                    return;
                }
                // Opens the add screen for the current course id; in my-notes mode the button is
                // hidden, so the empty id is not sent from here.
                MyARouter.callUI("/app_note/AllNotAddAct", mAct, course_id, "false");

            }
        });
    }

    private void init() {
        mAdapter = new BaseRecyclerAdapter<NoteData.DataBean>(listModel, R.layout.note_item_note) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, NoteData.DataBean model, int position) {
                initAdapter(holder, model, position);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (onMoreClick(recyclerView)) {
                    return;
                }
                initOnClick(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Pull to refresh reloads page 1. Load more raises page and sets isLoadMore, so showDate
        // appends rather than replaces. getShowLoading also shows the loading state.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                isCallRefresh = true;
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                page++;
                LogUtils.i("CourseMainNoteFM isLoadMore isLoadMore  isLoadMore");
                isLoadMore = true;
                presenter.getNotList(course_id, page);
            }

            @Override
            public void getShowLoading() {
                initRefresh();
            }
        });
    }

    private void initAdapter(SmartViewHolder holder, NoteData.DataBean model, int position) {
        holder.text(R.id.tv_note_content, TextUtils.isEmpty(model.getContent()) ? "" : model.getContent());

        // Line breaks are removed so the title stays on one line.
        String title = model.getTitle() == null ? "" : model.getTitle().replaceAll("\r|\n", "");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        holder.text(R.id.tv_note_title, title);
        TextView fl_note_coure_name = (TextView) holder.image(R.id.fl_note_coure_name);
        TextView createTime = (TextView) holder.image(R.id.fl_note_update_time_Tv);
        // The update time is preferred; the creation time is shown only when no update time
        // exists, and an empty label is set otherwise so a recycled row keeps no old text.
        if (!TextUtils.isEmpty(model.getUpdate_time())) {
            createTime.setText("修改时间:" + model.getUpdate_time());
        } else if (!TextUtils.isEmpty(model.getCreate_time())) {
            createTime.setText("创建时间:" + model.getCreate_time());
        } else {
            createTime.setText("");
        }
        // The course name is shown only in isMyNoet mode and hidden for the single-course list.
        if (isMyNoet) {
            fl_note_coure_name.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.getCourse_name())) {
                fl_note_coure_name.setText("" + model.getCourse_name());
            } else {
                fl_note_coure_name.setText("");
            }
        } else {
            fl_note_coure_name.setVisibility(View.GONE);
        }
        //////回调视频
        callVideo(holder, model);

        //////回调图片
        callPic(holder, model, position);

        //////回调音频
        callAudio(holder, model);

        ////回调材料
        callMaterial(holder, model);

    }

    private void initOnClick(int position) {
        // isDoubleItem is set and then cleared around startActivity, so the else branch runs only
        // if this is reached again before it is cleared.
        if (!isDoubleItem) { // 不等于true
            isDoubleItem = true;
            positionTemp = -1;
            positionTemp = position;
            // positionTemp is stored before the detail screen opens, so a delete sent from there
            // removes the right row.
            NoteData.DataBean model = listModel.get(position);
            Intent _intent = new Intent(mAct, NotDesAct.class);
            _intent.putExtra(Constants.key1, Constants_Course.note_des);
            _intent.putExtra(Constants.item_id, model.getId());
            _intent.putExtra(Constants.key3, model);
            _intent.putExtra(Constants.course_id, model.getCourse_id());
            startActivity(_intent);
            isDoubleItem = false;
        } else {
            LogUtils.i("CourseMainNoteFM initOnClick isDoubleItem = true");
        }
    }

    /**
     * 展示笔记数据
     */
    @Override
    public void showDate(Object object, String... type) {
        // Any response allows the next refresh request.
        isCallRefresh = true;
        if (isRefresh) {
            // Refresh: replace the whole list and re-enable load-more, since an earlier page may
            // have hit the end.
            listModel.clear();
            listModel.addAll((List<NoteData.DataBean>) object);
            isRefresh = false;
            if (mAdapter != null) {
                mAdapter.refresh(listModel);
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            }
        } else if (isLoadMore) {
            isLoadMore = false;
            listModel.addAll((List<NoteData.DataBean>) object);
            if (mAdapter != null) {
                mAdapter.loadMore((List<NoteData.DataBean>) object);
            }
            // An empty page ends paging; for example, if page 3 returns no items, further
            // load-more is shut off until the next refresh.
            if (object != null && ((List) object).size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        LogUtils.i("新增笔记条数 = " + listModel.size());
        // Checked after both branches, so an empty first page, or a delete that removes the last
        // row, shows "暂无数据".
        if (listModel != null && listModel.size() == 0 && multipleStatusView != null) {
            multipleStatusView.showError("暂无数据");
        }

    }

    public void initRefresh() {
        isCallRefresh = true;
        multipleStatusView.showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Any refresh starts over from page 1, and isRefresh makes showDate clear the old rows.
        page = 1;
        isCallRefresh = true;
        if (isCallRefresh) {
            isRefresh = true;
            isCallRefresh = false;
            presenter.getNotList(course_id, page);
        } else {
            Log.i("nlog", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cover loading work started by callVideo for video rows.
        RxCoverUtils.getInstance().clear();///取消Rxjava封面资源

    }

    private void callAudio(SmartViewHolder holder, NoteData.DataBean model) {
        LinearLayout audiolayout = (LinearLayout) holder.getView(R.id.fl_note_voice);
        TextView icon_audio_tv = (TextView) holder.getView(R.id.fl_note_voice_count);

        // The audio row shows only when there is no video and no image; the count is set either
        // way. For example, a note with two images and one audio shows the image grid, with the
        // audio row hidden and " 1" as the audio count.
        boolean isHaveAudio = model.getNote_files().getAudio() != null && model.getNote_files().getAudio().size() > 0;
        if (isHaveAudio) {
            if ((model.getNote_files().getVideo() != null && model.getNote_files().getVideo().size() > 0)
                    || (model.getNote_files().getImage() != null && model.getNote_files().getImage().size() > 0)) {
                audiolayout.setVisibility(View.GONE);
            } else {
                audiolayout.setVisibility(View.VISIBLE);
            }
            icon_audio_tv.setText(" " + model.getNote_files().getAudio().size());
            String fileName = model.getNote_files().getAudio().get(0).getFilename();

            if (!TextUtils.isEmpty(fileName)) {
                // Long names are cut to 13 characters plus ".mp3"; for example,
                // "lecture_recording_01.mp3" becomes "lecture_recor.mp3".
                if (fileName.length() > 13) {
                    fileName = fileName.substring(0, 13) + ".mp3";
                }
            }

            // Tested on the raw name, so an empty name always shows "这是音频".
            if (TextUtils.isEmpty(model.getNote_files().getAudio().get(0).getFilename())) {
                fileName = "这是音频";
            }
            holder.text(R.id.tv_note_audio_title, fileName);
        } else {
            icon_audio_tv.setText(" 0");
            audiolayout.setVisibility(View.GONE);
        }
    }

    private void callMaterial(SmartViewHolder holder, NoteData.DataBean model) {
        LinearLayout audiolayout = (LinearLayout) holder.getView(R.id.fl_note_material);
        TextView icon_material_tv = (TextView) holder.getView(R.id.fl_note_material_count);

        // Material is the lowest preview priority: its row shows only when there is no video,
        // image or audio.
        boolean isHaveAudio = model.getNote_files().getMaterial() != null && model.getNote_files().getMaterial().size() > 0;
        if (isHaveAudio) {
            if ((model.getNote_files().getVideo() != null && model.getNote_files().getVideo().size() > 0)
                    || (model.getNote_files().getImage() != null && model.getNote_files().getImage().size() > 0)
                    || (model.getNote_files().getAudio() != null && model.getNote_files().getAudio().size() > 0)) {
                audiolayout.setVisibility(View.GONE);
            } else {
                audiolayout.setVisibility(View.VISIBLE);
            }
            icon_material_tv.setText(" " + model.getNote_files().getMaterial().size());

            // Only the first material's name is shown, with "这是附件" when it is empty.
            holder.text(R.id.tv_note_material_title, TextUtils.isEmpty(model.getNote_files().getMaterial().get(0).getFilename()) ? "这是附件" : model.getNote_files().getMaterial().get(0).getFilename());
        } else {
            icon_material_tv.setText(" 0");
            audiolayout.setVisibility(View.GONE);
        }
    }

    private void callPic(SmartViewHolder holder, NoteData.DataBean model, int itemPosition) {
        TextView icon_image_tv = (TextView) holder.getView(R.id.fl_note_image_count);
        if (model != null) {
            // A missing image list is counted as zero images, as in the isHavePic test below.
            icon_image_tv.setText(" " + (model.getNote_files().getImage() == null ? 0 : model.getNote_files().getImage().size()));
        }

        // A new list and a new GridViewAdapter are built on every bind, so a recycled row never
        // shows another note's images.
        mGridData = new ArrayList<>();
        MyGridView mGridView = (MyGridView) holder.getView(R.id.gridView_note);
        boolean isHavePic = model.getNote_files().getImage() != null && model.getNote_files().getImage().size() > 0;

        if (isHavePic) {
            // A video hides the grid, though the image count above is still shown.
            if ((model.getNote_files().getVideo() != null && model.getNote_files().getVideo().size() > 0)) {
                mGridView.setVisibility(View.GONE);
            } else {
                mGridView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < model.getNote_files().getImage().size(); i++) {
                // Only indexes 0 to 3 are added, so at most four thumbnails appear; a note with
                // six images shows four and a count of " 6".
                if (i <= 3) {
                    ImageItem item = new ImageItem();
                    // The image path falls back from the thumb uri to the compress uri and then to
                    // the original uri, taking the first that is not empty.
                    if (TextUtils.isEmpty(model.getNote_files().getImage().get(i).getThumb_uri())) {
                        if (TextUtils.isEmpty(model.getNote_files().getImage().get(i).getCompress_uri())) {
                            item.path = model.getNote_files().getImage().get(i).getOriginal_uri();
                        } else {
                            item.path = model.getNote_files().getImage().get(i).getCompress_uri();
                        }
                    } else {
                        item.path = model.getNote_files().getImage().get(i).getThumb_uri();
                    }
                    mGridData.add(item);
                }
            }
            mGridViewAdapter = new GridViewAdapter(mAct, R.layout.item_pic_image, mGridData);
            mGridView.setAdapter(mGridViewAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Tapping a thumbnail opens the same detail screen as tapping the row, using
                    // the row position captured at bind time.
                    initOnClick(itemPosition);
                }
            });
        } else {
            mGridView.setVisibility(View.GONE);
        }

    }

    private void callVideo(SmartViewHolder holder, NoteData.DataBean model) {
        fl_note_video = (FrameLayout) holder.getView(R.id.fl_note_video);
        // The view is hidden and the flag reset first, because a recycled holder may still show a
        // previous note's video.
        fl_note_video.setVisibility(View.GONE);
        isHaveVideo = false;
        TextView icon_video_tv = (TextView) holder.getView(R.id.fl_note_video_count);
        try {
            if (model.getNote_files().getVideo() != null && model.getNote_files().getVideo().size() > 0) {
                fl_note_video.setVisibility(View.VISIBLE);
                isHaveVideo = true;
                ImageView iv_note_video1 = (ImageView) holder.getView(R.id.iv_note_video1);
                LogUtils.i(">:::::::::::LL" + model.getNote_files().getVideo().get(0).getOriginal());
                // The cover is loaded from the first video's original path only.
                RxCoverUtils.getInstance().callRxjavaGetCover(mAct, iv_note_video1, model.getNote_files().getVideo().get(0).getOriginal());
                // The count shows " 1" for any non-empty video list, whatever its size.
                icon_video_tv.setText(" 1" );
            } else {
                icon_video_tv.setText(" 0");
            }

        } catch (Exception e) {
            isHaveVideo = false;
            LogUtils.i("CourseMainNoteFM catch");
        }

    }

    //如果界面支持滑动 同时有添加按钮 就可以添加如下代码
    private void isShowAddButton() {
        //判断隐藏按钮
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The absolute vertical offset, unlike dy, is used so that the button toggles only
                // once the list is more than 200 pixels from the top.
                totalDy = recyclerView.computeVerticalScrollOffset();//dy quan的划动距离
                if (distance < -ViewConfiguration.getTouchSlop() && !visible && totalDy > 200) {
                    showFABAnimation(iv_noet_add);
                    distance = 0;
                    visible = true;
                } else if (distance > ViewConfiguration.getTouchSlop() && visible && totalDy > 200) {
                    hideFABAnimation(iv_noet_add);
                    distance = 0;
                    visible = false;
                }

                // Only scrolling that would change the state is added up: down while visible, up
                // while hidden. If the touch slop were 8, two 5-pixel downward scrolls make
                // distance 10 and hide the button.
                if (dy > 0 && visible || dy < 0 && !visible) {
                    distance = distance + dy;
                }
            }
        });
    }

    public void showFABAnimation(View view) {
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", (float) 1.0);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat(
                "scaleX", (float) 1.0);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat(
                "scaleY", (float) 1.0);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvh1,
                pvh2, pvh3);
        anim.setDuration(400).start();
        // In isMyNoet mode the add button stays GONE even after the show animation, matching
        // initBar.
        if (isMyNoet) {
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }

    }

    public void hideFABAnimation(View view) {
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", (float) 0);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat(
                "scaleX", (float) 0);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat(
                "scaleY", (float) 0);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvh1,
                pvh2, pvh3);
        // The animation runs for 400 ms, while visibility is set to GONE right after it starts.
        anim.setDuration(400).start();

        view.setVisibility(View.GONE);
    }


}
