/*
 * Plays a recording through MediaRecordUtil with Robolectric's shadow player set to fail one
 * second in. It then checks that the status callback hears an error and no completion, and that
 * the player ends released. Each shadow player is made to throw on any call its state does not
 * allow, so a wrong order of calls after the error also fails the test.
 */
package com.xh.business_module.yinda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xh.business_module.app.BusinessApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Playing back a recording that breaks off: the player reports an error a second in, the caller
 * hears of it and the player is let go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MediaRecordUtilTest {

    @Test
    public void aPlaybackErrorIsReportedAndThePlayerReleased() throws Exception {
        // Every data source gets a 60 s recording with an error (what 1, extra 0) scheduled at
        // 1000 ms, well before its end.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        broken.scheduleErrorAtOffset(1000, 1, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> broken);
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // a device throws when a call comes in a state that does not allow it
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            // Kept so the test can read the first player's state afterwards.
            players.add(shadow);
        });
        List<String> heard = new ArrayList<>();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        MediaRecordUtil util = new MediaRecordUtil(dir.getAbsolutePath() + "/");
        util.setRecordStatus(new MediaRecordUtil.RecordStatus() {
            @Override public void onRecordStart() { }
            @Override public void onRecordStop() { }
            @Override public void onRecordFail() { }
            @Override public void onRecordFileCreateFail() { }
            @Override public void onRecordTooShort() { }
            @Override public void onPlayComplete() { heard.add("complete"); }
            @Override public void onPlayError() { heard.add("error"); }
        });

        // The file need not exist, since the provider answers for any source.
        util.playAudio(new File(dir, "answer.amr"));
        for (int i = 0; i < 100 && (players.isEmpty() || players.get(0).getState() != ShadowMediaPlayer.State.STARTED); i++) {
            // Waits up to 100 rounds of 20 ms for a player to be created and reach STARTED.
            Thread.sleep(20);
        }
        // Two seconds on the main looper pass the error scheduled at 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("[error]", heard.toString());
        // END is the shadow's state once release has been called.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
