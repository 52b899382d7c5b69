/*
 * Stand-in for the school server (the HTTP API behind the micro-server keys). Not the real server and not part of the app: the start (tools.launcher.LaunchApp)
 * and the tests run it in-process on 127.0.0.1 and point the app's micro-server settings at it.
 *
 * It answers from the data files of one folder. dataDir/routes.json lists the routes, tried in
 * order; each has "method" and "path" ('*' matches one path segment, a trailing '/' is ignored),
 * optionally "when": {name: value} (query parameters the request must have), and one of:
 *   "file": "x.json"          answer with that file as it is (a ".xml" file as application/xml);
 *   "list": "items.json"      answer {"code":200,"msg":"success","data":{"page":[...],"last":true}}
 *                             with the items of that JSON array that pass the route's filters,
 *                             cut by the query's offset/size when given;
 *   "one":  "items.json"      answer {"code":200,"msg":"success","data":item} with the first
 *                             item that passes the filters (code 404 when none, or the route's
 *                             "else" file when it names one);
 *   "add" / "remove": "set"   put the comma-separated ids of the query parameters named in
 *                             "params" into (out of) the named id set and answer
 *                             {"code":200,"msg":"success","data":{"classroomIds":[],"folderIds":[]}}.
 *   "forward": "query:url"    answer as the routes answer a GET of the path and query of the URL
 *                             that the reference names (the school box's file route), 404 when
 *                             none does; the forwarded GET is recorded too.
 * Any route may also have "keep": ["store", ref...]: a request with a JSON object body keeps it
 * under the store and the values of the refs (e.g. path ids), and "kept:" refs read the body kept
 * under that key; and "fill": {"a.b": spec} (a JSON reply): sets field b of object a (made when
 * missing) to what spec names, unless that is null: a ref "path:N" / "query:name" (as text),
 * "body:name" / "kept:name" (a field of the posted / kept body, as it is), "item:name" / "item"
 * (inside "each"); a list of specs (a list); {"each": spec, "fill": {...}} (a list of one object,
 * filled in the same way, for each element of the list that spec names, a null staying null);
 * {"kept": value} (the value, once a body is kept under the route's key); {"over": spec} (what spec
 * names laid over the reply's own field: objects field by field, lists element by element, a null
 * leaving that element as it is, e.g. the answers handed in over a sheet of the card's topics).
 * Uploads: "upload": "http://host/base" (a multipart/form-data POST) keeps the part "file" under
 * base/<field "path">/<its file name>, and the ref "stored" is that file's address on the host;
 * "part": "query:partNumber" keeps the body as that part of the object at the request's path, and
 * "join": "parts" makes the object the parts kept for it, in order (a multipart upload's complete).
 * A GET of a kept file's or object's path, on any host, answers its bytes.
 * Rows: "rows": "rows.json" with "by": [field...] keeps the rows of that data file (a JSON array) in
 * memory; a request's group is the rows whose by-fields equal its own (the posted body's field of that
 * name, else the query parameter). "put": spec: the list that spec names (a JSON array or the text of
 * one, e.g. "body:list") replaces the groups of its items, each also keeping the posted body ("kept:"
 * refs of the group's routes read it); "drop": field: the group's row whose field equals the body's
 * goes and the rows after it move down one (a page's place in a note book). In "fill", "rows" names
 * the request's group (after the put or drop) and "count" their number.
 * Filters of "list"/"one": "exclude": "set" / "only": "set" (by the item's id: classroomId, or
 * folderId for folders, type 2); "where": {field: value}; "match": {field: "path:N" | "query:name"}
 * (equal to path segment N, counted from 0, or to the query parameter); "contains":
 * {field: "query:name"} (the field contains the parameter's text); "within": {field: ["query:a",
 * "query:b"]} (a <= field < b, when both are given and b > 0); "jsonFilter": {"param": p, "key": k,
 * "field": f, "all": v} (the query parameter p is a JSON array; its first element's k, unless it is
 * v, must equal the item's f).
 * A request that no route answers gets HTTP 404. Every request is recorded (requests()).
 * start() also starts the classroom WebSocket relay (ClassroomRelay, relay(); its address for the
 * micro-server key SB201005 is getWsUrl()), and the school box (getBoxUrl(), "ws://127.0.0.1:<port>"):
 * in school mode the app reaches the box's business and file API and its classroom socket at one
 * address (the empty micro-server key), so the box passes a WebSocket upgrade to the relay and
 * every other request to this server.
 * From start() to stop() the JVM's own HTTP (the clients outside the XHCore proxies, such as Glide's
 * HttpURLConnection) reaches every host that is not a loopback address (the file server files.example ...)
 * through this server as its HTTP proxy, as the override setting "*" does for the XHCore proxies; a proxy
 * request (GET http://files.example/path) is answered as its path.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> query, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query;
        }
    }

    private final File dataDir;
    private final JsonArray routes;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> sets = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> keptBodies = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, byte[]>> parts = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> rows = new ConcurrentHashMap<>();
    private HttpServer server;
    private ClassroomRelay relay;
    private ServerSocket box;
    private ProxySelector outsideHosts;
    private ProxySelector previousSelector;

    public StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.routes = JsonParser.parseString(read("routes.json")).getAsJsonArray();
    }

    /** Starts on 127.0.0.1 at a free port. */
    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        relay = new ClassroomRelay(dataDir).start();
        ServerSocket listening = box = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon("stand-in-box", () -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    daemon("stand-in-box-connection", () -> carry(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
        ProxySelector previous = previousSelector = ProxySelector.getDefault();
        List<Proxy> viaThis = List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", getPort())));
        ProxySelector.setDefault(outsideHosts = new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean outside = "http".equalsIgnoreCase(uri.getScheme()) && host != null
                        && !host.equals("localhost") && !host.startsWith("127.") && !host.equals("[::1]");
                return outside && server != null ? viaThis : previous.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                previous.connectFailed(uri, address, e);
            }
        });
        return this;
    }

    private static void daemon(String name, Runnable run) {
        Thread thread = new Thread(run, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** One connection to the box: its request head picks the relay (a WebSocket upgrade) or this server. */
    private void carry(Socket client) {
        try (Socket in = client) {
            InputStream from = in.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int lastFour = 0; lastFour != 0x0d0a0d0a; ) { // up to the blank line after the head
                int b = from.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
                lastFour = lastFour << 8 | b;
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            boolean upgrade = text.toLowerCase().contains("\nupgrade: websocket");
            try (Socket out = new Socket(InetAddress.getLoopbackAddress(), upgrade ? relay.getPort() : getPort())) {
                out.getOutputStream().write(head.toByteArray());
                daemon("stand-in-box-up", () -> {
                    try {
                        from.transferTo(out.getOutputStream());
                        out.shutdownOutput();
                    } catch (IOException ignored) {
                        // the connection ended
                    }
                });
                out.getInputStream().transferTo(in.getOutputStream());
            }
        } catch (IOException ignored) {
            // the connection ended
        }
    }

    public void stop() {
        if (outsideHosts != null && ProxySelector.getDefault() == outsideHosts) {
            ProxySelector.setDefault(previousSelector);
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (relay != null) {
            relay.stop();
            relay = null;
        }
        if (box != null) {
            try {
                box.close();
            } catch (IOException ignored) {
                // closed already
            }
            box = null;
        }
    }

    /** The classroom WebSocket relay (started with the server). */
    public ClassroomRelay relay() {
        return relay;
    }

    /** The relay's address, for the micro-server key SB201005. */
    public String getWsUrl() {
        return relay.getUrl();
    }

    /** The school box's address, for the empty micro-server key (school mode). */
    public String getBoxUrl() {
        return "ws://127.0.0.1:" + box.getLocalPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public List<Request> requests() {
        return Collections.unmodifiableList(requests);
    }

    /** The requests whose path starts with pathPrefix. */
    public List<Request> requests(String pathPrefix) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.startsWith(pathPrefix)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The ids in the named set (empty when nothing was put in). */
    public Set<String> set(String name) {
        return Collections.unmodifiableSet(sets.computeIfAbsent(name, k -> ConcurrentHashMap.newKeySet()));
    }

    private String read(String fileName) throws IOException {
        return new String(bytes(fileName), StandardCharsets.UTF_8);
    }

    private byte[] bytes(String fileName) throws IOException {
        return Files.readAllBytes(new File(dataDir, fileName).toPath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
        requests.add(new Request(method, path, query, body, headers));

        Reply reply = reply(method, path, query, body, raw, exchange.getRequestHeaders().getFirst("Content-Type"));
        if (reply.xml) {
            exactHeader(exchange.getResponseHeaders(), "Content-Type", "application/xml");
        } else {
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(reply.status, reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    /** What the server answers: a status and the bytes of the reply. */
    private static final class Reply {
        final int status;
        final byte[] bytes;
        final boolean xml;

        Reply(int status, byte[] bytes, boolean xml) {
            this.status = status;
            this.bytes = bytes;
            this.xml = xml;
        }

        Reply(int status, String text) {
            this(status, text.getBytes(StandardCharsets.UTF_8), false);
        }
    }

    /** What the request names: the path's segments, the query, the posted and the kept body. */
    private static final class Asked {
        final String[] segments;
        final Map<String, String> query;
        final JsonObject body;
        JsonObject kept;
        String stored;
        JsonArray rows;

        Asked(String[] segments, Map<String, String> query, JsonObject body) {
            this.segments = segments;
            this.query = query;
            this.body = body;
        }
    }

    private Reply reply(String method, String path, Map<String, String> query, String body, byte[] raw, String contentType) {
        byte[] stored = method.equals("GET") ? files.get(path) : null;
        if (stored != null) {
            return new Reply(200, stored, false);
        }
        try {
            for (JsonElement element : routes) {
                JsonObject route = element.getAsJsonObject();
                String[] segments = matchPath(route, method, path, query);
                if (segments == null) {
                    continue;
                }
                if (route.has("forward")) {
                    return forward(value(route.get("forward").getAsString(), segments, query));
                }
                Asked asked = new Asked(segments, query, jsonObject(body));
                if (route.has("keep")) {
                    StringBuilder key = new StringBuilder();
                    for (JsonElement part : route.getAsJsonArray("keep")) {
                        key.append(value(part.getAsString(), segments, query)).append('/');
                    }
                    if (asked.body != null) {
                        keptBodies.put(key.toString(), asked.body);
                    }
                    asked.kept = keptBodies.get(key.toString());
                }
                if (route.has("rows")) {
                    rows(route, asked);
                }
                store(route, path, segments, query, raw, contentType, asked);
                String file = route.has("file") ? route.get("file").getAsString() : null;
                if (!route.has("fill")) {
                    // a reply file goes out as the bytes it is (courseware, packages, audio, PDF)
                    return file != null ? new Reply(200, bytes(file), file.endsWith(".xml"))
                            : new Reply(200, answer(route, segments, query));
                }
                JsonObject reply = JsonParser.parseString(file != null ? read(file) : answer(route, segments, query)).getAsJsonObject();
                fill(reply, route.getAsJsonObject("fill"), asked, null);
                return new Reply(200, new GsonBuilder().disableHtmlEscaping().create().toJson(reply));
            }
        } catch (RuntimeException | IOException | URISyntaxException e) {
            return new Reply(500, "{\"code\":500,\"msg\":\"" + e + "\"}");
        }
        return new Reply(404, "{\"code\":404,\"msg\":\"no stand-in route for " + method + " " + path + "\"}");
    }

    /** Answers a GET of the URL's path and query as the routes do (recorded as asked). */
    private Reply forward(String url) {
        URI uri = null;
        try {
            uri = url == null ? null : URI.create(url);
        } catch (IllegalArgumentException e) {
            // not a URL: nothing is there
        }
        if (uri == null || uri.getPath() == null) {
            return new Reply(404, "{\"code\":404,\"msg\":\"no file for " + url + "\"}");
        }
        Map<String, String> query = parseQuery(uri.getRawQuery());
        requests.add(new Request("GET", uri.getPath(), query, "", Collections.emptyMap()));
        return reply("GET", uri.getPath(), query, "", new byte[0], null);
    }

    /** Puts or drops the rows of a "rows" route and names the request's group (see the top comment). */
    private synchronized void rows(JsonObject route, Asked asked) throws IOException {
        String file = route.get("rows").getAsString();
        JsonArray by = route.getAsJsonArray("by");
        if (!rows.containsKey(file)) {
            rows.put(file, JsonParser.parseString(read(file)).getAsJsonArray());
        }
        JsonElement list = route.has("put") ? resolve(route.get("put"), asked, null) : null;
        JsonArray put = list == null ? new JsonArray()
                : list.isJsonArray() ? list.getAsJsonArray().deepCopy() : JsonParser.parseString(list.getAsString()).getAsJsonArray();
        Set<String> groups = new HashSet<>();
        for (JsonElement item : put) {
            String group = group(by, item.getAsJsonObject(), null);
            groups.add(group);
            keptBodies.put(file + "/" + group, asked.body);
        }
        String mine = group(by, asked.body, asked.query);
        String drop = route.has("drop") ? route.get("drop").getAsString() : null;
        long at = drop == null || asked.body == null ? Long.MAX_VALUE : parseLong(text(asked.body, drop), Long.MAX_VALUE);
        JsonArray left = new JsonArray();
        asked.rows = new JsonArray();
        for (JsonElement row : rows.get(file)) {
            String group = group(by, row.getAsJsonObject(), null);
            long place = drop == null || !group.equals(mine) ? Long.MIN_VALUE
                    : parseLong(text(row.getAsJsonObject(), drop), Long.MIN_VALUE);
            if (groups.contains(group) || place == at) {
                continue; // replaced by the put, or dropped
            }
            if (place > at) {
                row.getAsJsonObject().addProperty(drop, place - 1);
            }
            left.add(row);
        }
        left.addAll(put);
        rows.put(file, left);
        for (JsonElement row : left) {
            if (group(by, row.getAsJsonObject(), null).equals(mine)) {
                asked.rows.add(row.deepCopy());
            }
        }
        if (asked.kept == null) {
            asked.kept = keptBodies.get(file + "/" + mine);
        }
    }

    /** The values of the by-fields of an object (else of the query), as the key of a group of rows. */
    private static String group(JsonArray by, JsonObject of, Map<String, String> query) {
        StringBuilder key = new StringBuilder();
        for (JsonElement field : by) {
            String name = field.getAsString();
            key.append(of != null && of.has(name) ? text(of, name) : query == null ? null : query.get(name)).append('/');
        }
        return key.toString();
    }

    /** Keeps what an upload route ("upload", "part", "join") names, see the top comment. */
    private void store(JsonObject route, String path, String[] segments, Map<String, String> query, byte[] raw,
                       String contentType, Asked asked) throws URISyntaxException {
        if (route.has("upload")) {
            Map<String, String> fileNames = new LinkedHashMap<>();
            Map<String, byte[]> form = formParts(raw, contentType, fileNames);
            if (form.containsKey("file")) {
                URI base = URI.create(route.get("upload").getAsString());
                String folder = form.containsKey("path") ? new String(form.get("path"), StandardCharsets.UTF_8) + "/" : "";
                String where = base.getPath() + "/" + folder + fileNames.get("file");
                files.put(where, form.get("file"));
                asked.stored = new URI(base.getScheme(), base.getAuthority(), where, null, null).toASCIIString();
            }
        }
        if (route.has("part")) {
            parts.computeIfAbsent(path, k -> new ConcurrentSkipListMap<>())
                    .put(parseInt(value(route.get("part").getAsString(), segments, query), 0), raw);
        }
        if (route.has("join") && parts.containsKey(path)) {
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (byte[] part : parts.remove(path).values()) {
                joined.writeBytes(part);
            }
            files.put(path, joined.toByteArray());
        }
    }

    /** The fields of a multipart/form-data body by name; fileNames gets the file name of each field that has one. */
    private static Map<String, byte[]> formParts(byte[] body, String contentType, Map<String, String> fileNames) {
        Map<String, byte[]> fields = new LinkedHashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return fields;
        }
        byte[] mark = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        int next;
        while (start >= 0 && (next = indexOf(body, mark, start + mark.length)) >= 0) {
            int head = indexOf(body, blank, start);
            if (head >= 0 && head < next) {
                String heads = new String(body, start, head - start, StandardCharsets.UTF_8);
                String name = attribute(heads, "name");
                fileNames.put(name, attribute(heads, "filename"));
                fields.put(name, Arrays.copyOfRange(body, head + blank.length, next - 2)); // less the CRLF before the mark
            }
            start = next;
        }
        return fields;
    }

    private static String attribute(String head, String name) {
        Matcher found = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return found.find() ? found.group(1) : null;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        for (int i = from; i <= in.length - what.length; i++) {
            if (Arrays.equals(in, i, i + what.length, what, 0, what.length)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject jsonObject(String body) {
        try {
            JsonElement parsed = JsonParser.parseString(body);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Sets the fields of "fill" in target to what their specs name (see the top comment). */
    private void fill(JsonObject target, JsonObject fill, Asked asked, JsonElement item) {
        for (Map.Entry<String, JsonElement> e : fill.entrySet()) {
            JsonElement value = resolve(e.getValue(), asked, item);
            if (value == null || value.isJsonNull()) {
                continue;
            }
            String[] names = e.getKey().split("\\.");
            JsonObject at = target;
            for (int i = 0; i < names.length - 1; i++) {
                if (!(at.get(names[i]) instanceof JsonObject)) {
                    at.add(names[i], new JsonObject());
                }
                at = at.getAsJsonObject(names[i]);
            }
            String last = names[names.length - 1];
            at.add(last, e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("over") ? over(at.get(last), value) : value);
        }
    }

    /** top laid over base (see "over" in the top comment). */
    private static JsonElement over(JsonElement base, JsonElement top) {
        if (base instanceof JsonObject && top instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> e : top.getAsJsonObject().entrySet()) {
                base.getAsJsonObject().add(e.getKey(), over(base.getAsJsonObject().get(e.getKey()), e.getValue()));
            }
            return base;
        }
        if (base instanceof JsonArray && top instanceof JsonArray) {
            JsonArray list = base.getAsJsonArray();
            for (int i = 0; i < top.getAsJsonArray().size(); i++) {
                JsonElement element = top.getAsJsonArray().get(i);
                if (element.isJsonNull()) {
                    continue; // a null leaves the element as it is
                }
                if (i < list.size()) {
                    list.set(i, over(list.get(i), element));
                } else {
                    list.add(element);
                }
            }
            return base;
        }
        return top;
    }

    private JsonElement resolve(JsonElement spec, Asked asked, JsonElement item) {
        if (spec.isJsonArray()) {
            JsonArray list = new JsonArray();
            for (JsonElement each : spec.getAsJsonArray()) {
                list.add(resolve(each, asked, item));
            }
            return list;
        }
        if (spec.isJsonObject() && spec.getAsJsonObject().has("kept")) {
            return asked.kept == null ? null : spec.getAsJsonObject().get("kept");
        }
        if (spec.isJsonObject() && spec.getAsJsonObject().has("over")) {
            return resolve(spec.getAsJsonObject().get("over"), asked, item);
        }
        if (spec.isJsonObject()) {
            JsonElement from = resolve(spec.getAsJsonObject().get("each"), asked, item);
            if (from == null || !from.isJsonArray()) {
                return null;
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : from.getAsJsonArray()) {
                if (element.isJsonNull()) {
                    list.add(element); // a null stays null
                    continue;
                }
                JsonObject made = new JsonObject();
                fill(made, spec.getAsJsonObject().getAsJsonObject("fill"), asked, element);
                list.add(made);
            }
            return list;
        }
        String ref = spec.getAsString();
        String name = ref.contains(":") ? ref.substring(ref.indexOf(':') + 1) : "";
        JsonElement from;
        if (ref.equals("stored")) {
            return asked.stored == null ? null : new JsonPrimitive(asked.stored);
        }
        if (ref.equals("rows") || ref.equals("count")) {
            return asked.rows == null ? null : ref.equals("rows") ? asked.rows : new JsonPrimitive(asked.rows.size());
        }
        if (ref.startsWith("item")) {
            from = item;
        } else if (ref.startsWith("body:")) {
            from = asked.body;
        } else if (ref.startsWith("kept:")) {
            from = asked.kept;
        } else {
            String text = value(ref, asked.segments, asked.query);
            return text == null ? null : new JsonPrimitive(text);
        }
        if (from == null || name.isEmpty()) {
            return from;
        }
        return from.isJsonObject() ? from.getAsJsonObject().get(name) : null;
    }

    /**
     * Sets a response header under exactly this name: the JDK server writes names as "Content-type",
     * and the file-store client (Aliyun OSS SDK) looks its XML answers' "Content-Type" up by exact name.
     * Needs --add-opens jdk.httpserver/com.sun.net.httpserver (the test run has it); else the usual form.
     */
    @SuppressWarnings("unchecked")
    private static void exactHeader(com.sun.net.httpserver.Headers headers, String name, String value) {
        try {
            java.lang.reflect.Field map = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(headers)).put(name, new ArrayList<>(Collections.singletonList(value)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            headers.add(name, value);
        }
    }

    private static String[] matchPath(JsonObject route, String method, String path, Map<String, String> query) {
        if (!route.get("method").getAsString().equalsIgnoreCase(method)) {
            return null;
        }
        if (route.has("when")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("when").entrySet()) {
                if (!e.getValue().getAsString().equals(query.get(e.getKey()))) {
                    return null;
                }
            }
        }
        String[] want = trim(route.get("path").getAsString()).split("/");
        String[] got = trim(path).split("/");
        if (want.length != got.length) {
            return null;
        }
        for (int i = 0; i < want.length; i++) {
            if (!want[i].equals("*") && !want[i].equals(got[i])) {
                return null;
            }
        }
        return got;
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private String answer(JsonObject route, String[] segments, Map<String, String> query) {
        try {
            if (route.has("add") || route.has("remove")) {
                boolean add = route.has("add");
                Set<String> set = sets.computeIfAbsent(route.get(add ? "add" : "remove").getAsString(),
                        k -> ConcurrentHashMap.newKeySet());
                for (JsonElement param : route.getAsJsonArray("params")) {
                    String ids = query.get(param.getAsString());
                    if (ids == null || ids.isEmpty()) {
                        continue;
                    }
                    for (String id : ids.split(",")) {
                        if (!id.trim().isEmpty()) {
                            if (add) {
                                set.add(id.trim());
                            } else {
                                set.remove(id.trim());
                            }
                        }
                    }
                }
                return "{\"code\":200,\"msg\":\"success\",\"data\":{\"classroomIds\":[],\"folderIds\":[]}}";
            }
            boolean one = route.has("one");
            JsonArray items = JsonParser.parseString(read(route.get(one ? "one" : "list").getAsString())).getAsJsonArray();
            JsonArray kept = new JsonArray();
            for (JsonElement item : items) {
                if (passes(route, item.getAsJsonObject(), segments, query)) {
                    kept.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("msg", "success");
            if (one) {
                if (kept.size() == 0 && route.has("else")) {
                    return read(route.get("else").getAsString());
                }
                if (kept.size() == 0) {
                    reply.addProperty("code", 404);
                    reply.addProperty("msg", "not found");
                } else {
                    reply.add("data", kept.get(0));
                }
                return new Gson().toJson(reply);
            }
            int offset = parseInt(query.get("offset"), 0);
            int size = parseInt(query.get("size"), kept.size());
            JsonArray page = new JsonArray();
            for (int i = offset; i < kept.size() && i < offset + size; i++) {
                page.add(kept.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("page", page);
            data.addProperty("last", offset + size >= kept.size());
            reply.add("data", data);
            return new Gson().toJson(reply);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean passes(JsonObject route, JsonObject item, String[] segments, Map<String, String> query) {
        String id = itemId(item);
        if (route.has("exclude") && set(route.get("exclude").getAsString()).contains(id)) {
            return false;
        }
        if (route.has("only") && !set(route.get("only").getAsString()).contains(id)) {
            return false;
        }
        if (route.has("where")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("where").entrySet()) {
                if (!e.getValue().getAsString().equals(text(item, e.getKey()))) {
                    return false;
                }
            }
        }
        if (route.has("match")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("match").entrySet()) {
                String want = value(e.getValue().getAsString(), segments, query);
                if (want != null && !want.equals(text(item, e.getKey()))) {
                    return false;
                }
            }
        }
        if (route.has("contains")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("contains").entrySet()) {
                String want = value(e.getValue().getAsString(), segments, query);
                String have = text(item, e.getKey());
                if (want != null && (have == null || !have.contains(want))) {
                    return false;
                }
            }
        }
        if (route.has("within")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("within").entrySet()) {
                JsonArray bounds = e.getValue().getAsJsonArray();
                long from = parseLong(value(bounds.get(0).getAsString(), segments, query), 0);
                long to = parseLong(value(bounds.get(1).getAsString(), segments, query), 0);
                long have = parseLong(text(item, e.getKey()), 0);
                if (to > 0 && (have < from || have >= to)) {
                    return false;
                }
            }
        }
        if (route.has("jsonFilter")) {
            JsonObject filter = route.getAsJsonObject("jsonFilter");
            String param = query.get(filter.get("param").getAsString());
            if (param != null && param.startsWith("[")) {
                JsonArray chosen = JsonParser.parseString(param).getAsJsonArray();
                if (chosen.size() > 0) {
                    String want = chosen.get(0).getAsJsonObject().get(filter.get("key").getAsString()).getAsString();
                    boolean all = filter.has("all") && filter.get("all").getAsString().equals(want);
                    if (!all && !want.equals(text(item, filter.get("field").getAsString()))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static String itemId(JsonObject item) {
        boolean folder = "2".equals(text(item, "type"));
        return text(item, folder ? "folderId" : "classroomId");
    }

    private static String text(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String value(String ref, String[] segments, Map<String, String> query) {
        if (ref.startsWith("path:")) {
            int index = Integer.parseInt(ref.substring(5));
            return index < segments.length ? segments[index] : null;
        }
        if (ref.startsWith("query:")) {
            return query.get(ref.substring(6));
        }
        return ref;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String text, long fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
