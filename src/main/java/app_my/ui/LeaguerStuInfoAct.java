/*
 * Shows one user's profile and, when it is the signed-in user's own, lets that user edit and
 * submit it. Loading goes through LeaguerPresenter.getMyInfo; the result comes back in showDate
 * and SetDate writes it into the views. Saving reads the views back in UpdateInfo, checks them by
 * role and calls presenter.UpdataInfo. The avatar is changed by picking or shooting a photo,
 * cropping it with the system crop activity and uploading it, and onActivityResult chains those
 * steps through request codes. School, department, major and union are chosen on other screens
 * that return their choices through SPUtils and an RxBus event, while a background thread parses
 * an assets province/city list for the hometown picker.
 */
package app_my.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pelderix.weigst.dialog.PowerDialog;

import app_my.module.JsonBean;
import app_my.presenter.LeaguerPresenter;
import app_my.utls.GetJsonDataUtil;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.jgchatUtls.imagepicker.util.CommFlage;
import com.mimerio.basiclib.jgchatUtls.imagepicker.utils.SharePreferenceManager;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.MainBaseActivity;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_Setting;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.BitmapUtils;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.basicres.weigst.popwindow.BasePopWindow;
import com.mimerio.foshans.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import matisse.GlideEngine;
import matisse.MimeType;
import matisse.internal.entity.CaptureStrategy;
import matisse.internal.utils.MediaStoreCompat;
import matisse.matiss.Matisse;

import org.json.JSONArray;

/**
 * Registered under this router path so other screens can open it. Callers pass a user id as the
 * Constants.bundle1 string extra. "1" or the signed-in uid opens the user's own editable profile;
 * any other id opens a read-only view with a chat button.
 */
@Route(path = "/app_my/LeaguerStuInfoAct")
public class LeaguerStuInfoAct extends MainBaseActivity implements ICommIView, View.OnClickListener {

    /**
     * Tags the image picker launched in OpenAlbum. onActivityResult also checks it when the result
     * comes back with no data, and takes that case as the capture flow.
     */
    public final int REQUEST_CODE_SELECT = 100;
    public final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Tags the camera capture that onActivityResult starts itself. Its result is only acted on
     * when takePhotoPath was recorded at launch.
     */
    public final int REQUEST_CODE_TAKE_PHOTO = 102;
    private String takePhotoPath; // the photo the camera was asked for

    /**
     * Gender codes are sent to the server and compared with StuInfoData.getGender. The labels
     * shown on screen are 男 and 女.
     */
    private final String female = "gender.female";
    private final String male = "gender.male";

    private String sex;

    /**
     * Role codes do two jobs. They are compared with getRole_name, and they are the SPUtils keys
     * under which each role's company text is cached. tecaher holds the same text as teacher, so
     * both name one cache entry.
     */
    private final String teacher = "userType.teacher";
    private final String student = "userType.student";
    private final String society = "userType.society";
    private final String company = "userType.company";
    private final String tecaher = "userType.teacher";

    /**
     * Static, assigned in initBar to the latest created instance. Much of the class uses it as the
     * Context for popups, routing and keyboard calls, so initBar must run before any of those.
     */
    public static AppCompatActivity mAct;
    List<Uri> albumPathayy;//图片选择
    private Toolbar toolbar;
    private ImageView stud_info_img;
    private EditText stud_info_number;
    private TextView stud_info_usernmae;
    private EditText stud_info_name;
    private TextView stud_info_phone;
    private EditText stud_info_emil;
    private TextView stud_info_sex;
    private TextView stud_info_school;

    private TextView stud_info_role;
    private TextView stud_info_major;
    private TextView stud_info_department;
    private TextView stud_info_entrance_yesr;
    private TextView stud_info_union;
    //学生Type
    private TextView stud_info_student_type_tv;
    private Button send_message_button;
    private EditText stud_info_dw_name;

    /**
     * Holds what the presenter returns for the profile request. Only element 0 is ever displayed.
     */
    private List<StuInfoData.DataBean> listModel = new ArrayList<>();

    private BasePopWindow pwRole, pwGender;
    private BasePopWindow pwStudentType;

    //图片保存路径
    String currentPhotoPath;
    String currentjgPhotoPath;
    /**
     * Avatar URL of the profile being viewed. register passes it when opening a chat with that
     * user.
     */
    private String ImagPath;

    private LinearLayout llyout_me_headimg, llyout_me_school, llyout_me_major;
    private LinearLayout llyout_me_union;
    private LinearLayout llyout_me_department, llyout_me_birthday_year;
    //学生类型
    private LinearLayout llyout_me_student_type;
    //入学年份
    private LinearLayout llyout_me_enrollment_year;

    //    是否为用户学生,或者普通用户
    private LinearLayout role_student, role_sh_gs;
    private LinearLayout my_tow_floor_layout;

    /**
     * Created at most once per instance by mHandler on MSG_LOAD_DATA. It runs initJsonData off the
     * main thread.
     */
    private Thread thread;
    private TimePickerView pvTime, pvTime2;
    /**
     * True only when the profile belongs to the signed-in user. It decides whether the save menu
     * item is shown and whether the send button opens a chat.
     */
    private boolean isUpdateInfo = false;

    /**
     * Birthday text in "yyyy-MM-dd" form. It comes from the server or from the second time picker,
     * and it is sent back unchanged on save.
     */
    private String birthday = "";

    private LeaguerPresenter presenter;

    private String name;
    private String phone;
    private String eml;
    private String role;
    private String union_name;
    private String number;
    private String year;
    private String explain;
    private String department;
    private String departmentName;
    private String major;
    private String studentType;
    private String company_str;

    private String school;
    private String user;
    private String PhoneNO;
    private String UserName;

