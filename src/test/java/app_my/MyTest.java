/*
 * Runs the mine-page flows under Robolectric against a local server that each test starts and
 * stops: switching school, logout, cache clearing, settings switches, renaming, profile editing
 * with its pickers and avatar upload, and the web, capability, info, alarm and chat screens.
 * Assertions read both the screens and the server's records through user and server.table, and
 * waitFor covers work that finishes on background threads. openProfile is the shared way into the
 * profile screen and returns only once the record has loaded, so the tests that use it always
 * start from a filled form.
 */
package app_my;

import static com.mimerio.foshans.Screens.text;
import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.clickRow;
import static com.mimerio.foshans.Screens.clickText;
import static com.mimerio.foshans.Screens.confirmDialog;
import static com.mimerio.foshans.Screens.firstStart;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.loggedInMain;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.openSettings;
import static com.mimerio.foshans.Screens.pickPictures;
import static com.mimerio.foshans.Screens.picture;
import static com.mimerio.foshans.Screens.pullDown;
import static com.mimerio.foshans.Screens.rows;
import static com.mimerio.foshans.Screens.search;
import static com.mimerio.foshans.Screens.toast;
import static com.mimerio.foshans.Screens.type;
import static com.mimerio.foshans.Screens.user;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.basicres.weigst.socket.TcpClient;
import com.mimerio.foshans.BaseApp;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowVibrator;

import app_login.ui.LoginManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import app_my.ui.LeaguerStuInfoAct;
import app_my.ui.MyAct;
import app_my.ui.MyUpdateAct;
import app_my.ui.SchoolDepartmentAct;
import app_my.ui.SchoolMajorAct;
import app_my.ui.SearchHomeListAct;
import app_my.ui.SearchMajorAct;
import app_my.ui.SearchSchoolAct;
import app_my.ui.ShowHTMLAct;
import app_push.ui.coursemessage.NoticeDesAct;
import pelderix.ui.main.MainuiAct;
import pelderix.ui.mainmine.MineManager;
import server.StandInServer;

