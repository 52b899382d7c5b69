/*
 * Runs the teacher-channel dialogs end to end on a student screen under Robolectric. setUp starts
 * a StandInServer, points every micro-server address at it and the SB201005 key at its socket
 * address, fills the classroom config, opens HostActivity and connects the student web socket,
 * then waits until the relay sees student 7. teacherSends pushes one simple_tea message through
 * the relay, catches the service intent the socket layer starts and runs HandleSocketMsgService by
 * hand, so each test can then look up its dialog by fragment tag. await lets asynchronous server
 * replies reach the UI between steps.
 */
package com.xh.business_module.socketmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.find;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.R;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.comm.bean.channel.Vb;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.comm.bean.channel.InviteCorrectChannelBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.GsonUtil;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.stu.weiget.InviteCorrectsPapersDialog;
import com.xh.stu.weiget.RaiseHandTaskDialog;
import com.xh.stu.weiget.RemindNewTaskDialog;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Dialogs the teacher opens on a student's screen through the simple-teacher channel: the message
 * comes over the classroom connection, the socket message service hands it to the handler of its
 * tag (MessageHelperFromSimpleTeacher, registered by BusinessApp) and the dialog shows over the
 * current screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class) // registers the socket message handlers
@LooperMode(LooperMode.Mode.PAUSED)
public class TeacherChannelDialogsTest {

    /**
     * A bare BaseActivity with no layout resource and no presenter, giving the dialogs a resumed
     * activity whose support fragment manager they attach to and the tests search by tag.
     */
    public static class HostActivity extends BaseActivity<IBaseView, XhBasePresenter<IBaseView>> {
        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        public XhBasePresenter<IBaseView> initPresenter() {
            return null;
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    /**
     * A new server is started for every test in setUp and stopped in tearDown.
     */
    private StandInServer server;
    private HostActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server serves its answers from stubs/standin/data, a path relative to the test's
        // working directory.
        server = new StandInServer(new File("stubs/standin/data")).start();
        // OVERRIDE_ALL sends every micro-server lookup to the local server; commit writes
        // synchronously, so the value is in place before any later code reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A database file named for this class keeps its TaskDetail rows apart from the other test
        // classes' databases.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "teacher_channel_dialogs.db");
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        // cr-1 must match the classRoomId that teacherSends puts in every message, and dt-1 must
        // match the socket's tag list below.
        config.setClassRoomId("cr-1");
        config.setCurrentClassRoomDeskTopId("dt-1");
        // Student id 7 is the id the relay is asked about in awaitOnline below.
        config.setStudentId(7);
        config.setTeacherId(3);
        // setup() takes the activity through create, start and resume, so it is the foreground
        // screen when the dialogs open.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The SB201005 key is set on its own to the socket URL, and getActualIp reads it back two
        // lines below.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SB201005", server.getWsUrl()).commit();
        // The socket subscribes to tag dt-1 and joins classroom cr-1 as student 7.
        StudentWebSocketHelper.getInstance().setListTags(new ArrayList<>(Arrays.asList("dt-1")))
                .setParams("cr-1", "", 7, false, "", XHMicroServer.getInstance().getActualIp("SB201005"))
                .build().connect();
        // setUp fails unless the relay reports student "7" online within 5000 ms.
        assertTrue(server.relay().awaitOnline("7", 5000));
    }

    @After
    public void tearDown() {
        // The socket is closed while the server is still running, then the vote-1 row inserted by
        // the vote test is removed.
        StudentWebSocketHelper.getInstance().closeConnect();
        TaskDetailDaoHelper.getInstance().deleteTaskByTaskId("vote-1");
        server.stop();
    }

    /** The teacher's message through the classroom relay, the socket message service and its handler. */
    private void teacherSends(int type, Object bean) throws InterruptedException {
        // The envelope carries type, createTag simple_tea and classRoomId cr-1. Its data field
        // holds the bean serialised as a JSON string, not as a nested object.
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("createTag", "simple_tea");
        message.addProperty("classRoomId", "cr-1");
        message.addProperty("data", GsonUtil.toJsonStr(bean));
        // The message goes to every client the relay holds in classroom cr-1.
        server.relay().sendToClassroom("cr-1", message.toString());
        // The loop runs at most 100 rounds. Each round advances the main looper by 20 ms, drains
        // every started service intent, and sleeps 20 ms so the socket thread can deliver.
        Intent handle = null;
        for (int i = 0; i < 100 && handle == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Only the handle-all intent whose cached message, looked up by its long "key"
                // extra, contains simple_tea is kept. Other started intents are drained and
                // dropped.
                if ("dohandel_all_msg_intentservice_action".equals(intent.getAction())
                        && ((String) CacheHelper.getInstance().getDataFromMemCache(intent.getLongExtra("key", 0))).contains("simple_tea")) {
                    handle = intent;
                }
            }
            Thread.sleep(20);
        }
        // The intent service is run synchronously on the test thread: create, then handleIntent
        // passes the message to the handler registered for its tag.
        Robolectric.buildIntentService(HandleSocketMsgService.class, handle).create().handleIntent();
        // Idling runs the fragment transactions the handler posted, so the caller's assertions see
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 rounds of idle plus a 20 ms sleep, about 5 s, and ends with one more idle.
     * It does not fail on timeout; the caller's assertions do.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void raiseHandVoteOpensTheStudentVotesAndGetsTheTeachersCount() throws Exception {
        TaskDetail task = new TaskDetail();
        // The vote task must already be stored for vote-1, because the end message later updates
        // this row.
        task.setTaskId("vote-1");
        task.setTaskType(9);
        TaskDetailDaoHelper.getInstance().insert(task); // the desk top keeps the classroom's tasks
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player reports a 500 ms duration with no preparation delay, since Robolectric's
        // player decodes no file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Each created player's shadow is recorded in creation order, so players.get(0) is the
        // first player the dialog made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        teacherSends(204, new Vb("vote-1", 30, 12, 0, true)); // with the vote's music on

