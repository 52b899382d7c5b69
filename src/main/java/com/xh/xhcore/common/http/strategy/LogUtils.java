/*
 * Wraps android.util.Log for the five levels, each with overloads with or without a tag and with a
 * message, a throwable or both. The tagless overloads compute the tag on every call by walking the
 * current stack, which costs a new Throwable each time. Message and throwable are merged by text,
 * so the overloads differ only in level and tag.
 */
package com.xh.xhcore.common.http.strategy;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Logcat logging. Without a tag the tag is the simple name of the calling class, found on the
 * stack past this class and the wrapper classes registered with {@link #registerLogClass}.
 */
public class LogUtils {
    /**
     * Names of classes whose frames are skipped when the tag is found. It is a copy-on-write set,
     * so registration on one thread and stack walks on others can run at once without locking.
     */
    private static final Set<String> sLogClasses = new CopyOnWriteArraySet<>();

    static {
        // This class's own frames (callerTag and the public wrappers) are always on top of the
        // stack, so they must be skipped or every tag would read LogUtils.
        sLogClasses.add(LogUtils.class.getName());
    }

    /**
     * Names a class that wraps these methods, so the tag names the wrapper's caller instead.
     */
    public static void registerLogClass(String className) {
        if (className != null) {
            sLogClasses.add(className);
        }
    }

    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            // An inner or anonymous class counts as its outer class: for "com.a.Foo$1" the check
            // uses both names and the tag is "Foo", so registering an outer class also skips its
            // inner classes.
            String outer = className.contains("$") ? className.substring(0, className.indexOf('$')) : className;
            if (!sLogClasses.contains(className) && !sLogClasses.contains(outer)) {
                return outer.substring(outer.lastIndexOf('.') + 1);
            }
        }
        // Reached only when every frame belongs to a registered class.
        return "LogUtils";
    }

    private static String text(String msg, Throwable tr) {
        // A null message logs as empty text; with a throwable, its stack trace follows on a new
        // line, so a throwable alone logs a newline and then the trace.
        String m = msg == null ? "" : msg;
        return tr == null ? m : m + '\n' + Log.getStackTraceString(tr);
    }

    public static void v(String msg) {
        Log.v(callerTag(), text(msg, null));
    }

    public static void v(Throwable tr) {
        Log.v(callerTag(), text(null, tr));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, text(msg, null));
    }

    public static void v(String tag, Throwable tr) {
        Log.v(tag, text(null, tr));
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag, text(msg, tr));
    }

    public static void d(String msg) {
        Log.d(callerTag(), text(msg, null));
    }

    public static void d(Throwable tr) {
        Log.d(callerTag(), text(null, tr));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, text(msg, null));
    }

    public static void d(String tag, Throwable tr) {
        Log.d(tag, text(null, tr));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, text(msg, tr));
    }

    public static void i(String msg) {
        Log.i(callerTag(), text(msg, null));
    }

    public static void i(Throwable tr) {
        Log.i(callerTag(), text(null, tr));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, text(msg, null));
    }

    public static void i(String tag, Throwable tr) {
        Log.i(tag, text(null, tr));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, text(msg, tr));
    }

    public static void w(String msg) {
        Log.w(callerTag(), text(msg, null));
    }

    public static void w(Throwable tr) {
        Log.w(callerTag(), text(null, tr));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, text(msg, null));
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, text(null, tr));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, text(msg, tr));
    }

    public static void e(String msg) {
        Log.e(callerTag(), text(msg, null));
    }

    public static void e(Throwable tr) {
        Log.e(callerTag(), text(null, tr));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, text(msg, null));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, text(null, tr));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, text(msg, tr));
    }
}