/** The "mine" jobs: school, settings, user name, profile and its pickers, and the pages beside them. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The profile, as the main screen's mine page opens it once the page holds the user's record. */
    private static LeaguerStuInfoAct openProfile(MainuiAct main) throws InterruptedException {
        // The mine tab must be shown first so the username row exists to be clicked.
        Screens.mineTab(main);
        click(main, R.id.my_info_username);
        LeaguerStuInfoAct profile = follow(LeaguerStuInfoAct.class);
        // The form is filled asynchronously; waiting for the name means later reads and typing act
        // on the loaded record.
        waitFor(() -> !text(profile, R.id.stud_info_name).isEmpty());
        return profile;
    }

    @Test
    public void theSchoolIsSwitchedFromInsideTheAppAfterAConfirmationThatLogsOut() throws Exception {
        firstStart();
        Activity settings = loggedIn("student01", "study123");
        click(settings, R.id.setting_content_schools);
        Activity picker = follow(SearchHomeListAct.class);
        RecyclerView schools = picker.findViewById(R.id.search_recyclerview);
        // Searching narrows the school list to one row, which waitFor checks before the row is
        // tapped.
        search(picker, "西山");
        waitFor(() -> schools.getAdapter().getItemCount() == 1);
        clickRow(schools, 0);
        confirmDialog();
        // Confirming the switch stores the new school id and domain, the domain that later
        // requests are built on, and logs the user out.
        assertEquals("2", SPUtils.getInstance().getString("seachhome_school_id"));
        assertEquals("http://xishan.school.example", SPUtils.getInstance().getString("seachhome_domain_name"));
        assertFalse(User.getInstance().isLogin());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theSchoolListKeepsRefreshingOnPullDown() throws Exception {
        Activity picker = Robolectric.buildActivity(SearchHomeListAct.class).setup().get();
        RecyclerView schools = picker.findViewById(R.id.search_recyclerview);
        // The list first shows the two seeded schools.
        waitFor(() -> schools.getAdapter().getItemCount() == 2);
        // A third school, copied from the first with a new id and name, is added on the server so
        // a pull-down has something new to load.
        JsonObject third = server.table("schools").get(0).getAsJsonObject().deepCopy();
        third.addProperty("school_id", "3");
        third.addProperty("school_name", "东湖商贸学院");
        server.table("schools").add(third);
        pullDown(picker.findViewById(R.id.refreshLayout));
        waitFor(() -> schools.getAdapter().getItemCount() == 3);
    }

    @Test
    public void logoutEndsTheSessionOnTheServerTheImAndTheSocket() throws Exception {
        Activity settings = loggedIn("student01", "study123");
        waitFor(() -> JMessageClient.getMyInfo() != null);
        click(settings, R.id.btn_login_out);
        confirmDialog();
        assertFalse(User.getInstance().isLogin());
        assertEquals(LoginManager.class.getName(), next().getComponent().getClassName());
        // The session is removed on the server asynchronously, after the screen has already logged
        // out locally.
        waitFor(() -> server.state.getAsJsonObject("sessions").size() == 0);
        assertEquals(null, JMessageClient.getMyInfo());
        // After logout the TCP client is expected to be connected again.
        waitFor(() -> TcpClient.getInstance().isConnect());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesTheCachedMajors() throws Exception {
        Activity settings = loggedIn("student01", "study123");
        // Opens the major list for school "1" and department "21" directly with those ids in key2
        // and key3.
        Intent majors = new Intent(settings, SchoolMajorAct.class).putExtra(Constants.key2, "1").putExtra(Constants.key3, "21");
        Activity picker = Robolectric.buildActivity(SchoolMajorAct.class, majors).setup().get();
        rows(picker, R.id.recyclerView, 6);
        // the presenter stores the majors on a worker thread
        waitFor(() -> BaseApp.getInstance().getDaoSession().getSchoolMajorTabDao().count() == 6);
        click(settings, R.id.privacy_clause_qingchuhuanc);
        confirmDialog();
        // Clearing the cache after confirming empties the stored majors table and reports it with
        // a toast.
        assertEquals(0, BaseApp.getInstance().getDaoSession().getSchoolMajorTabDao().count());
        assertEquals("缓存已清理", toast());
    }

    @Test
    public void theDoNotDisturbAndPushSwitchesKeepTheirState() throws Exception {
        Activity settings = loggedIn("student01", "study123");
        waitFor(() -> JMessageClient.getMyInfo() != null);
        CompoundButton quiet = settings.findViewById(R.id.setting_switch);
        CompoundButton push = settings.findViewById(R.id.setting_switch_push);
        // Do-not-disturb starts on and push starts off for this account.
        assertTrue(quiet.isChecked());
        assertFalse(push.isChecked());
        quiet.performClick();
        push.performClick();
        idle();
        // push_stopped false means the first push tap turned push on; the second tap below turns
        // it off again.
        assertFalse(settings.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("push_stopped", true));
        push.performClick();
        idle();
        assertTrue(settings.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("push_stopped", false));

        Activity again = openSettings();
        // A freshly opened settings screen shows both switches off: do-not-disturb was toggled
        // once and push twice.
        assertFalse(((CompoundButton) again.findViewById(R.id.setting_switch)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.setting_switch_push)).isChecked());
    }

    @Test
    public void theUserNameIsResetOnlyOnce() throws Exception {
        // This account logs in with its phone number as the user name and has not chosen one yet.
        Activity settings = loggedIn("13900000003", "study789");
        click(settings, R.id.setting_content_update_name);
        Activity rename = follow(MineManager.class);
        type(rename, R.id.my_settimg_update_name, "learner03");
        // The field my_settimg_update_phone receives the account password here.
        type(rename, R.id.my_settimg_update_phone, "study789");
        click(rename, R.id.update_usern_button);
        confirmDialog();
        waitFor(rename::isFinishing);
        assertEquals("learner03", user(server, "uid", "2003").get("username").getAsString());
        assertEquals("learner03", SPUtils.getInstance().getString("username"));
        // Once a name is set, the rename row is hidden, so the name can be changed only once.
        assertEquals(View.GONE, openSettings().findViewById(R.id.setting_content_update_name).getVisibility());
    }

    @Test
    public void theProfileIsEditedSavedAndShownAgain() throws Exception {
        MainuiAct main = loggedInMain("student01", "study123");
        LeaguerStuInfoAct profile = openProfile(main);
        assertEquals("李同学", text(profile, R.id.stud_info_name));
        type(profile, R.id.stud_info_name, "李小同");
        click(profile, R.id.stud_info_sex);
        // The gender picker is a PopupWindow, taken from the application shadow.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "男");
        // the birthday picker opens on the stored day and gives it back unchanged
        click(profile, R.id.llyout_me_birthday_year);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        // The stored birthday is 2005-09-01, shown unchanged after the picker closes.
        assertEquals("2005-09-01", text(profile, R.id.stud_info_birthday_yesr));
        shadowOf(profile).clickMenuItem(R.id.menu_editmyinfo);
        waitFor(profile::isFinishing);
        JsonObject saved = user(server, "uid", "2001");
        assertEquals("李小同", saved.get("pet_name").getAsString());
        // The gender choice is saved as a code, "gender.male" for the "男" option.
        assertEquals("gender.male", saved.get("gender").getAsString());

        LeaguerStuInfoAct reopened = openProfile(main);
        assertEquals("李小同", text(reopened, R.id.stud_info_name));
        assertEquals("男", text(reopened, R.id.stud_info_sex));
    }

    @Test
    public void thePickersReturnSchoolDepartmentAndMajorToTheProfile() throws Exception {
        MainuiAct main = loggedInMain("student01", "study123");
        LeaguerStuInfoAct profile = openProfile(main);

        click(profile, R.id.llyout_me_school);
        Activity schools = follow(SearchSchoolAct.class);
        search(schools, "西山");
        // rows waits for the given number of rows before clicking.
        clickRow(rows(schools, R.id.recyclerView, 1), 0);
        assertTrue(text(profile, R.id.stud_info_school).contains("西山理工学院"));

        click(profile, R.id.llyout_me_department);
        Activity departments = follow(SchoolDepartmentAct.class);
        // Picking a department opens the major list for it straight away.
        clickRow(rows(departments, R.id.recyclerView, 2), 0);
        Activity majors = follow(SchoolMajorAct.class);
        // laidOut makes the rows measurable so clickText can find the major by its text.
        clickText(laidOut(rows(majors, R.id.recyclerView, 6)), "软件工程");
        assertTrue(text(profile, R.id.stud_info_department).contains("计算机学院"));
        assertTrue(text(profile, R.id.stud_info_major).contains("软件工程"));

        Thread.sleep(1100); // the major row takes one tap a second
        click(profile, R.id.llyout_me_major);
        Activity search = follow(SearchMajorAct.class);
        search(search, "会计");
        clickRow(rows(search, R.id.recyclerView, 1), 0);
        assertTrue(text(profile, R.id.stud_info_major).contains("会计学"));

        shadowOf(profile).clickMenuItem(R.id.menu_editmyinfo);
        waitFor(profile::isFinishing);
        JsonObject saved = user(server, "uid", "2001");
        // The saved record takes the school picked by search and the first department row, and the
        // major name from the later search, which replaced the one picked from the list.
        assertEquals("2", saved.get("school_id").getAsString());
        assertEquals("23", saved.get("department_id").getAsString());
        assertEquals("会计学", saved.get("major_name").getAsString());
    }

    @Test
    public void theAvatarIsPickedCroppedUploadedAndSaved() throws Exception {
        MainuiAct main = loggedInMain("student01", "study123");
        // picture provides an image file that stands for both the picked photo and the crop
        // result.
        File photo = picture("me.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LeaguerStuInfoAct profile = openProfile(main);

        click(profile, R.id.stud_info_img);
        // The picker answers with one picture, after which the profile screen starts the system
        // crop action.
        pickPictures(profile, shadowOf(profile).getNextStartedActivity(), 1);

        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(crop.<android.net.Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        // Writing the photo to the crop's output path does what the crop app would do, so the
        // screen finds a file when the result arrives.
        java.nio.file.Files.copy(photo.toPath(), cropped.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> "头像上传成功!".equals(toast())); // the server kept it and the screen took its url

        shadowOf(profile).clickMenuItem(R.id.menu_editmyinfo);
        waitFor(profile::isFinishing);
        String url = user(server, "uid", "2001").get("url_image").getAsString();
        // The saved avatar url's path must be one of the files the server received.
        assertTrue(url, server.rawFiles.containsKey(android.net.Uri.parse(url).getPath()));
    }

    @Test
    public void aPhotoTakenWhenThePickerHandsBackNothingIsCropped() throws Exception {
        MainuiAct main = loggedInMain("student01", "study123");
        // cameraApp makes a camera activity available so the capture intent can be started.
        Screens.cameraApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LeaguerStuInfoAct profile = openProfile(main);
        click(profile, R.id.stud_info_img);
        // A picker result with no data makes the screen fall back to taking a photo with the
        // camera.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, null); // the picker answers with no data
        Intent capture = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera's result goes on to cropping instead of starting the camera again.
        assertEquals("com.android.camera.action.CROP", shadowOf(profile).getNextStartedActivity().getAction()); // not the camera again
    }

    @Test
    public void theAboutPageOpensInTheWebViewer() throws Exception {
        Activity settings = openSettings();
        click(settings, R.id.privacy_clause_layout_guanyu_women);
        Activity page = follow(ShowHTMLAct.class);
        String url = shadowOf((WebView) page.findViewById(R.id.wv_res_web)).getLastLoadedUrl();
        // The about page loads this address with the app version in its query.
        assertTrue(url, url.startsWith("http://about.example/index.php/appweb/default/about?version=1.0"));
    }

    @Test
    public void myCapabilityListsThePushMessagesAndOpensANotice() throws Exception {
        loggedIn("student01", "study123");
        MyARouter.ARouterCallFM("/pelderix/MineManager", "/app_my/CapabilityFM");
        Activity capability = follow(MineManager.class);
        // The capability page lists three push messages.
        RecyclerView messages = rows(capability, R.id.recyclerView, 3);
        clickRow(messages, 1);
        Intent notice = next();
        assertEquals(NoticeDesAct.class.getName(), notice.getComponent().getClassName());
        // Tapping row 1 opens the notice screen with that message's title.
        assertEquals("五一假期返校通知", notice.getStringExtra("push_title"));
    }

    @Test
    public void myInfoLoadsAndItsEditScreenSavesTheNickname() throws Exception {
        loggedIn("student01", "study123");
        MyARouter.StartARouter("/app_my/MyAct");
        MyAct info = follow(MyAct.class);
        // The nickname loads asynchronously from the server.
        waitFor(() -> text(info, R.id.myinfo_nickname).equals("李同学"));
        shadowOf(info).clickMenuItem(R.id.menu_mysetting);
        MyUpdateAct edit = follow(MyUpdateAct.class);
        type(edit, R.id.my_update_nickname, "李四");
        shadowOf(edit).clickMenuItem(R.id.menu_editmyinfo);
        waitFor(edit::isFinishing);
        assertEquals("李四", user(server, "uid", "2001").get("pet_name").getAsString());
        // The info screen shows the new nickname after the edit screen saves and closes.
        waitFor(() -> text(info, R.id.myinfo_nickname).equals("李四"));
    }

    @Test
    public void theAlarmScreenSetsAnAlarmThatVibrates() throws Exception {
        MyARouter.ARouterCallFM("/pelderix/MineManager", "/app_my/HtmlFM");
        Activity alarm = follow(MineManager.class);
        click(alarm, android.support.coreui.R.id.text);
        AlarmManager alarms = (AlarmManager) alarm.getSystemService(Context.ALARM_SERVICE);
        // The alarm's pending intent is broadcast by hand because Robolectric does not fire
        // scheduled alarms.
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarms).getNextScheduledAlarm();
        ShadowPendingIntent pending = shadowOf(scheduled.operation);
        alarm.sendBroadcast(pending.getSavedIntent());
        idle();
        ShadowVibrator vibrator = shadowOf((Vibrator) alarm.getSystemService(Context.VIBRATOR_SERVICE));
        // The receiver vibrates for 5000 milliseconds.
        assertEquals(5000, vibrator.getMilliseconds());
    }
    @Test
    public void theProfileIsNotSavedWithAMalformedEmail() throws Exception {
        MainuiAct main = loggedInMain("student01", "study123");
        LeaguerStuInfoAct profile = openProfile(main);
        type(profile, R.id.stud_info_emil, "student01.example");
        type(profile, R.id.stud_info_name, "李小同");
        shadowOf(profile).clickMenuItem(R.id.menu_editmyinfo);
        // The malformed email is refused on screen before any save request.
        assertEquals("邮箱格式不正确", toast());
        // The sleep and idle give any request that might have been sent time to reach the server
        // before the record is checked.
        Thread.sleep(200);
        idle();
        assertEquals("李同学", user(server, "uid", "2001").get("pet_name").getAsString());
    }

    @Test
    public void theChatButtonRegistersTheShownUsersImAccount() throws Exception {
        loggedIn("student01", "study123");
        // Opens the profile of another user, uid 2002, by putting that uid in bundle1.
        Intent someone = new Intent(RuntimeEnvironment.getApplication(), LeaguerStuInfoAct.class).putExtra(Constants.bundle1, "2002");
        LeaguerStuInfoAct profile = Robolectric.buildActivity(LeaguerStuInfoAct.class, someone).setup().get();
        waitFor(() -> !text(profile, R.id.stud_info_name).isEmpty());
        click(profile, R.id.send_message_button);
        // The IM name is the lowercase MD5 of the phone shown on the profile.
        String imName = EncryptUtils.encryptMD5ToString(text(profile, R.id.stud_info_phone)).toLowerCase();
        // A one-element array lets the callback write the result code where the polling lambda can
        // read it.
        int[] found = {-1};
        JMessageClient.getUserInfo(imName, new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String message, UserInfo info) {
                found[0] = code;
            }
        });
        // Code 0 means the IM account for the shown user now exists.
        waitFor(() -> found[0] == 0);
        assertEquals("com.mimerio.app_jgim.ChatActivity", next().getComponent().getClassName());
    }
}
