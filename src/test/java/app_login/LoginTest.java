/*
 * Drives the login, registration, password reset, account, QR and expired-session flows through
 * the real screens under Robolectric, checking both what the screens show and what the local
 * server recorded. Each test starts a fresh server in startServer and stops it in stopServer;
 * server.state and server.table expose its sessions, sent SMS codes, users, classes and logs, so
 * assertions can read what a request changed. The Screens helpers type, click and follow started
 * activities, and waitFor polls for results produced on background threads. Any step that asks for
 * a graphic code gets it from graphCode, and any step that needs an SMS code reads it from the
 * server through smsCode.
 */
package app_login;

import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.clickRow;
import static com.mimerio.foshans.Screens.clickText;
import static com.mimerio.foshans.Screens.confirmDialog;
import static com.mimerio.foshans.Screens.firstStart;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.openLogin;
import static com.mimerio.foshans.Screens.passwordLogin;
import static com.mimerio.foshans.Screens.toast;
import static com.mimerio.foshans.Screens.type;
import static com.mimerio.foshans.Screens.user;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.Event;
import com.mimerio.basiclib.jgchatUtls.imagepicker.util.CommFlage;
import com.mimerio.basicres.utils.GraphValidateCode;
import com.mimerio.basicres.utils.User;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app_login.ui.CommAct;
import app_login.ui.LoginManager;
import app_push.ui.temp.ServiceCommDialogAct;
import calvavan.zxings.TestScanActivity;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.eventbus.EventBus;
import pelderix.ui.main.MainuiAct;
import pelderix.ui.mainmine.MineManager;
import server.StandInServer;

