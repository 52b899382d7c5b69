/*
 * Drives peer correction under Robolectric against a local StandInServer. setUp points the app's
 * HTTP base URL and the SB201005 socket entry at that server and fills StudentClassRoomConfig with
 * ids matching NEXT. Each test opens StudentCorrectActivity, either through the teacher's socket
 * invitation or through a direct intent, and then checks the server's request log and relay.
 * Started intent services are only queued under Robolectric, so runStartedServices drains that
 * queue by hand and then idles the paused main looper. tearDown closes the student socket before
 * stopping the server.
 */
package com.xh.simple.stu;

import static com.xh.simple.stu.SimpleTopicTaskTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.business_module.R;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.socketmsg.SocketSendMsgIntentService;
import com.xh.comm.manager.UploadReplyService;
import com.xh.simple.stu.ui.impl.StudentCorrectActivity;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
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
import java.util.ArrayList;
import java.util.Collections;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Peer correction: the teacher's invitation (simple_tea 223) comes over the classroom connection,
 * the socket message service hands it to the simple-topic handler, the invitation dialog opens the
 * correction screen, which fetches a classmate's answer; the student's pen marks go to the file
 * server, the correction to the school server with the next fetch, and a note of it to the teacher.
 * A handwritten answer is marked with the pen on its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StudentCorrectTest {
    /**
     * Path of the next-answer request for teacher 3, classroom cr-1, desktop dt-1 and task
     * simple-t1, the ids that setUp writes into the config. The handwriting test builds its own
     * path by swapping the task id for simple-hw.
     */
    private static final String NEXT = "/api/v3/teachers/3/classrooms/cr-1/desktops/dt-1/completion/tasks/simple-t1/answers/correcting/next";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Every micro-server URL is sent to the local server, and the SB201005 entry to its
        // websocket URL. commit() writes synchronously, unlike apply(), so the overrides are
        // stored before any code below reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl())
                .putString("SB201005", server.getWsUrl()).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "student_correct_test.db");
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setClassRoomId("cr-1");
        config.setCurrentClassRoomDeskTopId("dt-1");
        config.setStudentId(7);
        config.setTeacherId(3);
        // This is read after the SB201005 override has been committed, so the order matters. The
        // first test passes this address to the websocket helper when connecting.
        config.setBoxIpAddress(XHMicroServer.getInstance().getActualIp("SB201005"));
    }

    @After
    public void tearDown() {
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    /** Runs the services the app started: socket messages in and out, and the reply upload. */
    private void runStartedServices() {
        Intent intent;
        // Each started intent is taken off Robolectric's queue exactly once. Intents for services
        // not listed here are dropped without being run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The two socket services are matched by action, while the reply upload service is
            // matched by its component class name.
            if ("dohandel_all_msg_intentservice_action".equals(intent.getAction())) {
                Robolectric.buildIntentService(HandleSocketMsgService.class, intent).handleIntent();
            } else if ("socket_send_msg_action".equals(intent.getAction())) {
                Robolectric.buildIntentService(SocketSendMsgIntentService.class, intent).handleIntent();
            } else if (intent.getComponent() != null && UploadReplyService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(UploadReplyService.class, intent).handleIntent();
            }
        }
        // Idling the paused main looper runs whatever the services posted, such as showing the
        // invitation dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teachersInvitationOpensTheCorrectionOfTheNextAnswer() throws Exception {
        // The desk activity from SimpleTopicTaskTest provides the fragment manager that the
        // invitation dialog is added to.
        FragmentActivity desk = Robolectric.buildActivity(SimpleTopicTaskTest.DeskActivity.class).setup().get();
        // Connects as student 7 in classroom cr-1 with the single tag dt-1, using the box address
        // from setUp.
        StudentWebSocketHelper.getInstance().setListTags(new ArrayList<>(Collections.singletonList("dt-1")))
                .setParams("cr-1", "", 7, false, "", StudentClassRoomConfig.getInstance().getBoxIpAddress())
                .build().connect();
        // The invitation is sent only once the relay lists exactly one online user. Sending
        // earlier could reach no one.
        await(() -> server.relay().online().size() == 1);
        // The data field is itself a JSON string, hence the double escaping. It invites the
        // student to correct task simple-t1 in cr-1 and dt-1.
        server.relay().sendToUser("7", "{\"type\":223,\"createTag\":\"simple_tea\",\"classRoomId\":\"cr-1\",\"data\":"
                + "\"{\\\"classroomId\\\":\\\"cr-1\\\",\\\"desktopId\\\":\\\"dt-1\\\",\\\"taskId\\\":\\\"simple-t1\\\",\\\"isInvite\\\":true}\"}");
        // The message reaches the handler only through started services, so each poll drains them
        // before looking for the dialog.
        await(() -> {
            runStartedServices();
            return desk.getSupportFragmentManager().findFragmentByTag("InviteCorrectsPapersDialog") != null;
        });
        DialogFragment invite = (DialogFragment) desk.getSupportFragmentManager().findFragmentByTag("InviteCorrectsPapersDialog");
        // the invitation says what it is, and its button carries its word
        assertEquals("老师邀请你批改同学的答案", TeacherSocket.find(invite.getDialog().getWindow().getDecorView(), TextView.class).getText().toString());
        assertEquals("去批改", ((ImageView) invite.getDialog().findViewById(R.id.btn_corrects_papers)).getContentDescription().toString());
        invite.getDialog().findViewById(R.id.btn_corrects_papers).performClick();

        // The click only records the start request; Robolectric does not launch the activity. The
        // test therefore builds the correction screen from the captured intent.
        Intent started = shadowOf(desk).getNextStartedActivity();
        assertEquals(StudentCorrectActivity.class.getName(), started.getComponent().getClassName());
        Activity correct = Robolectric.buildActivity(StudentCorrectActivity.class, started).setup().get();
        await(() -> !server.requests(NEXT).isEmpty());
        // The first next-answer request carries no replyList, since nothing has been corrected
        // yet.
        assertNull(JsonParser.parseString(server.requests(NEXT).get(0).body).getAsJsonObject().get("replyList"));

        // the classmate's answer is shown; the student marks it with the pen and sends the correction
        View answer = correct.findViewById(R.id.fl_content_corrects_papers);
        // The classmate's answer is inflated after the fetch returns, so the test waits for its
        // drawing group to appear.
        await(() -> answer.findViewById(R.id.handwriting_keyboard_item_group_draw) != null);
        TeacherSocket.write(answer.findViewById(R.id.handwriting_keyboard_item_group_draw));
        Thread.sleep(600);
        correct.findViewById(R.id.csb_student_correct_papers_send).performClick();
        // Sending makes a second next-answer request, and that request carries the correction.
        await(() -> {
            runStartedServices();
            return server.requests(NEXT).size() == 2;
        });
        // The correction is the first entry of replyList in the second request body. stuId 1002 is
        // the classmate whose answer the server returned.
        JsonObject reply = JsonParser.parseString(server.requests(NEXT).get(1).body).getAsJsonObject()
                .getAsJsonArray("replyList").get(0).getAsJsonObject();
        assertEquals(1002, reply.get("stuId").getAsInt());
        // the marks went to the file server first: the sheet's picture and the pen strokes
        assertEquals(2, server.requests("/XHFileServer/file/upload/").size());
        assertEquals(1, reply.getAsJsonArray("indexes").get(0).getAsJsonObject().get("index").getAsInt());
        // the teacher is told about the correction (simple_stu 224)
        await(() -> {
            runStartedServices();
            return !server.relay().received(224).isEmpty();
        });
        // The note sent to the teacher must name the corrected classmate, 1002.
        assertTrue(server.relay().received(224).get(0).socketMessage().get("data").toString().contains("1002"));
    }

    @Test
    public void aScoreWithoutPenMarksIsSentAndTheNextAnswerFetched() throws Exception {
        // Only the desk is set up here, with no socket. The correction screen is then opened
        // directly with the same extras as the handwriting test below.
        Robolectric.buildActivity(SimpleTopicTaskTest.DeskActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentCorrectActivity.class)
                .putExtra("classroomId", "cr-1").putExtra("desktopId", "dt-1").putExtra("taskId", "simple-t1").putExtra("taskType", 7);
        ActivityController<StudentCorrectActivity> screen = Robolectric.buildActivity(StudentCorrectActivity.class, intent).setup();
        StudentCorrectActivity correct = screen.get();
        await(() -> !server.requests(NEXT).isEmpty());
        View answer = correct.findViewById(R.id.fl_content_corrects_papers);
        await(() -> answer.findViewById(R.id.handwriting_keyboard_item_group_draw) != null);
        // the student gives a score and draws nothing: the reply has no stroke records
        correct.presenter.updateLocalAnswerReply(answer, 2, null);
        await(() -> {
            runStartedServices();
            return server.requests(NEXT).size() == 2;
        });
        JsonObject reply = JsonParser.parseString(server.requests(NEXT).get(1).body).getAsJsonObject()
                .getAsJsonArray("replyList").get(0).getAsJsonObject();
        assertEquals(1002, reply.get("stuId").getAsInt());
        assertEquals(2, reply.get("finalScore").getAsInt());
        // only the sheet's picture went to the file server
        assertEquals(1, server.requests("/XHFileServer/file/upload/").size());
        screen.destroy();
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi") // the start's screen (tools.launcher.LaunchApp)
    public void aHandwrittenAnswerIsMarkedOnItsPage() throws Exception {
        Robolectric.buildActivity(SimpleTopicTaskTest.DeskActivity.class).setup();
        // as the invitation dialog starts it (StudentCorrectActivity.startActivity) for a handwriting task
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentCorrectActivity.class)
                .putExtra("classroomId", "cr-1").putExtra("desktopId", "dt-1").putExtra("taskId", "simple-hw").putExtra("taskType", 7);
        Activity correct = Robolectric.buildActivity(StudentCorrectActivity.class, intent).setup().get();
        // The same next-answer path, but for the handwriting task simple-hw.
        String next = NEXT.replace("simple-t1", "simple-hw");
        await(() -> !server.requests(next).isEmpty());
        View answer = correct.findViewById(R.id.fl_content_corrects_papers);
        // A handwritten answer shows a handwriting pad, where the other tests wait for the typed
        // answer's drawing group.
        await(() -> answer.findViewById(R.id.hand_writing_image_student_answer) != null);
        HandWritingView pad = answer.findViewById(R.id.hand_writing_image_student_answer);
        // The strokes are written on the gesture frame layout, and the assertion checks that they
        // reached the pad inside it.
        TeacherSocket.write(answer.findViewById(R.id.gesture_frame_layout));
        assertFalse(pad.getStrokes().isEmpty());
    }
}
