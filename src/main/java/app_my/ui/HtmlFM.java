/*
 * Fragment that vibrates the device after a delay through AlarmManager: initView registers an
 * AlarmReceiver on the hosting activity for ALARM_EVENT, and a tap on the text view schedules a
 * one-shot wake-up alarm 20 seconds later that broadcasts that action. The receiver stays
 * registered from initView until onDestroyView, so those two calls must stay paired. onClickA
 * renders the embedded htmls sample into the same text view, swapping image and link spans for
 * clickable spans that show a toast, and for links also open the media screen through ARouter.
 */
package app_my.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app_my.presenter.LeaguerPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.MImageGetter;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import java.util.Calendar;

@Route(path = "/app_my/HtmlFM")
public class HtmlFM extends BaseFragment implements ICommIView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private LeaguerPresenter presenter;
    private Toolbar toolbar;
    /**
     * Static, so it holds the activity of the most recently initialised instance; set in initBar
     * and used for receiver registration, the alarm and the span click handlers.
     */
    public static AppCompatActivity mAct;
    TextView textView;
    /**
     * Sample HTML with two img tags and two a links, parsed only by onClickA.
     */
    private String htmls = "<p>\n" +
            "    窗前明月光，<img src=\"http://wx1.sinaimg.cn/mw690/eaaf2affly1fihvjpekzwj21el0qotfq.jpg\" title=\"1567998220910198.png\" alt=\"1567998220910198.png\"/>，举头望明月，\n" +
            "</p>\n" +
            "<p>\n" +
            "    <img src=\"http://wx1.sinaimg.cn/mw690/eaaf2affly1fihvjpekzwj21el0qotfq.jpg\"/>\n" +
            " <a href=http://viewfile.example/files/65f00449-78c4-39f5-83c7-0f3707e8b009/course/6434e081-bfa7-3e4b-84c5-1ed3de376a73/questionbank/9949afff80c3e600cc1d44f8ca0ccf69.mp3>link</a>\n" +
            "</p>\n" +
            "<p>\n" +
            " <a href=http://203.0.113.10:1943/files/31/course/5c44f50a-1d17-35c0-8c97-fff20e9d7d4f/resource/76b14a7594e5e5b53a522b764835afaf.mp3>第二个音频</a>\n" +
            "    <br/>\n" +
            "</p>\n" +
            "<p>\n" +
            "    <br/>\n" +
            "</p>";

    /**
     * The same string is the IntentFilter action and the alarm Intent action; they must match for
     * the receiver to fire.
     */
    private String ALARM_EVENT = "com.example.android";
    /**
     * One receiver instance is both registered and unregistered, since unregisterReceiver needs
     * the same object.
     */
    AlarmReceiver receiver = new AlarmReceiver();

    @Override
    protected int getLayoutResId() {
        return R.layout.html_layout;

    }

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, but showDate here ignores any result.
        presenter = new LeaguerPresenter(getActivity(), this);
        presenter.init();

    }


    @Override
    protected void startLoad() {
    }

    //toolbar 的初始化
    @Override
    public void initView() {
        //toolbar 上的设置
        initBar();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ALARM_EVENT);
        // 注册广播监听
        mAct.registerReceiver(receiver, intentFilter);

        findView();

    }

    private void findView(){
        // Looks the view up by the support library's text id rather than an id from this app's R.
        textView = view.findViewById(android.support.coreui.R.id.text);
        sendBroadcast();
    }

    private void sendBroadcast(){
        // Only installs the click listener; nothing is broadcast until the alarm fires.
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ALARM_EVENT);
                // Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every
                // tap, and AlarmManager.set replaces an alarm for an equal PendingIntent: taps at
                // t=0 s and t=5 s leave a single alarm at t=25 s.
                PendingIntent pIntent = PendingIntent.getBroadcast(mAct, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // 就是这里了，设置闹钟，n秒之后开启pIntent
                AlarmManager alarmMgr = (AlarmManager) mAct
                        .getSystemService(Context.ALARM_SERVICE);
                // 获取一个日历对象，设置个n秒
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // RTC_WAKEUP measures the fire time in wall-clock ms and wakes the device if it is
                // asleep.
                calendar.add(Calendar.SECOND,20);
                LogUtils.i("发布闹钟");
                // 调用set方法完成设置
                alarmMgr.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pIntent);
            }
        });

    }

    //按钮事件
    @Override
    public void onClick(View v) {
        v.getId();
    }

    SpannableStringBuilder spannableStringBuilder;
    Spanned spanned;
    private void onClickA(){

        // MImageGetter supplies the drawables for img tags; no custom tag handler is passed.
        spannableStringBuilder = (SpannableStringBuilder) Html.fromHtml(htmls, new MImageGetter(textView, mAct),null);
        // Both span arrays are taken before any span is changed, so the loops work on exactly the
        // spans fromHtml produced.
        ImageSpan image_spans[] = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ImageSpan.class);

        URLSpan urls[] = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
        for (final ImageSpan span : image_spans) {
            final String image_src = span.getSource();
            int start = spannableStringBuilder.getSpanStart(span);
            int end = spannableStringBuilder.getSpanEnd(span);
            ClickableSpan click_span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Toast.makeText(mAct, "Image Clicked " + image_src, Toast.LENGTH_SHORT).show();
                }
            };
            /**
             * 移除span 如果不移除,setSpan没有作用
             */
            ClickableSpan click_spans[] = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
            // URLSpan extends ClickableSpan, so this also strips any link span over the image's
            // range before the new handler is set.
            if (click_spans.length != 0) {
                for (ClickableSpan c_span : click_spans) {
                    spannableStringBuilder.removeSpan(c_span);
                }
            }
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the clickable
            // range.
            spannableStringBuilder.setSpan(click_span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan url : urls) {
            final String image_src = url.getURL();
            int start = spannableStringBuilder.getSpanStart(url);
            int end = spannableStringBuilder.getSpanEnd(url);
            LogUtils.i("这个是啥" + start);
            LogUtils.i("这个是啥请求" + end);
            LogUtils.i("这个是啥请求" + image_src.substring(start, end));

            ClickableSpan click_span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Toast.makeText(mAct, "URL Clicked " + image_src, Toast.LENGTH_SHORT).show();
                    // 路由参数
                    Bundle build = new Bundle();
                    // The bundle values are passed as given to the media route, which is started
                    // for result with request code 1000.
                    build.putString(Constants.key2, "1234");
                    build.putString(Constants.key3, image_src);
                    build.putString(Constants.key4,"标题");
                    build.putString(Constants.key5,"local");
                    build.putBoolean("TRANSITION", true);
                    // 打开音频播放
                    MyARouter.StartForResultARouter("/app_media/MediaAct", build, mAct, 1000);


                }
            };
            /**
             * 移除span 如果不移除,setSpan没有作用
             */
            ClickableSpan click_spans[] = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
            // Here the query returns the URLSpan itself, so removing it drops the default link
            // handling in favour of click_span.
            if (click_spans.length != 0) {
                for (ClickableSpan c_span : click_spans) {
                    spannableStringBuilder.removeSpan(c_span);
                }
            }
            spannableStringBuilder.setSpan(click_span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableStringBuilder);
        // LinkMovementMethod makes the text view deliver taps to the ClickableSpans; without it
        // the spans do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //初始化toolbar标题
    private void initBar() {
        // mAct is assigned here, so initBar has to run before initView registers the receiver or
        // anything else uses mAct.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("重置用户名");
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        // getActivity() is the activity initBar stored when registering; unregisterReceiver throws
        // IllegalArgumentException if initView never registered the receiver.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }


}
