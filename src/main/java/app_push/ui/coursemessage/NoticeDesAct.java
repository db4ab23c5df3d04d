/*
 * Activity showing a push notification's title, time and content, taken from the intent extras
 * push_title, push_time and push_content. onCreate sets the layout and then calls initView.
 * initView sets up the toolbar, creates a BasePresenter and fills three text views. presenterInit
 * has an empty body, and the lifecycle overrides only call super.
 */
package app_push.ui.coursemessage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.TabBaseActivity;
import com.mimerio.foshans.R;

/**
 * 通知详情页面
 */
public class NoticeDesAct extends TabBaseActivity {

    private TextView titleTv,timeTv,contentTv;
    private String title;
    private String time;
    private String content;
    private Toolbar toolbar;
    private BasePresenter presenter;
    public static AppCompatActivity mAct;
    @Override
    protected int getLayoutResId() {
        return R.layout.push_jg_des_layout;
    }

    @Override
    protected void presenterInit() {

    }

    //生命周期方法-----------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns null until then.
        setContentView(  getLayoutResId() );
        initView();
    }

    private void initView() {
        initBar();
        // The presenter is created here rather than in presenterInit, whose body is empty.
        presenter = new BasePresenter(this);
        titleTv = (TextView) findViewById(R.id.push_title_text);
        timeTv = (TextView) findViewById(R.id.push_time);
        contentTv = (TextView)findViewById(R.id.push_content);

        // A missing extra gives null, which setText shows as empty text.
        title  = getIntent().getStringExtra("push_title");
        time = getIntent().getStringExtra("push_time");
        content = getIntent().getStringExtra("push_content");
        // Logs the received title so a maintainer can check that the push data arrived.
        LogUtils.i(">>传过来值了吗:"+title);
        titleTv.setText(title);
        timeTv.setText(time);
        contentTv.setText(content);

    }

    private void initBar() {
        // The static field keeps a reference to the latest instance, even after that instance is
        // finished. The navigation button finishes this activity.
        mAct = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("通知详情");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes only this activity.
                NoticeDesAct.this.finish();
            }
        });
    }
    //Android 的生命周期方法--------------------------------------
    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
