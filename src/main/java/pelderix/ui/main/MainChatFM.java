/*
 * Hosts three message pages (chat conversations, friends and notices) in a ViewPager under a
 * three-button RadioGroup header. It keeps the two in step and sends logged-out users to the login
 * screen. initView finds the views, initFM builds the pages through ARouter, and initPager
 * attaches the adapter and page listener; a bus subscription then returns to the first page after
 * logout. Swipes go through onPageSelected and header taps through onCheckedChanged, and both end
 * in selectPage when the user is logged in. The add-contact control shows only on the friends page
 * and reports clicks to a static listener.
 */
package pelderix.ui.main;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import pelderix.aop.annotation.Async;
import pelderix.presenter.MainCoursePresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.viewpager.CommViewPagerAp;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息的 按钮
 */
@Route(path = "/pelderix/MainChatFM")
public class MainChatFM extends BaseFragment implements ICommIView, RadioGroup.OnCheckedChangeListener {
    private AppCompatActivity mAct;
    private TabLayout institutionTablayout;
    public ImageView mail_list_add;
    public LinearLayout mail_list_add_linear_layout;
    private ImageView back_iv;

    private MainCoursePresenter presenter;

    @Override
    protected void initPresenter() {
        presenter = new MainCoursePresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_mianchat;
    }

    @Override
    protected void startLoad() {

    }

