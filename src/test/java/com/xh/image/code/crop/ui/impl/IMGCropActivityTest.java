/*
 * Checks that IMGCropActivity shows the picture named by its request, also after a second request
 * arrives through newIntent. Two solid green PNGs are written to a temporary folder, one 400 by
 * 200 and one 100 by 300. The loaded bitmap's orientation therefore tells which file is on screen.
 */
package com.xh.image.code.crop.ui.impl;

import static org.junit.Assert.assertTrue;
import static tools.classroom.TeacherSocket.waitUntil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.xh.common.base.XHApplication;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.image.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The crop screen shows the picture its request names, also when a new request reaches the
 * running screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IMGCropActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File picture(String name, int width, int height) throws Exception {
        File file = tmp.newFile(name);
        // PNG is lossless, so the quality argument of 100 has no effect on the file written.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent request(File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGCropActivity.class);
        // The request code goes in as a short, so the extra's type matters to whoever reads it.
        intent.putExtra("requestCode", (short) 10005);
        intent.putExtra("requestData", IMGCropBuilder.init().path(picture.getPath()).size(80));
        return intent;
    }

    @Test
    public void newRequestShowsItsOwnPicture() throws Exception {
        // Dropping the Glide singleton keeps state from an earlier test from serving this load.
        Glide.tearDown();
        File wide = picture("wide.png", 400, 200);
        File tall = picture("tall.png", 100, 300);
        ActivityController<IMGCropActivity> controller = Robolectric.buildActivity(IMGCropActivity.class, request(wide)).setup();
        IMGCropImageView civ = controller.get().findViewById(R.id.civ_crop_image);
        // The picture loads asynchronously, so the test polls until a bitmap is set.
        waitUntil(() -> civ.getImageBitmap() != null);
        assertTrue(civ.getImageBitmap().getWidth() > civ.getImageBitmap().getHeight());

        controller.newIntent(request(tall));
        // Waiting for the orientation to flip, not just for a non-null bitmap, because the wide
        // bitmap from the first request stays set until the new load lands.
        waitUntil(() -> civ.getImageBitmap() != null && civ.getImageBitmap().getHeight() > civ.getImageBitmap().getWidth());

        assertTrue(civ.getImageBitmap().getHeight() > civ.getImageBitmap().getWidth());
    }
}
