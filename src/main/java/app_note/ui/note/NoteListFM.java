/*
 * Shows one course's notes as a paged list with pull-to-refresh and load-more, and asks the
 * presenter for each page. The presenter hands each page back through showDate. onRefresh sets
 * page to 1 and sets isRefresh, so the next delivery replaces the list. Load-more increments page
 * and sets isLoadMore, so the delivery is appended instead. Each row shows title, content,
 * creation time and at most one attachment preview, chosen in the order video, image, audio,
 * material. Rows open the note detail screen, and the add button opens the note-adding screen and
 * fades out or in as the list scrolls.
 */
package app_note.ui.note;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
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
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.AdapterUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.RxCoverUtils;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.gridview.MyGridView;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path registers the fragment with ARouter, so it can be looked up by this path.
 */
@Route(path = "/app_note/NoteListFM")
public class NoteListFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in initPresenter; it fetches note pages, calls showDate with the results and owns
     * the RxBus subscription.
     */
    private NoteListPresenter presenter;
    private AppCompatActivity mAct;
    /**
     * Backing list shared with mAdapter: showDate clears or extends it, and initOnClick indexes it
     * by adapter position.
     */
    private List<NoteData.DataBean> listModel = new ArrayList<>();
    private BaseRecyclerAdapter<NoteData.DataBean> mAdapter;
    /**
     * Starts true, so the first delivery replaces the list; onRefresh sets it again and showDate
     * clears it after replacing.
     */
    private boolean isRefresh = true;
    private boolean isCallRefresh = true;
    /**
     * Makes startLoad request data only on its first call.
     */
    boolean isStartLoad = false;
    /**
     * Page number sent to the presenter, starting at 1; onRefresh resets it and each load-more
     * adds one.
     */
    private int page = 1;
    /**
     * Set by load-more and cleared by showDate, so only the delivery that answers load-more is
     * appended.
     */
    private boolean isLoadMore = false;
    /**
     * Whether the add button is currently shown; the scroll listener flips it together with the
     * animations.
     */
    private boolean visible = true;
    /**
     * Scroll distance gathered since the last show or hide, counted only in the direction that
     * would flip the button.
     */
    private int distance;
    private boolean isVisible = false;
    private String course_id;
    ImageView iv_noet_add;
    boolean isDoubleItem = false;

    private AdapterUtils adapterUtils;
    /**
     * Rebuilt on every bind by callPic, so these two fields only hold the grid of the most
     * recently bound row.
     */
    private GridViewAdapter mGridViewAdapter = null;
    private ArrayList<ImageItem> mGridData = null;
    /**
     * Reassigned on every bind by callVideo, so these refer to the last bound row only.
     */
    FrameLayout fl_note_video;
    boolean isHaveVideo = false;
    TextView tv_err;//错误提示
    FrameLayout fl_err;//错误帮助界面

    @Override
    protected void initPresenter() {
        presenter = new NoteListPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.note_fm_notelist;
    }

    @Override
    protected void startLoad() {
        Log.i("notes", "CourseListFM initView startLoad");
        if (!isStartLoad) {
            onRefresh();
            isStartLoad = true;
        }
    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        // The course id comes from the host activity under bundle1 (key1 holds this fragment's
        // route). NotAddAct gets it under key1, NotDesAct under course_id.
        course_id = mAct.getIntent().getStringExtra(Constants.bundle1);
        // recyclerView must be assigned before init() calls setAdapter on it and before
        // isShowAddButton adds its scroll listener.
        multipleStatusView = view.findViewById(R.id.msv_mainui_course);
        recyclerView = view.findViewById(R.id.rcview_note);
        iv_noet_add = view.findViewById(R.id.iv_note_add);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout_note);
        presenter.setMultipleStatusView(multipleStatusView);
        init();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // A saved note elsewhere triggers a full reload from page one.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.note_save)) {
                    LogUtils.i("CourseMainNoteFM rxbus  " + event.getName());
                    onRefresh();
                }
            }
        });
        // Adds the scroll listener that shows and hides iv_noet_add.
        isShowAddButton();
        iv_noet_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mAct, NotAddAct.class);
                intent.putExtra(Constants.key1, course_id);
                startActivity(intent);
            }
        });
    }


    private void init() {
        // Rows are built from listModel with the note item layout, and binding is passed on to
        // initAdapter.
        mAdapter = new BaseRecyclerAdapter<NoteData.DataBean>(listModel, R.layout.note_item_note) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, NoteData.DataBean model, int itemPosition) {
                initAdapter(holder, model, itemPosition);
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long itemId) {
                // Negative positions are ignored; any exception from opening the detail screen is
                // swallowed.
                if (pos >= 0) {
                    try {
                        initOnClick(pos);
                    } catch (Exception e) {
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Pull-to-refresh and the show-loading callback both reload from page 1 through onRefresh;
        // load-more asks for the next page.
        initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
            @Override
            public void getRefresh() {
                onRefresh();
            }

            @Override
            public void getLoadMore() {
                // Advances the page counter, marks the next delivery as an append and requests
                // that page.
                page++;
                LogUtils.i("CourseMainNoteFM isLoadMore isLoadMore  isLoadMore");
                isLoadMore = true;
                presenter.getNotList(course_id, page);
            }

            @Override
            public void getShowLoading() {
                onRefresh();
            }
        });
    }

    /**
     * Each text field gets an empty-string fallback so a recycled row never keeps the previous
     * note's text. Each attachment helper then sets its own section's visibility and count.
     */
    private void initAdapter(SmartViewHolder holder, NoteData.DataBean model, int itemPosition) {
        holder.text(R.id.tv_note_content, TextUtils.isEmpty(model.getContent()) ? "" : model.getContent());
        // Line breaks are stripped so the title stays on one line.
        String content = model.getTitle() == null ? "" : model.getTitle().replaceAll("\r|\n", "");
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        holder.text(R.id.tv_note_title, content);
        // The creation time is shown in the update-time view, and it is blanked when missing.
        TextView update_time_tv = (TextView) holder.image(R.id.fl_note_update_time_Tv);
        if (!TextUtils.isEmpty(model.getCreate_time())) {
            update_time_tv.setText("" + model.getCreate_time());
        } else {
            update_time_tv.setText("");
        }
        callVideo(holder, model);
        callPic(holder, model, itemPosition);
        callAudio(holder, model);
        callMaterial(holder, model);
    }

    /**
     * Opens NotDesAct with the note_des mode under key1, the note id, the whole note under key3
     * and the course id. pos must be a valid index into listModel.
     */
    private void initOnClick(int pos) {
        if (isDoubleItem == false) {
            isDoubleItem = true;
            final NoteData.DataBean model = listModel.get(pos);
            Intent intent = new Intent(mAct, NotDesAct.class);
            intent.putExtra(Constants.key1, Constants_Course.note_des);
            intent.putExtra(Constants.item_id, model.getId());
            intent.putExtra(Constants.key3, model);
            intent.putExtra(Constants.course_id, course_id);
            mAct.startActivity(intent);
            isDoubleItem = false;
        } else {
            LogUtils.i("CourseMainNoteFM initOnClick isDoubleItem = true");
        }
    }

    /**
     * model is cast unchecked to a list of notes. A refresh replaces listModel and the adapter
     * contents. A load-more appends the page to both. If neither flag is set, the data is not
     * added. Example: refresh delivers 10 notes (size 10), then page 2 delivers 10 more (size 20).
     */
    @Override
    public void showDate(Object model, String... type) {
        isCallRefresh = true;
        if (isRefresh) {
            listModel.clear();
            listModel.addAll((List<NoteData.DataBean>) model);
            isRefresh = false;
            if (mAdapter != null) {
                mAdapter.refresh(listModel);
            }
        } else if (isLoadMore) {
            isLoadMore = false;
            listModel.addAll((List) model);
            if (mAdapter != null) {
                mAdapter.loadMore((List) model);
            }
        }
        LogUtils.i("新增笔记条数 = " + listModel.size());
        // The no-data error shows only when the whole list is empty; an empty load-more page
        // leaves the current rows in place.
        if (listModel != null && listModel.size() == 0 && multipleStatusView != null) {
            multipleStatusView.showError("暂无相关数据");
        }
    }


    @Override
    public void onRefresh() {
        // Back to the first page, so a later load-more asks for page 2.
        page = 1;
        // Every refresh requests page 1 again, also after a failed or empty load, which never
        // reaches showDate.
        isCallRefresh = true;
        if (isCallRefresh) {
            // Marks the coming delivery as a replacement of the whole list.
            isRefresh = true;
            isCallRefresh = false;
            presenter.getNotList(course_id, page);
        } else {
            Log.i("notes", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the current visibility hint in isVisible.
        isVisible = isVisibleToUser;
        if (!isVisibleToUser && course_id != null) {

        }
    }

    long start;

    @Override
    public void onResume() {
        super.onResume();
        // Stores the time of the last resume in milliseconds.
        start = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared cover helper that callVideo uses to load video thumbnails.
        RxCoverUtils.getInstance().clear();
    }

    /**
     * 加载音频
     */
    private void callAudio(SmartViewHolder holder, NoteData.DataBean model) {
        // The audio section shows only when the note has audio and no video or image. Example: two
        // audio files and one image hide the section, while the count still reads " 2". The title
        // is the first audio file's name, or a fixed placeholder if it is empty.
        LinearLayout audiolayout = (LinearLayout) holder.getView(R.id.fl_note_voice);
        TextView icon_audio_tv = (TextView) holder.getView(R.id.fl_note_voice_count);
        boolean isHaveAudio = (model.getNote_files().getAudio() != null)
                && (model.getNote_files().getAudio().size() > 0);
        if (isHaveAudio) {
            if ((model.getNote_files().getVideo() != null && model.getNote_files().getVideo().size() > 0) ||
                    (model.getNote_files().getImage() != null && model.getNote_files().getImage().size() > 0)) {
                audiolayout.setVisibility(View.GONE);
            } else {
                audiolayout.setVisibility(View.VISIBLE);
            }
            icon_audio_tv.setText(" " + model.getNote_files().getAudio().size());
            holder.text(R.id.tv_note_audio_title, TextUtils.isEmpty(model.getNote_files().getAudio().get(0).getFilename()) ? "这是音频" : model.getNote_files().getAudio().get(0).getFilename());
        } else {
            icon_audio_tv.setText(" 0");
            audiolayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载附件
     */
    private void callMaterial(SmartViewHolder holder, NoteData.DataBean model) {
        // Same pattern as callAudio, with a lower rank: the material section is hidden whenever
        // video, image or audio is present. Its count and title come from the material list, and
        // the title falls back to a placeholder when the first file name is empty.
        LinearLayout audiolayout = (LinearLayout) holder.getView(R.id.fl_note_material);
        TextView icon_material_tv = (TextView) holder.getView(R.id.fl_note_material_count);
        boolean isHaveAudio = (model.getNote_files().getMaterial() != null)
                && (model.getNote_files().getMaterial().size() > 0);
        if (isHaveAudio) {
            if ((model.getNote_files().getVideo() != null && model.getNote_files().getVideo().size() > 0) ||
                    (model.getNote_files().getImage() != null && model.getNote_files().getImage().size() > 0)
                    || (model.getNote_files().getAudio() != null && model.getNote_files().getAudio().size() > 0)) {
                audiolayout.setVisibility(View.GONE);
            } else {
                audiolayout.setVisibility(View.VISIBLE);
            }
            icon_material_tv.setText(" " + model.getNote_files().getMaterial().size());
            holder.text(R.id.tv_note_material_title, TextUtils.isEmpty(model.getNote_files().getMaterial().get(0).getFilename()) ? "这是附件" : model.getNote_files().getMaterial().get(0).getFilename());
        } else {
            icon_material_tv.setText(" 0");
            audiolayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载图片集合
     */
    private void callPic(SmartViewHolder holder, final NoteData.DataBean model, final int itemPosition) {
        // The image count always shows the full number of images, even though the grid shows
        // fewer.
        TextView icon_image_tv = (TextView) holder.getView(R.id.fl_note_image_count);
        if (model != null) {
            icon_image_tv.setText(" " + (model.getNote_files().getImage() != null ? model.getNote_files().getImage().size() : 0));
        }
        // A fresh list and grid adapter are built per bind, so thumbnails from a recycled row do
        // not carry over.
        mGridData = new ArrayList<>();
        MyGridView mGridView = (MyGridView) holder.getView(R.id.gridView_note);
        boolean isHaveAudio = (model.getNote_files().getImage() != null)
                && (model.getNote_files().getImage().size() > 0);
        if (isHaveAudio) {
            if ((model.getNote_files().getVideo() != null) && (model.getNote_files().getVideo().size() > 0)) {
                mGridView.setVisibility(View.GONE);//只显示视频默认
            } else {
                mGridView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < model.getNote_files().getImage().size(); i++) {
                // Indices 0 to 3 pass, so at most four thumbnails show. Example: six images give
                // four thumbnails with the count " 6".
                if (i <= 3) {
                    ImageItem item = new ImageItem();
                    item.path = model.getNote_files().getImage().get(i).getSmall();
                    mGridData.add(item);
                }
            }
            mGridViewAdapter = new GridViewAdapter(mAct, R.layout.item_pic_image, mGridData);
            mGridView.setAdapter(mGridViewAdapter);
            // A thumbnail tap opens the same detail screen as a row tap, using the row position
            // captured at bind time.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long itemId) {
                    initOnClick(itemPosition);//点击图片跳转到其他界面
                }
            });
        } else {
            mGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载视频
     */
    private void callVideo(SmartViewHolder holder, NoteData.DataBean model) {
        // Hidden first because row views are recycled; it is shown again only when this note has a
        // video.
        fl_note_video = (FrameLayout) holder.getView(R.id.fl_note_video);
        fl_note_video.setVisibility(View.GONE);
        isHaveVideo = false;
        TextView icon_video_tv = (TextView) holder.getView(R.id.fl_note_video_count);
        try {
            if (model.getNote_files().getVideo() != null && model.getNote_files().getVideo().size() > 0) {
                fl_note_video.setVisibility(View.VISIBLE);
                isHaveVideo = true;
                ImageView iv_note_video = (ImageView) holder.getView(R.id.iv_note_video1);
                // Only the first video's cover is loaded, and the count is written as 1 however
                // many videos exist.
                RxCoverUtils.getInstance().callRxjavaGetCover(mAct, iv_note_video, model.getNote_files().getVideo().get(0).getOriginal());
                icon_video_tv.setText(" " + 1);
            } else {
                icon_video_tv.setText(" " + 0);
            }
        } catch (Exception e) {
            isHaveVideo = false;
            LogUtils.i("CourseMainNoteFM catch");
        }
    }


    /**
     * 是否显示新增笔记入口
     */
    private void isShowAddButton() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Absolute vertical offset of the list; the button toggles only once the list is
                // more than 200 pixels from the top.
                totalDy = recyclerView.computeVerticalScrollOffset(); // 垂直偏移量的总和.
                // distance is checked before this event's dy is added, so the toggle fires on the
                // event after the threshold is passed. Scrolling up past the touch slop shows the
                // button again, and scrolling down past it hides the button. distance is reset on
                // each toggle.
                if (distance < -ViewConfiguration.getTouchSlop() && !visible && totalDy > 200) {
                    showFABAnimation(iv_noet_add);
                    distance = 0;
                    visible = true;
                } else if (distance > ViewConfiguration.getTouchSlop() && visible && totalDy > 200) {
                    hideFABAnimation(iv_noet_add);
                    distance = 0;
                    visible = false;
                }
                // dy is added only when scrolling away from the current state: downward while
                // shown, upward while hidden.
                if ((dy > 0 && visible) || (dy < 0 && !visible)) {
                    distance += dy;
                }
            }
        });
    }


    /**
     * Alpha and both scales go to 1 over 400 ms, and visibility is set to VISIBLE at the same
     * moment the animation starts.
     */
    public void showFABAnimation(View view) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ).setDuration(400).start();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Alpha and both scales go to 0 over 400 ms, and visibility is set to GONE at the same moment
     * the animation starts.
     */
    public void hideFABAnimation(View view) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 0f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 0f);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ).setDuration(400).start();
        view.setVisibility(View.GONE);
    }
}
