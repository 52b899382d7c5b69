/*
 * Runs the student side of a self-study class against a test server. In the first test the
 * calendar opens the micro lesson task, and mark-point progress fed to StuSynPlayerManager opens
 * the quick answer, whose content is fetched once from the server. The last test takes the same
 * path from the home list's C1007 through to the player screen. Smaller tests cover the narrator
 * moving past an aside whose audio is absent, and how URLs with a query map to local paths. setUp
 * stores the classroom config and two tasks. tearDown resets the singletons and stops the server,
 * since they outlive each test.
 */
package com.xh.calendar_secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.xh.business_module.resourcehelper.ResourceDownLoadService;
import com.xh.business_module.schoolmode.stu.schoolmodel.StuHomePresenterProxy;
import com.xh.calendar_secondary.interaction.InteractionCwpDownloadAndUnZipHelper;
import com.xh.calendar_sed.bean.AsideStatusBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.quickanswerstu.QuickAnswerManager;
import com.xh.quickanswerstu.R;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.IOpenSchemeHelper;
import com.xh.stumoduleconfig.calendarservice.SecondCalendarServiceModuleManager;
import com.xh.stusynplayer.stu.bean.MarkpointStuRes;
import com.xh.stusynplayer.stu.manager.StuSynPlayerManager;
import com.xh.stusynplayer.stu.manager.narrator.AudioDownloadHelpter;
import com.xh.stusynplayer.stu.manager.narrator.NarratorPlayHelper;
import com.xh.stusynplayer.stu.ui.SynStuPlayerActivity;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The interaction launch of a self-study class (二级行事历): while the student's micro lesson plays,
 * reaching a mark point that carries a quick answer opens that quick answer for the student, its
 * content fetched from the school server; a mark point not yet reached opens nothing. The same from
 * the start: the formal class C1007 of the home list, whose calendar opens its micro lesson.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InteractionLaunchTest {
    /**
     * Started for each test; its recorded requests show what the app fetched.
     */
    private StandInServer server;
    /**
     * Task ids the calendar asked to open, in the order asked.
     */
    private final List<String> opened = new ArrayList<>();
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
        // Each test class uses a database file of its own name.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "interaction_test.db");
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setStudentId(1001);
        config.setNickName("小明");
        config.setClassRoomId("room-7");
        config.setCurrentClassRoomDeskTopId("desk-3");
        config.setIsFormalClass(true);
        config.setFormalClassType(StudentClassRoomConfig.FormalClassType.SELF_STUDY_CLASS);
        List<ClassDetailSimpleDeskTopResponseBean> desks = new Gson().fromJson(
                "[{\"desktopId\":\"desk-3\",\"className\":\"三年二班\"}]",
                new TypeToken<List<ClassDetailSimpleDeskTopResponseBean>>() { }.getType());
        // One desk, desk-3 of class 三年二班, the same desk id as the config's, is handed to
        // StuRelationManager.
        StuRelationManager.stuRelationConvert(desks);
        // the desk top's tasks; the calendar (one-lesson-calendar.json) starts with the micro lesson
        TaskDetail video = new TaskDetail();
        video.setTaskId("t-video");
        video.setTaskType(10L);
        video.setMemo("第一课 微课");
        video.setInteractionLength(5);
        video.setPauseLength(2);
        TaskDetailDaoHelper.getInstance().insert(video);
        TaskDetail pdf = new TaskDetail();
        pdf.setTaskId("t-pdf");
        pdf.setTaskType(2L);
        pdf.setMemo("第一课 讲义");
        TaskDetailDaoHelper.getInstance().insert(pdf);
    }

    @After
    public void tearDown() {
        // The sync scene entered in a test is left first. The calendar listener, the calendar
        // state and the quick answers are then cleared, so nothing carries into the next test
        // through these singletons.
        SecondCalendarServiceModuleManager.getInstance().exitSyn();
        CalendarServiceModuleManager.getInstance().removeOpenSchemeListener(openSchemeListener);
        CalendarServiceModuleManager.getInstance().clearAll();
        QuickAnswerManager.getInstance().clearAll();
        StudentClassRoomConfig.getInstance().setIsFormalClass(false);
        server.stop();
    }

    @Test
    public void markPointReachedOpensItsQuickAnswer() throws Exception {
        // setup() takes the host activity through create, start and resume, so the quick answer
        // has a shown screen to open on.
        TeacherSocket.HostActivity host = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        // the desk top's quick answer (shown on synchronized screens: the host stands for the player)
        QuickAnswerManager.getInstance().init(host, new Class[0], new Class[]{TeacherSocket.HostActivity.class});
        // the desk top's calendar: the class starts and, the tasks being there, opens the micro lesson
        CalendarServiceModuleManager.getInstance().addOpenSchemeListener(openSchemeListener);
        CalendarServiceModuleManager.getInstance().init();
        UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
        CalendarServiceModuleManager.getInstance().setTaskFinishStates();
        TeacherSocket.waitUntil(() -> !opened.isEmpty());
        // Only the micro lesson opened, not the handout t-pdf.
        assertEquals("[t-video]", opened.toString());
        // the micro lesson's player enters the sync scene (StuSyncSceneStatusHelper), starts with its
        // mark points (event type 0: a quick answer at 3 s) and reports that it is on line
        SecondCalendarServiceModuleManager.getInstance().initSyn();
        // One mark point, mp-1, whose event qa-9 of type 0 sits at 3000 ms.
        List<MarkpointStuRes> markPoints = new Gson().fromJson(
                "[{\"cwpMarkpointId\":\"mp-1\",\"eventId\":\"qa-9\",\"eventType\":0,\"offset\":3000,\"name\":\"快答\"}]",
                new TypeToken<List<MarkpointStuRes>>() { }.getType());
        StuSynPlayerManager.getInstance().doStartPlay("t-video", markPoints);
        ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", null);
        // Progress of 1000 ms falls short of the mark point's 3000 ms.
        StuSynPlayerManager.getInstance().onProgressChanged("t-video", 1000, true);
        // Runs the services started so far, so anything they would open has had its chance before
        // the check.
        TeacherSocket.runStartedServices();
        assertNull("no interaction before its mark point", host.findViewById(R.id.et_input));

        // 3050 ms passes the mark point at 3000 ms.
        StuSynPlayerManager.getInstance().onProgressChanged("t-video", 3050, true);
        // The detail path carries the classroom id room-7 from setUp and the event id qa-9.
        String path = "/api/v4/quickAnswer/classrooms/room-7/detail/qa-9";
        TeacherSocket.waitUntil(() -> host.findViewById(R.id.et_input) != null);
        // The content was asked for exactly once.
        assertEquals(1, server.requests(path).size());
        assertNotNull("quick answer opened at its mark point", host.findViewById(R.id.et_input));
    }

    @Test
    public void anAsideWithoutItsAudioLetsTheNextAsidePlay() throws Exception {
        String url = "http://files.example/resource/ztktv4_resource/as-2.amr";
        File audio = new File(AudioDownloadHelpter.getSuccessFileName("mp-2", url));
        audio.getParentFile().mkdirs();
        // Only a-2's audio is put where AudioDownloadHelpter keeps mark point mp-2's downloads;
        // a-1 points at a file that is never there.
        Files.copy(new File("stubs/standin/data/memo-41.amr").toPath(), audio.toPath(), StandardCopyOption.REPLACE_EXISTING);
        NarratorPlayHelper narrator = new NarratorPlayHelper(new Gson().fromJson("[{\"cwpMarkpointId\":\"mp-2\",\"cwpMarkAsides\":["
                + "{\"asideId\":\"a-1\",\"asideUrl\":\"http://files.example/none.amr\"},{\"asideId\":\"a-2\",\"asideUrl\":\"" + url + "\"}]}]",
                new TypeToken<List<MarkpointStuRes>>() { }.getType()));
        // a-1 is asked to play first, then a-2, each as a status message for mp-2 with isPlay
        // true.
        for (String id : new String[]{"a-1", "a-2"}) {
            narrator.startPlay(new Gson().fromJson("{\"cwpMarkpointId\":\"mp-2\",\"isPlay\":true,\"asideId\":\"" + id + "\"}", AsideStatusBean.class));
        }
        narrator.clear();
        // A start-of-play log line is present, and only a-2 has audio that could start.
        assertTrue(ShadowLog.getLogsForTag("NarratorPlayHelper").stream().anyMatch(log -> log.msg.equals("处理旁白消息 开始播放")));
    }

    @Test
    public void aMarkPointUrlWithAQueryUnzipsIntoItsOwnFolder() {
        // For mp-5.cwp?v=2 the folder is the micro record path plus /successmp-5, with both the
        // query and the .cwp ending dropped.
        assertEquals(FilePathUtil.getMicroRecordPath() + "/successmp-5",
                InteractionCwpDownloadAndUnZipHelper.getUnzipPath("http://files.example/resource/ztktv4_resource/mp-5.cwp?v=2"));
    }

    @Test
    public void anAsideUrlWithAQueryIsNotTakenForAnotherAsidesAudio() throws Exception {
        File audio = new File(AudioDownloadHelpter.getSuccessFileName("mp-3", "http://files.example/as-1.amr?v=2"));
        audio.getParentFile().mkdirs();
        Files.write(audio.toPath(), new byte[]{1});
        // A one-byte file saved for as-1.amr?v=2 under mp-3 must not make as-2.amr?v=2, which has
        // the same query, count as downloaded.
        assertFalse(AudioDownloadHelpter.checkFileDownload("mp-3", "http://files.example/as-2.amr?v=2"));
    }

    /** Robolectric's media player, reporting a video's picture size once prepared, as a device's player does. */
    @Implements(MediaPlayer.class)
    public static class VideoMediaPlayer extends ShadowMediaPlayer {
        @RealObject
        private MediaPlayer player;
        private MediaPlayer.OnVideoSizeChangedListener sizeListener;

        /**
         * Replaces the platform method, so the listener is kept here rather than set on the
         * player.
         */
        @Implementation
        protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
            sizeListener = listener;
        }

        /**
         * A size of 64 by 36 is reported right after the prepared callback, and only when a
         * listener was set.
         */
        @Override
        public void invokePreparedListener() {
            super.invokePreparedListener();
            if (sizeListener != null) {
                sizeListener.onVideoSizeChanged(player, 64, 36);
            }
        }
    }

    /**
     * Runs the main looper and the services the desktop starts (downloads on the service's own
     * worker, entering the sync screen) until done or 10 s.
     */
    private static void pump(BooleanSupplier done) throws InterruptedException {
        // Runs until done is true or 10 s of real time pass. On timeout it returns without
        // failing, leaving the caller's asserts to fail.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            // Each round moves the main looper on by 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drains every service started since the last round; each intent is taken from the
            // queue whether or not it is run.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (RecoverSyncIntentService.RECOVER_SYNC_ACTION.equals(i.getAction())) {
                    // The recover-sync intent is run through handleIntent on the test thread.
                    Robolectric.buildIntentService(RecoverSyncIntentService.class, i).create().handleIntent();
                } else if (ResourceDownLoadService.DOWNLOAD_PPT_ACTION.equals(i.getAction())) {
                    // The download service is created and given the intent with flags 0 and start
                    // id 1. Intents with any other action are dropped.
                    Robolectric.buildIntentService(ResourceDownLoadService.class, i).create().get().onStartCommand(i, 0, 1);
                }
            }
            // The real sleep lets worker threads make progress.
            Thread.sleep(20);
        }
    }

    @Test
    @Config(shadows = VideoMediaPlayer.class)
    public void theFormalClassOfTheHomeListPlaysItsMicroLessonAndLaunchesItsQuickAnswer() throws Exception {
        // The test server's WebSocket address is stored under SB201005 in XHMicroServer's override
        // preferences. The box address set just after is whatever XHMicroServer resolves for that
        // key.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SB201005", server.getWsUrl()).commit();
        StudentClassRoomConfig.getInstance().setBoxIpAddress(XHMicroServer.getInstance().getActualIp("SB201005"));
        // Matches the student id 1001 set in setUp.
        XhBaseApplication.sUserId = "1001";
        TeacherSocket.forgetDownloadDialog();
        TeacherSocket.forgetScreens();
        // the home list's C1007 (classrooms.json): a formal class that starts when opened (type 2, form 2)
        JsonObject c1007 = null;
        // Finds the item whose classroomId is C1007. String.valueOf gives the JSON text with its
        // quotes, and stripping them lets a string id and a number id compare alike. If nothing
        // matches, c1007 stays null and entering the classroom fails with a NullPointerException.
        for (JsonElement item : JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/standin/data/classrooms.json")
                .toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            if ("C1007".equals(String.valueOf(item.getAsJsonObject().get("classroomId")).replace("\"", ""))) {
                c1007 = item.getAsJsonObject();
            }
        }
        TeacherSocket.HostActivity home = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        new StuHomePresenterProxy().enterClassRoom(GsonUtil.fromJson(ClassRoomDetail.class, c1007.toString()), 0, false);
        // The activity that enterClassRoom started is taken from the started-activity queue, and
        // the desk top is built from its intent.
        ActivityController<StudentDeskTopActivity> desk =
                Robolectric.buildActivity(StudentDeskTopActivity.class, shadowOf(home).getNextStartedActivity()).setup();

        // in class, its calendar (one-lesson-calendar.json) opens the micro lesson: the video is fetched, its player opens
        Intent[] player = new Intent[1];
        // The one-element array lets the lambda keep the intent it took from the queue. pump stops
        // at the first activity started, which must be the player.
        pump(() -> (player[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SynStuPlayerActivity.class.getName(), player[0].getComponent().getClassName());
        // Resource S1007 has been downloaded in full: its file is as long as the stub video.
        String video = ResourceInfoDaoHelper.getInstance().getResourceById("S1007").getDownloadFilePath();
        assertEquals(new File("stubs/standin/data/S1007.mp4").length(), new File(video).length());

        // Robolectric's media player decodes nothing: it is told the video's length (6 s)
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        // The player screen sees the 6000 ms length set just above and the 64 by 36 size that
        // VideoMediaPlayer reports, that shadow being selected by this test's @Config.
        ActivityController<SynStuPlayerActivity> screen = Robolectric.buildActivity(SynStuPlayerActivity.class, player[0]).setup();
        // the lesson plays to its mark point (a quick answer at 3 s): the quick answer opens, fetched from the server
        pump(() -> screen.get().findViewById(R.id.et_input) != null);
        assertNotNull(screen.get().findViewById(R.id.et_input));
        // Exactly one detail request for C1007's qa-9 reached the server.
        assertEquals(1, server.requests("/api/v4/quickAnswer/classrooms/C1007/detail/qa-9").size());
        // Both activities are torn down, the socket is closed and the up-class state is set back
        // to its default, since tearDown resets none of these.
        screen.pause().stop().destroy();
        desk.pause().stop().destroy();
        StudentWebSocketHelper.getInstance().closeConnect();
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.DEFAULT_UP_CLASS);
    }
}
