/*
 * Builds ARouter navigations to a route path, packing arguments into a Bundle first. The callUI
 * and callResultUI overloads fill in defaults (null serializable, code -1, animation on) and all
 * lead into rootRouter. rootRouter puts the serializable under "bundle0" and the strings under
 * "bundle1" to "bundleN". It then either navigates to a host route (windowACt) that carries
 * targetUI under Constants.key1, or navigates straight to targetUI. A code of -1 means plain
 * navigation and any other value goes down the request-code path; the deprecated methods build
 * their postcards directly with fixed keys. Every call that adds a transition uses the same
 * enter/exit animation pair.
 */
package com.mimerio.basicres.weigst.arouter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.R;
import com.mimerio.basicres.utils.Constants;

import java.io.Serializable;

/**
 * 统一ARoute 跳转
 * 伪参数重载
 */
public class MyARouter {

    /**
     * Fragment case
     * 跳转 fragment 并携带参数
     *
     * @param windowACt       UI 管理者。 不能为空
     * @param targetUI        目标UI名
     * @param context         上下文
     * @param SerializableValue 可序列化的bean类 对象
     * @param code          起始Activity的Code
     * @param isAnim        是否使用转场动画
     * @param values          String k-v 携带参数
     */
    public static void callUI(String windowACt, String targetUI, AppCompatActivity context, Object SerializableValue, int code,
                              boolean isAnim, String... values) {
        // A non-null windowACt sends this call down the host-route path, so targetUI is delivered
        // as an extra rather than used as the path.
        rootRouter(context, windowACt, targetUI, SerializableValue, code, isAnim, values);
    }

    public static void callUI(String windowACt, String targetUI, AppCompatActivity context, Object SerializableValue, String... values) {
        // Uses -1 for the code, which selects plain navigation, and turns the animation on.
        rootRouter(context, windowACt, targetUI, SerializableValue, -1, true, values);
    }

    public static void callUI(String windowACt, String targetUI, AppCompatActivity context, String... values) {
        // Passes a null serializable, so the bundle holds only the string extras starting at
        // "bundle1".
        rootRouter(context, windowACt, targetUI, null, -1, true, values);
    }

    public static void callUI(String windowACt, String targetUI, Context context, String... values) {
        // Java picks this overload only when the caller's argument is typed as Context and not
        // AppCompatActivity; it then runs through the Context forms of the helpers.
        rootRouter(context, windowACt, targetUI, null, -1, true, values);
    }

    /**
     * The animation is always on here; only the first callUI lets the caller turn it off.
     */
    public static void callResultUI(String windowACt, String targetUI, AppCompatActivity context, Object SerializableValue, int code, String... values) {
        rootRouter(context, windowACt, targetUI, SerializableValue, code, true, values);
    }

    public static void callResultUI(String windowACt, String targetUI, AppCompatActivity context, int code, String... values) {
        rootRouter(context, windowACt, targetUI, null, code, true, values);
    }

    /**
     * Fragment || Activity case
     * 跳转 fragment ||   并携带参数
     *
     * @param targetUI        目标UI名
     * @param context         上下文
     * @param SerializableValue 可序列化的bean类 对象
     * @param code          起始Activity的Code
     * @param isAnim        是否使用转场动画
     * @param values          String k-v 携带参数
     */
    public static void callUI(String targetUI, AppCompatActivity context, Object SerializableValue, int code, boolean isAnim, String... values) {
        // Passing null for windowACt makes rootRouter navigate straight to targetUI as the route
        // path.
        rootRouter(context, null, targetUI, SerializableValue, code, isAnim, values);
    }

    public static void callUI(String targetUI, AppCompatActivity context, Object SerializableValue, String... values) {
        LogUtils.i("状态 getStatus = 11111111");
        rootRouter(context, null, targetUI, SerializableValue, -1, true, values);
    }

    /**
     * The code should be something other than -1; a value of -1 falls back to plain navigation.
     */
    public static void callResultUI(String targetUI, AppCompatActivity context, Object SerializableValue, int code, String... values) {
        rootRouter(context, null, targetUI, SerializableValue, code, true, values);
    }

