/*
 * Route paths for the service module: an image preview-and-delete screen and a guide screen.
 */
package arouter.commarouter;

public class AppService {
    public static final String EditImgaerPreviewDelActivity="/app_service/EditImgaerPreviewDelActivity";//关于课程目录图片稍微细节的处理跳转的刷新页面
    public static final String Guide2Act = "/app_service/Guide2Act";//引导页1-登录项目

}
