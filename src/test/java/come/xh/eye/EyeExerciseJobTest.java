/*
 * Drives the student's eye-exercise manager with teacher socket messages handed in through
 * TeacherSocket.deliver. It reads the countdown off the dialog that BFYEyeDialogManager holds. The
 * media player is shadowed so any source reports a fixed length, and a host activity stands in for
 * the screen the student is on. tearDown clears the manager singleton, so each test's init starts
 * fresh. The second test checks that init after clearAll registers the screen-on receiver again.
 */
package come.xh.eye;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xh.business_module.app.BusinessApp;
import com.xh.eye.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import come.xh.eye.converter.BFYEyeDialogManager;
import come.xh.eye.manager.BFYStuEyeManager;
import come.xh.eye.manager.EyeStuReceiveManager;
import come.xh.eye.weiget.BFYEyeDialog;
import tools.classroom.TeacherSocket;

/**
 * Eye exercise: the teacher opens it for the class (5001) and the student sees the exercise dialog
 * counting down from ten minutes; a student who comes back online is brought to the teacher's
 * progress (5005); the teacher's close (5002) takes the dialog away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EyeExerciseJobTest {

    @After
    public void tearDown() {
        // The singleton outlives the test, so its state has to be cleared here.
        BFYStuEyeManager.getInstance().clearAll();
    }

    /**
     * Fails when no eye-exercise dialog is held. Otherwise it returns the dialog's countdown text,
     * such as "10:00".
     */
    private static String shownTime() {
        BFYEyeDialog dialog = BFYEyeDialogManager.getEyeFragmentDialog();
        assertNotNull("eye exercise shown", dialog);
        return ((TextView) dialog.getDialog().findViewById(R.id.eye_time_tv)).getText().toString();
    }

    @Test
    public void teacherOpensRecoversAndClosesTheEyeExercise() throws Exception {
        // Robolectric's player needs media info for every data source. Here each one lasts 60,000
        // ms and is ready with no delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The screen the teacher's tool opens over.
        Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup();
        // as EyeManager.init does on the student's desk top
        BFYStuEyeManager.getInstance().init();

        TeacherSocket.deliver(5001, "default_tag", "openEyeDialog");
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh countdown reads 10:00, or a few seconds less if time passed while the looper
        // ran, which is why 09:5x is also accepted.
        assertTrue(shownTime(), shownTime().matches("10:00|09:5\\d"));

        TeacherSocket.deliver(5002, "default_tag", "closeEyeDialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BFYEyeDialogManager.getEyeFragmentDialog());

        // currentTime 240000 ms is four minutes in, so the student is moved to 10:00 − 4:00 =
        // 06:00.
        TeacherSocket.deliver(5005, "default_tag", "{\"stuId\":1001,\"currentPosition\":0,\"currentTime\":240000}");
        shadowOf(Looper.getMainLooper()).idle();
        // Also allows a few seconds less, such as 05:58.
        assertTrue(shownTime(), shownTime().matches("06:00|05:5\\d"));
    }

    @Test
    public void screenOnStillReachesTheStudentAfterASecondSession() {
        // first session ends, a new one starts on the same singleton
        BFYStuEyeManager.getInstance().init();
        BFYStuEyeManager.getInstance().clearAll();
        BFYStuEyeManager.getInstance().init();
        // The match is by class-name prefix, so an inner or anonymous class of
        // EyeStuReceiveManager also counts.
        assertTrue("screen-on receiver registered again",
                shadowOf(RuntimeEnvironment.getApplication())
                        .getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).stream()
                        .anyMatch(r -> r != null && r.getClass().getName()
                                .startsWith(EyeStuReceiveManager.class.getName())));
    }
}
