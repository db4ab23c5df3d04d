/*
 * Drives the profile screens: it posts the edited profile as a form, uploads a picture as
 * multipart data, resets the login name with a hashed password, and loads the personal record and
 * the union list. Every request runs on the io scheduler and answers on the main thread. Results
 * go to the view through iView.showDate with a string tag that tells the view which call replied:
 * "updaeButton", "0", "0011" or "900". The inherited multipleStatusView is shared by all calls and
 * is switched back to content when a reply or an error arrives. Network failures of the profile
 * update and of the name reset also clear the isDoubleItem flag.
 */
package app_my.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import app_my.api.ApiService;
import app_my.api.Retrofit20;
import app_my.module.ImageData;
import app_my.module.UnionData;
import app_my.ui.LeaguerStuInfoAct;
import app_my.ui.MineSettingFM;
import app_my.ui.UpdateUserNameFM;

import arouter.RestLoginUtls;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.model.CommModel;
import com.mimerio.basicres.model.info.StuInfoData;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.utils.commconstants.Constants_User;
import com.mimerio.basicres.weigst.pic.BitmapUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LeaguerPresenter extends BasePresenter<ICommIView> {
    /**
     * Starts true. Inside this class only the error handlers of UpdataInfo and setUpdateUserName
     * change it, always to false, so after one of those requests fails it stays false until a
     * caller sets it again with setDoubleItem.
     */
    boolean isDoubleItem = true;

    public LeaguerPresenter(Context content, ICommIView iView) {
        super(content, iView);
    }

    public void setDoubleItem(boolean isDouble) {
        this.isDoubleItem = isDouble;
    }

    public boolean getDoubleItem() {
        return isDoubleItem;
    }

    /**
     * 修改个人信息
     */
    public void UpdataInfo(String nick_name, String gender_str, String mobilePhone_str, String email_str, String type,
            String school_id, String professional_id, String major_id, String student_id, String url_iamge, String year,
            String qianming, String company_str, String union_id, String studentType, String birthday, String province,
            String city) {

        // Token and user id come from the User singleton at call time. The form's project_id field
        // is filled from the union_id argument.
        String token = User.getInstance().getToken();
        String project_id = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList token " + token);
        LogUtils.i("getCourseList userId " + userId);
        LogUtils.i("getCourseList pet_name " + nick_name);
        LogUtils.i("getCourseList gender " + gender_str);
        LogUtils.i("getCourseList mobilephone " + mobilePhone_str);
        LogUtils.i("getCourseList email " + email_str);
        LogUtils.i("getCourseList type " + type);
        LogUtils.i("getCourseList school_id " + school_id);
        LogUtils.i("getCourseList department_id " + professional_id);
        LogUtils.i("getCourseList major_id " + major_id);
        LogUtils.i("getCourseList student_no " + student_id);
        LogUtils.i("getCourseList url_image " + url_iamge);
        LogUtils.i("getCourseList year " + year);
        LogUtils.i("getCourseList company " + company_str);
        LogUtils.i("getCourseList project_id " + union_id);
        LogUtils.i("getCourseList project_id" + studentType);

        RequestBody boby;
        // The two bodies differ only in url_image: when url_iamge is null or empty the field is
        // left out entirely instead of being sent blank. Every other argument goes into the form
        // as given, and OkHttp's FormBody.Builder cannot encode a null name or value, so callers
        // should pass empty strings for unknown fields.
        if (TextUtils.isEmpty(url_iamge)) {
            boby = new FormBody.Builder()
                    .add("token", token)
                    .add("userId", "" + userId)
                    .add("pet_name", nick_name)
                    .add("gender", gender_str)
                    .add("mobilephone", mobilePhone_str)
                    .add("email", email_str)
                    .add("type", type)
                    .add("school_id", school_id)
                    .add("department_id", professional_id)
                    .add("major_id", major_id)
                    .add("student_no", student_id)
                    .add("year", year)
                    .add("company", company_str)
                    .add("project_id", union_id)
                    .add("studentType", studentType)
                    .add("birthday", birthday)
                    .add("province", province)
                    .add("city", city)
                    .build();
        } else {
            LogUtils.i("getCourseList project_id图片地址" + url_iamge);

            boby = new FormBody.Builder()
                    .add("token", token)
                    .add("userId", "" + userId)
                    .add("pet_name", nick_name)
                    .add("gender", gender_str)
                    .add("mobilephone", mobilePhone_str)
                    .add("email", email_str)
                    .add("type", type)
                    .add("school_id", school_id)
                    .add("department_id", professional_id)
                    .add("major_id", major_id)
                    .add("student_no", student_id)
                    .add("url_image", url_iamge)
                    .add("year", year)
                    .add("company", company_str)
                    .add("project_id", union_id)
                    .add("studentType", studentType)

                    .add("birthday", birthday)
                    .add("province", province)
                    .add("city", city)
                    .build();
        }

        // Retrofit0 builds the service. subscribeOn(io) keeps the request off the UI thread, and
        // observeOn(mainThread) lets both consumers touch views and show toasts.
        Retrofit0.getRetrofit().create(ApiService.class).UpdataInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(@NonNull CommModel mainStudent3) throws Exception {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>修改个人信息" + mainStudent3.getCode());

                        // The status view is restored before the code check, so the loading state
                        // ends whether or not the server accepted the change.
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // Only a code of exactly "200" counts as success, and local preferences
                        // are written only then, so a rejected update leaves the cached type,
                        // nickname and picture as they were. The edit_user event and the view
                        // callback fire before those preferences are written.
                        if ("200".equals(mainStudent3.getCode())) {
                            ToastUtils.showLong("修改成功!");
                            UpdataInfoRxBus();
                            iView.showDate(mainStudent3, "updaeButton");
                            SPUtils.getInstance().put(Constants_User.type, "" + type);
                            SPUtils.getInstance().put(Constants_User.pet_name, nick_name);
                            // The picture path is cached only when one was sent, so an update
                            // without a new picture keeps the previously stored value.
                            if (!TextUtils.isEmpty(url_iamge)) {
                                SPUtils.getInstance().put(Constants_User.url_iamge, url_iamge);//更新图片
                            }
                            // Closes the info screen through its static mAct reference. That
                            // reference is dereferenced without a null check, so it has to be set
                            // when this reply arrives.
                            LeaguerStuInfoAct.mAct.finish();
                        } else {
                            ToastUtils.showLong(mainStudent3.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.i("MainStudentPresenter SaveCourseEvaluate error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // The flag is cleared before the inherited error handler runs, so anything
                        // error() triggers already sees it as false.
                        setDoubleItem(false);
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 通知用户信息已修改
     */
    private void UpdataInfoRxBus() {
        // Shared by UpdataInfo and setUpdateUserName: it posts an RxEvent carrying
        // Constants_Rxbus.edit_user, which any RxBus subscriber for that key receives.
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.edit_user));
    }

    /**
     * The path is not checked here. RequestBody.create reads the file only when the body is
     * written on the io thread, so a missing or unreadable file ends in the error consumer rather
     * than throwing from this method.
     */
    public void updateImage(String file_path) {
        File file = new File(file_path);

        RequestBody mFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named "files" and carries the file's own name; for example, a path ending in
        // avatar.jpg is uploaded with filename avatar.jpg.
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("files", file.getName(), mFile);
        // Uploads go through the separate Retrofit20 client rather than Retrofit0.
        Retrofit20.getUPDate().UpdataImage(mBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImageData>() {
                    @Override
                    public void accept(@NonNull ImageData CourseNoteAuto) throws Exception {
                        LogUtils.i("updateImage" + CourseNoteAuto.getCode());
                        LogUtils.i("updateImage" + CourseNoteAuto.getMsg());
                        if (null != CourseNoteAuto) {
                            // On "200" the view receives only the data payload, with tag "0".
                            // UnionSetData uses the same tag, so the view must tell the two apart
                            // by the payload's type. Any other code shows the server message and
                            // deletes the Constants.path.picture directory, exactly as the error
                            // path does.
                            if ("200".equals(CourseNoteAuto.getCode())) {
                                iView.showDate(CourseNoteAuto.getData(), "0");
                            } else {
                                ToastUtils.showShort(CourseNoteAuto.getMsg());
                                BitmapUtils.deleteDir(Constants.path.picture);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures go to fileError instead of the inherited error(), so only the
                        // connection-type messages it recognises produce a toast.
                        fileError(throwable.toString());
                        BitmapUtils.deleteDir(Constants.path.picture);
                    }

                });
    }

    /**
     * 错误信息提示
     */
    private void fileError(String throwable) {
        // Matches substrings of throwable.toString(). Connection failures, SocketTimeoutException,
        // any message containing "500" and ProtocolException all restore the content view and show
        // the same timeout toast; every other message is only logged. For example,
        // "java.net.SocketTimeoutException: timeout" takes the first branch, and so does any text
        // containing the digits 500 such as a port 5000. An UnknownHostException shows nothing to
        // the user.
        LogUtils.i(" CourseMainNoteAddAct NewNotePresenter err" + throwable);
        if (throwable.contains("Failed to connect to") || throwable.contains("SocketTimeoutException") || throwable.contains("500")) {
            if (multipleStatusView != null) {
                multipleStatusView.showContent();
            }
            ToastUtils.showShort("服务器连接超时！");

        } else if (throwable.contains("java.net.ProtocolException")) {
            if (multipleStatusView != null) {
                multipleStatusView.showContent();
            }
            ToastUtils.showShort("服务器连接超时！");
        }
    }

    /**
     * 权限申请
     */
    @Override
    public void permissions(AppCompatActivity act) {
        // Runtime permissions exist from API 23; on older systems the method does nothing. The
        // loop stops at the first permission not yet granted and requests the whole array at once
        // with code 101. So if CAMERA is granted but storage is not, all three are requested and
        // the system prompts only for the missing ones. The answer arrives in the activity's
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限申请
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            for (String str : permissions) {
                if (act.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    act.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
        }
    }

    /**
     * 权限申请
     */
    @Override
    public void permissions2(AppCompatActivity act) {
        // Same flow without RECORD_AUDIO. It uses the same request code 101, so the activity's
        // result handler cannot tell the two requests apart by code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//权限申请
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String str : permissions) {
                if (act.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    act.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    return;
                }
            }
        }
    }

    /**
     * 重置用户名
     */

    public void setUpdateUserName(String name_user, String password) {

        // Only the username, the password hash and userId are sent. The token read here only feeds
        // the log lines.
        String token = User.getInstance().getToken();
        String project_id = SPUtils.getInstance().getString(Constants_Course.project_id);
        String userId = User.getInstance().getUid();
        LogUtils.i("getCourseList token " + token);
        LogUtils.i("getCourseList userId " + userId);

        RequestBody boby = new FormBody.Builder()
                .add("username", name_user)
                .add("password", EncryptUtils.encryptMD5ToString(password).toLowerCase())
                .add("userId", userId)
                .build();

        Retrofit0.getRetrofit().create(ApiService.class).setUpdateUserName(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommModel>() {
                    @Override
                    public void accept(@NonNull CommModel mainStudent3) throws Exception {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>重置用户名" + mainStudent3.getCode());
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>MSG" + mainStudent3.getMsg());

                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // On success the new name is cached under Constants_User.username before
                        // the edit_user event is posted. The name screen's static mAct is then
                        // finished without a check, so it must be set. MineSettingFM.mAct is
                        // closed only if present.
                        if ("200".equals(mainStudent3.getCode())) {
                            SPUtils.getInstance().put(Constants_User.username, name_user);
                            ToastUtils.showLong("重置成功!");
                            UpdataInfoRxBus();
                            UpdateUserNameFM.mAct.finish();
                            if (null != MineSettingFM.mAct) {
                                MineSettingFM.mAct.finish();
                            }
                        } else {
                            ToastUtils.showShort(mainStudent3.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.i("MainStudentPresenter SaveCourseEvaluate error = " + throwable.toString());
                        if (multipleStatusView != null) {
                            multipleStatusView.showContent();
                        }
                        // Same failure handling as UpdataInfo, including clearing isDoubleItem
                        // before calling error().
                        setDoubleItem(false);
                        error(throwable.toString());
                    }
                });
    }

    /**
     * 个人信息接口
     */
    public void getMyInfo(String userId) {
        // The userId argument is what goes into the form. The logged-in uid read from User appears
        // only in the log line, and token_id is the same token fetched a second time.
        String token = User.getInstance().getToken();
        String project_id = SPUtils.getInstance().getString(Constants_Course.project_id);
        String _userID = User.getInstance().getUid();
        String token_id = User.getInstance().getToken();
        LogUtils.i("获取个人信息getCourseList token " + token_id + " projectId " + project_id + " userId " + _userID);
        RequestBody boby = new FormBody.Builder()
                .add("token", token_id)
                .add("projectId", project_id)
                .add("userId", "" + userId)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).getMyInfo(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StuInfoData>() {
                    @Override
                    public void accept(@NonNull StuInfoData mainStudent) throws Exception {
                        LogUtils.i("getCourseStudents getCode " + mainStudent.getCode());
                        // Always passes page 1, so in infoSetData a "404" reply falls through to
                        // the final else and reaches error() with the server message.
                        infoSetData(mainStudent, 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getMyInfo error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * Turns the single DataBean of a "200" reply into a one-element list and delivers it with tag
     * "0011". When a status view exists, both the delivery and the switch to content are posted on
     * that view 1000 ms later. Without a status view the list is delivered at once.
     */
    private void infoSetData(StuInfoData model, int pageNo) {
        List<StuInfoData.DataBean> array = new ArrayList<>();
        LogUtils.i("getCourseStudents getCode " + model.getCode());
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData() == null) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无相关数据");
                        }
                    } else {
                        LogUtils.i("getCourseStudents getCode 11111");
                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    array.add(model.getData());
                                    iView.showDate(array, "0011");
                                    multipleStatusView.showContent();
                                }
                            }, 1000);
                        } else {
                            array.add(model.getData());
                            iView.showDate(array, "0011");
                        }
                    }
                }
            } else if (model.getCode().equals("404") && pageNo > 1) {
                List<StuInfoData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0011");
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
            } else if (model.getCode().equals("900")) {
                // Code "900" first gives the view an empty string under tag "900", then hands
                // mContent to RestLoginUtls, which sends the user to the login flow.
                iView.showDate("", "900");
                if (multipleStatusView != null) {
                    multipleStatusView.showContent();
                }
                RestLoginUtls.getInstance().goToLogin(mContent);
            } else {
                error(model.getMsg());
            }
        }
    }

    /**
     * 联盟列表接口
     */
    public void getUnion() {
        // The union list request carries only the token.
        String token = User.getInstance().getToken();
        LogUtils.i("获取联盟列表token + " + token);
        RequestBody boby = new FormBody.Builder()
                .add("token", token)
                .build();
        Retrofit0.getRetrofit().create(ApiService.class).getUnion(boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UnionData>() {
                    @Override
                    public void accept(@NonNull UnionData mainStudent) throws Exception {
                        LogUtils.i("getCourseStudents getCode " + mainStudent.getCode());
                        // Passes page 1, so a "404" reply takes the second 404 branch of
                        // UnionSetData rather than the first.
                        UnionSetData(mainStudent, 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.i("CourseListPresenter getMyInfo error = " + throwable.toString());
                        error(throwable.toString());
                    }
                });
    }

    /**
     * A "200" reply with a non-empty list is delivered with tag "0", after 100 ms when a status
     * view exists. A "200" reply with an empty list only shows the empty state and never calls the
     * view, and a "200" reply with a null list does nothing. Example: code "404" with pageNo 1
     * skips the pageNo > 1 branch, calls error("暂无数据") and still hands the view an empty list.
     */
    private void UnionSetData(UnionData model, int pageNo) {
        LogUtils.i("??????????>>>对对对" + (model.getData() == null ? 0 : model.getData().size()));
        if (model != null) {
            if (model.getCode().equals("200")) {
                if (model.getData() != null) {
                    if (model.getData().size() == 0) {
                        if (multipleStatusView != null) {
                            multipleStatusView.showError("暂无数据");
                        }
                    } else {//正常

                        if (multipleStatusView != null) {
                            multipleStatusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iView.showDate(model.getData(), "0");
                                    multipleStatusView.showContent();
                                }
                            }, 100);
                        } else {
                            iView.showDate(model.getData(), "0");
                        }
                    }
                }
            } else if (model.getCode().equals("404") && pageNo > 1) {
                List<UnionData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else if (model.getCode().equals("404")) {
                error("暂无数据");
                List<UnionData.DataBean> tempList = new ArrayList<>();
                iView.showDate(tempList, "0");
            } else {
                error(model.getMsg());
            }
        }
    }
}
