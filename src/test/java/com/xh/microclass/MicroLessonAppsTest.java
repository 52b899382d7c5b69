/*
 * Checks RecordPlayManager's round trip with an external player app. The player package is
 * registered with the shadow package manager, and previewRecord must start the player's splash
 * activity with the lesson path and a progress file path. A CwpPlayEnd broadcast naming that file
 * must then make the manager read the start and end times from it and pass their difference to
 * each listener added with addPlayListener.
 */
package com.xh.microclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHAppUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The micro-lesson player app is started with the lesson and a progress file, and its end
 * broadcast reports the time watched to the listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xh.xhcore.XhTestApplication.class)
public class MicroLessonAppsTest {

    @Test
    public void playerAppStartsAndItsEndBroadcastReportsTheTimeWatched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app); // as XHApplication.attachBaseContext does
        PackageInfo player = new PackageInfo();
        player.packageName = "com.zalnerex.cwpplayer";
        // Registers the player package so the manager finds it installed; only its name is set on
        // the PackageInfo.
        shadowOf(app.getPackageManager()).installPackage(player);
        RecordPlayManager manager = RecordPlayManager.getInstance();
        manager.init("room1");
        // A one-element array lets the lambda store the reported time, because a captured local
        // variable must be effectively final.
        long[] watched = new long[1];
        manager.addPlayListener(time -> watched[0] = time);

        assertTrue(manager.previewRecord(app, "/sdcard/lesson.cwp", "f1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zalnerex.cwpplayer.SplashScreen", started.getComponent().getClassName());
        assertEquals("/sdcard/lesson.cwp", started.getStringExtra("path"));
        String progressPath = started.getStringExtra("play_progress_path");
        assertNotNull(progressPath);

        // The progress file is written only after the start, at the path the manager handed out,
        // because it is read only when the end broadcast arrives.
        Files.write(new File(progressPath).toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><play>"
                + "<playStartTime>1000</playStartTime><playEndTime>61000</playEndTime></play>")
                .getBytes(StandardCharsets.UTF_8));
        Intent end = new Intent("CwpPlayEnd");
        // The end broadcast names this app's package alongside the same progress path.
        end.putExtra("packageName", XHAppUtil.getPackageName());
        end.putExtra("play_progress_path", progressPath);
        app.sendBroadcast(end);
        // Broadcast receivers run on the main looper, so it is idled before the listener's value
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // 60000 is playEndTime 61000 minus playStartTime 1000.
        assertEquals(60000, watched[0]);
        // Releases the singleton's room and listener so they do not carry over into later tests.
        manager.clearAll();
    }
}
