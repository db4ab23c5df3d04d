/*
 * Declares the Retrofit endpoints that Retrofit0 turns into a runtime proxy. Each call returns an
 * RxJava Observable, so no request is sent until something subscribes. Methods that take a @Url
 * parameter get their address per call. An absolute address fixed in @GET or @POST ignores the
 * base URL.
 */
package com.mimerio.basiclib.retrofit;

import com.mimerio.basiclib.module.BaseData;
import com.mimerio.basiclib.module.LogData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The multipart methods expect a MultipartBody.Part that already holds the form field name and the
 * body. Replies are parsed by the Gson converter into Object, LogData, BaseData or a list of maps.
 */
public interface ApiService<T> {

    //上传图片
    @POST
    @Multipart
    Observable<Object> postFile(@Url String url, @Part MultipartBody.Part photo);

    //上传文件
    @POST
    @Multipart
    Observable<LogData> postFiles(@Url String url, @Part MultipartBody.Part file);

//===========================================获取major后专业集合
    @GET("http://usercenter.example/xiaomi/index.php/user/url")
    Observable<Object> getMajorList();

//===========================================通过post过来的major和后一段接口 获取专业 学校==========================================
    @GET
    Observable<Object> getMajorSchoolList(@Url String url);

    //=============个人中心===========
    @GET
    Observable<List<Map<String,Object>>> getPersonal(@Url String url);


    //=============日志===========

    @POST("http://api.example/index.php?r=mongo/log-info")
    Observable<BaseData> MonitoringLog(@Body RequestBody route);

}
