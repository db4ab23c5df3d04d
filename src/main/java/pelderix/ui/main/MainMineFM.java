/*
 * Personal-centre fragment: it shows the logged-in user's name, student number, major and avatar,
 * shows the app cache size, and routes taps to other screens or to login. On first load, startLoad
 * calls initRefresh, which calls onRefresh, which asks the presenter for the user's info. Results
 * arriving in showDate are written to SharedPreferences, and setInfo reads those preferences back
 * into the header. setInfo also runs on every onResume, and an RxBus listener registered in
 * initView redraws the header on login, user edit and logout. Clearing the cache goes through a
 * confirm dialog to Clean, which then measures the cache again. The file also holds socket test
 * helpers and HTML tag handlers for audio tags.
 */
package pelderix.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pelderix.downdfile.ui.TaskPlcDownloadAct;
import pelderix.presenter.MainCoursePresenter;
import pelderix.weigst.HtmlTagHandler2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.NetworkUtils;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.dialog.QuitCourseDialog;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.BaseApp;
import com.mimerio.foshans.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

import wzk.db.SchoolMajorTabDao;
import wzk.db.SchoolTabDao;

/**
 * 个人中心Fragement
 */
@Route(path = "/pelderix/MainMineFM")
public class MainMineFM extends BaseFragment implements ICommIView, View.OnClickListener {


    /**
     * Views bound in findView; my_info_Imag is both the avatar image and a click target that opens
     * the user info screen.
     */
    private ImageView my_info_Imag;
    private TextView my_Info_version;
    private TextView my_info_cache;
    private TextView my_info_username;
    TextView my_info_zhuanye;
    private ImageView me_chat;

