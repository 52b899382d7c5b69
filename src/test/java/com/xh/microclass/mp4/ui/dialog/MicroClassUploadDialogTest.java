/*
 * Checks that the micro-lesson upload dialog stops updating its upload list from
 * MicroClassViewModel once it is closed with its close button. The test opens the dialog through
 * RecordMp4Manager on a HostActivity and records the list's item count. It then closes the dialog,
 * pushes a two-item list into the view model, and idles the main looper after each step, since in
 * paused mode posted work runs only then.
 */
package com.xh.microclass.mp4.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.base.XHApplication;
import com.xh.microclass.mp4.RecordMp4Manager;
import com.xh.microclass.mp4.data.bean.MicroClassBean;
import com.xh.microclass.mp4.viewmodel.MicroClassViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import tools.classroom.TeacherSocket.HostActivity;

/**
 * The micro-lesson upload dialog: once closed, its list no longer follows the view model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MicroClassUploadDialogTest {

    @Test
    public void closedDialogStopsListeningToTheViewModel() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RecordMp4Manager.getInstance().showMicroClassDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_upload_list);
        // Baseline for the final assertion: any change caused by the update pushed after closing
        // makes the counts differ.
        int shown = list.getAdapter().getItemCount();

        dialog.findViewById(R.id.iv_close).performClick();
        // Idling runs the posted dismissal before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The update arrives after the dialog is closed, so the closed dialog's adapter must not
        // take it.
        MicroClassViewModel.getInstance().doMicroClassListChange(Arrays.asList(new MicroClassBean(), new MicroClassBean()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(shown, list.getAdapter().getItemCount());
    }
}
