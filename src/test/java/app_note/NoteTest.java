/*
 * Robolectric tests that drive the note screens against a local server set up fresh for each test.
 * Each test logs in, may add rows to the server's "notes" and "note_uploads" tables through
 * noteWithFiles, then opens a screen from the course home or by route. It follows each started
 * activity or intent and checks the views and the server tables it changed. The server must be
 * running and the permissions granted before any screen opens, which the @Before step does. The
 * server is stopped after every test.
 */
package app_note;

import static com.mimerio.foshans.Screens.addFile;
import static com.mimerio.foshans.Screens.chooseInDialog;
import static com.mimerio.foshans.Screens.courseHome;
import static com.mimerio.foshans.Screens.pickPictures;
import static com.mimerio.foshans.Screens.picture;
import static com.mimerio.foshans.Screens.rows;
import static com.mimerio.foshans.Screens.text;
import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.clickRow;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.toast;
import static com.mimerio.foshans.Screens.type;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app_media.ui.MovieRecorderAct;
import app_note.ui.NoteManager;
import app_note.ui.TaskManager;
import app_note.ui.note.AllNotAddAct;
import app_note.ui.note.NotAddAct;
import app_note.ui.note.NotDesAct;
import app_note.ui.note.NoteListAct;
import pelderix.ui.course.CourseAct;
import server.StandInServer;

