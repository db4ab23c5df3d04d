/*
 * Backs a settings screen: it binds the layout's views, shows rows that depend on whether a user
 * is logged in, and wires clicks and switches that open other screens, set do-not-disturb and
 * push, or clear cached data. initView runs initBar, then findView, then caculateCacheSize.
 * findView reads saved values from SPUtils, listens through the presenter's RxBus for edit_user
 * and login_out events, and calls isLoginUser; onResume calls it again so the rows follow the
 * login state. Each switch state is stored under a fixed prefix joined with the current user's
 * uid, so every account keeps its own value.
 */
package app_my.ui;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app_login.ui.CommAct;

import app_my.presenter.MyActPresenter;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.StringUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.foshans.BaseApp;
import com.mimerio.foshans.R;
import com.mimerio.foshans.weight.MyAlarmView;

import java.io.File;
import java.text.DecimalFormat;

import wzk.db.SchoolMajorTabDao;
import wzk.db.SchoolTabDao;

/**
 * Registers this fragment with the router under this path, so MyARouter calls can reach it by that
 * string.
 */
@Route(path = "/app_my/MineSettingFM")
public class MineSettingFM extends BaseFragment implements ICommIView {
    /**
     * Built in initPresenter; findView calls its initRxBus and the logout dialog calls its outApp,
     * so it must exist before either runs.
     */
    private MyActPresenter presenter;
    /**
     * Static, so it holds whichever activity the most recent initBar saw, across all instances;
     * every listener below uses it as the context or host for navigation and dialogs.
     */
    public static AppCompatActivity mAct;

    private LinearLayout setting_content_schools;
    private TextView stud_info_schools_name;
    private TextView web_address;

    /**
     * Prefix of the SPUtils key for the push switch; the uid is appended, as in JGPUSHSWITCH +
     * uid.
     */
    private final String JGPUSHSWITCH = "JGPUSHSWITCH";
    /**
     * Prefix of the SPUtils key for the do-not-disturb switch, joined with the uid the same way.
     */
    private final String JGIMSWITCH = "JGIMSWITCH";
    private LinearLayout setting_content_update_name;
    private TextView setting_content_outloging;

    private TextView my_item_login_out;
    private TextView setting_content_phone_tv;
    private Switch aSwitch;
    private Switch setting_switch_push;
    private TextView zhuxiao;

    private long start;
    /**
     * Set only around the programmatic revert in the do-not-disturb callback, so the re-entered
     * listener can tell that call from a user tap.
     */
    private boolean revertingImSwitch;
    private Toolbar toolbar;
    private MyAlarmView swvWave;
    /**
     * Passed unchanged to swvWave.handleDelay before the view is started.
     */
    private static final int ALARM_DELAY = 30;
    @Override
    protected void initPresenter() {
        // Builds the presenter with this fragment as its view and initializes it at once.
        presenter = new MyActPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_act_setting;
    }


    @Override
    public void initView() {
        // Order matters: findView sets app_huancun_qingli, which caculateCacheSize writes into, so
        // the size is only computed after the views are bound.
        initBar();
        findView();
        caculateCacheSize();
    }

    private void initBar() {
        // Stores the host activity in the static field before any listener can read it; the
        // toolbar's navigation click finishes that activity.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.mine_setting));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
    }

