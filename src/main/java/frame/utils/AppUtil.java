/*
 * Static helpers that check by package name whether another app is installed, and hand leaving the
 * app to ExitApp.
 */
package frame.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xh.common.util.ExitApp;

/**
 * Other apps on the device, and leaving this one.
 */
public class AppUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
        // false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Closes every page and ends the app's processes.
     */
    public static void exitApp() {
        ExitApp.exitApp();
    }
}
