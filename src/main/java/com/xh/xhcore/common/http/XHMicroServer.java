/*
 * Process-wide resolver that turns micro-server keys into base URLs and keeps a snapshot of
 * resolved addresses. getMicroServiceIPList collects keys from the app's default map and the
 * registered class servers, resolves each one, stores the result in serviceList and reports it on
 * the main thread. getActualIp answers single lookups from the overrides, that snapshot, or the
 * defaults, in that order. For class-server keys to be listed, setClassServers has to run before
 * getMicroServiceIPList. Each shared collection is locked on itself, so lookups and rebuilds may
 * run on different threads.
 */
package com.xh.xhcore.common.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.XHAppConfigProxy;
import com.xh.xhcore.common.http.XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves micro-server keys ({@code SA201003} business API, {@code SB201005} classroom box/IM,
 * {@code SB103013} files, {@code SB103015} control, {@code SB101011} live, ...) to base URLs
 * such as {@code http://host:port}; callers append their path.
 * <p>
 * <b>Where an address comes from</b>, first found wins:
 * <ol>
 * <li>the override settings: shared preferences file {@value #OVERRIDE_PREFS} of the app, entry
 * named by the key (for example {@code "SA201003" -> "http://127.0.0.1:8080"}), else its
 * entry {@value #OVERRIDE_ALL} which stands for every key. The {@value #OVERRIDE_ALL} entry
 * also sends every HTTP request of the XHCore proxies whose host is not a loopback address to
 * that base (scheme, host and port replaced, path and query kept), so the fixed upload and
 * download hosts in the code reach the stand-in server too;</li>
 * <li>the service list built by {@link #getMicroServiceIPList}: the app's default map
 * ({@code XhBaseApplication.getAppConfig().getMicroServerDefaultMap()}, which depends on the
 * signed-in user's environment) for the keys of the app and of the class servers;</li>
 * <li>the app's default map read at the time of the call.</li>
 * </ol>
 * A key with no address gives "". School mode blanks the keys: the box's business, file and
 * classroom-socket services all resolve through the empty key, so its address (entry "") is a
 * {@code ws://} address that carries both its HTTP API and its WebSocket.
 * <p>
 * <b>Pointing a run or a test at a local server</b>:
 * <pre>
 * context.getSharedPreferences("xhcore_server_override", Context.MODE_PRIVATE).edit()
 *         .putString("*", "http://127.0.0.1:" + port)              // every key and fixed host
 *         .putString("SB201005", "ws://127.0.0.1:" + wsPort)       // optional, one key
 *         .putString("", "ws://127.0.0.1:" + boxPort)              // the empty key: school mode's box
 *         .commit();
 * </pre>
 * The settings are read on every resolution, so they may be written before or after the
 * application starts.
 */
public class XHMicroServer {
    private static final String TAG = "XHMicroServer";

    /** Shared preferences file of the overrides. */
    public static final String OVERRIDE_PREFS = "xhcore_server_override";
    /** Override entry that stands for every key (and every non-loopback host). */
    public static final String OVERRIDE_ALL = "*";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile XHMicroServer instance;

    /**
     * Insertion-ordered snapshot of the last list build. It is cleared and refilled under its own
     * lock, and readers take the same lock, so none sees a half-filled map.
     */
    private final Map<String, String> serviceList = new LinkedHashMap<>();
    /**
     * Copy of the list given to setClassServers, so later changes to the caller's list do not
     * reach it.
     */
    private final List<ClassServerTypesBean> classServers = new ArrayList<>();

    public static XHMicroServer getInstance() {
        if (instance == null) {
            synchronized (XHMicroServer.class) {
                if (instance == null) {
                    instance = new XHMicroServer();
                }
            }
        }
        return instance;
    }

    private XHMicroServer() {
    }

    /**
     * The override for a key from the app's settings (its own entry, else the
     * {@value #OVERRIDE_ALL} entry), or null; a null key gives the {@value #OVERRIDE_ALL} entry.
     */
    public static String getOverride(String key) {
        // Before the application context is set there are no settings to read, so every override
        // counts as absent.
        Context context = XhBaseApplication.mContext;
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(OVERRIDE_PREFS, Context.MODE_PRIVATE);
        String value = key == null ? null : sp.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = sp.getString(OVERRIDE_ALL, null);
        }
        return TextUtils.isEmpty(value) ? null : trimSlash(value);
    }

    private static String trimSlash(String url) {
        String result = url.trim();
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * The class servers (class id and the keys each class has) whose keys the service list
     * covers as well.
     */
    public XHMicroServer setClassServers(List<ClassServerTypesBean> classServers) {
        // Clearing and refilling happen under the list's lock, so a list build never reads a
        // half-replaced list. A null argument leaves the list empty.
        synchronized (this.classServers) {
            this.classServers.clear();
            if (classServers != null) {
                this.classServers.addAll(classServers);
            }
        }
        // Returning this allows setClassServers(list).getMicroServiceIPList(callBack) in one
        // chain.
        return this;
    }

    /**
     * Builds the service list: every key of the app's default map and of the class servers,
     * with its address. Then, on the main thread, success(list as JSON) when at least one key has
     * an address, else failed(-1, ...).
     */
    public void getMicroServiceIPList(final XHRequestCallBack.HttpCallBack<String> callBack) {
        Map<String, String> defaults = XHAppConfigProxy.getInstance().getMicroServerDefaultMap();
        Map<String, String> list = new LinkedHashMap<>();
        // Keys are gathered into a list, so a key found in the defaults and in several classes is
        // resolved more than once. The map still keeps it once, at its first position.
        List<String> keys = new ArrayList<>(defaults.keySet());
        synchronized (classServers) {
            for (ClassServerTypesBean classServer : classServers) {
                // A class with no server types adds no keys.
                if (classServer.getServerTypes() == null) {
                    continue;
                }
                for (ServerTypeBean type : classServer.getServerTypes()) {
                    keys.add(type.getServerType());
                }
            }
        }
        boolean any = false;
        for (String key : keys) {
            // Null and empty keys are skipped. The empty key of school mode therefore never enters
            // the snapshot and resolves only through the overrides in getActualIp.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String override = getOverride(key);
            String address = override != null ? override : defaults.get(key);
            address = address == null ? "" : trimSlash(address);
            list.put(key, address);
            // A single non-empty address is enough to report success.
            any |= !address.isEmpty();
        }
        // The whole snapshot is replaced, so keys that have left the defaults or the class servers
        // disappear from it.
        synchronized (serviceList) {
            serviceList.clear();
            serviceList.putAll(list);
        }
        final String json = new Gson().toJson(list);
        final boolean found = any;
        XHLog.i(TAG, "getMicroServiceIPList: " + json);
        // The report is posted, so it always arrives after this method returns, even when called
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null callback still rebuilds the snapshot; only the report is skipped.
                if (callBack == null) {
                    return;
                }
                callBack.setHttpMsg("micro-server list " + json);
                if (found) {
                    callBack.success(json);
                } else {
                    // -1 also covers the case of no keys at all.
                    callBack.failed(-1, "未获取到微服务地址");
                }
            }
        });
    }

    public String getActualIp(String key) {
        // Delegates with class id 0.
        return getActualIp(key, 0);
    }

    /**
     * The base URL of the key (for the class given; the classes share the addresses), "" when
     * it has none.
     */
    public String getActualIp(String key, int classId) {
        // An override wins even over the snapshot, and it is the only source for an empty key.
        String override = getOverride(key);
        if (override != null) {
            return override;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The snapshot is used only when it holds a non-empty address. A key stored as empty falls
        // through to the defaults as they are now.
        synchronized (serviceList) {
            String listed = serviceList.get(key);
            if (!TextUtils.isEmpty(listed)) {
                return listed;
            }
        }
        // The defaults are read at call time, so they can differ from the ones used to build the
        // snapshot. An unknown key gives "" and never null.
        String address = XHAppConfigProxy.getInstance().getMicroServerDefaultMap().get(key);
        return TextUtils.isEmpty(address) ? "" : trimSlash(address);
    }
}
