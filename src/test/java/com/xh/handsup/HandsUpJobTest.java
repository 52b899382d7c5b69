/*
 * Robolectric test of a hand-up that goes from the student's player to the teacher and is then
 * answered by the explain flow. setUp starts the server and fills the shared classroom config with
 * student 1001, a nickname, classroom room-7 and sync teacher 7, and the hand-up frame and the
 * report path are built from these values. The test sets up the hand-up manager, the synchronized
 * screen and the explain manager in that order, sends the hand-up, then delivers the explain-start
 * and hang-up frames and checks the host's views after each. tearDown clears both managers, the
 * screen names and the websocket, because they are singletons.
 */
package com.xh.handsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.explain.stu.manager.ExplainStuManager;
import com.xh.handsup_module.R;
import com.xh.moduleconfig.handup.HandUpModuleManager;
import com.xh.stusynplayer.stu.manager.SynstuplayerHandupManager;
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
 * Hands up on a synchronized screen: the student raises a hand in the player, the hand-up (619)
 * reaches the teacher and the student sees the waiting state; when the teacher starts explaining
 * (1162) the hand-up is reported to the school server and taken down; when the teacher hangs up
 * (1163) the hand-up button is offered again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HandsUpJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setNickName("小明");
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        // Sync teacher 7 is checked below as the id of the 619 command.
        StudentClassRoomConfig.getInstance().setSynTeaId(7);
    }

    @After
    public void tearDown() {
        HandUpModuleManager.getInstance().stuHandUpClear();
        ExplainStuManager.getInstance().clearAll();
        // Called with no names, this empties the synchronized-screen list that the test set.
        SynRecoverHelper.setSyncActivityNames();
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    @Test
    public void raisedHandReachesTheTeacherAndIsAnsweredByTheExplain() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        TeacherSocket.connectStudent(server, 1001);
        // as the desk top (HandUpModuleManager) and the synchronized screen (explain) do
        HandUpModuleManager.getInstance().managerStuHandUp();
        SynRecoverHelper.setSyncActivityNames("HostActivity");
        ExplainStuManager.getInstance().init(1280, 800);

        // the player hands the student's hand-up on (hover button -> player presenter)
        SynstuplayerHandupManager.getInstance().getiSynstuplayerHandupManagerInterface().sendStuHandsUpToTea("task-9", 30);
        // Robolectric only records started services, so this runs the ones the player call started
        // before the test waits for the 619 frame.
        TeacherSocket.runStartedServices();
        ClassroomRelay relay = server.relay();
        TeacherSocket.waitUntil(() -> !relay.received(619).isEmpty());
        // The command's id is the sync teacher, and the socket message's data is a JSON string, so
        // it is parsed a second time to read stuId and taskId.
        ClassroomRelay.Received handUp = relay.received(619).get(0);
        assertEquals("7", handUp.command.get("id").getAsString());
        JsonObject data = JsonParser.parseString(handUp.socketMessage().get("data").getAsString()).getAsJsonObject();
        assertEquals(1001, data.get("stuId").getAsInt());
        assertEquals("task-9", data.get("taskId").getAsString());
        // The rhv view being present in the host means the student sees the waiting state.
        assertNotNull("waiting for the teacher", host.findViewById(R.id.rhv));

        TeacherSocket.deliver(1162, "default_tag", "{\"explainStatus\":1,\"teaWidth\":1280,\"teaHeight\":800}");
        String path = "/api/v2/classrooms/room-7/users/1001/handUp";
        // The report is awaited because it completes asynchronously; exactly one PUT to this
        // student's handUp path is expected.
        TeacherSocket.waitUntil(() -> !server.requests(path).isEmpty());
        assertEquals(1, server.requests(path).size());
        assertEquals("PUT", server.requests(path).get(0).method);
        // Once the explain starts, the hand-up button's container is gone from the host.
        assertNull(host.findViewById(R.id.ll_hands_up));

        TeacherSocket.deliver(1163, "default_tag", "{\"explainStatus\":0,\"isRealCloseExplain\":true}");
        // The hang-up frame puts the hand-up container back into the host.
        assertNotNull("hand-up offered again", host.findViewById(R.id.ll_hands_up));
    }
}
