/*
 * Keeps the signed-in user's profile in the default SPUtils key-value store, using the keys in
 * Constants_User, and reads it back through one shared User object. setUser writes the whole
 * profile at login, the getters read single values, and isLogin and isInFoPerfect judge the stored
 * values. cleanInfo wipes the store but writes back a fixed set of device, app and session keys.
 * openApp counts launches and keeps a set of session ids that survives cleanInfo.
 */
package com.mimerio.basicres.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.commconstants.Constants_User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps no profile fields; each getter reads the store on every call, so what setUser writes or
 * cleanInfo removes is seen at once.
 */
public class User {
    private static User instance;

    public static User getInstance() {
        // Creates the instance on first use; the lock is taken only while it is still null, and
        // the second check stops two racing threads from each building one.
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }
        return instance;
    }

    public String getName() {
        return SPUtils.getInstance().getString(Constants_User.user);
    }

    public String getNickName() {
        return SPUtils.getInstance().getString(Constants_User.pet_name);
    }

    /**
     * The password's MD5 (lower case), as the server checks it; the password itself is not kept.
     */
    public String getPass() {
        return SPUtils.getInstance().getString(Constants_User.pass);
    }

    public String getToken() {
        return SPUtils.getInstance().getString(Constants_User.token);
    }

    public String getUid() {
        return SPUtils.getInstance().getString(Constants_User.uid);
    }

    public String getUserImg() {
        return SPUtils.getInstance().getString(Constants_User.url_iamge);
    }

    public String getOld_id() {
        return SPUtils.getInstance().getString(Constants_User.user_old_id);
    }

    public String getPhon() {
        // Gives an empty string when no phone number is stored.
        return SPUtils.getInstance().getString(Constants_User.mobilephone, "");
    }

    /**
     * 如果有一个没登陆成功就为没登陆状态
     *
     * @return
     */
    public boolean isLogin() {
        // Needs a non-empty user name plus at least one of pass or token; for example name "a",
        // pass "" and token "t" gives true, while an empty name gives false whatever the others
        // hold.
        boolean login = true;
        String resUser = getName();
        String resPass = getPass();
        String resToken = getToken();
        if (!TextUtils.isEmpty(resUser)) {
            if (TextUtils.isEmpty(resPass) && TextUtils.isEmpty(resToken)) {
                login = false;
            }
        } else {
            login = false;
        }
        return login;
    }

    /**
     * 是否完善信息
     *
     * @return
     */
    public boolean isInFoPerfect() {
        String schoolId = SPUtils.getInstance().getString(Constants_User.school_id, "");
        String majorId = SPUtils.getInstance().getString(Constants_User.major_id, "");
        String petName = SPUtils.getInstance().getString(Constants_User.pet_name, "");
        String type = SPUtils.getInstance().getString(Constants_User.type, "");
        // Only the student type must have school, major and nickname; any other type, or no stored
        // type, counts as complete.
        if (type.equals("userType.student")) {
            if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(majorId) || TextUtils.isEmpty(petName)) {
                return false;
            }
        }
        return true;


    }

    public List<Float> getChars() {
        List<Float> listChars = new ArrayList<>();

        return listChars;
    }

    /**
     * 获取schoolId
     *
     * @return
     */
    public String getSchoolId() {
        return SPUtils.getInstance().getString(Constants_User.school_id, "");
    }

    /**
     * 清除用户的登陆信息
     */
    public void cleanInfo() {
        // Each value to keep is read before the clear below, since after it they would all be
        // gone.
        String push_token = SPUtils.getInstance().getString(Constants.push_token);
        String device_id = SPUtils.getInstance().getString(Constants.device_id);
        String userNmae = SPUtils.getInstance().getString(Constants_User.user);
        int aop_count = SPUtils.getInstance().getInt("aop_count");
        Set<String> aop_all_versions = SPUtils.getInstance().getStringSet("aop_all_versions");
        String aop_current_version = SPUtils.getInstance().getString("aop_current_version");
        Long aop_current_time = SPUtils.getInstance().getLong("aop_current_time");
        boolean isSplashAct = SPUtils.getInstance().getBoolean("SplashAct");
        boolean isYM = SPUtils.getInstance().getBoolean("isYM");
        String ip = SPUtils.getInstance().getString("seachhome_domain_name");
        String updataIp = SPUtils.getInstance().getString("seachhome_domain_name_updata");
        boolean isFirstInApp = SPUtils.getInstance().getBoolean("isFirstInApp");
        String schoolname = SPUtils.getInstance().getString("seachhome_schoolname");
        String forum_id = SPUtils.getInstance().getString("seachhome_bbs_id");
        String seachhome_school_id = SPUtils.getInstance().getString("seachhome_school_id");
        String noctioncode = SPUtils.getInstance().getString("noctioncode");
        String seachhome_webaddress = SPUtils.getInstance().getString("seachhome_webaddress");

        // Removes every key in the default store, profile and token included.
        SPUtils.getInstance().clear();

        SPUtils.getInstance().put(Constants.push_token,push_token);
        SPUtils.getInstance().put(Constants.device_id,device_id);
        // The user name survives while pass and token do not, so isLogin returns false after this
        // call.
        SPUtils.getInstance().put(Constants_User.user,userNmae);
        SPUtils.getInstance().put("aop_count",aop_count);
        SPUtils.getInstance().put("aop_all_versions",aop_all_versions);
        SPUtils.getInstance().put("aop_current_version",aop_current_version);
        // Values read here are written back with the same types so that openApp can keep counting
        // launches and sessions across a logout.
        SPUtils.getInstance().put("aop_current_time",aop_current_time.longValue());
        SPUtils.getInstance().put("isYM",isYM);
        SPUtils.getInstance().put("seachhome_domain_name",ip);
        SPUtils.getInstance().put("seachhome_domain_name_updata",updataIp);
        SPUtils.getInstance().put("isFirstInApp",isFirstInApp);
        SPUtils.getInstance().put("seachhome_bbs_id",forum_id);
        SPUtils.getInstance().put("seachhome_schoolname",schoolname);
        SPUtils.getInstance().put("seachhome_school_id",seachhome_school_id);
        SPUtils.getInstance().put("noctioncode",noctioncode);
        SPUtils.getInstance().put("SplashAct",isSplashAct);
        SPUtils.getInstance().put("seachhome_webaddress",seachhome_webaddress);
    }

    /**
     * 保存登陆用户的信息
     *
     * @param uid
     * @param id
     * @param pet_name
     * @param type
     * @param school_id
     * @param department_id
     * @param token
     * @param user
     * @param pass
     * @param url_iamge
     */
    public void setUser(String uid, String username, String id, String pet_name, String mobilephone, String type, String school_id, String department_id, String major_id, String token, String user, String pass, String url_iamge, String my_project_id, String class_id, String role_name, String user_old_id, String major_name, String student_no) {

        // Prefixing "" turns a null argument into the text "null", which is non-empty when read
        // back.
        SPUtils.getInstance().put(Constants_User.uid, "" + uid);
        SPUtils.getInstance().put(Constants_User.username, "" + username);
        SPUtils.getInstance().put(Constants_User.id, "" + id);
        SPUtils.getInstance().put(Constants_User.pet_name, "" + pet_name);
        SPUtils.getInstance().put(Constants_User.mobilephone, "" + mobilephone);
        SPUtils.getInstance().put(Constants_User.type, "" + type);
        SPUtils.getInstance().put(Constants_User.school_id, "" + school_id);
        SPUtils.getInstance().put(Constants_User.department_id, "" + department_id);
        SPUtils.getInstance().put(Constants_User.major_id, "" + major_id);
        SPUtils.getInstance().put(Constants_User.token, "" + token);
        SPUtils.getInstance().put(Constants_User.user, "" + user);
        // An empty or null password is stored as an empty string instead of being hashed.
        SPUtils.getInstance().put(Constants_User.pass, TextUtils.isEmpty(pass) ? "" : EncryptUtils.encryptMD5ToString(pass).toLowerCase());
        SPUtils.getInstance().put(Constants_User.url_iamge, "" + url_iamge);
        SPUtils.getInstance().put(Constants_User.my_project_id, "" + my_project_id);
        SPUtils.getInstance().put(Constants_User.my_class_id, "" + class_id);
        SPUtils.getInstance().put(Constants_User.role_name, "" + role_name);
        SPUtils.getInstance().put(Constants_User.user_old_id, "" + user_old_id);
        SPUtils.getInstance().put(Constants_User.major_name, "" + major_name);
        SPUtils.getInstance().put(Constants_User.student_no, "" + student_no);
        LogUtils.i("login saveUser getOld_id保存的 " + user_old_id);
    }


    public void openApp() {
        if (this.isLogin()) {
            this.getUid();
        }

        SPUtils csp = SPUtils.getInstance();

        // Times are kept in seconds, so the stored aop_current_time is in seconds too.
        long current_time = System.currentTimeMillis() / 1000;

        int aop_count = csp.getInt("aop_count", 0);
        // Counts every call, so the count is a launch number that goes into each new session id.
        ++aop_count;

        Set<String> aop_sets = new HashSet<String>();
        aop_sets = csp.getStringSet("aop_all_versions", aop_sets);

        String aop_current_version = csp.getString("aop_current_version", "");
        // On the first launch, or after the store lost the key, a session id of the form
        // seconds_count is started and added to the set of all ids.
        if (TextUtils.isEmpty(aop_current_version)) {
            aop_current_version = current_time + "_" + aop_count;

            aop_sets.add(aop_current_version);

        }

        long aop_current_time = csp.getLong("aop_current_time", 0);
        // Starts a new session when the last call was more than 30 minutes ago (1800000 ms); for
        // example, last 1000 s and now 3000 s gives 2000000 > 1800000. A stored time of 0 skips
        // this check.
        if (aop_current_time != 0 && (current_time - aop_current_time) * 1000 > 1800000) {
            aop_current_version = current_time + "_" + aop_count;
            aop_sets.add(aop_current_version);
        }

        csp.put("aop_count", aop_count);
        csp.put("aop_all_versions", aop_sets);
        csp.put("aop_current_version", aop_current_version);
        // The time is saved on every call, so the 30-minute gap runs from the previous openApp,
        // not from the start of the session.
        csp.put("aop_current_time", current_time);

        Log.i("aop", "aopMap aop_count = " + aop_count + ",,aopVersions = " + aop_sets.size() + ",,appVersion = " + aop_current_version);

    }
}
