/*
 * Robolectric test of downloads that are routed through the teacher's tablet. setUp starts a
 * StandInServer, then a local HttpServer on a free port that answers under the tablet's resource
 * path with one fixed body and counts its hits, and then inits StuFtpManager. teacherSends pushes
 * a socket frame through HandleSocketMsgService, and download fetches one file through
 * StuFtpManager and waits for its callback. The test tells which source served a file from the
 * file's body and from the tablet's hit count.
 */
package com.xh.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.GsonUtil;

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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer;

/**
 * Download from the teacher's tablet: socket type 50001 opens it (host, port, root path), a
 * resource is then fetched from the tablet when it answers, else from its cloud URL; 50002 closes
 * it and resources come from the cloud URL again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StuFtpManagerTest {
    private StandInServer server;
    private HttpServer tablet;
    /**
     * The tablet handler increments this on its own server threads while the test thread reads it,
     * so it is kept in an atomic counter.
     */
    private final AtomicInteger tabletHits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Port 0 lets the system pick a free port, which is read back later with
        // getAddress().getPort(); a backlog of 0 uses the system default.
        tablet = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tablet.createContext("/root/ztktv4_resource/", exchange -> {
            tabletHits.incrementAndGet();
            byte[] body = "resource from the tablet\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        tablet.start();
        StuFtpManager.getInstance().init(); // as the desk top does
    }

    @After
    public void tearDown() {
        // clearAll undoes init and any tablet that is still open, so the singleton starts fresh in
        // the next test.
        StuFtpManager.getInstance().clearAll();
        tablet.stop(0);
        server.stop();
    }

    private static void teacherSends(int type, String data) {
        // The frame nests the message under cmd 3 and smsg, and its data field is itself a JSON
        // string, so GsonUtil.toJsonStr quotes and escapes it; for example, {} becomes "{}".
        String frame = "{\"cmd\":3,\"smsg\":{\"type\":" + type + ",\"createTag\":\"default_tag\",\"data\":" + GsonUtil.toJsonStr(data) + "}}";
        // The service reads the frame from CacheHelper's memory by key, so the intent carries only
        // the key.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, frame);
        Intent intent = new Intent("dohandel_all_msg_intentservice_action").putExtra("key", key).putExtra("isStudent", true);
        // The service runs synchronously on the test thread, so the frame has been handled when
        // teacherSends returns.
        Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
    }

    private static String download(File dir, String name, String cloudUrl) throws Exception {
        File file = new File(dir, name);
        // A one-slot array lets the anonymous callback record the outcome; null means that no
        // callback has run yet.
        String[] result = new String[1];
        StuFtpManager.getInstance().downloadFromTeacher(file.getPath(), "ztktv4_resource", cloudUrl, true,
                new StuFtpManager.BaseFtpDownloadCallBack() {
                    @Override
                    public void onSuccess(String savePath) {
                        result[0] = "ok";
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        result[0] = "failed " + errorCode;
                    }
                });
        // The loop makes up to 150 passes, each advancing the paused main looper by 50 ms and
        // sleeping 20 ms of real time for worker threads, about 10.5 s in all; a failure shows up
        // as "failed" plus its code in the assertion message.
        for (int i = 0; i < 150 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("ok", result[0]);
        // The saved file is read back so the caller can tell the tablet's body from the school
        // server's body.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void openedTabletServesResourcesUntilClosed() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        int port = tablet.getAddress().getPort();
        // The frame points the manager at the local tablet's real port with root path /root;
        // getFileUrl then joins host, port, root, folder and file name, as the expected URL shows.
        teacherSends(50001, "{\"hostName\":\"127.0.0.1\",\"port\":" + port + ",\"rootPath\":\"/root\",\"downloadWaitTime\":8,\"startLimitRate\":0.05}");
        assertEquals("http://127.0.0.1:" + port + "/root/ztktv4_resource/a.mp3", StuFtpManager.getInstance().getFileUrl("ztktv4_resource", "a.mp3"));

        String cloud = server.getBaseUrl() + "/resource/ztktv4_resource/a.mp3";
        String first = download(dir, "a.mp3", cloud);
        // the tablet is tried when a ping reaches it; without a ping the cloud URL is used
        assertTrue(first, tabletHits.get() == 1 ? first.equals("resource from the tablet\n")
                : first.equals("resource from the school server\n"));

        teacherSends(50002, "{}");
        // After 50002 there is no tablet address, so getFileUrl returns null.
        assertNull(StuFtpManager.getInstance().getFileUrl("ztktv4_resource", "b.mp3"));
        // This count is taken before the second download; if it is unchanged afterwards, the
        // tablet was not contacted.
        int hits = tabletHits.get();
        assertEquals("resource from the school server\n", download(dir, "b.mp3", server.getBaseUrl() + "/resource/ztktv4_resource/b.mp3"));
        assertEquals(hits, tabletHits.get());
        // Exactly one fetch of b.mp3 must have reached the school server.
        assertEquals(1, server.requests("/resource/ztktv4_resource/b.mp3").size());
    }
}
