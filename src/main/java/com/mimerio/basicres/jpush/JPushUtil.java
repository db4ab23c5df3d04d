/*
 * Static helpers that read identifiers for push registration and device reporting: the app key
 * from manifest meta-data, the JPush registration id, the version name, the IMEI and ANDROID_ID.
 * Lookups that can fail catch the error, log it through LogUtils and return null or a fallback
 * supplied by the caller instead of throwing.
 */
package com.mimerio.basicres.jpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送相关的设备信息: AppKey、Registration ID、版本号、IMEI、设备 ID。
 */
public class JPushUtil {

    public static final String KEY_APP_KEY = "JPUSH_APPKEY";

    /**
     * 取 AndroidManifest 里 meta-data JPUSH_APPKEY 的值,没有配置时返回 null。
     */
    public static String getAppKey(Context context) {
        // Stays null when the manifest has no meta-data or no entry with this key.
        String appKey = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                // Bundle.getString returns null when the meta-data value was stored as a
                // non-string, such as a purely numeric value.
                appKey = metaData.getString(KEY_APP_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getAppKey " + e.toString());
        }
        return appKey;
    }

    /**
     * 极光分配给本机的 Registration ID,注册成功之前为空串。
     */
    public static String getRegistrationID(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * 应用的 versionName,取不到时返回 null。
     */
    public static String GetVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("GetVersion " + e.toString());
            return null;
        }
    }

    /**
     * 设备 IMEI;取不到(没有权限或系统不再开放)时返回传入的 imei。
     */
    public static String getImei(Context context, String imei) {
        String ret = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException when the needed phone permission is missing or
            // the system no longer exposes the IMEI. The broad catch covers that case and a null
            // manager.
            ret = telephonyManager.getDeviceId();
        } catch (Exception e) {
            LogUtils.e("getImei " + e.toString());
        }
        // A null and an empty result both fall back to the imei argument, which may itself be
        // null.
        if (TextUtils.isEmpty(ret)) {
            return imei;
        }
        return ret;
    }

    /**
     * 设备 ID:系统的 ANDROID_ID。
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
