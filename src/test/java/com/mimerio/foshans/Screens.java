package com.mimerio.foshans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimerio.basiclib.utls.IPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app_login.ui.LoginManager;
import app_my.ui.SearchHomeListAct;
import matisse.ui.MatisseActivity;
import pelderix.ui.course.CourseAct;
import pelderix.ui.main.MainMineFM;
import pelderix.ui.main.MainuiAct;
import pelderix.ui.mainmine.MineManager;

import server.StandInServer;

/** Drives the real screens in tests: the router's navigation and the stand-in server's answers come asynchronously. */
public final class Screens {

    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the condition; the main looper's clock goes on with the time waited, so delayed work runs. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) { // up to some 20 s, for a busy machine
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        fail("waited in vain");
    }

    /** The next screen that was started (the router's interceptors run on a worker thread). */
    public static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        // a permission request is recorded as a started screen with no component: not a screen
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The started screen's class, and the route of the page it hosts if it hosts one. */
    public static String screen(Intent intent) {
        String key1 = intent.getStringExtra(Constants.key1);
        return intent.getComponent().getClassName() + (key1 != null && key1.startsWith("/") ? " " + key1 : "");
    }

    /** Waits for the next started screen, checks that it is the expected one and opens it. */
    public static <T extends Activity> T follow(Class<T> expected) throws InterruptedException {
        Intent next = next();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return screen;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The text of the view of the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The list of the id under root, laid out, once it has the count of rows. */
    public static RecyclerView rows(View root, int id, int count) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return laidOut(list);
    }

    public static RecyclerView rows(Activity screen, int id, int count) throws InterruptedException {
        return rows(screen.getWindow().getDecorView(), id, count);
    }

    /** The list of the id under root, laid out, once it has rows. */
    public static RecyclerView rows(View root, int id) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return laidOut(list);
    }

    /** The view of the screen's page fragment of the type, once it is there. */
    public static View page(Activity screen, Class<? extends Fragment> type) throws InterruptedException {
        View[] view = new View[1];
        waitFor(() -> (view[0] = page(((FragmentActivity) screen).getSupportFragmentManager(), type)) != null);
        return view[0];
    }

    /** The last shown page of that type in the manager, or in a page's own pager. */
    private static View page(FragmentManager manager, Class<? extends Fragment> type) {
        View view = null;
        for (Fragment page : manager.getFragments()) {
            View inner = page.getView() != null ? page(page.getChildFragmentManager(), type) : null;
            view = inner != null ? inner : type.isInstance(page) && page.getView() != null ? page.getView() : view;
        }
        return view;
    }

    /** The phone is on Wi-Fi, where the players start by themselves. */
    public static void onWifi() {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Course 61's home, opened as the course lists open a joined course. */
    public static CourseAct courseHome() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("course_name", "Java 程序设计");
        bundle.putString("course_id", "61");
        bundle.putString("course_image", "");
        bundle.putString("course_froum", "1061");
        bundle.putString("course_status", "courseCheckStatus.going");
        bundle.putString("bcourse_id", "961");
        MyARouter.StartARouter("/pelderix/CourseAct", bundle, app());
        return follow(CourseAct.class);
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    public static void clickRow(RecyclerView list, int row) {
        laidOut(list).getChildAt(row).performClick();
        idle();
    }

    /** The text of the latest toast (utilcode's toasts carry it in their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : view.findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Starts the stand-in server on an emptied session, with the device id and network address that a phone
     * has (Robolectric leaves the id unset; a machine may have no address but loopback). The router keeps the first test's app object in a static field: it is pointed at
     * this test's, whose started screens the tests follow.
     */
    public static StandInServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put(IPUtils.ipv4Ip, "192.168.1.23");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d2b7e4a61");
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        shadowOf(app).clearNextStartedActivities();
        GSYVideoManager.instance().releaseMediaPlayer(); // the player is one for the whole process
        return StandInServer.start();
    }
    /** The login screen, as every caller opens it. */
    public static Activity openLogin() throws InterruptedException {
        MyARouter.ARouterCallFM("/app_login/LoginManager", "/app_login/LoginUserFM");
        return follow(LoginManager.class);
    }

    /** The first start, then the login from it, and the main screen that the login opens again. */
    public static MainuiAct loggedInMain(String name, String password) throws InterruptedException {
        firstStart();
        passwordLogin(openLogin(), name, password);
        waitFor(() -> User.getInstance().isLogin());
        return follow(MainuiAct.class);
    }

    public static void passwordLogin(Activity login, String name, String password) {
        type(login, R.id.et_login_username, name);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
    }

    /** Logs in on the login screen and opens the settings, as the main screen's mine page does. */
    public static Activity loggedIn(String name, String password) throws InterruptedException {
        passwordLogin(openLogin(), name, password);
        waitFor(() -> User.getInstance().isLogin());
        assertEquals(MainuiAct.class.getName(), next().getComponent().getClassName());
        return openSettings();
    }

    public static Activity openSettings() throws InterruptedException {
        MyARouter.ARouterCallFM("/pelderix/MineManager", "/app_my/MineSettingFM");
        return follow(MineManager.class);
    }

    public static JsonObject user(StandInServer server, String field, String value) {
        for (JsonElement user : server.table("users")) {
            if (user.getAsJsonObject().get(field).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Confirms the latest dialog of the app's own two-button kind. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_setting).performClick();
        idle();
    }

    /** Takes a choice of the latest choice dialog (the app's SelectDialog). */
    public static void chooseInDialog(int position) {
        ListView choices = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(null, position, position);
        idle();
    }

    /** Taps the add tile that ends the screen's file list and takes the choice in the dialog it opens. */
    public static void addFile(Activity screen, int list, int choice) throws InterruptedException {
        Thread.sleep(1300); // the screens drop taps within a second
        RecyclerView files = laidOut((RecyclerView) screen.findViewById(list));
        files.getChildAt(files.getChildCount() - 1).findViewById(R.id.voice_start).performClick();
        idle();
        chooseInDialog(choice);
    }

    /** Picks the option of the code among a question's rows (the first row is the question). */
    public static void pickOption(RecyclerView rows, String code) {
        for (int i = 1; i < laidOut(rows).getChildCount(); i++) {
            View row = rows.getChildAt(i);
            View cover = row.findViewById(R.id.tv_quizin_itemchoice_cover);
            if (cover != null && code.equals(text(row, R.id.tv_quizin_itemchoice_cover))) {
                row.findViewById(R.id.ll_quizin_itemchoice).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + code);
    }

    /** A picture in the device's pictures folder, where the picker looks. */
    public static File picture(String name) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, name);
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** A camera app on the device, which the screens' photo requests find. */
    public static void cameraApp() {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Picks the pictures at the picker's cells (the first cell is the camera) and hands them to the screen that asked. */
    public static void pickPictures(Activity screen, Intent pick, int... cells) {
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        for (int cell : cells) {
            first(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, cell, cell);
        }
        shadowOf(picker).clickMenuItem(1); // the picker's confirm item
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    /** Searches the keyword on a screen with the app's search box. */
    public static void search(Activity screen, String keyword) {
        type(screen, R.id.search_edit, keyword);
        click(screen, R.id.res_sranch_button);
    }

    /** Clicks the view under root that shows the text (a popup's choice, a list's row), or the row holding it. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View clicked = root;
            while (!clicked.hasOnClickListeners() && clicked.getParent() instanceof View) {
                clicked = (View) clicked.getParent();
            }
            clicked.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
        idle();
    }
    /** The first start: the launcher opens the school picker, the first school is taken, the main screen opens. */
    public static MainuiAct firstStart() throws InterruptedException {
        Robolectric.buildActivity(SplashAct.class).setup();
        Activity picker = follow(SearchHomeListAct.class);
        RecyclerView schools = picker.findViewById(R.id.search_recyclerview);
        waitFor(() -> schools.getAdapter().getItemCount() == 2);
        clickRow(schools, 0);
        return follow(MainuiAct.class);
    }

    /** The main screen's mine tab, shown and once it holds the user's own record. */
    public static View mineTab(MainuiAct main) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.mainui_tabl_course)).getTabAt(1).select();
        idle();
        Fragment mine = main.getSupportFragmentManager().getFragments().stream().filter(MainMineFM.class::isInstance).findFirst().get();
        waitFor(() -> ReflectionHelpers.getField(mine, "InfoData") != null);
        return mine.getView();
    }

    /** A pull down on a refresh layout, as a finger does it. */
    public static void pullDown(View refreshLayout) {
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 600, 0));
        idle();
    }
    /** Scrolls the list, laid out on a short screen, to its end and pulls up there, as a finger asks for the next page. */
    public static void pullUp(RecyclerView list, View refreshLayout) {
        for (int i = 0; i < 2; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refreshLayout.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 10, 0));
        idle();
    }
    /** Points the app's requests at a closed loopback port, so each is refused at once (the server is stopped first). */
    public static void unreachable() throws java.io.IOException {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyHost", closed.getInetAddress().getHostAddress());
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** The first view of the type under root, depth first, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
