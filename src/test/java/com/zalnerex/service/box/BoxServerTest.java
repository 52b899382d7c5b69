/*
 * One local HTTP server plays three parts: the box status endpoint /api/v1/server/list (which
 * always answers available), the box's copy at /box/file, and the origin for any other path. The
 * key SB103013 is pointed at it through the override preferences. The test first runs BoxServer's
 * checkBoxStatus and waits for its callback. It then downloads twice through BoxServer.download:
 * once with the box answering 200, and once with boxFails set so the box answers 500 and the
 * download is expected to restart from the file's own url. Every request path goes into seen, and
 * the download helper records the callback events in order, which lets the test check both the
 * route and the bytes written.
 */
package com.zalnerex.service.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xh.xhcore.XhTestApplication;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.zalnerex.service.file.FileServiceCallback;
import com.zalnerex.service.file.FileServiceStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The school box: a download goes through the box once its check says it can be used, and on a
 * box failure it falls back to the file's own url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XhTestApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BoxServerTest {

    /**
     * Each download gets a fresh file from this folder, and JUnit removes the folder after the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Synchronized because the server's handler threads add paths while the test thread reads the
     * list.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the test thread sets it and the server's threads read it.
     */
    private volatile boolean boxFails;

    /**
     * Sends the body with its byte length as Content-Length and closes the stream, which ends the
     * exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            seen.add(path);
            // The status check's path: a data object with available true.
            if (path.equals("/api/v1/server/list")) {
                reply(exchange, 200, "{\"code\":200,\"data\":{\"available\":true}}");
            } else if (path.equals("/box/file")) {
                // With boxFails set the box answers 500 but still sends a body, so only the status
                // marks the failure.
                reply(exchange, boxFails ? 500 : 200, "from box");
            } else {
                // Every other path, including /files/a.txt, is the origin.
                reply(exchange, 200, "from origin");
            }
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SB103013", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Starts one download of /files/a.txt into target. It returns the callback events joined by
     * commas, then a colon, then the file's text. For example, a box download gives
     * "box=true,ok:from box".
     */
    private String download(File target) throws Exception {
        final List<String> result = new ArrayList<>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/a.txt";
        BoxServer.getInstance().download(new FileServiceStatus.DownRequest(url, target.getAbsolutePath()),
                new FileServiceCallback.Download() {
                    @Override
                    public void beforeStart(boolean isFromBox, XHDownloadOkHttpProxy downloadProxy) {
                        result.add("box=" + isFromBox);
                    }

                    @Override
                    public void success(String savePath) {
                        result.add("ok");
                    }

                    @Override
                    public void failed(int code, String msg) {
                        result.add("failed " + code);
                    }
                });
        // Runs for at most 200 rounds of 20 ms (about 4 seconds) and stops at the first success or
        // failure. The sleep gives the network threads time, and idle runs the callbacks posted to
        // the paused main looper.
        for (int i = 0; i < 200 && !result.contains("ok") && result.stream().noneMatch(s -> s.startsWith("failed")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no event arrived, the result starts with the colon followed by whatever the file
        // holds.
        return String.join(",", result) + ":" + new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsGoThroughTheBoxOnceItCanBeUsedAndFallBack() throws Exception {
        final List<Boolean> checked = new ArrayList<>();
        // The callback records one result of isServerEnable for SB103013, based on the status
        // reply above.
        BoxServer.getInstance().checkBoxStatus(cluster -> checked.add(cluster.isServerEnable("SB103013", 0)));
        for (int i = 0; i < 200 && checked.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback, and it reports the box as usable.
        assertEquals(Collections.singletonList(true), checked);

        assertEquals("box=true,ok:from box", download(tmp.newFile("a")));
        // Shows that the bytes really came from the box path and not from the origin.
        assertTrue(seen.contains("/box/file"));

        boxFails = true;
        // With the box failing, beforeStart runs twice: first for the box, then with false for the
        // origin. The file then holds the origin's text.
        assertEquals("box=true,box=false,ok:from origin", download(tmp.newFile("b")));
    }
}
