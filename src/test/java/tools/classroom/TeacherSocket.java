/*
 * Static helpers for Robolectric tests of classroom tools. startServer runs StandInServer on the
 * stub data, or on an edited copy of it, and points the app's services at it through the override
 * preferences. deliver wraps a teacher message as the classroom connection would and hands it to
 * StartServiceHelper. Robolectric only records started services, so runStartedServices and
 * runDevice take the recorded intents and run the matching IntentService. runDevice and waitUntil
 * pump the paused main looper while sleeping in real time, so the network and worker threads can
 * make progress. The input helpers build tap and stylus events, and the forget helpers reset
 * app-wide static state by reflection before a test.
 */
package tools.classroom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.pushmsgservice.DownLoadDialogHelper;
import com.xh.business_module.recoversync.RecoverSyncIntentService;
import com.xh.business_module.resourcehelper.ResourceDownLoadService;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.socketmsg.SocketSendMsgIntentService;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.xhcore.common.http.XHMicroServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import standin.server.StandInServer;

/**
 * Test helper for the in-class tools: a screen the student is on, the stand-in school server, and
 * a teacher's socket message handed to the app as the classroom connection hands it (cached, then
 * the socket message service dispatches it to the handler of its create tag).
 */
public final class TeacherSocket {

    /** The screen the student is on when the teacher starts a tool. */
    public static class HostActivity extends BaseActivity<Object, XhBasePresenter<Object>> {
        /**
         * A platform list-item layout, so the host needs no layout of its own.
         */
        @Override
        public int getLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        /**
         * Nothing to set up: the host only has to be the screen on top.
         */
        @Override
        public void initView() {
        }

        @Override
        public XhBasePresenter<Object> initPresenter() {
            // A plain presenter with no view logic, enough for BaseActivity.
            return new XhBasePresenter<>();
        }

        /**
         * Network changes are ignored on the host screen.
         */
        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    /**
     * Only static helpers, so no instances.
     */
    private TeacherSocket() {
    }

    /**
     * The path is relative to the working directory the tests run in.
     */
    public static StandInServer startServer() throws Exception {
        return startServer(new File("stubs/standin/data"));
    }

    /** {@link #startServer()} on a copy of the stand-in data in which one file's text is changed. */
    public static StandInServer startServer(String file, String text, String replacement) throws Exception {
        // String.replace changes every occurrence of text. If text does not occur, the copy stays
        // the same as the stub data.
        return startServer(dataWith(file, content -> content.replace(text, replacement)));
    }

    /** A copy of the stand-in data in which one file's text is changed by edit. */
    public static File dataWith(String file, UnaryOperator<String> edit) throws Exception {
        // A new temporary directory on each call, which is not deleted here.
        File data = Files.createTempDirectory("standin").toFile();
        // Copies each top-level entry. Files.copy copies a directory without its contents.
        for (File f : new File("stubs/standin/data").listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        // file must name one of the copied entries, otherwise reading it throws
        // NoSuchFileException.
        File edited = new File(data, file);
        String content = new String(Files.readAllBytes(edited.toPath()), StandardCharsets.UTF_8);
        Files.write(edited.toPath(), edit.apply(content).getBytes(StandardCharsets.UTF_8));
        return data;
    }

    private static StandInServer startServer(File data) throws Exception {
        StandInServer server = new StandInServer(data).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl())
                .putString("", server.getBoxUrl()).commit();
        return server;
    }

    /**
     * Delivers the teacher's message {type, createTag, data} (cmd 3) through the socket message
     * service.
     */
    public static void deliver(int type, String createTag, String data) {
        // data stays a string even when it holds JSON, as the 5005 progress message does.
        JsonObject smsg = new JsonObject();
        smsg.addProperty("type", type);
        smsg.addProperty("createTag", createTag);
        smsg.addProperty("data", data);
        JsonObject message = new JsonObject();
        // cmd 3 carries the teacher's message in smsg.
        message.addProperty("cmd", 3);
        message.add("smsg", smsg);
        // StartServiceHelper only starts the handling service, and Robolectric only records that,
        // so runStartedServices below runs it.
        StartServiceHelper.getInstance().doHandleStudentSocketMsgService(message.toString());
        runStartedServices();
    }

