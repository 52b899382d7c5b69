/*
 * Drives the student's courseware screens under Robolectric with the main looper paused, each
 * opened through the same nested bundle that deskIntent builds. setUp starts a local server from a
 * data folder, points every micro-server request at it through a shared-preference override,
 * mounts external storage, opens the test database and fills the classroom config singleton.
 * tearDown stops the server. The PDF tests seed the task and its downloaded resource in the
 * database before building the activity. They then use await to run the paused looper until the
 * server's answers show on screen, and count the requests the server logged to check each endpoint
 * was called exactly once.
 */
package com.xh.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ppt_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.MicroRecordCourseDaoHelper;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.microrecord.ui.MicroRecordListLayout;
import com.xh.pdf.ui.impl.stu.StuPdfActivity;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.player.audio.AudioPlaybackTest;
import com.xh.player.cover.widget.CoverBlockView;
import com.xh.ppt.ui.impl.stu.StuPptDisplayActivity;
import com.xh.record_sound.ui.impl.stu.StuRecordSoundActivity;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Courseware tasks opened with the intent the desk top builds for a downloaded resource
 * (StudentDeskTopPresenter.checkPptResExit -> enterPdfActivity / enterPptDisplayActivity), in the
 * app as it starts (StudentApplication registers the PDF module's bridge). The PDF task of the desk
 * top (T1111) shows the teacher's cover blocks and the micro-records of its material, both from the
 * school server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoursewareTaskTest {

    /**
     * A fresh folder per test holds the PDF, slide page and audio files, and JUnit deletes it
     * after the test, so the fixed file names never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Recreated in each setUp and stopped in tearDown; its request log is what the PDF test counts
     * per endpoint.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Serves canned responses from the given folder; start returns the running server, so its
        // base URL can be read in the next statement.
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Every XHMicroServer request is redirected to the local server through this override;
        // commit, unlike apply, writes synchronously, so the override is in place before any
        // activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // Without a mounted state the screens would see no external storage for their files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A database file named for this test class; the DAO helpers used in openPdfTask write to
        // it.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "courseware_test.db");
        // The config is a process-wide singleton, so the ids are set anew before each test instead
        // of relying on values a test of another class left behind.
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setClassRoomId("cr-1");
        config.setCurrentClassRoomDeskTopId("dt-1");
        config.setStudentId(7);
        config.setTeacherId(3);
    }

    @After
    public void tearDown() {
        // Frees the server so the next setUp can start a new one.
        server.stop();
    }

    /**
     * With the looper paused, posted work runs only when idle is called. This loop idles up to 300
     * times with 10 ms sleeps between rounds, about three seconds in all, so background threads
     * can post their results. The final assert evaluates the condition once more, so one that
     * became true during the last sleep still passes, and one that never held fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The bundle of checkPptResExit for a resource of the given task type (unsynced). */
    private static Intent deskIntent(Class<?> screen, String url, int taskType) {
        // sync false selects the unsynced screen, and a zero teacher area with scale 1 gives it no
        // teacher geometry to fit.
        Bundle bundle = new Bundle();
        bundle.putBoolean("sync", false);
        bundle.putString("taskId", "T1111");
        bundle.putString("subTaskId", "sub-1");
        bundle.putInt("teaAreaHeight", 0);
        bundle.putInt("teaAreaWidth", 0);
        bundle.putFloat("teaScale", 1f);
        bundle.putInt("taskStatus", 1);
        bundle.putString("url", url);
        bundle.putInt("taskType", taskType);
        bundle.putBoolean("isAutoSyn", false);
        // The bundle travels nested under the single extra "bundle", which the recording test
        // later reads back with getBundleExtra and extends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /** T1111's PDF screen as the desk top opens it. */
    private ActivityController<StuPdfActivity> openPdfTask() throws Exception {
        // Only a PDF header and end marker are written; the same path is stored as the resource's
        // local file and passed as the url extra.
        File pdf = tmp.newFile("lesson.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        // the desk top's task, its material downloaded (as ResourceDownLoadService keeps them)
        TaskDetail task = new TaskDetail();
        // The source id links this task row to the resource row inserted below under S1111.
        task.setTaskId("T1111");
        task.setTaskType(11L);
        task.setSourceId("S1111");
        TaskDetailDaoHelper.getInstance().insert(task);
        ResourceInfoDaoHelper.getInstance().deleteResourceById("S1111"); // as a later download of it replaces it
        // The local path points at the temporary PDF, so the screen finds the material as already
        // downloaded.
        ResourceInfoDaoHelper.getInstance().insertResource("S1111", "http://files.example/resource/ztktv4_resource/S1111.pdf", pdf.getPath(), "学案");
        MicroRecordCourseDaoHelper.getInstance().deleteByTaskId("T1111"); // none kept yet: the list comes from the server

        // setup takes the activity through create, start and resume to visible; anything it posts
        // after that waits for await to idle the looper.
        return Robolectric.buildActivity(StuPdfActivity.class, deskIntent(StuPdfActivity.class, pdf.getPath(), 11)).setup();
    }

    @Test
    public void pdfTaskOpensThePdfScreen() throws Exception {
        ActivityController<StuPdfActivity> controller = openPdfTask();
        StuPdfActivity activity = controller.get();
        // the file reaches the viewer and opens (its renderer: tools.pdf.ThreePagePdfium)
        TextView pageNumber = activity.findViewById(R.id.tv_page_num_preview_office_word);
        // The page label is set only after the file has loaded, so the test polls instead of
        // reading it at once.
        await(() -> "1/3".equals(pageNumber.getText().toString()));

        assertFalse(activity.isFinishing());
        PdfHandWritingView notes = activity.findViewById(R.id.handWritingView);
        assertNotNull("the note layer over the pages", notes);
        // An unsynced open must leave the student's sync flag off; the recording test shows the
        // opposite case with sync true.
        assertFalse(StudentClassRoomConfig.getInstance().isStuSyncStatus());

        // the teacher's cover blocks over the pages, and the micro-records of the material
        CoverBlockView blocks = activity.findViewById(com.xh.business_module.R.id.cover_block_view);
        // Two block views come from the server's cover data for T1111, and exactly one request to
        // the cover endpoint shows it was fetched once.
        await(() -> blocks.getChildCount() == 2);
        assertEquals(1, server.requests("/api/v1/cover/task/T1111").size());
        // The micro-record list is added to the window later, so it is searched for in the decor
        // view on every round until it appears.
        await(() -> TeacherSocket.find(activity.getWindow().getDecorView(), MicroRecordListLayout.class) != null);
        RecyclerView records = TeacherSocket.find(activity.getWindow().getDecorView(), MicroRecordListLayout.class)
                .findViewById(com.xh.microrecord.R.id.rv_micro_courses);
        // Two rows are expected because the database rows for T1111 were deleted, leaving the
        // server's list as the only source.
        await(() -> records.getAdapter().getItemCount() == 2);
        // A RecyclerView creates its child views only when laid out; a fixed 400 by 800 pass makes
        // the first row exist so its time label can be read.
        records.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 400, 800);
        // The first row's duration, formatted by the adapter from the server's data.
        assertEquals("0:12", ((TextView) records.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(1, server.requests("/api/v1/stu/classroom/taskDetail").size());
        // Taking the activity down to destroy releases its views and listeners before the next
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void pptTaskLoadsTheSlidesInTheWebView() throws Exception {
        // The page sits in its own folder as index.html, and the screen receives its plain file
        // path as the url extra.
        File index = new File(tmp.newFolder("ppt"), "index.html");
        Files.write(index.toPath(), "<html><body>slide</body></html>".getBytes(StandardCharsets.UTF_8));

        ActivityController<StuPptDisplayActivity> controller = Robolectric.buildActivity(StuPptDisplayActivity.class,
                deskIntent(StuPptDisplayActivity.class, index.getPath(), 8)).setup();
        StuPptDisplayActivity activity = controller.get();
        // The WebView is reached through the activity's wrapper so its shadow can report the URL
        // handed to it.
        WebView web = activity.getX5WebView().getWebView();
        await(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("file://" + index.getPath() + "?role=1&isHide=1", shadowOf(web).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }

    @Test
    public void recordSoundTaskShowsTheTeachersRecording() throws Exception {
        // A short AMR file made by the audio player's test helper, with 50 passed straight through
        // to it.
        File audio = AudioPlaybackTest.amrFile(tmp.newFile("memo.amr"), 50);
        // No url is given; the recording's path and length travel in the extra keys added below.
        Intent intent = deskIntent(StuRecordSoundActivity.class, null, 4);
        Bundle bundle = intent.getBundleExtra("bundle");
        // This is the same bundle object the intent holds, changed in place; putting it back under
        // "bundle" keeps that explicit.
        bundle.putBoolean("sync", true);
        bundle.putString("AudioPath", audio.getPath());
        bundle.putInt("AudioTime", 65400);
        bundle.putString("taskMemo", "朗读课文");
        bundle.putInt("currentProgress", 0);
        bundle.putBoolean("isPlay", false);
        bundle.putFloat("currentSpeed", 1f);
        intent.putExtra("bundle", bundle);

        ActivityController<StuRecordSoundActivity> controller =
                Robolectric.buildActivity(StuRecordSoundActivity.class, intent).setup();
        // One idle runs the work the screen posted during setup, so the labels are filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        StuRecordSoundActivity activity = controller.get();

        assertEquals("朗读课文", ((TextView) activity.findViewById(com.xh.business_module.R.id.tv_text_preview_audio)).getText().toString());
        // AudioTime 65400 ms is shown as 01′05″: 65 whole seconds make 1 minute and 5 seconds, and
        // the remaining 400 ms do not appear.
        assertEquals("01\u203205\u2033", ((TextView) activity.findViewById(com.xh.record_sound.R.id.tv_total_time_preview_relevance_audio)).getText().toString());
        assertEquals("the student follows the teacher until unlocked", View.INVISIBLE,
                activity.findViewById(com.xh.record_sound.R.id.btn_preview_relevance_audio).getVisibility());
        // sync true in the bundle turns the student's sync flag on, unlike the PDF test's unsynced
        // open.
        assertTrue(StudentClassRoomConfig.getInstance().isStuSyncStatus());
        controller.pause().stop().destroy();
    }

    @Test
    public void aMicroRecordPlaysFromItsRowAndTheListStaysInSight() throws Exception {
        ActivityController<StuPdfActivity> controller = openPdfTask();
        MicroRecordListLayout[] records = new MicroRecordListLayout[1];
        // A one-element array lets the lambda hand the found layout out of the wait, since a
        // lambda can capture only effectively final locals.
        await(() -> (records[0] = TeacherSocket.find(controller.get().getWindow().getDecorView(), MicroRecordListLayout.class)) != null);
        RecyclerView list = records[0].findViewById(com.xh.microrecord.R.id.rv_micro_courses);
        View player = records[0].findViewById(com.xh.microrecord.R.id.player_view);
        // Child count, not adapter count: the rows must be bound and attached before they can be
        // tapped.
        await(() -> list.getChildCount() == 2);
        // the first tap picks the row, the second fetches its course package (mr-1) and plays it to its end (1 s)
        TeacherSocket.forgetTaps();
        list.getChildAt(0).performClick();
        // After the first tap the list must still be visible; nothing is playing yet.
        assertTrue(list.isShown());
        TeacherSocket.forgetTaps();
        list.getChildAt(0).performClick();
        SeekBar progress = records[0].findViewById(com.xh.microrecord.R.id.seek_bar);
        // Polls for up to 10 s; a max of 1000 with progress also at 1000 means the seek bar
        // reached its end.
        TeacherSocket.waitUntil(() -> progress.getMax() == 1000 && progress.getProgress() == 1000, 10000);
        assertEquals(1000, progress.getProgress());
        // Player and list are both shown at the end of playback, so playing does not hide the
        // list.
        assertTrue(player.isShown() && list.isShown());

        // the row's stop button: the player goes, the list stays
        TeacherSocket.forgetTaps();
        // The stop control sits inside the first row; the recorded taps are cleared again before
        // it so this tap is not dropped.
        list.getChildAt(0).findViewById(com.xh.microrecord.R.id.iv_right).performClick();
        assertFalse(player.isShown());
        assertTrue(list.isShown());
        controller.pause().stop().destroy();
    }
}
