/*
 * Exercises StudentDeskTopActivity against StandInServer under Robolectric with a paused main
 * looper. setUp points the SB201005 override at the server's websocket URL and opens a fresh
 * database. It then launches the desktop with the classroom intent for C1001 and blocks until the
 * list holds 11 tasks and the relay shows the student online, so every test starts from that
 * state. Teacher messages pass through the relay and are handed to HandleSocketMsgService by
 * handleReceived, because started services never run by themselves here. Other helpers tap rows,
 * run download services, drain started activities and services, and open the note book or the sync
 * screens.
 */
package com.xh.studesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.find;
import static tools.classroom.TeacherSocket.waitUntil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fen.afmstu.R;
import com.google.gson.JsonObject;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.player.widget.MakerHandWritingView;
import com.xh.stusynplayer.stu.ui.SynStuPlayerActivity;
import com.xh.business_module.resourcehelper.ResourceDownLoadService;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.comm.weiget.PreviewRelevanceAudioDialog;
import com.xh.pdf.ui.impl.stu.StuPdfActivity;
import com.xh.ppt.ui.impl.stu.StuPptDisplayActivity;
import com.xh.stusynplayer.stu.ui.StuPreviewRecordActivity;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.xh.business_module.schoolmode.stu.schoolmodel.SchoolModelStepManager;
import com.xh.hoverbtnstu.view.btn.ClassTipBtnView;
import com.xh.leaveingmsg.common.LeavingMsgConfig;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.hoverbtnstu.view.btn.DoubtBtnView;
import com.xh.hoverbtnstu.view.btn.EmojiBtnView;
import com.xh.hoverbtnstu.view.btn.ExitBtnView;
import com.xh.hoverbtnstu.view.KeepSizeGroup;
import com.xh.hoverbtnstu.view.btn.HappyBtnView;
import com.xh.hoverbtnstu.view.btn.MessageBtnView;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.classevaluation.stu.ui.StuClassEvaluationActivity;
import com.xh.desk.TopicTxtDetailActivity;
import com.xh.new_wenda.stu.adapter.TotalAskQuestionAdapter;
import com.xh.new_wenda.stu.bean.res.NotePageItemBean;
import com.xh.new_wenda.stu.ui.impl.StuWendaListActivity;
import com.xh.new_wenda.stu.ui.impl.TotalAskQuestionActivity;
import com.xh.newclassrecord.stu.ui.impl.TotalStuClassRecordActivity;
import com.xh.notestu.NoteManager;
import com.xh.notestu.ui.view.EditPopupView;
import com.xh.notestu.ui.view.NoteHandWritingView;
import com.xh.pictureprocess.ui.impl.CropImageActivity;
import com.xh.pictureprocess.ui.impl.TakeCameraActivity;
import com.xh.stu.weiget.FloatingImageView;
import com.xh.hoverbtnstu.view.btn.NoteBtnView;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.simple.stu.ui.impl.SimpleStudentAnswerActivity;
import com.xh.wenda.record.stu.ui.impl.StuTotalQuestionAnswerActivity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.app.BusinessApp;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.XHMicroServer;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The desktop of class C1001 as the home page opens it (classroom intent): it loads the classroom
 * and the task list of its desktop from the stand-in server and logs in to the classroom relay.
 * A recorded lesson the teacher syncs (synType 11), a video or a course package the student lacks,
 * is fetched and plays in the sync player along with the teacher. A locked class (C1002) opens on
 * a force unlock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class) // registers the socket message handlers
@LooperMode(LooperMode.Mode.PAUSED)
public class DeskTopJobsTest {
    /**
     * Request paths the server records; the tests compare their counts before and after a class
     * state change to prove that the desktop re-reads the classroom and its task list.
     */
    private static final String DETAIL = "/api/v4/students/1001/classroom/C1001/single/with/ip";
    private static final String TASKS = "/api/v4/students/1001/classrooms/C1001/desktops/D1001/tasks";
    private StandInServer server;
    private ActivityController<StudentDeskTopActivity> controller;
    private StudentDeskTopActivity desk;
    /**
     * Set only by syncPlayerOn, so tearDown destroys a player activity only in the tests that
     * opened one.
     */
    private ActivityController<SynStuPlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        // Cleared first so that state left by an earlier test, such as a remembered tap, cannot
        // block clicks in this one.
        TeacherSocket.forgetTaps();
        TeacherSocket.forgetDownloadDialog();
        server = TeacherSocket.startServer();
        // The override is committed before getActualIp reads it, so the box address set below
        // resolves to this server rather than to a configured host.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SB201005", server.getWsUrl()).commit();
        // as StudentStartPageService does at the start
        StudentClassRoomConfig.getInstance().setBoxIpAddress(XHMicroServer.getInstance().getActualIp("SB201005"));
        // Mounted external storage and a fresh database file give the desktop a place to store
        // tasks and downloaded resources.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "desk_jobs.db");
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        // Both the config's student id and the application's user id are 1001, which matches the
        // student segment of DETAIL and TASKS.
        XhBaseApplication.sUserId = "1001";

