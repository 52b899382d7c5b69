/*
 * Runs the student's side of synchronous classes under Robolectric, with a paused looper, against
 * a StandInServer. receive delivers a socket message by storing its framed text in CacheHelper and
 * running HandleSocketMsgService on the key. startSync adds the hop through the DeskTop activity
 * and RecoverSyncIntentService, and returns the screen the app asked to start. Screens come from
 * open, which records their controllers so tearDown can shut them down newest first before closing
 * the socket and the server. Time advances only through idle, and runServices runs whatever
 * services the handlers started.
 */
package com.xh.synchronous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.socketmsg.SocketSendMsgIntentService;
import com.xh.comm.material.weiget.StudentMaterialTaskButton;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.base.BaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.synchronous.ui.impl.SynChoiceAnswerFragment;
import com.xh.synchronous.ui.impl.SynCompletionCheckFragment2;
import com.xh.synchronous.ui.impl.SynCompletionSingleStuCheckFragment;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.synchronous.ui.impl.stu.SynStuChoiceDetailAnswerFragment;
import com.xh.synchronous.ui.impl.stu.SynStuCompletionDetailFragment;
import com.xh.synchronous.weiget.MaterialSynTaskView;
import com.xh.synchronous.ui.impl.stu.SynStuImageFragment;
import com.xh.stusynplayer.stu.ui.StuPreviewRecordActivity;
import com.xh.stusynplayer.stu.ui.SynStuPlayerActivity;
import com.xh.synchronous.weiget.SynImagePagerViewGroup;
import com.xh.synchronous.weiget.SynSimpleKeyboardItemGroup;
import com.xh.sync_module.R;
import com.xh.tea.intentservice.StoreStokesIntentService;
import com.xh.moduleconfig.studentlist.StudentListModuleManager;
import com.xh.moduleconfig.synchronous.SynchronousModuleManager;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.ws.sockethelper.StudentWebSocketHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.ClassroomRelay;
import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The teacher starts a synchronous class: the socket message (type 102) goes through the real
 * handler chain, the desktop's call opens the sync screen through SynEnterManager and
 * RecoverSyncIntentService, and the screen shows the student's answer pages from the school server,
 * turns to the page the teacher shows and draws the teacher's strokes on it (on a typed answer, on
 * the row the teacher marks; on a choice or fill-in sheet, over its rows). A recorded class
 * (synType 11) opens the sync player, which plays and pauses as the teacher's player does; the
 * guide video opens paused and plays when the student taps play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SynchronousClassTest {
    /**
     * serveWith replaces this server when a test needs edited data, so tearDown always stops the
     * current one.
     */
    private StandInServer server;
    /**
     * Controllers of the screens built by open, newest first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Holds the lesson video files that the video tests write. The failure tests point at paths
     * inside it that are never created.
     */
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
            // Only the sync-start tag is handled, and its data is cast to SynchronousBean without
            // a check.
            if ("action_code_teacher_start_syn_activity".equals(tag)) {
                SynchronousModuleManager.getInstance().student2SynActivity((SynchronousBean) data);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Only the HTTP base URL is overridden here. The reconnect test connects the student's
        // socket itself.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // the classroom the student entered (the desktop sets these)
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        // These ids appear in the request paths asserted below: student 1001, teacher 2001,
        // classroom c1 and desktop d1.
        config.setStudentId(1001);
        config.setTeacherId(2001);
        config.setClassRoomId("c1");
        config.setCurrentClassRoomDeskTopId("d1");
        config.setIsFormalClass(false);
        // Marks the class as in progress. The repeat test later switches this to END_UP_CLASS to
        // check that a sync is then refused.
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.UP_CLASS);
    }

    /** Opens a screen; the test's screens are closed after it, so none keeps listening. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Inserting at the front makes tearDown close the newest screen first.
        opened.add(0, screen);
        return screen.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        // Advances the paused main looper 50 ms at a time. The 10 ms real sleep per step lets
        // background work, such as HTTP calls to the local server, finish and post back. The time
        // is rounded up to a multiple of 50: idle(120) runs three steps and idle(0) runs none.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** A classroom message as the socket helper hands it to the message service. */
    private static void receive(int type, String tag, String data) {
        // Frames the message as cmd 3 with the message under smsg. Escaping data's quotes and
        // parsing the result as a JSON string turns data into a string literal. For example,
        // {"i":1} is embedded as "{\"i\":1}", so the handler receives data as a string.
        String text = "{\"cmd\":3,\"smsg\":{\"type\":" + type + ",\"createTag\":\"" + tag + "\",\"data\":"
                + com.google.gson.JsonParser.parseString("\"" + data.replace("\"", "\\\"") + "\"") + "}}";
        // Only the key travels in the intent; the text waits in CacheHelper's memory under that
        // key.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, text);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandleSocketMsgService.class)
                .putExtra("key", key).putExtra("isStudent", true);
        // Runs the handler synchronously on the test thread.
        Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
    }

    /** The teacher's sync start through the handler, the desktop and RecoverSyncIntentService. */
    private Intent startSync(Activity top, String bean) throws Exception {
        // Type 102 with tag wangwz_tag is the teacher's sync start, and the bean is its data.
        receive(102, "wangwz_tag", bean);
        // Lets the handler's posts reach DeskTop.onMsgEvent, which leads to
        // RecoverSyncIntentService being started.
        idle(100);
        Intent toService;
        // The empty loop body is intended, because the condition does the work. Other started
        // services are taken off the queue and dropped unrun until the recover action turns up.
        while ((toService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !RecoverSyncIntentService.RECOVER_SYNC_ACTION.equals(toService.getAction())) {
        }
        // Fails the test if the start never reached RecoverSyncIntentService.
        assertNotNull(toService);
        Robolectric.buildIntentService(RecoverSyncIntentService.class, toService).create().handleIntent();
        idle(100);
        // Returns the activity the given top screen was asked to start, or null if it started
        // none. The repeat test relies on that null.
        return shadowOf(top).getNextStartedActivity();
    }

    @Test
    public void teacherStartsSyncAndTheStudentSeesTheAnswerPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeskTop desk = open(DeskTop.class, null);

        // A type 8 sync of student 1001's answer to simple-t1. The teacher's drawing area is 1600
        // by 900 at scale 1.0.
        Intent open = startSync(desk, "{\"synType\":8,\"taskId\":\"simple-t1\",\"desktopId\":\"d1\",\"classroomId\":\"c1\","
                + "\"stuId\":1001,\"stuName\":\"小明\",\"userId\":2001,\"roomId\":\"r1\",\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0}");
        assertEquals(SynStuActivity.class.getName(), open.getComponent().getClassName());
        SynStuActivity sync = open(SynStuActivity.class, open);
        // Gives the answer request and the two pages 1.5 s of looper time to load.
        idle(1500);
        // the student's answer (two pages) from the school server
        assertEquals(1, server.requests("/api/v3/teachers/2001/classrooms/c1/desktops/d1/question/tasks/simple-t1/answers/detail/students/1001").size());
        SynStuImageFragment page = (SynStuImageFragment) sync.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        ViewPager pager = page.getView().findViewById(R.id.vp_synchronous_simple_correct_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(sync.findViewById(R.id.tvAsk).isShown()); // the head bar's ask button is the teacher's (showAsk)

        // the teacher turns to the second page, then writes on it
        receive(289, "simple_tea", "{\"taskId\":\"simple-t1\",\"i\":1}");
        idle(200);
        assertEquals(1, pager.getCurrentItem());
        // Type 113 carries the teacher's strokes in mMas: here, the three points of one stroke at
        // (20,20), (60,40) and (100,60), with colour -65536 and size 3.
        receive(113, "wangwz_tag", "{\"taskId\":\"simple-t1\",\"mMas\":[{\"e\":0,\"x\":20,\"y\":20,\"c\":-65536,\"s\":3},"
                + "{\"e\":2,\"x\":60,\"y\":40,\"c\":-65536,\"s\":3},{\"e\":1,\"x\":100,\"y\":60,\"c\":-65536,\"s\":3}]}");
        idle(100);
        Intent strokes;
        // The strokes reach the page through StoreStokesIntentService. It is found by its
        // receive-data action, and the other services before it are dropped.
        while ((strokes = shadowOf(app).getNextStartedService()) != null
                && !"com.xh.business_module.action.action_receive_data".equals(strokes.getAction())) {
        }
        Robolectric.buildIntentService(StoreStokesIntentService.class, strokes).create().handleIntent();
        idle(200);
        SynImagePagerViewGroup second = (SynImagePagerViewGroup) pager.getChildAt(1);
        // the whole stroke, its three points
        assertTrue(second.getHandWritingView().getStrokes().contains("20,20,0.0;60,40,0.0;100,60,0.0"));
        assertNotNull(second.getHandWritingView().getBitmap()); // drawn over the page (a pad with no surface draws nothing)
    }

    @Test
    public void aRepeatOfTheOpenSyncAndASyncAfterClassEndOpenNothing() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        String bean = "{\"synType\":8,\"taskId\":\"simple-t1\",\"desktopId\":\"d1\",\"classroomId\":\"c1\",\"stuId\":1001,"
                + "\"userId\":2001,\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0}";
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, bean));
        idle(300);
        // the teacher's start arrives again after a reconnect: the open screen stays as it is
        assertNull(startSync(sync, bean));
        assertFalse(sync.isFinishing());

        // Once the class has ended, a start for another task also opens nothing and leaves the
        // student's sync status off.
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.END_UP_CLASS);
        assertNull(startSync(sync, bean.replace("simple-t1", "simple-t2")));
        assertFalse(StudentClassRoomConfig.getInstance().isStuSyncStatus());
    }

    private static void videoSizeKnown(Object screen) throws Exception {
        TeacherSocket.videoSizeKnown(screen);
        idle(100);
    }

    private File lesson() throws Exception {
        // The lesson file holds only eight bytes. Every ShadowMediaPlayer source is given a 60000
        // ms duration with no preparation delay, which is why both seek bars below reach a max of
        // 60000.
        File lesson = tmp.newFile("lesson.mp4");
        Files.write(lesson.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return lesson;
    }

    @Test
    public void recordedClassPlaysAndPausesWithTheTeacher() throws Exception {
        File lesson = lesson();
        DeskTop desk = open(DeskTop.class, null);
        // synType 11 is a recorded class, and path points at the lesson file written above.
        Intent open = startSync(desk, "{\"synType\":11,\"taskId\":\"play-t1\",\"sourceId\":\"s1\",\"desktopId\":\"d1\","
                + "\"classroomId\":\"c1\",\"userId\":2001,\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0,\"path\":\"" + lesson.getPath() + "\"}");
        assertEquals(SynStuPlayerActivity.class.getName(), open.getComponent().getClassName());
        SynStuPlayerActivity player = open(SynStuPlayerActivity.class, open);
        idle(500);
        videoSizeKnown(player);
        // Opening the player fetches the task's mark points exactly once.
        assertEquals(1, server.requests("/api/v1/student/1001/classrooms/c1/desktops/d1/tasks/play-t1/cwp_mark_points").size());

        SeekBar progress = player.findViewById(R.id.seek_bar);
        receive(600, "wangwz_tag", "{\"status\":4,\"currentProgress\":1000}"); // the teacher plays from 1 s
        idle(1500);
        assertEquals(60000, progress.getMax());
        // Progress above 1000 shows that playback kept going past the teacher's position during
        // the 1.5 s idle.
        assertTrue(progress.getProgress() > 1000);
        receive(600, "wangwz_tag", "{\"status\":3,\"currentProgress\":5000}"); // and stops at 5 s
        idle(500);
        // After the stop, progress is set to exactly the teacher's 5000 ms.
        assertEquals(5000, progress.getProgress());
    }

    @Test
    public void guideVideoOpensPausedAndPlaysOnTap() throws Exception {
        // StudentDeskTopActivity.enterStuPreviewRecordActivity with the downloaded video resource
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuPreviewRecordActivity.class)
                .putExtra("taskId", "guide-t1").putExtra("taskType", 1)
                .putExtra("path", lesson().getPath()).putExtra("sourceId", "s2");
        StuPreviewRecordActivity preview = open(StuPreviewRecordActivity.class, intent);
        idle(300);
        videoSizeKnown(preview);
        SeekBar progress = preview.findViewById(R.id.seek_bar);
        assertEquals(60000, progress.getMax());
        idle(1000);
        // No play was sent, so progress is still 0 after a further second.
        assertEquals(0, progress.getProgress());

        preview.findViewById(R.id.pause_start_iv).performClick();
        idle(1500);
        assertTrue(progress.getProgress() > 0);
    }

    @Test
    public void aRecordedClassVideoThatCannotPlayOffersToLeave() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        open(SynStuPlayerActivity.class, startSync(desk, "{\"synType\":11,\"taskId\":\"play-t1\",\"sourceId\":\"s1\",\"desktopId\":\"d1\","
                + "\"classroomId\":\"c1\",\"userId\":2001,\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0,\"path\":\"" + tmp.getRoot() + "/missing.mp4\"}"));
        idle(500);
        // Passes if any shown dialog has a tvKown view with the failure text. Other dialogs are
        // ignored.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.tvKown) != null
                && "视频播放失败!".contentEquals(((TextView) dialog.findViewById(R.id.tvKown)).getText())));
    }

    @Test
    public void aGuideVideoThatCannotPlayOffersToLeave() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuPreviewRecordActivity.class)
                .putExtra("taskId", "guide-t1").putExtra("taskType", 1)
                .putExtra("path", tmp.getRoot() + "/missing.mp4").putExtra("sourceId", "s2");
        StuPreviewRecordActivity preview = open(StuPreviewRecordActivity.class, intent);
        idle(300);
        // The failure is shown both as a toast and as a dialog.
        assertEquals("视频播放失败！", ShadowToast.getTextOfLatestToast());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // Confirming the dialog finishes the preview screen.
        failed.findViewById(R.id.tvConfirm).performClick();
        assertTrue(preview.isFinishing());
    }

    /** Runs the services the app started: message handling, sending, sync entry and strokes. */
    private static void runServices() {
        Intent intent;
        // Drains the started-service queue in order and runs each of the four known services by
        // its action; any other intent is dropped. Unlike the loops in startSync, it runs every
        // match instead of one chosen service.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (RecoverSyncIntentService.RECOVER_SYNC_ACTION.equals(intent.getAction())) {
                Robolectric.buildIntentService(RecoverSyncIntentService.class, intent).create().handleIntent();
            } else if ("dohandel_all_msg_intentservice_action".equals(intent.getAction())) {
                Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
            } else if ("socket_send_msg_action".equals(intent.getAction())) {
                Robolectric.buildIntentService(SocketSendMsgIntentService.class, intent).create().handleIntent();
            } else if ("com.xh.business_module.action.action_receive_data".equals(intent.getAction())) {
                Robolectric.buildIntentService(StoreStokesIntentService.class, intent).create().handleIntent();
            }
        }
    }

    private static String syncBean(int synType, String taskId, int stuId) {
        // Bean for classroom c1, desktop d1 and teacher 2001, with a 1024 by 704 drawing area at
        // scale 1.0 and 40 students. The class tests pass stuId 0, and the single-student and
        // typed-answer tests pass a student's id.
        return "{\"synType\":" + synType + ",\"taskId\":\"" + taskId + "\",\"desktopId\":\"d1\",\"classroomId\":\"c1\",\"stuId\":"
                + stuId + ",\"stuName\":\"小刚\",\"userId\":2001,\"stuTotalCount\":40,\"teaAreaWidth\":1024,\"teaAreaHeight\":704,\"teaScaleSize\":1.0}";
    }

    /** The text a view shows: its own, or that of the text views inside it. */
    private static String shownText(View view) {
        // A TextView gives its own text. A ViewGroup is searched depth first and its texts are
        // joined with no separator. Any other view gives empty text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            text.append(shownText(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static int rows(Fragment screen, int listId) {
        // Counts only the adapter's data rows, so any header views are left out.
        RecyclerView list = screen.getView().findViewById(listId);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The teacher writes on the sheet of the task (113): its strokes are drawn on the sheet's pad. */
    private static void teacherWritesOn(Fragment sheet, String taskId) throws InterruptedException {
        receive(113, "wangwz_tag", "{\"taskId\":\"" + taskId + "\",\"mMas\":[{\"e\":0,\"x\":20,\"y\":20,\"c\":-65536,\"s\":3},"
                + "{\"e\":2,\"x\":60,\"y\":40,\"c\":-65536,\"s\":3},{\"e\":1,\"x\":100,\"y\":60,\"c\":-65536,\"s\":3}]}");
        idle(100);
        // The strokes reach the pad through services started by the handler, which are run here.
        runServices();
        idle(200);
        SyncHandWritingView pad = sheet.getView().findViewById(R.id.syn_hand_writing_view);
        assertFalse(pad.getStrokes().isEmpty());
        assertNotNull(pad.getBitmap()); // drawn over the sheet (a pad with no surface draws nothing)
    }

    @Test
    public void classChoiceSyncShowsTheSheetAndTheTeachersOptionDetail() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        // Type 2 with stuId 0 syncs the whole class's choice sheet for choice-t1, loaded from the
        // teacher's task-detail path.
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(2, "choice-t1", 0)));
        idle(1500);
        assertEquals(1, server.requests("/api/v3/teachers/2001/classrooms/c1/desktops/d1/tasks/choice-t1/detail").size());
        Fragment sheet = sync.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        assertTrue(sheet instanceof SynChoiceAnswerFragment);
        // Two question rows come from the served task detail.
        assertEquals(2, rows(sheet, R.id.choice_teacher_arrange_topic_rv));
        teacherWritesOn(sheet, "choice-t1");

        // the teacher opens question 1's detail and sends who chose what
        receive(3001, "wangwz_tag", "{\"topicIndex\":1,\"topicSize\":2}");
        idle(300);
        Fragment detail = sync.getSupportFragmentManager().findFragmentByTag("synChoiceDetail");
        assertTrue(detail instanceof SynStuChoiceDetailAnswerFragment);
        assertTrue(sheet.isHidden());
        assertEquals(View.VISIBLE, sync.findViewById(R.id.syn_detail_ft).getVisibility());
        assertEquals("第1题", ((TextView) detail.getView().findViewById(R.id.number_tv)).getText().toString());
        // 3002 fills the open detail: 38 answered and 2 not, two options, and two names for the
        // name list.
        receive(3002, "wangwz_tag", "{\"choiceDetailAnswerData\":{\"completeNumber\":38,\"uncompleteNumber\":2,\"options\":["
                + "{\"index\":0,\"content\":\"A\",\"number\":30,\"status\":2},{\"index\":1,\"content\":\"B\",\"number\":8,\"status\":0}]},"
                + "\"choiceStudentNameDataBean\":{\"content\":[\"小明\",\"小红\"],\"first\":true,\"last\":true}}");
        idle(300);
        assertEquals("已答38人，未答2人", ((TextView) detail.getView().findViewById(R.id.count_tv)).getText().toString());
        assertEquals(2, rows(detail, R.id.name_recycler));

        // and closes it: the sheet is back
        receive(3003, "wangwz_tag", "");
        idle(300);
        assertNull(sync.getSupportFragmentManager().findFragmentByTag("synChoiceDetail"));
        assertFalse(sheet.isHidden());
        assertEquals(View.GONE, sync.findViewById(R.id.syn_detail_ft).getVisibility());
    }

    @Test
    public void classCompletionSyncShowsTheBlanksAndTheTeachersBlankDetail() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        // the teacher syncs from a desktop and classroom other than the student's own (d1, c1)
        String fromTeacher = syncBean(5, "completion-t1", 0).replace("\"d1\"", "\"d2\"").replace("\"c1\"", "\"c2\"");
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, fromTeacher));
        idle(1500);
        assertEquals(1, server.requests("/api/v3/teachers/2001/classrooms/c2/desktops/d2/tasks/completion-t1/detail").size());
        Fragment sheet = sync.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        assertTrue(sheet instanceof SynCompletionCheckFragment2);
        assertEquals(2, rows(sheet, R.id.completion_teacher_arrange_topic_check_rv));
        teacherWritesOn(sheet, "completion-t1");

        // 4001 opens the detail for topicIndex 1 with the right answers of two blanks. Here
        // topicIndex 1 is titled 第2题, whereas the choice detail titles topicIndex 1 as 第1题.
        receive(4001, "wangwz_tag", "{\"topicIndex\":1,\"topicSize\":2,\"blanks\":[{\"rightAnswer\":[\"5\"],\"index\":1},{\"rightAnswer\":[\"7\"],\"index\":2}]}");
        idle(300);
        Fragment detail = sync.getSupportFragmentManager().findFragmentByTag("synCompletionDetail");
        assertTrue(detail instanceof SynStuCompletionDetailFragment);
        assertTrue(sheet.isHidden());
        assertEquals("第2题", ((TextView) detail.getView().findViewById(R.id.txt_title)).getText().toString());
        // 4002 carries the counts that the subheading shows: 38 answered and 2 not.
        receive(4002, "wangwz_tag", "{\"type\":1,\"tagPosition\":0,\"pageData\":{\"rightStuPage\":0},\"completionTopicDetailBean\":"
                + "{\"completeNumber\":38,\"uncompleteNumber\":2,\"rightNumber\":20,\"wrongNumber\":18,\"rightAnswer\":[\"7\"],"
                + "\"stuNamePage\":{\"content\":[\"小明\",\"小红\"]}}}");
        idle(300);
        assertEquals("已答38人 未答2人", ((TextView) detail.getView().findViewById(R.id.txt_subhead)).getText().toString());

        // 4003 removes the detail and shows the sheet again.
        receive(4003, "wangwz_tag", "");
        idle(300);
        assertNull(sync.getSupportFragmentManager().findFragmentByTag("synCompletionDetail"));
        assertFalse(sheet.isHidden());
    }

    @Test
    public void singleStudentSyncShowsThatStudentsAnswersAndScore() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        // Type 4 with stuId 1005 loads that one student's choice answers from the students path
        // instead of the teachers path.
        SynStuActivity choice = open(SynStuActivity.class, startSync(desk, syncBean(4, "choice-t2", 1005)));
        idle(1500);
        assertEquals(1, server.requests("/api/v3/students/1005/classrooms/c1/desktops/d1/tasks/choice-t2/detail").size());
        Fragment sheet = choice.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        assertTrue(sheet instanceof SynChoiceAnswerFragment);
        RecyclerView list = sheet.getView().findViewById(R.id.choice_teacher_arrange_topic_rv);
        BaseQuickAdapter<?, ?> answers = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(1, answers.getData().size());
        assertEquals(1, answers.getHeaderLayoutCount());
        assertEquals("得分：8", shownText(sheet.getView().findViewById(R.id.choice_student_topic_score_tv)));

        // the teacher moves on to the same student's fill-in sheet
        SynStuActivity completion = open(SynStuActivity.class, startSync(choice, syncBean(6, "completion-t2", 1005)));
        idle(1500);
        assertEquals(1, server.requests("/api/v3/students/1005/classrooms/c1/desktops/d1/tasks/completion-t2/detail").size());
        sheet = completion.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        assertTrue(sheet instanceof SynCompletionSingleStuCheckFragment);
        list = sheet.getView().findViewById(R.id.completion_check_rv);
        answers = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(2, answers.getData().size());
        assertEquals(1, answers.getHeaderLayoutCount());
        assertEquals("得分：6", shownText(sheet.getView().findViewById(R.id.choice_student_topic_score_tv)));
        teacherWritesOn(sheet, "completion-t2");
    }

    @Test
    public void theTaskMaterialOpensClosesAndTakesStrokesWithTheTeacher() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(2, "choice-t1", 0)));
        idle(1500);
        android.view.ViewGroup head = sync.findViewById(R.id.study_task_head_frame);
        // The material view is taken as the last child of the head frame.
        MaterialSynTaskView material = (MaterialSynTaskView) head.getChildAt(head.getChildCount() - 1);
        assertEquals("阅读材料：小明有3个苹果，又买了2个。", ((TextView) material.findViewById(R.id.syn_material_word_tv)).getText().toString());
        // Height 0 means the material starts out collapsed.
        assertEquals(0, material.getLayoutParams().height);

        // 117 with io true opens the material: the head bar's material button becomes checked and
        // the view gets a height above zero.
        receive(117, "wangwz_tag", "{\"code\":1,\"taskId\":\"choice-t1\",\"mt\":1,\"sh\":300,\"io\":true}");
        idle(600);
        StudentMaterialTaskButton button = findButton(sync.getSynHeadBar());
        assertTrue(button.isChecked());
        assertTrue(material.getLayoutParams().height > 0);
        // the teacher writes on the material
        receive(113, "wangwz_tag", "{\"taskId\":\"choice-t1\",\"isSynMaterial\":true,\"mMas\":[{\"e\":0,\"x\":20,\"y\":20,\"c\":-65536,\"s\":3},"
                + "{\"e\":2,\"x\":60,\"y\":40,\"c\":-65536,\"s\":3},{\"e\":1,\"x\":100,\"y\":60,\"c\":-65536,\"s\":3}]}");
        idle(100);
        runServices();
        idle(200);
        SyncHandWritingView onMaterial = material.findViewById(R.id.syn_material_word_hand_writing_view);
        assertFalse(onMaterial.getStrokes().isEmpty());
        // The same message with io false closes the material again, back to height 0 and an
        // unchecked button.
        receive(117, "wangwz_tag", "{\"code\":1,\"taskId\":\"choice-t1\",\"mt\":1,\"sh\":300,\"io\":false}");
        idle(600);
        assertFalse(button.isChecked());
        assertEquals(0, material.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi") // the start's screen (tools.launcher.LaunchApp)
    public void aTypedAnswerIsListedAndTakesTheTeachersMarks() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(10, "simple-t1", 1001)));
        idle(1500);
        // the student's two typed answers (simple-single-answer.json), one under the other
        android.view.ViewGroup answers = sync.findViewById(R.id.ll_syn_keyboard_simple_topic);
        // The two typed answers are laid out as two rows. The second row must start at or below
        // the first row's bottom, so they do not overlap.
        assertEquals(2, answers.getChildCount());
        SynSimpleKeyboardItemGroup second = (SynSimpleKeyboardItemGroup) answers.getChildAt(1);
        assertTrue(second.getTop() >= answers.getChildAt(0).getBottom());
        // the teacher marks the second one
        receive(113, "wangwz_tag", "{\"taskId\":\"simple-t1\",\"index\":1,\"mMas\":[{\"e\":0,\"x\":20,\"y\":20,\"c\":-65536,\"s\":3},"
                + "{\"e\":2,\"x\":60,\"y\":40,\"c\":-65536,\"s\":3},{\"e\":1,\"x\":100,\"y\":60,\"c\":-65536,\"s\":3}]}");
        idle(100);
        runServices();
        idle(200);
        assertTrue(second.getHandWritingDrawView().getStrokes().contains("20,20,0.0;60,40,0.0;100,60,0.0"));
        assertNotNull(second.getHandWritingDrawView().getBitmap()); // drawn over the row (a pad with no surface draws nothing)
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi") // the start's screen (tools.launcher.LaunchApp)
    public void afterTheTeachersUnlockThePenToolsAreInSightAndTakeAFingersTap() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(8, "simple-t1", 1001)));
        idle(1500);
        View bar = sync.getSynHeadBar();
        View lock = bar.findViewById(R.id.ivLock);
        assertTrue(lock.isShown() && lock.isSelected()); // the lock shows it is locked
        assertFalse(bar.findViewById(R.id.llAnswer).isShown()); // no answer card on a question sync
        // Type 1100 from default_tag with data 0 unlocks the pen.
        receive(1100, "default_tag", "0"); // the teacher unlocks
        idle(300);
        assertFalse(lock.isSelected());
        View root = sync.getWindow().getDecorView();
        // Each of the three pen tools must be fully in sight after the unlock, and a finger tap
        // dispatched through the decor view must select it.
        for (int id : new int[]{R.id.btn_hand_writing_tool_view_rubber, R.id.btn_hand_writing_tool_view_line_type, R.id.btn_hand_writing_tool_view_graph}) {
            View tool = bar.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false for a view that is not on screen. A visible
            // height smaller than the view's own height means the view is clipped.
            assertTrue(tool.getGlobalVisibleRect(shown) && shown.height() == tool.getHeight());
            TeacherSocket.fingerTap(root, tool);
            idle(100);
            assertTrue(tool.isSelected());
        }
    }

    private static StudentMaterialTaskButton findButton(android.view.ViewGroup bar) {
        // Searches the bar's direct children from the last one back, returns the first material
        // button found, and fails the test if there is none.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            if (bar.getChildAt(i) instanceof StudentMaterialTaskButton) {
                return (StudentMaterialTaskButton) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no material button");
    }

    @Test
    public void afterAReconnectTheStudentAsksForTheTeachersPageAndGetsIt() throws Exception {
        // Student 1001's socket is connected to the relay before the screen opens, so the relay
        // has a connection to drop later.
        TeacherSocket.connectStudent(server, 1001);
        DeskTop desk = open(DeskTop.class, null);
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(8, "simple-t1", 1001)));
        idle(1500);
        ClassroomRelay relay = server.relay();
        // Counts the 109 messages already received, so only those sent after the drop are checked.
        int asked = relay.received(109).size();

        relay.drop("1001"); // the classroom connection breaks, the student is told and reconnects
        TeacherSocket.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Runs services until a new 109 message from the student reaches the relay. Its data must
        // name simple-t1.
        TeacherSocket.waitUntil(() -> {
            runServices();
            return relay.received(109).size() > asked;
        });
        assertTrue(relay.received(109).get(asked).socketMessage().get("data").getAsString().contains("simple-t1"));

        // the teacher answers with its page: the student is back on it, the waiting ends
        relay.sendToUser("1001", "{\"type\":289,\"createTag\":\"simple_tea\",\"data\":{\"taskId\":\"simple-t1\",\"i\":1}}");
        SynStuImageFragment page = (SynStuImageFragment) sync.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        ViewPager pager = page.getView().findViewById(R.id.vp_synchronous_simple_correct_pager);
        TeacherSocket.waitUntil(() -> {
            runServices();
            return pager.getCurrentItem() == 1;
        });
        assertEquals(1, pager.getCurrentItem());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The screen survives 16 s of looper time, which is longer than the point at which the
        // next test sees the sync close.
        idle(16000);
        assertFalse(sync.isFinishing());
    }

    @Test
    public void withoutTheTeachersPageTheSyncClosesAfterTheWait() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(8, "simple-t1", 1001)));
        idle(500);
        // the connection breaks (what StudentWebSocketHelper reports) and comes back, the teacher never answers
        ContextMessage.sendMsg("update_student_noconnection_status", false);
        idle(100);
        ContextMessage.sendMsg("update_student_connect_status", true);
        // The screen is still open 14 s after the reconnect and closed 1.5 s later, so the wait
        // ends between 14 and 15.5 s.
        idle(14000);
        assertFalse(sync.isFinishing());
        idle(1500);
        assertTrue(sync.isFinishing());
    }

    /** Serves a copy of the stand-in data with one file edited (a case's own input). */
    private void serveWith(String file, java.util.function.UnaryOperator<String> edit) throws Exception {
        // Starts a new server on the edited copy of the data. The URL override is then written
        // again, because it must name the new server's base URL. Call this before opening any
        // screen, so that their requests reach the new server.
        File data = TeacherSocket.dataWith(file, edit);
        server.stop();
        server = new StandInServer(data).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
    }

    @Test
    public void theBlankDetailShowsTheRightAnswerOfTheTeachersFirstResult() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(5, "completion-t1", 0)));
        idle(1500);
        receive(4001, "wangwz_tag", "{\"topicIndex\":1,\"topicSize\":2,\"blanks\":[{\"rightAnswer\":[\"5\"],\"index\":1},{\"rightAnswer\":[\"7\"],\"index\":2}]}");
        idle(300);
        Fragment detail = sync.getSupportFragmentManager().findFragmentByTag("synCompletionDetail");
        receive(4002, "wangwz_tag", "{\"type\":1,\"tagPosition\":-1,\"pageData\":{\"rightStuPage\":0},\"completionTopicDetailBean\":"
                + "{\"completeNumber\":38,\"uncompleteNumber\":2,\"rightNumber\":20,\"wrongNumber\":18,\"rightAnswer\":[\"7\"],"
                + "\"stuNamePage\":{\"content\":[\"小明\",\"小红\"]}}}");
        idle(300);
        android.view.ViewGroup rightAnswers = detail.getView().findViewById(R.id.tagFlowLayout_right);
        assertEquals(1, rightAnswers.getChildCount()); // the blank's right answer "7"
        assertEquals("7", shownText(rightAnswers.getChildAt(0)));
    }

    @Test
    public void aStudentWhoJoinsTheBlankDetailLateSeesTheRightAnswers() throws Exception {
        DeskTop desk = open(DeskTop.class, null);
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(5, "completion-t1", 0)));
        idle(1500);
        receive(4001, "wangwz_tag", "{\"topicIndex\":1,\"topicSize\":2,\"blanks\":[{\"rightAnswer\":[\"5\"],\"index\":1},{\"rightAnswer\":[\"7\"],\"index\":2}]}");
        idle(300);
        Fragment detail = sync.getSupportFragmentManager().findFragmentByTag("synCompletionDetail");
        // the teacher's whole detail state, sent to a student who comes in (4008)
        receive(4008, "wangwz_tag", "{\"openType\":1,\"tagPosition\":-1,\"topicIndex\":1,\"topicSize\":2,"
                + "\"rightStuNumber\":\"正确20人\",\"wrongStuNumber\":\"错误18人\",\"pageData\":{\"rightStuPage\":0},"
                + "\"rightAnswers\":[\"7\"],\"rightAnswerStuName\":[\"小明\",\"小红\"],\"wrongAnswers\":[\"6\"],"
                + "\"wrongAnswersStuName\":[\"小刚\"],\"unFilledAnswerStuName\":[],\"expandState\":\"expandRight\"}");
        idle(300);
        android.view.ViewGroup rightAnswers = detail.getView().findViewById(R.id.tagFlowLayout_right);
        assertEquals(1, rightAnswers.getChildCount());
        assertEquals("7", shownText(rightAnswers.getChildAt(0)));
    }

    @Test
    public void theTeachersStrokesGoToTheShownPageWhenTheAnswersAreNumberedFromOne() throws Exception {
        // the same two-page answer, its pages numbered 1 and 2
        serveWith("simple-scored-answer.json", data -> data
                .replace("\"index\": 1,", "\"index\": 2,").replace("\"index\": 0,", "\"index\": 1,"));
        DeskTop desk = open(DeskTop.class, null);
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(8, "simple-t1", 1001)));
        idle(1500);
        SynStuImageFragment page = (SynStuImageFragment) sync.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        ViewPager pager = page.getView().findViewById(R.id.vp_synchronous_simple_correct_pager);
        assertEquals(2, pager.getAdapter().getCount());
        receive(289, "simple_tea", "{\"taskId\":\"simple-t1\",\"i\":1}");
        idle(200);
        assertEquals(1, pager.getCurrentItem());
        receive(113, "wangwz_tag", "{\"taskId\":\"simple-t1\",\"mMas\":[{\"e\":0,\"x\":20,\"y\":20,\"c\":-65536,\"s\":3},"
                + "{\"e\":2,\"x\":60,\"y\":40,\"c\":-65536,\"s\":3},{\"e\":1,\"x\":100,\"y\":60,\"c\":-65536,\"s\":3}]}");
        idle(100);
        runServices();
        idle(200);
        SynImagePagerViewGroup first = (SynImagePagerViewGroup) pager.getChildAt(0);
        SynImagePagerViewGroup second = (SynImagePagerViewGroup) pager.getChildAt(1);
        assertEquals(2, second.getIndex()); // the shown page (position 1) holds answer 2
        assertFalse(second.getHandWritingView().getStrokes().isEmpty());
        // The first page has no strokes, so the teacher's strokes went to the shown position
        // rather than to a page chosen by its index value.
        assertTrue(first.getHandWritingView().getStrokes().isEmpty());
    }

    @Test
    public void aHandwrittenAnswerWithNoAnswerEntryShowsEmpty() throws Exception {
        // the student has the answer's slot but no handwriting in it yet
        serveWith("simple-scored-answer.json", data -> data
                .replaceFirst("\"answers\": \\[\\s*\\{\\s*\"textAnswer\": \"3\"\\s*\\}\\s*\\]", "\"answers\": []"));
        DeskTop desk = open(DeskTop.class, null);
        SynStuActivity sync = open(SynStuActivity.class, startSync(desk, syncBean(9, "simple-t1", 1001)));
        idle(1500);
        assertEquals(1, server.requests("/api/v3/teachers/2001/classrooms/c1/desktops/d1/question/tasks/simple-t1/answers/detail/students/1001").size());
        Fragment sheet = sync.getSupportFragmentManager().findFragmentById(R.id.fl_synchronous_activity);
        assertTrue(sheet.isAdded());
        assertFalse(sync.isFinishing());
        // The sheet stays added and the screen stays open, and the handwriting image has no
        // drawable.
        assertNull(((android.widget.ImageView) sheet.getView().findViewById(R.id.iv_syn_handwriting_simple_topic)).getDrawable());
    }
}