    public static void callUI(String targetUI, AppCompatActivity context, String... values) {
        rootRouter(context, null, targetUI, null, -1, true, values);
    }

    /**
     * Context form of the plain call with no serializable; Java selects it when the argument's
     * static type is only Context.
     */
    public static void callUI(String targetUI, Context context, String... values) {
        rootRouter(context, null, targetUI, null, -1, true, values);
    }

    public static void callResultUI(String targetUI, AppCompatActivity context, int code, String... values) {
        rootRouter(context, null, targetUI, null, code, true, values);
    }


    /**
     * Key layout example: a serializable S and values {"a","b"} give bundle0=S, bundle1="a" and
     * bundle2="b". The receiver must read these positional keys in the same order the caller
     * passed the strings.
     */
    public static void rootRouter(AppCompatActivity context, String windowACt, String targetUI, Object SerializableValue, int code,
                                  boolean isAnim, String... values) {
        Bundle bundle = new Bundle();
        // The object is cast to Serializable, so passing any object that does not implement it
        // throws ClassCastException before any navigation happens.
        if (SerializableValue != null) {
            bundle.putSerializable("bundle0", (Serializable) SerializableValue);
            LogUtils.i("状态 getStatus = 211111");
        }
        // Strings start at index 1 because "bundle0" is kept for the serializable. When no strings
        // are passed, values is an empty array and the loop adds nothing.
        for (int i = 0; i < values.length; i++) {
            bundle.putString("bundle" + (i + 1), values[i]);
            LogUtils.i("状态 getStatus = 21112");
        }

        // windowACt decides which route is used: null means targetUI is the route itself, and
        // non-null means windowACt is the route and targetUI rides along as an extra.
        if (windowACt == null) {
            LogUtils.i("状态 getStatus = 22222");
            startActivityRouter(context, targetUI, code, isAnim, bundle);
        } else {
            startFragmentRouter(context, windowACt, targetUI, code, isAnim, bundle);
            LogUtils.i("状态 getStatus = 3333");
        }
        LogUtils.i("状态 getStatus = 44444");
    }

    /**
     * Mirrors the AppCompatActivity version with the same key layout; only the overload chosen
     * further down differs.
     */
    public static void rootRouter(Context context, String windowACt, String targetUI, Object SerializableValue, int code,
                                  boolean isAnim, String... values) {

        Bundle bundle = new Bundle();
        if (SerializableValue != null) {
            bundle.putSerializable("bundle0", (Serializable) SerializableValue);
            LogUtils.i("状态 getStatus = 211111");
        }
        for (int i = 0; i < values.length; i++) {
            bundle.putString("bundle" + (i + 1), values[i]);
            LogUtils.i("状态 getStatus = 21112");
        }

        if (windowACt == null) {
            LogUtils.i("状态 getStatus = 22222");
            startActivityRouter(context, targetUI, code, isAnim, bundle);
        } else {
            startFragmentRouter(context, windowACt, targetUI, code, isAnim, bundle);
            LogUtils.i("状态 getStatus = 3333");
        }
        LogUtils.i("状态 getStatus = 44444");
    }

    /**
     * targetUI is added to the same bundle under Constants.key1 so the host route at windowACt can
     * read which screen to show. The code -1 acts as the marker for plain navigation.
     */
    private static void startFragmentRouter(AppCompatActivity context, String windowACt, String targetUI, int code, boolean isAnim, Bundle bundle) {
        bundle.putString(Constants.key1, targetUI);
        if (code == -1) {
            startRouter(context, windowACt, isAnim, bundle);
        } else {
            startRouterResult(context, windowACt, code, isAnim, bundle);
        }
    }

    /**
     * Context twin of the host-route step. It adds the same key1 extra and makes the same -1
     * check.
     */
    private static void startFragmentRouter(Context context, String windowACt, String targetUI, int code, boolean isAnim, Bundle bundle) {
        bundle.putString(Constants.key1, targetUI);
        if (code == -1) {
            startRouter(context, windowACt, isAnim, bundle);
        } else {
            startRouterResult(context, windowACt, code, isAnim, bundle);
        }
    }

