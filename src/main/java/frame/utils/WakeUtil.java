/*
 * Holds at most one partial wake lock in a static field; requestCpuWakeUp acquires it once and
 * releaseCpuWake frees it, both synchronized on the class.
 */
package frame.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU running (e.g. during class) until released.
 */
public class WakeUtil {

    private static PowerManager.WakeLock sWakeLock;

    @SuppressLint("WakelockTimeout")
    public static synchronized void requestCpuWakeUp(Context context) {
        // A held lock is reused, so repeated requests need only one release.
        if (sWakeLock != null && sWakeLock.isHeld()) {
            return;
        }
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (manager == null) {
            return;
        }
        sWakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "xh:cpu");
        // Acquired without a timeout, so it is held until releaseCpuWake; the app needs the
        // WAKE_LOCK permission.
        sWakeLock.acquire();
    }

    public static synchronized void releaseCpuWake() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        sWakeLock = null;
    }
}