    /**
     * Chooses how showDate applies a result. isRefresh replaces listModel and isLoadMore appends
     * to it, and each flag is cleared after use.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;

    private UserInfo mUserInfo;

    private String userId;

    private String userSchoolName;
    private String userMajorName;
    private TextView stud_info_birthday_yesr, stud_info_birthday_jg;
    private LinearLayout llyout_me_birthday_jg;
    StuInfoData.DataBean studInfoData;

    /**
     * Reset whenever showDate handles a profile result.
     */
    private boolean isCallRefresh = false;
    //兴趣联盟id
    private String union_id;
    private boolean isVisible = false;

    private TimePickerView pvCustomTime;
    //    出生年月
    private TimePickerView pvCustomTime2;
    /**
     * Hometown names filled by SetDate or by showPickerView. UpdateInfo requires both for students
     * and teachers.
     */
    private String province = "";
    private String city = "";

    private int startYear = 2016;
    private int endYear = 2018;
    /**
     * Overwritten on every initTimeDialog2 call with the current year minus 1 and plus 2.
     */
    private int startYear2 = 1900;
    private int endYear2 = 2055;

    private boolean isShow = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_student_info_layout;
    }

    @Override
    protected void presenterInit() {
        // The activity is passed as both Context and view. Every presenter result comes back
        // through showDate with a string tag.
        presenter = new LeaguerPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView() {
        // initBar must come first, because findView uses the toolbar and mAct that it sets.
        initBar();
        findView();

    }

    /**
     * Binds the views and wires click handling to this activity. It then decides from the intent's
     * user id whether the profile is editable, registers the RxBus listener, and starts both the
     * profile request and the province-data parse.
     */
    private void findView() {
        role_student = (LinearLayout) findViewById(R.id.role_student);
        role_sh_gs = (LinearLayout) findViewById(R.id.role_sh_gs);

        stud_info_number = (EditText) findViewById(R.id.stud_info_number);
        stud_info_major = (TextView) findViewById(R.id.stud_info_major);
        stud_info_school = (TextView) findViewById(R.id.stud_info_school);
        stud_info_sex = (TextView) findViewById(R.id.stud_info_sex);
        stud_info_sex.setOnClickListener(this);
        stud_info_emil = (EditText) findViewById(R.id.stud_info_emil);
        stud_info_phone = (TextView) findViewById(R.id.stud_info_phone);
        stud_info_name = (EditText) findViewById(R.id.stud_info_name);

        stud_info_role = (TextView) findViewById(R.id.stud_info_role);
        stud_info_role.setOnClickListener(this);

        stud_info_img = (ImageView) findViewById(R.id.stud_info_img);
        stud_info_img.setOnClickListener(this);

        stud_info_entrance_yesr = (TextView) findViewById(R.id.stud_info_entrance_yesr);

        send_message_button = (Button) findViewById(R.id.send_message_button);

        stud_info_department = (TextView) findViewById(R.id.stud_info_department);

        stud_info_usernmae = (TextView) findViewById(R.id.stud_info_usernmae);

        llyout_me_headimg = (LinearLayout) findViewById(R.id.llyout_me_headimg);
        llyout_me_headimg.setOnClickListener(this);
        llyout_me_school = (LinearLayout) findViewById(R.id.llyout_me_school);
        llyout_me_school.setOnClickListener(this);
        llyout_me_department = (LinearLayout) findViewById(R.id.llyout_me_department);
        llyout_me_department.setOnClickListener(this);

        llyout_me_birthday_year = (LinearLayout) findViewById(R.id.llyout_me_birthday_year);
        llyout_me_birthday_year.setOnClickListener(this);
        stud_info_birthday_yesr = (TextView) findViewById(R.id.stud_info_birthday_yesr);

        llyout_me_major = (LinearLayout) findViewById(R.id.llyout_me_major);
        llyout_me_major.setOnClickListener(this);

        stud_info_birthday_jg = (TextView) findViewById(R.id.stud_info_birthday_jg);
        llyout_me_birthday_jg = (LinearLayout) findViewById(R.id.llyout_me_birthday_jg);
        llyout_me_birthday_jg.setOnClickListener(this);

        stud_info_union = (TextView) findViewById(R.id.stud_info_union);
        llyout_me_union = (LinearLayout) findViewById(R.id.llyout_me_union);
        llyout_me_union.setOnClickListener(this);
        //学生类型
        llyout_me_student_type = (LinearLayout) findViewById(R.id.llyout_me_student_type);
        llyout_me_student_type.setOnClickListener(this);
        stud_info_student_type_tv = (TextView) findViewById(R.id.stud_info_student_type_tv);

        my_tow_floor_layout = (LinearLayout) findViewById(R.id.my_tow_floor_layout);

        stud_info_dw_name = (EditText) findViewById(R.id.stud_info_dw_name);

        llyout_me_enrollment_year = (LinearLayout) findViewById(R.id.llyout_me_enrollment_year);
        llyout_me_enrollment_year.setOnClickListener(this);

        // The status view is handed to the presenter below so the presenter can switch it between
        // loading and content states.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.submission_login);
        send_message_button.setOnClickListener(this);

        // Callers must supply this extra, because userId.equals below dereferences it.
        userId = getIntent().getStringExtra(Constants.bundle1);

//        清空各用户类型缓存的所在单位
        SPUtils.getInstance().put(student, "");
        SPUtils.getInstance().put(society, "");
        SPUtils.getInstance().put(company, "");

        // Own profile: the chat button is hidden and disabled, and isUpdateInfo makes the save
        // menu item visible.
        if (userId.equals("1") || userId.equals(User.getInstance().getUid())) {
            send_message_button.setClickable(false);
            send_message_button.setTextColor(LeaguerStuInfoAct.mAct.getResources().getColor(R.color.cEEAEEE));
            send_message_button.setText("提交");
            send_message_button.setVisibility(View.GONE);
            isUpdateInfo = true;
            toolbar.setTitle(LeaguerStuInfoAct.this.getString(R.string.info_messgae));
            presenter.setMultipleStatusView(multipleStatusView);
        } else {
            isUpdateInfo = false;
            // Someone else's profile: notClick locks the editable fields, and the send button
            // stays active for chatting.
            notClick();
        }

        toolbar.setTitle(LeaguerStuInfoAct.this.getString(R.string.info_messgae));
        presenter.setMultipleStatusView(multipleStatusView);

        // Order matters here. The RxBus listener is registered before any selection screen can be
        // opened, the profile request goes out next, and the province parse starts last on its own
        // thread.
        EvenBus();
        initRefresh();
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

//        修改密码
        findViewById(R.id.llyout_me_updata_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                若用户登陆,则直接进入重设密码页面,否则,直接进入登陆页面
                if (User.getInstance().isLogin()) {
                    MyARouter.ARouterCallFM(LeaguerStuInfoAct.mAct, "/app_login/LoginManager", "/app_login/EditPasswordFM");
                } else {
                    MyARouter.ARouterCallFM(LeaguerStuInfoAct.mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }
            }
        });


    }

    /**
     * Shows the loading state before requesting, so the screen is not blank while the presenter
     * works.
     */
    public void initRefresh() {
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    /**
     * isCallRefresh is reset first, so every call sends the request. isRefresh makes the next
     * profile result replace listModel instead of appending to it.
     */
    public void onRefresh() {
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            // Loads the signed-in user's info when the intent passed "1".
            if ("1".equals(userId)) {
                userId = User.getInstance().getUid();
            }
            // The result arrives in showDate under the "0011" tag.
            presenter.getMyInfo(userId);
        } else {
            Log.i("wzk", "MainMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }

    /**
     * 点击事情不可用
     *************************************************************
     */
    private void notClick() {
        llyout_me_headimg.setClickable(false);
        stud_info_name.setClickable(false);
        stud_info_name.setFocusable(false);
        stud_info_name.setEnabled(false);
        stud_info_sex.setClickable(false);
        stud_info_emil.setClickable(false);
        stud_info_emil.setFocusable(false);
        stud_info_emil.setEnabled(false);
        stud_info_role.setClickable(false);
        stud_info_school.setClickable(false);
        llyout_me_school.setClickable(false);
        stud_info_department.setClickable(false);
        llyout_me_department.setClickable(false);
        llyout_me_major.setClickable(false);
        stud_info_major.setClickable(false);
        stud_info_number.setClickable(false);
        stud_info_number.setFocusable(false);
        stud_info_number.setEnabled(false);
        stud_info_entrance_yesr.setClickable(false);
        stud_info_entrance_yesr.setFocusable(false);
        stud_info_entrance_yesr.setEnabled(false);

    }

    /**
     * 展示学生个人信息详情
     *************************************************************
     */
    private void SetDate() {
        // Copies studInfoData into the views. It also keeps the ids and values that later steps
        // need: school, department and major ids for the selection screens and the save, union_id,
        // studentType, birthday and hometown for the save, and the phone number, nickname and
        // avatar for the chat button.
        if (studInfoData != null) {

            my_tow_floor_layout.setVisibility(View.VISIBLE);

            LogUtils.i(">>>>>>>>>>>>>>>:" + studInfoData.getUrl_image());
            ImagePicker.getInstance().setCircularImager(LeaguerStuInfoAct.mAct, stud_info_img, studInfoData.getUrl_image());
            stud_info_usernmae.setText(studInfoData.getUsername());
            stud_info_name.setText(studInfoData.getPet_name());
            // 聊天按钮注册对方的极光账号用:手机号、昵称、头像
            PhoneNO = studInfoData.getMobilephone();
            UserName = studInfoData.getPet_name();
            ImagPath = studInfoData.getUrl_image();
            stud_info_dw_name.setText(studInfoData.getCompany());

//            判断用户类型,展示不同界面
            String userType = studInfoData.getRole_name();
            llyout_me_birthday_jg.setVisibility(View.VISIBLE);
            llyout_me_birthday_year.setVisibility(View.VISIBLE);
            if (student.equals(userType)) {
                stud_info_role.setText("学生");
                role_student.setVisibility(View.VISIBLE);
                role_sh_gs.setVisibility(View.GONE);
                // Each role caches its company text under its own code. The role popup restores
                // that text when the user switches back to the role.
                SPUtils.getInstance().put(student, studInfoData.getCompany());
            } else if (society.equals(userType)) {
                stud_info_role.setText("社会学习者");
                role_sh_gs.setVisibility(View.VISIBLE);
                role_student.setVisibility(View.GONE);
                SPUtils.getInstance().put(society, studInfoData.getCompany());
            } else if (teacher.equals(userType)) {
                stud_info_role.setText("教师");
                role_student.setVisibility(View.VISIBLE);
                role_sh_gs.setVisibility(View.GONE);
                // Teachers don't see student type or enrollment year. Their number field is
                // labelled as a staff number in UpdateInfo's messages.
                llyout_me_student_type.setVisibility(View.GONE);
                llyout_me_enrollment_year.setVisibility(View.GONE);
                SPUtils.getInstance().put(tecaher, studInfoData.getCompany());
            } else {
                stud_info_role.setText("企业用户");
                role_sh_gs.setVisibility(View.VISIBLE);
                role_student.setVisibility(View.GONE);
                SPUtils.getInstance().put(company, studInfoData.getCompany());
            }

            stud_info_phone.setText(studInfoData.getMobilephone());
            stud_info_emil.setText(studInfoData.getEmail());
            // Any gender value other than the female code, including an empty one, shows 男.
            stud_info_sex.setText(studInfoData.getGender().equals(female) ? "女" : "男");
            stud_info_school.setText(studInfoData.getSchool_name());
            stud_info_department.setText(studInfoData.getDepartment_name());
            stud_info_major.setText(studInfoData.getMajor_name());
            stud_info_number.setText(studInfoData.getStudent_no());
            stud_info_entrance_yesr.setText(studInfoData.getYear());
            union_id = studInfoData.getProject_id();
            // typeStudent turns the server code into a label, and an unknown code gives an empty
            // label. The raw code is kept in studentType for saving.
            stud_info_student_type_tv.setText(typeStudent(studInfoData.getStudent_type()));
            studentType = studInfoData.getStudent_type();

            // A project id of "-1" shows 无联盟. An empty id leaves union_name as it was, which is
            // null on a first load, and setText(null) then shows nothing.
            if (!TextUtils.isEmpty(studInfoData.getProject_id())) {
                if ("-1".equals(studInfoData.getProject_id())) {
                    union_name = "无联盟";
                } else {
                    union_name = studInfoData.getProject_name();
                }
            }
            stud_info_union.setText(union_name);
            // These ids are what the department and major screens receive and what UpdateInfo
            // submits, so they must stay in step with the labels above.
            school = studInfoData.getSchool_id();
            department = studInfoData.getDepartment_id();
            major = studInfoData.getMajor_id();
            birthday = studInfoData.getBirthday();
            LogUtils.i("返回的生日是:" + birthday);
            stud_info_birthday_yesr.setText(birthday);
            province = studInfoData.getProvince();
            city = studInfoData.getCity();
            // Province and city are joined by four spaces, the same separator showPickerView uses.
            stud_info_birthday_jg.setText(province + "    " + city);
        }

    }

    /**
     * Publishes this instance through mAct and installs the toolbar as the action bar. Tapping the
     * navigation icon asks for confirmation before leaving.
     */
    private void initBar() {
        LeaguerStuInfoAct.mAct = LeaguerStuInfoAct.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(LeaguerStuInfoAct.this.getString(R.string.info_messgae));
        LeaguerStuInfoAct.mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDialog();
            }
        });
    }

    /**
     * One handler for every clickable view, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.send_message_button) {
//                若信息不是自己的信息
            if (!isUpdateInfo) {
                if (!"".equals(PhoneNO)) {
                    register(PhoneNO, UserName, ImagPath);
                }
            }
        } else if (i == R.id.stud_info_sex) {
            // Returns without action when onMoreClick reports true for the view.
            if (onMoreClick(stud_info_sex)) {
                return;
            }
            KeyboardUtils.hideSoftInput(mAct);
            // Each popup is created once and reused, and the callback is set again before each
            // show.
            if (pwGender == null) {
                pwGender = new BasePopWindow(mAct, "男", "女");
            }
            pwGender.callBack(new BasePopWindow.CallBack() {
                @Override
                public void onPopClick(String flag) {
                    stud_info_sex.setText(flag);
                }
            }).showWindowWithBottom(mAct);
        } else if (i == R.id.stud_info_role) {
            if (onMoreClick(stud_info_sex)) {
                return;
            }
            // A teacher's role can't be changed from this screen. This reads studInfoData, so the
            // role row is only meant for use after the profile has loaded.
            if (tecaher.equals(studInfoData.getRole_name())) {
                return;
            }
            KeyboardUtils.hideSoftInput(mAct);
            if (pwRole == null) {
                // The popup offers no teacher option, so users can only move between the student,
                // society and company roles.
                pwRole = new BasePopWindow(mAct, "学生", "社会学习者", "企业用户");
            }
            pwRole.callBack(new BasePopWindow.CallBack() {
                @Override
                public void onPopClick(String flag) {
                    stud_info_role.setText(flag);
                    if (flag.equals("学生")) {
                        role_student.setVisibility(View.VISIBLE);
                        role_sh_gs.setVisibility(View.GONE);
                        // Fills the company field from the cache for the chosen role. Any label
                        // other than the first two is treated as company.
                        stud_info_dw_name.setText(SPUtils.getInstance().getString(student));
                    } else if (flag.equals("社会学习者")) {
                        role_sh_gs.setVisibility(View.VISIBLE);
                        role_student.setVisibility(View.GONE);
                        stud_info_dw_name.setText(SPUtils.getInstance().getString(society));
                    } else {
                        role_sh_gs.setVisibility(View.VISIBLE);
                        role_student.setVisibility(View.GONE);
                        stud_info_dw_name.setText(SPUtils.getInstance().getString(company));
                    }
                }
            }).showWindowWithBottom(mAct);
        } else if (i == R.id.stud_info_img) {
            if (onMoreClick(stud_info_img)) {
                return;
            }
            KeyboardUtils.hideSoftInput(mAct);
            // Both the camera and the storage permission must be granted. Then the avatar-change
            // event is logged and the picker opens.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                LeaguerStuInfoImageLogInfo();
                OpenAlbum();
            } else {
                // The "LeaguerStuInfoAct" flag records that the permission dialog has been shown,
                // whichever button was pressed. After that, only a toast directs the user to the
                // system settings.
                if (SPUtils.getInstance().getBoolean("LeaguerStuInfoAct")) {
                    Toast.makeText(this, "请在应用管理中打开“相机,读写存储”访问权限！", Toast.LENGTH_LONG).show();
                } else {
                    setPowerDialog();
                }
            }
        } else if (i == R.id.llyout_me_school) {
            if (onMoreClick(llyout_me_school)) {
                return;
            }
//                        到学校搜索页面选择学校
            MyARouter.StartARouter("/app_my/SearchSchoolAct", LeaguerStuInfoAct.mAct);
        } else if (i == R.id.llyout_me_department) {
            // The department screen is scoped to a school id, so a school must be chosen first.
            // The choice returns through the school_major_changed RxBus event.
            if (TextUtils.isEmpty(school)) {
                ToastUtils.showShort("请先选择学校!");
                return;
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString(Constants.key1, Constants_Setting.school_major);
            bundle2.putString(Constants.key2, school + "");
            MyARouter.StartARouter("/app_my/SchoolDepartmentAct", bundle2, LeaguerStuInfoAct.mAct);
        } else if (i == R.id.llyout_me_major) {
            if (onMoreClick(llyout_me_school)) {
                return;
            }
            //        到专业搜索页面选择专业
            Bundle bundle = new Bundle();
            bundle.putString(Constants.key1, Constants_Setting.school_major);
            bundle.putString(Constants.key2, school + "");
            bundle.putString(Constants.key3, department + "");
            MyARouter.StartARouter("/app_my/SearchMajorAct", bundle, LeaguerStuInfoAct.mAct);
        } else if (i == R.id.llyout_me_enrollment_year) {
            //入学年份
            //--时间选择器
            initTimeDialog();
            if (pvCustomTime != null) pvCustomTime.show();
        } else if (i == R.id.llyout_me_birthday_year) {
            //出生时间
            //--时间选择器
            initTimeDialog2();
            if (pvCustomTime2 != null) pvCustomTime2.show();
        } else if (i == R.id.llyout_me_birthday_jg) {
            //出生籍贯
            showPickerView();
        } else if (i == R.id.llyout_me_union) {
            if (onMoreClick(llyout_me_school)) {
                return;
            }
            // The union screen's choice returns through the union_changed RxBus event handled in
            // EvenBus.
            MyARouter.callUI("/pelderix/MineManager", "/app_my/UnionFM", LeaguerStuInfoAct.mAct);
        } else if (i == R.id.llyout_me_student_type) {
            if (onMoreClick(stud_info_student_type_tv)) {
                return;
            }
            KeyboardUtils.hideSoftInput(mAct);
            if (pwStudentType == null) {
                // Constants.studetType turns the chosen label into the code that is saved.
                // typeStudent does the reverse for display, and it also knows 在岗职工, which this
                // list doesn't offer.
                pwStudentType = new BasePopWindow(mAct, "应届普通高中毕业生", "应届中职毕业生", "退役军人", "下岗职工", "农民工", "新型职业农民", "其他");
            }
            pwStudentType.callBack(new BasePopWindow.CallBack() {
                @Override
                public void onPopClick(String flag) {
                    stud_info_student_type_tv.setText(flag);
                    studentType = Constants.studetType(flag);

                    LogUtils.i("学生类型:" + studentType);
                }
            }).showWindowWithBottom(mAct);
        }
    }

    //更新参数
    private void UpdateInfo() {
        user = stud_info_usernmae.getText().toString();
        name = stud_info_name.getText().toString();
        // Any text other than 男 is sent as the female code.
        sex = (stud_info_sex.getText().toString().equals("男")) ? male : female;
        phone = stud_info_phone.getText().toString();
        eml = stud_info_emil.getText().toString();

        // A role label other than the first three maps to the company code, the same fallback
        // SetDate uses.
        if (stud_info_role.getText().toString().equals("学生")) {
            role = student;
        } else if (stud_info_role.getText().toString().equals("社会学习者")) {
            role = society;
        } else if (stud_info_role.getText().toString().equals("教师")) {
            role = teacher;
        } else {
            role = company;
        }

        number = stud_info_number.getText().toString();
        year = stud_info_entrance_yesr.getText().toString();
        company_str = stud_info_dw_name.getText().toString();
        birthday = stud_info_birthday_yesr.getText().toString();

        try {
            // Without a new upload, the avatar already on the server is sent back, so saving keeps
            // the current picture.
            if (studInfoData != null) {
                currentPhotoPath = currentPhotoPath == null ? studInfoData.getUrl_image() : currentPhotoPath;
            }
        } catch (Exception e) {
        }
        // These checks apply to every role, in this order. The email must be non-blank and must
        // also pass StringUtils.isEmail after trimming.
        if (TextUtils.isEmpty(user)) {
            ToastUtils.showShort("用户名不能为空!");
        } else if (TextUtils.isEmpty(name.trim())) {
            ToastUtils.showShort("姓名不能为空!");
        } else if (TextUtils.isEmpty(sex)) {
            ToastUtils.showShort("性别不能为空!");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不能为空!");
        } else if (TextUtils.isEmpty(eml.trim())) {
            ToastUtils.showShort("邮箱不能为空!");
        } else if (!StringUtils.isEmail(eml.trim())) {
            ToastUtils.showShort("邮箱格式不正确");
        } else {
            // Students need a major, a number, an enrollment year, a birthday and both hometown
            // parts. School isn't checked here.
            if (role.equals(student)) {
                if (TextUtils.isEmpty(major)) {
                    ToastUtils.showShort("专业不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(number.trim())) {
                    ToastUtils.showShort("学号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(year)) {
                    ToastUtils.showShort("入学年份不能为空!");
                    return;
                }

                if (TextUtils.isEmpty(birthday.trim())) {
                    ToastUtils.showShort("出生日期不能为空!");
                    return;
                }

                if (TextUtils.isEmpty(province.trim())) {
                    ToastUtils.showShort("籍贯不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(city.trim())) {
                    ToastUtils.showShort("籍贯不能为空!");
                    return;
                }
            } else if (role.equals(teacher)) {
                if (TextUtils.isEmpty(school)) {
                    ToastUtils.showShort("学校不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(major)) {
                    ToastUtils.showShort("专业不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(number.trim())) {
                    ToastUtils.showShort("教工号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(birthday.trim())) {
                    ToastUtils.showShort("出生日期不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(province.trim())) {
                    ToastUtils.showShort("籍贯不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(city.trim())) {
                    ToastUtils.showShort("籍贯不能为空!");
                    return;
                }
            } else {
                school = "";
                department = "";
                major = "";
                number = "";
                studentType = "";
                if (TextUtils.isEmpty(company_str.trim())) {
                    ToastUtils.showShort("所在单位不能为空!");
                    return;
                }
            }
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            KeyboardUtils.hideSoftInput(mAct);

            // The presenter's reply comes back in showDate under the "updaeButton" tag.
            presenter.UpdataInfo(name, sex, phone, eml, role, school, department, major, number, currentPhotoPath, year, explain, company_str, union_id, studentType, birthday, province, city);

        }
    }


    /**
     * 菜单信息函数
     ************************************************
     * 菜单布置
     **/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the single save item. onPrepareOptionsMenu decides whether it is visible.
        getMenuInflater().inflate(R.menu.menu_editmyinfo, menu);
        return true;
    }

    //监听事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The save item is the only trigger for UpdateInfo.
        if (item.getItemId() == R.id.menu_editmyinfo) {
            UpdateInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the save item on other users' profiles, so their data can't be submitted from
        // here.
        if (isUpdateInfo) {
            menu.findItem(R.id.menu_editmyinfo).setVisible(true);
        } else {
            menu.findItem(R.id.menu_editmyinfo).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    //数据显示统一方法
    @Override
    public void showDate(Object object, String... type) {

//      学生个人信息
        if ("0011".equals(type[0])) {
            // When neither flag is set, listModel keeps its old contents. It must hold at least
            // one item below, because get(0) is called unconditionally.
            if (isRefresh) {
                listModel.clear();
                listModel.addAll((List<StuInfoData.DataBean>) object);
                isRefresh = false;
            } else if (isLoadMore) {
                listModel.addAll((List<StuInfoData.DataBean>) object);
                isLoadMore = false;
            }
            isCallRefresh = false;
            studInfoData = listModel.get(0);
            if (studInfoData != null) {
                SetDate();
            }
        }

//        个人信息修改完成后
        if ("updaeButton".equals(type[0])) {
            // A successful update is recorded with the same monitoring event as an avatar change.
            LeaguerStuInfoImageLogInfo();
        }

//        上传头像后
        if (("0").equals(type[0])&&object!=null) {
            currentPhotoPath =(String) object;
            LogUtils.i(">>>>>>>>>:返回的路径"+currentPhotoPath);
            LogUtils.i(">>>>>>>>>:展示图片的地址" + "http://viewfile.example/" + currentPhotoPath);

            ImagePicker.getInstance().setCircularImager(mAct, stud_info_img, currentPhotoPath);
            LeaguerStuInfoImageLogInfo();
            ToastUtils.showShort("头像上传成功!");
        }

    }

    /**
     * Builds the chat account name from the other user's phone number by hashing it to lowercase
     * MD5 hex. Every account shares the password constant from CommFlage. The nickname falls back
     * to the phone number when none is given. On success, or when the account already exists, the
     * chat opens.
     */
    public void register(String username, String nickeName, String path) {

        LogUtils.i("ChatListFM 图片路径:" + path);

        /**
         * 极光IM对用户名有格式要求，
         * 所以对用户名进行散列计算，转成md5后的值进行注册
         */
        final String jg_usner = EncryptUtils.encryptMD5ToString(username).toLowerCase();
        final String jg_pass = CommFlage.pass;

        RegisterOptionalUserInfo myUserInfo = new RegisterOptionalUserInfo();

        if (nickeName != null) {
            myUserInfo.setNickname(nickeName);
        } else {
            myUserInfo.setNickname(username);
        }

        JMessageClient.register(jg_usner, jg_pass, myUserInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
//                用户注册,登陆状态码:s
                if (i == 0) {//注册成功
//                            保存注册的用户名和密码,用于第二次登陆
                    SharePreferenceManager.setRegisterName(jg_usner);
                    SharePreferenceManager.setRegistePass(jg_pass);
                    LogUtils.i("点击用户注册 成功:" + s);
                    // The stored name and password are kept so a later login can reuse this
                    // account.
                    goToJgChat(jg_usner);
                } else if (i == 898001) {//用户名存在
                    LogUtils.i("点击用户 用户名存在:");
                    goToJgChat(jg_usner);

                } else {
                    // Any other result code is only logged; the user sees no message.
                    LogUtils.i("点击用户 注册失败:" + i);
                }
            }
        });
    }

    /**
     * Fetches the chat account's current info and opens the chat screen with its user name and app
     * key. The title is the note name, then the nickname, then the user name, whichever is first
     * non-empty. A non-zero response does nothing.
     */
    private void goToJgChat(String username) {
        // 根据用户名取出 userInfo 详细信息
        JMessageClient.getUserInfo(username, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                LogUtils.i("进入聊天页面返回数据" + responseCode);
                //          开始聊天时请求到最新的userinfo
                if (responseCode == 0) {
                    mUserInfo = info;

                    String notename = mUserInfo.getNotename();
                    if (TextUtils.isEmpty(notename)) {
                        notename = mUserInfo.getNickname();
                        if (TextUtils.isEmpty(notename)) {
                            notename = mUserInfo.getUserName();
                        }
                    }

                    LogUtils.i("学生成员页面名称:" + notename);
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", mUserInfo.getUserName());
                    bundle.putString("targetAppKey", mUserInfo.getAppKey());
                    bundle.putString("conv_title", notename);

                    MyARouter.StartARouter("/app_jgim/ChatActivity", bundle, mAct);

                }
            }
        });
    }


    /**
     * 打开相册
     **/
    private void OpenAlbum() {
        Matisse.from(LeaguerStuInfoAct.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.mimerio.foshans.provider"))
                .theme(R.style.Matisse_Dracula)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_SELECT);
    }


    /**
     * 活动返回监听
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
//            图库选择返回类型
            if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
                albumPathayy = Matisse.obtainResult(data);
                if (albumPathayy != null && albumPathayy.size() > 0) {
                    // A URI from the app's own provider is a photo captured in the picker. Its
                    // path has the "/mq_external_cache" segment removed to give the file path; any
                    // other URI is resolved to a real file path.
                    if (albumPathayy.get(0).toString().contains("com.mimerio.foshans.provider")) {
                        String uriPath = albumPathayy.get(0).getPath();
                        currentPhotoPath = uriPath.replace("/mq_external_cache", "");
                        LogUtils.i("这个是照相:" + uriPath);
                    } else {
                        currentPhotoPath = ImagePicker.getInstance().getRealFilePath(mAct, albumPathayy.get(0));
                    }
//                删除裁剪照片
                    BitmapUtils.deleteDir(Constants.path.picture);
                    LogUtils.i(">>>>>>>>>>>>裁剪图片要去的地址" + currentPhotoPath);
                    cropPic(currentPhotoPath);
                }
            }
        } else {
            //            相机返回类型
            if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
                MediaStoreCompat mediaStoreCompat;
                mediaStoreCompat = new MediaStoreCompat(LeaguerStuInfoAct.this);
                mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.mimerio.foshans.provider"));
                mediaStoreCompat.dispatchCaptureIntent(LeaguerStuInfoAct.this, REQUEST_CODE_TAKE_PHOTO);
                // The path is only known once the capture intent has been dispatched. The photo is
                // then cropped when the camera result arrives.
                takePhotoPath = mediaStoreCompat.getCurrentPhotoPath();
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK && takePhotoPath != null) {
                // The photo the camera took is cropped as a picked one is.
                currentPhotoPath = takePhotoPath;
                BitmapUtils.deleteDir(Constants.path.picture);
                cropPic(currentPhotoPath);
            }

        }
        // 10000 is the request code cropPic uses. This check runs apart from the branches above.
        if (requestCode == 10000) {
            LogUtils.i("data，裁剪按返回键了00000000" + data);
            if (data != null) {
                LogUtils.i("是不是没有裁剪，裁剪按返回键了00000000");
                currentPhotoPath = Constants.path.picture + "newcjtupian.png";
                LogUtils.i("::::>>" + currentPhotoPath);
                currentjgPhotoPath=Constants.path.picture + "newcjtupian.png";
                // The crop output always lands at the same file, so that path is uploaded.
                // presenter.updateImage answers through the "0" tag in showDate.
                presenter.updateImage(currentPhotoPath);
            } else {
                try {
                    // A crop that returns no data clears currentPhotoPath, so the next save falls
                    // back to the server's avatar URL.
                    currentPhotoPath = null;
                    LogUtils.i("是不是没有裁剪，裁剪按返回键了？" + currentPhotoPath);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Decodes the image file at the given path. It returns null when the file doesn't exist, and
     * BitmapFactory also returns null for data it can't decode.
     */
    public Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    //切图
    private void cropPic(String imagePath) {
        //  打开文件
        File file = new File(imagePath);

        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //如果在Android6.0以上,使用FileProvider获取Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, "com.mimerio.foshans.provider", file);
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        }
        intent.putExtra("crop", "true");//设置允许裁剪
        intent.putExtra("aspectX", 0.1);
        intent.putExtra("aspectY", 0.1);

