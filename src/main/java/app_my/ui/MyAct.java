/*
 * Shows the signed-in user's profile and offers a settings menu that opens the profile editor.
 * presenterInit creates the presenter, and initView must run after it because it hands the status
 * view to that presenter and starts the first load. The load path is initRefresh, then onRefresh,
 * then presenter.getPersonal; showDate, the ICommIView callback, takes the returned list and
 * renders its first entry through initData. An edit_user bus event repeats the load. onResume and
 * onStop time how long the screen was visible and report it to MonitorUtils.
 */
package app_my.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_my.module.MeData;
import app_my.presenter.MyActPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.MonitorUtils;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_my/MyAct")
public class MyAct extends BaseActivity implements ICommIView
{

    /**
     * Set in initBar to the current instance. Because the field is static, every instance shares
     * it, and it points at whichever instance last ran initBar.
     */
    public static AppCompatActivity mAct;
    private MyActPresenter presenter;
    private Toolbar toolbar;

    private ImageView myinfo_cover;
    private TextView myinfo_nickname;
    private TextView myinfo_school;
    private TextView myinfo_username;
    private TextView myinfo_tel;
    private TextView myinfo_schoolname;
    private TextView myinfo_majorname;
    private TextView myinfo_companyname;
    private LinearLayout myinfo_school_layout;
    private LinearLayout myinfo_major_layout;
    private LinearLayout myinfo_company_layout;

    /**
     * Holds the last list passed to showDate, and only index 0 is ever read. It stays empty until
     * the first load arrives, which is why the settings menu checks isEmpty first.
     */
    private List<MeData> listModel = new ArrayList<>();

    /**
     * True while a getPersonal request is outstanding, which stops a second onRefresh from sending
     * a duplicate request. showDate and initRefresh set it back to false.
     */
    private boolean isCallRefresh = false;


    @Override
    protected int getLayoutResId()
    {
        return R.layout.my_act_myinfo;
    }

    @Override
    protected void presenterInit()
    {
        presenter = new MyActPresenter(this, this);
        presenter.init();
    }

    @Override
    public void initView()
    {
        initBar();

        myinfo_cover = (ImageView) findViewById(R.id.myinfo_cover);
        myinfo_nickname = (TextView) findViewById(R.id.myinfo_nickname);
        myinfo_school = (TextView) findViewById(R.id.myinfo_school);

        myinfo_username = (TextView) findViewById(R.id.myinfo_username);
        myinfo_tel = (TextView) findViewById(R.id.myinfo_tel);
        myinfo_schoolname = (TextView) findViewById(R.id.myinfo_schoolname);
        myinfo_majorname = (TextView) findViewById(R.id.myinfo_majorname);

        myinfo_school_layout = (LinearLayout) findViewById(R.id.myinfo_school_layout);
        myinfo_major_layout = (LinearLayout) findViewById(R.id.myinfo_major_layout);
        myinfo_company_layout = (LinearLayout) findViewById(R.id.myinfo_company_layout);
        myinfo_companyname = (TextView) findViewById(R.id.myinfo_companyname);

        // multipleStatusView is not declared here, so it comes from BaseActivity. It must be
        // assigned before initRefresh, because that method calls showLoading on it.
        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_myinfo);
        presenter.setMultipleStatusView(multipleStatusView);

        initRefresh();

