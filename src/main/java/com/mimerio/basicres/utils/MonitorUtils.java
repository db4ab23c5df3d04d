/*
 * Posts monitor records and finds the device's IP address, through one lazily created instance.
 * The post overloads treat consume_time as a start time and turn it into elapsed milliseconds.
 * They then hand it on, with empty strings for the ids not supplied. monitor sends a request body
 * to a given path through a Retrofit service. The network work runs on an IO thread, and the reply
 * or error is logged on the main thread. The IP helpers walk the network interfaces and stop at
 * the first non-loopback address.
 */
package com.mimerio.basicres.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.retrofit.Retrofit0;
import com.mimerio.basicres.utils.api.MonitorService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import okhttp3.RequestBody;

public class MonitorUtils {

    public static MonitorUtils instance;

    /**
     * Double-checked creation, as in HtmlUtils: locking happens only while the instance is still
     * null.
     */
    public static MonitorUtils getInstance() {
        if (instance == null) {
            synchronized (MonitorUtils.class) {
                if (instance == null) {
                    instance = new MonitorUtils();
                }
            }
        }
        return instance;
    }


    public void post(long consume_time, String control_id) {
        // Skipped only when consume_time is 0 and control_id is empty. Example: started at 1,000
        // and called at 4,500, it forwards 3,500, with item_id and course_id empty.
        if (consume_time != 0 || !TextUtils.isEmpty(control_id)) {
            post(System.currentTimeMillis() - consume_time, control_id, "", "");
        }
    }

    public void post(long consume_time, String control_id, String course_id) {
        // Same elapsed-time conversion, with course_id passed on and item_id empty; skipped only
        // when all three inputs are zero or empty.
        if (consume_time != 0 || !TextUtils.isEmpty(control_id) || !TextUtils.isEmpty(course_id)) {
            post(System.currentTimeMillis() - consume_time, control_id, "", course_id);
        }
    }

    String ip = "";
    private String class_name, path;

    public void post(long consume_time, String control_id, String item_id, String course_id) {
    }

    /****************************************************** monitor ******************************************************/

    private void monitor(String path, RequestBody boby) {

        // The request runs on an IO thread and both callbacks on the main thread. The error
        // consumer logs a failed call, so it does not surface as an unhandled RxJava error.
        Retrofit0.getRetrofit().create(MonitorService.class).monitor(path, boby)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object json) {
                        LogUtils.i(class_name + "   monitor accept = " + json.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i(class_name + "   monitor error = " + throwable.toString());
                    }
                });
    }

    /****************************************************** IP ******************************************************/


    private static String getIP() {
        return "";
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    private static String getLocalIpAddress() {
        // Returns the first non-loopback address of any family, so an IPv6 address can come back.
        // It returns an empty string when none is found or the interfaces can't be read.
        String ipzz = "";
        NetworkInterface intf;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipzz = inetAddress.getHostAddress().toString();
                        return ipzz;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return ipzz;
    }

    public static String getIP(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Unlike getLocalIpAddress, only IPv4 addresses count; the result is null, not
                    // "", when none is found or listing fails.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
