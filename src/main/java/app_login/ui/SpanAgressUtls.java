/*
 * Builds agreement text in which "《用户协议》" and "《隐私条款》" are tappable spans. Each span opens a page
 * through MyARouter, with LoginManager as the host, and is drawn in the c00d2ff colour without
 * underline. One overload uses a short consent line and the other a longer privacy notice; both
 * locate the spans the same way. A single shared instance is returned by getInstance.
 */
package app_login.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

public class SpanAgressUtls {  //跟用户协议
    private static SpanAgressUtls instance;

    /**
     * Creates the instance lazily on first call, with a second null check inside the lock on
     * User.class so concurrent first calls create only one.
     */
    public static SpanAgressUtls getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new SpanAgressUtls();
                }
            }
        }
        return instance;
    }

    public void SpanText(TextView textview, Context context) {
        String str = " 我已详细阅读并同意《用户协议》和《隐私条款》";

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str + "");
        // The first 《 marks the user-agreement span. Here the leading space and nine characters
        // put it at index 10, and adding the 6-character bracketed title gives end 16.
        final int start = str.indexOf("《");
        final int end = start + "《用户协议》".length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/RegisterAgreementFM");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // Colour and underline are set here, not with a separate span, because the
                // ClickableSpan's own drawing would otherwise apply the default link style.
                ds.setColor(context.getResources().getColor(R.color.c00d2ff));
                ds.setUnderlineText(false);
            }
        }, start, end, 0);

        // lastIndexOf picks the second bracket, at index 17. Both bracketed titles are 6
        // characters long, so end1 is 23, the string's full length.
        final int start1 = str.lastIndexOf("《");
        final int end1 = start1 + "《用户协议》".length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/PrivactClauseFM");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(context.getResources().getColor(R.color.c00d2ff));
                ds.setUnderlineText(false);
            }
        }, start1, end1, 0);

        //设置部分文字的点击事件
        textview.setMovementMethod(LinkMovementMethod.getInstance());   //不能省略

        textview.setText(ssb, TextView.BufferType.SPANNABLE);
    }


    /**
     * Same span layout as the one-line version, over a longer notice whose only 《 characters are
     * the two titles near its end. indexOf and lastIndexOf therefore still find the two titles.
     */
    public void SpanText(TextView textview, Context context, String strs) {
        String str = "感谢您使用微知库，为保护您的个人信息安全，在您使用微知库的服务前，我们希望您了解：您使用微知库的同时，我们将收集和存储个人信息，并且存储您的使用细节。请务必清楚,具体内容请您详细阅读《用户协议》和《隐私条款》。如您同意，请点击“同意并继续”并开始使用我们的服务。";
        if (!TextUtils.isEmpty(str)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(str + "");
            final int start = str.indexOf("《");
            final int end = start + "《用户协议》".length();
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/RegisterAgreementFM");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    ds.setColor(context.getResources().getColor(R.color.c00d2ff));
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);

            final int start1 = str.lastIndexOf("《");
            final int end1 = start1 + "《用户协议》".length();
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/PrivactClauseFM");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    ds.setColor(context.getResources().getColor(R.color.c00d2ff));
                    ds.setUnderlineText(false);
                }
            }, start1, end1, 0);
            //设置部分文字的点击事件
            textview.setMovementMethod(LinkMovementMethod.getInstance());   //不能省略

            textview.setText(ssb, TextView.BufferType.SPANNABLE);
        }

    }
}
