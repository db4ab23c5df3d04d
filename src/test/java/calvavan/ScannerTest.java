/*
 * Robolectric tests for the QR scanner and its second step, run against a local server started per
 * test. Decoded text reaches TestScanActivity either directly through onScanQRCodeSuccess or from
 * a PNG made by codePicture, which is read through a camera system property or picked from the
 * gallery. The scanner then starts one screen, and screen(next()) names it as a class, with the
 * fragment route appended when there is one. ZxingSecondResultAct takes the code's id in key1 and
 * its type in key2 and opens the matching screen, which the tests check on their own too.
 */
package calvavan;

import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.Screens;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calvavan.ui.ZxingSecondResultAct;
import calvavan.zxings.TestScanActivity;
import server.StandInServer;

/** The scanner dispatches each kind of code to the screen it names, and its second step does what that names. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * Replaced for each test; the resource test swaps its answer for the root path.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachKindOfCodeOpensItsScreen() throws Exception {
        loggedIn("student01", "study123");
        String site = "http://www.nanhu.school.example/";
        Map<String, String> codes = new LinkedHashMap<>();
        // The short "login=" form and the full qrcode link with type qrType.login both reach the
        // PC login fragment.
        codes.put("login=pcqr-0001", "app_login.ui.LoginManager /app_login/LoginPCFM");
        codes.put(site + "home/qrcode?type=qrType.login&id=pcqr-0001", "app_login.ui.LoginManager /app_login/LoginPCFM");
        codes.put(site + "home/qrcode?type=qrType.signin&id=3301", ZxingSecondResultAct.class.getName());
        codes.put(site + "home/qrcode?type=qrType.enterCourse&id=62", ZxingSecondResultAct.class.getName());
        codes.put(site + "home/qrcode?type=qrType.quiz&id=3103", ZxingSecondResultAct.class.getName());
        // A resource code without an id goes to the resource search; a plain .mp4 link goes to the
        // player, and other site pages go to the scan web viewer.
        codes.put(site + "home/qrcode?type=resourceType.video", "app_res2.ui.ResSearchScanAct");
        codes.put(site + "lesson/helloworld.mp4", "app_media.ui.MediaAct");
        codes.put(site + "news/today.html", "app_res2.ui.browse.SweepCodeWebAct");
        codes.put("type=joinClass,e30=", "app_login.ui.ScanRegisterAct");
        for (Map.Entry<String, String> code : codes.entrySet()) {
            TestScanActivity scanner = Robolectric.buildActivity(TestScanActivity.class).setup().get();
            scanner.onScanQRCodeSuccess(code.getKey());
            assertEquals(code.getKey(), code.getValue(), screen(next()));
        }

        // the second step opens what the code's type names
        Map<String, String> steps = new LinkedHashMap<>();
        steps.put("qrType.signin", "app_member.ui.signin.SweepCodeSingAct");
        steps.put("qrType.enterCourse", "pelderix.ui.amanager.CourseManager /pelderix/CourseProfileFM");
        steps.put("qrType.quiz", "jalderex.ui.QuizManager /jalderex/QuizInfoFM");
        for (Map.Entry<String, String> step : steps.entrySet()) {
            // Built directly with id "62" and one type per entry; setup runs the activity's
            // creation, which starts the next screen.
            Intent second = new Intent(Screens.app(), ZxingSecondResultAct.class)
                    .putExtra(Constants.key1, "62").putExtra(Constants.key2, step.getKey());
            Robolectric.buildActivity(ZxingSecondResultAct.class, second).setup();
            assertEquals(step.getValue(), screen(next()));
        }
    }
    @Test
    public void aLoginCodeWithoutItsIdOnlyClosesTheScanner() throws Exception {
        loggedIn("student01", "study123");
        TestScanActivity scanner = Robolectric.buildActivity(TestScanActivity.class).setup().get();
        scanner.onScanQRCodeSuccess("http://www.nanhu.school.example/home/qrcode?type=qrType.login");
        assertTrue(scanner.isFinishing());
    }
    /** The code drawn as a picture in the device's pictures folder. */
    private static java.io.File codePicture(String text, String name) throws Exception {
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(240, 240, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, code.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
            }
        }
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        java.io.File file = new java.io.File(pictures, name);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The camera reads a PNG of each code through a system property; each resource code opens the
     * second step, which asks the server for the file and starts the player or picture viewer with
     * its link in key3.
     */
    @Test
    public void aResourceCodeWithItsIdShownToTheCameraOpensThatVideoOrImage() throws Exception {
        Screens.firstStart(); // the school's address, which the file link is asked of
        loggedIn("student01", "study123");
        Map<String, String> codes = new LinkedHashMap<>();
        codes.put("video&id=3433", "app_media.ui.MediaAct http://files.school.example/res/61/helloworld.mp4");
        codes.put("image&id=3432", "app_res2.ui.browse.ResPicturekAct http://files.school.example/res/61/java-platform.png");
        try {
            for (Map.Entry<String, String> code : codes.entrySet()) {
                System.setProperty(cn.bingoogolapple.qrcode.core.QRCodeView.CAMERA_PICTURE_PROPERTY, codePicture(
                        "http://www.nanhu.school.example/home/qrcode?type=resourceType." + code.getKey(), "resource.png").getPath());
                Robolectric.buildActivity(TestScanActivity.class).setup();
                Screens.follow(ZxingSecondResultAct.class);
                Intent viewer = next();
                assertEquals(code.getValue(), viewer.getComponent().getClassName() + " " + viewer.getStringExtra(Constants.key3));
            }
            // a file that the school serves as a page opens in the web viewer, whatever its type
            server.on("/", request -> new com.google.gson.JsonParser().parse("{\"html\":true,\"html_url\":\"http://files.school.example/res/61/java-platform.html\","
                    + "\"type\":\"image\",\"url\":\"http://files.school.example/res/61/java-platform.png\"}"));
            Robolectric.buildActivity(TestScanActivity.class).setup();
            Screens.follow(ZxingSecondResultAct.class);
            Intent page = next();
            assertEquals("app_res2.ui.browse.ResWeb2Act http://files.school.example/res/61/java-platform.html",
                    page.getComponent().getClassName() + " " + page.getStringExtra(Constants.key3));
        } finally {
            // Cleared in finally so later tests' scanners do not read this picture.
            System.clearProperty(cn.bingoogolapple.qrcode.core.QRCodeView.CAMERA_PICTURE_PROPERTY);
        }
    }

    @Test
    public void aCodePickedFromTheGalleryIsDecodedAndDispatched() throws Exception {
        loggedIn("student01", "study123");
        codePicture("http://www.nanhu.school.example/home/qrcode?type=qrType.enterCourse&id=62", "course-code.png");
        TestScanActivity scanner = Robolectric.buildActivity(TestScanActivity.class).setup().get();
        Screens.click(scanner, com.mimerio.foshans.R.id.sacn_image);
        Screens.pickPictures(scanner, next(), 0);
        Intent second = next();
        assertEquals(ZxingSecondResultAct.class.getName(), second.getComponent().getClassName());
        assertEquals("62", second.getStringExtra(Constants.key1));
    }

    @Test
    public void aResourceCodeOpensTheResourceSearchWhoseRowsOpenInTheWebViewer() throws Exception {
        loggedIn("student01", "study123");
        Robolectric.buildActivity(TestScanActivity.class).setup().get()
                .onScanQRCodeSuccess("http://www.nanhu.school.example/home/qrcode?type=resourceType.image");
        android.app.Activity search = Screens.follow(app_res2.ui.ResSearchScanAct.class);
        Screens.search(search, "JDK");
        android.support.v7.widget.RecyclerView rows = search.findViewById(com.mimerio.foshans.R.id.res_search_content);
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        Thread.sleep(1100);
        Screens.clickRow(rows, 0);
        android.app.Activity page = Screens.follow(app_res2.ui.browse.ResWeb2Act.class);
        assertEquals("http://files.school.example/res/61/jdk-install.pdf", org.robolectric.Shadows.shadowOf(
                Screens.first(page.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void aCoursewareCodeOpensTheScanViewerAtItsRewrittenAddress() throws Exception {
        Screens.firstStart(); // the school's forum address, which courseware is played from
        loggedIn("student01", "study123");
        Robolectric.buildActivity(TestScanActivity.class).setup().get().onScanQRCodeSuccess("javascript: if(uid!=''){zytmPlay('V01',640,360,"
                + " authid:\"A1\",ocid:\"OC1\",userid:\"\",playerId:\"P1\",cover:\"c.png\",bgcolor:\"fff\",points:\"0\",showresult:yes});}else{login();} lesson.zytm");
        android.app.Activity page = Screens.follow(app_res2.ui.browse.SweepCodeWebAct.class);
        assertEquals("http://bbs.nanhu.school.example/zytmz_res?vr=V01&authid=A1&ocid=OC1&userid=2001&playerId=P1&cover=c.png&bgcolor=fff&points=0&showresult=yes",
                org.robolectric.Shadows.shadowOf(Screens.first(page.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
    }
}
