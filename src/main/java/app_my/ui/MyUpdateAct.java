/*
 * Edits the user's profile. initView fills the form from intent extras and picks the school or the
 * company layout by type. The save menu item sends every field through MyActPresenter.UpdateUser.
 * The presenter reports back through showDate, which closes the screen whatever it receives. The
 * school and major ids are passed on unchanged from the extras, and the school and major labels
 * are shown but cannot be edited here.
 */
package app_my.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app_my.presenter.MyActPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

/**
 * 修改我的资料:由 MyAct 的编辑菜单打开,key1 为类型;类型 1、2 时 key2..key9 为昵称、性别、邮箱、
 * 学校名/id、专业名/id、学号,其它类型 key5 为单位、key6 为学号。
 */
@Route(path = "/app_my/MyUpdateAct")
public class MyUpdateAct extends BaseActivity implements ICommIView
{

    private MyActPresenter presenter;

    private EditText my_update_nickname;
    private EditText my_update_gender;
    private EditText my_update_email;
    private EditText my_update_number;
    private EditText my_update_company;

    /**
     * The type decides both the layout in initView and the first argument of UpdateUser, so the
     * form and the request always agree.
     */
    private String type;
    /**
     * Only the school branch of initView sets these two ids; for other types both are still null
     * when UpdateUser is called.
     */
    private String school_id;
    private String major_id;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.my_act_myupdate;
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
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.myinfo_update));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        multipleStatusView = (MultipleStatusView) findViewById(R.id.msv_myupdate);
        presenter.setMultipleStatusView(multipleStatusView);

        my_update_nickname = (EditText) findViewById(R.id.my_update_nickname);
        my_update_gender = (EditText) findViewById(R.id.my_update_gender);
        my_update_email = (EditText) findViewById(R.id.my_update_email);
        my_update_number = (EditText) findViewById(R.id.my_update_number);
        my_update_company = (EditText) findViewById(R.id.my_update_company);
        TextView my_update_school = (TextView) findViewById(R.id.my_update_school);
        TextView my_update_major = (TextView) findViewById(R.id.my_update_major);

        // 没有值的 key 读成 "",提交时不会有 null
        Bundle extras = getIntent().getExtras();
        // getExtras is read without a null check, so the screen must be opened with at least the
        // type extra.
        type = extras.getString(Constants.key1, "");
        my_update_nickname.setText(extras.getString(Constants.key2, ""));
        my_update_gender.setText(extras.getString(Constants.key3, ""));
        my_update_email.setText(extras.getString(Constants.key4, ""));
        // Type "1" or "2" selects the school layout, where key5 means the school name. In the
        // other branch the same key holds the company.
        if ("1".equals(type) || "2".equals(type))
        {
            my_update_school.setText(getString(R.string.myinfo_schoolname, extras.getString(Constants.key5, "")));
            school_id = extras.getString(Constants.key6, "");
            my_update_major.setText(getString(R.string.myinfo_majorname, extras.getString(Constants.key7, "")));
            major_id = extras.getString(Constants.key8, "");
            my_update_number.setText(extras.getString(Constants.key9, ""));
            // The hidden company field stays empty, and UpdateUser still receives its text as "".
            my_update_company.setVisibility(View.GONE);
        }
        else
        {
            my_update_company.setText(extras.getString(Constants.key5, ""));
            my_update_number.setText(extras.getString(Constants.key6, ""));
            // The school and major labels are hidden, and the student number is read from key6
            // instead of key9.
            my_update_school.setVisibility(View.GONE);
            my_update_major.setVisibility(View.GONE);
        }
    }

    /**
     * 保存成功后关闭
     */
    @Override
    public void showDate(Object obj, String... data)
    {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_editmyinfo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_editmyinfo)
        {
            // Sends the current text of all five fields without checking them. showDate then
            // closes the screen when the presenter answers.
            presenter.UpdateUser(type, my_update_nickname.getText().toString(), my_update_gender.getText().toString(),
                    my_update_email.getText().toString(), school_id, major_id,
                    my_update_company.getText().toString(), my_update_number.getText().toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
