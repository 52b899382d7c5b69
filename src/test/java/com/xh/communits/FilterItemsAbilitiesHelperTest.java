/*
 * Tests FilterItemsAbilitiesHelper.requestSubjectOrClassInfo against the local server reached
 * through the override preferences. The student id set in setUp becomes the userId query parameter
 * of the getSubject request. The listener records either "ok" or the error code and message in a
 * list the test polls. After success, the helper's filter items are read back and compared with
 * the server's reply in order.
 */
package com.xh.communits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.XHApplication;
import com.xh.responsebean.FilterItem;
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
 * The subjects of the home page's filter menu come from the school server (getSubject of the
 * student): a student gets the filter items, in the server's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FilterItemsAbilitiesHelperTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Points every service key at the local server; commit() makes sure the value is stored
        // before the request.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void subjectsOfTheStudentComeFromTheServer() throws Exception {
        List<String> results = new ArrayList<>();
        FilterItemsAbilitiesHelper.getInstance().requestSubjectOrClassInfo(new FilterItemsAbilitiesHelper.ICallBackSubjectListener() {
            @Override
            public void success() {
                results.add("ok");
            }

            @Override
            public void callBackHasError(int errorCode, String errorMsg) {
                results.add(errorCode + " " + errorMsg);
            }
        });
        // Polls up to 100 rounds. Each round advances the paused main looper by 50 ms and sleeps
        // 20 ms of real time so the network thread can finish, and polling stops at the first
        // callback.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        // "[ok]" means success was called exactly once and no error arrived.
        assertEquals("[ok]", results.toString());
        List<FilterItem> items = FilterItemsAbilitiesHelper.getInstance().getFilterItems();
        // The three items keep the server's order; the one at index 1 has content 数学 and code 2.
        assertEquals(3, items.size());
        assertEquals("数学", items.get(1).getContent());
        assertEquals(2, items.get(1).getCode());
        // The first getSubject request carries userId 1001, the id set in setUp.
        assertEquals("1001", server.requests("/api/v4/app/user/getSubject").get(0).query.get("userId"));
    }
}
