/*
 * Route paths for the personal module under /app_my/: profile and update screens, school,
 * department and major pickers with their search screens, an HTML viewer and the username editor.
 */
package arouter.commarouter;

public class AppMy {
    public static final String MyAct = "/app_my/MyAct";//我的页面
    public static final String HtmlFM = "/app_my/HtmlFM";
    public static final String CapabilityFM = "/app_my/CapabilityFM";
    public static final String MyUpdateAct = "/app_my/MyUpdateAct";

    public static final String SchoolAct = "/app_my/SchoolAct";
    public static final String SchoolMajorAct = "/app_my/SchoolMajorAct";
    public static final String SchoolDepartmentAct = "/app_my/SchoolDepartmentAct";
    public static final String SearchHomeListAct = "/app_my/SearchHomeListAct";
    public static final String SearchSchoolAct = "/app_my/SearchSchoolAct";
    public static final String SearchMajorAct = "/app_my/SearchMajorAct";
    public static final String UnionFM = "/app_my/UnionFM";
    /**
     * Same field name as AppMainUi.MineSettingFM but with a different group and path, so each one
     * resolves to its own destination.
     */
    public static final String MineSettingFM="/app_my/MineSettingFM";//通用设置

    public static final String ShowHTMLAct = "/app_my/ShowHTMLAct";

    public static final String UpdateUserNameFM = "/app_my/UpdateUserNameFM";
    public static final String LeaguerStuInfoAct="/app_my/LeaguerStuInfoAct";//修改资料


}
