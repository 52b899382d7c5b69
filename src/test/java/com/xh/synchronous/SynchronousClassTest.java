package com.xh.synchronous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.base.BaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.common.util.CacheHelper;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.synchronous.ui.impl.stu.SynStuImageFragment;
import com.xh.stusynplayer.stu.ui.StuPreviewRecordActivity;
import com.xh.stusynplayer.stu.ui.SynStuPlayerActivity;
import com.xh.synchronous.weiget.SynImagePagerViewGroup;
import com.xh.sync_module.R;
import com.xh.tea.intentservice.StoreStokesIntentService;
import com.xh.moduleconfig.studentlist.StudentListModuleManager;
import com.xh.moduleconfig.synchronous.SynchronousModuleManager;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.server.StandInServer;

/**
 * The teacher starts a synchronous class: the socket message (type 102) goes through the real
 * handler chain, the desktop's call opens the sync screen through SynEnterManager and
 * RecoverSyncIntentService, and the screen shows the student's answer pages from the school server,
 * turns to the page the teacher shows and draws the teacher's strokes on it. A recorded class
 * (synType 11) opens the sync player, which plays and pauses as the teacher's player does; the
 * guide video opens paused and plays when the student taps play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SynchronousClassTest {
    private StandInServer server;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The desktop's part (StudentDeskTopActivity: module init, onMsgEvent -> jumpToSynStuActivity). */
    public static class DeskTop extends BaseActivity {
        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        protected void initView() {
            SynRecoverHelper.setSyncActivityNames(SynStuActivity.class.getSimpleName(), SynStuPlayerActivity.class.getSimpleName());
            StudentListModuleManager.getInstance().stuInit();
            SynchronousModuleManager.getInstance().stuInit();
        }

        @Override
        public XhBasePresenter initPresenter() {
            return new XhBasePresenter();
        }

        @Override
        protected void netWorkChange(boolean connected, int state) {
        }

        @Override
        public void onMsgEvent(String tag, Object data) {
            if ("action_code_teacher_start_syn_activity".equals(tag)) {
                SynchronousModuleManager.getInstance().student2SynActivity((SynchronousBean) data);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // the classroom the student entered (the desktop sets these)
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setStudentId(1001);
        config.setTeacherId(2001);
        config.setClassRoomId("c1");
        config.setCurrentClassRoomDeskTopId("d1");
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.UP_CLASS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** A classroom message as the socket helper hands it to the message service. */
    private static void receive(int type, String tag, String data) {
        String text = "{\"cmd\":3,\"smsg\":{\"type\":" + type + ",\"createTag\":\"" + tag + "\",\"data\":"
                + com.google.gson.JsonParser.parseString("\"" + data.replace("\"", "\\\"") + "\"") + "}}";
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, text);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandleSocketMsgService.class)
                .putExtra("key", key).putExtra("isStudent", true);
        Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
    }

    /** The teacher's sync start through the handler, the desktop and RecoverSyncIntentService. */
    private Intent startSync(Activity top, String bean) throws Exception {
        receive(102, "wangwz_tag", bean);
        idle(100);
        Intent toService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RecoverSyncIntentService.RECOVER_SYNC_ACTION, toService.getAction());
        Robolectric.buildIntentService(RecoverSyncIntentService.class, toService).create().handleIntent();
        idle(100);
        return shadowOf(top).getNextStartedActivity();
    }

    @Test
    public void teacherStartsSyncAndTheStudentSeesTheAnswerPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeskTop desk = Robolectric.buildActivity(DeskTop.class).setup().get();

        Intent open = startSync(desk, "{\"synType\":8,\"taskId\":\"simple-t1\",\"desktopId\":\"d1\",\"classroomId\":\"c1\","
                + "\"stuId\":1001,\"stuName\":\"小明\",\"userId\":2001,\"roomId\":\"r1\",\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0}");
        assertEquals(SynStuActivity.class.getName(), open.getComponent().getClassName());
        SynStuActivity sync = Robolectric.buildActivity(SynStuActivity.class, open).setup().get();
        idle(1500);
        // the student's answer (two pages) from the school server
        assertEquals(1, server.requests("/api/v3/teachers/2001/classrooms/c1/desktops/d1/question/tasks/simple-t1/answers/detail/students/1001").size());
        SynStuImageFragment page = (SynStuImageFragment) sync.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        ViewPager pager = page.getView().findViewById(R.id.vp_synchronous_simple_correct_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // the teacher turns to the second page, then writes on it
        receive(289, "simple_tea", "{\"taskId\":\"simple-t1\",\"i\":1}");
        idle(200);
        assertEquals(1, pager.getCurrentItem());
        receive(113, "wangwz_tag", "{\"taskId\":\"simple-t1\",\"mMas\":[{\"e\":0,\"x\":20,\"y\":20,\"c\":-65536,\"s\":3},"
                + "{\"e\":2,\"x\":60,\"y\":40,\"c\":-65536,\"s\":3},{\"e\":1,\"x\":100,\"y\":60,\"c\":-65536,\"s\":3}]}");
        idle(100);
        Intent strokes;
        while ((strokes = shadowOf(app).getNextStartedService()) != null
                && !"com.xh.business_module.action.action_receive_data".equals(strokes.getAction())) {
        }
        Robolectric.buildIntentService(StoreStokesIntentService.class, strokes).create().handleIntent();
        idle(200);
        SynImagePagerViewGroup second = (SynImagePagerViewGroup) pager.getChildAt(1);
        assertFalse(second.getHandWritingView().getStrokes().isEmpty());
    }

    @Test
    public void aRepeatOfTheOpenSyncAndASyncAfterClassEndOpenNothing() throws Exception {
        DeskTop desk = Robolectric.buildActivity(DeskTop.class).setup().get();
        String bean = "{\"synType\":8,\"taskId\":\"simple-t1\",\"desktopId\":\"d1\",\"classroomId\":\"c1\",\"stuId\":1001,"
                + "\"userId\":2001,\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0}";
        SynStuActivity sync = Robolectric.buildActivity(SynStuActivity.class, startSync(desk, bean)).setup().get();
        idle(300);
        // the teacher's start arrives again after a reconnect: the open screen stays as it is
        assertNull(startSync(sync, bean));
        assertFalse(sync.isFinishing());

        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.END_UP_CLASS);
        assertNull(startSync(sync, bean.replace("simple-t1", "simple-t2")));
        assertFalse(StudentClassRoomConfig.getInstance().isStuSyncStatus());
    }

    /** The device's media player reports the picture size once prepared (Robolectric's does not). */
    private static void videoSizeKnown(Object screen) throws Exception {
        MediaPlayer media = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(screen, "mPlayerController"), "mPlayer"), "mediaPlayer");
        MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(media, "mOnVideoSizeChangedListener");
        size.onVideoSizeChanged(media, 1280, 720);
        idle(100);
    }

    private File lesson() throws Exception {
        File lesson = tmp.newFile("lesson.mp4");
        Files.write(lesson.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return lesson;
    }

    @Test
    public void recordedClassPlaysAndPausesWithTheTeacher() throws Exception {
        File lesson = lesson();
        DeskTop desk = Robolectric.buildActivity(DeskTop.class).setup().get();
        Intent open = startSync(desk, "{\"synType\":11,\"taskId\":\"play-t1\",\"sourceId\":\"s1\",\"desktopId\":\"d1\","
                + "\"classroomId\":\"c1\",\"userId\":2001,\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0,\"path\":\"" + lesson.getPath() + "\"}");
        assertEquals(SynStuPlayerActivity.class.getName(), open.getComponent().getClassName());
        SynStuPlayerActivity player = Robolectric.buildActivity(SynStuPlayerActivity.class, open).setup().get();
        idle(500);
        videoSizeKnown(player);
        assertEquals(1, server.requests("/api/v1/student/1001/classrooms/c1/desktops/d1/tasks/play-t1/cwp_mark_points").size());

        SeekBar progress = player.findViewById(R.id.seek_bar);
        receive(600, "wangwz_tag", "{\"status\":4,\"currentProgress\":1000}"); // the teacher plays from 1 s
        idle(1500);
        assertEquals(60000, progress.getMax());
        assertTrue(progress.getProgress() > 1000);
        receive(600, "wangwz_tag", "{\"status\":3,\"currentProgress\":5000}"); // and stops at 5 s
        idle(500);
        assertEquals(5000, progress.getProgress());
    }

    @Test
    public void guideVideoOpensPausedAndPlaysOnTap() throws Exception {
        // StudentDeskTopActivity.enterStuPreviewRecordActivity with the downloaded video resource
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuPreviewRecordActivity.class)
                .putExtra("taskId", "guide-t1").putExtra("taskType", 1)
                .putExtra("path", lesson().getPath()).putExtra("sourceId", "s2");
        StuPreviewRecordActivity preview = Robolectric.buildActivity(StuPreviewRecordActivity.class, intent).setup().get();
        idle(300);
        videoSizeKnown(preview);
        SeekBar progress = preview.findViewById(R.id.seek_bar);
        assertEquals(60000, progress.getMax());
        idle(1000);
        assertEquals(0, progress.getProgress());

        preview.findViewById(R.id.pause_start_iv).performClick();
        idle(1500);
        assertTrue(progress.getProgress() > 0);
    }
}
