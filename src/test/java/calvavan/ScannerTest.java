package calvavan;

import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static org.junit.Assert.assertEquals;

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

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String screen(Intent intent) {
        String key1 = intent.getStringExtra(Constants.key1);
        return intent.getComponent().getClassName() + (key1 != null && key1.startsWith("/") ? " " + key1 : "");
    }

    @Test
    public void eachKindOfCodeOpensItsScreen() throws Exception {
        loggedIn("student01", "study123");
        String site = "http://www.nanhu.school.example/";
        Map<String, String> codes = new LinkedHashMap<>();
        codes.put("login=pcqr-0001", "app_login.ui.LoginManager /app_login/LoginPCFM");
        codes.put(site + "home/qrcode?type=qrType.login&id=pcqr-0001", "app_login.ui.LoginManager /app_login/LoginPCFM");
        codes.put(site + "home/qrcode?type=qrType.signin&id=3301", ZxingSecondResultAct.class.getName());
        codes.put(site + "home/qrcode?type=qrType.enterCourse&id=62", ZxingSecondResultAct.class.getName());
        codes.put(site + "home/qrcode?type=qrType.quiz&id=3103", ZxingSecondResultAct.class.getName());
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
        steps.put("qrType.signin", "/app_member/SweepCodeSingAct");
        steps.put("qrType.enterCourse", "/pelderix/CourseProfileFM");
        steps.put("qrType.quiz", "/jalderex/QuizInfoFM");
        for (Map.Entry<String, String> step : steps.entrySet()) {
            Intent second = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ZxingSecondResultAct.class)
                    .putExtra(Constants.key1, "62").putExtra(Constants.key2, step.getKey());
            Robolectric.buildActivity(ZxingSecondResultAct.class, second).setup();
            Intent opened = next();
            String key1 = opened.getStringExtra(Constants.key1);
            assertEquals(step.getValue(), key1 != null && key1.startsWith("/") ? key1 : "/app_member/" + opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
    }
}
