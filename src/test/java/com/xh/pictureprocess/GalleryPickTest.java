/*
 * Checks the gallery's result for two ways of picking. A content provider registered under the
 * media authority answers the gallery's query with rows filtered by a size window taken from the
 * query's first two arguments. The first test opens the gallery through the helper the feedback
 * screen uses and picks a listed picture. The second takes a camera photo, recreates the gallery
 * before the result arrives, and checks the photo still comes back. Each test waits by idling the
 * paused looper between short sleeps until the grid is filled.
 */
package com.xh.pictureprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.base.XHApplication;
import com.xh.common.constants.PictureProcessActivityHelper;
import com.xh.picture_process.R;
import com.xh.pictureprocess.ui.impl.ImageGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Picking pictures: the class feedback screen opens the gallery for a result, the gallery lists the
 * pictures of the media store, and the chosen one goes back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GalleryPickTest {

    /** The device's media store with two pictures; the gallery's size window leaves out the tiny one. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Absolute paths of the written pictures; they are static because Robolectric creates the
         * provider itself, so the test can reach it only through class fields set before
         * setupContentProvider.
         */
        static String board;
        static String icon;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row is built assuming the projection lists four columns in the order of the
            // values below.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first two selection arguments are read as the lower and upper size bounds; a
            // query with fewer arguments would throw here.
            long min = Long.parseLong(args[0]);
            long max = Long.parseLong(args[1]);
            for (Object[] row : Arrays.asList(
                    new Object[]{board, "board.jpg", 1700000000L, 200_000L},
                    new Object[]{icon, "icon.png", 1700000001L, 900L})) {
                long size = (Long) row[3];
                // Both bounds are exclusive: with a lower bound of 900 or more, the icon row at
                // 900 is left out and the board at 200000 is kept, so only one picture is listed.
                if (size > min && size < max) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Writes a real 40 by 30 JPEG so each path the gallery returns names an existing file; the
     * file name's extension plays no part in the encoding.
     */
    private static String picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void chosenPictureGoesBackToTheFeedbackScreen() throws Exception {
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        // The assert requires mkdirs to create the folder, so the test fails if the cache
        // directory already has it.
        assertTrue(camera.mkdirs());
        MediaStoreProvider.board = picture(new File(camera, "board.jpg"));
        MediaStoreProvider.icon = picture(new File(camera, "icon.png"));
        // Registers the provider under the authority media, which MediaStore content URIs use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity feedback = Robolectric.buildActivity(TakePhotoTest.HostActivity.class).setup().get();
        // as ClassFeedBackActivity.choosePic asks
        Intent ask = new Intent();
        ask.putExtra("is_from_tea_class_feed_back", true);
        ask.putExtra("max_selected_image_count", 3);
        // Request code 2000 and the feedback extras follow the feedback screen's request; the
        // started intent is then taken from the host's shadow and used to build the gallery.
        PictureProcessActivityHelper.jumpForResult(feedback, "ImageGalleryActivity", 2000, ask);
        ShadowActivity.IntentForResult started = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImageGalleryActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, started.intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.image_recycler_view);
        // Up to 300 rounds of idling with 10 ms sleeps, until the adapter exists and holds the
        // camera cell plus the one listed picture.
        for (int i = 0; i < 300 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the first cell is the camera
        assertEquals(2, grid.getAdapter().getItemCount());
        // Measured and laid out by hand so the RecyclerView creates its child views; only then can
        // cell 1 be clicked.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        // Cell 1 is the board picture, because cell 0 is the camera.
        grid.getChildAt(1).findViewById(R.id.image_gallery_selected_tv).performClick();
        // Lets the quick-click interval pass, so the confirm tap is not dropped as a repeat.
        Thread.sleep(600);
        gallery.findViewById(R.id.image_sure_tv).performClick();

        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Only the board path comes back, as a one-element list under the feedback key.
        assertEquals(Arrays.asList(MediaStoreProvider.board),
                shadowOf(gallery).getResultIntent().getStringArrayListExtra("key_feed_back_list"));
    }

    @Test
    public void photoTakenWhileTheGalleryWasRecreatedGoesBackToTheFeedbackScreen() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        assertTrue(folder.mkdirs());
        MediaStoreProvider.board = picture(new File(folder, "board.jpg"));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class);
        ask.putExtra("is_from_tea_class_feed_back", true);
        ask.putExtra("max_selected_image_count", 3);
        // Built directly, not through the helper, because this test checks only the gallery's own
        // result.
        ActivityController<ImageGalleryActivity> controller = Robolectric.buildActivity(ImageGalleryActivity.class, ask).setup();
        RecyclerView grid = controller.get().findViewById(R.id.image_recycler_view);
        // Only the adapter is awaited: the camera cell is there whatever the media query returns.
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        // the first cell is the camera
        grid.getChildAt(0).findViewById(R.id.image_gallery_image_view).performClick();
        // Tapping the camera cell starts the capture intent for a result; its output URI is where
        // the photo is expected.
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the photo at that path itself, as the camera app would.
        picture(new File(photo.getPath()));

        // the system drops the gallery while the camera app is open
        ImageGalleryActivity gallery = controller.recreate().get();
        // The result arrives with no data intent, so the path can come only from what the gallery
        // kept across recreation.
        shadowOf(gallery).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        Thread.sleep(600);
        gallery.findViewById(R.id.image_sure_tv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Only the taken photo comes back, at the output path the first instance chose.
        assertEquals(Arrays.asList(photo.getPath()),
                shadowOf(gallery).getResultIntent().getStringArrayListExtra("key_feed_back_list"));
    }
}