    @Override
    public void initView() {
        mAct = (AppCompatActivity) getActivity();
        RdfindView();//头标题
        institutionViewPager = view.findViewById(R.id.conversation_vp_main);
        mail_list_add = view.findViewById(R.id.mail_list_add);
        mail_list_add_linear_layout = view.findViewById(R.id.mail_list_add_linear_layout);
        mail_list_add_linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onMoreClick comes from the base class; the listener fires only when it returns
                // false, and nothing happens if no listener has been set.
                if (!onMoreClick(mail_list_add_linear_layout)) {
                    if (listener != null)
                        listener.onItemClick();
                }
            }
        });

        back_iv = view.findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back arrow closes the whole host activity, not just this fragment.
                mAct.finish();
            }
        });

        // Pages are attached before the bus subscription, so a logout event always finds an
        // adapter to move.
        initFM();

        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                // After a logout event the pager returns to the chat page if the user is no longer
                // logged in.
                if (TextUtils.equals(event.getName(), Constants_Rxbus.login_out)) {
                    if (!User.getInstance().isLogin())//判断 是否登录
                        institutionViewPager.setCurrentItem(0);
                }
            }
        });
    }

    /**
     * Page order fixes the indices 0, 1 and 2 that the tab titles, the header buttons and
     * selectPage all rely on.
     */
    private void initFM() {
        List<Fragment> pages = new ArrayList<>();
        pages.add((Fragment) ARouter.getInstance().build("/app_jgim/ConversationListFragment").navigation());
        pages.add((Fragment) ARouter.getInstance().build("/pelderix/MineConversationMaiListFm").navigation());
        pages.add((Fragment) ARouter.getInstance().build("/app_push/MainMsgNoticeFM").navigation());
        initPager(pages);
    }

    public interface ICallBackListener {
        void onItemClick();
    }

    /**
     * Static, so one listener is shared by every instance and stays set after the fragment is gone
     * until it is replaced.
     */
    public static ICallBackListener listener;

    public static void setCallBackListener(ICallBackListener mlistener) {
        listener = mlistener;
    }



    private void initPager(List<Fragment> pages) {
        // Titles must stay in the same order as the pages built in initFM.
        String[] tabs = {getString(R.string.chat), "好友", getString(R.string.msg_notice)};
        institutionViewPager.setAdapter(new CommViewPagerAp(getChildFragmentManager(), pages, tabs));
        institutionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.i("wzk", "institutionViewPager onPageScrolled = " + i);
            }

            @Override
            public void onPageSelected(int i) {
                Log.i("wzk", "institutionViewPager onPageSelected = " + i);
                // Index 1 is the friends page, the only one that shows the add-contact control.
                if (i == 1) {
                    mail_list_add_linear_layout.setVisibility(View.VISIBLE);
                } else {
                    mail_list_add_linear_layout.setVisibility(View.GONE);
                }

                // Logged-in users get the header synced to the swiped page. Others are sent to the
                // login screen with request code 1998, while the pager stays on the new page.
                if (User.getInstance().isLogin())//判断 是否登录
                    selectPage(i);
                else {
                    MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, 1998);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("wzk", "institutionViewPager onPageScrollStateChanged = " + state);
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {
    }

    public void initRefresh() {//刷新
    }

    boolean isCallLogin = false;

    /**
     * Throttles login prompts for pages 0 to 2 while logged out. The first call sets isCallLogin,
     * moves to page 0 and opens login. A second call while the flag is set schedules its reset
     * after 1000 ms, so a third call after that prompts again.
     */
    @Async
    private void callLogin(int i) {
        LogUtils.i(":::::" + i);
        if (!User.getInstance().isLogin())//判断 是否登录
            if (i == 0 || i == 1 || i == 2) {
                if (!isCallLogin) {
                    isCallLogin = true;
                    institutionViewPager.setCurrentItem(0);
                    MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, 1998);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCallLogin = false;
                        }
                    }, 1000);

                    Log.i("wzk", "callLogin   isCallLogin = true " + isCallLogin);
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
    }


    public interface MailiOnClikc {
        void onMailClike();
    }

    public MailiOnClikc mailiOnClikc;

    public void onMaliClick(MailiOnClikc mailiOnClike) {
        mailiOnClikc = mailiOnClike;
    }


    /**
     * Builds the fragment with no arguments; all views are set up later in initView.
     */
    public static MainChatFM newInstance() {//信息
        MainChatFM fragment = new MainChatFM();
        return fragment;
    }

    private ViewPager institutionViewPager;
    private RadioGroup mRadioGroup;

    /**
     * The header buttons are found by id here, but selectPage addresses them by child index.
     */
    private void RdfindView() {
        institutionViewPager = view.findViewById(R.id.conversation_vp_main);//ViewPager

        mRadioGroup = view.findViewById(R.id.tongji_radiobar);//中部切换标题
        mRadioGroup.setOnCheckedChangeListener(this);
        Mnoe = (RadioButton)view. findViewById(R.id.tongji_shuihao);
        Mtow = (RadioButton)view. findViewById(R.id.tongji_dianhao);
        Mthree = (RadioButton)view. findViewById(R.id.tongji_rehao);

    }

    private RadioButton  Mnoe, Mtow, Mthree;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each header button maps to a page index only for logged-in users. Otherwise login opens,
        // and the RadioGroup's checked button has already changed while the pager stays put.
        if (checkedId == R.id.tongji_shuihao) {
            if (User.getInstance().isLogin())//判断 是否登录
                selectPage(0);
            else {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, 1998);
            }
        } else if (checkedId == R.id.tongji_dianhao) {
            if (User.getInstance().isLogin())//判断 是否登录
                selectPage(1);
            else {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, 1998);
            }

        } else if (checkedId == R.id.tongji_rehao) {
            if (User.getInstance().isLogin())//判断 是否登录
                selectPage(2);
            else {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM", mAct, 1998);
            }

        }
    }

    /**
     * Resets every header button's bottom drawable, moves the pager without animation, then checks
     * and highlights the button at the same index. Every RadioGroup child must be a RadioButton in
     * page order or the cast fails. The re-entry into onCheckedChanged and onPageSelected settles,
     * because rechecking a checked button or setting the current page fires no further event.
     */
    private void selectPage(int currentIndex) {
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) mRadioGroup.getChildAt(i);
            rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_conversation_bg_b);
        }
        institutionViewPager.setCurrentItem(currentIndex, false);
        RadioButton rb = (RadioButton) mRadioGroup.getChildAt(currentIndex);
        rb.setChecked(true);
        rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_conversation_bg_w);
    }

    /**
     * Sends a monitoring log for the given operation code with the stored project id and the
     * user's old id; the course, object, name and time fields go out as empty strings.
     */
    public void MainChatFMLogInfo(String opration_code) {
        String bcourseid = "";
        String courseid = "";
        String objectid = "";
        String operation_name = "";
        String projectId = SPUtils.getInstance().getString(Constants_Course.project_id);
        String time = "";
        String userId = User.getInstance().getOld_id();

        presenter.MonitoringLog(bcourseid, courseid, objectid, opration_code, operation_name, projectId, time, userId);
    }
}
