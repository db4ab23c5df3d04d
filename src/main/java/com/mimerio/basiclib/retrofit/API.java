/*
 * Holds the fixed server addresses and URL templates that requests are built from. Each %s is a
 * positional slot for String.format, so arguments must be passed in the order the slots appear;
 * for example, Temp_bbs_index takes six. The Temp_bbs entries hold only a path and a query, so
 * they must be joined to a host before they form a full address.
 */
package com.mimerio.basiclib.retrofit;

/**
 * Every member is a public static final String initialised from a literal, so each is a
 * compile-time constant. Java copies such constants into any class that reads them, so after a
 * value changes those classes must be recompiled.
 */
public class API {
    //调试和发布地址
    public final static String PREFIX = "http://api.example/index.php?r=";
    //升级地址接口
    public final static String UPDATEFILE = "http://203.0.113.10/index.php?r=";
    //发布图片
    public final static String IMAGE_IP = "http://203.0.113.10";
    //测试地址
    public final static String Test_url = "http://api.example";
    //测图片Url
    public final static String my_Image_Test_url = "http://files.example/";
 //关于我们
 public final static String Test_url_html_about = "http://web.example/index.php/appweb/default/about?version=%s";
 //帮助
 public final static String Test_url_html_faq = "http://web.example/index.php/appweb/default/faq";
    //用户中心
    public final static String user_center = "http://usercenter.example";
	
	//-tcourse入口页面
    public final static String Temp_share_index = "http://10.5.231.90:8080/#/coures?tcourseId=%s&token=%s&projectId=%s&servicApi=%s";
    //主页
    public final static String Temp_bbs_index = "?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s";
    //消息
    public final static String Temp_bbs_message = "message?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s";
    //我的信息
    public final static String Temp_bbs_my = "about?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s";
    //-tcourse班级投票单个
    public final static String Temp_bbs_vote = "createvote?tcourseId=%s&myUserId=%s&ip=%s&equipment=%s&bcourseid=%s&projectid=%s";
    /*接口地址*/
    public final static String RES_TRANSFER_HEAD = "http://203.0.113.20:8088/?furl=";

    //-tcourse班级展鱼台
    public final static String Temp_bbs_zytm = "zytmz_res?vr=%s&authid=%s&ocid=%s&userid=%s&playerId=%s&cover=%s&bgcolor=%s&points=%s&showresult=%s";
    //-投票用
    public final static String Temp_bbs_host = "";

    /**
     * This address holds only a scheme and host, unlike Test_url_html_about, which adds a path and
     * a version slot.
     */
    public final static String About_Ip = "http://web.example";

}
