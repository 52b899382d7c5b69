/*
 * Checks the no-class path of the home page helper. setUp sends requests to the local server and
 * sets student id 1001. The test calls getSyncClassroom and pumps the paused looper until either
 * callback records an answer. It then asserts that only the no-class callback ran and that exactly
 * one request for student 1001's processing classrooms was made.
 */
package com.xh.business_module.desktophelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.XHApplication;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The home page's check for classes already running: the student's processing classrooms come
 * from the school server; none running gives the no-class answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassRoomGetSyncClassroomHelperTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Stores the server's base url under the override key, so the helper's request reaches the
        // local server; commit() writes before the test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noRunningClassGivesTheNoClassAnswer() throws Exception {
        List<String> answers = new ArrayList<>();
        ClassRoomGetSyncClassroomHelper.getInstance().getSyncClassroom(new ClassRoomGetSyncClassroomHelper.IGetSyncClassroomListener() {
            @Override
            public void callBackSyncClassRoomList(ArrayList<ClassRoomDetail> classRoomDetails) {
                // Recording the size means a call to the wrong branch shows up in the failure
                // message.
                answers.add("running " + classRoomDetails.size());
            }

            @Override
            public void callBackNoSyncClassRoomList() {
                answers.add("none");
            }
        });
        // Up to 100 rounds of 50 ms of looper time plus 20 ms of real sleep, stopping once a
        // callback has recorded an answer; the sleep lets the reply arrive and idleFor runs what
        // it posts to the main looper.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        // Comparing the whole list's text catches a wrong branch and also a callback that ran
        // twice.
        assertEquals("[none]", answers.toString());
        assertEquals(1, server.requests("/api/v1/users/1001/processing/classrooms").size());
    }
}
