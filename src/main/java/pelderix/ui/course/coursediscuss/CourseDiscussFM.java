/*
 * Shows the current course's team entries as a list, one title line per entry, and routes row taps
 * to other screens. initPresenter builds the CourseInfoPresenter, initView binds the toolbar,
 * status view and adapter, and startLoad triggers the first load once. onRefresh reads the course
 * id from SPUtils and asks the presenter for the team. The presenter answers through showDate,
 * which refills the shared list and clears isCallRefresh so the next refresh can go out.
 */
package pelderix.ui.course.coursediscuss;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import pelderix.module.courseinfo.CourseTeamData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pelderix/CourseDiscussFM")
public class CourseDiscussFM extends BaseFragment implements ICommIView {


	@Override
	protected void initPresenter() {
		// Passing this fragment as the view means the presenter's results come back through
		// showDate.
		presenter = new CourseInfoPresenter(getActivity(), this);
		presenter.init();
	}

	/**
	 * Chooses how showDate merges the next result: true replaces the whole list. onRefresh sets it
	 * and showDate clears it after one use.
	 */
	private boolean isRefresh = true;       //是否刷新
	private boolean isLoadMore = false;     //是否加载更多

	private AppCompatActivity mAct;
	private BaseRecyclerAdapter<CourseTeamData.DataBean> mAdapter;
	/**
	 * Backing list given to the adapter when it is created; showDate clears and refills this same
	 * list instead of assigning a new one.
	 */
	private List<CourseTeamData.DataBean> listModel = new ArrayList<>();
	private boolean isStartLoad = false;
	private boolean isDoubleItem = false;
	private CourseInfoPresenter presenter;

	@Override
	protected int getLayoutResId() {
		return R.layout.mainui_courseact_discuss;
	}

	@Override
	protected void startLoad() {
		Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
		// Only the first startLoad loads; later calls are ignored.
		if (!isStartLoad) {
			initRefresh();
			isStartLoad = true;
		}
	}

	Toolbar toolbar;
	private ViewPager institutionViewPager;
	private TabLayout institutionTablayout;
	/**
	 * True while a team request is pending; onRefresh sends nothing while it is set, and showDate
	 * or initRefresh clear it.
	 */
	private boolean isCallRefresh = false;

	@Override
	public void initView() {
		// initBar must run first because it sets mAct, which callRecyclerView and the row click
		// routing use.
		initBar();

		multipleStatusView = view.findViewById(R.id.multipleStatusView);
		refreshLayout = view.findViewById(R.id.refreshLayout);
		recyclerView = view.findViewById(R.id.recyclerView);

		// The status view is found and handed over before callRecyclerView, whose show-loading
		// callback calls initRefresh, which calls showLoading on it.
		presenter.setMultipleStatusView(multipleStatusView);

		callRecyclerView();

	}


	private void callRecyclerView() {
		mAdapter = new BaseRecyclerAdapter<CourseTeamData.DataBean>(listModel, R.layout.mainui_item_course2) {

			@Override
			protected void onBindViewHolder(SmartViewHolder holder, CourseTeamData.DataBean item, int positions) {
				holder.text(R.id.tv_item_course_title, item.getPet_name());
			}

		}.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Routing uses only the row's parity, not its data: position 0 or 2 opens the
				// profile fragment in the CourseManager host, position 1 or 3 starts CourseAct.
				if (position % 2 == 0) {
					MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager", "/pelderix/CourseProfileFM");
				} else {
					MyARouter.StartARouter("/pelderix/CourseAct");
				}
				if (isDoubleItem) {
					Log.i("wzk", "CourseListFM initOnClick isDoubleItem = " + isDoubleItem);
				}
			}
		});

		recyclerView.setAdapter(mAdapter);

		// The refresh callback calls onRefresh without the loading view, show-loading calls
		// initRefresh with it, and load-more does nothing.
		initRecyclerView(mAct, listModel.size(), new BaseActivity.CallBack() {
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
	}

	private void initBar() {
		// The host must be an AppCompatActivity; any other host makes this cast throw
		// ClassCastException.
		mAct = (AppCompatActivity) getActivity();

		toolbar = view.findViewById(R.id.toolbar);
		//设置toolbar名字
		toolbar.setTitle(getString(R.string.courseact_discuss));

		mAct.setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow finishes the whole host activity.
				mAct.finish();
			}
		});
	}

	@Override
	public void showDate(Object object, String... type) {
		// A refresh result replaces the list; for example, 5 old rows and 3 returned leave 3. A
		// load-more result appends, so the same case would give 8. If neither flag is set, the
		// data is ignored. A non-List object throws here.
		if (isRefresh) {
			listModel.clear();
			listModel.addAll((List<CourseTeamData.DataBean>) object);
			isRefresh = false;
			mAdapter.refresh(listModel);
		} else if (isLoadMore) {
			listModel.addAll((List<CourseTeamData.DataBean>) object);
			isLoadMore = false;
			mAdapter.loadMore((List<CourseTeamData.DataBean>) object);
		}
		// Cleared whichever branch ran, so any result unblocks the next onRefresh.
		isCallRefresh = false;
	}

	public void initRefresh() {
		// Clearing the flag first lets a forced reload go out even while an earlier request is
		// pending.
		isCallRefresh = false;
		multipleStatusView.showLoading();
		onRefresh();
	}


	private int page = 1;  //网络开始页数

	public void onRefresh() {
		page = 1;
		// A pending request turns this call into a log line only, so repeated triggers send no
		// duplicate team requests.
		if (!isCallRefresh) {
			isRefresh = true;
			isCallRefresh = true;

			// The course id is the open course's, which the course home (CourseAct) keeps in SP.
			String courseId = SPUtils.getInstance().getString(Constants.course_id);
			presenter.getCourseTeam(courseId);


		} else {

			Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
		}
	}


	private boolean isVisible = false;

	@Override
	public void onResume() {
		super.onResume();
		// Records the resume time in milliseconds on each resume.
		start = System.currentTimeMillis();

	}

	@Override
	public void onStop() {
		super.onStop();
		if (isVisible) {
		}
	}

	private long start;
}