/** The login and account jobs, through the login screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Logs the IM client out before each test, since its signed-in user would otherwise carry
        // over from an earlier test and skew the getMyInfo checks.
        JMessageClient.logout();
        server = Screens.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the code the generator singleton last drew, which is the one the current screen shows,
     * so typing it passes the screen's check.
     */
    private static String graphCode() {
        return GraphValidateCode.getInstance().getCode();
    }

    /** The code that the stand-in server "sent" to the phone, once it has. */
    private String smsCode(String phone, String type) throws InterruptedException {
        // Codes are keyed by phone and business type joined by one space, for example "13900000002
        // sendMsgBusinessType.singin". The object is fetched once and polled, which relies on the
        // server adding codes to that same object when the request arrives.
        JsonObject sent = server.state.getAsJsonObject("sms");
        waitFor(() -> sent.has(phone + " " + type));
        return sent.get(phone + " " + type).getAsString();
    }

    /**
     * Ticks the agreement checkbox; the register test shows the form being refused until this is
     * done.
     */
    private static void check(Activity screen) {
        ((AppCompatCheckBox) screen.findViewById(android.support.design.R.id.checkbox)).setChecked(true);
    }

    @Test
    public void passwordLoginKeepsTheSessionAndOpensTheMainScreen() throws Exception {
        // from the start: pick the school, then the main screen's "mine" page asks for the login
        click(firstStart(), R.id.my_info_username);
        Activity login = follow(LoginManager.class);
        passwordLogin(login, "student01", "study123");
        // next() gives the most recently started intent, here the main screen opened after a good
        // login.
        assertEquals(MainuiAct.class.getName(), next().getComponent().getClassName());
        String token = SPUtils.getInstance().getString("token");
        // The server's sessions map each token to a uid, so this ties the token the app stored to
        // the logged-in account.
        assertEquals("2001", server.state.getAsJsonObject("sessions").get(token).getAsString());
        assertEquals("2001", User.getInstance().getUid());
        assertEquals("李同学", SPUtils.getInstance().getString("pet_name"));
        assertEquals("true", SPUtils.getInstance().getString("user_isComplete"));
        assertTrue(login.isFinishing());
        waitFor(() -> JMessageClient.getMyInfo() != null);
        // The IM user name is the lowercase MD5 of the phone number, not the login name.
        assertEquals(EncryptUtils.encryptMD5ToString("13900000001").toLowerCase(), JMessageClient.getMyInfo().getUserName());
        assertEquals("李同学", JMessageClient.getMyInfo().getNickname());
    }

    @Test
    public void loginIsRefusedOnScreenForAnEmptyFieldAndByTheServerForAWrongPassword() throws Exception {
        Activity login = openLogin();
        passwordLogin(login, "student01", "");
        assertEquals("请输入用户名或密码", toast());
        Thread.sleep(1100); // the button takes one tap a second
        passwordLogin(login, "student01", "wrong-pass");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(User.getInstance().isLogin());
        // No session exists, so the wrong password was refused before any token was issued.
        assertEquals(0, server.state.getAsJsonObject("sessions").size());
    }

    @Test
    public void smsLoginChecksTheGraphicCodeAndLogsInWithTheSentCode() throws Exception {
        Activity login = openLogin();
        click(login, R.id.tv_smslogin);
        Activity sms = follow(LoginManager.class);
        type(sms, R.id.et_sms_phone, "13900000002");
        type(sms, R.id.et_graph_vaildate_code, "wrong");
        // With a wrong graphic code the screen sends no request, which the empty sms table
        // confirms.
        click(sms, R.id.btn_sms_getsms);
        assertTrue(server.state.getAsJsonObject("sms").size() == 0);
        type(sms, R.id.et_graph_vaildate_code, graphCode());
        click(sms, R.id.btn_sms_getsms);
        String code = smsCode("13900000002", "sendMsgBusinessType.singin");
        // A successful send switches the button to its countdown text.
        assertTrue(((Button) sms.findViewById(R.id.btn_sms_getsms)).getText().toString().contains("倒计时"));
        type(sms, R.id.et_sms_code, code);
        check(sms);
        click(sms, R.id.btn_sms_login);
        waitFor(() -> User.getInstance().isLogin());
        assertEquals("2002", User.getInstance().getUid());
        assertEquals(MainuiAct.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void registerWithUnionAndStudentTypeThenSetTheUserNameAndLogIn() throws Exception {
        click(openLogin(), R.id.tv_register);
        // Built from the started intent with its controller kept, so the form can be paused and
        // resumed around the union picker like a real screen change.
        ActivityController<LoginManager> form = Robolectric.buildActivity(LoginManager.class, next()).setup();
        idle();
        Activity register = form.get();
        type(register, R.id.et_rigister_username, "13700000003");
        type(register, R.id.et_rigister_password, "Abcd1234");
        type(register, R.id.et_graph_vaildate_code, graphCode());
        click(register, R.id.btn_getsms);
        type(register, R.id.et_rigister_sms, smsCode("13700000003", "sendMsgBusinessType.register"));

        click(register, R.id.tv_union);
        form.pause();
        Activity unions = follow(MineManager.class);
        RecyclerView list = unions.findViewById(R.id.recyclerView);
        // The union list loads asynchronously; two rows must be present before row 0 can be
        // tapped.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        clickRow(list, 0);
        assertTrue(unions.isFinishing());
        // The choice is read when the form resumes, so the later assertion on project_id depends
        // on this resume.
        form.resume(); // back on the form, which reads the choice
        idle();

        click(register, R.id.tv_student_type);
        // The student type picker is a PopupWindow, taken from the application shadow rather than
        // the activity.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(types.getContentView(), "退役军人");
        Thread.sleep(1100);
        click(register, R.id.btn_register);
        // The first attempt is refused on screen because the agreement box is still unticked.
        assertEquals("请阅读并同意，用户协议和隐私条款！", toast());
        check(register);
        Thread.sleep(1100);
        click(register, R.id.btn_register);

        Activity byname = follow(LoginManager.class);
        JsonObject created = user(server, "mobilephone", "13700000003");
        // The created record carries the project id of the union picked at row 0 and the student
        // type chosen from the popup.
        assertEquals("41", created.get("project_id").getAsString());
        assertEquals("studentType.ex-serviceman", created.get("studentType").getAsString());
        type(byname, R.id.et_add_username, "learner07");
        click(byname, R.id.btn_add_username);
        waitFor(byname::isFinishing);
        assertEquals("learner07", created.get("username").getAsString());

        // The new user name and the password given at registration must both work for a normal
        // password login.
        passwordLogin(openLogin(), "learner07", "Abcd1234");
        waitFor(() -> User.getInstance().isLogin());
        assertEquals(created.get("uid").getAsString(), User.getInstance().getUid());
    }

    @Test
    public void forgottenPasswordIsResetInThreeStepsAndOnlyTheNewOneLogsIn() throws Exception {
        Activity login = openLogin();
        click(login, R.id.tv_forget);
        Activity step1 = follow(LoginManager.class);
        type(step1, R.id.et_forget1_username, "13900000001");
        type(step1, R.id.et_graph_vaildate_code, graphCode());
        click(step1, R.id.btn_getsms);
        type(step1, R.id.et_forget1_code, smsCode("13900000001", "sendMsgBusinessType.recoverPassword"));
        Thread.sleep(1100);
        click(step1, R.id.btn_next);
        Activity step2 = follow(LoginManager.class);
        type(step2, R.id.et_forget2_pass1, "Newpass12");
        type(step2, R.id.et_forget2_pass2, "Newpass12");
        click(step2, R.id.btn_forget2_next);
        Activity step3 = follow(LoginManager.class);
        click(step3, R.id.btn_complete);
        // Completing step three closes all three reset screens and leaves the original login
        // screen.
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());
        // The login screen is refilled with the phone used for the reset.
        assertEquals("13900000001", ((EditText) login.findViewById(R.id.et_login_username)).getText().toString());

        Thread.sleep(1100);
        // The old password must now fail and only the new one succeed.
        passwordLogin(login, "student01", "study123");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        Thread.sleep(1100);
        passwordLogin(login, "student01", "Newpass12");
        waitFor(() -> User.getInstance().isLogin());
    }

    @Test
    public void changePasswordAndPhoneWhenLoggedIn() throws Exception {
        Activity settings = loggedIn("student01", "study123");
        click(settings, R.id.setting_content_updatepass);
        Activity edit = follow(LoginManager.class);
        type(edit, R.id.edit_pass_Original, "study123");
        type(edit, R.id.edit_pass_new1, "Study1234");
        type(edit, R.id.edit_pass_new2, "Study1234");
        click(edit, R.id.edit_pass_button);
        waitFor(edit::isFinishing);
        // The server keeps only the lowercase MD5 of the new password.
        assertEquals(EncryptUtils.encryptMD5ToString("Study1234").toLowerCase(), user(server, "uid", "2001").get("password_md5").getAsString());
        assertEquals(EncryptUtils.encryptMD5ToString("Study1234").toLowerCase(), User.getInstance().getPass()); // not the password itself

        click(settings, R.id.setting_content_phone);
        Intent bind = next();
        assertEquals(CommAct.class.getName(), bind.getComponent().getClassName());
        // The phone binding screen is CommAct, built by hand from the intent the settings row
        // started.
        Activity phone = Robolectric.buildActivity(CommAct.class, bind).setup().get();
        idle();
        type(phone, R.id.et_forget1_username, "13600000009");
        type(phone, R.id.et_graph_vaildate_code, graphCode());
        click(phone, R.id.btn_getsms);
        type(phone, R.id.et_forget1_code, smsCode("13600000009", "sendMsgBusinessType.changePhonenumber"));
        Thread.sleep(1100);
        click(phone, R.id.btn_next);
        waitFor(phone::isFinishing);
        // The new phone is written both to the server record and to the local preferences.
        assertEquals("13600000009", user(server, "uid", "2001").get("mobilephone").getAsString());
        assertEquals("13600000009", SPUtils.getInstance().getString("mobilephone"));
    }

    @Test
    public void deleteTheAccountFromTheSettingsRow() throws Exception {
        Activity settings = loggedIn("student02", "study456");
        click(settings, R.id.zhuxiao);
        Activity delete = follow(LoginManager.class);
        // The delete screen fills in the phone of the logged-in account, uid 2002, and does not
        // let it be chosen.
        assertEquals("13900000002", ((TextView) delete.findViewById(R.id.et_forget1_username)).getText().toString());
        type(delete, R.id.et_graph_vaildate_code, graphCode());
        click(delete, R.id.btn_getsms);
        type(delete, R.id.et_forget1_code, smsCode("13900000002", "sendMsgBusinessType.delUser"));
        Thread.sleep(1100);
        click(delete, R.id.btn_next);
        confirmDialog();
        waitFor(() -> !User.getInstance().isLogin());
        // After confirming, the account's record is gone from the server and both settings and
        // delete screens close.
        assertNull(user(server, "uid", "2002"));
        assertTrue(settings.isFinishing() && delete.isFinishing());
    }

    @Test
    public void joinAClassByItsQrCodeAndRegister() throws Exception {
        TestScanActivity scanner = Robolectric.buildActivity(TestScanActivity.class).setup().get();
        // The scanned text is "type=joinClass," followed by the Base64 of this JSON, which names
        // the school, department, major and class the new student joins.
        String classCode = "{\"data\":{\"school_id\":\"1\",\"department_id\":\"21\",\"major_id\":\"31\",\"class_id\":\"51\"}}";
        scanner.onScanQRCodeSuccess("type=joinClass," + Base64.encodeToString(classCode.getBytes("UTF-8"), Base64.NO_WRAP));
        Activity register = follow(app_login.ui.ScanRegisterAct.class);
        type(register, R.id.scan_reginster_phone, "13500000005");
        click(register, R.id.scan_register_get_coed_button);
        type(register, R.id.scan_reginster_sm_code, smsCode("13500000005", "sendMsgBusinessType.register"));
        type(register, R.id.scan_register_username, "classmate5");
        type(register, R.id.scan_reginster_passwrod, "Class1234");
        type(register, R.id.scan_register_name, "赵同学");
        type(register, R.id.scan_register_student_id, "2024005");
        click(register, R.id.scan_register_button);
        Intent login = next();
        // After registering, the app asks for the login screen fragment by path in key1.
        assertEquals("/app_login/LoginUserFM", login.getStringExtra("key1"));
        JsonObject joined = user(server, "username", "classmate5");
        assertEquals("51", joined.get("class_id").getAsString());
        // The new uid must be added to the members of the first class in the classes table.
        assertTrue(server.table("classes").get(0).getAsJsonObject().getAsJsonArray("members").contains(joined.get("uid")));
    }

    @Test
    public void confirmALoginOnThePcByItsQrCode() throws Exception {
        loggedIn("student02", "study456");
        TestScanActivity scanner = Robolectric.buildActivity(TestScanActivity.class).setup().get();
        // The code after "login=" names a desktop login request that the logged-in user confirms
        // on the phone.
        scanner.onScanQRCodeSuccess("login=pcqr-0001");
        Activity confirm = follow(LoginManager.class);
        click(confirm, R.id.btn_loginqr_sign);
        waitFor(confirm::isFinishing);
        // pc_logins maps the scanned code to the uid that confirmed it.
        assertEquals("2002", server.state.getAsJsonObject("pc_logins").get("pcqr-0001").getAsString());
        waitFor(() -> server.table("logs").size() > 0);
        // The confirmation also writes an operation log entry, checked by its code.
        assertEquals("11000022", server.table("logs").get(0).getAsJsonObject().get("operation_code").getAsString());
    }

    @Test
    public void theAgreementAndPrivacyTextsOpenFromTheLoginScreen() throws Exception {
        Activity login = openLogin();
        TextView consent = login.findViewById(R.id.regist_xy_tv);
        // The consent text holds exactly two clickable spans, the first for the user agreement and
        // the second for the privacy terms.
        ClickableSpan[] links = ((Spanned) consent.getText()).getSpans(0, consent.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(consent);
        Activity agreement = follow(LoginManager.class);
        assertEquals(login.getString(R.string.agreement_doc), ((TextView) agreement.findViewById(R.id.agreement_tv)).getText().toString());
        links[1].onClick(consent);
        Activity privacy = follow(LoginManager.class);
        assertEquals(login.getString(R.string.privacyclause), ((TextView) privacy.findViewById(R.id.agreement_tv)).getText().toString());
        // Only the privacy page shows jiguang_layout.
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.jiguang_layout).getVisibility());
    }

    /**
     * EventBus.register hands this collector each posted Event through onEvent, so the IM tests
     * can count login and logout events.
     */
    public static class ImEvents {
        final List<Event> events = new ArrayList<>();

        public void onEvent(Event event) {
            events.add(event);
        }
    }

    @Test
    public void theImAccountIsRegisteredOnFirstLoginReusedAfterwardsAndLoggedOut() throws Exception {
        // a teacher new to the IM stand-in, which, like the IM server, keeps its accounts between tests
        JsonObject fresh = user(server, "uid", "1001").deepCopy();
        // Copying teacher 1001 and changing uid, user name and phone gives a new IM name, because
        // the IM name is derived from the phone.
        fresh.addProperty("uid", "1009");
        fresh.addProperty("username", "teacher09");
        fresh.addProperty("mobilephone", "13800000009");
        server.table("users").add(fresh);
        ImEvents im = new ImEvents();
        EventBus.getDefault().register(im);
        try {
            Activity settings = loggedIn("teacher09", "teach123");
            // CommFlage.login turns true once the IM login finishes; CommFlage.register shows
            // whether an IM account was created on the way.
            waitFor(() -> SPUtils.getInstance().getBoolean(CommFlage.login));
            assertTrue(SPUtils.getInstance().getBoolean(CommFlage.register));
            assertEquals(1, im.events.size());
            click(settings, R.id.btn_login_out);
            confirmDialog();
            waitFor(() -> !User.getInstance().isLogin());
            assertNull(JMessageClient.getMyInfo());
            // Logging out adds a second event to the one from the first login.
            assertEquals(2, im.events.size());

            passwordLogin(follow(LoginManager.class), "teacher09", "teach123"); // logging out opened the login screen
            waitFor(() -> SPUtils.getInstance().getBoolean(CommFlage.login));
            // On the second login the IM name already exists, so the account is only logged in and
            // register stays false.
            assertFalse(SPUtils.getInstance().getBoolean(CommFlage.register)); // the name was taken: only logged in
            assertNotNull(JMessageClient.getMyInfo());
        } finally {
            EventBus.getDefault().unregister(im);
        }
    }

    @Test
    public void anEndedSessionOnAnyCallBringsUpTheLoginScreenWithItsNotice() throws Exception {
        // Stores a logged-in user whose token is "ended-session", which the server has no session
        // for, so the main screen's first call is rejected.
        User.getInstance().setUser("2001", "student01", "2001", "李同学", "13900000001", "2", "1", "21", "31",
                "ended-session", "student01", "study123", "", "41", "51", "student", "", "软件技术", "2024001");
        Robolectric.buildActivity(MainuiAct.class).setup();
        Intent notice;
        // Other screens may start first, so started intents are skipped until the notice dialog's
        // intent appears.
        do {
            notice = next();
        } while (!ServiceCommDialogAct.class.getName().equals(notice.getComponent().getClassName()));
        assertFalse(User.getInstance().isLogin());
        Activity dialog = Robolectric.buildActivity(ServiceCommDialogAct.class, notice).setup().get();
        assertEquals("您的账号在其他设备上登录!", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        click(dialog, R.id.btn_dialog_setting);
        Activity login = follow(LoginManager.class);
        passwordLogin(login, "student01", "study123");
        assertEquals(MainuiAct.class.getName(), next().getComponent().getClassName());
        Thread.sleep(300);
        idle();
        // After the sleep and idle no further screen was started, so logging in from the notice
        // opened the main screen only once.
        assertNull("the main screen opens once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // isOutAppLoging must be reset after the new login, or a later ended session would not be
        // handled the same way.
        assertFalse(SPUtils.getInstance().getBoolean("isOutAppLoging"));

        // the mine tab's own call ending in 900 brings up one notice
        View mine = Screens.mineTab(Robolectric.buildActivity(MainuiAct.class).setup().get());
        // Dropping the token from the server's sessions makes the mine tab's next request come
        // back as an ended session.
        server.state.getAsJsonObject("sessions").remove(SPUtils.getInstance().getString("token"));
        Screens.pullDown(mine.findViewById(R.id.refreshLayout));
        do {
            notice = next();
        } while (!ServiceCommDialogAct.class.getName().equals(notice.getComponent().getClassName()));
        Thread.sleep(300);
        idle();
        // Drains every remaining started intent and fails if any is a second notice, so one ended
        // call raises one dialog.
        for (Intent more; (more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse("one notice", more.getComponent() != null && ServiceCommDialogAct.class.getName().equals(more.getComponent().getClassName()));
        }
    }
}