    /**
     * No key1 extra is added here; targetUI itself becomes the route path handed to the navigation
     * helpers.
     */
    private static void startActivityRouter(AppCompatActivity context, String targetUI, int code, boolean isAnim, Bundle bundle) {
        if (code == -1) {
            startRouter(context, targetUI, isAnim, bundle);
        } else {
            startRouterResult(context, targetUI, code, isAnim, bundle);
        }
    }

    /**
     * Context twin of the direct-route step, using the same -1 check.
     */
    private static void startActivityRouter(Context context, String targetUI, int code, boolean isAnim, Bundle bundle) {
        if (code == -1) {
            startRouter(context, targetUI, isAnim, bundle);
        } else {
            startRouterResult(context, targetUI, code, isAnim, bundle);
        }
    }

    /***
     * Arouter
     * 处理
     */

    private static void startRouterResult(AppCompatActivity context, String windowACt, int code, boolean isAnim, Bundle bundle) {
        // Despite the parameter name, this receives whatever path the caller chose: windowACt from
        // the host-route step, or targetUI from the direct-route step. navigation(activity, code)
        // starts the route for a result with that request code.
        if (isAnim) {
            ARouter.getInstance().build(windowACt).with(bundle).withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte).navigation(context, code);
        } else {
            ARouter.getInstance().build(windowACt).with(bundle).navigation(context, code);
        }
    }

    private static void startRouterResult(Context context, String windowACt, int code, boolean isAnim, Bundle bundle) {
        if (isAnim) {
            ARouter.getInstance().build(windowACt).with(bundle).withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte).navigation(context);
        } else {
            ARouter.getInstance().build(windowACt).with(bundle).navigation(context);
        }
    }

    /**
     * Plain navigation with the given context. isAnim only decides whether the shared transition
     * pair is attached.
     */
    private static void startRouter(AppCompatActivity context, String targetUI, boolean isAnim, Bundle bundle) {
        if (isAnim) {
            ARouter.getInstance().build(targetUI).with(bundle).withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte).navigation(context);
        } else {
            ARouter.getInstance().build(targetUI).with(bundle).navigation(context);
        }
    }

    private static void startRouter(Context context, String targetUI, boolean isAnim, Bundle bundle) {
        if (isAnim) {
            ARouter.getInstance().build(targetUI).with(bundle).withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte).navigation(context);
        } else {
            ARouter.getInstance().build(targetUI).with(bundle).navigation(context);
        }
    }

    /***
     * 跳转Fragment
     *
     * @param regi_act  目标Fragment
     * @param targetUI 需到达类名 ： 此参数可不为空
     * @param values   ：携带的 bundle 数值
     *                 需传递String 类型，其他viwe 可以 有个值即可。
     */

    public static void ARouterCallFM(AppCompatActivity activity, String regi_act, String targetUI, String... values) {
        // Delegates with a null serializable, so only key1 and the positional string extras are
        // sent.
        ARouterCallFM(activity, regi_act, targetUI, null, values);
    }

    /**
     * 跳转时可携带Bundle 类型
     *
     * @param context         构造器 提供 体验生命管理
     * @param regi_act          跳转地址
     * @param targetUI        fragment 全限定名
     * @param SerializableValue Serializable 类型，跳转携带对象
     * @param values          传递String 类型，其他viwe 可以 有个值即可。
     */
    public static void ARouterCallFM(AppCompatActivity context, String regi_act, String targetUI, Object SerializableValue, String... values) {
        // Uses a different layout from rootRouter. targetUI goes under Constants.key1, the
        // serializable under Constants.Serializables, and the strings start at "bundle0". For
        // example, values {"a","b"} give bundle0="a" and bundle1="b".
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key1, targetUI);
        // A non-null object that is not Serializable throws ClassCastException at this cast.
        if (SerializableValue != null) {
            bundle.putSerializable(Constants.Serializables, (Serializable) SerializableValue);
        }

        for (int i = 0; i < values.length; i++) {
            bundle.putString("bundle" + i, values[i]);
        }

        // The transition is always attached and no request code is passed, so this call cannot
        // start for a result.
        ARouter.getInstance().build(regi_act)
                .with(bundle)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(context);
    }

    /***
     * 跳转Fragment
     *
     * @param regi_act 目标Fragment
     * @param targetUI 需到达类名 ： 此参数可不为空
     */
    @Deprecated
    public static void ARouterCallFM(String regi_act, String targetUI) {
        // Sends only targetUI under key1 and navigates without passing any context.
        ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, targetUI)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation();
    }

    /**
     * Same key1 extra as the previous overload, but navigates from the given activity with Code as
     * the request code.
     */
    @Deprecated
    public static void ARouterCallFM(String regi_act, String targetUI, AppCompatActivity activity, int Code) {
        ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, targetUI)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity, Code);
    }

    /**
     * Arouter 跳转fragmnet 代码块一
     *
     * @param regi_act 目标Fragment
     * @param targetUI 需到达类名 ： 此参数可不为空
     * @param bundle   ：携带Bundle
     */
    @Deprecated
    public static void ARouterCallFM(String regi_act, String targetUI, Bundle bundle) {
        // with(bundle) replaces the postcard's extras, so it runs first and targetUI is then
        // put under key1 beside the bundle's entries.
        ARouter.getInstance().build(regi_act)
                .with(bundle)
                .withString(Constants.key1, targetUI)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation();
    }

    /**
     * Arouter 跳转fragmnet 代码块二
     *
     * @param regi_act 目标Fragment
     * @param targetUI 需到达类名 ： 此参数可不为空
     * @param key2     ：携带String 参数一
     */
    @Deprecated
    public static void ARouterCallFM(String regi_act, String targetUI, String key2) {
        // Sends targetUI under key1 and one extra string under key2.
        ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, targetUI)
                .withString(Constants.key2, key2)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation();
    }

    /**
     * Arouter 跳转fragmnet 代码块五
     *
     * @param regi_act 目标Fragment
     * @param targetUI 需到达类名 ： 此参数可不为空
     * @param keys     ：携带String 参数，只取第一个
     */
    @Deprecated
    public static Object ARouterCallFM(String regi_act, String targetUI, String... keys) {
        // keys must have at least one element, or keys[0] throws ArrayIndexOutOfBoundsException.
        // Any elements after the first are ignored. The return value is whatever navigation()
        // yields.
        return ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, targetUI)
                .withString(Constants.key2, keys[0])
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation();
    }

    /**
     * keys must have at least three elements: keys[0], keys[1] and keys[2] go to key2, key3 and
     * key4. For example, {"x","y","z"} gives key2="x", key3="y" and key4="z", and any further
     * elements are dropped.
     */
    @Deprecated
    public static Object ARouterCallFMRegi(String regi_act, String targetUI, String... keys) {
        return ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, targetUI)
                .withString(Constants.key2, keys[0])
                .withString(Constants.key3, keys[1])
                .withString(Constants.key4, keys[2])
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation();
    }

    /**
     * Arouter 跳转fragmnet 代码块三
     *
     * @param regi_act 目标Fragment
     * @param targetUI 需到达类名 ： 此参数可不为空
     * @param key2     ：携带String 参数一
     * @param key3     ：携带String 参数二
     */
    @Deprecated
    public static void ARouterCallFM(String regi_act, String targetUI, String key2, String key3) {
        // Sends targetUI under key1 and two extra strings under key2 and key3, with no context
        // passed to navigation.
        ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, targetUI)
                .withString(Constants.key2, key2)
                .withString(Constants.key3, key3)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation();
    }

    /**
     * Arouter 跳转fragmnet 代码块四
     *
     * @param regi_act 目标Fragment
     * @param targetUI 需到达类名 ： 此参数可不为空
     * @param bundle   ：携带Bundle
     */
    @Deprecated
    public static void ARouterCallFM(String regi_act, String targetUI, Bundle bundle, AppCompatActivity activity) {
        // with(bundle) replaces the postcard's extras, so it runs first and targetUI is then
        // put under key1 beside the bundle's entries.
        ARouter.getInstance().build(regi_act)
                .with(bundle)
                .withString(Constants.key1, targetUI)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity);
    }


    /**
     * 跳转 Act 并携带Bundle
     *
     * @param regi_act 目标Act
     * @param bundle   ：携带Bundle
     */
    @Deprecated
    public static void ARouterCallFM(String regi_act, Bundle bundle, AppCompatActivity activity) {
        // Sends only the caller's bundle; no targetUI is added under key1.
        ARouter.getInstance().build(regi_act)
                .with(bundle)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity);
    }


    /**
     * 跳转 Act 方法
     */

    @Deprecated
    public static void StartARouter(String regi_act) {
        // Navigates with no extras and no context, adding only the transition.
        ARouter.getInstance().build(regi_act)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation();
    }

    @Deprecated
    public static void StartARouter(String regi_act, String value) {
        // This call and the two-value StartARouter are the only deprecated entry points built
        // without the transition pair.
        ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, value)
                .navigation();
    }

    /**
     * Builds the same postcard as the StartARouter overload that takes a Bundle and an
     * AppCompatActivity.
     */
    @Deprecated
    public static void StartSplashActARouter(String regi_act, Bundle bundle, AppCompatActivity activity) {
        ARouter.getInstance().build(regi_act)
                .with(bundle)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity);
    }

    /**
     * No extras; navigates from the given activity with the transition.
     */
    @Deprecated
    public static void StartARouter(String regi_act, AppCompatActivity activity) {
        ARouter.getInstance().build(regi_act)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity);
    }

    /**
     * value goes under key1, and navigation starts from the given activity with the transition.
     */
    @Deprecated
    public static void StartARouter(String regi_act, String value, AppCompatActivity activity) {
        ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, value)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity);
    }

    /**
     * key1 and key2 hold the caller's strings directly; they are not route paths.
     */
    @Deprecated
    public static void StartARouter(String regi_act, AppCompatActivity activity, String key1, String key2) {
        ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, key1)
                .withString(Constants.key2, key2)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity);
    }

    /**
     * Java picks this form when the third argument is typed only as Context.
     */
    @Deprecated
    public static void StartARouter(String regi_act, Bundle bundle, Context context) {
        ARouter.getInstance().build(regi_act)
                .with(bundle)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(context);
    }

    /**
     * Java picks this form over the Context one when the argument is typed as AppCompatActivity.
     */
    @Deprecated
    public static void StartARouter(String regi_act, Bundle bundle, AppCompatActivity activity) {
        ARouter.getInstance().build(regi_act)
                .with(bundle)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity);
    }

    /**
     * Sends two strings under key1 and key2, with no transition and no context.
     */
    @Deprecated
    public static void StartARouter(String regi_act, String value1, String value2) {
        ARouter.getInstance().build(regi_act)
                .withString(Constants.key1, value1)
                .withString(Constants.key2, value2)
                .navigation();
    }

    /**
     * 跳转 Act 接受onActivityResult
     */

    @Deprecated
    public static void StartForResultARouter(String regi_act, Bundle bundle, AppCompatActivity activity, int Code) {
        // The bundle is sent as-is, and Code is passed as the request code for an activity result.
        ARouter.getInstance().build(regi_act)
                .with(bundle)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity, Code);
    }

    /**
     * No extras are sent; this starts the route for a result with Code only.
     */
    @Deprecated
    public static void StartForResultARouter(String regi_act, AppCompatActivity activity, int Code) {
        ARouter.getInstance().build(regi_act)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity, Code);
    }

    //跳转act 携带bundle 参数 context
    @Deprecated
    public static void StartForResultARouter(String regi_act, Bundle bundle, Context activity, int Code) {
        ARouter.getInstance().build(regi_act)
                .with(bundle)
                .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                .navigation(activity);
    }

}
