/*
 * Shows the classes of one course as a list, one name per row, and routes row taps to other
 * screens. initPresenter builds the CourseInfoPresenter, initView binds the toolbar, status view
 * and adapter, and startLoad triggers the first load once. onRefresh reads the course id from the
 * host activity's intent and asks the presenter for the classes. The presenter answers through
 * showDate, which refills the list and clears isCallRefresh so the next refresh can go out.
 */
package pelderix.ui.course.courseinfo;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import pelderix.module.courseinfo.CourseClassData;
import pelderix.presenter.CourseInfoPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程班级
 **/
@Route(path = "/pelderix/CourseClassFM")
public class CourseClassFM extends BaseFragment implements ICommIView {
	@Override
	protected void initPresenter() {
		// Passing this fragment as the view means the presenter's class results come back through
		// showDate.
		presenter = new CourseInfoPresenter(getActivity(), this);
		presenter.init();
	}

	/**
	 * Chooses how showDate merges the next result: true replaces the list. onRefresh sets it and
	 * showDate clears it after one use.
	 */
	private boolean isRefresh = true;       //是否刷新
	private boolean isLoadMore = false;     //是否加载更多

	private ViewPager institutionViewPager;
	private TabLayout institutionTablayout;

	private AppCompatActivity mAct;
	private BaseRecyclerAdapter<CourseClassData.DataBean> mAdapter;
	private boolean isStartLoad = false;
	private boolean isDoubleItem = false;
	/**
	 * True while a class request is pending; onRefresh skips new requests while it is set, and
	 * showDate or initRefresh clear it.
	 */
	private boolean isCallRefresh = false;
	private boolean isVisible = false;

	private CourseInfoPresenter presenter;

	@Override
	protected int getLayoutResId() {
		return R.layout.mainui_courseinfo_class;
	}

	@Override
	protected void startLoad() {
		Log.i("wzk", "CourseListFM initView startLoad = " + isLoad);
		// Guards the first load so that it runs once per fragment instance.
		if (!isStartLoad) {
			initRefresh();
			isStartLoad = true;
		}
	}

	Toolbar toolbar;

	@Override
	public void initView() {
		// initBar runs first because it sets mAct, which the row click routing and
		// initRecyclerView use.
		initBar();

		multipleStatusView = view.findViewById(R.id.multipleStatusView);
		refreshLayout = view.findViewById(R.id.refreshLayout);
		recyclerView = view.findViewById(R.id.recyclerView);

		// The status view must be found before it is handed over and before the callbacks below
		// can call initRefresh, which shows loading on it.
		presenter.setMultipleStatusView(multipleStatusView);

		callRecyclerView();

	}

	/**
	 * Backing list given to the adapter; showDate clears and refills this same instance.
	 */
	private List<CourseClassData.DataBean> listModel = new ArrayList<>();

	private void callRecyclerView() {
		mAdapter = new BaseRecyclerAdapter<CourseClassData.DataBean>(listModel, R.layout.mainui_item_course2) {

			@Override
			protected void onBindViewHolder(SmartViewHolder holder, CourseClassData.DataBean item, int positions) {
				// Each row shows only the class name.
				holder.text(R.id.tv_item_course_title, item.getName());
			}

		}.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Routing uses only row parity: even positions open the profile fragment in the
				// CourseManager host, and odd ones start CourseAct. For example, tapping row 3
				// starts CourseAct whatever class it holds.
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


		// The refresh callback calls onRefresh, show-loading calls initRefresh, which also shows
		// the loading view, and load-more does nothing.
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
		// The host must be an AppCompatActivity; otherwise this cast throws ClassCastException.
		mAct = (AppCompatActivity) getActivity();

		toolbar = view.findViewById(R.id.toolbar);
		//设置toolbar名字
		toolbar.setTitle(getString(R.string.course_class));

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
		// A refresh result replaces the rows, for example 4 old and 2 new give 2. A load-more
		// result would append, giving 6. With neither flag set, the result is ignored.
		if (isRefresh) {
			listModel.clear();
			listModel.addAll((List<CourseClassData.DataBean>) object);
			isRefresh = false;
			mAdapter.refresh(listModel);
		} else if (isLoadMore) {
			listModel.addAll((List<CourseClassData.DataBean>) object);
			isLoadMore = false;
			mAdapter.loadMore((List<CourseClassData.DataBean>) object);
		}
		// Cleared on every result, so the next onRefresh is never left blocked by a delivered
		// response.
		isCallRefresh = false;
	}

	public void initRefresh() {
		// Resetting the flag first lets this forced reload run even when a request is still
		// pending.
		isCallRefresh = false;
		multipleStatusView.showLoading();
		onRefresh();
	}

	private int page = 1;  //网络开始页数

	public void onRefresh() {
		page = 1;
		// While a request is pending, this call only logs, so repeated triggers don't send
		// duplicate class requests.
		if (!isCallRefresh) {
			isRefresh = true;
			isCallRefresh = true;

			// The course id comes from the host activity's "bundle0" extra (CourseInfoFM passes it).
			String courseId = getActivity().getIntent().getStringExtra("bundle0");
			presenter.getCourseClass(courseId);


		} else {
			Log.i("wzk", "CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
		}
	}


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
