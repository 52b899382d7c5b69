package com.xh.sign.common.intentservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.XHApplication;
import com.xh.common.util.ContextMessage;
import com.xh.sign.common.helper.ChatMsgHelper;
import com.xh.sign.tea.bean.ChatMsg;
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
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The sign chat's pushed messages (ChatMsgIntentService, started by the chat fragment for each
 * "action_code_online_new_msg"): the next message is shown at once, a message already seen is
 * dropped, and a gap makes the service fetch the missing messages from the school server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatMsgIntentServiceTest {
    private StandInServer server;
    private final List<String> events = new ArrayList<>();
    /**
     * Records a single message as its tag plus its id, and a fetched batch as its tag followed by
     * each id in order; bodies of any other type are ignored.
     */
    private final ContextMessage.IMessageListener listener = (tag, body) -> {
        if (body instanceof ChatMsg) {
            events.add(tag + " " + ((ChatMsg) body).getMsgId());
        } else if (body instanceof List) {
            StringBuilder ids = new StringBuilder();
            for (Object o : (List<?>) body) {
                ids.append(' ').append(((ChatMsg) o).getMsgId());
            }
            events.add(tag + ids);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // commit() writes synchronously, so the override is in place before the first request is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        // The helper is a singleton, and clearing it keeps one test's last message from deciding
        // how the next test's first push is handled.
        ChatMsgHelper.getInstance().clear();
        ContextMessage.addMessageListener(listener);
    }

    @After
    public void tearDown() {
        ContextMessage.removeMessageListener(listener);
        server.stop();
    }

    private void push(long msgId) {
        // Builds the intent the chat fragment would send: deal type 101, the session id and the
        // message JSON from sender 1002.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMsgIntentService.class);
        intent.putExtra("msg_deal_type", 101);
        intent.putExtra("chat_msg_taskid", "sign-task-1");
        intent.putExtra("chat_msg_service", "{\"msgId\":" + msgId + ",\"msgType\":2,\"fromId\":\"1002\",\"nickname\":\"张三\",\"content\":\"hi\"}");
        // handleIntent runs the service's work on the test thread, and idling the main looper then
        // delivers whatever it posted, so events is complete when push returns.
        Robolectric.buildIntentService(ChatMsgIntentService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextMessageIsShownRepeatIsDroppedGapIsFetched() {
        push(5);
        // Pushing the same id twice gives only one chat_msg_deal and sends no fetch.
        push(5);
        assertEquals("[chat_msg_deal 5]", events.toString());
        assertEquals(0, server.requests("/api/v4/group/message").size());

        push(8);
        // From 5 to 8 the gap is 3, so the fetch starts at 5 with size 3. Its batch 6 7 8 is
        // announced as one event, after which 8 is the helper's last message.
        assertEquals("[chat_msg_deal 5, get_group_msg_result 6 7 8]", events.toString());
        List<StandInServer.Request> fetches = server.requests("/api/v4/group/message");
        assertEquals(1, fetches.size());
        assertEquals("5", fetches.get(0).query.get("msgIdBegin"));
        assertEquals("3", fetches.get(0).query.get("msgSize"));
        assertEquals("sign-task-1", fetches.get(0).query.get("sessionId"));
        assertEquals(8, ChatMsgHelper.getInstance().getLastChatMsg().getMsgId());
    }

    @Test
    public void gapOverFiftyIsFetchedUpToThePushedMessage() {
        // The chat screen clears the refresh flag once it has shown a fetched batch.
        ContextMessage.IMessageListener shown = (tag, body) -> {
            if ("get_group_msg_result".equals(tag)) {
                ChatMsgHelper.getInstance().setRefreshRunning(false);
            }
        };
        // Registered before the pushes and removed in finally, so it never stays attached for
        // other tests even when a push throws.
        ContextMessage.addMessageListener(shown);
        try {
            push(5);
            push(60);
        } finally {
            ContextMessage.removeMessageListener(shown);
        }
        // From 5 to 60 the gap is 55, over the cap, so the first fetch asks for only 50 and its
        // batch is 6 7 8. A second fetch then starts at 8, the last message that batch delivered,
        // and brings 59 and 60.
        assertEquals("[chat_msg_deal 5, get_group_msg_result 6 7 8, get_group_msg_result 59 60]", events.toString());
        List<StandInServer.Request> fetches = server.requests("/api/v4/group/message");
        assertEquals(2, fetches.size());
        assertEquals("50", fetches.get(0).query.get("msgSize"));
        assertEquals("8", fetches.get(1).query.get("msgIdBegin"));
        assertEquals(60, ChatMsgHelper.getInstance().getLastChatMsg().getMsgId());
    }
}