    /**
     * The presenter is tied to the host activity and this view; findView, initView and onRefresh
     * all call it, so it must exist before they run.
     */
    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_mainmine;
    }


    //==================================加载============================================
    private MainCoursePresenter presenter;
    /**
     * isStartLoad lets the info request go out only on the first load; a user who logs in later
     * gets the header from the RxBus listener, onResume or a pull-to-refresh instead.
     */
    @Override
    protected void startLoad() {
        Log.i("mine", "MainMineFM initView startLoad = " + isLoad);
        if (!isStartLoad) {/*这里用于区分是否 是第一次加载，true 跳过重复加载*/
            if (User.getInstance().isLogin()) {
                initRefresh();
            }
            // The flag is set even when nobody is logged in, so startLoad does nothing on later
            // calls either way.
            isStartLoad = true;
        }
    }


    @Override
    public void initView() {
        // The activity reference is cached here and used by routing, image loading, dialogs and
        // keyboard handling elsewhere in the class.
        mAct = (AppCompatActivity) getActivity();
        findView();
        //计算缓存大小
        caculateCacheSize();

        // For login_success and edit_user, the name comes from pet_name, falling back to username,
        // and the avatar comes from url_iamge; unlike setInfo, the student number is not appended.
        // For login_out, and when the user is no longer logged in, the login placeholder text and
        // default head icon are shown.
        presenter.initRxBus(new BasePresenter.CallBack() {/*注册监听方法*/
            @Override
            public void rxBusListener(RxEvent event) {
                if (event.getName().equals(Constants_Rxbus.login_success)
                        || event.getName().equals(Constants_Rxbus.edit_user)
                        || event.getName().equals(Constants_Rxbus.edit_user)) {/*登录成功或修改用户*/
                    Log.i("mine","MainMineFM rxbus = "+event.getName());
                    if (User.getInstance().isLogin()) {
                        String tempName = SPUtils.getInstance().getString(Constants_User.pet_name);
                        String tempUrl = SPUtils.getInstance().getString(Constants_User.url_iamge);/*用户头像*/
                        LogUtils.i("获取个人信息:" + tempUrl);
                        if (TextUtils.isEmpty(tempName)) {
                            tempName = SPUtils.getInstance().getString(Constants_User.username);
                        }
                        my_info_username.setText(tempName);
                        ImagePicker.getInstance().setCircularImager(mAct, my_info_Imag, tempUrl);
                        if (!TextUtils.isEmpty(tempName)) {
                            isRefreshMyinfo = true;
                        }
                    } else {
                        my_info_username.setText("登录/注册");
                        my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);//头像
                    }

                } else if (event.getName().equals(Constants_Rxbus.login_out)) {
                    my_info_username.setText("登录/注册");
                    my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);//头像
                }
            }
        });
        // Runs after the listener is registered and draws the header from the User singleton, not
        // from SharedPreferences.
        initUser();
    }

    /**
     * The nickname is preferred and getName is the fallback; the avatar loads only when the user
     * image URL is non-empty, so otherwise the layout's own image stays.
     */
    private void initUser() {
        if (User.getInstance().isLogin()) {
            petName = User.getInstance().getNickName();
            String s = TextUtils.isEmpty(petName) ? User.getInstance().getName() : petName;

            my_info_username.setText(s);//用户名
            myInfoImage = User.getInstance().getUserImg();

            LogUtils.i("setCircularImager 1111 pathString = " + myInfoImage);
            if (!TextUtils.isEmpty(myInfoImage)) {
                ImagePicker.getInstance().setCircularUserdef(mAct, my_info_Imag, myInfoImage);
            }
        } else {
            my_info_username.setText("登录/注册");
            my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);//头像
        }
    }

    boolean isRefreshMyinfo = false;
    /**
     * Assumes the inherited view field already holds the inflated mainui_mainmine layout; every
     * lookup below reads from it.
     */
    private void findView() {
        my_info_Imag = (ImageView) view.findViewById(R.id.my_info_Imag);
        my_info_cache = (TextView) view.findViewById(R.id.my_info_cache);
        my_Info_version = (TextView) view.findViewById(R.id.my_Info_version);
        my_info_username = (TextView) view.findViewById(R.id.my_info_username);
        my_info_zhuanye = (TextView) view.findViewById(R.id.my_info_zhuanye);
        my_info_username.setOnClickListener(this);

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.submission_login);//加载
        // The status view is handed to the presenter, which must already exist at this point.
        presenter.setMultipleStatusView(multipleStatusView);
        // Placeholder text only; initView calls caculateCacheSize right after findView and
        // overwrites it.
        my_info_cache.setText("100000");

        me_chat = (ImageView) view.findViewById(R.id.me_chat);

        view.findViewById(R.id.my_info_my_setting).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_empty).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_about).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_help).setOnClickListener(this);
        view.findViewById(R.id.my_info_Imag).setOnClickListener(this);
        view.findViewById(R.id.my_info_message).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_discuss).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_not).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_collection).setOnClickListener(this);
        view.findViewById(R.id.my_info_my_evaluate).setOnClickListener(this);
        // A view keeps only one click listener, so the anonymous listener set on me_chat just
        // below replaces this one.
        view.findViewById(R.id.me_chat).setOnClickListener(this);
        me_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat icon proceeds only when onMoreClick returns false. Logged-in users open
                // the message notice screen inside MineManager; others go to the login screen.
                if (!onMoreClick(recyclerView)) {
                    if (User.getInstance().isLogin()) {
                        MyARouter.callUI("/pelderix/MineManager",
                                "/app_push/MainMsgNoticeFM", mAct);
                    } else {
                        MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager", "/app_login/LoginUserFM");
                    }
                }
            }
        });

        // Opens the FAQ page in whatever app handles ACTION_VIEW for the URI, normally a browser,
        // not in the in-app HTML screen that the help item uses.
        view.findViewById(R.id.me_qidian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.test.example/index.php/appweb/default/faq");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        edittext_rtmp = (EditText) view.findViewById(R.id.edittext_rtmp);
        rtmp_text = (Button) view.findViewById(R.id.rtmp_text);
        rtmp_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用系统录像

                //创建拍摄录像的intent
                Intent captureImageCamera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                //录像最长时长
                captureImageCamera.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                //录像质量
                captureImageCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // The request is started on the activity, so the result with code 10000 reaches
                // the activity's onActivityResult and not this fragment's. The extras limit
                // recording to 60 seconds and ask for high quality (1).
                mAct.startActivityForResult(captureImageCamera, 10000);

            }
        });
        rtmp_text2 = (Button) view.findViewById(R.id.rtmp_text2);
        rtmp_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text typed into edittext_rtmp as key3, a title as key4 and "local" as
                // key5; the result comes back to the activity with request code 1000.
                Bundle bundel = new Bundle();
                bundel.putString(Constants.key3, edittext_rtmp.getText().toString());
                bundel.putString(Constants.key4, "直播");
                bundel.putBoolean("TRANSITION", true);
                bundel.putString(Constants.key5, "local");
                MyARouter.StartForResultARouter("/app_media/RtmpMedia", bundel, mAct, 1000);
            }
        });

        //初始化刷新组件
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);//刷新头部
        // finishRefresh(2000) closes the pull indicator after two seconds, however long the
        // request takes. The request is sent only when a user is logged in.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {/*下拉刷新*/
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smartRefreshLayout.finishRefresh(2000);
                if (User.getInstance().isLogin()) {
                    isCallRefresh = false;
                    if (!isCallRefresh) {
                        isRefresh = true;
                        isCallRefresh = true;
                        // InfoData is cleared so that, until showDate stores the new record, the
                        // info screen gets null rather than the previous record.
                        InfoData = null;
                        userId = User.getInstance().getUid();
                        presenter.getMyInfo(userId);
                    } else {
                        Log.i("mine", "MainMineFM onRefresh isCallRefresh = " + isCallRefresh);
                    }
                }
            }
        });


        //我的能力
        view.findViewById(R.id.me_nengli_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the capability screen inside MineManager with no extra arguments.
                MyARouter.callUI("/pelderix/MineManager", "/app_my/CapabilityFM", mAct, new String[]{});
            }
        });
        view.findViewById(R.id.my_info_my_userinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InfoData may be null here if no info response has arrived yet, or if a refresh
                // has cleared it.
                if (!onMoreClick(my_info_Imag)) {
                    userId = User.getInstance().getUid();
                    MyARouter.callUI("/app_my/LeaguerStuInfoAct", mAct, InfoData, userId);
                }
            }
        });


        // Opens the course main screen with a fixed bundle whose type is "activityType.task" and
        // whose title is the task-record caption; the id fields carry fixed literal values.
        view.findViewById(R.id.my_info_my_task_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("course_name", "实训任务记录");
                bundle.putString("course_id", "sadsad");
                bundle.putString("course_image", "sadsad");
                bundle.putString("course_froum", "sadsad");
                bundle.putString("course_status", "sadsad");

                bundle.putString("bcourse_id", "sadsad");
                bundle.putString("type", "activityType.task");
                bundle.putString("name", "实训任务记录");
                MyARouter.StartARouter("/pelderix/CourseMainNewAct", bundle, mAct);

            }
        });

        view.findViewById(R.id.my_info_my_plc).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Starts the PLC download activity with an explicit intent instead of going through
              // the router like the other items.
              Intent intent=new Intent(mAct, TaskPlcDownloadAct.class);
              startActivity(intent);

          }
        });

    }

    String myInfoImage;
    String petName;
    private EditText edittext_rtmp;
    private Button rtmp_text;
    private Button rtmp_text2;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The first record of the latest info response; it is null before any response and right after
     * each refresh starts, and it is passed to LeaguerStuInfoAct.
     */
    StuInfoData.DataBean InfoData;

    /**
     * The object is cast to List<StuInfoData.DataBean> without a check; an empty list (code 900,
     * where the presenter brings up the login) leaves the header as it is.
     */
    @Override
    public void showDate(Object object, String... type) {
        // Clearing first means listModel holds only the latest response. The object is cast
        // unchecked, so a non-list result would throw ClassCastException here.
        listModel.clear();
        listModel.addAll((List<StuInfoData.DataBean>) object);
        InfoData = listModel.isEmpty() ? null : listModel.get(0);/*获取本人信息*/
        if (InfoData != null) {
            // The "" + prefix turns a null field into the text "null" rather than storing null.
            SPUtils.getInstance().put(Constants_User.username, "" + InfoData.getUsername());
            SPUtils.getInstance().put(Constants_User.major_name, "" + InfoData.getMajor_name());
            SPUtils.getInstance().put(Constants_User.student_no, "" + InfoData.getStudent_no());
            // setInfo reads the three values just stored back out of preferences, so the header
            // shows name, student number and major.
            setInfo();/*设置个人信息*/
        }
    }


    /**
     * Entry point used by startLoad; it does the same work as onRefresh.
     */
    public void initRefresh() {/*初始化刷新*/
        isCallRefresh = false;
        onRefresh();
    }

    private boolean isRefresh = true;//是否需要刷新页面数据
    private boolean isLoadMore = false;
    /**
     * Set once by startLoad and never cleared in this class, so the first-load request happens
     * only once per fragment instance.
     */
    private boolean isStartLoad = false;
    private boolean isDoubleItem = false;
    private boolean isCallRefresh = false;//是否在调用接口中
    private boolean isVisible = false;

    /*刷新Fragment*/
    public void onRefresh() {
        // The request goes out on every call, even for logged-out users, whose header is then
        // reset to the login placeholder by the check below.
        isCallRefresh = false;
        if (!isCallRefresh) {
            isRefresh = true;
            isCallRefresh = true;
            InfoData = null;
            userId = User.getInstance().getUid();
            presenter.getMyInfo(userId);
        } else {
            Log.i("mine", "MainMineFM onRefresh isCallRefresh = " + isCallRefresh);
        }
        if (!User.getInstance().isLogin()) {
            my_info_username.setText("登录/注册");
            my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);//头像
        }
    }


    /**
     * Holds the records from the most recent showDate call; only element 0 is used.
     */
    private List<StuInfoData.DataBean> listModel = new ArrayList<>();/*个人信息列表*/

    private String userId;/*我的id*/

    private AppCompatActivity mAct;

    /**
     * Hides the keyboard left open by other screens and redraws the header from preferences, so
     * edits made elsewhere show when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.hideSoftInput(mAct);/*关闭输入法*/
        start = System.currentTimeMillis();
        setInfo();
    }

    /**
     * isShow mirrors the visibility hint that the host pager or adapter passes to the fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isShow = true;
        } else {
            isShow = false;
        }
    }

    boolean isShow = false;

    private long start;

    @Override
    public void onStop() {
        super.onStop();
        if (isShow) {
        }
    }

    //================================清理缓存===================================
    /*清除缓存*/
    private void Clean() {
        // Clears the CacheUtils store, the app's custom root directory and the internal and
        // external caches, then deletes every row of the school and major tables. After that it
        // shows a toast and measures the cache again.
        CacheUtils.getInstance().clear();
        CleanUtils.cleanCustomDir(com.mimerio.basicres.utils.Constants.path.root);
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanExternalCache();
        SchoolMajorTabDao majorTabDao = BaseApp.getInstance().getDaoSession().getSchoolMajorTabDao();
        majorTabDao.deleteAll();
        SchoolTabDao schoolTabDao = BaseApp.getInstance().getDaoSession().getSchoolTabDao();
        schoolTabDao.deleteAll();

        ToastUtils.showShort("缓存已清理");
        caculateCacheSize();

    }
    /**
     * Only getCacheDir is measured, so the shown size does not include the external cache or the
     * custom directory that Clean also empties. A size of 0 shows "0KB", because formatFileSize(0)
     * would give ".00B".
     */
    private void caculateCacheSize() {
        long fileSize = 0;
        String cacheSize = "0KB";
        File filesDir = getActivity().getCacheDir();
        fileSize += getDirSize(filesDir);

        if (fileSize > 0)
            cacheSize = formatFileSize(fileSize);
        my_info_cache.setText(cacheSize);
    }
    // 取得文件夹大小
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
    // 格式化单位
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
     * Created on first use and reused, so later clicks show the same dialog instance again.
     */
    QuitCourseDialog dialog;

    /**
     * Confirming the dialog runs Clean; the flag argument is not read here.
     */
    private void ShowDialog(final String msg, final int flag) {
        if (dialog == null)
            dialog = new QuitCourseDialog(mAct);
        dialog.putInfo(msg).show().callBack(new QuitCourseDialog.CallBack() {
            @Override
            public void callOnclick() {
                Clean();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Settings, clear cache, about and help work without login. The remaining ids are handled
        // only for logged-in users, and when nobody is logged in any other id goes to the login
        // screen.
        int i = v.getId();
        if (i == R.id.my_info_my_setting) {
            if (!onMoreClick(null)) {
                MyARouter.callUI("/pelderix/MineManager",
                        "/app_my/MineSettingFM", mAct, new String[]{""});
            }
        } else if (i == R.id.my_info_my_empty) {
            ShowDialog("你确定要清除缓存吗？", 0);
        } else if (i == R.id.my_info_my_about) {/*关于*/
            if (!onMoreClick(null)) {
                // The about URL's single %s gets the app version name through getHTMLPathAbout.
                MyARouter.callUI("/app_my/ShowHTMLAct", mAct, new String[]{
                        getHTMLPathAbout("http://portal.example/index.php/appweb/default/about?version=%s"),
                        "关于产品"});
            }
        } else if (i == R.id.my_info_my_help) {/*帮助*/
            if (!onMoreClick(null)) {
                MyARouter.callUI("/app_my/ShowHTMLAct", mAct, new String[]{
                        "http://portal.example/index.php/appweb/default/faq",
                        "帮助"});
            }
        } else if (User.getInstance().isLogin()) {
            if (i == R.id.my_info_Imag) {/*个人详情*/
                if (!onMoreClick(my_info_Imag)) {
                    userId = User.getInstance().getUid();
                    MyARouter.callUI("/app_my/LeaguerStuInfoAct", mAct, InfoData, userId);
                }
            } else if (i == R.id.my_info_username) {
                if (!onMoreClick(my_info_username)) {
                    userId = User.getInstance().getUid();
                    MyARouter.callUI("/app_my/LeaguerStuInfoAct", mAct, InfoData, userId);
                }
            } else if (i == R.id.my_info_message) {
                if (!onMoreClick(null)) {
                    // Stops with a toast when there is no network, before the web view is opened.
                    if (!NetworkUtils.isNetworkConnected(mAct)) {
                        ToastUtils.showLong("没有网络连接,请检查网络设置！");
                        return;
                    }
                    // The base comes from the seachhome_bbs_id preference; its six %s slots are
                    // filled in order by getHTMLPath.
                    MyARouter.callUI("/pelderix/CourseBBSWebkAct", mAct, new String[]{
                            "",
                            getHTMLPath(SPUtils.getInstance().getString("seachhome_bbs_id", "") + "about?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s"),
                            ""});
                }
            } else if (i == R.id.my_info_my_discuss) {
                if (!onMoreClick(null)) {
                    // Blanks the stored course and bcourse ids before opening, so anything reading
                    // them gets empty strings rather than the values from the last course screen.
                    SPUtils.getInstance().put(Constants.course_id, "");
                    SPUtils.getInstance().put(Constants.bcourse_id, "");
                    MyARouter.callUI("/pelderix/MineManager", "/pelderix/MineDiscussFM", mAct, new String[]{});
                }
            } else if (i == R.id.my_info_my_not) {
                if (!onMoreClick(null)) {
                    SPUtils.getInstance().put(Constants.course_id, "");
                    SPUtils.getInstance().put(Constants.bcourse_id, "");
                    // Opens the note list with the single argument "-1000", after blanking the
                    // same course ids.
                    MyARouter.callUI("/app_note/NoteListAct", mAct, new String[]{"-1000"});
                }
            } else if (i == R.id.my_info_my_collection) {/*我的收藏*/
                if (!onMoreClick(null)) {
                    MyARouter.callUI("/pelderix/MineManager",
                            "/pelderix/MainCourseMineFM", mAct, new String[]{});
                }
            } else if (i == R.id.my_info_my_evaluate) {/*我的评价*/
                if (!onMoreClick(null)) {
                    SPUtils.getInstance().put(Constants.course_id, "");
                    SPUtils.getInstance().put(Constants.bcourse_id, "");
                    MyARouter.callUI("/pelderix/MineManager", "/pelderix/MineEvaluatesFM", mAct, new String[]{""});
                }
            }
        } else {/*先登录*/
            MyARouter.callUI("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, new String[]{});
        }
    }

    /**
     * Replaces the contents of the commccc container with the fragment that ARouter builds for
     * MainChatFM. Adding to the back stack lets Back restore the previous fragment. If the route
     * does not yield a Fragment, the cast throws.
     */
    private void AddChatFm() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.commccc, (Fragment) ARouter.getInstance().build("/pelderix/MainChatFM").navigation());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();//事务提交
    }

    /**
     * Fills the six %s slots in order: an empty course id, the user id, the device IPv4 address,
     * "Android" plus the major OS version, an empty bcourse id and the project id. An empty or
     * null project id becomes "", so the text "null" never appears.
     */
    private String getHTMLPath(String path) {
        String ip = IPUtils.checkIpv4();
        String projectId = SPUtils.getInstance().getString(Constants_User.my_project_id);
        if (TextUtils.isEmpty(projectId)) {
            projectId = "";
        }
        String versioncode = "Android" + getSystemVersion();
        LogUtils.i(">>>>>>>>>>>>>>>>>>>当前版本号:" + versioncode);
        String s = String.format(path, "", User.getInstance().getUid(), ip, versioncode, "", projectId);
        LogUtils.i("getHTMLPath = " + s);
        return s;
    }

    /*系统主版本号，解析失败时为6*/
    public int getSystemVersion() {
        // Takes the part of Build.VERSION.RELEASE before the first dot: "8.1.0" gives 8 and "11"
        // gives 11. A part that does not parse throws, is logged, and leaves the default 6.
        int version = 6;
        try {
            String release = Build.VERSION.RELEASE;
            if (release != "") {
                version = Integer.parseInt(release.split("\\.")[0]);
            }
        } catch (Exception e) {
            LogUtils.i("getSystemVersion Exception", e);
        }
        return version;
    }

    /**
     * The path must hold exactly one %s, which is filled with the app's version name.
     */
    private String getHTMLPathAbout(String path) {
        String s = String.format(path, AppUtils.getAppVersionName());
        LogUtils.i("当前app版本号: = " + AppUtils.getAppVersionName());
        LogUtils.i("getHTMLPathAbout = " + s);
        return s;
    }

    private void setInfo() {
        // The name is pet_name, falling back to username, followed by four spaces and the student
        // number. The major goes in its own text view.
        if (User.getInstance().isLogin()) {
            String tempName = SPUtils.getInstance().getString(Constants_User.pet_name);
            String tempUrl = SPUtils.getInstance().getString(Constants_User.url_iamge);/*用户头像*/
            LogUtils.i("获取个人信息:" + tempUrl);
            if (TextUtils.isEmpty(tempName)) {
                tempName = SPUtils.getInstance().getString(Constants_User.username);
            }
            String student_no = SPUtils.getInstance().getString(Constants_User.student_no);
            my_info_username.setText(tempName + "    " + student_no);
            ImagePicker.getInstance().setCircularImager(mAct, my_info_Imag, tempUrl);
            if (!TextUtils.isEmpty(tempName)) {
                isRefreshMyinfo = true;
            }
            String zhuanye = SPUtils.getInstance().getString(Constants_User.major_name);
            my_info_zhuanye.setText(zhuanye);
        } else {
            my_info_username.setText("登录/注册");
            my_info_Imag.setImageResource(R.mipmap.jmui_head_icon);//头像
        }
    }

    @Override
    public void onDestroy() {
        // Glide's clearMemory must run on the main thread, hence the check before calling it.
        super.onDestroy();
        if (Util.isOnMainThread()) {
            Glide.get(mAct).clearMemory();
        }
    }

    private void Html2Div() {
    }

    private void socketTest() {
        // Network I/O runs on a new thread because Android forbids it on the main thread. It sends
        // a UDP datagram through send, then opens a TCP connection to a fixed host and port.
        new Thread(new Runnable() {
            public void run() {
                send("嘿嘿，你好啊，服务器..");
                try {//建立一个同ServerSocket的Socket
                    Socket socket = new Socket("10.5.231.52", 3046);
                    Log.i("Android", "与服务器建立连接：" + socket);
                    try {
                        DataOutputStream writeToServer = new DataOutputStream(socket.getOutputStream());
                        // writeUTF writes a two-byte length followed by the string in modified
                        // UTF-8, so the server must read that framing.
                        writeToServer.writeUTF("嘿嘿，你好啊，服务器..");
                        Log.i("Android", "发送消息：" + socket);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    BufferedReader br = new BufferedReader(new InputStreamReader(socket
                            .getInputStream()));
                    // Blocks until the server sends a line or closes the connection; the line is
                    // then handed to the handler, because views may only be touched on the main
                    // thread.
                    String line = br.readLine();
                    Log.i("Android", "与服务器建立连接：" + line);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = line;/*数据*/
                    handler.sendMessage(msg);//更新Ui
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A Handler built with no looper argument binds to the looper of the thread that creates the
     * fragment. Message code 1 puts the server's reply on the rtmp_text2 button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    rtmp_text2.setText("这是来自服务器的数据:" + msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A null message is replaced by a fixed greeting. The datagram goes to a fixed host on port
     * 3046 from a socket bound to any free local port.
     */
    public void send(String message) {
        if (message == null) {
            message = "Hello IdeasAndroid!";
        }
        int server_port = 3046;
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        InetAddress local = null;
        try {
            local = InetAddress.getByName("10.5.231.67");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // The packet length is the message's character count, while the bytes come from getBytes
        // in the platform default charset.
        int msg_length = message.length();
        byte[] messageByte = message.getBytes();
        DatagramPacket p = new DatagramPacket(messageByte, msg_length, local, server_port);
        try {
            s.send(p);
            Log.i("Android", "发送消息：" + message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sample rich-text HTML with inline images and two audio elements; setHtml scans it.
     */
    private String html4 ="<p>\n" +
            "    窗前明月光，<img src=\"http://viewfile.test.example/files/65f00449-78c4-39f5-83c7-0f3707e8b009/course/6434e081-bfa7-3e4b-84c5-1ed3de376a73/questionbank/331728145a7d62464f8d201db8da65f1.png\" title=\"1567998220910198.png\" alt=\"1567998220910198.png\"/>，举头望明月，\n" +
            "</p>\n" +
            "<p>\n" +
            "    <img src=\"http://www.test.example/Ueditor/dialogs/attachment/fileTypeImages/icon_mp3.gif\"/>" + "\n" +
            "    <audio style=\"fon stylet-size:13px; color:#0066cc;\" controls=\"controls\" src=\"http://viewfile.test.example/files/65f00449-78c4-39f5-83c7-0f3707e8b009/course/6434e081-bfa7-3e4b-84c5-1ed3de376a73/questionbank/9949afff80c3e600cc1d44f8ca0ccf69.mp3\">" +
            "</audio>\n" +
            "    <audio style=\"fon stylet-size:13px; color:#0066cc;\" controls=\"controls\" src=\"http://viewfile.test.example/files/65f00449-78c4-39f5-83c7-0f3707e8b009/course/6434e081-bfa7-3e4b-84c5-1ed3de376a73/questionbank/9949afff80c3e600cc1d44f8ca0ccf69.mp3\">" +
            "</audio>\n" +
            "</p>\n" +
            "<p>\n" +
            "    <br/>\n" +
            "</p>\n" +
            "<p>\n" +
            "    <br/>\n" +
            "</p>";
    private void setHtml() {
        //<audio>标签正则，并且进行分组，只会搜索<audio>标签里面的内容 eg: "<audio>xxx</audio>"， "xxx"就会被搜索到
        Pattern p = Pattern.compile("<audio>(\\w+)</audio>");
        Matcher m = p.matcher(html4);
        while (m.find()) {
            Log.e("asdf", m.group(1));
        }
    }

    /**
     * Remembers the output length when an audio tag opens and colours the text added up to its
     * close with fontColor. The open and close calls for the same tag must pair up, because the
     * indexes are shared fields.
     */
    public class SpanTagHandler implements HtmlTagHandler2.TagHandler {
        private String fontColor = "";
        private int startIndex = 0;
        private int endIndex = 0;
        @Override
        public void handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
            if (tag.toLowerCase().equals("audio")) {
                if (opening) {
                    for(int i=0;i<attributes.getLength();i++){
                    }
                    startIndex = output.length();
                } else {
                    endIndex = output.length();
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
    /**
     * Html.fromHtml calls this handler for tags it does not handle itself, such as audio. Opening
     * records the start index, and closing attaches a clickable GameSpan over the text added since
     * then.
     */
    public class GameTagHandler implements Html.TagHandler {
        private int startIndex = 0;
        private int stopIndex = 0;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if(tag.toLowerCase().equals("audio")){
                if (opening) {
                    startGame(tag, output, xmlReader);
                } else {
                    endGame(tag, output, xmlReader);
                }
            }

        }

        /**
         * The color property lookup throws for readers that do not know it; the exceptions are
         * only logged, and the value is not used further.
         */
        public void startGame(String tag, Editable output, XMLReader xmlReader) {
            String color = null;
            try {
                 color = (String) xmlReader.getProperty("color");
            } catch (SAXNotRecognizedException e) {
                e.printStackTrace();
            } catch (SAXNotSupportedException e) {
                e.printStackTrace();
            }
            startIndex = output.length();
        }

        /**
         * Nested or overlapping audio tags would share startIndex, so the span always starts at
         * the most recent opening tag.
         */
        public void endGame(String tag, Editable output, XMLReader xmlReader) {
            stopIndex = output.length();
            output.setSpan(new GameSpan(), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String color = null;
            try {
                color = (String) xmlReader.getProperty("color");
            } catch (SAXNotRecognizedException e) {
                e.printStackTrace();
            } catch (SAXNotSupportedException e) {
                e.printStackTrace();
            }
        }

        /**
         * 标签文本的点击事件
         */
        private class GameSpan extends ClickableSpan implements View.OnClickListener {
            /**
             * A ClickableSpan reacts to taps only when its TextView uses a link movement method;
             * here the tap is only logged.
             */
            @Override
            public void onClick(View widget) {
                Log.e("asdf", "sdsdfs");
            }
        }
    }
}
