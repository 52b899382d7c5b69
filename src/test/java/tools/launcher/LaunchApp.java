package tools.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.CPVDProvider;
import standin.server.StandInServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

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
 * the tasks its list shows.
 *
 * <p>Not a test: surefire only picks classes named like Test, Tests or TestCase. Run it with
 * {@code mvn -q test-compile exec:exec@start} (main() drives JUnit's runner itself).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LaunchApp {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println("LAUNCH FAILED: " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's shared storage is there (the app keeps its database on it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.out.println("Application: " + app.getClass().getName());

        File dataDir = new File(System.getProperty("standin.data", "stubs/standin/data"));
        StandInServer server = new StandInServer(dataDir).start();
        System.out.println("Stand-in school server: " + server.getBaseUrl() + " (data " + dataDir + ")");
        try {
            registerPlatformUser(app, new File(dataDir, "user.json"));
            app.getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl())
                    .putString("SB201005", server.getWsUrl())
                    .putString("", server.getBoxUrl()).commit();
            System.out.println("Classroom relay: " + server.getWsUrl() + ", school box: " + server.getBoxUrl());
            if (Boolean.getBoolean("standin.console")) {
                server.relay().console(System.in);
            }

            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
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
                String name = next.getComponent() != null ? next.getComponent().getClassName() : null;
                if (name == null) {
                    // an implicit intent of the app (the classroom intent): the activity the manifest maps it to
                    ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                    if (target == null) {
                        System.out.println("Started without a component: " + next);
                        break;
                    }
                    name = target.activityInfo.name;
                    next.setClassName(app.getPackageName(), name);
                }
                System.out.println("Activity: " + name);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(name);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, next).setup();
                activity = controller.get();
                idle(Long.getLong("launch.waitMillis", 1500));
                System.out.println("Window title: " + activity.getTitle());
                System.out.println("Visible texts:");
                printTexts(activity.getWindow().getDecorView(), "  ");
                printTasks(activity);
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null && enterClass != null && click(activity.getWindow().getDecorView(), enterClass)) {
                    System.out.println("Clicked the class: " + enterClass);
                    idle(Long.getLong("launch.waitMillis", 1500));
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            System.out.println("Requests to the stand-in server:");
            for (StandInServer.Request request : server.requests()) {
                System.out.println("  " + request);
            }
            if (activity != null) {
                screenshot(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** The platform's provider, with the user (and its cache entries) of the seed file. */
    public static void registerPlatformUser(Application app, File seedFile) throws Exception {
        Robolectric.setupContentProvider(CPVDProvider.class, CPVDConstants.AUTHORITY);
        if (!seedFile.isFile()) {
            System.out.println("No platform user (" + seedFile + " not found)");
            return;
        }
        JsonObject seed = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(seedFile.toPath()),
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        ContentValues user = new ContentValues();
        for (Map.Entry<String, com.google.gson.JsonElement> e : seed.getAsJsonObject("user").entrySet()) {
            user.put(e.getKey(), e.getValue().getAsString());
        }
        app.getContentResolver().insert(CPVDConstants.URI_USER, user);
        if (seed.has("cache")) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : seed.getAsJsonObject("cache").entrySet()) {
                ContentValues cache = new ContentValues();
                cache.put("_key", e.getKey());
                cache.put("_value", e.getValue().getAsString());
                app.getContentResolver().insert(CPVDConstants.URI_CACHE, cache);
            }
        }
        System.out.println("Platform user: " + user.get("user_name") + " (" + user.get("user_id") + ")");
    }

    /** Lets posted work (layout passes, delayed starts, replies of the server) run for a while. */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        String png = System.getProperty("screenshot", "screenshot.png");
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

    /** Clicks the clickable view around the shown text; true when there was one. */
    private static boolean click(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The rows of the classroom's task list (view id recycleTaskList), when the screen has one. */
    private static void printTasks(Activity activity) {
        int id = activity.getResources().getIdentifier("recycleTaskList", "id", activity.getPackageName());
        int content = activity.getResources().getIdentifier("tvContent", "id", activity.getPackageName());
        View list = id == 0 ? null : activity.findViewById(id);
        if (!(list instanceof ViewGroup)) {
            return;
        }
        ViewGroup rows = (ViewGroup) list;
        System.out.println("Tasks shown (" + rows.getChildCount() + "):");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View text = rows.getChildAt(i).findViewById(content);
            System.out.println("  " + (i + 1) + ". " + (text instanceof TextView ? ((TextView) text).getText() : ""));
        }
    }

    private static void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text + "    [" + view.getClass().getSimpleName() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