        // The dialog is found by the tag it was added under; a failed open would make the cast
        // target null.
        RaiseHandTaskDialog dialog = (RaiseHandTaskDialog) activity.getSupportFragmentManager().findFragmentByTag("RaiseHandTaskDialog");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState()); // the vote's music from the app's assets
        View yes = dialog.getDialog().findViewById(R.id.btn_raise_hand_task_yes);
        // joining a running vote: the buttons open once the server tells this student has not voted
        await(yes::isEnabled);
        // The first taskDetail request must carry taskId vote-1, which shows that the vote state
        // was asked for this task.
        assertEquals("vote-1", server.requests("/api/v1/stu/classroom/taskDetail").get(0).query.get("taskId"));
        // the teacher's count (simple_tea 203) is not shown to a student who has not voted yet
        teacherSends(203, new Vb("vote-1", 30, 12));
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.group_raise_hand_task_result).getVisibility());

        // The click must reach the server's vote endpoint; the next await waits for that request,
        // not for the UI.
        yes.performClick();
        await(() -> !server.requests("/api/v1/vote/vote").isEmpty());
        JsonObject vote = JsonParser.parseString(server.requests("/api/v1/vote/vote").get(0).body).getAsJsonObject();
        assertEquals("vote-1", vote.get("taskId").getAsString());
        // isVote 1 is the value a yes click sends.
        assertEquals(1, vote.get("isVote").getAsInt());
        // The wait covers both the yes button being disabled and the right button showing "+1".
        // The assertion after it repeats the disabled check once the wait has finished.
        await(() -> !yes.isEnabled() && "+1".contentEquals(((TextView) dialog.getDialog().findViewById(R.id.btn_right_raise_hand_task)).getText()));
        assertFalse(yes.isEnabled());

        // the teacher's count of raised hands (simple_tea 203) shows once the student has voted
        teacherSends(203, new Vb("vote-1", 30, 13));
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.group_raise_hand_task_result).getVisibility());
        // The count shown is the third value of the 203 message: 13, replacing the 12 sent before.
        assertEquals("13", ((TextView) dialog.getDialog().findViewById(R.id.stu_tv_raise_hand_num)).getText().toString());
        // the teacher ends the vote (simple_tea 205): the dialog closes, the task keeps the result and the vote
        teacherSends(205, new Vb("vote-1", 30, 13, 4));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RaiseHandTaskDialog"));
        // The 205 message's third and fourth values are stored on the task as positive 13 and
        // negative 4, with isShowResult 1 and the student's isVote 1.
        TaskDetail ended = TaskDetailDaoHelper.getInstance().queryTaskDetailById("vote-1");
        assertEquals(13, ended.getPositive());
        assertEquals(4, ended.getNegative());
        assertEquals(1, ended.getIsShowResult());
        assertEquals(1, ended.getIsVote());
    }

    @Test
    public void inviteToCorrectOpensOnlyForThisClassroomAndLeadsToTheCorrectionScreen() throws Exception {
        // A correction invite for another classroom, cr-other, must open no dialog, even though
        // the desk top id dt-1 matches.
        teacherSends(223, new InviteCorrectChannelBean("cr-other", "dt-1", "task-9", true));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("InviteCorrectsPapersDialog"));

        teacherSends(223, new InviteCorrectChannelBean("cr-1", "dt-1", "task-9", true));
        InviteCorrectsPapersDialog dialog = (InviteCorrectsPapersDialog) activity.getSupportFragmentManager().findFragmentByTag("InviteCorrectsPapersDialog");
        assertTrue(dialog.getDialog().isShowing());

        // After the click, one idle lets the start of the correction screen happen before the next
        // started activity is read.
        dialog.getDialog().findViewById(R.id.btn_corrects_papers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("StudentCorrectActivity"));
        // The screen gets the task id and the classroom id from the invite as the extras taskId
        // and classroomId.
        assertEquals("task-9", next.getStringExtra("taskId"));
        assertEquals("cr-1", next.getStringExtra("classroomId"));
    }

    @Test
    public void newTaskReminderFromTheDesktopCallGoesToTheTaskAndGivesWayToAVote() throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] confirmed = {false};
        // as the desk top presenter does when a new task arrives
        DialogUnifiedManager.getInstance().showRemindNewTaskDialog(() -> confirmed[0] = true);
        // The reminder is shown through a fragment transaction, so the looper must run before the
        // tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        RemindNewTaskDialog reminder = (RemindNewTaskDialog) activity.getSupportFragmentManager().findFragmentByTag("RemindNewTaskDialog");
        // find returns a TextView from the dialog's decor view, and its text must equal the
        // reminder text exactly.
        assertEquals("老师发布了新任务", find(reminder.getDialog().getWindow().getDecorView(), TextView.class).getText().toString());
        reminder.getDialog().findViewById(R.id.btn_remind_new_task_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The go button runs the callback passed to showRemindNewTaskDialog and removes the
        // reminder.
        assertTrue(confirmed[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RemindNewTaskDialog"));

        // A second reminder with a no-op callback is left open so that the incoming vote has
        // something to replace.
        DialogUnifiedManager.getInstance().showRemindNewTaskDialog(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        teacherSends(204, new Vb("vote-1", 30, 12));
        // After the 204 vote message the reminder is gone and the raise-hand dialog has taken its
        // place.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RemindNewTaskDialog"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RaiseHandTaskDialog") instanceof RaiseHandTaskDialog);
    }
}
