/*
 * Drives the synced PPT entry from a DeskTop screen. SynEnterManager.enterSyn starts
 * RecoverSyncIntentService, which is run by hand and then opens SyncPptDisplayActivity. The
 * slides' index.html must be loaded with the student query. A teacher message delivered through
 * HandleSocketMsgService must then reach the web view as a goToPosition javascript call. All HTTP
 * goes to a local StandInServer through the XHMicroServer override, and because the looper is
 * paused, time only moves inside idle.
 */
package com.xh.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.xh.business_module.recoversync.SynEnterManager;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.CacheHelper;
import com.xh.ppt.ui.impl.sync.SyncPptDisplayActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The teacher's PPT sync: the desk top enters the synced PPT screen (enterPptDisplayActivity with
 * sync on -> SynEnterManager -> RecoverSyncIntentService), the slides load, and the teacher's page
 * turn (socket type 4, command 4) moves the slides to the teacher's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class, shadows = PptSyncTest.RecordingWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PptSyncTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;
    /**
     * Kept so tearDown can take the sync screen down after the test.
     */
    private ActivityController<SyncPptDisplayActivity> screen;

    /** Keeps every page the web view is asked to load (the slides, then the teacher's javascript calls). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so the test can read it without reaching the shadow instance.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling through keeps ShadowWebView's own record of the last loaded URL, which the
            // test also reads.
            super.loadUrl(url);
        }
    }

    /** The desk top the sync is entered from. */
    public static class DeskTop extends BaseActivity {
        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        public XhBasePresenter initPresenter() {
            return new XhBasePresenter();
        }

        @Override
        protected void netWorkChange(boolean connected, int state) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // Serves requests from files under stubs/standin/data.
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Sets OVERRIDE_ALL to the server's base URL. commit writes synchronously, so the override
        // is in place before any request is made.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // The student, teacher, classroom and desk ids that the sync code reads from this shared
        // config.
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setStudentId(1001);
        config.setTeacherId(2001);
        config.setClassRoomId("c1");
        config.setCurrentClassRoomDeskTopId("d1");
    }

    @After
    public void tearDown() {
        // the sync screen's offline timer would close the sync screens of later tests
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        // Advances in steps of 50 ms of looper time, each followed by 10 ms of real time so that
        // work on other threads can post back. idle(100) is two steps and idle(300) is six.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** A classroom message as the socket helper hands it to the message service. */
    private static void receive(int type, String tag, String data) {
        // data is sent as a JSON string, not an object. Its quotes are escaped, and Gson parses
        // the quoted text into a string value whose toString re-quotes it, so smsg.data ends up
        // holding the inner JSON as text.
        String text = "{\"cmd\":3,\"smsg\":{\"type\":" + type + ",\"createTag\":\"" + tag + "\",\"data\":"
                + com.google.gson.JsonParser.parseString("\"" + data.replace("\"", "\\\"") + "\"") + "}}";
        // The intent carries only the key; the message text itself travels through CacheHelper's
        // memory under that key.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, text);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandleSocketMsgService.class)
                .putExtra("key", key).putExtra("isStudent", true);
        // handleIntent runs the service's work synchronously on this thread.
        Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
    }

    @Test
    public void slidesFollowTheTeachersPage() throws Exception {
        File index = new File(tmp.newFolder("ppt"), "index.html");
        Files.write(index.toPath(), "<html><body>slide</body></html>".getBytes(StandardCharsets.UTF_8));
        DeskTop desk = Robolectric.buildActivity(DeskTop.class).setup().get();

        // StudentDeskTopPresenter.checkPptResExit for a downloaded PPT (resource type 5), synced
        Bundle bundle = new Bundle();
        bundle.putBoolean("sync", true);
        bundle.putString("taskId", "ppt-1");
        bundle.putString("subTaskId", "ppt-1-s");
        bundle.putInt("teaAreaHeight", 900);
        bundle.putInt("teaAreaWidth", 1600);
        bundle.putFloat("teaScale", 1f);
        bundle.putInt("taskStatus", 1);
        bundle.putString("url", index.getPath());
        bundle.putInt("taskType", 8);
        bundle.putBoolean("isAutoSyn", true);
        SynEnterManager.getInstance().enterSyn("SyncPptDisplayActivity", bundle);
        // Robolectric records started services without running them, so the recorded intent is run
        // by hand.
        Intent toService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(RecoverSyncIntentService.class, toService).create().handleIntent();
        idle(100);
        Intent open = shadowOf(desk).getNextStartedActivity();
        assertEquals(SyncPptDisplayActivity.class.getName(), open.getComponent().getClassName());

        screen = Robolectric.buildActivity(SyncPptDisplayActivity.class, open).setup();
        SyncPptDisplayActivity ppt = screen.get();
        assertTrue(ppt.getSynHeadBar().isShown());
        WebView web = ppt.getX5WebView().getWebView();
        idle(300);
        assertEquals("file://" + index.getPath() + "?role=1&isHide=1", shadowOf(web).getLastLoadedUrl());

        // Type 4 with command 4 for the same taskId. pptOper's index, step, trigger, back and tm
        // (2, 1, 0, false, 5) must come out, in that order, as the arguments of goToPosition.
        receive(4, "canvas_tag", "{\"taskId\":\"ppt-1\",\"command\":4,"
                + "\"pptOper\":{\"index\":2,\"step\":1,\"trigger\":0,\"back\":false,\"tm\":5}}");
        idle(100);
        assertTrue(RecordingWebView.urls.contains("javascript:goToPosition(2,1,0,false,5)"));
    }
}
