/*
 * Shows a course's home screen: it reads the course fields from the launching intent, builds a
 * six-entry grid of activity types, and wires fixed buttons and a top-right popup to other screens
 * through MyARouter or plain intents. Most actions are refused with a toast when course_status
 * equals the finished status. On each resume it asks MainCoursePresenter for activity counts, and
 * results come back through showDate, where counts are compared with per-course values in SPUtils
 * to flag grid entries and the schedule badge as new. Discussion and vote entries first set
 * bbsStatus and call presenter.bbsIsShow, and showDate then reads bbsStatus to choose which web
 * page to open. The static mAct holds the current instance and serves as the context for the
 * adapter, dialog and routing calls.
 */
package pelderix.ui.course;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.adapter.MianMenuRecylerViewAdapter;
import pelderix.module.course.CourseActivityCountData;
import pelderix.presenter.MainCoursePresenter;
import pelderix.weigst.dialog.PowerDialog;
import pelderix.weigst.popwindow.MenuPopWindow;

import app_res2.ResManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Registered with ARouter under this path so other screens can open it by route; the launcher must
 * supply a bundle with the course extras that initView reads.
 */
@Route(path = "/pelderix/CourseAct")
public class CourseAct extends BaseActivity implements ICommIView, View.OnClickListener {

    private TextView tv_title;
    private ImageView back_iv;
    private LinearLayout res_branch_image;
    private ImageView coures_main_more_img;
    private LinearLayout layout;
    private PopupWindow mPopupWindow;
    private LinearLayout coures_gonggao;
    private LinearLayout coures_gonggao1;
    private LinearLayout coures_gonggao2;
    private LinearLayout coures_gonggao4;
    private ImageView mian_coures_act_sign_in_img;

    private String courseId, bcourse_id;
    private String courseName;
    private String couresImage;
    private String course_froum;
    private String course_status;

    /**
     * Set to the running instance in initBar and cleared in onDestroy only if it still points at
     * this instance, so destroying an older instance does not wipe a newer one's reference.
     */
    public static AppCompatActivity mAct;
    private MainCoursePresenter presenter;

    MenuPopWindow popMenu;

    private MianMenuRecylerViewAdapter adapter;

    private PowerDialog powerDialog;

    private boolean isRefresh = true;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;

    /**
     * Of these three, only coureCheckStatus_finish is compared against course_status in this
     * class; a match blocks every entry except resources with a toast.
     */
    private String coureCheckStatus_release = "finish.release";
    private String coureCheckStatus_unpublished = "courseCheckStatus.unpublished";
    private String coureCheckStatus_finish = "courseCheckStatus.finish";

    /**
     * Grid model handed by reference to the adapter; each entry holds name, type, image resource
     * and isNew. Positions are fixed by loadMenuData, and both isNewActivity and the item click
     * handler address entries by index, so reordering loadMenuData changes what those indexes
     * mean.
     */
    private List<Map<String, Object>> listDatas = new ArrayList<Map<String, Object>>();
    String activityType_task = "activityType.task";
    String quizType_task = "quizType.task";
    String quizType_quiz = "quizType.quiz";
    String quizType_exam = "quizType.exam";

    String activityType_class = "quizType.class";

    String activityType_schedule = "schedule";

    Map<String, String[]> itemListData = new HashMap<String, String[]>();
    long start;

    /**
     * Latest counts from the count result, kept as strings and parsed in isNewActivity; they stay
     * "0" until the first result arrives.
     */
    String task = "0";
    String quizTask = "0";
    String quizQuiz = "0";
    String quizExam = "0";
    String quizClass = "0";
    String schedule = "0";

    /**
     * Stored counts read back from SPUtils in isNewActivity; each defaults to "0" when nothing is
     * stored for the current course.
     */
    String sptask = "0";
    String spquizTask = "0";
    String spquizQuiz = "0";
    String spquizExam = "0";
    String spquizClass = "0";
    String spschedule = "0";

    private TextView schedlue_isnew;

    private CourseActivityCountData courseActivityCountData;

    @Override
    protected int getLayoutResId() {
        return R.layout.tab_mainui_course_new;
    }

