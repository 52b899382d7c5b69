/*
 * Setters store the parts of the request. request() then applies the JSON params, builds the
 * OkHttp request through fullUrl and buildRequest, and sends it on OkHttp's dispatcher or on the
 * calling thread. handle reads the whole reply and picks succeed or fail; both read the callback
 * once, set its httpMsg and pass the call to deliver. A build error never reaches the network and
 * fails at once. The header and query maps keep adding across setter calls and are never cleared.
 */
package com.xh.xhcore.common.http.strategy.xh.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request, sent with OkHttp.
 * <ul>
 * <li>URL: with a server type (a micro-server key) the URL given is a path on that key's base
 * address ({@link XHMicroServer#getActualIp(String, int)}); with an empty server type it is the
 * whole URL, except a path starting with '/', which goes to the address of the empty key (school
 * mode blanks the keys: the box's address comes from the override settings); a ws:// or wss://
 * address is asked as http:// or https://.</li>
 * <li>Body data (an object, turned into JSON; a String is taken as JSON already): a GET sends its
 * fields as the query string, the other methods send the JSON as the body
 * ({@code application/json}); {@link #setRequestBody} gives the body text directly. Query
 * parameters and headers are added as given.</li>
 * <li>Request JSON params: settings of this request; {@code {"timeout": seconds}} sets the
 * timeout.</li>
 * <li>Result: a 2xx reply goes to {@code success} - the text, or parsed with Gson into the
 * callback's type argument (see {@link XHRequestCallBack.HttpCallBack}); any other status to
 * {@code failed(107000000 + status, reply)}; an I/O error to {@code failed} with the codes of
 * {@link com.xh.xhcore.common.http.strategy.xh.XHBaseProxy}. By default the callback runs on the
 * main thread; {@code setIsAsync(false)} sends the request on the calling thread.</li>
 * </ul>
 */
public class XHRequestOkHttpProxy extends XHRequestProxy {
    private static final String TAG = "XHRequestOkHttpProxy";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    /**
     * Empty rather than null, so the emptiness test in fullUrl covers both an unset type and one
     * set to null.
     */
    private String serverType = "";
    private int classId;
    private String method = "GET";
    private String bodyData;
    private String requestBody;
    private String requestJsonParams;
    private boolean isAsync = true;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    private XHRequestCallBack.HttpCallBack<?> callback;

    public XHRequestOkHttpProxy setServerType(String serverType) {
        this.serverType = serverType == null ? "" : serverType;
        return this;
    }

    public XHRequestOkHttpProxy setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public XHRequestOkHttpProxy setMethod(String method) {
        // Upper-cased so that the GET/HEAD test in buildRequest also matches "get"; null falls
        // back to GET.
        this.method = method == null ? "GET" : method.toUpperCase();
        return this;
    }

    public XHRequestOkHttpProxy setBodyData(Object bodyData) {
        if (bodyData == null) {
            this.bodyData = null;
        } else if (bodyData instanceof String) {
            this.bodyData = (String) bodyData;
        } else {
            // A non-String object becomes Gson JSON at set time, so later changes to the object
            // are not sent.
            this.bodyData = GSON.toJson(bodyData);
        }
        return this;
    }

    /** The body text, sent as it is (it wins over the body data). */
    public XHRequestOkHttpProxy setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public XHRequestOkHttpProxy setRequestJsonParams(String requestJsonParams) {
        this.requestJsonParams = requestJsonParams;
        return this;
    }

    public XHRequestOkHttpProxy setHeaders(Map<String, ?> headerMap) {
        if (headerMap != null) {
            for (Map.Entry<String, ?> entry : headerMap.entrySet()) {
                // Null keys and values are dropped and values become String.valueOf text. A key
                // set again replaces the earlier value, and later calls add to what earlier calls
                // stored.
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return this;
    }

    public XHRequestOkHttpProxy setQueryParams(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    queryParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return this;
    }

    public XHRequestOkHttpProxy setIsAsync(boolean isAsync) {
        this.isAsync = isAsync;
        return this;
    }

    public XHRequestOkHttpProxy setCallback(XHRequestCallBack.HttpCallBack<?> callback) {
        this.callback = callback;
        return this;
    }

    /** The URL as the caller gave it (a path when a server type is set). */
    public String getBusinessUrl() {
        return url;
    }

    /** The body data as JSON text (null when none). */
    public String getBodyData() {
        return bodyData;
    }

    public String getRequestJsonParams() {
        return requestJsonParams;
    }

    private String fullUrl() {
        String u = url == null ? "" : url;
        if ((!TextUtils.isEmpty(serverType) || u.startsWith("/")) && !u.startsWith("http://") && !u.startsWith("https://")) {
            String base = XHMicroServer.getInstance().getActualIp(serverType, classId);
            // A slash is inserted only between a relative path and a base without a trailing
            // slash; an empty URL leaves the base unchanged.
            if (!u.isEmpty() && !u.startsWith("/") && !base.endsWith("/")) {
                u = "/" + u;
            }
            u = base + u;
        }
        // a WebSocket address (the school box's API and classroom socket share one) is asked over
        // HTTP, as OkHttp's Request.Builder.url(String) does
        return u.replaceFirst("^(?i)ws(s?):", "http$1:");
    }

    private Request buildRequest() {
        // An unreadable URL throws here instead of returning null, so request() handles it on the
        // same failure path as the other build errors.
        HttpUrl httpUrl = HttpUrl.parse(fullUrl());
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + fullUrl() + " (server type " + serverType + ")");
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Explicit query params go before the body-data fields. A name that appears in both is
        // sent twice, because addQueryParameter appends.
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        RequestBody body = null;
        // GET and HEAD carry no body, so the body data moves into the query string; text given
        // through setRequestBody is ignored for them.
        if ("GET".equals(method) || "HEAD".equals(method)) {
            JsonObject fields = asJsonObject(bodyData);
            if (fields != null) {
                for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                    JsonElement value = entry.getValue();
                    // A JSON null field is left out. A primitive goes as its text (3 as "3", true
                    // as "true"), and a nested object or array goes as its JSON text. For example,
                    // {"a":1,"b":null,"c":[2]} adds a=1 and c=[2] before encoding.
                    if (value == null || value.isJsonNull()) {
                        continue;
                    }
                    urlBuilder.addQueryParameter(entry.getKey(),
                            value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else {
            // OkHttp refuses POST, PUT and PATCH without a body, so an empty JSON object is sent
            // when neither body text nor body data is set.
            String text = requestBody != null ? requestBody : (bodyData != null ? bodyData : "{}");
            body = RequestBody.create(JSON, text);
        }
        // An empty method name makes OkHttp throw IllegalArgumentException here, and request()
        // reports it like a bad URL.
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).method(method, body);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private static JsonObject asJsonObject(String json) {
        // Returns null for empty text, for JSON that is not an object (an array or a primitive)
        // and for text that fails to parse, so such body data adds nothing to a GET.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void applyJsonParams() {
        if (TextUtils.isEmpty(requestJsonParams)) {
            return;
        }
        try {
            JSONObject params = new JSONObject(requestJsonParams);
            // The value is in seconds and becomes milliseconds for connect, read and write at
            // once: {"timeout": 30} gives 30000. A value of 0 or less leaves the shared client's
            // timeouts, because client() skips them.
            if (params.has("timeout")) {
                setTimeout(params.getLong("timeout") * 1000L);
            }
        } catch (Exception e) {
            XHLog.w(TAG, "request json params ignored: " + requestJsonParams);
        }
    }

    /**
     * Sends the request; returns this proxy (its {@link #getId()} names the request).
     */
    public XHRequestOkHttpProxy request() {
        // Runs before client() below, so on every request() call a timeout from the JSON params
        // overrides any earlier setTimeout call.
        applyJsonParams();
        final Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            XHLog.e(TAG, "request: " + e.getMessage());
            // Described by the raw method and URL, because no built request exists; the code goes
            // through the same deliver path as network failures.
            fail(method + " " + url, CommonUtils.baseCode + 1400, e.getMessage());
            return this;
        }
        final String describe = request.method() + " " + request.url();
        // Body data is logged only when the request carries a body; for a GET its fields already
        // show in the logged URL.
        XHLog.d(TAG, "request: " + describe + (bodyData != null && request.body() != null ? " body=" + bodyData : ""));
        Call call = newCall(client(), request);
        if (isAsync) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(describe, failureCode(e), failureMessage(e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handle(describe, response);
                }
            });
        } else {
            // Blocks the calling thread until the whole reply is read. The callback still goes
            // through deliver, so from a worker thread it is posted to the main thread and may run
            // after request() returns.
            try {
                handle(describe, call.execute());
            } catch (IOException e) {
                fail(describe, failureCode(e), failureMessage(e));
            }
        }
        return this;
    }

    private void handle(String describe, Response response) {
        String text;
        int status = response.code();
        try (ResponseBody body = response.body()) {
            // string() reads the whole reply into memory, and closing the body in
            // try-with-resources frees the connection on both paths.
            text = body == null ? "" : body.string();
        } catch (IOException e) {
            fail(describe + " -> " + status, failureCode(e), failureMessage(e));
            return;
        }
        String httpMsg = describe + " -> " + status + " " + text;
        if (!response.isSuccessful()) {
            // The failure message is the reply text, or the status line's reason phrase when the
            // body is empty. For example, a 404 with no body gives failed(baseCode + 404, that
            // reason phrase).
            fail(httpMsg, CommonUtils.baseCode + status, TextUtils.isEmpty(text) ? response.message() : text);
            return;
        }
        succeed(httpMsg, text);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void succeed(final String httpMsg, final String text) {
        final XHRequestCallBack.HttpCallBack cb = callback;
        if (cb == null) {
            return;
        }
        final Object result;
        Type type = cb.getResultType();
        // Parsing is skipped when the callback asks for no parse or for String. Otherwise Gson
        // builds the callback's result type on this network thread, before delivery.
        if (!cb.isNeedParse() || type == String.class) {
            result = text;
        } else {
            try {
                result = GSON.fromJson(text, type);
            } catch (Exception e) {
                // A reply that Gson can't map turns a 2xx response into a failure, with the
                // request and reply text still in httpMsg.
                fail(httpMsg, CommonUtils.baseCode + 1002, "解析失败: " + e.getMessage());
                return;
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                // httpMsg ("METHOD url -> status reply") is set right before the outcome, so the
                // callback can read it inside success or failed.
                cb.setHttpMsg(httpMsg);
                cb.success(result);
            }
        });
    }

    private void fail(final String httpMsg, final int code, final String msg) {
        XHLog.w(TAG, "failed: " + code + " " + msg + " (" + httpMsg + ")");
        final XHRequestCallBack.HttpCallBack<?> cb = callback;
        // Without a callback the failure is only logged.
        if (cb == null) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                cb.setHttpMsg(httpMsg);
                cb.failed(code, msg);
            }
        });
    }
}
