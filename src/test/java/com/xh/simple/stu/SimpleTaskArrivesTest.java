/*
 * Drives one simple-topic task from its arrival to the teacher's correction under Robolectric's
 * paused looper. A host activity enters classroom C1001 through StuHomePresenterProxy, and the
 * desk top it starts reads the classroom detail from the StandInServer that TeacherSocket started.
 * TeacherSocket.deliver then pushes the task message and later the correction as if the teacher
 * sent them. The order matters: the desk's connection must fail before the task arrives, and the
 * reminder must start SimpleStudentAnswerActivity before the correction is delivered. Student id
 * 7, set in setUp, is carried by both checked request paths.
 */
package com.xh.simple.stu;

import com.xh.ws.sockethelper.StudentWebSocketHelper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.waitUntil;

import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.DialogFragment;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.schoolmode.stu.schoolmodel.StuHomePresenterProxy;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.simple.stu.ui.impl.SimpleStudentAnswerActivity;
import com.xh.studesktop.presenter.impl.StudentDeskTopPresenter;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * A simple-topic task the teacher sends during class: the classroom socket message (canvas type 0)
 * reaches the desk top, which shows the new-task reminder; tapping it opens the answer screen, where
 * the teacher's correction reaches the student.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SimpleTaskArrivesTest {
    /**
     * The path holds student 7 and classroom C1001, matching setStudentId(7) in setUp and the
     * classroom id the test enters, so all three must change together.
     */
    private static final String DETAIL = "/api/v4/students/7/classroom/C1001/single/with/ip";
    private StandInServer server;
    /**
     * Kept as fields so tearDown can take the activities down; each stays null when the test fails
     * before building it.
     */
    private ActivityController<StudentDeskTopActivity> controller;
    private ActivityController<SimpleStudentAnswerActivity> answerScreen;

    @Before
    public void setUp() throws Exception {
        // Every request path the test checks is looked up in the recorded requests of this server.
        server = TeacherSocket.startServer();
        // External storage is reported as mounted, so code that checks the storage state finds it
        // available under Robolectric.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StudentClassRoomConfig.getInstance().setStudentId(7);
    }

    @After
    public void tearDown() {
        // The answer screen is taken down before the desk top, the reverse of the order in which
        // they were opened.
        if (answerScreen != null) {
            answerScreen.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy(); // leaving the class releases the desktop's modules
        }
        // Removing the task by the id the test delivered means a later test does not start with a
        // stored simple-t1.
        TaskDetailDaoHelper.getInstance().deleteTaskByTaskId("simple-t1"); // the desk top kept the task
        StudentWebSocketHelper.getInstance().closeConnect(); // as leaving the class does
        server.stop();
    }

    @Test
    public void newSimpleTaskOpensFromTheReminder() throws Exception {
        // The home activity's shadow records the intent that enterClassRoom starts, and that
        // intent is then built into the real desk top.
        TeacherSocket.HostActivity home = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        ClassRoomDetail detail = new ClassRoomDetail();
        detail.setClassroomId("C1001");
        detail.setClassroomName("三年级数学");
        new StuHomePresenterProxy().enterClassRoom(detail, 0, false);
        controller = Robolectric.buildActivity(StudentDeskTopActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        StudentDeskTopActivity desk = controller.get();
        // This class name is stored only once the detail response has been handled, so after the
        // wait the detail request is surely in the server's log.
        waitUntil(() -> "三年级二班".equals(StudentClassRoomConfig.getInstance().getStuClassName()));
        assertFalse(server.requests(DETAIL).isEmpty());
        // no classroom server here: the desk's connection fails first (that closes every dialog open then)
        waitUntil(() -> StudentDeskTopPresenter.CONNECT_FAILD_TAG.equals(desk.findViewById(R.id.ivConnectStatus).getTag()));
        assertEquals(StudentDeskTopPresenter.CONNECT_FAILD_TAG, desk.findViewById(R.id.ivConnectStatus).getTag());

        // The classroom, desktop and task ids in this message are the ones that later appear in
        // the answer-detail path the screen reads.
        TeacherSocket.deliver(0, "canvas_tag", "{\"taskId\":\"simple-t1\",\"taskType\":7,\"itemType\":7,"
                + "\"classroomId\":\"C1001\",\"desktopId\":\"D1001\",\"taskName\":\"简答题\"}");
        // shown over the screen in front (DialogUnifiedManager.showRemindNewTaskDialog)
        waitUntil(() -> AppManager.getAppManager().currentActivity().getSupportFragmentManager()
                .findFragmentByTag("RemindNewTaskDialog") != null);
        // The fragment is looked up again after the wait so the test holds the dialog that is
        // actually showing.
        DialogFragment remind = (DialogFragment) AppManager.getAppManager().currentActivity().getSupportFragmentManager()
                .findFragmentByTag("RemindNewTaskDialog");
        assertNotNull("the new-task reminder", remind);
        remind.getDialog().findViewById(R.id.btn_remind_new_task_go).performClick();

        // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
        // takes it, so the assertions see the activity the click started.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleStudentAnswerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("simple-t1", open.getStringExtra("taskId"));

        // on the answer screen, the teacher's correction (simple_tea 225) brings the corrected answer
        answerScreen = Robolectric.buildActivity(SimpleStudentAnswerActivity.class, open).setup();
        // The path is built from teacher 0 (this test sets no teacher id), classroom C1001 and
        // desktop D1001 from the delivered message, task simple-t1 and student 7.
        String answer = "/api/v3/teachers/0/classrooms/C1001/desktops/D1001/question/tasks/simple-t1/answers/detail/students/7";
        waitUntil(() -> !server.requests(answer).isEmpty());
        // The reads made while the screen opens are counted first, so the later check needs a read
        // caused by the correction. For example, if the screen read once on opening, asked is 1
        // and the wait needs a second request.
        int asked = server.requests(answer).size();
        TeacherSocket.deliver(225, "simple_tea", "{\"taskId\":\"simple-t1\",\"stuId\":7}");
        waitUntil(() -> server.requests(answer).size() > asked);
        assertTrue(server.requests(answer).size() > asked);
        // The expected text is resolved through the desk's resources, so it matches whatever
        // locale the string resource is in.
        assertEquals(desk.getString(R.string.teacher_correct_your_answer), ShadowToast.getTextOfLatestToast());
    }
}