    @Override
    protected void presenterInit() {
        // initView, initRefresh and the click handlers all call through this field, so it has to
        // exist before any of them runs.
        presenter = new MainCoursePresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw; missing individual keys just leave the matching fields null.
        Bundle bundle = getIntent().getExtras();
        courseName = bundle.getString("course_name");
        courseId = bundle.getString("course_id");
        couresImage = bundle.getString("course_image");
        course_froum = bundle.getString("course_froum");
        course_status = bundle.getString("course_status");
        bcourse_id = bundle.getString("bcourse_id");
        // Stores the current course ids in shared preferences, overwriting whichever course was
        // stored before.
        SPUtils.getInstance().put(Constants.course_id,courseId);
        SPUtils.getInstance().put(Constants.bcourse_id,bcourse_id);
        LogUtils.i("图片地址:::::::::>>>" + couresImage);
        // Order matters: loadMenuData fills listDatas before findView hands it to the adapter, and
        // initBar sets mAct, which findView passes to the adapter.
        loadMenuData();
        initBar();
        findView();
        initRefresh();
        // The rx bus listener only logs; a quit_course event is recognised but triggers nothing
        // beyond a second log line.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent object) {
                Log.i("wzk", "CourseAct rxbus = " + object.getName());
                if (TextUtils.equals(object.getName(), Constants_Rxbus.quit_course)) {
                    Log.i("wzk", "CourseAct rxbus = " + object.getName());
                }
            }
        });

    }

    private void findView() {
        findViewById(R.id.mian_coures_act_bbs).setOnClickListener(this);
        findViewById(R.id.mian_coures_act_classroom_teaching).setOnClickListener(this);
        findViewById(R.id.mian_coures_act_resources).setOnClickListener(this);
        findViewById(R.id.mian_coures_act_sign_in).setOnClickListener(this);
        findViewById(R.id.main_coures_act_bj).setOnClickListener(this);
        findViewById(R.id.main_coures_act_cy).setOnClickListener(this);
        findViewById(R.id.main_coures_act_tk).setOnClickListener(this);
        findViewById(R.id.main_coures_act_jd).setOnClickListener(this);
        schedlue_isnew = (TextView) findViewById(R.id.schedlue_isnew);
        recyclerView = (RecyclerView) findViewById(R.id.main_coures_recyclerView);
        // Four columns, so the six menu entries lay out as four on the first row and two on the
        // second.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MianMenuRecylerViewAdapter(mAct, listDatas);
        recyclerView.setAdapter(adapter);

        // imagerViewOnClick is left empty, so only whole-item clicks do anything.
        adapter.setOnClickCll(new MianMenuRecylerViewAdapter.onClickCll() {
            @Override
            public void imagerViewOnClick(int postion, String type) {

            }

            @Override
            public void IitemOnClick(int postion, String type) {
                // A finished course blocks every grid entry with the same toast, before the
                // position is looked at.
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    // Position 5 is the vote entry from loadMenuData; every other position opens
                    // CourseMainNewAct with the course fields plus the entry's type and name.
                    // Values are prefixed with an empty string, so a null field is stored as the
                    // text "null"; course_status is not prefixed and can stay null.
                    if (postion != 5) {
                        Bundle bundle = new Bundle();
                        bundle.putString("course_name", "" + courseName);
                        bundle.putString("course_id", "" + courseId);
                        bundle.putString("course_image", "" + couresImage);
                        bundle.putString("course_froum", "" + course_froum);
                        bundle.putString("course_status", course_status);
                        bundle.putString("bcourse_id", "" + bcourse_id);
                        bundle.putString("type", "" + type);
                        bundle.putString("name", "" + listDatas.get(postion).get("name"));

                        MyARouter.StartARouter("/pelderix/CourseMainNewAct", bundle, mAct);
                    } else {
                        if (!onMoreClick(recyclerView)) {
                            // The request is sent only when camera and write-storage permission
                            // are both already granted; otherwise the user gets a toast or the
                            // permission dialog.
                            if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) == PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
                                if (multipleStatusView != null) {
                                    multipleStatusView.showLoading();
                                }
                                // bbsStatus "1" falls through to the last branch of the first
                                // showDate case, which opens the createvote page.
                                bbsStatus = "1";
                                presenter.bbsIsShow(courseId);
                            } else {
                                // The CourseAct preference becomes true once the permission dialog
                                // has been answered either way, so from then on the user gets this
                                // toast instead of the dialog.
                                if (SPUtils.getInstance().getBoolean("CourseAct")) {
                                    Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_LONG).show();
                                } else {
                                    setPowerDialog();
                                }
                            }
                        }
                    }
                }


            }
        });

    }


    /**
     * Builds six entries in display order: index 0 作业, 1 测验, 2 考试, 3 任务, 4 即时答, 5 投票. Every isNew
     * starts false, and isNewActivity updates only indexes 0 to 4.
     */
    private void loadMenuData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", "作业");
        map.put("type", quizType_task);
        map.put("image", R.mipmap.mian_coures_zuoye);
        map.put("isNew", false);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("name", "测验");
        map1.put("type", quizType_quiz);
        map1.put("image", R.mipmap.mian_coures_ceyan);
        map1.put("isNew", false);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("name", "考试");
        map2.put("type", quizType_exam);
        map2.put("image", R.mipmap.main_coures_kaoshi);
        map2.put("isNew", false);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("name", "任务");
        map3.put("type", activityType_task);
        map3.put("image", R.mipmap.main_coures_renwu);
        map3.put("isNew", false);

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("name", "即时答");
        map5.put("type", activityType_class);
        map5.put("image", R.mipmap.main_coures_jishida);
        map5.put("isNew", false);

        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("name", "投票");
        map6.put("type", "tp");
        map6.put("image", R.mipmap.main_coures_toupiao);
        map6.put("isNew", false);

        listDatas.add(map);
        listDatas.add(map1);
        listDatas.add(map2);
        listDatas.add(map3);
        listDatas.add(map5);
        listDatas.add(map6);
    }

    private void initBar() {

        mAct = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        res_branch_image = (LinearLayout) findViewById(R.id.coures_main_more);
        coures_main_more_img = (ImageView) findViewById(R.id.coures_main_more_img);
        mian_coures_act_sign_in_img = (ImageView) findViewById(R.id.mian_coures_act_sign_in_img);

        // Falls back to an empty title when no course name was passed.
        tv_title.setText(TextUtils.isEmpty(courseName) ? "" : courseName);

        res_branch_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPop();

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
     * Receives presenter results; type[0] selects the case, so an empty type array throws
     * ArrayIndexOutOfBoundsException at the log line. Tags matching neither case are only logged.
     */
    @Override
    public void showDate(Object object, String... type) {

        LogUtils.i("传过来的值是多" + type[0]);
        // The page depends on bbsStatus: "2" from the discussion button opens the base path and
        // passes bcourse_id as a third value, "0" opens the message page, and anything else,
        // including "1" from the vote entry, opens createvote. Each path is appended to the
        // seachhome_bbs_id preference and filled in by getHTMLPath.
        if ("2020".equals(type[0])){
            if ("2".equals(bbsStatus)){
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct,
                        new String[]{courseId,
                               getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id","")
                                + "?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s"),bcourse_id});

            }else if ("0".equals(bbsStatus)){
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct,
                        new String[]{courseId,
                                getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id","")
                                        + "message?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s")});
            }
            else {
                MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct,
                        new String[]{courseId,
                                getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id","")
                                        + "createvote?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s")});

            }

        } else if ("202132".equals(type[0])) {
            LogUtils.i("传过来的值是多>>>>>");
            // The cast assumes the object sent with this tag is a CourseActivityCountData; the six
            // counts are copied as strings and then compared in isNewActivity.
            courseActivityCountData = (CourseActivityCountData) object;
            task = courseActivityCountData.getData().getTask();

            quizTask = courseActivityCountData.getData().getQuizTask();

            quizQuiz = courseActivityCountData.getData().getQuizQuiz();

            quizExam = courseActivityCountData.getData().getQuizExam();

            quizClass = courseActivityCountData.getData().getQuizClass();

            schedule = courseActivityCountData.getData().getSchedule();

            isNewActivity();
        }

    }

    /**
     * Marks an entry new when the server count is greater than the count stored under its type key
     * joined with courseId. For example, task "5" against a stored "3" sets isNew true on index 3,
     * while an equal or lower count resets it to false. A null or non-numeric count makes parseInt
     * throw NumberFormatException.
     */
    private void isNewActivity() {
        sptask = SPUtils.getInstance().getString(activityType_task + courseId, "0");
        spquizTask = SPUtils.getInstance().getString(quizType_task + courseId, "0");
        spquizQuiz = SPUtils.getInstance().getString(quizType_quiz + courseId, "0");
        spquizExam = SPUtils.getInstance().getString(quizType_exam + courseId, "0");
        // The key uses activityType_class as it stands, and the resulting count decides the flag
        // on index 4.
        spquizClass = SPUtils.getInstance().getString(activityType_class + courseId, "0");
        spschedule = SPUtils.getInstance().getString(activityType_schedule + courseId, "0");

        int sptaskcount = Integer.parseInt(sptask);
        int taskcount = Integer.parseInt(task);

        if (taskcount > sptaskcount) {
            listDatas.get(3).put("isNew", true);
        } else {
            listDatas.get(3).put("isNew", false);
        }

        int spquizTaskcount = Integer.parseInt(spquizTask);
        int quizTaskcount = Integer.parseInt(quizTask);

        if (quizTaskcount > spquizTaskcount) {
            listDatas.get(0).put("isNew", true);
        } else {
            listDatas.get(0).put("isNew", false);
        }

        int spquizQuizcount = Integer.parseInt(spquizQuiz);
        int quizQuizcount = Integer.parseInt(quizQuiz);

        if (quizQuizcount > spquizQuizcount) {
            listDatas.get(1).put("isNew", true);
        } else {
            listDatas.get(1).put("isNew", false);
        }

        int spquizExamcount = Integer.parseInt(spquizExam);
        int quizExamcount = Integer.parseInt(quizExam);


        if (quizExamcount > spquizExamcount) {
            listDatas.get(2).put("isNew", true);
        } else {
            listDatas.get(2).put("isNew", false);
        }


        int spquizClasscount = Integer.parseInt(spquizClass);
        int quizClasscount = Integer.parseInt(quizClass);

        int spschedulecount = Integer.parseInt(spschedule);
        int schedulecount = Integer.parseInt(schedule);

        // The schedule count drives the schedlue_isnew view rather than a grid entry.
        if (schedulecount > spschedulecount) {
            schedlue_isnew.setVisibility(View.VISIBLE);
        } else {
            schedlue_isnew.setVisibility(View.GONE);
        }


        if (quizClasscount > spquizClasscount) {
            listDatas.get(4).put("isNew", true);
        } else {
            listDatas.get(4).put("isNew", false);
        }


        // A single notify after all flags are set, so the grid redraws once per count result.
        adapter.notifyDataSetChanged();

    }

    /**
     * Requests fresh counts; it runs from initView and again in every onResume, so the new flags
     * are recomputed each time the screen returns to the foreground.
     */
    public void initRefresh() {

        presenter.getCourseActivityCount(courseId);

    }

    public void onRefresh() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // A finished course gets the toast for any menu item; otherwise menu_message only passes
        // the onMoreClick check and takes no further action.
        if (coureCheckStatus_finish.equals(course_status)) {
            ToastUtils.showShort("该课程已经结束，只能浏览资源!");
        } else {
            if (id == R.id.menu_message) {
                if (!onMoreClick(recyclerView)) {

                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        initRefresh();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (courseId != null) {

        }
    }

    @Override
    public void onClick(View v) {
        // Each case acts only when onMoreClick(tv_title) returns false, and every case except
        // resources refuses with a toast on a finished course.
        switch (v.getId()) {
            case R.id.mian_coures_act_resources://资源（网页）
                if (!onMoreClick(tv_title)) {
                    // Course name and image are written to preferences before ResManager starts;
                    // the intent itself carries only the route key and the course id.
                    SPUtils.getInstance().put("courseName", courseName);
                    SPUtils.getInstance().put("couresImage", couresImage);
                    Intent intent = new Intent(mAct, ResManager.class);
                    intent.putExtra(Constants.key1, "/app_res/ResMainFM2");
                    intent.putExtra(Constants.bundle1, courseId);
                    startActivity(intent);

                }

                break;
            case R.id.mian_coures_act_sign_in://签到
                if (!onMoreClick(tv_title)) {
                    // Installs the tint touch listener on the sign-in image each time this button
                    // is clicked; setOnTouchListener replaces any earlier listener instead of
                    // adding another.
                    setImageViewTint(mian_coures_act_sign_in_img);
                    if (coureCheckStatus_finish.equals(course_status)) {
                        ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                    } else {
                        MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", mAct,
                                new String[]{courseId, "", "noPush"});
                    }

                }
                break;
            case R.id.mian_coures_act_classroom_teaching: //课堂教学
                if (!onMoreClick(tv_title)) {
                    if (coureCheckStatus_finish.equals(course_status)) {
                        ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("course_name", "" + courseName);
                        bundle.putString("course_id", "" + courseId);
                        bundle.putString("course_image", "" + couresImage);
                        bundle.putString("course_froum", "" + course_froum);
                        bundle.putString("course_status", course_status);
                        bundle.putString("bcourse_id", "" + bcourse_id);
                        bundle.putString("type", "" + activityType_schedule);
                        bundle.putString("name", "课堂教学");

                        MyARouter.StartARouter("/pelderix/CourseScheduleAct", bundle, mAct);
                    }
                }
                break;
            case R.id.mian_coures_act_bbs:
                //论坛访问BBS(网页)
                if (!onMoreClick(tv_title)) {
                    // The network check comes first, so an offline user sees the network toast
                    // even for a finished course.
                    if (!NetworkUtils.isNetworkConnected(mAct)) {
                        ToastUtils.showLong("没有网络连接,请检查网络设置！");
                    } else if (coureCheckStatus_finish.equals(course_status)) {
                        ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                    } else {
                        if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) == PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {

                            LogUtils.i("222 course_froum" + course_froum);
                            if (multipleStatusView != null) {
                                multipleStatusView.showLoading();
                            }
                            // Status "2" makes showDate open the base BBS page once the result
                            // arrives; the loading view is shown in the meantime when one exists.
                            bbsStatus = "2";
                            presenter.bbsIsShow(courseId);


                        } else {
                            if (SPUtils.getInstance().getBoolean("CourseAct")) {
                                Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_LONG).show();
                            } else {
                                setPowerDialog();
                            }
                        }
                    }
                }
                break;
            case R.id.main_coures_act_bj:
                if (!onMoreClick(tv_title)) {
                    if (coureCheckStatus_finish.equals(course_status)) {
                        ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                    } else {
                        MyARouter.callUI("/app_note/NoteListAct", mAct,
                                new String[]{courseId});

                    }
                }
                break;

            case R.id.main_coures_act_cy:
                if (!onMoreClick(tv_title)) {

                    if (coureCheckStatus_finish.equals(course_status)) {
                        ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                    } else {

                        MyARouter.callUI("/app_member/LeaguerManager", "/app_member/CourseLeaguerFM", mAct,
                                new String[]{courseId});
                    }
                }
                break;
            case R.id.main_coures_act_tk:
                if (!onMoreClick(tv_title)) {
                    if (coureCheckStatus_finish.equals(course_status)) {
                        ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                    } else {
                        MyARouter.callUI("/jalderex/QuizLibrayAct", mAct,
                                new String[]{courseId, courseName, couresImage});
                    }

                }

                break;

            case R.id.main_coures_act_jd://统计
                if (!onMoreClick(tv_title)) {
                    if (coureCheckStatus_finish.equals(course_status)) {
                        ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                    } else {
                        // Started with a plain intent rather than through the router, passing the
                        // same fields as the classroom teaching entry, including the schedule type
                        // and its name.
                        Intent intent = new Intent(CourseAct.this, CourseTeachingStatisticsAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("course_name", "" + courseName);
                        bundle.putString("course_id", "" + courseId);
                        bundle.putString("course_image", "" + couresImage);
                        bundle.putString("course_froum", "" + course_froum);
                        bundle.putString("course_status", course_status);
                        bundle.putString("bcourse_id", "" + bcourse_id);
                        bundle.putString("type", "" + activityType_schedule);
                        bundle.putString("name", "课堂教学");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    /**
     * Starts at "2"; the discussion button sets "2" and the vote grid entry sets "1" before each
     * bbsIsShow call, and showDate reads it afterwards.
     */
    private String bbsStatus = "2";

    /**
     * Fills six %s placeholders in order: course id, user id, IPv4 address, "Android" plus the
     * major OS version, bcourse_id and project id. For example, on release "8.1.0" the fourth
     * value is "Android8". A missing project id becomes empty text so it does not appear as
     * "null", and a path with more than six placeholders makes String.format throw.
     */
    private String getHTMLPath(String path) {

        String ip = IPUtils.checkIpv4();
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }


        String versioncode = "Android" + getSystemVersion();

        LogUtils.i(">>>>>>>>>>>>>>>>>>>当前版本号:" + versioncode);


        String s = String.format(path, courseId, User.getInstance().getUid(), ip, versioncode, bcourse_id, projectId);
        LogUtils.i("getHTMLPath = " + s);
        return s;

    }


    /**
     * Returns the number before the first dot of Build.VERSION.RELEASE, e.g. 7 for "7.1.2" or 10
     * for "10". If parsing fails, for instance on a release string that does not start with
     * digits, the exception is logged and 6 is returned.
     */
    public int getSystemVersion() {
        int version = 6;
        try {
            String systemVersion = Build.VERSION.RELEASE;
            LogUtils.i("版本号" + systemVersion);
            if (systemVersion != "") {
                version = Integer.parseInt(systemVersion.split("\\.")[0]);
            }

        } catch (Exception e) {
            LogUtils.i("getSystemVersion Exception", e);
        }
        return version;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAct == this) {
            mAct = null;
        }
    }

    private void showPop() {

        // Each call inflates a new layout and a new 500 by 500 pixel PopupWindow, anchored below
        // the more icon.
        layout = (LinearLayout) LayoutInflater.from(mAct).inflate(R.layout.top_popup, null);
        mPopupWindow = new PopupWindow(layout, 500, 500);
        // A background drawable is set so the window can be dismissed by touching outside it on
        // older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(coures_main_more_img);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        coures_gonggao = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao);
        coures_gonggao1 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao1);
        coures_gonggao2 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao2);
        coures_gonggao4 = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.coures_gonggao4);

        // These calls register the activity's onClick, but the anonymous listeners set just below
        // replace them, so taps on these rows never reach onClick.
        coures_gonggao.setOnClickListener(this);
        coures_gonggao1.setOnClickListener(this);
        coures_gonggao2.setOnClickListener(this);
        coures_gonggao4.setOnClickListener(this);


        //消息
        coures_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>111");
                MyARouter.callUI("/app_push/MessageManager", "/app_push/MsgNoticeFM", mAct,
                        new String[]{courseId});

                // The popup is dismissed after routing, so the next tap on the more icon builds a
                // fresh one through showPop.
                mPopupWindow.dismiss();

            }
        });
        coures_gonggao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>222");

                MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CertiFicateAct", mAct,
                        new String[]{courseId});
                mPopupWindow.dismiss();
            }
        });
