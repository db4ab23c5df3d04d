/*
 * Runs a camera QR scanner screen that can also decode a QR image picked from the gallery, and
 * turns the decoded text into navigation to another screen. Every decoded string, from the camera
 * or from decodeQRCode after a gallery pick, arrives in onScanQRCodeSuccess, which requests
 * finish() and hands the text to analysis. analysis routes by substrings: URL codes are split by
 * their type parameter, "login=" codes start a desktop login, and JSON-like codes are parsed by
 * the Sweep* helpers into bundles for routed screens. Links carrying qrCodeType are cut into
 * shared fields by parse1Json, which parse1, getPath and callUI read afterwards, and material
 * codes need a network lookup in getResState1 before parse2 picks the viewer. Most branches
 * require a logged-in User and otherwise open the login screen.
 */
package calvavan.zxings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app_media.ui.MediaAct;

import app_res2.ui.ResSearchScanAct;

import calvavan.api.ApiService;
import calvavan.module.Res2Data;
import calvavan.presenter.ZxingSeconPresenter;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.pic.ImagePicker;
import com.mimerio.foshans.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.regex.Pattern;

import matisse.GlideEngine;
import matisse.Matisse;
import matisse.MimeType;

import org.json.JSONObject;

/**
 * Registered under this route so other modules can open it by path; it implements the scanner
 * delegate for decode and brightness callbacks and ICommIView for the presenter.
 */
@Route(path = "/calvavan/TestScanActivity")
public class TestScanActivity extends BaseActivity implements QRCodeView.Delegate,ICommIView  {

