/*
 * Mixes two kinds of constants for the resource module. The first kind is /app_res/ route paths
 * for resource lists by media type, search, preview, web and branch screens. The second kind is
 * plain value strings used as selection codes and type tokens. Only the slash-prefixed values have
 * the form of route paths.
 */
package arouter.commarouter;

public class AppRes {
    /**
     * Three distinct selection codes, named for catalog, name and time; because they are strings,
     * their leading zeros are part of the value.
     */
    public static final String CATALOG_SELECT = "0002";
    public static final String NAME_SELECT = "0001";
    public static final String TIME_SELECT = "0000";
    public static final String ResManager = "/app_res/ResManager";
    public static final String MainResFM = "/app_res/MainResFM";
    public static final String MainResVideoFM = "/app_res/MainResVideoFM";
    public static final String MainResAllFM = "/app_res/MainResAllFM";
    public static final String MainResPictureFM = "/app_res/MainResPictureFM";
    public static final String MainResAudioFM = "/app_res/MainResAudioFM";
    public static final String MainResFileFM = "/app_res/MainResFileFM";
    public static final String ResSearchScanAct = "/app_res/ResSearchScanAct";
    public static final String ResPicturekAct = "/app_res/ResPicturekAct";
    public static final String SweepCodeWebAct = "/app_res/SweepCodeWebAct";
    /**
     * Lowercase tokens, not route paths; RES_File breaks the all-caps naming of its siblings, so
     * reference it by that exact identifier.
     */
    public static final String    RES_TYPE="res_type";
    public static final String    RES_ALL="res_all";
    public static final String    RES_VIDEO="res_video";
    public static final String    RES_AUDIO="res_audio";
    public static final String    RES_IMAGE="res_image";
    public static final String    RES_File = "res_file";
    /**
     * RES_SEARCH holds a Chinese word rather than an ASCII token.
     */
    public static final String    RES_SEARCH="搜索";
    public static final String    RES_CANCEL="";
    public static final String ResMainFM2 = "/app_res/ResMainFM2";//课程资源分支主页FM
    public static final String ResBranchAct = "/app_res/ResBranchAct";//资源分支
    public static final String ResSearchAct = "/app_res/ResSearchAct";//资源搜索
    public static final String ResPreViewAct = "/app_res/ResPreViewAct";//图片判断并跳转
    public static final String ResWeb2Act = "/app_res/ResWeb2Act";
    public static final String ResWebkAct = "/app_res/ResWebkAct";
    public static final String ReskAct = "/app_res/ReskAct";

    public static final String ResMainFM = "/app_res/ResMainFM";
    public static final String ResListFM = "/app_res/ResListFM";

}
