/*
 * Exercises the synced PDF screen end to end: openSyncedPdf goes through the enter manager and the
 * recover-sync service to obtain the intent for SynStuPdfActivity, then builds that activity from
 * it. Each test waits until the document shows three pages at a fitted zoom. It then feeds teacher
 * socket messages through TeacherSocket.deliver and waits until the page label, offset, zoom or
 * drawing layer catches up. setUp starts the socket helper's server and fills the classroom config
 * singleton; tearDown stops the server.
 */
package com.xh.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.waitUntil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.xh.business_module.recoversync.SynEnterManager;
import com.xh.pdf.ui.impl.stu.SynStuPdfActivity;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.pdf.weiget.ZoomPDFView;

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

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The teacher's PDF sync: the desk top enters the synced PDF screen (enterPdfActivity with sync on
 * -> SynEnterManager -> RecoverSyncIntentService), the document opens, and the teacher's scroll
 * (socket type 2256) and zoom (type 2257) move the student's pages to the teacher's place. The
 * document is read by tools.pdf.ThreePagePdfium (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PdfSyncTest {

    /**
     * Holds the PDF for one test and is removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started through the socket helper, which returns the server it runs; tearDown stops it.
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The singleton keeps whatever was set last, possibly by another test class, so each setUp
        // sets all four ids.
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setStudentId(1001);
        config.setTeacherId(2001);
        config.setClassRoomId("c1");
        config.setCurrentClassRoomDeskTopId("d1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<SynStuPdfActivity> openSyncedPdf() throws Exception {
        File pdf = tmp.newFile("lesson.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        // The synced screen's start is read from this host's shadow below, so the host must be
        // built and set up before sync is entered.
        TeacherSocket.HostActivity desk = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();

        // StudentDeskTopActivity.enterPdfActivity for a downloaded PDF (resource type 8), synced
        Bundle bundle = new Bundle();
        // Unlike the unsynced courseware bundle, sync and isAutoSyn are true and the teacher area
        // is 1600 by 900.
        bundle.putBoolean("sync", true);
        bundle.putString("taskId", "pdf-1");
        bundle.putString("subTaskId", "pdf-1-s");
        bundle.putInt("teaAreaHeight", 900);
        bundle.putInt("teaAreaWidth", 1600);
        bundle.putFloat("teaScale", 1f);
        bundle.putInt("taskStatus", 1);
        bundle.putString("url", pdf.getPath());
        bundle.putInt("taskType", 14);
        bundle.putBoolean("isAutoSyn", true);
        // enterSyn starts the recover-sync service, not the screen; the next line takes that
        // service intent from the application's shadow.
        SynEnterManager.getInstance().enterSyn("SynStuPdfActivity", bundle);
        Intent toService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and its handler is called directly.
        Robolectric.buildIntentService(RecoverSyncIntentService.class, toService).create().handleIntent();
        // The start of the screen may come from posted work, so the test polls the host's shadow
        // before taking the intent.
        waitUntil(() -> shadowOf(desk).peekNextStartedActivity() != null);
        Intent open = shadowOf(desk).getNextStartedActivity();
        assertEquals(SynStuPdfActivity.class.getName(), open.getComponent().getClassName());

        // The screen is built from the exact intent the service produced, so its extras are those
        // that went through the sync path.
        return Robolectric.buildActivity(SynStuPdfActivity.class, open).setup();
    }

    @Test
    public void pagesFollowTheTeachersScrollAndZoom() throws Exception {
        ActivityController<SynStuPdfActivity> screen = openSyncedPdf();
        SynStuPdfActivity activity = screen.get();
        ZoomPDFView pdfView = activity.getZoomPdfView();
        TextView pageNumber = activity.findViewById(com.xh.business_module.R.id.tv_page_num_preview_office_word);
        // Fitting the page moves the zoom away from 1, so a zoom other than 1 shows the document
        // was laid out; fitZoom keeps that value as the base for the zoom message.
        waitUntil(() -> pdfView.getPageCount() == 3 && pdfView.getZoom() != 1f);
        assertEquals("1/3", pageNumber.getText().toString());
        assertTrue(StudentClassRoomConfig.getInstance().isStuSyncStatus());
        float fitZoom = pdfView.getZoom();

        // the teacher scrolls to the middle of the document: the student's pages move along
        TeacherSocket.deliver(2256, "canvas_tag",
                "{\"currentOffsetX\":0,\"currentOffsetY\":-1.0,\"progress\":0.5,\"scale\":1.0,\"page\":1}");
        // A progress of 0.5 over three pages lands on the middle page, so the label becomes 2/3
        // and the view's position offset matches the progress within 0.01.
        waitUntil(() -> "2/3".equals(pageNumber.getText().toString()));
        assertEquals("2/3", pageNumber.getText().toString());
        assertEquals(0.5f, pdfView.getPositionOffset(), 0.01f);

        // the teacher zooms in to twice the size
        TeacherSocket.deliver(2257, "canvas_tag",
                "{\"zoom\":" + (fitZoom * 2) + ",\"currentOffsetX\":0.5,\"currentOffsetY\":0.5}");
        // The teacher sends an absolute zoom of twice the fitted value: with a fitZoom of 0.8 the
        // view must reach 1.6, compared within 0.001 because the value passes through JSON text.
        waitUntil(() -> Math.abs(pdfView.getZoom() - fitZoom * 2) < 0.001f);
        assertEquals(fitZoom * 2, pdfView.getZoom(), 0.001f);
        screen.pause().stop().destroy(); // leaving the synced screen ends the student's sync
    }

    @Test
    public void theTeachersUnlockBeforeAnyScrollGivesTheStudentADrawingLayer() throws Exception {
        ActivityController<SynStuPdfActivity> screen = openSyncedPdf();
        ZoomPDFView pdfView = screen.get().getZoomPdfView();
        waitUntil(() -> pdfView.getPageCount() == 3 && pdfView.getZoom() != 1f); // shown, no scroll or zoom yet
        TeacherSocket.deliver(1100, "default_tag", "0"); // the teacher unlocks
        ViewGroup box = screen.get().findViewById(com.xh.business_module.R.id.rlContainer);
        // The drawing layer brings the container to six children; the test polls the count instead
        // of assuming the unlock is handled at once.
        waitUntil(() -> box.getChildCount() == 6);
        View layer = box.getChildAt(5); // the student's own layer, over the page's
        assertTrue(layer instanceof PdfHandWritingView && layer.isShown());
        assertEquals(1f, layer.getScaleX(), 0f); // the page as shown, not yet zoomed
        screen.pause().stop().destroy();
    }

    @Test
    public void thePenFollowsTheTeachersPage() throws Exception {
        ActivityController<SynStuPdfActivity> screen = openSyncedPdf();
        SynStuPdfActivity activity = screen.get();
        ZoomPDFView pdfView = activity.getZoomPdfView();
        TextView pageNumber = activity.findViewById(com.xh.business_module.R.id.tv_page_num_preview_office_word);
        waitUntil(() -> pdfView.getPageCount() == 3 && pdfView.getZoom() != 1f);
        // the teacher scrolls to the second page
        TeacherSocket.deliver(2256, "canvas_tag",
                "{\"currentOffsetX\":0,\"currentOffsetY\":-1.0,\"progress\":0.5,\"scale\":1.0,\"page\":1}");
        waitUntil(() -> "2/3".equals(pageNumber.getText().toString()));
        // the student's pen touches the page
        MotionEvent.PointerProperties pen = new MotionEvent.PointerProperties();
        // A stylus pointer, built with explicit pointer properties because the simple obtain
        // overload sets no tool type.
        pen.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = 400;
        at.y = 300;
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN with one pointer at (400, 300), dispatched through the activity so it
        // reaches the views as a real touch would.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[]{pen}, new MotionEvent.PointerCoords[]{at}, 0, 0, 1f, 1f, 0, 0, 0, 0);
        activity.dispatchTouchEvent(down);
        // Recycled after dispatch; the event is not used again.
        down.recycle();
        // Runs whatever the touch posted before the page is read from the drawing view.
        shadowOf(Looper.getMainLooper()).idle();
        PdfHandWritingView notes = activity.findViewById(com.xh.business_module.R.id.handWritingView);
        // The scroll message named page 1 and the label shows 2/3, so the drawing view numbers
        // pages from 1 while the message numbers them from 0.
        assertEquals("the page the student's strokes go to", 2, notes.getCurPage());
        screen.pause().stop().destroy();
    }
}
