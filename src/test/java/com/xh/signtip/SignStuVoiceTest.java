/*
 * Checks that the open-voice and close-voice socket messages join and leave the voice channel by
 * reading AgoraStuVoiceChatManager's status: 1 after opening, 0 after closing. Each message goes
 * through HandleSocketMsgService like a received frame. The status changes later, so waitFor
 * advances the main looper and real time until it matches.
 */
package com.xh.signtip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.function.IntSupplier;

/**
 * The classroom voice: the teacher's "open voice" socket message (0x11001, channel name) puts the
 * student into that voice channel (Agora, through its stand-in), "close voice" (0x11002) takes
 * the student out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignStuVoiceTest {

    private static void teacherSends(int type, String data) {
        // Unlike the sign tests, this frame uses default_tag, and the main looper is not idled
        // here; waitFor does that.
        String frame = "{\"cmd\":3,\"smsg\":{\"type\":" + type + ",\"createTag\":\"default_tag\",\"data\":" + GsonUtil.toJsonStr(data) + "}}";
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, frame);
        Intent intent = new Intent("dohandel_all_msg_intentservice_action").putExtra("key", key).putExtra("isStudent", true);
        Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
    }

    /**
     * Polls at most 100 times, each round advancing the looper 50 ms and sleeping 20 ms, so it
     * covers up to 5 s of app time. It returns quietly on timeout, and the assertEquals after it
     * reports the failure.
     */
    private static void waitFor(int status, IntSupplier current) throws InterruptedException {
        for (int i = 0; i < 100 && current.getAsInt() != status; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void teacherOpensAndClosesTheVoice() throws Exception {
        SignStuVoiceManager.getInstance().init(); // as the desk top does
        AgoraStuVoiceChatManager voice = AgoraStuVoiceChatManager.getInstance();

        teacherSends(0x00011001, "{\"channelName\":\"room-7-voice\"}");
        waitFor(1, voice::getStatus);
        assertEquals(1, voice.getStatus());

        teacherSends(0x00011002, "");
        waitFor(0, voice::getStatus);
        assertEquals(0, voice.getStatus());
    }
}