//        设定裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

//        裁剪结果的保存路径
        File dir = new File(Constants.path.picture);
        // The crop activity writes into this directory, so it is created first if it is missing.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, "newcjtupian.png");
        Uri u = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        intent.putExtra("scale", true);
        startActivityForResult(intent, 10000);
    }


    /**
     * Runs on the main thread. It starts the province-data parse once per instance and records
     * when the parse finishes.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // Set from initJsonData through the handler.
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    /**
     * Static, so once a parse finishes it stays true for later instances of this screen.
     */
    private static boolean isLoaded = false;
    /**
     * Message codes for mHandler: start the parse, parse finished, parse failed.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    @Override
    public void onDestroy() {
        // Uses mAct, which refers to the most recently created instance of this screen.
        super.onDestroy();
        KeyboardUtils.hideSoftInput(mAct);
    }

    /**
     * 接收学校、院系、专业及联盟选择页面返回的数据
     ******************************************
     **/
    private void EvenBus() {
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), Constants_Rxbus.school_major_changed)) {
                    String value_school_id = SPUtils.getInstance().getString(Constants_Setting.school_id);
                    String value_school_name = SPUtils.getInstance().getString(Constants_Setting.school_name);
                    // The school id and label are only replaced when a school name was stored, so
                    // an event without one keeps the current school.
                    if (!TextUtils.isEmpty(value_school_name) ) {
                        school = value_school_id;
                        userSchoolName = value_school_name;
                        setContent(userSchoolName, stud_info_school);
                    }
                    String value_department_id = SPUtils.getInstance().getString(Constants_Setting.department_id);
                    String value_department_name = SPUtils.getInstance().getString(Constants_Setting.department_name);

                    // The department is always overwritten, even with empty values, and shows 无
                    // when both its id and name are empty.
                    department = value_department_id;
                    departmentName = value_department_name;
                    if (TextUtils.isEmpty(departmentName) && TextUtils.isEmpty(department)) {
                        setContent("无", stud_info_department);
                    } else {
                        setContent(departmentName, stud_info_department);
                    }

                    String value_major_id = SPUtils.getInstance().getString(Constants_Setting.major_id);
                    String value_major_name = SPUtils.getInstance().getString(Constants_Setting.major_name);
                    // As with the school, the major only changes when a major name was stored.
                    if (!TextUtils.isEmpty(value_major_name)) {
                        major = value_major_id;
                        userMajorName = value_major_name;
                        setContent(userMajorName, stud_info_major);
                    }
                    LogUtils.i("MeUpdateFM rxbus 选择了专业," + "学校是" + school + "，新专业是" + department+ "专业id" + major);
                }
                if (TextUtils.equals(event.getName(), Constants_Rxbus.union_changed)) {
                    String value_union_id = SPUtils.getInstance().getString(Constants_Setting.union_id);
                    String value_union_name = SPUtils.getInstance().getString(Constants_Setting.union_name);
                    // The union only changes when a union name was stored.
                    if (!TextUtils.isEmpty(value_union_name)) {
                        union_id = value_union_id;
                        union_name = value_union_name;
                        setContent(union_name, stud_info_union);
                    }
                    LogUtils.i("MeUpdateFM rxbus  选择的联盟" + union_id+","+union_name);
                }
            }
        });
    }

    private void setContent(String content, TextView tv) {
        tv.setText(content);
    }

    /**
     * 入学年份选择器
     ******************************************************************************
     **/
    private void initTimeDialog() {
        Calendar selectedDate = Calendar.getInstance();

        int mYear = selectedDate.get(Calendar.YEAR);
        Calendar startDate = Calendar.getInstance();
        startDate.set(mYear - 5, 1, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(mYear - 1, 12, 31);

        Calendar setDate = Calendar.getInstance();
        // The field must hold a plain year, such as "2020", because parseInt throws on anything
        // else. "2020" gives set(2019, 12, 31), which rolls over to 31 Jan 2020.
        if (!TextUtils.isEmpty(stud_info_entrance_yesr.getText())) {
            setDate.set(Integer.parseInt(stud_info_entrance_yesr.getText().toString()) - 1, 12, 31);
        } else {
            setDate.set(mYear - 1, 12, 31);
        }

        //时间选择器带自定义布局 ,注意！！！自定义布局中的必须存在ID不然会报错
        pvCustomTime = new TimePickerView.Builder(mAct, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                stud_info_entrance_yesr.setText(formatData(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setRangDate(startDate, endDate)
                .setDate(setDate)
                .setDividerColor(com.bigkoo.pickerview.R.color.pickerview_timebtn_nor)
                .setLayoutRes(R.layout.dialog_year_time_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.BLACK)
                .build();
    }

    /**
     * Keeps only the four-digit year. This is the format initTimeDialog parses back.
     */
    private String formatData(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    /**
     * Produces the same "yyyy-MM-dd" form that initTimeDialog2 splits on "-".
     */
    private String formatData2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 时间选择器2
     *******************************************************************
     */


    private void initTimeDialog2() {
        //时间选择器--初始化
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        int mYear = startDate.get(Calendar.YEAR);//获取年
        endYear2 = mYear + 2;
        startYear2 = mYear - 1;

        if (!TextUtils.isEmpty(stud_info_birthday_yesr.getText())) {
            try {
                String[] strings = stud_info_birthday_yesr.getText().toString().split("-");
                // The text is "yyyy-MM-dd"; Calendar months are zero-based, so "1998-05-20" selects
                // 20 May 1998. Text that fails to parse leaves today's date selected.
                selectedDate.set(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]) - 1, Integer.parseInt(strings[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startDate.set(startYear2, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear2, 11, 15);
        //时间选择器带自定义布局 ,注意！！！自定义布局中的必须存在ID不然会报错
        pvCustomTime2 = new TimePickerView.Builder(mAct, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                stud_info_birthday_yesr.setText(formatData2(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDate(selectedDate)
                .setDividerColor(com.bigkoo.pickerview.R.color.pickerview_timebtn_nor)
                .setLayoutRes(R.layout.dialog_time_picker2, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime2.returnData();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime2.dismiss();
                            }
                        });
                    }
                })
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.BLACK)
                .build();
    }

    /**
     * 监听系统按键
     * ************************************************************************
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the exit confirmation instead of closing. super isn't called for it,
        // so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击系统退出键，弹出的侦
     * 询对话框
     */
    QuitCourseDialog dialog;

    /**
     * The dialog is created once and reused. Confirming hides the keyboard and finishes the screen
     * without saving any edits.
     */
    private void ShowDialog() {
        if (dialog == null) {
            dialog = new QuitCourseDialog(mAct);
        }
        dialog.putInfo("是否退出此次编辑?").show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                KeyboardUtils.hideSoftInput(mAct);
                finish();
            }
        });
    }

    /**
     * 相机、存储权限申请对话框
     ********************************************************************************************
     */
    private PowerDialog powerDialog;

    /**
     * Explains why the camera and storage permissions are needed. Either button sets the
     * "LeaguerStuInfoAct" flag, so the dialog appears only once; confirming also hands the request
     * to presenter.permissions2.
     */
    private void setPowerDialog() {
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }
        powerDialog.putInfo("为了正常头像上传，请您允许微知库学生端使用存储权限,相机权限。").show().callBack(new PowerDialog.CallBack() {
            @Override
            public void callOnclick() {
                SPUtils.getInstance().put("LeaguerStuInfoAct", true);
                presenter.permissions2(mAct);
            }

            @Override
            public void callOnClean() {
                SPUtils.getInstance().put("LeaguerStuInfoAct", true);
            }
        });
    }

    /**
     * 修改个人信息打点
     ********************************************************************************************
     */

    public void LeaguerStuInfoImageLogInfo() {
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_code = "17010013";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();
        presenter.MonitoringLog(bcourseid, courseid, objectid, operation_code, operation_name, projectId, time, userId);

    }

    /**
     * 学生类型展示
     ********************************************************************************************
     */
    private String typeStudent(String type) {
        String studentTyppe = "";
        switch (type) {
            case "studentType.highSchool":
                studentTyppe = "应届普通高中毕业生";
                break;
            case "studentType.STVS":
                studentTyppe = "应届中职毕业生";
                break;
            case "studentType.ex-serviceman":
                studentTyppe = "退役军人";
                break;
            case "studentType.employee":
                studentTyppe = "在岗职工";
                break;
            case "studentType.Laid-off":
                studentTyppe = "下岗职工";
                break;
            case "studentType.MigrantWorker":
                studentTyppe = "农民工";
                break;
            case "studentType.NewMigrantWorker":
                studentTyppe = "新型职业农民";
                break;
            case "studentType.other":
                studentTyppe = "其他";
                break;
            default:
                break;
        }
        return studentTyppe;
    }

    /**
     * 籍贯选择项
     *************************************************************************
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Builds a new two-column province/city picker on each call from whatever the lists hold at
     * that moment. The selection is written to province and city and shown in the hometown label.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                String opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                String opt3tx = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                String tx = opt1tx + "    " + opt2tx;
                province=opt1tx;
                city=opt2tx;
                stud_info_birthday_jg.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Only provinces and cities are passed in, so the area level built in options3Items isn't
        // shown.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Reads "province.json" from assets and parses it into province beans. It then builds the city
     * and area lists in the same index order, and posts MSG_LOAD_SUCCESS when done, including when
     * parsing produced nothing.
     */
    private void initJsonData() {//解析数据

        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Copies the city's area names into a new list, so options3Items doesn't share the
                // bean's list.
                city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts each element of the JSON array into a JsonBean through Gson. On any exception it
     * posts MSG_LOAD_FAILED and returns the beans parsed so far, which may be none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }


}
