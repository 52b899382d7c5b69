package com.xh.smartclassstu.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.smartclassstu.R;
import com.xh.smartclassstu.homepage.ui.impl.ClassCalendarFragment;
import com.xh.smartclassstu.homepage.ui.impl.HomePageActivity;
import com.xh.smartclassstu.personalcenter.ui.impl.StudentPersonalCenterActivity;
import com.xh.smartclassstu.startpage.StartSchemeHelper;
import com.xh.smartclassstu.startpage.ui.impl.StartPageActivity;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.CPVDProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The start of the app (StudentApplication from the manifest): the start page with the platform
 * user opens the home page, which lists the classes from the school server (or shows the calendar
 * when the start reply says presentByDate), and the home page's head opens the personal centre.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageJobsTest {
    private StandInServer server;

    /** The stand-in server on a data folder (start.json replaced by {@code startFile}) and the platform user. */
    private void start(String startFile) throws Exception {
        File data = new File("stubs/standin/data");
        if (!"start.json".equals(startFile)) {
            File copy = Files.createTempDirectory("standin").toFile();
            for (File f : data.listFiles()) {
                Files.copy(f.toPath(), new File(copy, f.getName()).toPath());
            }
            Files.copy(new File(data, startFile).toPath(), new File(copy, "start.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
            data = copy;
        }
        server = new StandInServer(data).start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE).edit()
                .putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).putString("SB201005", server.getWsUrl()).commit();
        Robolectric.setupContentProvider(CPVDProvider.class, CPVDConstants.AUTHORITY);
        ContentValues user = new ContentValues();
        user.put("user_id", "1001");
        user.put("user_name", "小明");
        user.put("user_type", "2");
        user.put("school_id", "501");
        user.put("school_name", "第一小学");
        user.put("session", "standin-session");
        user.put("account_name", "xiaoming");
        app.getContentResolver().insert(CPVDConstants.URI_USER, user);
        ContentValues cache = new ContentValues();
        cache.put("_key", "environment");
        cache.put("_value", "1");
        app.getContentResolver().insert(CPVDConstants.URI_CACHE, cache);
        StartSchemeHelper.INSTANCE.setStartComplete(false);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The start page as the launcher opens it, until it starts the home page. */
    private Intent homeIntentFromStartPage() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartPageActivity startPage = Robolectric.buildActivity(StartPageActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(startPage).getNextStartedActivity()) != null);
        assertNotNull("the start page opened nothing", next[0]);
        assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void startPageOpensTheHomePageWithTheClassesFromTheServer() throws Exception {
        start("start.json");
        Intent home = homeIntentFromStartPage();
        assertFalse(home.getBooleanExtra("supportCalendar", true));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/api/v4/app/stu/start")));

        Activity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        View root = page.getWindow().getDecorView();
        waitUntil(() -> shows(root, "三年级语文"));
        assertTrue(shows(root, "三年级数学"));
        assertTrue(shows(root, "三年级语文"));
        assertFalse(shows(root, "数学复习一")); // not on the home list
    }

    @Test
    public void presentByDateShowsTheCalendar() throws Exception {
        start("start-calendar.json");
        Intent home = homeIntentFromStartPage();
        assertTrue(home.getBooleanExtra("supportCalendar", false));

        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.matches("/api/v2/students/1001/classrooms/?")
                && r.query.containsKey("startTime")));
        assertTrue(page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ClassCalendarFragment && f.isVisible()));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.matches("/api/v2/students/1001/classrooms/?")
                && r.query.containsKey("startTime")));
    }

    @Test
    public void headOpensThePersonalCentreWithThePlatformUser() throws Exception {
        start("start.json");
        Activity page = Robolectric.buildActivity(HomePageActivity.class, homeIntentFromStartPage()).setup().get();
        waitUntil(() -> shows(page.getWindow().getDecorView(), "三年级数学")); // the head is bound after the first resume
        page.findViewById(R.id.iv_person_center_right).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(StudentPersonalCenterActivity.class.getName(), next.getComponent().getClassName());

        Activity centre = Robolectric.buildActivity(StudentPersonalCenterActivity.class, next).setup().get();
        assertEquals("小明", ((TextView) centre.findViewById(R.id.tvName)).getText().toString());
        assertEquals("第一小学", ((TextView) centre.findViewById(R.id.tvSchoolName)).getText().toString());
    }
}