//    课程信息
        coures_gonggao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>333");
                MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CourseInfoFM", mAct,
                        new String[]{courseId});
                mPopupWindow.dismiss();
            }
        });

        coures_gonggao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(">>>>>>>>>>>>>>>>>333");

                // A finished course gets the toast; otherwise the share URL from getHTMLSharePath
                // opens in the same web screen as the BBS pages, with bcourse_id as the third
                // value.
                if (coureCheckStatus_finish.equals(course_status)) {
                    ToastUtils.showShort("该课程已经结束，只能浏览资源!");
                } else {
                    MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct,
                            new String[]{courseId,
                                    getHTMLSharePath("http://203.0.113.90:8080/#/coures?tcourseId=%s&token=%s&projectId=%s&servicApi=%s"),bcourse_id});
                }
            }
        });

    }

    /**
     * 课程分享
     */
    private String getHTMLSharePath(String path) {

        // Fills four %s placeholders in order: course id, user token, project id and the
        // seachhome_domain_name preference; an empty project id is used when none is stored.
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }

        String s = String.format(path, courseId, User.getInstance().getToken(), projectId, SPUtils.getInstance().getString("seachhome_domain_name"));
        LogUtils.i("getHTMLPath = " + path);
        return s;
    }

    /**
     * Sets the alpha of the whole window, where 1.0 is opaque, and turns on dimming behind it; the
     * dim flag is added here and not cleared.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * Tints the image on touch-down and clears the tint on touch-up. Returning false leaves the
     * event unconsumed, so normal click handling on the image still runs.
     */
    public void setImageViewTint(ImageView imageView) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setColorFilter(Color.parseColor("#89DBFA"));
                        break;
                    case MotionEvent.ACTION_UP:
                        imageView.setColorFilter(null);
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Reuses one PowerDialog per activity instance. Both buttons set the CourseAct preference, so
     * the dialog appears only until it has been answered once, and only the confirm button asks
     * the presenter to request permissions.
     */
    private void setPowerDialog() {

        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }
        powerDialog.putInfo("为了正常能上传图片，请您允许微知库学生端使用存储权限,相机权限。").show().callBack(new PowerDialog.CallBack() {
            @Override
            public void callOnclick() {
                SPUtils.getInstance().put("CourseAct", true);
                presenter.permissions2(mAct);


            }

            @Override
            public void callOnClean() {
                SPUtils.getInstance().put("CourseAct", true);

            }
        });


    }


}
