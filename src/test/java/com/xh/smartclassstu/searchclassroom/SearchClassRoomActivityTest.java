/*
 * Tests the classroom search and join-application screen against a local StandInServer whose URL
 * is set in the app's HTTP override preferences. setUp starts the server and sets the student id
 * on the StudentClassRoomConfig singleton, which the search request sends as userId. The test
 * types a name, triggers the keyboard's search action, waits for the result count, then applies
 * and confirms. It checks both the requests that reached the server and the row's button text.
 */
package com.xh.smartclassstu.searchclassroom;

import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.searchclassroom.ui.impl.SearchClassRoomActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.server.StandInServer;

/**
 * Search a classroom and apply to join it: the typed name is searched on the school server, the
 * open classroom offers "apply", and the confirmed application reaches the server and greys the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchClassRoomActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started before every test and stopped in tearDown, so each test gets fresh request logs.
        server = new StandInServer(new File("stubs/standin/data")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // 1001 is the id the search request must carry as userId=1001.
        StudentClassRoomConfig.getInstance().setStudentId(1001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchFindsTheClassroomAndTheApplicationIsSent() throws Exception {
        SearchClassRoomActivity activity = Robolectric.buildActivity(SearchClassRoomActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.etSearchContent);
        input.setText("英语");
        // Sends the search editor action directly, as the keyboard would; the search is triggered
        // by this action, not by setting the text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView result = activity.findViewById(R.id.tvShowResult);
        waitUntil(() -> "结果 1 条".equals(result.getText().toString()));
        assertEquals("结果 1 条", result.getText().toString());
        // Matched against the request's string form, so path and query are checked together.
        assertTrue(server.requests().stream().anyMatch(r -> r.toString().contains("/api/v2/stu/search/classroom")
                && r.toString().contains("userId=1001")));

        RecyclerView list = activity.findViewById(R.id.recycleSearchList);
        // Measure specs of 0 mean UNSPECIFIED; the layout to 1000×1000 then creates and binds the
        // result rows so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView oper = list.getChildAt(0).findViewById(R.id.tvOper);
        assertEquals("申请加入", oper.getText().toString());
        oper.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // tvSecButton is the confirming button of the dialog; the application request is sent only
        // after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSecButton).performClick();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.toString().contains("/api/v1/stu/apply/classroom")));
        assertTrue(server.requests().stream().anyMatch(r -> r.toString().contains("/api/v1/stu/apply/classroom")
                && r.toString().contains("classroomId=C2001")));
        // The label changes only once the server has answered, so it is polled for.
        waitUntil(() -> "已申请".equals(((TextView) list.getChildAt(0).findViewById(R.id.tvOper)).getText().toString()));
        // A second layout pass, so the row is bound with its new state before the final read.
        list.layout(0, 0, 1000, 1000);
        assertEquals("已申请", ((TextView) list.getChildAt(0).findViewById(R.id.tvOper)).getText().toString());
    }
}
