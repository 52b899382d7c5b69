package com.xh.sign.stu;

import com.xh.ws.sockethelper.StudentWebSocketHelper;
import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.base.XHApplication;
import com.xh.common.util.ContextMessage;
import com.xh.sign.stu.ui.impl.StuFinishSignActivity;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign_module_new.R;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.XHMicroServer;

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

import java.io.File;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The student taps the sign task of the desk top (T1013 of D1001, item type 13): the desk top
 * presenter asks the school server whether the sign has finished and, as it has, opens the finished
 * sign page, which loads the sign task, shows a back button instead of the count and lists the
 * students who signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FinishedSignJobTest {
    /**
     * The finish-status endpoint; exactly one request to it is expected per tap.
     */
    private static final String STATE = "/api/v1/sign/task/finish/status";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // External storage is reported as mounted before DaoManager opens its database.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A database file named for this test keeps its task rows apart from other tests'
        // databases.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "finish_sign_test.db");
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        // The static user id is given the same 1001 as the student id.
        XhBaseApplication.sUserId = "1001";
    }

    @After
    public void tearDown() throws InterruptedException {
        // Clears the remembered taps, so the next test's first tap is not judged against this one;
        // the socket is closed too, so no connection is left for later tests.
        TeacherSocket.forgetTaps();
        StudentWebSocketHelper.getInstance().closeConnect(); // as leaving the class does
        server.stop();
    }

    @Test
    public void tappingAFinishedSignOpensTheFinishedSignPage() throws Exception {
        Intent enter = new Intent(RuntimeEnvironment.getApplication(), StudentDeskTopActivity.class)
                .putExtra("classroomId", "C1001").putExtra("classroomName", "三年级数学");
        ActivityController<StudentDeskTopActivity> controller = Robolectric.buildActivity(StudentDeskTopActivity.class, enter).setup();
        StudentDeskTopActivity desk = controller.get();
        // Set after the desk top is built; these ids make up the paths of the sign task and
        // photo-sign requests asserted below.
        StudentClassRoomConfig.getInstance().setClassRoomId("C1001");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("D1001");

        TaskDetail task = new TaskDetail();
        task.setTaskId("T1013");
        task.setTaskType(13);
        // The tap is delivered as the message the desk top listens for, carrying a task of type
        // 13.
        ContextMessage.sendMsg("classroom_item_click", task);
        waitUntil(() -> !server.requests(STATE).isEmpty());
        assertEquals(1, server.requests(STATE).size());
        // peek leaves the intent queued, so the loop can wait until the next queued start is the
        // finished-sign page and getNextStartedActivity can then take it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && StuFinishSignActivity.class.getName().equals(
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName()));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StuFinishSignActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("T1013", open.getStringExtra("taskId"));
        // Both extras carry T1013, the id of the tapped task.
        assertEquals("T1013", open.getStringExtra("parent_task_id"));

        // The page is built from the very intent the desk top started, so it reads the same
        // extras.
        StuFinishSignActivity page = Robolectric.buildActivity(StuFinishSignActivity.class, open).setup().get();
        String taskPath = "/api/v4/classrooms/C1001/desktops/D1001/tasks/T1013/signTask";
        // Loading is asynchronous, so the test waits for both the sign-task request and the back
        // button becoming visible.
        waitUntil(() -> !server.requests(taskPath).isEmpty()
                && page.findViewById(R.id.ivBack).getVisibility() == View.VISIBLE);
        assertEquals(1, server.requests(taskPath).size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivBack).getVisibility());
        // the signed students of the finished sign (photo_signs), under their title
        waitUntil(() -> page.findViewById(R.id.have_sign_rv) != null
                && ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.have_sign_rv)).getAdapter()).getData().size() == 3);
        List<?> signed = ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.have_sign_rv)).getAdapter()).getData();
        assertEquals("王小明, 张三", ((StudentSignInfo) signed.get(1)).getUserName() + ", " + ((StudentSignInfo) signed.get(2)).getUserName());
        assertEquals(1, server.requests("/api/v4/students/1001/classrooms/C1001/desktops/D1001/tasks/T1013/photo_signs").size());
        // Pressing back must leave the page finishing; the desk top is then taken through the rest
        // of its lifecycle.
        page.findViewById(R.id.ivBack).performClick();
        assertEquals(true, page.isFinishing());
        controller.pause().stop().destroy();
    }
}
