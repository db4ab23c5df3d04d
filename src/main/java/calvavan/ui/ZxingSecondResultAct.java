package calvavan.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

/**
 * 扫码第二步: 平台二维码(home/qrcode)里取出的 id(key1) 按类型(key2)打开对应页面后关闭。
 * qrType.signin 扫码签到, qrType.enterCourse 课程简介, qrType.quiz 题库信息;
 * 资源码只带 id 没有资源地址, 提示暂不支持。
 */
@Route(path = "/calvavan/ZxingSecondResultAct")
public class ZxingSecondResultAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(Constants.key1);
        String type = getIntent().getStringExtra(Constants.key2);
        boolean isSigin = getIntent().getBooleanExtra("isSigin", false);
        LogUtils.i("扫码第二步 type=" + type + " id=" + id);
        if ("qrType.signin".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.key1, "" + id);
            bundle.putBoolean("isSigin", isSigin);
            MyARouter.StartARouter("/app_member/SweepCodeSingAct", bundle, this);
        } else if ("qrType.enterCourse".equals(type)) {
            MyARouter.ARouterCallFM(this, "/pelderix/CourseManager", "/pelderix/CourseProfileFM", new String[]{"", "" + id});
        } else if ("qrType.quiz".equals(type)) {
            MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", this, new String[]{"" + id, "noPush"});
        } else {
            ToastUtils.showShort(R.string.tost_show_res_not);
        }
        finish();
    }
}
