/*
 * Opens TotalAskQuestionActivity with the task id and ask flag that the question list passes, and
 * lets it load class notes from a StandInServer. The app is pointed at that server through
 * XHMicroServer's override preference. The test then ticks the only listed note and sends it. The
 * server records every request, so both the notes query and the question body are checked against
 * the data it served. The ids set in setUp make up the send_question path, and because the looper
 * is paused every network result is polled with waitUntil.
 */
package com.xh.new_wenda.stu;

import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.XHApplication;
import com.xh.new_wenda.stu.ui.impl.TotalAskQuestionActivity;
import com.xh.new_wenda_module.R;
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

import java.io.File;
import java.util.List;

import standin.server.StandInServer;

/**
 * Asking a question (task 23) from the class notes, as the student's question list opens it: the
 * notes come from the school server, a ticked note is sent as a question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AskQuestionTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started from the data folder, whose replies supply the notes and the addresses checked
        // in the question body.
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Uses commit rather than apply so the override is written before the activity reads it;
        // it routes all of the app's requests to this server.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        StudentClassRoomConfig.getInstance().setClassRoomId("room-7");
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId("desk-3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTickedNoteIsSentAsAQuestion() throws Exception {
        // the extras StuWendaListActivity gives TotalAskQuestionActivity when asking is open
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TotalAskQuestionActivity.class)
                .putExtra("taskId", "task-23").putExtra("ask_enable", true);
        TotalAskQuestionActivity activity = Robolectric.buildActivity(TotalAskQuestionActivity.class, intent).setup().get();
        RecyclerView notes = activity.findViewById(R.id.rv_total_ask_question);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) notes.getAdapter();
        // Polls until the notes reply has filled the adapter.
        waitUntil(() -> adapter.getData().size() > 0);
        // A RecyclerView creates no child views until it is measured and laid out, and
        // getChildAt(0) below needs one.
        notes.measure(0, 0);
        notes.layout(0, 0, 1200, 2000);

        // the note without picture and strokes is left out
        assertEquals(1, adapter.getData().size());
        // The notes request is filtered by the classroom id set in setUp.
        assertEquals("room-7", server.requests("/api/v1/classRoomNotes/selectNotesList").get(0).query.get("classroomId"));
        View send = activity.findViewById(R.id.btn_ask_question_total_ask_question);
        // The send button stays disabled while no note is ticked.
        assertFalse(send.isEnabled());

        // Ticking the radio button in the first row is what enables sending.
        notes.getChildAt(0).findViewById(R.id.rb_select_item_note_list).performClick();
        assertTrue(send.isEnabled());
        send.performClick();
        String path = "/api/v1/students/1001/classrooms/room-7/desktops/desk-3/tasks/task-23/send_question";
        // The request is sent in the background, so the test polls the server's log for it.
        waitUntil(() -> !server.requests(path).isEmpty());
        List<StandInServer.Request> asked = server.requests(path);
        assertEquals(1, asked.size());
        // The body carries the ticked note's thumbnail and strokes addresses exactly as the notes
        // reply gave them.
        assertTrue(asked.get(0).body, asked.get(0).body.contains("\"thumbnailUrl\":\"notes/thumb-1.webp\""));
        assertTrue(asked.get(0).body, asked.get(0).body.contains("\"handWritingUrl\":\"strokes-1.txt\""));
    }
}
