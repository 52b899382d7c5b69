/*
 * Holds the Application and what is built from it: context, string, colour and size lookups, a
 * main-thread Handler and a shared thread pool. Every method that reads sApplication needs init
 * first. Before init, getContext returns null, isAppDebug gives false and the other lookups throw.
 */
package com.xh.common.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide context, main-thread handler, a shared thread pool and small resource helpers.
 * {@link #init} runs in XHApplication.attachBaseContext, before anything else uses them.
 */
public class Utils {

    /**
     * Set once by init and read by every lookup below. It is the Application, which lives as long
     * as the process, and the lint suppression covers holding it in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    /**
     * Handler of the main thread.
     */
    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Pool for the app's background work.
     */
    public static final ExecutorService mostExecutor = Executors.newCachedThreadPool();

    /**
     * Compiled once and shared by every getSelected call.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static String getString(int resId, Object... formatArgs) {
        // formatArgs fill the resource's format placeholders; with none, the plain string comes
        // back.
        return sApplication.getString(resId, formatArgs);
    }

    public static int getColor(int colorId) {
        return sApplication.getResources().getColor(colorId);
    }

    /**
     * Dimension resource in whole pixels.
     */
    public static int getDimension(int dimenId) {
        // Truncates, so 10.7 px becomes 10.
        return (int) sApplication.getResources().getDimension(dimenId);
    }

    public static int getPixelsFromDp(int dp) {
        // Also truncates: 3 dp at density 2.625 is 7.875, giving 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                sApplication.getResources().getDisplayMetrics());
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The number in a picker label such as "5分钟" or "10题"; 0 when the label holds none
     * (e.g. "不限时").
     */
    public static int getSelected(String text) {
        if (text == null) {
            return 0;
        }
        Matcher matcher = NUMBER.matcher(text);
        // Takes the first run of digits: "10题" gives 10, and "不限时" has none, giving 0.
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    /**
     * Rounded half up to two decimals, e.g. 5.256 gives 5.26.
     */
    public static float getFloatWidth2Point(float value) {
        // Building the BigDecimal from Float.toString rounds the float's short decimal text as
        // written. new BigDecimal(float) would use the exact binary value, which can lie just
        // under a trailing 5 and round down. The result is the float nearest to the two-decimal
        // value.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * The installed version code as text; "" when the package can't be read.
     */
    public static String getAppVersionCode() {
        try {
            PackageInfo info = sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0);
            // The integer versionCode turned into decimal text.
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAppDebug() {
        // The null check lets this run before init without throwing.
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
