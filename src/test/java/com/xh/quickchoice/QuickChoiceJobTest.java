/*
 * Opens a two-question quick choice over the teacher socket while sync is on, and lays out the
 * question list by hand. It answers both questions and checks that submit becomes enabled, that
 * one answer request reaches the local StandInServer, and that the score and toast returned for it
 * are shown.
 */
package com.xh.quickchoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.stu.manager.StuQuickChoiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Quick choice: the teacher opens one (90001) while the class is in sync; the student sees the
 * questions with their options, picks answers and submits them to the school server, which takes
 * them; the refreshed quick choice then shows the student's score from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuickChoiceJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        // Student 1001 and desk-3 are both part of the answer path checked below.
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
    }

    @After
    public void tearDown() {
        StuQuickChoiceManager.getInstance().clearAll();
        server.stop();
    }

    @Test
    public void teacherOpensQuickChoiceAndTheAnswersReachTheServer() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // as QuickChoiceStuModuleManager.init (desk top) and the sync module do
        StuQuickChoiceManager.getInstance().init();
        // Turns sync on before the 90001 delivery, because the quick choice is opened for a class
        // in sync.
        OnSyncStatusHelper.getInstance().doSyncStatus(true);

        // totalTopicNum 2 gives the two questions the adapter counts. quickChoiceId qc-1 and
        // taskId task-qc reappear in the request.
        TeacherSocket.deliver(90001, "default_tag",
                "{\"quickChoiceId\":\"qc-1\",\"taskId\":\"task-qc\",\"startNum\":1,\"totalTopicNum\":2,\"status\":1}");

        RecyclerView questions = host.findViewById(R.id.recyclerView);
        assertNotNull("quick choice shown", questions);
        // With the looper paused no layout pass has run, so the list is measured and laid out at
        // 1200 by 2000 to create the rows that getChildAt reads.
        questions.measure(0, 0);
        questions.layout(0, 0, 1200, 2000);
        assertEquals(2, questions.getAdapter().getItemCount());
        View submit = host.findViewById(R.id.tvSubmit);
        // Disabled while no question has an answer.
        assertFalse(submit.isEnabled());

        // Option A on the first question and C on the second; once both are picked, submit is
        // enabled.
        questions.getChildAt(0).findViewById(R.id.tvA).performClick();
        questions.getChildAt(1).findViewById(R.id.tvC).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();

        String path = "/api/v4/quickSelect/desktop/desk-3/task/task-qc/stu/1001/answer";
        TeacherSocket.waitUntil(() -> !server.requests(path).isEmpty());
        List<StandInServer.Request> sent = server.requests(path);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).body, sent.get(0).body.contains("\"quickSelectId\":\"qc-1\""));
        assertTrue(sent.get(0).body, sent.get(0).body.contains("\"status\":1"));
        // The score text comes from the server's answer, so it is waited for before the toast is
        // read.
        TeacherSocket.waitUntil(() -> "6分".contentEquals(((TextView) host.findViewById(R.id.myScoreTv)).getText()));
        assertEquals("提交答案成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6分", ((TextView) host.findViewById(R.id.myScoreTv)).getText().toString());
    }
}
