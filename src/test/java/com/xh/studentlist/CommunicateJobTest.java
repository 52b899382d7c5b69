/*
 * Drives the student-list call flow end to end under Robolectric, with a paused main looper. setUp
 * starts the server and puts the student and teacher ids into the shared classroom config. The
 * test connects student 1001 to the relay, registers the list manager's listener and feeds it
 * socket messages through TeacherSocket.deliver. It finds the call dialog by its tag in the host
 * activity, clicks confirm and runs the services that click started. It then waits until the relay
 * has recorded a type-102 message, and checks that message for teacher id 7 and student id 1001.
 */
package com.xh.studentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonParser;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.studentlist.manager.StudentListStuManager;
import com.xh.studentlist.weiget.StudentCommunicateDialog;
import com.xh.student_list_module.R;
import com.xh.ws.sockethelper.StudentWebSocketHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.server.ClassroomRelay;
import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Communicating from the student list: the teacher calls a student (100), the student sees the
 * call dialog and confirms it, and the confirmation (102, with the student's id) reaches the
 * teacher through the classroom relay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommunicateJobTest {
    /**
     * Started fresh in setUp and stopped in tearDown; its relay records what the student sends.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        // These ids are what the test checks later: 7 comes back as the command's id, and 1001
        // comes back as stuId in the message data.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setTeacherId(7);
    }

    @After
    public void tearDown() {
        // The manager and the socket helper are singletons that outlive a test, so their listener
        // and connection are dropped before the server stops.
        StudentListStuManager.getInstance().clearListener();
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    @Test
    public void teacherCallsAndTheStudentsConfirmationReachesTheTeacher() throws Exception {
        // The host activity must be set up before any message is delivered, because the call
        // dialog is looked up in its support fragment manager.
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        TeacherSocket.connectStudent(server, 1001);
        // as StudentListModuleManager does on the student's desk top
        StudentListStuManager.getInstance().initListener();

        TeacherSocket.deliver(100, "MessageHandleForStudentList", "{}");
        DialogFragment call = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(StudentCommunicateDialog.STUDENT_COMMUNICATE_DIALOG);
        assertNotNull("call dialog shown", call);
        // the call says what it is, and the button that answers it carries its word
        assertEquals("老师正在呼叫你", TeacherSocket.find(call.getDialog().getWindow().getDecorView(), TextView.class).getText().toString());
        assertEquals("确定", ((TextView) call.getDialog().findViewById(R.id.tv_confirm_communicate_teacher_communicate_dialog)).getText().toString());

        call.getDialog().findViewById(R.id.tv_confirm_communicate_teacher_communicate_dialog).performClick();
        // The confirm click starts services instead of sending by itself, so they are run here;
        // waitUntil then polls the relay rather than assuming the message has already arrived.
        TeacherSocket.runStartedServices();
        ClassroomRelay relay = server.relay();
        TeacherSocket.waitUntil(() -> !relay.received(102).isEmpty());
        ClassroomRelay.Received confirm = relay.received(102).get(0);
        // The command's id is the teacher id as a string, while the student id travels inside
        // data, which is a JSON string that has to be parsed again before stuId can be read.
        assertEquals("7", confirm.command.get("id").getAsString());
        assertEquals(1001, JsonParser.parseString(confirm.socketMessage().get("data").getAsString())
                .getAsJsonObject().get("stuId").getAsInt());

        // After a type-101 message is delivered, no fragment may remain under the dialog's tag.
        TeacherSocket.deliver(101, "MessageHandleForStudentList", "{}");
        assertNull(host.getSupportFragmentManager().findFragmentByTag(StudentCommunicateDialog.STUDENT_COMMUNICATE_DIALOG));
    }
}
