/*
 * Plays a student's reading session over TeacherSocket's server. setUp sets student 1001,
 * classroom room-7 and desktop desk-3, which also make up the REST path the level is posted to.
 * Each test builds a host activity, initialises StuReadingManager, turns sync on, and then
 * delivers 615 messages whose readingStatus drives the board. The board's views are looked up
 * through the host activity. tearDown clears the manager, closes the student web socket and stops
 * the server.
 */
package com.xh.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.reading.stu.manager.StuReadingManager;
import com.xh.ws.sockethelper.StudentWebSocketHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Reading: the teacher starts it (615, status 3) while the class is in sync; the student sees the
 * reading board with its easy / hard buttons, writes on it, and its choice (hard = level 3) reaches
 * the school server, then the teacher (612) with the reading the server took it for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadingJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
    }

    @After
    public void tearDown() {
        StuReadingManager.getInstance().clearAll();
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    @Test
    public void teacherStartsReadingAndTheStudentsLevelReachesTheServerAndTheTeacher() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // Only this test connects student 1001's socket, since it is the only one that waits for a
        // 612 on the relay.
        TeacherSocket.connectStudent(server, 1001);
        // as TutorReadingManager (desk top) and the sync module do
        StuReadingManager.getInstance().init();
        OnSyncStatusHelper.getInstance().doSyncStatus(true);

        TeacherSocket.deliver(615, "wangwz_tag", "{\"readingId\":\"rd-1\",\"taskId\":\"task-rd\",\"readingStatus\":3,\"startTime\":0}");
        // The hard button can be found right after deliver returns, so the board was added without
        // idling the looper.
        assertNotNull("reading board shown", host.findViewById(R.id.stu_reading_hard_iv));
        // the student writes on the board (the pad under the pen tools)
        shadowOf(Looper.getMainLooper()).idle();
        // The pad is looked up after the idle, so pending layout work has run before strokes are
        // written on it.
        SyncHandWritingView pad = host.findViewById(R.id.handWritingView_read_stu);
        TeacherSocket.write(pad);
        // Non-empty strokes show the pen input reached the pad.
        assertFalse(pad.getStrokes().isEmpty());

        host.findViewById(R.id.stu_reading_hard_iv).performClick();
        // Built from the ids set in setUp plus readingId rd-1 from the 615 message.
        String path = "/api/v1/students/1001/classroom/room-7/desktops/desk-3/readings/rd-1";
        TeacherSocket.waitUntil(() -> !server.requests(path).isEmpty());
        // Exactly one request, so one click must not post the level twice.
        assertEquals(1, server.requests(path).size());
        assertTrue(server.requests(path).get(0).body, server.requests(path).get(0).body.contains("\"level\":3"));
        // Each poll first runs services started so far, then checks the relay, so a 612 sent from
        // a started service is caught.
        TeacherSocket.waitUntil(() -> {
            TeacherSocket.runStartedServices();
            return !server.relay().received(612).isEmpty();
        });
        // The 612 data field is itself a JSON string, so it is parsed a second time.
        JsonObject level = JsonParser.parseString(server.relay().received(612).get(0).socketMessage().get("data").getAsString()).getAsJsonObject();
        assertEquals("rd-1", level.get("readingId").getAsString());
        assertEquals(3, level.get("level").getAsInt());
    }

    @Test
    public void aSecondPauseLeavesOneThumbnailAndResumeLeavesNone() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        StuReadingManager.getInstance().init();
        OnSyncStatusHelper.getInstance().doSyncStatus(true);
        TeacherSocket.deliver(615, "wangwz_tag", "{\"readingId\":\"rd-1\",\"taskId\":\"task-rd\",\"readingStatus\":3,\"startTime\":0}");

        String pause = "{\"readingId\":\"rd-1\",\"taskId\":\"task-rd\",\"readingStatus\":2,\"startTime\":0}";
        TeacherSocket.deliver(615, "wangwz_tag", pause);
        TeacherSocket.deliver(615, "wangwz_tag", pause);
        // Counts over the whole decor view, so a thumbnail is found wherever it sits in the
        // window.
        View screen = host.getWindow().getDecorView();
        assertEquals("thumbnails while paused", 1, count(screen, R.id.circular_chart_view));

        TeacherSocket.deliver(615, "wangwz_tag", "{\"readingId\":\"rd-1\",\"taskId\":\"task-rd\",\"readingStatus\":1,\"startTime\":0}");
        assertEquals("thumbnails after resume", 0, count(screen, R.id.circular_chart_view));
    }

    @Test
    public void theTeacherGoingOfflineClosesTheReadingBoard() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        StuReadingManager.getInstance().init();
        OnSyncStatusHelper.getInstance().doSyncStatus(true);
        TeacherSocket.deliver(615, "wangwz_tag", "{\"readingId\":\"rd-1\",\"taskId\":\"task-rd\",\"readingStatus\":3,\"startTime\":0}");
        assertNotNull("reading board shown", host.findViewById(R.id.stu_reading_hard_iv));

        TeacherSocket.deliver(ISocketCode.CODE_TEACHER_OFFLINE, "server_tag", "");
        // Idling lets work posted by the offline message run before the board is checked as gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("reading board after the teacher went offline", host.findViewById(R.id.stu_reading_hard_iv));
    }

    /**
     * Depth-first count of views carrying the id, the view itself included; for example, a root
     * whose two grandchildren match gives 2.
     */
    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }
}
