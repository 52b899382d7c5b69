/*
 * Runs the calendar manager of a self-study class against StandInServer with a paused looper. What
 * its listeners report is appended to one shared list, and the list's text is compared with the
 * expected order. setUp fixes the student, classroom, desktop and class type, and inserts two
 * local tasks whose memos the open events print. startClass wires the listeners, puts the class up
 * and waits for the first open. tearDown clears the manager singleton so one test's listeners do
 * not fire in the next.
 */
package com.xh.stumoduleconfig.calendarservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.base.XHApplication;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The calendar (行事历) of a self-study class, as the desktop starts it: the class starts, the calendar
 * comes from the school server, and once the desktop has its tasks the first scheme opens its task,
 * and the class tip button learns the scheme type; "next" walks the
 * calendar, and next on the last scheme ends the class with the end-sign task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CalendarServiceModuleManagerTest {
    private StandInServer server;
    /**
     * Every listener appends here and waitFor counts its size, so each assertion checks both the
     * content and the order of the events.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "calendar_test.db");
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setStudentId(9);
        config.setClassRoomId("cr-c");
        config.setCurrentClassRoomDeskTopId("dt-c");
        config.setIsFormalClass(true);
        config.setFormalClassType(StudentClassRoomConfig.FormalClassType.SELF_STUDY_CLASS);
        // Each row holds a task id, a task type parsed to long for setTaskType, and a memo. The
        // open events print these memos, so the expected event strings depend on them.
        for (String[] task : new String[][]{{"t-video", "10", "第一课 微课"}, {"t-pdf", "2", "第一课 讲义"}}) {
            TaskDetail detail = new TaskDetail();
            detail.setTaskId(task[0]);
            detail.setTaskType(Long.parseLong(task[1]));
            detail.setMemo(task[2]);
            TaskDetailDaoHelper.getInstance().insert(detail);
        }
    }

    @After
    public void tearDown() {
        CalendarServiceModuleManager.getInstance().clearAll();
        server.stop();
    }

    /**
     * Polls up to 150 rounds, each giving 50 ms of looper time and 20 ms of real sleep, and stops
     * once count events exist. A timeout does not fail here; the assertion that follows does.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 150 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Starts the class with the listeners recording events, and waits for the first scheme to open. */
    private CalendarServiceModuleManager startClass() throws InterruptedException {
        CalendarServiceModuleManager manager = CalendarServiceModuleManager.getInstance();
        manager.init();
        manager.addOpenSchemeListener(new IOpenSchemeHelper.IOpenSchemeListener() {
            @Override
            public void openScheme(TaskDetail taskDetail) {
                events.add("open " + taskDetail.getMemo());
            }
        });
        manager.addSchemeStateListener(type -> events.add("type " + type));
        ContextMessage.addMessageListener((tag, target) -> {
            if ("student_check_feed_back".equals(tag)) {
                events.add("end sign " + ((Intent) target).getStringExtra("taskId"));
            }
        });

        // The class goes up before the task states are set, and waitFor(2) then expects exactly
        // one open event and one type event.
        UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
        manager.setTaskFinishStates();
        waitFor(2);
        assertEquals("[open 第一课 微课, type 1]", events.toString());
        return manager;
    }

    @Test
    public void calendarOpensItsSchemesInTurnAndEndsTheClass() throws Exception {
        CalendarServiceModuleManager manager = startClass();
        // After one next, the second and last scheme is current, so isLastOne holds. A next on it
        // ends the class instead of opening a scheme, which the end-sign event shows with the task
        // id t-end.
        manager.nextScheme();
        assertTrue(manager.isLastOne());
        manager.nextScheme();
        waitFor(5);
        assertEquals("[open 第一课 微课, type 1, open 第一课 讲义, type 7, end sign t-end]", events.toString());
    }

    @Test
    public void nextCachedDuringAPauseIsReplayedOnlyOnce() throws Exception {
        CalendarServiceModuleManager manager = startClass();
        // A next given while paused does not open at once. It is replayed when the class goes up
        // again, which produces the second open and type events.
        UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.PAUSE_CLASS);
        manager.nextScheme();
        UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
        waitFor(4);
        assertEquals("[open 第一课 微课, type 1, open 第一课 讲义, type 7]", events.toString());

        // A second pause with no next must not replay the old request on resume.
        UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.PAUSE_CLASS);
        UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
        // waitFor(5) runs its full length here because no fifth event may come. The list staying
        // at four events shows that the cached next was dropped after its one replay.
        waitFor(5);
        assertEquals("[open 第一课 微课, type 1, open 第一课 讲义, type 7]", events.toString());
    }
}
