/*
 * Robolectric tests of a self-study class on the student desktop, all served by a StandInServer
 * whose websocket URL is stored under the SB201005 override and then used as the box address.
 * startStudying opens the class from the home page through StuHomePresenterProxy, builds the
 * desktop from the intent that was started, and waits for the self-study panel. It checks the
 * panel's end-time text, taps start, and waits for the calendar and the independent sign-in
 * request. Each test then works one part of the floating bar: the class-tip button, the PPT screen
 * it leads to and that screen's aside, or the exit dialog. setUp clears the app-wide tap guard and
 * prepares storage, the database and the user id, and tearDown destroys the desktop and resets the
 * class-state singletons.
 */
package com.xh.hoverbtnstu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.find;
import static tools.classroom.TeacherSocket.runDevice;
import static tools.classroom.TeacherSocket.waitUntil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fen.afmstu.R;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.schoolmode.stu.schoolmodel.StuHomePresenterProxy;
import com.xh.hoverbtnstu.view.btn.ClassTipBtnView;
import com.xh.hoverbtnstu.view.btn.ExitBtnView;
import com.xh.narrator.AsideDownloadHelpter;
import com.xh.ppt.ui.impl.stu.StuPptDisplayActivity;
import com.xh.common.util.GsonUtil;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.studesktop.widget.SelfAutoClassView;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * A self-study class (classroom type 2, form 5) entered from the home page: the student starts
 * studying on the desktop (its panel reading the class's end time), the class calendar opens its first scheme, and the floating bar's
 * class-tip button ends that scheme and moves the calendar on; its exit button leaves the class.
 * The next scheme's PPT screen opens once, and the narrator plays that task's aside on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelfStudyClassTipTest {
    private StandInServer server;
    /**
     * The controller is kept so tearDown can destroy the desktop; it stays null when a test fails
     * before startStudying builds it.
     */
    private ActivityController<StudentDeskTopActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The tap guard is app-wide, so it is cleared first and this test starts with no taps
        // recorded.
        TeacherSocket.forgetTaps();
        server = TeacherSocket.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SB201005", server.getWsUrl()).commit();
        // The box address is read back through the key just overridden, so it follows the server's
        // websocket URL.
        StudentClassRoomConfig.getInstance().setBoxIpAddress(XHMicroServer.getInstance().getActualIp("SB201005"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The database is opened under a file named for this class before the desktop loads any
        // class data.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "self_study.db");
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        // The static user id is set next to the classroom config's id so that both hold 1001, the
        // id embedded in the request paths checked below.
        XhBaseApplication.sUserId = "1001";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle(); // the desktop's teardown (posted by onDestroy)
        }
        StudentWebSocketHelper.getInstance().closeConnect();
        // The up-class state is reset so the next test does not start inside a class.
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.DEFAULT_UP_CLASS);
        StudentClassRoomConfig.getInstance().setIsFormalClass(false); // the next test's class is no self-study class
        StudentClassRoomConfig.getInstance().setFormalClassType(0);
        server.stop();
    }



    /**
     * The label is read from the TextView that find returns inside the button, for example the
     * two-line text checked in the first test.
     */
    private static String label(ClassTipBtnView tip) {
        TextView text = find(tip, TextView.class);
        return text.getText().toString();
    }

    /** Enters C1006 from the home page and starts studying: the calendar opens its first scheme (T1001). */
    private StudentDeskTopActivity startStudying() throws Exception {
        // the home page hands the desktop the class it opens (classroom type 2, form 5: self-study)
        TeacherSocket.HostActivity home = Robolectric.buildActivity(TeacherSocket.HostActivity.class).setup().get();
        ClassRoomDetail detail = GsonUtil.fromJson(ClassRoomDetail.class, "{\"classroomId\":\"C1006\",\"classroomName\":\"分数自主学习\","
                + "\"classroomType\":2,\"classroomForm\":5,\"schemaInit\":true}");
        // enterClassRoom starts the desktop from the home activity. Robolectric does not launch
        // started activities, so the intent is read back and the desktop is built from it.
        new StuHomePresenterProxy().enterClassRoom(detail, 0, false);
        Intent enter = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(StudentDeskTopActivity.class, enter).setup();
        StudentDeskTopActivity desk = controller.get();
        // The class loads asynchronously, so the test polls for up to 8 s until the self-study
        // panel has been added to the desktop's decor view.
        waitUntil(() -> find(desk.getWindow().getDecorView(), SelfAutoClassView.class) != null, 8000);
        View start = find(desk.getWindow().getDecorView(), SelfAutoClassView.class).findViewById(R.id.up_container);
        assertTrue(start.isShown());
        // the panel reads the end of the class's study time (availableEndTime, the class's end)
        String end = new SimpleDateFormat("MM月dd日(EEE)HH:mm", Locale.CHINA).format(1709545500000L);
        TextView date = find(desk.getWindow().getDecorView(), SelfAutoClassView.class).findViewById(R.id.date_text);
        assertTrue(date.getText().toString(), date.getText().toString().endsWith("结束时间：" + end));

        // the student starts studying: the calendar opens its first scheme (T1001)
        start.performClick();
        // The test waits up to 8 s for the calendar's scheme type to become 7, and then exactly
        // one independent sign-in request for desktop D1001 must have reached the server.
        waitUntil(() -> CalendarServiceModuleManager.getInstance().getSchemeType() == 7, 8000);
        assertEquals(1, server.requests("/api/v4/students/1001/classrooms/C1006/desktops/D1001/signType/1/signInForIndependent").size());
        return desk;
    }

    @Test
    public void theClassTipButtonEndsTheCurrentSchemeOfASelfStudyClass() throws Exception {
        StudentDeskTopActivity desk = startStudying();
        ClassTipBtnView tip = find(desk.getWindow().getDecorView(), ClassTipBtnView.class);
        assertTrue(tip.isShown());
        assertEquals("结束\n任务", label(tip));

        // the tap ends it: the calendar moves to the last scheme (T1003), on which the button hides
        TeacherSocket.forgetTaps();
        tip.performClick();
        // isLastOne turns true once the calendar has moved on, and the button's hiding is awaited
        // separately because it can happen on a later pass.
        waitUntil(() -> CalendarServiceModuleManager.getInstance().isLastOne(), 8000);
        assertTrue(CalendarServiceModuleManager.getInstance().isLastOne());
        waitUntil(() -> tip.getVisibility() == View.GONE, 8000);
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void theCalendarsPptTaskOpensOnceAndPlaysItsAside() throws Exception {
        StudentDeskTopActivity desk = startStudying();
        // the class's asides are fetched one by one as it starts; the narrator drops an aside whose file is not there yet
        File audio = new File(AsideDownloadHelpter.getSuccessFileName(0, "http://files.example/resource/ztktv4_resource/as-3.amr"));
        // The test polls for up to 8 s until the aside's file exists at the path that
        // getSuccessFileName gives for its URL.
        waitUntil(audio::exists, 8000);
        // ending T1001 moves the calendar to T1003: the desktop fetches its PPT package (early, and
        // again for the jump to it) and opens it once; each started screen is opened as a device does
        TeacherSocket.forgetTaps();
        find(desk.getWindow().getDecorView(), ClassTipBtnView.class).performClick();
        // Every PPT screen the test builds is kept here, so a second opening shows up in the size
        // check.
        List<ActivityController<StuPptDisplayActivity>> screens = new ArrayList<>();
        // This one-slot array can be changed by the lambda: MAX_VALUE means no PPT screen has
        // opened yet, and otherwise it holds the time 2 s after the latest one opened.
        long[] settled = {Long.MAX_VALUE};
        // Each pass drains every started activity and builds only the PPT screens. For example, a
        // screen opened at time t moves settled to t+2000, and the lambda returns true only after
        // 2 s pass with no new screen; 12000 is the limit given for the whole wait.
        runDevice(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (StuPptDisplayActivity.class.getName().equals(next.getComponent().getClassName())) {
                    screens.add(Robolectric.buildActivity(StuPptDisplayActivity.class, next).setup());
                    settled[0] = System.currentTimeMillis() + 2000;
                }
            }
            return System.currentTimeMillis() > settled[0];
        }, 12000);
        // Only one screen may open, even though the PPT package is fetched twice.
        assertEquals("the PPT screen opens once", 1, screens.size());
        assertEquals("T1003", screens.get(0).getIntent().getBundleExtra("bundle").getString("taskId"));
        assertFalse(screens.get(0).get().findViewById(R.id.synHeadBar).isShown()); // the sync screen shows it
        // (the student id in the path is the one the reporter read when its class first loaded, in whichever test)
        assertEquals(1, server.requests("/api/v1/classrooms/C1006/desktops/D1001/tasks/T1003/stus/").size());

        // the open screen tells the calendar so; the narrator plays T1003's aside (as-3) from its fetched audio
        waitUntil(() -> ShadowLog.getLogsForTag("AsidePlayHelper").stream().anyMatch(log -> log.msg.startsWith("播放旁白完成")), 8000);
        // The play log must name the aside's path, and that file's bytes must equal the stub
        // memo-41.amr, so the narrator played the file the server served.
        assertTrue(ShadowLog.getLogsForTag("AsidePlayHelper").stream().anyMatch(log -> log.msg.equals("播放旁白 path:" + audio.getPath())));
        assertArrayEquals(Files.readAllBytes(new File("stubs/standin/data/memo-41.amr").toPath()), Files.readAllBytes(audio.toPath()));
        // tearDown destroys only the desktop, so the PPT screen is destroyed here.
        screens.get(0).pause().stop().destroy();
    }

    @Test
    public void theExitButtonOfAStudyingSelfStudyClassLeavesTheClassroom() throws Exception {
        StudentDeskTopActivity desk = startStudying();
        // the study timer's frames (SignTipStuManager.doTimeFrame) let the bar show its exit button
        ExitBtnView exit = find(desk.getWindow().getDecorView(), ExitBtnView.class);
        // The exit button shows only once the timer frames have run, so the test waits for it for
        // up to 8 s.
        waitUntil(exit::isShown, 8000);
        assertTrue(exit.isShown());

        // the tap asks first; confirming leaves the classroom and closes the desktop
        TeacherSocket.forgetTaps();
        exit.performClick();
        // The looper is idled so the confirm dialog, which is shown through posted work, is on
        // screen before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定退出吗？", ((TextView) ask.findViewById(R.id.tv_text)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
        // The leave request is sent asynchronously; once it reaches the flush path, the desktop
        // must be finishing and the request's classroomId query must be C1006.
        waitUntil(() -> !server.requests("/api/v1/classroom/flush/one").isEmpty(), 8000);
        assertTrue(desk.isFinishing());
        assertEquals("C1006", server.requests("/api/v1/classroom/flush/one").get(0).query.get("classroomId"));
    }
}