    /**
     * Runs the message services the app started: the handling of received messages and the
     * sending of the student's messages (to the relay when {@link #connectStudent} was called).
     */
    public static void runStartedServices() {
        Intent intent;
        // Drains the recorded intents until none are left, including ones started by the services
        // run in this loop. Intents with other actions are taken off the list and dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if ("dohandel_all_msg_intentservice_action".equals(intent.getAction())) {
                // The service's handleIntent runs on the test thread, so the message is handled
                // before the next intent is taken.
                Robolectric.buildIntentService(HandleSocketMsgService.class, intent).create().handleIntent();
            } else if ("socket_send_msg_action".equals(intent.getAction())) {
                Robolectric.buildIntentService(SocketSendMsgIntentService.class, intent).create().handleIntent();
            }
        }
        // Runs what the handlers posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Connects the student's classroom socket to the stand-in relay (as the desk top does), so what
     * the student sends to the teacher can be read from {@code server.relay()}.
     */
    public static void connectStudent(StandInServer server, int studentId) throws Exception {
        // The relay's websocket url goes under SB201005. getActualIp below reads it back as the
        // box address the socket connects to.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString("SB201005", server.getWsUrl()).commit();
        StudentClassRoomConfig.getInstance().setBoxIpAddress(XHMicroServer.getInstance().getActualIp("SB201005"));
        StudentWebSocketHelper.getInstance().setListTags(new ArrayList<>(Arrays.asList("desk-3")))
                .setParams("room-7", "", studentId, false, "", StudentClassRoomConfig.getInstance().getBoxIpAddress())
                .build().connect();
        // Waits up to 5000 ms for the relay to see the student id online, and fails with an
        // AssertionError otherwise.
        if (!server.relay().awaitOnline(String.valueOf(studentId), 5000)) {
            throw new AssertionError("student not online on the relay");
        }
    }

