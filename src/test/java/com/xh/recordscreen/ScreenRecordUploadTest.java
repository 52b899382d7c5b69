package com.xh.recordscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tools.classroom.TeacherSocket.waitUntil;

import android.app.Dialog;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.app.BusinessApp;
import com.xh.recordscreen.ui.activity.RecordListActivity;
import com.xh.recordscreen.viewmodel.config.RecordScreenConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Screen recording and its upload: a recording the desk top kept is uploaded from the record
 * screen's local list (the file to the file store, then its entry to the classroom), and leaves
 * the list once the classroom has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenRecordUploadTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        ClassRoomConfig.getInstance().setClassRoomId("room-7");
        ClassRoomConfig.getInstance().setClassroomName("三年二班");
        ClassRoomConfig.getInstance().setUserId(12);
        TeacherSocket.forgetTaps();
    }

    @After
    public void tearDown() {
        ScreenRecordManager.getInstance().exitDesk();
        server.stop();
    }

    @Test
    public void keptRecordingIsUploadedAndReported() throws Exception {
        TeacherSocket.HostActivity desk = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        ScreenRecordManager.getInstance().enterDesk(desk); // as the desk top does
        File video = new File(RecordScreenConfig.getSaveDir(), "screen_record_room-7_a.mp4");
        Files.write(video.toPath(), "mp4 frames".getBytes());
        // a finished recording, as the micro-record managers hand it over
        ScreenRecordManager.getInstance().addRecordBean(video.getPath(), 60_000);

        RecordListActivity screen = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        TextView uploadList = screen.findViewById(R.id.tv_upload_list);
        assertEquals(screen.getString(R.string.record_upload_list, 1), uploadList.getText().toString());
        uploadList.performClick();
        screen.onWindowFocusChanged(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_choose_all).performClick();
        TeacherSocket.forgetTaps();
        dialog.findViewById(R.id.ctv_upload).performClick();

        String save = "/api/v1/users/12/classrooms/room-7/saveMedia";
        String none = screen.getString(R.string.record_upload_list, 0);
        waitUntil(() -> none.equals(uploadList.getText().toString()) && !video.exists());
        assertEquals(1, server.requests("/xhfs0/CA201003/screen_record_room-7_a.mp4").stream()
                .filter(r -> r.method.equals("PUT") && r.body.equals("mp4 frames")).count());
        List<StandInServer.Request> saved = server.requests(save);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).body, saved.get(0).body.contains("screen_record_room-7_a.mp4"));
        assertEquals(none, uploadList.getText().toString());
        assertFalse(video.exists());
    }
}
