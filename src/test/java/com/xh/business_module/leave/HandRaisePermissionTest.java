/*
 * Enters a class through StuHomePresenterProxy.enterClassRoom and builds the desk top from the
 * intent it starts. It then pushes permission messages through TeacherSocket.deliver and checks
 * the flags StudentClassRoomConfig keeps under stu_hand_permission and stu_leave_permission. After
 * closing the desk and its classroom socket, tearDown sets both flags back to true, so later tests
 * find them enabled in the shared config.
 */
package com.xh.business_module.leave;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.schoolmode.stu.schoolmodel.StuHomePresenterProxy;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.ws.sockethelper.StudentWebSocketHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Hand-raise and message bar: the teacher's permission message (default_tag 701) reaches the desk
 * top, which keeps whether the student may raise a hand and leave messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HandRaisePermissionTest {
    private StandInServer server;
    private ActivityController<StudentDeskTopActivity> desk;

    @Before
    public void setUp() throws Exception {
        // The server is started before anything else, so it is running when the desk top connects.
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A database of its own keeps this class's rows apart from the other test classes.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "hand_test.db");
        StudentClassRoomConfig.getInstance().setStudentId(1001);
    }

    @After
    public void tearDown() {
        // Relies on the test having built the desk; there is no null check here.
        desk.pause().stop().destroy();
        StudentWebSocketHelper.getInstance().closeConnect(); // the desk top's classroom connection
        // The config is a singleton, so both flags are restored to true after each run.
        StudentClassRoomConfig.getInstance().setLeaveHandPermission("stu_hand_permission", true);
        StudentClassRoomConfig.getInstance().setLeaveHandPermission("stu_leave_permission", true);
        server.stop();
    }

    /**
     * Builds the JSON body of a permission message in which only the hand and leave flags vary;
     * e.g. permission(true, false) gives handPermission true and leavePermission false, while crop
     * screen and emoji stay true and the sync list stays empty.
     */
    private static String permission(boolean hand, boolean leave) {
        return "{\"handPermission\":" + hand + ",\"leavePermission\":" + leave
                + ",\"cropScreenPermission\":true,\"emojiPermission\":true,\"synPermissionBeans\":[]}";
    }

    @Test
    public void teacherTurnsHandRaiseAndMessagesOffAndOn() throws Exception {
        TeacherSocket.HostActivity home = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        ClassRoomDetail detail = new ClassRoomDetail();
        detail.setClassroomId("room-g");
        detail.setClassroomName("三年二班");
        new StuHomePresenterProxy().enterClassRoom(detail, 0, false);
        // Read at once without polling, so the test depends on enterClassRoom having started the
        // desk within the call.
        Intent started = shadowOf(home).getNextStartedActivity();
        desk = Robolectric.buildActivity(StudentDeskTopActivity.class, started).setup();
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();

        TeacherSocket.deliver(701, "default_tag", permission(false, false));
        // The flags are read straight after deliver, so the message has been handled by the time
        // deliver returns.
        assertFalse(config.getLeaveHandPermission("stu_hand_permission"));
        assertFalse(config.getLeaveHandPermission("stu_leave_permission"));

        // Only the hand flag turns back on; the leave flag staying false shows that the two are
        // set independently.
        TeacherSocket.deliver(701, "default_tag", permission(true, false));
        assertTrue(config.getLeaveHandPermission("stu_hand_permission"));
        assertFalse(config.getLeaveHandPermission("stu_leave_permission"));
    }
}