        Bundle bundle = new Bundle();
        bundle.putString("classRoomId", "C1001");
        bundle.putString("classroomName", "三年级数学");
        // An implicit intent limited to the app's own package; the classroom id and name ride in a
        // nested bundle under "bundle".
        Intent enter = new Intent("stumain.classroom.detail").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("bundle", bundle);
        controller = Robolectric.buildActivity(StudentDeskTopActivity.class, enter).setup();
        desk = controller.get();
        // Waiting on both conditions means each test begins with the 11 rows of D1001 loaded and
        // the relay login done, bounded by 5000 ms.
        waitUntil(() -> desk.getStudentTaskListAdapter().getItemCount() == 11 && !server.relay().online().isEmpty(), 5000);
    }

    @After
    public void tearDown() {
        if (player != null) {
            // Each activity is taken through pause, stop and destroy so its own cleanup runs
            // before the socket and the server go away.
            player.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
    }


    /** Runs the socket message service for the first received message that holds {@code text}. */
    private static void handleReceived(String text) throws InterruptedException {
        // Up to 100 rounds, each of 20 ms of looper time plus 20 ms of real sleep, which is about
        // 4 s in all before the AssertionError.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent;
            // Each started service is taken off the queue whether it matches or not, so services
            // queued for other messages are dropped, not run.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // The intent carries only a key into CacheHelper's memory cache; the cached
                // message's text is what gets searched for text, such as a createTag.
                if ("dohandel_all_msg_intentservice_action".equals(intent.getAction())
                        && String.valueOf(CacheHelper.getInstance().getDataFromMemCache(intent.getLongExtra("key", 0))).contains(text)) {
                    // Built and run directly because Robolectric queues started services without
                    // running them; the looper is then idled so the handler's posted UI work
                    // finishes before returning.
                    Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no received message with " + text);
    }

    /** The texts of the task rows on the screen, top down (the list laid out tall enough for all). */
    private List<String> shownTasks() {
        // A 1000 by 3000 layout gives the list room for every row, so all 11 task rows become
        // children and are read top down; a shorter layout would return only the rows that fit.
        RecyclerView list = desk.findViewById(R.id.recycleTaskList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tvContent)).getText().toString());
        }
        return shown;
    }

    @Test
    public void classStateChangeRefreshesTheDesktopAndALostRelayEndsInTheReconnectDialog() throws Exception {
        // The relay logged the student into classroom C1001 with the desktop id D1001 as its only
        // tag.
        assertEquals("C1001", server.relay().online().get(0).classroomId);
        assertEquals("[D1001]", server.relay().online().get(0).tags.toString());
        assertEquals("[微课回放：分数的初步认识, 课堂评价, 课堂记录：分数的初步认识, 学案：分数的意义, 听录音：分数儿歌, "
                + "提问：分数怎么比大小, 课堂问答记录, 课前签到, "
                + "学案：分数的初步认识, 随堂练习：分数的大小比较, 预习课本第 42 页：认识分数]", shownTasks().toString());
        // The counts are taken before the message, because setUp has already made one request of
        // each.
        int details = server.requests(DETAIL).size();
        int lists = server.requests(TASKS).size();

        // the teacher starts the class: class state message (fangzl_tag 2021) through the relay
        JsonObject state = new JsonObject();
        state.addProperty("type", 2021);
        state.addProperty("createTag", "fangzl_tag");
        state.addProperty("classRoomId", "C1001");
        state.addProperty("data", "true");
        server.relay().sendToClassroom("C1001", state.toString());
        handleReceived("fangzl_tag");
        // Each path must get exactly one more request, so a refresh that ran twice would fail the
        // checks below.
        waitUntil(() -> server.requests(DETAIL).size() > details && server.requests(TASKS).size() > lists, 5000);
        assertEquals(details + 1, server.requests(DETAIL).size());
        assertEquals(lists + 1, server.requests(TASKS).size());

        // the relay goes away: three reconnects, then the reconnect dialog
        server.relay().stop();
        // The 15 s bound leaves time for the retries, and the check on the title view tells the
        // reconnect dialog apart from other dialogs.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle) != null, 15000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("连接失败", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
    }

    @Test
    public void aTaskMissedWhileTheRelayWasDownShowsAfterReconnecting() throws Exception {
        // Type 0 with canvas_tag carries the new task T1004 as a JSON string in data, and it must
        // then show as the first row.
        teacherSends(0, "canvas_tag", "{\"taskId\":\"T1004\",\"subTaskId\":\"T1004\",\"classroomId\":\"C1001\","
                + "\"desktopId\":\"D1001\",\"taskType\":1,\"index\":12,\"content\":\"随堂小测：二分之一\",\"createTime\":1709542870000}");
        waitUntil(() -> shownTasks().contains("随堂小测：二分之一"), 5000);
        assertEquals("随堂小测：二分之一", shownTasks().get(0));

        // the network drops while the teacher gives T1005 (desk-missed-task.json); back on line, the
        // desktop asks for the task after its newest one and shows it
        String recent = TASKS + "/T1004/recent";
        // Only student 1001's connection is dropped while the relay keeps running, so the desktop
        // can reconnect on its own.
        server.relay().drop("1001");
        waitUntil(() -> !server.requests(recent).isEmpty() && shownTasks().contains("课后练习：比较 1/3 和 1/4"), 10000);
        // Exactly one recent request is expected, so a repeated fetch fails the test.
        assertEquals(1, server.requests(recent).size());
        assertEquals("课后练习：比较 1/3 和 1/4", shownTasks().get(0));
    }

    @Test
    public void aLockedClassOpensOnAForceUnlock() throws Exception {
        // C1002 is locked (lockState 2): its desktop shows why and 强制解锁 instead of its tasks
        controller.pause().stop().destroy();
        Bundle bundle = new Bundle();
        bundle.putString("classRoomId", "C1002");
        controller = Robolectric.buildActivity(StudentDeskTopActivity.class, new Intent("stumain.classroom.detail")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("bundle", bundle)).setup();
        desk = controller.get();
        View unlock = desk.findViewById(R.id.tv_start_lock);
        // Waiting for the unlock view to show also covers the loading of the classroom.
        waitUntil(unlock::isShown, 5000);
        assertEquals("本讲次尚未解锁，学完上一讲次后解锁", ((TextView) desk.findViewById(R.id.tv_lock_content)).getText().toString());
        assertFalse(desk.findViewById(R.id.recycleTaskList).isShown());

        // unlocked, confirmed: the classroom read after the unlock is open and shows its task
        TeacherSocket.forgetTaps();
        unlock.performClick();
        // Idling lets the confirm dialog show before its tv_confirm is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> desk.findViewById(R.id.recycleTaskList).isShown(), 5000);
        assertFalse(unlock.isShown());
        assertEquals("[朗读课文《秋天的雨》第一段]", shownTasks().toString());
    }

    /** Taps the task row that shows {@code text}, as the student does (the row click guard forgotten first). */
    private void tap(String text) {
        // Called only for its measure and layout, so that the wanted row exists as a child of the
        // list.
        shownTasks();
        RecyclerView list = desk.findViewById(R.id.recycleTaskList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.tvContent)).getText().toString())) {
                // Forgotten right before each click so that the row's click is not ignored.
                TeacherSocket.forgetTaps();
                row.findViewById(R.id.rlContainer).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no task row shows " + text);
    }

    /** Runs the downloads the desktop starts (on the service's own worker, as the platform does) until done or 10 s. */
    private static void download(BooleanSupplier done) throws InterruptedException {
        // Loops until done returns true or 10 s of real time pass; on timeout it returns quietly,
        // and the caller's later checks are what fail.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                // Only the desktop's download action is run, by calling onStartCommand on a
                // created service the way the platform would; other started services are
                // discarded.
                if (ResourceDownLoadService.DOWNLOAD_PPT_ACTION.equals(i.getAction())) {
                    Robolectric.buildIntentService(ResourceDownLoadService.class, i).create().get().onStartCommand(i, 0, 1);
                }
            }
            Thread.sleep(20);
        }
    }

    /** The screen the desktop opened last (by class), or null. */
    private static String openedScreen() {
        // Each call takes the next started activity off the queue, so successive calls see
        // successive starts.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        // An explicit intent names its class directly; an implicit one is resolved through the
        // package manager to the activity it matches.
        return started.getComponent() != null ? started.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name;
    }

    /** The actions of the services the desktop started since the last call. */
    private static List<String> startedServices() {
        List<String> actions = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void eachTaskTypeOpensItsScreen() throws Exception {
        // a tap on the row of task T1001, a text topic
        tap("预习课本第 42 页：认识分数");
        // T1001 is a text topic, so its row opens the topic detail screen.
        assertEquals(TopicTxtDetailActivity.class.getName(), openedScreen());

        // the other types, as the tap hands them to the presenter
        Object[][] table = {
                {2, SimpleStudentAnswerActivity.class}, {3, SimpleStudentAnswerActivity.class},
                {7, SimpleStudentAnswerActivity.class}, {12, SimpleStudentAnswerActivity.class},
                {15, TotalStuClassRecordActivity.class}, {16, StuTotalQuestionAnswerActivity.class},
                {22, StuClassEvaluationActivity.class}, {23, StuWendaListActivity.class},
                {14, "download_ppt_action"}, {4, "download_ppt_action"}, // material not downloaded yet
                {5, null}, {6, null}, // pick student, group answer: nothing in this version
                {9, "暂不支持该任务"}, {21, "暂不支持该任务"},
        };
        // Called once to drain the services started so far, so each round sees only its own.
        startedServices();
        for (Object[] row : table) {
            int type = (Integer) row[0];
            TaskDetail task = new TaskDetail();
            // Type 14 uses T1003, the PDF task in the list; the other ids, such as T-2, are not in
            // the list.
            task.setTaskId(type == 14 ? "T1003" : "T-" + type); // T1003 is the PDF task of the list
            task.setTaskType(type);
            task.setContent("内容");
            ShadowToast.reset();
            desk.presenter.jumpToTaskDetailActivity(false, task, type);
            // A condition that is never true is used only to let 300 ms pass, so the jump can
            // happen before the results are read.
            waitUntil(() -> false, 300);
            String opened = openedScreen();
            List<String> services = startedServices();
            // The expected value is checked as a Class first, then as the download action, then as
            // null, and any other string is treated as toast text.
            if (row[1] instanceof Class) {
                assertEquals("type " + type, ((Class<?>) row[1]).getName(), opened);
            } else if ("download_ppt_action".equals(row[1])) {
                assertTrue("type " + type + " " + services, services.contains("download_ppt_action"));
                assertEquals(null, opened);
            } else if (row[1] == null) {
                assertEquals("type " + type, null, opened);
                assertEquals(null, ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("type " + type, row[1], ShadowToast.getTextOfLatestToast());
                assertEquals(null, opened);
            }
        }
    }

    @Test
    public void theDesktopsOwnTasksOpenTheirScreensWithTheirOwnData() throws Exception {
        // material tasks: the first tap fetches the resource (T1003's PPT package is unpacked), the next opens it
        Object[][] table = {
                {"学案：分数的初步认识", "S1003", StuPptDisplayActivity.class, "S1003/index.html"},
                {"学案：分数的意义", "S1111", StuPdfActivity.class, "S1111.pdf"},
                {"微课回放：分数的初步认识", "S1124", StuPreviewRecordActivity.class, "S1124.mp4"},
                {"听录音：分数儿歌", "S1104", null, "memo-41.amr"},
        };
        for (Object[] row : table) {
            tap((String) row[0]);
            // Done once the resource is in the database and ResourceHelper reports that no
            // download is running.
            download(() -> ResourceInfoDaoHelper.getInstance().getResourceById((String) row[1]) != null
                    && !ResourceHelper.getInstance().isDownloading());
            tap((String) row[0]);
            if (row[2] == null) { // a recording: its preview dialog over the desktop
                waitUntil(() -> PreviewRelevanceAudioDialog.getPreviewAudioDialog() != null, 10000);
                View dialog = PreviewRelevanceAudioDialog.getPreviewAudioDialog().getDialog().getWindow().getDecorView();
                assertEquals("听录音：分数儿歌", ((TextView) dialog.findViewById(com.xh.business_module.R.id.tv_text_preview_audio)).getText().toString());
                assertTrue(PreviewRelevanceAudioDialog.getPreviewAudioDialog().getArguments().getString("AudioPath").endsWith((String) row[3]));
                continue;
            }
            // A one-slot array lets the lambda keep the intent it took from the queue.
            Intent[] open = new Intent[1];
            waitUntil(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
            assertEquals(((Class<?>) row[2]).getName(), open[0].getComponent().getClassName());
            Bundle bundle = open[0].getBundleExtra("bundle");
            // The file comes as url inside the bundle extra when there is one, or otherwise as the
            // path extra; it must end correctly and also exist as a file.
            String file = bundle != null ? bundle.getString("url") : open[0].getStringExtra("path");
            assertTrue(file, file.endsWith((String) row[3]) && new File(file).isFile());
        }
        // The package is stored at a .7z path, and its index.html in the folder of the same name
        // proves it was unpacked; that page's text must be there too.
        String slides = ResourceInfoDaoHelper.getInstance().getResourceById("S1003").getDownloadFilePath().replace(".7z", "/index.html");
        assertTrue(new String(Files.readAllBytes(new File(slides).toPath()), StandardCharsets.UTF_8).contains("把一个蛋糕平均分成 2 份"));

        // the class record and the evaluation of this desktop
        tap("课堂记录：分数的初步认识");
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TotalStuClassRecordActivity.class.getName(), record.getComponent().getClassName());
        // The task id passed is the desktop's own id for that row, T1115 here and T1122 for the
        // evaluation below.
        assertEquals("T1115", record.getStringExtra("taskId"));
        tap("课堂评价");
        Intent evaluation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StuClassEvaluationActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals("T1122", evaluation.getStringExtra("taskId"));
    }

    @Test
    public void leavingTheMicroLessonReportsTheTimeWatchedToTheServerAndTheTeacher() throws Exception {
        tap("微课回放：分数的初步认识");
        download(() -> ResourceInfoDaoHelper.getInstance().getResourceById("S1124") != null && !ResourceHelper.getInstance().isDownloading());
        tap("微课回放：分数的初步认识");
        Intent[] open = new Intent[1];
        waitUntil(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        // The player is taken through its whole lifecycle at once, since leaving it is what
        // reports the time watched.
        Robolectric.buildActivity(StuPreviewRecordActivity.class, open[0]).setup().pause().stop().destroy();

        String path = "/api/v2/classrooms/C1001/desktops/D1001/tasks/T1124/stus/1001/viewed/time";
        waitUntil(() -> {
            // Services are run inside the wait because the report to the teacher leaves through a
            // started service.
            TeacherSocket.runStartedServices();
            return !server.relay().received(11).isEmpty();
        }, 5000);
        assertFalse("the teacher hears of the time watched", server.relay().received(11).isEmpty());
        assertTrue(server.relay().received(11).get(0).socketMessage().get("data").getAsString().contains("T1124"));
        // The viewed-time request for T1124 must carry a timeLength field.
        assertTrue(server.requests(path).get(0).body.contains("\"timeLength\""));
    }

    /** The teacher's socket message through the relay and the socket message service. */
    private void teacherSends(int type, String tag, String data) throws InterruptedException {
        // Builds the envelope the relay forwards: type, createTag, classroom C1001, and data as a
        // string, so that JSON data goes in escaped rather than as a nested object.
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("createTag", tag);
        message.addProperty("classRoomId", "C1001");
        message.addProperty("data", data);
        server.relay().sendToClassroom("C1001", message.toString());
        handleReceived(tag);
    }


    @Test
    public void aFailedSwitchOutOfSchoolModeClosesItsStepDialog() throws Exception {
        // The step dialog is shown through the manager directly, with no message needed to start
        // the switch.
        SchoolModelStepManager.getInstance().showStepDialog(false, 1); // the switch out has begun (as on 306)
        Dialog steps = ShadowDialog.getLatestDialog();
        assertTrue(steps.isShowing());
        ShadowToast.reset();
        // Type 309 with empty data must raise the failure toast and close the step dialog.
        teacherSends(309, "wangwz_tag", "");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("切换失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(steps.isShowing());
    }

    @Test
    public void aForcedHandInAsksThisStudentEvenWhenAnotherStudentsIdHoldsHisOwn() throws Exception {
        // student 10012 hands in the exercise T1002: the task's completed list now reads "10012"
        teacherSends(115, "wangwz_tag", "{\"taskId\":\"T1002\",\"studentId\":10012}");
        // The completed list is a plain string of ids, and after this message it holds exactly
        // "10012".
        assertEquals("10012", TaskDetailDaoHelper.getInstance().queryTaskDetailById("T1002").getCompletedUserIdList());

        // the teacher collects T1002 from the class: student 1001 has not handed in and is asked to
        teacherSends(110, "wangwz_tag", "{\"classroomId\":\"C1001\",\"desktopId\":\"D1001\",\"taskId\":\"T1002\",\"type\":0}");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the force hand-in dialog shows", dialog != null && dialog.isShowing());
        assertEquals("老师正在收取作业", ((TextView) dialog.findViewById(R.id.tvDialogContent)).getText().toString());
        assertEquals("去上交", ((TextView) dialog.findViewById(R.id.tvSecButton)).getText().toString());
    }

    /** The bar's note button, once the teacher allows notes: the note book it opens. */
    private EditPopupView openNoteBook() throws Exception {
        // Waiting for the note button to become enabled also covers the handling of type 232.
        teacherSends(232, "fangzl_tag", "true"); // the teacher allows notes
        NoteBtnView button = find(desk.getWindow().getDecorView(), NoteBtnView.class);
        waitUntil(button::isEnabled, 10000);
        TeacherSocket.forgetTaps();
        button.performClick();
        waitUntil(() -> find(desk.getWindow().getDecorView(), EditPopupView.class) != null, 10000);
        EditPopupView book = find(desk.getWindow().getDecorView(), EditPopupView.class);
        assertTrue(book.isShown());
        // Laid out at 1200 by 800 so the views inside the book have the sizes and positions that
        // the tests check.
        book.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        book.layout(0, 0, 1200, 800);
        return book;
    }

    @Test
    public void theNoteButtonOpensTheNoteBookWhoseWritingIsSavedAndSynced() throws Exception {
        EditPopupView book = openNoteBook();
        // With a fresh database the note book starts with exactly one page.
        assertEquals(1, NoteManager.getInstance().getNoteNumber());
        // TeacherSocket.write puts strokes on the page's handwriting view, so there is writing to
        // save.
        TeacherSocket.write(find(book.findViewById(R.id.vp_hand_writing_view), HandWritingView.class));
        TeacherSocket.forgetTaps();
        book.findViewById(R.id.iv_close).performClick(); // closing saves the page and syncs the note book
        waitUntil(() -> !server.requests("/api/v2/classRoomNotes/syncNotes").isEmpty(), 5000);
        // The sync request must name the classroom C1001.
        assertTrue(server.requests("/api/v2/classRoomNotes/syncNotes").get(0).body.contains("C1001"));
    }

    @Test
    public void theNoteBooksSendPutsThePageToTheTeacher() throws Exception {
        EditPopupView book = openNoteBook();
        TeacherSocket.write(find(book.findViewById(R.id.vp_hand_writing_view), HandWritingView.class));
        TeacherSocket.forgetTaps();
        book.findViewById(R.id.ctv_send).performClick();
        // Toasts are cleared after the send click, so any toast seen later comes from the sending
        // itself.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick(); // the send dialog's 发送
        waitUntil(() -> !server.requests("/api/v1/questionNotes/student/createQuestionNew").isEmpty(), 10000);
        String body = server.requests("/api/v1/questionNotes/student/createQuestionNew").get(0).body;
        assertTrue(body, body.contains("\"classroomId\":\"C1001\"") && body.contains("\"imgUrl\":\"http://files.example/"));
        // Once the progress dialog closes the send is over, and no toast at that point means no
        // failure was reported.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000); // the progress goes
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // sent: no failure shown
    }

    @Test
    public void theNoteBooksPhotoButtonPutsTheCamerasCroppedPictureOnThePage() throws Exception {
        EditPopupView book = openNoteBook();
        RecyclerView tools = book.findViewById(R.id.recycler_view_other_tool_view);
        View photo = null; // the button showing the take-photo picture
        for (int i = 0; i < tools.getChildCount(); i++) {
            // The photo button is found by its icon: the last state drawable of each tool's
            // StateListDrawable is compared with the take-photo selector's resource id, and the
            // last match wins.
            StateListDrawable icon = (StateListDrawable) ((ImageView) tools.getChildAt(i).findViewById(R.id.iv_item_other_tool_view)).getDrawable();
            photo = shadowOf(icon.getStateDrawable(icon.getStateCount() - 1)).getCreatedFromResId() == R.drawable.shape_hand_writing_other_tool_take_photo_selector ? tools.getChildAt(i) : photo;
        }
        assertTrue("the photo button", photo != null && photo.isShown());

        // the camera's shot goes to the crop screen, whose picture floats on the page until it is set down
        TeacherSocket.forgetTaps();
        photo.performClick();
        // The camera and crop screens exist here only as started intents, so each one is built
        // from its intent and set up by hand.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TakeCameraActivity shooting = Robolectric.buildActivity(TakeCameraActivity.class, camera).setup().get();
        TeacherSocket.forgetTaps();
        shooting.findViewById(R.id.btn_take_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CropImageActivity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        TeacherSocket.forgetTaps();
        cropping.findViewById(R.id.image_crop_done_tv).performClick();
        waitUntil(() -> find(book, FloatingImageView.class) != null, 5000);
        find(book, FloatingImageView.class).findViewById(R.id.btn_floating_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isCanAddImg false after the floating image is confirmed means the page now holds a
        // picture.
        assertFalse("the page holds its one picture", find(book, NoteHandWritingView.class).isCanAddImg());
    }

    @Test
    public void theNoteBooksPageCountSitsAtTheWindowsBottomLeavingThePageAndButtonsSeen() throws Exception {
        EditPopupView book = openNoteBook();
        View main = book.findViewById(R.id.rl_edit_main), count = book.findViewById(R.id.niv_indicator);
        // The indicator's bottom equals the height of rl_edit_main, so it sits on that view's
        // bottom edge; the next check puts its top below the tools view, so the two do not
        // overlap.
        assertEquals(main.getHeight(), count.getBottom());
        assertTrue(count.getTop() > book.findViewById(R.id.synchronous_handwriting_tools_view).getBottom());
        assertEquals("1/1", ((TextView) count.findViewById(R.id.tv_note_number)).getText().toString());
        TextView send = book.findViewById(R.id.ctv_send);
        // The top 8 bits of the colour are its alpha, so a value above 0 means the text is not
        // fully transparent.
        assertTrue(send.isShown() && send.getCurrentTextColor() >>> 24 > 0); // its words are not see-through
    }

    @Test
    public void theNoteBooksDialogsReadTheirTitleAndTextThenTheirButtons() throws Exception {
        EditPopupView book = openNoteBook();
        book.findViewById(R.id.iv_note_add).performClick(); // a second page, so one may be deleted
        // Waiting for the reduce control to become enabled covers the addition of the second page.
        waitUntil(() -> book.findViewById(R.id.iv_page_reduce).isEnabled(), 10000);
        TeacherSocket.forgetTaps();
        book.findViewById(R.id.iv_page_reduce).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> read = new ArrayList<>();
        shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), read);
        // shownTexts reads in view-tree order, so the title, the message and the two buttons must
        // come in this order.
        assertEquals("[确认删除？, 删除后将永久丢失该页面, 取消, 确定]", read.toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick(); // the page goes
        TextView count = book.findViewById(R.id.tv_note_number);
        waitUntil(() -> count.getText().toString().equals("1/1"), 10000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // the teacher's player starts while the book is open (the bar's play status rule): asked to close it
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", true);
        // The message is sent straight through ContextMessage, and idling lets the desktop show
        // its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        read.clear();
        shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), read);
        assertEquals("[老师发起了互动, 需先关闭笔记本，才可作答, 好的]", read.toString());
    }

    /** The words of the shown text views under {@code view}, in the order they are laid out. */
    private static void shownTexts(View view, List<String> read) {
        // Depth first, each view before its children, so the order follows the view tree; hidden
        // text views are left out.
        if (view instanceof TextView && view.isShown()) {
            read.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), read);
        }
    }

    /** The notes the ask-question screen offers (the classroom's notes on the school server). */
    private List<NotePageItemBean> notesToAskWith() throws Exception {
        Intent ask = new Intent(desk, TotalAskQuestionActivity.class).putExtra("taskId", "T1023").putExtra("ask_enable", true);
        TotalAskQuestionActivity asking = Robolectric.buildActivity(TotalAskQuestionActivity.class, ask).setup().get();
        // The adapter is taken from the list so that its data can be polled until the server's
        // answer arrives.
        TotalAskQuestionAdapter notes = (TotalAskQuestionAdapter) ((RecyclerView) asking.findViewById(R.id.rv_total_ask_question)).getAdapter();
        waitUntil(() -> !notes.getData().isEmpty(), 10000); // the server's answer is handed to the list
        return notes.getData();
    }

    @Test
    public void theClassroomsNotesAreThePagesSyncedLessTheRemovedOnes() throws Exception {
        EditPopupView book = openNoteBook();
        book.findViewById(R.id.iv_note_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pages = book.findViewById(R.id.vp_hand_writing_view);
        // Writing on both pages gets both of them synced; the first synced entry is kept to
        // compare later.
        for (int i = 0; i < pages.getChildCount(); i++) {
            TeacherSocket.write(find(pages.getChildAt(i), HandWritingView.class)); // on both pages
        }
        TeacherSocket.forgetTaps();
        book.findViewById(R.id.iv_close).performClick(); // closing syncs the note book
        waitUntil(() -> !server.requests("/api/v2/classRoomNotes/syncNotes").isEmpty(), 5000);
        JSONObject first = new JSONArray(new JSONObject(server.requests("/api/v2/classRoomNotes/syncNotes").get(0).body)
                .getString("list")).getJSONObject(0);

        openNoteBook().findViewById(R.id.iv_page_reduce).performClick(); // the page added, shown again
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick(); // 确认删除？
        waitUntil(() -> NoteManager.getInstance().getNoteNumber() == 1, 10000);
        List<NotePageItemBean> notes = notesToAskWith();
        assertEquals(1, notes.size());
        // After the deletion only one note is left in the list, and it is the first page synced,
        // matched by its point.
        assertEquals(first.getString("point"), notes.get(0).getPoint());
    }

    /** The teacher takes the class to a synced answer screen: the screen the student is then on. */
    private ActivityController<SynStuActivity> openSyncScreen() throws Exception {
        // synType 8 for task simple-t1 does not open the screen directly: it starts
        // RecoverSyncIntentService, which the code below runs.
        teacherSends(102, "wangwz_tag", "{\"synType\":8,\"taskId\":\"simple-t1\",\"desktopId\":\"D1001\",\"classroomId\":\"C1001\","
                + "\"stuId\":1001,\"userId\":2001,\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0}");
        Intent recover = null;
        // All started services are drained, and the last one with the recover-sync action is the
        // one that gets run.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            recover = RecoverSyncIntentService.RECOVER_SYNC_ACTION.equals(i.getAction()) ? i : recover;
        }
        Robolectric.buildIntentService(RecoverSyncIntentService.class, recover).create().handleIntent();
        // Time is let pass so that the start of SynStuActivity is queued before it is read.
        waitUntil(() -> false, 200);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SynStuActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SynStuActivity> sync = Robolectric.buildActivity(SynStuActivity.class, open).setup();
        // Another half second lets the new screen and its floating bar settle before the callers
        // inspect them.
        waitUntil(() -> false, 500);
        return sync;
    }

    @Test
    public void theFloatingBarShowsOnTheTeachersSyncScreenAndItsDoubtButtonTellsTheTeacher() throws Exception {
        // The up-class state is global, so its earlier value is saved and restored at the end; the
        // bar's buttons are checked while the state is UP_CLASS.
        UpClassStateHelper.UpClassState before = UpClassStateHelper.getUpClassState();
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.UP_CLASS);
        // on the desktop (no sync screen) the bar's interaction buttons are not shown
        assertFalse(find(desk.getWindow().getDecorView(), DoubtBtnView.class).isShown());

        // Type 705 with true is sent before the sync screen opens, so the emoji button shows on
        // that screen.
        teacherSends(705, "fangzl_tag", "true"); // the teacher allows emoji
        ActivityController<SynStuActivity> sync = openSyncScreen();
        View root = sync.get().getWindow().getDecorView();
        DoubtBtnView doubt = find(root, DoubtBtnView.class);
        assertTrue(doubt != null && doubt.isShown());
        assertTrue(find(root, HappyBtnView.class).isShown());
        assertTrue(find(root, EmojiBtnView.class).isShown());
        assertFalse(find(root, ExitBtnView.class).isShown()); // exit: only in a self-study class
        assertFalse(find(root, ClassTipBtnView.class).isShown()); // class tip: only in a calendar-driven class

        doubt.performClick();
        String sent = "/api/v2/users/1001/classrooms/C1001/desktops/D1001/wordsGroup/msg";
        // The request is found by its path ending, and its body must hold "1" for the doubt.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/wordsGroup/msg")), 10000);
        StandInServer.Request message = server.requests().stream().filter(r -> r.path.endsWith("/wordsGroup/msg")).findFirst().get();
        assertTrue(message.body, message.body.contains("\"1\""));
        // once the server took it, the doubt goes on to the teacher's socket (and the sender is free again)
        waitUntil(() -> {
            // Services are run inside the wait because, once the server has taken the request, the
            // message to the teacher leaves through a started service.
            TeacherSocket.runStartedServices();
            return !server.relay().received(LeavingMsgConfig.CODE_STU_SEND_LEAVING_MSG_TO_TEA).isEmpty();
        }, 5000);
        assertFalse(server.relay().received(LeavingMsgConfig.CODE_STU_SEND_LEAVING_MSG_TO_TEA).isEmpty());
        sync.pause().stop().destroy();
        UpClassStateHelper.setUpClassState(before);
    }

    @Test
    public void theBarsCropButtonOnTheSyncScreenSavesTheScreenToTheNotebook() throws Exception {
        UpClassStateHelper.UpClassState before = UpClassStateHelper.getUpClassState();
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.UP_CLASS);
        assertFalse(find(desk.getWindow().getDecorView(), CropBtnView.class).isShown()); // no screen to crop on the desktop
        ActivityController<SynStuActivity> sync = openSyncScreen();
        CropBtnView crop = find(sync.get().getWindow().getDecorView(), CropBtnView.class);
        assertTrue(crop != null && crop.isShown());

        ShadowToast.reset();
        // The page count is saved before the click so that exactly one new page can be expected.
        int pages = NoteManager.getInstance().getNoteNumber();
        crop.performClick();
        // Checked right after the click, before any looper time passes, while the capture is still
        // running.
        assertFalse(crop.isEnabled()); // no second capture while this one runs
        waitUntil(() -> "截图成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("截图成功!", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> NoteManager.getInstance().getNoteNumber() == pages + 1, 5000);
        assertEquals(pages + 1, NoteManager.getInstance().getNoteNumber()); // a notebook page with the shot
        sync.pause().stop().destroy();
        UpClassStateHelper.setUpClassState(before);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp") // a landscape tablet: the bar at the screen's right edge
    public void everyToolButtonOfTheFloatingBarOnTheSyncScreenIsSeenAndTakesAFingersTap() throws Exception {
        UpClassStateHelper.UpClassState before = UpClassStateHelper.getUpClassState();
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.UP_CLASS);
        teacherSends(705, "fangzl_tag", "true"); // the teacher allows emoji
        ActivityController<SynStuActivity> sync = openSyncScreen();
        View root = sync.get().getWindow().getDecorView();
        KeepSizeGroup tools = find(root, KeepSizeGroup.class);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < tools.getChildCount(); i++) {
            View button = tools.getChildAt(i);
            Rect shown = new Rect();
            // A button counts as seen when it is shown and its visible rectangle is as tall as the
            // button, so a button cut off by the screen edge is left out; exactly these seven must
            // be seen, in this order.
            if (button.isShown() && button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight()) {
                seen.add(button.getClass().getSimpleName());
            }
        }
        assertEquals("[DoubtBtnView, HappyBtnView, EmojiBtnView, SplitView, MessageBtnView, NoteBtnView, CropBtnView]", seen.toString());

        // the happy face goes to the server; the message button opens the message input
        TeacherSocket.forgetTaps();
        // fingerTap sends touches at the button's place on the root instead of calling
        // performClick, so the button must actually be reachable by touch.
        TeacherSocket.fingerTap(root, find(root, HappyBtnView.class));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/wordsGroup/msg")), 10000);
        // The happy face is sent with "4" in the message body.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/wordsGroup/msg") && r.body.contains("\"4\"")));
        TeacherSocket.forgetTaps();
        TeacherSocket.fingerTap(root, find(root, MessageBtnView.class));
        assertTrue(sync.get().findViewById(R.id.et_input).isShown());
        sync.pause().stop().destroy();
        UpClassStateHelper.setUpClassState(before);
    }

    /** The teacher syncs a recorded lesson (synType 11) of a resource the student lacks: fetched, the sync player opens on it. */
    private SynStuPlayerActivity syncPlayerOn(String sourceId, String file) throws Exception {
        // synType 11 names a source the student does not have; the task id is built as "T-"
        // followed by the source id.
        teacherSends(102, "wangwz_tag", "{\"synType\":11,\"taskId\":\"T-" + sourceId + "\",\"sourceId\":\"" + sourceId + "\",\"desktopId\":\"D1001\","
                + "\"classroomId\":\"C1001\",\"userId\":2001,\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0}");
        Intent[] open = new Intent[1];
        // Waits up to 10 s for the player activity to start, which happens only after the fetch.
        TeacherSocket.runDevice(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(SynStuPlayerActivity.class.getName(), open[0].getComponent().getClassName());
        File fetched = new File(ResourceInfoDaoHelper.getInstance().getResourceById(sourceId).getDownloadFilePath());
        // The fetched file must be as long as the server's data file, so a partial download fails.
        assertEquals(new File("stubs/standin/data/" + file).length(), fetched.length());
        SynchronousBean bean = open[0].getBundleExtra("bundle").getParcelable("syn_basic_data");
        // The player receives the downloaded file's path in the syn_basic_data parcelable.
        assertEquals(fetched.getPath(), bean.getPath());
        // Kept in the field so that tearDown destroys it.
        player = Robolectric.buildActivity(SynStuPlayerActivity.class, open[0]).setup();
        return player.get();
    }

    /** The teacher plays from the start (600, status 4): the student's player follows. */
    private void teacherPlays(SynStuPlayerActivity player, int duration) throws Exception {
        SeekBar progress = player.findViewById(R.id.seek_bar);
        // The seek bar's max is the media duration: 2400 from the media info provider for the
        // video, and 1000 for the course package.
        waitUntil(() -> progress.getMax() == duration, 10000);
        assertEquals(duration, progress.getMax());
        // Type 600 with status 4 plays from progress 0, and the progress then moving above 0 shows
        // that the student's player follows.
        teacherSends(600, "wangwz_tag", "{\"status\":4,\"currentProgress\":0}");
        waitUntil(() -> progress.getProgress() > 0, 10000);
        assertTrue(progress.getProgress() > 0);
    }

    @Test
    public void theTeachersVideoIsFetchedAndPlaysInTheSyncPlayer() throws Exception {
        // Any source is reported as 2400 ms long, which teacherPlays then expects as the seek
        // bar's max.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2400, 0)); // Robolectric decodes no video
        SynStuPlayerActivity player = syncPlayerOn("res-51", "lesson-51.mp4");
        waitUntil(() -> false, 500);
        // The video size is handed to the player before the teacher starts playing.
        TeacherSocket.videoSizeKnown(player);
        teacherPlays(player, 2400);
    }

    @Test
    public void theTeachersCoursePackageIsFetchedAndPlaysInTheCoursePlayer() throws Exception {
        SynStuPlayerActivity player = syncPlayerOn("res-52", "lesson-52.cwp");
        teacherPlays(player, 1000);
        // the package's pen strokes reach the course player's board
        waitUntil(() -> ((MakerHandWritingView) player.findViewById(R.id.hand_write_view)).isStrokeChange(), 5000);
        assertTrue(((MakerHandWritingView) player.findViewById(R.id.hand_write_view)).isStrokeChange());
    }
}