    private static final String TAG = TestScanActivity.class.getSimpleName();
    /**
     * Passed to Matisse's forResult and checked in onActivityResult to recognise the gallery pick.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private ZXingView mZXingView;
    Button button;
    TextView text22;
    AppCompatActivity mAct;
    private String token;
    private String default_major_url;
    private String name;
    ZxingSeconPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_scan;
    }

 @Override
  protected void presenterInit() {
        // The activity serves as both context and view for the presenter, which is initialised
        // right after it is created.
        presenter = new ZxingSeconPresenter(this,this);
        presenter.init();
  }

    @Override
    public void initView() {
              findView();
    }

    private void findView(){
        setContentView(R.layout.activity_test_scan);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

       mAct = this;
       mZXingView = (ZXingView) findViewById(R.id.zxingviewssss);
       // Registering this activity as delegate is what routes camera and gallery decode results
       // into onScanQRCodeSuccess and darkness changes into onCameraAmbientBrightnessChanged.
       mZXingView.setDelegate(this);
        button=(Button)findViewById(R.id.sacn_image);
        text22 =(TextView) findViewById(R.id.text22);
        // Read from the launching intent, false when absent, and forwarded unchanged in the
        // bundles built by SweepCodeSiginAct, SweepCodeAct and SweepQuizAct.
        isSigin = getIntent().getBooleanExtra("isSigin",false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-image picker limited to GIF, JPEG and PNG with camera capture off; the
                // chosen Uri comes back in onActivityResult under request code 666.
                Matisse.from(TestScanActivity.this)
                        .choose(MimeType.of(MimeType.GIF,MimeType.JPEG,MimeType.PNG))
                        .countable(false)
                        .capture(false)
                        .theme(R.style.Matisse_Dracula)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
            }
        });
    }

    @Override
    protected void onStart() {
        // The camera is opened on every start and closed in onStop, so the preview and recognition
        // run only while this screen is visible.
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
         mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {


    }

    @Override
    public void onScanQRCodeSuccess(String result) {

        // Spotting is restarted before anything else so recognition continues if this screen stays
        // open, for instance after an empty result.
        mZXingView.startSpot();

        Log.i(TAG, "result:" + result);
        setTitle("扫描结果为：" + result);
       // Empty text only shows a toast; otherwise the result is acted on when onMoreClick(text22)
       // returns false and dropped when it returns true.
       if(TextUtils.isEmpty(result)){
           ToastUtils.showShort("未能识别二维码，请换一张二维码");
       }else if(!onMoreClick(text22)){
           // finish() is requested before analysis runs, so every screen analysis opens is started
           // while this activity is already finishing and the scanner is not returned to.
           finish();
           analysis(result);
       }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The darkness hint is appended at most once and removed by cutting the tip at the hint's
        // first position; a tip T becomes T plus the hint when dark and returns to T when light
        // comes back.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    public void onClick(View v){
        switch (v.getId()){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting is restarted for any result, including a cancelled pick, before checking that
        // this is the gallery request.
        mZXingView.startSpotAndShowRect();
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            final List<Uri> mSelected;
            // maxSelectable(1) makes the first Uri the only one; it is turned into a file path
            // because decodeQRCode takes a path, and the decoded text then comes back through
            // onScanQRCodeSuccess like a camera scan.
            mSelected = Matisse.obtainResult(data);
            String data11 =  ImagePicker.getInstance().getRealFilePath(this,mSelected.get(0));
            LogUtils.i(" = "+requestCode + "，，，resultCode = "+data11+":"+data11);
            mZXingView.decodeQRCode(data11);
        }
    }

private void analysis(String result) {
    name = SPUtils.getInstance().getString(Constants_User.user);
    token = SPUtils.getInstance().getString(Constants_User.token);

    // Digit-only text, including the empty string that the [0-9]* pattern also matches, skips
    // every branch below, so nothing is opened.
    LogUtils.i("扫码出来的数据-----："+result);

    //判断扫出来的二维码里是否是数字，全为数字时不处理
    if(!isAllNumer(result)){
        // URLs qualify when they contain http and do not start with {, so JSON payloads that embed
        // a URL fall through to the JSON branches further down.
        if((result.contains("http")||result.contains("https")) && !result.trim().startsWith("{")){
            // home/qrcode links are dispatched by their type parameter; a link whose type matches
            // none of these branches does nothing.
            if(result.contains("home/qrcode")){
                if(result.contains("type=qrType.login")){//扫码登录
                    finish();
                    //未登录去登录，否则直接登录
                    if(!User.getInstance().isLogin()){
                        MyARouter.ARouterCallFM(this, "/app_login/LoginManager","/app_login/LoginUserFM");
                        ToastUtils.showLong("请登录后再使用扫一扫功能!");
                        return;
                    }else {
                        if(!TextUtils.isEmpty(result)){
                            SPUtils.getInstance().getString("seachhome_webaddress");
                            // The token is the text after the first &id=, e.g.
                            // ...type=qrType.login&id=abc gives abc; an empty value or a link
                            // without &id= stops here.
                            if(result.endsWith("&id=") || !result.contains("&id=")){
                                return;
                            }
                            String tokenQR = result.split("&id=")[1];
                            LogUtils.i("扫码出来的数据----- tokenQR："+tokenQR);
                            // The token goes to the desktop-login fragment, which receives it as
                            // its argument.
                            MyARouter.ARouterCallFM(this, "/app_login/LoginManager","/app_login/LoginPCFM",tokenQR);
                            finish();
                        }
                    }
                }else if(result.contains("type=qrType.signin")){//扫码签到
                    if(!User.getInstance().isLogin()){
                        MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager","/app_login/LoginUserFM");
                        ToastUtils.showLong("请登录后再使用扫一扫功能!");
                        return;
                    }else {
                        LogUtils.i("扫码签到》》");
                        SPUtils.getInstance().getString("seachhome_domain_name");
                        SweepCodeAct(result,"qrType.signin");
                    }
                }else if(result.contains("type=qrType.enterCourse")){//扫课程码 进入第二扫码页面
                    if(!User.getInstance().isLogin()){
                        MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager","/app_login/LoginUserFM");
                        ToastUtils.showLong("请登录后再使用扫一扫功能!");
                        return;
                    }else {
                        LogUtils.i("扫码加入课程》》");
                        SweepCodeAct(result,"qrType.enterCourse");
                    }
                }else if(result.contains("type=resourceType.video")){//扫描资源类
                    // Video, image and audio resource links all go to the second-result screen
                    // under qrType.resource and, unlike the branches around them, need no login.
                    LogUtils.i("扫码看视频》》");
                    SweepCodeAct(result,"qrType.resource");
                }else if(result.contains("type=resourceType.image")){
                    LogUtils.i("扫码看图片》》");
                    SweepCodeAct(result,"qrType.resource");
                }else if(result.contains("type=resourceType.audio")){
                    LogUtils.i("扫码看音频》》");
                    SweepCodeAct(result,"qrType.resource");
                }else if(result.contains("type=qrType.quiz")){//扫描题库类
                    if(!User.getInstance().isLogin()){
                        MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager","/app_login/LoginUserFM");
                        ToastUtils.showLong("请登录后再使用扫一扫功能!");
                        return;
                    }else {
                        LogUtils.i("扫码加入课程》》");
                        SweepQuizAct(result,"qrType.quiz");
                    }
                }
            }else if(result.contains("type=qrType.enterClass")){//扫班级码
                // Class links open in the web screen even without login; with login, uid and token
                // are appended only when the link's host matches one of the two stored site
                // addresses, as decided by isMajorHost.
                if(!User.getInstance().isLogin()){
                    path = result;
                    callUI("扫一扫",path);
                    return;
                }else {
                    if(isMajorHost(result)){
                        path = result+"&uid="+User.getInstance().getUid()+"&token="+User.getInstance().getToken();
                    }else {
                        path = result;
                    }
                    LogUtils.i("我登录了我扫码进班》》"+result);
                    callUI("扫一扫",path);
                    return;
                }
            }else {
                // A .flv or .mp4 mark anywhere in the text, in either of these letter cases, plays
                // the link directly in MediaAct with an empty title.
                if(result.contains(".flv")||result.contains(".FLV")||result.contains(".mp4")||result.contains(".MP4")
                        ||result.endsWith(".flv")||result.endsWith(".FLV")||result.endsWith(".mp4")||result.endsWith(".MP4")){
                    path = result;
                    toShowVideo(path,"");
                    return;
                }
                path = result;
                // Links carrying qrCodeType are broken into fields by parse1Json; all other links
                // open in the web screen through callUI.
                if(path.contains("qrCodeType")){
                    parse1Json(path);
                }else {
                    callUI("扫一扫",path);
                    return;
                }
            }
        }else if(result.startsWith(loginQR)){//扫描电脑登录
            if(!User.getInstance().isLogin()){
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager","/app_login/LoginUserFM");
                ToastUtils.showLong("请登录后再使用扫一扫功能!");
                return;
            }else {
                // The token is everything after the login= prefix, e.g. login=abc gives abc; a
                // bare login= opens nothing.
                if(result.length()>loginQR.length()){
                    String tokenQR = result.substring(loginQR.length(),result.length());
                    LogUtils.i("扫码出来的数据----- tokenQR："+tokenQR);
                    MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager","/app_login/LoginPCFM",tokenQR);
                    finish();
                }
            }
        }else if(result.contains("type=joinClass")){
            path = result;
            LogUtils.i("注册注册-----："+path);
            // Join-class codes go to the registration screen with the raw text and need no login.
            MyARouter.callUI("/app_login/ScanRegisterAct", mAct, (Object) path);
            finish();
            return;
        }else if(result.contains("signinType.code")){//扫码签到，跳到扫码签到页面

            // This branch and the next two parse the whole scanned text as JSON; they are tested
            // in order, so text containing both signinType.code and enterCourse goes to sign-in.
            if(!User.getInstance().isLogin()){
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager","/app_login/LoginUserFM");
                finish();
                ToastUtils.showLong("请登录后再使用扫一扫功能!");
                return;
            }else{
                LogUtils.i("扫码签到》》");
                SweepCodeSiginAct(result);

            }
        }else if(result.contains("enterCourse")){//扫码进入课程
            if(!User.getInstance().isLogin()){
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager","/app_login/LoginUserFM");
                finish();
                ToastUtils.showLong("请登录后再使用扫一扫功能!");
                return;
            }else{
                LogUtils.i("扫码进课");
                SweepJoinCoures(result);
            }
        }else if(result.contains("scan_resource")){//扫码跳转资源
            if(!User.getInstance().isLogin()){
                MyARouter.ARouterCallFM(mAct, "/app_login/LoginManager","/app_login/LoginUserFM");
                finish();
                ToastUtils.showLong("请登录后再使用扫一扫功能!");
                return;
            }else{
                SweepResource(result);
            }
        }else {//开启相应路径的资源活动
            // Anything left, including text that is not a URL, is treated as a path.
            path = result;
            //判空非空
            String uri = path;
            if(!TextUtils.isEmpty(uri)){
                // The suffix is the text after the last dot, or the whole text when there is none;
                // a.b/c.mp3 gives mp3, which only shows a not-supported toast.
                String prasefix = uri.substring(uri.lastIndexOf(".")+1);
                if("mp3".equals(prasefix)||"mp4".equals(prasefix)||"swf".equals(prasefix)||"flv".equals(prasefix)||"avi".equals(prasefix)||"zip".equals(prasefix)){
                    ToastUtils.showShort(R.string.tost_show_res_not);
                }else{
                    callUI("扫一扫",path);
                }
            }
        }
    }
}

    private void callUI(String title,String path){
        // Without an explicit target the path opens in the web page screen.
        callUI(title,path,"/app_res/SweepCodeWebAct");
    }
    private void callUI(String title,String path,String act){
        Bundle bundle = new Bundle();
        // course_id stays null unless parse1Json found a course_id parameter, and string
        // concatenation then stores the text null; item_id defaults to empty.
        bundle.putString(Constants.key1,""+course_id);
        bundle.putString(Constants.key2,""+item_id);
        bundle.putString(Constants.key3,""+path);
        bundle.putString(Constants.key4,""+title);
        // The bundle is routed to the given target and this activity is then finished.
        MyARouter.StartARouter(act,bundle,mAct);
        finish();
    }
    private void SweepCodeSiginAct(String json) {
        if(!TextUtils.isEmpty(json)){
            try{
                // getString throws when any of the six keys is missing; the catch only prints the
                // trace, so no screen opens.
                JSONObject jsonObject = new JSONObject(json);
                String signId =  jsonObject.getString("signId");
                String course_id =  jsonObject.getString("course_id");
                String type =  jsonObject.getString("type");
                String course_name =  jsonObject.getString("course_name");
                String schedule_id =  jsonObject.getString("schedule_id");
                String uid =  jsonObject.getString("uid");
                Bundle bundle = new Bundle();
                bundle.putString(Constants.key1,""+signId);
                bundle.putString(Constants.key2,""+course_id);
                bundle.putString(Constants.key3,""+type);
                bundle.putString(Constants.key4,""+course_name);
                bundle.putString(Constants.key5,""+schedule_id);
                bundle.putString(Constants.key6,""+uid);
                bundle.putBoolean("isSigin",isSigin);
                MyARouter.StartARouter("/app_member/SweepCodeSingAct",bundle,mAct);
                finish();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    //进入第二页面的扫描方法
    private void SweepCodeAct(String json,String type) {
        if(!TextUtils.isEmpty(json)){
            // Without id= the search-scan screen opens with empty extras and this method returns
            // before its own finish call.
            if(!json.contains("id=")){//说明扫的不是子页面跳的了，直接跳转到浏览页面
                Intent intent = new Intent(mAct, ResSearchScanAct.class);
                intent.putExtra(Constants.bundle1, "");
                intent.putExtra(Constants.bundle2, "");
                startActivity(intent);
                return;
            }
            if(json.endsWith("id=")){//id值为空没有后续路径
                return;
            }
            try{
                // The id is the text between the first and any second id=, e.g.
                // ...type=qrType.signin&id=42 gives 42; it goes out as key1 with the type as key2.
                String id = json.split("id=")[1];
                LogUtils.i("这是什么啊:"+type);
                LogUtils.i("这是什么啊id:"+id);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.key1,""+id);
                bundle.putString(Constants.key2,""+type);
                bundle.putBoolean("isSigin",isSigin);
                MyARouter.StartARouter("/calvavan/ZxingSecondResultAct",bundle,mAct);
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    //课程跳转区域
    private void SweepJoinCoures(String json) {
        // The scanned text must be a JSON object; any missing field throws into the catch, which
        // only prints the trace.
        if(!TextUtils.isEmpty(json)){
            try{
                JSONObject jsonObject = new JSONObject(json);

                 String course_id =  jsonObject.getString("course_id");
                 String course_name =  jsonObject.getString("course_name");
                 String bcourseId =  jsonObject.getString("bcourseId");
                 String froum_id =  jsonObject.getString("froum_id");
                 String image_url =  jsonObject.getString("image_url");
                // The course id is marked isSweep in SPUtils before the remaining keys are read,
                // so a missing t_old_id or b_old_id leaves the mark stored but opens nothing.
                SPUtils.getInstance().put(course_id,"isSweep");
                String t_old_id =  jsonObject.getString("t_old_id");
                String b_old_id =  jsonObject.getString("b_old_id");

                SPUtils.getInstance().put(Constants_Course.t_old_id,t_old_id);
                SPUtils.getInstance().put(Constants_Course.b_old_id,b_old_id);

                // The course profile fragment receives name, id, bcourseId, image URL and froum_id
                // in that order.
                MyARouter.ARouterCallFM(mAct, "/pelderix/CourseManager","/pelderix/CourseProfileFM",""+course_name,""+course_id,""+bcourseId,image_url,froum_id);
                finish();

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    //资源跳转区域
    private void SweepResource(String json) {
        if(!TextUtils.isEmpty(json)){
            try{
                JSONObject jsonObject = new JSONObject(json);

                String title =  jsonObject.getString("title");
                String mime_type =  jsonObject.getString("mime_type");
                String resource_url =  jsonObject.getString("resource_url");

                // Document, web link, web and ppt types open in the web screen, image in the
                // picture screen, audio and video in the media player; any other mime_type only
                // shows a toast, and a missing key opens nothing.
                if("resourceType.document".equals(mime_type)||"resourceType.weblink".equals(mime_type)||"resourceType.web".equals(mime_type)||"resourceType.ppt".equals(mime_type)){
                    CallWebUi(title,resource_url);
                }else if("resourceType.image".equals(mime_type)){
                    CallImage(title,resource_url);
                }else if("resourceType.audio".equals(mime_type)||"resourceType.video".equals(mime_type)){
                    callVideoUI(title,resource_url);
                }else{
                    ToastUtils.showShort(R.string.tost_show_res_not);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    //进入第二页面的扫描方法
    private void SweepQuizAct(String json,String type) {
        if(!TextUtils.isEmpty(json)){
             // A text without &id= makes split return one element, so index [1] throws inside the
             // try and nothing opens.
             if(json.endsWith("&id=")){//id值为空没有后续路径
                return;
            }
            try{
                String id = json.split("&id=")[1];
                LogUtils.i("这是什么啊:"+type);
                LogUtils.i("这是什么啊id:"+id);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.key1,""+id);
                bundle.putString(Constants.key2,""+type);
                bundle.putBoolean("isSigin",isSigin);
                MyARouter.StartARouter("/calvavan/ZxingSecondResultAct",bundle,mAct);
                finish();

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Read from the launching intent in findView and forwarded to the sign-in and second-result
     * screens.
     */
    boolean isSigin = false;
    private void CallWebUi(String title,String path) {
        Bundle bundle = new Bundle();
        // Only key3 for the address and key4 for the title are set, the same keys callUI,
        // callVideoUI and CallImage use for those values.
        bundle.putString(Constants.key3,""+path);
        bundle.putString(Constants.key4,""+title);
        MyARouter.StartForResultARouter("/app_res/ResWeb2Act",bundle,mAct,1000);
        finish();
    }

