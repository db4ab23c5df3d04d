/*
 * Shows one learner's progress in one course as six rows, each pairing a done count with a total
 * plus a progress bar, above an overall percentage and an online-time label. initView reads the
 * course identifiers from the host activity's intent extras, saves two of them in SPUtils, binds
 * the views and asks the presenter for progress by course id. The presenter is needed from that
 * point on, so initPresenter has to have run first. showDate casts its argument to
 * LearningCouresPrsData and refills the shared model list that the adapter was built on. Row
 * positions drive both the icon shown and the screen a tap opens.
 */
package pelderix.ui.course;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app_login.ui.CommAct;

import pelderix.module.course.CourseResData;
import pelderix.module.course.LearningCouresPrsData;
import pelderix.presenter.MainCoursePresenter;

import app_note.ui.note.NoteListAct;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.adapter.BaseRecyclerAdapter;
import com.mimerio.basiclib.adapter.SmartViewHolder;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ICommIView so the presenter has a showDate target for the progress result; list,
 * refresh and status views are inherited fields wired in findView.
 */
public class CourseLearingRecordFm extends BaseFragment implements ICommIView{
    /**
     * Static, so every instance shares it and the most recently attached fragment's activity wins;
     * it serves as the context for all intents and router calls below.
     */
    public static AppCompatActivity mAct;
    private TextView coures_learing_prs,onlintime,statiscial_analysis_fangwen_count,statiscial_analysis_fangwen_bfb,
    statiscial_analysis_sucai_count,statiscial_analysis_sucai_bfb,statiscial_analysis_renwu_count,statiscial_analysis_renwu_bfb,
    statiscial_analysis_kaoshi_count,statiscial_analysis_kaoshi_bfb,statiscial_analysis_luntan_count,statiscial_analysis_luntan_bfb,
    statiscial_analysis_ceyan_count,statiscial_analysis_ceyan_bfb,statiscial_analysis_qiandao_count,statiscial_analysis_qiandao_bfb,
    statiscial_analysis_qita_count,statiscial_analysis_qita_bfb;


    /**
     * Copied from intent extras in initView and re-sent on navigation; missing extras are null
     * here, and the click handler's `+ ""` turns them into the text "null".
     */
    private String courseName, courseId, couresImage, course_froum,bcourse_id;
    private BaseRecyclerAdapter<Map<String, Object>> mAdapter;
    private boolean isRefresh = true, isDoubleItem = false, isCallRefresh = false;
    private CourseResData courseResData;
    private MainCoursePresenter presenter;
    private LearningCouresPrsData learningCouresPrsData;
    private String type = "", couresPresson = "0";
    /**
     * The same list instance backs the adapter and is rebuilt in place by showDate, so its order
     * (0 to 5) is the order the binder and click handler rely on.
     */
    private List<Map<String, Object>> model = new ArrayList<>();


    String status = "activityStatus.ongoing";


