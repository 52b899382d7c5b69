/*
 * Drives the student desk top end to end against a StandInServer started through TeacherSocket.
 * setUp clears app-wide page state, and enterSmartClass goes from a host page through the home
 * presenter into StudentDeskTopActivity. Each test then checks what the desk top requested, or
 * which screens are finishing. The desk controller is kept in a field so tearDown can take it
 * through pause, stop and destroy before it resets the smart-class flag, the classroom socket and
 * the server, which all outlive a single test.
 */
package com.xh.business_module.division_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.waitUntil;

import android.content.Intent;
import android.os.Environment;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.comm.weiget.PreviewAudioActivity;
import com.xh.new_wenda.stu.ui.impl.StuWendaListActivity;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.business_module.schoolmode.stu.schoolmodel.StuHomePresenterProxy;
import com.xh.common.base.XHApplication;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.ws.sockethelper.StudentWebSocketHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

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
 * Groups: in a smart class the student sits in a group, so the desk top works on the group's own
 * desk (the class's sub desk top, whose tasks it lists) while the class desk stays the parent.
 * Prepare tools: an interaction that starts for another task closes the screen of the older one
 * back to the desk top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassGroupsTest {
    /**
     * Started fresh for every test and stopped in tearDown; its recorded requests are what the
     * group test counts.
     */
    private StandInServer server;
    /**
     * Stays null until enterSmartClass builds the desk, which is why tearDown checks it before
     * driving the lifecycle.
     */
    private ActivityController<StudentDeskTopActivity> desk;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each test class opens its own database name, so rows from other classes are not seen
        // here.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "groups_test.db");
        // Id 1001 is part of the task path asserted below, so the two must change together.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        // pages earlier test classes left open would take the prepare-tool message too
        for (BaseActivity left : new ArrayList<>(AppManager.getAppManager().getActivityStack())) {
            // The loop walks a copy of the stack, so removing pages from ContextMessage cannot
            // disturb the list being iterated; finishAllActivity then closes them.
            ContextMessage.removeActivity(left);
        }
        AppManager.getAppManager().finishAllActivity();
    }

    @After
    public void tearDown() {
        if (desk != null) {
            // Tears down in Android's order, so the desk's onDestroy runs as it would on a device.
            desk.pause().stop().destroy();
        }
        // The smart-class flag is static, so it is turned off here or the next test would start in
        // smart class mode.
        StuRelationManager.setSmartClass(false);
        StudentWebSocketHelper.getInstance().closeConnect(); // the desk top's classroom connection
        server.stop();
    }

    /** The group class clicked on the home list: the home page asks for the class, then enters it. */
    private void enterSmartClass() throws InterruptedException {
        TeacherSocket.HostActivity home = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        ClassRoomDetail detail = new ClassRoomDetail();
        detail.setClassroomId("room-g");
        // The resulting start of the desk top is not read at once; it is polled from the host
        // page's shadow below.
        new StuHomePresenterProxy().checkOutClassRoomStatus(detail);
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        // The desk is built from the exact intent the home page sent, so it carries that page's
        // class data.
        desk = Robolectric.buildActivity(StudentDeskTopActivity.class, started[0]).setup();
    }

    @Test
    public void smartClassStudentWorksOnTheGroupDesk() throws Exception {
        enterSmartClass();
        String groupTasks = "/api/v4/students/1001/classrooms/room-g/desktops/desk-3-g2/tasks";
        // Both the relation and the group task request arrive later, so the wait covers both;
        // waiting on one alone could read the other too early.
        waitUntil(() -> StuRelationManager.getStuRelation() != null && !server.requests(groupTasks).isEmpty());
        StuRelationManager.StuRelation relation = StuRelationManager.getStuRelation();
        assertTrue(StuRelationManager.isSmartClass());
        // desktopId keeps the parent class desk while currentDesktopId is the group's desk, so
        // "desk-3" and "desk-3-g2" must differ.
        assertEquals("desk-3", relation.getDesktopId());
        assertEquals("desk-3-g2", relation.getCurrentDesktopId());
        // Exactly one request shows the group's task list was fetched once and not repeated.
        assertEquals(1, server.requests(groupTasks).size()); // the desk top lists the group's tasks
        // The adapter fills only after the response is parsed, so it is polled separately; index 1
        // is the second of the two tasks.
        waitUntil(() -> desk.get().getStudentTaskListAdapter().getItemCount() == 2);
        assertEquals("第二组讨论：用分数表示涂色部分", desk.get().getStudentTaskListAdapter().getData().get(1).getContent());
    }

    @Test
    public void interactionOfAnotherTaskClosesTheOlderScreen() throws Exception {
        enterSmartClass();
        // the student listens to the audio of task audio-t5 (the desk top's preview page)
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "task-audio.mp3");
        // Writes a small file so the AudioPath extra points at a file that exists.
        Files.write(audio.toPath(), new byte[16]);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PreviewAudioActivity.class)
                .putExtra("taskId", "audio-t5").putExtra("taskMemo", "课文朗读").putExtra("AudioPath", audio.getPath())
                .putExtra("AudioTime", 10);
        // The preview page opens while the desk is still up, so the stack holds the desk and the
        // preview of task audio-t5.
        PreviewAudioActivity preview = Robolectric.buildActivity(PreviewAudioActivity.class, open).setup().get();
        // the teacher starts the question list of task wenda-t6: its screen announces itself as it opens
        StuWendaListActivity wenda = Robolectric.buildActivity(StuWendaListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StuWendaListActivity.class).putExtra("taskId", "wenda-t6")).setup().get();
        // isFinishing turns true as soon as finish() is called, so these checks need no further
        // lifecycle steps: only the older task's page closes.
        assertTrue(preview.isFinishing());
        assertFalse(wenda.isFinishing());
        assertFalse(desk.get().isFinishing());
    }
}
