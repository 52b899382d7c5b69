/*
 * A small stand-in for the Agora RTC SDK 3.x (io.agora.rtc), written from this project's
 * callers; only what they use. It joins no real channel: it takes the calls, keeps the state they
 * ask for and answers through the event handler the code registered.
 */
package io.agora.rtc.internal;

import android.os.Build;

import java.util.Locale;

/** Names the device. */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /** Maker, model, product, device and platform level, as the SDK reports them. */
    public static String getDeviceId() {
        String id = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.PRODUCT + "/" + Build.DEVICE + "/"
                + Build.VERSION.SDK_INT + "/" + System.getProperty("os.version");
        return id.toLowerCase(Locale.US).replace(' ', '_');
    }
}
