/*
 * Follows a picture question from the blackboard button of TotalAskQuestionActivity to
 * SingleAskQuestionActivity, where strokes are written on the HandWritingView and then sent.
 * Sending starts UploadQuestionDetailIntentService, which the test builds and runs by hand from
 * the recorded intent. The service uploads the page picture and the strokes file and then posts
 * the question. Every file address in the question body is fetched at the end, to prove that each
 * one points at uploaded content. Both activities read the ids that setUp places in
 * StudentClassRoomConfig, and the override preference routes their requests to the local server.
 */
package com.xh.new_wenda.stu;

import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.XHApplication;
import com.xh.new_wenda.stu.ui.impl.SingleAskQuestionActivity;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Asking a question with a picture (task 23): the blackboard button of the question screen opens the
 * single ask screen, and sending uploads the page picture and its strokes before the question goes out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AskWithPictureTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Uses commit so the override is stored before either activity sends a request.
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
    public void aPageQuestionIsUploadedAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TotalAskQuestionActivity.class)
                .putExtra("taskId", "task-23").putExtra("ask_enable", true);
        // Only its blackboard button is used; it is set up so the click can start the single ask
        // screen.
        TotalAskQuestionActivity total = Robolectric.buildActivity(TotalAskQuestionActivity.class, intent).setup().get();
        TeacherSocket.forgetTaps(); // QuickClickCheckHelper's window from earlier clicks
        total.findViewById(R.id.btn_black_board_total_ask_question).performClick();
        // Robolectric only records the started activity, so the intent is read from the shadow
        // application and the activity is built by hand from it.
        Intent single = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleAskQuestionActivity.class.getName(), single.getComponent().getClassName());
        SingleAskQuestionActivity activity = Robolectric.buildActivity(SingleAskQuestionActivity.class, single).setup().get();
        // Gives the content frame a real size before anything is written over the page.
        activity.findViewById(R.id.fl_content_single_ask_question).layout(0, 0, 800, 600);
        // the student writes the question over the page
        HandWritingView pad = activity.findViewById(R.id.hand_writing_single_ask_question);
        // TeacherSocket.write draws on the pad; getStrokes then gives the text expected in one
        // upload body and at one fetched address.
        TeacherSocket.write(pad);
        String strokes = pad.getStrokes();
        assertFalse(strokes.isEmpty());

        TeacherSocket.forgetTaps();
        activity.findViewById(R.id.btn_ask_question_single_ask_question).performClick();
        // The started service is only recorded, not run, so the test waits until the send has
        // queued its intent and then takes it.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent upload = shadowOf(app).getNextStartedService();
        assertNotNull(upload);
        UploadQuestionDetailIntentService service =
                Robolectric.buildIntentService(UploadQuestionDetailIntentService.class, upload).create().get();
        // Calling onHandleIntent directly is what performs the uploads and then the question post.
        service.onHandleIntent(upload);

        String path = "/api/v1/students/1001/classrooms/room-7/desktops/desk-3/tasks/task-23/send_question";
        waitUntil(() -> !server.requests(path).isEmpty());
        // Each upload must be a multipart request carrying both a file part and a path part.
        List<StandInServer.Request> uploads = server.requests("/XHFileServer/file/upload/");
        assertEquals(2, uploads.size()); // the page picture and the strokes file
        for (StandInServer.Request part : uploads) {
            assertTrue(part.body, part.body.contains("name=\"file\"") && part.body.contains("name=\"path\""));
        }
        // One of the two uploads must carry exactly the strokes text taken from the pad.
        assertTrue(uploads.stream().anyMatch(part -> part.body.contains(strokes)));
        List<StandInServer.Request> asked = server.requests(path);
        assertEquals(1, asked.size());
        // each address the question carries is the file uploaded, on the file host: a GET returns its bytes
        Matcher address = Pattern.compile("http://files\\.example/[^\"\\\\]+").matcher(asked.get(0).body);
        List<String> read = new ArrayList<>();
        while (address.find()) {
            // Each matched address is opened with a plain GET, and its content is collected as
            // UTF-8 text.
            try (InputStream in = new URL(address.group()).openStream()) {
                read.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(asked.get(0).body, 3, read.size()); // the thumbnail, the picture and the strokes
        // The strokes fetched back must equal those written, tying an address in the question to
        // the uploaded strokes file.
        assertTrue(read.contains(strokes));
    }
}
