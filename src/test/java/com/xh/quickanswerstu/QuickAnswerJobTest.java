/*
 * Plays two quick-answer rounds over the teacher socket against a local StandInServer. The round
 * for desk-9 must leave the host without a send button. The round for desk-3 shows a panel that
 * takes typed text and sends it to the server. The panel then shows the round's two answers in
 * place of the editor until hide is clicked. The ids set in setUp decide both which round is shown
 * and the request path that is checked.
 */
package com.xh.quickanswerstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.quickanswerstu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Quick answer: the teacher opens a round for the student's desk (60001 from the server); the
 * student sees the answer panel, types an answer and sends it to the school server, and the round
 * read back lists it in place of the editor. A round for another desk is not shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuickAnswerJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        // Student 1001, classroom room-7 and desk desk-3 end up in the answer path and body
        // checked below.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setNickName("小明");
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
        // as the desk top does when it enters the classroom (the round is read back for this desk)
        StuRelationManager.stuRelationConvert(new Gson().fromJson("[{\"desktopId\":\"desk-3\"}]",
                new TypeToken<List<ClassDetailSimpleDeskTopResponseBean>>() { }.getType()));
        TeacherSocket.forgetTaps(); // an earlier test's click may still be in the quick-click window
    }

    @After
    public void tearDown() {
        // Clears the manager's shared state so a later test starts without an open round.
        QuickAnswerManager.getInstance().clearAll();
        server.stop();
    }

    @Test
    public void teacherOpensQuickAnswerAndTheStudentsAnswerReachesTheServer() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // as the desk top does; the panel shows on the synchronized screens, the host stands for one
        QuickAnswerManager.getInstance().init(host, new Class[0], new Class[]{TeacherSocket.HostActivity.class});

        // desktopId desk-9 differs from this student's desk-3, so no panel appears and tv_send
        // stays absent.
        TeacherSocket.deliver(60001, "server_tag",
                "{\"id\":\"qa-other\",\"classroomId\":\"room-7\",\"desktopId\":\"desk-9\",\"status\":1}");
        assertEquals("another desk's round", null, host.findViewById(R.id.tv_send));

        // Same classroom but this student's desk. The id qa-1 becomes the last segment of the
        // answer path.
        TeacherSocket.deliver(60001, "server_tag",
                "{\"id\":\"qa-1\",\"classroomId\":\"room-7\",\"desktopId\":\"desk-3\",\"status\":1,\"taskId\":\"task-qa\"}");
        EditText input = host.findViewById(R.id.et_input);
        assertNotNull("quick answer panel shown", input);
        input.setText("答案是 42");
        // Sending goes to the server over HTTP; the wait below loops until the request is
        // recorded.
        host.findViewById(R.id.tv_send).performClick();

        String path = "/api/v4/quickAnswer/classrooms/room-7/desktopId/desk-3/sendQuickAnswer/qa-1";
        TeacherSocket.waitUntil(() -> !server.requests(path).isEmpty());
        List<StandInServer.Request> sent = server.requests(path);
        assertEquals(1, sent.size());
        // The body must carry both the typed answer and the student id 1001.
        assertTrue(sent.get(0).body, sent.get(0).body.contains("答案是 42"));
        assertTrue(sent.get(0).body, sent.get(0).body.contains("1001"));

        // The pad's parent must have been laid out with a height, so the panel is not collapsed.
        assertTrue("the pad has room", ((View) host.findViewById(R.id.hand_writing_view).getParent()).getHeight() > 0);
        // read back, the round lists a schoolmate's answer and the sent one, and the editor gives way to the list
        ViewGroup list = host.findViewById(R.id.swipe_target);
        // Waits until the list is shown with two rows. The first holds the classmate's answer
        // served for the round, and the second the student's own answer, labelled "我" rather than
        // with the nickname set in setUp.
        TeacherSocket.waitUntil(() -> list.isShown() && list.getChildCount() == 2);
        assertEquals("the round lists both answers", 2, list.getChildCount());
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("我", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("答案是 42", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertFalse("the editor gives way", host.findViewById(R.id.hand_writing_view).isShown());
        // Hiding only puts the panel away; the wait gives the looper time to apply it.
        host.findViewById(R.id.iv_hide).performClick();
        TeacherSocket.waitUntil(() -> !input.isShown());
        assertFalse("hide puts the panel away", input.isShown());
    }
}
