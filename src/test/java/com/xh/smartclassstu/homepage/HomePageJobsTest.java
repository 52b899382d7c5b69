/*
 * Drives the student app's launch flow and home page end to end under Robolectric against a local
 * StandInServer. Each test first calls start, which serves a data folder (optionally with another
 * start reply), points the app's HTTP overrides at that server and seeds or clears the platform
 * user. It then builds the start page, catches the intent it fires and builds the next activity
 * from it by hand. Because the main looper is paused, every asynchronous result is reached through
 * waitUntil, and then asserted. tearDown stops the server and resets the static super-role flags,
 * so tests do not leak state into each other.
 */
package com.xh.smartclassstu.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.smartclassstu.widget.ChooseIdentityDialog;
import com.xh.studesktop.ui.impl.StudentDeskTopActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.net.HttpURLConnection;
import java.net.URL;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.smartclassstu.R;
import com.xh.smartclassstu.homepage.ui.impl.ClassCalendarFragment;
import com.xh.smartclassstu.homepage.ui.impl.ClassPackageActivity;
import com.xh.smartclassstu.homepage.ui.impl.HideListActivity;
import com.xh.smartclassstu.homepage.ui.impl.HomePageActivity;
import com.xh.smartclassstu.personalcenter.ui.impl.StudentPersonalCenterActivity;
import com.xh.smartclassstu.startpage.StartSchemeHelper;
import com.xh.smartclassstu.startpage.ui.impl.StartPageActivity;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.CPVDProvider;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The start of the app (StudentApplication from the manifest): the start page with the platform
 * user opens the home page, which lists the classes from the school server (or shows the calendar
 * when the start reply says presentByDate), and the home page's head opens the personal centre.
 * Without a platform user the start page asks for the platform log-in and exits; a failed start
 * shows the error with retry and exit (offline mode is off in this app: AppModeManager offers it
 * only when isYunKeTangApp()); a super student picks a role first. On the home page: the subject
 * filter, folders, the hidden list, and a started class opening the desktop.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageJobsTest {
    private StandInServer server;

    /** The stand-in server on a data folder (start.json replaced by {@code startFile}) and the platform user. */
    private void start(String startFile) throws Exception {
        start(startFile, true);
    }

    /**
     * withUser false skips the user and cache inserts and removes any existing user row instead,
     * which produces the launch without a platform user.
     */
    private void start(String startFile, boolean withUser) throws Exception {
        File data = new File("stubs/standin/data");
        // The default folder is served as is; any other reply file needs a private copy so the
        // shared data folder is never altered.
        if (!"start.json".equals(startFile)) {
            File copy = Files.createTempDirectory("standin").toFile();
            // The temp directory is new and empty, so these plain copies cannot collide;
            // start.json is copied here too and only overwritten below.
            for (File f : data.listFiles()) {
                Files.copy(f.toPath(), new File(copy, f.getName()).toPath());
            }
            // REPLACE_EXISTING is required because the loop above already copied the original
            // start.json into the same directory.
            Files.copy(new File(data, startFile).toPath(), new File(copy, "start.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
            data = copy;
        }
        server = new StandInServer(data).start();
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the overrides are in place before any activity built
        // afterwards resolves its server URLs; the "SB201005" key receives the socket URL.
        app.getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE).edit()
                .putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).putString("SB201005", server.getWsUrl()).commit();
        // Registers the platform's content provider, so the user and cache inserts below and the
        // app's own reads go to one store.
        Robolectric.setupContentProvider(CPVDProvider.class, CPVDConstants.AUTHORITY);
        // StartSchemeHelper is a singleton that keeps this flag across tests; clearing it makes
        // each start page run the start flow again.
        StartSchemeHelper.INSTANCE.setStartComplete(false);
        if (!withUser) {
            app.getContentResolver().delete(CPVDConstants.URI_USER, null, null); // the platform's store outlives a test
            return;
        }
        ContentValues user = new ContentValues();
        user.put("user_id", "1001");
        user.put("user_name", "小明");
        user.put("user_type", "2");
        user.put("school_id", "501");
        user.put("school_name", "第一小学");
        user.put("session", "standin-session");
        user.put("account_name", "xiaoming");
        // This user supplies the id 1001 and the names that later tests expect in request paths
        // and on screen.
        app.getContentResolver().insert(CPVDConstants.URI_USER, user);
        ContentValues cache = new ContentValues();
        cache.put("_key", "environment");
        cache.put("_value", "1");
        // A cache row keyed "environment" with value "1", written next to the user so both come
        // from the same provider.
        app.getContentResolver().insert(CPVDConstants.URI_CACHE, cache);
    }

    @Before
    public void waitOutQuickClick() throws InterruptedException {
        // Runs before every test, so a click made in one test cannot make the next test's first
        // click count as a repeated tap.
        TeacherSocket.forgetTaps(); // the list items are guarded app-wide
    }

    @After
    public void tearDown() {
        // Null when the test never called start.
        if (server != null) {
            server.stop();
        }
        // SuperRoleConfig holds static state that the super-student tests change; resetting it
        // here keeps the other tests starting as normal students.
        SuperRoleConfig.setSuperRoleType(0);
        SuperRoleConfig.setNotifyTea(false);
    }

    /**
     * Polls up to 150 times; each pass advances the paused main looper by 50 ms of virtual time
     * and sleeps 20 ms of real time so server threads can answer. The limit is about 7.5 s virtual
     * and 3 s real. On timeout it returns silently, which is why callers assert the same condition
     * again afterwards.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search for a TextView whose whole text equals text. A view that is not VISIBLE
     * ends the search for its entire subtree, so text under a hidden or gone parent never counts.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Exact equality, not contains: "数学" would not match "三年级数学".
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
        // setup() runs create, start and resume, which begins the start flow; the home intent only
        // appears after the server has answered.
        StartPageActivity startPage = Robolectric.buildActivity(StartPageActivity.class, launch).setup().get();
        // A one-element array because a lambda can only capture effectively final locals, yet the
        // polled intent has to come back out of it.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment keeps it; a
        // second call would return null.
        waitUntil(() -> (next[0] = shadowOf(startPage).getNextStartedActivity()) != null);
        assertNotNull("the start page opened nothing", next[0]);
        assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void startPageOpensTheHomePageWithTheClassesFromTheServer() throws Exception {
        start("start.json");
        Intent home = homeIntentFromStartPage();
        // The default true makes the assertion fail if the extra is missing, so this proves the
        // extra was set to false.
        assertFalse(home.getBooleanExtra("supportCalendar", true));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/api/v4/app/stu/start")));

        Activity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        View root = page.getWindow().getDecorView();
        waitUntil(() -> shows(root, "三年级语文"));
        assertTrue(shows(root, "三年级数学"));
        assertTrue(shows(root, "三年级语文"));
        // item throws when nothing matches, so assertNotNull only documents what is expected.
        assertNotNull(item(page.findViewById(R.id.recycleClassroom), "分数小组合作")); // the group class (room-g)
        assertFalse(shows(root, "数学复习一")); // not on the home list
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp") // a tablet: the day's page has room under the week calendar
    public void presentByDateShowsTheCalendar() throws Exception {
        // Fixes the Joda clock at the dated classes' start time, so "today" in the calendar is
        // that day; the finally below restores the system clock even when an assertion fails.
        DateTimeUtils.setCurrentMillisFixed(1709542800000L); // the day of the stand-in's dated classes
        try {
            start("start-calendar.json");
            Intent home = homeIntentFromStartPage();
            assertTrue(home.getBooleanExtra("supportCalendar", false));

            HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
            // The optional trailing slash in the pattern and the startTime query together pick out
            // the calendar's dated list request, as opposed to the home list request.
            waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.matches("/api/v2/students/1001/classrooms/?")
                    && r.query.containsKey("startTime")));
            // Checks isVisible as well as presence, so a calendar fragment that was added but
            // hidden would fail the test.
            assertTrue(page.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof ClassCalendarFragment && f.isVisible()));
            // the day's page under the week calendar lists that day's classes
            View root = page.getWindow().getDecorView();
            waitUntil(() -> shows(root, "三年级数学"));
            assertTrue(shows(root, "三年级数学"));
            assertTrue(shows(root, "三年级语文"));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void headOpensThePersonalCentreWithThePlatformUser() throws Exception {
        start("start.json");
        Activity page = Robolectric.buildActivity(HomePageActivity.class, homeIntentFromStartPage()).setup().get();
        waitUntil(() -> shows(page.getWindow().getDecorView(), "三年级数学")); // the head is bound after the first resume
        // This click starts the personal centre synchronously, so the intent is read once here
        // without polling.
        page.findViewById(R.id.iv_person_center_right).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(StudentPersonalCenterActivity.class.getName(), next.getComponent().getClassName());

        Activity centre = Robolectric.buildActivity(StudentPersonalCenterActivity.class, next).setup().get();
        // These names come from the user row that start inserted, not from the server.
        assertEquals("小明", ((TextView) centre.findViewById(R.id.tvName)).getText().toString());
        assertEquals("第一小学", ((TextView) centre.findViewById(R.id.tvSchoolName)).getText().toString());
    }

    /** The first item of a list that shows {@code text}, after a layout pass. */
    private static View item(RecyclerView list, String text) {
        // EXACTLY 1000×2000 forces a real measure, then layout creates and binds the visible item
        // views. Without this pass a RecyclerView in a test has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Only items that fit inside the 2000-pixel height are laid out, so an entry further down
        // the list would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // Thrown instead of returning null, so a missing entry fails at the lookup rather than
        // with a NullPointerException at the click.
        throw new AssertionError("no item shows " + text);
    }

    /** The home page as the start page opens it, once the class list is shown. */
    private HomePageActivity homePage() throws Exception {
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, homeIntentFromStartPage()).setup().get();
        // Waits for the first class name as proof that the home list request has been answered and
        // bound.
        waitUntil(() -> shows(page.getWindow().getDecorView(), "三年级数学"));
        assertTrue(shows(page.getWindow().getDecorView(), "三年级数学"));
        return page;
    }

    /** The list starts right under the head: no edit bar, and the hide bar (home page: not offered here) out of sight. */
    @Test
    public void theHomePageShowsTheClassListFromTheTop() throws Exception {
        start("start.json");
        HomePageActivity page = homePage();
        // Two arrays for the screen (x, y) of the list and its container; only index 1, the y
        // value, is compared.
        int[] list = new int[2], container = new int[2];
        page.findViewById(R.id.recycleClassroom).getLocationOnScreen(list);
        page.findViewById(R.id.fl_container).getLocationOnScreen(container);
        // Equal y positions mean nothing sits between the container's top and the list.
        assertEquals(container[1], list[1]);
        assertFalse(page.findViewById(R.id.top_edit_view).isShown());
        // getGlobalVisibleRect returns false when no part of the view is on screen. That is
        // stricter than a visibility flag: the bar may exist but lie outside the visible area.
        assertFalse(page.findViewById(R.id.tv_hide).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void withoutPlatformUserTheStartPageAsksForThePlatformLoginAndExits() throws Exception {
        start("start.json", false);
        StartPageActivity startPage = Robolectric.buildActivity(StartPageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The dialog is shown synchronously during setup, so it is read without waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请从平台登录", ((TextView) dialog.findViewById(R.id.tvKown)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertTrue(startPage.isFinishing());
        // ShadowProcess records the kill instead of performing it, so the test can see that
        // confirming the dialog ends the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(startPage).getNextStartedActivity());
        // An empty request log proves the start request is never sent without a user.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aFailedStartShowsTheErrorWithRetryAndExit() throws Exception {
        start("start-error.json");
        StartPageActivity startPage = Robolectric.buildActivity(StartPageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Waits until the dialog is actually showing, not only created, before reading its title.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("服务维护中", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        // The button text is given in the comment; the test relies on the view id.
        dialog.findViewById(R.id.tvSecButton).performClick(); // 重试: the start is asked again
        // Two start requests mean the original one plus the retry.
        waitUntil(() -> server.requests("/api/v4/app/stu/start").size() == 2);
        assertEquals(2, server.requests("/api/v4/app/stu/start").size());
        // The retry fails again and shows a new dialog; waiting for a different instance keeps the
        // click below away from the old, dismissed one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFirstButton).performClick(); // 退出应用
        assertTrue(startPage.isFinishing());
        assertNull(shadowOf(startPage).getNextStartedActivity());
    }

    @Test
    public void aSuperStudentChoosesTheRoleAndTheHomePageShowsTheTag() throws Exception {
        start("start-super.json");
        StartPageActivity startPage = Robolectric.buildActivity(StartPageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // An instanceof check, because another dialog could be the latest before the role chooser
        // appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChooseIdentityDialog);
        Dialog roles = ShadowDialog.getLatestDialog();
        assertEquals("普通学生", ((TextView) roles.findViewById(R.id.tv_normal_role)).getText().toString());
        assertEquals("超级学生", ((TextView) roles.findViewById(R.id.tv_super_role)).getText().toString());
        assertEquals("退出", ((TextView) roles.findViewById(R.id.tv_exit)).getText().toString());
        roles.findViewById(R.id.tv_super_role).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(startPage).getNextStartedActivity()) != null);
        assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());
        // Choosing the super role sends a PATCH with superStuValidFlag=1 before the home page is
        // opened.
        assertTrue(server.requests("/api/v1/stu/1001/change_super_stu_valid_flag").stream()
                .anyMatch(r -> r.method.equals("PATCH") && "1".equals(r.query.get("superStuValidFlag"))));

        Activity page = Robolectric.buildActivity(HomePageActivity.class, next[0]).setup().get();
        waitUntil(() -> shows(page.getWindow().getDecorView(), "三年级数学"));
        // The super-student tag is checked only after the list is bound, because the head is bound
        // after the first resume.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_super_student).getVisibility());
    }

    @Test
    public void theNormalRoleChoiceClearsTheSuperStudentFlags() throws Exception {
        start("start-super.json");
        StartPageActivity startPage = Robolectric.buildActivity(StartPageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChooseIdentityDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_normal_role).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(startPage).getNextStartedActivity()) != null);
        // The normal role sends flag 0; no request method is checked here.
        assertTrue(server.requests("/api/v1/stu/1001/change_super_stu_valid_flag").stream()
                .anyMatch(r -> "0".equals(r.query.get("superStuValidFlag"))));
        // Both static flags are read after the home intent appears, so they show the state that
        // the choice left behind.
        assertFalse(SuperRoleConfig.isSuperStu());
        assertFalse(SuperRoleConfig.needNotifyTea());
    }

    @Test
    public void theSubjectFilterAsksTheServerForThatSubjectOnly() throws Exception {
        start("start.json");
        HomePageActivity page = homePage();
        // The filter menu is built from the helper's singleton items, which come back
        // asynchronously; clicking before they arrive would open an empty menu.
        waitUntil(() -> !FilterItemsAbilitiesHelper.getInstance().getFilterItems().isEmpty());
        page.findViewById(R.id.ivFilter).performClick();
        // Popup windows are tracked by the application's shadow, not by the activity's.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        item((RecyclerView) menu.getContentView().findViewById(R.id.popup_window_rv), "数学").performClick();

        View root = page.getWindow().getDecorView();
        // The other subject disappearing from the screen is the sign that the filtered list has
        // been bound.
        waitUntil(() -> !shows(root, "三年级语文"));
        assertTrue(shows(root, "三年级数学"));
        assertFalse(shows(root, "三年级语文"));
        // filters is sent as a JSON text in the query; the subject picked in the menu is expected
        // to be sent as "code":2.
        assertTrue(server.requests("/api/v2/students/1001/homeClassrooms").stream()
                .anyMatch(r -> String.valueOf(r.query.get("filters")).contains("\"code\":2")));
    }

    @Test
    public void aFolderOpensWithTheClassesInside() throws Exception {
        start("start.json");
        HomePageActivity page = homePage();
        // A folder item opens ClassPackageActivity directly, with no server round trip before the
        // intent.
        item(page.findViewById(R.id.recycleClassroom), "复习课").performClick();
        Intent folder = shadowOf(page).getNextStartedActivity();
        assertEquals(ClassPackageActivity.class.getName(), folder.getComponent().getClassName());

        Activity folderPage = Robolectric.buildActivity(ClassPackageActivity.class, folder).setup().get();
        View root = folderPage.getWindow().getDecorView();
        waitUntil(() -> shows(root, "数学复习一"));
        assertEquals("复习课", ((TextView) folderPage.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shows(root, "数学复习一"));
        assertTrue(shows(root, "语文复习一"));
        assertFalse(shows(root, "三年级数学"));
        // The folder id F01 in this path comes from the folder item that was clicked.
        assertFalse(server.requests("/api/v2/students/1001/folder/F01/classrooms").isEmpty());
    }

    @Test
    public void theHiddenListShowsTheHiddenClassAndRestoresIt() throws Exception {
        start("start.json");
        HomePageActivity page = homePage();
        // A raw request to the server, outside the app, sets up a hidden class because the home
        // page offers no hide action. C1002 is the class the hidden list should then show.
        HttpURLConnection hide = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/api/v2/hide/student/1001/home?folderIds=&classroomIds=C1002").openConnection();
        hide.setRequestMethod("DELETE");
        assertEquals(200, hide.getResponseCode()); // hidden earlier (this app's home page offers no hide)

        // Built with an explicit intent from the home page, as if navigated to, since no click on
        // the home page leads here.
        Activity hidden = Robolectric.buildActivity(HideListActivity.class, new Intent(page, HideListActivity.class)).setup().get();
        View root = hidden.getWindow().getDecorView();
        waitUntil(() -> shows(root, "三年级语文"));
        assertTrue(shows(root, "三年级语文"));
        assertFalse(shows(root, "三年级数学"));

        RecyclerView list = hidden.findViewById(R.id.rv_recycle_bin);
        View edit = hidden.findViewById(R.id.top_edit_view), recover = hidden.findViewById(R.id.tv_recover);
        // Before a long press neither the edit bar nor the recover button may be seen.
        assertFalse(edit.isShown() || recover.getGlobalVisibleRect(new Rect())); // long press brings them, cancel takes them away
        // The long press has to land on item_rl_root, the view inside the item that carries the
        // long-click listener.
        item(list, "三年级语文").findViewById(R.id.item_rl_root).performLongClick();
        waitUntil(() -> recover.getGlobalVisibleRect(new Rect()));
        assertTrue(edit.isShown() && recover.getGlobalVisibleRect(new Rect()));
        // Cancel must take away both the bar and the button; the next long press then shows that
        // selection can start again.
        hidden.findViewById(R.id.tv_cancel).performClick();
        waitUntil(() -> !recover.getGlobalVisibleRect(new Rect()));
        assertFalse(edit.isShown() || recover.getGlobalVisibleRect(new Rect()));
        item(list, "三年级语文").findViewById(R.id.item_rl_root).performLongClick();
        hidden.findViewById(R.id.tv_recover).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming sends the regain request; the class then leaves the hidden list, so its
        // disappearance is what the test waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> !shows(root, "三年级语文"));
        assertFalse(shows(root, "三年级语文"));
        // Restoring is a PUT to regain with the same classroom id that was hidden above.
        assertTrue(server.requests("/api/v2/hide/student/1001/regain").stream()
                .anyMatch(r -> r.method.equals("PUT") && "C1002".equals(r.query.get("classroomIds"))));
    }

    @Test
    public void aStartedClassOpensTheDesktopWithItsBundle() throws Exception {
        start("start.json");
        HomePageActivity page = homePage();
        item(page.findViewById(R.id.recycleClassroom), "三年级数学").performClick();
        Intent[] next = new Intent[1];
        // The desktop opens only after the flush request for the class has been answered, so the
        // intent is polled for.
        waitUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        // The intent is implicit, with an action and no component, so the next assertion resolves
        // it through the package manager to find the activity that handles it.
        assertEquals("stumain.classroom.detail", next[0].getAction());
        assertEquals(StudentDeskTopActivity.class.getName(), page.getPackageManager()
                .resolveActivity(next[0], 0).activityInfo.name);
        // The flush request names the clicked class by classroomId.
        assertTrue(server.requests("/api/v1/classroom/flush/one").stream().anyMatch(r -> "C1001".equals(r.query.get("classroomId"))));
        Bundle bundle = next[0].getBundleExtra("bundle");
        assertEquals("C1001", bundle.getString("classRoomId"));
        assertEquals("三年级数学", bundle.getString("classroomName"));
        assertEquals(2001, bundle.getInt("teacherId"));
        assertEquals("王老师", bundle.getString("teacherName"));
        assertEquals(1, bundle.getInt("classroomForm"));
        // startTime and endTime are passed through unchanged; their difference, 1709545500000 −
        // 1709542800000 = 2,700,000 ms, is the class length of 45 minutes.
        assertEquals(1709542800000L, bundle.getLong("startTime"));
        assertEquals(1709545500000L, bundle.getLong("endTime"));
        // getBoolean defaults to false, so this also passes when the extra is absent.
        assertFalse(bundle.getBoolean("isSchoolModel"));
    }

    @Test
    public void theSelfStudyClassOnTheHomeListOpensItsDesktopOnceItsContentIsReady() throws Exception {
        start("start.json");
        HomePageActivity page = homePage();
        // This self-study class opens its desktop only once its content is ready, so the intent is
        // polled for rather than read at once.
        item(page.findViewById(R.id.recycleClassroom), "分数自主学习").performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(StudentDeskTopActivity.class.getName(), page.getPackageManager()
                .resolveActivity(next[0], 0).activityInfo.name);
        Bundle bundle = next[0].getBundleExtra("bundle");
        assertEquals("C1006", bundle.getString("classRoomId"));
        assertEquals(2, bundle.getInt("classroomType")); // formal
        assertEquals(5, bundle.getInt("classroomForm")); // self-study: entered only with schemaInit
    }
}
