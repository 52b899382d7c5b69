/*
 * Runs logcat for its own process on a background thread and appends every line to a dated file.
 * The thread starts on the first start command, and onDestroy kills the logcat process, which ends
 * the read loop. The static sRunning flag, read through isRunning(), is true from the start until
 * the copy ends or the service is destroyed.
 */
package com.xh.xhcore.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies this app's logcat into a file per day,
 * {@code <external files>/xhlog/logcat/<yyyyMMdd>.log}, while it runs. An app subclasses it
 * and declares the subclass in its manifest.
 */
public class LogcatService extends Service {
    private static final String TAG = "LogcatService";
    /**
     * Static and volatile so that any thread can read it; it is set on the main thread and cleared
     * on the reader thread.
     */
    private static volatile boolean sRunning;

    /**
     * Volatile because the reader thread writes it and onDestroy reads it on the main thread.
     */
    private volatile Process logcat;
    private Thread reader;

    public static boolean isRunning() {
        return sRunning;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // reader is never set back to null, so only the first start command of this instance
        // starts a copy, and later ones just return START_STICKY.
        if (reader == null) {
            sRunning = true;
            reader = new Thread(this::copyLogcat, "LogcatService");
            reader.start();
        }
        // START_STICKY asks the system to recreate the service after it kills it, which starts a
        // new copy.
        return START_STICKY;
    }

    private void copyLogcat() {
        File dir = getExternalFilesDir("xhlog");
        if (dir == null) {
            // getExternalFilesDir gives null when shared storage is not available, so the log goes
            // under internal storage instead.
            dir = new File(getFilesDir(), "xhlog");
        }
        File logDir = new File(dir, "logcat");
        if (!logDir.isDirectory() && !logDir.mkdirs()) {
            Log.e(TAG, "can't create " + logDir);
            return;
        }
        // The file name is taken once, when the copy starts, so a run that goes past midnight
        // keeps writing to the earlier day's file.
        File file = new File(logDir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        try {
            // --pid keeps only this process's lines; merging stderr means logcat's own errors land
            // in the file too, and a single stream is enough to drain.
            logcat = new ProcessBuilder("logcat", "-v", "time", "--pid=" + android.os.Process.myPid())
                    .redirectErrorStream(true).start();
            // The append mode lets a restart on the same day add to the existing file.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(logcat.getInputStream(), StandardCharsets.UTF_8));
                 Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                String line;
                // readLine gives null once logcat exits, for example after onDestroy destroys the
                // process.
                while ((line = in.readLine()) != null) {
                    out.write(line);
                    out.write('\n');
                    // Flushing each line gets it onto disk even if the process is killed.
                    out.flush();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "logcat copy ended: " + e);
        } finally {
            sRunning = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Process p = logcat;
        if (p != null) {
            p.destroy();
        }
        sRunning = false;
    }
}
