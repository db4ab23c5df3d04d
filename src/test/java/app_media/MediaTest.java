/*
 * Covers the resource download, the local fallback for operation logs, the two image previewers, a
 * session video with an inserted video, and the live stream, against a StandInServer started and
 * stopped around each test. Each test opens its screen with an Intent built as the app builds it,
 * waits for background work with waitFor, and then checks progress bars, files, result codes or
 * server state. Video checks read the GSYVideoManager player directly. Where a cue time matters,
 * the main looper is advanced instead of waiting in real time.
 */
package app_media;

import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.confirmDialog;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mimerio.basiclib.module.ImageItem;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app_media.ui.ReskAct;
import arouter.commact.image.comm.GuideLocalAct;
import server.StandInServer;

/** The resource download, the operation log's local fallback and the local image preview. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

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
    public void aResourceIsDownloadedWithItsProgress() throws Exception {
        // rawFiles serves these bytes at this path, so the download has known content.
        server.rawFiles.put("/res/handout.pdf", "讲义".getBytes(StandardCharsets.UTF_8));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReskAct.class)
                .putExtra("uri_ssss", "http://files.school.example/res/handout.pdf")
                .putExtra("uri_title", "讲义").putExtra("uri_coures_name", "Java 程序设计");
        ReskAct download = Robolectric.buildActivity(ReskAct.class, open).setup().get();
        // The status text starts with the completion label only after the whole file has arrived,
        // and the bar then reads 100.
        waitFor(() -> ((TextView) download.findViewById(R.id.res_down_status)).getText().toString().startsWith("下载完成"));
        assertEquals(100, ((android.widget.ProgressBar) download.findViewById(R.id.res_down_bar)).getProgress());
    }

    @Test
    public void anOperationLogThatCannotBeSentGoesToTheLocalFileAndANewFileAfter1024KB() throws Exception {
        // Stopping the server and marking it unreachable makes every log send fail, which forces
        // the local file path.
        server.stop();
        Screens.unreachable(); // the log cannot be sent
        BasePresenter<ICommIView> presenter = new BasePresenter<>(RuntimeEnvironment.getApplication(), null);
        // Logs that fail to send go to myLogN.txt files in a myLog folder under the app's external
        // files directory, starting with myLog0.
        File logs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "myLog");
        presenter.MonitoringLog("", "61", "", "11000006", "", "41", "", "2001");
        File first = new File(logs, "myLog0.txt");
        waitFor(() -> first.length() > 0);
        assertTrue(new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8).contains("11000006"));

        // Growing the first file past 1024 KB (1025 * 1024 = 1049600 bytes) makes the next log go
        // to a new myLog1.txt instead of being appended.
        try (RandomAccessFile full = new RandomAccessFile(first, "rw")) {
            full.setLength(1025 * 1024);
        }
        presenter.MonitoringLog("", "61", "", "17010015", "", "41", "", "2001");
        File second = new File(logs, "myLog1.txt");
        waitFor(() -> second.length() > 0);
        assertTrue(new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8).contains("17010015"));
        // A server is started again so that stopServer has one to stop.
        server = Screens.start();
    }

    @Test
    public void theLocalPreviewDeletesImagesAndReturnsBothLists() throws Exception {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            ImageItem item = new ImageItem();
            item.path = "/sdcard/" + name;
            item.name = name;
            images.add(item);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GuideLocalAct.class)
                .putExtra("extra_image_items", images).putExtra("selected_image_position", 0)
                .putExtra("is_show_del_button", true);
        GuideLocalAct preview = Robolectric.buildActivity(GuideLocalAct.class, open).setup().get();
        // Each round deletes the image shown and confirms it, so two rounds empty the list.
        for (int i = 0; i < 2; i++) {
            click(preview, R.id.tv_publish);
            confirmDialog();
        }
        click(preview, R.id.back_iv);
        idle();
        // Going back returns result code 1005, with the remaining images (none) and the deleted
        // ones (both) as extras.
        assertEquals(1005, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(0, ((ArrayList<?>) result.getSerializableExtra("extra_image_items")).size());
        assertEquals(2, ((ArrayList<?>) result.getSerializableExtra("edit_delet_imagerarray")).size());
    }
    @Test
    public void theNoteImageBrowserShowsTheOriginalAndDeletesWithItsButtons() throws Exception {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            ImageItem item = new ImageItem();
            item.path = "http://files.school.example/notes/" + name;
            item.compress_uri = item.path;
            item.name = name;
            images.add(item);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), arouter.commact.image.comm.Guide2Act.class)
                .putExtra("extra_image_items", images).putExtra("selected_image_position", 1)
                .putExtra("is_show_del_button", true);
        arouter.commact.image.comm.Guide2Act browser = Robolectric.buildActivity(arouter.commact.image.comm.Guide2Act.class, open).setup().get();
        // The original-image button opens GuideAct for the page currently shown, which is the
        // second image.
        browser.findViewById(R.id.view_original_tv).performClick(); // the original of the page shown
        Intent original = shadowOf(browser).getNextStartedActivity();
        assertEquals("arouter.commact.image.comm.GuideAct", original.getComponent().getClassName());
        // Building GuideAct from that Intent checks that it opens.
        Robolectric.buildActivity(arouter.commact.image.comm.GuideAct.class, original).setup();
        click(browser, R.id.tv_publish);
        confirmDialog();
        click(browser, R.id.back_iv);
        // Only the shown image was deleted, so one of the two remains.
        assertEquals(1005, shadowOf(browser).getResultCode());
        assertEquals(1, ((ArrayList<?>) shadowOf(browser).getResultIntent().getSerializableExtra("extra_image_items")).size());
    }
    @Test
    public void aSessionVideoOpensItsInsertedVideoAtTheCueAndKeepsItsPlace() throws Exception {
        Screens.onWifi();
        Screens.loggedIn("student02", "study456");
        Intent session = new Intent(RuntimeEnvironment.getApplication(), app_res2.ui.PreViewAct.class)
                .putExtra(com.mimerio.basicres.utils.Constants.bundle1, "61").putExtra(com.mimerio.basicres.utils.Constants.bundle2, "3201")
                .putExtra(com.mimerio.basicres.utils.Constants.bundle3, "studyType.preview");
        Activity files = Robolectric.buildActivity(app_res2.ui.PreViewAct.class, session).setup().get();
        android.support.v7.widget.RecyclerView list = files.findViewById(R.id.res_presview_content);
        // Waits until both of the session's files are listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Thread.sleep(1300);
        Screens.clickRow(list, 1); // the video, with an inserted video at 5 s
        org.robolectric.android.controller.ActivityController<app_media.ui.MediaAct> playing =
                Robolectric.buildActivity(app_media.ui.MediaAct.class, Screens.next()).setup();
        waitFor(() -> GSYVideoManager.instance().getMediaPlayer() != null && GSYVideoManager.instance().getMediaPlayer().isPlaying());
        // Advances the main looper to 5.3 s of play from the position already reached, just past
        // the 5 s cue; for example, at 800 ms played it idles 4500 ms.
        long at = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5300 - at));
        Intent[] inserted = new Intent[1];
        // The one-slot array lets the lambda hand back the Intent it polled.
        waitFor(() -> (inserted[0] = shadowOf(playing.get()).getNextStartedActivity()) != null);
        assertEquals(app_media.ui.ResVideo2Act.class.getName(), inserted[0].getComponent().getClassName());
        Activity insert = Robolectric.buildActivity(app_media.ui.ResVideo2Act.class, inserted[0]).setup().get();
        // The inserted video plays in a WebView, whose last loaded URL must name that video file.
        assertEquals("http://files.school.example/res/61/javac-demo.mp4",
                shadowOf((android.webkit.WebView) Screens.first(insert.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());

        playing.pause(); // the place is kept on the server
        waitFor(() -> server.state.getAsJsonObject("res_progress").has("2002")
                && server.state.getAsJsonObject("res_progress").getAsJsonObject("2002").has("3402"));
        // The kept place is 5 seconds, stored under user 2002 and resource 3402.
        assertEquals("5", server.state.getAsJsonObject("res_progress").getAsJsonObject("2002").getAsJsonObject("3402").get("progress").getAsString());
    }

    @Test
    public void theMineTabsLiveStreamPlaysAndPausesWithTheScreen() throws Exception {
        pelderix.ui.main.MainuiAct main = Screens.firstStart();
        android.view.View mine = Screens.page(main, pelderix.ui.main.MainMineFM.class);
        ((android.widget.EditText) mine.findViewById(R.id.edittext_rtmp)).setText("rtmp://live.school.example/class/61");
        // The tap passes the typed address to the live screen in key3.
        mine.findViewById(R.id.rtmp_text2).performClick();
        Intent live = Screens.next();
        assertEquals("rtmp://live.school.example/class/61", live.getStringExtra(com.mimerio.basicres.utils.Constants.key3));
        org.robolectric.android.controller.ActivityController<app_media.ui.RtmpMedia> stream =
                Robolectric.buildActivity(app_media.ui.RtmpMedia.class, live).setup();
        waitFor(() -> GSYVideoManager.instance().getMediaPlayer() != null && GSYVideoManager.instance().getMediaPlayer().isPlaying());
        // The player follows the screen's lifecycle: it stops when the screen pauses and plays
        // again after resume.
        stream.pause();
        assertTrue(!GSYVideoManager.instance().getMediaPlayer().isPlaying());
        stream.resume();
        waitFor(() -> GSYVideoManager.instance().getMediaPlayer().isPlaying());
    }
}
