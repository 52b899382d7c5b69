/*
 * Runs the quick-writing flow end to end against a StandInServer started through TeacherSocket.
 * setUp points the SB201005 socket entry at that server, prepares storage, the database and the
 * platform user, opens the desktop of C1001, and returns once the relay sees the device online.
 * The test sends a sync start through the relay and runs the intent services it triggers by hand.
 * It then opens the sync screen, delivers quick-writing messages with TeacherSocket.deliver, and
 * checks the requests and relay messages the server recorded. tearDown resets the singletons,
 * socket, server and provider data, because they outlive a single test.
 */
package com.xh.quickhandwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.waitUntil;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.google.gson.JsonObject;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.quickwrite.R;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.db.CPVDUserData;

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
import java.util.function.Supplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;
import tools.launcher.LaunchApp;

/**
 * Quick writing, with the platform user of the project's data (environment 1): the student is on
 * the desktop of C1001, the teacher takes the class to a synced simple-topic screen (102, synType
 * 8) and opens quick writing (607, status 0). The board takes the screen's drawing area, the
 * student writes and sends: the picture and the note are uploaded, the note is handed in and the
 * teacher is told (610); the list of hand-ins shows its thumbnail from the file server. The
 * teacher's close (status 1) takes the board away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuickWriteJobTest {
    /**
     * The path the hand-in must be POSTed to; it carries student 1001, classroom C1001, desktop
     * D1001 and writing qw-1, the same ids the setup and the socket messages use, so they must
     * change together.
     */
    private static final String SENT = "/api/v4/students/1001/classrooms/C1001/desktops/D1001/quickwriters/qw-1";
    private StandInServer server;
    private ActivityController<StudentDeskTopActivity> desk;
    /**
     * Stays null until the test opens the sync screen; tearDown destroys it only when it was set.
     */
    private ActivityController<SynStuActivity> sync;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TeacherSocket.forgetTaps();
        server = TeacherSocket.startServer();
        app.getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SB201005", server.getWsUrl()).commit();
        StudentClassRoomConfig.getInstance().setBoxIpAddress(XHMicroServer.getInstance().getActualIp("SB201005"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(app, "quick_write.db");
        LaunchApp.registerPlatformUser(app, new File("stubs/standin/data/user.json"));
        // Dropping the cached user makes the next read pick up the user just registered, not one
        // cached by an earlier test.
        CPVDUserData.clearCache("user");
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        XhBaseApplication.sUserId = "1001";
        // The class state is set to UP_CLASS before the desktop opens; tearDown sets it back to
        // END_UP_CLASS.
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.UP_CLASS);

        Bundle bundle = new Bundle();
        bundle.putString("classRoomId", "C1001");
        bundle.putString("classroomName", "三年级数学");
        // The desktop is opened the way the launcher opens a classroom: the detail action, the
        // app's own package and the classroom bundle under the "bundle" extra.
        desk = Robolectric.buildActivity(StudentDeskTopActivity.class, new Intent("stumain.classroom.detail")
                .setPackage(app.getPackageName()).putExtra("bundle", bundle)).setup();
        // setUp only returns once the relay lists a client online, so messages sent to C1001 have
        // a receiver; it gives up after 5000 ms.
        waitUntil(() -> !server.relay().online().isEmpty(), 5000);
    }

    @After
    public void tearDown() {
        // The manager is cleared before the activities are destroyed; then the socket is closed
        // and the server stopped.
        QuickWriteStuManger.getInstance().clearAll();
        if (sync != null) {
            sync.pause().stop().destroy();
        }
        desk.pause().stop().destroy();
        StudentWebSocketHelper.getInstance().closeConnect();
        server.stop();
        UpClassStateHelper.setUpClassState(UpClassStateHelper.UpClassState.END_UP_CLASS);
        // Every platform user row is deleted and the cache cleared, so the user registered here is
        // not seen by the next test.
        RuntimeEnvironment.getApplication().getContentResolver().delete(CPVDConstants.URI_USER, null, null);
        CPVDUserData.clearCache("user");
    }

    @Test
    public void onTheSyncScreenTheStudentWritesAndHandsInTheQuickWriting() throws Exception {
        // the teacher's sync start comes over the classroom relay; the desktop hands it to RecoverSyncIntentService
        JsonObject start = new JsonObject();
        // The sync start is type 102; its "data" is a JSON string nested inside the message, which
        // is why its quotes are escaped.
        start.addProperty("type", 102);
        start.addProperty("createTag", "wangwz_tag");
        start.addProperty("data", "{\"synType\":8,\"taskId\":\"simple-t1\",\"desktopId\":\"D1001\",\"classroomId\":\"C1001\","
                + "\"stuId\":1001,\"userId\":2001,\"teaAreaWidth\":1600,\"teaAreaHeight\":900,\"teaScaleSize\":1.0}");
        server.relay().sendToClassroom("C1001", start.toString());
        // A one-element array lets the polling lambda hand back the intent it finds, since a
        // lambda can only capture effectively final locals.
        Intent[] recover = new Intent[1];
        waitUntil(() -> {
            // Every started service is drained on each poll: message-handling intents run at once,
            // which can start the recover intent, and polling continues until that intent has been
            // seen.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if ("dohandel_all_msg_intentservice_action".equals(i.getAction())) {
                    Robolectric.buildIntentService(HandleSocketMsgService.class, i).create().handleIntent();
                } else if (RecoverSyncIntentService.RECOVER_SYNC_ACTION.equals(i.getAction())) {
                    recover[0] = i;
                }
            }
            return recover[0] != null;
        }, 5000);
        // Robolectric does not run started services by itself, so the recover service is built and
        // its intent handled here.
        Robolectric.buildIntentService(RecoverSyncIntentService.class, recover[0]).create().handleIntent();
        // The condition never becomes true, so this call only gives queued work a 200 ms window.
        waitUntil(() -> false, 200);
        // The sync screen is built from the activity start the recover service recorded.
        sync = Robolectric.buildActivity(SynStuActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitUntil(() -> false, 500);
        // The sync content area is looked up now so the board's size can be compared with it
        // later.
        View area = sync.get().findViewById(com.xh.sync_module.R.id.ll_syn_student_content);

        // Status 0 opens quick writing for qw-1.
        TeacherSocket.deliver(607, "wangwz_tag", "{\"quickStatus\":0,\"quickWriteId\":\"qw-1\",\"parentQuickWriteId\":\"qw-1\","
                + "\"taskId\":\"task-qw\",\"startTime\":0,\"currentTime\":0}");
        SyncHandWritingView board = sync.get().findViewById(R.id.handWritingViewStu);
        assertNotNull("quick writing board shown", board);
        waitUntil(() -> false, 200);
        // the board has the screen's drawing area, as the screen reported it to the in-class tools
        assertTrue(area.getHeight() > 0);
        // The board must match the content area exactly in both width and height, not merely fit
        // inside it.
        assertEquals(area.getWidth(), board.getWidth());
        assertEquals(area.getHeight(), board.getHeight());

        // Strokes are drawn and checked before sending, so the upload has a non-empty picture.
        TeacherSocket.write(board);
        assertFalse(board.getStrokes().isEmpty());
        sync.get().findViewById(R.id.tvSend).performClick();
        // The upload and the report run in started services, so they are run on every poll; the
        // wait ends once the relay has received a 610 message, or after 10 s.
        waitUntil(() -> {
            TeacherSocket.runStartedServices();
            return !server.relay().received(610).isEmpty();
        }, 10000);
        // the picture and the note went to the file store, then the note to the school server
        assertEquals(2, server.requests("/XHFileServer/file/upload/CA104004").size());
        StandInServer.Request sent = server.requests(SENT).get(0);
        assertEquals("POST", sent.method);
        // The body's msgUrl must point into the file server's business folder, i.e. at an uploaded
        // file.
        assertTrue(sent.body, sent.body.contains("\"msgUrl\":\"http://files.example/XHFileServer/business/"));
        // and the teacher is told this student handed in
        assertTrue(server.relay().received(610).get(0).socketMessage().get("data").getAsString().contains("\"stuId\":1001"));

        // the list of hand-ins shows the thumbnail its data names on the file server (page-1.png): the picture
        // decoded from what the file server sent, not the app's own mark for loading or for a failed load
        Supplier<Drawable> thumbnail = () -> {
            ImageView view = sync.get().findViewById(R.id.ivImage);
            return view == null ? null : view.getDrawable();
        };
        // Robolectric reports -1 from getCreatedFromResId for a drawable not built from a resource
        // id, so a placeholder or error image taken from resources does not satisfy the wait.
        waitUntil(() -> thumbnail.get() != null && shadowOf(thumbnail.get()).getCreatedFromResId() == -1, 5000);
        assertFalse(server.requests("/resource/ztktv4_resource/page-1.png").isEmpty());
        assertTrue(thumbnail.get() instanceof BitmapDrawable);
        assertEquals(-1, shadowOf(thumbnail.get()).getCreatedFromResId());

        // Status 1 closes quick writing; the board's hide button must then be gone from the
        // screen.
        TeacherSocket.deliver(607, "wangwz_tag", "{\"quickStatus\":1,\"quickWriteId\":\"qw-1\"}");
        assertNull(sync.get().findViewById(R.id.img_hide));
    }
}
