package com.xh.sign.stu;

import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.agoralivechat.OnStuVoiceHelper;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.xh.business_module.recoversync.SynEnterManager;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.synchronous.bean.SynchronousSignBean;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.sign.stu.ui.impl.StuFinishSignActivity;
import com.xh.sign.stu.ui.impl.StuUnFinishSignActivity;
import com.xh.sign_module_new.R;
import com.xh.signtip.SignStuVoiceManager;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Sign-in started by the teacher: the socket message (online_tag, type 400) goes through the
 * socket message service, the desk top enters the sign as it does for "code_syn_start_sign", the
 * sign screen loads the task from the school server, the student's tap signs in there, the
 * teacher's voice then stays joined and the student's call quality goes to the teacher (403), and
 * the teacher's end of the sign (402) closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInJobTest {
    private StandInServer server;
    /**
     * Holds the controllers of every screen opened by open(); tearDown destroys them in the order
     * they were opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<Object> signStarts = new ArrayList<>();
    /**
     * Keeps the body of each code_syn_start_sign message; the test expects exactly one and casts
     * it to SynchronousSignBean.
     */
    private final ContextMessage.IMessageListener listener = (tag, body) -> {
        if ("code_syn_start_sign".equals(tag)) {
            signStarts.add(body);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        XhBaseApplication.sUserId = "1001"; // as UserStuBasicInfoBean sets it at the start
        // These room and desk ids are the ones in the signTask and sign request paths asserted
        // below.
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
        ContextMessage.addMessageListener(listener);
    }

    @After
    public void tearDown() throws InterruptedException {
        // the click guard is app-wide: the next test starts with no taps
        TeacherSocket.forgetTaps();
        ContextMessage.removeMessageListener(listener);
        // Clearing the voice manager and closing the socket keeps a joined voice or an open
        // connection from reaching the next test.
        SignStuVoiceManager.getInstance().clearAll();
        StudentWebSocketHelper.getInstance().closeConnect();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens a sign page; the test's pages are destroyed after it, so none keeps counting down for later tests. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void teacherSends(int type, String data) {
        // The frame has the shape of a received socket frame: command 3, the message type,
        // online_tag as creator, and the data.
        String frame = "{\"cmd\":3,\"smsg\":{\"type\":" + type + ",\"createTag\":\"online_tag\",\"data\":"
                + com.xh.common.util.GsonUtil.toJsonStr(data) + "}}";
        // The service reads the frame from the memory cache by key, so only the key travels in the
        // intent.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, frame);
        Intent intent = new Intent("dohandel_all_msg_intentservice_action").putExtra("key", key).putExtra("isStudent", true);
        // handleIntent runs the service on the test thread, and idling the main looper then runs
        // what it posted before the caller asserts.
        Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherStartsTheSignStudentSignsTalksInTheVoiceTeacherEndsIt() throws Exception {
        SignStuVoiceManager.getInstance().init(); // as the desk top does
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer reports 60 000 ms of media with no preparation delay, and each
        // player's shadow is kept so the test can later check that a track started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // the student looks at the page of an earlier, finished sign (as the desk top opens it)
        Intent earlier = new Intent(RuntimeEnvironment.getApplication(), StuFinishSignActivity.class)
                .putExtra("taskId", "sign-0").putExtra("parent_task_id", "p-0");
        // This earlier page is the screen the new sign starts from. Its shadow records the started
        // sign activity, and it is expected to be finishing once the new sign opens.
        StuFinishSignActivity finished = open(StuFinishSignActivity.class, earlier);

        teacherSends(400, "{\"taskId\":\"p-13\",\"classroomId\":\"room-7\",\"signType\":1,\"classMode\":0,\"isPlay\":false}");
        assertEquals(1, signStarts.size());
        SynchronousSignBean bean = (SynchronousSignBean) signStarts.get(0);
        // what the desk top does with "code_syn_start_sign" (jumpToStuSignActivity)
        SynEnterManager.getInstance().enterSign(bean.getTaskId(), bean.getSubTaskId(), bean.isTeaStartSignTask(),
                bean.isPlay(), "三年二班", bean.getRoomId(), SynEnterManager.EnterSignType.SOCKET_SIGN);
        // Entering a sign first starts the recover-sync service, and running that service is what
        // starts the unfinished-sign page.
        Intent recover = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RecoverSyncIntentService.RECOVER_SYNC_ACTION, recover.getAction());
        Robolectric.buildIntentService(RecoverSyncIntentService.class, recover).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(finished).getNextStartedActivity();
        assertEquals(StuUnFinishSignActivity.class.getName(), open.getComponent().getClassName());

        // Opened from the started intent, whose extras make it load task p-13 of room-7 and
        // desk-3.
        StuUnFinishSignActivity sign = open(StuUnFinishSignActivity.class, open);
        String taskPath = "/api/v4/classrooms/room-7/desktops/desk-3/tasks/p-13/signTask";
        waitUntil(() -> !server.requests(taskPath).isEmpty() && sign.findViewById(R.id.stu_start_sign_ll) != null);
        assertEquals(1, server.requests(taskPath).size());
        // Opening the new sign has finished the earlier finished-sign page.
        assertTrue(finished.isFinishing());

        // the teacher starts the sign's music (online_tag 409): its track plays from the app's assets
        teacherSends(409, "\"p-13\"");
        // At least one recorded player must have reached STARTED.
        assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));

        // The student's tap on the sign area sends the sign request for student 1001.
        sign.findViewById(R.id.stu_start_sign_ll).performClick();
        String signPath = "/api/v4/students/1001/classrooms/room-7/desktops/desk-3/tasks/p-13/sign";
        waitUntil(() -> !server.requests(signPath).isEmpty());
        assertEquals(1, server.requests(signPath).size());

        // the teacher opens the voice (0x11001): the student stays in it past the 5 s the voice
        // manager waits for the engine's reports, and its call quality (1, normal) goes to the teacher
        List<Integer> voiceStates = new CopyOnWriteArrayList<>();
        OnStuVoiceHelper.AbstractStuVoiceListener states = new OnStuVoiceHelper.AbstractStuVoiceListener() {
            @Override
            public void onStatusChange(int status) {
                voiceStates.add(status);
            }
        };
        AgoraStuVoiceChatManager.getInstance().addStuVoiceListener(states);
        TeacherSocket.connectStudent(server, 1001);
        TeacherSocket.deliver(0x00011001, "default_tag", "{\"channelName\":\"room-7-voice\"}");
        // Each round advances the main looper by 50 ms, runs any services started meanwhile and
        // sleeps 10 ms of real time for other threads. That gives 140 × 50 ms = 7 000 ms of app
        // time, beyond the 5 s wait.
        for (int i = 0; i < 140; i++) { // 7 s of the app's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            TeacherSocket.runStartedServices();
            Thread.sleep(10);
        }
        AgoraStuVoiceChatManager.getInstance().removeStuVoiceListener(states);
        // Status 1 must appear, and no 0 may follow its first appearance, so the student never
        // leaves the voice during those 7 s.
        assertTrue(voiceStates.toString(), voiceStates.contains(1));
        assertFalse(voiceStates.toString(), voiceStates.subList(voiceStates.indexOf(1), voiceStates.size()).contains(0));
        assertEquals(1, server.relay().received(403).size());
        // The relayed message's data is itself JSON text, so it is parsed again to read
        // volumeQuality.
        JsonObject quality = JsonParser.parseString(server.relay().received(403).get(0).socketMessage().get("data").getAsString()).getAsJsonObject();
        assertEquals(quality.toString(), 1, quality.get("volumeQuality").getAsInt());

        // The teacher's end of the sign for p-13 must leave the sign page finishing.
        teacherSends(402, "\"p-13\"");
        assertTrue(sign.isFinishing());
    }
}
