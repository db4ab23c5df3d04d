/*
 * Lists one student's sign-in records for a course, one month at a time, with three filter tabs
 * and counts of on-time and other days. initView runs initBar, which stores the host in the static
 * mAct, then findView, which reads the course id from that activity's intent, sets Myear and
 * Mmonth to the current month and requests data through the presenter. The presenter answers
 * through showDate, which keeps the full list in listModel and rebuilds the shown rows in
 * TempModel with RescomBinedDate, using the last chosen filter. Picking a month in the dialog
 * updates Myear and Mmonth and fetches again.
 */
package app_member.ui.signin;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app_member.module.SignHistoryInfoData;
import app_member.presenter.signin.StudentSigninPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Route(path = "/app_member/SigninHistoryFM")
public class SigninHistoryFM extends BaseFragment implements ICommIView, View.OnClickListener {

	private long start;

	private StudentSigninPresenter presenter;

	@Override
	protected void initPresenter() {
		presenter = new StudentSigninPresenter(getActivity(), this);
		presenter.init();
	}

	@Override
	protected void startLoad() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.leaguer_singin_history;
	}

	@Override
	public void initView() {
		initBar();
		findView();
	}

	/**
	 * Built over TempModel; RescomBinedDate fills TempModel and passes it to refresh.
	 */
	private BaseRecyclerAdapter<SignHistoryInfoData.DataBean> mAdapter;

	RelativeLayout rlayoutTime;
	TextView tvRecordTime;
	FrameLayout flRecordIndex1;
	ImageView ivRecordIndex1;
	TextView tvLateDay;
	FrameLayout flRecordIndex2;
	ImageView ivRecordIndex2;
	TextView tvSignsOkDay;
	FrameLayout flRecordIndex3;
	ImageView ivRecordIndex3;

	//abnormal 异常的 normal 正常的 all
	private final String ABNORMAL="abnormal";
	private final String NORAML="normal";
	private final String ALL="all";
	/**
	 * listModel holds the last fetched month as the presenter delivered it, TempModel holds the
	 * rows on screen, and TempMode2 collects rows left out by a filter so they can be counted.
	 */
	private List<SignHistoryInfoData.DataBean> listModel = new ArrayList<SignHistoryInfoData.DataBean>();
	private List<SignHistoryInfoData.DataBean> TempModel = new ArrayList<SignHistoryInfoData.DataBean>();
	private List<SignHistoryInfoData.DataBean> TempMode2 = new ArrayList<SignHistoryInfoData.DataBean>();

	private String course_id;
	/**
	 * tvLateCount counts records whose status is not signinStatus.sign, and tvSignsOkCount is the
	 * total minus that.
	 */
	private int tvLateCount,tvSignsOkCount;

	/**
	 * Year and zero-padded month sent with each request, for example "03" for March; set by
	 * getTime at start and by formatData when a month is picked.
	 */
	private String Myear,Mmonth;
	private int startYear = 2016,endYear = 2018;
	private TimePickerView pvCustomTime;

	private boolean isRefresh = true;

	/**
	 * Remembered filter, so data arriving in showDate is filtered the same way as the tab last
	 * tapped; it starts on the not-signed view.
	 */
	private String tempType = ABNORMAL;
	private void findView() {
		// Relies on initBar having run first, since mAct is set there.
		course_id = mAct.getIntent().getStringExtra(Constants.key2);
		multipleStatusView =  (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		recyclerView = (RecyclerView) view.findViewById(R.id.rcview_sign_stu);
		presenter.setMultipleStatusView(multipleStatusView);

		rlayoutTime = (RelativeLayout) view.findViewById(R.id.llayout_record_time);
		rlayoutTime.setOnClickListener(this);
		tvRecordTime =(TextView) view.findViewById(R.id.tv_record_time);

		flRecordIndex1 =(FrameLayout) view.findViewById(R.id.flayout_record_index1);
		tvLateDay = (TextView) view.findViewById(R.id.tv_signs_late_day);
		ivRecordIndex1 = (ImageView) view.findViewById(R.id.iv_record_index1);
		flRecordIndex1.setOnClickListener(this);

		flRecordIndex2 =(FrameLayout) view.findViewById(R.id.flayout_record_index2);
		tvSignsOkDay = (TextView) view.findViewById(R.id.tv_signs_ok_day);
		ivRecordIndex2 = (ImageView) view.findViewById(R.id.iv_record_index2);
		flRecordIndex2.setOnClickListener(this);

		flRecordIndex3 =(FrameLayout) view.findViewById(R.id.flayout_record_index3);
		ivRecordIndex3 = (ImageView) view.findViewById(R.id.iv_record_index3);
		flRecordIndex3.setOnClickListener(this);

		//获取当期的年份和月份
		tvRecordTime.setText(getTime());

		// Runs after getTime has set Myear and Mmonth, which the first request made by initRefresh
		// reads.
		callRecyclerView();
		initRefresh();
	}

	private Toolbar toolbar;

	private void initBar() {
		mAct = (AppCompatActivity) getActivity();
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);

		toolbar.setTitle(getString(R.string.sigin_history));
		mAct.setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finishes the activity held in the static mAct, which is this fragment's host
				// unless another instance has since run initBar.
				mAct.finish();
			}
		});

	}

	public static AppCompatActivity mAct;

	private void callRecyclerView() {
		mAdapter = new BaseRecyclerAdapter<SignHistoryInfoData.DataBean>
				(TempModel,R.layout.item_sign_thistory) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder, SignHistoryInfoData.DataBean item, int position) {
				holder.text(R.id.tv_sign_history_week, item.getWeek());
				TextView tv_sign_history_count = (TextView) holder.getView(R.id.tv_sign_history_count);
				String studentStatus = item.getStudent_status();
				// Signed-in rows show the sign-in time in green, not-signed rows show the start
				// time in red, and the other known statuses show a label with the start time; a
				// status matching none of them leaves the row's texts as they were.
				if ("signinStatus.sign".equals(studentStatus)) {
					tv_sign_history_count.setText("签到");
					tv_sign_history_count.setTextColor(getResources().getColor(R.color.c00ac00));
					holder.text(R.id.tv_sign_history_time, item.getSignin_time());
				} else if ("signinStatus.default".equals(studentStatus)) {
					tv_sign_history_count.setTextColor(getResources().getColor(R.color.cff0000));
					tv_sign_history_count.setText("未签到");
					holder.text(R.id.tv_sign_history_time, item.getStart_time());
				} else if ("signinStatus.absenteeism".equals(studentStatus)) {
					holder.text(R.id.tv_sign_history_count, "缺勤");
					holder.text(R.id.tv_sign_history_time, item.getStart_time());
				} else if ("signinStatus.leaveEarly".equals(studentStatus)) {
					holder.text(R.id.tv_sign_history_count, "早退");
					holder.text(R.id.tv_sign_history_time, item.getStart_time());
				} else if ("signinStatus.late".equals(studentStatus)) {
					holder.text(R.id.tv_sign_history_count, "迟到");
					holder.text(R.id.tv_sign_history_time, item.getStart_time());
				} else if ("signinStatus.compassionateLeave".equals(studentStatus)) {
					holder.text(R.id.tv_sign_history_count, "事假");
					holder.text(R.id.tv_sign_history_time, item.getStart_time());
				} else if ("signinStatus.sickLeave".equals(studentStatus)) {
					holder.text(R.id.tv_sign_history_count, "病假");
					holder.text(R.id.tv_sign_history_time, item.getStart_time());
				}

			}
		}.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		recyclerView.setAdapter(mAdapter);

		// Only pull-to-refresh is used; the load-more callback below is empty.
		refreshLayout.setEnableLoadMore(false);
		// The callback maps a refresh gesture to a plain fetch and a loading request to
		// initRefresh, which also shows the loading state.
		initRecyclerView(mAct, TempModel.size(), new BaseActivity.CallBack() {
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

	private void initRefresh() {
		if (multipleStatusView != null) {
			multipleStatusView.showLoading();
		}
		onRefresh();
	}

	private void onRefresh() {
		getHistorySigninInfo(course_id,Myear,Mmonth);
	}

	@Override
	public void showDate(Object object, String... type) {
		// The previous list is emptied before the reference is replaced with the presenter's new
		// list; the unchecked cast expects a list of DataBean, and the type arguments are ignored.
		if (listModel != null) {
			listModel.clear();
		}
		listModel = (List<SignHistoryInfoData.DataBean>) object;
		// Counters are reset to zero first because RescomBinedDate leaves them untouched when the
		// new list is empty.
		tvSignsOkDay.setText("0");
		tvLateDay.setText("0");
		RescomBinedDate(tempType);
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

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.llayout_record_time) {
			// A new picker is built on every tap, so it opens on the current month and its range
			// follows the current year.
			initTimeDialog();
			if (pvCustomTime!=null){
				pvCustomTime.show();
			}
		} else if (id == R.id.flayout_record_index1) {
			// Each tab first makes its own check mark the only visible one, then refilters the
			// data already fetched without a new request.
			ivRecordViewShow(ivRecordIndex1);
			RescomBinedDate(ABNORMAL);
		} else if (id == R.id.flayout_record_index2) {
			ivRecordViewShow(ivRecordIndex2);
			RescomBinedDate(NORAML);
		} else if (id == R.id.flayout_record_index3) {
			ivRecordViewShow(ivRecordIndex3);
			RescomBinedDate(ALL);
		}
	}
	/**
	 * Rebuilds TempModel from listModel for the given filter and updates both counters. Example
	 * with five records, three of them signed: normal shows three rows, abnormal shows two, all
	 * shows five, and each case sets the on-time count to 3 and the other count to 2. Any key
	 * other than ALL or NORAML falls through to the not-signed filter.
	 */
	private void RescomBinedDate(String type) {
		// Stored before any check so that a later showDate reapplies this filter even when the
		// list is empty now.
		this.tempType = type;
		if (this.listModel != null && this.listModel.size() > 0) {
			int sun = this.listModel.size();
			// Both lists are cleared first; otherwise each call would append to the rows left by
			// the previous one.
			TempModel.clear();
			TempMode2.clear();
			if (type.equals(ALL)) {
				// In ALL mode TempModel gets the whole list here; the loop below only counts.
				TempModel.addAll(listModel);
				if (mAdapter!=null){
					// The adapter keeps its own copy of TempModel.
					mAdapter.refresh(TempModel);
				}
				tvLateCount = 0;
				tvSignsOkCount = 0;
				for (int i = 0; i < sun; i++) {
					if ("signinStatus.sign".equals(this.listModel.get(i).getStudent_status())) {
						SignHistoryInfoData.DataBean bean = new SignHistoryInfoData.DataBean();
						bean.setId(this.listModel.get(i).getId());
						bean.setSignin_time(this.listModel.get(i).getSignin_time());
						bean.setStart_time(this.listModel.get(i).getStart_time());
						bean.setStudent_status(this.listModel.get(i).getStudent_status());
						bean.setWeek(this.listModel.get(i).getWeek());
					} else {
						SignHistoryInfoData.DataBean bean = new SignHistoryInfoData.DataBean();
						bean.setId(this.listModel.get(i).getId());
						bean.setSignin_time(this.listModel.get(i).getSignin_time());
						bean.setStart_time(this.listModel.get(i).getStart_time());
						bean.setStudent_status(this.listModel.get(i).getStudent_status());
						bean.setWeek(this.listModel.get(i).getWeek());
						TempMode2.add(bean);
					}
				}
				// Count of non-signed records taken from TempMode2, the signed ones being the rest
				// of the total.
				tvLateCount = TempMode2.size();
				tvSignsOkCount = sun - tvLateCount;
				tvSignsOkDay.setText(tvSignsOkCount + "");
				tvLateDay.setText(tvLateCount + "");
			} else {
				// Normal view: signed records become the shown rows, and the rest go to TempMode2
				// only so their number can be counted.
				if(type.equals(NORAML)){
					for (int i = 0; i < sun; i++) {
						if ("signinStatus.sign".equals(this.listModel.get(i).getStudent_status())) {
							SignHistoryInfoData.DataBean bean = new SignHistoryInfoData.DataBean();
							bean.setId(this.listModel.get(i).getId());
							bean.setSignin_time(this.listModel.get(i).getSignin_time());
							bean.setStart_time(this.listModel.get(i).getStart_time());
							bean.setStudent_status(this.listModel.get(i).getStudent_status());
							bean.setWeek(this.listModel.get(i).getWeek());
							TempModel.add(bean);
						} else {
							SignHistoryInfoData.DataBean bean = new SignHistoryInfoData.DataBean();
							bean.setId(this.listModel.get(i).getId());
							bean.setSignin_time(this.listModel.get(i).getSignin_time());
							bean.setStart_time(this.listModel.get(i).getStart_time());
							bean.setStudent_status(this.listModel.get(i).getStudent_status());
							bean.setWeek(this.listModel.get(i).getWeek());
							TempMode2.add(bean);
						}
					}
					tvLateCount = TempMode2.size();

				}else{
					// Abnormal view: only records whose status is not signinStatus.sign are shown,
					// so their number is also the other-days count.
					for (int i = 0; i < sun; i++) {
						if (!("signinStatus.sign".equals(this.listModel.get(i).getStudent_status()))) {
							SignHistoryInfoData.DataBean bean = new SignHistoryInfoData.DataBean();
							bean.setId(this.listModel.get(i).getId());
							bean.setSignin_time(this.listModel.get(i).getSignin_time());
							bean.setStart_time(this.listModel.get(i).getStart_time());
							bean.setStudent_status(this.listModel.get(i).getStudent_status());
							bean.setWeek(this.listModel.get(i).getWeek());
							LogUtils.i("this.listModel.get(i).getWeek():"+this.listModel.get(i).getWeek());
							LogUtils.i("his.listModel.get(i).getSignin_time():"+this.listModel.get(i).getSignin_time());
							LogUtils.i("this.listModel.get(i).getStart_time():"+this.listModel.get(i).getStart_time());
							TempModel.add(bean);
						}
					}
					tvLateCount = TempModel.size();
				}
				tvSignsOkCount = sun - tvLateCount;
				tvSignsOkDay.setText(tvSignsOkCount + "");
				tvLateDay.setText(tvLateCount + "");
				if (mAdapter!=null){
					mAdapter.refresh(TempModel);
				}
			}

		} else {
			// Nothing fetched or an empty month: the list is cleared, but the counter texts are
			// left as they are.
			TempModel.clear();
			if (mAdapter!=null){
				mAdapter.refresh(TempModel);
			}
		}
	}

	/**
	 * 隐藏掉ImageView  的选中视图
	 */
	private void ivRecordViewShow(View v){
		// All three markers are hidden and the passed one shown, so exactly one tab looks
		// selected.
		ivRecordIndex1.setVisibility(View.GONE);
		ivRecordIndex2.setVisibility(View.GONE);
		ivRecordIndex3.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化timepickerdialog
	 */
	private void initTimeDialog() {
		//控制时间范围
		//因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		// The range runs from the year before the current one to two years after it; Calendar
		// months count from 0, so startDate is 1 February and endDate is 15 December.
		startYear= startDate.get(Calendar.YEAR)-1;
		endYear = startDate.get(Calendar.YEAR)+2;
		startDate.set(startYear, 1,1);
		Calendar endDate = Calendar.getInstance();
		endDate.set(endYear, 11, 15);

		//时间选择器 ，自定义布局
		pvCustomTime = new TimePickerView.Builder(mAct, new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				//网络请求数据 获取数据
				tvRecordTime.setText(formatData(date));
				if (multipleStatusView!=null){
					multipleStatusView.showLoading();
				}
				getHistorySigninInfo(course_id,Myear,Mmonth);
			}
		})
				.setType(TimePickerView.Type.YEAR_MONTH)
				.setDate(selectedDate)
				.setRangDate(startDate,endDate)//起始终止年月日设定
                .setDividerColor(com.bigkoo.pickerview.R.color.pickerview_timebtn_nor)
				.setLayoutRes(R.layout.dialog_time_picker, new CustomListener() {

					@Override
					public void customLayout(View v) {
						final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
						ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
						tvSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Returns the chosen year and month to the OnTimeSelectListener
								// above, which updates the label and fetches.
								pvCustomTime.returnData();
							}
						});
						ivCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pvCustomTime.dismiss();
							}
						});

					}
				})
				.setDividerColor(Color.BLACK)
				.build();


	}

	//格式化时间选择器
	private String formatData(Date date) {
		String result = "";
		Calendar calendar=  Calendar.getInstance();
		calendar.setTime(date);
		// Calendar months run from 0, so 1 is added and values below 10 are padded: March gives
		// month 3 and Mmonth "03", November gives "11".
		int month = calendar.get(Calendar.MONTH)+1;
		if(month<10){
			Mmonth="0"+month;
		}else{
			Mmonth=month+"";
		}
		Myear = calendar.get(Calendar.YEAR)+"";
		// Besides returning the label, the method overwrites Myear and Mmonth, the fields every
		// later request uses.
		result = Myear+"年"+Mmonth+"月";
		return result;
	}


	/**
	 * 网络数据请求获取数据
	 */
	private void getHistorySigninInfo(String course_id,String year,String month) {
		presenter.getHistorySigninInfo(course_id,year,month);
	}

	private String getTime() {
		Calendar c = Calendar.getInstance();
		// Sets Myear and Mmonth to today's year and padded month in the same form as formatData,
		// so the first fetch asks for the current month.
		Myear = c.get(Calendar.YEAR)+"";
		int month = c.get(Calendar.MONTH)+1;
		if (month<10){
			Mmonth = "0"+month;
		}else{
			Mmonth = month+"";
		}
		return Myear+"年"+Mmonth+"月";
	}
}
