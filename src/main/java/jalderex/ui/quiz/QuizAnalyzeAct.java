/*
 * Shows the analysis of a finished quiz as one ViewPager page per question. initView reads the
 * result id, quiz id and analysis type from the intent and asks QuizPresenter for the data. The
 * presenter answers through showDate, which fills model and then builds the pages in initFM. In
 * "error" mode, only items whose id matches an answer passed in "allQuizId" are kept, each tagged
 * with that answer's title code. Page swipes and pausing post quiz_result_next on RxBus.
 */
package jalderex.ui.quiz;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import jalderex.adapter.QuizMainAdapter;
import jalderex.module.QuizAnalyzeData;
import jalderex.module.QuizResultData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jalderex/QuizAnalyzeAct")
public class QuizAnalyzeAct extends BaseActivity implements ICommIView, View.OnClickListener {
    private QuizPresenter presenter;
    /**
     * Static reference to the current instance, set in initBar. initView reads intent extras
     * through it, so initBar must run before those reads.
     */
    public static AppCompatActivity mAct;
    private Toolbar toolbar;

    /**
     * showDate only handles data while this is true; nothing in this class sets it false.
     */
    private boolean isRefresh = true;
    private boolean isStartLoad = false;
    /**
     * Guards against repeated requests: initRefresh clears it and onRefresh sets it, so a later
     * onRefresh call only logs until initRefresh runs again.
     */
    private boolean isCallRefresh = false;
    private boolean isVisible = false;          //状态判断

    public ViewPager institutionViewPager;


    List<QuizResultData.DataBean.AnswerBean> listAnswer = new ArrayList<>();
    public List<QuizAnalyzeData.DataBean> model = new ArrayList<>();
    /**
     * Last position reported by onPageScrolled.
     */
    int prefix = 0;
    public List<QuizAnalyzeData.DataBean> erroemodel = new ArrayList<>();
    String analyzeType;

    String quizType_task_summary = "quizType.task.summary";     //业务管理
    String quizType_task = "quizType.task";                     //班级任务
    String quizType_quiz = "quizType.quiz";
    String quizType_quiz_class = "quizType.quiz.class";         //随堂考试
    String quizType_quiz_unit = "quizType.quiz.unit";           //单元检测
    String quizType_exam = "quizType.exam";
    String quizType_exam_final = "quizType.exam.final";         //期末考试
    String quizType_exam_middle = "quizType.exam.middle";       //期中考试
    int count;
    String quizId;
    String quizResultId;

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_analyze;
    }

    @Override
    protected void presenterInit() {
        presenter = new QuizPresenter(this, this);
        presenter.init();
    }

    public List<QuizAnalyzeData.DataBean> getModel() {
        return model;
    }

    private void initBar() {
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This local shadows the field, which initView fills later. In error mode, listAnswer is
        // replaced by the "allQuizId" extra and becomes null if that extra is absent, in which
        // case showDate builds no pages.
        String analyzeType =  getIntent().getStringExtra("analyzeType");
        if("error".equals(analyzeType)){
            listAnswer = (List<QuizResultData.DataBean.AnswerBean>) getIntent().getSerializableExtra("allQuizId");
            toolbar.setTitle(getString(R.string.quiz_result_error));
        } else {
            toolbar.setTitle(getString(R.string.quiz_result_analysis));
        }
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void initView() {
        initBar();
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        presenter.setMultipleStatusView(multipleStatusView);
        institutionViewPager = (ViewPager) findViewById(R.id.mainui_vp_main);
        quizResultId = mAct.getIntent().getStringExtra("quizResultId");
        quizId = mAct.getIntent().getStringExtra("quizId");
        analyzeType = mAct.getIntent().getStringExtra("analyzeType");
        initRefresh();
    }

    private void initFM() {
        ArrayList<Fragment> list = new ArrayList<>();
        // The page count is also saved in SPUtils under "quiz_count" for readers outside this
        // class.
        count = model.size();
        if("error".equals(analyzeType)){
            for (int i = 0; i < count; i++) {
                // In error mode each page gets the title code stored on its item by showDate;
                // otherwise the index string is empty.
                list.add(QuizResultAnalyzeFM.newInstance(i, model.get(i).getIndex()));
            }
        }else{
            for (int i = 0; i < count; i++) {
                list.add(QuizResultAnalyzeFM.newInstance(i, ""));
            }
        }
        SPUtils.getInstance().put("quiz_count", count);
        QuizMainAdapter adapter = new QuizMainAdapter(mAct.getSupportFragmentManager(), list);
        institutionViewPager.setAdapter(adapter);
        institutionViewPager.setCurrentItem(0);
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                prefix = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is settling after a swipe and 0 is idle. The event is posted after each
                // settled swipe, and also on reaching idle on the last page. For example, with 5
                // pages, idling on item 4 posts it.
                if (state == 2 || (institutionViewPager.getCurrentItem() == count - 1 && state == 0)) {
                    RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_result_next));
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void initRefresh() {

        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            multipleStatusView.showLoading();
            presenter.quizAnalyze(quizResultId,quizId,analyzeType);
        } else {
            Log.i("wzk", "QuizResultFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    @Override
    public void showDate(Object object, String... type) {
        if (isRefresh) {
            if("error".equals(analyzeType)){
                // Matches every error item against every answer by id and appends the matched item
                // to model, setting its index to the answer's title code. Error ids [a, b, c] with
                // answer ids [c, a] give model a then c, following the error list's order. A
                // duplicate answer id adds the same item twice. model is appended to, not cleared,
                // so a repeated call adds to the earlier items.
                erroemodel = (List<QuizAnalyzeData.DataBean>) object;
                if(listAnswer!=null){
                    if(erroemodel == null){
                        return;
                    }
                    for(int i=0;i<erroemodel.size();i++){
                        for(int j=0;j<listAnswer.size();j++){
                            QuizAnalyzeData.DataBean item = erroemodel.get(i);
                            if(erroemodel.get(i).getId().equals(listAnswer.get(j).getId())){
                                item.setIndex(listAnswer.get(j).getTitlCode());
                                model.add(item);
                            }
                        }
                    }
                    initFM();
                }
            }else{
                // The presenter's list replaces model outright; a null object makes initFM fail at
                // model.size().
                model = (List<QuizAnalyzeData.DataBean>) object;
                initFM();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts quiz_result_next every time the activity pauses, as well as on page swipes.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.quiz_result_next));
    }
}