    @Override
    protected int getLayoutResId() {
        return R.layout.tab_coures_learning_layout;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected void initPresenter() {
        // Created before initView runs, because findView and onRefresh both call into it.
        presenter=new MainCoursePresenter(getActivity(),this);
        presenter.init();
    }

    @Override
    public void initView() {
        // Assumes the hosting activity was started with extras; a missing bundle makes the next
        // line throw.
        Bundle bundle = getActivity().getIntent().getExtras();
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        bcourse_id = bundle.getString("bcourse_id");
        type=bundle.getString("type");
        // Stores the two ids in shared preferences so they can be read without this fragment's
        // bundle.
        SPUtils.getInstance().put(Constants.course_id, courseId);
        SPUtils.getInstance().put(Constants.bcourse_id, bcourse_id);
        LogUtils.i("图片地址:::::::::>>>" + couresImage);
        initBar();
        findView();
        // Requests data before the adapter exists; the result only lands in the list once showDate
        // runs.
        onRefresh();
        initRecylerView();
        // The subscription only logs events, including quit_course; it changes no state here.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                Log.i("wzk", "CourseAct rxbus = " + rxEvent.getName());
                if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quit_course)) {
                    Log.i("wzk", "CourseAct rxbus = " + rxEvent.getName());
                }
            }
        });
    }

    private void findView() {
        coures_learing_prs=view.findViewById(R.id.coures_learing_prs);
        onlintime=view.findViewById(R.id.onlintime);
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Lets the presenter switch the loading, empty and error states of this screen's status
        // view.
        presenter.setMultipleStatusView(multipleStatusView);
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecylerView() {

        mAdapter = new BaseRecyclerAdapter<Map<String, Object>>(model, R.layout.tab_coures_learning_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Map<String, Object> model, int position) {
                ImageView learning_img =  holder.getView(R.id.learning_img);
                TextView coures_learning_name =  holder.getView(R.id.coures_learning_name);
                TextView coures_learning_learing =  holder.getView(R.id.coures_learning_learing);
                TextView coures_learning_total =  holder.getView(R.id.coures_learning_total);
                TextView coures_learing_status =  holder.getView(R.id.coures_learing_status);
                ProgressBar coures_learing_par =  holder.getView(R.id.coures_learing_par);

                // Concatenating with "" turns any stored value, even null, into a string before
                // parsing; a non-numeric value makes parseDouble throw.
                String learned_resource_total=model.get("learned_resource_total")+"";
                String course_resource_total=model.get("course_resource_total")+"";
                double cresp=Double.parseDouble(course_resource_total);
                double lresp=Double.parseDouble(learned_resource_total);
                // Example: learned "3" of total "12" gives 0.25, so the bar shows 25. With total
                // "0" the division yields NaN (0 of 0) or Infinity, which the int cast turns into
                // 0 or Integer.MAX_VALUE.
                double prs=lresp/cresp;
                LogUtils.i("图片地址>>>>1:::::::::>>>" + cresp);
                LogUtils.i("图片地址>>>>3:::::::::>>>" + lresp);
                LogUtils.i("图片地址>>>>4:::::::::>>>" + lresp/cresp);
                LogUtils.i("图片地址>>>>2:::::::::>>>" + 100.0*prs);
                // ProgressBar clamps values beyond its range, so a ratio above 1, such as replies
                // exceeding topics in row 4, just shows a full bar.
                coures_learing_par.setProgress((int)(100.0*prs));

                coures_learning_learing.setText(learned_resource_total);
                coures_learning_total.setText("/"+course_resource_total);
                coures_learning_name.setText(model.get("name")+"");
                coures_learing_status.setText(model.get("status")+":");
                // Icons follow showDate's insertion order: resources, assignments/quizzes, tasks,
                // notes, forum, sign-in; positions beyond 5 keep whatever image the recycled
                // holder had.
                if (position == 0) {
                   learning_img.setImageResource(R.mipmap.learning_kechengsucai);
                }else if (position == 1){
                    learning_img.setImageResource(R.mipmap.learning_zuoye);
                }else if (position == 2){
                    learning_img.setImageResource(R.mipmap.learning_renwu);
                }else if (position == 3){
                    learning_img.setImageResource(R.mipmap.learning_biji);
                }else if (position == 4){
                    learning_img.setImageResource(R.mipmap.learning_luntan);
                }else if (position == 5){
                    learning_img.setImageResource(R.mipmap.learning_qiandao);
                }

            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 1 (quizzes) and row 2 (tasks) share one statistics screen hosted in CommAct,
                // told apart only by the "type" extra; row 0 has no action.
                if (position==1||position==2) {
                   Bundle bundle=new Bundle();
                    bundle.putString("course_name", courseName + "");
                    bundle.putString("course_id", courseId + "");
                    bundle.putString("course_image", couresImage + "");
                    bundle.putString("course_froum", course_froum + "");
                    bundle.putString("bcourse_id", bcourse_id + "");
                    if (position==1){
                        bundle.putString("type", "quiz");
                    }else {
                        bundle.putString("type", "task");
                    }
                    bundle.putString("course_name", courseName + "");
                    // CommAct receives the target route through Constants.key1 and the course
                    // extras through the bundle.
                    Intent intent = new Intent(mAct, CommAct.class);
                    intent.putExtras(bundle);
                    intent.putExtra(Constants.key1, "/pelderix/StatisticeActionFm");
                    startActivity(intent);
                }
                // The notes row passes only the course id.
                if (position==3){
                    Intent intent = new Intent(mAct, NoteListAct.class);
                    intent.putExtra(Constants.bundle1, courseId);
                    startActivity(intent);
                }

                if (position==4){
                    // Builds the forum page URL by appending a query template to a base stored
                    // under "seachhome_bbs_id", defaulting to an empty base when absent.
                    MyARouter.callUI("/pelderix/CourseBBSWebkAct",mAct,
                                new String[]{"",getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id","")+"about?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s"),""});

                }
                if (position==5){
                    // The sign-in row opens the member manager with the sign-in history screen
                    // route in key1 and the course id in key2.
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.key1, "/app_member/SigninHistoryFM");
                    bundle.putString(Constants.key2, courseId);
                    MyARouter.ARouterCallFM("/app_member/LeaguerManager", bundle,mAct);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Paging is off because showDate always replaces all six rows.
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reissues the progress request; the show-loading callback also switches
        // the status view to loading first.
        initMainRecyclerView(mAct, model.size(), new BaseActivity.CallBack() {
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

    /**
     * Fills the six %s slots in order: course id, user id, device IPv4, "Android" plus major
     * version (for example "Android9"), an empty string for bcourseid, and the project id or "".
     */
    private String getHTMLPath(String path) {
        String ip = IPUtils.checkIpv4();
        String project_id = SPUtils.getInstance().getString(Constants_User.my_project_id);
        if (TextUtils.isEmpty(project_id))
            project_id = "";
        String versioncode="Android"+getSystemVersion();
        LogUtils.i(">>>>>>>>>>>>>>>>>>>当前版本号:"+versioncode);
        // String.format ignores surplus arguments but throws if the template has more placeholders
        // than the six supplied.
        String html = String.format(path, courseId , User.getInstance().getUid() , ip,versioncode,"",project_id);
        LogUtils.i("getHTMLPath = " + html);
        return html;
    }

    /**
     * Returns the part of the release string before the first dot as the major version, so "9"
     * gives 9, "8.1.0" gives 8 and "11" gives 11. Falls back to 6 when parsing fails.
     */
    public int getSystemVersion(){
        int version=6;
        try {
            String versionStr=Build.VERSION.RELEASE;
            // This compares references, not contents; an empty release string is still passed on,
            // where parseInt throws and the catch keeps the default 6.
            if (versionStr!=""){
                version=Integer.parseInt(versionStr.split("\\.")[0]);
            }
        }catch (Exception e){
            LogUtils.i("getSystemVersion Exception",e);
        }
        return version;
    }
    private void initBar() {
        // Caches the host activity in the static mAct used by all navigation.
        mAct = (AppCompatActivity) getActivity();
    }


    @Override
    public void showDate(Object object, String... type) {
        // The == "" test compares references, so only null or the literal empty string itself is
        // rejected.
        if (object == null || object == "")
            return;
        learningCouresPrsData = (LearningCouresPrsData) object;
        if (learningCouresPrsData != null){
            // The list is cleared and refilled rather than replaced, keeping the adapter's
            // reference valid.
            model.clear();
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", "当前课程素材数量");
            item.put("type", "res");
            item.put("status", "已查看");
            String resource_total="0",learned_total="0",resource_total2="0",learned_total2="0";
            // Each empty or null count falls back to "0" so the row binder can always parse both
            // numbers.
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getCourse_resource_total())) {
                resource_total=learningCouresPrsData.getData().getCourse_resource_total();
            }
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getLearned_resource_total())) {
                learned_total=learningCouresPrsData.getData().getLearned_resource_total();
            }
            item.put("course_resource_total", resource_total);
            item.put("learned_resource_total", learned_total);
            Map<String, Object> item1 = new HashMap<String, Object>();
            // Row 1 counts submitted quizzes against all quizzes.
            item1.put("name", "作业,测验,考试");
            item1.put("type", "zycekao");
            item1.put("status", "已完成");
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getQuiz_total())) {
                resource_total2=learningCouresPrsData.getData().getQuiz_total();
            }
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getQuiz_submit_total())) {
                learned_total2=learningCouresPrsData.getData().getQuiz_submit_total();
            }
            item1.put("course_resource_total", resource_total2);
            item1.put("learned_resource_total", learned_total2);

            Map<String, Object> item2 = new HashMap<String, Object>();
            item2.put("name", "任务");
            item2.put("type", "renwu");
            item2.put("status", "已完成");
            String resource_total3="0",learned_total3="0";
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getTask_total())) {
                resource_total3=learningCouresPrsData.getData().getTask_total();
            }
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getTask_submit_total())) {
                learned_total3=learningCouresPrsData.getData().getTask_submit_total();
            }

            item2.put("course_resource_total", resource_total3);
            item2.put("learned_resource_total", learned_total3);

            Map<String, Object> item3 = new HashMap<String, Object>();
            item3.put("name", "笔记");
            item3.put("type", "biji");
            item3.put("status", "已分享");
            String resource_total4="0",learned_total4="0";
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getNote_total())) {
                resource_total4=learningCouresPrsData.getData().getNote_total();
            }
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getNote_share_total())) {
                learned_total4=learningCouresPrsData.getData().getNote_share_total();
            }
            item3.put("course_resource_total", resource_total4);
            item3.put("learned_resource_total", learned_total4);

            Map<String, Object> item4 = new HashMap<String, Object>();
            // Row 4 is unlike the rest: its "total" is topics posted and its "done" is replies, so
            // the ratio can exceed 1.
            item4.put("name", "我发的主题帖");
            item4.put("type", "luntan");
            item4.put("status", "我回复");
            String resource_total5="0",learned_total5="0";
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getTopic_total())) {
                resource_total5=learningCouresPrsData.getData().getTopic_total();
            }
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getComment_total())) {
                learned_total5=learningCouresPrsData.getData().getComment_total();
            }
            item4.put("course_resource_total", resource_total5);
            item4.put("learned_resource_total", learned_total5);

            Map<String, Object> item5 = new HashMap<String, Object>();
            item5.put("name", "当前课程签到");
            item5.put("type", "qiandao");
            item5.put("status", "我签到");
            String resource_total6="0",learned_total6="0";
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getSignin_total())) {
                resource_total6=learningCouresPrsData.getData().getSignin_total();
            }
            if (!TextUtils.isEmpty(learningCouresPrsData.getData().getSigninStatus_yes())) {
                learned_total6=learningCouresPrsData.getData().getSigninStatus_yes();
            }
            item5.put("course_resource_total", resource_total6);
            item5.put("learned_resource_total", learned_total6);

            // Insertion order fixes positions 0 to 5 for icons and click targets.
            model.add(item);
            model.add(item1);
            model.add(item2);
            model.add(item3);
            model.add(item4);
            model.add(item5);
            mAdapter.refresh(model);
            // Ends the pull-to-refresh animation once data is shown.
            refreshLayout.finishRefresh();

            // The percentage sign is appended here, so the server value is expected as a bare
            // number; it gets no "0" fallback.
            couresPresson=learningCouresPrsData.getData().getLearning_progress();
            coures_learing_prs.setText(couresPresson+"%");
            String onlinTime=learningCouresPrsData.getData().getTimeLong();
            onlintime.setText("在线时长:"+onlinTime);
        }
    }


    /**
     * Used when loading should be shown first; skips the status change if the view is not bound
     * yet.
     */
    public void initRefresh() {
        if (multipleStatusView != null)
            multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh() {
        // The flag is cleared just before it is tested, so every call sends a request and both
        // flags end true.
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            presenter.getCourseAProgrss(courseId);
        } else {
            Log.i("wzk", "CourseAct onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * These lifecycle overrides add nothing to the base behaviour; data reloads only through
     * initView or the refresh callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
