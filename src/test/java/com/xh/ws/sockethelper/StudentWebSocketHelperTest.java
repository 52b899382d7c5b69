/*
 * Runs the student's classroom connection against a local relay. setUp stores the server's HTTP
 * base as the override for every micro-server key and its WebSocket URL for SB201005, then reads
 * that key back as the box address the helper connects to. The test logs student 1001 in to
 * classroom c1 with tag d1, sends a message and checks how the relay received it. It then pushes a
 * server message and follows it through a started service into ClassRoomConfig. tearDown closes
 * the connection, then stops the server.
 */
package com.xh.ws.sockethelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.common.util.CacheHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.http.XHMicroServer;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.server.ClassroomRelay;
import standin.server.StandInServer;

/**
 * The classroom connection: the student logs in to the relay found under the micro-server key
 * SB201005 (classroom, user, desktops), its messages reach the teacher, and what the server sends
 * is handed to the socket message service, which gives it to the handler of its create tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class) // registers the socket message handlers (StudentApplication's base)
@LooperMode(LooperMode.Mode.PAUSED)
public class StudentWebSocketHelperTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The served data comes from the stubs directory, relative to the working directory of the
        // test run.
        server = new StandInServer(new File("stubs/standin/data")).start();
        // commit rather than apply, so the overrides are written before getActualIp reads them in
        // the next statement.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl())
                .putString("SB201005", server.getWsUrl()).commit();
        // as the start page service does
        StudentClassRoomConfig.getInstance().setBoxIpAddress(XHMicroServer.getInstance().getActualIp("SB201005"));
    }

    @After
    public void tearDown() {
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    @Test
    public void studentConnectsSendsAndReceivesThroughTheRelay() throws Exception {
        // c1 is the classroom and 1001 the user, and the last argument is the box address resolved
        // in setUp; the relay's login record below confirms the classroom and the tag list.
        StudentWebSocketHelper.getInstance().setListTags(new ArrayList<>(Arrays.asList("d1")))
                .setParams("c1", "", 1001, false, "", StudentClassRoomConfig.getInstance().getBoxIpAddress())
                .build().connect();
        ClassroomRelay relay = server.relay();
        // awaitOnline waits up to 5000 ms for the login of user 1001.
        assertTrue(relay.awaitOnline("1001", 5000));
        ClassroomRelay.Login login = relay.online().get(0);
        assertEquals("c1", login.classroomId);
        assertEquals(Arrays.asList("d1"), login.tags);

        SocketMessage ask = new SocketMessage();
        // Type 8 with an empty data object, sent below with id 7; the relay files what it receives
        // under the type.
        ask.setMessageCreateBDefault();
        ask.setMessageType(8);
        ask.setDataString("{}");
        StudentWebSocketHelper.getInstance().sendMsgStudentToTeacher(ask, 7);
        // Polls up to 100 times at 20 ms each, about 2 s, for the relay to receive type 8.
        for (int i = 0; i < 100 && relay.received(8).isEmpty(); i++) {
            Thread.sleep(20);
        }
        ClassroomRelay.Received sent = relay.received(8).get(0);
        assertEquals(2, sent.cmd()); // this app (BaiFenYun) sends every type with cmd 2
        // from carries the student id, and id carries the second argument of
        // sendMsgStudentToTeacher as text.
        assertEquals("1001", sent.command.get("from").getAsString());
        assertEquals("7", sent.command.get("id").getAsString());

        // a change of the online list, from the server, through the service to the server-tag handler
        relay.sendToClassroom("c1", "{\"type\":10003,\"createTag\":\"server_tag\",\"classRoomId\":\"c1\",\"data\":\"[7,1001]\"}");
        Intent handle = null;
        // Each round runs 20 ms of main-looper work, then drains every service the app has
        // started, keeping the socket-message intent whose cached text has cmd 3.
        for (int i = 0; i < 100 && handle == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if ("dohandel_all_msg_intentservice_action".equals(intent.getAction())) {
                    // The intent carries only a long key; the message text sits in CacheHelper's
                    // memory cache under that key.
                    String text = (String) CacheHelper.getInstance().getDataFromMemCache(intent.getLongExtra("key", 0));
                    if (JsonParser.parseString(text).getAsJsonObject().get("cmd").getAsInt() == 3) {
                        handle = intent;
                    }
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(handle);
        // Robolectric records started services without running them, so the intent service is
        // created and handed the intent here.
        Robolectric.buildIntentService(HandleSocketMsgService.class, handle).create().handleIntent();
        // The server_tag handler stored the data string unchanged.
        assertEquals("[7,1001]", ClassRoomConfig.getInstance().getTeacherOnline());
    }
}
