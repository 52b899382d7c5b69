/*
 * Runs XHRequestProxy, XHDownloadProxy and XHUploadProxy against an HttpServer on a free local
 * port, which the override for all keys (*) makes the target of every request. The handler logs
 * each request into seen as method, path with query, UserId header and body length. It answers by
 * path prefix: a 500 for /api/fail, an upload reply with a file URL, file content under /files/,
 * and otherwise JSON echoing the method. Callbacks append to results, and await idles the paused
 * main looper while polling for them.
 */
package com.xh.xhcore.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xh.xhcore.XhTestApplication;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy;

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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The XHCore proxies against a local HTTP server: the micro-server key and the override-for-all
 * setting lead the requests there, replies reach the callbacks on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XhTestApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class XHRequestProxyTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * seen is appended on the server's handler threads, so it is a synchronized list.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> results = new ArrayList<>();

    /**
     * Target type for parsing a JSON reply; its fields match the code and msg keys of the echo.
     */
    public static class Bean {
        int code;
        String msg;
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which the override below reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            // The body is read in full before replying so that its length can be logged; a GET
            // logs 0.
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String path = exchange.getRequestURI().toString();
            // A missing UserId header logs as null, as the POST check expects.
            seen.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("UserId")
                    + " " + new String(body, StandardCharsets.UTF_8).length());
            if (path.startsWith("/api/fail")) {
                reply(exchange, 500, "boom".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/XHFileServer/file/upload")) {
                reply(exchange, 200, "{\"code\":200,\"data\":{\"url\":\"http://files.example/f/a.png\"}}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                reply(exchange, 200, "file-content".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, ("{\"code\":200,\"msg\":\"" + exchange.getRequestMethod() + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        // Despite this default, the * override below sends SA201003 requests to the local server.
        XhTestApplication.defaultMap.put("SA201003", "http://smarterclass.example");
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("*", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for exchanges in progress.
        server.stop(0);
        XhTestApplication.defaultMap.clear();
    }

    private void await(int count) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; each round runs the callbacks posted to the paused
        // main looper.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the count is not reached, the message lists the results gathered so far.
        assertEquals(results.toString(), count, results.size());
    }

    @Test
    public void requestOnMicroServerKeyIsParsedIntoTheCallbacksType() throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("classroomId", "c1");
        Map<String, Object> headers = new HashMap<>();
        headers.put("UserId", 7);
        // Body data on a GET goes into the query string: classroomId=c1 follows the path and the
        // logged body length is 0, and the integer header arrives as the text 7.
        XHRequestProxy.createOkHttp().setServerType("SA201003").setMethod("GET").setUrl("/api/v1/x")
                .setBodyData(body).setHeaders(headers)
                .setCallback(new XHRequestCallBack.HttpCallBack<Bean>() {
                    @Override
                    public void success(Bean bean) {
                        results.add((Looper.myLooper() == Looper.getMainLooper()) + " " + bean.code + " " + bean.msg);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        results.add("failed " + code);
                    }
                }).request();
        await(1);
        // true shows that success ran on the main thread; 200 and GET come from parsing the echo
        // into Bean.
        assertEquals("true 200 GET", results.get(0));
        assertEquals("GET /api/v1/x?classroomId=c1 7 0", seen.get(0));
    }

    @Test
    public void postSendsJsonAndAnHttpErrorGoesToFailedWithItsCode() throws Exception {
        // With String as the type, success receives the raw reply body.
        XHRequestCallBack.HttpCallBack<String> callBack = new XHRequestCallBack.HttpCallBack<String>(false) {
            @Override
            public void success(String result) {
                results.add(result);
            }

            @Override
            public void failed(int code, String msg) {
                results.add(code + " " + msg + " " + getHttpMsg().contains("/api/fail"));
            }
        };
        // The JSON string body is sent as it is: 7 bytes, logged with no UserId header.
        XHRequestProxy.createOkHttp().setServerType("SA201003").setMethod("POST").setUrl("/api/ok")
                .setBodyData("{\"a\":1}").setCallback(callBack).request();
        await(1);
        // A PUT to /api/fail gets the server's 500 with the body boom.
        XHRequestProxy.createOkHttp().setServerType("SA201003").setMethod("PUT").setUrl("/api/fail")
                .setCallback(callBack).request();
        await(2);
        assertEquals("{\"code\":200,\"msg\":\"POST\"}", results.get(0));
        assertEquals("POST /api/ok null 7", seen.get(0));
        // failed receives the code 107000500 and the body boom as msg, and getHttpMsg includes the
        // failed path.
        assertEquals("107000500 boom true", results.get(1));
    }

    @Test
    public void fixedHostsAreSentToTheOverrideBaseForDownloadAndUpload() throws Exception {
        final File save = new File(tmp.getRoot(), "d/out.txt");
        // The URL names another host, yet the saved content is what only the local server answers,
        // so the * override redirects fixed hosts too. The directory d is not created by the test.
        XHDownloadProxy.createOkHttp().setUrl("http://files.example/files/a.txt").setSavePath(save.getPath())
                .setCallback(new XHRequestCallBack.XHDownloadCallBack() {
                    @Override
                    public void success(String savePath) {
                        results.add("saved " + savePath);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        results.add("failed " + code);
                    }
                }).request();
        await(1);
        assertEquals("saved " + save.getPath(), results.get(0));
        assertEquals("file-content", new String(Files.readAllBytes(save.toPath()), StandardCharsets.UTF_8));

        // The downloaded file is uploaded; the fixed upload host is likewise redirected, and the
        // path is kept.
        XHUploadProxy.<String>createOkHttp().setLocalPath(save.getPath())
                .setUrl("http://upload-server.example/XHFileServer/file/upload/CA104004")
                .setCallback(new XHRequestCallBack.XHUploadCallBack() {
                    @Override
                    public void success(int reqId, String filePath) {
                        results.add("uploaded " + filePath);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        results.add("failed " + code + " " + msg);
                    }
                }).request();
        await(2);
        // success receives the url from the reply's data, not the local path.
        assertEquals("uploaded http://files.example/f/a.png", results.get(1));
        // Only the start of the upload path is checked; anything after it is not.
        assertTrue(seen.get(1), seen.get(1).startsWith("POST /XHFileServer/file/upload/CA104004"));
    }
}
