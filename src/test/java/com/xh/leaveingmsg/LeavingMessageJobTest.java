/*
 * Drives the student's leave-a-message flow under Robolectric with a paused main looper. setUp
 * starts the teacher-side server through TeacherSocket, fills StudentClassRoomConfig with the
 * student, room and desktop ids, and hands StuRelationManager a one-desktop list. Each test builds
 * a HostActivity and connects the student. It then calls StuSendLeavingMsgManager.init before
 * showLeavingMsgLayout, and afterwards finds the layout's views through the host. Requests are
 * checked on the server by path, and socket messages through server.relay(). tearDown clears the
 * manager, closes the student web socket and stops the server, so the next test starts from a
 * cleared manager and a closed socket.
 */
package com.xh.leaveingmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.leaveingmsg.common.LeavingMsgConfig;
import com.xh.leaveingmsg.stu.manager.StuSendLeavingMsgManager;
import com.xh.leavingmsg.R;
import com.xh.stumoduleconfig.player.StuPlayerModuleManager;
import com.xh.stusynplayer.stu.helper.StuPlayerHelper;
import com.xh.ws.sockethelper.StudentWebSocketHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Leaving a message: the hover button opens the input, the student's text goes to the school
 * server, the sent message (the server's reply) shows in the small popup and goes on to the
 * teacher; an emoji (the happy / doubt buttons) is sent the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LeavingMessageJobTest {
    /**
     * Started fresh in each setUp and stopped in tearDown; every request and relay assertion reads
     * from this instance.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        // These three ids become the segments of the message path: student 1001, room-7 and desk-3
        // give /api/v2/users/1001/classrooms/room-7/desktops/desk-3/wordsGroup/msg, which the
        // tests check.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
        // as the desk top does when it enters the classroom
        List<ClassDetailSimpleDeskTopResponseBean> desks = new Gson().fromJson(
                "[{\"desktopId\":\"desk-3\",\"className\":\"三年二班\"}]",
                new TypeToken<List<ClassDetailSimpleDeskTopResponseBean>>() { }.getType());
        // The single desktop's id matches the current desktop id set above; the first test expects
        // that desktop's class name in the sent body.
        StuRelationManager.stuRelationConvert(desks);
    }

    @After
    public void tearDown() {
        // Clearing the manager here means the next test's init starts from an empty state.
        StuSendLeavingMsgManager.getInstance().clear();
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    @Test
    public void typedAndEmojiMessagesReachTheServerAndTheSentOneIsShownAndGoesToTheTeacher() throws Exception {
        // setup() takes the activity through resume, and the tests look up the input and popup
        // views through this host.
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // Connects student 1001's socket to the server; the check that the message reached the
        // teacher needs this connection.
        TeacherSocket.connectStudent(server, 1001);
        // as LeavingmsgModuleManager.initStu (desk top) and MessageBtnView do
        StuSendLeavingMsgManager.getInstance().init();
        StuSendLeavingMsgManager.getInstance().showLeavingMsgLayout();
        ((EditText) host.findViewById(R.id.et_input)).setText("老师，第五题再讲一遍");
        TeacherSocket.forgetTaps(); // an earlier test's click may still be in the quick-click window
        host.findViewById(R.id.tv_send).performClick();

        String path = "/api/v2/users/1001/classrooms/room-7/desktops/desk-3/wordsGroup/msg";
        // With the looper paused the send completes asynchronously, so the test polls until the
        // popup's content view exists before reading the server's log.
        TeacherSocket.waitUntil(() -> host.findViewById(R.id.item_stu_content_tv) != null);
        List<StandInServer.Request> sent = server.requests(path);
        // Exactly one request on the path: a second would mean the single click was handled twice.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).body, sent.get(0).body.contains("老师，第五题再讲一遍"));
        assertTrue(sent.get(0).body, sent.get(0).body.contains("三年二班"));
        assertEquals("已发送", ((TextView) host.findViewById(R.id.item_title_tv)).getText().toString());
        assertEquals("老师，第五题再讲一遍", ((TextView) host.findViewById(R.id.item_stu_content_tv)).getText().toString());
        // findViewById returning null shows the input view was removed from the host, not merely
        // hidden.
        assertNull("input closed after sending", host.findViewById(R.id.et_input));
        // Each poll runs the services started so far, because Robolectric does not run started
        // services by itself and the hand-off to the teacher is awaited here.
        TeacherSocket.waitUntil(() -> {
            TeacherSocket.runStartedServices();
            return !server.relay().received(LeavingMsgConfig.CODE_STU_SEND_LEAVING_MSG_TO_TEA).isEmpty();
        });
        // The relayed socket message carries its payload as a JSON string in the data field, so it
        // is parsed a second time to reach msgContent.
        String toTeacher = server.relay().received(LeavingMsgConfig.CODE_STU_SEND_LEAVING_MSG_TO_TEA).get(0).socketMessage().get("data").getAsString();
        assertEquals("老师，第五题再讲一遍", JsonParser.parseString(toTeacher).getAsJsonObject().get("msgContent").getAsString());

        // The emoji goes to the same path, so it is the second request there, and its body must
        // carry msgType 0.
        StuSendLeavingMsgManager.getInstance().sendEmojiMsg("4", 0);
        TeacherSocket.waitUntil(() -> server.requests(path).size() > 1);
        assertTrue(server.requests(path).get(1).body.contains("\"msgType\":0"));
    }

    @Test
    public void aMessageIsStillSentWhenTheDeskTopHasNoStudentRelation() throws Exception {
        // the classroom detail listed no desktops, so the desk top never set a student relation
        Field relation = StuRelationManager.class.getDeclaredField("stuRelation");
        relation.setAccessible(true);
        relation.set(null, null);
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        TeacherSocket.connectStudent(server, 1001);
        StuSendLeavingMsgManager.getInstance().init();
        StuSendLeavingMsgManager.getInstance().showLeavingMsgLayout();
        ((EditText) host.findViewById(R.id.et_input)).setText("老师，第五题再讲一遍");
        TeacherSocket.forgetTaps();
        host.findViewById(R.id.tv_send).performClick();

        String path = "/api/v2/users/1001/classrooms/room-7/desktops/desk-3/wordsGroup/msg";
        TeacherSocket.waitUntil(() -> host.findViewById(R.id.item_stu_content_tv) != null);
        // The path still ends in desk-3, so the desktop segment does not depend on the cleared
        // relation.
        assertEquals(1, server.requests(path).size());
        assertTrue(server.requests(path).get(0).body.contains("老师，第五题再讲一遍"));
        assertEquals("老师，第五题再讲一遍", ((TextView) host.findViewById(R.id.item_stu_content_tv)).getText().toString());
    }

    @Test
    public void thePlayerTakingAwayTheMessageButtonClosesTheOpenInput() {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        StuPlayerModuleManager.getInstance().init(); // as the desk top does
        StuSendLeavingMsgManager.getInstance().init();
        StuSendLeavingMsgManager.getInstance().showLeavingMsgLayout();
        assertNotNull(host.findViewById(R.id.et_input));
        // The finally block clears the player module even when an assertion fails, so a failing
        // run does not leave it initialised for later tests.
        try {
            // as SynStuPlayerActivity.unEnableLeavingView does when the teacher's courseware opens
            StuPlayerHelper.getInstance().hideLeavingmsgLayout();
            // Hiding the message button from the player side also removes the open input from the
            // host.
            assertNull(host.findViewById(R.id.et_input));
        } finally {
            StuPlayerModuleManager.getInstance().clear();
        }
    }
}
