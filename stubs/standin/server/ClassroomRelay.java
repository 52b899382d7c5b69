/*
 * Stand-in for the classroom relay (the teacher's tablet or the school box that carries the
 * classroom WebSocket). Not the real relay and not part
 * of the app: StandInServer starts it on 127.0.0.1 at a free port; the app reaches it through the
 * micro-server key SB201005 ("ws://127.0.0.1:<port>", getUrl()).
 *
 * A client logs in with the "Auth" header (WsRequestBean JSON: boundId = classroom, userId, role
 * 0 teacher / 1 student, tags = desktop ids). What clients send is a CommandBean
 * {cId, cmd, from, gt, rt, id, tags, smsg | ct}; the relay records it (received()) and passes it on
 * as a ServerMessage {gt, cmd, from, cId, ct, smsg}:
 *   cmd 2, 24, 25   to the user "id" (24/25, "to the server": to the classroom's teachers when no
 *                   user has that id);
 *   cmd 3, 201      to everyone else bound to the classroom "id" whose desktops meet the tags;
 *   cmd 12          to the users whose desktops include "id"; cmd 23: to each user of "id" (a,b,c).
 * Presence: when a student comes or goes, everyone of the classroom gets cmd 6 / 7 with ct = the
 * JSON list of the online student ids; a teacher coming or going sends cmd 11 / 10 to the students,
 * and a student joining a classroom with a teacher online gets cmd 11.
 *
 * The teacher side: sendToClassroom / sendToUser / teacherOnline (tests, the console), drop (tests), and the
 * optional data file relay.json of the stand-in data folder:
 *   {"teacherId": "1",            sender of the relay's own messages (default "1")
 *    "teacherOnline": true,       a teacher counts as online in every classroom
 *    "onConnect": [{"delayMs": 0, "smsg": {SocketMessage}}]}   sent to each student as it connects
 * A SocketMessage's "data" may be written as a JSON object; it is sent as text, as the app expects.
 * Console (console(InputStream), one line each): a SocketMessage JSON goes to every student (cmd 3),
 * "@<userId> <json>" to one user (cmd 2), "teacher on" / "teacher off" sends cmd 11 / 10.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ClassroomRelay {

    /** A client's login, kept as the connection's attachment. */
    public static class Login {
        public final String classroomId;
        public final String userId;
        public final int role;
        public final List<String> tags;

        Login(String classroomId, String userId, int role, List<String> tags) {
            this.classroomId = classroomId;
            this.userId = userId;
            this.role = role;
            this.tags = tags;
        }

        boolean isStudent() {
            return role == 1;
        }
    }

    /** One text a client sent, with who sent it. */
    public static class Received {
        public final Login from;
        public final JsonObject command;

        Received(Login from, JsonObject command) {
            this.from = from;
            this.command = command;
        }

        public int cmd() {
            return command.has("cmd") ? command.get("cmd").getAsInt() : 0;
        }

        /** The SocketMessage carried (smsg, or ct parsed), or null. */
        public JsonObject socketMessage() {
            if (command.has("smsg") && command.get("smsg").isJsonObject()) {
                return command.getAsJsonObject("smsg");
            }
            if (command.has("ct") && !command.get("ct").isJsonNull()) {
                try {
                    JsonElement parsed = JsonParser.parseString(command.get("ct").getAsString());
                    return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return (from != null ? from.userId : "?") + " " + command;
        }
    }

    private final Gson gson = new Gson();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "classroom-relay-timer");
        t.setDaemon(true);
        return t;
    });
    private final CountDownLatch started = new CountDownLatch(1);
    private final JsonObject script;
    private volatile boolean teacherOnline;
    private final WebSocketServer server;

    /** dataDir may hold relay.json (see the top of this file); null or no file: no script. */
    public ClassroomRelay(File dataDir) throws IOException {
        File file = dataDir == null ? null : new File(dataDir, "relay.json");
        script = file != null && file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        teacherOnline = script.has("teacherOnline") && script.get("teacherOnline").getAsBoolean();
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                opened(conn, handshake.getFieldValue("Auth"));
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                closed(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                relay(conn, message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                System.err.println("classroom relay: " + ex);
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.setReuseAddr(true);
    }

    public ClassroomRelay start() {
        server.start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("classroom relay did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return this;
    }

    public void stop() {
        timer.shutdownNow();
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int getPort() {
        return server.getPort();
    }

    /** The address the app connects to (micro-server key SB201005). */
    public String getUrl() {
        return "ws://127.0.0.1:" + getPort();
    }

    /** Everything clients sent, in order. */
    public List<Received> received() {
        return Collections.unmodifiableList(received);
    }

    /** What clients sent carrying a SocketMessage of this type. */
    public List<Received> received(int socketMessageType) {
        List<Received> found = new ArrayList<>();
        for (Received r : received) {
            JsonObject smsg = r.socketMessage();
            if (smsg != null && smsg.has("type") && smsg.get("type").getAsInt() == socketMessageType) {
                found.add(r);
            }
        }
        return found;
    }

    /** The logins of the open connections. */
    public List<Login> online() {
        List<Login> logins = new ArrayList<>();
        for (WebSocket conn : server.getConnections()) {
            if (conn.isOpen() && conn.getAttachment() instanceof Login) {
                logins.add(conn.getAttachment());
            }
        }
        return logins;
    }

    /** Waits until the user is connected; true when it is. */
    public boolean awaitOnline(String userId, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            for (Login login : online()) {
                if (login.userId.equals(userId)) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The teacher sends a SocketMessage (JSON) to every student of the classroom (cmd 3). */
    public void sendToClassroom(String classroomId, String socketMessageJson) {
        JsonObject envelope = envelope(3, classroomId, socketMessage(socketMessageJson));
        for (WebSocket conn : connections()) {
            Login login = conn.getAttachment();
            if (login.isStudent() && login.classroomId.equals(classroomId)) {
                conn.send(gson.toJson(envelope));
            }
        }
    }

    /** The teacher sends a SocketMessage (JSON) to one user (cmd 2). */
    public void sendToUser(String userId, String socketMessageJson) {
        JsonObject envelope = envelope(2, userId, socketMessage(socketMessageJson));
        for (WebSocket conn : connections()) {
            if (((Login) conn.getAttachment()).userId.equals(userId)) {
                conn.send(gson.toJson(envelope));
            }
        }
    }

    /** The network between the relay and this user fails: its connections close (it may reconnect). */
    public void drop(String userId) {
        for (WebSocket conn : connections()) {
            if (((Login) conn.getAttachment()).userId.equals(userId)) {
                conn.close();
            }
        }
    }

    /** The teacher comes on line (cmd 11) or goes off line (cmd 10) in every classroom. */
    public void teacherOnline(boolean online) {
        teacherOnline = online;
        for (WebSocket conn : connections()) {
            if (((Login) conn.getAttachment()).isStudent()) {
                conn.send(gson.toJson(envelope(online ? 11 : 10, null, new JsonObject())));
            }
        }
    }

    /** Reads console lines (see the top of this file) on a daemon thread until the stream ends. */
    public void console(InputStream in) {
        Thread thread = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    consoleLine(line.trim());
                }
            } catch (IOException e) {
                System.err.println("classroom relay console: " + e);
            }
        }, "classroom-relay-console");
        thread.setDaemon(true);
        thread.start();
    }

    void consoleLine(String line) {
        try {
            if (line.isEmpty()) {
                return;
            }
            if (line.equals("teacher on") || line.equals("teacher off")) {
                teacherOnline(line.endsWith("on"));
            } else if (line.startsWith("@")) {
                int space = line.indexOf(' ');
                sendToUser(line.substring(1, space), line.substring(space + 1));
            } else {
                JsonObject smsg = socketMessage(line);
                for (WebSocket conn : connections()) {
                    Login login = conn.getAttachment();
                    if (login.isStudent()) {
                        conn.send(gson.toJson(envelope(3, login.classroomId, smsg)));
                    }
                }
            }
            System.out.println("classroom relay: sent " + line);
        } catch (RuntimeException e) {
            System.out.println("classroom relay: not sent (" + e + "): " + line);
        }
    }

    private void opened(WebSocket conn, String auth) {
        JsonObject bean = auth == null || auth.isEmpty() ? new JsonObject() : JsonParser.parseString(auth).getAsJsonObject();
        List<String> tags = new ArrayList<>();
        if (bean.has("tags") && bean.get("tags").isJsonArray()) {
            for (JsonElement tag : bean.getAsJsonArray("tags")) {
                tags.add(tag.getAsString());
            }
        }
        Login login = new Login(text(bean, "boundId"), text(bean, "userId"), bean.has("role") ? bean.get("role").getAsInt() : 1, tags);
        conn.setAttachment(login);
        if (login.isStudent()) {
            presence(login.classroomId, 6);
            if (teacherOnline) {
                conn.send(gson.toJson(envelope(11, null, new JsonObject())));
            }
            if (script.has("onConnect")) {
                for (JsonElement element : script.getAsJsonArray("onConnect")) {
                    JsonObject entry = element.getAsJsonObject();
                    JsonObject envelope = envelope(2, login.userId, socketMessage(gson.toJson(entry.get("smsg"))));
                    long delay = entry.has("delayMs") ? entry.get("delayMs").getAsLong() : 0;
                    timer.schedule(() -> {
                        if (conn.isOpen()) {
                            conn.send(gson.toJson(envelope));
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                }
            }
        } else {
            for (WebSocket other : connections()) {
                Login o = other.getAttachment();
                if (o.isStudent() && o.classroomId.equals(login.classroomId)) {
                    other.send(gson.toJson(envelope(11, null, new JsonObject())));
                }
            }
        }
    }

    private void closed(WebSocket conn) {
        Object attachment = conn.getAttachment();
        if (!(attachment instanceof Login)) {
            return;
        }
        Login login = (Login) attachment;
        if (login.isStudent()) {
            presence(login.classroomId, 7);
        } else {
            for (WebSocket other : connections()) {
                Login o = other.getAttachment();
                if (o.isStudent() && o.classroomId.equals(login.classroomId)) {
                    other.send(gson.toJson(envelope(10, null, new JsonObject())));
                }
            }
        }
    }

    /** cmd 6 / 7 to everyone of the classroom, ct = the online student ids. */
    private void presence(String classroomId, int cmd) {
        JsonArray ids = new JsonArray();
        for (WebSocket conn : connections()) {
            Login login = conn.getAttachment();
            if (login.isStudent() && login.classroomId.equals(classroomId)) {
                try {
                    ids.add(Long.parseLong(login.userId));
                } catch (NumberFormatException e) {
                    ids.add(login.userId);
                }
            }
        }
        JsonObject envelope = envelope(cmd, null, new JsonObject());
        envelope.addProperty("ct", gson.toJson(ids));
        for (WebSocket conn : connections()) {
            if (((Login) conn.getAttachment()).classroomId.equals(classroomId)) {
                conn.send(gson.toJson(envelope));
            }
        }
    }

    private void relay(WebSocket conn, String message) {
        if ("ping".equals(message) || "pong".equals(message)) {
            return;
        }
        Login from = conn.getAttachment();
        JsonObject command;
        try {
            command = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            System.err.println("classroom relay: not a command: " + message);
            return;
        }
        received.add(new Received(from, command));
        int cmd = command.has("cmd") ? command.get("cmd").getAsInt() : 0;
        String id = text(command, "id");
        JsonObject out = new JsonObject();
        out.addProperty("gt", command.has("gt") ? command.get("gt").getAsInt() : 0);
        out.addProperty("cmd", cmd);
        out.addProperty("from", text(command, "from"));
        out.addProperty("cId", text(command, "cId"));
        if (command.has("ct")) {
            out.add("ct", command.get("ct"));
        }
        if (command.has("smsg")) {
            out.add("smsg", command.get("smsg"));
        }
        String text = gson.toJson(out);
        List<String> tags = new ArrayList<>();
        if (command.has("tags") && command.get("tags").isJsonArray()) {
            for (JsonElement tag : command.getAsJsonArray("tags")) {
                tags.add(tag.getAsString());
            }
        }
        List<WebSocket> targets = new ArrayList<>();
        for (WebSocket other : connections()) {
            if (other == conn) {
                continue;
            }
            Login login = other.getAttachment();
            switch (cmd) {
                case 2:
                case 24:
                case 25:
                    if (login.userId.equals(id)) {
                        targets.add(other);
                    }
                    break;
                case 3:
                case 201:
                    if (login.classroomId.equals(id) && (tags.isEmpty() || login.tags.isEmpty() || !Collections.disjoint(tags, login.tags))) {
                        targets.add(other);
                    }
                    break;
                case 12:
                    if (login.tags.contains(id)) {
                        targets.add(other);
                    }
                    break;
                case 23:
                    for (String one : (id == null ? "" : id).split(",")) {
                        if (login.userId.equals(one.trim())) {
                            targets.add(other);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (targets.isEmpty() && (cmd == 24 || cmd == 25) && from != null) {
            for (WebSocket other : connections()) {
                Login login = other.getAttachment();
                if (!login.isStudent() && login.classroomId.equals(from.classroomId)) {
                    targets.add(other);
                }
            }
        }
        for (WebSocket target : targets) {
            target.send(text);
        }
    }

    private JsonObject envelope(int cmd, String id, JsonObject smsg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("gt", 0);
        envelope.addProperty("cmd", cmd);
        envelope.addProperty("from", script.has("teacherId") ? script.get("teacherId").getAsString() : "1");
        envelope.addProperty("cId", String.valueOf(System.nanoTime()));
        envelope.add("smsg", smsg);
        return envelope;
    }

    /** The SocketMessage of a JSON text, its "data" turned into text when written as JSON. */
    private static JsonObject socketMessage(String json) {
        JsonObject smsg = JsonParser.parseString(json).getAsJsonObject();
        JsonElement data = smsg.get("data");
        if (data != null && (data.isJsonObject() || data.isJsonArray())) {
            smsg.addProperty("data", data.toString());
        }
        return smsg;
    }

    private List<WebSocket> connections() {
        List<WebSocket> open = new ArrayList<>();
        for (WebSocket conn : server.getConnections()) {
            if (conn.isOpen() && conn.getAttachment() instanceof Login) {
                open.add(conn);
            }
        }
        return open;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