/** Notes: a course's notes and "my notes", a note's detail with its files, share and delete, writing and editing. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    /**
     * Replaced for each test; tests read its tables and rawFiles to see what the app sent or
     * removed.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
        // Granted before any screen starts, so the editor's camera, storage and recording paths
        // find these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The course's notes, from the course home's note button. */
    private static NoteListAct courseNotes() throws InterruptedException {
        CourseAct home = courseHome();
        // Waits just over a second after the home opens before clicking, the same pause these
        // tests take before other clicks that open a screen.
        Thread.sleep(1100);
        click(home, R.id.main_coures_act_bj);
        return follow(NoteListAct.class);
    }

    /**
     * Scans the "notes" table each time it is called, so a waitFor that calls it sees later server
     * changes; returns null once the note is gone, which the delete test relies on.
     */
    private JsonObject note(String id) {
        for (JsonElement note : server.table("notes")) {
            if (note.getAsJsonObject().get("id").getAsString().equals(id)) {
                return note.getAsJsonObject();
            }
        }
        return null;
    }

    /** A note of student01 in course 61, written earlier, with its files kept by the server. */
    private JsonObject noteWithFiles(String id, String time, String... fileNames) {
        // Each file name becomes an upload row and three served files; the note's "files" array
        // holds only the upload ids.
        JsonObject note = new JsonObject();
        note.addProperty("id", id);
        // For id "3620" this gives "93620".
        note.addProperty("old_id", "9" + id);
        note.addProperty("uid", "2001");
        note.addProperty("course_id", "61");
        note.addProperty("title", "笔记 " + id);
        note.addProperty("content", "内容 " + id);
        note.addProperty("create_time", time);
        note.addProperty("update_time", "");
        note.addProperty("is_share", "yesOrNo.no");
        JsonArray files = new JsonArray();
        for (String name : fileNames) {
            // Ids follow the table's size, so they stay distinct within a test: the first upload
            // gets 50001, the next 50002, and so on across calls.
            String fid = String.valueOf(50001 + server.table("note_uploads").size());
            JsonObject upload = new JsonObject();
            upload.addProperty("fid", fid);
            upload.addProperty("uid", "2001");
            upload.addProperty("filename", name);
            upload.addProperty("url", "http://files.school.example/notes/" + name);
            upload.addProperty("compress_uri", "http://files.school.example/notes/c-" + name);
            upload.addProperty("thumb_uri", "http://files.school.example/notes/t-" + name);
            server.table("note_uploads").add(upload);
            // The full file, the "c-" file and the "t-" file each get a key equal to the path of
            // the matching url, compress_uri or thumb_uri, so all three links resolve; the bytes
            // are just the name in UTF-8.
            for (String kept : new String[]{name, "c-" + name, "t-" + name}) {
                server.rawFiles.put("/notes/" + kept, name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            files.add(fid);
        }
        note.add("files", files);
        server.table("notes").add(note);
        return note;
    }

    /** Picks the pictures at the picker's cells (the first cell is the camera) and hands them to the editor. */
    private static void pickPhotos(AllNotAddAct editor, int... cells) throws InterruptedException {
        // Index 1 of the add menu opens the picture picker, whose intent next() hands to
        // pickPictures.
        addFile(editor, R.id.note_new_voice_recyclerview, 1); // photos
        pickPictures(editor, next(), cells);
    }

    private static void recordVideo(AllNotAddAct editor) throws InterruptedException {
        // Index 0 of the add menu starts the recorder, and that same intent is later used to
        // address the result.
        addFile(editor, R.id.note_new_voice_recyclerview, 0); // video
        Intent record = next();
        MovieRecorderAct recorder = Robolectric.buildActivity(MovieRecorderAct.class, record).setup().get();
        // The recorder button is clicked twice before its result intent is read.
        click(recorder, R.id.movie_recorder_button);
        click(recorder, R.id.movie_recorder_button);
        // Hands the recorder's result to the editor as the answer to the request the editor
        // started; idle then lets the editor handle it on the main looper.
        shadowOf(editor).receiveResult(record, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        idle();
    }

    /**
     * Eleven seeded notes plus the server's three give 14 rows: the first page shows 10, pulling
     * up adds the remaining 4, and a pull-down refresh drops back to 10, so refreshing replaces
     * the list instead of appending.
     */
    @Test
    public void theCourseNotesComeAPageAtATimeAndRefreshFromTheFirst() throws Exception {
        loggedIn("student01", "study123");
        for (int i = 0; i < 11; i++) {
            // Day i + 1 of the same month, padded to two digits, so 3601 is the earliest of the
            // eleven and 3611 the latest.
            noteWithFiles(String.valueOf(3601 + i), String.format("2024-02-%02d 08:00:00", i + 1));
        }
        NoteListAct notes = courseNotes();
        RecyclerView list = rows(notes, R.id.rcview_note, 10); // 13 of the user's own and a classmate's shared one
        // The top row is one of the server's own notes, not a seeded one, so that note is dated
        // after all eleven.
        assertEquals("for 与 while 的对比", text(list.getChildAt(0), R.id.tv_note_title)); // the newest
        Screens.pullUp(list, notes.findViewById(R.id.swipe_refresh_layout_note));
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("笔记 3601", text(laidOut(list).getChildAt(laidOut(list).getChildCount() - 1), R.id.tv_note_title)); // the oldest

        // Scrolls back to the top first, since the refresh gesture is made from the start of the
        // list.
        list.scrollToPosition(0);
        idle();
        Screens.pullDown(notes.findViewById(R.id.swipe_refresh_layout_note));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void myNotesListOnlyTheUsersOwnWithTheirCourse() throws Exception {
        loggedIn("student02", "study456");
        // Opens the list with "-1000" as its argument instead of a course id.
        MyARouter.callUI("/app_note/NoteListAct", RuntimeEnvironment.getApplication(), new String[]{"-1000"}); // as the mine page
        NoteListAct mine = follow(NoteListAct.class);
        // One row only: student02's single note, with its course name shown and no add button on
        // this list.
        RecyclerView list = rows(mine, R.id.rcview_note, 1);
        assertEquals("第一章学习笔记", text(list.getChildAt(0), R.id.tv_note_title));
        assertEquals("Java 程序设计", text(list.getChildAt(0), R.id.fl_note_coure_name));
        assertEquals(View.GONE, mine.findViewById(R.id.iv_note_add).getVisibility());
    }

    /**
     * Five files split by kind: two pictures into the image list, and the video, recording and
     * document into the other list, in that order; the list row counts images and videos with a
     * leading space.
     */
    @Test
    public void aNoteShowsItsTextAndFilesAndOpensThem() throws Exception {
        loggedIn("student01", "study123");
        noteWithFiles("3620", "2024-04-01 08:00:00", "p1.png", "p2.png", "clip.mp4", "voice.mp3", "提纲.docx");
        NoteListAct notes = courseNotes();
        // Three server notes plus 3620, which is on top because it is dated after them.
        RecyclerView list = rows(notes, R.id.rcview_note, 4);
        assertEquals(" 2", text(list.getChildAt(0), R.id.fl_note_image_count));
        assertEquals(" 1", text(list.getChildAt(0), R.id.fl_note_video_count));
        clickRow(list, 0);
        NotDesAct detail = follow(NotDesAct.class);
        assertEquals("笔记 3620", text(detail, R.id.tv_note_title));
        assertEquals("内容 3620", text(detail, R.id.tv_note_content));

        RecyclerView images = rows(detail, R.id.recyclerView_image, 2);
        // The second picture opens the browser at position 1, and the whole list of pictures goes
        // with it, so index 1 of that list carries p2's compressed link.
        images.getChildAt(1).performClick();
        idle();
        Intent browser = next();
        assertEquals("arouter.commact.image.comm.Guide2Act", browser.getComponent().getClassName());
        assertEquals(1, browser.getIntExtra("selected_image_position", -1));
        assertEquals("http://files.school.example/notes/c-p2.png",
                ((ArrayList<com.mimerio.basiclib.module.ImageItem>) browser.getSerializableExtra("extra_image_items")).get(1).compress_uri);

        // The video row plays its full url through key3; the document row opens the web viewer
        // with only the file name, passed through key4.
        RecyclerView others = rows(detail, R.id.recyclerView_unimage, 3); // the video, the recording, the document
        others.getChildAt(0).findViewById(R.id.fl_note_video).performClick();
        idle();
        Intent player = next();
        assertEquals("app_media.ui.MediaAct", player.getComponent().getClassName());
        assertEquals("http://files.school.example/notes/clip.mp4", player.getStringExtra(Constants.key3));
        others.getChildAt(2).findViewById(R.id.ll_note_material_2018).performClick();
        idle();
        Intent document = next();
        assertEquals("app_res2.ui.browse.ResWeb2Act", document.getComponent().getClassName());
        assertEquals("提纲.docx", document.getStringExtra(Constants.key4));
    }

    /**
     * Shares note 3502 and waits until the server records it and the toast shows, then deletes it
     * through the same menu; the detail closes, the server row is gone and the list falls from 3
     * rows to 2.
     */
    @Test
    public void aNoteIsSharedThenDeletedAndLeavesTheList() throws Exception {
        loggedIn("student01", "study123");
        NoteListAct notes = courseNotes();
        RecyclerView list = rows(notes, R.id.rcview_note, 3);
        clickRow(list, 0); // for 与 while 的对比, not shared
        NotDesAct detail = follow(NotDesAct.class);
        shadowOf(detail).clickMenuItem(R.id.me_update);
        // Dialog index 1 is share here, and index 2 is delete below; both are confirmed in a
        // second dialog.
        chooseInDialog(1); // 分享
        Screens.confirmDialog();
        waitFor(() -> "yesOrNo.yes".equals(note("3502").get("is_share").getAsString()));
        waitFor(() -> "分享成功".equals(toast()));
        // Twenty steps of 25 ms real sleep plus 25 ms of main looper time, about half a second, so
        // the list reload started by the share is answered before the delete; otherwise that
        // reload could land after the delete and change the row count checked at the end.
        for (int i = 0; i < 20; i++) { // the list reloads on the share: its answer lands before the delete
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }

        shadowOf(detail).clickMenuItem(R.id.me_update);
        chooseInDialog(2); // 删除
        Screens.confirmDialog();
        waitFor(detail::isFinishing);
        assertNull(note("3502"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aClassmatesNoteCannotBeChanged() throws Exception {
        loggedIn("student01", "study123");
        NoteListAct notes = courseNotes();
        // Row 1 is a note of another student, shared into this course, so the detail's change menu
        // item is hidden for student01.
        clickRow(rows(notes, R.id.rcview_note, 3), 1); // 第一章学习笔记, student02's shared note
        NotDesAct detail = follow(NotDesAct.class);
        assertFalse(shadowOf(detail).getOptionsMenu().findItem(R.id.me_update).isVisible());
    }

    /**
     * Two gallery pictures, one recorded video and one voice recording: the editor shows five
     * tiles (four files and the add tile), the server gets a note with four file ids, and every
     * uploaded url has its bytes stored on the server.
     */
    @Test
    public void aNoteWithPhotosAVideoAndARecordingIsUploadedSavedAndListed() throws Exception {
        loggedIn("student01", "study123");
        picture("a1.png");
        picture("a2.png");
        NoteListAct notes = courseNotes();
        RecyclerView list = rows(notes, R.id.rcview_note, 3);
        Thread.sleep(1100);
        click(notes, R.id.iv_note_add);
        AllNotAddAct editor = follow(AllNotAddAct.class);
        assertEquals("李同学", text(editor, R.id.tv_address));
        type(editor, R.id.et_note_title, "集合框架");
        type(editor, R.id.et_content, "ArrayList 查询快，LinkedList 增删快。");
        pickPhotos(editor, 1, 2);
        recordVideo(editor);
        addFile(editor, R.id.note_new_voice_recyclerview, 2); // recording
        // Gives the recording a moment to run before it is saved.
        Thread.sleep(300);
        click(editor, R.id.voice_save);
        assertEquals(5, ((RecyclerView) editor.findViewById(R.id.note_new_voice_recyclerview)).getAdapter().getItemCount());

        click(editor, R.id.tv_publish);
        waitFor(editor::isFinishing);
        // 3504 is the id the server gives the next new note after its own, as in the older editor
        // tests too.
        JsonObject saved = note("3504");
        assertEquals("集合框架", saved.get("title").getAsString());
        assertEquals(4, saved.getAsJsonArray("files").size());
        // Each upload's url path must be a key in rawFiles, which shows the files themselves were
        // sent, not just their rows.
        for (JsonElement upload : server.table("note_uploads")) {
            String url = upload.getAsJsonObject().get("url").getAsString();
            assertTrue(url, server.rawFiles.containsKey(android.net.Uri.parse(url).getPath()));
        }
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View row = laidOut(list).getChildAt(0);
        assertEquals("集合框架", text(row, R.id.tv_note_title));
        assertEquals(" 2", text(row, R.id.fl_note_image_count));
        assertEquals(" 1", text(row, R.id.fl_note_voice_count));
        // The recorder's file is counted as a video, so the row shows one of each besides the two
        // images.
        assertEquals(" 1", text(row, R.id.fl_note_video_count)); // the recorder's file
    }

    /**
     * A title with no content and no files is stopped in the editor: it shows a toast, stays open,
     * and the server still has only its three notes.
     */
    @Test
    public void anEmptyNoteIsRefusedAndNothingIsSent() throws Exception {
        loggedIn("student01", "study123");
        MyARouter.callUI("/app_note/AllNotAddAct", RuntimeEnvironment.getApplication(), new String[]{"61", "false"}); // as the course menu
        AllNotAddAct editor = follow(AllNotAddAct.class);
        type(editor, R.id.et_note_title, "只有标题");
        click(editor, R.id.tv_publish);
        assertEquals("笔记内容或者附件不能为空", toast());
        assertFalse(editor.isFinishing());
        assertEquals(3, server.table("notes").size());
    }

    /**
     * When the picker answers with no data, the editor starts the camera instead; the tile count
     * stays at 1 until the capture result arrives, then becomes 2, and no second capture is
     * started.
     */
    @Test
    public void aPhotoIsAddedOnceTheCameraReturnsWhenThePickerHandsBackNothing() throws Exception {
        loggedIn("student01", "study123");
        Screens.cameraApp();
        MyARouter.callUI("/app_note/AllNotAddAct", RuntimeEnvironment.getApplication(), new String[]{"61", "false"});
        AllNotAddAct editor = follow(AllNotAddAct.class);
        RecyclerView files = editor.findViewById(R.id.note_new_voice_recyclerview);
        addFile(editor, R.id.note_new_voice_recyclerview, 1); // photos
        shadowOf(editor).receiveResult(next(), Activity.RESULT_OK, null); // the picker answers with no data
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(1, files.getAdapter().getItemCount()); // the add tile: no photo before it is taken
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(2, files.getAdapter().getItemCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // the camera is not opened again
    }

    /**
     * Editing keeps the note's id and its two files: the server row gets the new content, its
     * files array still holds two ids and the table stays at four notes.
     */
    @Test
    public void anEditedNoteKeepsItsFilesAndShowsTheNewText() throws Exception {
        loggedIn("student01", "study123");
        noteWithFiles("3620", "2024-04-01 08:00:00", "p1.png", "clip.mp4");
        NoteListAct notes = courseNotes();
        clickRow(rows(notes, R.id.rcview_note, 4), 0);
        NotDesAct detail = follow(NotDesAct.class);
        shadowOf(detail).clickMenuItem(R.id.me_update);
        chooseInDialog(0); // 修改
        AllNotAddAct editor = follow(AllNotAddAct.class);
        assertEquals("笔记 3620", ((TextView) editor.findViewById(R.id.et_note_title)).getText().toString());
        RecyclerView files = laidOut((RecyclerView) editor.findViewById(R.id.note_new_voice_recyclerview));
        // Files come back as the video first, then the photo, then the add tile.
        assertEquals(3, files.getAdapter().getItemCount()); // the video, the photo, the add tile
        files.getChildAt(1).findViewById(R.id.voice_start).performClick();
        idle();
        Intent preview = next();
        assertEquals("arouter.commact.image.comm.GuideLocalAct", preview.getComponent().getClassName());
        // Adapter position 1 is the photo, but the preview is opened at 0, its place among the
        // photos alone.
        assertEquals(0, preview.getIntExtra("selected_image_position", -1)); // the first of the photos, not of all files
        type(editor, R.id.et_content, "改过的内容");
        click(editor, R.id.tv_publish);
        waitFor(editor::isFinishing);
        JsonObject edited = note("3620");
        assertEquals("改过的内容", edited.get("content").getAsString());
        assertEquals(2, edited.getAsJsonArray("files").size());
        assertEquals(4, server.table("notes").size());
    }

    /**
     * The note host shows the course list as a fragment; its add button opens the older editor,
     * whose picked photo is saved with course 61 and adds a fourth row to the list.
     */
    @Test
    public void theNoteHostListsTheCoursesNotesAndTheOlderEditorSavesAPickedPhoto() throws Exception {
        loggedIn("student01", "study123");
        picture("b1.png");
        // The host is opened with the fragment route and course "61" as its argument.
        MyARouter.callUI("/app_note/NoteManager", "/app_note/NoteListFM", RuntimeEnvironment.getApplication(), "61");
        NoteManager host = follow(NoteManager.class);
        RecyclerView list = rows(host, R.id.rcview_note, 3);
        click(host, R.id.iv_note_add);
        NotAddAct editor = follow(NotAddAct.class);
        type(editor, R.id.et_content, "接口和抽象类的区别");
        addFile(editor, R.id.note_new_voice_recyclerview, 1); // 照片
        pickPictures(editor, next(), 1);
        RecyclerView files = editor.findViewById(R.id.note_new_voice_recyclerview);
        assertEquals(2, laidOut(files).getAdapter().getItemCount()); // the photo read back from the picker, and the add tile

        click(editor, R.id.tv_publish);
        waitFor(editor::isFinishing);
        JsonObject saved = note("3504");
        assertEquals("61", saved.get("course_id").getAsString());
        assertEquals(1, saved.getAsJsonArray("files").size());
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void theOlderEditorStillSavesWhenNoRecordingFileCanBeMade() throws Exception {
        loggedIn("student01", "study123");
        java.io.File audio = new java.io.File(Constants.path.audio);
        audio.getParentFile().mkdirs();
        audio.delete();
        // An empty file is put where the audio folder path is, so that folder cannot be created.
        audio.createNewFile(); // a file where the audio folder goes: no recording file can be made
        try {
            MyARouter.callUI("/app_note/NoteManager", "/app_note/NoteListFM", RuntimeEnvironment.getApplication(), "61");
            NoteManager host = follow(NoteManager.class);
            rows(host, R.id.rcview_note, 3);
            click(host, R.id.iv_note_add);
            NotAddAct editor = follow(NotAddAct.class);
            addFile(editor, R.id.note_new_voice_recyclerview, 2); // 录音
            type(editor, R.id.et_content, "录音没能开始");
            click(editor, R.id.tv_publish);
            waitFor(editor::isFinishing);
            assertEquals("录音没能开始", note("3504").get("content").getAsString());
        } finally {
            // Removed again in finally so later tests can make the audio folder.
            audio.delete();
        }
    }

    /**
     * No login is needed; the host shows the task fragment under a toolbar titled from the string
     * resource, and the toolbar's navigation button finishes it.
     */
    @Test
    public void theTaskHostShowsTheTaskInfoPageAndClosesWithItsBackArrow() throws Exception {
        MyARouter.callUI("/app_note/TaskManager", "/app_note/TaskInfoFM", RuntimeEnvironment.getApplication());
        TaskManager host = follow(TaskManager.class);
        android.support.v7.widget.Toolbar toolbar = Screens.first(host.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        assertEquals(host.getString(R.string.courseact_task_info), toolbar.getTitle().toString());
        Screens.first(toolbar, android.widget.ImageButton.class).performClick(); // the navigation arrow
        assertTrue(host.isFinishing());
    }
}
