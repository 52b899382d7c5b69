/*
 * Drives a class entry from start to finish under Robolectric with a paused main looper. The home
 * screen's presenter call produces a start intent, and the test resolves that intent through the
 * package manager. It then builds the resolved desktop with the same intent and pumps the looper
 * until the desktop's classroom-detail request reaches the local StandInServer. setUp must point
 * the microservice override at that server, mark storage as mounted and open a database before any
 * screen exists. tearDown closes the student socket and stops the server, so neither the
 * connection nor the server carries into the next test.
 */
package com.xh.studesktop;

import com.xh.ws.sockethelper.StudentWebSocketHelper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.fen.afmstu.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.schoolmode.stu.schoolmodel.StuHomePresenterProxy;
import com.xh.common.base.XHApplication;
import com.xh.notestu.NoteManagerTest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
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

import java.io.File;
import java.time.Duration;

import standin.server.StandInServer;

/**
 * Entering a class from the home page: the home page's enterClassRoom sends the classroom intent,
 * which resolves to the desktop; the desktop shows the class and asks the school server for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StudentDeskTopActivityTest {
    /**
     * The request path the test counts. The student id and classroom id in it must match
     * setStudentId(7) in setUp and the classroom id set on the detail below; otherwise the wait
     * loop never sees a request and the count assertion fails.
     */
    private static final String DETAIL = "/api/v4/students/7/classroom/cr-d/single/with/ip";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // commit writes synchronously, so the override is in place before any screen is built;
        // apply could leave it pending when the desktop starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "desk_test.db");
        StudentClassRoomConfig.getInstance().setStudentId(7);
    }

    @After
    public void tearDown() {
        StudentWebSocketHelper.getInstance().closeConnect(); // as leaving the class does
        server.stop();
    }

    @Test
    public void enteringAClassOpensTheDesktop() throws Exception {
        NoteManagerTest.HostActivity home = Robolectric.buildActivity(NoteManagerTest.HostActivity.class).setup().get();
        ClassRoomDetail detail = new ClassRoomDetail();
        detail.setClassroomId("cr-d");
        detail.setClassroomName("三年级 数学");
        new StuHomePresenterProxy().enterClassRoom(detail, 0, false);

        // The intent is read from the home screen's shadow and resolved through the package
        // manager. This checks that it targets the desktop without the test naming a class in the
        // intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentDeskTopActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);
        ActivityController<StudentDeskTopActivity> controller = Robolectric.buildActivity(StudentDeskTopActivity.class, started).setup();
        StudentDeskTopActivity desk = controller.get();
        // Polls at most 100 rounds, each moving the paused looper 50 ms and sleeping 20 ms of real
        // time for network threads. That is at most 5 s of looper time and 2 s of sleep. The loop
        // stops as soon as one detail request is recorded, and it never fails by itself; the
        // assertions below do.
        for (int i = 0; i < 100 && server.requests(DETAIL).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("三年级 数学", ((TextView) desk.findViewById(R.id.tvTitleClassRoomName)).getText().toString());
        assertEquals("cr-d", StudentClassRoomConfig.getInstance().getClassRoomId());
        // Exactly one request: a second fetch of the same class on entry would fail here.
        assertEquals(1, server.requests(DETAIL).size());
        controller.pause().stop().destroy(); // leaving the class releases the desktop's modules
    }
}
