/*
 * Gives each install a stable identifier: a random UUID is created once and stored in a private
 * preferences file.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device identity of this install.
 */
public class XHDeviceUtil {
    private static final String SP_NAME = "xhcore_device";
    private static final String KEY_UUID = "device_uuid";

    /**
     * A random UUID made on the first call and kept in the app's settings, so it stays the same
     * for this install.
     */
    public static synchronized String getUUID(Context context) {
        // synchronized stops two first calls from each creating and storing a different UUID.
        // apply() updates the in-memory preferences at once, so the next call reads the stored
        // value even before the disk write finishes.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
