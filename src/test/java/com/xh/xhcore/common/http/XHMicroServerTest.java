/*
 * Checks how XHMicroServer turns a micro-server key into an address and builds its service list.
 * The inputs are the XhTestApplication default map and overrides in the OVERRIDE_PREFS shared
 * preferences. override writes one key with commit, so the next lookup sees it. tearDown clears
 * the static default map.
 */
package com.xh.xhcore.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xh.xhcore.XhTestApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = XhTestApplication.class)
public class XHMicroServerTest {

    private void override(String key, String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(key, url).commit();
    }

    @After
    public void tearDown() {
        XhTestApplication.defaultMap.clear();
    }

    @Test
    public void keyResolvesFromConfigThenOwnOverrideThenOverrideForAll() {
        XhTestApplication.defaultMap.put("SA201003", "http://smarterclass.example/");
        XHMicroServer server = XHMicroServer.getInstance();
        // The trailing slash of the configured value is dropped, and a key with no default
        // resolves to an empty string.
        assertEquals("http://smarterclass.example", server.getActualIp("SA201003"));
        assertEquals("", server.getActualIp("SB201005"));

        // The key * overrides every key, both the one with a default and the one without.
        override("*", "http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080", server.getActualIp("SA201003", 12));
        assertEquals("http://127.0.0.1:8080", server.getActualIp("SB201005"));

        // A key's own override wins over *, and it changes no other key.
        override("SB201005", "ws://127.0.0.1:9090");
        assertEquals("ws://127.0.0.1:9090", server.getActualIp("SB201005"));
        assertEquals("http://127.0.0.1:8080", server.getActualIp("SA201003"));
    }

    @Test
    public void serviceListFailsWithoutAnyAddressAndSucceedsWithOne() {
        final List<String> results = new ArrayList<>();
        XHRequestCallBack.HttpCallBack<String> callBack = new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void success(String result) {
                results.add("ok " + result);
            }

            @Override
            public void failed(int code, String msg) {
                results.add("failed " + code);
            }
        };
        // setClassServers returns the server for chaining; with null servers and no defaults, the
        // callback gets failed with code -1.
        XHMicroServer.getInstance().setClassServers(null).getMicroServiceIPList(callBack);
        // The callback is posted to the main looper, so it runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed -1", results.get(0));

        XhTestApplication.defaultMap.put("SB103015", "http://control.example");
        // An empty value sits in the map as well; only the non-empty key is checked in the result.
        XhTestApplication.defaultMap.put("SA201003", "");
        XHMicroServer.getInstance().getMicroServiceIPList(callBack);
        shadowOf(Looper.getMainLooper()).idle();
        // On success the result is JSON text pairing each key with its address.
        assertTrue(results.get(1), results.get(1).startsWith("ok ") && results.get(1).contains("\"SB103015\":\"http://control.example\""));
        // After a successful list, getActualIp returns the listed address for that key.
        assertEquals("http://control.example", XHMicroServer.getInstance().getActualIp("SB103015"));
    }
}
