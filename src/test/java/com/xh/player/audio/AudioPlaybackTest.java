/*
 * Writes a 50-frame AMR-WB file and plays it through the IPlayerManager from PlayerManagerFactory.
 * It checks a 1000 ms duration, a completion callback, and that both the last progress report and
 * the current position reach 1000.
 */
package com.xh.player.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The course audio (an AMR recording) plays through the player the factory gives, to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlaybackTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A wideband AMR file of {@code frames} frames of 20 ms (mode 8, 61 bytes each). */
    public static File amrFile(File file, int frames) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The AMR-WB magic header, which comes before the frames.
            out.write("#!AMR-WB\n".getBytes(StandardCharsets.US_ASCII));
            for (int i = 0; i < frames; i++) {
                byte[] frame = new byte[61];
                // Frame header byte: mode 8 in bits 3 to 6 plus the 0x04 bit, giving 0x44. The
                // other 60 bytes stay zero.
                frame[0] = (byte) ((8 << 3) | 0x04);
                out.write(frame);
            }
        }
        return file;
    }

    @Test
    public void courseAudioPlaysToItsEnd() throws Exception {
        File audio = amrFile(tmp.newFile("a-android_make.amr"), 50);
        // Collects every progress report so the last one can be compared with the duration.
        List<Integer> positions = new ArrayList<>();
        boolean[] completed = new boolean[1];
        IPlayerManager player = new PlayerManagerFactory().create();
        player.setCallBack(new IPlayerManager.PlayProgressCallBack() {
            @Override public void onProgressChange(int position) { positions.add(position); }
            @Override public void onCourseAudioPlayCompleted() { completed[0] = true; }
        });

        player.initMediaPlayer(audio.getPath());
        assertEquals(1000, player.getDuration());
        player.startMediaPlayer();
        // Runs at most 250 rounds of 20 ms, about 5 s. Each round moves both wall-clock time and
        // the main looper's clock, and the loop stops as soon as completion is reported.
        for (int i = 0; i < 250 && !completed[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }

        assertTrue(completed[0]);
        // 50 frames × 20 ms = 1000 ms, so the final progress report must be the full length.
        assertEquals(Integer.valueOf(1000), positions.get(positions.size() - 1));
        assertEquals(1000, player.getCurrentPosition());
    }
}
