/*
 * Shows the red and green lights in TeacherSocket.HostActivity and drives them with type 628
 * messages while sync is on. setUp fixes the student, teacher and classroom ids that form the
 * semaphore paths; the test then checks the status query, the green report, the red report after a
 * tap, and that the lights are gone after the close. tearDown clears the manager before stopping
 * the server.
 */
package com.xh.red_green_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.red_green_light.stu.manager.StuRedGreenLightManager;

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
 * Red / green light: the teacher turns it on (628, status 1) while the class is in sync; the
 * student sees the two lights, starts on green (reported to the school server) and reports red by
 * tapping it; the teacher's close (status 0) takes the lights away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RedGreenLightJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        // Teacher 7 and room-7 appear in both semaphore paths.
        StudentClassRoomConfig.getInstance().setTeacherId(7);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
    }

    @After
    public void tearDown() {
        StuRedGreenLightManager.Companion.get().clearStuRedGreenLight();
        server.stop();
    }

    @Test
    public void teacherTurnsTheLightsOnAndTheStudentReportsRed() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // as StuReaGreenLightModuleManager (desk top) and the sync module do
        StuRedGreenLightManager.Companion.get().init();
        OnSyncStatusHelper.getInstance().doSyncStatus(true);

        // Status 1 turns the lights on.
        TeacherSocket.deliver(628, "wangwz_tag", "{\"isClear\":false,\"isHide\":false,\"time\":0,\"status\":1}");
        assertNotNull("lights shown", host.findViewById(R.id.iv_red));
        String report = "/api/v1/semaphore/teachers/7/classroomIds/room-7/stu/1001/report";
        // The green report is sent without any tap, after one status query; its body carries
        // status 1.
        TeacherSocket.waitUntil(() -> !server.requests(report).isEmpty());
        assertEquals(1, server.requests("/api/v1/semaphore/teachers/7/classroomIds/room-7/stu/1001/status").size());
        assertTrue(host.findViewById(R.id.iv_green).isSelected());
        assertTrue(server.requests(report).get(0).body, server.requests(report).get(0).body.contains("\"status\":1"));

        host.findViewById(R.id.iv_red).performClick();
        // Tapping red sends a second report, this one with status 0, and selects the red light.
        TeacherSocket.waitUntil(() -> server.requests(report).size() > 1);
        assertTrue(host.findViewById(R.id.iv_red).isSelected());
        assertTrue(server.requests(report).get(1).body, server.requests(report).get(1).body.contains("\"status\":0"));

        // Status 0 closes the lights, and their views are gone.
        TeacherSocket.deliver(628, "wangwz_tag", "{\"isClear\":false,\"isHide\":false,\"time\":0,\"status\":0}");
        assertNull(host.findViewById(R.id.iv_red));
    }
}
