/*
 * Runs a prepared-material round over the teacher socket against a local StandInServer. Message
 * 620 opens a picture page on the host screen. The test waits for the page to lay out, writes a
 * stroke and checks score 2, then waits for one read-feedback request on the server and one 622
 * message on the relay. Finally it sends 621 and expects the score group to be gone. The ids set
 * in setUp are the ones the request path and the relayed message are checked against.
 */
package com.xh.preparetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.moduleconfig.preparetask.PreparetaskModuleManager;
import com.xh.pdf_material_module.R;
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
 * A prepared task (备课材料) in a synchronized class: the teacher opens prepared picture material
 * (620); the student sees its page, writes on it, and picks one of the understanding scores; the
 * score goes to the school server and (622) to the teacher; the teacher's close (621) takes the
 * material away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreparedTaskJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setStudentId(1001);
        config.setNickName("小明");
        config.setClassRoomId("room-7");
        config.setCurrentClassRoomDeskTopId("desk-3");
        // Teacher id 7 comes back as the id of the relayed 622 command.
        config.setTeacherId(7);
        // The round is for a class in sync.
        config.setStuSyncStatus(true);
    }

    @After
    public void tearDown() {
        // The module manager, the class config and the socket helper are shared singletons, so
        // each is reset here or its state would carry into the next test.
        PreparetaskModuleManager.getInstance().stuClear();
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi") // the start's screen (tools.launcher.LaunchApp)
    public void teacherOpensPreparedMaterialAndTheStudentsScoreReachesServerAndTeacher() throws Exception {
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        TeacherSocket.connectStudent(server, 1001);
        // as the desk top does (student side of PreparetaskModuleManager)
        PreparetaskModuleManager.getInstance().managerPreparetask();

        // The picture URL points at the server, so the page image is fetched from it.
        // managerPreparetask ran first, so the student side is set up when 620 arrives.
        TeacherSocket.deliver(620, "simple_tea", "{\"readFeedbackId\":\"rf-1\",\"materialType\":2,\"taskId\":\"task-p\","
                + "\"mImageMessageBeanList\":[{\"imageUrl\":\"" + server.getBaseUrl() + "/resource/ztktv4_resource/page-1.png\",\"imageIndex\":0}]}");
        assertNotNull("prepared material shown", host.findViewById(R.id.rgScore));
        // the page's picture shows, and the pen writes on it
        ImageView picture = host.findViewById(R.id.iv_image_material);
        // The stroke is written only once the picture is visible and has a width, that is, after
        // the page has been laid out.
        TeacherSocket.waitUntil(() -> picture.getVisibility() == View.VISIBLE && picture.getWidth() > 0);
        HandWritingView pad = host.findViewById(R.id.hand_writing_image_material);
        TeacherSocket.write(host.findViewById(R.id.fsl_image_material_container));
        assertFalse(pad.getStrokes().isEmpty());

        ((RadioButton) host.findViewById(R.id.rb_2)).setChecked(true);
        // Built from studentId 1001, classroom room-7, desk desk-3 and readFeedbackId rf-1 from
        // the 620 message.
        String path = "/api/v1/students/1001/classrooms/room-7/desktops/desk-3/readfeedbacks/rf-1";
        TeacherSocket.waitUntil(() -> !server.requests(path).isEmpty());
        assertEquals(1, server.requests(path).size());
        ClassroomRelay relay = server.relay();
        TeacherSocket.waitUntil(() -> { // the score is sent (a started service) once the server's answer is back
            // Started services are not run on their own, so each check runs them before looking at
            // the relay.
            TeacherSocket.runStartedServices();
            return !relay.received(622).isEmpty();
        });
        ClassroomRelay.Received score = relay.received(622).get(0);
        assertEquals("7", score.command.get("id").getAsString());
        // The socket message's data is itself a JSON string, so it is parsed a second time.
        // cognitionScore 2 matches the rb_2 button checked above.
        JsonObject data = JsonParser.parseString(score.socketMessage().get("data").getAsString()).getAsJsonObject();
        assertEquals(2, data.get("cognitionScore").getAsInt());
        assertEquals(1001, data.get("stuId").getAsInt());

        TeacherSocket.deliver(621, "simple_tea", "{}");
        assertNull("material closed", host.findViewById(R.id.rgScore));
    }
}
