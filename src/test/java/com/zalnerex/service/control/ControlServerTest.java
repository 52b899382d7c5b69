package com.zalnerex.service.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.xh.xhcore.XhTestApplication;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.zalnerex.service.lib.R;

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
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The control server's windows: the policy comes from the control service (key SB103015, here
 * a local server); inside a window the app gets a dialog that only lets the user leave, shortly
 * before it a notice, otherwise nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XhTestApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ControlServerTest {

    private HttpServer server;
    /**
     * Volatile because the test thread writes it and the server's handler thread reads it. It is
     * pasted into the reply as it is, so it must be JSON text; null gives "data":null.
     */
    private volatile String policy;
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/control/forbidTime", exchange -> {
            // The envelope's msg is empty and code is 200, so only data changes from one request
            // to the next.
            byte[] body = ("{\"code\":200,\"msg\":\"\",\"data\":" + policy + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SB103015", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        // The activity is the context the dialogs are built on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * A policy with only the longTime window on, from begin to end in epoch milliseconds.
     */
    private ControlDialog dialogFor(long begin, long end) throws InterruptedException {
        return dialogFor("{\"longTime\":{\"enable\":true,\"beginTime\":" + begin + ",\"endTime\":" + end + "}}");
    }

    /**
     * Returns the dialog ControlServer builds after it fetches the policy, or null when the policy
     * calls for none.
     */
    private ControlDialog dialogFor(String policy) throws InterruptedException {
        this.policy = policy;
        // Emptied so the wait loop below only sees this request's callback.
        results.clear();
        ControlServer.getInstance().reqControlData(activity, 1L, 2L, new XHRequestCallBack.HttpCallBack<ForbidTime>() {
            @Override
            public void success(ForbidTime forbidTime) {
                results.add("ok");
            }

            @Override
            public void failed(int code, String msg) {
                results.add("failed " + code);
            }
        });
        // Up to 200 rounds of 20 ms. The sleep lets the request thread work, and idle runs its
        // callback on the paused main looper.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stops here if the request failed, so the dialog check below always follows a stored
        // policy.
        assertEquals("ok", results.get(0));
        // All three switches are on, so only the policy's windows decide the result.
        ControlSwitch all = new ControlSwitch().setNightForbid(true).setLongTime(true).setScene(true);
        return ControlServer.getInstance().getCustomControlDialog(activity, activity.getPackageName(), all, false, null);
    }

    @Test
    public void aWindowOverNowInTheStandInPolicyShapeBlocksTheAppAndTheStandInPolicyIsOff() throws Exception {
        // the stand-in's policy with its long-use rest switched on over now: the dialog only lets the user leave
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/standin/data/control-forbid-time.json")
                .toPath()), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        JsonObject rest = data.getAsJsonObject("longTime");
        rest.addProperty("enable", true);
        // The window began a minute ago and ends an hour from now, so now lies inside it.
        rest.addProperty("beginTime", System.currentTimeMillis() - 60_000L);
        rest.addProperty("endTime", System.currentTimeMillis() + 3_600_000L);
        ControlDialog dialog = dialogFor(data.toString());
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("休息提醒", ((TextView) dialog.findViewById(R.id.control_dialog_title_tv)).getText().toString());
        assertEquals("退出应用", ((TextView) dialog.findViewById(R.id.control_dialog_exit_btn)).getText().toString());
        // With the confirm button gone, the exit button is the only way out.
        assertEquals(View.GONE, dialog.findViewById(R.id.control_dialog_sure_btn).getVisibility());
        // Dismissed so this dialog does not stay open during the next request.
        dialog.dismiss();

        // the start's request to the stand-in school server: every control switched off, no dialog (the policy kept after)
        StandInServer standIn = new StandInServer(new File("stubs/standin/data")).start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                    .edit().putString("SB103015", standIn.getBaseUrl()).commit();
            assertNull(dialogFor(null));
            assertEquals(1, standIn.requests("/api/v1/control/forbidTime").size());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void windowsOfThePolicyDecideTheDialog() throws InterruptedException {
        long now = System.currentTimeMillis();
        // The window started a minute ago, so the dialog is the blocking kind, not a notice ahead
        // of time.
        ControlDialog inWindow = dialogFor(now - 60_000L, now + 3_600_000L);
        assertNotNull(inWindow);
        assertFalse(inWindow.isForward());

        // The window starts in three minutes, which is close enough to give a notice: isForward is
        // true.
        ControlDialog soon = dialogFor(now + 3 * 60_000L, now + 3_600_000L);
        assertNotNull(soon);
        assertTrue(soon.isForward());

        // The window starts an hour from now, too far off, so no dialog is returned.
        assertNull(dialogFor(now + 3_600_000L, now + 7_200_000L));
    }
}
