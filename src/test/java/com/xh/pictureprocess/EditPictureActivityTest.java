/*
 * Runs EditPictureActivity on a small JPEG written to the public DCIM folder and drives it through
 * its next button. ShadowPausedAsyncTask.overrideExecutor(Runnable::run) runs the editor's
 * background tasks inline, so their results are in place once the click and a main-looper idle
 * return. TeacherSocket.forgetTaps is called before each click so the quick-click guard does not
 * drop the next press.
 */
package com.xh.pictureprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.xh.common.base.XHApplication;
import com.xh.picture_process.R;
import com.xh.pictureprocess.ui.impl.EditPictureActivity;
import com.xh.pictureprocess.utils.ImageUtils;
import com.xh.pictureprocess.weiget.CropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import tools.classroom.TeacherSocket;

/**
 * The picture editor the camera hands its photo to: crop (four corners) and black-white
 * enhancement, then the saved picture goes back to the caller with result code 300.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
public class EditPictureActivityTest {

    /**
     * Writes a 40x30 bitmap as JPEG at quality 90 into DCIM. The tests expect the file's base name
     * to become the folder under convert, such as photo for photo.jpg.
     */
    private File writePhoto(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void cropEnhanceAndSaveGivesThePictureBack() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File photo = writePhoto("photo.jpg");
        Intent intent = new Intent().putExtra("path", photo.getAbsolutePath());
        EditPictureActivity activity = Robolectric.buildActivity(EditPictureActivity.class, intent).setup().get();
        CropView crop = activity.findViewById(R.id.iv_crop_edit_picture);
        // A non-null bitmap shows the photo named by the path extra was loaded into the crop view.
        assertTrue(crop.getBitmap() != null);

        // first "next": crop and enhance, the preview shows
        TeacherSocket.forgetTaps(); // a tap of an earlier test
        activity.findViewById(R.id.btn_next_edit_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first next, the enhanced preview is shown and the crop view is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_preview_change_color_edit_picture).getVisibility());
        assertEquals(View.GONE, crop.getVisibility());

        // second "next" (after the quick-click guard's interval): save, the path goes back
        TeacherSocket.forgetTaps();
        activity.findViewById(R.id.btn_next_edit_picture).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(300, shadow.getResultCode());
        // The returned path must be an existing file under convert/photo/, named after the input
        // photo.
        String path = shadow.getResultIntent().getStringExtra("path");
        assertTrue(path, new File(path).exists());
        assertTrue(path, path.contains(File.separator + "convert" + File.separator + "photo" + File.separator));
        // isFinishing confirms the editor closed itself after setting the result.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotGivenBack() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putExtra("path", writePhoto("blocked.jpg").getAbsolutePath());
        EditPictureActivity activity = Robolectric.buildActivity(EditPictureActivity.class, intent).setup().get();
        // a file stands where this picture's enhanced copy folder goes, so the enhanced copy cannot be written
        File convert = new File(ImageUtils.GALLERY_PATH + File.separator + "convert", "blocked");
        convert.getParentFile().mkdirs();
        convert.createNewFile();
        TeacherSocket.forgetTaps();
        activity.findViewById(R.id.btn_next_edit_picture).performClick();
        // Idling lets the crop and enhance step finish before the second click asks for the save.
        shadowOf(Looper.getMainLooper()).idle();
        TeacherSocket.forgetTaps();
        activity.findViewById(R.id.btn_next_edit_picture).performClick();
        // The latest toast must be the editor's save-failure text, and the activity stays open, so
        // no picture goes back.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAPathTheEditorCancels() {
        // An Intent without the path extra makes the editor set RESULT_CANCELED and finish during
        // setup.
        EditPictureActivity activity = Robolectric.buildActivity(EditPictureActivity.class, new Intent()).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
