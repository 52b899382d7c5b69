/*
 * Reads this app's package name and version from the package manager, using the application
 * context held in XhBaseApplication.mContext, and ends the app by killing its processes.
 * getVersionCode and getVersionName both go through getPackageInfo, which turns a failed lookup
 * into null so they can fall back to 0 and "".
 */
package com.xh.xhcore.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.List;

/**
 * Facts about this app (package, version) and ending its processes.
 */
public class XHAppUtil {
    private static final String TAG = "XHAppUtil";

    public static String getPackageName() {
        return XhBaseApplication.mContext.getPackageName();
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks only for the basic package record. A NameNotFoundException is logged
            // and reported as null.
            return XhBaseApplication.mContext.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            XHLog.e(TAG, "getPackageInfo: " + e);
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Kills every other process of this app, then this one.
     */
    public static void killAllProcess() {
        ActivityManager am = (ActivityManager) XhBaseApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int myPid = Process.myPid();
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Matching on uid limits the loop to processes running under this app's user
                    // id. Skipping myPid keeps the calling process alive until every other one has
                    // been killed.
                    if (info.uid == Process.myUid() && info.pid != myPid) {
                        Process.killProcess(info.pid);
                    }
                }
            }
        }
        Process.killProcess(myPid);
    }
}