    private void callVideoUI(String title,String path) {
        // An empty path only logs and starts nothing.
        if(!TextUtils.isEmpty(path)){
            Bundle build2 = new Bundle();
            build2.putString(Constants.key3,path);
            build2.putString(Constants.key4,title);
            build2.putBoolean("TRANSITION",true);
            // key5 is set to local and TRANSITION to true, the same extras toShowVideo builds for
            // MediaAct; this variant goes through the router with request code 1000.
            build2.putString(Constants.key5,"local");
            MyARouter.StartForResultARouter("/app_media/MediaAct",build2,this,1000);
            finish();
        }else{
            Log.i("wzk","弹框提示地址为空");
        }

    }

    private void CallImage(String title,String path) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.key3,""+path);
        bundle.putString(Constants.key4,""+title);
        MyARouter.StartForResultARouter("/app_res/ResPicturekAct",bundle,mAct,1000);
        finish();
    }

    /**
     * 判断字符串是否全为数字组成
     * @param str 要判断的字符串
     */
    public  boolean isAllNumer(String str){
        // The pattern also matches the empty string, so an empty input returns true; 12345 returns
        // true and 12a5 returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public void showDate(Object object, String... type) {

    }

    /**
     * 播放视频
     *
     * @param path 视频地址
     * @param title 标题
     */
    private void toShowVideo(String path,String title) {

        // Starts MediaAct directly with a fade transition and then finishes; a failure to start is
        // caught and logged, and an empty path only logs.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(this, MediaAct.class);
            Bundle build2 = new Bundle();
            build2.putString(Constants.key3, path);
            build2.putString(Constants.key4,title);
            build2.putBoolean("TRANSITION", true);
            build2.putString(Constants.key5, "local");
            intent.putExtras(build2);
            try{
                if (Build.VERSION.SDK_INT >= 21) {
                    startActivity(intent);
                    overridePendingTransition(android.support.design.R.anim.abc_fade_in,
                            android.support.design.R.anim.abc_fade_out);
                } else {
                    startActivity(intent);
                    overridePendingTransition(android.support.design.R.anim.abc_fade_in,
                            android.support.design.R.anim.abc_fade_out);
                }
                finish();
            }catch (Exception e){
                LogUtils.i("catch = "+e.toString());
            }
        } else {
            LogUtils.i("弹框提示地址为空");
        }
    }

    /**
     * The fields from here to course_id hold what parse1Json takes from one scanned link and what
     * parse1, getPath and callUI read afterwards; they are not reset between parses.
     */
    String item_id = "";
    String fid = "";
    String resource ="";
    String mobile_url = "";
    String key = "";
    String title ="";
    String path = "";
    /**
     * Prefix that marks a desktop login code in analysis; the token is whatever follows it.
     */
    String loginQR = "login=";
    private String task_id = "";
    private String task_ip = "";
    private String code = "";
    private String course_id;

    // 从二维码地址的参数中取出 type、title、course_id 等字段
    private void parse1Json(String json) {
        try {
            if(json.contains("type=")){
                int index = json.indexOf("type=");
                int index22 = json.substring(index,json.length()).indexOf("&");
                key = json.substring(index + 5, index + index22);
            }
            if(json.contains("title=")){
                int index = json.indexOf("title=");
                int index22 = json.substring(index,json.length()).indexOf("&");
                title = json.substring(index + 6, index + index22);
            }

            if(json.contains("course_id=")){
                // course_id takes everything from the marker to the end of the text, including any
                // later parameters; fid below does the same.
                int index = json.indexOf("course_id=");
                course_id = json.substring(index + 10, json.length());
                LogUtils.i("course_id = "+course_id);
            }


            // When mobile_url= is present it also takes the rest of the text and item_id, fid and
            // resource are left as they were; only otherwise are those three read.
            if(json.contains("mobile_url=")){
                int index = json.indexOf("mobile_url=");
                mobile_url = json.substring(index + 11, json.length());
            }
            else{
                if(json.contains("item_id=")){
                    int index = json.indexOf("item_id=");
                    int index22 = json.substring(index,json.length()).indexOf("&");
                    item_id = json.substring(index + 8, index + index22);
                }
                if(json.contains("fid=")){
                    int index = json.indexOf("fid=");
                    fid = json.substring(index + 4, json.length());
                }
                if(json.contains("resource=")){
                    int index = json.indexOf("resource=");
                    int index22 = json.substring(index,json.length()).indexOf("&");
                    resource = json.substring(index + 9, index + index22);
                }
            }
            LogUtils.i(
                    "parse data item_id = " + item_id +
                            " ,,,fid = " + fid +
                            " ,,,resource = " + resource +
                            " ,,,key = " + key +
                            " ,,,title = " + title+
                            " ,,,course_id = " + course_id+
                            "\n+mobile_url = " + mobile_url);
            // parse1 acts on the fields just filled.
            parse1(json);
        } catch (Exception e) {
            LogUtils.i("ScanCharactersActivity parse1Json catch ="+e.toString());
        }
    }

    /**
     * Template filled by getPath with fid, a 1 or 0 resource flag, item_id and the user name,
     * after being appended to the stored site address.
     */
    public String course_res_onclick = "?q=get_file_url/%s&resource=%s&item_id=%s&username=%s";
    /**
     * Values compared with the parsed type parameter, key, in parse1 and with the resource type in
     * parse2.
     */
    public String res_quiz = "quiz";
    public String res_course_url = "course_url";
    public String res_course_page = "course_page";
    public String res_mobile_url = "mobile_url";
    public String res_document = "document";
    public String res_text = "text";
    public String res_material = "material";
    public String res_video_material = "video_material";
    public String res_image_material = "image_material";
    public String res_text_material = "text_material";
    public String res_audio_material = "audio_material";

    private void parse1(String json) {
        // Username and token suffix, added only when mobile_url's host matches a stored site
        // address.
        String temp = "&username="+User.getInstance().getName()+"&token="+User.getInstance().getToken();
        // Quiz, course page and link-like types open mobile_url in the web screen; text only logs;
        // material types first need the scanned link's address part to belong to the stored
        // domain.
        if(res_quiz.equals(key) ||res_course_url.equals(key)||res_course_page.equals(key)||res_mobile_url.equals(key)||res_document.equals(key)){
            path = isMajorHost(mobile_url) ? mobile_url+temp : mobile_url;
            CallWebUi(title,path);

        }else if(res_text.equals(key)){
            LogUtils.i("33333="+mobile_url);
        }else if(res_material.equals(key)||res_video_material.equals(key)||res_image_material.equals(key)||res_text_material.equals(key)||res_audio_material.equals(key)){
            String url = SPUtils.getInstance().getString("seachhome_domain_name");
            if(TextUtils.isEmpty(json)){
                ToastUtils.showShort("此二维码所展示的资源不是本专业所有的！");
            }else if(!url.contains(json.split("/\\?")[0])){
                ToastUtils.showShort("此二维码所展示的资源不是本专业所有的！");
            }else{
                getResState1(title,getPath());
            }

        }
    }
    private boolean isMajorHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] bases = {SPUtils.getInstance().getString("seachhome_domain_name"),
                SPUtils.getInstance().getString("seachhome_webaddress")};
        for (String base : bases) {
            if (!TextUtils.isEmpty(base)) {
                String baseHost = Uri.parse(base.trim()).getHost();
                if (baseHost != null && baseHost.equalsIgnoreCase(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String res_audio = "audio";
    public String res_video = "video";
    public String res_image = "image";
    public String res_tiny_course_video = "tiny_course_video";

    private String getPath() {
        // These locals shadow the fields of the same names.
        String default_major_url = SPUtils.getInstance().getString("seachhome_domain_name");
        String name = SPUtils.getInstance().getString(Constants_User.user);
        // The path field is overwritten with the unformatted template joined to the stored
        // address.
        path = default_major_url + course_res_onclick;
        String url3 = String.format(path, fid,"1".equals(resource)?"1" : "0"  , item_id, name);
        LogUtils.i("点击的item 的 URL="+url3);
        return url3;
    }



    public void getResState1(String title,String path) {
        // Posting through text22 starts the request from the main thread's queue; the call is
        // subscribed on the io scheduler and observed on the main thread, so parse2 and the error
        // path both run on the main thread.
        text22.post(new Runnable() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void run() {
                Retrofit0.getRetrofit().create(ApiService.class).getResState1(path)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Res2Data>() {
                            @Override
                            public void accept(Res2Data model) {
                                parse2(title,model);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A failed lookup still opens the web screen, with an empty
                                // address.
                                CallWebUi(title,"");
                                Log.i("wzk","LoginAct login2 " +throwable.toString());
                            }
                        });
            }
        });

    }

    private void parse2(String title,Res2Data model) {
        // HTML resources open html_url in the web screen even when it is empty, only the log
        // differs; audio, video and their material variants play url in MediaAct; images and all
        // other types open html_url in the web screen.
        if(model.isHtml()){//直接用网页加载html

            if(!TextUtils.isEmpty(model.getHtml_url())){
                CallWebUi(title,model.getHtml_url());
                LogUtils.i("4-1,直接用"+model.getHtml_url());
            }else{
                LogUtils.i("弹框提示  4-1,该资源尚未转码");
                CallWebUi(title,model.getHtml_url());
            }


        }else if(res_audio.equals(model.getType()) || res_video.equals(model.getType())|| res_tiny_course_video.equals(model.getType())
                || res_video_material.equals(model.getType())||res_audio_material.equals(model.getType())){//跳转到视频专用播放Mediaact
            toShowVideo(model.getUrl(),title);
            LogUtils.i("4-2,音视频资源"+model.getUrl());
        }else if(res_image.equals(model.getType())){
            LogUtils.i("4-3,图片资源"+model.getUrl());
            CallWebUi(title,model.getHtml_url());
        }else{
            CallWebUi(title,model.getHtml_url());
        }
    }
}