        // Only the edit_user event name triggers a reload, and every other bus event is ignored.
        // The reload goes through initRefresh, so it works even while an earlier request is still
        // flagged as running.
        presenter.initRxBus(new BasePresenter.CallBack()
        {
            @Override
            public void rxBusListener(RxEvent bean)
            {
                if (TextUtils.equals(bean.getName(), Constants_Rxbus.edit_user))
                {
                    LogUtils.i("MeAct rxbus 信息修改");
                    initRefresh();
                }
            }
        });
    }


    private void initBar()
    {
        // mAct has to be assigned before the navigation listener can run, because the listener
        // finishes the screen through mAct rather than through this.
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.tab_title_myinfo));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mAct.finish();
            }
        });
    }


    public void initRefresh()
    {
        // Clearing the flag first makes this method always send a new request, even when one is
        // already in flight. onRefresh alone would just log and skip.
        isCallRefresh = false;
        multipleStatusView.showLoading();
        onRefresh();
    }

    public void onRefresh()
    {
        // The flag marks a load as started; the presenter requests the profile and hands it to
        // showDate.
        if (!isCallRefresh)
        {
            isCallRefresh = true;
            presenter.getPersonal();
        }
        else
        {
            LogUtils.i("CourseListFM onRefresh isCallRefresh = " + isCallRefresh);
        }
    }


    @Override
    public void showDate(Object model0, String... type)
    {
        // The cast to List<MeData> is unchecked, and the type varargs are ignored. If the list is
        // empty, the views keep their previous contents, but the flag is still cleared and the
        // content view is still shown.
        listModel.clear();
        listModel.addAll((List<MeData>) model0);
        if (listModel.size() > 0)
        {
            initData(listModel.get(0));
        }

        isCallRefresh = false;
        //刷新完成
        multipleStatusView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                multipleStatusView.showContent();
            }
        }, 1000L);
    }


    private void setContent(int id, String content, TextView tv)
    {
        // The string resource id is formatted with content, and then characters 0 to 2 are
        // coloured black. For example, a formatted text "Tel 123" gets "Tel" in black. The span
        // end is fixed at 3, so the formatted text must be at least three characters long or
        // setSpan throws.
        SpannableString majorname = new SpannableString(String.format(getResources().getString(id), content));
        majorname.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(majorname);
    }


    private void initData(MeData meData)
    {
        // The avatar URL comes from the stored user preferences, not from meData. A missing or
        // empty value shows the default head icon.
        String url_iamge = SPUtils.getInstance().getString(Constants_User.url_iamge);
        if (TextUtils.isEmpty(url_iamge))
        {
            myinfo_cover.setImageResource(R.mipmap.jmui_head_icon);
        }
        else
        {
            // Glide loads the image as a centre-cropped bitmap. setResource is overridden so that
            // the bitmap is wrapped in a circular RoundedBitmapDrawable instead of being set
            // directly.
            Glide.with(this).load(url_iamge).asBitmap().centerCrop().into(new BitmapImageViewTarget(myinfo_cover)
            {
                @Override
                protected void setResource(Bitmap resource)
                {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    myinfo_cover.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

        myinfo_nickname.setText(meData.getNickname());
        // getSchool() is dereferenced here for every user type, so the school object must be
        // non-null even for users who later take the company branch.
        myinfo_school.setText(meData.getSchool().getName());

        setContent(R.string.myinfo_username, meData.getUsername(), myinfo_username);
        setContent(R.string.myinfo_tel, meData.getTel(), myinfo_tel);

        /**
         *类型 1、2 显示学校 专业 ； 其它显示公司
         */

        if ("1".equals(meData.getType()) || "2".equals(meData.getType()))
        {
            myinfo_school_layout.setVisibility(View.VISIBLE);
            myinfo_major_layout.setVisibility(View.VISIBLE);
            myinfo_company_layout.setVisibility(View.GONE);

            setContent(R.string.myinfo_schoolname, meData.getSchool().getName(), myinfo_schoolname);
            setContent(R.string.myinfo_majorname, meData.getMajor().getName(), myinfo_majorname);
            // The completeness flag is stored as the string "true" only when the school id,
            // username and user number are all non-empty. Users outside types 1 and 2 never reach
            // this code, so their stored flag is left as it was.
            if (!TextUtils.isEmpty(meData.getSchool().getId())&&!TextUtils.isEmpty(meData.getUsername())&&!TextUtils.isEmpty(meData.getUser_number()))
            {
                SPUtils.getInstance().put(Constants_User.user_isComplete,"true");
            }
            else
            {
                SPUtils.getInstance().put(Constants_User.user_isComplete,"false");
            }
        }
        else
        {
            myinfo_company_layout.setVisibility(View.VISIBLE);
            myinfo_school_layout.setVisibility(View.GONE);
            myinfo_major_layout.setVisibility(View.GONE);
            setContent(R.string.myinfo_company, meData.getCompany(), myinfo_companyname);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_myinfo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Selecting the menu item before any profile has loaded consumes the click and does
        // nothing else.
        if (item.getItemId() == R.id.menu_mysetting)
        {
            // data not loaded yet
            if (listModel.isEmpty())
            {
                return true;
            }
            MeData meData = listModel.get(0);
            Bundle bundle = new Bundle();
            // key1 carries the type, and the meaning of key5 and key6 depends on it. For types "1"
            // and "2" they hold the school name and id; for any other type they hold the company
            // and the user number.
            bundle.putString(Constants.key1, meData.getType());
            bundle.putString(Constants.key2, meData.getNickname());
            bundle.putString(Constants.key3, meData.getGender());
            bundle.putString(Constants.key4, meData.getEmail());

            if ("1".equals(meData.getType()) || "2".equals(meData.getType()))
            {
                bundle.putString(Constants.key5, meData.getSchool().getName());
                bundle.putString(Constants.key6, meData.getSchool().getId());
                bundle.putString(Constants.key7, meData.getMajor().getName());
                bundle.putString(Constants.key8, meData.getMajor().getId());
                bundle.putString(Constants.key9, meData.getUser_number());
            }
            else
            {
                bundle.putString(Constants.key5, meData.getCompany());
                bundle.putString(Constants.key6, meData.getUser_number());
            }
            // The editor is opened through the ARouter path with the bundle, and returning true
            // marks the menu event as handled.
            MyARouter.StartARouter("/app_my/MyUpdateAct", bundle, this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Set in each onResume and read in onStop. For example, a resume at 10000 ms and a stop at
     * 13500 ms posts 3500 ms under menu_myInfo.
     */
    long start;
    @Override
    public void onResume()
    {
        super.onResume();
        start = System.currentTimeMillis();
    }
    @Override
    public void onStop()
    {
        super.onStop();
        MonitorUtils.getInstance().post(System.currentTimeMillis()-start, Constants.monitor.menu_myInfo);//界面结束时发送浏览的时间
    }
}
