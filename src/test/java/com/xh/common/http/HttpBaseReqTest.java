/*
 * Tests HttpBaseReq.baseHttpRequest end to end against a JDK HttpServer on a free loopback port.
 * App gives the key SA201003 a default host, and setUp writes the local server's address under the
 * same key in the override preferences, so requests land locally. The handler records method, URI
 * and the UserId header in seen. It answers every path with the same JSON, using status 404 for
 * paths under /api/v1/missing. Callbacks append strings to results, which await polls while idling
 * the paused main looper.
 */
package com.xh.common.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xh.common.base.BaseResBean;
import com.xh.common.base.XHApplication;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The business request path of the app (HttpBaseReq -> XHCore request proxy -> callback): the
 * key "SA201003" is sent to the local server the override setting names, the reply is parsed
 * into the callback's bean on the main thread, an HTTP error reaches failedCallBack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HttpBaseReqTest.App.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HttpBaseReqTest {

    /**
     * Supplies a config whose default map holds only SA201003; the override written in setUp
     * replaces that host.
     */
    public static class App extends XHApplication {
        @Override
        protected BaseXHAppConfig getAppConfig() {
            return new BaseXHAppConfig() {
                @Override
                public Map<String, String> getMicroServerDefaultMap() {
                    Map<String, String> map = new HashMap<>();
                    map.put("SA201003", "http://smarterclass.example");
                    return map;
                }
            };
        }
    }

    public static class ClassesResBean extends BaseResBean {
        /**
         * Receives the reply's data array, which the test expects to read back as [math, art].
         */
        List<String> data;
    }

    private HttpServer server;
    /**
     * The server's handler thread writes to seen, hence the synchronized list. results is filled
     * by the callbacks, which the first test checks run on the main looper.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            seen.add(exchange.getRequestMethod() + " " + uri + " UserId=" + exchange.getRequestHeaders().getFirst("UserId"));
            // Only the status differs between paths: the 404 path still gets the same JSON body.
            int status = uri.startsWith("/api/v1/missing") ? 404 : 200;
            byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":[\"math\",\"art\"]}".getBytes(StandardCharsets.UTF_8);
            // Passing the length up front sends the body with a fixed length rather than chunked.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SA201003", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times at 10 ms each (about 5 s), idling the main looper each round so posted
     * callbacks run. On failure it prints whatever results were collected.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(results.toString(), count, results.size());
    }

    private BaseRequestCallBack<ClassesResBean> callBack() {
        return new BaseRequestCallBack<ClassesResBean>() {
            @Override
            public void successCallBack(ClassesResBean result) {
                // Records the thread check, the code and the data, for example "true 200 [math,
                // art]".
                results.add((Looper.myLooper() == Looper.getMainLooper()) + " " + result.getCode() + " " + result.data);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                results.add("failed " + code);
            }
        };
    }

    @Test
    public void getOnBusinessKeyReachesTheServerAndParsesTheReply() throws Exception {
        Map<String, Object> query = new HashMap<>();
        query.put("userId", 42);
        Map<String, Object> headers = new HashMap<>();
        headers.put("UserId", "42");
        // The query map is appended to the path as ?userId=42 and the header is sent as UserId, as
        // the recorded line in seen shows.
        HttpBaseReq.baseHttpRequest("SA201003", HttpRequest.RequestMethod.GET, -1, "/api/v2/students/42/classrooms/",
                query, headers, callBack());
        await(1);
        assertEquals("true 200 [math, art]", results.get(0));
        assertEquals("GET /api/v2/students/42/classrooms/?userId=42 UserId=42", seen.get(0));

        // A POST with null query and null headers to the 404 path must reach failedCallBack; the
        // failure code is compared as it stands.
        HttpBaseReq.baseHttpRequest("SA201003", HttpRequest.RequestMethod.POST, -1, "/api/v1/missing", null, null, callBack());
        await(2);
        assertEquals("failed 107000404", results.get(1));
    }
}
