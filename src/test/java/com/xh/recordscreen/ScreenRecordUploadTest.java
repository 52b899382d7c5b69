/*
 * Exercises ScreenRecordManager, RecordListActivity and the upload dialogs against TeacherSocket's
 * server. setUp sets user 12 in room-7 and clears recorded taps. uploadKeptRecording enters a desk
 * and writes a ten-byte mp4 file. It then registers that file as a finished recording, opens the
 * list screen and uploads all entries from the dialog, leaving screen, uploadList and dialog in
 * fields for the test. The classroom id passed decides how the server answers the report. tearDown
 * leaves the desk before stopping the server.
 */
package com.xh.recordscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.waitUntil;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.app.BusinessApp;
import com.xh.recordscreen.data.bean.RecordScreenBean;
import com.xh.recordscreen.ui.activity.RecordListActivity;
import com.xh.recordscreen.viewmodel.ScreenRecordViewModel;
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
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Screen recording and its upload: a recording the desk top kept is uploaded from the record
 * screen's local list (the file to the file store, then its entry to the classroom), and leaves
 * the list once the classroom has it; an entry the classroom refuses stays, to be reported again.
 * The record screen lists the classroom's recordings from the school server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenRecordUploadTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        // Classroom room-7 and user 12 form the saveMedia path the report is checked at.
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

    /**
     * These three are set by uploadKeptRecording and read by the test after it returns.
     */
    private RecordListActivity screen;
    private TextView uploadList;
    private Dialog dialog;

    /** A kept recording of the classroom, uploaded from the record screen's local list. */
    private File uploadKeptRecording(String classroomId) throws Exception {
        // Set before the desk is entered, so the file name and the report path use this classroom.
        ClassRoomConfig.getInstance().setClassRoomId(classroomId);
        TeacherSocket.HostActivity desk = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        ScreenRecordManager.getInstance().enterDesk(desk); // as the desk top does
        // The file name carries the classroom id, which is how the PUT to the file store is
        // matched later.
        File video = new File(RecordScreenConfig.getSaveDir(), "screen_record_" + classroomId + "_a.mp4");
        Files.write(video.toPath(), "mp4 frames".getBytes());
        // a finished recording, as the micro-record managers hand it over
        ScreenRecordManager.getInstance().addRecordBean(video.getPath(), 60_000);

        screen = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        uploadList = screen.findViewById(R.id.tv_upload_list);
        // The upload-list label shows how many recordings are kept, 1 after addRecordBean.
        assertEquals(screen.getString(R.string.record_upload_list, 1), uploadList.getText().toString());
        uploadList.performClick();
        // Focus is given after the click so the dialog it opened is shown before it is fetched.
        screen.onWindowFocusChanged(true);
        dialog = ShadowDialog.getLatestDialog();
        // Choose-all selects the single entry, so the upload click sends it.
        dialog.findViewById(R.id.rl_choose_all).performClick();
        // Clearing taps again lets the quick-click guard accept the upload click right after the
        // choose-all click.
        TeacherSocket.forgetTaps();
        dialog.findViewById(R.id.ctv_upload).performClick();
        return video;
    }

    @Test
    public void keptRecordingIsUploadedAndReported() throws Exception {
        File video = uploadKeptRecording("room-7");

        String none = screen.getString(R.string.record_upload_list, 0);
        // Up to three waitUntil rounds, each ending early once the label reads 0 and the local
        // file is gone.
        for (int i = 0; i < 3 && !(none.equals(uploadList.getText().toString()) && !video.exists()); i++) {
            waitUntil(() -> none.equals(uploadList.getText().toString()) && !video.exists()); // the file store is slower in a full run
        }
        // Exactly one PUT to the file store for this file, with its exact bytes; the message lists
        // every request for comparison.
        assertEquals(server.requests().toString(), 1, server.requests("/xhfs0/").stream().filter(r -> r.method.equals("PUT")
                && r.path.endsWith("/screen_record_room-7_a.mp4") && r.body.equals("mp4 frames")).count());
        List<StandInServer.Request> saved = server.requests("/api/v1/users/12/classrooms/room-7/saveMedia");
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).body, saved.get(0).body.contains("screen_record_room-7_a.mp4"));
        assertEquals(none, uploadList.getText().toString());
        // The local file is gone once the classroom has the entry.
        assertFalse(video.exists());
    }

    @Test
    public void refusedReportKeepsTheRecordingToReportAgain() throws Exception {
        File video = uploadKeptRecording("room-8"); // the classroom's server refuses the entry

        String save = "/api/v1/users/12/classrooms/room-8/saveMedia";
        RecyclerView rows = dialog.findViewById(R.id.rv_upload_list);
        // Waits for one saveMedia request, one row in the dialog and that row showing the
        // refused-report status text.
        waitUntil(() -> server.requests(save).size() == 1 && rows.getChildCount() == 1
                && "上报失败，请重试".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_report_status)).getText().toString()));
        assertEquals("上报失败，请重试", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_report_status)).getText().toString());
        // The count still reads 1 and the file is kept, so a refused report leaves the recording
        // for another try.
        assertEquals(screen.getString(R.string.record_upload_list, 1), uploadList.getText().toString());
        assertTrue(video.exists());

        TeacherSocket.forgetTaps();
        rows.getChildAt(0).findViewById(R.id.tv_report_status).performClick(); // report again
        // A second saveMedia request, while the PUT count below stays 1, shows a retry repeats
        // only the report.
        waitUntil(() -> server.requests(save).size() == 2);
        assertEquals(2, server.requests(save).size());
        assertEquals(1, server.requests("/xhfs0/").stream().filter(r -> r.method.equals("PUT")
                && r.path.endsWith("/screen_record_room-8_a.mp4")).count()); // the file is not sent twice
    }

    @Test
    public void closedUploadDialogsStopFollowingTheList() {
        TeacherSocket.HostActivity desk = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        ScreenRecordManager.getInstance().showUploadDialog(desk);
        desk.onWindowFocusChanged(true);
        Dialog upload = ShadowDialog.getLatestDialog();
        ScreenRecordManager.getInstance().showUploadBackDialog(desk); // as a back press during an upload does
        desk.onWindowFocusChanged(true);
        Dialog back = ShadowDialog.getLatestDialog();
        RecyclerView uploadRows = upload.findViewById(R.id.rv_upload_list), backRows = back.findViewById(R.id.rv_upload_list);
        // Counts are taken before the dialogs close, to compare with after the list change.
        int shown = uploadRows.getAdapter().getItemCount(), backShown = backRows.getAdapter().getItemCount();

        upload.findViewById(R.id.iv_close).performClick();
        back.findViewById(R.id.iv_close).performClick();
        assertFalse(upload.isShowing() || back.isShowing());
        // Two empty beans make a change that any adapter still following the list would pick up.
        ScreenRecordViewModel.getInstance().doRecordListChange(Arrays.asList(new RecordScreenBean(), new RecordScreenBean()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, uploadRows.getAdapter().getItemCount());
        assertEquals(backShown, backRows.getAdapter().getItemCount());
    }

    @Test
    public void recordScreenListsTheClassroomsRecordings() throws Exception {
        // Uses the student config, 1001 in C1001, whose list request path is checked at the end.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("C1001");
        TeacherSocket.HostActivity desk = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        ScreenRecordManager.getInstance().enterDesk(desk);
        screen = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        RecyclerView records = screen.findViewById(R.id.rv_record_list);
        waitUntil(() -> records.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 1200x800 creates the row views, so getChildAt can read their
        // text.
        records.measure(0, 0);
        records.layout(0, 0, 1200, 800);
        // The first row shows a numbered name and the second the cwp type label, both from the
        // server's recordings data.
        assertEquals("1. 三年级数学 第一课", ((TextView) records.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(screen.getString(R.string.record_type_cwp), ((TextView) records.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());
        // One request, so the list is loaded once.
        assertEquals(1, server.requests("/api/v1/users/1001/classrooms/C1001").size());
    }
}
