/*
 * Starts a local HTTP server that gives every request the same error reply with no data object,
 * points the key SC-TEST at it through the XHMicroServer override preferences, and runs
 * SmartClassService.syncCheck against it. setUp also swaps the default uncaught exception handler
 * for one that only collects throwables, so an exception on any thread can fail the test. tearDown
 * puts the earlier handler back and stops the server, which keeps one test from leaking into the
 * next.
 */
package com.zalnerex.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.xh.xhcore.XhTestApplication;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.ServiceStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The smart-class check against a server whose reply carries no data object (an error reply).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XhTestApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmartClassServiceTest {
    /**
     * The reply carries code and msg but no data field, and the test expects this exact text back
     * as the status message.
     */
    private static final String ERROR_REPLY = "{\"code\":500,\"msg\":\"no such class\"}";

    private HttpServer server;
    private Thread.UncaughtExceptionHandler handlerBefore;
    private final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is then read back from getAddress to
        // build the override url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = ERROR_REPLY.getBytes(StandardCharsets.UTF_8);
            // The HTTP status is 200, so the request itself succeeds and the error is only in the
            // body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // commit writes synchronously, so the override is in place before the service is built in
        // the test.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SC-TEST", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        // Any thread that dies with an exception adds it here instead of going to the earlier
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
        server.stop(0);
    }

    @Test
    public void aReplyWithoutDataCountsAsUnavailableWithoutAnException() {
        SmartClassService service = new SmartClassService(new ServiceConfig("SC-TEST", 2000));
        ServiceStatus status = service.syncCheck(0);
        assertFalse(status.isEnable());
        // the reply itself is the status message, not the check's timeout
        assertEquals(ERROR_REPLY, status.getMsg());
        // The collected list is the failure message, so a failing run shows which exceptions
        // reached the handler.
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }
}
