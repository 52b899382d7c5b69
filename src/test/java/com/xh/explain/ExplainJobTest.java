/*
 * Robolectric tests that drive the student's explain board with teacher socket frames sent through
 * TeacherSocket.deliver, with the main looper paused so posted UI work runs only when a helper or
 * an idle call lets it. Each test opens a TeacherSocket.HostActivity, names it as the synchronized
 * screen through SynRecoverHelper, and inits ExplainStuManager at 1280 by 800 before any frame
 * arrives, because the frames act on that named screen. The explain manager and, when a test
 * starts it, the StandInServer are shared state that tearDown resets after every test.
 */
package com.xh.explain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.explain.stu.manager.ExplainStuManager;
import com.xh.explain_module.R;
import com.xh.ws.sockethelper.StudentWebSocketHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Explaining on the board: on a synchronized screen the teacher starts explaining (1162, status
 * 1) and the student sees the explain board marked as in progress; the teacher's hang-up (1163,
 * status 0) takes it away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExplainJobTest {
    /**
     * Only the reporting and relaying tests start this server, so it is still null after the first
     * test, and tearDown checks for that before stopping it.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        // the teacher ends an explain still open, so the next test's board opens on its own screen
        TeacherSocket.deliver(1163, "default_tag", "{\"explainStatus\":0,\"isRealCloseExplain\":true}");
        // ExplainStuManager is a singleton that outlives each test, so clearAll empties it before
        // the next test's init.
        ExplainStuManager.getInstance().clearAll();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void teacherStartsAndEndsTheExplain() throws Exception {
        // setup() takes the activity through create, start and resume, so the host has a live view
        // hierarchy into which the explain board's views are added.
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // the desk top names its synchronized screens, then ExplainModuleManager inits the student side
        SynRecoverHelper.setSyncActivityNames("HostActivity");
        // The 1280 by 800 size matches the teaWidth and teaHeight carried by every frame in this
        // class.
        ExplainStuManager.getInstance().init(1280, 800);

        TeacherSocket.deliver(1162, "default_tag", "{\"explainStatus\":1,\"teaWidth\":1280,\"teaHeight\":800}");
        // The name label exists only while the board is in the host's hierarchy, and the assertion
        // message prints the whole label text if it fails.
        String shown = ((TextView) host.findViewById(R.id.stu_explain_person_name_tv)).getText().toString();
        assertTrue(shown, shown.endsWith("讲解中..."));

        TeacherSocket.deliver(1163, "default_tag", "{\"explainStatus\":0,\"isRealCloseExplain\":true}");
        // findViewById also finds hidden views, so null here means the board's views were removed
        // from the host, not just hidden.
        assertNull(host.findViewById(R.id.stu_explain_person_name_tv));
    }

    @Test
    public void studentPickedToExplainIsReportedToTheSchoolServer() throws Exception {
        // The server is started before the classroom ids are set; the report is expected on its
        // handUp path, which is built from classroom C1001 and student 1001.
        server = TeacherSocket.startServer();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("C1001");
        Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup();
        SynRecoverHelper.setSyncActivityNames("HostActivity");
        ExplainStuManager.getInstance().init(1280, 800);

        // explainStatus 2 carries stuId 1001, the same id configured above, so this device is the
        // picked student and sends the report checked below.
        TeacherSocket.deliver(1162, "default_tag",
                "{\"explainStatus\":2,\"stuId\":1001,\"stuName\":\"王小明\",\"teaWidth\":1280,\"teaHeight\":800}");
        String path = "/api/v2/classrooms/C1001/users/1001/handUp";
        // The report does not finish on the test thread, so the test polls until the reporting
        // task logs its success line, and only then reads the server's requests.
        TeacherSocket.waitUntil(() -> ShadowLog.getLogsForTag("StuHandUpNetTask").stream()
                .anyMatch(log -> log.msg.startsWith("学生讲解上报成功")));
        // Exactly one PUT is expected, so a repeated report of the same pick would fail the size
        // check.
        assertEquals(1, server.requests(path).size());
        assertEquals("PUT", server.requests(path).get(0).method);
        assertTrue(ShadowLog.getLogsForTag("StuHandUpNetTask").stream().anyMatch(log -> log.msg.startsWith("学生讲解上报成功")));
    }

    @Test
    public void pickedStudentsStrokeReachesTheClassOnACommaDecimalDevice() throws Exception {
        // The default Locale applies to the whole JVM, so the device's Locale is saved here and
        // restored in finally, or it would leak into later tests.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // the device writes one half as 0,5
        try {
            server = TeacherSocket.startServer();
            StudentClassRoomConfig.getInstance().setStudentId(1001);
            StudentClassRoomConfig.getInstance().setClassRoomId("C1001");
            TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
            // This opens the student's websocket to the server's relay as student 1001, and the
            // 1168 frame is looked for on that relay; finally closes the connection.
            TeacherSocket.connectStudent(server, 1001);
            SynRecoverHelper.setSyncActivityNames("HostActivity");
            ExplainStuManager.getInstance().init(1280, 800);
            TeacherSocket.deliver(1162, "default_tag",
                    "{\"explainStatus\":2,\"stuId\":1001,\"stuName\":\"王小明\",\"teaWidth\":1280,\"teaHeight\":800}");

            // the picked student writes on the explain board; the stroke goes to the class (1168)
            shadowOf(Looper.getMainLooper()).idle();
            // The pad is looked up only after the paused looper was idled, so that posted layout
            // work has already added it.
            SyncHandWritingView pad = host.findViewById(R.id.syn_explain_hand_write_view);
            // The stroke is written while the default Locale is GERMANY, which is the condition
            // this test checks the relay under.
            TeacherSocket.write(pad);
            // Robolectric only records started services, so each poll runs them first and then
            // checks whether the relay has received a 1168 frame.
            TeacherSocket.waitUntil(() -> {
                TeacherSocket.runStartedServices();
                return !server.relay().received(1168).isEmpty();
            });
            assertFalse(server.relay().received(1168).isEmpty());
        } finally {
            Locale.setDefault(device);
            // The websocket opened by connectStudent is closed even when an assertion above
            // failed.
            StudentWebSocketHelper.getInstance().closeConnect();
        }
    }
}
