/*
 * Robolectric test of the student question list and detail screens, run against a server that
 * TeacherSocket starts. setUp starts the server and puts the student, classroom and desktop ids
 * into StudentClassRoomConfig, and every request path the test checks embeds those ids. The single
 * test follows one path in order: wait for the list adapter to fill, lay the RecyclerView out by
 * hand so its rows exist, tap a row, and build the detail from the captured intent. It then writes
 * and sends an answer, running the upload service by hand, destroys the detail and checks the
 * refreshed row. The looper is paused, so posted main-thread work runs only when the test idles
 * it.
 */
package com.xh.new_wenda.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.XHApplication;
import com.xh.common.service.BatchUploadIntentService;
import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.stu.ui.impl.StuWendaDetailActivity;
import com.xh.new_wenda.stu.ui.impl.StuWendaListActivity;
import com.xh.new_wenda_module.R;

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

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The class's questions (task 23) as the desk top opens them: the list comes from the school
 * server (asker's name, or "匿名"), and a tapped question opens its detail, loaded from the server,
 * where the student writes an answer with the pen and sends it; back on the list, the question's
 * row is refreshed from the server (one more view).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuestionListJobTest {
    /**
     * A new server for each test, created in setUp and stopped in tearDown, so request counts
     * start from zero in every test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The ids set below must agree with the asserted paths, e.g. 1001, room-7 and desk-3 in
        // the detail path.
        server = TeacherSocket.startServer();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi") // the start's screen (tools.launcher.LaunchApp)
    public void questionsAreListedAndOneOpensOnItsDetail() throws Exception {
        // the extras StudentDeskTopPresenter gives NewWendaModuleManager.startStuListActivity for item type 23
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuWendaListActivity.class)
                .putExtra("to_be_watch_stu_id", 1001).putExtra("taskId", "task-23").putExtra("taskType", 23);
        // setup() runs create, start and resume, which is where the list's first request goes out.
        StuWendaListActivity list = Robolectric.buildActivity(StuWendaListActivity.class, intent).setup().get();
        RecyclerView questions = list.findViewById(R.id.swipe_target);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) questions.getAdapter();
        // The adapter fills after the server answers, so the test waits for it; using at least two
        // here lets the exact count below fail plainly rather than time out.
        TeacherSocket.waitUntil(() -> adapter.getData().size() >= 2);
        // A RecyclerView creates and binds row views only in a layout pass, so measuring and then
        // laying out at 1200x2000 is what makes getChildAt(0) and getChildAt(1) non-null.
        questions.measure(0, 0);
        questions.layout(0, 0, 1200, 2000);
        assertEquals(2, adapter.getData().size());
        assertEquals("Li Lei", ((TextView) questions.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("匿名", ((TextView) questions.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // Under Robolectric a click does not launch the next screen; it records the intent, which
        // getNextStartedActivity hands back and removes.
        questions.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(StuWendaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("q-1", detail.getStringExtra("questionId"));

        // The controller is kept so that the detail's lifecycle can be ended later, which is what
        // sends the list back to the server.
        ActivityController<StuWendaDetailActivity> opened = Robolectric.buildActivity(StuWendaDetailActivity.class, detail).setup();
        String path = "/api/v1/students/1001/classrooms/room-7/desktops/desk-3/tasks/task-23/questions/q-1/detail";
        // The request is recorded before its response reaches the main thread, so idle() runs the
        // posted callbacks; exactly one request shows the detail is fetched once.
        TeacherSocket.waitUntil(() -> !server.requests(path).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests(path).size());

        // the student answers: the pen writes on the question's page, and the strokes are sent
        StuWendaDetailActivity question = opened.get();
        // Tapping the answer button has to come before writing, and the idle lets the pad it opens
        // appear.
        question.findViewById(R.id.iv_answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HandWritingView pad = question.findViewById(R.id.hand_writing_can_remark);
        // Strokes are written through the detail's container, and the assertion checks that the
        // pad recorded them before sending.
        TeacherSocket.write(question.findViewById(R.id.swipeToLoadLayout_detail));
        assertFalse(pad.getStrokes().isEmpty());
        question.findViewById(R.id.tv_send_answer).performClick();
        String answer = "/api/v1/users/1001/classrooms/room-7/desktops/desk-3/tasks/task-23/questions/q-1/answer";
        // Started services are only recorded, so each pass takes the next one and, if it is the
        // batch upload service, builds it and calls onStartCommand itself; the answer request goes
        // out only after that upload.
        TeacherSocket.waitUntil(() -> { // the strokes file goes up through the batch upload service, on its own worker
            Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (upload != null && BatchUploadIntentService.class.getName().equals(upload.getComponent().getClassName())) {
                Robolectric.buildIntentService(BatchUploadIntentService.class, upload).create().get().onStartCommand(upload, 0, 1);
            }
            return !server.requests(answer).isEmpty();
        });
        // The answer body carries the file server URL of the uploaded strokes, which is what ties
        // the upload to the answer.
        assertTrue(server.requests(answer).get(0).body.contains("http://files.example/XHFileServer/business/"));

        // the student leaves the detail: the list fetches the question again (single_info)
        assertEquals("3查看·0点赞·1回答", ((TextView) questions.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // Pausing, stopping and destroying the detail returns the user to the list, which then
        // asks the server for this one question again.
        opened.pause().stop().destroy();
        String single = "/api/v1/students/1002/classrooms/room-7/desktops/desk-3/tasks/task-23/questions/q-1/single_info";
        // The row's view count was 3 before, so 4 means the single_info reply has replaced the
        // adapter's item.
        TeacherSocket.waitUntil(() -> ((WendaListBean) adapter.getData().get(0)).getViewNum() == 4);
        assertEquals(1, server.requests(single).size());
        // The new data is shown only after another layout pass rebinds the row.
        questions.layout(0, 0, 1200, 2000);
        assertEquals("4查看·0点赞·1回答", ((TextView) questions.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
