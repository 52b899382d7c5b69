/*
 * Drives the student class-evaluation screen under Robolectric against a local StandInServer, then
 * checks the requests that server recorded. setUp points XHMicroServer at the server through
 * shared preferences and fixes the student, classroom and desk-top ids. Each test then opens the
 * screen either straight from an intent or through ClassEvaluationManager. The main looper is
 * paused, so tests idle it themselves before asserting on work posted to it. tearDown resets the
 * tap guard, the manager and the evaluation switch, because these outlive a single test.
 */
package com.xh.classevaluation.stu;

import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.classevaluation.R;
import com.xh.classevaluation.stu.ui.StuClassEvaluationActivity;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.moduleconfig.classevaluation.ClassEvaluationManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;
import com.pelnotor.xh_handwriting.HandWritingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The class evaluation (task 22) as the desk top opens it: the unanswered evaluation is shown as
 * the template to fill in, a required question must be answered before the submit, the answers go
 * to the school server, and after the submit the evaluation is fetched again. After class, the
 * desk top asks the school server for the class's evaluation and opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassEvaluationScreenTest {
    /**
     * Built from student 1001, room-7, desk-3 and task-22, the ids setUp writes into
     * StudentClassRoomConfig. posts() and every request count match this exact path, so changing
     * an id in setUp without changing it here makes the counts zero.
     */
    private static final String URL = "/api/v1/stu/1001/classrooms/room-7/desktops/desk-3/tasks/task-22/classroom_evaluate";
    private StandInServer server;

    /** The desk top the task is tapped on. */
    public static class DeskActivity extends BaseActivity<Object, XhBasePresenter<Object>> {
        @Override
        public int getLayoutResId() {
            // Any platform layout does, since initView touches no views.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public XhBasePresenter<Object> initPresenter() {
            return new XhBasePresenter<>();
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, which tearDown stops. Tests that need other replies stop
        // this one and replace the field before opening anything.
        server = new StandInServer(new File("stubs/standin/data")).start();
        // commit rather than apply stores the override synchronously, so it is in place before the
        // first activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // These three ids fill the student, classroom and desk-top segments of URL. The
        // after-class tests overwrite the last two with C1001 and D1001.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
    }

    @After
    public void tearDown() throws InterruptedException {
        // the click guard is app-wide: the next test starts with no taps
        TeacherSocket.forgetTaps();
        // The manager and the permission switch are singletons, so a task id or an enabled switch
        // left behind would change the next test's outcome.
        ClassEvaluationManager.getInstance().clear();
        ClassRoomPermissionManager.getInstance().getSwitchInfo().setShowClassEvaluate(false);
        server.stop();
    }

    /**
     * Keeps only the POSTs on URL. The remaining requests on that path are the fetches, which the
     * first test counts as the total minus this size.
     */
    private List<StandInServer.Request> posts() {
        List<StandInServer.Request> posts = new ArrayList<>();
        for (StandInServer.Request request : server.requests(URL)) {
            if (request.method.equals("POST")) {
                posts.add(request);
            }
        }
        return posts;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs; layout then gives the list a 1200 by 3000 box so its
     * rows are bound and getChildAt returns them.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1200, 3000);
    }

    @Test
    public void templateIsFilledInAndSubmitted() throws Exception {
        DeskActivity desk = Robolectric.buildActivity(DeskActivity.class).setup().get();
        // the extras StudentDeskTopPresenter gives for item type 22
        Intent intent = new Intent().putExtra("to_be_watch_stu_id", 1001).putExtra("taskId", "task-22").putExtra("taskType", 22);
        // The manager turns these extras into the start intent read back just below, so the screen
        // runs with exactly what the manager passed on.
        ClassEvaluationManager.getInstance().enterStuClassEvaluation(intent);
        Intent open = shadowOf(desk).getNextStartedActivity();
        StuClassEvaluationActivity screen = Robolectric.buildActivity(StuClassEvaluationActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // Three rows are expected; the one at index 2 carries the tv_commit button clicked below.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layout(list);
        assertEquals("1.这节课你听懂了吗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Submitting with nothing chosen must not POST. Idling runs the click's posted work, so
        // any request it made would already show in posts().
        list.getChildAt(2).findViewById(R.id.tv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, posts().size());

        RecyclerView options = list.getChildAt(0).findViewById(R.id.rc_content);
        // Laying out the first question's option list binds its rows. The click that follows picks
        // the second child of the first row's ll_content, which the POST body records as answer B.
        layout(options);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) options.getChildAt(0).findViewById(R.id.ll_content)).getChildAt(1).performClick();
        TeacherSocket.forgetTaps(); // the screen's quick-click guard
        // Without the forgetTaps just above, this second tap would fall inside the guard's window
        // after the first one and be dropped.
        list.getChildAt(2).findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> posts().size() == 1 && server.requests(URL).size() == 3);

        assertEquals(1, posts().size());
        String body = posts().get(0).body;
        assertTrue(body, body.contains("\"classroomEvaluateId\":\"eval-1\"") && body.contains("\"answerList\":[\"B\"]"));
        // Of the three requests on URL, one is the POST. The other two are the fetch on opening
        // and the fetch after the submit.
        assertEquals(2, server.requests(URL).size() - posts().size());
    }

    @Test
    public void aRefreshedFormShowsOnlyTheWritingItSaved() throws Exception {
        // the second question is a handwritten message
        server.stop();
        // Restarts on evaluation-template.json with the type 1 label switched to type 2, so the
        // row at index 1 holds a handwriting board.
        server = TeacherSocket.startServer("evaluation-template.json", "\"type\":1,\"label\":\"你喜欢", "\"type\":2,\"label\":\"你喜欢");
        // Opened straight from an intent carrying only taskId, without going through the manager.
        StuClassEvaluationActivity screen = Robolectric.buildActivity(StuClassEvaluationActivity.class,
                new Intent().putExtra("taskId", "task-22")).setup().get();
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layout(list);
        // Strokes are written on row 1's board before the refresh so there is something to lose.
        TeacherSocket.write(list.getChildAt(1).findViewById(R.id.hand_writing_leavingmsg));

        screen.onRefresh(); // the student pulls the form down: the message is not kept
        // The refresh causes a second fetch on URL. After it arrives, idling and a new layout
        // rebind the rows.
        waitUntil(() -> server.requests(URL).size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        HandWritingView board = list.getChildAt(1).findViewById(R.id.hand_writing_leavingmsg);
        // No strokes and a visible hint show that the row was rebound from the reply, not from
        // what was drawn.
        assertEquals("", board.getStrokes());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void afterClassTheClassEvaluationOpens() throws Exception {
        DeskActivity desk = Robolectric.buildActivity(DeskActivity.class).setup().get();
        // The after-class request is built from these ids, so the auth path checked below contains
        // C1001 and D1001.
        StudentClassRoomConfig.getInstance().setClassRoomId("C1001");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("D1001");
        ClassRoomPermissionManager.getInstance().getSwitchInfo().setShowClassEvaluate(true); // the teacher's switch (703)

        // what the desk top does after class ("student_check_feed_back")
        ClassEvaluationManager.getInstance().enterStuClassEvaluationAfterClass(new Intent());
        // The start happens only after the server replies, so the test polls for a queued activity
        // instead of checking at once.
        waitUntil(() -> shadowOf(desk).peekNextStartedActivity() != null);
        Intent open = shadowOf(desk).getNextStartedActivity();
        assertEquals(StuClassEvaluationActivity.class.getName(), open.getComponent().getClassName());
        // The incoming intent is empty, so this task id can only come from the server's reply.
        assertEquals("T1022", open.getStringExtra("taskId"));
        // Exactly one auth request is made for one after-class call.
        assertEquals(1, server.requests("/api/v1/classrooms/C1001/desktops/D1001/classroom_evaluate_auth").size());
    }

    @Test
    public void aSwitchedOffEvaluationStaysClosedWhenTheStudentComesBack() throws Exception {
        // the school server has the class's evaluation switched off
        server.stop();
        // The auth reply is served with enable set to false.
        server = TeacherSocket.startServer("evaluate-auth.json", "\"enable\": true", "\"enable\": false");
        DeskActivity desk = Robolectric.buildActivity(DeskActivity.class).setup().get();
        StudentClassRoomConfig.getInstance().setClassRoomId("C1001");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("D1001");
        ClassRoomPermissionManager.getInstance().getSwitchInfo().setShowClassEvaluate(true);
        String authPath = "/api/v1/classrooms/C1001/desktops/D1001/classroom_evaluate_auth";

        // after class, twice ("student_check_feed_back")
        ClassEvaluationManager.getInstance().enterStuClassEvaluationAfterClass(new Intent());
        // A non-null task id shows the reply was handled; even so, nothing may be started.
        waitUntil(() -> ClassEvaluationManager.getInstance().getTaskId() != null);
        assertNull(shadowOf(desk).peekNextStartedActivity());
        ClassEvaluationManager.getInstance().enterStuClassEvaluationAfterClass(new Intent());
        // Waiting for two auth requests shows that the second call asks the server again rather
        // than reusing the first answer.
        waitUntil(() -> server.requests(authPath).size() == 2);
        shadowOf(Looper.getMainLooper()).idle();

        // Checked after idling, so work posted by the second reply has run and still started
        // nothing.
        assertNull(shadowOf(desk).peekNextStartedActivity());
    }
}
