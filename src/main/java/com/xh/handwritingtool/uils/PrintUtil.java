/*
 * Debug helpers that log call stack frames at debug level, one line per frame.
 */
package com.xh.handwritingtool.uils;

import android.text.TextUtils;
import android.util.Log;

public class PrintUtil {

    /**
     * The stack comes from a Throwable built here, so the first frame logged is this method
     * itself.
     */
    public static void printMethodStackTrace() {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        if (stackTraceElements == null) {
            return;
        }
        for (StackTraceElement element : stackTraceElements) {
            Log.d("PrintUtil", "printMethodStackTrace: method line = " + element.getLineNumber() + ": " + element.getClassName() + " " + element.getFileName() + " " + element.getMethodName());
        }
    }

    /**
     * Skips indices 0 to 2, the frames of the capture and of this method; a negative stackLength
     * logs all the rest, otherwise up to stackLength frames, e.g. 2 out of ten frames logs indices
     * 3 and 4. An empty tag becomes callstack, and when no frame is logged the separator is
     * skipped too.
     */
    public static void printCallStack(String tag, int stackLength) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        int firstStart = 3;
        int max = 0;
        if (stackLength < 0) {
            max = stackTraceElements.length;
        } else {
            max = Math.min(stackTraceElements.length, firstStart + stackLength);
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "callstack";
        }
        if (max > firstStart) {
            for (int i = firstStart; i < max; i++) {
                Log.d(tag, stackTraceElements[i].getClassName() + "." + stackTraceElements[i].getMethodName() + " (" + stackTraceElements[i].getFileName() + ":" + stackTraceElements[i].getLineNumber() + ")");
            }
            Log.d(tag, "-------------------------------");
        }
    }
}