    private TextView app_huancun_qingli;
    private TextView app_version;
    private void findView() {
        setting_switch_push = (Switch) view.findViewById(R.id.setting_switch_push);
        aSwitch = (Switch) view.findViewById(R.id.setting_switch);
        setting_content_update_name = (LinearLayout) view.findViewById(R.id.setting_content_update_name);
        setting_content_outloging = (TextView) view.findViewById(R.id.btn_login_out);
        my_item_login_out = (TextView) view.findViewById(R.id.my_item_login_out);
        setting_content_phone_tv = (TextView) view.findViewById(R.id.setting_content_phone_tv);
        web_address = (TextView) view.findViewById(R.id.web_address);
        setting_content_schools = (LinearLayout) view.findViewById(R.id.setting_content_schools);
        stud_info_schools_name = (TextView) view.findViewById(R.id.stud_info_schools_name);
        // Reads the saved school name with no null check before setText; the web address line is
        // only written when the saved value is non-empty.
        stud_info_schools_name.setText(SPUtils.getInstance().getString("seachhome_schoolname"));
        String webAddress = SPUtils.getInstance().getString("seachhome_webaddress");
        if (!TextUtils.isEmpty(webAddress)) {
            web_address.setText("电脑端地址:"+webAddress);
        }
        app_huancun_qingli = (TextView) view.findViewById(R.id.app_huancun_qingli);
        app_version = (TextView) view.findViewById(R.id.app_version);
        setting_content_schools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(mAct);
                MyARouter.callUI("/app_my/SearchHomeListAct", mAct);
            }
        });
        // Two events are handled: edit_user re-runs isLoginUser, and login_out hides the logout
        // button once no user is logged in and reloads the school name and web address. If the
        // saved address is empty, the old text stays in place.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (event.getName().equals(Constants_Rxbus.edit_user)) {
                    Log.i("wzk", "MineSettingFM rxbus = " + event.getName());
                    isLoginUser();
                }
                if (event.getName().equals(Constants_Rxbus.login_out)) {
                    if (!User.getInstance().isLogin()) {
                        setting_content_outloging.setVisibility(View.GONE);
                    }
                    stud_info_schools_name.setText(SPUtils.getInstance().getString("seachhome_schoolname"));
                    String webAddress = SPUtils.getInstance().getString("seachhome_webaddress");
                    if (!TextUtils.isEmpty(webAddress)) {
                        web_address.setText("电脑端地址:"+webAddress);
                    }
                }
            }
        });

        // Runs after the switches and name row are bound, because isLoginUser changes their
        // visibility.
        isLoginUser();
        zhuxiao = (TextView) view.findViewById(R.id.zhuxiao);
        // Logout listeners are always attached; each checks the login state when clicked.
        setting_content_outloging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    ShowDialog("确定退出登录？", 0);
                }
            }
        });
        // Opens the account removal screen only when logged in; otherwise the click does nothing
        // and, unlike other rows, does not open the login screen.
        zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/ForgetDeleteFM");
                }
            }
        });
        //修改密码
        view.findViewById(R.id.setting_content_updatepass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onMoreClick returns true the click is dropped; the same check guards the
                // username, privacy, agreement and about rows.
                if (onMoreClick(null)) {
                    return;
                }
                if (User.getInstance().isLogin()) {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/EditPasswordFM");
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }
            }
        });
        //修改手机号
        view.findViewById(R.id.setting_content_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    // Starts CommAct with key1 naming the fragment route to show and key2 set to
                    // an empty string.
                    Intent intent = new Intent(mAct, CommAct.class);
                    intent.putExtra(Constants.key1, "/app_login/BindPhonForgetFM");
                    intent.putExtra(Constants.key2, "");
                    MineSettingFM.this.startActivity(intent);
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }
            }
        });
        //修改用户名
        setting_content_update_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMoreClick(null)) {
                    return;
                }
                if (User.getInstance().isLogin()) {
                    String usernmae = SPUtils.getInstance().getString(Constants_User.username);
                    // Only isLetterDigit is checked here, so a username that passes it gets a
                    // toast and the edit screen stays closed; isLoginUser applies a wider test
                    // when it decides whether to show this row.
                    if (!StringUtils.isLetterDigit(usernmae)) {
                        MyARouter.ARouterCallFM(mAct, "/pelderix/MineManager", "/app_my/UpdateUserNameFM");
                    } else {
                        ToastUtils.showLong("您已重置过用户名！");
                    }

                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }
            }
        });
        //修改消息通知
        view.findViewById(R.id.setting_content_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //消息免打扰
        aSwitch.setChecked(SPUtils.getInstance().getBoolean(JGIMSWITCH + User.getInstance().getUid(), true));
        // Pushes the stored state to JMessageClient on every initView: checked maps to 0 and
        // unchecked to 1. The result is only logged.
        JMessageClient.setNoDisturbGlobal(SPUtils.getInstance().getBoolean(JGIMSWITCH + User.getInstance().getUid(), true) ? 0 : 1, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtils.i(">>>::设置消息" + i);
            }
        });
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                if (revertingImSwitch) {
                    return;
                }
                LogUtils.i(">>>::按钮的状态" + b);
                if (User.getInstance().isLogin()) {
                    // The switch is already flipped when this runs; only a result code of 0 makes
                    // the new state persist. Any other code flips the switch back without sending
                    // another request.
                    JMessageClient.setNoDisturbGlobal(b ? 0 : 1, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            if (i == 0) {
                                LogUtils.i(">>>::设置" + b);
                                SPUtils.getInstance().put(JGIMSWITCH + User.getInstance().getUid(), b);
                            } else {
                                // Reverting here re-enters onCheckedChanged, which returns early
                                // while the flag is set.
                                revertingImSwitch = true;
                                aSwitch.setChecked(!b);
                                revertingImSwitch = false;
                            }
                        }
                    });
                } else {
                    // When no user is logged in the switch keeps its new position and nothing is
                    // stored; the login screen opens instead.
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }
            }
        });
        //消息推送开关
        setting_switch_push.setChecked(SPUtils.getInstance().getBoolean(JGPUSHSWITCH + User.getInstance().getUid(), false));
        setting_switch_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (User.getInstance().isLogin()) {
                    // Saves the new state right away, before the push service is stopped or
                    // resumed, with no check on the result.
                    SPUtils.getInstance().put(JGPUSHSWITCH + User.getInstance().getUid(), b);
                    if (b) {
                        LogUtils.i(">>>::开启" + b);
                        resumeReceiver();
                    } else {
                        LogUtils.i(">>>::关闭" + b);
                        cancelReceiver();
                    }
                } else {
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                }
            }
        });
        //隐私条款
        view.findViewById(R.id.privacy_clause_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreClick(null)) {
                    return;
                }
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/PrivactClauseFM");
            }
        });
        view.findViewById(R.id.user_agreement_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreClick(null)) {
                    return;
                }
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/RegisterAgreementFM");
            }
        });
        //关于我们
        view.findViewById(R.id.privacy_clause_layout_guanyu_women).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreClick(null)) {
                    return;
                }
                // getHTMLPathAbout fills the %s in the template with the app version, and the page
                // opens in ShowHTMLAct with its title.
                MyARouter.callUI("/app_my/ShowHTMLAct", mAct, getHTMLPathAbout("http://about.example/index.php/appweb/default/about?version=%s"), "关于我们");
            }
        });
        //清除缓存
        view.findViewById(R.id.privacy_clause_qingchuhuanc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through a confirmation dialog; only its confirm callback runs Clean.
                ShowDialog2("你确定要清除缓存吗？", 0);
            }
        });

        app_version.setText(AppUtils.getAppVersionName());

        swvWave = (MyAlarmView) view.findViewById(R.id.swvWave);
        // handleDelay has to receive the delay before start is called on the view.
        swvWave.handleDelay(ALARM_DELAY);
        swvWave.start();
    }


    private String getHTMLPathAbout(String path) {
        // String.format puts the version name in place of the single %s; a version "2.1.0" ends
        // the query with version=2.1.0.
        String format = String.format(path, AppUtils.getAppVersionName());
        LogUtils.i("当前app版本号: = " + AppUtils.getAppVersionName());
        LogUtils.i("getHTMLPathAbout = " + format);
        return format;
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // start is reset on each resume; isLoginUser then refreshes the rows in case login changed
        // while the screen was hidden.
        start = System.currentTimeMillis();
        isLoginUser();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void cancelReceiver() {
        // Stops push delivery for the whole application context, not only this screen;
        // resumeReceiver undoes it.
        JPushInterface.stopPush(mAct.getApplicationContext());
    }

    private void resumeReceiver() {
        JPushInterface.resumePush(mAct.getApplicationContext());
    }

    /**
     * Created on first use and reused for later taps; each show registers the callback again.
     */
    QuitCourseDialog dialog2;

    private void ShowDialog2(String msg, int flag) {
        if (dialog2 == null) dialog2 = new QuitCourseDialog(mAct);
        dialog2.putInfo(msg).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                Clean();
            }
        });
    }


    private void Clean() {
        // Clears the CacheUtils store, the app's own root folder, and the internal and external
        // cache directories, then empties the saved school and major tables.
        CacheUtils.getInstance().clear();
        CleanUtils.cleanCustomDir(Constants.path.root);
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanExternalCache();
        SchoolMajorTabDao majorTabDao = BaseApp.getInstance().getDaoSession().getSchoolMajorTabDao();
        majorTabDao.deleteAll();
        SchoolTabDao schoolTabDao = BaseApp.getInstance().getDaoSession().getSchoolTabDao();
        schoolTabDao.deleteAll();
        ToastUtils.showShort("缓存已清理");
        // Re-measures after clearing; the displayed figure only covers getCacheDir, so it can stay
        // above zero if files there are not removed.
        caculateCacheSize();
    }

    private void caculateCacheSize() {
        long fileSize = 0;
        String cacheSize = "0KB";
        // Only the activity's internal cache directory is measured, not the other folders Clean
        // empties.
        File filesDir = getActivity().getCacheDir();

        fileSize += getDirSize(filesDir);

        // A zero total keeps the literal "0KB" text, so formatFileSize is never given 0 from here.
        if (fileSize > 0)
            cacheSize = formatFileSize(fileSize);
        app_huancun_qingli.setText(cacheSize);

    }

    /**
     * Sums file lengths recursively. A null input or a plain file yields 0, and each subdirectory
     * adds its own length() as well as its contents.
     */
    public static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    /**
     * Each threshold is a power of 1024 and the pattern keeps two decimals: 500 gives "500.00B",
     * 1536 gives 1536/1024 = 1.5 and so "1.50KB", and 3 * 1048576 gives "3.00MB".
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Logout confirmation dialog, created once and reused, kept separate from the cache dialog.
     */
    QuitCourseDialog dialog;

    private void ShowDialog(String msg, int flag) {
        if (dialog == null) dialog = new QuitCourseDialog(mAct);
        dialog.putInfo(msg).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                // Runs only after the user confirms; the presenter carries out the logout.
                presenter.outApp();
            }
        });
    }

    /**
     * Logged in: the masked phone number is shown and both switches appear. Logged out: the
     * switches are hidden and the username row is shown so the click can route to login.
     */
    private void isLoginUser() {
        if (User.getInstance().isLogin()) {
            getNmber();
            aSwitch.setVisibility(View.VISIBLE);
            setting_switch_push.setVisibility(View.VISIBLE);
            String usernmae = SPUtils.getInstance().getString(Constants_User.username);
            LogUtils.i("设置的账号:" + usernmae);
            // The username row appears when the stored name is empty or fails either StringUtils
            // test, and is hidden only when it passes both. The null checks guard calls made
            // before findView binds the row.
            if (TextUtils.isEmpty(usernmae) || !StringUtils.isAStart(usernmae) || !StringUtils.isLetterDigit(usernmae)) {
                if (setting_content_update_name != null) {
                    setting_content_update_name.setVisibility(View.VISIBLE);
                }
            } else {
                if (setting_content_update_name != null)
                    setting_content_update_name.setVisibility(View.GONE);
            }
        } else {
            if (setting_content_update_name != null)
                setting_content_update_name.setVisibility(View.VISIBLE);

            aSwitch.setVisibility(View.GONE);
            setting_switch_push.setVisibility(View.GONE);
        }
    }

    private String phoneNo = "";

    private void getNmber() {
        // Read from SPUtils on each call, so an edit_user event or onResume shows the latest saved
        // number.
        phoneNo = SPUtils.getInstance().getString(Constants_User.mobilephone);
        LogUtils.i("查看一下手机号码的问题，" + (phoneNo == null ? "null" : phoneNo));
        String maskNumber = "";
        // Only 11-character numbers are masked, keeping the first 3 and last 4: "12345678901"
        // becomes "123****8901". Any other length, or null, leaves the field empty.
        if (phoneNo != null && phoneNo.length() == 11) {
            maskNumber = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7, phoneNo.length());
        }
        //显示打码后的手机号码
        if (setting_content_phone_tv != null) {
            setting_content_phone_tv.setText(maskNumber);
        }
    }
}
