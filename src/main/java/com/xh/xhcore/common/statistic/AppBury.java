/*
 * A process-wide singleton that buffers statistics events. addEvent and dump share the lock on the
 * list, and dump takes a copy and clears the list under that lock, then writes the copy outside
 * it, so file I/O never blocks addEvent.
 */
package com.xh.xhcore.common.statistic;

import com.google.gson.Gson;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's statistics events: collected in memory by {@link #addEvent} and written out by
 * {@link #dump()} as JSON lines to {@code <external files>/xhbury/bury.log}.
 */
public class AppBury {
    private static final String TAG = "AppBury";
    private static final AppBury INSTANCE = new AppBury();

    /**
     * Always touched inside synchronized (events).
     */
    private final List<BuryEvent> events = new ArrayList<>();

    public static AppBury getInstance() {
        return INSTANCE;
    }

    private AppBury() {
    }

    public void addEvent(BuryEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /** Writes the collected events out and forgets them. */
    public void dump() {
        List<BuryEvent> copy;
        synchronized (events) {
            // Copying and clearing under one lock means each event is written by exactly one dump;
            // events added later wait for the next dump.
            copy = new ArrayList<>(events);
            events.clear();
        }
        // The list is already cleared at this point, so with no application context the copied
        // events are dropped.
        if (copy.isEmpty() || XhBaseApplication.mContext == null) {
            return;
        }
        File dir = XhBaseApplication.mContext.getExternalFilesDir("xhbury");
        if (dir == null) {
            dir = new File(XhBaseApplication.mContext.getFilesDir(), "xhbury");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            XHLog.e(TAG, "dump: can't create " + dir);
            return;
        }
        Gson gson = new Gson();
        // Append mode with one JSON object per line, so each dump adds lines after the earlier
        // ones.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "bury.log"), true), StandardCharsets.UTF_8)) {
            for (BuryEvent event : copy) {
                writer.write(gson.toJson(event));
                writer.write('\n');
            }
        } catch (IOException e) {
            // On a write error, the lines written so far stay in the file and the rest of the copy
            // is lost.
            XHLog.e(TAG, "dump: " + e);
        }
    }
}
