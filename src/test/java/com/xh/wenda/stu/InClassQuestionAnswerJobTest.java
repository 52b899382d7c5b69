package com.xh.wenda.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.bean.WendaListBean;
import com.xh.wenda.stu.manager.WendaStuManager;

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
 * In-class questions and answers: the teacher starts them (800, status 3) and the student's
 * screen shows the screenshots of the session from the school server; the teacher's close
 * (status 1) takes the list away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InClassQuestionAnswerJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
    }

    @After
    public void tearDown() {
        WendaStuManager.getInstance().clear();
        server.stop();
    }

    @Test
    public void teacherStartsAndClosesTheQuestionsAndAnswers() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // as WendaModuleManager.managerWenda does on the student's desk top
        WendaStuManager.getInstance().init("taskId123456");
        // the lesson screen hands its size on (StuWendaModuleManager.init): the writing layer over it takes pen strokes
        WendaStuManager.getInstance().setWH(1280, 800);
        shadowOf(Looper.getMainLooper()).idle();
        TeacherSocket.write(host.findViewById(R.id.handwriting_view));
        assertFalse(WendaStuManager.getInstance().getmStuWendaWritingLayout().getStrokes().isEmpty());

        TeacherSocket.deliver(800, "default_tag", "{\"askAnswerId\":\"aa-9\",\"askAnswerStatus\":3,\"startTime\":0}");
        String path = "/api/v1/classrooms/room-7/desktops/desk-3/tasks/taskId123456/stus/1001";
        TeacherSocket.waitUntil(() -> !server.requests(path).isEmpty());
        RecyclerView screenshots = host.findViewById(R.id.swipe_target);
        assertNotNull("question list shown", screenshots);
        TeacherSocket.waitUntil(() -> screenshots.getAdapter() != null
                && !((BaseQuickAdapter<?, ?>) screenshots.getAdapter()).getData().isEmpty());
        assertEquals("pic-9", ((WendaListBean) ((BaseQuickAdapter<?, ?>) screenshots.getAdapter()).getData().get(0)).getPicId());

        // a tap on the screenshot opens the question: its detail page shows and is fetched from the server
        screenshots.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        screenshots.layout(0, 0, 900, 600);
        screenshots.getChildAt(0).performClick();
        TeacherSocket.waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/pics/pic-9")));
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_wenda_detail).getVisibility());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/pics/pic-9")));

        TeacherSocket.deliver(800, "default_tag", "{\"askAnswerId\":\"aa-9\",\"askAnswerStatus\":1}");
        assertNull(host.findViewById(R.id.swipe_target));
    }
}
