/*
 * Marks a crash so the next launch can tell it followed an abnormal exit. init saves the previous
 * default uncaught exception handler and installs this object in its place. On a crash, a
 * per-classroom boolean is set in the LastExitIsExceptionExit preferences before the exception
 * goes to the saved handler. readLastExitIsExceptionExit returns that flag for the current
 * classroom and clears it, so a later read returns false until the next crash.
 */
package com.xh.business_module.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;

/**
 * 崩溃处理
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler2";
    private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类
    private static CrashHandler2 instance;

    private CrashHandler2() {
    }

    public static CrashHandler2 getInstance() {
        if (instance == null)
            instance = new CrashHandler2();
        return instance;
    }

    /**
     * Must run before a crash can be recorded. Keeping the earlier handler lets uncaughtException
     * pass the crash on to it.
     */
    public void init(Context ctx) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 写文件进行标记
        writeThisExitIsExceptionExit();
        // 交给系统默认的处理类继续处理
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    //写入文件用以标记
    public void writeThisExitIsExceptionExit() {
        // The key includes the classroom id, so a crash in one classroom does not flag another;
        // for example, id r9 gives isExceptionExit_r9, and a null id gives isExceptionExit_null.
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        SharedPreferences sharedPreferences = Utils.getContext().getSharedPreferences("LastExitIsExceptionExit", Context.MODE_PRIVATE);
        HLog.d(TAG, "writeThisExitIsExceptionExit: classRoomId=" + classRoomId + "崩溃了...");
        // commit() writes synchronously, so the flag reaches disk before the process dies.
        sharedPreferences.edit().putBoolean("isExceptionExit_" + classRoomId, true).commit();
    }

    //读取上一次退出是否因为异常，读取失败时默认为false，认为非异常退出
    public boolean readLastExitIsExceptionExit() {
        // The classroom id must match the one used when the flag was written, otherwise the key
        // differs and the default false is returned.
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        SharedPreferences sharedPreferences = Utils.getContext().getSharedPreferences("LastExitIsExceptionExit", Context.MODE_PRIVATE);
        boolean isExceptionExit = sharedPreferences.getBoolean("isExceptionExit_" + classRoomId, false);
        //重置文件
        sharedPreferences.edit().putBoolean("isExceptionExit_" + classRoomId, false).apply();
        HLog.d(TAG, "readLastExitIsExceptionExit: classRoomId=" + classRoomId + " isExceptionExit=" + isExceptionExit);
        return isExceptionExit;
    }
}
