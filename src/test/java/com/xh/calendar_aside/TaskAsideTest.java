package com.xh.calendar_aside;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.util.ContextMessage;
import com.xh.narrator.AsideDownloadHelpter;
import com.xh.narrator.StuClassroomAsideManager;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.IOpenSchemeHelper;
import com.zalnerex.service.box.BoxServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The aside (旁白) of a self-study class: the classroom's asides come from the school server, the
 * calendar opens a material task, and once its screen reports that it is open the aside of that
 * task (an aside without a time offset) is handed to the narrator at once; another task's aside
 * is not. The narrator has fetched the aside's audio from the file store and, the class being on,
 * plays it to its end; it fetches the asides' audio through the school box once the box is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TaskAsideTest {
    private StandInServer server;
    private final List<String> asides = new CopyOnWriteArrayList<>();
    private final MessageHandleForServerHelper.OnMessageHandlerListener narrator = message -> {
        if (message.getType() == 160003) {
            asides.add(message.getData());
        }
        return false;
    };
    private final List<String> opened = new CopyOnWriteArrayList<>();
    private final IOpenSchemeHelper.IOpenSchemeListener openSchemeListener = new IOpenSchemeHelper.IOpenSchemeListener() {
        @Override
        public void openScheme(TaskDetail taskDetail) {
            opened.add(taskDetail.getTaskId());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TeacherSocket.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "aside_test.db");
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setStudentId(1001);
        config.setClassRoomId("room-aside");
        config.setCurrentClassRoomDeskTopId("desk-3");
        config.setIsFormalClass(true);
        config.setFormalClassType(StudentClassRoomConfig.FormalClassType.SELF_STUDY_CLASS);
        TaskDetail material = new TaskDetail();
        material.setTaskId("t-material");
        material.setTaskType(8L);
        material.setMemo("第一课 材料");
        TaskDetailDaoHelper.getInstance().insert(material);
    }

    @After
    public void tearDown() {
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(narrator);
        CalendarServiceModuleManager.getInstance().removeOpenSchemeListener(openSchemeListener);
        CalendarServiceModuleManager.getInstance().clearAll();
        StuClassroomAsideManager.getInstance().clear();
        StudentClassRoomConfig.getInstance().setIsFormalClass(false);
        server.stop();
    }

    @Test
    public void openedMaterialTaskHandsItsAsideToTheNarrator() throws Exception {
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(narrator);
        // as the desk top does: the calendar service, then the classroom's asides
        CalendarServiceModuleManager.getInstance().addOpenSchemeListener(openSchemeListener);
        CalendarServiceModuleManager.getInstance().init();
        StuClassroomAsideManager.getInstance().getClassroomAsideDetail();
        TeacherSocket.waitUntil(() -> !server.requests("/api/v1/aiClassroom/classrooms/room-aside/aside/list").isEmpty());
        UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
        CalendarServiceModuleManager.getInstance().setTaskFinishStates();
        TeacherSocket.waitUntil(() -> !opened.isEmpty());
        assertEquals("[t-material]", opened.toString());
        assertEquals("no aside before the task's screen is open", 0, asides.size());

        // the narrator fetched the asides' audio in the meantime
        File audio = new File(AsideDownloadHelpter.getSuccessFileName(0, "http://files.example/resource/ztktv4_resource/as-1.amr"));
        TeacherSocket.waitUntil(() -> audio.length() > 0, 5000);
        assertEquals(new File("stubs/standin/data/memo-41.amr").length(), audio.length());

        // the material screen reports that it is open (as the courseware screen does)
        ContextMessage.sendMsg("action_socket_notifi_teacher_pdf_has_entry", null);
        TeacherSocket.waitUntil(() -> !asides.isEmpty());
        Thread.sleep(1500);
        assertEquals(1, asides.size());
        assertEquals(true, asides.get(0).contains("\"asideId\":\"as-1\""));
        TeacherSocket.waitUntil(() -> narrated("播放旁白完成"), 5000);
        assertTrue(narrated("播放旁白 path:" + audio.getPath()));
    }

    private static boolean narrated(String text) {
        return ShadowLog.getLogsForTag("AsidePlayHelper").stream().anyMatch(log -> log.msg.startsWith(text));
    }

    @Test
    public void theAsidesAudioIsFetchedOnceThroughTheSchoolBox() throws Exception {
        // as the home page does: the school box is checked (the stand-in's box is there)
        boolean[] checked = new boolean[1];
        BoxServer.getInstance().checkBoxStatus(cluster -> checked[0] = cluster.isServerEnable("SB103013", 0));
        TeacherSocket.waitUntil(() -> checked[0]);
        // as the desk top does: the calendar service, then the classroom's asides, whose audio the narrator downloads
        CalendarServiceModuleManager.getInstance().init();
        StuClassroomAsideManager.getInstance().getClassroomAsideDetail();

        String path = "/resource/ztktv4_resource/as-1.amr";
        File audio = new File(AsideDownloadHelpter.getSuccessFileName(0, "http://files.example" + path));
        TeacherSocket.waitUntil(audio::exists);
        TeacherSocket.waitUntil(() -> false, 1500); // a retry would ask again
        assertTrue(audio.exists());
        assertArrayEquals(Files.readAllBytes(new File("stubs/standin/data/memo-41.amr").toPath()), Files.readAllBytes(audio.toPath()));
        List<StandInServer.Request> viaBox = server.requests("/box/file");
        assertEquals(viaBox.toString(), 1, viaBox.stream().filter(r -> ("http://files.example" + path).equals(r.query.get("url"))).count());
        // the box answered: the file was asked only through it (the box's own GET carries no headers), not again from its address
        assertTrue(server.requests(path).stream().allMatch(r -> r.headers.isEmpty()));
    }

    @Test
    public void anAsideUrlWithAQueryIsNotTakenForAnotherAsidesAudio() throws Exception {
        File audio = new File(AsideDownloadHelpter.getSuccessFileName(0, "http://files.example/as-7.amr?v=2"));
        audio.getParentFile().mkdirs();
        Files.write(audio.toPath(), new byte[]{1});
        assertFalse(AsideDownloadHelpter.checkFileDownload(0, "http://files.example/as-8.amr?v=2"));
    }
}
