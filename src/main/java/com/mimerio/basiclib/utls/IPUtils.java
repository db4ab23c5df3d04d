/*
 * Finds the device's IP address in three ways. checkIpv4 reads a local IPv4 address from the
 * network interfaces and caches it in SPUtils. getPhoneIP asks one HTTP service for the public
 * address. getOutNetIP tries a list of services in turn. The HTTP methods block while the request
 * runs, so on Android they cannot run on the main thread. Failures give a null or empty result
 * rather than an exception.
 */
package com.mimerio.basiclib.utls;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONObject;

/**
 * 获取IP地址
 */
public class IPUtils
{
    /**
     * getOutNetIP tries these in index order. Indexes 0 and 1 return text that wraps a JSON object
     * with a cip field. Index 2 returns plain JSON with an ip field. Reordering this array means
     * changing the index checks in getOutNetIP to match.
     */
    private static String[] platforms = new String[]{
            "http://pv.sohu.com/cityjson", // 搜狐
            "http://pv.sohu.com/cityjson?ie=utf-8", // 搜狐
            "http://ip.chinaz.com/getip.aspx"        // 站长之家
    };


    /** SPUtils 中缓存 IPv4 地址所用的键 */
    public static String ipv4Ip = "ipv4Ip";

    /**
     * If an address is cached, it is returned at once. Otherwise every interface and address is
     * walked, and the first non-loopback IPv4 is stored and returned. Null is returned when none
     * exists or enumeration throws. Once cached, the value is never read from the interfaces
     * again, so a later network change does not show here.
     */
    public static String checkIpv4()
    {
        if (TextUtils.isEmpty(SPUtils.getInstance().getString(ipv4Ip)))
        {
            try
            {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements())
                {
                    NetworkInterface networkInterface = en.nextElement();
                    Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                    while (enumIpAddr.hasMoreElements())
                    {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                        {
                            SPUtils.getInstance().put(ipv4Ip, inetAddress.getHostAddress());
                            return inetAddress.getHostAddress();

                        }

                    }
                }
            } catch (Exception ex)
            {
            }
        } else
        {
            return SPUtils.getInstance().getString(ipv4Ip);
        }

        return null;
    }



    /**
     * Sends one HTTP request for the public address and reads the JSON body. The data.ip field is
     * returned only when code is "0". Every other case logs a message and returns an empty string.
     */
    public static String getPhoneIP()
    {
        String IP = "";
        try
        {
            /**获取IP地址使用的淘宝接口*/
            String address = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
            URL url = new URL(address);
            HttpURLConnection connection=(HttpURLConnection)url.openConnection();
            connection.setUseCaches(false);
            // Any status other than 200 skips parsing and leaves IP empty.
            if (connection.getResponseCode()==HttpURLConnection.HTTP_OK)
            {
                InputStream in = connection.getInputStream();
                BufferedReader reader=new BufferedReader(new InputStreamReader(in));
                StringBuilder retJSON=new StringBuilder();
                String tmpString;
                while (true)
                {
                    if (!((tmpString = reader.readLine()) != null))
                        break;
                    retJSON.append(tmpString+"\n");
                }
                // getString and getJSONObject throw JSONException when code, data or ip is
                // missing. The catch below logs it, and IP stays empty.
                JSONObject jsonObject=new JSONObject(retJSON.toString());
                String Code= jsonObject.getString("code");
                if(Code.equals("0"))
                {
                    JSONObject dataJsonObj=jsonObject.getJSONObject("data");
                    IP=dataJsonObj.getString("ip");
                    LogUtils.e("ip","您的IP地址是：" + IP);
                }
                else
                {
                    LogUtils.e("ip","IP接口异常，无法获取IP地址！");
                }
            }
            else
            {
                LogUtils.e("ip","网络连接异常，无法获取IP地址！");
            }
        }
        catch (Exception e)
        {
            LogUtils.e("ip","获取IP地址时出现异常，异常信息是：" + e.toString());
        }
        return IP;
    }

    /**
     * Tries platforms[index] and, on any failure, calls itself with index + 1. A call with 0
     * therefore walks the whole list and returns the first address found. It returns an empty
     * string once index passes the end.
     */
    public static String getOutNetIP(final  Context context,  int index)
    {
        String outNetIP = "";
        // This check also ends the recursion: with three platforms, index 3 returns the empty
        // string. A negative index throws inside the try and is caught, so -1 just moves on to 0.
        if (index < platforms.length)
        {
            try {
                URL url = new URL(platforms[index]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setReadTimeout(5000);
                urlConnection.setConnectTimeout(5000);
                urlConnection.setDoInput(true);
                urlConnection.setUseCaches(false);


                // A reply other than 200 skips parsing and falls through to the next platform.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    InputStream is = urlConnection.getInputStream();
                    BufferedReader buff = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = buff.readLine()) != null)
                    {
                        builder.append(line);
                    }
                    buff.close();
                    urlConnection.disconnect();
                    LogUtils.e("ip","获取IP地址时出现异常，异常信息是：");

                    if (index == 0 || index == 1)
                    {
                        // Takes the text from the first "{" to the first "}", so a body like var x
                        // = {...}; yields just the object. With no "{", indexOf gives -1,
                        // substring throws, and the next platform is tried.
                        int satrtIndex = builder.indexOf("{");
                        int endIndex = builder.indexOf("}");
                        String json = builder.substring(satrtIndex, endIndex + 1);
                        JSONObject jsonObject = new JSONObject(json);
                        outNetIP = jsonObject.getString("cip");
                        return outNetIP;

                    } else if (index == 2)
                    {
                        // Index 2 parses the whole body as JSON and reads its ip field.
                        JSONObject json = new JSONObject(builder.toString());
                        outNetIP = json.getString("ip");
                        return outNetIP;
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // 当前平台获取失败时尝试下一个
            return getOutNetIP(context, index + 1);
        } else
        {
            return outNetIP;
        }
    }
}
