/*
 * Feeds raw PCM frames through an AudioPcmProvider into MediaRecorderManager, which records to the
 * given path. The test checks that at least 400 ms were reported through the record callback and
 * that the file starts with the AMR-WB header followed by data. The provider is attached before
 * startRecord, so the recorder reads the frames the test writes into it.
 */
package com.xh.microrecord.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The micro-lesson recorder writes the voice it is fed to the lesson's AMR file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LessonAudioRecordTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordedVoiceLandsInTheLessonAudioFile() throws Exception {
        File audio = new File(tmp.newFolder("VoiceFile"), "microRecordAudio");
        long[] progress = new long[1];
        AudioPcmProvider voice = new AudioPcmProvider();
        MediaRecorderManager recorder = new MediaRecorderManager(RuntimeEnvironment.getApplication(), duration -> { });
        recorder.setUpAudioProvider(voice);
        recorder.setRecordCallBack(time -> progress[0] = time);

        recorder.startRecord(audio.getPath());
        assertTrue(recorder.isRecording());
        // Each 320-byte frame has only every second byte set, to a small repeating value, so the
        // input is not silent.
        byte[] frame = new byte[320];
        for (int i = 0; i < frame.length; i += 2) {
            frame[i + 1] = (byte) (i % 64);
        }
        // Writes a frame every 10 ms until the callback reports 400 ms or 50 frames have gone in.
        for (int i = 0; i < 50 && progress[0] < 400; i++) {
            voice.write(frame);
            Thread.sleep(10);
        }
        // Then waits up to about another second for the reported time to catch up with the frames
        // already written.
        for (int i = 0; i < 100 && progress[0] < 400; i++) {
            Thread.sleep(10);
        }
        recorder.stopRecord();
        // Gives the recorder time to finish writing the file after it has stopped.
        Thread.sleep(300);

        assertTrue("recorded " + progress[0] + " ms", progress[0] >= 400);
        // The last time given to the callback must equal the recorder's own count.
        assertEquals(progress[0], recorder.getCurrentAudioTime());
        assertTrue(audio.isFile());
        byte[] bytes = Files.readAllBytes(audio.toPath());
        // The first 9 bytes must be the ASCII AMR-WB header line, and the next check requires data
        // after it.
        assertEquals("#!AMR-WB\n", new String(Arrays.copyOf(bytes, 9), StandardCharsets.US_ASCII));
        assertTrue(bytes.length > 9);
    }
}
