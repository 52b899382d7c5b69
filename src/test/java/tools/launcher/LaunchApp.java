package tools.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.CPVDProvider;
import standin.server.ClassroomRelay;
import standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app the way a launcher would, with Robolectric as the "device":
 * Robolectric creates the Application named in AndroidManifest.xml; this class starts the
 * stand-in school server (stubs/standin, data folder {@code -Dstandin.data}, default
 * stubs/standin/data), registers the platform's user provider (CPVDProvider under
 * CPVDConstants.AUTHORITY) with the user of the data folder's user.json, points the app's
 * micro-server settings at the stand-in server, then resolves the MAIN/LAUNCHER activity from the
 * manifest, starts it and follows the activities it starts (start page, then home page), printing
 * the visible texts of each and saving a PNG of the last window. With {@code -Dlaunch.enterClass=<class name>}
 * it clicks that class on the home page and follows the classroom intent into the desktop, printing
 * the tasks its list shows. With {@code -Dstandin.console=true} it then plays the device until standard input ends
 * (see {@link #playUntilInputEnds}).
 *
 * <p>Not a test: surefire only picks classes named like Test, Tests or TestCase. Run it with
 * {@code mvn -q test-compile exec:exec@start} (main() drives JUnit's runner itself).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LaunchApp {
    /**
     * Boolean.getBoolean is true only when the system property is present and equals "true",
     * ignoring case; any other value leaves the console off.
     */
    private final boolean console = Boolean.getBoolean("standin.console");
    private Application app;
    /** The started activities, the top one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The started services, each created once; an intent service handles its intents on its own worker thread. */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Compared by identity with ShadowToast.getLatestToast() in report, so a toast is printed
     * once, when it first appears.
     */
    private Toast lastToast;
    /**
     * The text printScreen last printed; a screen is printed again only when its text differs.
     */
    private String lastScreen = "";
    /**
     * The window roots report last saw; a change starts the windowDue countdown.
     */
    private List<View> lastWindows = new ArrayList<>();
    /** Ticks of the device (50 ms each) until a new window is printed. */
    private int windowDue = -1;
    /**
     * How many server requests and relay messages have been printed already; report prints only
     * the entries from these indexes on.
     */
    private int requestsSeen;
    private int relaySeen;
    /**
     * Incremented before each onStartCommand, so the services get start ids 1, 2, 3, … across all
     * services.
     */
    private int startId;

    public static void main(String[] args) {
        // The exit code is 0 when the launch test passed and 1 when it failed, after each
        // failure's message and trace have been printed.
        org.junit.runner.Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println("LAUNCH FAILED: " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device's shared storage is there (the app keeps its database on it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // and its graphics driver's largest texture side, which the picture pages ask EGL for (Robolectric loads no EGL)
        ReflectionHelpers.setStaticField(CalculateBitmapUtils.class, "sOpenGlRenderLimitValue", 4096);
        // and its native graphics' JNI buffer classes, set up once here: their first use on two worker threads at once aborts
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        System.out.println("Application: " + app.getClass().getName());

        File dataDir = new File(System.getProperty("standin.data", "stubs/standin/data"));
        // The server is started before anything else so that its URLs exist for the settings
        // below; the finally block stops it even when a step throws.
        StandInServer server = new StandInServer(dataDir).start();
        System.out.println("Stand-in school server: " + server.getBaseUrl() + " (data " + dataDir + ")");
        try {
            registerPlatformUser(app, new File(dataDir, "user.json"));
            // commit writes synchronously, so these settings are stored before the first activity
            // is built.
            app.getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl())
                    .putString("SB201005", server.getWsUrl())
                    .putString("", server.getBoxUrl()).commit();
            System.out.println("Classroom relay: " + server.getWsUrl() + ", school box: " + server.getBoxUrl());

            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // When the manifest has more than one launcher activity, the first one returned is
            // used.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
            if (found.isEmpty()) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest of " + app.getPackageName());
            }
            String activityName = found.get(0).activityInfo.name;
            main.setClassName(app.getPackageName(), activityName);
            Intent next = main;
            // -Dlaunch.enterClass=<class name>: on the home page, click that class and follow into the classroom
            String enterClass = System.getProperty("launch.enterClass", "").isEmpty() ? null : System.getProperty("launch.enterClass");
            Activity activity = null;
            // the launcher activity, then each activity it starts (at most a few)
            for (int step = 0; next != null && step < 4; step++) {
                ActivityController<? extends Activity> controller = start(next);
                if (controller == null) {
                    break;
                }
                activity = controller.get();
                // Defaults to 1500 ms, which idle runs as 30 ticks of 50 ms.
                idle(Long.getLong("launch.waitMillis", 1500));
                System.out.println("Window title: " + activity.getTitle());
                System.out.println("Visible texts:");
                System.out.print(texts(activity.getWindow().getDecorView(), "  "));
                printTasks(activity);
                next = shadowOf(activity).getNextStartedActivity();
                View row = enterClass == null ? null : withText(activity.getWindow().getDecorView(), enterClass);
                // The click is only tried when the page started nothing by itself, and only counts
                // when performClick reports that a listener ran.
                if (next == null && row != null && row.performClick()) {
                    System.out.println("Clicked the class: " + enterClass);
                    idle(Long.getLong("launch.waitMillis", 1500));
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            // The console is entered only when at least one activity started.
            if (console && !stack.isEmpty()) {
                playUntilInputEnds(server);
                // The console may have started or finished activities, so the screenshot is taken
                // of whatever is on top after it.
                activity = stack.get(stack.size() - 1).get();
            }
            System.out.println("Requests to the stand-in server:");
            for (StandInServer.Request request : server.requests()) {
                System.out.println("  " + request);
            }
            // activity stays null when the first start found no activity for the intent; then no
            // screenshot is taken.
            if (activity != null) {
                screenshot(activity);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the activity of the intent (an implicit intent of the app, such as the classroom intent: the activity
     * the manifest maps it to) over the one on top, which pauses; null when nothing takes the intent.
     */
    private ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // An intent without a component is resolved through the manifest. Its class name is
        // written into the intent, so later code and the printed name see the resolved activity.
        if (intent.getComponent() == null) {
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            if (target == null) {
                System.out.println("Started without a component: " + intent);
                return null;
            }
            intent.setClassName(app.getPackageName(), target.activityInfo.name);
        }
        String name = intent.getComponent().getClassName();
        System.out.println("Activity: " + name);
        // The current top is paused before the new activity is set up, unless it is already
        // finishing.
        if (!stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(name);
        // setup runs create, start, resume and visible, so the new activity ends up resumed and on
        // top of the stack.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        stack.add(controller);
        return controller;
    }

    /** The platform's provider, with the user (and its cache entries) of the seed file. */
    public static void registerPlatformUser(Application app, File seedFile) throws Exception {
        // The provider is registered even when the seed file is missing, so the app still finds
        // the authority, only with no user row.
        Robolectric.setupContentProvider(CPVDProvider.class, CPVDConstants.AUTHORITY);
        if (!seedFile.isFile()) {
            System.out.println("No platform user (" + seedFile + " not found)");
            return;
        }
        // The file must hold a JSON object with a "user" object. Each value is read with
        // getAsString, so values must be JSON primitives; a number 7 is stored as the text "7".
        JsonObject seed = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(seedFile.toPath()),
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        ContentValues user = new ContentValues();
        for (Map.Entry<String, com.google.gson.JsonElement> e : seed.getAsJsonObject("user").entrySet()) {
            user.put(e.getKey(), e.getValue().getAsString());
        }
        app.getContentResolver().insert(CPVDConstants.URI_USER, user);
        // Each entry of the optional "cache" object becomes its own row, with the key in _key and
        // the value in _value.
        if (seed.has("cache")) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : seed.getAsJsonObject("cache").entrySet()) {
                ContentValues cache = new ContentValues();
                cache.put("_key", e.getKey());
                cache.put("_value", e.getValue().getAsString());
                app.getContentResolver().insert(CPVDConstants.URI_CACHE, cache);
            }
        }
        // ContentValues.get gives null for a column the seed lacks, so the line then shows "null".
        System.out.println("Platform user: " + user.get("user_name") + " (" + user.get("user_id") + ")");
    }

    /**
     * Lets posted work (layout passes, delayed starts, replies of the server) run for a while; the services the
     * app starts run too, as on a device.
     */
    private void idle(long millis) throws InterruptedException {
        // One pass per 50 ms of device time: idle(1500) makes 30 passes and idle(70) makes 2.
        // Services that the looper's work started are started before the next pass.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                try {
                    // A failing service is printed and skipped so that one bad service does not
                    // stop the launch.
                    startService(intent);
                } catch (Throwable e) {
                    System.out.println("Service failed: " + intent + ": " + e);
                }
            }
            // The real sleep gives the services' and server's own threads time to run between
            // ticks.
            Thread.sleep(10);
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        String png = System.getProperty("screenshot", "screenshot.png");
        // A window that was never laid out has width or height 0, and Bitmap.createBitmap cannot
        // take a zero size, so that case only prints a message.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File(png);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } else {
            System.out.println("Screenshot skipped: window has no size");
        }
    }

    /** The rows of the classroom's task list (view id recycleTaskList), when the screen has one. */
    private static void printTasks(Activity activity) {
        // getIdentifier returns 0 for an unknown name, so a screen without recycleTaskList prints
        // nothing.
        int id = activity.getResources().getIdentifier("recycleTaskList", "id", activity.getPackageName());
        int content = activity.getResources().getIdentifier("tvContent", "id", activity.getPackageName());
        View list = id == 0 ? null : activity.findViewById(id);
        if (!(list instanceof ViewGroup)) {
            return;
        }
        ViewGroup rows = (ViewGroup) list;
        System.out.println("Tasks shown (" + rows.getChildCount() + "):");
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row whose tvContent is missing or is not a TextView is printed with an empty text.
            View text = rows.getChildAt(i).findViewById(content);
            System.out.println("  " + (i + 1) + ". " + (text instanceof TextView ? ((TextView) text).getText() : ""));
        }
    }

    private static String texts(View root, String indent) {
        StringBuilder out = new StringBuilder();
        texts(root, indent, out);
        return out.toString();
    }

    /** The shown texts, with the hint of an empty field and the id of what one may click or type into. */
    private static void texts(View view, String indent, StringBuilder out) {
        // A hidden view hides its whole subtree, so returning here skips all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field with a hint shows the hint in parentheses: an empty EditText with
            // hint "Name" prints as "(Name)".
            CharSequence text = textView.getText().length() > 0 || textView.getHint() == null ? textView.getText() : "(" + textView.getHint() + ")";
            // Only views with a positive id that can be typed into or clicked get their id name
            // printed, because those are the names the console's click and type accept.
            boolean named = view.getId() > 0 && (view instanceof EditText || view.isClickable());
            if (text.length() > 0 || named) {
                out.append(indent).append(text).append("    [").append(view.getClass().getSimpleName())
                        .append(named ? " " + view.getResources().getResourceEntryName(view.getId()) : "").append("]\n");
            }
        }
        // Children are visited in drawing order, so the texts come out in layout order, all at the
        // same indent.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent, out);
            }
        }
    }

    /**
     * -Dstandin.console=true: plays the device until standard input ends. A line "click TEXT-OR-ID" or
     * "type ID TEXT" is the student's, on the shown windows; any other line is the teacher's, for the
     * classroom relay's console (see ClassroomRelay). Each new screen, dialog and toast is printed, and what
     * the app sends to the server and the relay.
     */
    private void playUntilInputEnds(StandInServer server) throws Exception {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // A new String object is used so the loop can test for it with != and never mistake a
        // typed line "end of input" for the end.
        String end = new String("end of input"); // told from any line by identity
        // Reads standard input on its own thread, so the device keeps running while no line is
        // typed. Lines are trimmed before they are queued.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.trim());
                }
            } catch (IOException e) {
                System.err.println("console: " + e);
            }
            lines.add(end);
        }, "console");
        // A daemon thread, so a reader still blocked on input does not keep the JVM running after
        // main exits.
        reader.setDaemon(true);
        reader.start();
        PipedOutputStream teacher = new PipedOutputStream();
        // Everything written to teacher reaches the relay's console as its input stream.
        server.relay().console(new PipedInputStream(teacher));
        // Baselines, so report prints only toasts, windows, requests and relay messages that come
        // after this point.
        lastToast = ShadowToast.getLatestToast();
        lastWindows = windows();
        requestsSeen = server.requests().size();
        relaySeen = server.relay().received().size();
        // the desk top's services log in to the relay before the first line goes out
        for (int i = 0; i < 20 && server.relay().online().isEmpty(); i++) {
            pump(server, 500);
        }
        for (ClassroomRelay.Login login : server.relay().online()) {
            System.out.println("On the relay: user " + login.userId + " in classroom " + login.classroomId + ", desktops " + login.tags);
        }
        System.out.println("Console: a teacher's line (ClassroomRelay's console), or the student's: click TEXT-OR-ID, type ID TEXT");
        // poll does not block: null means no line yet, so the device runs for 100 ms and the loop
        // asks again.
        for (String line; (line = lines.poll()) != end; ) {
            if (line == null) {
                pump(server, 100);
                continue;
            }
            if (line.startsWith("click ")) {
                // "click " is 6 characters long, so the rest of the line is the text or id name.
                View view = shown(line.substring(6).trim());
                System.out.println(view != null && view.performClick() ? "Clicked: " + line.substring(6) : "Not clickable: " + line.substring(6));
            } else if (line.startsWith("type ")) {
                // The remainder is split only at its first space: "type name John Smith" types
                // "John Smith" into the field with id name, and "type name" clears that field.
                String[] idAndText = line.substring(5).trim().split(" ", 2);
                View view = shown(idAndText[0]);
                if (view instanceof EditText) {
                    ((EditText) view).setText(idAndText.length > 1 ? idAndText[1] : "");
                    System.out.println("Typed into " + idAndText[0]);
                } else {
                    System.out.println("No field shown: " + idAndText[0]);
                }
            } else if (!line.isEmpty()) {
                teacher.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                teacher.flush();
            }
            // Each line is followed by 1.5 s of device time so its effects appear before the next
            // line is read.
            pump(server, 1500);
            printScreen();
        }
        // Runs 3 s more after input ends so that replies to the last line are still printed.
        pump(server, 3000);
        printScreen();
        // Closing the writer lets the relay's piped input stream see end of stream.
        teacher.close();
        System.out.println("Console: input ended");
    }

    /** The device runs for a while: the main looper, the services and activities the app starts, finished activities. */
    private void pump(StandInServer server, long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            idle(50);
            // Activities the app started during the tick are started in the order requested. A
            // failure is printed and does not stop the loop.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                try {
                    start(intent);
                } catch (Throwable e) {
                    System.out.println("Activity failed: " + intent + ": " + e);
                }
            }
            // Walking from the top down keeps the indexes still to be visited valid after a
            // remove.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> finished = stack.remove(i);
                    System.out.println("Activity finished: " + finished.get().getClass().getName());
                    finished.pause().stop().destroy();
                    // Only when the removed activity was the top is the one below resumed. For
                    // example, with three activities where index 2 finishes, the size becomes 2, i
                    // equals 2, and index 1 is resumed.
                    if (i == stack.size() && i > 0) {
                        stack.get(i - 1).resume();
                    }
                }
            }
            // report runs once per 50 ms tick, which is what windowDue counts.
            report(server);
        }
    }

    private void startService(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            ResolveInfo target = app.getPackageManager().resolveService(intent, 0);
            if (target == null) {
                System.out.println("Service started without a component: " + intent);
                return;
            }
            intent.setClassName(app.getPackageName(), target.serviceInfo.name);
        }
        // asSubclass throws when the named class is not a Service, and idle prints that as a
        // failed service.
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // an IntentService's onStartCommand hands the intent to the service's own worker thread, as on a device
        services.computeIfAbsent(type, k -> Robolectric.buildService(type, intent).create())
                .withIntent(intent).startCommand(0, ++startId);
    }

    /** Prints a new toast, the screen a second after a window came or went, and what the app sent. */
    private void report(StandInServer server) {
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<View> windows = windows();
        // Window lists compare by the root views they hold, so only a window that opened or closed
        // counts, not a change inside one.
        if (!windows.equals(lastWindows)) {
            lastWindows = windows;
            windowDue = 20;
        }
        // -1 means nothing is due. After a change sets 20, the screen prints on the 21st call, 20
        // ticks or 1 s later, and the counter ends at -1.
        if (windowDue >= 0 && windowDue-- == 0) {
            printScreen();
        }
        List<StandInServer.Request> requests = server.requests();
        // Prints every request added since the last call, so each one appears exactly once.
        for (; requestsSeen < requests.size(); requestsSeen++) {
            StandInServer.Request request = requests.get(requestsSeen);
            System.out.println("To the server: " + request + (request.body == null || request.body.isEmpty() ? "" : " " + cut(request.body)));
        }
        List<ClassroomRelay.Received> received = server.relay().received();
        for (; relaySeen < received.size(); relaySeen++) {
            System.out.println("To the relay: " + cut(received.get(relaySeen).toString()));
        }
    }

    /** Prints the shown windows when they show something else than when last printed. */
    private void printScreen() {
        StringBuilder screen = new StringBuilder();
        for (View root : windows()) {
            // Each window is headed by its WindowManager title, or by an empty title when its
            // layout params are of another kind.
            screen.append("  window ").append(root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle() : "").append(":\n").append(texts(root, "    "));
        }
        // Comparing the whole text means an unchanged screen is not printed again, even when both
        // report and the console loop ask for it.
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            System.out.print("Screen:\n" + lastScreen);
        }
    }

    private static String cut(String text) {
        // A 450-character body prints as its first 300 characters followed by "...".
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    /** The shown windows (the top activity, dialogs, pop-ups; not the activities below it), the top one last. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        // Every root the window manager holds is listed, including dialogs and pop-ups; hidden
        // ones are dropped.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        // The decor views of all activities but the last in the stack are removed, so only the top
        // activity's window remains among the activity windows.
        for (int i = 0; i < stack.size() - 1; i++) {
            roots.remove(stack.get(i).get().getWindow().getDecorView());
        }
        return roots;
    }

    /** The shown view with that text (the clickable one around it) or that id name, top window first. */
    private View shown(String textOrId) {
        // getIdentifier returns 0 when no id has that name, and then only the text search is done.
        int id = app.getResources().getIdentifier(textOrId, "id", app.getPackageName());
        List<View> roots = windows();
        // Windows are searched from the last one, the top, down. In each window the id match is
        // tried before the text match.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = id == 0 ? null : roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            view = withText(roots.get(i), textOrId);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the wanted String with any CharSequence the view holds, such as
        // styled text. A match returns the nearest view, itself or an ancestor, that has a click
        // listener.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        // A matching text with no clickable ancestor gives null here, and the search goes on with
        // the remaining views.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
