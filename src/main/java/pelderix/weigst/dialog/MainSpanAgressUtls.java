/*
 * Turns fixed agreement sentences into text with two tappable, coloured, non-underlined links: the
 * first bracketed title opens the user agreement page and the last opens the privacy page. Both
 * SpanText overloads find the links by searching for the opening bracket 《 and spanning six
 * characters from it. Each title, brackets included, must therefore be exactly six characters. The
 * two-argument form routes through MyARouter; the three-argument form starts CommAct with the
 * target path in an extra.
 */
package pelderix.weigst.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app_login.ui.CommAct;

import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

public class MainSpanAgressUtls {
    private static MainSpanAgressUtls instance;

    /**
     * Lazily creates a shared instance, repeating the null check inside the lock held on
     * User.class.
     */
    public static MainSpanAgressUtls getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new MainSpanAgressUtls();
                }
            }
        }
        return instance;
    }


    /**
     * 点击按钮,抬头以及内容的 实现
     */
    public void SpanText(TextView textview, Context context) {
        String str = " 我已详细阅读并同意《用户协议》和《隐私条款》";//textview控件中字符串

        //通过SpannableStringBuilder，一边为不可点击，一边可以点击
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);

        //为第一个“《用户协议》”处理点击事件
        int start = str.indexOf("《");
        // Worked example: the string has a leading space and nine characters before 《, so start is
        // 10 and the span covers indices 10 to 16, exactly 《用户协议》.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/RegisterAgreementFM");
            }

            @Override
            public void updateDrawState(TextPaint ds) { // 改变颜色
                // super first applies the default link styling, then the colour and underline are
                // overridden. The colour is read from resources on every draw.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.c00d2ff));
                ds.setUnderlineText(false);     //去掉下划线
            }
        }, start, start + 6, 0);

        //为最后一个“《内容》”处理点击事件

        int end = str.lastIndexOf("《");
        // lastIndexOf finds the second title's bracket at index 17, so the span ends at 23, the
        // string's length. A longer title would be cut off at six characters.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/PrivactClauseFM");
            }


            @Override
            public void updateDrawState(TextPaint ds) { // 改变颜色
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.c00d2ff));
                ds.setUnderlineText(false);     //去掉下划线
            }
        }, end, end + 6, 0);

        //使textview能够实现点击事件必须加入此句代码
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE keeps the text spannable so the clickable spans stay active on the
        // TextView.
        textview.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same two-link layout over a longer notice. No bracket appears earlier in the text, so the
     * first 《 is the one before 用户协议. These links start CommAct instead of routing.
     */
    public void SpanText(TextView textview, Context context, String strs) {
        //textview控件中字符串
        String str = "感谢您使用微知库学生端，为保护您的个人信息安全，在您使用微知库学生端的服务前，" +
                "我们希望您了解：您使用微知库学生端的同时，我们将收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。" +
                "并且存储您的使用细节，为了给您提供任务、作业、测验消息订阅，我们将收集您的设备信息，操作日志等个人信息；您可以再设置页面更正关闭推送。" +
                "是否同意微知库学生端获取以下权限:" +
                "1.获取您的设备信息" +
                " 2.获取您的位置信息" +
                " 3.获取您的读写外部存储 4.查看您的网络连接状态，" +
                "5.获取您IMEI和设备MAC地址，6.获取您的软件安装列表。" +
                "7.获取您的通讯录和短信权限，以供找回密码使用。收集以上信息用于为您推送服务提醒。" +
                "点击同意即表示您已阅读微知库学生端隐私政策，请详细阅读相关条款,具体内容请您详细阅读《用户协议》和《隐私政策》。";//textview控件中字符串

        if (!TextUtils.isEmpty(str)) {
            //通过SpannableStringBuilder，一边为不可点击，一边可以点击
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(str);

            //为第一个“《用户协议》”处理点击事件
            int start = str.indexOf("《");
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // CommAct receives the page path under Constants.key1 and an empty string
                    // under Constants.key2. No new-task flag is added, so the supplied context
                    // should be an Activity.
                    Intent intent = new Intent(context, CommAct.class);
                    intent.putExtra(Constants.key1, "/app_login/RegisterAgreementFM");
                    intent.putExtra(Constants.key2, "");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) { // 改变颜色
                    super.updateDrawState(ds);
                    // Uses a different colour resource from the two-argument form.
                    ds.setColor(context.getResources().getColor(R.color.cff4444));
                    ds.setUnderlineText(false);     //去掉下划线
                }
            }, start, start + 6, 0);

            //为最后一个“《内容》”处理点击事件

            int end = str.lastIndexOf("《");
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, CommAct.class);
                    intent.putExtra(Constants.key1, "/app_login/PrivactClauseFM");
                    intent.putExtra(Constants.key2, "");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) { // 改变颜色
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.cff4444));
                    ds.setUnderlineText(false);     //去掉下划线
                }
            }, end, end + 6, 0);

            //使textview能够实现点击事件必须加入此句代码
            textview.setMovementMethod(LinkMovementMethod.getInstance());
            textview.setText(ssb, TextView.BufferType.SPANNABLE);
        }
    }

}
