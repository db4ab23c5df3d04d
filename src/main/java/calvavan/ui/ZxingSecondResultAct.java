/*
 * Reads an id and a type from the launching intent, opens the screen that the type selects, and
 * closes itself. The signin, enterCourse and quiz types start their target at once and finish
 * inside onCreate. The resource type hands off to openResource, which asks the school's server for
 * the file's address and finishes only when that request answers or fails, so the activity stays
 * open while the call runs. Any other type, including a missing one, shows a not-found toast and
 * finishes straight away.
 */
package calvavan.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

import calvavan.api.ApiService;
import calvavan.module.Res2Data;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 扫码第二步: 平台二维码(home/qrcode)里取出的 id(key1) 按类型(key2)打开对应页面后关闭。
 * qrType.signin 扫码签到, qrType.enterCourse 课程简介, qrType.quiz 题库信息;
 * qrType.resource 资源码只带文件 id: 用扫一扫的取文件地址接口(get_file_url)查到地址, html 为 true 时开网页, 否则按类型打开播放、看图或网页。
 */
@Route(path = "/calvavan/ZxingSecondResultAct")
public class ZxingSecondResultAct extends AppCompatActivity {

    /**
     * Picks the route by comparing fixed strings against type with the constant on the left, so a
     * null type falls through every branch to the toast instead of throwing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(Constants.key1);
        String type = getIntent().getStringExtra(Constants.key2);
        // Defaults to false when the scanner did not put the flag in; it is only passed on to the
        // signin screen.
        boolean isSigin = getIntent().getBooleanExtra("isSigin", false);
        LogUtils.i("扫码第二步 type=" + type + " id=" + id);
        if ("qrType.signin".equals(type)) {
            Bundle bundle = new Bundle();
            // Concatenating with an empty string turns an absent id into the text "null" rather
            // than a null extra, and the same holds for the course and quiz arrays below.
            bundle.putString(Constants.key1, "" + id);
            bundle.putBoolean("isSigin", isSigin);
            MyARouter.StartARouter("/app_member/SweepCodeSingAct", bundle, this);
        } else if ("qrType.enterCourse".equals(type)) {
            MyARouter.ARouterCallFM(this, "/pelderix/CourseManager", "/pelderix/CourseProfileFM", new String[]{"", "" + id});
        } else if ("qrType.quiz".equals(type)) {
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", this, new String[]{"" + id, "noPush"});
        } else if ("qrType.resource".equals(type)) {
            // Returns before finish() because the activity must stay alive until the asynchronous
            // lookup calls back; finishing here would close it before the result screen could be
            // started from it.
            openResource(id);
            return;
        } else {
            ToastUtils.showShort(R.string.tost_show_res_not);
        }
        finish();
    }

    private void openResource(String id) {
        String url = SPUtils.getInstance().getString("seachhome_domain_name")
                + String.format("?q=get_file_url/%s&resource=0&item_id=&username=%s", id, SPUtils.getInstance().getString(Constants_User.user));
        Retrofit0.getRetrofit().create(ApiService.class).getResState1(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Res2Data>() {
                    @Override
                    public void accept(Res2Data model) {
                        Bundle bundle = new Bundle();
                        // key4 is set to an empty string for every branch before the type decides
                        // which other extras go in.
                        bundle.putString(Constants.key4, "");
                        // The html flag is tested first in both media branches, so any resource
                        // marked html opens in the web page screen whatever its type says.
                        if (!model.isHtml() && ("audio".equals(model.getType()) || "video".equals(model.getType()))) {//音视频
                            bundle.putString(Constants.key3, model.getUrl());
                            bundle.putBoolean("TRANSITION", true);
                            bundle.putString(Constants.key5, "local");
                            MyARouter.StartARouter("/app_media/MediaAct", bundle, ZxingSecondResultAct.this);
                        } else if (!model.isHtml() && "image".equals(model.getType())) {//图片
                            bundle.putString(Constants.key3, model.getUrl());
                            MyARouter.StartARouter("/app_res/ResPicturekAct", bundle, ZxingSecondResultAct.this);
                        } else {//网页
                            // Uses the html address, not url, and an absent address becomes the
                            // text "null" through the concatenation.
                            bundle.putString(Constants.key3, "" + model.getHtml_url());
                            MyARouter.StartARouter("/app_res/ResWeb2Act", bundle, ZxingSecondResultAct.this);
                        }
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request closes the activity as well, after the same not-found
                        // toast used for an unknown type.
                        ToastUtils.showShort(R.string.tost_show_res_not);
                        finish();
                    }
                });
    }
}
