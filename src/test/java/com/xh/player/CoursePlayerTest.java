/*
 * Builds a one-section lesson folder on disk and loads it into a PlayerController bound to an 800
 * by 600 PlayerView. Both tests check that preparation completes with a 1000 ms duration. The
 * first test also moves the player to 500 ms and expects the stroke recorded between 100 and 300
 * ms on the hand-writing board. The package file names the course description, and its NewLayer
 * line names the section folder, the action file and the voice file, so those names must match the
 * files written.
 */
package com.xh.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.xh.player.action.ppt.PowerPointPenAction;
import com.xh.player.audio.AudioPlaybackTest;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.model.MouseAction;
import com.xh.player.presenter.PlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.player.widget.MakerHandWritingView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A recorded lesson made by the test (the maker's package file, course description, action file
 * and AMR audio) is loaded by the course player, and its pen strokes reach the page's board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xh.xhcore.XhTestApplication.class)
public class CoursePlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the parent folders first, so nested paths such as "s1/VideoRecordFile/..." can be
     * written. An existing file is overwritten.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Appends one serialized pen event to out. Only the action, position and time vary between
     * calls; size, status, pressure and the opaque black colour stay fixed.
     */
    private static void pen(StringBuilder out, MouseAction action, float x, float y, long time) {
        PowerPointPenAction pen = new PowerPointPenAction();
        pen.setAction(action);
        pen.setStatus(2);
        pen.setPenSize(3);
        pen.setPenColor(0xFF000000);
        pen.setAxisX(x);
        pen.setAxisY(y);
        pen.setTime(time);
        pen.setPressure(0.5f);
        pen.serialize(out);
    }

    /** A lesson folder of one section "s1" with a stroke drawn from 100 ms to 300 ms. */
    private File recordedLesson() throws Exception {
        File root = tmp.newFolder("lesson");
        write(new File(root, "CourseWare100FenPackage.tmp"), "CourseWarecweFileName=lesson.cwe\n");
        write(new File(root, "lesson.tcwe"),
                "NewLayer 0|lesson,0,0,s1-android_make,android_make,0,0,s1,0,0,compile_xh_hand_write,IMAGE,1\n"
                        + "ScaleInfo 800, 600, 600\n");
        // Down at 100 ms, move at 200 ms, up at 300 ms: one stroke from (100,100) through
        // (200,150) to (300,200).
        StringBuilder actions = new StringBuilder();
        pen(actions, MouseAction.LBUTTONDOWN, 100, 100, 100);
        pen(actions, MouseAction.MOUSEMOVE, 200, 150, 200);
        pen(actions, MouseAction.LBUTTONUP, 300, 200, 300);
        write(new File(root, "s1/VideoRecordFile/android_make"), actions.toString());
        File audio = new File(root, "s1/VoiceFile/s1-android_make.amr");
        audio.getParentFile().mkdirs();
        // 50 frames of 20 ms give 1000 ms of audio, which is the duration the test expects.
        AudioPlaybackTest.amrFile(audio, 50);
        return root;
    }

    @Test
    public void recordedStrokesReachTheBoard() throws Exception {
        File lesson = recordedLesson();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerView playerView = new PlayerView(activity);
        activity.setContentView(playerView, new ViewGroup.LayoutParams(800, 600));
        PlayerController controller = new PlayerController(playerView);
        // A one-element array lets the anonymous listener record the call.
        boolean[] prepared = new boolean[1];
        controller.setPlayerPrepareCallBack(new IPlayerPrepareListener() {
            @Override public void onPrepareStart() { }
            @Override public void onPrepareComplete() { prepared[0] = true; }
        });

        controller.initCourse(lesson.getPath());
        // Lets the preparation posted to the main looper run before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(prepared[0]);
        assertEquals(1000, controller.getDuration());
        MakerHandWritingView board = playerView.findViewById(R.id.hand_write_view);
        // Before playback has moved, no stroke has been drawn yet.
        assertFalse(board.isStrokeChange());

        // 500 ms is past the stroke's last event at 300 ms, so after this call and another looper
        // pass the board is expected to show the stroke.
        controller.pausePlayer(500);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        assertTrue("the recorded stroke is drawn", board.isStrokeChange());
    }

    @Test
    public void lessonMadeOnAComputerPlaysItsAmrAudio() throws Exception {
        // Same layout as recordedLesson, but the NewLayer line names the voice and action
        // "s1voice" and "s1action" rather than using the section-dash-name pattern. The files
        // below are named exactly after them.
        File root = tmp.newFolder("pcLesson");
        write(new File(root, "CourseWare100FenPackage.tmp"), "CourseWarecweFileName=lesson.cwe\n");
        write(new File(root, "lesson.tcwe"),
                "NewLayer 0|lesson,0,0,s1voice,s1action,0,0,s1,0,0,compile_xh_hand_write,IMAGE,1\n"
                        + "ScaleInfo 800, 600, 600\n");
        StringBuilder actions = new StringBuilder();
        pen(actions, MouseAction.LBUTTONDOWN, 100, 100, 100);
        pen(actions, MouseAction.LBUTTONUP, 300, 200, 300);
        write(new File(root, "s1/VideoRecordFile/s1action"), actions.toString());
        File audio = new File(root, "s1/VoiceFile/s1voice.amr");
        audio.getParentFile().mkdirs();
        // Again 50 frames, which gives the 1000 ms duration checked below.
        AudioPlaybackTest.amrFile(audio, 50);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerView playerView = new PlayerView(activity);
        activity.setContentView(playerView, new ViewGroup.LayoutParams(800, 600));
        PlayerController controller = new PlayerController(playerView);
        boolean[] prepared = new boolean[1];
        controller.setPlayerPrepareCallBack(new IPlayerPrepareListener() {
            @Override public void onPrepareStart() { }
            @Override public void onPrepareComplete() { prepared[0] = true; }
        });

        controller.initCourse(root.getPath());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        assertTrue("the lesson prepares", prepared[0]);
        assertEquals(1000, controller.getDuration());
    }
}
