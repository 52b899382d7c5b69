/*
 * Runs the crop flow end to end. A 400x300 PNG is written, CropScreenActivity is started through
 * its static launcher from a host activity, and the crop frame is dragged with synthesized touch
 * events. The cut picture is confirmed and the chooser dialog turns it into a picture task. The
 * server records the upload and the create-task request, which are checked last. setUp resets
 * Glide and the tap guard because both outlive a single test in the JVM.
 */
package com.xh.cropscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.R;
import com.xh.common.base.XHApplication;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.cropscreen.ui.impl.CropScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Crop screen from the PDF screen: the PDF presenter hands its screenshot to
 * CropScreenActivity.launcherCropScreenActivity; the teacher frames a part and crops it, confirms,
 * picks "choice question", and the cropped screen is uploaded and made into a picture task
 * (POST /api/v1/create/task?type=2) whose choice-question dialog then opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CropScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TeacherSocket.forgetTaps(); // taps of earlier tests
        // Glide is one per JVM: one built in an earlier test keeps that test's display metrics and
        // stamps decoded pictures with their density, which changes the shown picture's scale.
        Glide.tearDown();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks, then clears the app-wide guard so the next tap is not dropped as too quick.
     */
    private static void tap(android.view.View view) throws InterruptedException {
        view.performClick();
        TeacherSocket.forgetTaps(); // the screen's quick-click guard
    }

    /**
     * Sends one single-pointer event at view coordinates and recycles it afterwards.
     */
    private static void touch(IMGCropImageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void croppedScreenBecomesAPictureTask() throws Exception {
        // A solid colour picture; only its size matters, and even that is read back from the view
        // below.
        File shot = tmp.newFile("screen.png");
        Bitmap screen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.rgb(30, 120, 200));
        try (OutputStream out = new FileOutputStream(shot)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TeacherSocket.HostActivity pdf = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // PdfPresenter.screenShotCreateTask, once the screenshot is saved
        CropScreenActivity.launcherCropScreenActivity(shot.getPath(), 14, false);
        Intent started = shadowOf(pdf).getNextStartedActivity();
        assertEquals(CropScreenActivity.class.getName(), started.getComponent().getClassName());
        CropScreenActivity crop = Robolectric.buildActivity(CropScreenActivity.class, started).setup().get();
        IMGCropImageView civ = crop.findViewById(R.id.civImageView);
        // Waits for both the decoded picture and a laid-out view, because mapping points needs the
        // image matrix.
        waitUntil(() -> civ.getImageBitmap() != null && civ.getWidth() > 0);
        // The size is read from the shown bitmap rather than assumed to be 400x300, since decoding
        // can scale it.
        int sourceWidth = civ.getImageBitmap().getWidth();
        int sourceHeight = civ.getImageBitmap().getHeight();

        // crop on: the frame covers the picture; its lower right corner is dragged to the middle
        tap(crop.findViewById(R.id.tvCrop));
        // A draw pass runs on an offscreen canvas before the crop rect is read.
        civ.draw(new Canvas(Bitmap.createBitmap(civ.getWidth(), civ.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF whole = new RectF(civ.getActualCropRect());
        // With crop just turned on, the frame spans the picture's full width within 1 px.
        assertEquals(sourceWidth, whole.width(), 1f);
        // Corner and centre in picture coordinates, mapped to view coordinates. For 400x300, the
        // drag goes from (400,300) to (200,150), leaving the upper-left quarter inside the frame.
        float[] pts = {sourceWidth, sourceHeight, sourceWidth / 2f, sourceHeight / 2f};
        android.graphics.Matrix toView = new android.graphics.Matrix(civ.getImageMatrix());
        toView.mapPoints(pts);
        touch(civ, MotionEvent.ACTION_DOWN, pts[0], pts[1]);
        touch(civ, MotionEvent.ACTION_MOVE, pts[2], pts[3]);
        touch(civ, MotionEvent.ACTION_UP, pts[2], pts[3]);
        tap(crop.findViewById(R.id.tvDone));
        // Allows up to five waits, because the cut runs on a worker and one waitUntil may time out
        // before the smaller bitmap appears.
        for (int i = 0; i < 5 && civ.getImageBitmap().getWidth() >= sourceWidth; i++) {
            waitUntil(() -> civ.getImageBitmap().getWidth() < sourceWidth); // cut and saved on the crop view's worker
        }
        // Half size within 2 px, for example 200x150 from 400x300.
        assertEquals(sourceWidth / 2f, civ.getImageBitmap().getWidth(), 2f);
        assertEquals(sourceHeight / 2f, civ.getImageBitmap().getHeight(), 2f);

        tap(crop.findViewById(R.id.tvMakeSure));
        Dialog choose = ShadowDialog.getLatestDialog();
        assertNotNull(choose);
        choose.findViewById(R.id.rlCreateChoose).performClick();

        // The create-task request is the last network step; the upload has to come before it.
        waitUntil(() -> !server.requests("/api/v1/create/task").isEmpty());
        List<StandInServer.Request> uploads = server.requests("/XHFileServer/file/upload/CA104004");
        assertEquals(1, uploads.size());
        // The upload is multipart, with a form field named file.
        assertTrue(uploads.get(0).body.contains("name=\"file\""));
        StandInServer.Request create = server.requests("/api/v1/create/task").get(0);
        assertEquals("2", create.query.get("type"));
        // The request body is JSON whose "body" field is itself a JSON string, so it is parsed
        // twice.
        JsonObject body = JsonParser.parseString(create.body).getAsJsonObject();
        JsonObject task = JsonParser.parseString(body.get("body").getAsString()).getAsJsonObject();
        assertEquals(14, task.get("fromMaterialType").getAsInt());
        // The URL prefix comes from the server's upload reply, which shows that the uploaded file
        // fed into the task.
        assertTrue(task.getAsJsonArray("images").get(0).getAsJsonObject().get("imageUrl").getAsString().startsWith("http://files.example/XHFileServer/business/"));
        // The choice dialog fragment is attached only after the create reply arrives, so the test
        // waits for it by tag.
        waitUntil(() -> ((FragmentActivity) crop).getSupportFragmentManager().findFragmentByTag("ChoiceArrangeDialogFragment") != null);
        assertNotNull(((FragmentActivity) crop).getSupportFragmentManager().findFragmentByTag("ChoiceArrangeDialogFragment"));
    }
}
