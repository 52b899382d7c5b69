/*
 * Drives ExoPlayerController against Robolectric's shadow media player. The shadow's media info
 * provider sets how long the media plays, not the file's bytes. The first test takes one file
 * through init, start, a pause at a given point and resume to its end, checking status, position,
 * render events and completion. The second checks that a file which is not there reaches the
 * prepare listener only as an error. Time passes only when idle moves the main looper's clock.
 */
package com.xh.business_module.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.xh.player.base.IPlayerOnRenderingListener;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A local media file plays through the lesson video controller: start, pause at a point, play to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoPlayerControllerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Advances the main looper's clock by ms and runs each task that falls due in that span, so
     * the player's callbacks and position steps happen on the test's own schedule.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void localFilePlaysPausesAtAPointAndEnds() throws Exception {
        // The file only has to exist; the provider below answers every data source with a 5000 ms
        // length and no preparation delay.
        File media = tmp.newFile("lesson.mp4");
        Files.write(media.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ExoPlayerController controller = new ExoPlayerController(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        controller.setPlayerOnRenderingListener(new IPlayerOnRenderingListener() {
            @Override public void onStartRending() { events.add("render start"); }
            @Override public void onStopRending() { events.add("render stop"); }
        });
        boolean[] completed = new boolean[1];
        controller.setPlayerProgressChangeCallBack(new IPlayerProgressChangeListener() {
            @Override public void onProgressChange(int progress) { }
            @Override public void onPlayComplete() { completed[0] = true; }
        });

        controller.initCourse(media.getPath());
        idle(10);
        // After 10 ms the prepared player reports the provider's 5000 ms.
        assertEquals(5000, controller.getDuration());

        controller.startPlayer();
        idle(1000);
        assertEquals(0, controller.getCurrentStatus());
        assertTrue(controller.getCurrentPosition() > 0);

        // Pausing at 2500 leaves the position at that point rather than where the clock had
        // carried it, and the render listener has heard exactly one start and one stop.
        controller.pausePlayer(2500);
        idle(10);
        assertEquals(1, controller.getCurrentStatus());
        assertEquals(2500, controller.getCurrentPosition());
        assertEquals(List.of("render start", "render stop"), events);

        controller.resumePlayer();
        // Resumed at 2500, another 3000 ms runs past the 5000 ms end, so the completion callback
        // has run.
        idle(3000);
        assertTrue(completed[0]);
        controller.release();
    }

    @Test
    public void aMissingFileIsReportedToThePrepareListener() {
        ExoPlayerController controller = new ExoPlayerController(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        controller.setPlayerPrepareCallBack(new IPlayerPrepareListener() {
            @Override public void onPrepareStart() { }
            @Override public void onPrepareComplete() { events.add("complete"); }
            @Override public void onPlayError(int code, String msg) { events.add("error " + code); }
        });

        // No file is created under this name, so the listener hears only an error with code 0 and
        // never onPrepareComplete.
        controller.initCourse(new File(tmp.getRoot(), "missing.mp4").getPath());
        idle(10);
        assertEquals(List.of("error 0"), events);
        controller.release();
    }
}
