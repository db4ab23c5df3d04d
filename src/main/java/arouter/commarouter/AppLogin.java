/*
 * Lists route path strings for the login module: sign-in screens, registration, a three-step
 * forgot-password flow, and phone or password editing. Every path starts with the /app_login/
 * segment, which ARouter uses as the default group, so all these routes belong to one group.
 */
package arouter.commarouter;

public class AppLogin {
    /**
     * A route resolves only when a destination registers exactly this string, so renaming a path
     * here means renaming it at that destination too.
     */
    public static final String LoginAct = "/app_login/LoginAct";//登录项目-登录页面
    public static final String Login101Act = "/app_login/Login101Act";
    public static final String KotlinLoginUserAct = "/app_login/KotlinLoginUserAct";
    public static final String LoginUserFM = "/app_login/LoginUserFM";//登录项目-账号登录FM
    public static final String LoginManager = "/app_login/LoginManager";
    public static final String LoginSMSFM = "/app_login/LoginSMSFM";//短信登录页
    public static final String LoginPCFM = "/app_login/LoginPCFM";
    public static final String RegisterAct = "/app_login/RegisterAct";//登录项目-注册页面
    public static final String RegisterFM = "/app_login/RegisterFM";//登录项目-注册FM
    public static final String RegisterAgreementFM = "/app_login/RegisterAgreementFM";//登录项目-注册用户协议FM
    public static final String PrivactClauseFM = "/app_login/PrivactClauseFM";
    public static final String ForgetAct = "/app_login/ForgetAct";//登录项目-忘记密码页面
    /**
     * Forget1FM to Forget3FM share one description but are separate routes, and each string must
     * match the path its own destination registers.
     */
    public static final String Forget1FM = "/app_login/Forget1FM";//登录项目-通过验证码忘记密码FM
    public static final String Forget2FM = "/app_login/Forget2FM";//登录项目-通过验证码忘记密码FM
    public static final String Forget3FM = "/app_login/Forget3FM";//登录项目-通过验证码忘记密码FM
    public static final String AddUserNameFM = "/app_login/AddUserNameFM";
    public static final String EditPasswordFM = "/app_login/EditPasswordFM";
    public static final String ScanRegisterAct = "/app_login/ScanRegisterAct";
    public static final String BindPhonForgetFM = "/app_login/BindPhonForgetFM";
    public static final String ForgetDeleteFM = "/app_login/ForgetDeleteFM";
    public static final String EditPhoneFM = "/app_login/EditPhoneFM";
}
