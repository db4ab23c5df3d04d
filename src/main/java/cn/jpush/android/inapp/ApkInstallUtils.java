package cn.jpush.android.inapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.config.SdkConfig;
import cn.jpush.android.log.Logger;
import cn.jpush.android.report.StatusReporter;
import cn.jpush.android.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkInstallUtils {

    /**
     * Set by installApk and read by both private install paths for every status report they send.
     */
    private static String msgId = "";

    private static boolean installApkLegacy(Context context, String filePath) {
        boolean success = false;
        JSONObject messageJson = new JSONObject();
        try {
            File file = new File(filePath);
            String[] command = {"chmod", "644", file.toString()};
            new ProcessBuilder(command).start();
            if (Uri.fromFile(file) == null) {
                Logger.warn("InAppAIUtils", "startInstall fromFile uri is null");
                StatusReporter.report(context, msgId, 1457, 0);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                // The data URI is built from the raw filePath string, not from the Uri checked
                // above.
                intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                StatusReporter.report(context, msgId, 1458, 0);
                success = true;
            }
        } catch (Throwable e) {
            Logger.warn("InAppAIUtils", "[startInstall] error, " + e.getMessage());
            try {
                messageJson.put("install_errMsg", e.getMessage());
            } catch (Throwable e2) {
            }
            StatusReporter.reportWithExtra(context, msgId, 1459, "", 0, "", messageJson);
        }
        return success;
    }

    /**
     * Returns 0 below API 24, and also on API 24–25 when SdkConfig.useRuntimeInstallCheck is set,
     * because the runtime check needs API 26. With the flag off, it returns 1280 or 1281 depending
     * on whether AppUtils.hasPermission reports REQUEST_INSTALL_PACKAGES. With the flag on and API
     * 26 or above, it asks the PackageManager whether the user allowed unknown-source installs
     * (1286 yes, 1285 no). Example: API 25 with the flag set returns 0.
     */
    public static int getInstallPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            if (!SdkConfig.useRuntimeInstallCheck) {
                boolean flag = AppUtils.hasPermission(context, "android.permission.REQUEST_INSTALL_PACKAGES");
                if (!flag) {
                    return 1281;
                }
                return 1280;
            } else if (Build.VERSION.SDK_INT >= 26) {
                // A null context or a thrown exception leaves this false, so the result falls to
                // 1285.
                boolean canRequestInstall = false;
                if (context != null) {
                    try {
                        canRequestInstall = context.getPackageManager().canRequestPackageInstalls();
                        if (!canRequestInstall) {
                            Logger.warn("InAppAIUtils", "user not grant the permission of installing app from unknown source");
                        } else {
                            Logger.debug("InAppAIUtils", "user grant the permission of installing app from unknown source");
                        }
                    } catch (Throwable th) {
                        Logger.warn("InAppAIUtils", "get can request package install failed, sdk version: " + Build.VERSION.SDK_INT + ", error: " + th.getMessage());
                    }
                }
                if (!canRequestInstall) {
                    return 1285;
                }
                return 1286;
            }
        }
        return 0;
    }

    public static boolean installApk(Context context, String filePath, String messageId) {
        ApkInstallUtils.msgId = messageId;
        if (Build.VERSION.SDK_INT >= 29 || (Build.VERSION.SDK_INT >= 24 && context.getApplicationInfo().targetSdkVersion >= 24)) {
            return installByFileProvider(context, filePath);
        }
        return installApkLegacy(context, filePath);
    }

    /**
     * Returns 1275 when an activity was started for apkPath and 1274 otherwise. A null context
     * gives 1274, and so does an empty path, which skips both attempts without throwing.
     */
    public static int installByWeb(Context context, String apkPath, String messageId) {
        boolean success = false;
        if (context != null) {
            try {
                if (!TextUtils.isEmpty(apkPath)) {
                    if (!AppUtils.isPackageInstalled(context, "com.android.browser")) {
                        Logger.info("InAppAIUtils", "install apk not found com.android.browser,user will choose other browser");
                        // Throwing here sends control to the fallback in the catch block rather
                        // than failing outright.
                        throw new Throwable("not found com.android.browser,user will choose other browser");
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(apkPath));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    intent.putExtra("infoProvider", "JPush");
                    context.startActivity(intent);
                    success = true;
                }
            } catch (Throwable th) {
                try {
                    // The fallback lets AppUtils.parseIntent build an intent from the same string,
                    // with no fixed target component.
                    Intent i = AppUtils.parseIntent(apkPath, 0);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("infoProvider", "JPush");
                    context.startActivity(i);
                    success = true;
                } catch (Throwable ex) {
                    Logger.warn("InAppAIUtils", "[installByWeb] start install apk fail by web error:" + ex.getMessage());
                }
            }
        }
        if (success) {
            return 1275;
        }
        return 1274;
    }

    private static boolean installByFileProvider(Context context, String filePath) {
        boolean success = false;
        try {
            Uri apkUri = FileUriHelper.getUri(context, new File(filePath));
            if (apkUri == null) {
                Logger.warn("InAppAIUtils", "startInstallN apkUri is null");
                StatusReporter.report(context, msgId, 1452, 0);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                boolean resolved = false;
                // Checking resolveActivity first means a device with no matching installer gets a
                // failure report instead of an exception from startActivity.
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    resolved = true;
                }
                if (resolved) {
                    context.startActivity(intent);
                    Logger.debug("InAppAIUtils", "startInstallN success");
                } else {
                    Logger.error("InAppAIUtils", "startInstallN failed");
                }
                StatusReporter.report(context, msgId, resolved ? 1456 : 1486, 0);
                success = resolved;
            }
        } catch (Throwable e) {
            Logger.warn("InAppAIUtils", "[startInstallN] FileProvider start install failed, error: " + e.getMessage());
            JSONObject messageJson = new JSONObject();
            try {
                messageJson.put("install_errMsg", e.getMessage());
            } catch (JSONException e2) {
            }
            StatusReporter.reportWithExtra(context, msgId, 1455, "", 0, "", messageJson);
        }
        return success;
    }
}
