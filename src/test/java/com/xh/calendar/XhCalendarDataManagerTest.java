/*
 * Checks how XhCalendarDataManager marks calendar days that have classes. One week is requested
 * from Monday through the following Sunday. The request goes to the student's classroom list on
 * the local server, and the answer comes back through the OnCalendarClassListener callback. The
 * test then reads the marks with hasClass. setUp sets the server override and student id 1001
 * first, because the request path is built from that id.
 */
package com.xh.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.calendar.utils.CalendarUtil;
import com.xh.common.base.XHApplication;
import com.xh.xhcore.common.http.XHMicroServer;

import org.joda.time.LocalDate;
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
 * The calendar's class marks: the days of a week are asked of the school server's calendar class
 * list (type 2, the week's time range); a day with a class is marked, a day without is not, and
 * the listeners hear of the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class XhCalendarDataManagerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server instance, stopped in tearDown.
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // Student id 1001 becomes part of the path checked later,
        // /api/v2/students/1001/classrooms.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void daysWithClassesAreMarked() throws Exception {
        XhCalendarDataManager dataManager = XhCalendarDataManager.getInstance();
        // The manager is a singleton and is initialised here before any listener or request.
        dataManager.init();
        List<Boolean> results = new ArrayList<>();
        // The listener only records isSuccess; the test ends by checking that exactly one result
        // arrived.
        dataManager.addCalendarClassListener(new OnCalendarClassHelper.OnCalendarClassListener() {
            @Override
            public void onResult(boolean isSuccess, String tag, boolean isTodayToFuture, LocalDate startLocalDate,
                                 LocalDate endLocalDate, String msg) {
                results.add(isSuccess);
            }

            @Override
            public void onRequestRepeat() {
            }
        });
        // the seed classes start 2024-03-04 09:00, 11:00, 03-05 and 03-06 (local time)
        LocalDate monday = new LocalDate(2024, 3, 4);
        // The range spans Monday to Monday plus 6 days, with the tag "week" and isTodayToFuture
        // false.
        dataManager.requestCheckHasClass(monday, monday.plusDays(6), "week", false);
        // Polls up to 100 rounds of 50 ms looper time plus a 20 ms sleep, stopping early once a
        // result has arrived.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals(1, results.size());
        assertTrue(results.get(0));
        // Monday and Monday plus 2 have seeded classes and are marked; Monday plus 3 has none and
        // is not.
        assertTrue(dataManager.hasClass(monday));
        assertTrue(dataManager.hasClass(monday.plusDays(2)));
        assertFalse(dataManager.hasClass(monday.plusDays(3)));
        StandInServer.Request request = server.requests("/api/v2/students/1001/classrooms").get(0);
        assertEquals("2", request.query.get("type"));
        // startTime must equal CalendarUtil.getMilliseconds for Monday, so the week's range starts
        // at the value that helper gives for that day.
        assertEquals(String.valueOf(CalendarUtil.getMilliseconds(monday)), request.query.get("startTime"));
    }
}
