/*
 * Checks the whole photo round trip. ImagePhotoManager.startPhoto is called from a host screen
 * with a tag and a callback, and the camera screen it starts is built from the recorded intent. A
 * shutter click writes the file. The callback must then receive the path of an existing file with
 * the same tag, and the camera screen must finish with result code 16 and that path under
 * "picPath".
 */
package com.xh.pictureprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.imagephoto.ImagePhotoManager;
import com.xh.picture_process.R;
import com.xh.pictureprocess.presenter.impl.TakeCameraPresenter;
import com.xh.pictureprocess.ui.ITakeCameraView;
import com.xh.pictureprocess.ui.impl.TakeCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Taking a photo: ImagePhotoManager opens the camera screen from the current screen, the shutter
 * writes the picture, and the path comes back with the caller's tag (local broadcast), and as
 * result code 16 for a caller that waits for the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
public class TakePhotoTest {

    /** The screen the photo is asked from (a note page in the app). */
    public static class HostActivity extends BaseActivity<ITakeCameraView, TakeCameraPresenter> implements ITakeCameraView {
        @Override
        public int getLayoutResId() {
            // A framework layout, so the host inflates without a layout resource of its own.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public TakeCameraPresenter initPresenter() {
            // BaseActivity's type parameters require a presenter, and TakeCameraPresenter is the
            // one that goes with ITakeCameraView.
            return new TakeCameraPresenter();
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    @Test
    public void photoPathGoesBackWithItsTag() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Slot 0 takes the path and slot 1 the tag. It is an array because the lambda can only
        // capture effectively final locals.
        String[] result = new String[2];
        ImagePhotoManager.getInstance().startPhoto(host, "page-3", (path, tag) -> {
            result[0] = path;
            result[1] = tag;
        });
        // Robolectric only records the started intent, so the camera screen is built from that
        // intent by hand below.
        Intent cameraIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(TakeCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        TakeCameraActivity camera = Robolectric.buildActivity(TakeCameraActivity.class, cameraIntent).setup().get();
        camera.findViewById(R.id.btn_take_camera).performClick();
        // Runs the work the click posted to the main looper, so the callback has fired before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("page-3", result[1]);
        assertNotNull(result[0]);
        assertTrue(result[0], new File(result[0]).exists());
        assertEquals(16, shadowOf(camera).getResultCode());
        assertEquals(result[0], shadowOf(camera).getResultIntent().getStringExtra("picPath"));
        assertTrue(camera.isFinishing());
    }
}
