/*
 * Robolectric test of the cloud-notes screen StuCloudBeanActivity, opened with the desk top's
 * bundle on a minimal PDF in a temporary folder. setUp fills StudentClassRoomConfig and maps
 * desktop dt-1 to its class name, because both the request paths and the answer body are built
 * from these values. stroke() synthesizes a stylus gesture through the activity's
 * dispatchTouchEvent. One test writes and hands in, then checks the single upload and the answer
 * body. The other checks the tool bar clock of a homework with no time limit.
 */
package com.xh.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.pdf.ui.impl.stu.StuCloudBeanActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Cloud notes (task type 18): the desk top opens StuCloudBeanActivity for the downloaded PDF
 * (StudentDeskTopActivity.enterCloudBeanActivity, not synced), the student's homework state comes
 * from the school server, the student writes on the page and hands in: the notes file is uploaded
 * and the answer with its url reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CloudNotesTaskTest {
    /**
     * Both paths embed teacher 3, classroom cr-1, desktop dt-1, task cb-1 and student 7 as set in
     * setUp, so changing one of those values means changing these paths.
     */
    private static final String HOMEWORK = "/api/v4/cloudBean/teachers/3/classrooms/cr-1/desktops/dt-1/tasks/cb-1/answers/students/7";
    private static final String ANSWER = "/api/v4/cloudBean/teachers/3/students/7/classrooms/cr-1/desktops/dt-1/tasks/cb-1/answer";

    /**
     * A new folder for each test, so openHomework's newFile("notes.pdf") does not clash between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Taps are cleared first, because a hand-in tap left by an earlier test could make this
        // test's first tap count as a repeat.
        TeacherSocket.forgetTaps(); // the hand-in button is guarded app-wide
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setClassRoomId("cr-1");
        config.setCurrentClassRoomDeskTopId("dt-1");
        config.setStudentId(7);
        config.setTeacherId(3);
        // The nickname and the class name mapped below are the stuName and className checked in
        // the answer body.
        config.setNickName("王小明");
        // as the desk top does when it enters the classroom
        List<ClassDetailSimpleDeskTopResponseBean> desks = new Gson().fromJson(
                "[{\"desktopId\":\"dt-1\",\"className\":\"三年二班\"}]",
                new TypeToken<List<ClassDetailSimpleDeskTopResponseBean>>() { }.getType());
        // Turns the desk list into the relation data, so that desktop dt-1 resolves to its class
        // name.
        StuRelationManager.stuRelationConvert(desks);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The first point is DOWN, the last is UP and the rest are MOVE, each 16 ms after the last;
     * points are offsets from origin, the view's place in the window, and every event is a single
     * stylus pointer at pressure 0.5.
     */
    private static void stroke(StuCloudBeanActivity screen, int[] origin, float[][] points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            properties.toolType = MotionEvent.TOOL_TYPE_STYLUS;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.x = origin[0] + points[i][0];
            coords.y = origin[1] + points[i][1];
            coords.pressure = 0.5f;
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, 1,
                    new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                    0, 0, 1f, 1f, 0, 0, 0, 0);
            // Events go through the activity and not the view, so the screen's own touch handling
            // decides whether the pen may write.
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private ActivityController<StuCloudBeanActivity> openHomework() throws Exception {
        File pdf = tmp.newFile("notes.pdf");
        // The file holds only a PDF header line and an end marker.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        // StudentDeskTopPresenter for a PDF resource (type 8) of a type-18 task -> enterCloudBeanActivity
        Bundle bundle = new Bundle();
        bundle.putString("taskId", "cb-1");
        bundle.putString("subTaskId", "cb-1");
        bundle.putInt("teaAreaHeight", 0);
        bundle.putInt("teaAreaWidth", 0);
        // Only the task id and the PDF path vary; the other values are the fixed ones that the
        // desk top passes.
        bundle.putInt("taskStatus", 1);
        bundle.putFloat("teaScale", 1f);
        bundle.putString("url", pdf.getPath());
        bundle.putInt("taskType", 18);
        bundle.putBoolean("isAutoSyn", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuCloudBeanActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(StuCloudBeanActivity.class, intent).setup();
    }

    @Test
    public void notesWrittenOnThePdfAreHandedIn() throws Exception {
        ActivityController<StuCloudBeanActivity> screen = openHomework();
        StuCloudBeanActivity activity = screen.get();
        PdfHandWritingView notes = activity.findViewById(com.xh.business_module.R.id.stu_cloud_bean_stu_hand_writing_view);
        // The screen reads the homework state first, and writing is allowed only after that reply
        // makes the screen writable and gives the view its strokes.
        waitUntil(() -> !server.requests(HOMEWORK).isEmpty() && notes.getStrokes() != null && activity.isWritable()); // the homework's status read
        shadowOf(Looper.getMainLooper()).idle();

        // a stylus stroke on the page (the screen lets the pen write once it touches down)
        int[] at = new int[2];
        // The view's window position is the origin for the stroke's points.
        notes.getLocationInWindow(at);
        stroke(activity, at, new float[][]{{40, 60}, {80, 70}, {120, 85}, {160, 100}, {200, 120}});
        assertTrue("the student may write while the homework is open", notes.getCanDraw());
        // The strokes are captured before hand-in so that the upload body can be checked against
        // them.
        String written = notes.getStrokes();
        View handIn = activity.findViewById(com.xh.business_module.R.id.tv_stu_toolbar_time_hand_in);
        handIn.performClick();
        // The second tap should neither start a second hand-in nor show the submitting toast
        // checked below.
        handIn.performClick(); // a double tap: the second tap does nothing

        waitUntil(() -> !server.requests(ANSWER).isEmpty());
        assertFalse(ShadowToast.showedToast("正在提交中..."));
        List<StandInServer.Request> uploads = server.requests("/XHFileServer/file/upload/CA104004");
        // Exactly one notes upload, so the double tap sent nothing more.
        assertEquals(1, uploads.size());
        // Checks 19 characters after the first '=' of the strokes string, e.g. "x=" followed by at
        // least 20 characters; it throws if fewer than 20 characters follow the '='.
        assertTrue(uploads.get(0).body.contains(written.substring(written.indexOf('=') + 1, written.indexOf('=') + 20)));
        JsonObject answer = JsonParser.parseString(server.requests(ANSWER).get(0).body).getAsJsonObject();
        // The first answer's value is the uploaded file's URL, which ties the hand-in to the
        // upload.
        assertTrue(answer.getAsJsonArray("answers").get(0).getAsJsonObject().get("answer").getAsString().startsWith("http://files.example/XHFileServer/business/"));
        assertEquals("王小明", answer.get("stuName").getAsString());
        assertEquals("三年二班", answer.get("className").getAsString());
        screen.pause().stop().destroy();
    }

    @Test
    public void theClockOfAnUntimedHomeworkCountsSeconds() throws Exception {
        // the stand-in's homework has "time": 0 (no limit), so the tool bar shows the time spent so far
        ActivityController<StuCloudBeanActivity> screen = openHomework();
        StuCloudBeanActivity activity = screen.get();
        waitUntil(() -> !server.requests(HOMEWORK).isEmpty() && activity.isWritable());
        // Real time passes first, and then the main looper runs 2 s of its clock; the check
        // accepts anything from 00:01 to 00:09.
        Thread.sleep(1500); // the student works on the page for a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the clock's next ticks
        TextView clock = activity.findViewById(com.xh.business_module.R.id.tv_stu_toolbar_time_limit);
        String shown = clock.getText().toString();
        // A shown time of 00:00 or over nine seconds fails, and the message includes the text
        // actually shown.
        assertTrue("a few seconds, shown as " + shown, shown.matches("00:0[1-9]"));
        screen.pause().stop().destroy();
    }
}
