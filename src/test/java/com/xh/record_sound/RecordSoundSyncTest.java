package com.xh.record_sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.record_sound.ui.impl.stu.StuRecordSoundActivity;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The teacher's recording task (task type 4) in sync: the teacher's record-sound message (socket
 * type 625) reaches the desktop of class C1001, which fetches the recording from the school server
 * (ResourceDownLoadService), then enters the synced record-sound screen; the screen plays when
 * the teacher plays and closes when the teacher ends the sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class) // registers the socket message handlers
@LooperMode(LooperMode.Mode.PAUSED)
public class RecordSoundSyncTest {
    private StandInServer server;
    private ActivityController<StudentDeskTopActivity> desk;

    @Before
    public void setUp() throws Exception {
        TeacherSocket.forgetTaps();
        server = TeacherSocket.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, 0)
                .edit().putString("SB201005", server.getWsUrl()).commit();
        StudentClassRoomConfig.getInstance().setBoxIpAddress(XHMicroServer.getInstance().getActualIp("SB201005"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "record_sound_sync.db");
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        XhBaseApplication.sUserId = "1001";
        Bundle bundle = new Bundle();
        bundle.putString("classRoomId", "C1001");
        bundle.putString("classroomName", "三年级数学");
        desk = Robolectric.buildActivity(StudentDeskTopActivity.class, new Intent("stumain.classroom.detail")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("bundle", bundle)).setup();
        // setUp waits until the desktop lists 11 tasks and the relay sees the device online, up to
        // 10 s.
        pump(() -> desk.get().getStudentTaskListAdapter().getItemCount() == 11 && !server.relay().online().isEmpty());
        recordingTask("T1004", "res-41", "memo-41.amr");
    }

    /** A recording task of the teacher on this desktop (an audio task's content is its address). */
    private static void recordingTask(String taskId, String sourceId, String file) {
        TaskDetail task = new TaskDetail();
        task.setTaskId(taskId);
        task.setSubTaskId(taskId);
        task.setDesktopId("D1001");
        // Task type 4 is the recording task the 625 messages refer to.
        task.setTaskType(4);
        task.setSourceId(sourceId);
        task.setContent("http://files.example/resource/ztktv4_resource/" + file);
        TaskDetailDaoHelper.getInstance().insert(task);
    }

    @After
    public void tearDown() {
        desk.pause().stop().destroy();
        // the data base outlives the test: the next desktop of D1001 must not list these
        TaskDetailDaoHelper.getInstance().deleteTaskByTaskId("T1004");
        TaskDetailDaoHelper.getInstance().deleteTaskByTaskId("T1005");
        ResourceInfoDaoHelper.getInstance().deleteResourceById("res-41");
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    private static void pump(BooleanSupplier done) throws InterruptedException {
        // Runs the device until done holds, for at most 10000 ms.
        TeacherSocket.runDevice(done, 10000);
    }

    private void teacherSends(String recordSoundSync) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 625);
        message.addProperty("createTag", "canvas_tag");
        message.addProperty("classRoomId", "C1001");
        // The command goes as a JSON string under "data", inside an envelope of type 625 addressed
        // to C1001.
        message.addProperty("data", recordSoundSync);
        server.relay().sendToClassroom("C1001", message.toString());
    }

    @Test
    public void theTeachersRecordingIsFetchedAndPlaysAlongWithTheTeacher() throws Exception {
        // Robolectric decodes no audio: its media extractor is told what the fetched file holds
        MediaFormat amr = MediaFormat.createAudioFormat("audio/amr-wb", 16000, 1);
        // A duration of 1,000,000 µs is 1 s, matching the timeLength of 1000 ms in the start
        // command.
        amr.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        // The track is registered under the download path plus the file name, so it must equal the
        // path the fetch writes; its bytes come from the stub file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(FilePathUtil.getDownLoadPath() + "memo-41.amr"), amr,
                Files.readAllBytes(new File("stubs/standin/data/memo-41.amr").toPath()));
        // Command 0 starts the sync; memo becomes the screen's title.
        teacherSends("{\"command\":0,\"taskId\":\"T1004\",\"subTaskId\":\"T1004\",\"desktopId\":\"D1001\","
                + "\"sourceId\":\"res-41\",\"timeLength\":1000,\"memo\":\"朗读课文\",\"mCurrentSpeed\":1.0}");
        Intent[] open = new Intent[1];
        // The array slot records the activity start that ends the pump, since a lambda can capture
        // only effectively final locals.
        pump(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        // One resource lookup, carrying the task's sourceId and content address as query
        // parameters.
        assertEquals(1, server.requests("/api/v1/resource/single").size());
        assertEquals("res-41", server.requests("/api/v1/resource/single").get(0).query.get("sourceId"));
        assertEquals("http://files.example/resource/ztktv4_resource/memo-41.amr",
                server.requests("/api/v1/resource/single").get(0).query.get("sourceUrl"));
        File audio = new File(ResourceInfoDaoHelper.getInstance().getResourceById("res-41").getDownloadFilePath());
        // The downloaded file must hold exactly 3059 bytes (9 + 50 * 61).
        assertEquals(9 + 50 * 61, audio.length());
        assertEquals(StuRecordSoundActivity.class.getName(), open[0].getComponent().getClassName());
        Bundle bundle = open[0].getBundleExtra("bundle");
        // The screen receives the stored file path under "AudioPath" in its bundle.
        assertEquals(audio.getPath(), bundle.getString("AudioPath"));

        ActivityController<StuRecordSoundActivity> screen = Robolectric.buildActivity(StuRecordSoundActivity.class, open[0]).setup();
        StuRecordSoundActivity activity = screen.get();
        TextView title = activity.findViewById(com.xh.business_module.R.id.tv_text_preview_audio);
        TextView played = activity.findViewById(R.id.tv_preview_time_preview_relevance_audio);
        assertEquals("朗读课文", title.getText().toString());
        // Before playing, the time label reads zero minutes and zero seconds, written with prime
        // and double-prime signs.
        assertEquals("00\u203200\u2033", played.getText().toString());

        // the teacher plays the recording from the start: the student's copy plays to its end
        teacherSends("{\"command\":2,\"taskId\":\"T1004\",\"currentProgress\":0,\"isShowTool\":true}");
        pump(() -> "00\u203201\u2033".equals(played.getText().toString()));
        assertEquals("00\u203201\u2033", played.getText().toString());

        // the teacher ends the sync: the screen closes
        teacherSends("{\"command\":1,\"taskId\":\"T1004\"}");
        pump(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // This screen is local to the test, so it is destroyed here rather than in tearDown.
        screen.pause().stop().destroy();
    }

    @Test
    public void aRecordingTheServerLacksOpensNothing() throws Exception {
        recordingTask("T1005", "res-49", "memo-49.amr");
        // Clearing the toasts means only a toast from this fetch can end the pump.
        ShadowToast.reset(); // the desktop's own start
        teacherSends("{\"command\":0,\"taskId\":\"T1005\",\"subTaskId\":\"T1005\",\"desktopId\":\"D1001\","
                + "\"sourceId\":\"res-49\",\"timeLength\":1000}");
        // Waits both for the toast and for the download to be over, so the checks below see the
        // final state.
        pump(() -> ShadowToast.getTextOfLatestToast() != null && !ResourceHelper.getInstance().isDownloading());

        assertEquals("404not found", ShadowToast.getTextOfLatestToast());
        assertFalse(ResourceHelper.getInstance().isDownloading()); // the teacher's later close is heard again
        // A failed fetch records no resource row and starts no activity.
        assertNull(ResourceInfoDaoHelper.getInstance().getResourceById("res-49"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