    /**
     * Runs the main looper and the services the app starts (received messages, entering a sync,
     * resource downloads one after another on the one download service's worker, as an IntentService
     * does) until done or millis pass.
     */
    public static void runDevice(BooleanSupplier done, long millis) throws InterruptedException {
        // The one download service instance, kept across rounds, so each new intent goes to the
        // same worker.
        ResourceDownLoadService downloads = null;
        // Ends when done holds or the real-time deadline passes, and done is checked before each
        // round.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            // Moves the paused looper's clock on by 50 ms and runs the tasks due in that time, so
            // delayed posts and timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if ("dohandel_all_msg_intentservice_action".equals(i.getAction())) {
                    Robolectric.buildIntentService(HandleSocketMsgService.class, i).create().handleIntent();
                } else if (RecoverSyncIntentService.RECOVER_SYNC_ACTION.equals(i.getAction())) {
                    Robolectric.buildIntentService(RecoverSyncIntentService.class, i).create().handleIntent();
                } else if (ResourceDownLoadService.DOWNLOAD_PPT_ACTION.equals(i.getAction())) {
                    downloads = downloads != null ? downloads : Robolectric.buildIntentService(ResourceDownLoadService.class, i).create().get();
                    // Unlike the other two services, this hands the intent to the IntentService's
                    // own worker thread instead of running it here. The downloads therefore go on
                    // during the sleeps.
                    downloads.onStartCommand(i, 0, 1);
                }
            }
            // The real sleep is what gives the background threads time to work.
            Thread.sleep(20);
        }
    }

    /**
     * The device's media player reports the picture size of the video a player screen (its
     * mPlayerController) plays, once prepared: Robolectric's does not.
     */
    public static void videoSizeKnown(Object screen) {
        // Reaches the player by reflection through mPlayerController, mPlayer and mediaPlayer.
        // Renaming any of these fields breaks this helper.
        MediaPlayer media = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(screen, "mPlayerController"), "mPlayer"), "mediaPlayer");
        MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(media, "mOnVideoSizeChangedListener");
        // The listener the screen set is called as if the video were 1280 by 720.
        size.onVideoSizeChanged(media, 1280, 720);
        // Runs what the size listener posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each moving the looper on 50 ms and sleeping 20 ms: at least 5 seconds
        // of looper time and about 2 seconds of real time. It returns without failing when done
        // never holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** As {@link #waitUntil(BooleanSupplier)}, bounded by {@code millis} of real time. */
    public static void waitUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // Like the bounded loop above, this returns quietly at the deadline, so the caller has to
        // assert the result.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The first view of {@code type} in the tree under {@code view} (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, checking the view before its children. The first match in child order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap at the middle of {@code view}, through the window's views as the screen hands it on. */
    public static void fingerTap(View root, View view) {
        int[] at = new int[2];
        // The coordinates are relative to the window, so root should be the window's top view for
        // the hit to land. For example, a view at (100, 200) sized 80 by 40 is tapped at (140,
        // 220).
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Just DOWN then UP at the same moment, with no move in between.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            root.dispatchTouchEvent(event);
            // Each event is recycled only after its dispatch has returned.
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pen stroke across the pad. */
    public static void write(View pad) {
        // A stroke at the top of the view.
        write(pad, 0);
    }

    /** A pen stroke across the view, {@code top} pixels lower (where a zoom frame shows its page). */
    public static void write(View pad, float top) {
        long down = SystemClock.uptimeMillis();
        // Eleven events 16 ms apart: one DOWN, nine MOVE and one UP. x runs from 40 to 240 in
        // steps of 20, and y from top + 40 to top + 100 in steps of 6.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            // The stylus tool type marks the stroke as a pen, not a finger.
            properties.toolType = MotionEvent.TOOL_TYPE_STYLUS;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.x = 40 + i * 20;
            coords.y = top + 40 + i * 6;
            coords.pressure = 0.5f;
            // A single pointer with pressure 0.5 and no meta state or flags.
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, 1,
                    new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                    0, 0, 1f, 1f, 0, 0, 0, 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forgets the taps of earlier tests: QuickClickCheckHelper is one app-wide instance that keeps
     * real-time timestamps, and Robolectric keeps statics from one test class to the next.
     */
    public static void forgetTaps() {
        // Sets the helper's static instance field to null.
        forget(QuickClickCheckHelper.class, "quickClickCheckHelper");
    }

    /**
     * Forgets the download dialog of earlier tests: DownLoadDialogHelper is one app-wide instance
     * that keeps the dialog it built first (on a screen of an earlier test) to show again.
     */
    public static void forgetDownloadDialog() {
        // Sets the helper's static instance field to null, so the dialog it kept is no longer held
        // there.
        forget(DownLoadDialogHelper.class, "downLoadDialogHelper");
    }

    /**
     * Forgets the screens earlier tests left open: the app's message bus (ContextMessage) and
     * AppManager keep each screen until it is destroyed, and a left screen still acts on the
     * messages of a later test (closing the screens above the desktop, for instance).
     */
    public static void forgetScreens() {
        try {
            // A private static list, read by reflection and emptied in place.
            Field screens = ContextMessage.class.getDeclaredField("activityList");
            screens.setAccessible(true);
            ((List<?>) screens.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // AppManager's own screen stack is emptied as well, since it holds the screens separately.
        AppManager.getAppManager().getActivityStack().clear();
    }

    private static void forget(Class<?> singleton, String instanceField) {
        try {
            // The field must be static, since it is set with a null target. A missing field is
            // rethrown as an IllegalStateException, so the test fails at once.
            Field instance = singleton.getDeclaredField(instanceField);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
